/*
 * Draws a symbol with three anchors as a filled triangle plus two edges that meet at the first
 * anchor. It also gives a rubber-band XOR preview, a bounding box and a hit test over that shape.
 * Every routine first reorders the anchors so that anchor 0 sits in the middle of the path. The
 * view must be a CwsSymViewDummyA, and its mShViews list is read in step with this class's mShapes
 * list by shared index. draw walks both lists twice: once for fills and once for lines. hitTest
 * builds on getBoundingRect and the inherited point and polyline tests.
 */
package jalsavia.warsym.symbol;

import jalsavia.framework.common.GDI.Brush;
import jalsavia.framework.common.GDI.Color;
import jalsavia.framework.common.GDI.Grpx;
import jalsavia.framework.common.GDI.Pen;
import jalsavia.framework.common.Geometry.Point;
import jalsavia.framework.common.Geometry.PointF;
import jalsavia.framework.common.Geometry.Rect;
import jalsavia.framework.common.JALSAVIA.HitResult;
import jalsavia.framework.common.JALSAVIA.HitStatus;
import jalsavia.warsym.common.CwsLabel;
import jalsavia.warsym.common.CwsSymImplTG;
import jalsavia.warsym.common.CwsSymImplTGshape;
import jalsavia.warsym.common.CwsSymImplTGshapeView;
import jalsavia.warsym.common.CwsUtil;
import jalsavia.warsym.common.WarSym;
import jalsavia.warsym.common.WarSym.StateCode;
import jalsavia.warsym.inf.IWarSymView;

public class CwsSymImplDummyA extends CwsSymImplTG
{		
	///////////////////////////////////////////////
	// Constructor
	///////////////////////////////////////////////
	public CwsSymImplDummyA() {
		// Fixes the anchor count at three; draw, simpleDraw, getBoundingRect and hitTest all
		// reject point arrays of any other length.
		mAnchorCount = 3;
		mSymTypeName = "DummyA";
	}

	@Override
	public void resetContents() {		
	}

	@Override
	public void draw(IWarSymView piView, Grpx pGrpx, Point[] pt, double mpw) {
		
		if(piView==null || pGrpx==null || pt==null || pt.length!=3) return;
		
		CwsSymViewDummyA pView;
		try {
			// A view made for some other symbol type makes draw return silently, without drawing
			// anything.
			pView = (CwsSymViewDummyA)piView;
		}
		catch(ClassCastException e) {
			return;
		}
		
		int countSH, countSV;
		int inxSH;

		countSH = mShapes.size();
		countSV = pView.mShViews.size();
		if(countSH <= 0) return;
		// Shapes and shape views are paired by index, so when their counts differ nothing is drawn
		// rather than pairing the wrong entries.
		if(countSH != countSV) return;
		
		// 기준 확대축척에 따른 심볼의 실제 크기
		float ss = pView.getWorldSymbolSize();
		// Base line scale: world symbol size times the view's scale, later multiplied by each
		// shape view's own width.
		float lws = ss * pView.mLineWidthScale;

		// Reorders the anchors so the path runs pt1, pt0, pt2; for example A, B, C becomes B, A,
		// C, and both edges meet at A.
		Point[] pBuf = new Point[3];
		pBuf[0] = pt[1];
		pBuf[1] = pt[0];
		pBuf[2] = pt[2];
		
		// Out-parameter reused by every colour lookup below; each lookup that returns true
		// overwrites value before it is used.
		Color.Return clrRet = new Color.Return();
		
		// 채움 그리기
		for(inxSH=0; inxSH<countSH; inxSH++)
		{
			CwsSymImplTGshape pSH = mShapes.get(inxSH);
			if(pSH.mUse==false) continue;
			CwsSymImplTGshapeView pSV = pView.mShViews.get(inxSH);
				
			if(pSH.getFillColor(pView.mColorset, pView.mDrawMode, clrRet))
			{
				Brush.Solid br = new Brush.Solid(clrRet.value);
				br.apply(pGrpx);
				pGrpx.fillPolygon(pBuf);
			}
			
			// The pattern fill is painted over the solid fill, and only when a bitmap exists and a
			// pattern colour resolves.
			if(pSH.mFillPtnBmp!=null && pSH.getFillPatternColor(pView.mColorset, pView.mDrawMode, clrRet))
			{	
				CwsUtil.drawPatternFill(pGrpx, pSH.mFillPtnBmp, clrRet.value, pBuf);
			}
		}
		
		// 예상 상태 선 설정
		WarSym.StateCode eState = pView.getStatus();
		// Two-element buffer that getStateDashPattern refills in place for each dashed width; the
		// {3,3} values are only its starting contents.
		float[] rStateDash = {3,3};
		Pen ptnPen = new Pen();
		Brush.Solid ptnBrush = new Brush.Solid();
		// The two edges, A to B and A to C, held as separate two-point paths for the pattern-line
		// drawer.
		Point[] pBuf1 = new Point[2];
		Point[] pBuf2 = new Point[2];
		pBuf1[0]=pt[0];
		pBuf1[1]=pt[1];
		pBuf2[0]=pt[0];
		pBuf2[1]=pt[2];
		
		// 선 그리기
		for(inxSH=0; inxSH<countSH; inxSH++)
		{
			CwsSymImplTGshape pSH = mShapes.get(inxSH);
			if(pSH.mUse==false) continue;
			CwsSymImplTGshapeView pSV = pView.mShViews.get(inxSH);
				
			// 패턴
			if(pSH.mLinePtnIcon!=null && pSH.getLinePatternColor(pView.mColorset, pView.mDrawMode, clrRet)) {
				float lw = lws * pSV.mLinePtnWidth;
				float pilws = lws * pSV.mLineWidth;
				ptnPen.setLineColor(clrRet.value);
				ptnBrush.setColor(clrRet.value);
				// In the anticipated state the pattern lines get the state dash; otherwise they
				// are passed a null dash.
				if(eState == StateCode.Anticipated) {
					float dw = CwsUtil.getValidDashLineWidth(pGrpx, lw);
					CwsUtil.getStateDashPattern(dw, rStateDash);
					pView.mPatternLine.draw(pGrpx, lw, pilws, ptnPen, ptnBrush, pSH.mLinePtnIcon, pBuf1, false, rStateDash);
					pView.mPatternLine.draw(pGrpx, lw, pilws, ptnPen, ptnBrush, pSH.mLinePtnIcon, pBuf2, false, rStateDash);
				}
				else {
					pView.mPatternLine.draw(pGrpx, lw, pilws, ptnPen, ptnBrush, pSH.mLinePtnIcon, pBuf1, false, null);
					pView.mPatternLine.draw(pGrpx, lw, pilws, ptnPen, ptnBrush, pSH.mLinePtnIcon, pBuf2, false, null);
				}
			}			
			
			if(pSH.getLineColor(pView.mColorset, pView.mDrawMode, clrRet))
			{
				float lw = lws * pSV.mLineWidth;
				Pen pen = new Pen(clrRet.value, lw);
				
				// A shape's own dash takes priority over the anticipated-state dash; either dash
				// replaces the pen width with the adjusted width dw.
				if(pSV.mDash.size()>0) {
					float dw = CwsUtil.getValidDashLineWidth(pGrpx, lw);
					pSV.recalcDashPattern(pGrpx, dw, pSH);
					pen.setDashOffset(pSV.mDashOffset);
					pen.setDashPattern(pSV.mDash.getBuffer());
					pen.setLineWidth(dw);
				}
				else if(eState == StateCode.Anticipated) {
					float dw = CwsUtil.getValidDashLineWidth(pGrpx, lw);
					CwsUtil.getStateDashPattern(dw, rStateDash);
					pen.setDashPattern(rStateDash);
					pen.setLineWidth(dw);
				}
				
				pen.apply(pGrpx);
				// Strokes the same two edges as pBuf1 and pBuf2, from the middle anchor outward.
				pGrpx.drawLine(pBuf[1].x, pBuf[1].y, pBuf[0].x, pBuf[0].y);
				pGrpx.drawLine(pBuf[1].x, pBuf[1].y, pBuf[2].x, pBuf[2].y);
			}
		}
	}

	@Override
	public boolean createSymbolView(IWarSymView.Return ppNewObj) {
		// Creates a view bound to this implementation; this method always reports success.
		CwsSymViewDummyA pView = new CwsSymViewDummyA(this);
		IWarSymView pNewObj = pView;
		ppNewObj.value = pNewObj;
		return true; 
	}

	@Override
	public boolean getBoundingRect(IWarSymView piView, Grpx pGrpx, Point[] pPoints, double mpw, Rect pRet) {
		// Zeroed first, so every false return leaves an empty rectangle.
		pRet.x = 0;
		pRet.y = 0;
		pRet.width = 0;
		pRet.height = 0;

		if(pPoints==null || pPoints.length!=3) return false;
		
		CwsSymViewDummyA pView;
		try {
			pView = (CwsSymViewDummyA)piView;
		}
		catch(ClassCastException e) {
			return false;
		}
		
		float l, r, t, b;		
		l = r = pPoints[0].x;
		t = b = pPoints[0].y;
		for(int inx=0; inx<3; inx++) {
			if(pPoints[inx].x < l)
				l = pPoints[inx].x;
			if(pPoints[inx].x > r)
				r = pPoints[inx].x;
			if(pPoints[inx].y < t)
				t = pPoints[inx].y;
			if(pPoints[inx].y > b)
				b = pPoints[inx].y;
		}
		// Rounds by adding 0.5 and truncating; for example l=2.4, r=7.6 gives x=2 and width
		// (int)(5.2+0.5)=5.
		pRet.x = (int)(l+0.5f);
		pRet.y = (int)(t+0.5f);
		pRet.width = (int)(r-l+0.5f);
		pRet.height = (int)(b-t+0.5f);
		
		// Grows the box on every side by the widest scaled line width, so thick strokes stay
		// inside it.
		float rLineWidth = pView.getWorldSymbolSize() *
							pView.mLineWidthScale *
							pView.getMaxLineWidth(true);
		pRet.inflate(rLineWidth, rLineWidth);
		
		// False only when both width and height round to zero, for example when all three anchors
		// coincide.
		return (pRet.width > 0 || pRet.height > 0);
	}

	@Override
	public void simpleDraw(IWarSymView piView, Grpx pGrpx, Point[] pt, double mpw, Color xorColor) {
	
		if(piView==null || pGrpx==null || pt==null || pt.length!=3) return;
		
		CwsSymViewDummyA pView;
		try {
			pView = (CwsSymViewDummyA)piView;
		}
		catch(ClassCastException e) {
			return;
		}

		// 기준 확대축척에 따른 심볼의 실제 크기
		float ss = pView.getWorldSymbolSize();
		float lws = ss * pView.mLineWidthScale;
		// The preview uses one width for every shape: the scaled maximum line width.
		float lw = lws * pView.getMaxLineWidth(false);

		Point[] pBuf = new Point[3];
		pBuf[0] = pt[1];
		pBuf[1] = pt[0];
		pBuf[2] = pt[2];
		
		// A transparent pen colour combined with the XOR colour; its width is 80% of lw, so lw=10
		// gives 8.
		Pen pen = new Pen(new Color(0,0,0,0), lw * 0.8f);
		pen.setXOR(xorColor);
		pen.apply(pGrpx);
		// The preview strokes only the two edges, with no fill or patterns.
		pGrpx.drawPolyline(pBuf);
	}

	@Override
	public boolean addLabel(CwsLabel pLabel, boolean bReload) {
		// This symbol accepts no labels.
		return false;
	}
	
	@Override
	public HitStatus hitTest(IWarSymView piView, Grpx pGrpx, int nFlags, Point testDP, Point[] pPointsDP, boolean bSelected, boolean bSingle, int devGravity, double mpw, HitResult pRes) {

		if(pPointsDP==null || pPointsDP.length!=3) return HitStatus.None;
		
		CwsSymViewDummyA pView;
		try {
			pView = (CwsSymViewDummyA)piView;
		}
		catch(ClassCastException e) {
			e.printStackTrace();
			return HitStatus.None;
		}
		
		// 앵커 점 검사
		HitStatus eRet = hitTestPoints(pView, nFlags, testDP, pPointsDP, devGravity, pRes);
		if(eRet != HitStatus.None) return eRet;
		
		// 바운딩 계산
		Rect bound = new Rect();
		// The bounding box, including line width, is a cheap rejection test before the polyline
		// test.
		boolean res = getBoundingRect(piView, pGrpx, pPointsDP, mpw, bound);
		if(!res) return HitStatus.None;
		
		// 좌표가 안쪽인지 검사
		if(! bound.contains(testDP)) return HitStatus.None;
		
		// Uses the same middle-anchor reordering as draw, so the tested shape matches the drawn
		// one.
		PointF[] pBuf = PointF.alloc(3);
		pBuf[0].copy(pPointsDP[1]);
		pBuf[1].copy(pPointsDP[0]);
		pBuf[2].copy(pPointsDP[2]);
		
		// 면적에 대해 검사
		eRet = hitTestPolyline(pView,
				pGrpx,
				nFlags,
				testDP,
				pBuf,
				bSelected,
				bSingle,
				true, // contains detection
				false,
				false,
				devGravity,
				pRes);
		if(eRet != HitStatus.None) {
			// Any non-None result from the polyline test is reported as Face, both in pRes and as
			// the return value.
			pRes.mStatus = HitStatus.Face;
			return HitStatus.Face;
		}
				
		return HitStatus.None;
	}
}
