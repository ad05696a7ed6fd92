/*
 * Float label type with a default, a minimum and a maximum, all zero initially.
 */
package jalsavia.warsym.common;

public class CwsTgLabelTypeFloat extends CwsTgLabelTypeDef {
	public float mDefault = 0;
	public float mMinValue = 0;
	public float mMaxValue = 0;
}
