/*
 * Keeps one view's copy of a tactical-graphic shape's line settings: line width, line-pattern
 * width, dash offset and dash lengths. applyProperties and copy take these values unchanged from a
 * shape or from another view. recalcDashPattern instead converts the offset and dash lengths from
 * on-screen millimetres to world units.
 */
package jalsavia.warsym.common;

import jalsavia.framework.common.Buffer;
import jalsavia.framework.common.GDI;
import jalsavia.framework.util.CGeometricUtil;

import java.util.ArrayList;

public class CwsSymImplTGshapeView
{
	public static class Array extends ArrayList<CwsSymImplTGshapeView> {
		private static final long	serialVersionUID	= -4466360632606159171L;
	}
	
	public float		mLineWidth = 1, mLinePtnWidth = 1;	// unit is milimeter on screen
	public float		mDashOffset = 0;					// dash phase
	public Buffer.TypeFloat	mDash = new Buffer.TypeFloat();
	
	void applyProperties(CwsSymImplTGshape pSH)
	{
		mLineWidth = pSH.mLineWidth;
		mLinePtnWidth = pSH.mLinePtnWidth;
		mDashOffset = pSH.mDashOffset;
		mDash.copy(pSH.mDash);
	}

	void copy(CwsSymImplTGshapeView pSrc)
	{
		mLineWidth = pSrc.mLineWidth;
		mLinePtnWidth = pSrc.mLinePtnWidth;
		mDashOffset = pSrc.mDashOffset;
		mDash.copy(pSrc.mDash);
	}

	/**
	 * The view's dash buffer is reloaded from pSrc and then converted in place, one entry for each
	 * of mDash.size() values. Calling it again starts from the source values, so the conversion is
	 * never applied twice.
	 */
	public void recalcDashPattern(GDI.Grpx pGrpx, float lw, CwsSymImplTGshape pSrc)
	{
		// pSrc --> this(dest);
		if (lw <= 0) lw = 1;
		mDash.copy(pSrc.mDash);
		mDashOffset = CGeometricUtil.onScreenMilimeterToWorld(pSrc.mDashOffset);		// in pixel unit
		float[] dash = mDash.getBuffer();
		int count = mDash.size();
		for(int inx=0; inx<count; inx++) {
			// convert dash-length to world unit pixel
			dash[inx] = CGeometricUtil.onScreenMilimeterToWorld(dash[inx]);
		}
	}	
}
