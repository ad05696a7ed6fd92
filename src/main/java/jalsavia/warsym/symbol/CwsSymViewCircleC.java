/*
 * Presents a CircleC tactical-graphic symbol that carries up to three optional text labels, LB1 to
 * LB3, alongside the shape views built by the base class. A view is built either empty, for
 * newObject and copy, or from a CwsSymImplCircleC, whose non-null labels each get their own
 * CwsLabelView. Size changes, reloads, copies and show/hide requests go to whichever labels exist.
 * linkModifierInfo parses label text against the modifier, resets its states, then enables the
 * states the labels need plus the fixed AM, AM1 and AM2 states.
 */
package jalsavia.warsym.symbol;

import jalsavia.framework.common.GDI;
import jalsavia.framework.common.Geometry;
import jalsavia.framework.common.Safe;
import jalsavia.framework.common.Type;
import jalsavia.warsym.common.CwsLabelView;
import jalsavia.warsym.common.CwsModifier;
import jalsavia.warsym.common.CwsSymView;
import jalsavia.warsym.common.CwsSymViewTG;
import jalsavia.warsym.inf.IWarSymImpl;

//////////////////////////////////////////////////////////////////////////////////////////////////////////
//
//                                        CwsSymViewCircleC
//
//////////////////////////////////////////////////////////////////////////////////////////////////////////
public class CwsSymViewCircleC extends CwsSymViewTG
{
	CwsLabelView	mLB1;
	CwsLabelView	mLB2;
	CwsLabelView	mLB3;
	
	/**
	 * Scratch buffers; the path and label-point arrays are allocated with three entries each.
	 */
	GDI.Path[]							mBufPath;
	Geometry.Point[]				mBufLBP;
	Geometry.Point.Array		mBufPt;
	
public CwsSymViewCircleC( ) {
	mBufPath = GDI.Path.alloc(3);
	mBufLBP = Geometry.Point.alloc(3);
	mBufPt = new Geometry.Point.Array();
	mLB1 = null;
	mLB2 = null;
	mLB3 = null;
	mSymTypeName = "CircleC";
}

/**
 * Shape views are created before the labels, and a label view exists only where the impl supplies
 * that label, so every later method must null-check mLB1 to mLB3.
 */
public CwsSymViewCircleC( CwsSymImplCircleC pImpl )
{
	mBufPath = GDI.Path.alloc(3);
	mBufLBP = Geometry.Point.alloc(3);
	mBufPt = new Geometry.Point.Array();
	mLB1 = null;
	mLB2 = null;
	mLB3 = null;
	mSymTypeName = "CircleC";
	createShapeViews( pImpl );

	mLB1 = (pImpl.mLB1 != null) ? new CwsLabelView(pImpl.mLB1) : null;
	mLB2 = (pImpl.mLB2 != null) ? new CwsLabelView(pImpl.mLB2) : null;
	mLB3 = (pImpl.mLB3 != null) ? new CwsLabelView(pImpl.mLB3) : null;
}

/**
 * Empty instance used as a copy target; its labels stay null until copy fills them.
 */
public CwsSymView newObject(){ return new CwsSymViewCircleC(); }

public boolean copy( CwsSymView pSrc )
{
	CwsSymViewCircleC pViewSrc;
	// A source of another view class is rejected before anything changes, so a false return leaves
	// this view untouched.
	try{ pViewSrc = (CwsSymViewCircleC)pSrc; }catch(ClassCastException e){ return false; }

	super.copy(pSrc);
	copyLabels( pViewSrc );
	return true;
}
public void enableFixedModifierStates( CwsModifier pMod )				// modifier states always enabled for this symbol
{ 
	pMod.enableState( "AM", true );
	pMod.enableState( "AM1", true );
	pMod.enableState( "AM2", true );
}

void reloadLabels( CwsSymImplCircleC pImpl )
{
	mLB1 = reloadLabelView( mLB1, pImpl.mLB1 );
	mLB2 = reloadLabelView( mLB2, pImpl.mLB2 );
	mLB3 = reloadLabelView( mLB3, pImpl.mLB3 );
}
void copyLabels( CwsSymViewCircleC pSrcView )
{
	mLB1 = copyLabelView(pSrcView.mLB1, mLB1);
	mLB2 = copyLabelView(pSrcView.mLB2, mLB2);
	mLB3 = copyLabelView(pSrcView.mLB3, mLB3);
}
public void setSymbolSize( float milSymSize )				// override
{
	super.setSymbolSize( milSymSize );
	if( mLB1 != null ) { mLB1.setSymbolSize( milSymSize ); }
	if( mLB2 != null ) { mLB2.setSymbolSize( milSymSize ); }
	if( mLB3 != null ) { mLB3.setSymbolSize( milSymSize ); }
}

public void reloadLabels( )				// override
{
	if( mSym == null ) { return; }

	IWarSymImpl piSymImpl = mSym.getSymImpl();
	if( piSymImpl == null ) { return; }
	CwsSymImplCircleC pImpl;	
	// A symbol whose impl is another type is skipped, leaving the current labels in place.
	try{ pImpl = (CwsSymImplCircleC)piSymImpl; }catch(ClassCastException e){ return; }
	reloadLabels( pImpl );
}
public void enumLabels( Type.StringArray straLabels )				// override
{
	straLabels.clear();
	if( mLB1 != null ) { straLabels.add("LB1"); }
	if( mLB2 != null ) { straLabels.add("LB2"); }
	if( mLB3 != null ) { straLabels.add("LB3"); }
}
public void showLabel( String strLabel, boolean bShow )				// override
{
	// "*" is matched exactly and applies to every present label; single names match
	// case-insensitively, so "lb2" selects mLB2, and unknown names do nothing.
	if( Safe.equals( strLabel, "*" ) )
	{
		if( mLB1 != null ) { mLB1.mShow = bShow; }
		if( mLB2 != null ) { mLB2.mShow = bShow; }
		if( mLB3 != null ) { mLB3.mShow = bShow; }
		return;
	}
	if( Safe.compareToIgnoreCase(strLabel, "LB1") == 0 )
	{
		if( mLB1 != null ) { mLB1.mShow = bShow; }
	}
	else if( Safe.compareToIgnoreCase(strLabel, "LB2") == 0 )
	{
		if( mLB2 != null ) { mLB2.mShow = bShow; }
	}
	else if( Safe.compareToIgnoreCase(strLabel, "LB3") == 0 )
	{
		if( mLB3 != null ) { mLB3.mShow = bShow; }
	}
}
public boolean isShowLabel( String strLabel )			// override
{
	// Returns false for unknown names, for "*", and for labels this symbol lacks.
	if( Safe.compareToIgnoreCase(strLabel, "LB1") == 0 )
	{
		if( mLB1 != null ) { return mLB1.mShow; }
	}
	else if( Safe.compareToIgnoreCase(strLabel, "LB2") == 0 )
	{
		if( mLB2 != null ) { return mLB2.mShow; }
	}
	else if( Safe.compareToIgnoreCase(strLabel, "LB3") == 0 )
	{
		if( mLB3 != null ) { return mLB3.mShow; }
	}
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

	if (mLB1 != null) {
			mLB1.parseLabelText(this, mModifier, mSym);
	}

	if (mLB2 != null) {
			mLB2.parseLabelText(this, mModifier, mSym);
	}

	if (mLB3 != null) {
			mLB3.parseLabelText(this, mModifier, mSym);
	}

	// The reset sits after all labels are parsed and before any state is enabled, so the states
	// enabled by the labels and by enableFixedModifierStates are applied after it.
	mModifier.resetStates( false );

	if( mLB1 != null ) { mLB1.enableModifierStates( mModifier ); }
	if( mLB2 != null ) { mLB2.enableModifierStates( mModifier ); }
	if( mLB3 != null ) { mLB3.enableModifierStates( mModifier ); }

	// Runs last, so AM, AM1 and AM2 are enabled whatever the labels asked for.
	enableFixedModifierStates( mModifier );
}

}
