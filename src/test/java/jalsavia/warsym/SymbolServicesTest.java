/*
 * Exercises, under Robolectric with native graphics, the services a caller uses around drawing:
 * label visibility, typed property interfaces, cloning, the symbol catalogue, modifier code lists
 * and pattern files, data reload, icon shape editing, a timing helper, and code and
 * modifier-stream rules. Every test that needs symbols starts its own factory through
 * WarSymTesting.startFactory and builds them from code strings with optional ";ID=value"
 * modifiers. Results are checked through getters, returned streams, or the pixels of bitmaps from
 * WarSymTesting.draw, compared with WarSymTesting.differing and WarSymTesting.inked. The private
 * helpers at the end fetch property interfaces, rebuild a unit from a property string for round
 * trips, measure the box of non-white pixels, pull codes out of catalogue items, read packaged
 * data text and compare rectangle fields.
 */
package jalsavia.warsym;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import jalsavia.framework.common.BasicReturn;
import jalsavia.framework.common.GDI;
import jalsavia.framework.common.Geometry;
import jalsavia.framework.common.JALSAVIA;
import jalsavia.framework.common.Type;
import jalsavia.warsym.common.CwsModifier;
import jalsavia.warsym.common.CwsRegSymItem;
import jalsavia.warsym.common.CwsSymView;
import jalsavia.warsym.common.CwsUtil;
import jalsavia.warsym.common.WarSym;
import jalsavia.warsym.icon.CwsIconArc;
import jalsavia.warsym.icon.CwsIconEllipse;
import jalsavia.warsym.icon.CwsIconPath;
import jalsavia.warsym.icon.CwsIconPolyline;
import jalsavia.warsym.icon.CwsIconRectangle;
import jalsavia.warsym.icon.CwsIconText;
import jalsavia.warsym.inf.IWarSymFactory;
import jalsavia.warsym.inf.IWarSymPrpAOUBearing;
import jalsavia.warsym.inf.IWarSymPrpAOUEllipse;
import jalsavia.warsym.inf.IWarSymPrpAOURect;
import jalsavia.warsym.inf.IWarSymPrpDRCircle;
import jalsavia.warsym.inf.IWarSymPrpDRLine;
import jalsavia.warsym.inf.IWarSymPrpSpeedLeader;
import jalsavia.warsym.inf.IWarSymPrpTacGraphic;
import jalsavia.warsym.inf.IWarSymPrpTacPoint;
import jalsavia.warsym.inf.IWarSymPrpTacSymbol;
import jalsavia.warsym.inf.IWarSymView;
import jalsavia.warsym.inf.IWarSymbol;
import jalsavia.warsym.test.SpeedTester;

/** The services a caller uses around drawing: labels, property interfaces, clones, the catalogue, data files, icon editing. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SymbolServicesTest
{
	/**
	 * A friendly ground unit with echelon E; the dynamic-modifier tests append ";AH=...",
	 * ";AI=..." or ";AJ=..." to it, and assertRoundTrip rebuilds from it.
	 */
	static final String UNIT = "SFGPUCD----E***";
	/**
	 * A tactical graphic carrying two text modifiers, T and W; the label test expects this symbol
	 * to enumerate the labels LBH and LBT.
	 */
	static final String ADVANCE = "GFGPOLAGM-****X;T=ALPHA;W=BRAVO";

	@Test
	public void tacticalGraphicLabelsHideAndShow()
	{
		IWarSymbol sym = WarSymTesting.create(WarSymTesting.startFactory(), ADVANCE);
		IWarSymView view = sym.getSymbolView();
		Type.StringArray labels = new Type.StringArray();
		// The comparison against Arrays.asList works because List.equals accepts any List with the
		// same elements in order, so Type.StringArray must be such a List.
		view.enumLabels(labels);
		assertEquals(Arrays.asList("LBH", "LBT"), labels);
		assertTrue(view.isShowLabel("LBH") && view.isShowLabel("LBT"));
		Bitmap all = WarSymTesting.draw(sym);

		// Hiding one label by name leaves the other shown and changes the pixels.
		view.showLabel("LBH", false);
		assertFalse(view.isShowLabel("LBH"));
		assertTrue(view.isShowLabel("LBT"));
		Bitmap noHead = WarSymTesting.draw(sym);
		assertTrue(WarSymTesting.differing(all, noHead) > 0);

		// The id "*" acts on every label: LBT is hidden too, and the drawing holds less ink than
		// with only LBH hidden.
		view.showLabel("*", false);
		assertFalse(view.isShowLabel("LBT"));
		assertTrue(WarSymTesting.inked(WarSymTesting.draw(sym)) < WarSymTesting.inked(noHead));

		// Showing all with "*" gives a drawing with no differing pixels from the first one, so
		// hiding and showing leaves no trace.
		view.showLabel("*", true);
		assertTrue(view.isShowLabel("LBH") && view.isShowLabel("LBT"));
		assertEquals(0, WarSymTesting.differing(all, WarSymTesting.draw(sym)));
	}

	@Test
	public void symbolPropertyInterfacesChangeTheDrawing()
	{
		IWarSymFactory symFac = WarSymTesting.startFactory();
		IWarSymbol tg = WarSymTesting.create(symFac, ADVANCE);
		Bitmap before = WarSymTesting.draw(tg);
		// prop fails the test if the interface is not offered; a tactical graphic offers
		// IWarSymPrpTacGraphic but not IWarSymPrpTacSymbol.
		assertTrue(prop(tg, IWarSymPrpTacGraphic.class).setLineWidthScale(3f));
		assertTrue(WarSymTesting.differing(before, WarSymTesting.draw(tg)) > 0);
		assertFalse(tg.getPropInterface(IWarSymPrpTacSymbol.class.getName(), new BasicReturn.TypeObject()));

		IWarSymbol point = WarSymTesting.create(symFac, "GFGPGPPC--****X");
		before = WarSymTesting.draw(point);
		// Raising the size of a tactical point through its own interface yields more ink than
		// before.
		assertTrue(prop(point, IWarSymPrpTacPoint.class).setSymbolSize(14f));
		assertTrue(WarSymTesting.inked(WarSymTesting.draw(point)) > WarSymTesting.inked(before));

		IWarSymbol unit = WarSymTesting.create(symFac, UNIT);
		before = WarSymTesting.draw(unit);
		assertTrue(prop(unit, IWarSymPrpTacSymbol.class).setShowFrame(false));
		assertTrue(WarSymTesting.differing(before, WarSymTesting.draw(unit)) > 0);
		// The reverse of the graphic's case: a unit offers IWarSymPrpTacSymbol but refuses
		// IWarSymPrpTacGraphic.
		assertFalse(unit.getPropInterface(IWarSymPrpTacGraphic.class.getName(), new BasicReturn.TypeObject()));

		// detached from its implementation, the unit refuses a rotation instead of throwing
		IWarSymPrpTacSymbol unitProp = prop(unit, IWarSymPrpTacSymbol.class);
		// The interface object was fetched before detaching, so it is still held while the symbol
		// has no implementation; both its setter and getter then return false.
		unit.detachSymImpl();
		assertFalse(unitProp.setRotate(30f));
		assertFalse(unitProp.getRotate(new BasicReturn.TypeFloat()));
	}

	@Test
	public void dynamicModifierPropertiesChangeTheDrawing()
	{
		IWarSymFactory symFac = WarSymTesting.startFactory();
		// areas: sizes in metres are pixels at mpw 1, centred on the unit at (100,100)
		IWarSymbol ellipse = WarSymTesting.create(symFac, UNIT + ";AH=AOUE:120:80:0");
		// Worked numbers: an ellipse 120 wide centred at x=100 has its left ink at 100-60=40; at
		// width 160 it moves to 100-80=20, each within the 2 px tolerance.
		assertEquals(40, inkBox(WarSymTesting.draw(ellipse))[0], 2);
		assertTrue(prop(ellipse, IWarSymPrpAOUEllipse.class).setWidth(160f));
		assertEquals(20, inkBox(WarSymTesting.draw(ellipse))[0], 2);

		IWarSymbol rect = WarSymTesting.create(symFac, UNIT + ";AH=AOUR:120:80:0");
		assertEquals(40, inkBox(WarSymTesting.draw(rect))[0], 2);
		IWarSymPrpAOURect prpRect = prop(rect, IWarSymPrpAOURect.class);
		// Both setters must succeed; with height 100 the top ink sits at 100-50=50.
		assertTrue(prpRect.setWidth(160f) && prpRect.setHeight(100f));
		// GDI.Color takes alpha first, then red, green and blue, as the pure blue fill check below
		// confirms.
		assertTrue(prpRect.setLineColor(-1, new GDI.Color(255, 255, 0, 0)) && prpRect.setFillColor(-1, new GDI.Color(255, 0, 255, 0)));
		assertTrue(prpRect.setDashStyleString("0,3,1"));
		int[] box = inkBox(WarSymTesting.draw(rect));
		assertEquals(20, box[0], 2);
		assertEquals(50, box[1], 2);
		// The string read back is used as the AH modifier of a fresh unit, which must yield the
		// same string and identical pixels.
		assertRoundTrip(symFac, rect, "AH", prpRect.getPropertyString(), s -> prop(s, IWarSymPrpAOURect.class).getPropertyString());
		// Fields are separated and ended by ':': kind, width, height and angle as floats, line and
		// fill colours as #AARRGGBB, a further value 0.05 that this test never sets, then the dash
		// string.
		assertEquals("AOUR:160.0:100.0:0.0:#FFFF0000:#FF00FF00:0.05:0,3,1:", prpRect.getPropertyString());

		IWarSymbol circle = WarSymTesting.create(symFac, UNIT + ";AI=DRC:60");
		// Radius 60 around y=100 puts the top ink at 40; radius 90 puts it at 10.
		assertEquals(40, inkBox(WarSymTesting.draw(circle))[1], 2);
		IWarSymPrpDRCircle prpCircle = prop(circle, IWarSymPrpDRCircle.class);
		assertTrue(prpCircle.setRadius(90f) && prpCircle.setFillColor(-1, new GDI.Color(255, 0, 0, 255)));
		Bitmap big = WarSymTesting.draw(circle);
		assertEquals(10, inkBox(big)[1], 2);
		// The point 70 px above the centre lies inside the radius-90 circle and shows its new blue
		// fill.
		assertEquals(Color.BLUE, big.getPixel(100, 30));
		assertRoundTrip(symFac, circle, "AI", prpCircle.getPropertyString(), s -> prop(s, IWarSymPrpDRCircle.class).getPropertyString());

		// lines: a change of direction or end point moves the ink
		IWarSymbol bearing = WarSymTesting.create(symFac, UNIT + ";AH=AOUB:80:45:20");
		Bitmap before = WarSymTesting.draw(bearing);
		assertTrue(prop(bearing, IWarSymPrpAOUBearing.class).setAngle(225f));
		assertTrue(WarSymTesting.differing(before, WarSymTesting.draw(bearing)) > 0);

		IWarSymbol drLine = WarSymTesting.create(symFac, UNIT + ";AI=DRL:-60,40");
		before = WarSymTesting.draw(drLine);
		Geometry.PointF end = new Geometry.PointF();
		end.x = 60f;
		end.y = -60f;
		// Moving the dead-reckoning end point from (-60,40) to (60,-60) must change the drawing.
		assertTrue(prop(drLine, IWarSymPrpDRLine.class).setDRPosition(end));
		assertTrue(WarSymTesting.differing(before, WarSymTesting.draw(drLine)) > 0);

		IWarSymbol speed = WarSymTesting.create(symFac, UNIT + ";AJ=SPD:90:50");
		// Direction 90 drives the speed leader's right ink edge beyond x=160, over 60 px right of
		// the centre; direction 270 then brings the left edge below x=40.
		assertTrue(inkBox(WarSymTesting.draw(speed))[2] > 160);
		assertTrue(prop(speed, IWarSymPrpSpeedLeader.class).setDirection(270f));
		assertTrue(inkBox(WarSymTesting.draw(speed))[0] < 40);
	}

	@Test
	public void cloneKeepsStreamAndPixels()
	{
		IWarSymFactory symFac = WarSymTesting.startFactory();
		// Four kinds of stream: a unit with text and an area modifier, the advance graphic, a
		// target with an AM value, and a tactical point with a label.
		for (String stream : new String[] { UNIT + ";T=A1;H=HQ;AH=AOUE:120:80:0", ADVANCE, "GFFPATG---****X;T=A;AM=20", "GFGPGPPC--****X;T=7" }) {
			IWarSymbol sym = WarSymTesting.create(symFac, stream);
			sym.getSymbolView().showLabel("LBT", false); // the graphic's hidden label stays hidden in the clone
			IWarSymbol.Return ret = new IWarSymbol.Return();
			// clone reports success and hands the new symbol back in ret.value.
			assertTrue(sym.clone(ret));
			IWarSymbol copy = ret.value;
			assertNotSame(sym, copy);
			// A separate view object is required for the label and draw mode checks below to show
			// independence.
			assertNotSame(sym.getSymbolView(), copy.getSymbolView());
			assertEquals(sym.getAssembleStream(), copy.getAssembleStream());
			assertEquals(sym.getSymbolView().isShowLabel("LBT"), copy.getSymbolView().isShowLabel("LBT"));
			Bitmap orig = WarSymTesting.draw(sym);
			assertTrue(WarSymTesting.inked(orig) > 0);
			// The stream is the failure message, so a mismatch names the symbol kind.
			assertEquals(stream, 0, WarSymTesting.differing(orig, WarSymTesting.draw(copy)));

			// the clone's draw mode and modifiers are its own
			boolean showFrame = sym.getDrawMode().mShowFrame;
			copy.getDrawMode().mShowFrame = !showFrame;
			assertEquals(stream, showFrame, sym.getDrawMode().mShowFrame);
			String origStream = sym.getAssembleStream();
			// The copy's stream is rebuilt with T=ZZ appended; the original's unchanged stream
			// shows that the two do not share a modifier object.
			copy.setAssembleStream(copy.getAssembleStream() + "T=ZZ;");
			assertTrue(copy.getAssembleStream().contains("T=ZZ;"));
			assertEquals(origStream, sym.getAssembleStream());
		}
	}

	@Test
	public void catalogueListsAndTree() throws Exception
	{
		IWarSymFactory symFac = WarSymTesting.startFactory();
		List<String> fileOrder = new ArrayList<>();
		// The regex captures the cd attribute of each wsi element written with hl right after it,
		// in file order.
		Matcher m = Pattern.compile("<wsi cd=\"([^\"]+)\" hl=\"([^\"]+)\"").matcher(resource("sysdata/JALSAVIA_WarSym.wssl"));
		while (m.find())
			fileOrder.add(m.group(1));
		assertEquals(53, fileOrder.size());
		assertEquals(fileOrder.size(), symFac.getSymbolCount());
		// Sorting by hierarchy keeps the data file's order, while sorting by code matches Java's
		// natural String order, which sort(null) applies.
		assertEquals(fileOrder, codes(symFac.getSymbolList(WarSym.ListSortType.ByHierarchy)));
		List<String> sorted = new ArrayList<>(fileOrder);
		sorted.sort(null);
		assertEquals(sorted, codes(symFac.getSymbolList(WarSym.ListSortType.ByCode)));
		assertEquals(2, symFac.getMaxHierarchyLevel());

		List<String> top = Arrays.asList("S*G*U-----*****", "G*G*GP----****X", "G*G*GL----****X", "G*G*GA----****X", "WA-------------");
		// Level 0 without expansion lists only the five top entries.
		assertEquals(top, codes(symFac.getSymbolTreeList(0, false)));
		List<String> points = Arrays.asList("S*G*U-----*****", "G*G*GP----****X", "G*G*GPPC--****X", "G*G*GPPO--****X",
			"G*G*GL----****X", "G*G*GA----****X", "WA-------------");
		// With arguments 3 and true the tree also lists the two point entries under the GP entry,
		// directly after it.
		assertEquals(points, codes(symFac.getSymbolTreeList(3, true)));

		// reading an item's hierarchy keeps the level the tree is built from
		String[] hl = new String[2];
		for (CwsRegSymItem item : symFac.getSymbolList(WarSym.ListSortType.ByHierarchy)) {
			// getHierarchy fills at most two parts; a one-part hierarchy leaves hl[1] null, which
			// the join below accounts for.
			item.getHierarchy(hl, 2);
			// mLevel must equal the number of dot-separated parts of mHierarchy.
			assertEquals(item.mCode, item.mHierarchy.split("\\.").length, item.mLevel);
			assertEquals(item.mHierarchy, hl[1] == null ? hl[0] : hl[0] + "." + hl[1]);
		}
		// Rebuilt after every item's hierarchy was read, so reading must not have changed the
		// levels the tree uses.
		assertEquals(points, codes(symFac.getSymbolTreeList(3, true)));

		assertEquals(WarSym.Category.Unit, symFac.getSymbolCategory(UNIT));
		assertEquals(WarSym.Category.Point, symFac.getSymbolCategory("GFGPGPPC--****X"));
		assertEquals(WarSym.Category.Line, symFac.getSymbolCategory("GHGAOLAGM-****X"));
		assertEquals(WarSym.Category.Area, symFac.getSymbolCategory("GFGPGAG---****X"));
		// An unregistered unit code and a seven-character code both give Undefined rather than an
		// exception.
		assertEquals(WarSym.Category.Undefined, symFac.getSymbolCategory("SFGPUCV----E***"));
		assertEquals(WarSym.Category.Undefined, symFac.getSymbolCategory("SFGPUCD"));
	}

	@Test
	public void modifierCodesAndPatternFilesLoad()
	{
		IWarSymFactory symFac = WarSymTesting.startFactory();
		Type.StringArray codes = new Type.StringArray(), names = new Type.StringArray();
		// With true the names are English; with false the same codes come back in the same order
		// with local names.
		assertTrue(symFac.loadModifierCodes("B", codes, names, true));
		assertEquals(Arrays.asList("-", "B", "E", "F", "G", "H", "I"), codes);
		assertEquals(Arrays.asList("None", "Squad", "Company", "Battalion", "Regiment", "Brigade", "Division"), names);
		Type.StringArray localCodes = new Type.StringArray(), localNames = new Type.StringArray();
		assertTrue(symFac.loadModifierCodes("B", localCodes, localNames, false));
		assertEquals(codes, localCodes);
		assertEquals(Arrays.asList("없음", "분대", "중대", "대대", "연대", "여단", "사단"), localNames);
		// The Q modifier has no code list here, so the call returns false.
		assertFalse(symFac.loadModifierCodes("Q", new Type.StringArray(), new Type.StringArray(), true));

		// file names as CwsSymRegAgentTGXml builds them from the code and the pattern id
		GDI.Image.Return image = new GDI.Image.Return();
		// As the filename rule checked at the end of standardSymCodeRules shows, getSymbolFilename
		// puts '-' at the affiliation and status positions and a fixed tail, so pattern files are
		// named per symbol regardless of those letters.
		assertTrue(symFac.loadPatternFile(String.format("PTN_%s_%s.png", CwsUtil.getSymbolFilename("GFMPNC----****X"), "A"), image));
		assertNotNull(image.value);
		// A pattern id with no file yields false from loadPatternFile and null from
		// loadPatternLineIcon.
		assertFalse(symFac.loadPatternFile("PTN_G-M-NC--------X_B.png", new GDI.Image.Return()));
		assertNotNull(symFac.loadPatternLineIcon(String.format("PTN_%s_%s.wspi", CwsUtil.getSymbolFilename("GFGPGLF---****X"), "A")));
		assertNull(symFac.loadPatternLineIcon("PTN_G-G-GLF-------X_B.wspi"));
	}

	@Test
	public void reloadKeepsCreatedSymbolsDrawing()
	{
		IWarSymFactory symFac = WarSymTesting.startFactory();
		IWarSymbol tg = WarSymTesting.create(symFac, "GFGPGLF---****X");
		IWarSymbol unit = WarSymTesting.create(symFac, UNIT + ";T=A1;AH=AOUE:120:80:0");
		Bitmap tgBefore = WarSymTesting.draw(tg), unitBefore = WarSymTesting.draw(unit);
		// Counts captured before the reload, to prove that symbols already created keep their
		// geometry afterwards.
		int previewPoints = tg.countPreviewPoints(), shapes = tg.getSymImpl().getTGshapeCount();

		// Both symbols were created before this call and must draw pixel-identically afterwards.
		symFac.reloadSymbolData();
		assertEquals(previewPoints, tg.countPreviewPoints());
		assertEquals(shapes, tg.getSymImpl().getTGshapeCount());
		assertTrue(WarSymTesting.inked(tgBefore) > 0);
		assertEquals(0, WarSymTesting.differing(tgBefore, WarSymTesting.draw(tg)));
		assertEquals(0, WarSymTesting.differing(unitBefore, WarSymTesting.draw(unit)));
	}

	@Test
	public void iconShapesHitTestAndEdit()
	{
		CwsSymView view = (CwsSymView) WarSymTesting.create(WarSymTesting.startFactory(), UNIT).getSymbolView();
		GDI.Grpx grpx = new GDI.Grpx(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));

		CwsIconRectangle rect = new CwsIconRectangle();
		// Arguments are x, y, width and height, as the offset check further down (30,25,60,40
		// after a shift by 10,5) confirms.
		rect.setRectangle(20, 20, 60, 40);
		JALSAVIA.HitResult res = new JALSAVIA.HitResult();
		// (50,20) is on the top edge, so it hits the face with control index 0 and reports the
		// rectangle itself as the hit object.
		assertEquals(JALSAVIA.HitStatus.Face, rect.hitTest(view, grpx, 0, new Geometry.Point(50, 20), false, true, 3, res));
		assertEquals(0, res.mCtrlInx);
		assertSame(rect, res.mObj);
		// The centre misses until setFillColor(1, null) is called, after which the interior hits
		// too.
		assertEquals(JALSAVIA.HitStatus.None, rect.hitTest(view, grpx, 0, new Geometry.Point(50, 40), false, true, 3, new JALSAVIA.HitResult()));
		rect.setFillColor(1, null);
		assertEquals(JALSAVIA.HitStatus.Face, rect.hitTest(view, grpx, 0, new Geometry.Point(50, 40), false, true, 3, new JALSAVIA.HitResult()));
		// With the fourth argument true the corner at (20,20) hits the LeftTop handle, and a point
		// 16 px above the top edge's centre hits the Rotate handle.
		assertEquals(JALSAVIA.HitStatus.LeftTop, rect.hitTest(view, grpx, 0, new Geometry.Point(20, 20), true, true, 3, new JALSAVIA.HitResult()));
		assertEquals(JALSAVIA.HitStatus.Rotate, rect.hitTest(view, grpx, 0, new Geometry.Point(50, 4), true, true, 3, new JALSAVIA.HitResult()));

		// a clone's bound is its own
		Geometry.Rect bound = new Geometry.Rect();
		// The bound is copied before cloning, so a clone that shared its bound would be caught
		// when the clone is resized.
		bound.copy(rect.mBound);
		((CwsIconRectangle) rect.clone(null)).setRectangle(0, 0, 10, 10);
		assertRect(rect.mBound, bound.x, bound.y, bound.width, bound.height);

		// an ellipse is hit on its rectangle's edge as the rectangle is, and merged into a path as an ellipse
		CwsIconEllipse ellipse = new CwsIconEllipse();
		ellipse.setRectangle(20, 20, 60, 40);
		assertEquals(JALSAVIA.HitStatus.Face, ellipse.hitTest(view, grpx, 0, new Geometry.Point(50, 20), false, true, 3, new JALSAVIA.HitResult()));
		CwsIconPath path = new CwsIconPath();
		// A merged path holding the ellipse is filled; its centre gets ink while (22,22), inside
		// the rectangle's corner but outside the ellipse, stays white.
		path.mMerged = true;
		path.addPath(ellipse);
		path.setFillColor(1, null);
		Bitmap filled = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		filled.eraseColor(Color.WHITE);
		path.draw(view, new GDI.Grpx(new Canvas(filled)), false, false, 0);
		assertTrue(filled.getPixel(50, 40) != Color.WHITE);
		assertEquals(Color.WHITE, filled.getPixel(22, 22));

		// an open quarter arc about (50,50), radius 30: hit on its stroke, not inside its chord
		CwsIconArc arc = new CwsIconArc();
		arc.setRectangle(20, 20, 60, 60);
		arc.setArcType(WarSym.ArcType.Arc);
		arc.setStartingAngle(0);
		arc.setSweepAngle(90);
		// Worked numbers: (72,72) is 22 times the square root of 2, about 31.1 px from the centre,
		// within tolerance 3 of radius 30; (67,67) is about 24.0 px, 6 px inside, so it misses.
		assertEquals(JALSAVIA.HitStatus.Face, arc.hitTest(view, grpx, 0, new Geometry.Point(72, 72), false, true, 3, new JALSAVIA.HitResult()));
		assertEquals(JALSAVIA.HitStatus.None, arc.hitTest(view, grpx, 0, new Geometry.Point(67, 67), false, true, 3, new JALSAVIA.HitResult()));
		GDI.Grpx zoom = new GDI.Grpx(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
		zoom.scale(2, 2);
		// Under a 2x scale the device point (144,144) maps to the world point (72,72) on the
		// stroke, so hit testing takes the transform into account.
		assertEquals(JALSAVIA.HitStatus.Face, arc.hitTest(view, zoom, 0, new Geometry.Point(144, 144), false, true, 3, new JALSAVIA.HitResult()));

		rect.offset(10, 5);
		assertRect(rect.mRect, 30, 25, 60, 40);
		// drag the left-top handle by (-30,-20): the right and bottom edges stay
		BasicReturn.TypeFloat sx = new BasicReturn.TypeFloat(), sy = new BasicReturn.TypeFloat();
		// getDragScale fills sx and sy for this handle and drag, and they are passed straight into
		// offsetControl.
		rect.getDragScale(view, grpx, JALSAVIA.HitStatus.LeftTop, 0, -30, -20, sx, sy);
		BasicReturn.TypeInt ctrl = new BasicReturn.TypeInt();
		rect.offsetControl(view, JALSAVIA.HitStatus.LeftTop, ctrl, new Geometry.Point(0, 5), -30, -20, sx.value, sy.value);
		// Worked numbers: x 30-30=0, y 25-20=5, width 60+30=90, height 40+20=60.
		assertRect(rect.mRect, 0, 5, 90, 60);
		// and the right-bottom one by (+30,+20): the left and top edges stay
		rect.getDragScale(view, grpx, JALSAVIA.HitStatus.RightBottom, 0, 30, 20, sx, sy);
		rect.offsetControl(view, JALSAVIA.HitStatus.RightBottom, ctrl, new Geometry.Point(120, 85), 30, 20, sx.value, sy.value);
		// Worked numbers: width 90+30=120 and height 60+20=80, while x and y stay at 0 and 5.
		assertRect(rect.mRect, 0, 5, 120, 80);

		CwsIconPolyline line = new CwsIconPolyline();
		line.setPoints(new Geometry.Point[] { new Geometry.Point(10, 10), new Geometry.Point(60, 10), new Geometry.Point(60, 50) });
		res = new JALSAVIA.HitResult();
		// (35,11) is 1 px below the first segment, so it hits with control index 0; (35,30) is far
		// from both segments.
		assertEquals(JALSAVIA.HitStatus.Face, line.hitTest(view, grpx, 0, new Geometry.Point(35, 11), false, true, 3, res));
		assertEquals(0, res.mCtrlInx);
		assertEquals(JALSAVIA.HitStatus.None, line.hitTest(view, grpx, 0, new Geometry.Point(35, 30), false, true, 3, new JALSAVIA.HitResult()));
		res = new JALSAVIA.HitResult();
		// With handles on, (61,11) lies next to the middle vertex (60,10), which reports Point
		// with index 1.
		assertEquals(JALSAVIA.HitStatus.Point, line.hitTest(view, grpx, 0, new Geometry.Point(61, 11), true, true, 3, res));
		assertEquals(1, res.mCtrlInx);
		assertSame(line, res.mObj);
		ctrl.value = res.mCtrlInx;
		// The vertex moves by (10,-10) to (70,0); offset(5,5) then shifts every point, giving
		// (15,15), (75,5) and (65,55).
		line.offsetControl(view, res.mStatus, ctrl, new Geometry.Point(70, 0), 10, -10, 1f, 1f);
		line.offset(5, 5);
		assertEquals(Arrays.asList(new Geometry.Point(15, 15), new Geometry.Point(75, 5), new Geometry.Point(65, 55)), line.mPoints);

		// at twice the scale, the device point over a segment hits it and the one over the world point does not
		assertEquals(JALSAVIA.HitStatus.Face, line.hitTest(view, zoom, 0, new Geometry.Point(90, 21), false, true, 3, new JALSAVIA.HitResult()));
		// Worked numbers: device (90,21) is world (45,10.5), on the segment from (15,15) to
		// (75,5), which passes y=10 at x=45; device (45,11) is world (22.5,5.5), off the line.
		assertEquals(JALSAVIA.HitStatus.None, line.hitTest(view, zoom, 0, new Geometry.Point(45, 11), false, true, 3, new JALSAVIA.HitResult()));
		// a point dragged out of a segment's middle becomes a vertex, which the next drag moves
		ctrl.value = 0;
		// Dragging with Line status and index 0 inserts a vertex after point 0 and returns Point;
		// the same ctrl holder goes into the next call, which moves that vertex by (5,0) to
		// (45,0).
		JALSAVIA.HitStatus drag = line.offsetControl(view, JALSAVIA.HitStatus.Line, ctrl, new Geometry.Point(40, 0), 0, 0, 1f, 1f);
		assertEquals(JALSAVIA.HitStatus.Point, drag);
		line.offsetControl(view, drag, ctrl, new Geometry.Point(45, 0), 5, 0, 1f, 1f);
		assertEquals(Arrays.asList(new Geometry.Point(15, 15), new Geometry.Point(45, 0), new Geometry.Point(75, 5), new Geometry.Point(65, 55)), line.mPoints);

		// a text icon's font follows a new rectangle
		CwsIconText text = new CwsIconText();
		text.setText("W");
		text.setRectangle(0, 0, 20, 20);
		// A first draw at 20x20, then a 100x100 rectangle; ink taller than 40 px shows the font
		// was sized for the new rectangle.
		text.draw(view, grpx, false, false, 0);
		text.setRectangle(0, 0, 100, 100);
		Bitmap big = SymbolJobsTest.blank();
		text.draw(view, new GDI.Grpx(new Canvas(big)), false, false, 0);
		Geometry.Rect ink = SymbolJobsTest.changed(null, big);
		assertTrue(ink.toString(), ink.height > 40);

		// undoing the first point of a new polyline aborts the adding
		CwsIconPolyline adding = new CwsIconPolyline();
		Geometry.PointF first = new Geometry.PointF();
		first.x = first.y = 10;
		adding.addPoint(first);
		// Undoing the only point added so far reports true.
		assertTrue(adding.deleteLastPoint());
	}

	@Test
	public void speedTesterDrawsAndTimes()
	{
		SpeedTester tester = new SpeedTester();
		// prepareSybols, under that name, creates 20 symbols from the factory, and prepareCoords
		// spreads them over the 200x200 area.
		tester.prepareSybols(WarSymTesting.startFactory(), 20);
		tester.prepareCoords(0, 0, 200, 200);
		Bitmap bmp = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(Color.WHITE);
		// draw returns the elapsed time as text with exactly three decimals, which must parse to a
		// non-negative number.
		String elapsed = tester.draw(new GDI.Grpx(new Canvas(bmp)));
		assertTrue(elapsed, elapsed.matches("\\d+\\.\\d{3}"));
		assertTrue(Double.parseDouble(elapsed) >= 0);
		assertEquals(20, tester.mSymbols.length);
		// symbols are spread over the grid: every quadrant gets ink
		for (int q = 0; q < 4; q++)
			assertTrue("quadrant " + q, WarSymTesting.inked(Bitmap.createBitmap(bmp, q % 2 * 100, q / 2 * 100, 100, 100)) > 0);
	}

	@Test
	public void standardSymCodeRules()
	{
		// As these expected values show, codes are upper-cased and affiliation and status become
		// '*'; for S codes the character at index 10 is kept only when it is 'H', and the rest
		// becomes '*'.
		assertEquals("S*G*UCD---*****", CwsUtil.getStandardSymCode("sfgpucd----e***"));
		assertEquals("S*G*UCI---H****", CwsUtil.getStandardSymCode("SHGAUCI---HB---"));
		// E codes follow the same rule: 'M' at index 10 becomes '-' and the tail '*', while 'H' is
		// kept.
		assertEquals("E*I*A-----*****", CwsUtil.getStandardSymCode("EHIPA-----MA---"));
		assertEquals("E*I*A-----H****", CwsUtil.getStandardSymCode("EHIPA-----H----"));
		// For G codes the four characters from index 10 become '*' and the last one 'X', whatever
		// they were.
		assertEquals("G*G*OLAGM-****X", CwsUtil.getStandardSymCode("GHGAOLAGM-ABCDA"));
		assertEquals("O*V*AT----*****", CwsUtil.getStandardSymCode("OHVPAT----HB---"));
		assertEquals("I-G-SCC-----***", CwsUtil.getStandardSymCode("I-G-SCC---AB---"));
		assertEquals("I*G*SCC-----***", CwsUtil.getStandardSymCode("IHGPSCC---AB---"));
		// W codes are only upper-cased; a code shorter than 15 characters gives null.
		assertEquals("WA-DBAT-----A--", CwsUtil.getStandardSymCode("wa-dbat-----a--"));
		assertNull(CwsUtil.getStandardSymCode("SFGPUCD"));
		// Filename form: '-' at indices 1 and 3, '-' for indices 10 to 13, and 'X' last.
		assertEquals("G-G-OLAGM-----X", CwsUtil.getSymbolFilename("GFGPOLAGM-ZZ--A"));
	}

	@Test
	public void modifierStreamParsing()
	{
		CwsModifier mod = new CwsModifier(false);
		BasicReturn.TypeString val = new BasicReturn.TypeString();
		// several modifiers, trimmed, a value with '=', an entry without '=' and a second code ignored
		assertEquals(UNIT, mod.setStream(UNIT + "; T = A1 ;H=x=y;junk;SHGPUCI---H----;AH=AOUE:1:2:0"));
		assertTrue(mod.getModifierValue("T", val));
		assertEquals("A1", val.value);
		// The output starts with the code, then B=E taken from its echelon, then the one-letter
		// ids in alphabetical order, then AH, each ended by ';'.
		assertEquals(UNIT + ";B=E;H=x=y;T=A1;AH=AOUE:1:2:0;", mod.getStream(UNIT));

		// an empty value removes the modifier; the code's echelon/HQ/task-force positions become B, S, D
		assertEquals("SFGPUCD---BF***", mod.setStream("SFGPUCD---BF***;T="));
		assertFalse(mod.getModifierValue("T", val));
		assertEquals("SFGPUCD---BF***;B=F;D=1;H=x=y;S=1;AH=AOUE:1:2:0;", mod.getStream("SFGPUCD---BF***"));

		// '/' after the code separates modifiers; ';' inside them becomes ':'
		CwsModifier slash = new CwsModifier(false);
		// Both the '/' separators and the ';' inside the AI value are handled, so DRL;10,20 reads
		// back as DRL:10,20.
		assertEquals(UNIT, slash.setStream(UNIT + "/T=B2/AI=DRL;10,20"));
		assertTrue(slash.getModifierValue("AI", val));
		assertEquals("DRL:10,20", val.value);
		// An empty stream or one without a leading code gives null.
		assertNull(slash.setStream(""));
		assertNull(slash.setStream("T=only"));

		// through a symbol: a new code's status is taken and the echelon follows the B modifier
		IWarSymbol sym = WarSymTesting.create(WarSymTesting.startFactory(), UNIT);
		// Status 'A' in the new code gives Anticipated, and B=F rewrites the echelon at index 11
		// to 'F', with indices 12 and 13 written as '-'.
		sym.setAssembleStream("SFGAUCD----E***/T=B2/B=F");
		assertEquals(WarSym.StateCode.Anticipated, sym.getSymbolView().getStatus());
		assertEquals("SFGAUCD----F--*;B=F;T=B2;", sym.getAssembleStream());
	}

	private static <T> T prop(IWarSymbol sym, Class<T> inf)
	{
		BasicReturn.TypeObject ret = new BasicReturn.TypeObject();
		// The interface is looked up by its full class name; Class.cast then types the result,
		// throwing ClassCastException on a mismatch.
		assertTrue(inf.getSimpleName(), sym.getPropInterface(inf.getName(), ret));
		return inf.cast(ret.value);
	}

	/** The property string, given as the modifier of a new unit, gives the same property string and pixels. */
	private static void assertRoundTrip(IWarSymFactory symFac, IWarSymbol sym, String modId, String prpStr,
		Function<IWarSymbol, String> prpStrOf)
	{
		// The property string becomes the value of modId on a fresh unit of the UNIT code, so the
		// rebuilt symbol gets that property only from the stream.
		IWarSymbol again = WarSymTesting.create(symFac, UNIT + ";" + modId + "=" + prpStr);
		assertEquals(prpStr, prpStrOf.apply(again));
		assertEquals(0, WarSymTesting.differing(WarSymTesting.draw(sym), WarSymTesting.draw(again)));
	}

	/** left, top, right, bottom of the non-white pixels */
	private static int[] inkBox(Bitmap bmp)
	{
		// Starts inverted, so an all-white bitmap returns {width, height, -1, -1}; indices 2 and 3
		// are the last inked column and row, inclusive.
		int[] box = { bmp.getWidth(), bmp.getHeight(), -1, -1 };
		for (int y = 0; y < bmp.getHeight(); y++)
			for (int x = 0; x < bmp.getWidth(); x++)
				if (bmp.getPixel(x, y) != Color.WHITE) {
					box[0] = Math.min(box[0], x);
					box[1] = Math.min(box[1], y);
					box[2] = Math.max(box[2], x);
					box[3] = Math.max(box[3], y);
				}
		return box;
	}

	private static List<String> codes(CwsRegSymItem[] items)
	{
		List<String> res = new ArrayList<>();
		// Keeps the items' order, so the lists compare order as well as content.
		for (CwsRegSymItem item : items)
			res.add(item.mCode);
		return res;
	}

	private static String resource(String path) throws Exception
	{
		// Reads the whole packaged file as UTF-8 text; try-with-resources closes the stream even
		// when reading throws.
		try (InputStream is = SymbolServicesTest.class.getResourceAsStream("/jalsavia/warsym/data/" + path)) {
			return new String(is.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private static void assertRect(Geometry.Rect rc, int x, int y, int w, int h)
	{
		// Compares all four fields at once, so a failure shows the whole rectangle.
		assertArrayEquals(new int[] { x, y, w, h }, new int[] { rc.x, rc.y, rc.width, rc.height });
	}
}
