/*
 * Holds one part of a label view, which is plain text, a text modifier value or a graphic
 * modifier, and handles how that part is sized and drawn. applyModifier fills the part from a
 * symbol's modifiers: text modifiers copy their value into mText, and graphic modifiers resolve
 * either an icon or, for modifier "A", a nested symbol. recalcSize measures the part into mSize,
 * and draw then uses that stored height to place the part vertically inside the bound the parent
 * assigns. So recalcSize must run after the content changes and before draw. In template display
 * mode, text and graphic modifiers show their modifier ID inside a pen frame instead of their
 * value.
 */
package jalsavia.warsym.common;

import jalsavia.framework.common.BasicReturn;
import jalsavia.framework.common.GDI;
import jalsavia.framework.common.Geometry;
import jalsavia.framework.common.Safe;
import jalsavia.warsym.inf.IWarSymFactory;
import jalsavia.warsym.inf.IWarSymPrpTacSymbol;
import jalsavia.warsym.inf.IWarSymView;
import jalsavia.warsym.inf.IWarSymbol;

import java.util.ArrayList;

//------------------------------------------------------------------------------------------------------------------------------
// CwsLabelViewComponent
//------------------------------------------------------------------------------------------------------------------------------
public class CwsLabelViewComponent {
	//----------------
	// types
	//----------------
	public static enum Type {
		/**
		 * SimpleText shows mText as set; the other two kinds fill their content in applyModifier.
		 */
		SimpleText,
		TextMod,
		GrpxMod,
	};
	//--------------------------
	// nested types 
	//--------------------------
	public static class Array extends ArrayList<CwsLabelViewComponent> {
		private static final long serialVersionUID = 2332409575244266252L;
	};
	//----------------
	// member data
	//----------------
	public  CwsLabelView    mLabelView = null;			// parent view
	/**
	 * Chooses the branch taken in applyModifier, recalcSize and draw.
	 */
	public  Type            mType = Type.SimpleText;	// one of SimpleText, TextMod or GrpxMod
	/**
	 * Written only by recalcSize and read by draw for the vertical placement and height of the
	 * drawn bound.
	 */
	public  Geometry.SizeF  mSize = new Geometry.SizeF(); // bounding size
	public  String          mText = null;				// Label text (simple text or text modifier)
	public  String          mModID = null;				// Modifier ID
	public  String          mGmodCD = null;				// Modfier info :gmod code (AQ)
	public  CwsGrpxModifierIcon mIcon = null;			// Graphic modifier icon
	public  IWarSymbol      mSymbolA = null;			// Frame symbol

	//*************************************************************
	// Method:    clone
	// Parameter: CwsLabelView pDstLabelView
	// 
	// Returns:   CwsLabelViewComponent 
	// Description: Clones the component to a new view (parent).
	//*************************************************************
	public CwsLabelViewComponent clone(CwsLabelView pDstLabelView) {
		// Shallow copy: text and IDs are shared strings, and the size gets new width and height
		// values.
		CwsLabelViewComponent pNew = new  CwsLabelViewComponent();
		
		pNew.mLabelView = pDstLabelView;
		pNew.mType = this.mType;
		// Copied field by field into the new instance's own SizeF, so resizing the clone leaves
		// this component's size unchanged.
		pNew.mSize.width = this.mSize.width;
		pNew.mSize.height = this.mSize.height;
		pNew.mText = this.mText;
		pNew.mModID = this.mModID;
		pNew.mGmodCD = this.mGmodCD;
		pNew.mIcon = this.mIcon;		// keep alias
		pNew.mSymbolA = this.mSymbolA;	// keep alias
		return pNew;
	}

	//*************************************************************
	// Method:    applyModifier
	// Parameter: CwsSymView pSymView
	// Parameter: CwsModifier pModifier
	// Parameter: IWarSymbol piSym
	// Description: reads modifier info from given modifier and
	//              stores in component depending on type
	//*************************************************************
	public void applyModifier(CwsSymView pSymView, CwsModifier pModifier, IWarSymbol piSym) {

		// Plain text parts and parts without a modifier ID have nothing to read, so they are left
		// as they are.
		if (Safe.isEmpty(mModID))
			return;
		
		pModifier.enableState(mModID, true);	// must enable to get the value
		
		switch (mType) {
		case TextMod:
			{
				// The value comes back through the holder; with no value set, mText takes whatever
				// the holder carries.
				BasicReturn.TypeString retStr = new BasicReturn.TypeString();
				pModifier.getModifierValue(mModID, retStr);
				mText = retStr.value;
			}
			break;
		case GrpxMod:
			// Graphic modifiers need the symbol factory and view, so the lookup is passed on with
			// all three arguments.
			linkGraphicModifier(pSymView, pModifier, piSym);
			break;
		// Do nothing in default case
		default:
			break;
		}
	}
	
	//*************************************************************
	// Method:    linkFrameSymbol
	// Parameter: String strModA
	// Description: Sets the affiliation of the frame symbol and
	//              links its frame
	//*************************************************************
	public void linkFrameSymbol( String strModA) {
		// Every guard returns quietly and leaves the frame symbol unchanged.
		if (mSymbolA == null)
			return;
		if (Safe.isEmpty(strModA))
			return;
		// Checking the length before charAt(1) below keeps short codes from going out of range.
		if (strModA.length() < WarSym.CodeLength)	// Check for a valid modifier
			return;
		IWarSymView piSymView = mSymbolA.getSymbolView();
		if (piSymView == null)
			return;
		// A code starting with 'W' only sets affiliation '-' and does not relink the frame; any
		// other code uses its second character as the affiliation and relinks the frame to match.
		switch (strModA.charAt(0)) {
		case 'W':
			piSymView.setAffiliation('-');
			break;
		default:
			piSymView.setAffiliation(strModA.charAt(1));
			piSymView.linkFrameSymbol();
			break;
		}
	}
	
	//-------------------------------------------------
	// Method:    linkGraphicModifier
	// Parameter: CwsSymView pSymView
	// Parameter: CwsModifier pModifier
	// Parameter: IWarSymbol piSym
	// Returns:   void 
	//-------------------------------------------------
	public void linkGraphicModifier(CwsSymView      pSymView, 
			                        CwsModifier     pModifier, 
			                        IWarSymbol      piSym) {
		
		CwsModifierRegInfo pMR = null;
		CwsModifier mod = new CwsModifier(false);
		BasicReturn.TypeString retStr = new BasicReturn.TypeString();
		String		strCode = null;

		// Cleared first, so a missing factory, missing registration info or lookup failure never
		// leaves an icon from an earlier call.
		mIcon = null;
		IWarSymFactory piSymFac = piSym.getSymbolFactory();
		if (piSymFac == null) {
			return;
		}
		
		// fetch modifier value
		pModifier.getModifierValue(mModID, retStr);
		// Kept even for the "A" path, because it is the stream that the nested symbol is assembled
		// from.
		mGmodCD = retStr.value;
		
		// Modifier "A" holds a whole symbol stream; setStream parses it into the scratch modifier
		// and returns the symbol code it carries.
		if (Safe.equals(mModID, "A")) {
			String strModSymCode = mod.setStream(mGmodCD);
			if (Safe.isEmpty(strModSymCode)) {
				mSymbolA = null;
			} else {
				// An existing nested symbol is kept only when its code matches the stream's code,
				// ignoring case; otherwise it is dropped and rebuilt below.
				if (mSymbolA != null) {
					strCode = mSymbolA.getSymbolCode();
					if (strModSymCode.equalsIgnoreCase(strCode) == false)
						mSymbolA = null;
				}
			}
			if (mSymbolA == null && Safe.isEmpty(strModSymCode) == false) {
				
				IWarSymbol.Return   retSym = new IWarSymbol.Return();
				IWarSymbol          piNewSym = null;
				
				strModSymCode = null;
				boolean bRes = piSymFac.createSymbol(strModSymCode, retSym, true, true);
				if (bRes && retSym.value != null) {
					piNewSym = retSym.value;
                    // The new symbol takes its content from the stored stream.
                    piNewSym.setAssembleStream(mGmodCD);
					IWarSymView  piLabelSymView = piNewSym.getSymbolView();
					if (piLabelSymView != null) {
						CwsModifier pLabelSymMod = piLabelSymView.getModifier();
						// Filtering runs before the symbol is stored so that the eight IDs listed
						// in filterLabelViewModifierState are already off.
						filterLabelViewModifierState(pLabelSymMod);
						CwsColorset pColorset = pSymView.getColorset();
						// Uses the host view's colorset, so the nested symbol is colored like the
						// symbol it labels.
						piLabelSymView.setColorset(pColorset,false);
					}
					mSymbolA = piNewSym;
					// Sized relative to the host: for example, host size 40 with mMilSymbolSize
					// 0.5 gives 20.
					mSymbolA.setSymbolSize(pSymView.getSymbolSize()*mLabelView.mMilSymbolSize);
				}
			}else if (mSymbolA != null) {
				// Reuse path: the parsed modifiers are copied into the existing symbol, filtered,
				// and then the frame and modifier info are relinked so the symbol reflects the new
				// stream.
				IWarSymView piLabelSymView = mSymbolA.getSymbolView();
				if (piLabelSymView != null) {
					CwsModifier pLabelSymMod = piLabelSymView.getModifier();
					pLabelSymMod.copy(mod,false,false);
					filterLabelViewModifierState(pLabelSymMod);
					piLabelSymView.linkFrameSymbol();
					piLabelSymView.linkModifierInfo();
				}
			}
		} else {
			String  modID;
			// all B modifier variants share the registration info of "B"
			if (Safe.equals(mModID, "B") || Safe.equals(mModID, "B1") ||
				Safe.equals(mModID, "B2") || Safe.equals(mModID, "B3"))
				modID = "B";
			else
				modID = mModID;
			
			// Icons are looked up by the modifier's gmod code within that registration; without
			// registration info, mIcon stays null.
			pMR = piSymFac.getModifierRegInfo(modID);
			if (pMR != null)
				mIcon = pMR.getModifierIcon(mGmodCD);
		}
	}

	//-------------------------------------------------
	// Method:    recalcSize
	// Parameter: CwsSymView pSymView
	// Parameter: Grpx pGrpx
	// Returns:   void 
	//-------------------------------------------------
	public void recalcSize(CwsSymView pSymView, GDI.Grpx pGrpx) {

		Geometry.RectF    bound = new Geometry.RectF();
		// Same font size formula as in draw, so the measured size matches the drawn text.
		float       rFontSize = mLabelView.mFontSize * pSymView.getFontSizeScale()
				                * pSymView.getWorldSymbolSize();
		GDI.Font    pFont     = new GDI.Font(WarSym.FontFamily, rFontSize);
		
		bound.width = 0;
		// Stays 0 by 0 when nothing below measures, for example a graphic modifier with neither
		// symbol nor icon.
		bound.height = 0;
		
		switch (mType) {
            case SimpleText: {
                // With a graphics context, the font is applied and measured there; without one,
                // the font measures the string itself, so sizing can run before any drawing
                // context exists.
                if(pGrpx != null) {
                    pFont.apply(pGrpx);
                    pGrpx.measureString(mText, null, bound);
                } else
                    pFont.measureString(mText, null, bound);

                break;
            }
            case TextMod: {
                // Template mode measures the modifier ID because that is what draw shows in that
                // mode.
                if (pSymView.mDrawMode.mDispType == WarSym.DisplayType.AsTemplate) {
                    if(pGrpx != null) {
                        pFont.apply(pGrpx);
                        pGrpx.measureString(mModID, null, bound);
                    } else
                        pFont.measureString(mModID, null, bound);

                } else {
                    if(pGrpx != null) {
                        pFont.apply(pGrpx);
                        pGrpx.measureString(mText, null, bound);
                    } else
                        pFont.measureString(mText, null, bound);

                }

                break;
            }
            case GrpxMod: {
                if (pSymView.mDrawMode.mDispType == WarSym.DisplayType.AsTemplate) {
                    if(pGrpx != null) {
                        pFont.apply(pGrpx);
                        pGrpx.measureString(mModID, null, bound);
                    } else
                        pFont.measureString(mModID, null, bound);

                } else {
                    if (mSymbolA != null) {
                        Geometry.Rect symBound = new Geometry.Rect();
                        // Measured at scale 1.0; the integer rect is copied into the float bound.
                        mSymbolA.getBoundingRect(pGrpx, null, 1.0, symBound);
                        bound.copy(symBound);
                    } else {
                        if (mIcon != null) {
                            float rSymbolSize = pSymView.getWorldSymbolSize();
                            rSymbolSize = rSymbolSize * mLabelView.mMilSymbolSize;
                            // Height is fixed at the scaled symbol size and width keeps the icon's
                            // aspect ratio: world size 20 and mMilSymbolSize 0.5 give 10, and a 40
                            // by 20 icon then gives a width of 10*40/20 = 20.
                            if (mIcon.mBound.height != 0) {
                                bound.width = rSymbolSize * mIcon.mBound.width / mIcon.mBound.height;
                                bound.height = rSymbolSize;
                            } else if (mIcon.mBound.width != 0) {
                                // An icon with width but no height gets the symbol size as width
                                // and zero height; an icon with no extent at all keeps 0 by 0.
                                bound.width = rSymbolSize;
                                bound.height = 0;
                            }
                        }
                    }
                }

                break;
            }
		}
		mSize.width = bound.width;
		mSize.height = bound.height;
	}

	//-------------------------------------------------
	// Method:    draw
	// Parameter: CwsSymView pSymView
	// Parameter: Grpx pGrpx
	// Parameter: Pen pPen					: pen for the template frame
	// Parameter: Brush.Solid pTxtBrush		: defines text color
	// Parameter: Color bgColor				: defines text bkgnd color
	// Parameter: Geometry.RectF compBound	: Bound of header assigned to the component
	// Parameter: double angle				: Rotation for symbol assigned to the component
	// Parameter: bool bReversed			: Labelview is reversed
	// Returns:   void 
	//-------------------------------------------------
	public void draw(CwsSymView pSymView, GDI.Grpx pGrpx, GDI.Pen pPen, GDI.Brush.Solid pTxtBrush,
			         GDI.Color bgColor, Geometry.RectF compBound, double  angle, boolean bReversed) {
		
		// Must match recalcSize, since mSize was measured with this same font size.
		float rFontSize = mLabelView.mFontSize * pSymView.getFontSizeScale()
				          * pSymView.getWorldSymbolSize();
		GDI.Font pFont = new GDI.Font(WarSym.FontFamily, rFontSize);

		Geometry.RectF boundF = new Geometry.RectF();

		boundF.x = compBound.x;
		boundF.width = compBound.width;
		// Width follows the assigned bound, while height is the part's own measured height, so a
		// shorter part is aligned within it.
		boundF.height = mSize.height;

		// With compBound.y 10, height 30 and mSize.height 10: top gives y 10, bottom 10 + 20 = 30,
		// and any other value centers it at 10 + 10 = 20.
		switch (mLabelView.mTextAlignV.value) {
		case 0:	// top
			boundF.y = compBound.y;
			break;
		case 2:	// bottom
			boundF.y = compBound.y + (compBound.height - mSize.height);
			break;
		default: // center
			boundF.y =  compBound.y + 0.5f * (compBound.height - mSize.height);
			break;
		}
		switch (mType) {
            case SimpleText:
                if (Safe.isEmpty(mText) == false)
                    CwsUtil.drawLabelText(pGrpx, mText, pFont, boundF, GDI.TextAlign.Center,
                            GDI.TextAlign.Center, pTxtBrush, bgColor);

                break;
            case TextMod:
                if (pSymView.mDrawMode.mDispType == WarSym.DisplayType.AsTemplate) {
                    if (Safe.isEmpty(mModID) == false)
                        CwsUtil.drawLabelText(pGrpx, mModID, pFont, boundF, GDI.TextAlign.Center,
                                GDI.TextAlign.Center, pTxtBrush, bgColor);

                    // The template frame is drawn with the given pen around the placed bound,
                    // after the ID text.
                    pPen.apply(pGrpx);
                    pGrpx.drawRect(boundF);
                } else {
                    if (Safe.isEmpty(mText) == false)
                        CwsUtil.drawLabelText(pGrpx, mText, pFont, boundF, GDI.TextAlign.Center,
                                GDI.TextAlign.Center, pTxtBrush, bgColor);

                }

                break;
            case GrpxMod: {
                if (pSymView.mDrawMode.mDispType == WarSym.DisplayType.AsTemplate) {
                    if (Safe.isEmpty(mModID) == false)
                        CwsUtil.drawLabelText(pGrpx, mModID, pFont, boundF, GDI.TextAlign.Center,
                                GDI.TextAlign.Center, pTxtBrush, bgColor);

                    pPen.apply(pGrpx);
                    pGrpx.drawRect(boundF);
                } else {
                    if (mSymbolA != null) {
                        IWarSymView    piSymView = mSymbolA.getSymbolView();
                        if (piSymView != null) {
                            CwsColorset pColorset = piSymView.getColorset();
                            // When the nested symbol's colorset uses a fixed color and the symbol
                            // exposes the tactical property interface, both fixed colors are saved
                            // and fixed coloring is turned off for this draw, then restored
                            // afterward.
                            boolean bFixedColor = pColorset.mUseFixedColor;
                            BasicReturn.TypeObject retObj = new BasicReturn.TypeObject();
                            IWarSymPrpTacSymbol piPrpSym = null;
                            GDI.Color lineColor = null;
                            GDI.Color fillColor = null;
                            boolean res = false;
                            if (bFixedColor) {
                                res = mSymbolA.getPropInterface("jalsavia.warsym.inf.IWarSymPrpTacSymbol", retObj);
                                if (res && retObj != null) {
                                    try {
                                        piPrpSym = (IWarSymPrpTacSymbol) retObj.value;

                                        // Remember old fixed color
                                        lineColor = new GDI.Color(pColorset.mFixedLineColor);
                                        // New Color objects are used so the copies keep the old
                                        // values.
                                        fillColor = new GDI.Color(pColorset.mFixedFillColor);

                                        // disable "fixed color" of symbol
                                        pColorset.mUseFixedColor = false;
                                    } catch (ClassCastException e) {
                                        piPrpSym = null;
                                    }
                                }

                            }

                            // The translation is undone by sta.restore below, so the caller's
                            // transform is unchanged after drawing.
                            GDI.Grpx.State sta = pGrpx.save();
                            pGrpx.translate(boundF.x + 0.5 * boundF.width, boundF.y + 0.5 * boundF.height);

                            Geometry.Point[] symPt = Geometry.Point.alloc(1);

                            // The point goes through the current transform, which now includes the
                            // move to the bound center; the transform is then reset, so the symbol
                            // is drawn at that mapped point in untransformed space.
                            pGrpx.transformPoints(symPt, 0, symPt, 0, 1);
                            pGrpx.resetTransform();

                            mSymbolA.draw(pGrpx, symPt, 0);

                            sta.restore();

                            // Restores only if the colors were saved above; otherwise the colorset
                            // was never changed.
                            if (bFixedColor && piPrpSym != null) {
                                // Re-set old fixed color
                                pColorset.mFixedLineColor.copy(lineColor);
                                pColorset.mFixedFillColor.copy(fillColor);

                                // re-set fixed color
                                pColorset.mUseFixedColor = true;
                            }

                        }
                    } else {
                        if (mIcon != null) {
                            float rSymbolSize = pSymView.getWorldSymbolSize();
                            if (mIcon.mBound.height != 0) {
                                // Scale maps the icon's height to the scaled symbol size: world
                                // size 20, mMilSymbolSize 0.5 and an icon height of 20 give
                                // 20*0.5/20 = 0.5.
                                rSymbolSize = rSymbolSize * mLabelView.mMilSymbolSize / mIcon.mBound.height;
                            } else if (mIcon.mBound.width != 0) {
                                rSymbolSize = rSymbolSize * mLabelView.mMilSymbolSize / mIcon.mBound.width;
                            } else {
                                // An icon with no extent gets zero scale and is not drawn.
                                rSymbolSize = 0;
                            }
                            if (rSymbolSize != 0) {
                                // Transform based upon bounding's center.
                                float cx = boundF.getCenterX();
                                float cy = boundF.getCenterY();

                                GDI.Grpx.State sta = pGrpx.save();

                                Geometry.Transform tm = new Geometry.Transform();

                                // Translate, scale, translate back: the scaling is centered on the
                                // bound center, so that point stays fixed while the icon grows or
                                // shrinks around it.
                                tm.translate(cx, cy);
                                tm.scale(rSymbolSize, rSymbolSize);
                                tm.translate(-cx, -cy);

                                pGrpx.transform(tm);

                                Geometry.Rect bound = new Geometry.Rect();
                                // Converts the float bound to integers; for example x 10.3 becomes
                                // (int)9.8 = 9 and width 4.6 becomes (int)5.1 = 5.
                                bound.x = (int) (boundF.x - 0.5f);
                                bound.y = (int) (boundF.y - 0.5f);
                                bound.width = (int) (boundF.width + 0.5f);
                                bound.height = (int) (boundF.height + 0.5f);

                                boolean oldFillFrame = pSymView.mDrawMode.mFillFrame;
                                // Frame filling is turned off only while the icon draws, and the
                                // caller's setting is put back right after.
                                pSymView.mDrawMode.mFillFrame = false;
                                mIcon.draw(pGrpx, bound, WarSym.ModifierAlign.Center, pSymView);
                                pSymView.mDrawMode.mFillFrame = oldFillFrame;

                                sta.restore();
                            }
                        }
                    }
                }

                break;
            }
		}

	}
	//-------------------------------------------------
	// Method:    setSymbolSize
	// Parameter: float symSize
	// Returns:   void 
	//-------------------------------------------------
	public void setSymbolSize(float symSize) {
		// Only a nested symbol is resized; icon parts take their size from the view and
		// mMilSymbolSize when drawn.
		if (mSymbolA != null) {
			mSymbolA.setSymbolSize(symSize);
		}
	}
	//--------------------------------------------------------------------------------
	// Method:    filterLabelViewModifierState
	//
	// Parameter: CwsModifier pMod:
	// Returns:   void 
	// Description: Disable some not supported modifiers
	//--------------------------------------------------------------------------------
	public void filterLabelViewModifierState(CwsModifier pMod) {
		// Used on the nested symbol's modifier both when it is created and when it is reused, so
		// these eight IDs are off in either case.
		pMod.enableState("A", false);
		pMod.enableState("Q", false);
		pMod.enableState("AH", false);
		pMod.enableState("AI", false);
		pMod.enableState("AJ", false);
		pMod.enableState("AK", false);
		pMod.enableState("AL", false);
		pMod.enableState("AO", false);
	}
}
