// Replacement for the JALSAVIA framework class jalsavia.framework.common.Coord,
// written from this project's calls (not from the maker's code).
package jalsavia.framework.common;

public final class Coord
{
	private Coord() {}

	// geographic point in degrees (order assumed x-like first: longitude, latitude)
	public static class Geo
	{
		public double mLon, mLat;

		public Geo(double lon, double lat)
		{
			mLon = lon;
			mLat = lat;
		}
	}
}
