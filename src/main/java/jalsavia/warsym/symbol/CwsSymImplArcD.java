/*
 * Draws a tactical symbol made of a circle around the first anchor point and an arc that leaves
 * the circle's rim, ends at another anchor point and can carry an arrow cap, plus two optional
 * labels. makeArcCirclePath is the one geometry step that draw, simpleDraw, getBoundingRect and
 * hitTest all call, and its arc center, radii, start and sweep also place the labels. addLabel
 * fills the symbol's state from named label records (LBL, LBC, EAT and SWA), and resetContents
 * restores the defaults. Drawing runs in order: fills, then outlines clipped by the label regions,
 * then the labels.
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
import jalsavia.warsym.common.CwsModifier;
import jalsavia.warsym.common.CwsSymImplTG;
import jalsavia.warsym.common.CwsSymImplTGshape;
import jalsavia.warsym.common.CwsSymImplTGshapeView;
import jalsavia.warsym.common.CwsSymView;
import jalsavia.warsym.common.CwsUtil;
import jalsavia.warsym.common.WarSym;
import jalsavia.warsym.inf.IWarSymView;

/**
 * Holds the per-symbol settings that addLabel parses; per-view state such as the flattening
 * buffers and the label views lives in CwsSymViewArcD, which each entry point casts back from its
 * IWarSymView argument.
 */
public class CwsSymImplArcD extends CwsSymImplTG
{
	CwsLabel mLBL; // SPT : ARC 중간점에 위치한 Label
	CwsLabel mLBC; // SPT : 원 중심에 위치한 Label
	/**
	 * A type of None suppresses both the arrow drawn at the arc's end in draw and the cap margin
	 * added in getBoundingRect.
	 */
	CustomLineCap.Info
                mEAT;  // SPT : ArcD EAT : 끝 화살표 종류
    /**
     * Set from the SWA label text and falls back to 90 when the text does not parse;
     * makeArcCirclePath negates it when the side point lies on the negative side of the chord.
     */
    float mSWA; // SPT : ArcD SWA : Sweep Angle

	public CwsSymImplArcD() {
		// Every entry point rejects point arrays shorter than three; makeArcCirclePath also
		// accepts a fourth point, which becomes the arc's end.
		mAnchorCount = 3;
		mSymTypeName = "ArcD";
		mLBL = null;
		mLBC = null;
        mEAT = new CustomLineCap.Info();
		mEAT.mType = CustomLineCap.Type.Arrow;
		mSWA = 90.f;
		// The fixed filters are applied to mExMod once, at construction; resetContents does not
		// reapply them.
		enableFixedModifierStates(mExMod);
	}
	public void enableFixedModifierStates(CwsModifier pMod)
	{
		// Empties the type filter and replaces any earlier code filters with exactly these two
		// patterns, so repeated calls leave the same two entries.
		pMod.mFilterSymType.setSize(0);
		pMod.mFilterSymCode.clear();
		pMod.mFilterSymCode.add("S*G*U**********");
		pMod.mFilterSymCode.add("S*F************");
	}

	void drawLabels(
		CwsSymViewArcD pView,
		GDI.Grpx pGrpx,
		double ccx, double ccy,
		double acx, double acy, double cR, double aR, double sa, double sw )
	{
		// A null or zero-valued label color turns label drawing off entirely; makeLabelRegionPath
		// and getBoundingRect apply the same test, so the clip region and the bounds match what is
		// drawn.
		GDI.Color labelColor  =  getLabelColor(pView.mColorset,
				pView.mDrawMode,
				0, null);
		if ( labelColor==null || labelColor.getValue()==0 )
			return;

        Geometry.Point
                ptL = new Geometry.Point();

		GDI.Color bgColor = new GDI.Color(pView.mColorset.getContextTextBgColor( pView.mDrawMode ));

        GDI.Pen pen = new GDI.Pen(
                labelColor,
                pView.getMaxLineWidth(false));

		GDI.Brush.Solid txtBrush = new GDI.Brush.Solid(pView.mColorset.getContextTextColor( pView.mDrawMode ));

		// LBL sits on the arc at the mid angle sa + sw/2 of the trimmed start and sweep, so it
		// stays centered on the visible part; for example, sa 30 and sw 60 put it at 60. Adding
		// 0.5 before the int cast rounds non-negative coordinates to the nearest whole unit.
		if ( mLBL!=null && pView.mLBL!=null && pView.mLBL.mShow )
		{
            BasicReturn.TypeDouble
                    xRet = new BasicReturn.TypeDouble(),
                    yRet = new BasicReturn.TypeDouble();

            CGeometricUtil.getPoint( acx,acy,aR,sa+0.5*sw, xRet,yRet );
			ptL.x = (int)(xRet.value+0.5);
			ptL.y = (int)(yRet.value+0.5);
			pView.mLBL.drawLabel( pView, pGrpx, pen, txtBrush, bgColor, ptL, 0., false);
		}
		// LBC is placed at the circle's center, which is the first anchor point.
		if ( mLBC!=null && pView.mLBC!=null && pView.mLBC.mShow )
		{
			ptL.x = (int)(ccx+0.5);
			ptL.y = (int)(ccy+0.5);
			pView.mLBC.drawLabel( pView, pGrpx, pen, txtBrush, bgColor, ptL, 0., false);
		}
	}
	/**
	 * Adds each shown label's region to pRgnPath at the same positions drawLabels uses; draw turns
	 * the result into the clip for its line pass, so the placement in the two methods must stay in
	 * step.
	 */
	public void makeLabelRegionPath(
		CwsSymViewArcD pView,
		GDI.Grpx pGrpx,
		double ccx, double ccy,
		double acx, double acy, double cR, double aR, double sa, double sw,
		GDI.Path pRgnPath ){
		GDI.Color labelColor  =  getLabelColor( pView.mColorset,
				pView.mDrawMode,
				0, null );
		if ( labelColor==null || labelColor.getValue()==0 )
			return;

        Geometry.Point
                ptL = new Geometry.Point();

		if ( mLBL!=null && pView.mLBL!=null && pView.mLBL.mShow )
		{
            BasicReturn.TypeDouble
                    xRet = new BasicReturn.TypeDouble(),
                    yRet = new BasicReturn.TypeDouble();
            CGeometricUtil.getPoint( acx,acy,aR,sa+0.5*sw, xRet, yRet );
			ptL.x = (int)(xRet.value+0.5);
			ptL.y = (int)(yRet.value+0.5);
			pView.mLBL.makeLabelRegionPath( pView, pGrpx, pRgnPath, ptL, 0., false);
		}
		if ( mLBC!=null && pView.mLBC!=null && pView.mLBC.mShow )
		{
			ptL.x = (int)(ccx+0.5);
			ptL.y = (int)(ccy+0.5);
			pView.mLBC.makeLabelRegionPath( pView, pGrpx, pRgnPath, ptL, 0., false);
		}
	}

	/**
	 * Builds the circle around pPoints[0] and the arc that leaves its rim, and reports the arc
	 * center, both radii, the start and the sweep through whichever return holders are non-null.
	 */
	public boolean makeArcCirclePath(
		CwsSymView pView,
		Geometry.Point[] pPoints,
		GDI.Path		linePath,
		GDI.Path		fillPath,
		GDI.Path		circlePath,
        BasicReturn.TypeDouble pACX,
        BasicReturn.TypeDouble pACY,
        BasicReturn.TypeDouble pCR,
        BasicReturn.TypeDouble pAR,
        BasicReturn.TypeDouble pSA,
        BasicReturn.TypeDouble pSW
	){

		// The paths are reset before the length check, so a false return leaves callers with empty
		// paths rather than stale geometry.
		if ( linePath!=null )
			linePath.reset();
		if ( fillPath!=null )
			fillPath.reset();
		if ( circlePath!=null )
			circlePath.reset();
		if ( pPoints==null || pPoints.length<3 )
			return false;

		float ss = pView.getWorldSymbolSize();

        double
                acx, acy, cR, aR, sa, sw;
        BasicReturn.TypeDouble
                xRet  = new BasicReturn.TypeDouble(),
                yRet  = new BasicReturn.TypeDouble(),
                arRet = new BasicReturn.TypeDouble(),
                saRet = new BasicReturn.TypeDouble();
		// With three points the arc runs from pPoints[0] to pPoints[1], and the circle radius is
		// the LBC symbol size scaled by the world symbol size; without an LBC label it is 10% of
		// the pPoints[0]–pPoints[1] distance, so a distance of 200 gives cR 20.
		if ( pPoints.length==3 )
		{
			if ( mLBC!=null )
				cR = ss * mLBC.mMilSymbolSize;
			else
				cR = 0.1f * CGeometricUtil.length(
						pPoints[0].x, pPoints[0].y,
						pPoints[1].x, pPoints[1].y);

            // The sign of pPoints[2]'s distance from the chord picks the side toward which the arc
            // bulges.
            double d = CGeometricUtil.pointLineDistance(
					pPoints[2].x, pPoints[2].y,
					pPoints[0].x, pPoints[0].y,
					pPoints[1].x, pPoints[1].y);
			if ( d >= 0.0 )
			{
				CGeometricUtil.arc_TwoPoints_SweepAngle(
						pPoints[0].x, pPoints[0].y,
						pPoints[1].x, pPoints[1].y,
                        mSWA,
                        xRet, yRet, arRet, saRet);
				acx = xRet.value;
				acy = yRet.value;
				aR  = arRet.value;
				sa  = saRet.value;
				sw  = mSWA;
			}
			else
			{
				// For the other side the endpoints are swapped; adding mSWA to the returned start
				// and negating the sweep makes the arc start again at pPoints[0] and run backwards
				// to pPoints[1].
				CGeometricUtil.arc_TwoPoints_SweepAngle(
						pPoints[1].x, pPoints[1].y,
						pPoints[0].x, pPoints[0].y,
                        mSWA,
                        xRet, yRet, arRet, saRet);
				acx = xRet.value;
				acy = yRet.value;
				aR  = arRet.value;
				sa  = saRet.value;
				sa += mSWA; sw = -mSWA;
			}
		}
		else
		{
			// With four or more points, pPoints[1] sets the circle radius by its distance from
			// pPoints[0], pPoints[3] is the arc's end, and pPoints[2] still chooses the side.
			cR = CGeometricUtil.length(pPoints[0].x,pPoints[0].y,
							 pPoints[1].x,pPoints[1].y);

            double d = CGeometricUtil.pointLineDistance(
					pPoints[2].x, pPoints[2].y,
					pPoints[0].x, pPoints[0].y,
					pPoints[3].x, pPoints[3].y);
			if ( d >= 0.0 )
			{
				CGeometricUtil.arc_TwoPoints_SweepAngle(
						pPoints[0].x, pPoints[0].y,
						pPoints[3].x, pPoints[3].y,
                        mSWA,
                        xRet, yRet, arRet, saRet);
				acx = xRet.value;
				acy = yRet.value;
				aR  = arRet.value;
				sa  = saRet.value;
				sw  = mSWA;
			}
			else
			{
				CGeometricUtil.arc_TwoPoints_SweepAngle(
						pPoints[3].x, pPoints[3].y,
						pPoints[0].x, pPoints[0].y,
                        mSWA,
                        xRet, yRet, arRet, saRet);
				acx = xRet.value;
				acy = yRet.value;
				aR  = arRet.value;
				sa  = saRet.value;
				sa += mSWA; sw = -mSWA;
			}
		}

        // ca is the angle at the arc center subtended by a chord of length cR. The arc starts at
        // pPoints[0], the circle's center, so moving the start by ca and shrinking the sweep by
        // the same amount trims off the part inside the circle; for example, cR 10 and aR 20 give
        // ca = 2·asin(0.25). The sign follows sw, so the trim goes in the sweep direction.
        double
                ca = 2.0*CMathUtil.asin(0.5*cR/aR);
		if ( sw<0.0 )
			ca = -ca;
		sa += ca;
		sw -= ca;

        Geometry.Rect
                rcC = new Geometry.Rect();
		if ( circlePath != null )
		{
			// The circle's rectangle is rounded to whole units, while the arc below keeps float
			// precision.
			rcC.x = (int)(pPoints[0].x-cR+.5);
			rcC.y = (int)(pPoints[0].y-cR+.5);
			rcC.width = rcC.height = (int)(2.0*cR+.5);
			circlePath.addEllipse(rcC, false);
		}
        Geometry.RectF
                rcArc = new Geometry.RectF();
		if ( linePath!=null || fillPath!=null )
		{
			rcArc.x = (float)(acx-aR);
			rcArc.y = (float)(acy-aR);
			rcArc.width = rcArc.height = (float)(2.0*aR);
			CwsUtil.makeArcPath(rcArc, (float)sa, (float)sw, WarSym.ArcType.Arc, WarSym.ArcType.Arc,
					linePath, fillPath);
		}
		// The outputs are written only after both paths are built; hitTest passes all nulls and
		// uses only the paths.
		if ( pACX!=null ) pACX.value = acx;
		if ( pACY!=null ) pACY.value = acy;
		if ( pCR !=null ) pCR.value  = cR;
		if ( pAR !=null ) pAR.value  = aR;
		if ( pSA!=null ) pSA.value = sa;
		if ( pSW!=null ) pSW.value = sw;
		return true;
	}
	/**
	 * Restores the constructor's defaults for the labels, the arrow type and the sweep; the
	 * modifier filters are left as they are.
	 */
	@Override
	public void resetContents(){
		mLBL = null;
		mLBC = null;
		mEAT.mType = CustomLineCap.Type.Arrow;
		mSWA = 90;
	}


	/**
	 * Does nothing unless the view is a CwsSymViewArcD holding exactly one shape view per shape,
	 * because inxSH indexes both lists at once.
	 */
	@Override
	public void draw(
            IWarSymView piView, GDI.Grpx pGrpx, Geometry.Point[] pt, double mpw)
	{
		if ( piView==null || pGrpx==null || pt==null || pt.length<3 )
			return;

		CwsSymViewArcD
                pView;
        try{
			pView = (CwsSymViewArcD)piView;
		}
		catch(ClassCastException e){
			return;
		}

		int  countSH = mShapes.size();
		int  countSV = pView.mShViews.size();

		if ( countSH<=0 )
			return;
		if ( countSH!=countSV )
			return;

        GDI.Path
                phC = new GDI.Path();
        GDI.Path
                phArc = new GDI.Path();

        BasicReturn.TypeDouble
                xRet  = new BasicReturn.TypeDouble(),
                yRet  = new BasicReturn.TypeDouble(),
                crRet = new BasicReturn.TypeDouble(),
                arRet = new BasicReturn.TypeDouble(),
                saRet = new BasicReturn.TypeDouble(),
                swRet = new BasicReturn.TypeDouble();

		boolean res = makeArcCirclePath(
				pView, pt, phArc, null, phC,
                xRet, yRet, crRet, arRet, saRet, swRet );
		if ( !res )
			return;
        double
                acx, acy, cR, aR, sa, sw;
		acx = xRet.value;
		acy = yRet.value;
		cR  = crRet.value;
		aR  = arRet.value;
		sa  = saRet.value;
		sw  = swRet.value;

        // Flattening with tolerance 8.0 turns the curves into polylines in the view's reusable
        // buffers, which the fill, pattern and line calls below consume.
        phC.flatten(null,8.0);
        phC.getPathPoints(pView.mBufC);
        Geometry.Point[] pBufC = pView.mBufC.getBuffer();
        phArc.flatten(null, 8.0);
        phArc.getPathPoints(pView.mBufArc);
        Geometry.Point[]
                pBufArc = pView.mBufArc.getBuffer();

        // Line widths scale with the world symbol size times the view's line width scale.
        float ss  = pView.getWorldSymbolSize(),
                lws = pView.mLineWidthScale*ss;

		GDI.Color.Return clrRet = new GDI.Color.Return();
		int  inxSH;
		CwsSymImplTGshape
                pSH;
		CwsSymImplTGshapeView
                pSV;

        // Fill the Shapes
		for ( inxSH=0; inxSH<countSH; inxSH++ )
		{
			pSH = mShapes.get(inxSH);
			if ( !pSH.mUse )
				continue;
			pSV = pView.mShViews.get(inxSH);

			// Only the circle polygon is filled; the arc is only stroked.
			if ( pSH.getFillColor( pView.mColorset, pView.mDrawMode, clrRet) )
			{
				GDI.Brush.Solid
                        br = new GDI.Brush.Solid(clrRet.value);
				br.apply(pGrpx);
				pGrpx.fillPolygon(pBufC);
			}

			if ( pSH.mFillPtnBmp!=null &&
					pSH.getFillPatternColor( pView.mColorset, pView.mDrawMode, clrRet )	)
			{
				CwsUtil.drawPatternFill(pGrpx, pSH.mFillPtnBmp, clrRet.value, pBufC);
			}
		}

        // Draw the Lines
        GDI.Path
                phRgn = new GDI.Path();
		// The label regions are built from the same geometry drawLabels uses later and serve as
		// the clip for the line pass only; the clip is cleared before the labels are drawn.
		makeLabelRegionPath(
				pView, pGrpx,
				pt[0].x,pt[0].y,acx,acy,cR,aR,sa,sw,
				phRgn);
		pGrpx.setClip( phRgn, true );

		WarSym.StateCode eState = pView.getStatus();
        float[]
                rStateDash = new float[]{3,3};

        GDI.Pen
                ptnPen = new GDI.Pen();
        GDI.Brush.Solid
                ptnBrush = new GDI.Brush.Solid();

		for ( inxSH=0; inxSH<countSH; inxSH++ )
		{
			pSH = mShapes.get(inxSH);
			if ( !pSH.mUse )
				continue;
			pSV = pView.mShViews.get(inxSH);

			if (	pSH.mLinePtnIcon!=null &&
					pSH.getLinePatternColor( pView.mColorset, pView.mDrawMode, clrRet) )
			{
				float lw = lws*pSV.mLinePtnWidth;
                float pilws = lws*pSV.mLineWidth;
				ptnPen.setLineColor( clrRet.value );
				ptnBrush.setColor( clrRet.value );

				// In the Anticipated state the pattern line is dashed with the state pattern,
				// sized from a device-valid width; otherwise it is drawn solid.
				if ( eState == WarSym.StateCode.Anticipated )
				{
                    float dw = CwsUtil.getValidDashLineWidth(pGrpx, lw);
                    CwsUtil.getStateDashPattern(dw, rStateDash);
					pView.mPatternLine.draw(
							pGrpx, lw, pilws,
							ptnPen, ptnBrush,
							pSH.mLinePtnIcon,
							pBufC, false, rStateDash);
					pView.mPatternLine.draw(
							pGrpx, lw, pilws,
							ptnPen, ptnBrush,
							pSH.mLinePtnIcon,
							pBufArc, false, rStateDash);
				}
				else
				{
					pView.mPatternLine.draw(
							pGrpx, lw, pilws,
							ptnPen, ptnBrush,
							pSH.mLinePtnIcon,
							pBufC, false, null);
					pView.mPatternLine.draw(
							pGrpx, lw, pilws,
							ptnPen, ptnBrush,
							pSH.mLinePtnIcon,
							pBufArc, false, null);
				}
			}

			if ( pSH.getLineColor(pView.mColorset, pView.mDrawMode, clrRet) )
			{
				float lw = lws*pSV.mLineWidth;
				GDI.Pen
                        pen = new GDI.Pen(clrRet.value, lw);

				// A dash from the shape view takes precedence over the Anticipated dash; in either
				// case the pen width switches to the device-valid dash width dw.
				if ( pSV.mDash.size()>0 )
				{
                    float dw = CwsUtil.getValidDashLineWidth(pGrpx, lw);
					pSV.recalcDashPattern( pGrpx, dw, pSH );
					pen.setDashOffset( pSV.mDashOffset );
					pen.setDashPattern( pSV.mDash.getBuffer() );
					pen.setLineWidth(dw);
				}
				else if ( eState == WarSym.StateCode.Anticipated )
				{
					float dw  = CwsUtil.getValidDashLineWidth(pGrpx, lw);
                    CwsUtil.getStateDashPattern( dw, rStateDash );
					pen.setDashPattern(rStateDash);
					pen.setLineWidth(dw);
				}
				pen.apply(pGrpx);
				pGrpx.drawPolyline(pBufC);

				// The cap is attached only after the circle has been drawn, so only the arc gets
				// the arrow; the pen is applied again so the change takes effect.
				if (mEAT.mType != CustomLineCap.Type.None)
				{
                    CustomLineCap
                            ecap = new CustomLineCap(mEAT);
					pen.setCustomEndCap(ecap);
				}
				pen.apply(pGrpx);
				pGrpx.drawPolyline(pBufArc);
			}
		}
		pGrpx.setClip(null,false);

		// The labels use pt[0] as the circle center together with the trimmed arc values.
		drawLabels(pView,pGrpx, pt[0].x,pt[0].y,acx,acy,cR,aR,sa,sw);
	}
	/**
	 * Returns a view bound to this symbol; the other entry points cast their view argument back to
	 * this type.
	 */
	@Override
	public boolean createSymbolView(IWarSymView.Return ppNewObj)
	{
		CwsSymViewArcD
                pView = new CwsSymViewArcD( this );

        IWarSymView
                pNewObj = pView;
		ppNewObj.value = pNewObj;
		return true;
	}
	/**
	 * Clears pRet first, so every false return leaves an empty rectangle. The result is the union
	 * of the circle and arc path bounds, widened for the arrow cap, joined with the shown labels
	 * and inflated by the maximum line width.
	 */
	@Override
	public boolean getBoundingRect(
            IWarSymView piView,
            GDI.Grpx pGrpx,
            Geometry.Point[] pPoints,
			double mpw, Geometry.Rect pRet)
	{
		pRet.x = 0;
		pRet.y = 0;
		pRet.width = 0;
		pRet.height = 0;
		if ( pPoints==null || pPoints.length<3 )
			return false;

		CwsSymViewArcD
                pView;
		try{
			pView = (CwsSymViewArcD)piView;
		}
		catch(ClassCastException e ){
			return false;
		}

        GDI.Path
                phC = new GDI.Path();
        GDI.Path
                phArc = new GDI.Path();

        BasicReturn.TypeDouble
                xRet  = new BasicReturn.TypeDouble(),
                yRet  = new BasicReturn.TypeDouble(),
                crRet = new BasicReturn.TypeDouble(),
                arRet = new BasicReturn.TypeDouble(),
                saRet = new BasicReturn.TypeDouble(),
                swRet = new BasicReturn.TypeDouble();

		boolean res = makeArcCirclePath(
				pView, pPoints, phArc, null, phC,
                xRet, yRet, crRet, arRet, saRet, swRet );
		if ( !res )
			return false;

        double
                acx, acy, aR, sa, sw;
		acx = xRet.value;
		acy = yRet.value;
		aR  = arRet.value;
		sa  = saRet.value;
		sw  = swRet.value;


        Geometry.Rect
                rcC = new Geometry.Rect(),
                rcArc = new Geometry.Rect();
		phC.getBounds(rcC);
		phArc.getBounds(rcArc);
		Geometry.Rect.union(pRet, rcC, rcArc);

		if ( mEAT.mType != CustomLineCap.Type.None )
		{
			// The 1.414 factor, about the square root of two, covers the cap's diagonal whichever
			// direction the arc ends in; a cap 10 long and 6 wide widens each side by 14.14.
			float inf = 1.414f * Math.max( mEAT.mLength, mEAT.mWidth );
			pRet.inflate(inf, inf);
		}

		GDI.Color labelColor = getLabelColor(pView.mColorset,
				pView.mDrawMode, 0, null);
		if ( labelColor!=null && labelColor.getValue() !=0 )
		{
            Geometry.Rect
                    lbBound = new Geometry.Rect();
			if ( mLBL!=null && pView.mLBL!=null && pView.mLBL.mShow )
			{
                Geometry.Point
                        ptL = new Geometry.Point();
				CGeometricUtil.getPoint(acx, acy, aR, sa + 0.5 * sw, xRet, yRet);
				ptL.x = (int) (xRet.value + 0.5);
				ptL.y = (int) (yRet.value + 0.5);

				pView.mLBL.getBoundingRect(pView, pGrpx,
						ptL,
						0., false,
						lbBound);
				if (!lbBound.isEmpty())
					Geometry.Rect.union(pRet, pRet, lbBound);
			}
			if ( mLBC!=null && pView.mLBC!=null && pView.mLBC.mShow )
			{
				// The LBC bounds use pPoints[0] directly, the same point that drawLabels rounds.
				pView.mLBC.getBoundingRect(pView, pGrpx,
						pPoints[0],
						0., false,
						lbBound);
				if ( !lbBound.isEmpty() )
					Geometry.Rect.union(pRet,pRet,lbBound);
			}
		}

		float rLineWidth = pView.getWorldSymbolSize() *
				pView.mLineWidthScale * pView.getMaxLineWidth(true);

		pRet.inflate(rLineWidth, rLineWidth);

		// Fails only when both extents are non-positive; a rectangle with zero width but some
		// height still counts.
		if ( pRet.width<=0 && pRet.height<=0 )
			return false;

		return true;
	}
	/**
	 * Draws only the circle and arc outlines with an XOR pen at 80% of the maximum line width,
	 * with no fills, patterns, arrow or labels.
	 */
	@Override
	public void simpleDraw( IWarSymView piView, GDI.Grpx pGrpx,
            Geometry.Point[] pt, double mpw, GDI.Color xorColor )
	{
		if ( piView==null || pGrpx==null || pt==null || pt.length<3 )
			return;

		CwsSymViewArcD
                pView;
		try{
			pView = (CwsSymViewArcD)piView;
		}
		catch(ClassCastException e ){
			return;
		}

        GDI.Path
                phC = new GDI.Path();
        GDI.Path
                phArc = new GDI.Path();

        BasicReturn.TypeDouble
                xRet  = new BasicReturn.TypeDouble(),
                yRet  = new BasicReturn.TypeDouble(),
                crRet = new BasicReturn.TypeDouble(),
                arRet = new BasicReturn.TypeDouble(),
                saRet = new BasicReturn.TypeDouble(),
                swRet = new BasicReturn.TypeDouble();

		boolean res = makeArcCirclePath(
				pView, pt, phArc, null, phC,
                xRet, yRet, crRet, arRet, saRet, swRet );
		if ( !res )
			return;

        phC.flatten(null, 8.0);
        phC.getPathPoints(pView.mBufC);
		Geometry.Point[] pBufC = pView.mBufC.getBuffer();

        phArc.flatten(null,8.0);
        phArc.getPathPoints(pView.mBufArc);
        Geometry.Point[] pBufArc = pView.mBufArc.getBuffer();


        float  ss  = pView.getWorldSymbolSize(),
                lws = pView.mLineWidthScale*ss,
                lw  = lws*pView.getMaxLineWidth(false);

		GDI.Pen pen = new GDI.Pen(new GDI.Color(0,0,0,0), .8f*lw);
		pen.setXOR( xorColor );

		pen.apply(pGrpx);
		pGrpx.drawPolyline(pBufC);
		pGrpx.drawPolyline(pBufArc);
	}
	/**
	 * Routes a named label record into this symbol: LBL and LBC become label objects, while EAT
	 * and SWA only update mEAT and mSWA. Returns true only when pLabel itself was stored. On a
	 * reload of an existing label its contents are copied in and false is returned; unknown names
	 * also return false.
	 */
	@Override
	public boolean addLabel(CwsLabel pLabel, boolean bReload)
	{
		boolean bRet = false;

        if ( Safe.equals( pLabel.mName, "LBL" ) )
		{
			if ( bReload && mLBL!=null ){
				mLBL.copy(pLabel);
				bRet = false;
			}
			else
			{
				mLBL = pLabel;
				bRet = true;
			}
			mLBL.replaceDefaults( WarSym.LabelAttach.MiddleCenter,
					GDI.TextAlign.Center, GDI.TextAlign.Center);
			// The arc label is clipped, the center label is not.
			mLBL.mClip = true;
		}
        else if ( Safe.equals( pLabel.mName, "LBC" ) )
		{
			if ( bReload && mLBC!=null ){
				mLBC.copy(pLabel);
				bRet = false;
			}
			else
			{
				mLBC = pLabel;
				bRet = true;
			}
			mLBC.replaceDefaults( WarSym.LabelAttach.MiddleCenter,
					GDI.TextAlign.Center, GDI.TextAlign.Center);
			mLBC.mClip = false;
		}
        else if ( Safe.equals( pLabel.mName, "EAT" ) )
		{
			// CwsUtil.safeLineCapType reads the text into mEAT; the label object itself is not
			// kept.
			CwsUtil.safeLineCapType(pLabel.mText, mEAT);
			bRet = false;
		}
        else if ( Safe.equals( pLabel.mName, "SWA" ) )
		{
			try{
				// Text that does not parse falls back to the default of 90.
				mSWA = Float.parseFloat(pLabel.mText);
			}
			catch(NumberFormatException e ){
                e.printStackTrace();
				mSWA = 90.f;
			}
			bRet = false;
		}
        return bRet;
	}
	/**
	 * Works in device coordinates: control points first, then a bounding box reject, then outlines
	 * within a tolerance, then filled areas.
	 */
	@Override
	public JALSAVIA.HitStatus hitTest(
			IWarSymView piView,
			GDI.Grpx pGrpx, int nFlags,
            Geometry.Point testDP, Geometry.Point[] pPointsDP,
			boolean bSelected, boolean bSingle, int devGravity, double mpw,
			JALSAVIA.HitResult pRes)
	{
		if ( pPointsDP==null || pPointsDP.length<3 )
			return JALSAVIA.HitStatus.None;

		CwsSymViewArcD
                pView;
		try{
			pView = (CwsSymViewArcD)piView;
		}
		catch(ClassCastException e ){
            e.printStackTrace();
			return JALSAVIA.HitStatus.None;
		}

		JALSAVIA.HitStatus eRet=hitTestPoints( pView, nFlags, testDP, pPointsDP, devGravity, pRes );
        if ( eRet!= JALSAVIA.HitStatus.None )
			return eRet;

        Geometry.Rect
                bound = new Geometry.Rect();
		boolean res = getBoundingRect(
				piView, pGrpx,
				pPointsDP, mpw, bound);
		if ( !res )
			return JALSAVIA.HitStatus.None;
		if ( !bound.contains( testDP ) )
			return JALSAVIA.HitStatus.None;

		float	ss  = pView.getWorldSymbolSize(),
                  lw  = ss * pView.mLineWidthScale * pView.getMaxLineWidth(true);

        GDI.Path
                linePath = new GDI.Path(),
				fillPath = new GDI.Path(),
				circlePath  = new GDI.Path();
		makeArcCirclePath( pView, pPointsDP,
				linePath, fillPath, circlePath,
				null, null, null, null, null, null );

		// The tolerance is half the line width, rounded, but never below devGravity; for example,
		// lw 7 gives 4, and a devGravity of 6 raises it to 6.
		int  lineGravity = Math.max((int)(0.5f*lw+0.5), devGravity);

		// A line hit on the arc or the circle wins over a face hit inside the arc's fill path or
		// the circle; both report control index 0.
		if ( hasLineDraw(pView.mColorset) &&
				( linePath.isOutlineVisible( testDP.x, testDP.y, lineGravity ) ||
						circlePath.isOutlineVisible( testDP.x, testDP.y, lineGravity ) )
				)
		{
			pRes.mCtrlInx = 0;
			pRes.mStatus = JALSAVIA.HitStatus.Line;
			eRet = pRes.mStatus;
		}
		else if ( hasFilling(pView.mColorset) &&
				( fillPath.contains(testDP.x,testDP.y) ||
						circlePath.contains(testDP.x,testDP.y) )
				)
		{
			pRes.mCtrlInx = 0;
			pRes.mStatus = JALSAVIA.HitStatus.Face;
			eRet = pRes.mStatus;
		}

		// Still holds hitTestPoints' None result when neither test matched.
		return eRet;
	}
};
