/*
 * Draws a straight two-point line symbol with an optional label in a rounded box above its
 * midpoint and optional arrowheads at either end. makePoints turns the two anchor points into the
 * view's shared buffers: mBufPt holds the start, end and label anchor, and mBufLabelRgn holds the
 * flattened outline of the label box. draw, getBoundingRect and hitTest each call it first, while
 * drawLabels and makeLabelRegionPath read mBufPt[2] without recomputing it. addLabel supplies the
 * label and the two arrow settings, from which draw's caps are built. draw pairs mShapes with the
 * view's mShViews by index and needs equal counts.
 */
package jalsavia.warsym.symbol;

import jalsavia.framework.common.BasicReturn;
import jalsavia.framework.common.CustomLineCap;
import jalsavia.framework.common.GDI.Brush;
import jalsavia.framework.common.GDI.Color;
import jalsavia.framework.common.GDI.Grpx;
import jalsavia.framework.common.GDI.Path;
import jalsavia.framework.common.GDI.Pen;
import jalsavia.framework.common.GDI.TextAlign;
import jalsavia.framework.common.Geometry.Point;
import jalsavia.framework.common.Geometry.PointF;
import jalsavia.framework.common.Geometry.Rect;
import jalsavia.framework.common.Geometry.SizeF;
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
import jalsavia.warsym.common.WarSym.StateCode;
import jalsavia.warsym.inf.IWarSymView;

/**
 * Holds the per-symbol label and arrow settings; per-view geometry lives in the
 * CwsSymViewPolylineE made by createSymbolView.
 */
public class CwsSymImplPolylineE extends CwsSymImplTG
{
	public CwsLabel mLBM;				// 라벨
	public CustomLineCap.Info mATS;		// 시점화살표 on/off + type
	public CustomLineCap.Info mATE;		// 종점화살표 on/off + type
	/**
	 * Built by addLabel from mATS when its type is not None, passed to the pen's start cap in
	 * draw, and cleared by resetContents; mCapATE does the same for the end.
	 */
	private CustomLineCap mCapATS;		// 시점화살표
	private CustomLineCap mCapATE;		// 종점화살표

	public CwsSymImplPolylineE()	// construction
	{
		mLBM = null;
		mATS = new CustomLineCap.Info();
		mATE = new CustomLineCap.Info();
		mCapATS = null;
		mCapATE= null;
		
		// Two anchors: every draw, bound and hit method returns early when the point array length
		// is not 2.
		mAnchorCount = 2;
		mSymTypeName = "PolylineE";
	}
	
	/**
	 * Builds three points in a local frame where the line lies on the x axis: start at the origin,
	 * end at (L,0) and label anchor at (L/2,-D). It then rotates them by the line angle and moves
	 * them onto pt[0]. When a label is shown it also builds the label box outline around that
	 * anchor; otherwise it empties mBufLabelRgn, so later size checks skip the label.
	 */
	void makePoints(CwsSymViewPolylineE pView, Grpx pGrpx, Point[] pt)
	{
		float ss = pView.getWorldSymbolSize();
		// lw is the widest line width in world units; lw2 pads the label box by one line width on
		// each side.
		float lw = ss * pView.mLineWidthScale * pView.getMaxLineWidth(false);
		float lw2 = 2 * lw;
		
		// view-calc
		
		BasicReturn.TypeBool retBool = new BasicReturn.TypeBool();
		pView.mAngle = (float)CGeometricUtil.angle(pt[0].x,pt[0].y, pt[1].x,pt[1].y,true,retBool);
		pView.mRev = retBool.value;
		
		float L,hL,h_2,h_4,D,w,w_2;
		SizeF labelSize = new SizeF();
		float h = 0;
		if( mLBM != null && pView.mLBM != null && pView.mLBM.mShow )
		{
			labelSize = pView.mLBM.getLabelSize(pView,pGrpx);
			h = labelSize.height + lw2;
		}

		h_2 = 0.5f * h;
		h_4 = 0.5f * h_2;
		// D lifts the label anchor above the line by half the box height plus the line width plus
		// two, so the box clears the stroke. Example: a 40x10 label with lw 1 gives h 12, h_2 6,
		// h_4 3 and D 9.
		D = 2 + lw + h_2;

		L = (float)CGeometricUtil.length(pt[0].x,pt[0].y, pt[1].x,pt[1].y); // L >= 0
		// With the reversal flag set the length is negated, so the far point lies on the negative
		// local x axis before rotation.
		if( pView.mRev )
			L = -L;
		hL = 0.5f * L;
		
		Point[] pBuf = pView.mBufPt;

		pBuf[0].x = 0;
		pBuf[0].y = 0;
		pBuf[1].x = (int)(L + 0.5f);
		pBuf[1].y = 0;
		pBuf[2].x = (int)(hL + 0.5f);
		pBuf[2].y = (int)(-D + 0.5f);

		Transform mx = new Transform();
		mx.setToIdentity();
		mx.translate(pt[0].x,pt[0].y);
		mx.rotate(pView.mAngle);
		mx.transform(pBuf,0, pBuf,0,pBuf.length);

		if( mLBM != null && pView.mLBM != null && pView.mLBM.mShow )
		{
			// prepare label region path for fill

			Path phLBM = new Path();
			
			w = labelSize.width + lw2; // bound
			w_2 = 0.5f * w;

			// Two half circles of diameter h joined by closePath form a capsule centred on the
			// origin. With the example values the arc boxes start at x -24 and 12, so the capsule
			// spans -24..24 across and -6..6 high.
			phLBM.addArc(-w_2 - h_4,-h_2,h,h, 90,180, true);
			phLBM.addArc( w_2 - h_2 - h_4,-h_2,h,h, 270,180, true);
			phLBM.closePath();

			// Flattening turns the arcs into straight segments, so the outline can be stored as
			// points and used as a polygon for fill, outline and hit tests.
			phLBM.flatten(null,8);
			phLBM.getPathPoints(pView.mBufLabelRgn);
			
			// An empty outline returns here with mBufPt already transformed; callers skip the
			// label polygon because they need more than two points.
			if( pView.mBufLabelRgn.size() <= 0 )
				return;

        	Point[] pBufLabelRgn = pView.mBufLabelRgn.getBuffer();
			// The capsule is moved to the label anchor and given the line's rotation, so its long
			// side stays parallel to the line.
			mx.setToIdentity();
			mx.translate(pBuf[2].x,pBuf[2].y);
			mx.rotate(pView.mAngle);
			mx.transform(pBufLabelRgn,0,pBufLabelRgn,0,pBufLabelRgn.length);
		}
		else
		{
			pView.mBufLabelRgn.setSize(0);
		}
	}

	/**
	 * Draws the label at mBufPt[2], so it must follow a makePoints call for the same points; pt is
	 * not read. Nothing is drawn when the label colour is null or its value is 0.
	 */
	void drawLabels(CwsSymViewPolylineE pView, Grpx pGrpx, Point[] pt)
	{
		Color labelColor = getLabelColor(pView.mColorset,pView.mDrawMode,0,null);
		if( labelColor == null || labelColor.getValue() == 0 )
			return;

		float ss = pView.getWorldSymbolSize();
		float rGap = 0.5f * ss * pView.mLineWidthScale * pView.getMaxLineWidth(false);
	
		Point[] pBuf = pView.mBufPt;
		
		Pen pen = new Pen(labelColor,2*rGap);
		Brush.Solid txtBrush = new Brush.Solid(pView.mColorset.getContextTextColor(pView.mDrawMode));
		Color bgColor = new Color(pView.mColorset.getContextTextBgColor(pView.mDrawMode));

		if( mLBM != null && pView.mLBM != null && pView.mLBM.mShow )
		{
			pView.mLBM.drawLabel(pView,pGrpx,pen,txtBrush,bgColor,pBuf[2],pView.mAngle,pView.mRev);
		}
	}

	/**
	 * Adds the label region to pRgnPath at the cached anchor mBufPt[2], with the same colour and
	 * visibility guards as drawLabels.
	 */
	void makeLabelRegionPath(CwsSymViewPolylineE pView, Grpx pGrpx, PointF[] pt, Path pRgnPath)
	{
		Color labelColor = getLabelColor(pView.mColorset,pView.mDrawMode,0,null);
		if( labelColor == null || labelColor.getValue() == 0 )
			return;
		
		if( mLBM != null && pView.mLBM != null && pView.mLBM.mShow )
		{
			Point[] pBuf = pView.mBufPt;
			pView.mLBM.makeLabelRegionPath(pView,pGrpx,pRgnPath,pBuf[2],pView.mAngle,pView.mRev);
		}
	}

	/**
	 * Drops the label and built caps; mATS and mATE keep their last parsed settings.
	 */
	public void resetContents()
	{
		mLBM = null;
		mCapATS = null;
		mCapATE = null;
	}

	/**
	 * Paints in three passes so later layers sit on top: label box fills, then per shape the
	 * pattern line, box outline and main line, then the label text. It returns without drawing on
	 * a null argument, a point count other than 2, a view of another type or unequal shape and
	 * shape-view counts.
	 */
	public void draw(IWarSymView piView, Grpx pGrpx, Point[] pPoints, double mpw)
	{
		if( piView == null )
			return;
		if( pGrpx == null )
			return;
		if( pPoints == null )
			return;
		if( pPoints.length != 2 )
			return;
		CwsSymViewPolylineE pView;
		try
		{
			pView = (CwsSymViewPolylineE)piView; // downcast
		}
		catch( ClassCastException e )
		{
			e.printStackTrace();
			return;
		}

		int countSH = mShapes.size();
		if( countSH <= 0 )
			return;
		
		int countSV = pView.mShViews.size();
		// Shapes and shape views are read by the same index below, so the counts must match.
		if( countSH != countSV )
			return;

		float ss = pView.getWorldSymbolSize();
		float lws = ss * pView.mLineWidthScale;
		float lw = lws * pView.getMaxLineWidth(false);
		
		makePoints(pView,pGrpx,pPoints);

        Point[] pBufPt = pView.mBufPt;
        Point[] pBufLabelRgn = pView.mBufLabelRgn.getBuffer();

		// back fill
		Color.Return clrRet = new Color.Return();
		// Each used shape with a fill colour fills the same box, so the last such shape's colour
		// is the one left visible.
		if( pBufLabelRgn != null && pBufLabelRgn.length > 2 && 
			mLBM != null && pView.mLBM != null && pView.mLBM.mShow )
		{
			Brush.Solid br;
			for( int inxSH = 0; inxSH < countSH; inxSH++ )
			{
				CwsSymImplTGshape pSH = mShapes.get(inxSH);
				if( pSH.mUse == false )
					continue;
				CwsSymImplTGshapeView pSV = pView.mShViews.get(inxSH);

			    if( pSH.getFillColor(pView.mColorset,pView.mDrawMode,clrRet) == true )
				{
					br = new Brush.Solid(clrRet.value);
					br.apply(pGrpx);
					pGrpx.fillPolygon(pBufLabelRgn);
				}
			}
		}

		Pen pen = new Pen();
		StateCode eState = pView.getStatus();
		float[] rStateDash = new float[]{3.0f,3.0f};

		// <+> draw pattern & line (must same sequence mShapes & mShViews)
		
		Pen ptnPen = new Pen();
		Brush.Solid ptnBrush = new Brush.Solid();
		
		for( int inxSH = 0; inxSH < countSH; inxSH++ )
		{
			CwsSymImplTGshape pSH = mShapes.get(inxSH);
			if( pSH.mUse == false )
				continue;
			CwsSymImplTGshapeView pSV = pView.mShViews.get(inxSH);

			// The pattern follows the raw anchor points and gets the state dash only when the
			// status is Anticipated.
			if( pSH.mLinePtnIcon != null )
			{
				if( pSH.getLinePatternColor(pView.mColorset,pView.mDrawMode,clrRet) == true )
				{
					lw = lws * pSV.mLinePtnWidth;
	                float pilws = lws * pSV.mLineWidth;
	                
	                ptnPen.setLineColor(clrRet.value);
					ptnBrush.setColor(clrRet.value);
	
	                if( eState == StateCode.Anticipated )
	                {
		        		float dw = CwsUtil.getValidDashLineWidth(pGrpx,lw);
		        		CwsUtil.getStateDashPattern(dw,rStateDash);
		        		pView.mPatternLine.draw(pGrpx,lw,pilws, ptnPen,ptnBrush, pSH.mLinePtnIcon, pPoints, false,rStateDash);
	                }
	                else
	                {
		        		pView.mPatternLine.draw(pGrpx,lw,pilws, ptnPen,ptnBrush, pSH.mLinePtnIcon, pPoints, false,null);
	                }
				}
			}

			if( pSH.getLineColor(pView.mColorset,pView.mDrawMode,clrRet) == true )
			{
				lw = lws * pSV.mLineWidth;
				pen = new Pen();
				pen.setLineWidth(lw);
				
				pen.setLineColor(clrRet.value);
				pen.setLineCap(Pen.LineCap.Butt);

				// The box outline is drawn while the pen is still solid and has no custom caps, so
				// neither dashes nor arrowheads reach it.
				if( pBufLabelRgn != null && pBufLabelRgn.length > 2 && 
					mLBM != null && pView.mLBM != null && pView.mLBM.mShow )
				{
					pen.apply(pGrpx);
					pGrpx.drawPolygon(pBufLabelRgn);
				}

				// A shape's own dash pattern wins over the Anticipated state dash; otherwise the
				// line is solid. Dashed lines use the width from getValidDashLineWidth.
				if( pSV.mDash.size() > 0 )
				{
		        		float dw = CwsUtil.getValidDashLineWidth(pGrpx,lw);
		        		pSV.recalcDashPattern(pGrpx,dw,pSH);
					pen.setDashOffset(pSV.mDashOffset);
					pen.setDashPattern(pSV.mDash.getBuffer());
					pen.setLineWidth(dw);
				}
				else if( eState == StateCode.Anticipated )
				{
		        		float dw = CwsUtil.getValidDashLineWidth(pGrpx,lw);
		        		CwsUtil.getStateDashPattern(dw,rStateDash);
		        		pen.setDashPattern(rStateDash);
					pen.setLineWidth(dw);
				}
				else
				{
					pen.setDashPattern(null);
				}

				// Caps are set last, so only the main line between the transformed endpoints gets
				// arrowheads.
				pen.setCustomStartCap(mCapATS);
				pen.setCustomEndCap(mCapATE);
				pen.apply(pGrpx);
				pGrpx.drawLine(pBufPt[0].x, pBufPt[0].y, pBufPt[1].x, pBufPt[1].y);
			}
		}

		// <+> draw labels (use cached)
		
		drawLabels(pView,pGrpx,pPoints);
	}
	
	/**
	 * Creates the view bound to this implementation and always returns true.
	 */
	public boolean createSymbolView(IWarSymView.Return ppNewObj)
	// New symbol view class,  create it and return it.
	{
		CwsSymViewPolylineE pView = new CwsSymViewPolylineE(this);
		IWarSymView pNewObj = pView; // upcast
		ppNewObj.value = pNewObj;
		return true;
	}
		
	/**
	 * Bounds the endpoints and label anchor, grows the box for arrowheads, joins the label's
	 * bounds and pads by the widest line. pRet is zeroed first, so on the early false returns it
	 * stays empty; mpw is not read.
	 */
	public boolean getBoundingRect(IWarSymView piView, Grpx pGrpx, Point[] pPoints, double mpw, Rect pRet)
	{
		pRet.x = 0; pRet.y = 0; pRet.width = 0; pRet.height = 0;
		if( pPoints == null )
			return false;
		if( pPoints.length != 2 )
			return false;
		
		CwsSymViewPolylineE pView;
		try
		{
			pView = (CwsSymViewPolylineE)piView; // downcast
		}
		catch( ClassCastException e )
		{
			return false;
		}

		makePoints(pView,pGrpx,pPoints);

        Point[] pBuf = pView.mBufPt;
        
		// <+> bound points
		
		int l,r,t,b;
		l = r = pBuf[0].x;
		t = b = pBuf[0].y;
		// Index 0 seeded the extremes; indices 1 and 2 are the end point and label anchor.
		for( int inx = 1; inx < 3; inx++ ) // rotated rect
		{
			if( pBuf[inx].x < l ) l = pBuf[inx].x;
			if( pBuf[inx].x > r ) r = pBuf[inx].x;
			if( pBuf[inx].y < t ) t = pBuf[inx].y;
			if( pBuf[inx].y > b ) b = pBuf[inx].y;
		}
		pRet.x = l; pRet.y = t; pRet.width = r-l; pRet.height = b-t;
		
		float inf = 0;
		if( mATS.mType != CustomLineCap.Type.None ) inf = Math.max(mATS.mLength,mATS.mWidth);
		if( mATE.mType != CustomLineCap.Type.None ) inf = Math.max(inf,Math.max(mATE.mLength,mATE.mWidth));
		// 1.414 is about the square root of two. Example: a start arrow of length 6 and width 4
		// with no end arrow inflates by 8.484 on every side.
		inf *= 1.414f;
		pRet.inflate(inf,inf);
		
		// <+> bound label
		
		Color labelColor = getLabelColor(pView.mColorset,pView.mDrawMode,0,null);
		if( labelColor != null && labelColor.getValue() != 0 )
		{
			Rect lbBound = new Rect();
			if( mLBM != null && pView.mLBM != null && pView.mLBM.mShow )
			{
				pView.mLBM.getBoundingRect(pView,pGrpx,pBuf[2],pView.mAngle,pView.mRev,lbBound);
				
				if( lbBound.isEmpty() == false )
				{
					Rect.union(pRet,pRet,lbBound);
				}
			}
		}

		// <+> adjust by LineWidth
		
		float rLineWidth = pView.getWorldSymbolSize() * pView.mLineWidthScale * pView.getMaxLineWidth(true);
		pRet.inflate(rLineWidth,rLineWidth);

		if( pRet.width > 0 || pRet.height > 0 )
			return true;
		return false;
	}
	
	/**
	 * Draws only an XOR line between the raw anchor points at 0.8 times the max line width;
	 * makePoints is not called, so view buffers, labels and arrows are untouched.
	 */
	public void simpleDraw(IWarSymView piView, Grpx pGrpx, Point[] pPoints, double mpw, Color xorColor)
	// Simple XOR draw.
	{
		if( piView == null )
			return;
		if( pGrpx == null )
			return;
		if( pPoints == null )
			return;
		if( pPoints.length != 2 )
			return;
		
		CwsSymViewPolylineE pView;
		try
		{
			pView = (CwsSymViewPolylineE)piView; // downcast
		}
		catch( ClassCastException e )
		{
			return;
		}

		float ss = pView.getWorldSymbolSize();
		float lws = ss * pView.mLineWidthScale;
		float lw = lws * pView.getMaxLineWidth(false);

		Pen pen = new Pen(new Color(255,0,0,0),0.8f * lw);
		pen.setXOR(xorColor);
		pen.apply(pGrpx);
		pGrpx.drawLine(pPoints[0].x,pPoints[0].y, pPoints[1].x,pPoints[1].y);
	}
	
	/**
	 * Returns true only when a new LBM label object is adopted; a reload into an existing label
	 * copies into it and returns false, as do arrow and unknown names.
	 */
	public boolean addLabel(CwsLabel pLabel, boolean bReload)
	// LBM:
	//		label text
	// ATS:
	//		text = start cap type
	// ATE:
	//		text = end cap type
	{
		boolean bRet = false;
		if( Safe.equals(pLabel.mName,"LBM") )
		{
			if( bReload == true && mLBM != null )
			{
				mLBM.copy(pLabel);
			}
			else
			{
				mLBM = pLabel;
				bRet = true;
			}
			// Defaults and clipping are set after both branches, so reloaded and new labels end up
			// alike.
			mLBM.replaceDefaults(LabelAttach.TopRight,TextAlign.Near,TextAlign.Far);
			mLBM.mClip = false;
		}
		else if( Safe.equals(pLabel.mName,"ATS") )
		{
			// The text is parsed into mATS; a cap is built only for a type other than None,
			// otherwise mCapATS keeps its previous value.
			CwsUtil.safeLineCapType(pLabel.mText,mATS);
			if( mATS.mType != CustomLineCap.Type.None )
				mCapATS = new CustomLineCap(mATS);
		}
		else if( Safe.equals(pLabel.mName,"ATE") )
		{
			CwsUtil.safeLineCapType(pLabel.mText,mATE);
			if( mATE.mType != CustomLineCap.Type.None )
				mCapATE = new CustomLineCap(mATE);
		}
		return bRet;
	}	
	
	/**
	 * Tests in order anchor points, bounding rectangle, line segment and label box; a segment or
	 * box hit is reported as Face with control index 0.
	 */
	public HitStatus hitTest(IWarSymView piView, Grpx pGrpx, int nFlags, Point testDP, Point[] pPointsDP, boolean bSelected, boolean bSingle, int devGravity, double mpw, HitResult pRes)
	// testDP -- device point to be tested.
	// devGravity -- hit tolerance in device pixels.
	{
		if( pPointsDP == null )
			return HitStatus.None;
		if( pPointsDP.length != 2 )
			return HitStatus.None;

		CwsSymViewPolylineE pView;
		try
		{
			pView = (CwsSymViewPolylineE)piView; // downcast
		}
		catch( ClassCastException e )
		{
			e.printStackTrace();
			return HitStatus.None;
		}

		// <+> anchor points hit?

		HitStatus eRet = hitTestPoints(pView,nFlags,testDP,pPointsDP,devGravity,pRes);
		if( eRet != HitStatus.None )
			return eRet;

		// <+> outside of bound?

		Rect bound = new Rect();
		// getBoundingRect already runs makePoints, so the call below rebuilds the same buffers for
		// these device points.
		boolean res = getBoundingRect(piView,pGrpx,pPointsDP,mpw,bound);
		if( res == false )
			return HitStatus.None;
		if( bound.contains(testDP) == false )
			return HitStatus.None;

		makePoints(pView,pGrpx,pPointsDP);

		Point[] pBuf = pView.mBufPt;

		// <+> line hit?

		Point[] pPts2 = new Point[2];
		pPts2[0] = pBuf[0];
		pPts2[1] = pBuf[1];
		eRet = hitTestPolyline(pView,pGrpx,nFlags,testDP,pPts2,bSelected,bSingle,true,false,false,devGravity,pRes);
		if( eRet != HitStatus.None )
		{
			pRes.mCtrlInx = 0;
			pRes.mStatus = HitStatus.Face;
			return pRes.mStatus;
		}

		// <+> label region hit?

		if( pView.mBufLabelRgn.size() > 2 && mLBM != null && pView.mLBM != null && pView.mLBM.mShow )
		{
			Point[] pBufLabelRgn = pView.mBufLabelRgn.getBuffer();
			eRet = hitTestPolyline(pView,pGrpx,nFlags,testDP,pBufLabelRgn,bSelected,bSingle,true,true,true,devGravity,pRes);
			if( eRet != HitStatus.None )
			{
				pRes.mCtrlInx = 0;
				pRes.mStatus = HitStatus.Face;
				return pRes.mStatus;
			}
		}
		return HitStatus.None;
	}
}
