/*
 * Holds the view side of an open polyline graphic: up to sixteen optional label views, an extra
 * line width for zigzag and wave lines, and buffers for points, lengths and five label placements.
 * The constructor that takes a CwsSymImplPolylineA builds one label view for each label the
 * implementation defines and leaves the rest null. Every later label pass checks each field for
 * null first: copy, both reloadLabels forms, setSymbolSize, show/hide and linkModifierInfo.
 * enumLabels, showLabel and isShowLabel address the labels by the names "VSL" through "VER", and
 * the icon label mICO is left out of all three.
 */
package jalsavia.warsym.symbol;

import jalsavia.framework.common.Buffer;
import jalsavia.framework.common.Geometry;
import jalsavia.framework.common.Safe;
import jalsavia.framework.common.Type;
import jalsavia.warsym.common.CwsLabelView;
import jalsavia.warsym.common.CwsSymView;
import jalsavia.warsym.common.CwsSymViewTG;
import jalsavia.warsym.common.WarSym;
import jalsavia.warsym.inf.IWarSymImpl;

/*
	Polyline-A Map Symbol View. This represents a poly line (or boundary) which 
	has not been closed.
*/
public class CwsSymViewPolylineA extends CwsSymViewTG {
////////////////// construction / destruction ///////////////////////////////
	/*
	Default constructor.
	*/
	public CwsSymViewPolylineA() {
		// Used by newObject, so every label view starts null and mLNTW stays 0. Field initializers
		// have already allocated the five-slot arrays before this body runs.
		mSymTypeName = "PolylineA"; 
		// The bound 5 must match the sizes of mLabelPt, mLabelAngle and mLabelReversed declared at
		// the bottom of the class. Each slot is reset to point (0,0), angle 0 and not reversed.
		for (int inx=0; inx<5; inx++) {
			 mLabelPt[inx].x = 0;
			 mLabelPt[inx].y = 0;
			 mLabelAngle[inx] = 0.0;
			 mLabelReversed[inx] = false;
		 }		
	}

	public CwsSymViewPolylineA(CwsSymImplPolylineA pImpl) {
		mSymTypeName = "PolylineA"; 
		// Shape views are built before the labels. A label that is null in the implementation
		// stays null here, so the null checks in every later label pass skip it.
		createShapeViews(pImpl);
	
		// A new CwsLabelView is constructed from the implementation's label instead of storing the
		// implementation's reference, so the view and the implementation hold separate label
		// objects.
		mVSL = (pImpl.mVSL!=null) ? new CwsLabelView(pImpl.mVSL) : null;
		mVSC = (pImpl.mVSC!=null) ? new CwsLabelView(pImpl.mVSC) : null;
		mVSR = (pImpl.mVSR!=null) ? new CwsLabelView(pImpl.mVSR) : null;
		mVSML = (pImpl.mVSML!=null) ? new CwsLabelView(pImpl.mVSML) : null;
		mVSMC = (pImpl.mVSMC!=null) ? new CwsLabelView(pImpl.mVSMC) : null;
		mVSMR = (pImpl.mVSMR!=null) ? new CwsLabelView(pImpl.mVSMR) : null;
		mVML = (pImpl.mVML!=null) ? new CwsLabelView(pImpl.mVML) : null;
		mVMC = (pImpl.mVMC!=null) ? new CwsLabelView(pImpl.mVMC) : null;
		mVMR = (pImpl.mVMR!=null) ? new CwsLabelView(pImpl.mVMR) : null;
		mVEML = (pImpl.mVEML!=null) ? new CwsLabelView(pImpl.mVEML) : null;
		mVEMC = (pImpl.mVEMC!=null) ? new CwsLabelView(pImpl.mVEMC) : null;
		mVEMR = (pImpl.mVEMR!=null) ? new CwsLabelView(pImpl.mVEMR) : null;
		mVEL = (pImpl.mVEL!=null) ? new CwsLabelView(pImpl.mVEL) : null;
		mVEC = (pImpl.mVEC!=null) ? new CwsLabelView(pImpl.mVEC) : null;
		mVER = (pImpl.mVER!=null) ? new CwsLabelView(pImpl.mVER) : null;
		mICO = (pImpl.mICO!=null) ? new CwsLabelView(pImpl.mICO) : null;

		 // line types 1 (zigzag) and 4 (wave) widen the drawn line
		 switch(pImpl.mLNT.mType.value) {
			case 1:
				try {
					// If the type value says 1 but mLNT is not actually a Zigzag, the cast throws
					// and the width falls back to 0 instead of failing construction.
					WarSym.LineType.Zigzag zigzag = (WarSym.LineType.Zigzag)pImpl.mLNT;
					mLNTW = Math.max(zigzag.zzLW, zigzag.zzRW);
				} catch (ClassCastException ex) {
					mLNTW = 0.0f;
				} 
				break;
			case 4:
				try {
					// Same fallback as the zigzag case when the value is 4 but the object is not a
					// Wave.
					WarSym.LineType.Wave wave = (WarSym.LineType.Wave)pImpl.mLNT;
					mLNTW = Math.max(wave.zzLW, wave.zzRW);
				} catch (ClassCastException ex) {
					mLNTW = 0.0f;
				} 
				break;
			// Any other line type adds no width, so getMaxLineWidth then returns the base width
			// unless that is negative.
			default:
				mLNTW = 0.0f;
				break;
		}
		 // Same placement reset as the default constructor: five points at (0,0), angles 0, none
		 // reversed.
		 for (int inx=0; inx<5; inx++) {
			 mLabelPt[inx].x = 0;
			 mLabelPt[inx].y = 0;
			 mLabelAngle[inx] = 0.0;
			 mLabelReversed[inx] = false;
		 }
	}
	
	/**
	 * Returns a blank view of this class with no labels and zero extra width, not a copy of this
	 * one.
	 */
	public CwsSymView newObject() {
		return new CwsSymViewPolylineA();
	}
//////////////////// 'ICopiable' Interface /////////////////////////////////

	/*
	Copy an ICopiable object into this one.
	*/
	public boolean copy(CwsSymView pSrc) {
		CwsSymViewPolylineA pViewSrc;
		// A source that is not a polyline view makes this return false before super.copy, so this
		// view is left unchanged.
		try {
			pViewSrc = (CwsSymViewPolylineA)pSrc;
		} catch( ClassCastException ccex) {
			return false;
		}
		// Base state is copied first, then the sixteen label views. mLNTW and the buffers and
		// placement arrays declared in this class are not copied by this method.
		super.copy(pSrc);
		copyLabels(pViewSrc);
		return true;
	}

	/*
	Reload labels for a different implmementation type.
	*/
	void reloadLabels(CwsSymImplPolylineA pImpl) {
		// Each field is replaced by whatever reloadLabelView returns for the current view and the
		// matching implementation label. Unlike copyLabels, the current view comes first and the
		// implementation's label second.
		mVSL = reloadLabelView(mVSL, pImpl.mVSL);
		mVSC = reloadLabelView(mVSC, pImpl.mVSC);
		mVSR = reloadLabelView(mVSR, pImpl.mVSR);
		mVSML = reloadLabelView(mVSML, pImpl.mVSML);
		mVSMC = reloadLabelView(mVSMC, pImpl.mVSMC);
		mVSMR = reloadLabelView(mVSMR, pImpl.mVSMR);
		mVML = reloadLabelView(mVML, pImpl.mVML);
		mVMC = reloadLabelView(mVMC, pImpl.mVMC);
		mVMR = reloadLabelView(mVMR, pImpl.mVMR);
		mVEML = reloadLabelView(mVEML, pImpl.mVEML);
		mVEMC = reloadLabelView(mVEMC, pImpl.mVEMC);
		mVEMR = reloadLabelView(mVEMR, pImpl.mVEMR);
		mVEL = reloadLabelView(mVEL, pImpl.mVEL);
		mVEC = reloadLabelView(mVEC, pImpl.mVEC);
		mVER = reloadLabelView(mVER, pImpl.mVER);
		mICO = reloadLabelView(mICO, pImpl.mICO);		
	}

	/* 
	Copy the label views from another polyline view.
	*/
	void copyLabels(CwsSymViewPolylineA pSrcView) {
		// copyLabelView takes the source label first and this view's current label second. Its
		// result is assigned back, so the field may end up as a different object or null.
		mVSL = copyLabelView(pSrcView.mVSL, mVSL);
		mVSC = copyLabelView(pSrcView.mVSC, mVSC);
		mVSR = copyLabelView(pSrcView.mVSR, mVSR);
		mVSML = copyLabelView(pSrcView.mVSML, mVSML);
		mVSMC = copyLabelView(pSrcView.mVSMC, mVSMC);
		mVSMR = copyLabelView(pSrcView.mVSMR, mVSMR);
		mVML = copyLabelView(pSrcView.mVML, mVML);
		mVMC = copyLabelView(pSrcView.mVMC, mVMC);
		mVMR = copyLabelView(pSrcView.mVMR, mVMR);
		mVEML = copyLabelView(pSrcView.mVEML, mVEML);
		mVEMC = copyLabelView(pSrcView.mVEMC, mVEMC);
		mVEMR = copyLabelView(pSrcView.mVEMR, mVEMR);
		mVEL = copyLabelView(pSrcView.mVEL, mVEL);
		mVEC = copyLabelView(pSrcView.mVEC, mVEC);
		mVER = copyLabelView(pSrcView.mVER, mVER);
		mICO = copyLabelView(pSrcView.mICO, mICO);		
	}

////////////////////// local access //////////////////////////////////////////
	public float getMaxLineWidth(boolean includePtnWidth) {
		float fMaxW;
		// The result is the larger of the base width and mLNTW. For example, a base width of 1.5
		// with a wave side width of 4.0 returns 4.0.
		fMaxW = super.getMaxLineWidth(includePtnWidth);
		return Math.max(fMaxW, mLNTW);
	}
	public void setSymbolSize(float milSymSize) {
		// The base class is sized first. Then each present label, icon included, gets the same
		// size, so labels scale with the symbol.
		super.setSymbolSize(milSymSize);
		if (mVSL!=null)
			mVSL.setSymbolSize(milSymSize);
		if (mVSC!=null)
			mVSC.setSymbolSize(milSymSize);
		if (mVSR!=null)
			mVSR.setSymbolSize(milSymSize);
		if (mVSML!=null)
			mVSML.setSymbolSize(milSymSize);
		if (mVSMC!=null)
			mVSMC.setSymbolSize(milSymSize);
		if (mVSMR!=null)
			mVSMR.setSymbolSize(milSymSize);
		if (mVML!=null)
			mVML.setSymbolSize(milSymSize);
		if (mVMC!=null)
			mVMC.setSymbolSize(milSymSize);
		if (mVMR!=null)
			mVMR.setSymbolSize(milSymSize);
		if (mVEML!=null)
			mVEML.setSymbolSize(milSymSize);
		if (mVEMC!=null)
			mVEMC.setSymbolSize(milSymSize);
		if (mVEMR!=null)
			mVEMR.setSymbolSize(milSymSize);
		if (mVEL!=null)
			mVEL.setSymbolSize(milSymSize);
		if (mVEC!=null)
			mVEC.setSymbolSize(milSymSize);
		if (mVER!=null)
			mVER.setSymbolSize(milSymSize);
		if (mICO!=null)
			mICO.setSymbolSize(milSymSize);
	}
	public void reloadLabels() {
		IWarSymImpl piSymImpl;
		CwsSymImplPolylineA pImpl;

		// Returns quietly when there is no symbol, no implementation, or an implementation of
		// another type. Only a CwsSymImplPolylineA reaches the package-private overload.
		if (mSym == null)
			return;
		piSymImpl = mSym.getSymImpl();
		if (piSymImpl == null)
			return;
		try {
			pImpl = (CwsSymImplPolylineA)piSymImpl;
		} catch( ClassCastException ccex) {
			return;
		}
		reloadLabels(pImpl);
	}

//////////////////////// tests and loop //////////////////////////////////////////

	public void enumLabels(Type.StringArray straLabels) {
		// The list is cleared first, so it holds only labels present now, in the fixed order VSL,
		// VSC, VSR, VSML, VSMC, VSMR, VML, VMC, VMR, VEML, VEMC, VEMR, VEL, VEC, VER. mICO is
		// never listed.
		straLabels.clear();
		if (mVSL != null)
			straLabels.add("VSL");
		if (mVSC != null)
			straLabels.add("VSC");
		if (mVSR != null)
			straLabels.add("VSR");
		if (mVSML != null)
			straLabels.add("VSML");
		if (mVSMC != null)
			straLabels.add("VSMC");
		if (mVSMR != null)
			straLabels.add("VSMR");
		if (mVML != null)
			straLabels.add("VML");
		if (mVMC != null)
			straLabels.add("VMC");
		if (mVMR != null)
			straLabels.add("VMR");
		if (mVEML != null)
			straLabels.add("VEML");
		if (mVEMC != null)
			straLabels.add("VEMC");
		if (mVEMR != null)
			straLabels.add("VEMR");
		if (mVEL != null)
			straLabels.add("VEL");
		if (mVEC != null)
			straLabels.add("VEC");
		if (mVER != null)
			straLabels.add("VER");
	}
	public void showLabel(String strLabel, boolean bShow) {
		// "*" must match exactly through Safe.equals. It sets the flag on every present label
		// except mICO and returns before the named checks.
		if (Safe.equals(strLabel, "*")) {
			if (mVSL != null)
				mVSL.mShow = bShow;
			if (mVSC != null)
				mVSC.mShow = bShow;
			if (mVSR != null)
				mVSR.mShow = bShow;
			if (mVSML != null)
				mVSML.mShow = bShow;
			if (mVSMC != null)
				mVSMC.mShow = bShow;
			if (mVSMR != null)
				mVSMR.mShow = bShow;
			if (mVML != null)
				mVML.mShow = bShow;
			if (mVMC != null)
				mVMC.mShow = bShow;
			if (mVMR != null)
				mVMR.mShow = bShow;
			if (mVEML != null)
				mVEML.mShow = bShow;
			if (mVEMC != null)
				mVEMC.mShow = bShow;
			if (mVEMR != null)
				mVEMR.mShow = bShow;
			if (mVEL != null)
				mVEL.mShow = bShow;
			if (mVEC != null)
				mVEC.mShow = bShow;
			if (mVER != null)
				mVER.mShow = bShow;
			return;
		}
		// Names compare case-insensitively, so "vsml" sets mVSML. The label names are distinct, so
		// at most one branch matches. An unknown name, or a name whose label is null, changes
		// nothing.
		if (Safe.compareToIgnoreCase(strLabel, "VSL")==0) {
			if (mVSL != null)
				mVSL.mShow = bShow;
		}
		if (Safe.compareToIgnoreCase(strLabel, "VSC")==0) {
			if (mVSC != null)
				mVSC.mShow = bShow;
		}
		if (Safe.compareToIgnoreCase(strLabel, "VSR")==0) {
			if (mVSR != null)
				mVSR.mShow = bShow;
		}
		if (Safe.compareToIgnoreCase(strLabel, "VSML")==0) {
			if (mVSML != null)
				mVSML.mShow = bShow;
		}
		if (Safe.compareToIgnoreCase(strLabel, "VSMC")==0) {
			if (mVSMC != null)
				mVSMC.mShow = bShow;
		}
		if (Safe.compareToIgnoreCase(strLabel, "VSMR")==0) {
			if (mVSMR != null)
				mVSMR.mShow = bShow;
		}
		if (Safe.compareToIgnoreCase(strLabel, "VML")==0) {
			if (mVML != null)
				mVML.mShow = bShow;
		}
		if (Safe.compareToIgnoreCase(strLabel, "VMC")==0) {
			if (mVMC != null)
				mVMC.mShow = bShow;
		}
		if (Safe.compareToIgnoreCase(strLabel, "VMR")==0) {
			if (mVMR != null)
				mVMR.mShow = bShow;
		}
		if (Safe.compareToIgnoreCase(strLabel, "VEML")==0) {
			if (mVEML != null)
				mVEML.mShow = bShow;
		}
		if (Safe.compareToIgnoreCase(strLabel, "VEMC")==0) {
			if (mVEMC != null)
				mVEMC.mShow = bShow;
		}
		if (Safe.compareToIgnoreCase(strLabel, "VEMR")==0) {
			if (mVEMR != null)
				mVEMR.mShow = bShow;
		}
		if (Safe.compareToIgnoreCase(strLabel, "VEL")==0) {
			if (mVEL != null)
				mVEL.mShow = bShow;
		}
		if (Safe.compareToIgnoreCase(strLabel, "VEC")==0) {
			if (mVEC != null)
				mVEC.mShow = bShow;
		}
		if (Safe.compareToIgnoreCase(strLabel, "VER")==0) {
			if (mVER != null)
				mVER.mShow = bShow;
		}
	}
	public boolean isShowLabel(String strLabel) {
		// Returns the named label's flag. An unknown name, "*", or a label that is null falls
		// through every check and returns false, so false does not tell a hidden label from a
		// missing one. mICO is not addressable here.
		if (Safe.compareToIgnoreCase(strLabel, "VSL")==0) {
			if (mVSL != null)
				return mVSL.mShow;
		}
		if (Safe.compareToIgnoreCase(strLabel, "VSC")==0) {
			if (mVSC != null)
				return mVSC.mShow;
		}
		if (Safe.compareToIgnoreCase(strLabel, "VSR")==0) {
			if (mVSR != null)
				return mVSR.mShow;
		}
		if (Safe.compareToIgnoreCase(strLabel, "VSML")==0) {
			if (mVSML != null)
				return mVSML.mShow;
		}
		if (Safe.compareToIgnoreCase(strLabel, "VSMC")==0) {
			if (mVSMC != null)
				return mVSMC.mShow;
		}
		if (Safe.compareToIgnoreCase(strLabel, "VSMR")==0) {
			if (mVSMR != null)
				return mVSMR.mShow;
		}
		if (Safe.compareToIgnoreCase(strLabel, "VML")==0) {
			if (mVML != null)
				return mVML.mShow;
		}
		if (Safe.compareToIgnoreCase(strLabel, "VMC")==0) {
			if (mVMC != null)
				return mVMC.mShow;
		}
		if (Safe.compareToIgnoreCase(strLabel, "VMR")==0) {
			if (mVMR != null)
				return mVMR.mShow;
		}
		if (Safe.compareToIgnoreCase(strLabel, "VEML")==0) {
			if (mVEML != null)
				return mVEML.mShow;
		}
		if (Safe.compareToIgnoreCase(strLabel, "VEMC")==0) {
			if (mVEMC != null)
				return mVEMC.mShow;
		}
		if (Safe.compareToIgnoreCase(strLabel, "VEMR")==0) {
			if (mVEMR != null)
				return mVEMR.mShow;
		}
		if (Safe.compareToIgnoreCase(strLabel, "VEL")==0) {
			if (mVEL != null)
				return mVEL.mShow;
		}
		if (Safe.compareToIgnoreCase(strLabel, "VEC")==0) {
			if (mVEC != null)
				return mVEC.mShow;
		}
		if (Safe.compareToIgnoreCase(strLabel, "VER")==0) {
			if (mVER != null)
				return mVER.mShow;
		}
		return false;
	}

	//////////////////////// implementation ////////////////////////////////////////////////
	/* 
	 This symbol view always links the frame symbol.
	 */ 
	 public boolean linkFrameSymbol() {
		 return true;
	 }
//////////////////////// // attributes /////////////////////////////////////////////////////////
	/*
	Parse the label texts and enable the modifier states the labels use.
	*/
	public void  linkModifierInfo() {
		// Without a symbol nothing is parsed and the modifier states are left as they were.
		if (mSym==null) 
			return;
		// Every present label, icon included, parses its text against this view, mModifier and
		// mSym before any states are changed.
		if (mVSL != null)
			mVSL.parseLabelText(this, mModifier, mSym);
		if (mVSC != null)
			mVSC.parseLabelText(this, mModifier, mSym);
		if (mVSR != null)
			mVSR.parseLabelText(this, mModifier, mSym);
		if (mVSML != null)
			mVSML.parseLabelText(this, mModifier, mSym);
		if (mVSMC != null)
			mVSMC.parseLabelText(this, mModifier, mSym);
		if (mVSMR != null)
			mVSMR.parseLabelText(this, mModifier, mSym);
		if (mVML != null)
			mVML.parseLabelText(this, mModifier, mSym);
		if (mVMC != null)
			mVMC.parseLabelText(this, mModifier, mSym);
		if (mVMR != null)
			mVMR.parseLabelText(this, mModifier, mSym);
		if (mVEML != null)
			mVEML.parseLabelText(this, mModifier, mSym);
		if (mVEMC != null)
			mVEMC.parseLabelText(this, mModifier, mSym);
		if (mVEMR != null)
			mVEMR.parseLabelText(this, mModifier, mSym);
		if (mVEL != null)
			mVEL.parseLabelText(this, mModifier, mSym);
		if (mVEC != null)
			mVEC.parseLabelText(this, mModifier, mSym);
		if (mVER != null)
			mVER.parseLabelText(this, mModifier, mSym);
		if (mICO != null)
			mICO.parseLabelText(this, mModifier, mSym);

		// Now indicate which of these labels need to be included. 
		mModifier.resetStates(false);	
		// resetStates(false) just above clears the states after all parsing is done. Each present
		// label then turns on its own, so only modifiers used by existing labels stay enabled.
		// Moving the reset below these calls would wipe every state the labels set.
		if (mVSL != null) 						
			mVSL.enableModifierStates(mModifier);
		if (mVSC != null) 						
			mVSC.enableModifierStates(mModifier);
		if (mVSR != null) 						
			mVSR.enableModifierStates(mModifier);
		if (mVSML != null) 						
			mVSML.enableModifierStates(mModifier);
		if (mVSMC != null) 						
			mVSMC.enableModifierStates(mModifier);
		if (mVSMR != null) 						
			mVSMR.enableModifierStates(mModifier);
		if (mVML != null) 						
			mVML.enableModifierStates(mModifier);
		if (mVMC != null) 						
			mVMC.enableModifierStates(mModifier);
		if (mVMR != null) 						
			mVMR.enableModifierStates(mModifier);
		if (mVEML != null) 						
			mVEML.enableModifierStates(mModifier);
		if (mVEMC != null) 						
			mVEMC.enableModifierStates(mModifier);
		if (mVEMR != null) 						
			mVEMR.enableModifierStates(mModifier);
		if (mVEL != null) 						
			mVEL.enableModifierStates(mModifier);
		if (mVEC != null) 						
			mVEC.enableModifierStates(mModifier);
		if (mVER != null) 						
			mVER.enableModifierStates(mModifier);
		if (mICO != null) 						
			mICO.enableModifierStates(mModifier);
	}					

////////////////////  Data Members  ///////////////////////////////////////////
	//// label views ////
	/* 
	Start label, left.
	*/
	public CwsLabelView mVSL = null;

	/* 
	Start label, center.
	*/
	public CwsLabelView mVSC = null;

	/* 
	Start label, right.
	*/
	public CwsLabelView mVSR = null;
	/* 
	 Start span label, left.
	*/
	public CwsLabelView mVSML = null;

	/* 
	 Start span label, center.
	*/
	public CwsLabelView mVSMC = null;

	/* 
	 Start span label, right.
	*/
	public CwsLabelView mVSMR = null;

	/* 
	 Mid label, left.
	*/
	public CwsLabelView mVML =null;

	/* 
	 Mid label, center.
	*/
	public CwsLabelView mVMC =null;

	/* 
	Mid label, right.
	*/
	public CwsLabelView mVMR = null;		

	/* 
	 End span label, left.
	*/
	public CwsLabelView mVEML = null;

	/* 
	End span label, center.
	*/
	public CwsLabelView mVEMC = null;

	/* 
	 End span label, right.
	*/
	public CwsLabelView mVEMR = null;

	/* 
	 End label, left.
	*/
	public CwsLabelView mVEL =null;

	/* 
	 End label, center.
	*/
	public CwsLabelView mVEC =null;

	/* 
	End label, right.
	*/
	public CwsLabelView mVER =null;

	/*
	 Icon label.
	*/
	public CwsLabelView mICO =null;
	//// internal values ////
	 public float mLNTW= 0.0f; // widest side of a zigzag or wave line
////////////////// Data Members ///////////////////////////////////////////////

	public Geometry.PointF.Array mBufPt = new Geometry.PointF.Array();
	/**
	 * The segment-length and accumulated-length buffers, like mBufPt, start empty, and none of the
	 * methods here fill them.
	 */
	public Buffer.TypeDouble mBufSegLenth = new Buffer.TypeDouble();
	public Buffer.TypeDouble mBufAccumLength = new Buffer.TypeDouble();
	/**
	 * mPolyLen has no initializer, so it starts at 0.0.
	 */
	public double mPolyLen;

	public Geometry.Point.Array mBufZigZag = new Geometry.Point.Array();
	public Geometry.Point.Array mBufSimple = new Geometry.Point.Array();
	/**
	 * Five placement slots indexed 0 to 4. Both constructors reset each slot's point, angle and
	 * reversed flag together, so the three arrays must keep the same length.
	 */
	public Geometry.Point[] mLabelPt = Geometry.Point.alloc(5);
	public  double[] mLabelAngle = new double[5];
	public	boolean[] mLabelReversed =	new boolean[5];

}
