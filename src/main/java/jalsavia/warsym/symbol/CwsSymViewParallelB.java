/*
 * Holds up to five optional label views (LBL, LBM, LBR, LBS, LBE) for a CwsSymViewTG-based symbol
 * view, plus point buffers and frame-line angle and reversal state. The label views are built from
 * the matching labels of a CwsSymImplParallelB. reloadLabels refreshes them from the symbol's
 * implementation, and copy refreshes them from another view of the same class. Sizing, show/hide,
 * key listing and modifier linking all act only on labels that are present. linkFrameSymbol always
 * reports true.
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
 * Parallel symbol with optional 5 labels - B.
 * 
 */

public class CwsSymViewParallelB extends CwsSymViewTG
{
  /**
   * Fixed buffer of 15 points, allocated in both constructors.
   */
  Geometry.Point[] mBufPts;		// 15
  Geometry.Point.Array mBufZigZag; 

  /**
   * A label view is null when the matching label is absent, and every method below checks for null
   * before using one.
   */
  CwsLabelView mLBL, mLBM, mLBR;	//Left. Middle, right labels
  CwsLabelView mLBS, mLBE;		//Start, end labels

  // Frame line
  float mAngle;
  /**
   * Both constructors start the frame line at angle zero, not reversed.
   */
  boolean mRev;

  // Construction

  public CwsSymViewParallelB()
  {
    mBufPts = Geometry.Point.alloc(15); 
    mBufZigZag = new Geometry.Point.Array();

    mSymTypeName = "ParallelB";
 
    mLBL = mLBM = mLBR = mLBS = mLBE = null;

    // Frame line
    mAngle = 0.0f;
    mRev = false;
  }
  
  /**
   * Shape views are created first through createShapeViews, then one CwsLabelView for each
   * non-null label in pImpl, so the labels present here mirror the implementation.
   */
  public CwsSymViewParallelB(CwsSymImplParallelB pImpl)
  {
    mBufPts = Geometry.Point.alloc(15); 
    mBufZigZag = new Geometry.Point.Array();
    
    mSymTypeName = "ParallelB";

    // Frame line
    mAngle = 0.0f;
    mRev = false;
	
	// Create shape views
	createShapeViews(pImpl);
	// Create label views for the labels present in the implementation
	mLBL = (pImpl.mLBL!=null)  ? (new CwsLabelView(pImpl.mLBL))  : null;
	mLBM = (pImpl.mLBM!=null)  ? (new CwsLabelView(pImpl.mLBM))  : null;
	mLBR = (pImpl.mLBR!=null)  ? (new CwsLabelView(pImpl.mLBR))  : null;
	mLBS = (pImpl.mLBS!=null)  ? (new CwsLabelView(pImpl.mLBS))  : null;
	mLBE = (pImpl.mLBE!=null)  ? (new CwsLabelView(pImpl.mLBE))  : null;
  }

  /**
   * Returns a blank view with all labels null, ready to be filled by copy.
   */
  public CwsSymView newObject() { return new CwsSymViewParallelB( ); }
  public boolean 		copy(CwsSymView pSrc)
  {
	CwsSymViewParallelB pViewSrc = null;
	// A source of another class makes copy return false before super.copy runs, so this view stays
	// unchanged.
	try {  pViewSrc = (CwsSymViewParallelB)pSrc; } catch(ClassCastException e) { return false; }

	super.copy(pSrc);
	// Copy labels
	copyLabels(pViewSrc);
	return true;
  }

  /**
   * Each field is replaced by reloadLabelView's return value, computed from the current view and
   * the implementation's label, rather than only being updated in place.
   */
  void reloadLabels(CwsSymImplParallelB pImpl)
  {
    mLBL = reloadLabelView(mLBL, pImpl.mLBL);
    mLBM = reloadLabelView(mLBM, pImpl.mLBM);
    mLBR = reloadLabelView(mLBR, pImpl.mLBR);
    mLBS = reloadLabelView(mLBS, pImpl.mLBS);
    mLBE = reloadLabelView(mLBE, pImpl.mLBE);
  }
  
  /**
   * Same pattern as reloadLabels but fed from another view; note that the source label is the
   * first argument here and the current one the second.
   */
  void copyLabels(CwsSymViewParallelB pSrcView)
  {
    mLBL = copyLabelView(pSrcView.mLBL, mLBL);
    mLBM = copyLabelView(pSrcView.mLBM, mLBM);
    mLBR = copyLabelView(pSrcView.mLBR, mLBR);
    mLBS = copyLabelView(pSrcView.mLBS, mLBS);
    mLBE = copyLabelView(pSrcView.mLBE, mLBE);
  }
  
  /**
   * The base class is sized first, then each present label, so the labels follow the symbol's
   * size.
   */
  public void setSymbolSize(float milSymSize)
  {
	super.setSymbolSize(milSymSize);
	if(null!=mLBL) mLBL.setSymbolSize(milSymSize);
	if(null!=mLBM) mLBM.setSymbolSize(milSymSize);
	if(null!=mLBR) mLBR.setSymbolSize(milSymSize);
	if(null!=mLBS) mLBS.setSymbolSize(milSymSize);
	if(null!=mLBE) mLBE.setSymbolSize(milSymSize);
  }

  // Operations
  // Perform additional actions for restoring symbol (e.g. labels)
  public void reloadLabels()
  {
    // Returns with nothing changed when there is no symbol, no implementation, or an
    // implementation of another class.
    if (null == mSym) return;
    IWarSymImpl piSymImpl = mSym.getSymImpl();
    if (null == piSymImpl) return;
    CwsSymImplParallelB pImpl = null;
    try {  pImpl = (CwsSymImplParallelB)piSymImpl; } catch(ClassCastException e) {return;}
    reloadLabels(pImpl);
  }
  // Enum supported label accessor methods
  public void enumLabels(Type.StringArray straLabels)
  {
	// Clearing first means the array ends up holding only present keys, in the fixed order LBL,
	// LBM, LBR, LBS, LBE; a view with only mLBM and mLBE yields LBM then LBE.
	straLabels.clear();
	if(null!=mLBL) straLabels.add("LBL");
	if(null!=mLBM) straLabels.add("LBM");
	if(null!=mLBR) straLabels.add("LBR");
	if(null!=mLBS) straLabels.add("LBS");
	if(null!=mLBE) straLabels.add("LBE");
  }
  // Show/hide specified label
  public void showLabel(String strLabel, boolean bShow)
  {
	// "*" is matched exactly and sets every present label; other keys match case-insensitively, so
	// "lbs" toggles mLBS, while an unknown key or an absent label changes nothing.
	if(Safe.equals(strLabel, "*")) {
      if(null!=mLBL) mLBL.mShow = bShow;
      if(null!=mLBM) mLBM.mShow = bShow;
      if(null!=mLBR) mLBR.mShow = bShow;
      if(null!=mLBS) mLBS.mShow = bShow;
      if(null!=mLBE) mLBE.mShow = bShow;
      return;
    }
    if (Safe.compareToIgnoreCase(strLabel, "LBL")==0 && null!=mLBL)
      mLBL.mShow = bShow;
    if(Safe.compareToIgnoreCase(strLabel, "LBM")==0 && null!=mLBM)
      mLBM.mShow = bShow;
    if(Safe.compareToIgnoreCase(strLabel, "LBR")==0 && null!=mLBR)
      mLBR.mShow = bShow;
    if(Safe.compareToIgnoreCase(strLabel, "LBS")==0 && null!=mLBS)
      mLBS.mShow = bShow;
    if(Safe.compareToIgnoreCase(strLabel, "LBE")==0 && null!=mLBE)
      mLBE.mShow = bShow;
  }
  // Returns present show state for label, specified by its key (name)
  public boolean isShowLabel(String strLabel)
  {
	  // Unknown keys, "*", and absent labels all fall through to false, so false cannot tell a
	  // hidden label from a missing one.
	  if(Safe.compareToIgnoreCase(strLabel, "LBL")==0 && null!=mLBL)
	    return mLBL.mShow;
	  if(Safe.compareToIgnoreCase(strLabel, "LBM")==0 && null!=mLBM)
	    return mLBM.mShow;
	  if(Safe.compareToIgnoreCase(strLabel, "LBR")==0 && null!=mLBR)
	    return mLBR.mShow;
	  if(Safe.compareToIgnoreCase(strLabel, "LBS")==0 && null!=mLBS)
	    return mLBS.mShow;
	  if(Safe.compareToIgnoreCase(strLabel, "LBE")==0 && null!=mLBE)
	    return mLBE.mShow;
	  return false;
  }
  // This view is linked as a frame symbol
  public boolean linkFrameSymbol() { return true; }

  // Assign specified symbol Modifier info to Modifier of this view object, based on its text from labels
  public void linkModifierInfo()
  { 
    // Without a symbol, mModifier is left untouched.
    if (null == mSym) return;
    // Parse label text
    // Assign label text to correspondent modifiers
    if(null!=mLBL) mLBL.parseLabelText(this, mModifier, mSym);
    // All present labels parse their text into mModifier before any state is touched;
    // resetStates(false) then clears the states, and the enable calls set them back from the
    // labels alone, so the reset must stay between the two blocks.
    if(null!=mLBM) mLBM.parseLabelText(this, mModifier, mSym);
    if(null!=mLBR) mLBR.parseLabelText(this, mModifier, mSym);
    if(null!=mLBS) mLBS.parseLabelText(this, mModifier, mSym);
    if(null!=mLBE) mLBE.parseLabelText(this, mModifier, mSym);
    // Reset modifier states
    mModifier.resetStates(false);
      // Enable states for set label modifiers
    if(null!=mLBL) mLBL.enableModifierStates(mModifier);
    if(null!=mLBM) mLBM.enableModifierStates(mModifier);
    if(null!=mLBR) mLBR.enableModifierStates(mModifier);
    if(null!=mLBS) mLBS.enableModifierStates(mModifier);
    if(null!=mLBE) mLBE.enableModifierStates(mModifier);
  }

}
