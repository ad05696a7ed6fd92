/*
 * Builds and draws a two-anchor arrow symbol. makePoints turns the two anchors into a nine-point
 * buffer held by the view: an origin at the first anchor, an outline at distance L from it, and a
 * label anchor, all rotated by the anchors' angle. draw, simpleDraw, getBoundingRect and hitTest
 * each call makePoints first and then read that shared buffer, so each must rebuild it from its
 * own points before reading. addLabel sets the label and the shape parameters TL, TW, SAT and TT
 * from named labels, and resetContents puts them back to their defaults.
 */
package jalsavia.warsym.symbol;

import jalsavia.framework.common.BasicReturn;
import jalsavia.framework.common.CustomLineCap;
import jalsavia.framework.common.GDI;
import jalsavia.framework.common.Geometry;
import jalsavia.framework.common.JALSAVIA;
import jalsavia.framework.common.Safe;
import jalsavia.framework.util.CGeometricUtil;
import jalsavia.warsym.common.CwsLabel;
import jalsavia.warsym.common.CwsSymImplTG;
import jalsavia.warsym.common.CwsSymImplTGshape;
import jalsavia.warsym.common.CwsSymImplTGshapeView;
import jalsavia.warsym.common.CwsUtil;
import jalsavia.warsym.common.WarSym;
import jalsavia.warsym.inf.IWarSymView;

public class CwsSymImplArrowB extends CwsSymImplTG
{
	/**
	 * Text label taken from the label named "LBT"; draw, getBoundingRect and the label steps run
	 * only while it is non-null.
	 */
	public CwsLabel		mLBT		= null;
	/**
	 * Start-cap settings, parsed from the "SAT" label, that are applied only to the shaft segment
	 * from point 0 to point 1.
	 */
	public CustomLineCap.Info mSAT			= new CustomLineCap.Info();
	/**
	 * Outline length as a multiple of the world line width; makePoints computes tl = lw * mTL.
	 */
	public float			mTL			= 5.0f;
	
	/**
	 * Outline width as a multiple of the world line width; makePoints uses half of lw * mTW as the
	 * half-width tw, so the outline is lw * mTW across.
	 */
	public float			mTW			= 7.0f;
	/**
	 * When true, outline point 4 moves inward by tw2, leaving a notch at the far end instead of a
	 * flat edge.
	 */
	public boolean			mTT			= false;
	
//-------------------------------------------------------------------------
//	== Points and Handles Information ==
//
//	Point index count : 2
//
//			P1-----------------------------------------P(n2)
//
//-------------------------------------------------------------------------
	
	public CwsSymImplArrowB()
	{
		// Both hit tests and makePoints reject any point array whose length is not 2.
		mAnchorCount = 2;
		mSymTypeName = "ArrowB";
	}
	
	public void makePoints( CwsSymViewArrowB pView, Geometry.Point []pt )
	{
		// Returns without touching the view buffer, so callers then read whatever points the
		// buffer already held.
		if( pt == null || pt.length!=2 )
			return;

		float ss = pView.getWorldSymbolSize();
		float lw =  ss * pView.mLineWidthScale * pView.getMaxLineWidth(false);
		
		float L = (float)CGeometricUtil.length(pt[0].x, pt[0].y, pt[1].x, pt[1].y);

		// Example: lw = 2, mTL = 5, mTW = 7 gives tl = 10, tw = 7, tw2 = 3.5.
		float tl = lw * mTL;
		float tw = 0.5f * lw * mTW;
		float tw2 = 0.5f *tw;
		
		BasicReturn.TypeBool retRev = new BasicReturn.TypeBool();
		
		pView.mAngle = (float)CGeometricUtil.angle(pt[0].x, pt[0].y, pt[1].x, pt[1].y, true, retRev);
		pView.mRev = retRev.value;
		
		// The outline is built along the negative x axis, so the rotation turns it by 180 degrees
		// unless the angle call reported a reversal.
		float ang = pView.mRev ? pView.mAngle : pView.mAngle+180.0f; 
		
		// Brings a sum such as 270 + 180 = 450 back to 90; values are only reduced while above
		// 360.
		while( ang > 360.0f )
			ang -= 360.0f;
		
		//=====================================================
		Geometry.Point []pBuf = pView.mBufPts.setSize(9);
		
		// 0: start point, 1..7: arrow outline (7 == 1), 8: label anchor
		
		pBuf[0].x = 0; pBuf[0].y = 0;
		// With L = 100 and tl = 10, this is (int)(-89.5) = -89; the cast truncates toward zero, so
		// adding 0.5 rounds only positive values to nearest.
		pBuf[1].x = (int)(tl - L + 0.5f); pBuf[1].y = 0;
		
		// Points 2 and 6 lie tw2 farther out than point 1, so the outline edge at point 1 forms an
		// inward V; in the example x = -93, y = 7.
		pBuf[2].x = (int)(tl - L - tw2 + 0.5f); pBuf[2].y = (int)(tw+0.5f);
		pBuf[3].x = (int)(0.0f - L + 0.5f);	 pBuf[3].y = (int)(tw + 0.5f);
		
		if( mTT )
		{
			// Example: (int)(3.5 - 100 + 0.5) = -96, three units inside the flat end at -99.
			pBuf[4].x = (int)(0.0f + tw2 - L + 0.5f); pBuf[4].y = (int)(0.0f);
		}
		else
		{
			pBuf[4].x = (int)(0.0f - L + 0.5f); pBuf[4].y = (int)(0.0f);
		}
		pBuf[5].x = pBuf[3].x; pBuf[5].y = (int)(-tw+0.5f);
		
		pBuf[6].x = pBuf[2].x; pBuf[6].y = (int)(-tw+0.5f);
		// Closing the outline by repeating point 1 lets drawPolyline stroke a closed shape from
		// points 1 to 7.
		pBuf[7].copy(pBuf[1]);
		
		//----------------------------------
		pBuf[8].x = (int)(0.5f *(pBuf[1].x + pBuf[4].x+0.5f));
		// The label anchor sits on the axis halfway between points 1 and 4; in the example
		// (int)(0.5 * (-89 - 99 + 0.5)) = -93.
		pBuf[8].y = 0;
		
		Geometry.Transform mx = new Geometry.Transform();
		// Translation is applied before rotation, so the outline is rotated about the origin and
		// then placed at the first anchor.
		mx.translate(pt[0].x, pt[0].y);
		mx.rotate(ang);
		mx.transform(pBuf, 0, pBuf, 0, 9);
	}
	
	/**
	 * Restores the same defaults as the field initializers and drops the label, so a later draw
	 * skips every label step.
	 */
	public void resetContents()
	{
		mLBT = null;
		mTL = 5.0f;
		mTW = 7.0f;
		mTT = false;
		mSAT = new CustomLineCap.Info();
	}
	
	public void draw( IWarSymView piView, GDI.Grpx pGrpx, Geometry.Point []pt, double mpw )
	{
		if( piView == null || pGrpx == null || pt == null || pt.length != 2 )
			return ;
		
		CwsSymViewArrowB pView;
		try{
			// Any view other than CwsSymViewArrowB is silently ignored.
			pView = (CwsSymViewArrowB)piView;
		}catch( ClassCastException e ){
			return ;
		}
		
		int countSH = mShapes.size();
		int countSV = pView.mShViews.size();
		
		if( countSH <= 0 )
			return;
		
		// Shapes and shape views are paired by index, so a size mismatch stops drawing rather than
		// reading the wrong view.
		if( countSH != countSV )
			return;
		
		float ss = pView.getWorldSymbolSize();
		float lws =  ss * pView.mLineWidthScale;
		
		makePoints( pView, pt );
		
		Geometry.Point[] pBuf = pView.mBufPts.getBuffer();
		
		GDI.Color.Return clrRet = new GDI.Color.Return();
		
		//=====================================================
		// Draw Fill Areas
		
		int inxSH;
		// Reused for every shape; they hold references into the view buffer, not copies.
		Geometry.Point pBuf7[] = new Geometry.Point[7];
		Geometry.Point pBuf6[] = new Geometry.Point[6];
		
		for(inxSH=0; inxSH<countSH; ++inxSH )
		{
			CwsSymImplTGshape pSH = mShapes.get(inxSH);
						
			if( pSH.mUse == false )
				continue;
			
			CwsSymImplTGshapeView pSV = pView.mShViews.get(inxSH);
			
			//-------------------------------------------------------------------------
			if( pSH.getFillColor(pView.mColorset, pView.mDrawMode, clrRet) )
			{
				GDI.Brush.Solid br = new GDI.Brush.Solid(clrRet.value);
				br.apply(pGrpx);
				
				// Points 1 to 7 form the closed outline; the shaft from point 0 is never filled.
				for(int inxBuf=0; inxBuf<7; ++inxBuf)
					pBuf7[inxBuf] = pBuf[inxBuf+1];
				
				pGrpx.fillPolygon(pBuf7);
			}
			
			//-------------------------------------------------------------------------
			if( pSH.mFillPtnBmp != null )
			{
				if( pSH.getFillPatternColor(pView.mColorset, pView.mDrawMode, clrRet) )
				{
					// Only the six distinct outline vertices are passed, because point 7 repeats
					// point 1.
					for(int inxBuf=0; inxBuf<6; ++inxBuf)
						pBuf6[inxBuf] = pBuf[inxBuf+1];
					
					CwsUtil.drawPatternFill(pGrpx, pSH.mFillPtnBmp, clrRet.value, pBuf6);
				}
			}
		}
		
		GDI.Path phRgn = new GDI.Path();
		
		GDI.Color labelColor = getLabelColor(pView.mColorset, pView.mDrawMode, 0, null);
		
		// The same four conditions gate the label drawing after the line loop and the label part
		// of getBoundingRect.
		if( mLBT != null && pView.mLBT != null && pView.mLBT.mShow 
				&& labelColor != null && labelColor.getValue() != 0 )
		{
			pView.mLBT.makeLabelRegionPath(pView, pGrpx, phRgn, pBuf[8], pView.mAngle, pView.mRev);
			// Outline and shaft strokes are drawn under a clip built from the label region path;
			// the clip is removed once the line loop ends.
			pGrpx.setClip(phRgn, true);
		}
		
		
		WarSym.StateCode eState = pView.getStatus();
		// Shared by both Anticipated branches; getStateDashPattern overwrites it from the current
		// dash width each time.
		float []rStateDash = { 3.0f, 3.0f };
		
		//=====================================================
		// Draw Lines, Boundaries
		
		GDI.Pen ptnPen = new GDI.Pen();
		GDI.Brush.Solid ptnBrush = new GDI.Brush.Solid();
		
		for(inxSH=0; inxSH<countSH; ++inxSH )
		{
			CwsSymImplTGshape pSH = mShapes.get(inxSH);
						
			if( pSH.mUse == false )
				continue;
			
			CwsSymImplTGshapeView pSV = pView.mShViews.get(inxSH);
			
			//----------------------------------------
			if( pSH.mLinePtnIcon != null )
			{
				if( pSH.getLinePatternColor(pView.mColorset, pView.mDrawMode, clrRet) )
				{
					float lw  = lws * pSV.mLinePtnWidth;
					float pilws = lws * pSV.mLineWidth;
					
					ptnPen.setLineColor(clrRet.value);
					ptnBrush.setColor(clrRet.value);
					
					// Anticipated
					if( eState == WarSym.StateCode.Anticipated )
					{
						float dw = CwsUtil.getValidDashLineWidth( pGrpx, lw );
						CwsUtil.getStateDashPattern(dw, rStateDash);
						pView.mPatternLine.draw(pGrpx, lw, pilws, ptnPen, ptnBrush, pSH.mLinePtnIcon, pBuf, false, rStateDash);
					}
					else
					{
						pView.mPatternLine.draw(pGrpx, lw, pilws, ptnPen, ptnBrush, pSH.mLinePtnIcon, pBuf, false, null);
					}
				}
			}
			
			//-------------------------------------------------------------------------
			
			if( pSH.getLineColor(pView.mColorset, pView.mDrawMode, clrRet) )
			{
				float lw = lws * pSV.mLineWidth;
				
				GDI.Pen pen = new GDI.Pen(clrRet.value, lw);
				
				// A dash defined on the shape view takes precedence over the Anticipated state
				// dash.
				if( pSV.mDash.size() > 0  )
				{
					float dw = CwsUtil.getValidDashLineWidth( pGrpx, lw );
					pSV.recalcDashPattern( pGrpx, dw, pSH );

					pen.setDashOffset(pSV.mDashOffset);
					pen.setDashPattern(pSV.mDash.getBuffer());
					pen.setLineWidth(dw);
				}
				// Anticipated
				else if( eState == WarSym.StateCode.Anticipated )
				{
					float dw = CwsUtil.getValidDashLineWidth( pGrpx, lw );
					CwsUtil.getStateDashPattern(dw, rStateDash);
					pen.setDashPattern(rStateDash);
					pen.setLineWidth(dw);
				}
				
				pen.apply(pGrpx);
				
				for(int inxBuf=0; inxBuf<7; ++inxBuf)
					pBuf7[inxBuf] = pBuf[inxBuf+1];
				
				// The outline is stroked before the start cap is set, so the cap affects only the
				// shaft drawn next.
				pGrpx.drawPolyline(pBuf7);
				
				
				if( mSAT.mType!= CustomLineCap.Type.None )
				{
					CustomLineCap scap = new CustomLineCap(mSAT);
					pen.setCustomStartCap(scap);
				}
				
				// The pen is applied again so the cap added above takes effect.
				pen.apply(pGrpx);
				
				pGrpx.drawLine(pBuf[0].x, pBuf[0].y, pBuf[1].x, pBuf[1].y);
			}		
		}
		
		pGrpx.setClip(null, false);		
		
		//=====================================================
		// Draw Labels
		
		if( mLBT != null && pView.mLBT != null && pView.mLBT.mShow
				&& labelColor != null && labelColor.getValue() != 0 )
		{
			// Background and text colors come from the color set, while the label's outline pen
			// uses labelColor at the maximum line width.
			GDI.Color bgColor = new GDI.Color( pView.mColorset.getContextTextBgColor(pView.mDrawMode) );
			
			GDI.Pen lbPen = new GDI.Pen( labelColor, lws * pView.getMaxLineWidth(false) );
			GDI.Brush.Solid lbBrush = new GDI.Brush.Solid( pView.mColorset.getContextTextColor(pView.mDrawMode) );
			
			pView.mLBT.drawLabel(pView, pGrpx, lbPen, lbBrush, bgColor, pBuf[8], pView.mAngle, pView.mRev );
		}
	}
	
	public boolean createSymbolView(IWarSymView.Return ppNewObj)
	{
		CwsSymViewArrowB pView = new CwsSymViewArrowB(this);
		IWarSymView pNewObj = pView;
		// Always succeeds; the new view keeps a reference to this symbol.
		ppNewObj.value = pNewObj;
		
		return true;
	}
	
	public boolean getBoundingRect( IWarSymView piView, GDI.Grpx pGrpx, Geometry.Point[] pPoints, double mpw, Geometry.Rect pRet )
	{
		pRet.x = 0;
		pRet.y = 0;
		pRet.width = 0;
		pRet.height = 0;
		
		// The result rectangle is already zeroed, so callers get an empty rectangle on failure.
		if( pPoints == null || pPoints.length != 2 )
			return false;
		
		CwsSymViewArrowB pView;
		try{
			pView = (CwsSymViewArrowB)piView;
		}catch( ClassCastException e ){
			return false;
		}
		
		makePoints(pView, pPoints);
		
		Geometry.Point []pBuf = pView.mBufPts.getBuffer();
		
		int l,t,r,b;
		
		l=r=pBuf[0].x;
		t=b=pBuf[0].y;
		
		// Covers the origin and outline points 1 to 7; the label anchor at index 8 is left out
		// because it lies on the axis between points 1 and 4.
		for(int inx=1; inx<8; ++inx)
		{
			if( pBuf[inx].x < l )
				l = pBuf[inx].x;
			if( pBuf[inx].x > r )
				r = pBuf[inx].x;
			
			if( pBuf[inx].y < t )
				t = pBuf[inx].y;
			if( pBuf[inx].y > b )
				b = pBuf[inx].y;
		}
		
		pRet.x = l;
		pRet.y = t;
		pRet.width = r-l;
		pRet.height = b-t;
		
		if( mSAT.mType != CustomLineCap.Type.None )
		{
			// A cap can be rotated in any direction, so the margin is the diagonal, about 1.414
			// times its larger dimension.
			float inf = 1.414f * Math.max(mSAT.mLength, mSAT.mWidth);
			pRet.inflate(inf, inf);
		}
		
		if( mLBT != null && pView.mLBT!=null && pView.mLBT.mShow )
		{
			GDI.Color labelColor = getLabelColor(pView.mColorset, pView.mDrawMode, 0, null);
			if( labelColor != null && labelColor.getValue() != 0 )
			{
				Geometry.Rect lbBound = new Geometry.Rect();
				
				pView.mLBT.getBoundingRect(pView, pGrpx, pBuf[8], pView.mAngle, pView.mRev, lbBound );
				if( !lbBound.isEmpty() )
					Geometry.Rect.union(pRet, pRet, lbBound);
			}
		}
		
		float ss = pView.getWorldSymbolSize();
		
		float rLineWidth = ss * pView.mLineWidthScale * pView.getMaxLineWidth(true);
		
		// getMaxLineWidth(true) is used here, while draw and makePoints pass false.
		pRet.inflate(rLineWidth, rLineWidth);
		
		// Fails only when both extents are non-positive after all inflation.
		if( pRet.width <= 0 && pRet.height <= 0 )
			return false;
		
		return true; 
	}
	
	public void simpleDraw( IWarSymView piView, GDI.Grpx pGrpx, Geometry.Point []pt, double mpw, GDI.Color xorColor )
	{
		if( piView == null || pGrpx == null || pt == null || pt.length != 2 )
			return ;
		
		CwsSymViewArrowB pView;
		try{
			pView = (CwsSymViewArrowB)piView;
		}catch( ClassCastException e ){
			return ;
		}		
		
		float ss = pView.getWorldSymbolSize();
		float lws =  ss * pView.mLineWidthScale;
		float lw = lws * pView.getMaxLineWidth(false);
		
		makePoints(pView, pt);
		Geometry.Point []pBuf = pView.mBufPts.getBuffer();
		
		// Only the XOR color shows, at 0.8 of the line width; no fill, cap, pattern or label is
		// drawn.
		GDI.Pen pen = new GDI.Pen(new GDI.Color(0x00,0x00,0x00,0x00), 0.8f * lw);
		
		pen.setXOR(xorColor);
		pen.apply(pGrpx);

		Geometry.Point pBuf7[] = new Geometry.Point[7];
		
		for(int inxBuf=0; inxBuf<7; ++inxBuf)
			pBuf7[inxBuf] = pBuf[inxBuf+1];
		
		pGrpx.drawPolyline(pBuf7);
		pGrpx.drawLine(pBuf[0].x, pBuf[0].y, pBuf[1].x, pBuf[1].y);
	}
	
	public boolean addLabel(CwsLabel pLabel, boolean bReload)
	{
		boolean bRet = false;
		
		// Label names are matched exactly; a label with any other name changes nothing and returns
		// false.
		if( Safe.equals(pLabel.mName, "LBT") )
		{
			// When reloading over an existing label, its contents are copied in place and false is
			// returned; true means a new label object was adopted.
			if( bReload && mLBT != null )
			{
				mLBT.copy(pLabel);
			}
			else
			{
				mLBT = pLabel;
				bRet = true;
			}

			mLBT.replaceDefaults(WarSym.LabelAttach.MiddleCenter, GDI.TextAlign.Center, GDI.TextAlign.Center);
			mLBT.mClip = false;
		}
		else if( Safe.equals(pLabel.mName, "TL") )
		{
			try{
				mTL = Float.parseFloat(pLabel.mText);
			}catch( NumberFormatException e ){
				e.printStackTrace();
				// A bad number falls back to the default rather than keeping the previous value.
				mTL = 5.0f;
			}
		}
		else if( Safe.equals(pLabel.mName, "TW") )
		{
			try{
				mTW = Float.parseFloat(pLabel.mText);
			}catch( NumberFormatException e ){
				e.printStackTrace();
				mTW = 7.0f;
			}
		}
		else if( Safe.equals(pLabel.mName, "SAT") )
		{
			CwsUtil.safeLineCapType(pLabel.mText, mSAT);
		}
		else if( Safe.equals(pLabel.mName, "TT") )
		{
			// Only "1" or any casing of "true" sets the flag; every other text, including missing
			// text, clears it.
			if( Safe.equals(pLabel.mText, "1") || Safe.compareToIgnoreCase(pLabel.mText, "true") == 0  )
				mTT = true;
			else
				mTT = false;
		}
		
		return bRet;
	}
	
	public JALSAVIA.HitStatus hitTest( IWarSymView piView, GDI.Grpx pGrpx, int nFlags, Geometry.Point testDP, 
			Geometry.Point []pPointsDP, 
			boolean bSelected, 
			boolean bSingle,
			int devGravity, double mpw,
			JALSAVIA.HitResult pRes )
	{
		if( pPointsDP == null || pPointsDP.length != 2 )
			return JALSAVIA.HitStatus.None;
		
		CwsSymViewArrowB pView;
		try{
			pView = (CwsSymViewArrowB)piView;
		}catch( ClassCastException e ){
			e.printStackTrace();
			return JALSAVIA.HitStatus.None;
		}
		
		JALSAVIA.HitStatus eRet;
		
		//--------------------------------------------------------------------------
		// Check handles
		
		eRet = hitTestPoints(pView, nFlags, testDP, pPointsDP, devGravity, pRes);
		// Anchor handles win over the body, so a hit on a handle returns before the area test.
		if( eRet != JALSAVIA.HitStatus.None )
			return eRet;
		
		//======================================
		// Hit testing area
		
		Geometry.Rect bound = new Geometry.Rect();
		boolean res = getBoundingRect(piView, pGrpx, pPointsDP, mpw, bound);
		if( !res )
			return JALSAVIA.HitStatus.None;
		
		// The bounding rectangle is a cheap rejection test before the polyline test.
		if( !bound.contains( testDP ) )
			return JALSAVIA.HitStatus.None;
		
		// The buffer is rebuilt from the device points passed in for the polyline test.
		makePoints(pView, pPointsDP);
		
		Geometry.Point []pBuf = pView.mBufPts.getBuffer();
		
		eRet = hitTestPolyline(pView, pGrpx, nFlags, testDP, 
				pBuf, 
				bSelected, bSingle, true, false, false,
				devGravity, pRes );
		
		if( eRet != JALSAVIA.HitStatus.None )
		{
			// Any hit on the body is reported as a face hit with control index 0, whatever status
			// hitTestPolyline returned.
			pRes.mCtrlInx = 0;
			pRes.mStatus = JALSAVIA.HitStatus.Face;
			eRet = JALSAVIA.HitStatus.Face;
		}

		return eRet;
	}
}
