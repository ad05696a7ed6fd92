/*
 * Holds the single ICON label view of a RepeatedA tactical graphic view and keeps it in step with
 * CwsSymImplRepeatedA. The label is taken from it at construction, refreshed by reloadLabels,
 * copied between views by copy and resized with the base by setSymbolSize. linkModifierInfo has
 * the label parse its text, clears the modifier's states, then lets the label enable its own, with
 * no fixed states added.
 */
package jalsavia.warsym.symbol;

import jalsavia.framework.common.Geometry;
import jalsavia.warsym.common.CwsLabelView;
import jalsavia.warsym.common.CwsSymView;
import jalsavia.warsym.common.CwsSymViewTG;
import jalsavia.warsym.inf.IWarSymImpl;

public class CwsSymViewRepeatedA extends CwsSymViewTG {

	Geometry.Point.Array mBufRpt = new Geometry.Point.Array();

	public CwsSymViewRepeatedA() {
		mSymTypeName = "RepeatedA";
		mICON = null;
		mAngle = 0.0F;
		mSymScale = 1.0F;
	}

	public CwsSymViewRepeatedA(CwsSymImplRepeatedA pImpl) {
		mSymTypeName = "RepeatedA";
		createShapeViews(pImpl);
		mICON = pImpl.mICON != null ? new CwsLabelView(pImpl.mICON) : null;
	}

	@Override
	public CwsSymView newObject() {
		return new CwsSymViewRepeatedA();
	}

	@Override
	public boolean copy(final CwsSymView pSrc) {
		CwsSymViewRepeatedA pViewSrc;
		try {
			// A source of another type returns false before anything is copied.
			pViewSrc = (CwsSymViewRepeatedA) pSrc;
		} catch (ClassCastException e) {
			return false;
		}
		super.copy(pSrc);
		copyLabels(pViewSrc);
		return true;
	}

	void reloadLabels(CwsSymImplRepeatedA pImpl) {
		mICON = reloadLabelView(mICON, pImpl.mICON);
	}

	void copyLabels(final CwsSymViewRepeatedA pSrcView) {
		mICON = copyLabelView(pSrcView.mICON, mICON);
	}

	@Override
	public void setSymbolSize(float milSymSize) {
		super.setSymbolSize(milSymSize);
		if (mICON != null)
			mICON.setSymbolSize(milSymSize);
	}

	@Override
	public void reloadLabels() {

		// No symbol, no implementation, or one other than CwsSymImplRepeatedA leaves mICON
		// unchanged.
		if (mSym == null) {
			return;
		}
		IWarSymImpl piSymImpl = mSym.getSymImpl();
		if (piSymImpl == null) {
			return;
		}
		CwsSymImplRepeatedA pImpl;
		try {
			pImpl = (CwsSymImplRepeatedA) piSymImpl;
		} catch (ClassCastException e) {
			return;
		}
		reloadLabels(pImpl);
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

		if (mICON != null) {
			mICON.parseLabelText(this, mModifier, mSym);
		}
		mModifier.resetStates(false);
		if (mICON != null) {
			mICON.enableModifierStates(mModifier);
		}
	}

	float mAngle;
	float mSymScale;
	CwsLabelView mICON;
}
