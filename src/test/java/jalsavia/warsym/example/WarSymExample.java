package jalsavia.warsym.example;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import jalsavia.framework.common.CAppContext;
import jalsavia.framework.common.GDI;
import jalsavia.framework.common.Geometry;
import jalsavia.framework.common.JALSAVIA;
import jalsavia.warsym.common.CwsSymFactory;
import jalsavia.warsym.inf.IWarSymFactory;
import jalsavia.warsym.inf.IWarSymbol;

/**
 * The library's caller, in short: starts WarSym from its settings and data, draws the symbols given as
 * assemble streams (space-separated, in -Dsymbols) each in its own cell of one bitmap, prints a line per
 * symbol and writes the bitmap as a PNG to -Dout. Run it with
 *   mvn -q test -Dtest=WarSymExample -Dsymbols="SFGPUCD----E***;B=E;T=A1 G*G*OLAGM-****X" -Dout=target/symbols.png
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WarSymExample
{
	static final String DEFAULT_SYMBOLS =
		"SFGPUCD----E***;B=E;T=A1;H=HQ;D=1 GFGPGPPC--****X;T=7 GFGPOLAGM-****X;T=MAIN GFGPGLB---****X";
	static final int CELL = 200;

	@Test
	public void run() throws IOException
	{
		// Start: the component settings, then the factory reading its data from the class path
		CAppContext appCxt = new CAppContext();
		appCxt.loadCustomInfo(getClass().getResourceAsStream("/jalsavia/warsym/data/sysdata/JALSAVIA_WarSym.properties"));
		IWarSymFactory symFac = new CwsSymFactory();
		if (!symFac.initialize(appCxt, null))
			throw new IllegalStateException("WarSym data could not be loaded");

		// Streams are split on whitespace, so a stream cannot hold a space; its modifiers are
		// joined by ';'.
		String[] streams = System.getProperty("symbols", DEFAULT_SYMBOLS).trim().split("\\s+");
		// One 200-pixel cell per stream: the four default streams give an 800x200 bitmap.
		Bitmap bmp = Bitmap.createBitmap(CELL * streams.length, CELL, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(Color.WHITE);
		GDI.Grpx grpx = new GDI.Grpx(new Canvas(bmp));

		for (int inx = 0; inx < streams.length; inx++) {
			String stream = streams[inx];
			IWarSymbol.Return retSym = new IWarSymbol.Return();
			// An unknown code is skipped but keeps its blank cell, so cell inx always matches
			// stream inx.
			if (!symFac.createSymbol(stream.split(";")[0], retSym, true, true)) {
				System.out.println(stream + ": not created (unknown code)");
				continue;
			}
			IWarSymbol sym = retSym.value;
			sym.setAssembleStream(stream);

			// The symbol is centred in its own cell: the third stream (inx 2) is drawn around
			// 500,100.
			Geometry.Point[] pts = sym.getPreviewPoints(inx * CELL + CELL / 2, CELL / 2);
			sym.draw(grpx, pts, 1.0);

			Geometry.Rect rcBound = new Geometry.Rect();
			sym.getBoundingRect(grpx, pts, 1.0, rcBound);
			// The hit test is made at the symbol's own first point, so the printed status shows a
			// hit on a point of the symbol.
			JALSAVIA.HitStatus hit = sym.hitTest(grpx, pts[0], pts, 2, 1.0, new JALSAVIA.HitResult());
			System.out.println(stream + ": " + sym.getSymbolTypeName() + ", " + sym.countAnchorPoints(0, 0)
				+ " anchor point(s), bounds (" + rcBound.x + "," + rcBound.y + " " + rcBound.width + "x" + rcBound.height
				+ "), hit at first point: " + hit);
		}

		String out = System.getProperty("out", "target/symbols.png");
		// try-with-resources closes the file even when compress throws.
		try (FileOutputStream os = new FileOutputStream(out)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
		}
		System.out.println("Wrote " + out);
	}
}
