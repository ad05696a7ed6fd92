/*
 * Builds a tree of symbol clipart entries from an XML resource and searches it by symbol code,
 * hierarchy text or name. refreshSymbolList parses the resource at mClipartPath and hands each
 * top-level wsc_item element to loadXml_wsc_item, which recurses through nested wsc_item elements
 * and hangs a TreeNode for each under a root node that holds no Item. findItem searches that tree
 * depth-first through findChildren, which tests each node with isMatch. mCommonLang is shared
 * state: setLanguage changes it and rebuilds the tree, and loading and matching read it.
 * mClipartPath must be set before refreshSymbolList, or the tree stays null.
 */
package jalsavia.warsym.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import jalsavia.framework.common.BasicReturn;
import jalsavia.framework.common.GDI;
import jalsavia.framework.common.Safe;
import jalsavia.framework.util.CStrUtil;
import jalsavia.framework.util.CXmlUtil;
import jalsavia.warsym.common.CwsUtil;
import jalsavia.warsym.common.WarSym;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class CwsSymClipartCtrl extends ListView {

	public CwsSymClipartCtrl (Context context) {
		super(context);
	}

	public CwsSymClipartCtrl (Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CwsSymClipartCtrl (Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Settings of one clipart entry read from a wsc_item element. Each mUse flag records whether
	 * its attribute was present; when it was absent, the value field keeps a default.
	 */
	public static class Item {
		String			mNameL = null;
		String			mNameC = null;
		String			mSymAsm = null;
		String  		mHierarchy = null;

		/**
		 * The loader writes this same 7.0 again when the sz attribute is missing.
		 */
		float			mSymSize = (float)7.0;
		int				mColorMode;
		GDI.Color		mLineColor = new GDI.Color(255, 0, 0, 0);
		GDI.Color		mFillColor = new GDI.Color(255, 255, 255, 255);
		GDI.Color		mTextColor = new GDI.Color(255, 0, 0, 0);
		GDI.Color		mTextColorI = new GDI.Color(0, 0, 0, 0);
		boolean			mShowIcon = true;
		boolean			mShowFrame = true;
		boolean			mShowCIV = false;
		boolean			mFillFrame = true;
		int				mOpCondPos = WarSym.OpCondDispMode.None.value;

		boolean			mUseNameL = false;
		boolean			mUseNameC = false;
		boolean			mUseSym = false;
		boolean			mUseHierarchy = false;
		boolean			mUseSymSize = false;
		boolean			mUseColorMode = false;
		boolean			mUseLineColor = false;
		boolean			mUseFillColor = false;
		boolean			mUseTextColor = false;
		boolean			mUseTextColorI = false;
		boolean			mUseShowIcon = false;
		boolean			mUseShowFrame = false;
		boolean			mUseShowCIV = false;
		boolean			mUseFillFrame = false;
		boolean			mUseOpCondPos = false;

	}

	/**
	 * The root node has a null mClipItem. Every other node carries the Item it was built from, and
	 * its children are kept in XML document order.
	 */
	public static class TreeNode {

		public TreeNode (String strName, Item itemData) {
			mClipItem = itemData;
		}

		public Item		mClipItem = null;
		public ArrayList<TreeNode>	mChildren = new ArrayList<>();

		void addChild (TreeNode hChild) {
			mChildren.add(hChild);
		}

	}

	/**
	 * The path is looked up with getResourceAsStream, so it names a classpath resource and not a
	 * file on disk.
	 */
	public String mClipartPath = null;
	protected boolean		mCommonLang = false;
	protected TreeNode		mRootNode = null;

	//상용어 필드명
	public void setLanguage (boolean bCommonLang) {
		// An unchanged setting returns early, so the XML is parsed again only when the language
		// actually flips.
		if ( mCommonLang == bCommonLang ) {
			return;
		}

    	mCommonLang = bCommonLang;

		refreshSymbolList ();
	}

    public void refreshSymbolList () {
    	// The tree is cleared first, so an empty path, a missing resource or a parse failure all
    	// leave getRootItem returning null.
    	mRootNode = null;

    	if ( Safe.isEmpty(mClipartPath) )
    		return;

    	InputStream is = null;
		is = getClass().getResourceAsStream(mClipartPath);
		if ( is == null )
			return;

		try {
			DocumentBuilderFactory domFac = DocumentBuilderFactory.newInstance();
	        DocumentBuilder domBld = domFac.newDocumentBuilder();
	        Document spXMLDoc = domBld.parse(is);
	        Element spDocElement = spXMLDoc.getDocumentElement();
	        // normalize merges adjacent text nodes, so sibling walks meet one text node between
	        // elements and not several.
	        spDocElement.normalize();
	        is.close();

	        // The root is created only after parsing has succeeded, and it carries no Item.
	        mRootNode = new TreeNode ("WarSym", null);

	        // Only direct children named wsc_item are loaded here; whitespace text and other
	        // elements are skipped.
	        Node spNode = spDocElement.getFirstChild();
			while ( spNode != null ) {
				String	nodeName = spNode.getNodeName();
				if ( "wsc_item".equals(nodeName) ) {
					loadXml_wsc_item (mRootNode, spNode);
				}

	            spNode = spNode.getNextSibling();
			}
	    } catch (FactoryConfigurationError e) {
	        e.printStackTrace();
	    } catch (ParserConfigurationException e) {
	        e.printStackTrace();
	    } catch (SAXException e) {
	        e.printStackTrace();
	    } catch (IOException e){
	    	e.printStackTrace ();
	    }
    }

    /**
     * One retStr is reused for every string attribute, and each getAttributeValue call overwrites
     * it, so each value is copied out on the line right after its call.
     */
    void loadXml_wsc_item (TreeNode hParent, Node spNode) {
    	BasicReturn.TypeString	retStr = new BasicReturn.TypeString();
    	Item			pItemData = new Item();
		pItemData.mUseNameL = CXmlUtil.getAttributeValue(spNode, "nll", retStr);
		pItemData.mNameL = pItemData.mUseNameL ? retStr.value : null;
		pItemData.mUseNameC = CXmlUtil.getAttributeValue(spNode, "ncl", retStr);
		pItemData.mNameC = pItemData.mUseNameC ? retStr.value : null;
		// An element becomes a node only if it has both nll and ncl. Without either one, the
		// element and its whole nested subtree are dropped.
		if ( pItemData.mUseNameL && pItemData.mUseNameC ) {
			BasicReturn.TypeFloat	retFloat = new BasicReturn.TypeFloat();
			BasicReturn.TypeInt		retInt = new BasicReturn.TypeInt();
			BasicReturn.TypeBool	retBool = new BasicReturn.TypeBool();
			pItemData.mUseSym = CXmlUtil.getAttributeValue(spNode, "sym", retStr);
			pItemData.mSymAsm = pItemData.mUseSym ? retStr.value : null;

			pItemData.mUseHierarchy = CXmlUtil.getAttributeValue(spNode, "hl",retStr);
			pItemData.mHierarchy = pItemData.mUseHierarchy ? retStr.value : null;

			pItemData.mUseSymSize = CXmlUtil.getAttributeValue(spNode, "sz", retFloat);
			pItemData.mSymSize = pItemData.mUseSymSize ? retFloat.value : (float)7.0;
			pItemData.mUseColorMode = CXmlUtil.getAttributeValue(spNode, "cm", retInt);
			pItemData.mColorMode = pItemData.mUseColorMode ? retInt.value : 0;
			pItemData.mUseLineColor = CXmlUtil.getAttributeValue(spNode, "lc", retStr);
			String strLC = pItemData.mUseLineColor ? retStr.value : null;
			pItemData.mUseFillColor = CXmlUtil.getAttributeValue(spNode, "fc", retStr);
			String strFC = pItemData.mUseFillColor ? retStr.value : null;
			pItemData.mUseTextColor = CXmlUtil.getAttributeValue(spNode, "tc", retStr);
			String strTC = pItemData.mUseTextColor ? retStr.value : null;
			pItemData.mUseTextColorI = CXmlUtil.getAttributeValue(spNode, "tci", retStr);
			String strTCI = pItemData.mUseTextColorI ? retStr.value : null;
			pItemData.mUseShowIcon = CXmlUtil.getAttributeValue(spNode, "shi", retBool);
			pItemData.mShowIcon = pItemData.mUseShowIcon ? retBool.value : true;
			pItemData.mUseShowFrame = CXmlUtil.getAttributeValue(spNode, "shf", retBool);
			pItemData.mShowFrame = pItemData.mUseShowFrame ? retBool.value : true;
			pItemData.mUseShowCIV = CXmlUtil.getAttributeValue(spNode, "shc", retBool);
			pItemData.mShowCIV = pItemData.mUseShowCIV ? retBool.value : false;
			pItemData.mUseFillFrame = CXmlUtil.getAttributeValue(spNode, "ff", retBool);
			pItemData.mFillFrame = pItemData.mUseFillFrame ? retBool.value : true;
			pItemData.mUseOpCondPos = CXmlUtil.getAttributeValue (spNode, "ocp", retInt);
			pItemData.mOpCondPos = pItemData.mUseOpCondPos ? retInt.value : 0;

			// Color strings are kept as hex text until here, converted to a number, cast to int
			// and applied. A color whose attribute is absent keeps the value set by the Item
			// constructor.
			if ( pItemData.mUseLineColor ) {
				pItemData.mLineColor.setValue((int)CStrUtil.hexstr2decnum(strLC));
			}
			if ( pItemData.mUseFillColor ) {
				pItemData.mFillColor.setValue((int)CStrUtil.hexstr2decnum(strFC));
			}
			if ( pItemData.mUseTextColor ) {
				pItemData.mTextColor.setValue((int)CStrUtil.hexstr2decnum(strTC));
			}
			if ( pItemData.mUseTextColorI ) {
				pItemData.mTextColorI.setValue((int)CStrUtil.hexstr2decnum(strTCI));
			}

			TreeNode  hNode;
			if ( mCommonLang )
				hNode = new TreeNode (pItemData.mNameC, pItemData);
			else
				hNode = new TreeNode (pItemData.mNameL, pItemData);
			hParent.addChild(hNode);

			// Nested wsc_item elements are loaded under hNode by recursion, so the tree depth
			// follows the XML nesting.
			Node spChild = spNode.getFirstChild();
			while ( spChild != null ) {
				String	nodeName = spChild.getNodeName();
				if ( "wsc_item".equals(nodeName) ) {
					loadXml_wsc_item (hNode, spChild);
				}

				spChild = spChild.getNextSibling();
			}
		}
	}

    /**
     * The root node has no Item and returns null. hItem itself must not be null.
     */
    public String getSymbolCode (TreeNode hItem) {
    	if ( hItem.mClipItem != null )
			return hItem.mClipItem.mSymAsm;

    	return null;
    }

    public String getSymbolHierarchy (TreeNode hItem) {
    	if ( hItem.mClipItem != null )
			return hItem.mClipItem.mHierarchy;
    	return null;
    }

    public TreeNode getRootItem () {
    	return mRootNode;
    }

    /**
     * The first call searches only below hStart. With a non-null hStart the loop then meets hStart
     * at once and returns null. With a null hStart the loop breaks instead, and the whole tree is
     * searched from mRootNode.
     */
    public TreeNode findItem (TreeNode hStart, String strKey, boolean bCode, boolean bHierarchy, boolean bNameLL, boolean bNameCL) {

    	ArrayList<TreeNode>	hParents = new ArrayList<>();
    	TreeNode hFind = null;

    	hFind = findChildren (hStart, hStart, strKey, bCode, bHierarchy, bNameLL, bNameCL);
    	if ( hFind != null )
    		return hFind;
		hParents.add(hStart);

		int count = hParents.size();
	    for ( int inx = 0; inx < count; inx++ ) {
	    	TreeNode hItem = hParents.get(inx);
	    	do {
	    		if ( hItem == null )
	    			break;
	    		if ( hItem == hStart )
	    			return null;
	    		hFind = findChildren(hStart, hItem, strKey, bCode, bHierarchy, bNameLL, bNameCL);
	    		if ( hFind != null )
	    			return hFind;
	    	} while (false);
	    }

    	TreeNode hItem = mRootNode;
	    do {
    		if ( hItem == null )
    			break;
    		if ( hItem == hStart )
    			return null;

    		hFind = findChildren(hStart, hItem, strKey, bCode, bHierarchy, bNameLL, bNameCL);
    		if ( hFind != null )
    			return hFind;
    	} while (false);

	    return null;
    }

    /**
     * A node without an Item, such as the root, never matches. Each enabled field is tested in
     * turn: code, hierarchy, local name, common name. The first substring hit returns true, and
     * all comparisons are case-sensitive.
     */
    boolean isMatch (TreeNode hNode, String strKey, boolean bCode, boolean bHierarchy, boolean bNameLL, boolean bNameCL) {

    	Item	pItem = hNode.mClipItem;
    	if ( pItem != null ) {
    		if ( bCode ) {
				// The key is laid over a buffer of spaces so that getStandardSymCode sees a
				// full-width code. For example, a key of SFG fills the first 3 positions; the
				// standardized result is cut back to 3 characters and then searched for inside the
				// item's standardized code.
				StringBuffer	strBuf = new StringBuffer("               ");
				int nLen = strKey.length();
				// Keys longer than WarSym.CodeLength are cut to that length before the comparison.
				if ( nLen > WarSym.CodeLength ) nLen = WarSym.CodeLength;
	    		for ( int nPos = 0; nPos < nLen; nPos++ )
	    			strBuf.setCharAt(nPos, strKey.charAt(nPos));

	    		String	strCode = CwsUtil.getStandardSymCode(strBuf.toString());
	    		strCode = strCode.substring(0, nLen);
	    		String	strItemCode = CwsUtil.getStandardSymCode(pItem.mSymAsm);
	    		if ( strItemCode != null ) {
		    		int nPos = strItemCode.indexOf(strCode);
		    		if ( nPos >= 0 )
		    			return true;
	    		}
    		}
    		// Hierarchy and names match when the key appears anywhere inside them, not only at the
    		// start.
    		if ( bHierarchy && pItem.mHierarchy != null ) {
    			int nPos = pItem.mHierarchy.indexOf(strKey);
	    		if ( nPos >= 0 )
	    			return true;
    		}

    		if ( bNameLL && pItem.mNameL != null ) {
	    		int nPos = pItem.mNameL.indexOf(strKey);
	    		if ( nPos >= 0 )
	    			return true;
    		}
    		if ( bNameCL && pItem.mNameC != null ) {
	    		int nPos = pItem.mNameC.indexOf(strKey);
	    		if ( nPos >= 0 )
	    			return true;
    		}
    	} else {
    		if ( mCommonLang ) {
        		if ( bNameCL ) {
        			//???? Nothing at now
        		}
    		} else {
        		//???? Nothing at now
    		}
    	}

    	return false;
    }

    /**
     * A pre-order depth-first search that never tests hStart itself but does test all of its
     * descendants. It returns the first match in document order. An empty key, or all four flags
     * false, yields null at once, and every recursive call repeats that check.
     */
    TreeNode findChildren (TreeNode hStart, TreeNode hCur, String strKey, boolean bCode, boolean bHierarchy, boolean bNameLL, boolean bNameCL) {
    	if ( Safe.isEmpty(strKey) ) return null;
    	if ( !bCode && !bHierarchy && !bNameLL && !bNameCL ) return null;

    	if ( hCur != hStart ) {
    		boolean bMatch = isMatch(hCur, strKey, bCode, bHierarchy, bNameLL, bNameCL);
    		if ( bMatch )
    			return hCur;
    	}
    	// hCur can be null only when findItem passes a null start, in which case there are no
    	// children to visit.
    	if ( hCur != null ) {
    		for ( TreeNode hChild : hCur.mChildren ) {
    			TreeNode hFind = findChildren(hStart, hChild, strKey, bCode, bHierarchy, bNameLL, bNameCL);
    			if ( hFind != null )
    				return hFind;
    		}
    	}

    	return null;
    }
}
