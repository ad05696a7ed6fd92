// Replacement for the JALSAVIA framework class jalsavia.framework.util.CStrUtil,
// written from this project's calls (not from the maker's code).
package jalsavia.framework.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class CStrUtil
{
	private CStrUtil() {}

	// at most prec decimals; trim drops trailing zeros and '.'
	public static String num2str(float v, int prec, boolean trim)
	{
		if (Float.isNaN(v) || Float.isInfinite(v))
			return String.valueOf(v);
		BigDecimal d = new BigDecimal(Float.toString(v)).setScale(Math.max(0, prec), RoundingMode.HALF_UP);
		if (trim)
			d = d.stripTrailingZeros();
		if (d.signum() == 0)
			d = d.setScale(trim? 0: Math.max(0, prec));
		return d.toPlainString();
	}

	public static String num2str(int v, int prec, boolean trim)
	{
		if (trim || prec <= 0)
			return Integer.toString(v);
		return BigDecimal.valueOf(v).setScale(prec).toPlainString();
	}

	public static int str2num(int def, String s)
	{
		if (s == null)
			return def;
		s = s.trim();
		try {
			return Integer.parseInt(s);
		}
		catch (NumberFormatException e) {
			try {
				double d = Double.parseDouble(s);
				return (Double.isNaN(d) || Double.isInfinite(d))? def: (int) d;
			}
			catch (NumberFormatException e2) {
				return def;
			}
		}
	}

	public static float str2num(float def, String s)
	{
		if (s == null)
			return def;
		try {
			return Float.parseFloat(s.trim());
		}
		catch (NumberFormatException e) {
			return def;
		}
	}

	// "#AARRGGBB" / "AARRGGBB" / "0x..." -> value; 0 when malformed
	public static long hexstr2decnum(String s)
	{
		if (s == null)
			return 0;
		s = s.trim();
		if (s.startsWith("#"))
			s = s.substring(1);
		else if (s.startsWith("0x") || s.startsWith("0X"))
			s = s.substring(2);
		try {
			return Long.parseLong(s, 16);
		}
		catch (NumberFormatException e) {
			return 0;
		}
	}
}
