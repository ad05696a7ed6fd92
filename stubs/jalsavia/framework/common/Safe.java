// Replacement for the JALSAVIA framework class jalsavia.framework.common.Safe,
// written from this project's calls (not from the maker's code).
package jalsavia.framework.common;

public final class Safe
{
	private Safe() {}

	public static boolean equals(String a, String b)
	{
		return (a == null)? b == null: a.equals(b);
	}

	// only tested against 0: any null argument gives a non-zero result
	public static int compareToIgnoreCase(String a, String b)
	{
		if (a == null)
			return -1;
		if (b == null)
			return 1;
		return a.compareToIgnoreCase(b);
	}

	public static boolean isEmpty(String s)
	{
		return s == null || s.length() == 0;
	}

	public static boolean isEmpty(StringBuffer s)
	{
		return s == null || s.length() == 0;
	}

	public static int length(String s)
	{
		return (s == null)? 0: s.length();
	}

	public static int length(String[] a)
	{
		return (a == null)? 0: a.length;
	}
}
