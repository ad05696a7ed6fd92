/*
 * Declares an editor that, given a factory and a target symbol, opens a property editor or a
 * symbol selector into an Android View, with the selector returning its pick through sym.value.
 */
package jalsavia.warsym.inf;

import android.view.View;

public interface IWarSymPropertyEditor {
	void setWarSymFactory(final IWarSymFactory symFactory);
	void setTargetSymbol(final IWarSymbol sym);
	void needModifier(final boolean required);
	void forModifierSymbol(final boolean isForModifierSymbol);
	boolean openEditor(final String propName, final View outView);
	void setFilter(final int[] symbolTypes);
	void setFilter(final String[] symbolCodes);
	boolean openSymbolSelector(final String propName, final View outView, final IWarSymbol.Return sym);
}
