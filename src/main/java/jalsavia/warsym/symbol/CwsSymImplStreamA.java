/*
 * Draws and hit-tests a polyline symbol whose line can carry a custom end cap at its first vertex.
 * When an interval is set, it also draws capped strokes at even distances along the line. Settings
 * arrive as labels through addLabel: "INT" gives the spacing and "AT" gives the cap, which is
 * built once there. resetContents clears both. draw stores segment and cumulative lengths in
 * buffers on the view, then draws each used shape's pattern line and colored polyline, and finally
 * calls drawLineCaps, which reads those buffers. getBoundingRect pads the vertex extent by cap
 * size and line width, and hitTest uses that rectangle to reject points early.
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

/**
 * Holds only the interval and cap settings; shapes, colors and widths come from the base class and
 * the symbol view.
 */
public class CwsSymImplStreamA extends CwsSymImplTG {

	
	/**
	 * Zero or less turns off the interval strokes; it is converted to world units only at draw
	 * time.
	 */
	float						mINT;			// Line Intervals (on-screen millimeters)
	/**
	 * A type of None means no cap; getBoundingRect pads the bounds by its length and width.
	 */
	CustomLineCap.Info			mAT = new CustomLineCap.Info();   // End Attach Type

	

	
	/**
	 * Built from mAT when an "AT" label names a real cap type; null at construction and after
	 * resetContents.
	 */
	private CustomLineCap mCapAT = null;
	

	public CwsSymImplStreamA()
	{
		mAnchorCount = -1;
		
		mSymTypeName = "StreamA";
		
		mINT = 0f;
		mAT.mType = CustomLineCap.Type.None;
		
	}
	
	
	

	
	/**
	 * Draws the capped first stroke, then one capped stroke per interval, using the buffers and
	 * mPolyLen that draw filled on the same view.
	 */
	void drawLineCaps(CwsSymViewStreamA pView, GDI.Grpx pGrpx, GDI.Color lineColor, float lineWidth
			, Geometry.Point[] pt)
	{		
		// One pen with the end cap serves every stroke below and is applied again before each
		// line.
		final GDI.Pen pen = new GDI.Pen(lineColor, lineWidth);
		pen.setCustomEndCap(mCapAT);
		
		// Interval
		double[] pSegAccum = pView.mBufAccumLength.getBuffer();
		// Copies are used so that writing to pt2 below leaves the caller's vertex array unchanged.
		// The stroke runs from the second vertex to the first, which puts the end cap on the first
		// vertex.
		Geometry.Point pt1 = new Geometry.Point(pt[1].x, pt[1].y);
		Geometry.Point pt2 = new Geometry.Point(pt[0].x, pt[0].y);
		// End
		pen.apply(pGrpx);
		pGrpx.drawLine(pt1.x, pt1.y, pt2.x, pt2.y);
		
		if(mINT>0) {	
			
			// mINT -> world
			float rINT = CGeometricUtil.onScreenMilimeterToWorld(mINT);		
			// Since lineLen only grows, inx only moves forward, so the whole walk passes over the
			// vertices once.
			int inx = 0;
			int N = pt.length;
			BasicReturn.TypeDouble retX = new BasicReturn.TypeDouble();
			BasicReturn.TypeDouble retY = new BasicReturn.TypeDouble();
			// With rINT 10 and mPolyLen 25, strokes fall at lengths 10 and 20; 30 is not below 25,
			// so the loop ends.
			for(double lineLen = rINT; lineLen < pView.mPolyLen; lineLen += rINT)
			{
				while(inx < N && pSegAccum[inx] < lineLen) inx++;			
				if(inx < N){			
					// Each interval stroke starts at that segment's far vertex and ends at the
					// interval point, where the cap is drawn.
					pt1 = pt[inx];
					
					// 对于非统一比例的世界坐标系如（经纬度）则用ratio计算出距离端点的相对距离，然后再计算出屏幕坐标
					double dRatio = CGeometricUtil.divRatio(pSegAccum[inx-1], pSegAccum[inx], lineLen);
					CGeometricUtil.interPoint(pt[inx-1].x, pt[inx-1].y
							, pt[inx].x, pt[inx].y, dRatio, retX, retY);
					// Adds 0.5 and truncates to get integer coordinates.
					pt2.x = (int)(retX.value+0.5f); pt2.y = (int)(retY.value+0.5f);
				
					
					pen.apply(pGrpx);
					pGrpx.drawLine(pt1.x, pt1.y, pt2.x, pt2.y);
				}
			} // for(lineLen)
		}
	} // drawLineCaps

	
	
	//* ========
	//* CwsSymImplTG Virtual implementation
	//* ========

	@Override
	public void resetContents() {
		mINT = 0f;
		mAT.mType = CustomLineCap.Type.None; 
		mCapAT = null;
	}

	@Override
	public void draw(IWarSymView piView, GDI.Grpx pGrpx, Geometry.Point[] pPoints, double mpw) {
		if(piView == null || pGrpx == null || pPoints == null || pPoints.length < 2) return;

		
		CwsSymViewStreamA pView = null;
		try{
			pView = (CwsSymViewStreamA)piView;
		} catch(ClassCastException e)
		{
			e.printStackTrace();
			return;
		}

		
		// Shapes and shape views are parallel lists indexed together, so a size mismatch skips
		// drawing entirely.
		final int countSH = mShapes.size();
		if(countSH <= 0) return;
		final int countSV = pView.mShViews.size();
		if(countSH != countSV) return;
		
	
		final float ss = pView.getWorldSymbolSize();
		// For example, a symbol size of 10 and a scale of 0.2 give lws 2, and a shape width of 1.5
		// then gives lw 3.
		final float lws = ss * pView.mLineWidthScale;
		
		
		final GDI.Color.Return clrRet = new GDI.Color.Return();
		GDI.Pen pen = new GDI.Pen();
		
		
		//// 长度累计值计算
		final double[] pSegLen = pView.mBufSegLenth.setSize(pPoints.length);
		final double[] pSegAccum = pView.mBufAccumLength.setSize(pPoints.length + 1);		
		pView.mPolyLen = CGeometricUtil.calcPolylineLength(pPoints
				, false, pSegLen, pSegAccum);
	
		final WarSym.StateCode eState = pView.getStatus();
		// Starting values only; getStateDashPattern is called with the valid dash width before
		// each use.
		final float[] rStateDash = {3f, 3f};
		
		final GDI.Pen ptnPen = new GDI.Pen();
		final GDI.Brush.Solid ptnBrush = new GDI.Brush.Solid();
		
		for(int inxSH = 0;inxSH < countSH;inxSH++)
		{
			CwsSymImplTGshape pSH = mShapes.get(inxSH);
			// Shapes that are off are skipped, but they still hold their index in the view list.
			if(!pSH.mUse) continue;
			 
			CwsSymImplTGshapeView pSV = pView.mShViews.get(inxSH);
			
			//// LinePattern
			if(pSH.mLinePtnIcon != null && pSH.getLinePatternColor(pView.mColorset, pView.mDrawMode, clrRet))
			{
				final float lw = lws * pSV.mLinePtnWidth;
				final float pilws = lws * pSV.mLineWidth;
				//
				ptnPen.setLineColor(clrRet.value);
				ptnBrush.setColor(clrRet.value);
				//
				if(eState == WarSym.StateCode.Anticipated){
					float dw = CwsUtil.getValidDashLineWidth(pGrpx, lw);
					CwsUtil.getStateDashPattern(dw, rStateDash);
					//
					pView.mPatternLine.draw(pGrpx, lw, pilws
							, ptnPen, ptnBrush
							, pSH.mLinePtnIcon, pPoints, false, rStateDash);	
				} else {
					pView.mPatternLine.draw(pGrpx, lw, pilws
							, ptnPen, ptnBrush
							, pSH.mLinePtnIcon, pPoints, false, null);					
				}
			} // pattern

			// line color
			if(pSH.getLineColor(pView.mColorset, pView.mDrawMode, clrRet))
			{		
				final float lw = lws * pSV.mLineWidth;	
				
				// A new pen for each shape keeps one shape's dash settings from carrying into the
				// next.
				pen = new GDI.Pen();
				pen.setLineColor(clrRet.value);
				pen.setLineWidth(lw);
				
				// Dash pen
				if(pSV.mDash.size()>0)
				{
					float dw = CwsUtil.getValidDashLineWidth(pGrpx, lw);
					pSV.recalcDashPattern(pGrpx, dw, pSH);
					pen.setDashOffset(pSV.mDashOffset);
					pen.setDashPattern(pSV.mDash.getBuffer());
					pen.setLineWidth(dw);															
				} else if(eState == WarSym.StateCode.Anticipated)
				{
					float dw = CwsUtil.getValidDashLineWidth(pGrpx, lw);
					CwsUtil.getStateDashPattern(dw,rStateDash);
					//
					pen.setDashPattern(rStateDash);
					pen.setLineWidth(dw);
				}
				
				pen.apply(pGrpx);
				pGrpx.drawPolyline(pPoints);
	
				// line caps and interval lines
				{
					// Caps and interval strokes use their own pen at the undashed width lw, so
					// they stay solid even on a dashed line.
					drawLineCaps(pView, pGrpx, clrRet.value, lw, pPoints);						
				}
				
			}
		}
	} // draw


	/**
	 * Always succeeds and ties the new view to this implementation.
	 */
	@Override
	public boolean createSymbolView(jalsavia.warsym.inf.IWarSymView.Return ppNewObj) {
		CwsSymViewStreamA pView = new CwsSymViewStreamA(this);
		IWarSymView pNewObj = pView;
		ppNewObj.value = pNewObj;
		return true;
	}
	
	@Override
	public boolean getBoundingRect(IWarSymView piView, GDI.Grpx pGrpx, Geometry.Point[] pPoints, double mpw, Geometry.Rect pRet) {

		// Zeroed first so that every false return leaves an empty rectangle.
		pRet.x = 0; pRet.y = 0;
		pRet.width = 0; pRet.height = 0;

		if(pPoints == null) return false;
		final int count = pPoints.length;
		
		if(count < 2) return false;
		
		CwsSymViewStreamA pView = null;
		try{
			pView = (CwsSymViewStreamA)piView;
		} catch(ClassCastException e)
		{
			return false;
		}
		
		
		//// Polyline
		int l,r,t,b; l=r=pPoints[0].x; t=b=pPoints[0].y;
		for(int inx = 0;inx < count; inx++)
		{
			if(pPoints[inx].x < l) l = pPoints[inx].x;
			if(pPoints[inx].x > r) r = pPoints[inx].x;				
			if(pPoints[inx].y < t)	t = pPoints[inx].y;
			if(pPoints[inx].y > b) b = pPoints[inx].y;				
		}
		pRet.x = l; pRet.y = t;
		pRet.width = r-l; pRet.height = b-t;
		
		//// LineCap
		// inflate
		float inf = 0f;
		if(mAT.mType != CustomLineCap.Type.None) {
			inf = Math.max(mAT.mLength, mAT.mWidth);				
		}
		// 1.414 approximates the square root of two, so a cap turned to any angle still fits. For
		// example, cap length 4 and width 3 pad by about 5.66; with no cap the padding stays 0.
		inf *= 1.414f;
		pRet.inflate(inf, inf);
		
		////
		final float rLineWidth = pView.getWorldSymbolSize() * pView.mLineWidthScale
				* pView.getMaxLineWidth(true);
		// Pads again by the world line width so that thick strokes stay inside.
		pRet.inflate(rLineWidth, rLineWidth);
		
		// A zero-size result, such as all vertices on one spot with no padding, counts as failure.
		if(pRet.width > 0.f || pRet.height > 0.f) return true;
		return false;
	} // getBoundingRect

	
	
	
	/**
	 * Draws only an XOR polyline at 80% of the widest line width, with no caps, intervals or
	 * patterns.
	 */
	@Override
	public void simpleDraw(IWarSymView piView, GDI.Grpx pGrpx, Geometry.Point[] pt, double mpw, GDI.Color xorColor){
		if(piView == null || pGrpx == null || pt == null || pt.length < 2) return;
		
		CwsSymViewStreamA pView = null;
		
		try{
			pView = (CwsSymViewStreamA)piView;
		} catch(ClassCastException e)
		{
			return;
		}
	
		final float ss = pView.getWorldSymbolSize();
		final float lws = ss * pView.mLineWidthScale;
		final float lw = lws * pView.getMaxLineWidth(false);
		
		// pen
		final GDI.Pen pen = new GDI.Pen(new GDI.Color(0,0,0,0), lw * 0.8f);
		pen.setXOR(xorColor);
	
		pen.apply(pGrpx);
		// draw
		pGrpx.drawPolyline(pt);
	} // simpleDraw	

	
	
	
	/**
	 * Handles the "INT" and "AT" labels; every path returns false, whether or not the label was
	 * used.
	 */
	@Override
	public boolean addLabel(CwsLabel pLabel, boolean bReload) {
		boolean bRet = false;
				

		if(Safe.equals(pLabel.mName, "INT"))
		{
			try{
				mINT = Float.parseFloat(pLabel.mText);				
			}catch(NumberFormatException e)
			{
				e.printStackTrace();
				// An unparsable interval falls back to 0, which turns the interval strokes off.
				mINT = 0f;
			}
			return bRet;
		}


		//// LineCap
		if(Safe.equals(pLabel.mName, "AT"))
		{
			
			CwsUtil.safeLineCapType(pLabel.mText, mAT);
			
			// A type of None builds no cap object here.
			if(mAT.mType != CustomLineCap.Type.None)		
				mCapAT = new CustomLineCap(mAT);
			
			return bRet;
		}						
		
		return bRet;
	} // addLabel


	@Override
	public boolean hasFillColor() {

		return false;
	}
	
	
	/**
	 * Tests the vertices first, so a vertex hit wins over a line hit. It then rejects points
	 * outside the padded bounding rectangle before the polyline test.
	 */
	@Override
	public JALSAVIA.HitStatus hitTest(IWarSymView piView, GDI.Grpx pGrpx, int nFlags, Geometry.Point testDP
			, Geometry.Point[] pPointsDP, boolean bSelected, boolean bSingle, int devGravity, double mpw
			, JALSAVIA.HitResult pRes) {
		if(pPointsDP == null || pPointsDP.length < 2) return JALSAVIA.HitStatus.None;
		
		CwsSymViewStreamA pView = null;
		try{
			pView = (CwsSymViewStreamA)piView;
		} catch(ClassCastException e) {
			e.printStackTrace();
			return JALSAVIA.HitStatus.None;
		}

		JALSAVIA.HitStatus eRet = JALSAVIA.HitStatus.None;
		//// vertices
		eRet = hitTestPoints(pView, nFlags, testDP, pPointsDP, devGravity, pRes);
		if(eRet != JALSAVIA.HitStatus.None) return eRet;

		Geometry.Rect bound = new Geometry.Rect();
		boolean res = getBoundingRect(piView, pGrpx, pPointsDP, mpw, bound);
		if(!res) return JALSAVIA.HitStatus.None;
		if(!bound.contains(testDP)) return JALSAVIA.HitStatus.None;
	
		//// line & poly
		final boolean bLine = hasLineDraw(pView.mColorset);
		final boolean bFill = hasFilling(pView.mColorset);

		eRet = hitTestPolyline(pView, pGrpx, nFlags, testDP, pPointsDP, bSelected, bSingle
				, bLine, bFill, false, devGravity, pRes);
		return eRet;
		
	} // hitTest
	
} // CwsSymImplStreamA
