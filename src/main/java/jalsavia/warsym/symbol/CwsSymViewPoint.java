/*
 * Draws a point symbol through an icon symbol taken from the symbol's implementation, and keeps a
 * tactical-point property object for it. preparePropObjects must run before drawSymbol can draw
 * anything or getPropInterface can hand out the property object. preparePropObjects fetches the
 * icon, creates the property object through the application context when none exists, and binds it
 * to mSym. copy clones or copies that property object from another point view, and setAffiliation
 * recolours unless the property object reports a custom colour.
 */
package jalsavia.warsym.symbol;

import jalsavia.framework.common.BasicReturn;
import jalsavia.framework.common.CAppContext;
import jalsavia.framework.common.GDI;
import jalsavia.framework.common.Safe;
import jalsavia.warsym.common.CwsSymView;
import jalsavia.warsym.common.WarSym;
import jalsavia.warsym.icon.CwsIconSymbol;
import jalsavia.warsym.inf.IWarSymFactory;
import jalsavia.warsym.inf.IWarSymImpl;
import jalsavia.warsym.inf.IWarSymImplPoint;
import jalsavia.warsym.inf.IWarSymPrpTacPoint;

public class CwsSymViewPoint extends CwsSymView {

    /**
     * Stays null until preparePropObjects creates it or copy clones it; getPropInterface exposes
     * this same instance.
     */
    protected IWarSymPrpTacPoint mPrpTacPoint = null;
    /**
     * Set only by preparePropObjects; while null, drawSymbol draws nothing.
     */
    CwsIconSymbol mIconSym = null;

    public CwsSymViewPoint() {
        mSymTypeName = "Point";
        mDrawMode.mShowFrame = false;
    }

    void drawSymbol(GDI.Grpx pGrpx) {
        if (mIconSym == null)
            return;

        mIconSym.draw(this, pGrpx, false);
    }

    @Override
    public CwsSymView newObject() {
        return new CwsSymViewPoint();
    }

    @Override
    public boolean copy(CwsSymView pSrc) {
        CwsSymViewPoint pViewSrc;
        // A non-point source returns false before any field of this view changes.
        try {
            pViewSrc = (CwsSymViewPoint) pSrc;
        } catch (ClassCastException e) {
            return false;
        }

        super.copy(pSrc);

        boolean res = true;
        if (pViewSrc.mPrpTacPoint != null) {
            // Without an own instance the source is cloned; otherwise the source is copied into
            // the existing instance, so a reference already given out by getPropInterface stays
            // current.
            if (mPrpTacPoint == null) {
                IWarSymPrpTacPoint.Return retObj = new IWarSymPrpTacPoint.Return();
                res = pViewSrc.mPrpTacPoint.clone(retObj);
                mPrpTacPoint = retObj.value;
            } else {
                res = mPrpTacPoint.copy(pViewSrc.mPrpTacPoint);
            }
        } else {
            // A source without a property object clears ours as well.
            mPrpTacPoint = null;
        }

        return res;
    }

    @Override
    public void linkModifierInfo() {
    }

    @Override
    public void setAffiliation(char tchAff) {
        char tchAffSym = getAffiliation();
        // Same affiliation: the colour set is left untouched.
        if (tchAff == tchAffSym)
            return;

        super.setAffiliation(tchAff);

        if (this.mColorset != null) {
            boolean bCustomColor = false;
            if (mPrpTacPoint != null) {
                BasicReturn.TypeBool retBool = new BasicReturn.TypeBool();
                // If the query fails, the colour is treated as not custom.
                boolean res = mPrpTacPoint.getIsCustomColor(retBool);
                if (res)
                    bCustomColor = retBool.value;
            }
            // a custom colour overrides the affiliation colour
            if (!bCustomColor)
                this.mColorset.setAffiliation(tchAff);
        }
    }

    @Override
    public void preparePropObjects() {
        if (mSym == null)
            return;

        String strSymCode = mSym.getSymbolCode();
        // Codes of any other length stop preparation, so the icon and property object stay as they
        // were.
        if (Safe.length(strSymCode) != WarSym.CodeLength)
            return;

        IWarSymImpl piSymImpl = mSym.getSymImpl();
        if (piSymImpl == null)
            return;

        IWarSymFactory piSymFac = mSym.getSymbolFactory();
        if (piSymFac == null)
            return;

        IWarSymImplPoint piSymImplPoint;
        try {
            // A non-point implementation returns before the modifier states or icon are set.
            piSymImplPoint = (IWarSymImplPoint) piSymImpl;
        } catch (ClassCastException e) {
            return;
        }

        piSymImplPoint.enableModifierStates(mModifier);
        // The icon is set before the application context check, so it can be drawn even when
        // creating the property object fails below.
        mIconSym = piSymImplPoint.getIconSymbol();

        CAppContext pAppCxt = piSymFac.getAppContext();
        if (pAppCxt == null)
            return;

        // An existing property object is reused and only retargeted.
        if (mPrpTacPoint == null) {
            BasicReturn.TypeObject retObj = new BasicReturn.TypeObject();
            boolean res = pAppCxt.createObject("jalsavia.warsym.inf.IWarSymPrpTacPoint", retObj);
            if ((res == false) || (retObj.value == null))
                return;

            try {
                mPrpTacPoint = (IWarSymPrpTacPoint) retObj.value;
            } catch (ClassCastException e) {
                return;
            }
        }

        mPrpTacPoint.setTargetSymbol(mSym);
    }

    @Override
    public boolean getPropInterface(String ifName, BasicReturn.TypeObject ppv) {
        if ("jalsavia.warsym.inf.IWarSymPrpTacPoint".equals(ifName)) {
            // Fails until preparePropObjects or copy has supplied the object.
            if (mPrpTacPoint == null)
                return false;
            ppv.value = mPrpTacPoint;
            return true;
        }

        return false;
    }

    @Override
    public boolean linkFrameSymbol() {
        return true;
    }
}
