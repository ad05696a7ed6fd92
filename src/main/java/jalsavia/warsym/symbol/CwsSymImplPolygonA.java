/*
 * Fills and outlines a closed area once per enabled shape entry, then places up to seventeen text
 * labels, an optional icon and an optional feint-or-dummy marker at nine anchor points derived
 * from the outline. draw closes the point list into a reusable view buffer and stores per-segment
 * and cumulative lengths, plus the total perimeter, on the view. getLabelPositions reads those
 * stored lengths, so calcPolylineLength must run on the same points first; draw and
 * getBoundingRect both do this before asking for label positions. During outline drawing a clip
 * built from the label regions is active, and it is cleared before the labels themselves are
 * drawn. addLabel turns named labels into the fields here, resetContents returns them to defaults,
 * and hitTest checks control points, then the bounding box, then the outline and fill.
 */
package jalsavia.warsym.symbol;

import jalsavia.framework.common.GDI.Brush.Solid;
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
import jalsavia.framework.common.Type.StringArray;
import jalsavia.framework.util.CGeometricUtil;
import jalsavia.warsym.common.CwsLabel;
import jalsavia.warsym.common.CwsModifier;
import jalsavia.warsym.common.CwsSymImplTG;
import jalsavia.warsym.common.CwsSymImplTGshape;
import jalsavia.warsym.common.CwsSymImplTGshapeView;
import jalsavia.warsym.common.CwsUtil;
import jalsavia.warsym.common.WarSym.LabelAttach;
import jalsavia.warsym.common.WarSym.LabelPositionOnLine;
import jalsavia.warsym.common.WarSym.LabelPositionOnPolygon;
import jalsavia.warsym.common.WarSym.NormalColor;
import jalsavia.warsym.common.WarSym.StateCode;
import jalsavia.warsym.icon.CwsIcon;
import jalsavia.warsym.inf.IWarSymView;

public class CwsSymImplPolygonA extends CwsSymImplTG
{
	/**
	 * Label definitions filled by addLabel by name. drawLabels, makeLabelRegionPath and
	 * getBoundingRect read the view's fields of the same names, not these.
	 */
	public CwsLabel mVTT = null;
	public CwsLabel mVTM = null;
	public CwsLabel mVTB = null;
	public CwsLabel mVBT = null;
	public CwsLabel mVBM = null;
	public CwsLabel mVBB = null;
	public CwsLabel mVLL = null;
	public CwsLabel mVLC = null;
	public CwsLabel mVLR = null;
	public CwsLabel mVRL = null;
	public CwsLabel mVRC = null;
	public CwsLabel mVRR = null;
	public CwsLabel mVLT = null;
	public CwsLabel mVLB = null;
	public CwsLabel mVRT = null;
	public CwsLabel mVRB = null;
	public CwsLabel mVCC = null;

	/**
	 * Icon label. It is drawn only when this field and the view's mICO are both non-null and mICP
	 * is not None.
	 */
	public CwsLabel mICO = null;
	/**
	 * Where the icon goes: 1 centre, 2 T, 3 B, 4 L, 5 R. Any other value is turned into None by
	 * addLabel.
	 */
	public LabelPositionOnPolygon 
	             mICP = LabelPositionOnPolygon.None;
	/**
	 * Symbol codes from the AFL label. enableFixedModifierStates copies them into the modifier's
	 * code filter.
	 */
	public StringArray   
				 mAFL = new StringArray();

	/**
	 * Feint/dummy position. 1 draws at the centre anchor with TopCenter attach, and 2 draws at the
	 * T anchor with MiddleCenter attach.
	 */
	public LabelPositionOnPolygon 
	             mSFD = LabelPositionOnPolygon.None;
	/**
	 * Colour index and colour for the feint/dummy marker. They are passed to getLabelColor, which
	 * decides whether any labels are drawn at all.
	 */
	public int 	 mSFDLineColorInx = 0;
	public Color mSFDLineColor = new Color(0);

	/**
	 * Indices into the nine-slot anchor array used by getLabelPositions. LabelCount sizes that
	 * array, so new anchors must come before it and raise it.
	 */
	public static final int C  = 0;
	public static final int T  = 1;
	public static final int RT = 2;
	public static final int R  = 3;
	public static final int RB = 4;
	public static final int B  = 5;
	public static final int LB = 6;
	public static final int L  = 7;
	public static final int LT = 8;
	public static final int LabelCount = 9;

	/**
	 * Because mAFL is still empty at this point, the fixed modifier ends up with empty type and
	 * code filters.
	 */
	public CwsSymImplPolygonA()
	{
		mAnchorCount = -1;
		mSymTypeName = "PolygonA";
		enableFixedModifierStates(mExMod);
	}


	/**
	 * Empties the symbol-type filter and replaces the code filter with the current mAFL entries.
	 * Later changes to mAFL reach the modifier only when this runs again.
	 */
	void enableFixedModifierStates(CwsModifier pMod)
	{
		pMod.mFilterSymType.setSize(0);
		pMod.mFilterSymCode.removeAll(null);
		if(mAFL.size() > 0)
			pMod.mFilterSymCode.addAll(mAFL);
	}

	/**
	 * Draws every label group at its anchor, then the icon and the feint marker. It stops early on
	 * an empty point list, or when the label colour is null or has a zero value.
	 */
	void drawLabels(CwsSymViewPolygonA pView, Grpx pGrpx, Point[] pPoints)
	{
		int count = pPoints.length;
		if(count <= 0)
			return;

		Color labelColor = getLabelColor(pView.mColorset, pView.mDrawMode, mSFDLineColorInx, mSFDLineColor);
		if(labelColor == null  ||  labelColor.getValue() == 0)
			return;

		Point[] ptLabel = Point.alloc(LabelCount);
		// The point array must already have its lengths stored in the view's accumulation buffer,
		// because getLabelPositions interpolates along it.
		getLabelPositions(pView, pPoints, ptLabel);

		float ss = pView.getWorldSymbolSize();
		// The widest line in world units sets both the pen width and, once halved below, the gap
		// between an anchor and the labels stacked around it.
		float rGap = ss * pView.mLineWidthScale * pView.getMaxLineWidth(false);
		Pen pen = new Pen(labelColor, rGap);
		Solid txtBrush = new Solid(pView.mColorset.getContextTextColor(pView.mDrawMode));
		Color bgColor = new Color(pView.mColorset.getContextTextBgColor(pView.mDrawMode));
		
		// Example: symbol size 10, scale 1 and max width 2 give a pen width of 20 and a label gap
		// of 10.
		rGap *= 0.5F;

		// The centre group uses a zero gap, so VCC sits directly on the centre anchor.
		drawLabelTrioV(pView, pGrpx, pen, txtBrush, bgColor, LabelPositionOnLine.AtStart, ptLabel[C], 0., 0.F, 
				null, pView.mVCC, null, false, 0.F, true, true, true);
		drawLabelTrioV(pView, pGrpx, pen, txtBrush, bgColor, LabelPositionOnLine.AtStart, ptLabel[T], 0., rGap, 
				pView.mVTT, pView.mVTM, pView.mVTB, false, 0.F, true, true, true);
		drawLabelTrioV(pView, pGrpx, pen, txtBrush, bgColor, LabelPositionOnLine.AtStart, ptLabel[B], 0., rGap, 
				pView.mVBT, pView.mVBM, pView.mVBB, false, 0.F, true, true, true);
		// L and R use the horizontal trio, placing three labels side by side. T and B stack theirs
		// vertically.
		drawLabelTrioH(pView, pGrpx, pen, txtBrush, bgColor, LabelPositionOnLine.AtStart, ptLabel[L], 0., rGap, 
				pView.mVLL, pView.mVLC, pView.mVLR, false, true, true, true);
		drawLabelTrioH(pView, pGrpx, pen, txtBrush, bgColor, LabelPositionOnLine.AtStart, ptLabel[R], 0., rGap, 
				pView.mVRL, pView.mVRC, pView.mVRR, false, true, true, true);
		
		// Corner anchors carry only a middle label, with no neighbours above or below.
		drawLabelTrioV(pView, pGrpx, pen, txtBrush, bgColor, LabelPositionOnLine.AtStart, ptLabel[LT], 0., rGap, 
				null, pView.mVLT, null, false, 0.F, true, true, true);
		drawLabelTrioV(pView, pGrpx, pen, txtBrush, bgColor, LabelPositionOnLine.AtStart, ptLabel[LB], 0., rGap, 
				null, pView.mVLB, null, false, 0.F, true, true, true);
		drawLabelTrioV(pView, pGrpx, pen, txtBrush, bgColor, LabelPositionOnLine.AtStart, ptLabel[RT], 0., rGap, 
				null, pView.mVRT, null, false, 0.F, true, true, true);
		drawLabelTrioV(pView, pGrpx, pen, txtBrush, bgColor, LabelPositionOnLine.AtStart, ptLabel[RB], 0., rGap, 
				null, pView.mVRB, null, false, 0.F, true, true, true);

		// Icon placement follows the value set by addLabel. Values outside 1 to 5 draw nothing.
		if(mICO != null  &&  pView.mICO != null  &&  mICP != LabelPositionOnPolygon.None)
		{
			switch(mICP.value)
			{
			case 1:
				drawIcon(pView, pGrpx, ptLabel[C]);
				break;
			case 2:
				drawIcon(pView, pGrpx, ptLabel[T]);
				break;
			case 3:
				drawIcon(pView, pGrpx, ptLabel[B]);
				break;
			case 4:
				drawIcon(pView, pGrpx, ptLabel[L]);
				break;
			case 5:
				drawIcon(pView, pGrpx, ptLabel[R]);
				break;
			default:
				break;
			}
		}
		
		// The L and R x values are passed as the marker's horizontal limits, so the marker spans
		// the area's width at those anchors.
		if(mSFD != LabelPositionOnPolygon.None)
		{
			switch(mSFD.value)
			{
			case 1:
				drawFeintDummy(pView, pGrpx, ptLabel[C], ptLabel[L].x, ptLabel[R].x, LabelAttach.TopCenter, 
						mSFDLineColorInx, mSFDLineColor);
				break;
			case 2:
				drawFeintDummy(pView, pGrpx, ptLabel[T], ptLabel[L].x, ptLabel[R].x, LabelAttach.MiddleCenter, 
						mSFDLineColorInx, mSFDLineColor);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Collects the outlines of the label groups into pRgnPath, using the same anchors, gaps and
	 * early returns as drawLabels. draw uses this path as the clip while drawing outlines. The
	 * icon and feint marker are not added to the path.
	 */
	void makeLabelRegionPath(CwsSymViewPolygonA pView, Grpx pGrpx, Point[] pPoints, Path pRgnPath)
	{
		int count = pPoints.length;
		if(count <= 0)
			return;
		
		Color labelColor = getLabelColor(pView.mColorset, pView.mDrawMode, mSFDLineColorInx, mSFDLineColor);
		if(labelColor == null  ||  labelColor.getValue() == 0)
			return;

		Point[] ptLabel = Point.alloc(LabelCount);
		getLabelPositions(pView, pPoints, ptLabel);

		float ss = pView.getWorldSymbolSize();
		float rGap = ss * pView.mLineWidthScale * pView.getMaxLineWidth(false);
		
		rGap *= 0.5F;

		makeLabelTrioRegionPathV(pView, pGrpx, pRgnPath, LabelPositionOnLine.AtStart, ptLabel[C], 0., 0.F, 
				null, pView.mVCC, null, false, 0.F, true, true, true);
		makeLabelTrioRegionPathV(pView, pGrpx, pRgnPath, LabelPositionOnLine.AtStart, ptLabel[T], 0., rGap, 
				pView.mVTT, pView.mVTM, pView.mVTB, false, 0.F, true, true, true);
		makeLabelTrioRegionPathV(pView, pGrpx, pRgnPath, LabelPositionOnLine.AtStart, ptLabel[B], 0., rGap, 
				pView.mVBT, pView.mVBM, pView.mVBB, false, 0.F, true, true, true);
		makeLabelTrioRegionPathV(pView, pGrpx, pRgnPath, LabelPositionOnLine.AtStart, ptLabel[L], 0., rGap, 
				pView.mVLL, pView.mVLC, pView.mVLR, false, 0.F, true, true, true);
		makeLabelTrioRegionPathV(pView, pGrpx, pRgnPath, LabelPositionOnLine.AtStart, ptLabel[R], 0., rGap, 
				pView.mVRL, pView.mVRC, pView.mVRR, false, 0.F, true, true, true);

		makeLabelTrioRegionPathV(pView, pGrpx, pRgnPath, LabelPositionOnLine.AtStart, ptLabel[LT], 0., rGap, 
				null, pView.mVLT, null, false, 0.F, true, true, true);
		makeLabelTrioRegionPathV(pView, pGrpx, pRgnPath, LabelPositionOnLine.AtStart, ptLabel[LB], 0., rGap, 
				null, pView.mVLB, null, false, 0.F, true, true, true);
		makeLabelTrioRegionPathV(pView, pGrpx, pRgnPath, LabelPositionOnLine.AtStart, ptLabel[RT], 0., rGap, 
				null, pView.mVRT, null, false, 0.F, true, true, true);
		makeLabelTrioRegionPathV(pView, pGrpx, pRgnPath, LabelPositionOnLine.AtStart, ptLabel[RB], 0., rGap, 
				null, pView.mVRB, null, false, 0.F, true, true, true);
	}

	/**
	 * Draws every part of the icon at pt, scaled from a 100-unit icon frame. For example,
	 * mMilSymbolSize 1.5 and world symbol size 20 give 30, so the scale is 0.3. The save and
	 * restore keep the translate and scale from affecting later drawing.
	 */
	void drawIcon(CwsSymViewPolygonA pView, Grpx pGrpx, Point pt)
	{
		if(mICO == null  ||  pView.mICO == null  ||  mICP == LabelPositionOnPolygon.None)
			return;
		if(!mICO.mIsIcon  ||  mICO.mIcon == null)
			return;
		
		int count = mICO.mIcon.size();
		if(count == 0)
			return;
		
		// The guards above repeat the caller's checks, so a direct call with no icon, or with an
		// empty icon, draws nothing.
		float rSymbolSize = mICO.mMilSymbolSize * pView.getWorldSymbolSize();
		float rScale = rSymbolSize / 100.F;
		
		Grpx.State grpxSta = pGrpx.save();
		{
			pGrpx.translate(pt.x, pt.y);
			pGrpx.scale(rScale, rScale);
			
			for(int inx = 0; inx < count; inx++)
			{
				CwsIcon pIcon = mICO.mIcon.get(inx);
				pIcon.draw(pView, pGrpx, false, false, inx);
			}//for(inx
		}
		grpxSta.restore();
	}


	/**
	 * Fills the nine anchors. C is the centre. T and B are where the vertical line through the
	 * centre meets the outline at its smallest and largest y. The three right and three left
	 * anchors split the perimeter between T and B into quarters, measured as arc length along the
	 * outline. The result is then reordered so that left anchors have x no greater than right ones
	 * and upper anchors have y no greater than lower ones.
	 */
	void getLabelPositions(CwsSymViewPolygonA pView, Point[] pPoints, Point[] ptLabel)
	{
		int count = pPoints.length;
		// A single point puts all nine anchors on that point. The stored-length buffers are not
		// read in this case.
		if(count == 1)
		{
			for(int inx = 0; inx < LabelCount; inx++)
				ptLabel[inx].copy(pPoints[0]);
			return;
		}

		Rect rcBound = new Rect();
		// getCenterPosition also fills rcBound. T and B then start at opposite edges of that box
		// so that any real crossing can replace them.
		ptLabel[C].copy(getCenterPosition(pPoints, rcBound));
		int cx = ptLabel[C].x;
		int cy = ptLabel[C].y;
		ptLabel[T].x = cx;
		ptLabel[T].y = rcBound.y + rcBound.height;
		ptLabel[B].x = cx;
		ptLabel[B].y = rcBound.y;

		//Find top-middle and bottom-middle
		int inxT = -1;
		int inxB = -1;
		float offsetT = 0.F;
		float offsetB = 0.F;
		
		// For each edge from point inx to the next, wrapping to point 0, it finds the y at which
		// the edge crosses x equal to cx.
		for(int inx = 0; inx < count; inx++)
		{
			int inx2 = (inx + 1) % count;

			int x1 = pPoints[inx].x;
			int y1 = pPoints[inx].y;
			int x2 = pPoints[inx2].x;
			int y2 = pPoints[inx2].y;
			
			int y = cy;
			boolean crossed = false;

			// A vertical edge lying on the centre line uses its midpoint. Handling it here keeps
			// x2 minus x1 non-zero in the interpolation below, because a vertical edge off the
			// line fails the range test.
			if(x1 == x2  &&  cx == x1)
			{
				y = (y1 + y2) / 2;
				crossed = true;
			}
			else
			{
				if(x1 <= cx  &&  cx <= x2 
					||
					x2 <= cx  &&  cx <= x1)
				{
					// The long cast stops the product of the x and y differences from overflowing
					// int for large device coordinates.
					y = y1 + (int)((long)(cx - x1) * (y2 - y1) / (x2 - x1));
					crossed = true;
				}
			}
			
			if(crossed)
			{
				// Only a y strictly beyond the current T or B value replaces it. offsetT and
				// offsetB record how far along their edge the crossing lies.
				if(y < ptLabel[T].y)
				{
					ptLabel[T].x = cx;
					ptLabel[T].y = y;
					
					inxT = inx;
					// Example: for square (0,0),(10,0),(10,10),(0,10) with the centre at (5,5) and
					// bounds y 0 to 10, edge 0 gives y 0 and becomes T with offset 5, while edge 2
					// gives y 10 and becomes B with offset 5.
					offsetT = (float)CGeometricUtil.length(x1, y1, cx, y);
				}
				if(y > ptLabel[B].y)
				{
					ptLabel[B].x = cx;
					ptLabel[B].y = y;
					
					inxB = inx;
					offsetB = (float)CGeometricUtil.length(x1, y1, cx, y);
				}
			}

		}//for(inx

		// Arc length along the outline needs both crossings. Without them every anchor collapses
		// onto the centre, as the else branch shows.
		if(inxT >= 0  &&  inxB >= 0)
		{
			double[] pSegAccum = pView.mBufAccumLength.getBuffer();
			double lenAll = pView.mPolyLen;

			// Adds the cumulative length up to the start of each crossing edge. In the square this
			// gives offsetT 5 and offsetB 20+5=25, with a total length of 40.
			offsetT += (float)pSegAccum[inxT];
			offsetB += (float)pSegAccum[inxB];

			// When T comes first along the outline, the right side runs forward from T to B and
			// the left side wraps from B past the end back to T.
			if(inxT < inxB)
			{
				double lenTB = offsetB - offsetT;
				double lenBT = lenAll - offsetB + offsetT;
		
				//for RT, R, RB
				double segLen = 0.25 * lenTB;
				double seg = offsetT + segLen;
				CGeometricUtil.interPoint(pPoints, pSegAccum, seg, ptLabel[RT]);
		
				seg += segLen;
				CGeometricUtil.interPoint(pPoints, pSegAccum, seg, ptLabel[R]);
		
				seg += segLen;
				CGeometricUtil.interPoint(pPoints, pSegAccum, seg, ptLabel[RB]);
		
				//for LB, L, LT
				segLen = 0.25 * lenBT;
				
				seg = offsetB + segLen;
				// Subtracting the total length wraps a position past the end back onto the start
				// of the outline.
				if(seg > lenAll)
					seg -= lenAll;
				CGeometricUtil.interPoint(pPoints, pSegAccum, seg, ptLabel[LB]);
		
				seg += segLen;
				if(seg > lenAll)
					seg -= lenAll;
				CGeometricUtil.interPoint(pPoints, pSegAccum, seg, ptLabel[L]);
		
				seg += segLen;
				if(seg > lenAll)
					seg -= lenAll;
				CGeometricUtil.interPoint(pPoints, pSegAccum, seg, ptLabel[LT]);
			}
			else
			{
				// When B comes first, the forward stretch from T to B is the part that wraps past
				// the end, so the wrap checks move to the right-side anchors.
				double lenTB = lenAll - offsetT + offsetB;
				double lenBT = offsetT - offsetB;
		
				//for RT, R, RB
				double segLen = 0.25 * lenTB;
				
				double seg = offsetT + segLen;
				if(seg > lenAll)
					seg -= lenAll;
				CGeometricUtil.interPoint(pPoints, pSegAccum, seg, ptLabel[RT]);
		
				seg += segLen;
				if(seg > lenAll)
					seg -= lenAll;
				CGeometricUtil.interPoint(pPoints, pSegAccum, seg, ptLabel[R]);
		
				seg += segLen;
				if(seg > lenAll)
					seg -= lenAll;
				CGeometricUtil.interPoint(pPoints, pSegAccum, seg, ptLabel[RB]);
		
				//for LB, L, LT
				segLen = 0.25 * lenBT;
				
				seg = offsetB + segLen;
				CGeometricUtil.interPoint(pPoints, pSegAccum, seg, ptLabel[LB]);
		
				seg += segLen;
				CGeometricUtil.interPoint(pPoints, pSegAccum, seg, ptLabel[L]);
				
				seg += segLen;
				CGeometricUtil.interPoint(pPoints, pSegAccum, seg, ptLabel[LT]);
			}


			//Sort
			//고정위치리면
			//왼쪽의 것들이 더 작은 x좌표를 가져야 한다.
			if(ptLabel[L].x > ptLabel[R].x)
			{
				int x, y;
				x = ptLabel[L].x;
				y = ptLabel[L].y;
				ptLabel[L].x = ptLabel[R].x;
				ptLabel[L].y = ptLabel[R].y;
				ptLabel[R].x = x;
				ptLabel[R].y = y;
			}
			if(ptLabel[LT].x > ptLabel[RT].x)
			{
				int x, y;
				x = ptLabel[LT].x;
				y = ptLabel[LT].y;
				ptLabel[LT].x = ptLabel[RT].x;
				ptLabel[LT].y = ptLabel[RT].y;
				ptLabel[RT].x = x;
				ptLabel[RT].y = y;
			}
			if(ptLabel[LB].x > ptLabel[RB].x)
			{
				int x, y;
				x = ptLabel[LB].x;
				y = ptLabel[LB].y;
				ptLabel[LB].x = ptLabel[RB].x;
				ptLabel[LB].y = ptLabel[RB].y;
				ptLabel[RB].x = x;
				ptLabel[RB].y = y;
			}
			//고정위치리면
			//위쪽의 것들이 더 작은 y좌표를 가져야 한다.
			if(ptLabel[T].y > ptLabel[B].y)
			{
				int x, y;
				x = ptLabel[T].x;
				y = ptLabel[T].y;
				ptLabel[T].x = ptLabel[B].x;
				ptLabel[T].y = ptLabel[B].y;
				ptLabel[B].x = x;
				ptLabel[B].y = y;
			}
			if(ptLabel[LT].y > ptLabel[LB].y)
			{
				int x, y;
				x = ptLabel[LT].x;
				y = ptLabel[LT].y;
				ptLabel[LT].x = ptLabel[LB].x;
				ptLabel[LT].y = ptLabel[LB].y;
				ptLabel[LB].x = x;
				ptLabel[LB].y = y;
			}
			if(ptLabel[RT].y > ptLabel[RB].y)
			{
				int x, y;
				x = ptLabel[RT].x;
				y = ptLabel[RT].y;
				ptLabel[RT].x = ptLabel[RB].x;
				ptLabel[RT].y = ptLabel[RB].y;
				ptLabel[RB].x = x;
				ptLabel[RB].y = y;
			}


			//Sort
			//고정위치리면
			//왼쪽의 것들이 더 작은 x좌표를 가져야 한다.
			if(ptLabel[L].x > ptLabel[R].x)
			{
				int x, y;
				x = ptLabel[L].x;
				y = ptLabel[L].y;
				ptLabel[L].x = ptLabel[R].x;
				ptLabel[L].y = ptLabel[R].y;
				ptLabel[R].x = x;
				ptLabel[R].y = y;
			}
			if(ptLabel[LT].x > ptLabel[RT].x)
			{
				int x, y;
				x = ptLabel[LT].x;
				y = ptLabel[LT].y;
				ptLabel[LT].x = ptLabel[RT].x;
				ptLabel[LT].y = ptLabel[RT].y;
				ptLabel[RT].x = x;
				ptLabel[RT].y = y;
			}
			if(ptLabel[LB].x > ptLabel[RB].x)
			{
				int x, y;
				x = ptLabel[LB].x;
				y = ptLabel[LB].y;
				ptLabel[LB].x = ptLabel[RB].x;
				ptLabel[LB].y = ptLabel[RB].y;
				ptLabel[RB].x = x;
				ptLabel[RB].y = y;
			}
			//고정위치리면
			//위쪽의 것들이 더 작은 y좌표를 가져야 한다.
			if(ptLabel[T].y > ptLabel[B].y)
			{
				int x, y;
				x = ptLabel[T].x;
				y = ptLabel[T].y;
				ptLabel[T].x = ptLabel[B].x;
				ptLabel[T].y = ptLabel[B].y;
				ptLabel[B].x = x;
				ptLabel[B].y = y;
			}
			if(ptLabel[LT].y > ptLabel[LB].y)
			{
				int x, y;
				x = ptLabel[LT].x;
				y = ptLabel[LT].y;
				ptLabel[LT].x = ptLabel[LB].x;
				ptLabel[LT].y = ptLabel[LB].y;
				ptLabel[LB].x = x;
				ptLabel[LB].y = y;
			}
			if(ptLabel[RT].y > ptLabel[RB].y)
			{
				int x, y;
				x = ptLabel[RT].x;
				y = ptLabel[RT].y;
				ptLabel[RT].x = ptLabel[RB].x;
				ptLabel[RT].y = ptLabel[RB].y;
				ptLabel[RB].x = x;
				ptLabel[RB].y = y;
			}

		}//if(inxT >= 0  &&  inxB >= 0)

		else
		{
			for(int inx = 0; inx < LabelCount; inx++)
			{
				ptLabel[inx].x = cx;
				ptLabel[inx].y = cy;
			}
		}
	}//void getLabelPositions(CwsSymViewPolygonA pView, Point[] pPoints, Point[] ptLabel)


	/**
	 * Returns every label slot, the icon settings, the code list and the feint settings to their
	 * values after construction. The colour is changed in place rather than replaced.
	 */
	@Override
	public void resetContents()
	{
		mVTT = null;
		mVTM = null;
		mVTB = null;
		mVBT = null;
		mVBM = null;
		mVBB = null;
		mVLL = null;
		mVLC = null;
		mVLR = null;
		mVRL = null;
		mVRC = null;
		mVRR = null;
		mVLT = null;
		mVLB = null;
		mVRT = null;
		mVRB = null;
		mVCC = null;

		mICO = null;
		mICP = LabelPositionOnPolygon.None;
		mAFL.removeAll(null);

		mSFD = LabelPositionOnPolygon.None;
		mSFDLineColorInx = 0;
		mSFDLineColor.copy(NormalColor.None);
	}


	/**
	 * Renders the area in this order: fill, label clip, pattern and solid outlines, clip cleared,
	 * then labels. Fewer than two points, a view of another type, no shapes, or a shape count that
	 * differs from the view's count all draw nothing.
	 */
	@Override
	public void draw(IWarSymView piView, Grpx pGrpx, Point[] pPoints, double mpw)
	{
		if(piView == null  ||  pGrpx == null  ||  pPoints == null  ||  pPoints.length < 2)
			return;
		
		CwsSymViewPolygonA pView = null;
		try
		{
			pView = (CwsSymViewPolygonA)piView;
		}
		catch(ClassCastException e)
		{
			e.printStackTrace();
			return;
		}

		int count = pPoints.length;
		
		int countSH = mShapes.size();
		if(countSH <= 0)
			return;
		
		int countSV = pView.mShViews.size();
		if(countSH != countSV)
			return;
		
		//Calculate line-width
		float ss = pView.getWorldSymbolSize();
		float lws = ss * pView.mLineWidthScale;

		Color.Return clrRet = new Color.Return();
		
		//Close the polygon: if the last point differs from the first, copy into a buffer with the first point appended
		Point[] pDP = pPoints;
		int nDP = count;

		// With exactly two points nothing is appended, and the fill step below is skipped.
		if(count > 2  &&  (pDP[0].x != pDP[nDP - 1].x  ||  pDP[0].y != pDP[nDP - 1].y))
		{
			nDP = count + 1;
			if(pView.mBufPoints == null)
			{
				pView.mBufPoints = new Point[nDP];
			}
			else if(pView.mBufPoints.length != nDP)
			{
				pView.mBufPoints = new Point[nDP];
			}
			pDP = pView.mBufPoints;
			for(int inxPT = 0; inxPT < count; inxPT++)
				pDP[inxPT] = pPoints[inxPT];
			pDP[count] = pDP[0];
		}

		//Calculate segmental length
		double[] pSegLen = pView.mBufSegLenth.setSize(nDP);
		double[] pSegAccum = pView.mBufAccumLength.setSize(nDP + 1);

		//polygon must regarded as a closed polyline.
		pView.mPolyLen = CGeometricUtil.calcPolylineLength(pDP, true, pSegLen, pSegAccum);
		
		//Fill
		if(nDP > 2)
		{
			for(int inxSH = 0; inxSH < countSH; inxSH++)
			{
				CwsSymImplTGshape pSH = mShapes.get(inxSH);
				if(!pSH.mUse)
				{
					continue;
				}

				CwsSymImplTGshapeView pSV = pView.mShViews.get(inxSH);
				
				if(pSH.getFillColor(pView.mColorset, pView.mDrawMode, clrRet))
				{
					Solid br = new Solid(clrRet.value);
					br.apply(pGrpx);
					pGrpx.fillPolygon(pDP);
				}
				if(pSH.mFillPtnBmp != null  &&  pSH.getFillPatternColor(pView.mColorset, pView.mDrawMode, clrRet))
				{
					CwsUtil.drawPatternFill(pGrpx, pSH.mFillPtnBmp, clrRet.value, pDP);
				}
			}//for(inxSH
		}//if(nDP > 2)

		//Set Clipping
		Path phRgn = new Path();
		// This must come after the length computation, because the label positions are
		// interpolated from the stored lengths.
		makeLabelRegionPath(pView, pGrpx, pDP, phRgn);

		// The label-region clip stays in force for both outline passes below and is cleared before
		// the labels are drawn.
		pGrpx.setClip(phRgn, true);

		//Draw Line
		StateCode eState = pView.getStatus();
		// This array is reused across shapes, and getStateDashPattern rewrites it for each width
		// before use.
		float rStateDash[] = new float[] {3.F, 3.F};

		Pen ptnPen = new Pen();
		Solid ptnBrush = new Solid();

		for(int inxSH = 0; inxSH < countSH; inxSH++)
		{
			CwsSymImplTGshape pSH = mShapes.get(inxSH);
			if(!pSH.mUse)
			{
				continue;
			}

			CwsSymImplTGshapeView pSV = pView.mShViews.get(inxSH);

			//draw pattern line
			if(pSH.mLinePtnIcon != null  &&  pSH.getLinePatternColor(pView.mColorset, pView.mDrawMode, clrRet))
			{
				float lw = lws * pSV.mLinePtnWidth;
				float pilws = lws * pSV.mLineWidth;
				ptnPen.setLineColor(clrRet.value);
				ptnBrush.setColor(clrRet.value);

				if(eState == StateCode.Anticipated)
				{
					float dw = CwsUtil.getValidDashLineWidth(pGrpx, lw);
					CwsUtil.getStateDashPattern(dw, rStateDash);

					pView.mPatternLine.draw(pGrpx, lw, pilws, ptnPen, ptnBrush, pSH.mLinePtnIcon, pDP, false, rStateDash);
				}
				else
				{
					pView.mPatternLine.draw(pGrpx, lw, pilws, ptnPen, ptnBrush, pSH.mLinePtnIcon, pDP, false, null);
				}

			}//if(pSH.mLinePtnIcon != null  &&  pSH.getLinePatternColor(pView.mColorset, pView.mDrawMode, clrRet))
			
			//draw line
			if(pSH.getLineColor(pView.mColorset, pView.mDrawMode, clrRet))
			{
				float lw = lws * pSV.mLineWidth;
				Pen pen = new Pen(clrRet.value, lw);
					
				// A shape's own dash takes precedence over the Anticipated dash. Both switch the
				// pen to the width returned by getValidDashLineWidth.
				if(pSV.mDash.size() > 0)
				{
					float dw = CwsUtil.getValidDashLineWidth(pGrpx, lw);
					
					pSV.recalcDashPattern(pGrpx, dw, pSH);
					
					pen.setDashOffset(pSV.mDashOffset);
					pen.setDashPattern(pSV.mDash.getBuffer());
					pen.setLineWidth(dw);
				}
				else
				{
					if(eState == StateCode.Anticipated)
					{
						float dw = CwsUtil.getValidDashLineWidth(pGrpx, lw);
						CwsUtil.getStateDashPattern(dw, rStateDash);

						pen.setDashPattern(rStateDash);
						pen.setLineWidth(dw);
					}
				}
				
				pen.apply(pGrpx);
				pGrpx.drawPolygon(pDP);
			}
		}

		
		pGrpx.setClip(null, false);
		
		// Labels use pDP, the closed list whose lengths were just stored, so their anchors match
		// the clip built earlier.
		drawLabels(pView, pGrpx, pDP);
	}


	/**
	 * Creates a view bound to this definition and returns it through the out parameter. It always
	 * succeeds.
	 */
	@Override
	public boolean createSymbolView(IWarSymView.Return ppNewObj)
	{
		CwsSymViewPolygonA pView = new CwsSymViewPolygonA(this);
		
		IWarSymView pNewObj = pView;
		ppNewObj.value = pNewObj;
		
		return true;
	}


	/**
	 * Computes the device-space box around the points, adds the feint marker and every label group
	 * when a label colour is set, then grows the box by the widest line. The box is cleared at the
	 * start, so every early return leaves an empty box.
	 */
	@Override
	public boolean getBoundingRect(IWarSymView piView, Grpx pGrpx, Point[] pPoints, double mpw, Rect pRet)
	{
		pRet.x = 0;
		pRet.y = 0;
		pRet.width  = 0;
		pRet.height = 0;
		if(pPoints == null)
			return false;

		int count = pPoints.length;
		if(count < 2)
			return false;
		
		CwsSymViewPolygonA pView = null;
		try
		{
			pView = (CwsSymViewPolygonA)piView;
		}
		catch(ClassCastException e)
		{
			return false;
		}

		
		float l, t, r, b;
		l = r = pPoints[0].x;
		t = b = pPoints[0].y;
		for(int inx = 0; inx < count; inx++)
		{
			if(pPoints[inx].x < l)
				l = pPoints[inx].x;
			if(pPoints[inx].x > r)
				r = pPoints[inx].x;
			if(pPoints[inx].y < t)
				t = pPoints[inx].y;
			if(pPoints[inx].y > b)
				b = pPoints[inx].y;
		}
		
		// Example: x from 10 to 20 gives x = (int)9.5 = 9 and width = (int)(20-9+0.5) = 11.
		pRet.x = (int)(l - 0.5F);
		pRet.y = (int)(t - 0.5F);
		pRet.width  = (int)(r - pRet.x + 0.5F);
		pRet.height = (int)(b - pRet.y + 0.5F);

		// Label
		Color labelColor = getLabelColor(pView.mColorset, pView.mDrawMode, 0, null);
		if(labelColor != null  &&  labelColor.getValue() != 0)
		{
			Point[] ptLabel = Point.alloc(LabelCount);
			Rect lbBound = new Rect();

			//Calculate segmental length
			double[] pSegLen = pView.mBufSegLenth.setSize(count);
			double[] pSegAccum = pView.mBufAccumLength.setSize(count + 1);

			// The view's length buffers are rewritten here from the raw points, which
			// getLabelPositions then reads. This is a side effect on the view shared with draw.
			pView.mPolyLen = CGeometricUtil.calcPolylineLength(pPoints, true, pSegLen, pSegAccum);

			getLabelPositions(pView, pPoints, ptLabel);
			
			if(mSFD != LabelPositionOnPolygon.None)
			{
				Point[] pfDummy = Point.alloc(3);
				// Value 1 uses the centre anchor. Any other non-None value uses T.
				switch(mSFD.value)
				{
				case 1:
					getFeintDummyPosition(pView, ptLabel[C], ptLabel[L].x, ptLabel[R].x, LabelAttach.TopCenter, pfDummy);
					break;
				default:
					getFeintDummyPosition(pView, ptLabel[T], ptLabel[L].x, ptLabel[R].x, LabelAttach.MiddleCenter, pfDummy);
					break;
				}
				l = r = pfDummy[0].x;
				t = b = pfDummy[0].y;
				for(int inx = 0; inx < 3; inx++)
				{
					if(pfDummy[inx].x < l)
						l = pfDummy[inx].x;
					if(pfDummy[inx].x > r)
						r = pfDummy[inx].x;
					if(pfDummy[inx].y < t)
						t = pfDummy[inx].y;
					if(pfDummy[inx].y > b)
						b = pfDummy[inx].y;
				}
				lbBound.x = (int)(l - 0.5F);
				lbBound.y = (int)(t - 0.5F);
				lbBound.width  = (int)(r - l + 0.5F);
				lbBound.height = (int)(b - t + 0.5F);

				if(!lbBound.isEmpty())
					Rect.union(pRet, pRet, lbBound);
			}

			float ss = pView.getWorldSymbolSize();
			float rGap = 0.5F * ss * pView.mLineWidthScale * pView.getMaxLineWidth(false);

			// lbBound is reused for every group and is merged only when the group produced a
			// non-empty box.
			getLabelTrioBoundingRectV(pView, pGrpx, LabelPositionOnLine.AtStart, ptLabel[C], lbBound, 0., 0.F, 
					null, pView.mVCC, null, false, 0.F, true, true, true);
			if(!lbBound.isEmpty())
				Rect.union(pRet, pRet, lbBound);

			getLabelTrioBoundingRectV(pView, pGrpx, LabelPositionOnLine.AtStart, ptLabel[T], lbBound, 0., rGap, 
					pView.mVTT, pView.mVTM, pView.mVTB, false, 0.F, true, true, true);
			if(!lbBound.isEmpty())
				Rect.union(pRet, pRet, lbBound);

			getLabelTrioBoundingRectV(pView, pGrpx, LabelPositionOnLine.AtStart, ptLabel[B], lbBound, 0., rGap, 
					pView.mVBT, pView.mVBM, pView.mVBB, false, 0.F, true, true, true);
			if(!lbBound.isEmpty())
				Rect.union(pRet, pRet, lbBound);
			
			getLabelTrioBoundingRectV(pView, pGrpx, LabelPositionOnLine.AtStart, ptLabel[L], lbBound, 0., rGap, 
					pView.mVLL, pView.mVLC, pView.mVLR, false, 0.F, true, true, true);
			if(!lbBound.isEmpty())
				Rect.union(pRet, pRet, lbBound);
			
			getLabelTrioBoundingRectV(pView, pGrpx, LabelPositionOnLine.AtStart, ptLabel[R], lbBound, 0., rGap, 
					pView.mVRL, pView.mVRC, pView.mVRR, false, 0.F, true, true, true);
			if(!lbBound.isEmpty())
				Rect.union(pRet, pRet, lbBound);
			
			getLabelTrioBoundingRectV(pView, pGrpx, LabelPositionOnLine.AtStart, ptLabel[LT], lbBound, 0., rGap, 
					null, pView.mVLT, null, false, 0.F, true, true, true);
			if(!lbBound.isEmpty())
				Rect.union(pRet, pRet, lbBound);

			getLabelTrioBoundingRectV(pView, pGrpx, LabelPositionOnLine.AtStart, ptLabel[LB], lbBound, 0., rGap, 
					null, pView.mVLB, null, false, 0.F, true, true, true);
			if(!lbBound.isEmpty())
				Rect.union(pRet, pRet, lbBound);
			
			getLabelTrioBoundingRectV(pView, pGrpx, LabelPositionOnLine.AtStart, ptLabel[RT], lbBound, 0., rGap, 
					null, pView.mVRT, null, false, 0.F, true, true, true);
			if(!lbBound.isEmpty())
				Rect.union(pRet, pRet, lbBound);

			getLabelTrioBoundingRectV(pView, pGrpx, LabelPositionOnLine.AtStart, ptLabel[RB], lbBound, 0., rGap, 
					null, pView.mVRB, null, false, 0.F, true, true, true);
			if(!lbBound.isEmpty())
				Rect.union(pRet, pRet, lbBound);
		}

		//Expand region by line-width.
		float rLineWidth = pView.getWorldSymbolSize() * pView.mLineWidthScale * pView.getMaxLineWidth(true);
		pRet.inflate(rLineWidth, rLineWidth);

		// A degenerate result, such as all points identical with no labels and zero line width,
		// returns false.
		if(pRet.width > 0.F  ||  pRet.height > 0.F)
			return true;
		else
			return false;
	}

	
	/**
	 * Draws only the outline of the given points with an XOR pen at 80% of the widest line width.
	 * There is no fill, label, closing step or dash.
	 */
	@Override
	public void simpleDraw(IWarSymView piView, Grpx pGrpx, Point[] pt, double mpw, Color xorColor)
	{
		if(piView == null  ||  pGrpx == null  ||  pt == null  ||  pt.length < 2)
			return;

		CwsSymViewPolygonA pView = null;
		try
		{
			pView = (CwsSymViewPolygonA)piView;
		}
		catch(ClassCastException e)
		{
			return;
		}
		
		//Calculate line-width
		float ss = pView.getWorldSymbolSize();
		float lws = ss * pView.mLineWidthScale;
		float lw = lws * pView.getMaxLineWidth(false);
		
		Pen pen = new Pen(new Color(0, 0, 0, 0), 0.8F * lw);
		pen.setXOR(xorColor);
		pen.apply(pGrpx);
		pGrpx.drawPolygon(pt);
	}


	/**
	 * Stores a named label in its slot. On reload into a filled slot it copies into the existing
	 * object and returns false. Otherwise it keeps the passed object and returns true. Each slot
	 * then gets its default attach point and alignment, and a clip flag that decides whether the
	 * label joins the clip region. Names that match nothing, including VLL, VLR, VRL and VRR,
	 * change nothing and return false.
	 */
	@Override
	public boolean addLabel(CwsLabel pLabel, boolean bReload)
	{
		boolean bRet = false;
		if(Safe.equals(pLabel.mName, "VTT"))
		{
			if(bReload  &&  mVTT != null)
			{
				mVTT.copy(pLabel);
				bRet = false;
			}
			else
			{
				mVTT = pLabel;
				bRet = true;
			}
			mVTT.replaceDefaults(LabelAttach.TopCenter, TextAlign.Center, TextAlign.Center);
			mVTT.mClip = false;
		}
		else if(Safe.equals(pLabel.mName, "VTM"))
		{
			if(bReload  &&  mVTM != null)
			{
				mVTM.copy(pLabel);
				bRet = false;
			}
			else
			{
				mVTM = pLabel;
				bRet = true;
			}
			mVTM.replaceDefaults(LabelAttach.MiddleCenter, TextAlign.Center, TextAlign.Center);
			mVTM.mClip = true;
		}
		else if(Safe.equals(pLabel.mName, "VTB"))
		{
			if(bReload  &&  mVTB != null)
			{
				mVTB.copy(pLabel);
				bRet = false;
			}
			else
			{
				mVTB = pLabel;
				bRet = true;
			}
			mVTB.replaceDefaults(LabelAttach.BottomCenter, TextAlign.Center, TextAlign.Center);
			mVTB.mClip = false;
		}
		else if(Safe.equals(pLabel.mName, "VBT"))
		{
			if(bReload  &&  mVBT != null)
			{
				mVBT.copy(pLabel);
				bRet = false;
			}
			else
			{
				mVBT = pLabel;
				bRet = true;
			}
			mVBT.replaceDefaults(LabelAttach.TopCenter, TextAlign.Center, TextAlign.Center);
			mVBT.mClip = false;
		}
		else if(Safe.equals(pLabel.mName, "VBM"))
		{
			if(bReload  &&  mVBM != null)
			{
				mVBM.copy(pLabel);
				bRet = false;
			}
			else
			{
				mVBM = pLabel;
				bRet = true;
			}
			mVBM.replaceDefaults(LabelAttach.MiddleCenter, TextAlign.Center, TextAlign.Center);
			mVBM.mClip = true;
		}
		else if(Safe.equals(pLabel.mName, "VBB"))
		{
			if(bReload  &&  mVBB != null)
			{
				mVBB.copy(pLabel);
				bRet = false;
			}
			else
			{
				mVBB = pLabel;
				bRet = true;
			}
			mVBB.replaceDefaults(LabelAttach.BottomCenter, TextAlign.Center, TextAlign.Center);
			mVBB.mClip = false;
		}
		else if(Safe.equals(pLabel.mName, "VLC"))
		{
			if(bReload  &&  mVLC != null)
			{
				mVLC.copy(pLabel);
				bRet = false;
			}
			else
			{
				mVLC = pLabel;
				bRet = true;
			}
			mVLC.replaceDefaults(LabelAttach.MiddleCenter, TextAlign.Center, TextAlign.Center);
			mVLC.mClip = true;
		}
		else if(Safe.equals(pLabel.mName, "VRC"))
		{
			if(bReload  &&  mVRC != null)
			{
				mVRC.copy(pLabel);
				bRet = false;
			}
			else
			{
				mVRC = pLabel;
				bRet = true;
			}
			mVRC.replaceDefaults(LabelAttach.MiddleCenter, TextAlign.Center, TextAlign.Center);
			mVRC.mClip = true;
		}
		else if(Safe.equals(pLabel.mName, "VLT"))
		{
			if(bReload  &&  mVLT != null)
			{
				mVLT.copy(pLabel);
				bRet = false;
			}
			else
			{
				mVLT = pLabel;
				bRet = true;
			}
			mVLT.replaceDefaults(LabelAttach.TopLeft, TextAlign.Center, TextAlign.Center);
			mVLT.mClip = true;
		}
		else if(Safe.equals(pLabel.mName, "VLB"))
		{
			if(bReload  &&  mVLB != null)
			{
				mVLB.copy(pLabel);
				bRet = false;
			}
			else
			{
				mVLB = pLabel;
				bRet = true;
			}
			mVLB.replaceDefaults(LabelAttach.BottomLeft, TextAlign.Center, TextAlign.Center);
			mVLB.mClip = false;
		}
		else if(Safe.equals(pLabel.mName, "VRT"))
		{
			if(bReload  &&  mVRT != null)
			{
				mVRT.copy(pLabel);
				bRet = false;
			}
			else
			{
				mVRT = pLabel;
				bRet = true;
			}
			mVRT.replaceDefaults(LabelAttach.TopRight, TextAlign.Center, TextAlign.Center);
			mVRT.mClip = true;
		}
		else if(Safe.equals(pLabel.mName, "VRB"))
		{
			if(bReload  &&  mVRB != null)
			{
				mVRB.copy(pLabel);
				bRet = false;
			}
			else
			{
				mVRB = pLabel;
				bRet = true;
			}
			mVRB.replaceDefaults(LabelAttach.BottomRight, TextAlign.Center, TextAlign.Center);
			mVRB.mClip = false;
		}
		else if(Safe.equals(pLabel.mName, "VCC"))
		{
			if(bReload  &&  mVCC != null)
			{
				mVCC.copy(pLabel);
				bRet = false;
			}
			else
			{
				mVCC = pLabel;
				bRet = true;
			}
			mVCC.replaceDefaults(LabelAttach.MiddleCenter, TextAlign.Center, TextAlign.Center);
			mVCC.mClip = false;
		}
		else if(Safe.equals(pLabel.mName, "ICO"))
		{
			if(bReload  &&  mICO != null)
			{
				mICO.copy(pLabel);
				bRet = false;
			}
			else
			{
				mICO = pLabel;
				bRet = true;
			}
			mICO.mClip = false;
		}
		else if(Safe.equals(pLabel.mName, "ICP"))
		{
			//ICP label (icon position on polygon)
			//   positions 1 to 5 are accepted, anything else means none.
			mICP = CwsUtil.safeLabelPositionOnPolygon(pLabel.mText);
			switch(mICP.value)
			{
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
				break;
			default:
				mICP = LabelPositionOnPolygon.None;
				break;
			}
			bRet = false;
		}
		else if(Safe.equals(pLabel.mName, "AFL"))
		{
			//AFL label (';'-separated list of symbol codes)
			//    empty string means empty list.
			mAFL.clear();
			if(!Safe.isEmpty(pLabel.mText))
			{
				String[] strCodes = pLabel.mText.split(";");
				if(strCodes != null  &&  strCodes.length > 0)
					mAFL.addAll(strCodes);
			}
			bRet = false;
		}
		else if(Safe.equals(pLabel.mName, "SFD"))
		{
			//SFD label (Symbol Feint or Dummy)
			//   positions 1 and 2 are accepted; line-color index and line-color are taken from the label.

			mSFD = CwsUtil.safeLabelPositionOnPolygon(pLabel.mText);
			switch(mSFD.value)
			{
			case 1:
			case 2:
				mSFDLineColorInx = pLabel.mLineColorInx;
				mSFDLineColor = pLabel.mLineColor;
				break;
			default:
				mSFD = LabelPositionOnPolygon.None;
				mSFDLineColorInx = 0;
				mSFDLineColor.setValue(0);
				break;
			}
			bRet = false;
		}
		
		return bRet;
	}


	/**
	 * Reports true when any icon part has a line colour, and otherwise defers to the base class.
	 */
	@Override
	public boolean hasLineColor()
	{
		if(mICO != null  &&  mICO.mIsIcon)
		{
			int count = mICO.mIcon.size();
			for(int inx = 0; inx < count; inx++)
			{
				CwsIcon pIcon = mICO.mIcon.get(inx);
				if(pIcon.hasLineColor())
					return true;
			}
		}
		return super.hasLineColor();
	}


	/**
	 * Reports true when any icon part has a fill colour, and otherwise defers to the base class.
	 */
	@Override
	public boolean hasFillColor()
	{
		if(mICO != null  &&  mICO.mIsIcon)
		{
			int count = mICO.mIcon.size();
			for(int inx = 0; inx < count; inx++)
			{
				CwsIcon pIcon = mICO.mIcon.get(inx);
				if(pIcon.hasFillColor())
					return true;
			}
		}
		return super.hasFillColor();
	}


	/**
	 * Tests control points first, then uses the bounding box, labels included, as a quick reject
	 * before the finer outline and fill test. The outline is treated as closed and limited by
	 * whether lines and fills are drawn at all.
	 */
	@Override
	public HitStatus hitTest(IWarSymView piView, Grpx pGrpx, int nFlags, Point testDP, Point[] pPointsDP, 
			boolean bSelected, boolean bSingle, int devGravity, double mpw, HitResult pRes)
	{
		if(pPointsDP == null  ||  pPointsDP.length < 2)
			return HitStatus.None;

		CwsSymViewPolygonA pView = null;
		try
		{
			pView = (CwsSymViewPolygonA)piView;
		}
		catch(ClassCastException e)
		{
			e.printStackTrace();
			return HitStatus.None;
		}

		HitStatus eRet = hitTestPoints(pView, nFlags, testDP, pPointsDP, devGravity, pRes);
		if(eRet != HitStatus.None)
			return eRet;

		Rect bound = new Rect();

		// Computing the box also rewrites the view's length buffers from these points.
		boolean res = getBoundingRect(piView, pGrpx, pPointsDP, mpw, bound);
		if(!res)
			return HitStatus.None;
		if(!bound.contains(testDP))
			return HitStatus.None;

		boolean bLine = hasLineDraw(pView.mColorset);
		boolean bFill = hasFilling(pView.mColorset);

		eRet = hitTestPolyline(pView, pGrpx, nFlags, testDP, pPointsDP, bSelected, bSingle, bLine, bFill, true, devGravity, pRes);

		return eRet;
	}

}
