// Replacement for the JALSAVIA framework class jalsavia.framework.util.CMathUtil,
// written from this project's calls (not from the maker's code).
package jalsavia.framework.util;

// Trigonometry in degrees (exact at multiples of 90).
public final class CMathUtil
{
	private CMathUtil() {}

	public static double sin(double deg)
	{
		double v = Math.sin(Math.toRadians(deg));
		return (deg % 90.0 == 0.0)? Math.rint(v): v;
	}

	public static double cos(double deg)
	{
		double v = Math.cos(Math.toRadians(deg));
		return (deg % 90.0 == 0.0)? Math.rint(v): v;
	}

	public static double tan(double deg)
	{
		return (deg % 180.0 == 0.0)? 0.0: Math.tan(Math.toRadians(deg));
	}

	public static double asin(double v)
	{
		return Math.toDegrees(Math.asin(v));
	}

	// round half away from zero
	public static int rtoi(float v)
	{
		double d = v;
		return (int) ((d < 0.0)? -Math.floor(-d + 0.5): Math.floor(d + 0.5));
	}
}
