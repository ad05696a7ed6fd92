/*
 * Draws a three-anchor graphic made of parallel cross segments lying between two optional side
 * lines, with optional ticks, three labels and per-segment end caps. Anchors 0 and 1 set one side
 * and its length, and anchor 2 sets the width through its distance from that side. makePoints lays
 * out one point buffer in a local frame and maps it onto the anchors; draw, simpleDraw,
 * getBoundingRect and hitTest all index that buffer the same way: 0–3 side lines, 4–7 ticks, 8–10
 * label anchors, 11 onward segment pairs. addLabel parses named labels into the fields those
 * methods read.
 */
package jalsavia.warsym.symbol;

import jalsavia.framework.common.CustomLineCap;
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

public class CwsSymImplParallelA extends CwsSymImplTG
{
	/**
	 * Right, centre and left labels, placed at pBuf[10], pBuf[9] and pBuf[8] respectively; each
	 * stays null until addLabel receives LL, LC or LR.
	 */
	CwsLabel mLL;
	CwsLabel mLC;
	CwsLabel mLR;

	/**
	 * Cap descriptions parsed from the ATL and ATR label text; getBoundingRect only looks at the
	 * first and last entry of each list.
	 */
	CustomLineCap.Info.Array mATLs;
	CustomLineCap.Info.Array mATRs;

	/**
	 * mREV mirrors the figure across the anchor 0–1 line, mPN is the segment count and mPM is the
	 * margin at each end as a fraction of the side length H.
	 */
	boolean mREV;
	int mPN;
	float mPM;

	/**
	 * Side line switches, tilt angles and line types; addLabel clamps mVAL and mVAR to [-45, 45],
	 * so their tangents stay within ±1.
	 */
	boolean mVL;
	boolean mVR;
	float mVAL;
	float mVAR;
	WarSym.LineType.Info mVTL;
	WarSym.LineType.Info mVTR;

	/**
	 * Tick switches, each with a length and a position given as fractions of H, both defaulting to
	 * 0.2.
	 */
	boolean mTL;
	float mTLL;
	float mTLP;
	boolean mTR;
	float mTRL;
	float mTRP;

	/**
	 * Cap objects built from mATLs and mATRs in addLabel and indexed by segment number in draw; a
	 * null entry means that segment end gets no cap.
	 */
	private CustomLineCap[] mCapATLs = null;
	private CustomLineCap[] mCapATRs = null;

	public CwsSymImplParallelA()
	{
		mATLs = new CustomLineCap.Info.Array();
		mATRs = new CustomLineCap.Info.Array();
		
		// Three anchors: two for the side line and one for the width.
		mAnchorCount = 3;
		mSymTypeName = "ParallelA";
		mLL = null;
		mLC = null;
		mLR = null;

		mREV = false;
		mPN = 1;
		mPM = 0;

		mVL = false;
		mVR = false;
		mVAL = 0;
		mVAR = 0;
		mVTL = null;
		mVTR = null;

		mTL = false;
		mTLL = 0.2f;
		mTLP = 0.2f;
		mTR = false;
		mTRL = 0.2f;
		mTRP = 0.2f;
	}
	/**
	 * Builds the geometry in a local frame where y runs along the side from anchor 0 (0..H) and x
	 * runs across the width (0 down to -L), then transforms it onto the anchors. Returns null when
	 * the view or the points are missing or the point count is not three.
	 */
	Geometry.Point[] makePoints(CwsSymViewParallelA pView, Geometry.Point[] pt)
	{
		if (pView == null || pt == null || pt.length != 3){
			return null;
		}

		float rot, L, L2;
		float H, H2, pm, pg, tll, tlp, trl, trp, tanL, tanR;

		int inxBuf, inxPN;

		// Subtracting 90 aligns the local +y axis with the anchor 0→1 direction; the loop brings a
		// negative result into the positive range.
		rot = (float)CGeometricUtil.angle(pt[0].x, pt[0].y, pt[1].x, pt[1].y, false, null);
		rot -= 90.0f;
		while (rot < 0.0f){
			rot += 360.0f;
		}

		// The absolute perpendicular distance gives the width; which side of the line anchor 2
		// lies on is ignored, and only mREV chooses the side.
		L = (float)Math.abs(CGeometricUtil.pointLineDistance(pt[2].x, pt[2].y, pt[0].x, pt[0].y, pt[1].x, pt[1].y));
		L2 = 0.5f * L;
		H = (float)CGeometricUtil.length(pt[0].x, pt[0].y, pt[1].x, pt[1].y);
		H2 = 0.5f * H;
		// With H=100, mPM=0.1 and mPN=3: pm=10, pg=80/2=40, so segments sit at y=10, 50 and 90.
		// When mPN is 1, pg is a float division by zero, but that branch never reads pg.
		pm = H * mPM;
		pg = (H - 2 * pm) / (float)(mPN - 1);
		trl = H * mTRL;
		trp = H * mTRP;
		tll = H * mTLL;
		tlp = H * mTLP;

		// Only magnitudes are kept here; the sign of each angle instead selects which end of the
		// side the tilt grows from.
		tanL = (float)Math.abs(CMathUtil.tan(mVAL));
		tanR = (float)Math.abs(CMathUtil.tan(mVAR));

		// Only cross-width quantities are negated; positions along the side (pm, trp, tlp) stay
		// unchanged.
		if (mREV){
			L = -L;
			L2 = -L2;
			trl = -trl;
			tll = -tll;
			tanL = -tanL;
			tanR = -tanR;
		}

		// Eleven fixed points plus two per segment, held in the view's mBufPts.
		Geometry.Point[] pBuf = pView.mBufPts.setSize(11 + 2 * mPN);

		// Points 0–1 are the right side at x=0, 2–3 the left side at x=-L, 4–5 the right tick
		// running outward by trl, and 6–7 the left tick running outward from -L by tll.
		pBuf[0].x = 0;
		pBuf[0].y = 0;
		pBuf[1].x = 0;
		pBuf[1].y = (int)(H + 0.5f);
		pBuf[2].x = (int)(-L + 0.5f);
		pBuf[2].y = 0;
		pBuf[3].x = (int)(-L + 0.5f);
		pBuf[3].y = (int)(H + 0.5f);
		pBuf[4].x = 0;
		pBuf[4].y = (int)(trp + 0.5f);
		pBuf[5].x = (int)(trl + 0.5f);
		pBuf[5].y = (int)(trp + 0.5f);
		pBuf[6].x = (int)(-(L + tll) + 0.5f);
		pBuf[6].y = (int)(tlp + 0.5f);
		pBuf[7].x = (int)(-L + 0.5f);
		pBuf[7].y = (int)(tlp + 0.5f);
		// Label anchors at mid-height: 8 on the right side, 9 between the sides and 10 on the left
		// side.
		pBuf[8].x = 0;
		pBuf[8].y = (int)(H2 + 0.5f);
		// Centre label x lies midway across the width, shifted by the difference of the tilts;
		// with L=100 and both angles 0 it is (0-100)/2 = -50.
		pBuf[9].x = (int)(0.5f * (H2 * (tanL - tanR) - L) + 0.5f);
		pBuf[9].y = (int)(H2 + 0.5f);
		pBuf[10].x = (int)(-L + 0.5f);
		pBuf[10].y = (int)(H2 + 0.5f);

		// Keeps the centre label from crossing past the right side line, in either orientation.
		if ((!mREV && pBuf[9].x > 0) || (mREV && pBuf[9].x < 0)){
			pBuf[9].x = 0;
		}

		inxBuf = 11;
		// Right end x tilts in proportion to y when mVAR ≥ 0 (zero at y=0); otherwise it tilts in
		// proportion to H-y. The left end mirrors this using mVAL. For example, mVAR=45 gives
		// tanR=1, so y=50 puts the right end at x=-50.
		if (mPN != 1){
			inxPN = 0;
			while (inxPN < mPN){
				pBuf[inxBuf].y = (int)(pm + inxPN * pg + 0.5f);
				if (mVAR >= 0){
					pBuf[inxBuf].x = (int)(-tanR * pBuf[inxBuf].y + 0.5f);
				}
				else{
					pBuf[inxBuf].x = (int)(tanR * (H - pBuf[inxBuf].y) + 0.5f);
				}
				pBuf[inxBuf + 1].y = pBuf[inxBuf].y;
				if (mVAL >= 0){
					pBuf[inxBuf + 1].x = (int)(-L + tanL * (H - pBuf[inxBuf].y) + 0.5f);
				}
				else{
					pBuf[inxBuf + 1].x = (int)(-L + tanL * pBuf[inxBuf].y + 0.5f);
				}
				// If the tilted ends would cross, the right end is moved onto the left end, so the
				// segment shrinks to a point instead of flipping direction.
				if ((mREV && pBuf[inxBuf].x > pBuf[inxBuf + 1].x) || (!mREV && pBuf[inxBuf].x < pBuf[inxBuf + 1].x)){
					pBuf[inxBuf].x = pBuf[inxBuf + 1].x;
				}
				++inxPN;
				inxBuf += 2;
			}
		}
		else{
			// A single segment always spans the full width at mid-height, ignoring both mPM and
			// the tilt angles.
			pBuf[inxBuf].x = 0;
			pBuf[inxBuf].y = (int)(0.5f * H + 0.5f);
			pBuf[inxBuf + 1].x = (int)(-L + 0.5f);
			pBuf[inxBuf + 1].y = pBuf[inxBuf].y;
			inxBuf += 2;
		}

		// Places the local origin at anchor 0, rotated by rot, and transforms the whole buffer in
		// place.
		Geometry.Transform mx = new Geometry.Transform();
		mx.translate(pt[0].x, pt[0].y);
		mx.rotate(rot);
		mx.transform(pBuf, 0, pBuf, 0, pBuf.length);

		return pBuf;
	}

	@Override
	public void resetContents()
	{
		mLL = null;
		mLC = null;
		mLR = null;

		mREV = false;
		mPN = 1;
		mPM = 0;

		mVL = false;
		mVR = false;
		mVAL = 0;
		mVAR = 0;
		mVTL = null;
		mVTR = null;

		mTL = false;
		mTLL = 0.2f;
		mTLP = 0.2f;
		mTR = false;
		mTRL = 0.2f;
		mTRP = 0.2f;
	}
	
	@Override
	public void draw(IWarSymView piView, GDI.Grpx pGrpx, Geometry.Point[] pt, double mpw)
	{
		if (piView == null || pGrpx == null || pt == null || pt.length != 3){
			return;
		}
		CwsSymViewParallelA pView;
		try{
			pView = (CwsSymViewParallelA)piView;
		}
		catch(ClassCastException e){
			return;
		}

		CwsSymImplTGshape pSH;
		CwsSymImplTGshapeView pSV;
		float dw, lw, ss, lws;
		int countSH, countSV, inxSH, inxBuf, inxPN, inxCap;
		WarSym.StateCode eState;

		countSH = mShapes.size();
		countSV = pView.mShViews.size();

		if (countSH <= 0){
			return;
		}
		// Shapes and view shape entries are parallel lists indexed together, so a count mismatch
		// draws nothing.
		if (countSH != countSV){
			return;
		}

		Geometry.Point[] pBuf = makePoints(pView, pt);
		ss = pView.getWorldSymbolSize();

		// World line-width unit; each shape scales it by its own mLineWidth.
		lws = ss * pView.mLineWidthScale;

		GDI.Color.Return clrRet = new GDI.Color.Return();

		GDI.Pen pLinePen = new GDI.Pen();
		GDI.Pen pParallelPen = new GDI.Pen();

		eState = pView.getStatus();
		// Default dash, overwritten by getStateDashPattern when the state is Anticipated.
		float[] rStateDash = { 3, 3 };

		GDI.Path phRgn = new GDI.Path();
	
		// Regions of the shown labels are accumulated in phRgn, and the line drawing below is
		// clipped against them.
		GDI.Color labelColor = getLabelColor(pView.mColorset, pView.mDrawMode, 0, null);
		if (labelColor != null && labelColor.getValue() != 0){
			if (mLL != null && pView.mLL != null){
				if (pView.mLL.mShow){
					pView.mLL.makeLabelRegionPath(pView, pGrpx, phRgn, pBuf[10], 0.0f, false);
				}
			}
			if (mLC != null && pView.mLC != null){
				if (pView.mLC.mShow){
					pView.mLC.makeLabelRegionPath(pView, pGrpx, phRgn, pBuf[9], 0.0f, false);
				}
			}
			if (mLR != null && pView.mLR != null){
				if (pView.mLR.mShow){
					pView.mLR.makeLabelRegionPath(pView, pGrpx, phRgn, pBuf[8], 0.0f, false);
				}
			}
			pGrpx.setClip(phRgn, true);
		}

		// Shapes without mUse or without a line colour produce nothing; each remaining shape
		// redraws the entire figure, so shapes layer over one another.
		for (inxSH = 0; inxSH < countSH; ++inxSH){
			pSH = mShapes.get(inxSH);
			if (pSH.mUse){
				pSV = pView.mShViews.get(inxSH);
				if (pSH.getLineColor(pView.mColorset, pView.mDrawMode, clrRet)){ // draw
					lw = lws * pSV.mLineWidth;

					// New pens for every shape keep caps and dashes from the previous shape from
					// carrying over.
					pLinePen = new GDI.Pen();
					pParallelPen = new GDI.Pen();

					pLinePen.setLineColor(clrRet.value);
					pLinePen.setLineWidth(lw);

					pParallelPen.setLineColor(clrRet.value);
					pParallelPen.setLineWidth(lw);

					// A shape's own dash pattern takes precedence; the state dash applies only
					// when the shape has none.
					if (pSV.mDash.size() > 0){
						dw = CwsUtil.getValidDashLineWidth(pGrpx, lw);
						pSV.recalcDashPattern(pGrpx, dw, pSH);
						pLinePen.setDashOffset(pSV.mDashOffset);
						pLinePen.setDashPattern(pSV.mDash.getBuffer());
						pLinePen.setLineWidth(dw);

						pParallelPen.setDashOffset(pSV.mDashOffset);
						pParallelPen.setDashPattern(pSV.mDash.getBuffer());
						pParallelPen.setLineWidth(dw);
					}
					else if (eState == WarSym.StateCode.Anticipated){
						dw = CwsUtil.getValidDashLineWidth(pGrpx, lw);
						CwsUtil.getStateDashPattern(dw, rStateDash);
						pLinePen.setDashPattern(rStateDash);
						pLinePen.setLineWidth(dw);

						pParallelPen.setDashPattern(rStateDash);
						pParallelPen.setLineWidth(dw);
					}

					// The line type may be null when no VTL or VTR label was given;
					// CwsUtil.drawLineType receives it as is.
					if (mVL){
						CwsUtil.drawLineType(pGrpx, pLinePen, ss, mVTL, pBuf[2], pBuf[3], pView.mBufZigZag);
					}
					if (mVR){
						CwsUtil.drawLineType(pGrpx, pLinePen, ss, mVTR, pBuf[1], pBuf[0], pView.mBufZigZag);
					}

					if (mTL || mTR){
						pLinePen.apply(pGrpx);
					}
					if (mTL){
						pGrpx.drawLine(pBuf[6].x, pBuf[6].y, pBuf[7].x, pBuf[7].y);
					}
					if (mTR){
						pGrpx.drawLine(pBuf[4].x, pBuf[4].y, pBuf[5].x, pBuf[5].y);
					}

					// Segment i gets its start cap from ATR entry i and its end cap from ATL entry
					// i. Each segment runs from its right end to its left end, so ATR caps sit on
					// the right side. With two ATR entries and mPN=3, the third segment has no
					// start cap.
					inxBuf = 11;
					inxCap = 0;
					inxPN = 0;
					while (inxPN < mPN){
						if (mCapATRs != null && inxCap < mCapATRs.length){
							pParallelPen.setCustomStartCap(mCapATRs[inxCap]);
						}
						else{
							pParallelPen.setCustomStartCap(null);
						}
						if (mCapATLs != null && inxCap < mCapATLs.length){
							pParallelPen.setCustomEndCap(mCapATLs[inxCap]);
						}
						else{
							pParallelPen.setCustomEndCap(null);
						}
						pParallelPen.apply(pGrpx);
						pGrpx.drawLine(pBuf[inxBuf].x, pBuf[inxBuf].y, pBuf[inxBuf + 1].x, pBuf[inxBuf + 1].y);
						++inxPN;
						inxBuf += 2;
						++inxCap;
					}
				}
			}
		}// end for
		// The clip must be cleared before the labels are drawn, or the labels would be clipped
		// away.
		pGrpx.setClip(null, false);

		if (labelColor != null && labelColor.getValue() != 0){
			// Labels are outlined with the view's widest line width.
			GDI.Pen labelPen = new GDI.Pen(labelColor, lws * pView.getMaxLineWidth(false));
			GDI.Color bgColor = new GDI.Color(pView.mColorset.getContextTextBgColor(pView.mDrawMode));
			GDI.Brush.Solid txtBrush = new GDI.Brush.Solid(pView.mColorset.getContextTextColor(pView.mDrawMode));
			if (mLL != null && pView.mLL != null){
				if (pView.mLL.mShow){
					pView.mLL.drawLabel(pView, pGrpx, labelPen, txtBrush, bgColor, pBuf[10], 0.0f, false);
				}
			}
			if (mLC != null && pView.mLC != null){
				if (pView.mLC.mShow){
					pView.mLC.drawLabel(pView, pGrpx, labelPen, txtBrush, bgColor, pBuf[9], 0.0f, false);
				}
			}
			if (mLR != null && pView.mLR != null){
				if (pView.mLR.mShow){
					pView.mLR.drawLabel(pView, pGrpx, labelPen, txtBrush, bgColor, pBuf[8], 0.0f, false);
				}
			}
		}
	}

	@Override
	public boolean createSymbolView(IWarSymView.Return ppNewObj)
	{
		// Creates a view bound to this implementation; always reports success.
		CwsSymViewParallelA pView = new CwsSymViewParallelA(this);
		IWarSymView pNewObj = pView;
		ppNewObj.value = pNewObj;
		return true;
	}

	@Override
	public boolean getBoundingRect(IWarSymView piView, GDI.Grpx pGrpx, Geometry.Point[] pPoints, double mpw, Geometry.Rect pRet)
	{
		// The rectangle is zeroed first, so every failure path leaves it empty.
		pRet.x = pRet.y  = pRet.width = pRet.height = 0;
		if (pPoints == null){
			return false;
		}

		int count = pPoints.length;
		if (count != 3){
			return false;
		}

		CwsSymViewParallelA pView;
		try{
			pView = (CwsSymViewParallelA)piView;
		}
		catch(ClassCastException e){
			return false;
		}

		Geometry.Point[] pBuf = makePoints(pView, pPoints);
		int l, r, t, b, inx;
		l = r = pBuf[0].x;
		t = b = pBuf[0].y;

		// Only points 0–7, the side lines and ticks, set the base rectangle.
		for (inx = 1; inx < 8; ++inx){
			if (pBuf[inx].x < l){
				l = pBuf[inx].x;
			}
			if (pBuf[inx].x > r){
				r = pBuf[inx].x;
			}
			if (pBuf[inx].y < t){
				t = pBuf[inx].y;
			}
			if (pBuf[inx].y > b){
				b = pBuf[inx].y;
			}
		}
		pRet.x = l;
		pRet.y = t;
		pRet.width  = r - l;
		pRet.height = b - t;

		CustomLineCap.Info[] pCapL, pCapR;
		int countCapL, countCapR;
		float inf, rLineWidth;

		pCapL = mATLs.getBuffer();
		countCapL = pCapL.length;
		pCapR = mATRs.getBuffer();
		countCapR = pCapR.length;

		// Inflates by the largest length or width among the first and last caps of each list,
		// times 1.414. A 10×6 cap gives 14.14 on every side.
		inf = 0.0f;
		if (countCapL > 0 && pCapL[0].mType != CustomLineCap.Type.None){
			inf = Math.max(pCapL[0].mLength, pCapL[0].mWidth);
		}
		if (countCapL > 1 && pCapL[countCapL - 1].mType != CustomLineCap.Type.None){
			inf = Math.max(inf, Math.max(pCapL[countCapL - 1].mLength, pCapL[countCapL - 1].mWidth));
		}
		if (countCapR > 0 && pCapR[0].mType != CustomLineCap.Type.None){
			inf = Math.max(inf, Math.max(pCapR[0].mLength, pCapR[0].mWidth));
		}
		if (countCapR > 1 && pCapR[countCapR - 1].mType != CustomLineCap.Type.None){
			inf = Math.max(inf, Math.max(pCapR[countCapR - 1].mLength, pCapR[countCapR - 1].mWidth));
		}
		inf *= 1.414f;
		pRet.inflate(inf, inf);

		// Each shown label's bounds are merged in, using the same anchors as draw.
		GDI.Color labelColor = getLabelColor(pView.mColorset, pView.mDrawMode, 0, null);
		if (labelColor != null && labelColor.getValue() != 0){
			Geometry.Rect lbBound = new Geometry.Rect();
			if (mLL != null && pView.mLL != null){
				if (pView.mLL.mShow){
					pView.mLL.getBoundingRect(pView, pGrpx, pBuf[10], 0.0f, false, lbBound);
					if (!lbBound.isEmpty()){
						Geometry.Rect.union(pRet, pRet, lbBound);
					}
				}
			}
			if (mLC != null && pView.mLC != null){
				if (pView.mLC.mShow){
					pView.mLC.getBoundingRect(pView, pGrpx, pBuf[9], 0.0f, false, lbBound);
					if (!lbBound.isEmpty()){
						Geometry.Rect.union(pRet, pRet, lbBound);
					}
				}
			}
			if (mLR != null && pView.mLR != null){
				if (pView.mLR.mShow){
					pView.mLR.getBoundingRect(pView, pGrpx, pBuf[8], 0.0f, false, lbBound);
					if (!lbBound.isEmpty()){
						Geometry.Rect.union(pRet, pRet, lbBound);
					}
				}
			}
		}

		// Adds the widest line width so stroke thickness is included.
		rLineWidth = pView.getWorldSymbolSize() * pView.mLineWidthScale * pView.getMaxLineWidth(true);
		pRet.inflate(rLineWidth, rLineWidth);

		// Succeeds when either dimension is positive, so a zero-width vertical figure still
		// counts.
		if (pRet.width > 0 || pRet.height > 0){
			return true;
		}
		else{
			return false;
		}
	}

	@Override
	public void simpleDraw(IWarSymView piView, GDI.Grpx pGrpx, Geometry.Point[] pt, double mpw, GDI.Color xorColor)
	{
		if (piView == null || pGrpx == null || pt == null || pt.length != 3){
			return;
		}
		CwsSymViewParallelA pView;
		try{
			pView = (CwsSymViewParallelA)piView;
		}
		catch(ClassCastException e){
			return;
		}

		GDI.Pen pen;
		int inxBuf, inxPN;
		float ss, lws, lw;

		ss = pView.getWorldSymbolSize();
		lws = ss * pView.mLineWidthScale;
		lw = lws * pView.getMaxLineWidth(false);

		Geometry.Point[] pBuf = makePoints(pView, pt);

		pen = new GDI.Pen(new GDI.Color(0, 0, 0, 0), 0.8f * lw);
		pen.setXOR(xorColor);
		pen.apply(pGrpx);
		if (mVL){
			pGrpx.drawLine(pBuf[2].x, pBuf[2].y, pBuf[3].x, pBuf[3].y);
		}
		if (mVR){
			pGrpx.drawLine(pBuf[1].x, pBuf[1].y, pBuf[0].x, pBuf[0].y);
		}
		if (mTL){
			pGrpx.drawLine(pBuf[6].x, pBuf[6].y, pBuf[7].x, pBuf[7].y);
		}
		if (mTR){
			pGrpx.drawLine(pBuf[4].x, pBuf[4].y + 0.5f, pBuf[5].x, pBuf[5].y);
		}

		inxBuf = 11;
		inxPN = 0;
		while (inxPN < mPN){
			pGrpx.drawLine(pBuf[inxBuf].x, pBuf[inxBuf].y, pBuf[inxBuf + 1].x, pBuf[inxBuf + 1].y);
			++inxPN;
			inxBuf += 2;
		}
	}

	@Override
	public boolean addLabel(CwsLabel pLabel, boolean bReload)
	{
		boolean bRet = false;
		int count, inx;

		if (Safe.equals(pLabel.mName, "LL")){
			// On reload, copying into the existing label keeps any held references to it valid.
			if( bReload && mLL != null ){
				mLL.copy(pLabel);
			}
			else{
				mLL = pLabel;
				bRet = true;
			}
			// Fills in middle-centre placement where the label left it at default, and marks the
			// label as one that clips the lines.
			mLL.replaceDefaults(WarSym.LabelAttach.MiddleCenter, GDI.TextAlign.Center, GDI.TextAlign.Center);
			mLL.mClip = true;
		}
		else if (Safe.equals(pLabel.mName, "LC")){
			if( bReload && mLC != null ){
				mLC.copy(pLabel);
			}
			else{
				mLC = pLabel;
				bRet = true;
			}
			mLC.replaceDefaults(WarSym.LabelAttach.MiddleCenter, GDI.TextAlign.Center, GDI.TextAlign.Center);
			mLC.mClip = true;
		}
		else if (Safe.equals(pLabel.mName, "LR")){
			if( bReload && mLR != null ){
				mLR.copy(pLabel);
			}
			else{
				mLR = pLabel;
				bRet = true;
			}
			mLR.replaceDefaults(WarSym.LabelAttach.MiddleCenter, GDI.TextAlign.Center, GDI.TextAlign.Center);
			mLR.mClip = true;
		}
		else if (Safe.equals(pLabel.mName, "ATL")){
			// Parses the cap list, then builds one cap per entry; entries of type None stay null.
			// An empty list nulls the whole array.
			CwsUtil.safeMultiLineCapType(pLabel.mText, mATLs);
			count = mATLs.size();
			if( count > 0 ){
				mCapATLs = new CustomLineCap[count];
				for( inx = 0; inx < count; ++inx ){
					if( mATLs.get(inx).mType != CustomLineCap.Type.None ){
						mCapATLs[inx] = new CustomLineCap(mATLs.get(inx));
					}
					else{
						mCapATLs[inx] = null;
					}
				}
			}
			else{
				mCapATLs = null;
			}
		}
		else if (Safe.equals(pLabel.mName, "ATR")){
			CwsUtil.safeMultiLineCapType(pLabel.mText, mATRs);
			count = mATRs.size();
			if( count > 0 ){
				mCapATRs = new CustomLineCap[count];
				for( inx = 0; inx < count; ++inx ){
					if( mATRs.get(inx).mType != CustomLineCap.Type.None ){
						mCapATRs[inx] = new CustomLineCap(mATRs.get(inx));
					}
					else{
						mCapATRs[inx] = null;
					}
				}
			}
			else{
				mCapATRs = null;
			}
		}
		else if (Safe.equals(pLabel.mName, "REV")){
			// Only "1" or "true" in any case sets the flag; any other text clears it.
			if( Safe.equals(pLabel.mText, "1") || Safe.compareToIgnoreCase(pLabel.mText, "true") == 0 ) mREV = true;
			else mREV = false;
		}
		else if (Safe.equals(pLabel.mName, "PN")){
			// Unparsable text falls back to one segment; parsed values are stored as given.
			try{
			    mPN = Integer.parseInt(pLabel.mText);
			}
			catch (NumberFormatException e){
				e.printStackTrace();
				mPN = 1;
			}
		}
		else if (Safe.equals(pLabel.mName, "PM")){
			try{
			    mPM = Float.parseFloat(pLabel.mText);
			}
			catch (NumberFormatException e){
				e.printStackTrace();
				mPM = 0.0f;
			}
		}
		else if (Safe.equals(pLabel.mName, "VL")){
			if( Safe.equals(pLabel.mText, "1") || Safe.compareToIgnoreCase(pLabel.mText, "true") == 0 ) mVL = true;
			else mVL = false;
		}
		else if (Safe.equals(pLabel.mName, "VR")){
			if( Safe.equals(pLabel.mText, "1") || Safe.compareToIgnoreCase(pLabel.mText, "true") == 0 ) mVR = true;
			else mVR = false;
		}
		else if (Safe.equals(pLabel.mName, "VAL")){
			try{
			    mVAL = Float.parseFloat(pLabel.mText);
			}
			catch (NumberFormatException e){
				e.printStackTrace();
				mVAL = 0.0f;
			}
			// The clamp bounds the tangents used in makePoints to at most 1.
			if( mVAL <= -45.0f ) mVAL = -45.0f;
			else if( mVAL >= 45.0f ) mVAL = 45.0f;
		}
		else if (Safe.equals(pLabel.mName, "VAR")){
			try{
				mVAR = Float.parseFloat(pLabel.mText);
			}
			catch (NumberFormatException e){
				e.printStackTrace();
				mVAR = 0.0f;
			}
			if( mVAR <= -45.0f ) mVAR = -45.0f;
			else if( mVAR >= 45.0f ) mVAR = 45.0f;
		}
		else if (Safe.equals(pLabel.mName, "VTL")){
			mVTL = CwsUtil.safeLineType(pLabel.mText);
		}
		else if (Safe.equals(pLabel.mName, "VTR")){
			mVTR = CwsUtil.safeLineType(pLabel.mText);
		}
		else if (Safe.equals(pLabel.mName, "TL")){
			if( Safe.equals(pLabel.mText, "1") || Safe.compareToIgnoreCase(pLabel.mText, "true") == 0 ) mTL = true;
			else mTL = false;
		}
		else if (Safe.equals(pLabel.mName, "TLL")){
			try{
			    mTLL = Float.parseFloat(pLabel.mText);
			}
			catch (NumberFormatException e){
				e.printStackTrace();
				mTLL = 0.2f;
			}
		}
		else if (Safe.equals(pLabel.mName, "TLP")){
			try{
			    mTLP = Float.parseFloat(pLabel.mText);
			}
			catch (NumberFormatException e){
				e.printStackTrace();
				mTLP = 0.2f;
			}
		}
		else if (Safe.equals(pLabel.mName, "TR")){
			if( Safe.equals(pLabel.mText, "1") || Safe.compareToIgnoreCase(pLabel.mText, "true") == 0 ) mTR = true;
			else mTR = false;
		}
		else if (Safe.equals(pLabel.mName, "TRL")){
			try{
			    mTRL = Float.parseFloat(pLabel.mText);
			}
			catch (NumberFormatException e){
				e.printStackTrace();
				mTRL = 0.2f;
			}
		}
		else if (Safe.equals(pLabel.mName, "TRP")){
			try{
			    mTRP = Float.parseFloat(pLabel.mText);
			}
			catch (NumberFormatException e){
				e.printStackTrace();
				mTRP = 0.2f;
			}
		}
		return bRet;
	}

	@Override
	public boolean hasFillColor()
	{
		return false;
	}

	@Override
	public JALSAVIA.HitStatus hitTest(IWarSymView piView, GDI.Grpx pGrpx, int nFlags, Geometry.Point testDP, Geometry.Point[] pPointsDP,
			boolean bSelected, boolean bSingle, int devGravity, double mpw, JALSAVIA.HitResult pRes)
	{
		CwsSymViewParallelA pView;
		JALSAVIA.HitStatus eRet;
		Geometry.Rect bound = new Geometry.Rect();
		boolean res;
		Geometry.Point[] pBuf;
		Geometry.PointF[] pPts2;
		int inxBuf, inxPN;

		if (pPointsDP == null || pPointsDP.length != 3){
			return JALSAVIA.HitStatus.None;
		}

		try{
			pView = (CwsSymViewParallelA)piView;
		}
		catch(ClassCastException e){
			e.printStackTrace();
			return JALSAVIA.HitStatus.None;
		}

		eRet = hitTestPoints(pView, nFlags, testDP, pPointsDP, devGravity, pRes);
		if( eRet != JALSAVIA.HitStatus.None ) return eRet;

		res = getBoundingRect(piView, pGrpx, pPointsDP, mpw, bound);
		if( !res ) return JALSAVIA.HitStatus.None;
		if( !bound.contains(testDP) ) return JALSAVIA.HitStatus.None;

		pBuf = makePoints(pView, pPointsDP);

		// One two-point array is reused for every line tested.
		pPts2 = Geometry.PointF.alloc(2);

		eRet = JALSAVIA.HitStatus.None;
		if( mVL && eRet == JALSAVIA.HitStatus.None ){
			pPts2[0].copy(pBuf[2]);
			pPts2[1].copy(pBuf[3]);
			eRet = hitTestPolyline(pView, pGrpx, nFlags, testDP, pPts2, bSelected, bSingle, true, false, false, devGravity, pRes);
		}
		if( mVR && eRet == JALSAVIA.HitStatus.None ){
			pPts2[0].copy(pBuf[0]);
			pPts2[1].copy(pBuf[1]);
			eRet = hitTestPolyline(pView, pGrpx, nFlags, testDP, pPts2, bSelected, bSingle, true, false, false, devGravity, pRes);
		}
		if( mTL && eRet == JALSAVIA.HitStatus.None ){
			pPts2[0].copy(pBuf[6]);
			pPts2[1].copy(pBuf[7]);
			eRet = hitTestPolyline(pView, pGrpx, nFlags, testDP, pPts2, bSelected, bSingle, true, false, false, devGravity, pRes);
		}
		if( mTR && eRet == JALSAVIA.HitStatus.None ){
			pPts2[0].copy(pBuf[4]);
			pPts2[1].copy(pBuf[5]);
			eRet = hitTestPolyline(pView, pGrpx, nFlags, testDP, pPts2, bSelected, bSingle, true, false, false, devGravity, pRes);
		}
		inxBuf = 11;
		inxPN = 0;
		while( eRet == JALSAVIA.HitStatus.None && inxPN < mPN ){
			pPts2[0].copy(pBuf[inxBuf]);
			pPts2[1].copy(pBuf[inxBuf + 1]);
			eRet = hitTestPolyline(pView, pGrpx, nFlags, testDP, pPts2, bSelected, bSingle, true, false, false, devGravity, pRes);
			++inxPN;
			inxBuf += 2;
		}
		// Any line hit is reported as Line, whatever status hitTestPolyline returned.
		if( eRet != JALSAVIA.HitStatus.None ){
			pRes.mStatus = JALSAVIA.HitStatus.Line;

			return JALSAVIA.HitStatus.Line;
		}

		return JALSAVIA.HitStatus.None;
	}
}
