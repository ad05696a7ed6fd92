/*
 * Keeps a FirePositionA symbol view with two optional label views, A and C, and scratch point
 * buffers in symbol-axis space. A view is made either empty by newObject and then filled by copy,
 * or from an impl whose labels are each wrapped in a new CwsLabelView. reloadLabels pulls label
 * state from the symbol's impl, and setSymbolSize passes the size on to the labels. showLabel and
 * isShowLabel address labels by name, and linkModifierInfo wires the present labels into the
 * shared mModifier.
 */
package jalsavia.warsym.symbol;

import jalsavia.framework.common.Geometry;
import jalsavia.framework.common.Safe;
import jalsavia.framework.common.Type;
import jalsavia.warsym.common.CwsLabelView;
import jalsavia.warsym.common.CwsSymView;
import jalsavia.warsym.common.CwsSymViewTG;
import jalsavia.warsym.inf.IWarSymImpl;

public class CwsSymViewFirePositionA extends CwsSymViewTG {
	CwsLabelView	mLBA;								// Label View A
	CwsLabelView	mLBC;								// Label View C
	/**
	 * Only the no-arg constructor points the four polygon slots at the same Point objects as
	 * entries 3 to 6 here, so writing those points moves the polygon too.
	 */
	Geometry.Point[]mBufPts = Geometry.Point.alloc(7);
	Geometry.Point[]mBufPoly = new Geometry.Point[4];	// Polygon Points in Symbol-Axis Space
	
	public CwsSymViewFirePositionA() {
		mSymTypeName = "FirePositionA";
		mLBA = null;
		mLBC = null;
		mBufPoly[0] = mBufPts[3];
		mBufPoly[1] = mBufPts[4];
		mBufPoly[2] = mBufPts[5];
		mBufPoly[3] = mBufPts[6];
	}
	public CwsSymViewFirePositionA(CwsSymImplFirePositionA pImpl) {
		mSymTypeName = "FirePositionA";
		createShapeViews(pImpl);
		mLBA = (pImpl.mLBA != null ? new CwsLabelView(pImpl.mLBA) : null);
		mLBC = (pImpl.mLBC != null ? new CwsLabelView(pImpl.mLBC) : null);
	}

	@Override
	public CwsSymView newObject() {
		return new CwsSymViewFirePositionA();
	}
	/**
	 * Returns false and leaves this view unchanged when pSrc is another view class. Otherwise the
	 * base state is copied before the labels.
	 */
	@Override
	public boolean copy(CwsSymView pSrc) {
		CwsSymViewFirePositionA pViewSrc;
		try {
			pViewSrc = (CwsSymViewFirePositionA) pSrc;
		}
		catch (ClassCastException e) {
			return false;
		}
		super.copy(pSrc);
		copyLabels(pViewSrc);
		return true;
	}
	
	/**
	 * Each label field is replaced by what reloadLabelView returns for the current view and the
	 * impl's matching label, so the stored reference follows that call.
	 */
	void reloadLabels(CwsSymImplFirePositionA pImpl) {
		mLBA = reloadLabelView(mLBA, pImpl.mLBA);
		mLBC = reloadLabelView(mLBC, pImpl.mLBC);
	}
	void copyLabels(CwsSymViewFirePositionA pSrcView) {
		mLBA = copyLabelView(pSrcView.mLBA, mLBA);
		mLBC = copyLabelView(pSrcView.mLBC, mLBC);
	}

	@Override
	public void setSymbolSize(float milSymSize) { 
		super.setSymbolSize(milSymSize);
		if (mLBA != null) mLBA.setSymbolSize(milSymSize);
		if (mLBC != null) mLBC.setSymbolSize(milSymSize);
	}
	
	// ========== CwsSymView =================================================//
	@Override
	public void reloadLabels() {
		// Returns without changing any label when there is no symbol, no impl, or an impl of
		// another class.
		if (mSym == null)
			return;
		IWarSymImpl piSymImpl = mSym.getSymImpl();
		if (piSymImpl == null)
			return;
		CwsSymImplFirePositionA pImpl;
		try { 
			pImpl = (CwsSymImplFirePositionA) piSymImpl; 
		} 
		catch (ClassCastException e) { 
			return; 
		}
		reloadLabels(pImpl);
	}
	@Override
	public void enumLabels(Type.StringArray straLabels)
	{
		// The list is cleared first, so it ends up holding only names of present labels, in A, C
		// order. These are the names showLabel accepts.
		straLabels.clear();
		if (mLBA != null) straLabels.add("LBA");
		if (mLBC != null) straLabels.add("LBC");
	}
	@Override
	public void showLabel(String strLabel, boolean bShow)
	{
		// "*" is matched exactly and sets every present label at once. Single names are matched
		// ignoring case, so "lbc" sets mLBC. Unknown names and absent labels change nothing.
		if (Safe.equals(strLabel, "*"))
		{	// Show All Labels:
			if (mLBA != null) mLBA.mShow = bShow;
			if (mLBC != null) mLBC.mShow = bShow;
			return;
		}
		if (Safe.compareToIgnoreCase(strLabel, "LBA")==0)  { if (mLBA != null) mLBA.mShow = bShow; }
		if (Safe.compareToIgnoreCase(strLabel, "LBC")==0)  { if (mLBC != null) mLBC.mShow = bShow; }
	}
	@Override
	public boolean isShowLabel(String strLabel)
	{
		if (Safe.compareToIgnoreCase(strLabel, "LBA")==0)  if (mLBA != null) return mLBA.mShow;
		if (Safe.compareToIgnoreCase(strLabel, "LBC")==0)  if (mLBC != null) return mLBC.mShow;
		// Reached for unknown names, for "*", and for labels that are not present.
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
		// Labels are parsed before the reset, then every state is disabled and each present label
		// re-enables its own. The modifier therefore ends with only the states those labels
		// enable. Resetting after the enable calls would wipe them.
		if (mSym == null)
			return;
		// link labels:
		if (mLBA != null) mLBA.parseLabelText(this, mModifier, mSym);
		if (mLBC != null) mLBC.parseLabelText(this, mModifier, mSym);
		
		// clear modifiers states:
		mModifier.resetStates(false);  // disable all
		
		// update modifiers states:
		if (mLBA != null)  mLBA.enableModifierStates(mModifier);
		if (mLBC != null)  mLBC.enableModifierStates(mModifier);
	}
}
