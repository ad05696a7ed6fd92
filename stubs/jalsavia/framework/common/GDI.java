// Replacement for the JALSAVIA framework class jalsavia.framework.common.GDI (a GDI+-style drawing API
// on top of android.graphics), written from this project's calls (not from the maker's code).
package jalsavia.framework.common;

import java.io.InputStream;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PathMeasure;
import android.graphics.Shader;
import android.graphics.Typeface;

/**
 * Wraps an android Canvas in a GDI+-style drawing context (Grpx) that keeps a current pen, brush
 * and font plus a world transform that changes together with the canvas matrix. Pen and
 * solid-brush apply() store copies in the Grpx, while a texture brush and a font are stored as
 * they are; a font is created lazily at size 12 when none was applied. Path records figures as a
 * float coordinate array with one type byte per point (start, line, Bezier, plus a close flag),
 * and toAndroid() converts them for stroking, filling and clipping. Strokes set up the shared
 * Paint from the pen and, with custom caps or dashes, add per-contour ends found through
 * PathMeasure. Save, restore and setClip share the canvas save stack, with the clip's level
 * tracked separately so that restoring a saved State also drops a clip taken at or above that
 * level.
 */
public final class GDI
{
	private GDI() {}

	private static Matrix matrix(Geometry.Transform t)
	{
		Matrix m = new Matrix();
		t.getMatrix(m);
		return m;
	}

	private static int clamp(int v) { return v < 0 ? 0 : v > 255 ? 255 : v; }

	//-------------------------------------------------------------------------
	public static class Color
	{
		public int alpha, red, green, blue;

		public Color(int a, int r, int g, int b) { set(a, r, g, b); }
		public Color(int argb) { setValue(argb); }
		public Color(Color src) { copy(src); }

		public int getValue() { return clamp(alpha) << 24 | clamp(red) << 16 | clamp(green) << 8 | clamp(blue); }
		public void setValue(int argb) { set(argb >>> 24, argb >> 16 & 255, argb >> 8 & 255, argb & 255); }
		public void set(int a, int r, int g, int b) { alpha = a; red = r; green = g; blue = b; }
		public void copy(Color src) { if (src != null) set(src.alpha, src.red, src.green, src.blue); }	// null: an indexed colour has no value to copy

		public static final class Return { public Color value; }
	}

	public enum TextAlign
	{
		Undefined(-1), Near(0), Center(1), Far(2);
		public final int value;
		TextAlign(int value) { this.value = value; }
	}

	public enum DashStyle
	{
		Solid, Dash, Dot, DashDot, DashDotDot, Custom
	}

	//-------------------------------------------------------------------------
	// Stroke attributes; takes effect on a Grpx through apply(), which stores a snapshot.
	public static class Pen
	{
		public enum LineCap
		{
			Butt, Square, Round
		}

		public enum LineJoin
		{
			Miter, Bevel, Round
		}

		private Color mColor, mXor;
		private float mWidth, mDashOffset, mMiter = 10f;
		private float[] mDash;
		private DashStyle mDashStyle = DashStyle.Solid;
		private LineCap mCap = LineCap.Round;
		private LineJoin mJoin = LineJoin.Miter;
		private CustomLineCap mStartCap, mEndCap;

		public Pen() { this(new Color(255, 0, 0, 0), 1f); }
		public Pen(Color c, float width) { mColor = new Color(c); mWidth = width; }

		private Pen(Pen p)
		{
			mColor = new Color(p.mColor);
			mXor = p.mXor;
			mWidth = p.mWidth;
			mDashOffset = p.mDashOffset;
			mMiter = p.mMiter;
			mDash = p.mDash;
			mDashStyle = p.mDashStyle;
			mCap = p.mCap;
			mJoin = p.mJoin;
			mStartCap = p.mStartCap;
			mEndCap = p.mEndCap;
		}

		public void apply(Grpx g) { g.mPen = new Pen(this); }

		public void setLineWidth(float width) { mWidth = width; }
		public float getLineWidth() { return mWidth; }
		public void setLineColor(Color c) { mColor = new Color(c); }
		// dash and gap lengths in absolute world units; null or empty = solid
		public void setDashPattern(float[] dash)
		{
			mDash = dash == null || dash.length == 0 ? null : dash.clone();
			mDashStyle = mDash == null ? DashStyle.Solid : DashStyle.Custom;
		}
		public void setDashOffset(float offset) { mDashOffset = offset; }
		public void setDashStyle(DashStyle style) { mDashStyle = style == null ? DashStyle.Solid : style; }
		public void setCustomStartCap(CustomLineCap cap) { mStartCap = cap; }
		public void setCustomEndCap(CustomLineCap cap) { mEndCap = cap; }
		public void setLineCap(LineCap cap) { if (cap != null) mCap = cap; }
		public void setLineJoin(LineJoin join) { if (join != null) mJoin = join; }
		public void setMiterLimit(float limit) { if (limit >= 0) mMiter = limit; }
		// rubber-band drawing: colour c (opaque, as a raster XOR ignores alpha) with a DIFFERENCE blend
		public void setXOR(Color c) { mXor = c == null ? null : new Color(c); }

		// dash intervals for DashPathEffect, or null for a solid line
		private float[] intervals()
		{
			float w = mWidth > 0 ? mWidth : 1f;
			float[] d;
			switch (mDashStyle) {
			case Dash:			d = new float[] {3*w, w}; break;
			case Dot:			d = new float[] {w, w}; break;
			case DashDot:		d = new float[] {3*w, w, w, w}; break;
			case DashDotDot:	d = new float[] {3*w, w, w, w, w, w}; break;
			case Custom:		d = mDash; break;
			default:			return null;
			}
			if (d == null || d.length == 0)
				return null;
			int n = d.length % 2 == 0 ? d.length : 2*d.length;	// odd pattern: repeat it once more
			float[] r = new float[n];
			float sum = 0;
			for (int i = 0; i < n; i++) {
				float v = d[i % d.length];
				r[i] = v > 0 ? v : 0;
				sum += r[i];
			}
			return sum > 0 && !Float.isInfinite(sum) ? r : null;
		}

		private void setup(Paint p, boolean butt)
		{
			p.reset();
			p.setFlags(mXor != null ? 0 : Paint.ANTI_ALIAS_FLAG);	// XOR twice restores only whole pixels
			p.setStyle(Paint.Style.STROKE);
			p.setStrokeWidth(mWidth > 0 ? mWidth : 0);	// 0 = hairline of one device pixel
			if (mXor != null) {
				p.setColor(0xFF000000 | mXor.getValue());
				p.setBlendMode(BlendMode.DIFFERENCE);
			}
			else
				p.setColor(mColor.getValue());
			p.setStrokeCap(butt || mCap == LineCap.Butt ? Paint.Cap.BUTT : mCap == LineCap.Square ? Paint.Cap.SQUARE : Paint.Cap.ROUND);
			p.setStrokeJoin(mJoin == LineJoin.Bevel ? Paint.Join.BEVEL : mJoin == LineJoin.Round ? Paint.Join.ROUND : Paint.Join.MITER);
			p.setStrokeMiter(mMiter);
			float[] d = intervals();
			if (d != null)
				p.setPathEffect(new DashPathEffect(d, mDashOffset));
		}
	}

	//-------------------------------------------------------------------------
	// Current fill of a Grpx, also the text colour.
	public static abstract class Brush
	{
		public abstract void apply(Grpx g);
		abstract void setup(Paint p);

		public static class Solid extends Brush
		{
			public Color mFillColor;

			public Solid() { this(new Color(255, 0, 0, 0)); }
			public Solid(Color c) { mFillColor = new Color(c); }

			// replaces the colour object (callers keep the old one to restore it later)
			public void setColor(Color c) { mFillColor = new Color(c); }
			@Override public void apply(Grpx g) { g.mBrush = new Solid(mFillColor); }
			@Override void setup(Paint p) { p.setColor(mFillColor.getValue()); }
		}

		// Tiled pattern image in ptnColor: the pattern is the image's alpha or, for a fully
		// opaque image, its darkness (white = background).
		public static class Texture extends Brush
		{
			private final BitmapShader mShader;

			public Texture(Color ptnColor, Image ptnBmp)
			{
				Bitmap src = ptnBmp == null ? null : ptnBmp.mBitmap;
				if (src == null || src.getWidth() <= 0 || src.getHeight() <= 0 || ptnColor == null) {
					mShader = null;
					return;
				}
				int w = src.getWidth(), h = src.getHeight();
				int[] px = new int[w*h];
				src.getPixels(px, 0, w, 0, 0, w, h);
				boolean hasAlpha = false;
				for (int v : px)
					if (v >>> 24 != 255) { hasAlpha = true; break; }
				int rgb = ptnColor.getValue() & 0xFFFFFF, ca = clamp(ptnColor.alpha);
				for (int i = 0; i < px.length; i++) {
					int v = px[i];
					int m = hasAlpha ? v >>> 24 : 255 - ((v >> 16 & 255)*299 + (v >> 8 & 255)*587 + (v & 255)*114)/1000;
					px[i] = (m*ca + 127)/255 << 24 | rgb;
				}
				Bitmap tinted = Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888);
				mShader = new BitmapShader(tinted, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			}

			@Override public void apply(Grpx g) { g.mBrush = this; }
			@Override void setup(Paint p)
			{
				p.setColor(mShader == null ? 0 : 0xFF000000);
				p.setShader(mShader);
			}
		}
	}

	//-------------------------------------------------------------------------
	// Font: size in world units of the Grpx it is drawn on. Text is measured and drawn at a
	// reference size and scaled, so metrics are linear in the size.
	public static class Font
	{
		private static final float REF = 100f;
		private final Typeface mFace;
		private final float mSize;

		public Font(String family, float size)
		{
			Typeface tf = null;
			try { tf = Typeface.create(family, Typeface.NORMAL); }	// unknown family: the default face
			catch (RuntimeException e) {}
			mFace = tf != null ? tf : Typeface.DEFAULT;
			mSize = size;
		}

		public void apply(Grpx g) { g.mFont = this; }
		public float getFontSize() { return mSize; }
		public void measureString(String s, Geometry.PointF origin, Geometry.RectF out) { measure(s, origin, out); }

		private Paint paint()
		{
			Paint p = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG | Paint.LINEAR_TEXT_FLAG);
			p.setTypeface(mFace);
			p.setTextSize(REF);
			return p;
		}

		private float scale() { return mSize > 0 ? mSize/REF : 0; }

		private static String[] lines(String s) { return (s == null ? "" : s).split("\r\n|\r|\n", -1); }

		private static float lineHeight(Paint.FontMetrics fm) { return fm.descent - fm.ascent + fm.leading; }

		// box at origin: widest line advance by (lines * line height)
		private void measure(String s, Geometry.PointF origin, Geometry.RectF out)
		{
			Paint p = paint();
			String[] ls = lines(s);
			float w = 0, k = scale();
			for (String l : ls)
				w = Math.max(w, p.measureText(l));
			out.x = origin == null ? 0 : origin.x;
			out.y = origin == null ? 0 : origin.y;
			out.width = w*k;
			out.height = ls.length*lineHeight(p.getFontMetrics())*k;
		}

		// ink bounds of the text laid out from (0,0) as the top-left of its first line
		private void layout(String s, Geometry.RectF out)
		{
			Paint p = paint();
			Paint.FontMetrics fm = p.getFontMetrics();
			String[] ls = lines(s);
			float lh = lineHeight(fm), k = scale();
			android.graphics.RectF u = null;
			for (int i = 0; i < ls.length; i++) {
				if (ls[i].trim().length() == 0)
					continue;
				android.graphics.Path tp = new android.graphics.Path();
				p.getTextPath(ls[i], 0, ls[i].length(), 0, i*lh - fm.ascent, tp);
				if (tp.isEmpty())
					continue;
				float[] a = tp.approximate(0.05f);	// {fraction, x, y}...: tight outline bounds
				for (int j = 0; j + 2 < a.length; j += 3) {
					if (u == null) u = new android.graphics.RectF(a[j + 1], a[j + 2], a[j + 1], a[j + 2]);
					else u.union(a[j + 1], a[j + 2]);
				}
			}
			if (u == null) {	// no ink (blank text): the layout box
				measure(s, null, out);
				return;
			}
			out.x = u.left*k;
			out.y = u.top*k;
			out.width = u.width()*k;
			out.height = u.height()*k;
		}
	}

	//-------------------------------------------------------------------------
	public static class Image
	{
		private final Bitmap mBitmap;

		private Image(Bitmap bmp) { mBitmap = bmp; }

		// decodes a bitmap; null on failure, never throws
		public static Image fromInputStresm(InputStream is)
		{
			if (is == null)
				return null;
			try {
				Bitmap b = BitmapFactory.decodeStream(is);
				return b == null ? null : new Image(b);
			}
			catch (RuntimeException | OutOfMemoryError e) {
				return null;
			}
		}

		public static final class Return { public Image value; }
	}

	//-------------------------------------------------------------------------
	// GraphicsPath-like figures: points with types (start, line, cubic Bezier) and close flags.
	// Arcs are cubic Beziers on the ellipse inscribed in the rect; angles in degrees from +x,
	// positive = clockwise on screen, parametric as in android.graphics.Path.arcTo.
	// connect = true continues the open figure with a line from its last point; closed shapes
	// (rect, ellipse, pie, polygon, closed polyline/curve/Beziers) always are figures of their own.
	public static class Path
	{
		private static final byte START = 0, LINE = 1, BEZ = 3, CLOSE = (byte)0x80;
		private static final float QUERY_TOL = 0.05f;
		private float[] mXY = new float[32];
		private byte[] mT = new byte[16];
		private int mN;
		private boolean mOpen;

		public Path() {}

		public static Path[] alloc(int n)
		{
			Path[] a = new Path[n];
			for (int i = 0; i < n; i++)
				a[i] = new Path();
			return a;
		}

		private Path copy()
		{
			Path p = new Path();
			p.mXY = mXY.clone();
			p.mT = mT.clone();
			p.mN = mN;
			p.mOpen = mOpen;
			return p;
		}

		private void pt(double x, double y, byte type)
		{
			if (mN == mT.length) {
				mT = java.util.Arrays.copyOf(mT, 2*mN);
				mXY = java.util.Arrays.copyOf(mXY, 4*mN);
			}
			mXY[2*mN] = (float)x;
			mXY[2*mN + 1] = (float)y;
			mT[mN++] = type;
		}

		// first point of a new part: joins the open figure or starts a new one
		private void begin(double x, double y, boolean connect)
		{
			if (connect && mOpen && mN > 0) {
				if ((float)x != mXY[2*mN - 2] || (float)y != mXY[2*mN - 1])
					pt(x, y, LINE);
			}
			else {
				pt(x, y, START);
				mOpen = true;
			}
		}

		private void close()
		{
			if (mOpen && mN > 0)
				mT[mN - 1] |= CLOSE;
			mOpen = false;
		}

		private static boolean isStart(byte t) { return (t & 0x7F) == START; }

		public void reset() { mN = 0; mOpen = false; }
		public void closePath() { close(); }

		public void lineTo(int x, int y)
		{
			if (mN == 0 || !mOpen)
				begin(mN == 0 ? x : mXY[2*mN - 2], mN == 0 ? y : mXY[2*mN - 1], false);
			pt(x, y, LINE);
		}

		public void addLine(Geometry.Point a, Geometry.Point b, boolean connect) { line(a.x, a.y, b.x, b.y, connect); }

		private void line(float x1, float y1, float x2, float y2, boolean connect)
		{
			begin(x1, y1, connect);
			pt(x2, y2, LINE);
		}

		public void addArc(Geometry.Rect r, float startDeg, float sweepDeg, boolean connect) { arc(r.x, r.y, r.width, r.height, startDeg, sweepDeg, connect); }
		public void addArc(Geometry.RectF r, float startDeg, float sweepDeg, boolean connect) { arc(r.x, r.y, r.width, r.height, startDeg, sweepDeg, connect); }
		public void addArc(float x, float y, float w, float h, float startDeg, float sweepDeg, boolean connect) { arc(x, y, w, h, startDeg, sweepDeg, connect); }

		private void arc(float x, float y, float w, float h, float startDeg, float sweepDeg, boolean connect)
		{
			double rx = 0.5*w, ry = 0.5*h, cx = x + rx, cy = y + ry;
			double sweep = Math.max(-360, Math.min(360, sweepDeg));
			int n = (int)Math.ceil(Math.abs(sweep)/90 - 1e-9);
			double a = Math.toRadians(startDeg), d = n == 0 ? 0 : Math.toRadians(sweep)/n, k = 4.0/3*Math.tan(d/4);
			begin(cx + rx*Math.cos(a), cy + ry*Math.sin(a), connect);
			for (int i = 0; i < n; i++) {
				double b = a + d, ca = Math.cos(a), sa = Math.sin(a), cb = Math.cos(b), sb = Math.sin(b);
				pt(cx + rx*(ca - k*sa), cy + ry*(sa + k*ca), BEZ);
				pt(cx + rx*(cb + k*sb), cy + ry*(sb - k*cb), BEZ);
				pt(cx + rx*cb, cy + ry*sb, BEZ);
				a = b;
			}
		}

		public void addPie(Geometry.Rect r, float startDeg, float sweepDeg, boolean connect) { pie(r.x, r.y, r.width, r.height, startDeg, sweepDeg); }
		public void addPie(Geometry.RectF r, float startDeg, float sweepDeg, boolean connect) { pie(r.x, r.y, r.width, r.height, startDeg, sweepDeg); }

		private void pie(float x, float y, float w, float h, float startDeg, float sweepDeg)
		{
			begin(x + 0.5*w, y + 0.5*h, false);
			arc(x, y, w, h, startDeg, sweepDeg, true);
			close();
		}

		public void addEllipse(Geometry.Rect r, boolean connect) { ellipse(r.x, r.y, r.width, r.height); }

		private void ellipse(float x, float y, float w, float h)
		{
			arc(x, y, w, h, 0, 360, false);
			close();
		}

		public void addRect(Geometry.Rect r, boolean connect) { rect(r.x, r.y, r.width, r.height); }

		private void rect(float x, float y, float w, float h)
		{
			begin(x, y, false);
			pt(x + w, y, LINE);
			pt(x + w, y + h, LINE);
			pt(x, y + h, LINE);
			close();
		}

		public void addPolyline(Geometry.Point[] p, boolean closed, boolean connect)
		{
			for (int i = 0; p != null && i < p.length; i++) {
				if (i == 0) begin(p[0].x, p[0].y, connect && !closed);
				else pt(p[i].x, p[i].y, LINE);
			}
			if (closed && p != null && p.length > 0) close();
		}

		public void addPolyline(Geometry.PointF[] p, boolean closed, boolean connect)
		{
			for (int i = 0; p != null && i < p.length; i++) {
				if (i == 0) begin(p[0].x, p[0].y, connect && !closed);
				else pt(p[i].x, p[i].y, LINE);
			}
			if (closed && p != null && p.length > 0) close();
		}

		public void addPolygon(Geometry.PointF[] p, boolean connect) { addPolyline(p, true, connect); }

		// cardinal spline through the points, tension 0.5 as GDI+ AddCurve, as cubic Beziers
		public void addCurve(Geometry.Point[] p, boolean closed, boolean connect)
		{
			int n = p == null ? 0 : p.length;
			if (n == 0)
				return;
			final double t = 0.5/3;
			begin(p[0].x, p[0].y, connect && !closed);
			for (int i = 0, segs = closed ? n : n - 1; i < segs; i++) {
				int i1 = (i + 1) % n;
				int i0 = closed ? (i - 1 + n) % n : Math.max(i - 1, 0);
				int i2 = closed ? (i + 2) % n : Math.min(i + 2, n - 1);
				pt(p[i].x + t*(p[i1].x - p[i0].x), p[i].y + t*(p[i1].y - p[i0].y), BEZ);
				pt(p[i1].x - t*(p[i2].x - p[i].x), p[i1].y - t*(p[i2].y - p[i].y), BEZ);
				pt(p[i1].x, p[i1].y, BEZ);
			}
			if (closed) close();
		}

		public void addBezier(Geometry.Point p1, Geometry.Point c1, Geometry.Point c2, Geometry.Point p2, boolean closed, boolean connect)
		{
			begin(p1.x, p1.y, connect && !closed);
			pt(c1.x, c1.y, BEZ);
			pt(c2.x, c2.y, BEZ);
			pt(p2.x, p2.y, BEZ);
			if (closed) close();
		}

		// 3n+1 points; surplus points are ignored
		public void addBeziers(Geometry.Point[] p, boolean closed, boolean connect)
		{
			if (p == null || p.length == 0)
				return;
			begin(p[0].x, p[0].y, connect && !closed);
			for (int i = 1; i + 2 < p.length; i += 3) {
				pt(p[i].x, p[i].y, BEZ);
				pt(p[i + 1].x, p[i + 1].y, BEZ);
				pt(p[i + 2].x, p[i + 2].y, BEZ);
			}
			if (closed) close();
		}

		// Transforms by mx (if any), then replaces the Beziers by line segments deviating at most
		// 'flatness' from the curve. The tolerance is capped at GDI+'s default 0.25, since the
		// project always passes 8 (WarSym.Flatness) and draws the flattened points directly.
		public void flatten(Geometry.Transform mx, double flatness)
		{
			if (mx != null && mN > 0)
				matrix(mx).mapPoints(mXY, 0, mXY, 0, mN);
			flat(flatness > 0 ? (float)Math.min(flatness, 0.25) : 0.25f);
		}

		private void flat(float tol)
		{
			Path r = new Path();
			for (int i = 0; i < mN; i++) {
				byte t = mT[i];
				if ((t & 0x7F) == BEZ && i + 2 < mN && i > 0) {
					float[] q = mXY;
					float x0 = q[2*i - 2], y0 = q[2*i - 1], x1 = q[2*i], y1 = q[2*i + 1];
					float x2 = q[2*i + 2], y2 = q[2*i + 3], x3 = q[2*i + 4], y3 = q[2*i + 5];
					double dd = Math.max(Math.hypot(x0 - 2*x1 + x2, y0 - 2*y1 + y2), Math.hypot(x1 - 2*x2 + x3, y1 - 2*y2 + y3));
					int n = (int)Math.max(1, Math.min(1024, Math.ceil(Math.sqrt(0.75*dd/tol))));
					for (int j = 1; j < n; j++) {
						double u = (double)j/n, v = 1 - u;
						double b0 = v*v*v, b1 = 3*v*v*u, b2 = 3*v*u*u, b3 = u*u*u;
						r.pt(b0*x0 + b1*x1 + b2*x2 + b3*x3, b0*y0 + b1*y1 + b2*y2 + b3*y3, LINE);
					}
					r.pt(x3, y3, (byte)(LINE | (mT[i + 2] & CLOSE)));
					i += 2;
				}
				else
					r.pt(mXY[2*i], mXY[2*i + 1], isStart(t) ? t : (byte)(LINE | (t & CLOSE)));
			}
			mXY = r.mXY;
			mT = r.mT;
			mN = r.mN;
		}

		private Path flatCopy()
		{
			Path f = copy();
			f.flat(QUERY_TOL);
			return f;
		}

		// replaces out's contents with the path points (Bezier control points included unless flattened), rounded
		public void getPathPoints(Geometry.Point.Array out)
		{
			out.clear();
			Geometry.Point[] b = out.setSize(mN);
			for (int i = 0; i < mN && i < b.length; i++) {
				b[i].x = Math.round(mXY[2*i]);
				b[i].y = Math.round(mXY[2*i + 1]);
			}
		}

		private float[] bounds()
		{
			Path f = flatCopy();
			float[] b = {Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
			for (int i = 0; i < f.mN; i++) {
				float x = f.mXY[2*i], y = f.mXY[2*i + 1];
				b[0] = Math.min(b[0], x);
				b[1] = Math.min(b[1], y);
				b[2] = Math.max(b[2], x);
				b[3] = Math.max(b[3], y);
			}
			return f.mN == 0 ? new float[4] : b;
		}

		public void getBounds(Geometry.Rect out)
		{
			float[] b = bounds();
			out.x = (int)Math.floor(b[0]);
			out.y = (int)Math.floor(b[1]);
			out.width = (int)Math.ceil(b[2]) - out.x;
			out.height = (int)Math.ceil(b[3]) - out.y;
		}

		public void getBounds(Geometry.RectF out)
		{
			float[] b = bounds();
			out.x = b[0];
			out.y = b[1];
			out.width = b[2] - b[0];
			out.height = b[3] - b[1];
		}

		public void getLastPoint(Geometry.Point out)
		{
			out.x = mN == 0 ? 0 : Math.round(mXY[2*mN - 2]);
			out.y = mN == 0 ? 0 : Math.round(mXY[2*mN - 1]);
		}

		public void getLastPoint(Geometry.PointF out)
		{
			out.x = mN == 0 ? 0 : mXY[2*mN - 2];
			out.y = mN == 0 ? 0 : mXY[2*mN - 1];
		}

		// inside the fill area (non-zero winding, every figure closed implicitly)
		public boolean contains(float x, float y)
		{
			Path f = flatCopy();
			int wn = 0;
			for (int s = 0, e; s < f.mN; s = e + 1) {
				e = f.figureEnd(s);
				for (int j = s; j <= e; j++) {
					int k = j == e ? s : j + 1;
					float ax = f.mXY[2*j], ay = f.mXY[2*j + 1], bx = f.mXY[2*k], by = f.mXY[2*k + 1];
					float side = (bx - ax)*(y - ay) - (x - ax)*(by - ay);
					if (ay <= y) { if (by > y && side > 0) wn++; }
					else if (by <= y && side < 0) wn--;
				}
			}
			return wn != 0;
		}

		// within a stroke of the given width (round ends) along the outline
		public boolean isOutlineVisible(int x, int y, int width)
		{
			Path f = flatCopy();
			double h = 0.5*Math.max(width, 1), h2 = h*h;
			for (int s = 0, e; s < f.mN; s = e + 1) {
				e = f.figureEnd(s);
				boolean closed = (f.mT[e] & CLOSE) != 0;
				for (int j = s; j <= e; j++) {
					int k = j < e ? j + 1 : closed ? s : j;
					double ax = f.mXY[2*j], ay = f.mXY[2*j + 1], dx = f.mXY[2*k] - ax, dy = f.mXY[2*k + 1] - ay;
					double l2 = dx*dx + dy*dy, u = l2 == 0 ? 0 : Math.max(0, Math.min(1, ((x - ax)*dx + (y - ay)*dy)/l2));
					double ex = ax + u*dx - x, ey = ay + u*dy - y;
					if (ex*ex + ey*ey <= h2)
						return true;
				}
			}
			return false;
		}

		// index of the last point of the figure starting at s
		private int figureEnd(int s)
		{
			int e = s;
			while (e + 1 < mN && !isStart(mT[e + 1]) && (mT[e] & CLOSE) == 0)
				e++;
			return e;
		}

		private android.graphics.Path toAndroid()
		{
			android.graphics.Path ap = new android.graphics.Path();
			ap.setFillType(android.graphics.Path.FillType.WINDING);
			for (int i = 0; i < mN; i++) {
				byte t = mT[i];
				if (isStart(t) || (i > 0 && (mT[i - 1] & CLOSE) != 0))
					ap.moveTo(mXY[2*i], mXY[2*i + 1]);
				else if ((t & 0x7F) == BEZ && i + 2 < mN) {
					ap.cubicTo(mXY[2*i], mXY[2*i + 1], mXY[2*i + 2], mXY[2*i + 3], mXY[2*i + 4], mXY[2*i + 5]);
					t = mT[i += 2];
				}
				else
					ap.lineTo(mXY[2*i], mXY[2*i + 1]);
				if ((t & CLOSE) != 0)
					ap.close();
			}
			return ap;
		}
	}

	//-------------------------------------------------------------------------
	// Drawing context on an android Canvas: current pen, brush and font, plus the world transform
	// (kept relative to the canvas matrix found at construction, which is the "device" space).
	public static class Grpx
	{
		private final Canvas mCanvas;
		private final Matrix mBase, mWorld = new Matrix();
		private final Paint mPaint = new Paint();
		private Pen mPen = new Pen();
		private Brush mBrush = new Brush.Solid();
		private Font mFont;
		private int mClipCount = -1;

		@SuppressWarnings("deprecation")
		public Grpx(Canvas c)
		{
			mCanvas = c;
			mBase = c.getMatrix();
		}

		public static class State
		{
			private final Grpx mG;
			private final int mCount;
			private final Matrix mWorld;

			private State(Grpx g)
			{
				mG = g;
				mWorld = new Matrix(g.mWorld);
				mCount = g.mCanvas.save();
			}

			public void restore()
			{
				if (mG.mCanvas.getSaveCount() > mCount)
					mG.mCanvas.restoreToCount(mCount);
				mG.setWorld(mWorld);	// also when setClip(null,…) already popped this level
				if (mG.mClipCount >= mCount)
					mG.mClipCount = -1;
			}
		}

		public State save() { return new State(this); }

		private void setWorld(Matrix m)
		{
			mWorld.set(m);
			Matrix t = new Matrix(mBase);
			t.preConcat(mWorld);
			mCanvas.setMatrix(t);
		}

		// clip to the inside of p, or (exclude) cut p out of the current clip; (null,false) removes
		// what setClip set. The clip lives in a canvas save level taken before the first setClip.
		public void setClip(Path p, boolean exclude)
		{
			if (!exclude || p == null)
				releaseClip();
			if (p == null)
				return;
			if (mClipCount < 0)
				mClipCount = mCanvas.save();
			if (exclude) mCanvas.clipOutPath(p.toAndroid());
			else mCanvas.clipPath(p.toAndroid());
		}

		private void releaseClip()
		{
			if (mClipCount < 0)
				return;
			mCanvas.restoreToCount(mClipCount);
			mClipCount = -1;
			setWorld(new Matrix(mWorld));
		}

		public void translate(float dx, float dy) { mCanvas.translate(dx, dy); mWorld.preTranslate(dx, dy); }
		public void translate(double dx, double dy) { translate((float)dx, (float)dy); }
		public void rotate(float deg) { mCanvas.rotate(deg); mWorld.preRotate(deg); }
		public void scale(float sx, float sy) { mCanvas.scale(sx, sy); mWorld.preScale(sx, sy); }

		public void transform(Geometry.Transform mx)
		{
			Matrix m = matrix(mx);
			mCanvas.concat(m);
			mWorld.preConcat(m);
		}

		public void resetTransform() { setWorld(new Matrix()); }

		// world -> device
		public void transformPoints(Geometry.PointF src, Geometry.PointF dst)
		{
			float[] p = {src.x, src.y};
			mWorld.mapPoints(p);
			dst.x = p[0];
			dst.y = p[1];
		}

		public void transformPoints(Geometry.Point[] src, int srcOff, Geometry.Point[] dst, int dstOff, int count)
		{
			float[] p = new float[2];
			for (int i = 0; i < count; i++) {
				p[0] = src[srcOff + i].x;
				p[1] = src[srcOff + i].y;
				mWorld.mapPoints(p);
				dst[dstOff + i].x = Math.round(p[0]);
				dst[dstOff + i].y = Math.round(p[1]);
			}
		}

		public void transformPoints(Geometry.PointF[] src, int srcOff, Geometry.PointF[] dst, int dstOff, int count)
		{
			for (int i = 0; i < count; i++)
				transformPoints(src[srcOff + i], dst[dstOff + i]);
		}

		// device -> world; points stay as they are when the world transform can't be inverted
		public void invTransformPoints(Geometry.PointF src, Geometry.PointF dst)
		{
			Matrix inv = new Matrix();
			float[] p = {src.x, src.y};
			if (mWorld.invert(inv))
				inv.mapPoints(p);
			dst.x = p[0];
			dst.y = p[1];
		}

		public void invTransformPoints(Geometry.PointF[] src, int srcOff, Geometry.PointF[] dst, int dstOff, int count)
		{
			for (int i = 0; i < count; i++)
				invTransformPoints(src[srcOff + i], dst[dstOff + i]);
		}

		//--- strokes with the current pen ---
		public void drawLine(int x1, int y1, int x2, int y2) { drawLine((float)x1, y1, x2, y2); }

		public void drawLine(float x1, float y1, float x2, float y2)
		{
			Path p = new Path();
			p.line(x1, y1, x2, y2, false);
			stroke(p);
		}

		public void drawPolyline(Geometry.Point[] p) { Path ph = new Path(); ph.addPolyline(p, false, false); stroke(ph); }
		public void drawPolyline(Geometry.PointF[] p) { Path ph = new Path(); ph.addPolyline(p, false, false); stroke(ph); }
		public void drawPolygon(Geometry.Point[] p) { Path ph = new Path(); ph.addPolyline(p, true, false); stroke(ph); }
		public void drawPolygon(Geometry.PointF[] p) { Path ph = new Path(); ph.addPolyline(p, true, false); stroke(ph); }
		public void drawRect(Geometry.Rect r) { Path ph = new Path(); ph.rect(r.x, r.y, r.width, r.height); stroke(ph); }
		public void drawRect(Geometry.RectF r) { Path ph = new Path(); ph.rect(r.x, r.y, r.width, r.height); stroke(ph); }
		public void drawEllipse(Geometry.Rect r) { Path ph = new Path(); ph.ellipse(r.x, r.y, r.width, r.height); stroke(ph); }
		public void drawEllipse(Geometry.RectF r) { Path ph = new Path(); ph.ellipse(r.x, r.y, r.width, r.height); stroke(ph); }

		public void drawArc(int x, int y, int w, int h, int startDeg, int sweepDeg)
		{
			Path ph = new Path();
			ph.arc(x, y, w, h, startDeg, sweepDeg, false);
			stroke(ph);
		}

		public void drawBezier(Geometry.Point p1, Geometry.Point c1, Geometry.Point c2, Geometry.Point p2)
		{
			Path ph = new Path();
			ph.addBezier(p1, c1, c2, p2, false, false);
			stroke(ph);
		}

		public void drawCurve(Geometry.Point[] p) { Path ph = new Path(); ph.addCurve(p, false, false); stroke(ph); }
		public void drawPath(Path p) { if (p != null) stroke(p); }

		private void stroke(Path p)
		{
			if (p.mN == 0)
				return;
			Pen pen = mPen;
			// A custom cap replaces the line cap at its end, and dashes have flat ends (as GDI+'s
			// default DashCap): then the path is stroked flat and the ends are added per open contour.
			boolean ends = pen.mStartCap != null || pen.mEndCap != null
					|| (pen.mCap != Pen.LineCap.Butt && pen.mWidth > 0 && pen.intervals() != null);
			android.graphics.Path ap = p.toAndroid();
			pen.setup(mPaint, ends);
			mCanvas.drawPath(ap, mPaint);
			if (ends)
				drawEnds(ap, pen);
		}

		// custom start cap at the start of the first contour and custom end cap at the end of the
		// last one (if open), with outward unit directions; other open ends get the pen's line cap
		private void drawEnds(android.graphics.Path ap, Pen pen)
		{
			PathMeasure pm = new PathMeasure(ap, false);
			java.util.ArrayList<float[]> cs = new java.util.ArrayList<>();	// x,y,dx,dy at start, then at end; null = closed
			float[] pos = new float[2], tan = new float[2];
			do {
				float len = pm.getLength();
				if (len <= 0)
					continue;
				float[] c = null;
				if (!pm.isClosed() && pm.getPosTan(0, pos, tan)) {
					c = new float[] {pos[0], pos[1], -tan[0], -tan[1], 0, 0, 0, 0};
					pm.getPosTan(len, pos, tan);
					c[4] = pos[0];
					c[5] = pos[1];
					c[6] = tan[0];
					c[7] = tan[1];
				}
				cs.add(c);
			} while (pm.nextContour());

			float scale = mWorld.mapRadius(1f);
			float lw = pen.mWidth > 0 ? pen.mWidth : scale > 0 ? 1f/scale : 1f;
			Paint cp = new Paint();
			pen.setup(cp, true);
			cp.setPathEffect(null);
			for (int i = 0, n = cs.size(); i < n; i++) {
				float[] c = cs.get(i);
				if (c == null)
					continue;
				endCap(c, 0, i == 0 ? pen.mStartCap : null, pen, cp, lw);
				endCap(c, 4, i == n - 1 ? pen.mEndCap : null, pen, cp, lw);
			}
		}

		private void endCap(float[] c, int o, CustomLineCap cap, Pen pen, Paint cp, float lw)
		{
			float x = c[o], y = c[o + 1], dx = c[o + 2], dy = c[o + 3];
			if (cap != null)
				cap.draw(mCanvas, cp, x, y, dx, dy, lw);
			else if (pen.mCap != Pen.LineCap.Butt && pen.mWidth > 0) {
				Paint p = new Paint(cp);
				p.setStrokeCap(pen.mCap == Pen.LineCap.Square ? Paint.Cap.SQUARE : Paint.Cap.ROUND);
				float d = 1e-3f*pen.mWidth;
				mCanvas.drawLine(x - d*dx, y - d*dy, x, y, p);
			}
		}

		//--- fills with the current brush ---
		private Paint fillPaint()
		{
			mPaint.reset();
			mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
			mPaint.setStyle(Paint.Style.FILL);
			mBrush.setup(mPaint);
			return mPaint;
		}

		private void fill(Path p) { if (p != null && p.mN > 0) mCanvas.drawPath(p.toAndroid(), fillPaint()); }

		public void fillPolygon(Geometry.Point[] p) { Path ph = new Path(); ph.addPolyline(p, true, false); fill(ph); }
		public void fillPolygon(Geometry.PointF[] p) { Path ph = new Path(); ph.addPolyline(p, true, false); fill(ph); }
		public void fillRect(Geometry.Rect r) { fillRect((float)r.x, r.y, r.width, r.height); }
		public void fillRect(Geometry.RectF r) { fillRect(r.x, r.y, r.width, r.height); }
		public void fillRect(int x, int y, int w, int h) { fillRect((float)x, y, w, h); }
		private void fillRect(float x, float y, float w, float h) { Path ph = new Path(); ph.rect(x, y, w, h); fill(ph); }
		public void fillEllipse(Geometry.Rect r) { Path ph = new Path(); ph.ellipse(r.x, r.y, r.width, r.height); fill(ph); }
		public void fillEllipse(Geometry.RectF r) { Path ph = new Path(); ph.ellipse(r.x, r.y, r.width, r.height); fill(ph); }
		public void fillPath(Path p) { fill(p); }

		//--- text with the current font, coloured by the current brush ---
		private Font font() { return mFont != null ? mFont : (mFont = new Font(null, 12f)); }

		// lines ('\n') stacked from the box top, aligned in the box (Near = left/top, Far = right/bottom); no wrapping
		public void drawString(String s, float x, float y, float w, float h, TextAlign alignH, TextAlign alignV)
		{
			if (s == null || s.length() == 0)
				return;
			Font f = font();
			Paint p = f.paint();
			mBrush.setup(p);
			Paint.FontMetrics fm = p.getFontMetrics();
			String[] ls = Font.lines(s);
			float k = f.scale(), lh = Font.lineHeight(fm)*k, total = ls.length*lh;
			if (k <= 0)
				return;
			float top = alignV == TextAlign.Center ? y + 0.5f*(h - total) : alignV == TextAlign.Far ? y + h - total : y;
			for (int i = 0; i < ls.length; i++) {
				float lw = p.measureText(ls[i])*k;
				float lx = alignH == TextAlign.Center ? x + 0.5f*(w - lw) : alignH == TextAlign.Far ? x + w - lw : x;
				text(ls[i], lx, top + i*lh - fm.ascent*k, k, p);
			}
		}

		// (x,y) = left end of the first line's baseline
		public void drawString(String s, int x, int y)
		{
			if (s == null || s.length() == 0)
				return;
			Font f = font();
			Paint p = f.paint();
			mBrush.setup(p);
			String[] ls = Font.lines(s);
			float k = f.scale(), lh = Font.lineHeight(p.getFontMetrics())*k;
			if (k > 0)
				for (int i = 0; i < ls.length; i++)
					text(ls[i], x, y + i*lh, k, p);
		}

		private void text(String line, float x, float baseline, float k, Paint p)
		{
			if (line.length() == 0)
				return;
			int c = mCanvas.save();
			mCanvas.translate(x, baseline);
			mCanvas.scale(k, k);
			mCanvas.drawText(line, 0, 0, p);
			mCanvas.restoreToCount(c);
		}

		public void measureString(String s, Geometry.PointF origin, Geometry.RectF out) { font().measure(s, origin, out); }
		public void textLayout(String s, Geometry.RectF out) { font().layout(s, out); }
	}
}
