// Replacement for the JALSAVIA framework class jalsavia.framework.common.CustomLineCap,
// written from this project's calls (not from the maker's code).
package jalsavia.framework.common;

import java.util.ArrayList;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;

public class CustomLineCap
{
	// Half shapes in cap units (a = along the line in lengths, 0 = line end, >0 = beyond it;
	// b = across in half-widths, >0 = left). "Left" is the left of the direction of travel
	// towards the end as seen on screen with y down, i.e. the (dy,-dx) side; _R mirrors b.
	private static final float[] ARROW = {0,0, -1,1}, TAIL = {-1,0, 0,1}, TENT = {0,0, -.5f,1, -1,0},
		SLASH = {-.5f,-1, .5f,1}, RECT = {1,0, 1,1, -1,1, -1,0}, DIAMOND = {1,0, 0,1, -1,0},
		THICK = {0,0, 0,1, -1,1, -1,0}, OVAL = {};
	private static final int L = 1, R = 2, CLOSED = 4, FILL = 8 | CLOSED, DOUBLE = 16, SEPARATE = 32;

	public enum Type
	{
		None(0, null, 0), Arrow(1, ARROW, 0), Arrow_L(2, ARROW, L), Arrow_R(3, ARROW, R),
		Tail(4, TAIL, 0), Tail_L(5, TAIL, L), Tail_R(6, TAIL, R),
		Tail_F(7, TAIL, FILL), Tail_LF(8, TAIL, L|FILL), Tail_RF(9, TAIL, R|FILL),
		Tent_L(10, TENT, L), Tent_R(11, TENT, R), Tent_LF(12, TENT, L|FILL), Tent_RF(13, TENT, R|FILL),
		Slash_L(14, SLASH, L), Slash_R(15, SLASH, R), Cross(16, SLASH, SEPARATE),
		Triangle(17, ARROW, CLOSED), Triangle_F(18, ARROW, FILL),
		Triangle_L(19, ARROW, L|CLOSED), Triangle_LF(20, ARROW, L|FILL),
		Triangle_R(21, ARROW, R|CLOSED), Triangle_RF(22, ARROW, R|FILL),
		Rectangle(23, RECT, CLOSED), Rectangle_F(24, RECT, FILL), Circle(25, OVAL, CLOSED), Circle_F(26, OVAL, FILL),
		Diamond(27, DIAMOND, CLOSED), Diamond_F(28, DIAMOND, FILL), Thick(29, THICK, FILL),
		DoubleArrow(30, ARROW, DOUBLE), DoubleArrow_L(31, ARROW, L|DOUBLE), DoubleArrow_R(32, ARROW, R|DOUBLE),
		DoubleTail(33, TAIL, DOUBLE), DoubleTail_L(34, TAIL, L|DOUBLE), DoubleTail_R(35, TAIL, R|DOUBLE);

		public final int value;
		final float[] half;
		final int flags;

		Type(int value, float[] half, int flags) { this.value = value; this.half = half; this.flags = flags; }
	}

	public static class Info
	{
		public Type mType = Type.None;
		public float mWidth = 1f, mLength = 1f;

		public Info() {}

		public static final class Array extends ArrayList<Info>
		{
			public Info[] getBuffer() { return toArray(new Info[size()]); }
		}
	}

	private final Type mType;
	private final float mWidth, mLength;

	public CustomLineCap(Info info) { this(info.mType, info.mWidth, info.mLength); }

	public CustomLineCap(Type type, float width, float length)
	{
		mType = type != null ? type : Type.None;
		mWidth = width;
		mLength = length;
	}

	// Draws the cap at the line end (x,y); (dx,dy) = unit direction pointing out of the line.
	// Half-width = mWidth*lineWidth, length = mLength*lineWidth; centred shapes (rectangle, circle,
	// diamond) use mLength*lineWidth as half-length. Arrows/triangles have their tip on the end,
	// tails/tents/thick lie on the line behind it, doubles repeat one length further back.
	public void draw(Canvas canvas, Paint paint, float x, float y, float dx, float dy, float lineWidth)
	{
		float[] h = mType.half;
		int f = mType.flags;
		if( h == null || canvas == null || paint == null )
			return;
		Path path = new Path();
		for( int rep = 0; rep < ((f & DOUBLE) != 0 ? 2 : 1); rep++ ) {
			if( h == OVAL ) path.addOval(-1, -1, 1, 1, Path.Direction.CW);
			else if( (f & (L|R|SEPARATE)) == 0 ) addFull(path, h, -rep, (f & CLOSED) != 0);
			else {
				if( (f & R) == 0 ) addHalf(path, h, -rep, 1, f);
				if( (f & L) == 0 ) addHalf(path, h, -rep, -1, f);
			}
		}
		float l = mLength*lineWidth, w = mWidth*lineWidth;
		Matrix m = new Matrix();	// unit (a,b) -> (x + a*l*dx + b*w*dy, y + a*l*dy - b*w*dx)
		m.setValues(new float[] {l*dx, w*dy, x, l*dy, -w*dx, y, 0, 0, 1});
		path.transform(m);

		Paint.Style style = paint.getStyle();
		PathEffect effect = paint.getPathEffect();
		paint.setStyle((f & FILL) == FILL ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
		paint.setPathEffect(null);
		canvas.drawPath(path, paint);
		paint.setStyle(style);
		paint.setPathEffect(effect);
	}

	// both halves joined into one figure: reversed left half, then the mirrored (right) half
	private static void addFull(Path path, float[] h, float off, boolean closed)
	{
		int n = h.length/2;
		float[] p = new float[4*n];
		for( int i = 0; i < n; i++ ) {
			p[2*i] = h[2*(n-1-i)] + off;		p[2*i+1] = h[2*(n-1-i)+1];
			p[2*(n+i)] = h[2*i] + off;			p[2*(n+i)+1] = -h[2*i+1];
		}
		path.moveTo(p[0], p[1]);
		for( int i = 1; i < 2*n; i++ )
			if( p[2*i] != p[2*i-2] || p[2*i+1] != p[2*i-1] ) path.lineTo(p[2*i], p[2*i+1]);
		if( closed ) path.close();
	}

	// one half (side = 1 left, -1 right); a closed half is closed through the line axis
	private static void addHalf(Path path, float[] h, float off, float side, int flags)
	{
		int n = h.length/2;
		path.moveTo(h[0] + off, side*h[1]);
		for( int i = 1; i < n; i++ )
			path.lineTo(h[2*i] + off, side*h[2*i+1]);
		if( (flags & CLOSED) != 0 ) {
			if( h[2*n-1] != 0 ) path.lineTo(h[2*n-2] + off, 0);
			path.close();
		}
	}
}
