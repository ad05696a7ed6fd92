/*
 * Keeps the view state of a symbol with up to eight optional labels, LBUL, LBUC, LBUR, LBLL, LBLC,
 * LBLR, LBA and LBM. Each is built from the matching field of its implementation object and
 * rebuilt from it by reloadLabels through mSym. Copying, sizing, listing, showing and modifier
 * linking all walk those labels in that fixed order and skip null ones, so which labels exist is
 * set by the implementation alone. A view from the no-argument constructor has none of them.
 */
package jalsavia.warsym.symbol;

import jalsavia.framework.common.Geometry;
import jalsavia.framework.common.Safe;
import jalsavia.framework.common.Type;
import jalsavia.warsym.common.CwsLabelView;
import jalsavia.warsym.common.CwsSymView;
import jalsavia.warsym.common.CwsSymViewTG;
import jalsavia.warsym.inf.IWarSymImpl;

/** Uturn B symbol view class. */
public class CwsSymViewUturnB extends CwsSymViewTG
{
    /**
     * Each label field is null when the implementation lacks that label; all methods below test
     * for null first.
     */
    CwsLabelView	mLBUL;
    CwsLabelView	mLBUC;
    CwsLabelView	mLBUR;
    CwsLabelView	mLBLL;
    CwsLabelView	mLBLC;
    CwsLabelView	mLBLR;
    CwsLabelView	mLBA;
    CwsLabelView	mLBM;
    /**
     * Ten-point scratch buffer allocated once per instance.
     */
    Geometry.Point[]		mBufPts = Geometry.Point.alloc(10);

    /** Make copy of view. */
    @Override
    public CwsSymView newObject() { return new CwsSymViewUturnB(); }
    @Override
    public boolean copy(CwsSymView pSrc)
    {
	CwsSymViewUturnB pViewSrc;

	// A source of another class returns false before super.copy runs, leaving this view unchanged;
	// a null source passes the cast, but copyLabels reads its fields, so pass a non-null view.
	try	{ pViewSrc = (CwsSymViewUturnB)pSrc; }
	catch (ClassCastException e)	{ return false; }

	super.copy(pSrc);
	copyLabels(pViewSrc);
	return true;
    }

    /** Constructor. Initializes properties to default values. */
    public CwsSymViewUturnB()
    {
	mSymTypeName = "UturnB";

	mLBUL = null;
	mLBUC = null;
	mLBUR = null;
	mLBLL = null;
	mLBLC = null;
	mLBLR = null;
	mLBA = null;
	mLBM = null;
    }

    /** Initialize from {@link CwsSymImplUturnB} instance. */
    public CwsSymViewUturnB(CwsSymImplUturnB pImpl)
    {
	mSymTypeName = "UturnB";
	createShapeViews(pImpl);
	// pImpl must be non-null; only labels the implementation has get a view, so an implementation
	// with just LBA and LBM yields two non-null fields.
	mLBUL = (pImpl.mLBUL != null) ? new CwsLabelView(pImpl.mLBUL) : null;
	mLBUC = (pImpl.mLBUC != null) ? new CwsLabelView(pImpl.mLBUC) : null;
	mLBUR = (pImpl.mLBUR != null) ? new CwsLabelView(pImpl.mLBUR) : null;
	mLBLL = (pImpl.mLBLL != null) ? new CwsLabelView(pImpl.mLBLL) : null;
	mLBLC = (pImpl.mLBLC != null) ? new CwsLabelView(pImpl.mLBLC) : null;
	mLBLR = (pImpl.mLBLR != null) ? new CwsLabelView(pImpl.mLBLR) : null;
	mLBA = (pImpl.mLBA != null) ? new CwsLabelView(pImpl.mLBA) : null;
	mLBM = (pImpl.mLBM != null) ? new CwsLabelView(pImpl.mLBM) : null;
    }
    
    /** Initialize label components from associated implementation object.
	@param pImpl implementation object */
    void reloadLabels(CwsSymImplUturnB pImpl)
    {
	mLBUL = reloadLabelView(mLBUL, pImpl.mLBUL);
	mLBUC = reloadLabelView(mLBUC, pImpl.mLBUC);
	mLBUR = reloadLabelView(mLBUR, pImpl.mLBUR);
	mLBLL = reloadLabelView(mLBLL, pImpl.mLBLL);
	mLBLC = reloadLabelView(mLBLC, pImpl.mLBLC);
	mLBLR = reloadLabelView(mLBLR, pImpl.mLBLR);
	mLBA = reloadLabelView(mLBA, pImpl.mLBA);
	mLBM = reloadLabelView(mLBM, pImpl.mLBM);
    }

    /** Copy labels from another view object. */
    void copyLabels(CwsSymViewUturnB pSrcView)
    {
	mLBUL = copyLabelView(pSrcView.mLBUL, mLBUL);
	mLBUC = copyLabelView(pSrcView.mLBUC, mLBUC);
	mLBUR = copyLabelView(pSrcView.mLBUR, mLBUR);
	mLBLL = copyLabelView(pSrcView.mLBLL, mLBLL);
	mLBLC = copyLabelView(pSrcView.mLBLC, mLBLC);
	mLBLR = copyLabelView(pSrcView.mLBLR, mLBLR);
	mLBA = copyLabelView(pSrcView.mLBA, mLBA);
	mLBM = copyLabelView(pSrcView.mLBM, mLBM);
    }
    
    @Override
    public void setSymbolSize(float milSymSize)
    {
	super.setSymbolSize(milSymSize);
	if (mLBUL != null)	mLBUL.setSymbolSize(milSymSize);
	if (mLBUC != null)	mLBUC.setSymbolSize(milSymSize);
	if (mLBUR != null)	mLBUR.setSymbolSize(milSymSize);
	if (mLBLL != null)	mLBLL.setSymbolSize(milSymSize);
	if (mLBLC != null)	mLBLC.setSymbolSize(milSymSize);
	if (mLBLR != null)	mLBLR.setSymbolSize(milSymSize);
	if (mLBA != null)	mLBA.setSymbolSize(milSymSize);
	if (mLBM != null)	mLBM.setSymbolSize(milSymSize);
    }

    @Override
    public void reloadLabels()
    {
	// Each guard returns quietly, so labels stay as they were when there is no symbol, no
	// implementation, or an implementation that is not CwsSymImplUturnB.
	if (mSym == null)	return;

	IWarSymImpl piSymImpl = mSym.getSymImpl();
	if (piSymImpl == null)	return;

	CwsSymImplUturnB pImpl;
	try	{ pImpl = (CwsSymImplUturnB)piSymImpl; }
	catch (ClassCastException e)	{ return; }

	reloadLabels(pImpl);
    }

    @Override
    public void enumLabels(Type.StringArray straLabels)
    {
	// Clearing first makes the list hold only this view's labels, in field order, e.g. LBUC and
	// LBM present give ["LBUC", "LBM"].
	straLabels.clear();
	if (mLBUL != null)	straLabels.add("LBUL");
	if (mLBUC != null)	straLabels.add("LBUC");
	if (mLBUR != null)	straLabels.add("LBUR");
	if (mLBLL != null)	straLabels.add("LBLL");
	if (mLBLC != null)	straLabels.add("LBLC");
	if (mLBLR != null)	straLabels.add("LBLR");
	if (mLBA != null)	straLabels.add("LBA");
	if (mLBM != null)	straLabels.add("LBM");
    }

    @Override
    public void showLabel(String strLabel, boolean bShow)
    {
	// "*" sets every present label and returns at once, so no single-name test runs for it.
	if (Safe.equals(strLabel, "*"))
	{
	    if (mLBUL != null)	mLBUL.mShow = bShow;
	    if (mLBUC != null)	mLBUC.mShow = bShow;
	    if (mLBUR != null)	mLBUR.mShow = bShow;
	    if (mLBLL != null)	mLBLL.mShow = bShow;
	    if (mLBLC != null)	mLBLC.mShow = bShow;
	    if (mLBLR != null)	mLBLR.mShow = bShow;
	    if (mLBA != null)	mLBA.mShow = bShow;
	    if (mLBM != null)	mLBM.mShow = bShow;
	    return;
	}

	// Name checks ignore case and are independent ifs; since the eight names differ, at most one
	// matches, e.g. showLabel("lbm", false) fails the other seven tests and hides LBM if it
	// exists, while a name for an absent label does nothing.
	if ((Safe.compareToIgnoreCase(strLabel, "LBUL") == 0) && 
		(mLBUL != null))
	    mLBUL.mShow = bShow;

	if ((Safe.compareToIgnoreCase(strLabel, "LBUC") == 0) && 
		(mLBUC != null))
	    mLBUC.mShow = bShow;

	if ((Safe.compareToIgnoreCase(strLabel, "LBUR") == 0) && 
		(mLBUR != null))
	    mLBUR.mShow = bShow;

	if ((Safe.compareToIgnoreCase(strLabel, "LBLL") == 0) && 
		(mLBLL != null))
	    mLBLL.mShow = bShow;

	if ((Safe.compareToIgnoreCase(strLabel, "LBLC") == 0) && 
		(mLBLC != null))
	    mLBLC.mShow = bShow;

	if ((Safe.compareToIgnoreCase(strLabel, "LBLR") == 0) && 
		(mLBLR != null))
	    mLBLR.mShow = bShow;

	if ((Safe.compareToIgnoreCase(strLabel, "LBA") == 0) && 
		(mLBA != null))
	    mLBA.mShow = bShow;

	if ((Safe.compareToIgnoreCase(strLabel, "LBM") == 0) && 
		(mLBM != null))
	    mLBM.mShow = bShow;
    }

    @Override
    public boolean isShowLabel(String strLabel)
    {
	// The first matching present label returns its flag; an unknown name or a missing label gives
	// false, so false alone does not mean the label exists and is hidden.
	if ((Safe.compareToIgnoreCase(strLabel, "LBUL") == 0) && (mLBUL != null))
	    return mLBUL.mShow;

	if ((Safe.compareToIgnoreCase(strLabel, "LBUC") == 0) && (mLBUC != null))
	    return mLBUC.mShow;

	if ((Safe.compareToIgnoreCase(strLabel, "LBUR") == 0) && (mLBUR != null))
	    return mLBUR.mShow;

	if ((Safe.compareToIgnoreCase(strLabel, "LBLL") == 0) && (mLBLL != null))
	    return mLBLL.mShow;

	if ((Safe.compareToIgnoreCase(strLabel, "LBLC") == 0) && (mLBLC != null))
	    return mLBLC.mShow;

	if ((Safe.compareToIgnoreCase(strLabel, "LBLR") == 0) && (mLBLR != null))
	    return mLBLR.mShow;

	if ((Safe.compareToIgnoreCase(strLabel, "LBA") == 0) && (mLBA != null))
	    return mLBA.mShow;

	if ((Safe.compareToIgnoreCase(strLabel, "LBM") == 0) && (mLBM != null))
	    return mLBM.mShow;

	return false;
    }

    @Override
    public boolean linkFrameSymbol() { return true; }

    @Override
    public void linkModifierInfo()
    {
	// Without a symbol the modifier state is left untouched, not reset.
	if (mSym == null)	return;

	// All eight labels parse their text before the single reset.
	if (mLBUL != null)	mLBUL.parseLabelText(this, mModifier, mSym);
	if (mLBUC != null)	mLBUC.parseLabelText(this, mModifier, mSym);
	if (mLBUR != null)	mLBUR.parseLabelText(this, mModifier, mSym);
	if (mLBLL != null)	mLBLL.parseLabelText(this, mModifier, mSym);
	if (mLBLC != null)	mLBLC.parseLabelText(this, mModifier, mSym);
	if (mLBLR != null)	mLBLR.parseLabelText(this, mModifier, mSym);
	if (mLBA != null)	mLBA.parseLabelText(this, mModifier, mSym);
	if (mLBM != null)	mLBM.parseLabelText(this, mModifier, mSym);

	// The reset sits between parsing and enabling, so every enable call comes after it and none is
	// undone by it.
	mModifier.resetStates(false);

	if (mLBUL != null)	mLBUL.enableModifierStates(mModifier);
	if (mLBUC != null)	mLBUC.enableModifierStates(mModifier);
	if (mLBUR != null)	mLBUR.enableModifierStates(mModifier);
	if (mLBLL != null)	mLBLL.enableModifierStates(mModifier);
	if (mLBLC != null)	mLBLC.enableModifierStates(mModifier);
	if (mLBLR != null)	mLBLR.enableModifierStates(mModifier);
	if (mLBA != null)	mLBA.enableModifierStates(mModifier);
	if (mLBM != null)	mLBM.enableModifierStates(mModifier);
    }
}
