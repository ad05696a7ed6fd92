/*
 * Declares the point-symbol contract: one icon symbol, an example modifier and a call enabling
 * modifier states.
 */
package jalsavia.warsym.inf;

import jalsavia.warsym.common.CwsModifier;
import jalsavia.warsym.icon.CwsIconSymbol;

public interface IWarSymImplPoint {
	void setIconSymbol(final CwsIconSymbol iconSymbol);
	CwsIconSymbol getIconSymbol();
	CwsModifier getExampleModifier();
	void enableModifierStates(final CwsModifier enableModifier);
}
