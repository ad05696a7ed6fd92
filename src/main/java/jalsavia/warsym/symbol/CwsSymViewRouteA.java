/*
 * Holds the LBD and LBC label views of a RouteA tactical graphic view and turns the AM modifier
 * into a float. The labels are taken from CwsSymImplRouteA at construction, refreshed by
 * reloadLabels, copied between views by copy and resized by setSymbolSize, and enumLabels,
 * showLabel and isShowLabel address them by name. linkModifierInfo has each label parse its text
 * and rebuilds the modifier's enabled states from the labels plus AM, which is always enabled. It
 * then parses AM into mAM.
 */
package jalsavia.warsym.symbol;

import jalsavia.framework.common.BasicReturn;
import jalsavia.framework.common.Geometry;
import jalsavia.framework.common.Safe;
import jalsavia.framework.common.Type;
import jalsavia.warsym.common.CwsLabelView;
import jalsavia.warsym.common.CwsModifier;
import jalsavia.warsym.common.CwsSymView;
import jalsavia.warsym.common.CwsSymViewTG;
import jalsavia.warsym.inf.IWarSymImpl;

public class CwsSymViewRouteA extends CwsSymViewTG {

	public CwsSymViewRouteA() {
		mSymTypeName = "RouteA";
		mLBD = null;
		mLBC = null;
		mAM = 0.0F;
		mAngle = 0.0F;
		mRev = false;
	}

	public CwsSymViewRouteA(CwsSymImplRouteA pImpl) {
		mSymTypeName = "RouteA";
		createShapeViews(pImpl);
		mLBD = pImpl.mLBD != null ? new CwsLabelView(pImpl.mLBD) : null;
		mLBC = pImpl.mLBC != null ? new CwsLabelView(pImpl.mLBC) : null;
		mAM = 0.0F;
		mAngle = 0.0F;
		mRev = false;
	}

	@Override
	public CwsSymView newObject() {
		return new CwsSymViewRouteA();
	}

	@Override
	public boolean copy(final CwsSymView pSrc) {
		CwsSymViewRouteA pViewSrc;
		try {
			// Returns false with nothing copied when pSrc is not a CwsSymViewRouteA.
			pViewSrc = (CwsSymViewRouteA) pSrc;
		} catch (ClassCastException e) {
			return false;
		}
		super.copy(pSrc);
		copyLabels(pViewSrc);
		return true;
	}

	@Override
	public void enableFixedModifierStates(CwsModifier pMod) {
		pMod.enableState("AM", true);
	}

	void reloadLabels(CwsSymImplRouteA pImpl) {
		mLBD = reloadLabelView(mLBD, pImpl.mLBD);
		mLBC = reloadLabelView(mLBC, pImpl.mLBC);
	}

	void copyLabels(final CwsSymViewRouteA pSrcView) {
		mLBD = copyLabelView(pSrcView.mLBD, mLBD);
		mLBC = copyLabelView(pSrcView.mLBC, mLBC);
	}

	@Override
	public void setSymbolSize(float milSymSize) {
		super.setSymbolSize(milSymSize);
		if (mLBD != null) {
			mLBD.setSymbolSize(milSymSize);
		}
		if (mLBC != null) {
			mLBC.setSymbolSize(milSymSize);
		}
	}

	@Override
	public void reloadLabels() {
		if (mSym == null) {
			return;
		}
		IWarSymImpl piSymImpl = mSym.getSymImpl();
		// With no implementation, or one other than CwsSymImplRouteA, the labels stay as they
		// were.
		if (piSymImpl == null) {
			return;
		}
		CwsSymImplRouteA pImpl;
		try {
			pImpl = (CwsSymImplRouteA) piSymImpl;
		} catch (ClassCastException e) {
			return;
		}
		reloadLabels(pImpl);
	}

	@Override
	public void enumLabels(Type.StringArray straLabels) {
		// The list is cleared first, then filled in fixed order; with only LBC present it gives
		// [LBC].
		straLabels.clear();
		if (mLBD != null) {
			straLabels.add("LBD");
		}
		if (mLBC != null) {
			straLabels.add("LBC");
		}
	}

	@Override
	public void showLabel(String strLabel, boolean bShow) {
		// '*' must match exactly and sets both present labels. 'lbd' or 'LBD' sets only mLBD, and
		// other names change nothing.
		if (Safe.equals(strLabel, "*")) {
			if (mLBD != null) {
				mLBD.mShow = bShow;
			}
			if (mLBC != null) {
				mLBC.mShow = bShow;
			}
			return;
		}
		if (Safe.compareToIgnoreCase(strLabel, "LBD") == 0 && mLBD != null) {
			mLBD.mShow = bShow;
		}
		if (Safe.compareToIgnoreCase(strLabel, "LBC") == 0 && mLBC != null) {
			mLBC.mShow = bShow;
		}
	}

	@Override
	public boolean isShowLabel(String strLabel) {
		// Unknown names and absent labels give false.
		if (Safe.compareToIgnoreCase(strLabel, "LBD") == 0 && mLBD != null) {
			return mLBD.mShow;
		}
		if (Safe.compareToIgnoreCase(strLabel, "LBC") == 0 && mLBC != null) {
			return mLBC.mShow;
		}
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
		if (mLBD != null) {
			mLBD.parseLabelText(this, mModifier, mSym);
		}
		if (mLBC != null) {
			mLBC.parseLabelText(this, mModifier, mSym);
		}
		// States are cleared after both labels have parsed, then enabled again by the labels and
		// by AM, so stale states do not carry over.
		mModifier.resetStates(false);
		if (mLBD != null) {
			mLBD.enableModifierStates(mModifier);
		}
		if (mLBC != null) {
			mLBC.enableModifierStates(mModifier);
		}
		enableFixedModifierStates(mModifier);
		BasicReturn.TypeString retStr = new BasicReturn.TypeString();
		boolean res;
		try {
			// Text '30' gives mAM 30. A missing, empty or unparseable value gives 0, and the last
			// case also prints the stack trace.
			res = mModifier.getModifierValue("AM", retStr);
			if (res && !Safe.isEmpty(retStr.value)) {
				mAM = Float.parseFloat(retStr.value);
			} else {
				mAM = 0.0F;
			}
		} catch (NumberFormatException e) {
			mAM = 0.0F;
			e.printStackTrace();
		}

	}

	Geometry.Point[] mBufPt = Geometry.Point.alloc(6);

	/**
	 * AM value parsed in linkModifierInfo; 0 until then, or when AM is missing.
	 */
	float mAM;
	float mAngle;
	boolean mRev;
	CwsLabelView mLBD;
	CwsLabelView mLBC;
}
