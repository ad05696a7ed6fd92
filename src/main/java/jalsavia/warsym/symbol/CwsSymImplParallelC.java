/*
 * Draws a symbol made of two line segments, anchor 0 to 1 and anchor 2 to 3. It can show up to
 * five text labels along the lines, put custom caps on each segment end, and reverse the point
 * order. makePoints fills the view's nine-point buffer and its three label angles. draw,
 * getBoundingRect, simpleDraw and hitTest each call it first and then read that buffer, so its
 * contents always reflect the most recent call. addLabel sets the labels, caps and reversal flag
 * from named label entries, and resetContents clears them.
 */
package jalsavia.warsym.symbol;

import jalsavia.framework.common.BasicReturn;
import jalsavia.framework.common.CustomLineCap;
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
import jalsavia.warsym.inf.IWarSymView;

public class CwsSymImplParallelC extends CwsSymImplTG
{
	public CwsSymImplParallelC()
	{
		// Four anchors are expected, and every entry point that takes a point array returns early
		// unless its length is exactly 4.
		mAnchorCount = 4;
		mSymTypeName = "ParallelC";
		mLBT = null;
		mLBM = null;
		mLBB = null;
		mLBL = null;
		mLBR = null;
		mREV = false;
	}

	/**
	 * Fills pView.mBufPts, which needs at least nine entries: 0..3 are the anchors, 4 is the left
	 * midpoint (0,2), 6 the right midpoint (1,3), 5 the centre (4,6), 7 the middle of the top
	 * segment and 8 the middle of the bottom segment. Midpoints round by adding 0.5 before the int
	 * cast, so x values 3 and 6 give (int)(4.5+0.5)=5.
	 */
	void makePoints(CwsSymViewParallelC pView, Geometry.Point[] pt)
	{
		if(pView==null || pt==null || pt.length!=4)
		{
			// Invalid Parameter
			for(int inx=0; inx<pView.mBufPts.length; ++inx)
			{
				pView.mBufPts[inx].x = 0;
				pView.mBufPts[inx].y = 0;
			}
			return;
		}
		Geometry.Point[] pBuf = pView.mBufPts;
		// Make points
		if(mREV)
		{
			pBuf[0].copy(pt[1]);
			pBuf[1].copy(pt[0]);
			pBuf[2].copy(pt[3]);
			pBuf[3].copy(pt[2]);
		}
		else
		{
			pBuf[0].copy(pt[0]);
			pBuf[1].copy(pt[1]);
			pBuf[2].copy(pt[2]);
			pBuf[3].copy(pt[3]);
		}
		pBuf[4].x = (int)(0.5f*(pBuf[0].x + pBuf[2].x)+0.5f);
		pBuf[4].y = (int)(0.5f*(pBuf[0].y + pBuf[2].y)+0.5f);
		pBuf[6].x = (int)(0.5f*(pBuf[1].x + pBuf[3].x)+0.5f);
		pBuf[6].y = (int)(0.5f*(pBuf[1].y + pBuf[3].y)+0.5f);
		pBuf[5].x = (int)(0.5f*(pBuf[4].x + pBuf[6].x)+0.5f);
		pBuf[5].y = (int)(0.5f*(pBuf[4].y + pBuf[6].y)+0.5f);
		pBuf[7].x = (int)(0.5f*(pBuf[0].x + pBuf[1].x)+0.5f);
		pBuf[7].y = (int)(0.5f*(pBuf[0].y + pBuf[1].y)+0.5f);
		pBuf[8].x = (int)(0.5f*(pBuf[2].x + pBuf[3].x)+0.5f);
		pBuf[8].y = (int)(0.5f*(pBuf[2].y + pBuf[3].y)+0.5f);
		// for Label
		BasicReturn.TypeBool retRev = new BasicReturn.TypeBool();
		pView.mAngleT = (float)CGeometricUtil.angle((double)pBuf[0].x, (double)pBuf[0].y,
			(double)pBuf[1].x, (double)pBuf[1].y, true, retRev);
		pView.mRevT = retRev.value;
		pView.mAngleM = (float)CGeometricUtil.angle((double)pBuf[4].x, (double)pBuf[4].y,
			(double)pBuf[6].x, (double)pBuf[6].y, true, retRev);
		pView.mRevM = retRev.value;
		pView.mAngleB = (float)CGeometricUtil.angle((double)pBuf[2].x, (double)pBuf[2].y,
			(double)pBuf[3].x, (double)pBuf[3].y, true, retRev);
		pView.mRevB = retRev.value;
	}

	/**
	 * Clears the labels, the reversal flag and the cap objects; the cap info objects mAT1..mAT4
	 * keep their last parsed values.
	 */
	@Override
	public void resetContents()
	{
		mLBT = null;
		mLBM = null;
		mLBB = null;
		mLBL = null;
		mLBR = null;
		mREV = false;
		mCapAT1 = null;
		mCapAT2 = null;
		mCapAT3 = null;
		mCapAT4 = null;
	}

	@Override
	public void draw(IWarSymView piView, GDI.Grpx pGrpx, Geometry.Point[] pt, double mpw)
	{
		if(piView==null || pGrpx==null || pt==null || pt.length!=4)
		{
			return;
		}
		CwsSymViewParallelC pView = null;
		try
		{
			pView = (CwsSymViewParallelC)piView;
		}
		catch(ClassCastException e)
		{
			return;
		}
		// mShapes and pView.mShViews are read by the same index, so nothing is drawn unless both
		// lists are non-empty and the same size.
		final int countSH = mShapes.size();
		final int countSV = pView.mShViews.size();
		if(countSH <= 0)
		{
			return;
		}
		if(countSH != countSV)
		{
			return;
		}
		final float ss = pView.getWorldSymbolSize();
		final float lws = ss*pView.mLineWidthScale;
		int inxSH;
		GDI.Color.Return clrRet = new GDI.Color.Return();
		// Make points
		makePoints(pView, pt);
		// From here on pBuf is this view's shared buffer; the end adjustment below may overwrite
		// entries 0..3 of it.
		Geometry.Point[] pBuf = pView.mBufPts;
		// for Pattern
		float[] rStateDash = new float[2]; rStateDash[0] = 3.0f; rStateDash[1] = 3.0f;
		WarSym.StateCode eState = pView.getStatus();
		// for Clip
		GDI.Color labelColor = getLabelColor(pView.mColorset, pView.mDrawMode, 0, null);
		if(labelColor!=null && labelColor.getValue()!=0L)
		{
			GDI.Path phRgn = new GDI.Path();
			if(mLBT!=null && pView.mLBT!=null && pView.mLBT.mShow)
			{
				pView.mLBT.makeLabelRegionPath(pView, pGrpx, phRgn, pBuf[7], pView.mAngleT, pView.mRevT);
			}
			if(mLBM!=null && pView.mLBM!=null && pView.mLBM.mShow)
			{
				pView.mLBM.makeLabelRegionPath(pView, pGrpx, phRgn, pBuf[5], pView.mAngleM, pView.mRevM);
			}
			if(mLBB!=null && pView.mLBB!=null && pView.mLBB.mShow)
			{
				pView.mLBB.makeLabelRegionPath(pView, pGrpx, phRgn, pBuf[8], pView.mAngleB, pView.mRevB);
			}
			if(mLBL!=null && pView.mLBL!=null && pView.mLBL.mShow)
			{
				pView.mLBL.makeLabelRegionPath(pView, pGrpx, phRgn, pBuf[4], 0.0, false);
			}
			if(mLBR!=null && pView.mLBR!=null && pView.mLBR.mShow)
			{
				pView.mLBR.makeLabelRegionPath(pView, pGrpx, phRgn, pBuf[6], 0.0, false);
			}
			// The clip is set before the lines are drawn and cleared again right after them, so it
			// affects only the lines and not the labels drawn later.
			pGrpx.setClip(phRgn, true);
		}
		// adjust line end
		Geometry.PointF[] ptDev = Geometry.PointF.alloc(4);
		int inx;
		for(inx=0; inx<4; ++inx)
		{
			ptDev[inx].x = pBuf[inx].x;
			ptDev[inx].y = pBuf[inx].y;
		}
		pGrpx.transformPoints(ptDev, 0, ptDev, 0, 4);
		boolean adjusted = false;
		if(mREV)
		{
			float dx = ptDev[0].x-ptDev[1].x;
			float dy = ptDev[0].y-ptDev[1].y;
			if(Math.abs(dx)<=2.0f && Math.abs(dy)<=2.0f)
			{
				ptDev[1].x -= dx;
				ptDev[1].y -= dy;
				ptDev[0].x += dx;
				ptDev[0].y += dy;
				adjusted = true;
			}
			dx = ptDev[2].x-ptDev[3].x;
			dy = ptDev[2].y-ptDev[3].y;
			if(Math.abs(dx)<=2.0f && Math.abs(dy)<=2.0f)
			{
				ptDev[3].x -= dx;
				ptDev[3].y -= dy;
				ptDev[2].x += dx;
				ptDev[2].y += dy;
				adjusted = true;
			}
		}
		else
		{
			float dx = ptDev[1].x-ptDev[0].x;
			float dy = ptDev[1].y-ptDev[0].y;
			if(Math.abs(dx)<=2.0f && Math.abs(dy)<=2.0f)
			{
				ptDev[0].x -= dx;
				ptDev[0].y -= dy;
				ptDev[1].x += dx;
				ptDev[1].y += dy;
				adjusted = true;
			}
			dx = ptDev[3].x-ptDev[2].x;
			dy = ptDev[3].y-ptDev[2].y;
			if(Math.abs(dx)<=2.0f && Math.abs(dy)<=2.0f)
			{
				ptDev[2].x -= dx;
				ptDev[2].y -= dy;
				ptDev[3].x += dx;
				ptDev[3].y += dy;
				adjusted = true;
			}
		}
		if(adjusted)
		{
			// Adjusted ends are mapped back to world space and truncated, not rounded, into
			// pBuf[0..3]. Midpoints 4..8 are not recomputed, so the labels keep their unadjusted
			// positions.
			pGrpx.invTransformPoints(ptDev, 0, ptDev, 0, 4);
			for(inx=0; inx<4; ++inx)
			{
				pBuf[inx].x = (int)ptDev[inx].x;
				pBuf[inx].y = (int)ptDev[inx].y;
			}
		}
		// for draw lines
		GDI.Pen penT = new GDI.Pen();
		GDI.Pen penB = new GDI.Pen();
		// Each usable shape gets fresh pens, so dash and cap settings from one shape never carry
		// into the next. Shapes that are unused or have no line colour for this colour set and
		// draw mode are skipped.
		for(inxSH=0; inxSH<countSH; ++inxSH)
		{
			CwsSymImplTGshape pSH = mShapes.get(inxSH);
			if(!pSH.mUse) continue;
			CwsSymImplTGshapeView pSV = pView.mShViews.get(inxSH);
			if(pSH.getLineColor(pView.mColorset, pView.mDrawMode, clrRet) == false)
			{
				continue;
			}
			float lw = lws*pSV.mLineWidth;
			penT = new GDI.Pen();
			penB = new GDI.Pen();
			penT.setLineColor(clrRet.value);
			penT.setLineWidth(lw);
			penB.setLineColor(clrRet.value);
			penB.setLineWidth(lw);
			// Custom Dash Line (Take precedence over state)
			if(pSV.mDash.size() > 0)
			{
				float dw = CwsUtil.getValidDashLineWidth(pGrpx, lw);
				pSV.recalcDashPattern(pGrpx, dw, pSH);
				penT.setDashOffset(pSV.mDashOffset);
				penT.setDashPattern(pSV.mDash.getBuffer());
				penT.setLineWidth(dw);
				penB.setDashOffset(pSV.mDashOffset);
				penB.setDashPattern(pSV.mDash.getBuffer());
				penB.setLineWidth(dw);
			}
			else if(eState == WarSym.StateCode.Anticipated)
			{
				// Anticipated Dash Line
				float dw = CwsUtil.getValidDashLineWidth(pGrpx, lw);
				CwsUtil.getStateDashPattern(dw, rStateDash);
				penT.setDashPattern(rStateDash);
				penT.setLineWidth(dw);
				penB.setDashPattern(rStateDash);
				penB.setLineWidth(dw);
			}
			// CustomEndCap
			penT.setCustomStartCap(mCapAT1);
			penT.setCustomEndCap(mCapAT2);
			penB.setCustomStartCap(mCapAT3);
			penB.setCustomEndCap(mCapAT4);
			// draw lines
			if(mREV)
			{
				penT.apply(pGrpx);
				pGrpx.drawLine(pBuf[1].x, pBuf[1].y, pBuf[0].x, pBuf[0].y);
				penB.apply(pGrpx);
				pGrpx.drawLine(pBuf[3].x, pBuf[3].y, pBuf[2].x, pBuf[2].y);
			}
			else
			{
				penT.apply(pGrpx);
				pGrpx.drawLine(pBuf[0].x, pBuf[0].y, pBuf[1].x, pBuf[1].y);
				penB.apply(pGrpx);
				pGrpx.drawLine(pBuf[2].x, pBuf[2].y, pBuf[3].x, pBuf[3].y);
			}
		}
		// reset clip
		pGrpx.setClip(null, false);
		// Draw Label --------------------------------------------------------------
		if(labelColor!=null && labelColor.getValue()!=0L)
		{
			// Label outlines use the widest line width of the view, text is filled with the
			// context text colour, and the context background colour is passed to each label.
			GDI.Pen lbPen = new GDI.Pen(labelColor, lws*pView.getMaxLineWidth(false));
			GDI.Color bgColor = new GDI.Color(pView.mColorset.getContextTextBgColor(pView.mDrawMode));
			GDI.Brush.Solid lbBrush = null;
			lbBrush = new GDI.Brush.Solid(pView.mColorset.getContextTextColor(pView.mDrawMode));
			if(mLBT!=null && pView.mLBT!=null && pView.mLBT.mShow)
			{
				pView.mLBT.drawLabel(pView, pGrpx, lbPen, lbBrush, bgColor, pBuf[7], pView.mAngleT, pView.mRevT);
			}
			if(mLBM!=null && pView.mLBM!=null && pView.mLBM.mShow)
			{
				pView.mLBM.drawLabel(pView, pGrpx, lbPen, lbBrush, bgColor, pBuf[5], pView.mAngleM, pView.mRevM);
			}
			if(mLBB!=null && pView.mLBB!=null && pView.mLBB.mShow)
			{
				pView.mLBB.drawLabel(pView, pGrpx, lbPen, lbBrush, bgColor, pBuf[8], pView.mAngleB, pView.mRevB);
			}
			if(mLBL!=null && pView.mLBL!=null && pView.mLBL.mShow)
			{
				pView.mLBL.drawLabel(pView, pGrpx, lbPen, lbBrush, bgColor, pBuf[4], 0.0, false);
			}
			if(mLBR!=null && pView.mLBR!=null && pView.mLBR.mShow)
			{
				pView.mLBR.drawLabel(pView, pGrpx, lbPen, lbBrush, bgColor, pBuf[6], 0.0, false);
			}
		}
	}
	
	@Override
	public boolean createSymbolView(IWarSymView.Return ppNewObj)
	{
		// Creates a view bound to this model and always reports success.
		CwsSymViewParallelC pView = new CwsSymViewParallelC(this);
		IWarSymView pNewObj = (IWarSymView)pView;
		ppNewObj.value = pNewObj;
		return true;
	}
	
	@Override
	public boolean getBoundingRect(IWarSymView piView, GDI.Grpx pGrpx, Geometry.Point[] pPoints, double mpw, Geometry.Rect pRet)
	{
		// The result is zeroed first so a caller sees an empty rectangle when false is returned.
		pRet.x = 0;
		pRet.y = 0;
		pRet.width = 0;
		pRet.height = 0;
		if(pPoints==null || pPoints.length!=4)
		{
			return false;
		}
		
		CwsSymViewParallelC pView = null;
		try
		{
			pView = (CwsSymViewParallelC)piView;
		}
		catch(ClassCastException e)
		{
			return false;
		}
		
		// Make points
		makePoints(pView, pPoints);
		Geometry.Point[] pBuf = pView.mBufPts;
		
		// calc union of sub-objects (points and draw strings etc.)
		int inx, l, r, t, b;
		// The starting box covers only the four anchors; the label boxes are unioned in below.
		l = r = pBuf[0].x;
		t = b = pBuf[0].y;
		for(inx=1; inx<4; ++inx)
		{
			if(pBuf[inx].x < l) l = pBuf[inx].x;
			if(pBuf[inx].x > r) r = pBuf[inx].x;
			if(pBuf[inx].y < t) t = pBuf[inx].y;
			if(pBuf[inx].y > b) b = pBuf[inx].y;
		}
		pRet.x = l;
		pRet.y = t;
		pRet.width = r - pRet.x;
		pRet.height = b - pRet.y;
		// inf is the largest length or width among caps whose type is not None, times 1.414 (about
		// √2, the diagonal of a square of that side). For example AT1 at 10×6 and AT3 at 4×12 give
		// inf=12 and an inflation of 16.968.
		float inf = 0.0f;
		if(mAT1.mType != CustomLineCap.Type.None) inf = Math.max(mAT1.mLength, mAT1.mWidth);
		if(mAT2.mType != CustomLineCap.Type.None) inf = Math.max(inf, Math.max(mAT2.mLength, mAT2.mWidth));
		if(mAT3.mType != CustomLineCap.Type.None) inf = Math.max(inf, Math.max(mAT3.mLength, mAT3.mWidth));
		if(mAT4.mType != CustomLineCap.Type.None) inf = Math.max(inf, Math.max(mAT4.mLength, mAT4.mWidth));
		inf *= 1.414f;
		pRet.inflate(inf, inf);
		
		GDI.Color labelColor = getLabelColor(pView.mColorset, pView.mDrawMode, 0, null);
		if(labelColor!=null && labelColor.getValue()!=0L)
		{
			Geometry.Rect lbBound = new Geometry.Rect();
			if(mLBT!=null && pView.mLBT!=null && pView.mLBT.mShow)
			{
				pView.mLBT.getBoundingRect(pView, pGrpx, pBuf[7], pView.mAngleT, pView.mRevT, lbBound);
				// Empty label rectangles are skipped so they cannot widen the union.
				if(lbBound.isEmpty() == false)
					Geometry.Rect.union(pRet, pRet, lbBound);
			}
			if(mLBM!=null && pView.mLBM!=null && pView.mLBM.mShow)
			{
				pView.mLBM.getBoundingRect(pView, pGrpx, pBuf[5], pView.mAngleM, pView.mRevM, lbBound);
				if(lbBound.isEmpty() == false)
					Geometry.Rect.union(pRet, pRet, lbBound);
			}
			if(mLBB!=null && pView.mLBB!=null && pView.mLBB.mShow)
			{
				pView.mLBB.getBoundingRect(pView, pGrpx, pBuf[8], pView.mAngleB, pView.mRevB, lbBound);
				if(lbBound.isEmpty() == false)
					Geometry.Rect.union(pRet, pRet, lbBound);
			}
			if(mLBL!=null && pView.mLBL!=null && pView.mLBL.mShow)
			{
				pView.mLBL.getBoundingRect(pView, pGrpx, pBuf[4], 0.0, false, lbBound);
				if(lbBound.isEmpty() == false)
					Geometry.Rect.union(pRet, pRet, lbBound);
			}
			if(mLBR!=null && pView.mLBR!=null && pView.mLBR.mShow)
			{
				pView.mLBR.getBoundingRect(pView, pGrpx, pBuf[6], 0.0, false, lbBound);
				if(lbBound.isEmpty() == false)
					Geometry.Rect.union(pRet, pRet, lbBound);
			}
		}
		
		float rLineWidth;
		// A final inflation by the widest line width; the method fails only when both width and
		// height end up at zero or below.
		rLineWidth = pView.getWorldSymbolSize()*pView.mLineWidthScale*pView.getMaxLineWidth(true);
		pRet.inflate(rLineWidth, rLineWidth);
		if(!(pRet.width>0.0f || pRet.height>0.0f))
		{
			return false;
		}

		return true;
	}
	

	/**
	 * Draws only the two bare segments in buffer order with an XOR pen at 0.8 of the widest line
	 * width, without labels, caps, dash or clipping.
	 */
	@Override
	public void simpleDraw(IWarSymView piView, GDI.Grpx pGrpx, Geometry.Point[] pt, double mpw, GDI.Color xorColor)
	{
		if(piView==null || pGrpx==null || pt==null || pt.length!=4)
		{
			return;
		}
		CwsSymViewParallelC pView = null;
		try
		{
			pView = (CwsSymViewParallelC)piView;
		}
		catch(ClassCastException e)
		{
			return;
		}
		
		final float ss = pView.getWorldSymbolSize();
		final float lws = ss * pView.mLineWidthScale;
		final float lw = lws * pView.getMaxLineWidth(false);
		
		// Make points
		makePoints(pView, pt);
		Geometry.Point[] pBuf = pView.mBufPts;
		
		// The pen's own colour is fully transparent; the visible result comes from the XOR colour
		// set next.
		GDI.Pen pen = new GDI.Pen(new GDI.Color(0, 0, 0, 0), 0.8f*lw);
		pen.setXOR(xorColor);
		pen.apply(pGrpx);
		pGrpx.drawLine(pBuf[0].x, pBuf[0].y, pBuf[1].x, pBuf[1].y);
		pGrpx.drawLine(pBuf[2].x, pBuf[2].y, pBuf[3].x, pBuf[3].y);
	}
	
	/**
	 * Returns true only when a new label object is adopted. Reloading over an existing label
	 * copies into it and returns false, and every other name, including caps and REV, returns
	 * false.
	 */
	@Override
	public boolean addLabel(CwsLabel pLabel, boolean bReload)
	{
		boolean bRet = false;
		if(Safe.equals(pLabel.mName, "LBT"))
		{
			if(bReload==false || mLBT==null)
			{
				mLBT = pLabel;
				bRet = true;
			}
			else
			{
				mLBT.copy(pLabel);
				bRet = false;
			}
			// Fills unset label settings with this position's attachment and centred alignment,
			// and always turns off the label's own clipping.
			mLBT.replaceDefaults(WarSym.LabelAttach.TopCenter,
				GDI.TextAlign.Center, GDI.TextAlign.Center);
			mLBT.mClip = false;
		}
		else if(Safe.equals(pLabel.mName, "LBM"))
		{
			if(bReload==false || mLBM==null)
			{
				mLBM = pLabel;
				bRet = true;
			}
			else
			{
				mLBM.copy(pLabel);
				bRet = false;
			}
			mLBM.replaceDefaults(WarSym.LabelAttach.MiddleCenter,
				GDI.TextAlign.Center, GDI.TextAlign.Center);
			mLBM.mClip = false;
		}
		else if(Safe.equals(pLabel.mName, "LBB"))
		{
			if(bReload==false || mLBB==null)
			{
				mLBB = pLabel;
				bRet = true;
			}
			else
			{
				mLBB.copy(pLabel);
				bRet = false;
			}
			mLBB.replaceDefaults(WarSym.LabelAttach.BottomCenter,
				GDI.TextAlign.Center, GDI.TextAlign.Center);
			mLBB.mClip = false;
		}
		else if(Safe.equals(pLabel.mName, "LBL"))
		{
			if(bReload==false || mLBL==null)
			{
				mLBL = pLabel;
				bRet = true;
			}
			else
			{
				mLBL.copy(pLabel);
				bRet = false;
			}
			mLBL.replaceDefaults(WarSym.LabelAttach.MiddleCenter,
				GDI.TextAlign.Center, GDI.TextAlign.Center);
			mLBL.mClip = false;
		}
		else if(Safe.equals(pLabel.mName, "LBR"))
		{
			if(bReload==false || mLBR==null)
			{
				mLBR = pLabel;
				bRet = true;
			}
			else
			{
				mLBR.copy(pLabel);
				bRet = false;
			}
			mLBR.replaceDefaults(WarSym.LabelAttach.MiddleCenter,
				GDI.TextAlign.Center, GDI.TextAlign.Center);
			mLBR.mClip = false;
		}
		else if(Safe.equals(pLabel.mName, "AT1"))
		{
			// The label text is parsed into the cap info, and a cap object is built only for a
			// type other than None. A later None leaves an earlier cap object in place until
			// resetContents runs.
			CwsUtil.safeLineCapType(pLabel.mText, mAT1);
			if(mAT1.mType != CustomLineCap.Type.None) mCapAT1 = new CustomLineCap(mAT1);
			
		}
		else if(Safe.equals(pLabel.mName, "AT2"))
		{
			CwsUtil.safeLineCapType(pLabel.mText, mAT2);
			if(mAT2.mType != CustomLineCap.Type.None) mCapAT2 = new CustomLineCap(mAT2);
		}
		else if(Safe.equals(pLabel.mName, "AT3"))
		{
			CwsUtil.safeLineCapType(pLabel.mText, mAT3);
			if(mAT3.mType != CustomLineCap.Type.None) mCapAT3 = new CustomLineCap(mAT3);
		}
		else if(Safe.equals(pLabel.mName, "AT4"))
		{
			CwsUtil.safeLineCapType(pLabel.mText, mAT4);
			if(mAT4.mType != CustomLineCap.Type.None) mCapAT4 = new CustomLineCap(mAT4);
		}
		else if(Safe.equals(pLabel.mName, "REV"))
		{
			// Only "1" or any case of "true" turns reversal on; any other text turns it off.
			if(Safe.equals(pLabel.mText, "1") || Safe.compareToIgnoreCase(pLabel.mText, "true")==0)
			{
				mREV = true;
			}
			else
			{
				mREV = false;
			}
		}
		else
		{
			// Do nothing!!
		}
		return bRet;
	}
	
	/**
	 * Only lines are drawn, so no fill colour is reported.
	 */
	@Override
	public boolean hasFillColor()
	{
		return false;
	}
	
	@Override
	public JALSAVIA.HitStatus hitTest(IWarSymView piView, GDI.Grpx pGrpx,
		int nFlags, Geometry.Point testDP, Geometry.Point[] pPointsDP,
		boolean bSelected, boolean bSingle, int devGravity, double mpw, JALSAVIA.HitResult pRes)
	{
		if(pPointsDP==null || pPointsDP.length!=4)
		{
			return JALSAVIA.HitStatus.None;
		}
		
		CwsSymViewParallelC pView = null;
		try
		{
			pView = (CwsSymViewParallelC)piView;
		}
		catch(ClassCastException e)
		{
			e.printStackTrace();
			return JALSAVIA.HitStatus.None;
		}
		
		JALSAVIA.HitStatus eRet;
		// Control points are tested first, and their result is returned as is.
		eRet = hitTestPoints(pView, nFlags, testDP, pPointsDP, devGravity, pRes);
		if(eRet!=JALSAVIA.HitStatus.None) return eRet;
		
		Geometry.Rect bound = new Geometry.Rect();
		// Passing the device points here rebuilds the view buffer in device coordinates, which the
		// segment tests below then read. Points outside the resulting box are rejected before any
		// line test.
		boolean res = getBoundingRect(piView, pGrpx, pPointsDP, mpw, bound);
		if(res == false)
		{
			return JALSAVIA.HitStatus.None;
		}
		if(bound.contains(testDP)==false)
		{
			return JALSAVIA.HitStatus.None;
		}
		
		/* Point[0], [1] of pView.mBufPts is ParallelLine. */
		Geometry.Point[] pBuf = pView.mBufPts;
		Geometry.PointF[] pPts2 = Geometry.PointF.alloc(2);
		pPts2[0].copy(pBuf[0]);
		pPts2[1].copy(pBuf[1]);
		// The bottom segment is tested only if the top one misses. Any hit on either segment is
		// reported as Face with control index 0.
		eRet = hitTestPolyline(pView, pGrpx, nFlags, testDP, pPts2, bSelected, bSingle, true, false, false, devGravity, pRes);
		if(eRet==JALSAVIA.HitStatus.None)
		{
			/* Point[2], [3] of pView.mBufPts is ParallelLine. */
			pPts2[0].copy(pBuf[2]);
			pPts2[1].copy(pBuf[3]);
			eRet = hitTestPolyline(pView, pGrpx, nFlags, testDP, pPts2, bSelected, bSingle, true, false, false, devGravity, pRes);
		}
		if(eRet!=JALSAVIA.HitStatus.None)
		{
			pRes.mCtrlInx = 0;
			pRes.mStatus = JALSAVIA.HitStatus.Face;
			eRet = JALSAVIA.HitStatus.Face;
		}
		return eRet;
	}
	
	// members --------------------------------------------------------------
	CwsLabel mLBT, mLBM, mLBB, mLBL, mLBR;
	/**
	 * Cap settings parsed by addLabel; getBoundingRect reads them directly to size the cap
	 * inflation.
	 */
	CustomLineCap.Info mAT1 = new CustomLineCap.Info();
	CustomLineCap.Info mAT2 = new CustomLineCap.Info();
	CustomLineCap.Info mAT3 = new CustomLineCap.Info();
	CustomLineCap.Info mAT4 = new CustomLineCap.Info();
	boolean mREV;
	/**
	 * Cap objects built from mAT1..mAT4 and handed to the pens in draw.
	 */
	private CustomLineCap mCapAT1 = null;
	private CustomLineCap mCapAT2 = null;
	private CustomLineCap mCapAT3 = null;
	private CustomLineCap mCapAT4 = null;
}
