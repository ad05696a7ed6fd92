/*
 * Tactical-graphic layer over CwsSymView. It holds the tactical-graphic property object created
 * through the app context, a pattern line and two reusable integer point buffers. A custom colour
 * set on the property object stops affiliation changes from recolouring the colour set. copy
 * duplicates or copies the source's property object alongside the base state.
 */
package jalsavia.warsym.common;

import jalsavia.framework.common.BasicReturn;
import jalsavia.framework.common.CAppContext;
import jalsavia.framework.common.Geometry;
import jalsavia.framework.util.PatternLine;
import jalsavia.warsym.inf.IWarSymFactory;
import jalsavia.warsym.inf.IWarSymPrpTacGraphic;

public abstract class CwsSymViewTG extends CwsSymView
{

	IWarSymPrpTacGraphic	mPrpTacGrpx = null;

	public PatternLine		mPatternLine = new PatternLine();
	
	/**
	 * Two scratch buffers, chosen by inxBuf in getPointsAsInt, so two converted point lists can be
	 * in use at the same time.
	 */
	protected Geometry.Point.Array[]	mIntPoints = {new Geometry.Point.Array(), new Geometry.Point.Array()};
	
	/**
	 * Adds 0.5 and truncates, so 2.4 becomes 2 and 2.5 becomes 3. The returned array belongs to
	 * buffer inxBuf and is overwritten by the next call with the same index. Returns null for a
	 * null or empty input.
	 */
	public Geometry.Point[] getPointsAsInt(Geometry.PointF[] pf, int inxBuf)
	{
		if ( pf != null && pf.length > 0) {
			int	count = pf.length;
			Geometry.Point[]	pi = mIntPoints[inxBuf].setSize(count);
			for(int inx=0; inx<count; inx++) {
				pi[inx].x = (int)(pf[inx].x + 0.5f);
				pi[inx].y = (int)(pf[inx].y + 0.5f);
			}
			return pi;
		}
		return null;
	}
	
	public void setAffiliation(char tchAff)
	{
		super.setAffiliation(tchAff);
		// apply affiliation colors unless the tactical-graphic properties use a custom color
		if (mColorset != null) {
			BasicReturn.TypeBool bCustomColor = new BasicReturn.TypeBool();
			bCustomColor.value = false;
			if (mPrpTacGrpx != null) mPrpTacGrpx.getIsCustomColor(bCustomColor);
			if (!bCustomColor.value) mColorset.setAffiliation(tchAff);
		}
	}
	
	public void preparePropObjects()
	{
		IWarSymFactory piSymFac = mSym.getSymbolFactory();
		if (piSymFac == null) return;
		
		CAppContext	pAppCxt = piSymFac.getAppContext();
		if (pAppCxt == null) return;
		
		// The property object is created only once; later calls just retarget it to mSym.
		if (mPrpTacGrpx == null) {
			BasicReturn.TypeObject	retObj = new BasicReturn.TypeObject();
			boolean bRes = pAppCxt.createObject("jalsavia.warsym.inf.IWarSymPrpTacGraphic", retObj);
			if (!bRes) return;
			try {
				mPrpTacGrpx = (IWarSymPrpTacGraphic)retObj.value;
			} 
			catch (ClassCastException e) {
				e.printStackTrace();
				mPrpTacGrpx = null;
			}
		}
		if (mPrpTacGrpx != null)
			mPrpTacGrpx.setTargetSymbol(mSym);
	}

	/**
	 * A source of another view type fails the cast, which clears mPrpTacGrpx and returns false. If
	 * the source has no property object, this view keeps its own.
	 */
	public boolean copy(CwsSymView pSrc)
	{
		try {
			CwsSymViewTG pViewSrc = (CwsSymViewTG)pSrc;
			super.copy(pSrc);
			
			if (pViewSrc.mPrpTacGrpx != null) {
				if (mPrpTacGrpx == null) {
					IWarSymPrpTacGraphic.Return	retObj = new IWarSymPrpTacGraphic.Return();
					pViewSrc.mPrpTacGrpx.clone(retObj);
					mPrpTacGrpx = retObj.value;
				}
				else
					mPrpTacGrpx.copy(pViewSrc.mPrpTacGrpx);
			}
			return true;
		}
		catch (ClassCastException e) {
			e.printStackTrace();
		}
		mPrpTacGrpx = null;
		return false;
	}
	
	public boolean getPropInterface(String ifName, BasicReturn.TypeObject ppv)
	{
		if ("jalsavia.warsym.inf.IWarSymPrpTacGraphic".equals(ifName)) {
			if ( mPrpTacGrpx == null ) return false;
			ppv.value = mPrpTacGrpx;
			return true;
		}
		return false;
	}

}
