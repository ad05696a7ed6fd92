/*
 * Manages the view side of the ArrowE symbol, which has two label slots: LBC and an icon label,
 * mICON. Building from a CwsSymImplArrowE creates the shape views and a view only for each label
 * the impl defines. Copy, resize, reload and modifier linking cover both slots, while the
 * name-based methods listing, showing or hiding, and querying a label work only with LBC. The
 * label and buffer fields are public, unlike the other arrow views.
 */
package jalsavia.warsym.symbol;

import jalsavia.framework.common.Buffer;
import jalsavia.framework.common.Geometry;
import jalsavia.framework.common.Safe;
import jalsavia.framework.common.Type;
import jalsavia.warsym.common.CwsLabelView;
import jalsavia.warsym.common.CwsSymView;
import jalsavia.warsym.common.CwsSymViewTG;
import jalsavia.warsym.inf.IWarSymImpl;

public class CwsSymViewArrowE extends CwsSymViewTG
{
	//-----------------------------------------------------------------------
	//		Constructor
	//-----------------------------------------------------------------------
	public
	CwsSymViewArrowE()
	{
		mSymTypeName = "ArrowE";
	}

	public
	CwsSymViewArrowE(CwsSymImplArrowE pImpl)
	{
		mSymTypeName = "ArrowE";
		createShapeViews(pImpl);

		mLBC = (pImpl.mLBC != null) ?
			new CwsLabelView(pImpl.mLBC) : null;
		mICON = (pImpl.mICON != null) ?
			new CwsLabelView(pImpl.mICON) : null;
	}

	/**
	 * Returns a blank instance with only the type name set and no shape or label views, which a
	 * caller still has to fill, for example through copy.
	 */
	public CwsSymView newObject()
	{
		return new CwsSymViewArrowE();
	}

	public boolean copy(CwsSymView pSrc)
	{
		CwsSymViewArrowE pViewSrc;
		// A source of another class fails the cast and returns false before super.copy runs, so
		// this view is left unchanged.
		try {
			pViewSrc = (CwsSymViewArrowE)pSrc;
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

	//[LABEL]
	public
	CwsLabelView		mLBC = null;
	public
	CwsLabelView		mICON = null;			//icon label

	//[shape]
	public
	Geometry.Point.Array	mBufPts 		= new Geometry.Point.Array();
	public
	Geometry.Point.Array	mBufPath		= new Geometry.Point.Array();
	public
	Buffer.TypeDouble		mBufSegLenth	= new Buffer.TypeDouble();
	public
	Buffer.TypeDouble		mBufAccumLength	= new Buffer.TypeDouble();

	//-----------------------------------------------------------------------
	//		Operator
	//-----------------------------------------------------------------------
	public
	void reloadLabels(CwsSymImplArrowE pImpl) 
	{
		// Each slot takes whatever view reloadLabelView returns for the impl's matching label, so
		// either slot can become null or a view.
		mLBC = reloadLabelView(mLBC, pImpl.mLBC);
		mICON = reloadLabelView(mICON, pImpl.mICON);
	}
	
	public
	void copyLabels(CwsSymViewArrowE pSrcView) 
	{
		mLBC	= copyLabelView(pSrcView.mLBC	, mLBC);
		mICON	= copyLabelView(pSrcView.mICON	, mICON);
	}

	public 
	void setSymbolSize(float milSymSize)
	{
		super.setSymbolSize(milSymSize);


		if (mLBC		!= null) mLBC.setSymbolSize(milSymSize);
		if (mICON		!= null) mICON.setSymbolSize(milSymSize);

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

		CwsSymImplArrowE	pImpl;
		try {
			pImpl = (CwsSymImplArrowE)piSymImpl;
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
		straLabels.clear();
		// The list is cleared first, so afterwards it holds either LBC alone or nothing.
		if (mLBC!=null) straLabels.add("LBC");
	}

	public
	void showLabel(String strLabel, boolean bShow)
	{
		// "*" sets only LBC and returns. mICON is not changed by any name passed to this method.
		if (Safe.equals(strLabel, "*")) {

			if (mLBC!=null) mLBC.mShow = bShow;
			return;
		}

		if (Safe.compareToIgnoreCase(strLabel, "LBC") == 0) {
			if (mLBC!=null) mLBC.mShow = bShow;
		}
	}

	public
	boolean isShowLabel(String strLabel)
	{ 
		if (Safe.compareToIgnoreCase(strLabel, "LBC") == 0) {
			if (mLBC!=null) return mLBC.mShow;
		}
		// Reached for any name other than LBC, including "*" and the icon label, and also when LBC
		// is absent.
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

		if (mLBC!=null) mLBC.parseLabelText(this, mModifier, mSym);
		if (mICON!=null) mICON.parseLabelText(this, mModifier, mSym);
		// Both labels are parsed before the reset and both enable after it, so the final states
		// are the reset state plus what LBC and mICON enable.
		mModifier.resetStates(false);
		if (mLBC!=null) mLBC.enableModifierStates(mModifier);
		if (mICON!=null) mICON.enableModifierStates(mModifier);
	}
}
