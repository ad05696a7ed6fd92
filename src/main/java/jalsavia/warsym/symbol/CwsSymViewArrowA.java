/*
 * Presents an ArrowA symbol view on CwsSymViewTG with up to three optional label views, mLBT, mLBM
 * and mLBB, present only when the CwsSymImplArrowA it is built or reloaded from has them. Copying,
 * reloading, sizing, listing, visibility and modifier linking treat each label the same way,
 * skipping the ones that are null. Visibility names match case-insensitively, and "*" sets all
 * three at once.
 */
package jalsavia.warsym.symbol;

import jalsavia.framework.common.Safe;
import jalsavia.framework.common.Type;
import jalsavia.warsym.common.CwsLabelView;
import jalsavia.warsym.common.CwsSymView;
import jalsavia.warsym.common.CwsSymViewTG;
import jalsavia.warsym.inf.IWarSymImpl;

public class CwsSymViewArrowA extends CwsSymViewTG {

	/**
	 * Labels stay null from their field initializers; newObject returns this blank form for copy
	 * to fill.
	 */
	public CwsSymViewArrowA() {	
		mSymTypeName = "ArrowA"; 
	}

	/**
	 * Creates one new label view per label on pImpl; missing labels stay null.
	 */
	public CwsSymViewArrowA( CwsSymImplArrowA pImpl ) {
        mSymTypeName = "ArrowA";
        createShapeViews ( pImpl );
        mLBT = pImpl.mLBT != null ? new CwsLabelView( pImpl.mLBT ) : null;
        mLBM = pImpl.mLBM != null ? new CwsLabelView( pImpl.mLBM ) : null;
        mLBB = pImpl.mLBB != null ? new CwsLabelView( pImpl.mLBB ) : null;
	}

	public CwsSymView newObject() { return new CwsSymViewArrowA (); }

	/**
	 * A source of another view class returns false untouched; otherwise base state is copied
	 * before the labels.
	 */
	public boolean copy	( CwsSymView pSrc ) {
		// check for the symbol type
		CwsSymViewArrowA pViewSrc; 
        try {
        	pViewSrc = (CwsSymViewArrowA)pSrc;
        } catch( ClassCastException ex ) { return false; }
        
		super.copy(pSrc);
        copyLabels (pViewSrc);
		return true;
	}

	public void reloadLabels ( CwsSymImplArrowA pImpl ) {
		mLBT = reloadLabelView ( mLBT, pImpl.mLBT );
		mLBM = reloadLabelView ( mLBM, pImpl.mLBM );
		mLBB = reloadLabelView ( mLBB, pImpl.mLBB );
	}

	public void copyLabels ( CwsSymViewArrowA pSrcView ) {
		mLBT = copyLabelView ( pSrcView.mLBT, this.mLBT );
		mLBM = copyLabelView ( pSrcView.mLBM, this.mLBM );
		mLBB = copyLabelView ( pSrcView.mLBB, this.mLBB );
	}

	public void setSymbolSize ( float milSymSize ) {
		super.setSymbolSize ( milSymSize );
		if ( mLBT != null ) mLBT.setSymbolSize ( milSymSize );
		if ( mLBM != null ) mLBM.setSymbolSize ( milSymSize );
		if ( mLBB != null ) mLBB.setSymbolSize ( milSymSize );
	}

	/**
	 * Quietly returns when the symbol, its implementation, or an ArrowA implementation is missing.
	 */
	public void reloadLabels () {
		if ( mSym == null ) return;
		IWarSymImpl piSymImpl = mSym.getSymImpl ();
		if ( piSymImpl == null ) return;
        CwsSymImplArrowA pImpl;
        try {
            pImpl = (CwsSymImplArrowA)piSymImpl;
        } catch ( ClassCastException ex ) { return; }
        reloadLabels ( pImpl );
	}

	/**
	 * After clearing, lists the present labels in the order LBT, LBM, LBB.
	 */
	public void enumLabels ( Type.StringArray straLabels ) {
		straLabels.clear ();
		if ( mLBT != null ) straLabels.add ( "LBT" );
		if ( mLBM != null ) straLabels.add ( "LBM" );
		if ( mLBB != null ) straLabels.add ( "LBB" );
	}

	/**
	 * "*" must match exactly and reaches all present labels; single names ignore case, and
	 * anything unmatched changes nothing.
	 */
	public void showLabel ( String strLabel, boolean bShow ) {
		if ( Safe.equals ( strLabel, "*" ) ) {
			if ( mLBT != null ) mLBT.mShow = bShow;
			if ( mLBM != null ) mLBM.mShow = bShow;
			if ( mLBB != null ) mLBB.mShow = bShow;
		} else if ( Safe.compareToIgnoreCase ( strLabel, "LBT" ) == 0 ) {
			if ( mLBT != null ) mLBT.mShow = bShow;
		} else if ( Safe.compareToIgnoreCase ( strLabel, "LBM" ) == 0 ) {
			if ( mLBM != null ) mLBM.mShow = bShow;
		} else if ( Safe.compareToIgnoreCase ( strLabel, "LBB" ) == 0 ) {
			if ( mLBB != null ) mLBB.mShow = bShow;
		}
	}

	/**
	 * "*", unknown names and absent labels all return false.
	 */
	public boolean isShowLabel ( String strLabel ) {
		if ( Safe.compareToIgnoreCase ( strLabel, "LBT" ) == 0 ) {
            if ( mLBT != null ) return mLBT.mShow; 
		} else if ( Safe.compareToIgnoreCase ( strLabel, "LBM" ) == 0 ) {
			if ( mLBM != null ) return mLBM.mShow; 
		} else if ( Safe.compareToIgnoreCase ( strLabel, "LBB" ) == 0 ) {
			if ( mLBB != null ) return mLBB.mShow; 
		}
		return false;
	}

	public boolean linkFrameSymbol () {
		return true;
	}

	/**
	 * All three labels parse before the modifier states are reset, and all enable calls follow, so
	 * no reset falls between one label's enabling and another's.
	 */
	public void linkModifierInfo () {
		if ( mSym == null ) return;
		if ( mLBT != null ) mLBT.parseLabelText ( this, mModifier, mSym );
		if ( mLBM != null ) mLBM.parseLabelText ( this, mModifier, mSym );
		if ( mLBB != null ) mLBB.parseLabelText ( this, mModifier, mSym );
		mModifier.resetStates ( false );
		if ( mLBT != null ) mLBT.enableModifierStates ( mModifier );
		if ( mLBM != null ) mLBM.enableModifierStates ( mModifier );
		if ( mLBB != null ) mLBB.enableModifierStates ( mModifier );
	}

	// - Variables -
	CwsLabelView mLBT = null;
	CwsLabelView mLBM = null;
	CwsLabelView mLBB = null;
};
