package jalsavia.warsym.common;

import jalsavia.framework.common.Safe;

import java.util.Arrays;

public class CwsFrameSymbolList {
	CwsFrameLinkInfo.Array mFrmLinks = new CwsFrameLinkInfo.Array();
	
	void addFrameSymbol(CwsFrameSymbol pFrmSym) {
		mFrmLinks.addAll(pFrmSym.mFrmLinks);
	}
	
	/**
	 * This must run after the last addFrameSymbol and before any lookup, because getFrameSymbol
	 * uses a binary search. The sort relies on the natural ordering of CwsFrameLinkInfo.
	 */
	void rehash() {
		Object []pData = mFrmLinks.toArray();

		Arrays.sort(pData);

		final int count = pData.length;
		for(int inx=0; inx<count; inx++)
			mFrmLinks.set(inx, (CwsFrameLinkInfo)pData[inx]);
	}

	/** @brief 인자의 심볼에 매치되는 프레임 심볼을 반환한다.
		@param[in] symCode: 주어진 심볼코드
		@param[in] tchBD: 심볼의 BD(Battle Dimension) -  0~9값의 아스키 문자
		@return 매치되는 프레임 심볼을 반환한다.
	*/
	CwsFrameSymbol getFrameSymbol(final String symCode, final char tchBD) {
		final CwsFrameLinkInfo key = new CwsFrameLinkInfo();
		final int count = mFrmLinks.size();
		
		if(count <= 0)
			return null;
		
		final String strFrmCD = CwsUtil.getFrameCode(symCode, tchBD);
		if(Safe.isEmpty(strFrmCD))
			return null;
		
		key.mCode = strFrmCD;

		try {
			// The key carries only mCode, so that ordering must be decided by the code. When codes
			// are duplicated, any one of them may be found.
			int inx = Arrays.binarySearch(mFrmLinks.toArray(), key);
			if(inx < 0)
				return null;
			
			return mFrmLinks.get(inx).mFrmSym;
		} catch(ClassCastException e) {
			e.printStackTrace();
			return null;
		}
	}
}
