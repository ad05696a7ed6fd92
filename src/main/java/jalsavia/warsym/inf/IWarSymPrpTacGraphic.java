/*
 * Declares the general tactical-graphic property set: affiliation as a char, status as a
 * WarSym.StateCode, symbol size, font-size and line-width scales, transparency and a custom-colour
 * flag, plus read-only colorset and draw mode. Unlike the other property sets it has no single
 * PropName key and no whole-set string methods, but it adds isPropertyEnabled alongside
 * enableProperty.
 */
package jalsavia.warsym.inf;

import jalsavia.framework.common.BasicReturn;
import jalsavia.warsym.common.CwsColorset;
import jalsavia.warsym.common.CwsDrawMode;
import jalsavia.warsym.common.WarSym;

public interface IWarSymPrpTacGraphic {
	/**
	 * Nine properties at 0 to 8 in declaration order, so value equals ordinal; PropCount, 9, is a
	 * count, not a property.
	 */
	public static enum PropID {
		Affiliation (0), Status (1), SymbolSize (2), Colorset (3), DrawMode (4),
		IsCustomColor (5), FontSizeScale (6), LineWidthScale (7), Transparency (8),
		PropCount (9);

		public final int value;
		private PropID (int value) { this.value = value; }
		
		public static final class E {
			public static final int Affiliation = 0;
			public static final int Status = 1;
			public static final int SymbolSize = 2;
			public static final int Colorset = 3;
			public static final int DrawMode = 4;
			public static final int IsCustomColor = 5;
			public static final int FontSizeScale = 6;
			public static final int LineWidthScale = 7;
			public static final int Transparency = 8;
			public static final int PropCount = 9;
		}
	}
	
	/**
	 * Key strings that do not map one to one onto PropID: there is no key for Colorset or
	 * DrawMode, IsCustomColor appears as UseCustomColor, and CustomLineColor and CustomFillColor
	 * have no PropID.
	 */
	public static class PropName {
		public static final String Affiliation = "Affiliation";
		public static final String Status = "Status";
		public static final String SymbolSize = "SymbolSize";
		public static final String UseCustomColor = "UseCustomColor";
		public static final String CustomLineColor = "CustomLineColor";
		public static final String CustomFillColor = "CustomFillColor";
		public static final String FontSizeScale = "FontSizeScale";
		public static final String LineWidthScale = "LineWidthScale";
		public static final String Transparency = "Transparency";
	}
	
	void setTargetSymbol(final IWarSymbol sym);
	boolean getTargetSymbol(final IWarSymbol.Return sym);
	boolean clone(final Return ownerObject);
	boolean copy(final IWarSymPrpTacGraphic src);
	void enableProperty(final PropID propertyID, final boolean bEnable);
	boolean isPropertyEnabled(final PropID propertyID);
	boolean setAffiliation(final char v);
	boolean getAffiliation(final BasicReturn.TypeChar v);
	boolean setStatus(final WarSym.StateCode v);
	boolean getStatus(final WarSym.StateCode.Return code);
	boolean setSymbolSize(final float v);
	boolean getSymbolSize(final BasicReturn.TypeFloat v);
	boolean setFontSizeScale(final float v);
	boolean getFontSizeScale(final BasicReturn.TypeFloat v);
	/**
	 * Colorset and DrawMode have getters only; no setter is declared for either.
	 */
	boolean getColorset(final CwsColorset.Return colorset);
	boolean getDrawMode(final CwsDrawMode.Return drawMode);
	boolean setIsCustomColor(final boolean v);
	boolean getIsCustomColor(final BasicReturn.TypeBool v);
	boolean setTransparency(final int v);
	boolean getTransparency(final BasicReturn.TypeInt v);
	boolean hasLineColor();
	boolean hasFillColor();
	boolean setLineWidthScale(final float v);
	boolean getLineWidthScale(final BasicReturn.TypeFloat v);
	
	final static class Return { public IWarSymPrpTacGraphic value = null; }
}
