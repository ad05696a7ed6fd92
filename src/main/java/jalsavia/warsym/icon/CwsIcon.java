/*
 * Defines the abstract base for one drawable shape of a war-symbol icon. It holds the shape's line
 * and fill color choices, line width, outline and dash flags, and bounding rectangle. Subclasses
 * supply drawing, path building, hit testing, dragging of control points, offsetting and cloning.
 * The base resolves colors against a CwsSymView's draw mode and colorset, where a color index of
 * -1 selects the stored custom color. Editors set colors either by index plus color or by a string
 * parsed through CwsUtil.setColorByString, and copy transfers attributes selectively under a
 * CwsIconEditProperty.State.
 */
package jalsavia.warsym.icon;

import jalsavia.framework.common.BasicReturn;
import jalsavia.framework.common.GDI;
import jalsavia.framework.common.Geometry;
import jalsavia.framework.common.JALSAVIA;
import jalsavia.warsym.common.CwsSymView;
import jalsavia.warsym.common.CwsUtil;
import jalsavia.warsym.common.WarSym;

import java.util.ArrayList;

abstract public class CwsIcon
{
	public static float ReflectHorizontal = -1;
	public static float ReflectVertical = -2;
	public static float RotateLeft90 = -3;
	public static float RotateRight90 = -4;
	
//////////////////////////////////////////////////////////////////////////////
public static enum ShapeType {
	Undefined(0),
	Polyline(1),
	Rectangle(2),
	Ellipse(3),
	Arc(4),
	Text(5),
	Modifier(6),
	Path(7),
	;
	public final int value;
	ShapeType(int value)
	{
		this.value = value;
	}
	/**
	 * E repeats each enum value as an int constant with the same number, so it can serve as a case
	 * label where a plain int code is switched on.
	 */
	public static final class E {
		public static final int Undefined	= 0;
		public static final int Polyline	= 1;
		public static final int Rectangle	= 2;
		public static final int Ellipse		= 3;
		public static final int Arc			= 4;
		public static final int Text		= 5;
		public static final int Modifier	= 6;
		public static final int Path		= 7;
	}
};

public ShapeType		mType;
public int 				mInxLineColor;			// -1: 커스텀
public GDI.Color		mLineColorCustom;
public int 				mInxFillColor;			// -1: 커스텀
public GDI.Color		mFillColorCustom;
public float 			mLineWidth;
public boolean		mIsOutline;
public boolean		mIsDash;
public Geometry.Rect	mBound;

///////////////////////////////////////////////////////////////////////////
// Constructor
public CwsIcon(ShapeType eType)
{
	mType			= eType;
	// A new shape gets line index 1 with a black custom color and fill index 0, which hasFillColor
	// reports as no fill.
	mInxLineColor	= 1;
	mLineColorCustom= WarSym.NormalColor.Black;
	mInxFillColor	= 0;
	mFillColorCustom= WarSym.NormalColor.None;
	mLineWidth		= 0.05f;
	mIsOutline		= false;
	mIsDash			= false;
	// The bound starts with zero width and height until recalcBoundingRect or copy fills it.
	mBound			= new Geometry.Rect();
	mBound.width	= 0;
	mBound.height	= 0;
	mAddCount		= 0;
}


///////////////////////////////////////////////////////////////////////////
// Drawing
abstract public void draw(CwsSymView pSymView, GDI.Grpx pGrpx, boolean bSelected, boolean bHighlight, int inxMode);
public void drawBoundingRect(CwsSymView pSymView, GDI.Grpx pGrpx, Geometry.Rect rcBound)
{
	GDI.Pen xPen = new GDI.Pen(new GDI.Color(255, 128, 0, 255), 0);
	// The caller's rectangle is inflated in place by the view's maximum line width rounded to the
	// nearest integer, so the frame clears thick strokes; a maximum width of 2.6 gives 3 on each
	// side.
	int nLwf = (int)(pSymView.getMaxLineWidth(false) + 0.5f);

	rcBound.inflate (nLwf, nLwf);
	xPen.apply (pGrpx);
	pGrpx.drawRect (rcBound);
}


///////////////////////////////////////////////////////////////////////////
// Attributes for Symbol File
public void getBoundingRect(Geometry.RectF ret)
{
	// Copies the shape's integer bound into the caller's float rectangle.
	ret.copy(mBound);
}

///////////////////////////////////////////////////////////////////////////
// Attributes for Editor
public void setLineColor(int inxLineColor, GDI.Color clrCustom)
{
	mInxLineColor = inxLineColor;
	// A null color changes only the index and keeps the previously stored custom color.
	if (clrCustom != null)
		mLineColorCustom = clrCustom;
}


public void setLineColor(String strColor)
{
	BasicReturn.TypeInt retInt = new BasicReturn.TypeInt();
	GDI.Color.Return retCol = new GDI.Color.Return();
	
	// Seeding the holders with the current values means any field that setColorByString does not
	// write keeps its present value.
	retInt.value = mInxLineColor;
	retCol.value = mLineColorCustom;
	CwsUtil.setColorByString(strColor, retInt, retCol);
	mInxLineColor = retInt.value;
	mLineColorCustom = retCol.value;
}


public void setLineWidth(float rLineWidth)
{
	mLineWidth = rLineWidth;
}


public void setFillColor(int inxFillColor, GDI.Color clrCustom)
{
	mInxFillColor = inxFillColor;
	if (clrCustom != null)
		mFillColorCustom = clrCustom;
}


public boolean hasLineColor()
{
	// Only index 0 means no line color; every other index, including -1 for custom, counts as
	// having one.
	if (mInxLineColor != 0)
		return true;
	else
		return false;
}


public boolean hasFillColor()
{
	if (mInxFillColor != 0)
		return true;
	else
		return false;
}


public void setFillColor(String strColor)
{
	BasicReturn.TypeInt retInt = new BasicReturn.TypeInt();
	GDI.Color.Return retCol = new GDI.Color.Return();
	// Here the holders start from their defaults rather than the current fill values, and whatever
	// they hold afterwards replaces both fill fields.
	CwsUtil.setColorByString(strColor, retInt, retCol);
	mInxFillColor = retInt.value;
	mFillColorCustom = retCol.value;
}


///////////////////////////////////////////////////////////////////////////
// Colors
public GDI.Color getIconLineColor(CwsSymView pSymView, int inxColor, GDI.Color clrCustom, boolean bHasWhiteFill)
{
	// In color mode a fixed colorset color overrides everything. Otherwise index -1 returns the
	// custom color with its alpha replaced by the colorset transparency unless that is 255, so
	// transparency 128 on custom red gives (128,255,0,0). All remaining cases, and every non-color
	// mode, fall through to the colorset lookup by index.
	if (pSymView.mDrawMode.mIsColorMode)
	{
		if (pSymView.mColorset.mUseFixedColor)
			return pSymView.mColorset.getFixedLineColor();
		if (inxColor == -1)
		{
			int nTp = pSymView.mColorset.getTransparency();
			if (nTp == 255)
				return clrCustom;
			else
				return new GDI.Color(nTp, clrCustom.red, clrCustom.green, clrCustom.blue);
		}
	}

	return pSymView.mColorset.getIconLineColor(inxColor, pSymView.mDrawMode, bHasWhiteFill);
}


public GDI.Color getIconFillColor(CwsSymView pSymView, int inxColor, GDI.Color clrCustom, boolean bHasWhiteFill)
{
	if (pSymView.mDrawMode.mIsColorMode)
	{
		if (pSymView.mColorset.mUseFixedColor)
		{
			// This test uses the shape's own indices, not the inxColor argument: when the fill
			// index equals the line index the fixed line color is returned so fill and stroke
			// match, and any other index gets the fixed fill color.
			if (mInxFillColor == mInxLineColor)
				return pSymView.mColorset.getFixedLineColor();
			else if (mInxFillColor==-2 || mInxFillColor==1)
				return pSymView.mColorset.getFixedFillColor();
			else
				return pSymView.mColorset.getFixedFillColor();
		}
		if (inxColor == -1)
		{
			int nTp = pSymView.mColorset.getTransparency();
			if (nTp == 255)
				return clrCustom;
			else
				return new GDI.Color(nTp, clrCustom.red, clrCustom.green, clrCustom.blue);
		}
	}

	return pSymView.mColorset.getIconFillColor(inxColor, pSymView.mDrawMode, bHasWhiteFill);
}


public GDI.Color getFrameLineColor(CwsSymView pSymView, int inxColor, GDI.Color clrCustom)
{
	if (pSymView.mDrawMode.mIsColorMode)
	{
		// Frame colors have no fixed-color override, and the custom branch is chosen by the
		// shape's own mInxLineColor rather than the inxColor argument.
		if (mInxLineColor==-1)
		{
			int nTp = pSymView.mColorset.getTransparency();
			if (nTp == 255)
				return clrCustom;
			else
				return new GDI.Color(nTp, clrCustom.red, clrCustom.green, clrCustom.blue);
		}
	}

	return pSymView.mColorset.getFrameLineColor(inxColor, pSymView.mDrawMode);
}


public GDI.Color getFrameFillColor(CwsSymView pSymView, int inxColor, GDI.Color clrCustom)
{
	if (pSymView.mDrawMode.mIsColorMode)
	{
		if (mInxFillColor==-1)
		{
			int nTp = pSymView.mColorset.getTransparency();
			if (nTp == 255)
				return clrCustom;
			else
				return new GDI.Color(nTp, clrCustom.red, clrCustom.green, clrCustom.blue);
		}
	}

	return pSymView.mColorset.getFrameFillColor(inxColor, pSymView.mDrawMode);
}


///////////////////////////////////////////////////////////////////////////
// Path
abstract public void addToPath(CwsSymView pSymView, GDI.Path pPath, boolean bOutline);


///////////////////////////////////////////////////////////////////////////
abstract public void recalcBoundingRect(Geometry.Rect rcBound);
abstract public JALSAVIA.HitStatus offsetControl(CwsSymView pSymView, JALSAVIA.HitStatus eStatus, BasicReturn.TypeInt retInx, Geometry.Point ptPos,
		int nHandleSize, int inxPointTolerance, float rDx, float rDy);
abstract public JALSAVIA.HitStatus hitTest (CwsSymView pSymView, GDI.Grpx pGrpx, int nHandleSize, Geometry.Point ptHit, 
		boolean bHandleOn, boolean bFrame, int inxPointTolerance, JALSAVIA.HitResult retResult);
abstract public CwsIcon clone(CwsIconEditProperty.State pState);

///////////////////////////////////////////////////////////////////////////

abstract public void offset(int dx, int dy);
public boolean isKindOf(ShapeType eType)
{
	return false;
}
public boolean deletePointAt (int inxDel)
{
	return false;
}
public void copy(CwsIcon pSrc, CwsIconEditProperty.State pState)
{
	if (pState == null)
		pState = new CwsIconEditProperty.State(true);
	
	// Line color, fill color and width are copied only where the state's flags are set, while
	// outline, dash and bound are always copied. The custom color objects are assigned by
	// reference, so both shapes share them afterwards.
	if (pState.mIsLineColor)
	{
		mInxLineColor = pSrc.mInxLineColor;
		mLineColorCustom = pSrc.mLineColorCustom;
	}

	if (pState.mIsFillColor)
	{
		mInxFillColor = pSrc.mInxFillColor;
		mFillColorCustom = pSrc.mFillColorCustom;
	}
	
	if (pState.mIsLineWidth)
		mLineWidth = pSrc.mLineWidth;

	mIsOutline = pSrc.mIsOutline;
	mIsDash = pSrc.mIsDash;
	mBound.copy(pSrc.mBound);
	mAddCount = 0;
}
protected int mAddCount;

/**
 * A named list type for holding a symbol's shapes in order.
 */
public static class Array extends ArrayList<CwsIcon> {
	private static final long serialVersionUID = 473337922287794673L;
}

}
