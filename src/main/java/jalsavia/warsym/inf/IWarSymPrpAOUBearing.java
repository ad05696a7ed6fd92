/*
 * Declares the bearing property set of a symbol, stored under the key "AOUB": length, angle, error
 * angle, and colour, width and dash style for both the bearing line and the error line. Each value
 * has a set/get pair returning a success flag, getters write into BasicReturn holders, and
 * setPropertyString/getPropertyString exchange the whole set as one string.
 */
package jalsavia.warsym.inf;

import jalsavia.framework.common.BasicReturn;
import jalsavia.framework.common.GDI;

public interface IWarSymPrpAOUBearing {
	public static final String PropName = "AOUB";
	
	/**
	 * Each constant's value equals its ordinal; PropCount is not a property but the count of the
	 * nine before it.
	 */
	public static enum PropID {
		Length (0), Angle (1), ErrorAngle (2),
		BearingLineColor (3), BearingLineWidth (4), BearingDashStyle (5),
		ErrorLineColor (6), ErrorLineWidth (7), ErrorDashStyle (8),
		PropCount (9);

		public final int value;
		private PropID (int value) { this.value = value; }
		
		/**
		 * Compile-time copies of the PropID values, usable as switch case labels where
		 * PropID.value is not; keep them equal to the enum by hand.
		 */
		public static final class E {
			public static final int Length = 0;
			public static final int Angle = 1;
			public static final int ErrorAngle = 2;
			public static final int BearingLineColor = 3;
			public static final int BearingLineWidth = 4;
			public static final int BearingDashStyle = 5;
			public static final int ErrorLineColor = 6;
			public static final int ErrorLineWidth = 7;
			public static final int ErrorDashStyle = 8;
			public static final int PropCount = 9;
		}
	}
	
	void setTargetSymbol(final IWarSymbol sym);
	boolean getTargetSymbol(final IWarSymbol.Return sym);
	boolean clone(final Return ownerObject);
	boolean copy(final IWarSymPrpAOUBearing src);
	boolean setPropertyString(final String propertyStr);
	String getPropertyString();
	void enableProperty(final PropID propertyID, final boolean bEnable);
	boolean setLength(final float v); // Measurement Unit : m
	boolean getLength(final BasicReturn.TypeFloat v);
	boolean setAngle(final float v);
	boolean getAngle(final BasicReturn.TypeFloat v);
	boolean setErrorAngle(final float v);
	boolean getErrorAngle(final BasicReturn.TypeFloat v);
	/**
	 * Colours travel twice, as an ARGB int and as a GDI.Color, and the getter returns both through
	 * its two holders.
	 */
	boolean setBearingLineColor(final int colorArgb, final GDI.Color color);
	boolean getBearingLineColor(final BasicReturn.TypeInt colorArgb, final GDI.Color.Return color);
	boolean setBearingLineWidthString(final String v);
	boolean getBearingLineWidthString(final BasicReturn.TypeString v);
	boolean setBearingDashStyleString(final String v);
	boolean getBearingDashStyleString(final BasicReturn.TypeString v);
	boolean setErrorLineColor(final int colorArgb, final GDI.Color color);
	boolean getErrorLineColor(final BasicReturn.TypeInt colorArgb, final GDI.Color.Return color);
	boolean setErrorLineWidthString(final String v);
	boolean getErrorLineWidthString(final BasicReturn.TypeString v);
	boolean setErrorDashStyleString(final String v);
	boolean getErrorDashStyleString(final BasicReturn.TypeString v);
	
	final static class Return { public IWarSymPrpAOUBearing value = null; }
}
