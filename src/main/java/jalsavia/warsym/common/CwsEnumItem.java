/*
 * Pairs an integer enum value with a description; Array is the list type for these items.
 */
package jalsavia.warsym.common;

import java.util.ArrayList;

/**
  * CWS 枚举类型的取值 对象
  */
public class CwsEnumItem
{
	public int mValue;
	String mDesc = null;

	/**
	  * CwsEnumItem 对象的数组(集合)
	  */
	public static class Array extends ArrayList<CwsEnumItem>
	{
		private static final long serialVersionUID = -4824927984847532937L;
	}
}
