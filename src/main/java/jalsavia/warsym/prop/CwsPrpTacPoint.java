/*
 * Wraps one target point symbol and exposes its affiliation, status, size, colors, transparency
 * and line width scale, each guarded by an enable flag indexed by PropID. A setter does nothing
 * and returns false if no target symbol is attached or its flag is off. A getter writes the value
 * into the holder and then returns the flag, so false does not mean the holder was left untouched.
 * Line and fill color queries go from the symbol's implementation to its icon symbol.
 */
package jalsavia.warsym.prop;

import jalsavia.framework.common.BasicReturn;
import jalsavia.warsym.common.CwsColorset;
import jalsavia.warsym.common.CwsDrawMode;
import jalsavia.warsym.common.WarSym;
import jalsavia.warsym.icon.CwsIconSymbol;
import jalsavia.warsym.inf.IWarSymImpl;
import jalsavia.warsym.inf.IWarSymImplPoint;
import jalsavia.warsym.inf.IWarSymPrpTacPoint;
import jalsavia.warsym.inf.IWarSymView;
import jalsavia.warsym.inf.IWarSymbol;

public class CwsPrpTacPoint implements IWarSymPrpTacPoint
{
	public CwsPrpTacPoint()
	{
        // All flags start true; the array is sized by the same PropCount bound.
        for(int PropInx = 0; PropInx < IWarSymPrpTacPoint.PropID.PropCount.value; PropInx++)
        {
       		mPropState[PropInx] = true;
        }
		
		mSymbol = null;
		mIsCustomColor = false;
	}
	
	/**
	 * Flag copying happens before any check, so a false return can still leave the flags changed.
	 * Symbol values are copied only when both objects have a target symbol.
	 */
	boolean copy(CwsPrpTacPoint pSrc)
	{
		//Copy Property State
		int count = IWarSymPrpTacPoint.PropID.PropCount.value;
		for(int inx = 0; inx < count; inx++)
		{
			mPropState[inx] = pSrc.mPropState[inx];
		}
		
		//copy properties
		
		IWarSymbol.Return retSym = new IWarSymbol.Return();
		
		if (null == mSymbol) return false;
	
		boolean bRes = pSrc.getTargetSymbol(retSym);
		if (!bRes) return false;
		IWarSymbol piSymSrc = retSym.value;
		
		// Writing affiliation directly on the symbol skips the colorset update in setAffiliation;
		// the colorset is copied from the source just below.
		mSymbol.setAffiliation( piSymSrc.getAffiliation() );
		mSymbol.setSymbolSize( piSymSrc.getSymbolSize() );		
		mIsCustomColor = pSrc.mIsCustomColor;
		
		CwsColorset pColorsetSrc = piSymSrc.getColorset();
		CwsColorset pColorset = mSymbol.getColorset();
		pColorset.copy(pColorsetSrc);
		
		CwsDrawMode pDrawModeSrc = piSymSrc.getDrawMode();
		CwsDrawMode pDrawMode = mSymbol.getDrawMode();
		pDrawMode.copy(pDrawModeSrc);
		
		return true;
	}
	
	public void setTargetSymbol(IWarSymbol piSymbol)
	{
		mSymbol = piSymbol;
	}
	
	public boolean getTargetSymbol(IWarSymbol.Return ppiSymbol)
	{
		ppiSymbol.value = mSymbol;
		if (mSymbol != null)
		{
			return true;
		}
		return false;
	}
	
	/**
	 * The fresh instance has no target symbol yet, so copy(this) copies the flags and then returns
	 * false, and that result is ignored. The custom-color switch, which copy does not reach here,
	 * is set directly. Attach a symbol with setTargetSymbol before using the clone's setters.
	 */
	public boolean clone(IWarSymPrpTacPoint.Return pRetNew)
	{
		CwsPrpTacPoint pNew = new CwsPrpTacPoint();
		pNew.copy(this);
		pNew.mIsCustomColor = mIsCustomColor;
		pRetNew.value = pNew;
		
		return true;
	}
	public boolean copy(IWarSymPrpTacPoint piSrc)
	{
		try
		{
			// A source of any other implementing class makes the cast throw; the exception is
			// printed and false is returned.
			CwsPrpTacPoint pSrc = (CwsPrpTacPoint)piSrc;
			return copy(pSrc);
		}
		catch(java.lang.ClassCastException e)
		{
			e.printStackTrace();
			return false;
		}
	}
	
	public void enableProperty(PropID ePropID, boolean bEnable)
	{
		mPropState[ePropID.value] = bEnable;
	}
	
	public boolean isPropertyEnabled(PropID ePropID)
	{
		return mPropState[ePropID.value];
	}
	
	// Property: Affiliation
	public boolean setAffiliation(char newVal)
	{
		if (null == mSymbol) return false;
		if (!mPropState[PropID.Affiliation.value]) return false;
		
		mSymbol.setAffiliation(newVal);
		
		// When the custom-color switch is off, the colorset's affiliation follows the symbol's new
		// affiliation.
		if (!mIsCustomColor)
		{
			CwsColorset pColorset = mSymbol.getColorset();
			pColorset.setAffiliation(newVal);
		}
		
		return true;
	}
	public boolean getAffiliation(BasicReturn.TypeChar pRet)
	{
		if (null == mSymbol) return false;
		pRet.value = mSymbol.getAffiliation();
		return mPropState[PropID.Affiliation.value];
	}
	
	// Property: Status
	public boolean setStatus(WarSym.StateCode newVal)
	{
		if (null == mSymbol) return false;
		if (!mPropState[PropID.Status.value]) return false;
		
		CwsDrawMode pDrawMode = mSymbol.getDrawMode();
		pDrawMode.mSymState = newVal;
		
		// The state change bypasses the symbol's setters, so the image must be invalidated here.
		mSymbol.invalidateSymbolImage();
		
		return true;
	}
	/**
	 * The state is read from the symbol's draw mode, which is where setStatus writes it.
	 */
	public boolean getStatus(WarSym.StateCode.Return pRet)
	{
		if (null == mSymbol) return false;	
		CwsDrawMode pDrawMode = mSymbol.getDrawMode();		
		pRet.value = pDrawMode.mSymState;
		return mPropState[PropID.Status.value];
	}
	
	// Property: Symbol Size
	public boolean setSymbolSize(float newVal)
	{
		if (null == mSymbol) return false;
		if (!mPropState[PropID.SymbolSize.value]) return false;	
		mSymbol.setSymbolSize(newVal);
		return true;
	}
	public boolean getSymbolSize(BasicReturn.TypeFloat pRet)
	{
		if (null == mSymbol) return false;
		pRet.value = mSymbol.getSymbolSize();
		return mPropState[PropID.SymbolSize.value];
	}
	
	// Property : Colorset
	public boolean getColorset(CwsColorset.Return pRet)
	{
		if (mSymbol == null) return false;	
		pRet.value = mSymbol.getColorset();
		return mPropState[PropID.Colorset.value];
	}
	
	public boolean getDrawMode(CwsDrawMode.Return pRet)
    {
		if (mSymbol == null) return false;	
		pRet.value = mSymbol.getDrawMode();
		return mPropState[PropID.DrawMode.value];
    }

	/**
	 * Setting the switch to false calls setAffiliation with the unchanged affiliation, so the
	 * colorset is reset to match it. This reset is skipped if the Affiliation flag is off, and
	 * true is returned either way.
	 */
	public boolean setIsCustomColor(boolean newVal)
    {
		if (mSymbol == null) return false;
		if (!mPropState[PropID.IsCustomColor.value]) return false;
		
		mIsCustomColor = newVal;
		if (!mIsCustomColor)
		{
			char tchAff = mSymbol.getAffiliation();
			setAffiliation(tchAff);
		}
		
		return true;
    }
	/**
	 * Needs no target symbol, because the switch is stored on this object.
	 */
	public boolean getIsCustomColor(BasicReturn.TypeBool pRet)
    {
		pRet.value = mIsCustomColor;
		return mPropState[PropID.IsCustomColor.value];
    }

	
    public boolean setTransparency(int newVal)
    {
		if (mSymbol == null) return false;
		if (!mPropState[PropID.Transparency.value]) return false;	
		mSymbol.setTransparency(newVal);
		return true;
    }
	public boolean getTransparency(BasicReturn.TypeInt pRet)
    {
		if (mSymbol == null) return false;
		pRet.value = mSymbol.getTransparency();
		return mPropState[PropID.Transparency.value];
    }
	
	/**
	 * The implementation must be an IWarSymImplPoint; the answer comes from its icon symbol. Any
	 * other implementation type gives false.
	 */
	public boolean hasLineColor()
	{
		if (mSymbol == null) return false;
		IWarSymImpl piImpl = mSymbol.getSymImpl();
		if (piImpl == null) return false;
		try
		{
			IWarSymImplPoint piSymPoint = (IWarSymImplPoint)piImpl;
			CwsIconSymbol pIconSymbol = piSymPoint.getIconSymbol();
			return pIconSymbol.hasLineColor();
		}
		catch(java.lang.ClassCastException e)
		{
			return false;
		}
	}
	
	public boolean hasFillColor()
	{
		if (mSymbol == null) return false;
		IWarSymImpl piImpl = mSymbol.getSymImpl();
		if (piImpl == null) return false;
		try
		{
			IWarSymImplPoint piSymPoint = (IWarSymImplPoint)piImpl;
			CwsIconSymbol pIconSymbol = piSymPoint.getIconSymbol();
			return pIconSymbol.hasFillColor();
		}
		catch(java.lang.ClassCastException e)
		{
			return false;
		}
	} 
	
	
	/**
	 * Tests the flag at index 6 before checking for a symbol, and the getter returns that same
	 * index.
	 */
	public boolean setLineWidthScale(float newVal)
    {
		if (!mPropState[6]) return false;
		if (null == mSymbol) return false;
			
		IWarSymView piView = mSymbol.getSymbolView();
		if (null == piView) return false;
		
		piView.setLineWidthScale(newVal);
		return true;
    }

	
	public boolean getLineWidthScale(BasicReturn.TypeFloat pRet)
    {
		if (null == mSymbol) return false;
			
		IWarSymView piView = mSymbol.getSymbolView();
		if (null == piView) return false;
		
		pRet.value = piView.getLineWidthScale();
		return mPropState[6];
    }
	
	
	/**
	 * One enable flag per property, indexed by PropID.value.
	 */
	boolean mPropState[] = new boolean[PropID.PropCount.value];
	IWarSymbol mSymbol;
	/**
	 * While false, setAffiliation keeps the colorset in step with the affiliation.
	 */
	boolean mIsCustomColor;
}
