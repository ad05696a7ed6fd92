/*
 * Draws an ellipse inside the inherited rectangle mRect, reusing the parent's bounds, colours and
 * copying and replacing the rectangle output with GDI ellipse calls. draw fills first and then
 * strokes, so the outline sits over the fill. addToPath adds the same ellipse to a shared path for
 * merged drawing, and clone makes a new instance that copy fills from this one.
 */
package jalsavia.warsym.icon;

import jalsavia.framework.common.GDI;
import jalsavia.warsym.common.CwsDrawMode;
import jalsavia.warsym.common.CwsSymView;
import jalsavia.warsym.common.CwsUtil;
import jalsavia.warsym.common.WarSym;

public class CwsIconEllipse extends CwsIconRectangle
{
  public CwsIconEllipse()
  {
    super(ShapeType.Ellipse);
  }

  @Override
  public void draw(CwsSymView pSymView, GDI.Grpx pGrpx, boolean bFrame, boolean bHasWhiteFill, int iconInx)
  {    
    // A fill colour index of 0 means no fill, so this whole step is skipped.
    if (mInxFillColor != 0) 
    {
      if (bFrame) 
      {
        CwsDrawMode drawMode = pSymView.getDrawMode();
        // In the frame pass, an outline shape is left unfilled only when the draw mode is in
        // fill-rate mode; other shapes are always filled.
        if (!mIsOutline || !drawMode.mIsFillRate) 
        {
          GDI.Color clrFill = getFrameFillColor(pSymView, mInxFillColor, mFillColorCustom);
          GDI.Brush.Solid brFrm = new GDI.Brush.Solid(clrFill);
          brFrm.apply(pGrpx);
          pGrpx.fillEllipse(mRect);
        }                
      } 
      else 
      {
        GDI.Brush.Solid br = new GDI.Brush.Solid(getIconFillColor(pSymView, mInxFillColor, mFillColorCustom, bHasWhiteFill));
        br.apply(pGrpx);
        pGrpx.fillEllipse(mRect);
      }
    }
    if (mInxLineColor != 0) 
    {
      GDI.Color clrLine;
      if (bFrame) 
      {
        clrLine = getFrameLineColor(pSymView, mInxLineColor, mLineColorCustom);
      } 
      else 
      {
        clrLine = getIconLineColor(pSymView, mInxLineColor, mLineColorCustom, bHasWhiteFill);
      }
      // For example, mLineWidth 1.5 with a view scale of 2 gives a pen width of 300.
      float lw = mLineWidth * pSymView.mLineWidthScale * 100;
      GDI.Pen pen = new GDI.Pen(clrLine, lw);
      // Dash when the shape itself is dashed, or when the symbol is Anticipated and this is either
      // the frame pass or frames are hidden.
      if (mIsDash || ((bFrame || !pSymView.mDrawMode.mShowFrame) && pSymView.mDrawMode.mSymState == WarSym.StateCode.Anticipated))
      {
        float[] rStateDash = new float[] { 3, 3 };
        
        // The pen gets this adjusted width too, so the stroke and the dash pattern derived from it
        // agree.
        lw = CwsUtil.getValidDashLineWidth(pGrpx, lw);
        
        CwsUtil.getStateDashPattern(lw, rStateDash);
        
        pen.setLineWidth(lw);
        pen.setDashPattern(rStateDash); 
      }
      pen.apply(pGrpx);
      pGrpx.drawEllipse(mRect);
    }
  }
  
  @Override
  public void addToPath(CwsSymView pSymView, GDI.Path path, boolean bMerged) 
  {
    path.addEllipse(mRect, bMerged);
  }
  
  @Override
  public boolean isKindOf(ShapeType eType)
  {
    if (eType == ShapeType.Ellipse)
      return true;
    return super.isKindOf(eType);
  }
  
  @Override
  public CwsIcon clone(CwsIconEditProperty.State pState)
  {
    CwsIconEllipse pNew = new CwsIconEllipse();
    
    pNew.copy(this, pState);
    
    return pNew;
  }
  
  @Override
  public void copy(CwsIcon pSrc, CwsIconEditProperty.State pState)
  {
    super.copy(pSrc, pState);
  }
}
