/*
 * Builds the view for one symbol type whose only label view, mHEAD, is loaded from the matching
 * implementation object, copied between views, resized with the symbol and bound to modifier
 * values. The constructor that takes an implementation creates the shape views before it loads the
 * label. The no-argument reloadLabels() reaches that implementation through mSym and returns
 * quietly when it is missing or of another class. linkModifierInfo parses the label text, resets
 * all modifier states, lets the label enable its states and then applies the fixed states last.
 */
package jalsavia.warsym.symbol;

import jalsavia.framework.common.BasicReturn;
import jalsavia.framework.common.Geometry;
import jalsavia.framework.common.Safe;
import jalsavia.warsym.common.CwsLabelView;
import jalsavia.warsym.common.CwsModifier;
import jalsavia.warsym.common.CwsSymView;
import jalsavia.warsym.common.CwsSymViewTG;
import jalsavia.warsym.inf.IWarSymImpl;

public class CwsSymViewWindPlotA extends CwsSymViewTG {
    ////////////////////////////////////////////////////////////////////////////
    //
    //                               Members
    //
    ////////////////////////////////////////////////////////////////////////////
    //
    CwsLabelView       mHEAD;     // 表头数字 A
    //
    Geometry.PointF.Array mBufFills = new Geometry.PointF.Array();
    Geometry.PointF.Array mBufLines = new Geometry.PointF.Array();
    ////////////////////////////////////////////////////////////////////////////
    //
    //                               Methods constructor and src
    //
    ////////////////////////////////////////////////////////////////////////////
    //
    public   CwsSymViewWindPlotA(){
        this.mSymTypeName = "PlotA";
        // The label starts out null here and stays null until reloadLabels or copy assigns it.
        this.mHEAD        = null;
    }

    public   CwsSymViewWindPlotA(CwsSymImplWindPlotA pImpl){
        this.mSymTypeName = "PlotA";
        this.createShapeViews(pImpl);
        // Clearing mHEAD just before the reload means reloadLabelView always receives null as the
        // previous view on a fresh object.
        this.mHEAD        = null;
        this.reloadLabels(pImpl );
    }

    public   CwsSymView newObject(){
        return(new CwsSymViewWindPlotA());
    }

    public   boolean    copy(CwsSymView pSrc       ){
        CwsSymViewWindPlotA pViewSrc;
        // A source of any other view class makes copy return false before super.copy runs, so this
        // view is left untouched.
        try {pViewSrc = (CwsSymViewWindPlotA) pSrc;}catch(ClassCastException e){return(false);}
        super.                 copy(pSrc          );
            this.copyLabels (pViewSrc      );
        return(true         );
    }
    ////////////////////////////////////////////////////////////////////////////
    //
    //                               Methods GUI modifiers
    //
    ////////////////////////////////////////////////////////////////////////////
    //
    public   void        enableFixedModifierStates(CwsModifier pMod){
        pMod.enableState( "Q",      true   );
        pMod.enableState( "Z",      true   );
        // Both filters are emptied before the fixed codes are added, so repeated calls leave
        // exactly these six codes rather than piling up duplicates.
        pMod.mFilterSymType.setSize(0);
        pMod.mFilterSymCode.clear (    );
        pMod.mFilterSymCode.add("WAS-CCCSCSP----" );
        pMod.mFilterSymCode.add("WAS-CCCSFCP----" );
        pMod.mFilterSymCode.add("WAS-CCCSSCP----" );
        pMod.mFilterSymCode.add("WAS-CCCSBCP----" );
        pMod.mFilterSymCode.add("WAS-CCCSOCP----" );
        pMod.mFilterSymCode.add("WAS-CCCSOBP----" );
    }
    ////////////////////////////////////////////////////////////////////////////
    //
    //                               Methods for Labels
    //
    ////////////////////////////////////////////////////////////////////////////
    //
    void reloadLabels(CwsSymImplWindPlotA pImpl){
        // The returned view replaces mHEAD, so every later null check depends on what
        // reloadLabelView hands back.
        this.mHEAD = this.reloadLabelView(mHEAD,pImpl.mHEAD);
    }

    void copyLabels  (CwsSymViewWindPlotA pSrcView){
        this.mHEAD = this.copyLabelView(pSrcView.mHEAD, this.mHEAD);
    }
    /////////////////////////////////////////////////////////////////////////////
    //
    //                               Methods for symbol
    //
    /////////////////////////////////////////////////////////////////////////////
    //
    //  设置符号尺寸.
    public   void  setSymbolSize(float milSymSize){
        super. setSymbolSize(milSymSize);
        // mHEAD can still be null if no label was loaded, so only the base shapes are resized
        // then.
        if(this.mHEAD    != null) this.mHEAD.    setSymbolSize(milSymSize);
    }
    //
    //      文字绑定
    public   void  reloadLabels(){
        if(this.mSym     == null) return;
        IWarSymImpl piSymImpl = this.mSym.getSymImpl();
        if(piSymImpl     == null) return;
        CwsSymImplWindPlotA pImpl;
        // A symbol backed by another implementation class leaves the current label unchanged
        // instead of raising an error.
        try {pImpl = (CwsSymImplWindPlotA)piSymImpl;}catch(ClassCastException e){return;}
        this.reloadLabels(pImpl );
    }
    //
    //  符号中的框架绑定, 使用修饰符 A 的值
    public   boolean  linkFrameSymbol(){
         if(this.mHEAD != null){
             BasicReturn.TypeString retA = new BasicReturn.TypeString();
             // The label is bound only when modifier "A" reports success and a non-empty value; in
             // every case the method still returns true.
             boolean resA = this.mModifier.getModifierValue("A", retA);
             if(resA && !Safe.isEmpty(retA.value)) this.mHEAD.linkFrameSymbol(retA.value);
         }
         return(true);
    }
    //
    //  将修饰符的数据用户输入对象或勾绘结果等数据信息绑定到符号中
    public   void        linkModifierInfo(){
        if(this.mSym == null) return;
        if(this.mHEAD     != null) this.mHEAD.parseLabelText(this,this.mModifier,this.mSym);

        // Resetting first matters: the label and the fixed list only enable states, so without the
        // reset, states from an earlier call would stay on.
        this.mModifier.resetStates(false);
        if(this.mHEAD     != null) this.mHEAD.enableModifierStates( this.mModifier);

        this.enableFixedModifierStates( this.mModifier);
    }

}
