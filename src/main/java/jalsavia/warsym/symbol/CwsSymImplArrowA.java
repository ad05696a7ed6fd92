/*
 * Draws a two-anchor arrow: a straight line between the points with optional line pattern, dashes
 * and custom start/end caps, plus up to three labels centred on the line's midpoint. draw clips
 * the label area out, draws each used shape's pattern and line, then drops the clip and draws the
 * labels on top. getBoundingRect and hitTest use the same two points, cap sizes and label
 * geometry. addLabel fills the three label fields and the two cap descriptions by name, and
 * resetContents clears them. Every method expects a CwsSymViewArrowA as made by createSymbolView;
 * any other view makes it return early.
 */
package jalsavia.warsym.symbol;

import jalsavia.framework.common.CustomLineCap;
import jalsavia.framework.common.CustomLineCap.Type;
import jalsavia.framework.common.GDI;
import jalsavia.framework.common.GDI.Brush;
import jalsavia.framework.common.GDI.Color;
import jalsavia.framework.common.GDI.Grpx;
import jalsavia.framework.common.GDI.Pen;
import jalsavia.framework.common.GDI.TextAlign;
import jalsavia.framework.common.Geometry.Point;
import jalsavia.framework.common.Geometry.Rect;
import jalsavia.framework.common.JALSAVIA;
import jalsavia.framework.common.Safe;
import jalsavia.framework.util.CGeometricUtil;
import jalsavia.warsym.common.CwsLabel;
import jalsavia.warsym.common.CwsSymImplTG;
import jalsavia.warsym.common.CwsSymImplTGshape;
import jalsavia.warsym.common.CwsSymImplTGshapeView;
import jalsavia.warsym.common.CwsUtil;
import jalsavia.warsym.common.WarSym;
import jalsavia.warsym.common.WarSym.LabelAttach;
import jalsavia.warsym.inf.IWarSymView;

public class CwsSymImplArrowA extends CwsSymImplTG
{
	public CwsSymImplArrowA()
	{
		// Two anchors, matching the checks in draw, getBoundingRect, simpleDraw and hitTest that
		// reject any point array whose length is not 2.
		mAnchorCount	= 2;
		mSymTypeName	= "ArrowA";
	}

	@Override
	public void resetContents()
	{
		// Drops all three labels and replaces both cap descriptions with new Info objects, so the
		// caps take whatever type a fresh Info carries until addLabel sets them again.
		mLBT = null;
		mLBM = null;
		mLBB = null;
		mSAT = new CustomLineCap.Info();
		mEAT = new CustomLineCap.Info();
	}

	@Override
	public void draw(IWarSymView	piView,		// IN
					 Grpx			pGrpx,		// IN,OUT
					 Point[]		pt,			// IN
					 double			mpw			// IN
					)

	{
		if (piView == null || pGrpx == null || pt == null || pt.length != 2)
			return;

		CwsSymViewArrowA	pView;
		try {
			// A view of another class makes draw return without drawing anything.
			pView = (CwsSymViewArrowA)piView;
		} catch (ClassCastException e) {
			return;
		}
		int countSH = mShapes.size();
		int countSV = pView.mShViews.size();
		if (countSH <= 0)
			return;
		// Shapes and shape views are paired by index, so a count mismatch skips all drawing rather
		// than risk reading past the shorter list.
		if (countSH != countSV)
			return;

		float	ss		= pView.getWorldSymbolSize();
		float	lws		= ss*pView.mLineWidthScale;
		float	lw, pilws;
		WarSym.StateCode eState = pView.getStatus();
		float[] rStateDash = new float[] { 3f, 3f };
		Pen		ptnPen	= new Pen();
		Brush.Solid	ptnBrush = new Brush.Solid();
		Point	pm		= new Point();
		// Midpoint rounded by adding 0.5 before the int cast; for x values 10 and 15 this gives
		// 12.5 + 0.5 = 13.
		pm.x = (int)(0.5f*(pt[0].x+pt[1].x)+0.5f);
		pm.y = (int)(0.5f*(pt[0].y+pt[1].y)+0.5f);
		float rMaxLineWidth = lws * pView.getMaxLineWidth(false);
		float ang = (float)CGeometricUtil.angle(pt[0].x,pt[0].y, pt[1].x,pt[1].y, true, null);
		// Half the widest scaled line width; with lws 2 and a max width of 3, rMaxLineWidth is 6
		// and the gap is 3.
		float rGap = 0.5f * rMaxLineWidth;
		Color.Return clrRet = new Color.Return();

		// get label color.
		Color labelColor = getLabelColor(pView.mColorset, pView.mDrawMode, 0, null);
		// A null or zero-valued label colour skips both the clipping and the label drawing further
		// down.
		if (labelColor != null && labelColor.getValue() != 0)
		{
			// clip the label area out of the line drawing.
			GDI.Path	phRgn = new GDI.Path();
			makeLabelTrioRegionPathV(
				pView, pGrpx, phRgn,
				WarSym.LabelPositionOnLine.OnLine, pm,
				ang, rGap,
				pView.mLBT, pView.mLBM, pView.mLBB,
				false, 0f, true, true, true);
			pGrpx.setClip(phRgn, true);
		}

		// draw line pattern and line.
		for (int inxSH = 0; inxSH < countSH; ++inxSH)
		{
			CwsSymImplTGshape 		pSH = mShapes.get(inxSH);
			CwsSymImplTGshapeView 	pSV = pView.mShViews.get(inxSH);
			// Unused shapes are skipped but the loop index still advances, keeping shape and shape
			// view aligned.
			if (pSH.mUse == false)
				continue;

			if (pSH.mLinePtnIcon != null && pSH.getLinePatternColor(pView.mColorset, pView.mDrawMode, clrRet))
			{
				lw = lws*pSV.mLinePtnWidth;
				pilws = lws*pSV.mLineWidth;
				ptnPen.setLineColor(clrRet.value);
				ptnBrush.setColor(clrRet.value);
				// Anticipated status dashes the pattern using a width from getValidDashLineWidth,
				// which may differ from lw.
				if (eState == WarSym.StateCode.Anticipated)
				{
					float dw = CwsUtil.getValidDashLineWidth(pGrpx, lw);
					CwsUtil.getStateDashPattern(dw, rStateDash);
					pView.mPatternLine.draw(pGrpx, lw, pilws, ptnPen, ptnBrush, pSH.mLinePtnIcon, pt, false, rStateDash);
				}
				else
					pView.mPatternLine.draw(pGrpx, lw, pilws, ptnPen, ptnBrush, pSH.mLinePtnIcon, pt, false, null);
			}

			if (pSH.getLineColor(pView.mColorset, pView.mDrawMode, clrRet))
			{
				lw = lws*pSV.mLineWidth;
				Pen	pen = new Pen(clrRet.value, lw);
				// A shape's own dash pattern takes precedence, so the Anticipated status dash is
				// applied only when the shape view has no dashes.
				if (pSV.mDash.size() > 0)
				{
					float dw = CwsUtil.getValidDashLineWidth(pGrpx, lw);
					pSV.recalcDashPattern(pGrpx, dw, pSH);
					pen.setDashOffset(pSV.mDashOffset);
					pen.setDashPattern(pSV.mDash.getBuffer());
					// The pen width is replaced by the dash-adjusted width, so the dash lengths
					// and the stroke width come from the same value.
					pen.setLineWidth(dw);
				}
				else if (eState == WarSym.StateCode.Anticipated)
				{
					float dw = CwsUtil.getValidDashLineWidth(pGrpx, lw);
					CwsUtil.getStateDashPattern(dw, rStateDash);
					pen.setDashPattern(rStateDash);
					pen.setLineWidth(dw);
				}
				// Caps are built from mSAT and mEAT, which addLabel sets, so each drawn line
				// carries the same start and end arrowheads.
				if (mSAT.mType != Type.None) {
					CustomLineCap scap = new CustomLineCap(mSAT);
					pen.setCustomStartCap(scap);
				}
				if (mEAT.mType != Type.None) {
					CustomLineCap ecap = new CustomLineCap(mEAT);
					pen.setCustomEndCap(ecap);
				}
				pen.apply(pGrpx);
				pGrpx.drawLine(pt[0].x, pt[0].y, pt[1].x, pt[1].y);
			}
		}

		// draw labels.
		pGrpx.setClip(null, false);
		if (labelColor != null && labelColor.getValue() != 0)
		{
			// The clip was reset just above, so the labels draw over the full area, including the
			// region cut out of the lines.
			Pen		lbPen = new Pen(labelColor, rMaxLineWidth);
			Brush.Solid lbBrush = new Brush.Solid(pView.mColorset.getContextTextColor(pView.mDrawMode));
			Color	bgColor = new Color(pView.mColorset.getContextTextBgColor(pView.mDrawMode));
			pm.x = (int)(0.5f*(pt[0].x+pt[1].x)+0.5f);
			pm.y = (int)(0.5f*(pt[0].y+pt[1].y)+0.5f);
			drawLabelTrioV(
				pView, pGrpx, lbPen, lbBrush, bgColor, // IN
				WarSym.LabelPositionOnLine.OnLine, // IN
				pm, // IN
				ang, rGap,
				pView.mLBT, pView.mLBM, pView.mLBB,
				false,
				0f, // IN
				true, true, true // IN
			);
		}
	}

	@Override
	public boolean createSymbolView(IWarSymView.Return ppNewObj)
	{
		// Always succeeds; the new view is tied to this implementation and stored in the return
		// holder.
		CwsSymViewArrowA pView = new CwsSymViewArrowA(this);
		IWarSymView	pNewObj = pView;
		ppNewObj.value = pNewObj;
		return true;
	}


	@Override
	public boolean getBoundingRect(IWarSymView		piView, // IN
								   Grpx				pGrpx,	// IN,OUT
								   Point[]			pPoints,// IN
								   double			mpw,	// IN
								   Rect				pRet)	// OUT
	{
		// Initialize output parameter.
		pRet.x = 0;
		pRet.y = 0;
		pRet.width = 0;
		pRet.height = 0;

		// Check input parameters.
		if (pPoints == null || pPoints.length != 2)
			return false;
		CwsSymViewArrowA	pView;
		try {
			pView = (CwsSymViewArrowA)piView;
		} catch (ClassCastException e) {
			return false;
		}

		// Calculate polyline bounding rectangle.
		if (pPoints[0].x < pPoints[1].x)
		{
			// The box is normalised so the width and height are non-negative whatever the order of
			// the two points.
			pRet.x		= pPoints[0].x;
			pRet.width	= pPoints[1].x - pPoints[0].x;
		}
		else
		{
			pRet.x		= pPoints[1].x;
			pRet.width	= pPoints[0].x - pPoints[1].x;
		}
		if (pPoints[0].y < pPoints[1].y)
		{
			pRet.y		= pPoints[0].y;
			pRet.height	= pPoints[1].y - pPoints[0].y;
		}
		else
		{
			pRet.y		= pPoints[1].y;
			pRet.height	= pPoints[0].y - pPoints[1].y;
		}
		float inf = 0f;
		if (mSAT.mType != Type.None)
			inf = Math.max(mSAT.mLength, mSAT.mWidth);
		if (mEAT.mType != Type.None)
			inf = Math.max(inf, Math.max(mEAT.mLength, mEAT.mWidth));
		// Margin is the largest cap length or width of the active caps times sqrt(2), so a rotated
		// cap still fits; a cap 10 long gives 14.14.
		inf *= 1.414f;	// 1.414f=sqrt(2.0)*1.0
		pRet.inflate(inf, inf);

		// get label color.
		Color labelColor = getLabelColor(pView.mColorset, pView.mDrawMode, 0, null);
		if (labelColor != null && labelColor.getValue() != 0)
		{
			Point	ptL = new Point();
			ptL.x = (int)(0.5f*(pPoints[0].x+pPoints[1].x)+0.5f);
			ptL.y = (int)(0.5f*(pPoints[0].y+pPoints[1].y)+0.5f);
			float ss = pView.getWorldSymbolSize();
			float lws = ss*pView.mLineWidthScale;
			float rMaxLineWidth = lws * pView.getMaxLineWidth(false);
			float ang = (float)CGeometricUtil.angle(pPoints[0].x,pPoints[0].y, pPoints[1].x,pPoints[1].y, true, null);
			float rGap = 0.5f * rMaxLineWidth;
			Rect	lbBound = new Rect();
			getLabelTrioBoundingRectV(
				pView, pGrpx, WarSym.LabelPositionOnLine.OnLine,
				ptL, lbBound, ang, rGap,
				pView.mLBT, pView.mLBM, pView.mLBB,
				false, 0f, true, true, true);
			// The label box is merged only when it is non-empty, so an empty label box cannot
			// stretch the result.
			if (!lbBound.isEmpty())
				Rect.union(pRet, pRet, lbBound);
		}

		// A further margin of one full scaled line width is added on top of the cap margin.
		float rLineWidth = pView.getWorldSymbolSize()*pView.mLineWidthScale*pView.getMaxLineWidth(true);
		pRet.inflate(rLineWidth, rLineWidth);
		// Returns false when both the width and the height are zero or below after inflation.
		if (pRet.width <= 0 && pRet.height <= 0)
			return false;

		return true;
	}

	@Override
	public void simpleDraw(IWarSymView	piView,		// IN
						   Grpx			pGrpx,		// IN,OUT
						   Point[]		pt,			// IN
						   double		mpw,		// IN
						   Color		xorColor)	// IN
	{
		if (piView == null || pGrpx == null || pt == null || pt.length != 2)
			return;

		CwsSymViewArrowA	pView;
		try {
			pView = (CwsSymViewArrowA)piView;
		} catch (ClassCastException e) {
			return;
		}

		float	ss		= pView.getWorldSymbolSize();
		float	lws		= ss*pView.mLineWidthScale;
		float	lw		= lws*pView.getMaxLineWidth(false);
		// Quick preview: a transparent pen with XOR at 80% of the max line width draws the bare
		// segment with no pattern, dashes, caps or labels.
		Pen		pen		= new Pen(new Color(0, 0, 0, 0), 0.8f*lw);
		pen.setXOR(xorColor);
		pen.apply(pGrpx);
		pGrpx.drawPolyline(pt);
	}

	@Override
	public boolean addLabel(CwsLabel pLabel, boolean bReload)
	{
		boolean bRet;

		// For each of LBT, LBM and LBB, the first load (or any call that is not a reload) stores
		// the given object and returns true, while a reload with an existing label copies into it
		// and returns false.
		if (Safe.equals(pLabel.mName, "LBT")) {
			if (bReload == false || mLBT == null) {
				mLBT = pLabel;
				bRet = true;
			} else {
				mLBT.copy(pLabel);
				bRet = false;
			}
			// The defaults attach the top, middle and bottom labels at the top, middle and bottom
			// centre; only the middle label gets mClip set to true.
			mLBT.replaceDefaults(
					LabelAttach.TopCenter,
					TextAlign.Center,
					TextAlign.Center
			);
			mLBT.mClip = false;
		} else if (Safe.equals(pLabel.mName, "LBM")) {
			if (bReload == false || mLBM == null) {
				mLBM = pLabel;
				bRet = true;
			} else {
				mLBM.copy(pLabel);
				bRet = false;
			}
			mLBM.replaceDefaults(
				LabelAttach.MiddleCenter,
				TextAlign.Center,
				TextAlign.Center
			);
			mLBM.mClip = true;
		} else if (Safe.equals(pLabel.mName, "LBB")) {
			if (bReload == false || mLBB == null) {
				mLBB = pLabel;
				bRet = true;
			} else {
				mLBB.copy(pLabel);
				bRet = false;
			}
			mLBB.replaceDefaults(
				LabelAttach.BottomCenter,
				TextAlign.Center,
				TextAlign.Center
			);
			mLBB.mClip = false;
		} else if (Safe.equals(pLabel.mName, "SAT")) {
			// SAT and EAT are not kept as labels; their text is parsed into the start or end cap
			// description, and the call returns false.
			CwsUtil.safeLineCapType(pLabel.mText, mSAT);
			bRet = false;
		} else if (Safe.equals(pLabel.mName, "EAT")) {
			CwsUtil.safeLineCapType(pLabel.mText, mEAT);
			bRet = false;
		} else
			bRet = false;

		return bRet;
	}

	@Override
	public boolean				hasFillColor()	{	return false;	}

	@Override
	public JALSAVIA.HitStatus		hitTest(
						IWarSymView		piView,					// IN
						Grpx			pGrpx,					// IN,OUT
						int				nFlags,					// IN
						Point			testDP,	//IN
						Point[]			pPointsDP,				// IN
						boolean			bSelected,				// IN
						boolean			bSingle,				// IN
						int				devGravity,				// IN
						double			mpw, // IN
						JALSAVIA.HitResult	pRes					// IN
				)
	{
		if (pPointsDP == null || pPointsDP.length != 2)
			return JALSAVIA.HitStatus.None;
		CwsSymViewArrowA	pView;
		try {
			pView = (CwsSymViewArrowA)piView;
		} catch (ClassCastException e) {
			e.printStackTrace();
			return JALSAVIA.HitStatus.None;
		}

		// Anchor points are tested first, so a hit on an end point wins over a hit on the line
		// between them.
		JALSAVIA.HitStatus eRet = hitTestPoints(pView, nFlags, testDP, pPointsDP, devGravity, pRes);
		if (eRet != JALSAVIA.HitStatus.None)
			return eRet;
		eRet = hitTestPolyline(pView, pGrpx, nFlags, testDP, pPointsDP, bSelected, bSingle, true, false, false, devGravity, pRes);

		return eRet;
	}

	// member variables.
	public CwsLabel	mLBT = null;
	public CwsLabel	mLBM = null;
	public CwsLabel	mLBB = null;
	public CustomLineCap.Info	mSAT = new CustomLineCap.Info();
	public CustomLineCap.Info	mEAT = new CustomLineCap.Info();
}
