/*
 * Provides the shared base for individual war symbols built from shapes: it holds the point and
 * description buffers, the label colour, and the example modifier, and it lays out up to three
 * labels along a reference point. Each trio method hides labels whose mShow is false, asks
 * getLabelTrioPositionH or getLabelTrioPositionV for three anchor points (slot 0 for left/top, 1
 * for centre/middle, 2 for right/bottom), then draws each label, adds its region to a path, or
 * merges its bounds. loadSymbolRegisterInfo empties the shapes and buffers before the XML agent
 * refills them through the setters, and setPreviewPoints must run before setAnchorDescription,
 * which pads to the preview count. Dashed feint marks and bounding-box centres are helpers for
 * subclasses.
 */
package jalsavia.warsym.common;

import jalsavia.framework.common.BasicReturn;
import jalsavia.framework.common.GDI;
import jalsavia.framework.common.Geometry;
import jalsavia.framework.common.Safe;
import jalsavia.framework.common.Type;
import jalsavia.framework.util.CGeometricUtil;
import jalsavia.framework.util.CStrUtil;
import jalsavia.warsym.inf.IWarSymDataAgent;
import jalsavia.warsym.inf.IWarSymImplTG;

/**
 * 个体符号(包括点、线、面状、线转区、通信、航迹符号等), Tine-Graphic Implementation
 * 
 */
public abstract class CwsSymImplTG extends CwsSymImpl implements IWarSymImplTG
{
	// 预览定义点坐标，相对中心点的(x, y)，y轴向上
	public Geometry.PointF.Array mBufPV = new Geometry.PointF.Array(); 
	// 锚点坐标及描述
	public Geometry.PointF.Array mBufADP = new Geometry.PointF.Array(); // 相对中心点的(x, y)，y轴向上
	/**
	 * Parallel to mBufADP by index; getDescPoints copies it out for the caller, and
	 * setAnchorDescription pads it with null entries up to the preview point count.
	 */
	public Type.StringArray mADS = new Type.StringArray(); // 符号的锚点描述，传递给调用者显示
	
	// 修饰语示例
	public CwsModifier mExMod = new CwsModifier(false); 
	
	// 标号颜色，线规索引mInxColorLabel或颜色mColorLabel
	public int mInxColorLabel = 1;
	/**
	 * Used only while mInxColorLabel is -1, which setLabelColor sets for a string starting with
	 * '#'; getLabelColor then returns this colour instead of looking up the index.
	 */
	public GDI.Color mColorLabel = WarSym.NormalColor.None;

	//------------------------------------------------------------------------

	public void drawLabelTrioH(CwsSymView pSymView, GDI.Grpx pGrpx, 
		GDI.Pen pPen, GDI.Brush.Solid pTxtBrush, GDI.Color bgColor, 
		WarSym.LabelPositionOnLine eLabelPos, Geometry.Point ref, double angle, float gap, 
		CwsLabelView pL, CwsLabelView pC, CwsLabelView pR, boolean bReversed, 
		boolean bRotateL, boolean bRotateC, boolean bRotateR)
	{
		// Three slots for the left, centre and right anchor points; getLabelTrioPositionH fills
		// all three even when a label is absent, so the array is always safe to index.
		Geometry.Point[] refP = Geometry.Point.alloc(3);

		// A hidden label is handled exactly like an absent one, both for placement and for
		// drawing.
		if(pL != null && !pL.mShow) {
			pL = null;
		}
		if(pC != null && !pC.mShow) {
			pC = null;
		}
		if(pR != null && !pR.mShow) {
			pR = null;
		}
		
		getLabelTrioPositionH(pSymView, pGrpx, eLabelPos, ref, 
			refP, angle, gap, pL, pC, pR, bReversed); 

		if(pL != null) {
			// Each label rotates with the line only when its own flag is set; otherwise it is
			// drawn upright at its rotated anchor point.
			pL.drawLabel(pSymView, pGrpx, pPen, pTxtBrush, bgColor, 
				refP[0], bRotateL ? angle : 0.0, bReversed);
		}
		if(pC != null) {
			pC.drawLabel(pSymView, pGrpx, pPen, pTxtBrush, bgColor, 
				refP[1], bRotateC ? angle : 0.0, bReversed);
		}
		if(pR != null) {
			pR.drawLabel(pSymView, pGrpx, pPen, pTxtBrush, bgColor, 
				refP[2], bRotateR ? angle : 0.0, bReversed);
		}
	}

	public void drawLabelTrioV(CwsSymView pSymView, GDI.Grpx pGrpx, 
		GDI.Pen pPen, GDI.Brush.Solid pTxtBrush, GDI.Color bgColor, 
		WarSym.LabelPositionOnLine eLabelPos, Geometry.Point ref, double angle, float gap, 
		CwsLabelView pT, CwsLabelView pM, CwsLabelView pB, boolean bReversed, 
		float hGap, boolean bRotateL, boolean bRotateC, boolean bRotateR)
	{
		// Same flow as drawLabelTrioH, with top, middle and bottom labels in slots 0, 1 and 2,
		// using the bRotateL, bRotateC and bRotateR flags in that order; hGap is passed on to
		// shift the middle label sideways.
		Geometry.Point[] refP = Geometry.Point.alloc(3);

		if(pT != null && !pT.mShow) {
			pT = null;
		}
		if(pM != null && !pM.mShow) {
			pM = null;
		}
		if(pB != null && !pB.mShow) {
			pB = null;
		}
		
		// This call can also rewrite the mAttach field of the top and bottom views, so it must run
		// before they are drawn.
		getLabelTrioPositionV(pSymView, pGrpx, eLabelPos, ref, 
			refP, angle, gap, pT, pM, pB, bReversed, hGap); 

		if(pT != null) {
			pT.drawLabel(pSymView, pGrpx, pPen, pTxtBrush, bgColor, 
				refP[0], bRotateL ? angle : 0.0, bReversed);
		}
		if(pM != null) {
			pM.drawLabel(pSymView, pGrpx, pPen, pTxtBrush, bgColor, 
				refP[1], bRotateC ? angle : 0.0, bReversed);
		}
		if(pB != null) {
			pB.drawLabel(pSymView, pGrpx, pPen, pTxtBrush, bgColor, 
				refP[2], bRotateR ? angle : 0.0, bReversed);
		}
	}

	public void makeLabelTrioRegionPathH(CwsSymView pSymView, GDI.Grpx pGrpx, 
		GDI.Path pRgnPath, WarSym.LabelPositionOnLine eLabelPos, Geometry.Point ref, double angle, 
		float gap, CwsLabelView pL, CwsLabelView pC, CwsLabelView pR, 
		boolean bReversed, boolean bRotateL, boolean bRotateC, boolean bRotateR)
	{
		// Uses the same anchor computation as drawLabelTrioH, so each label's region added to
		// pRgnPath lines up with where the label is drawn.
		Geometry.Point[] refP = Geometry.Point.alloc(3);

		if(pL != null && !pL.mShow) {
			pL = null;
		}
		if(pC != null && !pC.mShow) {
			pC = null;
		}
		if(pR != null && !pR.mShow) {
			pR = null;
		}
		
		getLabelTrioPositionH(pSymView, pGrpx, eLabelPos, ref, 
			refP, angle, gap, pL, pC, pR, bReversed); 

		if(pL != null) {
			pL.makeLabelRegionPath(pSymView, pGrpx, pRgnPath, refP[0], 
				bRotateL ? angle : 0.0, bReversed);
		}
		if(pC != null) {
			pC.makeLabelRegionPath(pSymView, pGrpx, pRgnPath, refP[1], 
				bRotateC ? angle : 0.0, bReversed);
		}
		if(pR != null) {
			pR.makeLabelRegionPath(pSymView, pGrpx, pRgnPath, refP[2], 
				bRotateR ? angle : 0.0, bReversed);
		}
	}

	public void makeLabelTrioRegionPathV(CwsSymView pSymView, GDI.Grpx pGrpx, 
		GDI.Path pRgnPath, WarSym.LabelPositionOnLine eLabelPos, Geometry.Point ref, double angle, 
		float gap, CwsLabelView pT, CwsLabelView pM, CwsLabelView pB, 
		boolean bReversed, float hGap, boolean bRotateL, boolean bRotateC, 
		boolean bRotateR)
	{
		// Vertical counterpart of makeLabelTrioRegionPathH; the anchor call also updates the top
		// and bottom mAttach values before their regions are built.
		Geometry.Point[] refP = Geometry.Point.alloc(3);

		if(pT != null && !pT.mShow) {
			pT = null;
		}
		if(pM != null && !pM.mShow) {
			pM = null;
		}
		if(pB != null && !pB.mShow) {
			pB = null;
		}
		
		getLabelTrioPositionV(pSymView, pGrpx, eLabelPos, ref, 
			refP, angle, gap, pT, pM, pB, bReversed, hGap); 

		if(pT != null) {
			pT.makeLabelRegionPath(pSymView, pGrpx, pRgnPath, refP[0], 
				bRotateL ? angle : 0.0, bReversed);
		}
		if(pM != null) {
			pM.makeLabelRegionPath(pSymView, pGrpx, pRgnPath, refP[1], 
				bRotateC ? angle : 0.0, bReversed);
		}
		if(pB != null) {
			pB.makeLabelRegionPath(pSymView, pGrpx, pRgnPath, refP[2], 
				bRotateR ? angle : 0.0, bReversed);
		}
	}

	public void getLabelTrioBoundingRectH(CwsSymView pSymView, GDI.Grpx pGrpx, 
		WarSym.LabelPositionOnLine eLabelPos, Geometry.Point ref, Geometry.Rect pBoundRet, 
		double angle, float gap, CwsLabelView pL, CwsLabelView pC, 
		CwsLabelView pR, boolean bReversed, boolean bRotateL, boolean bRotateC, 
		boolean bRotateR)
	{
		// lbBound is reused for each label; pBoundRet grows by union over the visible labels.
		Geometry.Rect lbBound = new Geometry.Rect();
		Geometry.Point[] refP = Geometry.Point.alloc(3);

		// Starting empty means the result stays empty (0, 0, 0, 0) when no label is visible or
		// every label reports empty bounds.
		pBoundRet.setRect(0, 0, 0, 0);

		if(pL != null && !pL.mShow) {
			pL = null;
		}
		if(pC != null && !pC.mShow) {
			pC = null;
		}
		if(pR != null && !pR.mShow) {
			pR = null;
		}
		
		getLabelTrioPositionH(pSymView, pGrpx, eLabelPos, ref, 
			refP, angle, gap, pL, pC, pR, bReversed); 

		if(pL != null) {
			pL.getBoundingRect(pSymView, pGrpx, refP[0], 
				angle, bReversed, lbBound); 
			// Empty label bounds are skipped; the first non-empty one is copied rather than merged
			// with the zero rectangle, and later ones are unioned in.
			if(!lbBound.isEmpty()) {
				if(pBoundRet.isEmpty()) {
					pBoundRet.copy(lbBound);
				}
				else {
					Geometry.Rect.union(pBoundRet, pBoundRet, lbBound);
				}
			}
		}
		if(pC != null) {
			pC.getBoundingRect(pSymView, pGrpx, refP[1], 
				angle, bReversed, lbBound); 
			if(!lbBound.isEmpty()) {
				if(pBoundRet.isEmpty()) {
					pBoundRet.copy(lbBound);
				}
				else {
					Geometry.Rect.union(pBoundRet, pBoundRet, lbBound);
				}
			}
		}
		if(pR != null) {
			pR.getBoundingRect(pSymView, pGrpx, refP[2], 
				angle, bReversed, lbBound); 
			if(!lbBound.isEmpty()) {
				if(pBoundRet.isEmpty()) {
					pBoundRet.copy(lbBound);
				}
				else {
					Geometry.Rect.union(pBoundRet, pBoundRet, lbBound);
				}
			}
		}
	}

	public void getLabelTrioBoundingRectV(CwsSymView pSymView, GDI.Grpx pGrpx, 
		WarSym.LabelPositionOnLine eLabelPos, Geometry.Point ref, Geometry.Rect pBoundRet, 
		double angle, float gap, CwsLabelView pT, CwsLabelView pM, CwsLabelView pB, 
		boolean bReversed, float hGap, boolean bRotateL, boolean bRotateC, 
		boolean bRotateR)
	{
		// Vertical counterpart of getLabelTrioBoundingRectH; the same reset, skip-empty and union
		// steps apply in the top, middle, bottom order.
		Geometry.Rect lbBound = new Geometry.Rect();
		Geometry.Point[] refP = Geometry.Point.alloc(3);

		pBoundRet.setRect(0.0f, 0.0f, 0.0f, 0.0f);

		if(pT != null && !pT.mShow) {
			pT = null;
		}
		if(pM != null && !pM.mShow) {
			pM = null;
		}
		if(pB != null && !pB.mShow) {
			pB = null;
		}
		
		getLabelTrioPositionV(pSymView, pGrpx, eLabelPos, ref, 
			refP, angle, gap, pT, pM, pB, bReversed, hGap); 

		if(pT != null) {
			pT.getBoundingRect(pSymView, pGrpx, refP[0], 
				angle, bReversed, lbBound); 
			if(!lbBound.isEmpty()) {
				if(pBoundRet.isEmpty()) {
					pBoundRet.copy(lbBound);
				}
				else {
					Geometry.Rect.union(pBoundRet, pBoundRet, lbBound);
				}
			}
		}
		if(pM != null) {
			pM.getBoundingRect(pSymView, pGrpx, refP[1], 
				angle, bReversed, lbBound); 
			if(!lbBound.isEmpty()) {
				if(pBoundRet.isEmpty()) {
					pBoundRet.copy(lbBound);
				}
				else {
					Geometry.Rect.union(pBoundRet, pBoundRet, lbBound);
				}
			}
		}
		if(pB != null) {
			pB.getBoundingRect(pSymView, pGrpx, refP[2], 
				angle, bReversed, lbBound); 
			if(!lbBound.isEmpty()) {
				if(pBoundRet.isEmpty()) {
					pBoundRet.copy(lbBound);
				}
				else {
					Geometry.Rect.union(pBoundRet, pBoundRet, lbBound);
				}
			}
		}
	}

	/* 计算横向三个标号的定位点位置
	 */
	public void getLabelTrioPositionH(CwsSymView pSymView, GDI.Grpx pGrpx, 
		WarSym.LabelPositionOnLine eLabelPos, Geometry.Point ref, Geometry.Point[] retPos, 
		double angle, float gap, CwsLabelView pL, CwsLabelView pC, 
		CwsLabelView pR, boolean bReversed) 
	{
		// 对隐藏的标号做空指针处理
		if(pL != null && !pL.mShow) {
			// This check is repeated here because callers can use this method directly, not only
			// through the trio methods.
			pL = null;
		}
		if(pC != null && !pC.mShow) {
			pC = null;
		}
		if(pR != null && !pR.mShow) {
			pR = null;
		}

		// All three slots start at ref, so the centre slot always stays at ref, and any side label
		// with no rule applied stays there too; retPos must already hold three allocated points.
		retPos[0].copy(ref);
		retPos[1].copy(ref);
		retPos[2].copy(ref);

		// 所有标号都是空指针时，直接返回参考点
		if(pL == null && pC == null && pR == null) {
			// With nothing to place, the points stay at ref and no rotation is applied.
			return;
		}

		BasicReturn.TypeFloat retL = new BasicReturn.TypeFloat();
		float offL = 0, offR = 0;
		// fDir flips every x shift, so a reversed line puts the "left" label on the +x side.
		float fDir = bReversed ? -1.0f : 1.0f; // 反向时，方向取反，用于后面的坐标计算
		
		// 反向时，左右侧定位点对调，便于后面的计算
		// 仅仅是定位点对调，标号本身的属性还是不变的，例如左角标、右角标等等
		// 而在下面的绘制或计算BoundingRect时，按照原有标号本身属性进行处理即可
		if(bReversed) {
			// Only the local references are swapped; slot 0 is still filled for the label now in
			// pL, which after the swap is the one passed as pR.
			CwsLabelView pTmp = pL;
			pL = pR;
			pR = pTmp;
		}

		if(pC != null) {
			BasicReturn.TypeFloat retR = new BasicReturn.TypeFloat();
			// 计算中心标号的左右偏移量，用于确定左右两侧标号的位置偏移
			pC.calcOffsets(pSymView, pGrpx, retL, null, retR, null);
			// Without a centre label, offL and offR stay 0, and every branch below then uses gap
			// alone.
			offL = retL.value;
			offR = retR.value;
		}

		// Only values 0, 1 and 2 move anything; any other value leaves all three points at ref
		// before rotation.
		switch(eLabelPos.value) 
		{
		// Mode 0 keeps left-attached side labels against the centre: with no centre label they do
		// not move; with one, they move by exactly the centre's offset unless the centre is
		// right-attached.
		case 0:
			if(pL != null) {
				if(pC == null) {
					// 默认的两端（左、右）标号在两侧平齐，由底层绘制的时候自行处理缩进问题
					if(!pL.isLeftAttached()) {
						// For example, gap 4 and not reversed moves the left anchor from ref.x to
						// ref.x - 4; reversed moves it to ref.x + 4.
						retPos[0].x -= fDir * gap;
					}
					// else == 附着在左边上的标号绘制位置保持不变
				}
				// 左侧标号绘制
				else if(pL.isLeftAttached()) {
					if(!pC.isRightAttached()) {
						retPos[0].x -= fDir * offL;
					}
					// else == 附着在左边上的标号绘制位置保持不变
				}
				else if(pL.isCenterAttached()) {
					// A centre-attached side label clears both the gap and the centre label's
					// half-extent: gap 4 and offL 10 give a shift of 10, while offL 2 gives 4.
					retPos[0].x -= fDir * Math.max(gap, offL);
				}
				else if(pC.isLeftAttached()) {
					retPos[0].x -= fDir * gap;
				}
				else {
					retPos[0].x -= fDir * Math.max(gap, offL);
				}
			}
			// Mirrors the left side with += and offR, still keyed on the left-attached test in
			// this mode.
			if(pR != null) {
				if(pC == null) {
					// 默认的两端（左、右）标号在两侧平齐，由底层绘制的时候自行处理缩进问题
					if(!pR.isLeftAttached()) {
						retPos[2].x += fDir * gap;
					}
					// else == 附着在左边上的标号绘制位置保持不变
				}
				// 右侧标号绘制
				else if(pR.isLeftAttached()) {
					if(!pC.isRightAttached()) {
						retPos[2].x += fDir * offR;
					}
					// else == 附着在左边上的标号绘制位置保持不变
				}
				else if(pR.isCenterAttached()) {
					retPos[2].x += fDir * Math.max(gap, offR);
				}
				else if(pC.isLeftAttached()) {
					retPos[2].x += fDir * gap;
				}
				else {
					retPos[2].x += fDir * Math.max(gap, offR);
				}
			}
			break;

		// Mode 1 always moves a present side label by at least gap; gap alone is used when there
		// is no centre label, or the side label is left-attached while the centre is
		// right-attached, or the centre is left-attached.
		case 1:
			if(pL != null) {
				if(pC == null) {
					retPos[0].x -= fDir * gap;
				}
				else if(pL.isLeftAttached()) {
					if(pC.isRightAttached()) {
						retPos[0].x -= fDir * gap;
					}
					else {
						retPos[0].x -= fDir * Math.max(gap, offL);
					}
				}
				else if(pL.isCenterAttached()) {
					retPos[0].x -= fDir * Math.max(gap, offL);
				}
				else if(pC.isLeftAttached()) {
					retPos[0].x -= fDir * gap;
				}
				else {
					retPos[0].x -= fDir * Math.max(gap, offL);
				}
			}
			if(pR != null) {
				if(pC == null) {
					retPos[2].x += fDir * gap;
				}
				else if(pR.isLeftAttached()) {
					if(pC.isRightAttached()) {
						retPos[2].x += fDir * gap;
					}
					else {
						retPos[2].x += fDir * Math.max(gap, offR);
					}
				}
				else if(pR.isCenterAttached()) {
					retPos[2].x += fDir * Math.max(gap, offR);
				}
				else if(pC.isLeftAttached()) {
					retPos[2].x += fDir * gap;
				}
				else {
					retPos[2].x += fDir * Math.max(gap, offR);
				}
			}
			break;

		// Mode 2 mirrors mode 0 with left and right attachment exchanged: right-attached side
		// labels are the ones that stay put or move by exactly the centre's offset.
		case 2:
			if(pL != null) {
				if(pC == null) {
					// 默认的两端（左、右）标号在两侧平齐，由底层绘制的时候自行处理缩进问题
					if(!pL.isRightAttached()) {
						retPos[0].x -= fDir * gap;
					}
					// else == 附着在右边上的标号绘制位置保持不变
				}
				// 左侧标号绘制
				else if(pL.isRightAttached()) {
					if(!pC.isLeftAttached()) {
						retPos[0].x -= fDir * offL;
					}
					// else == 附着在右边上的标号绘制位置保持不变
				}
				else if(pL.isCenterAttached()) {
					retPos[0].x -= fDir * Math.max(gap, offL);
				}
				else if(pC.isRightAttached()) {
					retPos[0].x -= fDir * gap;
				}
				else {
					retPos[0].x -= fDir * Math.max(gap, offL);
				}
			}
			if(pR != null) {
				if(pC == null) {
					// 默认的两端（左、右）标号在两侧平齐，由底层绘制的时候自行处理缩进问题
					if(!pR.isRightAttached()) {
						retPos[2].x += fDir * gap;
					}
					// else == 附着在右边上的标号绘制位置保持不变
				}
				// 右侧标号绘制
				else if(pR.isRightAttached()) {
					if(!pC.isLeftAttached()) {
						retPos[2].x += fDir * offR;
					}
					// else == 附着在右边上的标号绘制位置保持不变
				}
				else if(pR.isCenterAttached()) {
					retPos[2].x += fDir * Math.max(gap, offR);
				}
				else if(pC.isRightAttached()) {
					retPos[2].x += fDir * gap;
				}
				else {
					retPos[2].x += fDir * Math.max(gap, offR);
				}
			}
			break;
		}

		// 有旋转角度时，绕参考点旋转三个定位点
		if(angle != 0.0) {
			// Rotates the three anchors in place around ref; the centre anchor sits on ref and is
			// unchanged.
			CGeometricUtil.rotate(ref, angle, retPos, 0, retPos, 0, 3);
		}
	}

	/* 计算竖向三个标号的定位点位置
	 */
	public void getLabelTrioPositionV(CwsSymView pSymView, GDI.Grpx pGrpx, 
		WarSym.LabelPositionOnLine eLabelPos, Geometry.Point ref, Geometry.Point[] retPos, 
		double angle, float gap, CwsLabelView pT, CwsLabelView pM, 
		CwsLabelView pB, boolean bReversed, float hGap) 
	{
		// 对隐藏的标号做空指针处理
		if(pT != null && !pT.mShow) {
			// Hidden labels count as absent here too, since this method can be called on its own.
			pT = null;
		}
		if(pM != null && !pM.mShow) {
			pM = null;
		}
		if(pB != null && !pB.mShow) {
			pB = null;
		}

		// All anchors start at ref; retPos must already hold three allocated points.
		retPos[0].copy(ref);
		retPos[1].copy(ref);
		retPos[2].copy(ref);

		// No visible label means no move, no rotation and no change to any mAttach.
		if(pT == null && pM == null && pB == null) {
			return;
		}

		// Both start at 0, so without a middle label the top and bottom shifts come from gap only.
		BasicReturn.TypeFloat retTop = new BasicReturn.TypeFloat();
		BasicReturn.TypeFloat retBottom = new BasicReturn.TypeFloat();
		float fDir; // 反向时，方向取反，用于后面的坐标计算

		if(bReversed) {
			fDir = -1.0f;
			// Reversal flips the sideways shift of the middle label as well as the vertical
			// direction; hGap is a local copy, so the caller's value is unchanged.
			hGap = -hGap; // 反向时，需要水平方向的偏移也取反
		}
		else {
			fDir = 1.0f;
		}

		retTop.value = 0.0f;
		retBottom.value = 0.0f;

		if(pM != null) {
			// 计算中心标号的上下偏移量，用于确定上下两侧标号的位置偏移
			pM.calcOffsets(pSymView, pGrpx, null, retTop, null, retBottom);
		}

		float offsetTop = retTop.value;
		float offsetBottom = retBottom.value;

		// The switch places labels along y, with the top anchor moving to smaller y and the bottom
		// to larger y when not reversed; only the middle label ever moves in x.
		switch(eLabelPos.value) 
		{
		// Mode 0 follows the horizontal mode 0 rules on the y axis and also shifts the middle
		// anchor by -hGap in x.
		case 0:
			{
				// 让横向做偏移
				retPos[1].x -= hGap;

				if(pT != null) {
					if(pM == null) {
						// 默认的两端（上、下）标号在两侧平齐，由底层绘制的时候自行处理缩进问题
						if(!pT.isLeftAttached()) {
							// For example, gap 4 moves the top anchor from ref.y to ref.y - 4, or
							// to ref.y + 4 when reversed.
							retPos[0].y -= fDir * gap;
						}
						// else == 附着在左边上的标号绘制位置保持不变
					}
					// 上侧标号绘制
					else if(pT.isLeftAttached()) {
						if(!pM.isRightAttached()) {
							retPos[0].y -= fDir * offsetTop;
						}
						// else == 附着在左边上的标号绘制位置保持不变
					}
					else if(pT.isCenterAttached()) {
						retPos[0].y -= fDir * Math.max(gap, offsetTop);
					}
					else if(pM.isLeftAttached()) {
						retPos[0].y -= fDir * gap;
					}
					else {
						retPos[0].y -= fDir * Math.max(gap, offsetTop);
					}
				}
				if(pB != null) {
					if(pM == null) {
						// 默认的两端（上、下）标号在两侧平齐，由底层绘制的时候自行处理缩进问题
						if(!pB.isLeftAttached()) {
							retPos[2].y += fDir * gap;
						}
						// else == 附着在左边上的标号绘制位置保持不变
					}
					// 下侧标号绘制
					else if(pB.isLeftAttached()) {
						if(!pM.isRightAttached()) {
							retPos[2].y += fDir * offsetBottom;
						}
						// else == 附着在左边上的标号绘制位置保持不变
					}
					else if(pB.isCenterAttached()) {
						retPos[2].y += fDir * Math.max(gap, offsetBottom);
					}
					else if(pM.isLeftAttached()) {
						retPos[2].y += fDir * gap;
					}
					else {
						retPos[2].y += fDir * Math.max(gap, offsetBottom);
					}
				}
			}
			break;

		// Mode 1 leaves the middle anchor on ref and moves each present top or bottom label by at
		// least gap, using the same cases as horizontal mode 1.
		case 1:
			if(pT != null) {
				if(pM == null) {
					retPos[0].y -= fDir * gap;
				}
				else if(pT.isLeftAttached()) {
					if(pM.isRightAttached()) {
						retPos[0].y -= fDir * gap;
					}
					else {
						retPos[0].y -= fDir * Math.max(gap, offsetTop);
					}
				}
				else if(pT.isCenterAttached()) {
					retPos[0].y -= fDir * Math.max(gap, offsetTop);
				}
				else if(pM.isLeftAttached()) {
					retPos[0].y -= fDir * gap;
				}
				else {
					retPos[0].y -= fDir * Math.max(gap, offsetTop);
				}
			}
			if(pB != null) {
				if(pM == null) {
					retPos[2].y += fDir * gap;
				}
				else if(pB.isLeftAttached()) {
					if(pM.isRightAttached()) {
						retPos[2].y += fDir * gap;
					}
					else {
						retPos[2].y += fDir * Math.max(gap, offsetBottom);
					}
				}
				else if(pB.isCenterAttached()) {
					retPos[2].y += fDir * Math.max(gap, offsetBottom);
				}
				else if(pM.isLeftAttached()) {
					retPos[2].y += fDir * gap;
				}
				else {
					retPos[2].y += fDir * Math.max(gap, offsetBottom);
				}
			}
			break;

		// Mode 2 shifts the middle anchor by +hGap and applies the right-attached rules; with hGap
		// 6 and reversal, the middle anchor ends at ref.x - 6.
		case 2:
			{
				// 让横向做偏移
				retPos[1].x += hGap;

				if(pT != null) {
					if(pM == null) {
						// 默认的两端（上、下）标号在两侧平齐，由底层绘制的时候自行处理缩进问题
						if(!pT.isRightAttached()) {
							retPos[0].y -= fDir * gap;
						}
						// else == 附着在右边上的标号绘制位置保持不变
					}
					// 上侧标号绘制
					else if(pT.isRightAttached()) {
						if(!pM.isLeftAttached()) {
							retPos[0].y -= fDir * offsetTop;
						}
						// else == 附着在右边上的标号绘制位置保持不变
					}
					else if(pT.isCenterAttached()) {
						retPos[0].y -= fDir * Math.max(gap, offsetTop);
					}
					else if(pM.isRightAttached()) {
						retPos[0].y -= fDir * gap;
					}
					else {
						retPos[0].y -= fDir * Math.max(gap, offsetTop);
					}
				}
				if(pB != null) {
					if(pM == null) {
						// 默认的两端（上、下）标号在两侧平齐，由底层绘制的时候自行处理缩进问题
						if(!pB.isRightAttached()) {
							retPos[2].y += fDir * gap;
						}
						// else == 附着在右边上的标号绘制位置保持不变
					}
					// 下侧标号绘制
					else if(pB.isRightAttached()) {
						if(!pM.isLeftAttached()) {
							retPos[2].y += fDir * offsetBottom;
						}
						// else == 附着在右边上的标号绘制位置保持不变
					}
					else if(pB.isCenterAttached()) {
						retPos[2].y += fDir * Math.max(gap, offsetBottom);
					}
					else if(pM.isRightAttached()) {
						retPos[2].y += fDir * gap;
						}
					else {
						retPos[2].y += fDir * Math.max(gap, offsetBottom);
					}
				}
			}
			break;
		}

		// This runs after placement, so the attachment checks above read mAttach as it stood
		// before this call; retPos is not swapped.
		if(bReversed) {
			// 反向时，上下标号对调，并将其原有的竖向附着方式取反
			CwsLabelView plvTmp = pT;
			pT = pB;
			pB = plvTmp;

			if(pT != null) {
				// Both views end up with the vertical toggle of their stored mLabel.mAttach, so
				// the local swap does not change the result; the middle label's mAttach is left as
				// is.
				pT.mAttach = CwsLabel.toggleAttachV(pT.mLabel.mAttach);
			}
			if(pB != null) {
				pB.mAttach = CwsLabel.toggleAttachV(pB.mLabel.mAttach);
			}
		}// if(bReversed) {
		else {
			// 正向时，恢复标号原有的附着方式
			if(pT != null) {
				// Each call rewrites mAttach from mLabel.mAttach, so a toggle from an earlier
				// reversed call does not carry over.
				pT.mAttach = pT.mLabel.mAttach;
			}
			if(pB != null) {
				pB.mAttach = pB.mLabel.mAttach;
			}
		}

		// 有旋转角度时，绕参考点旋转三个定位点
		if(angle != 0.0) {
			// Rotates all three anchors about ref, including the middle anchor moved by hGap.
			CGeometricUtil.rotate(ref, angle, retPos, 0, retPos, 0, 3);
		}
	}

	//------------------------------------------------------------------------
	// 绘制虚点方法

	protected void drawFeintDummy(CwsSymViewTG pView, GDI.Grpx pGrpx, 
		Geometry.Point pt, float left, float right, 
		WarSym.LabelAttach eAttach, int labelColorInx, GDI.Color labelColor)
	{
		// Colour is resolved with the same rules as labels; a null colour or a colour value of 0
		// draws nothing.
		GDI.Color clr = getLabelColor(pView.mColorset, 
			pView.mDrawMode, labelColorInx, labelColor);
		if(clr == null || clr.getValue() == 0) {
			return;
		}

		Geometry.Point[] pfDummy = Geometry.Point.alloc(3);
		float ss = pView.getWorldSymbolSize();
		// Line width scales with the symbol's world size, the view's line width scale and its
		// largest line width; dash and gap are each 1.5 times that width.
		float lw = ss * pView.mLineWidthScale * pView.getMaxLineWidth(false);
		float[] dash = { 1.5f * lw, 1.5f * lw };
		GDI.Pen pen = new GDI.Pen(clr, CwsUtil.getValidDashLineWidth(pGrpx, lw));
		pen.setDashPattern(dash);

		// pfDummy must be filled before the polyline is drawn; the pen is applied to pGrpx first
		// so the dash takes effect.
		getFeintDummyPosition(pView, pt, left, right, eAttach, pfDummy); 

		pen.apply(pGrpx);
		pGrpx.drawPolyline(pfDummy);
	}

	protected void getFeintDummyPosition(CwsSymViewTG pView, 
		Geometry.Point pt, float left, float right, 
		WarSym.LabelAttach eAttach, Geometry.Point[] pfDummy)
	{
		// Width is 70% of the span and the height is a third of it; left 0, right 100 give w 70,
		// w2 35, h about 23.33 and h2 about 11.67.
		float w = 0.7f * (right - left);
		float w2 = 0.5f * w;
		float h = w / 3;
		float h2 = 0.5f * h;

		// Adding 0.5 before the int cast rounds to nearest for positive values; with the numbers
		// above the x values are 15, 50 and 85.
		pfDummy[1].x = (int)(0.5f * (left + right) + 0.5f);
		pfDummy[0].x = (int)(pfDummy[1].x - w2 + 0.5f);
		pfDummy[2].x = (int)(pfDummy[1].x + w2 + 0.5f);

		// TopCenter centres the mark on pt.y: with pt.y 200 the ends sit at 212 and the middle at
		// 188; otherwise the ends sit on pt.y (200) and the middle rises to 177.
		if(eAttach == WarSym.LabelAttach.TopCenter) {
			pfDummy[0].y = (int)(pt.y + h2 + 0.5f);
			pfDummy[2].y = (int)(pt.y + h2 + 0.5f);
			pfDummy[1].y = (int)(pt.y - h2 + 0.5f);
		}
		else {
			pfDummy[0].y = (int)(pt.y + 0.5f);
			pfDummy[2].y = (int)(pt.y + 0.5f);
			pfDummy[1].y = (int)(pt.y - h + 0.5f);
		}
	}

	/* 计算一个点列外包矩形的中心位置，并可返回外包矩形
	 */
	protected Geometry.Point getCenterPosition(Geometry.Point[] pPoints, 
		Geometry.Rect retBound)
	{
		// Returns null for an empty array; retBound is then left untouched.
		int count = pPoints.length;
		if(count <= 0) {
			return null;
		}

		float L, R, T, B;
		int inx;

		// Seeds the extremes from the first point; T holds the smallest y and B the largest.
		L = R = pPoints[0].x;
		T = B = pPoints[0].y;

		for(inx = 1; inx < count; inx++) {
			if(pPoints[inx].x < L) L = pPoints[inx].x;
			if(pPoints[inx].x > R) R = pPoints[inx].x;
			if(pPoints[inx].y < T) T = pPoints[inx].y;
			if(pPoints[inx].y > B) B = pPoints[inx].y;
		}

		// 外包矩形的中心位置
		Geometry.Point C = new Geometry.Point();
		// For points (1, 2) and (5, 9) the centre is (3, 6) and retBound becomes x 1, y 2, width
		// 4, height 7.
		C.x = (int)(0.5f * (L + R) + 0.5f);
		C.y = (int)(0.5f * (T + B) + 0.5f);

		if(retBound != null) {
			retBound.x = (int)L;
			retBound.y = (int)T;
			retBound.width = (int)(R - L);
			retBound.height = (int)(B - T);
		}

		return C;
	}
	
	//--------------------------------------------------------
	// Overrides Section

	@Override
	public boolean loadSymbolRegisterInfo(IWarSymDataAgent piDA)
	{
		// Shapes and point buffers are emptied first so a reload replaces, rather than extends,
		// the previous data; mExMod and the label colour are kept.
		CwsSymRegAgentTGXml piRA = new CwsSymRegAgentTGXml();
		mShapes.clear();
		mBufPV.clear();
		mBufADP.clear();
		mADS.clear();
		if(!piRA.load(this, piDA)) {
			return false;
		}
		return true;
	}

	//-- override IWarSymImpl Section ------------------
	@Override
	public int countPreviewPoints() {
		// Equal to the number of points getPreviewPoints returns, or 0 when it returns null.
		return mBufPV.size();
	}
	@Override
	public Geometry.Point[] getPreviewPoints(int cx, int cy) {
		// Returns null when no points are stored; y is negated because the stored y axis points
		// up, so cx 100, cy 50 and a point (10, 20) give (110, 30).
		int count = mBufPV.size();
		if(count <= 0) {
			return null;
		}
		Geometry.Point[] pRet = Geometry.Point.alloc(count);
		for(int inx = 0; inx < count; inx++) {
			Geometry.PointF pt = mBufPV.get(inx);
			pRet[inx].x = (int)(cx + pt.x + 0.5);
			pRet[inx].y = (int)(cy - pt.y + 0.5);
		}
		return pRet;
	}

	@Override
	public int countDescPoints() {
		return mBufADP.size();
	}
	@Override
	public Geometry.Point[] getDescPoints(int cx, int cy, Type.StringArray pstraDescs) {
		// When there are no anchor points, null is returned before pstraDescs is touched.
		int count = mBufADP.size();
		if(count <= 0) {
			return null;
		}
		if(pstraDescs != null) {
			// The caller's array is replaced with every description, so its indices match the
			// returned points.
			pstraDescs.clear();
			pstraDescs.addAll(mADS);
		}
		Geometry.Point[] pRet = Geometry.Point.alloc(count);
		for(int inx = 0; inx < count; inx++) {
			Geometry.PointF pt = mBufADP.get(inx);
			pRet[inx].x = (int)(cx + pt.x + 0.5);
			pRet[inx].y = (int)(cy - pt.y + 0.5);
		}
		return pRet;
	}

	@Override
	public void setLabelColor(String strColor) {
		// An empty string selects index 0; a leading '#' switches to the explicit colour in
		// mColorLabel (index -1); any other string is read as a hex index and passed through
		// safeWarSymColorInx.
		if(Safe.isEmpty(strColor)) {
			mInxColorLabel = 0;
		}
		else if(strColor.charAt(0) == '#') {
			mInxColorLabel = -1;
			mColorLabel = new GDI.Color((int)CStrUtil.hexstr2decnum(strColor));
		}
		else {
			int inx = (int)CStrUtil.hexstr2decnum(strColor);
			mInxColorLabel = CwsUtil.safeWarSymColorInx(inx);
		}
	}
	@Override
	public void setLabelColor(int inxColor) {
		mInxColorLabel = CwsUtil.safeWarSymColorInx(inxColor);
	}
	@Override
	public GDI.Color getLabelColor(CwsColorset pColorset, CwsDrawMode pDrawMode, 
		int labelColorInx, GDI.Color labelColor) 
	{
		// In colour mode the order is: fixed colourset colour, per-call explicit colour (index
		// -1), per-call index (non-zero), this symbol's explicit colour, then this symbol's index.
		// Outside colour mode the per-call arguments are ignored.
		if(pDrawMode.mIsColorMode) {
			if(pColorset.mUseFixedColor) {
				return pColorset.getFixedLineColor();
			}
			else if(labelColorInx == -1) {
				return labelColor;
			}
			else if(labelColorInx != 0) {
				return pColorset.getIconLineColor(labelColorInx, pDrawMode, false);
			}
			else if(mInxColorLabel == -1) {
				return mColorLabel;
			}
			else {
				return pColorset.getIconLineColor(mInxColorLabel, pDrawMode, false);
			}
		}
		else {
			return pColorset.getIconLineColor(mInxColorLabel, pDrawMode, false);
		}
	}

	@Override
	public void addShape(CwsSymImplTGshape pSH) {
		mShapes.add(pSH);
	}
	@Override
	public void setPreviewPoints(Geometry.PointF[] pfPV) {
		mBufPV.clear();
		mBufPV.addAll(pfPV);
	}
	@Override
	public void setAnchorDescription(Geometry.PointF[] pfADP, String[] straADS) {
		int nCountADP = pfADP.length;
		int nCountPV = mBufPV.size();
		// Requires setPreviewPoints first; with no preview points this returns without storing
		// anything.
		if(nCountPV <= 0) {
			return; // 要求必须先调用setPreviewPoints()
		}
		else {
			mBufADP.clear();
			mBufADP.addAll(pfADP);
			int nInx;
			// Pads to the preview count: 5 preview points and 3 anchor points append 2 points at
			// (0, 0); longer lists are kept in full.
			for(nInx = nCountADP; nInx < nCountPV; nInx++) {
				mBufADP.add(0.0f, 0.0f);
			}
			int nCountADS = straADS.length;
			// mADS is appended to rather than cleared here; loadSymbolRegisterInfo is where it is
			// emptied.
			mADS.addAll(straADS);
			for(nInx = nCountADS; nInx < nCountPV; nInx++) {
				mADS.add(null);
			}
		}
	}
	@Override
	public void setExampleModifier(CwsModifier pExMod) {
		// Copies into the existing mExMod, so getExampleModifier always returns the same instance
		// owned by this symbol.
		mExMod.copy(pExMod, true, true);
	}
	@Override
	public CwsModifier getExampleModifier() {
		return mExMod;
	}

	@Override
	public int getShapeCount() {
		return mShapes.size();
	}
	@Override
	public CwsSymImplTGshape getShape(int inx) {
		// An index outside 0 to count - 1 returns null instead of throwing.
		int count = mShapes.size();
		if(inx >= 0 && inx < count) {
			return mShapes.get(inx);
		}
		else {
			return null;
		}
	}
	@Override
	public boolean hasLineColor() {
		// True as soon as any shape has mUse set; false when there are no shapes.
		int inxSH, countSH;
		CwsSymImplTGshape pSH;
		countSH = mShapes.size();
		if(countSH <= 0) {
			return false;
		}
		for(inxSH = 0; inxSH < countSH; inxSH++) {
			pSH = mShapes.get(inxSH);
			if(pSH.mUse) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean hasFillColor() {
		// Uses the same test as hasLineColor: any shape with mUse set.
		int inxSH, countSH;
		CwsSymImplTGshape pSH;
		countSH = mShapes.size();
		if(countSH <= 0) {
			return false;
		}
		for(inxSH = 0; inxSH < countSH; inxSH++) {
			pSH = mShapes.get(inxSH);
			if(pSH.mUse) {
				return true;
			}
		}
		return false;
	}
}
