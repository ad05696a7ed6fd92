/*
 * Draws a three-anchor U-turn graphic: a straight segment between the first two anchors plus a
 * half circle whose diameter is set by how far the third anchor lies from that segment, with
 * optional caps and four named labels. Each entry point that builds the outline first runs
 * makePoints, directly or through getBoundingRect, which writes local geometry into the view's
 * shared mBufPts. makeArcPath then reads that buffer to build a path, which is flattened into the
 * view's mBufArc point list. draw paints fills, then pattern and plain lines clipped by the label
 * region, then labels. addLabel sets the labels and cap types that the drawing and bounding code
 * read.
 */
package jalsavia.warsym.symbol;

import jalsavia.framework.common.BasicReturn;
import jalsavia.framework.common.CustomLineCap;
import jalsavia.framework.common.GDI;
import jalsavia.framework.common.GDI.Brush;
import jalsavia.framework.common.GDI.Color;
import jalsavia.framework.common.GDI.Grpx;
import jalsavia.framework.common.GDI.Path;
import jalsavia.framework.common.GDI.Pen;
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
import jalsavia.warsym.common.WarSym;
import jalsavia.warsym.inf.IWarSymView;

public class CwsSymImplUturnA extends CwsSymImplTG
{
	/**
	 * Labels along the segment (LBL, LBC, LBR) and beside the arc (LBA); each stays null until
	 * addLabel receives it by name, and resetContents nulls them again.
	 */
	CwsLabel mLBL;
	CwsLabel mLBC;
	CwsLabel mLBR;
	CwsLabel mLBA;
	
	/**
	 * Start and end cap settings parsed by addLabel from SAT and EAT; type None means no cap, and
	 * getBoundingRect grows the rect by their length and width.
	 */
	CustomLineCap.Info mSAT;
	CustomLineCap.Info mEAT;
	/**
	 * Caps built from mSAT and mEAT and set on every stroked line pen in draw; null leaves that
	 * end without a custom cap.
	 */
	private CustomLineCap mCapSAT;
	private CustomLineCap mCapEAT;
	
	/**
	 * Starts with three anchors, no start cap and an arrow end cap; resetContents restores the
	 * same state.
	 */
	public CwsSymImplUturnA()
	{
		super();
		
		mSAT = new CustomLineCap.Info();
		mEAT = new CustomLineCap.Info();
		mAnchorCount = 3;
		mSymTypeName = "UturnA";
		
		mLBL = null;
		mLBC = null;
		mLBR = null;
		mLBA = null;
		mSAT.mType = CustomLineCap.Type.None;
		mEAT.mType = CustomLineCap.Type.Arrow;
		mCapSAT = null;
		mCapEAT = new CustomLineCap(mEAT);
	}
	
	/**
	 * Fills the view's mBufPts, which needs at least seven slots, in a frame where S is the origin
	 * and E lies on the x axis at distance L, maps it into world coordinates, then sets the arc
	 * rect and angles. It also stores the segment angle and reflection flag in the view for label
	 * placement. Example: L=100 and |D|=40 give R=20, the arc center at local (100,-20) for D>=0,
	 * LBA at (120,-20), rect size (40,40), start A-90 and sweep 180. Returns the view's own
	 * buffer, so the next call overwrites it.
	 */
	Point[] makePoints(CwsSymViewUturnA pView, Point[] pt)
	{
		float L = (float) CGeometricUtil.length(pt[0].x, pt[0].y, pt[1].x, pt[1].y);
				
		BasicReturn.TypeBool retRev = new BasicReturn.TypeBool();
		// angle reports through retRev whether the result was reflected; A adds the 180 degrees
		// back for the geometry, while m_rAngle keeps the reported value for labels.
		pView.m_rAngle = (float) CGeometricUtil.angle(pt[0].x, pt[0].y, pt[1].x, pt[1].y, true, retRev);
		pView.m_bReflected = retRev.value;
		
		float A = pView.m_bReflected ? pView.m_rAngle + 180 : pView.m_rAngle;
		// Signed distance of the third anchor from the S-E line; its sign picks the side of the
		// arc and its magnitude is the arc's diameter.
		float D = (float) CGeometricUtil.pointLineDistance(pt[2].x, pt[2].y, pt[0].x, pt[0].y, pt[1].x, pt[1].y);
		
		float R2 = Math.abs(D);
		float R = 0.5f * R2;
		
		Point[] pBuf = pView.mBufPts;
		
		// Points
		// 0:S  1:E  2:Middle of S-E
		// 3:LBA label position,  4:Arc center, then arc rect origin, 5:Arc rect size
		// 6:x = start angle, y = sweep angle
		// 0 & 1 & 2 ASSUMED TO BE IN THIS ORDER
		
		pBuf[0].x = 0;
		pBuf[0].y = 0;
		
		pBuf[1].x = (int)(L + 0.5f);
		pBuf[1].y = 0;
		
		pBuf[2].x = (int)(0.5f*L + 0.5f);
		pBuf[2].y = 0;
		
		// The arc center sits R off the line beside E, on the side chosen by the sign of D, and
		// LBA sits a further R past it along the line, at the arc's outer point.
		if(D >= 0)
		{
			pBuf[3].x = (int)(L + R + 0.5f);
			pBuf[3].y = (int)(-R + 0.5f);
			
			pBuf[4].x = (int)(L + 0.5f);
			pBuf[4].y = (int)(-R + 0.5f);
		}
		else
		{
			pBuf[3].x = (int)(L + R + 0.5f);
			pBuf[3].y = (int)(R + 0.5f);
			
			pBuf[4].x = (int)(L + 0.5f);
			pBuf[4].y = (int)(R + 0.5f);
		}
		
		//pBuf is transformed by this.
		Transform mx = new Transform();
		mx.translate(pt[0].x, pt[0].y);
		mx.rotate(A);
		
		mx.transform(pBuf, 0, pBuf, 0, pBuf.length);
		
		// Move from the arc center to the corner of its bounding rect.
		pBuf[4].x -= R+0.5f;
		pBuf[4].y -= R+0.5f;
		
		// Size and angles are written after the transform, so they stay unrotated; slots 5 and 6
		// are overwritten here, discarding their mapped values, and only the start angle carries
		// A.
		pBuf[5].x = (int)(R2 + 0.5f);
		pBuf[5].y = (int)(R2 + 0.5f);
		
		// For negative D the arc starts on the opposite side and sweeps the other way, by 179
		// degrees rather than 180.
		if(D >= 0)
		{
			pBuf[6].x = (int)((A - 90) + 0.5f);//Start angle
			pBuf[6].y = 180;
		}
		else
		{
			pBuf[6].x = (int)((A + 90) + 0.5f);//Start angle
			pBuf[6].y = -179;
		}
		
		return pBuf;
	}
	
	/**
	 * Reads slots 0, 1 and 4 to 6 that makePoints wrote, so it must run after makePoints for the
	 * same view; the path is the arc followed by a straight segment from E back to S.
	 */
	void makeArcPath(CwsSymViewUturnA pView, Point[] pPoints, Path linePath)
	{
		Point[] pBufPt = pView.mBufPts;
		
		// Bounding rect of the arc starts at pBufPt[4].
		Rect rc = new Rect();
		rc.x = pBufPt[4].x;
		rc.y = pBufPt[4].y;
		rc.width = pBufPt[5].x;
		rc.height = pBufPt[5].y;
		
		linePath.addArc(rc, pBufPt[6].x, pBufPt[6].y, false);
		linePath.addLine(pBufPt[1], pBufPt[0], true);
	}
	
	/**
	 * Draws nothing when the label color is missing or has value zero. The gap from the line is
	 * half the widest scaled line width: symbol size 10, scale 1 and max width 2 give lw 20 and
	 * gap 10. The trio sits around the midpoint pt[2] at the segment angle; LBA goes at pt[3]
	 * unrotated, only when both this symbol and the view hold it and it is shown.
	 */
	void drawLabels(CwsSymViewUturnA pView, Grpx pGrpx, Point[] pt)
	{
		Color labelColor = getLabelColor(pView.mColorset, pView.mDrawMode, 0, null);
		if( labelColor == null || labelColor.getValue() == 0 )
		{
			return;
		}
		
		// labelPosition == WarSym.LabelPositionOnLine.OnLine.
		
		float ss, lws, lw;
		
		ss = pView.getWorldSymbolSize();
		lws = ss * pView.mLineWidthScale;
		lw = lws * pView.getMaxLineWidth(false);
		
		Color bgColor = new Color(pView.mColorset.getContextTextBgColor(pView.mDrawMode));
		Pen pen = new Pen(labelColor, lw);
		Brush.Solid txtBrush = new Brush.Solid(pView.mColorset.getContextTextColor(pView.mDrawMode));
		float rGap = 0.5f * lw;
		
		drawLabelTrioV( pView, pGrpx, pen, txtBrush, bgColor, WarSym.LabelPositionOnLine.OnLine, pt[2], pView.m_rAngle, rGap, 
				pView.mLBL, pView.mLBC, pView.mLBR, pView.m_bReflected, 0.0f, true, true, true );
		
		if(mLBA != null && pView.mLBA != null && pView.mLBA.mShow)
		{
			pView.mLBA.drawLabel(pView, pGrpx, pen, txtBrush, bgColor, pt[3], 0.0, false);	
		}
	}
	
	/**
	 * Uses the same early exit, gap and anchor points as drawLabels but adds label outlines to
	 * pRgnPath, which draw uses as the clip while stroking; the two must stay in step so the
	 * clipped gaps match where labels are drawn.
	 */
	void makeLabelRegionPath(CwsSymViewUturnA pView, Grpx pGrpx, Point[] pt, Path pRgnPath)
	{
		Color labelColor = getLabelColor(pView.mColorset, pView.mDrawMode, 0, null);
		if( labelColor == null || labelColor.getValue() == 0 )
		{
			return;
		}
		
		// labelPosition == WarSym.LabelPositionOnLine.OnLine.
		
		float ss, lws, lw;
		
		ss = pView.getWorldSymbolSize();
		lws = ss * pView.mLineWidthScale;
		lw = lws * pView.getMaxLineWidth(false);
		float rGap = 0.5f * lw;
		
		makeLabelTrioRegionPathV( pView, pGrpx, pRgnPath, WarSym.LabelPositionOnLine.OnLine, pt[2], pView.m_rAngle, rGap,
				pView.mLBL, pView.mLBC, pView.mLBR, pView.m_bReflected, 0.0f, true, true, true );
		
		if(mLBA != null && pView.mLBA != null && pView.mLBA.mShow)
		{
			pView.mLBA.makeLabelRegionPath(pView, pGrpx, pRgnPath, pt[3], 0.0, false);
		}
	}
	
	@Override
	public void resetContents()
	{
		mLBL = null;
		mLBC = null;
		mLBR = null;
		mLBA = null;
		mSAT.mType = CustomLineCap.Type.None;
		mEAT.mType = CustomLineCap.Type.Arrow;
		mCapSAT = null;
		mCapEAT = new CustomLineCap(mEAT);
	}
	
	@Override
	public void draw(IWarSymView piView, Grpx pGrpx, Point[] pt, double mpw)
	{
		// Needs exactly three anchors and a view of the matching type; otherwise returns silently.
		if( piView == null || pGrpx == null || pt == null || pt.length != 3 )
			return;
		
		CwsSymViewUturnA pView;
		try
		{
			pView = (CwsSymViewUturnA)piView;
		}
		catch (ClassCastException e)
		{
			return;
		}
		
		// Shapes are matched to shape views by index, so their counts must agree.
		int countSH = mShapes.size();
		if( countSH <= 0 )
			return;
		
		// check shape view... Actually in case this relation always pair.
		int countSV = pView.mShViews.size();
		if( countSH != countSV )
			return;
		
		float ss, lws, lw, rLineWidth;
		ss = pView.getWorldSymbolSize();
		
		lws = ss * pView.mLineWidthScale;
		
		int inxSH;
		Color.Return clrRet = new Color.Return();
		Brush.Solid br = new Brush.Solid();
		Pen pen = new Pen();
		
		// pBufPt is the view's mBufPts and must be filled before makeArcPath reads it.
		Point[] pBufPt = makePoints(pView, pt);
		Path ph;
		
		// Make main body
		ph = new Path();	
		makeArcPath(pView, pt, ph);
		// Flattening turns the arc into line segments, so one point list serves fill, pattern line
		// and stroke.
		ph.flatten(null, 8);
		ph.getPathPoints(pView.mBufArc);
		Point[] pBufArc = pView.mBufArc.getBuffer();
		
		//level 4 : 채우기 색상
		for( inxSH = 0 ; inxSH < countSH ; inxSH++ )
		{
			// Unused shapes are skipped in both passes; color fill and pattern fill both treat the
			// flattened outline as a polygon.
			CwsSymImplTGshape pSH = mShapes.get(inxSH);
			if( ! pSH.mUse )
				continue;
			
			CwsSymImplTGshapeView pSV = pView.mShViews.get(inxSH);
			
			// Color
			if( pSH.getFillColor(pView.mColorset, pView.mDrawMode, clrRet) )
			{
				br.setColor(clrRet.value);
				br.apply(pGrpx);
				pGrpx.fillPolygon(pBufArc);
			}
			
			// In this implementation, we do NOT make fill-color mask for local texture.
			if( pSH.mFillPtnBmp != null && pSH.getFillPatternColor(pView.mColorset, pView.mDrawMode, clrRet) )
			{
				CwsUtil.drawPatternFill(pGrpx, pSH.mFillPtnBmp, clrRet.value, pBufArc);
			}
		}

		//level 5 : 채우기 바탕무늬 
		//level 6 : 선 
		// We have to use clipping-region to clipping body-line.
		
		Path phRgn = new Path();
		// The label region is built before stroking so lines can be clipped around labels.
		makeLabelRegionPath(pView, pGrpx, pBufPt, phRgn);
		pGrpx.setClip(phRgn, true);
		
		WarSym.StateCode eState = pView.getStatus();
		// Initial values only; getStateDashPattern overwrites them from the valid line width
		// whenever the Anticipated state needs them.
		float[] rStateDash = new float[]{ 3.0f, 3.0f }; 
		Pen ptnPen = new Pen();
		Brush.Solid ptnBrush = new Brush.Solid();
		
		for( inxSH = 0 ; inxSH < countSH ; inxSH++ )
		{
			CwsSymImplTGshape pSH = mShapes.get(inxSH);
			if( ! pSH.mUse )
				continue;
			
			CwsSymImplTGshapeView pSV = pView.mShViews.get(inxSH);
			
			if( pSH.mLinePtnIcon != null && pSH.getLinePatternColor(pView.mColorset, pView.mDrawMode, clrRet) )
			{
				// Pattern icons are sized by the pattern width while pilws passes the plain line
				// width; in the Anticipated state the pattern line also gets the state dash.
				lw = lws * pSV.mLinePtnWidth;
				float pilws = lws * pSV.mLineWidth; 
				
				ptnPen.setLineColor(clrRet.value);
				ptnBrush.setColor(clrRet.value);
				
				if(eState == WarSym.StateCode.Anticipated)
				{
					rLineWidth = CwsUtil.getValidDashLineWidth(pGrpx, lw);
					CwsUtil.getStateDashPattern(rLineWidth, rStateDash);
					pView.mPatternLine.draw(pGrpx, lw, pilws, ptnPen, ptnBrush, pSH.mLinePtnIcon, pBufArc, false, rStateDash);
				}
				else
				{
					pView.mPatternLine.draw(pGrpx, lw, pilws, ptnPen, ptnBrush, pSH.mLinePtnIcon, pBufArc, false, null);
				}
			}
			
			// Draw line
			if( pSH.getLineColor(pView.mColorset, pView.mDrawMode, clrRet) )
			{
				lw = lws * pSV.mLineWidth;
				
				// A fresh pen per shape keeps one shape's dash settings out of the next.
				pen = new Pen();
				pen.setLineColor(clrRet.value);
				pen.setLineWidth(lw);
				
				// A shape's own dash pattern takes priority over the Anticipated state dash; both
				// swap lw for the width from getValidDashLineWidth.
				if( pSV.mDash.size() > 0 )
				{
					rLineWidth = CwsUtil.getValidDashLineWidth(pGrpx, lw);
					
					pSV.recalcDashPattern(pGrpx, rLineWidth, pSH);
					pen.setDashOffset(pSV.mDashOffset);
					pen.setDashPattern(pSV.mDash.getBuffer());
					pen.setLineWidth(rLineWidth);
				}
				else if( eState == WarSym.StateCode.Anticipated )
				{
					rLineWidth = CwsUtil.getValidDashLineWidth(pGrpx, lw);
					CwsUtil.getStateDashPattern(rLineWidth, rStateDash);
					pen.setDashPattern(rStateDash);
					pen.setLineWidth(rLineWidth);
				}
				
				pen.setCustomStartCap(mCapSAT);
				pen.setCustomEndCap(mCapEAT);
				
				pen.apply(pGrpx);
				pGrpx.drawPolyline(pBufArc);
			}
		}
		
		// The clip is cleared before labels so they are not cut by their own region.
		pGrpx.setClip(null, false);
		
		// Draw labels.
		drawLabels(pView, pGrpx, pBufPt);
	}
	
	@Override
	public boolean createSymbolView( IWarSymView.Return ppNewObj )
	{
		// Always succeeds, handing back a new view bound to this symbol.
		CwsSymViewUturnA pView = new CwsSymViewUturnA(this);
		
		IWarSymView pNewObj = pView;
		ppNewObj.value = pNewObj;

		return true;
	}
	
	@Override
	public boolean getBoundingRect( IWarSymView piView, Grpx pGrpx, Point[] pPoints, double mpw, Rect pRet ) 
	{
		// pRet is zeroed first so each false return leaves an empty rect.
		pRet.x = 0;
		pRet.y = 0;
		pRet.width = 0;
		pRet.height = 0;
		
		if( pPoints == null )
		{
			return false;
		}
		
		int count = pPoints.length;
		if( count != 3 )
		{
			return false;
		}
		
		CwsSymViewUturnA pView;
		try
		{
			pView = (CwsSymViewUturnA)piView;
		}
		catch (ClassCastException e)
		{
			return false;
		}
		
		// Also fills the view buffers; hitTest relies on this before its own makeArcPath call.
		Point[] pBufPt = makePoints(pView, pPoints);
		Path ph;
		
		ph = new Path();	
		makeArcPath(pView, pPoints, ph);
		ph.flatten(null, 8);
		ph.getPathPoints(pView.mBufArc);
		
		Point[] pBufArc = pView.mBufArc.getBuffer();
		int pathCount = pBufArc.length;
		// At least two flattened points are needed for a rect with extent.
		if( pathCount <= 1 )
			return false;
		
		int inx = 0;
		int l, t, r, b;
		l = r = pBufArc[inx].x;
		b = t = pBufArc[inx].y;
		
		for( inx = 1 ; inx < pathCount ; inx++ )
		{
			if( pBufArc[inx].x < l )
			{
				l = pBufArc[inx].x;
			}
			if( pBufArc[inx].x > r )
			{
				r = pBufArc[inx].x;
			}
			if( pBufArc[inx].y < t )
			{
				t = pBufArc[inx].y;
			}
			if( pBufArc[inx].y > b )
			{
				b = pBufArc[inx].y;
			}
		}
		
		pRet.x = l;
		pRet.y = t;
		pRet.width = r - l;
		pRet.height = b - t;
		
		float inf = 0;
		
		// Caps may reach past the outline by their length or width in any direction; multiplying
		// by 1.414, about the square root of 2, covers the diagonal. An arrow of length 10 and
		// width 6 gives 14.14 on each side.
		if( mSAT.mType != CustomLineCap.Type.None )
		{
			inf = Math.max(mSAT.mLength, mSAT.mWidth);
		}
		
		if( mEAT.mType != CustomLineCap.Type.None )
		{
			inf = Math.max(inf, Math.max(mEAT.mLength, mEAT.mWidth));
		}
		
		inf *= 1.414f;
		pRet.inflate(inf, inf);
		
		// Add Label-area.
		Color labelColor = getLabelColor(pView.mColorset, pView.mDrawMode, 0, null);
		// Labels count only when drawLabels would draw them, using the same gap and anchor points.
		if( labelColor != null && labelColor.getValue() != 0 )
		{
			Rect lbBound = new Rect();
			float ss, lws, lw;
			float rGap;
			
			ss = pView.getWorldSymbolSize();
			lws = ss * pView.mLineWidthScale;
			lw = lws * pView.getMaxLineWidth(false);
			rGap = 0.5f * lw;
			
			getLabelTrioBoundingRectV( pView, pGrpx, WarSym.LabelPositionOnLine.OnLine, pBufPt[2], lbBound, pView.m_rAngle, rGap, 
					pView.mLBL, pView.mLBC, pView.mLBR, pView.m_bReflected, 0.0f, true, true, true );
			
			if( ! lbBound.isEmpty() )
				Rect.union(pRet, pRet, lbBound);
			
			if(mLBA != null && pView.mLBA != null && pView.mLBA.mShow)
			{
				pView.mLBA.getBoundingRect(pView, pGrpx, pBufPt[3], 0.0, false, lbBound);
				if( ! lbBound.isEmpty() )
					Rect.union(pRet, pRet, lbBound);
			}
		}
		
		float rLineWidth = 0;
		// The final margin uses getMaxLineWidth(true), while the label gap uses false.
		rLineWidth = pView.getWorldSymbolSize() * pView.mLineWidthScale * pView.getMaxLineWidth(true);
		pRet.inflate(rLineWidth, rLineWidth);
		
		// Extent on either axis is enough to count as valid.
		if ((pRet.width > 0) || (pRet.height > 0))
			return true;
		
		return false;
	}
	
	@Override
	public void simpleDraw(IWarSymView piView, Grpx pGrpx, Point[] pt, double mpw, Color xorColor )
	{
		// XOR preview: only the flattened outline is stroked, with a transparent pen at 80% of the
		// widest line width, and no fill, caps, dashes or labels.
		if( piView == null || pGrpx == null || pt == null || pt.length != 3 )
			return;
		
		CwsSymViewUturnA pView;
		try
		{
			pView = (CwsSymViewUturnA)piView;
		}
		catch (ClassCastException e)
		{
			return;
		}
		
		float ss, lws, lw;
		ss = pView.getWorldSymbolSize();
		lws = ss * pView.mLineWidthScale;
		lw = lws * pView.getMaxLineWidth(false);
		
		// The result is not kept because makeArcPath reads the view buffer directly.
		makePoints(pView, pt);
		Path ph;
		
		// Make main body
		ph = new Path();	
		makeArcPath(pView, pt, ph);
		ph.flatten(null, 8);
		ph.getPathPoints(pView.mBufArc);
		Point[] pBufArc = pView.mBufArc.getBuffer();
		
		Pen pen = new Pen(new Color(0, 0, 0, 0), 0.8f * lw);
		pen.setXOR(xorColor);
		pen.apply(pGrpx);
		pGrpx.drawPolyline(pBufArc);
	}
	
	@Override
	public boolean addLabel(CwsLabel pLabel, boolean bReload)
	{
		boolean bRet;
		
		// pLabel must be non-null. For the four text labels, a reload into a filled slot copies
		// the content in and returns false, while a first assignment stores the object and returns
		// true; defaults and clip flags apply either way. LBL sits top center, LBR bottom center,
		// LBC and LBA middle center, and only LBC and LBA are clipped.
		if(Safe.equals(pLabel.mName, "LBL"))
		{
			if(bReload && mLBL != null)
			{
				mLBL.copy(pLabel);
				bRet = false;
			}
			else
			{
				mLBL = pLabel;
				bRet = true;
			}
			
			mLBL.replaceDefaults(WarSym.LabelAttach.TopCenter, 
					GDI.TextAlign.Center, 
					GDI.TextAlign.Center);
			mLBL.mClip = false;
		}
		else if(Safe.equals(pLabel.mName, "LBC"))
		{
			if(bReload && mLBC != null)
			{
				mLBC.copy(pLabel);
				bRet = false;
			}
			else
			{
				mLBC = pLabel;
				bRet = true;
			}
			
			mLBC.replaceDefaults(WarSym.LabelAttach.MiddleCenter, 
					GDI.TextAlign.Center, 
					GDI.TextAlign.Center);
			mLBC.mClip = true;
		}
		else if(Safe.equals(pLabel.mName, "LBR"))
		{
			if(bReload && mLBR != null)
			{
				mLBR.copy(pLabel);
				bRet = false;
			}
			else
			{
				mLBR = pLabel;
				bRet = true;
			}
			
			mLBR.replaceDefaults(WarSym.LabelAttach.BottomCenter, 
					GDI.TextAlign.Center, 
					GDI.TextAlign.Center);
			mLBR.mClip = false;
		}
		else if(Safe.equals(pLabel.mName, "LBA"))
		{
			if(bReload && mLBA != null)
			{
				mLBA.copy(pLabel);
				bRet = false;
			}
			else
			{
				mLBA = pLabel;
				bRet = true;
			}

			mLBA.replaceDefaults(WarSym.LabelAttach.MiddleCenter, 
					GDI.TextAlign.Center, 
					GDI.TextAlign.Center);
			mLBA.mClip = true;
		}
		else if(Safe.equals(pLabel.mName, "SAT"))
		{
			// SAT and EAT carry a cap type in their text, parsed into the cap info; they are never
			// stored as labels, so false is returned.
			CwsUtil.safeLineCapType(pLabel.mText, mSAT);
			if(mSAT.mType != CustomLineCap.Type.None)
				mCapSAT = new CustomLineCap(mSAT);
			
			bRet = false;
		}
		else if(Safe.equals(pLabel.mName, "EAT"))
		{
			CwsUtil.safeLineCapType(pLabel.mText, mEAT);
			// For EAT a None type clears the end cap, switching the arrow off.
			if(mEAT.mType != CustomLineCap.Type.None)
				mCapEAT = new CustomLineCap(mEAT);
			else
				mCapEAT = null;
			
			bRet = false;
		}
		else
		{
			bRet = false;
		}

		return bRet;
	}
	
	@Override
	public HitStatus hitTest( IWarSymView piView, Grpx pGrpx, int nFlags, Point testDP, Point[] pPointsDP, boolean bSelected, 
			boolean bSingle, int devGravity, double mpw, HitResult pRes )
	{
		// Anchor handles are tested first so a control point wins over the body.
		if( pPointsDP == null || pPointsDP.length != 3 )
			return HitStatus.None;
		
		CwsSymViewUturnA pView;
		try
		{
			pView = (CwsSymViewUturnA)piView;
		}
		catch (ClassCastException e)
		{
			e.printStackTrace();
			return HitStatus.None;
		}
		
		HitStatus eRet;
		
		eRet = hitTestPoints( pView, nFlags, testDP, pPointsDP, devGravity, pRes );
		if( eRet != HitStatus.None )
			return eRet;
		
		Rect bound = new Rect();
		// Cheap rejection by bounding rect; this call also runs makePoints, filling the buffers
		// makeArcPath reads below, so it must stay ahead of it.
		boolean res = getBoundingRect(piView, pGrpx, pPointsDP, mpw, bound);
		if (res == false)
			return HitStatus.None;
		if (bound.contains(testDP) == false)
			return HitStatus.None;
		
		Path ph = new Path();
		makeArcPath(pView, pPointsDP, ph);
		ph.flatten(null, 8);
		ph.getPathPoints(pView.mBufArc);
		Point[] pBufArc = pView.mBufArc.getBuffer();
		
		// The polyline test is told whether the symbol strokes lines and fills.
		boolean bLine = hasLineDraw( pView.mColorset );
		boolean bFill = hasFilling( pView.mColorset );
		
		eRet = hitTestPolyline( pView, pGrpx, nFlags, testDP, pBufArc, bSelected, bSingle, bLine, bFill, false, devGravity, pRes );
		
		// A vertex of the flattened outline is not an anchor, so it is reported as a line hit with
		// control index 0.
		if( eRet == HitStatus.Point )
		{
			pRes.mStatus = HitStatus.Line;
			pRes.mCtrlInx = 0;
			eRet = HitStatus.Line;
		}
		
		return eRet;
	}
	
	@Override
	public boolean hasFillColor()
	{
		return false;
	}
}
