/*
 * View of the ArcA tactical graphic with a single label view, LBL, built from the LBL definition
 * of a CwsSymImplArcA. LBL is copied by copy(), rebuilt by reloadLabels(), resized with the symbol
 * size, and parsed against the modifiers in linkModifierInfo. No frame symbol is linked.
 */
package jalsavia.warsym.symbol;

import jalsavia.framework.common.Geometry;
import jalsavia.framework.common.Safe;
import jalsavia.framework.common.Type;
import jalsavia.warsym.common.CwsLabelView;
import jalsavia.warsym.common.CwsSymView;
import jalsavia.warsym.common.CwsSymViewTG;
import jalsavia.warsym.inf.IWarSymImpl;

public class CwsSymViewArcA
	extends CwsSymViewTG
{
	public CwsLabelView 		mLBL;
	public Geometry.Point.Array	mBufArc = new Geometry.Point.Array();

	public CwsSymViewArcA()
	{
		mSymTypeName = "ArcA";
		mLBL = null;
	}

	public CwsSymViewArcA(CwsSymImplArcA pImpl)
	{
		mSymTypeName = "ArcA";

		// shape view 생성 처리
		createShapeViews(pImpl);

		// The first label view is built directly from the definition; later reloads go through
		// reloadLabelView instead.
		mLBL = (pImpl.mLBL!=null) ? new CwsLabelView(pImpl.mLBL) : null;
	}


	@Override
	public CwsSymView newObject() {
		return new CwsSymViewArcA();
	}

	@Override
	public boolean copy(CwsSymView pSrc)
	{
		// 기본 전처리 수행
		CwsSymViewArcA pViewSrc = null;
		try {
			// A type mismatch returns false before super.copy, so this view is left unchanged.
			pViewSrc = (CwsSymViewArcA)pSrc;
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

	void reloadLabels(CwsSymImplArcA pImpl)
	{
		// LBL -> reload
		mLBL = reloadLabelView(mLBL, pImpl.mLBL);
	}

	void copyLabels(CwsSymViewArcA pSrcView)
	{
		// LBL -> copy
		mLBL = copyLabelView(pSrcView.mLBL, mLBL);
	}

	@Override
	public void setSymbolSize(float milSymSize)
	{
		// 기본 처리 수행
		super.setSymbolSize(milSymSize);

		// LBL size
		if (mLBL != null) {
			mLBL.setSymbolSize(milSymSize);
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
		CwsSymImplArcA pImpl = null;
		try {
			pImpl = (CwsSymImplArcA)piSymImpl;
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
		if (mLBL != null) {
			straLabels.add("LBL");
		}

	}

	@Override
	public void showLabel(String strLabel, boolean bShow)
	{
		// All
		if (Safe.equals(strLabel, "*"))
		{
			// "*" and "LBL" (in any case) both toggle the one label; other names are ignored.
			if (mLBL != null) {
				mLBL.mShow = bShow;
			}
			return;
		}

		if (Safe.compareToIgnoreCase(strLabel, "LBL")==0) {
			if (mLBL != null) {
				mLBL.mShow = bShow;
			}
		}
	}

	@Override
	public boolean isShowLabel(String strLabel)
	{
		// Returns false for any other name or when LBL is absent.
		if (Safe.compareToIgnoreCase(strLabel, "LBL")==0) {
			if (mLBL != null) {
				return mLBL.mShow;
			}
		}
		return false;
	}

	@Override
	public boolean linkFrameSymbol()
	{
		// The arc has no frame symbol, so it reports success without doing anything.
		return true;
	}

	@Override
	public void linkModifierInfo()
	{
		if (mSym == null) {
			return;
		}

		if (mLBL != null) {
			mLBL.parseLabelText(this, mModifier, mSym);
		}

		// The label text is parsed first, then the states are reset, then the label enables its
		// modifier states.
		mModifier.resetStates(false);

		if (mLBL != null) {
			mLBL.enableModifierStates(mModifier);
		}

		return;
	}
}
