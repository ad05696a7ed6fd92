/*
 * Draws a line symbol made of two kinked polylines that run outward from a central gap, which
 * holds up to three labels, with optional custom caps at the lines' outer ends. makePoints turns
 * the 3 or 4 input points into nine points in the view's buffers: the gap center, four left points
 * and four right points. draw, getBoundingRect, simpleDraw and hitTest each call it first and then
 * read those buffers, so the buffers always reflect the last point set passed in. addLabel fills
 * the label slots, cap settings and anchor count from named labels, and draw needs the shape list
 * and the view's shape-view list to be the same size.
 */
package jalsavia.warsym.symbol;

import jalsavia.framework.common.BasicReturn.TypeFloat;
import jalsavia.framework.common.CustomLineCap;
import jalsavia.framework.common.GDI.Brush;
import jalsavia.framework.common.GDI.Color;
import jalsavia.framework.common.GDI.Grpx;
import jalsavia.framework.common.GDI.Path;
import jalsavia.framework.common.GDI.Pen;
import jalsavia.framework.common.GDI.TextAlign;
import jalsavia.framework.common.Geometry.Point;
import jalsavia.framework.common.Geometry.Rect;
import jalsavia.framework.common.Geometry.Transform;
import jalsavia.framework.common.JALSAVIA;
import jalsavia.framework.common.JALSAVIA.HitResult;
import jalsavia.framework.common.JALSAVIA.HitStatus;
import jalsavia.framework.common.Safe;
import jalsavia.framework.util.CGeometricUtil;
import jalsavia.warsym.common.CwsLabel;
import jalsavia.warsym.common.CwsModifier;
import jalsavia.warsym.common.CwsSymImplTG;
import jalsavia.warsym.common.CwsSymImplTGshape;
import jalsavia.warsym.common.CwsSymImplTGshapeView;
import jalsavia.warsym.common.CwsUtil;
import jalsavia.warsym.common.WarSym;
import jalsavia.warsym.common.WarSym.StateCode;
import jalsavia.warsym.inf.IWarSymView;

//--------------------------------------------------------------
//	CwsSymImplSecurityA
//--------------------------------------------------------------

public class CwsSymImplSecurityA extends CwsSymImplTG
{


	/**
	 * Center label placed in the gap between the two lines; its left and right offsets widen the
	 * gap in makePoints.
	 */
	CwsLabel				mLBC;
	/**
	 * Label beside the left line's inner end; both of its offsets add to the left half of the gap.
	 */
	CwsLabel				mLBL;
	/**
	 * Label beside the right line's inner end; both of its offsets add to the right half of the
	 * gap.
	 */
	CwsLabel				mLBR;

	/**
	 * Left cap settings, parsed from the ATL label text; a type other than None also builds
	 * mCapATL and enlarges the bounding box.
	 */
	CustomLineCap.Info mATL	= new CustomLineCap.Info();
	/**
	 * Right cap settings, parsed from the ATR label text, used the same way as mATL.
	 */
	CustomLineCap.Info mATR	= new CustomLineCap.Info();
	
	public int	mPTC;					// Anchor point count

	/**
	 * Cap objects stay null until addLabel sets a cap type other than None; draw passes them to
	 * the pens as end caps.
	 */
	private CustomLineCap	mCapATL	= null;
	private CustomLineCap	mCapATR	= null;

	//--------------------------------------------------------------
	//	Constructor
	//--------------------------------------------------------------

	public CwsSymImplSecurityA()
	{
		mSymTypeName = "SecurityA";

		mLBC		= null;
		mLBL		= null;
		mLBR		= null;

		// The symbol starts with three anchor points, and the base anchor count is kept equal to
		// mPTC here and in addLabel.
		mPTC		= 3;

		mAnchorCount = mPTC;

		enableFixedModifierStates( mExMod );
	}

	//--------------------------------------------------------------
	//	enableFixedModifierStates
	//--------------------------------------------------------------

	void enableFixedModifierStates( CwsModifier pMod )
	{
		// Empties the type filter and replaces the code filter with exactly two fixed code
		// patterns.
		pMod.mFilterSymType.setSize( 0 );

		pMod.mFilterSymCode.clear();

		pMod.mFilterSymCode.add( "S*G*U**********" );
		pMod.mFilterSymCode.add( "S*F************" );
	}

	//--------------------------------------------------------------
	//	makePoints
	//--------------------------------------------------------------

	void makePoints( CwsSymViewSecurityA pView,
		Grpx pGrpx, Point[] pt )
	{
		// Works on a four-point chain: outer left end, inner left end, inner right end, outer
		// right end. A three-point input is first turned into this chain, and a four-point input
		// is used as it is. Results go into the view's mBufPt, which must hold at least nine
		// points.
		Point[] ptIN;

		// Three points: 0 = label center, 1 = left end, 2 = right end.
		if ( pt.length == 3 )
		{
			// An offset stays zero when its label is missing on the symbol or the view, so with no
			// labels both inner ends sit on pt[0].
			float	offsetCL	= 0.0f;
			float	offsetCR	= 0.0f;
			float	offsetLL	= 0.0f;
			float	offsetLR	= 0.0f;
			float	offsetRL	= 0.0f;
			float	offsetRR	= 0.0f;
			
			TypeFloat retL = new TypeFloat();
			TypeFloat retR = new TypeFloat();

			// retL and retR are reused for all three labels, and each block reads them right after
			// its own calcOffsets call.
			if ( mLBC != null && pView.mLBC != null )
			{
				pView.mLBC.calcOffsets( pView, pGrpx,
					retL, null, retR, null );
				offsetCL = retL.value;
				offsetCR = retR.value;
			}
			if ( mLBL != null && pView.mLBL != null )
			{
				pView.mLBL.calcOffsets( pView, pGrpx,
					retL, null, retR, null );
				offsetLL = retL.value;
				offsetLR = retR.value;
			}
			if ( mLBR != null && pView.mLBR != null )
			{
				pView.mLBR.calcOffsets( pView, pGrpx,
					retL, null, retR, null );
				offsetRL = retL.value;
				offsetRR = retR.value;
			}

			// The left half of the gap takes the center label's left extent plus both extents of
			// the left label, and the right half works the same way with the right label; absolute
			// values make the sign irrelevant. Example: CL=-10, LL=-20, LR=5 gives offsetL 35.
			float offsetL = Math.abs( offsetCL )
								+ Math.abs( offsetLL )
								+ Math.abs( offsetLR );
			float offsetR = Math.abs( offsetCR )
								+ Math.abs( offsetRL )
								+ Math.abs( offsetRR );

			Point[] ptTmp = Point.alloc( 4 );
			// Inner ends stay on pt[0]'s row and are rounded half up; e.g. pt[0].x 100 with
			// offsetL 35 and offsetR 20 gives 65 and 120.
			ptTmp[1].x = (int)(pt[0].x - offsetL + 0.5f);
			ptTmp[1].y = pt[0].y;
			ptTmp[2].x = (int)(pt[0].x + offsetR + 0.5f);
			ptTmp[2].y = pt[0].y;
			// The outer ends are the two user points, which completes the chain order left end,
			// left inner, right inner, right end.
			ptTmp[0].copy( pt[1] );
			ptTmp[3].copy( pt[2] );
			ptIN = ptTmp;
		}
		else
		{
			ptIN = pt;
		}

		Point[] ptBuf = pView.mBufPt;

		// ptBuf[0]:	middle
		// ptBuf[1~4]:	left
		// ptBuf[5~8]:	right

		ptBuf[0].x = (int)(0.5f * ( ptIN[1].x + ptIN[2].x ) + 0.5f);
		// ptBuf[0], whose x is set just above, is the rounded midpoint of the two inner ends, and
		// the labels are placed around it.
		ptBuf[0].y = (int)(0.5f * ( ptIN[1].y + ptIN[2].y ) + 0.5f);

		// The left line is built in a local frame whose x axis runs from the inner left end to the
		// outer left end, then moved into place; the kink near its middle is 5% of the line length
		// high.
		float len = (float)CGeometricUtil.length(
			ptIN[1].x, ptIN[1].y, ptIN[0].x, ptIN[0].y );
		float len2 = 0.5f * len;		
		float ang = (float)CGeometricUtil.angle(
			ptIN[1].x, ptIN[1].y, ptIN[0].x, ptIN[0].y, false, null );
		float ltw = 0.05f * len;
		float Ltw2 = 0.5f * ltw;

		// Local points are start, a point just past the middle pushed to +ltw, a point just before
		// it pushed to -ltw, and end. For len 100 this gives (0,0), (53,5), (48,-4), (100,0); the
		// -4 comes from the int cast truncating -4.5 toward zero.
		Point[] ptLt = Point.alloc( 4 );
		ptLt[0].x = 0;
		ptLt[0].y = 0;
		ptLt[1].x = (int)(len2 + Ltw2 + 0.5f);
		ptLt[1].y = (int)(ltw + 0.5f);
		ptLt[2].x = (int)(len2 - Ltw2 + 0.5f);
		ptLt[2].y = (int)(-ltw + 0.5f);
		ptLt[3].x = (int)(len + 0.5f);
		ptLt[3].y = 0;

		// The transform moves the local origin to the inner left end and turns the frame by ang,
		// so the last point lands on the outer left end, where the end cap is drawn; points are
		// rewritten in place.
		Transform mx = new Transform();
		mx.translate( ptIN[1].x, ptIN[1].y );
		mx.rotate( ang );
		mx.transform( ptLt, 0, ptLt, 0, ptLt.length );

		ptBuf[1].copy( ptLt[0] );
		ptBuf[2].copy( ptLt[1] );
		ptBuf[3].copy( ptLt[2] );
		ptBuf[4].copy( ptLt[3] );

		// The right line repeats this from the inner right end to the outer right end, with the
		// kink's y signs swapped so it mirrors the left one.
		len = (float)CGeometricUtil.length(
			ptIN[2].x, ptIN[2].y, ptIN[3].x, ptIN[3].y );
		len2 = 0.5f * len;		
		ang = (float)CGeometricUtil.angle(
			ptIN[2].x, ptIN[2].y, ptIN[3].x, ptIN[3].y, false, null );
		ltw = 0.05f * len;
		Ltw2 = 0.5f * ltw;

		ptLt[0].x = 0;
		ptLt[0].y = 0;
		ptLt[1].x = (int)(len2 + Ltw2 + 0.5f);
		ptLt[1].y = (int)(-ltw + 0.5f);
		ptLt[2].x = (int)(len2 - Ltw2 + 0.5f);
		ptLt[2].y = (int)(ltw + 0.5f);
		ptLt[3].x = (int)(len + 0.5f);
		ptLt[3].y = 0;

		// Resetting first keeps the left line's translate and rotate from compounding with the
		// right line's.
		mx.setToIdentity();
		mx.translate( ptIN[2].x, ptIN[2].y );
		mx.rotate( ang );
		mx.transform( ptLt, 0, ptLt, 0, ptLt.length );

		ptBuf[5].copy( ptLt[0] );
		ptBuf[6].copy( ptLt[1] );
		ptBuf[7].copy( ptLt[2] );
		ptBuf[8].copy( ptLt[3] );

		// The view arrays refer to the same Point objects as mBufPt, so they change whenever
		// makePoints runs again.
		pView.mBufC		= ptBuf[0];
		pView.mBufL[0]	= ptBuf[1];
		pView.mBufL[1]	= ptBuf[2];
		pView.mBufL[2]	= ptBuf[3];
		pView.mBufL[3]	= ptBuf[4];
		pView.mBufR[0]	= ptBuf[5];
		pView.mBufR[1]	= ptBuf[6];
		pView.mBufR[2]	= ptBuf[7];
		pView.mBufR[3]	= ptBuf[8];
	}

	//--------------------------------------------------------------
	//	resetContents
	//--------------------------------------------------------------

	@Override
public void resetContents()
	{
		// Only the three labels and mPTC are reset here.
		mLBC		= null;
		mLBL		= null;
		mLBR		= null;

		mPTC		= 3;
	}

	//--------------------------------------------------------------
	//	draw
	//--------------------------------------------------------------

	@Override
public void draw( IWarSymView piView,
		Grpx pGrpx, Point[] pPoints, double mpw )
	{
		// Returns without drawing on null arguments or on a point count other than 3 or 4, the two
		// layouts makePoints accepts.
		if ( piView == null || pGrpx == null || pPoints == null )
			return;
		if ( pPoints.length != 3 && pPoints.length != 4 )
			return;

		CwsSymViewSecurityA	pView;
		try
		{
			// The view must be the type made by createSymbolView; any other type prints the stack
			// trace and draws nothing.
			pView = (CwsSymViewSecurityA)piView;
		}
		catch (ClassCastException e)
		{			
			e.printStackTrace();
			return;	// then Failure
		}

		int		countSH, countSV;

		// Shapes and shape views are matched by index, so their counts must agree.
		countSH = mShapes.size();
		if ( countSH <= 0 ) return;	// Failure : No data.

		countSV = pView.mShViews.size();
		if ( countSH != countSV ) return;	// Failure : Data is wrong.

		int			inxSH;
		float		ss, lws, lw, dw, pilws;
		Color.Return	clrRet = new Color.Return();

		// Line widths below are fractions of the world symbol size times the view's line width
		// scale.
		ss = pView.getWorldSymbolSize();
		lws = ss * pView.mLineWidthScale;

		// Refreshes the view's point buffers before pBuf, mBufL or mBufR are read.
		makePoints( pView, pGrpx, pPoints );

		Point[]	pBuf = pView.mBufPt;
		Path	phRgn = new Path();

		// Label Trio Clip Path Here.

		Color		labelColor;

		labelColor = getLabelColor( pView.mColorset,
			pView.mDrawMode, 0, null );

		// A label color of value 0 turns labels off: no clip region is set and no labels are
		// drawn.
		if ( labelColor != null && labelColor.getValue() != 0 )
		{

			// The label trio's region around the gap center becomes the clip while the lines are
			// drawn, and it is cleared once all shapes are done.
			makeLabelTrioRegionPathH( pView, pGrpx, phRgn,
				WarSym.LabelPositionOnLine.OnLine, pBuf[0],
				0.0, 0.0f,
				pView.mLBL, pView.mLBC, pView.mLBR,
				false, true, true, true );

			pGrpx.setClip( phRgn, true );
		}

		StateCode	eState;

		eState = pView.getStatus();

		CwsSymImplTGshape	pSH;
		CwsSymImplTGshapeView	pSV;
		float[]	rStateDash = new float[2];

		// Default dash is 3 on and 3 off; getStateDashPattern overwrites it for the current width
		// in the Anticipated state.
		rStateDash[0] = rStateDash[1] = 3.0f;

		Pen		ptnPen;
		Brush.Solid		ptnBrush;

		ptnPen		= new Pen();
		ptnBrush	= new Brush.Solid();

		Pen			penL, penR;

		penL = new Pen();
		penR = new Pen();

		// Each used shape draws its optional pattern lines first and then its two main lines on
		// top, using the same point buffers.
		for ( inxSH = 0; inxSH < countSH; inxSH++ )
		{
			pSH = mShapes.get( inxSH );
			if ( pSH.mUse == false )
				continue;

			pSV = pView.mShViews.get( inxSH );

			// Draw pattern lines, if need.

			if ( pSH.mLinePtnIcon != null &&
				pSH.getLinePatternColor(
				pView.mColorset, pView.mDrawMode, clrRet ) )
			{
				lw = lws * pSV.mLinePtnWidth;
				pilws = lws * pSV.mLineWidth;
				ptnPen.setLineColor( clrRet.value );
				ptnBrush.setColor( clrRet.value );

				// The pattern is dashed in the Anticipated state and solid, with a null dash,
				// otherwise.
				if ( eState == StateCode.Anticipated )
				{
					dw = CwsUtil.getValidDashLineWidth(
						pGrpx, lw );
					CwsUtil.getStateDashPattern(
						dw, rStateDash );

					pView.mPatternLine.draw( pGrpx,
						lw, pilws,
						ptnPen, ptnBrush, pSH.mLinePtnIcon,
						pView.mBufL, false, rStateDash );

					pView.mPatternLine.draw( pGrpx,
						lw, pilws,
						ptnPen, ptnBrush, pSH.mLinePtnIcon,
						pView.mBufR, false, rStateDash );
				}
				else
				{
					pView.mPatternLine.draw( pGrpx,
						lw, pilws,
						ptnPen, ptnBrush, pSH.mLinePtnIcon,
						pView.mBufL, false, null );

					pView.mPatternLine.draw( pGrpx,
						lw, pilws,
						ptnPen, ptnBrush, pSH.mLinePtnIcon,
						pView.mBufR, false, null );
				}
			}

			// SecurityA lines.

			if ( pSH.getLineColor(
				pView.mColorset, pView.mDrawMode, clrRet ) )
			{
				lw = lws * pSV.mLineWidth;
				// Fresh pens for each shape keep one shape's dash and width from carrying over to
				// the next.
				penL = new Pen();
				penR = new Pen();
				penL.setLineColor( clrRet.value );
				penR.setLineColor( clrRet.value );
				penL.setLineWidth( lw );
				penR.setLineWidth( lw );

				// A shape's own dash takes priority over the Anticipated dash; in both cases the
				// width is replaced by a width valid for dashing.
				if ( pSV.mDash.size() > 0 )
				{
					dw = CwsUtil.getValidDashLineWidth(
						pGrpx, lw );
					pSV.recalcDashPattern( pGrpx, dw, pSH );
					penL.setDashOffset( pSV.mDashOffset );
					penR.setDashOffset( pSV.mDashOffset );
					penL.setDashPattern( pSV.mDash.getBuffer() );
					penR.setDashPattern( pSV.mDash.getBuffer() );
					penL.setLineWidth( dw );
					penR.setLineWidth( dw );
				}
				else if ( eState == StateCode.Anticipated )
				{
					dw = CwsUtil.getValidDashLineWidth(
						pGrpx, lw );
					CwsUtil.getStateDashPattern(
						dw, rStateDash );
					penL.setDashPattern( rStateDash );
					penR.setDashPattern( rStateDash );
					penL.setLineWidth( dw );
					penR.setLineWidth( dw );
				}

				// End caps go on each polyline's last point, which makePoints puts at the outer
				// end; a null cap leaves a plain end.
				penL.setCustomEndCap( mCapATL );
				penR.setCustomEndCap( mCapATR );

				penL.apply( pGrpx );
				pGrpx.drawPolyline( pView.mBufL );

				penR.apply( pGrpx );
				pGrpx.drawPolyline( pView.mBufR );
			}
		}

		// Finish Label Trio Clip Path.

		pGrpx.setClip( (Path)null, false );

		// Label Trio Here.

		if ( labelColor != null && labelColor.getValue() != 0 )
		{
			// Labels are drawn after the clip is cleared, outlined at the widest line width and
			// filled with the context text color over the context background color.
			Pen lbPen = new Pen(
				labelColor, lws * pView.getMaxLineWidth(false) );

			Brush.Solid lbBrush = new Brush.Solid(
				pView.mColorset.getContextTextColor(
				pView.mDrawMode ) );

			Color bgColor = new Color(
				pView.mColorset.getContextTextBgColor(
				pView.mDrawMode ) );

			drawLabelTrioH( pView, pGrpx,
				lbPen, lbBrush, bgColor,
				WarSym.LabelPositionOnLine.OnLine, pBuf[0],
				0.0, 0.0f,
				pView.mLBL, pView.mLBC, pView.mLBR,
				false, true, true, true );
		}
	}

	//--------------------------------------------------------------
	//	createSymbolView
	//--------------------------------------------------------------

	@Override
public boolean createSymbolView( IWarSymView.Return ppNewObj )
	{
		// Each call creates a new view bound to this implementation and hands it back through
		// ppNewObj.
		CwsSymViewSecurityA pView = new CwsSymViewSecurityA( this );
		IWarSymView pNewObj = pView;
		ppNewObj.value = pNewObj;
		return true;
	}

	//--------------------------------------------------------------
	//	getBoundingRect
	//--------------------------------------------------------------

	@Override
public boolean getBoundingRect( IWarSymView piView,
		Grpx pGrpx, Point[] pPoints, double mpw, Rect pRet )
	{
		// pRet is zeroed first, so a false return leaves an empty rectangle.
		pRet.x = 0;
		pRet.y = 0;
		pRet.width = 0;
		pRet.height = 0;

		if ( pPoints == null )
			return false;

		int count = pPoints.length;

		if ( count != 3 && count != 4 )
			return false;

		CwsSymViewSecurityA	pView;
		try
		{
			pView = (CwsSymViewSecurityA)piView;
		}
		catch (ClassCastException e)
		{			
			return false;
		}

		// Also refreshes the view's buffers, which hitTest reads right after calling this method.
		makePoints( pView, pGrpx, pPoints );

		Point[] pBuf = pView.mBufPt;

		int	inx, l, t, r, b, ss;

		// The box starts as a square one symbol size wide centered on the gap center, then grows
		// to cover all eight line points; e.g. symbol size 40 gives 20 on each side.
		ss = (int)(0.5f * pView.getWorldSymbolSize() + 0.5f);

		// from Points bounds here.

		l = pBuf[0].x - ss;
		r = pBuf[0].x + ss;
		t = pBuf[0].y - ss;
		b = pBuf[0].y + ss;

		for ( inx = 1; inx < 9; inx++ )
		{
			if ( pBuf[inx].x < l ) l = pBuf[inx].x;
			if ( pBuf[inx].x > r ) r = pBuf[inx].x;
			if ( pBuf[inx].y < t ) t = pBuf[inx].y;
			if ( pBuf[inx].y > b ) b = pBuf[inx].y;
		}
		pRet.x		= l;
		pRet.y		= t;
		pRet.width	= r - pRet.x;
		pRet.height	= b - pRet.y;

		float inf = 0.0f;

		// The larger cap dimension times about √2 covers a cap turned to any angle, and the larger
		// of the two caps wins; e.g. length 6 and width 4 inflate by 8.484 on each side.
		if ( mATL.mType != CustomLineCap.Type.None )
			inf = Math.max( mATL.mLength, mATL.mWidth );
		if ( mATR.mType != CustomLineCap.Type.None )
			inf = Math.max( inf, Math.max(mATR.mLength, mATR.mWidth ) );
	
		inf *= 1.414f;
		pRet.inflate( inf, inf );

		// Label Trio Here.

		Color		labelColor;

		labelColor = getLabelColor( pView.mColorset,
			pView.mDrawMode, 0, null );

		if ( labelColor != null && labelColor.getValue() != 0 )
		{
			Rect	lbBound = new Rect();

			getLabelTrioBoundingRectH( pView, pGrpx,
				WarSym.LabelPositionOnLine.OnLine, pBuf[0],
				lbBound, 0.0, 0.0f,
				pView.mLBL, pView.mLBC, pView.mLBR,
				false, true, true, true );

			// Only a non-empty label bound is merged in.
			if ( lbBound.isEmpty() == false )
				Rect.union( pRet, pRet, lbBound );
		}

		// The last inflate, by the widest scaled line width, keeps thick strokes inside the box.
		float rLineWidth =
			pView.getWorldSymbolSize() *
			pView.mLineWidthScale *
			pView.getMaxLineWidth( true );

		pRet.inflate( rLineWidth, rLineWidth );

		// True if the box has any width or height.
		return ( pRet.width > 0.f || pRet.height > 0.f );
	}

	//--------------------------------------------------------------
	//	simpleDraw
	//--------------------------------------------------------------

	@Override
public void simpleDraw( IWarSymView piView,
		Grpx pGrpx, Point[] pt, double mpw, Color xorColor )
	{
		// Uses the same input checks as draw, but a failed cast returns without printing a trace.
		if ( piView == null
			|| pGrpx == null || pt == null )
			return;

		int count = pt.length;

		if ( count != 3 && count != 4 )
			return;

		CwsSymViewSecurityA	pView;
		try
		{
			pView = (CwsSymViewSecurityA)piView;
		}
		catch (ClassCastException e)
		{			
			return;	// then Failure
		}

		float	ss, lws, lw;

		ss = pView.getWorldSymbolSize();
		lws = ss * pView.mLineWidthScale;
		lw = lws * pView.getMaxLineWidth( false );

		// Points

		makePoints( pView, pGrpx, pt );

		// The pen color is all zero and the visible color comes from the XOR setting; the width is
		// 80% of the widest line width, and labels, caps, dashes and patterns are left out.
		Pen pen = new Pen( new Color( 0, 0, 0, 0 ), 0.8f * lw );

		pen.setXOR( xorColor );

		pen.apply( pGrpx );

		pGrpx.drawPolyline( pView.mBufL );
		pGrpx.drawPolyline( pView.mBufR );
	}

	//--------------------------------------------------------------
	//	addLabel
	//--------------------------------------------------------------

	@Override
public boolean addLabel( CwsLabel pLabel, boolean bReload )
	{
		// Returns true only when a new label object is adopted; reloads into an existing slot, cap
		// and count entries, and unknown names return false.
		boolean bRet = false;

		// On reload into a filled slot, the new content is copied into the existing object;
		// otherwise pLabel itself is stored.
		if ( Safe.equals( pLabel.mName, "LBC" ) )
		{
			if ( bReload && mLBC != null )
				mLBC.copy( pLabel );
			else
			{
				bRet = true;
				mLBC = pLabel;
			}
			// The center label defaults to middle-center attachment with centered text; clipping
			// is turned off for each of the three labels.
			mLBC.replaceDefaults( WarSym.LabelAttach.MiddleCenter,
				TextAlign.Center, TextAlign.Center );

			mLBC.mClip = false;
		}
		else if ( Safe.equals( pLabel.mName, "LBL" ) )
		{
			if ( bReload && mLBL != null )
				mLBL.copy( pLabel );
			else
			{
				bRet = true;
				mLBL = pLabel;
			}
			mLBL.replaceDefaults( WarSym.LabelAttach.MiddleLeft,
				TextAlign.Far, TextAlign.Near );

			mLBL.mClip = false;
		}
		else if ( Safe.equals( pLabel.mName, "LBR" ) )
		{
			if ( bReload && mLBR != null )
				mLBR.copy( pLabel );
			else
			{
				bRet = true;
				mLBR = pLabel;
			}
			mLBR.replaceDefaults( WarSym.LabelAttach.MiddleRight,
				TextAlign.Near, TextAlign.Near );

			mLBR.mClip = false;
		}
		else if ( Safe.equals( pLabel.mName, "ATL" ) )
		{
			// Cap type and sizes come from the label text, and a new cap object is built only for
			// a type other than None.
			CwsUtil.safeLineCapType( pLabel.mText, mATL );
			if ( mATL.mType != CustomLineCap.Type.None )
				mCapATL = new CustomLineCap( mATL );
		}
		else if ( Safe.equals( pLabel.mName, "ATR" ) )
		{
			CwsUtil.safeLineCapType( pLabel.mText, mATR );
			if ( mATR.mType != CustomLineCap.Type.None )
				mCapATR = new CustomLineCap( mATR );
		}
		else if ( Safe.equals( pLabel.mName, "PTC" ) )
		{
			// Empty text keeps the current count, and a non-number prints the trace and falls back
			// to 3; either way mAnchorCount is then set to mPTC.
			if ( Safe.isEmpty( pLabel.mText ) == false )
			{
				try {
					mPTC = Integer.parseInt( pLabel.mText );
				} catch (NumberFormatException e) {					
					e.printStackTrace();
					mPTC = 3;
				}
			}

			mAnchorCount = mPTC;
		}

		return bRet;
	}

	//--------------------------------------------------------------
	//	hasFillColor
	//--------------------------------------------------------------

	@Override
public boolean hasFillColor()
	{
		// The symbol draws no filled area, so it reports no fill color.
		return false;
	}

	//--------------------------------------------------------------
	//	hitTest
	//--------------------------------------------------------------

	@Override
public JALSAVIA.HitStatus hitTest( IWarSymView piView,
		Grpx pGrpx, int nFlags, Point testDP,
		Point[] pPointsDP, boolean bSelected, boolean bSingle,
		int devGravity,
		double mpw, HitResult pRes )
	{
		// Points here are in device coordinates, and any count other than 3 or 4 is a miss.
		if ( pPointsDP == null
			|| ( pPointsDP.length != 3 && pPointsDP.length != 4 ) )
			return HitStatus.None;

		CwsSymViewSecurityA	pView;
		try
		{
			pView = (CwsSymViewSecurityA)piView;
		}
		catch (ClassCastException e)
		{			
			e.printStackTrace();
			return HitStatus.None;
		}

		// Check Anchor points

		HitStatus eRet;

		// Anchor point hits are checked first and returned exactly as hitTestPoints reports them.
		eRet = hitTestPoints( pView, nFlags, testDP,
			pPointsDP,
			devGravity, pRes );

		if ( eRet != HitStatus.None )
			return eRet;

		// Rect

		Rect bound = new Rect();

		// This call also rebuilds the view's buffers from the device points that the polyline
		// tests below read; a test point outside the box misses at once.
		boolean res = getBoundingRect( piView, pGrpx,
			pPointsDP, mpw, bound );

		if ( res == false )
			return HitStatus.None;

		if ( bound.contains( testDP ) == false )
			return HitStatus.None;

		//	Lines

		Point[] pBuf = pView.mBufPt;
		Point[] pPts4;

		// One four-point array is reused: the left line is tested first, and the right line only
		// if the left one misses.
		pPts4 = new Point[4];

		pPts4[0] = pBuf[1];
		pPts4[1] = pBuf[2];
		pPts4[2] = pBuf[3];
		pPts4[3] = pBuf[4];

		eRet = hitTestPolyline( pView, pGrpx, nFlags, testDP, pPts4,
			bSelected, bSingle, true, false, false,
			devGravity, pRes );

		if ( eRet == HitStatus.None )
		{
			pPts4[0] = pBuf[5];
			pPts4[1] = pBuf[6];
			pPts4[2] = pBuf[7];
			pPts4[3] = pBuf[8];

			eRet = hitTestPolyline( pView, pGrpx, nFlags, testDP, pPts4,
				bSelected, bSingle, true, false, false,
				devGravity, pRes );
		}

		// Anchor points

		float ss	= 0.5f * pView.getWorldSymbolSize();
		// A test point within half the symbol size of the first input point also counts; in the
		// three-point layout that point is the label center.
		float dist	= (float)CGeometricUtil.length( pPointsDP[0].x, pPointsDP[0].y, testDP.x, testDP.y );

		if ( dist <= ss )
			eRet = HitStatus.Face;

		// Any line or center hit is reported as Face with control index 0.
		if ( eRet != HitStatus.None )
		{
			pRes.mCtrlInx	= 0;
			pRes.mStatus	= HitStatus.Face;
			eRet			= HitStatus.Face;
		}

		return eRet;
	}

}
