/*
 * Holds a named template map made of an image file, its loaded image and a list of labelled
 * rectangles, with a default image size of 330 by 220. getTemplateItem finds an item by label name
 * with a binary search, so mTmplMap must already be sorted in the order that Item.compareTo
 * defines. setRectString fills an existing item's bound from text.
 */
package jalsavia.warsym.common;

import jalsavia.framework.common.GDI;
import jalsavia.framework.common.Geometry;
import jalsavia.framework.common.Safe;

import java.util.ArrayList;
import java.util.Arrays;

public class CwsTgTemplateMap {
	public static final int DefaultWidth = 330;  // Width of default template map image
	public static final int DefaultHeight = 220; // Height of default template map image

	
	public static class Item implements Comparable<Item> {
		public String mLabelName = null;
		public Geometry.RectF mLabelBound = null;
		public boolean mHidable = false;
		
		public static class Array extends ArrayList<Item> {
			private static final long serialVersionUID = -2775208438544593560L;
		}
		/**
		 * An item with an empty or null name always sorts first and returns -1, even against
		 * another empty name; otherwise names compare case-sensitively.
		 */
		@Override
		public int compareTo(Item o) {
			if (Safe.isEmpty(mLabelName)) return -1;
			return mLabelName.compareTo(o.mLabelName);
		}
	}
	
	public String mName = null; // Template map name   
	public String mImgFile = null; // Template map image file name
	public Item.Array mTmplMap = null;
	GDI.Image mTmplBmp = null; // loaded template map image
	
	public static class Return {
		public CwsTgTemplateMap value = null;
	}

	// Binary search method
	Item getTemplateItem(String strName)
	{
		if (this.mTmplMap == null) return null;
		if (this.mTmplMap.size() == 0) return null;
		
		Item key = new Item();
		key.mLabelName = strName;
		// Each element compares itself to the key, so the list must be sorted the same way. A
		// negative result means no match, and with duplicate names any one of them may be
		// returned.
		int inx = Arrays.binarySearch(this.mTmplMap.toArray(), key);
		if (inx < 0)
			return null;
		
		return this.mTmplMap.get(inx);
	}

	// Parses "x,y,width,height" into the item's label bound
	static boolean setRectString(Item pDst, String strRect)
	{
		String[] straTokens = null;
		if(!Safe.isEmpty(strRect)) {
			straTokens = strRect.split(",");
		}
		// Exactly four tokens are required. For "10,20,30,40" the bound becomes x 10, y 20, width
		// 30, height 40. mLabelBound must already exist, because its fields are set in place, and
		// a non-numeric token makes Float.parseFloat throw.
		if (Safe.length(straTokens) != 4)
			return false;
		pDst.mLabelBound.x = Float.parseFloat(straTokens[0]);
		pDst.mLabelBound.y = Float.parseFloat(straTokens[1]);
		pDst.mLabelBound.width = Float.parseFloat(straTokens[2]);
		pDst.mLabelBound.height = Float.parseFloat(straTokens[3]);
		return true;
	}
}
