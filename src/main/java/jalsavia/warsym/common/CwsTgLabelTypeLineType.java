/*
 * Line type label with an int default, a use-all flag set by default, and enum items.
 */
package jalsavia.warsym.common;

public class CwsTgLabelTypeLineType extends CwsTgLabelTypeDef {
	int mDefault;
	boolean mUseAll = true;
	CwsEnumItem.Array mEnumItem = null;

}
