// Replacement for the JALSAVIA framework class jalsavia.framework.common.CAppCustomizeInfo,
// written from this project's calls (not from the maker's code).
package jalsavia.framework.common;

import java.util.ArrayList;
import java.util.Properties;

// One registration: interface name -> implementation class name (plus its settings).
public class CAppCustomizeInfo
{
	public String		mInterface;
	public String		mClass;
	public Properties	prps = new Properties();

	public static CAppCustomizeInfo search(String ifName, Array list)
	{
		if (ifName == null || list == null)
			return null;
		for (CAppCustomizeInfo info : list)
			if (info != null && ifName.equals(info.mInterface))
				return info;
		return null;
	}

	public static class Array extends ArrayList<CAppCustomizeInfo> {}
}
