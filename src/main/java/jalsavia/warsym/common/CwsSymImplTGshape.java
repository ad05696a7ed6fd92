/*
 * Holds one shape's drawing attributes: line width, dash offset and dash array, line and fill
 * pattern images loaded through the factory, and four colours, each stored as an index plus a
 * custom colour. String setters parse through CwsUtil starting from the current values, and string
 * getters format the values back. The colorset getters turn an index into a drawable colour for a
 * draw mode. In colour mode, index 0 gives false, -1 uses the custom colour with the colorset
 * transparency, and other indexes, -2 included, are passed to the colorset. hasLineDraw and
 * hasFilling answer yes or no from the same indexes.
 */
package jalsavia.warsym.common;

import jalsavia.framework.common.BasicReturn;
import jalsavia.framework.common.Buffer;
import jalsavia.framework.common.GDI;
import jalsavia.framework.common.Safe;
import jalsavia.framework.util.PatternLine;
import jalsavia.warsym.inf.IWarSymFactory;

import java.util.ArrayList;

public class	CwsSymImplTGshape 
{
	public static class	Array
		extends ArrayList<CwsSymImplTGshape>
	{
		private static final long serialVersionUID = 8290708093775952978L;
	}

	public	boolean					mUse		= true;
	public	float					mLineWidth	= 0.08f;
	public  float					mDashOffset = 0.0f;
	public	Buffer.TypeFloat		mDash		= new Buffer.TypeFloat();
	public	float					mLinePtnWidth	= 0.31f;
	public	PatternLine.Icon		mLinePtnIcon	= null;
	public	GDI.Image				mFillPtnBmp		= null;
	public	String					mLinePtnFile	= null;
	public	String					mFillPtnFile	= null;

	/**
	 * In the colour getters, index 0 means no colour; the defaults colour only the line, with
	 * index 1, and leave the fill and both patterns at 0.
	 */
	protected	int					mInxLineColor	= 1;
	protected	GDI.Color			mLineColorCustom= WarSym.NormalColor.Black;
	protected	int					mInxFillColor	= 0;
	protected	GDI.Color			mFillColorCustom= WarSym.NormalColor.None;
	protected	int					mInxLinePtnColor	= 0;
	protected	GDI.Color			mLinePtnColorCustom	= WarSym.NormalColor.None;
	protected	int					mInxFillPtnColor	= 0;
	protected	GDI.Color			mFillPtnColorCustom	= WarSym.NormalColor.None;

	
	/**
	 * The holders start out holding the current offset and dash array, so the parser receives them
	 * as its starting values; whatever the holders contain afterwards replaces both fields.
	 */
	void	setLineStyleByString(String strDash)
	{
		BasicReturn.TypeFloat		retOff = new BasicReturn.TypeFloat();
		BasicReturn.TypeFloatA		retDash= new BasicReturn.TypeFloatA();
		retOff.value	= mDashOffset;
		retDash.value	= mDash.getBuffer();
		CwsUtil.safeLineDash(strDash, retOff, retDash);
		mDashOffset		= retOff.value;
		mDash.setBuffer(retDash.value);
	}
	String	getLineStyleString(BasicReturn.TypeString retOff,
			                                         BasicReturn.TypeString retDash)
	{	return CwsUtil.lineDashString(mDashOffset, mDash.getBuffer(), retOff, retDash);	}
	boolean setLinePatternIconFile(IWarSymFactory piSymFac, String strFileName)
	{
		// A matching name with an icon already loaded returns true without loading again.
		if (Safe.equals(mLinePtnFile, strFileName) && (mLinePtnIcon != null)) return true;

		// The name is cleared before loading, so a failed load leaves both the name and the icon
		// null, and a later call with the same name tries again.
		mLinePtnFile	= null;
		mLinePtnIcon	= piSymFac.loadPatternLineIcon(strFileName);
		if (mLinePtnIcon != null)
		{
			mLinePtnFile	= strFileName;
			return true;
		}
		return false;
	}
	boolean	setFillPatternFile(IWarSymFactory piSymFac, String strFileName)
	{
		// An empty name is refused and keeps the current pattern, whereas a failed load below
		// clears both the name and the bitmap.
		if (Safe.isEmpty(strFileName)) return false;
		if (strFileName.equals(mFillPtnFile) && (mFillPtnBmp != null)) return true;

		GDI.Image.Return	retImg = new GDI.Image.Return();
		mFillPtnFile	= null;
		mFillPtnBmp		= null;
		boolean	bRes = piSymFac.loadPatternFile(strFileName, retImg);
		if (bRes)
		{
			mFillPtnFile	= strFileName;
			mFillPtnBmp		= retImg.value;
		}
		return bRes;
	}
	void	setLineColor(String	strColor) 
	{
		// The holders start with the current index and custom colour before the string is parsed;
		// the fill, line-pattern and fill-pattern setters repeat this pattern.
		BasicReturn.TypeInt			retInx = new BasicReturn.TypeInt();
		GDI.Color.Return	retCol = new GDI.Color.Return();
		retInx.value	= mInxLineColor;
		retCol.value	= mLineColorCustom;
		CwsUtil.setColorByString(strColor, retInx, retCol);
		mInxLineColor	= retInx.value;
		mLineColorCustom= retCol.value;
	}
	void	setLineColor(int inxColor, GDI.Color customColor)
	{
		// The index is normalized through CwsUtil, and a null customColor keeps the stored custom
		// colour, so the index can change on its own.
		mInxLineColor		= CwsUtil.safeWarSymColorInx(inxColor);
		if (customColor != null)
			mLineColorCustom	= customColor;
	}
	
	void	setFillColor(String	strColor) 
	{
		BasicReturn.TypeInt			retInx = new BasicReturn.TypeInt();
		GDI.Color.Return	retCol = new GDI.Color.Return();
		retInx.value	= mInxFillColor;
		retCol.value	= mFillColorCustom;
		CwsUtil.setColorByString(strColor, retInx, retCol);
		mInxFillColor	= retInx.value;
		mFillColorCustom= retCol.value;
	}
	void	setFillColor(int inxColor, GDI.Color customColor)
	{
		mInxFillColor		= CwsUtil.safeWarSymColorInx(inxColor);
		if (customColor != null)
			mFillColorCustom	= customColor;
	}
	void	setLinePatternColor(String	strColor) 
	{
		BasicReturn.TypeInt			retInx = new BasicReturn.TypeInt();
		GDI.Color.Return	retCol = new GDI.Color.Return();
		retInx.value	= mInxLinePtnColor;
		retCol.value	= mLinePtnColorCustom;
		CwsUtil.setColorByString(strColor, retInx, retCol);
		mInxLinePtnColor	= retInx.value;
		mLinePtnColorCustom	= retCol.value;
	}
	void	setLinePatternColor(int inxColor, GDI.Color customColor)
	{
		mInxLinePtnColor		= CwsUtil.safeWarSymColorInx(inxColor);
		if (customColor != null)
			mLinePtnColorCustom	= customColor;
	}
	void	setFillPatternColor(String	strColor) 
	{
		BasicReturn.TypeInt			retInx = new BasicReturn.TypeInt();
		GDI.Color.Return	retCol = new GDI.Color.Return();
		retInx.value	= mInxFillPtnColor;
		retCol.value	= mFillPtnColorCustom;
		CwsUtil.setColorByString(strColor, retInx, retCol);
		mInxFillPtnColor	= retInx.value;
		mFillPtnColorCustom	= retCol.value;
	}
	void	setFillPatternColor(int inxColor, GDI.Color customColor)
	{
		mInxFillPtnColor		= CwsUtil.safeWarSymColorInx(inxColor);
		if (customColor != null)
			mFillPtnColorCustom	= customColor;
	}

	String	getLineColor()
	{	return CwsUtil.getColorString(mInxLineColor, mLineColorCustom);	}
	/**
	 * Either holder may be null, and a null holder is skipped.
	 */
	void	getLineColor(BasicReturn.TypeInt inxColor, GDI.Color.Return customColor)
	{		if (inxColor != null)	inxColor.value	= mInxLineColor;
		if (customColor != null)	customColor.value	= mLineColorCustom;
	}

	/**
	 * In colour mode a fixed colorset colour replaces the shape's own, except that a shape with no
	 * line colour but a line-pattern colour gets false. getLinePatternColor makes the mirror
	 * check, so when only one of the two indexes is set, only that one receives the fixed colour,
	 * and when both or neither are set, both do. Outside colour mode, any non-zero index maps to
	 * colorset index 1.
	 */
	public boolean getLineColor(CwsColorset pColorset, CwsDrawMode pDrawMode,
			                                   GDI.Color.Return ret) 
	{
		if (pDrawMode.mIsColorMode)
		{
			if (pColorset.mUseFixedColor)
			{
				if ((mInxLineColor == 0) && (mInxLinePtnColor != 0)) return false;
				ret.value	= pColorset.getFixedLineColor();
				return true;
			}
			if (mInxLineColor == 0)	return false;
			switch(mInxLineColor)
			{
			case -2:
				ret.value	= pColorset.getIconLineColor(-2, pDrawMode, false);
				return true;
			case -1:
				// At transparency 255 the stored custom colour object itself is returned;
				// otherwise a new colour is built from the transparency and the custom red, green
				// and blue. For example, transparency 128 with custom (0, 0, 255) gives new
				// Color(128, 0, 0, 255).
				if (pColorset.getTransparency()==255)
					ret.value	= mLineColorCustom;
				else
					ret.value	= new GDI.Color(pColorset.getTransparency(), mLineColorCustom.red,
											  mLineColorCustom.green, mLineColorCustom.blue);
				return true;
			default:
				ret.value	= pColorset.getIconLineColor(mInxLineColor, pDrawMode, false);
				return true;
			}
		}
		if (mInxLineColor == 0)	return false;
		ret.value	= pColorset.getIconLineColor(1,
		                      pDrawMode, false);
		return true;
	}
	
	String	getFillColor()
	{
		return CwsUtil.getColorString(mInxFillColor, mFillColorCustom);
	}
	void	getFillColor(BasicReturn.TypeInt inxColor, GDI.Color.Return customColor)
	{
		if (inxColor != null) inxColor.value	= mInxFillColor;
		if (customColor != null) customColor.value	= mFillColorCustom;
	}
	/**
	 * Unlike the line getter, a fixed fill colour is returned even when the shape's fill index is
	 * 0, and outside colour mode the shape's own index is passed to the colorset instead of 1.
	 */
	public boolean getFillColor(CwsColorset pColorset, CwsDrawMode pDrawMode,
				                                GDI.Color.Return ret) 
	{
		if (pDrawMode.mIsColorMode)
		{
			if (pColorset.mUseFixedColor)
			{
				ret.value	= pColorset.getFixedFillColor();
				return true;
			}
			if (mInxFillColor == 0)	return false;
			switch (mInxFillColor)
			{
			case -2:
				ret.value	= pColorset.getIconFillColor(-2, pDrawMode, false);
				return true;
			case -1:
				if (pColorset.getTransparency()==255)
					ret.value	= mFillColorCustom;
				else
					ret.value = new GDI.Color(pColorset.getTransparency(), mFillColorCustom.red,
					                                			mFillColorCustom.green, mFillColorCustom.blue);
				return true;
			default:
				ret.value	= pColorset.getIconFillColor(mInxFillColor, pDrawMode, false);
				return true;
			}
		}
		if (mInxFillColor == 0)	return false;
		ret.value	= pColorset.getIconFillColor(mInxFillColor, pDrawMode, false);
		return true;
	}
	String	getLinePatternColor()
	{
		return CwsUtil.getColorString(mInxLinePtnColor, mLinePtnColorCustom);
	}
	void	getLinePatternColor(BasicReturn.TypeInt inxColor, GDI.Color.Return customColor)
	{		if (inxColor != null)	inxColor.value	= mInxLinePtnColor;
		if (customColor != null)	customColor.value	= mLinePtnColorCustom;
	}

	public boolean getLinePatternColor(CwsColorset pColorset, CwsDrawMode pDrawMode,
			                                   GDI.Color.Return ret) 
	{
		if (pDrawMode.mIsColorMode)
		{
			if (pColorset.mUseFixedColor)
			{
				if ((mInxLineColor != 0) && (mInxLinePtnColor == 0)) return false;
				ret.value	= pColorset.getFixedLineColor();
				return true;
			}
			if (mInxLinePtnColor == 0)	return false;
			switch(mInxLinePtnColor)
			{
			case -2:
				ret.value	= pColorset.getIconLineColor(-2, pDrawMode, false);
				return true;
			case -1:
				if (pColorset.getTransparency()==255)
					ret.value	= mLinePtnColorCustom;
				else
					ret.value	= new GDI.Color(pColorset.getTransparency(), mLinePtnColorCustom.red,
											  mLinePtnColorCustom.green, mLinePtnColorCustom.blue);
				return true;
			default:
				ret.value	= pColorset.getIconLineColor(mInxLinePtnColor, pDrawMode, false);
				return true;
			}
		}
		if (mInxLinePtnColor == 0)	return false;
		ret.value	= pColorset.getIconLineColor(1,
		                      pDrawMode, false);
		return true;
	}
	String	getFillPatternColor()
	{
		return CwsUtil.getColorString(mInxFillPtnColor, mFillPtnColorCustom);
	}
	void	getFillPatternColor(BasicReturn.TypeInt inxColor, GDI.Color.Return customColor)
	{
		if (inxColor != null) inxColor.value	= mInxFillPtnColor;
		if (customColor != null) customColor.value	= mFillPtnColorCustom;
	}
	public boolean getFillPatternColor(CwsColorset pColorset, CwsDrawMode pDrawMode,
				                                GDI.Color.Return ret) 
	{
		if (pDrawMode.mIsColorMode)
		{
			if (pColorset.mUseFixedColor)
			{
				ret.value	= pColorset.getFixedLineColor();
				return true;
			}
			if (mInxFillPtnColor == 0)	return false;
			switch (mInxFillPtnColor)
			{
			case -2:
				ret.value	= pColorset.getIconFillColor(-2, pDrawMode, false);
				return true;
			case -1:
				if (pColorset.getTransparency()==255)
					ret.value	= mFillPtnColorCustom;
				else
					ret.value	= new GDI.Color(pColorset.getTransparency(), mFillPtnColorCustom.red,
												  mFillPtnColorCustom.green, mFillPtnColorCustom.blue);
				return true;
			default:
				ret.value	= pColorset.getIconFillColor(mInxFillPtnColor, pDrawMode, false);
				return true;
			}
		}
		if (mInxFillPtnColor == 0)	return false;
		ret.value	= pColorset.getIconLineColor(mInxFillPtnColor,
		                      pDrawMode, false);
		return true;
	}

	/**
	 * With a fixed colorset the answer depends only on the fixed line colour's alpha, whatever the
	 * shape stores. With a null colorset or no fixed colour, either a line index or a line-pattern
	 * index being non-zero counts as drawing.
	 */
	boolean	hasLineDraw(CwsColorset pColorset)
	{
		// 빠른 판단...
		if (pColorset != null)
		{
			if (pColorset.mUseFixedColor)
			{
				if (pColorset.mFixedLineColor.alpha != 0)
					return true;
				else
					return false;
			}
		}

		// 실제 판단...
		if ((mInxLineColor == 0) && (mInxLinePtnColor == 0))
			return false;
		return true;
	}
	/**
	 * Mirrors hasLineDraw, using the fixed fill colour's alpha and the fill and fill-pattern
	 * indexes.
	 */
	boolean	hasFilling(CwsColorset pColorset)
	{
		// 빠른 판단...
		if (pColorset != null)
		{
			if (pColorset.mUseFixedColor)
			{
				if (pColorset.mFixedFillColor.alpha != 0)
					return true;
				else
					return false;
			}
		}

		// 실제 판단...
		if ((mInxFillColor == 0) && (mInxFillPtnColor == 0))
			return false;
		return true;
	}
	
	
}
