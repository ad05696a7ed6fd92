/*
 * Ties a code and description to a frame symbol; compareTo orders these link entries by code.
 */
package jalsavia.warsym.common;

import jalsavia.framework.common.Safe;

import java.util.ArrayList;

/**
  * 框线上的连接信息
  */
public class CwsFrameLinkInfo implements Comparable<CwsFrameLinkInfo>
{
	public String mCode = null; // 编码
	public String mDesc = null; // 描述
	public CwsFrameSymbol mFrmSym = null; // 对应的框线符号对象

	/**
	  * 框线上的连接信息 对象的数组(集合)
	  */
	public static class Array extends ArrayList<CwsFrameLinkInfo>
	{
		private static final long serialVersionUID = -3092894516319152510L;
	}

	@Override
	public int compareTo(CwsFrameLinkInfo o)
	{
		// An empty own code sorts first, whatever o holds; otherwise String ordering decides,
		// which throws if o.mCode is null.
		if (Safe.isEmpty(mCode) == true)
			return -1;
		return mCode.compareTo(o.mCode);
	}
}
