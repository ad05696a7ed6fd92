/*
 * Draws a three-anchor graphic: two lines meet at the vertex pt[0] and reach out to pt[1] and
 * pt[2], with optional arrow caps at the far ends, a filled strip beside the first line, and up to
 * five labels. addLabel stores the labels by name and builds the caps that draw later puts on the
 * pens. draw builds a path from the label outlines, sets it as the clip, draws each shape's
 * pattern line, solid lines and strip, then clears the clip and draws the labels. drawLabels,
 * makeLabelRegionPath and getBoundingRect place the labels with the same rules and write attach
 * and alignment into the shared label views, so a change to one must be copied to the others.
 * Every overriding routine returns early when the view is not a CwsSymViewFireDirectionA or the
 * anchor count is not three.
 */
package jalsavia.warsym.symbol;

import jalsavia.framework.common.CustomLineCap;
import jalsavia.framework.common.CustomLineCap.Type;
import jalsavia.framework.common.GDI;
import jalsavia.framework.common.GDI.TextAlign;
import jalsavia.framework.common.Geometry;
import jalsavia.framework.common.Geometry.Rect;
import jalsavia.framework.common.JALSAVIA;
import jalsavia.framework.common.JALSAVIA.HitResult;
import jalsavia.framework.common.JALSAVIA.HitStatus;
import jalsavia.framework.common.Safe;
import jalsavia.framework.util.CGeometricUtil;
import jalsavia.framework.util.CMathUtil;
import jalsavia.warsym.common.CwsLabel;
import jalsavia.warsym.common.CwsLabelView;
import jalsavia.warsym.common.CwsModifier;
import jalsavia.warsym.common.CwsSymImplTG;
import jalsavia.warsym.common.CwsSymImplTGshape;
import jalsavia.warsym.common.CwsSymImplTGshapeView;
import jalsavia.warsym.common.CwsUtil;
import jalsavia.warsym.common.WarSym;
import jalsavia.warsym.common.WarSym.LabelAttach;
import jalsavia.warsym.inf.IWarSymView;

//----------------------------------------------------------------------------------------------
// 발사지시선 - A - 1.2.2.3.1.1.1.2.1
//			Fire Direction - A, Aiming Point Information With Intended Effect (Conditional Fires/Effects)
//----------------------------------------------------------------------------------------------
public class CwsSymImplFireDirectionA extends CwsSymImplTG {
	/**
	 * Each label stays null until addLabel receives one with the matching name, and every drawing,
	 * region and bounds routine skips a null label.
	 */
	CwsLabel mLBC;	// Azimuth Angle, Target Reference Point
	CwsLabel mLBL;	// Deflection Left, Target Reference Point
	CwsLabel mLLL;	// Unique Designation, Target Reference Point
	CwsLabel mLBR;	// Deflection Right, Target Reference Point
	CwsLabel mLLR;	// Elevation, Target Reference Point
	
	/**
	 * Filled from the ATL and ATR label text in addLabel; getBoundingRect grows the box by the
	 * larger of length and width of each info whose type is not None.
	 */
	CustomLineCap.Info	mATL = new CustomLineCap.Info();	// Arrow Type Left
	CustomLineCap.Info	mATR = new CustomLineCap.Info();	// Arrow Type Right
	/**
	 * Built from mATL and mATR in addLabel; mCapL goes on the start of the first segment (pt[1])
	 * and mCapR on the end of the second (pt[2]).
	 */
	private CustomLineCap mCapL = null;	// Left End Cap Object
	private CustomLineCap mCapR = null;	// Right End Cap Object
	
	/**
	 * Upper bound, in degrees, of the first attach sector; angles below it, or at 340 and above,
	 * attach MiddleRight.
	 */
	private static final float ANG_GAP = 20f;

	public CwsSymImplFireDirectionA() {
		super();
		
		// pt[0] is the shared vertex, and pt[1] and pt[2] are the far ends of the two lines.
		mAnchorCount = 3;
		mSymTypeName = "FireDirectionA";
		mLBC = null;
		mLBL = null;
		mLLL = null;
		mLBR = null;
		mLLR = null;
		mCapL = null;
		mCapR = null;
		
		enableFixedModifierStates(mExMod);
	}
	
	/**
	 * Replaces the modifier's filters: the symbol-type filter is emptied and the code filter ends
	 * up holding exactly these two patterns, dropping any added earlier.
	 */
	void enableFixedModifierStates(CwsModifier pMod) {
		pMod.mFilterSymType.setSize(0);
		pMod.mFilterSymCode.clear();
		pMod.mFilterSymCode.add("S*G*U**********");
		pMod.mFilterSymCode.add("S*F************");
	}
	
	/**
	 * Places the two line labels at the midpoints of their lines and the end labels on pt[1] and
	 * pt[2], attached by the direction from the vertex. The centre label sits off the vertex along
	 * the bisector; draw calls this method last, after clearing the clip.
	 */
	void drawLabels(CwsSymViewFireDirectionA pView, GDI.Grpx pGrpx, Geometry.Point pt[]) {
		GDI.Color labelColor = getLabelColor(pView.mColorset, pView.mDrawMode, 0, null);
		// A missing or zero-valued label colour suppresses every label; makeLabelRegionPath and
		// getBoundingRect use the same test, so the clip and bounds match what is drawn.
		if(labelColor == null || labelColor.getValue() == 0) return;
		Geometry.Point	cp = new Geometry.Point();
		float	ss = pView.getWorldSymbolSize();
		GDI.Pen		lbPen = new GDI.Pen(labelColor, ss*pView.mLineWidthScale*pView.getMaxLineWidth(false));
		GDI.Color	bgColor = new GDI.Color(pView.mColorset.getContextTextBgColor(pView.mDrawMode));
		GDI.Brush.Solid	lbBrush = new GDI.Brush.Solid(pView.mColorset.getContextTextColor(pView.mDrawMode));
		
		if(mLLL != null && pView.mLLL != null && pView.mLLL.mShow) {
			// Adding 0.5 before the int cast rounds the midpoint; x values 10 and 15 give 12.5 +
			// 0.5 = 13.
			cp.x = (int) ((pt[0].x + pt[1].x)*0.5f + 0.5f);
			cp.y = (int) ((pt[0].y + pt[1].y)*0.5f + 0.5f);
			pView.mLLL.drawLabel(pView, pGrpx, lbPen, lbBrush, bgColor, cp, 0.0, false);
		}
		
		if(mLLR != null && pView.mLLR != null && pView.mLLR.mShow) {
			cp.x = (int) ((pt[0].x + pt[2].x)*0.5f + 0.5f);
			cp.y = (int) ((pt[0].y + pt[2].y)*0.5f + 0.5f);
			pView.mLLR.drawLabel(pView, pGrpx, lbPen, lbBrush, bgColor, cp, 0.0, false);
		}
		
		float	ang;
		float	angL;
		// Direction from the vertex to pt[1], in degrees as adjustLabelAttach expects; it is
		// computed even when LBL is hidden because the centre label needs it.
		angL = (float) CGeometricUtil.angle(pt[0].x, pt[0].y, pt[1].x, pt[1].y, false, null);
		if(mLBL != null && pView.mLBL != null && pView.mLBL.mShow) {
			// Alignment and attach are written into the shared label view on every call,
			// overwriting any value set elsewhere.
			pView.mLBL.mTextAlignH = TextAlign.Near;
			adjustLabelAttach(pView.mLBL, angL);
			pView.mLBL.drawLabel(pView, pGrpx, lbPen, lbBrush, bgColor, pt[1], 0.0, false);
		}
		
		float	angR;
		angR = (float) CGeometricUtil.angle(pt[0].x, pt[0].y, pt[2].x, pt[2].y, false, null);
		if(mLBR != null && pView.mLBR != null && pView.mLBR.mShow) {
			pView.mLBR.mTextAlignH = TextAlign.Near;
			adjustLabelAttach(pView.mLBR, angR);
			pView.mLBR.drawLabel(pView, pGrpx, lbPen, lbBrush, bgColor, pt[2], 0.0, false);
		}
		
		if(mLBC == null || pView.mLBC == null) return;
		
		// center label goes on the bisector of the two lines, on the side away from the opening
		ang = 0.5f*(angL + angR);
		// Example: with angL 30 and angR 90, ang is 60 and angD is 60, so ang becomes 240, facing
		// away from the opening. With angL 10 and angR 350, ang is 180 and angD is 340, so ang
		// stays 180. With angL 300 and angR 340, ang is 320 plus 180, which is 500, and the loop
		// reduces it to 140.
		float	angD = Math.abs(angL - angR);
		if(angD < 180f) ang += 180f;
		while(ang > 360f) ang -= 360f;
		pView.mLBC.mTextAlignH = TextAlign.Center;
		// Lines pointing exactly opposite give no preferred side, so the label is centred on its
		// anchor instead.
		if(angD == 180f) {
			pView.mLBC.mAttach = LabelAttach.MiddleCenter;
		}
		else {
			adjustLabelAttach(pView.mLBC, ang);
		}
		
		Geometry.Point	ptA = new Geometry.Point();
		// The offset from the vertex is 0.6 of the label's symbol size, converted from on-screen
		// millimetres to world units.
		float	rOffL = CGeometricUtil.onScreenMilimeterToWorld(pView.mLBC.mMilSymbolSize)*0.6f;
		ptA.x = (int) (pt[0].x + rOffL*(float)CMathUtil.cos(ang) + 0.5f);
		ptA.y = (int) (pt[0].y + rOffL*(float)CMathUtil.sin(ang) + 0.5f);
		pView.mLBC.drawLabel(pView, pGrpx, lbPen, lbBrush, bgColor, ptA, 0.0, false);
	}
	
	/**
	 * Follows drawLabels step for step but adds each label outline to pRgnPath instead of drawing
	 * it; draw passes the path to setClip before drawing lines.
	 */
	void makeLabelRegionPath(CwsSymViewFireDirectionA pView, GDI.Grpx pGrpx, Geometry.Point pt[], GDI.Path pRgnPath) {
		GDI.Color labelColor = getLabelColor(pView.mColorset, pView.mDrawMode, 0, null);
		if(labelColor == null || labelColor.getValue() == 0) return;
		Geometry.Point	cp = new Geometry.Point();
		pView.getWorldSymbolSize();
		
		if(mLLL != null && pView.mLLL != null && pView.mLLL.mShow) {
			cp.x = (int) ((pt[0].x + pt[1].x)*0.5f + 0.5f);
			cp.y = (int) ((pt[0].y + pt[1].y)*0.5f + 0.5f);
			pView.mLLL.makeLabelRegionPath(pView, pGrpx, pRgnPath, cp, 0.0, false);
		}
		
		if(mLLR != null && pView.mLLR != null && pView.mLLR.mShow) {
			cp.x = (int) ((pt[0].x + pt[2].x)*0.5f + 0.5f);
			cp.y = (int) ((pt[0].y + pt[2].y)*0.5f + 0.5f);
			pView.mLLR.makeLabelRegionPath(pView, pGrpx, pRgnPath, cp, 0.0, false);
		}
		
		float	ang;
		float	angL;
		angL = (float) CGeometricUtil.angle(pt[0].x, pt[0].y, pt[1].x, pt[1].y, false, null);
		if(mLBL != null && pView.mLBL != null && pView.mLBL.mShow) {
			pView.mLBL.mTextAlignH = TextAlign.Near;
			adjustLabelAttach(pView.mLBL, angL);
			pView.mLBL.makeLabelRegionPath(pView, pGrpx, pRgnPath, pt[1], 0.0, false);
		}
		
		float	angR;
		angR = (float) CGeometricUtil.angle(pt[0].x, pt[0].y, pt[2].x, pt[2].y, false, null);
		if(mLBR != null && pView.mLBR != null && pView.mLBR.mShow) {
			pView.mLBR.mTextAlignH = TextAlign.Near;
			adjustLabelAttach(pView.mLBR, angR);
			pView.mLBR.makeLabelRegionPath(pView, pGrpx, pRgnPath, pt[2], 0.0, false);
		}
		
		if(mLBC == null || pView.mLBC == null) return;
		
		ang = 0.5f*(angL + angR);
		float	angD = Math.abs(angL - angR);
		if(angD < 180f) ang += 180f;
		while(ang > 360f) ang -= 360f;
		pView.mLBC.mTextAlignH = TextAlign.Center;
		if(angD == 180f) {
			pView.mLBC.mAttach = LabelAttach.MiddleCenter;
		}
		else {
			adjustLabelAttach(pView.mLBC, ang);
		}
		
		Geometry.Point	ptA = new Geometry.Point();
		float	rOffL = CGeometricUtil.onScreenMilimeterToWorld(pView.mLBC.mMilSymbolSize)*0.6f;
		ptA.x = (int) (pt[0].x + rOffL*(float)CMathUtil.cos(ang) + 0.5f);
		ptA.y = (int) (pt[0].y + rOffL*(float)CMathUtil.sin(ang) + 0.5);
		pView.mLBC.makeLabelRegionPath(pView, pGrpx, pRgnPath, ptA, 0.0, false);
	}

	/**
	 * Maps a direction in degrees to one of eight attach sectors, for example 45 to BottomRight,
	 * 100 to BottomCenter and 265 to TopCenter. getBoundingRect repeats this table inline, so the
	 * two must change together.
	 */
	void adjustLabelAttach(CwsLabelView pLabelView, double angle) {
		if(angle < ANG_GAP) pLabelView.mAttach = LabelAttach.MiddleRight;
		else if(angle < 70) pLabelView.mAttach = LabelAttach.BottomRight;
		else if(angle < 110) pLabelView.mAttach = LabelAttach.BottomCenter;
		else if(angle < 160) pLabelView.mAttach = LabelAttach.BottomLeft;
		else if(angle < 200) pLabelView.mAttach = LabelAttach.MiddleLeft;
		else if(angle < 250) pLabelView.mAttach = LabelAttach.TopLeft;
		else if(angle < 290) pLabelView.mAttach = LabelAttach.TopCenter;
		else if(angle < 340) pLabelView.mAttach = LabelAttach.TopRight;
		else pLabelView.mAttach = LabelAttach.MiddleRight;
	}

	/**
	 * Drops all labels and caps and replaces both arrow infos with fresh objects, so draw puts no
	 * custom caps on the pens until addLabel supplies new arrow types.
	 */
	@Override
	public void resetContents() {
		this.mLBC = null;
		this.mLBL = null;
		this.mLLL = null;
		this.mLBR = null;
		this.mLLR = null;
		this.mATL = new CustomLineCap.Info();
		this.mATR = new CustomLineCap.Info();
		this.mCapL = null;
		this.mCapR = null;
	}

	/**
	 * The pattern-line and solid-line passes run under the label-region clip; the labels are drawn
	 * after the clip is removed.
	 */
	@Override
	public void draw(IWarSymView piView, GDI.Grpx pGrpx, Geometry.Point pt[], double mpw) {
		// Draws nothing on null arguments, an anchor count other than three, or a view of another
		// class.
		if(piView == null || pGrpx == null || pt == null || pt.length != 3) return;
		CwsSymViewFireDirectionA pView;
		try {
			pView = (CwsSymViewFireDirectionA)piView;
		} catch(ClassCastException e) { return; }
		
		int		inxSH;
		int		countSH;
		CwsSymImplTGshape		pSH;
		int		countSV;
		CwsSymImplTGshapeView	pSV;
		
		countSH = mShapes.size();
		// Shape i is paired with shape view i below, so drawing needs at least one shape and an
		// equal number of shape views.
		if(countSH <= 0) return;
		countSV = pView.mShViews.size();
		if(countSH != countSV) return;
		
		float	ss = pView.getWorldSymbolSize();
		float	lws = ss*pView.mLineWidthScale;
		
		// The first segment runs from pt[1] to the vertex and the second from the vertex to pt[2],
		// so the start cap lands on pt[1] and the end cap on pt[2].
		Geometry.Point[]	pBuf1 = new Geometry.Point[2];
		pBuf1[0] = pt[1];
		pBuf1[1] = pt[0];
		Geometry.Point[]	pBuf2 = new Geometry.Point[2];
		pBuf2[0] = pt[0];
		pBuf2[1] = pt[2];
		
		// Strip thickness is twice the widest line width in world units.
		float lwd = 2f*lws*pView.getMaxLineWidth(false);
		float	len = (float) CGeometricUtil.length(pt[0].x, pt[0].y, pt[1].x, pt[1].y);
		// ptEx is a quadrilateral along the first line from 10% to 90% of its length, shifted
		// sideways by lwd along (-s, c). With the vertex at (0,0), pt[1] at (100,0) and lwd 4, it
		// is (10,0), (90,0), (90,4), (10,4).
		float	ang = (float) CGeometricUtil.angle(pt[0].x, pt[0].y, pt[1].x, pt[1].y, false, null);
		float	c = (float) CMathUtil.cos(ang);
		float	s = (float) CMathUtil.sin(ang);
		float	dx = len*c;
		float	dy = len*s;
		Geometry.Point[]	ptEx = Geometry.Point.alloc(4);
		ptEx[0].x = (int) (pt[0].x + 0.1f*dx + 0.5f);
		ptEx[0].y = (int) (pt[0].y + 0.1f*dy + 0.5f);
		ptEx[1].x = (int) (pt[0].x + 0.9f*dx + 0.5f);
		ptEx[1].y = (int) (pt[0].y + 0.9f*dy + 0.5f);
		ptEx[2].x = (int) (ptEx[1].x - s*lwd + 0.5f);
		ptEx[2].y = (int) (ptEx[1].y + c*lwd + 0.5f);
		ptEx[3].x = (int) (ptEx[0].x - s*lwd + 0.5f);
		ptEx[3].y = (int) (ptEx[0].y + c*lwd + 0.5f);
		
		GDI.Color.Return	clrRet = new GDI.Color.Return();
		GDI.Pen		pPenL = new GDI.Pen();
		GDI.Pen		pPenR = new GDI.Pen();
		GDI.Brush.Solid	pBr = new GDI.Brush.Solid();
		float	lw;
		float	dw;
		float	pilws;
		WarSym.StateCode	eState = pView.getStatus();
		// Default dash array, overwritten by getStateDashPattern whenever the symbol is
		// Anticipated.
		float[]	rStateDash = { 3f, 3f };
		GDI.Pen		ptnPen = new GDI.Pen();
		GDI.Brush.Solid	ptnBrush = new GDI.Brush.Solid();
		GDI.Path			phRgn;
		
		// Label outlines are collected before any line is drawn, and the result becomes the clip
		// for the whole shape loop.
		phRgn = new GDI.Path();
		makeLabelRegionPath(pView, pGrpx, pt, phRgn);
		pGrpx.setClip(phRgn, true);

		for(inxSH = 0; inxSH < countSH; inxSH++) {
			pSH = mShapes.get(inxSH);
			// Shapes with mUse false are skipped, but inxSH still advances, so the shape-to-view
			// pairing stays aligned.
			if(pSH.mUse == false) continue;
			pSV = pView.mShViews.get(inxSH);
			
			// The optional pattern icon is drawn along both segments before the solid pass, dashed
			// only when the state is Anticipated.
			if(pSH.mLinePtnIcon != null) {
				if(pSH.getLinePatternColor(pView.mColorset, pView.mDrawMode, clrRet)) {
					lw = lws*pSV.mLinePtnWidth;
					pilws = lws*pSV.mLineWidth;
					ptnPen.setLineColor(clrRet.value);
					ptnBrush.setColor(clrRet.value);
					if(eState == WarSym.StateCode.Anticipated) {
						dw = CwsUtil.getValidDashLineWidth(pGrpx, lw);
						CwsUtil.getStateDashPattern(dw, rStateDash);
						pView.mPatternLine.draw(pGrpx, lw, pilws, ptnPen, ptnBrush, pSH.mLinePtnIcon, pBuf1, false, rStateDash);
						pView.mPatternLine.draw(pGrpx, lw, pilws, ptnPen, ptnBrush, pSH.mLinePtnIcon, pBuf2, false, rStateDash);
					}
					else {
						pView.mPatternLine.draw(pGrpx, lw, pilws, ptnPen, ptnBrush, pSH.mLinePtnIcon, pBuf1, false, null);
						pView.mPatternLine.draw(pGrpx, lw, pilws, ptnPen, ptnBrush, pSH.mLinePtnIcon, pBuf2, false, null);
					}
				}
			}
			
			// Fresh pens are made for each shape, so dash and cap settings from one shape do not
			// carry over to the next.
			if(pSH.getLineColor(pView.mColorset, pView.mDrawMode, clrRet)) {
				lw = lws*pSV.mLineWidth;
				pPenL = new GDI.Pen();
				pPenR = new GDI.Pen();
				pPenL.setLineColor(clrRet.value);
				pPenR.setLineColor(clrRet.value);
				pBr.setColor(clrRet.value);
				pPenL.setLineWidth(lw);
				pPenR.setLineWidth(lw);
				
				// A shape's own dash pattern takes precedence over the Anticipated dash; either
				// way the pen width is replaced by the width that getValidDashLineWidth returns.
				if(pSV.mDash.size() > 0) {
					dw = CwsUtil.getValidDashLineWidth(pGrpx, lw);
					pSV.recalcDashPattern(pGrpx, dw, pSH);
					pPenL.setDashOffset(pSV.mDashOffset);
					pPenR.setDashOffset(pSV.mDashOffset);
					pPenL.setDashPattern(pSV.mDash.getBuffer());
					pPenR.setDashPattern(pSV.mDash.getBuffer());
					pPenL.setLineWidth(dw);
					pPenR.setLineWidth(dw);
				}
				else if(eState == WarSym.StateCode.Anticipated) {
					dw = CwsUtil.getValidDashLineWidth(pGrpx, lw);
					CwsUtil.getStateDashPattern(dw, rStateDash);
					pPenL.setDashPattern(rStateDash);
					pPenR.setDashPattern(rStateDash);
					pPenL.setLineWidth(dw);
					pPenR.setLineWidth(dw);
				}
				
				// Separate pens put the left cap only on the start of the first segment and the
				// right cap only on the end of the second.
				pPenL.setCustomStartCap(mCapL);
				pPenR.setCustomEndCap(mCapR);
				pPenL.apply(pGrpx);
				pGrpx.drawLine(pBuf1[0].x, pBuf1[0].y, pBuf1[1].x, pBuf1[1].y);
				pPenR.apply(pGrpx);
				pGrpx.drawLine(pBuf2[0].x, pBuf2[0].y, pBuf2[1].x, pBuf2[1].y);
				pBr.apply(pGrpx);
				// The strip is filled with the same colour as the lines for each shape that has a
				// line colour.
				pGrpx.fillPolygon(ptEx);
			}
		}
		
		// Labels are drawn after the clip is cleared, on top of the lines.
		pGrpx.setClip(null, false);
		drawLabels(pView, pGrpx, pt);
	}

	/**
	 * Always succeeds and binds the new view to this implementation; every other method casts its
	 * view to this type.
	 */
	@Override
	public boolean createSymbolView(IWarSymView.Return ppNewObj) {
		CwsSymViewFireDirectionA pView = new CwsSymViewFireDirectionA(this);
		IWarSymView	pNewObj = (IWarSymView)pView;

		ppNewObj.value = pNewObj;
		return true;
	}

	/**
	 * Starts from the box around the three anchors, grows it for arrow caps, merges in each
	 * visible label's box using the same placement as drawLabels, then grows it by the widest line
	 * width.
	 */
	@Override
	public boolean getBoundingRect(IWarSymView piView, GDI.Grpx pGrpx, Geometry.Point pPoints[], double mpw, Geometry.Rect pRet) {
		// pRet is zeroed first, so an early false return leaves an empty rectangle.
		pRet.x = pRet.y = pRet.width = pRet.height = 0;
		if(pPoints == null) return false;
		if(pPoints.length != 3) return false;
		CwsSymViewFireDirectionA pView;
		try {
			pView = (CwsSymViewFireDirectionA)piView;
		} catch(ClassCastException e) { return false; }
		
		int		l, r, t, b;
		int		inx;
		
		l = r = pPoints[0].x;
		t = b = pPoints[0].y;
		for(inx = 0; inx < 3; inx++) {
			if(pPoints[inx].x < l) l = pPoints[inx].x;
			if(pPoints[inx].x > r) r = pPoints[inx].x;
			if(pPoints[inx].y < t) t = pPoints[inx].y;
			if(pPoints[inx].y > b) b = pPoints[inx].y;
		}
		pRet.x = l;
		pRet.y = t;
		pRet.width = r - pRet.x;
		pRet.height = b - pRet.y;
		
		float inf = 0f;
		if(mATL.mType != Type.None) {
			inf = Math.max(mATL.mLength, mATL.mWidth);
		}
		if(mATR.mType != Type.None) {
			inf = Math.max(inf, Math.max(mATR.mLength, mATR.mWidth));
		}
		// The factor 1.414, about √2, allows for a cap turned at any angle; a cap of length 6 and
		// width 4 grows the box by 6 × 1.414 = 8.484.
		inf = inf * 1.414f;
		pRet.inflate(inf, inf);
		
		Rect	lbBound;
		GDI.Color labelColor = getLabelColor(pView.mColorset, pView.mDrawMode, 0, null);
		if(labelColor != null && labelColor.getValue() != 0) {
			lbBound = new Rect();
			Geometry.Point	cp = new Geometry.Point();
			pView.getWorldSymbolSize();
			
			if(mLLL != null && pView.mLLL != null && pView.mLLL.mShow) {
				cp.x = (int) ((pPoints[0].x + pPoints[1].x)*0.5f + 0.5f);
				cp.y = (int) ((pPoints[0].y + pPoints[1].y)*0.5f + 0.5f);
				pView.mLLL.getBoundingRect(pView, pGrpx, cp, 0.0, false, lbBound);
				if(!lbBound.isEmpty()) Rect.union(pRet, pRet, lbBound);
			}
			
			if(mLLR != null && pView.mLLR != null && pView.mLLR.mShow) {
				cp.x = (int) ((pPoints[0].x + pPoints[2].x)*0.5f + 0.5f);
				cp.y = (int) ((pPoints[0].y + pPoints[2].y)*0.5f + 0.5f);
				pView.mLLR.getBoundingRect(pView, pGrpx, cp, 0.0, false, lbBound);
				if(!lbBound.isEmpty()) Rect.union(pRet, pRet, lbBound);
			}
			
			float	ang;
			float	angL;
			angL = (float) CGeometricUtil.angle(pPoints[0].x, pPoints[0].y, pPoints[1].x, pPoints[1].y, false, null);
			if(mLBL != null && pView.mLBL != null && pView.mLBL.mShow) {
				pView.mLBL.mTextAlignH = TextAlign.Near;
				// Same sectors as adjustLabelAttach, written inline.
				if(angL < ANG_GAP) pView.mLBL.mAttach = LabelAttach.MiddleRight;
				else if(angL < 70) pView.mLBL.mAttach = LabelAttach.BottomRight;
				else if(angL < 110) pView.mLBL.mAttach = LabelAttach.BottomCenter;
				else if(angL < 160) pView.mLBL.mAttach = LabelAttach.BottomLeft;
				else if(angL < 200) pView.mLBL.mAttach = LabelAttach.MiddleLeft;
				else if(angL < 250) pView.mLBL.mAttach = LabelAttach.TopLeft;
				else if(angL < 290) pView.mLBL.mAttach = LabelAttach.TopCenter;
				else if(angL < 340) pView.mLBL.mAttach = LabelAttach.TopRight;
				else pView.mLBL.mAttach = LabelAttach.MiddleRight;
				pView.mLBL.getBoundingRect(pView, pGrpx, pPoints[1], 0.0, false, lbBound);
				if(!lbBound.isEmpty()) Rect.union(pRet, pRet, lbBound);
			}
			
			float	angR;
			angR = (float) CGeometricUtil.angle(pPoints[0].x, pPoints[0].y, pPoints[2].x, pPoints[2].y, false, null);
			if(mLBR != null && pView.mLBR != null && pView.mLBR.mShow) {
				pView.mLBR.mTextAlignH = TextAlign.Near;
				if(angR < ANG_GAP) pView.mLBR.mAttach = LabelAttach.MiddleRight;
				else if(angR < 70) pView.mLBR.mAttach = LabelAttach.BottomRight;
				else if(angR < 110) pView.mLBR.mAttach = LabelAttach.BottomCenter;
				else if(angR < 160) pView.mLBR.mAttach = LabelAttach.BottomLeft;
				else if(angR < 200) pView.mLBR.mAttach = LabelAttach.MiddleLeft;
				else if(angR < 250) pView.mLBR.mAttach = LabelAttach.TopLeft;
				else if(angR < 290) pView.mLBR.mAttach = LabelAttach.TopCenter;
				else if(angR < 340) pView.mLBR.mAttach = LabelAttach.TopRight;
				else pView.mLBR.mAttach = LabelAttach.MiddleRight;
				pView.mLBR.getBoundingRect(pView, pGrpx, pPoints[2], 0.0, false, lbBound);
				if(!lbBound.isEmpty()) Rect.union(pRet, pRet, lbBound);
			}
			
			if(mLBC != null && pView.mLBC != null) {
				// Same bisector rule as drawLabels, including the opposite-lines case.
				ang = 0.5f*(angL + angR);
				float	angD = Math.abs(angL - angR);
				if(angD < 180f) ang += 180f;
				while(ang > 360f) ang -= 360f;
				pView.mLBC.mTextAlignH = TextAlign.Center;
				if(angD == 180f) {
					pView.mLBC.mAttach = LabelAttach.MiddleCenter;
				}
				else if(ang < ANG_GAP) pView.mLBC.mAttach = LabelAttach.MiddleRight;
				else if(ang < 70) pView.mLBC.mAttach = LabelAttach.BottomRight;
				else if(ang < 110) pView.mLBC.mAttach = LabelAttach.BottomCenter;
				else if(ang < 160) pView.mLBC.mAttach = LabelAttach.BottomLeft;
				else if(ang < 200) pView.mLBC.mAttach = LabelAttach.MiddleLeft;
				else if(ang < 250) pView.mLBC.mAttach = LabelAttach.TopLeft;
				else if(ang < 290) pView.mLBC.mAttach = LabelAttach.TopCenter;
				else if(ang < 340) pView.mLBC.mAttach = LabelAttach.TopRight;
				else pView.mLBC.mAttach = LabelAttach.MiddleRight;
				
				Geometry.Point	ptA = new Geometry.Point();
				float	rOffL = CGeometricUtil.onScreenMilimeterToWorld(pView.mLBC.mMilSymbolSize)*0.6f;
				ptA.x = (int) (pPoints[0].x + rOffL*(float)CMathUtil.cos(ang) + 0.5f);
				ptA.y = (int) (pPoints[0].y + rOffL*(float)CMathUtil.sin(ang) + 0.5f);
				pView.mLBC.getBoundingRect(pView, pGrpx, ptA, 0.0, false, lbBound);
				if(!lbBound.isEmpty()) Rect.union(pRet, pRet, lbBound);
			}
		}
		
		// The final growth by the line width in world units keeps thick strokes inside the box.
		float rLineWidth = pView.getWorldSymbolSize()*pView.mLineWidthScale*pView.getMaxLineWidth(true);
		pRet.inflate(rLineWidth, rLineWidth);
		
		// False is returned only when width and height are both zero or less after all growth.
		if(pRet.width <= 0 && pRet.height <= 0)
			return false;
		else
			return true;
	}

	/**
	 * Quick preview: a single polyline pt[1] to pt[0] to pt[2] with an XOR pen at 0.8 of the
	 * widest line width, without caps, strip, labels, patterns or dashes.
	 */
	@Override
	public void simpleDraw(IWarSymView piView, GDI.Grpx pGrpx, Geometry.Point[] pt, double mpw, GDI.Color xorColor) {
		if(piView == null || pGrpx == null || pt == null) return;
		if(pt.length != 3) return;
		CwsSymViewFireDirectionA	pView;
		try {
			pView = (CwsSymViewFireDirectionA)piView;
		} catch(ClassCastException e) {
			return;
		}
		
		float	ss = pView.getWorldSymbolSize();
		float	lws = ss*pView.mLineWidthScale;
		float	lw = lws*pView.getMaxLineWidth(false);
		
		Geometry.Point[]	pBuf = new Geometry.Point[3];
		pBuf[0] = pt[1];
		pBuf[1] = pt[0];
		pBuf[2] = pt[2];
		
		GDI.Pen 	pen = new GDI.Pen(new GDI.Color(0xFF, 0, 0, 0), 0.8f*lw);
		pen.setXOR(xorColor);
		pen.apply(pGrpx);
		pGrpx.drawPolyline(pBuf);
	}

	/**
	 * Routes a label by name: the five text labels are stored, while ATL and ATR only configure
	 * caps. It returns true only when a new label object is stored; a reload onto an existing
	 * label copies into it and returns false, and unknown names are ignored.
	 */
	@Override
	public boolean addLabel(CwsLabel pLabel, boolean bReload) {
		boolean	bRet;
		if(Safe.equals(pLabel.mName, "LBC")) {	// Bearing, Target Reference Point
			if(bReload && mLBC != null) {
				mLBC.copy(pLabel);
				bRet = false;
			}
			else {
				mLBC = pLabel;
				bRet = true;
			}
			// replaceDefaults runs after both storing and copying, so reloaded labels get the same
			// defaults as new ones.
			mLBC.replaceDefaults(LabelAttach.BottomCenter, TextAlign.Near, TextAlign.Near);
			mLBC.mClip = false;
		}
		else if(Safe.equals(pLabel.mName, "LBL")) {	// Deflection Left, Target Reference Point
			if(bReload && mLBL != null) {
				mLBL.copy(pLabel);
				bRet = false;
			}
			else {
				mLBL = pLabel;
				bRet = true;
			}
			mLBL.replaceDefaults(LabelAttach.TopCenter, TextAlign.Near, TextAlign.Near);
			mLBL.mClip = false;
		}
		else if(Safe.equals(pLabel.mName, "LLL")) {	// Unique Designation, Target Reference Point
			if(bReload && mLLL != null) {
				mLLL.copy(pLabel);
				bRet = false;
			}
			else {
				mLLL = pLabel;
				bRet = true;
			}
			mLLL.replaceDefaults(LabelAttach.MiddleCenter, TextAlign.Center, TextAlign.Center);
			// The two midpoint labels, LLL and LLR, are the only ones with mClip set true.
			mLLL.mClip = true;
		}
		else if(Safe.equals(pLabel.mName, "LBR")) {	// Deflection Right, Target Reference Point
			if(bReload && mLBR != null) {
				mLBR.copy(pLabel);
				bRet = false;
			}
			else {
				mLBR = pLabel;
				bRet = true;
			}
			mLBR.replaceDefaults(LabelAttach.TopCenter, TextAlign.Near, TextAlign.Near);
			mLBR.mClip = false;
		}
		else if(Safe.equals(pLabel.mName, "LLR")) {	// Elevation, Target Reference Point
			if(bReload && mLLR != null) {
				mLLR.copy(pLabel);
				bRet = false;
			}
			else {
				mLLR = pLabel;
				bRet = true;
			}
			mLLR.replaceDefaults(LabelAttach.MiddleCenter, TextAlign.Center, TextAlign.Center);
			mLLR.mClip = true;
		}
		else if(Safe.equals(pLabel.mName, "ATL")) {	// Arrow Type Left
			// The label text sets the cap type; type None sets the cap to null, so draw passes
			// null for that end.
			CwsUtil.safeLineCapType(pLabel.mText, mATL);
			if(mATL.mType != Type.None) {
				mCapL = new CustomLineCap(mATL);
			}
			else {
				mCapL = null;
			}
			// Cap labels are consumed rather than stored, so they return false.
			bRet = false;
		}
		else if(Safe.equals(pLabel.mName, "ATR")) {	// Arrow Type Right
			CwsUtil.safeLineCapType(pLabel.mText, mATR);
			if(mATR.mType != Type.None) {
				mCapR = new CustomLineCap(mATR);
			}
			else {
				mCapR = null;
			}
			bRet = false;
		}
		else {
			bRet = false;
		}
		
		return bRet;
	}
	
	/**
	 * The strip that draw fills takes the line colour, so no separate fill colour is offered.
	 */
	@Override
	public boolean hasFillColor() {
		return false;
	}
	
	/**
	 * Tests the anchor handles first, then rejects points outside the bounding box, then tests the
	 * polyline pt[1] to pt[0] to pt[2]. A point inside a label box but away from the lines returns
	 * None.
	 */
	@Override
	public HitStatus hitTest(IWarSymView piView, GDI.Grpx pGrpx, int nFlags, Geometry.Point testDP, Geometry.Point[] pPointsDP, boolean bSelected, boolean bSingle, int devGravity, double mpw, HitResult pRes) {
		if(pPointsDP == null || pPointsDP.length != 3) return HitStatus.None;
		CwsSymViewFireDirectionA	pView;
		try {
			pView = (CwsSymViewFireDirectionA)piView;
		} catch(ClassCastException e) { e.printStackTrace(); return HitStatus.None; }
		
		HitStatus eRet = hitTestPoints(pView, nFlags, testDP, pPointsDP, devGravity, pRes);
		if(eRet != HitStatus.None) return eRet;
		
		Geometry.Rect	bound = new Geometry.Rect();
		boolean res = getBoundingRect(piView, pGrpx, pPointsDP, mpw, bound);
		if(res == false) return HitStatus.None;
		if(!bound.contains(testDP)) return HitStatus.None;

		Geometry.PointF[]	pBuf = Geometry.PointF.alloc(3);
		pBuf[0].copy(pPointsDP[1]);
		pBuf[1].copy(pPointsDP[0]);
		pBuf[2].copy(pPointsDP[2]);
		eRet = hitTestPolyline(pView, pGrpx, nFlags, testDP, pBuf, bSelected, bSingle, true, false, false, devGravity, pRes);
		// Any polyline hit is reported as Line, and the same status is stored in pRes.
		if(eRet != HitStatus.None) { pRes.mStatus = HitStatus.Line; return HitStatus.Line; }
		return HitStatus.None;
	}

}
