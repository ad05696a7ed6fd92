/*
 * Declares the circle property set stored as "DRC": a radius plus line colour, fill colour, line
 * width and dash style. It follows the same shape as the AOU property interfaces, with
 * target-symbol binding, clone and copy, whole-set string exchange, per-property enabling and
 * holder-based getters.
 */
package jalsavia.warsym.inf;

import jalsavia.framework.common.BasicReturn;
import jalsavia.framework.common.GDI;

public interface IWarSymPrpDRCircle {
	public static final String PropName = "DRC";
	
	/**
	 * Radius is index 0, so the drawing properties sit at 1 to 4, one lower than in the ellipse
	 * and rectangle sets; PropCount is 5.
	 */
	public static enum PropID {
		Radius (0),
		LineColor(1), FillColor(2), LineWidth(3), DashStyle(4),
		PropCount (5);

		public final int value;
		private PropID (int value) { this.value = value; }
		
		/**
		 * Constant-expression copy of PropID.value; keep in step with the enum.
		 */
		public static final class E {
			public static final int Radius = 0;
			public static final int LineColor = 1;
			public static final int FillColor = 2;
			public static final int LineWidth = 3;
			public static final int DashStyle = 4;
			public static final int PropCount = 5;
		}
	}
	
	void setTargetSymbol(final IWarSymbol sym);
	boolean getTargetSymbol(final IWarSymbol.Return sym);
	boolean clone(final Return ownerObject);
	boolean copy(final IWarSymPrpDRCircle src);
	boolean setPropertyString(final String propertyStr);
	String getPropertyString();
	void enableProperty(final PropID propertyID, final boolean bEnable);
	boolean setRadius(final float v); // Measurement Unit 'm'
	boolean getRadius(final BasicReturn.TypeFloat v);
	boolean setLineColor(final int colorArgb, final GDI.Color color);
	boolean getLineColor(final BasicReturn.TypeInt colorArgb, final GDI.Color.Return color);
	boolean setFillColor(final int colorArgb, final GDI.Color color);
	boolean getFillColor(final BasicReturn.TypeInt colorArgb, final GDI.Color.Return color);
	boolean setLineWidthString(final String v);
	boolean getLineWidthString(final BasicReturn.TypeString v); // Measurement Unit : 1 pixel ~ 5 pixel
	boolean setDashStyleString(final String v);
	boolean getDashStyleString(final BasicReturn.TypeString v);
	
	final static class Return { public IWarSymPrpDRCircle value = null; }
}
