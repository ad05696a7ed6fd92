/*
 * Holds the three optional labels of a security symbol and keeps them in line with its
 * implementation through construction, reload, copy and resize. It also narrows the modifier's
 * symbol filters to two fixed code patterns. linkFrameSymbol ties the centre label to a frame
 * symbol whose code is read from modifier A.
 */
package jalsavia.warsym.symbol;

import jalsavia.framework.common.BasicReturn;
import jalsavia.framework.common.Geometry;
import jalsavia.framework.common.Safe;
import jalsavia.warsym.common.CwsLabelView;
import jalsavia.warsym.common.CwsModifier;
import jalsavia.warsym.common.CwsSymView;
import jalsavia.warsym.common.CwsSymViewTG;
import jalsavia.warsym.inf.IWarSymImpl;

public class CwsSymViewSecurityA extends CwsSymViewTG {

    public CwsSymViewSecurityA() {
        mSymTypeName = "SecurityA";
        mLBC = null;
        mLBL = null;
        mLBR = null;
    }

    public CwsSymViewSecurityA(CwsSymImplSecurityA pImpl) {
        mSymTypeName = "SecurityA";

        createShapeViews(pImpl);

        mLBC = pImpl.mLBC != null ? new CwsLabelView(pImpl.mLBC) : null;
        mLBL = pImpl.mLBL != null ? new CwsLabelView(pImpl.mLBL) : null;
        mLBR = pImpl.mLBR != null ? new CwsLabelView(pImpl.mLBR) : null;
    }

    @Override
    public CwsSymView newObject() { return new CwsSymViewSecurityA(); }

    @Override
    public boolean copy(CwsSymView pSrc) {
        CwsSymViewSecurityA pViewSrc = null;
        try {
            pViewSrc = (CwsSymViewSecurityA) pSrc;
        } catch (ClassCastException e) { return false; }

        super.copy(pSrc);

        copyLabels(pViewSrc);

        return true;
    }

    @Override
    public void enableFixedModifierStates(CwsModifier pMod){
        pMod.mFilterSymType.setSize(0);
        pMod.mFilterSymCode.clear();
        pMod.mFilterSymCode.add("S*G*U**********");
        pMod.mFilterSymCode.add("S*F************");
    }

    // symbol
    CwsLabelView mLBC;
    CwsLabelView mLBL;
    CwsLabelView mLBR;

    // buffer
    Geometry.Point mBufPt[] = Geometry.Point.alloc(9);
    /**
     * mBufC and every slot of mBufL and mBufR start as null, whereas mBufPt has its nine points
     * allocated up front.
     */
    Geometry.Point mBufC = null;
    Geometry.Point mBufL[] = new Geometry.Point[4];
    Geometry.Point mBufR[] = new Geometry.Point[4];
    float mSymSize = 1.0f;

    void reloadLabels(CwsSymImplSecurityA pImpl) {
        mLBC = reloadLabelView(mLBC, pImpl.mLBC);
        mLBL = reloadLabelView(mLBL, pImpl.mLBL);
        mLBR = reloadLabelView(mLBR, pImpl.mLBR);
    }

    void copyLabels(CwsSymViewSecurityA pSrcView) {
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
        CwsSymImplSecurityA pImpl = null;
        try {
            pImpl = (CwsSymImplSecurityA) piSymImpl;
        } catch (ClassCastException e) { return; }

        reloadLabels(pImpl);
    }

    @Override
    public boolean linkFrameSymbol() {
        // Frame symbol
        if(mLBC != null) {
            BasicReturn.TypeString retMod = new BasicReturn.TypeString();
            boolean res = mModifier.getModifierValue("A", retMod);
            if(res && !Safe.isEmpty(retMod.value)) mLBC.linkFrameSymbol(retMod.value);
        }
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
