/*
 * Text label type whose only setting of its own is whether an arrow is used.
 */
package jalsavia.warsym.common;

public class CwsTgLabelTypeText extends CwsTgLabelTypeDef {
	boolean mUseArrow = false;
}
