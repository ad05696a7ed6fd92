/*
 * Plain data record for one implementation type: its number, class and type names, template map
 * file and loaded map, preview count, label definitions, and the mUseLine through mUseFD flags.
 */
package jalsavia.warsym.common;

import java.util.ArrayList;

public class CwsImplComInfo {
	public int mSymTypeNo;
	public String mCls = null;
	public String mTypeName = null;
	
	public String mTmplMapFile = null;
	public int mPreviewCount;
	
	public boolean mUseLine = false;
	public boolean mUseLinePtn = false;
	public boolean mUseFill = false;
	public boolean mUseFillPtn = false;
	public boolean mUseFD = false;
	
	public CwsTgTemplateMap mTmplMap = null;
	public CwsTgLabelDef.Array mLabelDefs = new CwsTgLabelDef.Array();
	
	public static class Array extends ArrayList<CwsImplComInfo> {
		private static final long serialVersionUID = -2554335715171515169L;
	}
}
