/*
 * Keeps the view state of a symbol with up to four optional labels, LBL, LBC, LBR and LBA. Each is
 * built from the matching field of its implementation object and rebuilt from it by reloadLabels
 * through mSym. Every label operation walks the labels in that same fixed order and skips any that
 * is null, so which labels exist is decided by the implementation.
 */
package jalsavia.warsym.symbol;

import jalsavia.framework.common.Geometry;
import jalsavia.framework.common.Safe;
import jalsavia.framework.common.Type;
import jalsavia.warsym.common.CwsLabelView;
import jalsavia.warsym.common.CwsSymView;
import jalsavia.warsym.common.CwsSymViewTG;
import jalsavia.warsym.inf.IWarSymImpl;

/** Uturn A symbol view class. */
public class CwsSymViewUturnA extends CwsSymViewTG
{
    CwsLabelView	mLBL;
    CwsLabelView	mLBC;
    CwsLabelView	mLBR;
    CwsLabelView	mLBA;
    /**
     * Scratch geometry is allocated once per instance; m_rAngle and m_bReflected start at 0 and
     * false.
     */
    Geometry.Point[]		mBufPts = Geometry.Point.alloc(7);
    Geometry.Point.Array		mBufArc = new Geometry.Point.Array();
    float		m_rAngle;
    boolean		m_bReflected;

    /** Make copy of view. */
    @Override
    public CwsSymView newObject() { return new CwsSymViewUturnA(); }
    @Override
    public boolean copy(CwsSymView pSrc)
    {
	CwsSymViewUturnA pViewSrc;

	// Casting first means a source of the wrong class returns false before super.copy touches
	// anything; a null source passes the cast but copyLabels dereferences it, so callers must pass
	// a non-null view.
	try	{ pViewSrc = (CwsSymViewUturnA)pSrc; }
	catch (ClassCastException e)	{ return false; }

	super.copy(pSrc);
	copyLabels(pViewSrc);
	return true;
    }

    /** Constructor. Initializes properties to default values. */
    public CwsSymViewUturnA()
    {
	mSymTypeName = "UturnA";
	mLBL = null;
	mLBC = null;
	mLBR = null;
	mLBA = null;
    }

    /** Initialize from {@link CwsSymImplUturnA} instance. */
    public CwsSymViewUturnA(CwsSymImplUturnA pImpl)
    {
	mSymTypeName = "UturnA";
	createShapeViews(pImpl);
	// pImpl must be non-null; a label view is made only for each label the implementation has, and
	// the rest stay null.
	mLBL = (pImpl.mLBL != null) ? new CwsLabelView(pImpl.mLBL) : null;
	mLBC = (pImpl.mLBC != null) ? new CwsLabelView(pImpl.mLBC) : null;
	mLBR = (pImpl.mLBR != null) ? new CwsLabelView(pImpl.mLBR) : null;
	mLBA = (pImpl.mLBA != null) ? new CwsLabelView(pImpl.mLBA) : null;
    }
    
    /** Initialize label components from associated implementation object.
	@param pImpl implementation object */
    void reloadLabels(CwsSymImplUturnA pImpl)
    {
	mLBL = reloadLabelView(mLBL, pImpl.mLBL);
	mLBC = reloadLabelView(mLBC, pImpl.mLBC);
	mLBR = reloadLabelView(mLBR, pImpl.mLBR);
	mLBA = reloadLabelView(mLBA, pImpl.mLBA);
    }

    /** Copy labels from another view object. */
    void copyLabels(CwsSymViewUturnA pSrcView)
    {
	mLBL = copyLabelView(pSrcView.mLBL, mLBL);
	mLBC = copyLabelView(pSrcView.mLBC, mLBC);
	mLBR = copyLabelView(pSrcView.mLBR, mLBR);
	mLBA = copyLabelView(pSrcView.mLBA, mLBA);
    }

    @Override
    public void setSymbolSize(float milSymSize)
    {
	super.setSymbolSize(milSymSize);
	if (mLBL != null)	mLBL.setSymbolSize(milSymSize);
	if (mLBC != null)	mLBC.setSymbolSize(milSymSize);
	if (mLBR != null)	mLBR.setSymbolSize(milSymSize);
	if (mLBA != null)	mLBA.setSymbolSize(milSymSize);
    }

    @Override
    public void reloadLabels()
    {
	// Returns without change if there is no symbol, no implementation, or an implementation that
	// is not CwsSymImplUturnA.
	if (mSym == null)	return;

	IWarSymImpl piSymImpl = mSym.getSymImpl();
	if (piSymImpl == null)	return;

	CwsSymImplUturnA pImpl;
	try	{ pImpl = (CwsSymImplUturnA)piSymImpl; }
	catch (ClassCastException e)	{ return; }

	reloadLabels(pImpl);
    }

    @Override
    public void enumLabels(Type.StringArray straLabels)
    {
	// The list is cleared first, so it ends up holding only the present labels, e.g. LBL and LBA
	// alone give ["LBL", "LBA"].
	straLabels.clear();
	if (mLBL != null)	straLabels.add("LBL");
	if (mLBC != null)	straLabels.add("LBC");
	if (mLBR != null)	straLabels.add("LBR");
	if (mLBA != null)	straLabels.add("LBA");
    }

    @Override
    public void showLabel(String strLabel, boolean bShow)
    {
	// "*" sets every present label and returns; otherwise each name check is case-insensitive, and
	// since the four names differ, at most one label changes.
	if (Safe.equals(strLabel, "*"))
	{
	    if (mLBL != null)	mLBL.mShow = bShow;
	    if (mLBC != null)	mLBC.mShow = bShow;
	    if (mLBR != null)	mLBR.mShow = bShow;
	    if (mLBA != null)	mLBA.mShow = bShow;
	    return;
	}

	if ((Safe.compareToIgnoreCase(strLabel, "LBL") == 0) && 
		(mLBL != null))
	    mLBL.mShow = bShow;

	if ((Safe.compareToIgnoreCase(strLabel, "LBC") == 0) && 
		(mLBC != null))
	    mLBC.mShow = bShow;

	if ((Safe.compareToIgnoreCase(strLabel, "LBR") == 0) && 
		(mLBR != null))
	    mLBR.mShow = bShow;

	if ((Safe.compareToIgnoreCase(strLabel, "LBA") == 0) && 
		(mLBA != null))
	    mLBA.mShow = bShow;
    }

    @Override
    public boolean isShowLabel(String strLabel)
    {
	// The first match returns; an unknown or missing label yields false, the same as a hidden one.
	if ((Safe.compareToIgnoreCase(strLabel, "LBL") == 0) && (mLBL != null))
	    return mLBL.mShow;

	if ((Safe.compareToIgnoreCase(strLabel, "LBC") == 0) && (mLBC != null))
	    return mLBC.mShow;

	if ((Safe.compareToIgnoreCase(strLabel, "LBR") == 0) && (mLBR != null))
	    return mLBR.mShow;

	if ((Safe.compareToIgnoreCase(strLabel, "LBA") == 0) && (mLBA != null))
	    return mLBA.mShow;

	return false;
    }

    @Override
    public boolean linkFrameSymbol() { return true; }

    @Override
    public void linkModifierInfo()
    {
	if (mSym == null)	return;

	// Every label parses its text before the single reset, and every label enables its states
	// after it, so the reset undoes no label's enabling.
	if (mLBL != null)	mLBL.parseLabelText(this, mModifier, mSym);
	if (mLBC != null)	mLBC.parseLabelText(this, mModifier, mSym);
	if (mLBR != null)	mLBR.parseLabelText(this, mModifier, mSym);
	if (mLBA != null)	mLBA.parseLabelText(this, mModifier, mSym);

	mModifier.resetStates(false);

	if (mLBL != null)	mLBL.enableModifierStates(mModifier);
	if (mLBC != null)	mLBC.enableModifierStates(mModifier);
	if (mLBR != null)	mLBR.enableModifierStates(mModifier);
	if (mLBA != null)	mLBA.enableModifierStates(mModifier);
    }
}
