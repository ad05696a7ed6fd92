/*
 * Holds up to five optional label views (LBT, LBM, LBB, LBL, LBR) for a CwsSymViewTG-based symbol
 * view, plus a point buffer and three frame-line angle and reversal pairs. The label views are
 * built from the matching labels of a CwsSymImplParallelC. They are then kept in step either from
 * the symbol's implementation through reloadLabels or from another view of this class through
 * copy. Sizing, show/hide, key listing and modifier linking each skip labels that are null.
 */
package jalsavia.warsym.symbol;

import jalsavia.framework.common.Geometry;
import jalsavia.framework.common.Safe;
import jalsavia.framework.common.Type;
import jalsavia.warsym.common.CwsLabelView;
import jalsavia.warsym.common.CwsSymView;
import jalsavia.warsym.common.CwsSymViewTG;
import jalsavia.warsym.inf.IWarSymImpl;

/**
 * 
 * Parallel symbol with optional 5 labels - C.
 * 
 */

public class CwsSymViewParallelC extends CwsSymViewTG
{
  /**
   * Fixed buffer of 9 points, allocated in both constructors.
   */
  Geometry.Point[] mBufPts;		// 9

  /**
   * A label view is null when the matching label is absent, and each method checks for null before
   * using one.
   */
  CwsLabelView mLBT, mLBM, mLBB;	//Top, middle, Bottom
  CwsLabelView mLBL, mLBR;		//Left, right labels

  // Frame line
  float mAngleT,mAngleM,mAngleB;
  /**
   * Neither constructor assigns these, so they start at the Java defaults of 0 and false.
   */
  boolean mRevT,mRevM,mRevB;

  // Construction
  public CwsSymViewParallelC()
  {
    mBufPts = Geometry.Point.alloc(9); 

    mSymTypeName = "ParallelC";
 
    mLBT = mLBM = mLBB = mLBL = mLBR = null;
  }
  
  /**
   * Shape views are created first, then a CwsLabelView for each label pImpl actually has.
   */
  public CwsSymViewParallelC(CwsSymImplParallelC pImpl)
  {
    mBufPts = Geometry.Point.alloc(9); 
    
    mSymTypeName = "ParallelC";
 
	// Create shape views
	createShapeViews(pImpl);
	// Create label views for the labels present in the implementation
	mLBT = (pImpl.mLBT!=null)  ? (new CwsLabelView(pImpl.mLBT))  : null;
	mLBM = (pImpl.mLBM!=null)  ? (new CwsLabelView(pImpl.mLBM))  : null;
	mLBB = (pImpl.mLBB!=null)  ? (new CwsLabelView(pImpl.mLBB))  : null;
	mLBL = (pImpl.mLBL!=null)  ? (new CwsLabelView(pImpl.mLBL))  : null;
	mLBR = (pImpl.mLBR!=null)  ? (new CwsLabelView(pImpl.mLBR))  : null;
  }

  /**
   * Returns a blank view with no labels, meant to be filled by copy.
   */
  public CwsSymView newObject() { return new CwsSymViewParallelC( ); }
  
  public boolean copy(CwsSymView pSrc)
  {
	CwsSymViewParallelC pViewSrc = null;
	// A source of another class returns false before super.copy, leaving this view as it was.
	try {  pViewSrc = (CwsSymViewParallelC)pSrc; } catch(ClassCastException e) { return false; }
	super.copy(pSrc);
	// Copy labels
	copyLabels(pViewSrc);
	return true;
  }

  /**
   * Each field takes reloadLabelView's result for its current view and the implementation's label,
   * so the field may be replaced outright.
   */
  void reloadLabels(CwsSymImplParallelC pImpl)
  {
    mLBT = reloadLabelView(mLBT, pImpl.mLBT);
    mLBM = reloadLabelView(mLBM, pImpl.mLBM);
    mLBB = reloadLabelView(mLBB, pImpl.mLBB);
    mLBL = reloadLabelView(mLBL, pImpl.mLBL);
    mLBR = reloadLabelView(mLBR, pImpl.mLBR);
  }
  
  /**
   * Source label first, current label second; the helper's return value becomes the new field.
   */
  void copyLabels(CwsSymViewParallelC pSrcView)
  {
    mLBT = copyLabelView(pSrcView.mLBT, mLBT);
    mLBM = copyLabelView(pSrcView.mLBM, mLBM);
    mLBB = copyLabelView(pSrcView.mLBB, mLBB);
    mLBL = copyLabelView(pSrcView.mLBL, mLBL);
    mLBR = copyLabelView(pSrcView.mLBR, mLBR);
  }
  
  /**
   * The base class is sized before the labels, and only present labels are resized.
   */
  public void setSymbolSize(float milSymSize)
  {
	super.setSymbolSize(milSymSize);
	if(null!=mLBT) mLBT.setSymbolSize(milSymSize);
	if(null!=mLBM) mLBM.setSymbolSize(milSymSize);
	if(null!=mLBB) mLBB.setSymbolSize(milSymSize);
	if(null!=mLBL) mLBL.setSymbolSize(milSymSize);
	if(null!=mLBR) mLBR.setSymbolSize(milSymSize);
  }

  // Operations
  // Perform additional actions for restoring symbol (e.g. labels)
  public void reloadLabels()
  {

    // A missing symbol, a missing implementation, or an implementation of another class each end
    // the call with nothing changed.
    if (null == mSym) return;
    IWarSymImpl piSymImpl = mSym.getSymImpl();
    if (null == piSymImpl) return;
    CwsSymImplParallelC pImpl = null;
    try {  pImpl = (CwsSymImplParallelC)piSymImpl; } catch(ClassCastException e) {return;}
    reloadLabels(pImpl);
  }
  // Enum supported label accessor methods
  public void enumLabels(Type.StringArray straLabels)
  {
	// The array is cleared, then filled in the fixed order LBT, LBM, LBB, LBL, LBR; with only mLBT
	// and mLBR present, the result is LBT then LBR.
	straLabels.clear();
	if(null!=mLBT) straLabels.add("LBT");
	if(null!=mLBM) straLabels.add("LBM");
	if(null!=mLBB) straLabels.add("LBB");
	if(null!=mLBL) straLabels.add("LBL");
	if(null!=mLBR) straLabels.add("LBR");
  }
  // Show/hide specified label
  public void showLabel(String strLabel, boolean bShow)
  {
	// "*" needs an exact match and reaches every present label; other keys match
	// case-insensitively, so "lbb" sets mLBB, and unknown keys or absent labels are ignored.
	if(Safe.equals(strLabel, "*")) {
            if(null!=mLBT) mLBT.mShow = bShow;
            if(null!=mLBM) mLBM.mShow = bShow;
            if(null!=mLBB) mLBB.mShow = bShow;
            if(null!=mLBL) mLBL.mShow = bShow;
            if(null!=mLBR) mLBR.mShow = bShow;
            return;
        }
  	if(Safe.compareToIgnoreCase(strLabel, "LBT")==0 && null!=mLBT)
  	  mLBT.mShow = bShow;
  	if(Safe.compareToIgnoreCase(strLabel, "LBM")==0 && null!=mLBM)
  	  mLBM.mShow = bShow;
  	if(Safe.compareToIgnoreCase(strLabel, "LBB")==0 && null!=mLBB)
  	  mLBB.mShow = bShow;
  	if(Safe.compareToIgnoreCase(strLabel, "LBL")==0 && null!=mLBL)
  	  mLBL.mShow = bShow;
  	if(Safe.compareToIgnoreCase(strLabel, "LBR")==0 && null!=mLBR)
  	  mLBR.mShow = bShow;
  }
  // Returns present show state for label, specified by its key (name)
  public boolean isShowLabel(String strLabel)
  {
      // Absent labels, unknown keys and "*" all return false, the same as a hidden label.
      if(Safe.compareToIgnoreCase(strLabel, "LBT")==0 && null!=mLBT)
        return mLBT.mShow;
      if(Safe.compareToIgnoreCase(strLabel, "LBM")==0 && null!=mLBM)
        return mLBM.mShow;
      if(Safe.compareToIgnoreCase(strLabel, "LBB")==0 && null!=mLBB)
        return mLBB.mShow;
      if(Safe.compareToIgnoreCase(strLabel, "LBL")==0 && null!=mLBL)
        return mLBL.mShow;
      if(Safe.compareToIgnoreCase(strLabel, "LBR")==0 && null!=mLBR)
        return mLBR.mShow;
      return false;
  }
  // This view is linked as a frame symbol
  public boolean linkFrameSymbol() { return true; }

  // Assign specified symbol Modifier info to Modifier of this view object, based on its text from labels
  public void linkModifierInfo()
  { 
    // With no symbol, mModifier keeps its current content.
    if (null == mSym) return;
    // Parse label text
    // Assign label text to correspondent modifiers
    if(null!=mLBT) mLBT.parseLabelText(this, mModifier, mSym);
    // Parsing runs for every present label before resetStates(false), and enabling runs after it;
    // moving the reset below the enable calls would wipe the states they set.
    if(null!=mLBM) mLBM.parseLabelText(this, mModifier, mSym);
    if(null!=mLBB) mLBB.parseLabelText(this, mModifier, mSym);
    if(null!=mLBL) mLBL.parseLabelText(this, mModifier, mSym);
    if(null!=mLBR) mLBR.parseLabelText(this, mModifier, mSym);
    // Reset modifier states
    mModifier.resetStates(false);
      // Enable states for set label modifiers
    if(null!=mLBT) mLBT.enableModifierStates(mModifier);
    if(null!=mLBM) mLBM.enableModifierStates(mModifier);
    if(null!=mLBB) mLBB.enableModifierStates(mModifier);
    if(null!=mLBL) mLBL.enableModifierStates(mModifier);
    if(null!=mLBR) mLBR.enableModifierStates(mModifier);
  }

}
