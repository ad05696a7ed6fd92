/*
 * Line cap label type with a string default, a use-all flag, a maximum count defaulting to one, a
 * count label and enum items.
 */
package jalsavia.warsym.common;

public class CwsTgLabelTypeLineCap extends CwsTgLabelTypeDef {
	public String mDefault = null;
	public boolean mUseAll = true;
	public int mMaxCount = 1;
	public String mCountLabel = null;
	public CwsEnumItem.Array mEnumItem = null;
}
