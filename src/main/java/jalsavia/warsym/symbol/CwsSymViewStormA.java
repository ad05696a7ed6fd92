/*
 * Holds the icon and detail labels of a storm symbol. It builds them from the storm implementation
 * and keeps them in step through reload, copy and resize. Modifier states come from what these two
 * labels enable.
 */
package jalsavia.warsym.symbol;

import jalsavia.framework.common.Geometry;
import jalsavia.warsym.common.CwsLabelView;
import jalsavia.warsym.common.CwsSymView;
import jalsavia.warsym.common.CwsSymViewTG;
import jalsavia.warsym.inf.IWarSymImpl;

public class CwsSymViewStormA extends CwsSymViewTG {

    public CwsSymViewStormA() {
        mSymTypeName = "StormA";
        mICON = null;
        mDTL = null;
    }

    public CwsSymViewStormA(CwsSymImplStormA pImpl) {
        // Both labels start null, so reloadLabels builds them from the implementation with no
        // earlier view to reuse.
        mSymTypeName = "StormA";

        createShapeViews(pImpl);

        mICON = null;
        mDTL = null;
        reloadLabels(pImpl);
    }

    @Override
    public CwsSymView newObject() { return new CwsSymViewStormA(); }

    @Override
    public boolean copy(CwsSymView pSrc) {
        CwsSymViewStormA pViewSrc = null;
        try {
            pViewSrc = (CwsSymViewStormA) pSrc;
        } catch (ClassCastException e) { return false; }

        super.copy(pSrc);

        copyLabels(pViewSrc);

        return true;
    }

    // symbol
    CwsLabelView mICON;
    CwsLabelView mDTL;

    // buffer
    Geometry.Point.Array mBufCenter = new Geometry.Point.Array();
    Geometry.Point.Array mBufIn = new Geometry.Point.Array();
    Geometry.Point.Array mBufOut = new Geometry.Point.Array();

    void reloadLabels(CwsSymImplStormA pImpl) {
        mICON = reloadLabelView(mICON, pImpl.mICON);
        mDTL = reloadLabelView(mDTL, pImpl.mDTL);
    }

    void copyLabels(CwsSymViewStormA pSrcView) {
        mICON = copyLabelView(pSrcView.mICON, mICON);
        mDTL = copyLabelView(pSrcView.mDTL, mDTL);
    }

    @Override
    public void setSymbolSize(float milSymSize) {
        super.setSymbolSize(milSymSize);

        if(mICON != null) mICON.setSymbolSize(milSymSize);
        if(mDTL != null) mDTL.setSymbolSize(milSymSize);
    }

    @Override
    public void reloadLabels() {
        if(mSym == null) return;
        IWarSymImpl piSymImpl = mSym.getSymImpl();
        if(piSymImpl == null) return;
        CwsSymImplStormA pImpl = null;
        try {
            pImpl = (CwsSymImplStormA) piSymImpl;
        } catch (ClassCastException e) { return; }

        reloadLabels(pImpl);
    }

    @Override
    public boolean linkFrameSymbol() {
        return true;
    }

    @Override
    public void linkModifierInfo() {
        if(mSym == null) return;
        if (mICON != null) mICON.parseLabelText(this, mModifier, mSym);
        if (mDTL != null) mDTL.parseLabelText(this, mModifier, mSym);
        mModifier.resetStates(false);
        if (mICON != null) mICON.enableModifierStates(mModifier);
        if (mDTL != null) mDTL.enableModifierStates(mModifier);
    }
}
