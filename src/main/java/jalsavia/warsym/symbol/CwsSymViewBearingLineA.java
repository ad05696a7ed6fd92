/*
 * Renders the single centre label of a "BearingLineA" tactical graphic on top of the shape views
 * that CwsSymViewTG handles. The label view is built from a CwsSymImplBearingLineA, rebuilt from
 * it by reloadLabels, or carried over from another view by copy, and stays null when the
 * implementation has no such label. linkModifierInfo has the label parse its text and then
 * re-enable its modifier states on the shared mModifier.
 */
package jalsavia.warsym.symbol;

import jalsavia.framework.common.Safe;
import jalsavia.framework.common.Type;
import jalsavia.warsym.common.CwsLabelView;
import jalsavia.warsym.common.CwsSymView;
import jalsavia.warsym.common.CwsSymViewTG;
import jalsavia.warsym.inf.IWarSymImpl;

public class CwsSymViewBearingLineA extends CwsSymViewTG
{
    ///////////////////////////////////////////////////////////////////////////////////////
    // members
    public CwsLabelView mLBC;

    ///////////////////////////////////////////////////////////////////////////////////////
    // ctor/dtor
    public CwsSymViewBearingLineA()
    {
        mSymTypeName = "BearingLineA";
        mLBC = null;
    }

    /**
     * Creates the label view only when the implementation defines mLBC, so it may stay null.
     */
    public CwsSymViewBearingLineA(CwsSymImplBearingLineA pImpl)
    {
        mSymTypeName = "BearingLineA";
        createShapeViews(pImpl);
        mLBC = pImpl.mLBC != null ? new CwsLabelView(pImpl.mLBC) : null;
    }

    public CwsSymView newObject()
    {
        return new CwsSymViewBearingLineA();
    }

    ///////////////////////////////////////////////////////////////////////////////////////
    // copy
    public boolean copy(CwsSymView pSrc)
    {
        CwsSymViewBearingLineA pViewSrc;
        try
        {
            pViewSrc = (CwsSymViewBearingLineA)pSrc;
        }
        catch(ClassCastException pe)
        {
            return false;
        }

        super.copy(pSrc);
        copyLabels(pViewSrc);
        return true;
    }

    ///////////////////////////////////////////////////////////////////////////////////////
    // functions

    void reloadLabels(CwsSymImplBearingLineA pImpl)
    {
        mLBC = reloadLabelView(mLBC, pImpl.mLBC);
    }

    void copyLabels(CwsSymViewBearingLineA pSrcView)
    {
        mLBC = copyLabelView(pSrcView.mLBC, mLBC);
    }

    ///////////////////////////////////////////////////////////////////////////////////////
    // override: IWarSymView

    public void setSymbolSize(float milSymSize)
    {
        super.setSymbolSize(milSymSize);

        if(mLBC != null) mLBC.setSymbolSize(milSymSize);
    }

    ///////////////////////////////////////////////////////////////////////////////////////
    // override: IWarSymView

    public void reloadLabels()
    {
        if(mSym == null) return;
        IWarSymImpl piSymImpl = mSym.getSymImpl();
        if(piSymImpl == null) return;

        CwsSymImplBearingLineA pImpl;

        try
        {
            pImpl = (CwsSymImplBearingLineA)piSymImpl;
        }
        catch(ClassCastException pe)
        {
            return;
        }

        reloadLabels(pImpl);
    }

    public void enumLabels(Type.StringArray straLabels)
    {
        straLabels.clear();

        if (mLBC != null) straLabels.add("LBC");
    }

    /**
     * "*" matches exactly, while "LBC" is compared case-insensitively; with no label present,
     * either one does nothing.
     */
    public void showLabel(String strLabel, boolean bShow)
    {
        if(Safe.equals(strLabel, "*"))
        {
            if(mLBC != null) mLBC.mShow = bShow;
            return;
        }

        if((Safe.compareToIgnoreCase(strLabel, "LBC") == 0) && (mLBC != null)) mLBC.mShow = bShow;
    }

    /**
     * False is returned both for a hidden label and for any name other than "LBC", including "*".
     */
    public boolean isShowLabel(String strLabel)
    {
        if((Safe.compareToIgnoreCase(strLabel, "LBC") == 0) && (mLBC != null)) return mLBC.mShow;
        return false;
    }

    ///////////////////////////////////////////////////////////////////////////////////////
    // override: CwsSymView

    public boolean linkFrameSymbol()
    {
        return true;
    }

    public void linkModifierInfo()
    {
        if(mSym == null) return;

        if (mLBC != null)
            mLBC.parseLabelText(this, mModifier, mSym);

        // The reset sits between parsing and enabling, so the label's enables come after it and
        // are not lost to it.
        mModifier.resetStates(false);
        if (mLBC != null)
            mLBC.enableModifierStates(mModifier);
    }
}
