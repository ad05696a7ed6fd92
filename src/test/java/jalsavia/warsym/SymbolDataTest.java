package jalsavia.warsym;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import jalsavia.warsym.common.CwsRegSymItem;
import jalsavia.warsym.common.WarSym;
import jalsavia.warsym.inf.IWarSymFactory;
import jalsavia.warsym.inf.IWarSymbol;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SymbolDataTest
{
	/** Distances for the graphics that draw only with them (CircleA, CircleC, SectorA, RectA, RouteA). */
	static final String DISTANCES = ";AM=20;AM1=30;AM2=40;AM3=45;AN=30;AN1=60;Q=0";

	@Test
	public void everyRegisteredCodeCreatesAndDraws()
	{
		IWarSymFactory symFac = WarSymTesting.startFactory();
		Set<String> classes = new HashSet<>();
		for (CwsRegSymItem item : symFac.getSymbolList(WarSym.ListSortType.ByCode)) {
			if (item.mSymImplInfo == null)
				continue;
			String code = item.mCode.replaceFirst("^(.)\\*(.)\\*", "$1F$2P").replace('*', '-');
			IWarSymbol sym = WarSymTesting.create(symFac, code + DISTANCES);
			assertTrue(code, WarSymTesting.inked(WarSymTesting.draw(sym)) > 0);
			assertFalse(code, WarSymTesting.bounds(sym, sym.getPreviewPoints(100, 100)).isEmpty());
			classes.add(sym.getSymImpl().getClass().getName());
		}
		assertEquals(47, classes.size());
	}
}
