/*
 * Draws a two-anchor graphic as a circular arc closed by its chord. The sweep comes from an "SWA"
 * label and defaults to 180. Together with the two anchor points it gives a centre, radius and
 * start angle through CGeometricUtil.arc_TwoPoints_SweepAngle, which every drawing, bounding and
 * hit-test method recomputes the same way. The "LBL" label sits at the arc's midpoint, and "LBC"
 * sits halfway between that midpoint and the chord's midpoint. draw fills each shape, clips out
 * the label regions while stroking lines, then draws the labels. hitTest checks anchors first,
 * then the bounds from getBoundingRect, then the outline and fill from makeArcPath. Any view that
 * is not a CwsSymViewArcB makes these methods return early.
 */
package jalsavia.warsym.symbol;

import jalsavia.framework.common.BasicReturn;
import jalsavia.framework.common.GDI;
import jalsavia.framework.common.Geometry;
import jalsavia.framework.common.JALSAVIA;
import jalsavia.framework.common.Safe;
import jalsavia.framework.util.CGeometricUtil;
import jalsavia.warsym.common.CwsLabel;
import jalsavia.warsym.common.CwsSymImplTG;
import jalsavia.warsym.common.CwsSymImplTGshape;
import jalsavia.warsym.common.CwsSymImplTGshapeView;
import jalsavia.warsym.common.CwsSymView;
import jalsavia.warsym.common.CwsUtil;
import jalsavia.warsym.common.WarSym;
import jalsavia.warsym.inf.IWarSymView;

public class CwsSymImplArcB extends CwsSymImplTG
{
	/**
	 * Set by addLabel for the name "LBL". It is placed or drawn only when the view's own mLBL is
	 * also non-null and shown.
	 */
	public CwsLabel mLBL;
	/**
	 * Set by addLabel for the name "LBC", under the same view-side conditions as mLBL.
	 */
	public CwsLabel mLBC;
	/**
	 * Parsed from the "SWA" label text and used as the sweep passed to addArc and getPoint. Text
	 * that is not a number sets it to 0.0.
	 */
	public double mSWA;  // Sweep Angle

	public CwsSymImplArcB()
	{
		super();
		// Every method that takes a point array requires exactly two points and returns early or
		// fails otherwise.
		mAnchorCount = 2;
		mSymTypeName = "ArcB";

		mLBL = null;
		mLBC = null;
		mSWA = 180.0;
	}

	/**
	 * The LBC position averages the arc midpoint with the chord midpoint. For example, with arc
	 * ends (10,0) and (-10,0) and arc midpoint (0,10), the chord midpoint is (0,0) and LBC lands
	 * at (0,5).
	 */
	void drawLabels(CwsSymViewArcB pView, GDI.Grpx pGrpx, double cx, double cy, double R, double sa)
	{
		GDI.Color labelColor = getLabelColor(pView.mColorset, pView.mDrawMode, 0, null);
		// The same null-or-zero label colour test appears in makeLabelRegionPath and
		// getBoundingRect, so labels that are drawn, clipped and measured stay in step.
		if (labelColor == null || labelColor.getValue() == 0)
			return;

		float ss = pView.getWorldSymbolSize();
		GDI.Color bgColor = new GDI.Color(pView.mColorset.getContextTextBgColor(pView.mDrawMode));
		// The outline pen width is the world symbol size times the view's line width scale times
		// its largest line width.
		GDI.Pen pen = new GDI.Pen(labelColor, ss * pView.mLineWidthScale * pView.getMaxLineWidth(false));
		GDI.Brush.Solid txtBrush = new GDI.Brush.Solid(pView.mColorset.getContextTextColor(pView.mDrawMode));

		BasicReturn.TypeDouble xRet = new BasicReturn.TypeDouble();
		BasicReturn.TypeDouble yRet = new BasicReturn.TypeDouble();
		// The point at start angle plus half the sweep is the middle of the arc, where LBL is
		// anchored.
		CGeometricUtil.getPoint(cx, cy, R, sa + 0.5 * mSWA, xRet, yRet);
		double xa = xRet.value;
		double ya = yRet.value;

		Geometry.Point ptL = new Geometry.Point();
		if (mLBL != null && pView.mLBL != null && pView.mLBL.mShow) {
			// Adding 0.5 before the int cast rounds non-negative coordinates to the nearest
			// integer; negative values truncate toward zero instead.
			ptL.x = (int)(xa+0.5);
			ptL.y = (int)(ya+0.5);
			pView.mLBL.drawLabel(pView, pGrpx, pen, txtBrush, bgColor, ptL, 0.0, false);
		}
		if (mLBC != null && pView.mLBC != null && pView.mLBC.mShow) {
			CGeometricUtil.getPoint(cx, cy, R, sa, xRet, yRet);
			double x1 = xRet.value;
			double y1 = yRet.value;
			CGeometricUtil.getPoint(cx, cy, R, sa + mSWA, xRet, yRet);
			double x2 = xRet.value;
			double y2 = yRet.value;
			ptL.x = (int)( 0.5*(0.5*(x1+x2) + xa) + 0.5);
			ptL.y = (int)( 0.5*(0.5*(y1+y2) + ya) + 0.5);
			pView.mLBC.drawLabel(pView, pGrpx, pen, txtBrush, bgColor, ptL, 0.0, false);
		}
	}

	/**
	 * Appends the label regions to pRgnPath at exactly the positions drawLabels uses, so draw can
	 * clip its lines against them. Any change to placement must be made here, in drawLabels and in
	 * getBoundingRect together.
	 */
	void makeLabelRegionPath(CwsSymViewArcB pView, GDI.Grpx pGrpx,
	                         double cx, double cy, double R, double sa,
	                         GDI.Path pRgnPath)
	{
		GDI.Color labelColor = getLabelColor(pView.mColorset, pView.mDrawMode, 0, null);
		if (labelColor == null || labelColor.getValue() == 0)
			return;

		BasicReturn.TypeDouble xRet = new BasicReturn.TypeDouble();
		BasicReturn.TypeDouble yRet = new BasicReturn.TypeDouble();
		CGeometricUtil.getPoint(cx, cy, R, sa + 0.5 * mSWA, xRet, yRet);
		double xa = xRet.value;
		double ya = yRet.value;

		Geometry.Point ptL = new Geometry.Point();
		if (mLBL != null && pView.mLBL != null && pView.mLBL.mShow) {
			ptL.x = (int)(xa+0.5);
			ptL.y = (int)(ya+0.5);
			pView.mLBL.makeLabelRegionPath(pView, pGrpx, pRgnPath, ptL, 0.0, false);
		}
		if (mLBC != null && pView.mLBC != null && pView.mLBC.mShow) {
			CGeometricUtil.getPoint(cx, cy, R, sa, xRet, yRet);
			double x1 = xRet.value;
			double y1 = yRet.value;
			CGeometricUtil.getPoint(cx, cy, R, sa + mSWA, xRet, yRet);
			double x2 = xRet.value;
			double y2 = yRet.value;
			ptL.x = (int)( 0.5*(0.5*(x1+x2) + xa) + 0.5);
			ptL.y = (int)( 0.5*(0.5*(y1+y2) + ya) + 0.5);
			pView.mLBC.makeLabelRegionPath(pView, pGrpx, pRgnPath, ptL, 0.0, false);
		}
	}

	/**
	 * Resets both output paths before validating, so a caller that ignores the result still sees
	 * empty paths on failure. Either path may be null.
	 */
	boolean makeArcPath(CwsSymView pView, Geometry.Point[] pPoints, GDI.Path linePath, GDI.Path fillPath)
	{
		if (linePath != null)
			linePath.reset();
		if (fillPath != null)
			fillPath.reset();
		if (pPoints == null || pPoints.length != 2)
			return false;

		BasicReturn.TypeDouble cxRet = new BasicReturn.TypeDouble();
		BasicReturn.TypeDouble cyRet = new BasicReturn.TypeDouble();
		BasicReturn.TypeDouble rRet = new BasicReturn.TypeDouble();
		BasicReturn.TypeDouble saRet = new BasicReturn.TypeDouble();
		CGeometricUtil.arc_TwoPoints_SweepAngle(pPoints[0].x, pPoints[0].y, pPoints[1].x, pPoints[1].y, mSWA,
		                                        cxRet, cyRet, rRet, saRet);
		double cx = cxRet.value;
		double cy = cyRet.value;
		double R = rRet.value;
		double sa = saRet.value;

		// A zero radius together with a zero start angle is taken to mean no arc could be built
		// from the points and sweep.
		if (R == 0.0 && sa == 0.0)
			return false;

		////// Define the Arc Bounding Rect.
		Geometry.RectF rc = new Geometry.RectF();
		// The arc's ellipse is the square that bounds the circle: its corner is the centre minus R
		// and its side is 2R.
		rc.x = (float) (cx - R);
		rc.y = (float) (cy - R);
		rc.width = rc.height = (float) (2.0 * R);

		////// Make Arc (Chord) Paths on Line & Fill each.
		CwsUtil.makeArcPath(rc, (float)sa, (float)mSWA, WarSym.ArcType.Chord, WarSym.ArcType.Chord, linePath, fillPath);
		return true;
	}

	@Override
	public void resetContents()
	{
		// Restores the constructor defaults: no labels and a sweep of 180.
		mLBL = null;
		mLBC = null;
		mSWA = 180.0;
	}

	@Override
	public void draw(IWarSymView piView, GDI.Grpx pGrpx, Geometry.Point[] pt, double mpw)
	{
		if (piView == null || pGrpx == null || pt == null || pt.length != 2)
			return;
		// Coincident anchors cannot define an arc, so nothing is drawn.
		if (pt[0].x == pt[1].x && pt[0].y == pt[1].y)
			return;
		CwsSymViewArcB pView;
		try {
			pView = (CwsSymViewArcB) piView;
		}
		catch (ClassCastException e) {
			return;
		}
		int countSH = mShapes.size();
		int countSV = pView.mShViews.size();
		if (countSH <= 0)
			return;
		// Shapes and shape views are paired by index, so drawing is skipped unless both lists have
		// the same length.
		if (countSH != countSV)
			return;

		float ss = pView.getWorldSymbolSize();
		float lws = ss * pView.mLineWidthScale;
		BasicReturn.TypeDouble cxRet = new BasicReturn.TypeDouble();
		BasicReturn.TypeDouble cyRet = new BasicReturn.TypeDouble();
		BasicReturn.TypeDouble rRet = new BasicReturn.TypeDouble();
		BasicReturn.TypeDouble saRet = new BasicReturn.TypeDouble();
		CGeometricUtil.arc_TwoPoints_SweepAngle(pt[0].x, pt[0].y, pt[1].x, pt[1].y, mSWA,
		                                        cxRet, cyRet, rRet, saRet);
		double cx = cxRet.value;
		double cy = cyRet.value;
		double R = rRet.value;
		double sa = saRet.value;
		if (R == 0.0 && sa == 0.0)
			return;

		//////// Get Chord Arc Points
		////// Define the Arc Bounding Rect.
		Geometry.RectF rc = new Geometry.RectF();
		rc.x = (float)(cx - R);
		rc.y = (float)(cy - R);
		rc.width = rc.height = (float)(2.0*R);
		// Flattening with tolerance 8.0 turns the arc into polyline points, written into the
		// view's reusable mBufArc, which each call overwrites.
		GDI.Path ph = new GDI.Path();
		ph.addArc(rc, (float)sa, (float)mSWA, false);
		ph.flatten(null, 8.0);
		ph.getPathPoints(pView.mBufArc);
		Geometry.Point[] pBuf = pView.mBufArc.getBuffer();
		// Close the chord by repeating the first point.
		pView.mBufArc.add(pBuf[0].x, pBuf[0].y);
		// The buffer is fetched again after add because adding a point may replace the backing
		// array.
		pBuf = pView.mBufArc.getBuffer();

		//////// Fill Area.
		GDI.Color.Return clrRet = new GDI.Color.Return();
		// Every used shape is filled before any line is stroked, so all outlines lie on top of all
		// fills.
		for (int inxSH = 0; inxSH < countSH; ++inxSH) {
			CwsSymImplTGshape pSH = mShapes.get(inxSH);
			if (!pSH.mUse)
				continue;
			CwsSymImplTGshapeView pSV = pView.mShViews.get(inxSH);

			// Fill Area.
			if (pSH.getFillColor(pView.mColorset, pView.mDrawMode, clrRet)) {
				GDI.Brush.Solid br = new GDI.Brush.Solid(clrRet.value);
				br.apply(pGrpx);
				pGrpx.fillPolygon(pBuf);
			}
			// A pattern bitmap is painted over the solid fill when the shape has one and a pattern
			// colour is available.
			if (pSH.mFillPtnBmp != null && pSH.getFillPatternColor(pView.mColorset, pView.mDrawMode, clrRet))
				CwsUtil.drawPatternFill(pGrpx, pSH.mFillPtnBmp, clrRet.value, pBuf);
		}

		//// Set Text Clipping Region.
		GDI.Path phRgn = new GDI.Path();
		makeLabelRegionPath(pView, pGrpx, cxRet.value, cyRet.value, rRet.value, saRet.value, phRgn);
		// The label regions become the clip while lines are stroked. The clip is cleared again
		// before the labels themselves are drawn.
		pGrpx.setClip(phRgn, true);

		WarSym.StateCode eState = pView.getStatus();
		// This default is overwritten by getStateDashPattern whenever the anticipated dash is
		// needed.
		float[] rStateDash = {3.0f, 3.0f};
		GDI.Pen ptnPen = new GDI.Pen();
		GDI.Brush.Solid ptnBrush = new GDI.Brush.Solid();

		//////// Draw Lines.
		for (int inxSH = 0; inxSH < countSH; ++inxSH) {
			CwsSymImplTGshape pSH = mShapes.get(inxSH);
			if (!pSH.mUse)
				continue;
			CwsSymImplTGshapeView pSV = pView.mShViews.get(inxSH);
			float lw;

			//// Draw Line-Pattern Icon.
			if (pSH.mLinePtnIcon != null && pSH.getLinePatternColor(pView.mColorset, pView.mDrawMode, clrRet)) {
				lw = lws * pSV.mLinePtnWidth;
				float pilws = lws * pSV.mLineWidth;
				ptnPen.setLineColor(clrRet.value);
				ptnBrush.setColor(clrRet.value);
				if (eState == WarSym.StateCode.Anticipated) {
					float dw = CwsUtil.getValidDashLineWidth(pGrpx, lw);
					CwsUtil.getStateDashPattern(dw, rStateDash);
					pView.mPatternLine.draw(pGrpx, lw, pilws, ptnPen, ptnBrush, pSH.mLinePtnIcon, pBuf, false, rStateDash);
				} else
					pView.mPatternLine.draw(pGrpx, lw, pilws, ptnPen, ptnBrush, pSH.mLinePtnIcon, pBuf, false, null);
			}

			//// Draw Line with Dash or Anticipated.
			if (pSH.getLineColor(pView.mColorset, pView.mDrawMode, clrRet)) {
				lw = lws * pSV.mLineWidth;
				GDI.Pen pen = new GDI.Pen(clrRet.value, lw);

				// A shape's own dash pattern wins over the anticipated state dash, which applies
				// only when the shape has no dash.
				if (pSV.mDash.size() > 0) {
					float dw = CwsUtil.getValidDashLineWidth(pGrpx, lw);
					// The dash is recalculated for the adjusted width before its offset and buffer
					// are read into the pen.
					pSV.recalcDashPattern(pGrpx, dw, pSH);
					pen.setDashOffset(pSV.mDashOffset);
					pen.setDashPattern(pSV.mDash.getBuffer());
					pen.setLineWidth(dw);
				}
				else if (eState == WarSym.StateCode.Anticipated) {
					float dw = CwsUtil.getValidDashLineWidth(pGrpx, lw);
					CwsUtil.getStateDashPattern(dw, rStateDash);
					pen.setDashPattern(rStateDash);
					pen.setLineWidth(dw);
				}
				pen.apply(pGrpx);
				pGrpx.drawPolyline(pBuf);
			}

		}

		//////// Clear Clipping Region.
		pGrpx.setClip(null, false);

		//////// Draw Labels.
		drawLabels(pView, pGrpx, cx, cy, R, sa);
	}// draw()


	@Override
	public boolean createSymbolView(IWarSymView.Return ppNewObj)
	{
		// Pairs this symbol with a new CwsSymViewArcB, the only view type the other methods
		// accept.
		CwsSymViewArcB pView = new CwsSymViewArcB(this);
		ppNewObj.value = pView;
		return true;
	}


	@Override
	public boolean getBoundingRect(IWarSymView piView, GDI.Grpx pGrpx,
	                               Geometry.Point[] pPoints, double mpw, Geometry.Rect pRet)
	{
		// The result is zeroed first, so every failure path leaves an empty rectangle.
		pRet.x = pRet.y = pRet.width = pRet.height = 0;

		if (pPoints == null || pPoints.length != 2)
				return false;
		CwsSymViewArcB pView;
		try {
			pView = (CwsSymViewArcB) piView;
		}
		catch (ClassCastException e) {
			return false;
		}

		GDI.Path ph = new GDI.Path();
		// Only the line path is needed for the outline bounds, so no fill path is built.
		boolean res = makeArcPath(pView, pPoints, ph, null);
		if (!res)
			return false;
		ph.getBounds(pRet);

		//// Check Labels Bounds.
		GDI.Color labelColor = getLabelColor(pView.mColorset, pView.mDrawMode, 0, null);
		if (labelColor != null && labelColor.getValue() != 0) {
			BasicReturn.TypeDouble xRet = new BasicReturn.TypeDouble();
			BasicReturn.TypeDouble yRet = new BasicReturn.TypeDouble();
			BasicReturn.TypeDouble rRet = new BasicReturn.TypeDouble();
			BasicReturn.TypeDouble saRet = new BasicReturn.TypeDouble();
			CGeometricUtil.arc_TwoPoints_SweepAngle(pPoints[0].x, pPoints[0].y, pPoints[1].x, pPoints[1].y, mSWA,
			                                        xRet, yRet, rRet, saRet);
			double cx = xRet.value;
			double cy = yRet.value;
			double R = rRet.value;
			double sa = saRet.value;
			// The same degenerate test as makeArcPath, inverted: label bounds are added only for a
			// real arc.
			if (rRet.value != 0.0 || saRet.value != 0.0) {
				Geometry.Point ptL = new Geometry.Point();
				Geometry.Rect lbBound = new Geometry.Rect();
				CGeometricUtil.getPoint(cx, cy, R, sa + 0.5 * mSWA, xRet, yRet);
				double xa = xRet.value;
				double ya = yRet.value;
				if (mLBL != null && pView.mLBL != null && pView.mLBL.mShow) {
					ptL.x = (int)(xa+0.5);
					ptL.y = (int)(ya+0.5);
					pView.mLBL.getBoundingRect(pView, pGrpx, ptL, 0.0, false, lbBound);
					// Empty label rectangles are not merged into the result.
					if (!lbBound.isEmpty())
						Geometry.Rect.union(pRet, pRet, lbBound);
				}
				if (mLBC != null && pView.mLBC != null && pView.mLBC.mShow) {
					CGeometricUtil.getPoint(cx, cy, R, sa, xRet, yRet);
					double x1 = xRet.value;
					double y1 = yRet.value;
					CGeometricUtil.getPoint(cx, cy, R, sa + mSWA, xRet, yRet);
					double x2 = xRet.value;
					double y2 = yRet.value;
					ptL.x = (int)( 0.5*(0.5*(x1+x2) + xa) + 0.5);
					ptL.y = (int)( 0.5*(0.5*(y1+y2) + ya) + 0.5);
					pView.mLBC.getBoundingRect(pView, pGrpx, ptL, 0.0, false, lbBound);
					if (!lbBound.isEmpty())
						Geometry.Rect.union(pRet, pRet, lbBound);
				}
			}// if(rRet.value)
		}// if labelColor
		
		//// Make some Margin.
		float rLineWidth = pView.getWorldSymbolSize() * pView.mLineWidthScale * pView.getMaxLineWidth(true);
		// The margin is the full largest line width on each side, scaled like the drawn pens.
		pRet.inflate(rLineWidth, rLineWidth);
		// Fails only when both width and height are non-positive after inflating.
		if (pRet.width <= 0 && pRet.height <= 0)
			return false;
		return true;
	}


	/**
	 * Draws only the closed chord outline with an XOR pen at 0.8 of the largest line width, with
	 * no fill, patterns or labels. Repeating the same call should restore the pixels it changed.
	 */
	@Override	
	public void simpleDraw(IWarSymView piView, GDI.Grpx pGrpx, Geometry.Point[] pt, double mpw, GDI.Color xorColor)
	{
		if (piView == null || pGrpx == null || pt == null || pt.length != 2)
			return;
		if (pt[0].x == pt[1].x && pt[0].y == pt[1].y)
			return;
		CwsSymViewArcB pView;
		try {
			pView = (CwsSymViewArcB) piView;
		}
		catch (ClassCastException e) {
			return;
		}

		BasicReturn.TypeDouble cxRet = new BasicReturn.TypeDouble();
		BasicReturn.TypeDouble cyRet = new BasicReturn.TypeDouble();
		BasicReturn.TypeDouble rRet = new BasicReturn.TypeDouble();
		BasicReturn.TypeDouble saRet = new BasicReturn.TypeDouble();
		CGeometricUtil.arc_TwoPoints_SweepAngle(pt[0].x, pt[0].y, pt[1].x, pt[1].y, mSWA,
		                                    cxRet, cyRet, rRet, saRet);
		double cx = cxRet.value;
		double cy = cyRet.value;
		double R = rRet.value;
		double sa = saRet.value;
		if (R == 0.0 && sa == 0.0)
			return;

		float ss = pView.getWorldSymbolSize();
		float lws = ss * pView.mLineWidthScale;
		float lw = lws * pView.getMaxLineWidth(false);

		//////// Get Chord Arc Points
		////// Define the Arc Bounding Rect.
		Geometry.RectF rc = new Geometry.RectF();
		rc.x = (float)(cx - R);
		rc.y = (float)(cy - R);
		rc.width = rc.height = (float)(2.0*R);
		GDI.Path ph = new GDI.Path();
		ph.addArc(rc, (float)sa, (float)mSWA, false);
		ph.flatten(null, 8.0);
		ph.getPathPoints(pView.mBufArc);
		Geometry.Point[] pBuf = pView.mBufArc.getBuffer();
		// Close the chord by repeating the first point.
		pView.mBufArc.add(pBuf[0].x, pBuf[0].y);
		pBuf = pView.mBufArc.getBuffer();

		// The pen's own colour is fully zero; the visible colour comes from setXOR.
		GDI.Pen pen = new GDI.Pen(new GDI.Color(0,0, 0,0), 0.8f * lw);
		pen.setXOR(xorColor);
		pen.apply(pGrpx);

		pGrpx.drawPolyline(pBuf);
	}// simpleDraw()


	/**
	 * pLabel must be non-null. Returns true only when a new LBL or LBC object is stored. A reload
	 * onto an existing label copies into it and returns false, as do "SWA" and any other name.
	 */
	@Override	
	public boolean addLabel(CwsLabel pLabel, boolean bReload)
	{
		boolean bRet = false;
		if (Safe.equals(pLabel.mName, "LBL")) {
			if (bReload && mLBL != null) {
				mLBL.copy(pLabel);
			}
			else {
				bRet = true;
				mLBL = pLabel;
			}
			mLBL.replaceDefaults(WarSym.LabelAttach.MiddleCenter, GDI.TextAlign.Center, GDI.TextAlign.Center);
			// LBL takes part in clipping, while LBC does not.
			mLBL.mClip = true;
		}
		else if (Safe.equals(pLabel.mName, "LBC")) {
			if (bReload && mLBC != null) {
				mLBC.copy(pLabel);
			}
			else {
				bRet = true;
				mLBC = pLabel;
			}
			mLBC.replaceDefaults(WarSym.LabelAttach.MiddleCenter, GDI.TextAlign.Center, GDI.TextAlign.Center);
			mLBC.mClip = false;
		}
		else if (Safe.equals(pLabel.mName, "SWA")) {
			try {
				// For example, the text "90" gives a sweep of 90.0.
				mSWA = Double.parseDouble(pLabel.mText);
			}
			catch(NumberFormatException e) {
				e.printStackTrace();
				mSWA = 0.0;
			}
		}
		return bRet;
	}// addLabel()
	
	
	@Override
	public JALSAVIA.HitStatus hitTest(IWarSymView piView, GDI.Grpx pGrpx, int nFlags,
	                               Geometry.Point testDP, Geometry.Point[] pPointsDP,
	                               boolean bSelected, boolean bSingle, int devGravity, double mpw, JALSAVIA.HitResult pRes)
	{
		// Any array other than exactly two points is reported as no hit.
		if (pPointsDP == null || pPointsDP.length != 2)
			return JALSAVIA.HitStatus.None;

			CwsSymViewArcB pView;
		try {
			pView = (CwsSymViewArcB) piView;
		}
		catch (ClassCastException e) {
			e.printStackTrace();
			return JALSAVIA.HitStatus.None;
		}

		//// First check Control & Anchor Point Hit.
		JALSAVIA.HitStatus eRet = hitTestPoints(pView, nFlags, testDP, pPointsDP, devGravity, pRes);
		if (eRet != JALSAVIA.HitStatus.None)
			return eRet;

		//// check LabelRegions.
		Geometry.Rect bound = new Geometry.Rect();
		// The bounds include labels and the line margin, and serve only as a quick reject. A point
		// inside a label but off the arc still ends as None, since eRet is None at this point.
		boolean res = getBoundingRect(piView, pGrpx, pPointsDP, mpw, bound);
		if (!res)
			return JALSAVIA.HitStatus.None;
		if (!bound.contains(testDP))
			return JALSAVIA.HitStatus.None;

		//// check Line & Fill Area.
		float ss = pView.getWorldSymbolSize();
		float lw = ss * pView.mLineWidthScale * pView.getMaxLineWidth(true);

		GDI.Path linePath = new GDI.Path();
		GDI.Path fillPath = new GDI.Path();
		// The result is ignored: on failure both paths were reset to empty, so the tests below
		// find no hit.
		makeArcPath(pView, pPointsDP, linePath, fillPath);

		//// HitTest with Line Gravity.
		int lineGravity = Math.max((int)(0.5f * lw + 0.5), devGravity);
		// A line hit is checked before a face hit, and each counts only when the colourset draws
		// lines or fills. mCtrlInx is set to 0 for both.
		if (hasLineDraw(pView.mColorset) && linePath.isOutlineVisible(testDP.x, testDP.y, lineGravity)) {
			pRes.mCtrlInx = 0;
			pRes.mStatus = JALSAVIA.HitStatus.Line;
			eRet = pRes.mStatus;
		}
		else if (hasFilling(pView.mColorset) && fillPath.contains(testDP.x, testDP.y)) {
			pRes.mCtrlInx = 0;
			pRes.mStatus = JALSAVIA.HitStatus.Face;
			eRet = pRes.mStatus;
		}

		return eRet;
	}
}
