/*
 * Builds a tree of registered symbols from the factory's hierarchy-sorted list, prunes leaves that
 * the type and code filters reject, and searches the tree by code, hierarchy or either name.
 * refreshSymbolList reads the factory, the language flag and the filters, so setFilter must be
 * called before it for filters to take effect. setLanguage rebuilds the tree by itself when the
 * flag changes. Each node holds a registry item and parent and child links, and the root holds no
 * item.
 */
package jalsavia.warsym.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import jalsavia.framework.common.Safe;
import jalsavia.warsym.common.CwsRegSymItem;
import jalsavia.warsym.common.CwsUtil;
import jalsavia.warsym.common.WarSym;
import jalsavia.warsym.inf.IWarSymFactory;

import java.util.ArrayList;

public class CwsSymTreeCtrl extends ListView {
	
	IWarSymFactory mSymFac = null;
	boolean mCommonLang = false;
	int[] mFilterSymType;
	String[] mFilterSymCode;
	TreeNode mRootNode = null;

	public CwsSymTreeCtrl(Context context) {
		super(context);
	}
	
	public CwsSymTreeCtrl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public CwsSymTreeCtrl(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * addChild sets the parent link that refreshSymbolList follows when it climbs back up levels.
	 */
	static public class TreeNode {

		public TreeNode(String name, CwsRegSymItem itemData) {
			regSymItem = itemData;
		}
		
		public CwsRegSymItem regSymItem = null;
		public TreeNode mParent = null;
		public ArrayList<TreeNode> mChildren = new ArrayList<>();

		void addChild(TreeNode hChild) {
			hChild.mParent = this;
			mChildren.add(hChild);
		}
	}

	public void setSymbolFactory(IWarSymFactory piSymFac) {
		mSymFac = piSymFac;
	}
	
	public void setLanguage(boolean bCommonLang) {
		if (mCommonLang == bCommonLang) return;
		
		mCommonLang = bCommonLang;
		refreshSymbolList();
	}
	
	/**
	 * Any earlier tree is dropped first, so a null factory, a negative count or a zero hierarchy
	 * depth leaves the root null. Items must arrive sorted by hierarchy: each item is attached
	 * where its hierarchy first differs from that of the previous item.
	 */
	public void refreshSymbolList() {
		
		String hl[] = (String[]) null;
		String hlPrev[] = (String[]) null;
		String hlTmp[] = (String[]) null;
		mRootNode = null;
		
		if (mSymFac == null) return;
		
		int count = mSymFac.getSymbolCount();
		if (count < 0) return;
		
		int maxhl = mSymFac.getMaxHierarchyLevel();
		if (maxhl <= 0) return;
		
		hl = new String[maxhl];
		hlPrev = new String[maxhl];
		
		CwsRegSymItem[] ppItems =  mSymFac.getSymbolList(WarSym.ListSortType.ByHierarchy);
		
		CwsRegSymItem pItemData;
		
		TreeNode hParent = null;
		TreeNode hItem = null;
		
		mRootNode = new TreeNode("WarSym", null);
		hParent = mRootNode;
		int curhl = 0;
		
		for (int inx = 0; inx < count; inx++) {
		
			pItemData = ppItems[inx];
		
			String name = mCommonLang ? pItemData.mNameCL : pItemData.mNameLL;
		
			pItemData.getHierarchy(hl, maxhl);
			hItem = null;
			
			// Example: the previous levels are A,B,C with curhl 3 and the new levels are A,B,D.
			// They first differ at index 2, so the climb goes up one parent, the item is added
			// there and curhl returns to 3. An item whose levels all equal the previous item's
			// levels is not added.
			if (hParent != mRootNode) {
				for (int inxhl = 0; inxhl < maxhl; inxhl++) {
					if (!hl[inxhl].equals(hlPrev[inxhl])) {
						// 이전 계층구조와 다른 경우 현재 parent를 변경해야 한다.
						// parent의 level을 찾아서 계층을 배정해 주어야 한 다.
						for (; inxhl < curhl; curhl--) hParent = hParent.mParent;
						hItem = new TreeNode(name, pItemData);
						hParent.addChild(hItem);
						// hl and hlPrev are swapped rather than copied, so the next getHierarchy
						// call overwrites the older array.
						hlTmp = hlPrev;
						hlPrev = hl;
						hl = hlTmp;
						curhl++;
						hParent = hItem;
						break;
					}
				}
			}
			else {
				hItem = new TreeNode(name, pItemData);
				mRootNode.addChild(hItem);
				hlTmp = hlPrev;
				hlPrev = hl;
				hl = hlTmp;
				curhl = 1;
				hParent = hItem;
			}
		}
		
		hItem = mRootNode;
		if (hItem != null) {
			pruning(hItem);
		}
	}
	
	public void setFilter(int[] pSymType) {
		if (pSymType != null) {
			mFilterSymType = pSymType.clone();
		}
		else {
			mFilterSymType = null;
		}
	}
	
	/**
	 * An entry that is null or not exactly CodeLength long leaves the code filter unset, so the
	 * filter stays off.
	 */
	public void setFilter(String[] straCodeFilter) {
		if (straCodeFilter == null) {
			mFilterSymCode= null;
			return;
		}
		
		// 기존 값 초기화 후 새로 설정
		mFilterSymCode = null;
		
		int count = straCodeFilter.length;
		for (int inx = 0; inx < count; inx++) {
			String strFilter = straCodeFilter[inx];
			// 필터 코드 문자 사이즈 체크
			if (strFilter == null || strFilter.length() != WarSym.CodeLength) return;
		}
		
		mFilterSymCode = straCodeFilter.clone();
	}
	
	void resetFilter() {
		mFilterSymType = null;
		mFilterSymCode= null;
	}

	public String getSymbolCode(TreeNode hItem) {
		
		if (hItem.regSymItem == null) return null;
		
		return hItem.regSymItem.mCode;
	}
	
	public String getSymbolHierarchy(TreeNode hItem) {
		
		if (hItem.regSymItem == null) return null;
		
		return hItem.regSymItem.mHierarchy;
	}
	
	public TreeNode getRootItem() {
		return mRootNode;
	}
	
	/**
	 * With a null start the search begins at the root, which holds no item and so never matches.
	 */
	public TreeNode findItem(TreeNode hStart, String strKey, boolean bCode, boolean bHierarchy, boolean bNameLL, boolean bNameCL) { 
		return findChildren(hStart, (hStart != null) ? hStart : mRootNode, strKey, bCode, bHierarchy, bNameLL, bNameCL);
	}
	
	/**
	 * Returns true when the item should stay in the tree, and with no filters every item stays. A
	 * type filter rejects items whose type number is not listed, though items without
	 * implementation info skip the type check. The code filter keeps an item if any pattern
	 * matches it, where '*' matches any character. Example: a pattern of all '*' except 'S' at
	 * index 0 keeps every full-length code that starts with 'S'.
	 */
	boolean isFilterOut(CwsRegSymItem pItem) {
		
		int countType = (mFilterSymType == null) ? 0 : mFilterSymType.length;
		int countCode = (mFilterSymCode == null) ? 0 : mFilterSymCode.length;
		if (countType == 0 && countCode == 0) return true;
		boolean bFilter = false;
		// 심볼타입 이 선언된 경우 해당 심볼타입읽어보고
		if (pItem.mSymImplInfo != null) {
			int nType = pItem.mSymImplInfo.mSymTypeNo;
			int[] pFilterType = mFilterSymType;
			
			for (int inxType = 0; inxType < countType; inxType++) {
				if (nType == pFilterType[inxType]) {
					bFilter = true;
					break;
				}
			}
			// 심볼타입은 필터에 적합하지 않은 경우 - 다음 필터로 넘어가지 않음.
			if (countType > 0 && !bFilter) {
				return false;
			}
		}
		
		// 심볼코드 필터가 없는 경우 여기서 종료
		if(countCode <= 0) return true;
		
		// 심볼코드를 선언된 경우 최종적으로 코드값을 읽어보고 판단함
		if (pItem.mCode.length() != WarSym.CodeLength) return false;
		for (int inxCode = 0; inxCode < countCode; inxCode++) {
			String strCode = pItem.mCode;
			String strFilter = mFilterSymCode[inxCode];
			int flen = strFilter.length();
			
			// 필터 코드 문자 사이즈 체크
			if (flen == WarSym.CodeLength) {
				bFilter = true;
				
				// 필터 코드값 비교
				for (int inx = 0; inx < flen; inx++) {
					char tchFilter = strFilter.charAt(inx);
					if (tchFilter != '*') {
						char tchCode = strCode.charAt(inx);
						if (tchCode != tchFilter) {
							bFilter = false;
							break;
						}
					}
				}// 필터 코드값 비교 끝
				
				// 현재 필터에 의해서 필터링 된 경우
				if (bFilter) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Works post-order from the last child back, so removals do not shift indexes still to visit,
	 * and a parent emptied of its children can itself be removed. A node is removed only when it
	 * has no children and fails the filters; the root is never removed.
	 */
	void pruning(TreeNode hNode) {
		for (int inx = hNode.mChildren.size() - 1; inx >= 0; inx--) {
			TreeNode hChild = hNode.mChildren.get(inx);
			pruning(hChild);
			if (hChild.mChildren.isEmpty() && !isFilterOut(hChild.regSymItem)) {
				hNode.mChildren.remove(inx);
			}
		}
	}
	
	/**
	 * For code search, the key is copied over a 15-space buffer (at most CodeLength characters),
	 * normalised by getStandardSymCode, cut back to the key's length, and then looked for anywhere
	 * in the item's code. The other fields use a plain substring search. The method returns true
	 * on the first enabled field that contains the key.
	 */
	boolean isMatch(TreeNode hNode, String strKey, boolean bCode, boolean bHierarchy, boolean bNameLL, boolean bNameCL) {
		CwsRegSymItem pItem = hNode.regSymItem;
		if (pItem != null) {
			if (bCode) {
				StringBuffer strBuf = new StringBuffer("               ");
				int nLen = strKey.length();
				if (nLen > WarSym.CodeLength) nLen = WarSym.CodeLength;
				for (int nPos = 0; nPos < nLen; nPos++)
					strBuf.setCharAt(nPos, strKey.charAt(nPos));

				String strCode = CwsUtil.getStandardSymCode(strBuf.toString());
				strCode = strCode.substring(0, nLen);
				if (pItem.mCode != null) {
					int nPos = pItem.mCode.indexOf(strCode);
					if (nPos >= 0)
						return true;
				}
			}
			if (bHierarchy && pItem.mHierarchy != null) {
				int nPos = pItem.mHierarchy.indexOf(strKey);
				if (nPos >= 0)
					return true;
			}

			if (bNameLL && pItem.mNameLL != null) {
				int nPos = pItem.mNameLL.indexOf(strKey);
				if (nPos >= 0)
					return true;
			}
			if (bNameCL && pItem.mNameCL != null) {
				int nPos = pItem.mNameCL.indexOf(strKey);
				if (nPos >= 0)
					return true;
			}
		}

		return false;
	}
		
	/**
	 * Depth-first, pre-order search that returns the first match; the start node is skipped, but
	 * its descendants are searched. An empty key or no enabled field returns null at once.
	 */
	TreeNode findChildren(TreeNode hStart, TreeNode hCur, String strKey, boolean bCode, boolean bHierarchy, boolean bNameLL, boolean bNameCL) {
		// 문자가 없거나, 검색조건이 설정되지 않은경우.
		if (Safe.isEmpty(strKey) || (!bCode && !bHierarchy && !bNameLL && !bNameCL)) {
			return null;
		}
		
		if (hCur != hStart) {
			boolean bMatch = isMatch(hCur, strKey, bCode, bHierarchy, bNameLL, bNameCL);
			if (bMatch) {
				return hCur;
			}
		}
		for (TreeNode hChild : hCur.mChildren) {
			TreeNode hFind = findChildren(hStart, hChild, strKey, bCode, bHierarchy, bNameLL, bNameCL);
			if (hFind != null) return hFind;
		}
		
		return null;
	}
}
