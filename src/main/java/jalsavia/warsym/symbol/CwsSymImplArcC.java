/*
 * Draws an arc symbol through three anchor points. The arc's center, radius, start angle and sweep
 * come from CGeometricUtil.arc_ThreePoints and are turned into a path, which draw and simpleDraw
 * flatten into the view's shared mBufArc buffer. For each used shape, draw fills and pattern-fills
 * that buffer, then strokes it with optional dashes and end caps, and finally draws the labels.
 * Labels and caps are held here and set through addLabel. getBoundingRect and hitTest rebuild the
 * same path, and they compute the label anchors the same way drawLabels does.
 */
package jalsavia.warsym.symbol;

import jalsavia.framework.common.BasicReturn;
import jalsavia.framework.common.BasicReturn.TypeDouble;
import jalsavia.framework.common.CustomLineCap;
import jalsavia.framework.common.GDI;
import jalsavia.framework.common.GDI.TextAlign;
import jalsavia.framework.common.Geometry;
import jalsavia.framework.common.Geometry.Point;
import jalsavia.framework.common.Geometry.Rect;
import jalsavia.framework.common.JALSAVIA;
import jalsavia.framework.common.JALSAVIA.HitResult;
import jalsavia.framework.common.JALSAVIA.HitStatus;
import jalsavia.framework.common.Safe;
import jalsavia.framework.util.CGeometricUtil;
import jalsavia.warsym.common.CwsLabel;
import jalsavia.warsym.common.CwsSymImplTG;
import jalsavia.warsym.common.CwsSymImplTGshape;
import jalsavia.warsym.common.CwsSymImplTGshapeView;
import jalsavia.warsym.common.CwsSymView;
import jalsavia.warsym.common.CwsUtil;
import jalsavia.warsym.common.WarSym;
import jalsavia.warsym.common.WarSym.LabelAttach;
import jalsavia.warsym.common.WarSym.StateCode;
import jalsavia.warsym.inf.IWarSymView;

/**
 * Arc TG.
 */
public class CwsSymImplArcC extends CwsSymImplTG
{
	// custom line caps
	public CustomLineCap.Info		mSAT;
	/**
	 * End cap, paired with mSAT above. The constructor and resetContents set the start cap to
	 * Triangle and the end cap to None; SAT and EAT entries in addLabel overwrite them, and draw
	 * puts a cap on the pen only when its type is not None.
	 */
	public CustomLineCap.Info		mEAT;
	// labels
	public CwsLabel				mLBL;				// means topLabel
	/**
	 * Both labels stay null until addLabel receives an LBL or LBC entry. A label is used only when
	 * this field, the view's matching label and that label's mShow flag are all set.
	 */
	public CwsLabel				mLBC;				// means centerLabel

	///////////////////////////////////////////////////////////////
	// Arc TG.
	///////////////////////////////////////////////////////////////

	// constructor
	public CwsSymImplArcC()
	{
		mSAT = new CustomLineCap.Info();
		mEAT = new CustomLineCap.Info();
		// properties
		this.mAnchorCount = 3;
		// clear local vars
		this.mSymTypeName = "ArcC";
		// These defaults must match resetContents, which restores the same state.
		this.mLBL = null;
		this.mLBC = null;
		this.mSAT.mType = CustomLineCap.Type.Triangle;
		this.mEAT.mType = CustomLineCap.Type.None;
	}

	// ---------------------------------- //
	// CwsSymImplArcC Class Only
	// ---------------------------------- //

	void drawLabels(CwsSymViewArcC pView, GDI.Grpx pGrpx, double cx, double cy,
			double R, double sa, double sw)
	{

		// A null label color or a color value of 0 skips all label drawing. getBoundingRect
		// applies the same test before it adds any label bounds.
		GDI.Color labelColor = getLabelColor(pView.mColorset, pView.mDrawMode, 0,
				null);
		if (labelColor == null || labelColor.getValue() == 0)
		{
			return;
		}

		float ss = pView.getWorldSymbolSize();
		GDI.Color bgColor = new GDI.Color(
				pView.mColorset.getContextTextBgColor(pView.mDrawMode));
		// The frame pen uses the largest line width of all shapes, scaled by the world symbol size
		// and the view's line-width scale.
		GDI.Pen pen = new GDI.Pen(labelColor,
				ss * pView.mLineWidthScale * pView.getMaxLineWidth(false));
		GDI.Brush.Solid txtBrush = new GDI.Brush.Solid(
				pView.mColorset.getContextTextColor(pView.mDrawMode));
		// arc
		TypeDouble x_ret = new TypeDouble();
		TypeDouble y_ret = new TypeDouble();
		// (xa, ya) is the point on the arc halfway through the sweep, at angle sa + sw/2. It
		// anchors the top label directly and is also used for the center label.
		CGeometricUtil.getPoint(cx, cy, R, sa + 0.5 * sw, x_ret, y_ret);
		double xa = x_ret.value;
		double ya = y_ret.value;
		// top label
		Point ptL = new Point();
		if (mLBL != null && pView.mLBL != null && pView.mLBL.mShow)
		{
			// anchor point
			ptL.x = (int) (xa + 0.5);
			// Adding 0.5 before the int cast rounds positive coordinates to the nearest pixel, so
			// 12.6 becomes 13.
			ptL.y = (int) (ya + 0.5);
			// draw label(CwsLabel)
			pView.mLBL.drawLabel(pView, pGrpx, pen, txtBrush, bgColor, ptL, 0.0,
					false);
		}
		// center label
		if (mLBC != null && pView.mLBC != null && pView.mLBC.mShow)
		{
			// mid-point
			CGeometricUtil.getPoint(cx, cy, R, sa, x_ret, y_ret);
			double x1 = x_ret.value;
			double y1 = y_ret.value;
			CGeometricUtil.getPoint(cx, cy, R, sa + sw, x_ret, y_ret);
			double x2 = x_ret.value;
			double y2 = y_ret.value;
			// anchor point
			ptL.x = (int) (0.5 * (0.5 * (x1 + x2) + xa) + 0.5);
			ptL.y = (int) (0.5 * (0.5 * (y1 + y2) + ya) + 0.5);
			// draw label(CwsLabel)
			pView.mLBC.drawLabel(pView, pGrpx, pen, txtBrush, bgColor, ptL, 0.0,
					false);
		}
	}

	/**
	 * Uses the same color check and anchor math as drawLabels, but adds each shown label's region
	 * to pRgnPath instead of drawing it. draw uses that path as the clip, so the anchors here must
	 * stay identical to drawLabels.
	 */
	void makeLabelRegionPath(CwsSymViewArcC pView, GDI.Grpx pGrpx, double cx,
			double cy, double R, double sa, double sw, GDI.Path pRgnPath)
	{

		GDI.Color labelColor = getLabelColor(pView.mColorset, pView.mDrawMode, 0,
				null);
		if (labelColor == null || labelColor.getValue() == 0)
		{
			return;
		}

		// arc
		TypeDouble x_ret = new TypeDouble();
		TypeDouble y_ret = new TypeDouble();
		CGeometricUtil.getPoint(cx, cy, R, sa + 0.5 * sw, x_ret, y_ret);
		double xa = x_ret.value;
		double ya = y_ret.value;
		// top label
		Point ptL = new Point();
		if (mLBL != null && pView.mLBL != null && pView.mLBL.mShow)
		{
			// anchor point
			ptL.x = (int) (xa + 0.5);
			ptL.y = (int) (ya + 0.5);
			// make region polygon
			pView.mLBL.makeLabelRegionPath(pView, pGrpx, pRgnPath, ptL, 0.0,
					false);
		}
		// center label
		if (mLBC != null && pView.mLBC != null && pView.mLBC.mShow)
		{
			// mid-point
			CGeometricUtil.getPoint(cx, cy, R, sa, x_ret, y_ret);
			double x1 = x_ret.value;
			double y1 = y_ret.value;
			CGeometricUtil.getPoint(cx, cy, R, sa + sw, x_ret, y_ret);
			double x2 = x_ret.value;
			double y2 = y_ret.value;
			// anchor point
			ptL.x = (int) (0.5 * (0.5 * (x1 + x2) + xa) + 0.5);
			ptL.y = (int) (0.5 * (0.5 * (y1 + y2) + ya) + 0.5);
			// make region polygon
			pView.mLBC.makeLabelRegionPath(pView, pGrpx, pRgnPath, ptL, 0.0,
					false);
		}
	}

	/** make arc path from three screen points. */
	public boolean makeArcPath(CwsSymView pView, final Point[] pPoints,
			GDI.Path linePath, GDI.Path fillPath)
	{
		// Both paths are reset before the point check, so a false return leaves them empty.
		if (linePath != null)
		{
			linePath.reset();
		}
		if (fillPath != null)
		{
			fillPath.reset();
		}
		// Exactly three points are needed, in order: start, through-point, end.
		if (pPoints == null || pPoints.length != 3)
		{
			return false;
		}

		TypeDouble cxRet = new TypeDouble();
		TypeDouble cyRet = new TypeDouble();
		TypeDouble rRet = new TypeDouble();
		TypeDouble saRet = new TypeDouble();
		TypeDouble swRet = new TypeDouble();
		// Returns center (cx, cy), radius R, start angle sa and sweep sw through the TypeDouble
		// out-parameters.
		CGeometricUtil.arc_ThreePoints(pPoints[0].x, pPoints[0].y, pPoints[1].x,
				pPoints[1].y, pPoints[2].x, pPoints[2].y, cxRet, cyRet, rRet,
				saRet, swRet);
		double cx = cxRet.value;
		double cy = cyRet.value;
		double R = rRet.value;
		double sa = saRet.value;
		double sw = swRet.value;

		// The arc is given as the square bounding its full circle. For center (100,100) and R =
		// 50, that square is at (50,50) with size 100×100.
		Geometry.RectF rc = new Geometry.RectF();
		rc.x = (float) (cx - R);
		rc.y = (float) (cy - R);
		rc.width = rc.height = (float) (2.0 * R);
		CwsUtil.makeArcPath(rc, (float) sa, (float) sw, WarSym.ArcType.Arc,
				WarSym.ArcType.Arc, linePath, fillPath);
		return true;
	}

	// ---------------------------------- //
	// CwsSymImplArcC Class Only end
	// ---------------------------------- //

	@Override
	public void resetContents()
	{
		// Restores the constructor defaults: no labels, a triangle start cap and no end cap.
		this.mLBL = null;
		this.mLBC = null;
		this.mSAT.mType = CustomLineCap.Type.Triangle;
		this.mEAT.mType = CustomLineCap.Type.None;
	}

	/**
	 * Draws in a fixed order: fill and fill pattern for each used shape, then line pattern and
	 * stroke under the label-region clip, then labels without the clip. Every shape pass reads the
	 * same flattened point buffer.
	 */
	@Override
	public void draw(IWarSymView piView, GDI.Grpx pGrpx, Point[] pt, double mpw)
	{
		if (piView == null || pGrpx == null || pt == null || pt.length != 3)
		{
			return;
		}
		CwsSymViewArcC pView = null;
		try
		{
			// A view of the wrong type is ignored silently, so nothing is drawn.
			pView = (CwsSymViewArcC) piView;
		}
		catch (ClassCastException e)
		{
			// FATAL
			return;
		}
		int countSH = this.mShapes.size();
		int countSV = pView.mShViews.size();
		// Shape views are indexed in parallel with shapes. With no shapes, or with counts that
		// differ, nothing is drawn rather than reading a mismatched view.
		if (countSH <= 0)
		{
			return;
		}
		if (countSH != countSV)
		{
			return;
		}

		float ss = pView.getWorldSymbolSize();
		float lws = ss * pView.mLineWidthScale;

		GDI.Path ph = new GDI.Path();
		makeArcPath(pView, pt, ph, null);
		// The curve is flattened with tolerance 8 into the view's mBufArc. pBuf then points into
		// that buffer and is reused by every fill and line pass below.
		ph.flatten(null, 8.); // cached screen points
		ph.getPathPoints(pView.mBufArc);
		Point[] pBuf = pView.mBufArc.getBuffer();

		GDI.Color.Return clrRet = new GDI.Color.Return();
		int inxSH;
		// fill image & fill pattern image
		for (inxSH = 0; inxSH < countSH; inxSH++)
		{
			CwsSymImplTGshape pSH = this.mShapes.get(inxSH);
			if (!pSH.mUse)
			{
				continue; // passed
			}
			CwsSymImplTGshapeView pSV = pView.mShViews.get(inxSH);
			// fill
			if (pSH.getFillColor(pView.mColorset, pView.mDrawMode, clrRet))
			{
				// todo : how about gradient fill ?
				GDI.Brush.Solid br = new GDI.Brush.Solid(clrRet.value);
				br.apply(pGrpx);
				// Filling the polyline as a polygon closes it from the last point back to the
				// first, so the fill covers the region between the arc and its chord.
				pGrpx.fillPolygon(pBuf);
			}
			// draw pattern image
			if (pSH.mFillPtnBmp != null
					&& pSH.getFillPatternColor(pView.mColorset, pView.mDrawMode,
							clrRet))
			{
				CwsUtil.drawPatternFill(pGrpx, pSH.mFillPtnBmp, clrRet.value, pBuf);
			}
		}

		// get arc from 3-parametric points
		TypeDouble cxRet = new TypeDouble();
		TypeDouble cyRet = new TypeDouble();
		TypeDouble rRet = new TypeDouble();
		TypeDouble saRet = new TypeDouble();
		TypeDouble swRet = new TypeDouble();
		// The arc parameters are computed again here because makeArcPath does not return them, and
		// the label clip and drawLabels need them.
		CGeometricUtil.arc_ThreePoints(pt[0].x, pt[0].y, pt[1].x, pt[1].y,
				pt[2].x, pt[2].y, cxRet, cyRet, rRet, saRet, swRet);
		double cx = cxRet.value;
		double cy = cyRet.value;
		double R = rRet.value;
		double sa = saRet.value;
		double sw = swRet.value;

		// OPTIMIZE-region
		GDI.Path phRgn = new GDI.Path();
		// The shown label regions are collected into phRgn and set as the clip while the pattern
		// lines and strokes are drawn.
		makeLabelRegionPath(pView, pGrpx, cx, cy, R, sa, sw, phRgn);
		pGrpx.setClip(phRgn, true);

		// status
		StateCode eState = pView.getStatus();
		// Reused for every shape; getStateDashPattern rewrites it for the current dash width
		// before each use.
		float[] rStateDash = new float[]
		{ 3.f, 3.f };
		GDI.Pen ptnPen = new GDI.Pen();
		GDI.Brush.Solid ptnBrush = new GDI.Brush.Solid();
		for (inxSH = 0; inxSH < countSH; inxSH++)
		{
			CwsSymImplTGshape pSH = this.mShapes.get(inxSH);
			if (!pSH.mUse)
			{
				continue; // passed
			}
			CwsSymImplTGshapeView pSV = pView.mShViews.get(inxSH);

			// draw pattern dash
			if (pSH.mLinePtnIcon != null && pSH.getLinePatternColor(pView.mColorset,
					pView.mDrawMode, clrRet))
			{
				// lw is the width of the pattern icon line and pilws is the shape's main line
				// width, both scaled by lws.
				float lw = lws * pSV.mLinePtnWidth;
				float pilws = lws * pSV.mLineWidth;
				ptnPen.setLineColor(clrRet.value);
				ptnBrush.setColor(clrRet.value);
				// An anticipated status draws the pattern line dashed; any other status draws it
				// solid.
				if (eState == StateCode.Anticipated)
				{
					float dw = CwsUtil.getValidDashLineWidth(pGrpx, lw);
					CwsUtil.getStateDashPattern(dw, rStateDash);
					pView.mPatternLine.draw(pGrpx, lw, pilws, ptnPen,
							ptnBrush, pSH.mLinePtnIcon, pBuf, false, rStateDash);
				}
				else
				{
					pView.mPatternLine.draw(pGrpx, lw, pilws, ptnPen,
							ptnBrush, pSH.mLinePtnIcon, pBuf, false, null);
				}
			}

			// draw line. line width is world-based
			if (pSH.getLineColor(pView.mColorset, pView.mDrawMode, clrRet))
			{
				float lw = lws * pSV.mLineWidth;
				GDI.Pen pen = new GDI.Pen(clrRet.value, lw);
				// line style
				if (pSV.mDash.size() > 0)
				{
					// user defined dash pattern
					float dw = CwsUtil.getValidDashLineWidth(pGrpx, lw);
					// The dash pattern is recalculated on each draw for the current dash width
					// before its offset and array are set on the pen.
					pSV.recalcDashPattern(pGrpx, dw, pSH);
					pen.setDashOffset(pSV.mDashOffset);
					pen.setDashPattern(pSV.mDash.getBuffer());
					pen.setLineWidth(dw);
				}
				else if (eState == StateCode.Anticipated)
				{
					float dw = CwsUtil.getValidDashLineWidth(pGrpx, lw);
					CwsUtil.getStateDashPattern(dw, rStateDash);
					pen.setDashPattern(rStateDash);
					pen.setLineWidth(dw);
				}
				// custom line cap
				if (this.mSAT.mType != CustomLineCap.Type.None)
				{
					// A new cap object is built from the shared cap info for each stroked shape.
					CustomLineCap scap = new CustomLineCap(this.mSAT);
					pen.setCustomStartCap(scap);
				}
				if (this.mEAT.mType != CustomLineCap.Type.None)
				{
					CustomLineCap ecap = new CustomLineCap(this.mEAT);
					pen.setCustomEndCap(ecap);
				}
				// draw
				pen.apply(pGrpx);
				pGrpx.drawPolyline(pBuf);
			}
		}
		// remove clip first
		pGrpx.setClip(null, false);
		// labels
		drawLabels(pView, pGrpx, cx, cy, R, sa, sw);
	}

	/**
	 * Always succeeds and returns a new view bound to this symbol through the out-parameter.
	 */
	@Override
	public boolean createSymbolView(IWarSymView.Return ppNewObj)
	{
		CwsSymViewArcC pView = new CwsSymViewArcC(this);
		IWarSymView pNewObj = pView;
		ppNewObj.value = pNewObj;
		return true;
	}

	/**
	 * pRet is zeroed first, so every failure leaves an empty rectangle. The flattened arc bounds
	 * are joined with the bounds of each shown label, then the result is inflated by the largest
	 * line width. Returns true when either dimension is positive.
	 */
	@Override
	public boolean getBoundingRect(IWarSymView piView, GDI.Grpx pGrpx,
			Point[] pPoints, double mpw, Rect pRet)
	{
		pRet.x = 0;
		pRet.y = 0;
		pRet.width = 0;
		pRet.height = 0;

		if (pPoints == null || pPoints.length != 3)
		{
			return false;
		}
		CwsSymViewArcC pView = null;
		try
		{
			pView = (CwsSymViewArcC) piView;
		}
		catch (ClassCastException e)
		{
			// FATAL
			return false;
		}
		GDI.Path ph = new GDI.Path();
		boolean res = makeArcPath(pView, pPoints, ph, null);
		if (!res)
		{
			return false;
		}
		// Only the stroke path is measured; the fill path is not requested.
		ph.getBounds(pRet);

		GDI.Color labelColor = getLabelColor(pView.mColorset, pView.mDrawMode, 0,
				null);
		if (labelColor != null && labelColor.getValue() != 0)
		{

			// parameters of arc
			TypeDouble x_ret = new TypeDouble();
			TypeDouble y_ret = new TypeDouble();
			TypeDouble r_ret = new TypeDouble();
			TypeDouble sa_ret = new TypeDouble();
			TypeDouble sw_ret = new TypeDouble();
			// Same anchor math as drawLabels, so the bounds cover the labels where they are
			// actually drawn.
			CGeometricUtil.arc_ThreePoints(pPoints[0].x, pPoints[0].y, pPoints[1].x,
					pPoints[1].y, pPoints[2].x, pPoints[2].y, x_ret, y_ret, r_ret,
					sa_ret, sw_ret);
			double cx = x_ret.value;
			double cy = y_ret.value;
			double R = r_ret.value;
			double sa = sa_ret.value;
			double sw = sw_ret.value;
			// arc
			CGeometricUtil.getPoint(cx, cy, R, sa + 0.5 * sw, x_ret, y_ret);
			double xa = x_ret.value;
			double ya = y_ret.value;
			// top label
			Point ptL = new Point();
			Rect lbBound = new Rect();
			if (mLBL != null && pView.mLBL != null && pView.mLBL.mShow)
			{
				// anchor point
				ptL.x = (int) (xa + 0.5);
				ptL.y = (int) (ya + 0.5);
				pView.mLBL.getBoundingRect(pView, pGrpx, ptL, 0.0, false, lbBound);
				if (!lbBound.isEmpty())
				{
					Rect.union(pRet, pRet, lbBound);
				}
			}
			// center label
			if (mLBC != null && pView.mLBC != null && pView.mLBC.mShow)
			{
				// mid-point
				CGeometricUtil.getPoint(cx, cy, R, sa, x_ret, y_ret);
				double x1 = x_ret.value;
				double y1 = y_ret.value;
				CGeometricUtil.getPoint(cx, cy, R, sa + sw, x_ret, y_ret);
				double x2 = x_ret.value;
				double y2 = y_ret.value;
				// anchor point
				ptL.x = (int) (0.5 * (0.5 * (x1 + x2) + xa) + 0.5);
				ptL.y = (int) (0.5 * (0.5 * (y1 + y2) + ya) + 0.5);
				pView.mLBC.getBoundingRect(pView, pGrpx, ptL, 0.0, false, lbBound);
				if (!lbBound.isEmpty())
				{
					Rect.union(pRet, pRet, lbBound);
				}
			}
		}

		// Uses getMaxLineWidth(true), as hitTest does, while drawing uses the false variant.
		float rLineWidth = pView.getWorldSymbolSize() * pView.mLineWidthScale
				* pView.getMaxLineWidth(true);
		pRet.inflate(rLineWidth, rLineWidth);
		if (pRet.width > 0 || pRet.height > 0)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * A quick outline: only the flattened arc, stroked in XOR mode at 80% of the largest line
	 * width, with no fill, caps, dashes or labels.
	 */
	@Override
	public void simpleDraw(IWarSymView piView, GDI.Grpx pGrpx, Point[] pt,
			double mpw, GDI.Color xorColor)
	{
		if (piView == null || pGrpx == null || pt == null || pt.length != 3)
		{
			return;
		}
		CwsSymViewArcC pView = null;
		try
		{
			pView = (CwsSymViewArcC) piView;
		}
		catch (ClassCastException e)
		{
			// FATAL
			return;
		}

		// get contents
		float ss = pView.getWorldSymbolSize();
		float lws = ss * pView.mLineWidthScale;
		float lw = lws * pView.getMaxLineWidth(false);

		// flatten cached points
		GDI.Path ph = new GDI.Path();
		makeArcPath(pView, pt, ph, null);
		ph.flatten(null, 8.); // cached screen points
		ph.getPathPoints(pView.mBufArc);
		Point[] pBuf = pView.mBufArc.getBuffer();

		// The pen starts with a fully transparent color, and setXOR then supplies the color that
		// is actually drawn.
		GDI.Pen pen = new GDI.Pen(new GDI.Color(0, 0, 0, 0), lw * 0.8f);
		pen.setXOR(xorColor);
		pen.apply(pGrpx);
		pGrpx.drawPolyline(pBuf);
	}

	/**
	 * Routes each entry by name. LBL and LBC become labels, and SAT and EAT set the start and end
	 * cap types from the entry's text. Any other name is ignored, and the method always returns
	 * true. pLabel must not be null because its name is read first.
	 */
	@Override
	public boolean addLabel(CwsLabel pLabel, boolean bReload)
	{
		if (Safe.equals(pLabel.mName, "LBL"))
		{
			// "top label", "LBL"
			if (bReload && this.mLBL != null)
			{
				// When reloading with an existing label, the new contents are copied into that
				// object instead of replacing the reference.
				this.mLBL.copy(pLabel);
			}
			else
			{
				this.mLBL = pLabel;
			}
			this.mLBL.replaceDefaults(LabelAttach.MiddleCenter, TextAlign.Center,
					TextAlign.Center);
			// The top label is marked for clipping and the center label is not.
			this.mLBL.mClip = true;
		}
		else if (Safe.equals(pLabel.mName, "LBC"))
		{
			// "center label", "LBC"
			if (bReload && this.mLBC != null)
			{
				this.mLBC.copy(pLabel);
			}
			else
			{
				this.mLBC = pLabel;
			}
			this.mLBC.replaceDefaults(LabelAttach.MiddleCenter, TextAlign.Center,
					TextAlign.Center);
			this.mLBC.mClip = false;
		}
		else if (Safe.equals(pLabel.mName, "SAT"))
		{
			// "start line end cap type", "SAT"
			CwsUtil.safeLineCapType(pLabel.mText, this.mSAT);
		}
		else if (Safe.equals(pLabel.mName, "EAT"))
		{
			// "end line end cap type", "EAT"
			CwsUtil.safeLineCapType(pLabel.mText, this.mEAT);
		}
		return true;
	}

	/**
	 * Tests in order of cost: control points first, then the bounding rectangle, then the stroke
	 * within a tolerance, then the fill interior. The first match wins and sets pRes with control
	 * index 0.
	 */
	@Override
	public HitStatus hitTest(IWarSymView piView, GDI.Grpx pGrpx, int nFlags,
			Point testDP, Point[] pPointsDP, boolean bSelected, boolean bSingle,
			int devGravity, double mpw, HitResult pRes)
	{
		if (pPointsDP == null || pPointsDP.length != 3)
		{
			return HitStatus.None;
		}
		CwsSymViewArcC pView = null;
		try
		{
			pView = (CwsSymViewArcC) piView;
		}
		catch (ClassCastException e)
		{
			// FATAL
			e.printStackTrace();
			// Unlike draw, a wrong view type here prints a stack trace before reporting no hit.
			return HitStatus.None;
		}

		// check the control points first
		HitStatus eRet = hitTestPoints(pView, nFlags, testDP, pPointsDP,
				devGravity, pRes);
		if (eRet != HitStatus.None)
		{
			return eRet;
		}

		// do basic and fast hit testing: boundary first
		Rect bound = new Rect();
		// The bounds include the labels and the line width, so a point over a label passes this
		// step but can still miss both the line and the fill below.
		boolean res = getBoundingRect(piView, pGrpx, pPointsDP, mpw, bound);
		if (!res)
		{
			return HitStatus.None;
		}
		if (bound.contains(testDP) == false)
		{
			return HitStatus.None;
		}

		// get screen dimensions
		float ss = pView.getWorldSymbolSize();
		float lw = ss * pView.mLineWidthScale * pView.getMaxLineWidth(true);

		GDI.Path linePath = new GDI.Path();
		GDI.Path fillPath = new GDI.Path();
		makeArcPath(pView, pPointsDP, linePath, fillPath);

		// The tolerance is half the largest line width, rounded, but never less than devGravity.
		// For lw = 6 and devGravity = 5: (int)(3 + 0.5) = 3, and max(3, 5) gives 5.
		int lineGravity = Math.max((int) (0.5f * lw + 0.5), devGravity);
		// A line hit is tested before a fill hit, so a point on the outline of a filled arc
		// reports Line.
		if (hasLineDraw(pView.mColorset)
				&& linePath.isOutlineVisible(testDP.x, testDP.y, lineGravity))
		{
			pRes.mCtrlInx = 0;
			pRes.mStatus = HitStatus.Line;
			eRet = pRes.mStatus;
		}
		else if (hasFilling(pView.mColorset)
				&& fillPath.contains(testDP.x, testDP.y))
		{
			pRes.mCtrlInx = 0;
			pRes.mStatus = HitStatus.Face;
			eRet = pRes.mStatus;
		}
		return eRet;
	}
}
