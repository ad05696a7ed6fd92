/*
 * Declares the speed-leader property set stored under "SPD": direction and speed, a minimum and
 * maximum range, minimum, middle and maximum lengths, a towed sensor's distance and size, and one
 * colour with line width and dash style. Each value has a setter and a getter returning a success
 * flag, getters write into BasicReturn or GDI.Color.Return holders, and
 * setPropertyString/getPropertyString carry the whole set as one string.
 */
package jalsavia.warsym.inf;

import jalsavia.framework.common.BasicReturn;
import jalsavia.framework.common.GDI;

public interface IWarSymPrpSpeedLeader {
	public static final String PropName = "SPD";
	
	/**
	 * Twelve properties numbered 0 to 11 in declaration order, so value equals ordinal; PropCount
	 * is 12 and counts them rather than naming one.
	 */
	public static enum PropID {
		Direction (0), Speed (1),
		MinRange (2), MaxRange (3),
		MinLength (4), MidLength (5), MaxLength (6),
		TowedSensorDistance (7), TowedSensorSize (8),
		Color (9), LineWidth (10), DashStyle (11),
		PropCount (12);

		public final int value;
		private PropID (int value) { this.value = value; }
		
		/**
		 * int copies of PropID.value for places that need compile-time constants, such as switch
		 * cases; edit together with the enum.
		 */
		public static final class E {
			public static final int Direction = 0;
			public static final int Speed = 1;
			public static final int MinRange = 2;
			public static final int MaxRange = 3;
			public static final int MinLength = 4;
			public static final int MidLength = 5;
			public static final int MaxLength = 6;
			public static final int TowedSensorDistance = 7;
			public static final int TowedSensorSize = 8;
			public static final int Color = 9;
			public static final int LineWidth = 10;
			public static final int DashStyle = 11;
			public static final int PropCount = 12;
		}
	}
	
	void setTargetSymbol(final IWarSymbol sym);
	boolean getTargetSymbol(final IWarSymbol.Return sym);
	boolean clone(final Return ownerObject);
	boolean copy(final IWarSymPrpSpeedLeader src);
	boolean setPropertyString(final String propertyStr);
	String getPropertyString();
	void enableProperty(final PropID propertyID, final boolean bEnable);
	boolean setDirection(final float userDir);
	boolean getDirection(final BasicReturn.TypeFloat userDir);
	boolean setSpeed(final float userSpeed);
	boolean getSpeed(final BasicReturn.TypeFloat userSpeed);
	boolean setMinRange(final float v);
	boolean getMinRange(final BasicReturn.TypeFloat v);
	boolean setMaxRange(final float v);
	boolean getMaxRange(final BasicReturn.TypeFloat v);
	boolean setMinLength(final float v);
	boolean getMinLength(final BasicReturn.TypeFloat v);
	boolean setMidLength(final float v);
	boolean getMidLength(final BasicReturn.TypeFloat v);
	boolean setMaxLength(final float v);
	boolean getMaxLength(final BasicReturn.TypeFloat v);
	boolean setTowedSensorDistance(final float v);
	boolean getTowedSensorDistance(final BasicReturn.TypeFloat v);
	boolean setTowedSensorSize(final float v);
	boolean getTowedSensorSize(final BasicReturn.TypeFloat v);
	/**
	 * This set has only one colour property; set and get carry it both as an ARGB int and as a
	 * GDI.Color.
	 */
	boolean setColor(final int colorArgb, final GDI.Color color);
	boolean getColor(final BasicReturn.TypeInt colorArgb, final GDI.Color.Return color);
	boolean setLineWidthString(final String v);
	boolean getLineWidthString(final BasicReturn.TypeString v); // Measurement Unit : 1 pixel ~ 5 pixel
	boolean setDashStyleString(final String v);
	boolean getDashStyleString(final BasicReturn.TypeString v);
	
	final static class Return { public IWarSymPrpSpeedLeader value = null; }
}
