/*
 * Presents a ContainA tactical-graphic symbol with up to three optional labels, LBL, LBC and LBA,
 * held as public fields next to the base class's shape views. The impl-based constructor builds a
 * label view for each label the impl defines. Copy, reload, sizing and visibility calls then touch
 * only the labels that exist. linkModifierInfo parses each label's text, resets the modifier's
 * states and lets each label enable the states it uses.
 */
package jalsavia.warsym.symbol;

import jalsavia.framework.common.Geometry;
import jalsavia.framework.common.Safe;
import jalsavia.framework.common.Type;
import jalsavia.warsym.common.CwsLabelView;
import jalsavia.warsym.common.CwsSymView;
import jalsavia.warsym.common.CwsSymViewTG;
import jalsavia.warsym.inf.IWarSymImpl;

//////////////////////////////////////////////////////////////////////////////////////////////////////////
//
//                                        CwsSymViewContainA
//
//////////////////////////////////////////////////////////////////////////////////////////////////////////
public class CwsSymViewContainA extends CwsSymViewTG
{
	public 	CwsLabelView						mLBL;
	public 	CwsLabelView						mLBC;
	public 	CwsLabelView						mLBA;
	/**
	 * Point buffer allocated once per view.
	 */
	public 	Geometry.Point.Array		mBufPts;
	
public CwsSymViewContainA( )
{
	mBufPts = new Geometry.Point.Array();
	mSymTypeName = "ContainA";

	mLBL = null;
	mLBC = null;
	mLBA = null;
}

public CwsSymViewContainA( CwsSymImplContainA pImpl )
{
	mBufPts = new Geometry.Point.Array();
	mSymTypeName = "ContainA";
	// Base shapes first; labels are created only for impl labels that are non-null and stay null
	// otherwise.
	createShapeViews( pImpl );

	mLBL = (pImpl.mLBL != null) ? new CwsLabelView(pImpl.mLBL) : null;
	mLBC = (pImpl.mLBC != null) ? new CwsLabelView(pImpl.mLBC) : null;
	mLBA = (pImpl.mLBA != null) ? new CwsLabelView(pImpl.mLBA) : null;
}

public CwsSymView newObject(){ return new CwsSymViewContainA(); }

public boolean copy( CwsSymView pSrc )
{
	CwsSymViewContainA pViewSrc;
	// Returns false without changes when the source is not a ContainA view; otherwise the base
	// copy runs before the labels are copied.
	try{ pViewSrc = (CwsSymViewContainA)pSrc; }catch(ClassCastException e){ return false; }

	super.copy(pSrc);
	copyLabels( pViewSrc );
	return true;
}

/**
 * Each field is replaced by reloadLabelView's result for the current view and the impl's matching
 * label.
 */
void reloadLabels( CwsSymImplContainA pImpl )
{
	mLBL = reloadLabelView( mLBL, pImpl.mLBL );
	mLBC = reloadLabelView( mLBC, pImpl.mLBC );
	mLBA = reloadLabelView( mLBA, pImpl.mLBA );
}

void copyLabels( CwsSymViewContainA pSrcView )
{
	// Each field takes whatever copyLabelView returns for the source label and this view's current
	// one.
	mLBL = copyLabelView(pSrcView.mLBL, mLBL);
	mLBC = copyLabelView(pSrcView.mLBC, mLBC);
	mLBA = copyLabelView(pSrcView.mLBA, mLBA);
}

public void setSymbolSize( float milSymSize )				// override
{
	super.setSymbolSize( milSymSize );
	if( mLBL != null ) { mLBL.setSymbolSize( milSymSize ); }
	if( mLBC != null ) { mLBC.setSymbolSize( milSymSize ); }
	if( mLBA != null ) { mLBA.setSymbolSize( milSymSize ); }
}

/**
 * Does nothing unless the symbol exists and its impl is a CwsSymImplContainA.
 */
public void reloadLabels( )				// override
{
	if( mSym == null ) { return; }
	IWarSymImpl piSymImpl = mSym.getSymImpl();
	if( piSymImpl == null ) { return; }

	CwsSymImplContainA pImpl;	
	try{ pImpl = (CwsSymImplContainA)piSymImpl; }catch(ClassCastException e){ return; }

	reloadLabels( pImpl );
}

public void enumLabels( Type.StringArray straLabels )				// override
{
	// Cleared first, so the list holds only this symbol's present labels, in LBL, LBC, LBA order.
	straLabels.clear();
	if( mLBL != null ) { straLabels.add("LBL"); }
	if( mLBC != null ) { straLabels.add("LBC"); }
	if( mLBA != null ) { straLabels.add("LBA"); }
}

public void showLabel( String strLabel, boolean bShow )				// override
{
	// "*" must match exactly and sets all present labels; single names match case-insensitively,
	// and unknown or absent ones are ignored.
	if( Safe.equals( strLabel, "*" ) )
	{
		if( mLBL != null ) { mLBL.mShow = bShow; }
		if( mLBC != null ) { mLBC.mShow = bShow; }
		if( mLBA != null ) { mLBA.mShow = bShow; }
		return;
	}

	if( Safe.compareToIgnoreCase(strLabel, "LBL") == 0 )
	{
		if( mLBL != null ) { mLBL.mShow = bShow; }
	}
	else if( Safe.compareToIgnoreCase(strLabel, "LBC") == 0 )
	{
		if( mLBC != null ) { mLBC.mShow = bShow; }
	}
	else if( Safe.compareToIgnoreCase(strLabel, "LBA") == 0 )
	{
		if( mLBA != null ) { mLBA.mShow = bShow; }
	}
}

public boolean isShowLabel( String strLabel )			// override
{
	if( Safe.compareToIgnoreCase(strLabel, "LBL") == 0 )
	{
		if( mLBL != null ) { return mLBL.mShow; }
	}
	else if( Safe.compareToIgnoreCase(strLabel, "LBC") == 0 )
	{
		if( mLBC != null ) { return mLBC.mShow; }
	}
	else if( Safe.compareToIgnoreCase(strLabel, "LBA") == 0 )
	{
		if( mLBA != null ) { return mLBA.mShow; }
	}
	// Reached for unknown names, for "*", or for a label this symbol lacks.
	return false;
}

public boolean linkFrameSymbol()			//override
{
	return true;
}


public void linkModifierInfo()			// override
{
	if (mSym == null) {
		return;
	}

	if (mLBL != null) {
			mLBL.parseLabelText(this, mModifier, mSym);
	}

	if (mLBC != null) {
			mLBC.parseLabelText(this, mModifier, mSym);
	}

	if (mLBA != null) {
			mLBA.parseLabelText(this, mModifier, mSym);
	}

	// Sits between parsing and enabling, so the labels' enableModifierStates calls are applied
	// after the reset.
	mModifier.resetStates( false );

	if( mLBL != null ) { mLBL.enableModifierStates( mModifier ); }
	if( mLBC != null ) { mLBC.enableModifierStates( mModifier ); }
	if( mLBA != null ) { mLBA.enableModifierStates( mModifier ); }
}
}
