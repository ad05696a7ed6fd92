package jalsavia.warsym.common;

import jalsavia.framework.common.BasicReturn;
import jalsavia.framework.common.GDI;

/**
  * CWS(Context WarSym)符号绘制中用到的颜色集合设置类
  */
public class CwsColorset
{
	/**
	 * Color indexes in this class are positions in gIconColor, 0 None through 8 Brown. The value
	 * -1 marks a custom color held in mAffCustom. The context index methods return -2 to mean "use
	 * the affiliation color".
	 */
	protected int             mAffInx; // 隶属关系色序号，即 gIconColor 中的序号<br>
									   // 如果是自定义颜色则该序号为 -1<br>
									   // 请用 setAffiliationColor、getAffiliationColor 方法来设置和获取隶属关系色
	protected GDI.Color       mAffCustom; // 隶属关系色值
	protected GDI.Color       mTextColorNormal; // 正常显示的文本颜色(当前背景为白色时)
	protected GDI.Color       mTextColorInverse; // 反色显示的文本颜色(当前背景为黑色时)
	/**
	 * Every color getter applies this value unless getOrgClr is true. At 255 it returns the stored
	 * color object itself. Otherwise it returns a new color with mTp as the first component.
	 */
	protected int             mTp; // 透明度，范围[0-255]
	public    boolean         mUseFixedColor; // 是否启用固定的颜色
	public    GDI.Color       mFixedLineColor; // 固定的线颜色
	public    GDI.Color       mFixedFillColor; // 固定的填充色

	/**
	  * 构造函数
	  */
	public CwsColorset()
	{
		// Defaults are black affiliation (index 1), opaque (255) and fixed colors switched off.
		mAffInx = 1;
		mAffCustom = new GDI.Color(WarSym.NormalColor.Black);
		mTextColorNormal = new GDI.Color(WarSym.NormalColor.Black);
		mTextColorInverse = new GDI.Color(0, 255, 255, 255);

		mUseFixedColor = false;
		mFixedLineColor = new GDI.Color(WarSym.NormalColor.Black);
		mFixedFillColor = new GDI.Color(WarSym.NormalColor.None);
		mTp = 255;
	}

	/**
	  * 复制构造函数
	  * @param src 要复制的对象
	  */
	public CwsColorset(CwsColorset src)
	{
		// this() must run first so the color fields exist, because copy() writes into them rather
		// than replacing them.
		this();
		copy(src);
	}

	/**
	  * 设置隶属关系色
	  * @param tchAff 国防标准中的隶属关系字符
	  * @see #setAffiliationColor
	  */
	public void setAffiliation(char tchAff)
	{
		mAffInx = getStdAffiliationColorIndex(tchAff);
		// Letters that map to index 4 (Blue) are forced to black here, so this method never leaves
		// mAffInx at 4.
		if (mAffInx == 4)
			mAffInx = 1;
		// With a standard index the custom color is unused, so it is reset to black.
		mAffCustom.copy(WarSym.NormalColor.Black);
	}

	/**
	  * 设置和隶属关系色相关的信息
	  *
	  * @param nInx 要设置的颜色序号
	  *      该序号含义见 gIconColor 中的顺序<br>
	  *      如果要自定义隶属关系色，则 <i>nInx == -1</i>
	  *
	  * @param clrCustom 自定义的隶属关系色
	  *      只有当 <i>nInx == -1</i> 时起作用
	  *
	  * @see WarSym.NormalColor
	  */
	public void setAffiliationColor(int nInx, GDI.Color clrCustom)
	{
		mAffInx = nInx;
		mAffCustom.copy(clrCustom);
	}

	/**
	 * 取得和隶属关系色相关的信息
	 *
	 * @param nInx 接收存放色值的序号
	 *      该序号含义见 gIconColor 中的顺序<br>
	 *
	 * @param clrCustom 接收存放自定义的隶属关系色
	 *      只有当 <i>nInx == -1</i> 时起作用(自定义隶属关系色)，否则无意义
	 *
	 * @see WarSym.NormalColor
	 */
	public void getAffiliationColor(BasicReturn.TypeInt nInx, GDI.Color.Return clrCustom)
	{
		getAffiliationColor(nInx, clrCustom, false);
	}

	/**
	  * 取得和隶属关系色相关的信息
	  *
	  * @param nInx 接收存放色值的序号
	  *      该序号含义见 gIconColor 中的顺序<br>
	  *
	  * @param clrCustom 接收存放自定义的隶属关系色
	  *      只有当 <i>nInx == -1</i> 时起作用(自定义隶属关系色)，否则无意义
	  *
	  * @param getOrgClr 是否忽略透明度而直接返回原始颜色。默认是 false
	  *      该参数只有当设置过 setTransparency() 时起作用
	  *
	  * @see WarSym.NormalColor
	  */
	public void getAffiliationColor(BasicReturn.TypeInt nInx, GDI.Color.Return clrCustom, boolean getOrgClr)
	{
		// Example: with mTp 128 and a black custom color, the result is a new color (128, black's
		// RGB). With 255 the caller gets mAffCustom itself, so changing it changes this set.
		nInx.value = mAffInx;
		if (getOrgClr == true || mTp == 255)
			clrCustom.value = mAffCustom;
		else
			clrCustom.value = new GDI.Color(mTp, mAffCustom.red, mAffCustom.green, mAffCustom.blue);
	}

	/**
	  * 设置颜色是否有透明度的透明度值
	  *
	  * @param tp 透明度，范围： <i>[0-255]</i><br>
	  *      当 <i>tp == 255</i> 时默认为不透明。0 则完全透明
	  */
	public void setTransparency(int tp)
	{
		// No range check; the value is stored as given, and only 255 counts as opaque.
		mTp = tp;
	}

	/**
	  * 取得颜色是否有透明度的透明度值
	  *
	  * @return 返回设定的透明度值，范围： <i>[0-255]</i><br>
	  * 当 <i>tp == 255</i> 时默认为不透明。0 则完全透明
	  *
	  * @see #setTransparency
	  */
	public int getTransparency()
	{
		return mTp;
	}

	/**
	  * 设置对应的文本颜色(正常显示背景颜色时)
	  * @param textColor 要设置的文本色
	  * @see #getNormalTextColor
	  * @see #setInverseTextColor
	  */
	public void setNormalTextColor(GDI.Color textColor)
	{
		mTextColorNormal.copy(textColor);
	}

	/**
	  * 取得对应的文本颜色(正常显示背景颜色时)
	  * @return 返回文本色
	  * @see #setNormalTextColor
	  * @see #getInverseTextColor
	  */
	public GDI.Color getNormalTextColor()
	{
		return getNormalTextColor(false);
	}

	/**
	  * 取得对应的文本颜色
	  * @param getOrgClr 是否忽略透明度而直接返回原始颜色。默认是 false
	  * @return 返回文本色
	  */
	public GDI.Color getNormalTextColor(boolean getOrgClr)
	{
		if (getOrgClr == true || mTp == 255)
			return mTextColorNormal;
		return new GDI.Color(mTp, mTextColorNormal.red, mTextColorNormal.green, mTextColorNormal.blue);
	}

	/**
	  * 设置相应的反色文本颜色(反色显示背景颜色时)
	  * @param textColor 要设置的文本色
	  * @see #getNormalTextColor
	  * @see #setInverseTextColor
	  */
	public void setInverseTextColor(GDI.Color textColor)
	{
		mTextColorInverse.copy(textColor);
	}

	/**
	  * 取得对应的反色文本颜色(反色显示背景颜色时)
	  * @return 返回文本色
	  * @see #setInverseTextColor
	  */
	public GDI.Color getInverseTextColor()
	{
		return getInverseTextColor(false);
	}

	/**
	  * 取得对应的反色文本颜色
	  * @param getOrgClr 是否忽略透明度而直接返回原始颜色。默认是 false
	  * @return 返回文本色
	  */
	public GDI.Color getInverseTextColor(boolean getOrgClr)
	{
		if (getOrgClr == true || mTp == 255)
			return mTextColorInverse;
		return new GDI.Color(mTp, mTextColorInverse.red, mTextColorInverse.green, mTextColorInverse.blue);
	}

	/**
	  * 取得当前系统对应模式下的符号线色序号
	  * @param nInx 原始色彩序号
	  * @param refMode 显示模式
	  * @param bHasWhiteFill 是否是白色填充
	  * @see WarSym.NormalColor
	  */
	public int getContextIconLineColorIndex(int nInx, CwsDrawMode refMode, boolean bHasWhiteFill)
	{
		// A null mode returns the input index unchanged.
		if (refMode == null)
			return nInx;

		int nClrInx = -1;
		if (refMode.mIsColorMode == true)
		{
			// In color mode a white-filled symbol without a frame gets a black line. Unless the
			// frame is both filled and shown, a black line (1) becomes the affiliation color (-2).
			if (bHasWhiteFill == true && refMode.mShowFrame == false)
				nClrInx = 1;
			else if (refMode.mFillFrame == true && refMode.mShowFrame == true)
				nClrInx = nInx;
			else if (nInx == 1)
				nClrInx = -2;
			else
				nClrInx = nInx;
		}
		else if (refMode.mIsBgWhite == true)
			nClrInx = 1;
		else
			nClrInx = 2;
		return nClrInx;
	}

	/**
	  * 取得当前系统对应模式下的符号填充色序号
	  * @param nInx 原始色彩序号
	  * @param refMode 显示模式
	  * @param bHasWhiteFill 是否是白色填充
	  * @see WarSym.NormalColor
	  */
	public int getContextIconFillColorIndex(int nInx, CwsDrawMode refMode, boolean bHasWhiteFill)
	{
		if (refMode == null)
			return nInx;

		int nClrInx = -1;
		if (refMode.mIsColorMode == true)
		{
			// In color mode a white fill without a frame takes the affiliation color. The other
			// cases follow the line index rules.
			if (bHasWhiteFill == true && refMode.mShowFrame == false)
				nClrInx = -2;
			else if (refMode.mFillFrame == true && refMode.mShowFrame == true)
				nClrInx = nInx;
			else if (nInx == 1)
				nClrInx = -2;
			else
				nClrInx = nInx;
		}
		else if (refMode.mIsBgWhite == true)
		{
			// In monochrome black stays black on a white background and anything else becomes
			// white. On a dark background the two are swapped.
			if (nInx == 1)
				nClrInx = 1;
			else
				nClrInx = 2;
		}
		else
		{
			if (nInx == 1)
				nClrInx = 2;
			else
				nClrInx = 1;
		}
		return nClrInx;
	}

	/**
	  * 取得当前系统对应模式下的框线线色序号
	  * @param nInx 原始色彩序号
	  * @param refMode 显示模式
	  * @see WarSym.NormalColor
	  */
	public int getContextFrameLineColorIndex(int nInx, CwsDrawMode refMode)
	{
		if (refMode == null)
			return nInx;

		int nClrInx = -1;
		// nInx only matters for a null mode. A filled frame is outlined in black, an unfilled one
		// in the affiliation color.
		if (refMode.mIsColorMode == true)
		{
			if (refMode.mFillFrame == true)
				nClrInx = 1;
			else
				nClrInx = -2;
		}
		else if (refMode.mIsBgWhite == true)
			nClrInx = 1;
		else
			nClrInx = 2;
		return nClrInx;
	}

	/**
	  * 取得当前系统对应模式下的框线填充色序号
	  * @param nInx 原始色彩序号
	  * @param refMode 显示模式
	  * @see WarSym.NormalColor
	  */
	public int getContextFrameFillColorIndex(int nInx, CwsDrawMode refMode)
	{
		if (refMode == null)
			return nInx;

		int nClrInx = -1;
		if (refMode.mIsColorMode == true)
		{
			if (refMode.mFillFrame == true)
			{
				// Filled frame: black stays black, and a custom affiliation takes the custom color
				// via -2. mCIV replaces a standard index with 7.
				if (nInx == 1)
					nClrInx = 1;
				else
				{
					if (mAffInx == -1)
						nClrInx = -2;
					else
					{
						if (refMode.mCIV == true)
							nClrInx = 7;
						else
							nClrInx = nInx;
					}
				}
			}
			else
			{
				// Unfilled frame: black becomes the affiliation color; anything else gets index 0
				// (None), so there is no fill.
				if (nInx == 1)
					nClrInx = -2;
				else
					nClrInx = 0;
			}
		}
		else if (refMode.mIsBgWhite == true)
		{
			if (nInx == 1)
				nClrInx = 1;
			else
				nClrInx = 2;
		}
		else
		{
			if (nInx == 1)
				nClrInx = 2;
			else
				nClrInx = 1;
		}
		return nClrInx;
	}

	/**
	  * 取得当前系统对应模式下的文本颜色
	  * @param refMode 显示模式
	  */
	public GDI.Color getContextTextColor(CwsDrawMode refMode)
	{
		return getContextTextColor(refMode, false);
	}

	/**
	  * 取得当前系统对应模式下的文本颜色
	  * @param refMode 显示模式
	  * @param getOrgClr 是否忽略透明度而直接返回原始颜色。默认是 false
	  */
	public GDI.Color getContextTextColor(CwsDrawMode refMode, boolean getOrgClr)
	{
		// refMode is dereferenced without a null check, unlike the index methods. Color mode
		// counts as a white background.
		if (refMode.mIsColorMode == true || refMode.mIsBgWhite == true)
		{
			if (getOrgClr == true || mTp == 255)
				return mTextColorNormal;
			return new GDI.Color(mTp, mTextColorNormal.red, mTextColorNormal.green, mTextColorNormal.blue);
		}
		else
		{
			if (getOrgClr == true || mTp == 255)
				return mTextColorInverse;
			return new GDI.Color(mTp, mTextColorInverse.red, mTextColorInverse.green, mTextColorInverse.blue);
		}
	}

	/**
	  * 取得当前系统对应模式下的文本背景颜色
	  * @param refMode 显示模式
	  */
	public GDI.Color getContextTextBgColor(CwsDrawMode refMode)
	{
		return getContextTextBgColor(refMode, false);
	}

	/**
	  * 取得当前系统对应模式下的文本背景颜色
	  * @param refMode 显示模式
	  * @param getOrgClr 是否忽略透明度而直接返回原始颜色。默认是 false
	  */
	public GDI.Color getContextTextBgColor(CwsDrawMode refMode, boolean getOrgClr)
	{
		// The result is the reverse of getContextTextColor: the inverse color where the text uses
		// the normal one, and vice versa.
		if (refMode.mIsColorMode == true || refMode.mIsBgWhite == true)
		{
			if (getOrgClr == true || mTp == 255)
				return mTextColorInverse;
			return new GDI.Color(mTp, mTextColorInverse.red, mTextColorInverse.green, mTextColorInverse.blue);
		}
		else
		{
			if (getOrgClr == true || mTp == 255)
				return mTextColorNormal;
			return new GDI.Color(mTp, mTextColorNormal.red, mTextColorNormal.green, mTextColorNormal.blue);
		}
	}

	/**
	  * 取得符号符号线颜色
	  * @param nInx 颜色序号，见 gIconColor 中的取值范围
	  * @param refMode 显示模式
	  * @param bHasWhiteFill 是否是白色填充
	  * @see #getIconFillColor
	  * @see #getIconLineColor
	  * @see WarSym.NormalColor
	  */
	public GDI.Color getIconLineColor(int nInx, CwsDrawMode refMode, boolean bHasWhiteFill)
	{
		return getIconLineColor(nInx, false, refMode, bHasWhiteFill);
	}

	/**
	  * 取得符号符号线颜色
	  * @param nInx 颜色序号，见 gIconColor 中的取值范围
	  * @param getOrgClr 是否忽略透明度而直接返回原始颜色。默认是 false
	  * @param refMode 显示模式
	  * @param bHasWhiteFill 是否是白色填充
	  * @see #getIconFillColor
	  * @see #getIconLineColor
	  * @see WarSym.NormalColor
	  */
	public GDI.Color getIconLineColor(int nInx, boolean getOrgClr, CwsDrawMode refMode, boolean bHasWhiteFill)
	{
		// Indexes outside [-2, 8] fall back to black (gIconColor[1]) without consulting the mode.
		if (nInx < -2 || nInx >= 9)
		{
			if (getOrgClr == true || mTp == 255)
				return gIconColor[1];
			GDI.Color retColor = gIconColor[1];
			return new GDI.Color(mTp, retColor.red, retColor.green, retColor.blue);
		}

		GDI.Color retColor = null;
		int nClrInx = getContextIconLineColorIndex(nInx, refMode, bHasWhiteFill);
		// -2 resolves to mAffCustom when mAffInx is -1, otherwise to the gIconColor entry at
		// mAffInx.
		if (nClrInx == -2)
		{
			if (mAffInx == -1)
				retColor = mAffCustom;
			else
				retColor = gIconColor[mAffInx];
		}
		else
			retColor = gIconColor[nClrInx];
		if (getOrgClr == true || mTp == 255)
			return retColor;
		return new GDI.Color(mTp, retColor.red, retColor.green, retColor.blue);
	}

	/**
	  * 取得符号符号填充颜色
	  * @param nInx 颜色序号，见 gIconColor 中的取值范围
	  * @param refMode 显示模式
	  * @param bHasWhiteFill 是否是白色填充
	  * @see #getIconFillColor
	  * @see #getIconLineColor
	  * @see WarSym.NormalColor
	  */
	public GDI.Color getIconFillColor(int nInx, CwsDrawMode refMode, boolean bHasWhiteFill)
	{
		return getIconFillColor(nInx, false, refMode, bHasWhiteFill);
	}

	/**
	  * 取得符号符号填充颜色
	  * @param nInx 颜色序号，见 gIconColor 中的取值范围
	  * @param getOrgClr 是否忽略透明度而直接返回原始颜色。默认是 false
	  * @param refMode 显示模式
	  * @param bHasWhiteFill 是否是白色填充
	  * @see #getIconFillColor
	  * @see #getIconLineColor
	  * @see WarSym.NormalColor
	  */
	public GDI.Color getIconFillColor(int nInx, boolean getOrgClr, CwsDrawMode refMode, boolean bHasWhiteFill)
	{
		// Out-of-range indexes fall back to white (gIconColor[2]).
		if (nInx < -2 || nInx >= 9)
		{
			if (getOrgClr == true || mTp == 255)
				return gIconColor[2];
			GDI.Color retColor = gIconColor[2];
			return new GDI.Color(mTp, retColor.red, retColor.green, retColor.blue);
		}

		GDI.Color retColor = null;
		int nClrInx = getContextIconFillColorIndex(nInx, refMode, bHasWhiteFill);
		if (nClrInx == -2)
		{
			if (mAffInx == -1)
				retColor = mAffCustom;
			else
				retColor = gIconColor[mAffInx];
		}
		else
			retColor = gIconColor[nClrInx];
		if (getOrgClr == true || mTp == 255)
			return retColor;
		return new GDI.Color(mTp, retColor.red, retColor.green, retColor.blue);
	}

	/**
	  * 取得框线线颜色
	  * @param nInx 颜色序号，见 gFrameColor 中的取值范围
	  * @param refMode 显示模式
	  * @see #getFrameLineColor
	  * @see #getFrameFillColor
	  * @see WarSym.NormalColor
	  */
	public GDI.Color getFrameLineColor(int nInx, CwsDrawMode refMode)
	{
		return getFrameLineColor(nInx, false, refMode);
	}

	/**
	  * 取得框线线颜色
	  * @param nInx 颜色序号，见 gFrameColor 中的取值范围
	  * @param getOrgClr 是否忽略透明度而直接返回原始颜色。默认是 false
	  * @param refMode 显示模式
	  * @see #getFrameLineColor
	  * @see #getFrameFillColor
	  * @see WarSym.NormalColor
	  */
	public GDI.Color getFrameLineColor(int nInx, boolean getOrgClr, CwsDrawMode refMode)
	{
		// Out-of-range indexes fall back to gFrameColor[1].
		if (nInx < -2 || nInx >= 9)
		{
			if (getOrgClr == true || mTp == 255)
				return gFrameColor[1];
			GDI.Color retColor = gFrameColor[1];
			return new GDI.Color(mTp, retColor.red, retColor.green, retColor.blue);
		}

		GDI.Color retColor = null;
		int nClrInx = getContextFrameLineColorIndex(nInx, refMode);
		// The affiliation color is taken from gIconColor, not the light entry in gFrameColor.
		if (nClrInx == -2)
		{
			if (mAffInx == -1)
				retColor = mAffCustom;
			else
				retColor = gIconColor[mAffInx];
		}
		else
			retColor = gFrameColor[nClrInx];
		if (getOrgClr == true || mTp == 255)
			return retColor;
		return new GDI.Color(mTp, retColor.red, retColor.green, retColor.blue);
	}

	/**
	  * 取得框线的填充颜色
	  * @param nInx 颜色序号，见 gFrameColor 中的取值范围
	  * @param refMode 显示模式
	  * @see #getFrameLineColor
	  * @see #getFrameFillColor
	  * @see WarSym.NormalColor
	  */
	public GDI.Color getFrameFillColor(int nInx, CwsDrawMode refMode)
	{
		return getFrameFillColor(nInx, false, refMode);
	}

	/**
	  * 取得框线的填充颜色
	  * @param nInx 颜色序号，见 gFrameColor 中的取值范围
	  * @param getOrgClr 是否忽略透明度而直接返回原始颜色。默认是 false
	  * @param refMode 显示模式
	  * @see #getFrameLineColor
	  * @see #getFrameFillColor
	  * @see WarSym.NormalColor
	  */
	public GDI.Color getFrameFillColor(int nInx, boolean getOrgClr, CwsDrawMode refMode)
	{
		// Out-of-range indexes fall back to gFrameColor[2].
		if (nInx < -2 || nInx >= 9)
		{
			if (getOrgClr == true || mTp == 255)
				return gFrameColor[2];
			GDI.Color retColor = gFrameColor[2];
			return new GDI.Color(mTp, retColor.red, retColor.green, retColor.blue);
		}

		GDI.Color retColor = null;
		int nClrInx = getContextFrameFillColorIndex(nInx, refMode);
		// A filled frame with a custom affiliation, or an unfilled frame given black, is painted
		// with the full icon color instead of a light frame color.
		if (nClrInx == -2)
		{
			if (mAffInx == -1)
				retColor = mAffCustom;
			else
				retColor = gIconColor[mAffInx];
		}
		else
			retColor = gFrameColor[nClrInx];
		if (getOrgClr == true || mTp == 255)
			return retColor;
		return new GDI.Color(mTp, retColor.red, retColor.green, retColor.blue);
	}

	/**
	  * 取得固定的线颜色
	  * @see #getFixedFillColor
	  */
	public GDI.Color getFixedLineColor()
	{
		return getFixedLineColor(false);
	}

	/**
	  * 取得固定的线颜色
	  * @param getOrgClr 是否忽略透明度而直接返回原始颜色。默认是 false
	  * @see #getFixedFillColor
	  */
	public GDI.Color getFixedLineColor(boolean getOrgClr)
	{
		if (getOrgClr == true || mTp == 255)
			return mFixedLineColor;
		return new GDI.Color(mTp, mFixedLineColor.red, mFixedLineColor.green, mFixedLineColor.blue);
	}

	/**
	  * 取得固定的填充颜色
	  * @see #getFixedLineColor
	  */
	public GDI.Color getFixedFillColor()
	{
		return getFixedFillColor(false);
	}

	/**
	  * 取得固定的填充颜色
	  * @param getOrgClr 是否忽略透明度而直接返回原始颜色。默认是 false
	  * @see #getFixedLineColor
	  */
	public GDI.Color getFixedFillColor(boolean getOrgClr)
	{
		if (getOrgClr == true || mTp == 255)
			return mFixedFillColor;
		return new GDI.Color(mTp, mFixedFillColor.red, mFixedFillColor.green, mFixedFillColor.blue);
	}

	/**
	  * 与其它对象复制
	  * @param src 要复制的对象
	  */
	public void copy(CwsColorset src)
	{
		// Color fields are updated through their copy() methods instead of being reassigned, so
		// this object keeps its own color instances.
		mAffInx = src.mAffInx;
		mTextColorNormal.copy(src.mTextColorNormal);
		mTextColorInverse.copy(src.mTextColorInverse);

		mUseFixedColor = src.mUseFixedColor;
		mFixedLineColor.copy(src.mFixedLineColor);
		mFixedFillColor.copy(src.mFixedFillColor);

		mAffCustom.copy(src.mAffCustom);
		mTp = src.mTp;
	}

	/**
	  * 取得标准的符号中预定义的色值
	  * @param nInx 颜色的序号。范围 <i>[0-8]</i><br>
	  * 该序号即 gIconColor 中的顺序
	  * @see WarSym.NormalColor
	  */
	public GDI.Color getStdIconColor(int nInx)
	{
		return getStdIconColor(nInx, false);
	}

	/**
	  * 取得标准的符号中预定义的色值
	  * @param nInx 颜色的序号。范围 <i>[0-8]</i><br>
	  * 该序号即 gIconColor 中的顺序
	  * @param getOrgClr 是否忽略透明度而直接返回原始颜色。默认是 false
	  * @see WarSym.NormalColor
	  */
	public GDI.Color getStdIconColor(int nInx, boolean getOrgClr)
	{
		GDI.Color retColor;
		// Out-of-range indexes give None here, unlike getIconLineColor, which falls back to black.
		if (nInx >= 0 && nInx < 9)
			retColor = gIconColor[nInx];
		else
			retColor = WarSym.NormalColor.None;
		if (getOrgClr == true || mTp == 255)
			return retColor;
		return new GDI.Color(mTp, retColor.red, retColor.green, retColor.blue);
	}

	/**
	  * 取得标准的框线中预定义的色值
	  * @param nInx 颜色的序号。范围 <i>[0-8]</i><br>
	  * 该序号即 gFrameColor 中的顺序
	  * @see WarSym.NormalColor
	  */
	public static GDI.Color getStdFrameColor(int nInx)
	{
		if (nInx >= 0 && nInx < 9)
			return gFrameColor[nInx];
		return WarSym.NormalColor.None;
	}

	/**
	  * 取得标准的框线中的色值
	  * @param nInx 颜色的序号。范围 <i>[0-8]</i><br>
	  * 该序号即 gFrameColor 中的顺序
	  * @param nTp 透明度
	  * @see WarSym.NormalColor
	  */
	public static GDI.Color getStdFrameColor(int nInx, int nTp)
	{
		GDI.Color retColor = getStdFrameColor(nInx);
		// The transparency comes from nTp, not from any instance's mTp.
		if (nTp == 255)
			return retColor;
		// None stays the shared None constant at any transparency; it is compared by value, not
		// identity.
		if (retColor.getValue() == WarSym.NormalColor.None.getValue())
			return WarSym.NormalColor.None;
		return new GDI.Color(nTp, retColor.red, retColor.green, retColor.blue);
	}

	/**
	  * 取得标准的隶属关系色序号
	  * @param tchAff 国防标准中的隶属关系字符
	  * @return 返回颜色序号
	  * @see WarSym.NormalColor
	  */
	public static int getStdAffiliationColorIndex(char tchAff)
	{
		// Matching is case-sensitive. Any other character, including lowercase letters, gives 1
		// (black).
		int nInx = 1;
		switch (tchAff)
		{
			case 'H':
			case 'J':
			case 'K':
			case 'S':
				nInx = 3;
				break;
			case 'A':
			case 'D':
			case 'F':
			case 'M':
				nInx = 4;
				break;
			case 'L':
			case 'N':
				nInx = 5;
				break;
			case 'G':
			case 'P':
			case 'U':
			case 'W':
				nInx = 6;
				break;
			default:
				nInx = 1;
		}
		return nInx;
	}

	/**
	 * The order defines the color indexes. The bounds checks against 9 assume exactly nine
	 * entries.
	 */
	private static final GDI.Color gIconColor[] = {
		WarSym.NormalColor.None,
		WarSym.NormalColor.Black,
		WarSym.NormalColor.White,
		WarSym.NormalColor.Red,
		WarSym.NormalColor.Blue,
		WarSym.NormalColor.Green,
		WarSym.NormalColor.Yellow,
		WarSym.NormalColor.Purple,
		WarSym.NormalColor.Brown
	};

	/**
	 * This table must stay parallel to gIconColor, since the same index selects an entry in either
	 * table.
	 */
	private static final GDI.Color gFrameColor[] = {
		WarSym.NormalColor.None,
		WarSym.FrameFillColor.Light.Black,
		WarSym.FrameFillColor.Light.White,
		WarSym.FrameFillColor.Light.Red,
		WarSym.FrameFillColor.Light.Blue,
		WarSym.FrameFillColor.Light.Green,
		WarSym.FrameFillColor.Light.Yellow,
		WarSym.FrameFillColor.Light.Purple,
		WarSym.FrameFillColor.Light.Brown
	};

	/**
	 * Holder for returning a color set through a parameter.
	 */
	public static final class Return {
		public CwsColorset value = null;
	}
}
