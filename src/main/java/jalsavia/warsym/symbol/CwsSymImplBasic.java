/*
 * Turns one registered war symbol into drawing, bounds and hit testing for one or more anchor
 * points. The symbol is drawn in a 100-unit space, and each routine scales that space by the
 * view's world symbol size divided by 100. draw, getBoundingRect and hitTest each work out the
 * same placement, so a change to the offsets in one must be made in the other two. Icons are held
 * per affiliation and loaded from registration data. draw resolves the view's icon lazily, draws
 * the offset line and the dynamic modifiers, then draws the symbol, its operational condition and
 * its modifiers around the computed origin.
 */
package jalsavia.warsym.symbol;

import jalsavia.framework.common.BasicReturn;
import jalsavia.framework.common.GDI;
import jalsavia.framework.common.Geometry;
import jalsavia.framework.common.JALSAVIA;
import jalsavia.framework.common.Type;
import jalsavia.framework.util.CMathUtil;
import jalsavia.warsym.common.CwsColorset;
import jalsavia.warsym.common.CwsDrawMode;
import jalsavia.warsym.common.CwsSymImpl;
import jalsavia.warsym.common.CwsUtil;
import jalsavia.warsym.common.WarSym;
import jalsavia.warsym.icon.CwsIconSymbol;
import jalsavia.warsym.inf.IWarSymDataAgent;
import jalsavia.warsym.inf.IWarSymImplBasic;
import jalsavia.warsym.inf.IWarSymPrpTacSymbol;
import jalsavia.warsym.inf.IWarSymView;

/**
 * Holds the registered affiliation icons, frame category and rotatable flag that are shared by
 * every view this implementation draws.
 */
public class CwsSymImplBasic extends CwsSymImpl implements IWarSymImplBasic {
	/**
	 * Set through setFrameCategory and put back to None by resetContents and the constructor.
	 */
	WarSym.FrameCategory					mFrmCat;
								// Frame Category
	CwsIconSymbol.Array					mAffIconSyms=new CwsIconSymbol.Array();
								// All affiliation Icon Symbols
	boolean							mRotatable=false;
								// Rotatable ?
    public CwsSymImplBasic() {
        super();
        // One anchor by default; countAnchorPoints returns this count and may reset it.
        mAnchorCount = 1;
        mSymTypeName = "Basic";
        mFrmCat = WarSym.FrameCategory.None;
    }

    /**
     * Draws a small circle at (x, y) in the caller's current transform, coloured by the view's
     * affiliation.
     */
    void drawAsDot(IWarSymView piView, GDI.Grpx pGrpx, float x, float y)
    {
        Geometry.RectF					rcDot=new Geometry.RectF();
        float						rDotSize,rDotSize2,lw;
        CwsColorset			pColorset;
        char							tchAff;
        int								inxAff;
        CwsDrawMode					pDrawMode;

        float rSymSize=piView.getSymbolSize();
        // The dot size is a fixed 2.45 divided by the symbol size and scaled to the 100-unit
        // space. With symbol size 50 this gives a diameter of 4.9, a radius of 2.45 and a line
        // width of about 1.10.
        rDotSize=2.45f/rSymSize*100;
        rDotSize2=0.5f*rDotSize;
        lw=0.45f*rDotSize2;

        tchAff=piView.getAffiliation();
        inxAff=CwsColorset.getStdAffiliationColorIndex(tchAff);

        // draw the dot symbol
        rcDot.x=x-rDotSize2; rcDot.y=y-rDotSize2; rcDot.width=rDotSize; rcDot.height=rDotSize;

        pDrawMode=piView.getDrawMode();
        pColorset=piView.getColorset();

        GDI.Color				clrLine;
        // In fill mode the dot is filled with the affiliation fill colour and outlined in standard
        // icon colour 1. Otherwise it is only outlined, in the affiliation line colour.
        if ( pDrawMode.mFillFrame ) {
            GDI.Color clrBrush=pColorset.getFrameFillColor(inxAff,pDrawMode);
            GDI.Brush.Solid br=new GDI.Brush.Solid(clrBrush);
            br.apply(pGrpx);
            pGrpx.fillEllipse(rcDot);
            clrLine=pColorset.getStdIconColor(1);
        }
        else {
            clrLine=pColorset.getIconLineColor(inxAff,pDrawMode,false);
        }

        GDI.Pen pen=new GDI.Pen(clrLine,lw);
        pen.apply(pGrpx);
        pGrpx.drawEllipse(rcDot);
    }

    /**
     * Draws the operational-condition marking if the view exposes the tactical-symbol property
     * interface. It returns without drawing if the lookup fails, yields null or yields another
     * type.
     */
    void drawOpCond(CwsSymViewBasic pView,GDI.Grpx pGrpx)
    {
        IWarSymPrpTacSymbol						piPrpTacSym;
        boolean
                bRes;
        WarSym.OpCondDispMode.Return							eOpMode=new WarSym.OpCondDispMode.Return();
        WarSym.FrameCategory.Return							eFrmCat=new WarSym.FrameCategory.Return();

        BasicReturn.TypeObject retObj=new BasicReturn.TypeObject();
        bRes=pView.getPropInterface("jalsavia.warsym.inf.IWarSymPrpTacSymbol",retObj);
        if ( !bRes || retObj.value==null) return;
        if(retObj.value instanceof IWarSymPrpTacSymbol){
            piPrpTacSym=(IWarSymPrpTacSymbol)retObj.value;
        }else{
            return;
        }

        bRes=piPrpTacSym.getFrameCategory(eFrmCat);
        if ( !bRes ) return;
        // frame categories without an operational condition
        switch(eFrmCat.value.value) {
            case '\0':
            case 'F':
            case 'G':
            case 'Z':
                return;
        }

        bRes=piPrpTacSym.getOpCondDisplayMode(eOpMode);
        if ( !bRes ) return;
        // Display mode 1 draws marks across the symbol and mode 2 draws a bar under it. Any other
        // mode draws nothing. Both use the symbol state from the view's draw mode.
        switch(eOpMode.value.value) {
            case 1:
                drawOpCondAtCenter(pView,pGrpx,pView.mDrawMode.mSymState);
                break;
            case 2:
                drawOpCondAtBottom(pView,pGrpx,pView.mDrawMode.mSymState);
                break;
            default:
                return;
        }
    }

    /**
     * Works in the 100-unit symbol space already set up by draw. Only the Damaged and Destroyed
     * states draw anything.
     */
    void drawOpCondAtCenter(CwsSymViewBasic pView,GDI.Grpx pGrpx,WarSym.StateCode eState)
    {
        if ( eState!=WarSym.StateCode.Damaged &&
                eState!=WarSym.StateCode.Destroyed ) return;

        float rSymSize=100.0f;

        GDI.Color clr;
        clr=pView.mColorset.getIconLineColor(1,pView.mDrawMode,false);
        // Both the line width and the extents are fixed fractions of the 100 units. The pen is 8
        // wide and the first diagonal runs from (-50, 60) to (50, -60). The Destroyed state adds
        // the opposite diagonal, which forms a cross.
        float lw=0.08f*rSymSize;
        GDI.Pen pen=new GDI.Pen(clr,lw);

        float w=0.5f*rSymSize;
        float h=0.6f*rSymSize;

        pen.apply(pGrpx);
        pGrpx.drawLine(-w,h,w,-h);
        if (eState==WarSym.StateCode.Destroyed)
            pGrpx.drawLine(-w,-h,w,h);
    }

    /**
     * Draws a coloured status bar, 20 units high and as wide as the symbol frame, under the frame.
     * Only the four listed states draw it.
     */
    void drawOpCondAtBottom(CwsSymViewBasic pView,GDI.Grpx pGrpx,WarSym.StateCode eState)
    {
        if ( eState!=WarSym.StateCode.Normal &&
                eState!=WarSym.StateCode.Damaged &&
                eState!=WarSym.StateCode.Destroyed &&
                eState!=WarSym.StateCode.FullToCapacity ) return;

        IWarSymView piSymView=pView;
        if(piSymView==null) return;


        Geometry.Rect symBound=new Geometry.Rect();

        // Without a frame link the bar uses a default 100-unit square centred on the origin.
        if(pView.mFrmLink!=null) {
            symBound.copy(pView.mFrmLink.mFrmSym.mBound);
        } else {
            symBound.x=symBound.y=CMathUtil.rtoi(-50f);
            symBound.width=symBound.height=CMathUtil.rtoi(100f);
        }

        Geometry.Rect barRect=new Geometry.Rect();
        barRect.width=symBound.width;
        barRect.height=CMathUtil.rtoi(20f);
        barRect.x=symBound.x;
        // The bar's top is placed half a bar height past the bound's bottom, with the result
        // rounded to an integer.
        barRect.y=CMathUtil.rtoi(symBound.getBottom()+0.5f*barRect.height);

        CwsColorset pColorset=pView.getColorset();

        GDI.Color clrBorder = pColorset.getStdIconColor(1);
        GDI.Color clrFill;
        // bar color by state code
        switch(eState.value) {
            case 'D':
                clrFill = WarSym.StateColor.Yellow;
                break;
            case 'F':
                clrFill = WarSym.StateColor.Blue;
                break;
            case 'X':
                clrFill = WarSym.StateColor.Red;
                break;
            default:
                clrFill = WarSym.StateColor.Green;
                break;
        }

        GDI.Pen pen=new GDI.Pen(clrBorder,2.0f);
        GDI.Brush.Solid br=new GDI.Brush.Solid(clrFill);

        // The fill is drawn before the border so that the border stays visible on top.
        br.apply(pGrpx);
        pGrpx.fillRect(barRect);

        pen.apply(pGrpx);
        pGrpx.drawRect(barRect);
    }

    @Override
    public void resetContents() {
        // Clears the icons and frame category before a reload; the rotatable flag is left as it
        // is.
        mAffIconSyms.clear();
        mFrmCat	= WarSym.FrameCategory.None ;

    }

    @Override
    public boolean loadSymbolRegisterInfo(IWarSymDataAgent piDA) {
        CwsSymRegAgentBasicXml					piRA;
        boolean								res;

        // Hands the data agent to the basic XML registration agent together with this instance and
        // reports whether the load succeeded.
        piRA = new CwsSymRegAgentBasicXml();
        res = piRA.load(this,piDA);
        if ( !res )
        {
            return false ;
        }

        return true ;
    }

    /**
     * Draws the symbol at its anchor points. One point places the symbol there; with two or more
     * points the symbol sits at the second point and a leader line runs from the first.
     */
    @Override
    public void draw(IWarSymView piView, GDI.Grpx pGrpx, Geometry.Point[] pPoints, double mpw) {

        CwsSymViewBasic							pView;
        boolean									bHQ;
        CwsDrawMode									pDrawMode;
        GDI.Color 										offsetPenColor;
        GDI.Pen 										offsetPen;
        float										offsetPenWidth;
        GDI.Grpx.State										sta;

        // Nothing is drawn for a missing view, graphics or anchor list, or for a view of another
        // type.
        if ( piView==null || pGrpx==null || pPoints==null || pPoints.length<=0 ) return;

        try {
            pView = (CwsSymViewBasic)piView;
        } catch (ClassCastException ex) {
            ex.printStackTrace();
            return ;
        }
        // The icon for the view's affiliation is looked up once and cached on the view. If no icon
        // matches, nothing is drawn.
        if ( pView.mAffIcon == null ) {
            pView.mAffIcon = getIconSymbol(pView.mAff) ;
            if ( pView.mAffIcon == null ) return ;
        }

        bHQ=pView.isHeadquater();

        float rSymbolSize = piView.getWorldSymbolSize();
        float scale = rSymbolSize/100.0f;

        // Frame bounds are in the 100-unit space; without a frame link a unit rectangle centred on
        // the origin stands in.
        Geometry.RectF rcFrm=new Geometry.RectF();
        if(pView.mFrmLink!=null) {
            rcFrm.copy(pView.mFrmLink.mFrmSym.mBound);
        } else {
            rcFrm.x = -0.5f;
            rcFrm.y = -0.5f;
            rcFrm.width = 1.0f;
            rcFrm.height = 1.0f;
        }

        // Example: symbol size 40 with a frame 100 wide and 80 high gives scale 0.4, offsetW = 20
        // and offsetH = -16 - 40 = -56. So an offset symbol moves right by half the frame's width
        // and, toward negative y, by half its height plus one symbol size.
        float offsetW = 0.5f*rcFrm.width*scale;
        float offsetH = -0.5f*rcFrm.height*scale-rSymbolSize;

        Geometry.PointF						offsetOrg=new Geometry.PointF();
        Geometry.PointF offset=new Geometry.PointF();
        Geometry.PointF offsetQ=new Geometry.PointF();
        Geometry.PointF offsetLine[]=null;

        Geometry.Point[] pDP=pPoints;

        offsetOrg.x=pDP[0].x;
        offsetOrg.y=pDP[0].y;

        int count=pPoints.length;

        // With one point, a headquarters symbol gets a vertical staff line from the anchor along
        // offsetH and is shifted by both offsets. Any other symbol is centred on the anchor.
        // offsetQ stays at the anchor.
        if(count==1) {
            if ( bHQ ) {
                offset.x = pDP[0].x + offsetW;
                offset.y = pDP[0].y + offsetH;

                offsetLine=Geometry.PointF.alloc(2);
                offsetLine[0].x=pDP[0].x;
                offsetLine[0].y=pDP[0].y;
                offsetLine[1].x=pDP[0].x;
                offsetLine[1].y=pDP[0].y+offsetH;

            } else {
                offset.x = pDP[0].x;
                offset.y = pDP[0].y;
            }
            offsetQ.x=pDP[0].x;
            offsetQ.y=pDP[0].y;
        } else {
            // With several points the symbol is always raised by offsetH above the second point.
            // It is also shifted by offsetW for a headquarters symbol. Only the first two points
            // are used.
            if ( bHQ ) {
                offset.x = pDP[1].x + offsetW;
                offset.y = pDP[1].y + offsetH;
            } else {
                offset.x = pDP[1].x;
                offset.y = pDP[1].y + offsetH;
            }

            // The leader goes from the first point to the second, then straight up to the symbol.
            // Graphic modifiers anchor at the second point.
            offsetLine=Geometry.PointF.alloc(3);
            offsetLine[0].x=pDP[0].x;
            offsetLine[0].y=pDP[0].y;

            offsetLine[1].x=pDP[1].x;
            offsetLine[1].y=pDP[1].y;

            offsetLine[2].x=pDP[1].x;
            offsetLine[2].y=pDP[1].y+offsetH;

            offsetQ.x=offsetLine[1].x;
            offsetQ.y=offsetLine[1].y;
        }

        pDrawMode = piView.getDrawMode();

        // neither frame nor icon shown: draw a plain dot
        if ( !pDrawMode.mShowFrame && !pDrawMode.mShowIcon ) {
            sta=pGrpx.save();
            pGrpx.translate(pDP[0].x,pDP[0].y);
            pGrpx.scale(scale,scale);
            drawAsDot(piView,pGrpx,0.0f,0.0f);
            sta.restore();
            return;
        }

        // The offset line is drawn in world coordinates before any transform, with a width of 5%
        // of the symbol size.
        if ( offsetLine!=null ) {
            offsetPenColor=new GDI.Color ( pView.mColorset.getIconLineColor(1,pView.mDrawMode,false) ) ;
            offsetPenWidth=rSymbolSize*0.05f ;
            offsetPen = new GDI.Pen ( offsetPenColor,offsetPenWidth ) ;
            offsetPen.apply(pGrpx) ;

            pGrpx.drawPolyline(offsetLine) ;
        }

        // The dynamic modifier is drawn twice around the first anchor, with opposite flag pairs.
        // One pass is drawn before the symbol and one after, so its parts fall beneath and above
        // the symbol.
        sta=pGrpx.save();
        pGrpx.translate(offsetOrg.x,offsetOrg.y);
        pView.drawDynamicModifier(pGrpx,mpw,true,false);
        sta.restore();

        // From here on the symbol, the condition marking and the modifiers are drawn in 100-unit
        // space centred on the offset point. The saved state is restored afterwards.
        sta=pGrpx.save();
        pGrpx.translate(offset.x,offset.y);
        pGrpx.scale(scale,scale);

        pView.drawSymbol(pGrpx) ;

        drawOpCond(pView,pGrpx);


        // Symbol and text modifiers need a linked frame that is shown and a resolved icon.
        if ( pView.mFrmLink!=null && pView.mFrmLink.mFrmSym!=null )
        {
            if ( pView.mDrawMode.mShowFrame )
            {
                if ( pView.mAffIcon!=null )
                {
                    pView.drawSymbolModifiers(pGrpx) ;

                    pView.drawTextModifiers(pGrpx) ;
                }
            }
        }

        pView.drawGraphicModifiers(pGrpx,offsetQ) ;

        sta.restore();

        sta=pGrpx.save();
        pGrpx.translate(offsetOrg.x,offsetOrg.y);
        pView.drawDynamicModifier(pGrpx,mpw,false,true);
        sta.restore();
    }

    /**
     * Draws the symbol normally, then draws pairing lines from the last anchor point to each
     * pairing point with the given pen.
     */
    @Override
    public void draw(IWarSymView piView, GDI.Grpx pGrpx, Geometry.Point[] pPoints, double mpw, Geometry.Point[] pairingPoints, GDI.Color pairingColor, int pairingLineWidth) {
        if ( piView==null || pGrpx==null || pPoints==null || pPoints.length<=0 ) return;
        CwsSymViewBasic pView;
        try {
            pView = (CwsSymViewBasic)piView;
        } catch (ClassCastException ex) {
            return ;
        }
        draw(piView,pGrpx,pPoints,mpw);

        if(pairingPoints == null || pairingPoints.length <= 0) return;
        int count=pPoints.length;
        int pairingCount=pairingPoints.length;

        GDI.Pen pairingPen=new GDI.Pen(pairingColor,pairingLineWidth);
        Geometry.Point[] pairingLines=Geometry.Point.alloc(pairingCount+1);

        pairingLines[0].x=pPoints[count-1].x;
        pairingLines[0].y=pPoints[count-1].y;


        for(int inx=1;inx<=pairingCount;inx++) {
            pairingLines[inx].x=pairingPoints[inx-1].x;
            pairingLines[inx].y=pairingPoints[inx-1].y;
        }


        float x=pairingLines[0].x,y=pairingLines[0].y;

        pairingPen.apply(pGrpx);

        // The start point never changes, so the lines fan out from the last anchor instead of
        // forming a chain.
        for(int inx=1;inx<=pairingCount;inx++) {

            pGrpx.drawLine(x,y,pairingLines[inx].x,pairingLines[inx].y);
        }
    }

    @Override
    public boolean createSymbolView(IWarSymView.Return ppNewObj) {
        CwsSymViewBasic pView;

        pView = new CwsSymViewBasic() ;

        try{
            ppNewObj.value=pView;
            return true;
        }catch(ClassCastException ex){
            return false;
        }
    }

    /**
     * When flags are set and no points exist yet, the anchor count is reset to one. Otherwise the
     * current count is returned unchanged.
     */
    @Override
    public int countAnchorPoints(int nFlags, int countPoints) {
        if ( nFlags != 0 && countPoints == 0 )
        {
            boolean bAlt ;
            bAlt = false;
            if ( bAlt )
                mAnchorCount = 2 ;
            else
                mAnchorCount = 1 ;
        }
        return mAnchorCount ;
    }

    @Override
    public int countPreviewPoints() {
        return 1;
    }

    /**
     * The preview is a single point at the given cursor position.
     */
    @Override
    public Geometry.Point[] getPreviewPoints(int cx, int cy) {
        Geometry.Point[] pRet;

        pRet=Geometry.Point.alloc(1);
        pRet[0].x = cx ;
        pRet[0].y = cy ;

        return pRet;
    }

    /**
     * Computes the screen rectangle of the frame with the same placement as draw, but leaves out
     * the leader line, the staff line and the modifiers. It returns false only for a view of
     * another type.
     */
    @Override
    public boolean getBoundingRect(IWarSymView piView, GDI.Grpx pGrpx, Geometry.Point[] pPoints, double mpw, Geometry.Rect pRet) {
        CwsSymViewBasic pView;
        boolean bHQ;
        // A missing or empty point list is replaced by one freshly allocated point, so the
        // rectangle can still be computed.
        if ( pPoints == null || pPoints.length < 1 ) pPoints=Geometry.Point.alloc(1);
        try {
            pView = (CwsSymViewBasic)piView;
        } catch (ClassCastException ex) {
            return false;
        }

        bHQ=pView.isHeadquater();

        float rSymbolSize = piView.getWorldSymbolSize();
        float scale = rSymbolSize/100.0f;

        Geometry.RectF rcFrm=new Geometry.RectF();
        if(pView.mFrmLink!=null) {
            rcFrm.copy(pView.mFrmLink.mFrmSym.mBound);
        } else {
            rcFrm.x = -0.5f;
            rcFrm.y = -0.5f;
            rcFrm.width = 1.0f;
            rcFrm.height = 1.0f;
        }

        float offsetW = 0.5f*rcFrm.width*scale;
        float offsetH = -0.5f*rcFrm.height*scale-rSymbolSize;

        Geometry.PointF						offset=new Geometry.PointF();

        Geometry.Point[] pDP=pPoints;

        int count=pPoints.length;

        if(count==1) {
            if ( bHQ ) {
                offset.x = pDP[0].x + offsetW;
                offset.y = pDP[0].y + offsetH;
            } else {
                offset.x = pDP[0].x;
                offset.y = pDP[0].y;
            }
        } else {


            if ( bHQ ) {
                offset.x = pDP[1].x + offsetW;
                offset.y = pDP[1].y + offsetH;
            } else {
                offset.x = pDP[1].x;
                offset.y = pDP[1].y + offsetH;
            }
        }

        // The frame is scaled and shifted by the offset, and its sides are rounded. Example: frame
        // (-50, -40, 100, 80), scale 0.4 and offset (200, 100) give x = (int)179.5 = 179, y =
        // (int)83.5 = 83, width = 40 and height = 32.
        pRet.x=(int)(rcFrm.x*scale+offset.x-0.5f);
        pRet.y=(int)(rcFrm.y*scale+offset.y-0.5f);
        pRet.width=(int)(rcFrm.width*scale+0.5f);
        pRet.height=(int)(rcFrm.height*scale+0.5f);

        return true;
    }

    @Override
    public int countDescPoints() {
        return 0;
    }

    @Override
    public Geometry.Point[] getDescPoints(int cx, int cy, Type.StringArray pstraDescs) {
        return null;
    }

    /**
     * Draws only the bounding rectangle of the symbol, using a 2-pixel pen in XOR mode with the
     * given colour.
     */
    @Override
    public void simpleDraw(IWarSymView piView, GDI.Grpx pGrpx, Geometry.Point[] pt, double mpw, GDI.Color xorColor) {
        if ( piView==null || pGrpx==null || pt==null || pt.length<=0 ) return;
        Geometry.Rect symBound=new Geometry.Rect();

        getBoundingRect(piView,pGrpx,pt,mpw,symBound);

        GDI.Pen pen=new GDI.Pen(new GDI.Color(0xFF,0,0,0),2f);
        pen.setXOR(xorColor);
        pen.apply(pGrpx);

        pGrpx.drawRect(symBound);
    }

    /**
     * Hit tests in a fixed order. A point inside the frame rectangle is a Face hit on control 0.
     * For a single-point headquarters symbol, the staff strip is also a Face hit. With several
     * points, a strip above the second point is a Point hit on control 1, and anything else goes
     * to the polyline test.
     */
    @Override
    public JALSAVIA.HitStatus hitTest(IWarSymView piView, GDI.Grpx pGrpx, int nFlags, Geometry.Point testDP, Geometry.Point[] pPointsDP, boolean bSelected, boolean bSingle, int devGravity, double mpw, JALSAVIA.HitResult pRes) {
        JALSAVIA.HitStatus eRet;

        if ( pPointsDP==null || pPointsDP.length<1 ) return JALSAVIA.HitStatus.None;
        Geometry.Rect bound=new Geometry.Rect();
        boolean res=getBoundingRect(piView,pGrpx,pPointsDP,mpw,bound);
        if(!res) return JALSAVIA.HitStatus.None;

        if ( bound.contains(testDP) ) {
            pRes.mCtrlInx = 0 ;
            pRes.mStatus = JALSAVIA.HitStatus.Face ;
            pRes.mObj = this ;
            return JALSAVIA.HitStatus.Face ;
        }


        CwsSymViewBasic							pView;

        boolean bHQ;
        try {
            pView = (CwsSymViewBasic)piView;
        } catch (ClassCastException ex) {
            ex.printStackTrace();
            return JALSAVIA.HitStatus.None ;
        }
        bHQ=pView.isHeadquater();


        float rSymbolSize = piView.getWorldSymbolSize();
        float scale = rSymbolSize/100.0f;

        Geometry.RectF rcFrm=new Geometry.RectF();
        if(pView.mFrmLink!=null) {
            rcFrm.copy(pView.mFrmLink.mFrmSym.mBound);
        } else {
            rcFrm.x = -0.5f;
            rcFrm.y = -0.5f;
            rcFrm.width = 1.0f;
            rcFrm.height = 1.0f;
        }

        // Here offsetH is positive: half the scaled frame height plus one symbol size, which is
        // the staff's length.
        float offsetH = 0.5f*rcFrm.height*scale+rSymbolSize;


        int count=pPointsDP.length;

        if(count==1) {
            if ( bHQ ) {
                // The strip is devGravity wide on each side of the anchor and runs from the anchor
                // up to the staff's top.
                if( testDP.x>=pPointsDP[0].x-devGravity && testDP.x<=pPointsDP[0].x+devGravity &&
                        testDP.y>=pPointsDP[0].y-offsetH && testDP.y<=pPointsDP[0].y ) {
                    pRes.mCtrlInx = 0 ;
                    pRes.mStatus = JALSAVIA.HitStatus.Face ;
                    pRes.mObj = this ;
                    return JALSAVIA.HitStatus.Face ;
                }
            }
        } else {


            // This strip is one symbol size tall above the second point, which covers the vertical
            // part of the leader.
            if ( testDP.x>=pPointsDP[1].x-devGravity && testDP.x<=pPointsDP[1].x+devGravity &&
                    testDP.y>=pPointsDP[1].y-rSymbolSize && testDP.y<=pPointsDP[1].y ) {
                pRes.mCtrlInx = 1 ;
                pRes.mStatus = JALSAVIA.HitStatus.Point ;
                pRes.mObj = this ;
                return JALSAVIA.HitStatus.Point ;
            }

            if ( count > 1 ) {
                eRet = hitTestPolyline(pView,pGrpx,nFlags,testDP,pPointsDP,bSelected,
                        bSingle,true,false,false,devGravity,pRes);
                return eRet;
            }
        }

        return JALSAVIA.HitStatus.None ;
    }

    @Override
    public void addIconSymbol(CwsIconSymbol pIconSym) {
        mAffIconSyms.add(pIconSym);
    }

    /**
     * Looks for an icon with the exact affiliation first, then for one matching the convertible
     * affiliation, then for the wildcard '*'. It returns null if there are no icons, if the
     * affiliation is the empty character, or if nothing matches.
     */
    CwsIconSymbol getIconSymbol(char tchAff) {
        int inx,count;
        count= mAffIconSyms.size();
        if ( count == 0 ) return null ;
        char affResembled;
        if ( tchAff == '\0' ) return null;

        for ( inx=0; inx<count; inx++ )
        {
            CwsIconSymbol pAffIconSym = mAffIconSyms.get(inx) ;
            if ( tchAff == pAffIconSym.mAff )
            {
                return pAffIconSym ;
            }
        }

        // The second search runs only when conversion changes the affiliation, since an unchanged
        // one has already failed.
        affResembled = CwsUtil.getConvertableAffiliation(tchAff);
        if ( affResembled != tchAff )
        {
            for ( inx=0; inx<count; inx++ )
            {
                CwsIconSymbol pAffIconSym = mAffIconSyms.get(inx);
                if ( affResembled == pAffIconSym.mAff )
                {
                    return pAffIconSym ;
                }
            }
        }

        // fall back to the wildcard icon
        for ( inx=0; inx<count; inx++ )
        {
            CwsIconSymbol pAffIconSym = mAffIconSyms.get(inx);
            if ( pAffIconSym.mAff == '*' )
            {
                return pAffIconSym ;
            }
        }

        return null ;
    }

    /**
     * The return holder is written only on success, so a failed lookup leaves its earlier value
     * unchanged.
     */
    @Override
    public boolean getIconSymbol(char tchAff, CwsIconSymbol.Return pIconSym) {
        CwsIconSymbol iconSymbol=getIconSymbol(tchAff);
        if(iconSymbol!=null) pIconSym.value=iconSymbol;

        if ( iconSymbol != null ) return true;
        return false ;
    }


    @Override
    public void setFrameCategory(WarSym.FrameCategory eFrmCat) {
        mFrmCat = eFrmCat ;
    }

    @Override
    public WarSym.FrameCategory getFrameCategory() {
        return mFrmCat ;
    }

    @Override
    public void setRotatable(boolean bRotatable) {
        mRotatable = bRotatable;
    }

    @Override
    public boolean isRotatable() {
        return mRotatable;
    }
}
