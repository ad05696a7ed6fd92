/*
 * Holds the drawing settings for a speed leader attached to a war symbol: heading, speed, two
 * ranges, three lengths, a towed sensor distance and size, a color index with an actual color, a
 * line width and a dash pattern. All of them can be written to, and rebuilt from, one
 * colon-separated text tagged "SPD" with thirteen fields in a fixed order. They can also be read
 * and written one at a time through typed getters and setters. A per-property enable array decides
 * whether each setter may change its value and becomes each getter's return value, while getters
 * hand out the value either way. Copies duplicate the dash array but leave the target symbol
 * unset.
 */
package jalsavia.warsym.prop;

import jalsavia.framework.common.BasicReturn;
import jalsavia.framework.common.GDI;
import jalsavia.framework.common.Safe;
import jalsavia.framework.util.CStrUtil;
import jalsavia.warsym.common.CwsUtil;
import jalsavia.warsym.inf.IWarSymPrpSpeedLeader;
import jalsavia.warsym.inf.IWarSymbol;

/** This class implements the property interface for leader speed
 */
public class CwsPrpSpeedLeader implements IWarSymPrpSpeedLeader {
	/**
	 * One enable flag per PropID value, all true after construction. resetProperty leaves them
	 * alone, so disabling survives a reset or a parse.
	 */
	boolean[]		mPropState = new boolean[PropID.PropCount.value];
	IWarSymbol		mSymbol;										// symbol of this class
	float			mDirection;										// speed vector heading direction (in degree)
	float			mSpeed;											// length of speed leader
	float			mMinRange;
	float			mMaxRange;
	float			mMinLength;
	float			mMidLength;
	float			mMaxLength;
	float			mTowedSensorDistance;							// towed sensor distance
	float			mTowedSensorSize;								// towed sensor size (diameter)
	int				mInxColor;
	GDI.Color		mColor = new GDI.Color(255,0,0,0);
	float			mLineWidth;										// width of speed leader line
	float			mDashOffset;									// offset of dashed line
	float 			mDash[];										// line length sequence

	/** Constructor
	 */
	public CwsPrpSpeedLeader() {
		for (int PropInx=0; PropInx < PropID.PropCount.value; PropInx++) {mPropState[PropInx] = true;}
		resetProperty();						
	}
	
	/**
	 * This method copies the content of the incoming CwsPrpSpeedLeader object into the current instance
	 */
	boolean copy(CwsPrpSpeedLeader pSrc) {
		int 	inx;
		int 	count = PropID.PropCount.value;

		for (inx=0; inx < count; inx++) { mPropState[inx] = pSrc.mPropState[inx]; }
		
		mDirection = pSrc.mDirection;
		mSpeed = pSrc.mSpeed;
		mMinRange = pSrc.mMinRange;
		mMaxRange = pSrc.mMaxRange;
		mMinLength = pSrc.mMinLength;
		mMidLength = pSrc.mMidLength;
		mMaxLength = pSrc.mMaxLength;
		mTowedSensorDistance = pSrc.mTowedSensorDistance;
		mTowedSensorSize = pSrc.mTowedSensorSize;
		mInxColor = pSrc.mInxColor;
		mColor.copy(pSrc.mColor);
		mLineWidth = pSrc.mLineWidth;
		mDashOffset = pSrc.mDashOffset;
		mDash = (pSrc.mDash == null) ? null : pSrc.mDash.clone();
		return true;
	}
	
	/**
	 * This method sets all the properties to their default values
	 */
	void resetProperty() {
		mDirection = 0;
		mSpeed = 0;
		mMinRange = 40;
		mMaxRange = 80;
		mMinLength = 6;
		mMidLength = 12;
		mMaxLength = 18;
		mTowedSensorDistance = 0;
		mTowedSensorSize = 0.2f;
		mInxColor = 1;
		mColor.set(255,0,0,0);
		mLineWidth = 0.05f;		
		mDashOffset = 0;						// default dash offset
		mDash = null;							// default line style
	}	
	
	@Override
	public void setTargetSymbol(IWarSymbol piSymbol) { mSymbol = piSymbol; }

	@Override
	public boolean getTargetSymbol(IWarSymbol.Return ppiSymbol) {
		ppiSymbol.value = mSymbol;
		if (mSymbol != null) return (true);
		return (false);
	}		

	@Override
	public boolean clone(IWarSymPrpSpeedLeader.Return pRetNew) {
		CwsPrpSpeedLeader	pNew;

		pNew = new CwsPrpSpeedLeader();
		pNew.copy(this);
		pRetNew.value = pNew;
		return(true);
	}
	
	@Override
	public boolean copy(IWarSymPrpSpeedLeader piSrc) {
		try {
			CwsPrpSpeedLeader pSrc = (CwsPrpSpeedLeader)piSrc;
			return(copy(pSrc));
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
		return(false);
	}		
	
	@Override
	public boolean setPropertyString(String strPrp) {
		String[]		straSep;
		int				count;
		
		// Resetting first lets fields missing from the string keep their defaults, and a wrong tag
		// still leaves everything at defaults.
		resetProperty();

		// String.split drops trailing empty strings, so the final ':' written by getPropertyString
		// adds no field and count is at most 13 for that output.
		straSep = (Safe.isEmpty(strPrp)) ? null : strPrp.split(":") ;
		count = Safe.length(straSep);
		if (count <= 0) return (true);		// return defaults if string is empty

		// check for right prefix tag
		if ((count > 0) && !"SPD".equals(straSep[0])) return (false);

		// extract speed leader direction
		if (count > 1) {
			// A field that is not a number, including an empty one, becomes 0 rather than its
			// default. For "SPD:90::50", direction is 90, speed is 0 from the empty field, min
			// range is 50, and max range stays at its default of 80.
			try {
				mDirection = Float.parseFloat(straSep[1]);
			} catch (NumberFormatException e) {
				 mDirection = 0.0f;
			}
		}
		
		// extract speed leader length string
		if (count > 2) {
			try {
				mSpeed = Float.parseFloat(straSep[2]);
			} catch (NumberFormatException e) {
				 mSpeed = 0.0f;
			}
		}
		
		// extract minimum range
		if (count > 3) {
			// Float.parseFloat ignores surrounding whitespace, so " 45 " still reads as 45. Text
			// it rejects gives 0 here, not the default of 40.
			try {
				mMinRange = Float.parseFloat(straSep[3]);
			} catch (NumberFormatException e) {
				 mMinRange = 0.0f;
			}
		}
		
		// extract maximum range
		if (count > 4) {
			try {
				mMaxRange = Float.parseFloat(straSep[4]);
			} catch (NumberFormatException e) {
				 mMaxRange = 0.0f;
			}
		}
		
		// extract minimum length 
		if (count > 5) {
			try {
				mMinLength = Float.parseFloat(straSep[5]);
			} catch (NumberFormatException e) {
				 mMinLength = 0.0f;
			}
		}
		
		// extract midrange length
		if (count > 6) {
			try {
				mMidLength = Float.parseFloat(straSep[6]);
			} catch (NumberFormatException e) {
				 mMidLength = 0.0f;
			}
		}
		
		// extract maximum length
		if (count > 7) {
			try {
				mMaxLength = Float.parseFloat(straSep[7]);
			} catch (NumberFormatException e) {
				 mMaxLength = 0.0f;
			}
		}
		
		// extract towed sensor distance
		if (count > 8) {
			try {
				mTowedSensorDistance = Float.parseFloat(straSep[8]);
			} catch (NumberFormatException e) {
				 mTowedSensorDistance = 0.0f;
			}
		}
		
		// extract towed sensor size
		if (count > 9) {
			try {
				mTowedSensorSize = Float.parseFloat(straSep[9]);
			} catch (NumberFormatException e) {
				 mTowedSensorSize = 0.0f;
			}
		}

		// extract color index string (default = black)
		if (count > 10) {
			BasicReturn.TypeInt retInx = new BasicReturn.TypeInt();
			GDI.Color.Return	retCol = new GDI.Color.Return();
			
			// The index and the actual color are read together from one field, and the color is
			// copied into the existing object.
			CwsUtil.setColorByString(straSep[10], retInx, retCol);
			mInxColor = retInx.value;
			mColor.copy(retCol.value);	// override speed leader color
		}
		
		// extract width of speed leader line
		if (count > 11) { mLineWidth = CwsUtil.safeLineWidth(straSep[11]); }

		// extract dash modulation
		if (count > 12) {
			BasicReturn.TypeFloat	retOffset = new BasicReturn.TypeFloat();
			BasicReturn.TypeFloatA	retDash = new BasicReturn.TypeFloatA();
			
			// Both the offset and the array are replaced by whatever the parser returns, so a null
			// array means a solid line.
			CwsUtil.safeLineDash(straSep[12],retOffset,retDash);
			mDashOffset = retOffset.value;
			mDash = (retDash.value != null) ? retDash.value : null;
		}

		// The flags are never consulted here, so a disabled property is still overwritten by the
		// string.
		return (true);		
	}
	
	@Override
	public String getPropertyString() {
		// Writes the fields in the order setPropertyString reads them, ending with ':'. The plain
		// floats use Java's own text, so the default min range is written as "40.0", which
		// parseFloat reads back as 40. Only the width goes through num2str.
		StringBuffer strRes = new StringBuffer();
		
		strRes.setLength(0);

		strRes.append("SPD");
		strRes.append(':');
		strRes.append(mDirection);
		strRes.append(':');
		strRes.append(mSpeed);
		strRes.append(':');
		strRes.append(mMinRange);
		strRes.append(':');
		strRes.append(mMaxRange);
		strRes.append(':');
		strRes.append(mMinLength);
		strRes.append(':');
		strRes.append(mMidLength);
		strRes.append(':');
		strRes.append(mMaxLength);
		strRes.append(':');
		strRes.append(mTowedSensorDistance);
		strRes.append(':');
		strRes.append(mTowedSensorSize);
		strRes.append(':');
		strRes.append(CwsUtil.getColorString(mInxColor, mColor));
		strRes.append(':');
		strRes.append(CStrUtil.num2str(mLineWidth, 3, true));		// currently remove '.0' artifact
		strRes.append(':');
		strRes.append(CwsUtil.lineDashString(mDashOffset, mDash, null, null));
		strRes.append(':');
		
		return strRes.toString();
	}

	/**
	 * The flag slot is chosen by the PropID value, the same enum whose PropCount sized the array.
	 */
	@Override
	public void enableProperty(IWarSymPrpSpeedLeader.PropID ePropID, boolean bEnable) { mPropState[ePropID.value] = bEnable; }
	
	@Override
	public boolean setDirection(float newVal) {
		// Each setter follows this pattern: a disabled property keeps its value and returns false.
		// Values are stored as given, without comparison against related fields such as the other
		// range or lengths.
		if (!mPropState[PropID.Direction.value]) return (false);
		mDirection = newVal;
		return (true);
	}

	@Override
	public boolean getDirection(BasicReturn.TypeFloat pRet) {
		// Each getter follows this pattern: the value is delivered even when disabled, and the
		// return value only reports the flag.
		pRet.value = mDirection;
		return mPropState[PropID.Direction.value];
	}	

	@Override
	public boolean setSpeed(float newVal) {
		if (!mPropState[PropID.Speed.value]) return (false);
		mSpeed = newVal;
		return (true);
	}
	
	@Override
	public boolean getSpeed(BasicReturn.TypeFloat pRet) {
		pRet.value = mSpeed;
		return mPropState[PropID.Speed.value];
	}

	@Override
	public boolean setMinRange(float newVal) {
		if (!mPropState[PropID.MinRange.value]) return (false);
		mMinRange = newVal;
		return (true);
	}

	@Override
	public boolean getMinRange(BasicReturn.TypeFloat pRet) {
		pRet.value = mMinRange;
		return mPropState[PropID.MinRange.value];
	}
	
	@Override
	public boolean setMaxRange(float newVal) {
		if (!mPropState[PropID.MaxRange.value]) return (false);
		mMaxRange = newVal;
		return (true);
	}

	@Override
	public boolean getMaxRange(BasicReturn.TypeFloat pRet) {
		pRet.value = mMaxRange;
		return mPropState[PropID.MaxRange.value];
	}

	@Override
	public boolean setMinLength(float newVal) {
		if (!mPropState[PropID.MinLength.value]) return (false);
		mMinLength = newVal;
		return (true);
	}

	@Override
	public boolean getMinLength(BasicReturn.TypeFloat pRet) {
		pRet.value = mMinLength;
		return mPropState[PropID.MinLength.value];
	}

	@Override
	public boolean setMidLength(float newVal) {
		if (!mPropState[PropID.MidLength.value]) return (false);
		mMidLength = newVal;
		return (true);
	}

	@Override
	public boolean getMidLength(BasicReturn.TypeFloat pRet) {
		pRet.value = mMidLength;
		return mPropState[PropID.MidLength.value];
	}

	@Override
	public boolean setMaxLength(float newVal) {
		if (!mPropState[PropID.MaxLength.value]) return (false);
		mMaxLength = newVal;
		return (true);
	}

	@Override
	public boolean getMaxLength(BasicReturn.TypeFloat pRet) {
		pRet.value = mMaxLength;
		return mPropState[PropID.MaxLength.value];
	}

	@Override
	public boolean setTowedSensorDistance(float newVal) {
		// Towed sensor values follow the same gate as the other numeric setters and are stored
		// unchecked.
		if (!mPropState[PropID.TowedSensorDistance.value]) return (false);
		mTowedSensorDistance = newVal;
		return (true);
	}
	

	@Override
	public boolean getTowedSensorDistance(BasicReturn.TypeFloat pRet) {
		pRet.value = mTowedSensorDistance;
		return mPropState[PropID.TowedSensorDistance.value];
	}
	
	@Override
	public boolean setTowedSensorSize(float newVal) {
		if (!mPropState[PropID.TowedSensorSize.value]) return (false);
		mTowedSensorSize = newVal;
		return (true);
	}
	

	@Override
	public boolean getTowedSensorSize(BasicReturn.TypeFloat pRet) {
		pRet.value = mTowedSensorSize;
		return mPropState[PropID.TowedSensorSize.value];
	}

	@Override
	public boolean setColor(int newInx, GDI.Color newClr) {
		// The index and the color are replaced together, and the color is copied into the existing
		// object.
		if (!mPropState[PropID.Color.value]) return (false);
		mInxColor = newInx;
		mColor.copy(newClr);
		return (true);
	}

	@Override
	public boolean getColor(BasicReturn.TypeInt pInxRet, GDI.Color.Return pClrRet) {
		pInxRet.value = mInxColor;
		// Hands out the internal color object rather than a copy, so changes the caller makes to
		// it alter this property.
		pClrRet.value = mColor;
		return mPropState[PropID.Color.value];
	}

	@Override
	public boolean setLineWidthString(String newVal) {
		if (!mPropState[PropID.LineWidth.value]) {return (false);}
		// Parsing and any fallback for bad text are left to CwsUtil.safeLineWidth, the same call
		// setPropertyString uses.
		mLineWidth = CwsUtil.safeLineWidth(newVal);
		return (true);
	}
	
	@Override
	public boolean getLineWidthString(BasicReturn.TypeString pRet) {
		pRet.value = CStrUtil.num2str(mLineWidth,3,true);		// currently remove '.0' artifact
		return mPropState[PropID.LineWidth.value];
	}

	@Override
	public boolean setDashStyleString(String newVal) {
		if (!mPropState[PropID.DashStyle.value]) return (false);
		
		BasicReturn.TypeFloat	retOffset = new BasicReturn.TypeFloat();
		BasicReturn.TypeFloatA	retDash = new BasicReturn.TypeFloatA();

		// Both the offset and the array are replaced by the parser's result, matching how
		// setPropertyString reads the dash field.
		CwsUtil.safeLineDash(newVal,retOffset,retDash);
		mDashOffset = retOffset.value;
		mDash = (retDash.value != null) ? retDash.value : null;		

		return true;
	}

	@Override
	public boolean getDashStyleString(BasicReturn.TypeString pRet) {
		// The text is built by the same call getPropertyString uses, so it matches the string's
		// last field.
		pRet.value = CwsUtil.lineDashString(mDashOffset, mDash, null, null);
		return mPropState[PropID.DashStyle.value];
	}
	
}
