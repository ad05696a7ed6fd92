/*
 * Holds the view of a polyline symbol with at most one text label, LBM, on top of CwsSymViewTG's
 * shape handling. The label view is built from a CwsSymImplPolylineE's definition when it has one.
 * Every label method does nothing, or returns false, while mLBM is null.
 */
package jalsavia.warsym.symbol;

import jalsavia.framework.common.Geometry;
import jalsavia.framework.common.Safe;
import jalsavia.framework.common.Type;
import jalsavia.warsym.common.CwsLabelView;
import jalsavia.warsym.common.CwsSymView;
import jalsavia.warsym.common.CwsSymViewTG;
import jalsavia.warsym.inf.IWarSymImpl;

public class CwsSymViewPolylineE extends CwsSymViewTG {
  /**
   * Fields get their start values at declaration, so both constructors share them.
   */
  CwsLabelView mLBM=null;
  float mAngle=0.0f;
  boolean mRev=false;
  Geometry.Point[] mBufPt=Geometry.Point.alloc(3);
  Geometry.Point.Array mBufLabelRgn=new Geometry.Point.Array();


  public CwsSymViewPolylineE() {
    super();
    mSymTypeName = "PolylineE";
  }

  /**
   * Package-private, unlike the public no-argument constructor, so only code in this package can
   * build a view from an implementation.
   */
  CwsSymViewPolylineE(CwsSymImplPolylineE pImpl) {
    super();
    mSymTypeName="PolylineE";
    createShapeViews(pImpl);
    mLBM=(pImpl.mLBM!=null)?(new CwsLabelView(pImpl.mLBM)):null;
  }


  public CwsSymView newObject() {
    return new CwsSymViewPolylineE();
  }

  /**
   * Returns false without copying anything when pSrc is of another class.
   */
  public boolean copy(CwsSymView pSrc) {
    CwsSymViewPolylineE pViewSrc;
    try {
      pViewSrc=(CwsSymViewPolylineE)pSrc;
    } catch (ClassCastException e) {
      return false;
    }
    super.copy(pSrc);
    copyLabels(pViewSrc);
    return true;
  }


  void reloadLabels(CwsSymImplPolylineE pImpl) {
    mLBM=reloadLabelView(mLBM, pImpl.mLBM);
  }


  void copyLabels(CwsSymViewPolylineE pSrcView) {
    mLBM=copyLabelView(pSrcView.mLBM, mLBM);
  }


  public void setSymbolSize(float milSymSize) {
    super.setSymbolSize(milSymSize);//change shape size
    if (null!=mLBM) mLBM.setSymbolSize(milSymSize);
  }


  /**
   * Ends silently when the symbol or its implementation is missing, or when the cast fails.
   */
  public void reloadLabels() {
    if (null==mSym) return;
    IWarSymImpl piSymImpl=mSym.getSymImpl();
    if (null==piSymImpl) return;
    CwsSymImplPolylineE pImpl;
    try {
      pImpl=(CwsSymImplPolylineE)piSymImpl;
    } catch (ClassCastException e) {
      return;
    }
    reloadLabels(pImpl);
  }


  public void enumLabels(Type.StringArray straLabels) {
    straLabels.clear();
    if (null!=mLBM) straLabels.add("LBM");
  }


  public void showLabel(String strLabel, boolean bShow) {
    if (Safe.equals(strLabel, "*")) {
      if (null!=mLBM) mLBM.mShow=bShow;
      return;
    }
    if (0==Safe.compareToIgnoreCase(strLabel,"LBM")&&(null!=mLBM)) mLBM.mShow=bShow;
  }


  /**
   * Returns mLBM's flag only for "LBM" in any letter case while the label exists; any other name,
   * "*" included, gives false.
   */
  public boolean isShowLabel(String strLabel) {
    if (0==Safe.compareToIgnoreCase(strLabel,"LBM")&&(null!=mLBM)) return mLBM.mShow;
    return false;
  }


  public boolean linkFrameSymbol() {
    return true;
  }


  /**
   * Parses the label text before resetting the modifier states, then lets the label enable its
   * states, the same order the other polyline views here use.
   */
  public void linkModifierInfo() {
    if (null==mSym) return;
    if (null!=mLBM) mLBM.parseLabelText(this, mModifier, mSym);
    mModifier.resetStates(false);
    if (null!=mLBM) mLBM.enableModifierStates(mModifier);
  }


}
