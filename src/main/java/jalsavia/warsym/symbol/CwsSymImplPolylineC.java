/*
 * Draws, bounds, hit-tests and labels a polyline whose first point sets a width and is not a
 * vertex. The remaining points form the drawn polyline, and each of its segments gets a rectangle
 * whose half-width is the distance from point 0 to the first segment. makePoints writes those
 * rectangles, the start and end label anchors and their angles into the view. draw, simpleDraw and
 * getBoundingRect call it first, and hitTest reaches it through getBoundingRect, so the view's
 * buffer reflects the points of the latest such call. Labels named LBS and LBE come in through
 * addLabel and are drawn only when this object holds the label and the view's copy is shown.
 */
package jalsavia.warsym.symbol;

import jalsavia.framework.common.BasicReturn.TypeBool;
import jalsavia.framework.common.GDI;
import jalsavia.framework.common.GDI.Brush;
import jalsavia.framework.common.GDI.Color;
import jalsavia.framework.common.GDI.Grpx;
import jalsavia.framework.common.GDI.Path;
import jalsavia.framework.common.GDI.Pen;
import jalsavia.framework.common.GDI.TextAlign;
import jalsavia.framework.common.Geometry.Point;
import jalsavia.framework.common.Geometry.Rect;
import jalsavia.framework.common.Geometry.Transform;
import jalsavia.framework.common.JALSAVIA.HitResult;
import jalsavia.framework.common.JALSAVIA.HitStatus;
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

/** 폐선 */
public class CwsSymImplPolylineC extends CwsSymImplTG
{
	
	/**
	 * Set only after addLabel receives a label named LBS; drawing also needs the view's own LBS to
	 * be present and shown.
	 */
	CwsLabel		mLBS;	// label next to the start point
	/**
	 * Set only after addLabel receives a label named LBE, with the same view-side conditions as
	 * mLBS.
	 */
	CwsLabel		mLBE;	// label next to the end point
	
	/************************************************************************
	 * Constructor
	 ************************************************************************/
	public CwsSymImplPolylineC()
	{
		mAnchorCount = -1;
		mSymTypeName = "PolylineC";
		mLBS = null;
		mLBE = null;
	}
		
	/************************************************************************
	 * @param pView
	 * @param pt	Vertices. At least, there is two Points in this array.
	 ************************************************************************/
	// 윤곽선을 구성하기 위한 점들을 계산한다.
	void makePoints(CwsSymViewPolylineC pView, Point[] pt)
	{
		// With fewer than two points the view's buffer, anchors and angles keep the values from
		// the previous call.
		if (pt.length < 2)
			return;
		float		i_;
		float		D, L, rAngle, lw;
		int			ilw, iD, iL;
		
		// lw is the maximum line width in world units, and ilw rounds it to the nearest integer:
		// 2.6 becomes 3 and 2.3 becomes 2.
		lw = pView.getWorldSymbolSize() * pView.getMaxLineWidth(false);
		ilw = (int)(lw + 0.5f);
		
		Transform	mx = new Transform();
		// With two points there is no segment to widen: pt[0] and pt[1] give a length D and a
		// direction, and the buffer becomes a line of length 2D through pt[1] plus two label
		// anchors ilw to either side.
		if (pt.length == 2)
		{
			D = (float)CGeometricUtil.length(pt[0].x, pt[0].y, pt[1].x, pt[1].y);
			// Coincident points give no direction, so the angle falls back to 0.
			if (D != 0.0f) {
			rAngle = (float)CGeometricUtil.angle(pt[0].x, pt[0].y, pt[1].x, pt[1].y, false, null) - 90.0f;
			} else {
				rAngle = 0.0f;
			}
			// Angles strictly between 90 and 270 are turned by 180 and both labels are marked
			// reversed; for example 200 becomes 380, then 20 after the loop.
			if (rAngle > 90 && rAngle < 270) {
				pView.mRevS = true;
				pView.mRevE = true;
				rAngle += 180;
				
				while (rAngle > 360)
					rAngle -= 360;
				
			} else {
				pView.mRevS = false;
				pView.mRevE = false;
			}
			pView.mAngleS = rAngle;
			pView.mAngleE = rAngle;
			// Slots 0 and 1 are the ends of the line and slots 2 and 3 are the start and end
			// anchors, in local coordinates with pt[1] as origin until the transform moves and
			// turns them.
			Point[] pBuf = pView.mBufPt.setSize(4);
			pBuf[0].x = 0;
			pBuf[0].y = (int)(-D + 0.5f);
			pBuf[1].x = 0;
			pBuf[1].y = (int)(D + 0.5f);
			pBuf[2].x = -ilw;
			pBuf[2].y = 0;
			pBuf[3].x = ilw;
			pBuf[3].y = 0;
			
			mx.setToIdentity();
			mx.translate(pt[1].x, pt[1].y);
			mx.rotate(rAngle);
			mx.transform(pBuf, 0, pBuf, 0, pBuf.length);
			
			pView.m_ptS.copy(pBuf[2]);
			pView.m_ptE.copy(pBuf[3]);
			return;
		}
		
		TypeBool	retRev = new TypeBool();
		int			inxBuf1, inxBuf2;
		int			inxPt1, inxPt2;
		Point[]		pBuf;
		int			N = pt.length;
		// For three or more points the half-width D is the distance from pt[0] to the line through
		// pt[1] and pt[2], rounded to iD.
		D = (float)CGeometricUtil.pointLineDistance(
				pt[0].x, pt[0].y, pt[1].x, pt[1].y, pt[2].x, pt[2].y);
		i_ = D;
		iD = (int)(i_ + 0.5f);
		
		// Angles and reverse flags come from the first and last segments; the anchors start at
		// pt[1] and pt[N-1] and may be replaced in the loop.
		pView.mAngleS = (float)CGeometricUtil.angle(
				pt[1].x, pt[1].y, pt[2].x, pt[2].y, true, retRev);
		pView.mRevS = retRev.value;
		pView.mAngleE = (float)CGeometricUtil.angle(
				pt[N-2].x, pt[N-2].y, pt[N-1].x, pt[N-1].y, true, retRev);
		pView.mRevE = retRev.value;
		pView.m_ptS.copy(pt[1]);
		pView.m_ptE.copy(pt[N-1]);
		
		// Each segment uses five slots for its closed rectangle and two more for its anchors,
		// which the next segment's rectangle overwrites; only the last segment's pair stays, hence
		// 5*(N-2)+2, e.g. 12 slots for N=4.
		pBuf = pView.mBufPt.setSize(5 * (pt.length-2) + 2);
		inxBuf1 = 0;
		inxBuf2 = inxBuf1+1;
		inxPt1 = 1;
		for (inxPt2 = 2; inxPt2 < pt.length; inxPt2++) {
			rAngle = (float)CGeometricUtil.angle(
					pt[inxPt1].x, pt[inxPt1].y, pt[inxPt2].x, pt[inxPt2].y, false, null);
			L = (float)CGeometricUtil.length(
					pt[inxPt1].x, pt[inxPt1].y, pt[inxPt2].x, pt[inxPt2].y);
			i_ = L;
			iL = (int)(i_ + 0.5f);
			
			// In segment-local coordinates x runs from 0 to the rounded length iL and y from -iD
			// to iD, and the fifth point repeats the first to close the rectangle.
			pBuf[inxBuf1].x = 0;
			pBuf[inxBuf1].y = -iD;
			inxBuf1++;
			pBuf[inxBuf1].x = iL;
			pBuf[inxBuf1].y = -iD;
			inxBuf1++;
			pBuf[inxBuf1].x = iL;
			pBuf[inxBuf1].y = iD;
			inxBuf1++;
			pBuf[inxBuf1].x = 0;
			pBuf[inxBuf1].y = iD;
			inxBuf1++;
			pBuf[inxBuf1].x = 0;
			pBuf[inxBuf1].y = -iD;
			inxBuf1++;
			
			// Anchor points lie on the segment axis, one ilw past the segment start and one lw
			// past its end (L+lw rounded).
			inxBuf2 = inxBuf1+1;
			pBuf[inxBuf1].x = ilw;
			pBuf[inxBuf1].y = 0;
			pBuf[inxBuf2].x = (int)(L + lw + 0.5f);
			pBuf[inxBuf2].y = 0;
			
			mx.setToIdentity();
			mx.translate(pt[inxPt1].x, pt[inxPt1].y);
			mx.rotate(rAngle);
			// Moves this segment's seven local points onto the segment, starting at its first
			// vertex and turned to its angle.
			mx.transform(pBuf, inxBuf1-5, pBuf, inxBuf1-5, 7);
			
			// The start anchor is taken from the first segment and the end anchor from the last,
			// before the next pass overwrites those slots; with N=3 the single segment matches
			// only the first test, so the end anchor stays at pt[2].
			if (inxPt2 == 2)
				pView.m_ptS.copy(pBuf[inxBuf1]);
			else if (inxPt2 == pt.length-1)
				pView.m_ptE.copy(pBuf[inxBuf2]);
			
			inxPt1++;
		}
	}
	
	/**
	 * Draws the start and end labels at the anchors and angles set by makePoints, so makePoints
	 * must run first; a missing or zero label color skips both labels.
	 */
	void drawLabels(CwsSymViewPolylineC pView, Grpx pGrpx, Point[] pt)
	{
		Brush.Solid		txtBrush;
		Pen				pen;
		Color			labelColor, bgColor;
		float			rGap, ss;
		
		labelColor = getLabelColor(pView.mColorset, pView.mDrawMode, 0, null);
		if (labelColor == null || labelColor.getValue() == 0)
			return;
		
		ss = pView.getWorldSymbolSize();
		// rGap is half the scaled maximum line width, so the label pen gets the full width as
		// rGap*2.
		rGap = 0.5f * ss * pView.mLineWidthScale * pView.getMaxLineWidth(false);
		pen = new Pen(labelColor, rGap*2);
		txtBrush = new Brush.Solid(pView.mColorset.getContextTextColor(pView.mDrawMode));
		bgColor = new Color(pView.mColorset.getContextTextBgColor(pView.mDrawMode));
		if (mLBS != null && pView.mLBS != null && pView.mLBS.mShow)
			pView.mLBS.drawLabel(pView, pGrpx, pen, txtBrush, bgColor, pView.m_ptS, pView.mAngleS, pView.mRevS);
		if (mLBE != null && pView.mLBE != null && pView.mLBE.mShow)
			pView.mLBE.drawLabel(pView, pGrpx, pen, txtBrush, bgColor, pView.m_ptE, pView.mAngleE, pView.mRevE);
	}

	/**
	 * Adds to pRgnPath the outlines of the same labels drawLabels would draw, under the same color
	 * and visibility tests.
	 */
	void makeLabelRegionPath(CwsSymViewPolylineC pView, Grpx pGrpx, Point[] pt,
							 Path pRgnPath)
	{
		Color labelColor = getLabelColor(pView.mColorset, pView.mDrawMode, 0, null);
		if (labelColor == null || labelColor.getValue() == 0)
			return;

		if (mLBS != null && pView.mLBS != null && pView.mLBS.mShow)
			pView.mLBS.makeLabelRegionPath(pView, pGrpx, pRgnPath, pView.m_ptS, pView.mAngleS, pView.mRevS);
		if (mLBE != null && pView.mLBE != null && pView.mLBE.mShow)
			pView.mLBE.makeLabelRegionPath(pView, pGrpx, pRgnPath, pView.m_ptE, pView.mAngleE, pView.mRevE);
	}

	/************************************************************************
	 * Contents Function(Draw 제외), Modifying, Coloring 함수
	 ************************************************************************/
	@Override
	public void resetContents() {
		// Only the two label references are cleared here.
		mLBS = null;
		mLBE = null;
	}
	
	/************************************************************************
	 * Draw
	 ************************************************************************/
	@Override public void draw(IWarSymView piView, Grpx pGrpx, Point[] pt, double mpw)
	{
		// Fewer than two points give neither the width line nor any segment, so nothing is drawn.
		if (piView == null || pGrpx == null || pt == null || pt.length < 2)
			return;
		
		CwsSymViewPolylineC		pView;
		try {
			pView = (CwsSymViewPolylineC)piView;
		} catch (ClassCastException e) {
			e.printStackTrace();
			return;
		}
		
		// Shapes and their per-view state are matched by index, so drawing stops when there are no
		// shapes or the counts differ.
		int			countSH = mShapes.size();
		if (countSH <= 0)
			return;
		int			countSV = pView.mShViews.size();
		if (countSH != countSV)
			return;
		
		// Must run before the buffer is read below.
		makePoints(pView, pt);
		
		float		ss;
		float		lws;
		ss = pView.getWorldSymbolSize();
		lws = ss * pView.mLineWidthScale;
		
		Brush.Solid br = new Brush.Solid();
		Color.Return clrRet = new Color.Return();
		Point[] pBufPt = pView.mBufPt.getBuffer();
		Point[] pBuf4 = new Point[4];
		
		int N = pt.length;
		// Only three or more points give rectangles to fill; each shape fills every segment's
		// rectangle from the four corners at buffer offsets 0, 5, 10 and so on.
		if (N > 2 )
		{	// Filling
			CwsSymImplTGshape		pSH;
			int						inx, inxBuf;
			for (int inxSH = 0; inxSH < countSH; inxSH++)
			{
				pSH = mShapes.get(inxSH);
				if (!pSH.mUse)
					continue;
				if (pSH.getFillColor(pView.mColorset, pView.mDrawMode, clrRet)) {
					br.setColor(clrRet.value);
					
					for (inx = 2, inxBuf = 0; inx < N; inx++, inxBuf+=5) {
						br.apply(pGrpx);
						pBuf4[0] = pBufPt[inxBuf];
						pBuf4[1] = pBufPt[inxBuf + 1];
						pBuf4[2] = pBufPt[inxBuf + 2];
						pBuf4[3] = pBufPt[inxBuf + 3];
						pGrpx.fillPolygon(pBuf4);
					}
				}
				
				// A pattern fill is laid over the same rectangles when the shape has a pattern
				// bitmap and a pattern color.
				if (pSH.mFillPtnBmp != null && pSH.getFillPatternColor(pView.mColorset, pView.mDrawMode, clrRet)) {
					for (inx = 2, inxBuf = 0; inx < N; inx++, inxBuf+=5) {
						pBuf4[0] = pBufPt[inxBuf];
						pBuf4[1] = pBufPt[inxBuf + 1];
						pBuf4[2] = pBufPt[inxBuf + 2];
						pBuf4[3] = pBufPt[inxBuf + 3];
						CwsUtil.drawPatternFill(pGrpx, pSH.mFillPtnBmp, clrRet.value, pBuf4);
					}
				}
			}
		}
		
		{
			// The clip built from the label regions stays in force while lines and patterns are
			// drawn; it is cleared before the labels themselves are drawn.
			GDI.Path phRgn = new GDI.Path();
			makeLabelRegionPath(pView, pGrpx, pt, phRgn);
			pGrpx.setClip(phRgn, true);
		}
		
		CwsSymImplTGshapeView	pSV;
		WarSym.StateCode		eState = pView.getStatus();
		float[]					rStateDash = { 3, 3 };
		Pen						penPattern = new Pen();
		Brush.Solid				ptnBrush = new Brush.Solid();
		Pen						penLine = new Pen();
		float					dw, lw, pilws;
		Point[] pBuf5 = new Point[5];
		// pt_ is the drawn polyline, every point except pt[0], which only sets the width.
		Point[] pt_ = new Point[N - 1];
		boolean bLine;
		int inx, inxBuf;
		for (int inxSH = 1; inxSH < N; inxSH++)
			pt_[inxSH - 1] = pt[inxSH];

		for (int inxSH = 0; inxSH < countSH; inxSH++)
		{
			CwsSymImplTGshape pSH = mShapes.get(inxSH);
			if (!pSH.mUse)
				continue;
			pSV = pView.mShViews.get(inxSH);

			lw = lws * pSV.mLineWidth;
			bLine = pSH.getLineColor(pView.mColorset, pView.mDrawMode, clrRet);
			if (bLine)
			{
				// A fresh pen for each shape keeps one shape's dash settings from carrying into
				// the next.
				penLine = new Pen();
				penLine.setLineColor(clrRet.value);
				
				penLine.setLineWidth(lw);
				// A shape's own dash pattern takes precedence, and the anticipated-state dash is
				// used only for shapes without one.
				if (pSV.mDash.size() > 0) {
					dw = CwsUtil.getValidDashLineWidth(pGrpx, lw);
					pSV.recalcDashPattern(pGrpx, dw, pSH);
					penLine.setDashOffset(pSV.mDashOffset);
					penLine.setDashPattern(pSV.mDash.getBuffer());
					penLine.setLineWidth(dw);
				} else {
					if (eState == WarSym.StateCode.Anticipated) {
						dw = CwsUtil.getValidDashLineWidth(pGrpx, lw);
						CwsUtil.getStateDashPattern(dw, rStateDash);
						penLine.setDashPattern(rStateDash);
						penLine.setLineWidth(dw);
					}
				}
				penLine.apply(pGrpx);
				
				// Outlines each segment's closed five-point rectangle; with two points the buffer
				// instead holds the single width line in slots 0 and 1.
				if (N != 2)
				{
					for	(inx = 2, inxBuf = 0; inx < N; inx++, inxBuf+=5) {
						pBuf5[0] = pBufPt[inxBuf];
						pBuf5[1] = pBufPt[inxBuf+1];
						pBuf5[2] = pBufPt[inxBuf+2];
						pBuf5[3] = pBufPt[inxBuf+3];
						pBuf5[4] = pBufPt[inxBuf+4];
						pGrpx.drawPolygon(pBuf5);
					}
				}
				else
					pGrpx.drawLine(pBufPt[0].x, pBufPt[0].y, pBufPt[1].x, pBufPt[1].y);
			}

			// Pattern icons follow pt_ with width lw from the pattern width and pilws from the
			// line width; the anticipated state passes the recomputed state dash, and any other
			// state passes none.
			if (pSH.mLinePtnIcon != null && pSH.getLinePatternColor(pView.mColorset, pView.mDrawMode, clrRet)) {
				lw = lws * pSV.mLinePtnWidth;
				pilws = lws * pSV.mLineWidth;

				penPattern.setLineColor(clrRet.value);
				ptnBrush.setColor(clrRet.value);
				if (eState == WarSym.StateCode.Anticipated) {
					dw = CwsUtil.getValidDashLineWidth(pGrpx, lw);
					CwsUtil.getStateDashPattern(dw, rStateDash);
					pView.mPatternLine.draw(pGrpx, lw, pilws, penPattern, ptnBrush, pSH.mLinePtnIcon, pt_, false, rStateDash);
				} else {
					pView.mPatternLine.draw(pGrpx, lw, pilws, penPattern, ptnBrush, pSH.mLinePtnIcon, pt_, false, null);
				}
			}
			
			// The line pen is applied again after the pattern drawing, which takes its own pen and
			// brush; the polyline comes last, over this shape's fills, outlines and patterns.
			if (bLine) {
				penLine.apply(pGrpx);
				pGrpx.drawPolyline(pt_);
			}
		}

		pGrpx.setClip(null, false);

		drawLabels(pView, pGrpx, pt);
	}
	
	/************************************************************************
	 * createSymbolView
	 ************************************************************************/
	@Override public boolean createSymbolView(IWarSymView.Return ppNewObj)
	{
		// Each call builds a new view bound to this object and always reports success.
		CwsSymViewPolylineC pView = new CwsSymViewPolylineC(this);
		IWarSymView pNewObj = pView;
		ppNewObj.value = pNewObj;
		return true;
	}
	
	@Override public boolean getBoundingRect(IWarSymView piView, Grpx pGrpx, Point[] pPoints, double mpw, Rect pRet)
	{
		// The result is zeroed first, so every false return leaves an empty rectangle.
		pRet.x = 0;
		pRet.y = 0;
		pRet.width = 0;
		pRet.height = 0;
		if (pPoints == null)
			return false;
		
		int count = pPoints.length;
		if (count < 2)
			return false;
		CwsSymViewPolylineC pView;
		try {
			pView = (CwsSymViewPolylineC)piView;
		} catch (ClassCastException e) {
			return false;
		}
		
		// The box covers every buffer slot, label anchors included, so it relies on makePoints
		// having sized the buffer for these points.
		makePoints(pView, pPoints);
		Point[] pBuf = pView.mBufPt.getBuffer();
		
		int l, r, t, b, inx;
		Rect lbBound = new Rect();
		l = r = pBuf[0].x;
		t = b = pBuf[0].y;
		for (inx = 1; inx < pBuf.length; inx++) {
			if (pBuf[inx].x < l)
				l = pBuf[inx].x;
			if (pBuf[inx].x > r)
				r = pBuf[inx].x;
			if (pBuf[inx].y < t)
				t = pBuf[inx].y;
			if (pBuf[inx].y > b)
				b = pBuf[inx].y;
		}
		pRet.x = l;
		pRet.y = t;
		pRet.width = r - pRet.x;
		pRet.height = b - pRet.y;
		Color labelColor = getLabelColor(pView.mColorset, pView.mDrawMode, 0, null);
		// Label boxes count only under the same color and visibility tests used for drawing, and
		// empty label boxes are skipped.
		if (labelColor != null && labelColor.getValue() != 0) {
			if (mLBS != null && pView.mLBS != null && pView.mLBS.mShow) {
				pView.mLBS.getBoundingRect(pView, pGrpx, pView.m_ptS, pView.mAngleS, pView.mRevS, lbBound);
				if (!lbBound.isEmpty())
					Rect.union(pRet, pRet, lbBound);
			}
			if (mLBE != null && pView.mLBE != null && pView.mLBE.mShow) {
				pView.mLBE.getBoundingRect(pView, pGrpx, pView.m_ptE, pView.mAngleE, pView.mRevE, lbBound);
				if (!lbBound.isEmpty())
					Rect.union(pRet, pRet, lbBound);
			}
		}
		
		// The box is grown by the scaled maximum line width to allow for stroke thickness.
		float rLineWidth = pView.getWorldSymbolSize() * pView.mLineWidthScale * pView.getMaxLineWidth(true);

		pRet.inflate(rLineWidth, rLineWidth);

		// Failure needs both no width and no height, so a flat but long box is still valid.
		if (pRet.width <= 0 && pRet.height <= 0)
			return false;
		return true;
	}
	
	/************************************************************************
	 * Simple Draw
	 ************************************************************************/
	@Override public void simpleDraw(IWarSymView piView, Grpx pGrpx, Point[] pt, double mpw, Color xorColor)
	{
		// Same input checks as draw, but a wrong view type returns without a trace.
		if (piView == null || pGrpx == null || pt == null || pt.length < 2)
			return;
		
		CwsSymViewPolylineC	pView;
		try {
			pView = (CwsSymViewPolylineC)piView;
		} catch (ClassCastException e) {
			return;
		}
		
		makePoints(pView, pt);
		
		float		ss;
		float		lws, lw;
		ss = pView.getWorldSymbolSize();
		lws = ss * pView.mLineWidthScale;
		lw = lws * pView.getMaxLineWidth(false);
		
		Point[] pBufPt = pView.mBufPt.getBuffer();
		Point[] pBuf4 = new Point[4];
		// A single XOR pen at 0.8 times the scaled maximum line width draws the whole preview: the
		// rectangles or the two-point line, then the polyline.
		Pen pen = new Pen(new Color(0, 0, 0, 0), 0.8f * lw);
		pen.setXOR(xorColor);
		pen.apply(pGrpx);
	
		int N = pt.length;
		// Each rectangle is drawn from its four corners, not the closed five-point form used by
		// draw.
		if (N != 2) {
			for (int inx = 2, inxBuf = 0; inx < N; inx++, inxBuf+=5) {
				pBuf4[0] = pBufPt[inxBuf];
				pBuf4[1] = pBufPt[inxBuf + 1];
				pBuf4[2] = pBufPt[inxBuf + 2];
				pBuf4[3] = pBufPt[inxBuf + 3];
				pGrpx.drawPolygon(pBuf4);
			}
		}
		else	
			pGrpx.drawLine(pBufPt[0].x, pBufPt[0].y, pBufPt[1].x, pBufPt[1].y);
			
		Point[] pt_ = new Point[N - 1];
		for (int inx = 1; inx < N; inx++)
			pt_[inx-1] = pt[inx];
		pGrpx.drawPolyline(pt_);
	}
	
	/************************************************************************
	 * addLabel
	 ************************************************************************/
	@Override public boolean addLabel(CwsLabel pLabel, boolean bReload)
	{
		// Labels are matched by name: LBS goes with the start anchor and LBE with the end anchor,
		// and any other name is not kept and returns false.
		boolean			bRet;
		if (Safe.equals(pLabel.mName, "LBS")) {
			// On reload an existing label is updated in place and false is returned; otherwise the
			// given object is kept and true is returned.
			if (bReload && mLBS != null) {
				mLBS.copy(pLabel);
				bRet = false;
			} else {
				mLBS = pLabel;
				bRet = true;
			}
			// Defaults are applied after either branch, and clipping is turned off for the label.
			mLBS.replaceDefaults(LabelAttach.TopRight, TextAlign.Near, TextAlign.Far);
			mLBS.mClip = false;
		} else if (Safe.equals(pLabel.mName, "LBE")) {
			if (bReload && mLBE != null) {
				mLBE.copy(pLabel);
				bRet = false;
			} else {
				mLBE = pLabel;
				bRet = true;
			}
			mLBE.replaceDefaults(LabelAttach.MiddleLeft, TextAlign.Far, TextAlign.Center);
			mLBE.mClip = false;
		} else
			bRet = false;
		
		return bRet;
	}
	
	/************************************************************************
	 * hitTest
	 ************************************************************************/
	@Override public HitStatus hitTest(IWarSymView piView, Grpx pGrpx, int nFlags, Point testDP, Point[] pPointsDP,
			boolean bSelected, boolean bSingle, int devGravity, double mpw, HitResult pRet)
	{
		// Fewer than two device points cannot be hit.
		if (pPointsDP == null || pPointsDP.length < 2)
			return HitStatus.None;
		
		CwsSymViewPolylineC 	pView;
		try {
			pView = (CwsSymViewPolylineC)piView;
		} catch (ClassCastException e) {
			e.printStackTrace();
			return HitStatus.None;
		}

		// Control points are tested first, then the polyline itself with line-only flags, which is
		// reported as Line.
		HitStatus eRet = hitTestPoints(pView, nFlags, testDP, pPointsDP, devGravity, pRet);
		if (eRet != HitStatus.None)
			return eRet;

		eRet = hitTestPolyline(pView, pGrpx, nFlags, testDP, pPointsDP,
								bSelected, bSingle, true, false, false, // line만 고려
								devGravity, pRet);
		if (eRet != HitStatus.None) {
			pRet.mStatus = HitStatus.Line;
			return HitStatus.Line;
		}

		// getBoundingRect also reruns makePoints with these device points, so the buffer read
		// below matches them; a point outside the box cannot hit the widened shape.
		Rect	bound = new Rect();
		boolean	res = getBoundingRect(piView, pGrpx, pPointsDP, mpw, bound);
		if (res == false)
			return HitStatus.None;
		if (!bound.contains(testDP))
			return HitStatus.None;

		Point[] pBuf = pView.mBufPt.getBuffer();
		// With two points the width line held in the buffer is tested as a polyline.
		if (pPointsDP.length == 2)
			eRet = hitTestPolyline(pView, pGrpx, nFlags, testDP, pBuf, bSelected, bSingle, true, false, false, devGravity, pRet);
		else {
			// Otherwise each five-point rectangle is tested with the colorset's line and fill
			// settings until the first hit; the limit of length minus 5 leaves out the two
			// trailing anchor slots, so a 12-slot buffer tests offsets 0 and 5.
			boolean	bLine = hasLineDraw(pView.mColorset);
			boolean bFill = hasFilling(pView.mColorset);
			Point[] pPts5 = Point.alloc(5);
			for (int inx = 0; inx < pBuf.length - 5 && eRet == HitStatus.None; inx += 5)
			{
				pPts5[0].copy(pBuf[inx]);
				pPts5[1].copy(pBuf[inx + 1]);
				pPts5[2].copy(pBuf[inx + 2]);
				pPts5[3].copy(pBuf[inx + 3]);
				pPts5[4].copy(pBuf[inx + 4]);
				eRet = hitTestPolyline(pView, pGrpx, nFlags, testDP, pPts5, bSelected, bSingle, bLine, bFill, false, devGravity, pRet);
			}

			// A hit on any rectangle is reported as Face.
			if (eRet != HitStatus.None) {
				pRet.mStatus = HitStatus.Face;
				pRet.mCtrlInx = 0; // Face의 경우는 Control Point가 없다.
				eRet = HitStatus.Face;
			}
		}
		return eRet;
	}
}
