/*
 * A rectangle icon shape that keeps one rectangle in mRect and uses it to fill, outline, hit-test,
 * move and resize the shape, while mBound holds that rectangle widened by the rounded line width.
 * Interactive creation runs through addPoint, setAddingPoint, deleteLastPoint and completeAdding:
 * the first click fixes a corner, and the pointer or the second click sets the opposite corner,
 * with the inherited mAddCount counting clicks taken. Dragging of bounding controls goes through
 * getDragScale and offsetControl, which both hand mRect to CwsUtil. copy and clone carry the
 * rectangle over only when the source is a rectangle kind and the edit state asks for it.
 */
package jalsavia.warsym.icon;

import jalsavia.framework.common.BasicReturn;
import jalsavia.framework.common.GDI;
import jalsavia.framework.common.Geometry;
import jalsavia.framework.common.JALSAVIA;
import jalsavia.warsym.common.CwsDrawMode;
import jalsavia.warsym.common.CwsSymView;
import jalsavia.warsym.common.CwsUtil;
import jalsavia.warsym.common.WarSym;

public class CwsIconRectangle extends CwsIcon
{
	public Geometry.Rect			mRect	= new Geometry.Rect();
	/**
	 * The two corners picked while drawing: index 0 is the fixed first click, index 1 the moving
	 * or second corner; mRect is always rebuilt from both.
	 */
	protected Geometry.Point[]		mAdding	= Geometry.Point.alloc(2);

	public
	CwsIconRectangle( )
	{
		this( ShapeType.Rectangle );
	}

	public
	CwsIconRectangle
	(
		ShapeType		eType
	)
	{
		super( eType );
		initContents( );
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
		// Fill color

		if ( 0 != mInxFillColor )
		{
			GDI.Brush.Solid	br;

			if ( bFrame )
			{
				CwsDrawMode	drawMode	= pSymView.getDrawMode();

				if ( ! mIsOutline || ! drawMode.mIsFillRate )						// For Frame item which is also controlled by fillrate, should not draw fill color
				{
					br	= new GDI.Brush.Solid( getFrameFillColor(pSymView, mInxFillColor, mFillColorCustom) );
					br.apply( pGrpx );
					pGrpx.fillRect( mRect );
				}
			}
			else
			{
				br	= new GDI.Brush.Solid( getIconFillColor(pSymView, mInxFillColor, mFillColorCustom, bHasWhiteFill) );
				br.apply( pGrpx );
				pGrpx.fillRect( mRect );
			}
		}

		// Draw line
		if ( 0 != mInxLineColor )
		{
			GDI.Color	lineColor;

			if ( bFrame )
				lineColor	= getFrameLineColor( pSymView, mInxLineColor, mLineColorCustom );
			else
				lineColor	= getIconLineColor( pSymView, mInxLineColor, mLineColorCustom, bHasWhiteFill );

			float	lw		= mLineWidth * pSymView.mLineWidthScale * 100;
			GDI.Pen	pen		= new GDI.Pen( lineColor, lw );

			// Dashes are used when the icon itself is dashed, or when the symbol state is
			// Anticipated and either the frame is being drawn or the frame is hidden; the width is
			// then adjusted by getValidDashLineWidth and the pattern derived from it.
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

			pGrpx.drawRect( mRect );
		}
	}

	/**
	 * Writes into ret.value; the computation matches the plain Rect overload below.
	 */
	public void
	recalcBoundingRect
	(
		Geometry.Rect.Return		ret
	)
	{
		mBound.copy( mRect );

		// Rounds the line width to the nearest integer, so 1.4 gives 1 and 1.5 gives 2, before
		// growing the bound by it.
		int			ilw	= (int)(mLineWidth + 0.5f);
		mBound.inflate( ilw, ilw );

		if ( null != ret )
			ret.value.copy( mBound );
	}

	public void
	addToPath
	(
		CwsSymView	pSymView,
		GDI.Path	path,
		boolean		bMerged
	)
	{
		path.addRect
			(
				mRect,
				false
			);
	}

	public void
	setRectangle
	(
		int			x,
		int			y,
		int			w,
		int			h
	)
	{
		mRect.setRect( x, y, w, h );
		// The cast picks the plain Rect overload; a bare null would be ambiguous between the two
		// recalcBoundingRect overloads.
		recalcBoundingRect( (Geometry.Rect) null );
	}

	public void
	setRectangle
	(
		Geometry.Rect		rect
	)
	{
		mRect.copy( rect );
		recalcBoundingRect( (Geometry.Rect) null );
	}

	public boolean
	isKindOf
	(
		ShapeType		eType
	)
	{
		if ( eType == ShapeType.Rectangle )
			return true;

		return super.isKindOf( eType );
	}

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
		CwsUtil.drawBoundingControls( pGrpx, mRect, bFirst, bSingle );
	}

	// Orgpoint is top-left

	public boolean
	addPoint
	(
		Geometry.Point		pt				// in
	)
	{
		// First click collapses the rectangle onto the point and asks for more; the second
		// normalizes, so corners (30,5) then (10,25) give x=10, y=5, width 20, height 20, and
		// reports completion. Later calls are ignored.
		switch ( mAddCount )
		{
		case 0:
			mAdding[0].x	= pt.x;	mAdding[0].y = pt.y;
			mAdding[1].x	= pt.x;	mAdding[1].y = pt.y;

			mRect.x			= pt.x;
			mRect.y			= pt.y;
			mRect.width		= 0;
			mRect.height	= 0;

			mAddCount ++;
			return false;

		case 1:
			mAdding[1].x	= pt.x;
			mAdding[1].y	= pt.y;

			mRect.x			= Math.min( mAdding[0].x,	mAdding[1].x		);
            mRect.y			= Math.min( mAdding[0].y,	mAdding[1].y		);

			mRect.width		= Math.abs( mAdding[1].x - mAdding[0].x	);
			mRect.height	= Math.abs( mAdding[1].y - mAdding[0].y	);

			mAddCount ++;
			return true;

		default:
			return false;
		}
	}

	// Set position of last added point

	void
	setAddingPoint
	(
		Geometry.Point		pt				// in
	)
	{
		// Same corner logic as addPoint but mAddCount is not advanced, so pointer moves only
		// preview the rectangle.
		switch ( mAddCount )
		{
		case 0:
			mAdding[0].x	= pt.x;	mAdding[0].y = pt.y;
			mAdding[1].x	= pt.x;	mAdding[1].y = pt.y;

			mRect.x			= pt.x;
			mRect.y			= pt.y;
			mRect.width		= 0;
			mRect.height	= 0;
			break;

		case 1:
			mAdding[1].x	= pt.x;
			mAdding[1].y	= pt.y;

			mRect.x			= Math.min( mAdding[0].x,	mAdding[1].x		);
			mRect.y			= Math.min( mAdding[0].y,	mAdding[1].y		);
			mRect.width		= Math.abs( mAdding[1].x - mAdding[0].x	);
			mRect.height	= Math.abs( mAdding[1].y - mAdding[0].y	);
			break;

		default:
			break;
		}
	}

	public boolean
	deleteLastPoint( )
	{
		// Resetting the count makes the next addPoint start a new first corner; mRect itself is
		// left as it was.
		mAddCount	= 0;
		return true;
	}

	public boolean
	completeAdding( )
	{
		// mAddCount is not touched here; the result depends only on mRect.isEmpty().
		if ( ! mRect.isEmpty() )
			return true;

		return false;
	}

	public void
	getDragScale
	(
		CwsSymView					pSymView,
		GDI.Grpx					pGrpx,
		JALSAVIA.HitStatus				eStatus,	// in
		int							ctrlInx,	// in
		float						dx,			// in
		float						dy,			// in
		BasicReturn.TypeFloat		sx,			// out
		BasicReturn.TypeFloat		sy			// out
	)
	{
		// Scale factors come from mRect itself, not from mBound, so the line width does not enter
		// them.
		CwsUtil.getDragScale( mRect, eStatus, ctrlInx, dx, dy, sx, sy );
	}

	/**
	 * Moves or resizes mRect in place; the status is returned as given and mBound is not
	 * recomputed here.
	 */
	public JALSAVIA.HitStatus
	offsetControl
	(
		CwsSymView				pSymView,
		JALSAVIA.HitStatus			eStatus,			// in
		BasicReturn.TypeInt		ctrlInx,			// in
		Geometry.Point	ptDragCur,			// in
		int						dx,					// in
		int						dy,					// in
		float					sx,					// in
		float					sy					// in
	)
	{
		// TODO. Should set origin with the center of which direction is opposite to dragging direction.

		CwsUtil.offsetBoundingControl( mRect, eStatus, ctrlInx.value, dx, dy, sx, sy );

		return eStatus;
	}

	public void
	offset
	(
		int		dx,
		int		dy
	)
	{
		mRect.offset( dx, dy );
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
		boolean			bLine	= (0 != mInxLineColor);
		boolean			bFill	= (0 != mInxFillColor);
		float			rLineWidth	= mLineWidth * pSymView.mLineWidthScale;

		// The whole test is delegated to the bounding-rectangle test; any non-None result, Face
		// included, is recorded with this shape as the hit object.
		eRet = CwsUtil.hitTestBounding( pGrpx, mRect, bLine, bFill, rLineWidth, bSelected, bSingle, devPt, devGravity, pRes );

		if ( JALSAVIA.HitStatus.None != eRet )
		{
			pRes.mStatus	= eRet;
			pRes.mObj		= this;
		}

		return eRet;
	}

	public CwsIcon
	clone
	(
		CwsIconEditProperty.State		pState
	)
	{
		CwsIconRectangle			pNew;

		pNew	= new CwsIconRectangle();

		pNew.copy( this, pState );

		return pNew;
	}

	public void
	copy
	(
		CwsIcon		pSrc,
		CwsIconEditProperty.State	pState
	)
	{
		super.copy( pSrc, pState );

		if ( ! pSrc.isKindOf(ShapeType.Rectangle) )
			return;

		// Any instance of this class or a subclass passes the isKindOf check, since this class
		// answers true for Rectangle.
		CwsIconRectangle	pSrcRect = (CwsIconRectangle)pSrc;

		// A null state is replaced by State(true) before mIsRect decides whether the rectangle is
		// copied.
		if ( null == pState )
			pState	= new CwsIconEditProperty.State( true );

		if ( pState.mIsRect )
		{
			mRect.copy( pSrcRect.mRect );
		}
	}

	public void
	initContents
	(
	)
	{
		// Only the size is reset; x and y keep their current values.
		mRect.width		= 0;
		mRect.height	= 0;
	}

	@Override
	public void
	recalcBoundingRect
	(
		Geometry.Rect			ret
	)
	{
		mBound.copy( mRect );
		int		ilw	= (int)(mLineWidth + 0.5f);
		mBound.inflate( ilw, ilw );

		if ( null != ret )
			ret.copy( mBound );	
	}
}
