/*
 * Draws, bounds, hit-tests and configures an arc symbol from two anchor points. The first point is
 * the centre, the distance to the second is the radius, and the direction to the second is the
 * start angle, which mSweepAngle extends. makeArcPath builds the arc geometry that draw,
 * simpleDraw, getBoundingRect and hitTest all share, and draw flattens it into the view's point
 * buffer before filling and stroking each shape. addLabel loads settings from named labels: the
 * text label, the start and end caps, and the sweep angle. Every view-taking method casts to
 * CwsSymViewArcA, as made by createSymbolView, and gives up if the cast fails.
 */
package jalsavia.warsym.symbol;

import jalsavia.framework.common.BasicReturn;
import jalsavia.framework.common.CustomLineCap;
import jalsavia.framework.common.GDI.Brush;
import jalsavia.framework.common.GDI.Color;
import jalsavia.framework.common.GDI.Grpx;
import jalsavia.framework.common.GDI.Path;
import jalsavia.framework.common.GDI.Pen;
import jalsavia.framework.common.GDI.TextAlign;
import jalsavia.framework.common.Geometry.Point;
import jalsavia.framework.common.Geometry.Rect;
import jalsavia.framework.common.Geometry.RectF;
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
import jalsavia.warsym.common.WarSym.ArcType;
import jalsavia.warsym.common.WarSym.LabelAttach;
import jalsavia.warsym.common.WarSym.StateCode;
import jalsavia.warsym.inf.IWarSymView;
import jalsavia.warsym.inf.IWarSymView.Return;

public class CwsSymImplArcA extends CwsSymImplTG {

	/**
	 * Text label drawn at the arc's angular midpoint; while null, no label is drawn, clipped out
	 * or added to the bounds.
	 */
	public CwsLabel			mLBL;
	/**
	 * Start cap set from the SAT label; type None means no cap is attached and the cap does not
	 * enlarge the bounds.
	 */
	public CustomLineCap.Info mSType;
	public CustomLineCap.Info mEType;
	/**
	 * Extent of the arc added to the start angle, set from the SWA label and reset to 0 if that
	 * text does not parse.
	 */
	public double 				        mSweepAngle;
	
	/**
	 * Defaults give no start cap, an arrow end cap and a sweep of 330; resetContents restores the
	 * same values.
	 */
	public CwsSymImplArcA()
	{
		mSType = new CustomLineCap.Info();
		mEType = new CustomLineCap.Info();
		mAnchorCount = 2;
		mSymTypeName = "ArcA";

		mLBL = null;

		mSType.mType = CustomLineCap.Type.None;
		mEType.mType = CustomLineCap.Type.Arrow;
		mSweepAngle	 = 330;
	}
	
	/**
	 * Returns without drawing when the label is absent, hidden, or its colour is null or has value
	 * 0; otherwise it places the label on the circle at the given angle.
	 */
	void drawLabels(CwsSymViewArcA pView, Grpx pGrpx, Point ptC, double radius, double angle)
	{
		if(mLBL == null || pView.mLBL == null || !pView.mLBL.mShow)
			return;

		Color labelColor = getLabelColor(pView.mColorset, pView.mDrawMode, 0, null);
		if(labelColor == null || labelColor.getValue() == 0)
			return;

		float ss = pView.getWorldSymbolSize();

		Color bgColor = new Color(pView.mColorset.getContextTextBgColor(pView.mDrawMode));

		Pen  pen = new Pen(labelColor, ss * pView.mLineWidthScale * pView.getMaxLineWidth(false));
		Brush.Solid txtBrush = new Brush.Solid(pView.mColorset.getContextTextColor(pView.mDrawMode));
		
		BasicReturn.TypeDouble xRet = new BasicReturn.TypeDouble();
		BasicReturn.TypeDouble yRet = new BasicReturn.TypeDouble();
		CGeometricUtil.getPoint(ptC.x, ptC.y, radius, angle, xRet, yRet);

		Point  ptL = new Point();
		// Adding 0.5 before the int cast rounds non-negative coordinates to the nearest pixel,
		// e.g. 10.6 becomes 11.
		ptL.x = (int)(xRet.value + 0.5);
		ptL.y = (int)(yRet.value + 0.5);

		pView.mLBL.drawLabel(pView, pGrpx, pen, txtBrush, bgColor, ptL, 0, false);
	}
	
	/**
	 * Uses the same placement and the same early returns as drawLabels, so the region in pRgnPath
	 * lines up with the label drawn later.
	 */
	void makeLabelRegionPath(CwsSymViewArcA pView, Grpx pGrpx, Point ptC, double radius, double angle, Path pRgnPath)
	{
		if(mLBL == null || pView.mLBL == null || !pView.mLBL.mShow)
			return;

		Color labelColor = getLabelColor(pView.mColorset, pView.mDrawMode, 0, null);
		if(labelColor == null || labelColor.getValue() == 0)
			return;

		BasicReturn.TypeDouble xRet = new BasicReturn.TypeDouble();
		BasicReturn.TypeDouble yRet = new BasicReturn.TypeDouble();
		CGeometricUtil.getPoint(ptC.x, ptC.y, radius, angle, xRet, yRet);

		Point  ptL = new Point();
		ptL.x = (int)(xRet.value + 0.5);
		ptL.y = (int)(yRet.value + 0.5);

		pView.mLBL.makeLabelRegionPath(pView, pGrpx, pRgnPath, ptL, 0, false);		
	}
	
	/**
	 * Both paths are reset before validation, so on a false return (anything but exactly two
	 * points) callers get empty paths.
	 */
	boolean	 makeArcPath(CwsSymView pView, Point pPoints[], Path linePath, Path fillPath)
	{
		if(linePath != null)
			linePath.reset();

		if(fillPath != null)
			fillPath.reset();

		if(pPoints == null || pPoints.length != 2)
			return false;

		float len   = (float)CGeometricUtil.length(pPoints[0].x, pPoints[0].y, pPoints[1].x, pPoints[1].y);
		float angle = (float)CGeometricUtil.angle(pPoints[0].x, pPoints[0].y, pPoints[1].x, pPoints[1].y, false, null);

		// The bounding square is centred on the first point with side 2*len, e.g. centre (100,100)
		// and second point (130,140) give len 50 and the rect (50,50,100,100).
		RectF rc = new RectF();
		rc.x = pPoints[0].x - len;
		rc.y = pPoints[0].y - len;

		rc.width  = len * 2;
		rc.height = rc.width;

		CwsUtil.makeArcPath(rc, angle, (float)mSweepAngle, ArcType.Arc, ArcType.Arc, linePath, fillPath);
		return true;
	}
	
	/**
	 * Only the label, caps and sweep are reset; the anchor count and type name set in the
	 * constructor stay as they are.
	 */
	@Override
	public void resetContents() {
		mLBL = null;

		mSType.mType = CustomLineCap.Type.None;
		mEType.mType = CustomLineCap.Type.Arrow;
		mSweepAngle	 = 330;
	}

	@Override
	public void draw(IWarSymView piView, Grpx pGrpx, Point[] pPoints, double mpw) {
		// Shapes and shape views are indexed in parallel below, so drawing stops when there are no
		// shapes or the two counts differ.
		if(piView == null || pGrpx == null || pPoints == null || pPoints.length != 2)
			return;

		CwsSymViewArcA pView;
		try
		{
			pView = (CwsSymViewArcA)piView;
		}
		catch(ClassCastException cce)
		{
			return;
		}

		int	countSH, countSV;
		countSH = mShapes.size();
		countSV = pView.mShViews.size();

		if(countSH <= 0)
			return;

		if(countSH != countSV)
			return;

		Path ph = new Path();

		makeArcPath(pView, pPoints, ph, null);

		float ss = pView.getWorldSymbolSize();

		float lws = ss * pView.mLineWidthScale;

		// Flattening turns the arc into line segments whose points fill mBufArc, and both loops
		// below fill and stroke that one buffer.
		ph.flatten(null, 8);
		ph.getPathPoints(pView.mBufArc);

		if(pView.mBufArc.size() <= 0)
			return;

		Point[] pBuf = pView.mBufArc.getBuffer();
		Color.Return	clrRet = new Color.Return();
		int inxSH;
		// Every used shape is filled in this first pass before any line is drawn, so later strokes
		// sit on top of all fills.
		for(inxSH = 0; inxSH < countSH; inxSH++)
		{
			CwsSymImplTGshape pSH = mShapes.get(inxSH);
			if(pSH.mUse == false)
				continue;

			CwsSymImplTGshapeView	pSV = pView.mShViews.get(inxSH);
			if(pSH.getFillColor(pView.mColorset, pView.mDrawMode, clrRet))
			{
				Brush.Solid br = new Brush.Solid(clrRet.value);
				br.apply(pGrpx);
				pGrpx.fillPolygon(pBuf);
			}

			if(pSH.mFillPtnBmp != null && pSH.getFillPatternColor(pView.mColorset, pView.mDrawMode, clrRet))
			{
				CwsUtil.drawPatternFill(pGrpx, pSH.mFillPtnBmp, clrRet.value, pBuf);
			}
		}

		float len   = (float)CGeometricUtil.length(pPoints[0].x, pPoints[0].y, pPoints[1].x, pPoints[1].y);
		float angle = (float)CGeometricUtil.angle(pPoints[0].x, pPoints[0].y, pPoints[1].x, pPoints[1].y, false, null);

		Path phRgn = new Path();
		// The label sits at the start angle plus half the sweep, the arc's midpoint, e.g. start 0
		// with sweep 330 gives 165.
		makeLabelRegionPath(pView, pGrpx, pPoints[0], len, angle + 0.5 * mSweepAngle, phRgn);
		// The label region is set as the clip while the lines are drawn and cleared before
		// drawLabels runs.
		pGrpx.setClip(phRgn, true);

		StateCode eState = pView.getStatus();

		// Placeholder dash values; getStateDashPattern overwrites them whenever the symbol state
		// is Anticipated.
		float rStateDash[] = new float[2];
		rStateDash[0] = 3;
		rStateDash[1] = 3;

		Pen ptnPen = new Pen();
		Brush.Solid  ptnBrush = new Brush.Solid();

		for(inxSH = 0; inxSH < countSH; inxSH++)
		{
			CwsSymImplTGshape pSH = mShapes.get(inxSH);
			if(pSH.mUse == false)
				continue;

			CwsSymImplTGshapeView	pSV = pView.mShViews.get(inxSH);
			// A shape's pattern line is drawn before its plain line, and it gets the state dash
			// only when Anticipated.
			if(pSH.mLinePtnIcon != null && pSH.getLinePatternColor(pView.mColorset, pView.mDrawMode, clrRet))
			{
				float lw = lws * pSV.mLinePtnWidth;
				float pilws = lws * pSV.mLineWidth;

				ptnPen.setLineColor(clrRet.value);
				ptnBrush.setColor(clrRet.value);

				if(eState == StateCode.Anticipated)
				{					
					float dw = CwsUtil.getValidDashLineWidth(pGrpx, lw);
					CwsUtil.getStateDashPattern(dw, rStateDash);
					pView.mPatternLine.draw(pGrpx, lw, pilws, ptnPen, ptnBrush, pSH.mLinePtnIcon, pBuf, false, rStateDash);
				}
				else
					pView.mPatternLine.draw(pGrpx, lw, pilws, ptnPen, ptnBrush, pSH.mLinePtnIcon, pBuf, false, null);
			}

			if(pSH.getLineColor(pView.mColorset, pView.mDrawMode, clrRet) == false)
				continue;

			float lw = lws * pSV.mLineWidth;

			Pen pen = new Pen(clrRet.value, lw);
			// A shape's own dash pattern takes priority, so the Anticipated state dash applies
			// only to shapes without one.
			if(pSV.mDash.size() > 0)
			{
				float dw = CwsUtil.getValidDashLineWidth(pGrpx, lw);
				pSV.recalcDashPattern(pGrpx, dw, pSH);

				pen.setDashOffset(pSV.mDashOffset);
				pen.setDashPattern(pSV.mDash.getBuffer());
				pen.setLineWidth(dw);
			}
			else if(eState == StateCode.Anticipated)
			{
				float dw = CwsUtil.getValidDashLineWidth(pGrpx, lw);
				CwsUtil.getStateDashPattern(dw, rStateDash);
				pen.setDashPattern(rStateDash);
				pen.setLineWidth(dw);
			}

			if(mSType.mType != CustomLineCap.Type.None)
			{
				// Each pen gets a new cap built from the stored info, so pens never share a cap
				// object.
				CustomLineCap scap = new CustomLineCap(mSType);//clone
				pen.setCustomStartCap(scap);
			}
			
			if(mEType.mType != CustomLineCap.Type.None)
			{
				CustomLineCap ecap = new CustomLineCap(mEType);//clone
				pen.setCustomEndCap(ecap);
			}

			pen.apply(pGrpx);
			pGrpx.drawPolyline(pBuf);
		}

		pGrpx.setClip(null, false);

		// draw label of symbol	
		drawLabels(pView, pGrpx, pPoints[0], len, angle + 0.5 * mSweepAngle);	
	}

	/**
	 * Always succeeds and hands back a view tied to this symbol.
	 */
	@Override
	public boolean createSymbolView(IWarSymView.Return ppNewObj) {
		CwsSymViewArcA pView = new CwsSymViewArcA(this);

		IWarSymView pNewObj = pView;
		ppNewObj.value = pNewObj;
		return true;
	} 

	@Override
	public boolean getBoundingRect(IWarSymView piView, Grpx pGrpx, Point[] pPoints, double mpw, Rect pRet) {
		// The result is zeroed first, so any early false return leaves an empty rect.
		pRet.x = 0;
		pRet.y = 0;
		pRet.width = 0;
		pRet.height = 0;

		if(pPoints == null || pPoints.length != 2)
			return false;

		CwsSymViewArcA pView;
		try
		{
			pView = (CwsSymViewArcA)piView;
		}
		catch(ClassCastException cce)
		{
			return false;
		}

		Path ph = new Path();
		makeArcPath(pView, pPoints, ph, null);		
		ph.getBounds(pRet);

		float inf = 0;
		if(mSType.mType != CustomLineCap.Type.None)
			inf = Math.max(mSType.mLength, mSType.mWidth);
		if(mEType.mType != CustomLineCap.Type.None)
			inf = Math.max(inf, Math.max(mEType.mLength, mEType.mWidth));

		// The largest cap dimension is scaled by about the square root of two for a cap lying
		// diagonally, e.g. length 10 and width 6 give an inflation of 14.14.
		inf = 1.414f * inf;
		pRet.inflate(inf, inf);


		if(mLBL != null && pView.mLBL != null && pView.mLBL.mShow)
		{
			Color labelColor = getLabelColor(pView.mColorset, pView.mDrawMode, 0, null);
			if(labelColor != null && labelColor.getValue() != 0)
			{
				BasicReturn.TypeDouble xRet = new BasicReturn.TypeDouble();
				BasicReturn.TypeDouble yRet = new BasicReturn.TypeDouble();

				double radius = CGeometricUtil.length(pPoints[0].x, pPoints[0].y, pPoints[1].x, pPoints[1].y);
				double angle  = (float)CGeometricUtil.angle(pPoints[0].x, pPoints[0].y, pPoints[1].x, pPoints[1].y, false, null) + 0.5 * mSweepAngle;
				CGeometricUtil.getPoint(pPoints[0].x, pPoints[0].y, radius, angle, xRet, yRet);

				Point  ptL = new Point();
				ptL.x = (int)(xRet.value + 0.5);
				ptL.y = (int)(yRet.value + 0.5);
				
				Rect lbBound = new Rect();
				pView.mLBL.getBoundingRect(pView, pGrpx, ptL, 0, false, lbBound);
				
				// The label rect is merged only when it has area, so a hidden or empty label does
				// not stretch the bounds.
				if(lbBound.isEmpty() == false)
					Rect.union(pRet, pRet, lbBound);
			}
		}
		
		// A final inflation by the widest line keeps thick strokes inside the bounds.
		float rLineWidth = pView.getWorldSymbolSize()  * pView.mLineWidthScale * pView.getMaxLineWidth(true);
		
		pRet.inflate(rLineWidth, rLineWidth);

		// Fails only when both width and height are non-positive.
		if(pRet.width <= 0 && pRet.height <= 0)
			return false;

		return true;
	}

	/**
	 * Draws just the XOR outline of the arc, with no fill, caps or label, at 0.8 of the widest
	 * line, e.g. a scaled width of 2 and a maximum width of 3 give 4.8.
	 */
	@Override
	public void simpleDraw(IWarSymView piView, Grpx pGrpx, Point[] pPoints, double mpw, Color xorColor) {
		if(piView == null || pGrpx == null || pPoints == null || pPoints.length != 2)
			return;

		CwsSymViewArcA pView;
		try
		{
			pView = (CwsSymViewArcA)piView;
		}
		catch(ClassCastException cce)
		{
			return;
		}

		Path ph = new Path();
		makeArcPath(pView, pPoints, ph, null);


		float ss = pView.getWorldSymbolSize();
		float lws = ss * pView.mLineWidthScale;

		float lw = lws * pView.getMaxLineWidth(false);

		Pen pen = new Pen(new Color(0, 0, 0, 0), 0.8f * lw);
		pen.setXOR(xorColor);
		pen.apply(pGrpx);

		pGrpx.drawPath(ph);

	}

	@Override
	public boolean addLabel(CwsLabel pLabel, boolean bReload) {

		boolean	bRet = false;

		if(Safe.equals(pLabel.mName, "LBL"))
		{
			// On reload the new values are copied into the existing label object instead of
			// replacing it.
			if (bReload && mLBL != null) {
				mLBL.copy(pLabel);
			} 
			else {
				bRet = true;
				mLBL = pLabel;
			}
			
			// Applied in both branches, so a reloaded label also gets centred defaults and
			// clipping.
			mLBL.replaceDefaults(LabelAttach.MiddleCenter, TextAlign.Center, TextAlign.Center);
			mLBL.mClip   = true;
		}
		else if(Safe.equals(pLabel.mName, "SAT"))
		{
			CwsUtil.safeLineCapType(pLabel.mText, mSType);
		}
		else if(Safe.equals(pLabel.mName, "EAT"))
		{
			CwsUtil.safeLineCapType(pLabel.mText, mEType);					
		}
		else if(Safe.equals(pLabel.mName, "SWA"))
		{
			try
			{
				// The text is parsed as a float and widened to double.
				mSweepAngle = Float.parseFloat(pLabel.mText);
			}
			catch(NumberFormatException e)
			{
				e.printStackTrace();
				mSweepAngle = 0.0;
			}
		}
		else {
			;// do nothing
		}
		
		return bRet;
	}

	@Override
	public HitStatus hitTest(IWarSymView piView, Grpx pGrpx, int nFlags, Point testDP, Point[] pPointsDP, boolean bSelected,
			boolean bSingle, int devGravity, double mpw, HitResult pRes) {
		
		if (pPointsDP == null || pPointsDP.length != 2)
			return HitStatus.None;

		CwsSymViewArcA pView;
		try {
			pView = (CwsSymViewArcA) piView;
		} catch (ClassCastException e) {
			e.printStackTrace();
			return HitStatus.None;
		}

		// determine anchor point
		HitStatus eRet = hitTestPoints(pView, nFlags, testDP, pPointsDP, devGravity, pRes);
		if (eRet != HitStatus.None)
			return eRet;

		Rect bound = new Rect();
		// The device points go through the same bounding logic, and a point outside the rect is
		// rejected before any path test.
		boolean res = getBoundingRect(piView, pGrpx, pPointsDP, mpw, bound);
		if (res == false)
			return HitStatus.None;

		if (bound.contains(testDP) == false)
			return HitStatus.None;

		float ss = pView.getWorldSymbolSize();
		float lw = ss * pView.mLineWidthScale * pView.getMaxLineWidth(true);

		Path linePath = new Path();
		Path fillPath = new Path();

		makeArcPath(pView, pPointsDP, linePath, fillPath);
		// The tolerance is half the widest line rounded, or devGravity if that is larger, e.g.
		// width 7 gives 4 and devGravity 3 yields 4.
		int lineGravity = Math.max((int)(0.5f * lw + 0.5), devGravity);

		// The line is tested before the fill, so a point on the outline of a filled arc reports
		// Line, and each test applies only when the colour set draws that part.
		if (hasLineDraw(pView.mColorset) && linePath.isOutlineVisible(testDP.x, testDP.y, lineGravity)) {
			pRes.mCtrlInx = 0;
			pRes.mStatus = HitStatus.Line;
			eRet = pRes.mStatus;
		} else if (hasFilling(pView.mColorset) && fillPath.contains(testDP.x, testDP.y)) {
			pRes.mCtrlInx = 0;
			pRes.mStatus = HitStatus.Face;
			eRet = pRes.mStatus;
		}

		return eRet;
	}
	
}
