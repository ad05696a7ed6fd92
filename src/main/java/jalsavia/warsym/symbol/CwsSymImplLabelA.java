/*
 * Draws a single-anchor symbol whose body is a rectangle sized around its centre label (LBC), with
 * up to four side labels and an optional feint-dummy mark above it. addLabel fills the label
 * fields and resetContents clears them; draw, simpleDraw, getBoundingRect and hitTest all work
 * from the anchor pt[0] and the view's copy of LBC. draw fills the rectangle for every used shape,
 * then outlines it, then calls drawLabels. hitTest builds on getBoundingRect, so both must place
 * the body in the same way. Every drawing or measuring path returns early or reports failure when
 * LBC is absent from the symbol or the view.
 */
package jalsavia.warsym.symbol;

import jalsavia.framework.common.GDI;
import jalsavia.framework.common.Geometry;
import jalsavia.framework.common.JALSAVIA;
import jalsavia.framework.common.Safe;
import jalsavia.framework.common.Type;
import jalsavia.warsym.common.CwsLabel;
import jalsavia.warsym.common.CwsModifier;
import jalsavia.warsym.common.CwsSymImplTG;
import jalsavia.warsym.common.CwsSymImplTGshape;
import jalsavia.warsym.common.CwsSymImplTGshapeView;
import jalsavia.warsym.common.CwsUtil;
import jalsavia.warsym.common.WarSym;
import jalsavia.warsym.inf.IWarSymView;

/**
 * Keeps the definition-side label data. The per-view label state (visibility, measured size) is
 * read from CwsSymViewLabelA, which holds its own mLBC..mLBB.
 */
public class CwsSymImplLabelA extends CwsSymImplTG {
    CwsLabel mLBC = null;
    CwsLabel mLBL = null;
    CwsLabel mLBT = null;
    CwsLabel mLBR = null;
    CwsLabel mLBB = null;
    /**
     * Codes taken from the AFL label's text, split on ';'. They become the modifier's symbol-code
     * filter.
     */
    Type.StringArray mAFL = new Type.StringArray();
    /**
     * Feint-dummy placement from the SFD label. addLabel keeps only values 1 and 2 and resets
     * anything else to None.
     */
    WarSym.LabelPositionOnPolygon mSFD = WarSym.LabelPositionOnPolygon.None;
    int mSFDLineColorInx = 0;
    GDI.Color mSFDLineColor = new GDI.Color(0);

    /**
     * Clears the symbol-type filter and replaces the symbol-code filter with the AFL codes. If
     * mAFL is empty, the code filter is just left empty.
     */
    void enableFixedModifierStates(CwsModifier pMod) {
        pMod.mFilterSymType.setSize(0);
        pMod.mFilterSymCode.clear();
        if(mAFL.size() > 0)
            pMod.mFilterSymCode.addAll(mAFL);
    }

    /**
     * Draws the centre label and the four side labels, then the feint dummy if one is set. A null
     * or zero label colour skips all of these, the dummy included.
     */
    void drawLabels(CwsSymViewLabelA pView, GDI.Grpx pGrpx, Geometry.Point ptCenter,
                    Geometry.Rect bodyBound) {
        GDI.Color labelColor = getLabelColor(pView.mColorset, pView.mDrawMode, mSFDLineColorInx, mSFDLineColor);
        if(labelColor == null || labelColor.getValue() == 0) return;
        float ss = pView.getWorldSymbolSize();
        float maxlw = pView.getMaxLineWidth(false);
        // World line-width scale. Multiplied by the widest line it gives both the label pen width
        // and the gap rGap that keeps side labels clear of the outline.
        float lws = ss * pView.mLineWidthScale;
        float rGap = lws *maxlw;
        GDI.Pen lbPen = new GDI.Pen(labelColor, lws *maxlw);
        GDI.Color bgColor = new GDI.Color(0,0,0,0);
        GDI.Brush.Solid lbBrush = new GDI.Brush.Solid(pView.mColorset.getContextTextColor(pView.mDrawMode));
        // The centre label needs the definition, the view entry and the view's show flag all
        // present before it is drawn at the body centre.
        if(mLBC != null && pView.mLBC != null && pView.mLBC.mShow)
            pView.mLBC.drawLabel(pView, pGrpx, lbPen, lbBrush, bgColor, ptCenter, 0, false);
        // The point is reused for each side. Left and right are taken at the body's mid-height on
        // its left or right edge, and top and bottom at the centre x on the top or bottom edge.
        Geometry.Point labelPt = new Geometry.Point();
        labelPt.x = bodyBound.getLeft();
        labelPt.y = ptCenter.y;
        drawLabelTrioH(pView, pGrpx, lbPen, lbBrush, bgColor, WarSym.LabelPositionOnLine.AtStart,
            labelPt, 0, rGap, pView.mLBL, null, null, false, false, false, false);
        labelPt.x = ptCenter.x;
        labelPt.y = bodyBound.getTop();
        drawLabelTrioV(pView, pGrpx, lbPen, lbBrush, bgColor, WarSym.LabelPositionOnLine.AtStart,
            labelPt, 0, rGap, pView.mLBT, null, null, false, 0, false, false, false);
        labelPt.x = bodyBound.getRight();
        labelPt.y = ptCenter.y;
        drawLabelTrioH(pView, pGrpx, lbPen, lbBrush, bgColor, WarSym.LabelPositionOnLine.AtStart,
            labelPt, 0, rGap, null, null, pView.mLBR, false, false, false, false);
        labelPt.x = ptCenter.x;
        labelPt.y = bodyBound.getBottom();
        drawLabelTrioV(pView, pGrpx, lbPen, lbBrush, bgColor, WarSym.LabelPositionOnLine.AtStart,
            labelPt, 0, rGap, null, null, pView.mLBB, false, 0, false, false, false);
        if(mSFD != WarSym.LabelPositionOnPolygon.None) {
            // Value 1 anchors the dummy at the body centre with TopCenter attach. Value 2 anchors
            // it at the top edge's midpoint with MiddleCenter attach. The same split appears in
            // getBoundingRect.
            switch(mSFD.value) {
            case 1:
                drawFeintDummy(pView, pGrpx, ptCenter,
                        bodyBound.getLeft(), bodyBound.getRight(), WarSym.LabelAttach.TopCenter,
                        mSFDLineColorInx, mSFDLineColor);
                break;
            case 2:
                labelPt.x = ptCenter.x;
                labelPt.y = bodyBound.getTop();
                drawFeintDummy(pView, pGrpx, labelPt,
                        bodyBound.getLeft(), bodyBound.getRight(), WarSym.LabelAttach.MiddleCenter,
                        mSFDLineColorInx, mSFDLineColor);
                break;
            default: break;
            }
        }
    }

/**
 * Exactly one anchor point. The filter is set up here while mAFL is still empty, so mExMod starts
 * with both filters cleared.
 */
public CwsSymImplLabelA() {
    mAnchorCount = 1;
    mSymTypeName = "LabelA";
    enableFixedModifierStates(mExMod);
}
@Override
public void resetContents() {
    mLBC = null;
    mLBL = null;
    mLBT = null;
    mLBR = null;
    mLBB = null;
    mAFL.clear();
    mSFD = WarSym.LabelPositionOnPolygon.None;
    mSFDLineColorInx = 0;
    mSFDLineColor.setValue(0);
};
@Override
public void draw(IWarSymView piView, GDI.Grpx pGrpx, Geometry.Point[] pt, double mpw) {
    if (piView == null || pGrpx == null || pt == null) return;
    CwsSymViewLabelA pView;
    try {
        pView = (CwsSymViewLabelA) piView;
    } catch (ClassCastException e) {
        return;
    }
    // Without a centre label there is nothing to size the body from, so nothing is drawn.
    if(mLBC == null || pView.mLBC == null) return;
    int countSH = mShapes.size();
    int countSV = pView.mShViews.size();
    if(countSH <= 0) return;
    // Shapes and shape views are read by the same index, so a count mismatch would pair the wrong
    // view with a shape.
    if(countSH != countSV) return;
    float ss = pView.getWorldSymbolSize();
    float lws = ss * pView.mLineWidthScale;
    float lw = lws *pView.getMaxLineWidth(false);
    Geometry.SizeF labelSize = pView.mLBC.getLabelSize(pView, pGrpx);
    Geometry.Rect bodyBound = new Geometry.Rect();
    // Centres the label size on the anchor with +0.5 rounding before the int cast. For example, a
    // 40x20 label at (100,50) gives x=(int)80.5=80, y=(int)40.5=40, width 40 and height 20. The
    // rectangle is then grown by the widest line width.
    bodyBound.x = (int)(pt[0].x -0.5f*labelSize.width +0.5f);
    bodyBound.y = (int)(pt[0].y - 0.5f*labelSize.height +0.5f);
    bodyBound.width = (int)(labelSize.width +0.5f);
    bodyBound.height = (int)(labelSize.height +0.5f);
    bodyBound.inflate(lw, lw);
    // Five points close the outline: the last repeats the first, so the polygon and pattern-line
    // calls get a closed path.
    Geometry.Point[] ptRect = Geometry.Point.alloc(5);
    ptRect[0].x = bodyBound.x;
    ptRect[0].y = bodyBound.y;
    ptRect[1].x = bodyBound.x +bodyBound.width;
    ptRect[1].y = bodyBound.y;
    ptRect[2].x = bodyBound.x +bodyBound.width;
    ptRect[2].y = bodyBound.y +bodyBound.height;
    ptRect[3].x = bodyBound.x;
    ptRect[3].y = bodyBound.y +bodyBound.height;
    ptRect[4].x = bodyBound.x;
    ptRect[4].y = bodyBound.y;
    GDI.Color.Return clrRet = new GDI.Color.Return();
    GDI.Pen pen = new GDI.Pen();
    int inxSH;
    // The first pass only fills, across all shapes, so that no shape's fill can cover an outline
    // drawn in the second pass. The shape view pSV is fetched here but not used.
    for(inxSH = 0; inxSH < countSH; inxSH++) {
        CwsSymImplTGshape pSH = mShapes.get(inxSH);
        if(!pSH.mUse) continue;
        CwsSymImplTGshapeView pSV = pView.mShViews.get(inxSH);
        if(pSH.getFillColor(pView.mColorset, pView.mDrawMode, clrRet)) {
            GDI.Brush.Solid br = new GDI.Brush.Solid(clrRet.value);
            br.apply(pGrpx);
            pGrpx.fillPolygon(ptRect);
        }
        // A pattern fill is laid over the solid fill only when the shape has a pattern bitmap and
        // a pattern colour resolves.
        if(pSH.mFillPtnBmp != null && pSH.getFillPatternColor(pView.mColorset, pView.mDrawMode, clrRet)) {
            CwsUtil.drawPatternFill(pGrpx, pSH.mFillPtnBmp, clrRet.value, ptRect);
        }
    }
    WarSym.StateCode eState = pView.getStatus();
    // This buffer is passed to getStateDashPattern, scaled from the dash-valid width, whenever the
    // symbol is in the Anticipated state. It is shared by the pattern-line and outline paths.
    float[] rStateDash = {3,3};
    GDI.Pen ptnPen = new GDI.Pen();
    GDI.Brush.Solid ptnBrush = new GDI.Brush.Solid();
    for(inxSH = 0; inxSH < countSH; inxSH++) {
        CwsSymImplTGshape pSH = mShapes.get(inxSH);
        if(!pSH.mUse) continue;
        CwsSymImplTGshapeView pSV = pView.mShViews.get(inxSH);
        // The pattern line uses its own width (mLinePtnWidth) for lw and the shape's line width
        // for pilws. This overwrites lw, which is not needed again after this point.
        if(pSH.mLinePtnIcon != null && pSH.getLinePatternColor(pView.mColorset, pView.mDrawMode, clrRet)) {
            lw = lws * pSV.mLinePtnWidth;
            float pilws = lws * pSV.mLineWidth;
            ptnPen.setLineColor(clrRet.value);
            ptnBrush.setColor(clrRet.value);
            if(eState == WarSym.StateCode.Anticipated) {
                float dw = CwsUtil.getValidDashLineWidth(pGrpx, lw);
                CwsUtil.getStateDashPattern(dw, rStateDash);
                pView.mPatternLine.draw(pGrpx, lw, pilws, ptnPen, ptnBrush, pSH.mLinePtnIcon, ptRect, false, rStateDash);
            }
            else
                pView.mPatternLine.draw(pGrpx, lw, pilws, ptnPen, ptnBrush, pSH.mLinePtnIcon, ptRect, false, null);
        }
        if(pSH.getLineColor(pView.mColorset, pView.mDrawMode, clrRet)) {
            lw = lws * pSV.mLineWidth;
            pen = new GDI.Pen();
            pen.setLineWidth(lw);
            pen.setLineColor(clrRet.value);
            // A dash defined by the shape itself takes precedence. The Anticipated state dash is
            // used only when the shape has none. Both paths swap the width for one CwsUtil accepts
            // for dashing.
            if(pSV.mDash.size() > 0) {
                float dw = CwsUtil.getValidDashLineWidth(pGrpx, lw);
                pSV.recalcDashPattern(pGrpx, dw, pSH);
                pen.setDashOffset(pSV.mDashOffset);
                pen.setDashPattern(pSV.mDash.getBuffer());
                pen.setLineWidth(dw);
            }
            else if(eState == WarSym.StateCode.Anticipated) {
                float dw = CwsUtil.getValidDashLineWidth(pGrpx, lw);
                CwsUtil.getStateDashPattern(dw, rStateDash);
                pen.setDashPattern(rStateDash);
                pen.setLineWidth(dw);
            }
            pen.apply(pGrpx);
            pGrpx.drawPolygon(ptRect);
        }
    }
    // The labels are drawn last so they sit over the fills and outlines.
    drawLabels(pView, pGrpx, pt[0], bodyBound);
}

@Override
public boolean createSymbolView(IWarSymView.Return ppNewObj) {
    CwsSymViewLabelA pView = new CwsSymViewLabelA(this);
    IWarSymView pNewObj = pView;
    ppNewObj.value = pNewObj;
    return true;
}
@Override
public boolean getBoundingRect(IWarSymView piView, GDI.Grpx pGrpx, Geometry.Point[] pPoints, double mpw, Geometry.Rect pRet) {
    pRet.x = 0;
    pRet.y = 0;
    pRet.width = 0;
    pRet.height = 0;
    if (pPoints == null || pPoints.length < 1) return false;
    CwsSymViewLabelA pView;
    try {
        pView = (CwsSymViewLabelA) piView;
    } catch (ClassCastException e) {
        return false;
    }
    if(mLBC == null || pView.mLBC == null) return false;
    float ss = pView.getWorldSymbolSize();
    float lws = ss * pView.mLineWidthScale;
    float lw = lws *pView.getMaxLineWidth(false);
    Geometry.SizeF labelSize = pView.mLBC.getLabelSize(pView, pGrpx);
    Geometry.Rect bodyBound = new Geometry.Rect();
    // This uses -0.5 where draw uses +0.5. For the 40x20 label at (100,50), x becomes (int)79.5=79
    // here, against 80 in draw.
    bodyBound.x = (int)(pPoints[0].x -0.5f*labelSize.width -0.5f);
    bodyBound.y = (int)(pPoints[0].y - 0.5f*labelSize.height -0.5f);
    bodyBound.width = (int)(labelSize.width +0.5f);
    bodyBound.height = (int)(labelSize.height +0.5f);
    bodyBound.inflate(lw, lw);
    pRet.x = bodyBound.x;
    pRet.y = bodyBound.y;
    pRet.width = bodyBound.width;
    pRet.height = bodyBound.height;
    // Labels and the dummy add to the bounds only under the same colour test that lets drawLabels
    // draw them.
    GDI.Color labelColor = getLabelColor(pView.mColorset, pView.mDrawMode, mSFDLineColorInx, mSFDLineColor);
    if(labelColor != null && labelColor.getValue() != 0) {
        Geometry.Rect labelBound = new Geometry.Rect();
        if(mSFD != WarSym.LabelPositionOnPolygon.None) {
            Geometry.Point[] pfDummy = Geometry.Point.alloc(3);
            Geometry.Point topCenter = new Geometry.Point();
            switch(mSFD.value) {
            case 1:
                getFeintDummyPosition(pView, pPoints[0], pRet.getLeft(), pRet.getRight(), WarSym.LabelAttach.TopCenter, pfDummy);
                break;
            // addLabel only keeps values 1 and 2, so apart from 1 this default case covers value
            // 2, matching drawLabels.
            default:
                topCenter.x = pPoints[0].x;
                topCenter.y = pRet.getTop();
                getFeintDummyPosition(pView, topCenter, pRet.getLeft(), pRet.getRight(), WarSym.LabelAttach.MiddleCenter, pfDummy);
                break;
            }
            // Takes the min/max box of the three dummy points. Starting from point 0 means a
            // single repeated point yields an empty box, which is skipped.
            int l = pfDummy[0].x;
            int r = l;
            int t = pfDummy[0].y;
            int b = t;
            int inx;
            for(inx = 0; inx < 3; inx++) {
                if(pfDummy[inx].x < l) l = pfDummy[inx].x;
                if(pfDummy[inx].x > r) r = pfDummy[inx].x;
                if(pfDummy[inx].y < t) t = pfDummy[inx].y;
                if(pfDummy[inx].y > b) b = pfDummy[inx].y;
            }
            labelBound.x = l;
            labelBound.y = t;
            labelBound.width = r -l;
            labelBound.height = b -t;
            if(!labelBound.isEmpty())
                Geometry.Rect.union(pRet, pRet, labelBound);
        }
        // labelBound is reused for each side, at the same anchor points and slots as drawLabels.
        // Each result is merged only when it is non-empty.
        Geometry.Point labelPt = new Geometry.Point();
        labelPt.x = bodyBound.getLeft();
        labelPt.y = pPoints[0].y;
        getLabelTrioBoundingRectH(pView, pGrpx, WarSym.LabelPositionOnLine.AtStart,
            labelPt, labelBound, 0, 0, pView.mLBL, null, null, false, false, false, false);
        if(!labelBound.isEmpty())
            Geometry.Rect.union(pRet, pRet, labelBound);
        labelPt.x = pPoints[0].x;
        labelPt.y = bodyBound.getTop();
        getLabelTrioBoundingRectV(pView, pGrpx, WarSym.LabelPositionOnLine.AtStart,
            labelPt, labelBound, 0, 0, pView.mLBT, null, null, false, 0, false, false, false);
        if(!labelBound.isEmpty())
            Geometry.Rect.union(pRet, pRet, labelBound);
        labelPt.x = bodyBound.getRight();
        labelPt.y = pPoints[0].y;
        getLabelTrioBoundingRectH(pView, pGrpx, WarSym.LabelPositionOnLine.AtStart,
            labelPt, labelBound, 0, 0, null, null, pView.mLBR, false, false, false, false);
        if(!labelBound.isEmpty())
            Geometry.Rect.union(pRet, pRet, labelBound);
        labelPt.x = pPoints[0].x;
        labelPt.y = bodyBound.getBottom();
        getLabelTrioBoundingRectV(pView, pGrpx, WarSym.LabelPositionOnLine.AtStart,
            labelPt, labelBound, 0, 0, null, null, pView.mLBB, false, 0, false, false, false);
        if(!labelBound.isEmpty())
            Geometry.Rect.union(pRet, pRet, labelBound);
    }
    // A final margin of the widest line width, taken with true rather than the false flag used
    // elsewhere, so line thickness is covered.
    float rLineWidth = pView.getWorldSymbolSize() *pView.mLineWidthScale *pView.getMaxLineWidth(true);
    pRet.inflate(rLineWidth, rLineWidth);
    return true;
}
@Override
public void simpleDraw(IWarSymView piView, GDI.Grpx pGrpx, Geometry.Point[] pt, double mpw, GDI.Color xorColor) {
    if (piView == null || pGrpx == null || pt == null || pt.length != 1) return;
    CwsSymViewLabelA pView;
    try {
        pView = (CwsSymViewLabelA) piView;
    } catch (ClassCastException e) {
        return;
    }
    if(mLBC == null || pView.mLBC == null) return;
    float ss = pView.getWorldSymbolSize();
    float lws = ss * pView.mLineWidthScale;
    float lw = lws *pView.getMaxLineWidth(false);
    Geometry.SizeF labelSize = pView.mLBC.getLabelSize(pView, pGrpx);
    Geometry.Rect rcLabel = new Geometry.Rect();
    rcLabel.x = (int)(pt[0].x - 0.5f*labelSize.width +0.5f);
    rcLabel.y = (int)(pt[0].y - 0.5f*labelSize.height +0.5f);
    rcLabel.width = (int)(labelSize.width +0.5f);
    rcLabel.height = (int)(labelSize.height +0.5f);
    // Inflates by lw rounded to the nearest int, e.g. lw=1.6 gives 2 on each axis.
    rcLabel.inflate((int)(lw+0.5f), (int)(lw+0.5f));
    GDI.Pen pen = new GDI.Pen(new GDI.Color(0,0,0,0), 0.8f *lw);
    pen.setXOR(xorColor);
    pen.apply(pGrpx);
    pGrpx.drawRect(rcLabel);
}
@Override
public boolean addLabel(CwsLabel pLabel, boolean bReload) {
    boolean bRet = false;
    if (Safe.equals(pLabel.mName, "LBC")) {
        if (bReload && mLBC != null) {
            mLBC.copy(pLabel);
            bRet = false;
        } else {
            mLBC = pLabel;
            bRet = true;
        }
        // Each positional label gets MiddleCenter attach and centred alignment wherever it left
        // those at defaults, and is never clipped.
        mLBC.replaceDefaults(WarSym.LabelAttach.MiddleCenter, GDI.TextAlign.Center, GDI.TextAlign.Center);
        mLBC.mClip = false;
    } else if (Safe.equals(pLabel.mName, "LBL")) {
        if (bReload && mLBL != null) {
            mLBL.copy(pLabel);
            bRet = false;
        } else {
            mLBL = pLabel;
            bRet = true;
        }
        mLBL.replaceDefaults(WarSym.LabelAttach.MiddleCenter, GDI.TextAlign.Center, GDI.TextAlign.Center);
        mLBL.mClip = false;
    } else if (Safe.equals(pLabel.mName , "LBT")) {
        if (bReload && mLBT != null) {
            mLBT.copy(pLabel);
            bRet = false;
        } else {
            mLBT = pLabel;
            bRet = true;
        }
        mLBT.replaceDefaults(WarSym.LabelAttach.MiddleCenter, GDI.TextAlign.Center, GDI.TextAlign.Center);
        mLBT.mClip = false;
    } else if (Safe.equals(pLabel.mName , "LBR")) {
        if (bReload && mLBR != null) {
            mLBR.copy(pLabel);
            bRet = false;
        } else {
            mLBR = pLabel;
            bRet = true;
        }
        mLBR.replaceDefaults(WarSym.LabelAttach.MiddleCenter, GDI.TextAlign.Center, GDI.TextAlign.Center);
        mLBR.mClip = false;
    } else if (Safe.equals(pLabel.mName , "LBB")) {
        if (bReload && mLBB != null) {
            mLBB.copy(pLabel);
            bRet = false;
        } else {
            mLBB = pLabel;
            bRet = true;
        }
        mLBB.replaceDefaults(WarSym.LabelAttach.MiddleCenter, GDI.TextAlign.Center, GDI.TextAlign.Center);
        mLBB.mClip = false;
    } else if (Safe.equals(pLabel.mName , "AFL")) {
        // Old codes are dropped even when the new text is empty. For example, "A;B" stores two
        // codes, while empty text leaves the list empty.
        mAFL.clear();
        if(!Safe.isEmpty(pLabel.mText)) {
            String[] strCodes = pLabel.mText.split(";");
            if(strCodes != null && strCodes.length > 0)
                mAFL.addAll(strCodes);
        }
    } else if (Safe.equals(pLabel.mName , "SFD")) {
        // Only values 1 and 2 keep the label's line colour index and colour. Any other parsed
        // value is forced back to None with a zero colour.
        mSFD = CwsUtil.safeLabelPositionOnPolygon(pLabel.mText);
        switch(mSFD.value) {
        case 1:
        case 2:
            // The field is assigned the label's own GDI.Color object, not a new one.
            mSFDLineColorInx = pLabel.mLineColorInx;
            mSFDLineColor = pLabel.mLineColor;
            break;
        default:
            mSFD = WarSym.LabelPositionOnPolygon.None;
            mSFDLineColorInx = 0;
            mSFDLineColor.setValue(0);
            break;
        }
    } else {
        return false;
    }
    return bRet;
}

@Override
public JALSAVIA.HitStatus hitTest(IWarSymView piView, GDI.Grpx pGrpx, int nFlags, Geometry.Point testDP,
            Geometry.Point[] pPointsDP, boolean bSelected, boolean bSingle, int devGravity,
            double mpw, JALSAVIA.HitResult pRes
) {
    if(pPointsDP == null || pPointsDP.length < 1) return JALSAVIA.HitStatus.None;
    CwsSymViewLabelA pView;
    try {
        pView = (CwsSymViewLabelA) piView;
    } catch (ClassCastException e) {
        // A view of the wrong type is reported as no hit after printing the stack trace.
        e.printStackTrace();
        return JALSAVIA.HitStatus.None;
    }
    JALSAVIA.HitStatus eRet = hitTestPoints(pView, nFlags, testDP, pPointsDP, devGravity, pRes);
    if(eRet != JALSAVIA.HitStatus.None) return eRet;
    Geometry.Rect bound = new Geometry.Rect();
    // Reuses getBoundingRect, so label areas and the dummy are hittable too, and a missing centre
    // label means no face hit.
    boolean res = getBoundingRect(piView, pGrpx, pPointsDP, mpw, bound);
    if(!res) return JALSAVIA.HitStatus.None;
    if(!bound.contains(testDP)) return JALSAVIA.HitStatus.None;
    pRes.mCtrlInx = 0;
    pRes.mStatus = JALSAVIA.HitStatus.Face;
    return JALSAVIA.HitStatus.Face;
}
}
