/*
 * Draws concentric circles that share the center given by the first point, with each further point
 * setting one circle's radius by its distance from that center. Optional numbered labels sit at a
 * fixed angle on each circle. mNUM is set by the "NUM" label in addLabel and caps how many points
 * are used, so the circle count is min(points, mNUM) - 1. draw fills the largest circle's area,
 * strokes every circle for each used shape, and draws the labels last. getBoundingRect is reused
 * by hitTest to reject far-away points before it tests rings and interiors, and simpleDraw draws
 * XOR outlines only.
 */
package jalsavia.warsym.symbol;

import jalsavia.framework.common.GDI.Brush;
import jalsavia.framework.common.GDI.Color;
import jalsavia.framework.common.GDI.Grpx;
import jalsavia.framework.common.GDI.Path;
import jalsavia.framework.common.GDI.Pen;
import jalsavia.framework.common.Geometry.Point;
import jalsavia.framework.common.Geometry.Rect;
import jalsavia.framework.common.JALSAVIA.HitResult;
import jalsavia.framework.common.JALSAVIA.HitStatus;
import jalsavia.framework.common.Safe;
import jalsavia.framework.util.CGeometricUtil;
import jalsavia.framework.util.CMathUtil;
import jalsavia.warsym.common.CwsLabel;
import jalsavia.warsym.common.CwsLabelView;
import jalsavia.warsym.common.CwsSymImplTG;
import jalsavia.warsym.common.CwsSymImplTGshape;
import jalsavia.warsym.common.CwsSymImplTGshapeView;
import jalsavia.warsym.common.CwsUtil;
import jalsavia.warsym.common.WarSym.StateCode;
import jalsavia.warsym.inf.IWarSymView;
import jalsavia.warsym.inf.IWarSymView.Return;

public class CwsSymImplCircleB extends CwsSymImplTG {

	/**
	 * Stays 0 until a "NUM" label arrives, and with a value below 2 draw, simpleDraw,
	 * getBoundingRect and hitTest produce nothing.
	 */
	public int mNUM; // # of overlapping circles + 1
	public boolean mSLB; // draw labels
	/**
	 * A circle of radius R gets its label point at center + (cos, sin) * R; for example R = 100 at
	 * 330 gives an offset of about (87, -50).
	 */
	public double mLBA; // 각 원의 레이블 시작 각도(°) (default: 330)
	/**
	 * addLabel fills this with one label per index 0..mNUM-1, each showing its own index as text.
	 */
	public CwsLabel[] mLBs = null;

	public CwsSymImplCircleB() {
		// Also serves as the mNUM fallback when the "NUM" text is not an integer.
		mAnchorCount = 4; // 3-overlapping circles
		mSymTypeName = "CircleB";

		mNUM = 0;
		mSLB = true;
		mLBA = 330.0;
	}

	@Override
	public void resetContents() {
		mNUM = 0;
		mSLB = true;
		mLBA = 330.0;
	}

	@Override
	public void draw(
			IWarSymView piView,
			Grpx pGrpx,
			Point[] pt,
			double mpw) {

		if (piView == null || pGrpx == null || pt == null)
			return;

		// # of circles = N-1
		int N = pt.length;
		// Example: with 5 points and mNUM 4, N becomes 4, so circles use points 1..3 around point
		// 0.
		if (N > mNUM)
			N = mNUM;
		if (N < 2)
			return;

		CwsSymViewCircleB pView = null;
		try {
			// The view must be a CwsSymViewCircleB because its shape views, label views and
			// pattern-line renderer are used below; any other view draws nothing.
			pView = (CwsSymViewCircleB) piView;
		}
		catch (ClassCastException ex) {
			return;
		}

		int inxC;

		int countSH = mShapes.size(); // shapes count
		int countSV = pView.mShViews.size(); // shape views count
		if (countSH <= 0)
			return;
		// Shapes and shape views are paired by index, so the two lists must be the same length.
		if (countSH != countSV)
			return;

		int inxSH; // shape index

		float ss = pView.getWorldSymbolSize();
		float lws = ss * pView.mLineWidthScale;

		// 각 원의 Path
		Path[] pBufPath = Path.alloc(mNUM);

		// 각 원의 레이블 위치 (mLBA 각도)
		Point[] pBufLBP = Point.alloc(N);
		float R;
		Rect rcCircle = new Rect();
		float cx = pt[0].x;
		float cy = pt[0].y;
		float cosval = (float) CMathUtil.cos(mLBA);
		float sinval = (float) CMathUtil.sin(mLBA);
		float maxR = 0;
		// The >= test makes the first circle replace maxR = 0, so maxC always ends on a drawn
		// circle; on equal radii the later index wins.
		int maxC = N - 1; // max bounded circle index
		for (inxC = 1; inxC < N; inxC++) {
			R = (float) CGeometricUtil.length(cx, cy, pt[inxC].x, pt[inxC].y);
			if (R >= maxR) {
				maxR = R;
				maxC = inxC;
			}

			// circles
			float R2 = 2 * R;
			// Adding 0.5 before truncation rounds the square that bounds the circle; cx = 50 and R
			// = 20.3 give x = 30 and width = (int)(40.6 + 0.5) = 41.
			rcCircle.x = (int) (cx - R + 0.5f);
			rcCircle.y = (int) (cy - R + 0.5f);
			rcCircle.width = rcCircle.height = (int) (R2 + 0.5f);

			// The paths are allocated for mNUM slots, but only indexes 1..N-1 are filled; slot 0
			// is never used.
			pBufPath[inxC].reset();
			pBufPath[inxC].addEllipse(rcCircle, false);
			// Flattening turns the ellipse into straight segments, so getPathPoints returns
			// vertices that fillPolygon and drawPolyline can take.
			pBufPath[inxC].flatten(null, 8.0);

			// label bounding points
			if (mSLB) {
				pBufLBP[inxC].x = (int) (cx + cosval * R + 0.5f);
				pBufLBP[inxC].y = (int) (cy + sinval * R + 0.5f);
			}
		}

		// Path Points buffer: 최대 Path 사용
		Point.Array pArrayPt = new Point.Array();
		// Only the largest circle is filled, because all circles share one center and every
		// smaller circle lies inside it.
		pBufPath[maxC].getPathPoints(pArrayPt);
		Point[] pBufPt = pArrayPt.getBuffer();

		Color.Return clrRet = new Color.Return();

		// Intermediate --------------------------------------------

		// region fill
		if (pBufPt != null && pBufPt.length > 0) {
			for (inxSH = 0; inxSH < countSH; inxSH++) {
				CwsSymImplTGshape pSH = mShapes.get(inxSH);
				if (!pSH.mUse)
					continue;
				CwsSymImplTGshapeView pSV = pView.mShViews.get(inxSH);

				if (pSH.getFillColor(pView.mColorset, pView.mDrawMode, clrRet)) {
					Brush.Solid br = new Brush.Solid(clrRet.value);
					br.apply(pGrpx);
					pGrpx.fillPolygon(pBufPt);
				}
				if (pSH.mFillPtnBmp != null
						&& pSH.getFillPatternColor(pView.mColorset, pView.mDrawMode, clrRet)) {
					CwsUtil.drawPatternFill(
							pGrpx,
							pSH.mFillPtnBmp,
							clrRet.value,
							pBufPt);
				}
			}
		}

		// ---------------------------------------------------------

		Path phRgn = new Path();

		// Label 영역 clip
		CwsLabelView[] pBufLV = pView.mLBs;
		// A null label color or a color value of 0 turns off the label clip and the label drawing,
		// just as it does in getBoundingRect.
		Color labelColor = getLabelColor(
				pView.mColorset, pView.mDrawMode, 0, null);

		if (mSLB
				&& labelColor != null && labelColor.getValue() != 0) {
			for (inxC = 1; inxC < N; inxC++) {
				if (pBufLV[inxC] == null)
					continue;
				pBufLV[inxC].makeLabelRegionPath(
						pView, pGrpx, phRgn, pBufLBP[inxC], 0.0, false);
			}
			// The clip built from the label regions stays in effect for all the edge strokes
			// below. It is cleared with setClip(null, false) before the labels are drawn.
			pGrpx.setClip(phRgn, true);
		}

		// ---------------------------------------------------------

		// Edge ----------------------------------------------------

		// anticipated state variant support
		StateCode eState = pView.getStatus();
		// One shared buffer that getStateDashPattern rewrites before each use, for both pattern
		// lines and plain lines.
		float[] rStateDash = { 3f, 3f };

		// pen for line pattern rendering
		Pen ptnPen = new Pen();
		Brush.Solid ptnBrush = new Brush.Solid();

		// line pattern & solid
		for (inxC = 1; inxC < N; inxC++) {
			// pArrayPt is reused, so pBufPt now holds the vertices of the current circle rather
			// than the largest one.
			pBufPath[inxC].getPathPoints(pArrayPt);
			pBufPt = pArrayPt.getBuffer();
			if (pBufPt == null || pBufPt.length <= 0)
				continue;

			for (inxSH = 0; inxSH < countSH; inxSH++) {
				CwsSymImplTGshape pSH = mShapes.get(inxSH);
				if (!pSH.mUse)
					continue;
				CwsSymImplTGshapeView pSV = pView.mShViews.get(inxSH);

				// 패턴 그리기
				if (pSH.mLinePtnIcon != null
						&& pSH.getLinePatternColor(pView.mColorset, pView.mDrawMode, clrRet)) {
					// The pattern icon is scaled by the pattern width, while pilws passes the
					// plain line width to the pattern renderer.
					float lw = lws * pSV.mLinePtnWidth;
					float pilws = lws * pSV.mLineWidth;
					ptnPen.setLineColor(clrRet.value);
					ptnBrush.setColor(clrRet.value);

					if (eState == StateCode.Anticipated) {
						float dw = CwsUtil.getValidDashLineWidth(pGrpx, lw);
						CwsUtil.getStateDashPattern(dw, rStateDash);
						pView.mPatternLine.draw(
								pGrpx, lw, pilws, ptnPen, ptnBrush,
								pSH.mLinePtnIcon, pBufPt, /* closed */false, rStateDash);
					}
					else {
						pView.mPatternLine.draw(
								pGrpx, lw, pilws, ptnPen, ptnBrush,
								pSH.mLinePtnIcon, pBufPt, /* closed */false,
								null /* default 값 사용 */);
					}
				}

				if (pSH.getLineColor(pView.mColorset, pView.mDrawMode, clrRet)) {
					float lw = lws * pSV.mLineWidth;
					Pen pen = new Pen(clrRet.value, lw);

					// A custom dash from the shape view takes priority over the anticipated-state
					// dash, and both replace the pen width with a width checked for dashing.
					if (pSV.mDash.size() > 0) // custom dash pattern
					{
						float dw = CwsUtil.getValidDashLineWidth(pGrpx, lw);
						pSV.recalcDashPattern(pGrpx, dw, pSH);
						pen.setDashOffset(pSV.mDashOffset);
						pen.setDashPattern(pSV.mDash.getBuffer());
						pen.setLineWidth(dw);
					}
					else if (eState == StateCode.Anticipated) {
						float dw = CwsUtil.getValidDashLineWidth(pGrpx, lw);
						CwsUtil.getStateDashPattern(dw, rStateDash);
						pen.setDashPattern(rStateDash);
						pen.setLineWidth(dw);
					}

					pen.apply(pGrpx);
					pGrpx.drawPolyline(pBufPt);
				}
			}
		}

		// ---------------------------------------------------------

		// Label 출력
		pGrpx.setClip(null, false);

		if (mSLB
				&& labelColor != null && labelColor.getValue() != 0) {

			// The border pen uses the label color, while the text brush and the background come
			// from the colorset for the current draw mode.
			Color bgColor = new Color(
					pView.mColorset.getContextTextBgColor(pView.mDrawMode));
			Pen lbPen = new Pen(labelColor, 1f);

			Brush.Solid lbBrush = new Brush.Solid(
					pView.mColorset.getContextTextColor(pView.mDrawMode));

			// border and background
			for (inxC = 1; inxC < N; inxC++) {
				if (pBufLV[inxC] == null)
					continue;
				pBufLV[inxC].drawLabel(
						pView,
						pGrpx,
						lbPen,
						lbBrush,
						bgColor,
						pBufLBP[inxC],
						0.0,
						false);
			}
		}
	}

	/**
	 * Always succeeds and returns a new view bound to this implementation.
	 */
	@Override
	public boolean createSymbolView(IWarSymView.Return ppNewObj) {

		CwsSymViewCircleB pView = new CwsSymViewCircleB(this);
		IWarSymView pNewObj = pView;
		ppNewObj.value = pNewObj;
		return true;
	}

	@Override
	public boolean getBoundingRect(
			IWarSymView piView,
			Grpx pGrpx,
			Point[] pPoints,
			double mpw,
			Rect pRet) {

		// pRet is zeroed first, so every false return leaves an empty rectangle.
		pRet.x = pRet.y = pRet.width = pRet.height = 0;
		if (pPoints == null || pPoints.length < 1)
			return false;

		// 가장 큰 원
		int count = pPoints.length;
		if (count > mNUM)
			count = mNUM;
		if (count < 2)
			return false;

		CwsSymViewCircleB pView = null;
		try {
			pView = (CwsSymViewCircleB) piView;
		}
		catch (ClassCastException ex) {
			return false;
		}

		// 가장 큰 원의 반지름
		float cx = pPoints[0].x;
		float cy = pPoints[0].y;
		float R;
		float maxR = 0.0f;
		int inxC;

		for (inxC = 1; inxC < count; inxC++) {
			R = (float) CGeometricUtil.length(cx, cy, pPoints[inxC].x, pPoints[inxC].y);
			if (R > maxR)
				maxR = R;
		}
		// If every radius point sits on the center, there is no circle to bound.
		if (maxR <= 0.0f)
			return false;

		pRet.x = (int) (cx - maxR + 0.5f);
		pRet.y = (int) (cy - maxR + 0.5f);
		pRet.width = pRet.height = (int) (2 * maxR + 0.5f);

		// 레이블 영역 포함
		Color labelColor = getLabelColor(
				pView.mColorset, pView.mDrawMode, 0, null);

		if (mSLB
				&& labelColor != null && labelColor.getValue() != 0) {

			CwsLabelView[] pBufLV = pView.mLBs;
			// Label bounds are added only when a label view exists at the last used index.
			if (pBufLV[count - 1] != null) {

				Point ptL = new Point();
				Rect lbBound = new Rect();

				float cosval = (float) CMathUtil.cos(mLBA);
				float sinval = (float) CMathUtil.sin(mLBA);

				// 각 원의 레이블 Bound 를 누적(union)
				for (inxC = 1; inxC < count; inxC++) {
					R = (float) CGeometricUtil.length(cx, cy, pPoints[inxC].x, pPoints[inxC].y);

					// label draw point
					ptL.x = (int) (cx + cosval * R + 0.5f);
					ptL.y = (int) (cy + sinval * R + 0.5f);

					pBufLV[inxC].getBoundingRect(pView, pGrpx,
							ptL, 0.0, false, lbBound);

					// Each non-empty label rectangle is merged into pRet, so labels that stick out
					// past the largest circle still count toward the bounds.
					if (!lbBound.isEmpty())
						Rect.union(pRet, pRet, lbBound);
				}
			}
		}

		// 선 굵기
		float rLineWidth = pView.getWorldSymbolSize() * pView.mLineWidthScale
				* pView.getMaxLineWidth(true /* use line pattern width */);

		// Inflating by the widest world line width, pattern width included, keeps thick strokes on
		// the outer circle inside the bounds.
		pRet.inflate(rLineWidth, rLineWidth);

		if (pRet.width <= 0 && pRet.height <= 0)
			return false;
		return true;
	}

	/**
	 * Draws only the circle outlines with an XOR pen, with no fill, patterns, dashes or labels.
	 */
	@Override
	public void simpleDraw(
			IWarSymView piView,
			Grpx pGrpx,
			Point[] pt,
			double mpw,
			Color xorColor) {

		if (piView == null || pGrpx == null || pt == null
				|| pt.length < 2
				|| mNUM < 2)
			return;

		// # of circles = N-1
		int N = pt.length;
		if (N > mNUM)
			N = mNUM;

		CwsSymViewCircleB pView = null;
		try {
			pView = (CwsSymViewCircleB) piView;
		}
		catch (ClassCastException ex) {
			return;
		}

		float ss = pView.getWorldSymbolSize();
		float lws = ss * pView.mLineWidthScale;
		float lw = lws * pView.getMaxLineWidth(false);

		float cx = pt[0].x;
		float cy = pt[0].y;
		float R;
		Rect rcCircle = new Rect();

		// The pen width is 80% of the widest plain line width, and the color is set through setXOR
		// with the given xorColor.
		Pen pen = new Pen(new Color(0, 0, 0, 0), 0.8f * lw);
		pen.setXOR(xorColor);
		pen.apply(pGrpx);

		for (int inx = 1; inx < N; inx++) {
			R = (float) CGeometricUtil.length(cx, cy, pt[inx].x, pt[inx].y);

			rcCircle.x = (int) (cx - R + 0.5f);
			rcCircle.y = (int) (cy - R + 0.5f);
			rcCircle.width = rcCircle.height = (int) (2 * R + 0.5f);

			pGrpx.drawEllipse(rcCircle);
		}
	}

	/**
	 * Always returns false, because bRet is never set. Example: NUM text "3" gives mNUM 4 and four
	 * labels with the texts "0" to "3".
	 */
	@Override
	public boolean addLabel(
			CwsLabel pLabel,
			boolean bReload) {

		boolean bRet = false;

		// # of circles
		if (Safe.equals(pLabel.mName, "NUM")) {
			try {
				mNUM = Integer.parseInt(pLabel.mText);
				// The stored count includes point 0, the center, so mNUM - 1 circles are drawn.
				mNUM++; // 1(outer) + # of circles
			}
			catch (NumberFormatException ex) {
				mNUM = mAnchorCount;
			}

			mLBs = new CwsLabel[mNUM];
			for (int inx = 0; inx < mNUM; inx++) {
				mLBs[inx] = new CwsLabel();
				mLBs[inx].mFontSize = pLabel.mFontSize;
				mLBs[inx].mMilSymbolSize = pLabel.mMilSymbolSize;
				mLBs[inx].mClip = true;
				mLBs[inx].setLabelText(Integer.toString(inx));
			}
		}
		else if (Safe.equals(pLabel.mName, "SLB")) {
			// Only "1" or "true" in any letter case turns labels on; any other text turns them
			// off.
			if (Safe.equals(pLabel.mText, "1")
					|| Safe.compareToIgnoreCase(pLabel.mText, "true") == 0) {
				mSLB = true;
			}
			else {
				mSLB = false;
			}
		}
		else if (Safe.equals(pLabel.mName, "LBA")) {
			try {
				mLBA = Double.parseDouble(pLabel.mText);
			}
			catch (NumberFormatException ex) {
				// Text that does not parse as a number restores the default angle of 330.
				mLBA = 330.0;
				ex.printStackTrace();
			}
		}

		return bRet;
	}

	@Override
	public HitStatus hitTest(
			IWarSymView piView,
			Grpx pGrpx,
			int nFlags,
			Point testDP,
			Point[] pPointsDP,
			boolean bSelected,
			boolean bSingle,
			int devGravity,
			double mpw,
			HitResult pRes) {

		if (pPointsDP == null || pPointsDP.length < 2)
			return HitStatus.None;

		// # of circles and point count
		int count = pPointsDP.length;
		// The first mNUM points are copied into a new array, so later calls see the trimmed set
		// and the caller's array is left untouched.
		if (count > mNUM) {
			count = mNUM;
			if (count < 2)
				return HitStatus.None;

			// 버퍼 생성
			Point[] pTmpPts = Point.alloc(count);
			for (int inx = 0; inx < count; inx++)
				pTmpPts[inx].copy(pPointsDP[inx]);

			pPointsDP = pTmpPts;
		}

		CwsSymViewCircleB pView = null;
		try {
			pView = (CwsSymViewCircleB) piView;
		}
		catch (ClassCastException ex) {
			ex.printStackTrace();
			return HitStatus.None;
		}

		// 제어점 hit
		HitStatus eRet = hitTestPoints(pView, nFlags, testDP, pPointsDP, devGravity, pRes);
		if (eRet != HitStatus.None)
			return eRet;

		// 전체 bounding rect 체크
		Rect bound = new Rect();

		// The bounding rectangle already includes the labels and the line width, so a point
		// outside it cannot hit anything.
		boolean res = getBoundingRect(piView, pGrpx, pPointsDP, mpw, bound);
		if (!res)
			return HitStatus.None;
		if (!bound.contains(testDP))
			return HitStatus.None;

		// ---------------------------------------------------------

		// line, face hit
		float R;
		float minDist;
		float maxDist;
		float dist;

		float ss = pView.getWorldSymbolSize();
		// The ring tolerance is the widest line width plus devGravity; with R = 50 and rGap = 4,
		// distances from 46 to 54 count as a line hit.
		float rGap = ss * pView.mLineWidthScale * pView.getMaxLineWidth(false) + devGravity;
		int cx = pPointsDP[0].x;
		int cy = pPointsDP[0].y;

		boolean bLine = hasLineDraw(pView.mColorset);
		boolean bFill = hasFilling(pView.mColorset);

		dist = (float) CGeometricUtil.length(cx, cy, testDP.x, testDP.y);
		eRet = HitStatus.None;
		// Circles are tested from the last index down to 1, and the first match ends the loop.
		// Example: radii 30 (index 1) and 60 (index 2), rGap 3, and a test distance of 31 with
		// filling on. Index 2 misses its ring of 57 to 63 but reports Face because 31 <= 60, so
		// index 1 is never tested.
		for (int inx = count - 1; eRet == HitStatus.None && inx >= 1; inx--) {
			R = (float) CGeometricUtil.length(cx, cy, pPointsDP[inx].x, pPointsDP[inx].y);
			maxDist = R + rGap;
			minDist = R - rGap;
			if (bLine && dist <= maxDist && dist >= minDist) {
				eRet = HitStatus.Line;
			}
			else if (bFill && dist <= R) {
				eRet = HitStatus.Face;
			}

			if (eRet != HitStatus.None) {
				// Records which circle was hit so the caller can tell the circles apart.
				pRes.mCtrlInx = inx;
				pRes.mStatus = eRet;
			}
		}

		return eRet;
	}
}
