/*
 * Keeps the view state of a symbol with one optional label, LBC, which is built from the matching
 * implementation object and rebuilt from it by reloadLabels through mSym. Size, visibility and
 * modifier parsing go to the label only when it exists, so a view from the no-argument constructor
 * acts as having no labels.
 */
package jalsavia.warsym.symbol;

import jalsavia.framework.common.Geometry;
import jalsavia.framework.common.Safe;
import jalsavia.framework.common.Type;
import jalsavia.warsym.common.CwsLabelView;
import jalsavia.warsym.common.CwsSymView;
import jalsavia.warsym.common.CwsSymViewTG;
import jalsavia.warsym.inf.IWarSymImpl;

/** Tripwire A symbol view class. */
public class CwsSymViewTripWireA extends CwsSymViewTG
{
    /**
     * Null when the implementation has no LBC label; each method checks for null before using it.
     */
    CwsLabelView	mLBC;
    Geometry.Point[]		mBufPts = Geometry.Point.alloc(6);
    Geometry.Point[]		mBufLine = new Geometry.Point[2];
    Geometry.Point.Array		mBufPath = new Geometry.Point.Array();
    Geometry.RectF		mArc = new Geometry.RectF();
    float		mStart;

    /** Make copy of view. */
    @Override
    public CwsSymView newObject() { return new CwsSymViewTripWireA(); }
    @Override
    public boolean copy(CwsSymView pSrc)
    {
	CwsSymViewTripWireA pViewSrc;

	// The cast comes before any change, so a source of another class returns false and leaves this
	// view as it was; a null source passes the cast, but copyLabels then reads its fields.
	try	{ pViewSrc = (CwsSymViewTripWireA)pSrc; }
	catch (ClassCastException e)	{ return false; }

	super.copy(pSrc);
	copyLabels(pViewSrc);
	return true;
    }

    /** Constructor. Initializes properties to default values. */
    public CwsSymViewTripWireA()
    {
	mSymTypeName = "TripWireA";
	mLBC = null;
    }

    /** Initialize from {@link CwsSymImplTripWireA} instance. */
    public CwsSymViewTripWireA(CwsSymImplTripWireA pImpl)
    {
	mSymTypeName = "TripWireA";
	createShapeViews(pImpl);
	mLBC = (pImpl.mLBC != null) ? new CwsLabelView(pImpl.mLBC) : null;
    }
    
    /** Initialize label components from associated implementation object.
	@param pImpl implementation object */
    void reloadLabels(CwsSymImplTripWireA pImpl)
    {
	mLBC = reloadLabelView(mLBC, pImpl.mLBC);
    }

    /** Copy labels from another view object. */
    void copyLabels(CwsSymViewTripWireA pSrcView)
    {
	mLBC = copyLabelView(pSrcView.mLBC, mLBC);
    }
    
    @Override
    public void setSymbolSize(float milSymSize)
    {
	super.setSymbolSize(milSymSize);
	if (mLBC != null)	mLBC.setSymbolSize(milSymSize);
    }

    @Override
    public void reloadLabels()
    {
	// Each guard returns quietly, leaving the label unchanged when there is no symbol, no
	// implementation, or an implementation of another class.
	if (mSym == null)	return;

	IWarSymImpl piSymImpl = mSym.getSymImpl();
	if (piSymImpl == null)	return;

	CwsSymImplTripWireA pImpl;
	try	{ pImpl = (CwsSymImplTripWireA)piSymImpl; }
	catch (ClassCastException e)	{ return; }

	reloadLabels(pImpl);
    }

    @Override
    public void enumLabels(Type.StringArray straLabels)
    {
	straLabels.clear();
	if (mLBC != null)	straLabels.add("LBC");
    }

    @Override
    public void showLabel(String strLabel, boolean bShow)
    {
	// Any name other than "*" is matched ignoring case, so "lbc" works; names of absent labels are
	// ignored.
	if (Safe.equals(strLabel, "*"))
	{
	    if (mLBC != null)	mLBC.mShow = bShow;
	    return;
	}

	if ((Safe.compareToIgnoreCase(strLabel, "LBC") == 0) && 
		(mLBC != null))
	    mLBC.mShow = bShow;
    }

    @Override
    public boolean isShowLabel(String strLabel)
    {
	if ((Safe.compareToIgnoreCase(strLabel, "LBC") == 0) && 
		(mLBC != null))
	    return mLBC.mShow;

	return false;
    }

    @Override
    public boolean linkFrameSymbol() { return true; }

    @Override
    public void linkModifierInfo()
    {
	if (mSym == null)	return;

	// Parsing comes before the reset and enabling after it, so the reset cannot undo the enabled
	// states.
	if (mLBC != null)	mLBC.parseLabelText(this, mModifier, mSym);

	mModifier.resetStates(false);

	if (mLBC != null)	mLBC.enableModifierStates(mModifier);
    }
}
