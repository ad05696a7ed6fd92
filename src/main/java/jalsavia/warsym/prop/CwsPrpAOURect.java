/*
 * Holds the editable properties of a rectangle-style war symbol and converts them to and from
 * colon-separated text tagged "AOUR". The properties are width, height, angle, line and fill
 * colours, line width and dash pattern. Each property has an enable flag in mPropState: setters
 * refuse to change a disabled property and return false, while getters always fill their output
 * and report the flag. setPropertyString and getPropertyString form the text round trip, with
 * CwsUtil parsing and formatting colours, line width and dashes. resetProperty supplies the
 * defaults that any field left out of the text keeps.
 */
package jalsavia.warsym.prop;

import jalsavia.framework.common.BasicReturn;
import jalsavia.framework.common.GDI;
import jalsavia.framework.common.Safe;
import jalsavia.framework.util.CStrUtil;
import jalsavia.warsym.common.CwsUtil;
import jalsavia.warsym.inf.IWarSymPrpAOURect;
import jalsavia.warsym.inf.IWarSymbol;

public class CwsPrpAOURect implements IWarSymPrpAOURect
{
	/**
	 * One enable flag per PropID, indexed by its value; the array is sized by PropCount, so every
	 * PropID used here must have a value below it.
	 */
	boolean[] mPropState = new boolean[ PropID.PropCount.value ];

	/**
	 * Symbol these properties belong to, set only through setTargetSymbol and not carried over by
	 * copy or clone.
	 */
	IWarSymbol mSymbol;
	
	float	mWidth;
	float	mHeight;
	float	mAngle;
	
	/**
	 * Colour index kept alongside mLineColor; the two are always written together and combined by
	 * getColorString for the text form, and mInxFill pairs with mFillColor the same way.
	 */
	int mInxLine;
	GDI.Color mLineColor = new GDI.Color(255,0,0,0);
	int mInxFill;
	GDI.Color mFillColor = new GDI.Color(0,0,0,0);
	float mLineWidth;
	float mDashOffset;
	/**
	 * Dash array, null after resetProperty; mDashOffset is passed with it to CwsUtil whenever the
	 * dash is formatted.
	 */
	float[] mDash;
	
	public CwsPrpAOURect()
	{
		// All properties start enabled, since a false flag would make the matching setter refuse
		// every change.
		for(int PropInx = 0; PropInx < PropID.PropCount.value; PropInx++)
		{
			mPropState[PropInx] = true;
		}
		resetProperty();
	}
	
	/**
	 * Copies flags and values from another instance; colours are copied into this object's own
	 * instances and the dash array is cloned, so later edits to the source's dash array do not
	 * show up here. mSymbol is left as it was.
	 */
	boolean copy(CwsPrpAOURect pSrc)
	{
		final int count = PropID.PropCount.value;
		for(int inx = 0; inx < count; inx++)
		{
			mPropState[inx] = pSrc.mPropState[inx];
		}

		mWidth = pSrc.mWidth;
		mHeight = pSrc.mHeight;
		mAngle = pSrc.mAngle;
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
	 * Leaves the enable flags untouched, so parsing never re-enables a disabled property.
	 */
	void resetProperty()
	{
		mWidth = 0.0f;
		mHeight = 0.0f;
		mAngle = 0.0f;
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
	 * The new instance starts from the constructor's defaults, then takes every flag and value of
	 * this one, but its target symbol stays null.
	 */
	@Override
	public boolean clone(IWarSymPrpAOURect.Return pRetNew)
	{
		CwsPrpAOURect pNew = new CwsPrpAOURect();
		pNew.copy(this);
		pRetNew.value = pNew;
		return true;
	}

	/**
	 * Accepts only a CwsPrpAOURect; any other implementation fails the cast, which is printed and
	 * reported as false with this object unchanged.
	 */
	@Override
	public boolean copy(IWarSymPrpAOURect piSrc)
	{
		try
		{
			CwsPrpAOURect pSrc = (CwsPrpAOURect)piSrc;
			return copy(pSrc);
		}
		catch(ClassCastException e)
		{
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Fields are read in the order tag, width, height, angle, line colour, fill colour, line
	 * width, dash, each only if present, and resetProperty runs first so missing ones keep
	 * defaults. For "AOUR:120:80" the count is 3, so width is 120, height 80 and angle stays 0. If
	 * the text splits into no fields the result is true with all defaults; a wrong tag returns
	 * false after the reset has already cleared the values, and an unparsable number becomes 0.
	 * None of these writes check the enable flags.
	 */
	@Override
	public boolean setPropertyString(String strPrp)
	{
		resetProperty();
		//AOUR:120:80:30:红色:天蓝色:0.05:点划线
		final String[] straSep = (!Safe.isEmpty(strPrp) ? strPrp.split(":") : null);
		final int count = Safe.length(straSep);
		if(count <= 0) return true;

		if(count > 0)
		{
			if(!"AOUR".equals(straSep[0])) return false;
		}

		if(count > 1)
		{  try { mWidth = Float.parseFloat(straSep[1]); } catch(NumberFormatException e) { mWidth = 0; }  }
		if(count > 2)
		{  try { mHeight = Float.parseFloat(straSep[2]); } catch(NumberFormatException e) { mHeight = 0; }  }
		if(count > 3)
		{  try { mAngle = Float.parseFloat(straSep[3]); } catch(NumberFormatException e) { mAngle = 0; }  }

		if(count > 4)
		{
			// Fresh holders are filled by setColorByString, and the colour is copied in so
			// mLineColor keeps its own object.
			BasicReturn.TypeInt retInx = new BasicReturn.TypeInt();
			GDI.Color.Return retCol = new GDI.Color.Return();
			CwsUtil.setColorByString(straSep[4], retInx, retCol);
			mInxLine = retInx.value;
			mLineColor.copy(retCol.value);
		}
		
		if(count > 5)
		{
			BasicReturn.TypeInt retInx = new BasicReturn.TypeInt();
			GDI.Color.Return retCol = new GDI.Color.Return();
			CwsUtil.setColorByString(straSep[5], retInx, retCol);
			mInxFill = retInx.value;
			mFillColor.copy(retCol.value);
		}

		if(count > 6)
		{  mLineWidth = CwsUtil.safeLineWidth(straSep[6]);  }
		
		if(count > 7)
		{
			BasicReturn.TypeFloat retOffset = new BasicReturn.TypeFloat();
			BasicReturn.TypeFloatA retDash = new BasicReturn.TypeFloatA();
			CwsUtil.safeLineDash(straSep[7], retOffset, retDash);
			mDashOffset = retOffset.value;
			mDash = retDash.value;
		}
		
		return true;
	}

	/**
	 * Writes the same eight fields in parse order and ends with a colon; String.split drops the
	 * trailing empty field, so the result parses back into eight fields. Floats use Java's default
	 * form, so a width of 120 is written as 120.0.
	 */
	@Override
	public String getPropertyString()
	{
		//AOUR:120:80:30:红色:天蓝色:0.05:点划线
		StringBuffer strRes = new StringBuffer();
		strRes.setLength(0);
		strRes.append("AOUR");
		strRes.append(':');
		strRes.append(mWidth);
		strRes.append(':');
		strRes.append(mHeight);
		strRes.append(':');
		strRes.append(mAngle);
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

	/**
	 * Changing a flag only alters which setters succeed and what getters return; the stored value
	 * is kept.
	 */
	@Override
	public void enableProperty(PropID ePropID, boolean bEnable)
	{
		mPropState[ePropID.value] = bEnable;
	}
	

	@Override
	public boolean setWidth(float newVal)
	{
		// A disabled property leaves the value unchanged and returns false; enabled values are
		// stored as given, with no range check.
		if( !mPropState[PropID.Width.value] ) return false;
		mWidth = newVal;
		return true;
	}

	@Override
	public boolean getWidth(BasicReturn.TypeFloat pRet)
	{
		// The output is filled even when disabled, so the return value alone tells whether the
		// property is enabled.
		pRet.value = mWidth;
		return mPropState[PropID.Width.value];
	}

	@Override
	public boolean setHeight(float newVal)
	{
		if( !mPropState[PropID.Height.value] ) return false;
		mHeight = newVal;
		return true;
	}

	@Override
	public boolean getHeight(BasicReturn.TypeFloat pRet)
	{
		pRet.value = mHeight;
		return mPropState[PropID.Height.value];
	}

	@Override
	public boolean setAngle(float newVal)
	{
		if( !mPropState[PropID.Angle.value] ) return false;
		mAngle = newVal;
		return true;
	}

	@Override
	public boolean getAngle(BasicReturn.TypeFloat pRet)
	{
		pRet.value = mAngle;
		return mPropState[PropID.Angle.value];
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
		// Hands out the stored colour object itself, so edits through the returned reference
		// change this property directly, bypassing the enable flag.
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
		// Uses the same conversion setPropertyString applies to its seventh field.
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
		pRet.value = CwsUtil.lineDashString(mDashOffset, mDash, null, null);
		return mPropState[PropID.DashStyle.value];
	}
}
