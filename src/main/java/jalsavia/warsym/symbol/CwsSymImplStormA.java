/*
 * Draws a regional storm symbol from 3 to 7 anchors. Anchor 0 is the centre, anchor 1 sets the
 * facing direction, and anchors 2 to 6 give the radii of up to three closed outlines (centre,
 * inner, outer), each made of two half-circle arcs. makeAllBoundaries rebuilds the three point
 * buffers held by the view. draw, simpleDraw, getBoundingRect and hitTest all rebuild those
 * buffers and then read them, so the buffers are per-view scratch data overwritten on each call.
 * addLabel stores the DTL, ICON and COL labels that the drawing, bounding and colour queries then
 * consult.
 */
package jalsavia.warsym.symbol;

import jalsavia.framework.common.BasicReturn;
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
import jalsavia.warsym.icon.CwsIcon;
import jalsavia.warsym.inf.IWarSymView;

/*
 * 국지 돌풍(지역). 블록 가변형. 3 ~ 7 anchor.
 * ------------------------------------------------------------------------------
 */
public class CwsSymImplStormA extends CwsSymImplTG
{
	/**
	 * Starts with the same label and colour defaults that resetContents restores, so a fresh
	 * object and a reset one draw alike.
	 */
	public CwsSymImplStormA() 
	{ 
		mAnchorCount = 7;
		mSymTypeName = "StormA";
		mICON = null;
		mDTL = null;
		mCOLinx = 7;
		mCOLcustom = WarSym.NormalColor.Purple;
	}

	/**
	 * Icon label drawn at anchor 0 by drawIcon; set or refreshed by addLabel under the name ICON.
	 */
	CwsLabel		mICON;
	/**
	 * Text label drawn at anchor 1; drawing it also needs the view's own mDTL to be non-null.
	 */
	CwsLabel		mDTL;
	/**
	 * Colour index for the inner outline, set from a COL label; the value -1 makes draw use
	 * mCOLcustom instead of the colour set.
	 */
	int 			mCOLinx;
	GDI.Color 		mCOLcustom;

	//--------------------------------------------------------------------------
	// pPoints에는 최대 7개의 anchor가 포함되어 있다.
	//--------------------------------------------------------------------------
	void makeAllBoundaries(CwsSymViewStormA pView, Geometry.Point[] pPoints)
	{
		// Clearing all three buffers first means any outline whose anchors are missing stays empty
		// instead of keeping points from an earlier call.
		pView.mBufCenter.clear();
		pView.mBufIn.clear();
		pView.mBufOut.clear();

		int count = pPoints.length;

		// With three anchors, anchor 2 serves as both radii, so r1 equals r2 and the two half arcs
		// join into a full circle.
		if(count >= 3)
		{
			makeBoundary(pPoints[0], pPoints[1], 
				pPoints[2], pPoints[2], pView.mBufCenter);
		}
		// The inner outline uses anchors 3 and 4, or anchor 3 alone when only four anchors exist;
		// with five or more both are used.
		if(count >= 5)
		{
			makeBoundary(pPoints[0], pPoints[1], 
				pPoints[3], pPoints[4], pView.mBufIn);
		}
		else if(count >= 4)
		{
			makeBoundary(pPoints[0], pPoints[1], 
				pPoints[3], pPoints[3], pView.mBufIn);
		}
		// The outer outline follows the same rule with anchors 5 and 6; with fewer than six
		// anchors mOut stays empty.
		if(count >= 7)
		{
			makeBoundary(pPoints[0], pPoints[1], 
				pPoints[5], pPoints[6], pView.mBufOut);
		}
		else if(count >= 6)
		{
			makeBoundary(pPoints[0], pPoints[1], 
				pPoints[5], pPoints[5], pView.mBufOut);
		}
	}
	void makeBoundary(Geometry.Point ptC, Geometry.Point ptDir, 
		Geometry.Point pt1, Geometry.Point pt2, Geometry.Point.Array pPointRet)
	{
		float      ang;	// 회전 각도
		float      r1;	// 시작 반경
		float      r2;	// 끝 반경
		float      angS;	// 호 시작각
		float      angE;	// 호 끝각
		// ang is the direction from the centre to the direction point; r1 and r2 are the distances
		// from the centre to pt1 and pt2.
		ang = (float)CGeometricUtil.angle(ptC.x, ptC.y, ptDir.x, ptDir.y, false, null);
		r1 = (float)CGeometricUtil.length(ptC.x, ptC.y, pt1.x, pt1.y);
		r2 = (float)CGeometricUtil.length(ptC.x, ptC.y, pt2.x, pt2.y);

		// Both arc start angles are wrapped into 0 to 360; for ang 30, angS becomes -60 and then
		// 300, while angE is 120; for ang 300, angE becomes 390 and then 30.
		angS = ang - 90.0f; while(angS <   0.0f) angS += 360.0f;
		angE = ang + 90.0f; while(angE >= 360.0f) angE -= 360.0f;

		GDI.Path path = new GDI.Path();

		Geometry.Rect rcArc = new Geometry.Rect();

		// Adding 0.5 before the int cast rounds to the nearest pixel for positive values; centre x
		// 100 and r1 10.3 give x (int)90.2 = 90 and width (int)21.1 = 21.
		rcArc.x = (int)( ptC.x - r1 + 0.5f );
		rcArc.y = (int)( ptC.y - r1 + 0.5f );
		rcArc.width = rcArc.height = (int)( 2.0f*r1 + 0.5f );

		// The first half arc runs 180 degrees from ang-90 at radius r1, so it ends at ang+90,
		// which is exactly where the second arc starts at radius r2.
		path.addArc(rcArc, angS, 180.0f, false);

		rcArc.x = (int)( ptC.x - r2 + 0.5f );
		rcArc.y = (int)( ptC.y - r2 + 0.5f );
		rcArc.width = rcArc.height = (int)( 2.0f*r2 + 0.5f );

		// The second arc covers the other 180 degrees at radius r2; when r1 differs from r2 the
		// outline steps between the two radii at the ang+90 and ang-90 points.
		path.addArc(rcArc, angE, 180.0f, true);

		path.closePath();
		path.flatten(null, 8.0);
		path.getPathPoints(pPointRet);
		Geometry.Point[] pBuf = pPointRet.getBuffer();
		// The path is flattened into line segments and copied into the buffer. The first point is
		// then added again at the end, so drawing the buffer as a polyline returns to its start.
		if((pBuf != null) && (pBuf.length > 0)) pPointRet.add(pBuf[0]);
	}

	//--------------------------------------------------------------------------
	//--------------------------------------------------------------------------
	void drawLabels(CwsSymViewStormA pView, GDI.Grpx pGrpx, Geometry.Point[] pt)
	{
		//--------------------------------------
		// 이 객체 고유의 라벨은 안에 속한다.
		//--------------------------------------
		if(pt.length < 2) return;
		// The label needs both this object's DTL and the view's DTL, and sits on anchor 1, so
		// fewer than two anchors means no label.
		if(mDTL == null) return;
		if(pView.mDTL == null) return;

		GDI.Color col = getLabelColor(
			pView.mColorset, pView.mDrawMode, 0, null);

		// A missing label colour, or one whose value is 0, suppresses the label entirely.
		if((col == null) || (col.getValue() == 0)) return;

		GDI.Pen p = new GDI.Pen(col, pView.getMaxLineWidth(false));
		GDI.Color    clrBg  = new GDI.Color( pView.mColorset.getContextTextBgColor(pView.mDrawMode) );
		GDI.Brush.Solid bruText = new GDI.Brush.Solid( pView.mColorset.getContextTextColor(pView.mDrawMode) );

		// The pen width is the view's largest line width. Text and background colours come from
		// the colour set for the current draw mode, and the label is drawn unrotated at anchor 1.
		pView.mDTL.drawLabel(pView, pGrpx, p, bruText, clrBg, pt[1], 0.0, false);
	}

	//--------------------------------------------------------------------------
	//--------------------------------------------------------------------------
	void makeLabelRegionPath(CwsSymViewStormA pView, 
		GDI.Grpx pGrpx, Geometry.Point[] pt, GDI.Path pRgnPath)
	{
		// Uses the same guards as drawLabels, so the clip region gets label geometry only when
		// drawLabels would actually draw the label.
		if(pt.length < 2) return;
		if(mDTL == null) return;
		if(pView.mDTL == null) return;

		GDI.Color col = getLabelColor(
			pView.mColorset, pView.mDrawMode, 0, null);
		if((col == null) || (col.getValue() == 0)) return;
		pView.mDTL.makeLabelRegionPath(pView, pGrpx, pRgnPath, pt[1], 0.0, false);
	}

	//--------------------------------------------------------------------------
	// 심볼 크기에 맞춰 아이콘을 중심점에 그린다.
	//--------------------------------------------------------------------------
	void drawIcon(CwsSymViewStormA pView, GDI.Grpx pGrpx, Geometry.Point[] pt)
	{
		GDI.Grpx.State sta;
		Geometry.Transform tm;

		if(pt.length <= 1) return;
		if(mICON == null) return;
		if(mICON.mIsIcon == false) return;

		int  count = mICON.mIcon.size();
		int  inx;

		if(count <= 0) return;

		Geometry.Point[] ptC = Geometry.Point.alloc(1);
		ptC[0].copy(pt[0]);
		// The icon is scaled so that 100 icon units equal one world symbol size; a symbol size of
		// 250 gives a scale of 2.5.
		final float rSymbolSize = pView.getWorldSymbolSize();
		final float scale = rSymbolSize / 100.0f;

		// The translate-then-scale transform puts the icon origin on anchor 0. Saving the state
		// first and restoring it afterwards keeps this transform from affecting later drawing.
		sta = pGrpx.save();

		tm = new Geometry.Transform();
		tm.translate(ptC[0].x, ptC[0].y);
		tm.scale(scale, scale);
		pGrpx.transform(tm);

		for(inx = 0 ; inx < count ; inx++)
		{
			CwsIcon pIcon = mICON.mIcon.get(inx);
			pIcon.draw(pView, pGrpx, false, false, inx);
		}

		// Each icon part is drawn with its index in order, all under the single shared transform.
		sta.restore();
	}

	//--------------------------------------------------------------------
	//--------------------------------------------------------------------
	public void resetContents()
	{
		// Clears the labels and returns the colour to index 7 and the purple custom colour, the
		// same as the constructor.
		mICON = null;
		mDTL = null;
		mCOLinx = 7;
		mCOLcustom = WarSym.NormalColor.Purple;
	}

	//--------------------------------------------------------------------
	// 화면 표시 함수(neutral base draw()).
	//--------------------------------------------------------------------
	public void draw(IWarSymView piView, GDI.Grpx pGrpx, 
		Geometry.Point[] pPoints, double mpw)
	{
		CwsSymViewStormA pView;

		// A failed cast prints the stack trace and draws nothing, as does an empty shape list.
		if((piView == null) || (pGrpx == null) || 
			(pPoints == null) || (pPoints.length < 1)) return;

		try { pView = (CwsSymViewStormA)piView; }
		catch(ClassCastException e)
		{
			e.printStackTrace();
			return;
		}

		GDI.Color.Return clrRet = null;
		GDI.Brush.Solid  br = null;
		GDI.Pen           pen = null;
		GDI.Color         clrIn = null;

		GDI.Pen          penIn = null;

		int         inxSH;
		CwsSymImplTGshape    pSH;
		CwsSymImplTGshapeView pSV;

		GDI.Path  phRgn = null;
		int    countSH = mShapes.size();

		if(countSH <= 0) return;

		int    countSV = pView.mShViews.size();

		// Shapes and shape views are indexed in parallel, so a size mismatch aborts drawing
		// instead of pairing the wrong entries.
		if(countSH != countSV) return;

		//------------------------
		// 리전 분할.
		//------------------------
		makeAllBoundaries(pView, pPoints);

		Geometry.Point[] pCenter = pView.mBufCenter.getBuffer();
		Geometry.Point[] pIn = pView.mBufIn.getBuffer();
		Geometry.Point[] pOut = pView.mBufOut.getBuffer();

		// Inner outline colour order: a fixed colour-set colour wins, then the custom COL colour
		// when the index is -1, then the indexed icon line colour.
		if(pView.mColorset.mUseFixedColor)
			clrIn = pView.mColorset.getFixedLineColor();
		else if(mCOLinx == -1) clrIn = mCOLcustom;
		else clrIn = pView.mColorset.getIconLineColor(mCOLinx, pView.mDrawMode, false);

		//-----------------------------------
		// 면 채움.
		//-----------------------------------
		clrRet = new GDI.Color.Return();
		br = new GDI.Brush.Solid();

		for(inxSH = 0 ; inxSH < countSH ; inxSH++)
		{
			pSH = mShapes.get(inxSH);
			if(pSH.mUse == false) continue;
			pSV = pView.mShViews.get(inxSH);
			// Only the outer outline is filled, once per used shape, with a solid colour and then
			// an optional bitmap pattern on top; clrRet is reused for each colour query.
			if(pSH.getFillColor(pView.mColorset, pView.mDrawMode, clrRet))
			{
				br.setColor(clrRet.value);
				br.apply(pGrpx);

				pGrpx.fillPolygon(pOut);
			} 
			if((pSH.mFillPtnBmp != null)
				&& pSH.getFillPatternColor(pView.mColorset, pView.mDrawMode, clrRet))
			{
				CwsUtil.drawPatternFill(pGrpx, pSH.mFillPtnBmp, clrRet.value, pOut);
			}
		}

		//------------------
		// 선 그리기.
		//------------------
		final float ss = pView.getWorldSymbolSize();
		// Line widths scale with the world symbol size; each shape's width is this base times that
		// shape view's mLineWidth.
		final float lws = ss * pView.mLineWidthScale;
		float lw, dw, pilws;
		float[] rStateDash = { 3.0f, 3.0f };

		pen = new GDI.Pen();
		penIn = new GDI.Pen();

		phRgn = new GDI.Path();
		// The DTL label region is set as the clip, with the flag true, for all line drawing, and
		// is cleared again before the label and icon are drawn.
		makeLabelRegionPath(pView, pGrpx, pPoints, phRgn);
		pGrpx.setClip(phRgn, true);

		GDI.Pen    ptnPen = new GDI.Pen();
		GDI.Brush.Solid ptnBrush = new GDI.Brush.Solid();

		//-----------------------------------------------
		// 진행, 예상 표시.
		//-----------------------------------------------
		WarSym.StateCode eState = pView.getStatus();

		for(inxSH = 0 ; inxSH < countSH ; inxSH++)
		{
			pSH = mShapes.get(inxSH);
			if(pSH.mUse == false) continue;
			pSV = pView.mShViews.get(inxSH);

			// Pattern lines go along the inner and outer outlines only. In the Anticipated state
			// they use the state dash pattern, computed from a dash width checked against the
			// device.
			if((pSH.mLinePtnIcon != null)
				&& pSH.getLinePatternColor(pView.mColorset, 
					pView.mDrawMode, clrRet))
			{
				lw = lws * pSV.mLineWidth;
				pilws = lws * pSV.mLineWidth;
				ptnPen.setLineColor(clrRet.value);
				ptnBrush.setColor(clrRet.value);

				if(eState == WarSym.StateCode.Anticipated) 
				{
					dw = CwsUtil.getValidDashLineWidth(pGrpx, lw);
					CwsUtil.getStateDashPattern(dw, rStateDash);

					pView.mPatternLine.draw(pGrpx, lw, pilws, ptnPen, ptnBrush, 
						pSH.mLinePtnIcon, pIn, false, rStateDash);
					pView.mPatternLine.draw(pGrpx, lw, pilws, ptnPen, ptnBrush, 
						pSH.mLinePtnIcon, pOut, false, rStateDash);
				} 
				else 
				{
					pView.mPatternLine.draw(pGrpx, lw, pilws, ptnPen, ptnBrush, 
						pSH.mLinePtnIcon, pIn, false, null);
					pView.mPatternLine.draw(pGrpx, lw, pilws, ptnPen, ptnBrush, 
						pSH.mLinePtnIcon, pOut, false, null);
				}
			}

			if(pSH.getLineColor(pView.mColorset, pView.mDrawMode, clrRet))
			{
				lw = lws * pSV.mLineWidth;
				// New pens for each shape stop dash settings from an earlier shape carrying into
				// one that has no dash.
				pen = new GDI.Pen();
				penIn = new GDI.Pen();
				pen.setLineColor(clrRet.value);
				pen.setLineWidth(lw);
				penIn.setLineColor(clrIn);
				penIn.setLineWidth(lw);

				// A shape's own dash pattern takes priority over the Anticipated state dash; both
				// replace the line width with the checked dash width.
				if(pSV.mDash.size() > 0) 
				{ 
					// 대시라인일 때
					dw = CwsUtil.getValidDashLineWidth(pGrpx, lw);

					pSV.recalcDashPattern(pGrpx, dw, pSH);

					pen.setDashOffset(pSV.mDashOffset);
					pen.setDashPattern(pSV.mDash.getBuffer());
					pen.setLineWidth(dw);

					// 내부 곡선일때
					penIn.setDashOffset(pSV.mDashOffset);
					penIn.setDashPattern(pSV.mDash.getBuffer());
					penIn.setLineWidth(dw);
				} 
				else if(eState == WarSym.StateCode.Anticipated) 
				{
					// getStateDashPattern receives the dash width and rStateDash, which starts as
					// {3, 3}, before the array is applied to both pens.
					dw = CwsUtil.getValidDashLineWidth(pGrpx, lw);

					CwsUtil.getStateDashPattern(dw, rStateDash);
					pen.setDashPattern(rStateDash);
					pen.setLineWidth(dw);

					// 내부 곡선일때
					penIn.setDashPattern(rStateDash);
					penIn.setLineWidth(dw);
				}

				// 내부 곡선 
				penIn.apply(pGrpx);
				// The inner outline alone uses penIn and its COL-derived colour. The centre
				// outline, the outer outline and the anchor 0 to 1 axis all use the shape's line
				// colour.
				pGrpx.drawPolyline(pIn);

				pen.apply(pGrpx);
				pGrpx.drawPolyline(pCenter);
				pGrpx.drawPolyline(pOut);
				// The axis line from the centre to the direction anchor is drawn only when anchor
				// 1 exists.
				if(pPoints.length >= 2)
				{
					pGrpx.drawLine(pPoints[0].x, pPoints[0].y, 
						pPoints[1].x, pPoints[1].y);
				}
			}
		}

		// Clip is removed here so the label and icon below are drawn without the label-region
		// clip.
		pGrpx.setClip(null, false);


		//--------------
		// 라벨 표시.
		//--------------
		drawLabels(pView, pGrpx, pPoints);

		//--------------
		// 아이콘 표시.
		//--------------
		drawIcon(pView, pGrpx, pPoints);
	}

	//--------------------------------------------------------------
	// visual 객체 생성.
	//--------------------------------------------------------------
	public boolean createSymbolView(IWarSymView.Return ppNewObj)
	{
		// The new view keeps a reference to this implementation; the method always reports
		// success.
		CwsSymViewStormA pView = new CwsSymViewStormA(this);
		ppNewObj.value = (IWarSymView)pView;
		return true;
	}

	//--------------------------------------------------------------
	// 객체의 bounding 획득.
	//--------------------------------------------------------------
	public boolean getBoundingRect(IWarSymView piView, GDI.Grpx pGrpx, 
		Geometry.Point[] pPoints, double mpw, Geometry.Rect pRet)
	{
		CwsSymViewStormA pView;
		Geometry.Point[] pBuf;
		int  nBuf, inx;

		int  t, b, l, r;
		boolean bFirst;

		// pRet is zeroed first, so an early false return leaves an empty rectangle.
		pRet.x = pRet.y = pRet.width = pRet.height = 0;

		if(pPoints == null) return false;

		int count = pPoints.length;
		if(count < 1) return false;

		try { pView = (CwsSymViewStormA)piView; }
		catch(ClassCastException e) { return false; }

		//------------------------
		// 리전 분할.
		//------------------------
		makeAllBoundaries(pView, pPoints);

		// bFirst seeds l, r, t and b from the first non-empty buffer, so empty buffers never pull
		// the box toward 0,0. Buffers with outer points from x 10 to 50 and y 20 to 40 give 10,
		// 20, 40, 20.
		b = t = r = l = 0;

		bFirst = true;

		pBuf = pView.mBufOut.getBuffer();
		if((pBuf != null) && (pBuf.length > 0))
		{
			if(bFirst)
			{
				l = r = pBuf[0].x;
				t = b = pBuf[0].y;
				bFirst = false;
			}
			for(nBuf = pBuf.length, inx = 0 ; inx < nBuf ; inx++)
			{
				if( pBuf[inx].x < l ) l = pBuf[inx].x;
				if( pBuf[inx].x > r ) r = pBuf[inx].x;
				if( pBuf[inx].y < t ) t = pBuf[inx].y;
				if( pBuf[inx].y > b ) b = pBuf[inx].y;
			}
		}

		pBuf = pView.mBufIn.getBuffer();
		if((pBuf != null) && (pBuf.length > 0))
		{
			if(bFirst)
			{
				l = r = pBuf[0].x;
				t = b = pBuf[0].y;
				bFirst = false;
			}
			for(nBuf = pBuf.length, inx = 0 ; inx < nBuf ; inx++)
			{
				if( pBuf[inx].x < l ) l = pBuf[inx].x;
				if( pBuf[inx].x > r ) r = pBuf[inx].x;
				if( pBuf[inx].y < t ) t = pBuf[inx].y;
				if( pBuf[inx].y > b ) b = pBuf[inx].y;
			}
		}

		pBuf = pView.mBufCenter.getBuffer();
		if((pBuf != null) && (pBuf.length > 0))
		{
			if(bFirst)
			{
				l = r = pBuf[0].x;
				t = b = pBuf[0].y;
				bFirst = false;
			}
			for(nBuf = pBuf.length, inx = 0 ; inx < nBuf ; inx++)
			{
				if( pBuf[inx].x < l ) l = pBuf[inx].x;
				if( pBuf[inx].x > r ) r = pBuf[inx].x;
				if( pBuf[inx].y < t ) t = pBuf[inx].y;
				if( pBuf[inx].y > b ) b = pBuf[inx].y;
			}
		}

		pRet.x = l;
		pRet.y = t;
		pRet.width = r - l;
		pRet.height = b - t;

		// The label box is merged only under the same guards drawLabels uses, so the bounds match
		// what is drawn.
		if(count >= 2 && mDTL != null && pView.mDTL != null)
		{
			Geometry.Rect rcLabelBound;

			GDI.Color c = getLabelColor(pView.mColorset, 
				pView.mDrawMode, 0, null);

			if(c != null && c.getValue() != 0)
			{
				rcLabelBound = new Geometry.Rect();
				pView.mDTL.getBoundingRect(pView, pGrpx, pPoints[1], 
					0.0, false, rcLabelBound);
				if(!rcLabelBound.isEmpty())
					Geometry.Rect.union(pRet, pRet, rcLabelBound);
			}
		}

		// The box grows by the symbol size times the line width scale times the largest line
		// width, so thick outline strokes stay inside it.
		final float rLineWidth = pView.getWorldSymbolSize() * 
			pView.mLineWidthScale * pView.getMaxLineWidth(true);

		pRet.inflate(rLineWidth, rLineWidth);

		// Returns true when the grown box has a positive width or height.
		if(pRet.width > 0 || pRet.height > 0) return true;

		return false;
	}

	//------------------------------------------------------
	// 객체가 이동중, 크기 조절중일때 들어온다.
	//------------------------------------------------------
	public void simpleDraw(IWarSymView piView, GDI.Grpx pGrpx, 
		Geometry.Point[] pt, double mpw, GDI.Color xorColor)
	{
		CwsSymViewStormA pView;

		if((piView == null) || (pGrpx == null) || 
			(pt == null) || (pt.length < 1)) return;

		try { pView = (CwsSymViewStormA)piView; }
		catch(ClassCastException e) { return; }

		GDI.Pen pen = null;

		//------------------------
		// 리전 분할.
		//------------------------
		makeAllBoundaries(pView, pt);
		Geometry.Point[] pCenter = pView.mBufCenter.getBuffer();
		Geometry.Point[] pIn = pView.mBufIn.getBuffer();
		Geometry.Point[] pOut = pView.mBufOut.getBuffer();

		//-------------------------
		// 라인 그리기.
		//-------------------------
		final float ss = pView.getWorldSymbolSize();
		final float lws = ss * pView.mLineWidthScale;
		float lw;

		lw = lws * pView.getMaxLineWidth(false);
		// The pen draws a transparent colour in XOR mode at 0.8 times the largest line width, so
		// outlines can be drawn and erased over the map without fills, labels or icons.
		pen = new GDI.Pen(new GDI.Color(0, 0, 0, 0), 0.8f*lw);
		pen.setXOR(xorColor);
		pen.apply(pGrpx);

		pGrpx.drawPolyline(pCenter);
		pGrpx.drawPolyline(pIn);
		pGrpx.drawPolyline(pOut);
		if(pt.length >= 2)
		{
			pGrpx.drawLine(pt[0].x, pt[0].y, pt[1].x, pt[1].y);
		}
	}

	//--------------------------------------------------------------
	// 	주의: 특성이 동일하게 여러 번 들어올 수 있다. 재로딩일 때는
	// 	기존 라벨에 내용만 복사한다.
	//--------------------------------------------------------------
	public boolean addLabel(CwsLabel pLabel, boolean bReload)
	{
		boolean bRet;
		// pLabel must be non-null, since its name is read here.
		if(Safe.equals(pLabel.mName, "DTL"))
		{
			if(bReload && mDTL != null)
			{
				mDTL.copy(pLabel);
				bRet = false; // 재로딩
			}
			else
			{
				mDTL = pLabel;
				bRet = true;
			}

			// On reload an existing DTL only receives the new content and false is returned;
			// otherwise the new label is stored and true is returned. In both cases DTL clipping
			// is switched on.
			mDTL.mClip = true;
		}
		else if(Safe.equals(pLabel.mName, "ICON"))
		{
			if(bReload && mICON != null)
			{
				mICON.copy(pLabel);
				bRet = false; // 재로딩
			}
			else
			{
				mICON = pLabel;
				bRet = true;
			}
			// ICON follows the same reload rule as DTL but always has clipping switched off.
			mICON.mClip = false; // 아이콘은 clip하지 않는다.
		}
		else if(Safe.equals(pLabel.mName, "COL"))
		{
			BasicReturn.TypeInt retInx = new BasicReturn.TypeInt();
			GDI.Color.Return retColor = new GDI.Color.Return();

			// The COL text is parsed into an index and a custom colour. This always returns false,
			// as do names that match none of the three labels.
			CwsUtil.setColorByString(pLabel.mText, retInx, retColor);
			mCOLinx = retInx.value;
			mCOLcustom = retColor.value;
			bRet = false;
		}
		else  bRet = false;
		return bRet;
	}

	public boolean hasLineColor()
	{
		//-----------------------------------------------------------
		// 이 객체 고유의 라벨은 제외한다.
		//-----------------------------------------------------------
		if(mICON != null && mICON.mIsIcon)
		{
			// A line colour in any part of the ICON label is enough to report one; otherwise the
			// answer comes from the base class. hasFillColor below works the same way for fill
			// colours.
			int count = mICON.mIcon.size();
			for(int inx = 0 ; inx < count ; inx++)
			{
				CwsIcon pIcon = mICON.mIcon.get(inx);
				if(pIcon.hasLineColor()) return true;
			}
		}
		return super.hasLineColor();
	}
	public boolean hasFillColor()
	{
		//-----------------------------------------------------------
		// 이 객체 고유의 라벨은 제외한다.
		//-----------------------------------------------------------
		if(mICON != null && mICON.mIsIcon)
		{
			int count = mICON.mIcon.size();
			for(int inx = 0 ; inx < count ; inx++)
			{
				CwsIcon pIcon = mICON.mIcon.get(inx);
				if(pIcon.hasFillColor()) return true;
			}
		}
		return super.hasFillColor();
	}

	//--------------------------------------------------------------------
	// pt는 CwsSymbol에서 전달된 모든 포인트.
	//--------------------------------------------------------------------
	public JALSAVIA.HitStatus hitTest(IWarSymView piView, GDI.Grpx pGrpx, 
		int nFlags, Geometry.Point testDP, Geometry.Point[] pPointsDP, 
		boolean bSelected, boolean bSingle, int devGravity, double mpw, 
		JALSAVIA.HitResult pRes)
	{
		int          nBuf;
		CwsSymViewStormA pView;
		Geometry.Point[] pBuf;
		boolean      bLine, bFill;
		Geometry.Rect    bound;
		boolean res;

		if((pPointsDP == null) || (pPointsDP.length < 1))
			   return JALSAVIA.HitStatus.None;

		try { pView = (CwsSymViewStormA)piView; }
		catch(ClassCastException e)
		{
			e.printStackTrace();
			return JALSAVIA.HitStatus.None;
		}

		//------------------------------------------------------------
		// 점일 경우 측정이 끝나버리기때문에 여기서 바로 처리한다.
		//------------------------------------------------------------
		JALSAVIA.HitStatus eRet;
		// Anchor handles are tested first, and any hit on them returns at once, before the outline
		// tests.
		eRet = hitTestPoints(pView, nFlags, testDP, 
			pPointsDP, devGravity, pRes);
		if(eRet != JALSAVIA.HitStatus.None)	return eRet;

		bound = new Geometry.Rect();

		// getBoundingRect also calls makeAllBoundaries, so the buffers read below hold this call's
		// device-point outlines. It serves as a quick reject when the point is outside the box.
		res = getBoundingRect(piView, pGrpx, pPointsDP, mpw, bound);

		if(!res)	return JALSAVIA.HitStatus.None;

		if(!bound.contains(testDP)) return JALSAVIA.HitStatus.None;

		// The line and fill flags from the colour set control how hitTestPolyline treats each
		// outline.
		bLine = hasLineDraw(pView.mColorset);
		bFill = hasFilling(pView.mColorset);

		//------------------------
		// 리전별 포인트 획득.
		//------------------------

		nBuf = pView.mBufOut.size();
		if(nBuf > 0)
		{
			pBuf = pView.mBufOut.getBuffer();

			eRet = hitTestPolyline(pView, pGrpx, nFlags, testDP, 
				pBuf, bSelected, bSingle, bLine, bFill, false, 
				devGravity, pRes);

			// 합이냐 그외이냐를 판단하므로 0.
			if(eRet != JALSAVIA.HitStatus.None)
			{
				// Outlines are tested outer, inner, then centre. Any hit is reported as a Face hit
				// with control index 0, so callers only learn that the symbol was hit, not which
				// outline.
				pRes.mCtrlInx = 0;
				pRes.mStatus = JALSAVIA.HitStatus.Face;
				return JALSAVIA.HitStatus.Face;
			}
		}

		nBuf = pView.mBufIn.size();
		if(nBuf > 0)
		{
			pBuf = pView.mBufIn.getBuffer();

			eRet = hitTestPolyline(pView, pGrpx, nFlags, testDP, 
				pBuf, bSelected, bSingle, bLine, bFill, false, 
				devGravity, pRes);

			// 합이냐 그외이냐를 판단하므로 0.
			if(eRet != JALSAVIA.HitStatus.None)
			{
				pRes.mCtrlInx = 0;
				pRes.mStatus = JALSAVIA.HitStatus.Face;
				return JALSAVIA.HitStatus.Face;
			}
		}

		nBuf = pView.mBufCenter.size();
		if(nBuf > 0)
		{
			pBuf = pView.mBufCenter.getBuffer();

			eRet = hitTestPolyline(pView, pGrpx, nFlags, testDP, 
				pBuf, bSelected, bSingle, bLine, bFill, false, 
				devGravity, pRes);

			// 합이냐 그외이냐를 판단하므로 0.
			if(eRet != JALSAVIA.HitStatus.None)
			{
				pRes.mCtrlInx = 0;
				pRes.mStatus = JALSAVIA.HitStatus.Face;
				return JALSAVIA.HitStatus.Face;
			}
		}

		// Reaching this point means every test returned None, so None is returned.
		return eRet;
	}
}
