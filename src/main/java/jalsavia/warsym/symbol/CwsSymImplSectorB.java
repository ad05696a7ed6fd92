/*
 * Builds and renders a sector symbol from three anchor points: pt[0] is the center, and pt[1] and
 * pt[2] each give one edge angle and one radius. makeSector turns those points into a closed
 * outline polygon in the view's mSecPt. It also sets the positions and attach modes of three
 * labels on the view. draw, simpleDraw, getBoundingRect and hitTest all call makeSector first and
 * then read that buffer, so each call refreshes the view's geometry for the points it is given.
 * Label templates are registered on this object by addLabel. A label is used only when both the
 * template and the view's label of the same slot exist and the view's label is shown.
 */
package jalsavia.warsym.symbol;

import jalsavia.framework.common.GDI.Brush;
import jalsavia.framework.common.GDI.Color;
import jalsavia.framework.common.GDI.Grpx;
import jalsavia.framework.common.GDI.Path;
import jalsavia.framework.common.GDI.Pen;
import jalsavia.framework.common.GDI.TextAlign;
import jalsavia.framework.common.Geometry.Point;
import jalsavia.framework.common.Geometry.Rect;
import jalsavia.framework.common.JALSAVIA.HitResult;
import jalsavia.framework.common.JALSAVIA.HitStatus;
import jalsavia.framework.common.Safe;
import jalsavia.framework.util.CGeometricUtil;
import jalsavia.framework.util.CMathUtil;
import jalsavia.warsym.common.CwsLabel;
import jalsavia.warsym.common.CwsSymImplTG;
import jalsavia.warsym.common.CwsSymImplTGshape;
import jalsavia.warsym.common.CwsSymImplTGshapeView;
import jalsavia.warsym.common.CwsUtil;
import jalsavia.warsym.common.WarSym.LabelAttach;
import jalsavia.warsym.common.WarSym.StateCode;
import jalsavia.warsym.inf.IWarSymView;

public class CwsSymImplSectorB extends CwsSymImplTG {

    	/**
    	 * Templates filled by addLabel under the names "LBC", "LBL" and "LBR". They act as on/off
    	 * gates for the matching view labels in drawLabels, makeLabelRegionPath and
    	 * getBoundingRect.
    	 */
    	CwsLabel			mLBC;		// label context [C]enter
    	CwsLabel			mLBL;		// label context [L]eft
    	CwsLabel			mLBR;		// label context [R]ight
	
	public CwsSymImplSectorB() {
        super();
        // Three anchors are required. Every public entry point rejects a point array whose length
        // is not 3.
        mAnchorCount = 3;
        mSymTypeName = "SectorB";
        mLBC = null;
        mLBL = null;
        mLBR = null;
	}
	
	/**
	 * Computes the outer radius from pt[0] to pt[2] and the inner radius from pt[0] to pt[1],
	 * along with the edge angles of pt[1] (left) and pt[2] (right). It writes mPtL, mPtR, mPtC,
	 * mAngC, the side label attach modes and the mSecPt outline into pView.
	 */
	void makeSector(CwsSymViewSectorB pView, Point[] pt)
	{
		float ss = pView.getWorldSymbolSize();
		float rAMmin = (float)CGeometricUtil.length(pt[0].x, pt[0].y, pt[1].x, pt[1].y);
		float rAMmax = (float)CGeometricUtil.length(pt[0].x, pt[0].y, pt[2].x, pt[2].y);
		float rANleft  = (float)CGeometricUtil.angle(pt[0].x, pt[0].y, pt[1].x, pt[1].y, false, null);
		float rANright = (float)CGeometricUtil.angle(pt[0].x, pt[0].y, pt[2].x, pt[2].y, false, null);
		// Side labels sit halfway between the two radii, on their respective edges.
		float rAMmid = 0.5f * (rAMmin + rAMmax);
		// Angles are folded into the range 0 to 360, so -30 becomes 330. A value of exactly 360 is
		// left as it is, which is why the last attach branches test <= 360.
		for(; rANleft < 0.0f ; rANleft += 360.0f);
		for(; rANleft > 360.0f ; rANleft -= 360.0f);
		for(; rANright < 0.0f ; rANright += 360.0f);
		for(; rANright > 360.0f ; rANright -= 360.0f);
		
		// Adding 0.5 before the int cast rounds to the nearest pixel for positive coordinates.
		pView.mPtL.x = (int)(pt[0].x + rAMmid * (float)CMathUtil.cos(rANleft) + 0.5f);
		pView.mPtL.y = (int)(pt[0].y + rAMmid * (float)CMathUtil.sin(rANleft) + 0.5f);
		if(pView.mLBL != null)
		{
			// Attach is picked in bands around the axes. Between 10 and 80 the label gets TopRight
			// with Near alignment, and 350 to 360 wraps back to TopCenter, the same as below 10.
			if(rANleft < 10.0f) {
				pView.mLBL.mAttach = LabelAttach.TopCenter;
				pView.mLBL.mTextAlignH = TextAlign.Center;
			} else if (rANleft < 80.0f) {
				pView.mLBL.mAttach = LabelAttach.TopRight;
				pView.mLBL.mTextAlignH = TextAlign.Near;
			} else if (rANleft < 100.0f ) {
				pView.mLBL.mAttach = LabelAttach.MiddleRight;
				pView.mLBL.mTextAlignH = TextAlign.Near;
			} else if (rANleft < 170.0f ) {
				pView.mLBL.mAttach = LabelAttach.BottomRight;
				pView.mLBL.mTextAlignH = TextAlign.Near;
			} else if (rANleft < 190.0f ) {
				pView.mLBL.mAttach = LabelAttach.BottomCenter;
				pView.mLBL.mTextAlignH = TextAlign.Center;
			} else if (rANleft < 260.0f) {
				pView.mLBL.mAttach = LabelAttach.BottomLeft;
				pView.mLBL.mTextAlignH = TextAlign.Near;
			} else if (rANleft < 280.0f) {
				pView.mLBL.mAttach = LabelAttach.MiddleLeft;
				pView.mLBL.mTextAlignH = TextAlign.Near;
			} else if (rANleft < 350.0f) {
				pView.mLBL.mAttach = LabelAttach.TopLeft;
				pView.mLBL.mTextAlignH = TextAlign.Near;
			} else if (rANleft <= 360.0f){
				pView.mLBL.mAttach = LabelAttach.TopCenter;
				pView.mLBL.mTextAlignH = TextAlign.Center;
			}
		}
		
		pView.mPtR.x = (int)(pt[0].x + rAMmid * (float)CMathUtil.cos(rANright) + 0.5f);
		pView.mPtR.y = (int)(pt[0].y + rAMmid * (float)CMathUtil.sin(rANright) + 0.5f);

		if(pView.mLBR != null) {
			// The right label uses the mirror image of the left label's table. At 45 the left
			// label would get TopRight, but the right one gets BottomLeft, so the two side labels
			// lean away from each other.
			if(rANright < 10.0f) {
				pView.mLBR.mAttach = LabelAttach.BottomCenter;
				pView.mLBR.mTextAlignH = TextAlign.Center;
			} else if (rANright < 80.0f) {
				pView.mLBR.mAttach = LabelAttach.BottomLeft;
				pView.mLBR.mTextAlignH = TextAlign.Near;
			} else if (rANright < 100.0f ) {
				pView.mLBR.mAttach = LabelAttach.MiddleLeft;
				pView.mLBR.mTextAlignH = TextAlign.Near;
			} else if (rANright < 170.0f ) {
				pView.mLBR.mAttach = LabelAttach.TopLeft;
				pView.mLBR.mTextAlignH = TextAlign.Near;
			} else if (rANright < 190.0f ) {
				pView.mLBR.mAttach = LabelAttach.TopCenter;
				pView.mLBR.mTextAlignH = TextAlign.Center;
			} else if (rANright < 260.0f) {
				pView.mLBR.mAttach = LabelAttach.TopRight;
				pView.mLBR.mTextAlignH = TextAlign.Near;
			} else if (rANright < 280.0f) {
				pView.mLBR.mAttach = LabelAttach.MiddleRight;
				pView.mLBR.mTextAlignH = TextAlign.Near;
			} else if (rANright < 350.0f) {
				pView.mLBR.mAttach = LabelAttach.BottomRight;
				pView.mLBR.mTextAlignH = TextAlign.Near;
			} else if (rANright <= 360.0f){
				pView.mLBR.mAttach = LabelAttach.BottomCenter;
				pView.mLBR.mTextAlignH = TextAlign.Center;
			}
		}
		
		// Unwraps the end angle so the sweep always runs forward from left to right. For example,
		// left 300 and right 30 makes right 390 and the sweep 90. Equal angles give a sweep of
		// zero.
		if(rANright < rANleft) rANright += 360.0f;
		float rSweep = rANright - rANleft;
		
		// Square bounds of the inner and outer circles, into which the arcs are inscribed.
		Rect rcMin = new Rect();
		Rect rcMax = new Rect();
		rcMin.x = (int)(pt[0].x - rAMmin + 0.5f);
		rcMin.y = (int)(pt[0].y - rAMmin + 0.5f);
		rcMin.width = rcMin.height = (int)(2.0f * rAMmin + 0.5f);
		rcMax.x = (int)(pt[0].x - rAMmax + 0.5f);
		rcMax.y = (int)(pt[0].y - rAMmax + 0.5f);
		rcMax.width = rcMax.height = (int)(2.0f * rAMmax + 0.5f);
		
		Path pPath = new Path();
		pPath.reset();
		
		// make sector
		if(rSweep == 0.0f) {
			pView.mSecPt.clear();
			return;
		}
		// Traces the outer arc forward from the left edge, then returns along the inner arc
		// backwards from the right edge. When the inner radius is zero it draws a line back to the
		// center instead, which gives a pie slice.
		pPath.addArc(rcMax, rANleft, rSweep, false);
		if(rAMmin == 0.0f)
			pPath.lineTo(pt[0].x, pt[0].y);
		else
			pPath.addArc(rcMin, rANright, -rSweep, true);
			
		// The curved path is flattened into straight segments so that it can be stored as plain
		// points in mSecPt.
		pPath.flatten(null, 8.0);
		pPath.getPathPoints(pView.mSecPt);
		
		Point[] pPathPt = pView.mSecPt.getBuffer();
		
		// close path
		pView.mSecPt.add(pPathPt[0]);
		pPathPt = pView.mSecPt.getBuffer();
		
		// label center
		float rANmid = 0.5f * (rANleft + rANright); 
		float lw = ss * pView.mLineWidthScale * pView.getMaxLineWidth(false);
		pView.mPtC.x = (int)(pt[0].x + (rAMmid - lw) * (float)CMathUtil.cos(rANmid) + 0.5f);
		pView.mPtC.y = (int)(pt[0].y + (rAMmid - lw) * (float)CMathUtil.sin(rANmid) + 0.5f);
		// Turns the text tangent to the arc and keeps it upright. A mid angle of 45 becomes 135,
		// then -45. A mid angle of 200 becomes 290 and stays there.
		rANmid += 90.0f;
		for(; rANmid < 0.0f ; rANmid += 360.0f);
		for(; rANmid > 360.0f ; rANmid -= 360.0f);
		if(rANmid > 90.0f && rANmid < 270.0f)
		{
			rANmid -= 180.0f;
		}
		pView.mAngC = rANmid;
	}
	
	/**
	 * Uses the positions and angle left by the latest makeSector call. Nothing is drawn when the
	 * label color is missing or has a zero value. Only the center label is rotated.
	 */
	void drawLabels(CwsSymViewSectorB pView, Grpx pGrpx)
	{	
		Color labelColor = getLabelColor(pView.mColorset, pView.mDrawMode, 0, null);
		if(null == labelColor || labelColor.getValue() == 0)
			return;
				
		Color bgColor = new Color(pView.mColorset.getContextTextBgColor(pView.mDrawMode));
		Brush.Solid lbBrush = new Brush.Solid(pView.mColorset.getContextTextColor(pView.mDrawMode));
		Pen lbPen = new Pen(labelColor, 1.0f);
		
		if(mLBC != null && pView.mLBC != null && pView.mLBC.mShow)
			pView.mLBC.drawLabel(pView, pGrpx, lbPen, lbBrush, bgColor, pView.mPtC, pView.mAngC, false);

		if(mLBL != null && pView.mLBL != null && pView.mLBL.mShow)
			pView.mLBL.drawLabel(pView, pGrpx, lbPen, lbBrush, bgColor, pView.mPtL, 0.0, false);
		
		if(mLBR != null && pView.mLBR != null && pView.mLBR.mShow)
			pView.mLBR.drawLabel(pView, pGrpx, lbPen, lbBrush, bgColor, pView.mPtR, 0.0, false);
	}

	/**
	 * Adds the area of each visible label to pRgnPath, using the same gates as drawLabels. draw
	 * installs the result as the clip while it strokes outlines.
	 */
	void makeLabelRegionPath(CwsSymViewSectorB pView, Grpx pGrpx, Path pRgnPath)
	{
		Color labelColor = getLabelColor(pView.mColorset, pView.mDrawMode, 0, null);
		if(null == labelColor || labelColor.getValue() == 0)
			return;
		
		if(mLBC != null && pView.mLBC != null && pView.mLBC.mShow)
			pView.mLBC.makeLabelRegionPath(pView, pGrpx, pRgnPath, pView.mPtC, pView.mAngC, false);

		if(mLBL != null && pView.mLBL != null && pView.mLBL.mShow)
			pView.mLBL.makeLabelRegionPath(pView, pGrpx, pRgnPath, pView.mPtL, 0.0, false);
		
		if(mLBR != null && pView.mLBR != null && pView.mLBR.mShow)
			pView.mLBR.makeLabelRegionPath(pView, pGrpx, pRgnPath, pView.mPtR, 0.0, false);
	}
	
	/**
	 * Clears only the templates. After this every label gate in this class fails, whatever the
	 * views still hold.
	 */
	public void resetContents()
	{
        mLBC = null;
        mLBL = null;
        mLBR = null;
	}

	/**
	 * Order of work: validate the input, rebuild the sector, fill every used shape, clip out the
	 * label areas, stroke the outlines, remove the clip, and draw the labels last so they are not
	 * clipped.
	 */
	public void draw(IWarSymView piView, Grpx pGrpx, Point[] pt, double mpw)
	{
		if(null == piView || null == pGrpx || null == pt || pt.length != 3) return;
		
		CwsSymViewSectorB pView;
		try {
			pView = (CwsSymViewSectorB)piView;
		} catch (ClassCastException e) {
			e.printStackTrace();
			return;
		}
		
		// mShapes and the view's mShViews are indexed in parallel, so their sizes must match.
		int countSH = mShapes.size();
		if(countSH <= 0) return;
		int countSV = pView.mShViews.size();
		if(countSH != countSV) return;

		float ss = pView.getWorldSymbolSize();
		float lws = ss * pView.mLineWidthScale;
		makeSector(pView, pt);
				
		Brush.Solid br = new Brush.Solid();
		Pen pen = new Pen();
		Color.Return clrRet = new Color.Return();
		Point[] pBufPt = pView.mSecPt.getBuffer();
		if(null != pBufPt && pBufPt.length > 0)
		{	
			int inxSH;
			CwsSymImplTGshape pSH;
			// The first pass fills the same sector polygon once for each used shape, solid color
			// first and then any pattern. Fills are done before the label clip is set, so the
			// labels do not cut them.
			for(inxSH=0; inxSH<countSH; ++inxSH)
			{
				pSH = mShapes.get(inxSH);
				if(!pSH.mUse) continue;
				
				CwsSymImplTGshapeView pSV = pView.mShViews.get(inxSH);
				if(pSH.getFillColor(pView.mColorset, pView.mDrawMode, clrRet))
				{	
					br.setColor(clrRet.value);
					br.apply(pGrpx);
					pGrpx.fillPolygon(pBufPt);
				}
				
				if(pSH.mFillPtnBmp != null)
				{
					if(pSH.getFillPatternColor(pView.mColorset, pView.mDrawMode, clrRet))
						CwsUtil.drawPatternFill(pGrpx, pSH.mFillPtnBmp, clrRet.value, pBufPt); 
				}
			}
			
			// make mLabel clip rgn
			Path phRgn = new Path();
			makeLabelRegionPath(pView, pGrpx, phRgn);
			pGrpx.setClip(phRgn, true);
			
			StateCode eState = pView.getStatus();
			float[] rStateDash = {3.0f, 3.0f};
			Pen ptnPen = new Pen();
			Brush.Solid ptnBrush = new Brush.Solid();
			pBufPt = pView.mSecPt.getBuffer();
			for(inxSH=0; inxSH<countSH; ++inxSH)
			{
				pSH = mShapes.get(inxSH);
				if(!pSH.mUse) continue;

				CwsSymImplTGshapeView pSV = pView.mShViews.get(inxSH);
				
				// A pattern line is drawn first, and the solid line is stroked over it.
				if(pSH.mLinePtnIcon != null)
				{
					if(pSH.getLinePatternColor(pView.mColorset, pView.mDrawMode, clrRet))
					{
						float lw = lws * pSV.mLinePtnWidth;
						float pilws = lws * pSV.mLineWidth;
						ptnPen.setLineColor(clrRet.value);
						ptnBrush.setColor(clrRet.value); 
						// The Anticipated state dashes the pattern line with a state pattern sized
						// to the valid dash width.
						if (eState == StateCode.Anticipated) {
							float dw = CwsUtil.getValidDashLineWidth(pGrpx, lw);
							CwsUtil.getStateDashPattern(dw, rStateDash);
							pView.mPatternLine.draw(pGrpx, lw, pilws, ptnPen, ptnBrush, pSH.mLinePtnIcon, pBufPt, false, rStateDash);
						} else {
							pView.mPatternLine.draw(pGrpx, lw, pilws, ptnPen, ptnBrush, pSH.mLinePtnIcon, pBufPt, false, null);
						}
					}
				}
				if(pSH.getLineColor(pView.mColorset, pView.mDrawMode, clrRet))
				{
					float lw = lws * pSV.mLineWidth;
					pen = new Pen();
					pen.setLineColor(clrRet.value);
					pen.setLineWidth(lw);
					// A dash defined on the shape view takes priority. The Anticipated state dash
					// applies only to shapes without their own dash, and in both cases the pen
					// width becomes the valid dash width.
					if (pSV.mDash.size() > 0) {
						float dw = CwsUtil.getValidDashLineWidth(pGrpx, lw);
						pSV.recalcDashPattern(pGrpx, dw, pSH);
						pen.setDashOffset(pSV.mDashOffset);
						pen.setDashPattern(pSV.mDash.getBuffer());
						pen.setLineWidth(dw);
					} else {
						if (eState == StateCode.Anticipated) {
							float dw = CwsUtil.getValidDashLineWidth(pGrpx, lw);
							CwsUtil.getStateDashPattern(dw, rStateDash);
				    		pen.setDashPattern(rStateDash);
				    		pen.setLineWidth(dw);
				    	}
			    	}	

			    	pen.apply(pGrpx);
					pGrpx.drawPolyline(pBufPt);
					
				}				
			}
			// The clip is removed before the labels are drawn, so the labels themselves are not
			// cut.
			pGrpx.setClip(null, false);
		}
		drawLabels(pView, pGrpx);
	}
	
	/**
	 * Always succeeds, and the new view is bound to this implementation.
	 */
	public boolean	createSymbolView(IWarSymView.Return ppNewObj)
	{
		CwsSymViewSectorB pView = new CwsSymViewSectorB(this);
		IWarSymView pNewObj = pView;
		ppNewObj.value = pNewObj;
		return true;
	}
	
	/**
	 * pRet is zeroed first, so every false return leaves it as an empty rectangle. The result is
	 * the min/max box of the outline points, joined with each visible label box and grown by the
	 * widest line width.
	 */
	public boolean getBoundingRect(IWarSymView piView, Grpx pGrpx, Point[] pt, double mpw, Rect pRet)
	{
		pRet.x = 0;
		pRet.y = 0;
		pRet.width= 0;
		pRet.height = 0;
		
		if(pt == null) return false;
		int count = pt.length;
		if(3 != count) return false;
		
		CwsSymViewSectorB pView;
		
		try {
			pView = (CwsSymViewSectorB)piView;
		} catch (ClassCastException e) {
			return false;
		}

		makeSector(pView, pt);
		
		Point[] pBuf = pView.mSecPt.getBuffer();
		// The buffer is empty after a zero-sweep sector, so such input reports no bounds.
		if(null == pBuf || pBuf.length <= 0) return false;
		
		// make rcBound
		int nBuf = pBuf.length;
		// For outline x values from 10 to 50 and y values from 20 to 80, the box becomes x=10,
		// y=20, width 40, height 60.
		int l=pBuf[0].x, r=l, y=pBuf[0].y, b=y;
		for(int inx = 1; inx<nBuf; ++inx)
		{
			if(pBuf[inx].x < l) l = pBuf[inx].x;
			if(pBuf[inx].x > r) r = pBuf[inx].x;
			if(pBuf[inx].y < y) y = pBuf[inx].y;
			if(pBuf[inx].y > b) b = pBuf[inx].y;
		}
		pRet.x = l;
		pRet.y = y;
		pRet.width = r-pRet.x;
		pRet.height = b-pRet.y;

		Color labelColor = getLabelColor(pView.mColorset, pView.mDrawMode, 0, null);
		if(null != labelColor && labelColor.getValue() != 0)
		{
			Rect lbBound = new Rect();
			if(mLBC != null && pView.mLBC != null && pView.mLBC.mShow)
			{
				pView.mLBC.getBoundingRect(pView, pGrpx, pView.mPtC, pView.mAngC, false, lbBound);
				if(!lbBound.isEmpty()) Rect.union(pRet, pRet, lbBound);
			}
			if(mLBL != null && pView.mLBL != null && pView.mLBL.mShow)
			{
				pView.mLBL.getBoundingRect(pView, pGrpx, pView.mPtL, 0.0, false, lbBound);
				if(!lbBound.isEmpty()) Rect.union(pRet, pRet, lbBound);
			}
			if(mLBR != null && pView.mLBR != null && pView.mLBR.mShow)
			{
				pView.mLBR.getBoundingRect(pView, pGrpx, pView.mPtR, 0.0, false, lbBound);
				if(!lbBound.isEmpty()) Rect.union(pRet, pRet, lbBound);
			}
		}

		float rLineWidth = pView.getWorldSymbolSize() * pView.mLineWidthScale * pView.getMaxLineWidth(true);
		pRet.inflate(rLineWidth, rLineWidth);
		// Succeeds if the inflated box has any width or any height.
		return (pRet.width > 0.0f) || (pRet.height > 0.0f);
	}
	
	/**
	 * Rubber-band preview: strokes the sector outline with an XOR pen at 0.8 of the widest line
	 * width. It does no fill, labels or dashing.
	 */
	public void simpleDraw(IWarSymView piView, Grpx pGrpx, Point[] pt, double mpw, Color xorColor)
	{
		if(null == piView || null == pGrpx || null == pt || pt.length != 3) return;
		
		CwsSymViewSectorB pView;
		try {
			pView = (CwsSymViewSectorB)piView;
		} catch (ClassCastException e) {
			return;
		}
		
		float ss = pView.getWorldSymbolSize();
		float lws = ss * pView.mLineWidthScale;
		float lw = lws * pView.getMaxLineWidth(false);

		makeSector(pView, pt);
		
		Point[] pBufPt = pView.mSecPt.getBuffer();
		if(null != pBufPt && pBufPt.length > 0)
		{
			Pen pen = new Pen(new Color(0,0,0,0), lw * 0.8f);
			pen.setXOR(xorColor);
			pen.apply(pGrpx);
			pGrpx.drawPolygon(pBufPt);
		}
	}
	
	/**
	 * The incoming label always has its vertical alignment set to Center, even when its name is
	 * not recognized. On reload into an existing slot, its values are copied into the stored
	 * template and the method returns false. Otherwise the label is stored and the method returns
	 * true. Each slot then gets its own default attach and alignments, and clipping is turned off.
	 */
	public boolean addLabel(CwsLabel pLabel, boolean bReload)
	{
		boolean bRet;
		
		pLabel.mTextAlignV = TextAlign.Center;
			
		if(Safe.equals(pLabel.mName, "LBC")) {
			if(bReload && mLBC != null) {
				mLBC.copy(pLabel);
				bRet = false;
			} else {
				mLBC = pLabel;
				bRet = true;
			}
			mLBC.replaceDefaults(LabelAttach.BottomCenter, TextAlign.Center, TextAlign.Center);
			mLBC.mClip = false;
		} else if(Safe.equals(pLabel.mName, "LBL")) {
			if(bReload && mLBL != null) {
				mLBL.copy(pLabel);
				bRet = false;
			} else {
				mLBL = pLabel;
				bRet = true;
			}
			mLBL.replaceDefaults(LabelAttach.MiddleLeft, TextAlign.Far, TextAlign.Center);
			mLBL.mClip = false;
		} else if(Safe.equals(pLabel.mName, "LBR")) {
			if(bReload && mLBR != null) {
				mLBR.copy(pLabel);
				bRet = false;
			} else {
				mLBR = pLabel;
				bRet = true;
			}
			mLBR.replaceDefaults(LabelAttach.MiddleRight, TextAlign.Near, TextAlign.Center);
			mLBR.mClip = false;
		} else {
			bRet = false;
		}
		
		return bRet;
	}
	
	/**
	 * Anchor handles are tested first. Next the bounding box rejects far points, and finally the
	 * outline is tested as a line and/or fill, depending on the color set.
	 */
	public HitStatus hitTest(IWarSymView piView, Grpx pGrpx, int nFlags, Point testDP, Point[] pPointsDP, boolean bSelected, boolean bSingle, int devGravity, double mpw, HitResult pRes)
	{
		if(null == pPointsDP || pPointsDP.length != 3) return HitStatus.None;

		CwsSymViewSectorB pView;
		try {
			pView = (CwsSymViewSectorB)piView;
		} catch (ClassCastException e) {
			e.printStackTrace();
			return HitStatus.None;
		}
		
		HitStatus eRet = hitTestPoints(pView, nFlags, testDP, pPointsDP, devGravity, pRes);
		if(eRet != HitStatus.None) return eRet;
		
		// 실제의 symbol Hit 테스트
		Rect bound = new Rect();
		// Rebuilds the sector from the device points, so mSecPt holds the device-space outline
		// when it is read below.
		boolean res = getBoundingRect(piView, pGrpx, pPointsDP, mpw, bound);
		if(!res) return HitStatus.None;
		
		if(!bound.contains(testDP)) return HitStatus.None;
		
		Point[] pBuf = pView.mSecPt.getBuffer();
		if(null == pBuf || pBuf.length <= 0) return HitStatus.None;
		
		boolean bLine = hasLineDraw(pView.mColorset);
		boolean bFill = hasFilling(pView.mColorset);
		eRet = hitTestPolyline(pView, pGrpx, nFlags, testDP, pBuf, bSelected, bSingle, bLine, bFill, false, devGravity, pRes);
		// Any hit on the body is reported as Face with control index 0.
		if(eRet != HitStatus.None) {
			pRes.mCtrlInx = 0;
			pRes.mStatus = HitStatus.Face;
			eRet = HitStatus.Face;
		}
		return eRet;
	}
	
}
