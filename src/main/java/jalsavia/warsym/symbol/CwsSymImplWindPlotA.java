/*
 * Draws a wind symbol at a single anchor point. makeWindPole reads modifier Q as a rotation angle
 * and modifier Z as a speed, builds pennant triangles into the view's fill buffer and pole and
 * barb segments into its line buffer, and transforms them to the anchor. draw, simpleDraw,
 * getBoundingRect and hitTest each call makeWindPole first and then read those shared buffers, so
 * the buffers hold the geometry for the points of the latest call, in world or device space. The
 * HEAD label, accepted through addLabel, sets the pole's scale and is drawn at the anchor and
 * hit-tested around it.
 */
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
import jalsavia.warsym.icon.CwsIcon;
import jalsavia.warsym.inf.IWarSymView;

public class CwsSymImplWindPlotA extends CwsSymImplTG {
//#region [[¸â¹ö]]==============================================================

	//[기호:라벨지시자] ID  Name
	CwsLabel mHEAD = null; // Upper
	
//#endregion [[¸â¹ö]]

//#region [[»ý¼ºÀÚ]]============================================================

	//----------------------------------------------------------------------
	/**
		Constructor.
	*/
	public CwsSymImplWindPlotA() {
		// One anchor: draw and simpleDraw return without drawing unless exactly one point is
		// passed.
		mAnchorCount = 1;
		mSymTypeName = "WindPlotA";
		//[기호:라벨지시자]
		mHEAD = null;
		
		// Turns on the two modifiers that makeWindPole reads for the extended modifier set of this
		// symbol.
		enableFixedModifierStates(mExMod);
	}

	/**
	 * Enables Q, read as the angle, and Z, read as the speed; it empties the type filter and
	 * resets the code filter to exactly the six codes below.
	 */
	void enableFixedModifierStates (CwsModifier pMod) {
		pMod.enableState("Q", true);
		pMod.enableState("Z", true);
		pMod.mFilterSymType.setSize(0);
		pMod.mFilterSymCode.clear();
		pMod.mFilterSymCode.add("WAS-CCCSCSP----");
		pMod.mFilterSymCode.add("WAS-CCCSFCP----");
		pMod.mFilterSymCode.add("WAS-CCCSSCP----");
		pMod.mFilterSymCode.add("WAS-CCCSBCP----");
		pMod.mFilterSymCode.add("WAS-CCCSOCP----");
		pMod.mFilterSymCode.add("WAS-CCCSOBP----");
	}
	
//#endregion [[»ý¼ºÀÚ]]

//#region [[Override]]==========================================================

	void makeWindPole (CwsSymViewWindPlotA pView, Geometry.Point[] pt) {
		// Builds the wind pole in a unit frame, with the base at the origin and the tip at y = -3,
		// and then transforms it. The result is scaled by pView.mHEAD.mMilSymbolSize, so the
		// view's HEAD label must be set before this is called.
		BasicReturn.TypeString retMod = new BasicReturn.TypeString();
		// A modifier that is missing or empty leaves its value at 0.
		float rAngle = 0, rSpeed = 0;
		boolean bSpeed = false;
		boolean res;
		
		// retMod is reused for both lookups; an absent, empty or unparsable Q leaves the angle 0.
		res = pView.mModifier.getModifierValue("Q", retMod);
		if (res && !Safe.isEmpty(retMod.value)) {
			try {
				rAngle = Float.parseFloat(retMod.value);
			}
			catch (NumberFormatException e) {
				e.printStackTrace();
				rAngle = 0.0f;
			}
		}
		
		res = pView.mModifier.getModifierValue("Z", retMod);
		// A zero or unparsable speed leaves bSpeed false, which selects the crossed calm mark
		// below instead of barbs.
		if (res && !Safe.isEmpty(retMod.value)) try {
			rSpeed = Float.parseFloat(retMod.value);
			bSpeed = (rSpeed != 0.0F);
		}
		catch (NumberFormatException e) {
			e.printStackTrace();
			rSpeed = 0.0f;
		}
		
		// one filled pennant per 25 units of speed
		final int nFill = (int)(rSpeed / 25.0F);

		// Three vertices per pennant triangle; a speed under 25 gives a zero-sized fill buffer and
		// no pennants.
		Geometry.PointF[] pFill = pView.mBufFills.setSize(3 * nFill);
		
		final int nLine;
		if (bSpeed) {
			// Counts full barbs of 5 each, plus one half barb when the remainder past the pennants
			// is at least 2, matching the loops below: speed 33 gives nFill 1 and (int)(36 / 5) -
			// 5 = 2, one full barb for 5 of the remaining 8 and one half barb for the last 3.
			nLine = (int)((rSpeed + 3.0F) / 5.0F) - 5 * nFill;
		}
		else {
			// Calm case: two segments that cross at the pole tip.
			nLine = 2;
		}
		
		// the extra line is the pole itself
		Geometry.PointF[] pLine = pView.mBufLines.setSize(2 * (nLine + 1));

		// Each pennant or barb sits 0.5 units further from the tip toward the base than the one
		// before it.
		final Geometry.PointF pfOffset = new Geometry.PointF();
		final Geometry.PointF[] pf = Geometry.PointF.alloc(3);
		
		pfOffset.x =  0.0f;  pfOffset.y =  0.5f;
		// Pennant triangle: it starts on the pole at the tip, goes out to x = 1 half a unit beyond
		// the tip, and comes back to the pole at y = -2.7.
		pf[0].x    =  0.0f;  pf[0].y    = -3.0f;
		pf[1].x    =  1.0f;  pf[1].y    = -3.5f;
		pf[2].x    =  0.0f;  pf[2].y    = -2.7f;
		
		int inxFill = 0;
		// After this loop pf holds the next free slot on the pole, so barbs continue below the
		// last pennant.
		for (int inx = 0;  inx < nFill;  inx++) {
			pFill[inxFill].copy(pf[0]);  inxFill++;
			pFill[inxFill].copy(pf[1]);  inxFill++;
			pFill[inxFill].copy(pf[2]);  inxFill++;
			
			pf[0].x += pfOffset.x; pf[0].y += pfOffset.y;
			pf[1].x += pfOffset.x; pf[1].y += pfOffset.y;
			pf[2].x += pfOffset.x; pf[2].y += pfOffset.y;
		}

		int inxLine = 0;
		// The first segment is always the pole, from the base (0,0) to the tip (0,-3).
		pLine[inxLine].x =  0.0f;
		pLine[inxLine].y =  0.0f; inxLine++;
		pLine[inxLine].x =  0.0f;
		pLine[inxLine].y = -3.0f; inxLine++;
		if (bSpeed) {
			// pf[2] turns into the end of a half barb. Its y was pf[0].y + 0.3, so after
			// subtracting 0.55 it lies 0.25 above pf[0] at x = 0.5, the slope of a full barb at
			// half its length.
			pf[2].x =  0.5f;
			pf[2].y -= 0.55f;

			// Speed left after the pennants: 33 - 25 = 8 in the worked example.
			float rTmp = rSpeed - 25.0F * nFill;
			// Each full 5 units of speed adds a segment from the pole to x = 1.
			while (rTmp >= 5.0F) {
				pLine[inxLine].copy(pf[0]); inxLine++;
				pLine[inxLine].copy(pf[1]); inxLine++;
				
				rTmp -= 5.0F;
				pf[0].x += pfOffset.x; pf[0].y += pfOffset.y;
				pf[1].x += pfOffset.x; pf[1].y += pfOffset.y;
				pf[2].x += pfOffset.x; pf[2].y += pfOffset.y;
			}
			
			// A speed under 5 has no pennant and no full barb, so the lone half barb moves one
			// step down the pole instead of sitting at the tip.
			if (rSpeed < 5.0F) {
				pf[0].x += pfOffset.x;  pf[0].y += pfOffset.y;
				pf[1].x += pfOffset.x;  pf[1].y += pfOffset.y;
				pf[2].x += pfOffset.x;  pf[2].y += pfOffset.y;
			}
			
			// A remainder from 2 up to 5 becomes a half barb; a remainder under 2 is dropped,
			// which the +3 in nLine allows for.
			if (rTmp >= 2.0F) {
				pLine[inxLine].copy(pf[0]); inxLine++;
				pLine[inxLine].copy(pf[2]); inxLine++;
			}
		}
		else {
			// Two diagonals of a square of side 1 centred on the tip form the calm cross.
			pLine[inxLine].x = -0.5f;
			pLine[inxLine].y = -3.5f; inxLine++;
			pLine[inxLine].x =  0.5f;
			pLine[inxLine].y = -2.5f; inxLine++;
			pLine[inxLine].x = -0.5f;
			pLine[inxLine].y = -2.5f; inxLine++;
			pLine[inxLine].x =  0.5f;
			pLine[inxLine].y = -3.5f; inxLine++;
		}

		float ss = pView.getWorldSymbolSize();
		// The unit frame is sized by the world symbol size times the size of the view's HEAD
		// label.
		float ssScale = ss * pView.mHEAD.mMilSymbolSize;
		Geometry.Transform mx = new Geometry.Transform();
		// The unit geometry is rotated by the Q angle, scaled, and placed at the first point; both
		// buffers are rewritten in place.
		mx.translate(pt[0].x, pt[0].y);
		mx.scale(ssScale, ssScale);
		mx.rotate(rAngle);
		if (pFill != null) {
			mx.transform(pFill, 0, pFill, 0, pFill.length);
		}
		mx.transform(pLine, 0, pLine, 0, pLine.length);
	}

	/**
		resetContent.
	*/
	public void resetContents() {
		// Only drops the HEAD label reference, so drawing no longer adds the label, its hit circle
		// or its bounding margin.
		mHEAD = null;
	}

	/**
		draw.
		@param piView the view of the symbol
		@param pGrpx the grpx
		@param pPoints the points
		@param mpw 1 pixel = ? milli.
	*/
	public void draw(IWarSymView piView, GDI.Grpx pGrpx, Geometry.Point[] pPoints, double mpw) {
		// The wind pole is built from exactly one anchor, so any other point count draws nothing.
		if ((piView == null) || (pGrpx == null) || (pPoints == null) || (pPoints.length != 1)) return;
		
		CwsSymViewWindPlotA pView = null;
		try {
			pView = (CwsSymViewWindPlotA)piView;
		}
		catch (ClassCastException e) {
			e.printStackTrace();
			return;
		}

		// Shapes and shape views are paired by index below, so nothing is drawn unless the list is
		// non-empty and the two counts match.
		int countSH = mShapes.size();
		if (countSH <= 0) return;

		int countSV = pView.mShViews.size();
		if (countSH != countSV) return;//import err...
		
		////////////////////////////////
		// [1] 좌표 계산
		float ss = pView.getWorldSymbolSize();
		// Base line width; each shape view's own width multiplies it.
		float lws = ss * pView.mLineWidthScale;
		// Refills the view's buffers for these points; everything below reads them.
		makeWindPole(pView, pPoints);
		Geometry.PointF[] pFill = pView.mBufFills.getBuffer();
		int countFill = 0;
		if (pFill != null) {
			countFill = pFill.length;
		}
		Geometry.PointF[] pLine = pView.mBufLines.getBuffer();
		final int countLine = pLine.length;

		Geometry.PointF[] pt3 = new Geometry.PointF[3];
		Geometry.Point[] pt2 = new Geometry.Point[2];
		GDI.Color.Return clrRet = new GDI.Color.Return();
		GDI.Brush.Solid br = new GDI.Brush.Solid();
		GDI.Pen pen = new GDI.Pen();
		
		////////////////////////////////
		// [3] Shape-Draw
		if (countFill > 0)
		{
			// Each used shape fills every pennant triangle with its fill colour and then overlays
			// its pattern bitmap if it has one.
			for (int inxSH = 0;  inxSH < countSH;  inxSH++) {
				CwsSymImplTGshape pSH = mShapes.get(inxSH);
				if (!pSH.mUse) continue;
				
				CwsSymImplTGshapeView pSV = pView.mShViews.get(inxSH);
				
				if (pSH.getFillColor(pView.mColorset, pView.mDrawMode, clrRet)) {
					br.setColor(clrRet.value);
					br.apply(pGrpx);
					for (int inx = 0;  inx < countFill;  inx+=3) {
						pt3[0] = pFill[inx];
						pt3[1] = pFill[inx+1];
						pt3[2] = pFill[inx+2];
						pGrpx.fillPolygon(pt3);
					}
				}
				
				if(pSH.mFillPtnBmp != null) {
					if (pSH.getFillPatternColor(pView.mColorset, pView.mDrawMode, clrRet)) {
						for (int inx = 0;  inx < countFill;  inx+=3) {
							pt3[0] = pFill[inx];
							pt3[1] = pFill[inx+1];
							pt3[2] = pFill[inx+2];
							CwsUtil.drawPatternFill(pGrpx, pSH.mFillPtnBmp, clrRet.value, pt3);
						}
					}
				}
			}
		}

		WarSym.StateCode eState = pView.getStatus();
		//실선/점선의 정의
		float[] rStateDash = null; 
		{
			// Default 3/3 dash array; getStateDashPattern receives it with the valid dash width
			// before it is used.
			float[] rDash = { (float)3, (float)3 };
			rStateDash = rDash;
		}
		
		GDI.Pen ptnPen = new GDI.Pen();
		GDI.Brush.Solid ptnBrush = new GDI.Brush.Solid();

		
		if (countLine > 0)
		{
			pt2 = Geometry.Point.alloc(2);
			// For each used shape, the pattern line is drawn segment by segment first, then the
			// plain line on top of it.
			for (int inxSH = 0;  inxSH < countSH;  inxSH++) {
				CwsSymImplTGshape pSH = mShapes.get(inxSH);
				if (!pSH.mUse) continue;
				
				CwsSymImplTGshapeView pSV = pView.mShViews.get(inxSH);

				// line pattern
				if ( pSH.mLinePtnIcon != null ) {
					if (pSH.getLinePatternColor(pView.mColorset, pView.mDrawMode, clrRet)) {
						float lw = lws * pSV.mLinePtnWidth;
						float pilws  = lws * pSV.mLineWidth;    
						
						ptnPen.setLineColor(clrRet.value);
						ptnBrush.setColor(clrRet.value);
						
						// The Anticipated state draws pattern lines dashed; other states draw them
						// solid.
						if (eState == WarSym.StateCode.Anticipated) {
							//실선/점선의 두께
							float dw = CwsUtil.getValidDashLineWidth(pGrpx, lw);
							//실선/점선의 양식
							CwsUtil.getStateDashPattern(dw, rStateDash);
							
							for (int inx = 0;  inx < countLine;  inx+= 2) {
								// pt2 is reused for each segment, so the endpoints are copied into
								// it.
								pt2[0].copy(pLine[inx]);
								pt2[1].copy(pLine[inx+1]);
								
								pView.mPatternLine.draw( pGrpx, lw, pilws, ptnPen,  ptnBrush,  pSH.mLinePtnIcon, pt2,   false, rStateDash );
							}
						}
						else {
							for (int inx = 0;  inx < countLine;  inx+= 2) {
								pt2[0].copy(pLine[inx]);
								pt2[1].copy(pLine[inx+1]);
								
								pView.mPatternLine.draw( pGrpx, lw,  pilws,  ptnPen,  ptnBrush,  pSH.mLinePtnIcon, pt2,  false, null);
							}
						}
					}
				}
				
				if (pSH.getLineColor(pView.mColorset, pView.mDrawMode, clrRet))
				{
					float lw = lws * pSV.mLineWidth;
					pen = new GDI.Pen();
					
					pen.setLineColor(clrRet.value);
					pen.setLineWidth(lw);
					
					// A dash from the shape view takes precedence over the Anticipated dash; both
					// switch the pen to the width returned by getValidDashLineWidth.
					if (pSV.mDash.size() > 0) {
						float dw = CwsUtil.getValidDashLineWidth(pGrpx, lw);
						pSV.recalcDashPattern(pGrpx, dw, pSH);
						pen.setDashOffset(pSV.mDashOffset);
						pen.setDashPattern(pSV.mDash.getBuffer());
						pen.setLineWidth(dw);
					}
					else if (eState == WarSym.StateCode.Anticipated) {
						float dw = CwsUtil.getValidDashLineWidth(pGrpx, lw);
						CwsUtil.getStateDashPattern(dw, rStateDash);
						pen.setDashPattern(rStateDash);
						pen.setLineWidth(dw);
					}
					
					pen.apply(pGrpx);
					
					// The buffer holds endpoint pairs: the pole first, then the barbs or the calm
					// cross.
					for (int inx = 0;  inx < countLine;  inx+= 2) {
						pGrpx.drawLine(pLine[inx].x, pLine[inx].y,
							 pLine[inx+1].x, pLine[inx+1].y);
					}
				}
			}
		}
		
		// HEAD label
		if (mHEAD != null && pView.mHEAD != null)
		{
			GDI.Color labelColor = getLabelColor(pView.mColorset, pView.mDrawMode, 0, null);
			// A colour value of 0 means no label colour, so the label is skipped.
			if (labelColor != null && labelColor.getValue() != 0/*NullColor*/) {
				GDI.Pen lbPen = new GDI.Pen(labelColor, 
					lws * pView.getMaxLineWidth(false));
				GDI.Color bgColor = new GDI.Color(pView.mColorset.getContextTextBgColor(pView.mDrawMode)); 
				GDI.Brush.Solid lbBrush = new GDI.Brush.Solid(pView.mColorset.getContextTextColor(pView.mDrawMode));
				// The label is centred on the anchor with no rotation and no fill, independent of
				// the Q angle.
				pView.mHEAD.drawLabel(pView, pGrpx, 
									lbPen, lbBrush, bgColor, 
									pPoints[0],
									0.0/*angle*/,
									false/*bFill*/);
			}
		}
	}

	//----------------------------------------------------------------------
	/**
		CreateSymbolView.
		@param ppNewObj Return value
		@return bool
	*/
	public boolean createSymbolView (IWarSymView.Return ppNewObj) {
		// Always succeeds, handing back a new view bound to this implementation.
		CwsSymViewWindPlotA pView = new CwsSymViewWindPlotA(this);
		IWarSymView pNewObj = pView;
		ppNewObj.value = pNewObj;
		return true;
	}

	//----------------------------------------------------------------------
	/**
		getBoundingRect.
		@param piView the view of the symbol
		@param pGrpx the grpx
		@param pPoints the points
		@param mpw 1 pixel = ? milli.
	*/
	public boolean getBoundingRect(IWarSymView piView, GDI.Grpx pGrpx, 
		Geometry.Point[] pPoints, double mpw,
		Geometry.Rect pRet) {
		// pRet is zeroed first, so the early false returns leave an empty rectangle.
		pRet.x = 0;pRet.y = 0;pRet.width = 0;pRet.height = 0;
		if (pPoints == null) {
			return false;
		}
		final int count = pPoints.length;
		if (count < 1) {
			return false;
		}

		CwsSymViewWindPlotA pView = null;
		try {
			pView = (CwsSymViewWindPlotA)piView;
		}
		catch (ClassCastException e) {
			return false;
		}

		//+ 라벨 영역.
		float l = pPoints[0].x;
		// The box starts as the anchor point alone.
		float r = pPoints[0].x;
		float t = pPoints[0].y;
		float b = pPoints[0].y;
		if (mHEAD != null && pView.mHEAD != null) {
			float ss = pView.getWorldSymbolSize();
			// Half the label size, rounded: with world size 10 and mMilSymbolSize 3, (int)(15 +
			// 0.5) = 15 on each side.
			int headSize = (int)(0.5f * ss * mHEAD.mMilSymbolSize + 0.5f);
			l -= headSize;
			r += headSize;
			t -= headSize;
			b += headSize;
		}

		// The geometry is rebuilt from these points, so the box is in the same space as pPoints.
		makeWindPole(pView, pPoints);

		Geometry.PointF[] pBuf = pView.mBufFills.getBuffer();
		int countBuf = 0;
		if (pBuf != null) {
			countBuf = pBuf.length;
		}
		int inx;
		for (inx = 0;  inx < countBuf;  inx++) {
			if (pBuf[inx].x < l) l = pBuf[inx].x;
			if (pBuf[inx].x > r) r = pBuf[inx].x;
			if (pBuf[inx].y < t) t = pBuf[inx].y;
			if (pBuf[inx].y > b) b = pBuf[inx].y;
		}
		
		pBuf = pView.mBufLines.getBuffer();
		countBuf = pBuf.length;
		// The line buffer always includes the pole, so the box reaches at least its tip.
		for (inx = 0;  inx < countBuf;  inx++) {
			if (pBuf[inx].x < l) l = pBuf[inx].x;
			if (pBuf[inx].x > r) r = pBuf[inx].x;
			if (pBuf[inx].y < t) t = pBuf[inx].y;
			if (pBuf[inx].y > b) b = pBuf[inx].y;
		}
		
		// Adding 0.5 before the cast rounds non-negative values to the nearest integer; negative
		// values truncate toward zero.
		pRet.x = (int)(l + 0.5f);
		pRet.y = (int)(t + 0.5f);
		pRet.width  = (int)(r-l + 0.5f);
		pRet.height = (int)(b-t + 0.5f);

		// Inflating by the widest line width keeps strokes drawn on the edges inside the box.
		float rLineWidth = pView.getWorldSymbolSize() * pView.mLineWidthScale * pView.getMaxLineWidth(true);
		pRet.inflate(rLineWidth, rLineWidth);   

		// A box with no width and no height reports false, which hitTest treats as a miss.
		if ((pRet.width > 0.0f) || (pRet.height > 0.0f)) {
			return true;
		} else {
			return false;
		}
	}

	//----------------------------------------------------------------------
	/**
		Simple Draw as XOR
	*/
	public void simpleDraw(IWarSymView piView, GDI.Grpx pGrpx, Geometry.Point[] pt, double mpw, GDI.Color xorColor) {
		if ((piView == null) || (pGrpx == null) || (pt == null) || (pt.length != 1)) return;
		
		CwsSymViewWindPlotA pView = null;
		try {
			pView = (CwsSymViewWindPlotA)piView;
		}
		catch (ClassCastException e) {
			return;
		}

		// Nothing is drawn without the view's HEAD label, since makeWindPole takes its scale from
		// it.
		if (pView.mHEAD == null) return;

		////////////////////////////////
		// [1] 좌표 계산
		float ss = pView.getWorldSymbolSize();
		float lws = ss * pView.mLineWidthScale;
		float lw  = lws * pView.getMaxLineWidth(false);
		makeWindPole(pView, pt);
		Geometry.PointF[] pFill = pView.mBufFills.getBuffer();
		int countFill = 0;
		if (pFill != null) {
			countFill = pFill.length;
		}
		Geometry.PointF[] pLine = pView.mBufLines.getBuffer();
		final int countLine = pLine.length;

		// One XOR pen with a fully transparent base colour, at 80% of the widest line width,
		// serves both the fills and the lines.
		GDI.Pen pen = new GDI.Pen(new GDI.Color(0,0,0,0), (0.8f)*lw);
		pen.setXOR(xorColor);
		pen.apply(pGrpx);

		//filling
		if (countFill > 0) {
			Geometry.PointF[] p3 = new Geometry.PointF[3];
			// Fill points come in threes, one triangle per pennant.
			for (int inx = 0;  inx < countFill;  inx+=3) {
				p3[0] = pFill[inx];
				p3[1] = pFill[inx+1];
				p3[2] = pFill[inx+2];
				pGrpx.fillPolygon(p3);
			}
		}

		//line
		if (countLine > 0) {
			Geometry.PointF[] p2 = new Geometry.PointF[2];
			for (int inx = 0;  inx < countLine;  inx+=2) {
				p2[0] = pLine[inx];
				p2[1] = pLine[inx+1];
				pGrpx.drawLine(pLine[inx].x, pLine[inx].y, 
					pLine[inx+1].x, pLine[inx+1].y);
			}
		}
	}

	//----------------------------------------------------------------------
	/**
		addLabel.
	*/
	public boolean addLabel(CwsLabel pLabel, boolean bReload) {
		boolean bRet;
		
		//[기호:라벨지시자]
		if (Safe.equals(pLabel.mName, "HEAD")) {
			// A first load or any non-reload call keeps the passed label itself and returns true;
			// a reload with a HEAD already present copies into the existing label and returns
			// false. Either way clipping is then turned off.
			if (!bReload || mHEAD == null) {
				mHEAD = pLabel; bRet = true;
			}
			else {
				mHEAD.copy(pLabel); bRet = false;
			}
			//[기호:라벨형식]
			//[[기호:라벨지시자:라벨형식]]
			mHEAD.mClip = false;
		} // if 지시자
		else {
			// Labels with any other name are ignored.
			bRet = false;
		}
		return bRet;
	}

	//----------------------------------------------------------------------
	/**
		HitTest.
		@param piView the view of the symbol
		@param pGrpx the grpx
		@param nFlags the states of the control and so on
			@li 0 no special
			@li WarSym.HIT_CTRL the success of HitTest is only ControlHandle
			@li WarSym.HIT_TMP  HitTest is only temporary area in the symbol
		@param testDP pixel to test
		@param pPointsDP the points
		@param bSelected LButtonUp : bSelected(1)
		@param bSingle 
		@param devGravity the gravity of pivot
		@param mpw 1 pixel = ? milli.
		@param pRes Return HitStatus
		@return JALSAVIA.HitStatus
	*/
	public JALSAVIA.HitStatus hitTest(IWarSymView piView, GDI.Grpx pGrpx, 
		int nFlags, Geometry.Point testDP, Geometry.Point[] pPointsDP,
		boolean bSelected,
		boolean bSingle,
		int devGravity, 
		double mpw,
		JALSAVIA.HitResult pRes) {
		// At least one device point is needed for the anchor.
		if (pPointsDP == null || pPointsDP.length < 1) {
			return JALSAVIA.HitStatus.None;
		}

		CwsSymViewWindPlotA pView = null;
		try {
			pView = (CwsSymViewWindPlotA)piView;
		}
		catch (ClassCastException e) {
			e.printStackTrace();
			return JALSAVIA.HitStatus.None;
		}
		
		JALSAVIA.HitStatus eRet;
		// Control points are tested first, so a hit on one wins over a hit on the body.
		if ((eRet = hitTestPoints(pView, nFlags, testDP, pPointsDP, devGravity, pRes))
			!= JALSAVIA.HitStatus.None) {
			return eRet;
		}

		Geometry.Rect bound = new Geometry.Rect();

		// Quick rejection by the bounding rectangle
		{
			// getBoundingRect also rebuilds the view's buffers; a false result or a test point
			// outside the box ends the test early.
			boolean res = getBoundingRect(piView, pGrpx, pPointsDP, mpw, bound);
			if (res == false) {
				return JALSAVIA.HitStatus.None;
			}
			if (bound.contains(testDP) == false) {
				return JALSAVIA.HitStatus.None;
			}
		}

		if (mHEAD != null && pView.mHEAD != null) {
			float ss = pView.getWorldSymbolSize();
			// A test point within half the label size of the anchor hits the face and is reported
			// as control index 0.
			float headSize = 0.5f * ss * mHEAD.mMilSymbolSize;
			float dist = (float)CGeometricUtil.length(pPointsDP[0].x, pPointsDP[0].y, testDP.x, testDP.y);
			if (dist <= headSize) {
				pRes.mCtrlInx = 0;
				pRes.mStatus = JALSAVIA.HitStatus.Face;
				return JALSAVIA.HitStatus.Face;
			}
		}    


		// Accelerate hit-test for fill poly and line
		boolean bLine = hasLineDraw(pView.mColorset);
		boolean bFill = hasFilling(pView.mColorset);

		// The buffers are rebuilt from device points, so the segments match testDP's space.
		makeWindPole(pView, pPointsDP);
		if (bLine) {
			Geometry.PointF[] pPts2 = new Geometry.PointF[2];
			final int countBuf = pView.mBufLines.size();
			Geometry.PointF[] pBuf = pView.mBufLines.getBuffer();
			// Each pair of points is tested as a two-point polyline.
			for (int inx = 0;  inx < countBuf;  inx +=2) {
				pPts2[0] = pBuf[inx];
				pPts2[1] = pBuf[inx+1];
				if ((eRet = hitTestPolyline(pView, pGrpx, nFlags, testDP,
											pPts2, bSelected, bSingle, bLine, bFill, false, devGravity, pRes))
					!= JALSAVIA.HitStatus.None) {
					return eRet;
				}
			}//endfor

		} // if
		if (bFill) {
			Geometry.PointF[] pPts3 = new Geometry.PointF[3];
			final int countBuf = pView.mBufFills.size();
			Geometry.PointF[] pBuf = pView.mBufFills.getBuffer();
			// Pennant triangles are passed to the same polyline test as three-point shapes.
			for (int inx = 0;  inx < countBuf;  inx +=3) {
				pPts3[0] = pBuf[inx];
				pPts3[1] = pBuf[inx+1];
				pPts3[2] = pBuf[inx+2];
				if ((eRet = hitTestPolyline(pView, pGrpx, nFlags, testDP,
											pPts3, bSelected, bSingle,bLine, bFill, false, devGravity, pRes))
					!= JALSAVIA.HitStatus.None) {
					return eRet;
				}
			}//endfor

		} // if
		
		return JALSAVIA.HitStatus.None;
	}



//#endregion [[Override]]

//#region [[Functions]]=========================================================

	//-------------------------------------------------------------------------------
	public boolean hasLineColor() {
		// True if any icon of an icon-type HEAD label has a line colour; otherwise the base class
		// decides.
		if ((mHEAD != null) && (mHEAD.mIsIcon)) {
			int count = mHEAD.mIcon.size();
			for (int inx = 0;  inx < count;  inx++) {
				CwsIcon pIcon = mHEAD.mIcon.get(inx);
				if (pIcon.hasLineColor()) return true;
			}
		}
		return super.hasLineColor();
	}
	//-------------------------------------------------------------------------------
	public boolean hasFillColor() {
		// Unlike hasLineColor, there is no fallback to the base class: without an icon-type HEAD
		// label, or when none of its icons has a fill colour, the result is false.
		if ((mHEAD != null) && (mHEAD.mIsIcon)) {
			int count = mHEAD.mIcon.size();
			for (int inx = 0;  inx < count;  inx++) {
				CwsIcon pIcon = mHEAD.mIcon.get(inx);
				if (pIcon.hasFillColor()) return true;
			}
			return false;
		}
		else {
			return false;
		}
	}
//#endregion [[Functions]]


}
