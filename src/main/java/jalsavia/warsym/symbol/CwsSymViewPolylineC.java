/*
 * Holds the view of a polyline symbol with two optional text labels, LBS and LBE, layered over the
 * shape handling of CwsSymViewTG. Labels are created only for the label definitions a
 * CwsSymImplPolylineC supplies, and the rest stay null, so each method acts only on the labels
 * present. Copying, reloading, sizing, visibility and modifier linking are forwarded to those
 * labels after any superclass work.
 */
package jalsavia.warsym.symbol;

import jalsavia.framework.common.Geometry;
import jalsavia.framework.common.Safe;
import jalsavia.framework.common.Type;
import jalsavia.warsym.common.CwsLabelView;
import jalsavia.warsym.common.CwsSymView;
import jalsavia.warsym.common.CwsSymViewTG;
import jalsavia.warsym.inf.IWarSymImpl;

public class CwsSymViewPolylineC extends CwsSymViewTG {
  /**
   * Null whenever the implementation lacks the matching definition.
   */
  CwsLabelView mLBS, mLBE;

  Geometry.Point.Array mBufPt=new Geometry.Point.Array();
  Geometry.Point m_ptS=new Geometry.Point();
  Geometry.Point m_ptE=new Geometry.Point();


  float mAngleS, mAngleE;
  boolean mRevS, mRevE;

 /**
  * mRevS and mRevE are not assigned here and keep Java's default of false; the implementation
  * constructor likewise relies on defaults for all four angle and reverse fields.
  */
 public CwsSymViewPolylineC() {
    super();
    mSymTypeName="PolylineC";
    mLBS=null;
    mLBE=null;
    mAngleS=0.0f;
    mAngleE=0.0f;
  }

  //construct from symbol implement
  public CwsSymViewPolylineC(CwsSymImplPolylineC pImpl) {
    super();
    mSymTypeName="PolylineC";
    // Shape views come from the implementation before the labels are built from its definitions.
    createShapeViews(pImpl);
    mLBS=(pImpl.mLBS!=null)?(new CwsLabelView(pImpl.mLBS)):null;
    mLBE=(pImpl.mLBE!=null)?(new CwsLabelView(pImpl.mLBE)):null;
  }


  public CwsSymView newObject() {
    return new CwsSymViewPolylineC();
  }

  /**
   * A source of another class yields false before super.copy runs, so a failed copy leaves this
   * view untouched.
   */
  public boolean copy(CwsSymView pSrc) {
    CwsSymViewPolylineC pViewSrc;
    try {
      pViewSrc=(CwsSymViewPolylineC)pSrc;
    } catch (ClassCastException e) {
      return false;
    }
    super.copy(pSrc);
    copyLabels(pViewSrc);
    return true;
  }


  void reloadLabels(CwsSymImplPolylineC pImpl) {
    // Each field is overwritten with the view reloadLabelView returns for it.
    mLBS=reloadLabelView(mLBS, pImpl.mLBS);
    mLBE=reloadLabelView(mLBE, pImpl.mLBE);
  }


  void copyLabels(CwsSymViewPolylineC pSrcView) {
    mLBS=copyLabelView(pSrcView.mLBS, mLBS);
    mLBE=copyLabelView(pSrcView.mLBE, mLBE);
  }


  public void setSymbolSize(float milSymSize) {
    super.setSymbolSize(milSymSize);//change shape size
    if (null!=mLBS) mLBS.setSymbolSize(milSymSize);
    if (null!=mLBE) mLBE.setSymbolSize(milSymSize);
  }


  /**
   * Returns silently when the symbol or its implementation is missing, or when the cast to
   * CwsSymImplPolylineC fails.
   */
  public void reloadLabels() {
    if (null==mSym) return;
    IWarSymImpl piSymImpl=mSym.getSymImpl();
    if (null==piSymImpl) return;
    CwsSymImplPolylineC pImpl;
    try {
      pImpl=(CwsSymImplPolylineC)piSymImpl;
    } catch (ClassCastException e) {
      return;
    }
    reloadLabels(pImpl);
  }


  public void enumLabels(Type.StringArray straLabels) {
    straLabels.clear();
    if (null!=mLBS) straLabels.add("LBS");
    if (null!=mLBE) straLabels.add("LBE");
  }


  /**
   * With "*", bShow goes to both present labels; any other name is compared ignoring case, and a
   * name that matches no present label is ignored.
   */
  public void showLabel(String strLabel, boolean bShow) {
    if (Safe.equals(strLabel, "*")) {
      if (null!=mLBS) mLBS.mShow=bShow;
      if (null!=mLBE) mLBE.mShow=bShow;
      return;
    }
    if (0==Safe.compareToIgnoreCase(strLabel,"LBS")&&(null!=mLBS)) mLBS.mShow=bShow;
    if (0==Safe.compareToIgnoreCase(strLabel,"LBE")&&(null!=mLBE)) mLBE.mShow=bShow;
  }


  public boolean isShowLabel(String strLabel) {
    if (0==Safe.compareToIgnoreCase(strLabel,"LBS")&&(null!=mLBS)) return mLBS.mShow;
    if (0==Safe.compareToIgnoreCase(strLabel,"LBE")&&(null!=mLBE)) return mLBE.mShow;
    return false;
  }


  public boolean linkFrameSymbol() {
    return true;
  }


  /**
   * Parsing runs for each present label first; only then is the shared modifier reset and each
   * label's states enabled, so the enable pass starts from the reset state.
   */
  public void linkModifierInfo() {
    if (null==mSym) return;
    if (null!=mLBS) mLBS.parseLabelText(this, mModifier, mSym);
    if (null!=mLBE) mLBE.parseLabelText(this, mModifier, mSym);
    mModifier.resetStates(false);
    if (null!=mLBS) mLBS.enableModifierStates(mModifier);
    if (null!=mLBE) mLBE.enableModifierStates(mModifier);
  }


}
