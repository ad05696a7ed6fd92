/*
 * Declares the line property set stored as "DRL": a position given as a Geometry.PointF plus line
 * colour, width and dash style, using the same binding, clone, copy, string and enable methods as
 * the other property sets.
 */
package jalsavia.warsym.inf;

import jalsavia.framework.common.BasicReturn;
import jalsavia.framework.common.GDI;
import jalsavia.framework.common.Geometry;

public interface IWarSymPrpDRLine {
	public static final String PropName = "DRL";
	
	/**
	 * PositionX and PositionY are separate IDs, yet one setDRPosition/getDRPosition pair carries
	 * both as a single PointF; value equals ordinal and PropCount is 5.
	 */
	public static enum PropID {
		PositionX (0), PositionY (1), LineColor(2), LineWidth(3), DashStyle(4),
		PropCount (5);

		public final int value;
		private PropID (int value) { this.value = value; }
		
		public static final class E {
			public static final int PositionX = 0;
			public static final int PositionY = 1;
			public static final int LineColor = 2;
			public static final int LineWidth = 3;
			public static final int DashStyle = 4;
			public static final int PropCount = 5;
		}
	}
	
	void setTargetSymbol(final IWarSymbol sym);
	boolean getTargetSymbol(final IWarSymbol.Return sym);
	boolean clone(final Return ownerObject);
	boolean copy(final IWarSymPrpDRLine src);
	boolean setPropertyString(final String propertyStr);
	String getPropertyString();
	void enableProperty(final PropID propertyID, final boolean bEnable);
	boolean setDRPosition(final Geometry.PointF drPosition);
	/**
	 * Unlike the other getters, this one fills a caller-supplied PointF rather than a BasicReturn
	 * holder.
	 */
	boolean getDRPosition(final Geometry.PointF drPosition);
	boolean setLineColor(final int colorArgb, final GDI.Color color);
	boolean getLineColor(final BasicReturn.TypeInt colorArgb, final GDI.Color.Return color);
	boolean setLineWidthString(final String v);
	boolean getLineWidthString(final BasicReturn.TypeString v); // Measurement Unit : 1 pixel ~ 5 pixel
	boolean setDashStyleString(final String v);
	boolean getDashStyleString(final BasicReturn.TypeString v);
	
	final static class Return { public IWarSymPrpDRLine value = null; }
}
