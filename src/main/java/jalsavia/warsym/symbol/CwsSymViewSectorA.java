/*
 * Holds the label views of a symbol split into four sectors, each with an optional centre, left
 * and right label. A view is built either empty, for newObject and copy to fill, or from the
 * matching implementation, whose labels are mirrored into per-sector arrays. enumLabels, showLabel
 * and isShowLabel rebuild the label names in the same way: LL, LC or LR followed by a 1-based
 * sector number. These three must stay in step. linkModifierInfo parses each label's text against
 * the shared modifier and then turns on a fixed set of modifier states.
 */
package jalsavia.warsym.symbol;

import jalsavia.framework.common.Geometry;
import jalsavia.framework.common.Safe;
import jalsavia.framework.common.Type;
import jalsavia.warsym.common.CwsLabelView;
import jalsavia.warsym.common.CwsModifier;
import jalsavia.warsym.common.CwsSymView;
import jalsavia.warsym.common.CwsSymViewTG;
import jalsavia.warsym.inf.IWarSymImpl;

public class CwsSymViewSectorA extends CwsSymViewTG {

    /**
     * Number of sectors; it sizes every per-sector array below and bounds every loop, so changing
     * it resizes labels, points and angles together.
     */
    private static final int SECTOR_A_COUNT = 4;

    /**
     * Empty instance for newObject; the labels stay unset until copy fills them, and each sector
     * gets a fresh point array here.
     */
    public CwsSymViewSectorA() {
        mSymTypeName = "SectorA";

        for(int inx = 0; inx < SECTOR_A_COUNT; inx++) {
            mLC[inx] = null;
            mLL[inx] = null;
            mLR[inx] = null;
            mSecPt[inx] = new Geometry.Point.Array();
        }
    }

    /**
     * Builds one label view for each label the implementation has, slot by slot. A null
     * implementation slot stays null here, and the other methods read null as an absent label.
     */
    public CwsSymViewSectorA(CwsSymImplSectorA pImpl) {
        mSymTypeName = "SectorA";

        createShapeViews(pImpl);

        for(int inx = 0; inx < SECTOR_A_COUNT; inx++) {
            mLC[inx] = pImpl.mLC[inx] != null ? new CwsLabelView(pImpl.mLC[inx]) : null;
            mLL[inx] = pImpl.mLL[inx] != null ? new CwsLabelView(pImpl.mLL[inx]) : null;
            mLR[inx] = pImpl.mLR[inx] != null ? new CwsLabelView(pImpl.mLR[inx]) : null;
        }
    }

    @Override
    public CwsSymView newObject() { return new CwsSymViewSectorA(); }

    @Override
    public boolean copy(CwsSymView pSrc) {
        CwsSymViewSectorA pViewSrc = null;
        try {
            pViewSrc = (CwsSymViewSectorA) pSrc;
        } catch (ClassCastException e) { return false; }

        super.copy(pSrc);

        copyLabels(pViewSrc);

        return true;
    }

    @Override
    public void enableFixedModifierStates(CwsModifier pMod) {
        pMod.enableState("Q", true);
        pMod.enableState("AM", true);
        pMod.enableState("AM1", true);
        pMod.enableState("AM2", true);
        pMod.enableState("AM3", true);
        pMod.enableState("AN", true);
        pMod.enableState("AN1", true);
        pMod.enableState("AN2", true);
        pMod.enableState("AN3", true);
        pMod.enableState("AN4", true);
        pMod.enableState("AN5", true);
        pMod.enableState("AN6", true);
        pMod.enableState("AN7", true);
    }

    // symbol
    CwsLabelView mLC[] = new CwsLabelView[SECTOR_A_COUNT];
    /**
     * Left and right label slots, indexed like the centre array, so index 0 is sector 1.
     */
    CwsLabelView mLL[] = new CwsLabelView[SECTOR_A_COUNT];
    CwsLabelView mLR[] = new CwsLabelView[SECTOR_A_COUNT];

    // buffer
    Geometry.Point mPtHdr = new Geometry.Point();
    /**
     * Per-sector points and angles, indexed the same way as the label arrays.
     */
    Geometry.Point mPtC[] = Geometry.Point.alloc(SECTOR_A_COUNT);
    Geometry.Point mPtL[] = Geometry.Point.alloc(SECTOR_A_COUNT);
    Geometry.Point mPtR[] = Geometry.Point.alloc(SECTOR_A_COUNT);
    float mAngC[] = new float[SECTOR_A_COUNT];
    Geometry.Point.Array mSecPt[] = Geometry.Point.Array.alloc(SECTOR_A_COUNT);

    /**
     * Refreshes every label slot from the implementation. reloadLabelView gets the current view
     * and its result is stored back, since it may return a different object.
     */
    void reloadLabels(CwsSymImplSectorA pImpl) {
        for(int inx = 0; inx < SECTOR_A_COUNT; inx++) {
            mLC[inx] = reloadLabelView(mLC[inx], pImpl.mLC[inx]);
            mLL[inx] = reloadLabelView(mLL[inx], pImpl.mLL[inx]);
            mLR[inx] = reloadLabelView(mLR[inx], pImpl.mLR[inx]);
        }
    }

    /**
     * Same walk as reloadLabels, but it reads from another view of this class and passes the
     * existing slot as the target.
     */
    void copyLabels(CwsSymViewSectorA pSrcView) {
        for(int inx = 0; inx < SECTOR_A_COUNT; inx++) {
            mLC[inx] = copyLabelView(pSrcView.mLC[inx], mLC[inx]);
            mLL[inx] = copyLabelView(pSrcView.mLL[inx], mLL[inx]);
            mLR[inx] = copyLabelView(pSrcView.mLR[inx], mLR[inx]);
        }
    }

    @Override
    public void setSymbolSize(float milSymSize) {
        super.setSymbolSize(milSymSize);

        for(int inx = 0; inx < SECTOR_A_COUNT; inx++) {
            if(mLC[inx] != null) mLC[inx].setSymbolSize(milSymSize);
            if(mLL[inx] != null) mLL[inx].setSymbolSize(milSymSize);
            if(mLR[inx] != null) mLR[inx].setSymbolSize(milSymSize);
        }
    }

    @Override
    public void reloadLabels() {
        if(mSym == null) return;
        IWarSymImpl piSymImpl = mSym.getSymImpl();
        if(piSymImpl == null) return;
        CwsSymImplSectorA pImpl = null;
        try {
            pImpl = (CwsSymImplSectorA) piSymImpl;
        } catch (ClassCastException e) { return; }

        reloadLabels(pImpl);
    }

    @Override
    public void enumLabels(Type.StringArray straLabels) {
        straLabels.clear();
        for(int inx = 0; inx < SECTOR_A_COUNT; inx++) {
            String strLL = String.format("LL%d", inx + 1);
            String strLC = String.format("LC%d", inx + 1);
            String strLR = String.format("LR%d", inx + 1);
            if(mLL[inx] != null) straLabels.add(strLL);
            if(mLC[inx] != null) straLabels.add(strLC);
            if(mLR[inx] != null) straLabels.add(strLR);
        }
    }

    @Override
    public void showLabel(String strLabel, boolean bShow) {
        if(Safe.equals(strLabel, "*")) {
            for (int inx = 0; inx < SECTOR_A_COUNT; inx++) {
                if (mLL[inx] != null) mLL[inx].mShow = bShow;
                if (mLC[inx] != null) mLC[inx].mShow = bShow;
                if (mLR[inx] != null) mLR[inx].mShow = bShow;
            }
            return;
        }
        for(int inx = 0; inx < SECTOR_A_COUNT; inx++) {
            String strLL = String.format("LL%d", inx + 1);
            String strLC = String.format("LC%d", inx + 1);
            String strLR = String.format("LR%d", inx + 1);
            if(Safe.compareToIgnoreCase(strLabel, strLL) == 0 && mLL[inx] != null) mLL[inx].mShow = bShow;
            if(Safe.compareToIgnoreCase(strLabel, strLC) == 0 && mLC[inx] != null) mLC[inx].mShow = bShow;
            if(Safe.compareToIgnoreCase(strLabel, strLR) == 0 && mLR[inx] != null) mLR[inx].mShow = bShow;
        }
    }

    @Override
    public boolean isShowLabel(String strLabel) {
        for(int inx = 0; inx < SECTOR_A_COUNT; inx++) {
            String strLL = String.format("LL%d", inx + 1);
            String strLC = String.format("LC%d", inx + 1);
            String strLR = String.format("LR%d", inx + 1);
            if(Safe.compareToIgnoreCase(strLabel, strLL) == 0 && mLL[inx] != null) return mLL[inx].mShow;
            if(Safe.compareToIgnoreCase(strLabel, strLC) == 0 && mLC[inx] != null) return mLC[inx].mShow;
            if(Safe.compareToIgnoreCase(strLabel, strLR) == 0 && mLR[inx] != null) return mLR[inx].mShow;
        }
        return false;
    }

    @Override
    public boolean linkFrameSymbol() {
        return true;
    }

    @Override
    public void linkModifierInfo() {
        if(mSym == null) return;
        mModifier.resetStates(false);
        for (int inx = 0; inx < SECTOR_A_COUNT; inx++) {
            if (mLC[inx] != null) mLC[inx].parseLabelText(this, mModifier, mSym);
            if (mLL[inx] != null) mLL[inx].parseLabelText(this, mModifier, mSym);
            if (mLR[inx] != null) mLR[inx].parseLabelText(this, mModifier, mSym);
            if (mLC[inx] != null) mLC[inx].enableModifierStates(mModifier);
            if (mLL[inx] != null) mLL[inx].enableModifierStates(mModifier);
            if (mLR[inx] != null) mLR[inx].enableModifierStates(mModifier);
        }
        enableFixedModifierStates(mModifier);
    }
}
