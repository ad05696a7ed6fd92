/*
 * Holds the view of a polyline symbol with five optional labels, VML, VMC, VMR, VSMC and VEMC,
 * over the shape handling of CwsSymViewTG. Label views are created from a CwsSymImplPolylineD's
 * definitions, with null fields for the absent ones. Each label operation walks the five fields in
 * one fixed order and skips nulls. Besides the labels, the view keeps three public slots of label
 * position, angle and reversal flag, which both constructors zero through resetLabelPositions,
 * plus double and point buffers.
 */
package jalsavia.warsym.symbol;

import jalsavia.framework.common.Buffer;
import jalsavia.framework.common.Geometry;
import jalsavia.framework.common.Safe;
import jalsavia.framework.common.Type;
import jalsavia.warsym.common.CwsLabelView;
import jalsavia.warsym.common.CwsSymView;
import jalsavia.warsym.common.CwsSymViewTG;
import jalsavia.warsym.inf.IWarSymImpl;

public class CwsSymViewPolylineD extends CwsSymViewTG {
  /**
   * The declaration order here is the order used by enumLabels, setSymbolSize, showLabel and
   * linkModifierInfo.
   */
  CwsLabelView mVML, mVMC, mVMR, mVSMC, mVEMC;
  Buffer.TypeDouble mBufSegLenth=new Buffer.TypeDouble();
  Buffer.TypeDouble mBufAccumLength=new Buffer.TypeDouble();
  double mPolyLen;
  Geometry.Point.Array mBufCurve=new Geometry.Point.Array();
  /**
   * mLabelPt, mLabelAngle and mLabelReversed are parallel arrays of length 3 sharing one index;
   * resetLabelPositions loops to exactly 3, so resizing one means resizing all three and that
   * loop.
   */
  public Geometry.Point[] mLabelPt=Geometry.Point.alloc(3);
  public double[] mLabelAngle=new double[3];
  public boolean[] mLabelReversed=new boolean[3];


  public CwsSymViewPolylineD() {
    super();
    mSymTypeName="PolylineD";
    mVML=null;
    mVMC=null;
    mVMR=null;
    mVSMC=null;
    mVEMC=null;
    // Zeroes the three label slots even though no labels exist yet, so the public arrays start
    // from a known state.
    resetLabelPositions();
  }


  public CwsSymViewPolylineD(CwsSymImplPolylineD pImpl) {
    super();
    mSymTypeName="PolylineD";
    createShapeViews(pImpl);
    mVML=(pImpl.mVML!=null)?(new CwsLabelView(pImpl.mVML)):null;
    mVMC=(pImpl.mVMC!=null)?(new CwsLabelView(pImpl.mVMC)):null;
    mVMR=(pImpl.mVMR!=null)?(new CwsLabelView(pImpl.mVMR)):null;
    mVSMC=(pImpl.mVSMC!=null)?(new CwsLabelView(pImpl.mVSMC)):null;
    mVEMC=(pImpl.mVEMC!=null)?(new CwsLabelView(pImpl.mVEMC)):null;
    // Runs after the labels are built, putting every slot at the origin with angle 0 and no
    // reversal.
    resetLabelPositions();
  }


  public CwsSymView newObject() {
    return new CwsSymViewPolylineD();
  }

  /**
   * Returns false for a source of another class before anything is copied; copyLabels does not
   * touch the label position arrays.
   */
  public boolean copy(CwsSymView pSrc) {
    CwsSymViewPolylineD pViewSrc;
    try {
      pViewSrc=(CwsSymViewPolylineD)pSrc;
    } catch (ClassCastException e) {
      return false;
    }
    super.copy(pSrc);
    copyLabels(pViewSrc);
    return true;
  }


  /**
   * Each of the five fields is overwritten with what reloadLabelView returns for it.
   */
  void reloadLabels(CwsSymImplPolylineD pImpl) {
    mVML=reloadLabelView(mVML, pImpl.mVML);
    mVMC=reloadLabelView(mVMC, pImpl.mVMC);
    mVMR=reloadLabelView(mVMR, pImpl.mVMR);
    mVSMC=reloadLabelView(mVSMC, pImpl.mVSMC);
    mVEMC=reloadLabelView(mVEMC, pImpl.mVEMC);
  }


  void copyLabels(CwsSymViewPolylineD pSrcView) {
    mVML=copyLabelView(pSrcView.mVML, mVML);
    mVMC=copyLabelView(pSrcView.mVMC, mVMC);
    mVMR=copyLabelView(pSrcView.mVMR, mVMR);
    mVSMC=copyLabelView(pSrcView.mVSMC, mVSMC);
    mVEMC=copyLabelView(pSrcView.mVEMC, mVEMC);
  }


  /**
   * Sets x, y and angle to 0 and the reversed flag to false for slots 0, 1 and 2.
   */
  void resetLabelPositions() {
    for (int inx=0; inx<3; inx++) {
      mLabelPt[inx].x=0;
      mLabelPt[inx].y=0;
      mLabelAngle[inx]=0.0;
      mLabelReversed[inx]=false;
    }
  }


  public void setSymbolSize(float milSymSize) {
    super.setSymbolSize(milSymSize);//change shape size
    if (null!=mVML) mVML.setSymbolSize(milSymSize);
    if (null!=mVMC) mVMC.setSymbolSize(milSymSize);
    if (null!=mVMR) mVMR.setSymbolSize(milSymSize);
    if (null!=mVSMC) mVSMC.setSymbolSize(milSymSize);
    if (null!=mVEMC) mVEMC.setSymbolSize(milSymSize);
  }


  /**
   * Returns quietly when there is no symbol or implementation, or when the implementation is not a
   * CwsSymImplPolylineD.
   */
  public void reloadLabels() {
    if (null==mSym) return;
    IWarSymImpl piSymImpl=mSym.getSymImpl();
    if (null==piSymImpl) return;
    CwsSymImplPolylineD pImpl;
    try {
      pImpl=(CwsSymImplPolylineD)piSymImpl;
    } catch (ClassCastException e) {
      return;
    }
    reloadLabels(pImpl);
  }


  public void enumLabels(Type.StringArray straLabels) {
    straLabels.clear();
    if (null!=mVML) straLabels.add("VML");
    if (null!=mVMC) straLabels.add("VMC");
    if (null!=mVMR) straLabels.add("VMR");
    if (null!=mVSMC) straLabels.add("VSMC");
    if (null!=mVEMC) straLabels.add("VEMC");
  }


  /**
   * For "*", every non-null label gets bShow; otherwise matching ignores case, so
   * showLabel("vsmc", true) shows only mVSMC if present, while an unknown name does nothing.
   */
  public void showLabel(String strLabel, boolean bShow) {
    if (Safe.equals(strLabel, "*")) {
      if (null!=mVML) mVML.mShow=bShow;
      if (null!=mVMC) mVMC.mShow=bShow;
      if (null!=mVMR) mVMR.mShow=bShow;
      if (null!=mVSMC) mVSMC.mShow=bShow;
      if (null!=mVEMC) mVEMC.mShow=bShow;
      return;
    }
    if (0==Safe.compareToIgnoreCase(strLabel,"VML")&&(null!=mVML)) mVML.mShow=bShow;
    if (0==Safe.compareToIgnoreCase(strLabel,"VMC")&&(null!=mVMC)) mVMC.mShow=bShow;
    if (0==Safe.compareToIgnoreCase(strLabel,"VMR")&&(null!=mVMR)) mVMR.mShow=bShow;
    if (0==Safe.compareToIgnoreCase(strLabel,"VSMC")&&(null!=mVSMC)) mVSMC.mShow=bShow;
    if (0==Safe.compareToIgnoreCase(strLabel,"VEMC")&&(null!=mVEMC)) mVEMC.mShow=bShow;
  }


  /**
   * The first matching present label decides the result; unknown names, absent labels and "*" give
   * false.
   */
  public boolean isShowLabel(String strLabel) {
    if (0==Safe.compareToIgnoreCase(strLabel,"VML")&&(null!=mVML)) return mVML.mShow;
    if (0==Safe.compareToIgnoreCase(strLabel,"VMC")&&(null!=mVMC)) return mVMC.mShow;
    if (0==Safe.compareToIgnoreCase(strLabel,"VMR")&&(null!=mVMR)) return mVMR.mShow;
    if (0==Safe.compareToIgnoreCase(strLabel,"VSMC")&&(null!=mVSMC)) return mVSMC.mShow;
    if (0==Safe.compareToIgnoreCase(strLabel,"VEMC")&&(null!=mVEMC)) return mVEMC.mShow;
    return false;
  }


  public boolean linkFrameSymbol() {
    return true;
  }


  /**
   * All five labels parse their text before the shared modifier is reset with resetStates(false);
   * the enable pass comes after the reset so the reset cannot undo it.
   */
  public void linkModifierInfo() {
    if (null==mSym) return;
    if (null!=mVML) mVML.parseLabelText(this, mModifier, mSym);
    if (null!=mVMC) mVMC.parseLabelText(this, mModifier, mSym);
    if (null!=mVMR) mVMR.parseLabelText(this, mModifier, mSym);
    if (null!=mVSMC) mVSMC.parseLabelText(this, mModifier, mSym);
    if (null!=mVEMC) mVEMC.parseLabelText(this, mModifier, mSym);
    mModifier.resetStates(false);
    if (null!=mVML) mVML.enableModifierStates(mModifier);
    if (null!=mVMC) mVMC.enableModifierStates(mModifier);
    if (null!=mVMR) mVMR.enableModifierStates(mModifier);
    if (null!=mVSMC) mVSMC.enableModifierStates(mModifier);
    if (null!=mVEMC) mVEMC.enableModifierStates(mModifier);
  }

}
