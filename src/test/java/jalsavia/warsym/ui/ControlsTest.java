/*
 * Robolectric tests that drive the preview window, the list view with its adapter, the tree
 * control and the clipart control on the factory from WarSymTesting. setUp starts a fresh factory
 * for each test and runs AsyncTask background work at once. Because of that, each code change on
 * the preview must be followed by idling the main looper before the new symbol is read. The
 * assertions check pixels, adapter counts and tree shape against the shipped data, which has five
 * folders holding 2, 2, 32, 9 and 3 symbols.
 */
package jalsavia.warsym.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import jalsavia.framework.common.BasicReturn;
import jalsavia.warsym.WarSymTesting;
import jalsavia.warsym.common.CwsRegSymItem;
import jalsavia.warsym.inf.IWarSymFactory;
import jalsavia.warsym.inf.IWarSymbol;

/** The four Android controls of ui/, driven as their caller does, on the shipped symbol data. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ControlsTest
{
	/**
	 * Top-level folder names in the order the tree control lists them; the tree test checks them
	 * by index.
	 */
	static final String[] FOLDERS = { "Units", "Points", "Lines", "Areas", "Weather" };

	Context mCxt;
	IWarSymFactory mSymFac;

	@Before
	public void setUp()
	{
		mCxt = RuntimeEnvironment.getApplication();
		mSymFac = WarSymTesting.startFactory();
		// the preview's AsyncTask runs its background part at once; onPostExecute waits for the main looper
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/**
	 * Lays the preview out at 200x200, the same size as drawView and WarSymTesting.draw, so pixel
	 * (100,100) is the centre in both bitmaps.
	 */
	CwsSymPreviewWnd newPreview()
	{
		CwsSymPreviewWnd preview = new CwsSymPreviewWnd(mCxt);
		assertTrue(preview.init(mSymFac));
		assertNotNull(preview.mMapProj);
		preview.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
		preview.layout(0, 0, 200, 200);
		return preview;
	}

	/**
	 * Fails the test if the preview reports no symbol to read.
	 */
	static IWarSymbol previewSymbol(CwsSymPreviewWnd preview)
	{
		IWarSymbol.Return ret = new IWarSymbol.Return();
		assertTrue(preview.getPreviewSymbol(ret));
		return ret.value;
	}

	/**
	 * Gives null when getModifierValue reports no value; an empty string is a separate possible
	 * result, so the last preview check accepts both.
	 */
	static String modifier(IWarSymbol sym, String id)
	{
		BasicReturn.TypeString val = new BasicReturn.TypeString();
		return sym.getSymbolView().getModifier().getModifierValue(id, val) ? val.value : null;
	}

	static Bitmap drawView(View view)
	{
		Bitmap bmp = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(Color.WHITE);
		view.draw(new Canvas(bmp));
		return bmp;
	}

	/**
	 * Counts exact ARGB matches only, so an edge drawn in a nearby shade is not counted.
	 */
	static int count(Bitmap bmp, int color)
	{
		int count = 0;
		for (int y = 0; y < bmp.getHeight(); y++)
			for (int x = 0; x < bmp.getWidth(); x++)
				if (bmp.getPixel(x, y) == color)
					count++;
		return count;
	}

	@Test
	public void previewDrawsTheCodeAndPreservesModifiers()
	{
		CwsSymPreviewWnd preview = newPreview();
		Bitmap blank = drawView(preview);
		// A preview with no code draws only white, so blank is the baseline that differing
		// compares against.
		assertEquals(0, WarSymTesting.inked(blank));

		preview.setSymbolCode("SFGPUCD----E***", false);
		// Idling runs the task's onPostExecute, so the new symbol is in place before previewSymbol
		// reads it.
		shadowOf(getMainLooper()).idle();
		IWarSymbol sym = previewSymbol(preview);
		assertTrue(sym.getAssembleStream(), sym.getAssembleStream().startsWith("SFGPUCD----E"));
		Bitmap drawn = drawView(preview);
		assertTrue(WarSymTesting.differing(blank, drawn) > 0);
		// the symbol itself is there: the view shows the frame fill of the same code drawn directly at the
		// same place (at the centre, and over a sixth of its area: the debug hit-test grid covers the rest)
		Bitmap direct = WarSymTesting.draw(WarSymTesting.create(mSymFac, "SFGPUCD----E***"));
		int fill = direct.getPixel(100, 100);
		assertTrue(fill != Color.WHITE);
		assertEquals(fill, drawn.getPixel(100, 100));
		// Integer division: if direct holds 4000 fill pixels, drawn needs more than 500.
		assertTrue(count(drawn, fill) > count(direct, fill) / 8);

		// a modifier set on the symbol survives a change of code with preserve (the new view gets it)
		sym.getSymbolView().getModifier().setModifierValue("T", "A1");
		// The second argument asks the preview to keep the modifiers of the current symbol.
		preview.setSymbolCode("SFGPUCI----E***", true);
		shadowOf(getMainLooper()).idle();
		sym = previewSymbol(preview);
		assertTrue(sym.getAssembleStream(), sym.getAssembleStream().startsWith("SFGPUCI----E"));
		assertEquals("A1", modifier(sym, "T"));
		assertTrue(WarSymTesting.differing(drawn, drawView(preview)) > 0);

		// without preserve the modifier is gone
		preview.setSymbolCode("SFGPUCD----E***", false);
		shadowOf(getMainLooper()).idle();
		String val = modifier(previewSymbol(preview), "T");
		assertTrue(val, val == null || val.isEmpty());
	}

	@Test
	public void listShowsFoldersThenChildrenAndKeepsListOnLeafClick()
	{
		CwsSymPreviewWnd preview = newPreview();
		WarsymListView list = new WarsymListView(mCxt);
		// Every row layout here is android.R.layout.activity_list_item, and the loop below reads
		// its text1 view back.
		WarsymListView.Adapter adp = new WarsymListView.Adapter(mCxt, mSymFac,
				android.R.layout.activity_list_item, android.R.layout.activity_list_item,
				android.R.layout.activity_list_item, android.R.id.text1, android.R.id.icon, 0,
				android.R.drawable.ic_menu_more, android.R.drawable.ic_menu_more,
				android.R.drawable.ic_menu_view, 0, 0);
		list.setAdapter(adp);
		WarsymListView.OnItemClickListener listener = new WarsymListView.OnItemClickListener(preview);
		list.setOnItemClickListener(listener);

		// setCurrent(null) lists the five folders, the first (item 0, Units) with its two symbols
		adp.setCurrent(null);
		List<String> names = new ArrayList<>();
		for (int inx = 0; inx < adp.getCount(); inx++) {
			CwsRegSymItem item = (CwsRegSymItem) adp.getItem(inx);
			TextView name = (TextView) adp.getView(inx, null, list).findViewById(android.R.id.text1);
			// The row shows mNameLL, while mNameCL, the name compared below, is collected.
			assertEquals(item.mNameLL, name.getText().toString());
			names.add(item.mNameCL);
		}
		// setCurrent(null) opens Units, so its two children follow it before the other four
		// folders.
		assertEquals(Arrays.asList("Units", "Air defense", "Infantry", "Points", "Lines", "Areas", "Weather"), names);
		// Five folders plus the two Units children make seven rows.
		assertEquals(7, list.getCount());

		// a click on the folder "Lines" lists the five folders and its 32 symbols
		int pos = names.indexOf("Lines");
		CwsRegSymItem folder = (CwsRegSymItem) adp.getItem(pos);
		assertTrue(folder.mHasChild);
		assertTrue(list.performItemClick(null, pos, folder.mIndex));
		// A folder click hands no code to the listener.
		assertNull(listener.mSymCode);
		assertEquals(5 + 32, adp.getCount());
		assertEquals(37, list.getCount());
		pos = 2;
		assertSame(folder, adp.getItem(pos));
		// The first child of Lines directly follows it, at 3.
		CwsRegSymItem leaf = (CwsRegSymItem) adp.getItem(++pos);
		assertEquals("Main attack", leaf.mNameCL);
		assertEquals(2, leaf.mLevel);

		// a click on a leaf keeps the list and hands its code to the preview
		assertTrue(list.performItemClick(null, pos, leaf.mIndex));
		assertEquals(leaf.mCode, listener.mSymCode);
		assertEquals(37, adp.getCount());
		assertEquals(37, list.getCount());
		assertSame(leaf, adp.getItem(pos));
		shadowOf(getMainLooper()).idle();
		String asm = previewSymbol(preview).getAssembleStream();
		// Only characters 4 to 9 and the first letter are compared; the other positions of the
		// registered code and of the assembled stream may differ.
		assertEquals(asm, leaf.mCode.substring(4, 10), asm.substring(4, 10));
		assertEquals(asm, 'G', asm.charAt(0));
		assertNotNull(previewSymbol(preview).getSymImpl());

		// "Lines" opens again, a second click on it shuts it, and "Areas" then opens on its first click
		assertTrue(list.performItemClick(null, 2, folder.mIndex));
		assertEquals(37, adp.getCount());
		// A second click on the open folder shuts it, leaving the five folders, so Areas is then
		// at 3.
		assertTrue(list.performItemClick(null, 2, folder.mIndex));
		assertEquals(5, adp.getCount());
		CwsRegSymItem areas = (CwsRegSymItem) adp.getItem(3);
		assertEquals("Areas", areas.mNameCL);
		assertTrue(list.performItemClick(null, 3, areas.mIndex));
		// Areas holds nine symbols, the same count the tree test expects.
		assertEquals(5 + 9, adp.getCount());
	}

	@Test
	public void treeBuildsTheHierarchyFindsAndFilters()
	{
		CwsSymTreeCtrl tree = new CwsSymTreeCtrl(mCxt);
		tree.setSymbolFactory(mSymFac);
		tree.refreshSymbolList();
		CwsSymTreeCtrl.TreeNode root = tree.getRootItem();
		// Child counts in FOLDERS order; the 32 and 9 for Lines and Areas match the list test.
		int[] counts = { 2, 2, 32, 9, 3 };
		assertEquals(FOLDERS.length, root.mChildren.size());
		for (int inx = 0; inx < FOLDERS.length; inx++) {
			CwsSymTreeCtrl.TreeNode folder = root.mChildren.get(inx);
			assertEquals(FOLDERS[inx], folder.regSymItem.mNameCL);
			assertSame(root, folder.mParent);
			assertEquals(FOLDERS[inx], counts[inx], folder.mChildren.size());
			for (CwsSymTreeCtrl.TreeNode child : folder.mChildren) {
				assertSame(folder, child.mParent);
				assertEquals(2, child.regSymItem.mLevel);
				// mHierarchy is a dotted path that starts with the folder's one-based position,
				// such as "1.2" for the second Units child.
				assertTrue(child.regSymItem.mHierarchy.startsWith((inx + 1) + "."));
				assertTrue(child.mChildren.isEmpty());
			}
		}

		CwsSymTreeCtrl.TreeNode infantry = root.mChildren.get(0).mChildren.get(1);
		// The flags pick the field findItem matches. Here a concrete code finds the item whose
		// registered code is masked (the S*G*UCI---***** below), then the English name, the Korean
		// name and the hierarchy path under a start node find it too.
		assertSame(infantry, tree.findItem(null, "SFGPUCI----E***", true, false, false, false));
		assertEquals("S*G*UCI---*****", tree.getSymbolCode(infantry));
		assertSame(infantry, tree.findItem(null, "Infantry", false, false, false, true));
		assertSame(infantry, tree.findItem(null, "보병", false, false, true, false));
		assertSame(infantry, tree.findItem(root.mChildren.get(0), "1.2", false, true, false, false));
		// Searching the Korean field for the English name finds nothing, so a flag chooses the
		// field rather than widening the search.
		assertNull(tree.findItem(null, "Infantry", false, false, true, false));

		// a type filter alone keeps only the symbols of that type
		int type = infantry.regSymItem.mSymImplInfo.mSymTypeNo;
		tree.setFilter(new int[] { type });
		tree.refreshSymbolList();
		root = tree.getRootItem();
		int kept = 0;
		for (CwsSymTreeCtrl.TreeNode folder : root.mChildren)
			for (CwsSymTreeCtrl.TreeNode child : folder.mChildren) {
				assertEquals(child.regSymItem.mCode, type, child.regSymItem.mSymImplInfo.mSymTypeNo);
				kept++;
			}
		// Both kept symbols are the Units pair, so "Main attack" from Lines is filtered out.
		assertEquals(2, kept);
		assertEquals(2, root.mChildren.get(0).mChildren.size());
		assertNull(tree.findItem(null, "Main attack", false, false, false, true));

		// and a code filter alone only the symbol of that code
		CwsSymTreeCtrl byCode = new CwsSymTreeCtrl(mCxt);
		byCode.setSymbolFactory(mSymFac);
		// A code filter is a String[] where a type filter is an int[]; the result must be exactly
		// that one code.
		byCode.setFilter(new String[] { "G*G*GLB---****X" });
		byCode.refreshSymbolList();
		List<String> codes = new ArrayList<>();
		for (CwsSymTreeCtrl.TreeNode folder : byCode.getRootItem().mChildren)
			for (CwsSymTreeCtrl.TreeNode child : folder.mChildren)
				codes.add(child.regSymItem.mCode);
		assertEquals(Arrays.asList("G*G*GLB---****X"), codes);
	}

	@Test
	public void clipartLoadsTheShippedFile()
	{
		CwsSymClipartCtrl clip = new CwsSymClipartCtrl(mCxt);
		// The path is a class-path resource, set on the field before refreshSymbolList reads it.
		clip.mClipartPath = "/jalsavia/warsym/data/sysdata/JALSAVIA_WarSym.wsc";
		clip.refreshSymbolList();
		CwsSymClipartCtrl.TreeNode root = clip.getRootItem();
		assertNotNull(root);
		assertEquals(2, root.mChildren.size());
		assertEquals("Units", root.mChildren.get(0).mClipItem.mNameC);
		assertEquals("Tactical graphics", root.mChildren.get(1).mClipItem.mNameC);
		for (CwsSymClipartCtrl.TreeNode folder : root.mChildren) {
			// Folders have no code, while a leaf's code carries its modifiers after ';', as in the
			// asserts below.
			assertNull(clip.getSymbolCode(folder));
			assertEquals(2, folder.mChildren.size());
		}

		CwsSymClipartCtrl.TreeNode point = clip.findItem(root, "Contact point", false, false, false, true);
		assertSame(root.mChildren.get(1).mChildren.get(1), point);
		assertEquals("GFGPGPPC------X;T=7", clip.getSymbolCode(point));
		CwsSymClipartCtrl.TreeNode company = clip.findItem(null, "방공 중대", false, false, true, false);
		assertSame(root.mChildren.get(0).mChildren.get(0), company);
		assertEquals("SFGPUCD----E***;T=A", clip.getSymbolCode(company));
		assertSame(company, clip.findItem(null, "SFGPUCD----E***", true, false, false, false));
		// The prefix "GFGPGPPC" still finds the contact point, so a code search here is not an
		// exact comparison.
		assertSame(point, clip.findItem(null, "GFGPGPPC", true, false, false, false));
		// With both name flags set and a start node, an unmatched text yields null.
		assertNull(clip.findItem(root, "Nothing", false, false, true, true));
	}
}
