package jalsavia.warsym.common;

import jalsavia.framework.common.BasicReturn;
import jalsavia.framework.common.CAppContext;
import jalsavia.framework.common.CAppCustomizeInfo;
import jalsavia.framework.common.GDI;
import jalsavia.framework.common.Safe;
import jalsavia.framework.common.Type;
import jalsavia.framework.util.PatternLine;
import jalsavia.warsym.inf.IWarSymDataAgent;
import jalsavia.warsym.inf.IWarSymFactory;
import jalsavia.warsym.inf.IWarSymImpl;
import jalsavia.warsym.inf.IWarSymView;
import jalsavia.warsym.inf.IWarSymbol;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * @brief 전술기호 Factory 구현 클래스
 */
public class CwsSymFactory implements IWarSymFactory
{
	/**
	 * @brief 응용요소 제어부 컨텍스트
	 */
	public CAppContext mAppCxt = null;

	/**
	 * @brief 데이터 접근부
	 */
	public IWarSymDataAgent mDA = null;

	/**
	 * @brief 추상 전술기호 데이터 목록(전술기호코드순)
	 */
	public CwsRegSymItem.Array mRegSym = new CwsRegSymItem.Array();

	/**
	 * @brief 추상 전술기호 데이터 목록(계급구조순) 
	 */
	public CwsRegSymItem.Array mInxHierarchy = new CwsRegSymItem.Array();

	/**
	 * @brief 전술기호 구현 클래스 목록
	 */
	public CwsImplComInfo.Array mImplCls = new CwsImplComInfo.Array();

	/**
	 * @brief 프레임 전술기호 정보 목록
	 */
	public CwsFrameSymbol.Array mFrmSym = new CwsFrameSymbol.Array();

	/**
	 * @brief 프레임 전술기호 연결 목록
	 */
	public CwsFrameSymbolList mFrmLink = new CwsFrameSymbolList();

	/**
	 * @brief 수식어 등록 정보 목록
	 */
	public CwsModifierRegInfo.Array mModReg = new CwsModifierRegInfo.Array();

	/**
	 * @brief 전술기호 원천데이터 Jar 파일
	 *        
	 *        JAR 파일이 설정된 경우 JAR 파일로부터 데이터를 'getResourceAsStream' 호출을
	 *        통해서 액세스한다.
	 */
	public JarFile mWarsymJar = null;

	/**
	 * @brief 공통어 사용여부
	 */
	public boolean mUseCommonLang;

	/**
	 * @brief 전술기호 목록이 정렬되어있는지 여부
	 */
	public boolean mSorted;

	/**
	 * @brief 계급구조 최대 레벨
	 */
	public int mMaxLevel;

	/* -------------------------------------------------------------------- */
	/* CwsSymFactory class implementation                            */
	/* -------------------------------------------------------------------- */

	public CwsSymFactory()
	{
		mSorted = false;
		return;
	}

	/**
	 * @brief 전술기호코드 등록 정보 검색
	 * @param symCode 검색할 전술기호코드
	 * @return 전술기호코드 등록 정보 데이타, 검색 실패시 null 리턴
	 */
	public CwsRegSymItem getRegisteredItem(String symCode)
	{
		if (mRegSym.size() <= 0)
			return null;
		if (Safe.length(symCode) < WarSym.CodeLength)
			return null;

		String stdCode;
		int inx;

		if (!mSorted) {
			sortItems();
		}

		// Codes shorter than WarSym.CodeLength were already rejected; a code that cannot be
		// standardized is treated as not registered.
		stdCode = CwsUtil.getStandardSymCode(symCode);
		if (Safe.isEmpty(stdCode))
			return null;

		CwsRegSymItem key = new CwsRegSymItem();
		key.mCode = stdCode;

		// Binary search is valid only because mRegSym was just sorted with the same Arrays.sort
		// ordering; the probe item carries only the standardized code.
		inx = Arrays.binarySearch(
				mRegSym.toArray(), (Object) key);
		if (inx < 0)
			return null;
		return mRegSym.get(inx);
	}

	/* -------------------------------------------------------------------- */
	/* IWarSymFactory interface implementation                                  */
	/* -------------------------------------------------------------------- */

	/**
	 * @brief 전술기호 Factory 초기화
	 * @param pAppCxt 응용요소 제어부 컨텍스트
	 * @param wsData  전술기호 원천데이터 Jar 파일
	 * @return Factory 기능을 성공적으로 초기화했으면 true, 오류 발생시 false 리턴
	 * 
	 *         전술기호 Factory 객체를 초기화한다.  응용요소 제어부 컨텍스트를 입력한다.
	 */
	@Override
	public boolean initialize(CAppContext pAppCxt, JarFile wsData)
	{
		// Check Conditions
		if (mAppCxt != null)
			return true;

		// From here on mAppCxt is non-null, so any later call to initialize returns true at once
		// and ignores its arguments.
		mAppCxt = pAppCxt;
		mWarsymJar = wsData;

		// Create data agent
		IWarSymDataAgent piDA;
		BasicReturn.TypeObject retObj;

		boolean bRes;

		// Create object
		retObj = new BasicReturn.TypeObject();
		bRes = mAppCxt.createObject(
			"jalsavia.warsym.inf.IWarSymDataAgent", retObj);
		if (!bRes)
			return false;

		// Cast Interface
		try {
			piDA = (IWarSymDataAgent) retObj.value;
		}
		catch (ClassCastException e) {
			e.printStackTrace();
			return false;
		}

		// Customize: initialize()
		CAppCustomizeInfo pCustomInfo = CAppCustomizeInfo.search(
			"jalsavia.warsym.inf.IWarSymDataAgent", pAppCxt.mCustomInfo);
		if(pCustomInfo == null)
			return false;

		// Set Data Agent
		mDA = piDA;

		// The data agent receives this factory. mDA is cleared again on failure so the loaders
		// below report failure instead of using a half-initialized agent.
		bRes = mDA.initialize(pAppCxt, this, pCustomInfo.prps);
		if(!bRes) {
			mDA = null;
			return false;
		}

		return true;
	}

	/**
	 * @brief CAppContext 인터페이스를 리턴한다.
	 * @return 성공시 응용요소 제어부 컨텍스트 레퍼런스 리턴, 실패시 null 리턴
	 */
	@Override
	public CAppContext getAppContext()
	{
		return mAppCxt;
	}

	/**
	 * @brief 데이타 파일을 열어서 InputStream을 생성한다.
	 * @param symDataPath 전술기호 원천데이터 파일 경로명
	 * @return 데이타 파일읽기를 위한 InputStream 객체, 실패시 null 리턴
	 */
	@Override
	public InputStream getResourceAsStream(String symDataPath)
	{
		// Without a JAR the path is resolved from the classpath root through the leading slash;
		// inside a JAR it is used as the entry name unchanged. The caller owns and must close the
		// returned stream.
		if (Safe.isEmpty(symDataPath))
			return null;
		if (mWarsymJar == null)
			return this.getClass().getResourceAsStream("/" + symDataPath);

		JarEntry entry = mWarsymJar.getJarEntry(symDataPath);
		if (entry == null)
			return null;
		try {
			return mWarsymJar.getInputStream(entry);
		}
		catch (IOException e) {
			return null;
		}
	}

	/**
	 * @brief 전술기호코드 생성
	 * @param symCode 분석할 전술기호코드
	 * @param ppSym 생성된 전술기호객체 포인터를 리턴
	 * @param linkFrame 프레임 전술기호 연결
	 * @param linkMod 수식어 데이터 연결
	 * @return 성공시 true 리턴, 실패시 false 리턴
	 * 
	 *         입력으로 주어진 전술기호코드에 대해서 전술기호 구현 객체와 연결한다.
	 */
	@Override
	public boolean createSymbol(
		String symCode, IWarSymbol.Return ppSym, boolean linkFrame, boolean linkMod)
	{
		if (mAppCxt == null)
			return false;

		// Create symbol object
		IWarSymbol piSym;
		BasicReturn.TypeObject retObj;

		boolean bRes;

		// Create object
		retObj = new BasicReturn.TypeObject();
		bRes = mAppCxt.createObject(
			"jalsavia.warsym.inf.IWarSymbol", retObj);
		if (!bRes)
			return false;

		// Cast Interface
		try {
			piSym = (IWarSymbol) retObj.value;
		}
		catch (ClassCastException e) {
			e.printStackTrace();
			return false;
		}

		// Initialize symbol
		piSym.initialize(this);

		// Set symbol code
		piSym.setSymbolCode(symCode);

		// Attach Impl Symbol
		if (!Safe.isEmpty(symCode)) {
			IWarSymImpl.Return piSymImpl = new IWarSymImpl.Return();
			bRes = getImplSymbol(symCode, piSymImpl);
			if (!bRes)
				return false;

			// Attach symbol object
			piSym.attachSymImpl(symCode, piSymImpl.value);
		}

		// Set Return Paramater
		ppSym.value = piSym;

		// Link frame sym and modifier info
		IWarSymView symView = piSym.getSymbolView();
		if (symView != null) {
			if (linkFrame)
				symView.linkFrameSymbol();
			if (linkMod)
				symView.linkModifierInfo();
		}
		return true;
	}

	/**
	 * @brief 전술기호 구현 객체 생성
	 * @param pComInfo 전술기호 구현 객체를 찾기위한 정보
	 * @param ppSym 생성된 전술기호객체 포인터를 리턴
	 * @param linkFrame 프레임 전술기호 연결
	 * @param linkMod 수식어 데이터 연결
	 * @return 성공시 true 리턴, 실패시 false 리턴
	 * 
	 *         입력된 CwsImplComInfo 데이터를 기반으로 구현색인 객체를 생성하고 전술기호
	 *         레퍼런스 객체로 만든다.
	 */
	@Override
	public boolean createSymbol(
		CwsImplComInfo pComInfo, IWarSymbol.Return ppSym, boolean linkFrame, boolean linkMod)
	{
		if (mAppCxt == null)
			return false;

		// Create symbol object
		IWarSymbol piSym;
		BasicReturn.TypeObject retObj;

		boolean bRes;

		// Create object
		retObj = new BasicReturn.TypeObject();
		bRes = mAppCxt.createObject(
			"jalsavia.warsym.inf.IWarSymbol", retObj);
		if (!bRes)
			return false;

		// Cast Interface
		try {
			piSym = (IWarSymbol) retObj.value;
		}
		catch (ClassCastException e) {
			e.printStackTrace();
			return false;
		}

		// Initialize symbol
		piSym.initialize(this);

		// Attach Impl Symbol
		IWarSymImpl.Return piSymImpl = new IWarSymImpl.Return();
		// An implementation made from component info is not cached on any registered item and does
		// not load register data. It is attached with a null code.
		bRes = getImplSymbol(pComInfo, piSymImpl);
		if (!bRes)
			return false;

		// Attach symbol object
		piSym.attachSymImpl(null, piSymImpl.value);

		// Set Return Paramater
		ppSym.value = piSym;

		// Link frame sym and modifier info
		IWarSymView symView = piSym.getSymbolView();
		if (symView != null) {
			if (linkFrame)
				symView.linkFrameSymbol();
			if (linkMod)
				symView.linkModifierInfo();
		}
		return true;
	}

	/**
	 * @brief 전술기호 구현 클래스 레퍼런스 획득
	 * @param symCode 조회할 구현내용 전술기호코드
	 * @param ppSymImpl 전술기호 구현 클래스를 리턴
	 * @return 성공시 true 리턴, 실패시 false 리턴
	 */
	@Override
	public boolean getImplSymbol(String symCode, IWarSymImpl.Return ppSymImpl)
	{
		CwsRegSymItem pRegItem;
		IWarSymImpl piSymImpl;
		BasicReturn.TypeObject retObj;

		boolean bRes;

		// Find Symbol Code
		pRegItem = getRegisteredItem(symCode);
		if (pRegItem == null)
			return false;

		// Check impl class com info
		if (pRegItem.mSymImplInfo == null)
			return false;

		// Has registered symbol impl ?
		if (pRegItem.mSymImpl != null) {
			piSymImpl = pRegItem.mSymImpl;
		}
		else {
			// Data access object
			if (mAppCxt == null)
				return false;
			if (mDA == null)
				return false;

			// Create object
			retObj = new BasicReturn.TypeObject();
			bRes = CAppContext.createObject(pRegItem.mSymImplInfo.mCls,
				"jalsavia.warsym.inf.IWarSymImpl", retObj);
			if (!bRes)
				return false;

			// Cast Interface
			try {
				piSymImpl = (IWarSymImpl) retObj.value;
			}
			catch (ClassCastException e) {
				e.printStackTrace();
				return false;
			}

			// initialize pxSymImpl
			bRes = piSymImpl.initialize(mAppCxt, this, symCode);
			if (!bRes)
				return false;

			// Symbol Impl load data
			bRes = piSymImpl.loadSymbolRegisterInfo(mDA);
			if (!bRes)
				return false;

			// Attach to pRegItem
			pRegItem.mSymImpl = piSymImpl;
		}

		// Return
		ppSymImpl.value = piSymImpl;

		return true;
	}

	/**
	 * @brief 전술기호 구현 객체 생성
	 * @param pComInfo 전술기호 구현 객체를 찾기위한 정보
	 * @param ppSymImpl 전술기호 구현 객체를 리턴
	 * @return 성공시 true 리턴, 실패시 false 리턴
	 * 
	 *         입력된 CwsImplComInfo 데이터를 기반으로 구현색인 객체를 생성하고 전술기호
	 *         레퍼런스 객체로 만든다.
	 */
	@Override
	public boolean getImplSymbol(CwsImplComInfo pComInfo, IWarSymImpl.Return ppSymImpl)
	{
		IWarSymImpl piSymImpl;
		BasicReturn.TypeObject retObj;

		boolean bRes;

		if (mAppCxt == null)
			return false;

		// Create object
		retObj = new BasicReturn.TypeObject();
		bRes = CAppContext.createObject(pComInfo.mCls,
				"jalsavia.warsym.inf.IWarSymImpl", retObj);
		if (!bRes)
			return false;

		// Cast Interface
		try {
			piSymImpl = (IWarSymImpl) retObj.value;
		}
		catch (ClassCastException e) {
			e.printStackTrace();
			return false;
		}

		// initialize pxSymImpl
		bRes = piSymImpl.initialize(mAppCxt, this, null);
		if (!bRes)
			return false;

		// return
		ppSymImpl.value = piSymImpl;

		return true;
	}

	/**
	 * @brief 전술기호 구현 클래스 목록 조회
	 * @return 전술기호 구현 클래스 정보 목록을 리턴
	 */
	@Override
	public CwsImplComInfo.Array getImplComponentList()
	{
		return mImplCls;
	}

	/**
	 * @brief 전술기호 구현 객체 정보 조회
	 * @param nSymTypeNo 조회할 전술기호 유형 번호
	 * @return 성공시 해당 전술기호 구현 정보를 리턴, 실패시 null 리턴
	 */
	@Override
	public CwsImplComInfo getImplComponentInfo(int nSymTypeNo)
	{
		int count;
		int inx;
		CwsImplComInfo pData;

		count = mImplCls.size();
		// Linear scan; the first component with a matching type number wins.
		for (inx = 0; inx < count; inx++) {
			pData = mImplCls.get(inx);
			if (pData.mSymTypeNo == nSymTypeNo)
				return pData;
		}
		return null;
	}

	/**
	 * @brief 전술기호 구현 객체 정보 추가
	 * @param pItem 추가할 객체 정보
	 */
	@Override
	public void addImplComponent(CwsImplComInfo pItem)
	{
		mImplCls.add(pItem);
	}

	/**
	 * @brief 전술기호 구현 등록 매핑
	 * @param symCode 전술기호코드
	 * @param hierarchy 계급구조번호 문자열
	 * @param nameCL 분류용어 이름
	 * @param nameLL 별칭용어 이름
	 * @param as 기호 적용 상태
	 * @param ss 기호 양식 코드
	 * @param sc 기호 카테고리 코드
	 * @param inxCom 해당 전술기호를 구현한 구현 클래스 색인값(0부터 시작)
	 * 
	 *         전술기호 구현정보를 추상 전술기호에 등록매핑한다.
	 */
	@Override
	public void addRegisteredItem(String symCode, String hierarchy,
		String nameCL, String nameLL, WarSym.ApplyState as, WarSym.Style ss,
		WarSym.Category sc, int inxCom)
	{
		// Only the upper bound is checked. Index 0, or a negative index, registers the item with
		// no implementation class, so getImplSymbol returns false for it.
		if (inxCom >= mImplCls.size())
			return;

		// Create item
		CwsRegSymItem pItem = new CwsRegSymItem();

		// Initialize item data
		pItem.mCode = symCode;
		pItem.mHierarchy = hierarchy;
		pItem.mNameCL = nameCL;
		pItem.mNameLL = nameLL;
		pItem.mApplyState = as;
		pItem.mSymStyle = ss;
		pItem.mSymCat = sc;
		if (inxCom > 0) {
			pItem.mSymImplInfo = mImplCls.get(inxCom);
		}
		else {
			pItem.mSymImplInfo = null;
		}
		pItem.mSymImpl = null;

		// Reset sorted information
		mSorted = false;

		// Update hierarchy level information
		int inx, len;
		// Level is the number of dot-separated parts, for example "1.4.2" gives 3. mMaxLevel only
		// grows and is never lowered.
		int level = 1;

		len = hierarchy.length();
		for (inx = 0; inx < len; inx++) {
			if (hierarchy.charAt(inx) == '.')
				level++;
		}
		if (level >  mMaxLevel)
			mMaxLevel = level;
		pItem.calcHierarchyLevel();

		// Add item to list
		mRegSym.add(pItem);
		// mInxHierarchy is never sorted. Hierarchy order is insertion order, so items must be
		// added depth-first (parent, then its subtree) for getParentItem, hasChild and
		// getSymbolTreeList to work.
		mInxHierarchy.add(pItem);
		return;
	}

	/**
	 * @brief 전술기호 등록내용 정렬
	 * 
	 *        mRegSym: 전술기호코드
	 *        mInxHierarchy: 계급구조
	 */
	@Override
	public void sortItems()
	{
		int count;
		int inx;
		CwsRegSymItem regItem;

		try {
			// 전술기호코드 순으로 정렬
			Object[] aryItem = mRegSym.toArray();
			Arrays.sort(aryItem);
			count = aryItem.length;
			for (inx = 0; inx < count; inx++) {
				// The sorted elements are written back in place so the list keeps its identity for
				// callers holding it.
				mRegSym.set(inx, (CwsRegSymItem) aryItem[inx]);
			}

			// 계급구조 순 항목의 색인값 추가 및 하위목록 존재여부 판단
			for (inx = 0; inx < count; inx++) {
				regItem = mInxHierarchy.get(inx);
				// mIndex is the position in hierarchy order, matching the itemID that
				// getSymbolTreeList expects.
				regItem.mIndex = inx;
				regItem.mHasChild = hasChild(inx);
				regItem.mHasSymbol = regItem.mSymImplInfo != null;
			}

			// Sorted
			mSorted = true;
		}
		catch (ClassCastException e) {
			// On failure mSorted stays false, so the sort is attempted again on the next call.
			e.printStackTrace();
		}
	}

	/**
	 * @brief 프레임 전술기호 정보 등록
	 * @param pFrmSym 등록할 프레임 전술기호 정보
	 * @return 성공시 true 리턴, 실패시 false 리턴
	 */
	@Override
	public boolean addFrameSymbol(CwsFrameSymbol pFrmSym)
	{
		if (pFrmSym != null) {
			mFrmSym.add(pFrmSym);
			mFrmLink.addFrameSymbol(pFrmSym);
			return true;
		}
		return false;
	}

	/**
	 * @brief 프레임 전술기호 정보 조회
	 * @param symCode 프레임 전술기호 코드
	 * @param tchBD 좌/우측 버퍼 문자
	 * @return symCode와 tchBD에 대해서 매칭되는 프레임 전술기호 정보를 리턴한다.
	 *         존재하지 않는 경우 null을 리턴한다
	 */
	@Override
	public CwsFrameSymbol getFrameSymbol(String symCode, char tchBD)
	{
		return mFrmLink.getFrameSymbol(symCode, tchBD);
	}

	/**
	 * @brief 프레임 전술기호 정보의 좌/우측 연결 재설정
	 * 
	 * 프레임 전술기호 연결 목록을 다시 구성한다.
	 */
	@Override
	public void rehashFrameSymbols()
	{
		mFrmLink.rehash();
	}

	/**
	 * @brief 수식어 등록 정보 등록
	 * @param pModReg 등록할 수식어 등록 정보
	 * @return 성공시 true 리턴, 실패시 false 리턴
	 */
	@Override
	public boolean addModifierRegInfo(CwsModifierRegInfo pModReg)
	{
		if (pModReg == null)
			return false;
		mModReg.add(pModReg);
		return true;
	}

	/**
	 * @brief 수식어 등록 정보 조회
	 * @param mid 수식어코드
	 * @return 수식어코드와 매칭되는 수식어 등록 정보를 리턴한다.
	 *         존재하지 않는 경우 null을 리턴한다
	 */
	@Override
	public CwsModifierRegInfo getModifierRegInfo(String mid)
	{
		CwsModifierRegInfo pModReg;
		int inx, count;

		// check conditions
		if (Safe.isEmpty(mid))
			return null;
		count = mModReg.size();
		if (count <= 0)
			return null;

		// search
		for (inx = 0; inx < count; inx++) {
			pModReg = mModReg.get(inx);
			// Linear scan; the first entry with an equal modifier code wins.
			if (mid.equals(pModReg.mMID))
				return pModReg;
		}

		// not found
		return null;
	}

	/**
	 * @brief 등록된 전체 전술기호 개수 조회
	 * @return 등록된 전체 전술기호 개수를 리턴한다.
	 */
	@Override
	public int getSymbolCount()
	{
		return mRegSym.size();
	}

	/**
	 * @brief 계급구조 최대 레벨 검색
	 * @return 계급구조 최대 레벨 번호 값을 리턴한다.
	 */
	@Override
	public int getMaxHierarchyLevel()
	{
		return mMaxLevel;
	}

	/**
	 * @brief 정렬된 전술기호 데이터 목록 조회
	 * @param sortBy 정렬기준
	 * @return 정렬기준에 따른 전술기호 데이터 목록
	 */
	@Override
	public CwsRegSymItem[] getSymbolList(WarSym.ListSortType sortBy)
	{
		if (!mSorted)
			sortItems();

		switch (sortBy.value) {
		// Only value 2 selects hierarchy order; every other value returns code order.
		case 2:
			// 계급구조순
			return mInxHierarchy.getBuffer();
		default:
			return mRegSym.getBuffer();
		}
	}

	/**
	 * @brief 특정 항목에 대한 공통 수식어코드 및 이름 배열 생성
	 * @param field 조회항목 구분자
	 * @param straCodes 해당하는 수식어 코드 목록을 리턴한다.
	 * @param straNames 해당하는 수식어 이름 목록을 리턴한다.
	 * @param bCommon 공통 수식어/개별 수식어 구분
	 * @return 성공시 true 리턴, 실패시 false 리턴
	 */
	@Override
	public boolean loadModifierCodes(
		String field,
		Type.StringArray straCodes, Type.StringArray straNames, boolean bCommon)
	{
		if (mDA == null)
			return false;
		return mDA.loadModifierCodes(field, straCodes, straNames, bCommon);
	}

	/**
	 * @brief 패턴채움 파일 로드
	 * @param strFileName 패턴채움 파일명
	 * @param ppPtnBmp 패턴 이미지를 리턴한다.
	 * @return 성공시 true 리턴, 실패시 false 리턴
	 */
	@Override
	public boolean loadPatternFile(String strFileName, GDI.Image.Return ppPtnBmp)
	{
		if (mDA == null)
			return false;
		return mDA.loadPatternFile(strFileName, ppPtnBmp);
	}

	/**
	 * @brief 선형채움 아이콘 조회
	 * @param strFileName 선형채움 아이콘 파일명
	 * @return 아이콘 이미지 포인터를 리턴
	 */
	@Override
	public PatternLine.Icon loadPatternLineIcon(String strFileName)
	{
		if (mDA == null)
			return null;
		return mDA.loadPatternLineIcon(strFileName);
	}

	/**
	 * @brief 전술기호 리소스 새로고침
	 * 
	 *        전술기호 리소스 파일을 다시 읽어서 구현 객체에 설정한다.  이미 구현객체가
	 *        생성되어있는 경우 이 객체에 파일로 다시 읽어서 변경된 내용을 적용시킨다.
	 */
	@Override
	public void reloadSymbolData()
	{
		int count, inx;
		CwsRegSymItem regItem;
		IWarSymImpl piSymImpl;

		count = mRegSym.size();
		if (count <= 0)
			return;
		for (inx = 0; inx < count; inx++) {
			regItem = mRegSym.get(inx);
			piSymImpl = regItem.mSymImpl;
			if (piSymImpl != null) {
				piSymImpl.resetContents();
				// Contents are reset before reloading. A failed reload drops the cached
				// implementation so getImplSymbol recreates it on the next request.
				boolean res = piSymImpl.loadSymbolRegisterInfo(mDA);
				if (!res)
					regItem.mSymImpl = null;
			}
		}
		return;
	}

	/**
	 * @brief 전술기호코드 해당 범주 조회
	 * @param symCode 조회할 전술기호코드
	 * @return 성공시 WarSym.Category 열거형 값 리턴. 실패시 WarSym.Category.Undefined 리턴
	 */
	@Override
	public WarSym.Category getSymbolCategory(String symCode)
	{
		if (!Safe.isEmpty(symCode)) {
			if (Safe.length(symCode) >= WarSym.CodeLength) {
				CwsRegSymItem pRegItem;
				pRegItem = getRegisteredItem(symCode);
				if (pRegItem == null)
					return WarSym.Category.Undefined;
				return pRegItem.mSymCat;
			}
		}
		return WarSym.Category.Undefined;
	}

	/**
	 * @brief 계급구조 트리 항목 목록 조회
	 * @param itemID 색인값(0에서 시작)
	 * @param includeCurChild 기준항목의 하위항목 포함 여부
	 * @return 입력된 색인값을 기준으로 계급구조 트리를 구성하여 검색내용을 리턴한다.
	 */
	@Override
	public CwsRegSymItem[] getSymbolTreeList(int itemID, boolean includeCurChild)
	{
		// The result is the tree path down to the item plus its siblings and roots. Example:
		// levels [1,2,3,3,2,1] with itemID 2 give indexes [0,1,2,3,5]: ancestors 0 and 1, the
		// item, its later sibling 3, then the later root 5.
		int inx, count;
		CwsRegSymItem regItem;
		int itemLevel;
		CwsRegSymItem.Array retItemArray;

		// Normalize
		count = mInxHierarchy.size();
		if ((itemID < 0) || (itemID >= count)) {
			// An out-of-range index falls back to the first item rather than failing.
			itemID = 0;
		}

		// 기준항목 레벨 검색
		regItem = mInxHierarchy.get(itemID);
		itemLevel = regItem.mLevel;

		// Return Array of CwsRegSymItem
		retItemArray = new CwsRegSymItem.Array();

		// Step 1. 기준항목의 상위 항목을 검색하여 목록에 삽입
		int inxParent = getParentItem(itemID);
		int inxTop = -1;
		for (inx = inxParent; inx >= 0; inx = getParentItem(inx)) {
			// Inserting at the front while walking upward leaves the ancestors in top-down order.
			retItemArray.add(0, mInxHierarchy.get(inx));
			inxTop = inx;
		}

		// Step 2. 최상위 상위항목 이전의 레벨 1 항목을 검색하여 삽입
		for (inx = inxTop - 1; inx >= 0; inx--) {
			regItem = mInxHierarchy.get(inx);
			if (regItem.mLevel == 1) {
				retItemArray.add(0, regItem);
			}
		}

		// Step 3. 기준항목과 동일 레벨의 형제 항목을 검색하여 삽입
		for (inx = inxParent + 1; inx < itemID; inx++) {
			regItem = mInxHierarchy.get(inx);
			if (regItem.mLevel == itemLevel) {
				retItemArray.add(regItem);
			}
		}

		// Step 4. 기준항목을 목록에 삽입
		retItemArray.add(mInxHierarchy.get(itemID));

		// Step 4.1. 기준항목의 하위항목 포함 여부
		if (includeCurChild) {

			// Step 5. 기준항목보다 큰 인덱스로 기준항목보다 하위레벨인 하위항목을 목록에 삽입
			itemLevel++;
			for (inx = itemID + 1; inx < count; inx++) {
				regItem = mInxHierarchy.get(inx);
				if (regItem.mLevel == itemLevel) {
					retItemArray.add(regItem);
				}
				else if (regItem.mLevel < itemLevel) {
					// Reaching an item no deeper than the base item ends its subtree.
					// Grandchildren are skipped, not stopping the scan.
					break;
				}
			}
			itemLevel--;
		}

		// Step 6. 기준항목보다 큰 인덱스로 기준항목과 동일레벨인 형제항목을 목록에 삽입
		for (inx = itemID + 1; inx < count; inx++) {
			regItem = mInxHierarchy.get(inx);
			if (regItem.mLevel == itemLevel) {
				retItemArray.add(regItem);
			}
			else if (regItem.mLevel < itemLevel) {
				// A shallower item ends the parent's subtree, so later siblings cannot follow it.
				break;
			}
		}

		// Step 7. 기준항목 이후의 레벨 1 항목을 목록에 삽입
		if (itemLevel > 1) {
			for (inx = itemID + 1; inx < count; inx++) {
				regItem = mInxHierarchy.get(inx);
				if (regItem.mLevel == 1) {
					retItemArray.add(regItem);
				}
			}
		}

		// Return array
		count = retItemArray.size();
		if (count > 0) {
			CwsRegSymItem [] retItems =
					new CwsRegSymItem[retItemArray.size()];
			retItemArray.toArray(retItems);
			return retItems;
		}
		return null;
	}

	/**
	 * @brief 계급구조상에서 입력항목의 상위항목 검색
	 * @param itemID 색인값(0에서 시작)
	 */
	private int getParentItem(int itemID)
	{
		int parentLevel;
		int inx;
		CwsRegSymItem regItem;

		if ((itemID >= 0) && (itemID < mInxHierarchy.size())) {
			regItem = mInxHierarchy.get(itemID);
			// The parent is the nearest earlier item one level up; level-1 items have none.
			parentLevel = regItem.mLevel - 1;
			if (parentLevel <= 0)
				return -1;
			for (inx = itemID - 1; inx >= 0; inx--) {
				regItem = mInxHierarchy.get(inx);
				if (regItem.mLevel == parentLevel) {
					return inx;
				}
			}
		}
		return -1;
	}

	/**
	 * @brief 하위항목 존재 여부 검색
	 * @param itemID 색인값(0에서 시작)
	 */
	private boolean hasChild(int itemID)
	{
		// Only the next item is checked, which works because hierarchy order is depth-first. The
		// last item never has a child.
		if ((itemID >= 0) && (itemID < mInxHierarchy.size() - 1)) {
			CwsRegSymItem regItemNext = mInxHierarchy.get(itemID + 1);
			CwsRegSymItem regItem = mInxHierarchy.get(itemID);
			if (regItemNext.mLevel > regItem.mLevel) {
				return true;
			}
		}
		return false;
	}
}
