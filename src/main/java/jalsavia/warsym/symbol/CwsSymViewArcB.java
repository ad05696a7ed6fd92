/*
 * Presents an ArcB symbol view on top of CwsSymViewTG, adding two optional label views, mLBL and
 * mLBC, whose presence mirrors the CwsSymImplArcB they are built or reloaded from. Each label
 * operation (sizing, copying, showing, listing, modifier linking) null-checks each label and acts
 * only on the ones present. Label names match case-insensitively, and "*" addresses both labels at
 * once when showing.
 */
package jalsavia.warsym.symbol;

import jalsavia.framework.common.Geometry;
import jalsavia.framework.common.Safe;
import jalsavia.framework.common.Type;
import jalsavia.warsym.common.CwsLabelView;
import jalsavia.warsym.common.CwsSymView;
import jalsavia.warsym.common.CwsSymViewTG;
import jalsavia.warsym.inf.IWarSymImpl;

public class CwsSymViewArcB extends CwsSymViewTG {

	/**
	 * Used by newObject, so a blank instance has no labels until copy or reloadLabels fills them.
	 */
	public CwsSymViewArcB() {	
		mSymTypeName = "ArcB"; 
		mLBL = null;
		mLBC = null;
	}

	/**
	 * Creates a new label view for each label the implementation carries, so a label missing on
	 * pImpl stays null here.
	 */
	public CwsSymViewArcB( CwsSymImplArcB pImpl ) {
        mSymTypeName = "ArcB";
        createShapeViews ( pImpl );
        mLBL = pImpl.mLBL != null ? new CwsLabelView( pImpl.mLBL ) : null;
        mLBC = pImpl.mLBC != null ? new CwsLabelView( pImpl.mLBC ) : null;
	}

	public CwsSymView newObject() { return new CwsSymViewArcB (); }

	/**
	 * Returns false and changes nothing when pSrc is not an ArcB view; otherwise copies base state
	 * first, then the labels.
	 */
	public boolean copy	( CwsSymView pSrc ) {
		// check for the symbol type
		CwsSymViewArcB pViewSrc; 
        try {
        	pViewSrc = (CwsSymViewArcB)pSrc;
        } catch( ClassCastException ex ) { return false; }
        
		super.copy(pSrc);
        copyLabels (pViewSrc);
		return true;
	}

	void reloadLabels ( CwsSymImplArcB pImpl ) {
		mLBL = reloadLabelView ( mLBL, pImpl.mLBL );
		mLBC = reloadLabelView ( mLBC, pImpl.mLBC );
	}

	void copyLabels ( CwsSymViewArcB pSrcView ) {
		mLBL = copyLabelView ( pSrcView.mLBL, this.mLBL );
		mLBC = copyLabelView ( pSrcView.mLBC, this.mLBC );
	}

	/**
	 * The base size is set first, then each present label gets the same size.
	 */
	public void setSymbolSize ( float milSymSize ) {
		super.setSymbolSize ( milSymSize );
		if ( mLBL != null ) mLBL.setSymbolSize ( milSymSize );
		if ( mLBC != null ) mLBC.setSymbolSize ( milSymSize );
	}

	/**
	 * Returns silently when there is no symbol, the symbol has no implementation, or that
	 * implementation is not CwsSymImplArcB.
	 */
	public void reloadLabels () {
		if ( mSym == null ) return;
		IWarSymImpl piSymImpl = mSym.getSymImpl ();
		if ( piSymImpl == null ) return;
        CwsSymImplArcB pImpl;
        try {
            pImpl = (CwsSymImplArcB)piSymImpl;
        } catch ( ClassCastException ex ) { return; }
        reloadLabels ( pImpl );
	}

	/**
	 * Clears the list first, so it ends up holding only the labels present now, in the order LBL
	 * then LBC.
	 */
	public void enumLabels ( Type.StringArray straLabels ) {
		straLabels.clear ();
		if ( mLBL != null ) straLabels.add ( "LBL" );
		if ( mLBC != null ) straLabels.add ( "LBC" );
	}

	/**
	 * "*" must match exactly while label names ignore case; an unknown name or an absent label
	 * changes nothing.
	 */
	public void showLabel ( String strLabel, boolean bShow ) {
		if ( Safe.equals ( strLabel, "*" ) ) {
			if ( mLBL != null ) mLBL.mShow = bShow;
			if ( mLBC != null ) mLBC.mShow = bShow;
		} else if ( Safe.compareToIgnoreCase ( strLabel, "LBL" ) == 0 ) {
			if ( mLBL != null ) mLBL.mShow = bShow;
		} else if ( Safe.compareToIgnoreCase ( strLabel, "LBC" ) == 0 ) {
			if ( mLBC != null ) mLBC.mShow = bShow;
		}
	}

	/**
	 * "*" is not handled here, so it reads as hidden, as do unknown and absent labels.
	 */
	public boolean isShowLabel ( String strLabel ) {
		if ( Safe.compareToIgnoreCase ( strLabel, "LBL" ) == 0 ) {
            if ( mLBL != null ) return mLBL.mShow; 
		} else if ( Safe.compareToIgnoreCase ( strLabel, "LBC" ) == 0 ) {
			if ( mLBC != null ) return mLBC.mShow; 
		}
		return false;
	}

	/**
	 * Returns true without linking anything to the labels.
	 */
	public boolean linkFrameSymbol () {
		return true;
	}

	/**
	 * Both labels parse their text before the modifier states are reset, and the enable calls come
	 * only after the reset, so the reset cannot clear states either label enables.
	 */
	public void linkModifierInfo () {
		if ( mSym == null ) return;
		if ( mLBL != null ) mLBL.parseLabelText ( this, mModifier, mSym );
		if ( mLBC != null ) mLBC.parseLabelText ( this, mModifier, mSym );
		mModifier.resetStates(false);
		if ( mLBL != null ) mLBL.enableModifierStates ( mModifier );
		if ( mLBC != null ) mLBC.enableModifierStates ( mModifier );
	}

	// - Variables -
	public CwsLabelView mLBL;
	public CwsLabelView mLBC;

	public Geometry.Point.Array mBufArc = new Geometry.Point.Array ();
};
