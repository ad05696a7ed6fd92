/*
 * Wraps one symbol code with a factory, an implementation and a view, and forwards almost every
 * call to one of them, returning a default when it is missing. Drawing, hit testing, bounds and
 * point queries go to the implementation, and sizing, colors, affiliation and image caching go to
 * the view. setAssembleStream parses an assembled stream, looks up a new implementation through
 * the factory when the code changes, and then pushes modifier values and state into the view.
 * getAssembleStream rebuilds a stream from the code and the view's current settings. initialize
 * must run first, because setAssembleStream uses the factory.
 */
package jalsavia.warsym.common;

import jalsavia.framework.common.BasicReturn;
import jalsavia.framework.common.GDI;
import jalsavia.framework.common.Geometry;
import jalsavia.framework.common.JALSAVIA;
import jalsavia.framework.common.Safe;
import jalsavia.framework.common.Type;
import jalsavia.warsym.inf.IWarSymFactory;
import jalsavia.warsym.inf.IWarSymImpl;
import jalsavia.warsym.inf.IWarSymImplBasic;
import jalsavia.warsym.inf.IWarSymView;
import jalsavia.warsym.inf.IWarSymbol;

public class CwsSymbol
	implements			IWarSymbol
{
	// Variables
	public String  mSymCode  = null;
	/**
	 * Set by initialize or copy; setAssembleStream uses it to resolve an implementation whenever
	 * the code changes.
	 */
	public IWarSymFactory  mSymFac  = null;
	/**
	 * Shared by reference between copies; drawing, hit testing and point queries run through it.
	 */
	public IWarSymImpl     mSymImpl = null;
	/**
	 * Owned by this symbol and cloned, not shared, by copy; view-based accessors return defaults
	 * while it is null.
	 */
	public IWarSymView     mSymView = null;

	// Constructor
	public	CwsSymbol() { }

	// Inner methods
	public boolean copy(CwsSymbol pSrc)
	{
		// Code, factory and implementation are shared by reference, while the view is cloned with
		// this symbol as its new owner.
		mSymCode = pSrc.mSymCode;
		mSymFac  = pSrc.mSymFac;
		mSymImpl = pSrc.mSymImpl;

		mSymView = null;
		if (pSrc.mSymView != null) {
			IWarSymView.Return retSymView = new IWarSymView.Return();
			boolean bRes = pSrc.mSymView.clone(retSymView, this);
			// On failure the code, factory and implementation are already copied but mSymView
			// stays null, so the copy cannot draw.
			if (!bRes)
				return false;
			if (retSymView.value == null) return false;
			mSymView = retSymView.value;
		}
		return true;
	}

	// Interface Implements
	@Override
	public boolean initialize(IWarSymFactory piSymFac)
	{
		mSymFac = piSymFac;
		return true;
	}

	// --- Symbol type
	@Override
	public IWarSymFactory getSymbolFactory() { return mSymFac; }
	@Override
	public boolean clone(IWarSymbol.Return ppRet)
	{
		// On failure ppRet.value is left as it was.
		CwsSymbol pNew = new CwsSymbol();
		boolean bRes = pNew.copy(this);
		if (bRes) {
			ppRet.value  = pNew;
		}
		return bRes;
	}
	@Override
	public void		setSymbolCode(String strCode)
	{
		mSymCode = strCode;
	}
	@Override
	public String	getSymbolCode()
	{
		return mSymCode;
	}
	@Override
	public void		setAssembleStream(String strAsm)
	{
		// An empty stream is ignored, and the current code, implementation and view are kept.
		if (Safe.isEmpty(strAsm))
			return;

		// Get Code from stream
		CwsModifier mod = new CwsModifier(false);
		// This temporary modifier only pulls the symbol code out of the stream; the view's own
		// modifier receives the full stream further down.
		String strSymCode = mod.setStream(strAsm);
		if (Safe.isEmpty(strSymCode))
			return;

		// The comparison ignores case, so a code that differs only in letter case keeps the
		// existing implementation, view and stored code.
		if (Safe.compareToIgnoreCase(strSymCode, mSymCode) != 0) {
			// Both are cleared before the lookup, so if the factory or attach fails the symbol
			// keeps the new code with no implementation or view, and the modifier block below is
			// skipped.
			mSymImpl = null;
			mSymView = null;
			setSymbolCode(strSymCode);

			// Attach the new symbol
			if (!Safe.isEmpty(strSymCode)) {
				IWarSymImpl.Return retSymImpl = new IWarSymImpl.Return();
				boolean bRes = mSymFac.getImplSymbol(strSymCode, retSymImpl);
				if (bRes) {
					// attachSymImpl creates the new view; the modifier block below needs mSymView
					// to be set again by that path.
					bRes = attachSymImpl(strSymCode, retSymImpl.value);
				}
			}
		}
		// Apply Modifier
		if (mSymView != null) {
			// Apply Modifier
			CwsModifier pMod = mSymView.getModifier();
			pMod.setStream(strAsm);

			// Status automaticly changed
			CwsDrawMode pDrawMode = mSymView.getDrawMode();
			if (pDrawMode != null) {
				// The state comes from the fourth character, so a code not starting with 'W' must
				// have at least four characters or charAt throws. For "ABCD", 'D' is passed to
				// enumerate; a code starting with 'W' is always Present.
				if (strSymCode.charAt(0) != 'W') {
					pDrawMode.mSymState = WarSym.StateCode.enumerate(strSymCode.charAt(3));
				} else {
					pDrawMode.mSymState = WarSym.StateCode.Present;
				}
			}
			// Notify to the view
			mSymView.linkModifierInfo();
			mSymView.linkFrameSymbol();
			// 캐쉬된 이미지가 있는경우에는 초기화
			mSymView.invalidateSymbolImage();
		}
	}
	@Override
	public String getAssembleStream()
	{
		// No Assemble information
		if (mSymView == null)
			return null;

		char tchAff = mSymView.getAffiliation();
		WarSym.StateCode eState = mSymView.getStatus();
		CwsModifier pMod = mSymView.getModifier();
		// The stored code is combined with the view's affiliation and status, so changes made
		// through setAffiliation show up in the returned stream.
		String strSymCode = pMod.getModifiedCode(mSymCode, tchAff, eState);

		String strRes = pMod.getStream(strSymCode);
		return strRes;
	}

	// --- Symbol Implementation and View
	@Override
	public boolean	attachSymImpl(String strCode, IWarSymImpl piSymImpl)
	{
		// The code is stored even when the implementation is null or view creation fails.
		setSymbolCode(strCode);

		mSymImpl = piSymImpl;
		if (piSymImpl == null) {
			// A null implementation also drops the view, so view-based accessors fall back to
			// their defaults.
			mSymView = null;
		} else {
			IWarSymView.Return retSymView = new IWarSymView.Return();
			boolean bRes = piSymImpl.createSymbolView(retSymView);
			// On failure mSymImpl already points at the new implementation while mSymView keeps
			// its previous value.
			if (!bRes)
				return false;
			if (retSymView.value == null) return false;
			IWarSymView piNewSymView = retSymView.value;

			// mSymView is not assigned in this method; the new view receives this symbol through
			// initialize.
			piNewSymView.initialize(this);
			// Currently IWarSymView is attached to IWarSymbol automatically...
		}
		return true;
	}
	/**
	 * Only the implementation is cleared, and the view is kept. Drawing, hit testing and bounds
	 * then do nothing, while property accessors still reach the view.
	 */
	@Override
	public void			detachSymImpl()
	{
		// IWarSymView doesn't detach from IWarSymbol automatically...
		mSymImpl = null;
	}
	@Override
	public IWarSymImpl	getSymImpl()
	{
		return mSymImpl;
	}
	@Override
	public IWarSymView	getSymbolView() { return mSymView; }
	@Override
	public void resetViewProperties()
	{
		if (mSymImpl == null || mSymView == null)
			return;
		// Apply default or current modifier information to symbol view
		mSymView.applyProperties();
	}

	// --- Drawing or hit test
	@Override
	public void  		draw(GDI.Grpx pGrpx, Geometry.Point[] pPoints, double mpw)
  	{
  		if (mSymImpl == null || mSymView == null)
  			return;
		mSymImpl.draw(mSymView, pGrpx, pPoints, mpw);
	}
	
	@Override
	public void draw(GDI.Grpx pGrpx, Geometry.Point[] pPoints, double mpw,  Geometry.Point[] pairingPoints, GDI.Color pairingColor, int pairingLineWidth) {
		if (mSymImpl == null || mSymView == null)
  			return;
		// Pairing lines are drawn only when pairing points exist; otherwise the plain draw runs.
		if (pairingPoints != null && pairingPoints != null && pairingPoints.length > 0) {
			try {
				// An implementation that is not IWarSymImplBasic makes the cast throw and falls
				// back to the plain draw. A ClassCastException raised inside the basic draw also
				// lands there and redraws plainly.
				IWarSymImplBasic symBasic = (IWarSymImplBasic)mSymImpl;
				symBasic.draw(mSymView, pGrpx, pPoints, mpw,
					pairingPoints, pairingColor, pairingLineWidth);

			} catch (ClassCastException e) {
				mSymImpl.draw(mSymView, pGrpx, pPoints, mpw);
			}
		} else {
			mSymImpl.draw(mSymView, pGrpx, pPoints, mpw);
		}
	}

	/**
	 * Point queries need only the implementation, not the view; without an implementation they
	 * return 0 or null.
	 */
	@Override
	public int  		countAnchorPoints(int nFlags, int countPoints)
  	{
  		if (mSymImpl == null)
  			return 0;
		return mSymImpl.countAnchorPoints(nFlags, countPoints);
	}

	@Override
	public int			countPreviewPoints()
	{
		if (mSymImpl == null)
  			return 0;
		return mSymImpl.countPreviewPoints();
	}
  	@Override
	public Geometry.Point[]		getPreviewPoints(int cx, int cy)
	{
		if (mSymImpl == null)
  			return null;
		return mSymImpl.getPreviewPoints(cx, cy);
	}

	@Override
	public int			countDescPoints()
	{
		if (mSymImpl == null)
  			return 0;
		return mSymImpl.countDescPoints();
	}
  	@Override
	public Geometry.Point[]	getDescPoints(int cx, int cy, Type.StringArray pstraDescs)
	{
		if (mSymImpl == null)
  			return null;
		return mSymImpl.getDescPoints(cx, cy, pstraDescs);
	}

	// --- Properties interface
	@Override
	public boolean 		getPropInterface(String ifname, BasicReturn.TypeObject ppv)
	{
		if (mSymView == null)
			return false;

		return mSymView.getPropInterface(ifname, ppv);
	}

	@Override
	public void				setSymbolSize(float milSymbolSize)
	{
		if (mSymView != null)
			mSymView.setSymbolSize(milSymbolSize);
	}
	@Override
	public float			getSymbolSize()
	{
		if (mSymView == null)
			return 0;
		return mSymView.getSymbolSize();
	}
	@Override
	public float			getWorldSymbolSize(GDI.Grpx pGrpx)
	{
		// pGrpx is not used; the world size comes from the view alone.
		if (mSymView == null)
			return 0;
		return mSymView.getWorldSymbolSize();
	}
	@Override
	public boolean			isRotatable()
	{
		if (mSymView == null)
			return false;
		return mSymView.isRotatable();
	}
	@Override
	public void  			setSymbolRotate(float rDeg)
	{
		if (mSymView != null)
			mSymView.setSymbolRotate(rDeg);
	}
	@Override
	public float			getSymbolRotate()
	{
		if (mSymView == null)
			return 0f;
		return mSymView.getSymbolRotate();
	}
	@Override
	public void  			setAffiliation(char tchAff)
	{
		if (mSymView != null)
			mSymView.setAffiliation(tchAff);
	}
	@Override
	public char			getAffiliation()
	{
		// '\0' marks "no affiliation" when there is no view.
		if (mSymView == null)
			return '\0';
		return mSymView.getAffiliation();
	}
	@Override
	public void				setColorset(CwsColorset pColorset, boolean bAutoDelete)
	{
		if (mSymView != null)
			mSymView.setColorset(pColorset, bAutoDelete);
	}

	@Override
	public CwsColorset	getColorset()
	{
		if (mSymView == null)
			return null;
		return mSymView.getColorset();
	}
	@Override
	public CwsDrawMode	getDrawMode()
	{
		if (mSymView == null)
			return null;
		return mSymView.getDrawMode();
	}
	@Override
	public void				cacheSymbolImage(boolean bCacheImg)
	{
		if (mSymView != null)
			mSymView.cacheSymbolImage(bCacheImg);
	}
	@Override
	public boolean			isCacheSymbolImage()
	{
		if (mSymView == null)
			return false;
		return mSymView.isCacheSymbolImage();
	}
	@Override
	public void				invalidateSymbolImage()
	{
		if (mSymView != null)
			mSymView.invalidateSymbolImage();
	}
	@Override
	public boolean			isValidSymbolImage()
	{
		if (mSymView == null)
			return false;
		return mSymView.isValidSymbolImage();
	}
	@Override
	public String			getSymbolTypeName()	{
		if (mSymImpl == null)
			return null;
		return mSymImpl.getSymbolTypeName();
	}

	@Override
	public void setTransparency(int tp) {
		if (mSymView == null) return;
		mSymView.setTransparency(tp);
	}

	@Override
	public int getTransparency() {
		// With no view, 255 is reported.
		if (mSymView == null) return 255;
		return mSymView.getTransparency();
	}

	// --- Synonyms
	@Override
	public void			simpleDraw(GDI.Grpx pGrpx, Geometry.Point[] pPoints, double mpw, GDI.Color xorColor) {
		// Null or empty points are ignored before the implementation is checked.
		if (pPoints == null || pPoints.length <= 0)
			return;
		if (mSymImpl == null || mSymView == null)
  			return;

		mSymImpl.simpleDraw(mSymView, pGrpx, pPoints, mpw, xorColor);
	}

	// --- Editing support
	@Override
	public boolean	canRegroup() { return false; }

	// --- Hit test
	@Override
   	public JALSAVIA.HitStatus	hitTest(GDI.Grpx pGrpx, int nFlags, Geometry.Point testDP,
   					Geometry.Point[] pPointsDP,
   					boolean bSelected, boolean bSingle,
   					int devGravity, double mpw, JALSAVIA.HitResult pRes)
   	{
   		// Null means the symbol has no implementation or view, so callers must handle a null
   		// status.
   		if (mSymImpl == null || mSymView == null)
  			return null;

		return mSymImpl.hitTest(mSymView, pGrpx, nFlags, testDP,
			pPointsDP, bSelected, bSingle, devGravity, mpw, pRes);
	}
  	@Override
	public JALSAVIA.HitStatus	hitTest(GDI.Grpx pGrpx, Geometry.Point testDP,
									Geometry.Point[] pPointsDP,
			   						int devGravity, double mpw, JALSAVIA.HitResult pRes)
	{
   		if (mSymImpl == null || mSymView == null)
  			return null;

		// Shorthand for the full hitTest with flags 0, not selected, and single set to true.
		return mSymImpl.hitTest(mSymView, pGrpx, 0, testDP,
			pPointsDP, false, true, devGravity, mpw, pRes);
	}

	@Override
	public boolean		getBoundingRect(GDI.Grpx pGrpx, Geometry.Point[] pPoints, double mpw,
  						Geometry.Rect pRet)
  	{
  		// When false is returned this early, pRet is left untouched.
  		if (mSymImpl == null || mSymView == null)
  			return false;

		return mSymImpl.getBoundingRect(mSymView, pGrpx, pPoints, mpw, pRet);
	}

}
