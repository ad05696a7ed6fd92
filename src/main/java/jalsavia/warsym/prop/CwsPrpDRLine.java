/*
 * Holds the drawing settings for a dead reckoning line attached to a war symbol: a point, a color
 * given as both an index and an actual color, a line width and a dash pattern. The whole set can
 * be written to, and rebuilt from, one colon-separated text tagged "DRL", or read and written one
 * value at a time through typed getters and setters. A per-property enable array decides whether
 * each setter may change its value and becomes each getter's return value. setPropertyString and
 * copy write values without consulting those flags.
 */
package jalsavia.warsym.prop;

import jalsavia.framework.common.BasicReturn;
import jalsavia.framework.common.GDI;
import jalsavia.framework.common.Geometry;
import jalsavia.framework.common.Safe;
import jalsavia.framework.util.CStrUtil;
import jalsavia.warsym.common.CwsUtil;
import jalsavia.warsym.inf.IWarSymPrpDRLine;
import jalsavia.warsym.inf.IWarSymbol;

/** This class implements the property interface for dead reckoning line
 */
public class CwsPrpDRLine implements IWarSymPrpDRLine {
	/**
	 * One enable flag per PropID value, all true after construction. resetProperty never touches
	 * them, so a disabled property stays disabled across a reset or a parse.
	 */
	boolean[]		mPropState = new boolean[PropID.PropCount.value];
	IWarSymbol		mSymbol;									// symbol of this class
	Geometry.PointF	mDRPos = new Geometry.PointF();				// position of dead reckoning point
	int				mInxLine;									// dead reckoning line color index
	GDI.Color		mLineColor = new GDI.Color(255,0,0,0);		// actual dead reckoning line color (overrides pointer color)
	float			mLineWidth;									// width of dead reckoning line
	float			mDashOffset;								// offset of dashed line
	float 			mDash[];									// line length sequence

	/** Constructor
	 */
	public CwsPrpDRLine() {
		for (int PropInx=0; PropInx < PropID.PropCount.value; PropInx++) {mPropState[PropInx] = true;}
		resetProperty();						
	}

	/**
	 * Copies the flags and every value but not the target symbol. It clones the dash array so the
	 * two instances never share it.
	 */
	boolean copy(CwsPrpDRLine pSrc) {
		int 	inx;
		int 	count = PropID.PropCount.value;
 		for (inx=0; inx < count; inx++) { mPropState[inx] = pSrc.mPropState[inx]; }
		mDRPos.copy(pSrc.mDRPos);
		mInxLine = pSrc.mInxLine;
		mLineColor.copy(pSrc.mLineColor);
		mLineWidth = pSrc.mLineWidth;
		mDashOffset = pSrc.mDashOffset;
		mDash = (pSrc.mDash == null) ? null : pSrc.mDash.clone();
		return true;
	}

	/**
	 * Restores value defaults only; the flags and the target symbol keep whatever they held.
	 */
	void resetProperty() {
		mDRPos.x = 0;
		mDRPos.y = 0;
		mInxLine = 1;							// default line color is black
		mLineColor.set(255,0,0,0);
		mLineWidth = 0.05f;						// default line width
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
	public boolean clone(IWarSymPrpDRLine.Return pRetNew) {
		CwsPrpDRLine	pNew;

		pNew = new CwsPrpDRLine();
		pNew.copy(this);
		pRetNew.value = pNew;
		return (true);
	}

	@Override
	public boolean copy(IWarSymPrpDRLine piSrc) {
		try {
			CwsPrpDRLine pSrc = (CwsPrpDRLine)piSrc;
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
		
		// Resetting first lets fields missing from the string keep their defaults. It also means a
		// false return still leaves the defaults in place.
		resetProperty();

		// String.split drops trailing empty strings, so the final ':' written by getPropertyString
		// adds no field. For example, "DRL:1,2:" gives count 2, leaving color, width and dash at
		// their defaults.
		straSep = (Safe.isEmpty(strPrp)) ? null : strPrp.split(":") ;
		count = Safe.length(straSep);
		if (count <= 0) return (true);		// return defaults if string is empty

		// check for right prefix tag
		if ((count > 0) && !"DRL".equals(straSep[0])) return (false);

		// extract dead reckoning point (WITHOUT validating!!!)
		if (count > 1) {
			// Only the first parsed point is kept. A null result aborts the parse with false.
			Geometry.PointF[] pDRPos  = CwsUtil.pointsfromString(straSep[1]);	
			if (pDRPos == null) return (false);
			mDRPos.copy(pDRPos[0]);
		}

		// extract color index string (default = black)
		if (count > 2) {
			BasicReturn.TypeInt retInx = new BasicReturn.TypeInt();
			GDI.Color.Return	retCol = new GDI.Color.Return();
			
			// The index and the actual color are taken together from one field, and the color is
			// copied into the existing object.
			CwsUtil.setColorByString(straSep[2], retInx, retCol);
			mInxLine = retInx.value;
			mLineColor.copy(retCol.value);	// override pointer color
		}
		
		// extract width of dead reckoning line
		if (count > 3) { mLineWidth = CwsUtil.safeLineWidth(straSep[3]); }

		// extract dash modulation
		if (count > 4) {
			BasicReturn.TypeFloat	retOffset = new BasicReturn.TypeFloat();
			BasicReturn.TypeFloatA	retDash = new BasicReturn.TypeFloatA();
			
			CwsUtil.safeLineDash(straSep[4],retOffset,retDash);
			mDashOffset = retOffset.value;
			mDash = retDash.value;
		}

		return (true);
	}
	
	@Override
	public String getPropertyString() { 
		// Writes the fields in the same order setPropertyString reads them, ending with ':'. The
		// position is written as raw floats, which gives "0.0,0.0" at the defaults.
		StringBuffer strRes = new StringBuffer();
		
		strRes.setLength(0);
		strRes.append("DRL");
		strRes.append(':');
		strRes.append(mDRPos.x);
		strRes.append(",");
		strRes.append(mDRPos.y);
		strRes.append(':');
		strRes.append(CwsUtil.getColorString(mInxLine, mLineColor));
		strRes.append(':');
		strRes.append(CStrUtil.num2str(mLineWidth,3,true));		// currently remove '.0' artifact
		strRes.append(':');
		strRes.append(CwsUtil.lineDashString(mDashOffset, mDash, null, null));
		strRes.append(':');
		return strRes.toString();
	}
	

	@Override
	public void enableProperty(IWarSymPrpDRLine.PropID ePropID, boolean bEnable) {
		mPropState[ePropID.value] = bEnable;
	}
	
	@Override
	public boolean setDRPosition(Geometry.PointF newVal) {
		// If either coordinate flag is enabled, the whole point can be replaced, including the
		// coordinate whose flag is off.
		if (mPropState[PropID.PositionX.value] || mPropState[PropID.PositionY.value]) {mDRPos.copy(newVal); return (true);}
		return (false);
	}

	@Override
	public boolean getDRPosition(Geometry.PointF pRet) {
		// The point is copied out even when disabled; the method returns false only when both
		// coordinate flags are off.
		pRet.copy(mDRPos);
		if (!mPropState[PropID.PositionX.value] && !mPropState[PropID.PositionY.value]) return false;
		return true;
	}

	@Override
	public boolean setLineColor(int newInx, GDI.Color newClr) {
		if (!mPropState[PropID.LineColor.value]) return (false);
		mInxLine = newInx;
		mLineColor.copy(newClr);
		return (true);
	}

	@Override
	public boolean getLineColor(BasicReturn.TypeInt pInxRet, GDI.Color.Return pClrRet) {
		pInxRet.value = mInxLine;
		// Hands out the internal color object rather than a copy, so changes the caller makes to
		// it alter this property.
		pClrRet.value = mLineColor;
		return mPropState[PropID.LineColor.value];
	}
	
	@Override
	public boolean setLineWidthString(String newVal) {
		if (!mPropState[PropID.LineWidth.value]) {return (false);}
		mLineWidth = CwsUtil.safeLineWidth(newVal);
		return (true);
	}
	
	@Override
	public boolean getLineWidthString(BasicReturn.TypeString pRet) {
		// The text is delivered whatever the flag; the return value only reports the flag.
		pRet.value = CStrUtil.num2str(mLineWidth,3,true);		// currently remove '.0' artifact
		return mPropState[PropID.LineWidth.value];
	}	
	
	@Override
	public boolean setDashStyleString(String newVal) {
		if (!mPropState[PropID.DashStyle.value]) return (false);
		
		BasicReturn.TypeFloat	retOffset = new BasicReturn.TypeFloat();
		BasicReturn.TypeFloatA	retDash = new BasicReturn.TypeFloatA();

		// Both the offset and the array are replaced by whatever the parser returns.
		CwsUtil.safeLineDash(newVal,retOffset,retDash);
		mDashOffset = retOffset.value;
		mDash = (retDash.value != null) ? retDash.value : null;		

		return true;
	}

	@Override
	public boolean getDashStyleString(BasicReturn.TypeString pRet) {
		pRet.value = CwsUtil.lineDashString(mDashOffset, mDash, null, null);
		return mPropState[PropID.DashStyle.value];
	}
}
