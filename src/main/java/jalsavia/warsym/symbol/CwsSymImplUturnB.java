/*
 * Draws, measures, hit-tests and configures a four-anchor U-turn symbol made of two straight legs
 * (anchors 0–1 and 2–3) joined by a cubic Bezier from anchor 1 to anchor 2. The drawing, bounding
 * and hit-test methods each require exactly four points and a CwsSymViewUturnB view, then call
 * makePoints, which fills the view's shared point buffer with the curve's control points, the leg
 * midpoints and two label anchors; the outline polygon is built from that buffer. draw fills the
 * outline per shape and strokes the curve and legs under a clip built by makeLabelRegionPath, then
 * clears the clip and calls drawLabels. Label placement must therefore stay in step across
 * drawLabels, makeLabelRegionPath and getBoundingRect. addLabel and resetContents maintain the
 * label and line-cap state that all of these read.
 */
package jalsavia.warsym.symbol;

import jalsavia.framework.common.BasicReturn;
import jalsavia.framework.common.CustomLineCap;
import jalsavia.framework.common.GDI;
import jalsavia.framework.common.Geometry;
import jalsavia.framework.common.JALSAVIA;
import jalsavia.framework.common.Safe;
import jalsavia.framework.util.CGeometricUtil;
import jalsavia.warsym.common.CwsLabel;
import jalsavia.warsym.common.CwsSymImplTG;
import jalsavia.warsym.common.CwsSymImplTGshape;
import jalsavia.warsym.common.CwsSymImplTGshapeView;
import jalsavia.warsym.common.CwsUtil;
import jalsavia.warsym.common.WarSym;
import jalsavia.warsym.inf.IWarSymView;

public class CwsSymImplUturnB extends CwsSymImplTG
{
    /**
     * Label templates keyed by the names addLabel accepts; each stays null until a label of that
     * name is added. The trios are drawn from the view's copies, while LBM and LBA are drawn only
     * if this template is also non-null.
     */
    CwsLabel mLBUL = null;
    CwsLabel mLBUC = null;
    CwsLabel mLBUR = null;
    CwsLabel mLBLL = null;
    CwsLabel mLBLC = null;
    CwsLabel mLBLR = null;
    CwsLabel mLBA  = null;
    CwsLabel mLBM  = null;

    /**
     * Cap settings set by addLabel from the SATU and EATU entries; draw applies them as start and
     * end cap of the leg drawn from anchor 0 to anchor 1.
     */
    CustomLineCap.Info mSATU = new CustomLineCap.Info();
    CustomLineCap.Info mEATU = new CustomLineCap.Info();

    /**
     * Cap settings from the SATL and EATL entries, applied as start and end cap of the leg drawn
     * from anchor 2 to anchor 3.
     */
    CustomLineCap.Info mSATL = new CustomLineCap.Info();
    CustomLineCap.Info mEATL = new CustomLineCap.Info();

    /**
     * Cap objects built from the matching Info; each is null whenever its Info type is None, and
     * draw hands that null straight to the pen.
     */
    private CustomLineCap mCapSATU = null;
    private CustomLineCap mCapEATU = null;

    private CustomLineCap mCapSATL = null;
    private CustomLineCap mCapEATL = null;

    /**
     * Starts with an arrow start cap and no end cap on both legs; resetContents restores exactly
     * this state, so the two must change together.
     */
    public CwsSymImplUturnB()
    {
        this.mAnchorCount = 4;
        this.mSymTypeName = "UturnB";

        this.mLBUL = null;
        this.mLBUC = null;
        this.mLBUR = null;
        this.mLBLL = null;
        this.mLBLC = null;
        this.mLBLR = null;
        this.mLBA  = null;
        this.mLBM  = null;

        this.mSATU.mType = CustomLineCap.Type.Arrow;
        this.mEATU.mType = CustomLineCap.Type.None;
        this.mSATL.mType = CustomLineCap.Type.Arrow;
        this.mEATL.mType = CustomLineCap.Type.None;

        this.mCapSATU = new CustomLineCap( this.mSATU );
        this.mCapEATU = null;
        this.mCapSATL = new CustomLineCap( this.mSATL );
        this.mCapEATL = null;
    }

    // Buffer layout: 0-3 anchors, 4-5 bezier control points,
    // 6-7 midpoints of the two legs, 8 middle label anchor, 9 bezier center.
    Geometry.Point[] makePoints(CwsSymViewUturnB pView, Geometry.Point[] pt)
    {
        float   L1, L2, D;
        float   D1, D2, DL1, DL2;

        // L1 and L2 are the leg lengths, and D is the gap between the inner ends pt[1] and pt[2]
        // that the curve has to span.
        L1 = (float) CGeometricUtil.length( pt[0].x, pt[0].y, pt[1].x, pt[1].y );
        L2 = (float) CGeometricUtil.length( pt[2].x, pt[2].y, pt[3].x, pt[3].y );
        D  = (float) CGeometricUtil.length( pt[1].x, pt[1].y, pt[2].x, pt[2].y );

        // D1 scales a leg vector so that it becomes D long, and a zero-length leg gives 0 instead
        // of a division by zero. With the 0.7 factor, each control point sits 0.7*D past the inner
        // end along its leg. Example: pt0=(0,0), pt1=(100,0), pt2=(100,40), pt3=(0,40) gives D=40
        // and DL1=0.28, so pBuf[4]=(128,0) and pBuf[5]=(128,40).
        D1 = (L1==0.0) ? 0 : D/L1;
        D2 = (L2==0.0) ? 0 : D/L2;
        DL1= 0.7f * D1;
        DL2= 0.7f * D2;

        Geometry.Point p4 = new Geometry.Point();
        Geometry.Point p5 = new Geometry.Point();

        // Writes into the view's own buffer, which must hold at least ten points. Each call
        // overwrites it and returns the same array, so callers must read it before the next
        // makePoints call for that view.
        Geometry.Point[] pBuf = pView.mBufPts;

        pBuf[0].copy( pt[0] );
        pBuf[1].copy( pt[1] );
        pBuf[2].copy( pt[2] );
        pBuf[3].copy( pt[3] );

        // A zero-length upper leg has no direction, so its control point sits on pt[1] itself.
        if ( L1 == 0.0f ) {
            pBuf[4].copy( pt[1] );
            p4.copy( pBuf[4] );
        }
        else {
            pBuf[4].x = (int) ( pt[1].x + (pt[1].x - pt[0].x)*DL1 + 0.5f );
            pBuf[4].y = (int) ( pt[1].y + (pt[1].y - pt[0].y)*DL1 + 0.5f );

            p4.x = (int) ( pt[1].x + (pt[1].x - pt[0].x)*D1 + 0.5f );
            p4.y = (int) ( pt[1].y + (pt[1].y - pt[0].y)*D1 + 0.5f );
        }


        // A zero-length lower leg borrows the upper leg's direction and scale from pt[2]. If both
        // legs are zero length, DL1 is 0 and pBuf[5] equals pt[2].
        if ( L2 == 0.0f ) {
            pBuf[5].x = (int) ( pt[2].x + (pt[1].x - pt[0].x)*DL1 + 0.5f );
            pBuf[5].y = (int) ( pt[2].y + (pt[1].y - pt[0].y)*DL1 + 0.5f );

            p5.x = (int) ( pt[2].x + (pt[1].x - pt[0].x)*D1 + 0.5f );
            p5.y = (int) ( pt[2].y + (pt[1].y - pt[0].y)*D1 + 0.5f );
        }
        else {
            pBuf[5].x = (int) ( pt[2].x + (pt[2].x - pt[3].x)*DL2 + 0.5f );
            pBuf[5].y = (int) ( pt[2].y + (pt[2].y - pt[3].y)*DL2 + 0.5f );

            p5.x = (int) ( pt[2].x + (pt[2].x - pt[3].x)*D2 + 0.5f );
            p5.y = (int) ( pt[2].y + (pt[2].y - pt[3].y)*D2 + 0.5f );
        }

        // Adding 0.5 before the int cast rounds to the nearest pixel for non-negative coordinates.
        pBuf[6].x = (int) ( 0.5f*(pt[0].x + pt[1].x) + 0.5f );
        pBuf[6].y = (int) ( 0.5f*(pt[0].y + pt[1].y) + 0.5f );

        pBuf[7].x = (int) ( 0.5f*(pt[2].x + pt[3].x) + 0.5f );
        pBuf[7].y = (int) ( 0.5f*(pt[2].y + pt[3].y) + 0.5f );

        BasicReturn.TypeDouble retX = new BasicReturn.TypeDouble();
        BasicReturn.TypeDouble retY = new BasicReturn.TypeDouble();

        // Label anchor 8 is where the line through both leg midpoints crosses the line through the
        // midpoints of pt1–pt2 and pt3–pt0. In the example above these lines are x=50 and y=20,
        // giving (50,20).
        CGeometricUtil.lineLineIntersection(
                0.5f*(pt[0].x + pt[1].x), 0.5f*(pt[0].y + pt[1].y),
                0.5f*(pt[2].x + pt[3].x), 0.5f*(pt[2].y + pt[3].y),
                0.5f*(pt[1].x + pt[2].x), 0.5f*(pt[1].y + pt[2].y),
                0.5f*(pt[3].x + pt[0].x), 0.5f*(pt[3].y + pt[0].y),
                retX, retY );

        pBuf[8].x = (int) (retX.value + 0.5);
        pBuf[8].y = (int) (retY.value + 0.5);

        // Anchor 9 is the centre of the same cubic that draw strokes, running from pt1 through
        // controls 4 and 5 to pt2.
        CGeometricUtil.bezierCenter(
                pBuf[1].x, pBuf[1].y,
                pBuf[4].x, pBuf[4].y,
                pBuf[5].x, pBuf[5].y,
                pBuf[2].x, pBuf[2].y,
                retX, retY );

        pBuf[9].x = (int) (retX.value + 0.5);
        pBuf[9].y = (int) (retY.value + 0.5);

        return pBuf;
    }

    /**
     * Places the three upper labels at the upper leg's midpoint, rotated to that leg, and the
     * three lower labels the same way on the lower leg. It then places the single labels at
     * anchors 8 and 9.
     */
    void drawLabels(CwsSymViewUturnB pView, GDI.Grpx pGrpx, Geometry.Point[] pt)
    {
        GDI.Color labelColor =
                getLabelColor( pView.mColorset, pView.mDrawMode, 0, null );
        // A missing or zero-valued label colour suppresses every label.
        if ( labelColor == null || labelColor.getValue() == 0 ) return;

        // The label pen uses the widest shape line in world units: symbol size × line width scale
        // × maximum line width. rGap, half of that width, is passed to each trio.
        float ss = pView.getWorldSymbolSize();
        float lws = ss * pView.mLineWidthScale;
        float lw  = lws * pView.getMaxLineWidth( false );

        GDI.Pen  pen = new GDI.Pen( labelColor, lw );
        GDI.Color bgColor = new GDI.Color(
                pView.mColorset.getContextTextBgColor( pView.mDrawMode ) );
        GDI.Brush.Solid txtBrush = new GDI.Brush.Solid(
                pView.mColorset.getContextTextColor( pView.mDrawMode ) );

        float rGap   = 0.5f * lw;

        // retRev is an out-parameter of angle() and is reused for the lower leg, so each trio call
        // must take its value before the next angle() call.
        BasicReturn.TypeBool retRev = new BasicReturn.TypeBool();
        double ang = CGeometricUtil.angle(
                pt[0].x, pt[0].y, pt[1].x, pt[1].y, true, retRev );

        drawLabelTrioV( pView, pGrpx, pen, txtBrush, bgColor,
                WarSym.LabelPositionOnLine.OnLine, pt[6], ang, rGap,
                pView.mLBUL, pView.mLBUC, pView.mLBUR,
                retRev.value, 0.0f, true, true, true );

        ang = CGeometricUtil.angle(
                pt[2].x, pt[2].y, pt[3].x, pt[3].y, true, retRev );

        drawLabelTrioV( pView, pGrpx, pen, txtBrush, bgColor,
                WarSym.LabelPositionOnLine.OnLine, pt[7], ang, rGap,
                pView.mLBLL, pView.mLBLC, pView.mLBLR,
                retRev.value, 0.0f, true, true, true );

        // A single label needs both the template here and the view's label, and the view's label
        // must be marked shown.
        if ( this.mLBM != null && pView.mLBM != null && pView.mLBM.mShow ) {
            pView.mLBM.drawLabel( pView, pGrpx, pen, txtBrush, bgColor, pt[8],
                    0.0f, false );
        }

        if ( this.mLBA !=null && pView.mLBA != null && pView.mLBA.mShow ) {
            pView.mLBA.drawLabel( pView, pGrpx, pen, txtBrush, bgColor, pt[9],
                    0.0f, false );
        }
    }

    /**
     * Mirrors drawLabels step for step, adding each label's area to pRgnPath instead of painting
     * it. draw turns the result into the clip for line drawing, so any placement change in
     * drawLabels must be made here as well.
     */
    void makeLabelRegionPath(CwsSymViewUturnB pView, GDI.Grpx pGrpx,
                             Geometry.Point[] pt, GDI.Path pRgnPath )
    {
        GDI.Color labelColor =
                getLabelColor( pView.mColorset, pView.mDrawMode, 0, null );
        // Same colour test as drawLabels: with no label colour, pRgnPath is left unchanged.
        if ( labelColor == null || labelColor.getValue() == 0 )
        {
            return;
        }

        float ss  = pView.getWorldSymbolSize();
        float lws = ss * pView.mLineWidthScale;
        float lw  = lws * pView.getMaxLineWidth( false );

        float rGap   = 0.5f * lw;
        BasicReturn.TypeBool retRev = new BasicReturn.TypeBool();
        double ang = CGeometricUtil.angle(
                pt[0].x, pt[0].y, pt[1].x, pt[1].y, true, retRev );
        makeLabelTrioRegionPathV( pView, pGrpx, pRgnPath,
                WarSym.LabelPositionOnLine.OnLine, pt[6], ang, rGap,
                pView.mLBUL, pView.mLBUC, pView.mLBUR,
                retRev.value, 0.0f, true, true, true );

        ang = CGeometricUtil.angle(
                pt[2].x, pt[2].y, pt[3].x, pt[3].y, true, retRev );
        makeLabelTrioRegionPathV( pView, pGrpx, pRgnPath,
                WarSym.LabelPositionOnLine.OnLine, pt[7], ang, rGap,
                pView.mLBLL, pView.mLBLC, pView.mLBLR,
                retRev.value, 0.0f, true, true, true );

        if ( this.mLBM != null && pView.mLBM != null && pView.mLBM.mShow )
        {
            pView.mLBM.makeLabelRegionPath( pView, pGrpx, pRgnPath, pt[8],
                    0.0f, false );
        }

        if ( this.mLBA !=null && pView.mLBA != null && pView.mLBA.mShow )
        {
            pView.mLBA.makeLabelRegionPath( pView, pGrpx, pRgnPath, pt[9],
                    0.0f, false );
        }
    }

    /**
     * Returns the template to its constructed state, with all labels dropped, arrow start caps and
     * no end caps on both legs.
     */
    @Override
    public void resetContents() {
        this.mLBUL = null;
        this.mLBUC = null;
        this.mLBUR = null;
        this.mLBLL = null;
        this.mLBLC = null;
        this.mLBLR = null;
        this.mLBA  = null;
        this.mLBM  = null;

        this.mSATU.mType = CustomLineCap.Type.Arrow;
        this.mEATU.mType = CustomLineCap.Type.None;
        this.mSATL.mType = CustomLineCap.Type.Arrow;
        this.mEATL.mType = CustomLineCap.Type.None;

        this.mCapSATU = new CustomLineCap( this.mSATU );
        this.mCapEATU = null;
        this.mCapSATL = new CustomLineCap( this.mSATL );
        this.mCapEATL = null;
    }

    /**
     * Renders in three passes: fills for each used shape, then line patterns and strokes under the
     * label clip, then the labels with no clip.
     */
    @Override
    public void draw( IWarSymView piView, GDI.Grpx pGrpx,
                      Geometry.Point[] pPoints, double mpw ) {
        if ( piView == null || pGrpx == null || pPoints == null )
        {
            return;
        }

        // The symbol needs exactly four anchors; any other count draws nothing.
        if ( pPoints.length != 4 )
        {
            return;
        }

        CwsSymViewUturnB pView = null;
        try {
            pView = (CwsSymViewUturnB) piView;
        }
        catch( ClassCastException e )
        {
            e.printStackTrace();
            return;
        }

        int i;
        // Shapes and shape views are paired by index, so drawing stops when there are no shapes or
        // the two counts differ.
        int nSH = this.mShapes.size();
        if ( nSH <= 0 )
        {
            return;
        }

        int nSV = pView.mShViews.size();
        if ( nSH != nSV )
        {
            return;
        }

        float ss = pView.getWorldSymbolSize();
        float lws = ss * pView.mLineWidthScale;

        GDI.Color.Return clrRet = new GDI.Color.Return();
        GDI.Brush.Solid br = new GDI.Brush.Solid();
        GDI.Pen pen = new GDI.Pen();

        // This is the view's shared buffer holding the ten derived points used below.
        Geometry.Point[] pBufPt = makePoints( pView, pPoints );

        Geometry.Point.Array bufSym = new Geometry.Point.Array();
        GDI.Path phSym = new GDI.Path();
        // When the inner ends coincide, the curve collapses and the outline is just the triangle
        // pt3, pt2, pt0. Otherwise it runs along the lower leg, back along the curve with its
        // controls in reversed order (5, then 4), and out along the upper leg.
        if ( pBufPt[2].x == pBufPt[1].x && pBufPt[2].y == pBufPt[1].y ) {
            bufSym.add( pBufPt[3] );
            bufSym.add( pBufPt[2] );
            bufSym.add( pBufPt[0] );
        }
        else {
            phSym.addLine( pBufPt[3], pBufPt[2], false );
            phSym.addBezier( pBufPt[2], pBufPt[5], pBufPt[4], pBufPt[1], false, true );
            phSym.addLine( pBufPt[1], pBufPt[0], true );

            // Flattening with tolerance 8.0 replaces the Bezier with line segments, so the outline
            // can be filled and patterned as a plain point list.
            phSym.flatten( null, 8.0f );
            phSym.getPathPoints( bufSym );
        }
        Geometry.Point[] pBufSym = bufSym.getBuffer();


        CwsSymImplTGshape pSH;
        CwsSymImplTGshapeView pSV;

        // Fill pass: shapes with mUse false are skipped. Each remaining shape fills the outline
        // with its solid colour and, when it has a pattern bitmap and a pattern colour, overlays
        // the pattern.
        for ( i = 0; i < nSH; i++ ) {
            pSH = this.mShapes.get( i );
            if ( !pSH.mUse ) continue;

            pSV = pView.mShViews.get( i );

            if ( pSH.getFillColor( pView.mColorset, pView.mDrawMode, clrRet ) ) {
                br.setColor( clrRet.value );
                br.apply( pGrpx );
                pGrpx.fillPolygon( pBufSym );
            }

            if ( pSH.mFillPtnBmp != null &&
                    pSH.getFillPatternColor( pView.mColorset, pView.mDrawMode, clrRet ) ) {
                CwsUtil.drawPatternFill( pGrpx, pSH.mFillPtnBmp, clrRet.value, pBufSym );
            }
        }

        // The label region becomes the clip before any stroke, so every leg and curve line is
        // drawn with it in force. The clip is cleared before the labels themselves are painted.
        GDI.Path phRgn = new GDI.Path();
        makeLabelRegionPath( pView, pGrpx, pBufPt, phRgn );
        pGrpx.setClip( phRgn, true );

        WarSym.StateCode eState = pView.getStatus();
        // These initial dash values are overwritten in place by getStateDashPattern before each
        // use.
        float[] rStateDash = { 3.f, 3.f };
        GDI.Pen ptnPen = new GDI.Pen();
        GDI.Brush.Solid ptnBrush = new GDI.Brush.Solid();

        // Line pass, again pairing each used shape with the shape view at the same index.
        for ( i = 0; i < nSH; i++ ) {
            pSH = this.mShapes.get( i );
            if ( !pSH.mUse ) continue;

            pSV = pView.mShViews.get( i );

            // Pattern lines follow the flattened outline; in the Anticipated state they also
            // receive the state dash pattern.
            if ( pSH.mLinePtnIcon != null && pSH.getLinePatternColor(
                    pView.mColorset, pView.mDrawMode, clrRet) ) {

                float lw = lws * pSV.mLinePtnWidth;
                float pilws = lws * pSV.mLineWidth;

                ptnPen.setLineColor( clrRet.value );
                ptnBrush.setColor( clrRet.value );

                if ( eState == WarSym.StateCode.Anticipated ) {
                    float dw = CwsUtil.getValidDashLineWidth( pGrpx, lw );

                    CwsUtil.getStateDashPattern( dw, rStateDash );

                    pView.mPatternLine.draw( pGrpx, lw, pilws, ptnPen, ptnBrush, pSH.mLinePtnIcon,
                            pBufSym, false, rStateDash );
                }
                else {
                    pView.mPatternLine.draw( pGrpx, lw, pilws, ptnPen,
                            ptnBrush, pSH.mLinePtnIcon, pBufSym, false, null );
                }
            }

            // A shape view's own dash takes precedence over the Anticipated state dash. In both
            // cases the pen width becomes the adjusted dash width.
            if ( pSH.getLineColor( pView.mColorset, pView.mDrawMode, clrRet ) ) {
                float lw = lws * pSV.mLineWidth;

                // A fresh pen for each shape keeps the caps set for the previous shape's legs off
                // this shape's curve.
                pen = new GDI.Pen();
                pen.setLineColor( clrRet.value );
                pen.setLineWidth( lw );

                if ( pSV.mDash.size() > 0 ) {
                    float dw = CwsUtil.getValidDashLineWidth( pGrpx, lw );
                    pSV.recalcDashPattern( pGrpx, dw, pSH );

                    pen.setDashOffset( pSV.mDashOffset );
                    pen.setDashPattern( pSV.mDash.getBuffer() );
                    pen.setLineWidth( dw );
                }
                else if ( eState == WarSym.StateCode.Anticipated ) {
                    float dw = CwsUtil.getValidDashLineWidth( pGrpx, lw );

                    CwsUtil.getStateDashPattern( dw, rStateDash );

                    pen.setDashPattern( rStateDash );
                    pen.setLineWidth( dw );
                }
                pen.apply( pGrpx );
                // The curve is stroked before any custom cap is set on this pen; caps are added
                // only for the two straight legs.
                pGrpx.drawBezier( pBufPt[1], pBufPt[4], pBufPt[5], pBufPt[2] );

                // Each leg is drawn starting from its first point, so the start cap lands on
                // pBufPt[0] for the upper leg and on pBufPt[2] for the lower leg.
                pen.setCustomStartCap( this.mCapSATU );
                pen.setCustomEndCap( this.mCapEATU );
                pen.apply( pGrpx );
                pGrpx.drawLine( pBufPt[0].x, pBufPt[0].y, pBufPt[1].x, pBufPt[1].y );

                pen.setCustomStartCap( this.mCapSATL );
                pen.setCustomEndCap( this.mCapEATL );
                pen.apply( pGrpx );
                pGrpx.drawLine( pBufPt[2].x, pBufPt[2].y, pBufPt[3].x, pBufPt[3].y );
            }
        }

        // The clip is removed so that labels are not cut out by their own region.
        pGrpx.setClip( null, false );

        drawLabels( pView, pGrpx, pBufPt );
    }

    /**
     * Each call creates a new view bound to this template and always reports success.
     */
    @Override
    public boolean createSymbolView( IWarSymView.Return ppNewObj ) {
        CwsSymViewUturnB pView = new CwsSymViewUturnB( this );
        IWarSymView pNewObj = pView;
        ppNewObj.value = pNewObj;
        return true;
    }

    /**
     * Builds the box from the flattened outline, grows it for line caps, merges every shown label
     * box, then grows it by the widest line. hitTest relies on it for early rejection, so it must
     * cover everything draw paints.
     */
    @Override
    public boolean getBoundingRect( IWarSymView piView, GDI.Grpx pGrpx,
                                    Geometry.Point[] pPoints,
                                    double mpw, Geometry.Rect pRet ) {
        // The result is zeroed first, so every early false return leaves an empty rectangle.
        pRet.x = 0;
        pRet.y = 0;
        pRet.width = 0;
        pRet.height = 0;

        if (pPoints == null) {
            return false;
        }

        int count = pPoints.length;
        if (count != 4) {
            return false;
        }

        CwsSymViewUturnB pView = null;
        try {
            pView = (CwsSymViewUturnB) piView;
        }
        catch (ClassCastException e) {
            return false;
        }

        Geometry.Point[] pBufPt = makePoints( pView, pPoints );

        Geometry.Point.Array bufSym = new Geometry.Point.Array();
        GDI.Path phSym = new GDI.Path();
        if ( pBufPt[2].x == pBufPt[1].x && pBufPt[2].y == pBufPt[1].y )
        {
            bufSym.add( pBufPt[3] );
            bufSym.add( pBufPt[2] );
            bufSym.add( pBufPt[0] );
        }
        else
        {
            phSym.addLine( pBufPt[3], pBufPt[2], false );
            phSym.addBezier( pBufPt[2], pBufPt[5], pBufPt[4], pBufPt[1], false, true );
            phSym.addLine( pBufPt[1], pBufPt[0], true );

            phSym.flatten( null, 8.0f );
            phSym.getPathPoints( bufSym );
        }
        Geometry.Point[] pBufSym = bufSym.getBuffer();

        int countSym = pBufSym.length;
        // Fewer than two outline points give no box.
        if ( countSym <= 1 )
        {
            return false;
        }

        int l,r,t,b, inx;
        l = r = pBufSym[0].x;
        t = b = pBufSym[0].y;

        for ( inx = 1; inx < countSym; inx++ )  {
            if ( pBufSym[inx].x < l )  l = pBufSym[inx].x;
            if ( pBufSym[inx].x > r )  r = pBufSym[inx].x;

            if ( pBufSym[inx].y < t )  t = pBufSym[inx].y;
            if ( pBufSym[inx].y > b )  b = pBufSym[inx].y;
        }

        pRet.x = l;
        pRet.y = t;
        pRet.width = r - l;
        pRet.height = b - t;

        // Caps can reach beyond the outline. The largest length or width among caps not of type
        // None is multiplied by 1.414, roughly √2, to allow for a cap turned diagonally. For
        // example, an arrow with length 10 and width 6 adds 14.14 on each side.
        float inf = 0;
        if ( this.mSATU.mType != CustomLineCap.Type.None ) {
            inf = Math.max( this.mSATU.mLength, this.mSATU.mWidth );
        }
        if ( this.mEATU.mType != CustomLineCap.Type.None ) {
            inf = Math.max(inf, Math.max( this.mEATU.mLength, this.mEATU.mWidth ) );
        }
        if ( this.mSATL.mType != CustomLineCap.Type.None ) {
            inf = Math.max(inf, Math.max( this.mSATL.mLength, this.mSATL.mWidth ) );
        }
        if ( this.mEATL.mType != CustomLineCap.Type.None ) {
            inf = Math.max( inf, Math.max( this.mEATL.mLength, this.mEATL.mWidth ) );
        }

        inf *= 1.414f;
        pRet.inflate( inf, inf );

        GDI.Color labelColor = getLabelColor( pView.mColorset, pView.mDrawMode, 0, null );

        // Label boxes count only when a label colour is set, matching the early return in
        // drawLabels.
        if ( !(labelColor == null || labelColor.getValue() == 0) ) {

            Geometry.Rect lbBound = new Geometry.Rect();

            float ss = pView.getWorldSymbolSize();
            float lws = ss * pView.mLineWidthScale;
            float lw = lws * pView.getMaxLineWidth( false );

            float rGap = 0.5f * lw;
            BasicReturn.TypeBool retRev = new BasicReturn.TypeBool();

            double ang = CGeometricUtil.angle(
                    pBufPt[0].x, pBufPt[0].y, pBufPt[1].x, pBufPt[1].y,
                    true,
                    retRev );
            getLabelTrioBoundingRectV( pView, pGrpx, WarSym.LabelPositionOnLine.OnLine,
                    pBufPt[6], lbBound, ang, rGap,
                    pView.mLBUL, pView.mLBUC, pView.mLBUR, retRev.value,
                    0.0f, true, true, true );

            // Only non-empty label boxes are merged; lbBound is reused by each later label call.
            if ( !lbBound.isEmpty() ) {
                Geometry.Rect.union( pRet, pRet, lbBound );
            }

            ang = CGeometricUtil.angle(
                    pBufPt[2].x, pBufPt[2].y, pBufPt[3].x, pBufPt[3].y,
                    true,
                    retRev );
            getLabelTrioBoundingRectV( pView, pGrpx, WarSym.LabelPositionOnLine.OnLine,
                    pBufPt[7], lbBound, ang, rGap,
                    pView.mLBLL, pView.mLBLC, pView.mLBLR, retRev.value,
                    0.0f, true, true, true );
            if ( !lbBound.isEmpty() ) {
                Geometry.Rect.union( pRet, pRet, lbBound );
            }

            if ( this.mLBM != null && pView.mLBM != null && pView.mLBM.mShow ) {
                pView.mLBM.getBoundingRect( pView, pGrpx, pBufPt[8], 0.0f, false,
                        lbBound );
                if ( !lbBound.isEmpty() ) {
                    Geometry.Rect.union( pRet, pRet, lbBound );
                }
            }

            if ( this.mLBA != null && pView.mLBA != null && pView.mLBA.mShow ) {
                pView.mLBA.getBoundingRect( pView, pGrpx, pBufPt[9], 0.0f, false,
                        lbBound );
                if ( !lbBound.isEmpty() ) {
                    Geometry.Rect.union( pRet, pRet, lbBound );
                }
            }
        }

        // The final margin uses getMaxLineWidth(true), while the label gap above uses
        // getMaxLineWidth(false).
        float rLineWidth = pView.getWorldSymbolSize()
                * pView.mLineWidthScale
                * pView.getMaxLineWidth( true );
        pRet.inflate( rLineWidth, rLineWidth );

        // A box with extent in either direction counts, so a perfectly flat horizontal or vertical
        // outline still succeeds.
        return pRet.width > 0 || pRet.height > 0;
    }

    /**
     * Quick XOR preview that traces the outline once as a polyline at 0.8 of the widest line
     * width, with xorColor set as the pen's XOR colour. It draws no fills, caps or labels.
     */
    @Override
    public void simpleDraw( IWarSymView piView, GDI.Grpx pGrpx,
                            Geometry.Point[] pt, double mpw,
                            GDI.Color xorColor ) {
        if ( piView == null || pGrpx == null || pt == null ) return;
        if ( pt.length != 4 ) return;

        CwsSymViewUturnB pView;

        try {
            pView = (CwsSymViewUturnB) piView;
        }
        catch( ClassCastException e ) {
            return;
        }

        float ss = pView.getWorldSymbolSize();
        float lws = ss * pView.mLineWidthScale;
        float lw = lws * pView.getMaxLineWidth( false );

        Geometry.Point[] pBufPt = makePoints( pView, pt );

        Geometry.Point.Array bufSym = new Geometry.Point.Array();
        GDI.Path phSym = new GDI.Path();
        // Same outline construction as draw, including the triangle when the inner ends coincide.
        if ( pBufPt[2].x == pBufPt[1].x && pBufPt[2].y == pBufPt[1].y ) {
            bufSym.add( pBufPt[3] );
            bufSym.add( pBufPt[2] );
            bufSym.add( pBufPt[0] );
        }
        else {
            phSym.addLine( pBufPt[3], pBufPt[2], false );
            phSym.addBezier( pBufPt[2], pBufPt[5], pBufPt[4], pBufPt[1], false, true );
            phSym.addLine( pBufPt[1], pBufPt[0], true );

            phSym.flatten( null, 8.0f );
            phSym.getPathPoints( bufSym );
        }
        Geometry.Point[] pBufSym = bufSym.getBuffer();

        GDI.Pen pen = new GDI.Pen( new GDI.Color(0,0,0,0), lw * 0.8f );
        pen.setXOR( xorColor );
        pen.apply( pGrpx );
        pGrpx.drawPolyline( pBufSym );
    }

    /**
     * Routes an entry by its name. The eight label names store or refresh a label template, and
     * the four cap names parse mText into cap settings. Returns true only when a label object is
     * newly stored; reloads into an existing label, cap entries and unknown names all return
     * false.
     */
    @Override
    public boolean addLabel( CwsLabel pLabel, boolean bReload ) {
        boolean bRet = false;

        if ( Safe.equals( pLabel.mName, "LBUL" ) ) {
            // On reload, the existing object is updated in place with copy(), so anything already
            // holding that object sees the new settings. Otherwise the passed label itself is
            // kept.
            if ( bReload && this.mLBUL != null ) {
                this.mLBUL.copy( pLabel );
            } else {
                this.mLBUL = pLabel;
                bRet = true;
            }

            // All eight labels get middle-centre attach and centred alignment through
            // replaceDefaults; mClip is set true only for LBUC, LBLC and LBA.
            this.mLBUL.replaceDefaults( WarSym.LabelAttach.MiddleCenter,
                    GDI.TextAlign.Center, GDI.TextAlign.Center );
            this.mLBUL.mClip = false;
        } else if ( Safe.equals( pLabel.mName, "LBUC" ) ) {
            if ( bReload && this.mLBUC != null ) {
                this.mLBUC.copy( pLabel );
            } else {
                this.mLBUC = pLabel;
                bRet = true;
            }

            this.mLBUC.replaceDefaults( WarSym.LabelAttach.MiddleCenter,
                    GDI.TextAlign.Center, GDI.TextAlign.Center );
            this.mLBUC.mClip = true;
        } else if ( Safe.equals( pLabel.mName, "LBUR" ) ) {
            if ( bReload && this.mLBUR != null ) {
                this.mLBUR.copy( pLabel );
            } else {
                this.mLBUR = pLabel;
                bRet = true;
            }

            this.mLBUR.replaceDefaults( WarSym.LabelAttach.MiddleCenter,
                    GDI.TextAlign.Center, GDI.TextAlign.Center );
            this.mLBUR.mClip = false;
        } else if ( Safe.equals( pLabel.mName, "LBLL" ) ) {
            if ( bReload && this.mLBLL != null ) {
                this.mLBLL.copy( pLabel );
            } else {
                this.mLBLL = pLabel;
                bRet = true;
            }

            this.mLBLL.replaceDefaults( WarSym.LabelAttach.MiddleCenter,
                    GDI.TextAlign.Center, GDI.TextAlign.Center );
            this.mLBLL.mClip = false;
        } else if ( Safe.equals( pLabel.mName, "LBLC" ) ) {
            if ( bReload && this.mLBLC != null ) {
                this.mLBLC.copy( pLabel );
            } else {
                this.mLBLC = pLabel;
                bRet = true;
            }

            this.mLBLC.replaceDefaults( WarSym.LabelAttach.MiddleCenter,
                    GDI.TextAlign.Center, GDI.TextAlign.Center );
            this.mLBLC.mClip = true;
        } else if ( Safe.equals( pLabel.mName, "LBLR" ) ) {
            if ( bReload && this.mLBLR != null ) {
                this.mLBLR.copy( pLabel );
            } else {
                this.mLBLR = pLabel;
                bRet = true;
            }

            this.mLBLR.replaceDefaults( WarSym.LabelAttach.MiddleCenter,
                    GDI.TextAlign.Center, GDI.TextAlign.Center );
            this.mLBLR.mClip = false;
        } else if ( Safe.equals( pLabel.mName, "LBA" ) ) {
            if ( bReload && this.mLBA != null ) {
                this.mLBA.copy( pLabel );
            } else {
                this.mLBA = pLabel;
                bRet = true;
            }

            this.mLBA.replaceDefaults( WarSym.LabelAttach.MiddleCenter,
                    GDI.TextAlign.Center, GDI.TextAlign.Center );
            this.mLBA.mClip = true;
        } else if ( Safe.equals( pLabel.mName, "LBM" ) ) {
            if ( bReload && this.mLBM != null ) {
                this.mLBM.copy( pLabel );
            } else {
                this.mLBM = pLabel;
                bRet = true;
            }

            this.mLBM.replaceDefaults( WarSym.LabelAttach.MiddleCenter,
                    GDI.TextAlign.Center, GDI.TextAlign.Center );
            this.mLBM.mClip = false;
        } else if ( Safe.equals( pLabel.mName, "SATU" ) ) {
            // Cap entries carry the cap type in mText. A None type drops the cap object so that
            // draw passes null for it; any other type rebuilds the cap from the updated settings.
            CwsUtil.safeLineCapType( pLabel.mText, this.mSATU );
            if ( this.mSATU.mType != CustomLineCap.Type.None )
            {
                this.mCapSATU = new CustomLineCap( this.mSATU );
            }
            else
            {
                this.mCapSATU = null;
            }
        } else if ( Safe.equals( pLabel.mName, "EATU" ) ) {
            CwsUtil.safeLineCapType( pLabel.mText, this.mEATU );
            if ( this.mEATU.mType != CustomLineCap.Type.None )
            {
                this.mCapEATU = new CustomLineCap( this.mEATU );
            }
            else
            {
                this.mCapEATU = null;
            }
        } else if ( Safe.equals( pLabel.mName, "SATL" ) ) {
            CwsUtil.safeLineCapType( pLabel.mText, this.mSATL );
            if ( this.mSATL.mType != CustomLineCap.Type.None )
            {
                this.mCapSATL = new CustomLineCap( this.mSATL );
            }
            else
            {
                this.mCapSATL = null;
            }
        } else if ( Safe.equals( pLabel.mName, "EATL" ) ) {
            CwsUtil.safeLineCapType( pLabel.mText, this.mEATL );
            if ( this.mEATL.mType != CustomLineCap.Type.None )
            {
                this.mCapEATL = new CustomLineCap( this.mEATL );
            }
            else
            {
                this.mCapEATL = null;
            }
        }

        return bRet;
    }

    /**
     * Checks the anchors first, then rejects points outside the bounding box, then tests the
     * flattened outline as a polyline.
     */
    @Override
    public JALSAVIA.HitStatus hitTest( IWarSymView piView, GDI.Grpx pGrpx,
                              int  nFlags, Geometry.Point testDP,
                              Geometry.Point[] pPointsDP,
                              boolean bSelected,boolean bSingle,
                              int devGravity, double mpw,
                              JALSAVIA.HitResult pRes ) {
        if ( pPointsDP == null || pPointsDP.length != 4 ) {
            return JALSAVIA.HitStatus.None;
        }

        CwsSymViewUturnB pView;
        try {
            pView = (CwsSymViewUturnB) piView;
        }
        catch ( ClassCastException e ) {
            e.printStackTrace();
            return JALSAVIA.HitStatus.None;
        }

        // Anchor hits win over line or area hits and are returned unchanged.
        JALSAVIA.HitStatus eRet = hitTestPoints( pView, nFlags, testDP, pPointsDP, devGravity, pRes );
        if ( eRet != JALSAVIA.HitStatus.None )  return eRet;

        {
            // The bounding box already includes caps, labels and line width, so a point outside it
            // is reported as no hit.
            Geometry.Rect bound = new Geometry.Rect();
            boolean res = getBoundingRect( piView, pGrpx, pPointsDP, mpw, bound );
            if ( !res )  return JALSAVIA.HitStatus.None;
            if ( !bound.contains( testDP ) )  return JALSAVIA.HitStatus.None;
        }

        Geometry.Point[] pBufPt = makePoints( pView, pPointsDP );

        Geometry.Point.Array bufSym = new Geometry.Point.Array();
        GDI.Path phSym = new GDI.Path();
        // Unlike draw, the outline here is always built with the curve, even when the inner ends
        // coincide.
        phSym.addLine( pBufPt[3], pBufPt[2], false );
        phSym.addBezier( pBufPt[2], pBufPt[5], pBufPt[4], pBufPt[1], false, true );
        phSym.addLine( pBufPt[1], pBufPt[0], true );
        phSym.flatten( null, 8.0f );
        phSym.getPathPoints( bufSym );

        Geometry.Point[] pBufSym = bufSym.getBuffer();

        // Whether lines and the filled area take part in the test comes from the view's colour
        // set.
        boolean bLine = hasLineDraw( pView.mColorset );
        boolean bFill = hasFilling( pView.mColorset );
        eRet = hitTestPolyline( pView, pGrpx, nFlags, testDP, pBufSym,
                bSelected, bSingle, bLine, bFill,
                false , devGravity, pRes );
        // Anchor hits were already returned above, so a Point result here is a vertex of the
        // flattened outline. It is reported as a Line hit with control index 0.
        if ( eRet == JALSAVIA.HitStatus.Point ) {
            pRes.mStatus = JALSAVIA.HitStatus.Line;
            pRes.mCtrlInx = 0;
            eRet = JALSAVIA.HitStatus.Line;
        }

        return eRet;
    }
}
