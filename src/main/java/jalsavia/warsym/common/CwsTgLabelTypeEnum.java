/*
 * Enumerated label type with an int default and the list of selectable enum items.
 */
package jalsavia.warsym.common;

public class CwsTgLabelTypeEnum extends CwsTgLabelTypeDef {
	public int mDefault;
	public CwsEnumItem.Array mEnumItem = null;
}
