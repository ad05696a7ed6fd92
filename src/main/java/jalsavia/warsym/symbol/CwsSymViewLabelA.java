/*
 * Keeps a LabelA symbol view with up to five optional label views, C, L, T, R and B, plus a line
 * color index and a color. A view comes either from newObject followed by copy, or from an impl
 * whose present labels are wrapped in new CwsLabelView objects. reloadLabels pulls labels and line
 * color from the symbol's impl, and copy takes them from another view. enableFixedModifierStates
 * fills a modifier's symbol-code filter from the impl's mAFL. linkModifierInfo parses the labels
 * into the shared mModifier and rebuilds its enabled states from them.
 */
package jalsavia.warsym.symbol;

import jalsavia.framework.common.GDI;
import jalsavia.framework.common.Safe;
import jalsavia.framework.common.Type;
import jalsavia.warsym.common.CwsLabelView;
import jalsavia.warsym.common.CwsModifier;
import jalsavia.warsym.common.CwsSymView;
import jalsavia.warsym.common.CwsSymViewTG;
import jalsavia.warsym.inf.IWarSymImpl;

public class CwsSymViewLabelA extends CwsSymViewTG {
	
	CwsLabelView mLBC = null;						// Label View C	(center)
	CwsLabelView mLBL = null;						// Label View L	(left)
	CwsLabelView mLBT = null;						// Label View T	(top)
	CwsLabelView mLBR = null;						// Label View R	(right)
	CwsLabelView mLBB = null;						// Label View B	(bottom)
	/**
	 * Index and color start at 0. The impl constructor leaves them there; they change only through
	 * reloadLabels(pImpl) or copyLabels.
	 */
	int			mSFDLineColorInx = 0;
	GDI.Color	mSFDLineColor = new GDI.Color(0);
	
	public CwsSymViewLabelA()
	{
		mSymTypeName = "LabelA";
	}
	public CwsSymViewLabelA(CwsSymImplLabelA pImpl) {
		mSymTypeName = "LabelA";
		createShapeViews(pImpl);
		mLBC = (pImpl.mLBC != null ? new CwsLabelView(pImpl.mLBC) : null);
		mLBL = (pImpl.mLBL != null ? new CwsLabelView(pImpl.mLBL) : null);
		mLBT = (pImpl.mLBT != null ? new CwsLabelView(pImpl.mLBT) : null);
		mLBR = (pImpl.mLBR != null ? new CwsLabelView(pImpl.mLBR) : null);
		mLBB = (pImpl.mLBB != null ? new CwsLabelView(pImpl.mLBB) : null);
	}

	@Override
	public CwsSymView newObject() { 
		return new CwsSymViewLabelA(); 
	}
	/**
	 * Fails with false and no change when pSrc is not a LabelA view. Otherwise the base state is
	 * copied, then the labels and both line-color fields.
	 */
	@Override
	public boolean copy(CwsSymView pSrc) 
	{
		CwsSymViewLabelA pViewSrc;
		try {
			pViewSrc = (CwsSymViewLabelA) pSrc;
		}
		catch (ClassCastException e) {
			return false;
		}
		super.copy(pSrc);
		copyLabels(pViewSrc);
		return true;
	}
	// set mMod.mFilterSymCode from imp.mAFL
	@Override
	public void enableFixedModifierStates(CwsModifier pMod) 
	{
		// Both filters are emptied before any check. So a missing symbol or impl, or an impl of
		// another class, leaves the modifier with no filter at all.
		pMod.mFilterSymType.setSize(0);
		pMod.mFilterSymCode.clear();
		if (mSym == null)
			return;
		IWarSymImpl piSymImpl = mSym.getSymImpl();
		if (piSymImpl == null)
			return;
		CwsSymImplLabelA pImpl;
		try { 
			pImpl = (CwsSymImplLabelA) piSymImpl; 
		} 
		catch (ClassCastException e) { 
			return; 
		}
		// An empty mAFL leaves the code filter empty. A non-empty one replaces the filter with its
		// entries.
		if (pImpl.mAFL.size() > 0)
		{
			pMod.mFilterSymCode.clear();
			pMod.mFilterSymCode.addAll(pImpl.mAFL);
		}
	}
	/**
	 * Refreshes all five labels and both line-color fields from the impl. Each label field is
	 * replaced by reloadLabelView's result, and the color is copied into the existing
	 * mSFDLineColor object rather than replacing it.
	 */
	void reloadLabels(CwsSymImplLabelA pImpl)
	{
		mLBC = reloadLabelView(mLBC, pImpl.mLBC);
		mLBL = reloadLabelView(mLBL, pImpl.mLBL);
		mLBT = reloadLabelView(mLBT, pImpl.mLBT);
		mLBR = reloadLabelView(mLBR, pImpl.mLBR);
		mLBB = reloadLabelView(mLBB, pImpl.mLBB);
		mSFDLineColorInx = pImpl.mSFDLineColorInx;
		mSFDLineColor.copy(pImpl.mSFDLineColor);
	}
	/**
	 * Mirrors reloadLabels with another view as the source. mSFDLineColor keeps its own object and
	 * only takes the source's value through copy.
	 */
	void copyLabels(CwsSymViewLabelA pSrcView)
	{
		mLBC = copyLabelView(pSrcView.mLBC, mLBC);
		mLBL = copyLabelView(pSrcView.mLBL, mLBL);
		mLBT = copyLabelView(pSrcView.mLBT, mLBT);
		mLBR = copyLabelView(pSrcView.mLBR, mLBR);
		mLBB = copyLabelView(pSrcView.mLBB, mLBB);
		mSFDLineColorInx = pSrcView.mSFDLineColorInx;
		mSFDLineColor.copy(pSrcView.mSFDLineColor);
	}
	@Override public void setSymbolSize(float milSymSize) 
	{ 
		super.setSymbolSize(milSymSize);
		if (mLBC != null) mLBC.setSymbolSize(milSymSize);
		if (mLBL != null) mLBL.setSymbolSize(milSymSize);
		if (mLBT != null) mLBT.setSymbolSize(milSymSize);
		if (mLBR != null) mLBR.setSymbolSize(milSymSize);
		if (mLBB != null) mLBB.setSymbolSize(milSymSize);
	}

	// ========== CwsSymView =================================================//
	@Override
	public void reloadLabels() 
	{
		// Silently keeps the current labels and color when there is no symbol, no impl, or a
		// non-LabelA impl.
		if (mSym == null)
			return;
		IWarSymImpl piSymImpl = mSym.getSymImpl();
		if (piSymImpl == null)
			return;
		CwsSymImplLabelA pImpl;
		try { 
			pImpl = (CwsSymImplLabelA) piSymImpl; 
		} 
		catch (ClassCastException e) { 
			return; 
		}
		reloadLabels(pImpl);
	}
	@Override
	public void enumLabels(Type.StringArray straLabels)
	{
		// The result lists present labels only, in C, L, T, R, B order.
		straLabels.clear();
		if (mLBC != null) straLabels.add("LBC");
		if (mLBL != null) straLabels.add("LBL");
		if (mLBT != null) straLabels.add("LBT");
		if (mLBR != null) straLabels.add("LBR");
		if (mLBB != null) straLabels.add("LBB");
	}
	@Override
	public void showLabel(String strLabel, boolean bShow)
	{
		// "*" needs an exact match and sets all present labels. Single names match ignoring case,
		// so "lbt" sets mLBT. Unknown names or absent labels leave everything as is.
		if (Safe.equals(strLabel, "*"))
		{	// Show All Labels:
			if (mLBC != null) mLBC.mShow = bShow;
			if (mLBL != null) mLBL.mShow = bShow;
			if (mLBT != null) mLBT.mShow = bShow;
			if (mLBR != null) mLBR.mShow = bShow;
			if (mLBB != null) mLBB.mShow = bShow;
			return;
		}
		if (Safe.compareToIgnoreCase(strLabel, "LBC")==0)  { if (mLBC != null) mLBC.mShow = bShow; }
		if (Safe.compareToIgnoreCase(strLabel, "LBL")==0)  { if (mLBL != null) mLBL.mShow = bShow; }
		if (Safe.compareToIgnoreCase(strLabel, "LBT")==0)  { if (mLBT != null) mLBT.mShow = bShow; }
		if (Safe.compareToIgnoreCase(strLabel, "LBR")==0)  { if (mLBR != null) mLBR.mShow = bShow; }
		if (Safe.compareToIgnoreCase(strLabel, "LBB")==0)  { if (mLBB != null) mLBB.mShow = bShow; }
	}
	@Override
	public boolean isShowLabel(String strLabel)
	{
		if (Safe.compareToIgnoreCase(strLabel, "LBC")==0)  if (mLBC != null) return mLBC.mShow;
		if (Safe.compareToIgnoreCase(strLabel, "LBL")==0)  if (mLBL != null) return mLBL.mShow;
		if (Safe.compareToIgnoreCase(strLabel, "LBT")==0)  if (mLBT != null) return mLBT.mShow;
		if (Safe.compareToIgnoreCase(strLabel, "LBR")==0)  if (mLBR != null) return mLBR.mShow;
		if (Safe.compareToIgnoreCase(strLabel, "LBB")==0)  if (mLBB != null) return mLBB.mShow;
		// Returned for unknown names, "*", and absent labels.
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
		// Each label's text is parsed into mModifier first. Then all states are disabled and
		// re-enabled per present label, so the modifier ends with exactly the union of what those
		// labels enable.
		if (mSym == null)
			return;
		// link labels:
		if (mLBC != null) mLBC.parseLabelText(this, mModifier, mSym);
		if (mLBL != null) mLBL.parseLabelText(this, mModifier, mSym);
		if (mLBT != null) mLBT.parseLabelText(this, mModifier, mSym);
		if (mLBR != null) mLBR.parseLabelText(this, mModifier, mSym);
		if (mLBB != null) mLBB.parseLabelText(this, mModifier, mSym);
		
		// clear modifiers states:
		mModifier.resetStates(false);  // disable all
		
		// update modifiers states:
		if (mLBC != null) mLBC.enableModifierStates(mModifier);
		if (mLBL != null) mLBL.enableModifierStates(mModifier);
		if (mLBT != null) mLBT.enableModifierStates(mModifier);
		if (mLBR != null) mLBR.enableModifierStates(mModifier);
		if (mLBB != null) mLBB.enableModifierStates(mModifier);
	}
}
