/*
 * Draws a three-anchor tactical symbol made of three parts: a main line from the first anchor to
 * the second, a crossbar whose position and half-width come from where the third anchor lies
 * against that line, and a quarter arc at the line's far end. makePoints turns the anchors into
 * geometry held on the view (mBufPts, mArc, mStart, mBufLine). draw, simpleDraw, getBoundingRect
 * and hitTest each call it first and then read those buffers, so the buffers hold the geometry of
 * whichever call ran last. An optional label named LBC is attached through addLabel, drawn last at
 * the main line's midpoint and added to the bounds.
 */
package jalsavia.warsym.symbol;

import jalsavia.framework.common.GDI;
import jalsavia.framework.common.Geometry;
import jalsavia.framework.common.JALSAVIA;
import jalsavia.framework.common.Safe;
import jalsavia.framework.util.CGeometricUtil;
import jalsavia.framework.util.CMathUtil;
import jalsavia.warsym.common.CwsLabel;
import jalsavia.warsym.common.CwsSymImplTG;
import jalsavia.warsym.common.CwsSymImplTGshape;
import jalsavia.warsym.common.CwsSymImplTGshapeView;
import jalsavia.warsym.common.CwsUtil;
import jalsavia.warsym.common.WarSym;
import jalsavia.warsym.inf.IWarSymView;

public class CwsSymImplTripWireA extends CwsSymImplTG {
    /**
     * The attached "LBC" label, or null when none was added; resetContents clears it, and every
     * label step checks it together with the view's own label.
     */
    CwsLabel mLBC;

    public CwsSymImplTripWireA() {

        // Three anchors match the length checks in makePoints, draw, simpleDraw, getBoundingRect
        // and hitTest, which all give up on any other count.
        mAnchorCount = 3;
	    mSymTypeName = "TripWireA";

        mLBC = null;
    }

    void makePoints(CwsSymViewTripWireA pView, Geometry.Point[] pt) {
        // With any other count the view buffers keep their previous contents.
        if (pt.length != 3) {return;}
        // L is the main line's length and A1 its direction; L2 and A2 give the distance and
        // direction from the first anchor to the third.
        final float L = (float)CGeometricUtil.length(pt[0].x, pt[0].y, pt[1].x, pt[1].y);
        float L2 = (float)CGeometricUtil.length(pt[0].x, pt[0].y, pt[2].x, pt[2].y);
        float A1 = (float)CGeometricUtil.angle(pt[0].x, pt[0].y, pt[1].x, pt[1].y, false, null);
        float A2 = (float)CGeometricUtil.angle(pt[0].x, pt[0].y, pt[2].x, pt[2].y, false, null);

        // T is the third anchor's projection along the main line (L2 times the cosine of the angle
        // between them) and D its distance from that line. Example: anchors (0,0), (100,0) and
        // (30,20) give L=100, T=30 and D=20, so the crossbar is 40 units wide and sits 30 units
        // along the line, and the arc has radius 20.
        float T = L2*(float)CMathUtil.cos(A1-A2), D = (float)CGeometricUtil.pointLineDistance(pt[2].x, pt[2].y, pt[0].x, pt[0].y, pt[1].x, pt[1].y);
        // Clamping keeps the crossbar on the segment: a third anchor behind the first anchor puts
        // it at the start, and one beyond the second anchor puts it at the end.
        if (T<0f) {T=0f;}
        if (T>L) {T=L;}
        // The crossbar is symmetric about the main line, so only the size of the distance is used.
        if (D < 0f) {D = -D;}
        // The points are first built in a local frame with the main line along +y from the origin.
        // Index 0-1 is the main line, 2-3 is the crossbar, 4 is the arc centre, and 5 is the
        // midpoint where the label is anchored.
        Geometry.Point[] pBuf = pView.mBufPts;
        pBuf[0].x = 0;
        pBuf[0].y = 0;
        pBuf[1].x = 0;
        pBuf[1].y = (int)(L+0.5f);
        pBuf[2].x = (int)(-D+0.5f);
        pBuf[2].y = (int)(T+0.5f);
        pBuf[3].x = (int)(D+0.5f);
        pBuf[3].y = (int)(T+0.5f);
        pBuf[4].x = (int)D;
        pBuf[4].y = (int)(L+0.5f);
        pBuf[5].x = 0;
        pBuf[5].y = (int)(0.5f*L+0.5f);
        // Translating to the first anchor and rotating by A1-90 turns local +y into the main
        // line's direction, so the points are overwritten in place with anchor coordinates.
        Geometry.Transform mx = new Geometry.Transform();
        mx.translate(pt[0].x, pt[0].y);
        mx.rotate(A1-90.0f);
        mx.transform(pBuf, 0, pBuf, 0, pBuf.length);
        // The arc's square has its centre at pBuf[4], which lies D across from the main line's end
        // pBuf[1], so its radius of D makes it pass through that end.
        pView.mArc.x = pBuf[4].x - D;
        pView.mArc.y = pBuf[4].y - D;
        pView.mArc.width = pView.mArc.height = 2.0f*D;
        pView.mStart = A1+90.0f;
        // These entries refer to the same point objects as pBuf[2] and pBuf[3], not copies, so the
        // pattern drawing follows every makePoints call.
        pView.mBufLine[0] = pBuf[2];
        pView.mBufLine[1] = pBuf[3];
    }

    @Override
    public void resetContents() {
        mLBC = null;
    }

//
//
// painting
//
//

    @Override
    public void draw(IWarSymView piView, GDI.Grpx pGrpx, Geometry.Point[] pt, double mpw) {
        if (piView == null || pGrpx == null || pt == null || pt.length != 3) {return;}
	    CwsSymViewTripWireA pView;
        try {
            pView = (CwsSymViewTripWireA)piView;
        }
        catch (ClassCastException ex) {
            return;	// неправильного типа ?
        }
        // Each shape needs a matching shape view at the same index, so a count mismatch draws
        // nothing.
        final int countSH = mShapes.size();
        if (countSH <= 0) {return;}
        final int countSV = pView.mShViews.size();
        if (countSH != countSV) {return;}
	    // Line widths are stored relative to the symbol size, so each width below is multiplied by
	    // lws.
	    final float ss = pView.getWorldSymbolSize(), lws=ss*pView.mLineWidthScale;
        GDI.Color.Return clrRet = new GDI.Color.Return();
        GDI.Pen pen = new GDI.Pen();

        makePoints(pView, pt);
        Geometry.Point[] pBuf = pView.mBufPts;
        // The main line and the arc are joined into one path and flattened with tolerance 8.0. The
        // resulting polyline carries both parts, while the crossbar is drawn separately from
        // pBuf[2]-pBuf[3].
        GDI.Path ph = new GDI.Path();
        ph.addLine(pBuf[0], pBuf[1], false);
        ph.addArc(pView.mArc, pView.mStart, -90.0f, true);
        ph.flatten(null, 8.0);
        ph.getPathPoints(pView.mBufPath);
        Geometry.Point[] pBufPh = pView.mBufPath.getBuffer();

        WarSym.StateCode eState = pView.getStatus();
        float[] rStateDash = new float[] {3.0f, 3.0f};

        GDI.Pen ptnPen = new GDI.Pen();
        GDI.Brush.Solid ptnBrush = new GDI.Brush.Solid();

        GDI.Path phRgn = new GDI.Path();

        GDI.Color labelColor = getLabelColor(pView.mColorset, pView.mDrawMode, 0, null);
        // The clip is set from the label's region path only when the label exists, is shown and
        // has a non-zero colour; it is reset before the label is drawn.
        if (mLBC != null && pView.mLBC != null && pView.mLBC.mShow && labelColor != null && labelColor.getValue() != 0) {
            pView.mLBC.makeLabelRegionPath(pView, pGrpx, phRgn, pBuf[5], 0.0, false);
            pGrpx.setClip(phRgn, true);
        }

        for (int inxSH = 0; inxSH < countSH; inxSH++) {
            CwsSymImplTGshape pSH = mShapes.get(inxSH);
            if (!(pSH.mUse)) {continue;}	// нельзя рисовать
            CwsSymImplTGshapeView pSV = pView.mShViews.get(inxSH);

	        //line pattern
	        if (pSH.mLinePtnIcon != null) {
		        // The pattern is drawn along both the crossbar and the flattened path; the
		        // Anticipated state adds the standard state dashes.
		        if (pSH.getLinePatternColor(pView.mColorset, pView.mDrawMode, clrRet)) {
			        float lw = lws*pSV.mLinePtnWidth;
                    float pilws = lws*pSV.mLineWidth;
			        ptnPen.setLineColor(clrRet.value);
			        ptnBrush.setColor(clrRet.value);
                    if (eState == WarSym.StateCode.Anticipated) {
                        float dw = CwsUtil.getValidDashLineWidth(pGrpx, lw);
                        CwsUtil.getStateDashPattern(dw, rStateDash);
                        pView.mPatternLine.draw(pGrpx, lw, pilws, ptnPen, ptnBrush, pSH.mLinePtnIcon, pView.mBufLine, false, rStateDash);
                        pView.mPatternLine.draw(pGrpx, lw, pilws, ptnPen, ptnBrush, pSH.mLinePtnIcon, pBufPh, false, rStateDash);
                    } else {
			            pView.mPatternLine.draw(pGrpx, lw, pilws, ptnPen, ptnBrush, pSH.mLinePtnIcon, pView.mBufLine, false, null);
                        pView.mPatternLine.draw(pGrpx, lw, pilws, ptnPen, ptnBrush, pSH.mLinePtnIcon, pBufPh, false, null);
                    }
		        }
	        }

            if (pSH.getLineColor(pView.mColorset, pView.mDrawMode, clrRet)) {
		        float lw = lws*pSV.mLineWidth;
		        // A fresh pen is made for each shape so one shape's dash settings never carry over
		        // to the next.
		        pen = new GDI.Pen();
                pen.setLineColor(clrRet.value);
                pen.setLineWidth(lw);
                // A shape's own dash pattern takes precedence, so the Anticipated state dashes
                // apply only to shapes without one.
                if (pSV.mDash.size() > 0) {	// нужно моделирование пунктира средствами GDI
                    float dw = CwsUtil.getValidDashLineWidth(pGrpx, lw);
                    pSV.recalcDashPattern(pGrpx, dw, pSH);
        			pen.setDashOffset(pSV.mDashOffset);
        			pen.setDashPattern(pSV.mDash.getBuffer());
                    pen.setLineWidth(dw);
                } else
                if (eState == WarSym.StateCode.Anticipated) {
                    float dw = CwsUtil.getValidDashLineWidth(pGrpx, lw);
                    CwsUtil.getStateDashPattern(dw, rStateDash);
                    pen.setDashPattern(rStateDash);
                    pen.setLineWidth(dw);
                }
                pen.apply(pGrpx);
                pGrpx.drawLine(pBuf[2].x, pBuf[2].y, pBuf[3].x, pBuf[3].y);
                pGrpx.drawPolyline(pBufPh);
            }
        }	// for по SH

        // текст рисуется последним !!!
        pGrpx.setClip(null, false);
        // Drawn after the clip is cleared, so the label itself is never clipped.
        if (mLBC != null && pView.mLBC != null && pView.mLBC.mShow && labelColor != null && labelColor.getValue() != 0) {
            GDI.Pen lbPen = new GDI.Pen(labelColor, lws*pView.getMaxLineWidth(false));
            GDI.Color bgColor = new GDI.Color(pView.mColorset.getContextTextBgColor(pView.mDrawMode));
            GDI.Brush.Solid lbBrush = new GDI.Brush.Solid(pView.mColorset.getContextTextColor(pView.mDrawMode));
            pView.mLBC.drawLabel(pView, pGrpx, lbPen, lbBrush, bgColor, pBuf[5], 0.0, false);
        }
    }

    @Override
    public boolean createSymbolView(IWarSymView.Return ppNewObj)
    {
        CwsSymViewTripWireA pView = new CwsSymViewTripWireA(this);
        IWarSymView pNewObj = pView;
        // The new view is bound to this implementation; creation always reports success.
        ppNewObj.value = pNewObj;
        return true;
    }

	@Override
	public boolean getBoundingRect(IWarSymView piView, GDI.Grpx pGrpx, Geometry.Point[] pPoints, double mpw, Geometry.Rect pRet) {
		// Zeroing first means every early false return leaves an empty rectangle.
		pRet.x = 0;
		pRet.y = 0;
		pRet.width = 0;
		pRet.height = 0;
		if (pPoints == null) {
			return false;
		}
		if (pPoints.length != 3) {
			return false;
		}
		CwsSymViewTripWireA pView;
		try {
			pView = (CwsSymViewTripWireA)piView;
		} catch (ClassCastException ex) {
			return false;	// неправильного типа ?
		}
		
		// This refills the view buffers from pPoints, so the result is in whatever coordinate
		// system those points use.
		makePoints(pView, pPoints);
		Geometry.Point[] pBuf = pView.mBufPts;
		
		GDI.Path ph = new GDI.Path();
		ph.addLine(pBuf[0], pBuf[1], false);
		ph.addArc(pView.mArc, pView.mStart, -90.0f, true);
		ph.flatten(null, 8.0);
		ph.getPathPoints(pView.mBufPath);
		Geometry.Point[] pBufPath = pView.mBufPath.getBuffer();
		
		// l, r, t and b are the min and max over the flattened path, then widened by the crossbar
		// ends at pBuf[2] and pBuf[3].
		int r, l = r = pBufPath[0].x, b, t = b = pBufPath[0].y;
		final int nBufPath = pBufPath.length;
		int inx;
		for(inx = 1; inx < nBufPath; inx++) {
			if (pBufPath[inx].x < l) {l = pBufPath[inx].x;}
			if (pBufPath[inx].x > r) {r = pBufPath[inx].x;}
			if (pBufPath[inx].y < t) {t = pBufPath[inx].y;}
			if (pBufPath[inx].y > b) {b = pBufPath[inx].y;}
		}
		
		for(inx = 2; inx < 4; inx++) {
			if (pBuf[inx].x < l) {l = pBuf[inx].x;}
			if (pBuf[inx].x > r) {r = pBuf[inx].x;}
			if (pBuf[inx].y < t) {t = pBuf[inx].y;}
			if (pBuf[inx].y > b) {b = pBuf[inx].y;}
		}
		
		pRet.x = l;
		pRet.y = t;
		pRet.width = r-l;
		pRet.height = b-t;
		
		// добавим зону текста
		if (mLBC != null && pView.mLBC != null && pView.mLBC.mShow) {
			GDI.Color labelColor = getLabelColor(pView.mColorset, pView.mDrawMode, 0, null);
			if (labelColor != null && labelColor.getValue() != 0) {
				Geometry.Rect lbBound = new Geometry.Rect();
				pView.mLBC.getBoundingRect(pView, pGrpx, pBuf[5], 0.0, false, lbBound);
				if (!lbBound.isEmpty()) {
					Geometry.Rect.union(pRet, pRet, lbBound);
				}
			}
		}
		
		// Inflating by the widest line keeps stroke edges inside the returned bounds.
		final float rLineWidth = pView.getWorldSymbolSize()*pView.mLineWidthScale*pView.getMaxLineWidth(true);
		pRet.inflate(rLineWidth, rLineWidth);
		
		// The negated comparisons also treat NaN sizes as empty; a rectangle with only one
		// positive side still counts.
		if (!(pRet.width > 0.0f) && !(pRet.height > 0.0f)) {
			return false;
		} else {
			return true;
		}
	}

    @Override
    public void simpleDraw(IWarSymView piView, GDI.Grpx pGrpx, Geometry.Point[] pt, double mpw, GDI.Color xorColor) {
        if (piView == null || pGrpx == null || pt == null || pt.length != 3) {return;}
	    CwsSymViewTripWireA pView;
        try {
            pView = (CwsSymViewTripWireA)piView;
        }
        catch (ClassCastException ex) {
            return;	// неправильного типа ?
        }

	    final float ss = pView.getWorldSymbolSize(), lws=ss*pView.mLineWidthScale;
        float lw = lws*pView.getMaxLineWidth(false);

        makePoints(pView, pt);
        Geometry.Point[] pBuf = pView.mBufPts;
        GDI.Path ph = new GDI.Path();
        ph.addLine(pBuf[0], pBuf[1], false);
        ph.addArc(pView.mArc, pView.mStart, -90.0f, false);
        ph.flatten(null, 8.0);
        ph.getPathPoints(pView.mBufPath);
        Geometry.Point[] pBufPh = pView.mBufPath.getBuffer();
        GDI.Pen pen = new GDI.Pen(new GDI.Color(255, 0, 0, 0), 0.8f*lw);
        pen.setXOR(xorColor);
        pen.apply(pGrpx);
        pGrpx.drawLine(pBuf[2].x, pBuf[2].y, pBuf[3].x, pBuf[3].y);
        pGrpx.drawPolyline(pBufPh);
    }

//
//
// add label
//
//

    @Override
    public boolean addLabel(CwsLabel pLabel, boolean bReload) {
        boolean bRet;
        // Only a label named "LBC" is accepted. On reload the existing object takes the new
        // contents and the result is false; otherwise the passed object is kept and the result is
        // true.
        if (Safe.equals(pLabel.mName,"LBC")) {
            if (bReload && mLBC != null) {
                mLBC.copy(pLabel);
                bRet = false;
            }
            else {
                mLBC = pLabel;
                bRet = true;
            }
            // The defaults and clipping are applied to whichever object is now held, in both the
            // new and the reload case.
            mLBC.replaceDefaults(WarSym.LabelAttach.MiddleCenter, GDI.TextAlign.Near, GDI.TextAlign.Near);
            mLBC.mClip = true;
        }
        else {bRet = false;}
        return bRet;
    }

//
//
// hit test
//
//

    // testDP в системе координат девайса
    // pPointsDP в системе координат девайса
	@Override
	public JALSAVIA.HitStatus hitTest(IWarSymView piView, GDI.Grpx pGrpx, int nFlags, Geometry.Point testDP, Geometry.Point[] pPointsDP, boolean bSelected, boolean bSingle, int devGravity, double mpw, JALSAVIA.HitResult pRes)
	{
		if (pPointsDP == null || pPointsDP.length != 3) {
			return JALSAVIA.HitStatus.None;
		}
		CwsSymViewTripWireA pView;
		try {
			pView = (CwsSymViewTripWireA)piView;
		}
		catch (ClassCastException ex) {
			ex.printStackTrace();
			return JALSAVIA.HitStatus.None;	// неправильного типа ?
		}
		
		// Anchor handles are tested before the body, so a handle hit wins over a hit on a line.
		JALSAVIA.HitStatus eRet = hitTestPoints(pView, nFlags, testDP, pPointsDP, devGravity, pRes);
		if (eRet != JALSAVIA.HitStatus.None) {
			return eRet;
		}
		
		// тест на уровне bounding box
		Geometry.Rect bound = new Geometry.Rect();
		// Besides rejecting distant points cheaply, this call refills mBufPts and mBufPath from
		// the device-space points, which the polyline tests below depend on.
		boolean res = getBoundingRect(piView, pGrpx, pPointsDP, mpw, bound);
		if (!res) {
			return JALSAVIA.HitStatus.None;
		}
		if (!bound.contains(testDP)) {
			return JALSAVIA.HitStatus.None;
		}
		
		Geometry.Point[] pBuf = pView.mBufPts;
		Geometry.Point[] pBufPath = pView.mBufPath.getBuffer();
		Geometry.Point[] pPts2 = new Geometry.Point[2];
		
		pPts2[0] = pBuf[0];
		pPts2[1] = pBuf[1];
		// The main line, the crossbar and the flattened path are tried in turn until one hits.
		eRet = hitTestPolyline(pView, pGrpx, nFlags, testDP, pPts2, bSelected, bSingle, true, false, false, devGravity, pRes);
		if (eRet == JALSAVIA.HitStatus.None) {
			pPts2[0] = pBuf[2];
			pPts2[1] = pBuf[3];
			eRet = hitTestPolyline(pView, pGrpx, nFlags, testDP, pPts2, bSelected, bSingle, true, false, false, devGravity, pRes);
		}
		if (eRet == JALSAVIA.HitStatus.None ) {
			eRet = hitTestPolyline(pView, pGrpx, nFlags, testDP, pBufPath, bSelected, bSingle, true, false, false, devGravity, pRes);
		}
		if (eRet != JALSAVIA.HitStatus.None) {
			// Any hit on the body is reported as Face with control index 0, whichever part was
			// hit.
			pRes.mCtrlInx = 0;
			pRes.mStatus = JALSAVIA.HitStatus.Face;
			eRet = JALSAVIA.HitStatus.Face;
		}
		return eRet;
	}

    @Override
    public boolean hasFillColor()
    {
        // The symbol consists only of strokes and has no filled area.
        return false;
    }

};
