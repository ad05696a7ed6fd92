/*
 * Describes one label by name and description, with label-arrow and symbol-size flags and its type
 * definition; Array holds a list of these.
 */
package jalsavia.warsym.common;

import java.util.ArrayList;

public class CwsTgLabelDef {
	String mName = null;
	String mDesc = null;
	boolean mUseLabelArrow = false;
	boolean mUseSymbolSize = false;
	CwsTgLabelTypeDef mTypeDef = null;
	
	public static class Array extends ArrayList<CwsTgLabelDef> {
		private static final long serialVersionUID = -3696535394198282108L;
	}
}
