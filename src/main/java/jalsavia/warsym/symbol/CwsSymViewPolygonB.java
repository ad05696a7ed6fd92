/*
 * Presents a polygon graphic whose only label is the icon label mICO, taken from a
 * CwsSymImplPolygonB and handled in sizing, copying, reloading and modifier linking; no frame
 * symbol is linked.
 */
package jalsavia.warsym.symbol;

import jalsavia.warsym.common.CwsLabelView;
import jalsavia.warsym.common.CwsSymView;
import jalsavia.warsym.common.CwsSymViewTG;
import jalsavia.warsym.inf.IWarSymImpl;

public class CwsSymViewPolygonB extends CwsSymViewTG
{
	CwsLabelView mICO;

	public CwsSymViewPolygonB()
	{
		super();
		mSymTypeName = "PolygonB";
		mICO = null;
	}

	public CwsSymViewPolygonB( CwsSymImplPolygonB pImpl )
	{
		super();
		mSymTypeName = "PolygonB";

		createShapeViews( pImpl );

		mICO = pImpl.mICO != null ? new CwsLabelView( pImpl.mICO ) : null;
	}

	@Override
	public CwsSymView newObject()
	{
		return new CwsSymViewPolygonB();
	}

	/**
	 * A source of another view type returns false without changing this view.
	 */
	@Override
	public boolean copy( CwsSymView pSrc )
	{
		CwsSymViewPolygonB pViewSrc;

		try
		{
			pViewSrc = ( CwsSymViewPolygonB ) pSrc;
		}
		catch ( ClassCastException e )
		{
			return false;
		}

		super.copy( pSrc );

		copyLabels( pViewSrc );

		return true;
	}

	/**
	 * reloadLabelView gets the current icon view and the implementation's template; its result
	 * replaces mICO.
	 */
	void reloadLabels( CwsSymImplPolygonB pImpl )
	{
		mICO = reloadLabelView( mICO, pImpl.mICO );
	}

	void copyLabels( CwsSymViewPolygonB pSrcView )
	{
		mICO = copyLabelView( pSrcView.mICO, mICO );
	}

	@Override
	public void setSymbolSize( float milSymSize )
	{
		super.setSymbolSize( milSymSize );

		if ( mICO != null )
			mICO.setSymbolSize( milSymSize );
	}

	/**
	 * Does nothing unless the symbol's implementation is a CwsSymImplPolygonB.
	 */
	@Override
	public void reloadLabels()
	{
		if ( mSym == null )
			return;

		IWarSymImpl piSymImpl = mSym.getSymImpl();
		if ( piSymImpl == null )
			return;

		CwsSymImplPolygonB pImpl;
		try
		{
			pImpl = ( CwsSymImplPolygonB ) piSymImpl;
		}
		catch ( ClassCastException e )
		{
			return;
		}

		reloadLabels( pImpl );
	}

	@Override
	public boolean linkFrameSymbol()
	{
		return true;
	}

	@Override
	public void linkModifierInfo()
	{
		if ( mSym == null )
			return;

		if ( mICO != null )
			mICO.parseLabelText( this, mModifier, mSym );

		// The reset comes after parsing and before the icon label enables its states.
		mModifier.resetStates( false );

		if ( mICO != null )
			mICO.enableModifierStates( mModifier );
	}

}
