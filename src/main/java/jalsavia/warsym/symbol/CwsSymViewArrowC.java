/*
 * Manages the view side of the ArrowC symbol, which has one label slot, LBT. Building from a
 * CwsSymImplArrowC creates the shape views through the base class and creates a label view only if
 * the impl defines LBT, so every later method checks mLBT for null. The other methods keep that
 * label in step with the base view when it is copied, resized, reloaded from the symbol's impl,
 * shown or hidden by name, or used to rebuild modifier states.
 */
package jalsavia.warsym.symbol;

import jalsavia.framework.common.Geometry;
import jalsavia.framework.common.Safe;
import jalsavia.framework.common.Type;
import jalsavia.warsym.common.CwsLabelView;
import jalsavia.warsym.common.CwsSymView;
import jalsavia.warsym.common.CwsSymViewTG;
import jalsavia.warsym.inf.IWarSymImpl;

public class CwsSymViewArrowC extends CwsSymViewTG
{
	//-----------------------------------------------------------------------
	//		Constructor
	//-----------------------------------------------------------------------
	public
	CwsSymViewArrowC()
	{
		mSymTypeName = "ArrowC";
	}

	public
	CwsSymViewArrowC(CwsSymImplArrowC pImpl)
	{
		mSymTypeName = "ArrowC";
		createShapeViews(pImpl);

		mLBT = (pImpl.mLBT != null) ?
			new CwsLabelView(pImpl.mLBT) : null;
	}

	/**
	 * Returns a blank instance with only the type name set and no shape or label views, which a
	 * caller still has to fill, for example through copy.
	 */
	public CwsSymView newObject()
	{
		return new CwsSymViewArrowC();
	}

	public boolean copy(CwsSymView pSrc)
	{
		CwsSymViewArrowC pViewSrc;
		// A source of another class fails the cast and returns false before super.copy runs, so
		// this view is left unchanged.
		try {
			pViewSrc = (CwsSymViewArrowC)pSrc;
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
	CwsLabelView		mLBT = null;
	Geometry.Point.Array	mBufPts = new Geometry.Point.Array();

	float	mAngle;
	boolean	mRev;
	

	//-----------------------------------------------------------------------
	//		Operator
	//-----------------------------------------------------------------------
	public
	void reloadLabels(CwsSymImplArrowC pImpl) 
	{
		mLBT = reloadLabelView(mLBT, pImpl.mLBT);
	}
	
	public
	void copyLabels(CwsSymViewArrowC pSrcView) 
	{
		mLBT	= copyLabelView(pSrcView.mLBT	, mLBT);
	}

	public 
	void setSymbolSize(float milSymSize)
	{
		super.setSymbolSize(milSymSize);

		if (mLBT		!= null) mLBT.setSymbolSize(milSymSize);

	}

	// LabelTable의 정보를 View에 재적용시킨다.
	public
	void reloadLabels()
	{
		if (mSym==null) return;

		IWarSymImpl			piSymImpl	= mSym.getSymImpl();
		if ( piSymImpl==null )
			return;

		CwsSymImplArrowC	pImpl;
		try {
			pImpl = (CwsSymImplArrowC)piSymImpl;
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
		if (mLBT!=null) straLabels.add("LBT");
	}

	public
	void showLabel(String strLabel, boolean bShow)
	{
		// "*" applies bShow to every label that exists, which here is only LBT. Any name other
		// than "*" or LBT changes nothing.
		if (Safe.equals(strLabel, "*")) {

			if (mLBT!=null) mLBT.mShow = bShow;
			return;
		}

		if (Safe.compareToIgnoreCase(strLabel, "LBT") == 0) {
			if (mLBT!=null) mLBT.mShow = bShow;
		}
	}

	public
	boolean isShowLabel(String strLabel)
	{ 
		if (Safe.compareToIgnoreCase(strLabel, "LBT") == 0) {
			if (mLBT!=null) return mLBT.mShow;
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

		if (mLBT!=null) mLBT.parseLabelText(this, mModifier, mSym);
		// States are reset after parsing and before the enable call, so the final states come from
		// that reset plus whatever LBT enables. With no symbol, the modifier is not touched.
		mModifier.resetStates(false);
		if (mLBT!=null) mLBT.enableModifierStates(mModifier);
	}
}
