/*
 * Draws a two-point line symbol with an optional centre label named "LBC". draw strokes each
 * enabled shape with its own colour, width and dash settings, then paints the label at the
 * midpoint. simpleDraw gives a single XOR preview stroke, while getBoundingRect and hitTest work
 * from the same two anchor points. Each method casts the generic view to CwsSymViewBearingLineA
 * and returns early if the cast fails. The mLBC label set by addLabel decides whether draw and
 * getBoundingRect do any label work.
 */
package jalsavia.warsym.symbol;

import jalsavia.framework.common.GDI;
import jalsavia.framework.common.Geometry;
import jalsavia.framework.common.JALSAVIA;
import jalsavia.framework.common.Safe;
import jalsavia.warsym.common.CwsLabel;
import jalsavia.warsym.common.CwsSymImplTG;
import jalsavia.warsym.common.CwsSymImplTGshape;
import jalsavia.warsym.common.CwsSymImplTGshapeView;
import jalsavia.warsym.common.CwsUtil;
import jalsavia.warsym.common.WarSym;
import jalsavia.warsym.inf.IWarSymView;

public class CwsSymImplBearingLineA extends CwsSymImplTG
{

	/**
	 * Centre label adopted or refreshed by addLabel and cleared by resetContents; while it is null
	 * no label is drawn or bounded, whatever the view's own label settings.
	 */
	public CwsLabel mLBC;

	public CwsSymImplBearingLineA()
	{
		// Two anchors: draw, simpleDraw, getBoundingRect and hitTest all reject point arrays whose
		// length is not 2.
		mAnchorCount = 2;
		mSymTypeName = "BearingLineA";
		mLBC = null;
	}

	@Override
	public void resetContents()
	{
		mLBC = null;
	}

	@Override
	public void draw(IWarSymView piView, GDI.Grpx pGrpx, Geometry.Point pt[], double mpw)
	{
		if ( piView == null || pGrpx == null || pt == null || pt.length != 2 )
			return;
		CwsSymViewBearingLineA pView = null;
		try
		{
			pView = (CwsSymViewBearingLineA)piView;
		}
		catch(ClassCastException e)
		{
			return;
		}
		int inxSH;
		// Shapes and shape views are paired by index, so nothing is drawn when there are no shapes
		// or the two counts differ.
		final int countSH = mShapes.size();
		final int countSV = pView.mShViews.size();
		if ( countSH <= 0 || countSH != countSV )
			return;
		final float ss = pView.getWorldSymbolSize();
		final float lws = ss * pView.mLineWidthScale;
		
		GDI.Color.Return clrRet = new GDI.Color.Return();
		WarSym.StateCode eState = pView.getStatus();
		// Fallback dash; getStateDashPattern overwrites it in place for the Anticipated state.
		float[] rStateDash = new float[]{ 3.0f, 3.0f };
		GDI.Pen ptnPen = new GDI.Pen();
		GDI.Brush.Solid ptnBrush = new GDI.Brush.Solid();

		GDI.Path phRgn = new GDI.Path();
		// midpoint of the line, where the center label is placed
		Geometry.Point pm = new Geometry.Point();
		// Adding 0.5 before truncation rounds non-negative midpoints to nearest, e.g. x of 10 and
		// 13 gives 11.5 + 0.5 = 12.
		pm.x = (int)( (0.5f * (pt[0].x + pt[1].x)) + 0.5f);
		pm.y = (int)( (0.5f * (pt[0].y + pt[1].y)) + 0.5f);
		
		GDI.Color labelColor = getLabelColor(pView.mColorset, pView.mDrawMode, 0, null);
		// A visible label with a non-zero colour sets a clip built from the label region before
		// any strokes are drawn; the clip is cleared after the shape loop.
		if ( mLBC != null && pView.mLBC != null && pView.mLBC.mShow && labelColor != null && labelColor.getValue() != 0 )
		{
			pView.mLBC.makeLabelRegionPath(pView, pGrpx, phRgn, pm, 0, false);
			pGrpx.setClip(phRgn, true);
		}

		for(inxSH=0; inxSH<countSH; inxSH++)
		{
			CwsSymImplTGshape pSH = mShapes.get(inxSH);
			if ( !pSH.mUse )
				continue;
			CwsSymImplTGshapeView pSV = pView.mShViews.get(inxSH);
			
			// The optional pattern icon is drawn along the line first; in the Anticipated state it
			// also gets the state dash, scaled by the valid dash width.
			if (pSH.mLinePtnIcon != null && pSH.getLinePatternColor(pView.mColorset, pView.mDrawMode, clrRet) )
			{
				float lw = lws * pSV.mLinePtnWidth;
				float pilws = lws * pSV.mLineWidth;
				ptnPen.setLineColor(clrRet.value);
				ptnBrush.setColor(clrRet.value);
				if ( eState == WarSym.StateCode.Anticipated )
				{
					float dw = CwsUtil.getValidDashLineWidth(pGrpx, lw);
					CwsUtil.getStateDashPattern(dw, rStateDash);
					pView.mPatternLine.draw(pGrpx, lw, pilws, ptnPen, ptnBrush, pSH.mLinePtnIcon, pt, false, rStateDash);
				}
				else
					pView.mPatternLine.draw(pGrpx, lw, pilws, ptnPen, ptnBrush, pSH.mLinePtnIcon, pt, false, null);
			}
		
			if ( pSH.getLineColor(pView.mColorset, pView.mDrawMode, clrRet) )
			{
				float lw = lws * pSV.mLineWidth;
				GDI.Pen pen = new GDI.Pen(clrRet.value, lw);
				// The shape's own dash pattern wins over the Anticipated state dash; with neither,
				// the line is solid at width lw.
				if ( pSV.mDash.size() > 0 )
				{
					float dw = CwsUtil.getValidDashLineWidth(pGrpx, lw);
					pSV.recalcDashPattern(pGrpx, dw, pSH);
					pen.setDashOffset(pSV.mDashOffset);
					pen.setDashPattern(pSV.mDash.getBuffer());
					pen.setLineWidth(dw);
				}
				else
				{
					if ( eState == WarSym.StateCode.Anticipated )
					{
						float dw = CwsUtil.getValidDashLineWidth(pGrpx, lw);
						CwsUtil.getStateDashPattern(dw, rStateDash);
						pen.setDashPattern(rStateDash);
						pen.setLineWidth(dw);
					}
				}
				pen.apply(pGrpx);
				pGrpx.drawLine(pt[0].x, pt[0].y, pt[1].x, pt[1].y);
			}
		}
		// Clearing the clip here keeps the label itself from being clipped by its own region.
		pGrpx.setClip((GDI.Path)null, false);

		if ( mLBC != null && pView.mLBC != null && pView.mLBC.mShow && labelColor != null && labelColor.getValue() != 0 )
		{
			GDI.Color bgColor = new GDI.Color(pView.mColorset.getContextTextBgColor(pView.mDrawMode));
			// The label pen uses the view's widest line width, scaled the same way as the strokes.
			GDI.Pen lbPen = new GDI.Pen(labelColor, ss* pView.mLineWidthScale* pView.getMaxLineWidth(false) );
			GDI.Brush.Solid lbBrush = new GDI.Brush.Solid(pView.mColorset.getContextTextColor(pView.mDrawMode));
			pView.mLBC.drawLabel(pView, pGrpx, lbPen, lbBrush, bgColor, pm, 0, false);
		}
	}
	
	@Override
	public void simpleDraw(IWarSymView piView, GDI.Grpx pGrpx, Geometry.Point pt[], double mpw, GDI.Color xorColor)
	{
		if ( piView == null || pGrpx == null || pt == null || pt.length != 2 )
			return;
		CwsSymViewBearingLineA pView = null;
		try
		{
			pView = (CwsSymViewBearingLineA)piView;
		}
		catch(ClassCastException e)
		{
			return;
		}
		
		final float ss = pView.getWorldSymbolSize();
		final float lws = ss * pView.mLineWidthScale;
		final float lw = lws * pView.getMaxLineWidth(false);

		// A zero colour combined with XOR gives a reversible preview stroke at 0.8 of the widest
		// line width.
		GDI.Pen pen = new GDI.Pen(new GDI.Color(0,0,0,0), 0.8f* lw);		
		pen.setXOR(xorColor);
		pen.apply(pGrpx);
		pGrpx.drawLine(pt[0].x, pt[0].y, pt[1].x, pt[1].y);

	}

	@Override
	public boolean createSymbolView(IWarSymView.Return ppNewObj)
	{
		CwsSymViewBearingLineA pView = new CwsSymViewBearingLineA(this);
		IWarSymView pNewObj = pView;
		ppNewObj.value = pNewObj;
		return true;
	}
	
	@Override
	public boolean getBoundingRect(IWarSymView piView,	GDI.Grpx pGrpx, Geometry.Point[] pPoints, double mpw, Geometry.Rect pRet)
	{
		// Zeroed first so every false return leaves an empty rectangle.
		pRet.x = 0; pRet.y= 0; pRet.width = 0; pRet.height = 0;
	  if ( pPoints == null || pPoints.length != 2 )
		  return false;
	  CwsSymViewBearingLineA pView = null;
	  try
	  {
		  pView = (CwsSymViewBearingLineA)piView;
	  }
	  catch(ClassCastException e)
	  {
		  return false;
	  }
	  // Ordering each axis gives a non-negative size, e.g. points (30,5) and (10,20) give x 10,
	  // width 20, y 5, height 15.
	  if ( pPoints[0].x < pPoints[1].x)
	  {
		  pRet.x = pPoints[0].x; pRet.width = pPoints[1].x - pPoints[0].x;
	  }
	  else
	  {
		  pRet.x = pPoints[1].x; pRet.width = pPoints[0].x - pPoints[1].x;
	  }
	  if ( pPoints[0].y < pPoints[1].y)
	  {
		  pRet.y = pPoints[0].y; pRet.height = pPoints[1].y - pPoints[0].y;
	  }
	  else
	  {
		  pRet.y = pPoints[1].y; pRet.height = pPoints[0].y - pPoints[1].y;
	  }

	  if ( mLBC != null && pView.mLBC != null && pView.mLBC.mShow )
	  {
		  GDI.Color labelColor = getLabelColor(pView.mColorset, pView.mDrawMode, 0, null);
		  if ( labelColor != null && labelColor.getValue() != 0 )
		  {
			Geometry.Rect lbBound = new Geometry.Rect();
			Geometry.Point ptL = new Geometry.Point();
			ptL.x = (int)( (0.5f * (pPoints[0].x + pPoints[1].x)) + 0.5f);
			ptL.y = (int)( (0.5f * (pPoints[0].y + pPoints[1].y)) + 0.5f);
			pView.mLBC.getBoundingRect(pView, pGrpx, ptL, 0, false, lbBound);
			if ( !lbBound.isEmpty() )
				Geometry.Rect.union(pRet, pRet, lbBound);
		  }
	  }

	  // Inflating by the widest line width keeps thick strokes inside the bounds.
	  final float rLineWidth = pView.getWorldSymbolSize() * pView.mLineWidthScale * pView.getMaxLineWidth(true);
	  pRet.inflate(rLineWidth, rLineWidth); 
	  
	  // False only when both sides are non-positive, so a purely vertical or horizontal line still
	  // counts.
	  if ( pRet.width <= 0 && pRet.height <= 0 )
		  return false;
	return true;
	}
	
	@Override
	public boolean addLabel(CwsLabel pLabel, boolean bReload)
	{
		boolean bRet = false;
		
		  // Only a label named "LBC" is accepted; any other name returns false and changes
		  // nothing.
		  if ( Safe.equals(pLabel.mName, "LBC") )
		  {
		  	// On reload into an existing label, the contents are copied into the held object and
		  	// false is returned; otherwise the passed object is adopted and true is returned.
		  	// Either way, the middle-centre defaults and clipping are applied.
		  	if ( bReload && mLBC != null )
			{
		  		mLBC.copy(pLabel);
				bRet = false;
			}
			else
			{
				mLBC = pLabel;
				bRet = true;
			}
		  	mLBC.replaceDefaults(WarSym.LabelAttach.MiddleCenter, GDI.TextAlign.Center, GDI.TextAlign.Center);
			mLBC.mClip = true;
		  }
		  else
			  bRet = false;
			  
		return bRet;
	}
	
  @Override
  public boolean hasFillColor()
	{
		return false;
	}
	
	@Override
	public JALSAVIA.HitStatus hitTest(IWarSymView piView, GDI.Grpx pGrpx, int nFlags, Geometry.Point testDP, Geometry.Point[] pPointsDP, 
		boolean bSelected, boolean bSingle, int devGravity, double mpw, JALSAVIA.HitResult pRes)
	{
	  if ( pPointsDP == null || pPointsDP.length != 2 )
		  return JALSAVIA.HitStatus.None;
	  
	  CwsSymViewBearingLineA pView = null;
	  try
	  {
		  pView = (CwsSymViewBearingLineA)piView;
	  }
	  catch(ClassCastException e)
	  {
		e.printStackTrace();
		  return JALSAVIA.HitStatus.None;
	  }
		JALSAVIA.HitStatus eRet = JALSAVIA.HitStatus.None;

	  // Anchor-point hits take precedence over hits on the line body.
	  eRet = hitTestPoints(pView, nFlags, testDP, pPointsDP, devGravity, pRes);
	  if ( eRet != JALSAVIA.HitStatus.None )
			return eRet;
	  eRet = hitTestPolyline(pView, pGrpx, nFlags, testDP, pPointsDP, bSelected, bSingle, true, false, false, devGravity, pRes);
		return eRet;
	}

}
