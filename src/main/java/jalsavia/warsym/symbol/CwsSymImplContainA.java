/*
 * Draws a three-anchor symbol: an arc through the first two anchors with a fixed sweep, short
 * radial hair ticks along that arc, and an attach line from the arc's centre whose length follows
 * the third anchor. makePoints turns the anchors into one point buffer, and draw, simpleDraw,
 * getBoundingRect and hitTest all index it the same way, so the slot layout described above
 * makePoints is shared by every method. addLabel sets the label definitions and the sweep, hair
 * and cap parameters that the other methods read, and resetContents returns them to the
 * constructor's defaults. The public methods expect a CwsSymViewContainA view and exactly three
 * points, and otherwise return early.
 */
package jalsavia.warsym.symbol;

import jalsavia.framework.common.BasicReturn;
import jalsavia.framework.common.CustomLineCap;
import jalsavia.framework.common.GDI;
import jalsavia.framework.common.Geometry;
import jalsavia.framework.common.JALSAVIA;
import jalsavia.framework.common.Safe;
import jalsavia.framework.util.CGeometricUtil;
import jalsavia.framework.util.CMathUtil;
import jalsavia.warsym.common.CwsLabel;
import jalsavia.warsym.common.CwsSymImplTG;
import jalsavia.warsym.common.CwsSymImplTGshape;
import jalsavia.warsym.common.CwsSymImplTGshapeView;
import jalsavia.warsym.common.CwsUtil;
import jalsavia.warsym.common.WarSym;
import jalsavia.warsym.inf.IWarSymView;

public class CwsSymImplContainA extends CwsSymImplTG
{
	/**
	 * Label definitions for the names LBL, LBC and LBA; each is drawn only when it is set here and
	 * also shown in the view. LBL sits on the circle opposite the attach line, LBC halfway between
	 * there and the centre, and LBA at the middle of the attach line.
	 */
	CwsLabel mLBL, mLBC, mLBA;
	/**
	 * mSWA is the arc sweep in degrees (default 180); mHL is the hair length as a fraction of the
	 * radius (default 0.3).
	 */
	float mSWA, mHL;
	/**
	 * Number of hair ticks spread evenly over the sweep, with one tick at each end (default 11).
	 */
	int mHC;
	// arrow cap information
	CustomLineCap.Info mATC, mATT;
	/**
	 * Cap objects for the start (centre end) and far end of the attach line, left null until
	 * addLabel builds them for a cap type other than None.
	 */
	private CustomLineCap mATCCap, mATTCap;
	/**
	 * Sets the defaults that resetContents restores; the attach line start gets the Arrow type and
	 * its end gets None, but no cap object is built here.
	 */
	public CwsSymImplContainA()
	{
		mATC=new CustomLineCap.Info();mATT=new CustomLineCap.Info();
		mATCCap=null;mATTCap=null;
		mAnchorCount = 3;
		mSymTypeName = "ContainA";
		mLBL = null;
		mLBC = null;
		mLBA = null;
		mSWA = 180;
		mHL = 0.3f;
		mHC = 11;
		mATC.mType = CustomLineCap.Type.Arrow;
		mATT.mType = CustomLineCap.Type.None;
	}
	// pBuf 0,1 : attach line
	//      2,3,4 : lba, lbl, lbc
	//      5,6 : contain arc rect (origin, size)
	//      7 : contain arc start angle
	//      8~ : hair lines (2 * HC)
	Geometry.Point[] makePoints(CwsSymViewContainA pView, Geometry.Point[] pt)
	{
		if (pView == null)
			return null;
		if (pt == null || pt.length != 3)
			return null;
		BasicReturn.TypeDouble xRet = new BasicReturn.TypeDouble(), yRet = new BasicReturn.TypeDouble(), rRet = new BasicReturn.TypeDouble(), saRet = new BasicReturn.TypeDouble();
		// Gets the centre, radius and start angle of the arc that runs from pt[1] to pt[0] with
		// sweep mSWA.
		CGeometricUtil.arc_TwoPoints_SweepAngle(pt[1].x, pt[1].y, pt[0].x, pt[0].y, mSWA, xRet, yRet, rRet, saRet);
		double cx = xRet.value, cy = yRet.value, R = rRet.value, sa = saRet.value;
		// rot turns the local x axis perpendicular to the chord pt[0]-pt[1], so the attach line,
		// built along +x, leaves the centre at right angles to that chord.
		double rot = CGeometricUtil.angle(pt[0].x, pt[0].y, pt[1].x, pt[1].y, false, null) - 90;
		while (rot < 0) rot += 360;// 0 <= rot < 360
		// For the default sweep of 180, Lc is R*cos(90)=0; for a sweep of 240 it is
		// R*cos(60)=0.5R. It is added to La only when positive, which happens for sweeps above
		// 180.
		double Lc = R * CMathUtil.cos(0.5 * (360 - mSWA));
		// La is the distance of the third anchor from the chord line, whichever side it lies on,
		// so the attach line length follows pt[2].
		double La = Math.abs( CGeometricUtil.pointLineDistance(pt[2].x, pt[2].y, pt[0].x, pt[0].y, pt[1].x, pt[1].y) );
		if (Lc > 0) La += Lc;
		// create point array
		int inxBuf = 8;
		// The buffer comes from the view and is sized for 8 fixed slots plus two points per hair;
		// every point is first built in a local frame with the arc centre at the origin.
		Geometry.Point[] pBuf = pView.mBufPts.setSize(inxBuf + 2 * mHC);
		pBuf[0].x = 0; pBuf[0].y = 0;
		pBuf[1].x = (int)La; pBuf[1].y = 0;
		pBuf[2].x = (int)(0.5*La + 0.5); pBuf[2].y = 0;
		pBuf[3].x = -(int)(R);  pBuf[3].y = 0;
		pBuf[4].x = -(int)(0.5*R);  pBuf[4].y = 0;
		// Slots 5 to 7 are zeroed here and only filled after the transform, because they hold a
		// size and an angle that must not be rotated or moved.
		pBuf[5].x = 0; pBuf[5].y = 0;
		pBuf[6].x = 0; pBuf[6].y = 0;
		pBuf[7].x = 0; pBuf[7].y = 0;
		// Hairs start at the arc start angle expressed in the local frame (sa - rot) and step by
		// da. With a sweep of 180 and 11 hairs, da is 18 degrees; with mHL 0.3, each inner end
		// sits at 0.7 of the outer point's distance from the centre.
		float Rh = 1 - mHL, da = mSWA / (float)(mHC-1), ia = (float)(sa - rot);
		for (int inx = 0; inx < mHC; inx++)
		{
			pBuf[inxBuf].x = (int)(R * CMathUtil.cos(ia) + 0.5f);
			pBuf[inxBuf].y = (int)(R * CMathUtil.sin(ia) + 0.5f);
			inxBuf++;
			// The inner end scales the already rounded outer point toward the origin, which gives
			// a radial tick only because the origin is still the arc centre at this step.
			pBuf[inxBuf].x = (int)(Rh * pBuf[inxBuf-1].x + 0.5f);
			pBuf[inxBuf].y = (int)(Rh * pBuf[inxBuf-1].y + 0.5f);
			inxBuf++;
			ia += da;
		}
		// transform
		Geometry.Transform mx = new Geometry.Transform();
		// Moves the local frame onto the arc centre and turns it by rot; slot 0, the local origin,
		// becomes the centre itself.
		mx.translate(cx, cy); mx.rotate(rot);
		mx.transform(pBuf, 0, pBuf, 0, pBuf.length);
		// Bounding square of the full circle: the centre minus R gives its corner, slot 6 holds
		// the diameter in both coordinates, and slot 7.x holds the start angle rounded to whole
		// degrees.
		pBuf[5].x = (int)(pBuf[0].x - R + 0.5); pBuf[5].y = (int)(pBuf[0].y - R + 0.5);
		pBuf[6].x = pBuf[6].y = (int)(2.0*R + 0.5);
		pBuf[7].x = (int)(sa + 0.5);
		return pBuf;
	}
	/**
	 * Draws each shown label at its buffer slot with angle 0 and a pen in the label colour, and
	 * draws nothing when that colour is missing or has value 0.
	 */
	void drawLabels(CwsSymViewContainA pView, GDI.Grpx pGrpx, Geometry.Point[] pBuf)
	{
		GDI.Color labelColor=null;
		if ((labelColor = getLabelColor(pView.mColorset, pView.mDrawMode, 0, labelColor)) == null || labelColor.getValue()==0)
			return;
		float ss = pView.getWorldSymbolSize();
		GDI.Pen pen = new GDI.Pen(labelColor, ss*pView.mLineWidthScale*pView.getMaxLineWidth(false));
		GDI.Color bgColor = new GDI.Color(pView.mColorset.getContextTextBgColor(pView.mDrawMode));
		GDI.Brush.Solid txtBrush = new GDI.Brush.Solid(pView.mColorset.getContextTextColor(pView.mDrawMode));
		if (this.mLBL != null && pView.mLBL != null && pView.mLBL.mShow)
			pView.mLBL.drawLabel(pView, pGrpx, pen, txtBrush, bgColor, pBuf[3], 0.0, false);
		if (this.mLBC != null && pView.mLBC != null && pView.mLBC.mShow)
			pView.mLBC.drawLabel(pView, pGrpx, pen, txtBrush, bgColor, pBuf[4], 0.0, false);
		if (this.mLBA != null && pView.mLBA != null && pView.mLBA.mShow)
			pView.mLBA.drawLabel(pView, pGrpx, pen, txtBrush, bgColor, pBuf[2], 0.0, false);		
	}
	/**
	 * Adds each shown label's region to pRgnPath, using the same checks as drawLabels so that the
	 * clip matches the labels that are later drawn.
	 */
	void makeLabelRegionPath(CwsSymViewContainA pView, GDI.Grpx pGrpx, Geometry.Point[] pBuf, GDI.Path pRgnPath)
	{
		GDI.Color labelColor=null;
		if ((labelColor = getLabelColor(pView.mColorset, pView.mDrawMode, 0, labelColor)) == null || labelColor.getValue()==0)
			return;
		if (this.mLBL != null && pView.mLBL != null && pView.mLBL.mShow)
			pView.mLBL.makeLabelRegionPath(pView, pGrpx, pRgnPath, pBuf[3], 0.0, false);
		if (this.mLBC != null && pView.mLBC != null && pView.mLBC.mShow)
			pView.mLBC.makeLabelRegionPath(pView, pGrpx, pRgnPath, pBuf[4], 0.0, false);
		if (this.mLBA != null && pView.mLBA != null && pView.mLBA.mShow)
			pView.mLBA.makeLabelRegionPath(pView, pGrpx, pRgnPath, pBuf[2], 0.0, false);		
	}
	/**
	 * Restores every default the constructor sets and drops both built caps.
	 */
	@Override
	public void resetContents() {
		mLBL = null;
		mLBC = null;
		mLBA = null;
		mSWA = 180;
		mHL = 0.3f;
		mHC = 11;
		mATC.mType = CustomLineCap.Type.Arrow;
		mATT.mType = CustomLineCap.Type.None;
		mATCCap = null;mATTCap = null;
	}
	@Override
	public void draw(IWarSymView piView, GDI.Grpx pGrpx, Geometry.Point[] pt, double mpw) {
		if (piView == null || pGrpx == null || pt==null || pt.length != 3)
			return;
		CwsSymViewContainA pView = null;
		try { pView = (CwsSymViewContainA)piView;  } catch(ClassCastException e){ return;}
		// Shapes and shape views are paired by index, so nothing is drawn unless both lists are
		// the same non-zero size.
		int countSH = mShapes.size();
		int countSV = pView.mShViews.size();
		if (countSH <= 0)
			return;
		if (countSH != countSV)
			return;
		float ss = pView.getWorldSymbolSize();
		float lws = ss * pView.mLineWidthScale;
		CwsSymImplTGshape pSH = null;
		CwsSymImplTGshapeView pSV = null;
		Geometry.Point[] pBuf = makePoints(pView, pt);
		GDI.Color.Return clr = new GDI.Color.Return();
		int inxBuf = 8; // polyline counting
		float lw;
		float[] rStateDash = new float[]{3.0f, 3.0f};
		WarSym.StateCode eState = pView.getStatus();

		GDI.Path phRgn = new GDI.Path();
		this.makeLabelRegionPath(pView, pGrpx, pBuf, phRgn);
		// The label regions become the clip while the shapes are stroked, and the clip is cleared
		// again before the labels themselves are drawn.
		pGrpx.setClip(phRgn, true);
		
		for (int inxSH = 0; inxSH < countSH; inxSH++)
		{
			pSH = mShapes.get(inxSH);
			if (!pSH.mUse)
				continue;
			pSV = pView.mShViews.get(inxSH);
			// A shape with no line colour for the current colour set and draw mode is skipped.
			if (!pSH.getLineColor(pView.mColorset, pView.mDrawMode, clr))
				continue;
			lw = lws * pSV.mLineWidth;
			GDI.Pen pen = new GDI.Pen(clr.value, lw);
			// dash
			if (pSV.mDash.size() > 0)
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
			// draw containA(arc, hair)
			pGrpx.drawArc(pBuf[5].x, pBuf[5].y, pBuf[6].x, pBuf[6].y, pBuf[7].x, (int)mSWA);
			// The hair segments start again at slot 8 for every shape.
			inxBuf = 8;
			for (int inxHair = 0; inxHair < mHC; inxHair++)
			{
				pGrpx.drawLine(pBuf[inxBuf].x, pBuf[inxBuf].y, pBuf[inxBuf+1].x, pBuf[inxBuf+1].y);
				inxBuf += 2;
			}
			// draw attach line(with/out cap)
			pen.setCustomStartCap(mATCCap);
			pen.setCustomEndCap(mATTCap);
			// The pen is applied again so the caps set just above take effect for the attach line.
			pen.apply(pGrpx);
			pGrpx.drawLine(pBuf[0].x, pBuf[0].y, pBuf[1].x, pBuf[1].y);
		}
		pGrpx.setClip(null, false);
		drawLabels(pView, pGrpx, pBuf);
	}
	@Override
	public boolean createSymbolView(IWarSymView.Return ppNewObj) {
		CwsSymViewContainA pView = new CwsSymViewContainA(this);
		IWarSymView pNewObj = pView;
		ppNewObj.value = pNewObj;
		return true;
	}
	@Override
	public boolean getBoundingRect(IWarSymView piView, GDI.Grpx pGrpx, Geometry.Point[] pPoints, double mpw, Geometry.Rect pRet) {
		// pRet is zeroed first, so it is left empty whenever false is returned early.
		pRet.x = 0; pRet.y = 0;
		pRet.width = 0; pRet.height = 0;
		if (pPoints == null)  return false;
		if (pPoints.length != 3)  return false;
		CwsSymViewContainA pView = null;
		try { pView = (CwsSymViewContainA)piView; } catch(ClassCastException e){return false;}
		Geometry.Point[] pBuf = makePoints(pView, pPoints);
		// attach(line, hair line,arrow cap)
		int l = pBuf[0].x, r = pBuf[0].x, t = pBuf[0].y, b = pBuf[0].y;
		if (pBuf[1].x < l) l = pBuf[1].x;if (pBuf[1].x > r) r = pBuf[1].x;
		if (pBuf[1].y < t) t = pBuf[1].y;if (pBuf[1].y > b) b = pBuf[1].y;
		int inxBuf = 8;
		for (int inxHair = 0, countHair = 2 * mHC; inxHair < countHair; inxHair++, inxBuf++)
		{
			if (pBuf[inxBuf].x < l) l = pBuf[inxBuf].x;if (pBuf[inxBuf].x > r) r = pBuf[inxBuf].x;
			if (pBuf[inxBuf].y < t) t = pBuf[inxBuf].y;if (pBuf[inxBuf].y > b) b = pBuf[inxBuf].y;
		}
		// contain arc(with/out cap)
		Geometry.Rect arcRect = new Geometry.Rect();
		GDI.Path linePath = new GDI.Path();
		arcRect.x = pBuf[5].x; arcRect.y = pBuf[5].y;
		arcRect.width = pBuf[6].x; arcRect.height = pBuf[6].y;
		// The arc is measured through its path bounds, not the full circle square held in slots 5
		// and 6, so a partial sweep does not widen the box.
		CwsUtil.makeArcPath(arcRect, pBuf[7].x, mSWA, WarSym.ArcType.Arc, WarSym.ArcType.Arc, linePath, null);
		linePath.getBounds(arcRect);
		pRet.x = Math.min(l, arcRect.x); pRet.y = Math.min(t, arcRect.y);
		pRet.width = Math.max(r, arcRect.x + arcRect.width) - pRet.x; pRet.height = Math.max(b, arcRect.y + arcRect.height) - pRet.y;
		float inf = 0;
		if (mATC.mType != CustomLineCap.Type.None) inf = Math.max(mATC.mLength, mATC.mWidth); 
		if (mATT.mType != CustomLineCap.Type.None) inf = Math.max(inf, Math.max(mATT.mLength, mATT.mWidth)); 
		// Each cap is assumed to reach as far as the larger of its length and width; multiplying
		// by 1.414, about the square root of 2, covers that reach at any rotation. For example,
		// length 10 and width 6 inflate the box by 14.14.
		inf *= 1.414f;
		pRet.inflate(inf, inf);
		GDI.Color labelColor=null;
		if ((labelColor = getLabelColor(pView.mColorset, pView.mDrawMode, 0, labelColor)) != null && labelColor.getValue()!=0)
		{
			Geometry.Rect lbBound = new Geometry.Rect();
			if (this.mLBL != null && pView.mLBL != null && pView.mLBL.mShow)
			{
				pView.mLBL.getBoundingRect(pView, pGrpx, pBuf[3], 0.0, false, lbBound);
				if (!lbBound.isEmpty())
					Geometry.Rect.union(pRet, pRet, lbBound);
			}
			if (this.mLBC != null && pView.mLBC != null && pView.mLBC.mShow)
			{
				pView.mLBC.getBoundingRect(pView, pGrpx, pBuf[4], 0.0, false, lbBound);
				if (!lbBound.isEmpty())
					Geometry.Rect.union(pRet, pRet, lbBound);			
			}
			if (this.mLBA != null && pView.mLBA != null && pView.mLBA.mShow)
			{
				pView.mLBA.getBoundingRect(pView, pGrpx, pBuf[2], 0.0, false, lbBound);
				if (!lbBound.isEmpty())
					Geometry.Rect.union(pRet, pRet, lbBound);
			}
		}
		float rLineWidth = pView.getWorldSymbolSize() * pView.mLineWidthScale * pView.getMaxLineWidth(true);
		pRet.inflate(rLineWidth, rLineWidth);
		// Returns false only when both width and height are zero or negative.
		if(pRet.width <= 0&&pRet.height <= 0)
			return false;
		return true;
	}
	@Override
	public void simpleDraw(IWarSymView piView, GDI.Grpx pGrpx, Geometry.Point[] pt, double mpw, GDI.Color xorColor) {
		if (piView == null || pGrpx == null || pt==null || pt.length != 3)
			return;
		CwsSymViewContainA pView = null;
		try { pView = (CwsSymViewContainA)piView;  } catch(ClassCastException e){ return;}
		float ss = pView.getWorldSymbolSize();
		float lws = ss * pView.mLineWidthScale;
		float lw = lws * pView.getMaxLineWidth(false);
		Geometry.Point[] pBuf = makePoints(pView, pt);
		Geometry.Rect rc  = new Geometry.Rect();
		rc.x = pBuf[5].x; rc.y = pBuf[5].y; rc.width=pBuf[6].x; rc.height=pBuf[6].y;
		int angle = pBuf[7].x; 
		GDI.Pen pen = new GDI.Pen(new GDI.Color(255, 0, 0, 0), 0.8f * lw);
		pen.setXOR(xorColor);
		pen.apply(pGrpx);
		// draw arc
		pGrpx.drawArc(rc.x,rc.y,rc.width,rc.height,angle,(int)mSWA);
		// draw attach line
		pGrpx.drawLine(pBuf[0].x, pBuf[0].y, pBuf[1].x, pBuf[1].y);
	}
	@Override
	public boolean addLabel(CwsLabel pLabel, boolean bReload) {
		boolean bRet;
		if (Safe.equals(pLabel.mName,"LBL"))
		{
			if (bReload && mLBL != null)
			{
				mLBL.copy(pLabel);
				bRet = false;
			}
			else 
			{
				mLBL = pLabel;
				bRet = true;
			}
			mLBL.replaceDefaults(WarSym.LabelAttach.MiddleCenter, GDI.TextAlign.Center, GDI.TextAlign.Center);
			// LBL and LBA are marked for clipping, and LBC is not.
			mLBL.mClip = true;
		}
		else if (Safe.equals(pLabel.mName,"LBC"))
		{
			if (bReload && mLBC != null)
			{
				mLBC.copy(pLabel);
				bRet = false;
			}
			else 
			{
				mLBC = pLabel;
				bRet = true;
			}
			mLBC.replaceDefaults(WarSym.LabelAttach.MiddleCenter, GDI.TextAlign.Center, GDI.TextAlign.Center);
			mLBC.mClip = false;
		}
		else if (Safe.equals(pLabel.mName,"LBA"))
		{
			if (bReload && mLBA != null)
			{
				mLBA.copy(pLabel);
				bRet = false;
			}
			else 
			{
				mLBA = pLabel;
				bRet = true;
			}
			mLBA.replaceDefaults(WarSym.LabelAttach.MiddleCenter, GDI.TextAlign.Center, GDI.TextAlign.Center);
			mLBA.mClip = true;
		}
		else if (Safe.equals(pLabel.mName,"SWA"))
		{
			// An unparsable value falls back to the default: 180 here, 0.3 for HL, and 11 for HC.
			try{mSWA = Float.parseFloat(pLabel.mText);} catch (NumberFormatException e){mSWA=180;e.printStackTrace();}
			bRet = false;
		}
		else if (Safe.equals(pLabel.mName,"HL"))
		{
			try{mHL = Float.parseFloat(pLabel.mText);} catch (NumberFormatException e){ mHL = 0.3f;e.printStackTrace();}
			bRet = false;
		}
		else if (Safe.equals(pLabel.mName,"HC"))
		{
			try{mHC=Integer.parseInt(pLabel.mText);} catch (NumberFormatException e){ mHC = 11;e.printStackTrace();}
			bRet = false;
		}
		else if (Safe.equals(pLabel.mName,"ATC"))
		{
			// The cap type is parsed into mATC, and a new cap object is built only when that type
			// is not None.
			CwsUtil.safeLineCapType(pLabel.mText, mATC);
			if (mATC.mType != CustomLineCap.Type.None)
				mATCCap = new CustomLineCap(mATC);
			bRet = false;
		}
		else if (Safe.equals(pLabel.mName,"ATT"))
		{
			CwsUtil.safeLineCapType(pLabel.mText, mATT);
			if (mATT.mType != CustomLineCap.Type.None)
				mATTCap = new CustomLineCap(mATT);
			bRet = false;
		}
		else
			bRet = false;
		return bRet;
	}
	@Override
	public boolean hasFillColor() {
		return false;
	}
	@Override
	public JALSAVIA.HitStatus hitTest(IWarSymView piView, GDI.Grpx pGrpx, int nFlags,
			Geometry.Point testDP, Geometry.Point[] pPointsDP, boolean bSelected,
			boolean bSingle, int devGravity, double mpw, JALSAVIA.HitResult pRes) 
	{
		if (pPointsDP == null)
			return JALSAVIA.HitStatus.None;
		if (pPointsDP.length != 3)
			return JALSAVIA.HitStatus.None;
		CwsSymViewContainA pView = null;
		try { pView = (CwsSymViewContainA)piView; } catch(ClassCastException e){e.printStackTrace();return JALSAVIA.HitStatus.None;}
		// anchor point
		JALSAVIA.HitStatus eRet = hitTestPoints(pView, nFlags, testDP, pPointsDP, devGravity, pRes);
		if (eRet != JALSAVIA.HitStatus.None)
			return eRet;
		// boundary
		Geometry.Rect bound = new Geometry.Rect();
		boolean res = getBoundingRect(piView, pGrpx, pPointsDP, mpw, bound);
		if (!res) return JALSAVIA.HitStatus.None;
		if (!bound.contains(testDP))
			return JALSAVIA.HitStatus.None;
		Geometry.Point[] pBuf = makePoints(pView, pPointsDP);
		Geometry.PointF[] pPts2 = Geometry.PointF.alloc(2);
		
		// attach line
		pPts2[0].copy(pBuf[0]);
		pPts2[1].copy(pBuf[1]);
		eRet = hitTestPolyline(pView, pGrpx, nFlags, testDP, pPts2, bSelected, bSingle, 
			true, false, false, devGravity, pRes);
		if (eRet != JALSAVIA.HitStatus.None)
		{
			pRes.mStatus = JALSAVIA.HitStatus.Line;
			return JALSAVIA.HitStatus.Line;
		}
		// arc: outline hit within half the line width (at least the gravity)
		float lw = pView.getWorldSymbolSize() *pView.getMaxLineWidth(true) * pView.getLineWidthScale();
		GDI.Path linePath  = new GDI.Path();
		Geometry.RectF arcRect = new Geometry.RectF();
		arcRect.x = pBuf[5].x; arcRect.y = pBuf[5].y;
		arcRect.width = pBuf[6].x; arcRect.height = pBuf[6].y;
		CwsUtil.makeArcPath(arcRect, pBuf[7].x, mSWA, WarSym.ArcType.Arc, WarSym.ArcType.Arc, linePath, null);
		// For a line width of 6, (int)(3 + 0.5) gives 3, so a device gravity of 4 would be used
		// instead.
		int lineGravity = Math.max((int)(0.5f*lw + 0.5), devGravity);
		if(linePath.isOutlineVisible(testDP.x, testDP.y, lineGravity))
		{
			// Arc and hair hits both report control index 0.
			pRes.mCtrlInx = 0;
			pRes.mStatus = JALSAVIA.HitStatus.Line;
			eRet = pRes.mStatus;
		}

		// same procedure for HAIR
		if (eRet == JALSAVIA.HitStatus.None)
		{
			for (int inxBuf = 8, inxHair = 0; inxHair < mHC && eRet == JALSAVIA.HitStatus.None; inxHair++)
			{
				pPts2[0].copy(pBuf[inxBuf]);
				pPts2[1].copy(pBuf[inxBuf+1]);
				eRet = hitTestPolyline(pView, pGrpx, nFlags, testDP, pPts2, bSelected, bSingle, 
						true, false, false, devGravity, pRes);
				if (eRet != JALSAVIA.HitStatus.None)
				{
					pRes.mCtrlInx = 0;
					pRes.mStatus = JALSAVIA.HitStatus.Line;
					eRet = JALSAVIA.HitStatus.Line;
				}
				inxBuf += 2;
			}
		}
		return eRet;
	}
}
