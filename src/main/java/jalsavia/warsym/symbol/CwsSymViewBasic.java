/*
 * Draws a basic tactical symbol and keeps its decorations in step with the symbol's modifier
 * values. linkFrameSymbol resolves the frame from the tactical-symbol property's affiliation and
 * frame category. linkModifierInfo rebuilds the graphic icon fields and the per-alignment text
 * lists from the modifier values, then passes AH, AI and AJ to applyModifierToProperty, which
 * creates or drops the AOU, DR and speed-leader property objects. The draw methods only read those
 * fields, together with the base-class mModifier, mColorset and mDrawMode, and
 * applyPropertyToModifier writes edited property strings back into the modifiers.
 */
package jalsavia.warsym.symbol;

import jalsavia.framework.common.BasicReturn.TypeBool;
import jalsavia.framework.common.BasicReturn.TypeChar;
import jalsavia.framework.common.BasicReturn.TypeFloat;
import jalsavia.framework.common.BasicReturn.TypeFloatA;
import jalsavia.framework.common.BasicReturn.TypeInt;
import jalsavia.framework.common.BasicReturn.TypeObject;
import jalsavia.framework.common.BasicReturn.TypeString;
import jalsavia.framework.common.CAppContext;
import jalsavia.framework.common.CustomLineCap;
import jalsavia.framework.common.GDI.Brush;
import jalsavia.framework.common.GDI.Color;
import jalsavia.framework.common.GDI.DashStyle;
import jalsavia.framework.common.GDI.Grpx;
import jalsavia.framework.common.GDI.Pen;
import jalsavia.framework.common.Geometry.PointF;
import jalsavia.framework.common.Geometry.RectF;
import jalsavia.framework.common.Safe;
import jalsavia.framework.util.CGeometricUtil;
import jalsavia.framework.util.CMathUtil;
import jalsavia.warsym.common.CwsColorset;
import jalsavia.warsym.common.CwsFrameLinkInfo;
import jalsavia.warsym.common.CwsFrameSymbol;
import jalsavia.warsym.common.CwsGrpxModifierIcon;
import jalsavia.warsym.common.CwsModifier;
import jalsavia.warsym.common.CwsModifierRegInfo;
import jalsavia.warsym.common.CwsSymView;
import jalsavia.warsym.common.CwsTextModifierInfo;
import jalsavia.warsym.common.CwsUtil;
import jalsavia.warsym.common.WarSym;
import jalsavia.warsym.common.WarSym.FrameCategory;
import jalsavia.warsym.common.WarSym.ModifierAlign;
import jalsavia.warsym.common.WarSym.OpCondDispMode;
import jalsavia.warsym.common.WarSym.StateCode;
import jalsavia.warsym.common.WarSym.StateColor;
import jalsavia.warsym.icon.CwsIconSymbol;
import jalsavia.warsym.inf.IWarSymFactory;
import jalsavia.warsym.inf.IWarSymImpl;
import jalsavia.warsym.inf.IWarSymImplBasic;
import jalsavia.warsym.inf.IWarSymPrpAOUBearing;
import jalsavia.warsym.inf.IWarSymPrpAOUEllipse;
import jalsavia.warsym.inf.IWarSymPrpAOURect;
import jalsavia.warsym.inf.IWarSymPrpDRCircle;
import jalsavia.warsym.inf.IWarSymPrpDRLine;
import jalsavia.warsym.inf.IWarSymPrpSpeedLeader;
import jalsavia.warsym.inf.IWarSymPrpTacSymbol;

/**
 * mSym, mModifier, mColorset, mDrawMode, mFontSizeScale and mSymTypeName come from CwsSymView.
 * linkFrameSymbol, linkModifierInfo, linkFieldModifierInfo, applyModifierToProperty and drawSymbol
 * all return early while mSym is null.
 */
public class CwsSymViewBasic extends CwsSymView
{
	//-------------------------------------------------------------------------
	CwsIconSymbol			mAffIcon = null;
	/**
	 * Set by linkFrameSymbol and cleared at its start, so it stays null after a failed link or
	 * when the factory yields no frame. drawSymbol checks it, but drawSymbolModifiers and
	 * drawTextModifiers read mFrmLink.mFrmSym.mBound whenever they have an icon or text to place.
	 */
	CwsFrameLinkInfo		mFrmLink = null;
	/**
	 * Graphic modifier icons that linkModifierInfo fills from linkFieldModifierInfo's result and
	 * resetModifierLinks nulls; a null field means nothing is drawn for that modifier.
	 */
	CwsGrpxModifierIcon		mGrpxModB = null;
	CwsGrpxModifierIcon		mGrpxModD = null;
	CwsGrpxModifierIcon		mGrpxModR = null;
	CwsGrpxModifierIcon		mGrpxModS = null;
	CwsGrpxModifierIcon		mGrpxModAB = null;
	CwsGrpxModifierIcon		mGrpxModAG = null;
	/**
	 * One text list per alignment slot, indexed by the registration info's mModAlign value.
	 * resetModifierLinks creates or clears slots 0 through CenterBottom, and drawTextModifiers
	 * reads that same range.
	 */
	CwsTextModifierInfo.Array[] mTextMod = new CwsTextModifierInfo.Array[ModifierAlign._count.value];
	//-------------------------------------------------------------------------
	protected IWarSymPrpTacSymbol	mPrpTacSym = null;
	/**
	 * Property objects built from the AH, AI and AJ strings by applyModifierToProperty, which
	 * leaves at most one of the three AOU fields and at most one of the two DR fields non-null.
	 * copy can fill these fields without that clearing.
	 */
	protected IWarSymPrpAOUBearing mPrpAOUBearing = null;
	protected IWarSymPrpAOUEllipse mPrpAOUEllipse = null;
	protected IWarSymPrpAOURect mPrpAOURect = null;
	protected IWarSymPrpDRCircle mPrpDRCircle = null;
	protected IWarSymPrpDRLine mPrpDRLine = null;
	protected IWarSymPrpSpeedLeader mPrpSpeedLeader = null;
	//-------------------------------------------------------------------------
	public CwsSymViewBasic()
	{
		// resetModifierLinks creates every text list up to CenterBottom here, so a new view
		// already has non-null slots for linkFieldModifierInfo and drawTextModifiers.
		mSymTypeName = "Basic";
		resetModifierLinks();
	}
	//-------------------------------------------------------------------------
	boolean isHeadquater()
	{
		// True only when modifier S is present and is exactly "1". linkModifierInfo also accepts
		// "true" and "예" for S, so the two can disagree.
		TypeString retHQ = new TypeString();
		CwsModifier pMod = getModifier();
		boolean bHQ = pMod.getModifierValue("S", retHQ);
		if (bHQ)
		{
			bHQ = Safe.equals("1", retHQ.value);
		}
		return bHQ;
	}
	//-------------------------------------------------------------------------
	void drawSymbol(Grpx pGrpx)
	{
		if (mSym == null)
		{
			return;
		}

		TypeString retStr = new TypeString();

		//-------------------------------------------------------------
		// 프레임

		if (mFrmLink != null && mDrawMode.mShowFrame)
		{
			// The frame is drawn before the icon, so the icon lands on top of it; each step obeys
			// its own show flag in mDrawMode.
			mFrmLink.mFrmSym.draw(this, pGrpx);
		}

		//-------------------------------------------------------------
		// 아이콘

		boolean bRes = mModifier.getModifierValue("AA", retStr);
		// A non-empty AA value suppresses the affiliation icon. When AA is absent (bRes false) or
		// empty, the icon is drawn if it exists and is enabled.
		if (mAffIcon != null && mDrawMode.mShowIcon && (!bRes || Safe.isEmpty(retStr.value)))
		{
			// isRotatable returns false whenever the frame is shown, so only frameless symbols are
			// rotated. The rotation is not undone here, so it stays on pGrpx for whatever the
			// caller draws next.
			float rot = getSymbolRotate();
			if (rot != 0.0f && isRotatable())
			{
				pGrpx.rotate(rot);
			}
			mAffIcon.draw(this, pGrpx, false);
		}
	}
	//-------------------------------------------------------------------------
	void drawSymbolModifiers(Grpx pGrpx)
	{
		// Each icon is placed against the frame bound at its own alignment. mGrpxModS is filled by
		// linkModifierInfo but is not drawn by this method.
		if (mGrpxModB != null)
		{
			mGrpxModB.draw(pGrpx, mFrmLink.mFrmSym.mBound, mGrpxModB.mModAlign, this);
		}
		if (mGrpxModD != null)
		{
			mGrpxModD.draw(pGrpx, mFrmLink.mFrmSym.mBound, mGrpxModD.mModAlign, this);
		}
		if (mGrpxModR != null)
		{
			mGrpxModR.draw(pGrpx, mFrmLink.mFrmSym.mBound, mGrpxModR.mModAlign, this);
		}
		if (mGrpxModAB != null)
		{
			mGrpxModAB.draw(pGrpx, mFrmLink.mFrmSym.mBound, mGrpxModAB.mModAlign, this);
		}
		if (mGrpxModAG != null)
		{
			mGrpxModAG.draw(pGrpx, mFrmLink.mFrmSym.mBound, mGrpxModAG.mModAlign, this);
		}
	}
	//-------------------------------------------------------------------------
	void drawGraphicModifiers(Grpx pGrpx, PointF ptOffset)
	{
		TypeString retStr = new TypeString();
		boolean bRes = mModifier.getModifierValue("Q", retStr);
		if (bRes && !Safe.isEmpty(retStr.value))
		{
			// Modifier Q is drawn as a 5-unit-wide arrow from the symbol origin, in the colorset's
			// line colour for index 1.
			Color clr = mColorset.getIconLineColor(1, mDrawMode, false);
			Pen pen = new Pen(clr, 5.0f);

			double q;
			try
			{
				// A Q value that does not parse as a number draws nothing.
				q = Float.parseFloat(retStr.value);
			}
			catch (NumberFormatException e)
			{
				return;
			}
			// The arrow is always 150 units long and ends at (r·sin q, −r·cos q), so q = 0 ends at
			// (0, −150), pointing toward negative y.
			float r = 150;
			float x = (float) (r * CMathUtil.sin(q));
			float y = -(float) (r * CMathUtil.cos(q));
			CustomLineCap cap = new CustomLineCap(CustomLineCap.Type.Arrow, 3.0f, 4.0f);
			pen.setCustomEndCap(cap);
			pen.apply(pGrpx);
			pGrpx.drawLine(0, 0, x, y);
		}
	}
	//-------------------------------------------------------------------------
	void drawTextModifiers(Grpx pGrpx)
	{
		String strSep = " ";
		StringBuffer strModText = new StringBuffer();

		// Slots past CenterBottom, up to ModifierAlign._count, are never read here.
		for (int inxAlign = 0; inxAlign <= ModifierAlign.CenterBottom.value; ++inxAlign)
		{
			int count = mTextMod[inxAlign].size();
			int nPower = 0;
			boolean bPower = false;
			if (count > 0)
			{
				// All entries in one slot are joined with single spaces in the order they were
				// added, so "12" and "A" become "12 A". The first entry's registration info then
				// draws the whole string.
				strModText.setLength(0);
				CwsModifierRegInfo pModTmp = null;
				for (int inxMod = 0; inxMod < count; ++inxMod)
				{
					CwsTextModifierInfo pMod = mTextMod[inxAlign].get(inxMod);
					// While the buffer is still empty, the entry starts it and becomes the anchor,
					// so an entry with empty text would pass the anchor role to the next entry.
					if (Safe.isEmpty(strModText))
					{
						strModText.append(pMod.mText);
						pModTmp = pMod.mModReg;
					}
					else
					{
						strModText.append(strSep);
						strModText.append(pMod.mText);
					}
					// Only the first K entry that parses as an integer sets the power value. A K
					// entry that fails to parse leaves bPower false, so a later K entry can still
					// supply it.
					if (!bPower && Safe.compareToIgnoreCase(pMod.mModReg.mMID, "K") == 0)
					{
						try
						{
							nPower = Integer.parseInt(pMod.mText);
							bPower = true;
						}
						catch (NumberFormatException e)
						{
							nPower = 0;
							bPower = false;
						}
					}
				}

				if (pModTmp != null && !Safe.isEmpty(strModText))
				{
					Color clrText;
					// A parsed K value picks a fixed colour: below 50 black, 50 to 74 red, 75 to
					// 89 yellow, and 90 or above green. So 80 draws yellow, and a negative value
					// draws black.
					if (bPower)
					{
						if (nPower < 50)
						{
							clrText = StateColor.Black;
						}
						else if (nPower < 75)
						{
							clrText = StateColor.Red;
						}
						else if (nPower < 90)
						{
							clrText = StateColor.Yellow;
						}
						else
						{
							clrText = StateColor.Green;
						}
					}
					else
					{
						// Without a K value the context text colour is used. If that colour is
						// fully transparent but the background colour is not, the text keeps its
						// RGB values and takes the background's alpha.
						clrText = mColorset.getContextTextColor(mDrawMode);
						if (clrText.alpha == 0)
						{
							Color bgColor = mColorset.getContextTextBgColor(mDrawMode);
							if (bgColor.alpha != 0)
							{
								clrText = new Color(bgColor.alpha, clrText.red, clrText.green, clrText.blue);
							}
						}
					}

					// The font size is mFontSizeScale × 45, so a scale of 1.0 gives 45.
					pModTmp.drawModiferText(this, pGrpx, mFrmLink.mFrmSym.mBound, strModText.toString(), mFontSizeScale * 0.45f * 100.0f, clrText);
				}
			}
		}
	}
	//-------------------------------------------------------------------------
	void drawDynamicModifier(Grpx pGrpx, double mpw, boolean bArea, boolean bLine)
	{
		// The two flags split area shapes from line shapes so they can be drawn in separate calls.
		// Within a group, every property object that is set draws, and each sub-method divides
		// property lengths by mpw.
		if (bArea)
		{
			if (mPrpAOUEllipse != null)
			{
				drawDynamicModifier_AOUEllipse(pGrpx, mpw);
			}
			if (mPrpAOURect != null)
			{
				drawDynamicModifier_AOURect(pGrpx, mpw);
			}
			if (mPrpDRCircle != null)
			{
				drawDynamicModifier_DRCircle(pGrpx, mpw);
			}
		}

		if (bLine)
		{
			if (mPrpAOUBearing != null)
			{
				drawDynamicModifier_AOUBearinge(pGrpx, mpw);
			}
			if (mPrpDRLine != null)
			{
				drawDynamicModifier_DRLine(pGrpx, mpw);
			}
			if (mPrpSpeedLeader != null)
			{
				drawDynamicModifier_SpeedLeader(pGrpx, mpw);
			}
		}
	}
	//-------------------------------------------------------------------------
	void drawDynamicModifier_AOUBearinge(Grpx pGrpx, double mpw)
	{
		if (mPrpAOUBearing == null)
		{
			return;
		}
		// retFloat, retStr, retInt and retColor are reused across several getters, so each value
		// is copied into a local before the next call overwrites it.
		TypeFloat retFloat = new TypeFloat();
		mPrpAOUBearing.getLength(retFloat);
		// A zero or negative length draws nothing, not even the error fan.
		if (retFloat.value <= 0)
		{
			return;
		}
		float rLength = retFloat.value;
		mPrpAOUBearing.getAngle(retFloat);
		float rAngle = retFloat.value;
		mPrpAOUBearing.getErrorAngle(retFloat);
		float rErrorAngle = retFloat.value;
		float rSymSize = getWorldSymbolSize();

		TypeString retStr = new TypeString();
		TypeFloatA retFloatA = new TypeFloatA();
		TypeInt retInt = new TypeInt();
		Color.Return retColor = new Color.Return();

		mPrpAOUBearing.getBearingLineWidthString(retStr);
		String strBearingLineWidth = retStr.value;

		mPrpAOUBearing.getBearingDashStyleString(retStr);
		String strBearingDash = retStr.value;

		mPrpAOUBearing.getBearingLineColor(retInt, retColor);
		int inxBearingLineColor = retInt.value;
		Color clrBearingLine = retColor.value;
		
		mPrpAOUBearing.getErrorLineWidthString(retStr);
		String strErrorLineWidth = retStr.value;
		
		mPrpAOUBearing.getErrorDashStyleString(retStr);
		String strErrorDash = retStr.value;

		mPrpAOUBearing.getErrorLineColor(retInt, retColor);
		int inxErrorLineColor = retInt.value;
		Color clrErrorLine = retColor.value;

		// Line widths from the property strings are factors of the world symbol size; a factor of
		// 0.05 with size 200 gives width 10.
		float lwBearing = CwsUtil.safeLineWidth(strBearingLineWidth);

		// safeLineDash returns the dash offset and pattern in line-width units. Below, both are
		// multiplied by the width, and the returned array is scaled in place.
		CwsUtil.safeLineDash(strBearingDash, retFloat, retFloatA);
		float rBearingDashOffset = retFloat.value;
		float[] dashBearing = retFloatA.value;

		float lwError = CwsUtil.safeLineWidth(strErrorLineWidth);

		CwsUtil.safeLineDash(strErrorDash, retFloat, retFloatA);
		float rErrorDashOffset = retFloat.value;
		float[] dashError = retFloatA.value;

		// The bearing line is centred on the symbol origin, with half its length on each side
		// along rAngle. With length 200, mpw 2 and angle 0, rLength is 100 and the ends are (0,
		// −50) and (0, 50).
		rLength = (float) (rLength / mpw);
		float rBearingLineWidth = rSymSize * lwBearing;
		float rErrorLineWidth = rSymSize * lwError;
		float rLength2 = 0.5f * rLength;
		float dx = (float) (rLength2 * CMathUtil.sin(rAngle));
		float dy = (float) (rLength2 * CMathUtil.cos(rAngle));

		PointF[] ptBearing = PointF.alloc(2);
		PointF ptError = new PointF();
		ptBearing[0].x = dx;
		ptBearing[0].y = -dy;
		ptBearing[1].x = -dx;
		ptBearing[1].y = dy;

		// A colour index other than −1 makes the colorset's colour for that index replace the
		// explicit colour. Every line and fill colour in these draw methods follows the same rule.
		if (inxBearingLineColor != -1)
		{
			clrBearingLine = mColorset.getIconLineColor(inxBearingLineColor, mDrawMode, false);
		}

		Pen penBearing = new Pen(clrBearingLine, rBearingLineWidth);

		// A dash style is set only when a pattern is given; otherwise the pen gets no dash style
		// and its width is not clamped.
		if (dashBearing != null && dashBearing.length > 0)
		{
			rBearingLineWidth = CwsUtil.getValidDashLineWidth(pGrpx, rBearingLineWidth);			
			rBearingDashOffset *= rBearingLineWidth;

			for(int inx = 0; inx < dashBearing.length; ++inx)
			{
				dashBearing[inx] *= rBearingLineWidth;
			}
			
			rBearingLineWidth = CwsUtil.getValidDashLineWidth(pGrpx, rBearingLineWidth);
			penBearing.setDashStyle(DashStyle.Custom);
			penBearing.setDashOffset(rBearingDashOffset);
			penBearing.setDashPattern(dashBearing);
		}
		
		penBearing.setLineWidth(rBearingLineWidth);
		// Without an error angle, the line gets an arrow cap at ptBearing[1], the end it is drawn
		// toward; with angle 0 that is (0, 50) in the example above.
		if (rErrorAngle <= 0)
		{
			CustomLineCap cap = new CustomLineCap(CustomLineCap.Type.Arrow, 2.0f, 2.0f);		
			penBearing.setCustomEndCap(cap);
		}			
		penBearing.apply(pGrpx);
		pGrpx.drawLine(ptBearing[0].x, ptBearing[0].y, ptBearing[1].x, ptBearing[1].y);

		// With a positive error angle no arrow is drawn. Instead, two dashed lines fan out from
		// ptBearing[1] at rAngle minus and plus half the error angle, each the full rLength long,
		// so they reach back past the origin. Without a pattern they use dashes and gaps of 2 ×
		// width.
		if (rErrorAngle > 0)
		{
			if (inxErrorLineColor != -1)
			{
				clrErrorLine = mColorset.getIconLineColor(inxErrorLineColor, mDrawMode, false);
			}
			rErrorLineWidth = CwsUtil.getValidDashLineWidth(pGrpx, rErrorLineWidth);
			Pen penError = new Pen(clrErrorLine, rErrorLineWidth);
			penError.setDashStyle(DashStyle.Custom);
			if (dashError != null && dashError.length > 0)
			{			
				rErrorDashOffset *= rErrorLineWidth;
				
				for (int inx = 0; inx < dashError.length; ++inx)
				{
					dashError[inx] *= rErrorLineWidth;
				}
				penError.setDashOffset(rErrorDashOffset);			
				penError.setDashPattern(dashError);
			}
			else
			{
				float[] dash = {2.0f * rErrorLineWidth, 2.0f * rErrorLineWidth};
				penError.setDashOffset(0.0f);				
				penError.setDashPattern(dash);				
			}
			
			penError.apply(pGrpx);
			
			float rErrorAngle2 = rAngle - 0.5f * rErrorAngle;
			dx = (float) (rLength * CMathUtil.sin(rErrorAngle2));
			dy = (float) (rLength * CMathUtil.cos(rErrorAngle2));
			ptError.x = ptBearing[1].x + dx;
			ptError.y = ptBearing[1].y - dy;
			pGrpx.drawLine(ptBearing[1].x, ptBearing[1].y, ptError.x, ptError.y);
			
			rErrorAngle2 = rAngle + 0.5f * rErrorAngle;
			dx = (float) (rLength * CMathUtil.sin(rErrorAngle2));
			dy = (float) (rLength * CMathUtil.cos(rErrorAngle2));
			ptError.x = ptBearing[1].x + dx;
			ptError.y = ptBearing[1].y - dy;
			pGrpx.drawLine(ptBearing[1].x, ptBearing[1].y, ptError.x, ptError.y);
		}
	}
	//-------------------------------------------------------------------------
	void drawDynamicModifier_AOUEllipse(Grpx pGrpx, double mpw)
	{
		if (mPrpAOUEllipse == null)
		{ 
			return;
		}
		
		TypeFloat retFloat = new TypeFloat();
		TypeFloatA retFloatA = new TypeFloatA();
		TypeString retStr = new TypeString();
		TypeInt retInt = new TypeInt();
		Color.Return retColor = new Color.Return();

		mPrpAOUEllipse.getWidth(retFloat);
		float rWidth = retFloat.value;
		mPrpAOUEllipse.getHeight(retFloat);
		float rHeight = retFloat.value;
		mPrpAOUEllipse.getAngle(retFloat);
		float rAngle = retFloat.value;
		
		mPrpAOUEllipse.getLineWidthString(retStr);
		String strLineWidth = retStr.value;
		
		mPrpAOUEllipse.getDashStyleString(retStr);
		String strDash = retStr.value;
		
		mPrpAOUEllipse.getLineColor(retInt, retColor);
		int inxLineColor = retInt.value;
		Color clrLine  = retColor.value;
		
		mPrpAOUEllipse.getFillColor(retInt, retColor);
		int inxFillColor = retInt.value;
		Color clrFill  = retColor.value;
		
		float rSymSize = getWorldSymbolSize();
		float lw = CwsUtil.safeLineWidth(strLineWidth);
		
		CwsUtil.safeLineDash(strDash, retFloat, retFloatA);
		float rDashOffset = retFloat.value;
		float[] dash = retFloatA.value;
		
		// Width and height are divided by mpw and the bound is centred on the origin; width 300,
		// height 100 and mpw 1 give (−150, −50, 300, 100).
		rWidth = (float) (rWidth / mpw);
		rHeight = (float) (rHeight / mpw);
	
		RectF rcBound = new RectF();
		
		rcBound.x = -0.5f * rWidth;
		rcBound.y = -0.5f * rHeight;		
		rcBound.width = rWidth;
		rcBound.height = rHeight;

		float rLineWidth = rSymSize * lw;

		// The state is saved before rotating, so the rotation by rAngle applies only to this
		// ellipse; the restore at the end removes it.
		Grpx.State grpxSave = pGrpx.save();
		pGrpx.rotate(rAngle);
		
		if (inxFillColor != -1)
		{
			clrFill = mColorset.getIconFillColor(inxFillColor, mDrawMode, false);
		}
		
		// The fill is drawn before the outline, so the outline stays on top. A fully transparent
		// fill or line colour skips that step.
		if (clrFill.alpha != 0)
		{
			Brush.Solid br = new Brush.Solid(clrFill);
			br.apply(pGrpx);
			pGrpx.fillEllipse(rcBound);
		}
		
		if (inxLineColor != -1)
		{
			clrLine = mColorset.getIconLineColor(inxLineColor, mDrawMode, false);
		}

		if (clrLine.alpha != 0)
		{
			rLineWidth = CwsUtil.getValidDashLineWidth(pGrpx, rLineWidth);
			Pen pen = new Pen(clrLine, rLineWidth);
			pen.setDashStyle(DashStyle.Custom);
			
			// A visible outline is always dashed: a given pattern is scaled by the clamped width,
			// otherwise dashes and gaps of 2 × width are used.
			if (dash != null && dash.length > 0)
			{			
				rDashOffset *= rLineWidth;
				
				for (int inx = 0; inx < dash.length; ++inx)
				{
					dash[inx] *= rLineWidth;
				}
				pen.setDashOffset(rDashOffset);			
				pen.setDashPattern(dash);
			}
			else
			{
				float[] defDash = {2.0f * rLineWidth, 2.0f * rLineWidth};
				pen.setDashOffset(0.0f);
				pen.setDashPattern(defDash);
			}
			
			pen.apply(pGrpx);
			pGrpx.drawEllipse(rcBound);
		}
		grpxSave.restore();
	}
	//-------------------------------------------------------------------------
	void drawDynamicModifier_AOURect(Grpx pGrpx, double mpw)
	{
		if (mPrpAOURect == null)
		{ 
			return;
		}
		
		TypeFloat retFloat = new TypeFloat();
		TypeFloatA retFloatA = new TypeFloatA();
		TypeString retStr = new TypeString();
		TypeInt retInt = new TypeInt();
		Color.Return retColor = new Color.Return();

		mPrpAOURect.getWidth(retFloat);
		float rWidth = retFloat.value;
		mPrpAOURect.getHeight(retFloat);
		float rHeight = retFloat.value;
		mPrpAOURect.getAngle(retFloat);
		float rAngle = retFloat.value;
		
		mPrpAOURect.getLineWidthString(retStr);
		String strLineWidth = retStr.value;
		
		mPrpAOURect.getDashStyleString(retStr);
		String strDash = retStr.value;
		
		mPrpAOURect.getLineColor(retInt, retColor);
		int inxLineColor = retInt.value;
		Color clrLine  = retColor.value;
		
		mPrpAOURect.getFillColor(retInt, retColor);
		int inxFillColor = retInt.value;
		Color clrFill  = retColor.value;
		
		float rSymSize = getWorldSymbolSize();
		float lw = CwsUtil.safeLineWidth(strLineWidth);
		
		CwsUtil.safeLineDash(strDash, retFloat, retFloatA);
		float rDashOffset = retFloat.value;
		float[] dash = retFloatA.value;
		
		// Same steps as the ellipse, with a rectangle: the bound is centred on the origin, rotated
		// by rAngle inside a saved state, then filled and outlined.
		rWidth = (float) (rWidth / mpw);
		rHeight = (float) (rHeight / mpw);
	
		RectF rcBound = new RectF();
		
		rcBound.x = -0.5f * rWidth;
		rcBound.y = -0.5f * rHeight;
		rcBound.width = rWidth;
		rcBound.height = rHeight;

		float rLineWidth = rSymSize * lw;

		Grpx.State grpxSave = pGrpx.save();
		pGrpx.rotate(rAngle);

		if (inxFillColor != -1)
		{
			clrFill = mColorset.getIconFillColor(inxFillColor, mDrawMode, false);
		}
		
		if (clrFill.alpha != 0)
		{
			Brush.Solid br = new Brush.Solid(clrFill);
			br.apply(pGrpx);
			pGrpx.fillRect(rcBound);
		}
		
		if (inxLineColor != -1)
		{
			clrLine = mColorset.getIconLineColor(inxLineColor, mDrawMode, false);
		}

		if (clrLine.alpha != 0)
		{
			rLineWidth = CwsUtil.getValidDashLineWidth(pGrpx, rLineWidth);
			Pen pen = new Pen(clrLine, rLineWidth);
			pen.setDashStyle(DashStyle.Custom);
			
			if (dash != null && dash.length > 0)
			{			
				rDashOffset *= rLineWidth;
				
				for (int inx = 0; inx < dash.length; ++inx)
				{
					dash[inx] *= rLineWidth;
				}
				pen.setDashOffset(rDashOffset);			
				pen.setDashPattern(dash);
			}
			else
			{
				float[] defDash = {2.0f * rLineWidth, 2.0f * rLineWidth};
				pen.setDashOffset(0.0f);
				pen.setDashPattern(defDash);
			}
			
			pen.apply(pGrpx);
			pGrpx.drawRect(rcBound);
		}
		grpxSave.restore();
	}
	//-------------------------------------------------------------------------
	void drawDynamicModifier_DRCircle(Grpx pGrpx, double mpw)
	{
		if (mPrpDRCircle == null)
		{ 
			return;
		}

		TypeFloat retFloat = new TypeFloat();
		TypeFloatA retFloatA = new TypeFloatA();
		TypeString retStr = new TypeString();
		TypeInt retInt = new TypeInt();
		Color.Return retColor = new Color.Return();

		mPrpDRCircle.getLineWidthString(retStr);
		String strLineWidth = retStr.value;
		
		mPrpDRCircle.getDashStyleString(retStr);
		String strDash = retStr.value;
		
		mPrpDRCircle.getRadius(retFloat);
		float rRadius = retFloat.value;
		
		mPrpDRCircle.getLineColor(retInt, retColor);
		int inxLineColor = retInt.value;
		Color clrLine = retColor.value;
	
		mPrpDRCircle.getFillColor(retInt, retColor);
		int inxFillColor = retInt.value;
		Color clrFill = retColor.value;
		
		float rSymSize = getWorldSymbolSize();
		float lw = CwsUtil.safeLineWidth(strLineWidth);
		
		CwsUtil.safeLineDash(strDash, retFloat, retFloatA);
		float rDashOffset = retFloat.value;
		float[] dash = retFloatA.value;
		
		// The circle is centred on the origin; radius 50 with mpw 0.5 gives radius 100 and bound
		// (−100, −100, 200, 200).
		rRadius = (float) (rRadius / mpw);

		RectF rcCircle = new RectF();
		
		rcCircle.x = -rRadius;
		rcCircle.y = -rRadius;
		rcCircle.width = rcCircle.height = 2.0f * rRadius;

		float rLineWidth = rSymSize * lw;
		// Nothing is rotated here, so no graphics state is saved; the fill and dashed outline
		// follow the ellipse rules.
		if (inxFillColor != -1)
		{
			clrFill = mColorset.getIconFillColor(inxFillColor, mDrawMode, false);
		}

		if (clrFill.alpha != 0)
		{
			Brush.Solid br = new Brush.Solid(clrFill);
			br.apply(pGrpx);
			pGrpx.fillEllipse(rcCircle);
		}
		
		if (inxLineColor != -1)
		{
			clrLine = mColorset.getIconLineColor(inxLineColor, mDrawMode, false);
		}

		if (clrLine.alpha != 0)
		{
			rLineWidth = CwsUtil.getValidDashLineWidth(pGrpx, rLineWidth);
			Pen pen = new Pen(clrLine, rLineWidth);
			pen.setDashStyle(DashStyle.Custom);
			
			if (dash != null && dash.length > 0)
			{			
				rDashOffset *= rLineWidth;
				
				for (int inx = 0; inx < dash.length; ++inx)
				{
					dash[inx] *= rLineWidth;
				}
				pen.setDashOffset(rDashOffset);			
				pen.setDashPattern(dash);
			}
			else
			{
				float[] defDash = {2.0f * rLineWidth, 2.0f * rLineWidth};
				pen.setDashOffset(0.0f);
				pen.setDashPattern(defDash);
			}
			
			pen.apply(pGrpx);
			pGrpx.drawEllipse(rcCircle);
		}
	}
	//-------------------------------------------------------------------------
	void drawDynamicModifier_DRLine(Grpx pGrpx, double mpw)
	{
		if (mPrpDRLine == null)
		{
			return;
		}
		
		TypeFloat retFloat = new TypeFloat();
		TypeFloatA retFloatA = new TypeFloatA();
		TypeString retStr = new TypeString();
		TypeInt retInt = new TypeInt();
		Color.Return retColor = new Color.Return();

		mPrpDRLine.getLineColor(retInt, retColor);
		int inxLineColor = retInt.value;
		Color clrLine = retColor.value;

		// The colour is resolved first, so a transparent line returns before the width, dash and
		// position are read.
		if (inxLineColor != -1)
		{
			clrLine = mColorset.getIconLineColor(inxLineColor, mDrawMode, false);
		}

		if (clrLine.alpha == 0)
		{
			return;
		}

		mPrpDRLine.getLineWidthString(retStr);
		String strLineWidth = retStr.value;
		
		mPrpDRLine.getDashStyleString(retStr);
		String strDash = retStr.value;
		
		PointF ptDRPos = new PointF();
		mPrpDRLine.getDRPosition(ptDRPos);
		
		float rSymSize = getWorldSymbolSize();
		float lw = CwsUtil.safeLineWidth(strLineWidth);
		
		CwsUtil.safeLineDash(strDash, retFloat, retFloatA);
		float rDashOffset = retFloat.value;
		float[] dash = retFloatA.value;
		float rLineWidth = rSymSize * lw;

		rLineWidth = CwsUtil.getValidDashLineWidth(pGrpx, rLineWidth);
		Pen pen = new Pen(clrLine, rLineWidth);
		pen.setDashStyle(DashStyle.Custom);
		
		if (dash != null && dash.length > 0)
		{			
			rDashOffset *= rLineWidth;
			
			for (int inx = 0; inx < dash.length; ++inx)
			{
				dash[inx] *= rLineWidth;
			}
			pen.setDashOffset(rDashOffset);			
			pen.setDashPattern(dash);
		}
		else
		{
			float[] defDash = {2.0f * rLineWidth, 2.0f * rLineWidth};
			pen.setDashOffset(0.0f);
			pen.setDashPattern(defDash);
		}
		
		pen.apply(pGrpx);
		
		// The DR position is divided by mpw and its y is negated, so (100, 100) with mpw 2 ends
		// the line at (50, −50). The line always starts at the symbol origin.
		ptDRPos.x = (float) (ptDRPos.x / mpw);
		ptDRPos.y = -(float) (ptDRPos.y / mpw);
		pGrpx.drawLine(0.0f, 0.0f, ptDRPos.x, ptDRPos.y);
	}
	//-------------------------------------------------------------------------
	void drawDynamicModifier_SpeedLeader(Grpx pGrpx, double mpw)
	{
		if (mPrpSpeedLeader == null)
		{
			return;
		}
	
		TypeFloat retFloat = new TypeFloat();
		TypeFloatA retFloatA = new TypeFloatA();
		TypeString retStr = new TypeString();
		TypeInt retInt = new TypeInt();
		Color.Return retColor = new Color.Return();
		
		mPrpSpeedLeader.getSpeed(retFloat);
		// Only a speed of exactly 0 skips the leader; a negative speed falls into the first length
		// band below.
		if (retFloat.value == 0)
		{
			return;
		}
		
		float rSpeed = retFloat.value;
		mPrpSpeedLeader.getColor(retInt, retColor);
		
		int inxColor = retInt.value;
		Color clrColor = retColor.value;
		
		if (inxColor != -1)
		{
			clrColor = mColorset.getIconLineColor(inxColor, mDrawMode, false);
		}
		
		if (clrColor.alpha == 0)
		{
			return;
		}

		mPrpSpeedLeader.getDirection(retFloat);
		float rDirection = retFloat.value;
		mPrpSpeedLeader.getMinRange(retFloat);
		float rMinRange = retFloat.value;
		mPrpSpeedLeader.getMaxRange(retFloat);
		float rMaxRange = retFloat.value;
		mPrpSpeedLeader.getMinLength(retFloat);
		float rMinLength = retFloat.value;
		mPrpSpeedLeader.getMidLength(retFloat);
		float rMidLength = retFloat.value;
		mPrpSpeedLeader.getMaxLength(retFloat);
		float rMaxLength = retFloat.value;
		mPrpSpeedLeader.getTowedSensorDistance(retFloat);
		float rTowedSensorDistance = retFloat.value;
		mPrpSpeedLeader.getTowedSensorSize(retFloat);
		float rTowedSensorSize = retFloat.value;	

		mPrpSpeedLeader.getLineWidthString(retStr);
		String strLineWidth = retStr.value;	
		mPrpSpeedLeader.getDashStyleString(retStr);
		String strDash = retStr.value;				
		
		float rSymSize = getWorldSymbolSize();
		float rLineWidth = CwsUtil.safeLineWidth(strLineWidth);
		
		CwsUtil.safeLineDash(strDash, retFloat, retFloatA);
		float rDashOffset = retFloat.value;
		float[] dash = retFloatA.value;
		
		rLineWidth *= rSymSize;
		Pen pen = new Pen(clrColor, rLineWidth);

		// The leader is solid unless a dash pattern is given, and only the dashed case clamps the
		// width through getValidDashLineWidth.
		if (dash != null && dash.length > 0)
		{
			rLineWidth = CwsUtil.getValidDashLineWidth(pGrpx, rLineWidth);
			rDashOffset *= rLineWidth;
			
			for(int inx = 0; inx < dash.length; ++inx)
			{
				dash[inx] *= rLineWidth;
			}
			
			pen.setDashStyle(DashStyle.Custom);
			pen.setDashOffset(rDashOffset);			
			pen.setDashPattern(dash);
		}
		
		pen.setLineWidth(rLineWidth);		
		pen.apply(pGrpx);

		// The unit vector (sin, −cos) of the direction serves both the leader and the towed-sensor
		// line, which points the opposite way.
		float dx = (float) CMathUtil.sin(rDirection);
		float dy = -(float) CMathUtil.cos(rDirection);
		float rLength;

		// The length is picked by band rather than scaled with speed. With min range 5 and max
		// range 20, speed 3 uses the min length, 10 the mid length and 25 the max length.
		if (rSpeed < rMinRange)
		{
			rLength = rMinLength;
		}
		else if (rSpeed < rMaxRange)
		{
			rLength = rMidLength;
		}
		else
		{
			rLength = rMaxLength;
		}

		// The leader length is converted by CGeometricUtil.onScreenMilimeterToWorld rather than
		// divided by mpw, unlike the towed-sensor distance below.
		rLength = CGeometricUtil.onScreenMilimeterToWorld(rLength);
			
		pGrpx.drawLine(0.0f, 0.0f, dx * rLength, dy * rLength);

		// The towed sensor needs both a positive distance and a positive size. It draws a line
		// behind the symbol out to distance / mpw, then a filled circle at that end in the same
		// colour.
		if (rTowedSensorDistance > 0 && rTowedSensorSize > 0)
		{
			rLength = (float) (rTowedSensorDistance / mpw);
			float tx = -dx * rLength;
			float ty = -dy * rLength;
			pGrpx.drawLine(0.0f, 0.0f, tx, ty);
			
			// The circle's diameter is size × 50 and it is centred on the line end; size 2 gives
			// diameter 100 and the rect (tx − 50, ty − 50, 100, 100).
			float size2 = 0.5f * rTowedSensorSize * 100;
			float size = 0.5f * size2; 
			RectF rcEllipse = new RectF(tx - size, ty - size, size2, size2);
			Brush.Solid br = new Brush.Solid(clrColor);
			br.apply(pGrpx);			
			pGrpx.fillEllipse(rcEllipse);
		}
	}
	//-------------------------------------------------------------------------
	@Override
	public CwsSymView newObject()
	{
		return new CwsSymViewBasic();
	}
	//-------------------------------------------------------------------------
	@Override
	public boolean copy(CwsSymView pSrc)
	{
		boolean bRes = true;
		
		CwsSymViewBasic pViewSrc;
		
		try
		{
			// A source of any other class returns false before anything on this view changes.
			pViewSrc = (CwsSymViewBasic)pSrc;
		}
		catch (ClassCastException e)
		{
			return false;
		}
		
		mAffIcon = null;

		// The base copy's result is not checked; once the cast succeeds, this method returns true.
		super.copy(pSrc);

		// The colorset's current affiliation index and colour are read after the base copy and set
		// back as a pair.
		TypeInt retInt = new TypeInt();
		Color.Return retCol = new Color.Return();
		mColorset.getAffiliationColor(retInt, retCol);
		int inxAff = retInt.value;
		Color clrAff = retCol.value;
		mColorset.setAffiliationColor(inxAff, clrAff);
		
		//---------------------------------------------------------------------
		// IWarSymPrpTacSymbol

		if (pViewSrc.mPrpTacSym != null)
		{
			// A property that is null on the source leaves this view's property as it was. A
			// property missing here is cloned from the source, and an existing one is overwritten
			// by copy; the same pattern repeats for every property below.
			if (mPrpTacSym == null)
			{
				IWarSymPrpTacSymbol.Return retTacSym = new IWarSymPrpTacSymbol.Return();
				pViewSrc.mPrpTacSym.clone(retTacSym);
				mPrpTacSym = retTacSym.value;
			}
			else
			{
				OpCondDispMode.Return retOpCond = new OpCondDispMode.Return();
				TypeBool retBool = new TypeBool();
				
				// The results of this object's getOpCondDisplayMode and getClassifyCIV are
				// captured before the copy and then passed to enableProperty for those two
				// PropIDs, so those enable calls use this object's prior values rather than the
				// source's.
				boolean bOpCond = mPrpTacSym.getOpCondDisplayMode(retOpCond);
				boolean bCIV = mPrpTacSym.getClassifyCIV(retBool);
				mPrpTacSym.copy(pViewSrc.mPrpTacSym);
				mPrpTacSym.enableProperty(IWarSymPrpTacSymbol.PropID.OpCondDispMode, bOpCond);
				mPrpTacSym.enableProperty(IWarSymPrpTacSymbol.PropID.ClassifyCIV, bCIV);
			}
		}

		//---------------------------------------------------------------------
		
		if (pViewSrc.mPrpAOUBearing != null)
		{
			if (mPrpAOUBearing == null)
			{
				IWarSymPrpAOUBearing.Return retPrp = new IWarSymPrpAOUBearing.Return();
				pViewSrc.mPrpAOUBearing.clone(retPrp);
				mPrpAOUBearing = retPrp.value;
			}
			else
			{
				mPrpAOUBearing.copy(pViewSrc.mPrpAOUBearing);
			}
		}

		//---------------------------------------------------------------------

		if (pViewSrc.mPrpAOUEllipse != null)
		{
			if (mPrpAOUEllipse == null)
			{
				IWarSymPrpAOUEllipse.Return retPrp = new IWarSymPrpAOUEllipse.Return();
				pViewSrc.mPrpAOUEllipse.clone(retPrp);
				mPrpAOUEllipse = retPrp.value;
			}
			else
			{
				mPrpAOUEllipse.copy(pViewSrc.mPrpAOUEllipse);
			}
		}

		//---------------------------------------------------------------------

		if (pViewSrc.mPrpAOURect != null)
		{
			if (mPrpAOURect == null)
			{
				IWarSymPrpAOURect.Return retPrp = new IWarSymPrpAOURect.Return();
				pViewSrc.mPrpAOURect.clone(retPrp);
				mPrpAOURect = retPrp.value;
			}
			else
			{
				mPrpAOURect.copy(pViewSrc.mPrpAOURect);
			}
		}

		//---------------------------------------------------------------------

		if (pViewSrc.mPrpDRCircle != null)
		{
			if (mPrpDRCircle == null)
			{
				IWarSymPrpDRCircle.Return retPrp = new IWarSymPrpDRCircle.Return();
				pViewSrc.mPrpDRCircle.clone(retPrp);
				mPrpDRCircle = retPrp.value;
			}
			else
			{
				mPrpDRCircle.copy(pViewSrc.mPrpDRCircle);
			}
		}

		//---------------------------------------------------------------------

		if (pViewSrc.mPrpDRLine != null)
		{
			if (mPrpDRLine == null)
			{
				IWarSymPrpDRLine.Return retPrp = new IWarSymPrpDRLine.Return();
				pViewSrc.mPrpDRLine.clone(retPrp);
				mPrpDRLine = retPrp.value;
			}
			else
			{
				mPrpDRLine.copy(pViewSrc.mPrpDRLine);
			}
		}

		//---------------------------------------------------------------------

		if (pViewSrc.mPrpSpeedLeader != null)
		{
			if (mPrpSpeedLeader == null)
			{
				IWarSymPrpSpeedLeader.Return retPrp = new IWarSymPrpSpeedLeader.Return();
				pViewSrc.mPrpSpeedLeader.clone(retPrp);
				mPrpSpeedLeader = retPrp.value;
			}
			else
			{
				mPrpSpeedLeader.copy(pViewSrc.mPrpSpeedLeader);
			}
		}

		//---------------------------------------------------------------------
		return bRes;
	}
	//-------------------------------------------------------------------------
	public void resetModifierLinks()
	{
		// Icon fields are nulled, and existing text lists are cleared rather than replaced, so the
		// list objects survive between links.
		mGrpxModB = null;
		mGrpxModD = null;
		mGrpxModR = null;
		mGrpxModS = null;
		mGrpxModAB = null;
		mGrpxModAG = null;

		for (int inxAlign = 0; inxAlign <= ModifierAlign.CenterBottom.value; ++inxAlign)
		{
			if (mTextMod[inxAlign] == null)
			{
				mTextMod[inxAlign] = new CwsTextModifierInfo.Array();
			}
			else
			{
				mTextMod[inxAlign].clear();
			}
		}
	}
	//-------------------------------------------------------------------------
	public void linkFieldModifierInfo(String mod, String icon, String strModText, CwsGrpxModifierIcon.Return ppGmRet)
	{
		if (mSym == null)
		{
			return;
		}

		// ppGmRet is reset before any lookup, so a caller reusing one Return object for several
		// modifiers only gets the current call's icon. When mSym is null, the method returns
		// before this reset.
		if (ppGmRet != null)
		{
			ppGmRet.value = null;
		}

		IWarSymFactory piSymFac = mSym.getSymbolFactory();

		if (piSymFac == null)
		{
			return;
		}

		CwsModifierRegInfo pMR = null;
		CwsGrpxModifierIcon pIcon = null;

		// Without registration info for mod, nothing is linked.
		pMR = piSymFac.getModifierRegInfo(mod);

		if (pMR != null)
		{
			// An empty icon key means text only, and empty text then adds nothing.
			if (Safe.isEmpty(icon))
			{
				if (!Safe.isEmpty(strModText))
				{
					CwsTextModifierInfo pTM = new CwsTextModifierInfo();
					pTM.mText = strModText;
					pTM.mModReg = pMR;
					mTextMod[pMR.mModAlign.value].add(pTM);
				}
			}
			else
			{
				// A found icon is only handed back through ppGmRet and is never stored here. With
				// a null ppGmRet, a found icon is neither returned nor turned into text; only a
				// missing icon falls back to a text entry.
				pIcon = pMR.getModifierIcon(icon);
				if (pIcon != null)
				{
					if (ppGmRet != null)
					{
						ppGmRet.value = pIcon;
					}
				}
				else if (!Safe.isEmpty(strModText))
				{
					CwsTextModifierInfo pTM = new CwsTextModifierInfo();
					pTM.mText = strModText;
					pTM.mModReg = pMR;
					mTextMod[pMR.mModAlign.value].add(pTM);
				}
			}
		}
	}
	//-------------------------------------------------------------------------
	public String getDynamicModifierName(String modVal)
	{
		String[] straRes;
		
		// Returns the part before the first ':', so "AOUE:1:2" gives "AOUE" and a value with no
		// colon comes back whole. When split yields no parts, as for ":", or the value is null or
		// empty, modVal itself is returned.
		if (!Safe.isEmpty(modVal))
		{
			straRes = modVal.split(":");
		}
		else
		{
			straRes = (String[]) null;
		}

		if (Safe.length(straRes) > 0)
		{
			return straRes[0];
		}
		
		return modVal;
	}
	//-------------------------------------------------------------------------
	public void applyModifierToProperty()
	{
		// Without a symbol, factory or application context, no property field changes.
		if (mSym == null)
		{
			return;
		}

		IWarSymFactory piSymFac = mSym.getSymbolFactory();
		if (piSymFac == null)
		{
			return;
		}

		CAppContext pAppCxt = piSymFac.getAppContext();
		if (pAppCxt == null)
		{
			return;
		}
		
		TypeString retStr = new TypeString();
		TypeObject retObj = new TypeObject();

		// 지역
		boolean bRes = mModifier.getModifierValue("AH", retStr);
		// The whole AH string, type prefix included, goes to setPropertyString. The type before
		// the first ':' decides which of the three AOU objects is kept.
		if (bRes && !Safe.isEmpty(retStr.value))
		{
			String strMod = retStr.value;
			String strType = getDynamicModifierName(strMod);
			
			if ("AOUB".equals(strType))
			{
				if (mPrpAOUBearing == null)
				{
					// Property objects are made by createObject from the interface name and kept
					// across calls, so a later AH of the same type reuses the object. A failed
					// create or cast leaves the field null, and the other two AOU fields are still
					// cleared.
					bRes = pAppCxt.createObject("jalsavia.warsym.inf.IWarSymPrpAOUBearing", retObj);
					if (bRes)
					{
						try
						{
							mPrpAOUBearing = (IWarSymPrpAOUBearing) retObj.value;
						}
						catch (ClassCastException e)
						{
							mPrpAOUBearing = null;
						}
					}
				}
				
				if (mPrpAOUBearing != null)
				{
					mPrpAOUBearing.setPropertyString(strMod);
				}
				
				mPrpAOUEllipse = null;
				mPrpAOURect = null;
			}
			else if ("AOUE".equals(strType))
			{
				mPrpAOUBearing = null;
				
				if (mPrpAOUEllipse == null)
				{
					bRes = pAppCxt.createObject("jalsavia.warsym.inf.IWarSymPrpAOUEllipse", retObj);
					if (bRes)
					{
						try
						{
							mPrpAOUEllipse = (IWarSymPrpAOUEllipse) retObj.value;
						}
						catch (ClassCastException e)
						{
							mPrpAOUEllipse = null;
						}
					}
				}
				
				if (mPrpAOUEllipse != null)
				{
					mPrpAOUEllipse.setPropertyString(strMod);
				}
				
				mPrpAOURect = null;
			}
			else if ("AOUR".equals(strType))
			{
				mPrpAOUBearing = null;
				mPrpAOUEllipse = null;

				if (mPrpAOURect == null)
				{
					bRes = pAppCxt.createObject("jalsavia.warsym.inf.IWarSymPrpAOURect", retObj);
					
					if (bRes)
					{
						try
						{
							mPrpAOURect = (IWarSymPrpAOURect) retObj.value;
						}
						catch (ClassCastException e)
						{
							mPrpAOURect = null;
						}
					}
				}
				
				if (mPrpAOURect != null)
				{
					mPrpAOURect.setPropertyString(strMod);
				}
			}
			else
			{
				// An AH type other than AOUB, AOUE or AOUR clears all three AOU fields, and so
				// does a missing or empty AH.
				mPrpAOUBearing = null;
				mPrpAOUEllipse = null;
				mPrpAOURect = null;
			}
		}
		else
		{
			mPrpAOUBearing = null;
			mPrpAOUEllipse = null;
			mPrpAOURect = null;
		}

		bRes = mModifier.getModifierValue("AI", retStr);
		
		if (bRes && !Safe.isEmpty(retStr.value))
		{
			String strMod = retStr.value;
			String strType = getDynamicModifierName(strMod);
			
			// AI follows the same scheme with DRC and DRL, keeping at most one of the two DR
			// objects.
			if ("DRC".equals(strType))
			{
				if (mPrpDRCircle == null)
				{
					bRes = pAppCxt.createObject("jalsavia.warsym.inf.IWarSymPrpDRCircle", retObj);
					
					if (bRes)
					{
						try
						{
							mPrpDRCircle = (IWarSymPrpDRCircle) retObj.value;
						}
						catch (ClassCastException e)
						{
							mPrpDRCircle = null;
						}
					}
				}
				
				if (mPrpDRCircle != null)
				{
					mPrpDRCircle.setPropertyString(strMod);
				}
				
				mPrpDRLine = null;
			}
			else if ("DRL".equals(strType))
			{
				mPrpDRCircle = null;
				
				if (mPrpDRLine == null)
				{
					bRes = pAppCxt.createObject("jalsavia.warsym.inf.IWarSymPrpDRLine", retObj);
					if (bRes)
					{
						try
						{
							mPrpDRLine = (IWarSymPrpDRLine) retObj.value;
						}
						catch (ClassCastException e)
						{
							mPrpDRLine = null;
						}
					}
				}
				
				if (mPrpDRLine != null)
				{
					mPrpDRLine.setPropertyString(strMod);
				}
			}
			else
			{
				mPrpDRCircle = null;
				mPrpDRLine = null;
			}
		}
		else
		{
			mPrpDRCircle = null;
			mPrpDRLine = null;
		}
		
		// 항적표시선
		
		bRes = mModifier.getModifierValue("AJ", retStr);
		if (bRes && !Safe.isEmpty(retStr.value))
		{
			String strMod = retStr.value;
			String strType = getDynamicModifierName(strMod);
			
			// AJ only knows SPD; any other type, or a missing or empty AJ, drops the speed-leader
			// object.
			if ("SPD".equals(strType))
			{
				if (mPrpSpeedLeader == null)
				{
					bRes = pAppCxt.createObject("jalsavia.warsym.inf.IWarSymPrpSpeedLeader", retObj);
					
					if (bRes)
					{
						try
						{
							mPrpSpeedLeader = (IWarSymPrpSpeedLeader) retObj.value;
						}
						catch (ClassCastException e)
						{
							mPrpSpeedLeader = null;
						}
					}
				}
				
				if (mPrpSpeedLeader != null)
				{
					mPrpSpeedLeader.setPropertyString(strMod);
				}
			}
			else
			{
				mPrpSpeedLeader = null;
			}
		}
		else
		{
			mPrpSpeedLeader = null;
		}
	}
	//-------------------------------------------------------------------------
	public void applyPropertyToModifier()
	{
		// Each non-null property writes its full string back, and a null one leaves its modifier
		// unchanged rather than clearing it. Writes go in field order, so when copy has left
		// several set, the last AH write comes from AOURect and the last AI write from DRLine.
		if (mPrpAOUBearing != null)
		{
			mModifier.setModifierValue("AH", mPrpAOUBearing.getPropertyString());
		}
		if (mPrpAOUEllipse != null)
		{
			mModifier.setModifierValue("AH", mPrpAOUEllipse.getPropertyString());
		}
		if (mPrpAOURect != null)
		{
			mModifier.setModifierValue("AH", mPrpAOURect.getPropertyString());
		}
		if (mPrpDRCircle != null)
		{
			mModifier.setModifierValue("AI", mPrpDRCircle.getPropertyString());
		}
		if (mPrpDRLine != null)
		{
			mModifier.setModifierValue("AI", mPrpDRLine.getPropertyString());
		}
		if (mPrpSpeedLeader != null)
		{
			mModifier.setModifierValue("AJ", mPrpSpeedLeader.getPropertyString());
		}
	}
	//-------------------------------------------------------------------------
	@Override
	public boolean isRotatable()
	{
		// A shown frame always disables rotation. Otherwise the implementation decides, and a
		// missing or non-basic implementation gives false.
		if (mDrawMode.mShowFrame)
		{
			return false;
		}
		
		if (mSym == null)
		{
			return false;
		}
		
		IWarSymImpl piImpl = mSym.getSymImpl();
		
		if (piImpl == null)
		{
			return false;
		}

		IWarSymImplBasic piImplBasic;

		try
		{
			piImplBasic = (IWarSymImplBasic)piImpl;
		}
		catch (ClassCastException e)
		{
			return false;
		}
		
		return piImplBasic.isRotatable();
	}
	//-------------------------------------------------------------------------
	@Override
	public void setAffiliation(char tchAff)
	{
		// Setting the current affiliation again does nothing, so the icon and colour reset below
		// run only on a real change.
		char tchAffSym = getAffiliation();
		
		if (tchAff == tchAffSym)
		{
			return;
		}

		super.setAffiliation(tchAff);
		
		mAffIcon = null;
		
		if (mColorset != null)
		{
			TypeBool bCustomColor = new TypeBool();
			bCustomColor.value = false;
	
			if (mPrpTacSym != null)
			{
				mPrpTacSym.getIsCustomFrameColor(bCustomColor);
			}
			
			// Unless the tactical-symbol property reports a custom frame colour, the colorset gets
			// the standard frame colour for the new affiliation's index. With no tactical-symbol
			// property the flag stays false, so the standard colour is applied.
			if (!bCustomColor.value)
			{
				int inx = CwsColorset.getStdAffiliationColorIndex(tchAff);
				Color frameColor = CwsColorset.getStdFrameColor(inx);
				mColorset.setAffiliationColor(inx, frameColor);
			}
		}
	}
	//-------------------------------------------------------------------------
	@Override
	public void preparePropObjects()
	{
		// IWarSymPrpTacSymbol
		
		String strSymCode = mSym.getSymbolCode();
		
		// A code whose length is not WarSym.CodeLength, or a missing implementation, factory or
		// context, or a non-basic implementation, returns before the property is created or the
		// modifier states are reset.
		if (Safe.length(strSymCode) != WarSym.CodeLength)
		{
			return;
		}
		
		IWarSymImpl piImpl = mSym.getSymImpl();
		if (piImpl == null)
		{
			return;
		}
		
		IWarSymFactory piSymFac = mSym.getSymbolFactory();
		if (piSymFac == null)
		{
			return;
		}
		
		CAppContext pAppCxt = piSymFac.getAppContext();
		if (pAppCxt == null)
		{
			return;
		}

		IWarSymImplBasic piImplBasic;
		
		try
		{
			piImplBasic =  (IWarSymImplBasic)piImpl;
		}
		catch (ClassCastException e)
		{
			return;
		}
		
		FrameCategory eFrmCat = piImplBasic.getFrameCategory();

		// The tactical-symbol property is created once and then reused. A failed create or cast
		// returns without resetting states.
		if (mPrpTacSym == null)
		{
			TypeObject retObj = new TypeObject();
			boolean bRes = pAppCxt.createObject("jalsavia.warsym.inf.IWarSymPrpTacSymbol", retObj);
			
			if (!bRes || retObj.value == null)
			{
				return;
			}
			
			try
			{
				mPrpTacSym = (IWarSymPrpTacSymbol) retObj.value;
			}
			catch (ClassCastException e)
			{
				return;
			}
		}
		
		// The target symbol is set on every call, whether the property was just created or reused.
		mPrpTacSym.setTargetSymbol(mSym);
		
		// Frame categories F, G and Z disable both ClassifyCIV and OpCondDispMode.
		switch (eFrmCat.value)
		{
		case 'F':
		case 'G':
		case 'Z':
			mPrpTacSym.enableProperty(IWarSymPrpTacSymbol.PropID.ClassifyCIV, false);
			mPrpTacSym.enableProperty(IWarSymPrpTacSymbol.PropID.OpCondDispMode, false);
			break;
		default:
			break;
		}

		char tchCD = strSymCode.charAt(0);

		switch (tchCD)
		{
		case 'I':
			mPrpTacSym.enableProperty(IWarSymPrpTacSymbol.PropID.ClassifyCIV, false);
			break;
		case 'O':
			mPrpTacSym.enableProperty(IWarSymPrpTacSymbol.PropID.ClassifyCIV, false);
			break;
		case 'E':
			// Every E branch still ends with resetStates and applyModifierToProperty, either by
			// returning here or by breaking to the common tail, so each path past creation calls
			// them exactly once.
			switch (eFrmCat.value)
			{
			case 'A':
			case 'E':
			case 'P':
			case 'S':
			case 'U':
				mPrpTacSym.enableProperty(IWarSymPrpTacSymbol.PropID.ClassifyCIV, false);
				break;
			case 'F':
			case 'G':
			case 'Z':
				mPrpTacSym.enableProperty(IWarSymPrpTacSymbol.PropID.ClassifyCIV, false);
				mModifier.resetStates(tchCD, eFrmCat);
				applyModifierToProperty();
				return;
			case 'I':
				mPrpTacSym.enableProperty(IWarSymPrpTacSymbol.PropID.ClassifyCIV, false);
				mModifier.resetStates(tchCD, eFrmCat);
				applyModifierToProperty();
				return;
			default:
				mModifier.resetStates(tchCD, eFrmCat);
				applyModifierToProperty();
				return;
			}
			break;
		}

		mModifier.resetStates(tchCD, eFrmCat);
		applyModifierToProperty();
	}
	//-------------------------------------------------------------------------
	@Override
	public boolean getPropInterface(String ifName, TypeObject ppv)
	{
		// An unknown interface name or an unset property returns false and leaves ppv untouched.
		if ("jalsavia.warsym.inf.IWarSymPrpTacSymbol".equals(ifName))
		{
			if (mPrpTacSym == null)
			{
				return false;
			}
			
			ppv.value = mPrpTacSym;
			return true;
		}
		else if ("jalsavia.warsym.inf.IWarSymPrpAOUBearing".equals(ifName))
		{
			if (mPrpAOUBearing == null)
			{
				return false;
			}
			
			ppv.value = mPrpAOUBearing;
			return true;
		}
		else if ("jalsavia.warsym.inf.IWarSymPrpAOUEllipse".equals(ifName))
		{
			if (mPrpAOUEllipse == null)
			{
				return false;
			}
			
			ppv.value = mPrpAOUEllipse;
			return true;
		}
		else if ("jalsavia.warsym.inf.IWarSymPrpAOURect".equals(ifName))
		{
			if (mPrpAOURect == null)
			{
				return false;
			}
			
			ppv.value = mPrpAOURect;
			return true;
		}
		else if ("jalsavia.warsym.inf.IWarSymPrpDRCircle".equals(ifName))
		{
			if (mPrpDRCircle == null)
			{
				return false;
			}
			
			ppv.value = mPrpDRCircle;
			return true;
		}
		else if ("jalsavia.warsym.inf.IWarSymPrpDRLine".equals(ifName))
		{
			if (mPrpDRLine == null)
			{
				return false;
			}
			
			ppv.value = mPrpDRLine;
			return true;
		}
		else if ("jalsavia.warsym.inf.IWarSymPrpSpeedLeader".equals(ifName))
		{
			if (mPrpSpeedLeader == null)
			{
				return false;
			}
			
			ppv.value = mPrpSpeedLeader;
			return true;
		}
		else
		{
			return false;
		}
	}
	//-------------------------------------------------------------------------
	@Override
	public boolean linkFrameSymbol()
	{
		if (mSym == null)
		{
			return false;
		}

		StringBuffer strCode = new StringBuffer();
		CwsFrameSymbol pFrmSym = null;
		FrameCategory eFrmCat = FrameCategory.None;

		// Both links are cleared first, so every false return leaves the view with no frame link
		// and no affiliation icon.
		mAffIcon = null;
		mFrmLink = null;

		if (mPrpTacSym == null)
		{
			return false;
		}
		
		strCode.setLength(0);
		strCode.append(mSym.getSymbolCode());

		if (strCode.length() != WarSym.CodeLength)
		{
			return false;
		}
		
		TypeChar retChar = new TypeChar();

		boolean bRes = mPrpTacSym.getAffiliation(retChar);
		if (!bRes)
		{
			return false;
		}
		
		char aff = retChar.value;
		
		// An affiliation of '\0', '*', '-' or ' ' gives no frame.
		if (aff == '\0' || aff == '*' || aff == '-' || aff == ' ')
		{
			return false;
		}
		
		FrameCategory.Return retCat = new FrameCategory.Return();
		mPrpTacSym.getFrameCategory(retCat);
		eFrmCat = retCat.value;
		
		// The frame is looked up with the symbol code whose index 1 is replaced by the property's
		// affiliation; a code starting "S*G" with affiliation 'F' is looked up as "SFG".
		strCode.setCharAt(1, aff);

		// getFrameCode yields the key passed to getFrameLink, while the factory lookup uses the
		// full modified code and the frame category.
		String strFrmCD = CwsUtil.getFrameCode(strCode.toString(), eFrmCat.value);

		if (mFrmLink != null && mFrmLink.mCode != strFrmCD)
		{
			mFrmLink = null;
		}

		// If the factory or the frame symbol is missing, mFrmLink stays null, yet the method still
		// invalidates the image and returns true; a true result does not guarantee a frame.
		if (mFrmLink == null)
		{
			IWarSymFactory piSymFac = mSym.getSymbolFactory();
			if (piSymFac != null)
			{
				pFrmSym = piSymFac.getFrameSymbol(strCode.toString(), eFrmCat.value);
				if (pFrmSym != null)
				{
					mFrmLink = pFrmSym.getFrameLink(strFrmCD);
				}
			}
		}

		invalidateSymbolImage();

		return true;
	}
	//-------------------------------------------------------------------------
	@Override
	public void linkModifierInfo()
	{
		if (mSym == null)
		{
			return;
		}

		String strStar = "*";
		String strEmpty = "";
		TypeString retStr = new TypeString();
		CwsGrpxModifierIcon.Return retGM = new CwsGrpxModifierIcon.Return();

		// Every icon field and text list is rebuilt from scratch on each call.
		resetModifierLinks();

		String strCode = mSym.getSymbolCode();
		char tchAff  = getAffiliation();
		StateCode eSta = getStatus();		
		// The modified code is used only by the AB check below.
		strCode = mModifier.getModifiedCode(strCode, tchAff, eSta);

		// B, R and AG use the modifier value as the icon key and store the returned icon, and
		// because their text is empty, their values never become text.
		boolean bResMod = mModifier.getModifierValue("B", retStr);
		if (bResMod && !Safe.isEmpty(retStr.value))
		{
			linkFieldModifierInfo("B", retStr.value, strEmpty, retGM);
			mGrpxModB = retGM.value;
			invalidateSymbolImage();
		}

		// C, F, G, H, H1, H2, J and K pass an empty icon key, so whenever registration info exists
		// their values become text entries. The K entry also sets the text colour in
		// drawTextModifiers.
		bResMod = mModifier.getModifierValue("C", retStr);
		if (bResMod && !Safe.isEmpty(retStr.value))
		{
			linkFieldModifierInfo("C", strEmpty, retStr.value, null);
		}

		// D, S and AB act as flags: only "1", "true" in any case, or "예" link the "*" icon, and
		// other values are ignored.
		bResMod = mModifier.getModifierValue("D", retStr);
		if (bResMod && !Safe.isEmpty(retStr.value))
		{
			String strMod = retStr.value;
			if ("1".equals(strMod) || "true".equalsIgnoreCase(strMod) || "예".equalsIgnoreCase(strMod))
			{
				linkFieldModifierInfo("D", strStar, strEmpty, retGM);
				mGrpxModD = retGM.value;
				invalidateSymbolImage();
			}
		}

		bResMod = mModifier.getModifierValue("F", retStr);
		if (bResMod && !Safe.isEmpty(retStr.value))
		{
			linkFieldModifierInfo("F", strEmpty, retStr.value, null);
		}

		bResMod = mModifier.getModifierValue("G", retStr);
		if (bResMod && !Safe.isEmpty(retStr.value))
		{
			linkFieldModifierInfo("G", strEmpty, retStr.value, null);
		}

		bResMod = mModifier.getModifierValue("H", retStr);
		if (bResMod && !Safe.isEmpty(retStr.value))
		{
			linkFieldModifierInfo("H", strEmpty, retStr.value, null);
		}

		bResMod = mModifier.getModifierValue("H1", retStr);
		if (bResMod && !Safe.isEmpty(retStr.value))
		{
			linkFieldModifierInfo("H1", strEmpty, retStr.value, null);
		}

		bResMod = mModifier.getModifierValue("H2", retStr);
		if (bResMod && !Safe.isEmpty(retStr.value))
		{
			linkFieldModifierInfo("H2", strEmpty, retStr.value, null);
		}

		bResMod = mModifier.getModifierValue("J", retStr);
		if (bResMod && !Safe.isEmpty(retStr.value))
		{
			linkFieldModifierInfo("J", strEmpty, retStr.value, null);
		}

		bResMod = mModifier.getModifierValue("K", retStr);
		if (bResMod && !Safe.isEmpty(retStr.value))
		{
			linkFieldModifierInfo("K", strEmpty, retStr.value, null);
		}

		// L also accepts "!", and it links with the "*" icon key and the text "!". With no Return
		// object, the text appears only when no "*" icon is registered for L.
		bResMod = mModifier.getModifierValue("L", retStr);
		if (bResMod && !Safe.isEmpty(retStr.value))
		{
			String strMod = retStr.value;
			if ("!".equals(strMod) || "1".equals(strMod) || "true".equalsIgnoreCase(strMod) || "예".equalsIgnoreCase(strMod))
			{
				linkFieldModifierInfo("L", strStar, "!", null);
			}
		}

		// M, N, P, R2, T, T1, T2, V, W, W1, X, Y, Z, AA, AD, AE and AF pass the "*" key with their
		// value and no Return object. Their value becomes text only when no "*" icon is registered
		// for them.
		bResMod = mModifier.getModifierValue("M", retStr);
		if (bResMod && !Safe.isEmpty(retStr.value))
		{
			linkFieldModifierInfo("M", strStar, retStr.value, null);
		}

		bResMod = mModifier.getModifierValue("N", retStr);
		if (bResMod && !Safe.isEmpty(retStr.value))
		{
			linkFieldModifierInfo("N", strStar, retStr.value, null);
		}

		bResMod = mModifier.getModifierValue("P", retStr);
		if (bResMod && !Safe.isEmpty(retStr.value))
		{
			linkFieldModifierInfo("P", strStar, retStr.value, null);
		}

		bResMod = mModifier.getModifierValue("R", retStr);
		if (bResMod && !Safe.isEmpty(retStr.value))
		{
			linkFieldModifierInfo("R", retStr.value, strEmpty, retGM);
			mGrpxModR = retGM.value;
		}

		bResMod = mModifier.getModifierValue("R2", retStr);
		if (bResMod && !Safe.isEmpty(retStr.value))
		{
			linkFieldModifierInfo("R2", strStar, retStr.value, null);
		}

		bResMod = mModifier.getModifierValue("S", retStr);
		if (bResMod && !Safe.isEmpty(retStr.value))
		{
			String strMod = retStr.value;
			if ("1".equals(strMod) || "true".equalsIgnoreCase(strMod) || "예".equalsIgnoreCase(strMod))
			{
				linkFieldModifierInfo("S", strStar, strEmpty, retGM);
				mGrpxModS = retGM.value;
			}
		}

		bResMod = mModifier.getModifierValue("T", retStr);
		if (bResMod && !Safe.isEmpty(retStr.value))
		{
			linkFieldModifierInfo("T", strStar, retStr.value, null);
		}

		bResMod = mModifier.getModifierValue("T1", retStr);
		if (bResMod && !Safe.isEmpty(retStr.value))
		{
			linkFieldModifierInfo("T1", strStar, retStr.value, null);
		}

		bResMod = mModifier.getModifierValue("T2", retStr);
		if (bResMod && !Safe.isEmpty(retStr.value))
		{
			linkFieldModifierInfo("T2", strStar, retStr.value, null);
		}

		bResMod = mModifier.getModifierValue("V", retStr);
		if (bResMod && !Safe.isEmpty(retStr.value))
		{
			linkFieldModifierInfo("V", strStar, retStr.value, null);
		}

		bResMod = mModifier.getModifierValue("W", retStr);
		if (bResMod && !Safe.isEmpty(retStr.value))
		{
			linkFieldModifierInfo("W", strStar, retStr.value, null);
		}

		bResMod = mModifier.getModifierValue("W1", retStr);
		if (bResMod && !Safe.isEmpty(retStr.value))
		{
			linkFieldModifierInfo("W1", strStar, retStr.value, null);
		}

		bResMod = mModifier.getModifierValue("X", retStr);
		if (bResMod && !Safe.isEmpty(retStr.value))
		{
			linkFieldModifierInfo("X", strStar, retStr.value, null);
		}

		bResMod = mModifier.getModifierValue("Y", retStr);
		if (bResMod && !Safe.isEmpty(retStr.value))
		{
			linkFieldModifierInfo("Y", strStar, retStr.value, null);
		}

		bResMod = mModifier.getModifierValue("Z", retStr);
		if (bResMod && !Safe.isEmpty(retStr.value))
		{
			linkFieldModifierInfo("Z", strStar, retStr.value, null);
		}

		bResMod = mModifier.getModifierValue("AA", retStr);
		if (bResMod && !Safe.isEmpty(retStr.value))
		{
			linkFieldModifierInfo("AA", strStar, retStr.value, null);
		}

		bResMod = mModifier.getModifierValue("AB", retStr);
		if (bResMod && !Safe.isEmpty(retStr.value))
		{
			String strMod = retStr.value;
			if ("1".equals(strMod) || "true".equalsIgnoreCase(strMod) || "예".equalsIgnoreCase(strMod))
			{
				// For AB, a modified code with 'S' at index 0, an affiliation at index 1 that
				// converts to 'F', and 'U' at index 4 uses the "U" icon key instead of "*".
				if (strCode.charAt(0) == 'S' && CwsUtil.getConvertableAffiliation(strCode.charAt(1)) == 'F' && strCode.charAt(4) == 'U')
				{
					linkFieldModifierInfo("AB", "U", strEmpty, retGM);
				}
				else
				{
					linkFieldModifierInfo("AB", strStar, strEmpty, retGM);
				}
			
				mGrpxModAB = retGM.value;
				invalidateSymbolImage();
			}
		}

		bResMod = mModifier.getModifierValue("AD", retStr);
		if (bResMod && !Safe.isEmpty(retStr.value))
		{
			linkFieldModifierInfo("AD", strStar, retStr.value, null);
		}

		bResMod = mModifier.getModifierValue("AE", retStr);
		if (bResMod && !Safe.isEmpty(retStr.value))
		{
			linkFieldModifierInfo("AE", strStar, retStr.value, null);
		}

		bResMod = mModifier.getModifierValue("AF", retStr);
		if (bResMod && !Safe.isEmpty(retStr.value))
		{
			linkFieldModifierInfo("AF", strStar, retStr.value, null);
		}

		bResMod = mModifier.getModifierValue("AG", retStr);
		if (bResMod && !Safe.isEmpty(retStr.value))
		{
			linkFieldModifierInfo("AG", retStr.value, strEmpty, retGM);
			mGrpxModAG = retGM.value;
			invalidateSymbolImage();
		}

		// The AH, AI and AJ values are turned into property objects last, from the same modifier
		// values.
		applyModifierToProperty();
	}
}
