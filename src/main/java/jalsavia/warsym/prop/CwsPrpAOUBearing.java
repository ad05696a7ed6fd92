/*
 * Holds the editable properties of a bearing symbol made of a bearing line and an error line:
 * length, angle and error angle, plus a colour index, colour, width and dash pattern for each
 * line. The whole state goes in and out as one colon-separated string through setPropertyString
 * and getPropertyString, or one field at a time through paired setters and getters. A per-property
 * flag array gates every property setter except setTargetSymbol, and each getter returns that
 * flag. The string parser writes fields without consulting the flags. copy and clone duplicate
 * everything except the target symbol reference.
 */
package jalsavia.warsym.prop;

import jalsavia.framework.common.BasicReturn;
import jalsavia.framework.common.GDI;
import jalsavia.framework.common.Safe;
import jalsavia.framework.util.CStrUtil;
import jalsavia.warsym.common.CwsUtil;
import jalsavia.warsym.inf.IWarSymPrpAOUBearing;
import jalsavia.warsym.inf.IWarSymbol;

public class CwsPrpAOUBearing implements IWarSymPrpAOUBearing
{
	/**
	 * One enable flag per PropID, indexed by its value. All start true, and resetProperty leaves
	 * them alone, so only enableProperty or copy changes them.
	 */
	boolean[] mPropState = new boolean[ PropID.PropCount.value ];

	/**
	 * Not copied by copy, so a clone starts with no target symbol.
	 */
	IWarSymbol mSymbol;
	
	float	mLength;
	float	mAngle;
	float	mErrorAngle;
	
	/**
	 * Colour index paired with mBearingLineColor. Every path that writes one writes the other, and
	 * CwsUtil turns the pair to and from the colour token.
	 */
	int mInxBearingLine;
	GDI.Color mBearingLineColor = new GDI.Color(255,0,0,0);
	float mBearingLineWidth;
	float mBearingDashOffset;
	/**
	 * Dash pattern used together with mBearingDashOffset. Null is the reset value and is passed
	 * as-is to CwsUtil.lineDashString.
	 */
	float[] mBearingDash;
	
	int mInxErrorLine;
	GDI.Color mErrorLineColor = new GDI.Color(255,0,0,0);
	float mErrorLineWidth;
	float mErrorDashOffset;
	float[] mErrorDash;
	
	public CwsPrpAOUBearing()
	{
		for(int PropInx = 0; PropInx < PropID.PropCount.value; PropInx++)
		{
			mPropState[PropInx] = true;
		}
		resetProperty();
	}
	
	/**
	 * Overwrites every field except mSymbol with the source's values. Colours are copied into this
	 * instance's own Color objects and dash arrays are cloned, so later edits to either instance
	 * do not reach the other.
	 */
	boolean copy(CwsPrpAOUBearing pSrc)
	{
		final int count = PropID.PropCount.value;
		for(int inx = 0; inx < count; inx++)
		{
			mPropState[inx] = pSrc.mPropState[inx];
		}

		mLength = pSrc.mLength;
		mAngle = pSrc.mAngle;
		mErrorAngle = pSrc.mErrorAngle;
		mInxBearingLine = pSrc.mInxBearingLine;
		mBearingLineColor.copy(pSrc.mBearingLineColor);
		mBearingLineWidth = pSrc.mBearingLineWidth;
		mBearingDashOffset = pSrc.mBearingDashOffset;
		mBearingDash = ( (pSrc.mBearingDash != null) ? pSrc.mBearingDash.clone() : null );
		mInxErrorLine = pSrc.mInxErrorLine;
		mErrorLineColor.copy(pSrc.mErrorLineColor);
		mErrorLineWidth = pSrc.mErrorLineWidth;
		mErrorDashOffset = pSrc.mErrorDashOffset;
		mErrorDash = ( (pSrc.mErrorDash != null) ? pSrc.mErrorDash.clone() : null );
		
		return true;
	}

	/**
	 * Restores the defaults used at construction and before each parse; the enable flags and the
	 * target symbol are left as they are.
	 */
	void resetProperty()
	{
		mLength = 0.0f;
		mAngle = 0.0f;
		mErrorAngle = 0.0f;
		
		mInxBearingLine = 1;
		mBearingLineColor.set(255, 0, 0, 0);
		mBearingLineWidth = 0.05f;
		mBearingDashOffset = 0;
		mBearingDash = null;
		
		mInxErrorLine = 1;
		mErrorLineColor.set(255, 0, 0, 0);
		mErrorLineWidth = 0.05f;
		mErrorDashOffset = 0;
		mErrorDash = null;
	}

	@Override
	public void setTargetSymbol(IWarSymbol piSymbol)
	{
		mSymbol = piSymbol;
	}

	@Override
	public boolean getTargetSymbol(IWarSymbol.Return ppiSymbol)
	{
		// The out value is written even when no symbol is set, so the caller gets null together
		// with false.
		ppiSymbol.value = mSymbol;
		if(mSymbol != null)
		{
			return true;
		}
		return false;
	}
	
	@Override
	public boolean clone(IWarSymPrpAOUBearing.Return pRetNew)
	{
		// A fresh instance starts with all flags enabled, and copy then overwrites them with this
		// instance's flags. The clone therefore keeps disabled properties disabled.
		CwsPrpAOUBearing pNew = new CwsPrpAOUBearing();
		pNew.copy(this);
		pRetNew.value = pNew;
		return true;
	}

	@Override
	public boolean copy(IWarSymPrpAOUBearing piSrc)
	{
		try
		{
			// A source of another IWarSymPrpAOUBearing class fails this cast; the exception is
			// printed and false is returned with this instance unchanged.
			CwsPrpAOUBearing pSrc = (CwsPrpAOUBearing)piSrc;
			return copy(pSrc);
		}
		catch(ClassCastException e)
		{
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public boolean setPropertyString(String strPrp)
	{
		// Resetting first means a string that stops early leaves later fields at their defaults. A
		// rejected header also leaves the defaults in place.
		resetProperty();
		//AOUB:50:50:30:红色:0.05:点划线:红色:0.05:点划线
		final String[] straSep = (!Safe.isEmpty(strPrp) ? strPrp.split(":") : null);
		final int count = Safe.length(straSep);
		if(count <= 0) return true;

		if(count > 0)
		{
			// Any first token other than exactly AOUB makes the whole string rejected with false.
			if(!straSep[0].equals("AOUB")) return false;
		}

		// Fields are positional. For example, AOUB:50:50:30 has count 4 and sets length, angle and
		// error angle to 50, 50 and 30, leaving both lines' styles at their defaults. A number
		// that fails to parse becomes 0 instead of aborting.
		if(count > 1)
		{  try { mLength = Float.parseFloat(straSep[1]); } catch(NumberFormatException e) { mLength = 0; }  }
		if(count > 2)
		{  try { mAngle = Float.parseFloat(straSep[2]); } catch(NumberFormatException e) { mAngle = 0; }  }
		if(count > 3)
		{  try { mErrorAngle = Float.parseFloat(straSep[3]); } catch(NumberFormatException e) { mErrorAngle = 0; }  }

		if(count > 4)
		{
			BasicReturn.TypeInt retInx = new BasicReturn.TypeInt();
			GDI.Color.Return retCol = new GDI.Color.Return();
			// The one colour token yields both the index and the colour; retCol.value is copied
			// into the held Color rather than kept.
			CwsUtil.setColorByString(straSep[4], retInx, retCol);
			mInxBearingLine = retInx.value;
			mBearingLineColor.copy(retCol.value);
		}
		
		if(count > 5)
		{  mBearingLineWidth = CwsUtil.safeLineWidth(straSep[5]);  }
		
		if(count > 6)
		{
			BasicReturn.TypeFloat retOffset = new BasicReturn.TypeFloat();
			BasicReturn.TypeFloatA retDash = new BasicReturn.TypeFloatA();
			CwsUtil.safeLineDash(straSep[6], retOffset, retDash);
			mBearingDashOffset = retOffset.value;
			mBearingDash = retDash.value;
		}

		
		// Tokens 7 to 9 repeat the colour, width and dash layout of tokens 4 to 6, this time for
		// the error line.
		if(count > 7)
		{
			BasicReturn.TypeInt retInx = new BasicReturn.TypeInt();
			GDI.Color.Return retCol = new GDI.Color.Return();
			CwsUtil.setColorByString(straSep[7], retInx, retCol);
			mInxErrorLine = retInx.value;
			mErrorLineColor.copy(retCol.value);
		}
		
		if(count > 8)
		{  mErrorLineWidth = CwsUtil.safeLineWidth(straSep[8]);  }
		
		if(count > 9)
		{
			BasicReturn.TypeFloat retOffset = new BasicReturn.TypeFloat();
			BasicReturn.TypeFloatA retDash = new BasicReturn.TypeFloatA();
			CwsUtil.safeLineDash(straSep[9], retOffset, retDash);
			mErrorDashOffset = retOffset.value;
			mErrorDash = retDash.value;
		}
		
		return true;
	}

	@Override
	public String getPropertyString()
	{
		//AOUB:50:50:30:红色:0.05:点划线:红色:0.05:点划线
		StringBuffer strRes = new StringBuffer();
		// Writes the same ten fields in the order setPropertyString reads them, plus a trailing
		// colon. Float fields go through StringBuffer.append, so 50 comes out as 50.0, which
		// Float.parseFloat reads back.
		strRes.setLength(0);
		strRes.append("AOUB");
		strRes.append(':');
		strRes.append(mLength);
		strRes.append(':');
		strRes.append(mAngle);
		strRes.append(':');
		strRes.append(mErrorAngle);
		strRes.append(':');
		strRes.append(CwsUtil.getColorString(mInxBearingLine, mBearingLineColor));
		strRes.append(':');
		strRes.append(CStrUtil.num2str(mBearingLineWidth, 3, true));
		strRes.append(':');
		strRes.append(CwsUtil.lineDashString(mBearingDashOffset, mBearingDash, null, null));
		strRes.append(':');
		strRes.append(CwsUtil.getColorString(mInxErrorLine, mErrorLineColor));
		strRes.append(':');
		strRes.append(CStrUtil.num2str(mErrorLineWidth, 3, true));
		strRes.append(':');
		strRes.append(CwsUtil.lineDashString(mErrorDashOffset, mErrorDash, null, null));
		strRes.append(':');
		return strRes.toString();
	}

	@Override
	public void enableProperty(PropID ePropID, boolean bEnable)
	{
		// The flag gates only the setters and the getters' return values, not setPropertyString or
		// copy.
		mPropState[ePropID.value] = bEnable;
	}
	

	@Override
	public boolean setLength(float newVal)
	{
		// A disabled property rejects the write and returns false, keeping the old value.
		if( !mPropState[PropID.Length.value] ) return false;
		mLength = newVal;
		return true;
	}

	@Override
	public boolean getLength(BasicReturn.TypeFloat pRet)
	{
		// The value is filled in even when the property is disabled; the result only reports the
		// flag.
		pRet.value = mLength;
		return mPropState[PropID.Length.value];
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
	public boolean setErrorAngle(float newVal)
	{
		if( !mPropState[PropID.ErrorAngle.value] ) return false;
		mErrorAngle = newVal;
		return true;
	}

	@Override
	public boolean getErrorAngle(BasicReturn.TypeFloat pRet)
	{
		pRet.value = mErrorAngle;
		return mPropState[PropID.ErrorAngle.value];
	}

	@Override
	public boolean setBearingLineColor(int newInx, GDI.Color newClr)
	{
		if( !mPropState[PropID.BearingLineColor.value] ) return false;
		mInxBearingLine = newInx;
		// Copies into the held Color, so the caller keeps ownership of newClr.
		mBearingLineColor.copy(newClr);
		return true;
	}

	@Override
	public boolean getBearingLineColor(BasicReturn.TypeInt pInxRet, GDI.Color.Return pClrRet)
	{
		pInxRet.value = mInxBearingLine;
		// Hands out the held Color object itself, so changes the caller makes to it reach this
		// instance.
		pClrRet.value = mBearingLineColor;
		return mPropState[PropID.BearingLineColor.value];
	}

	@Override
	public boolean setBearingLineWidthString(String newVal)
	{
		if( !mPropState[PropID.BearingLineWidth.value] ) return false;
		mBearingLineWidth = CwsUtil.safeLineWidth(newVal);
		return true;
	}

	@Override
	public boolean getBearingLineWidthString(BasicReturn.TypeString pRet)
	{
		pRet.value = CStrUtil.num2str(mBearingLineWidth, 3, true);
		return mPropState[PropID.BearingLineWidth.value];
	}

	@Override
	public boolean setBearingDashStyleString(String newVal)
	{
		if( !mPropState[PropID.BearingDashStyle.value] ) return false;
		BasicReturn.TypeFloat retOffset = new BasicReturn.TypeFloat();
		BasicReturn.TypeFloatA retDash = new BasicReturn.TypeFloatA();
		// One dash string sets both offset and pattern, so the two are always replaced together.
		CwsUtil.safeLineDash(newVal, retOffset, retDash);
		mBearingDashOffset = retOffset.value;
		mBearingDash = retDash.value;
		return true;
	}

	@Override
	public boolean getBearingDashStyleString(BasicReturn.TypeString pRet)
	{
		pRet.value = CwsUtil.lineDashString(mBearingDashOffset, mBearingDash, null, null);
		return mPropState[PropID.BearingDashStyle.value];
	}

	@Override
	public boolean setErrorLineColor(int newInx, GDI.Color newClr)
	{
		if( !mPropState[PropID.ErrorLineColor.value] ) return false;
		mInxErrorLine = newInx;
		mErrorLineColor.copy(newClr);
		return true;
	}

	@Override
	public boolean getErrorLineColor(BasicReturn.TypeInt pInxRet, GDI.Color.Return pClrRet)
	{
		pInxRet.value = mInxErrorLine;
		// As with the bearing line, the held Color is shared rather than copied.
		pClrRet.value = mErrorLineColor;
		return mPropState[PropID.ErrorLineColor.value];
	}

	@Override
	public boolean setErrorLineWidthString(String newVal)
	{
		if( !mPropState[PropID.ErrorLineWidth.value] ) return false;
		mErrorLineWidth = CwsUtil.safeLineWidth(newVal);
		return true;
	}

	@Override
	public boolean getErrorLineWidthString(BasicReturn.TypeString pRet)
	{
		pRet.value = CStrUtil.num2str(mErrorLineWidth, 3, true);
		return mPropState[PropID.ErrorLineWidth.value];
	}

	@Override
	public boolean setErrorDashStyleString(String newVal)
	{
		if( !mPropState[PropID.ErrorDashStyle.value] ) return false;
		BasicReturn.TypeFloat retOffset = new BasicReturn.TypeFloat();
		BasicReturn.TypeFloatA retDash = new BasicReturn.TypeFloatA();
		CwsUtil.safeLineDash(newVal, retOffset, retDash);
		mErrorDashOffset = retOffset.value;
		mErrorDash = retDash.value;
		return true;
	}

	@Override
	public boolean getErrorDashStyleString(BasicReturn.TypeString pRet)
	{
		// Rebuilds the dash text from offset and pattern; a null pattern is passed through when
		// none is set.
		pRet.value = CwsUtil.lineDashString(mErrorDashOffset, mErrorDash, null, null);
		return mPropState[PropID.ErrorDashStyle.value];
	}
}
