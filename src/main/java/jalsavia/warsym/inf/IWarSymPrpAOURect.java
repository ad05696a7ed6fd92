/*
 * Declares the rectangle property set keyed "AOUR"; its properties, indices and method list match
 * the ellipse set one for one, with width, height and angle describing the rectangle and line
 * colour, fill colour, line width and dash style describing its stroke and fill. Getters return a
 * success flag and write the value into a holder argument.
 */
package jalsavia.warsym.inf;

import jalsavia.framework.common.BasicReturn;
import jalsavia.framework.common.GDI;

public interface IWarSymPrpAOURect {
	public static final String PropName = "AOUR";
	
	/**
	 * Indices 0 to 6 follow declaration order, so value equals ordinal; PropCount holds 7.
	 */
	public static enum PropID {
		Width (0), Height (1), Angle (2),
		LineColor (3), FillColor (4), LineWidth (5), DashStyle (6),
		PropCount (7);

		public final int value;
		private PropID (int value) { this.value = value; }
		
		/**
		 * Constant ints duplicating PropID.value so they work as case labels.
		 */
		public static final class E {
			public static final int Width = 0;
			public static final int Height = 1;
			public static final int Angle = 2;
			public static final int LineColor = 3;
			public static final int FillColor = 4;
			public static final int LineWidth = 5;
			public static final int DashStyle = 6;
			public static final int PropCount = 7;
		}
	}
	
	void setTargetSymbol(final IWarSymbol sym);
	boolean getTargetSymbol(final IWarSymbol.Return sym);
	boolean clone(final Return ownerObject);
	boolean copy(final IWarSymPrpAOURect src);
	boolean setPropertyString(final String propertyStr);
	String getPropertyString();
	void enableProperty(final PropID propertyID, final boolean bEnable);
	boolean setWidth(final float v); // Measurement Unit : m
	boolean getWidth(final BasicReturn.TypeFloat v);
	boolean setHeight(final float v);
	boolean getHeight(final BasicReturn.TypeFloat v);
	boolean setAngle(final float v);
	boolean getAngle(final BasicReturn.TypeFloat v);
	/**
	 * Both colour setters take the colour twice, as an ARGB int and as a GDI.Color.
	 */
	boolean setLineColor(final int colorArgb, final GDI.Color color);
	boolean getLineColor(final BasicReturn.TypeInt colorArgb, final GDI.Color.Return color);
	boolean setFillColor(final int colorArgb, final GDI.Color color);
	boolean getFillColor(final BasicReturn.TypeInt colorArgb, final GDI.Color.Return color);
	boolean setLineWidthString(final String v);
	boolean getLineWidthString(final BasicReturn.TypeString v); // Measurement Unit : 1 pixel ~ 5 pixel
	boolean setDashStyleString(final String v);
	boolean getDashStyleString(final BasicReturn.TypeString v);
	
	final static class Return { public IWarSymPrpAOURect value = null; }
}
