/*
 * Holds the view of a polyline symbol with up to three text labels, LBS, LBM and LBE, on top of
 * the shape handling inherited from CwsSymViewTG. Label views are built from the matching label
 * definitions of a CwsSymImplPolylineB. Each absent definition leaves its field null, so every
 * label method skips null fields. Size changes, visibility switches, copies, reloads and modifier
 * linking are all passed on to the labels that exist.
 */
package jalsavia.warsym.symbol;

import jalsavia.framework.common.Geometry;
import jalsavia.framework.common.Safe;
import jalsavia.framework.common.Type;
import jalsavia.warsym.common.CwsLabelView;
import jalsavia.warsym.common.CwsSymView;
import jalsavia.warsym.common.CwsSymViewTG;
import jalsavia.warsym.inf.IWarSymImpl;

public class CwsSymViewPolylineB extends CwsSymViewTG {
  /**
   * Each may be null when the symbol implementation defines no such label; enumLabels reports them
   * by these field names without the m prefix.
   */
  CwsLabelView mLBS, mLBM, mLBE;
  Geometry.Point[] mBufPt = Geometry.Point.alloc(13);


  float m_rAngle;
  boolean m_bRev;

 /**
  * Leaves shapes unbuilt and all labels null; newObject hands out such an empty view, which a
  * caller can fill with copy.
  */
 public CwsSymViewPolylineB() {
    super();
    mSymTypeName="PolylineB";
    mLBS=null;
    mLBM=null;
    mLBE=null;
    m_rAngle=0.0f;
    m_bRev=false;
  }

  //construct from symbol implement
  public CwsSymViewPolylineB(CwsSymImplPolylineB pImpl) {
    super();
    mSymTypeName="PolylineB";
    // Shapes are built first, then one label view for each non-null label definition; m_rAngle and
    // m_bRev are not set here but keep Java's defaults of 0 and false, the same values the
    // no-argument constructor assigns.
    createShapeViews(pImpl);
    mLBS=(pImpl.mLBS!=null)?(new CwsLabelView(pImpl.mLBS)):null;
    mLBM=(pImpl.mLBM!=null)?(new CwsLabelView(pImpl.mLBM)):null;
    mLBE=(pImpl.mLBE!=null)?(new CwsLabelView(pImpl.mLBE)):null;
  }


  public CwsSymView newObject() {
    return new CwsSymViewPolylineB();
  }

  /**
   * Returns false and changes nothing when pSrc is not a CwsSymViewPolylineB; otherwise the
   * superclass copies its state before the labels are copied.
   */
  public boolean copy(CwsSymView pSrc) {
    CwsSymViewPolylineB pViewSrc;
    try {
      pViewSrc=(CwsSymViewPolylineB)pSrc;
    } catch (ClassCastException e) {
      return false;
    }
    super.copy(pSrc);
    copyLabels(pViewSrc);
    return true;
  }


  void reloadLabels(CwsSymImplPolylineB pImpl) {
    // The returned view replaces the field, so whatever reloadLabelView gives back, including
    // null, becomes the label.
    mLBS=reloadLabelView(mLBS, pImpl.mLBS);
    mLBM=reloadLabelView(mLBM, pImpl.mLBM);
    mLBE=reloadLabelView(mLBE, pImpl.mLBE);
  }


  void copyLabels(CwsSymViewPolylineB pSrcView) {
    mLBS=copyLabelView(pSrcView.mLBS, mLBS);
    mLBM=copyLabelView(pSrcView.mLBM, mLBM);
    mLBE=copyLabelView(pSrcView.mLBE, mLBE);
  }


  public void setSymbolSize(float milSymSize) {
    super.setSymbolSize(milSymSize);//change shape size
    if (null!=mLBS) mLBS.setSymbolSize(milSymSize);
    if (null!=mLBM) mLBM.setSymbolSize(milSymSize);
    if (null!=mLBE) mLBE.setSymbolSize(milSymSize);
  }


  /**
   * Does nothing when there is no owning symbol, no implementation, or the implementation is of
   * another class; the cast failure is swallowed rather than reported.
   */
  public void reloadLabels() {
    if (null==mSym) return;
    IWarSymImpl piSymImpl=mSym.getSymImpl();
    if (null==piSymImpl) return;
    CwsSymImplPolylineB pImpl;
    try {
      pImpl=(CwsSymImplPolylineB)piSymImpl;
    } catch (ClassCastException e) {
      return;
    }
    reloadLabels(pImpl);
  }


  public void enumLabels(Type.StringArray straLabels) {
    straLabels.clear();
    if (null!=mLBS) straLabels.add("LBS");
    if (null!=mLBM) straLabels.add("LBM");
    if (null!=mLBE) straLabels.add("LBE");
  }


  /**
   * A "*" name applies bShow to every present label; otherwise the name is matched ignoring case,
   * so showLabel("lbm", false) hides only mLBM, and an unknown name or absent label changes
   * nothing.
   */
  public void showLabel(String strLabel, boolean bShow) {
    if (Safe.equals(strLabel, "*")) {
      if (null!=mLBS) mLBS.mShow=bShow;
      if (null!=mLBM) mLBM.mShow=bShow;
      if (null!=mLBE) mLBE.mShow=bShow;
      return;
    }
    if (0==Safe.compareToIgnoreCase(strLabel,"LBS")&&(null!=mLBS)) mLBS.mShow=bShow;
    if (0==Safe.compareToIgnoreCase(strLabel,"LBM")&&(null!=mLBM)) mLBM.mShow=bShow;
    if (0==Safe.compareToIgnoreCase(strLabel,"LBE")&&(null!=mLBE)) mLBE.mShow=bShow;
  }


  /**
   * Returns false for an unknown name, for an absent label, and for "*", which this method does
   * not treat as a wildcard.
   */
  public boolean isShowLabel(String strLabel) {
    if (0==Safe.compareToIgnoreCase(strLabel,"LBS")&&(null!=mLBS)) return mLBS.mShow;
    if (0==Safe.compareToIgnoreCase(strLabel,"LBM")&&(null!=mLBM)) return mLBM.mShow;
    if (0==Safe.compareToIgnoreCase(strLabel,"LBE")&&(null!=mLBE)) return mLBE.mShow;
    return false;
  }


  public boolean linkFrameSymbol() {
    return true;
  }


  public void linkModifierInfo() {
    if (null==mSym) return;
    if (null!=mLBS) mLBS.parseLabelText(this, mModifier, mSym);
    if (null!=mLBM) mLBM.parseLabelText(this, mModifier, mSym);
    if (null!=mLBE) mLBE.parseLabelText(this, mModifier, mSym);
    // The reset sits between the two passes: all present labels first parse their text, then the
    // modifier states are reset once, and then each label enables its own states.
    mModifier.resetStates(false);
    if (null!=mLBS) mLBS.enableModifierStates(mModifier);
    if (null!=mLBM) mLBM.enableModifierStates(mModifier);
    if (null!=mLBE) mLBE.enableModifierStates(mModifier);
  }


}
