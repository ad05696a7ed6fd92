// Replacement for the JALSAVIA framework class jalsavia.framework.common.Type,
// written from this project's calls (not from the maker's code).
package jalsavia.framework.common;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public final class Type
{
	private Type() {}

	public static class StringArray extends ArrayList<String>
	{
		public void addAll(String[] a)
		{
			if (a != null)
				Collections.addAll(this, a);
		}

		// removeAll(null) clears everything (MFC RemoveAll)
		@Override
		public boolean removeAll(Collection<?> c)
		{
			if (c != null)
				return super.removeAll(c);
			boolean bChanged = !isEmpty();
			clear();
			return bChanged;
		}
	}
}
