/*
 * Presents a polygon tactical graphic with up to seventeen positioned label views plus an icon
 * label, mICO, built from and reloaded from a CwsSymImplPolygonA. A slot is null when the
 * implementation has no label for it, and each operation fans out over the slots, skipping null
 * ones. Sizing, reloading, copying and modifier linking cover mICO too, but the by-name calls
 * (enumLabels, showLabel, isShowLabel) cover only the seventeen positioned slots. The SFD line
 * color index and color travel with the labels in both reload and copy.
 */
package jalsavia.warsym.symbol;

import jalsavia.framework.common.BasicReturn;
import jalsavia.framework.common.Buffer;
import jalsavia.framework.common.GDI;
import jalsavia.framework.common.Geometry;
import jalsavia.framework.common.Safe;
import jalsavia.framework.common.Type;
import jalsavia.warsym.common.CwsLabelView;
import jalsavia.warsym.common.CwsModifier;
import jalsavia.warsym.common.CwsSymView;
import jalsavia.warsym.common.CwsSymViewTG;
import jalsavia.warsym.inf.IWarSymImpl;

public class CwsSymViewPolygonA extends CwsSymViewTG
{
	// Offset Label Views (referred from symbol implementation)

	public CwsLabelView	mVTT			= null;	// top to top
	public CwsLabelView	mVTM			= null;	// top to mid
	public CwsLabelView	mVTB			= null;	// top to bottom
	public CwsLabelView	mVBT			= null;	// bottom to top
	public CwsLabelView	mVBM			= null;	// bottom to mid
	public CwsLabelView	mVBB			= null;	// bottom to bottom
	public CwsLabelView	mVLL			= null;	// left to left
	public CwsLabelView	mVLC			= null;	// left to center
	public CwsLabelView	mVLR			= null;	// left to right
	public CwsLabelView	mVRL			= null;	// right to left
	public CwsLabelView	mVRC			= null;	// right to center
	public CwsLabelView	mVRR			= null;	// right to right
	public CwsLabelView	mVLT			= null; // left to top
	public CwsLabelView	mVLB			= null; // left to bottom
	public CwsLabelView	mVRT			= null; // right to top
	public CwsLabelView	mVRB			= null; // right to bottom
	public CwsLabelView	mVCC			= null; // center to center

	/**
	 * Icon label view: it is sized, reloaded, copied and parsed along with the positioned labels,
	 * but it has no name in enumLabels, showLabel or isShowLabel, so it cannot be listed, shown or
	 * hidden through them.
	 */
	public CwsLabelView mICO			= null;

	/**
	 * Both are taken from the implementation in reloadLabels and from another view in copyLabels;
	 * the color object is created once here and afterwards only overwritten in place through copy,
	 * never reassigned.
	 */
	int					mSFDLineColorInx	= 0;
	GDI.Color			mSFDLineColor		= new GDI.Color ( 0 );

	public Geometry.Point[]		mBufPoints			= null;						// disp-coords poly-points
	public Buffer.TypeDouble	mBufSegLenth		= new Buffer.TypeDouble ();	// disp-coords segment length
	public Buffer.TypeDouble	mBufAccumLength		= new Buffer.TypeDouble ();	// disp-coords segment accumulate length
	public double				mPolyLen;

	/**
	 * Leaves every label slot null and the line color at index 0; newObject uses it to make a
	 * blank instance that copy then fills.
	 */
	public CwsSymViewPolygonA()
	{
		mSymTypeName = "PolygonA";
	}

	/**
	 * Shape views are created before the labels. Each slot gets its own new CwsLabelView built
	 * from the implementation's label of the same name, so the view never holds the
	 * implementation's label objects themselves; a missing template leaves the slot null. The SFD
	 * line color is not taken here and stays at index 0 until reloadLabels or copyLabels runs.
	 */
	CwsSymViewPolygonA ( CwsSymImplPolygonA pImpl )
	{
		mSymTypeName = "PolygonA";

		createShapeViews ( pImpl );

		mVTT = pImpl.mVTT != null ? new CwsLabelView ( pImpl.mVTT ) : null;
		mVTM = pImpl.mVTM != null ? new CwsLabelView ( pImpl.mVTM ) : null;
		mVTB = pImpl.mVTB != null ? new CwsLabelView ( pImpl.mVTB ) : null;
		mVBT = pImpl.mVBT != null ? new CwsLabelView ( pImpl.mVBT ) : null;
		mVBM = pImpl.mVBM != null ? new CwsLabelView ( pImpl.mVBM ) : null;
		mVBB = pImpl.mVBB != null ? new CwsLabelView ( pImpl.mVBB ) : null;
		mVLL = pImpl.mVLL != null ? new CwsLabelView ( pImpl.mVLL ) : null;
		mVLC = pImpl.mVLC != null ? new CwsLabelView ( pImpl.mVLC ) : null;
		mVLR = pImpl.mVLR != null ? new CwsLabelView ( pImpl.mVLR ) : null;
		mVRL = pImpl.mVRL != null ? new CwsLabelView ( pImpl.mVRL ) : null;
		mVRC = pImpl.mVRC != null ? new CwsLabelView ( pImpl.mVRC ) : null;
		mVRR = pImpl.mVRR != null ? new CwsLabelView ( pImpl.mVRR ) : null;
		mVLT = pImpl.mVLT != null ? new CwsLabelView ( pImpl.mVLT ) : null;
		mVLB = pImpl.mVLB != null ? new CwsLabelView ( pImpl.mVLB ) : null;
		mVRT = pImpl.mVRT != null ? new CwsLabelView ( pImpl.mVRT ) : null;
		mVRB = pImpl.mVRB != null ? new CwsLabelView ( pImpl.mVRB ) : null;
		mVCC = pImpl.mVCC != null ? new CwsLabelView ( pImpl.mVCC ) : null;

		mICO = pImpl.mICO != null ? new CwsLabelView ( pImpl.mICO ) : null;
	}

	@Override
	public CwsSymView newObject ()
	{
		return new CwsSymViewPolygonA ();
	}

	/**
	 * The cast is checked first, so a source that is not a PolygonA view returns false and leaves
	 * this view untouched; otherwise the base state is copied before the labels and line color.
	 */
	@Override
	public boolean copy ( CwsSymView pSrc )
	{
		CwsSymViewPolygonA pViewSrc;

		try
		{
			pViewSrc = (CwsSymViewPolygonA) pSrc;
		}
		catch ( ClassCastException e )
		{
			return false;
		}

		super.copy ( pSrc );

		copyLabels ( pViewSrc );

		return true;
	}

	/**
	 * Both filters are emptied before anything else, so with no symbol, no implementation, or an
	 * implementation of another type the modifier ends with no filters at all. Otherwise every
	 * code in the implementation's mAFL goes into the symbol-code filter, and the symbol-type
	 * filter stays empty.
	 */
	@Override
	public void enableFixedModifierStates ( CwsModifier pMod )
	{
		pMod.mFilterSymType.setSize ( 0 );
		pMod.mFilterSymCode.clear ();

		if ( mSym == null )
			return;

		IWarSymImpl piSymImpl = mSym.getSymImpl ();
		if ( piSymImpl == null )
			return;

		CwsSymImplPolygonA pImpl;
		try
		{
			pImpl = (CwsSymImplPolygonA) piSymImpl;
		}
		catch ( ClassCastException e )
		{
			return;
		}

		if ( pImpl.mAFL.size () > 0 )
			pMod.mFilterSymCode.addAll ( pImpl.mAFL );
	}

	/**
	 * Each slot is handed to reloadLabelView together with the implementation's template of the
	 * same name, and whatever comes back replaces the slot. The line color index and color are
	 * taken from the implementation afterwards.
	 */
	public void reloadLabels ( CwsSymImplPolygonA pImpl )
	{
		mVTT = reloadLabelView ( mVTT, pImpl.mVTT );
		mVTM = reloadLabelView ( mVTM, pImpl.mVTM );
		mVTB = reloadLabelView ( mVTB, pImpl.mVTB );
		mVBT = reloadLabelView ( mVBT, pImpl.mVBT );
		mVBM = reloadLabelView ( mVBM, pImpl.mVBM );
		mVBB = reloadLabelView ( mVBB, pImpl.mVBB );
		mVLL = reloadLabelView ( mVLL, pImpl.mVLL );
		mVLC = reloadLabelView ( mVLC, pImpl.mVLC );
		mVLR = reloadLabelView ( mVLR, pImpl.mVLR );
		mVRL = reloadLabelView ( mVRL, pImpl.mVRL );
		mVRC = reloadLabelView ( mVRC, pImpl.mVRC );
		mVRR = reloadLabelView ( mVRR, pImpl.mVRR );
		mVLT = reloadLabelView ( mVLT, pImpl.mVLT );
		mVLB = reloadLabelView ( mVLB, pImpl.mVLB );
		mVRT = reloadLabelView ( mVRT, pImpl.mVRT );
		mVRB = reloadLabelView ( mVRB, pImpl.mVRB );
		mVCC = reloadLabelView ( mVCC, pImpl.mVCC );

		mICO = reloadLabelView ( mICO, pImpl.mICO );

		mSFDLineColorInx = pImpl.mSFDLineColorInx;
		mSFDLineColor.copy ( pImpl.mSFDLineColor );
	}

	/**
	 * Same pattern as reloadLabels but from another view; copyLabelView takes the source label
	 * first and this view's current label second, the reverse of reloadLabelView's argument order,
	 * and its result replaces the slot.
	 */
	public void copyLabels ( CwsSymViewPolygonA pSrcView )
	{
		mVTT = copyLabelView ( pSrcView.mVTT, mVTT );
		mVTM = copyLabelView ( pSrcView.mVTM, mVTM );
		mVTB = copyLabelView ( pSrcView.mVTB, mVTB );
		mVBT = copyLabelView ( pSrcView.mVBT, mVBT );
		mVBM = copyLabelView ( pSrcView.mVBM, mVBM );
		mVBB = copyLabelView ( pSrcView.mVBB, mVBB );
		mVLL = copyLabelView ( pSrcView.mVLL, mVLL );
		mVLC = copyLabelView ( pSrcView.mVLC, mVLC );
		mVLR = copyLabelView ( pSrcView.mVLR, mVLR );
		mVRL = copyLabelView ( pSrcView.mVRL, mVRL );
		mVRC = copyLabelView ( pSrcView.mVRC, mVRC );
		mVRR = copyLabelView ( pSrcView.mVRR, mVRR );
		mVLT = copyLabelView ( pSrcView.mVLT, mVLT );
		mVLB = copyLabelView ( pSrcView.mVLB, mVLB );
		mVRT = copyLabelView ( pSrcView.mVRT, mVRT );
		mVRB = copyLabelView ( pSrcView.mVRB, mVRB );
		mVCC = copyLabelView ( pSrcView.mVCC, mVCC );

		mICO = copyLabelView ( pSrcView.mICO, mICO );

		mSFDLineColorInx = pSrcView.mSFDLineColorInx;
		mSFDLineColor.copy ( pSrcView.mSFDLineColor );
	}

	/**
	 * The base size is set first, then every existing label, mICO included, gets the same value;
	 * null slots are skipped.
	 */
	@Override
	public void setSymbolSize ( float milSymSize )
	{
		super.setSymbolSize ( milSymSize );
		if ( mVTT != null )
			mVTT.setSymbolSize ( milSymSize );
		if ( mVTM != null )
			mVTM.setSymbolSize ( milSymSize );
		if ( mVTB != null )
			mVTB.setSymbolSize ( milSymSize );
		if ( mVBT != null )
			mVBT.setSymbolSize ( milSymSize );
		if ( mVBM != null )
			mVBM.setSymbolSize ( milSymSize );
		if ( mVBB != null )
			mVBB.setSymbolSize ( milSymSize );
		if ( mVLL != null )
			mVLL.setSymbolSize ( milSymSize );
		if ( mVLC != null )
			mVLC.setSymbolSize ( milSymSize );
		if ( mVLR != null )
			mVLR.setSymbolSize ( milSymSize );
		if ( mVRL != null )
			mVRL.setSymbolSize ( milSymSize );
		if ( mVRC != null )
			mVRC.setSymbolSize ( milSymSize );
		if ( mVRR != null )
			mVRR.setSymbolSize ( milSymSize );
		if ( mVLT != null )
			mVLT.setSymbolSize ( milSymSize );
		if ( mVLB != null )
			mVLB.setSymbolSize ( milSymSize );
		if ( mVRT != null )
			mVRT.setSymbolSize ( milSymSize );
		if ( mVRB != null )
			mVRB.setSymbolSize ( milSymSize );
		if ( mVCC != null )
			mVCC.setSymbolSize ( milSymSize );

		if ( mICO != null )
			mICO.setSymbolSize ( milSymSize );
	}

	/**
	 * Does nothing unless the symbol exists and its implementation is a CwsSymImplPolygonA, so a
	 * symbol of another type keeps its current labels and line color.
	 */
	@Override
	public void reloadLabels ()
	{
		if ( mSym == null )
			return;

		IWarSymImpl piSymImpl = mSym.getSymImpl ();
		if ( piSymImpl == null )
			return;

		CwsSymImplPolygonA pImpl;
		try
		{
			pImpl = (CwsSymImplPolygonA) piSymImpl;
		}
		catch ( ClassCastException e )
		{
			return;
		}

		reloadLabels ( pImpl );
	}

	/**
	 * The caller's list is cleared, then the names of the existing positioned slots are added in a
	 * fixed order; mICO is never listed. With only mVTM and mVCC present, for example, the result
	 * is VTM, VCC.
	 */
	@Override
	public void enumLabels ( Type.StringArray straLabels )
	{
		straLabels.clear ();

		if ( mVTT != null )
			straLabels.add ( "VTT" );
		if ( mVTM != null )
			straLabels.add ( "VTM" );
		if ( mVTB != null )
			straLabels.add ( "VTB" );
		if ( mVBT != null )
			straLabels.add ( "VBT" );
		if ( mVBM != null )
			straLabels.add ( "VBM" );
		if ( mVBB != null )
			straLabels.add ( "VBB" );
		if ( mVLL != null )
			straLabels.add ( "VLL" );
		if ( mVLC != null )
			straLabels.add ( "VLC" );
		if ( mVLR != null )
			straLabels.add ( "VLR" );
		if ( mVRL != null )
			straLabels.add ( "VRL" );
		if ( mVRC != null )
			straLabels.add ( "VRC" );
		if ( mVRR != null )
			straLabels.add ( "VRR" );
		if ( mVLT != null )
			straLabels.add ( "VLT" );
		if ( mVLB != null )
			straLabels.add ( "VLB" );
		if ( mVRT != null )
			straLabels.add ( "VRT" );
		if ( mVRB != null )
			straLabels.add ( "VRB" );
		if ( mVCC != null )
			straLabels.add ( "VCC" );
	}

	@Override
	public void showLabel ( String strLabel, boolean bShow )
	{
		// The wildcard is matched exactly, unlike the names below, and sets every existing
		// positioned slot but not mICO.
		if ( Safe.equals ( strLabel, "*" ) )
		{
			if ( mVTT != null )
				mVTT.mShow = bShow;
			if ( mVTM != null )
				mVTM.mShow = bShow;
			if ( mVTB != null )
				mVTB.mShow = bShow;
			if ( mVBT != null )
				mVBT.mShow = bShow;
			if ( mVBM != null )
				mVBM.mShow = bShow;
			if ( mVBB != null )
				mVBB.mShow = bShow;
			if ( mVLL != null )
				mVLL.mShow = bShow;
			if ( mVLC != null )
				mVLC.mShow = bShow;
			if ( mVLR != null )
				mVLR.mShow = bShow;
			if ( mVRL != null )
				mVRL.mShow = bShow;
			if ( mVRC != null )
				mVRC.mShow = bShow;
			if ( mVRR != null )
				mVRR.mShow = bShow;
			if ( mVLT != null )
				mVLT.mShow = bShow;
			if ( mVLB != null )
				mVLB.mShow = bShow;
			if ( mVRT != null )
				mVRT.mShow = bShow;
			if ( mVRB != null )
				mVRB.mShow = bShow;
			if ( mVCC != null )
				mVCC.mShow = bShow;

			return;
		}

		// Names are compared ignoring case, so vtm and VTM both reach mVTM; an unknown name, or a
		// name whose slot is null, changes nothing. The names are distinct, so at most one slot
		// changes per call.
		if ( Safe.compareToIgnoreCase ( strLabel, "VTT" ) == 0 && mVTT != null )
			mVTT.mShow = bShow;
		if ( Safe.compareToIgnoreCase ( strLabel, "VTM" ) == 0 && mVTM != null )
			mVTM.mShow = bShow;
		if ( Safe.compareToIgnoreCase ( strLabel, "VTB" ) == 0 && mVTB != null )
			mVTB.mShow = bShow;
		if ( Safe.compareToIgnoreCase ( strLabel, "VBT" ) == 0 && mVBT != null )
			mVBT.mShow = bShow;
		if ( Safe.compareToIgnoreCase ( strLabel, "VBM" ) == 0 && mVBM != null )
			mVBM.mShow = bShow;
		if ( Safe.compareToIgnoreCase ( strLabel, "VBB" ) == 0 && mVBB != null )
			mVBB.mShow = bShow;
		if ( Safe.compareToIgnoreCase ( strLabel, "VLL" ) == 0 && mVLL != null )
			mVLL.mShow = bShow;
		if ( Safe.compareToIgnoreCase ( strLabel, "VLC" ) == 0 && mVLC != null )
			mVLC.mShow = bShow;
		if ( Safe.compareToIgnoreCase ( strLabel, "VLR" ) == 0 && mVLR != null )
			mVLR.mShow = bShow;
		if ( Safe.compareToIgnoreCase ( strLabel, "VRL" ) == 0 && mVRL != null )
			mVRL.mShow = bShow;
		if ( Safe.compareToIgnoreCase ( strLabel, "VRC" ) == 0 && mVRC != null )
			mVRC.mShow = bShow;
		if ( Safe.compareToIgnoreCase ( strLabel, "VRR" ) == 0 && mVRR != null )
			mVRR.mShow = bShow;
		if ( Safe.compareToIgnoreCase ( strLabel, "VLT" ) == 0 && mVLT != null )
			mVLT.mShow = bShow;
		if ( Safe.compareToIgnoreCase ( strLabel, "VLB" ) == 0 && mVLB != null )
			mVLB.mShow = bShow;
		if ( Safe.compareToIgnoreCase ( strLabel, "VRT" ) == 0 && mVRT != null )
			mVRT.mShow = bShow;
		if ( Safe.compareToIgnoreCase ( strLabel, "VRB" ) == 0 && mVRB != null )
			mVRB.mShow = bShow;
		if ( Safe.compareToIgnoreCase ( strLabel, "VCC" ) == 0 && mVCC != null )
			mVCC.mShow = bShow;
	}

	/**
	 * Uses the same case-insensitive matching as showLabel. False comes back for a hidden label
	 * and also when the name is unknown, the slot is null or the name is the wildcard; mICO has no
	 * name here.
	 */
	@Override
	public boolean isShowLabel ( String strLabel )
	{
		if ( Safe.compareToIgnoreCase ( strLabel, "VTT" ) == 0 && mVTT != null )
			return mVTT.mShow;
		if ( Safe.compareToIgnoreCase ( strLabel, "VTM" ) == 0 && mVTM != null )
			return mVTM.mShow;
		if ( Safe.compareToIgnoreCase ( strLabel, "VTB" ) == 0 && mVTB != null )
			return mVTB.mShow;
		if ( Safe.compareToIgnoreCase ( strLabel, "VBT" ) == 0 && mVBT != null )
			return mVBT.mShow;
		if ( Safe.compareToIgnoreCase ( strLabel, "VBM" ) == 0 && mVBM != null )
			return mVBM.mShow;
		if ( Safe.compareToIgnoreCase ( strLabel, "VBB" ) == 0 && mVBB != null )
			return mVBB.mShow;
		if ( Safe.compareToIgnoreCase ( strLabel, "VLL" ) == 0 && mVLL != null )
			return mVLL.mShow;
		if ( Safe.compareToIgnoreCase ( strLabel, "VLC" ) == 0 && mVLC != null )
			return mVLC.mShow;
		if ( Safe.compareToIgnoreCase ( strLabel, "VLR" ) == 0 && mVLR != null )
			return mVLR.mShow;
		if ( Safe.compareToIgnoreCase ( strLabel, "VRL" ) == 0 && mVRL != null )
			return mVRL.mShow;
		if ( Safe.compareToIgnoreCase ( strLabel, "VRC" ) == 0 && mVRC != null )
			return mVRC.mShow;
		if ( Safe.compareToIgnoreCase ( strLabel, "VRR" ) == 0 && mVRR != null )
			return mVRR.mShow;
		if ( Safe.compareToIgnoreCase ( strLabel, "VLT" ) == 0 && mVLT != null )
			return mVLT.mShow;
		if ( Safe.compareToIgnoreCase ( strLabel, "VLB" ) == 0 && mVLB != null )
			return mVLB.mShow;
		if ( Safe.compareToIgnoreCase ( strLabel, "VRT" ) == 0 && mVRT != null )
			return mVRT.mShow;
		if ( Safe.compareToIgnoreCase ( strLabel, "VRB" ) == 0 && mVRB != null )
			return mVRB.mShow;
		if ( Safe.compareToIgnoreCase ( strLabel, "VCC" ) == 0 && mVCC != null )
			return mVCC.mShow;

		return false;
	}

	@Override
	public boolean linkFrameSymbol ()
	{
		// the center label takes its frame symbol from modifier "A"
		if ( mVCC != null )
		{
			// The value of modifier A is read through ret and passed to the center label as is.
			BasicReturn.TypeString ret = new BasicReturn.TypeString ();
			mModifier.getModifierValue ( "A", ret );
			mVCC.linkFrameSymbol ( ret.value );
		}

		// Returns true in every case, including when there is no center label.
		return true;
	}

	@Override
	public void linkModifierInfo ()
	{
		// Without a symbol nothing is parsed and the modifier states are not reset.
		if ( mSym == null )
			return;

		// First pass: every existing label, mICO included, parses its text against this view, the
		// modifier and the symbol.
		if ( mVTT != null )
			mVTT.parseLabelText ( this, mModifier, mSym );
		if ( mVTM != null )
			mVTM.parseLabelText ( this, mModifier, mSym );
		if ( mVTB != null )
			mVTB.parseLabelText ( this, mModifier, mSym );
		if ( mVBT != null )
			mVBT.parseLabelText ( this, mModifier, mSym );
		if ( mVBM != null )
			mVBM.parseLabelText ( this, mModifier, mSym );
		if ( mVBB != null )
			mVBB.parseLabelText ( this, mModifier, mSym );
		if ( mVLL != null )
			mVLL.parseLabelText ( this, mModifier, mSym );
		if ( mVLC != null )
			mVLC.parseLabelText ( this, mModifier, mSym );
		if ( mVLR != null )
			mVLR.parseLabelText ( this, mModifier, mSym );
		if ( mVRL != null )
			mVRL.parseLabelText ( this, mModifier, mSym );
		if ( mVRC != null )
			mVRC.parseLabelText ( this, mModifier, mSym );
		if ( mVRR != null )
			mVRR.parseLabelText ( this, mModifier, mSym );
		if ( mVLT != null )
			mVLT.parseLabelText ( this, mModifier, mSym );
		if ( mVLB != null )
			mVLB.parseLabelText ( this, mModifier, mSym );
		if ( mVRT != null )
			mVRT.parseLabelText ( this, mModifier, mSym );
		if ( mVRB != null )
			mVRB.parseLabelText ( this, mModifier, mSym );
		if ( mVCC != null )
			mVCC.parseLabelText ( this, mModifier, mSym );

		if ( mICO != null )
			mICO.parseLabelText ( this, mModifier, mSym );

		// The reset sits between the two passes: all labels are parsed before any state changes,
		// and each enableModifierStates call below then adds to this one reset state.
		mModifier.resetStates ( false );
		if ( mVTT != null )
			mVTT.enableModifierStates ( mModifier );
		if ( mVTM != null )
			mVTM.enableModifierStates ( mModifier );
		if ( mVTB != null )
			mVTB.enableModifierStates ( mModifier );
		if ( mVBT != null )
			mVBT.enableModifierStates ( mModifier );
		if ( mVBM != null )
			mVBM.enableModifierStates ( mModifier );
		if ( mVBB != null )
			mVBB.enableModifierStates ( mModifier );
		if ( mVLL != null )
			mVLL.enableModifierStates ( mModifier );
		if ( mVLC != null )
			mVLC.enableModifierStates ( mModifier );
		if ( mVLR != null )
			mVLR.enableModifierStates ( mModifier );
		if ( mVRL != null )
			mVRL.enableModifierStates ( mModifier );
		if ( mVRC != null )
			mVRC.enableModifierStates ( mModifier );
		if ( mVRR != null )
			mVRR.enableModifierStates ( mModifier );
		if ( mVLT != null )
			mVLT.enableModifierStates ( mModifier );
		if ( mVLB != null )
			mVLB.enableModifierStates ( mModifier );
		if ( mVRT != null )
			mVRT.enableModifierStates ( mModifier );
		if ( mVRB != null )
			mVRB.enableModifierStates ( mModifier );
		if ( mVCC != null )
			mVCC.enableModifierStates ( mModifier );

		if ( mICO != null )
			mICO.enableModifierStates ( mModifier );
	}

}
