/*
 * Helpers shared by the UI tests: startFactory builds a factory and asserts that it initialized,
 * and create makes a symbol through that factory from an assemble stream. draw, inked, differing
 * and bounds then render or measure the symbol, so tests can compare pixels instead of internals.
 * Each failure shows up as a JUnit assertion rather than a return value.
 */
package jalsavia.warsym;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import jalsavia.framework.common.CAppContext;
import jalsavia.framework.common.GDI;
import jalsavia.framework.common.Geometry;
import jalsavia.warsym.common.CwsSymFactory;
import jalsavia.warsym.inf.IWarSymFactory;
import jalsavia.warsym.inf.IWarSymbol;

/** Starts the library as its caller does (settings, then the factory with no JarFile) and draws symbols. */
public final class WarSymTesting
{
	public static final String SETTINGS = "/jalsavia/warsym/data/sysdata/JALSAVIA_WarSym.properties";

	public static IWarSymFactory startFactory()
	{
		CAppContext appCxt = new CAppContext();
		assertTrue(appCxt.loadCustomInfo(WarSymTesting.class.getResourceAsStream(SETTINGS)));
		IWarSymFactory symFac = new CwsSymFactory();
		assertTrue(symFac.initialize(appCxt, null));
		return symFac;
	}

	public static IWarSymbol create(IWarSymFactory symFac, String stream)
	{
		IWarSymbol.Return ret = new IWarSymbol.Return();
		// Only the part before the first ';' (the code) goes to the factory, and a stream with no
		// ';' goes whole. The stream itself is the failure message, so a failed call names its
		// input.
		assertTrue(stream, symFac.createSymbol(stream.split(";")[0], ret, true, true));
		ret.value.setAssembleStream(stream);
		return ret.value;
	}

	/** Draws the symbol at its preview points around the centre of a white 200x200 bitmap. */
	public static Bitmap draw(IWarSymbol sym)
	{
		Bitmap bmp = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(Color.WHITE);
		sym.draw(new GDI.Grpx(new Canvas(bmp)), sym.getPreviewPoints(100, 100), 1.0);
		return bmp;
	}

	public static int inked(Bitmap bmp)
	{
		int count = 0;
		for (int y = 0; y < bmp.getHeight(); y++)
			for (int x = 0; x < bmp.getWidth(); x++)
				if (bmp.getPixel(x, y) != Color.WHITE)
					count++;
		return count;
	}

	/**
	 * Iterates over a's size, so b must be at least as large.
	 */
	public static int differing(Bitmap a, Bitmap b)
	{
		int count = 0;
		for (int y = 0; y < a.getHeight(); y++)
			for (int x = 0; x < a.getWidth(); x++)
				if (a.getPixel(x, y) != b.getPixel(x, y))
					count++;
		return count;
	}

	public static Geometry.Rect bounds(IWarSymbol sym, Geometry.Point[] pts)
	{
		// The bitmap only backs the canvas that the graphics wrapper needs; the result comes back
		// in rc.
		Bitmap bmp = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		Geometry.Rect rc = new Geometry.Rect();
		sym.getBoundingRect(new GDI.Grpx(new Canvas(bmp)), pts, 1.0, rc);
		return rc;
	}
}
