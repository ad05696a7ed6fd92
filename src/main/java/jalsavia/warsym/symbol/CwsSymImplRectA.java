/*
 * Draws a rectangle symbol from either one anchor or two. With one anchor, the point is the
 * center, and size and rotation come from the view's mfAM, mfAM1 and mfAN. With two anchors, they
 * form the rectangle's center line and mfAM sets its width. makeRectPoints turns the anchors into
 * a closed five-point ring, and draw, simpleDraw, getBoundingRect and hitTest all work from that
 * ring. getLabelPositions derives six label slots (four edges, one corner, the center) from the
 * ring; drawLabels, makeLabelRegionPath and getBoundingRect pass those slots to inherited trio
 * helpers. draw clips each outline against the label region, and addLabel fills the label fields,
 * whose mAN and mVC also gate the view's angle and center labels.
 */
package jalsavia.warsym.symbol;

import jalsavia.framework.common.BasicReturn;
import jalsavia.framework.common.GDI;
import jalsavia.framework.common.Geometry;
import jalsavia.framework.common.JALSAVIA;
import jalsavia.framework.common.Safe;
import jalsavia.framework.util.CGeometricUtil;
import jalsavia.framework.util.CMathUtil;
import jalsavia.warsym.common.CwsLabel;
import jalsavia.warsym.common.CwsModifier;
import jalsavia.warsym.common.CwsSymImplTG;
import jalsavia.warsym.common.CwsSymImplTGshape;
import jalsavia.warsym.common.CwsSymImplTGshapeView;
import jalsavia.warsym.common.CwsUtil;
import jalsavia.warsym.common.WarSym;
import jalsavia.warsym.inf.IWarSymView;

public class CwsSymImplRectA extends CwsSymImplTG {
	/**
	 * Label definitions stored by addLabel under the matching name, null until one arrives. VT and
	 * VTL go on the top edge, VB and VBL on the bottom, VLC and VRC on the left and right edges,
	 * VC at the center and AN beside corner 0. AM and AM1 are only stored and given defaults in
	 * this class.
	 */
	CwsLabel mVT;
	CwsLabel mVTL;
	CwsLabel mVB;
	CwsLabel mVBL;
	CwsLabel mVC;
	CwsLabel mVLC;
	CwsLabel mVRC;
	CwsLabel mAM;
	CwsLabel mAM1;
	CwsLabel mAN;

	public CwsSymImplRectA() {
		// Starts at two anchors; addLabel lowers this to 1 once both AM1 and AN labels are
		// present.
		mAnchorCount = 2;
		mSymTypeName = "RectA";
		mVT = null;
		mVTL = null;
		mVB = null;
		mVBL = null;
		mVC = null;
		mVLC = null;
		mVRC = null;
		mAM = null;
		mAM1 = null;
		mAN = null;

		// mAnchorCount is still 2 at this point, so only AM is enabled here.
		enableFixedModifierStates(mExMod);
	}

	/**
	 * Enables AM always, and AM1 and AN only when mAnchorCount is 1 at the time of the call, so
	 * the outcome depends on whether addLabel has already switched to one anchor.
	 */
	public void enableFixedModifierStates(CwsModifier pMod) {
		pMod.enableState("AM", true);
		if( mAnchorCount == 1 ) {
			pMod.enableState("AM1", true);
			pMod.enableState("AN", true);
		}
	}

	void drawLabels(CwsSymViewRectA pView, GDI.Grpx pGrpx, Geometry.Point [] pRC) {
		GDI.Color labelColor = getLabelColor(pView.mColorset, pView.mDrawMode, 0, null);
		// No label color, or a color whose value is zero, skips every label.
		if( labelColor == null || labelColor.getValue() == 0 ) return;

		// Figure out the border size.
		float ss = pView.getWorldSymbolSize();
		// Gap around label text grows with the line width, for example size 1, scale 1 and max
		// line width 4 give 2+0.5*4 = 4, so the pen built below is 8 wide.
		float rGap = 2+0.5f*ss*pView.mLineWidthScale*pView.getMaxLineWidth(false);

		// Figure out the text position.
		Geometry.Point [] ptLabels = Geometry.Point.alloc(6);
		double [] rAngles = new double [6];
		boolean [] bReversed = new boolean [6];
		getLabelPositions(pView, pRC, ptLabels, rAngles, bReversed);

		GDI.Pen pen = new GDI.Pen(labelColor, rGap*2);
		GDI.Color bgColor = new GDI.Color(pView.mColorset.getContextTextBgColor(pView.mDrawMode));
		GDI.Brush.Solid txtBrush = new GDI.Brush.Solid(pView.mColorset.getContextTextColor(pView.mDrawMode));

		// Vertical text.
		drawLabelTrioV(pView, pGrpx, pen, txtBrush, bgColor, 
				WarSym.LabelPositionOnLine.OnLine, 
				ptLabels[0], rAngles[0], rGap, 
				pView.mVT, pView.mVTL, null, 
				bReversed[0], 0, true, true,
				true);
		// The top edge fills the first two trio slots (VT, then VTL in the middle); the bottom
		// fills the last two (VBL in the middle, then VB), so each pair sits around its edge line.
		drawLabelTrioV(pView, pGrpx, pen, txtBrush, bgColor, 
				WarSym.LabelPositionOnLine.OnLine, 
				ptLabels[1], rAngles[1], rGap, 
				null, pView.mVBL, pView.mVB, 
				bReversed[1], 0, true, true,
				true);

		// Horizontal text.
		if( pView.mVLC != null && pView.mVLC.mShow ) {
			// The attach value picks the trio slot by its column in a 3x3 grid, so 0/3/6 go first,
			// 1/4/7 middle and 2/5/8 last; for example attach 4 lands in the middle slot. Any
			// value outside 0 to 8 draws nothing.
			switch( pView.mVLC.mAttach.value ) {
			case 0: case 3: case 6:
				drawLabelTrioH(pView, pGrpx, pen, txtBrush, bgColor, 
						WarSym.LabelPositionOnLine.OnLine, 
						ptLabels[2], rAngles[2], rGap, 
						pView.mVLC, null, null, 
						false, true, true, true);
				break;
			case 1: case 4: case 7:
				drawLabelTrioH(pView, pGrpx, pen, txtBrush, bgColor, 
						WarSym.LabelPositionOnLine.OnLine, 
						ptLabels[2], rAngles[2], rGap, 
						null, pView.mVLC, null, 
						false, true, true, true);
				break;
			case 2: case 5: case 8:
				drawLabelTrioH(pView, pGrpx, pen, txtBrush, bgColor, 
						WarSym.LabelPositionOnLine.OnLine, 
						ptLabels[2], rAngles[2], rGap, 
						null, null, pView.mVLC, 
						false, true, true, true);
				break;
			}
		}
		if( pView.mVRC != null && pView.mVRC.mShow ) {
			switch( pView.mVRC.mAttach.value ) {
			case 0: case 3: case 6:
				drawLabelTrioH(pView, pGrpx, pen, txtBrush, bgColor, 
						WarSym.LabelPositionOnLine.OnLine, 
						ptLabels[3], rAngles[3], rGap, 
						pView.mVRC, null, null, 
						false, true, true, true);
				break;
			case 1: case 4: case 7:
				drawLabelTrioH(pView, pGrpx, pen, txtBrush, bgColor, 
						WarSym.LabelPositionOnLine.OnLine, 
						ptLabels[3], rAngles[3], rGap, 
						null, pView.mVRC, null, 
						false, true, true, true);
				break;
			case 2: case 5: case 8:
				drawLabelTrioH(pView, pGrpx, pen, txtBrush, bgColor, 
						WarSym.LabelPositionOnLine.OnLine, 
						ptLabels[3], rAngles[3], rGap, 
						null, null, pView.mVRC, 
						false, true, true, true);
				break;
			}
		}

		// Angle label.
		if( mAN != null ) {
			// Both this class's AN definition and the view's shown AN label are needed before the
			// angle label is drawn; the center label below follows the same rule.
			if( pView.mAN != null && pView.mAN.mShow )
				pView.mAN.drawLabel(pView, pGrpx, pen, txtBrush, bgColor, 
						ptLabels[4], rAngles[4], bReversed[4]);
		}

		// Center label.
		if( mVC != null ) {
			if( pView.mVC != null && pView.mVC.mShow )
				pView.mVC.drawLabel(pView, pGrpx, pen, txtBrush, bgColor, 
						ptLabels[5], rAngles[5], bReversed[5]);
		}
	}
	/**
	 * Builds the same label layout as drawLabels, with the same gap and slot choices, but adds
	 * each label's area to pRgnPath instead of drawing it; draw uses the path to clip outlines
	 * away from text.
	 */
	void makeLabelRegionPath(CwsSymViewRectA pView, GDI.Grpx pGrpx, Geometry.Point [] pRC, GDI.Path pRgnPath) {
		GDI.Color labelColor = getLabelColor(pView.mColorset, pView.mDrawMode, 0, null);
		if( labelColor == null || labelColor.getValue() == 0 ) return;

		// Figure out the border size.
		float ss = pView.getWorldSymbolSize();
		float rGap = 2+0.5f*ss*pView.mLineWidthScale*pView.getMaxLineWidth(false);

		// Figure out the text position.
		Geometry.Point [] ptLabels = Geometry.Point.alloc(6);
		double [] rAngles = new double [6];
		boolean [] bReversed = new boolean [6];
		getLabelPositions(pView, pRC, ptLabels, rAngles, bReversed);

		// Vertical text.
		makeLabelTrioRegionPathV(pView, pGrpx, pRgnPath, 
				WarSym.LabelPositionOnLine.OnLine, 
				ptLabels[0], rAngles[0], rGap, 
				pView.mVT, pView.mVTL, null, 
				bReversed[0], 0, true, true,
				true);
		makeLabelTrioRegionPathV(pView, pGrpx, pRgnPath, 
				WarSym.LabelPositionOnLine.OnLine, 
				ptLabels[1], rAngles[1], rGap, 
				null, pView.mVBL, pView.mVB, 
				bReversed[1], 0, true, true,
				true);

		// Horizontal text.
		if( pView.mVLC != null ) {
			// Same column-to-slot mapping as drawLabels, so the clipped area lines up with where
			// the text is drawn.
			switch( pView.mVLC.mAttach.value ) {
			case 0: case 3: case 6:
				makeLabelTrioRegionPathH(pView, pGrpx, pRgnPath,
						WarSym.LabelPositionOnLine.OnLine, 
						ptLabels[2], rAngles[2], rGap, 
						pView.mVLC, null, null, 
						false, true, true, true);
				break;
			case 1: case 4: case 7:
				makeLabelTrioRegionPathH(pView, pGrpx, pRgnPath,
						WarSym.LabelPositionOnLine.OnLine, 
						ptLabels[2], rAngles[2], rGap, 
						null, pView.mVLC, null, 
						false, true, true, true);
				break;
			case 2: case 5: case 8:
				makeLabelTrioRegionPathH(pView, pGrpx, pRgnPath,
						WarSym.LabelPositionOnLine.OnLine, 
						ptLabels[2], rAngles[2], rGap, 
						null, null, pView.mVLC, 
						false, true, true, true);
				break;
			}
		}
		if( pView.mVRC != null ) {
			switch( pView.mVRC.mAttach.value ) {
			case 0: case 3: case 6:
				makeLabelTrioRegionPathH(pView, pGrpx, pRgnPath,
						WarSym.LabelPositionOnLine.OnLine, 
						ptLabels[3], rAngles[3], rGap, 
						pView.mVRC, null, null, 
						false, true, true, true);
				break;
			case 1: case 4: case 7:
				makeLabelTrioRegionPathH(pView, pGrpx, pRgnPath,
						WarSym.LabelPositionOnLine.OnLine, 
						ptLabels[3], rAngles[3], rGap, 
						null, pView.mVRC, null, 
						false, true, true, true);
				break;
			case 2: case 5: case 8:
				makeLabelTrioRegionPathH(pView, pGrpx, pRgnPath,
						WarSym.LabelPositionOnLine.OnLine, 
						ptLabels[3], rAngles[3], rGap, 
						null, null, pView.mVRC, 
						false, true, true, true);
				break;
			}
		}

		// Angle label.
		if( mAN != null ) {
			if( pView.mAN != null && pView.mAN.mShow )
				pView.mAN.makeLabelRegionPath(pView, pGrpx, pRgnPath, ptLabels[4], rAngles[4], bReversed[4]);
		}

		// Center label.
		if( mVC != null ) {
			if( pView.mVC != null && pView.mVC.mShow )
				pView.mVC.makeLabelRegionPath(pView, pGrpx, pRgnPath, ptLabels[5], rAngles[5], bReversed[5]);
		}
	}
	/**
	 * Fills pRet with the four corners plus a closing copy of corner 0. Lengths mfAM and mfAM1 are
	 * divided by mpw before use. Only pPoints[0] is read for one anchor and only the first two
	 * points otherwise.
	 */
	void makeRectPoints(CwsSymViewRectA pView, Geometry.Point [] pPoints, double mpw, Geometry.Point [] pRet) {
		// Any array other than exactly five points is left untouched, and callers then work with
		// whatever it held.
		if( pRet == null || pRet.length != 5 ) return;
		Geometry.Transform mx = new Geometry.Transform();
		Geometry.Point p1 = new Geometry.Point();
		Geometry.Point p2 = new Geometry.Point();
		Geometry.Point [] pw = Geometry.Point.alloc(2);
		int count = pPoints.length;
		// One anchor: an axis-aligned box is centered on the origin, rotated by mfAN, then moved
		// to the anchor. Example: mfAM 20, mfAM1 40, mpw 1 give corner 0 at (int)(-19.5, -9.5) =
		// (-19, -9), corner 1 at x = (int)21.5 = 21 and corner 2 at y = (int)11.5 = 11, so the box
		// is 40 by 20.
		if( count == 1 ) {
			float fAM = (float)(pView.mfAM/mpw);
			float fAM1 = (float)(pView.mfAM1/mpw);
			float fAN = pView.mfAN;
			pRet[0].x = (int)(-0.5f*fAM1+0.5f);
			pRet[0].y = (int)(-0.5f*fAM+0.5f);
			pRet[1].x = (int)(pRet[0].x+fAM1+0.5f);
			pRet[1].y = pRet[0].y;
			pRet[2].x = pRet[1].x;
			pRet[2].y = (int)(pRet[0].y+fAM+0.5f);
			pRet[3].x = pRet[0].x;
			pRet[3].y = pRet[2].y;

			mx.rotate(fAN);
			// All five points are rotated, but pRet[4] is overwritten by the closing copy at the
			// end.
			mx.transform(pRet, 0, pRet, 0, pRet.length);
			for( int inx = 0; inx < 4; ++inx ) {
				pRet[inx].x += pPoints[0].x;
				pRet[inx].y += pPoints[0].y;
			}
		} else {
			BasicReturn.TypeBool bRes = new BasicReturn.TypeBool();
			float fAM = (float)(pView.mfAM/mpw);
			// Two anchors: the angle of the line from the first anchor to the second rotates a
			// pair of perpendicular offsets, and the flag it reports is kept in bRes.
			float fAN = (float)CGeometricUtil.angle(
					pPoints[0].x, pPoints[0].y, 
					pPoints[1].x, pPoints[1].y, 
					true, bRes);
			pw[0].x = 0;
			// Half-width offset, rounded toward zero, for example fAM 10 gives (int)(-4.5) = -4,
			// so the offsets are -4 and +4.
			pw[0].y = (int)(-0.5f*fAM+0.5f);
			pw[1].x = 0;
			pw[1].y = -pw[0].y;
			mx.rotate(fAN);
			mx.transform(pw, 0, pw, 0, pw.length);

			// Now place the points.
			if( bRes.value ) {
				// When the angle call sets its flag the anchors swap, so corner 0 is built from
				// the second anchor and the ring starts at the other end.
				p1.copy(pPoints[1]);
				p2.copy(pPoints[0]);
			} else {
				p1.copy(pPoints[0]);
				p2.copy(pPoints[1]);
			}
			// Corners run p1 and p2 on one side, then p2 and p1 on the other, so the ring goes
			// around without crossing.
			pRet[0].x = p1.x+pw[0].x;
			pRet[0].y = p1.y+pw[0].y;
			pRet[1].x = p2.x+pw[0].x;
			pRet[1].y = p2.y+pw[0].y;
			pRet[2].x = p2.x+pw[1].x;
			pRet[2].y = p2.y+pw[1].y;
			pRet[3].x = p1.x+pw[1].x;
			pRet[3].y = p1.y+pw[1].y;
		}
		pRet[4].copy(pRet[0]);
	}
	/**
	 * Fills six label slots from the closed ring pRC: 0 top edge, 1 bottom edge, 2 left edge, 3
	 * right edge, 4 angle label beside corner 0, 5 center. Each slot gets a point, an angle in
	 * degrees and a reversed flag taken from the angle helper.
	 */
	void getLabelPositions(CwsSymViewRectA pView, 
			Geometry.Point [] pRC, 
			Geometry.Point [] ptLabels,
			double [] rAngles,
			boolean [] bReversed) {
		// Wrong-sized inputs leave all outputs as they were.
		if( pRC == null || pRC.length != 5 ) return;
		if( ptLabels == null || ptLabels.length != 6 ) return;
		if( rAngles == null || rAngles.length != 6 ) return;
		if( bReversed == null || bReversed.length != 6 ) return;

		// Figure out the border size.
		float ss = pView.getWorldSymbolSize();
		float rGap = 2+0.5f*ss*pView.mLineWidthScale*pView.getMaxLineWidth(false);

		// Figure out the edge angles.
		BasicReturn.TypeBool bRet = new BasicReturn.TypeBool();
		// Left runs corner 3 to 0, top 0 to 1, right 2 to 1 and bottom 3 to 2; bRet is reused, so
		// each flag is read right after its call.
		double angL = CGeometricUtil.angle(pRC[3].x, pRC[3].y, pRC[0].x, pRC[0].y, true, bRet);
		boolean bReflectedL = bRet.value;
		double angT = CGeometricUtil.angle(pRC[0].x, pRC[0].y, pRC[1].x, pRC[1].y, true, bRet);
		boolean bReflectedT = bRet.value;
		double angR = CGeometricUtil.angle(pRC[2].x, pRC[2].y, pRC[1].x, pRC[1].y, true, bRet);
		boolean bReflectedR = bRet.value;
		double angB = CGeometricUtil.angle(pRC[3].x, pRC[3].y, pRC[2].x, pRC[2].y, true, bRet);
		boolean bReflectedB = bRet.value;
		// Side labels are turned a quarter turn from their edge, the direction set by the flag,
		// then wrapped into 0 to 360, for example 300+90 = 390 becomes 30.
		angL += bReflectedL?-90:90;
		while( angL >= 360 ) angL -= 360;
		while( angL < 0 ) angL += 360;
		angR += bReflectedR?-90:90;
		while( angR >= 360 ) angR -= 360;
		while( angR < 0 ) angR += 360;

		// Positions.
		Geometry.Point ptL = new Geometry.Point();
		Geometry.Point ptT = new Geometry.Point();
		Geometry.Point ptR = new Geometry.Point();
		Geometry.Point ptB = new Geometry.Point();
		Geometry.Point ptAN = new Geometry.Point();
		Geometry.Point ptVC = new Geometry.Point();

		// Edge midpoints.
		ptL.x = CMathUtil.rtoi(0.5f*(pRC[3].x+pRC[0].x));
		ptL.y = CMathUtil.rtoi(0.5f*(pRC[3].y+pRC[0].y));
		ptT.x = CMathUtil.rtoi(0.5f*(pRC[0].x+pRC[1].x));
		ptT.y = CMathUtil.rtoi(0.5f*(pRC[0].y+pRC[1].y));
		ptR.x = CMathUtil.rtoi(0.5f*(pRC[1].x+pRC[2].x));
		ptR.y = CMathUtil.rtoi(0.5f*(pRC[1].y+pRC[2].y));
		ptB.x = CMathUtil.rtoi(0.5f*(pRC[2].x+pRC[3].x));
		ptB.y = CMathUtil.rtoi(0.5f*(pRC[2].y+pRC[3].y));

		Geometry.Transform mx = new Geometry.Transform();
		mx.rotate((float)angL);
		// The angle label sits the gap's length, truncated to an integer, away from corner 0 along
		// the left-edge direction.
		ptAN.x = (int)-rGap;
		ptAN.y = 0;
		mx.transform(ptAN, ptAN);
		ptAN.x += pRC[0].x;
		ptAN.y += pRC[0].y;

		// Center point.
		ptVC.x = CMathUtil.rtoi((pRC[0].x+pRC[1].x+pRC[2].x+pRC[3].x)/4.0f);
		ptVC.y = CMathUtil.rtoi((pRC[0].y+pRC[1].y+pRC[2].y+pRC[3].y)/4.0f);
		// The center label angle is the plain average of the top and bottom edge angles.
		double angVC = (angT+angB)/2;

		// Assign.
		ptLabels[0].copy(ptT);
		rAngles [0] = angT;
		bReversed[0] = bReflectedT;
		ptLabels[1].copy(ptB);
		rAngles [1] = angB;
		bReversed[1] = bReflectedB;
		ptLabels[2].copy(ptL);
		rAngles [2] = angL;
		bReversed[2] = bReflectedL;
		ptLabels[3].copy(ptR);
		rAngles [3] = angR;
		bReversed[3] = bReflectedR;
		ptLabels[4].copy(ptAN);
		rAngles [4] = angL;
		bReversed[4] = bReflectedL;
		ptLabels[5].copy(ptVC);
		rAngles [5] = angVC;
		bReversed[5] = false;
	}

	/**
	 * Drops every stored label definition; mAnchorCount is left as it is.
	 */
	@Override
	public void resetContents() {
		mVT = null;
		mVTL = null;
		mVB = null;
		mVBL = null;
		mVC = null;
		mVLC = null;
		mVRC = null;
		mAM = null;
		mAM1 = null;
		mAN = null;
	}
	/**
	 * Draws fill, pattern fill, line pattern and outline for each shape in use, then draws labels
	 * last so they sit on top. A view of the wrong type prints the stack trace and draws nothing.
	 */
	@Override
	public void draw(IWarSymView piView, GDI.Grpx pGrpx, Geometry.Point [] pPoints, double mpw) {
		CwsSymViewRectA pView;
		if( piView == null || pGrpx == null || pPoints == null || pPoints.length < 1 ) return;
		try {
			pView = (CwsSymViewRectA)piView;
		} catch( ClassCastException e ) {
			e.printStackTrace();
			return;
		}

		int countSH = mShapes.size();
		if( countSH <= 0 ) return;

		int countSV = pView.mShViews.size();
		// Shapes and shape views are paired by index, so differing counts draw nothing at all.
		if( countSH != countSV ) return;

		float ss = pView.getWorldSymbolSize();
		float lws = ss*pView.mLineWidthScale;

		Geometry.Point [] rc = Geometry.Point.alloc(5);
		makeRectPoints(pView, pPoints, mpw, rc);

		WarSym.StateCode eState = pView.getStatus();
		float [] rStateDash = new float [] {3,3};

		GDI.Pen ptnPen = new GDI.Pen();
		GDI.Brush.Solid ptnBrush = new GDI.Brush.Solid();

		// The label region is built once and reused as the clip for every shape.
		GDI.Path phRgn = new GDI.Path();
		makeLabelRegionPath(pView, pGrpx, rc, phRgn);

		GDI.Color.Return clrRet = new GDI.Color.Return();
		GDI.Brush.Solid br = new GDI.Brush.Solid();
		GDI.Pen pen = new GDI.Pen();

		for( int inxSH = 0; inxSH < countSH; ++inxSH ) {
			CwsSymImplTGshape pSH = mShapes.get(inxSH);
			if( !pSH.mUse ) continue;
			CwsSymImplTGshapeView pSV = pView.mShViews.get(inxSH);

			// Fill color.
			if( pSH.getFillColor(pView.mColorset, pView.mDrawMode, clrRet) ) {
				// Fills are drawn before the clip is set, so they cover the whole rectangle, under
				// the labels too.
				br.setColor(clrRet.value);
				br.apply(pGrpx);
				pGrpx.fillPolygon(rc);
			}

			// Fill pattern.
			if( pSH.mFillPtnBmp != null ) {
				if( pSH.getFillPatternColor(pView.mColorset, pView.mDrawMode, clrRet) ) {
					CwsUtil.drawPatternFill(pGrpx, pSH.mFillPtnBmp, clrRet.value, rc);
				}
			}

			// Clip out the label regions.
			pGrpx.setClip(phRgn, true);

			// Line pattern.
			if( pSH.mLinePtnIcon != null ) {
				if( pSH.getLinePatternColor(pView.mColorset, pView.mDrawMode, clrRet) ) {
					float lw = lws*pSV.mLinePtnWidth;
					float pilws = lws*pSV.mLineWidth;
					ptnPen.setLineColor(clrRet.value);
					ptnBrush.setColor(clrRet.value);
					// In the Anticipated state the line pattern is drawn dashed, with the dash
					// array sized for a valid dash width.
					if( eState == WarSym.StateCode.Anticipated ) {
						float dw = CwsUtil.getValidDashLineWidth(pGrpx, lw);
						CwsUtil.getStateDashPattern(dw, rStateDash);
						pView.mPatternLine.draw(pGrpx, lw, pilws, ptnPen, ptnBrush, pSH.mLinePtnIcon, rc, false, rStateDash);
					} else {
						pView.mPatternLine.draw(pGrpx, lw, pilws, ptnPen, ptnBrush, pSH.mLinePtnIcon, rc, false, null);
					}
				}
			}

			// Line drawing.
			if( pSH.getLineColor(pView.mColorset, pView.mDrawMode, clrRet) ) {
				float lw = lws*pSV.mLineWidth;
				// A fresh pen per shape keeps one shape's dash settings from carrying into the
				// next.
				pen = new GDI.Pen();
				pen.setLineWidth(lw);
				pen.setLineColor(clrRet.value);
				// A shape view's own dash pattern takes precedence over the Anticipated state
				// dash.
				if( pSV.mDash.size() > 0 ) {
					float dw = CwsUtil.getValidDashLineWidth(pGrpx, lw);
					pSV.recalcDashPattern(pGrpx, dw, pSH);
					pen.setDashOffset(pSV.mDashOffset);
					pen.setDashPattern(pSV.mDash.getBuffer());
					pen.setLineWidth(dw);
				} else if( eState == WarSym.StateCode.Anticipated ) {
					float dw = CwsUtil.getValidDashLineWidth(pGrpx, lw);
					CwsUtil.getStateDashPattern(dw, rStateDash);
					pen.setDashPattern(rStateDash);
					pen.setLineWidth(dw);
				}
				pen.apply(pGrpx);
				pGrpx.drawPolyline(rc);
			}

			// Reset the clip.
			pGrpx.setClip(null, false);
		}

		// Rect labels.
		drawLabels(pView, pGrpx, rc);
	}
	/**
	 * Creates a view tied to this implementation; always succeeds.
	 */
	@Override
	public boolean createSymbolView(IWarSymView.Return ppNewObj) {
		CwsSymViewRectA pView = new CwsSymViewRectA(this);
		IWarSymView pNewObj = pView;
		ppNewObj.value = pNewObj;
		return true;
	}
	/**
	 * Returns the axis-aligned bounds of the rectangle and its visible labels, widened by the
	 * maximum line width. pRet is zeroed first, so any false return leaves an empty rectangle.
	 */
	@Override
	public boolean getBoundingRect(IWarSymView piView, GDI.Grpx pGrpx, Geometry.Point [] pPoints, double mpw, Geometry.Rect pRet) {
		pRet.x = 0;
		pRet.y = 0;
		pRet.width = 0;
		pRet.height = 0;

		if( pPoints == null ) return false;
		int count = pPoints.length;
		if( count < 1 ) return false;
		CwsSymViewRectA pView;

		try {
			pView = (CwsSymViewRectA)piView;
		} catch(ClassCastException e) {
			return false;
		}
		Geometry.Point [] pBuf = Geometry.Point.alloc(5);
		makeRectPoints(pView, pPoints, mpw, pBuf);

		// Find the bounds.
		int l = pBuf[0].x;
		// Only corners 0 to 3 are scanned, since pBuf[4] repeats corner 0.
		int r = pBuf[0].x;
		int t = pBuf[0].y;
		int b = pBuf[0].y;
		for( int inx = 1; inx < 4; ++inx ) {
			if( pBuf[inx].x < l ) l = pBuf[inx].x;
			if( pBuf[inx].x > r ) r = pBuf[inx].x;
			if( pBuf[inx].y < t ) t = pBuf[inx].y;
			if( pBuf[inx].y > b ) b = pBuf[inx].y;
		}

		pRet.x = l;
		pRet.y = t;
		pRet.width = r-l;
		pRet.height = b-t;

		// Labels.
		GDI.Color labelColor = getLabelColor(pView.mColorset, pView.mDrawMode, 0, null);
		if( labelColor != null && labelColor.getValue() != 0 ) {
			// Figure out the text.
			Geometry.Rect lbBound = new Geometry.Rect();
			Geometry.Point [] ptLabels = Geometry.Point.alloc(6);
			double [] rAngles = new double [6];
			boolean [] bReversed = new boolean [6];

			float ss = pView.getWorldSymbolSize();
			// The gap here omits the constant 2 that drawing adds.
			float rGap = 0.5f*ss*pView.mLineWidthScale*pView.getMaxLineWidth(false);
			getLabelPositions(pView, pBuf, ptLabels, rAngles, bReversed);

			getLabelTrioBoundingRectV(pView, pGrpx, 
					WarSym.LabelPositionOnLine.OnLine, ptLabels[0], lbBound, 
					rAngles[0], rGap, pView.mVT, pView.mVTL, null, 
					bReversed[0], 0, true, true, true);
			// lbBound is reused across calls; merging a rectangle already in pRet again leaves
			// pRet unchanged.
			if( !lbBound.isEmpty() ) Geometry.Rect.union(pRet, pRet, lbBound);

			getLabelTrioBoundingRectV(pView, pGrpx, 
					WarSym.LabelPositionOnLine.OnLine, ptLabels[1], lbBound, 
					rAngles[1], rGap, null, pView.mVBL, pView.mVB, 
					bReversed[1], 0, true, true, true);
			if( !lbBound.isEmpty() ) Geometry.Rect.union(pRet, pRet, lbBound);

			// Left and right labels are measured in the middle slot of a vertical trio, whatever
			// their attach value.
			getLabelTrioBoundingRectV(pView, pGrpx, 
					WarSym.LabelPositionOnLine.OnLine, ptLabels[2], lbBound, 
					rAngles[2], rGap, null, pView.mVLC, null, 
					bReversed[2], 0, true, true, true);
			if( !lbBound.isEmpty() ) Geometry.Rect.union(pRet, pRet, lbBound);

			getLabelTrioBoundingRectV(pView, pGrpx, 
					WarSym.LabelPositionOnLine.OnLine, ptLabels[3], lbBound, 
					rAngles[3], rGap, null, pView.mVRC, null, 
					bReversed[3], 0, true, true, true);
			if( !lbBound.isEmpty() ) Geometry.Rect.union(pRet, pRet, lbBound);

			// Angle label.
			if( mAN != null ) {
				if( pView.mAN != null && pView.mAN.mShow ) {
					pView.mAN.getBoundingRect(pView, pGrpx, ptLabels[4], rAngles[4], bReversed[4], lbBound);
					if( !lbBound.isEmpty() ) Geometry.Rect.union(pRet, pRet, lbBound);
				}
			}

			// Center label.
			if( mVC != null ) {
				if( pView.mVC != null && pView.mVC.mShow ) {
					pView.mVC.getBoundingRect(pView, pGrpx, ptLabels[5], rAngles[5], bReversed[5], lbBound);
					if( !lbBound.isEmpty() ) Geometry.Rect.union(pRet, pRet, lbBound);
				}
			}
		}

		// Widens by the full maximum line width on each side, so the outline's stroke fits inside.
		float rLineWidth = pView.getWorldSymbolSize()*pView.mLineWidthScale*pView.getMaxLineWidth(true);
		pRet.inflate(rLineWidth, rLineWidth);
		// A degenerate result with no width and no height counts as failure.
		if( pRet.width > 0 || pRet.height > 0 ) return true;
		return false;
	}
	/**
	 * Draws a quick XOR outline of the rectangle in the given color, 0.8 times the maximum line
	 * width, with no fill, labels or patterns.
	 */
	@Override
	public void simpleDraw(IWarSymView piView, GDI.Grpx pGrpx, Geometry.Point [] pPoints, double mpw, GDI.Color xorColor) {
		CwsSymViewRectA pView;
		if( piView == null || pGrpx == null || pPoints == null || pPoints.length < 1 ) return;
		try {
			pView = (CwsSymViewRectA)piView;
		} catch( ClassCastException e ) {
			return;
		}

		float ss = pView.getWorldSymbolSize();
		float lws = ss*pView.mLineWidthScale;
		float lw = lws*pView.getMaxLineWidth(false);

		Geometry.Point [] rc = Geometry.Point.alloc(5);
		makeRectPoints(pView, pPoints, mpw, rc);

		GDI.Pen pen = new GDI.Pen(new GDI.Color(0, 0, 0, 0), lw*0.8f);
		pen.setXOR(xorColor);
		pen.apply(pGrpx);
		pGrpx.drawPolygon(rc);
	}

	/**
	 * Stores or refreshes one label by name and applies its default attach and alignments. Returns
	 * true only when a new object was stored; a reload into an existing label copies into it and
	 * returns false, and an unknown name stores nothing and returns false.
	 */
	@Override
	public boolean addLabel(CwsLabel pLabel, boolean bReload) {
		boolean bRet = false;
		// On reload the existing object is updated in place, so the view copies keep pointing at
		// it; otherwise the passed label is kept.
		if( Safe.equals(pLabel.mName, "VT") ) {
			if( bReload && mVT != null ) {
				mVT.copy(pLabel);
				bRet = false;
			} else {
				mVT = pLabel;
				bRet = true;
			}
			mVT.replaceDefaults(
					WarSym.LabelAttach.TopCenter, 
					GDI.TextAlign.Center, 
					GDI.TextAlign.Far);
			// Outer edge labels are not clipped, while the labels on the edge lines and the side
			// labels are.
			mVT.mClip = false;
		} else if( Safe.equals(pLabel.mName, "VTL") ) {
			if( bReload && mVTL != null ) {
				mVTL.copy(pLabel);
				bRet = false;
			} else {
				mVTL = pLabel;
				bRet = true;
			}
			mVTL.replaceDefaults(
					WarSym.LabelAttach.MiddleCenter, 
					GDI.TextAlign.Center, 
					GDI.TextAlign.Center);
			mVTL.mClip = true;
		} else if( Safe.equals(pLabel.mName, "VB") ) {
			if( bReload && mVB != null ) {
				mVB.copy(pLabel);
				bRet = false;
			} else {
				mVB = pLabel;
				bRet = true;
			}
			mVB.replaceDefaults(
					WarSym.LabelAttach.BottomCenter, 
					GDI.TextAlign.Center, 
					GDI.TextAlign.Near);
			mVB.mClip = false;
		} else if( Safe.equals(pLabel.mName, "VBL") ) {
			if( bReload && mVBL != null ) {
				mVBL.copy(pLabel);
				bRet = false;
			} else {
				mVBL = pLabel;
				bRet = true;
			}
			mVBL.replaceDefaults(
					WarSym.LabelAttach.MiddleCenter, 
					GDI.TextAlign.Center, 
					GDI.TextAlign.Center);
			mVBL.mClip = true;
		} else if( Safe.equals(pLabel.mName, "VC") ) {
			if( bReload && mVC != null ) {
				mVC.copy(pLabel);
				bRet = false;
			} else {
				mVC = pLabel;
				bRet = true;
			}
			mVC.replaceDefaults(
					WarSym.LabelAttach.MiddleCenter, 
					GDI.TextAlign.Center, 
					GDI.TextAlign.Center);
			mVC.mClip = false;
		} else if( Safe.equals(pLabel.mName, "VLC") ) {
			if( bReload && mVLC != null ) {
				mVLC.copy(pLabel);
				bRet = false;
			} else {
				mVLC = pLabel;
				bRet = true;
			}
			mVLC.replaceDefaults(
					WarSym.LabelAttach.MiddleCenter, 
					GDI.TextAlign.Center, 
					GDI.TextAlign.Center);
			mVLC.mClip = true;
		} else if( Safe.equals(pLabel.mName, "VRC") ) {
			if( bReload && mVRC != null ) {
				mVRC.copy(pLabel);
				bRet = false;
			} else {
				mVRC = pLabel;
				bRet = true;
			}
			mVRC.replaceDefaults(
					WarSym.LabelAttach.MiddleCenter, 
					GDI.TextAlign.Center, 
					GDI.TextAlign.Center);
			mVRC.mClip = true;
		} else if( Safe.equals(pLabel.mName, "AM") ) {
			if( bReload && mAM != null ) {
				mAM.copy(pLabel);
				bRet = false;
			} else {
				mAM = pLabel;
				bRet = true;
			}
			mAM.replaceDefaults(
					WarSym.LabelAttach.TopLeft, 
					GDI.TextAlign.Far, 
					GDI.TextAlign.Near);
		} else if( Safe.equals(pLabel.mName, "AM1") ) {
			if( bReload && mAM1 != null ) {
				mAM1.copy(pLabel);
				bRet = false;
			} else {
				mAM1 = pLabel;
				bRet = true;
			}
			mAM1.replaceDefaults(
					WarSym.LabelAttach.TopLeft, 
					GDI.TextAlign.Near, 
					GDI.TextAlign.Far);
			// AM1 switches to one anchor only when AN is already stored with non-empty text.
			if( mAN != null && !Safe.isEmpty(mAN.mText) ) mAnchorCount = 1;
		} else if( Safe.equals(pLabel.mName, "AN") ) {
			if( bReload && mAN != null ) {
				mAN.copy(pLabel);
				bRet = false;
			} else {
				mAN = pLabel;
				bRet = true;
			}
			mAN.replaceDefaults(
					WarSym.LabelAttach.BottomLeft, 
					GDI.TextAlign.Near, 
					GDI.TextAlign.Far);
			// AN switches to one anchor as soon as AM1 exists, without checking any text.
			if( mAM1 != null ) mAnchorCount = 1;
		}
		return bRet;
	}
	/**
	 * Tests anchor handles first, then rejects points outside the bounding rectangle, then
	 * hit-tests the outline ring.
	 */
	@Override
	public JALSAVIA.HitStatus hitTest(IWarSymView piView, GDI.Grpx pGrpx, 
			int nFlags, Geometry.Point testDP, Geometry.Point [] pPointsDP, 
			boolean bSelected, boolean bSingle, int devGravity, 
			double mpw, JALSAVIA.HitResult pRes) {
		CwsSymViewRectA pView;
		if( pPointsDP == null || pPointsDP.length < 1 ) return JALSAVIA.HitStatus.None;

		try {
			pView = (CwsSymViewRectA)piView;
		} catch( ClassCastException e ) {
			e.printStackTrace();
			return JALSAVIA.HitStatus.None;
		}

		// Basic points hit testing first.
		JALSAVIA.HitStatus eRet = hitTestPoints(pView, nFlags, testDP, pPointsDP, devGravity, pRes);
		// An anchor handle hit wins over any outline hit.
		if( eRet != JALSAVIA.HitStatus.None ) return eRet;

		// Boundary testing.
		Geometry.Rect bound = new Geometry.Rect();
		// Device-space anchors go through the same bounding code, so labels widen the area that
		// can be hit.
		boolean res = getBoundingRect(piView, pGrpx, pPointsDP, mpw, bound);
		if( !res ) return JALSAVIA.HitStatus.None;
		if( !bound.contains(testDP) ) return JALSAVIA.HitStatus.None;

		// Outline hit-test.
		Geometry.Point [] pBuf = Geometry.Point.alloc(5);
		makeRectPoints(pView, pPointsDP, mpw, pBuf);
		boolean bLine = hasLineDraw(pView.mColorset);
		boolean bFill = hasFilling(pView.mColorset);
		eRet = hitTestPolyline(pView, pGrpx, nFlags, testDP, pBuf, 
				bSelected, bSingle, bLine, bFill, false, devGravity, pRes);
		// A vertex hit on the outline is reported as a line hit with control index 0, since real
		// anchor handles were already tested above.
		if( eRet == JALSAVIA.HitStatus.Point ) {
			pRes.mStatus = JALSAVIA.HitStatus.Line;
			pRes.mCtrlInx = 0;
			eRet = JALSAVIA.HitStatus.Line;
		}
		return eRet;
	}
}
