/*
 * Draws a parallel-band tactical symbol from three anchors: the first and third anchors set the
 * centre axis, and the distance from the first to the second sets the half-width. makePoints
 * rebuilds the shared buffers of a CwsSymViewParallelD view: a closed outline with half-circle
 * caps, flattened into a polygon, plus nine reference points. draw, simpleDraw, getBoundingRect
 * and hitTest each call makePoints before reading those buffers. Up to three named labels sit on
 * the two edge midpoints and on the axis midpoint, and each is shown only when the view holds a
 * matching visible label.
 */
package jalsavia.warsym.symbol;

import jalsavia.framework.common.GDI.Brush;
import jalsavia.framework.common.GDI.Color;
import jalsavia.framework.common.GDI.Grpx;
import jalsavia.framework.common.GDI.Path;
import jalsavia.framework.common.GDI.Pen;
import jalsavia.framework.common.GDI.TextAlign;
import jalsavia.framework.common.Geometry.Point;
import jalsavia.framework.common.Geometry.PointF;
import jalsavia.framework.common.Geometry.Rect;
import jalsavia.framework.common.Geometry.RectF;
import jalsavia.framework.common.Geometry.Transform;
import jalsavia.framework.common.JALSAVIA.HitResult;
import jalsavia.framework.common.JALSAVIA.HitStatus;
import jalsavia.framework.common.Safe;
import jalsavia.framework.util.CGeometricUtil;
import jalsavia.warsym.common.CwsLabel;
import jalsavia.warsym.common.CwsSymImplTG;
import jalsavia.warsym.common.CwsSymImplTGshape;
import jalsavia.warsym.common.CwsSymImplTGshapeView;
import jalsavia.warsym.common.CwsUtil;
import jalsavia.warsym.common.WarSym;
import jalsavia.warsym.common.WarSym.LabelAttach;
import jalsavia.warsym.inf.IWarSymView;
import jalsavia.warsym.inf.IWarSymView.Return;

public class CwsSymImplParallelD extends CwsSymImplTG
{
	/**
	 * Labels registered through addLabel under the names LBL, LBM and LBR. They are null until
	 * added and are cleared again by resetContents.
	 */
	CwsLabel	mLBL		= null, mLBM = null, mLBR = null;
	
	public CwsSymImplParallelD()
	{
		// Anchors 0 and 2 are the ends of the axis; anchor 1 is used only for its distance from
		// anchor 0, which becomes the half-width.
		mAnchorCount = 3;
		mSymTypeName = "ParallelD";
	}
	

	/**
	 * Sets pView.mAngle and fills pView.mBufPts and pView.mBufPathPts, so callers must run it
	 * before reading them. Points are first laid out in a local frame, with the axis along x from
	 * 0 to L and the edges at y = -D and y = +D, then moved into world space around anchor 0.
	 */
	void makePoints( CwsSymViewParallelD pView, Point[] pt )
	{
		// When the array is not exactly three points, only the reference points are zeroed; mAngle
		// and the path buffer keep their previous contents.
		if( pView == null || pt == null || pt.length != 3 )
		{
			for( int inx = 0; inx < pView.mBufPts.length;inx ++)
			{
				pView.mBufPts[inx].x = 0;
				pView.mBufPts[inx].y = 0;
			}
			return;
		}

		float L = (float) CGeometricUtil.length( pt[0].x, pt[0].y, pt[2].x, pt[2].y );

		pView.mAngle = (float) CGeometricUtil.angle( pt[0].x, pt[0].y, pt[2].x, pt[2].y, false, null );
		float D = (float) CGeometricUtil.length( pt[0].x, pt[0].y, pt[1].x, pt[1].y );
		
		float D2 = 2.0f * D;			// diameter of arc
		// Lengths are rounded to whole units by adding one half and truncating. Example: anchors
		// (0,0), (0,10) and (100,0) give L = 100 and D = 10, so iL = 100, iL2 = 50 and iD = 10.
		int iL = (int) (L + .5f);
		int iL2 = (int) (.5f * L + .5f);
		int iD = (int) (D + .5f);
		Point[] pBuf = pView.mBufPts;
		
		// Points 0 and 1 end the -D edge, 2 and 3 end the +D edge, 4 to 6 are the start, middle
		// and end of the axis, and 7 and 8 are the edge midpoints used as label anchors. With the
		// numbers above, point 7 is (50,-10) before transforming.
		pBuf[0].x = 0; 			pBuf[0].y = -iD;
		pBuf[1].x = iL; 		pBuf[1].y = -iD;
		pBuf[2].x = 0; 			pBuf[2].y = iD;
		pBuf[3].x = iL; 		pBuf[3].y = iD;
		pBuf[4].x = 0;	    	pBuf[4].y = 0;
		pBuf[5].x = iL2;	    pBuf[5].y = 0;
		pBuf[6].x = iL;	   		pBuf[6].y = 0;
		pBuf[7].x = iL2;	    pBuf[7].y = -iD;
		pBuf[8].x = iL2;	    pBuf[8].y = iD;
		
		RectF rc = new RectF();
		Path ph = new Path();
		
		//
		// Ends of parallel line are drawn with half-circle arcs
		//
		rc.setRect( -D, -D, D2, D2 );
		// The first arc is centred on the axis start and the second on the axis end, each sweeping
		// 180 degrees, and the two edge lines join them so that closePath yields one closed
		// capsule.
		ph.addArc( rc, 90, 180, false );
		ph.addLine( pBuf[0], pBuf[1], true );
			
		rc.setRect( L - D, -D, D2, D2 );
		ph.addArc( rc, 270, 180, true );
		ph.addLine( pBuf[3], pBuf[2], true );
		
		ph.closePath();
	
		// create transform matrix with <anc[0]> as reference point		
		Transform mx = new Transform();
		// The same transform is applied in place to the reference points and to the path, so both
		// end up aligned in world coordinates.
		mx.translate( pt[0].x, pt[0].y );
		mx.rotate( pView.mAngle );
		
		mx.transform( pBuf, 0, pBuf, 0, pBuf.length );
		// Flattening turns the arcs into straight segments, so drawing, bounding and hit-testing
		// all work on this point list rather than on true curves.
		ph.flatten( mx, 8.0 );                
		
		ph.getPathPoints( pView.mBufPathPts );
	}

	@Override
	public void resetContents()
	{
		// Only the label references are dropped; the shapes and the anchor count stay as they are.
		mLBL = mLBM = mLBR = null;
	}
	
	@Override
	public void draw(IWarSymView piView, Grpx pGrpx, Point[] pt, double mpw )
	{
		if( piView == null || pGrpx == null )
			return;
		if( pt == null || pt.length != 3 )
			return;
		
		CwsSymViewParallelD				pView = null;
		try
		{
			pView = (CwsSymViewParallelD) piView;
		}
		catch( ClassCastException t )
		{
			return;
		}
		
		// Shape views are matched to shapes by index, so a view whose list length differs from
		// mShapes draws nothing.
		int								inxSH, countSH = mShapes.size();
		int								countSV = pView.mShViews.size();
		CwsSymImplTGshape		pSH = null;
		CwsSymImplTGshapeView	pSV = null;
		if(  countSH <= 0)
			return;
		if( countSH != countSV )
			return;
		
		float						ss = pView.getWorldSymbolSize();
		float						lws = ss * pView.mLineWidthScale;
		Color.Return			clrRet = new Color.Return();
		
		// The label anchors pBuf[5], pBuf[7] and pBuf[8] used below are read from the buffers
		// rebuilt here.
		makePoints( pView, pt );
		
		Point[]					pBuf = pView.mBufPts;
		Point[]					pPathBuf = pView.mBufPathPts.getBuffer();
		
		Pen						pen = new Pen();
		Brush.Solid		br = new Brush.Solid();
		
		// Fills are painted before any clip is set, so the label clip applied below affects only
		// the outline loop.
		for(inxSH = 0; inxSH < countSH; inxSH++ )
		{
			pSH = mShapes.get(inxSH);
			if( pSH.mUse == false )
				continue;
			pSV = pView.mShViews.get(inxSH);
			if( pSH.getFillColor( pView.mColorset, pView.mDrawMode, clrRet ) )
			{
				br.setColor( clrRet.value );
				br.apply( pGrpx );
				pGrpx.fillPolygon( pPathBuf );
			}
			if( pSH.mFillPtnBmp != null && pSH.getFillPatternColor( pView.mColorset, pView.mDrawMode, clrRet ) )
			{
				CwsUtil.drawPatternFill( pGrpx, pSH.mFillPtnBmp, clrRet.value, pPathBuf );
			}
		}

		Color labelColor = getLabelColor( pView.mColorset, pView.mDrawMode, 0, null );		
		// A null or zero-valued label colour turns off both the label clip and the label drawing.
		boolean bHasLabel = (labelColor != null && labelColor.getValue() != 0);
		Path phRgn = null;
		
	    if( bHasLabel )
		{
		   	phRgn = new Path();

		   	// All label regions are added to one path, which becomes the clip for the outlines.
		   	// LBL sits on the -D edge midpoint, LBM on the axis midpoint and LBR on the +D edge
		   	// midpoint, and each is rotated with the axis.
		   	if( mLBL != null && pView.mLBL != null && pView.mLBL.mShow )
		   		pView.mLBL.makeLabelRegionPath( pView, pGrpx, phRgn, pBuf[7], pView.mAngle, false );	
			if( mLBM != null && pView.mLBM != null && pView.mLBM.mShow )
				pView.mLBM.makeLabelRegionPath( pView, pGrpx, phRgn, pBuf[5], pView.mAngle, false );	
			if( mLBR != null && pView.mLBR != null && pView.mLBR.mShow )
				pView.mLBR.makeLabelRegionPath( pView, pGrpx, phRgn, pBuf[8], pView.mAngle, false );	
			pGrpx.setClip( phRgn, true );
		} // endif
	    
	    WarSym.StateCode	eState = pView.getStatus();
	    // Reused buffer that getStateDashPattern fills for the Anticipated state, scaled to the
	    // valid dash width.
	    float						rStateDash[] = {3, 3};  	    
	    Pen						ptnPen 		= new Pen();
	    Brush.Solid		ptnBrush	= new Brush.Solid();

	    for(inxSH = 0; inxSH < countSH; inxSH++ )
		{
			pSH = mShapes.get(inxSH);
			if( pSH.mUse == false )
				continue;
			pSV = pView.mShViews.get(inxSH);

		    // A line pattern icon is drawn along the outline at the pattern width, and it gets the
		    // state dash only when the symbol is Anticipated.
		    if( pSH.mLinePtnIcon != null && 
		    	pSH.getLinePatternColor( pView.mColorset, pView.mDrawMode, clrRet )  )
		    {
		    	float lw = lws * pSV.mLinePtnWidth;
		    	float pilws = lws * pSV.mLineWidth;

		    	ptnPen.setLineColor( clrRet.value );
			    ptnBrush.setColor( clrRet.value );
			    
			    if( eState == WarSym.StateCode.Anticipated )
				{
					float dw = CwsUtil.getValidDashLineWidth( pGrpx, lw );
					CwsUtil.getStateDashPattern( dw, rStateDash );					
					pView.mPatternLine.draw( pGrpx, lw, pilws, ptnPen, ptnBrush, pSH.mLinePtnIcon, pPathBuf, false, rStateDash );
				} else
					pView.mPatternLine.draw( pGrpx, lw, pilws, ptnPen, ptnBrush, pSH.mLinePtnIcon, pPathBuf, false, null );																
			}// end if line pattern

			if( pSH.getLineColor( pView.mColorset, pView.mDrawMode, clrRet ) )
			{
				float lw = lws * pSV.mLineWidth;
				pen = new Pen();
				pen.setLineColor( clrRet.value );
				pen.setLineWidth( lw );			
				// A shape's own dash pattern takes precedence over the Anticipated dash. In both
				// dashed cases the pen width is replaced by the width from getValidDashLineWidth.
				if( pSV.mDash.size() > 0 )
				{
					float dw = CwsUtil.getValidDashLineWidth( pGrpx, lw );
					pSV.recalcDashPattern( pGrpx, dw, pSH );
					pen.setDashOffset( pSV.mDashOffset );
					pen.setDashPattern( pSV.mDash.getBuffer() );
					pen.setLineWidth( dw );
				}
				else if( eState == WarSym.StateCode.Anticipated )
				{
					float dw = CwsUtil.getValidDashLineWidth( pGrpx, lw );
					CwsUtil.getStateDashPattern( dw, rStateDash );
					pen.setDashPattern( rStateDash );
					pen.setLineWidth( dw );
				}
				pen.apply( pGrpx );
				pGrpx.drawPolygon( pPathBuf );
			}
		}
	    // The clip is cleared before the labels are drawn, so the labels are not cut by their own
	    // regions.
	    pGrpx.setClip( null, false );

	    
	    if( bHasLabel )
	    {
			// The label pen follows the symbol's widest line, scaled the same way as the shape
			// lines.
			Pen lbPen = new Pen( labelColor, lws * pView.getMaxLineWidth( false) );
			Color bgColor = new Color( pView.mColorset.getContextTextBgColor( pView.mDrawMode ));
			Brush.Solid lbBrush = new Brush.Solid( pView.mColorset.getContextTextColor( pView.mDrawMode ) );

			if( mLBL != null && pView.mLBL != null && pView.mLBL.mShow )
				pView.mLBL.drawLabel( pView, pGrpx, lbPen, lbBrush, bgColor, pBuf[7], pView.mAngle, false );
			if( mLBM != null && pView.mLBM != null && pView.mLBM.mShow )
				pView.mLBM.drawLabel( pView, pGrpx, lbPen, lbBrush, bgColor, pBuf[5], pView.mAngle, false );
			if( mLBR != null && pView.mLBR != null && pView.mLBR.mShow )
				pView.mLBR.drawLabel( pView, pGrpx, lbPen, lbBrush, bgColor, pBuf[8], pView.mAngle, false );
		}
	}


	@Override
	public boolean createSymbolView(IWarSymView.Return ppNewObj)
	{
    	CwsSymViewParallelD	pView = new CwsSymViewParallelD( this );
    	IWarSymView         pNewObj = pView;    	
    	
		// Always succeeds; the new view is tied to this implementation through its constructor.
		ppNewObj.value = pNewObj;
		return true;
	}
	

	@Override
	public boolean getBoundingRect(IWarSymView piView, Grpx pGrpx, Point[] pPoints, double mpw, Rect pRet )
	{
		// The result is zeroed first, so a false return leaves an empty rectangle.
		pRet.x = 0;
		pRet.y = 0;
		pRet.width = 0;
		pRet.height = 0;
		if( pPoints == null || pPoints.length != 3 )
			return false;
		
		CwsSymViewParallelD				pView = null;
		try
		{
			pView = (CwsSymViewParallelD) piView;
		}
		catch( ClassCastException t )
		{
			return false;
		}
		
	    makePoints( pView, pPoints );
	    
	    Point[] pBuf = pView.mBufPts;
	    Point[] pPathBuf = pView.mBufPathPts.getBuffer();
	    
	    // Takes the min and max over the flattened outline, so the box covers the caps. Example:
	    // an axis from (0,0) to (100,0) with half-width 10 spans x from -10 to 110 and y from -10
	    // to 10, which gives (-10,-10,120,20) before inflating.
	    int l = pPathBuf[0].x, r = pPathBuf[0].x, t = pPathBuf[0].y, b = pPathBuf[0].y;
		for( int inx = 1; inx < pPathBuf.length; inx++ )
		{
			if( pPathBuf[inx].x < l )
				l = pPathBuf[inx].x;
			if( pPathBuf[inx].x > r )
				r = pPathBuf[inx].x;
			if( pPathBuf[inx].y < t )
				t = pPathBuf[inx].y;
			if( pPathBuf[inx].y > b )
				b = pPathBuf[inx].y;
		}
		pRet.x = l;
		pRet.y = t;
		pRet.width = r - pRet.x;
		pRet.height = b - pRet.y;

		Color labelColor = getLabelColor( pView.mColorset, pView.mDrawMode, 0, null );		
		boolean bHasLabel = (labelColor!= null && labelColor.getValue() != 0);

		// Each shown label's bound is joined to the box by a union; an empty label bound is left
		// out.
		if( bHasLabel )
		{
		    Rect lbBound = new Rect();
		   	if( mLBL != null && pView.mLBL != null && pView.mLBL.mShow )
		   	{
		   		pView.mLBL.getBoundingRect( pView, pGrpx, pBuf[7], pView.mAngle, false, lbBound );
		   		if( !lbBound.isEmpty() )
		   			Rect.union( pRet, pRet, lbBound );
			}
		   	if( mLBM != null && pView.mLBM != null && pView.mLBM.mShow )
		   	{
		   		pView.mLBM.getBoundingRect( pView, pGrpx, pBuf[5], pView.mAngle, false, lbBound );
		   		if( !lbBound.isEmpty() )
		   			Rect.union( pRet, pRet, lbBound );
		   	}
		   	if( mLBR != null && pView.mLBR != null && pView.mLBR.mShow )
		   	{
		   		pView.mLBR.getBoundingRect( pView, pGrpx, pBuf[8], pView.mAngle, false, lbBound );
		   		if( !lbBound.isEmpty() )
		   			Rect.union( pRet, pRet, lbBound );
		   	}
		} // endif

		// The box is inflated by the widest scaled line width, so strokes along the edges fall
		// inside it.
		float rLineWidth = pView.getWorldSymbolSize() * pView.mLineWidthScale * pView.getMaxLineWidth(true);
		pRet.inflate( rLineWidth, rLineWidth );

		// Reports success when either side is positive after inflating.
		if( pRet.width > 0 || pRet.height > 0 )
			return true;
			
		return false;
	}

	
	@Override
 	public void simpleDraw(IWarSymView piView, Grpx pGrpx, Point[] pt, double mpw, Color xorColor )
	{
		if( piView == null || pGrpx == null )
			return;		
		if( pt == null || pt.length != 3 )
			return;
		
		CwsSymViewParallelD				pView = null;
		try
		{
			pView = (CwsSymViewParallelD) piView;
		}
		catch( ClassCastException t )
		{
			return;
		}

		
	    float			ss = pView.getWorldSymbolSize ();
	    float			lws = ss * pView.mLineWidthScale;
	    float			lw = lws * pView.getMaxLineWidth(false);
	   
	    makePoints( pView, pt );
	    Point[] pPathBuf = pView.mBufPathPts.getBuffer();
	    
	    Pen pen = new Pen( new Color(0,0,0,0), 0.8f * lw );
	    pen.setXOR( xorColor );
	    pen.apply( pGrpx );
	    pGrpx.drawPolygon( pPathBuf );
	}
	
	@Override
	public boolean addLabel(CwsLabel pLabel, boolean bReload)
	{
		boolean		bRet = false;
		
		// Labels are matched by name; any other name stores nothing and returns false.
		if( Safe.equals(pLabel.mName,"LBL") )
		{
			// On reload, an existing label is updated in place and false is returned; otherwise
			// the given object is stored and true is returned. Either way, the attach point and
			// alignments are set through replaceDefaults and clipping is turned off.
			if( bReload && mLBL != null )
			{
				mLBL.copy( pLabel );
				bRet = false;
			}
			else
			{
				mLBL = pLabel;
				bRet = true;
			}
			mLBL.replaceDefaults( LabelAttach.TopCenter, TextAlign.Center, TextAlign.Center );
			mLBL.mClip = false;
		}
		else if( Safe.equals(pLabel.mName,"LBM") )
		{
			if( bReload && mLBM != null )
			{
				mLBM.copy( pLabel );
				bRet = false;
			}
			else
			{
				mLBM = pLabel;
				bRet = true;
			}
			mLBM.replaceDefaults( LabelAttach.MiddleCenter, TextAlign.Center, TextAlign.Center );
			mLBM.mClip = false;
		}
		else if( Safe.equals(pLabel.mName,"LBR") )
		{
			if( bReload && mLBR != null )
			{
				mLBR.copy( pLabel );
				bRet = false;
			}
			else
			{
				mLBR = pLabel;
				bRet = true;
			}
			mLBR.replaceDefaults( LabelAttach.BottomCenter, TextAlign.Center, TextAlign.Center );
			mLBR.mClip = false;
		}
		return bRet;
	}
	
	
	@Override
	public HitStatus hitTest(
								IWarSymView				piView,
								Grpx			pGrpx,
								int								nFlags,
								Point					testDP, 
								Point[]					pPointsDP, 
								boolean							bSelected, 
								boolean							bSingle,
								int								devGravity,
								double							mpw,
								HitResult						pRes)
	{
		if( pPointsDP == null || pPointsDP.length != 3 )
			return HitStatus.None;
		
		CwsSymViewParallelD				pView = null;
		try
		{
			pView = (CwsSymViewParallelD) piView;
		}
		catch( ClassCastException t )
		{
			t.printStackTrace();
			return HitStatus.None;
		}

		// Anchor handles are tested first, so a hit on an anchor wins over a hit on the body.
		HitStatus eRet =
				hitTestPoints( pView, nFlags, testDP, pPointsDP, devGravity, pRes );
		if( eRet != HitStatus.None )
			return eRet;
		
		Rect        bound = new Rect();
		boolean		res;
	
		// The bounding box gives a quick reject before the polyline test.
		res = getBoundingRect( piView, pGrpx, pPointsDP, mpw, bound );
		if( res == false )
			return HitStatus.None;
		
		if( bound.contains( testDP ) == false )
			return HitStatus.None;

		makePoints( pView, pPointsDP );
		Point[] pPathBuf = pView.mBufPathPts.getBuffer();

		boolean bLine = hasLineDraw( pView.mColorset );
		boolean bFill = hasFilling( pView.mColorset );
		
		// The integer outline is copied into float points for hitTestPolyline, which tests lines
		// and fill as the colour set allows.
		PointF[] lineBuf = PointF.alloc( pPathBuf.length );    		
		for( int inx = 0; inx < lineBuf.length; inx ++ )
			lineBuf[inx].copy( pPathBuf[inx] );
		eRet = hitTestPolyline( pView, pGrpx, nFlags, testDP, lineBuf, bSelected, bSingle, bLine, bFill, false, devGravity, pRes );
		// Any hit on the outline or the interior is reported as a face hit with control index 0.
		if( eRet != HitStatus.None )
		{
			pRes.mCtrlInx = 0;
			pRes.mStatus = eRet = HitStatus.Face;
		}
		return eRet;
	}
	

}
