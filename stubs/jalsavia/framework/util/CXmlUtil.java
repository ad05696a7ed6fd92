// Replacement for the JALSAVIA framework class jalsavia.framework.util.CXmlUtil,
// written from this project's calls (not from the maker's code).
package jalsavia.framework.util;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import jalsavia.framework.common.BasicReturn;

// Attribute getters return false and leave the holder untouched when the attribute is missing or malformed.
public final class CXmlUtil
{
	private CXmlUtil() {}

	private static String attr(Node n, String name)
	{
		if (!(n instanceof Element) || name == null)
			return null;
		try {
			Element e = (Element) n;
			return e.hasAttribute(name)? e.getAttribute(name): null;
		}
		catch (RuntimeException e) {
			return null;
		}
	}

	public static boolean getAttributeValue(Node n, String name, BasicReturn.TypeString r)
	{
		String s = attr(n, name);
		if (s == null || r == null)
			return false;
		r.value = s;
		return true;
	}

	public static boolean getAttributeValue(Node n, String name, BasicReturn.TypeInt r)
	{
		String s = attr(n, name);
		if (s == null || r == null)
			return false;
		try {
			r.value = Integer.parseInt(s.trim());
			return true;
		}
		catch (NumberFormatException e) {
			return false;
		}
	}

	public static boolean getAttributeValue(Node n, String name, BasicReturn.TypeFloat r)
	{
		String s = attr(n, name);
		if (s == null || r == null)
			return false;
		try {
			r.value = Float.parseFloat(s.trim());
			return true;
		}
		catch (NumberFormatException e) {
			return false;
		}
	}

	public static boolean getAttributeValue(Node n, String name, BasicReturn.TypeDouble r)
	{
		String s = attr(n, name);
		if (s == null || r == null)
			return false;
		try {
			r.value = Double.parseDouble(s.trim());
			return true;
		}
		catch (NumberFormatException e) {
			return false;
		}
	}

	// "1"/"0" or "true"/"false", any case
	public static boolean getAttributeValue(Node n, String name, BasicReturn.TypeBool r)
	{
		String s = attr(n, name);
		if (s == null || r == null)
			return false;
		s = s.trim();
		if (s.equals("1") || s.equalsIgnoreCase("true"))
			r.value = true;
		else if (s.equals("0") || s.equalsIgnoreCase("false"))
			r.value = false;
		else
			return false;
		return true;
	}

	public static void setAttribute(Element e, String name, String v)
	{
		e.setAttribute(name, (v == null)? "": v);
	}

	public static void setAttribute(Element e, String name, int v)
	{
		e.setAttribute(name, Integer.toString(v));
	}

	public static void setAttribute(Element e, String name, float v)
	{
		String s = Float.toString(v);
		e.setAttribute(name, s.endsWith(".0")? s.substring(0, s.length() - 2): s);
	}

	public static void setAttribute(Element e, String name, boolean v)
	{
		e.setAttribute(name, v? "true": "false");
	}
}
