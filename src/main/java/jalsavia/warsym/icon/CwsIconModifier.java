/*
 * Draws a text modifier field of a symbol, laid out in mRect by its text parent. The view's
 * display type decides the work: the editor adds a dashed guide border, the template adds a thin
 * box, and display mode resolves the field through the view's modifier values and skips it when
 * that lookup fails or is empty. A backslash in the text becomes a line break. Nothing is added to
 * paths, so a modifier never joins a merged outline.
 */
package jalsavia.warsym.icon;

import jalsavia.framework.common.BasicReturn;
import jalsavia.framework.common.GDI;
import jalsavia.framework.common.Geometry;
import jalsavia.framework.common.Safe;
import jalsavia.warsym.common.CwsSymView;
import jalsavia.warsym.common.WarSym;

public class CwsIconModifier extends CwsIconText
{
  public CwsIconModifier()
  {
    super(ShapeType.Modifier);
  }

  @Override
  public void draw(CwsSymView pSymView, GDI.Grpx pGrpx, boolean bFrame, boolean bHasWhiteFill, int iconInx)
  {
    // Without a line colour index nothing is drawn, not even the guide boxes or the text.
    if (mInxLineColor == 0) 
    {
      return;
    }
    
    // The editor and template branches only add a guide box; control still falls through to the
    // text drawing below.
    if (pSymView.mDrawMode.mDispType == WarSym.DisplayType.AsEditor) 
    {
      // draw dash rectangle as border
      float[] dashPattern = new float[2];
      
      dashPattern[0] = 3;
      dashPattern[1] = 3;
      
      GDI.Pen pen = new GDI.Pen(new GDI.Color(255, 255, 0, 128), 0);
      
      pen.setDashPattern(dashPattern);
      pen.apply(pGrpx);
      pGrpx.drawRect(mRect);      
    } 
    else if (pSymView.mDrawMode.mDispType == WarSym.DisplayType.AsTemplate) 
    {
      // use thin line
      GDI.Pen pen = new GDI.Pen(new GDI.Color(255, 0, 0, 0), 0);
      pen.apply(pGrpx);

      // for text, enlarge by 5% of the height above and below
      Geometry.Rect rcBound = new Geometry.Rect();
      
      rcBound.copy(mRect);
      // For a height of 40 the vertical inflate amount is 2.
      rcBound.inflate(0, 0.05f * rcBound.height);
      pGrpx.drawRect(rcBound);
    }
    
    String strModified = null;
    
    if (pSymView.mDrawMode.mDispType == WarSym.DisplayType.AsDisplay)
    {
      // preprocess the modifier string to fill in fields
      BasicReturn.TypeString retStr = new BasicReturn.TypeString();
      
      // Only in display mode can a failed lookup or an empty value hide the field; other modes
      // always show the raw mText.
      boolean res = pSymView.mModifier.getModifierValue(mText, retStr);
      if (res == false || Safe.isEmpty(retStr.value))
        return;
      
      strModified = retStr.value.replace('\\', '\n');
    }
    else
    {
      strModified = mText.replace('\\', '\n');
    }
    
    // The font is prepared lazily from mText, not from the resolved value; if none can be made the
    // field is skipped.
    if (mFont == null)
      prepareFont(pGrpx, mText);
    if (mFont == null)
      return;
    
    mFont.apply(pGrpx);
    
    // The text colour comes from the view's colour set for the current draw mode, not from the
    // shape's line or fill colour.
    GDI.Brush.Solid br = new GDI.Brush.Solid(pSymView.mColorset.getContextTextColor(pSymView.mDrawMode));
    
    br.apply(pGrpx);
    
    pGrpx.drawString(strModified, mRect.x, mRect.y, mRect.width, mRect.height, mAlignH, mAlignV); 
  }
  
  @Override
  public void addToPath(CwsSymView pSymView, GDI.Path path, boolean bMerged)
  {
  }
  
  @Override
  public boolean isKindOf(ShapeType eType)
  {
    if (eType == ShapeType.Modifier)
      return true;
    return super.isKindOf(eType);
  }
	
  @Override
  public CwsIcon clone(CwsIconEditProperty.State pState)
  {
    CwsIconModifier pNew = new CwsIconModifier();
    
    pNew.copy(this, pState);
    
    return pNew;
  }
  
  @Override
  public void copy(CwsIcon pSrc, CwsIconEditProperty.State pState)
  {
    super.copy(pSrc, pState);
  }
}
