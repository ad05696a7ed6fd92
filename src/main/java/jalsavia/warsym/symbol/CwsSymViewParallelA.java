/*
 * Keeps a ParallelA symbol view with three optional label views, left, center and right, and two
 * growable point buffers in symbol-axis space. Both constructors create fresh buffers. The impl
 * constructor fills the labels through reloadLabels(pImpl) instead of wrapping the impl labels
 * directly. copy, setSymbolSize, showLabel, isShowLabel and linkModifierInfo act on the present
 * labels, by name where a name is given. The modifier states of the shared mModifier are rebuilt
 * from the labels in linkModifierInfo.
 */
package jalsavia.warsym.symbol;

import jalsavia.framework.common.Geometry;
import jalsavia.framework.common.Safe;
import jalsavia.framework.common.Type;
import jalsavia.warsym.common.CwsLabelView;
import jalsavia.warsym.common.CwsSymView;
import jalsavia.warsym.common.CwsSymViewTG;
import jalsavia.warsym.inf.IWarSymImpl;

public class CwsSymViewParallelA extends CwsSymViewTG {
	CwsLabelView	mLL;	// Label View Left
	CwsLabelView	mLC;	// Label View Center
	CwsLabelView	mLR;	// Label View Right
	Geometry.Point.Array mBufPts;		// Points in Symbol-Axis Space
	Geometry.Point.Array mBufZigZag;	// Polyline ZigZag in Symbol-Axis Space

	public CwsSymViewParallelA() {
		mBufPts = new Geometry.Point.Array();
		mBufZigZag = new Geometry.Point.Array();
		mSymTypeName = "ParallelA";
		mLL = null;
		mLC = null;
		mLR = null;
	}
	/**
	 * Package-private, unlike the no-arg constructor. The labels are nulled before
	 * reloadLabels(pImpl), so that call starts with no existing label views to reuse.
	 */
	CwsSymViewParallelA(CwsSymImplParallelA pImpl) {
		mBufPts = new Geometry.Point.Array();
		mBufZigZag = new Geometry.Point.Array();
		mSymTypeName = "ParallelA";
		createShapeViews(pImpl);
		mLL = null;
		mLC = null;
		mLR = null;
		reloadLabels(pImpl);
	}

	@Override
	public CwsSymView newObject() {
		return new CwsSymViewParallelA();
	}
	/**
	 * Gives false and changes nothing when pSrc is not a ParallelA view. Otherwise the base state
	 * is copied, then the three labels.
	 */
	@Override
	public boolean copy(CwsSymView pSrc)
	{
		CwsSymViewParallelA pViewSrc;
		try {
			pViewSrc = (CwsSymViewParallelA) pSrc;
		}
		catch (ClassCastException e) {
			return false;
		}
		super.copy(pSrc);
		copyLabels(pViewSrc);
		return true;
	}

	/**
	 * Each label field takes reloadLabelView's result, given the current view and the impl's label
	 * of the same position.
	 */
	void reloadLabels(CwsSymImplParallelA pImpl) {
		mLL = reloadLabelView(mLL, pImpl.mLL);
		mLC = reloadLabelView(mLC, pImpl.mLC);
		mLR = reloadLabelView(mLR, pImpl.mLR);
	}
	/**
	 * Each label field is replaced by copyLabelView's result from the source view's label and this
	 * view's current one.
	 */
	void copyLabels(CwsSymViewParallelA pSrcView) {
		mLL = copyLabelView(pSrcView.mLL, mLL);
		mLC = copyLabelView(pSrcView.mLC, mLC);
		mLR = copyLabelView(pSrcView.mLR, mLR);
	}
	@Override public void setSymbolSize(float milSymSize)
	{
		super.setSymbolSize(milSymSize);
		if (mLL != null) mLL.setSymbolSize(milSymSize);
		if (mLC != null) mLC.setSymbolSize(milSymSize);
		if (mLR != null) mLR.setSymbolSize(milSymSize);
	}

	// ========== CwsSymView =============================================================//
	@Override
	public void reloadLabels()
	{
		// No symbol, no impl, or an impl of another class makes this return with the labels
		// unchanged.
		if (mSym == null)
			return;
		IWarSymImpl piSymImpl = mSym.getSymImpl();
		if (piSymImpl == null)
			return;
		CwsSymImplParallelA pImpl;
		try {
			pImpl = (CwsSymImplParallelA) piSymImpl;
		}
		catch (ClassCastException e) {
			return;
		}
		reloadLabels(pImpl);
	}
	@Override
	public void enumLabels(Type.StringArray straLabels)
	{
		// Cleared, then filled with LL, LC, LR for present labels only. These are the names
		// showLabel and isShowLabel accept.
		straLabels.clear();
		if (mLL != null) straLabels.add("LL");
		if (mLC != null) straLabels.add("LC");
		if (mLR != null) straLabels.add("LR");
	}
	@Override
	public void showLabel(String strLabel, boolean bShow)
	{
		// "*" is matched exactly and sets all present labels. Other names compare ignoring case,
		// so "lc" sets mLC. Unknown names and absent labels have no effect.
		if (Safe.equals(strLabel, "*"))
		{	// Show All Labels:
			if (mLL != null) mLL.mShow = bShow;
			if (mLC != null) mLC.mShow = bShow;
			if (mLR != null) mLR.mShow = bShow;
			return;
		}
		if (Safe.compareToIgnoreCase(strLabel, "LL")==0)  { if (mLL != null) mLL.mShow = bShow; }
		if (Safe.compareToIgnoreCase(strLabel, "LC")==0)  { if (mLC != null) mLC.mShow = bShow; }
		if (Safe.compareToIgnoreCase(strLabel, "LR")==0)  { if (mLR != null) mLR.mShow = bShow; }
	}
	@Override
	public boolean isShowLabel(String strLabel)
	{
		if (Safe.compareToIgnoreCase(strLabel, "LL")==0)  if (mLL != null) return mLL.mShow;
		if (Safe.compareToIgnoreCase(strLabel, "LC")==0)  if (mLC != null) return mLC.mShow;
		if (Safe.compareToIgnoreCase(strLabel, "LR")==0)  if (mLR != null) return mLR.mShow;
		// Reached for unknown names, "*", or a label that is absent.
		return false;
	}
	@Override
	public boolean linkFrameSymbol()
	{
		return true;
	}
	@Override
	public void linkModifierInfo()
	{
		// Labels are parsed first, then every state is disabled, then each present label enables
		// its own. A reset placed after the enable calls would leave every modifier state off.
		if (mSym == null)
			return;
		// link labels:
		if (mLL != null) mLL.parseLabelText(this, mModifier, mSym);
		if (mLC != null) mLC.parseLabelText(this, mModifier, mSym);
		if (mLR != null) mLR.parseLabelText(this, mModifier, mSym);

		// clear modifiers states:
		mModifier.resetStates(false);  // disable all

		// update modifiers states:
		if (mLL != null)  mLL.enableModifierStates(mModifier);
		if (mLC != null)  mLC.enableModifierStates(mModifier);
		if (mLR != null)  mLR.enableModifierStates(mModifier);
	}
}
