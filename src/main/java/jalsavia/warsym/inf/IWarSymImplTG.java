/*
 * Declares the tactical-graphic implementation contract: an ordered list of CwsSymImplTGshape
 * items read back by index through getShapeCount and getShape, labels, preview points, anchor
 * points paired with description strings, an example modifier, and a label colour chosen per shape
 * from a colorset and draw mode.
 */
package jalsavia.warsym.inf;

import jalsavia.framework.common.GDI;
import jalsavia.framework.common.Geometry;
import jalsavia.warsym.common.CwsColorset;
import jalsavia.warsym.common.CwsDrawMode;
import jalsavia.warsym.common.CwsLabel;
import jalsavia.warsym.common.CwsModifier;
import jalsavia.warsym.common.CwsSymImplTGshape;

public interface IWarSymImplTG {
	void setLabelColor(final String mapperCode);
	void setLabelColor(final int index);
	GDI.Color getLabelColor(final CwsColorset colorset, final CwsDrawMode drawMode, final int shapeIndex, final GDI.Color labelColor);
	boolean addLabel(final CwsLabel label, final boolean bSetUserText);
	void addShape(final CwsSymImplTGshape item);
	void setPreviewPoints(final Geometry.PointF[] pts);
	void setAnchorDescription(final Geometry.PointF[] pts, final String[] desc);
	void setExampleModifier(final CwsModifier mod);
	CwsModifier getExampleModifier();
	int getShapeCount();
	CwsSymImplTGshape getShape(final int shapeIndex);
	boolean hasLineColor();
	boolean hasFillColor();
}
