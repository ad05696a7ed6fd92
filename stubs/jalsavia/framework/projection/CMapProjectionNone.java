// Replacement for the JALSAVIA framework class jalsavia.framework.projection.CMapProjectionNone,
// written from this project's calls (not from the maker's code).
package jalsavia.framework.projection;

import jalsavia.framework.common.Coord;
import jalsavia.framework.projection.inf.IMapProjection;

// Identity projection: it only keeps the values it is given.
public class CMapProjectionNone implements IMapProjection
{
	public Coord.Geo	mCenter		= new Coord.Geo(0, 0);
	public float		mRadius		= 1f;
	public float		mMapScale	= 1f;
	public float		mZoomFactor	= 1f;

	public CMapProjectionNone() {}

	@Override
	public void setCenter(Coord.Geo center) { mCenter = center; }

	@Override
	public void setRadius(float radius) { mRadius = radius; }

	@Override
	public void setMapScale(float scale) { mMapScale = scale; }

	@Override
	public void setZoomFactor(float zoom) { mZoomFactor = zoom; }
}
