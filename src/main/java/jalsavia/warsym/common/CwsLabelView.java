/*
 * Holds the drawing state of one CwsLabel on a symbol. It copies size, attachment and colors from
 * the label, splits the label text into component lines, and measures them. It then draws them or
 * adds their outlines to a region path. parseLabelText must run before drawing or measuring,
 * because drawLabel and makeLabelRegionPath return early when mCompLines is empty, and
 * getLabelSize, which getBoundingRect relies on, then gives zero width. Layout is shared across
 * methods: lines stack top to bottom, the widest line sets the width, and an attach offset places
 * that block relative to an anchor point that is rotated by the symbol angle.
 */
package jalsavia.warsym.common;

import jalsavia.framework.common.BasicReturn;
import jalsavia.framework.common.GDI;
import jalsavia.framework.common.Geometry;
import jalsavia.framework.common.Safe;
import jalsavia.warsym.inf.IWarSymbol;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class CwsLabelView
{
	/**
	 * Source definition. It stays null after the no-arg constructor. The drawing and attach
	 * queries check for null, but reloadLabel does not, so a label must be set before calling it.
	 */
	public CwsLabel mLabel;
	public float mFontSize;
	/**
	 * Scale factor that setSymbolSize multiplies by the incoming size before passing the result to
	 * each line.
	 */
	public float mMilSymbolSize;
	/**
	 * Its value 0 to 8 selects which corner, edge middle or center of the label block sits on the
	 * anchor point; see getLabelAttachOffset.
	 */
	public WarSym.LabelAttach mAttach;
	public GDI.TextAlign mTextAlignH;
	public GDI.TextAlign mTextAlignV;
	public boolean mShow;
	
	public int mLineColorInx = 0;
	public GDI.Color mLineColor = WarSym.NormalColor.None;
	public int mFillColorInx = 0;
	public GDI.Color mFillColor = WarSym.NormalColor.None;
	
	/**
	 * Text that mCompLines was last built from; parseLabelText compares it with mLabel.mText so
	 * unchanged text is not split again.
	 */
	protected String mParsedText;
	/**
	 * One entry per backslash-separated line of label text, in top-to-bottom order.
	 */
	protected CwsLabelViewComponentLine.Array mCompLines;
	/**
	 * Arrow size as a fraction of the scaled font size, so a scaled font of 20 gives an arrow size
	 * of 12.
	 */
	protected static final float ARROW_SIZE_RATE = 0.6f;
	
	public CwsLabelView(CwsLabel pLabel)
	{
		mCompLines = new CwsLabelViewComponentLine.Array();
		mLabel = pLabel;
		reloadLabel();
		mShow = true;
	}
	
	public CwsLabelView()
	{
		mCompLines = new CwsLabelViewComponentLine.Array();
		mLabel = null;
	}
	
	/**
	 * Shares the same CwsLabel reference but clones every component line with this view as its
	 * owner. The existing lines are cleared first so repeated copies do not accumulate.
	 */
	public void copy(CwsLabelView pSrc)
	{
		mLabel = pSrc.mLabel;
		
		mFontSize = pSrc.mFontSize;
		mMilSymbolSize = pSrc.mMilSymbolSize;
		mAttach = pSrc.mAttach;
		mTextAlignH = pSrc.mTextAlignH;
		mTextAlignV = pSrc.mTextAlignV;
		mParsedText = pSrc.mParsedText;
		mShow = pSrc.mShow;
		
		deleteLabelComponents();
		int count = pSrc.mCompLines.size();
		for(int inx = 0; inx < count; inx++) {
			CwsLabelViewComponentLine pComLineSrc = pSrc.mCompLines.get(inx);
			CwsLabelViewComponentLine pComLineNew = pComLineSrc.clone(this);
			mCompLines.add(pComLineNew);
		}
	}
	
	public void reloadLabel()
	{
		mFontSize = mLabel.mFontSize;
		
		mMilSymbolSize = mLabel.mMilSymbolSize;
		mAttach = mLabel.mAttach;
		mTextAlignH = mLabel.mTextAlignH;
		mTextAlignV = mLabel.mTextAlignV;
		
		mLineColorInx = mLabel.mLineColorInx;
		mLineColor = mLabel.mLineColor;
		mFillColorInx = mLabel.mFillColorInx;
		mFillColor = mLabel.mFillColor;
	}
	
	/**
	 * Transforms run in a fixed order: translate to the anchor, rotate by angle, then shift by the
	 * attach offset. This order keeps the offset in the rotated frame, so the whole block turns
	 * around the anchor point.
	 */
	public void drawLabel(CwsSymView pSymView,
			GDI.Grpx pGrpx,
			GDI.Pen pPen,
			GDI.Brush.Solid pTxtBrush,
			GDI.Color bgColor,
			Geometry.Point pt,
			double angle,
			boolean bReversed)
	{
		if(mLabel == null)
			return;
		if(!mLabel.mUse)
			return;
		
		int count = mCompLines.size();
		if(count <= 0)
			return;
		 // This height already includes the arrow height when an arrow is set, because
		 // getLabelSize adds it.
		 Geometry.SizeF labelSize = getLabelSize(pSymView, pGrpx);
		 // Scaled font size, for example 10 * 1.5 font scale * 2 world size = 30.
		 float rFontSize = mFontSize * pSymView.getFontSizeScale() * pSymView.getWorldSymbolSize();
		 Geometry.PointF offset = new Geometry.PointF();
		 getLabelAttachOffset(mAttach, bReversed, labelSize.width, labelSize.height, offset);
		 
		 CwsLabelArrow pArrow = mLabel.mArrow;
		 
		 // Restored at the end so the translate and rotate calls do not leak into the caller's
		 // later drawing.
		 GDI.Grpx.State staLabel = pGrpx.save();
		 pGrpx.translate(pt.x, pt.y);
		 pGrpx.rotate((float)angle);
		 pGrpx.translate(offset.x, offset.y);
		 
		 Geometry.PointF labelPos = new Geometry.PointF();
		 labelPos.x = 0;
		 labelPos.y = 0;
		 Geometry.RectF lineBound = new Geometry.RectF();
		 // The upper arrow is drawn in a band one scaled font size tall at the top. labelPos.y is
		 // not advanced here, so the first text line also starts at y 0.
		 if(pArrow != null &&
				 pArrow.mType != WarSym.LabelArrowType.None &&
				 pArrow.mPos == WarSym.LabelArrowPosition.Upper) {
			 float oldLineWidth = pPen.getLineWidth();
			 // The arrow uses half the current pen width; the old width is put back right after so
			 // text lines are unaffected.
			 pPen.setLineWidth(0.5f * oldLineWidth);
			 
			 lineBound.x = labelPos.x;
			 lineBound.y = labelPos.y;
			 lineBound.width = labelSize.width;
			 lineBound.height = rFontSize;
			 
			 pArrow.draw(
					 pGrpx,
					 ARROW_SIZE_RATE * rFontSize,
					 pPen,
					 pTxtBrush,
					 lineBound,
					 bReversed);
			 
			pPen.setLineWidth(oldLineWidth);
		 }
		 
		 lineBound.x = labelPos.x;
		 lineBound.width = labelSize.width;
		 // Each line gets a bound as wide as the widest line, and its top moves down by the
		 // previous line's height.
		 for(int inx = 0; inx < count; inx++) {
			 CwsLabelViewComponentLine pCompLine = mCompLines.get(inx);
			 
			 lineBound.y = labelPos.y;
			 lineBound.height = pCompLine.mSize.height;
			 pCompLine.draw(
					 pSymView,
					 pGrpx,
					 pPen,
					 pTxtBrush,
					 bgColor,
					 lineBound,
					 angle,
					 bReversed);
			 
			 labelPos.y += lineBound.height;
		 }
		 
		 if(pArrow != null &&
				 pArrow.mType != WarSym.LabelArrowType.None &&
				 pArrow.mPos == WarSym.LabelArrowPosition.Lower) {
			 float oldLineWidth = pPen.getLineWidth();
			 pPen.setLineWidth(0.5f * oldLineWidth);
			 
			 lineBound.x = labelPos.x;
			 // The lower arrow band starts 0.7 of the last line's height above the block's bottom.
			 // For example, labelPos.y 60 and a last line height of 20 give y 46.
			 lineBound.y = labelPos.y - 0.7f * lineBound.height;
			 lineBound.width = labelSize.width;
			 lineBound.height = rFontSize;
			 
			 pArrow.draw(
					 pGrpx,
					 ARROW_SIZE_RATE * rFontSize,
					 pPen,
					 pTxtBrush,
					 lineBound,
					 bReversed);
			 
			pPen.setLineWidth(oldLineWidth);
		 }		 
		 
		 staLabel.restore();
	}
	
	/**
	 * Contributes nothing unless the label is used, marked for clipping, and has lines. Each line
	 * and any arrow band becomes a rectangle, grown by the margin and transformed like drawLabel,
	 * then added to pRgnPath as its own polygon.
	 */
	public void makeLabelRegionPath(
			CwsSymView pSymView,
			GDI.Grpx pGrpx,
			GDI.Path pRgnPath,
			Geometry.Point pt,
			double angle,
			boolean bReversed)
	{
		if(mLabel == null)
			return;
		if(!mLabel.mClip)
			return;
		if(!mLabel.mUse)
			return;
		int count = mCompLines.size();
		if(count <= 0)
			return;
		 Geometry.SizeF labelSize = getLabelSize(pSymView, pGrpx);
		 float rFontSize = mFontSize * pSymView.getFontSizeScale() * pSymView.getWorldSymbolSize();
		 
		 Geometry.PointF offset = new Geometry.PointF();
		 // Same attach mapping as getLabelAttachOffset; an unknown value leaves the offset at the
		 // freshly created point's values.
		 switch(mAttach.value) {
		 case 0:
			 offset.x = bReversed? 0 : -labelSize.width;
			 offset.y = -labelSize.height;
			 break;
		 case 1:
			 offset.x = -0.5f * labelSize.width;
			 offset.y = -labelSize.height;
			 break;
		 case 2:
			 offset.x = bReversed? -labelSize.width : 0;
			 offset.y = -labelSize.height;
			 break;
		 case 3:
			 offset.x = bReversed? 0 : -labelSize.width;
			 offset.y = -0.5f * labelSize.height;
			 break;
		 case 4:
			 offset.x = -0.5f * labelSize.width;
			 offset.y = -0.5f * labelSize.height;
			 break;
		 case 5:
				 offset.x = bReversed? -labelSize.width : 0;
			 offset.y = -0.5f * labelSize.height;
			 break;
		 case 6:
				 offset.x = bReversed? 0 : -labelSize.width;
			 offset.y = 0;
			 break;
		 case 7:
			 offset.x = -0.5f * labelSize.width;
			 offset.y = 0;
			 break;
		 case 8:
				 offset.x = bReversed? -labelSize.width : 0;
			 offset.y = 0;
			 break;
		 default:
			 break;
		 }
		 
		 CwsLabelArrow pArrow = mLabel.mArrow;
		 
		 // Same translate, rotate, offset order as drawLabel, applied as a matrix instead of a
		 // graphics state.
		 Geometry.Transform tm = new Geometry.Transform();
		 tm.translate(pt.x, pt.y);
		 tm.rotate(angle);
		 tm.translate(offset.x, offset.y);
		 
		 Geometry.PointF labelPos = new Geometry.PointF();
		 labelPos.x = 0;
		 labelPos.y = 0;
		 
		 // The margin grows each rectangle by 2 on every side, so a 100 by 20 line becomes 104 by
		 // 24.
		 final float margin = 2.0f;
		 Geometry.PointF[] lineBound = Geometry.PointF.alloc(4);
		 if(pArrow != null && pArrow.mType != WarSym.LabelArrowType.None && pArrow.mPos == WarSym.LabelArrowPosition.Upper) {
			 lineBound[0].x = labelPos.x;
			 lineBound[0].y = labelPos.y;
			 lineBound[1].x = labelPos.x + labelSize.width;
			 lineBound[1].y = lineBound[0].y;
			 lineBound[2].x = lineBound[1].x;
			 lineBound[2].y = labelPos.y + rFontSize;
			 lineBound[3].x = lineBound[0].x;
			 lineBound[3].y = lineBound[2].y;
			 
			 // The rectangle is skipped only when both its width and height are zero.
			 if(lineBound[0].x != lineBound[1].x || lineBound[0].y != lineBound[2].y) {
				 lineBound[0].x -= margin;
				 lineBound[0].y -= margin;
				 lineBound[1].x += margin;
				 lineBound[1].y -= margin;
				 lineBound[2].x += margin;
				 lineBound[2].y += margin;
				 lineBound[3].x -= margin;
				 lineBound[3].y += margin;
				 // Corners are transformed in place into the coordinates of the anchor point.
				 tm.transform(lineBound, 0, lineBound, 0, 4);
				 pRgnPath.addPolygon(lineBound, false);
			 }
		 }
		 
		 for(int inx = 0; inx < count; inx++) {
			 CwsLabelViewComponentLine pCompLine = mCompLines.get(inx);
			 
			 lineBound[0].x = labelPos.x;
			 lineBound[0].y = labelPos.y;
			 lineBound[1].x = labelPos.x + labelSize.width;
			 lineBound[1].y = lineBound[0].y;
			 lineBound[2].x = lineBound[1].x;
			 lineBound[2].y = labelPos.y + pCompLine.mSize.height;
			 lineBound[3].x = lineBound[0].x;
			 lineBound[3].y = lineBound[2].y;
			 if(lineBound[0].x != lineBound[1].x || lineBound[0].y != lineBound[2].y) {
				 lineBound[0].x -= margin;
				 lineBound[0].y -= margin;
				 lineBound[1].x += margin;
				 lineBound[1].y -= margin;
				 lineBound[2].x += margin;
				 lineBound[2].y += margin;
				 lineBound[3].x -= margin;
				 lineBound[3].y += margin;
				 tm.transform(lineBound, 0, lineBound, 0, 4);
				 pRgnPath.addPolygon(lineBound, false);
			 }
			 
			 // Line tops advance by each line's height, matching the stacking in drawLabel.
			 labelPos.y += pCompLine.mSize.height;
		 }
		 
		 if(pArrow != null && pArrow.mType != WarSym.LabelArrowType.None && pArrow.mPos == WarSym.LabelArrowPosition.Lower) {
			 lineBound[0].x = labelPos.x;
			 lineBound[0].y = labelPos.y;
			 lineBound[1].x = labelPos.x + labelSize.width;
			 lineBound[1].y = lineBound[0].y;
			 lineBound[2].x = lineBound[1].x;
			 lineBound[2].y = labelPos.y + rFontSize;
			 lineBound[3].x = lineBound[0].x;
			 lineBound[3].y = lineBound[2].y;
			 
			 if(lineBound[0].x != lineBound[1].x || lineBound[0].y != lineBound[2].y) {
				 lineBound[0].x -= margin;
				 lineBound[0].y -= margin;
				 lineBound[1].x += margin;
				 lineBound[1].y -= margin;
				 lineBound[2].x += margin;
				 lineBound[2].y += margin;
				 lineBound[3].x -= margin;
				 lineBound[3].y += margin;
				 tm.transform(lineBound, 0, lineBound, 0, 4);
				 pRgnPath.addPolygon(lineBound, false);
			 }
		 }
	}
	
	/**
	 * Rebuilds lines only when the label text has changed. applyModifier runs on every line on
	 * each call, so modifier values refresh even when the text is the same.
	 */
	public void parseLabelText(
			CwsSymView pSymView,
			CwsModifier pModifier,
			IWarSymbol piSym)
	{
		if(mLabel == null)
			return;
		if(!Safe.equals(mParsedText, mLabel.mText)) {
			deleteLabelComponents();
			// Set before the empty check so an empty text is also remembered and not reprocessed
			// on the next call.
			mParsedText = mLabel.mText;
			
			String strLabel = mLabel.mText;
			if(Safe.isEmpty(strLabel))
				return;
			// Label lines are separated by backslashes
			StringTokenizer st = new StringTokenizer(strLabel, "\\");
			int count = st.countTokens();
			if(count <= 0)
				return;
			String[] straLines = new String[count];
			int inx = 0;
			while(st.hasMoreTokens() && inx < count)
				straLines[inx++] = st.nextToken();
			
			count = Safe.length(straLines);
			
			if(count <= 0)
				return;
					
			for(inx = 0; inx < count; inx++) {
				String strLine = straLines[inx];
				
				CwsLabelViewComponentLine pCompLine = new CwsLabelViewComponentLine();
				pCompLine.mLabelView = this;
				pCompLine.parseLabelLine(pSymView, strLine, pModifier, piSym);
				
				mCompLines.add(pCompLine);
			}
			
			mParsedText = mLabel.mText;
		}

		 int count = mCompLines.size();
		 for(int inx = 0; inx < count; inx++) {
			 CwsLabelViewComponentLine pCompLine = mCompLines.get(inx);
			 
			 pCompLine.applyModifier(pSymView, pModifier, piSym);
		 }
	}
	
	public void linkFrameSymbol(String strModA)
	{
		int count = mCompLines.size();
		 for(int inx = 0; inx < count; inx++) {
			 CwsLabelViewComponentLine pCompLine = mCompLines.get(inx);
			 
			 pCompLine.linkFrameSymbol(strModA);
		 }
	}
	
	/**
	 * Reports half the label size on each side of a centered block, then adds the arrow height
	 * again on the side holding the arrow. The label size already counts the arrow, so lines of 40
	 * plus an arrow of 10 above give top 35 and bottom 25.
	 */
	public void calcOffsets(
			CwsSymView pSymView,
			GDI.Grpx pGrpx,
			BasicReturn.TypeFloat left,
			BasicReturn.TypeFloat top,
			BasicReturn.TypeFloat right,
			BasicReturn.TypeFloat bottom)
	{
		 Geometry.SizeF labelSize = getLabelSize(pSymView, pGrpx);
		 if(left != null)
			 left.value = 0.5f * labelSize.width;
		 if(right != null)
			 right.value = 0.5f * labelSize.width;
		 if(top != null)
			 top.value = 0.5f * labelSize.height;
		 if(bottom != null)
			 bottom.value = 0.5f * labelSize.height;
		 
		 if(top != null || bottom != null) {
			 if(mLabel != null && mLabel.mArrow != null && mLabel.mArrow.mType != WarSym.LabelArrowType.None) {
				 float rFontSize = mFontSize * pSymView.getFontSizeScale() * pSymView.getWorldSymbolSize();
				 GDI.Font pFont = new GDI.Font(WarSym.FontFamily, rFontSize);
				 // 0: arrow above the label, 1: arrow below the label
				 switch(mLabel.mArrow.mPos.value) {
				 case 0:
					 if(top != null)
						 top.value += mLabel.mArrow.getHeight(pFont, ARROW_SIZE_RATE);
					 break;
				 case 1:
					 if(bottom != null)
						 bottom.value += mLabel.mArrow.getHeight(pFont, ARROW_SIZE_RATE);
					 break;
				 default:
					 break;
				 }
			 }
		 }
	}
	
	/**
	 * Treats the attach value as a 3 by 3 grid. Rows 0, 1 and 2 shift the block up by its full
	 * height, half its height, or not at all. Columns put the anchor at the right edge, the
	 * middle, or the left edge, and reversed swaps the two outer columns. For example, a width of
	 * 80, height 30 and value 4 give (-40, -15), which centers the block; unknown values give (0,
	 * 0).
	 */
	void getLabelAttachOffset(
			WarSym.LabelAttach eAttach,
			boolean reversed,
			float labelWidth,
			float labelHeight,
			Geometry.PointF retOffset)
	{
		switch(eAttach.value) {
		 case 0:
			 retOffset.x = reversed? 0 : -labelWidth;
			 retOffset.y = -labelHeight;
			 break;
		 case 1:
			 retOffset.x = -0.5f * labelWidth;
			 retOffset.y = -labelHeight;
			 break;
		 case 2:
			 retOffset.x = reversed? -labelWidth : 0;
			 retOffset.y = -labelHeight;
			 break;
		 case 3:
			 retOffset.x = reversed? 0 : -labelWidth;
			 retOffset.y = -0.5f * labelHeight;
			 break;
		 case 4:
			 retOffset.x = -0.5f * labelWidth;
			 retOffset.y = -0.5f * labelHeight;
			 break;
		 case 5:
				 retOffset.x = reversed? -labelWidth : 0;
			 retOffset.y = -0.5f * labelHeight;
			 break;
		 case 6:
				 retOffset.x = reversed? 0 : -labelWidth;
			 retOffset.y = 0;
			 break;
		 case 7:
			 retOffset.x = -0.5f * labelWidth;
			 retOffset.y = 0;
			 break;
		 case 8:
				 retOffset.x = reversed? -labelWidth : 0;
			 retOffset.y = 0;
			 break;
		 default:
			 retOffset.x = 0;
			 retOffset.y = 0;
			 break;
		 }		
	}
	
	public void enableModifierStates(CwsModifier pMod)
	{
		int count = mCompLines.size();
		for(int inx = 0; inx < count; inx++) {
			CwsLabelViewComponentLine pCom = mCompLines.get(inx);
			pCom.enableModifierStates(pMod);
		}
	}
	
	public boolean isLeftAttached()
	{
		if(mLabel == null)
			return false;
		return mLabel.isLeftAttached();
	}
	
	/**
	 * Without a label, center and middle report true, while the edge queries report false.
	 */
	public boolean isCenterAttached()
	{
		if(mLabel == null)
			return true;
		return mLabel.isCenterAttached();
	}
	
	public boolean isRightAttached()
	{
		if(mLabel == null)
			return false;
		return mLabel.isRightAttached();
	}
	
	public boolean isTopAttached()
	{
		if(mLabel == null)
			return false;
		return mLabel.isTopAttached();
	}
	
	public boolean isMiddleAttached()
	{
		if(mLabel == null)
			return true;
		return mLabel.isMiddleAttached();
	}
	
	public boolean isBottomAttached()
	{
		if(mLabel == null)
			return false;
		return mLabel.isBottomAttached();
	}
	
	public Geometry.SizeF getLabelSize(
			CwsSymView pSymView,
			GDI.Grpx pGrpx
			)
	{
		Geometry.SizeF size = new Geometry.SizeF();
		
		size.width = 0;
		size.height = 0;
		
		int count = mCompLines.size();
		int inx;
		if(count <= 0)
			return size;
		
		for(inx = 0; inx < count; inx++) {
			 CwsLabelViewComponentLine pCompLine = mCompLines.get(inx);
			 
			 pCompLine.recalcSize(pSymView, pGrpx);
			 
			 if(size.width < pCompLine.mSize.width)
				 size.width = pCompLine.mSize.width;
			 size.height += pCompLine.mSize.height;
		}
		
		if(mLabel != null && mLabel.mArrow != null && mLabel.mArrow.mType != WarSym.LabelArrowType.None) {
			float rFontSize = mFontSize * pSymView.getFontSizeScale() * pSymView.getWorldSymbolSize();
			GDI.Font pFont = new GDI.Font(WarSym.FontFamily, rFontSize);
			size.height += mLabel.mArrow.getHeight(pFont, ARROW_SIZE_RATE);
		}
		
		return size;
	}
	
	/**
	 * Returns an axis-aligned integer box around the rotated label rectangle, or all zeros when
	 * the label is missing, unused, or has zero width or height.
	 */
	public void getBoundingRect(
			CwsSymView pSymView,
			GDI.Grpx pGrpx,
			Geometry.Point pt,
			double angle,
			boolean bReversed,
			Geometry.Rect pBoundRet
			)
	{
		pBoundRet.x = 0;
		pBoundRet.y = 0;
		pBoundRet.width = 0;
		pBoundRet.height = 0;
		
		if(mLabel == null)
			return;
		if(!mLabel.mUse)
			return;
		
 		Geometry.SizeF labelSize = getLabelSize(pSymView, pGrpx);
 		
 		if(labelSize.width == 0 || labelSize.height == 0)
 			return;
 		
		 Geometry.PointF offset = new Geometry.PointF();
		 getLabelAttachOffset(mAttach, bReversed, labelSize.width, labelSize.height, offset);

		Geometry.PointF[] ptRect = Geometry.PointF.alloc(4);
		ptRect[0].x = offset.x;
		ptRect[0].y = offset.y;
		ptRect[1].x = offset.x + labelSize.width;
		ptRect[1].y = offset.y;
		ptRect[2].x = offset.x + labelSize.width;
		ptRect[2].y = offset.y + labelSize.height;
		ptRect[3].x = offset.x;
		ptRect[3].y = offset.y + labelSize.height;
		
		Geometry.Transform tm = new Geometry.Transform();
		tm.translate(pt.x, pt.y);
		tm.rotate(angle);
		// Unlike the drawing path, this transform does not include the offset; the offset is built
		// into the corner points instead.
		tm.transform(ptRect, 0, ptRect, 0, 4);
		
		float l, r, t, b;
		l = r = ptRect[0].x;
		t = b = ptRect[0].y;
		
		for(int inx = 1; inx < 4; inx++) {
			if(ptRect[inx].x < l)
				l = ptRect[inx].x;
			if(ptRect[inx].x > r)
				r = ptRect[inx].x;
			if(ptRect[inx].y < t)
				t = ptRect[inx].y;
			if(ptRect[inx].y > b)
				b = ptRect[inx].y;
		}

		// Casting truncates toward zero, so l = 10.2 gives x 9, but l = -3.2 gives (int)(-3.7) =
		// -3. The width is rounded from the float span, so 10.2 to 50.9 gives 41.
		pBoundRet.x = (int)(l - 0.5f);
		pBoundRet.y = (int)(t - 0.5f);
		pBoundRet.width = (int)(r - l + 0.5f);
		pBoundRet.height = (int)(b - t + 0.5f);
	}

	public void deleteLabelComponents()
	{
		mCompLines.clear();
	}
	
	/**
	 * Each line receives the product, so a size of 2 with mMilSymbolSize 1.5 passes 3 to every
	 * line.
	 */
	public void setSymbolSize(float milSymSize)
	{
	    float symSize = milSymSize * mMilSymbolSize;
	    int count = mCompLines.size();
	    for(int inx = 0; inx < count; inx++) {
	    	CwsLabelViewComponentLine compLine = mCompLines.get(inx);
	    	compLine.setSymbolSize(symSize);
	    }
	}
	
	static public class Array extends ArrayList<CwsLabelView>
	{
		private static final long serialVersionUID = 8925082116180097775L;
	}
	
	/**
	 * Returns null rather than an empty array when count is zero or negative; otherwise every slot
	 * holds a new view with no label.
	 */
	static public CwsLabelView[] alloc(int count)
	{
		if(count <= 0)
			return null;
		CwsLabelView[] retVal = new CwsLabelView[count];
		for(int inx = 0; inx < count; inx++)
			retVal[inx] = new CwsLabelView();
		return retVal;
	}
	
	/**
	 * Holder for returning a view through a parameter.
	 */
	static public class Return
	{
		public CwsLabelView value = null;
	}

}
