/*
 * Declares the extra contract for basic implementation symbols: icon symbols fetched by a colorset
 * character, a frame category, a rotatable flag, and a draw overload that also takes description
 * points, a colour and a line-path width scale.
 */
package jalsavia.warsym.inf;

import jalsavia.framework.common.GDI;
import jalsavia.framework.common.Geometry;
import jalsavia.warsym.common.WarSym;
import jalsavia.warsym.icon.CwsIconSymbol;

public interface IWarSymImplBasic {
	void addIconSymbol(final CwsIconSymbol iconSym);
	boolean getIconSymbol(final char colorset, final CwsIconSymbol.Return iconSym);
	void setFrameCategory(final WarSym.FrameCategory category);
	WarSym.FrameCategory getFrameCategory();
	void setRotatable(final boolean rotatable);
	boolean isRotatable();
	void draw(final IWarSymView view, final GDI.Grpx g, final Geometry.Point[] screenPoint, final double scale,
			final Geometry.Point[] descPoint, final GDI.Color color, final int linePathWidthScale);
}
