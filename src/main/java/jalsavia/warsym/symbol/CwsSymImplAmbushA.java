/*
 * Draws, measures and hit-tests a three-anchor symbol. The symbol is an arc, a row of short hair
 * strokes on that arc, and an arrow line from the first anchor to the arc, with an optional label
 * at the arrow's midpoint. makePoints turns the anchors into a point buffer held by the view, and
 * draw, simpleDraw, getBoundingRect and hitTest read the geometry from fixed slots of that buffer.
 * Shape parameters arrive through addLabel as named text values, and resetContents restores their
 * defaults. The methods that take a view and points return early, or report no result, unless the
 * view is a CwsSymViewAmbushA and there are exactly three points.
 */
package jalsavia.warsym.symbol;

import jalsavia.framework.common.BasicReturn;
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

public class CwsSymImplAmbushA extends CwsSymImplTG {
	/**
	 * Label named LB; while it is null or hidden, no label clip, bound or text is produced.
	 */
	public CwsLabel						mLB = null;
	
	/**
	 * Arrow cap put on the start of the arrow line at the first anchor; its length and width also
	 * widen the bounding rect.
	 */
	public CustomLineCap.Info			mAT	= new CustomLineCap.Info();
	/**
	 * Arc sweep in degrees, centred on the symbol axis and split evenly among the hairs.
	 */
	public float												mSA	= 120f;
	/**
	 * Hair length as a fraction of the arc radius, e.g. 0.40 of a radius of 57.7 gives about 23.1.
	 */
	public float												mHL	= 0.40f;
	/**
	 * Number of hair strokes; the point buffer holds two points per hair from slot 7 on.
	 */
	public int														mHC	= 6;

	public CwsSymImplAmbushA() {
		mAnchorCount = 3;
		mSymTypeName = "AmbushA";
		mAT.mType = CustomLineCap.Type.Arrow;
	}

	/**
	 * Builds the symbol in a local frame with the first anchor at the origin and the axis along
	 * negative x, then transforms it by rot and pt[0]. Returns the view's buffer, or null unless
	 * pt holds three points.
	 */
	Geometry.Point[] makePoints(CwsSymViewAmbushA pView, Geometry.Point[] pt) {
		if (pt==null || pt.length != 3)
			return null;

		BasicReturn.TypeDouble ox2 = new BasicReturn.TypeDouble(), oy2 = new BasicReturn.TypeDouble();
		// Derives a point (ox2, oy2) from the three anchors; pt[1] and this point bound the arc's
		// chord.
		CGeometricUtil.makeOrthoDivide(pt[0].x, pt[0].y, pt[1].x, pt[1].y, pt[2].x, pt[2].y, ox2, oy2);

		double rot;
		// When the derived point equals pt[1], the chord is empty, so the axis runs from that
		// point to pt[0]; otherwise the axis is perpendicular to the chord.
		if (pt[1].x == ox2.value	&& pt[1].y == oy2.value)
			rot = CGeometricUtil.angle(ox2.value, oy2.value, pt[0].x, pt[0].y, false, null);
		else
			rot = CGeometricUtil.angle(pt[1].x, pt[1].y, ox2.value, oy2.value, false, null) - 90.;
		// Adds full turns until a negative angle reaches 0..360; angles that are already
		// non-negative are left unchanged.
		for (; rot < 0.; rot += 360.);

		// r makes a chord of half-length ac subtend the sweep, d is the distance from the centre
		// to the chord, and L is the first anchor's distance from the chord line. Example: mSA
		// 120, ac 50 and L 100 give r = 50/sin 60 ≈ 57.74, d ≈ 28.87 and acx ≈ -128.87.
		double	sa2 = 0.5 * mSA,
						L = Math.abs(CGeometricUtil.pointLineDistance(pt[0].x, pt[0].y, pt[1].x, pt[1].y, ox2.value, oy2.value)),
						ac = 0.5 * CGeometricUtil.length(pt[1].x, pt[1].y, ox2.value, oy2.value),
						r = Math.abs(ac / CMathUtil.sin(sa2)),
						d = Math.abs(r * CMathUtil.cos(sa2)),

						acx = -(L + d), acy = 0., ia;

		float	H = (float)(r * mHL);

		Geometry.Point[]	pBuf = pView.mBufPts.setSize(7 + 2 * mHC);
		// 0-1: arrow line, 2: label anchor, 3: arc center, 4-6: arc rect origin, size and rotation, 7+: hair line pairs
		pBuf[0].x = 0;
		pBuf[0].y = 0;
		// The arrow ends where the arc crosses the axis, at the centre plus r: -(100 + 28.87 -
		// 57.74) ≈ -71 in the example above.
		pBuf[1].x = -(int)(L + d - r + 0.5);
		pBuf[1].y = 0;
		// The label anchor sits at the middle of the arrow line.
		pBuf[2].x = (int)(0.5f * (pBuf[0].x + pBuf[1].x) + 0.5);
		pBuf[2].y = 0;
		pBuf[3].x = (int)(acx + 0.5);
		pBuf[3].y = 0;
		// Slots 4-6 hold a rect and an angle rather than points, so they stay zero through the
		// transform and are filled afterwards.
		pBuf[4].x = pBuf[5].x = pBuf[6].x = 0;
		pBuf[4].y = pBuf[5].y = pBuf[6].y = 0;

		int inxBuf = 7;
		// Hairs sit at the centres of mHC equal slices of the sweep: 120 degrees and 6 hairs give
		// 20-degree steps from -50 to 50.
		double	da = mSA / mHC;
		ia = -0.5 * (mSA - da);
		for (int inx = 0; inx < mHC; inx++) {
			pBuf[inxBuf].x = (int)(acx + r * CMathUtil.cos(ia) + 0.5);
			pBuf[inxBuf].y = (int)(acy + r * CMathUtil.sin(ia) + 0.5);
			inxBuf++;
			// Each hair runs H further along negative x from its point on the arc, so every hair
			// is parallel to the axis.
			pBuf[inxBuf].x = (int)(pBuf[inxBuf - 1].x - H + 0.5);
			pBuf[inxBuf].y = pBuf[inxBuf - 1].y;
			inxBuf++;

			ia += da;
		}

		Geometry.Transform mx = new Geometry.Transform();
		mx.translate(pt[0].x, pt[0].y);
		mx.rotate(rot);
		// Transforms every filled slot in place, including the zeroed slots 4-6, which are
		// overwritten below.
		mx.transform(pBuf, 0, pBuf, 0, inxBuf);

		// The arc rect is the square of side 2r around the transformed centre, and slot 6.x keeps
		// rot rounded to whole degrees for the start angle.
		pBuf[4].x = (int)(pBuf[3].x - r + 0.5);
		pBuf[4].y = (int)(pBuf[3].y - r + 0.5);
		pBuf[5].x = pBuf[5].y = (int)(2. * r + 0.5);
		pBuf[6].x = (int)(rot + 0.5);

		return pBuf;
	}

	@Override
	public void resetContents() {
		mLB = null;
		mAT.mType = CustomLineCap.Type.Arrow;
		mSA	= 120f;
		mHL	= 0.40f;
		mHC	= 6;
	}

	@Override
	public void draw(IWarSymView piView, GDI.Grpx pGrpx, Geometry.Point[] pt, double mpw) {
		if (piView == null || pGrpx == null || pt == null || pt.length != 3)
			return;

		CwsSymViewAmbushA pView;

		try {
			pView = (CwsSymViewAmbushA)piView;
		} catch (ClassCastException e) {
			return;
		}

		int countSH = mShapes.size(), countSV = pView.mShViews.size();
		if (countSH <= 0)
			return;
		if (countSH != countSV)
			return;

		GDI.Color.Return clrRet = new GDI.Color.Return();
		GDI.Color labelColor = null;

		Geometry.Point[]	pBuf = makePoints(pView, pt);

		CwsSymImplTGshape		pSH;
		CwsSymImplTGshapeView	pSV;

		WarSym.StateCode		eState = pView.getStatus();

		GDI.Path	phRgn;
		int				inxSH, inxHair, inxBuf;
		GDI.Color	clr;
		float				ss, lws, lw, dw, rStateDash[] = { 3f, 3f };

		phRgn = null;
		// If a shown label has a non-zero colour, its region at the arrow midpoint becomes the
		// clip for the line strokes; the clip is cleared after the shape loop.
		if (mLB != null && pView.mLB != null && pView.mLB.mShow) {
			labelColor = getLabelColor(pView.mColorset, pView.mDrawMode, 0, null);
			if (labelColor != null && labelColor.getValue() != 0) {
				phRgn = new GDI.Path();
				pView.mLB.makeLabelRegionPath(pView, pGrpx, phRgn, pBuf[2], 0., false);
				pGrpx.setClip(phRgn, true);
			}
		}

		ss = pView.getWorldSymbolSize();
		// Line width is world symbol size times the view's line-width scale, then times each
		// shape's own width.
		lws = ss * pView.mLineWidthScale;

		for (inxSH = 0; inxSH < countSH; inxSH++) {
			pSH = mShapes.get(inxSH);
			if (!pSH.mUse)
				continue;
			pSV = pView.mShViews.get(inxSH);

			if (pSH.getLineColor(pView.mColorset, pView.mDrawMode, clrRet)) {
				clr = clrRet.value;

				lw = lws * pSV.mLineWidth;
				GDI.Pen	pen = new GDI.Pen(clr, lw);

				// A shape's own dash pattern takes precedence; the Anticipated state dash applies
				// only when the shape has none.
				if (pSV.mDash.size() > 0) {
					dw = CwsUtil.getValidDashLineWidth(pGrpx, lw);

					pSV.recalcDashPattern(pGrpx, dw, pSH);
					pen.setDashOffset(pSV.mDashOffset);
					pen.setDashPattern(pSV.mDash.getBuffer());
					pen.setLineWidth(dw);
				}
				else if (eState == WarSym.StateCode.Anticipated) {
					dw = CwsUtil.getValidDashLineWidth(pGrpx, lw);

					CwsUtil.getStateDashPattern(dw, rStateDash);
					pen.setDashPattern(rStateDash);
					pen.setLineWidth(dw);
				}

				pen.apply(pGrpx);
				// The arc starts half the sweep before the axis angle, so a 120-degree sweep
				// around an axis at 30 runs from -30 to 90.
				pGrpx.drawArc(pBuf[4].x, pBuf[4].y, pBuf[5].x, pBuf[5].y,
					(int)(pBuf[6].x - 0.5f * mSA + 0.5f), (int)(mSA + 0.5f));

				inxBuf = 7;
				for (inxHair = 0; inxHair < mHC; inxHair++) {
					pGrpx.drawLine(pBuf[inxBuf].x, pBuf[inxBuf].y, pBuf[inxBuf + 1].x, pBuf[inxBuf + 1].y);
					inxBuf += 2;
				}

				// The cap is attached only after the arc and hairs are stroked, so only the arrow
				// line gets it, at its start on pt[0].
				CustomLineCap	lineCap = new CustomLineCap(mAT);
				pen.setCustomStartCap(lineCap);
				pen.apply(pGrpx);
				pGrpx.drawLine(pBuf[0].x, pBuf[0].y, pBuf[1].x, pBuf[1].y);
			}
		}
		pGrpx.setClip(null, false);

		// The label is drawn after the clip is released, under the same visibility and colour test
		// that set the clip.
		if (mLB != null && pView.mLB != null && pView.mLB.mShow
			&& labelColor != null && labelColor.getValue() != 0) {

			GDI.Color		bgColor = new GDI.Color(pView.mColorset.getContextTextBgColor(pView.mDrawMode));
			GDI.Pen		labelPen = new GDI.Pen(labelColor, pView.getMinLineWidth());
			GDI.Brush.Solid	txtBrush = new GDI.Brush.Solid(pView.mColorset.getContextTextColor(pView.mDrawMode));

			pView.mLB.drawLabel(pView, pGrpx, labelPen, txtBrush, bgColor, pBuf[2], 0.0, false);
		}
	}

	@Override
	public boolean createSymbolView(IWarSymView.Return ppNewObj) {
		CwsSymViewAmbushA pView = new CwsSymViewAmbushA(this);

		IWarSymView pNewObj = pView;
		ppNewObj.value = pNewObj;

		return true;
	}

	@Override
	public boolean getBoundingRect(IWarSymView piView, GDI.Grpx pGrpx,
		Geometry.Point[] pPoints,	double mpw, Geometry.Rect pRet) {

		// pRet is zeroed first so that every early failure leaves an empty rect.
		pRet.x = 0;
		pRet.y = 0;
		pRet.width = 0;
		pRet.height = 0;

		if (pPoints==null || pPoints.length != 3)
			return false;

		CwsSymViewAmbushA	pView;

		try {
			pView = (CwsSymViewAmbushA)piView;
		} catch (ClassCastException e) {
			return false;
		}

		Geometry.Point[]	pBuf = makePoints(pView, pPoints);

		int			inxBuf, inxHair, countHair;
		float		inf, rLineWidth, l, t, r, b;
		Geometry.Point[]	pp = pBuf;
		// The box starts from the arrow line's two ends and grows over all 2*mHC hair endpoints
		// from slot 7.
		l = r = pp[0].x; t = b = pp[0].y;

		if (pp[1].x < l)
			l = pp[1].x;
		if (pp[1].x > r)
			r = pp[1].x;
		if (pp[1].y < t)
			t = pp[1].y;
		if (pp[1].y > b)
			b = pp[1].y;

		inxBuf = 7;
		countHair = 2 * mHC;
		for (inxHair = 0; inxHair < countHair; inxHair++) {
			if (pp[inxBuf].x < l)
				l = pp[inxBuf].x;
			if (pp[inxBuf].x > r)
				r = pp[inxBuf].x;
			if (pp[inxBuf].y < t)
				t = pp[inxBuf].y;
			if (pp[inxBuf].y > b)
				b = pp[inxBuf].y;

			inxBuf++;
		}

		Geometry.RectF arcRect = new Geometry.RectF();
		arcRect.x = pp[4].x;
		arcRect.y = pp[4].y;
		arcRect.width = pp[5].x;
		arcRect.height = pp[5].y;

		GDI.Path	linePath = new GDI.Path();

		// The arc's extent comes from an arc path, not the full circle rect, since the arc covers
		// only mSA degrees of that circle.
		CwsUtil.makeArcPath(arcRect, pp[6].x - 0.5f * mSA, mSA, WarSym.ArcType.Arc, WarSym.ArcType.Arc, linePath, null);
		linePath.getBounds(arcRect);

		pRet.x		= (int)(Math.min(l, arcRect.x) + 0.5f);
		pRet.y		= (int)(Math.min(t, arcRect.y) + 0.5f);
		pRet.width	= (int)(Math.max(r, arcRect.x + arcRect.width) - pRet.x + 0.5f);
		pRet.height= (int)(Math.max(b, arcRect.y + arcRect.height) - pRet.y + 0.5f);

		if (mAT.mType != CustomLineCap.Type.None) {
			// A margin of 1.414 times the larger cap dimension covers an arrow head turned to any
			// angle.
			inf = 1.414f * Math.max(mAT.mLength, mAT.mWidth);
			pRet.inflate(inf, inf);
		}

		if (mLB != null && pView.mLB != null && pView.mLB.mShow) {
			GDI.Color labelColor = getLabelColor(pView.mColorset, pView.mDrawMode, 0, null);

			if (labelColor != null && labelColor.getValue() != 0) {
				Geometry.Rect	lbBound = new Geometry.Rect();
				pView.mLB.getBoundingRect(pView, pGrpx, pBuf[2], 0., false, lbBound);

				if (!lbBound.isEmpty())
					Geometry.Rect.union(pRet, pRet, lbBound);
			}
		}

		// A final margin of the widest line width keeps strokes on the edge inside the rect.
		rLineWidth = pView.getWorldSymbolSize() * pView.mLineWidthScale * pView.getMaxLineWidth(true);
		pRet.inflate(rLineWidth, rLineWidth);

		return (pRet.width > 0 || pRet.height > 0);
	}

	@Override
	public void simpleDraw(IWarSymView piView, GDI.Grpx pGrpx, Geometry.Point[] pt, double mpw, GDI.Color xorColor) {
		if (piView == null || pGrpx == null || pt == null || pt.length != 3)
			return;

		CwsSymViewAmbushA pView;

		try {
			pView = (CwsSymViewAmbushA)piView;
		} catch (ClassCastException e) {
			return;
		}

		makePoints(pView, pt);

		// Reads back the view buffer that makePoints just filled.
		Geometry.Point[]	pBuf = pView.mBufPts.getBuffer();
		Geometry.Rect		rc = new Geometry.Rect();

		rc.x = pBuf[4].x;
		rc.y = pBuf[4].y;
		rc.width = pBuf[5].x;
		rc.height = pBuf[5].y;
		rc.center();

		float		fAngle = pBuf[6].x - 0.5f * mSA;

		float	ss = pView.getWorldSymbolSize();
		float	lws = ss * pView.mLineWidthScale;
		float	lw = lws * pView.getMinLineWidth();

		GDI.Pen	pen = new GDI.Pen(new GDI.Color(0,0,0,0), lw * 0.8f);
		pen.setXOR(xorColor);
		pen.apply(pGrpx);

		pGrpx.drawArc(rc.x, rc.y, rc.width, rc.height, (int)(fAngle + 0.5f), (int)(mSA + 0.5f));

		pGrpx.drawLine(pBuf[0].x, pBuf[0].y, pBuf[1].x, pBuf[1].y);
	}

	@Override
	public boolean addLabel(CwsLabel pLabel, boolean bReload) {
		boolean	bRet = false;

		// Sets symbol data from a named label: LB is the text label, AT the arrow cap type, and
		// SA, HL and HC the sweep, hair length and hair count. Returns true only when a new LB
		// object is adopted; on reload the existing one is updated by copy and false is returned.
		if (Safe.equals(pLabel.mName, "LB")) {
			if (bReload && mLB != null) {
				mLB.copy(pLabel);
				bRet = false;
			}
			else {
				mLB = pLabel;
				bRet = true;
			}
			
			mLB.replaceDefaults(WarSym.LabelAttach.MiddleCenter, GDI.TextAlign.Center, GDI.TextAlign.Center);
			mLB.mClip = true;
		}
		else if (Safe.equals(pLabel.mName, "AT")) {
			CwsUtil.safeLineCapType(pLabel.mText, mAT);
		}
		else if (Safe.equals(pLabel.mName, "SA")) {
			// Empty SA text keeps the current sweep; text that fails to parse sets SA, HL or HC to
			// zero.
			if (!Safe.isEmpty(pLabel.mText)) {
				try {
					mSA = Float.parseFloat(pLabel.mText);
				} catch (NumberFormatException e) {
					e.printStackTrace();
					mSA = 0.0f;
				}
			}
		}
		else if (Safe.equals(pLabel.mName, "HL")) {
			try {
				mHL = Float.parseFloat(pLabel.mText);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				mHL = 0.0f;
			}
		}
		else if (Safe.equals(pLabel.mName, "HC")) {
			try {
				mHC = Integer.parseInt(pLabel.mText);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				mHC = 0;
			}
		}

		return bRet;
	}

	@Override
	public boolean hasFillColor() {
		return false;
	}

	@Override
	public JALSAVIA.HitStatus hitTest(IWarSymView piView, GDI.Grpx pGrpx, int nFlags,
		Geometry.Point testDP, Geometry.Point[] pPointsDP,
		boolean bSelected, boolean bSingle, int devGravity, double mpw, JALSAVIA.HitResult pRes) {

		if (pPointsDP == null || pPointsDP.length != 3)
			return JALSAVIA.HitStatus.None;

		CwsSymViewAmbushA pView;

		try {
			pView = (CwsSymViewAmbushA)piView;
		} catch (ClassCastException e) {
			e.printStackTrace();
			return JALSAVIA.HitStatus.None;
		}

		JALSAVIA.HitStatus	eRet = hitTestPoints(pView, nFlags, testDP, pPointsDP, devGravity, pRes);
		if (eRet != JALSAVIA.HitStatus.None)
			return eRet;

		Geometry.Rect bound = new Geometry.Rect();
		boolean res = getBoundingRect(piView, pGrpx, pPointsDP, mpw, bound);
		if(!res)
			return JALSAVIA.HitStatus.None;

		if (!bound.contains(testDP))
			return JALSAVIA.HitStatus.None;

		Geometry.Point[]	pBuf = makePoints(pView, pPointsDP);
		Geometry.PointF[]	pBufLine = Geometry.PointF.alloc(2);
		pBufLine[0].copy(pBuf[0]);
		pBufLine[1].copy(pBuf[1]);

		eRet = hitTestPolyline(pView, pGrpx, nFlags, testDP, pBufLine, bSelected, bSingle, true, false, false, devGravity, pRes);
		if (eRet != JALSAVIA.HitStatus.None) {
			pRes.mStatus = JALSAVIA.HitStatus.Line;
			return JALSAVIA.HitStatus.Line;
		}

		float	lw = (pView.getWorldSymbolSize() * pView.getMaxLineWidth(true)) * pView.getLineWidthScale();
		GDI.Path	linePath = new GDI.Path();
		Geometry.RectF arcRect = new Geometry.RectF();
		arcRect.x = (float)pBuf[4].x;
		arcRect.y = (float)pBuf[4].y;
		arcRect.width = (float)pBuf[5].x;
		arcRect.height = (float)pBuf[5].y;

		CwsUtil.makeArcPath(arcRect, pBuf[6].x - 0.5f * mSA, mSA, WarSym.ArcType.Arc, WarSym.ArcType.Arc,	linePath, null);
		// The arc tolerance is half the widest line width or the device gravity, whichever is
		// larger.
		int	lineGravity = Math.max((int)(0.5f * lw + 0.5), devGravity);

		if (linePath.isOutlineVisible(testDP.x, testDP.y, lineGravity)) {
			// Arc and hair hits report control index 0 with Line status; an arrow-line hit keeps
			// whatever index hitTestPolyline set.
			pRes.mCtrlInx = 0;
			pRes.mStatus = JALSAVIA.HitStatus.Line;
			eRet = pRes.mStatus;
		}
		if (eRet == JALSAVIA.HitStatus.None) {
			int	inxBuf = 7, inxHair;
			for (inxHair = 0; inxHair < mHC && eRet == JALSAVIA.HitStatus.None; inxHair++) {
				pBufLine[0].copy(pBuf[inxBuf]);
				pBufLine[1].copy(pBuf[inxBuf + 1]);

				eRet = hitTestPolyline(pView, pGrpx, nFlags, testDP, pBufLine, bSelected, bSingle, true, false, false, devGravity, pRes);
				if (eRet != JALSAVIA.HitStatus.None) {
					pRes.mCtrlInx = 0;
					pRes.mStatus = JALSAVIA.HitStatus.Line;
					eRet = JALSAVIA.HitStatus.Line;
				}
				inxBuf += 2;
			}
		}

		return eRet;
	}

}
