package jalsavia.warsym.icon;

import jalsavia.framework.common.BasicReturn;
import jalsavia.framework.common.GDI;
import jalsavia.framework.common.Geometry;
import jalsavia.framework.common.JALSAVIA;
import jalsavia.framework.util.CGeometricUtil;
import jalsavia.warsym.common.CwsDrawMode;
import jalsavia.warsym.common.CwsSymView;
import jalsavia.warsym.common.CwsUtil;
import jalsavia.warsym.common.WarSym;

public class CwsIconPolyline extends CwsIcon
{
	public Geometry.Point.Array	mPoints	= new Geometry.Point.Array();

	public
	CwsIconPolyline( )
	{
		super( ShapeType.Polyline );
	}

	public void
	draw
	(
		CwsSymView	pSymView,
		GDI.Grpx	pGrpx,
		boolean		bFrame,
		boolean		bHasWhiteFill,
		int			iconInx
	)
	{
		if ( 2 > mPoints.size() )
			return;

		// Fill
		int 				count;
		GDI.Brush.Solid		br;

		count = mPoints.size();

		if ( (2 < count) && (0 != mInxFillColor) )							// There may be broken icon, which has seleced with fill color, but points are less than 3.
		{
			if ( bFrame )
			{
				CwsDrawMode	drawMode	= pSymView.getDrawMode();

				if ( ! mIsOutline || ! drawMode.mIsFillRate )				// For Frame polygon which is also controlled by fillrate, should not draw fill color
				{
					br	= new GDI.Brush.Solid( getFrameFillColor(pSymView, mInxFillColor, mFillColorCustom) );
					br.apply( pGrpx );
					pGrpx.fillPolygon( mPoints.getBuffer() );
				}
			}
			else
			{
				br	= new GDI.Brush.Solid( getIconFillColor(pSymView, mInxFillColor, mFillColorCustom, bHasWhiteFill) );
				br.apply( pGrpx );
				pGrpx.fillPolygon( mPoints.getBuffer() );
			}
		}

		// Lines
		if ( 0 != mInxLineColor )
		{
			GDI.Color		lineColor;

			if ( bFrame )
				lineColor	= getFrameLineColor( pSymView, mInxLineColor, mLineColorCustom );
			else
				lineColor	= getIconLineColor( pSymView, mInxLineColor, mLineColorCustom, bHasWhiteFill );

			float	lw		= mLineWidth * pSymView.mLineWidthScale * 100;
			GDI.Pen	pen		= new GDI.Pen( lineColor, lw );

			if ( mIsDash
			|| (   (    bFrame
					 || (! pSymView.mDrawMode.mShowFrame) )
				&&			(pSymView.mDrawMode.mSymState == WarSym.StateCode.Anticipated) ) )
			{
				float[]	rStateDash	= new float[]{ 3, 3 };

				float	dw	= CwsUtil.getValidDashLineWidth( pGrpx, lw );

				CwsUtil.getStateDashPattern( dw, rStateDash );
				pen.setLineWidth( dw );
				pen.setDashPattern( rStateDash );
			}

			pen.apply( pGrpx );
			pGrpx.drawPolyline( mPoints.getBuffer() );
		}
	}

	@Override
	public void
	recalcBoundingRect
	(
		Geometry	.Rect	ret
	)
	{
		mBound.x		= mBound.y		= 0;
		mBound.width	= mBound.height	= 0;

		if ( 2 > mPoints.size() )
		{
			if ( null != ret )
				ret.copy( mBound );

			return;
		}

		int					l, r, t, b;
		int					inx;
		int					x, y;
		int					count;
		Geometry.Point[]	pPoints;

		pPoints	= mPoints.getBuffer();
		count	= pPoints.length;
		r		= l	= pPoints[0].x;
		b		= t	= pPoints[0].y;

		for ( inx = 1; inx < count; inx ++ )
		{
			x	= pPoints[inx].x;
			y	= pPoints[inx].y;

			if ( x < l )
				l	= x;
			if ( x > r )
				r	= x;
			if ( y < t )
				t	= y;
			if ( y > b )
				b	= y;
		}

		mBound.x		= l;
		mBound.y		= t;
		mBound.width	= r - l;
		mBound.height	= b - t;

		// Line width
		int		ilw	= (int)( mLineWidth + 0.5f );

		mBound.inflate( ilw, ilw );
		
		if ( null != ret )
			ret.copy( mBound );
	}

	public void
	addToPath
	(
		CwsSymView	pSymView,
		GDI.Path	path,
		boolean		bMerged
	)
	{
		path.addPolyline
				(
					mPoints.getBuffer(),
					false,
					bMerged
				);
	}

	public void
	setPoints
	(
		Geometry	.Point[]	pPoints
	)
	{
		mPoints.set( pPoints );
	}

	public void
	setPoints
	(
		Geometry	.PointF[]	pPoints,
		float					exp
	)
	{
		int					inx;
		int					count	= pPoints.length;
		Geometry.Point[]	pts		= mPoints.setSize( count );

		if ( 0 >= count )
			return;

		for ( inx = 0; inx < count; inx ++ )
		{
			pts[inx].x	= (int)( pPoints[inx].x * exp + 0.5f );
			pts[inx].y	= (int)( pPoints[inx].y * exp + 0.5f );
		}
	}

	public boolean
	isKindOf
	(
		ShapeType		eType
	)
	{
		if ( eType == ShapeType.Polyline )
			return true;

		return super.isKindOf( eType );
	}

	// To draw bounding controls for editing
	public void
	drawControls
	(
		CwsSymView	pSymView,
		GDI.Grpx	pGrpx,
		boolean		bFirst,
		boolean		bSingle,
		boolean		bRaw
	)
	{
		GDI.Path		ph			= new GDI.Path();
		Geometry.Rect	bound		= new Geometry.Rect();
		GDI.Color		red			= new GDI.Color( 128, 255, 0, 0 );

		addToPath( pSymView, ph, false );
		ph.getBounds( bound );

		if ( bSingle )
		{
			// Need draw control of each points if only one line selected.
			int					count;
			int					inx;
			Geometry.Point[]	pPoints;

			count		= mPoints.size();
			pPoints		= mPoints.getBuffer();

			for ( inx = 0; inx < count; inx ++ )
				CwsUtil.drawControl( pGrpx, pPoints[inx], WarSym.EditControlStyle.Rectangle, red );

			return;
		}

	    CwsUtil.drawBoundingControls( pGrpx, bound, bFirst, bSingle );
	}

	// To add a point
	// Return: true, complete

	public boolean
	addPoint
	(
		Geometry	.PointF	pf
	)
	{
		int		count;

		count	= mPoints.size();

		if ( 0 == count )
		{
			mPoints.add( pf.x, pf.y );																	// Last point. will always be same with adding point
			mPoints.add( pf.x, pf.y );																	// Add 1st point. may be change later
		}
		else
		{
			Geometry.Point[]	pPoints;

			pPoints	= mPoints.getBuffer();

			if ( (pPoints[count-2].x != pf.x)
			|| (pPoints[count-2].y != pf.y) )
			{
				mPoints.add( pf.x, pf.y );																// Last point. will always be same with adding point

				if ( (2 < count) && (pPoints[0].x == pf.x) && (pPoints[0].y == pf.y) )	// Close curve
					return true;
			}
		}

		return false;
	}

	// Set position of last added point

	public void
	setAddingPoint
	(
		Geometry.Point	pt
	)
	{
		int			count;

		count	= mPoints.size();

		if ( 0 < count )
			mPoints.set( count - 1, pt );
	}

	// To delete last added point
	// Return true, if completed.

	public boolean
	deleteLastPoint( )
	{
		int		count;

		count	= mPoints.size();

		if ( 1 < count ) { mPoints.remove( count - 1 ); count --; }

		if ( 1 >= count )
			return true;	// User currently is adding 1st point. So, we abort this adding procedure.

		return false;
	}

	public boolean
	deletePointAt
	(
		int		inxDel
	)
	{
		int		count;

		count	= mPoints.size();

		if ( 2 >= count )
			return false;

		if ( (0 > inxDel) || (count <= inxDel) )
			return false;

		mPoints.remove( inxDel );

		return true;
	}

	// To complete adding procedure. The real points of adding item should exclude the last point.
	// Return true is completed.

	public boolean
	completeAdding
	(
	)
	{
		// Last point is used for adding only. So, it should be deleted.

		int		count;

		count	= mPoints.size();

		if ( 0 < count ) { mPoints.remove( count - 1 ); count --; }		// Last point is adding point

		if ( 2 <= count )													// Point count should be more than 1.
			return true;

		return false;
	}

	public void
	getDragScale
	(
		CwsSymView					pSymView,
		JALSAVIA.HitStatus				eStatus,	// in
		int							ctrlInx,	// in
		float						dx,			// in
		float						dy,			// in
		BasicReturn.TypeFloat		sx,			// out
		BasicReturn.TypeFloat		sy			// out
	)
	{
		GDI.Path		ph			= new GDI.Path();
		Geometry.Rect	bound		= new Geometry.Rect();

		addToPath( pSymView, ph, false );
		ph.getBounds( bound );

		CwsUtil.getDragScale( bound, eStatus, ctrlInx, dx, dy, sx, sy );
	}

	public JALSAVIA.HitStatus
	offsetControl
	(
		CwsSymView				pSymView,
		JALSAVIA.HitStatus			eStatus,			// in
		BasicReturn.TypeInt		ctrlInx,			// in
		Geometry.Point			ptDragCur,			// in
		int						dx,					// in
		int						dy,					// in
		float					sx,					// in
		float					sy					// in
	)
	{
		GDI.Path		ph			= new GDI.Path();
		Geometry.Rect	boundMod	= new Geometry.Rect();
		Geometry.Rect	boundOrg	= new Geometry.Rect();
		int		count;
		int		inx;

		count	= mPoints.size();

		switch ( eStatus.value )
		{
		case 1:
			if ( (0 <= ctrlInx.value) && (count > ctrlInx.value) )			// It may have been deleted when under dragging.
			{
				Geometry	.Point[]	pfs		= mPoints.getBuffer();

				pfs[ctrlInx.value].copy( ptDragCur );
			}
			break;

		case 2:
			if ( (0 <= ctrlInx.value) && (count -1 > ctrlInx.value) )		// It may have been deleted when under dragging.
			{
				// New hot point will change to normal point, when it is draged to new position.
				// So status will also be changed.

				mPoints.add( ctrlInx.value + 1, ptDragCur );

				eStatus	= JALSAVIA.HitStatus.Point;

				ctrlInx.value ++;
			}
			break;

		default:																// BoundingRect
			addToPath( pSymView, ph, false );
			ph.getBounds( boundOrg );

			// TODO. Should set origin with the center of which direction is opposite to dragging direction.

			boundMod.copy( boundOrg );										// Make it be modified for internal usage.
			CwsUtil.offsetBoundingControl( boundMod, eStatus, ctrlInx.value, dx, dy, sx, sy );

			Geometry	.Point[]	pfs		= mPoints.getBuffer();
			int					orgx	= boundOrg.x;
			int					modx	= boundMod.x;
			int					orgy	= boundOrg.y;
			int					mody	= boundMod.y;
			int					orgw	= boundOrg.width;
			int					modw	= boundMod.width;
			int					orgh	= boundOrg.height;
			int					modh	= boundMod.height;

			if ( (0 == orgw) && (0 == orgh) )										// Single point
			{
				for ( inx = 0; inx < count; inx ++ )
				{
					pfs[inx].x	= modx;
					pfs[inx].y	= mody;
				}
			}
			else if ( (0 == orgw) && (0 != orgh) )										// Vert line
			{
				for ( inx = 0; inx < count; inx ++ )
				{
					pfs[inx].x	= modx;
					pfs[inx].y	= mody	+ modh * (pfs[inx].y - orgy) / orgh;
				}
			}
			else if ( (0 == orgh) && (0 != orgw) )										// Hori line
			{
				for ( inx = 0; inx < count; inx ++ )
				{
					pfs[inx].x	= modx	+ modw * (pfs[inx].x - orgx) / orgw;
					pfs[inx].y	= mody;
				}
			}
			else
			{
				for ( inx = 0; inx < count; inx ++ )
				{
					pfs[inx].x	= modx	+ modw * (pfs[inx].x - orgx) / orgw;
					pfs[inx].y	= mody	+ modh * (pfs[inx].y - orgy) / orgh;
				}
			}
			break;
		}

		return eStatus;
	}

	public void
	offset
	(
		int		dx,
		int		dy
	)
	{
		int					inx;
		int					count;
		Geometry.Point[]	pBuf;

		count	= mPoints.size();

		if ( 0 >= count )
			return;

		pBuf = mPoints.getBuffer();

		for ( inx = 0; inx < count; inx ++ )
		{
			pBuf[inx].x	+= dx;
			pBuf[inx].y	+= dy;
		}
	}

	// Return status, if hit or cliped.

	public JALSAVIA.HitStatus
	hitTest
	(
		CwsSymView			pSymView,
		GDI.Grpx			pGrpx,
		int					nFlags,
		Geometry.Point		devPt,
		boolean				bSelected,
		boolean				bSingle,
		int					devGravity,
		JALSAVIA.HitResult		pRes
	)
	{
		JALSAVIA.HitStatus		eRet;

		boolean			bSep	= false;		// As there is dragging line for other item, the line cannot be separated.
		Geometry.Rect	bound	= new Geometry.Rect();
		Geometry.Point	refPt	= new Geometry.Point();
		refPt.copy( devPt );
		Geometry.Point	pt		= new Geometry.Point();
		GDI.Path		ph		= new GDI.Path();
		GDI.Path		phFill	= new GDI.Path();

		int				count	= mPoints.size();
		float			rLineWidth	= mLineWidth * pSymView.mLineWidthScale + devGravity;
		boolean			bLine	= (0 != mInxLineColor);
		boolean			bFill	= (0 != mInxFillColor);

		// Rect

		if ( ! bSingle )											// If selected singly, the bounding rect has been drawn outside
		{
			addToPath( pSymView, phFill, false );
			phFill.getBounds( bound );

			eRet = CwsUtil.hitTestBounding( pGrpx, bound, bLine, bFill, rLineWidth, bSelected, bSingle, devPt, devGravity, pRes );

			if ( (JALSAVIA.HitStatus.None != eRet) && (JALSAVIA.HitStatus.Face != eRet) )
			{
				pRes.mObj = this;

				return pRes.mStatus;
			}
		}

		// Points on the device, as devPt is

		Geometry.Point		[]pts			= Geometry.Point.clone( mPoints.getBuffer() );

		if ( null != pGrpx )
			pGrpx.transformPoints( pts, 0, pts, 0, count );

		// Hot points

		if ( bSingle && bSelected )
		{
			boolean		bRes;
			int			inx;
			for ( inx = 0; inx < count; inx ++ ) { pt.copy( pts[inx] );

				bRes	= CGeometricUtil.isContact( pt, devPt, devGravity );

				if ( bRes )
				{
					pRes.mStatus	= JALSAVIA.HitStatus.Point;
					pRes.mCtrlInx	= inx;
					pRes.mObj		= this;

					return pRes.mStatus;
				}
			}
		}

		// Line
		//
		// Line will be created from points.
		// Its points may not be at pixel's center.
		// It's better that gravity is lw / 2.
		//

		if ( bLine )
		{
			int				inx;
			int				lineGravity	= Math.max( (int)(0.5f * mLineWidth * pSymView.mLineWidthScale + 0.5), devGravity );

			for ( inx = 0; inx < count - 1; inx ++ )
			{
				ph.reset();
				ph.addLine( pts[inx], pts[inx + 1], false );

				if ( ph.isOutlineVisible(refPt.x, refPt.y, lineGravity) )
				{
					pRes.mStatus	= (bSingle && bSelected && bSep)	? JALSAVIA.HitStatus.Line : JALSAVIA.HitStatus.Face;
					pRes.mCtrlInx	= inx;
					pRes.mObj		= this;

					return pRes.mStatus;
				}
			}
		}

		// Face
		//
		// The point at both sides of line will be drawn fully for polygon.
		// It will be drawn half for polyline, half for area.
		// Its points may not be at pixel's center.
		//
		// It's better that gravity is lw / 2.

		if ( bFill )
		{
			ph.reset();
			ph.addPolyline( pts, false, false );

			if ( ph.contains(refPt.x, refPt.y) )
			{
				pRes.mStatus	= JALSAVIA.HitStatus.Face;
				pRes.mCtrlInx	= 0;
				pRes.mObj		= this;

				return pRes.mStatus;
			}
		}

		return JALSAVIA.HitStatus.None;
	}

	public CwsIcon
	clone
	(
		CwsIconEditProperty.State		pState
	)
	{
		CwsIconPolyline		pNew;

		pNew	= new CwsIconPolyline();

		pNew.copy( this, pState );

		return pNew;
	}

	public void
	copy
	(
		CwsIcon						pSrc,
		CwsIconEditProperty.State	pState
	)
	{
		super.copy( pSrc, pState );

		if ( ! pSrc.isKindOf(ShapeType.Polyline) )
			return;

		CwsIconPolyline		pSrcPoly = (CwsIconPolyline)pSrc;

		if ( null == pState )
			pState	= new CwsIconEditProperty.State( true );

		if ( pState.mIsPoints )
		{
			mPoints.clear();
			mPoints.addAll( pSrcPoly.mPoints );
		}
	}
}
