/*
 * Draws a two-point tactical graphic: a straight line from the first point to the second, with an
 * icon label repeated along it. The copies and the gaps between them are sized so that together
 * they fill the line exactly. Labels named "ICON", "RPT" and "GAP" configure it through addLabel.
 * draw, getBoundingRect and hitTest each call makeRepeatedPoints first, which writes the icon
 * positions, the line angle and the icon scale into the view, and then read those results back
 * from the view. The view must be a CwsSymViewRepeatedA, and draw also requires it to hold exactly
 * one shape view per shape.
 */
package jalsavia.warsym.symbol;

import jalsavia.framework.common.GDI;
import jalsavia.framework.common.Geometry;
import jalsavia.framework.common.JALSAVIA;
import jalsavia.framework.common.Safe;
import jalsavia.framework.util.CGeometricUtil;
import jalsavia.warsym.common.CwsLabel;
import jalsavia.warsym.common.CwsSymImplTG;
import jalsavia.warsym.common.CwsSymImplTGshape;
import jalsavia.warsym.common.CwsSymImplTGshapeView;
import jalsavia.warsym.common.CwsUtil;
import jalsavia.warsym.common.WarSym;
import jalsavia.warsym.icon.CwsIcon;
import jalsavia.warsym.inf.IWarSymView;

public class CwsSymImplRepeatedA extends CwsSymImplTG
{
	/**
	 * Label whose icon list is drawn at every repeated point; it stays null until addLabel
	 * receives "ICON", and drawing, bounds and hit tests return early while it is null or its icon
	 * list is empty.
	 */
	CwsLabel mICON;
	/**
	 * Number of icon copies along the line; zero disables drawing, bounds and hit tests, and a
	 * "RPT" text that fails to parse falls back to 3.
	 */
	int mRPT;
	/**
	 * Gap length between copies as a fraction of one copy's length along the line; 0 places the
	 * copies edge to edge.
	 */
	float mGAP;
	
	public CwsSymImplRepeatedA()
	{
		// base member
		mAnchorCount = 2;	// 강제 선언
		mSymTypeName = "RepeatedA";
		// this mMember
		mICON = null;
		mRPT = 3;
		mGAP = 0.f;
	}
	
	/**
	 * Resets the angle and scale before any check, so a false return leaves them at 0 and 1.
	 * Positions are icon focus points, so the first copy sits exactly on pPoints[0]. Each copy's
	 * length along the line is dw, and the icon is scaled by dw over its own width.
	 */
	boolean makeRepeatedPoints(CwsSymViewRepeatedA pView, Geometry.Point[] pPoints)
	{
		// INPUT
		// pPoints..........start-point / end-point
		// mRPT.............number-of-repeat
		// mGAP.............rate repeated part will have (gap-size / repeat-size)
		
		// OUTPUT
		// pBuf.............buffer of repeated points (focus-point)
		// pView.mAngle.....angle of the line (applied to all sub-symbols)
		// pView.mSymScale..scale of all sub-symbols
		
		pView.mAngle = 0.f;
		pView.mSymScale = 1.f;
		
		if (pPoints.length != 2 || mRPT == 0) return false;
		if (pPoints[0].x == pPoints[1].x && pPoints[0].y == pPoints[1].y) return false;
		if (mICON == null) return false;
		if (mICON.mIcon.size() <= 0) return false;
		
		Geometry.Rect iconBound = new Geometry.Rect();
		boolean bRes = mICON.getIconBoundingRect(iconBound);
		if (!bRes) return false;
		
		float w = (float)iconBound.width;
		if (w <= 0.f) return false;
		
		double L = CGeometricUtil.length(pPoints[0].x, pPoints[0].y, pPoints[1].x, pPoints[1].y);
		double ang = CGeometricUtil.angle(pPoints[0].x, pPoints[0].y, pPoints[1].x, pPoints[1].y, false, null);
		
		float dw = (float)(L / (mRPT + mRPT * mGAP - mGAP)); // gw + (gw * gap) + gw + (gw * gap) + ... + gw = gw * (rpt + rpt * gap - gap) 
		float sc = dw / w;
		
		// Worked example: L=100, mRPT=3, mGAP=0.5 gives a divisor of 3+1.5-0.5=4, so dw=25 and
		// dgap=37.5. The copies start at 0, 37.5 and 75, and the last one ends at 75+25=100. With
		// an icon width of 50, sc is 0.5.
		float dgap = dw * (1.f + mGAP);
		
		// The step vector is the unit direction from point 0 to point 1 multiplied by dgap. Adding
		// 0.5 before the int cast rounds positive coordinates to the nearest integer.
		float dx = (float)(dgap * (pPoints[1].x - pPoints[0].x) / L);
		float dy = (float)(dgap * (pPoints[1].y - pPoints[0].y) / L);
		
		// The view owns this buffer and it is resized to mRPT on each call; the other methods read
		// it back with getBuffer only after this method has returned true.
		Geometry.Point pBuf[] = pView.mBufRpt.setSize(mRPT);
		
		pBuf[0].copy(pPoints[0]);
		for (int inx = 1; inx < mRPT; inx++)
		{
			pBuf[inx].x = (int)(pPoints[0].x + dx * inx + 0.5f);
			pBuf[inx].y = (int)(pPoints[0].y + dy * inx + 0.5f);
		}
		
		pView.mAngle = (float)ang;
		pView.mSymScale = sc;
		return true;
	}
	
	// APPEARANCE HELPER
	void drawIcon(CwsSymViewRepeatedA pView, GDI.Grpx pGrpx, float angle, float rSymSize, Geometry.Point[] pt)
	{
		if (mICON == null) return;
		if (!mICON.mIsIcon) return;
		int iconC = mICON.mIcon.size();
		if (iconC <= 0) return;
		// set mode
		pView.mDrawMode.mShowFrame = false;
		// draw
		double dAngle = (double)angle;
		Geometry.Transform tm = new Geometry.Transform();
		for (int inxPt = 0; inxPt < pt.length; inxPt++)
		{
			GDI.Grpx.State sta = pGrpx.save();

			// tm is reused for every point, so it must be cleared before each new composition.
			tm.setToIdentity();
			tm.translate(pt[inxPt].x, pt[inxPt].y);
			tm.scale(rSymSize, rSymSize);
			tm.rotate(dAngle);
			pGrpx.transform(tm);
			for (int inxIcon = 0; inxIcon < iconC; inxIcon++)
			{
				CwsIcon pIcon = mICON.mIcon.get(inxIcon);
				pIcon.draw(pView, pGrpx, false, false, inxIcon);
			}
			sta.restore();
		}
	}
	
	/**
	 * Restores the same defaults as the constructor for this class's own fields only; mAnchorCount
	 * and mSymTypeName are left unchanged.
	 */
	@Override
	public void resetContents()
	{
		// this
		mICON = null;
		mRPT = 3;
		mGAP = 0.f;
	}
	
	/**
	 * For each shape in use, draws an optional pattern line and then a plain line between the two
	 * points. The icons are drawn last, so they appear on top of every line. The early guards
	 * mirror the checks in makeRepeatedPoints, so nothing is drawn when no positions can be
	 * computed.
	 */
	@Override
	public void draw(IWarSymView piView, GDI.Grpx pGrpx, Geometry.Point[] pPoints, double mpw)
	{
		if (piView == null || pGrpx == null) return;
		if (pPoints == null) return;
		if (pPoints.length != 2 || mRPT == 0) return;
		if (pPoints[0].x == pPoints[1].x && pPoints[0].y == pPoints[1].y) return;
		if (mICON == null) return;
		if (mICON.mIcon.size() <= 0) return;
		
		CwsSymViewRepeatedA pView;
		try
		{
			pView = (CwsSymViewRepeatedA)piView;
		}
		catch (ClassCastException e)
		{
			e.printStackTrace();
			return;
		}
		
		int countSH = mShapes.size();
		if (countSH <= 0) return;
		
		int countSV = pView.mShViews.size();
		if (countSH != countSV) return;
		
		// make sub-symbol position array
		boolean bRes = makeRepeatedPoints(pView, pPoints);
		if (!bRes) return;
		Geometry.Point pBuf[] = pView.mBufRpt.getBuffer();

		// get symbol-size & line-width
		float ss = pView.getWorldSymbolSize();
		float lws = ss * pView.mLineWidthScale;

		///////////////////////////////////////////////////////////////////////////////
		// DRAW

		WarSym.StateCode eState = pView.getStatus();
		// getStateDashPattern fills this array in place; the same array serves both the
		// pattern-line path and the plain-line path for every shape.
		float rStateDash[] = { 3.f, 3.f }; // as line
		
		// line draw
		GDI.Pen ptnPen = new GDI.Pen();
		GDI.Brush.Solid ptnBrush = new GDI.Brush.Solid();
		GDI.Color.Return clrRet = new GDI.Color.Return();
		GDI.Pen pen = new GDI.Pen();
		for (int inxSH = 0; inxSH < countSH; inxSH++)
		{
			CwsSymImplTGshape pSH = mShapes.get(inxSH);
			if (!pSH.mUse) continue;
			CwsSymImplTGshapeView pSV = pView.mShViews.get(inxSH);
			// line draw (pattern shape)
			if (pSH.mLinePtnIcon != null)
			{
				// The pattern line is drawn only when its colour resolves. lw is the width of the
				// pattern icons and pilws is the width of the line beneath them.
				if (pSH.getLinePatternColor(pView.mColorset, pView.mDrawMode, clrRet))
				{
					float lw = lws * pSV.mLinePtnWidth;
					float pilws = lws * pSV.mLineWidth;
					// pattern-icon
					ptnPen.setLineColor(clrRet.value);
					ptnBrush.setColor(clrRet.value);
					if (eState == WarSym.StateCode.Anticipated)
					{
						float dw = CwsUtil.getValidDashLineWidth(pGrpx, lw);
						CwsUtil.getStateDashPattern(dw, rStateDash);
						pView.mPatternLine.draw(pGrpx, lw, pilws, ptnPen, ptnBrush, pSH.mLinePtnIcon, pPoints, false, rStateDash);
					}
					else
					{
						pView.mPatternLine.draw(pGrpx, lw, pilws, ptnPen, ptnBrush, pSH.mLinePtnIcon, pPoints, false, null);
					}
				}
			}
			// line draw
			if (pSH.getLineColor(pView.mColorset, pView.mDrawMode, clrRet))
			{
				float lw = lws * pSV.mLineWidth;
				// A fresh pen for each shape means a dash pattern set for an earlier shape does
				// not carry over to a solid line drawn later.
				pen = new GDI.Pen();
				pen.setLineColor(clrRet.value);
				pen.setLineWidth(lw);
				//
				if (pSV.mDash.size() > 0) // check dash pattern
				{
					float dw = CwsUtil.getValidDashLineWidth(pGrpx, lw);
					pSV.recalcDashPattern(pGrpx, dw, pSH);
					pen.setDashOffset(pSV.mDashOffset);
					pen.setDashPattern(pSV.mDash.getBuffer());
					pen.setLineWidth(dw);
				}
				else if (eState == WarSym.StateCode.Anticipated)
				{
					float dw = CwsUtil.getValidDashLineWidth(pGrpx, lw);
					CwsUtil.getStateDashPattern(dw, rStateDash);
					pen.setDashPattern(rStateDash);
					pen.setLineWidth(dw);
				}
				pen.apply(pGrpx);
				//
				pGrpx.drawLine(pPoints[0].x, pPoints[0].y, pPoints[1].x, pPoints[1].y);
			}
		}
		// draw icon
		drawIcon(pView, pGrpx, pView.mAngle, pView.mSymScale, pBuf);
	}

	/**
	 * view 형성시 필요한 Shapes 을 가져 오기 위함
	 * shape 에서 자식 view 형성을 쉽도록 제공함
	 */
	@Override
	public boolean createSymbolView(IWarSymView.Return ppNewObj)
	{
		// Creates the view type that every other method casts its IWarSymView to.
		CwsSymViewRepeatedA pView = new CwsSymViewRepeatedA(this);
		IWarSymView pNewObj = (IWarSymView)pView;
		ppNewObj.value = pNewObj;
		return true;
	}
	
	/**
	 * pRet is zeroed first, so every false return leaves an empty rectangle. The result is the
	 * union of the two endpoints and the box of each icon copy, grown by the largest line width.
	 * Each copy's box is the scaled and rotated icon rectangle, placed relative to that copy's
	 * focus point.
	 */
	@Override
	public boolean getBoundingRect(IWarSymView piView, GDI.Grpx pGrpx, Geometry.Point[] pPoints, double mpw, Geometry.Rect pRet)
	{
		pRet.x = 0; pRet.y = 0; pRet.width = 0; pRet.height = 0;
		
		if (pPoints == null) return false;
		int count = pPoints.length;
		if (count != 2 || mRPT == 0) return false;
		if (pPoints[0].x == pPoints[1].x && pPoints[0].y == pPoints[1].y) return false;
		if (mICON == null) return false;
		if (mICON.mIcon.size() <= 0) return false;
		
		CwsSymViewRepeatedA pView;
		try
		{
			pView = (CwsSymViewRepeatedA)piView;
		}
		catch (ClassCastException e)
		{
			return false;
		}
		
		// make sub-symbol position array
		boolean bRes = makeRepeatedPoints(pView, pPoints);
		if (!bRes) return false;
		
		// get icon bounding-rect
		Geometry.Rect rcIconBound = new Geometry.Rect();
		bRes = mICON.getIconBoundingRect(rcIconBound);
		if (!bRes) return false;

		// rect to pt array
		{
			float sc = pView.mSymScale;
			
			// The int casts truncate toward zero; for example, -5 scaled by 0.5 gives -2, not -3.
			rcIconBound.x = (int)((float)rcIconBound.x * sc);
			rcIconBound.y = (int)((float)rcIconBound.y * sc);
			rcIconBound.width = (int)((float)rcIconBound.width * sc);
			rcIconBound.height = (int)((float)rcIconBound.height * sc);
			
			Geometry.Point ptRc[] = Geometry.Point.alloc(4);
			
			ptRc[0].x = rcIconBound.x;
			ptRc[0].y = rcIconBound.y;
			ptRc[1].x = rcIconBound.x + rcIconBound.width;
			ptRc[1].y = rcIconBound.y;
			ptRc[2].x = rcIconBound.x + rcIconBound.width;
			ptRc[2].y = rcIconBound.y + rcIconBound.height;
			ptRc[3].x = rcIconBound.x;
			ptRc[3].y = rcIconBound.y + rcIconBound.height;
			
			// rotate
			Geometry.Transform mxRot = new Geometry.Transform();
			// Rotates about the origin, which is the icon's focus point, by the same angle used
			// when drawing.
			mxRot.rotate(pView.mAngle);
			mxRot.transform(ptRc, 0, ptRc, 0, ptRc.length);
			
			// min max
			int r, l, b, t;
			// The minimum and maximum over the four rotated corners give the axis-aligned box
			// around the rotated icon.
			l = r = ptRc[0].x;
			t = b = ptRc[0].y;
			for (int inx = 1; inx < 4; inx++)
			{
				int x = ptRc[inx].x;
				int y = ptRc[inx].y;
				
				if (x < l) l = x;
				if (x > r) r = x;
				if (y < t) t = y;
				if (y > b) b = y;
			}
			
			// set to bound
			rcIconBound.x = l;
			rcIconBound.y = t;
			rcIconBound.width = r - l;
			rcIconBound.height = b - t;
		}
		
		// make rect (pPoints[0]~pPoints[1]) + icon bound
		int r, l, b, t;
		l = r = pPoints[0].x;
		t = b = pPoints[0].y;
		// 직선이지만 multi-point 이기 때문에 이렇게 할것
		for (int inx = 0; inx < 2; inx++)
		{
			int x = pPoints[inx].x;
			int y = pPoints[inx].y;
			
			if (x < l) l = x;
			if (x > r) r = x;
			if (y < t) t = y;
			if (y > b) b = y;
		}
		int x;
		int y;
		Geometry.Point pBuf[] = pView.mBufRpt.getBuffer();
		// Both the top-left and bottom-right corners of every copy's box are added to the running
		// extremes.
		for (int inx = 0; inx < mRPT; inx++)
		{
			x = pBuf[inx].x + rcIconBound.x;
			y = pBuf[inx].y + rcIconBound.y;
			
			if (x < l) l = x;
			if (x > r) r = x;
			if (y < t) t = y;
			if (y > b) b = y;
			
			x += rcIconBound.width;
			y += rcIconBound.height;
			
			if (x < l) l = x;
			if (x > r) r = x;
			if (y < t) t = y;
			if (y > b) b = y;
		}
		pRet.x = l;
		pRet.y = t;
		pRet.width = r - l;
		pRet.height = b - t;
		
		// inflate by line width
		{
			float rLineWidth = pView.getWorldSymbolSize() * pView.mLineWidthScale * pView.getMaxLineWidth(true);
			pRet.inflate(rLineWidth, rLineWidth);
		}
		
		// A box that is flat in only one direction still counts as valid.
		if (pRet.width > 0.f || pRet.height > 0.f) return true;
		else return false;
	}

	/**
	 * A preview that only draws the raw polyline in XOR mode, at 0.8 times the widest line width.
	 * It draws no icons and does not depend on mICON or mRPT.
	 */
	@Override
	public void simpleDraw(IWarSymView piView, GDI.Grpx pGrpx, Geometry.Point[] pt, double mpw, GDI.Color xorColor)
	{
		if (piView == null || pGrpx == null) return;
		if (pt == null) return;
		if (pt.length != 2) return;
		
		CwsSymViewRepeatedA pView;
		try
		{
			pView = (CwsSymViewRepeatedA)piView;
		}
		catch (ClassCastException e)
		{
			return;
		}
		// get symbol-size & line-width
		float ss = pView.getWorldSymbolSize();
		float lws = ss * pView.mLineWidthScale;
		float lw = lws * pView.getMaxLineWidth(false);
		// draw
		GDI.Pen pen = new GDI.Pen(new GDI.Color(0, 0, 0, 0), 0.8f * lw);
		pen.setXOR(xorColor);
		pen.apply(pGrpx);
		pGrpx.drawPolyline(pt);
	}

	/**
	 * Returns true only when pLabel itself is kept as mICON; a reload into an existing icon copies
	 * into it and returns false. "RPT" and "GAP" fall back to their defaults on unparsable text.
	 * Labels with any other name are ignored.
	 */
	@Override
	public boolean addLabel(CwsLabel pLabel, boolean bReload)
	{
		boolean bRet = false;
		
		if (Safe.equals(pLabel.mName, "ICON")) {
			if (bReload && mICON != null) {
				mICON.copy(pLabel);
				bRet = false;
			} else {
				mICON = pLabel;
				bRet = true;
			}
			
			// icon structure
			mICON.replaceDefaults(WarSym.LabelAttach.MiddleCenter, GDI.TextAlign.Center, GDI.TextAlign.Center);
			mICON.mClip = false;
		}
		
		else if (Safe.equals(pLabel.mName, "RPT")) {
			try {
				mRPT = Integer.parseInt(pLabel.mText);
			} catch (NumberFormatException e) {
				mRPT = 3;
				e.printStackTrace();
			}
			bRet = false;
		}
		
		else if (Safe.equals(pLabel.mName, "GAP")) {
			try {
				mGAP = Float.parseFloat(pLabel.mText);
			} catch (NumberFormatException e) {
				mGAP = 0.f;
				e.printStackTrace();
			}
			bRet = false;
		}
		
		return bRet;
	}
	
	/**
	 * True if any icon reports a line colour; otherwise the answer comes from the base class.
	 */
	@Override
	public boolean hasLineColor()
	{
		if (mICON != null && mICON.mIsIcon)
		{
			int count = mICON.mIcon.size();
			for (int inx = 0; inx < count; inx++)
			{
				CwsIcon pIcon = mICON.mIcon.get(inx);
				if (pIcon.hasLineColor()) return true;
			}
		}
		return super.hasLineColor();
	}
	
	/**
	 * Only the icons are consulted; unlike hasLineColor, there is no fallback to the base class.
	 */
	@Override
	public boolean hasFillColor()
	{
		if (mICON != null && mICON.mIsIcon)
		{
			int count = mICON.mIcon.size();
			for (int inx = 0; inx < count; inx++)
			{
				CwsIcon pIcon = mICON.mIcon.get(inx);
				if (pIcon.hasFillColor()) return true;
			}
			return false;
		}
		else return false;
	}

	/**
	 * Tests in this order: the control points, a quick rejection outside the full bounding box,
	 * the line within devGravity, then each icon copy. Line and icon hits are both reported as
	 * Face with control index 0.
	 */
	@Override
	public JALSAVIA.HitStatus hitTest(
			IWarSymView piView,						// view for symbol
			GDI.Grpx pGrpx,							// only to check Grpx ability (NOT-DRAWING)
			int nFlags,								// hit-test flags
			Geometry.Point testDP,					// device-point for cursor
			Geometry.Point[] pPointsDP,				// device-point array (polyline)
			boolean bSelected, boolean bSingle,		// state of bSelected or bSingle
			int devGravity, 						// line-gravity (pixel)
			double mpw,								// mpw for offset representation
			/*OUT*/JALSAVIA.HitResult pRes				// point-number/world-location(JALSAVIA.HitStatus.Face)/handle-type
	)
	{
		if (pPointsDP == null || pPointsDP.length != 2) return JALSAVIA.HitStatus.None;
		
		CwsSymViewRepeatedA pView;
		try
		{
			pView = (CwsSymViewRepeatedA)piView;
		}
		catch (ClassCastException e)
		{
			e.printStackTrace();
			return JALSAVIA.HitStatus.None;
		}
		
		JALSAVIA.HitStatus eRet = hitTestPoints(pView, nFlags, testDP, pPointsDP, devGravity, pRes);
		if (eRet != JALSAVIA.HitStatus.None) return eRet;
		
		Geometry.Rect bound = new Geometry.Rect();
		boolean res = getBoundingRect(piView, pGrpx, pPointsDP, mpw, bound);
		if (!res) return JALSAVIA.HitStatus.None;
		
		// Rejects early so the more costly line and icon tests run only near the symbol.
		if (!bound.contains(testDP)) return JALSAVIA.HitStatus.None;
		
		// line test
		eRet = hitTestPolyline(
			pView,
			pGrpx,
			nFlags,
			testDP,
			pPointsDP,
			bSelected, bSingle, true, false, false,
			devGravity,
			pRes
		);
		
		if (eRet != JALSAVIA.HitStatus.None)
		{
			pRes.mCtrlInx = 0;
			pRes.mStatus = JALSAVIA.HitStatus.Face;
			return JALSAVIA.HitStatus.Face;
		}
		
		// icon test
		mICON.getIconBoundingRect(bound);
		// scale
		{
			float sc = pView.mSymScale;
			
			bound.x = (int)((float)bound.x * sc);
			bound.y = (int)((float)bound.y * sc);
			bound.width = (int)((float)bound.width * sc);
			bound.height = (int)((float)bound.height * sc);
		}
		//
		Geometry.Point pBuf[] = pView.mBufRpt.getBuffer();
		Geometry.Rect tmpBound = new Geometry.Rect();
		for (int inx = 0; inx < mRPT; inx++) {
			tmpBound.copy(bound);
			// Each copy is tested as the scaled, axis-aligned icon rectangle offset to its focus
			// point; the line angle is not applied here.
			tmpBound.offset(pBuf[inx].x, pBuf[inx].y);
			
			if (tmpBound.contains(testDP))
			{
				pRes.mCtrlInx = 0;
				pRes.mStatus = JALSAVIA.HitStatus.Face;
				return JALSAVIA.HitStatus.Face;
			}
		}

		// eRet is None at this point, because every hit has already returned.
		return eRet;
	}
}
