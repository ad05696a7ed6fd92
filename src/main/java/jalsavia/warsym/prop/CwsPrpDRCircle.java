/*
 * Holds a circle symbol's radius with its line and fill colours, line width and dash pattern, and
 * converts them to and from colon-separated text tagged "DRC". Per-property flags in mPropState
 * gate every setter, while getters always write their output and return the flag. resetProperty
 * gives the defaults that setPropertyString starts from, and CwsUtil handles colour, line width
 * and dash text.
 */
package jalsavia.warsym.prop;

import jalsavia.framework.common.BasicReturn;
import jalsavia.framework.common.GDI;
import jalsavia.framework.common.Safe;
import jalsavia.framework.util.CStrUtil;
import jalsavia.warsym.common.CwsUtil;
import jalsavia.warsym.inf.IWarSymPrpDRCircle;
import jalsavia.warsym.inf.IWarSymbol;

/** This class implements the property interface for dead reckoning circle
 */
public class CwsPrpDRCircle implements IWarSymPrpDRCircle
{
	/**
	 * Enable flag for each PropID, indexed by its value and sized by PropCount.
	 */
	boolean[] mPropState = new boolean[ PropID.PropCount.value ];

	/**
	 * Target symbol, set only by setTargetSymbol; copy and clone leave it out.
	 */
	IWarSymbol mSymbol;
	
	float	mRadius;
	
	int mInxLine;
	GDI.Color mLineColor = new GDI.Color(255,0,0,0);
	int mInxFill;
	GDI.Color mFillColor = new GDI.Color(0,0,0,0);
	float mLineWidth;
	float mDashOffset;
	float[] mDash;
	
	public CwsPrpDRCircle()
	{
		for(int PropInx = 0; PropInx < PropID.PropCount.value; PropInx++)
		{
			mPropState[PropInx] = true;
		}
		resetProperty();
	}
	
	/**
	 * Copies every flag and value from the source; colours go into this object's own instances and
	 * the dash array is cloned, so later edits to the source's array do not show up here.
	 */
	boolean copy(CwsPrpDRCircle pSrc)
	{
		final int count = PropID.PropCount.value;
		for(int inx = 0; inx < count; inx++)
		{
			mPropState[inx] = pSrc.mPropState[inx];
		}

		mRadius = pSrc.mRadius;
		mInxLine = pSrc.mInxLine;
		mLineColor.copy(pSrc.mLineColor);
		mInxFill = pSrc.mInxFill;
		mFillColor.copy(pSrc.mFillColor);
		mLineWidth = pSrc.mLineWidth;
		mDashOffset = pSrc.mDashOffset;
		mDash = ( (pSrc.mDash != null) ? pSrc.mDash.clone() : null );
		
		return true;
	}

	/**
	 * Restores defaults but leaves the enable flags as they are, so a parse never re-enables a
	 * property.
	 */
	void resetProperty()
	{
		mRadius = 0.0f;
		mInxLine = 1;
		mLineColor.set(255, 0, 0, 0);
		mInxFill = 0;
		mFillColor.set(0, 0, 0, 0);
		mLineWidth = 0.05f;
		mDashOffset = 0;
		mDash = null;
	}

	@Override
	public void setTargetSymbol(IWarSymbol piSymbol)
	{
		mSymbol = piSymbol;
	}

	@Override
	public boolean getTargetSymbol(IWarSymbol.Return ppiSymbol)
	{
		ppiSymbol.value = mSymbol;
		if(mSymbol != null)
		{
			return true;
		}
		return false;
	}
	
	/**
	 * The new instance takes all flags and values of this one, but its target symbol stays null.
	 */
	@Override
	public boolean clone(IWarSymPrpDRCircle.Return pRetNew)
	{
		CwsPrpDRCircle pNew = new CwsPrpDRCircle();
		pNew.copy(this);
		pRetNew.value = pNew;
		return true;
	}

	/**
	 * Any implementation other than CwsPrpDRCircle fails the cast, which is printed and returned
	 * as false with this object unchanged.
	 */
	@Override
	public boolean copy(IWarSymPrpDRCircle piSrc)
	{
		try
		{
			CwsPrpDRCircle pSrc = (CwsPrpDRCircle)piSrc;
			return copy(pSrc);
		}
		catch(ClassCastException e)
		{
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Fields are tag, radius, line colour, fill colour, line width and dash, each read only if
	 * present, with omitted ones keeping resetProperty's defaults. For "DRC:500" the count is 2,
	 * so the radius becomes 500 and everything else stays default. A wrong tag returns false after
	 * the reset has already run, a bad radius becomes 0, and no field checks the enable flags.
	 */
	@Override
	public boolean setPropertyString(String strPrp)
	{
		resetProperty();
		//DRC:500:红色:天蓝色:0.05:点划线
		final String[] straSep = (!Safe.isEmpty(strPrp) ? strPrp.split(":") : null);
		final int count = Safe.length(straSep);
		if(count <= 0) return true;

		if(!"DRC".equals(straSep[0])) return false;

		if(count > 1)
		{  try { mRadius = Float.parseFloat(straSep[1]); } catch(NumberFormatException e) { mRadius = 0; }  }

		if(count > 2)
		{
			BasicReturn.TypeInt retInx = new BasicReturn.TypeInt();
			GDI.Color.Return retCol = new GDI.Color.Return();
			CwsUtil.setColorByString(straSep[2], retInx, retCol);
			mInxLine = retInx.value;
			mLineColor.copy(retCol.value);
		}
		
		if(count > 3)
		{
			BasicReturn.TypeInt retInx = new BasicReturn.TypeInt();
			GDI.Color.Return retCol = new GDI.Color.Return();
			CwsUtil.setColorByString(straSep[3], retInx, retCol);
			mInxFill = retInx.value;
			mFillColor.copy(retCol.value);
		}

		if(count > 4)
		{  mLineWidth = CwsUtil.safeLineWidth(straSep[4]);  }
		
		if(count > 5)
		{
			BasicReturn.TypeFloat retOffset = new BasicReturn.TypeFloat();
			BasicReturn.TypeFloatA retDash = new BasicReturn.TypeFloatA();
			CwsUtil.safeLineDash(straSep[5], retOffset, retDash);
			mDashOffset = retOffset.value;
			mDash = retDash.value;
		}
		
		return true;
	}

	/**
	 * Six fields plus a trailing colon, which String.split later discards, so parsing the result
	 * gives back six fields; the radius uses Java's float form, so 500 is written as 500.0.
	 */
	@Override
	public String getPropertyString()
	{
		//DRC:500:红色:天蓝色:0.05:点划线
		StringBuffer strRes = new StringBuffer();
		strRes.append("DRC");
		strRes.append(':');
		strRes.append(mRadius);
		strRes.append(':');
		strRes.append(CwsUtil.getColorString(mInxLine, mLineColor));
		strRes.append(':');
		strRes.append(CwsUtil.getColorString(mInxFill, mFillColor));
		strRes.append(':');
		strRes.append(CStrUtil.num2str(mLineWidth, 3, true));
		strRes.append(':');
		strRes.append(CwsUtil.lineDashString(mDashOffset, mDash, null, null));
		strRes.append(':');
		return strRes.toString();
	}

	@Override
	public void enableProperty(PropID ePropID, boolean bEnable)
	{
		mPropState[ePropID.value] = bEnable;
	}

	@Override
	public boolean setRadius(float newVal)
	{
		// A disabled radius is left unchanged and false is returned; otherwise the value is stored
		// with no range check.
		if( !mPropState[PropID.Radius.value] ) return false;
		mRadius = newVal;
		return true;
	}

	@Override
	public boolean getRadius(BasicReturn.TypeFloat pRet)
	{
		// The output is written even when disabled, so only the return value shows the flag.
		pRet.value = mRadius;
		return mPropState[PropID.Radius.value];
	}

	@Override
	public boolean setLineColor(int newInx, GDI.Color newClr)
	{
		if( !mPropState[PropID.LineColor.value] ) return false;
		mInxLine = newInx;
		mLineColor.copy(newClr);
		return true;
	}

	@Override
	public boolean getLineColor(BasicReturn.TypeInt pInxRet, GDI.Color.Return pClrRet)
	{
		pInxRet.value = mInxLine;
		// Returns the stored colour object rather than a copy, so edits through the returned
		// reference reach this property even when its flag is false.
		pClrRet.value = mLineColor;
		return mPropState[PropID.LineColor.value];
	}

	@Override
	public boolean setFillColor(int newInx, GDI.Color newClr)
	{
		if( !mPropState[PropID.FillColor.value] ) return false;
		mInxFill = newInx;
		mFillColor.copy(newClr);
		return true;
	}

	@Override
	public boolean getFillColor(BasicReturn.TypeInt pInxRet, GDI.Color.Return pClrRet)
	{
		pInxRet.value = mInxFill;
		pClrRet.value = mFillColor;
		return mPropState[PropID.FillColor.value];
	}

	@Override
	public boolean setLineWidthString(String newVal)
	{
		if( !mPropState[PropID.LineWidth.value] ) return false;
		// Same conversion that setPropertyString applies to its fifth field.
		mLineWidth = CwsUtil.safeLineWidth(newVal);
		return true;
	}

	@Override
	public boolean getLineWidthString(BasicReturn.TypeString pRet)
	{
		pRet.value = CStrUtil.num2str(mLineWidth, 3, true);
		return mPropState[PropID.LineWidth.value];
	}

	@Override
	public boolean setDashStyleString(String newVal)
	{
		if( !mPropState[PropID.DashStyle.value] ) return false;
		BasicReturn.TypeFloat retOffset = new BasicReturn.TypeFloat();
		BasicReturn.TypeFloatA retDash = new BasicReturn.TypeFloatA();
		// Offset and dash array are replaced together from one parsed string.
		CwsUtil.safeLineDash(newVal, retOffset, retDash);
		mDashOffset = retOffset.value;
		mDash = retDash.value;
		return true;
	}

	@Override
	public boolean getDashStyleString(BasicReturn.TypeString pRet)
	{
		// Formats with the same call getPropertyString uses for its last field.
		pRet.value = CwsUtil.lineDashString(mDashOffset, mDash, null, null);
		return mPropState[PropID.DashStyle.value];
	}
}
