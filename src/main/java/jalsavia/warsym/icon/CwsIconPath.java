/*
 * A composite icon that holds an ordered list of child shapes and treats them as one unit. When
 * mMerged is set, draw gathers every child's outline into a single GDI path and fills and strokes
 * it once with this icon's own colors; otherwise each child draws itself. Index-based color
 * setters and setLineWidth apply the value to this icon and then to every child, while the
 * string-based color setters change only this icon. recalcBoundingRect keeps mBound as the union
 * of the child bounds grown by the line width, and offsetControl refreshes it after moving
 * children, because hit testing, control drawing and drag scaling all read mBound.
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

public class CwsIconPath extends CwsIcon
{
  /**
   * Ordered children: this order sets the drawing order, and hit testing walks it in reverse.
   * Filled by addPath and clone.
   */
  public Array mPathShapes = new Array();
  /**
   * When true, draw combines the children into one path; copy takes this flag only when the edit
   * state asks for it.
   */
  public boolean mMerged;

  public CwsIconPath()
  {
    super(ShapeType.Path);
  }
  
  @Override
  public void draw(CwsSymView pSymView, GDI.Grpx pGrpx, boolean bFrame, boolean bHasWhiteFill, int iconInx)
  {    
    // An icon with no children draws nothing in either mode.
    int count = mPathShapes.size();
    if (count <= 0)
      return;
    
    int inx;
    
    if (mMerged) 
    {
      GDI.Path path = new GDI.Path();
      
      path.reset();
      for (inx = 0; inx < count; inx++) 
      {
        CwsIcon pShape = mPathShapes.get(inx);
        
        // Every child except the first is added with true, so only the first child is added with
        // false.
        pShape.addToPath(pSymView, path, mMerged && inx != 0);
      }
      // A fill index of 0 skips filling entirely.
      if (mInxFillColor != 0) 
      {
        if (bFrame) 
        {
          CwsDrawMode drawMode = pSymView.getDrawMode();
          // In the frame pass, outline icons are left unfilled when the draw mode uses fill rate;
          // every other case fills with the frame fill color.
          if (!mIsOutline || !drawMode.mIsFillRate) 
          {
            GDI.Color clrFill = getFrameFillColor(pSymView, mInxFillColor, mFillColorCustom);
            GDI.Brush.Solid brFrm = new GDI.Brush.Solid(clrFill);
            brFrm.apply(pGrpx);
            pGrpx.fillPath(path);
          }                
        } 
        else 
        {
          GDI.Brush.Solid br = new GDI.Brush.Solid(getIconFillColor(pSymView, mInxFillColor, mFillColorCustom, bHasWhiteFill));
          br.apply(pGrpx);
          pGrpx.fillPath(path);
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
        // Width is scaled by the view's factor and by 100, so a width of 1.5 with a scale of 2
        // gives a pen of 300.
        float lw = mLineWidth * pSymView.mLineWidthScale * 100;
        GDI.Pen pen = new GDI.Pen(clrLine, lw);
        // Dashing applies if the icon is dashed, or if the symbol is Anticipated and this is
        // either the frame pass or the frame is hidden.
        if (mIsDash || ((bFrame || !pSymView.mDrawMode.mShowFrame) 
            && pSymView.mDrawMode.mSymState == WarSym.StateCode.Anticipated))
        {
          // Starts from a 3,3 pattern that getStateDashPattern adjusts to the width returned by
          // getValidDashLineWidth.
          float[] rStateDash = new float[] { 3, 3 };
          
          lw = CwsUtil.getValidDashLineWidth(pGrpx, lw);
          
          CwsUtil.getStateDashPattern(lw, rStateDash);
          
          pen.setLineWidth(lw);
          pen.setDashPattern(rStateDash); 
        }
        pen.apply(pGrpx);
        
        CwsIcon pShape = mPathShapes.get(count - 1);
        
        switch (pShape.mType.value) 
        {
        case 1: 
        case 4: 
          pGrpx.drawPath(path);
          break;
          
        default:
          pGrpx.drawPath(path);
          break;
        }
      }
      
      // Returning here keeps the children from also drawing themselves on top of the merged path.
      return;
    }
    
    // not merged: path as a group
    for (inx = 0; inx < count; inx++) 
    {
      CwsIcon pShape = mPathShapes.get(inx);
      
      pShape.draw(pSymView, pGrpx, bFrame, bHasWhiteFill, inx);
    }
  }
  
  @Override
  public void drawBoundingRect(CwsSymView pSymView, GDI.Grpx pGrpx, Geometry.Rect rcBound) 
  {
    // Semi-transparent yellow, width 0; rcBound is inflated in place, so the caller's rectangle is
    // changed too.
    GDI.Pen pen = new GDI.Pen(new GDI.Color(255, 255, 0, 128), 0);
    
    float lw = pSymView.getMaxLineWidth(false);
		rcBound.inflate(lw, lw);
    
    pen.apply(pGrpx);
    
    pGrpx.drawRect(rcBound);
  }
  
  @Override
  public void addToPath(CwsSymView pSymView, GDI.Path path, boolean bMerged) 
  {
    // The caller's bMerged flag is passed unchanged to every child, unlike draw, which varies it
    // by index.
    int count = mPathShapes.size();
    
    for (int inx = 0; inx < count; inx++) 
    {
      CwsIcon pShape = mPathShapes.get(inx);
      
      pShape.addToPath(pSymView, path, bMerged);
    }
  }
  
  @Override
  public void recalcBoundingRect(Geometry.Rect ret)
  {
    Geometry.Rect rcIcon = new Geometry.Rect();
    Geometry.Rect rcUnion = new Geometry.Rect();
    
    // A zero size marks "no union yet", so the first child's rectangle is taken as it is.
    mBound.x = 0;
    mBound.y = 0;
    mBound.width = 0;
    mBound.height = 0;
    
    int count = mPathShapes.size();
    
    if (count <= 0) 
    {
      if (ret != null) 
        ret.copy(mBound);
      
      return;
    }
    
    for (int inx = 0; inx < count; inx++) 
    {
      CwsIcon pShape = mPathShapes.get(inx);
      
      pShape.recalcBoundingRect(rcIcon);
      
      // Until the bound has width or height, the child rectangle is copied; after that the extents
      // are merged. Example: bound (0,0,10,10) and child (5,5,10,10) give x 0 and width
      // max(10,15)-0 = 15.
      rcUnion.x = mBound.width == 0 ? rcIcon.x : Math.min(mBound.x, rcIcon.x);
      rcUnion.y = mBound.height == 0 ? rcIcon.y : Math.min(mBound.y, rcIcon.y);
      rcUnion.width = mBound.width == 0 ? rcIcon.width : Math.max(mBound.x + mBound.width, rcIcon.x + rcIcon.width) - rcUnion.x;
      rcUnion.height = mBound.height == 0 ? rcIcon.height : Math.max(mBound.y + mBound.height, rcIcon.y + rcIcon.height) - rcUnion.y;
      
      mBound.copy(rcUnion);
    }
    
    // The line width is rounded to the nearest integer, so 1.4 gives 1 and 1.5 gives 2, and that
    // amount inflates the bound on both axes.
    int ilw = (int)(mLineWidth + 0.5f);
    
    mBound.inflate(ilw, ilw);
    
    if (ret != null) 
      ret.copy(mBound);
  }
  
  @Override
  public void setLineColor(int inxLineColor, GDI.Color clrCustom)
  {
    // Sets this icon's own color first, then the same index and custom color on every child.
    super.setLineColor(inxLineColor, clrCustom);
    
    int count = mPathShapes.size();
    
    for (int inx = 0; inx < count; inx++) 
    {
      CwsIcon pShape = mPathShapes.get(inx);
      
      pShape.setLineColor(inxLineColor, clrCustom);
    }
  }
  
  @Override
  public void setLineColor(String strColor)
  {
    // Seeding with the current values lets setColorByString leave either one unchanged; the
    // results go to this icon only, not to the children.
    BasicReturn.TypeInt retInx = new BasicReturn.TypeInt();
    GDI.Color.Return retCol = new GDI.Color.Return();
    
    retInx.value = mInxLineColor;
    retCol.value = mLineColorCustom;
    
    CwsUtil.setColorByString(strColor, retInx, retCol);
    
    mInxLineColor = retInx.value;
    mLineColorCustom = retCol.value;
  }
  
  @Override
  public void setLineWidth(float rLineWidth)
  {
    // Stores the width on this icon, then gives every child the same width.
    super.setLineWidth(rLineWidth);
    
    int count = mPathShapes.size();
    
    for (int inx = 0; inx < count; inx++) 
    {
      CwsIcon pShape = mPathShapes.get(inx);
      
      pShape.setLineWidth(rLineWidth);
    }
  }
  
  @Override
  public void setFillColor(int inxFillColor, GDI.Color clrCustom)
  {
    super.setFillColor(inxFillColor, clrCustom);
    
    int count = mPathShapes.size();
    
    for (int inx = 0; inx < count; inx++) 
    {
      CwsIcon pShape = mPathShapes.get(inx);
      
      pShape.setFillColor(inxFillColor, clrCustom);
    }
  }
  
  @Override
  public void setFillColor(String strColor)
  {
    BasicReturn.TypeInt retInx = new BasicReturn.TypeInt();
    GDI.Color.Return retCol = new GDI.Color.Return();
    
    retInx.value = mInxFillColor;
    retCol.value = mFillColorCustom;
    
    CwsUtil.setColorByString(strColor, retInx, retCol);
    
    mInxFillColor = retInx.value;
    mFillColorCustom = retCol.value;
  }

  public void addPath(CwsIcon pPathShape)
  {
    // A null child is ignored.
    if (pPathShape == null) 
      return;
    
    mPathShapes.add(pPathShape);
  }
  
  @Override
  public boolean isKindOf(ShapeType eType)
  {
    // copy relies on this check before it casts its source to CwsIconPath.
    if (eType == ShapeType.Path)
      return true;
    return super.isKindOf(eType);
  }

  public void drawControls(CwsSymView pSymView, GDI.Grpx pGrpx, boolean bFirst, boolean bSingle, boolean bRaw)
  {
    // The handles surround mBound, so they are only placed correctly after recalcBoundingRect has
    // run.
    CwsUtil.drawBoundingControls(pGrpx, mBound, bFirst, bSingle);
  }
  
  /**
   * A path has no point editing: these methods change nothing, and completeAdding reports true.
   */
  public boolean addPoint(Geometry.PointF pf)
  {
    // do nothing
    return false;
  }
  
  public void setAddingPoint(Geometry.PointF pf)
  {
    // do nothing
  }
  
  public boolean deleteLastPoint()
  {
    // do nothing
    return false;
  }
  
  public boolean completeAdding()
  {
    // do nothing
    return true;
  }
  
  public void getDragScale(CwsSymView pSymView, GDI.Grpx pGrpx, JALSAVIA.HitStatus eStatus, int ctrlInx, float dx, float dy, BasicReturn.TypeFloat sx, BasicReturn.TypeFloat sy)
  {
    // Scale factors are derived from mBound, the union of the children.
    CwsUtil.getDragScale(mBound, eStatus, ctrlInx, dx, dy, sx, sy);
  }
  
  @Override
  public JALSAVIA.HitStatus offsetControl(CwsSymView pSymView, JALSAVIA.HitStatus eStatus, BasicReturn.TypeInt ctrlInx, Geometry.Point ptDragCur, int dx, int dy, float sx, float sy)
  {
    int count = mPathShapes.size();
    
    for (int inx = 0; inx < count; inx++) 
    {
      CwsIcon pShape = mPathShapes.get(inx);
      
      // The status is threaded through the list, and each child receives whatever the previous
      // child returned.
      eStatus = pShape.offsetControl(pSymView, eStatus, ctrlInx, ptDragCur, dx, dy, sx, sy);
    }
    
    // re-calcuate bound
    recalcBoundingRect(mBound);
    return eStatus;
  }
    
  @Override
  public void offset(int dx, int dy)
  {
    int count = mPathShapes.size();
    if (count <= 0) 
      return;
    
    for (int inx = 0; inx < count; inx++) 
    {
      CwsIcon pShape = mPathShapes.get(inx);
      
      pShape.offset(dx, dy);
    }
  }

  @Override
  public JALSAVIA.HitStatus hitTest(CwsSymView pSymView, GDI.Grpx pGrpx, int nFlags, Geometry.Point devPt, boolean bSelected, boolean bSingle, int devGravity, JALSAVIA.HitResult pRes)
  {
    // Handles on the group bound are tested first; a hit there selects the whole group.
    JALSAVIA.HitStatus eRet = CwsUtil.hitTestBounding(pGrpx, mBound,
        false, false, 0, bSelected, bSingle, devPt, devGravity, pRes);
    if (eRet != JALSAVIA.HitStatus.None) 
    {
      pRes.mObj = this;
      return pRes.mStatus;
    }
    
    int count = mPathShapes.size();
    
    // Children are tested from last to first, with bSingle forced to false. A child status in the
    // listed set is reported as a Face hit on the group with control index 0; other statuses move
    // on to the next child.
    for (int inx = count-1; inx >= 0; inx--) 
    {
      CwsIcon pChild = mPathShapes.get(inx);
      
      eRet = pChild.hitTest(pSymView, pGrpx, nFlags, devPt, bSelected, false, devGravity, pRes);
      switch (eRet.value) 
      {
      case 1:
      case 2:
      case 3:
      case 13:
      case 14:
      case 15:
        pRes.mObj = this;
        pRes.mStatus = JALSAVIA.HitStatus.Face; 
        pRes.mCtrlInx = 0;
        return pRes.mStatus;
      }
    }
    
    return JALSAVIA.HitStatus.None;
  }
  
  @Override
  public CwsIcon clone(CwsIconEditProperty.State pState)
  {
    CwsIconPath pNew = new CwsIconPath();
    
    int count = mPathShapes.size();
    
    for (int inx = 0; inx < count; inx++) 
    {
      CwsIcon pChild = mPathShapes.get(inx);
      
      // Children are cloned with a null state, and copy then applies this icon's own properties
      // under pState.
      CwsIcon pNewChild = pChild.clone(null);
      
      pNew.mPathShapes.add(pNewChild);
    }
    
    pNew.copy(this, pState);
    
    return pNew;
  }
  
  @Override
  public void copy(CwsIcon pSrc, CwsIconEditProperty.State pState)
  {
    super.copy(pSrc, pState);
    
    if (pSrc.isKindOf(ShapeType.Path) == false)
      return;
    
    CwsIconPath pSrcPath = (CwsIconPath)pSrc;
    
    // A null state becomes a new State built with true; mMerged is taken from the source only when
    // that state's mIsMerged is set.
    if (pState == null) 
      pState = new CwsIconEditProperty.State(true);
    if (pState.mIsMerged) 
    {
      mMerged = pSrcPath.mMerged;
    }
    
    int count = pSrcPath.mPathShapes.size();
    
    // Children are copied in pairs by position up to the shorter list, each with a null state;
    // extra children on either side stay unchanged.
    if (count > mPathShapes.size()) 
      count = mPathShapes.size();
    
    for (int inx = 0; inx < count; inx++) 
    {
      CwsIcon pChild = mPathShapes.get(inx);
      CwsIcon pSrcChild = pSrcPath.mPathShapes.get(inx);
      
      pChild.copy(pSrcChild, null);
    }
  }
}
