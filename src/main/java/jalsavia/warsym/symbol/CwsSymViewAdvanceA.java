/*
 * View of the AdvanceA tactical graphic, holding three label views, LBH, LBT and ICON, built from
 * the label definitions of a CwsSymImplAdvanceA. Labels are rebuilt from the implementation at
 * construction and by reloadLabels(), copied by copy() and resized with the symbol size.
 * linkModifierInfo parses all three labels against the modifiers. Only LBH and LBT can be reached
 * by name for listing and show/hide; ICON is driven only by size, parsing and modifier states. LBT
 * also takes a frame symbol from modifier "A".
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

public class CwsSymViewAdvanceA
	extends CwsSymViewTG
{
	CwsLabelView		mLBH;
	CwsLabelView		mLBT;
	CwsLabelView		mICON;

	Geometry.PointF.Array		mBufL = new Geometry.PointF.Array();
	Geometry.PointF.Array		mBufR = new Geometry.PointF.Array();
	Geometry.PointF.Array		mBufBody = new Geometry.PointF.Array();
	Geometry.Point		mBodyStart = new Geometry.Point();
	Geometry.PointF[]		mExHead = Geometry.PointF.alloc(7);


	/**
	 * The blank view made by newObject has no label views until copy or reloadLabels fills them.
	 */
	public CwsSymViewAdvanceA()
	{
		mSymTypeName = "AdvanceA";

		mLBH = null;
		mLBT = null;
		mICON = null;
	}

	public CwsSymViewAdvanceA(CwsSymImplAdvanceA pImpl)
	{
		mSymTypeName = "AdvanceA";

		createShapeViews(pImpl); // 기본 Shape View 생성과 Draw를 위한 준비 작업 처리

		// Labels start as null so that reloadLabelView receives no existing view for the first
		// load.
		mLBH = null;
		mLBT = null;
		mICON = null;
		reloadLabels(pImpl);
	}

	@Override
	public CwsSymView newObject() {
		// Returns an empty instance meant to be filled by copy().
		return new CwsSymViewAdvanceA();
	}

	@Override
	public boolean copy(CwsSymView pSrc)
	{
		// 기본 전처리 수행
		CwsSymViewAdvanceA pViewSrc = null;
		try {
			// On a type mismatch the stack trace is printed and false is returned before
			// super.copy, so this view stays unchanged.
			pViewSrc = (CwsSymViewAdvanceA)pSrc;
		}
		catch (ClassCastException e) {
			e.printStackTrace();
			return false;
		}

		// 상위 클래스의 멤버 데이터 복사
		super.copy(pSrc);

		// Labels -> copy
		copyLabels(pViewSrc);

		return true;
	}

	@Override
	public void enableFixedModifierStates(CwsModifier pMod)
	{
		// Clears the symbol-type filter and replaces the code filter with exactly these two code
		// patterns; any earlier entries are dropped.
		pMod.mFilterSymType.setSize(0);
		pMod.mFilterSymCode.clear();
		pMod.mFilterSymCode.add("S*G*U**********");
		pMod.mFilterSymCode.add("S*F************");
	}

	void reloadLabels(CwsSymImplAdvanceA pImpl)
	{
		// LBH -> reload
		mLBH = reloadLabelView(mLBH, pImpl.mLBH);
		// LBT -> reload
		mLBT = reloadLabelView(mLBT, pImpl.mLBT);
		// ICON -> reload
		mICON = reloadLabelView(mICON, pImpl.mICON);
	}

	void copyLabels(CwsSymViewAdvanceA pSrcView)
	{
		// LBH -> copy
		mLBH = copyLabelView(pSrcView.mLBH, mLBH);
		// LBT -> copy
		mLBT = copyLabelView(pSrcView.mLBT, mLBT);
		// ICON -> copy
		mICON = copyLabelView(pSrcView.mICON, mICON);
	}

	@Override
	public void setSymbolSize(float milSymSize)
	{
		// 기본 처리 수행
		super.setSymbolSize(milSymSize);

		// LBH size
		if (mLBH != null) {
			mLBH.setSymbolSize(milSymSize);
		}
		// LBT size
		if (mLBT != null) {
			mLBT.setSymbolSize(milSymSize);
		}
		// ICON size
		if (mICON != null) {
			mICON.setSymbolSize(milSymSize);
		}
	}

	@Override
	public void reloadLabels()
	{
		// linkTo(Symbol) 된 상태인지 검사
		if (mSym == null)
		{
			return;
		}

		// symbol implementation 획득
		IWarSymImpl piSymImpl = mSym.getSymImpl();
		if (piSymImpl == null) {
			return;
		}

		// 타입이 다르면 로드하지 않음
		CwsSymImplAdvanceA pImpl = null;
		try {
			pImpl = (CwsSymImplAdvanceA)piSymImpl;
		}
		catch (ClassCastException e) {
			// Unlike copy(), a type mismatch here returns quietly without printing.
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
		if (mLBH != null) {
			// ICON is never listed, so callers that enumerate labels cannot see it.
			straLabels.add("LBH");
		}
		if (mLBT != null) {
			straLabels.add("LBT");
		}

	}

	@Override
	public void showLabel(String strLabel, boolean bShow)
	{
		// All
		if (Safe.equals(strLabel, "*"))
		{
			// "*" toggles LBH and LBT only; ICON keeps its current mShow.
			if (mLBH != null) {
				mLBH.mShow = bShow;
			}
			if (mLBT != null) {
				mLBT.mShow = bShow;
			}
			return;
		}

		// Matching ignores case, so "lbh" works as well; unknown names change nothing.
		if (Safe.compareToIgnoreCase(strLabel, "LBH")==0) {
			if (mLBH != null) {
				mLBH.mShow = bShow;
			}
		}
		else if (Safe.compareToIgnoreCase(strLabel, "LBT")==0) {
			if (mLBT != null) {
				mLBT.mShow = bShow;
			}
		}
	}

	@Override
	public boolean isShowLabel(String strLabel)
	{
		if (Safe.compareToIgnoreCase(strLabel, "LBH")==0) {
			if (mLBH != null) {
				return mLBH.mShow;
			}
		}
		else if (Safe.compareToIgnoreCase(strLabel, "LBT")==0) {
			if (mLBT != null) {
				return mLBT.mShow;
			}
		}
		// Unknown names, ICON and absent labels all report hidden.
		return false;
	}

	@Override
	public boolean linkFrameSymbol()
	{
		// Returns false only when unlinked, and true even when no frame symbol was applied.
		if (mSym == null) {
			return false;
		}

		if (mLBT != null)
		{
			BasicReturn.TypeString retA = new BasicReturn.TypeString();
			// Modifier "A" is read only when LBT exists; a missing or empty value leaves LBT's
			// frame as it was.
			boolean res = mModifier.getModifierValue("A", retA);

		    // apply frame symbol
		    if (res && !Safe.isEmpty(retA.value)) {
		    	mLBT.linkFrameSymbol(retA.value);
			}
		}
		return true;
	}

	public @Override void linkModifierInfo()
	{
		if (mSym == null) {
			return;
		}

		if (mLBH != null) {
			// All labels are parsed before resetStates and enable their modifier states after it,
			// so each enableModifierStates call acts on the reset states.
			mLBH.parseLabelText(this, mModifier, mSym);
		}

		if (mLBT != null) {
			mLBT.parseLabelText(this, mModifier, mSym);
		}

		if (mICON != null) {
			mICON.parseLabelText(this, mModifier, mSym);
		}

		mModifier.resetStates(false);

		if (mLBH != null) {
			mLBH.enableModifierStates(mModifier);
		}

		if (mLBT != null) {
			mLBT.enableModifierStates(mModifier);
		}

		if (mICON != null) {
			mICON.enableModifierStates(mModifier);
		}

		return;
	}
}
