// Replacement for the JALSAVIA framework class jalsavia.framework.common.JALSAVIA,
// written from this project's calls (not from the maker's code).
package jalsavia.framework.common;

public final class JALSAVIA
{
	private JALSAVIA() {}

	public enum HitStatus {
		None(0), Point(1), Line(2), Face(3), Left(4), Top(5), Right(6), Bottom(7),
		LeftTop(8), LeftBottom(9), RightTop(10), RightBottom(11), Rotate(12);
		public final int value;
		HitStatus(final int val) { this.value = val; }
	}

	public static class HitResult
	{
		public int			mCtrlInx	= -1;
		public HitStatus	mStatus		= HitStatus.None;
		public Object		mObj		= null;
	}
}
