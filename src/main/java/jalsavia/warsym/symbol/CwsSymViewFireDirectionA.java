/*
 * Presents a FireDirectionA tactical-graphic symbol with up to five optional labels: LBC, LBL,
 * LLL, LBR and LLR. Views are built empty or from a CwsSymImplFireDirectionA, creating a label
 * view only for labels the impl defines; copy, reload, sizing and modifier parsing cover all five.
 * Listing and show/hide cover the four other than LBC, while LBC also receives the value of
 * modifier A through linkFrameSymbol. enableFixedModifierStates narrows the modifier's symbol
 * filters to two fixed code patterns.
 */
package jalsavia.warsym.symbol;

import jalsavia.framework.common.BasicReturn;
import jalsavia.framework.common.Safe;
import jalsavia.framework.common.Type;
import jalsavia.warsym.common.CwsLabelView;
import jalsavia.warsym.common.CwsModifier;
import jalsavia.warsym.common.CwsSymView;
import jalsavia.warsym.common.CwsSymViewTG;
import jalsavia.warsym.inf.IWarSymImpl;

//////////////////////////////////////////////////////////////////////////////////////////////////////////
//
//                                        CwsSymViewFireDirectionA
//
//////////////////////////////////////////////////////////////////////////////////////////////////////////
public class CwsSymViewFireDirectionA extends CwsSymViewTG
{
	CwsLabelView	mLBC;
	CwsLabelView	mLBL;
	CwsLabelView	mLLL;
	CwsLabelView	mLBR;
	CwsLabelView	mLLR;


public CwsSymViewFireDirectionA( )
{
	mSymTypeName = "FireDirectionA";
	mLBC = null;
	mLBL = null;
	mLLL = null;
	mLBR = null;
	mLLR = null;
}

public CwsSymViewFireDirectionA( CwsSymImplFireDirectionA pImpl ) {
	mSymTypeName = "FireDirectionA";
	createShapeViews( pImpl );

	mLBC = (pImpl.mLBC != null) ? new CwsLabelView(pImpl.mLBC) : null;
	mLBL = (pImpl.mLBL != null) ? new CwsLabelView(pImpl.mLBL) : null;
	mLLL = (pImpl.mLLL != null) ? new CwsLabelView(pImpl.mLLL) : null;
	mLBR = (pImpl.mLBR != null) ? new CwsLabelView(pImpl.mLBR) : null;
	mLLR = (pImpl.mLLR != null) ? new CwsLabelView(pImpl.mLLR) : null;
}

public CwsSymView newObject(){ return new CwsSymViewFireDirectionA(); }

public boolean copy( CwsSymView pSrc )
{
	CwsSymViewFireDirectionA pViewSrc;
	// A source of another view class yields false before any field changes; otherwise the base
	// copy runs, then the five labels.
	try{ pViewSrc = (CwsSymViewFireDirectionA)pSrc; }catch(ClassCastException e){ return false; }

	super.copy(pSrc);
	copyLabels( pViewSrc );
	return true;
}
/**
 * Empties the symbol-type filter and replaces any existing code filters with exactly two patterns.
 */
public void enableFixedModifierStates( CwsModifier pMod )				// restricts the symbol codes offered by the modifier
{ 
	pMod.mFilterSymType.setSize(0);
	pMod.mFilterSymCode.clear();
	pMod.mFilterSymCode.add( "S*G*U**********" );
	pMod.mFilterSymCode.add( "S*F************" );
}

void reloadLabels( CwsSymImplFireDirectionA pImpl )
{
	// Each field takes reloadLabelView's result for the current view and the impl's matching
	// label.
	mLBC = reloadLabelView( mLBC, pImpl.mLBC );
	mLBL = reloadLabelView( mLBL, pImpl.mLBL );
	mLLL = reloadLabelView( mLLL, pImpl.mLLL );
	mLBR = reloadLabelView( mLBR, pImpl.mLBR );
	mLLR = reloadLabelView( mLLR, pImpl.mLLR );
}

void copyLabels( CwsSymViewFireDirectionA pSrcView )
{
	mLBC = copyLabelView(pSrcView.mLBC, mLBC);
	mLBL = copyLabelView(pSrcView.mLBL, mLBL);
	mLLL = copyLabelView(pSrcView.mLLL, mLLL);
	mLBR = copyLabelView(pSrcView.mLBR, mLBR);
	mLLR = copyLabelView(pSrcView.mLLR, mLLR);
}

public void setSymbolSize( float milSymSize )				// override
{
	super.setSymbolSize( milSymSize );
	if( mLBC != null ) { mLBC.setSymbolSize( milSymSize ); }
	if( mLBL != null ) { mLBL.setSymbolSize( milSymSize ); }
	if( mLLL != null ) { mLLL.setSymbolSize( milSymSize ); }
	if( mLBR != null ) { mLBR.setSymbolSize( milSymSize ); }
	if( mLLR != null ) { mLLR.setSymbolSize( milSymSize ); }
}

public void reloadLabels( )				// override
{
	// Does nothing when there is no symbol, no impl, or an impl of another type.
	if( mSym == null ) { return; }

	IWarSymImpl piSymImpl = mSym.getSymImpl();
	if( piSymImpl == null ) { return; }

	CwsSymImplFireDirectionA pImpl;	
	try{ pImpl = (CwsSymImplFireDirectionA)piSymImpl; }catch(ClassCastException e){ return; }

	reloadLabels( pImpl );
}

public void enumLabels( Type.StringArray straLabels )				// override
{
	// LBC is not listed, so at most four names are returned, in LBL, LLL, LBR, LLR order.
	straLabels.clear();
	if( mLBL != null ) { straLabels.add("LBL"); }
	if( mLLL != null ) { straLabels.add("LLL"); }
	if( mLBR != null ) { straLabels.add("LBR"); }
	if( mLLR != null ) { straLabels.add("LLR"); }
}
public void showLabel( String strLabel, boolean bShow )				// override
{
	// "*" matches exactly and sets the four listed labels, leaving mLBC's visibility as it is.
	if( Safe.equals( strLabel, "*" ) )
	{
		if( mLBL != null ) { mLBL.mShow = bShow; }
		if( mLLL != null ) { mLLL.mShow = bShow; }
		if( mLBR != null ) { mLBR.mShow = bShow; }
		if( mLLR != null ) { mLLR.mShow = bShow; }
		return;
	}

	// Separate ifs rather than else-if, but the names differ so at most one branch matches;
	// matching ignores case.
	if( Safe.compareToIgnoreCase(strLabel, "LBL") == 0 )
	{
		if( mLBL != null ) { mLBL.mShow = bShow; }
	}
	if( Safe.compareToIgnoreCase(strLabel, "LLL") == 0 )
	{
		if( mLLL != null ) { mLLL.mShow = bShow; }
	}
	if( Safe.compareToIgnoreCase(strLabel, "LBR") == 0 )
	{
		if( mLBR != null ) { mLBR.mShow = bShow; }
	}
	if( Safe.compareToIgnoreCase(strLabel, "LLR") == 0 )
	{
		if( mLLR != null ) { mLLR.mShow = bShow; }
	}
}

public boolean isShowLabel( String strLabel )			// override
{
	// Returns the flag of the matching present label; "LBC", "*", unknown names and absent labels
	// give false.
	if( Safe.compareToIgnoreCase(strLabel, "LBL") == 0 )
	{
		if( mLBL != null ) { return mLBL.mShow; }
	}
	if( Safe.compareToIgnoreCase(strLabel, "LLL") == 0 )
	{
		if( mLLL != null ) { return mLLL.mShow; }
	}
	if( Safe.compareToIgnoreCase(strLabel, "LBR") == 0 )
	{
		if( mLBR != null ) { return mLBR.mShow; }
	}
	if( Safe.compareToIgnoreCase(strLabel, "LLR") == 0 )
	{
		if( mLLR != null ) { return mLLR.mShow; }
	}

	return false;
}

public boolean linkFrameSymbol()			//override
{
	// Example: if modifier A holds a non-empty value and mLBC exists, that value is passed to
	// mLBC.linkFrameSymbol; a missing or empty A, or no mLBC, leaves the label untouched. The
	// result is true either way.
	BasicReturn.TypeString retA = new BasicReturn.TypeString();
	boolean resA = mModifier.getModifierValue("A", retA );
	if( mLBC != null && resA && !Safe.isEmpty( retA.value ) )
		mLBC.linkFrameSymbol( retA.value );
	return true;
}

public void linkModifierInfo()			// override
{
	if (mSym == null) {
		return;
	}

	if (mLBC != null) {
			mLBC.parseLabelText(this, mModifier, mSym);
	}

	if (mLBL != null) {
			mLBL.parseLabelText(this, mModifier, mSym);
	}

	if (mLLL != null) {
			mLLL.parseLabelText(this, mModifier, mSym);
	}

	if (mLBR != null) {
			mLBR.parseLabelText(this, mModifier, mSym);
	}

	if (mLLR != null) {
			mLLR.parseLabelText(this, mModifier, mSym);
	}

	// Runs after every label is parsed and before any label enables its states, so those enables
	// come after the reset.
	mModifier.resetStates( false );

	if( mLBC != null ) { mLBC.enableModifierStates( mModifier ); }
	if( mLBL != null ) { mLBL.enableModifierStates( mModifier ); }
	if( mLLL != null ) { mLLL.enableModifierStates( mModifier ); }
	if( mLBR != null ) { mLBR.enableModifierStates( mModifier ); }
	if( mLLR != null ) { mLLR.enableModifierStates( mModifier ); }
}

}
