/*
 * Draws a two-anchor line symbol: a center line with a bar at each anchor, two half-width side
 * lines that leave a gap for a middle label, and optional start, middle and end labels. makePoints
 * lays out 13 points in the view's shared buffer, and draw, simpleDraw, getBoundingRect and
 * hitTest all read that buffer afterwards. As a result, each of them must call makePoints for the
 * current anchors before touching the buffer, and the buffer's angle and reverse flag are left on
 * the view for label drawing. addLabel fills the label definitions and the line-cap objects, and
 * resetContents restores the defaults the constructor sets.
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

public class CwsSymImplPolylineB extends CwsSymImplTG
{
	/**
	 * Start, middle and end label definitions; each is drawn only when both this definition and
	 * the view's matching label exist and the view's label is shown.
	 */
	CwsLabel	mLBS;
	CwsLabel	mLBM;
	CwsLabel	mLBE;
	/**
	 * Cap settings for the outer start of the left side line (S), the outer end of the right side
	 * line (E), and the inner ends next to the middle gap (L, R).
	 */
	CustomLineCap.Info mATS = new CustomLineCap.Info();
	CustomLineCap.Info mATE = new CustomLineCap.Info();
	CustomLineCap.Info mATL = new CustomLineCap.Info();
	CustomLineCap.Info mATR = new CustomLineCap.Info();
	
	public CwsSymImplPolylineB()
	{
		// Two anchors, matching the pt.length != 2 checks in draw, simpleDraw, getBoundingRect and
		// hitTest.
		mAnchorCount = 2;
		mSymTypeName = "PolylineB";
		mLBS = null;
		mLBM = null;
		mLBE = null;
		//
		mATS.mType = CustomLineCap.Type.None;
		mATE.mType = CustomLineCap.Type.None;
		mATL.mType = CustomLineCap.Type.Arrow;
		mATR.mType = CustomLineCap.Type.Arrow;
	}
	
	/**
	 * Cap objects are built only in addLabel, so each stays null until its entry arrives, even
	 * when the default type is Arrow.
	 */
	private CustomLineCap mCapATS = null;
	private CustomLineCap mCapATE = null;
	private CustomLineCap mCapATL = null;
	private CustomLineCap mCapATR = null;

	// Lays out the symbol's points along the anchor line in local coordinates,
	// then rotates and translates them onto the first anchor point.
	void makePoints(CwsSymViewPolylineB pView, GDI.Grpx pGrpx, Geometry.Point[] pt)
	{
		// Uses the line width, the anchor distance and the middle label width; without a middle
		// label a fixed width of 0.29 stands in. The buffer needs at least 13 points, and every
		// entry is overwritten. Example: lw=2, length 100 and label width 20 give D=10, D2=20,
		// D3=30, L=100, L2=50 and LW2=10. The center line then runs from x=-10 to 110 at y=-10,
		// the bars sit at x=0 and 100, and the side lines stop at 40 and resume at 60.
		BasicReturn.TypeBool retRev = new BasicReturn.TypeBool();
		float	ss = pView.getWorldSymbolSize();
		float	lw = ss * pView.mLineWidthScale * pView.getMaxLineWidth(false);
		pView.m_rAngle = (float) CGeometricUtil.angle(pt[0].x, pt[0].y, pt[1].x, pt[1].y, true, retRev);
		pView.m_bRev = retRev.value;
		Geometry.SizeF szLabel;
		if (pView.mLBM != null)
			szLabel = pView.mLBM.getLabelSize(pView, pGrpx);
		else
		{
			szLabel = new Geometry.SizeF();
			szLabel.width = 0.29f;
			szLabel.height = 0.29f;
		}
		float fLW = szLabel.width;
		float fD = 5*lw;
		float fT = fD;
		float fL = (float) CGeometricUtil.length(pt[0].x, pt[0].y, pt[1].x, pt[1].y);
		// When the angle helper reports a reversed direction, only the x-direction values are
		// negated; the y offsets keep their sign.
		if (pView.m_bRev)
		{
			fL = -fL;
			fT = -fT;
			fLW = -fLW;
			lw  = -lw;
		}
		float fD2 = fD + fD;
		float fD3 = fD2 + fD;
		float fL2 = 0.5f * fL;
		float fLW2 = 0.5f * fLW;
		// Values are rounded by adding 0.5 and truncating to int, because the buffer holds integer
		// points.
		int T = (int)(fT + 0.5f);
		int D = (int)(fD + 0.5f);
		int D2 = (int)(fD2 + 0.5f);
		int D3 = (int)(fD3 + 0.5f);
		int L = (int)(fL + 0.5f);
		int L2 = (int)(fL2 + 0.5f);
		int LW2 = (int)(fLW2 + 0.5f);
		
		Geometry.Point[]	pBuf = pView.mBufPt;
		// Points 0 and 1 form the center line extended by T past both anchors, 3-4 and 5-6 are the
		// end bars, 7-8 and 9-10 are the side lines, 2 is the middle label anchor, and 11/12 are
		// the start and end label anchors just outside the bars.
		pBuf[0].x = -T;			pBuf[0].y = -D;
		pBuf[1].x = L+T;		pBuf[1].y = -D;
		pBuf[2].x = L2;			pBuf[2].y = -D2;
		pBuf[3].x = 0;			pBuf[3].y = -D3;
		pBuf[4].x = 0;			pBuf[4].y = 0;
		pBuf[5].x = L;			pBuf[5].y = -D3;
		pBuf[6].x = L;			pBuf[6].y = 0;
		pBuf[7].x = 0;			pBuf[7].y = -D2;
		pBuf[8].x = L2-LW2;		pBuf[8].y = -D2;
		pBuf[9].x = L2+LW2;		pBuf[9].y = -D2;
		pBuf[10].x = L;			pBuf[10].y = -D2;
		pBuf[11].x = (int)(-lw+0.5f);	pBuf[11].y = -D2;
		pBuf[12].x = (int)(L+lw+0.5f);	pBuf[12].y = -D2;
		//
		Geometry.Transform	mx = new Geometry.Transform();
		mx.translate(pt[0].x, pt[0].y);
		mx.rotate(pView.m_rAngle);
		mx.transform(pBuf, 0, pBuf, 0, pBuf.length);
	}
	
	/**
	 * Labels use the anchors 11, 2 and 12 and the angle and reverse flag set by makePoints, so
	 * makePoints must run first for the same anchors.
	 */
	void drawLabels(CwsSymViewPolylineB pView, GDI.Grpx pGrpx, Geometry.Point[] pt)
	{
		GDI.Color labelColor = getLabelColor(pView.mColorset, pView.mDrawMode, 0, null);
		
		// A missing label color or a zero color value suppresses every label, and
		// makeLabelRegionPath and getBoundingRect apply the same test.
		if (labelColor == null || labelColor.getValue() == 0)
			return;
		
		float	ss = pView.getWorldSymbolSize();
		float	rGap = 0.5f * ss * pView.mLineWidthScale * pView.getMaxLineWidth(false);

		Geometry.Point[]	pBuf = pView.mBufPt;
		// rGap is half the line width, so the pen passed to the labels has the full maximum line
		// width.
		GDI.Pen pen = new GDI.Pen(labelColor, 2*rGap);
		GDI.Brush.Solid txtBrush = new GDI.Brush.Solid(pView.mColorset.getContextTextColor(pView.mDrawMode));
		GDI.Color bgColor = new GDI.Color(pView.mColorset.getContextTextBgColor(pView.mDrawMode));

		if (mLBS != null && pView.mLBS != null && pView.mLBS.mShow)
			pView.mLBS.drawLabel(pView, pGrpx, pen, txtBrush, bgColor, pBuf[11], pView.m_rAngle, pView.m_bRev);
		if (mLBM != null && pView.mLBM != null && pView.mLBM.mShow)
			pView.mLBM.drawLabel(pView, pGrpx, pen, txtBrush, bgColor, pBuf[2], pView.m_rAngle, pView.m_bRev);
		if (mLBE != null && pView.mLBE != null && pView.mLBE.mShow)
			pView.mLBE.drawLabel(pView, pGrpx, pen, txtBrush, bgColor, pBuf[12], pView.m_rAngle, pView.m_bRev);
	}
	
	/**
	 * Adds the region of each shown label to pRgnPath at the same anchors drawLabels uses; these
	 * anchors must stay in step with drawLabels and getBoundingRect.
	 */
	void makeLabelRegionPath(CwsSymViewPolylineB pView, GDI.Grpx pGrpx, Geometry.Point[] pt, GDI.Path pRgnPath)
	{
		GDI.Color labelColor = getLabelColor(pView.mColorset, pView.mDrawMode, 0, null);
		if (labelColor == null || labelColor.getValue() == 0)
			return;

		Geometry.Point[]	pBuf = pView.mBufPt;
		if (mLBS != null && pView.mLBS != null && pView.mLBS.mShow)
			pView.mLBS.makeLabelRegionPath(pView, pGrpx, pRgnPath, pBuf[11], pView.m_rAngle, pView.m_bRev);
		if (mLBM != null && pView.mLBM != null && pView.mLBM.mShow)
			pView.mLBM.makeLabelRegionPath(pView, pGrpx, pRgnPath, pBuf[2], pView.m_rAngle, pView.m_bRev);
		if (mLBE != null && pView.mLBE != null && pView.mLBE.mShow)
			pView.mLBE.makeLabelRegionPath(pView, pGrpx, pRgnPath, pBuf[12], pView.m_rAngle, pView.m_bRev);
	}

	@Override
	public void resetContents()
	{
		// Restores the constructor defaults and discards the built caps, so the next addLabel
		// calls start from scratch.
		mLBS = null;
		mLBM = null;
		mLBE = null;
		mATS.mType = CustomLineCap.Type.None;
		mATE.mType = CustomLineCap.Type.None;
		mATL.mType = CustomLineCap.Type.Arrow;
		mATR.mType = CustomLineCap.Type.Arrow;
		//
		mCapATS = null;
		mCapATE = null;
		mCapATL = null;
		mCapATR = null;
	}
	
	@Override
	public void draw(IWarSymView piView, GDI.Grpx pGrpx, Geometry.Point[] pt, double mpw)
	{
		if (piView == null || pGrpx == null || pt == null || pt.length != 2)
			return;
		CwsSymViewPolylineB	pView;

		try {
			pView = (CwsSymViewPolylineB) piView;
		} catch (ClassCastException e1) {
			e1.printStackTrace();
			return;
		}
		
		// Each shape needs a view entry at the same index; any count mismatch draws nothing.
		int	countSH = mShapes.size();
		if (countSH <= 0)
			return;

		int		countSV = pView.mShViews.size();
		if (countSH != countSV)
			return;

		makePoints(pView, pGrpx, pt);
		//
		Geometry.Point[] pBufPt = pView.mBufPt;
		float ss = pView.getWorldSymbolSize();
		float lws = ss * pView.mLineWidthScale;
		
		GDI.Color.Return	clrRet = new GDI.Color.Return();

		{
			// The label regions are passed to setClip before the lines are drawn, and the clip is
			// cleared just before the labels are drawn.
			GDI.Path		phRgn = new GDI.Path();
			makeLabelRegionPath(pView, pGrpx, pt, phRgn);
			pGrpx.setClip(phRgn, true);
		}

		GDI.Color colorNone = new GDI.Color(0, 0, 0, 0);
		
		//
		GDI.Pen	penM = new GDI.Pen(); //center line
		GDI.Pen	penS = new GDI.Pen(); //end bars
		GDI.Pen	penL = new GDI.Pen(); //left line
		GDI.Pen	penR = new GDI.Pen(); //right line
		//
		WarSym.StateCode		eState = pView.getStatus();
		float[]		rStateDash = {3.0f,3.0f};
		GDI.Pen		ptnPen = new GDI.Pen();
		GDI.Brush.Solid	ptnBrush = new GDI.Brush.Solid();
		GDI.Color.Return		pColor = new GDI.Color.Return();
		// pLine holds references to buffer points 0 and 1, which makePoints has already moved into
		// place.
		Geometry.Point[] pLine = new Geometry.Point[2];
		pLine[0] = pBufPt[0];
		pLine[1] = pBufPt[1];
		//
		for (int inxSH = 0; inxSH < countSH; inxSH++)
		{
			CwsSymImplTGshape	pSH = mShapes.get(inxSH);
			if (!pSH.mUse) continue;

			CwsSymImplTGshapeView pSV = pView.mShViews.get(inxSH);
			// The line pattern icon is drawn along the center line, and it is dashed when the
			// symbol state is Anticipated.
			if (pSH.mLinePtnIcon != null)
			{
				if (pSH.getLinePatternColor(pView.mColorset, pView.mDrawMode, pColor))
				{
					float		lw = lws * pSV.mLinePtnWidth;
					float		pilws = lws * pSV.mLineWidth;
					//
					ptnPen.setLineColor(pColor.value);
					ptnBrush.setColor(pColor.value);
					if (eState == WarSym.StateCode.Anticipated)
					{
						float		dw = CwsUtil.getValidDashLineWidth(pGrpx, lw);
						CwsUtil.getStateDashPattern(dw, rStateDash);

						pView.mPatternLine.draw(pGrpx, lw, pilws, ptnPen, ptnBrush, pSH.mLinePtnIcon, pLine, false, rStateDash);
					}
					else
					{
						pView.mPatternLine.draw(pGrpx, lw, pilws, ptnPen, ptnBrush, pSH.mLinePtnIcon, pLine, false, null);
					}
				}
			}
			if (pSH.getLineColor(pView.mColorset, pView.mDrawMode, pColor))
			{
				// The center line uses the shape's full width, while the end bars and side lines
				// use half of it.
				float lw = lws * pSV.mLineWidth;
				float lw2 = 0.5f * lw;
				penM = new GDI.Pen();
				penL = new GDI.Pen();
				penR = new GDI.Pen();
				penM.setLineWidth(lw);
				penS.setLineWidth(lw2);
				penL.setLineWidth(lw2);
				penR.setLineWidth(lw2);
				penM.setLineColor(pColor.value);
				penS.setLineColor(pColor.value);
				penL.setLineColor(pColor.value);
				penR.setLineColor(pColor.value);
				// A shape's own dash pattern takes precedence over the Anticipated state dash. The
				// end bar pen penS is never given a dash in either branch.
				if (pSV.mDash.size() > 0)
				{
					float		dw = CwsUtil.getValidDashLineWidth(pGrpx, lw);
					pSV.recalcDashPattern(pGrpx, dw, pSH);
					penM.setDashOffset(pSV.mDashOffset);
					penM.setDashPattern(pSV.mDash.getBuffer());
					penM.setLineWidth(dw);
					// Recalculating for the half width overwrites the shape view's dash data, so
					// penM must read its offset and pattern before this call.
					dw = CwsUtil.getValidDashLineWidth(pGrpx, lw2);
					pSV.recalcDashPattern(pGrpx, dw, pSH);
					penL.setDashOffset(pSV.mDashOffset);
					penR.setDashOffset(pSV.mDashOffset);
					//
					penL.setDashPattern(pSV.mDash.getBuffer());
					penR.setDashPattern(pSV.mDash.getBuffer());
					
					penL.setLineWidth(dw);
					penR.setLineWidth(dw);
				}
				else if (eState == WarSym.StateCode.Anticipated)
				{
					float		dw = CwsUtil.getValidDashLineWidth(pGrpx, lw);
					CwsUtil.getStateDashPattern(dw, rStateDash);
					penM.setDashPattern(rStateDash);
					penM.setLineWidth(dw);
					
					dw = CwsUtil.getValidDashLineWidth(pGrpx, lw2);
					CwsUtil.getStateDashPattern(dw, rStateDash);
					penL.setDashPattern(rStateDash);
					penL.setLineWidth(dw);
					penR.setDashPattern(rStateDash);
					penR.setLineWidth(dw);
				}
				penM.setLineCap(GDI.Pen.LineCap.Butt);
				penS.setLineCap(GDI.Pen.LineCap.Butt);
				penL.setLineCap(GDI.Pen.LineCap.Butt);
				penR.setLineCap(GDI.Pen.LineCap.Butt);
				// The left line runs from the start bar toward the middle gap and the right line
				// from the gap to the end bar, so the ATL and ATR caps sit at the gap and ATS and
				// ATE sit at the outer ends. A cap that was never built is passed as null.
				penL.setCustomStartCap(mCapATS);
				penL.setCustomEndCap(mCapATL);
				penR.setCustomStartCap(mCapATR);
				penR.setCustomEndCap(mCapATE);
				//
				penM.apply(pGrpx);
				pGrpx.drawLine(pBufPt[0].x, pBufPt[0].y, pBufPt[1].x, pBufPt[1].y);
				penS.apply(pGrpx);
				pGrpx.drawLine(pBufPt[3].x, pBufPt[3].y, pBufPt[4].x, pBufPt[4].y);
				pGrpx.drawLine(pBufPt[5].x, pBufPt[5].y, pBufPt[6].x, pBufPt[6].y);
				penL.apply(pGrpx);
				pGrpx.drawLine(pBufPt[7].x, pBufPt[7].y, pBufPt[8].x, pBufPt[8].y);
				penR.apply(pGrpx);
				pGrpx.drawLine(pBufPt[9].x, pBufPt[9].y, pBufPt[10].x, pBufPt[10].y);
			}
		}
		pGrpx.setClip(null, false);
		//
		drawLabels(pView, pGrpx, pt);
	}

	@Override
	public boolean createSymbolView(IWarSymView.Return ppNewObj)
	{
		// Each call creates a fresh view bound to this implementation and always reports success.
		CwsSymViewPolylineB	pView = new CwsSymViewPolylineB(this);
		IWarSymView pNewObj = pView;
		ppNewObj.value = pNewObj;
		return true;
	}
	
	@Override
	public boolean getBoundingRect(IWarSymView piView,
								   GDI.Grpx pGrpx,
								   Geometry.Point[] pPoints,
								   double mpw,
								   Geometry.Rect pRet)
	{
		// The result is cleared first, so every failed check leaves an empty rectangle.
		pRet.x = 0;
		pRet.y = 0;
		pRet.width = 0;
		pRet.height = 0;
		if (pPoints == null)
			return false;
		
		int count = pPoints.length;
		if (count != 2)
			return false;
		
		CwsSymViewPolylineB pView;
		try {
			pView = (CwsSymViewPolylineB) piView;
		} catch (ClassCastException e3) {
			return false;
		}

		// Bounds cover all 13 buffer points, which include the label anchors, before the label
		// rectangles are merged in.
		makePoints(pView, pGrpx, pPoints);
		Geometry.Point[]	pBuf = pView.mBufPt;
		int l,r,t,b;
		l = r = pBuf[0].x;
		t = b = pBuf[0].y;
		for (int inx = 1; inx < pBuf.length; inx++)
		{
			if (pBuf[inx].x < l) l = pBuf[inx].x;
			if (pBuf[inx].x > r) r = pBuf[inx].x;
			if (pBuf[inx].y < t) t = pBuf[inx].y;
			if (pBuf[inx].y > b) b = pBuf[inx].y;
		}

		//get initial
		pRet.x = l;
		pRet.y = t;
		pRet.width = r - pRet.x;
		pRet.height = b - pRet.y;

		GDI.Color labelColor = getLabelColor(pView.mColorset, pView.mDrawMode, 0, null);

		// Label rectangles are added under the same color and visibility tests as drawing, and
		// empty rectangles are skipped.
		if (labelColor != null && labelColor.getValue() != 0)
		{
			Geometry.Rect lbBound = new Geometry.Rect();
			if (mLBS != null && pView.mLBS != null && pView.mLBS.mShow)
			{
				pView.mLBS.getBoundingRect(pView, pGrpx, pBuf[11], pView.m_rAngle, pView.m_bRev, lbBound);
				if (!lbBound.isEmpty())
					Geometry.Rect.union(pRet, pRet, lbBound);
			}
			if (mLBM != null && pView.mLBM != null && pView.mLBM.mShow)
			{
				pView.mLBM.getBoundingRect(pView, pGrpx, pBuf[2], pView.m_rAngle, pView.m_bRev, lbBound);
				if (!lbBound.isEmpty())
					Geometry.Rect.union(pRet, pRet, lbBound);
			}
			if (mLBE != null && pView.mLBE != null && pView.mLBE.mShow)
			{
				pView.mLBE.getBoundingRect(pView, pGrpx, pBuf[12], pView.m_rAngle, pView.m_bRev, lbBound);
				if (!lbBound.isEmpty())
					Geometry.Rect.union(pRet, pRet, lbBound);
			}
		}
		
		//Inflate by line width
		float rLineWidth = pView.getWorldSymbolSize() * pView.mLineWidthScale * pView.getMaxLineWidth(true);
		pRet.inflate(rLineWidth, rLineWidth);

		// Success needs a nonzero width or height, so a rectangle with both zero still fails.
		return (pRet.width > 0.0f || pRet.height > 0.0f);
	}
	
	@Override
	public void simpleDraw(IWarSymView piView, GDI.Grpx pGrpx, Geometry.Point[] pt, double mpw,
			 				   GDI.Color xorColor)
	{
		if (piView == null || pGrpx == null || pt == null || pt.length != 2)
			return;
		
		CwsSymViewPolylineB	pView;
		try {
			pView = (CwsSymViewPolylineB) piView;
		} catch (ClassCastException e1) {
			return;
		}

		makePoints(pView, pGrpx, pt);
		
		//
		Geometry.Point[]	pBufPt = pView.mBufPt;
		float ss = pView.getWorldSymbolSize();
		float lws = ss * pView.mLineWidthScale;
		float lw = lws * pView.getMaxLineWidth(false);
		// Draws only the center line and the two end bars with an XOR pen at 0.8 of the maximum
		// line width; side lines, patterns and labels are left out.
		GDI.Pen	pen = new GDI.Pen(new GDI.Color(0, 0, 0, 0), 0.8f*lw );
		pen.setXOR(xorColor);
		pen.apply(pGrpx);
		
		pGrpx.drawLine(pBufPt[0].x, pBufPt[0].y, pBufPt[1].x, pBufPt[1].y);
		pGrpx.drawLine(pBufPt[3].x, pBufPt[3].y, pBufPt[4].x, pBufPt[4].y);
		pGrpx.drawLine(pBufPt[5].x, pBufPt[5].y, pBufPt[6].x, pBufPt[6].y);
	}
	
	@Override
	public boolean addLabel(CwsLabel pLabel, boolean bReload)
	{
		// Returns true only when a label object is newly stored. Reloading into an existing label
		// copies into it and returns false, and cap entries and unknown names also return false.
		boolean	bRet = false;
		
		if (Safe.equals(pLabel.mName, "LBS"))
		{
			if (bReload && mLBS != null)
			{
				mLBS.copy(pLabel);
			}
			else
			{
				bRet = true;
				mLBS = pLabel;
			}
		// Every label is given the same fallback attachment and alignment and is never clipped,
		// whether it was stored or copied.
		mLBS.replaceDefaults(WarSym.LabelAttach.TopRight, GDI.TextAlign.Near, GDI.TextAlign.Far);
		mLBS.mClip = false;
		}
		else if (Safe.equals(pLabel.mName, "LBM"))
		{
			if (bReload && mLBM != null)
			{
				mLBM.copy(pLabel);
			}
			else
			{
				bRet = true;
				mLBM = pLabel;
			}
			mLBM.replaceDefaults(WarSym.LabelAttach.TopRight, GDI.TextAlign.Near, GDI.TextAlign.Far);
			mLBM.mClip = false;
		}
		else if (Safe.equals(pLabel.mName, "LBE"))
		{
			if (bReload && mLBE != null)
			{
				mLBE.copy(pLabel);
			}
			else
			{
				bRet = true;
				mLBE = pLabel;
			}
			mLBE.replaceDefaults(WarSym.LabelAttach.TopRight, GDI.TextAlign.Near, GDI.TextAlign.Far);
			mLBE.mClip = false;
		}
		else if (Safe.equals(pLabel.mName, "ATS"))
		{
			// The entry's text sets the cap type, and a cap object is built only when the type is
			// not None.
			CwsUtil.safeLineCapType(pLabel.mText, mATS);
			
			if (mATS.mType != CustomLineCap.Type.None)
				mCapATS = new CustomLineCap(mATS);
		}
		else if (Safe.equals(pLabel.mName, "ATE"))
		{
			CwsUtil.safeLineCapType(pLabel.mText, mATE);
			if (mATE.mType != CustomLineCap.Type.None)
				mCapATE = new CustomLineCap(mATE);
		}
		else if (Safe.equals(pLabel.mName, "ATL"))
		{
			CwsUtil.safeLineCapType(pLabel.mText, mATL);
			if (mATL.mType != CustomLineCap.Type.None)
				mCapATL = new CustomLineCap(mATL);
		}
		else if (Safe.equals(pLabel.mName, "ATR"))
		{
			CwsUtil.safeLineCapType(pLabel.mText, mATR);
			if (mATR.mType != CustomLineCap.Type.None)
				mCapATR = new CustomLineCap(mATR);
		}
		
		return bRet;
	}

	@Override
	public boolean hasFillColor()
	{
		return false;
	}
	
	@Override
	public JALSAVIA.HitStatus hitTest(IWarSymView piView,
								   GDI.Grpx pGrpx,
								   int nFlags,
								   Geometry.Point testDP,
								   Geometry.Point[] pPointsDP,
								   boolean bSelected,
								   boolean bSingle,
								   int devGravity,
								   double mpw,
								   JALSAVIA.HitResult pRes)
	{
		if (pPointsDP == null || pPointsDP.length != 2)
			return JALSAVIA.HitStatus.None;

		CwsSymViewPolylineB	pView;
		try {
			pView = (CwsSymViewPolylineB) piView;
		} catch (ClassCastException e3) {
			e3.printStackTrace();
			return JALSAVIA.HitStatus.None;
		}
		Geometry.Rect bound = null;
		// Anchor handles are tested first, and any hit there is returned as is.
		JALSAVIA.HitStatus	eRet = hitTestPoints(pView, nFlags, testDP, pPointsDP, devGravity, pRes);
		if (eRet != JALSAVIA.HitStatus.None)
			return eRet;
		boolean res = getBoundingRect(piView, pGrpx, pPointsDP, mpw, bound = new Geometry.Rect());
		if (!res)
			return JALSAVIA.HitStatus.None;

		// The bounding rectangle gives a quick rejection before the per-segment tests.
		if (!bound.contains(testDP))
			return JALSAVIA.HitStatus.None;

		// hitTestPolyline is given the center line, the start bar, the end bar, and then the span
		// from point 11 to point 12. That span covers both side lines and the middle gap, and
		// testing stops at the first hit.
		makePoints(pView, pGrpx, pPointsDP);
		Geometry.Point[]	pBuf = pView.mBufPt;
		
		Geometry.PointF[] pPts2 = Geometry.PointF.alloc(2);
		pPts2[0].copy(pBuf[0]);
		pPts2[1].copy(pBuf[1]);
		eRet = hitTestPolyline(pView, pGrpx, nFlags, testDP, pPts2,
							   bSelected, bSingle, true, false, false, devGravity, pRes);
		if (eRet == JALSAVIA.HitStatus.None)
		{
			pPts2[0].copy(pBuf[3]);
			pPts2[1].copy(pBuf[4]);
			eRet = hitTestPolyline(pView, pGrpx, nFlags, testDP, pPts2,
								   bSelected, bSingle, true, false, false, devGravity, pRes);
		}
		if (eRet == JALSAVIA.HitStatus.None)
		{
			pPts2[0].copy(pBuf[5]);
			pPts2[1].copy(pBuf[6]);
			eRet = hitTestPolyline(pView, pGrpx, nFlags, testDP, pPts2,
								   bSelected, bSingle, true, false, false, devGravity, pRes);
		}
		if (eRet == JALSAVIA.HitStatus.None)
		{
			pPts2[0].copy(pBuf[11]);
			pPts2[1].copy(pBuf[12]);
			eRet = hitTestPolyline(pView, pGrpx, nFlags, testDP, pPts2,
								   bSelected, bSingle, true, false, false, devGravity, pRes);
		}
		// Any segment hit is reported as a Face hit with control index 0.
		if (eRet != JALSAVIA.HitStatus.None)
		{
			pRes.mCtrlInx = 0;
			pRes.mStatus  = JALSAVIA.HitStatus.Face;
			eRet = JALSAVIA.HitStatus.Face;
		}
		return eRet;
	}
}
