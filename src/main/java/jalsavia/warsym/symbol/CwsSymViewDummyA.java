/*
 * Presents a DummyA symbol that draws only the base class's shape views and has no labels, so
 * label reloading and modifier linking do nothing and frame linking reports success.
 */
package jalsavia.warsym.symbol;

import jalsavia.warsym.common.CwsSymView;
import jalsavia.warsym.common.CwsSymViewTG;

//////////////////////////////////////////////////////////////////////////////////////////////////////////
//
//                                        CwsSymViewDummyA
//
//////////////////////////////////////////////////////////////////////////////////////////////////////////
public class CwsSymViewDummyA extends CwsSymViewTG
{
	public CwsSymViewDummyA( )
	{
		mSymTypeName = "DummyA";
	}
	public CwsSymViewDummyA( CwsSymImplDummyA pImpl )
	{
		mSymTypeName = "DummyA";
		// Shape views come from the impl; there are no labels to build.
		createShapeViews( pImpl );
	}
	public CwsSymView newObject(){ return new CwsSymViewDummyA(); }


public void reloadLabels( )				// override
{ }

public boolean linkFrameSymbol()			//override
{
	return true;
}

public void linkModifierInfo()			// override
{ }
}
