// Replacement for the JALSAVIA framework class jalsavia.framework.util.CGeometricUtil,
// written from this project's calls (not from the maker's code).
package jalsavia.framework.util;

import jalsavia.framework.common.BasicReturn.TypeBool;
import jalsavia.framework.common.BasicReturn.TypeDouble;
import jalsavia.framework.common.Geometry.Point;
import jalsavia.framework.common.Geometry.PointF;

// Plane geometry with y pointing down; angles in degrees, positive = clockwise on screen.
public final class CGeometricUtil
{
	private CGeometricUtil() {}

	private static final double EPS = 1e-9;
	private static float sDpi = 0f;

	private static int round(double v) { return (int) Math.floor(v + 0.5); }

	private static double norm360(double deg)
	{
		deg %= 360.0;
		if (deg < 0.0)
			deg += 360.0;
		return (deg >= 360.0)? 0.0: deg;
	}

	private static void set(TypeDouble r, double v)
	{
		if (r != null)
			r.value = v;
	}

	public static double length(double x1, double y1, double x2, double y2)
	{
		return Math.hypot(x2 - x1, y2 - y1);
	}

	// direction of p1->p2 in [0,360); bReadable flips (90,270) by 180 so text stays upright
	public static double angle(double x1, double y1, double x2, double y2, boolean bReadable, TypeBool retReflected)
	{
		double a = norm360(Math.toDegrees(Math.atan2(y2 - y1, x2 - x1)));
		boolean bRef = bReadable && a > 90.0 && a < 270.0;
		if (bRef)
			a = norm360(a - 180.0);
		if (retReflected != null)
			retReflected.value = bRef;
		return a;
	}

	// fraction of v between a and b
	public static double divRatio(double a, double b, double v)
	{
		double d = b - a;
		return (Math.abs(d) < EPS)? 0.0: (v - a) / d;
	}

	public static void interPoint(double x1, double y1, double x2, double y2, double ratio, TypeDouble rx, TypeDouble ry)
	{
		set(rx, x1 + (x2 - x1) * ratio);
		set(ry, y1 + (y2 - y1) * ratio);
	}

	// point at arc length dist along pts, accum = cumulative lengths from calcPolylineLength
	public static void interPoint(Point[] pts, double[] accum, double dist, Point out)
	{
		if (pts == null || pts.length == 0 || accum == null || accum.length == 0 || out == null)
			return;
		int n = pts.length, nSeg = Math.min(accum.length - 1, n);
		if (nSeg <= 0 || dist <= accum[0]) {
			out.copy(pts[0]);
			return;
		}
		int i = 0;
		while (i < nSeg - 1 && dist > accum[i + 1])
			++i;
		Point a = pts[i], b = pts[(i + 1) % n];
		double t = Math.min(1.0, divRatio(accum[i], accum[i + 1], dist));
		out.x = round(a.x + (b.x - a.x) * t);
		out.y = round(a.y + (b.y - a.y) * t);
	}

	// segLen[i] = |p[i]p[i+1]| (last = closing segment or 0), accum[0] = 0, accum[i+1] = accum[i] + segLen[i]
	public static double calcPolylineLength(Point[] pts, boolean closed, double[] segLen, double[] accum)
	{
		int n = (pts == null)? 0: pts.length;
		double total = 0.0;
		if (accum != null && accum.length > 0)
			accum[0] = 0.0;
		for (int i = 0; i < n; ++i) {
			double len = 0.0;
			if (i < n - 1)
				len = length(pts[i].x, pts[i].y, pts[i + 1].x, pts[i + 1].y);
			else if (closed)
				len = length(pts[i].x, pts[i].y, pts[0].x, pts[0].y);
			total += len;
			if (segLen != null && i < segLen.length)
				segLen[i] = len;
			if (accum != null && i + 1 < accum.length)
				accum[i + 1] = total;
		}
		return total;
	}

	public static void getPoint(double cx, double cy, double r, double deg, TypeDouble rx, TypeDouble ry)
	{
		set(rx, cx + r * CMathUtil.cos(deg));
		set(ry, cy + r * CMathUtil.sin(deg));
	}

	// signed distance of P from the line p1->p2: positive on the left as seen on screen (y down)
	public static double pointLineDistance(double px, double py, double x1, double y1, double x2, double y2)
	{
		double len = length(x1, y1, x2, y2);
		if (len < EPS)
			return length(x1, y1, px, py);
		return ((y2 - y1) * (px - x1) - (x2 - x1) * (py - y1)) / len;
	}

	public static boolean isContact(Point a, Point b, int gravity)
	{
		return Math.abs(a.x - b.x) <= gravity && Math.abs(a.y - b.y) <= gravity;
	}

	// millimetres on screen -> device pixels
	public static float onScreenMilimeterToWorld(float mm)
	{
		if (sDpi <= 0f) {
			float dpi = 0f;
			try {
				dpi = android.content.res.Resources.getSystem().getDisplayMetrics().xdpi;
			}
			catch (RuntimeException | LinkageError e) {
				dpi = 0f;
			}
			sDpi = (dpi > 0f)? dpi: 160f;
		}
		return mm * sDpi / 25.4f;
	}

	// circle arc starting at P1 that reaches P2 after sweeping sweepDeg (positive = clockwise on screen)
	public static void arc_TwoPoints_SweepAngle(double x1, double y1, double x2, double y2, double sweepDeg,
		TypeDouble cx, TypeDouble cy, TypeDouble r, TypeDouble startDeg)
	{
		double c = length(x1, y1, x2, y2), h = 0.5 * (sweepDeg % 360.0);
		double sh = CMathUtil.sin(h);
		if (c < EPS || Math.abs(sh) < EPS) {
			set(cx, 0.5 * (x1 + x2));
			set(cy, 0.5 * (y1 + y2));
			set(r, 0.0);
			set(startDeg, 0.0);
			return;
		}
		double R = c / (2.0 * Math.abs(sh));
		double phi = Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
		double sa = (sh > 0.0)? phi - 90.0 - h: phi + 90.0 - h;
		set(cx, x1 - R * CMathUtil.cos(sa));
		set(cy, y1 - R * CMathUtil.sin(sa));
		set(r, R);
		set(startDeg, norm360(sa));
	}

	// circle through P1,P2,P3; the arc starts at P1 and runs through P2 to P3 (signed sweep)
	public static void arc_ThreePoints(double x1, double y1, double x2, double y2, double x3, double y3,
		TypeDouble cx, TypeDouble cy, TypeDouble r, TypeDouble startDeg, TypeDouble sweepDeg)
	{
		double bx = x2 - x1, by = y2 - y1, qx = x3 - x1, qy = y3 - y1;
		double d = 2.0 * (bx * qy - by * qx);
		double scale = Math.max(bx * bx + by * by, qx * qx + qy * qy);
		if (Math.abs(d) <= EPS * scale || scale < EPS) {
			set(cx, x1);
			set(cy, y1);
			set(r, 0.0);
			set(startDeg, 0.0);
			set(sweepDeg, 0.0);
			return;
		}
		double b2 = bx * bx + by * by, q2 = qx * qx + qy * qy;
		double ux = (qy * b2 - by * q2) / d, uy = (bx * q2 - qx * b2) / d;
		double ox = x1 + ux, oy = y1 + uy;
		double a1 = angle(ox, oy, x1, y1, false, null), a2 = angle(ox, oy, x2, y2, false, null),
			a3 = angle(ox, oy, x3, y3, false, null);
		double cw = norm360(a3 - a1), sw = (norm360(a2 - a1) <= cw)? cw: cw - 360.0;
		set(cx, ox);
		set(cy, oy);
		set(r, Math.hypot(ux, uy));
		set(startDeg, a1);
		set(sweepDeg, sw);
	}

	// the 4 corners of the band of +-halfWidth around P1P2, extended by halfWidth beyond both ends
	public static void lineWidthPolygon(float x1, float y1, float x2, float y2, int halfWidth, PointF[] out4)
	{
		double len = length(x1, y1, x2, y2), ux = 1.0, uy = 0.0;
		if (len > EPS) {
			ux = (x2 - x1) / len;
			uy = (y2 - y1) / len;
		}
		double ax = ux * halfWidth, ay = uy * halfWidth, nx = -ay, ny = ax;
		double[] xy = {
			x1 - ax + nx, y1 - ay + ny, x2 + ax + nx, y2 + ay + ny,
			x2 + ax - nx, y2 + ay - ny, x1 - ax - nx, y1 - ay - ny };
		for (int i = 0; i < 4; ++i) {
			if (out4[i] == null)
				out4[i] = new PointF();
			out4[i].x = (float) xy[2 * i];
			out4[i].y = (float) xy[2 * i + 1];
		}
	}

	// rotate points about center (in place allowed)
	public static void rotate(Point center, double deg, Point[] src, int so, Point[] dst, int dof, int n)
	{
		double c = CMathUtil.cos(deg), s = CMathUtil.sin(deg);
		boolean bBack = (src == dst && dof > so);
		for (int k = 0; k < n; ++k) {
			int i = bBack? n - 1 - k: k;
			double dx = src[so + i].x - center.x, dy = src[so + i].y - center.y;
			Point p = dst[dof + i];
			p.x = round(center.x + dx * c - dy * s);
			p.y = round(center.y + dx * s + dy * c);
		}
	}

	// O on the line P1P2 such that the perpendicular from P0 onto that line bisects P1-O (isosceles P0,P1,O)
	public static void makeOrthoDivide(double x0, double y0, double x1, double y1, double x2, double y2,
		TypeDouble ox, TypeDouble oy)
	{
		double dx = x2 - x1, dy = y2 - y1, l2 = dx * dx + dy * dy;
		double t = (l2 < EPS)? 0.0: 2.0 * ((x0 - x1) * dx + (y0 - y1) * dy) / l2;
		set(ox, x1 + t * dx);
		set(oy, y1 + t * dy);
	}

	// cubic Bezier point at t = 0.5
	public static void bezierCenter(double x1, double y1, double x2, double y2, double x3, double y3, double x4, double y4,
		TypeDouble rx, TypeDouble ry)
	{
		set(rx, 0.125 * (x1 + 3.0 * (x2 + x3) + x4));
		set(ry, 0.125 * (y1 + 3.0 * (y2 + y3) + y4));
	}

	// true iff segments P1P2 and P3P4 cross; the line intersection is written whenever the lines are not parallel
	public static boolean lineLineIntersection(double x1, double y1, double x2, double y2,
		double x3, double y3, double x4, double y4, TypeDouble rx, TypeDouble ry)
	{
		double ax = x2 - x1, ay = y2 - y1, bx = x4 - x3, by = y4 - y3;
		double d = ax * by - ay * bx;
		if (Math.abs(d) < EPS)
			return false;
		double t = ((x3 - x1) * by - (y3 - y1) * bx) / d;
		double u = ((x3 - x1) * ay - (y3 - y1) * ax) / d;
		set(rx, x1 + t * ax);
		set(ry, y1 + t * ay);
		return t >= 0.0 && t <= 1.0 && u >= 0.0 && u <= 1.0;
	}
}
