// Replacement for the JALSAVIA framework class jalsavia.framework.common.BasicReturn,
// written from this project's calls (not from the maker's code).
package jalsavia.framework.common;

public final class BasicReturn
{
	private BasicReturn() {}

	public static class TypeBool { public boolean value; }
	public static class TypeChar { public char value; }
	public static class TypeInt { public int value; }
	public static class TypeFloat { public float value; }
	public static class TypeDouble { public double value; }
	public static class TypeString { public String value; }
	public static class TypeObject { public Object value; }
	public static class TypeFloatA { public float[] value; }
}
