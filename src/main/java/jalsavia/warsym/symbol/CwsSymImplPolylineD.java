/*
 * Draws a polyline tactical graphic from control points and places up to five text labels along
 * it: a trio at the middle, and single labels at a quarter and at three quarters of the length.
 * draw, getBoundingRect and hitTest each flatten the curve through the points into the view's
 * mBufCurve. draw and getBoundingRect then fill the view's segment-length and accumulated-length
 * buffers and mPolyLen. getLabelPositions reads those, so they must be current before any label
 * method runs. Label points, angles and reversal flags are kept in the view's three-slot arrays
 * and read back by the drawing, region and bounding methods. addLabel stores the labels by name.
 */
package jalsavia.warsym.symbol;

import jalsavia.framework.common.BasicReturn;
import jalsavia.framework.common.GDI;
import jalsavia.framework.common.Geometry;
import jalsavia.framework.common.JALSAVIA;
import jalsavia.framework.common.Safe;
import jalsavia.framework.util.CGeometricUtil;
import jalsavia.warsym.common.CwsLabel;
import jalsavia.warsym.common.CwsLabelView;
import jalsavia.warsym.common.CwsSymImplTG;
import jalsavia.warsym.common.CwsSymImplTGshape;
import jalsavia.warsym.common.CwsSymImplTGshapeView;
import jalsavia.warsym.common.CwsUtil;
import jalsavia.warsym.common.WarSym;
import jalsavia.warsym.inf.IWarSymView;

public class CwsSymImplPolylineD extends CwsSymImplTG
{
	/**
	 * Label kept by addLabel under the name "VML"; drawn in the left slot of the middle trio, with
	 * its attachment re-picked from the middle angle on every use.
	 */
	CwsLabel			mVML;
	CwsLabel			mVMC;
	CwsLabel			mVMR;

	/**
	 * Single labels at the quarter-length point (mVSMC) and the three-quarter-length point
	 * (mVEMC), centered and clipped.
	 */
	CwsLabel			mVSMC;
	CwsLabel			mVEMC;

	final static char	Undefined = 0;

	/**
	 * Starts with no labels attached; addLabel fills the five label fields later.
	 */
	public CwsSymImplPolylineD( )
	{
		mAnchorCount	= -1;
		mSymTypeName	= "PolylineD";

		mVML = null;
		mVMC = null;
		mVMR = null;

		mVSMC = null;
		mVEMC = null;
	}


	/**
	 * Returns without drawing when the label color is null or has value 0. Otherwise it recomputes
	 * the three anchors and picks the side attachments from the middle angle. It then draws the
	 * middle trio, then the start and end labels, with one pen twice the gap wide. The gap
	 * computed for the middle angle is used for all three anchors.
	 */
	void	drawLabels(CwsSymViewPolylineD pView, GDI.Grpx pGrpx, Geometry.Point[] pt)
	{
		GDI.Color	labelColor = getLabelColor(pView.mColorset,pView.mDrawMode, 0, null);
		if ( labelColor==null || labelColor.getValue()==0 )
			return;

		getLabelPositions(pView, pGrpx, pt);

		float	rGap = getLabelGap(pView, pGrpx, pView.mLabelAngle[1]);

		if ( mVML != null && pView.mVML != null )
			adjustLabelAttachmentsL(pView.mVML, pView.mLabelAngle[1], pView.mLabelReversed[1]);
		if ( mVMR != null && pView.mVMR != null )
			adjustLabelAttachmentsR(pView.mVMR, pView.mLabelAngle[1], pView.mLabelReversed[1]);

		GDI.Pen		pen = new GDI.Pen(labelColor, 2f*rGap);
		GDI.Brush.Solid txtBrush = new GDI.Brush.Solid(pView.mColorset.getContextTextColor(pView.mDrawMode));
		GDI.Color  	bgColor = new GDI.Color(pView.mColorset.getContextTextBgColor(pView.mDrawMode));

		drawLabelTrioV (pView, pGrpx, pen, txtBrush, bgColor,
				WarSym.LabelPositionOnLine.OnLine, pView.mLabelPt[1], pView.mLabelAngle[1], rGap,
				pView.mVML, pView.mVMC, pView.mVMR, pView.mLabelReversed[1], 0f, false, true, false
				);

		drawLabelTrioV (pView, pGrpx, pen, txtBrush, bgColor,
				WarSym.LabelPositionOnLine.OnLine, pView.mLabelPt[0], pView.mLabelAngle[0], rGap,
				null, pView.mVSMC, null, pView.mLabelReversed[0], 0f, false, true, false
				);

		drawLabelTrioV (pView, pGrpx, pen, txtBrush, bgColor,
				WarSym.LabelPositionOnLine.OnLine, pView.mLabelPt[2], pView.mLabelAngle[2], rGap,
				null, pView.mVEMC, null, pView.mLabelReversed[2], 0f, false, true, false
				);
	}


	/**
	 * Follows drawLabels step for step but adds each label box to pRgnPath instead of painting it,
	 * so draw can clip the shape lines against it. A change to label placement must be matched
	 * here, in drawLabels and in getBoundingRect.
	 */
	void	makeLabelRegionPath(CwsSymViewPolylineD pView, GDI.Grpx pGrpx, Geometry.Point[] pt, GDI.Path pRgnPath)
	{
		GDI.Color		labelColor = getLabelColor(pView.mColorset,pView.mDrawMode, 0, null);
		if ( labelColor==null || labelColor.getValue()==0 )
			return;

		getLabelPositions(pView, pGrpx, pt);

		float	rGap = getLabelGap(pView, pGrpx, pView.mLabelAngle[1]);
		if ( mVML!=null && pView.mVML!=null )
			adjustLabelAttachmentsL(pView.mVML, pView.mLabelAngle[1], pView.mLabelReversed[1]);
		if ( mVMR!=null && pView.mVMR!=null )
			adjustLabelAttachmentsR(pView.mVMR, pView.mLabelAngle[1], pView.mLabelReversed[1]);

		makeLabelTrioRegionPathV(pView, pGrpx, pRgnPath, WarSym.LabelPositionOnLine.OnLine, pView.mLabelPt[1], pView.mLabelAngle[1], rGap,
				pView.mVML, pView.mVMC, pView.mVMR, pView.mLabelReversed[1], 0f, false, true, false);

		makeLabelTrioRegionPathV(pView, pGrpx, pRgnPath, WarSym.LabelPositionOnLine.OnLine, pView.mLabelPt[0], pView.mLabelAngle[0], rGap,
				null, pView.mVSMC, null, pView.mLabelReversed[0], 0f, false, true, false);

		makeLabelTrioRegionPathV(pView, pGrpx, pRgnPath, WarSym.LabelPositionOnLine.OnLine, pView.mLabelPt[2], pView.mLabelAngle[2], rGap,
				null, pView.mVEMC, null, pView.mLabelReversed[2], 0f, false, true, false);
	}

	/**
	 * Requires pView.mBufAccumLength and pView.mPolyLen to match pt; pSegAccum[i] is taken as the
	 * distance along the line at vertex i. Writes slot 0 (quarter length), slot 1 (middle) and
	 * slot 2 (three-quarter length) of the view's label point, angle and reversed arrays.
	 */
	void		getLabelPositions(
			CwsSymViewPolylineD	pView,
			GDI.Grpx			pGrpx,
			Geometry.Point[]	pt
	)
	{
		int				N;
		double[]		pSegAccum;
		double			tmpLen;
		int				inxHalf;

		N = pt.length;
		//사수위치 정보를 캐슁한다	
		pSegAccum = pView.mBufAccumLength.getBuffer();

		tmpLen = 0.5 * pView.mPolyLen; //polyline의 중이 인덱스를 얻는다
		// Stops at the first vertex whose accumulated length reaches half the total. For example,
		// accumulated [0,10,30,40] with total 40 gives target 20 and inxHalf 2, so the midpoint
		// lies on segment pt[1]-pt[2].
		for ( inxHalf=0; inxHalf<N && pSegAccum[inxHalf]<tmpLen; inxHalf++ );
		// inxHalf is 0 when pSegAccum[0] already reaches the target, as when mPolyLen is 0 and the
		// first value is 0; no segment precedes it to interpolate on.
		if ( inxHalf<=0 ){ //인덱스가 유효하지 않을경우 (이런일이 있을수는 없을것이다)

			pView.resetLabelPositions();
			return;
		}

		int			sx, sy;
		int			mx, my;
		int			ex, ey;
		Geometry.Point		pBase        = new Geometry.Point();
		Geometry.Point		pStart       = new Geometry.Point();
		Geometry.Point		pEnd         = new Geometry.Point();;
		Geometry.Rect		rc           = new Geometry.Rect();;
		BasicReturn.TypeDouble		xRet  = new BasicReturn.TypeDouble();
		BasicReturn.TypeDouble		yRet  = new BasicReturn.TypeDouble();
		double			dRatio;
		double			angM;
		double			angS;
		double			angE;
		boolean			bReflectedM;
		boolean			bReflectedS;
		boolean			bReflectedE;
		float			segLen;
		int				nSegLen;
		int				nSegLenPrev;
		int				inxS;
		int				inx;

		pBase.x = pBase.y = 0;
		// Measures the center label at the origin. Only its width is used below, as the length of
		// the chord the middle trio is centered on.
		if ( pView.mVMC != null )
			pView.mVMC.getBoundingRect(pView,pGrpx,pBase,0,false,rc);

		BasicReturn.TypeBool	retBool = new BasicReturn.TypeBool();

		/*
		 *    *...... end
		 *    .         \
		 *    .          *
		 *    s         /
		 *    *........ /
		 */

		/*
		 *    *.... end       ---
		 *    .     \          |
		 *    *...* *          |h
		 *   s  m     \       ---
		 *    *- -* - .
		 *    |   |   .
		 *    |w  |   .
		 *    *- -*    .
		 */

		/*
		 *       *.... end       ---
		 *       .     \          |
		 *       .      \         |
		 *    ...*.......*        |h
		 *   s   m         \     ---
		 *    *- -*- - *- - *
		 *    |   |    |    |
		 *    |   |    |    |
		 *    |w  h1   h2   |
		 *    *------------*
		 */

		/*
		 *         *.... end       ---
		 *         .     \          |
		 *         .      \         |h1
		 *         .       *       ---
		 *                /
		 *               /
		 *    ...*......-  trick
		 *   s   m                    length <= width/2
		 */ 
		if ( pView.mVMC == null || rc.width <= 0f ) {

			// With no measurable center label, the middle anchor is the exact half-length point
			// and its angle is that of the segment containing it.
			Geometry.Point pSE = pt[inxHalf-1];
			Geometry.Point pEE = pt[inxHalf];

			dRatio = CGeometricUtil.divRatio(pSegAccum[inxHalf-1], pSegAccum[inxHalf], tmpLen); 
			CGeometricUtil.interPoint(pSE.x, pSE.y, pEE.x, pEE.y, dRatio, xRet, yRet); 
			mx = (int)(xRet.value+0.5); 
			my = (int)(yRet.value+0.5); 

			angM = CGeometricUtil.angle(pSE.x, pSE.y, pEE.x, pEE.y, true, retBool);
			bReflectedM = retBool.value;
		}
		else {

			// A line no longer than the label cannot hold a chord of that width, so the chord from
			// the first to the last point is used.
			if ( pView.mPolyLen <= rc.width ) {
				pStart.copy(pt[0]);
				pEnd.copy(pt[N-1]);
			}
			else {

				// Moves the target back by half the label width so a chord starting at pStart is
				// centered about the midpoint; e.g. total 200 and width 40 start it at length 80.
				tmpLen -= 0.5*rc.width; 

				// The loop stops at the first vertex at or past tmpLen; stepping back one gives
				// the segment pt[inxS]-pt[inxS+1] that contains the start point.
				for ( inxS=1; inxS<N && pSegAccum[inxS]<tmpLen; inxS++ ); //첫번째 분기점의 위치는 m번째 segment사이에 있다
				inxS--;

				Geometry.Point      pSS = pt[inxS]; //시작 segment의 점들 
				Geometry.Point      pSE = pt[inxS+1]; 

				dRatio = CGeometricUtil.divRatio(pSegAccum[inxS], pSegAccum[inxS+1], tmpLen); 
				CGeometricUtil.interPoint(pSS.x, pSS.y, pSE.x, pSE.y, dRatio, xRet, yRet); 
				pStart.x = (int)(xRet.value+0.5); //시작점좌표로부터 polyline가운데점을 얻는다
				pStart.y = (int)(yRet.value+0.5); 

				float w = rc.width;
				// The width is held in hundredths as an integer so the bisection below can end on
				// an exact match; e.g. w 40.0 gives 4000.
				int nWidth = (int)(100f*w+0.5);

				// advance to the first vertex that is at least one label width away
				do {
					inxS ++;
					if ( inxS>=N )
						break;
					// Distance is measured in a straight line from pStart, not along the polyline,
					// so the chord may cut across bends.
					segLen  = (float)CGeometricUtil.length(pStart.x, pStart.y, pt[inxS].x, pt[inxS].y);
				}while( segLen<w );

				// No vertex lies a full width away in a straight line, so the whole polyline's end
				// points are used instead.
				if ( inxS>=N ) { 
					pStart.copy(pt[0]);
					pEnd.copy(pt[N-1]);
				}
				else { 
					// pBase lies within w of pStart and pEnd at least w away, so the point exactly
					// w from pStart is on segment pBase-pEnd; the loop below bisects that segment.
					pBase.copy(pt[inxS-1]);
					pEnd.copy(pt[inxS]);

					nSegLen = 0;

					// Each pass tests the segment midpoint: if it is nearer than w, pBase moves up
					// to it, otherwise pEnd moves down to it. The loop ends when the distance in
					// hundredths equals nWidth, or equals the previous pass's value, which also
					// ends it once casting to whole coordinates stalls the midpoint.
					do {
						nSegLenPrev = nSegLen;
						segLen = (float)CGeometricUtil.length(pStart.x, pStart.y, 0.5*(pBase.x+pEnd.x), 0.5*(pBase.y+pEnd.y));
						nSegLen = (int)(100f * segLen + 0.5);

						if ( nSegLen < nWidth ) {
							/*
							 *     *.... end
							 *     .       \
							 *     *.       \
							 *    s   m       \
							 *     *--*--*    \
							 *     |  |  |     *
							 *     |  |  |    /
							 *     |  |  ...../
							 *     *--*--*
							 */
							pBase.x = (int)(0.5f*(pBase.x+pEnd.x) + 0.5f);
							pBase.y = (int)(0.5f*(pBase.y+pEnd.y) + 0.5f);
						}

						else {
							/*
							 *     *.... end
							 *     .       \
							 *     *        \
							 *    s   m       \
							 *     *....*     \
							 *     |  |  |     *
							 *     |  |  |    /
							 *     |  |  |   /
							 *     *--*--*..-
							 */
							pEnd.x = (int)(0.5f*(pBase.x+pEnd.x) + 0.5f);
							pEnd.y = (int)(0.5f*(pBase.y+pEnd.y) + 0.5f);
						}

						// 길이가 거의 비슷해 질 때까지 반복
					} while( nSegLen != nWidth && nSegLen != nSegLenPrev );


				}
			}

			// The middle anchor is the chord's midpoint, and its angle is the chord's direction,
			// so the trio follows the line's heading over the label width rather than one
			// segment's.
			mx = (int)(0.5f*(pStart.x+pEnd.x) + 0.5f); //중이좌표 
			my = (int)(0.5f*(pStart.y+pEnd.y) + 0.5f); 

			angM = CGeometricUtil.angle(pStart.x, pStart.y, pEnd.x, pEnd.y, true, retBool);
			bReflectedM = retBool.value;

		} //else

		//시점에 대한 위치를 얻는다
		BasicReturn.TypeDouble	retX = new BasicReturn.TypeDouble();
		BasicReturn.TypeDouble	retY = new BasicReturn.TypeDouble();
		// The start label is found and interpolated at a quarter of the length, the same way as
		// the plain middle case.
		tmpLen = 0.25 * pView.mPolyLen;
		for ( inx=0; inx<N && pSegAccum[inx]<tmpLen; inx++ );

		// With no vertex before the target, the first point is used with angle 0 and no
		// reflection.
		if( inx <=0 ) {

			sx = pt[0].x;
			sy = pt[0].y;

			angS = 0f;
			bReflectedS = false;

		}else {

			Geometry.Point      pSS = pt[inx-1]; 
			Geometry.Point      pSE = pt[inx]; 

			dRatio = CGeometricUtil.divRatio(pSegAccum[inx-1], pSegAccum[inx], tmpLen); 
			CGeometricUtil.interPoint(pSS.x, pSS.y, pSE.x, pSE.y, dRatio, retX, retY); 

			sx = (int)(retX.value+0.5); 
			sy = (int)(retY.value+0.5); 

			angS = CGeometricUtil.angle(pSS.x, pSS.y, pSE.x, pSE.y, true, retBool);
			bReflectedS = retBool.value;
		}

		//끝점에 대한 위치를 얻는다
		if ( --inx <=0 )
			inx = 0;

		// The end label sits at three quarters of the length; the scan restarts from index 0.
		tmpLen = 0.75 * pView.mPolyLen;
		for ( inx=0; inx<N && pSegAccum[inx]<tmpLen; inx++ );

		if( inx <=0 ) {

			ex = pt[0].x;
			ey = pt[0].y;

			angE = 0f;
			bReflectedE = false;

		}else {

			Geometry.Point      pSS = pt[inx-1]; 
			Geometry.Point      pSE = pt[inx]; 

			dRatio = CGeometricUtil.divRatio(pSegAccum[inx-1], pSegAccum[inx], tmpLen); 
			CGeometricUtil.interPoint(pSS.x, pSS.y, pSE.x, pSE.y, dRatio, retX, retY); 

			ex = (int)(retX.value+0.5); 
			ey = (int)(retY.value+0.5); 

			angE = CGeometricUtil.angle(pSS.x, pSS.y, pSE.x, pSE.y, true, retBool);
			bReflectedE = retBool.value;
		}


		//첫번째 label의 중심점, 각, 회수여부를 되돌린다
		pView.mLabelPt[0].x = sx;
		pView.mLabelPt[0].y = sy;

		pView.mLabelAngle[0] = angS;
		pView.mLabelReversed[0] = bReflectedS;

		//두번째 label의 중심점, 각, 회수여부를 되돌린다
		pView.mLabelPt[1].x = mx;
		pView.mLabelPt[1].y = my;

		pView.mLabelAngle[1] = angM;
		pView.mLabelReversed[1] = bReflectedM;

		//세번째 label의 중심점, 각, 회수여부를 되돌린다
		pView.mLabelPt[2].x = ex;
		pView.mLabelPt[2].y = ey;

		pView.mLabelAngle[2] = angE;
		pView.mLabelReversed[2] = bReflectedE;

	}


	/**
	 * Attachment for the left label, indexed by the 45-degree sector of the middle angle. Sector 0
	 * covers -22.5 to 22.5 degrees and sector 2 covers 67.5 to 112.5.
	 */
	final static WarSym.LabelAttach[] _adjust_valueL =
	{
		WarSym.LabelAttach.TopCenter,
		WarSym.LabelAttach.TopRight,
		WarSym.LabelAttach.MiddleRight,
		WarSym.LabelAttach.TopLeft,
		WarSym.LabelAttach.TopCenter,
		WarSym.LabelAttach.TopRight,
		WarSym.LabelAttach.MiddleLeft,
		WarSym.LabelAttach.TopLeft,
		WarSym.LabelAttach.TopCenter,
	};

	/**
	 * Counterpart for the right label; each sector uses the opposite side, e.g. BottomCenter
	 * against TopCenter, so the two labels land across the line from each other.
	 */
	final static WarSym.LabelAttach[] _adjust_valueR =
	{
		WarSym.LabelAttach.BottomCenter,
		WarSym.LabelAttach.BottomLeft,
		WarSym.LabelAttach.MiddleLeft,
		WarSym.LabelAttach.BottomRight,
		WarSym.LabelAttach.BottomCenter,
		WarSym.LabelAttach.BottomLeft,
		WarSym.LabelAttach.MiddleRight,
		WarSym.LabelAttach.BottomRight,
		WarSym.LabelAttach.BottomCenter,
	};

	/**
	 * Eight 45-degree sectors; adding half a sector centers each one on a multiple of 45 degrees.
	 */
	final static int	ADJUST_RANGE_COUNT = 8;
	final static double	ADJUST_RANGE     = 45.0;
	final static double	ADJUST_RANGE_2   = ADJUST_RANGE /2.0;

	/**
	 * Shifts the angle by 22.5, wraps it into [0, 360) and maps it to sector 0..7. For example, 90
	 * becomes 112.5, then 112.5/360*8 = 2.5, so sector 2 gives MiddleRight. The result overwrites
	 * the label's mAttach.
	 */
	void		adjustLabelAttachmentsL(
			CwsLabelView				pLabel,
			double					angle,
			boolean					bReversed
	)
	{
		angle += ADJUST_RANGE_2; //한계각을 더한다

		while( angle>=360.0 ) //각도범위를 초과하면 제대로 조정한다
			angle -= 360.0;

		while( angle<0.0 )
			angle += 360.0;

		int inx = (int)(angle/360.0*ADJUST_RANGE_COUNT); //적응 배렬의 색인을 얻는다

		pLabel.mLabel.mAttach = _adjust_valueL[inx];
	}

	/**
	 * Same sector mapping as adjustLabelAttachmentsL but read from _adjust_valueR; e.g. 90 degrees
	 * gives MiddleLeft.
	 */
	void		adjustLabelAttachmentsR(
			CwsLabelView				pLabel,
			double					angle,
			boolean					bReversed
	)
	{
		angle += ADJUST_RANGE_2; //한계각을 더한다

		while( angle>=360.0 ) //각도범위를 초과하면 제대로 조정한다
			angle -= 360.0;
		while( angle<0.0 )
			angle += 360.0;

		int inx = (int)(angle/360.0*ADJUST_RANGE_COUNT); //적응 배렬의 색인을 얻는다

		pLabel.mLabel.mAttach = _adjust_valueR[inx];
	}



	/**
	 * The gap is a rate times the world symbol size, the line width scale and the widest line
	 * width, plus half the center label's height so the side labels clear it. Template display
	 * uses rate 4.5, others 0.25. For example, size 1, scale 1, width 2 and height 10 give 0.5 + 5
	 * = 5.5.
	 */
	float	getLabelGap(CwsSymViewPolylineD pView, GDI.Grpx pGrpx, double rAngle)
	{
		float				labelGapRate;
		if( pView.mDrawMode.mDispType == WarSym.DisplayType.AsTemplate )
			labelGapRate = 4.5f;
		else	labelGapRate = 0.25f;

		float ss = pView.getWorldSymbolSize();

		float rGap = labelGapRate * ss*pView.mLineWidthScale*pView.getMaxLineWidth(false);

		if ( pView.mVMC!=null ) {

			Geometry.Point	pt = new Geometry.Point(0f, 0f);
			Geometry.Rect	rc = new Geometry.Rect();

			pView.mVMC.getBoundingRect(pView, pGrpx, pt, 0, false, rc);
			rGap += 0.5f * rc.height;
		}
		return rGap;
	}




	/**
	 * Drops only the middle trio's labels; mVSMC and mVEMC keep their values.
	 */
	public	void	resetContents()
	{
		mVML = mVMC = mVMR = null;

	}
	/**
	 * Draws nothing when there are fewer than two points, the view is of another class, there are
	 * no shapes, or the shape and view counts differ; shapes and their views are paired by index.
	 */
	public void	draw(IWarSymView piView, GDI.Grpx pGrpx, Geometry.Point[] pPoints, double mpw)
	{
		if (piView==null || pGrpx==null || pPoints==null || pPoints.length<2)
			return;

		CwsSymViewPolylineD		pView;
		try {
			pView = (CwsSymViewPolylineD)piView;
		} catch (ClassCastException e) {
			e.printStackTrace();
			return;
		}

		int countSH = mShapes.size();
		if ( countSH <= 0 )
			return;

		int countSV = pView.mShViews.size();
		if ( countSH != countSV )
			return;

		float ss = pView.getWorldSymbolSize();
		float lws = ss * pView.mLineWidthScale;

		// Flattens the curve through the control points into mBufCurve; all later drawing and
		// measuring uses these points rather than pPoints.
		GDI.Path ph = new GDI.Path();
		ph.addCurve(pPoints, false, false);
		ph.flatten(null, 8);
		ph.getPathPoints(pView.mBufCurve);
		Geometry.Point[] pDrawPt = pView.mBufCurve.getBuffer();
		int nDrawCount = pDrawPt.length;

		// Accumulated lengths get one extra slot. These buffers and mPolyLen must be filled before
		// makeLabelRegionPath, which reads them through getLabelPositions.
		double[] pSegLen = pView.mBufSegLenth.setSize(nDrawCount);
		double[] pSegAccum = pView.mBufAccumLength.setSize(nDrawCount+1);
		pView.mPolyLen = CGeometricUtil.calcPolylineLength(pDrawPt, false, pSegLen, pSegAccum);

		// for anticipated style
		WarSym.StateCode	eState;
		// Pattern array handed to getStateDashPattern with the dash width, then set on the pen for
		// Anticipated symbols.
		float[]					rStateDash = {3,3};
		eState = pView.getStatus();

		// label region,  clip에 넣고...
		GDI.Path phRgn = new GDI.Path();
		// The label region is set as the clip before the lines are drawn and cleared after them,
		// so line drawing is clipped by it; the labels are painted last, over the lines.
		makeLabelRegionPath(pView, pGrpx, pDrawPt, phRgn);
		pGrpx.setClip(phRgn, true);

		// Set attributes
		GDI.Color.Return clr = new GDI.Color.Return();
		GDI.Pen pen = new GDI.Pen();
		for ( int inxSH=0; inxSH<countSH; inxSH++ )
		{
			CwsSymImplTGshape pSH = mShapes.get(inxSH);
			// Skips unused shapes and shapes with no line color for this colorset and draw mode.
			if (pSH.mUse==false) continue;

			CwsSymImplTGshapeView pSV = pView.mShViews.get(inxSH);
			if (pSH.getLineColor(pView.mColorset,pView.mDrawMode,clr)) {

				float lw = lws * pSV.mLineWidth;
				pen = new GDI.Pen();
				pen.setLineColor(clr.value);
				pen.setLineWidth(lw);
				// The shape view's own dash pattern takes precedence over the Anticipated state
				// pattern; both replace the line width with the valid dash width.
				if (pSV.mDash.size()>0) {
					float dw = CwsUtil.getValidDashLineWidth(pGrpx, lw);
					pSV.recalcDashPattern(pGrpx, dw, pSH);
					pen.setDashOffset(pSV.mDashOffset);
					pen.setDashPattern(pSV.mDash.getBuffer());
					pen.setLineWidth(dw);
				}
				else if ( eState == WarSym.StateCode.Anticipated ) {
					float dw = CwsUtil.getValidDashLineWidth(pGrpx, lw);
					CwsUtil.getStateDashPattern(dw, rStateDash);
					pen.setDashPattern(rStateDash);
					pen.setLineWidth(dw);
				}
				pen.apply(pGrpx);
				pGrpx.drawPolyline(pDrawPt);
			}
		}
		pGrpx.setClip(null,false); // clip 풀고

		// Draw the labels
		drawLabels(pView, pGrpx, pDrawPt);
	}

	/**
	 * Always succeeds, storing a new view bound to this implementation in ppNewObj.value.
	 */
	public	boolean	createSymbolView(IWarSymView.Return ppNewObj) {
		// 심볼뷰를 생성하고 되돌린다.

		IWarSymView pNewObj;
		CwsSymViewPolylineD pView;

		pView = new CwsSymViewPolylineD(this);

		pNewObj = pView;
		ppNewObj.value = pNewObj;
		return true;
	}



	//bounding rect를 따라서 clip rect를 구한다.
	public	boolean	getBoundingRect(
			IWarSymView			piView,
			GDI.Grpx			pGrpx,
			Geometry.Point[]	pPoints,
			double				mpw,
			Geometry.Rect		pRet
			)
	{
		// pRet is zeroed first, so every false return leaves an empty rectangle.
		pRet.x = pRet.y = 0;
		pRet.width = pRet.height = 0;

		if( pPoints==null ) return false;
		int count = pPoints.length;
		if ( count<2 )
			return false;

		CwsSymViewPolylineD	pView;
		try {
			pView = (CwsSymViewPolylineD)piView;
		} catch (ClassCastException e) {
			return false;
		}

		// Refills pView.mBufCurve; hitTest reads that buffer after calling this method.
		GDI.Path ph = new GDI.Path();
		ph.addCurve(pPoints, false, false);
		ph.flatten(null, 8);
		ph.getPathPoints(pView.mBufCurve);
		Geometry.Point[] pDrawPt = pView.mBufCurve.getBuffer();
		int nDrawCount = pDrawPt.length;

		int l, t, r, b;
		int inx;

		// for Symbol bound area ( line width 포함 여부는 optional한데, label area가 포함되면 반드시 포함되야 한다.)
		r = l = pDrawPt[0].x;
		b = t = pDrawPt[0].y;
		for ( inx=1; inx<nDrawCount; inx++ ) {

			if( pDrawPt[inx].x<l )
				l = pDrawPt[inx].x;
			if( pDrawPt[inx].x>r )
				r = pDrawPt[inx].x;
			if( pDrawPt[inx].y<t )
				t = pDrawPt[inx].y;
			if( pDrawPt[inx].y>b )
				b = pDrawPt[inx].y;
		}
		pRet.x = l;
		pRet.y = t;
		pRet.width   = r - l;
		pRet.height = b - t;

		// label area
		GDI.Color	labelColor = getLabelColor(pView.mColorset,pView.mDrawMode, 0, null);
		// Labels widen the bounds only when the same color test as drawLabels passes. The length
		// buffers are recomputed here because getLabelPositions depends on them.
		if ( labelColor!=null && labelColor.getValue()!=0 )
		{
			{
				double[]			pSegLen   = pView.mBufSegLenth.setSize(nDrawCount);
				double[]			pSegAccum = pView.mBufAccumLength.setSize(nDrawCount+1);
				pView.mPolyLen = CGeometricUtil.calcPolylineLength(pDrawPt, false, pSegLen, pSegAccum);
			}
			// label 3개 위치를 caching
			getLabelPositions(pView, pGrpx, pDrawPt);

			float	rGap = getLabelGap(pView, pGrpx, pView.mLabelAngle[1]);

			if ( mVML!=null && pView.mVML!=null )
				adjustLabelAttachmentsL(pView.mVML, pView.mLabelAngle[1], pView.mLabelReversed[1]);
			if ( mVMR!=null && pView.mVMR!=null )
				adjustLabelAttachmentsR(pView.mVMR, pView.mLabelAngle[1], pView.mLabelReversed[1]);


			// lbBound is reused for every label, and only non-empty results are merged into pRet.
			Geometry.Rect		lbBound = new Geometry.Rect();

			// label rgn은 나빤에서 필요하므로 lw과는 independent 하다.
			getLabelTrioBoundingRectV(pView, pGrpx,
					WarSym.LabelPositionOnLine.OnLine, pView.mLabelPt[1], lbBound,
					pView.mLabelAngle[1], rGap,
					pView.mVML, pView.mVMC, pView.mVMR, false, 0f, false, true, false
					);

			if ( !lbBound.isEmpty() ) {
				Geometry.Rect.union(pRet, pRet, lbBound);
			}

			// The start and end labels count only when both this symbol and the view hold them.
			if( mVSMC!=null && pView.mVSMC!=null )
			{

				getLabelTrioBoundingRectV(pView, pGrpx,
						WarSym.LabelPositionOnLine.OnLine, pView.mLabelPt[0], lbBound,
						pView.mLabelAngle[0], rGap,
						null, pView.mVSMC, null, false, 0f, false, true, false
						);

				if ( !lbBound.isEmpty() ) {
					Geometry.Rect.union(pRet, pRet, lbBound);
				}
			}

			if( mVEMC!=null && pView.mVEMC!=null )
			{

				getLabelTrioBoundingRectV(pView, pGrpx,
						WarSym.LabelPositionOnLine.OnLine, pView.mLabelPt[2], lbBound,
						pView.mLabelAngle[2], rGap,
						null, pView.mVEMC, null, false, 0f, false, true, false
						);

				if ( !lbBound.isEmpty() ) {
					Geometry.Rect.union(pRet, pRet, lbBound);
				}
			}
		}

		// expand by the line width
		float rLineWidth = pView.getWorldSymbolSize()*pView.mLineWidthScale*pView.getMaxLineWidth(true);
		pRet.inflate(rLineWidth, rLineWidth);

		// Fails only when both dimensions are non-positive after inflation; a horizontal line
		// still succeeds because its width is positive.
		if(pRet.width <= 0.0F && pRet.height <= 0.0F )
			return false;

		return true;
	}

	/**
	 * Draws the flattened line once with an XOR pen 0.8 times the widest line width, leaving out
	 * shapes, dashes and labels.
	 */
	public	void	simpleDraw(
			IWarSymView	piView,
			GDI.Grpx					pGrpx,
			Geometry.Point[]			pt,
			double						mpw,
			GDI.Color					xorColor
	) {
		if( piView==null || pGrpx==null || pt==null || pt.length<2)
			return;

		// Symbol View
		CwsSymViewPolylineD		pView;
		try {
			pView = (CwsSymViewPolylineD)piView;
		} catch (ClassCastException e) {
			return;
		}

		// Build a draw polyline
		float ss = pView.getWorldSymbolSize();
		float lws = ss * pView.mLineWidthScale;
		float lw = lws * pView.getMaxLineWidth(false);

		GDI.Path ph = new GDI.Path();
		ph.addCurve(pt, false, false);
		ph.flatten(null, 8);
		ph.getPathPoints(pView.mBufCurve);
		Geometry.Point[] pDrawPt = pView.mBufCurve.getBuffer();

		// Draw
		GDI.Pen pen = new GDI.Pen(new GDI.Color(0,0,0,0), 0.8f*lw);
		pen.setXOR(xorColor);
		pen.apply(pGrpx);
		pGrpx.drawPolyline(pDrawPt);
	}


	/**
	 * Matches the label's name against the five known names. On reload, when a label is already
	 * held, pLabel is copied into it; otherwise pLabel itself is kept. Each slot then gets its own
	 * default attachment and alignments; center labels are clipped and side labels are not.
	 * Unknown names return false.
	 */
	public	boolean		addLabel(CwsLabel pLabel, boolean bReload)
	{
		boolean			bRet = false; // true: refernces of sym,shape,view kept <=> false: copied

		// + 1. Keep label
		if ( Safe.equals(pLabel.mName,"VML") ) {

			if(bReload && mVML != null) {
				bRet = false;
				mVML.copy(pLabel);
			}
			else {
				bRet = true;
				mVML = pLabel;
			}
			mVML.replaceDefaults(WarSym.LabelAttach.TopCenter, GDI.TextAlign.Center, GDI.TextAlign.Far);

			mVML.mClip = false;
		}

		else if ( Safe.equals(pLabel.mName,"VMC") ) {

			if(bReload && mVMC != null) {
				bRet = false;
				mVMC.copy(pLabel);
			}
			else {
				bRet = true;
				mVMC = pLabel;
			}
			mVMC.replaceDefaults(WarSym.LabelAttach.MiddleCenter, GDI.TextAlign.Center, GDI.TextAlign.Center);

			mVMC.mClip = true;
		}

		else if ( Safe.equals(pLabel.mName,"VMR") ) {

			if(bReload && mVMR != null) {
				bRet = false;
				mVMR.copy(pLabel);
			}
			else {
				bRet = true;
				mVMR = pLabel;
			}
			mVMR.replaceDefaults(WarSym.LabelAttach.BottomCenter, GDI.TextAlign.Center, GDI.TextAlign.Near);

			mVMR.mClip = false;
		}

		else if ( Safe.equals(pLabel.mName,"VSMC") ) {

			if(bReload && mVSMC != null) {
				bRet = false;
				mVSMC.copy(pLabel);
			}
			else {
				bRet = true;
				mVSMC = pLabel;
			}
			mVSMC.replaceDefaults(WarSym.LabelAttach.MiddleCenter, GDI.TextAlign.Center, GDI.TextAlign.Center);

			mVSMC.mClip = true;
		}
		else if ( Safe.equals(pLabel.mName,"VEMC") ) {

			if(bReload && mVEMC != null) {
				bRet = false;
				mVEMC.copy(pLabel);
			}
			else {
				bRet = true;
				mVEMC = pLabel;
			}
			mVEMC.replaceDefaults(WarSym.LabelAttach.MiddleCenter, GDI.TextAlign.Center, GDI.TextAlign.Center);

			mVEMC.mClip = true;
		}
		else {

			bRet = false;
		}
		return bRet;
	}

	/**
	 * This symbol never reports a fill color.
	 */
	public	boolean		hasFillColor()
	{
		return false;
	}

	/**
	 * Control points are tested first, on the raw points. Next, getBoundingRect rejects test
	 * points outside the bounds and refills mBufCurve, which the polyline test then uses. Point
	 * and Face hits are reported as Line, in both the return value and pRes.mStatus.
	 */
	public	JALSAVIA.HitStatus	hitTest
	(
			IWarSymView	piView,
			GDI.Grpx					pGrpx,
			int							nFlags,
			Geometry.Point				testDP,
			Geometry.Point[]			pPointsDP,
			boolean						bSelected,
			boolean						bSingle,
			int							devGravity,
			double						mpw,
			JALSAVIA.HitResult				pRes)
	{
		if( pPointsDP==null || pPointsDP.length<2 ) return JALSAVIA.HitStatus.None;

		// Symbol View
		CwsSymViewPolylineD		pView;
		try {
			pView = (CwsSymViewPolylineD)piView;
		} catch (ClassCastException e) {
			e.printStackTrace();
			return JALSAVIA.HitStatus.None;
		}

		// Test point features
		JALSAVIA.HitStatus	eRet = hitTestPoints(pView,nFlags,testDP,pPointsDP,devGravity,pRes);
		if( eRet!=JALSAVIA.HitStatus.None ) return eRet;


		Geometry.Rect		bound = new Geometry.Rect();
		boolean	res = getBoundingRect(piView,pGrpx,pPointsDP,mpw,bound);
		if( !res ) return JALSAVIA.HitStatus.None;

		if( !bound.contains(testDP) ) return JALSAVIA.HitStatus.None;


		// Hit-test
		Geometry.Point[]	pDrawPt = pView.mBufCurve.getBuffer();
		boolean					bLine = this.hasLineDraw(pView.mColorset);
		boolean					bFill = this.hasFilling(pView.mColorset);

		eRet = hitTestPolyline(pView,pGrpx,nFlags,testDP,pDrawPt,bSelected,bSingle,bLine,bFill,false,devGravity,pRes);
		if( eRet==JALSAVIA.HitStatus.Point || eRet==JALSAVIA.HitStatus.Face )
		{
			eRet = JALSAVIA.HitStatus.Line;
			pRes.mStatus = eRet;
		}

		return eRet;
	}

}
