/*
 * Holds the display-mode flags that CwsColorset's context lookups read to turn a color index into
 * a line or fill color. A mode is built with defaults and may then take every field from another
 * mode through copy. mIsColorMode is checked first: in color mode, mShowFrame, mFillFrame and mCIV
 * pick the index; otherwise mIsBgWhite alone chooses between black and white.
 */
package jalsavia.warsym.common;

import jalsavia.framework.common.GDI;

/**
  * CWS(Context WarSym)符号绘制中用到的绘制模式设置类
  */
public class CwsDrawMode
{
	public static final	class Return {
		public CwsDrawMode value = null;
	}

	public boolean mIsBgWhite;  // 背景是否是白色的，即代表系统是否正常显示（即背景是白色，图形是黑色）
	public boolean mIsColorMode; // 是否对颜色版/黑白版进行区别，即用颜色区分隶属关系
	public WarSym.LuminanceType mLuminance; // 亮度设置
	public WarSym.DisplayType mDispType; // 符号显示类型(含盾形标)
	public WarSym.StateCode mSymState; // 符号的显示状态
	public boolean mFillFrame; // 设置框线是否填充色彩的标志
									   // 符号（如果有框线）的框线填充不填充，是影响框线绘制和文本绘制的重要标志
	public boolean mCIV; // 是否带输入验证标记显示
	/**
	 * In color mode, a white-filled icon with the frame hidden gets line index 1 and fill index
	 * -2, the affiliation color.
	 */
	public boolean mShowFrame; // 设置是否显示框线。白色填充的符号如果不显示框线，则它的填充与文本的颜色需要特殊处理
	public boolean mShowIcon;

	public boolean mIsFillRate; // 是否显示填充比率
	public int mFillRate; // 要显示的填充比率
	public GDI.Color mFillRateColor; // 填充比率的填充颜色(不是框线)

	/**
	  * 构造函数
	  */
	public CwsDrawMode()
	{
		// With these defaults, getContextFrameLineColorIndex returns 1, since color mode and frame
		// fill are both on.
		mIsBgWhite = true;
		mIsColorMode = true;
		mFillFrame = true;
		mShowFrame = true;
		mShowIcon = true;

		mIsFillRate = false;
		mFillRate = 100;
		mFillRateColor = WarSym.NormalColor.None;
		mLuminance = WarSym.LuminanceType.Light;
		mDispType = WarSym.DisplayType.AsDisplay;

		mCIV = false;
		mSymState = WarSym.StateCode.Present;
	}

	/**
	  * 从其它对象复制对应信息
	  * @param pSrc 要复制的对象
	  */
	public void copy(CwsDrawMode pSrc)
	{
		mIsBgWhite = pSrc.mIsBgWhite;
		mIsColorMode = pSrc.mIsColorMode;
		mFillFrame = pSrc.mFillFrame;
		mShowFrame = pSrc.mShowFrame;
		mShowIcon = pSrc.mShowIcon;

		mLuminance = pSrc.mLuminance;
		mDispType = pSrc.mDispType;
		mCIV = pSrc.mCIV;
		mSymState = pSrc.mSymState;

		mIsFillRate = pSrc.mIsFillRate;
		mFillRate = pSrc.mFillRate;
		// The same GDI.Color instance is assigned, so both modes share it.
		mFillRateColor = pSrc.mFillRateColor;
	}
}
