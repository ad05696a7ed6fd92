package jalsavia.warsym;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import jalsavia.framework.common.BasicReturn;
import jalsavia.framework.common.GDI;
import jalsavia.framework.common.Geometry;
import jalsavia.framework.common.JALSAVIA;
import jalsavia.warsym.common.CwsColorset;
import jalsavia.warsym.common.CwsDrawMode;
import jalsavia.warsym.common.CwsImplComInfo;
import jalsavia.warsym.common.CwsModifier;
import jalsavia.warsym.common.WarSym;
import jalsavia.warsym.inf.IWarSymFactory;
import jalsavia.warsym.inf.IWarSymImplBasic;
import jalsavia.warsym.inf.IWarSymbol;

/** The caller's jobs on symbols: create, draw, hit-test, measure, assemble, modify and restyle them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SymbolJobsTest
{
	static final String FRIEND = "SFGPUCD----E***";
	/** The friendly unit without echelon: only its frame and icon. */
	static final String PLAIN = "SFGPUCD--------";

	static Bitmap blank()
	{
		Bitmap bmp = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(Color.WHITE);
		return bmp;
	}

	/** Box of the pixels of b that differ from a (from white if a is null); empty if none. */
	static Geometry.Rect changed(Bitmap a, Bitmap b)
	{
		int l = b.getWidth(), t = b.getHeight(), r = -1, bo = -1;
		for (int y = 0; y < b.getHeight(); y++)
			for (int x = 0; x < b.getWidth(); x++)
				if (b.getPixel(x, y) != (a == null? Color.WHITE: a.getPixel(x, y))) {
					l = Math.min(l, x); t = Math.min(t, y); r = Math.max(r, x); bo = Math.max(bo, y);
				}
		Geometry.Rect rc = new Geometry.Rect();
		if (r >= 0)
			rc.setRect(l, t, r - l + 1, bo - t + 1);
		return rc;
	}

	static String modifier(IWarSymbol sym, String id)
	{
		BasicReturn.TypeString val = new BasicReturn.TypeString();
		assertTrue(id, sym.getSymbolView().getModifier().getModifierValue(id, val));
		return val.value;
	}

	@Test
	public void templateSymbolsCreateFromImplementationComponents()
	{
		IWarSymFactory symFac = WarSymTesting.startFactory();
		// 1: Basic (its view once threw an NPE in preparePropObjects on the missing code), 3: AdvanceA
		for (int typeNo : new int[] {1, 3}) {
			CwsImplComInfo info = symFac.getImplComponentInfo(typeNo);
			assertTrue(symFac.getImplComponentList().contains(info));
			IWarSymbol.Return ret = new IWarSymbol.Return();
			assertTrue(info.mTypeName, symFac.createSymbol(info, ret, true, true));
			assertNotNull(info.mTypeName, ret.value.getSymbolView());
			assertEquals(info.mTypeName, ret.value.getSymbolTypeName());
			assertNull(ret.value.getSymbolCode());
		}
		// a Basic template takes its code later from an assemble stream, and then draws
		IWarSymbol.Return ret = new IWarSymbol.Return();
		assertTrue(symFac.createSymbol(symFac.getImplComponentInfo(1), ret, true, true));
		assertEquals(0, WarSymTesting.inked(WarSymTesting.draw(ret.value)));
		ret.value.setAssembleStream(FRIEND);
		assertEquals(FRIEND, ret.value.getSymbolCode());
		assertTrue(WarSymTesting.inked(WarSymTesting.draw(ret.value)) > 1000);
	}

	@Test
	public void pairingLineAndRubberBandDraw()
	{
		IWarSymbol sym = WarSymTesting.create(WarSymTesting.startFactory(), FRIEND);
		Geometry.Point[] pts = sym.getPreviewPoints(100, 100);
		Bitmap plain = WarSymTesting.draw(sym);

		// pairing line: the symbol, then a red line from its last point to the pairing point
		Bitmap paired = blank();
		sym.draw(new GDI.Grpx(new Canvas(paired)), pts, 1.0,
			new Geometry.Point[] {new Geometry.Point(190, 190)}, new GDI.Color(255, 255, 0, 0), 3);
		assertEquals(plain.getPixel(80, 90), paired.getPixel(80, 90));
		assertEquals(WarSym.NormalColor.Blue.getValue(), paired.getPixel(80, 90));
		for (int d = 10; d <= 85; d += 15) {
			assertEquals("on the pairing line at +" + d, Color.RED, paired.getPixel(100 + d, 100 + d));
			if (d >= 40)
				assertEquals(Color.WHITE, plain.getPixel(100 + d, 100 + d));
		}

		// simpleDraw: XOR rectangle on the bounding rect; a second call erases it
		Bitmap band = WarSymTesting.draw(sym);
		GDI.Grpx grpx = new GDI.Grpx(new Canvas(band));
		GDI.Color xor = new GDI.Color(255, 255, 255, 255);
		sym.simpleDraw(grpx, pts, 1.0, xor);
		Geometry.Rect rc = WarSymTesting.bounds(sym, pts);
		assertTrue(WarSymTesting.differing(plain, band) > 100);
		assertTrue(plain.getPixel(rc.x + 5, rc.y) != band.getPixel(rc.x + 5, rc.y));
		assertEquals(plain.getPixel(100, 100), band.getPixel(100, 100));
		sym.simpleDraw(grpx, pts, 1.0, xor);
		assertEquals(0, WarSymTesting.differing(plain, band));

		// a tactical graphic's rubber band is erased as exactly
		IWarSymbol tg = WarSymTesting.create(WarSymTesting.startFactory(), "GFGPOLAGM-****X");
		Bitmap tgBand = WarSymTesting.draw(tg), tgPlain = tgBand.copy(Bitmap.Config.ARGB_8888, false);
		GDI.Grpx tgGrpx = new GDI.Grpx(new Canvas(tgBand));
		tg.simpleDraw(tgGrpx, tg.getPreviewPoints(100, 100), 1.0, xor);
		assertTrue(WarSymTesting.differing(tgPlain, tgBand) > 100);
		tg.simpleDraw(tgGrpx, tg.getPreviewPoints(100, 100), 1.0, xor);
		assertEquals(0, WarSymTesting.differing(tgPlain, tgBand));
	}

	@Test
	public void hitTestAndBoundingRect()
	{
		IWarSymFactory symFac = WarSymTesting.startFactory();
		Bitmap bmp = blank();
		GDI.Grpx grpx = new GDI.Grpx(new Canvas(bmp));

		// unit: inside its frame hits the face, far away hits nothing
		IWarSymbol unit = WarSymTesting.create(symFac, PLAIN);
		Geometry.Point[] pts = unit.getPreviewPoints(100, 100);
		JALSAVIA.HitResult res = new JALSAVIA.HitResult();
		assertEquals(JALSAVIA.HitStatus.Face, unit.hitTest(grpx, new Geometry.Point(110, 95), pts, 3, 1.0, res));
		assertEquals(JALSAVIA.HitStatus.Face, res.mStatus);
		assertEquals(JALSAVIA.HitStatus.None, unit.hitTest(grpx, new Geometry.Point(10, 10), pts, 3, 1.0, new JALSAVIA.HitResult()));

		// boundary line (60,110)-(100,90)-(140,110): on a segment and at a vertex it hits, beside it not
		IWarSymbol line = WarSymTesting.create(symFac, "GFGPGLB---****X");
		Geometry.Point[] lpts = line.getPreviewPoints(100, 100);
		assertEquals(JALSAVIA.HitStatus.Face, line.hitTest(grpx, new Geometry.Point(80, 100), lpts, 3, 1.0, new JALSAVIA.HitResult()));
		assertEquals(JALSAVIA.HitStatus.Point, line.hitTest(grpx, new Geometry.Point(60, 110), lpts, 3, 1.0, new JALSAVIA.HitResult()));
		assertEquals(JALSAVIA.HitStatus.None, line.hitTest(grpx, new Geometry.Point(100, 105), lpts, 3, 1.0, new JALSAVIA.HitResult()));

		// the unit's bounding rect holds all its ink and is tight on every side (within 2 px)
		Geometry.Rect rc = WarSymTesting.bounds(unit, pts);
		Geometry.Rect ink = changed(null, WarSymTesting.draw(unit));
		assertFalse(rc.isEmpty());
		assertTrue(rc.contains(pts[0]));
		assertTrue(rc + " " + ink, Math.abs(ink.x - rc.x) <= 2 && Math.abs(ink.y - rc.y) <= 2);
		assertTrue(rc + " " + ink, Math.abs(ink.getRight() - rc.getRight()) <= 2 && Math.abs(ink.getBottom() - rc.getBottom()) <= 2);

		// the rects of graphics hold their ink too: a two-point FLOT, and the block arrow
		// at three times the line width, whose head stays between its points
		IWarSymbol flot = WarSymTesting.create(symFac, "GFGPGLF---****X");
		Geometry.Point[] fpts = { new Geometry.Point(100, 100), new Geometry.Point(100, 140) };
		Bitmap fbmp = blank();
		flot.draw(new GDI.Grpx(new Canvas(fbmp)), fpts, 1.0);
		assertInside(WarSymTesting.bounds(flot, fpts), changed(null, fbmp));
		IWarSymbol block = WarSymTesting.create(symFac, "GFGPOLKGM-****X;T=X");
		block.getSymbolView().setLineWidthScale(3f);
		ink = changed(null, WarSymTesting.draw(block));
		assertInside(WarSymTesting.bounds(block, block.getPreviewPoints(100, 100)), ink);
		assertTrue(ink.toString(), ink.x >= 50 && ink.getRight() <= 150);

		// the convoy arrow keeps its body and hits once its labels are reset
		IWarSymbol convoy = WarSymTesting.create(symFac, "GFSPLCM---****X");
		Geometry.Point[] cpts = convoy.getPreviewPoints(100, 100);
		Bitmap body = WarSymTesting.draw(convoy);
		convoy.getSymImpl().resetContents();
		assertEquals(0, WarSymTesting.differing(body, WarSymTesting.draw(convoy)));
		assertEquals(JALSAVIA.HitStatus.Point, convoy.hitTest(grpx, cpts[0], cpts, 3, 1.0, new JALSAVIA.HitResult()));
	}

	static void assertInside(Geometry.Rect rc, Geometry.Rect ink)
	{
		assertFalse(ink.isEmpty());
		assertTrue(rc + " " + ink, rc.x <= ink.x && rc.y <= ink.y && rc.getRight() >= ink.getRight() && rc.getBottom() >= ink.getBottom());
	}

	@Test
	public void anchorPreviewAndDescriptionPoints()
	{
		IWarSymFactory symFac = WarSymTesting.startFactory();
		IWarSymbol unit = WarSymTesting.create(symFac, FRIEND);
		IWarSymbol occupy = WarSymTesting.create(symFac, "GFTPO-----****X");
		IWarSymbol advance = WarSymTesting.create(symFac, "GFGPOLAGM-****X");
		assertEquals(1, unit.countAnchorPoints(0, 0));
		assertEquals(2, occupy.countAnchorPoints(0, 0));
		assertEquals(-1, advance.countAnchorPoints(0, 0));	// any number of points

		// preview points: the data's offsets (pv="40,0,-40,0,25,12", y up) around the given centre
		assertArrayEquals(new Geometry.Point[] {new Geometry.Point(50, 70)}, unit.getPreviewPoints(50, 70));
		Geometry.Point[] pv = advance.getPreviewPoints(50, 70);
		assertEquals(advance.countPreviewPoints(), pv.length);
		assertArrayEquals(new Geometry.Point[] {new Geometry.Point(90, 70), new Geometry.Point(10, 70),
			new Geometry.Point(75, 58)}, pv);

		// no description points for these (the shipped data has no adp/ads)
		for (IWarSymbol sym : new IWarSymbol[] {unit, occupy, advance}) {
			assertEquals(sym.getSymbolTypeName(), 0, sym.countDescPoints());
			assertNull(sym.getSymbolTypeName(), sym.getDescPoints(50, 70, null));
		}
		assertEquals(0, WarSymTesting.create(symFac, "GFGPGPPC--****X").countDescPoints());
	}

	@Test
	public void assembleStreamCarriesModifiers()
	{
		IWarSymFactory symFac = WarSymTesting.startFactory();
		IWarSymbol sym = WarSymTesting.create(symFac, "SFGPUCD----E***;T=A1;B=E");
		String stream = sym.getAssembleStream();
		assertEquals("SFGPUCD----E--*;B=E;T=A1;", stream);
		assertEquals("A1", modifier(sym, "T"));
		assertEquals("E", modifier(sym, "B"));
		assertEquals(stream, WarSymTesting.create(symFac, stream).getAssembleStream());

		// another registered code re-attaches the symbol, with its affiliation and echelon
		sym.setAssembleStream("SHGPUCI----F***;T=2");
		assertEquals('H', sym.getAffiliation());
		assertEquals("SHGPUCI----F--*;B=F;T=2;", sym.getAssembleStream());

		// an unregistered code: the factory refuses it, a stream leaves the symbol without implementation
		IWarSymbol.Return ret = new IWarSymbol.Return();
		assertFalse(symFac.createSymbol("SFGPUCX----E***", ret, true, true));
		assertNull(ret.value);
		sym.setAssembleStream("SFGPUCX----E***;T=A1");
		assertNull(sym.getSymImpl());
		assertNull(sym.getSymbolView());
		assertNull(sym.getAssembleStream());
		assertEquals(0, WarSymTesting.inked(WarSymTesting.draw(sym)));
	}

	@Test
	public void modifiersAreDrawnAndFiltered()
	{
		IWarSymFactory symFac = WarSymTesting.startFactory();
		IWarSymbol plain = WarSymTesting.create(symFac, PLAIN);
		Geometry.Rect frame = WarSymTesting.bounds(plain, plain.getPreviewPoints(100, 100));
		Bitmap base = WarSymTesting.draw(plain);

		// echelon (B=E, company): a bar on top of the frame, above its centre
		Geometry.Rect ech = changed(base, WarSymTesting.draw(WarSymTesting.create(symFac, PLAIN + ";B=E")));
		assertFalse(ech.isEmpty());
		assertTrue(ech.toString(), ech.y < frame.y - 4 && ech.getBottom() <= frame.y + 3);
		assertTrue(ech.toString(), ech.x >= 98 && ech.getRight() <= 103);
		// unique designation (T): text right of the frame
		Bitmap text = WarSymTesting.draw(WarSymTesting.create(symFac, PLAIN + ";T=A1"));
		Geometry.Rect txt = changed(base, text);
		assertFalse(txt.isEmpty());
		assertTrue(txt + " " + frame, txt.x >= frame.getRight());
		// in the black text colour (grey where anti-aliased), not in the frame's fill colour
		for (int y = txt.y; y < txt.getBottom(); y++)
			for (int x = txt.x; x < txt.getRight(); x++) {
				int c = text.getPixel(x, y);
				assertTrue(Integer.toHexString(c), Color.red(c) == Color.green(c) && Color.green(c) == Color.blue(c));
			}

		// canApplyToA: the main attack arrow accepts ground units and friendly S*F codes only
		CwsModifier arrow = WarSymTesting.create(symFac, "GFGPOLAGM-****X").getSymbolView().getModifier();
		assertTrue(arrow.canApplyToA(FRIEND, true));
		assertTrue(arrow.canApplyToA("SHFP-----------", true));
		assertFalse(arrow.canApplyToA("SFSPC----------", true));
		assertFalse(arrow.canApplyToA("SFGPUCD", true));
		// a unit's modifier has no filter: any code unless one must match
		CwsModifier unit = plain.getSymbolView().getModifier();
		assertTrue(unit.canApplyToA(FRIEND, false));
		assertFalse(unit.canApplyToA(FRIEND, true));

		// a direction or range that is not a number is left out, not thrown
		assertEquals(0, WarSymTesting.differing(base, WarSymTesting.draw(WarSymTesting.create(symFac, PLAIN + ";Q=abc"))));
		IWarSymbol sector = WarSymTesting.create(symFac, "GFFPAXS---****X;AM=abc;AM1=30");
		assertFalse(WarSymTesting.bounds(sector, sector.getPreviewPoints(100, 100)).isEmpty());

		// a circular target's side label (H1) stands right of the circle (radius 30), beyond the gap
		// of its fourfold line width, and level with its centre
		IWarSymbol target = WarSymTesting.create(symFac, "GFFPATC---****X;AM=30");
		target.getSymbolView().setLineWidthScale(4f);
		Bitmap circle = WarSymTesting.draw(target);
		target.setAssembleStream("GFFPATC---****X;AM=30;H1=RIGHT");
		Geometry.Rect side = changed(circle, WarSymTesting.draw(target));
		assertTrue(side.toString(), side.x > 135 && Math.abs(side.y + side.getBottom() - 200) <= 2);
	}

	@Test
	public void sizeAndRotationChangeTheDrawing()
	{
		IWarSymFactory symFac = WarSymTesting.startFactory();
		IWarSymbol sym = WarSymTesting.create(symFac, PLAIN);
		Geometry.Point[] pts = sym.getPreviewPoints(100, 100);
		Geometry.Rect small = WarSymTesting.bounds(sym, pts);
		Geometry.Rect smallInk = changed(null, WarSymTesting.draw(sym));
		sym.setSymbolSize(2 * sym.getSymbolSize());
		Geometry.Rect big = WarSymTesting.bounds(sym, pts);
		Geometry.Rect bigInk = changed(null, WarSymTesting.draw(sym));
		assertTrue(small + " " + big, Math.abs(big.width - 2 * small.width) <= 2 && Math.abs(big.height - 2 * small.height) <= 2);
		assertTrue(smallInk + " " + bigInk, bigInk.width >= 2 * smallInk.width - 4);
		assertTrue(big.contains(pts[0]));

		// rotation turns the icon only when the symbol is rotatable: its data says rot="false",
		// and a unit drawn with its frame never rotates
		sym = WarSymTesting.create(symFac, PLAIN);
		sym.getDrawMode().mShowFrame = false;
		Bitmap upright = WarSymTesting.draw(sym);
		sym.setSymbolRotate(90);
		assertFalse(sym.isRotatable());
		assertEquals(0, WarSymTesting.differing(upright, WarSymTesting.draw(sym)));
		((IWarSymImplBasic) sym.getSymImpl()).setRotatable(true);
		assertTrue(sym.isRotatable());
		Geometry.Rect up = changed(null, upright);
		Geometry.Rect turned = changed(null, WarSymTesting.draw(sym));
		assertTrue(up.toString(), up.y > 100);				// arc below the centre
		assertTrue(turned.toString(), turned.getRight() <= 100);	// turned clockwise to its left
		sym.getDrawMode().mShowFrame = true;
		assertFalse(sym.isRotatable());
	}

	@Test
	public void affiliationSetsFrameShapeAndColour()
	{
		IWarSymFactory symFac = WarSymTesting.startFactory();
		String[] codes = {"SFGPUCD----E***", "SHGPUCD----E***", "SNGPUCD----E***", "SUGPUCD----E***"};
		GDI.Color[] fills = {WarSym.NormalColor.Blue, WarSym.NormalColor.Red, WarSym.NormalColor.Green,
			WarSym.NormalColor.Yellow};
		// ink at (70,80), (80,80), (100,126): the wide rectangle reaches the corner, the smaller
		// square only (80,80), the diamond and the quatrefoil reach below the others
		Geometry.Point[] probes = {new Geometry.Point(70, 80), new Geometry.Point(80, 80), new Geometry.Point(100, 126)};
		String[] shapes = {"110", "001", "010", "001"};
		Bitmap[] bmps = new Bitmap[codes.length];
		for (int inx = 0; inx < codes.length; inx++) {
			IWarSymbol sym = WarSymTesting.create(symFac, codes[inx]);
			assertEquals(codes[inx].charAt(1), sym.getAffiliation());
			bmps[inx] = WarSymTesting.draw(sym);
			assertEquals(codes[inx], fills[inx].getValue(), bmps[inx].getPixel(100, 100));
			StringBuilder shape = new StringBuilder();
			for (Geometry.Point p : probes)
				shape.append(bmps[inx].getPixel(p.x, p.y) == Color.WHITE? '0': '1');
			assertEquals(codes[inx], shapes[inx], shape.toString());
		}
		// diamond and quatrefoil: same extent, the quatrefoil's bulges hold more ink
		assertEquals(changed(null, bmps[1]).toString(), changed(null, bmps[3]).toString());
		assertTrue(WarSymTesting.inked(bmps[3]) > WarSymTesting.inked(bmps[1]) + 200);
	}

	@Test
	public void colorsetAndDrawModeRecolour()
	{
		IWarSymFactory symFac = WarSymTesting.startFactory();
		IWarSymbol sym = WarSymTesting.create(symFac, FRIEND);
		Bitmap colour = WarSymTesting.draw(sym);
		int cyan = WarSym.NormalColor.Blue.getValue();
		assertEquals(cyan, colour.getPixel(100, 100));

		// a colour set with a custom affiliation colour fills the frame with it
		CwsColorset custom = new CwsColorset(sym.getColorset());
		custom.setAffiliationColor(-1, new GDI.Color(255, 128, 0, 128));
		sym.setColorset(custom, false);
		Bitmap purple = WarSymTesting.draw(sym);
		assertEquals(0xFF800080, purple.getPixel(100, 100));
		assertEquals(colour.getPixel(66, 100), purple.getPixel(66, 100));	// black frame line kept

		// mono: light grey fill, no affiliation colour anywhere
		sym = WarSymTesting.create(symFac, FRIEND);
		CwsDrawMode mode = sym.getDrawMode();
		mode.mIsColorMode = false;
		Bitmap mono = WarSymTesting.draw(sym);
		assertEquals(WarSym.FrameFillColor.Light.White.getValue(), mono.getPixel(100, 100));
		for (int y = 0; y < 200; y++)
			for (int x = 0; x < 200; x++)
				assertTrue(mono.getPixel(x, y) != cyan);

		// frame off: no frame line or fill, no echelon; the icon alone, in the affiliation colour
		mode.mIsColorMode = true;
		mode.mShowFrame = false;
		Bitmap noFrame = WarSymTesting.draw(sym);
		assertEquals(Color.WHITE, noFrame.getPixel(100, 100));
		assertEquals(Color.WHITE, noFrame.getPixel(66, 100));
		Geometry.Rect icon = changed(null, noFrame);
		Geometry.Rect frame = WarSymTesting.bounds(sym, sym.getPreviewPoints(100, 100));
		assertTrue(icon + " " + frame, icon.y > frame.y + 10 && icon.x > frame.x + 10 && icon.getRight() < frame.getRight() - 10);
		assertEquals(cyan, noFrame.getPixel(100, 104));

		// the fill rate (K=60, red) leaves the shared state colours opaque for the next symbol
		sym = WarSymTesting.create(symFac, FRIEND + ";K=60");
		sym.getDrawMode().mIsFillRate = true;
		assertTrue(WarSymTesting.differing(colour, WarSymTesting.draw(sym)) > 0);
		assertEquals(255, WarSym.StateColor.Red.alpha);
	}
}
