// Replacement for the JALSAVIA framework class jalsavia.framework.common.Buffer,
// written from this project's calls (not from the maker's code).
package jalsavia.framework.common;

import java.util.Arrays;

// Primitive growable buffers: the backing array is always exactly size() long and is handed out live.
public final class Buffer
{
	private Buffer() {}

	public static class TypeDouble
	{
		private double[] mBuf = new double[0];

		public double[] getBuffer() { return mBuf; }

		public double[] setSize(int n)
		{
			n = Math.max(0, n);
			if (n != mBuf.length)
				mBuf = Arrays.copyOf(mBuf, n);
			return mBuf;
		}
	}

	public static class TypeFloat implements Cloneable
	{
		private float[] mBuf = new float[0];

		public float[] getBuffer() { return mBuf; }

		public void setBuffer(float[] a)
		{
			mBuf = (a == null)? new float[0]: a.clone();
		}

		public int size() { return mBuf.length; }

		public void copy(TypeFloat src)
		{
			if (src != this)
				setBuffer((src == null)? null: src.mBuf);
		}

		@Override
		public TypeFloat clone()
		{
			TypeFloat res = new TypeFloat();
			res.mBuf = mBuf.clone();
			return res;
		}
	}

	public static class TypeInt
	{
		private int[] mBuf = new int[0];

		public int[] setSize(int n)
		{
			n = Math.max(0, n);
			if (n != mBuf.length)
				mBuf = Arrays.copyOf(mBuf, n);
			return mBuf;
		}

		public void copy(TypeInt src)
		{
			if (src != this)
				mBuf = (src == null)? new int[0]: src.mBuf.clone();
		}
	}
}
