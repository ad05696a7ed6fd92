/*
 * Holds one label's text, placement, alignment, colours, optional arrow and icons, and parses
 * their string forms. Text is kept with each line break stored as a single backslash and expanded
 * back to CR LF on read. Attachment and alignment can be left Undefined via the "default" token
 * and later filled by replaceDefaults. The nine attachment positions form a 3x3 grid; the
 * is...Attached tests read that grid, and the toggle methods mirror a position across it.
 */
package jalsavia.warsym.common;

import android.annotation.SuppressLint;

import jalsavia.framework.common.BasicReturn;
import jalsavia.framework.common.GDI;
import jalsavia.framework.common.Geometry;
import jalsavia.framework.common.Safe;
import jalsavia.warsym.icon.CwsIcon;

@SuppressLint({"DefaultLocale"})
public class CwsLabel {
    // Returns null for a size of zero or less; otherwise every slot holds a fresh default label,
    // so callers never see null entries.
    public static  CwsLabel[] alloc(int size){
        if(size <= 0){
            return null;
        }
        else{
            CwsLabel[] ret = new CwsLabel[size];
            for(int inx = 0; inx < size; inx++){
                ret[inx] = new CwsLabel();
            }
            return ret;
        }
    }

    public boolean mUse;
    public String mName;
    public String mText;
    public boolean mIsIcon;

    public float mFontSize;
    public float mMilSymbolSize;

    // Set by setLabelAttachment and replaceDefaults, and read by the is...Attached tests through
    // its numeric value.
    public WarSym.LabelAttach mAttach;
    public GDI.TextAlign mTextAlignH;
    public GDI.TextAlign mTextAlignV;

    // Kept in step with mArrow by both setLabelArrow overloads; copy takes it from the source as
    // is.
    public boolean mUseArrow;
    public CwsLabelArrow mArrow;

    // Filled by addIcon and unioned by getIconBoundingRect.
    public CwsIcon.Array mIcon;
    public boolean mClip;

    // Each index/colour pair is updated together by setLineColor or setFillColor.
    public int mLineColorInx;
    public GDI.Color mLineColor;

    public int mFillColorInx;
    public GDI.Color mFillColor;

    public CwsTgLabelDef mLabelDef;

    public CwsLabel(){
        mUse = true;
        mName = null;
        mText = null;
        mIsIcon = false;
        mFontSize = 0.29f;
        mMilSymbolSize = 1;
        mAttach = WarSym.LabelAttach.MiddleCenter;
        mTextAlignH = GDI.TextAlign.Center;
        mTextAlignV = GDI.TextAlign.Center;
        mUseArrow = false;
        mArrow = null;
        mIcon = new CwsIcon.Array();
        mClip = true;
        mLineColorInx = 0;
        mLineColor = WarSym.NormalColor.None;
        mFillColorInx = 0;
        mFillColor = WarSym.NormalColor.None;
        mLabelDef = null;
    }

    // Copying a label onto itself is a no-op. mIcon and mLabelDef are left as they were.
    public void copy(CwsLabel pSrc){
        if(this == pSrc){ return; }
        mUse = pSrc.mUse;
        mName = pSrc.mName;
        // Goes through setLabelText, so the text is stored in its encoded form.
        setLabelText(pSrc.mText);
        mIsIcon = pSrc.mIsIcon;
        mFontSize = pSrc.mFontSize;
        mMilSymbolSize = pSrc.mMilSymbolSize;
        mAttach = pSrc.mAttach;
        mTextAlignH = pSrc.mTextAlignH;
        mTextAlignV = pSrc.mTextAlignV;
        mUseArrow = pSrc.mUseArrow;
        if(pSrc.mArrow == null){ mArrow = null; }
        else{
            // Copies the arrow's fields into this label's own arrow object, reusing an existing
            // one, rather than sharing the source's instance.
            if(mArrow == null){ mArrow = new CwsLabelArrow(); }
            mArrow.mType = pSrc.mArrow.mType;
            mArrow.mPos = pSrc.mArrow.mPos;
            mArrow.mText = pSrc.mArrow.mText;
        }
        mClip = pSrc.mClip;
        mLineColorInx = pSrc.mLineColorInx;
        mLineColor = pSrc.mLineColor;
        mFillColorInx = pSrc.mFillColorInx;
        mFillColor = pSrc.mFillColor;
    }

    // Creates the arrow on first use, then overwrites its type, position and text and turns the
    // arrow on.
    public void setLabelArrow(WarSym.LabelArrowType eType, WarSym.LabelArrowPosition ePos, String strText){
        if(mArrow == null){ mArrow = new CwsLabelArrow(); }
        mUseArrow = true;
        mArrow.mType = eType;
        mArrow.mPos = ePos;
        mArrow.mText = strText;
    }

    // Stores the caller's object itself, so later changes to it show through here. Passing null
    // turns the arrow off.
    public void setLabelArrow(CwsLabelArrow pLabelArrow){
        mArrow = pLabelArrow;
        mUseArrow = mArrow != null;
    }

    // When Safe.isEmpty reports the text empty, mText becomes null. Otherwise the text is
    // compacted in place in a copy: each LF becomes a backslash and each CR is dropped. For
    // example, "A\r\nB" becomes "A\B" (3 chars). This works because the write index never passes
    // the read index.
    public boolean setLabelText(String strText){
        if(Safe.isEmpty(strText)){
            mText = null;
            return true;
        }
        int tch;
        int count = strText.length();
        int inx;
        int inxTmp = 0;
        StringBuffer strTmp = new StringBuffer(strText);
        for(inx = 0; inx < count; inx++){
            tch = (int)strText.charAt(inx);
            if(tch == '\n'){
                strTmp.setCharAt(inxTmp++, '\\');
            }
            else if(tch == '\r'){ continue; }
            else{ strTmp.setCharAt(inxTmp++, (char)tch); }
        }
        // Only the first inxTmp characters are valid; the rest of the buffer is leftover input.
        mText = strTmp.substring(0, inxTmp);
        return true;
    }

    // Reverses setLabelText: every backslash in mText expands to CR LF, so the stored "A\B" reads
    // back as "A\r\nB". An empty text gives null.
    public String getLabelText(){
        if(Safe.isEmpty(mText)){
            return null;
        }
        int tch;
        StringBuffer strRet = new StringBuffer();
        strRet.setLength(0);
        int count = mText.length();
        for(int inx = 0; inx < count; inx++){
            tch = (int)(mText.charAt(inx));
            if(tch == '\\') strRet.append("\r\n");
            else strRet.append((char)tch);
        }
        return strRet.toString();
    }

    // Lowercases the input, then accepts "default" (Undefined), a digit 0..8, or a position name
    // in any case. For example, "BottomRight" and "8" both give BottomRight. Any other string
    // returns false and leaves mAttach unchanged.
    public boolean setLabelAttachment(String strAT){
        String strTmp = strAT.toLowerCase();
        if(Safe.equals(strTmp, "default")) mAttach = WarSym.LabelAttach.Undefined;
        else if(Safe.equals(strTmp, "0") || Safe.compareToIgnoreCase(strTmp, "topleft") == 0) mAttach = WarSym.LabelAttach.TopLeft;
        else if(Safe.equals(strTmp, "1") || Safe.compareToIgnoreCase(strTmp, "topcenter") == 0) mAttach = WarSym.LabelAttach.TopCenter;
        else if(Safe.equals(strTmp, "2") || Safe.compareToIgnoreCase(strTmp, "topright") == 0) mAttach = WarSym.LabelAttach.TopRight;
        else if(Safe.equals(strTmp, "3") || Safe.compareToIgnoreCase(strTmp, "middleleft") == 0) mAttach = WarSym.LabelAttach.MiddleLeft;
        else if(Safe.equals(strTmp, "4") || Safe.compareToIgnoreCase(strTmp, "middlecenter") == 0) mAttach = WarSym.LabelAttach.MiddleCenter;
        else if(Safe.equals(strTmp, "5") || Safe.compareToIgnoreCase(strTmp, "middleright") == 0) mAttach = WarSym.LabelAttach.MiddleRight;
        else if(Safe.equals(strTmp, "6") || Safe.compareToIgnoreCase(strTmp, "bottomleft") == 0) mAttach = WarSym.LabelAttach.BottomLeft;
        else if(Safe.equals(strTmp, "7") || Safe.compareToIgnoreCase(strTmp, "bottomcenter") == 0) mAttach = WarSym.LabelAttach.BottomCenter;
        else if(Safe.equals(strTmp, "8") || Safe.compareToIgnoreCase(strTmp, "bottomright") == 0) mAttach = WarSym.LabelAttach.BottomRight;
        else return false;
        return true;
    }

    // Sets no field: it returns the mapped alignment, or target when the string matches none of
    // the tokens. For example, "FAR" gives Far and "x" gives target back.
    public GDI.TextAlign setTextAlignment(String strHA, GDI.TextAlign target){
        String strTmp = strHA.toLowerCase();
        if("default".equals(strTmp)) return GDI.TextAlign.Undefined;
        else if("near".equals(strTmp) || "0".equals(strTmp)) return GDI.TextAlign.Near;
        else if("center".equals(strTmp) || "1".equals(strTmp)) return GDI.TextAlign.Center;
        else if("far".equals(strTmp) || "2".equals(strTmp)) return GDI.TextAlign.Far;
        return target;
    }

    // The current index and colour are passed in as starting values, and whatever the holders
    // contain after CwsUtil.setColorByString is written back to the pair.
    public void setLineColor(String strColor){
        BasicReturn.TypeInt retInx = new BasicReturn.TypeInt();
        GDI.Color.Return retColor = new GDI.Color.Return();
        retInx.value = mLineColorInx;
        retColor.value = mLineColor;
        CwsUtil.setColorByString(strColor, retInx, retColor);
        mLineColorInx = retInx.value;
        mLineColor = retColor.value;
    }

    // Same scheme as setLineColor, applied to the fill pair.
    public void setFillColor(String strColor){
        BasicReturn.TypeInt retInx = new BasicReturn.TypeInt();
        GDI.Color.Return retColor = new GDI.Color.Return();
        retInx.value = mFillColorInx;
        retColor.value = mFillColor;
        CwsUtil.setColorByString(strColor, retInx, retColor);
        mFillColorInx = retInx.value;
        mFillColor = retColor.value;
    }

    // Replaces only fields that are still Undefined, so values set explicitly from a parsed string
    // win over the supplied defaults.
    public void replaceDefaults(WarSym.LabelAttach eAttach, GDI.TextAlign ha, GDI.TextAlign va){
        if(mAttach == WarSym.LabelAttach.Undefined) mAttach = eAttach;
        if(mTextAlignH == GDI.TextAlign.Undefined) mTextAlignH = ha;
        if(mTextAlignV == GDI.TextAlign.Undefined) mTextAlignV = va;
    }

    public void addIcon(CwsIcon pIcon){
        mIcon.add(pIcon);
    }

    // Attachment values: 0..2 top row, 3..5 middle row, 6..8 bottom row (left, center, right)
    public boolean isLeftAttached(){
        switch(mAttach.value){
            case 0:
            case 3:
            case 6:
                return true;
            default:
                return false;
        }
    }

    public boolean isCenterAttached(){
        switch(mAttach.value){
            case 1:
            case 4:
            case 7:
                return true;
            default:
                return false;
        }
    }

    public boolean isRightAttached(){
        switch(mAttach.value){
            case 2:
            case 5:
            case 8:
                return true;
            default:
                return false;
        }
    }

    public boolean isTopAttached(){
        switch(mAttach.value){
            case 0:
            case 1:
            case 2:
                return true;
            default:
                return false;
        }
    }

    public boolean isMiddleAttached(){
        switch(mAttach.value){
            case 3:
            case 4:
            case 5:
                return true;
            default:
                return false;
        }
    }

    public boolean isBottomAttached(){
        switch(mAttach.value){
            case 6:
            case 7:
            case 8:
                return true;
            default:
                return false;
        }
    }

    // Seeds the union with the first icon's rectangle, even if it is empty, and skips empty
    // rectangles after that. With no icons it returns false and leaves ret untouched. It also
    // returns false when the union has zero width or height, but ret has already been written in
    // that case.
    public boolean getIconBoundingRect(Geometry.Rect ret){
        Geometry.Rect rcIcon = new Geometry.Rect();
        Geometry.Rect rcU = new Geometry.Rect();
        CwsIcon pIcon;
        int count = mIcon.size();
        if(count <= 0) return false;
        pIcon = mIcon.get(0);
        pIcon.recalcBoundingRect(rcU);

        for(int inx = 1; inx < count; inx++){
            pIcon = mIcon.get(inx);
            pIcon.recalcBoundingRect(rcIcon);
            if(!rcIcon.isEmpty()) Geometry.Rect.union(rcU, rcU, rcIcon);
        }
        ret.copy(rcU);
        if(ret.width == 0 || ret.height == 0) return false;
        return true;
    }

    // The names match the tokens setLabelAttachment accepts, so its output parses back to the same
    // value. Undefined and any other value give "default".
    public String getLabelAttachmentString(WarSym.LabelAttach eAttach){
        String strRet;
        switch(eAttach.value){
            case 0:
                strRet = "TopLeft";
                break;
            case 1:
                strRet = "TopCenter";
                break;
            case 2:
                strRet = "TopRight";
                break;
            case 3:
                strRet = "MiddleLeft";
                break;
            case 4:
                strRet = "MiddleCenter";
                break;
            case 5:
                strRet = "MiddleRight";
                break;
            case 6:
                strRet = "BottomLeft";
                break;
            case 7:
                strRet = "BottomCenter";
                break;
            case 8:
                strRet = "BottomRight";
                break;
            default:
                strRet = "default";
        }
        return strRet;
    }

    // The values 0..2 match the digit tokens of setTextAlignment.
    public String getTextAlignmentString(GDI.TextAlign eAlign){
        String strRet;
        switch(eAlign.value){
            case 0: strRet = "Near"; break;
            case 1: strRet = "Center"; break;
            case 2: strRet = "Far"; break;
            default: strRet = "default";
        }
        return strRet;
    }

    // Swaps the top and bottom rows and keeps the column; for example, TopLeft (0) becomes
    // BottomLeft (6). The middle row and any other value come back unchanged.
    public static WarSym.LabelAttach toggleAttachV(WarSym.LabelAttach eAttach){
        WarSym.LabelAttach eRet;
        switch(eAttach.value){
            case 0:         eRet = WarSym.LabelAttach.BottomLeft; break;
            case 1:         eRet = WarSym.LabelAttach.BottomCenter; break;
            case 2:         eRet = WarSym.LabelAttach.BottomRight; break;
            case 3:         eRet = eAttach; break;
            case 4:         eRet = eAttach; break;
            case 5:         eRet = eAttach; break;
            case 6:         eRet = WarSym.LabelAttach.TopLeft; break;
            case 7:         eRet = WarSym.LabelAttach.TopCenter; break;
            case 8:         eRet = WarSym.LabelAttach.TopRight; break;
            default:          eRet = eAttach;
        }
        return eRet;
    }

    // Swaps the left and right columns and keeps the row; for example, MiddleLeft (3) becomes
    // MiddleRight (5). The centre column and any other value come back unchanged.
    public WarSym.LabelAttach toggleAttachH(WarSym.LabelAttach eAttach){
        WarSym.LabelAttach eRet;
        switch(eAttach.value){
            case 0:         eRet = WarSym.LabelAttach.TopRight; break;
            case 1:         eRet = eAttach; break;
            case 2:         eRet = WarSym.LabelAttach.TopLeft; break;
            case 3:         eRet = WarSym.LabelAttach.MiddleRight; break;
            case 4:         eRet = eAttach; break;
            case 5:         eRet = WarSym.LabelAttach.MiddleLeft; break;
            case 6:         eRet = WarSym.LabelAttach.BottomRight; break;
            case 7:         eRet = eAttach; break;
            case 8:         eRet = WarSym.LabelAttach.BottomLeft; break;
            default:          eRet = eAttach;
        }
        return eRet;
    }
}
