/*
 * Declares the symbol factory contract: after initialize binds an app context and a jar file, the
 * factory holds registries of implementation components, registered symbol items, frame symbols
 * and modifier registration info, and builds symbols from either a symbol code or a CwsImplComInfo
 * record. Results come back through Return holders, and the boolean gives success. The modifier,
 * pattern and pattern-line loaders repeat the IWarSymDataAgent signatures one for one.
 */
package jalsavia.warsym.inf;

import jalsavia.framework.common.CAppContext;
import jalsavia.framework.common.GDI;
import jalsavia.framework.common.Type;
import jalsavia.framework.util.PatternLine;
import jalsavia.warsym.common.CwsFrameSymbol;
import jalsavia.warsym.common.CwsImplComInfo;
import jalsavia.warsym.common.CwsModifierRegInfo;
import jalsavia.warsym.common.CwsRegSymItem;
import jalsavia.warsym.common.WarSym;

import java.io.InputStream;
import java.util.jar.JarFile;

public interface IWarSymFactory {
	boolean initialize(final CAppContext appContext, final JarFile jarFile);
	CAppContext getAppContext();
	InputStream getResourceAsStream(final String resourceId);
	/**
	 * The two createSymbol overloads differ only in how the symbol is identified, by code string
	 * or by CwsImplComInfo, and both hand the result back in sym.value.
	 */
	boolean createSymbol(final String symCode, final IWarSymbol.Return sym, final boolean bCreateView, final boolean bAnalyze);
	boolean createSymbol(final CwsImplComInfo implComInfo, final IWarSymbol.Return sym, final boolean bCreateView, final boolean bAnalyze);
	boolean getImplSymbol(final String symCode, final IWarSymImpl.Return implSym);
	boolean getImplSymbol(final CwsImplComInfo implComInfo, final IWarSymImpl.Return implSym);
	CwsImplComInfo.Array getImplComponentList();
	CwsImplComInfo getImplComponentInfo(final int index);
	void addImplComponent(final CwsImplComInfo implComInfo);
	void addRegisteredItem(final String symCode, final String symTypeName, final String hierCode,
			final String symName, final WarSym.ApplyState applyState, final WarSym.Style style,
			final WarSym.Category category, final int hierarchyLevel);
	void sortItems();
	boolean addFrameSymbol(final CwsFrameSymbol frameSym);
	/**
	 * Frame symbol lookup is keyed by the symbol code together with an orientation character.
	 */
	CwsFrameSymbol getFrameSymbol(final String symCode, final char frameOrientation);
	void rehashFrameSymbols();
	boolean addModifierRegInfo(final CwsModifierRegInfo modifierRegInfo);
	CwsModifierRegInfo getModifierRegInfo(final String modifierCode);
	int getSymbolCount();
	int getMaxHierarchyLevel();
	CwsRegSymItem[] getSymbolList(final WarSym.ListSortType sortType);
	boolean loadModifierCodes(final String fileName, final Type.StringArray codeList, final Type.StringArray nameList, boolean selectionOnly);
	boolean loadPatternFile(final String fn, final GDI.Image.Return image);
	PatternLine.Icon loadPatternLineIcon(final String fn);
	void reloadSymbolData();
	WarSym.Category getSymbolCategory(final String symCode);
	CwsRegSymItem[] getSymbolTreeList(final int level, final boolean bIncludeSubNodes);
	
	/**
	 * Mutable holder used as an out parameter: value starts null and stays null unless a callee
	 * assigns a factory to it.
	 */
	public static class Return { public IWarSymFactory value = null; }
}
