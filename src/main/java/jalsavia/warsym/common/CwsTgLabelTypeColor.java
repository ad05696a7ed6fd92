package jalsavia.warsym.common;

import jalsavia.framework.common.GDI;

/**
 * mInxDefault picks an indexed color, and mCustomDefault holds a custom color default.
 */
public class CwsTgLabelTypeColor extends CwsTgLabelTypeDef {
	public int mInxDefault = 1; // Default color index (for matt color)
	public GDI.Color mCustomDefault = new GDI.Color(255, 0, 0, 0); // Custom color
}
