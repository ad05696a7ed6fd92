/*
 * Draws a two-anchor arrow symbol made of a filled outline and up to five text labels. makePoints
 * builds both the outline and the label anchor points from the two anchor points, the symbol size
 * and the middle label's font size. It writes its results into the view (mBufPts, mAngle, mRev),
 * and draw, getBoundingRect, simpleDraw and hitTest each call it first and then read those fields.
 * The HT and TT flags, set through addLabel, choose between one closed arrow outline and a
 * detached head triangle with a separate body, and add a notch at the tail. draw fills first, then
 * strokes while a clip built from label regions is set, and then draws the labels.
 */
package jalsavia.warsym.symbol;

import jalsavia.framework.common.BasicReturn;
import jalsavia.framework.common.GDI;
import jalsavia.framework.common.GDI.Grpx;
import jalsavia.framework.common.GDI.Path;
import jalsavia.framework.common.GDI.Pen;
import jalsavia.framework.common.Geometry;
import jalsavia.framework.common.Geometry.Point;
import jalsavia.framework.common.Geometry.PointF;
import jalsavia.framework.common.Geometry.Rect;
import jalsavia.framework.common.JALSAVIA.HitResult;
import jalsavia.framework.common.JALSAVIA.HitStatus;
import jalsavia.framework.common.Safe;
import jalsavia.framework.util.CGeometricUtil;
import jalsavia.warsym.common.CwsLabel;
import jalsavia.warsym.common.CwsModifier;
import jalsavia.warsym.common.CwsSymImplTG;
import jalsavia.warsym.common.CwsSymImplTGshape;
import jalsavia.warsym.common.CwsSymImplTGshapeView;
import jalsavia.warsym.common.CwsUtil;
import jalsavia.warsym.common.WarSym;
import jalsavia.warsym.inf.IWarSymView;

/**
 * Holds the label slots and shape flags; the geometry for each view is kept in the
 * CwsSymViewArrowF it creates.
 */
public class CwsSymImplArrowF extends CwsSymImplTG
{
	/**
	 * Five label slots, filled by addLabel according to the label name. A slot is drawn or
	 * measured only when it and the view's matching label are both non-null and the view label is
	 * shown. mLBM's font size also sets the arrow width in makePoints.
	 */
	CwsLabel mLBT = null;
	CwsLabel mLBL = null;
	CwsLabel mLBM = null;
	CwsLabel mLBR = null;
	CwsLabel mLBB = null;
	/**
	 * True: the head is a separate triangle whose base lies beyond the tip, plus a closed body
	 * rectangle behind it. False: one nine-point closed outline covers head and body.
	 */
	boolean mHT = false;
	/**
	 * True: the tail's centre point moves toward the head by about a quarter of the body width,
	 * and the label anchors shift by half that amount.
	 */
	boolean mTT = false;
	/**
	 * Two anchors: the tip and the tail end. The extended modifier's filter is narrowed in the
	 * constructor.
	 */
	public CwsSymImplArrowF ()
	{
		super();
		mAnchorCount = 2;
		mSymTypeName = "ArrowF";
		enableFixedModifierStates(this.mExMod);
	}

	/**
	 * Empties the symbol-type filter and leaves one wildcard symbol-code pattern as the only entry
	 * of the code filter.
	 */
	public void enableFixedModifierStates(CwsModifier pMod)
	{
    	pMod.mFilterSymType.setSize(0);
    	pMod.mFilterSymCode.clear();
    	pMod.mFilterSymCode.add("S*G*EV*********");
	}

	/**
	 * Fills pView.mBufPts with 14 points and sets pView.mAngle and pView.mRev; a null array or one
	 * without exactly two points leaves all three unchanged. Points are laid out in a local frame
	 * with the tip pt[0] at the origin and the body along negative x to -L, then mapped onto
	 * pt[0]. Indices 0-8 hold the outline (see mHT) and 9-13 the label anchors: 9 and 11 lie
	 * outside the body edges by one line width, 10 on the centre line, 12 toward the tail and 13
	 * toward the head.
	 */
	void makePoints(CwsSymViewArrowF pView, Point[] pt)
	{
		if (pt == null || pt.length != 2) {
			return;
		}
		float ss = pView.getWorldSymbolSize();
		float lw = ss * pView.mLineWidthScale * pView.getMaxLineWidth(false);
		float L = (float)CGeometricUtil.length(pt[0].x, pt[0].y, pt[1].x, pt[1].y);
		// Body width is three times the symbol size, font scale and the middle label's font size,
		// or a default label's size when there is no middle label, so the arrow widens with its
		// text. Example: ss 1, scale 1 and font 10 give bw 30, bw25 7.5 and bw50 15.
		float bw = 3.0f * ss * pView.getFontSizeScale() * ((mLBM != null) ? mLBM.mFontSize : new CwsLabel().mFontSize);
		float bw25 = 0.25f * bw;
		float bw50 = 0.5f * bw;
		// Head depth is 0.75*bw while the length exceeds bw, otherwise a fifth of the length so a
		// short arrow keeps a body. With bw 30, L 100 gives 22.5 and L 20 gives 4.
		float bw75 = (bw < L) ? (0.75f * bw) : (0.2f * L);
		BasicReturn.TypeBool revRet = new BasicReturn.TypeBool();
		// The angle and reversal flag are stored on the view for label placement. The rotation
		// applied here is mAngle when reversed and mAngle+180 otherwise, and the loop below keeps
		// it at or under 360.
		pView.mAngle = (float)CGeometricUtil.angle(pt[0].x, pt[0].y, pt[1].x, pt[1].y, true, revRet);
		pView.mRev = revRet.value;
		float ang = pView.mRev? pView.mAngle : (pView.mAngle + 180.0f);
		while (ang > 360.0f) ang -= 360.0f;
		// The buffer's existing Point objects are overwritten in place; both branches write every
		// one of the 14 indices.
		Point[] pBuf = pView.mBufPts.setSize(14);
       	// Detached head: triangle 0,1,8 has its apex at the tip and its base at +bw75, half-height
       	// bw50+bw25. Body 2-6 runs from x 0 to -L at half-width bw50, and 7 repeats 2, so indices
       	// 2-7 form a closed ring.
       	if (mHT) {
           	pBuf[0].x = 0; pBuf[0].y = 0;
           	pBuf[1].x = (int)(bw75 + 0.5f);	pBuf[1].y = (int)(-(bw50+bw25) + 0.5f);
           	pBuf[8].x = (int)(bw75 + 0.5f); pBuf[8].y = (int)((bw50+bw25) + 0.5f);
           	pBuf[2].x = 0; pBuf[2].y = (int)(-bw50 + 0.5f);
           	pBuf[3].x = (int)(-L + 0.5f); pBuf[3].y = (int)(-bw50 + 0.5f);
           	pBuf[4].x = (int)(-L + 0.5f); pBuf[4].y = 0;
           	// The compound assignment adds bw25+0.5 and truncates back to int, pulling the tail
           	// centre toward the head.
           	if (mTT) pBuf[4].x += (bw25+0.5f);
           	pBuf[5].x = (int)(-L + 0.5f); pBuf[5].y = (int)(bw50 + 0.5f);
           	pBuf[6].x = 0; pBuf[6].y = (int)(bw50+0.5f);
           	pBuf[7].copy(pBuf[2]);

           	// Point 9 sits at the body's midpoint (-L/2), one line width past the upper edge.
           	// Points 10 and 11 share its x, on the centre line and past the lower edge. Point 12
           	// is halfway between the tail (moved in by lw) and 10, and 13 is halfway between 10
           	// and just behind the tip.
           	pBuf[9].x = (int)(-0.5f*L + 0.5f);
           	pBuf[9].y = (int)(-(bw50+lw) + 0.5f);
           	if (mTT) pBuf[9].x += (0.5f*bw25+0.5f);
           	pBuf[10].x = (int)(pBuf[9].x + 0.5f); pBuf[10].y = 0;
           	pBuf[11].x = (int)(pBuf[9].x + 0.5f); pBuf[11].y = (int)((bw50+lw) + 0.5f);
           	pBuf[12].x = (int)(0.5f * (-L+lw+pBuf[10].x) + 0.5f);
           	pBuf[12].y = 0;
           	if (mTT) pBuf[12].x += (0.5f*bw25+0.5f);
           	pBuf[13].x = (int)(0.5f * (-lw+pBuf[10].x) + 0.5f);
           	pBuf[13].y = 0;
       	}
       	else {
           	// Single outline: tip 0, barb 1, neck 2, tail points 3-5, neck 6, barb 7, and 8
           	// repeating the tip, so 0-8 close the ring. With bw 30 and L 100, before rounding, the
           	// barbs are at (-22.5, ±22.5), the necks at (-22.5, ±15) and the tail at x -100.
           	pBuf[0].x = 0; pBuf[0].y = 0;
           	pBuf[1].x = (int)(-bw75 + 0.5f); pBuf[1].y = (int)(-(bw50+bw25) + 0.5f);
           	pBuf[2].x = (int)(-bw75 + 0.5f); pBuf[2].y = (int)(-bw50 + 0.5f);
           	pBuf[3].x = (int)(-L + 0.5f); pBuf[3].y = (int)(-bw50 + 0.5f);
           	pBuf[4].x = (int)(-L + 0.5f); pBuf[4].y = 0;
           	if (mTT) pBuf[4].x += (bw25+0.5f);
           	pBuf[5].x = (int)(-L + 0.5f); pBuf[5].y = (int)(bw50 + 0.5f);
           	pBuf[6].x = (int)(-bw75 + 0.5f); pBuf[6].y = (int)(bw50 + 0.5f);
           	pBuf[7].x = (int)(-bw75 + 0.5f); pBuf[7].y = (int)(bw50 + bw25 + 0.5f);
           	pBuf[8].copy(pBuf[0]);

           	// Here the body midpoint is taken between the tail and the neck, (L+bw75)/2 behind the
           	// tip. Example: -61.25 for L 100 and bw75 22.5.
           	pBuf[9].x = (int)(-0.5f*(L+bw75) + 0.5f);
           	pBuf[9].y = (int)(-(bw50+lw) + 0.5f);
           	if (mTT) pBuf[9].x += (0.5f*bw25+0.5f);
           	pBuf[10].x = pBuf[9].x; pBuf[10].y = 0;
           	pBuf[11].x = pBuf[9].x; pBuf[11].y = (int)((bw50+lw) + 0.5f);
           	pBuf[12].x = (int)(0.5f * (-L+lw+pBuf[10].x) + 0.5f);
           	pBuf[12].y = 0;
           	if (mTT) pBuf[12].x += (0.5f*bw25+0.5f);
           	// Point 13 is halfway between 10 and the neck, moved back by one line width.
           	pBuf[13].x = (int)(0.5f * (-bw75-lw+pBuf[10].x) + 0.5f);
       	    pBuf[13].y = 0;
       	}
       	// All 14 points are mapped in place from the local frame with a translate to pt[0] and a
       	// rotate by ang.
       	Geometry.Transform mx = new Geometry.Transform();
       	mx.translate(pt[0].x, pt[0].y);
       	mx.rotate(ang);
       	mx.transform(pBuf, 0, pBuf, 0, pBuf.length);
	}

	/**
	 * Empties every label slot and clears both flags. The next makePoints then takes the default
	 * font size for the width and builds the single-outline arrow.
	 */
	public void resetContents()
	{
		mLBT = null; mLBL = null; mLBM = null; mLBR = null; mLBB = null;
		mHT = false;
		mTT = false;
	}

	/**
	 * Draws nothing if an argument is missing, the view is of another class, there are no shapes,
	 * or the shape and shape-view counts differ. Otherwise it fills each used shape, strokes the
	 * outline while the label-region clip is set, and draws the labels after clearing the clip.
	 */
	public void draw(IWarSymView piView, Grpx pGrpx, Point[] pt, double mpw)
	{
		if (piView == null || pGrpx == null || pt == null || pt.length != 2) {
			return;
		}
		CwsSymViewArrowF pView = null;
		try {
			pView = (CwsSymViewArrowF)piView;
		} catch (ClassCastException e) {
			return;
		}
		// Shapes and their views are paired by index, so the two counts must match.
		int countSH = mShapes.size();
		int countSV = pView.mShViews.size();
		if (countSH <= 0 || countSH != countSV) {
			return;
		}
    	float ss = pView.getWorldSymbolSize();
    	float lws = ss * pView.mLineWidthScale;
    	makePoints(pView, pt);
    	// create triangle part
    	Point[] pTri = null;
    	Point[] pTri3 = null;
    	Point[] pBuf = pView.mBufPts.getBuffer();
    	// pTri holds copies of the triangle closed back to the tip, for stroking; pTri3 shares its
    	// first three points to serve as the fill polygon.
    	if (mHT) {
           	pTri = Point.alloc(4);
           	pTri[0].copy(pBuf[0]);
           	pTri[1].copy(pBuf[1]);
           	pTri[2].copy(pBuf[8]);
           	pTri[3].copy(pBuf[0]);
           	pTri3 = new Point[3];
           	pTri3[0] = pTri[0]; pTri3[1] = pTri[1]; pTri3[2] = pTri[2];
    	}
       	GDI.Color.Return clrRet = new GDI.Color.Return();
       	GDI.Brush.Solid br = null;
       	// Reusable slices of the buffer; they reference pBuf's points instead of copying them.
       	Point[] pBuf5 = new Point[5];
       	Point[] pBuf8 = new Point[8];
        // fill
       	for (int inxSH = 0; inxSH < countSH; inxSH++) {
       		CwsSymImplTGshape pSH = mShapes.get(inxSH);
       		// With HT the head triangle and body points 2-6 are filled separately. Otherwise
       		// points 0-7 form one polygon, leaving out the repeated tip at 8.
       		if (pSH.mUse) {
       			CwsSymImplTGshapeView pSV = pView.mShViews.get(inxSH);
           		if (pSH.getFillColor(pView.mColorset, pView.mDrawMode, clrRet)) {
        			br = new GDI.Brush.Solid(clrRet.value);
        			br.apply(pGrpx);
        			if (mHT) {
        				pGrpx.fillPolygon(pTri3);
        		       	for (int inxBuf = 0; inxBuf < 5; inxBuf++) {
        		       		pBuf5[inxBuf] = pBuf[2+inxBuf];
        		       	}
        				pGrpx.fillPolygon(pBuf5);
        			}
        			else {
        		       	for (int inxBuf = 0; inxBuf < 8; inxBuf++) {
        		       		pBuf8[inxBuf] = pBuf[inxBuf];
        		       	}
        				pGrpx.fillPolygon(pBuf8);
        			}
        		}
            	// A pattern fill is laid over the solid fill only when the shape has a pattern
            	// bitmap and a pattern colour for this colour set and draw mode.
            	if (pSH.mFillPtnBmp != null && pSH.getFillPatternColor(pView.mColorset, pView.mDrawMode, clrRet)) {
                   	if (mHT) {
                       	for (int inxBuf = 0; inxBuf < 5; inxBuf++) {
                       		pBuf5[inxBuf] = pBuf[2+inxBuf];
                       	}
                       	CwsUtil.drawPatternFill(pGrpx, pSH.mFillPtnBmp, clrRet.value, pTri3);
                       	CwsUtil.drawPatternFill(pGrpx, pSH.mFillPtnBmp, clrRet.value, pBuf5);
                   	}
                   	else {
                       	for (int inxBuf = 0; inxBuf < 8; inxBuf++) {
                       		pBuf8[inxBuf] = pBuf[inxBuf];
                       	}
                       	CwsUtil.drawPatternFill(pGrpx, pSH.mFillPtnBmp, clrRet.value, pBuf8);
                   	}
        		}
    		}
    	}
        // clip region of labels
       	Path phRgn = new Path();
       	GDI.Color labelColor = getLabelColor(pView.mColorset, pView.mDrawMode, 0, null);
       	if (labelColor != null && labelColor.getValue() != 0) {
           	// The anchor for each label depends on mRev. Reversed, LBT/LBL/LBM/LBR/LBB use
           	// 9/12/10/13/11; otherwise they use 11/13/10/12/9, which offsets the extra 180-degree
           	// turn from makePoints. The label pass and getBoundingRect use the same mapping and
           	// must stay in step with it.
           	if (pView.mRev) {
               	if (mLBT != null && pView.mLBT != null) {
                   	if (pView.mLBT.mShow) pView.mLBT.makeLabelRegionPath(pView, pGrpx, phRgn, pBuf[9], pView.mAngle, pView.mRev);
               	}
               	if (mLBL != null && pView.mLBL != null) {
                   	if (pView.mLBL.mShow) pView.mLBL.makeLabelRegionPath(pView, pGrpx, phRgn, pBuf[12], pView.mAngle, pView.mRev);
               	}
               	if (mLBM != null && pView.mLBM != null) {
                   	if (pView.mLBM.mShow) pView.mLBM.makeLabelRegionPath(pView, pGrpx, phRgn, pBuf[10], pView.mAngle, pView.mRev);
               	}
               	if (mLBR != null && pView.mLBR != null) {
                   	if (pView.mLBR.mShow) pView.mLBR.makeLabelRegionPath(pView, pGrpx, phRgn, pBuf[13], pView.mAngle, pView.mRev);
               	}
               	if (mLBB != null && pView.mLBB != null) {
                   	if (pView.mLBB.mShow) pView.mLBB.makeLabelRegionPath(pView, pGrpx, phRgn, pBuf[11], pView.mAngle, pView.mRev);
               	}
           	}
           	else {
               	if (mLBT != null && pView.mLBT != null) {
                   	if (pView.mLBT.mShow) pView.mLBT.makeLabelRegionPath(pView, pGrpx, phRgn, pBuf[11], pView.mAngle, pView.mRev);
               	}
               	if (mLBL != null && pView.mLBL != null) {
                   	if (pView.mLBL.mShow) pView.mLBL.makeLabelRegionPath(pView, pGrpx, phRgn, pBuf[13], pView.mAngle, pView.mRev);
               	}
               	if (mLBM != null && pView.mLBM != null) {
                   	if (pView.mLBM.mShow) pView.mLBM.makeLabelRegionPath(pView, pGrpx, phRgn, pBuf[10], pView.mAngle, pView.mRev);
               	}
               	if (mLBR != null && pView.mLBR != null) {
                   	if (pView.mLBR.mShow) pView.mLBR.makeLabelRegionPath(pView, pGrpx, phRgn, pBuf[12], pView.mAngle, pView.mRev);
               	}
               	if (mLBB != null && pView.mLBB != null) {
                   	if (pView.mLBB.mShow) pView.mLBB.makeLabelRegionPath(pView, pGrpx, phRgn, pBuf[9], pView.mAngle, pView.mRev);
               	}
           	}
           	pGrpx.setClip(phRgn, true);
       	}
        // stroke/pattern
       	WarSym.StateCode eState = pView.getStatus();
       	// Default dash for the Anticipated state; getStateDashPattern overwrites it before use.
       	float[] rStateDash = new float[] { 3.0f, 3.0f };
       	GDI.Pen pen = null;
       	GDI.Pen ptnPen = new GDI.Pen();
       	GDI.Brush.Solid ptnBrush = new GDI.Brush.Solid();
    	Point[] pBuf6 = new Point[6];
    	Point[] pBuf9 = new Point[9];
    	for (int inxSH = 0;	inxSH < countSH; inxSH++) {
    		CwsSymImplTGshape pSH = mShapes.get(inxSH);
    		if (pSH.mUse) {
       			CwsSymImplTGshapeView pSV = pView.mShViews.get(inxSH);
        		// The pattern line width comes from mLinePtnWidth, and mLineWidth is passed as the
        		// second width. With HT the closed triangle and the closed body ring 2-7 are drawn
        		// separately; otherwise the closed nine-point outline is drawn.
        		if (pSH.mLinePtnIcon != null && pSH.getLinePatternColor(pView.mColorset, pView.mDrawMode, clrRet)) {
        			float lw = lws * pSV.mLinePtnWidth;
        			float pilws = lws * pSV.mLineWidth;
               		ptnPen.setLineColor(clrRet.value); ptnBrush.setColor(clrRet.value);
               		// In the Anticipated state the state dash is passed only in the HT branch; the
               		// single-outline branch passes null.
               		if (eState == WarSym.StateCode.Anticipated) {
               			float dw = CwsUtil.getValidDashLineWidth(pGrpx, lw);
               			CwsUtil.getStateDashPattern(dw, rStateDash);
               			if (mHT) {
			               	for (int inxBuf = 0; inxBuf < 6; inxBuf++) {
			               		pBuf6[inxBuf] = pBuf[2+inxBuf];
			               	}
               			    pView.mPatternLine.draw(pGrpx, lw, pilws, ptnPen, ptnBrush, pSH.mLinePtnIcon, pTri, false, rStateDash);
               			    pView.mPatternLine.draw(pGrpx, lw, pilws, ptnPen, ptnBrush, pSH.mLinePtnIcon, pBuf6, false, rStateDash);
               			}
               			else {
			               	for (int inxBuf = 0; inxBuf < 9; inxBuf++) {
			               		pBuf9[inxBuf] = pBuf[inxBuf];
			               	}
                   			pView.mPatternLine.draw(pGrpx, lw, pilws, ptnPen, ptnBrush, pSH.mLinePtnIcon, pBuf9, false, null);
               			}
               	   	}
                   	else {
               			if (mHT) {
			               	for (int inxBuf = 0; inxBuf < 6; inxBuf++) {
			               		pBuf6[inxBuf] = pBuf[2+inxBuf];
			               	}
               			    pView.mPatternLine.draw(pGrpx, lw, pilws, ptnPen, ptnBrush, pSH.mLinePtnIcon, pTri, false, null);
               			    pView.mPatternLine.draw(pGrpx, lw, pilws, ptnPen, ptnBrush, pSH.mLinePtnIcon, pBuf6, false, null);
                   		}
               			else {
			               	for (int inxBuf = 0; inxBuf < 9; inxBuf++) {
			               		pBuf9[inxBuf] = pBuf[inxBuf];
			               	}
                   			pView.mPatternLine.draw(pGrpx, lw, pilws, ptnPen, ptnBrush, pSH.mLinePtnIcon, pBuf9, false, null);
               			}
               		}
        		}
            	// A dash list on the shape view wins over the Anticipated state dash. Both use the
            	// width from getValidDashLineWidth, and recalcDashPattern runs before mDashOffset
            	// and mDash are read.
            	if (pSH.getLineColor(pView.mColorset, pView.mDrawMode, clrRet)) {
            		float lw = lws * pSV.mLineWidth;
               		pen = new GDI.Pen(clrRet.value, lw);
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
                   	if (mHT) {
		               	for (int inxBuf = 0; inxBuf < 6; inxBuf++) {
		               		pBuf6[inxBuf] = pBuf[2+inxBuf];
		               	}
        	          	pGrpx.drawPolyline(pTri);
        	          	pGrpx.drawPolyline(pBuf6);
        			}
        			else {
		               	for (int inxBuf = 0; inxBuf < 9; inxBuf++) {
		               		pBuf9[inxBuf] = pBuf[inxBuf];
		               	}
                       	pGrpx.drawPolyline(pBuf9);
        			}
        		}
    		}
    	}
     	// The clip is cleared before labels are drawn, so labels are not limited by their own
     	// regions.
     	pGrpx.setClip(null, false);
    	// labels
       	if (labelColor != null && labelColor.getValue() != 0) {
           	// Labels use a pen in the label colour at the maximum line width, a brush in the
           	// context text colour, and the context background colour.
           	GDI.Color bgColor = new GDI.Color(pView.mColorset.getContextTextBgColor(pView.mDrawMode));
           	GDI.Pen lbPen = new GDI.Pen(labelColor, ss * pView.mLineWidthScale * pView.getMaxLineWidth(false));
           	GDI.Brush.Solid lbBrush = new GDI.Brush.Solid(pView.mColorset.getContextTextColor(pView.mDrawMode));
           	if (pView.mRev) {
               	if (mLBT != null && pView.mLBT != null) {
                   	if (pView.mLBT.mShow) pView.mLBT.drawLabel(pView, pGrpx, lbPen, lbBrush, bgColor, pBuf[9], pView.mAngle, pView.mRev);
               	}
               	if (mLBL != null && pView.mLBL != null) {
                   	if (pView.mLBL.mShow) pView.mLBL.drawLabel(pView, pGrpx, lbPen, lbBrush, bgColor, pBuf[12], pView.mAngle, pView.mRev);
               	}
               	if (mLBM != null && pView.mLBM != null) {
                   	if (pView.mLBM.mShow) pView.mLBM.drawLabel(pView, pGrpx, lbPen, lbBrush, bgColor, pBuf[10], pView.mAngle, pView.mRev);
               	}
               	if (mLBR != null && pView.mLBR != null) {
                   	if (pView.mLBR.mShow) pView.mLBR.drawLabel(pView, pGrpx, lbPen, lbBrush, bgColor, pBuf[13], pView.mAngle, pView.mRev);
               	}
               	if (mLBB != null && pView.mLBB != null) {
                   	if (pView.mLBB.mShow) pView.mLBB.drawLabel(pView, pGrpx, lbPen, lbBrush, bgColor, pBuf[11], pView.mAngle, pView.mRev);
               	}
           	}
           	else {
               	if (mLBT != null && pView.mLBT != null) {
                   	if (pView.mLBT.mShow) pView.mLBT.drawLabel(pView, pGrpx, lbPen, lbBrush, bgColor, pBuf[11], pView.mAngle, pView.mRev);
               	}
               	if (mLBL != null && pView.mLBL != null) {
                   	if (pView.mLBL.mShow) pView.mLBL.drawLabel(pView, pGrpx, lbPen, lbBrush, bgColor, pBuf[13], pView.mAngle, pView.mRev);
               	}
               	if (mLBM != null && pView.mLBM != null) {
                   	if (pView.mLBM.mShow) pView.mLBM.drawLabel(pView, pGrpx, lbPen, lbBrush, bgColor, pBuf[10], pView.mAngle, pView.mRev);
               	}
               	if (mLBR != null && pView.mLBR != null) {
                   	if (pView.mLBR.mShow) pView.mLBR.drawLabel(pView, pGrpx, lbPen, lbBrush, bgColor, pBuf[12], pView.mAngle, pView.mRev);
               	}
               	if (mLBB != null && pView.mLBB != null) {
                   	if (pView.mLBB.mShow) pView.mLBB.drawLabel(pView, pGrpx, lbPen, lbBrush, bgColor, pBuf[9], pView.mAngle, pView.mRev);
               	}
           	}
       	} // labels
	}

	/**
	 * Creates the matching view class. The drawing, bounds and hit methods cast their view to this
	 * class and return early on a cast failure.
	 */
	public boolean createSymbolView(IWarSymView.Return ppNewObj)
	{
		CwsSymViewArrowF pView = new CwsSymViewArrowF(this);
		IWarSymView pNewObj = (IWarSymView)pView;
		ppNewObj.value = pNewObj;
		return true;
	}

	/**
	 * pRet is zeroed first, so a false return leaves an empty rectangle. The outline extent comes
	 * from points 0-8, or with HT from the triangle plus body points 2-6. Label anchors count only
	 * through the rectangles of shown labels, and the result is inflated by the widest line width.
	 * Returns false only for a wrong point count, a wrong view class, or a result with neither
	 * positive width nor positive height.
	 */
	public boolean getBoundingRect(IWarSymView piView, Grpx pGrpx, Point[] pPoints, double mpw, Rect pRet)
	{
		pRet.x = 0; pRet.y = 0; pRet.width = 0; pRet.height = 0;
		if (pPoints == null || pPoints.length != 2) {
			return false;
		}
		CwsSymViewArrowF pView = null;
		try {
			pView = (CwsSymViewArrowF)piView;
		} catch (ClassCastException e)
		{ return false; }
		this.makePoints(pView, pPoints);
    	Point[] pBuf = pView.mBufPts.getBuffer();
		float l, r, t, b;
		if (mHT) {
        	Point[] pTri = new Point[4];
        	pTri[0] = pBuf[0]; pTri[1] = pBuf[1]; pTri[2] = pBuf[8]; pTri[3] = pBuf[0];
			// The HT extent starts at point 2 and then takes the triangle and body points 3-6;
			// point 7 equals point 2.
			l = r = pBuf[2].x; t = b = pBuf[2].y;
			for (int inx = 0; inx < 4; inx++) {
				if (pTri[inx].x < l) l = pTri[inx].x;
				if (pTri[inx].x > r) r = pTri[inx].x;
				if (pTri[inx].y < t) t = pTri[inx].y;
				if (pTri[inx].y > b) b = pTri[inx].y;
			}
			for (int inx = 3; inx < 7; inx++) {
				if (pBuf[inx].x < l) l = pBuf[inx].x;
				if (pBuf[inx].x > r) r = pBuf[inx].x;
				if (pBuf[inx].y < t) t = pBuf[inx].y;
				if (pBuf[inx].y > b) b = pBuf[inx].y;
			}
		}
		else {
			// Point 8 repeats the tip, so scanning 0-8 covers the whole outline.
			l = r = pBuf[0].x; t = b = pBuf[0].y;
			for (int inx = 1; inx < 9; inx++) {
				if (pBuf[inx].x < l) l = pBuf[inx].x;
				if (pBuf[inx].x > r) r = pBuf[inx].x;
				if (pBuf[inx].y < t) t = pBuf[inx].y;
				if (pBuf[inx].y > b) b = pBuf[inx].y;
			}
		}
		// The float extremes are turned into the integer rectangle by adding 0.5 and truncating.
		pRet.x = (int)(l + 0.5f);
		pRet.y = (int)(t + 0.5f);
		pRet.width = (int)(r - l + 0.5f);
		pRet.height = (int)(b - t + 0.5f);
		// labels
    	GDI.Color labelColor = getLabelColor(pView.mColorset, pView.mDrawMode, 0, null);
    	// Label rectangles are added under the same label-colour test and anchor mapping as in
    	// draw; empty ones are skipped.
    	if (labelColor != null && labelColor.getValue() != 0) {
        	Rect lbBound = new Rect();
        	if (pView.mRev) {
            	if (mLBT != null && pView.mLBT != null) {
					if (pView.mLBT.mShow) {
                    	pView.mLBT.getBoundingRect(pView, pGrpx, pBuf[9], pView.mAngle, pView.mRev, lbBound);
                    	if (!lbBound.isEmpty()) Rect.union(pRet, pRet, lbBound);
                	}
            	}
            	if (mLBL != null && pView.mLBL != null) {
					if (pView.mLBL.mShow) {
                    	pView.mLBL.getBoundingRect(pView, pGrpx, pBuf[12], pView.mAngle, pView.mRev, lbBound);
                    	if (!lbBound.isEmpty()) Rect.union(pRet, pRet, lbBound);
                	}
            	}
            	if (mLBM != null && pView.mLBM != null) {
					if (pView.mLBM.mShow) {
                    	pView.mLBM.getBoundingRect(pView, pGrpx, pBuf[10], pView.mAngle, pView.mRev, lbBound);
                    	if (!lbBound.isEmpty()) Rect.union(pRet, pRet, lbBound);
                	}
            	}
            	if (mLBR != null && pView.mLBR != null) {
					if (pView.mLBR.mShow) {
                    	pView.mLBR.getBoundingRect(pView, pGrpx, pBuf[13], pView.mAngle, pView.mRev, lbBound);
                    	if (!lbBound.isEmpty()) Rect.union(pRet, pRet, lbBound);
                	}
            	}
            	if (mLBB != null && pView.mLBB != null) {
					if (pView.mLBB.mShow) {
                    	pView.mLBB.getBoundingRect(pView, pGrpx, pBuf[11], pView.mAngle, pView.mRev, lbBound);
                    	if (!lbBound.isEmpty()) Rect.union(pRet, pRet, lbBound);
                	}
            	}
        	} // reversed
        	else {
            	if (mLBT != null && pView.mLBT != null) {
					if (pView.mLBT.mShow) {
                    	pView.mLBT.getBoundingRect(pView, pGrpx, pBuf[11], pView.mAngle, pView.mRev, lbBound);
                    	if (!lbBound.isEmpty()) Rect.union(pRet, pRet, lbBound);
                	}
            	}
            	if (mLBL != null && pView.mLBL != null) {
					if (pView.mLBL.mShow) {
                    	pView.mLBL.getBoundingRect(pView, pGrpx, pBuf[13], pView.mAngle, pView.mRev, lbBound);
                    	if (!lbBound.isEmpty()) Rect.union(pRet, pRet, lbBound);
                	}
            	}
            	if (mLBM != null && pView.mLBM != null) {
					if (pView.mLBM.mShow) {
                    	pView.mLBM.getBoundingRect(pView, pGrpx, pBuf[10], pView.mAngle, pView.mRev, lbBound);
                    	if (!lbBound.isEmpty()) Rect.union(pRet, pRet, lbBound);
                	}
            	}
            	if (mLBR != null && pView.mLBR != null) {
					if (pView.mLBR.mShow) {
                    	pView.mLBR.getBoundingRect(pView, pGrpx, pBuf[12], pView.mAngle, pView.mRev, lbBound);
                    	if (!lbBound.isEmpty()) Rect.union(pRet, pRet, lbBound);
                	}
            	}
            	if (mLBB != null && pView.mLBB != null) {
					if (pView.mLBB.mShow) {
                    	pView.mLBB.getBoundingRect(pView, pGrpx, pBuf[9], pView.mAngle, pView.mRev, lbBound);
                    	if (!lbBound.isEmpty()) Rect.union(pRet, pRet, lbBound);
                	}
            	}
        	} // rev - else
    	} // labels
    	// Passes true to getMaxLineWidth, whereas makePoints and draw pass false, and inflates the
    	// rectangle by that width in both directions.
    	float rLineWidth = pView.getWorldSymbolSize() * pView.mLineWidthScale * pView.getMaxLineWidth(true);
    	pRet.inflate(rLineWidth, rLineWidth);
        if (pRet.width <= 0 && pRet.height <= 0) return false;
        return true;
	}

	/**
	 * Quick preview of the outline only: it strokes the same outline as draw with an XOR pen at
	 * 0.8 times the maximum line width, with no fills, patterns, dashes or labels.
	 */
	public void simpleDraw(IWarSymView piView, Grpx pGrpx, Point[] pt, double mpw, GDI.Color xorColor)
	{
		if (piView == null || pGrpx == null || pt == null || pt.length != 2) {
			return;
		}
		CwsSymViewArrowF pView = null;
		try {
			pView = (CwsSymViewArrowF)piView;
		} catch (ClassCastException e)
		{ return; }
       	float ss = pView.getWorldSymbolSize();
       	float lws = ss * pView.mLineWidthScale;
    	float lw = lws * pView.getMaxLineWidth(false);
    	this.makePoints(pView, pt);
    	// stroke
    	Point[] pBuf = pView.mBufPts.getBuffer();
       	Pen pen = new GDI.Pen(new GDI.Color(0, 0, 0, 0), 0.8f*lw);
       	pen.setXOR(xorColor);
       	pen.apply(pGrpx);
       	if (mHT) {
           	Point[] ptTri = new Point[4];
           	ptTri[0] = pBuf[0]; ptTri[1] = pBuf[1]; ptTri[2] = pBuf[8]; ptTri[3] = pBuf[0];
           	pGrpx.drawPolyline(ptTri);
           	Point[] pBuf6 = new Point[6];
           	for (int inxBuf = 0; inxBuf < 6; inxBuf++) {
           		pBuf6[inxBuf] = pBuf[2+inxBuf];
           	}
           	pGrpx.drawPolyline(pBuf6);
       	}
       	else {
           	Point[] pBuf9 = new Point[9];
           	for (int inxBuf = 0; inxBuf < 9; inxBuf++) {
           		pBuf9[inxBuf] = pBuf[inxBuf];
           	}
           	pGrpx.drawPolyline(pBuf9);
       	}
	}

	/**
	 * Routes a label by its name. For the five label slots, a reload onto a filled slot copies
	 * into the held object and returns false; otherwise the passed object itself is stored and the
	 * method returns true. Each slot then gets a top, middle or bottom centre attachment, centred
	 * alignment and clipping turned off. HT and TT set the shape flags from the label text; they
	 * and any other name return false without storing the label.
	 */
	public boolean addLabel(CwsLabel pLabel, boolean bReload)
	{
		boolean bRet = false;
		if (Safe.equals(pLabel.mName, "LBT")) {
	        if (bReload && mLBT != null) {
	        	mLBT.copy(pLabel); bRet = false;
	        }
	        else {
	        	mLBT = pLabel; bRet = true;
	        }
	        mLBT.replaceDefaults(WarSym.LabelAttach.TopCenter, GDI.TextAlign.Center, GDI.TextAlign.Center);
	        mLBT.mClip = false;
		}
		else if (Safe.equals(pLabel.mName, "LBL")) {
	        if (bReload && mLBL != null) {
	        	mLBL.copy(pLabel); bRet = false;
	        }
	        else {
	        	mLBL = pLabel; bRet = true;
	        }
	        mLBL.replaceDefaults(WarSym.LabelAttach.MiddleCenter, GDI.TextAlign.Center, GDI.TextAlign.Center);
	        mLBL.mClip = false;
		}
		else if (Safe.equals(pLabel.mName, "LBM")) {
	        if (bReload && mLBM != null) {
	        	mLBM.copy(pLabel); bRet = false;
	        }
	        else {
	        	mLBM = pLabel; bRet = true;
	        }
	        mLBM.replaceDefaults(WarSym.LabelAttach.MiddleCenter, GDI.TextAlign.Center, GDI.TextAlign.Center);
	        mLBM.mClip = false;
		}
		else if (Safe.equals(pLabel.mName, "LBR")) {
	        if (bReload && mLBR != null) {
	        	mLBR.copy(pLabel); bRet = false;
	        }
	        else {
	        	mLBR = pLabel; bRet = true;
	        }
	        mLBR.replaceDefaults(WarSym.LabelAttach.MiddleCenter, GDI.TextAlign.Center, GDI.TextAlign.Center);
	        mLBR.mClip = false;
		}
		else if (Safe.equals(pLabel.mName, "LBB")) {
	        if (bReload && mLBB != null) {
	        	mLBB.copy(pLabel); bRet = false;
	        }
	        else {
	        	mLBB = pLabel; bRet = true;
	        }
	        mLBB.replaceDefaults(WarSym.LabelAttach.BottomCenter, GDI.TextAlign.Center, GDI.TextAlign.Center);
	        mLBB.mClip = false;
		}
		else if (Safe.equals(pLabel.mName, "HT")) {
			// Only "1" or a case-insensitive "true" sets the flag; any other text clears it.
			if (Safe.equals(pLabel.mText, "1") || Safe.compareToIgnoreCase(pLabel.mText, "true") == 0) {
				mHT = true;
			}
			else
				mHT = false;
		}
		else if (Safe.equals(pLabel.mName, "TT")) {
			if (Safe.equals(pLabel.mText, "1") || Safe.compareToIgnoreCase(pLabel.mText, "true") == 0) {
				mTT = true;
			}
			else
				mTT = false;
		}
		return bRet;
	}

	/**
	 * Returns a hit from hitTestPoints on the anchor points directly. Otherwise it rejects test
	 * points outside the bounding rectangle, which includes labels and line width, and then tests
	 * the outline polylines. Any outline hit is reported as Face with control index 0.
	 */
	public HitStatus hitTest(IWarSymView piView, Grpx pGrpx, int nFlags, Point testDP, Point[] pPointsDP,
					  boolean bSelected, boolean bSingle, int devGravity, double mpw, HitResult pRes)
	{
    	if (pPointsDP == null || pPointsDP.length != 2) {
    		return HitStatus.None;
    	}
		CwsSymViewArrowF pView = null;
		try {
			pView = (CwsSymViewArrowF)piView;
		}
		catch (ClassCastException e)
		{
			e.printStackTrace();
			return HitStatus.None;
		}
    	HitStatus eRet = HitStatus.None;
    	eRet = this.hitTestPoints(pView, nFlags, testDP, pPointsDP, devGravity, pRes);
    	if (eRet != HitStatus.None) return eRet;
    	Rect bound = new Rect();
    	boolean res = this.getBoundingRect(piView, pGrpx, pPointsDP, mpw, bound);
    	if (!res) return HitStatus.None;
    	if (!bound.contains(testDP)) return HitStatus.None;
		// detail
    	this.makePoints(pView, pPointsDP);
    	Point[] pBuf = pView.mBufPts.getBuffer();
    	// With HT the triangle is tested first, and body points 2-6 are tested only if the
    	// triangle misses.
    	if (mHT) {
        	PointF[] pPts4 = PointF.alloc(4);
        	pPts4[0].copy(pBuf[0]); pPts4[1].copy(pBuf[1]); pPts4[2].copy(pBuf[8]); pPts4[3].copy(pBuf[0]);
        	eRet = this.hitTestPolyline(pView, pGrpx, nFlags, testDP, pPts4,
									bSelected, bSingle, true, true, false, devGravity, pRes);
        	if (eRet == HitStatus.None) {
        		PointF[] pPts5 = PointF.alloc(5);
        		pPts5[0].copy(pBuf[2]); pPts5[1].copy(pBuf[3]); pPts5[2].copy(pBuf[4]);
        		pPts5[3].copy(pBuf[5]); pPts5[4].copy(pBuf[6]);
            	eRet = this.hitTestPolyline(pView, pGrpx, nFlags, testDP, pPts5,
										bSelected, bSingle, true, true, false, devGravity, pRes);
        	}
    	}
    	else {
        	// Single outline: all nine points, including the repeated tip, are tested as one
        	// polyline.
        	PointF[] pPts9 = PointF.alloc(9);
        	pPts9[0].copy(pBuf[0]); pPts9[1].copy(pBuf[1]); pPts9[2].copy(pBuf[2]);
        	pPts9[3].copy(pBuf[3]); pPts9[4].copy(pBuf[4]); pPts9[5].copy(pBuf[5]);
        	pPts9[6].copy(pBuf[6]); pPts9[7].copy(pBuf[7]); pPts9[8].copy(pBuf[8]);
        	eRet = this.hitTestPolyline(pView, pGrpx, nFlags, testDP, pPts9,
									bSelected, bSingle, true, true, false, devGravity, pRes);
    	}
    	if (eRet != HitStatus.None)
    	{
    		pRes.mCtrlInx = 0;
    		pRes.mStatus = HitStatus.Face;
    		eRet = HitStatus.Face;
    	}
    	return eRet;
	}
}
