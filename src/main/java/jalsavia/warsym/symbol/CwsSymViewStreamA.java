/*
 * Shape-only view of a stream symbol. It has no labels, so its label hooks are empty and modifier
 * linking does nothing, while copy still checks the class and copies the base state.
 */
package jalsavia.warsym.symbol;

import jalsavia.framework.common.Buffer;
import jalsavia.warsym.common.CwsSymView;
import jalsavia.warsym.common.CwsSymViewTG;

public class CwsSymViewStreamA extends CwsSymViewTG {

    public CwsSymViewStreamA() {
        mSymTypeName = "StreamA";
    }

    /**
     * Shapes come from the implementation; the reloadLabels call that follows has no effect here.
     */
    public CwsSymViewStreamA(CwsSymImplStreamA pImpl) {
        mSymTypeName = "StreamA";

        createShapeViews(pImpl);

        reloadLabels(pImpl);
    }

    @Override
    public CwsSymView newObject() { return new CwsSymViewStreamA(); }

    @Override
    public boolean copy(CwsSymView pSrc) {
        CwsSymViewStreamA pViewSrc = null;
        try {
            pViewSrc = (CwsSymViewStreamA) pSrc;
        } catch (ClassCastException e) { return false; }

        super.copy(pSrc);

        copyLabels(pViewSrc);

        return true;
    }

    // buffer
    Buffer.TypeDouble mBufSegLenth = new Buffer.TypeDouble();
    Buffer.TypeDouble mBufAccumLength = new Buffer.TypeDouble();
    double mPolyLen;

    void reloadLabels(CwsSymImplStreamA pImpl) {
    }

    void copyLabels(CwsSymViewStreamA pSrcView) {
    }

    @Override
    public void reloadLabels() {
    }

    @Override
    public boolean linkFrameSymbol() {
        return true;
    }

    @Override
    public void linkModifierInfo() {
    }
}
