package jalsavia.warsym.symbol;

import jalsavia.framework.common.BasicReturn;
import jalsavia.framework.common.GDI;
import jalsavia.framework.common.Geometry;
import jalsavia.framework.common.JALSAVIA;
import jalsavia.framework.common.Safe;
import jalsavia.framework.util.CGeometricUtil;
import jalsavia.warsym.common.CwsLabel;
import jalsavia.warsym.common.CwsModifier;
import jalsavia.warsym.common.CwsSymImplTG;
import jalsavia.warsym.common.CwsSymImplTGshape;
import jalsavia.warsym.common.CwsSymImplTGshapeView;
import jalsavia.warsym.common.CwsUtil;
import jalsavia.warsym.common.WarSym;
import jalsavia.warsym.inf.IWarSymView;

 //
 //////////////////////////////////////////////////////////////////////////////
 ////////////////////////////////////////////////////////////////////////////
 /// @class CwsSymImplRouteA 
 ///
 /// Two-anchor route symbol implementation class (two parallel lines).
 ///
 ////////////////////////////////////////////////////////////////////////////// 

public class CwsSymImplRouteA extends CwsSymImplTG
{
	
	 public CwsSymImplRouteA()
	//////////////////////////////////////////////////////////////////////////////
	{
		// The two-anchor count matches the length-2 checks in draw, simpleDraw, getBoundingRect
		// and hitTest.
		mAnchorCount = 2;
		mSymTypeName = "RouteA";
		
		mLBD = null;
		mLBC = null;
	
		// This runs during construction, so the AM state is enabled for every instance before any
		// view is created.
		enableFixedModifierStates(mExMod);
		
	} 

	 /*virtual*/ void enableFixedModifierStates(CwsModifier pMod)
	//////////////////////////////////////////////////////////////////////////////
	{
		// Force-enables modifier states that are not enabled by default.
	
		pMod.enableState("AM", true);
	} 
	  
	 void drawLabels(CwsSymViewRouteA /*ref*/pView, GDI.Grpx /*ref*/pGrpx)
	//////////////////////////////////////////////////////////////////////////////
	{
		// Get Label color.
		GDI.Color /*ref*/lbColor = getLabelColor(pView.mColorset, pView.mDrawMode, 0, null);
	
		// Any Non-zero label color means all labels are to be drawn.
		if (lbColor == null || lbColor.getValue() == 0)
			return;
	
		GDI.Pen hLabelPen = new GDI.Pen(lbColor, pView.getMaxLineWidth(false /*Base Width*/));
		GDI.Color hTextBg = new GDI.Color(pView.mColorset.getContextTextBgColor(pView.mDrawMode));
		GDI.Brush.Solid hTextBrush = new GDI.Brush.Solid(pView.mColorset.getContextTextColor(pView.mDrawMode));
	
		Geometry.Point[] pt = pView.mBufPt; // transformed points
	
		if (mLBC != null && pView.mLBC != null && pView.mLBC.mShow)
		{
			pView.mLBC.drawLabel(pView, pGrpx, hLabelPen, hTextBrush, hTextBg, pt[4], pView.mAngle, false);
		}
		
		if (mLBD != null && pView.mLBD != null && pView.mLBD.mShow)
		{
			// Picks the LBD attach side from the route angle. The bands are [0,10) and [350,360]
			// TopCenter, [10,80) TopRight, [80,90] MiddleRight, (90,280) MiddleLeft and [280,350)
			// TopLeft. An angle outside 0..360 leaves mAttach as it was set last time.
			float ang = pView.mAngle/*deg*/;
			if (pView.mRev)
			{
				if (ang < 10)
					pView.mLBD.mAttach = WarSym.LabelAttach.TopCenter;
				else if (ang < 80)
					pView.mLBD.mAttach = WarSym.LabelAttach.TopRight;
				else if (ang <= 90)
					pView.mLBD.mAttach = WarSym.LabelAttach.MiddleRight;
				else if (ang < 280)
					pView.mLBD.mAttach = WarSym.LabelAttach.MiddleLeft;
				else if (ang < 350)
					pView.mLBD.mAttach = WarSym.LabelAttach.TopLeft;
				else if (ang <= 360)
					pView.mLBD.mAttach = WarSym.LabelAttach.TopCenter;
			}
			else
			{
				if (ang < 10)
					pView.mLBD.mAttach = WarSym.LabelAttach.TopCenter;
				else if (ang < 80)
					pView.mLBD.mAttach = WarSym.LabelAttach.TopRight;
				else if (ang <= 90)
					pView.mLBD.mAttach = WarSym.LabelAttach.MiddleRight;
				else if (ang < 280)
					pView.mLBD.mAttach = WarSym.LabelAttach.MiddleLeft;
				else if (ang < 350)
					pView.mLBD.mAttach = WarSym.LabelAttach.TopLeft;
				else if (ang <= 360)
					pView.mLBD.mAttach = WarSym.LabelAttach.TopCenter;
			}
			// LBD is drawn horizontally at point 5. LBC, above, is rotated with the route at point
			// 4.
			pView.mLBD.drawLabel(pView, pGrpx, hLabelPen, hTextBrush, hTextBg, pt[5],  0/*Keep Horizontal Text*/, false);
		}
	}

	 void makeLabelRegionPath(CwsSymViewRouteA /*ref*/pView, GDI.Grpx /*ref*/pGrpx, GDI.Path /*ref*/pRgnPath)
	//////////////////////////////////////////////////////////////////////////////
	{
		// Get Label color.
		GDI.Color /*ref*/lbColor = getLabelColor(pView.mColorset, pView.mDrawMode, 0, null);
	
		// Any Non-zero label color means all labels are to be drawn.
		if (lbColor == null || lbColor.getValue() == 0)
			return;
	
		Geometry.Point[] pt = pView.mBufPt; // transformed points
		
		if (mLBC != null && pView.mLBC != null && pView.mLBC.mShow)
		{
			pView.mLBC.makeLabelRegionPath(pView, pGrpx, pRgnPath, pt[4], pView.mAngle, false);
		}
		
		if (mLBD != null && pView.mLBD != null && pView.mLBD.mShow)
		{
			// This must pick the same attach as drawLabels does. Otherwise the clipped-out region
			// would not match where the text is drawn.
			float ang = pView.mAngle/*deg*/;
			if (pView.mRev)
			{
				if (ang < 10)
					pView.mLBD.mAttach = WarSym.LabelAttach.TopCenter;
				else if (ang < 80)
					pView.mLBD.mAttach = WarSym.LabelAttach.TopRight;
				else if (ang <= 90)
					pView.mLBD.mAttach = WarSym.LabelAttach.MiddleRight;
				else if (ang < 280)
					pView.mLBD.mAttach = WarSym.LabelAttach.MiddleLeft;
				else if (ang < 350)
					pView.mLBD.mAttach = WarSym.LabelAttach.TopLeft;
				else if (ang <= 360)
					pView.mLBD.mAttach = WarSym.LabelAttach.TopCenter;
			}
			else
			{
				if (ang < 10)
					pView.mLBD.mAttach = WarSym.LabelAttach.TopCenter;
				else if (ang < 80)
					pView.mLBD.mAttach = WarSym.LabelAttach.TopRight;
				else if (ang <= 90)
					pView.mLBD.mAttach = WarSym.LabelAttach.MiddleRight;
				else if (ang < 280)
					pView.mLBD.mAttach = WarSym.LabelAttach.MiddleLeft;
				else if (ang < 350)
					pView.mLBD.mAttach = WarSym.LabelAttach.TopLeft;
				else if (ang <= 360)
					pView.mLBD.mAttach = WarSym.LabelAttach.TopCenter;
			}
			pView.mLBD.makeLabelRegionPath(pView, pGrpx, pRgnPath, pt[5],  0/*Keep Horizontal Text*/, false);
		}
		
	}

	 /**
	  * Builds six points in local coordinates, with the first anchor at the origin and the route
	  * running along +x, and then rotates and translates them into place. 0-1 and 2-3 are the two
	  * parallel lines at -fAM and +fAM. 4 is the midpoint on the axis, where LBC is placed. 5 sits
	  * above the upper line by the line width, where LBD is placed. pView.mBufPt must hold at
	  * least six points.
	  */
	 void makePoints(CwsSymViewRouteA /*ref*/pView, final Geometry.Point[] ptSrc, double mpw)
	//////////////////////////////////////////////////////////////////////////////
	{
		// Make Local Drawing Buffer, updating line anchor points and dash.
		//
		// 0-----1
		//
		// 2-----3
		//
		//     4
		// 0---A---1
		//
		int count = ptSrc.length;
		// With any other count the buffer is left as it was from the previous call, so callers
		// check the count themselves first.
		if (count != 2)
			return;
	
		// Half of mAM, converted by mpw, is the distance from the axis to each line. For example,
		// mAM 10 and mpw 0.5 give fAM 10, so the lines lie at y -10 and y +10.
		float fAM = (float) ((double) 0.5f * (double) pView.mAM / mpw /*MP2DP*/);
		float ss = pView.getWorldSymbolSize();
		float lw = ss * pView.mLineWidthScale * pView.getMaxLineWidth(false /*base*/);
	
		// If the points configure a left-directed line, set mRev to "Reversed".
		BasicReturn.TypeBool retRev = new BasicReturn.TypeBool();
	
		pView.mAngle = (float) CGeometricUtil.angle(ptSrc[0].x, ptSrc[0].y, ptSrc[1].x, ptSrc[1].y,
				true /*DegreeMode*/, retRev);
		pView.mRev = retRev.value;
	
		float len = (float) CGeometricUtil.length(ptSrc[0].x, ptSrc[0].y, ptSrc[1].x, ptSrc[1].y);
	
		if (pView.mRev) // left-directed
		{
			// For a left-directed pair the local x runs negative. After rotating by the angle that
			// angle() reports for that case, point 1 still lands on the second anchor.
			len = -len; // length is to be negative.
		}
	
		Geometry.Point[] pBuf = pView.mBufPt;
	
		pBuf[0].x = 0;
		pBuf[0].y = (int) (-fAM + 0.5f);
	
		pBuf[1].x = (int) (len + 0.5f);
		pBuf[1].y = pBuf[0].y;
	
		pBuf[2].x = pBuf[0].x;
		pBuf[2].y = (int) (fAM + 0.5f);
	
		pBuf[3].x = pBuf[1].x;
		pBuf[3].y = pBuf[2].y;
	
		pBuf[4].x = (int) (0.5f * len + 0.5f);
		pBuf[4].y = 0;
	
		pBuf[5].x = pBuf[4].x;
		pBuf[5].y = (int) (-(lw + fAM) + 0.5f);
	
		if (pView.mRev)
			pBuf[4].y = -pBuf[4].y;
	
		// Rotate to to real angle direction, using basic rotate matrix
		Geometry.Transform mx = new  Geometry.Transform();
	
		// The translate comes before the rotate so that the local origin maps onto ptSrc[0]. The
		// points are then rotated about that anchor, not about the world origin.
		mx.translate(ptSrc[0].x, ptSrc[0].y);
		mx.rotate(pView.mAngle);
		mx.transform(pBuf, 0, pBuf, 0, pBuf.length);
		return;
	}

	@Override
	public void resetContents()
	//////////////////////////////////////////////////////////////////////////////
	{
		// Dropping both labels makes the next addLabel store new label objects instead of copying
		// into old ones.
		mLBD = null;
		mLBC = null;
	}

	@Override
	public void draw(IWarSymView piView, GDI.Grpx pGrpx, Geometry.Point[] pPoints, double mpw)
	//////////////////////////////////////////////////////////////////////////////
	{
		if (piView == null || pGrpx == null || pPoints == null || pPoints.length != 2)
			return;
		int inxSH;
		CwsSymViewRouteA pView;
		try {
			pView = (CwsSymViewRouteA) piView;
		} catch (ClassCastException e) {
			e.printStackTrace();
			return;
		}
		final CwsSymImplTG pSym = this;
		
		int countSH = pSym.mShapes.size();
		if (countSH <= 0)
			return;
	
		int countSV = pView.mShViews.size();
		// Shapes and shape views are matched by index, so nothing is drawn while the two lists
		// differ in size.
		if (countSH != countSV) // This has been true when changing number of
		return; // shapes.
	
		float ss = pView.getWorldSymbolSize();
		float lws = ss * pView.mLineWidthScale; // in mm, in World Coordinate
		float lw; // Not in World Coordinate
		float pilws;
	
		// This must run before pBuf1 and pBuf2 are filled. Those arrays hold the same Point
		// objects as mBufPt, not copies.
		makePoints(pView, /*ref*/pPoints, mpw); // fill mBufPt[]
	
		// make local base line points
		Geometry.Point[] pBuf1 = new  Geometry.Point[2]; // Base Line
		Geometry.Point[] pBuf2 = new  Geometry.Point[2]; // Offset Line
	
		pBuf1[0] = pView.mBufPt[0]; // Base Line Points
		pBuf1[1] = pView.mBufPt[1];
	
		pBuf2[0] = pView.mBufPt[2]; // Offset Line Points
		pBuf2[1] = pView.mBufPt[3];
	
		// Check if this is 'Anticipated' state.
		WarSym.StateCode eState = pView.getStatus();
	
		CwsSymImplTGshapeView pSV;
		CwsSymImplTGshape pSH;
	
		float[] rStateDash = new  float[] { 3, 3 };
	
		// Line pattern pen and color.
		GDI.Pen ptnPen = new  GDI.Pen();
		GDI.Brush.Solid ptnBrush = new  GDI.Brush.Solid();
	
		// Clip out the label regions before drawing lines.
		GDI.Path phRgn = new  GDI.Path();
	
		makeLabelRegionPath(pView, pGrpx, /*ref*/phRgn);
	
		// The label regions are excluded from the clip, so lines do not run through the label
		// text.
		pGrpx.setClip(phRgn, true);
	
		GDI.Color.Return clrRet = new GDI.Color.Return();
	
		GDI.Pen hPen = new  GDI.Pen();
	
		// <All text and text-related colors are to be excluded.>
		// Draw Line Base Color and Pattern Color
		for (inxSH = 0; inxSH < countSH; inxSH++)
		{
			pSH = pSym.mShapes.get(inxSH);
			if (pSH.mUse == false)
				continue;
	
			pSV = pView.mShViews.get(inxSH);
	
			// Line Pattern Color and Pattern First.
			if (pSH.mLinePtnIcon != null && pSH.getLinePatternColor(pView.mColorset, pView.mDrawMode, clrRet))
			{
				lw = lws * pSV.mLinePtnWidth; // In mm,
				pilws = lws * pSV.mLineWidth;
	
				ptnPen.setLineColor(clrRet.value);
				ptnBrush.setColor(clrRet.value);
	
				if (eState == WarSym.StateCode.Anticipated) // Anticipated option dash drawing.
				{
					float dw = CwsUtil.getValidDashLineWidth(pGrpx/*DO NOT pView!!*/, lw); // in mm
					CwsUtil.getStateDashPattern(dw, /*ref*/rStateDash/*pPattern*/);
	
					pView.mPatternLine.draw(pGrpx/*DO NOT pView!!*/, lw, pilws, ptnPen, ptnBrush,
							pSH.mLinePtnIcon, /*ref*/pBuf1, false /*NoPoly*/, rStateDash);
					pView.mPatternLine.draw(pGrpx, lw, pilws, ptnPen, ptnBrush, pSH.mLinePtnIcon, /*ref*/pBuf2, false, rStateDash);
				}
				else
				{
					pView.mPatternLine.draw(pGrpx, lw, pilws, ptnPen, ptnBrush, pSH.mLinePtnIcon,
							/*ref*/pBuf1, false, (float[])null);
					pView.mPatternLine.draw(pGrpx, lw, pilws, ptnPen, ptnBrush, pSH.mLinePtnIcon, /*ref*/pBuf2, false, (float[])null);
				}
			}
	
			if (pSH.getLineColor(pView.mColorset, pView.mDrawMode, clrRet))
			{
				lw = lws * pSV.mLineWidth; // In mm,
				// A fresh pen for each shape keeps one shape's dash pattern from carrying over to
				// the next.
				hPen = new  GDI.Pen();
				hPen.setLineColor(clrRet.value); // Set Line Color
				hPen.setLineWidth(lw); // Set Line Width (not zoom compensated)
	
				// Check if this is 'Anticipated' state, dash pattern to use.
				if (pSV.mDash.size() > 0)
				{
					float dw = CwsUtil.getValidDashLineWidth(pGrpx/*DO NOT pView!!*/, lw); // in mm
					// Case of Dash Array buffer is up to date,
					// but pattern calculation may need updating.
					pSV.recalcDashPattern(pGrpx/*DO NOT pView!!*/, dw, pSH);
					hPen.setDashOffset(pSV.mDashOffset);
					hPen.setDashPattern(pSV.mDash.getBuffer());
					hPen.setLineWidth(dw);
				}
				else if (eState == WarSym.StateCode.Anticipated)
				{
					float dw = CwsUtil.getValidDashLineWidth(pGrpx/*DO NOT pView!!*/, lw); // in mm
					// rStateDash is reused as an output buffer. getStateDashPattern refills it for
					// the current width.
					CwsUtil.getStateDashPattern(dw, /*ref*/rStateDash/*pPattern*/);
					hPen.setDashPattern(rStateDash);
					hPen.setLineWidth(dw);
				}
				hPen.apply(pGrpx);
	
				pGrpx.drawLine(pBuf1[0].x, pBuf1[0].y, pBuf1[1].x, pBuf1[1].y);
				pGrpx.drawLine(pBuf2[0].x, pBuf2[0].y, pBuf2[1].x, pBuf2[1].y);
			}
		}
	
		// The clip is cleared before the labels are drawn. Otherwise the text would be clipped out
		// by its own region.
		pGrpx.setClip(null, false);
	
		// Now Draw Text Here.
		drawLabels(pView, pGrpx);
		return;
	}

	@Override
	public boolean createSymbolView(IWarSymView.Return ppNewObj)
	//////////////////////////////////////////////////////////////////////////////
	{
		CwsSymViewRouteA pView = new  CwsSymViewRouteA(this);
	
		IWarSymView pNewObj = pView;
		ppNewObj.value = pNewObj;
		// A view is always created, so this never reports failure.
		return true;
	}

	@Override
	public boolean getBoundingRect(IWarSymView piView, GDI.Grpx pGrpx, final Geometry.Point[] pPoints, double mpw, Geometry.Rect pRet)
	//////////////////////////////////////////////////////////////////////////////
	{
		pRet.x = 0;
		pRet.y = 0;
		pRet.width = 0;
		pRet.height = 0;
		if (pPoints == null)
			return false;
	
		int count = pPoints.length;
	
		if (count != 2)
			return false;
	
		CwsSymViewRouteA pView;
		try {
			pView = (CwsSymViewRouteA) piView;
		} catch (ClassCastException e) {
			return false;
		}
	
		makePoints(pView, pPoints, mpw);
	
		Geometry.Point[] pBuf = pView.mBufPt;
	
		// Bounding Box (Axis-Aligned)
		int l, r, t, b;
		l = r = pBuf[0].x;
		t = b = pBuf[0].y;
	
		// Only the four line endpoints are counted. The label anchors 4 and 5 are covered by the
		// label bounds added below.
		for (int inx = 1; inx < 4; inx++) // Do not count anchor
		{
			if (pBuf[inx].x < l) l = pBuf[inx].x;
			if (pBuf[inx].x > r) r = pBuf[inx].x;
			if (pBuf[inx].y < t) t = pBuf[inx].y;
			if (pBuf[inx].y > b) b = pBuf[inx].y;
		}
	
		pRet.x = l;
		pRet.y = t;
		pRet.width = r - l;
		pRet.height = b - t;
	
		// Compute Total Label Bounding Box.
	
		// Get label color.
		GDI.Color /*ref*/lbColor = getLabelColor(pView.mColorset, pView.mDrawMode, 0, null);
	
		// Any Non-zero label color means all labels are to be considered.
		if (lbColor != null && lbColor.getValue() != 0)
		{
			Geometry.Rect lbBound = new  Geometry.Rect();
			
			if (mLBC != null && pView.mLBC != null && pView.mLBC.mShow)
			{
				pView.mLBC.getBoundingRect(pView, pGrpx, pBuf[4], pView.mAngle, false, lbBound);
				if (lbBound.isEmpty() == false)
				{
					// Empty label bounds are skipped, so that they cannot pull the union toward
					// the origin.
					Geometry.Rect.union(pRet, pRet, lbBound);
				}
			}
			
			if (mLBD != null && pView.mLBD != null && pView.mLBD.mShow)
			{
				// Sets mAttach the same way as drawLabels, so the label bound matches the drawn
				// label. This also changes the view's label state as a side effect.
				double ang = pView.mAngle/*deg*/;
				if (pView.mRev)
				{
					if (ang < 10)
						pView.mLBD.mAttach = WarSym.LabelAttach.TopCenter;
					else if (ang < 80)
						pView.mLBD.mAttach = WarSym.LabelAttach.TopRight;
					else if (ang <= 90)
						pView.mLBD.mAttach = WarSym.LabelAttach.MiddleRight;
					else if (ang < 280)
						pView.mLBD.mAttach = WarSym.LabelAttach.MiddleLeft;
					else if (ang < 350)
						pView.mLBD.mAttach = WarSym.LabelAttach.TopLeft;
					else if (ang <= 360)
						pView.mLBD.mAttach = WarSym.LabelAttach.TopCenter;
				}
				else
				{
					if (ang < 10)
						pView.mLBD.mAttach = WarSym.LabelAttach.TopCenter;
					else if (ang < 80)
						pView.mLBD.mAttach = WarSym.LabelAttach.TopRight;
					else if (ang <= 90)
						pView.mLBD.mAttach = WarSym.LabelAttach.MiddleRight;
					else if (ang < 280)
						pView.mLBD.mAttach = WarSym.LabelAttach.MiddleLeft;
					else if (ang < 350)
						pView.mLBD.mAttach = WarSym.LabelAttach.TopLeft;
					else if (ang <= 360)
						pView.mLBD.mAttach = WarSym.LabelAttach.TopCenter;
				}
				pView.mLBD.getBoundingRect(pView, pGrpx, pBuf[5], 0/*Keep Horizontal Text*/, false, lbBound);
				if (lbBound.isEmpty() == false)
				{
					Geometry.Rect.union(pRet, pRet, lbBound);
				}
			}
		}
	
		// Now Symbol Selection Hit-test Width enlargement.
	
		float rLineWidth = pView.getWorldSymbolSize() * pView.mLineWidthScale * pView.getMaxLineWidth(true);
		// Inflating by the widest line width keeps a zero-height or zero-width line selectable.
		pRet.inflate(rLineWidth, rLineWidth);
	
		// The call fails only when both sides are non-positive. A single flat side is accepted.
		if (!(pRet.width > 0.0f) && !(pRet.height > 0.0f))
			return false;
	
		return true;
	}

	// Draw Xor symbol (Similar Place, 80% width)
	@Override
	public void simpleDraw(IWarSymView piView, GDI.Grpx pGrpx,
			Geometry.Point[] pt, double mpw, GDI.Color xorColor /*new context*/)
//////////////////////////////////////////////////////////////////////////////
	{
		if (piView == null || pGrpx == null || pt == null || pt.length != 2)
			return;
	
		CwsSymViewRouteA pView;
		try {
			pView = (CwsSymViewRouteA) piView;
		} catch (ClassCastException e) {
			return;
		}
	
		float ss = pView.getWorldSymbolSize();
		float lws = ss * pView.mLineWidthScale;
		float lw = lws * pView.getMaxLineWidth(false /*Base Width*/);
	
		makePoints(pView, /*ref*/pt, mpw); // fill mBufPt[]
	
		Geometry.Point[] pBuf = pView.mBufPt;
	
		// A transparent pen at 80% of the base line width, used only for its XOR effect.
		GDI.Pen hPen = new  GDI.Pen(new  GDI.Color(0, 0, 0, 0), 0.8f * lw);
	
		hPen.setXOR(xorColor); // set 'ROP2_XORPEN'
		hPen.apply(pGrpx);
	
		pGrpx.drawLine(pBuf[0].x, pBuf[0].y, pBuf[1].x, pBuf[1].y);
		// Second line only when there is an offset.
		if (pView.mAM != 0)
			pGrpx.drawLine(pBuf[2].x, pBuf[2].y, pBuf[3].x, pBuf[3].y);
	}

	@Override
	public boolean addLabel(CwsLabel pLabel, boolean bReload)
	//////////////////////////////////////////////////////////////////////////////
	{
		boolean bRet;
		
		// With a reload and an existing label, the data is copied into the existing object and the
		// method returns false. It returns true only when pLabel itself is stored. An unrecognised
		// name is ignored and also returns false.
		if (Safe.equals(pLabel.mName, "LBD"))
		{
			if (bReload && mLBD != null)
			{
				mLBD.copy(pLabel); // Update
				bRet = false;
			}
			else // new add
			{
				mLBD = pLabel;
				bRet = true;
			}

			// Now, Apply the default value not to change the original file contents.
			mLBD.replaceDefaults(WarSym.LabelAttach.MiddleCenter, GDI.TextAlign.Near, GDI.TextAlign.Center);
			mLBD.mClip = false;
		}
		else if (Safe.equals(pLabel.mName, "LBC"))
		{
			if (bReload && mLBC != null)
			{
				mLBC.copy(pLabel); // Update
				bRet = false;
			}
			else // new add
			{
				mLBC = pLabel;
				bRet = true;
			}

			// Now, Apply the default value not to change the original file contents.
			mLBC.replaceDefaults(WarSym.LabelAttach.MiddleCenter, GDI.TextAlign.Center, GDI.TextAlign.Center);
			mLBC.mClip = false;
		}
		else
			bRet = false;

		return bRet;
	}

	@Override
	public boolean hasFillColor()
	//////////////////////////////////////////////////////////////////////////////
	{
		// The symbol consists only of lines, so there is no fill colour.
		return false;
	}

	@Override
	public JALSAVIA.HitStatus hitTest(IWarSymView piView, GDI.Grpx pGrpx, int nFlags, final Geometry.Point testDP,
			final Geometry.Point[] pPointsDP, boolean bSelected, boolean bSingle, int devGravity,
			double mpw
			, JALSAVIA.HitResult pRes)
	//////////////////////////////////////////////////////////////////////////////
	{
		if (pPointsDP == null || pPointsDP.length != 2)
			return JALSAVIA.HitStatus.None;
	
		CwsSymViewRouteA pView;
		try {
			pView = (CwsSymViewRouteA) piView;
		} catch (ClassCastException e) {
			e.printStackTrace();
			return JALSAVIA.HitStatus.None;
		}

		// First Anchor Hit Test
		// Symbol Hit Test with existing boundaries is also to be included.
		JALSAVIA.HitStatus eRet = hitTestPoints(pView, nFlags, testDP, pPointsDP, devGravity, pRes);
		if (eRet != JALSAVIA.HitStatus.None)
			return eRet;
		
		Geometry.Rect bound = new Geometry.Rect();
	
		// using default 'DrawMode',
		boolean res = getBoundingRect(piView, pGrpx, pPointsDP, mpw, /*out*/bound);
		if (res == false)
			return JALSAVIA.HitStatus.None;
	
		// Test with intersection (external)
		if (bound.contains(testDP) == false)
			return JALSAVIA.HitStatus.None;
	
		// Now, second start anchor line test (No using bounding box)
		Geometry.Point[] pBuf = pView.mBufPt;
	
		Geometry.Point pPts2[] = new Geometry.Point[2];
	
		pPts2[0] = pBuf[0];
		pPts2[1] = pBuf[1];
	
		eRet = hitTestPolyline(pView, pGrpx, nFlags, testDP, pPts2, bSelected /*bFlash*/,
				bSingle, true, false, false, devGravity, pRes);
		if (eRet == JALSAVIA.HitStatus.None)
		{
			pPts2[0] = pBuf[2];
			pPts2[1] = pBuf[3];
			eRet = hitTestPolyline(pView, pGrpx, nFlags, testDP, pPts2, bSelected /*bFlash*/,
					bSingle, true, false, false, devGravity, pRes);
		}
	
		if (eRet != JALSAVIA.HitStatus.None)
		{
			pRes.mCtrlInx = 0;
			pRes.mStatus = JALSAVIA.HitStatus.Face;
			eRet = JALSAVIA.HitStatus.Face;
		}
		return eRet;
	}
	
	CwsLabel mLBD, mLBC;
} //// CwsSymImplRouteA ////
