/*
 * Keeps a FirePositionB symbol view with three optional label views, L, C and R, and scratch point
 * buffers in symbol-axis space. A view comes either from newObject followed by copy, or from an
 * impl whose present labels are each wrapped in a new CwsLabelView. reloadLabels refreshes the
 * three labels from the symbol's impl. setSymbolSize, showLabel and isShowLabel act on each
 * present label, and linkModifierInfo rebuilds the modifier states of the shared mModifier from
 * the labels.
 */
package jalsavia.warsym.symbol;

import jalsavia.framework.common.Geometry;
import jalsavia.framework.common.Safe;
import jalsavia.framework.common.Type;
import jalsavia.warsym.common.CwsLabelView;
import jalsavia.warsym.common.CwsSymView;
import jalsavia.warsym.common.CwsSymViewTG;
import jalsavia.warsym.inf.IWarSymImpl;

public class CwsSymViewFirePositionB extends CwsSymViewTG {
	CwsLabelView	mLBL;		// Label View L
	CwsLabelView	mLBC;		// Label View C
	CwsLabelView	mLBR;		// Label View R
	Geometry.Point[] mBufPts = Geometry.Point.alloc(9);		// Points in Symbol-Axis Space
	/**
	 * Only the no-arg constructor fills these four slots, with the same Point objects as mBufPts
	 * entries 1 to 4, so the polyline follows any change to those points.
	 */
	Geometry.Point[] mBufPoly = new Geometry.Point[4];		// Polyline Points in Symbol-Axis Space
	
	public CwsSymViewFirePositionB() {
		mSymTypeName = "FirePositionB";
		mLBL = null;
		mLBC = null;
		mLBR = null;
		mBufPoly[0] = mBufPts[1];
		mBufPoly[1] = mBufPts[2];
		mBufPoly[2] = mBufPts[3];
		mBufPoly[3] = mBufPts[4];
	}
	public CwsSymViewFirePositionB(CwsSymImplFirePositionB pImpl) {
		mSymTypeName = "FirePositionB";
		createShapeViews(pImpl);
		mLBL = (pImpl.mLBL != null ? new CwsLabelView(pImpl.mLBL) : null);
		mLBC = (pImpl.mLBC != null ? new CwsLabelView(pImpl.mLBC) : null);
		mLBR = (pImpl.mLBR != null ? new CwsLabelView(pImpl.mLBR) : null);
	}
	
	@Override
	public CwsSymView newObject() { 
		return new CwsSymViewFirePositionB(); 
	}
	/**
	 * A source of another view class gives false with nothing changed. A matching source has its
	 * base state copied first, then its three labels.
	 */
	@Override
	public boolean copy(CwsSymView pSrc) 
	{
		CwsSymViewFirePositionB pViewSrc;
		try {
			pViewSrc = (CwsSymViewFirePositionB) pSrc;
		}
		catch (ClassCastException e) {
			return false;
		}
		super.copy(pSrc);
		copyLabels(pViewSrc);
		return true;
	}
	/**
	 * Each label field takes the result of reloadLabelView, given the current view and the impl's
	 * label, so the stored reference is whatever that call returns.
	 */
	void reloadLabels(CwsSymImplFirePositionB pImpl)
	{
		mLBL = reloadLabelView(mLBL, pImpl.mLBL);
		mLBC = reloadLabelView(mLBC, pImpl.mLBC);
		mLBR = reloadLabelView(mLBR, pImpl.mLBR);
	}
	/**
	 * Same pattern as reloadLabels, but the source is another view's labels. Each field is
	 * replaced by copyLabelView's result.
	 */
	void copyLabels(CwsSymViewFirePositionB pSrcView)
	{
		mLBL = copyLabelView(pSrcView.mLBL, mLBL);
		mLBC = copyLabelView(pSrcView.mLBC, mLBC);
		mLBR = copyLabelView(pSrcView.mLBR, mLBR);
	}
	@Override public void setSymbolSize(float milSymSize) 
	{ 
		super.setSymbolSize(milSymSize);
		if (mLBL != null) mLBL.setSymbolSize(milSymSize);
		if (mLBC != null) mLBC.setSymbolSize(milSymSize);
		if (mLBR != null) mLBR.setSymbolSize(milSymSize);
	}

	// ========== CwsSymView =================================================//
	@Override
	public void reloadLabels() 
	{
		// A missing symbol, a missing impl, or an impl that is not a FirePositionB impl makes this
		// a no-op.
		if (mSym == null)
			return;
		IWarSymImpl piSymImpl = mSym.getSymImpl();
		if (piSymImpl == null)
			return;
		CwsSymImplFirePositionB pImpl;
		try { 
			pImpl = (CwsSymImplFirePositionB) piSymImpl; 
		} 
		catch (ClassCastException e) { 
			return; 
		}
		reloadLabels(pImpl);
	}
	@Override
	public void enumLabels(Type.StringArray straLabels)
	{
		// Cleared first, then filled in L, C, R order with the names of present labels only.
		straLabels.clear();
		if (mLBL != null) straLabels.add("LBL");
		if (mLBC != null) straLabels.add("LBC");
		if (mLBR != null) straLabels.add("LBR");
	}
	@Override
	public void showLabel(String strLabel, boolean bShow)
	{
		// "*" is an exact match and applies bShow to every present label before returning. Other
		// names are compared ignoring case, e.g. "lbr" targets mLBR. Absent labels and unknown
		// names are ignored.
		if (Safe.equals(strLabel, "*"))
		{	// Show All Labels:
			if (mLBL != null) mLBL.mShow = bShow;
			if (mLBC != null) mLBC.mShow = bShow;
			if (mLBR != null) mLBR.mShow = bShow;
			return;
		}
		if (Safe.compareToIgnoreCase(strLabel, "LBL")==0)  { if (mLBL != null) mLBL.mShow = bShow; }
		if (Safe.compareToIgnoreCase(strLabel, "LBC")==0)  { if (mLBC != null) mLBC.mShow = bShow; }
		if (Safe.compareToIgnoreCase(strLabel, "LBR")==0)  { if (mLBR != null) mLBR.mShow = bShow; }
	}
	@Override
	public boolean isShowLabel(String strLabel)
	{
		if (Safe.compareToIgnoreCase(strLabel, "LBL")==0)  if (mLBL != null) return mLBL.mShow;
		if (Safe.compareToIgnoreCase(strLabel, "LBC")==0)  if (mLBC != null) return mLBC.mShow;
		if (Safe.compareToIgnoreCase(strLabel, "LBR")==0)  if (mLBR != null) return mLBR.mShow;
		// False covers unknown names, "*", and names whose label is absent.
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
		// The order is parse, then disable all, then let each present label enable its states.
		// After the call, only the states enabled by L, C and R remain on.
		if (mSym == null)
			return;
		// link labels:
		if (mLBL != null) mLBL.parseLabelText(this, mModifier, mSym);
		if (mLBC != null) mLBC.parseLabelText(this, mModifier, mSym);
		if (mLBR != null) mLBR.parseLabelText(this, mModifier, mSym);
		
		// clear modifiers states:
		mModifier.resetStates(false);  // disable all
		
		// update modifiers states:
		if (mLBL != null)  mLBL.enableModifierStates(mModifier);
		if (mLBC != null)  mLBC.enableModifierStates(mModifier);
		if (mLBR != null)  mLBR.enableModifierStates(mModifier);
	}
}
