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

import android.graphics.Bitmap;
import android.graphics.Color;

import jalsavia.framework.common.Geometry;
import jalsavia.warsym.common.CwsRegSymItem;
import jalsavia.warsym.common.WarSym;
import jalsavia.warsym.inf.IWarSymFactory;
import jalsavia.warsym.inf.IWarSymbol;

/**
 * Drawn with the native graphics mode so that pixel reads return the rendered ink, not blank stub
 * bitmaps.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SymbolDataTest
{
	/** Distances for the graphics that draw only with them (CircleA, CircleC, SectorA, RectA, RouteA). */
	static final String DISTANCES = ";AM=20;AM1=30;AM2=40;AM3=45;AN=30;AN1=60;Q=0";

	/**
	 * The codes whose kind has arrowheads, each with the preview points where its heads end
	 * ("0+1": midway between points 0 and 1, the centre of ContainA's half circle).
	 */
	static final String[] HEADS = {
		"GFGPOLKGS-****X 1", "GFTPF-----****X 0", "GFTPA-----****X 0", "GFGPOLKA--****X 1",
		"GFTPUS----****X 1 2", "GFTPJ-----****X 0+1", "WA-DWS-----L--- 0", "GFTPZ-----****X 1"
	};

	@Test
	public void everyRegisteredCodeCreatesAndDraws()
	{
		IWarSymFactory symFac = WarSymTesting.startFactory();
		Set<String> classes = new HashSet<>();
		for (CwsRegSymItem item : symFac.getSymbolList(WarSym.ListSortType.ByCode)) {
			if (item.mSymImplInfo == null)
				continue;
			// Fills the first two wildcards with F and P and turns the other '*' into '-', so
			// "G*G*GL----****X" becomes "GFGPGL--------X".
			String code = item.mCode.replaceFirst("^(.)\\*(.)\\*", "$1F$2P").replace('*', '-');
			// The same distance modifiers go on every code, so the graphics that need them get ink
			// and the ones that ignore them still draw.
			IWarSymbol sym = WarSymTesting.create(symFac, code + DISTANCES);
			// Each assert carries the code, so a failure names the symbol that drew nothing or had
			// an empty bounding rect.
			assertTrue(code, WarSymTesting.inked(WarSymTesting.draw(sym)) > 0);
			assertFalse(code, WarSymTesting.bounds(sym, sym.getPreviewPoints(100, 100)).isEmpty());
			classes.add(sym.getSymImpl().getClass().getName());
		}
		// Counts distinct implementation classes, not codes; adding, merging or splitting a class
		// changes the 47.
		assertEquals(47, classes.size());
	}

	/** A bare line end crosses a small circle round its end once; a head's sides cross it too. */
	@Test
	public void arrowheadsShowAtTheirPoints()
	{
		IWarSymFactory symFac = WarSymTesting.startFactory();
		for (String heads : HEADS) {
			String[] tokens = heads.split(" ");
			IWarSymbol sym = WarSymTesting.create(symFac, tokens[0]);
			Geometry.Point[] pts = sym.getPreviewPoints(100, 100);
			Bitmap bmp = WarSymTesting.draw(sym);
			for (int inx = 1; inx < tokens.length; inx++) {
				float x = 0, y = 0;
				String[] ends = tokens[inx].split("\\+");
				for (String end : ends) {
					// Averages the listed points, so "0+1" divides each coordinate by 2 and lands
					// midway between points 0 and 1.
					x += pts[Integer.parseInt(end)].x / (float)ends.length;
					y += pts[Integer.parseInt(end)].y / (float)ends.length;
				}
				// More than one dark run is needed, because a bare line end crosses the 6 px
				// circle only once.
				assertTrue(heads + " at " + tokens[inx], crossings(bmp, x, y, 6) > 1);
			}
		}
	}

	/** Counts the dark runs on the circle of radius r about (x, y). */
	static int crossings(Bitmap bmp, float x, float y, float r)
	{
		// 72 samples put one probe every 5 degrees round the circle.
		int steps = 72, runs = 0;
		boolean[] dark = new boolean[steps];
		for (int inx = 0; inx < steps; inx++) {
			double a = 2 * Math.PI * inx / steps;
			// A sample counts as dark when its red channel is below 128; every probe must fall
			// inside the bitmap, because getPixel throws outside it.
			dark[inx] = Color.red(bmp.getPixel(Math.round(x + r * (float)Math.cos(a)), Math.round(y + r * (float)Math.sin(a)))) < 128;
		}
		// A run starts where a dark sample follows a light one. The index wraps, so a run across
		// angle 0 counts once, and a wholly dark circle counts 0.
		for (int inx = 0; inx < steps; inx++)
			if (dark[inx] && !dark[(inx + steps - 1) % steps])
				runs++;
		return runs;
	}
}
