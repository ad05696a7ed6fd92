/*
 * Integer label type with a package-private default, minimum and maximum, all zero by default.
 */
package jalsavia.warsym.common;

public class CwsTgLabelTypeInt extends CwsTgLabelTypeDef {
	int mDefault;
	int mMinValue;
	int mMaxValue;
}
