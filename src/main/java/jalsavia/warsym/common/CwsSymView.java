/*
 * Abstract base for how a war symbol is displayed: affiliation, colour set, modifiers, draw mode,
 * size, rotation and one line-style view per shape. initialize binds the view to a CwsSymbol,
 * copies modifier names from a tactical-graphic implementation and takes the affiliation from the
 * symbol code. Subclasses then supply their property objects through preparePropObjects. Every
 * setter that changes the appearance clears mValidImg, which tells callers that any cached symbol
 * image must be redrawn. clone builds a new view through newObject, initializes it for the
 * container symbol, copies this view's state and relinks it.
 */
package jalsavia.warsym.common;

import jalsavia.framework.common.BasicReturn;
import jalsavia.framework.common.GDI;
import jalsavia.framework.common.Safe;
import jalsavia.framework.common.Type;
import jalsavia.framework.util.CGeometricUtil;
import jalsavia.warsym.inf.IWarSymImpl;
import jalsavia.warsym.inf.IWarSymImplTG;
import jalsavia.warsym.inf.IWarSymView;
import jalsavia.warsym.inf.IWarSymbol;

abstract public class CwsSymView implements IWarSymView
{
	public String			mSymTypeName = null;
	public IWarSymbol		mSym = null;
	public char			mAff = '\0';		// affiliation
	public CwsColorset		mColorset = new CwsColorset();
	public CwsModifier		mModifier = new CwsModifier(false);
	public CwsDrawMode		mDrawMode = new CwsDrawMode();
	
	public float			mMilSymbolSize = 7;			// unit is milimeter on screen
	public float			mLineWidthScale = 1;
	public float			mFontSizeScale = 1;
	public float			mRotateAngle = 0;
	
	// ---------- >> update by applyProperties()
	public CwsSymImplTGshapeView.Array	mShViews = new CwsSymImplTGshapeView.Array();
	// ---------- << update by applyProperties()
	
	public boolean		mCacheImg = false;
	/**
	 * Set false on every change that affects drawing; read through isValidSymbolImage.
	 */
	public boolean		mValidImg = false;
	public GDI.Image		mSymImg = null;
	
	/**
	 * Appends one view per implementation shape, in shape order, to whatever views already exist,
	 * so callers that rebuild clear mShViews first.
	 */
	public void createShapeViews(CwsSymImpl pImpl)
	{
		int count = pImpl.mShapes.size();
		for(int inx=0; inx<count; inx++) {
			CwsSymImplTGshape pShape = pImpl.mShapes.get(inx);
			CwsSymImplTGshapeView pShapeView = new CwsSymImplTGshapeView();
			
			pShapeView.mLineWidth = pShape.mLineWidth;
			pShapeView.mLinePtnWidth = pShape.mLinePtnWidth;
			pShapeView.mDashOffset = pShape.mDashOffset;
			pShapeView.mDash = pShape.mDash.clone();
			mShViews.add( pShapeView );
		}
	}

	public void deleteShapeViews()
	{
		mShViews.clear();
	}

	/**
	 * Reload cases: no view and a label gives a new view; an existing view and a label is reloaded
	 * in place; an existing view and no label returns null.
	 */
	public CwsLabelView reloadLabelView(CwsLabelView pLbView, CwsLabel pLabel)
	{
		if (pLbView == null) {
			if (pLabel != null) pLbView = new CwsLabelView(pLabel);
		}
		else {
			if (pLabel != null) pLbView.reloadLabel();
			else pLbView = null;
		}
		return pLbView;
	}

	/**
	 * A null source always yields null. Otherwise the destination is created if missing and then
	 * filled from the source.
	 */
	public CwsLabelView copyLabelView(CwsLabelView pSrc, CwsLabelView pDst)
	{
		if (pSrc == null) {
			if (pDst != null) pDst = null;
		}
		else {
			if (pDst == null) pDst = new CwsLabelView(pSrc.mLabel);
			pDst.copy(pSrc);
		}
		return pDst;
	}

	/**
	 * The first view's line width is taken even when it is 0, but later zero widths and all zero
	 * pattern widths are skipped. For example, views (lw 2, ptn 0) and (lw 1, ptn 0.5) give 2,
	 * then 1, then 0.5. With no views the result is 0.
	 */
	public float getMinLineWidth()
	{
		float fMinW = 0;
		int count = mShViews.size();
		if (count > 0) {
			CwsSymImplTGshapeView pSV = mShViews.get(0);
			fMinW = pSV.mLineWidth;
			if (pSV.mLinePtnWidth > 0 && fMinW > pSV.mLinePtnWidth) fMinW = pSV.mLinePtnWidth;
		
			for(int inx=1; inx<count; inx++) {
				pSV = mShViews.get(inx);
				if (pSV.mLineWidth > 0 && fMinW > pSV.mLineWidth)
					fMinW = pSV.mLineWidth;
				if (pSV.mLinePtnWidth > 0 && fMinW > pSV.mLinePtnWidth)
					fMinW = pSV.mLinePtnWidth;
			}
			return fMinW;
		}
		return fMinW;
	}

	/**
	 * For example, views (lw 1, ptn 3) and (lw 2, ptn 0) return 3 when pattern widths are included
	 * and 2 when they are not. With no views the result is 0.
	 */
	public float getMaxLineWidth(boolean includePtnWidth)
	{
		float fMaxW = 0;
		int count = mShViews.size();
		for(int inx=0; inx<count; inx++) {
			CwsSymImplTGshapeView pSV = mShViews.get(inx);
			if (fMaxW < pSV.mLineWidth)
				fMaxW = pSV.mLineWidth;
			if (includePtnWidth && fMaxW < pSV.mLinePtnWidth)
				fMaxW = pSV.mLinePtnWidth;
		}
		return fMaxW;
	}
	
	abstract public CwsSymView newObject();
	abstract public void preparePropObjects();
	
	/**
	 * The shape views are rebuilt as new objects copied from the source, and the colour set is
	 * copied into this view's own object. mSym, mSymTypeName and mRotateAngle keep their current
	 * values.
	 */
	public boolean copy(CwsSymView pSrc)
	{
		mAff = pSrc.mAff;
		mMilSymbolSize = pSrc.mMilSymbolSize;
		mLineWidthScale = pSrc.mLineWidthScale;
		mFontSizeScale = pSrc.mFontSizeScale;
		mDrawMode.copy( pSrc.mDrawMode );
		mModifier.copy( pSrc.mModifier, true, true );
		int countSrc = pSrc.mShViews.size();
		mColorset.copy( pSrc.mColorset );
		
		this.deleteShapeViews();
		for(int inx=0; inx<countSrc; inx++) {
			CwsSymImplTGshapeView pSV = new CwsSymImplTGshapeView();
			CwsSymImplTGshapeView pSVRef = pSrc.mShViews.get(inx);
			pSV.copy(pSVRef);
			mShViews.add( pSV );
		}
		
		mCacheImg = pSrc.mCacheImg;
		this.invalidateSymbolImage();
		return true;
	}
	
	public void enableFixedModifierStates(CwsModifier pMod)
	{
	}
	
	public String getSymbolTypeName()
	{
		return mSymTypeName;
	}

	/**
	 * If piSym is not a CwsSymbol, the cast fails and the view stays unbound. The order matters:
	 * the symbol link is set first, then preparePropObjects runs, then the fixed modifier states
	 * are applied.
	 */
	public void initialize(IWarSymbol piSym)
	{
		CwsSymbol pSym = null;
		try {
			pSym = (CwsSymbol)piSym;
		} catch (ClassCastException e) {
			e.printStackTrace();
			return;
		}
		mSym = piSym;
		pSym.mSymView = this;
		IWarSymImpl	piImpl = mSym.getSymImpl();
		if (piImpl != null) {
			// A non-tactical-graphic implementation fails the cast and is skipped, so modifier
			// names stay as they were.
			try {
				IWarSymImplTG spImplTG = (IWarSymImplTG)piImpl;
				CwsModifier	pExMod = spImplTG.getExampleModifier();
				mModifier.copyModNames(pExMod);
			} catch (ClassCastException e) {
			}
		}
		String	strSymCode = mSym.getSymbolCode();
		// Only a full-length code not starting with 'W' carries an affiliation, which is read from
		// its second character.
		if (Safe.length(strSymCode) == WarSym.CodeLength && strSymCode.charAt(0) != 'W') {
			// affiliation is the second character of the symbol code
			char tchAff = strSymCode.charAt(1);
			this.setAffiliation(tchAff);
		}
		// view-view members for properties connection
		this.preparePropObjects();
		
		// update after prepare objects
		this.enableFixedModifierStates(mModifier);
		this.invalidateSymbolImage();
	}
	
	public float getWorldSymbolSize()
	{
		float	rSymSize = getSymbolSize(), r;
		// symbol size ( width and height ) is based on screen milimeter unit
		r = rSymSize;
		r = CGeometricUtil.onScreenMilimeterToWorld(r);
		return r;
	}
	
	public boolean isRotatable()
	{
		return false;
	}
	
	/**
	 * This and the following setters invalidate the image only when the value actually changes.
	 */
	public void setSymbolRotate(float rDeg)
	{
		if (mRotateAngle != rDeg) {
			mRotateAngle = rDeg;
			this.invalidateSymbolImage();
		}
	}
	
	public float getSymbolRotate()
	{
		return mRotateAngle;
	}
	
	public void setAffiliation(char tchAff)
	{
		if (mAff != tchAff) {
			mAff = tchAff;
			this.invalidateSymbolImage();
		}
	}
	
	public char  getAffiliation()
	{
		return mAff;
	}
	
	public void setStatus(WarSym.StateCode eState)
	{
		if ( mDrawMode.mSymState != eState ) {
			mDrawMode.mSymState = eState;
			this.invalidateSymbolImage();
		}
	}
	
	public WarSym.StateCode getStatus()
	{
		return mDrawMode.mSymState;
	}
	
	public void setSymbolSize(float milSymSize)
	{
		if (mMilSymbolSize != milSymSize) {
			mMilSymbolSize = milSymSize;
			this.invalidateSymbolImage();
		}
	}
	
	public float getSymbolSize()
	{
		return mMilSymbolSize;
	}
	
	public boolean getPropInterface(String ifname, BasicReturn.TypeObject ppv)
	{
		return false;
	}
	
	
	// after known the spacial symbol properties - line width
	public void applyProperties()
	{
		// Does nothing until initialize has bound a symbol that has an implementation.
		if (mSym == null) return;
		
		IWarSymImpl piSymImpl = mSym.getSymImpl();
		if (piSymImpl == null) return;
		
		// prepare tgshape-views as count of shapes in implements
		int count = mShViews.size();
		int countImpl = piSymImpl.getTGshapeCount();
		// Shape views are paired with implementation shapes by index, and only the shorter count
		// is updated, so extra views or shapes are left untouched.
		if (countImpl < count) count = countImpl;
		
		for(int inx=0; inx<count; inx++) {
			CwsSymImplTGshapeView pSV = mShViews.get(inx);
			CwsSymImplTGshape pSH = piSymImpl.getTGshapeAt(inx);
			pSV.applyProperties(pSH);
		}
		this.invalidateSymbolImage();
	}
	
	public CwsDrawMode getDrawMode()
	{
		return mDrawMode;
	}
	
	public void reloadLabels()
	{
	}
	public void enumLabels(Type.StringArray straLabels)
	{
		straLabels.clear();
	}
	public void showLabel(String strLabel, boolean bShow)
	{
	}
	public boolean isShowLabel(String strLabel)
	{
		return true;
	}

	public boolean linkFrameSymbol()
	{
		return true;
	}
	public void linkModifierInfo()
	{
	}
	
	
	// IWarSymView
	public CwsModifier getModifier()
	{
		return mModifier;
	}
	
	// IWarSymView
	public CwsColorset getColorset()
	{
		return mColorset;
	}
	
	// IWarSymView
	public void setColorset(CwsColorset pColorset, boolean bAutoDelete)
	{
		// The reference is replaced, never the object's contents, because the colour set may be
		// shared with code outside this view.
		if (mColorset != pColorset) {
			// IMPORTANT !!! : don't modify the mColorset object itself, always replace the reference.
			// IMPORTANT !!! : mColorset can be published from outside unit !!!
			mColorset = pColorset;
			this.invalidateSymbolImage();
		}
	}

	public boolean clone(IWarSymView.Return ppRet, IWarSymbol piSymContainer)
	{
		CwsSymView pNew = newObject();
		pNew.initialize(piSymContainer);
		pNew.copy(this);
		
		pNew.linkModifierInfo();
		pNew.linkFrameSymbol();
		
		try {
			ppRet.value = pNew;
		} catch (ClassCastException e) {
			e.printStackTrace();
			return false;
		}
		pNew.invalidateSymbolImage();
		return true;
	}
	
	/**
	 * This always invalidates the image, even for an unchanged scale, while a font scale change
	 * below does not invalidate it.
	 */
	public void setLineWidthScale(float rLineWidthScale)
	{
		mLineWidthScale = rLineWidthScale;
		this.invalidateSymbolImage();
	}
	
	public float getLineWidthScale()
	{
		return mLineWidthScale;
	}
	
	public void setFontSizeScale(float rFontSizeScale)
	{
		mFontSizeScale = rFontSizeScale;
	}
	
	public float getFontSizeScale()
	{
		return mFontSizeScale;
	}
	
	/**
	 * Switching caching either way also marks the current image invalid.
	 */
	public void cacheSymbolImage(boolean bCacheImg)
	{
		mCacheImg = bCacheImg;
		mValidImg = false;
	}
	
	public boolean isCacheSymbolImage()
	{
		return mCacheImg;
	}
	
	public void invalidateSymbolImage()
	{
		mValidImg = false;
	}
	
	public boolean isValidSymbolImage()
	{
		return mValidImg;
	}
	
	public void setTransparency(int tp)
	{
		mColorset.setTransparency(tp);
	}
	
	public int getTransparency()
	{
		return mColorset.getTransparency();
	}
	
}
