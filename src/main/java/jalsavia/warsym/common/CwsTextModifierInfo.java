/*
 * Pairs a text value with its modifier registration; Array is a plain list of these pairs.
 */
package jalsavia.warsym.common;

import java.util.ArrayList;

// Info of text modifier
public class CwsTextModifierInfo {

	public String mText = null;
	public CwsModifierRegInfo mModReg = null;
	
	public static final class Array extends ArrayList<CwsTextModifierInfo> {
		private static final long serialVersionUID = -4062939254677489084L;
	}
}
