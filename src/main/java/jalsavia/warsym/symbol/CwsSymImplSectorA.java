/*
 * Draws a symbol made of four stacked ring sectors around one anchor point, plus an optional
 * heading arrow and per-sector labels. draw, getBoundingRect and simpleDraw each read the AM..AM3
 * and AN..AN7 modifier strings from the view, using "0" for any that are missing, and call
 * makeSector once per sector index. makeSector writes the sector outline and the label anchor
 * points and angles into arrays held by the CwsSymViewSectorA view. The fill, outline, label,
 * bounding and hit-test code then read those arrays, so makeSector must run for all four indexes
 * before they are used. Labels registered through addLabel are kept per sector in this object, and
 * one is drawn only when both this slot and the view's matching slot are non-null and shown.
 */
package jalsavia.warsym.symbol;

import jalsavia.framework.common.BasicReturn;
import jalsavia.framework.common.CustomLineCap;
import jalsavia.framework.common.GDI;
import jalsavia.framework.common.Geometry;
import jalsavia.framework.common.JALSAVIA;
import jalsavia.framework.common.Safe;
import jalsavia.framework.util.CGeometricUtil;
import jalsavia.framework.util.CMathUtil;
import jalsavia.framework.util.CStrUtil;
import jalsavia.warsym.common.CwsLabel;
import jalsavia.warsym.common.CwsModifier;
import jalsavia.warsym.common.CwsSymImplTG;
import jalsavia.warsym.common.CwsSymImplTGshape;
import jalsavia.warsym.common.CwsSymImplTGshapeView;
import jalsavia.warsym.common.CwsUtil;
import jalsavia.warsym.common.WarSym;
import jalsavia.warsym.inf.IWarSymView;

public class CwsSymImplSectorA extends CwsSymImplTG
{
	/**
	 * Per-sector label slots filled by addLabel, indexed 0 to 3 from the digit in the label name.
	 * A non-null slot here is one of the conditions for drawing, clipping and bounding the view's
	 * matching label.
	 */
	CwsLabel		mLC[] = CwsLabel.alloc(4);
	CwsLabel		mLL[] = CwsLabel.alloc(4);
	CwsLabel		mLR[] = CwsLabel.alloc(4);
	/**
	 * Number of sectors walked by the fill, outline, bounding and hit-test loops. The label loops
	 * use a literal 4 instead, so both must stay equal to the label array sizes.
	 */
	static final int	SECTOR_A_COUNT = 4;

	/**
	 * Declares a single anchor point, starts with every label slot empty, and enables the modifier
	 * states that the sector code reads.
	 */
	public CwsSymImplSectorA()
	{
		mAnchorCount = 1;
		mSymTypeName = "SectorA";
		for(int inx=0;inx < 4;++inx)
		{
			mLC[inx] = null;
			mLL[inx] = null;
			mLR[inx] = null;
		}
		enableFixedModifierStates(mExMod);
	}
	/**
	 * Enables Q, AM..AM3 and AN..AN7, which are the only modifier names read elsewhere in this
	 * class. It also sets the symbol-type filter to one entry of value 1 and empties the
	 * symbol-code filter.
	 */
	void enableFixedModifierStates(CwsModifier pMod)
	{
		pMod.enableState("Q", true);
		pMod.enableState("AM", true);
		pMod.enableState("AM1", true);
		pMod.enableState("AM2", true);
		pMod.enableState("AM3", true);
		pMod.enableState("AN", true);
		pMod.enableState("AN1", true);
		pMod.enableState("AN2", true);
		pMod.enableState("AN3", true);
		pMod.enableState("AN4", true);
		pMod.enableState("AN5", true);
		pMod.enableState("AN6", true);
		pMod.enableState("AN7", true);
		int pBuf[] = pMod.mFilterSymType.setSize(1);
		pBuf[0] = 1;
		pMod.mFilterSymCode.clear();
	}
	/**
	 * Builds sector inxSec from string inputs. Radii are parsed and divided by mpw. Angles have 90
	 * degrees subtracted after parsing. On a parse failure, rAMmin falls back to 0, rAMmax to
	 * rAMmin, rANleft to -90 and rANright to rANleft, so a bad right edge gives a zero sweep. A
	 * missing or bad Q gives -90.
	 */
	void	makeSector(CwsSymViewSectorA pView,int inxSec,final Geometry.Point cp,final String AMmin,final String AMmax,double mpw,final String ANleft,final String ANright)
	{
		// Symbol size is used only later, to inset the center label by one line width.
		float		ss = pView.getWorldSymbolSize();
		float		rAMmin,rAMmax;
		float		rANleft,rANright,rQ;
		try {
			rAMmin = (float)(java.lang.Float.parseFloat(AMmin)/mpw);
		}
		catch(NumberFormatException e)
		{
			rAMmin = 0.0f;
			e.printStackTrace();
		}
		try {
			rAMmax = (float)(java.lang.Float.parseFloat(AMmax)/mpw);
		}
		catch(NumberFormatException e)
		{
			rAMmax = rAMmin;
			e.printStackTrace();
		}
		try {
			rANleft = -90.0f + java.lang.Float.parseFloat(ANleft);
		}
		catch(NumberFormatException e)
		{
			rANleft = -90.0f;
			e.printStackTrace();
		}
		try {
			rANright = -90.0f + java.lang.Float.parseFloat(ANright);
		}
		catch(NumberFormatException e)
		{
			rANright = rANleft;
			e.printStackTrace();
		}
		try {
			BasicReturn.TypeString retMod = new BasicReturn.TypeString();
			boolean res = pView.mModifier.getModifierValue("Q",retMod);
			if(res && !Safe.isEmpty(retMod.value)) rQ = -90.0f + java.lang.Float.parseFloat(retMod.value);
			else				      rQ = -90.0f;
		}
		catch(NumberFormatException e)
		{
			rQ = -90.0f;
			e.printStackTrace();
		}
		// The side labels sit at the midpoint radius, for example 150 for radii 100 and 200. The
		// loops that follow bring each angle into [0,360]; an exact 360 is left in place, which
		// the last label band handles.
		float		rAMmid = 0.5f*(rAMmin+rAMmax);
		while(rQ < 0.0f) rQ += 360.0f;
		while(rQ > 360.0f) rQ -= 360.0f;
		while(rANleft < 0.0f) rANleft += 360.0f;
		while(rANleft > 360.0f) rANleft -= 360.0f;
		while(rANright < 0.0f) rANright += 360.0f;
		while(rANright > 360.0f) rANright -= 360.0f;
		// Left-edge label point at the mid radius along the left edge. Example: AN "30" gives -60,
		// normalized to 300. Adding 0.5 before the int cast rounds non-negative coordinates to the
		// nearest pixel.
		pView.mPtL[inxSec].x = (int)(((float)cp.x)+rAMmid*((float)CMathUtil.cos(rANleft)) + 0.5f);
		pView.mPtL[inxSec].y = (int)(((float)cp.y)+rAMmid*((float)CMathUtil.sin(rANleft)) + 0.5f);
		// The attachment is chosen from nine angle bands. The bands within 10 degrees of 0, 90,
		// 180 and 270 use center or middle attachment, and the bands between them use corners. For
		// example, 300 falls in [280,350) and gets TopLeft.
		if(pView.mLL[inxSec] != null)
		{
			if(rANleft < 10.0f)
			{
				pView.mLL[inxSec].mAttach = WarSym.LabelAttach.TopCenter;
				pView.mLL[inxSec].mTextAlignH = GDI.TextAlign.Center;
			}
			else if(rANleft < 80.0f)
			{
				pView.mLL[inxSec].mAttach = WarSym.LabelAttach.TopRight;
				pView.mLL[inxSec].mTextAlignH = GDI.TextAlign.Near;
			}
			else if(rANleft < 100.0f)
			{
				pView.mLL[inxSec].mAttach = WarSym.LabelAttach.MiddleRight;
				pView.mLL[inxSec].mTextAlignH = GDI.TextAlign.Near;
			}
			else if(rANleft < 170.0f)
			{
				pView.mLL[inxSec].mAttach = WarSym.LabelAttach.BottomRight;
				pView.mLL[inxSec].mTextAlignH = GDI.TextAlign.Near;
			}
			else if(rANleft < 190.0f)
			{
				pView.mLL[inxSec].mAttach = WarSym.LabelAttach.BottomCenter;
				pView.mLL[inxSec].mTextAlignH = GDI.TextAlign.Center;
			}
			else if(rANleft < 260.0f)
			{
				pView.mLL[inxSec].mAttach = WarSym.LabelAttach.BottomLeft;
				pView.mLL[inxSec].mTextAlignH = GDI.TextAlign.Near;
			}
			else if(rANleft < 280.0f)
			{
				pView.mLL[inxSec].mAttach = WarSym.LabelAttach.MiddleLeft;
				pView.mLL[inxSec].mTextAlignH = GDI.TextAlign.Near;
			}
			else if(rANleft < 350.0f)
			{
				pView.mLL[inxSec].mAttach = WarSym.LabelAttach.TopLeft;
				pView.mLL[inxSec].mTextAlignH = GDI.TextAlign.Near;
			}
			else if(rANleft <= 360.0f)
			{
				pView.mLL[inxSec].mAttach = WarSym.LabelAttach.TopCenter;
				pView.mLL[inxSec].mTextAlignH = GDI.TextAlign.Center;
			}
		}
		// The right-edge label uses the same bands as the left label, with each attachment taken
		// from the band 180 degrees away. For example, at 0 the left label gets TopCenter and the
		// right label gets BottomCenter.
		pView.mPtR[inxSec].x = (int)(((float)cp.x)+rAMmid*((float)CMathUtil.cos(rANright)) + 0.5f);
		pView.mPtR[inxSec].y = (int)(((float)cp.y)+rAMmid*((float)CMathUtil.sin(rANright)) + 0.5f);
		if(pView.mLR[inxSec] != null)
		{
			if(rANright < 10.0f)
			{
				pView.mLR[inxSec].mAttach = WarSym.LabelAttach.BottomCenter;
				pView.mLR[inxSec].mTextAlignH = GDI.TextAlign.Center;
			}
			else if(rANright < 80.0f)
			{
				pView.mLR[inxSec].mAttach = WarSym.LabelAttach.BottomLeft;
				pView.mLR[inxSec].mTextAlignH = GDI.TextAlign.Near;
			}
			else if(rANright < 100.0f)
			{
				pView.mLR[inxSec].mAttach = WarSym.LabelAttach.MiddleLeft;
				pView.mLR[inxSec].mTextAlignH = GDI.TextAlign.Near;
			}
			else if(rANright < 170.0f)
			{
				pView.mLR[inxSec].mAttach = WarSym.LabelAttach.TopLeft;
				pView.mLR[inxSec].mTextAlignH = GDI.TextAlign.Near;
			}
			else if(rANright < 190.0f)
			{
				pView.mLR[inxSec].mAttach = WarSym.LabelAttach.TopCenter;
				pView.mLR[inxSec].mTextAlignH = GDI.TextAlign.Center;
			}
			else if(rANright < 260.0f)
			{
				pView.mLR[inxSec].mAttach = WarSym.LabelAttach.TopRight;
				pView.mLR[inxSec].mTextAlignH = GDI.TextAlign.Near;
			}
			else if(rANright < 280.0f)
			{
				pView.mLR[inxSec].mAttach = WarSym.LabelAttach.MiddleRight;
				pView.mLR[inxSec].mTextAlignH = GDI.TextAlign.Near;
			}
			else if(rANright < 350.0f)
			{
				pView.mLR[inxSec].mAttach = WarSym.LabelAttach.BottomRight;
				pView.mLR[inxSec].mTextAlignH = GDI.TextAlign.Near;
			}
			else if(rANright <= 360.0f)
			{
				pView.mLR[inxSec].mAttach = WarSym.LabelAttach.BottomCenter;
				pView.mLR[inxSec].mTextAlignH = GDI.TextAlign.Center;
			}
		}
		// Unwraps the right edge so the sweep is in [0,360). Example: left 300 and right 30 become
		// right 390, giving a sweep of 90. Equal edges give a sweep of 0.
		if (rANright < rANleft) rANright += 360.0f;
        	float   rSweep = rANright - rANleft;
		// Bounding squares of the inner and outer circles, which addArc takes instead of a radius.
		Geometry.Rect rcMin = new Geometry.Rect();
		Geometry.Rect rcMax = new Geometry.Rect();
		rcMin.x = (int) (((float) cp.x) - rAMmin + 0.5f);
		rcMin.y = (int) (((float) cp.y) - rAMmin + 0.5f);
		rcMin.width = rcMin.height = (int) (2.0f * rAMmin + 0.5f);
		rcMax.x = (int) (((float) cp.x) - rAMmax + 0.5f);
		rcMax.y = (int) (((float) cp.y) - rAMmax + 0.5f);
		rcMax.width = rcMax.height = (int) (2.0f * rAMmax + 0.5f);
		GDI.Path pPath = new GDI.Path();
		pPath.reset();
		// A zero sweep empties the outline and returns early. mPtC and mAngC for this index then
		// keep whatever values they held before.
		if (rSweep == 0.0f) {
			pView.mSecPt[inxSec].clear();	// empty sector
			return;
		}
		// Outer arc from the left edge through the sweep. When the inner radius is exactly 0
		// (always true for sector 0, which receives "0"), the outline closes as a pie to the
		// center. Otherwise the inner arc is traced backwards so the outline forms one loop.
		pPath.addArc(rcMax, rANleft, rSweep, false);
		if (rAMmin == 0.0f) {
			pPath.lineTo(cp.x, cp.y);
		} else {
			pPath.addArc(rcMin, rANright, -rSweep, true);
		}
		// Flattening turns the arcs into straight segments, and the resulting points replace the
		// view's outline for this sector.
		pPath.flatten(null, 8.0);
		pPath.getPathPoints(pView.mSecPt[inxSec]);
		Geometry.Point[] pPathPt = pView.mSecPt[inxSec].getBuffer();
		// The first point is repeated at the end so that drawPolyline in draw strokes a closed
		// outline.
		pView.mSecPt[inxSec].add(pPathPt[0]);
		pPathPt = pView.mSecPt[inxSec].getBuffer();
		// Chooses the center-label direction. If Q lies strictly inside the sector, the label goes
		// to the middle of the larger part on either side of Q; otherwise it goes to the middle of
		// the sector. Example: left 300, right 390, Q "60" gives 330; 60 is at least 30, so the
		// direction is 360.
		float	rANmid;
		if(rQ < rANleft) rQ += 360.0f;
		if(rANright <= rQ || rQ <= rANleft)
		{
			rANmid = 0.5f*(rANleft+rANright);
		}
		else if(rANright-rQ >= rQ-rANleft)
		{
			rANmid = 0.5f*(rQ+rANright);
		}
		else
		{
			rANmid = 0.5f*(rQ+rANleft);
		}
		// The center label point sits one maximum line width inside the outer arc, along the
		// chosen direction.
		float lw = ss*pView.mLineWidthScale*pView.getMaxLineWidth(false);
		pView.mPtC[inxSec].x = (int)(((float)cp.x) + (rAMmax-lw)*((float)CMathUtil.cos(rANmid)) + 0.5f);
		pView.mPtC[inxSec].y = (int)(((float)cp.y) + (rAMmax-lw)*((float)CMathUtil.sin(rANmid)) + 0.5f);
		// Adding 90 degrees turns the direction into a tangent for the text rotation. Values in
		// (90,270) are flipped by 180 degrees with TopCenter attachment, so the stored rotation
		// always lies in [0,90] or [270,360].
		rANmid += 90.0f;
		while(rANmid < 0.0f) rANmid += 360.0f;
		while(rANmid > 360.0f) rANmid -= 360.0f;
		if(pView.mLC[inxSec] != null)
		{
			if(rANmid > 90.0f && rANmid < 270.0f)
			{
				pView.mLC[inxSec].mAttach = WarSym.LabelAttach.TopCenter;
				rANmid -= 180.0f;
				while(rANmid < 0.0f) rANmid += 360.0f;
			}
			else
			{
				pView.mLC[inxSec].mAttach = WarSym.LabelAttach.BottomCenter;
			}
		}
		// Stored even when there is no center label, and read later as the rotation by drawLabels,
		// makeLabelRegionPath and getBoundingRect.
		pView.mAngC[inxSec] = rANmid;
	}
	/**
	 * Draws nothing when the label color is null or has value 0. The pen uses the label color,
	 * while the brush and background come from the colorset's context text colors. Center labels
	 * are rotated by mAngC; side labels are drawn unrotated.
	 */
	void	drawLabels(CwsSymViewSectorA pView,GDI.Grpx pGrpx)
	{
		GDI.Color labelColor = getLabelColor(pView.mColorset, pView.mDrawMode, 0, null);
		if(labelColor == null || labelColor.getValue() == 0)
		{
			return;
		}
		GDI.Color bgColor = new GDI.Color(pView.mColorset.getContextTextBgColor(pView.mDrawMode));
		GDI.Brush.Solid lbBrush = new GDI.Brush.Solid(pView.mColorset.getContextTextColor(pView.mDrawMode));
		GDI.Pen lbPen = new GDI.Pen(labelColor,1.0f);
		for(int inx=0;inx < 4;++inx)
		{
			if(mLC[inx] != null && pView.mLC[inx] != null && pView.mLC[inx].mShow)
				pView.mLC[inx].drawLabel(pView,pGrpx,lbPen,lbBrush,bgColor,pView.mPtC[inx],pView.mAngC[inx],false);
			if(mLL[inx] != null && pView.mLL[inx] != null && pView.mLL[inx].mShow)
				pView.mLL[inx].drawLabel(pView,pGrpx,lbPen,lbBrush,bgColor,pView.mPtL[inx],0.0,false);
			if(mLR[inx] != null && pView.mLR[inx] != null && pView.mLR[inx].mShow)
				pView.mLR[inx].drawLabel(pView,pGrpx,lbPen,lbBrush,bgColor,pView.mPtR[inx],0.0,false);
		}
	}
	/**
	 * Uses the same label-color gate and the same per-label conditions as drawLabels, adding each
	 * shown label's region to pRgnPath. draw passes the result to setClip before stroking
	 * outlines.
	 */
	void	makeLabelRegionPath(CwsSymViewSectorA pView,GDI.Grpx pGrpx,GDI.Path pRgnPath)
	{
		GDI.Color labelColor = getLabelColor(pView.mColorset, pView.mDrawMode, 0, null);
		if(labelColor == null || labelColor.getValue() == 0)
		{
			return;
		}
		for(int inx=0;inx < 4;++inx)
		{
			if(mLC[inx] != null && pView.mLC[inx] != null && pView.mLC[inx].mShow)
				pView.mLC[inx].makeLabelRegionPath(pView,pGrpx,pRgnPath,pView.mPtC[inx],pView.mAngC[inx],false);
			if(mLL[inx] != null && pView.mLL[inx] != null && pView.mLL[inx].mShow)
				pView.mLL[inx].makeLabelRegionPath(pView,pGrpx,pRgnPath,pView.mPtL[inx],0.0,false);
			if(mLR[inx] != null && pView.mLR[inx] != null && pView.mLR[inx].mShow)
				pView.mLR[inx].makeLabelRegionPath(pView,pGrpx,pRgnPath,pView.mPtR[inx],0.0,false);
		}
	}
	/**
	 * Draws an arrow from the anchor toward Q minus 90 degrees. Its length is the largest of
	 * AM..AM3 divided by mpw, plus 5 on-screen millimeters converted to world units. Example:
	 * values 100, 200, 300 and 0 with mpw 2 give 150 plus the margin. Missing or bad values count
	 * as 0, and a missing Q gives -90.
	 */
	void	drawHeadingDirection(CwsSymViewSectorA pView,GDI.Grpx pGrpx,Geometry.Point cp,double mpw)
	{
		GDI.Color labelColor = getLabelColor(pView.mColorset, pView.mDrawMode, 0, null);
		if(labelColor == null || labelColor.getValue() == 0)
		{
			return;
		}
		float		rMargin = CGeometricUtil.onScreenMilimeterToWorld(5.0f);
		float		rAM,rAM1,rAM2,rAM3;
		float		rQ;
		float		ss = pView.getWorldSymbolSize();
		float		lw  = ss*pView.mLineWidthScale*pView.getMinLineWidth();
		// The arrow pen width uses the minimum line width, unlike the maximum used for label
		// insets and bounds.
		GDI.Pen hdrPen = new GDI.Pen(labelColor,lw);
		BasicReturn.TypeString retMod = new BasicReturn.TypeString();
		try {
			boolean res = pView.mModifier.getModifierValue("AM",retMod);
			if(res && !Safe.isEmpty(retMod.value)) rAM = java.lang.Float.parseFloat(retMod.value);
			else rAM = 0.0f;
		}
		catch(NumberFormatException e)
		{
			rAM = 0.0f;
			e.printStackTrace();
		}
		try {
			boolean res = pView.mModifier.getModifierValue("AM1",retMod);
			if(res && !Safe.isEmpty(retMod.value)) rAM1 = java.lang.Float.parseFloat(retMod.value);
			else rAM1 = 0.0f;
		}
		catch(NumberFormatException e)
		{
			rAM1 = 0.0f;
			e.printStackTrace();
		}
		try {
			boolean res = pView.mModifier.getModifierValue("AM2",retMod);
			if(res && !Safe.isEmpty(retMod.value)) rAM2 = java.lang.Float.parseFloat(retMod.value);
			else rAM2 = 0.0f;
		}
		catch(NumberFormatException e)
		{
			rAM2 = 0.0f;
			e.printStackTrace();
		}
		try {
			boolean res = pView.mModifier.getModifierValue("AM3",retMod);
			if(res && !Safe.isEmpty(retMod.value)) rAM3 = java.lang.Float.parseFloat(retMod.value);
			else rAM3 = 0.0f;
		}
		catch(NumberFormatException e)
		{
			rAM3 = 0.0f;
			e.printStackTrace();
		}
		try {
			boolean res = pView.mModifier.getModifierValue("Q",retMod);
			if(res && !Safe.isEmpty(retMod.value)) rQ = java.lang.Float.parseFloat(retMod.value)-90.0f;
			else				      rQ = -90.0f;
		}
		catch(NumberFormatException e)
		{
			rQ = -90.0f;
			e.printStackTrace();
		}
		float rAMmax = rAM3;
		if(rAM2 > rAMmax) rAMmax = rAM2;
		if(rAM1 > rAMmax) rAMmax = rAM1;
		if(rAM > rAMmax) rAMmax = rAM;
		rAM = (float)(rAMmax/mpw) + rMargin;
		BasicReturn.TypeDouble hX = new BasicReturn.TypeDouble();
		BasicReturn.TypeDouble hY = new BasicReturn.TypeDouble();
		CGeometricUtil.getPoint(cp.x,cp.y,rAM,rQ,hX,hY);
		// A filled triangle end cap, 4 by 4, marks the arrow tip.
		CustomLineCap cap = new CustomLineCap(CustomLineCap.Type.Triangle_F,4.0f,4.0f);
		hdrPen.setCustomEndCap(cap);
		hdrPen.apply(pGrpx);
		pGrpx.drawLine(cp.x,cp.y,(float)hX.value,(float)hY.value);
	}
	/**
	 * Drops every registered label, so no label is drawn, clipped or bounded until addLabel stores
	 * new ones.
	 */
	@Override
	public void resetContents()
	{
		for(int inx=0;inx < 4;++inx)
		{
			mLC[inx] = null;
			mLL[inx] = null;
			mLR[inx] = null;
		}
	}
	/**
	 * Returns without drawing unless there is exactly one point, the view is a CwsSymViewSectorA,
	 * and the shape and shape-view counts match and are non-zero. The steps run in this order:
	 * build the sectors, fill all of them, clip by the label regions, stroke the outlines, draw
	 * the arrow, clear the clip, and draw the labels last.
	 */
	@Override
	public void draw(IWarSymView piView,GDI.Grpx pGrpx,Geometry.Point[] pPoints,double mpw)
	{
		if(piView == null || pGrpx == null || pPoints == null || pPoints.length != 1)
		{
			return;
		}
		CwsSymViewSectorA pView = null;
		try
		{
			pView = (CwsSymViewSectorA)piView;
		}
		catch(ClassCastException e)
		{
			e.printStackTrace();
			return;
		}
		int countSH = mShapes.size();
		if(countSH <= 0) return;
		int countSV = pView.mShViews.size();
		if(countSH != countSV) return;
		float ss = pView.getWorldSymbolSize();
		float lws = ss*pView.mLineWidthScale;
		BasicReturn.TypeString retMod = new BasicReturn.TypeString();
		// Missing or empty modifiers become "0" and stay strings, since makeSector does its own
		// parsing and fallbacks.
		String am,am1,am2,am3;
		boolean res = pView.mModifier.getModifierValue("AM",retMod);
		if(res && !Safe.isEmpty(retMod.value)) am = retMod.value;
		else				       am = "0";
		res = pView.mModifier.getModifierValue("AM1",retMod);
		if(res && !Safe.isEmpty(retMod.value)) am1 = retMod.value;
		else				       am1 = "0";
		res = pView.mModifier.getModifierValue("AM2",retMod);
		if(res && !Safe.isEmpty(retMod.value)) am2 = retMod.value;
		else				       am2 = "0";
		res = pView.mModifier.getModifierValue("AM3",retMod);
		if(res && !Safe.isEmpty(retMod.value)) am3 = retMod.value;
		else				       am3 = "0";
		String an,an1,an2,an3,an4,an5,an6,an7;
		res = pView.mModifier.getModifierValue("AN",retMod);
		if(res && !Safe.isEmpty(retMod.value)) an = retMod.value;
		else				       an = "0";
		res = pView.mModifier.getModifierValue("AN1",retMod);
		if(res && !Safe.isEmpty(retMod.value)) an1 = retMod.value;
		else				       an1 = "0";
		res = pView.mModifier.getModifierValue("AN2",retMod);
		if(res && !Safe.isEmpty(retMod.value)) an2 = retMod.value;
		else				       an2 = "0";
		res = pView.mModifier.getModifierValue("AN3",retMod);
		if(res && !Safe.isEmpty(retMod.value)) an3 = retMod.value;
		else				       an3 = "0";
		res = pView.mModifier.getModifierValue("AN4",retMod);
		if(res && !Safe.isEmpty(retMod.value)) an4 = retMod.value;
		else				       an4 = "0";
		res = pView.mModifier.getModifierValue("AN5",retMod);
		if(res && !Safe.isEmpty(retMod.value)) an5 = retMod.value;
		else				       an5 = "0";
		res = pView.mModifier.getModifierValue("AN6",retMod);
		if(res && !Safe.isEmpty(retMod.value)) an6 = retMod.value;
		else				       an6 = "0";
		res = pView.mModifier.getModifierValue("AN7",retMod);
		if(res && !Safe.isEmpty(retMod.value)) an7 = retMod.value;
		else				       an7 = "0";
		// The radii are chained: sector 0 is a pie from 0 to AM, and each later sector runs from
		// the previous outer radius to the next one. Each sector takes two AN values as its left
		// and right edges.
		makeSector(pView,0,pPoints[0],"0",am,mpw,an,an1);
		makeSector(pView,1,pPoints[0],am,am1,mpw,an2,an3);
		makeSector(pView,2,pPoints[0],am1,am2,mpw,an4,an5);
		makeSector(pView,3,pPoints[0],am2,am3,mpw,an6,an7);
		GDI.Color.Return clrRet = new GDI.Color.Return();
		GDI.Brush.Solid br = new GDI.Brush.Solid();
		GDI.Pen pen = new GDI.Pen();
		// Fill pass: every shape in use fills each non-empty sector with its solid fill color and,
		// if it has a fill pattern bitmap, with the pattern on top.
		for(int inxC=0;inxC < SECTOR_A_COUNT;++inxC)
		{
			Geometry.Point[] pBufPt = pView.mSecPt[inxC].getBuffer();
			if(pBufPt == null  || pBufPt.length <= 0) continue;
			for(int inxSH=0;inxSH < countSH;++inxSH)
			{
				CwsSymImplTGshape pSH = mShapes.get(inxSH);
				if(!pSH.mUse) continue;
				CwsSymImplTGshapeView pSV = pView.mShViews.get(inxSH);
				if(pSH.getFillColor(pView.mColorset,pView.mDrawMode,clrRet))
				{
					br.setColor(clrRet.value);
					br.apply(pGrpx);
					pGrpx.fillPolygon(pBufPt);
				}
				if(pSH.mFillPtnBmp != null && pSH.getFillPatternColor(pView.mColorset,pView.mDrawMode,clrRet))
				{
					CwsUtil.drawPatternFill(pGrpx,pSH.mFillPtnBmp,clrRet.value,pBufPt);
				}
			}
		}

		GDI.Path phRgn = new GDI.Path();
		makeLabelRegionPath(pView,pGrpx,phRgn);
		pGrpx.setClip(phRgn,true);
		WarSym.StateCode	eState = pView.getStatus();
		// Shared buffer that getStateDashPattern fills with a dash scaled to the usable dash
		// width.
		float rStateDash[] = { 3.0f,3.0f };
		GDI.Pen ptnPen = new GDI.Pen();
		GDI.Brush.Solid  ptnBrush = new GDI.Brush.Solid();
		for(int inxC=0;inxC < SECTOR_A_COUNT;++inxC)
		{
			Geometry.Point[] pBufPt = pView.mSecPt[inxC].getBuffer();
			if(pBufPt == null  || pBufPt.length <= 0) continue;
			for(int inxSH=0;inxSH < countSH;++inxSH)
			{
				CwsSymImplTGshape pSH = mShapes.get(inxSH);
				if(!pSH.mUse) continue;
				CwsSymImplTGshapeView pSV = pView.mShViews.get(inxSH);
				// Pattern-line pass, run only for shapes with a line pattern icon. In the
				// Anticipated state the pattern is drawn dashed.
				if(pSH.mLinePtnIcon != null && pSH.getLinePatternColor(pView.mColorset,pView.mDrawMode,clrRet))
				{
					float lw = lws*pSV.mLinePtnWidth;
					float pilws = lws*pSV.mLineWidth;
					ptnPen.setLineColor(clrRet.value);
					ptnBrush.setColor(clrRet.value);
					if(eState == WarSym.StateCode.Anticipated)
					{
						float dw = CwsUtil.getValidDashLineWidth(pGrpx,lw);
						CwsUtil.getStateDashPattern(dw,rStateDash);
						pView.mPatternLine.draw(pGrpx,lw,pilws,ptnPen,ptnBrush,pSH.mLinePtnIcon,pBufPt,false,rStateDash);
					}
					else pView.mPatternLine.draw(pGrpx,lw,pilws,ptnPen,ptnBrush,pSH.mLinePtnIcon,pBufPt,false,null);
				}
				// Solid outline. A shape's own dash takes precedence over the Anticipated dash,
				// and either one switches the pen to the adjusted dash width.
				if(pSH.getLineColor(pView.mColorset,pView.mDrawMode,clrRet))
				{
					float lw = lws*pSV.mLineWidth;
					pen = new GDI.Pen();
					pen.setLineColor(clrRet.value);
					pen.setLineWidth(lw);
					if(pSV.mDash.size() > 0) {
						float dw = CwsUtil.getValidDashLineWidth(pGrpx,lw);
						pSV.recalcDashPattern(pGrpx,dw,pSH);
						pen.setDashOffset(pSV.mDashOffset);
						pen.setDashPattern(pSV.mDash.getBuffer());
						pen.setLineWidth(dw);
					}
					else if(eState == WarSym.StateCode.Anticipated)
					{
						float dw = CwsUtil.getValidDashLineWidth(pGrpx,lw);
						CwsUtil.getStateDashPattern(dw,rStateDash);
						pen.setDashPattern(rStateDash);
						pen.setLineWidth(dw);
					}
					pen.apply(pGrpx);
					pGrpx.drawPolyline(pBufPt);
				}
			}
		}
		// The arrow is drawn while the label clip is still set. The clip is then cleared so labels
		// are not cut.
		drawHeadingDirection(pView,pGrpx,pPoints[0],mpw);
		pGrpx.setClip(null,false);
		drawLabels(pView,pGrpx);
	}
	/**
	 * Always succeeds, handing back a new CwsSymViewSectorA bound to this implementation.
	 */
	@Override
	public boolean createSymbolView(IWarSymView.Return ppNewObj)
	{
		CwsSymViewSectorA pView = new CwsSymViewSectorA(this);
		IWarSymView pNewObj = (IWarSymView)pView;
		ppNewObj.value = pNewObj;
		return true;
	}
	/**
	 * Rebuilds all four sectors in the view as a side effect, then takes the min and max over
	 * every outline point. If every sector is empty, the rectangle starts as 0,0,0,0. When labels
	 * are visible it adds the arrow extent and each shown label's bounds, then grows the result by
	 * the maximum line width.
	 */
	@Override
	public boolean getBoundingRect(IWarSymView piView,GDI.Grpx pGrpx,Geometry.Point[] pPoints,double mpw,Geometry.Rect pRet)
	{
		pRet.x=pRet.y=pRet.width=pRet.height=0;
		if(pPoints == null) return false;
		int count = pPoints.length;
		if(count < 1) return false;
		CwsSymViewSectorA pView;
		try
		{
			pView = (CwsSymViewSectorA)piView;
		}
		catch(ClassCastException e)
		{
			return false;
		}
		BasicReturn.TypeString retMod = new BasicReturn.TypeString();
		String am,am1,am2,am3;
		boolean res = pView.mModifier.getModifierValue("AM",retMod);
		if(res && !Safe.isEmpty(retMod.value)) am = retMod.value;
		else				       am = "0";
		res = pView.mModifier.getModifierValue("AM1",retMod);
		if(res && !Safe.isEmpty(retMod.value)) am1 = retMod.value;
		else				       am1 = "0";
		res = pView.mModifier.getModifierValue("AM2",retMod);
		if(res && !Safe.isEmpty(retMod.value)) am2 = retMod.value;
		else				       am2 = "0";
		res = pView.mModifier.getModifierValue("AM3",retMod);
		if(res && !Safe.isEmpty(retMod.value)) am3 = retMod.value;
		else				       am3 = "0";
		String an,an1,an2,an3,an4,an5,an6,an7;
		res = pView.mModifier.getModifierValue("AN",retMod);
		if(res && !Safe.isEmpty(retMod.value)) an = retMod.value;
		else				       an = "0";
		res = pView.mModifier.getModifierValue("AN1",retMod);
		if(res && !Safe.isEmpty(retMod.value)) an1 = retMod.value;
		else				       an1 = "0";
		res = pView.mModifier.getModifierValue("AN2",retMod);
		if(res && !Safe.isEmpty(retMod.value)) an2 = retMod.value;
		else				       an2 = "0";
		res = pView.mModifier.getModifierValue("AN3",retMod);
		if(res && !Safe.isEmpty(retMod.value)) an3 = retMod.value;
		else				       an3 = "0";
		res = pView.mModifier.getModifierValue("AN4",retMod);
		if(res && !Safe.isEmpty(retMod.value)) an4 = retMod.value;
		else				       an4 = "0";
		res = pView.mModifier.getModifierValue("AN5",retMod);
		if(res && !Safe.isEmpty(retMod.value)) an5 = retMod.value;
		else				       an5 = "0";
		res = pView.mModifier.getModifierValue("AN6",retMod);
		if(res && !Safe.isEmpty(retMod.value)) an6 = retMod.value;
		else				       an6 = "0";
		res = pView.mModifier.getModifierValue("AN7",retMod);
		if(res && !Safe.isEmpty(retMod.value)) an7 = retMod.value;
		else				       an7 = "0";
		makeSector(pView,0,pPoints[0],"0",am,mpw,an,an1);
		makeSector(pView,1,pPoints[0],am,am1,mpw,an2,an3);
		makeSector(pView,2,pPoints[0],am1,am2,mpw,an4,an5);
		makeSector(pView,3,pPoints[0],am2,am3,mpw,an6,an7);
		int b = 0;
		int r = 0;
		int t = 0;
		int l = 0;
		boolean bFirst = true;
		for(int inxC=0;inxC < SECTOR_A_COUNT;++inxC)
		{
			Geometry.Point[] pBufPt = pView.mSecPt[inxC].getBuffer();
			if(pBufPt == null  || pBufPt.length <= 0) continue;
			if(bFirst) {
				l=r=pBufPt[0].x;
				t=b=pBufPt[0].y;
				bFirst = false;
			}
			for(int inx=0;inx < pBufPt.length;++inx)
			{
				if(pBufPt[inx].x < l) l = pBufPt[inx].x;
				if(pBufPt[inx].x > r) r = pBufPt[inx].x;
				if(pBufPt[inx].y < t) t = pBufPt[inx].y;
				if(pBufPt[inx].y > b) b = pBufPt[inx].y;
			}
		}
		pRet.x = l;
		pRet.y = t;
		pRet.width = r-l;
		pRet.height = b-t;
		GDI.Color labelColor = getLabelColor(pView.mColorset, pView.mDrawMode, 0, null);
		if(labelColor != null && labelColor.getValue() != 0)
		{
			Geometry.Rect lbBound = new Geometry.Rect();
			float	rAM,rAM1,rAM2,rAM3;
			float rQ;
			rAM = CStrUtil.str2num(0.0f,am);
			rAM1 = CStrUtil.str2num(0.0f,am1);
			rAM2 = CStrUtil.str2num(0.0f,am2);
			rAM3 = CStrUtil.str2num(0.0f,am3);
			res = pView.mModifier.getModifierValue("Q",retMod);
			if(res && !Safe.isEmpty(retMod.value))
			{
				try {
					rQ = java.lang.Float.parseFloat(retMod.value)-90.0f;
				}
				catch(NumberFormatException e)
				{
					rQ = 0.0f;
					e.printStackTrace();
				}
			}
			else rQ = 0.0f;
			float rAMmax = rAM3;
			if(rAM2 > rAMmax) rAMmax = rAM2;
			if(rAM1 > rAMmax) rAMmax = rAM1;
			if(rAM > rAMmax) rAMmax = rAM;
			float		rMargin = CGeometricUtil.onScreenMilimeterToWorld(5.0f);
			rAM = (float)(rAMmax/mpw) + rMargin;
			BasicReturn.TypeDouble hX = new BasicReturn.TypeDouble();
			BasicReturn.TypeDouble hY = new BasicReturn.TypeDouble();
			CGeometricUtil.getPoint(pPoints[0].x,pPoints[0].y,rAM,rQ,hX,hY);
			// Spans the anchor and the arrow tip in either direction. Example: anchor (100,100)
			// and tip (100,40) give x 100, width 0, y 40 and height 60, which is then inflated
			// before the union.
			if(pPoints[0].x < hX.value)
			{
				lbBound.x = pPoints[0].x;
				lbBound.width = (int)((hX.value-pPoints[0].x)+0.5);
			}
			else
			{
				lbBound.x = (int)(hX.value+0.5);
				lbBound.width = (int)((pPoints[0].x-hX.value)+0.5);
			}
			if(pPoints[0].y < hY.value)
			{
				lbBound.y = pPoints[0].y;
				lbBound.height = (int)((hY.value-pPoints[0].y)+0.5);
			}
			else
			{
				lbBound.y = (int)(hY.value+0.5);
				lbBound.height = (int)((pPoints[0].y-hY.value)+0.5);
			}
			lbBound.inflate(1.0f,1.0f);
			if(!lbBound.isEmpty()) Geometry.Rect.union(pRet,pRet,lbBound);

			// lbBound is reused for each label; empty results are skipped so they do not pull the
			// union toward the origin.
			for(int inx=0;inx < 4;++inx)
			{
				if(mLC[inx] != null && pView.mLC[inx] != null && pView.mLC[inx].mShow)
				{
					pView.mLC[inx].getBoundingRect(pView,pGrpx,pView.mPtC[inx],pView.mAngC[inx],false,lbBound);
					if(!lbBound.isEmpty()) Geometry.Rect.union(pRet,pRet,lbBound);
				}
				if(mLL[inx] != null && pView.mLL[inx] != null && pView.mLL[inx].mShow)
				{
					pView.mLL[inx].getBoundingRect(pView,pGrpx,pView.mPtL[inx],0.0,false,lbBound);
					if(!lbBound.isEmpty()) Geometry.Rect.union(pRet,pRet,lbBound);
				}
				if(mLR[inx] != null && pView.mLR[inx] != null && pView.mLR[inx].mShow)
				{
					pView.mLR[inx].getBoundingRect(pView,pGrpx,pView.mPtR[inx],0.0,false,lbBound);
					if(!lbBound.isEmpty()) Geometry.Rect.union(pRet,pRet,lbBound);
				}
			}
		}
		float rLineWidth = pView.getWorldSymbolSize()*pView.mLineWidthScale*pView.getMaxLineWidth(true);
		pRet.inflate(rLineWidth,rLineWidth);
		// Returns false when both the width and the height are zero or less.
		if(pRet.width > 0.0f || pRet.height > 0.0f) return true;
		return false;
	}
	/**
	 * Quick preview used instead of draw. It strokes each sector outline with an XOR pen of fully
	 * transparent base color at 0.8 times the maximum line width. It draws no fill, labels or
	 * arrow.
	 */
	@Override
	public void simpleDraw(IWarSymView piView,GDI.Grpx pGrpx,Geometry.Point[] pt,double mpw,GDI.Color xorColor)
	{
		if(piView == null || pGrpx == null || pt == null || pt.length != 1)
		{
			return;
		}
		CwsSymViewSectorA pView;
		try
		{
			pView = (CwsSymViewSectorA)piView;
		}
		catch(ClassCastException e)
		{
			return;
		}
		float ss = pView.getWorldSymbolSize();
		float lws = ss*pView.mLineWidthScale;
		float lw = lws*pView.getMaxLineWidth(false);
		BasicReturn.TypeString retMod = new BasicReturn.TypeString();
		String am,am1,am2,am3;
		boolean res = pView.mModifier.getModifierValue("AM",retMod);
		if(res && !Safe.isEmpty(retMod.value)) am = retMod.value;
		else				       am = "0";
		res = pView.mModifier.getModifierValue("AM1",retMod);
		if(res && !Safe.isEmpty(retMod.value)) am1 = retMod.value;
		else				       am1 = "0";
		res = pView.mModifier.getModifierValue("AM2",retMod);
		if(res && !Safe.isEmpty(retMod.value)) am2 = retMod.value;
		else				       am2 = "0";
		res = pView.mModifier.getModifierValue("AM3",retMod);
		if(res && !Safe.isEmpty(retMod.value)) am3 = retMod.value;
		else				       am3 = "0";
		String an,an1,an2,an3,an4,an5,an6,an7;
		res = pView.mModifier.getModifierValue("AN",retMod);
		if(res && !Safe.isEmpty(retMod.value)) an = retMod.value;
		else				       an = "0";
		res = pView.mModifier.getModifierValue("AN1",retMod);
		if(res && !Safe.isEmpty(retMod.value)) an1 = retMod.value;
		else				       an1 = "0";
		res = pView.mModifier.getModifierValue("AN2",retMod);
		if(res && !Safe.isEmpty(retMod.value)) an2 = retMod.value;
		else				       an2 = "0";
		res = pView.mModifier.getModifierValue("AN3",retMod);
		if(res && !Safe.isEmpty(retMod.value)) an3 = retMod.value;
		else				       an3 = "0";
		res = pView.mModifier.getModifierValue("AN4",retMod);
		if(res && !Safe.isEmpty(retMod.value)) an4 = retMod.value;
		else				       an4 = "0";
		res = pView.mModifier.getModifierValue("AN5",retMod);
		if(res && !Safe.isEmpty(retMod.value)) an5 = retMod.value;
		else				       an5 = "0";
		res = pView.mModifier.getModifierValue("AN6",retMod);
		if(res && !Safe.isEmpty(retMod.value)) an6 = retMod.value;
		else				       an6 = "0";
		res = pView.mModifier.getModifierValue("AN7",retMod);
		if(res && !Safe.isEmpty(retMod.value)) an7 = retMod.value;
		else				       an7 = "0";
		makeSector(pView,0,pt[0],"0",am,mpw,an,an1);
		makeSector(pView,1,pt[0],am,am1,mpw,an2,an3);
		makeSector(pView,2,pt[0],am1,am2,mpw,an4,an5);
		makeSector(pView,3,pt[0],am2,am3,mpw,an6,an7);
		GDI.Pen pen = new GDI.Pen(new GDI.Color(0,0,0,0),0.8f*lw);
		pen.setXOR(xorColor);
		pen.apply(pGrpx);
		for(int inxC=0;inxC < SECTOR_A_COUNT;++inxC)
		{
			Geometry.Point[] pBufPt = pView.mSecPt[inxC].getBuffer();
			if(pBufPt != null) pGrpx.drawPolygon(pBufPt);
		}
	}
	/**
	 * Accepts only three-character names made of LC, LL or LR followed by a digit from 1 to 4. For
	 * example, "LL3" goes to mLL[2], while "LC0" or "LCx" is rejected. On reload with a slot
	 * already filled, the new data is copied into the existing label and false is returned;
	 * otherwise the label is stored and true is returned.
	 */
	@Override
	public boolean addLabel(CwsLabel pLabel,boolean bReload)
	{
		boolean bRet=false;
		boolean bValid = false;
		if(Safe.length(pLabel.mName) == 3)
		{
			String strTmp = pLabel.mName.substring(2,3);
			int inx=0;
			try {
				inx = java.lang.Integer.parseInt(strTmp);
			}
			catch(NumberFormatException e)
			{
				e.printStackTrace();
				inx = 0;
			}
			if(inx > 0 && inx <= 4)
			{
				--inx;
				strTmp = pLabel.mName.substring(0,2);
				// Vertical centering is set for any name with a valid digit, before the prefix is
				// checked, so a rejected prefix still leaves this change on pLabel.
				pLabel.mTextAlignV = GDI.TextAlign.Center;
				if(Safe.equals(strTmp,"LC"))
				{
					if(bReload && mLC[inx] != null)
					{
						mLC[inx].copy(pLabel);
						bRet = false;
					}
					else
					{
						mLC[inx] = pLabel;
						bRet = true;
					}
					bValid = true;
					// Only defaults are replaced, so values already carried by the label are kept.
					// Clipping is turned off for every accepted label.
					mLC[inx].replaceDefaults(WarSym.LabelAttach.BottomCenter,GDI.TextAlign.Center,GDI.TextAlign.Center);
					mLC[inx].mClip = false;
				}
				else if(Safe.equals(strTmp,"LL"))
				{
					if(bReload && mLL[inx] != null)
					{
						mLL[inx].copy(pLabel);
						bRet = false;
					}
					else
					{
						mLL[inx] = pLabel;
						bRet = true;
					}
					bValid = true;
					mLL[inx].replaceDefaults(WarSym.LabelAttach.MiddleLeft,GDI.TextAlign.Far,GDI.TextAlign.Center);
					mLL[inx].mClip = false;
				}
				else if(Safe.equals(strTmp,"LR"))
				{
					if(bReload && mLR[inx] != null)
					{
						mLR[inx].copy(pLabel);
						bRet = false;
					}
					else
					{
						mLR[inx] = pLabel;
						bRet = true;
					}
					bValid = true;
					mLR[inx].replaceDefaults(WarSym.LabelAttach.MiddleRight,GDI.TextAlign.Near,GDI.TextAlign.Center);
					mLR[inx].mClip = false;
				}
			}
		}
		if(!bValid)
		{
			bRet = false;
		}
		return bRet;
	}
	/**
	 * Control points are tested first. After that, a point outside the bounding rect is rejected;
	 * this call also rebuilds the sectors. Each non-empty sector is then tested against its
	 * outline using the colorset's line and fill flags. Any sector hit is reported as Face with
	 * control index 0.
	 */
	@Override
	public JALSAVIA.HitStatus	hitTest(IWarSymView piView,GDI.Grpx pGrpx,int nFlags,Geometry.Point testDP,Geometry.Point[] pPointsDP,boolean bSelected,boolean bSingle,int devGravity,double mpw,JALSAVIA.HitResult pRes)
	{
		if(pPointsDP == null || pPointsDP.length < 1) return JALSAVIA.HitStatus.None;
		CwsSymViewSectorA pView;
		try
		{
			pView = (CwsSymViewSectorA)piView;
		}
		catch(ClassCastException e)
		{
			e.printStackTrace();
			return JALSAVIA.HitStatus.None;
		}
		JALSAVIA.HitStatus eRet = JALSAVIA.HitStatus.None;
		eRet = hitTestPoints(pView, nFlags, testDP, pPointsDP, devGravity, pRes);
		if(eRet != JALSAVIA.HitStatus.None) return eRet;
		Geometry.Rect bound = new Geometry.Rect();
		boolean res = getBoundingRect(piView,pGrpx,pPointsDP,mpw,bound);
		if(!res) return JALSAVIA.HitStatus.None;
		if(!bound.contains(testDP)) return JALSAVIA.HitStatus.None;
		boolean	bLine = hasLineDraw(pView.mColorset);
		boolean	bFill = hasFilling(pView.mColorset);
		for(int inxC=0;inxC < SECTOR_A_COUNT;++inxC)
		{
			int pathCount = pView.mSecPt[inxC].size();
			if(pathCount > 0)
			{
				Geometry.Point[] pBufPt = pView.mSecPt[inxC].getBuffer();
				eRet = hitTestPolyline(pView, pGrpx, nFlags, testDP, pBufPt, bSelected, bSingle, bLine, bFill, false, devGravity, pRes);
				if(eRet != JALSAVIA.HitStatus.None)
				{
					pRes.mCtrlInx = 0;
					pRes.mStatus = JALSAVIA.HitStatus.Face;
					return JALSAVIA.HitStatus.Face;
				}
			}
		}
		return eRet;
	}
}
