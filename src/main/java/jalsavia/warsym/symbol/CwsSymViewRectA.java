/*
 * Holds the label views of a RectA tactical graphic view and keeps them in step with the symbol's
 * implementation and its modifier. Ten label views mirror those of CwsSymImplRectA: they are taken
 * from it at construction, refreshed by reloadLabels, copied between views by copy and resized
 * together by setSymbolSize. linkModifierInfo has each label parse its text, rebuilds the
 * modifier's enabled states, then reads the AM, AM1 and AN modifier values into float fields. Only
 * the seven V labels can be named through enumLabels, showLabel and isShowLabel.
 */
package jalsavia.warsym.symbol;

import jalsavia.framework.common.BasicReturn;
import jalsavia.framework.common.Safe;
import jalsavia.framework.common.Type;
import jalsavia.warsym.common.CwsLabelView;
import jalsavia.warsym.common.CwsModifier;
import jalsavia.warsym.common.CwsSymView;
import jalsavia.warsym.common.CwsSymViewTG;
import jalsavia.warsym.inf.IWarSymImpl;

public class CwsSymViewRectA extends CwsSymViewTG {

	/**
	 * Blank view with no label views and zero AM, AM1 and AN values; newObject returns one of
	 * these.
	 */
	public CwsSymViewRectA() {
		mSymTypeName = "RectA";
		mfAM = 0f;
		mfAM1 = 0f;
		mfAN = 0f;
		mVT = null;
		mVTL = null;
		mVB = null;
		mVBL = null;
		mVC = null;
		mVLC = null;
		mVRC = null;
		mAM = null;
		mAM1 = null;
		mAN = null;
	}

	/**
	 * Shape views are built first. Then each label present in pImpl gets its own CwsLabelView
	 * constructed from it, and labels pImpl lacks stay null, which the per-label methods below
	 * check for.
	 */
	public CwsSymViewRectA(CwsSymImplRectA pImpl) {
		mSymTypeName = "RectA";
		mfAM = 0f;
		mfAM1 = 0f;
		mfAN = 0F;
		createShapeViews(pImpl);
		mVT = pImpl.mVT != null ? new CwsLabelView(pImpl.mVT) : null;
		mVTL = pImpl.mVTL != null ? new CwsLabelView(pImpl.mVTL) : null;
		mVB = pImpl.mVB != null ? new CwsLabelView(pImpl.mVB) : null;
		mVBL = pImpl.mVBL != null ? new CwsLabelView(pImpl.mVBL) : null;
		mVC = pImpl.mVC != null ? new CwsLabelView(pImpl.mVC) : null;
		mVLC = pImpl.mVLC != null ? new CwsLabelView(pImpl.mVLC) : null;
		mVRC = pImpl.mVRC != null ? new CwsLabelView(pImpl.mVRC) : null;
		mAM = pImpl.mAM != null ? new CwsLabelView(pImpl.mAM) : null;
		mAM1 = pImpl.mAM1 != null ? new CwsLabelView(pImpl.mAM1) : null;
		mAN = pImpl.mAN != null ? new CwsLabelView(pImpl.mAN) : null;
	}

	@Override
	public CwsSymView newObject() {
		return new CwsSymViewRectA();
	}

	@Override
	public boolean copy(final CwsSymView pSrc) {
		CwsSymViewRectA pViewSrc;
		// A source of another type returns false before super.copy runs, so this view is left
		// untouched.
		try {
			pViewSrc = (CwsSymViewRectA) pSrc;
		} catch (ClassCastException e) {
			return false;
		}
		super.copy(pSrc);
		copyLabels(pViewSrc);
		return true;
	}

	@Override
	public void enableFixedModifierStates(CwsModifier pMod) {
		// AM is enabled unconditionally. AM1 and AN are enabled only when a symbol is attached and
		// countAnchorPoints(0, 0) returns exactly 1.
		pMod.enableState("AM", true);
		if (mSym != null && mSym.countAnchorPoints(0, 0) == 1) {
			pMod.enableState("AM1", true);
			pMod.enableState("AN", true);
		}
	}

	/**
	 * Each field is passed to reloadLabelView with its pImpl counterpart and then reassigned to
	 * the returned view.
	 */
	void reloadLabels(CwsSymImplRectA pImpl) {
		mVT = reloadLabelView(mVT, pImpl.mVT);
		mVTL = reloadLabelView(mVTL, pImpl.mVTL);
		mVB = reloadLabelView(mVB, pImpl.mVB);
		mVBL = reloadLabelView(mVBL, pImpl.mVBL);
		mVC = reloadLabelView(mVC, pImpl.mVC);
		mVLC = reloadLabelView(mVLC, pImpl.mVLC);
		mVRC = reloadLabelView(mVRC, pImpl.mVRC);
		mAM = reloadLabelView(mAM, pImpl.mAM);
		mAM1 = reloadLabelView(mAM1, pImpl.mAM1);
		mAN = reloadLabelView(mAN, pImpl.mAN);
	}

	/**
	 * Argument order here is source then destination, the reverse of reloadLabelView above.
	 */
	void copyLabels(final CwsSymViewRectA pSrcView) {
		mVT = copyLabelView(pSrcView.mVT, mVT);
		mVTL = copyLabelView(pSrcView.mVTL, mVTL);
		mVB = copyLabelView(pSrcView.mVB, mVB);
		mVBL = copyLabelView(pSrcView.mVBL, mVBL);
		mVC = copyLabelView(pSrcView.mVC, mVC);
		mVLC = copyLabelView(pSrcView.mVLC, mVLC);
		mVRC = copyLabelView(pSrcView.mVRC, mVRC);
		mAM = copyLabelView(pSrcView.mAM, mAM);
		mAM1 = copyLabelView(pSrcView.mAM1, mAM1);
		mAN = copyLabelView(pSrcView.mAN, mAN);
	}

	@Override
	public void setSymbolSize(float milSymSize) {
		super.setSymbolSize(milSymSize);
		if (mVT != null)
			mVT.setSymbolSize(milSymSize);
		if (mVTL != null)
			mVTL.setSymbolSize(milSymSize);
		if (mVB != null)
			mVB.setSymbolSize(milSymSize);
		if (mVBL != null)
			mVBL.setSymbolSize(milSymSize);
		if (mVC != null)
			mVC.setSymbolSize(milSymSize);
		if (mVLC != null)
			mVLC.setSymbolSize(milSymSize);
		if (mVRC != null)
			mVRC.setSymbolSize(milSymSize);
		if (mAM != null)
			mAM.setSymbolSize(milSymSize);
		if (mAM1 != null)
			mAM1.setSymbolSize(milSymSize);
		if (mAN != null)
			mAN.setSymbolSize(milSymSize);
	}

	@Override
	public void reloadLabels() {
		// With no symbol, no implementation, or an implementation other than CwsSymImplRectA, it
		// returns silently and the labels stay as they were.
		if (mSym == null) {
			return;
		}
		IWarSymImpl piSymImpl = mSym.getSymImpl();
		if (piSymImpl == null) {
			return;
		}
		CwsSymImplRectA pImpl;
		try {
			pImpl = (CwsSymImplRectA) piSymImpl;
		} catch (ClassCastException e) {
			return;
		}
		reloadLabels(pImpl);
	}

	@Override
	public void enumLabels(Type.StringArray straLabels) {
		// The list is cleared first, so it holds only the present V labels in fixed order; with
		// only VT and VC present it gives [VT, VC]. AM, AM1 and AN are never listed.
		straLabels.clear();
		if (mVT != null)
			straLabels.add("VT");
		if (mVTL != null)
			straLabels.add("VTL");
		if (mVB != null)
			straLabels.add("VB");
		if (mVBL != null)
			straLabels.add("VBL");
		if (mVC != null)
			straLabels.add("VC");
		if (mVLC != null)
			straLabels.add("VLC");
		if (mVRC != null)
			straLabels.add("VRC");
	}

	@Override
	public void showLabel(String strLabel, boolean bShow) {
		// '*' is matched exactly and applies bShow to every present V label. Other names are
		// matched case-insensitively, so 'vtl' sets only mVTL, and an unknown name or an absent
		// label changes nothing.
		if (Safe.equals(strLabel, "*")) {
			if (mVT != null)
				mVT.mShow = bShow;
			if (mVTL != null)
				mVTL.mShow = bShow;
			if (mVB != null)
				mVB.mShow = bShow;
			if (mVBL != null)
				mVBL.mShow = bShow;
			if (mVC != null)
				mVC.mShow = bShow;
			if (mVLC != null)
				mVLC.mShow = bShow;
			if (mVRC != null)
				mVRC.mShow = bShow;
			return;
		}
		if (Safe.compareToIgnoreCase(strLabel, "VT") == 0 && mVT != null) {
			mVT.mShow = bShow;
		}
		if (Safe.compareToIgnoreCase(strLabel, "VTL") == 0 && mVTL != null) {
			mVTL.mShow = bShow;
		}
		if (Safe.compareToIgnoreCase(strLabel, "VB") == 0 && mVB != null) {
			mVB.mShow = bShow;
		}
		if (Safe.compareToIgnoreCase(strLabel, "VBL") == 0 && mVBL != null) {

			mVBL.mShow = bShow;

		}
		if (Safe.compareToIgnoreCase(strLabel, "VC") == 0 && mVC != null) {

			mVC.mShow = bShow;

		}
		if (Safe.compareToIgnoreCase(strLabel, "VLC") == 0 && mVLC != null) {

			mVLC.mShow = bShow;

		}
		if (Safe.compareToIgnoreCase(strLabel, "VRC") == 0 && mVRC != null) {

			mVRC.mShow = bShow;

		}
	}

	@Override
	public boolean isShowLabel(String strLabel) {
		// Returns the flag of the present label whose name matches case-insensitively; unknown
		// names, absent labels and AM, AM1 or AN give false.
		if (Safe.compareToIgnoreCase(strLabel, "VT") == 0 && mVT != null)
			return mVT.mShow;
		if (Safe.compareToIgnoreCase(strLabel, "VTL") == 0 && mVTL != null)
			return mVTL.mShow;
		if (Safe.compareToIgnoreCase(strLabel, "VB") == 0 && mVB != null)
			return mVB.mShow;
		if (Safe.compareToIgnoreCase(strLabel, "VBL") == 0 && mVBL != null)
			return mVBL.mShow;
		if (Safe.compareToIgnoreCase(strLabel, "VC") == 0 && mVC != null)
			return mVC.mShow;
		if (Safe.compareToIgnoreCase(strLabel, "VLC") == 0 && mVLC != null)
			return mVLC.mShow;
		if (Safe.compareToIgnoreCase(strLabel, "VRC") == 0 && mVRC != null)
			return mVRC.mShow;
		return false;
	}

	@Override
	public boolean linkFrameSymbol() {
		return true;
	}

	@Override
	public void linkModifierInfo() {
		if (mSym == null) {
			return;
		}
		// Every present label parses its text against this view, the modifier and the symbol
		// before any modifier state is touched.
		if (mVT != null) {
			mVT.parseLabelText(this, mModifier, mSym);
		}
		if (mVTL != null) {
			mVTL.parseLabelText(this, mModifier, mSym);
		}
		if (mVB != null) {
			mVB.parseLabelText(this, mModifier, mSym);
		}
		if (mVBL != null) {
			mVBL.parseLabelText(this, mModifier, mSym);
		}
		if (mVC != null) {
			mVC.parseLabelText(this, mModifier, mSym);
		}
		if (mVLC != null) {
			mVLC.parseLabelText(this, mModifier, mSym);
		}
		if (mVRC != null) {
			mVRC.parseLabelText(this, mModifier, mSym);
		}
		if (mAM != null) {
			mAM.parseLabelText(this, mModifier, mSym);
		}
		if (mAM1 != null) {
			mAM1.parseLabelText(this, mModifier, mSym);
		}
		if (mAN != null) {
			mAN.parseLabelText(this, mModifier, mSym);
		}
		// States are cleared once, after parsing and before the labels and
		// enableFixedModifierStates enable them again, so earlier enabled states do not carry
		// over.
		mModifier.resetStates(false);
		if (mVT != null) {
			mVT.enableModifierStates(mModifier);
		}
		if (mVTL != null) {
			mVTL.enableModifierStates(mModifier);
		}
		if (mVB != null) {
			mVB.enableModifierStates(mModifier);
		}
		if (mVBL != null) {
			mVBL.enableModifierStates(mModifier);
		}
		if (mVC != null) {
			mVC.enableModifierStates(mModifier);
		}
		if (mVLC != null) {
			mVLC.enableModifierStates(mModifier);
		}
		if (mVRC != null) {
			mVRC.enableModifierStates(mModifier);
		}
		if (mAM != null) {
			mAM.enableModifierStates(mModifier);
		}
		if (mAM1 != null) {
			mAM1.enableModifierStates(mModifier);
		}
		if (mAN != null) {
			mAN.enableModifierStates(mModifier);
		}
		enableFixedModifierStates(mModifier);
		// One holder is reused for all three lookups, and each value is read only when its own
		// lookup returns true.
		BasicReturn.TypeString retStr = new BasicReturn.TypeString();
		boolean res;
		try {
			// Text '12.5' sets mfAM to 12.5, and unparseable text sets it to 0 and prints the
			// stack trace. A missing or empty value leaves mfAM as an earlier call stored it.
			res = mModifier.getModifierValue("AM", retStr);
			if (res && !Safe.isEmpty(retStr.value)) {
				mfAM = Float.parseFloat(retStr.value);
			}
		} catch (NumberFormatException e) {
			mfAM = 0.0F;
			e.printStackTrace();
		}

		try {
			// A missing or empty AM1 resets mfAM1 to 0.
			res = mModifier.getModifierValue("AM1", retStr);
			if (res && !Safe.isEmpty(retStr.value)) {
				mfAM1 = Float.parseFloat(retStr.value);
			} else
				mfAM1 = 0F;
		} catch (NumberFormatException e) {
			mfAM1 = 0.0F;
			e.printStackTrace();
		}

		try {
			res = mModifier.getModifierValue("AN", retStr);
			if (res && !Safe.isEmpty(retStr.value)) {
				mfAN = Float.parseFloat(retStr.value);
			} else
				mfAN = 0F;
		} catch (NumberFormatException e) {
			mfAN = 0.0F;
			e.printStackTrace();
		}

	}

	/**
	 * Numeric AM, AM1 and AN values parsed in linkModifierInfo, 0 until then.
	 */
	float mfAM;
	float mfAM1;
	float mfAN;
	/**
	 * Label views taken from CwsSymImplRectA; any may be null when the implementation lacks that
	 * label.
	 */
	CwsLabelView mVT;
	CwsLabelView mVTL;
	CwsLabelView mVB;
	CwsLabelView mVBL;
	CwsLabelView mVC;
	CwsLabelView mVLC;
	CwsLabelView mVRC;
	CwsLabelView mAM;
	CwsLabelView mAM1;
	CwsLabelView mAN;
}
