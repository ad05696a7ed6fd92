/*
 * Displays a circle-type symbol that carries up to thirteen optional, individually named label
 * views alongside the shape views built by the base class. Each label view exists only when the
 * implementation object supplies the matching label, so every operation here checks for null and
 * skips absent labels. Labels are built in the constructor, rebuilt from the symbol's
 * implementation by reloadLabels(), or taken from another view of this type by copy().
 * linkModifierInfo then parses each label's text, clears the modifier states, lets each label
 * re-enable the states it uses, and finally enables the fixed "AM" state.
 */
package jalsavia.warsym.symbol;

import jalsavia.framework.common.Geometry;
import jalsavia.framework.common.Safe;
import jalsavia.framework.common.Type;
import jalsavia.warsym.common.CwsLabelView;
import jalsavia.warsym.common.CwsModifier;
import jalsavia.warsym.common.CwsSymView;
import jalsavia.warsym.common.CwsSymViewTG;
import jalsavia.warsym.inf.IWarSymImpl;

public class CwsSymViewCircleA extends CwsSymViewTG
{
	/**
	 * Each label field is null when the implementation lacks the matching label; that null is the
	 * only marker of an absent label throughout this class.
	 */
	public CwsLabelView mVTO;
	public CwsLabelView mVTE;
	public CwsLabelView mVBO;
	public CwsLabelView mVBE;
	public CwsLabelView mVLO;
	public CwsLabelView mVLE;
	public CwsLabelView mVRO;
	public CwsLabelView mVRE;
	public CwsLabelView mVCC;
	public CwsLabelView mVLT;
	public CwsLabelView mVLB;
	public CwsLabelView mVRT;
	public CwsLabelView mVRB;

	public float mRadius;

	public Geometry.Point.Array mBufPts = new Geometry.Point.Array();
	public Geometry.Point.Array mBufCircle = new Geometry.Point.Array();
	
	/**
	 * Leaves every label null; newObject uses this to make a blank instance that copy() can then
	 * fill.
	 */
	public CwsSymViewCircleA()
	{
		super();

		mSymTypeName = "CircleA";

		mVTO = null;
		mVTE = null;
		mVBO = null;
		mVBE = null;
		mVLO = null;
		mVLE = null;
		mVRO = null;
		mVRE = null;
		mVCC = null;
		mVLT = null;
		mVLB = null;
		mVRT = null;
		mVRB = null;
	}
	
	/**
	 * Shape views are created first, then each implementation label is wrapped in a new
	 * CwsLabelView; a null implementation label leaves the field null.
	 */
	public CwsSymViewCircleA(CwsSymImplCircleA pImpl)
	{
		super();

		mSymTypeName = "CircleA";

		createShapeViews(pImpl);

		mVTO = pImpl.mVTO != null ? new CwsLabelView(pImpl.mVTO) : null;
		mVTE = pImpl.mVTE != null ? new CwsLabelView(pImpl.mVTE) : null;
		mVBO = pImpl.mVBO != null ? new CwsLabelView(pImpl.mVBO) : null;
		mVBE = pImpl.mVBE != null ? new CwsLabelView(pImpl.mVBE) : null;
		mVLO = pImpl.mVLO != null ? new CwsLabelView(pImpl.mVLO) : null;
		mVLE = pImpl.mVLE != null ? new CwsLabelView(pImpl.mVLE) : null;
		mVRO = pImpl.mVRO != null ? new CwsLabelView(pImpl.mVRO) : null;
		mVRE = pImpl.mVRE != null ? new CwsLabelView(pImpl.mVRE) : null;
		mVCC = pImpl.mVCC != null ? new CwsLabelView(pImpl.mVCC) : null;
		mVLT = pImpl.mVLT != null ? new CwsLabelView(pImpl.mVLT) : null;
		mVLB = pImpl.mVLB != null ? new CwsLabelView(pImpl.mVLB) : null;
		mVRT = pImpl.mVRT != null ? new CwsLabelView(pImpl.mVRT) : null;
		mVRB = pImpl.mVRB != null ? new CwsLabelView(pImpl.mVRB) : null;
	}

	/**
	 * Returns an empty instance of this same class, so a caller can pass it to copy() with a
	 * matching source type.
	 */
	public CwsSymView newObject()
	{
		return new CwsSymViewCircleA();
	}
	
	/**
	 * The cast decides the type check: a source of another view class returns false before any
	 * state of this view is changed.
	 */
	public boolean copy(CwsSymView pSrc)
	{
		CwsSymViewCircleA pViewSrc;
		try
		{
			pViewSrc = (CwsSymViewCircleA)pSrc;
		}
		catch (ClassCastException e)
		{
			return false;
		}

		// Base state is copied before labels, so the label copy runs on a view whose shared state
		// already matches the source.
		super.copy(pSrc);

		copyLabels(pViewSrc);

		return true;
	}
	
	/**
	 * Enables "AM" whatever labels are present; linkModifierInfo calls it after resetStates so the
	 * reset cannot clear it.
	 */
	public void enableFixedModifierStates(CwsModifier pMod)
	{
		pMod.enableState("AM", true);
	}

	/**
	 * Each field is replaced by whatever reloadLabelView returns for the current view and the
	 * implementation label, so a slot can change between null and non-null here.
	 */
	void reloadLabels(CwsSymImplCircleA pImpl)
	{
		mVTO = reloadLabelView(mVTO, pImpl.mVTO);
		mVTE = reloadLabelView(mVTE, pImpl.mVTE);
		mVBO = reloadLabelView(mVBO, pImpl.mVBO);
		mVBE = reloadLabelView(mVBE, pImpl.mVBE);
		mVLO = reloadLabelView(mVLO, pImpl.mVLO);
		mVLE = reloadLabelView(mVLE, pImpl.mVLE);
		mVRO = reloadLabelView(mVRO, pImpl.mVRO);
		mVRE = reloadLabelView(mVRE, pImpl.mVRE);
		mVCC = reloadLabelView(mVCC, pImpl.mVCC);
		mVLT = reloadLabelView(mVLT, pImpl.mVLT);
		mVLB = reloadLabelView(mVLB, pImpl.mVLB);
		mVRT = reloadLabelView(mVRT, pImpl.mVRT);
		mVRB = reloadLabelView(mVRB, pImpl.mVRB);
	}

	/**
	 * copyLabelView takes the source label first and the current one second, the reverse of
	 * reloadLabelView's argument order; the returned view replaces the field.
	 */
	void copyLabels(CwsSymViewCircleA pSrcView)
	{
		mVTO = copyLabelView(pSrcView.mVTO, mVTO);
		mVTE = copyLabelView(pSrcView.mVTE, mVTE);
		mVBO = copyLabelView(pSrcView.mVBO, mVBO);
		mVBE = copyLabelView(pSrcView.mVBE, mVBE);
		mVLO = copyLabelView(pSrcView.mVLO, mVLO);
		mVLE = copyLabelView(pSrcView.mVLE, mVLE);
		mVRO = copyLabelView(pSrcView.mVRO, mVRO);
		mVRE = copyLabelView(pSrcView.mVRE, mVRE);
		mVCC = copyLabelView(pSrcView.mVCC, mVCC);
		mVLT = copyLabelView(pSrcView.mVLT, mVLT);
		mVLB = copyLabelView(pSrcView.mVLB, mVLB);
		mVRT = copyLabelView(pSrcView.mVRT, mVRT);
		mVRB = copyLabelView(pSrcView.mVRB, mVRB);
	}
	
	/**
	 * The base class is sized first, then the same size goes to every label that exists.
	 */
	public void setSymbolSize(float milSymSize)
	{
		super.setSymbolSize(milSymSize);

		if (mVTO != null)
			mVTO.setSymbolSize(milSymSize);
		if (mVTE != null)
			mVTE.setSymbolSize(milSymSize);
		if (mVBO != null)
			mVBO.setSymbolSize(milSymSize);
		if (mVBE != null)
			mVBE.setSymbolSize(milSymSize);
		if (mVLO != null)
			mVLO.setSymbolSize(milSymSize);
		if (mVLE != null)
			mVLE.setSymbolSize(milSymSize);
		if (mVRO != null)
			mVRO.setSymbolSize(milSymSize);
		if (mVRE != null)
			mVRE.setSymbolSize(milSymSize);
		if (mVCC != null)
			mVCC.setSymbolSize(milSymSize);
		if (mVLT != null)
			mVLT.setSymbolSize(milSymSize);
		if (mVLB != null)
			mVLB.setSymbolSize(milSymSize);
		if (mVRT != null)
			mVRT.setSymbolSize(milSymSize);
		if (mVRB != null)
			mVRB.setSymbolSize(milSymSize);
	}

	/**
	 * Returns silently when there is no symbol, no implementation, or an implementation of another
	 * class, leaving the current labels untouched.
	 */
	public void reloadLabels()
	{
		if (mSym == null)
			return;

		IWarSymImpl piSymImpl = mSym.getSymImpl();

		if (piSymImpl == null)
			return;

		CwsSymImplCircleA pImpl;
		try
		{
			pImpl = (CwsSymImplCircleA)piSymImpl;
		}
		catch (ClassCastException e)
		{
			return;
		}

		reloadLabels(pImpl);
	}

	/**
	 * Clears the list first, then adds the names of present labels in a fixed order; with only
	 * mVTO and mVCC present the result is "VTO", "VCC".
	 */
	public void enumLabels(Type.StringArray straLabels)
	{
		straLabels.clear();

		if (mVTO != null)
			straLabels.add("VTO");
		if (mVTE != null)
			straLabels.add("VTE");
		if (mVBO != null)
			straLabels.add("VBO");
		if (mVBE != null)
			straLabels.add("VBE");
		if (mVLO != null)
			straLabels.add("VLO");
		if (mVLE != null)
			straLabels.add("VLE");
		if (mVRO != null)
			straLabels.add("VRO");
		if (mVRE != null)
			straLabels.add("VRE");
		if (mVCC != null)
			straLabels.add("VCC");
		if (mVLT != null)
			straLabels.add("VLT");
		if (mVLB != null)
			straLabels.add("VLB");
		if (mVRT != null)
			straLabels.add("VRT");
		if (mVRB != null)
			straLabels.add("VRB");
	}

	/**
	 * "*" sets the flag on every present label and returns; any other string is matched
	 * case-insensitively against one label name, and unknown names or absent labels change
	 * nothing.
	 */
	public void showLabel(String strLabel, boolean bShow)
	{
		if (Safe.equals(strLabel, "*"))
		{
			if (mVTO != null)
				mVTO.mShow = bShow;
			if (mVTE != null)
				mVTE.mShow = bShow;
			if (mVBO != null)
				mVBO.mShow = bShow;
			if (mVBE != null)
				mVBE.mShow = bShow;
			if (mVLO != null)
				mVLO.mShow = bShow;
			if (mVLE != null)
				mVLE.mShow = bShow;
			if (mVRO != null)
				mVRO.mShow = bShow;
			if (mVRE != null)
				mVRE.mShow = bShow;
			if (mVCC != null)
				mVCC.mShow = bShow;
			if (mVLT != null)
				mVLT.mShow = bShow;
			if (mVLB != null)
				mVLB.mShow = bShow;
			if (mVRT != null)
				mVRT.mShow = bShow;
			if (mVRB != null)
				mVRB.mShow = bShow;

			return;
		}

		// Case-insensitive, so "vto" selects the same label as "VTO".
		if (Safe.compareToIgnoreCase(strLabel, "VTO") == 0)
		{
			if (mVTO != null)
				mVTO.mShow = bShow;
		}
		else if (Safe.compareToIgnoreCase(strLabel, "VTE") == 0)
		{
			if (mVTE != null)
				mVTE.mShow = bShow;
		}
		else if (Safe.compareToIgnoreCase(strLabel, "VBO") == 0)
		{
			if (mVBO != null)
				mVBO.mShow = bShow;
		}
		else if (Safe.compareToIgnoreCase(strLabel, "VBE") == 0)
		{
			if (mVBE != null)
				mVBE.mShow = bShow;
		}
		else if (Safe.compareToIgnoreCase(strLabel, "VLO") == 0)
		{
			if (mVLO != null)
				mVLO.mShow = bShow;
		}
		else if (Safe.compareToIgnoreCase(strLabel, "VLE") == 0)
		{
			if (mVLE != null)
				mVLE.mShow = bShow;
		}
		else if (Safe.compareToIgnoreCase(strLabel, "VRO") == 0)
		{
			if (mVRO != null)
				mVRO.mShow = bShow;
		}
		else if (Safe.compareToIgnoreCase(strLabel, "VRE") == 0)
		{
			if (mVRE != null)
				mVRE.mShow = bShow;
		}
		else if (Safe.compareToIgnoreCase(strLabel, "VCC") == 0)
		{
			if (mVCC != null)
				mVCC.mShow = bShow;
		}
		else if (Safe.compareToIgnoreCase(strLabel, "VLT") == 0)
		{
			if (mVLT != null)
				mVLT.mShow = bShow;
		}
		else if (Safe.compareToIgnoreCase(strLabel, "VLB") == 0)
		{
			if (mVLB != null)
				mVLB.mShow = bShow;
		}
		else if (Safe.compareToIgnoreCase(strLabel, "VRT") == 0)
		{
			if (mVRT != null)
				mVRT.mShow = bShow;
		}
		else if (Safe.compareToIgnoreCase(strLabel, "VRB") == 0)
		{
			if (mVRB != null)
				mVRB.mShow = bShow;
		}
	}

	/**
	 * Returns false for an unknown name, for "*", and for an absent label, so false does not tell
	 * a hidden label from a missing one.
	 */
	public boolean isShowLabel(String strLabel)
	{
		if (Safe.compareToIgnoreCase(strLabel, "VTO") == 0)
		{
			if (mVTO != null)
				return mVTO.mShow;
		}
		else if (Safe.compareToIgnoreCase(strLabel, "VTE") == 0)
		{
			if (mVTE != null)
				return mVTE.mShow;
		}
		else if (Safe.compareToIgnoreCase(strLabel, "VBO") == 0)
		{
			if (mVBO != null)
				return mVBO.mShow;
		}
		else if (Safe.compareToIgnoreCase(strLabel, "VBE") == 0)
		{
			if (mVBE != null)
				return mVBE.mShow;
		}
		else if (Safe.compareToIgnoreCase(strLabel, "VLO") == 0)
		{
			if (mVLO != null)
				return mVLO.mShow;
		}
		else if (Safe.compareToIgnoreCase(strLabel, "VLE") == 0)
		{
			if (mVLE != null)
				return mVLE.mShow;
		}
		else if (Safe.compareToIgnoreCase(strLabel, "VRO") == 0)
		{
			if (mVRO != null)
				return mVRO.mShow;
		}
		else if (Safe.compareToIgnoreCase(strLabel, "VRE") == 0)
		{
			if (mVRE != null)
				return mVRE.mShow;
		}
		else if (Safe.compareToIgnoreCase(strLabel, "VCC") == 0)
		{
			if (mVCC != null)
				return mVCC.mShow;
		}
		else if (Safe.compareToIgnoreCase(strLabel, "VLT") == 0)
		{
			if (mVLT != null)
				return mVLT.mShow;
		}
		else if (Safe.compareToIgnoreCase(strLabel, "VLB") == 0)
		{
			if (mVLB != null)
				return mVLB.mShow;
		}
		else if (Safe.compareToIgnoreCase(strLabel, "VRT") == 0)
		{
			if (mVRT != null)
				return mVRT.mShow;
		}
		else if (Safe.compareToIgnoreCase(strLabel, "VRB") == 0)
		{
			if (mVRB != null)
				return mVRB.mShow;
		}

		return false;
	}

	/**
	 * Always reports success without linking anything.
	 */
	public boolean linkFrameSymbol()
	{
		return true;
	}

	/**
	 * Parsing must run over all labels before the states are reset and re-enabled, so the enabled
	 * states reflect the freshly parsed label text.
	 */
	public void linkModifierInfo()
	{
		if (mSym == null)
			return;

		if (mVTO != null)
			mVTO.parseLabelText(this, mModifier, mSym);
		if (mVTE != null)
			mVTE.parseLabelText(this, mModifier, mSym);
		if (mVBO != null)
			mVBO.parseLabelText(this, mModifier, mSym);
		if (mVBE != null)
			mVBE.parseLabelText(this, mModifier, mSym);
		if (mVLO != null)
			mVLO.parseLabelText(this, mModifier, mSym);
		if (mVLE != null)
			mVLE.parseLabelText(this, mModifier, mSym);
		if (mVRO != null)
			mVRO.parseLabelText(this, mModifier, mSym);
		if (mVRE != null)
			mVRE.parseLabelText(this, mModifier, mSym);
		if (mVCC != null)
			mVCC.parseLabelText(this, mModifier, mSym);
		if (mVLT != null)
			mVLT.parseLabelText(this, mModifier, mSym);
		if (mVLB != null)
			mVLB.parseLabelText(this, mModifier, mSym);
		if (mVRT != null)
			mVRT.parseLabelText(this, mModifier, mSym);
		if (mVRB != null)
			mVRB.parseLabelText(this, mModifier, mSym);

		// Clearing here drops states left from an earlier link, so only states enabled by current
		// labels and the fixed state survive.
		mModifier.resetStates(false);
		
		if (mVTO != null)
			mVTO.enableModifierStates(mModifier);
		if (mVTE != null)
			mVTE.enableModifierStates(mModifier);
		if (mVBO != null)
			mVBO.enableModifierStates(mModifier);
		if (mVBE != null)
			mVBE.enableModifierStates(mModifier);
		if (mVLO != null)
			mVLO.enableModifierStates(mModifier);
		if (mVLE != null)
			mVLE.enableModifierStates(mModifier);
		if (mVRO != null)
			mVRO.enableModifierStates(mModifier);
		if (mVRE != null)
			mVRE.enableModifierStates(mModifier);
		if (mVCC != null)
			mVCC.enableModifierStates(mModifier);
		if (mVLT != null)
			mVLT.enableModifierStates(mModifier);
		if (mVLB != null)
			mVLB.enableModifierStates(mModifier);
		if (mVRT != null)
			mVRT.enableModifierStates(mModifier);
		if (mVRB != null)
			mVRB.enableModifierStates(mModifier);

		// Applied last so the fixed state is present even when no label enables it.
		enableFixedModifierStates(mModifier);
	}
}
