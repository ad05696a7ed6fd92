/*
 * Draws a two-anchor curved arrow: a short straight lead-in from the first point, then three
 * joined cubic Bézier curves ending at the second point, with an optional arrowhead at the start
 * and up to three label trios along the curve. makePoints computes all geometry into the view's
 * buffers (mBufPts, mBufBez). draw, simpleDraw, getBoundingRect and hitTest each call makePoints
 * first and then read those buffers, so the buffers only hold the points of the most recent call.
 * addLabel fills the label fields and the numeric shape parameters from named entries, and
 * resetContents puts them back to their defaults.
 */
package jalsavia.warsym.symbol;

import jalsavia.framework.common.BasicReturn.TypeBool;
import jalsavia.framework.common.BasicReturn.TypeDouble;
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
import jalsavia.framework.common.JALSAVIA.HitResult;
import jalsavia.framework.common.JALSAVIA.HitStatus;
import jalsavia.framework.common.Safe;
import jalsavia.framework.util.CGeometricUtil;
import jalsavia.warsym.common.CwsLabel;
import jalsavia.warsym.common.CwsSymImplTG;
import jalsavia.warsym.common.CwsSymImplTGshape;
import jalsavia.warsym.common.CwsSymImplTGshapeView;
import jalsavia.warsym.common.CwsUtil;
import jalsavia.warsym.common.WarSym.LabelAttach;
import jalsavia.warsym.common.WarSym.LabelPositionOnLine;
import jalsavia.warsym.common.WarSym.StateCode;
import jalsavia.warsym.inf.IWarSymView;

/**
 * Symbol implementation whose views must be CwsSymViewArrowD; every entry point quietly gives up
 * when handed another view type or a point array whose length is not 2.
 */
public class CwsSymImplArrowD extends CwsSymImplTG
{
	//Variables 
	public CwsLabel	mLST		= null;			//T: Arrow Center Start 
	/**
	 * The start trio (LST/LSM/LSB) is placed at buffer point 8, the centre trio at point 3 and the
	 * end trio at point 11; addLabel stores them and resetContents clears them.
	 */
	public CwsLabel	mLSM		= null;			//M: Arrow Center Start 
	public CwsLabel	mLSB		= null;			//B: Arrow Center Start 
	public CwsLabel	mLCT		= null;			//T: Arrow Center Center 
	public CwsLabel	mLCM		= null;			//M: Arrow Center Center 
	public CwsLabel	mLCB		= null;			//B: Arrow Center Center 
	public CwsLabel	mLET		= null;			//T: Arrow Center End 
	public CwsLabel	mLEM		= null;			//M: Arrow Center End 
	public CwsLabel	mLEB		= null;			//B: Arrow Center End 

	/**
	 * Fraction of the anchor distance L; with L = 100 the default 0.4 sets the first curve's end
	 * 40 units along the line from the start.
	 */
	public float	mCLS		= 0.4f;			// Arrowhead length Start as relative to line length
	public float	mCLE		= 0.4f;			// Arrowhead length End as relative to line length
	/**
	 * Also a fraction of L: with L = 100, -0.05 gives a sideways offset of -5 for the start curve
	 * and 0.05 gives +5 for the end curve, which makes the S-shaped bend.
	 */
	public float	mCVS		= -0.05f;		// Arrow center vertical compensation for Start 
	public float	mCVE		= 0.05f;		// Arrow center vertical compensation for End 
		
	/**
	 * Its mLength and mWidth, multiplied by the line width, set the arrowhead side points 1 and 2;
	 * when its type is not None it also becomes the pen's custom start cap and enlarges the
	 * bounding rectangle.
	 */
	public CustomLineCap.Info	mSAT			= new CustomLineCap.Info();		// Start arrow setting 
	/**
	 * When true, draw strokes the two arrowhead sides from points 1 and 2 to the start point.
	 */
	public boolean			mSAF			= true;			// Fill Start arrowhead 
	
	public CwsSymImplArrowD()
	{
		// Two anchors: start (pt[0]) and end (pt[1]).
		mAnchorCount = 2;
		mSymTypeName = "ArrowD";
	}
	
	/**
	 * Builds 15 points in a local frame with the start at the origin and the line running along
	 * negative x to -L, then rotates them and moves them onto pt[0]; finally copies points 5..14
	 * into mBufBez as the start point plus three cubic segments (5-6-7-8, 8-9-10-11, 11-12-13-14).
	 */
	public void makePoints(CwsSymViewArrowD pView, Point[] pt)
	{
		// Leaves both view buffers untouched on bad input.
		if( pt == null )return;
		if( pt.length != 2 )return;
		
		float ss = pView.getWorldSymbolSize();							// world
		// Uses the widest line of all shapes, so the geometry is the same for every shape drawn.
		float lw = ss * pView.mLineWidthScale * pView.getMaxLineWidth(false);	// line width by all shapes
		// With lw = 2: fg = 6 and fg2 = 12.
		float fg = 3.0f * lw;
		float fg2 = fg + fg;
		float aw_2 = 0.5f * lw * mSAT.mWidth;							// half of arrow width
		float al = lw * mSAT.mLength;									// length of arrow
		float L = (float)CGeometricUtil.length( pt[0].x , pt[0].y , pt[1].x , pt[1].y );	
		// Keeps room for the lead-in, so anchors closer together than fg2 still give a curve fg2
		// long.
		if( L < fg2 )L = fg2;
		float cls = L * mCLS;				// arrowhead length start
		float cle = L * mCLE;				// arrowhead length end
		// Vertical offsets scale with L, so the bend keeps its proportions when the anchors are
		// moved apart.
		float cvs = L * mCVS;
		float cve = L * mCVE;
		
		TypeBool retRev	= new TypeBool();
		float ang = (float)CGeometricUtil.angle( 
				pt[0].x , pt[0].y , pt[1].x , pt[1].y , true , retRev );

		// When the angle helper reports no reversal, the frame is turned by 180 degrees and both
		// offsets change sign.
		if( retRev.value == false )
		{
			ang += 180.0f;
			cvs = - cvs;
			cve = - cve;
		}
		while( ang > 360.0f )ang -= 360.0f;

		
		// Index layout: 0 start, 1-2 arrowhead sides, 3 label centre, 4-5 lead-in, 6-14 curve
		// points.
		Point[] pBuf = pView.mBufPts.setSize(15);

		//unit line
		pBuf[ 0].x = 0;				// 0: start point
		pBuf[ 0].y = 0;

		//arrowhead S control points
		pBuf[ 1].x = (int)(-al + 0.5f);				// 1: left line arrow
		pBuf[ 1].y = (int)(-aw_2 + 0.5f);
		pBuf[ 2].x = pBuf[1].x;						// 2: right line arrow
		pBuf[ 2].y = - pBuf[1].y;
		// Adding 0.5 and then casting truncates toward zero for negatives: with fg = 6, point 4
		// gets (int)(-5.5) = -5 and point 5 gets (int)(-11.5) = -11.
		pBuf[ 4].x = (int)(-fg + 0.5f);					// 4: 3 bar line
		pBuf[ 4].y = 0;					
		pBuf[ 5].x = (int)(-fg2 + 0.5f);
		pBuf[ 5].y = 0;

		// Taking the minimum keeps point 8 at least as far out as point 5. With L = 100, cls = 40:
		// min(-40, -11) = -40, giving x = -39 and y = (int)(-4.5) = -4.
		pBuf[ 8].x = (int)(Math.min(-cls,pBuf[ 5].x) + 0.5f);	//8: bezier cp of the arrowhead start
		pBuf[ 8].y = (int)( cvs + 0.5f);				
		// Controls 6 and 7 sit halfway between 5 and 8: (int)(-25 + 0.5) = -24, so 6 = (-24, 0)
		// and 7 = (-24, -4).
		pBuf[ 6].x = (int)(0.5f*(pBuf[5].x + pBuf[8].x) + 0.5f);	//6: bezier cp of right arrowhead
		pBuf[ 6].y = 0;					
		pBuf[ 7].x = pBuf[ 6].x;							//7: bezier cp of right arrowhead
		pBuf[ 7].y = (int)( cvs + 0.5f);				

		//arrowhead E control points
		pBuf[14].x = (int)(-L + 0.5f);						//14: end point
		pBuf[14].y = 0;
		// The maximum stops point 11 from going past the end. With L = 100, cle = 40: max(-60,
		// -100) = -60, giving (-59, 5); point 14 becomes -99; the halfway point between them gives
		// 12 = (-78, 5) and 13 = (-78, 0).
		pBuf[11].x = (int)(Math.max(cle - L , -L) + 0.5f);	//11: bezier cp of the arrowhead end
		pBuf[11].y = (int)( cve + 0.5f);					
		pBuf[12].x = (int)(0.5f*(pBuf[11].x + pBuf[14].x) + 0.5f);	//12: bezier cp of left arrowhead
		pBuf[12].y = (int)( cve + 0.5f);						
		pBuf[13].x = pBuf[12].x;							//13: bezier cp of right arrowhead
		pBuf[13].y = (int)( 0 + 0.5f);						

		//arrowhead center control points
		pBuf[ 9].x = (int)(0.5f*(pBuf[8].x + pBuf[11].x) + 0.5f);	//9: bezier cp of arrowhead center
		// Controls 9 and 10 share the middle x, (-39 + -59) / 2 rounded to -48, and take the
		// heights of 8 and 11 respectively, which makes the middle curve an S between -4 and +5.
		pBuf[ 9].y = pBuf[ 8].y;						
		pBuf[10].x = pBuf[ 9].x;							//10: bezier cp of arrowhead center
		pBuf[10].y = pBuf[11].y;						

		// adjustment ( height of arrowhead is twice than base )
		double dx = Math.abs(pBuf[5].x - pBuf[8].x);	
		// Limits the bend on short curves: when the curve's run dx is less than twice its height,
		// the height is scaled by dx / dy. In the example dx = 28 and dy = 8, so nothing changes.
		double dy = 2.0 * Math.abs(pBuf[6].y - pBuf[7].y);
		if( dx < dy )
		{
			// For example dx = 4 and dy = 8 give ds = 0.5, so a height of -4 becomes -2, and
			// points 7 and 9 follow point 8 to keep the curves joined smoothly.
			double ds = dx / dy;
			pBuf[8].y = (int)(pBuf[8].y * ds + 0.5);
			pBuf[7].y = pBuf[9].y = pBuf[8].y;
		}
		// Same limit for the end curve; here the scaled value is truncated without adding 0.5, and
		// points 10 and 12 follow point 11.
		dx = Math.abs(pBuf[11].x - pBuf[14].x);	
		dy = 2.0 * Math.abs(pBuf[12].y - pBuf[13].y);
		if( dx < dy )
		{
			double ds = dx / dy;
			pBuf[11].y = (int)((float)pBuf[11].y * (float)ds);
			pBuf[10].y = pBuf[12].y = pBuf[11].y;
		}

		//add label point 
		TypeDouble xRet = new TypeDouble();
		// Point 3, the centre of the middle Bézier, anchors the centre label trio.
		TypeDouble yRet = new TypeDouble();
		CGeometricUtil.bezierCenter(
				pBuf[8].x , pBuf[8].y ,
				pBuf[9].x , pBuf[9].y ,
				pBuf[10].x , pBuf[10].y ,
				pBuf[11].x , pBuf[11].y ,
				xRet , yRet );
		pBuf[3].x = (int)(xRet.value+0.5);
		pBuf[3].y = (int)(yRet.value+0.5);

		//rotate points
		Transform mx = new Transform();
		// The points are rotated by ang about the local origin and then moved so that the origin
		// lands on the start anchor.
		mx.translate( pt[0].x , pt[0].y );
		mx.rotate(ang);
		mx.transform( pBuf , 0 , pBuf , 0 , 15 );
		
		// mBufBez holds references to the same Point objects as pBuf[5..14], not copies.
		for( int inx = 0 ; inx < 10 ; inx++ )pView.mBufBez[inx] = pBuf[5 + inx];
	}
	
	//virtual abstracts 
	//for CwsSymImpl
	@Override
	public void resetContents()
	{
		// Restores exactly the field defaults, including a fresh cap setting object.
		mLST		= null;			//T: Arrow Center Start 
		mLSM		= null;			//M: Arrow Center Start 
		mLSB		= null;			//B: Arrow Center Start 
		mLCT		= null;			//T: Arrow Center Center 
		mLCM		= null;			//M: Arrow Center Center 
		mLCB		= null;			//B: Arrow Center Center 
		mLET		= null;			//T: Arrow Center End 
		mLEM		= null;			//M: Arrow Center End 
		mLEB		= null;			//B: Arrow Center End 

		mCLS		= 0.4f;			// Arrowhead length Start as relative to line length
		mCLE		= 0.4f;			// Arrowhead length End as relative to line length
		mCVS		= -0.05f;		// Arrow center vertical compensation for Start 
		mCVE		= 0.05f;		// Arrow center vertical compensation for End 
		
		mSAF			= true;			// Fill Start arrowhead 
		mSAT			= new CustomLineCap.Info();
	}

	//for CwsSymImpl
	@Override
	public void draw(IWarSymView piView, Grpx pGrpx, Point[] pt, double mpw)
	{
		// Draws the full symbol for each shape in use, with the labels drawn over it.
		if( piView == null )return;
		if( pGrpx == null )return;
		if( pt == null )return;
		if( pt.length != 2 )return;

		CwsSymViewArrowD pView;
		// A view of another type is ignored without an error.
		try{pView = (CwsSymViewArrowD)piView;}catch(ClassCastException e){	return;}

		int countSH = mShapes.size();
		int countSV = pView.mShViews.size();
		if( countSH <= 0 )return;
		// Each shape needs a matching shape view at the same index; if the counts differ, nothing
		// is drawn.
		if( countSH != countSV )return;	//inconsistent contents

		float ss = pView.getWorldSymbolSize();							// world
		float lws = ss * pView.mLineWidthScale;							// whole line width scaled
		float lw;														// line width
		// Must run before the buffers are read.
		makePoints( pView , pt );
		Point[]	pBuf		= pView.mBufPts.getBuffer();
		Path ph = new Path();
		// The lead-in 4→5 plus the three curves, without the arrowhead sides.
		ph.addLine( pBuf[4] , pBuf[5] , false );
		ph.addBeziers( pView.mBufBez , false , false );
		// Turned into a polyline in mBufPath; the pattern and line drawing below both use
		// pBufPath.
		ph.flatten( null , 8.0 );
		ph.getPathPoints( pView.mBufPath );
		Point[] pBufPath = pView.mBufPath.getBuffer();
		
		StateCode	eState	= pView.getStatus();		// drawing status
		// Refilled by getStateDashPattern for each use, so it can be shared across shapes.
		float []	rStateDash		= new float[]{ 3.0f , 3.0f };
		float		pilws;							// line width ( for pattern )
		
		//line pattern
		Pen			ptnPen		= new Pen();
		Brush.Solid	ptnBrush	= new Brush.Solid();
		Color.Return	clrRet	= new Color.Return();

		// label
		float	rGap = lws * pView.getMaxLineWidth(false);
		// Label gap equals the widest scaled line width.
		Path phRgn = new Path();	// region of label 
		Color labelColor = this.getLabelColor( pView.mColorset , pView.mDrawMode , 0 , null );
		// A null or zero colour value turns off both the label clip and label drawing.
		if( labelColor != null && labelColor.getValue() != 0 )
		{	// prepare label region and clip
			// clip region for label 
			makeLabelTrioRegionPathV(
					pView,pGrpx,phRgn,LabelPositionOnLine.OnLine,pBuf[3],0,rGap,
					pView.mLCT,pView.mLCM,pView.mLCB,false,0,true,true,true );
			makeLabelTrioRegionPathV(
					pView,pGrpx,phRgn,LabelPositionOnLine.OnLine,pBuf[8],0,rGap,
					pView.mLST,pView.mLSM,pView.mLSB,false,0,true,true,true );
			makeLabelTrioRegionPathV(
					pView,pGrpx,phRgn,LabelPositionOnLine.OnLine,pBuf[11],0,rGap,
					pView.mLET,pView.mLEM,pView.mLEB,false,0,true,true,true );
			// The regions around all three trios are added to phRgn before the clip is set, so
			// shape strokes are clipped at the label areas; the clip is reset after the shape
			// loop.
			pGrpx.setClip( phRgn , true );
		}
		
		// draw by shape unit
		for( int inxSH = 0 ; inxSH < countSH ; inxSH++ )
		{
			CwsSymImplTGshape		pSH = mShapes.get(inxSH);
			// Shapes marked as unused are skipped, but their index still pairs with the shape view
			// at the same index.
			if( pSH.mUse == false )continue;
			CwsSymImplTGshapeView	pSV = pView.mShViews.get(inxSH);

			// draw line pattern
			if( pSH.mLinePtnIcon != null )
			{
				if( pSH.getLinePatternColor( pView.mColorset , pView.mDrawMode , clrRet ) )
				{
					// The pattern is drawn with its own width, while the base line width is passed
					// along as pilws.
					lw = lws * pSV.mLinePtnWidth;
					pilws = lws * pSV.mLineWidth;
					ptnPen.setLineColor( clrRet.value );
					ptnBrush.setColor( clrRet.value );
					// In the Anticipated state the pattern is dashed; otherwise it is drawn with
					// no dash array.
					if( eState == StateCode.Anticipated )
					{	// dash line 
						float dw = CwsUtil.getValidDashLineWidth( pGrpx , lw );// valid min. width of dash pen for GDI+
						CwsUtil.getStateDashPattern( dw , rStateDash );
						pView.mPatternLine.draw( pGrpx , lw , pilws , 
							ptnPen , ptnBrush , pSH.mLinePtnIcon , pBufPath , false , rStateDash );
					}
					else
					{	// valid(blocked) target 
						pView.mPatternLine.draw( pGrpx , lw , pilws , 
							ptnPen , ptnBrush , pSH.mLinePtnIcon , pBufPath , false , null );
					}					
				}
			}

			// lines 
			if( pSH.getLineColor( pView.mColorset , pView.mDrawMode , clrRet ) )
			{
				lw = lws * pSV.mLineWidth;
				Pen pen = new Pen( clrRet.value , lw );
				// A shape's own dash pattern takes priority over the Anticipated state dash; in
				// both cases the pen width is replaced by the valid dash width dw.
				if( pSV.mDash.size() > 0 )// dash 
				{	// pen dash 
					float dw = CwsUtil.getValidDashLineWidth( pGrpx , lw );// valid min. width of dash pen for GDI+
					pSV.recalcDashPattern( pGrpx , dw , pSH );
					pen.setDashOffset( pSV.mDashOffset );
					pen.setDashPattern( pSV.mDash.getBuffer() );
					pen.setLineWidth( dw );
				}
				else if( eState == StateCode.Anticipated )
				{	// dash line
					float dw = CwsUtil.getValidDashLineWidth( pGrpx , lw );// valid min. width of dash pen for GDI+
					CwsUtil.getStateDashPattern( dw , rStateDash );
					pen.setDashPattern( rStateDash );
					pen.setLineWidth( dw );
				}
				// The cap is attached to the start of the flattened polyline, which is point 4,
				// not point 0.
				if( mSAT.mType != CustomLineCap.Type.None )
				{
					CustomLineCap scap = new CustomLineCap( mSAT );
					pen.setCustomStartCap( scap );
				}

				// polyline
				pen.apply( pGrpx );
				// pen.apply must come before drawPolyline so that colour, dash and cap take
				// effect.
				pGrpx.drawPolyline( pBufPath );

				if( mSAF )
				{	//fill arrow head 
					// The arrowhead sides use a dashed pen at 0.8 of the valid width with equal
					// dash and gap (dw, dw), separate from the line pen.
					float dw = 0.8f * CwsUtil.getValidDashLineWidth( pGrpx , lw );// valid min. width of dash pen for GDI+
					Pen fPen = new Pen( clrRet.value , dw );
					float []	dash = { dw , dw };
					fPen.setDashPattern( dash );
					fPen.apply( pGrpx );

					// Sides go from points 1 and 2 to point 0, the start anchor.
					pGrpx.drawLine( pBuf[1].x , pBuf[1].y , pBuf[0].x , pBuf[0].y );
					pGrpx.drawLine( pBuf[2].x , pBuf[2].y , pBuf[0].x , pBuf[0].y );
				}
			}
		}
		
		//reset clip
		pGrpx.setClip( null , false );
		
		// labels
		if( labelColor != null && labelColor.getValue() != 0 )
		{
			// Labels are drawn after the clip has been reset, so they are not clipped themselves,
			// in the same trio order as the clip regions: centre, start, end.
			Color bgColor = new Color(	// set opaque background color for Label
					pView.mColorset.getContextTextBgColor(pView.mDrawMode));
			// The outline pen width equals the label gap rGap.
			Pen lbPen = new Pen(labelColor,rGap);
			Brush.Solid lbBrush = new Brush.Solid(
					pView.mColorset.getContextTextColor(pView.mDrawMode));
			drawLabelTrioV(
					pView,pGrpx,lbPen,lbBrush,bgColor,LabelPositionOnLine.OnLine,pBuf[3],0,rGap,
					pView.mLCT,pView.mLCM,pView.mLCB,
					false,0,true,true,true);
			drawLabelTrioV(
					pView,pGrpx,lbPen,lbBrush,bgColor,LabelPositionOnLine.OnLine,pBuf[8],0,rGap,
					pView.mLST,pView.mLSM,pView.mLSB,
					false,0,true,true,true);
			drawLabelTrioV(
					pView,pGrpx,lbPen,lbBrush,bgColor,LabelPositionOnLine.OnLine,pBuf[11],0,rGap,
					pView.mLET,pView.mLEM,pView.mLEB,
					false,0,true,true,true);
		}
	}

	//for CwsSymImpl
	@Override
	public boolean createSymbolView(IWarSymView.Return ppNewObj)
	{
		// Always succeeds and binds the new view to this implementation.
		CwsSymViewArrowD pView = new CwsSymViewArrowD( this );
		IWarSymView pNewObj = pView;
		ppNewObj.value = pNewObj;
		return true;
	}
	
	//for CwsSymImpl
	@Override
	public boolean getBoundingRect(IWarSymView piView, Grpx pGrpx, Point[] pPoints, double mpw, Rect pRet)
	{
		// Cleared first, so every false return leaves an empty rectangle.
		pRet.x = 0;
		pRet.y = 0;
		pRet.width = 0;
		pRet.height = 0;
		
		if( pPoints == null )
		{
			return false;
		}
		if( pPoints.length != 2 )
		{
			return false;
		}
		
		CwsSymViewArrowD pView;
		try{pView = (CwsSymViewArrowD)piView;}catch(ClassCastException e){	return false;}

		// Runs makePoints, which also refreshes the view buffers that hitTest reads after this
		// call.
		makePoints( pView , pPoints );
		
		int nBuf = pView.mBufPts.size();
		// Guards against a buffer left empty when makePoints returned early.
		if( nBuf <= 0 )return false;
		Point[] pBuf = pView.mBufPts.getBuffer();
		
		int l , r ;
		int t , b ;
		// Covers all 15 points, including the arrowhead sides and the label point, not only the
		// curve.
		l = r = pBuf[0].x;
		t = b = pBuf[0].y;
		for( int inx = 1 ; inx < nBuf ; inx++ )
		{
			if( pBuf[inx].x < l )l = pBuf[inx].x;
			if( pBuf[inx].x > r )r = pBuf[inx].x;
			if( pBuf[inx].y < t )t = pBuf[inx].y;
			if( pBuf[inx].y > b )b = pBuf[inx].y;
		}
		pRet.x = l;
		pRet.y = t;
		pRet.width = r - l;
		pRet.height = b- t;
		
		float inf;
		if( mSAT.mType != CustomLineCap.Type.None )
		{
			// Grows the box by about √2 times the larger cap dimension, so a rotated cap still
			// fits.
			inf = 1.414f * Math.max( mSAT.mLength , mSAT.mWidth );
			pRet.inflate( inf , inf );
		}
		
		// add bounding rect of Label 
		Color labelColor = this.getLabelColor( pView.mColorset , pView.mDrawMode , 0 , null );
		if( labelColor != null && labelColor.getValue() != 0 )
		{	// calculate bounding rect of labels
			Rect lbBound = new Rect();
			// Same gap value that draw uses for its labels.
			float rGap = pView.getWorldSymbolSize() * pView.mLineWidthScale * pView.getMaxLineWidth(false);	
			getLabelTrioBoundingRectV(pView,pGrpx,LabelPositionOnLine.OnLine,pBuf[ 3],lbBound,0,rGap,
					pView.mLCT,pView.mLCM,pView.mLCB,false,0,true,true,true);
			// Empty label boxes are skipped so that they don't pull the union toward the origin.
			if( lbBound.isEmpty() == false )Rect.union(pRet,pRet,lbBound);
			getLabelTrioBoundingRectV(pView,pGrpx,LabelPositionOnLine.OnLine,pBuf[ 8],lbBound,0,rGap,
					pView.mLST,pView.mLSM,pView.mLSB,false,0,true,true,true);
			if( lbBound.isEmpty() == false )Rect.union(pRet,pRet,lbBound);
			getLabelTrioBoundingRectV(pView,pGrpx,LabelPositionOnLine.OnLine,pBuf[11],lbBound,0,rGap,
					pView.mLET,pView.mLEM,pView.mLEB,false,0,true,true,true);
			if( lbBound.isEmpty() == false )Rect.union(pRet,pRet,lbBound);
		}			

		// add line width considered areas
		float rLineWidth = pView.getWorldSymbolSize() * pView.mLineWidthScale * pView.getMaxLineWidth(true);
		// Uses getMaxLineWidth(true), unlike the false used elsewhere, and adds it on every side.
		pRet.inflate( rLineWidth , rLineWidth );
		
		// Fails only when both width and height are non-positive; a flat horizontal arrow still
		// counts because its width is positive.
		if( pRet.width <= 0 && pRet.height <= 0 )return false;
		return true;
	}
	
	
	//for CwsSymImpl
	@Override
	public void simpleDraw(IWarSymView piView, Grpx pGrpx,
			Point[] pt, double mpw, Color xorColor)
	{
		// Draws only the curve as a single XOR polyline, without patterns, arrowhead or labels.
		if( piView == null )return;
		if( pGrpx == null )return;
		if( pt == null )return;
		if( pt.length != 2 )return;

		CwsSymViewArrowD pView;
		try{pView = (CwsSymViewArrowD)piView;}catch(ClassCastException e){	return;}
		
		float ss = pView.getWorldSymbolSize();							// world
		float lws = ss * pView.mLineWidthScale;							// Whole line width scaled
		float lw = lws * pView.getMaxLineWidth(false);					// line width by all shapes
	
		makePoints( pView , pt );
		Point[]	pBuf		= pView.mBufPts.getBuffer();
		Path ph = new Path();
		ph.addLine( pBuf[4] , pBuf[5] , false );
		ph.addBeziers( pView.mBufBez , false , true );
		ph.flatten( null , 8.0 );
		ph.getPathPoints( pView.mBufPath );
		Point[] pBufPath = pView.mBufPath.getBuffer();
		
		// A fully transparent base colour; what shows comes from the XOR colour. Width is 0.8 of
		// the widest line.
		Pen pen = new Pen( new Color(0,0,0,0), 0.8f*lw );	//alpha ::0
		pen.setXOR( xorColor );
		pen.apply( pGrpx );
		pGrpx.drawPolyline( pBufPath );
	}
	
	//for CwsSymImpl
	@Override
	public boolean addLabel(CwsLabel pLabel, boolean bReload)
	{
		// Routes a label by name. The nine label names store or refresh a label; CLS, CLE, CVS,
		// CVE, SAT and SAF set shape parameters. It returns true only when a new label object is
		// stored; reloading into an existing label, parameter names and unknown names all return
		// false.
		boolean bRet = false;
		if( Safe.equals( pLabel.mName , "LST") 
		  )
		{	
			// On reload the existing object is updated in place, so references held elsewhere stay
			// valid.
			if( bReload && mLST != null )
			{
				mLST.copy( pLabel );
			}
			else
			{
				mLST = pLabel;
				bRet = true;
			}
			// T labels default to TopCenter, M labels to MiddleCenter and B labels to
			// BottomCenter, all centred; only M labels have clipping turned on.
			mLST.replaceDefaults( LabelAttach.TopCenter , TextAlign.Center , TextAlign.Center );
			mLST.mClip = false;
		}
		else if( Safe.equals( pLabel.mName , "LSM") 
		  )
		{	
			if( bReload && mLSM != null )
			{
				mLSM.copy( pLabel );
			}
			else
			{
				mLSM = pLabel;
				bRet = true;
			}
			mLSM.replaceDefaults( LabelAttach.MiddleCenter , TextAlign.Center , TextAlign.Center );
			mLSM.mClip = true;
		}
		else if( Safe.equals( pLabel.mName , "LSB") 
		  )
		{	
			if( bReload && mLSB != null )
			{
				mLSB.copy( pLabel );
			}
			else
			{
				mLSB = pLabel;
				bRet = true;
			}
			mLSB.replaceDefaults( LabelAttach.BottomCenter , TextAlign.Center , TextAlign.Center );
			mLSB.mClip = false;
		}
		else if( Safe.equals( pLabel.mName , "LCT") 
		  )
		{	
			if( bReload && mLCT != null )
			{
				mLCT.copy( pLabel );
			}
			else
			{
				mLCT = pLabel;
				bRet = true;
			}
			mLCT.replaceDefaults( LabelAttach.TopCenter , TextAlign.Center , TextAlign.Center );
			mLCT.mClip = false;
		}
		else if( Safe.equals( pLabel.mName , "LCM") 
		  )
		{	
			if( bReload && mLCM != null )
			{
				mLCM.copy( pLabel );
			}
			else
			{
				mLCM = pLabel;
				bRet = true;
			}
			mLCM.replaceDefaults( LabelAttach.MiddleCenter , TextAlign.Center , TextAlign.Center );
			mLCM.mClip = true;
		}
		else if( Safe.equals( pLabel.mName , "LCB") 
		  )
		{	
			if( bReload && mLCB != null )
			{
				mLCB.copy( pLabel );
			}
			else
			{
				mLCB = pLabel;
				bRet = true;
			}
			mLCB.replaceDefaults( LabelAttach.BottomCenter , TextAlign.Center , TextAlign.Center );
			mLCB.mClip = false;
		}
		else if( Safe.equals( pLabel.mName , "LET") 
		  )
		{	
			if( bReload && mLET != null )
			{
				mLET.copy( pLabel );
			}
			else
			{
				mLET = pLabel;
				bRet = true;
			}
			mLET.replaceDefaults( LabelAttach.TopCenter , TextAlign.Center , TextAlign.Center );
			mLET.mClip = false;
		}
		else if( Safe.equals( pLabel.mName , "LEM") 
		  )
		{	
			if( bReload && mLEM != null )
			{
				mLEM.copy( pLabel );
			}
			else
			{
				mLEM = pLabel;
				bRet = true;
			}
			mLEM.replaceDefaults( LabelAttach.MiddleCenter , TextAlign.Center , TextAlign.Center );
			mLEM.mClip = true;
		}
		else if( Safe.equals( pLabel.mName , "LEB") 
		  )
		{	
			if( bReload && mLEB != null )
			{
				mLEB.copy( pLabel );
			}
			else
			{
				mLEB = pLabel;
				bRet = true;
			}
			mLEB.replaceDefaults( LabelAttach.BottomCenter , TextAlign.Center , TextAlign.Center );
			mLEB.mClip = false;
		}
		else if( Safe.equals( pLabel.mName , "CLS") 
		  )
		{	
			// Text that is not a valid number falls back to the field's default value, not to the
			// previous value.
			try{	mCLS = Float.parseFloat( pLabel.mText );	}
			catch( NumberFormatException e ){ e.printStackTrace();
				mCLS = 0.4f;
			}
		}
		else if( Safe.equals( pLabel.mName , "CLE") 
				)
		{	
			try{	mCLE = Float.parseFloat( pLabel.mText );	}
			catch( NumberFormatException e ){ e.printStackTrace();
				mCLE = 0.4f;
			}
		}
		else if( Safe.equals( pLabel.mName , "CVS") 
				)
		{	
			try{	mCVS = Float.parseFloat( pLabel.mText );	}
			catch( NumberFormatException e ){ e.printStackTrace();
				mCVS = -0.05f;
			}
		}
		else if( Safe.equals( pLabel.mName , "CVE") 
				)
		{	
			try{	mCVE = Float.parseFloat( pLabel.mText );	}
			catch( NumberFormatException e ){ e.printStackTrace();
				mCVE = 0.05f;
			}
		}
		else if( Safe.equals( pLabel.mName , "SAT") 
		  )
		{	CwsUtil.safeLineCapType( pLabel.mText , mSAT );
		}
		else if( Safe.equals( pLabel.mName , "SAF") 
		  )
		{	// boolean
			// Only "1" or "true" in any letter case turns filling on; any other text turns it off.
			if( Safe.equals(pLabel.mText,"1") || Safe.compareToIgnoreCase( pLabel.mText , "true" ) == 0 )
			{
				mSAF = true;
			}
			else
			{
				mSAF = false;
			}
		}
		// Remains false for parameter names and unknown names.
		return	bRet;
	}//addLabel
	
	/**
	 * The symbol is drawn with lines only and has no fill area.
	 */
	@Override
	public boolean hasFillColor(){	return false;	}
	
	//for CwsSymImpl
	@Override
	public HitStatus hitTest(IWarSymView piView, Grpx pGrpx, int nFlags, Point testDP,
			Point[] pPointsDP, boolean bSelected, boolean bSingle,
			int devGravity, double mpw, HitResult pRes)
	{
		// The order matters: anchor handles are tested first so they can be hit even outside the
		// box, then the bounding box rejects far-away points, and only then is the curve itself
		// tested.
		if( pPointsDP == null )return HitStatus.None;
		if( pPointsDP.length != 2 )return HitStatus.None;

		CwsSymViewArrowD pView;
		try{pView = (CwsSymViewArrowD)piView;}catch(ClassCastException e){ e.printStackTrace(); return HitStatus.None;}

		// A hit on an anchor point is returned directly, without testing the curve.
		HitStatus eRet = hitTestPoints( pView , nFlags , testDP , pPointsDP , devGravity , pRes );
		if( eRet != HitStatus.None )return eRet;

		Rect bound = new Rect();
		// Also reruns makePoints for these device points.
		boolean res = getBoundingRect( piView , pGrpx , pPointsDP , mpw , bound );
		if( res == false )return HitStatus.None;
		if( bound.contains( testDP ) == false )return HitStatus.None;

		// The path is rebuilt here because the line test needs the flattened polyline in mBufPath.
		makePoints( pView , pPointsDP );
		Point[]	pBuf		= pView.mBufPts.getBuffer();
		Path ph = new Path();
		ph.addLine( pBuf[4] , pBuf[5] , false );
		ph.addBeziers( pView.mBufBez , false , true );
		ph.flatten( null , 8.0 );
		ph.getPathPoints( pView.mBufPath );
		Point[] pBufPath = pView.mBufPath.getBuffer();
		
		
		// line 
		eRet = hitTestPolyline( pView , pGrpx , nFlags , testDP ,
			pBufPath , bSelected , bSingle , true , false , false , devGravity , pRes );
		if( eRet != HitStatus.None )
		{	// on the line 
			// Any hit on the curve is reported as a whole-symbol Face hit with control index 0.
			pRes.mCtrlInx = 0;
			pRes.mStatus = HitStatus.Face;
			eRet = HitStatus.Face;
		}

		return eRet;
	}

}
