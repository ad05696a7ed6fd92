/*
 * Presents an ArrowB symbol view on CwsSymViewTG with a single optional label view, mLBT, present
 * only when the CwsSymImplArrowB it is built or reloaded from has that label. Each label operation
 * does nothing when the label is absent, and visibility accepts "LBT" in any case or an exact "*".
 */
package jalsavia.warsym.symbol;

import jalsavia.framework.common.Geometry;
import jalsavia.framework.common.Safe;
import jalsavia.framework.common.Type;
import jalsavia.warsym.common.CwsLabelView;
import jalsavia.warsym.common.CwsSymView;
import jalsavia.warsym.common.CwsSymViewTG;
import jalsavia.warsym.inf.IWarSymImpl;

public class CwsSymViewArrowB extends CwsSymViewTG {

	/**
	 * mLBT stays null from its initializer, giving the blank view that newObject returns.
	 */
	public CwsSymViewArrowB() {	
		mSymTypeName = "ArrowB"; 
	}

	/**
	 * mLBT gets a new view only when pImpl carries that label.
	 */
	public CwsSymViewArrowB( CwsSymImplArrowB pImpl ) {
        mSymTypeName = "ArrowB";
        createShapeViews ( pImpl );
        mLBT = pImpl.mLBT != null ? new CwsLabelView( pImpl.mLBT ) : null;
	}

	public CwsSymView newObject() { return new CwsSymViewArrowB (); }

	/**
	 * Gives false with nothing changed for a source of another class; otherwise copies base state,
	 * then the label.
	 */
	public boolean copy	( CwsSymView pSrc ) {
		// check for the symbol type
		CwsSymViewArrowB pViewSrc; 
        try {
        	pViewSrc = (CwsSymViewArrowB)pSrc;
        } catch( ClassCastException ex ) { return false; }
        
		super.copy(pSrc);
        copyLabels (pViewSrc);
		return true;
	}

	void reloadLabels ( CwsSymImplArrowB pImpl ) {
		mLBT = reloadLabelView ( mLBT, pImpl.mLBT );
	}

	void copyLabels ( CwsSymViewArrowB pSrcView ) {
		mLBT = copyLabelView ( pSrcView.mLBT, this.mLBT );
	}

	public void setSymbolSize ( float milSymSize ) {
		super.setSymbolSize ( milSymSize );
		if ( mLBT != null ) mLBT.setSymbolSize ( milSymSize );
	}

	/**
	 * Returns silently without a symbol, an implementation, or an ArrowB implementation.
	 */
	public void reloadLabels () {
		if ( mSym == null ) return;
		IWarSymImpl piSymImpl = mSym.getSymImpl ();
		if ( piSymImpl == null ) return;
        CwsSymImplArrowB pImpl;
        try {
            pImpl = (CwsSymImplArrowB)piSymImpl;
        } catch ( ClassCastException ex ) { return; }
        reloadLabels ( pImpl );
	}

	/**
	 * The list ends up empty or holding just "LBT".
	 */
	public void enumLabels ( Type.StringArray straLabels ) {
		straLabels.clear ();
		if ( mLBT != null ) straLabels.add ( "LBT" );
	}

	public void showLabel ( String strLabel, boolean bShow ) {
		if ( Safe.equals ( strLabel, "*" ) ) {
			if ( mLBT != null ) mLBT.mShow = bShow;
		} else if ( Safe.compareToIgnoreCase ( strLabel, "LBT" ) == 0 ) {
			if ( mLBT != null ) mLBT.mShow = bShow;
		}
	}

	/**
	 * "*" is not recognised here and, like an absent label, returns false.
	 */
	public boolean isShowLabel ( String strLabel ) {
		if ( Safe.compareToIgnoreCase ( strLabel, "LBT" ) == 0 ) {
            if ( mLBT != null ) return mLBT.mShow; 
		}
		return false;
	}

	public boolean linkFrameSymbol () {
		return true;
	}

	/**
	 * The label parses before the reset and enables its states after it, so those states are set
	 * on a freshly reset modifier.
	 */
	public void linkModifierInfo () {
		if ( mSym == null ) return;
		if ( mLBT != null ) mLBT.parseLabelText ( this, mModifier, mSym );
		mModifier.resetStates ( false );
		if ( mLBT != null ) mLBT.enableModifierStates ( mModifier );
	}

	// - Variables -
	CwsLabelView mLBT = null;

	Geometry.Point.Array mBufPts = new Geometry.Point.Array ();
	float mAngle;
	boolean mRev;
};
