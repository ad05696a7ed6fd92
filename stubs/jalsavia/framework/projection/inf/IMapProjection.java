// Replacement for the JALSAVIA framework interface jalsavia.framework.projection.inf.IMapProjection,
// written from this project's calls (not from the maker's code).
package jalsavia.framework.projection.inf;

import jalsavia.framework.common.Coord;

public interface IMapProjection
{
	void setCenter(Coord.Geo center);
	void setRadius(float radius);
	void setMapScale(float scale);
	void setZoomFactor(float zoom);
}
