/*
 * Renders a circle graphic around a single anchor point, with its radius taken from the "AM"
 * modifier and up to thirteen named text labels placed at its center and at eight points on its
 * edge. makePoints is the shared first step: it turns the modifier into a radius on the view and
 * fills the view's point buffer. draw, getBoundingRect, simpleDraw and hitTest each call it before
 * reading mRadius or that buffer. draw fills the circle once per used shape, clips to the label
 * regions while stroking outlines and pattern lines, and then draws the labels. Label definitions
 * live on this class and are registered by name through addLabel, while radius, buffers and
 * per-label visibility live on the CwsSymViewCircleA passed in.
 */
package jalsavia.warsym.symbol;

import jalsavia.framework.common.BasicReturn.TypeString;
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
import jalsavia.warsym.common.CwsModifier;
import jalsavia.warsym.common.CwsSymImplTG;
import jalsavia.warsym.common.CwsSymImplTGshape;
import jalsavia.warsym.common.CwsSymImplTGshapeView;
import jalsavia.warsym.common.CwsUtil;
import jalsavia.warsym.common.WarSym.LabelAttach;
import jalsavia.warsym.common.WarSym.LabelPositionOnLine;
import jalsavia.warsym.common.WarSym.StateCode;
import jalsavia.warsym.inf.IWarSymView;

/**
 * A label is drawn only when both its slot here and the matching slot on the view are set and the
 * view's copy is shown.
 */
public class CwsSymImplCircleA extends CwsSymImplTG {
        
	/**
	 * Label slots filled by addLabel and cleared by resetContents; the VT*, VB*, VL* and VR* pairs
	 * are drawn at the edge points at 270, 90, 180 and 0 degrees, and VCC at the center.
	 */
	public CwsLabel mVTO = null;
	public CwsLabel mVTE = null;
	public CwsLabel mVBO = null;
	public CwsLabel mVBE = null;
	public CwsLabel mVLO = null;
	public CwsLabel mVLE = null;
	public CwsLabel mVRO = null;
	public CwsLabel mVRE = null;
	public CwsLabel mVCC = null;
	
	/**
	 * Single labels on the diagonal edge points: VRB at 45, VLB at 135, VLT at 225 and VRT at 315
	 * degrees.
	 */
	public CwsLabel mVLT = null;
	public CwsLabel mVLB = null;
	public CwsLabel mVRT = null;
	public CwsLabel mVRB = null;
	
	/**
	 * Size of the view's point buffer: index 0 is the center and indexes 1 to 8 are edge points at
	 * 0, 45, ..., 315 degrees.
	 */
	final private static int BUF_COUNT = 9;
	
	public CwsSymImplCircleA()
	{
		// One anchor point; draw, simpleDraw and hitTest return early unless exactly one point is
		// passed.
		mAnchorCount = 1;
		mSymTypeName = "CircleA";
		
		// Turns on the "AM" modifier state, whose value makePoints later parses as the radius.
		enableFixedModifierStates( mExMod );
	}
	
	void enableFixedModifierStates(CwsModifier pMod) { pMod.enableState("AM", true); }
	

	/**
	 * Fills the view's nine-point buffer and sets pView.mRadius to the "AM" value divided by mpw.
	 * Every buffer point first becomes a copy of the anchor, so when the radius ends up 0 all nine
	 * points sit on the center, and drawLabels then uses them as label anchors there. Example: AM
	 * "500" and mpw 10 give R 50, so point 1 is center+(50, 0) and point 2 is center+(35.36,
	 * 35.36).
	 */
	public void makePoints(CwsSymViewCircleA pView, double mpw, Point[] pt)
	{
		// Any other point count leaves the buffer and mRadius as the previous call set them.
		if (pt == null || pt.length != 1) return;
		
		// The buffer belongs to the view, so the points stay available to the label methods called
		// after this one.
		Point[] pBuf = pView.mBufPts.setSize(BUF_COUNT);
		
		for(int inxBuf = 0; inxBuf < BUF_COUNT; ++inxBuf) {
			pBuf[inxBuf].copy( pt[0] );
		}
			
		TypeString am = new TypeString();
		// Read from the view's modifier set, so each view can carry its own radius.
		boolean res = pView.mModifier.getModifierValue("AM", am);
		// A missing or empty value means no circle; the buffer still holds nine copies of the
		// center.
		if (!res || Safe.isEmpty(am.value)) {
			pView.mRadius = 0.0f;
			return;
		}
		
		double R = 0.0;
		try {
			R = Double.parseDouble(am.value);
			// E.g. 500 / 10 = 50.
			R /= mpw;
		} catch(NumberFormatException e) {
			e.printStackTrace();
			// An unparsable value is treated like a missing one: radius 0 and every point left on
			// the center.
			R = 0.0;
		}
		pView.mRadius = (float) R;
		double ang = 0.0;
		int inxBuf;
		
		// 0-th point is the center point; the others lie on the circle every 45 degrees.
		inxBuf = 1;
		// Angles are in degrees, stepping 45; index 3 at 90 degrees anchors the VB* labels and
		// index 7 at 270 degrees the VT* labels.
		while(inxBuf < BUF_COUNT) {
			pBuf[inxBuf].x += (float) (R *  CMathUtil.cos(ang));
			pBuf[inxBuf].y  += (float) (R *  CMathUtil.sin(ang));
			
			++inxBuf;
			ang += 45.0;
		}
	}
	
	/**
	 * Draws every shown label at the buffer points from the last makePoints call, so it must
	 * follow makePoints for the same view. Nothing is drawn when the label color is null or has
	 * value 0. rGap, symbol size times line width scale times the widest line width, is used as
	 * the pen width and passed to the trio helpers.
	 */
	void drawLabels(CwsSymViewCircleA pView, Grpx pGrpx) {
		Color labelColor = getLabelColor(pView.mColorset, pView.mDrawMode, 0, null);
		if (labelColor == null || labelColor.getValue() == 0) return;
		
		final float ss = pView.getWorldSymbolSize();
		final float rGap = ss * pView.mLineWidthScale * pView.getMaxLineWidth(false);
		
		Color bgColor = new Color(pView.mColorset.getContextTextBgColor(pView.mDrawMode));
		Pen lbPen = new Pen(labelColor, rGap);
		Brush.Solid lbBrush = new Brush.Solid(pView.mColorset.getContextTextColor(pView.mDrawMode));
		final Point[] pBuf = pView.mBufPts.getBuffer();

		//+ VCC
		if (mVCC != null && pView.mVCC != null && pView.mVCC.mShow) {
			pView.mVCC.drawLabel(pView, pGrpx, lbPen, lbBrush, bgColor, pBuf[0], 0.0, false);
		}
		// + VRB
		if (mVRB != null && pView.mVRB != null && pView.mVRB.mShow) {
			// The diagonal labels are drawn one by one at points 2, 4, 6 and 8; the side pairs
			// below go through the trio helpers with null in the unused slot.
			pView.mVRB.drawLabel(pView, pGrpx, lbPen, lbBrush, bgColor, pBuf[2], 0.0, false);
		}
		// + VLB
		if (mVLB != null && pView.mVLB != null && pView.mVLB.mShow) {
			pView.mVLB.drawLabel(pView, pGrpx, lbPen, lbBrush, bgColor, pBuf[4], 0.0, false);
		}
		// + VLT
		if (mVLT != null && pView.mVLT != null && pView.mVLT.mShow) {
			pView.mVLT.drawLabel(pView, pGrpx, lbPen, lbBrush, bgColor, pBuf[6], 0.0, false);
		}
		// + VRT
		if (mVRT != null && pView.mVRT != null && pView.mVRT.mShow) {
			pView.mVRT.drawLabel(pView, pGrpx, lbPen, lbBrush, bgColor, pBuf[8], 0.0, false);
		}
		
		// + VTE, VTO
		drawLabelTrioV(pView, pGrpx, lbPen, lbBrush, bgColor,
				LabelPositionOnLine.OnLine, pBuf[7], 0.0, rGap,
				pView.mVTE, pView.mVTO, null,
				false, 0.0f, true, true, true);
		// + VBO, VBE
		drawLabelTrioV(pView, pGrpx, lbPen, lbBrush, bgColor,
				LabelPositionOnLine.OnLine, pBuf[3], 0.0, rGap,
				null, pView.mVBO, pView.mVBE,
				false, 0.0f, true, true, true);
		// + VRO, VRE
		drawLabelTrioH(pView, pGrpx, lbPen, lbBrush, bgColor,
				LabelPositionOnLine.OnLine, pBuf[1], 0.0, rGap,
				null, pView.mVRO, pView.mVRE,
				false, true, true, true);
		// + VLE, VLO
		drawLabelTrioH(pView, pGrpx, lbPen, lbBrush, bgColor,
				LabelPositionOnLine.OnLine, pBuf[5], 0.0, rGap,
				pView.mVLE, pView.mVLO, null,
				false, true, true, true);
		
	}
	
	/**
	 * Adds to pRgnPath the area of each shown label, using the same color test, anchor points and
	 * trio arguments as drawLabels; placement changes must be kept in step here, in drawLabels and
	 * in getBoundingRect.
	 */
	void makeLabelRegionPath(CwsSymViewCircleA pView, Grpx pGrpx, Path pRgnPath) {
		Color labelColor = getLabelColor(pView.mColorset, pView.mDrawMode, 0, null);
		if (labelColor == null || labelColor.getValue() == 0) return;
		
		final float ss = pView.getWorldSymbolSize();
		final float rGap = ss * pView.mLineWidthScale * pView.getMaxLineWidth(false);
		
		final Point[] pBuf = pView.mBufPts.getBuffer();

		//+ VCC
		if (mVCC != null && pView.mVCC != null && pView.mVCC.mShow) {
			pView.mVCC.makeLabelRegionPath(pView, pGrpx, pRgnPath, pBuf[0], 0.0, false);
		}
		// + VRB
		if (mVRB != null && pView.mVRB != null && pView.mVRB.mShow) {
			pView.mVRB.makeLabelRegionPath(pView, pGrpx, pRgnPath, pBuf[2], 0.0, false);
		}
		// + VLB
		if (mVLB != null && pView.mVLB != null && pView.mVLB.mShow) {
			pView.mVLB.makeLabelRegionPath(pView, pGrpx, pRgnPath, pBuf[4], 0.0, false);
		}
		// + VLT
		if (mVLT != null && pView.mVLT != null && pView.mVLT.mShow) {
			pView.mVLT.makeLabelRegionPath(pView, pGrpx, pRgnPath, pBuf[6], 0.0, false);
		}
		// + VRT
		if (mVRT != null && pView.mVRT != null && pView.mVRT.mShow) {
			pView.mVRT.makeLabelRegionPath(pView, pGrpx, pRgnPath, pBuf[8], 0.0, false);
		}
		
		// + VTE, VTO
		makeLabelTrioRegionPathV(pView, pGrpx, pRgnPath,
				LabelPositionOnLine.OnLine, pBuf[7], 0.0, rGap,
				pView.mVTE, pView.mVTO, null,
				false, 0.0f, true, true, true);
		// + VBO, VBE
		makeLabelTrioRegionPathV(pView, pGrpx, pRgnPath,
				LabelPositionOnLine.OnLine, pBuf[3], 0.0, rGap,
				null, pView.mVBO, pView.mVBE,
				false, 0.0f, true, true, true);
		// + VRO, VRE
		makeLabelTrioRegionPathH(pView, pGrpx, pRgnPath,
				LabelPositionOnLine.OnLine, pBuf[1], 0.0, rGap,
				null, pView.mVRO, pView.mVRE,
				false, true, true, true);
		// + VLE, VLO
		makeLabelTrioRegionPathH(pView, pGrpx, pRgnPath,
				LabelPositionOnLine.OnLine, pBuf[5], 0.0, rGap,
				pView.mVLE, pView.mVLO, null,
				false, true, true, true);
		
	}
	/**
	 * Drops all thirteen label references, so later addLabel calls store the passed objects
	 * instead of copying into old ones.
	 */
	@Override
	public void resetContents() {
		mVTO = null;
		mVTE = null;
		mVBO = null;
		mVBE = null;
		mVLO = null;
		mVLE = null;
		mVRO = null;
		mVRE = null;
		mVCC = null;

		mVLT = null;
		mVLB = null;
		mVRT = null;
		mVRB = null;
	}
	
	/**
	 * Nothing is drawn, labels included, if the view is not a CwsSymViewCircleA, there are no
	 * shapes, or the shape count differs from the view's shape-view count, since both lists are
	 * indexed together. When the radius is 0 the circle is skipped but labels are still drawn, all
	 * at the anchor.
	 */
	@Override
	public void draw(IWarSymView piView, Grpx pGrpx, Point[] pt, double mpw) {
		if (piView == null || pGrpx == null || pt == null || pt.length != 1) return;
		
		CwsSymViewCircleA pView = null;
		try {
			pView = (CwsSymViewCircleA) piView;
		}
		catch(ClassCastException e) {
			return;
		}
		
		final int countSH = mShapes.size();
		final int countSV = pView.mShViews.size();
		if (countSH <= 0) return;
		if (countSH != countSV) return;
		
		final float ss = pView.getWorldSymbolSize();
		// Each shape view's own width factor multiplies this below.
		final float lws = ss * pView.mLineWidthScale;
		
		// Must run before the circle and labels, as it sets mRadius and the label anchor buffer.
		makePoints(pView, mpw, pt);
		if (pView.mRadius > 0.0f) {
			Rect rcCircle = new Rect();
			// Bounding square of the circle, rounded by adding 0.5 before the int cast: center x
			// 100.3 and radius 50 give x 50 and width 100.
			rcCircle.x = (int) (pt[0].x - pView.mRadius + 0.5f);
			rcCircle.y = (int) (pt[0].y - pView.mRadius + 0.5f);
			rcCircle.width = rcCircle.height = (int) (pView.mRadius * 2.0f + 0.5f);
			
			Path phCircle = new Path();
			phCircle.addEllipse(rcCircle, false);
			// Flattening turns the ellipse into line segments, so getPathPoints yields a polyline
			// for the pattern line drawer.
			phCircle.flatten(null, 8.0);
			phCircle.getPathPoints(pView.mBufCircle);
			final Point[] pBufCircle = pView.mBufCircle.getBuffer();
					
			// Fill
			Color.Return clrRet = new Color.Return();
			// Fill pass in list order: a solid color first, then any pattern bitmap on top; unused
			// shapes are skipped.
			int inxSH;
			for(inxSH = 0; inxSH < countSH; ++inxSH) {
				
				CwsSymImplTGshape pSH = mShapes.get(inxSH);
				if (!pSH.mUse) continue;
				
				CwsSymImplTGshapeView pSV = pView.mShViews.get(inxSH);
				
				if (pSH.getFillColor(pView.mColorset, pView.mDrawMode, clrRet)) {
					Brush.Solid br = new Brush.Solid(clrRet.value);
					br.apply(pGrpx);
					pGrpx.fillPath(phCircle);
				}
				if (pSH.mFillPtnBmp != null) {
					if (pSH.getFillPatternColor(pView.mColorset, pView.mDrawMode, clrRet)) {
						CwsUtil.drawPatternFill(pGrpx, pSH.mFillPtnBmp, clrRet.value, phCircle);
					}
				}
				
			}
			// Set Clip Region
			Path phRgn = new Path();
			// Set only for the outline pass, so fills are not clipped by label areas while
			// outlines and pattern lines are.
			makeLabelRegionPath(pView, pGrpx, phRgn);
			pGrpx.setClip(phRgn, true);
			
			// --------------------------------------------------------
			// draw shape outlines including pattern lines
			// --------------------------------------------------------
			StateCode eState = pView.getStatus();
			// getStateDashPattern overwrites this shared array from the dash width each time it is
			// used.
			float[] rStateDash = new float[]{3,3};
			
			Pen ptnPen = new Pen();
			Brush.Solid ptnBrush = new Brush.Solid();
			
			for(inxSH = 0; inxSH < countSH; ++inxSH) {
				CwsSymImplTGshape pSH = mShapes.get(inxSH);
				if (!pSH.mUse) continue;
				
				CwsSymImplTGshapeView pSV = pView.mShViews.get(inxSH);
				
				// Pattern Line
				if (pSH.mLinePtnIcon != null) {
					if (pSH.getLinePatternColor(pView.mColorset, pView.mDrawMode, clrRet)) {
						// Pattern width and inner line width both scale lws by this shape view's
						// factors.
						float lw = lws * pSV.mLinePtnWidth;
						float pilws = lws * pSV.mLineWidth;
						ptnPen.setLineColor(clrRet.value);
						ptnBrush.setColor(clrRet.value);
						// In the Anticipated state the pattern line is dashed with the state
						// pattern; otherwise it is passed no dash.
						if (eState == StateCode.Anticipated) {
							float dw = CwsUtil.getValidDashLineWidth(pGrpx, lw);
							CwsUtil.getStateDashPattern(dw, rStateDash);
							pView.mPatternLine.draw(pGrpx, lw, pilws, ptnPen, ptnBrush, pSH.mLinePtnIcon, pBufCircle, false, rStateDash);
						}
						else {
							pView.mPatternLine.draw(pGrpx, lw, pilws, ptnPen, ptnBrush, pSH.mLinePtnIcon, pBufCircle, false, null);
						}
					}
				}
				// Outline
				if (pSH.getLineColor(pView.mColorset, pView.mDrawMode, clrRet)) {
					float lw = lws * pSV.mLineWidth;
					Pen pen = new Pen(clrRet.value, lw);
					// A shape view's own dash takes precedence; the state dash is used only when
					// it has none and the state is Anticipated. In both dashed cases the pen width
					// becomes the width from getValidDashLineWidth.
					if (pSV.mDash.size() > 0) {
						float dw = CwsUtil.getValidDashLineWidth(pGrpx, lw);
						// Recomputed for the current dash width before the offset and pattern are
						// read from pSV.
						pSV.recalcDashPattern(pGrpx, dw, pSH);
						pen.setDashOffset(pSV.mDashOffset);
						pen.setDashPattern( pSV.mDash.getBuffer() );
						pen.setLineWidth(dw);
					}
					else {
						if (eState == StateCode.Anticipated) {
							float dw = CwsUtil.getValidDashLineWidth(pGrpx, lw);
							CwsUtil.getStateDashPattern(dw, rStateDash);
							pen.setDashPattern(rStateDash);
							pen.setLineWidth(dw);
						}
					}
					pen.apply(pGrpx);
					pGrpx.drawPath(phCircle);
				}
			}
			
			// restore clip
			pGrpx.setClip(null, false);
		}
		
		// Called outside the radius check, so labels show even without a circle.
		drawLabels(pView, pGrpx);

		return;
	}

	@Override
	public boolean createSymbolView(IWarSymView.Return ppNewObj) {
		// Each new view is tied to this implementation; the method always reports success.
		CwsSymViewCircleA pView = new CwsSymViewCircleA( this );
		IWarSymView pNewObj = pView;
		ppNewObj.value = pNewObj;
		return true;
	}
	
	/**
	 * Takes the circle's square, grows it by each shown label's bounds and then by the widest line
	 * width. pRet is zeroed first, so it stays empty on the early false returns: no points, a view
	 * of another type, or a radius of 0 or less.
	 */
	@Override
	public boolean getBoundingRect(IWarSymView piView, Grpx pGrpx, Point[] pPoints, double mpw, Rect pRet) {
		pRet.x = 0;
		pRet.y = 0;
		pRet.width = 0;
		pRet.height = 0;
		
		if (pPoints == null || pPoints.length < 1 ) return false;
		
		CwsSymViewCircleA pView = null;
		try {
			pView = (CwsSymViewCircleA) piView;
		}
		catch(ClassCastException e) {
			return false;
		}
		
		
		makePoints(pView, mpw, pPoints);
		if (pView.mRadius <= 0.0f) return false;
		pRet.x = (int) (pPoints[0].x - pView.mRadius + 0.5f);
		pRet.y = (int) (pPoints[0].y - pView.mRadius + 0.5f);
		pRet.width = pRet.height = (int) (pView.mRadius * 2.0f + 0.5f);
		
		// Labels count only under the same color test drawLabels uses.
		Color labelColor = getLabelColor(pView.mColorset, pView.mDrawMode, 0, null);
		if (labelColor != null && labelColor.getValue() != 0) {
			// Reused for every label; each result is unioned into pRet only when it is not empty.
			Rect lbBound = new Rect();
			final float ss = pView.getWorldSymbolSize();
			final float rGap = ss * pView.mLineWidthScale * pView.getMaxLineWidth(false);
			
			final Point[] pBuf = pView.mBufPts.getBuffer();

			//+ VCC
			if (mVCC != null && pView.mVCC != null && pView.mVCC.mShow) {
				pView.mVCC.getBoundingRect(pView, pGrpx, pBuf[0], 0.0, false, lbBound);
				if (!lbBound.isEmpty()) {
					Rect.union(pRet, pRet, lbBound);
				}
			}
			// + VRB
			if (mVRB != null && pView.mVRB != null && pView.mVRB.mShow) {
				pView.mVRB.getBoundingRect(pView, pGrpx, pBuf[2], 0.0, false, lbBound);
				if (!lbBound.isEmpty()) {
					Rect.union(pRet, pRet, lbBound);
				}
			}
			// + VLB
			if (mVLB != null && pView.mVLB != null && pView.mVLB.mShow) {
				pView.mVLB.getBoundingRect(pView, pGrpx, pBuf[4], 0.0, false, lbBound);
				if (!lbBound.isEmpty()) {
					Rect.union(pRet, pRet, lbBound);
				}
			}
			// + VLT
			if (mVLT != null && pView.mVLT != null && pView.mVLT.mShow) {
				pView.mVLT.getBoundingRect(pView, pGrpx, pBuf[6], 0.0, false, lbBound);
				if (!lbBound.isEmpty()) {
					Rect.union(pRet, pRet, lbBound);
				}
			}
			// + VRT
			if (mVRT != null && pView.mVRT != null && pView.mVRT.mShow) {
				pView.mVRT.getBoundingRect(pView, pGrpx, pBuf[8], 0.0, false, lbBound);
				if (!lbBound.isEmpty()) {
					Rect.union(pRet, pRet, lbBound);
				}
			}
			
			// + VTE, VTO
			getLabelTrioBoundingRectV(pView, pGrpx, LabelPositionOnLine.OnLine, pBuf[7], lbBound,
					0.0, rGap,
					pView.mVTE, pView.mVTO, null,
					false, 0.0f, true, true, true);
			if (!lbBound.isEmpty()) {
				Rect.union(pRet, pRet, lbBound);
			}
			// + VBO, VBE
			getLabelTrioBoundingRectV(pView, pGrpx, LabelPositionOnLine.OnLine, pBuf[3], lbBound,
					0.0, rGap,
					null, pView.mVBO, pView.mVBE,
					false, 0.0f, true, true, true);
			if (!lbBound.isEmpty()) {
				Rect.union(pRet, pRet, lbBound);
			}
			// + VRO, VRE
			getLabelTrioBoundingRectH(pView, pGrpx, LabelPositionOnLine.OnLine, pBuf[1], lbBound,
					0.0, rGap,
					null, pView.mVRO, pView.mVRE,
					false, true, true, true);
			if (!lbBound.isEmpty()) {
				Rect.union(pRet, pRet, lbBound);
			}
			// + VLE, VLO
			getLabelTrioBoundingRectH(pView, pGrpx, LabelPositionOnLine.OnLine, pBuf[5], lbBound,
					0.0, rGap,
					pView.mVLE, pView.mVLO, null,
					false, true, true, true);
			if (!lbBound.isEmpty()) {
				Rect.union(pRet, pRet, lbBound);
			}
			
		}
		
		
		// Grown by the line width so stroked outlines stay inside the returned rectangle.
		final float rLineWidth = pView.getWorldSymbolSize() * pView.mLineWidthScale * pView.getMaxLineWidth(true);
		pRet.inflate(rLineWidth, rLineWidth);
		
		// Fails only when both width and height are 0 or less.
		if (pRet.width <= 0 && pRet.height <= 0) return false;
		return true;
	}

	/**
	 * Draws a quick outline of the circle with an XOR pen at 0.8 times the widest line width, with
	 * no fill, patterns or labels. It returns without drawing for a view of another type, a point
	 * count other than one, or a radius of 0.
	 */
	@Override
	public void simpleDraw(IWarSymView piView, Grpx pGrpx, Point[] pt,
			double mpw, Color xorColor) {
		
		if (piView == null || pGrpx == null || pt == null || pt.length != 1) return;
		
		CwsSymViewCircleA pView = null;
		try {
			pView = (CwsSymViewCircleA) piView;
		}
		catch(ClassCastException e) {
			return;
		}
		
		final float ss = pView.getWorldSymbolSize();
		final float lws = ss * pView.mLineWidthScale;
		final float lw = lws * pView.getMaxLineWidth(false);
		
		makePoints(pView, mpw, pt);
		if (pView.mRadius <= 0.0f) return;
		
		Pen pen = new Pen(new Color(0,0,0,0), lw * 0.8f);
		pen.setXOR(xorColor);
		pen.apply(pGrpx);
		Rect rcCircle = new Rect();
		rcCircle.x = (int) (pt[0].x - pView.mRadius + 0.5f);
		rcCircle.y = (int) (pt[0].y - pView.mRadius + 0.5f);
		rcCircle.width = (int) (pView.mRadius * 2.0f + 0.5f);
		rcCircle.height = (int) (pView.mRadius * 2.0f + 0.5f);
		pGrpx.drawEllipse(rcCircle);

	}

	/**
	 * Stores a label into the slot matching its name and sets its default attachment and text
	 * alignment. With bReload and a filled slot, the contents are copied into the existing object
	 * and false is returned; otherwise the passed object itself is stored and true is returned.
	 * Other names return false and store nothing. pLabel must be non-null, as its name is read
	 * first.
	 */
	@Override
	public boolean addLabel(CwsLabel pLabel, boolean bReload) {
		boolean bRet = false;
		
		if (Safe.equals(pLabel.mName , "VTO")) {
			if (bReload && mVTO != null) {
				mVTO.copy(pLabel);
				bRet = false;
			}
			else {
				mVTO = pLabel;
				bRet = true;
			}
			mVTO.replaceDefaults(LabelAttach.MiddleCenter, TextAlign.Center, TextAlign.Center);
			// mClip is true for VTO, VBO, VLO and VRO only; the other labels here get false.
			mVTO.mClip = true;
		}
		else if (Safe.equals(pLabel.mName , "VTE")) {
			if (bReload && mVTE != null) {
				mVTE.copy(pLabel);
				bRet = false;
			}
			else {
				mVTE = pLabel;
				bRet = true;
			}
			mVTE.replaceDefaults(LabelAttach.TopCenter, TextAlign.Center, TextAlign.Center);
			mVTE.mClip = false;
		}
		else if (Safe.equals(pLabel.mName , "VBO")) {
			if (bReload && mVBO != null) {
				mVBO.copy(pLabel);
				bRet = false;
			}
			else {
				mVBO = pLabel;
				bRet = true;
			}
			mVBO.replaceDefaults(LabelAttach.MiddleCenter, TextAlign.Center, TextAlign.Center);
			mVBO.mClip = true;
		}
		else if (Safe.equals(pLabel.mName , "VBE")) {
			if (bReload && mVBE != null) {
				mVBE.copy(pLabel);
				bRet = false;
			}
			else {
				mVBE = pLabel;
				bRet = true;
			}
			mVBE.replaceDefaults(LabelAttach.BottomCenter, TextAlign.Center, TextAlign.Center);
			mVBE.mClip = false;
		}
		else if (Safe.equals(pLabel.mName , "VLO")) {
			if (bReload && mVLO != null) {
				mVLO.copy(pLabel);
				bRet = false;
			}
			else {
				mVLO = pLabel;
				bRet = true;
			}
			mVLO.replaceDefaults(LabelAttach.MiddleCenter, TextAlign.Center, TextAlign.Center);
			mVLO.mClip = true;
		}
		else if (Safe.equals(pLabel.mName , "VLE")) {
			if (bReload && mVLE != null) {
				mVLE.copy(pLabel);
				bRet = false;
			}
			else {
				mVLE = pLabel;
				bRet = true;
			}
			// VLE with Far and VRE with Near are the only labels here not centered horizontally.
			mVLE.replaceDefaults(LabelAttach.MiddleLeft, TextAlign.Far, TextAlign.Center);
			mVLE.mClip = false;
		}
		else if (Safe.equals(pLabel.mName , "VRO")) {
			if (bReload && mVRO != null) {
				mVRO.copy(pLabel);
				bRet = false;
			}
			else {
				mVRO = pLabel;
				bRet = true;
			}
			mVRO.replaceDefaults(LabelAttach.MiddleCenter, TextAlign.Center, TextAlign.Center);
			mVRO.mClip = true;
		}
		else if (Safe.equals(pLabel.mName , "VRE")) {
			if (bReload && mVRE != null) {
				mVRE.copy(pLabel);
				bRet = false;
			}
			else {
				mVRE = pLabel;
				bRet = true;
			}
			mVRE.replaceDefaults(LabelAttach.MiddleRight, TextAlign.Near, TextAlign.Center);
			mVRE.mClip = false;
		}
		else if (Safe.equals(pLabel.mName , "VCC")) {
			if (bReload && mVCC != null) {
				mVCC.copy(pLabel);
				bRet = false;
			}
			else {
				mVCC = pLabel;
				bRet = true;
			}
			mVCC.replaceDefaults(LabelAttach.MiddleCenter, TextAlign.Center, TextAlign.Center);
			mVCC.mClip = false;
		}
		
		else if (Safe.equals(pLabel.mName , "VLT")) {
			if (bReload && mVLT != null) {
				mVLT.copy(pLabel);
				bRet = false;
			}
			else {
				mVLT = pLabel;
				bRet = true;
			}
			mVLT.replaceDefaults(LabelAttach.TopLeft, TextAlign.Center, TextAlign.Center);
			mVLT.mClip = false;
		}
		else if (Safe.equals(pLabel.mName , "VLB")) {
			if (bReload && mVLB != null) {
				mVLB.copy(pLabel);
				bRet = false;
			}
			else {
				mVLB = pLabel;
				bRet = true;
			}
			mVLB.replaceDefaults(LabelAttach.BottomLeft, TextAlign.Center, TextAlign.Center);
			mVLB.mClip = false;
		}
		else if (Safe.equals(pLabel.mName , "VRT")) {
			if (bReload && mVRT != null) {
				mVRT.copy(pLabel);
				bRet = false;
			}
			else {
				mVRT = pLabel;
				bRet = true;
			}
			mVRT.replaceDefaults(LabelAttach.TopRight, TextAlign.Center, TextAlign.Center);
			mVRT.mClip = false;
		}
		else if (Safe.equals(pLabel.mName , "VRB")) {
			if (bReload && mVRB != null) {
				mVRB.copy(pLabel);
				bRet = false;
			}
			else {
				mVRB = pLabel;
				bRet = true;
			}
			mVRB.replaceDefaults(LabelAttach.BottomRight, TextAlign.Center, TextAlign.Center);
			mVRB.mClip = false;
		}
		
		
		return bRet;
	}

	/**
	 * Classifies the test point by its distance from the center, checked in order: within
	 * devGravity of the center is Point; within devGravity of the edge is Line, when hasLineDraw
	 * holds; inside the circle is Face, when hasFilling holds. Example with radius 50 and gravity
	 * 5: distance 3 gives Point, 52 gives Line, 30 gives Face and 60 gives None.
	 */
	@Override
	public HitStatus hitTest(IWarSymView piView, Grpx pGrpx, final int nFlags, Point testDP, Point[] pPointsDP,
			boolean bSelected, boolean bSingle, int devGravity, double mpw, HitResult pRes) {
		
		// Returns without touching pRes, as do the wrong-view and zero-radius cases below.
		if (pPointsDP == null || pPointsDP.length != 1) {
			return HitStatus.None;
		}
		
		HitStatus eRet = HitStatus.None;
		
		CwsSymViewCircleA pView = null;
		try {
			pView = (CwsSymViewCircleA) piView;
		}
		catch(ClassCastException e) {
			e.printStackTrace();
			return eRet;
		}
		
		makePoints(pView, mpw, pPointsDP);
		if (pView.mRadius <= 0.0f) return HitStatus.None;
		
		// Symbol
		float dist = (float) CGeometricUtil.length(pPointsDP[0].x, pPointsDP[0].y, testDP.x, testDP.y);
		// The edge band spans radius minus to radius plus devGravity.
		float maxDist = pView.mRadius + devGravity;
		float minDist = pView.mRadius - devGravity;
		if (dist < devGravity) {
			eRet = HitStatus.Point;
		}
		else if (dist <= maxDist && dist >= minDist && hasLineDraw(pView.mColorset)) {
			eRet = HitStatus.Line;
		}
		else if (dist <= pView.mRadius && hasFilling(pView.mColorset)) {
			eRet = HitStatus.Face;
		}
		
		// Reached for every result from the distance checks, including None; the control index is
		// 0 because there is one anchor.
		pRes.mCtrlInx = 0;
		pRes.mStatus = eRet;
		
		return eRet;
	}

	
	
}
