/*
 * Manages the view side of the ArrowD symbol, whose nine label slots are LST, LSM, LSB, LCT, LCM,
 * LCB, LET, LEM and LEB. The constructor that takes a CwsSymImplArrowD builds the shape views
 * through the base class and creates a view only for each label the impl defines, so the rest stay
 * null and are skipped everywhere. Copy, resize, reload, show and hide, and modifier linking each
 * repeat the same null-checked step over all nine slots, in the same fixed order. A label added
 * here has to be handled in every one of these methods.
 */
package jalsavia.warsym.symbol;

import jalsavia.framework.common.Geometry;
import jalsavia.framework.common.Safe;
import jalsavia.framework.common.Type;
import jalsavia.warsym.common.CwsLabelView;
import jalsavia.warsym.common.CwsSymView;
import jalsavia.warsym.common.CwsSymViewTG;
import jalsavia.warsym.inf.IWarSymImpl;

public class CwsSymViewArrowD extends CwsSymViewTG
{
	//-----------------------------------------------------------------------
	//		Constructor
	//-----------------------------------------------------------------------
	public
	CwsSymViewArrowD()
	{
		mSymTypeName = "ArrowD";
	}

	public
	CwsSymViewArrowD(CwsSymImplArrowD pImpl)
	{
		mSymTypeName = "ArrowD";
		createShapeViews(pImpl);

		// Each slot is filled separately, so an impl that defines only some of the labels gives a
		// view with just those views present.
		mLST = (pImpl.mLST != null) ?
			new CwsLabelView(pImpl.mLST) : null;
		mLSM = (pImpl.mLSM != null) ?
			new CwsLabelView(pImpl.mLSM) : null;
		mLSB = (pImpl.mLSB != null) ?
			new CwsLabelView(pImpl.mLSB) : null;

		mLCT = (pImpl.mLCT != null) ?
			new CwsLabelView(pImpl.mLCT) : null;
		mLCM = (pImpl.mLCM != null) ?
			new CwsLabelView(pImpl.mLCM) : null;
		mLCB = (pImpl.mLCB != null) ?
			new CwsLabelView(pImpl.mLCB) : null;

		mLET = (pImpl.mLET != null) ?
			new CwsLabelView(pImpl.mLET) : null;
		mLEM = (pImpl.mLEM != null) ?
			new CwsLabelView(pImpl.mLEM) : null;
		mLEB = (pImpl.mLEB != null) ?
			new CwsLabelView(pImpl.mLEB) : null;
	}

	/**
	 * Returns a blank instance with only the type name set and no shape or label views, which a
	 * caller still has to fill, for example through copy.
	 */
	public CwsSymView newObject()
	{
		return new CwsSymViewArrowD();
	}

	public boolean copy(CwsSymView pSrc)
	{
		CwsSymViewArrowD pViewSrc;
		// A source of another class fails the cast and returns false before super.copy runs, so
		// this view is left unchanged.
		try {
			pViewSrc = (CwsSymViewArrowD)pSrc;
		} catch (ClassCastException e) {
			return false;
		}
		
		super.copy(pSrc);
		copyLabels(pViewSrc);
		return true;
	}


	//-----------------------------------------------------------------------
	//		Attribute
	//-----------------------------------------------------------------------
	CwsLabelView		mLST = null;
	CwsLabelView		mLSM = null;
	CwsLabelView		mLSB = null;
	CwsLabelView		mLCT = null;
	CwsLabelView		mLCM = null;
	CwsLabelView		mLCB = null;
	CwsLabelView		mLET = null;
	CwsLabelView		mLEM = null;
	CwsLabelView		mLEB = null;

	Geometry.Point.Array	mBufPts 		= new Geometry.Point.Array();
	Geometry.Point.Array	mBufPath		= new Geometry.Point.Array();
	/**
	 * The array has ten slots and each holds null until the code that uses it assigns a point.
	 */
	Geometry.Point[]		mBufBez		= new Geometry.Point[10];


	//-----------------------------------------------------------------------
	//		Operator
	//-----------------------------------------------------------------------
	public
	void reloadLabels(CwsSymImplArrowD pImpl) 
	{
		// Each slot takes whatever view reloadLabelView returns for the impl's matching label, so
		// a slot can change between null and a view when the impl changes.
		mLST = reloadLabelView(mLST, pImpl.mLST);
		mLSM = reloadLabelView(mLSM, pImpl.mLSM);
		mLSB = reloadLabelView(mLSB, pImpl.mLSB);

		mLCT = reloadLabelView(mLCT, pImpl.mLCT);
		mLCM = reloadLabelView(mLCM, pImpl.mLCM);
		mLCB = reloadLabelView(mLCB, pImpl.mLCB);

		mLET = reloadLabelView(mLET, pImpl.mLET);
		mLEM = reloadLabelView(mLEM, pImpl.mLEM);
		mLEB = reloadLabelView(mLEB, pImpl.mLEB);
	}
	
	public
	void copyLabels(CwsSymViewArrowD pSrcView) 
	{
		// The source slot is the first argument and this view's current slot is the second, and
		// the result replaces this view's slot.
		mLST	= copyLabelView(pSrcView.mLST	, mLST);
		mLSM	= copyLabelView(pSrcView.mLSM	, mLSM);
		mLSB	= copyLabelView(pSrcView.mLSB	, mLSB);

		mLCT	= copyLabelView(pSrcView.mLCT	, mLCT);
		mLCM	= copyLabelView(pSrcView.mLCM	, mLCM);
		mLCB	= copyLabelView(pSrcView.mLCB	, mLCB);

		mLET	= copyLabelView(pSrcView.mLET	, mLET);
		mLEM	= copyLabelView(pSrcView.mLEM	, mLEM);
		mLEB	= copyLabelView(pSrcView.mLEB	, mLEB);
	}

	public 
	void setSymbolSize(float milSymSize)
	{
		// The base view is resized first, then each existing label gets the same milSymSize.
		super.setSymbolSize(milSymSize);

		if (mLST		!= null) mLST.setSymbolSize(milSymSize);
		if (mLSM		!= null) mLSM.setSymbolSize(milSymSize);
		if (mLSB		!= null) mLSB.setSymbolSize(milSymSize);

		if (mLCT		!= null) mLCT.setSymbolSize(milSymSize);
		if (mLCM		!= null) mLCM.setSymbolSize(milSymSize);
		if (mLCB		!= null) mLCB.setSymbolSize(milSymSize);

		if (mLET		!= null) mLET.setSymbolSize(milSymSize);
		if (mLEM		!= null) mLEM.setSymbolSize(milSymSize);
		if (mLEB		!= null) mLEB.setSymbolSize(milSymSize);
	}

	// LabelTable의 정보를 View에 재적용시킨다.
	public
	void reloadLabels()
	{
		// Returns without doing anything if there is no symbol, no impl, or an impl of another
		// class.
		if (mSym==null) return;

		IWarSymImpl			piSymImpl	= mSym.getSymImpl();
		if ( piSymImpl==null )
			return;

		CwsSymImplArrowD	pImpl;
		try {
			pImpl = (CwsSymImplArrowD)piSymImpl;
		} catch (ClassCastException e) {
			return;
		}

		reloadLabels(pImpl);
	}

	
	//-----------------------------------------------------------------------
	//		Public Operation
	//-----------------------------------------------------------------------
	public
	void enumLabels(Type.StringArray straLabels)
	{
		// The list is cleared first and then filled in a fixed order with only the labels that
		// exist. For example, if only LST and LCM exist, the list becomes LST, LCM.
		straLabels.clear();
		if (mLST!=null) straLabels.add("LST");
		if (mLSM!=null) straLabels.add("LSM");
		if (mLSB!=null) straLabels.add("LSB");
		if (mLCT!=null) straLabels.add("LCT");
		if (mLCM!=null) straLabels.add("LCM");
		if (mLCB!=null) straLabels.add("LCB");
		if (mLET!=null) straLabels.add("LET");
		if (mLEM!=null) straLabels.add("LEM");
		if (mLEB!=null) straLabels.add("LEB");
	}

	public
	void showLabel(String strLabel, boolean bShow)
	{
		// "*" applies bShow to every existing label and returns, skipping the name checks.
		if (Safe.equals(strLabel, "*")) {

			if (mLST!=null) mLST.mShow = bShow;
			if (mLSM!=null) mLSM.mShow = bShow;
			if (mLSB!=null) mLSB.mShow = bShow;

			if (mLCT!=null) mLCT.mShow = bShow;
			if (mLCM!=null) mLCM.mShow = bShow;
			if (mLCB!=null) mLCB.mShow = bShow;

			if (mLET!=null) mLET.mShow = bShow;
			if (mLEM!=null) mLEM.mShow = bShow;
			if (mLEB!=null) mLEB.mShow = bShow;
			return;
		}

		// The name is tested against each slot in order through Safe.compareToIgnoreCase returning
		// zero. The first match ends the chain, so one call changes at most one label, and a name
		// that matches nothing changes nothing.
		if (Safe.compareToIgnoreCase(strLabel, "LST") == 0) {
			if (mLST!=null) mLST.mShow = bShow;
		} else 
		if (Safe.compareToIgnoreCase(strLabel, "LSM") == 0) {
			if (mLSM!=null) mLSM.mShow = bShow;
		} else 
		if (Safe.compareToIgnoreCase(strLabel, "LSB") == 0) {
			if (mLSB!=null) mLSB.mShow = bShow;
		} else 
		if (Safe.compareToIgnoreCase(strLabel, "LCT") == 0) {
			if (mLCT!=null) mLCT.mShow = bShow;
		} else 
		if (Safe.compareToIgnoreCase(strLabel, "LCM") == 0) {
			if (mLCM!=null) mLCM.mShow = bShow;
		} else 
		if (Safe.compareToIgnoreCase(strLabel, "LCB") == 0) {
			if (mLCB!=null) mLCB.mShow = bShow;
		} else 
		if (Safe.compareToIgnoreCase(strLabel, "LET") == 0) {
			if (mLET!=null) mLET.mShow = bShow;
		} else 
		if (Safe.compareToIgnoreCase(strLabel, "LEM") == 0) {
			if (mLEM!=null) mLEM.mShow = bShow;
		} else 
		if (Safe.compareToIgnoreCase(strLabel, "LEB") == 0) {
			if (mLEB!=null) mLEB.mShow = bShow;
		}
	}

	public
	boolean isShowLabel(String strLabel)
	{ 
		// A matching name whose label is absent falls through to the final false, just as an
		// unknown name does.
		if (Safe.compareToIgnoreCase(strLabel, "LST") == 0) {
			if (mLST!=null) return mLST.mShow;
		} else 
		if (Safe.compareToIgnoreCase(strLabel, "LSM") == 0) {
			if (mLSM!=null) return mLSM.mShow;
		} else 
		if (Safe.compareToIgnoreCase(strLabel, "LSB") == 0) {
			if (mLSB!=null) return mLSB.mShow;
		} else 
		if (Safe.compareToIgnoreCase(strLabel, "LCT") == 0) {
			if (mLCT!=null) return mLCT.mShow;
		} else 
		if (Safe.compareToIgnoreCase(strLabel, "LCM") == 0) {
			if (mLCM!=null) return mLCM.mShow;
		} else 
		if (Safe.compareToIgnoreCase(strLabel, "LCB") == 0) {
			if (mLCB!=null) return mLCB.mShow;
		} else 
		if (Safe.compareToIgnoreCase(strLabel, "LET") == 0) {
			if (mLET!=null) return mLET.mShow;
		} else 
		if (Safe.compareToIgnoreCase(strLabel, "LEM") == 0) {
			if (mLEM!=null) return mLEM.mShow;
		} else
		if (Safe.compareToIgnoreCase(strLabel, "LEB") == 0) {
			if (mLEB!=null) return mLEB.mShow;
		}

		return false;
	}

	public
	boolean linkFrameSymbol()
	{
		return true;
	}

	public
	void linkModifierInfo()
	{
		if (mSym==null) return;

		// Every existing label is parsed before the reset, and every enable call comes after it.
		// The final modifier states are therefore the reset state plus whatever the existing
		// labels enable.
		if (mLST!=null) mLST.parseLabelText(this, mModifier, mSym);
		if (mLSM!=null) mLSM.parseLabelText(this, mModifier, mSym);
		if (mLSB!=null) mLSB.parseLabelText(this, mModifier, mSym);
		if (mLCT!=null) mLCT.parseLabelText(this, mModifier, mSym);
		if (mLCM!=null) mLCM.parseLabelText(this, mModifier, mSym);
		if (mLCB!=null) mLCB.parseLabelText(this, mModifier, mSym);
		if (mLET!=null) mLET.parseLabelText(this, mModifier, mSym);
		if (mLEM!=null) mLEM.parseLabelText(this, mModifier, mSym);
		if (mLEB!=null) mLEB.parseLabelText(this, mModifier, mSym);
		
		mModifier.resetStates(false);
		if (mLST!=null) mLST.enableModifierStates(mModifier);
		if (mLSM!=null) mLSM.enableModifierStates(mModifier);
		if (mLSB!=null) mLSB.enableModifierStates(mModifier);
		if (mLCT!=null) mLCT.enableModifierStates(mModifier);
		if (mLCM!=null) mLCM.enableModifierStates(mModifier);
		if (mLCB!=null) mLCB.enableModifierStates(mModifier);
		if (mLET!=null) mLET.enableModifierStates(mModifier);
		if (mLEM!=null) mLEM.enableModifierStates(mModifier);
		if (mLEB!=null) mLEB.enableModifierStates(mModifier);
	}
}
