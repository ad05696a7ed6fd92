// Replacement for the JALSAVIA framework class jalsavia.framework.common.Geometry,
// written from this project's calls (not from the maker's code).
package jalsavia.framework.common;

import java.util.ArrayList;
import java.util.Collection;

// Device/world coordinates with y pointing down; angles in degrees (positive = clockwise on screen).
public final class Geometry
{
	private Geometry() {}

	static int round(double v)
	{
		return (int) Math.floor(v + 0.5);
	}

	public static class Point
	{
		public int x, y;

		public Point() {}
		public Point(int x, int y) { this.x = x; this.y = y; }
		public Point(float x, float y) { this.x = round(x); this.y = round(y); }

		public void copy(Point p) { x = p.x; y = p.y; }
		public void copy(PointF p) { x = round(p.x); y = round(p.y); }

		@Override
		public boolean equals(Object o)
		{
			if (!(o instanceof Point))
				return false;
			Point p = (Point) o;
			return x == p.x && y == p.y;
		}

		public static Point[] alloc(int n)
		{
			Point[] res = new Point[Math.max(0, n)];
			for (int i = 0; i < res.length; ++i)
				res[i] = new Point();
			return res;
		}

		public static Point[] clone(Point[] src)
		{
			if (src == null)
				return null;
			Point[] res = new Point[src.length];
			for (int i = 0; i < src.length; ++i)
				res[i] = (src[i] == null)? new Point(): new Point(src[i].x, src[i].y);
			return res;
		}

		// growable array: stores copies, getBuffer()/setSize() give exactly size() live elements
		public static final class Array extends ArrayList<Point>
		{
			private static Point dup(Point p) { return (p == null)? new Point(): new Point(p.x, p.y); }

			@Override
			public boolean add(Point p) { return super.add(dup(p)); }

			@Override
			public void add(int inx, Point p) { super.add(inx, dup(p)); }

			@Override
			public Point set(int inx, Point p) { return super.set(inx, dup(p)); }

			@Override
			public boolean addAll(Collection<? extends Point> c)
			{
				ArrayList<Point> tmp = new ArrayList<Point>(c.size());
				for (Point p : c)
					tmp.add(dup(p));
				return super.addAll(tmp);
			}

			public void add(int x, int y) { super.add(new Point(x, y)); }
			public void add(float x, float y) { super.add(new Point(x, y)); }

			public void set(Point[] src)
			{
				clear();
				if (src != null)
					for (Point p : src)
						add(p);
			}

			public Point[] getBuffer() { return toArray(new Point[size()]); }

			public Point[] setSize(int n)
			{
				n = Math.max(0, n);
				if (n < size())
					removeRange(n, size());
				while (size() < n)
					super.add(new Point());
				return getBuffer();
			}

			public static Array[] alloc(int n)
			{
				Array[] res = new Array[Math.max(0, n)];
				for (int i = 0; i < res.length; ++i)
					res[i] = new Array();
				return res;
			}
		}
	}

	public static class PointF
	{
		public float x, y;

		public PointF() {}

		public void copy(Point p) { x = p.x; y = p.y; }
		public void copy(PointF p) { x = p.x; y = p.y; }

		public static PointF[] alloc(int n)
		{
			PointF[] res = new PointF[Math.max(0, n)];
			for (int i = 0; i < res.length; ++i)
				res[i] = new PointF();
			return res;
		}

		public static final class Array extends ArrayList<PointF>
		{
			private static PointF dup(PointF p)
			{
				PointF res = new PointF();
				if (p != null)
					res.copy(p);
				return res;
			}

			@Override
			public boolean add(PointF p) { return super.add(dup(p)); }

			@Override
			public boolean addAll(Collection<? extends PointF> c)
			{
				ArrayList<PointF> tmp = new ArrayList<PointF>(c.size());
				for (PointF p : c)
					tmp.add(dup(p));
				return super.addAll(tmp);
			}

			public void add(float x, float y)
			{
				PointF p = new PointF();
				p.x = x;
				p.y = y;
				super.add(p);
			}

			public void add(PointF[] src, int start, int count)
			{
				for (int i = 0; i < count; ++i)
					add(src[start + i]);
			}

			public void addAll(PointF[] src)
			{
				if (src != null)
					add(src, 0, src.length);
			}

			// replace the contents by src in reverse order
			public void reverseCopy(Array src)
			{
				PointF[] buf = (src == null)? new PointF[0]: src.getBuffer();
				clear();
				for (int i = buf.length - 1; i >= 0; --i)
					add(buf[i]);
			}

			public PointF[] getBuffer() { return toArray(new PointF[size()]); }

			public PointF[] setSize(int n)
			{
				n = Math.max(0, n);
				if (n < size())
					removeRange(n, size());
				while (size() < n)
					super.add(new PointF());
				return getBuffer();
			}
		}
	}

	public static class Size
	{
		public int width, height;

		public Size() {}
	}

	public static class SizeF
	{
		public float width, height;

		public SizeF() {}
		public SizeF(float w, float h) { width = w; height = h; }
	}

	public static class Rect
	{
		public int x, y, width, height;

		public Rect() {}

		public int getLeft() { return x; }
		public int getTop() { return y; }
		public int getRight() { return x + width; }
		public int getBottom() { return y + height; }
		public void setRight(int r) { width = r - x; }
		public void setBottom(int b) { height = b - y; }

		public void setRect(int x, int y, int w, int h)
		{
			this.x = x;
			this.y = y;
			width = w;
			height = h;
		}

		public void setRect(float x, float y, float w, float h) { setEdges(x, y, x + w, y + h); }

		private void setEdges(double l, double t, double r, double b)
		{
			x = round(l);
			y = round(t);
			width = round(r) - x;
			height = round(b) - y;
		}

		public void copy(Rect r) { setRect(r.x, r.y, r.width, r.height); }
		public void copy(RectF r) { setEdges(r.x, r.y, (double) r.x + r.width, (double) r.y + r.height); }

		public boolean isEmpty() { return width <= 0 || height <= 0; }

		public boolean contains(Point p)
		{
			return x <= p.x && p.x < x + width && y <= p.y && p.y < y + height;
		}

		public void inflate(int dx, int dy)
		{
			x -= dx;
			y -= dy;
			width += 2 * dx;
			height += 2 * dy;
		}

		public void inflate(float dx, float dy)
		{
			setEdges((double) x - dx, (double) y - dy, (double) x + width + dx, (double) y + height + dy);
		}

		public void deflate(int dx, int dy) { inflate(-dx, -dy); }

		public void offset(int dx, int dy)
		{
			x += dx;
			y += dy;
		}

		public Point center() { return new Point(x + width / 2, y + height / 2); }

		// dst = bounding box of a and b (dst may be a or b)
		public static boolean union(Rect dst, Rect a, Rect b)
		{
			int l = Math.min(a.x, b.x), t = Math.min(a.y, b.y);
			int r = Math.max(a.x + a.width, b.x + b.width), btm = Math.max(a.y + a.height, b.y + b.height);
			dst.setRect(l, t, r - l, btm - t);
			return !dst.isEmpty();
		}

		@Override
		public String toString() { return "[" + x + "," + y + " " + width + "x" + height + "]"; }

		public static final class Return { public Rect value; }
	}

	public static class RectF
	{
		public float x, y, width, height;

		public RectF() {}
		public RectF(float x, float y, float w, float h) { setRect(x, y, w, h); }

		public void setRect(float x, float y, float w, float h)
		{
			this.x = x;
			this.y = y;
			width = w;
			height = h;
		}

		public void copy(Rect r) { setRect(r.x, r.y, r.width, r.height); }
		public void copy(RectF r) { setRect(r.x, r.y, r.width, r.height); }

		public float getBottom() { return y + height; }
		public float getCenterX() { return x + 0.5f * width; }
		public float getCenterY() { return y + 0.5f * height; }

		public void offset(float dx, float dy)
		{
			x += dx;
			y += dy;
		}
	}

	// 2-D affine matrix, x' = m0*x + m2*y + m4, y' = m1*x + m3*y + m5.
	// Operations pre-concatenate (local-coordinate order), like android.graphics.Matrix pre* calls.
	public static class Transform
	{
		final double[] m = { 1, 0, 0, 1, 0, 0 };

		public Transform() {}

		public void setToIdentity()
		{
			m[0] = 1; m[1] = 0; m[2] = 0; m[3] = 1; m[4] = 0; m[5] = 0;
		}

		public void translate(float dx, float dy) { translate((double) dx, (double) dy); }

		public void translate(double dx, double dy)
		{
			m[4] += m[0] * dx + m[2] * dy;
			m[5] += m[1] * dx + m[3] * dy;
		}

		public void rotate(float deg) { rotate((double) deg); }

		public void rotate(double deg)
		{
			double rad = Math.toRadians(deg), c = Math.cos(rad), s = Math.sin(rad);
			if (deg % 90.0 == 0.0) {
				c = Math.rint(c);
				s = Math.rint(s);
			}
			double a = m[0], b = m[1], cc = m[2], d = m[3];
			m[0] = a * c + cc * s;
			m[1] = b * c + d * s;
			m[2] = cc * c - a * s;
			m[3] = d * c - b * s;
		}

		public void rotate(float deg, int cx, int cy)
		{
			translate((double) cx, (double) cy);
			rotate((double) deg);
			translate((double) -cx, (double) -cy);
		}

		public void scale(float sx, float sy)
		{
			m[0] *= sx;
			m[1] *= sx;
			m[2] *= sy;
			m[3] *= sy;
		}

		public void transform(Point src, Point dst)
		{
			double x = src.x, y = src.y;
			dst.x = round(m[0] * x + m[2] * y + m[4]);
			dst.y = round(m[1] * x + m[3] * y + m[5]);
		}

		public void transform(Point[] src, int srcOff, Point[] dst, int dstOff, int count)
		{
			boolean bBack = (src == dst && dstOff > srcOff);
			for (int k = 0; k < count; ++k) {
				int i = bBack? count - 1 - k: k;
				transform(src[srcOff + i], dst[dstOff + i]);
			}
		}

		public void transform(PointF[] src, int srcOff, PointF[] dst, int dstOff, int count)
		{
			boolean bBack = (src == dst && dstOff > srcOff);
			for (int k = 0; k < count; ++k) {
				int i = bBack? count - 1 - k: k;
				PointF s = src[srcOff + i], d = dst[dstOff + i];
				double x = s.x, y = s.y;
				d.x = (float) (m[0] * x + m[2] * y + m[4]);
				d.y = (float) (m[1] * x + m[3] * y + m[5]);
			}
		}

		// for GDI: the same matrix as an android.graphics.Matrix
		void getMatrix(android.graphics.Matrix out)
		{
			out.setValues(new float[] { (float) m[0], (float) m[2], (float) m[4],
				(float) m[1], (float) m[3], (float) m[5], 0f, 0f, 1f });
		}
	}
}
