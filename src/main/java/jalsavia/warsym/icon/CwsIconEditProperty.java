package jalsavia.warsym.icon;

import jalsavia.framework.common.GDI;
import jalsavia.warsym.common.WarSym;

// class : CwsIconEditProperty
// Edit property of icon
public class CwsIconEditProperty
{
	// -- All properties are defined here.
	// -- 모든 속성을 정의한다.

	// common
	float				mLineWidth = (float)0.05;       // EditProperty:LineWidth, Edit Line Width
	/**
	 * Index 0 means the custom colour in the next field is used instead of a palette colour.
	 */
	int					mInxLineColor = 1;              // EditProperty:LineColor: Normal color(0: not painted, 1~: normal color)
	GDI.Color			mLineColorCustom = WarSym.NormalColor.Black;   // EditProperty:LineCustomColor // only for mInxLineColor == 0
	int					mInxFillColor = 0;              // EditProperty:FillColor: Normal fill color(0: not painted, 1~: normal color)
	GDI.Color			mFillColorCustom = WarSym.NormalColor.None;   // EditProperty:FillCustomColor // only for mInxFillColor == 0

	// text
	String				mIconText = null;             // EditProperty:Text
	String              mModText = null;              // EditProperty:Modifier Value
   
	// arc
	WarSym.ArcType		mArcType = WarSym.ArcType.Pie;				// EditProperty:ArcType
	WarSym.ArcType		mArcFillType = WarSym.ArcType.Pie;			// EditProperty:ArcFillType

	// alignment
	GDI.TextAlign		mAlignH = GDI.TextAlign.Center;	// EditProperty:HorzAlign
	GDI.TextAlign		mAlignV = GDI.TextAlign.Center;	// EditProperty:VertAlign

	// -- This class definies edit state of EditProperty
	// -- 속성 편집의 대상이 되어지는 속성을 정의 한다. 모든 필드가 true이면 모든 속성을 편집하는 것이다.
	public static class State
	{
		// solid stroke state flag(solid stroke need line width property)
		boolean mIsLineColor = false;             // EditProperty:LineColor
		boolean mIsFillColor = false;             // EditProperty:FillColor
		boolean mIsLineWidth = false;             // EditProperty:LineWidth

		// common state flag
		boolean mIsRotate = false;                // EditProperty:Rotate
		boolean mIsReflectH = false;              // EditProperty:ReflectH
		boolean mIsReflectV = false;              // EditProperty:ReflectV
		/**
		 * Read by CwsIconArc.copy together with the next three flags to pick which arc fields are
		 * taken from the source.
		 */
		boolean mIsArcType = false;               // EditProperty:ArcType
		boolean mIsArcFillType = false;           // EditProperty:ArcFillType
		boolean mIsStartAngle  = false;           // EditProperty:StartAngle
		boolean mIsSweepAngle  = false;           // EditProperty:SweepAngle
		boolean mIsRect = false;                  // EditProperty:Rect
		boolean mIsText = false;                  // EditProperty:Text

		// alignment state flag
		boolean mIsAlignH = false;                // EditProperty:HorzAlign
		boolean mIsAlignV = false;                // EditProperty:VertAlign

		// polyline/polygon/symbol state flag
		boolean mIsPoints = false;                // EditProperty:Points

		// symbolic state flag
		boolean mIsMerged= false;                 // EditProperty:Symbol merged attribute

		// Shape clone state( Group)
		boolean	 mIsCloneChild = false;           // property: child shape clone
		boolean  mIsLinkChild = false;            // property: child shape link
		boolean  mIsCopyChild = false;            // property: child shape copy

		/**
		 * true selects every property for editing and copying, false none. The three child-shape
		 * flags are not set here and stay false either way.
		 */
		State(boolean bInitialState)
		{
			mIsLineColor = bInitialState;
			mIsFillColor = bInitialState;
			mIsLineWidth = bInitialState;
			
			mIsRotate = bInitialState;
			mIsReflectH = bInitialState;
			mIsReflectV = bInitialState;
			mIsArcType = bInitialState;
			mIsArcFillType = bInitialState;
			mIsStartAngle  = bInitialState;
			mIsSweepAngle  = bInitialState;
			mIsRect = bInitialState;
			mIsText = bInitialState;
			
			mIsAlignH = bInitialState;
			mIsAlignV = bInitialState;
			
			mIsPoints = bInitialState;
			
			mIsMerged= bInitialState;
		}
	}
}
