/*
 * Draws a four-anchor graphic: pt[0] and pt[1] set a straight baseline, and pt[2] and pt[3] are
 * the tips of two lines drawn from the baseline ends, each with an optional end cap. makePoints
 * turns the anchors into nine working points inside the view's buffers, and draw, simpleDraw,
 * getBoundingRect and hitTest all call it first, so those buffers are shared state rewritten on
 * every call. addLabel sets up three text labels, two cap types and two bracket proportions from
 * named labels, and resetContents restores their defaults. Labels sit at the baseline centre and
 * at the midpoints between each baseline end and its tip.
 */
package jalsavia.warsym.symbol;

import static jalsavia.framework.common.GDI.TextAlign.Center;

import jalsavia.framework.common.CustomLineCap;
import jalsavia.framework.common.CustomLineCap.Type;
import jalsavia.framework.common.GDI;
import jalsavia.framework.common.GDI.Brush;
import jalsavia.framework.common.GDI.Brush.Solid;
import jalsavia.framework.common.GDI.Color;
import jalsavia.framework.common.GDI.Grpx;
import jalsavia.framework.common.GDI.Path;
import jalsavia.framework.common.GDI.Pen;
import jalsavia.framework.common.Geometry.Point;
import jalsavia.framework.common.Geometry.PointF;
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
import jalsavia.warsym.common.WarSym.LabelAttach;
import jalsavia.warsym.common.WarSym.StateCode;
import jalsavia.warsym.inf.IWarSymView;

public class CwsSymImplFirePositionB extends CwsSymImplTG
{
	/**
	 * Text labels anchored at pBuf[7], pBuf[0] and pBuf[8] in turn, and null until addLabel
	 * supplies them.
	 */
	CwsLabel					mLBL;
	CwsLabel					mLBC;
	CwsLabel					mLBR;
	/**
	 * Cap settings for the lines ending at pBuf[5] and pBuf[6]; addLabel builds the cached
	 * CustomLineCap from them only when the type is not None.
	 */
	CustomLineCap.Info			mATL = new CustomLineCap.Info();
	CustomLineCap.Info			mATR = new CustomLineCap.Info();
	/**
	 * Bracket proportions of the baseline length: mWL moves the bracket ends sideways, and mWW
	 * plus 0.5 sets their distance from the centre along the baseline.
	 */
	float						mWL;
	float						mWW;

	private CustomLineCap		mCapATL = null;
	private CustomLineCap		mCapATR = null;

	public CwsSymImplFirePositionB()
	{
		mAnchorCount = 4;
		mSymTypeName = "FirePositionB";
		mLBL = null;
		mLBC = null;
		mLBR = null;
		mATL.mType = Type.Arrow;
		mATR.mType = Type.Arrow;
		mWL = 0.2f;
		mWW = 0.2f;
	}

	/**
	 * Fills pView.mBufPts, which needs at least nine entries, and returns it, or null for a
	 * missing view or a point count other than four. Points 0 to 4 are built around the origin,
	 * then moved to the baseline midpoint and turned by the baseline angle minus 90. With Ls=100
	 * and both ratios at 0.2, Ls2=50, ww=70 and wl=20, so the local points are (0,0), (-20,-69),
	 * (0,-50), (0,50) and (-20,70). The cast truncates toward zero, so -70+0.5 becomes -69.
	 */
	Point[] makePoints(CwsSymViewFirePositionB pView, Point[] pt)
	{
		if(pView == null || pt == null || pt.length != 4) return null;

		double rot = CGeometricUtil.angle(pt[0].x, pt[0].y, pt[1].x, pt[1].y, false, null)-90.0f;
		float Ls = (float)CGeometricUtil.length(pt[0].x, pt[0].y, pt[1].x, pt[1].y);
		float Ls2 = Ls * 0.5f;
		float ww = Ls * (mWW+0.5f);
		float wl = Ls * mWL;
		float pcx = (pt[0].x + pt[1].x)*0.5f;
		float pcy = (pt[0].y + pt[1].y)*0.5f;

		Point[] pBuf = pView.mBufPts;

		pBuf[0].x = 0;
		pBuf[0].y = 0;

		pBuf[1].x = (int)(-wl +0.5f);
		pBuf[1].y = (int)(-ww +0.5f);

		pBuf[2].x = 0;
		pBuf[2].y = (int)(-Ls2 +0.5f);

		pBuf[3].x = 0;
		pBuf[3].y = (int)(Ls2 +0.5f);

		pBuf[4].x = (int)(-wl +0.5f);
		pBuf[4].y = (int)(ww +0.5f);

		Transform mx = new Transform();
		mx.translate(pcx, pcy);
		mx.rotate(rot);
		// This transforms the whole buffer, so entries 5 to 8 must be written after it, or they
		// would be moved as well.
		mx.transform(pBuf, 0, pBuf, 0, pBuf.length);

		pBuf[5].copy(pt[2]);
		pBuf[6].copy(pt[3]);

		pBuf[7].x = (int)(0.5f*(pBuf[2].x + pBuf[5].x) +0.5f);
		pBuf[7].y = (int)(0.5f*(pBuf[2].y + pBuf[5].y) +0.5f);

		pBuf[8].x = (int)(0.5f*(pBuf[3].x + pBuf[6].x) +0.5f);
		pBuf[8].y = (int)(0.5f*(pBuf[3].y + pBuf[6].y) +0.5f);

		// These store references to pBuf[1..4], not copies, so the bracket polyline always follows
		// the latest makePoints result.
		pView.mBufPoly[0] = pBuf[1];
		pView.mBufPoly[1] = pBuf[2];
		pView.mBufPoly[2] = pBuf[3];
		pView.mBufPoly[3] = pBuf[4];

		return pBuf;
	}

	/**
	 * Also drops the cached caps, so line ends stay plain until addLabel builds them again.
	 */
	@Override public	void	resetContents()
	{
		mLBL = null;
		mLBC = null;
		mLBR = null;
		mATL.mType = Type.Arrow;
		mATR.mType = Type.Arrow;
		mCapATL = null;
		mCapATR = null;
		mWL = 0.2f;
		mWW = 0.2f;
	}
	/**
	 * Does nothing if the view is not a CwsSymViewFirePositionB or if the shape and shape-view
	 * counts differ.
	 */
	@Override public	void	draw(IWarSymView piView, Grpx pGrpx, Point[] pt, double mpw)
	{
		if(piView == null || pGrpx == null || pt == null || pt.length != 4) return;

		CwsSymViewFirePositionB pView;
		try { pView = (CwsSymViewFirePositionB)piView; }
		catch (ClassCastException e) { return; }

		int countSH = mShapes.size();
		int countSV = pView.mShViews.size();
		if(countSH <= 0) return;
		if(countSH != countSV) return;
		// prepare to draw
		float ss = pView.getWorldSymbolSize();
		float lws = ss * pView.mLineWidthScale;
		GDI.Color.Return clrRet = new GDI.Color.Return();
		Point[] pBuf = makePoints(pView, pt);
		StateCode eState = pView.getStatus();
		float[] rStateDash = {3, 3};
	    
		// make label clip-region
		Path phRgn = new Path();
		// A null label colour or a zero colour value turns off both the label clip and the label
		// drawing below.
		Color labelColor = getLabelColor(pView.mColorset, pView.mDrawMode, 0, null);
		if(labelColor != null && labelColor.getValue() != 0)
		{
			if(mLBL != null && pView.mLBL != null && pView.mLBL.mShow)
				pView.mLBL.makeLabelRegionPath(pView, pGrpx, phRgn, pBuf[7], 0, false);
			if(mLBC != null && pView.mLBC != null && pView.mLBC.mShow)
				pView.mLBC.makeLabelRegionPath(pView, pGrpx, phRgn, pBuf[0], 0, false);
			if(mLBR != null && pView.mLBR != null && pView.mLBR.mShow)
				pView.mLBR.makeLabelRegionPath(pView, pGrpx, phRgn, pBuf[8], 0, false);
			// The visible label regions are merged into one path and set as the clip while the
			// lines are drawn. The clip is cleared before the labels themselves are drawn.
			pGrpx.setClip(phRgn, true);
		}
		// draw guide line
		Pen pen = new Pen();
		// Every shape that is in use and has a line colour draws the full figure again with its
		// own width and dash.
		for(int inxSH=0;inxSH<countSH;inxSH++)
		{
			CwsSymImplTGshape pSH = mShapes.get(inxSH);
			if(!pSH.mUse) continue;
			CwsSymImplTGshapeView pSV = pView.mShViews.get(inxSH);

			if(pSH.getLineColor(pView.mColorset, pView.mDrawMode, clrRet))
			{
				pen = new Pen();
				float lw = lws * pSV.mLineWidth;
				pen.setLineWidth(lw);
				pen.setLineColor(clrRet.value);

				// A dash pattern set on the shape view takes precedence. Only a solid shape in the
				// Anticipated state gets the state dash, which getStateDashPattern scales into
				// rStateDash.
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

				// The pen is applied again before each stroke, so the bracket has no cap and each
				// tip line gets only its own cap.
				pen.setCustomEndCap(null);
				pen.apply(pGrpx);

				pGrpx.drawPolyline(pView.mBufPoly);

				pen.setCustomEndCap(mCapATL);
				pen.apply(pGrpx);

				pGrpx.drawLine(pBuf[2].x, pBuf[2].y, pBuf[5].x, pBuf[5].y);

				pen.setCustomEndCap(mCapATR);
				pen.apply(pGrpx);

				pGrpx.drawLine(pBuf[3].x, pBuf[3].y, pBuf[6].x, pBuf[6].y);
			}
		}
		
		// draw label
		pGrpx.setClip(null, false);
		
		if(labelColor != null && labelColor.getValue() != 0)
		{
			Pen labelPen = new Pen(labelColor, lws * pView.getMaxLineWidth(false));
			Color bgColor = new Color(pView.mColorset.getContextTextBgColor(pView.mDrawMode));
			Brush.Solid txtBrush = new Solid(pView.mColorset.getContextTextColor(pView.mDrawMode));

			if(mLBL != null && pView.mLBL != null && pView.mLBL.mShow)
				pView.mLBL.drawLabel(pView, pGrpx, labelPen, txtBrush, bgColor, pBuf[7], 0, false);
			
			if(mLBC != null && pView.mLBC != null && pView.mLBC.mShow)
				pView.mLBC.drawLabel(pView, pGrpx, labelPen, txtBrush, bgColor, pBuf[0], 0, false);
			
			if(mLBR != null && pView.mLBR != null && pView.mLBR.mShow)
				pView.mLBR.drawLabel(pView, pGrpx, labelPen, txtBrush, bgColor, pBuf[8], 0, false);
		}
		return;
	}
	@Override public	boolean	createSymbolView(IWarSymView.Return ppNewObj)
	{
		CwsSymViewFirePositionB pView = new CwsSymViewFirePositionB(this);
		IWarSymView pNewObj = pView;
		ppNewObj.value = pNewObj;
		return true;
	}
	/**
	 * Zeroes pRet first, so a false result leaves an empty rectangle.
	 */
	@Override public	boolean	getBoundingRect(IWarSymView piView, Grpx pGrpx, Point[] pPoints, double mpw, Rect pRet)
	{
		pRet.x = 0;
		pRet.y = 0;
		pRet.width = 0;
		pRet.height = 0;

		if(pPoints == null || pPoints.length != 4) return false;
		
		CwsSymViewFirePositionB pView;
		try { pView = (CwsSymViewFirePositionB)piView; }
		catch (ClassCastException e) { return false; }
		Point[] pBuf = makePoints(pView, pPoints);

		int l, t, r, b;
		r = l = pBuf[1].x;
		b = t = pBuf[1].y;
		// Covers pBuf[1] to pBuf[6], the bracket and both tips. The centre and the midpoint
		// anchors lie inside the figure, and labels are added separately.
		for(int inx=2;inx<7;inx++)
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

		float inf = 0;
		if(mATL.mType != Type.None)
			inf = Math.max(mATL.mLength, mATL.mWidth);
		if(mATR.mType != Type.None)
			inf = Math.max(inf, Math.max(mATR.mLength, mATR.mWidth));
		// Makes room for caps at any rotation: a cap of length 10 and width 6 grows the box by
		// 10*1.414, about 14.1 units on each side.
		inf *= 1.414f;
		pRet.inflate(inf, inf);
		// label
		Color labelColor = getLabelColor(pView.mColorset, pView.mDrawMode, 0, null);
		if(labelColor != null && labelColor.getValue() != 0)
		{
			Rect lbBound = new Rect();
			if(mLBL != null && pView.mLBL != null && pView.mLBL.mShow)
			{
				pView.mLBL.getBoundingRect(pView, pGrpx, pBuf[7], 0, false, lbBound);
				if(!lbBound.isEmpty())
					Rect.union(pRet, pRet, lbBound);
			}
			if(mLBC != null && pView.mLBC != null && pView.mLBC.mShow)
			{
				pView.mLBC.getBoundingRect(pView, pGrpx, pBuf[0], 0, false, lbBound);
				if(!lbBound.isEmpty())
					Rect.union(pRet, pRet, lbBound);
			}
			if(mLBR != null && pView.mLBR != null && pView.mLBR.mShow)
			{
				pView.mLBR.getBoundingRect(pView, pGrpx, pBuf[8], 0, false, lbBound);
				if(!lbBound.isEmpty())
					Rect.union(pRet, pRet, lbBound);
			}
		}

		// The final growth uses the view's widest line width, scaled the same way draw scales it.
		float rLineWidth = pView.getWorldSymbolSize() * pView.mLineWidthScale * pView.getMaxLineWidth(true);
		pRet.inflate(rLineWidth, rLineWidth);

		if(pRet.width > 0 || pRet.height > 0)
			return true;
		else
			return false;
	}
	/**
	 * Strokes the same bracket and tip lines as draw, but with one XOR pen at 0.8 of the widest
	 * line width and no caps, dashes, shapes or labels.
	 */
	@Override public	void	simpleDraw(IWarSymView piView, Grpx pGrpx, Point[] pt, double mpw, Color xorColor)
	{
		if(piView == null || pGrpx == null || pt == null || pt.length != 4) return;

		CwsSymViewFirePositionB pView;
		try { pView = (CwsSymViewFirePositionB)piView; }
		catch (ClassCastException e) { return; }
		// prepare to draw
		float ss = pView.getWorldSymbolSize();
		float lws = ss * pView.mLineWidthScale;
		float lw = lws * pView.getMaxLineWidth(false);
		Point[] pBuf = makePoints(pView, pt);
		
		Pen pen = new Pen(new Color(0, 0, 0, 0), lw * 0.8f);
		pen.setXOR(xorColor);

		pen.apply(pGrpx);

		pGrpx.drawPolyline(pView.mBufPoly);

		pGrpx.drawLine(pBuf[2].x, pBuf[2].y, pBuf[5].x, pBuf[5].y);

		pGrpx.drawLine(pBuf[3].x, pBuf[3].y, pBuf[6].x, pBuf[6].y);
		return;
	}
	/**
	 * Picks the target by label name. It returns true only when a text label object is newly
	 * adopted. A reload of an existing LBL, LBC or LBR copies into the held object and returns
	 * false, like every setting-type name.
	 */
	@Override public	boolean	addLabel(CwsLabel pLabel, boolean bReload)
	{
		boolean bRet;

		if(Safe.equals(pLabel.mName, "LBL"))
		{
			if(bReload && mLBL != null)
			{
				mLBL.copy(pLabel);
				bRet = false;
			}
			else
			{
				mLBL = pLabel;
				bRet = true;
			}
			// Defaults are replaced and clipping is turned on for both new and reloaded labels, so
			// draw can clip around them.
			mLBL.replaceDefaults(LabelAttach.MiddleCenter, Center, Center);
			mLBL.mClip = true;
		}
		else if(Safe.equals(pLabel.mName, "LBC"))
		{
			if(bReload && mLBC != null)
			{
				mLBC.copy(pLabel);
				bRet = false;
			}
			else
			{
				mLBC = pLabel;
				bRet = true;
			}
			mLBC.replaceDefaults(LabelAttach.MiddleCenter, Center, Center);
			mLBC.mClip = true;
		}
		else if(Safe.equals(pLabel.mName, "LBR"))
		{
			if(bReload && mLBR != null)
			{
				mLBR.copy(pLabel);
				bRet = false;
			}
			else
			{
				mLBR = pLabel;
				bRet = true;
			}
			mLBR.replaceDefaults(LabelAttach.MiddleCenter, Center, Center);
			mLBR.mClip = true;
			}
		else if(Safe.equals(pLabel.mName, "ATL"))
		{
			CwsUtil.safeLineCapType(pLabel.mText, mATL);
			if(mATL.mType != Type.None)
				mCapATL = new CustomLineCap(mATL);
			bRet = false;
		}
		else if(Safe.equals(pLabel.mName, "ATR"))
		{
			CwsUtil.safeLineCapType(pLabel.mText, mATR);
			if(mATR.mType != Type.None)
				mCapATR = new CustomLineCap(mATR);
			bRet = false;
		}
		else if(Safe.equals(pLabel.mName, "WL"))
		{
			// Text that cannot be parsed falls back to the 0.2 default.
			try
			{
				mWL = Float.parseFloat(pLabel.mText);
			}
			catch (NumberFormatException e)
			{
				e.printStackTrace();
				mWL = 0.2f;
			}
			bRet = false;
		}
		else if(Safe.equals(pLabel.mName, "WW"))
		{
			try
			{
				mWW = Float.parseFloat(pLabel.mText);
			}
			catch (NumberFormatException e)
			{
				e.printStackTrace();
				mWW = 0.2f;
			}
			bRet = false;
		}
		else
			bRet = false;

		return bRet;
	}
	@Override public	boolean	hasFillColor()
	{
		return false;
	}
	/**
	 * Tests anchors and labels first, then quickly rejects points outside the bounding rectangle,
	 * and only then rebuilds the points for the line tests.
	 */
	@Override public	HitStatus	hitTest(IWarSymView piView, Grpx pGrpx, int nFlags, Point testDP, Point[] pPointsDP, boolean bSelected, boolean bSingle, int devGravity, double mpw, HitResult pRes)
	{
		if(pPointsDP == null || pPointsDP.length != 4) return HitStatus.None;
		
		CwsSymViewFirePositionB pView;
		try { pView = (CwsSymViewFirePositionB)piView; }
		catch (ClassCastException e)
		{
			e.printStackTrace();
			return HitStatus.None;
		}
		// hit-test anchors & labels
		HitStatus eRet = hitTestPoints(pView, nFlags, testDP, pPointsDP, devGravity, pRes);
		if(eRet != HitStatus.None) return eRet;

		Rect bound = new Rect();
		boolean res = getBoundingRect(piView, pGrpx, pPointsDP, mpw, bound);
		if(!res) return HitStatus.None;
		if(!bound.contains(testDP)) return HitStatus.None;

		Point[] pBuf = makePoints(pView, pPointsDP);
		
		// hit-test guideline
		PointF[] pPts4 = PointF.alloc(4);
		
		pPts4[0].copy(pBuf[1]);
		pPts4[1].copy(pBuf[2]);
		pPts4[2].copy(pBuf[3]);
		pPts4[3].copy(pBuf[4]);

		// The first pass tests the bracket pBuf[1]-[2]-[3]-[4], and the second tests tip to
		// baseline to tip, pBuf[5]-[2]-[3]-[6]. A hit on either one is reported as Line.
		eRet = hitTestPolyline(pView, pGrpx, nFlags, testDP, pPts4, bSelected,
				bSingle, true, false, false, devGravity, pRes);
		if(eRet != HitStatus.None)
		{
			pRes.mStatus = HitStatus.Line;
			return HitStatus.Line;
		}
		
		pPts4[0].copy(pBuf[5]);
		pPts4[1].copy(pBuf[2]);
		pPts4[2].copy(pBuf[3]);
		pPts4[3].copy(pBuf[6]);

		eRet = hitTestPolyline(pView, pGrpx, nFlags, testDP, pPts4, bSelected,
				bSingle, true, false, false, devGravity, pRes);
		if(eRet != HitStatus.None)
		{
			pRes.mStatus = HitStatus.Line;
			return HitStatus.Line;
		}

		return HitStatus.None;
	}
}
