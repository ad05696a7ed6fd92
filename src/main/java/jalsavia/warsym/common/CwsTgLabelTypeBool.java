/*
 * Boolean label type with a default value and text for the false and true meanings.
 */
package jalsavia.warsym.common;

public class CwsTgLabelTypeBool extends CwsTgLabelTypeDef {
	public boolean mDefault = false;
	public String mFalseMean = null;
	public String mTrueMean = null;
}
