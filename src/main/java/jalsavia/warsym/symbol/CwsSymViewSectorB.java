/*
 * Holds the three optional labels of a single-sector symbol, named LBC, LBL and LBR, and keeps
 * them in line with the sector-B implementation. A view is built either empty, for newObject and
 * copy, or from the implementation, with a label view created only where the implementation has a
 * label. Resizing, reloading and copying all work on the same three fields, and the show/hide
 * methods address them by these fixed names.
 */
package jalsavia.warsym.symbol;

import jalsavia.framework.common.Geometry;
import jalsavia.framework.common.Safe;
import jalsavia.framework.common.Type;
import jalsavia.warsym.common.CwsLabelView;
import jalsavia.warsym.common.CwsSymView;
import jalsavia.warsym.common.CwsSymViewTG;
import jalsavia.warsym.inf.IWarSymImpl;

public class CwsSymViewSectorB extends CwsSymViewTG {

    public CwsSymViewSectorB() {
        mSymTypeName = "SectorB";
        mLBC = null;
        mLBL = null;
        mLBR = null;
    }

    /**
     * A missing implementation label stays null, and every other method treats null as an absent
     * label.
     */
    public CwsSymViewSectorB(CwsSymImplSectorB pImpl) {
        mSymTypeName = "SectorB";

        createShapeViews(pImpl);

        mLBC = pImpl.mLBC != null ? new CwsLabelView(pImpl.mLBC) : null;
        mLBL = pImpl.mLBL != null ? new CwsLabelView(pImpl.mLBL) : null;
        mLBR = pImpl.mLBR != null ? new CwsLabelView(pImpl.mLBR) : null;
    }

    @Override
    public CwsSymView newObject() { return new CwsSymViewSectorB(); }

    @Override
    public boolean copy(CwsSymView pSrc) {
        CwsSymViewSectorB pViewSrc = null;
        try {
            pViewSrc = (CwsSymViewSectorB) pSrc;
        } catch (ClassCastException e) { return false; }

        super.copy(pSrc);

        copyLabels(pViewSrc);

        return true;
    }

    // symbol
    CwsLabelView mLBC;
    CwsLabelView mLBL;
    CwsLabelView mLBR;

    // buffer
    Geometry.Point mPtC = new Geometry.Point();
    Geometry.Point mPtL = new Geometry.Point();
    Geometry.Point mPtR = new Geometry.Point();
    float mAngC;
    Geometry.Point.Array mSecPt = new Geometry.Point.Array();

    /**
     * Stores back what reloadLabelView returns, because it may hand back a different view from the
     * one passed in.
     */
    void reloadLabels(CwsSymImplSectorB pImpl) {
        mLBC = reloadLabelView(mLBC, pImpl.mLBC);
        mLBL = reloadLabelView(mLBL, pImpl.mLBL);
        mLBR = reloadLabelView(mLBR, pImpl.mLBR);
    }

    void copyLabels(CwsSymViewSectorB pSrcView) {
        mLBC = copyLabelView(pSrcView.mLBC, mLBC);
        mLBL = copyLabelView(pSrcView.mLBL, mLBL);
        mLBR = copyLabelView(pSrcView.mLBR, mLBR);
    }

    @Override
    public void setSymbolSize(float milSymSize) {
        super.setSymbolSize(milSymSize);

        if(mLBC != null) mLBC.setSymbolSize(milSymSize);
        if(mLBL != null) mLBL.setSymbolSize(milSymSize);
        if(mLBR != null) mLBR.setSymbolSize(milSymSize);
    }

    @Override
    public void reloadLabels() {
        if(mSym == null) return;
        IWarSymImpl piSymImpl = mSym.getSymImpl();
        if(piSymImpl == null) return;
        CwsSymImplSectorB pImpl = null;
        try {
            pImpl = (CwsSymImplSectorB) piSymImpl;
        } catch (ClassCastException e) { return; }

        reloadLabels(pImpl);
    }

    @Override
    public void enumLabels(Type.StringArray straLabels) {
        straLabels.clear();
        if(mLBC != null) straLabels.add("LBC");
        if(mLBL != null) straLabels.add("LBL");
        if(mLBR != null) straLabels.add("LBR");
    }

    @Override
    public void showLabel(String strLabel, boolean bShow) {
        if(Safe.equals(strLabel, "*")) {
            if (mLBC != null) mLBC.mShow = bShow;
            if (mLBL != null) mLBL.mShow = bShow;
            if (mLBR != null) mLBR.mShow = bShow;
            return;
        }

        if(Safe.compareToIgnoreCase(strLabel, "LBC") == 0 && mLBC != null) mLBC.mShow = bShow;
        if(Safe.compareToIgnoreCase(strLabel, "LBL") == 0 && mLBL != null) mLBL.mShow = bShow;
        if(Safe.compareToIgnoreCase(strLabel, "LBR") == 0 && mLBR != null) mLBR.mShow = bShow;
    }

    @Override
    public boolean isShowLabel(String strLabel) {
        if(Safe.compareToIgnoreCase(strLabel, "LBC") == 0 && mLBC != null) return mLBC.mShow;
        if(Safe.compareToIgnoreCase(strLabel, "LBL") == 0 && mLBL != null) return mLBL.mShow;
        if(Safe.compareToIgnoreCase(strLabel, "LBR") == 0 && mLBR != null) return mLBR.mShow;
        return false;
    }

    @Override
    public boolean linkFrameSymbol() {
        return true;
    }

    @Override
    public void linkModifierInfo() {
        if(mSym == null) return;
        if (mLBC != null) mLBC.parseLabelText(this, mModifier, mSym);
        if (mLBL != null) mLBL.parseLabelText(this, mModifier, mSym);
        if (mLBR != null) mLBR.parseLabelText(this, mModifier, mSym);
        mModifier.resetStates(false);
        if (mLBC != null) mLBC.enableModifierStates(mModifier);
        if (mLBL != null) mLBL.enableModifierStates(mModifier);
        if (mLBR != null) mLBR.enableModifierStates(mModifier);
    }
}
