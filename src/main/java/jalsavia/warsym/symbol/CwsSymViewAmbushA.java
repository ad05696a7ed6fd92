/*
 * View of the AmbushA tactical graphic with a single label view, LB, built from the LB definition
 * of a CwsSymImplAmbushA. LB is rebuilt from the implementation at construction and by
 * reloadLabels(), copied by copy(), resized with the symbol size, and parsed against the modifiers
 * in linkModifierInfo. No frame symbol is linked.
 */
package jalsavia.warsym.symbol;

import jalsavia.framework.common.Geometry;
import jalsavia.framework.common.Safe;
import jalsavia.framework.common.Type;
import jalsavia.warsym.common.CwsLabelView;
import jalsavia.warsym.common.CwsSymView;
import jalsavia.warsym.common.CwsSymViewTG;
import jalsavia.warsym.inf.IWarSymImpl;

public class CwsSymViewAmbushA
	extends CwsSymViewTG
{
	public CwsLabelView			mLB;
	public Geometry.Point.Array	mBufPts = new Geometry.Point.Array();

	/**
	 * The blank view from newObject starts without a label view.
	 */
	public CwsSymViewAmbushA()
	{
		mSymTypeName = "AmbushA";
		mLB = null;
	}

	public CwsSymViewAmbushA(CwsSymImplAmbushA pImpl)
	{
		mSymTypeName = "AmbushA";

		createShapeViews(pImpl); // 기본 Shape View 생성과 Draw를 위한 준비 작업 처리

		// Starts null so that reloadLabelView creates the view from the implementation's
		// definition.
		mLB = null;
		reloadLabels(pImpl);
	}

	@Override
	public CwsSymView newObject() {
		return new CwsSymViewAmbushA();
	}

	@Override
	public boolean copy(CwsSymView pSrc)
	{
		// 기본 전처리 수행
		CwsSymViewAmbushA pViewSrc = null;
		try {
			// A type mismatch returns false without printing and before super.copy, leaving this
			// view unchanged.
			pViewSrc = (CwsSymViewAmbushA)pSrc;
		}
		catch (ClassCastException e) {
			return false;
		}

		// 상위 클래스의 멤버 데이터 복사
		super.copy(pSrc);

		// Labels -> copy
		copyLabels(pViewSrc);

		return true;
	}

	void reloadLabels(CwsSymImplAmbushA pImpl)
	{
		// LB -> reload
		mLB = reloadLabelView(mLB, pImpl.mLB);
	}

	void copyLabels(CwsSymViewAmbushA pSrcView)
	{
		// LB -> copy
		mLB = copyLabelView(pSrcView.mLB, mLB);
	}

	@Override
	public void setSymbolSize(float milSymSize)
	{
		// 기본 처리 수행
		super.setSymbolSize(milSymSize);

		// LB size
		if (mLB != null)
		{
			mLB.setSymbolSize(milSymSize);
		}
	}

	@Override
	public void reloadLabels()
	{
		// linkTo(Symbol) 된 상태인지 검사
		if (mSym == null) {
			return;
		}

		// symbol implementation 획득
		IWarSymImpl piSymImpl = mSym.getSymImpl();
		if (piSymImpl == null) {
			return;
		}

		// 타입이 다르면 로드하지 않음
		CwsSymImplAmbushA pImpl = null;
		try {
			pImpl = (CwsSymImplAmbushA)piSymImpl;
		}
		catch (ClassCastException e) {
			return;
		}
		reloadLabels(pImpl);
	}

	@Override
	public void enumLabels(Type.StringArray straLabels)
	{
		// 기존 요소 초기화
		straLabels.clear();

		// 각종 Label View의 이름을 스트링 목록으로 설정
		if (mLB != null) {
			straLabels.add("LB");
		}
	}

	@Override
	public void showLabel(String strLabel, boolean bShow)
	{
		// All
		if (Safe.equals(strLabel, "*"))
		{
			// "*" and "LB" (in any case) both set the one label; other names are ignored.
			if (mLB != null) {
				mLB.mShow = bShow;
			}
			return;
		}

		else if (Safe.compareToIgnoreCase(strLabel, "LB")==0) {
			if (mLB != null) {
				mLB.mShow = bShow;
			}
		}
	}

	@Override
	public boolean isShowLabel(String strLabel)
	{
		// Returns false for any other name or when LB is absent.
		if (Safe.compareToIgnoreCase(strLabel, "LB")==0) {
			if (mLB != null) {
				return mLB.mShow;
			}
		}
		return false;
	}

	@Override
	public boolean linkFrameSymbol()
	{
		// This graphic has no frame symbol to link, so it reports success at once.
		return true;
	}

	@Override
	public void linkModifierInfo()
	{
		if (mSym == null) {
			return;
		}

		if (mLB != null) {
			mLB.parseLabelText(this, mModifier, mSym);
		}

		// The label is parsed before the modifier states are reset, and enables its states after
		// the reset.
		mModifier.resetStates(false);

		if (mLB != null) {
			mLB.enableModifierStates(mModifier);
		}

		return;
	}
}
