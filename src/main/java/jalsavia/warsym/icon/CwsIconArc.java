/*
 * Draws, measures, hit-tests and interactively edits an elliptical arc icon. The arc sits in the
 * inherited rectangle mRect, with a start and a sweep angle in degrees. preparePath turns mArcType
 * and mArcFillType into separate stroke and fill paths, which draw and hitTest both use. Creation
 * takes four points counted by mAddCount: two rectangle corners, then the start angle, then the
 * end angle; deleteLastPoint steps back one point. When the icon is the single selection, its two
 * arc endpoints become controls 0 (start) and 1 (end), which hitTest reports and offsetControl
 * drags.
 */
package jalsavia.warsym.icon;

import jalsavia.framework.common.BasicReturn;
import jalsavia.framework.common.GDI;
import jalsavia.framework.common.Geometry;
import jalsavia.framework.common.JALSAVIA;
import jalsavia.framework.util.CGeometricUtil;
import jalsavia.framework.util.CMathUtil;
import jalsavia.warsym.common.CwsDrawMode;
import jalsavia.warsym.common.CwsSymView;
import jalsavia.warsym.common.CwsUtil;
import jalsavia.warsym.common.WarSym;

public class CwsIconArc extends CwsIconRectangle
{
	/**
	 * preparePath picks the stroke shape from this field's numeric value, and recalcBoundingRect
	 * includes the centre when either this or mArcFillType is Pie.
	 */
	public WarSym.ArcType mArcType = WarSym.ArcType.Pie;
	public WarSym.ArcType mArcFillType = WarSym.ArcType.Pie;
	/**
	 * Angles are in degrees. The editing paths keep the sweep non-negative, and offsetControl also
	 * keeps it at most 360, but recalcBoundingRect also accepts a negative sweep.
	 */
	public float mStartAngle = 0;
	public float mSweepAngle = 0;

	public CwsIconArc()
	{
		// Passes ShapeType.Arc to the rectangle base constructor; isKindOf also answers true for
		// Arc.
		super(ShapeType.Arc);
	}

	@Override
	public void draw(CwsSymView pSymView, GDI.Grpx pGrpx,
			boolean bFrame, boolean bHasWhiteFill, int iconInx)
	{
		// preparing path.
		GDI.Path linePath = new GDI.Path();
		GDI.Path fillPath = new GDI.Path();
		// Both paths stay empty when the rectangle or the sweep is degenerate, so the fill and
		// stroke below then paint nothing.
		preparePath(linePath, fillPath);

		// filling
		if (mInxFillColor != 0)
		{
			if (bFrame)
			{
				CwsDrawMode drawMode = pSymView.getDrawMode();
				// In frame mode the fill is skipped only when the icon is an outline and the draw
				// mode uses a fill rate; either condition alone still fills.
				if (!mIsOutline || !drawMode.mIsFillRate)
				{
					GDI.Brush.Solid brFrm = new GDI.Brush.Solid(getFrameFillColor(pSymView, mInxFillColor, mFillColorCustom));
					brFrm.apply(pGrpx);
					pGrpx.fillPath(fillPath);
				}
			}
			else
			{
				GDI.Color color = getIconFillColor(pSymView, mInxFillColor, mFillColorCustom, bHasWhiteFill);
				GDI.Brush.Solid br = new GDI.Brush.Solid(color);
				br.apply(pGrpx);
				pGrpx.fillPath(fillPath);
			}
		}

		// stroking
		if (mInxLineColor != 0)
		{
			GDI.Color lineColor;
			if (bFrame)
			{
				lineColor = getFrameLineColor(pSymView, mInxLineColor, mLineColorCustom);
			}
			else
			{
				lineColor = getIconLineColor(pSymView, mInxLineColor, mLineColorCustom, bHasWhiteFill);
			}
			float lw = mLineWidth * pSymView.mLineWidthScale*100;

			GDI.Pen pen = new GDI.Pen(lineColor, lw);
			pen.setMiterLimit(1);
			// The bevel join is used only for a sweep of exactly 360, so 359.9 or -360 keep the
			// default join.
			if (mSweepAngle == 360.0)
			{
				pen.setLineJoin(GDI.Pen.LineJoin.Bevel);
			}
			// The Anticipated state dashes the line on the frame pass, or on the icon pass only
			// when no frame is shown, so the dash is applied once.
			if (mIsDash || ((bFrame || !pSymView.mDrawMode.mShowFrame) && pSymView.mDrawMode.mSymState == WarSym.StateCode.Anticipated))
			{
				// get dash pattern
				float[] rStateDash = {3, 3};
				// rStateDash starts as {3, 3} and is passed with the adjusted width to
				// getStateDashPattern, which may rewrite it in place; the adjusted width also
				// replaces lw on the pen.
				float dw = CwsUtil.getValidDashLineWidth(pGrpx, lw);
				CwsUtil.getStateDashPattern(dw, rStateDash);
				pen.setLineWidth(dw);
				pen.setDashPattern(rStateDash);
			}
			pen.apply(pGrpx);
			pGrpx.drawPath(linePath);
		}
	}
	
	/**
	 * Computes the box from sample points: the optional centre, the start point, each axis extreme
	 * the sweep strictly crosses, and the end point. At most seven points are collected, so the
	 * array of 7 cannot overflow.
	 */
	@Override
	public void recalcBoundingRect(Geometry.Rect ret) 
	{
		float w2 = 0.5f * mRect.width;
		float h2 = 0.5f * mRect.height;
		
		float sa, wa;
		// Turns a negative sweep into a positive one from the other end, e.g. start 30 and sweep
		// -60 become start -30 and sweep 60; the loop below then moves the start to 330.
		if (mSweepAngle > 0)
		{
			sa = mStartAngle;
			wa = mSweepAngle;
		}
		else
		{
			sa = mStartAngle+mSweepAngle;
			wa = -mSweepAngle;
		}
		while (sa < 0)
		{
			sa += 360.0f;
		}
   
		int count = 0;
		Geometry.PointF[] pt = Geometry.PointF.alloc(7);
		Geometry.PointF cp = new Geometry.PointF();
		cp.x = mRect.x + w2;
		cp.y = mRect.y + h2;
   
		if (mArcType == WarSym.ArcType.Pie || mArcFillType == WarSym.ArcType.Pie)
		{
			pt[count++] = cp;
		}
   
		pt[count].x = cp.x + w2*(float)CMathUtil.cos(sa); 
		pt[count].y = cp.y + h2*(float)CMathUtil.sin(sa);
		count++;
		// Since sa + wa can exceed 360, each axis angle is also tested one turn later, e.g. sa 330
		// and wa 60 reach 390, which crosses 360 and adds the right extreme. Angle 90 maps to cy +
		// h2.
		if ((sa < 90 && sa+wa > 90) || (sa < 450 && sa+wa > 450))
		{
			pt[count].x = cp.x;
			pt[count].y = cp.y+h2;
			count++;
		}
		if ((sa < 180 && sa+wa > 180) || (sa < 540 && sa+wa > 540))
		{
			pt[count].x = cp.x-w2;
			pt[count].y = cp.y;
			count++;
		}
		if ((sa < 270 && sa+wa > 270) || (sa < 630 && sa+wa > 630))
		{
			pt[count].x = cp.x;
			pt[count].y = cp.y-h2;
			count++;
		}
		if (sa < 360 && sa+wa > 360)
		{
			pt[count].x = cp.x + w2;
			pt[count].y = cp.y;
			count++;
		}
   
		pt[count].x = cp.x + w2*(float)CMathUtil.cos(sa+wa); 
		pt[count].y = cp.y + h2*(float)CMathUtil.sin(sa+wa);
		count++;
   
		mBound.x=0;
		mBound.y=0;
		mBound.width=0;
		mBound.height=0;
		Geometry.RectF rcPT = new Geometry.RectF();
		// The union of the boxes spanned by consecutive points equals the box of all points. count
		// is at least 2, so the first iteration always replaces the zeroed mBound.
		for (int inx=0; inx<count-1; inx++)
		{
			rcPT.x = Math.min(pt[inx].x,pt[inx+1].x);
			rcPT.y = Math.min(pt[inx].y,pt[inx+1].y);
			rcPT.width = Math.abs(pt[inx+1].x-pt[inx].x);
			rcPT.height = Math.abs(pt[inx+1].y-pt[inx].y);
           	
			if (inx == 0)
			{
				mBound.copy(rcPT);
				continue;
			}
			else
			{
				Geometry.RectF rcUnion = new Geometry.RectF();
				rcUnion.x = Math.min(mBound.x,rcPT.x);
				rcUnion.y = Math.min(mBound.y,rcPT.y);
				rcUnion.width = Math.max(mBound.x+mBound.width,rcPT.x+rcPT.width)-rcUnion.x;
				rcUnion.height = Math.max(mBound.y+mBound.height,rcPT.y+rcPT.height)-rcUnion.y;
				mBound.copy(rcUnion);
			}
		}
   
		if (ret != null)
			ret.copy(mBound);
	}
	
	@Override
	public void addToPath(CwsSymView pSymView, GDI.Path path, boolean bMerged)
	{
		// Adds only the arc curve, without the chord or pie sides that preparePath adds for some
		// arc types.
		path.addArc(mRect, mStartAngle, mSweepAngle, bMerged);
	}

	//** editing related function

	public void setArcType(WarSym.ArcType eArcType)
	{
		mArcType = eArcType;
	}
	public void setArcFillType(WarSym.ArcType eArcType)
	{
		mArcFillType = eArcType;
	}
   
	public void setStartingAngle(float rStartAngle)
	{
		mStartAngle = rStartAngle;
	}
	public void setSweepAngle(float rSweepAngle)
	{
		mSweepAngle = rSweepAngle;
	}

	@Override
	public boolean isKindOf(ShapeType eType)
	{
		if (eType == ShapeType.Arc)
			return true;
		return super.isKindOf(eType);
	}
	@Override
	public void drawControls(CwsSymView pSymView, GDI.Grpx pGrpx,
			boolean bFirst, boolean bSingle, boolean bRaw)
	{
		super.drawControls(pSymView, pGrpx, bFirst, bSingle, bRaw);

		// Endpoint diamonds are shown only for a single selection; otherwise only the rectangle
		// controls are drawn.
		if (!bSingle)
			return;

		Geometry.Point pt = new Geometry.Point();
		GDI.Path ph = new GDI.Path();
		GDI.Color yellow = new GDI.Color(128, 255, 255, 0);
		// Building the arc backwards from the end angle makes its last point the start point; the
		// second arc, drawn forwards, ends at the end point.
		ph.addArc(mRect, mStartAngle+mSweepAngle, -mSweepAngle, false);
		ph.getLastPoint(pt);
		CwsUtil.drawControl(pGrpx, pt, WarSym.EditControlStyle.Diamond, yellow);
		ph.reset();
		ph.addArc(mRect, mStartAngle, mSweepAngle, false);
		ph.getLastPoint(pt);
		CwsUtil.drawControl(pGrpx, pt, WarSym.EditControlStyle.Diamond, yellow);
	}

	@Override
	public boolean addPoint(Geometry.Point pt)
	{
		Geometry.PointF cp = new Geometry.PointF();
		// Each case handles one creation click and returns true only on the fourth; any other
		// count returns false and changes nothing.
		switch (mAddCount)
		{
		case 0:
			mAdding[0].x = pt.x;
			mAdding[0].y = pt.y;
			mAdding[1].x = pt.x;
			mAdding[1].y = pt.y;
			mRect.x = pt.x;
			mRect.y = pt.y;
			mRect.width = 0;
			mRect.height = 0;
			mStartAngle = 0;
			mSweepAngle = 0;
			++mAddCount;
			return false;
		case 1:
			mAdding[1].x = pt.x;
			mAdding[1].y = pt.y;
			mRect.x = Math.min(mAdding[0].x, mAdding[1].x);
			mRect.y = Math.min(mAdding[0].y, mAdding[1].y);
			mRect.width = Math.abs(mAdding[1].x - mAdding[0].x);
			mRect.height = Math.abs(mAdding[1].y - mAdding[0].y);
			cp.x = mRect.x + 0.5f * mRect.width;
			cp.y = mRect.y + 0.5f * mRect.height;
			// After the second corner the sweep is set to 360, so the preview shows the full
			// ellipse until the start and end clicks follow.
			mStartAngle = (float)CGeometricUtil.angle(cp.x, cp.y, pt.x, pt.y, false, null);
			mSweepAngle = 360;
			++mAddCount;
			return false;
		case 2:
			cp.x = mRect.x + 0.5f * mRect.width;
			cp.y = mRect.y + 0.5f * mRect.height;
			mStartAngle = (float)CGeometricUtil.angle(cp.x, cp.y, pt.x, pt.y, false, null);
			mSweepAngle = 360;
			++mAddCount;
			return false;
		case 3:
			cp.x = mRect.x + 0.5f * mRect.width;
			cp.y = mRect.y + 0.5f * mRect.height;
			// The sweep is wrapped to a non-negative value, e.g. start 300 and a click at 30 give
			// -270 + 360 = 90. A click at the start angle gives 0, which completeAdding rejects.
			mSweepAngle = (float)CGeometricUtil.angle(cp.x, cp.y, pt.x, pt.y, false, null) - mStartAngle;
			while (mSweepAngle < 0)
				mSweepAngle += 360;
			++mAddCount;
			return true;
		}
		return false;
	}

	/**
	 * Mirrors addPoint for the rubber-band preview without advancing mAddCount.
	 */
	@Override
	public void setAddingPoint(Geometry.Point pt)
	{
		Geometry.Point cp = new Geometry.Point();
		switch (mAddCount)
		{
		case 0:
			mAdding[0].x = pt.x;
			mAdding[0].y = pt.y;
			mAdding[1].x = pt.x;
			mAdding[1].y = pt.y;
			mRect.x = pt.x;
			mRect.y = pt.y;
			mRect.width = 0;
			mRect.height = 0;
			mStartAngle = 0;
			mSweepAngle = 0;
			break;
		case 1:
			mAdding[1].x = pt.x;
			mAdding[1].y = pt.y;
			mRect.x = Math.min(mAdding[0].x, mAdding[1].x);
			mRect.y = Math.min(mAdding[0].y, mAdding[1].y);
			mRect.width = Math.abs(mAdding[1].x - mAdding[0].x);
			mRect.height = Math.abs(mAdding[1].y - mAdding[0].y);
			// Unlike addPoint, the centre is rounded to integers, e.g. x 10 and width 5 give 12.5
			// + 0.5 = 13, so preview angles can differ slightly from committed ones.
			cp.x = (int)(mRect.x + 0.5f * mRect.width + 0.5f);
			cp.y = (int)(mRect.y + 0.5f * mRect.height + 0.5f);
			mStartAngle = (float)CGeometricUtil.angle(cp.x, cp.y, pt.x, pt.y, false, null);
			mSweepAngle = 360;
			break;
		case 2:
			cp.x = (int)(mRect.x + 0.5f * mRect.width + 0.5f);
			cp.y = (int)(mRect.y + 0.5f * mRect.height + 0.5f);
			mStartAngle = (float)CGeometricUtil.angle(cp.x, cp.y, pt.x, pt.y, false, null);
			mSweepAngle = 360;
			break;
		case 3:
			cp.x = (int)(mRect.x + 0.5f * mRect.width + 0.5f);
			cp.y = (int)(mRect.y + 0.5f * mRect.height + 0.5f);
			mSweepAngle = (float)CGeometricUtil.angle(cp.x, cp.y, pt.x, pt.y, false, null) - mStartAngle;
			while (mSweepAngle < 0)
				mSweepAngle += 360;
			break;
		}
	}

	@Override
	public boolean deleteLastPoint()
	{
		// Returns true only when no point is left to remove. Undoing the end click restores the
		// 360 preview sweep, and undoing the start click resets the start angle to 0.
		switch (mAddCount)
		{
		case 0:
			return true;
		case 1:
			--mAddCount;
			return false;
		case 2:
			mStartAngle = 0;
			--mAddCount;
			return false;
		case 3:
			mSweepAngle = 360;
			--mAddCount;
			return false;
		}
		return false;
	}

	@Override
	public boolean completeAdding()
	{
		// rect and sweep angle must not be 0
		if (mRect.isEmpty())
			return false;
		// Besides an empty rectangle, this rejects a zero sweep, for example from a fourth click
		// at the start angle.
		if (mSweepAngle == 0)
			return false;

		return true;
	}

	@Override
	public JALSAVIA.HitStatus offsetControl(CwsSymView pSymView, JALSAVIA.HitStatus eStatus,
			BasicReturn.TypeInt ctrlInx, Geometry.Point ptDragCur,
			int dx, int dy, float sx, float sy)
	{
		GDI.Path ph = new GDI.Path();

		// Only endpoint drags are handled here; rectangle handles and moves go to the base class.
		if (eStatus != JALSAVIA.HitStatus.Point)
		{
			return super.offsetControl(pSymView, eStatus, ctrlInx, ptDragCur, dx, dy, sx, sy);
		}

		float cx = mRect.x + 0.5f * mRect.width;
		float cy = mRect.y + 0.5f * mRect.height;
		float sa = mStartAngle;
		float ea = mStartAngle + mSweepAngle;

		// Control 0 moves the start while the old end stays fixed, and control 1 moves the end
		// while the start stays. Any other index keeps both, so only the wrap below runs.
		switch (ctrlInx.value)
		{
		case 0:
			ph.reset();
			ph.addArc(mRect, mStartAngle+mSweepAngle, -mSweepAngle, false);
			// changing start angle.
			sa = (float)CGeometricUtil.angle(cx, cy, ptDragCur.x, ptDragCur.y, false, null);
			ea = mStartAngle + mSweepAngle;
			break;
		case 1:
			ph.reset();
			ph.addArc(mRect, mStartAngle, mSweepAngle, false);
			// changing end angle.
			sa = mStartAngle;
			ea = (float)CGeometricUtil.angle(cx, cy, ptDragCur.x, ptDragCur.y, false, null);
			break;
		}
         
		mStartAngle = sa;
		// The sweep is wrapped into [0, 360], e.g. start 10 and end 90 with the start dragged to
		// 350 give 90 - 350 = -260, then 100.
		mSweepAngle = ea - sa;
		while (mSweepAngle < 0)
		{
			mSweepAngle += 360;
		}
		while (mSweepAngle > 360)
		{
			mSweepAngle -= 360;
		}
		return eStatus;
	}

	@Override
	public JALSAVIA.HitStatus hitTest(CwsSymView pSymView, GDI.Grpx pGrpx,
			int nFlags, Geometry.Point devPt, boolean bSelected, boolean bSingle,
			int devGravity, JALSAVIA.HitResult pRes)
	{
		Geometry.PointF pf = new Geometry.PointF();
		GDI.Path linePath = new GDI.Path();
		GDI.Path fillPath = new GDI.Path();
		preparePath(linePath, fillPath);

		// Here you must treat control point first.
		Geometry.Point pt = new Geometry.Point();
		// Endpoint controls are tested before the base handles so they win where they overlap;
		// each point is mapped to device space when pGrpx is given, to compare with devPt.
		if (bSelected && bSingle)
		{
			// Checking control of self.
			linePath.reset();
			linePath.addArc(mRect, mStartAngle+mSweepAngle, -mSweepAngle, false);
			linePath.getLastPoint(pf);

			if (pGrpx != null)
			{
				pGrpx.transformPoints(pf, pf);
			}
			pt.x = (int)pf.x;
			pt.y = (int)pf.y;

			if (CGeometricUtil.isContact(pt, devPt, devGravity))
			{
				pRes.mObj = this;
				pRes.mCtrlInx = 0;
				pRes.mStatus = JALSAVIA.HitStatus.Point;
				return pRes.mStatus;
			}

			linePath.reset();
			linePath.addArc(mRect, mStartAngle, mSweepAngle, false);
			linePath.getLastPoint(pf);
			if (pGrpx != null)
			{
				pGrpx.transformPoints(pf, pf);
			}

			pt.x = (int)pf.x;
			pt.y = (int)pf.y;

			if (CGeometricUtil.isContact(pt, devPt, devGravity))
			{
				pRes.mObj = this;
				pRes.mCtrlInx = 1;
				pRes.mStatus = JALSAVIA.HitStatus.Point;
				return pRes.mStatus;
			}
		}

		// base class(rectangle) processing(control, face).
		JALSAVIA.HitStatus ehs = super.hitTest(pSymView, pGrpx, nFlags, devPt,
				bSelected, bSingle, devGravity, pRes);
		if (ehs != JALSAVIA.HitStatus.None && ehs != JALSAVIA.HitStatus.Face)
		{
			// if control, checking for base only possibility.
			float ea = mStartAngle + mSweepAngle;
			// When an arc endpoint lies exactly on the axis angle tied to a base handle value (4:
			// 180, 5: 270, 6: 0 or 360, 7: 90), the hit becomes that endpoint control. The start
			// is checked first, so it wins if both match.
			switch (ehs.value)
			{
			case 4:
				if (mStartAngle == 180)
				{
					ehs = JALSAVIA.HitStatus.Point;
					pRes.mStatus = ehs;
					pRes.mCtrlInx = 0;
				}
				else if (ea == 180)
				{
					ehs = JALSAVIA.HitStatus.Point;
					pRes.mStatus = ehs;
					pRes.mCtrlInx = 1;
				}
				break;
			case 5:
				if (mStartAngle == 270)
				{
					ehs = JALSAVIA.HitStatus.Point;
					pRes.mStatus = ehs;
					pRes.mCtrlInx = 0;
				}
				else if (ea == 270)
				{
					ehs = JALSAVIA.HitStatus.Point;
					pRes.mStatus = ehs;
					pRes.mCtrlInx = 1;
				}
				break;
			case 6:
				if (mStartAngle == 0 || mStartAngle == 360)
				{
					ehs = JALSAVIA.HitStatus.Point;
					pRes.mStatus = ehs;
					pRes.mCtrlInx = 0;
				}
				else if (ea == 0 || ea == 360)
				{
					ehs = JALSAVIA.HitStatus.Point;
					pRes.mStatus = ehs;
					pRes.mCtrlInx = 1;
				}
				break;
			case 7:
				if (mStartAngle == 90)
				{
					ehs = JALSAVIA.HitStatus.Point;
					pRes.mStatus = ehs;
					pRes.mCtrlInx = 0;
				}
				else if (ea == 90)
				{
					ehs = JALSAVIA.HitStatus.Point;
					pRes.mStatus = ehs;
					pRes.mCtrlInx = 1;
				}
				break;
			}
			return ehs;
		}

		// face processing
		pf.x = devPt.x;
		pf.y = devPt.y;
		if (pGrpx != null)
		{
			pGrpx.invTransformPoints(pf, pf);
		}
		if (mInxFillColor != 0 && fillPath.contains(pf.x, pf.y))
		{
			pRes.mObj = this;
			pRes.mCtrlInx = 0;
			pRes.mStatus = JALSAVIA.HitStatus.Face;
			return pRes.mStatus;
		}
		if (mInxLineColor != 0)
		{
			// The outline test widens the line by devGravity, so clicks close to a thin stroke
			// still hit.
			float rLineWidth = mLineWidth * pSymView.mLineWidthScale + devGravity;
			GDI.Pen pen = new GDI.Pen(getIconLineColor(pSymView, mInxLineColor, mLineColorCustom, false), rLineWidth);
			pen.setMiterLimit(1);
			if (mSweepAngle == 360)
			{
				pen.setLineJoin(GDI.Pen.LineJoin.Bevel);
			}
			if (linePath.isOutlineVisible((int)pf.x, (int)pf.y, (int)(rLineWidth + 0.5f)))
			{
				pRes.mObj = this;
				pRes.mCtrlInx = 0;
				pRes.mStatus = JALSAVIA.HitStatus.Face;
				return pRes.mStatus;
			}
		}

		return JALSAVIA.HitStatus.None;
	}

	@Override
	public CwsIcon clone(CwsIconEditProperty.State pState)
	{
		CwsIconArc pNew = new CwsIconArc();
		pNew.copy(this, pState);
		return pNew;
	}

	@Override
	public void copy(CwsIcon pSrc, CwsIconEditProperty.State pState)
	{
		super.copy(pSrc, pState);

		// Base properties are always copied first; arc fields are copied only from another arc.
		if (!pSrc.isKindOf(ShapeType.Arc)) return;

		// editing property copy.
		CwsIconArc pSrcArc = (CwsIconArc)pSrc;
		// A null state is replaced by new State(true) before its per-field flags are read.
		if (pState == null)
			pState = new CwsIconEditProperty.State(true);

		if (pState.mIsArcType)
			mArcType = pSrcArc.mArcType;
		if (pState.mIsArcFillType)
			mArcFillType = pSrcArc.mArcFillType;
		if (pState.mIsStartAngle)
			mStartAngle = pSrcArc.mStartAngle;
		if (pState.mIsSweepAngle)
			mSweepAngle = pSrcArc.mSweepAngle;
	}


	public void preparePath(GDI.Path linePath, GDI.Path fillPath)
	{
		// A zero width, height or sweep leaves both paths empty; negative sizes still pass this
		// test.
		if (mRect.width != 0 && mRect.height != 0 && mSweepAngle != 0)
		{
			// Value 2 closes the arc with a chord for both paths, value 3 uses a pie for both, and
			// value 1 strokes the open arc and fills it as a pie or a plain arc according to
			// mArcFillType. Other values add nothing.
			switch (mArcType.value)
			{
			case 2:
				linePath.addArc(mRect, mStartAngle, mSweepAngle, false);
				linePath.closePath();
				fillPath.addArc(mRect, mStartAngle, mSweepAngle, false);
				fillPath.closePath();
				break;
			case 3:
				linePath.addPie(mRect, mStartAngle, mSweepAngle, false);
				fillPath.addPie(mRect, mStartAngle, mSweepAngle, false);
				break;
			case 1:
				linePath.addArc(mRect, mStartAngle, mSweepAngle, false);
				if (mArcFillType == WarSym.ArcType.Pie)
				{
					fillPath.addPie(mRect, mStartAngle, mSweepAngle, false);
				}
				else
				{
					fillPath.addArc(mRect, mStartAngle, mSweepAngle, false);
				}
				break;
			}
		}
	}
}
