/*
 * Draws a single-anchor symbol of up to three concentric circles around pt[0], with radii taken
 * from the modifiers AM, AM1 and AM2 and divided by mpw. makePoints fills the view's per-circle
 * paths (mBufPath) and per-circle label anchor points (mBufLBP), so draw and getBoundingRect call
 * it before reading those buffers. draw fills only the AM2 circle's polygon, strokes every circle
 * with every used shape, then draws labels LB1 to LB3 at their circles' anchor points. The label
 * angle mLBA and the three label objects live on this class and are set through addLabel, which
 * re-runs adjustLabelAttachments so all labels share one attachment. hitTest reuses
 * getBoundingRect as a quick reject and then measures the distance from the centre against each
 * radius.
 */
package jalsavia.warsym.symbol;

import jalsavia.framework.common.BasicReturn;
import jalsavia.framework.common.GDI;
import jalsavia.framework.common.Geometry;
import jalsavia.framework.common.JALSAVIA;
import jalsavia.framework.common.Safe;
import jalsavia.framework.util.CGeometricUtil;
import jalsavia.framework.util.CMathUtil;
import jalsavia.warsym.common.CwsLabel;
import jalsavia.warsym.common.CwsModifier;
import jalsavia.warsym.common.CwsSymImplTG;
import jalsavia.warsym.common.CwsSymImplTGshape;
import jalsavia.warsym.common.CwsSymImplTGshapeView;
import jalsavia.warsym.common.CwsUtil;
import jalsavia.warsym.common.WarSym;
import jalsavia.warsym.inf.IWarSymView;

public class CwsSymImplCircleC
	extends CwsSymImplTG
{
	/**
	 * Labels for the AM, AM1 and AM2 circles, in that order; each stays null until addLabel
	 * receives a label named LB1, LB2 or LB3, and every use checks for null.
	 */
	CwsLabel mLB1;
	CwsLabel mLB2;
	CwsLabel mLB3;
	/**
	 * The ranges in adjustLabelAttachments treat this as 0 to 360; the default is 90, and a text
	 * that fails to parse in addLabel also resets it to 90.
	 */
	double   mLBA;	// 레이블 각도

	/**
	 * Sizes the loops over the view's path buffers, so mBufPath must hold at least this many
	 * paths, and mBufLBP must hold at least this many points.
	 */
	public static final int CIRCLE_COUNT = 3;

	public CwsSymImplCircleC()
	{
		// A single anchor, the centre; draw, simpleDraw and hitTest return early unless exactly
		// one point is passed.
		mAnchorCount = 1;
		mSymTypeName = "CircleC";
		mLB1 = null;
		mLB2 = null;
		mLB3 = null;
		mLBA = 90.0;

		// AM, AM1 and AM2 are the only modifiers read for radii, so they are enabled on the
		// extra-modifier set as soon as the object exists.
		enableFixedModifierStates(mExMod);
	}

	void enableFixedModifierStates(CwsModifier pMod)
	{
		// 고정된 이름의 수식자를 사용 상태로 한다.
		pMod.enableState("AM",  true);
		pMod.enableState("AM1", true);
		pMod.enableState("AM2", true);
	}

	/**
	 * For each of AM, AM1 and AM2 that is set and parses, adds a circle of radius value/mpw to the
	 * matching path and places that label's anchor at centre + (cos, sin)*R. Example: AM "100",
	 * mpw 2, centre (200,300) gives R=50, rc.x=(int)149.5=149, width=(int)100.5=100; with cosval 0
	 * and sinval 1 the label point is (200,350).
	 */
	void makePoints(CwsSymViewCircleC pView, Geometry.Point [] pt, double mpw)
	{
		GDI.Path[]  pBufPath = pView.mBufPath;
		Geometry.Point[] pBufLBP = pView.mBufLBP;

		float cx = pt[0].x, cy = pt[0].y;

		float cosval = (float)CMathUtil.cos(mLBA);
		float sinval = (float)CMathUtil.sin(mLBA);

		int inxC;
		// Paths are cleared first, so an unset or unparsable modifier leaves its circle empty
		// instead of keeping the previous frame's circle.
		for(inxC = 0; inxC < CIRCLE_COUNT; inxC++)
			pBufPath[inxC].reset();

		Geometry.Rect rc = new Geometry.Rect();

		BasicReturn.TypeString retMod = new BasicReturn.TypeString();
		boolean res;
		float R;

		res = pView.mModifier.getModifierValue("AM",retMod);
		if(res && !Safe.isEmpty(retMod.value))
		{
			try
			{
				// On a NumberFormatException the stack trace is printed and this circle is
				// skipped; the other two are still built.
				R = (float)(Float.parseFloat(retMod.value)/mpw);

				// The cast truncates toward zero, so subtracting 0.5 rounds down only for positive
				// coordinates; for example 149.5 becomes 149.
				rc.x = (int)(cx - R - 0.5f);
				rc.y = (int)(cy - R - 0.5f);
				rc.width = rc.height = (int)(2.0*R+0.5);

				pBufPath[0].addEllipse(rc, false);

				pBufLBP[0].x = (int)(cx + cosval*R + 0.5f);
				pBufLBP[0].y = (int)(cy + sinval*R + 0.5f);
			}
			catch (NumberFormatException e)
			{
				e.printStackTrace();
			}
		}

		res = pView.mModifier.getModifierValue("AM1",retMod);
		if(res && !Safe.isEmpty(retMod.value))
		{
			try
			{
				R = (float)(Float.parseFloat(retMod.value)/mpw);

				rc.x = (int)(cx - R - 0.5f);
				rc.y = (int)(cy - R - 0.5f);
				rc.width = rc.height = (int)(2.0*R+0.5);

				pBufPath[1].addEllipse(rc, false);

				pBufLBP[1].x = (int)(cx + cosval*R + 0.5f);
				pBufLBP[1].y = (int)(cy + sinval*R + 0.5f);
			}
			catch (NumberFormatException e)
			{
				e.printStackTrace();
			}
		}

		res = pView.mModifier.getModifierValue("AM2",retMod);
		if(res && !Safe.isEmpty(retMod.value))
		{
			try
			{
				R = (float)(Float.parseFloat(retMod.value)/mpw);

				rc.x = (int)(cx - R - 0.5f);
				rc.y = (int)(cy - R - 0.5f);
				rc.width = rc.height = (int)(2.0*R+0.5);

				pBufPath[2].addEllipse(rc, false);

				pBufLBP[2].x = (int)(cx + cosval*R + 0.5f);
				pBufLBP[2].y = (int)(cy + sinval*R + 0.5f);
			}
			catch (NumberFormatException e)
			{
				e.printStackTrace();
			}
		}

		// Flattening all three paths turns the ellipses into point lists, which draw reads through
		// getPathPoints for both the fill polygon and the polylines.
		for(inxC = 0; inxC < CIRCLE_COUNT; inxC++)
			pBufPath[inxC].flatten(null, 8.0);
	}

	/**
	 * Maps mLBA to one attachment and horizontal alignment in fixed bands, for example 45 gives
	 * BottomRight with Near and 95 gives BottomCenter with Center. Values below 10 or from 350 up
	 * both give MiddleRight, and the same result is copied to every label that is present.
	 */
	void adjustLabelAttachments()
	{
		WarSym.LabelAttach eAttach;
		GDI.TextAlign eTextAlignV = GDI.TextAlign.Center, eTextAlignH;
		if(mLBA < 10.0)
		{
			eAttach     = WarSym.LabelAttach.MiddleRight;
			eTextAlignH = GDI.TextAlign.Near;
		}
		else if(mLBA < 80.0)
		{
			eAttach     = WarSym.LabelAttach.BottomRight;
			eTextAlignH = GDI.TextAlign.Near;
		}
		else if(mLBA < 100.0)
		{
			eAttach     = WarSym.LabelAttach.BottomCenter;
			eTextAlignH = GDI.TextAlign.Center;
		}
		else if(mLBA < 170.0)
		{
			eAttach     = WarSym.LabelAttach.BottomLeft;
			eTextAlignH = GDI.TextAlign.Far;
		}
		else if(mLBA < 190.0)
		{
			eAttach     = WarSym.LabelAttach.MiddleLeft;
			eTextAlignH = GDI.TextAlign.Far;
		}
		else if(mLBA < 260.0)
		{
			eAttach     = WarSym.LabelAttach.TopLeft;
			eTextAlignH = GDI.TextAlign.Far;
		}
		else if(mLBA < 280.0)
		{
			eAttach     = WarSym.LabelAttach.TopCenter;
			eTextAlignH = GDI.TextAlign.Center;
		}
		else if(mLBA < 350.0)
		{
			eAttach     = WarSym.LabelAttach.TopRight;
			eTextAlignH = GDI.TextAlign.Near;
		}
		else
		{
			eAttach     = WarSym.LabelAttach.MiddleRight;
			eTextAlignH = GDI.TextAlign.Near;
			eTextAlignV = GDI.TextAlign.Center;
		}

		// 동일한 각도이므로 각각 적용해주어야 한다.
		if(mLB1 != null)
		{
			mLB1.mAttach     = eAttach;
			mLB1.mTextAlignH = eTextAlignH;
			mLB1.mTextAlignV = eTextAlignV;
		}
		if(mLB2 != null)
		{
			mLB2.mAttach     = eAttach;
			mLB2.mTextAlignH = eTextAlignH;
			mLB2.mTextAlignV = eTextAlignV;
		}
		if(mLB3 != null)
		{
			mLB3.mAttach     = eAttach;
			mLB3.mTextAlignH = eTextAlignH;
			mLB3.mTextAlignV = eTextAlignV;
		}
	}

	/**
	 * Restores the constructor defaults for labels and angle only; modifiers and shapes are left
	 * as they are.
	 */
	@Override
	public void resetContents()
	{
		mLB1 = null;
		mLB2 = null;
		mLB3 = null;
		mLBA = 90.0;
	}

	@Override
	public void draw(
		IWarSymView piView
		, GDI.Grpx pGrpx,
		Geometry.Point[] pt,
		double mpw
		)
	{
		if(piView == null || pGrpx == null
			|| pt == null || pt.length != 1)
			return;

		CwsSymViewCircleC pView;
		try
		{
			// A view of any other class makes draw return without painting anything.
			pView = (CwsSymViewCircleC)piView;
		}
		catch(ClassCastException e)
		{
			return;
		}

		int countSH = mShapes.size();
		int countSV = pView.mShViews.size();
		// Shapes and shape views are read with the same index in the loops below, so a count
		// mismatch or an empty shape list skips drawing entirely.
		if(countSH <= 0) return;
		if(countSH != countSV) return;

		// 채색은 세번째 원(AM2)을 기준으로 합니다.
		float ss = pView.getWorldSymbolSize();
		float lws = ss * pView.mLineWidthScale;

		// This must run before the path and label buffers are read, because they hold results from
		// the last caller.
		makePoints(pView, pt, mpw);

		GDI.Color.Return clrRet = new GDI.Color.Return();

		final GDI.Path [] pBufPath = pView.mBufPath;

		// Only index CIRCLE_COUNT-1, the AM2 circle, supplies the fill polygon; if AM2 is unset,
		// that path was reset and holds no circle.
		pBufPath[CIRCLE_COUNT - 1].getPathPoints(pView.mBufPt);

		Geometry.Point [] pBufPt = pView.mBufPt.getBuffer();

		CwsSymImplTGshape pSH;
		CwsSymImplTGshapeView pSV;

		int inxSH;

		for(inxSH = 0; inxSH < countSH; inxSH++)
		{
			pSH = mShapes.get(inxSH);
			if(!pSH.mUse) continue;

			pSV = pView.mShViews.get(inxSH);

			// 채색
			if(pSH.getFillColor(pView.mColorset
				, pView.mDrawMode
				, clrRet
				))
			{
				GDI.Brush.Solid br = new GDI.Brush.Solid(clrRet.value);
				br.apply(pGrpx);
				pGrpx.fillPolygon(pBufPt);
			}

			// A pattern fill needs both a bitmap and a pattern colour; it is drawn on top of any
			// solid fill from the step before.
			if(pSH.mFillPtnBmp != null
				&& pSH.getFillPatternColor(pView.mColorset
				, pView.mDrawMode
				, clrRet
				))
			{
				CwsUtil.drawPatternFill(pGrpx, pSH.mFillPtnBmp, clrRet.value, pBufPt);
			}
		}

		// A null label colour or one whose value is 0 turns off the label clip region, the label
		// drawing and the label bounds.
		GDI.Color labelColor = getLabelColor(
			pView.mColorset
			, pView.mDrawMode
			, 0
			, null
			);

		// 레이블 영역을 클립 영역으로 설정합니다.
		if(labelColor != null && labelColor.getValue() != 0)
		{
			// Each label's region is added under the same null, mShow and modifier checks used
			// when drawing it, so the clip follows exactly the labels drawn later.
			GDI.Path phRgn = new GDI.Path();

			final Geometry.Point [] pBufLBP = pView.mBufLBP;

			BasicReturn.TypeString retMod = new BasicReturn.TypeString();
			boolean res;

			if(mLB1 != null && pView.mLB1.mShow)
			{
				res = pView.mModifier.getModifierValue("AM",retMod);
				// 수식자의 값이 설정되고, mShow 속성값이 true여야 출력을 합니다.
				if(res && !Safe.isEmpty(retMod.value))
				{
					pView.mLB1.makeLabelRegionPath(
						pView
						, pGrpx
						, phRgn
						, pBufLBP[0]
						, 0
						, false
						);
				}
			}

			if(mLB2 != null && pView.mLB2.mShow)
			{
				res = pView.mModifier.getModifierValue("AM1",retMod);
				// 수식자의 값이 설정되고, mShow 속성값이 true여야 출력을 합니다.
				if(res && !Safe.isEmpty(retMod.value))
				{
					pView.mLB2.makeLabelRegionPath(
						pView
						, pGrpx
						, phRgn
						, pBufLBP[1]
						, 0
						, false
						);
				}
			}

			if(mLB3 != null && pView.mLB3.mShow)
			{
				res = pView.mModifier.getModifierValue("AM2",retMod);
				// 수식자의 값이 설정되고, mShow 속성값이 true여야 출력을 합니다.
				if(res && !Safe.isEmpty(retMod.value))
				{
					pView.mLB3.makeLabelRegionPath(
						pView
						, pGrpx
						, phRgn
						, pBufLBP[2]
						, 0
						, false
						);
				}
			}

			pGrpx.setClip(phRgn, true);
		}

		WarSym.StateCode eState = pView.getStatus();
		// Initial pattern only; getStateDashPattern rewrites it from the valid dash width before
		// each use.
		float [] rStateDash = new float[]{3,3};

		int inxC;

		// 자원 재활용
		GDI.Pen ptnPen = new GDI.Pen();
		GDI.Brush.Solid ptnBrush = new GDI.Brush.Solid();

		// The outer loop walks the circles and the inner loop walks the shapes, so each circle is
		// stroked once per used shape, in shape order.
		for(inxC = 0; inxC < CIRCLE_COUNT; inxC++)
		{
			pBufPath[inxC].getPathPoints(pView.mBufPt);
			pBufPt = pView.mBufPt.getBuffer();

			for(inxSH = 0; inxSH < countSH; inxSH++)
			{
				pSH = mShapes.get(inxSH);
				if(!pSH.mUse) continue;

				pSV = pView.mShViews.get(inxSH);

				// 패턴선
				if(pSH.mLinePtnIcon != null
					&& pSH.getLinePatternColor(pView.mColorset
					, pView.mDrawMode
					, clrRet
					))
				{
					float lw = lws * pSV.mLinePtnWidth;
					float pilws = lws * pSV.mLineWidth;

					ptnPen.setLineColor(clrRet.value);
					ptnBrush.setColor(clrRet.value);

					// The Anticipated state draws the pattern line with a state dash sized for the
					// line width; other states draw it solid.
					if(eState == WarSym.StateCode.Anticipated)
					{
						float dw = CwsUtil.getValidDashLineWidth(pGrpx, lw);
						CwsUtil.getStateDashPattern(dw, rStateDash);
						pView.mPatternLine.draw(
							pGrpx,
							lw, pilws, ptnPen, ptnBrush,
							pSH.mLinePtnIcon,
							pBufPt,
							false,
							rStateDash);
					}
					else
						pView.mPatternLine.draw(
							pGrpx,
							lw, pilws, ptnPen, ptnBrush,
							pSH.mLinePtnIcon,
							pBufPt,
							false,
							null
							);
				}

				// 실선
				if(pSH.getLineColor(pView.mColorset
					, pView.mDrawMode
					, clrRet
					))
				{
					float lw = lws * pSV.mLineWidth;
					GDI.Pen pen = new GDI.Pen(clrRet.value, lw);
					// A shape's own dash pattern takes precedence, so the Anticipated state dash
					// applies only to shapes without one.
					if(pSV.mDash.size() > 0)
					{
						float dw = CwsUtil.getValidDashLineWidth(pGrpx, lw);
						// 선 두께에 맞추어 대시 패턴을 다시 계산한다
						pSV.recalcDashPattern(pGrpx, dw, pSH);

						pen.setDashOffset(pSV.mDashOffset);
						pen.setDashPattern(pSV.mDash.getBuffer());
						// The pen width becomes the adjusted dash width, which can differ from lw.
						pen.setLineWidth(dw);
					}
					else if(eState == WarSym.StateCode.Anticipated)
					{
						float dw = CwsUtil.getValidDashLineWidth(pGrpx, lw);
						CwsUtil.getStateDashPattern(dw,rStateDash);

						pen.setDashPattern(rStateDash);
						pen.setLineWidth(dw);
					}
					pen.apply(pGrpx);
					pGrpx.drawPolyline(pBufPt);
				}
			}
		}

		// The clip is cleared before labels are drawn, so the labels themselves are not clipped by
		// their own regions.
		pGrpx.setClip(null, false);

		// 레이블 출력
		if(labelColor != null && labelColor.getValue() != 0)
		{
			// Labels take their text and background colours from the colour set for the current
			// draw mode, and the label colour becomes a 1-wide pen.
			GDI.Color bgColor = new GDI.Color(pView.mColorset.getContextTextBgColor(pView.mDrawMode));
			GDI.Pen lbPen = new GDI.Pen(labelColor, 1);
			GDI.Brush.Solid lbBrush = new GDI.Brush.Solid(pView.mColorset.getContextTextColor(pView.mDrawMode));

			final Geometry.Point[] pBufLBP = pView.mBufLBP;

			BasicReturn.TypeString retMod = new BasicReturn.TypeString();
			boolean res;

			if(mLB1 != null && pView.mLB1.mShow)
			{
				res = pView.mModifier.getModifierValue("AM",retMod);
				// 수식자의 값이 설정되고, mShow 속성값이 true여야 출력을 합니다.
				if(res && !Safe.isEmpty(retMod.value))
				{
					pView.mLB1.drawLabel(
						pView
						, pGrpx
						, lbPen
						, lbBrush
						, bgColor
						, pBufLBP[0]
						, 0
						, false
						);
				}
			}

			if(mLB2 != null && pView.mLB2.mShow)
			{
				res = pView.mModifier.getModifierValue("AM1",retMod);
				// 수식자의 값이 설정되고, mShow 속성값이 true여야 출력을 합니다.
				if(res && !Safe.isEmpty(retMod.value))
				{
					pView.mLB2.drawLabel(
						pView
						, pGrpx
						, lbPen
						, lbBrush
						, bgColor
						, pBufLBP[1]
						, 0
						, false
						);
				}
			}

			if(mLB3 != null && pView.mLB3.mShow)
			{
				res = pView.mModifier.getModifierValue("AM2",retMod);
				// 수식자의 값이 설정되고, mShow 속성값이 true여야 출력을 합니다.
				if(res && !Safe.isEmpty(retMod.value))
				{
					pView.mLB3.drawLabel(
						pView
						, pGrpx
						, lbPen
						, lbBrush
						, bgColor
						, pBufLBP[2]
						, 0
						, false
						);
				}
			}
		}
	}

	// override
	//====================================================================
	@Override
	public boolean createSymbolView(
		IWarSymView.Return ppNewObj
		)
	{
		CwsSymViewCircleC pView;

		// Always succeeds and binds the new view to this symbol, so the view can reach this
		// symbol's shapes and labels.
		pView = new CwsSymViewCircleC(this);

		IWarSymView pNewObj;
		pNewObj = (IWarSymView)pView;

		ppNewObj.value = pNewObj;
		return true;
	}

	@Override
	public boolean getBoundingRect(
		IWarSymView piView
		, GDI.Grpx pGrpx,
		Geometry.Point[] pPoints,
		double mpw,
		Geometry.Rect pRet
		)
	{
		// pRet is zeroed first, so every false return leaves an empty rectangle.
		pRet.x = 0;
		pRet.y = 0;
		pRet.width = 0;
		pRet.height = 0;

		if(pPoints == null || pPoints.length < 1) return false;

		CwsSymViewCircleC pView;
		try
		{
			pView = (CwsSymViewCircleC)piView;
		}
		catch(ClassCastException e)
		{
			return false;
		}
		// Called to refresh the label anchor points in mBufLBP that the label bounds below depend
		// on.
		makePoints(pView, pPoints, mpw);

		float cx = pPoints[0].x;
		float cy = pPoints[0].y;
		float R = 0, R1 = 0, R2 = 0;

		BasicReturn.TypeString retMod = new BasicReturn.TypeString();
		boolean res;

		// Radii are parsed raw and scaled once after taking the largest. Example: AM "100", AM1
		// "250", AM2 unset, mpw 5 gives R=50; with centre (0,0), x=(int)(-50.5)=-50 and
		// width=(int)100.5=100.
		try
		{
			res = pView.mModifier.getModifierValue("AM",retMod);
			if(res && !Safe.isEmpty(retMod.value))
			{
				R = Float.parseFloat(retMod.value);
			}
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();
			R = 0;
		}
		try
		{
			res = pView.mModifier.getModifierValue("AM1",retMod);
			if(res && !Safe.isEmpty(retMod.value))
			{
				R1 = Float.parseFloat(retMod.value);
			}
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();
			R1 = 0;
		}
		try
		{
			res = pView.mModifier.getModifierValue("AM2",retMod);
			if(res && !Safe.isEmpty(retMod.value))
			{
				R2 = Float.parseFloat(retMod.value);
			}
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();
			R2 = 0;
		}

		// Unset or unparsable radii stay 0, so they never shrink the bound below the largest valid
		// circle.
		R = Math.max(R, Math.max(R1, R2));
		R = (float)(R/mpw);

		pRet.x = (int)(cx - R - 0.5f);
		pRet.y = (int)(cy - R - 0.5f);
		pRet.width = pRet.height = (int)(2.0f*R+0.5f);

		// 레이블 영역을 누적 합니다.
		GDI.Color labelColor = getLabelColor(pView.mColorset, pView.mDrawMode, 0, null);
		// 수식자의 값이 설정되고, mShow 속성값이 true여야 출력을 합니다.
		if(labelColor != null && labelColor.getValue() != 0)
		{
			Geometry.Rect lbBound = new Geometry.Rect();

			final Geometry.Point[] pBufLBP = pView.mBufLBP;

			if(mLB1 != null && pView.mLB1.mShow)
			{
				res = pView.mModifier.getModifierValue("AM",retMod);
				if(res && !Safe.isEmpty(retMod.value))
				{
					pView.mLB1.getBoundingRect(pView, pGrpx, pBufLBP[0], 0, false, lbBound);
					if(!lbBound.isEmpty()){
						Geometry.Rect.union(pRet, pRet, lbBound);
					}
				}
			}

			if(mLB2 != null && pView.mLB2.mShow)
			{
				res = pView.mModifier.getModifierValue("AM1",retMod);
				if(res && !Safe.isEmpty(retMod.value))
				{
					pView.mLB2.getBoundingRect(pView, pGrpx, pBufLBP[1], 0, false, lbBound);
					if(!lbBound.isEmpty()){
						Geometry.Rect.union(pRet, pRet, lbBound);
					}
				}
			}

			if(mLB3 != null && pView.mLB3.mShow)
			{
				res = pView.mModifier.getModifierValue("AM2",retMod);
				if(res && !Safe.isEmpty(retMod.value))
				{
					pView.mLB3.getBoundingRect(pView, pGrpx, pBufLBP[2], 0, false, lbBound);
					if(!lbBound.isEmpty()){
						Geometry.Rect.union(pRet, pRet, lbBound);
					}
				}
			}
		}

		// apply symbol width
		float rLineWidth = pView.getWorldSymbolSize() * pView.mLineWidthScale *
			pView.getMaxLineWidth(true);
		pRet.inflate(rLineWidth, rLineWidth);

		// False is returned only when width and height are both non-positive.
		if(pRet.width <= 0 && pRet.height <= 0) return false;

		return true;
	}

	// 편집 중 러버밴드 그리기
	@Override
	public void simpleDraw(
		IWarSymView piView
		, GDI.Grpx pGrpx
		, Geometry.Point[] pt
		, double mpw
		, GDI.Color xorColor
		)
	{
		// Draws only the three outlines with an XOR pen as rubber-band feedback while editing; it
		// uses no fill, labels or view buffers.
		if(piView == null || pGrpx == null || pt == null || pt.length != 1) return;

		CwsSymViewCircleC pView;
		try
		{
			pView = (CwsSymViewCircleC)piView;
		}
		catch(ClassCastException e)
		{
			return;
		}

		float ss = pView.getWorldSymbolSize();
		float lws = ss * pView.mLineWidthScale;
		float lw = lws * pView.getMaxLineWidth(false);

		float cx = pt[0].x, cy = pt[0].y;
		float R = 0;
		Geometry.Rect rc = new Geometry.Rect();

		BasicReturn.TypeString retMod = new BasicReturn.TypeString();
		boolean res;

		// The pen's colour is fully transparent and the visible colour comes from setXOR; the
		// width is 0.8 of the widest line width.
		GDI.Pen pen = new GDI.Pen(new GDI.Color(0,0,0,0), 0.8f * lw);
		// XOR로 표현합니다.
		pen.setXOR(xorColor);
		pen.apply(pGrpx);

		res = pView.mModifier.getModifierValue("AM",retMod);
		if(res && !Safe.isEmpty(retMod.value))
		{
			try
			{
				R = (float)(Float.parseFloat(retMod.value)/mpw);

				rc.x = (int)(cx - R - 0.5f);
				rc.y = (int)(cy - R - 0.5f);
				rc.width = rc.height = (int)(2.0*R+0.5);

				pGrpx.drawEllipse(rc);
			}
			catch (NumberFormatException e)
			{
				e.printStackTrace();
			}
		}

		res = pView.mModifier.getModifierValue("AM1",retMod);
		if(res && !Safe.isEmpty(retMod.value))
		{
			try
			{
				R = (float)(Float.parseFloat(retMod.value)/mpw);

				rc.x = (int)(cx - R - 0.5f);
				rc.y = (int)(cy - R - 0.5f);
				rc.width = rc.height = (int)(2.0*R+0.5);

				pGrpx.drawEllipse(rc);
			}
			catch (NumberFormatException e)
			{
				e.printStackTrace();
			}
		}

		res = pView.mModifier.getModifierValue("AM2",retMod);
		if(res && !Safe.isEmpty(retMod.value))
		{
			try
			{
				R = (float)(Float.parseFloat(retMod.value)/mpw);

				rc.x = (int)(cx - R - 0.5f);
				rc.y = (int)(cy - R - 0.5f);
				rc.width = rc.height = (int)(2.0*R+0.5);

				pGrpx.drawEllipse(rc);
			}
			catch (NumberFormatException e)
			{
				e.printStackTrace();
			}
		}
	}

	// overridable
	//====================================================================
	@Override
	public boolean addLabel(
		CwsLabel pLabel,
		boolean bReload
		)
	{
		// Returns true only when a new label object is stored. On reload, an existing label copies
		// the incoming one and the result is false. An LBA label only sets the angle from its
		// text, and unknown names are ignored.
		boolean bRet;

		if(Safe.equals(pLabel.mName, "LB1"))
		{
			if(bReload && mLB1 != null){
				mLB1.copy(pLabel);
				bRet = false;
			}
			else{
				mLB1 = pLabel;
				bRet = true;
			}
			// Run after storing so the new or reloaded label gets the attachment for the current
			// angle; mClip is then set on it so its region joins the line clip in draw.
			adjustLabelAttachments();
			mLB1.mClip = true;
		}
		else if(Safe.equals(pLabel.mName, "LB2"))
		{
			if(bReload && mLB2 != null){
				mLB2.copy(pLabel);
				bRet = false;
			}
			else{
				mLB2 = pLabel;
				bRet = true;
			}
			adjustLabelAttachments();
			mLB2.mClip = true;
		}
		else if(Safe.equals(pLabel.mName, "LB3"))
		{
			if(bReload && mLB3 != null){
				mLB3.copy(pLabel);
				bRet = false;
			}
			else{
				mLB3 = pLabel;
				bRet = true;
			}
			adjustLabelAttachments();
			mLB3.mClip = true;
		}
		else if(Safe.equals(pLabel.mName, "LBA"))
		{
			try
			{
				mLBA = Double.parseDouble(pLabel.mText);
			}
			catch (NumberFormatException e)
			{
				mLBA = 90.0;
				e.printStackTrace();
			}
			// Re-applies the attachment to any labels already present, since they all share the
			// new angle.
			adjustLabelAttachments();
			bRet = false;
		}
		else
		{
			bRet = false;
		}

		return bRet;
	}

	//====================================================================
	@Override
	public JALSAVIA.HitStatus hitTest(
		IWarSymView piView
		, GDI.Grpx pGrpx,
		int nFlags,
		Geometry.Point testDP,
		Geometry.Point[] pPointsDP,
		boolean bSelected,
		boolean bSingle,
		int devGravity,
		double mpw,
		JALSAVIA.HitResult pRes
		)
	{
		// Only a single device-space centre point is accepted; any other count is treated as a
		// miss.
		if(pPointsDP == null || pPointsDP.length != 1) return JALSAVIA.HitStatus.None;

		CwsSymViewCircleC pView;
		try
		{
			pView = (CwsSymViewCircleC)piView;
		}
		catch(ClassCastException e)
		{
			e.printStackTrace();
			return JALSAVIA.HitStatus.None;
		}

		//----------------------------------------------------------------
		JALSAVIA.HitStatus eRet;
		// Anchor-point hits are checked first and win over line or face hits.
		eRet = hitTestPoints(
			pView, nFlags, testDP,
			pPointsDP, devGravity,
			pRes
			);
		if(eRet != JALSAVIA.HitStatus.None) return eRet;

		//----------------------------------------------------------------
		Geometry.Rect bound = new Geometry.Rect();
		// The bounding rectangle, labels and line width included, is a quick reject before any
		// distance test.
		boolean res = getBoundingRect(piView, pGrpx, pPointsDP, mpw, bound);
		if(!res) return JALSAVIA.HitStatus.None;

		if(!bound.contains(testDP)) return JALSAVIA.HitStatus.None;

		//----------------------------------------------------------------
		float ss = pView.getWorldSymbolSize();
		// The hit tolerance is the widest line width plus devGravity, applied on both sides of
		// each circle's edge.
		float rGap = ss * pView.mLineWidthScale * pView.getMaxLineWidth(false);
		rGap += devGravity;

		int cx = pPointsDP[0].x;
		int cy = pPointsDP[0].y;

		boolean bLine, bFill;
		bLine = hasLineDraw(pView.mColorset);
		bFill = hasFilling(pView.mColorset);

		float dist = (float)CGeometricUtil.length(cx, cy, testDP.x, testDP.y);

		float[] R = new float[3];
		BasicReturn.TypeString retStr = new BasicReturn.TypeString();
		// R 배열은 AM2, AM1, AM 순서로 채운다.
		res = pView.mModifier.getModifierValue("AM2",retStr);
		if(res && !Safe.isEmpty(retStr.value))
		{
			try{
				R[0] = (float)(Float.parseFloat(retStr.value)/mpw);
			}
			catch(NumberFormatException e){
				e.printStackTrace();
				R[0] = 0;
			}
		}
		res = pView.mModifier.getModifierValue("AM1",retStr);
		if(res && !Safe.isEmpty(retStr.value))
		{
			try{
				R[1] = (float)(Float.parseFloat(retStr.value)/mpw);
			}
			catch(NumberFormatException e){
				e.printStackTrace();
				R[1] = 0;
			}
		}
		res = pView.mModifier.getModifierValue("AM",retStr);
		if(res && !Safe.isEmpty(retStr.value))
		{
			try{
				R[2] = (float)(Float.parseFloat(retStr.value)/mpw);
			}
			catch(NumberFormatException e){
				e.printStackTrace();
				R[2] = 0;
			}
		}

		eRet = JALSAVIA.HitStatus.None;

		int inx;

		// Stops at the first circle that hits, testing the line band before the face. Example with
		// R={50,30,10}, rGap 3, dist 29: if filling is on, circle 0 gives Face at once; with lines
		// only, circle 1's band of 27 to 33 gives Line with mCtrlInx 1.
		for(inx = 0; eRet == JALSAVIA.HitStatus.None && inx < 3; inx++)
		{
			float maxDist = R[inx] + rGap;
			float minDist = R[inx] - rGap;
			if(bLine && dist <= maxDist && dist >= minDist)
			{
				eRet = JALSAVIA.HitStatus.Line;
			}
			else if(bFill && dist <= R[inx])
			{
				eRet = JALSAVIA.HitStatus.Face;
			}

			if(eRet != JALSAVIA.HitStatus.None)
			{
				pRes.mCtrlInx = inx;
				pRes.mStatus = eRet;
			}
		}

		return eRet;
	}
}
