package jalsavia.warsym.common;

import jalsavia.framework.common.Safe;
import jalsavia.warsym.inf.IWarSymImpl;

import java.util.ArrayList;

/** 등록된 전체 symbol list 를 관리하기 위한 데이터 클래스
 */
public class CwsRegSymItem implements java.lang.Comparable<CwsRegSymItem> {
	// registration item index (0-based)
	public int mIndex = -1;
	// symbol code ID
	public String mCode = null;
	// symbol hierarchy level
	public int mLevel = 0;
	// hierachical level list. '.' char로 distinguish
	public String mHierarchy = null;
	// symbol name (korean)
	public String mNameCL = null;
	// symbol name (english)
	public String mNameLL = null;
	// 이 아이템이 현재 symbol을 가지고 있는지를 나타냄
	public boolean mHasSymbol = false;
	// 이 아이템이 child symbol을 가지고 있는지를 나타냄
	public boolean mHasChild = false;
	// symbol applicability value
	public WarSym.ApplyState mApplyState = WarSym.ApplyState.Undefined;
	// symbol style
	public WarSym.Style mSymStyle = WarSym.Style.Undefined;
	// symbol category
	public WarSym.Category mSymCat = WarSym.Category.Undefined;
	// 해당 symbol의 구현 클래스 정보 cache
	public CwsImplComInfo mSymImplInfo = null;
	// 구현 클래스 instance cache
	public IWarSymImpl mSymImpl = null;

	/**
	 * This is a regex because String.split takes one. A bare "." would match every character and
	 * leave no tokens.
	 */
	protected static final String TOKEN_SEP = "\\.";
	
	/** symbol registration information의 array를 정의.
	 * 리스트 크기에 맞춘 배열 버퍼를 제공하는 wrapper 클래스이다.
	 */
	public static class Array extends ArrayList<CwsRegSymItem> {
		private static final long serialVersionUID = -4930553876476619586L;

		protected CwsRegSymItem[] m_pBuf = null;

		public Array() {
		}

		/** Direct buffer 접근
		 * @return RegistrationItem 객체들을 담고 있는 buffer 배열 리턴<br>
		 * The capacity of returned buffer is same as array size of list
		 */
		public CwsRegSymItem[] getBuffer() {
			// The cached array is reused only while its length equals size(), so toArray fills it
			// in place and returns it. Callers share this array, and the next call overwrites it.
			if (m_pBuf != null && m_pBuf.length != size()) {
				m_pBuf = null;
			}
			if (m_pBuf == null) {
				m_pBuf = new CwsRegSymItem[this.size()];
			}
			this.toArray(m_pBuf);
			return m_pBuf;
		}
	}

	public CwsRegSymItem() {
	}

	/** this symbol registration item이 child를 가지고 있는지 검사
	 * @return <code>true</code> if child symbol exists
	 */
	public boolean hasChild() {
		return this.mHasChild;
	}

	/** 계층(hierachy) list 를 분석해서 리턴해 준다.
	 * 계층 데이터는 <code>mHierarchy</code> 데이터로 부터 '.'로 구분된 각각의 계층 token을 하나씩
	 * 읽어서 채운다.
	 * @param hl - hierachy level token list.
	 * The caller should allocate at least <code>maxhl</code> string buffers before calling.
	 * @param maxhl - size of <code>hl</code>
	 */
	public void getHierarchy(String[] hl, int maxhl) {
		int inx = 0;
		// initialize all hierachy token for safety
		for (inx = 0; inx < maxhl; inx++) {
			hl[inx] = null;
		}
		if (Safe.isEmpty(mHierarchy)) return;
		// "1.2.3" fills hl with "1", "2", "3". hl must hold every token, since maxhl is not
		// checked while copying. mLevel is not changed on this path.
		String[] straTokens = this.mHierarchy.split(TOKEN_SEP);
		// Only a string made of dots splits into no tokens. It is then kept whole as a single
		// level.
		if (straTokens.length == 0) {
			hl[0] = this.mHierarchy;
			this.mLevel = 1;
			return;
		}
		for (inx = 0; inx < straTokens.length; inx++) {
			hl[inx] = straTokens[inx];
		}
	}

	@Override
	public int compareTo(CwsRegSymItem o) {
		// Ordered by mCode alone, so both codes must be non-null.
		return this.mCode.compareTo(o.mCode);
	}

	/** symbol 등록 정보로 부터 hierachy token을 읽어서 자신의 hierarchy level을 계산 */
	public void calcHierarchyLevel() {
		if (Safe.isEmpty(this.mHierarchy)) {
			this.mLevel = 0;
			return;
		}
		String[] straTokens = this.mHierarchy.split(TOKEN_SEP);
		// "1.2.3" gives level 3; null or empty gives 0.
		this.mLevel = straTokens.length;
	}

}
