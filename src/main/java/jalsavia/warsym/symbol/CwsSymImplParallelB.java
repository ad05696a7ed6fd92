/*
 * Draws a symbol of two parallel lines from three anchor points. The first two anchors set the
 * axis direction and length, and the third anchor's distance from that axis sets how far apart the
 * lines are. makePoints computes every derived point into the view's mBufPts buffer. draw,
 * simpleDraw, getBoundingRect and hitTest each call makePoints first and then read fixed indices
 * of that buffer, so the index layout is a contract shared by all of them. Options arrive as named
 * entries through addLabel and are kept in the fields: line types, arrow caps, a centre line, a
 * dashed second line and a rotated extra line pair.
 */
package jalsavia.warsym.symbol;

import jalsavia.framework.common.BasicReturn.TypeBool;
import jalsavia.framework.common.CustomLineCap;
import jalsavia.framework.common.GDI;
import jalsavia.framework.common.GDI.Brush;
import jalsavia.framework.common.GDI.Color;
import jalsavia.framework.common.GDI.Grpx;
import jalsavia.framework.common.GDI.Path;
import jalsavia.framework.common.GDI.Pen;
import jalsavia.framework.common.GDI.TextAlign;
import jalsavia.framework.common.Geometry.Point;
import jalsavia.framework.common.Geometry.PointF;
import jalsavia.framework.common.Geometry.Rect;
import jalsavia.framework.common.Geometry.Transform;
import jalsavia.framework.common.JALSAVIA.HitResult;
import jalsavia.framework.common.JALSAVIA.HitStatus;
import jalsavia.framework.common.Safe;
import jalsavia.framework.util.CGeometricUtil;
import jalsavia.warsym.common.CwsLabel;
import jalsavia.warsym.common.CwsSymImplTG;
import jalsavia.warsym.common.CwsSymImplTGshape;
import jalsavia.warsym.common.CwsSymImplTGshapeView;
import jalsavia.warsym.common.CwsUtil;
import jalsavia.warsym.common.WarSym;
import jalsavia.warsym.common.WarSym.LineType;
import jalsavia.warsym.common.WarSym.StateCode;
import jalsavia.warsym.inf.IWarSymView;

/**
 * Stores the symbol's settings; per-view geometry lives in the CwsSymViewParallelB passed to each
 * call.
 */
public class CwsSymImplParallelB extends CwsSymImplTG {
	/**
	 * Optional text labels anchored at buffer points 7, 5, 8, 4 and 6 respectively; the last two
	 * are drawn unrotated. Each stays null until addLabel receives an entry with that name.
	 */
	CwsLabel mLBL, mLBM, mLBR, mLBS, mLBE;
	/**
	 * Arrow cap settings for the start and end of the two lines, parsed by addLabel from ASL, ASR,
	 * AEL and AER entries; their length and width also enlarge the bounding rectangle.
	 */
	CustomLineCap.Info mASL = new CustomLineCap.Info();
	CustomLineCap.Info mASR = new CustomLineCap.Info();
	CustomLineCap.Info mAEL = new CustomLineCap.Info();
	CustomLineCap.Info mAER = new CustomLineCap.Info();
	boolean mPTC;	// lines placed on both sides of the anchor axis
	/**
	 * Line type for both parallel lines and for the rotated pair.
	 */
	WarSym.LineType.Info mLNT = new WarSym.LineType.Straight();
	boolean mCLS;	// show center line
	/**
	 * Centre-line type; besides drawing, makePoints reads its wave or zigzag leg lengths to size
	 * the cross line at points 9 and 10.
	 */
	WarSym.LineType.Info mCLT = new WarSym.LineType.Straight();
	boolean mLS3;	// second line drawn dashed
	float mANX;		// rotation of the extra line pair

	public CwsSymImplParallelB() {
		super();
		// Three anchors: pt[0] and pt[1] fix the axis, and pt[2] only supplies the offset
		// distance.
		this.mAnchorCount = 3;
		this.mSymTypeName = "ParallelB";
		this.mLBL = null;
		this.mLBM = null;
		this.mLBR = null;
		this.mLBS = null;
		this.mLBE = null;
		this.mPTC = false;
		this.mCLS = false;
		this.mLS3 = false;
		this.mANX = 0.f;
	}

    /**
     * Cap objects handed to the pens in draw; addLabel builds one only when the matching Info has
     * a type other than None, so otherwise it stays null.
     */
    private CustomLineCap mCapASL = null;
    private CustomLineCap mCapASR = null;
    private CustomLineCap mCapAEL = null;
    private CustomLineCap mCapAER = null;

	/**
	 * Lays out all points along the x axis in a local frame with pt[0] at the origin, then rotates
	 * by the axis angle and translates to pt[0]. The view's buffer must hold at least 15 points:
	 * indices 0..10 are always written, and 11..14 are written when mANX is non-zero.
	 */
	public void makePoints(CwsSymViewParallelB pView, Point[] pt) {
		if (pView == null || pt == null || pt.length != 3) {
			for (int inx = 0; inx < pView.mBufPts.length; ++inx) {
				pView.mBufPts[inx].x = 0;
				pView.mBufPts[inx].y = 0;
			}
			return;
		}

		TypeBool revRet = new TypeBool();
		// The angle comes back together with a reverse flag, which is stored on the view for the
		// label drawing calls to use.
		pView.mAngle = (float) CGeometricUtil.angle(pt[0].x, pt[0].y, pt[1].x, pt[1].y,
													true, revRet);
		pView.mRev = revRet.value;

		float L = (float) CGeometricUtil.length(pt[0].x, pt[0].y, pt[1].x, pt[1].y);
		// A reversed axis negates the length here and the offsets below, mirroring the whole local
		// layout.
		if (pView.mRev) L = -L;
		float L2 = .5f * L;

		// Leg lengths of a wave or zigzag centre line; they stay 0 for any other type.
		float zzLL = 0, zzRL = 0;
		if (mCLT.mType == WarSym.LineType.Type.Wave) {
			try {
				LineType.Wave wave = (LineType.Wave) mCLT;
				zzLL = wave.zzLL;
				zzRL = wave.zzRL;	
			} catch (ClassCastException e) {
				e.printStackTrace();
			}
		} else if (mCLT.mType == WarSym.LineType.Type.Zigzag) {
			try {
				LineType.Zigzag zigzag = (LineType.Zigzag) mCLT;
				zzLL = zigzag.zzLL;
				zzRL = zigzag.zzRL;
			} catch (ClassCastException e) {
				e.printStackTrace();
			}
		}
		
		float D = (float) CGeometricUtil.pointLineDistance(pt[2].x, pt[2].y,
															pt[0].x, pt[0].y,
															pt[1].x, pt[1].y);
		// Overshoot of the cross line beyond the parallel lines, scaled by axis length; e.g. L=100
		// with both legs 1 gives CL=30.
		float CL = .15f * L * (zzLL+zzRL);
		// For a straight centre line CL is 0, so both ends get pulled 0.2 inside the lines: with
		// DL=-20 and DR=0, CLL=-19.8 and CLR=-0.2.
		if (mCLT.mType == LineType.Type.Straight) {
			zzLL = .2f;
			zzRL = .2f;
		}

		float DL, DC, DR; 
		// With D=20: placed on both sides gives DL=-20, DR=20, DC=0; otherwise the lines sit at
		// -20 and 0 with the centre at -10. Either way the centre line lies between the two lines.
		if (mPTC) {
			DR = D; DL = -DR; DC = 0;
		} else {
			DR = 0; DL = -D; DC = -.5f * D;
		}
		if (pView.mRev) { DL = -DL; DR = -DR; DC = -DC; }
		// Cross-line ends sit past each line by CL minus that side's leg length.
		float CLL = DL - (CL - zzLL);
		float CLR = DR + (CL - zzRL);

		// Layout: 0–1 first line, 2–3 second line, 4/5/6 centre start, middle and end, 7 and 8
		// midpoints of the two lines, 9–10 the cross line at the middle.
		Point[] pBuf = pView.mBufPts;
		pBuf[0].x = 0; pBuf[0].y = (int) (DL+.5f);
		pBuf[1].x = (int) (L+.5f); pBuf[1].y = (int) (DL+.5f);
		pBuf[2].x = 0; pBuf[2].y = (int) (DR+.5f);
		pBuf[3].x = (int) (L+.5f); pBuf[3].y = (int) (DR+.5f);
		pBuf[4].x = 0; pBuf[4].y = (int) (DC+.5f);
		pBuf[5].x = (int) (L2+.5f); pBuf[5].y = (int) (DC+.5f);
		pBuf[6].x = (int) (L+.5f); pBuf[6].y = (int) (DC+.5f);
		pBuf[7].x = (int) (L2+.5f); pBuf[7].y = (int) (DL+.5f);
		pBuf[8].x = (int) (L2+.5f); pBuf[8].y = (int) (DR+.5f);
		pBuf[9].x = (int) (L2+.5f); pBuf[9].y = (int) (CLL+.5f);
		pBuf[10].x = (int) (L2+.5f); pBuf[10].y = (int) (CLR+.5f);
		
		Transform mx = new Transform();
		// The rotation happens in the local frame before the final transform, so the placement
		// below carries these copies along with the rest.
		if (mANX != 0) {	// 11..14: copies of 0..3 rotated around the middle point
			pBuf[11].copy(pBuf[0]); pBuf[12].copy(pBuf[1]);
			pBuf[13].copy(pBuf[2]); pBuf[14].copy(pBuf[3]);
			mx.setToIdentity();
			mx.rotate(mANX, pBuf[5].x, pBuf[5].y);
			mx.transform(pBuf, 11, pBuf, 11, 4);
		}
		
		// Placement covers the whole buffer, including 11..14 when they were not refreshed;
		// callers only read those when mANX is non-zero.
		mx.setToIdentity();
		mx.translate(pt[0].x, pt[0].y);
		mx.rotate(pView.mAngle);
		mx.transform(pBuf, 0, pBuf, 0, pBuf.length);
	}
	
    @Override
    public void resetContents() {
        mLBL = null;
        mLBM = null;
        mLBR = null;
        mLBS = null;
        mLBE = null;
        mPTC = false;
        mLNT = new LineType.Straight();
        mCLS = false;
        mCLT = new LineType.Straight();
        mLS3 = false;
        mANX = 0.f;
    }

	@Override
	public void draw(IWarSymView piView, Grpx pGrpx, Point[] pt, double mpw) {
		if (piView == null || pGrpx == null || pt == null || pt.length != 3) {
			return;
		}
		CwsSymViewParallelB pView = null;
		try {
		    pView = (CwsSymViewParallelB)piView;
		} catch (ClassCastException e) {
		    return;
		}
		// Each shape needs its own shape view at the same index; when the counts differ nothing is
		// drawn.
		int countSH = mShapes.size();
		int countSV = pView.mShViews.size();
		if (countSH <= 0) return;
		if (countSH != countSV) return;

		final float ss = pView.getWorldSymbolSize();
		final float lws = ss * pView.mLineWidthScale;
		// Wave and zigzag main lines use a size of 7 on-screen millimetres, whereas the centre
		// line uses the symbol size.
		final float waveSize = CGeometricUtil.onScreenMilimeterToWorld(7);
		int inxSH;
		CwsSymImplTGshape pSH;
		CwsSymImplTGshapeView pSV;
		Color.Return clrRet = new Color.Return();

		makePoints(pView, pt);
		Point[] pBuf = pView.mBufPts;
		// Corners ordered 0,1,3,2 trace the rectangle's outline instead of a crossing bow-tie.
		Point[] ptBody = new Point[4];
		ptBody[0] = pBuf[0];
		ptBody[1] = pBuf[1];
		ptBody[2] = pBuf[3];
		ptBody[3] = pBuf[2];

		Point[] ptBodyAnx = null;
		if (mANX != 0) {
			ptBodyAnx = new Point[4];
			ptBodyAnx[0] = pBuf[11];
			ptBodyAnx[1] = pBuf[12];
			ptBodyAnx[2] = pBuf[14];
			ptBodyAnx[3] = pBuf[13];
		}

		// Fill pass: a solid colour and/or bitmap pattern over the body and, when present, the
		// rotated body.
		for (inxSH = 0; inxSH < countSH; ++inxSH) {
			pSH = mShapes.get(inxSH);
			if (!pSH.mUse) continue;
			pSV = pView.mShViews.get(inxSH);
			if (pSH.getFillColor(pView.mColorset, pView.mDrawMode, clrRet)) {
                Brush.Solid br = new Brush.Solid(clrRet.value);
                br.apply(pGrpx);
				pGrpx.fillPolygon(ptBody);
				if (mANX != 0) {
					pGrpx.fillPolygon(ptBodyAnx);
				}
            }
            if (pSH.mFillPtnBmp != null) {
				if (pSH.getFillPatternColor(pView.mColorset, pView.mDrawMode, clrRet)) {
					CwsUtil.drawPatternFill(pGrpx, pSH.mFillPtnBmp, clrRet.value, ptBody);
					if (mANX != 0) {
						CwsUtil.drawPatternFill(pGrpx, pSH.mFillPtnBmp, clrRet.value, ptBodyAnx);
					}
				}
            }
		}

		final float[] rStateDash = { 3, 3 };
		final StateCode eState = pView.getStatus();
		GDI.Color labelColor = getLabelColor(pView.mColorset, pView.mDrawMode, 0, null);
		// Label work only happens when a label colour with a non-zero value exists; the same test
		// guards the label drawing below.
		if (labelColor != null && labelColor.getValue() != 0) {
            Path phRgn = new Path();
            if (mLBL != null && pView.mLBL != null && pView.mLBL.mShow) {
                pView.mLBL.makeLabelRegionPath(pView, pGrpx, phRgn, pBuf[7], pView.mAngle, pView.mRev);
            }
            if (mLBM != null && pView.mLBM != null && pView.mLBM.mShow) {
                pView.mLBM.makeLabelRegionPath(pView, pGrpx, phRgn, pBuf[5], pView.mAngle, pView.mRev);
            }
            if (mLBR != null && pView.mLBR != null && pView.mLBR.mShow) {
                pView.mLBR.makeLabelRegionPath(pView, pGrpx, phRgn, pBuf[8], pView.mAngle, pView.mRev);
            }
            if (mLBS != null && pView.mLBS != null && pView.mLBS.mShow) {
                pView.mLBS.makeLabelRegionPath(pView, pGrpx, phRgn, pBuf[4], 0, false);
            }
            if (mLBE != null && pView.mLBE != null && pView.mLBE.mShow) {
                pView.mLBE.makeLabelRegionPath(pView, pGrpx, phRgn, pBuf[6], 0, false);
            }
            // The clip applies to the lines and centre line drawn next and is cleared before the
            // labels are drawn.
            pGrpx.setClip(phRgn, true);
		}
		
        Pen penL = new Pen(), penR = new Pen();
		for (inxSH = 0; inxSH < countSH; ++inxSH) {
			pSH = mShapes.get(inxSH);
			if (!pSH.mUse) continue;
			pSV = pView.mShViews.get(inxSH);
			if (!pSH.getLineColor(pView.mColorset, pView.mDrawMode, clrRet)) {
				// can't get line color in this state.
				continue;
			}
			
			// Both pens start with the shape's colour and scaled width; penR draws points 0–1 and
			// 11–12, and penL draws points 2–3 and 13–14.
			float lw = lws * pSV.mLineWidth;
			penL = new Pen();
			penR = new Pen();
            penL.setLineColor(clrRet.value);
            penL.setLineWidth(lw);
            penR.setLineColor(clrRet.value);
            penR.setLineWidth(lw);
			// Dash precedence: the shape's own pattern, else the state dash for Anticipated, else
			// solid. When mLS3 is set, penR is left for the override below.
			if (pSV.mDash.size() > 0) {
                float dw = CwsUtil.getValidDashLineWidth(pGrpx, lw);
                pSV.recalcDashPattern(pGrpx, dw, pSH);
                penL.setDashOffset(pSV.mDashOffset);
                penL.setDashPattern(pSV.mDash.getBuffer());
                penL.setLineWidth(dw);
				if (!mLS3) {
		            penR.setDashOffset(pSV.mDashOffset);
	                penR.setDashPattern(pSV.mDash.getBuffer());
	                penR.setLineWidth(dw);
				}
			} else if (eState == StateCode.Anticipated) {
                float dw = CwsUtil.getValidDashLineWidth(pGrpx, lw);
                CwsUtil.getStateDashPattern(dw, rStateDash);
                penL.setDashPattern(rStateDash);
                penL.setLineWidth(dw);
                if (!mLS3) {
			        penR.setDashPattern(rStateDash);
	                penR.setLineWidth(dw);
                }
			}
			
			// Second-line dash is 3 dash widths on, 3 off; e.g. a valid dash width of 2 gives {6,
			// 6}.
			if (mLS3) {
				float[] dash = new float[] { 0, 0 };
                float dw = CwsUtil.getValidDashLineWidth(pGrpx, lw);
                dash[0] = 3 * dw;
                dash[1] = 3 * dw;
                penR.setDashOffset(0);
                penR.setDashPattern(dash);
                penR.setLineWidth(dw);
			}

            penL.setCustomStartCap(mCapASL);
            penL.setCustomEndCap(mCapAEL);
            penR.setCustomStartCap(mCapASR);
            penR.setCustomEndCap(mCapAER);

			// The rotated pair is drawn before the main line with the same pen, so both share
			// dashing and caps.
			if (mANX != 0) {
				CwsUtil.drawLineType(pGrpx, penR, waveSize, mLNT, pBuf[11], pBuf[12], pView.mBufZigZag);
			}
			CwsUtil.drawLineType(pGrpx, penR, waveSize, mLNT, pBuf[0], pBuf[1], pView.mBufZigZag);
			if (mANX != 0) {
				CwsUtil.drawLineType(pGrpx, penL, waveSize, mLNT, pBuf[13], pBuf[14], pView.mBufZigZag);
			}
			CwsUtil.drawLineType(pGrpx, penL, waveSize, mLNT, pBuf[2], pBuf[3], pView.mBufZigZag);
		} // for(inxSH)

		if (mCLS) {
            // The centre pen takes whatever colour the last shape that passed the line-colour
            // check left in clrRet.
            Pen penC = new Pen(clrRet.value, 0.7f * lws * pView.getMaxLineWidth(false));
	        CwsUtil.drawLineType(pGrpx, penC, ss, mCLT, pBuf[9], pBuf[10], pView.mBufZigZag);
		}

        pGrpx.setClip(null, false);
	    // text
        if (labelColor != null && labelColor.getValue() != 0) {
            Pen lbPen = new Pen(labelColor, lws * pView.getMaxLineWidth(false));
            Color bgColor = new Color(pView.mColorset.getContextTextBgColor(pView.mDrawMode));
            Brush.Solid lbBrush = new Brush.Solid(pView.mColorset.getContextTextColor(pView.mDrawMode));
            if (mLBL != null && pView.mLBL != null && pView.mLBL.mShow) {
                pView.mLBL.drawLabel(pView, pGrpx, lbPen, lbBrush, bgColor, pBuf[7], pView.mAngle, pView.mRev);
            }
            if (mLBM != null && pView.mLBM != null && pView.mLBM.mShow) {
                pView.mLBM.drawLabel(pView, pGrpx, lbPen, lbBrush, bgColor, pBuf[5], pView.mAngle, pView.mRev);
            }
            if (mLBR != null && pView.mLBR != null && pView.mLBR.mShow) {
                pView.mLBR.drawLabel(pView, pGrpx, lbPen, lbBrush, bgColor, pBuf[8], pView.mAngle, pView.mRev);
            }
            if (mLBS != null && pView.mLBS != null && pView.mLBS.mShow) {
                pView.mLBS.drawLabel(pView, pGrpx, lbPen, lbBrush, bgColor, pBuf[4], 0, false);
            }
            if (mLBE != null && pView.mLBE != null && pView.mLBE.mShow) {
                pView.mLBE.drawLabel(pView, pGrpx, lbPen, lbBrush, bgColor, pBuf[6], 0, false);
            }
        }
    }

	@Override
	public boolean createSymbolView(IWarSymView.Return ppNewObj) {
		CwsSymViewParallelB pView = new CwsSymViewParallelB(this);
		IWarSymView pNewObj = pView;
		ppNewObj.value = pNewObj;	// ppNewObj.value type is IWarSymView interface
		return true;
	}

	@Override
	public boolean getBoundingRect(IWarSymView piView, Grpx pGrpx,
									Point[] pPoints, double mpw, Rect pRet) {
	    // Cleared first, so a false return leaves an empty rectangle.
	    pRet.x = 0; pRet.y = 0; pRet.width = 0; pRet.height = 0;
	    
	    if (pPoints == null || pPoints.length != 3) 
	    	return false;
	    CwsSymViewParallelB pView = null;
	    try {
			pView = (CwsSymViewParallelB)piView;
	    } catch (ClassCastException e) {
	    	return false;
	    }
	    
		makePoints(pView, pPoints);
	    Point[] pBuf = pView.mBufPts;
		// Covers the four line endpoints; the centre points 4–6 are skipped because they always
		// fall between the two lines.
		float r, l = r = pBuf[0].x;
		float b, t = b = pBuf[0].y;
		
		int inx;
		for (inx = 1; inx < 4; ++inx) {
		    if (pBuf[inx].x < l) l = pBuf[inx].x;
			if (pBuf[inx].x > r) r = pBuf[inx].x;
			if (pBuf[inx].y < t) t = pBuf[inx].y;
			if (pBuf[inx].y > b) b = pBuf[inx].y;
		}
		if (mANX != 0) for (inx = 11; inx <= 14; ++inx) {
		    if (pBuf[inx].x < l) l = pBuf[inx].x;
			if (pBuf[inx].x > r) r = pBuf[inx].x;
			if (pBuf[inx].y < t) t = pBuf[inx].y;
			if (pBuf[inx].y > b) b = pBuf[inx].y;
		}
		if (mCLS) for (inx = 9; inx < 11; ++inx) {
		    if (pBuf[inx].x < l) l = pBuf[inx].x;
			if (pBuf[inx].x > r) r = pBuf[inx].x;
			if (pBuf[inx].y < t) t = pBuf[inx].y;
			if (pBuf[inx].y > b) b = pBuf[inx].y;
		}
		pRet.x = (int) (l+.5f); pRet.y = (int) (t+.5f);
		pRet.width = (int) (r - pRet.x+.5f);
		pRet.height = (int) (b - pRet.y+.5f);
		float inf = 0;
		if (mASL.mType != CustomLineCap.Type.None) {
    		inf = Math.max(mASL.mLength, mASL.mWidth);
		}
		if (mASR.mType != CustomLineCap.Type.None) {
		    inf = Math.max(inf, Math.max(mASR.mLength, mASR.mWidth));
		}
		if (mAEL.mType != CustomLineCap.Type.None) {
		    inf = Math.max(inf, Math.max(mAEL.mLength, mAEL.mWidth));
		}
		if (mAER.mType != CustomLineCap.Type.None) {
		    inf = Math.max(inf, Math.max(mAER.mLength, mAER.mWidth));
		}
		// Scaling by the square root of two covers a cap turned at any angle; e.g. a cap of length
		// 10 and width 6 adds 14.14 on every side.
		inf *= 1.414f;
		pRet.inflate(inf, inf);

        // Labels
        GDI.Color labelColor = getLabelColor(pView.mColorset, pView.mDrawMode, 0, null);
        if (labelColor != null && labelColor.getValue() != 0) {
		    Rect lbBound = new Rect();
		    if (mLBL != null && pView.mLBL != null && pView.mLBL.mShow) {
		        pView.mLBL.getBoundingRect(pView, pGrpx, pBuf[7], pView.mAngle, pView.mRev, lbBound);
		        if (!lbBound.isEmpty()) {
		            Rect.union(pRet, pRet, lbBound);
		        }
		    }
            if (mLBM != null && pView.mLBM != null && pView.mLBM.mShow) {
                pView.mLBM.getBoundingRect(pView, pGrpx, pBuf[5], pView.mAngle, pView.mRev, lbBound);
                if (!lbBound.isEmpty()) {
                    Rect.union(pRet, pRet, lbBound);
                }
            }
            if (mLBR != null && pView.mLBR != null && pView.mLBR.mShow) {
                pView.mLBR.getBoundingRect(pView, pGrpx, pBuf[8], pView.mAngle, pView.mRev, lbBound);
                if (!lbBound.isEmpty()) {
                    Rect.union(pRet, pRet, lbBound);
                }
            }
            if (mLBS != null && pView.mLBS != null && pView.mLBS.mShow) {
                pView.mLBS.getBoundingRect(pView, pGrpx, pBuf[4], 0, false, lbBound);
                if (!lbBound.isEmpty()) {
                    Rect.union(pRet, pRet, lbBound);
                }
            }
            if (mLBE != null && pView.mLBE != null && pView.mLBE.mShow) {
                pView.mLBE.getBoundingRect(pView, pGrpx, pBuf[6], 0, false, lbBound);
                if (!lbBound.isEmpty()) {
                    Rect.union(pRet, pRet, lbBound);
                }
            }
        } // if(labelColor)
		
		// Adds the widest shape line so thick strokes stay inside the rectangle.
		float rLineWidth = pView.getWorldSymbolSize() * pView.mLineWidthScale * pView.getMaxLineWidth(true);
		pRet.inflate(rLineWidth, rLineWidth);

		// A zero-sized box in both directions, such as coincident anchors with no caps or labels,
		// reports failure.
		return  ((pRet.width > 0.f) || (pRet.height > 0.f)) ;
	}
	
	@Override
	public void simpleDraw(IWarSymView piView, Grpx pGrpx, Point[] pt, double mpw,
							Color xorColor) {
		if (piView == null || pGrpx == null || pt == null || pt.length != 3)
			return;
        CwsSymViewParallelB pView = null;
        try {
            pView = (CwsSymViewParallelB)piView;
        } catch (ClassCastException e) {
            return;
        }

		final float ss = pView.getWorldSymbolSize();
		final float lws = ss * pView.mLineWidthScale;
		final float lw = lws * pView.getMaxLineWidth(false);

		makePoints(pView, pt);
		Point[] pBuf = pView.mBufPts;
        Pen pen = new Pen(new Color(0, 0, 0, 0), 0.8f * lw);
        pen.setXOR(xorColor);
		pen.apply(pGrpx);
		pGrpx.drawLine(pBuf[0].x, pBuf[0].y, pBuf[1].x, pBuf[1].y);
		// The second line is skipped when it coincides with the first (e.g. D=0 without mPTC),
		// because drawing the same XOR line twice would erase it.
		if (!pBuf[0].equals(pBuf[2]) || !pBuf[1].equals(pBuf[3]))
			pGrpx.drawLine(pBuf[2].x, pBuf[2].y, pBuf[3].x, pBuf[3].y);

		if (mANX != 0) {
			pGrpx.drawLine(pBuf[11].x, pBuf[11].y, pBuf[12].x, pBuf[12].y);
			if (!pBuf[11].equals(pBuf[13]) || !pBuf[12].equals(pBuf[14])) {
				pGrpx.drawLine(pBuf[13].x, pBuf[13].y, pBuf[14].x, pBuf[14].y);
			}
		}
	}
	
	@Override
	public boolean addLabel(CwsLabel pLabel, boolean bReload) {
		boolean bRet = false;
		if (Safe.equals(pLabel.mName, "LBL")) {
			// On reload the existing label object keeps its identity and takes the new content;
			// otherwise the passed object is stored.
			if (bReload && mLBL != null) {
				mLBL.copy(pLabel);
				bRet = false;
			} else {
				mLBL = pLabel;
				bRet = true;
			}
			mLBL.replaceDefaults(WarSym.LabelAttach.TopCenter, TextAlign.Center, TextAlign.Center);
			mLBL.mClip = false;
		} else if (Safe.equals(pLabel.mName, "LBM")) {
			if (bReload && mLBM != null) {
				mLBM.copy(pLabel);
				bRet = false;
			} else {
			    mLBM = pLabel;
				bRet = true;
			}
			mLBM.replaceDefaults(WarSym.LabelAttach.MiddleCenter, TextAlign.Center, TextAlign.Center);
			mLBM.mClip = false;
		} else if (Safe.equals(pLabel.mName, "LBR")) {
			if (bReload && mLBR != null) {
				mLBR.copy(pLabel);
				bRet = false;
			} else {
		    	mLBR = pLabel;
				bRet = true;
			}
			mLBR.replaceDefaults(WarSym.LabelAttach.BottomCenter, TextAlign.Center, TextAlign.Center);
			mLBR.mClip = false;
		} else if (Safe.equals(pLabel.mName, "LBS")) {
			if (bReload && mLBS != null) {
				mLBS.copy(pLabel);
				bRet = false;
			} else {
		    	mLBS = pLabel;
				bRet = true;
			}
			mLBS.replaceDefaults(WarSym.LabelAttach.MiddleCenter, TextAlign.Center, TextAlign.Center);
			mLBS.mClip = false;
		} else if (Safe.equals(pLabel.mName, "LBE")) {
			if (bReload && mLBE != null) {
				mLBE.copy(pLabel);
				bRet = false;
			} else {
			    mLBE = pLabel;
				bRet = true;
			}
			mLBE.replaceDefaults(WarSym.LabelAttach.MiddleCenter, TextAlign.Center, TextAlign.Center);
			mLBE.mClip = false;
		} else if (Safe.equals(pLabel.mName, "ASL")) {
			// The cap object is rebuilt only for a real cap type.
			CwsUtil.safeLineCapType(pLabel.mText, mASL);
            if (mASL.mType != CustomLineCap.Type.None) {
                mCapASL = new CustomLineCap(mASL);
            }
			bRet = false;
		} else if (Safe.equals(pLabel.mName, "ASR")) {
			CwsUtil.safeLineCapType(pLabel.mText, mASR);
            if (mASR.mType != CustomLineCap.Type.None) {
                mCapASR = new CustomLineCap(mASR);
            }
			bRet = false;
		} else if (Safe.equals(pLabel.mName, "AEL")) {
			CwsUtil.safeLineCapType(pLabel.mText, mAEL);
            if (mAEL.mType != CustomLineCap.Type.None) {
                mCapAEL = new CustomLineCap(mAEL);
            }
			bRet = false;
		} else if (Safe.equals(pLabel.mName, "AER")) {
			CwsUtil.safeLineCapType(pLabel.mText, mAER);
            if (mAER.mType != CustomLineCap.Type.None) {
                mCapAER = new CustomLineCap(mAER);
            }
			bRet = false;
		} else if (Safe.equals(pLabel.mName, "PTC")) {
			// Only "1" or a case-insensitive "true" turns the flag on; anything else turns it off.
			if (Safe.equals(pLabel.mText, "1") || Safe.compareToIgnoreCase(pLabel.mText, "true") == 0) {
				mPTC = true;
			} else {
				mPTC = false;
			}
			bRet = false;
		} else if (Safe.equals(pLabel.mName, "LNT")) {
			mLNT = CwsUtil.safeLineType(pLabel.mText);
			bRet = false;
		} else if (Safe.equals(pLabel.mName, "CLS")) {
			if (Safe.equals(pLabel.mText, "1") || Safe.compareToIgnoreCase(pLabel.mText, "true") == 0) {
				mCLS = true;
			} else {
				mCLS = false;
			}
			bRet = false;
		} else if (Safe.equals(pLabel.mName, "CLT")) {
			mCLT = CwsUtil.safeLineType(pLabel.mText);
			bRet = false;
		} else if (Safe.equals(pLabel.mName, "LS3")) {
			if (Safe.equals(pLabel.mText, "1") || Safe.compareToIgnoreCase(pLabel.mText, "true") == 0) {
				mLS3 = true;
			} else {
				mLS3 = false;
			}
			bRet = false;
		} else if (Safe.equals(pLabel.mName, "ANX")) {
			try {
				// Unparsable text falls back to 0, which disables the rotated pair.
				mANX = Float.parseFloat(pLabel.mText);
			} catch (NumberFormatException e) {
			    mANX = 0;
				e.printStackTrace();
			}
			bRet = false;
		} else {
			bRet = false;
		}
		return bRet;
	}
	
	@Override
	public HitStatus hitTest(IWarSymView piView, Grpx pGrpx, int nFlags, Point testDP,
							Point[] pPointsDP, boolean bSelected, boolean bSingle,
							int devGravity, double mpw, HitResult pRes) {
		if (pPointsDP == null || pPointsDP.length != 3)
			return HitStatus.None;
		CwsSymViewParallelB pView = null;
		try {
		    pView = (CwsSymViewParallelB)piView;
        } catch (ClassCastException e) {
            e.printStackTrace();
            return HitStatus.None;
        }
		HitStatus eRet = hitTestPoints(pView, nFlags, testDP, pPointsDP, devGravity, pRes);
		if (eRet != HitStatus.None) return eRet;
		
		Rect bound = new Rect();
		// The bounding rectangle includes caps, labels and line width, so points near those pass
		// on to the detailed tests.
		boolean res = getBoundingRect(piView, pGrpx, pPointsDP, mpw, bound);
		if (!res) return HitStatus.None;
		if (bound.contains(testDP) == false) return HitStatus.None;
		
		/*
		 * 심볼별 형상을 정확하게 테스트해서 hit되었는지를 판단. 
		 * 
		 * 여기서는 GROUP 레벨에서 면으로 HIT되었는지를 먼저 살펴본다.
		 */
		makePoints(pView, pPointsDP);
		Point[] pBuf = pView.mBufPts;
		Point[] ptBody = new Point[4];
		ptBody[0] = pBuf[0];
		ptBody[1] = pBuf[1];
		ptBody[2] = pBuf[3];
		ptBody[3] = pBuf[2];

		PointF[] pPts2 = PointF.alloc(2);
		boolean bFill = hasFilling(pView.mColorset);
		// Body areas count only when the colour set gives the symbol a fill; the rotated body is
		// tried only if the main body missed.
		if (bFill) {
			eRet = hitTestPolyline(pView, pGrpx, nFlags, testDP, ptBody, bSelected,
									bSingle, false, bFill, true, devGravity, pRes);
			if (eRet == HitStatus.None && mANX != 0) {
				ptBody[0] = pBuf[11];
				ptBody[1] = pBuf[12];
				ptBody[2] = pBuf[14];
				ptBody[3] = pBuf[13];
				eRet = hitTestPolyline(pView, pGrpx, nFlags, testDP, ptBody, bSelected,
										bSingle, false, bFill, true, devGravity, pRes);
			}
		}
		// The four main line endpoints are passed together in one call; the rotated pair and cross
		// line are tested as separate two-point segments.
		if (eRet == HitStatus.None) {
			PointF[] pPts4 = PointF.alloc(4);
			pPts4[0].copy(pBuf[0]);
			pPts4[1].copy(pBuf[1]);
			pPts4[2].copy(pBuf[2]);
			pPts4[3].copy(pBuf[3]);
			eRet = hitTestPolyline(pView, pGrpx, nFlags, testDP, pPts4, bSelected, bSingle,
									true, false, false, devGravity, pRes);
		}
		if (eRet == HitStatus.None && mANX != 0) {
			pPts2[0].copy(pBuf[11]); pPts2[1].copy(pBuf[12]);
			eRet = hitTestPolyline(pView, pGrpx, nFlags, testDP, pPts2, bSelected, bSingle,
									true, false, false, devGravity, pRes);
		}
		if (eRet == HitStatus.None && mANX != 0) {
			pPts2[0].copy(pBuf[13]); pPts2[1].copy(pBuf[14]);
			eRet = hitTestPolyline(pView, pGrpx, nFlags, testDP, pPts2, bSelected, bSingle,
									true, false, false, devGravity, pRes);
		}
		if (eRet == HitStatus.None && mCLS) {
			pPts2[0].copy(pBuf[9]); pPts2[1].copy(pBuf[10]);
			eRet = hitTestPolyline(pView, pGrpx, nFlags, testDP, pPts2, bSelected, bSingle,
									true, false, false, devGravity, pRes);
		}
		
		// any hit on the body is reported as a line hit
		if (eRet != HitStatus.None) {
			pRes.mStatus = HitStatus.Line;
			eRet = HitStatus.Line;
		}
		return eRet;
	}
	
}
