/*
 * Adapts a target war symbol into a property sheet for a tactical symbol, with a table of boolean
 * flags controlling which properties may be used. Each setter and getter forwards to the symbol,
 * its draw mode, colorset, implementation or view. setTargetSymbol must be called first; most
 * accessors return false while no target is set. Setters refuse a disabled property and usually
 * call invalidateSymbolImage after a visible change. Most getters write their value even when the
 * property is disabled and then return its flag, so false means either no target or a disabled
 * property.
 */
package jalsavia.warsym.prop;

import jalsavia.framework.common.BasicReturn;
import jalsavia.framework.common.GDI;
import jalsavia.warsym.common.CwsColorset;
import jalsavia.warsym.common.CwsDrawMode;
import jalsavia.warsym.common.WarSym;
import jalsavia.warsym.inf.IWarSymImpl;
import jalsavia.warsym.inf.IWarSymImplBasic;
import jalsavia.warsym.inf.IWarSymPrpTacSymbol;
import jalsavia.warsym.inf.IWarSymView;
import jalsavia.warsym.inf.IWarSymbol;

public class CwsPrpTacSymbol implements IWarSymPrpTacSymbol {

	/**
	 * One enable flag per property, indexed by PropID.value and sized by PropCount; the
	 * constructor sets every flag to true.
	 */
	boolean [] mPropState = new boolean [ IWarSymPrpTacSymbol.PropID.PropCount.value];
	/**
	 * Symbol that the properties read and write; it is null until setTargetSymbol is called, and
	 * the null checks below return false before touching it.
	 */
	IWarSymbol mSymbol;

	/**
	 * The custom-frame-color flag and the display mode below are held on this sheet, not on the
	 * symbol, so their getters work without a target.
	 */
	boolean mIsCustomFrameColor;
	WarSym.OpCondDispMode mOpCondDispMode;
	
	public CwsPrpTacSymbol() {
		
		for ( int PropInx = 0; PropInx < IWarSymPrpTacSymbol.PropID.PropCount.value; PropInx++ )
			mPropState[ PropInx ] = true;
		
		mSymbol = null;
		mIsCustomFrameColor = false;
		mOpCondDispMode = WarSym.OpCondDispMode.None;
	}
	
	
	/**
	 * Copies state from another sheet of the same class. The flags are copied before the target
	 * check, so with no target here they are still taken over and false is returned. If the source
	 * has no target, false is returned and the frame-color flag and display mode keep their old
	 * values.
	 */
	boolean copy( CwsPrpTacSymbol pSrc ) {
		
		int count = IWarSymPrpTacSymbol.PropID.PropCount.value;
		
		for ( int inx = 0; inx < count; inx++ ) {
			mPropState[ inx ] = pSrc.mPropState[ inx ];
		}
		
		IWarSymbol.Return retSym = new IWarSymbol.Return();
		
		if ( mSymbol == null )
			return false;
		
		boolean bRes = pSrc.getTargetSymbol( retSym );
		if ( !bRes )
			return false;
		
		IWarSymbol piSymSrc = retSym.value;

		// Affiliation and size go through the symbol's setters, while colorset and draw mode are
		// copied into this target's existing objects with their own copy methods rather than by
		// replacing references.
		mSymbol.setAffiliation( piSymSrc.getAffiliation() );
		mSymbol.setSymbolSize( piSymSrc.getSymbolSize() );
		
		mIsCustomFrameColor = pSrc.mIsCustomFrameColor;
		
		CwsColorset pColorsetSrc = piSymSrc.getColorset();
		CwsColorset pColorset = mSymbol.getColorset();
		pColorset.copy( pColorsetSrc );
		
		CwsDrawMode pDrawModeSrc = piSymSrc.getDrawMode();
		CwsDrawMode pDrawMode = mSymbol.getDrawMode();
		pDrawMode.copy( pDrawModeSrc );

		mOpCondDispMode =  pSrc.mOpCondDispMode;
		
		// Invalidated once, after every field has been applied.
		mSymbol.invalidateSymbolImage();
		
		return true;
	}
	
	@Override
	public void setTargetSymbol(IWarSymbol piSymbol) {
		mSymbol = piSymbol;
	}

	@Override
	public boolean getTargetSymbol(IWarSymbol.Return ppiSymbol) {
		ppiSymbol.value = mSymbol;
		if ( mSymbol != null )
			return true;
		return false;
	}

	@Override
	public boolean clone( IWarSymPrpTacSymbol.Return pRetNew ) {
		// The new sheet has no target, so copy(this), which resolves to the package-private
		// overload, takes over the flags and then returns false at the target check. The two
		// fields below are set directly for that reason, and the clone stays without a target
		// until setTargetSymbol is called.
		CwsPrpTacSymbol pNew = new CwsPrpTacSymbol();
		pNew.copy( this );
		pNew.mIsCustomFrameColor = mIsCustomFrameColor;
		pNew.mOpCondDispMode = mOpCondDispMode;
		pRetNew.value = pNew;
		return true;
	}
	
	@Override
	public boolean copy(IWarSymPrpTacSymbol piSrc) {
		try {
			CwsPrpTacSymbol pSrc = (CwsPrpTacSymbol) piSrc;
			return copy( pSrc );
		}
		catch ( ClassCastException e ) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public void enableProperty(IWarSymPrpTacSymbol.PropID ePropID, boolean bEnable) {
		// Turning a property off blocks its setter and makes its getter return false, though most
		// getters still write the value.
		mPropState[ ePropID.value ] = bEnable;
	}

	@Override
	public boolean isPropertyEnabled(IWarSymPrpTacSymbol.PropID ePropID) {
		return mPropState[ ePropID.value ];
	}

	@Override
	public boolean getFrameCategory(WarSym.FrameCategory.Return pRet) {	

		// The frame category is reachable only through an IWarSymImplBasic implementation; a
		// missing or different implementation returns false with pRet untouched.
		if ( mSymbol == null )
			return false;
		
		IWarSymImpl piImpl = mSymbol.getSymImpl();
		if ( piImpl == null )
			return false;
		
		IWarSymImplBasic piImplBasic;
		try {
			piImplBasic = (IWarSymImplBasic) piImpl;
		}
		catch( ClassCastException e ) {
			return false;
		}
		
		pRet.value = piImplBasic.getFrameCategory();
		return mPropState[ IWarSymPrpTacSymbol.PropID.FrameCategory.value ];
	}

	@Override
	public boolean setAffiliation(char newVal) {
		
		if ( mSymbol == null )
			return false;
		
		if ( mPropState[ IWarSymPrpTacSymbol.PropID.Affiliation.value ] == false )
			return false;
		
		// The symbol's setter runs first, then the cached image is invalidated so the new
		// affiliation is drawn.
		mSymbol.setAffiliation( newVal );
		mSymbol.invalidateSymbolImage();

		return true;
	}

	@Override
	public boolean getAffiliation(BasicReturn.TypeChar pRet) {
		
		if ( mSymbol == null )
			return false;
		
		pRet.value = mSymbol.getAffiliation();
		return mPropState[ IWarSymPrpTacSymbol.PropID.Affiliation.value ];
	}
	
	@Override
	public boolean setStatus(WarSym.StateCode newVal) {
		if ( mSymbol == null )
			return false;
		
		if ( mPropState[ IWarSymPrpTacSymbol.PropID.Status.value ] == false )
			return false;
		
		CwsDrawMode pDrawMode = mSymbol.getDrawMode();
		// Status is stored as mSymState in the draw mode the symbol returns, then the image is
		// invalidated.
		pDrawMode.mSymState = newVal;	
		mSymbol.invalidateSymbolImage();
		return true;
	}

	@Override
	public boolean getStatus(WarSym.StateCode.Return pRet) {
		if ( mSymbol == null )
			return false;
		
		CwsDrawMode pDrawMode = mSymbol.getDrawMode();
		pRet.value = pDrawMode.mSymState;
		
		return mPropState[ IWarSymPrpTacSymbol.PropID.Status.value ];
	}

	@Override
	public boolean setSymbolSize(float newVal) {
		if ( mSymbol == null )
			return false;
		
		if ( mPropState[ PropID.SymbolSize.value ] == false )
			return false;
		
		mSymbol.setSymbolSize(newVal);
		mSymbol.invalidateSymbolImage();
		return true;
	}

	@Override
	public boolean getSymbolSize(BasicReturn.TypeFloat pRet) {
		if ( mSymbol == null )
			return false;
		
		pRet.value = mSymbol.getSymbolSize();
		return mPropState[ PropID.SymbolSize.value ];
	}

	@Override
	public boolean getColorset(CwsColorset.Return pRet) {
		if ( mSymbol == null )
			return false;
		
		pRet.value = mSymbol.getColorset();
		return mPropState[ IWarSymPrpTacSymbol.PropID.Colorset.value ];
	}

	@Override
	public boolean getDrawMode( CwsDrawMode.Return pRet ) {
		
		if ( mSymbol == null )
			return false;
		
		pRet.value = mSymbol.getDrawMode();
		return mPropState[ IWarSymPrpTacSymbol.PropID.DrawMode.value ];
	}
	
	@Override
	public boolean setIsCustomFrameColor(boolean newVal) {
		
		if ( mSymbol == null )
			return false;
		
		if ( mPropState[ IWarSymPrpTacSymbol.PropID.IsCustomFrameColor.value ] == false )
			return false;
		
		mIsCustomFrameColor = newVal;
		// When the custom colour is switched off, the symbol's current affiliation is passed back
		// through setAffiliation, so the symbol's affiliation setter runs again with the same
		// value. Its return is ignored, so if Affiliation is disabled this step does nothing and
		// the call still returns true.
		if ( mIsCustomFrameColor == false ) {
			char tchAff = mSymbol.getAffiliation();
			setAffiliation( tchAff );
		}
		mSymbol.invalidateSymbolImage();
		
		return true;
	}

	@Override
	public boolean getIsCustomFrameColor(BasicReturn.TypeBool pRet) {
		// Needs no target, since the flag is held on this sheet.
		pRet.value = mIsCustomFrameColor;
		return mPropState[ PropID.IsCustomFrameColor.value ];
	}

	@Override
	public boolean setTransparency(int newVal) {
		
		if ( mSymbol == null )
			return false;
		
		if ( mPropState[ IWarSymPrpTacSymbol.PropID.Transparency.value ] == false )
			return false;
		
		mSymbol.setTransparency( newVal );
		return true;
	}

	@Override
	public boolean getTransparency(BasicReturn.TypeInt pRet) {
		if ( mSymbol == null )
			return false;
		
		pRet.value = mSymbol.getTransparency();
		return mPropState[ IWarSymPrpTacSymbol.PropID.Transparency.value ];
	}

	@Override
	public boolean setShowIcon(boolean newVal) {
		
		if ( mSymbol == null )
			return false;
		
		if ( mPropState[ IWarSymPrpTacSymbol.PropID.ShowIcon.value ] == false )
			return false;

		// Icon, frame, fill and classification switches all live as fields of the symbol's draw
		// mode and follow the same check, write and invalidate order.
		CwsDrawMode pDrawMode = mSymbol.getDrawMode();
		pDrawMode.mShowIcon = newVal;
		mSymbol.invalidateSymbolImage();
		
		return true;
	}


	@Override
	public boolean getShowIcon(BasicReturn.TypeBool pRet) {
		
		if ( mSymbol == null )
			return false;
		
		CwsDrawMode pDrawMode = mSymbol.getDrawMode();
		
		pRet.value = pDrawMode.mShowIcon;
		return mPropState[ IWarSymPrpTacSymbol.PropID.ShowIcon.value ];
	}


	@Override
	public boolean setShowFrame(boolean newVal) {

		if ( mSymbol == null )
			return false;
		
		if ( mPropState[ IWarSymPrpTacSymbol.PropID.ShowFrame.value ] == false )
			return false;

		CwsDrawMode pDrawMode = mSymbol.getDrawMode();
		pDrawMode.mShowFrame = newVal;
		mSymbol.invalidateSymbolImage();

		return true;
	}

	@Override
	public boolean getShowFrame(BasicReturn.TypeBool pRet) {

		if ( mSymbol == null )
			return false;
		
		CwsDrawMode pDrawMode = mSymbol.getDrawMode();
		pRet.value = pDrawMode.mShowFrame;
		
		return mPropState[ IWarSymPrpTacSymbol.PropID.ShowFrame.value ];
	}

	@Override
	public boolean setRotate(float newVal) {
		
		if ( mSymbol == null )
			return false;
		
		if ( mPropState[ IWarSymPrpTacSymbol.PropID.Rotate.value ] == false )
			return false;

		// A null implementation passes the cast and is caught by the null check below, while a
		// non-basic one fails the cast. Rotation is stored on the symbol before rotatability is
		// checked, so a false result for a non-rotatable implementation does not undo the change.
		IWarSymImpl piImpl = mSymbol.getSymImpl();
		IWarSymImplBasic spImplBasic;
		
		try {
			spImplBasic = (IWarSymImplBasic) piImpl;
		}
		catch ( ClassCastException e ) {
			e.printStackTrace();
			return false;
		}
		
		if ( spImplBasic == null )
			return false;
		
		mSymbol.setSymbolRotate( newVal );
		return spImplBasic.isRotatable();
	}

	@Override
	public boolean getRotate(BasicReturn.TypeFloat pRet) {
		if ( mSymbol == null )
			return false;
		
		// The result comes from isRotatable, not from the Rotate flag, so disabling Rotate does
		// not change what this returns.
		IWarSymImpl piImpl = mSymbol.getSymImpl();
		IWarSymImplBasic spImplBasic;
		
		try {
			spImplBasic = (IWarSymImplBasic) piImpl;
		}
		catch ( ClassCastException e ) {
			e.printStackTrace();
			return false;
		}
		
		if ( spImplBasic == null )
			return false;
		
		pRet.value = mSymbol.getSymbolRotate();
		return spImplBasic.isRotatable();
	}

	@Override
	public boolean setFillFrame(boolean newVal) {
		
		if ( mSymbol == null )
			return false;
		
		if ( mPropState[ IWarSymPrpTacSymbol.PropID.FillFrame.value ] == false )
			return false;
		
		CwsDrawMode pDrawMode = mSymbol.getDrawMode();pDrawMode.mFillFrame = newVal;
		mSymbol.invalidateSymbolImage();
		return true;
	}

	@Override
	public boolean getFillFrame(BasicReturn.TypeBool pRet) {
		if ( mSymbol == null )
			return false;
		
		CwsDrawMode pDrawMode = mSymbol.getDrawMode();
		pRet.value = pDrawMode.mFillFrame;
		return mPropState[ IWarSymPrpTacSymbol.PropID.FillFrame.value ];
	}
	
	@Override
	public boolean setIsFillRate( boolean newVal ) {
		if ( mSymbol == null )
			return false;
		
		// This toggle is gated by the flag at index 13 rather than by a named PropID.
		if ( mPropState[ 13 ] == false )
			return false;
		
		CwsDrawMode pDrawMode = mSymbol.getDrawMode();
		pDrawMode.mIsFillRate = newVal;
		mSymbol.invalidateSymbolImage();
		
		return true;
	}

	@Override
	public boolean getIsFillRate( BasicReturn.TypeBool pRet ) {
		if ( mSymbol == null )
			return false;
		
		// Unlike the other getters, a disabled flag here returns false before pRet is written.
		if ( mPropState[ 13 ] == false )
			return false;
		
		CwsDrawMode pDrawMode = mSymbol.getDrawMode();
		pRet.value = pDrawMode.mIsFillRate;
		return mPropState[ 13 ];
	}

	@Override
	public boolean setFillRate(int newVal) {
		if ( mSymbol == null )
			return false;
		
		if ( mPropState[ IWarSymPrpTacSymbol.PropID.FillRate.value ] == false )
			return false;
		
		CwsDrawMode pDrawMode = mSymbol.getDrawMode();
		pDrawMode.mFillRate = newVal;
		mSymbol.invalidateSymbolImage();
		
		return true;
	}

	@Override
	public boolean getFillRate(BasicReturn.TypeInt pRet) {
		if ( mSymbol == null )
			return false;
		
		CwsDrawMode pDrawMode = mSymbol.getDrawMode();
		pRet.value = pDrawMode.mFillRate;
		return mPropState[ IWarSymPrpTacSymbol.PropID.FillRate.value ];
	}

	@Override
	public boolean setFillRateColor( GDI.Color newVal ) {
		if ( mSymbol == null )
			return false;
		
		// The colour shares the FillRate flag, so that one flag governs both the rate and its
		// colour.
		if ( mPropState[ IWarSymPrpTacSymbol.PropID.FillRate.value ] == false )
			return false;
		
		CwsDrawMode pDrawMode = mSymbol.getDrawMode();
		pDrawMode.mFillRateColor = newVal;
		mSymbol.invalidateSymbolImage();
		
		return true;
	}

	@Override
	public boolean getFillRateColor( GDI.Color.Return pRet ) {
		if ( mSymbol == null )
			return false;
		
		CwsDrawMode pDrawMode = mSymbol.getDrawMode();
		pRet.value = pDrawMode.mFillRateColor;
		return mPropState[ IWarSymPrpTacSymbol.PropID.FillRate.value ];
	}
	
	@Override
	public boolean setClassifyCIV(boolean newVal) {
		
		if ( mSymbol == null )
			return false;
		
		if ( mPropState[ IWarSymPrpTacSymbol.PropID.ClassifyCIV.value ] == false )
			return false;
		
		CwsDrawMode pDrawMode = mSymbol.getDrawMode();
		pDrawMode.mCIV = newVal;
		mSymbol.invalidateSymbolImage();
		
		return true;
	}

	@Override
	public boolean getClassifyCIV(BasicReturn.TypeBool pRet) {
		
		if ( mSymbol == null )
			return false;
		
		CwsDrawMode pDrawMode = mSymbol.getDrawMode();
		pRet.value = pDrawMode.mCIV;
		return mPropState[ IWarSymPrpTacSymbol.PropID.ClassifyCIV.value ];
	}

	@Override
	public boolean setOpCondDisplayMode(WarSym.OpCondDispMode newVal) {
		// The mode is stored on this sheet rather than on the symbol; the target is still used to
		// invalidate its image.
		if ( mPropState[ IWarSymPrpTacSymbol.PropID.OpCondDispMode.value ] == false )
			return false;
		mOpCondDispMode = newVal;
		mSymbol.invalidateSymbolImage();
		return true;
	}

	@Override
	public boolean getOpCondDisplayMode(WarSym.OpCondDispMode.Return pRet) {
		// Needs no target; returns the stored mode together with its flag.
		pRet.value = mOpCondDispMode;
		return mPropState[ IWarSymPrpTacSymbol.PropID.OpCondDispMode.value ];
	}

	@Override
	public boolean setLineWidthScale(float newVal) {
		
		// The line width scale lives on the symbol's view, so both a target and a view are
		// required; the flag is checked before either.
		if ( mPropState[ IWarSymPrpTacSymbol.PropID.LineWidthScale.value ] == false )
			return false;
		
		if ( mSymbol == null )
			return false;
		
		IWarSymView piView = mSymbol.getSymbolView();
		if ( piView == null )
			return false;
		
		piView.setLineWidthScale(newVal);
		mSymbol.invalidateSymbolImage();
		return true;
	}

	@Override
	public boolean getLineWidthScale(BasicReturn.TypeFloat pRet) {
		
		if ( mSymbol == null )
			return false;
		
		IWarSymView piView = mSymbol.getSymbolView();
		if ( piView == null )
			return false;
		
		// Reached only when a view exists; without one the getter returns false and leaves pRet
		// untouched.
		pRet.value = piView.getLineWidthScale();
		return mPropState[ IWarSymPrpTacSymbol.PropID.LineWidthScale.value ];
	}
}
