/*
 * Displays a circle-type symbol whose labels come in a variable-length array sized from the
 * implementation object. The constructor builds one label view per implementation label;
 * reloadLabels and copyLabels resize the array to match the implementation or a source view,
 * refresh each slot, and let each label enable its modifier states. Resizing keeps existing label
 * views by index, so slots that already hold a view are handed to the reload or copy helper rather
 * than rebuilt.
 */
package jalsavia.warsym.symbol;

import jalsavia.framework.common.GDI;
import jalsavia.framework.common.Geometry;
import jalsavia.warsym.common.CwsLabelView;
import jalsavia.warsym.common.CwsSymView;
import jalsavia.warsym.common.CwsSymViewTG;
import jalsavia.warsym.inf.IWarSymImpl;

public class CwsSymViewCircleB extends CwsSymViewTG
{
	/**
	 * Null means the symbol has no labels; individual entries may also be null after resizing.
	 */
	CwsLabelView[] mLBs = null;

	public CwsSymViewCircleB()
	{
		super();

		mSymTypeName = "CircleB";
	}
	
	/**
	 * The array length comes from mNUM, and that many entries are read from pImpl.mLBs; zero or a
	 * negative count leaves mLBs null.
	 */
	public CwsSymViewCircleB(CwsSymImplCircleB pImpl)
	{
		super();

		mSymTypeName = "CircleB";

		createShapeViews(pImpl);

		int num = pImpl.mNUM;
		if (num > 0)
		{
			mLBs = new CwsLabelView[num];
			for (int inx = 0; inx < num; inx++)
			{
				mLBs[inx] = new CwsLabelView(pImpl.mLBs[inx]);
			}
		}
		else
		{
			mLBs = null;
		}
	}

	public CwsSymView newObject()
	{
		return new CwsSymViewCircleB();
	}
	
	public boolean copy(CwsSymView pSrc)
	{
		CwsSymViewCircleB pViewSrc;
		try
		{
			pViewSrc = (CwsSymViewCircleB)pSrc;
		}
		catch (ClassCastException e)
		{
			return false;
		}

		super.copy(pSrc);
	
		copyLabels(pViewSrc);

		return true;
	}

	/**
	 * An implementation with no labels clears the array and returns, leaving the modifier just
	 * reset; otherwise each slot is refreshed and enables its states.
	 */
	public void reloadLabels(CwsSymImplCircleB pImpl)
	{
		mModifier.reset(false);

		if (pImpl.mLBs == null || pImpl.mLBs.length <= 0)
		{
			mLBs = null;
			return;
		}

		reallocLabsls(pImpl.mLBs.length);
		
		int inx;
		for (inx = 0; inx < mLBs.length; inx++)
		{
			mLBs[inx] = reloadLabelView( mLBs[inx], pImpl.mLBs[inx] );
			if (mLBs[inx] != null)
				mLBs[inx].enableModifierStates(mModifier);
		}
	}

	/**
	 * Same pattern as reloadLabels, but taking each slot from another view; a source with no
	 * labels clears this view's array.
	 */
	public void copyLabels(CwsSymViewCircleB pSrcView)
	{
		mModifier.resetStates(false);

		if (pSrcView.mLBs == null || pSrcView.mLBs.length <= 0)
		{
			mLBs = null;
			return;
		}

		reallocLabsls(pSrcView.mLBs.length);
		
		int inx;
		for (inx = 0; inx < mLBs.length; inx++)
		{
			mLBs[inx] = copyLabelView( pSrcView.mLBs[inx], mLBs[inx] );
			if (mLBs[inx] != null)
				mLBs[inx].enableModifierStates(mModifier);
		}
	}

	public void setSymbolSize(float milSymSize)
	{
		super.setSymbolSize(milSymSize);

		if (mLBs == null || mLBs.length <= 0)
			return;

		for (int inx = 0; inx < mLBs.length; inx++)
		{
			if (mLBs[inx] != null)
				mLBs[inx].setSymbolSize(milSymSize);
		}
	}

	/**
	 * Returns silently when there is no symbol, no implementation, or an implementation of another
	 * class.
	 */
	public void reloadLabels()
	{
		if (mSym == null)
			return;

		IWarSymImpl piSymImpl = mSym.getSymImpl();

		if (piSymImpl == null)
			return;

		CwsSymImplCircleB pImpl;
		try
		{
			pImpl = (CwsSymImplCircleB)piSymImpl;
		}
		catch (ClassCastException e)
		{
			return;
		}

		reloadLabels(pImpl);
	}
	
	public boolean linkFrameSymbol()
	{
		return true;
	}

	/**
	 * Two passes over the same count, parse all, then reset and enable, so states come only from
	 * freshly parsed labels; a null array gives a count of zero and both passes do nothing.
	 */
	public void linkModifierInfo()
	{
		if (mSym == null)
			return;

		int inx;

		int count = mLBs != null ? mLBs.length : 0;
		for (inx = 0; inx < count; inx++)
		{
			if (mLBs[inx] != null)
				mLBs[inx].parseLabelText(this, mModifier, mSym);
		}

		mModifier.resetStates(false);
		
		for (inx = 0; inx < count; inx++)
		{
			if (mLBs[inx] != null)
				mLBs[inx].enableModifierStates(mModifier);
		}
	}

	/**
	 * Keeps existing views by index and pads with null; with 3 views and a count of 5, slots 0 to
	 * 2 keep their views and 3 to 4 are null, while a count of 2 keeps the first two and drops the
	 * rest. An equal count keeps the same array object.
	 */
	private void reallocLabsls(int countImpl)
	{
		if (countImpl <= 0)
		{
			mLBs	= null;
			return;
		}

		int countView = mLBs == null ? 0 : mLBs.length;

		CwsLabelView[]	tmpLBs;

		if (countImpl != countView)
		{
			tmpLBs	= new CwsLabelView[countImpl];
			GDI.Path[]		tmpPath	= new GDI.Path[countImpl];
			Geometry.Point[] 	tmpLBP	= new Geometry.Point[countImpl];
			
			if (countImpl < countView)
			{
				for (int inx = 0; inx < countImpl; inx++)
				{
					tmpLBs[inx]	= mLBs[inx];
				}
			}
			else
			{
				for (int inx = 0; inx < countView; inx++)
				{
					tmpLBs[inx]	= mLBs[inx];
				}

				for (int inx = countView; inx < countImpl; inx++)
				{
					tmpLBs[inx]		= null;
					tmpPath[inx]	= new GDI.Path();
					tmpLBP[inx]	= new Geometry.Point();
				}
			}
		}
		else
		{
			tmpLBs 	= mLBs;
		}

		mLBs 		= tmpLBs;
	}
}
