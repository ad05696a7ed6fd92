/*
 * Draws an arrow marker tied to a label's bounds. measureExtents places a box centred horizontally
 * on the label, just above it for position 0 and just below it otherwise, with its height taken
 * from getHeight. draw takes that box and draws one or two horizontal arrow lines through
 * drawArrowLine, then centres the optional text in the box.
 */
package jalsavia.warsym.common;

import jalsavia.framework.common.GDI;
import jalsavia.framework.common.Geometry;
import jalsavia.framework.common.Safe;

public class CwsLabelArrow {
    public WarSym.LabelArrowType mType;
    public WarSym.LabelArrowPosition mPos;
    public String mText;

    public CwsLabelArrow(){
        mType = WarSym.LabelArrowType.None;
        mPos = WarSym.LabelArrowPosition.Lower;
        mText = null;
    }

    /**
     * Does nothing for type None. The box is measured with a size rate of 1, so its height equals
     * the font size.
     */
    public void draw(GDI.Grpx pGrpx, float rFontSize, GDI.Pen pPen, GDI.Brush pTxtBrush, Geometry.RectF labelBound, boolean bReversed){
        float bl, ll;
        if(mType == WarSym.LabelArrowType.None) return;
        GDI.Font pFont = new GDI.Font(WarSym.FontFamily, rFontSize);
        Geometry.RectF bound = new Geometry.RectF();
        Geometry.PointF ptOrg = new Geometry.PointF();

        measureExtents(pGrpx, pFont, labelBound, bound, 1);
        ptOrg.x = bound.x;
        ptOrg.y = bound.y;

        bl = bound.width;
        if(!Safe.isEmpty(mText)){
            float tl;
            Geometry.RectF textBound = new Geometry.RectF();
            pFont.apply(pGrpx);
            pGrpx.measureString(mText, ptOrg, textBound);
            tl = textBound.width;
            // Each line segment leaves room for the text in the middle. Because the box width is
            // the text width plus 1.4 times the text height, a text height of 10 and width of 60
            // give bl=74 and ll=0.45*14=6.3. The segments then span [0,6.3] and [67.7,74].
            ll = 0.45f * (bl - tl);
        }
        else ll = bl;
        switch(mType.value){
            case 1:
                // Type 1 draws a single line at mid-height with exactly one arrowhead: at the
                // right end normally, at the left end when reversed.
                drawArrowLine(pGrpx, pPen, bound.x, bound.y + 0.5f * bound.height, bl, ll, 0.5f * bound.height, !bReversed, bReversed);
                break;
            case 2:
                drawArrowLine(pGrpx, pPen, bound.x, bound.y + 0.5f * bound.height, bl, ll, 0.5f * bound.height, true, true);
                break;
            case 3:
                // Type 3 draws two lines at a quarter and three quarters of the height, each with
                // quarter-height heads: the upper one points right and the lower one points left.
                drawArrowLine(pGrpx, pPen, bound.x, bound.y + 0.25f * bound.height, bl, ll, 0.25f * bound.height, true, false);
                drawArrowLine(pGrpx, pPen, bound.x, bound.y + 0.75f * bound.height, bl, ll, 0.25f * bound.height, false, true);
                break;
        }
        // The text is drawn even for type values that draw no lines.
        if(!Safe.isEmpty(mText)){
            pTxtBrush.apply(pGrpx);
            pFont.apply(pGrpx);
            pGrpx.drawString(mText, bound.x, bound.y, bound.width, bound.height, GDI.TextAlign.Center, GDI.TextAlign.Center);
        }
    }

    /**
     * Draws the two segments [x, x+linelen] and [x+len-linelen, x+len] at height y. bHead adds an
     * open V with its tip at the right end, and bTail adds one with its tip at x. Each arm reaches
     * back arrowSize horizontally and 0.7*arrowSize vertically; arrowSize 5 gives arms of ±3.5.
     */
    public void drawArrowLine(GDI.Grpx pGrpx, GDI.Pen pPen, float x, float y, float len, float linelen, float arrowSize, boolean bHead, boolean bTail){
        Geometry.PointF[] pt = Geometry.PointF.alloc(3);
        Geometry.PointF f = pt[0];
        pt[1].y = y;
        f.y = y;
        float ah = 0.7f * arrowSize;

        pPen.apply(pGrpx);

        pt[0].x = x;
        pt[1].x = x + linelen;
        pGrpx.drawLine(pt[0].x, pt[0].y, pt[1].x, pt[1].y);

        pt[0].x = x + len - linelen;
        pt[1].x = x + len;
        pGrpx.drawLine(pt[0].x, pt[0].y, pt[1].x, pt[1].y);

        if(bHead){
            pt[0].x = x + len - arrowSize;
            pt[0].y = y - ah;
            pt[1].x = x + len;
            pt[1].y = y;
            pt[2].x = x + len - arrowSize;
            pt[2].y = y + ah;
            pGrpx.drawPolyline(pt);
        }
        if(bTail){
            pt[0].x = x + arrowSize;
            pt[0].y = y - ah;
            pt[1].x = x;
            pt[1].y = y;
            pt[2].x = x + arrowSize;
            pt[2].y = y + ah;
            pGrpx.drawPolyline(pt);
        }
    }

    /**
     * Types 1 to 3 give the rate times the font size; any other type gives 0. The initial 1.0 is
     * always overwritten.
     */
    public float getHeight(GDI.Font pFont, float fFontSizeRate){
        float h = 1.0f;

        switch(mType.value){
            case 1:
            case 2:
            case 3:
                h = fFontSizeRate * pFont.getFontSize();
                break;
            default:
                h = 0.0f;
        }
        return h;
    }

    /**
     * Example: a label at x=0, width 100, y=50, height 20, at position 1, with text 40 wide and 10
     * high, anchors at (50,70). It gets width 40+14=54 and is shifted left by 27, giving a box
     * starting at (23,70).
     */
    public void measureExtents(GDI.Grpx pGrpx, GDI.Font pFont, Geometry.RectF labelBound, Geometry.RectF boundRet, float fFontSizeRate){
        if(mType == WarSym.LabelArrowType.None){
            boundRet.setRect(0, 0, 0, 0);
            return;
        }
        Geometry.PointF ptOrg = new Geometry.PointF();
        ptOrg.x = labelBound.x + 0.5f * labelBound.width;
        switch(mPos.value){
            case 0:
                ptOrg.y = labelBound.y;
                break;
            case 1:
                ptOrg.y = labelBound.getBottom();
                break;
            default:
                ptOrg.y = labelBound.getBottom();
                break;
        }

        boundRet.x = ptOrg.x;
        boundRet.y = ptOrg.y;

        Geometry.RectF textBound = new Geometry.RectF(0, 0, 0, 0);
        if(!Safe.isEmpty(mText)){
            pFont.apply(pGrpx);
            pGrpx.measureString(mText, ptOrg, textBound);
            boundRet.width = 1.4f * textBound.height + textBound.width;
        }
        else{
            pFont.apply(pGrpx);
            // Without text, only the height of a one-character sample is used, making the width
            // 1.4 times that height.
            pGrpx.measureString("한", ptOrg, textBound);
            boundRet.width = 1.4f * textBound.height;
        }
        boundRet.height = getHeight(pFont, fFontSizeRate);
        switch(mPos.value){
            case 0:
                // Position 0 lifts the box by its full height so that its bottom sits on the
                // label's top. Other positions leave its top on the label's bottom.
                boundRet.offset(-0.5f * boundRet.width, -boundRet.height);
                break;
            case 1:
                boundRet.offset(-0.5f * boundRet.width, 0);
                break;
            default:
                boundRet.offset(-0.5f * boundRet.width, 0);
                break;
        }
    }
}
