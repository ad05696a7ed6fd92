/*
 * Renders the five text labels of an "ArrowF" tactical graphic on top of the shape views that
 * CwsSymViewTG handles, keeping one CwsLabelView per label the implementation object defines.
 * Labels are built from a CwsSymImplArrowF, rebuilt from it by reloadLabels, or carried over from
 * another view by copy, and any label the implementation lacks stays null and is skipped
 * everywhere. linkModifierInfo parses each label's text against the shared mModifier and then lets
 * the labels re-enable the modifier states they use, while linkFrameSymbol feeds modifier "A" to
 * the middle label.
 */
package jalsavia.warsym.symbol;

import jalsavia.framework.common.BasicReturn;
import jalsavia.framework.common.Geometry;
import jalsavia.framework.common.Safe;
import jalsavia.framework.common.Type;
import jalsavia.warsym.common.CwsLabelView;
import jalsavia.warsym.common.CwsModifier;
import jalsavia.warsym.common.CwsSymView;
import jalsavia.warsym.common.CwsSymViewTG;
import jalsavia.warsym.inf.IWarSymImpl;

public class CwsSymViewArrowF extends CwsSymViewTG
{
    ///////////////////////////////////////////////////////////////////////////////////////
    // members
    CwsLabelView     mLBT = null;
    CwsLabelView     mLBL = null;
    CwsLabelView     mLBM = null;
    CwsLabelView     mLBR = null;
    CwsLabelView     mLBB = null;

    Geometry.Point.Array mBufPts = new Geometry.Point.Array();
    float mAngle = 0.0f;
    boolean mRev = false;

    ///////////////////////////////////////////////////////////////////////////////////////
    // ctor/dtor
    public CwsSymViewArrowF()
    {
        mSymTypeName = "ArrowF";
    }

    /**
     * Builds the shape views and then one label view for each label the implementation defines;
     * the absent ones stay null, which is why every later method tests each label for null.
     */
    public CwsSymViewArrowF(CwsSymImplArrowF pImpl)
    {
        mSymTypeName = "ArrowF";

        createShapeViews(pImpl);
        mLBT = pImpl.mLBT != null ? new CwsLabelView(pImpl.mLBT) : null;
        mLBL = pImpl.mLBL != null ? new CwsLabelView(pImpl.mLBL) : null;
        mLBM = pImpl.mLBM != null ? new CwsLabelView(pImpl.mLBM) : null;
        mLBR = pImpl.mLBR != null ? new CwsLabelView(pImpl.mLBR) : null;
        mLBB = pImpl.mLBB != null ? new CwsLabelView(pImpl.mLBB) : null;
    }

    /**
     * Returns a blank instance without shape or label views, so a caller fills it in afterwards,
     * for example through copy.
     */
    public CwsSymView newObject()
    {
        return new CwsSymViewArrowF();
    }

    ///////////////////////////////////////////////////////////////////////////////////////
    // copy
    public boolean copy(CwsSymView pSrc)
    {
        CwsSymViewArrowF pViewSrc;
        try
        {
            pViewSrc = (CwsSymViewArrowF)pSrc;
        }
        catch(ClassCastException pe)
        {
            return false;
        }

        // The base state is copied first, then the five label views, each through copyLabelView
        // with the current label passed as the existing target.
        super.copy(pSrc);
        copyLabels(pViewSrc);
        return true;
    }

    ///////////////////////////////////////////////////////////////////////////////////////
    // public methods
    public void enableFixedModifierStates(CwsModifier pMod)
    {
        pMod.mFilterSymType.setSize(0);
        pMod.mFilterSymCode.clear();
        pMod.mFilterSymCode.add("S*G*EV*********");
    }

    public void reloadLabels(CwsSymImplArrowF pImpl)
    {
        mLBT = reloadLabelView(mLBT, pImpl.mLBT);
        mLBL = reloadLabelView(mLBL, pImpl.mLBL);
        mLBM = reloadLabelView(mLBM, pImpl.mLBM);
        mLBR = reloadLabelView(mLBR, pImpl.mLBR);
        mLBB = reloadLabelView(mLBB, pImpl.mLBB);
    }

    public void copyLabels(CwsSymViewArrowF pSrcView)
    {
        mLBT = copyLabelView(pSrcView.mLBT, mLBT);
        mLBL = copyLabelView(pSrcView.mLBL, mLBL);
        mLBM = copyLabelView(pSrcView.mLBM, mLBM);
        mLBR = copyLabelView(pSrcView.mLBR, mLBR);
        mLBB = copyLabelView(pSrcView.mLBB, mLBB);
    }

    ///////////////////////////////////////////////////////////////////////////////////////
    // override: IWarSymView

    public void setSymbolSize(float milSymSize)
    {
        super.setSymbolSize(milSymSize);

        if(mLBT != null) mLBT.setSymbolSize(milSymSize);
        if(mLBL != null) mLBL.setSymbolSize(milSymSize);
        if(mLBM != null) mLBM.setSymbolSize(milSymSize);
        if(mLBR != null) mLBR.setSymbolSize(milSymSize);
        if(mLBB != null) mLBB.setSymbolSize(milSymSize);
    }

    ///////////////////////////////////////////////////////////////////////////////////////
    // override: IWarSymView

    public void reloadLabels()
    {
        if(mSym == null) return;
        IWarSymImpl piSymImpl = mSym.getSymImpl();
        if(piSymImpl == null) return;

        CwsSymImplArrowF pImpl;

        try
        {
            pImpl = (CwsSymImplArrowF)piSymImpl;
        }
        catch(ClassCastException pe)
        {
            return;
        }

        reloadLabels(pImpl);
    }

    /**
     * Clears the array first, so it ends up holding only the labels this view has, always in the
     * order LBT, LBL, LBM, LBR, LBB.
     */
    public void enumLabels(Type.StringArray straLabels)
    {
        straLabels.clear();

        if (mLBT != null) straLabels.add("LBT");
        if (mLBL != null) straLabels.add("LBL");
        if (mLBM != null) straLabels.add("LBM");
        if (mLBR != null) straLabels.add("LBR");
        if (mLBB != null) straLabels.add("LBB");
    }

    /**
     * The wildcard "*" must match exactly and switches every present label; any other name is
     * compared case-insensitively, so "lbm" sets mLBM, and an unknown name changes nothing.
     */
    public void showLabel(String strLabel, boolean bShow)
    {
        if(Safe.equals(strLabel, "*"))
        {
            if(mLBT != null) mLBT.mShow = bShow;
            if(mLBL != null) mLBL.mShow = bShow;
            if(mLBM != null) mLBM.mShow = bShow;
            if(mLBR != null) mLBR.mShow = bShow;
            if(mLBB != null) mLBB.mShow = bShow;
            return;
        }

        if((Safe.compareToIgnoreCase(strLabel, "LBT") == 0) && (mLBT != null)) mLBT.mShow = bShow;
        if((Safe.compareToIgnoreCase(strLabel, "LBL") == 0) && (mLBL != null)) mLBL.mShow = bShow;
        if((Safe.compareToIgnoreCase(strLabel, "LBM") == 0) && (mLBM != null)) mLBM.mShow = bShow;
        if((Safe.compareToIgnoreCase(strLabel, "LBR") == 0) && (mLBR != null)) mLBR.mShow = bShow;
        if((Safe.compareToIgnoreCase(strLabel, "LBB") == 0) && (mLBB != null)) mLBB.mShow = bShow;
    }

    /**
     * Returns false for a hidden label, an absent label, an unknown name and "*" alike, so false
     * does not show that the label exists.
     */
    public boolean isShowLabel(String strLabel)
    {
        if((Safe.compareToIgnoreCase(strLabel, "LBT") == 0) && (mLBT != null)) return mLBT.mShow;
        if((Safe.compareToIgnoreCase(strLabel, "LBL") == 0) && (mLBL != null)) return mLBL.mShow;
        if((Safe.compareToIgnoreCase(strLabel, "LBM") == 0) && (mLBM != null)) return mLBM.mShow;
        if((Safe.compareToIgnoreCase(strLabel, "LBR") == 0) && (mLBR != null)) return mLBR.mShow;
        if((Safe.compareToIgnoreCase(strLabel, "LBB") == 0) && (mLBB != null)) return mLBB.mShow;
        return false;
    }

    ///////////////////////////////////////////////////////////////////////////////////////
    // override: CwsSymView
    public boolean linkFrameSymbol()
    {
        // Only the middle label takes a frame symbol, and only when modifier "A" is found and not
        // empty; the method returns true in every case.
        if(mLBM != null)
        {
            BasicReturn.TypeString retA = new BasicReturn.TypeString();
            boolean res = mModifier.getModifierValue("A", retA);
            if (res && !Safe.isEmpty(retA.value))
                mLBM.linkFrameSymbol(retA.value);
        }
        return true;
    }

    public void linkModifierInfo()
    {
        if (mSym == null) return;

        // Every label parses its text before the states are reset, and the reset comes before any
        // label enables its states, so those enables are not undone by it.
        if (mLBT != null) mLBT.parseLabelText(this, mModifier, mSym);
        if (mLBL != null) mLBL.parseLabelText(this, mModifier, mSym);
        if (mLBM != null) mLBM.parseLabelText(this, mModifier, mSym);
        if (mLBR != null) mLBR.parseLabelText(this, mModifier, mSym);
        if (mLBB != null) mLBB.parseLabelText(this, mModifier, mSym);
        mModifier.resetStates(false);
        if (mLBT != null) mLBT.enableModifierStates(mModifier);
        if (mLBL != null) mLBL.enableModifierStates(mModifier);
        if (mLBM != null) mLBM.enableModifierStates(mModifier);
        if (mLBR != null) mLBR.enableModifierStates(mModifier);
        if (mLBB != null) mLBB.enableModifierStates(mModifier);
    }
}
