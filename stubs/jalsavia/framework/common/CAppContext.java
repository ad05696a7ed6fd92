// Replacement for the JALSAVIA framework class jalsavia.framework.common.CAppContext,
// written from this project's calls (not from the maker's code).
package jalsavia.framework.common;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.TreeSet;

// Application context and object factory (interface name -> implementation class).
public class CAppContext
{
	public boolean					mCommonLang = false;
	public CAppCustomizeInfo.Array	mCustomInfo = new CAppCustomizeInfo.Array();

	public CAppContext() {}

	// Properties file: key = interface name, value = implementation class name.
	public boolean loadCustomInfo(InputStream is)
	{
		if (is == null)
			return false;
		Properties map = new Properties();
		try {
			map.load(is);
		}
		catch (IOException e) {
			return false;
		}
		for (String key : new TreeSet<String>(map.stringPropertyNames())) {
			CAppCustomizeInfo info = new CAppCustomizeInfo();
			info.mInterface = key.trim();
			info.mClass = map.getProperty(key).trim();
			mCustomInfo.add(info);
		}
		return true;
	}

	public boolean createObject(String ifName, BasicReturn.TypeObject ret)
	{
		CAppCustomizeInfo info = CAppCustomizeInfo.search(ifName, mCustomInfo);
		if (info == null || Safe.isEmpty(info.mClass))
			return false;
		return createObject(info.mClass, ifName, ret);
	}

	// Creates className (public no-arg constructor) and checks that it implements ifName.
	public static boolean createObject(String className, String ifName, BasicReturn.TypeObject ret)
	{
		if (Safe.isEmpty(className) || Safe.isEmpty(ifName) || ret == null)
			return false;
		try {
			Class<?> cls = loadClass(className);
			Class<?> inf;
			try {
				inf = Class.forName(ifName, false, cls.getClassLoader());
			}
			catch (ClassNotFoundException e) {
				inf = loadClass(ifName);
			}
			if (!inf.isAssignableFrom(cls))
				return false;
			ret.value = cls.getConstructor().newInstance();
			return true;
		}
		catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
			return false;
		}
	}

	private static Class<?> loadClass(String name) throws ClassNotFoundException
	{
		try {
			return Class.forName(name);
		}
		catch (ClassNotFoundException e) {
			ClassLoader cl = Thread.currentThread().getContextClassLoader();
			if (cl == null)
				throw e;
			return Class.forName(name, true, cl);
		}
	}
}
