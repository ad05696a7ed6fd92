// Replacement for the JALSAVIA framework class jalsavia.framework.util.PatternLine,
// written from this project's calls (not from the maker's code).
package jalsavia.framework.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import jalsavia.framework.common.GDI;
import jalsavia.framework.common.Geometry.Point;
import jalsavia.framework.common.Geometry.PointF;

public class PatternLine
{
	public static class Icon
	{
		int mLen, mHW;
		Point[] mPoints = new Point[0];
		final ArrayList<Shape> mShapes = new ArrayList<Shape>();

		public static class Shape
		{
			public int mPointOffset, mPointCount;
			public int mLineWidth = 1;
			public boolean mLine = true, mFill, mConnect;

			public Shape() {}
		}

		public Icon() {}

		// len = repeat period along the line, hw = half-height across it (icon units)
		public void setDimension(int len, int hw) { mLen = len; mHW = hw; }
		public void setIconPoints(Point[] pts) { mPoints = pts != null ? pts : new Point[0]; }
		public void addShape(Shape sh) { if( sh != null ) mShapes.add(sh); }
	}

	private float[] mX, mY, mS;	// the line's vertices and their arc lengths
	private int mN;
	private float mLength;
	private boolean mClosed;

	public PatternLine() {}

	// Repeats the icon along pts: icon x runs along the line (the period len is stretched slightly so
	// that a whole number of icons fills the line), icon y runs across it (+y = right of the direction
	// of travel on a y-down screen), scaled so that 2*hw maps to bandWidth. Every icon point is placed
	// at its own arc length and icon edges get extra points at the line's corners, so icons bend with
	// the line and connected shapes join up; on a closed line icons wrap round the start.
	public void draw(GDI.Grpx g, float bandWidth, float iconLineWidth, GDI.Pen pen, GDI.Brush.Solid brush,
			Icon icon, Point[] pts, boolean closed, float[] dash)
	{
		if( g == null || pen == null || brush == null || icon == null || icon.mLen <= 0 || pts == null || pts.length < 2 )
			return;
		setLine(pts, closed);
		float sy = icon.mHW > 0 ? bandWidth/(2f*icon.mHW) : 1f;
		float period = icon.mLen*sy;
		if( mN < 2 || period <= 0 )
			return;
		int reps = Math.min(Math.max(1, Math.round(mLength/period)), 100000);
		float sx = mLength/(reps*(float)icon.mLen);

		float oldWidth = pen.getLineWidth();
		for( Icon.Shape sh : icon.mShapes ) {
			int off = Math.max(0, sh.mPointOffset), cnt = Math.min(sh.mPointCount, icon.mPoints.length - off);
			if( cnt <= 0 )
				continue;
			if( sh.mFill && cnt >= 3 ) {
				brush.apply(g);
				for( int r = 0; r < reps; r++ )
					g.fillPolygon(map(icon, off, cnt, r, 1, sx, sy, false, true));
			}
			if( sh.mLine ) {
				pen.setLineWidth(sh.mLineWidth*iconLineWidth);
				pen.setDashPattern(dash);
				pen.apply(g);
				if( sh.mConnect )	// one polyline through all repeats (and back to the first if closed)
					g.drawPolyline(map(icon, off, cnt, 0, reps, sx, sy, closed, false));
				else if( cnt >= 2 )
					for( int r = 0; r < reps; r++ )
						g.drawPolyline(map(icon, off, cnt, r, 1, sx, sy, false, false));
			}
		}
		pen.setLineWidth(oldWidth);
		pen.setDashPattern(null);
	}

	private void setLine(Point[] pts, boolean closed)
	{
		int n = pts.length + (closed ? 1 : 0);
		mX = new float[n]; mY = new float[n]; mS = new float[n];
		mN = 0;
		for( int i = 0; i < n; i++ ) {
			Point p = pts[i%pts.length];
			if( mN > 0 && p.x == mX[mN-1] && p.y == mY[mN-1] )
				continue;
			mX[mN] = p.x; mY[mN] = p.y;
			mS[mN] = mN == 0 ? 0 : mS[mN-1] + (float)Math.hypot(p.x - mX[mN-1], p.y - mY[mN-1]);
			mN++;
		}
		mLength = mS[mN-1];
		mClosed = closed;
	}

	// maps the shape's points of repeats [first, first+reps); wrap adds the first point again,
	// polygon also bends the closing edge
	private PointF[] map(Icon icon, int off, int cnt, int first, int reps, float sx, float sy, boolean wrap, boolean polygon)
	{
		ArrayList<PointF> out = new ArrayList<PointF>();
		float pd = 0, pv = 0, d0 = 0, v0 = 0;
		for( int i = 0, m = cnt*reps + (wrap ? 1 : 0); i < m; i++ ) {
			Point p = icon.mPoints[off + i%cnt];
			float d = ((first + i/cnt)*icon.mLen + p.x)*sx, v = p.y*sy;
			if( i > 0 ) corners(out, pd, pv, d, v);
			else { d0 = d; v0 = v; }
			float dw = mClosed ? d - mLength*(float)Math.floor(d/mLength) : d;
			int k = Arrays.binarySearch(mS, 0, mN, dw);
			add(out, dw, v, Math.max(0, Math.min(mN - 2, k < 0 ? -k - 2 : k)));
			pd = d; pv = v;
		}
		if( polygon ) corners(out, pd, pv, d0, v0);
		return out.toArray(new PointF[out.size()]);
	}

	// adds the points of an icon edge from arc length a to b at the line's corners in between
	// (offset v interpolated; one point on each of the two segments meeting there)
	private void corners(ArrayList<PointF> out, float a, float va, float b, float vb)
	{
		float lo = Math.min(a, b), hi = Math.max(a, b);
		int start = out.size(), m1 = mClosed ? (int)Math.floor(hi/mLength) : 0;
		for( int m = mClosed ? (int)Math.floor(lo/mLength) : 0; m <= m1; m++ ) {
			int k = Arrays.binarySearch(mS, 0, mN, lo - m*mLength);
			for( k = Math.max(k < 0 ? -k - 1 : k + 1, mClosed ? 0 : 1); k < mN - 1 && mS[k] + m*mLength < hi; k++ ) {
				float s = mS[k] + m*mLength, v = va + (vb - va)*(s - a)/(b - a);
				add(out, k == 0 ? mLength : mS[k], v, k == 0 ? mN - 2 : k - 1);
				if( v != 0 ) add(out, mS[k], v, k);
			}
		}
		if( a > b ) Collections.reverse(out.subList(start, out.size()));
	}

	// point at arc length d (extrapolated past the ends) offset v to the right, on segment k
	private void add(ArrayList<PointF> out, float d, float v, int k)
	{
		float len = mS[k+1] - mS[k], tx = (mX[k+1] - mX[k])/len, ty = (mY[k+1] - mY[k])/len, e = d - mS[k];
		PointF p = new PointF();
		p.x = mX[k] + e*tx - v*ty;
		p.y = mY[k] + e*ty + v*tx;
		out.add(p);
	}
}
