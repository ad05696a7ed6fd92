/*
 * Draws a text string scaled to fill the icon's rectangle, with its own horizontal and vertical
 * alignment. draw outlines the rectangle with a dashed pen in editor display mode. It then builds
 * a font on demand through prepareFont and paints the text in the icon's line color. The font is a
 * cache that depends on mText and mRect, so setText and both setRectangle overloads clear it, and
 * the next draw measures again. copy and clone move text and alignments field by field according
 * to an edit-property state.
 */
package jalsavia.warsym.icon;

import jalsavia.framework.common.BasicReturn;
import jalsavia.framework.common.GDI;
import jalsavia.framework.common.Geometry;
import jalsavia.framework.common.JALSAVIA;
import jalsavia.framework.common.Safe;
import jalsavia.warsym.common.CwsSymView;
import jalsavia.warsym.common.WarSym;

public class CwsIconText extends CwsIconRectangle 
{
	public final static float TextBoundAdjust = 1.0f;
	
	public String                mText;        // draw contents
	public GDI.TextAlign       mAlignH;
	public GDI.TextAlign       mAlignV;
	
   // font cache
	protected GDI.Font mFont; 
	// not saved and not copied
	
     public CwsIconText()
    {
    	 super(CwsIcon.ShapeType.Text);
    	 initContents();
    }
    public CwsIconText(CwsIcon.ShapeType eType)
    {
    	super(eType);
    	initContents();
    }
    @Override
    public void draw(CwsSymView pSymView, GDI.Grpx pGrpx, boolean bFrame, boolean bHasWhiteFill, int iconInx)
    {
    	// A line color index of 0 draws nothing at all, not even the editor outline.
    	if(mInxLineColor == 0) return;
    	
    	if(pSymView.mDrawMode.mDispType == WarSym.DisplayType.AsEditor)
    	{
	    	GDI.Color iColor;
	    	if(bFrame) iColor = getFrameLineColor(pSymView, mInxLineColor, mLineColorCustom);
	    	else iColor = getIconLineColor(pSymView, mInxLineColor, mLineColorCustom, bHasWhiteFill);
	    	
	  	    // A zero-width pen with a 3-on, 3-off dash marks the text box in the editor without
	  	    // affecting the text itself.
	  	    float devW = 0.0f;
	  		GDI.Pen pen = new GDI.Pen(iColor, devW);
	  		float da[] = new float[2];
	  		da[0] = da[1] = 3.0f;
	  		pen.setDashPattern(da);	
	  		pen.apply(pGrpx);
			pGrpx.drawRect(mRect); 	
    	} 
    	
     	// The font is built only when the cache is empty. prepareFont leaves it null for empty
     	// text or an empty rectangle, and the next check then skips drawing the string.
     	if(mFont == null) prepareFont(pGrpx, mText);
    	else mFont.apply(pGrpx);
		if(mFont == null) return;		
    	
		mFont.apply(pGrpx);
		GDI.Brush.Solid br = new GDI.Brush.Solid(getIconLineColor(pSymView, mInxLineColor, mLineColorCustom, bHasWhiteFill));
		br.apply(pGrpx);
		pGrpx.drawString(mText, mRect.x, mRect.y, mRect.width, mRect.height, mAlignH, mAlignV);
    }
    public void setHorizontalAlign(GDI.TextAlign eAlignH)
    {
    	mAlignH = eAlignH;
    }
    public void setVerticalAlign(GDI.TextAlign eAlignV)
    {
    	mAlignV = eAlignV;
    }
	public void setText(String strTxt)
	{
		mText = strTxt;
		// The cached font size was fitted to the old text, so it must be measured again.
		mFont = null; // drop cached font
	}    
	@Override
	public void setRectangle(int x, int y, int w, int h)
	{
		super.setRectangle(x, y, w, h);
		mFont = null; // drop cached font
	}
	@Override
	public void setRectangle(Geometry.Rect rect)
	{
		super.setRectangle(rect);
		mFont = null; // drop cached font
	}
    
	////////////////////////////////////////////////////////
	//// override
	
	@Override
	public boolean isKindOf(CwsIcon.ShapeType eType)
	{
		if(eType == CwsIcon.ShapeType.Text) return true;
		return super.isKindOf(eType);
	}
	
	@Override
	public void setAddingPoint(Geometry.Point pt)
	{
		super.setAddingPoint(pt);
		// check as text
		if(!Safe.isEmpty(mText))
		{
			// Setting the same text again only clears the font cache, so the next draw refits the
			// font to the resized rectangle.
			setText(mText);
		}
	}
	@Override
	public JALSAVIA.HitStatus offsetControl(CwsSymView pSymView, JALSAVIA.HitStatus eStatus, BasicReturn.TypeInt ctrlInx, Geometry.Point ptDragCur,
			int dx, int dy, float sx, float sy) 
	{
		eStatus = super.offsetControl(pSymView, eStatus, ctrlInx, ptDragCur, dx, dy, sx, sy);
		// check as text
		if(!Safe.isEmpty(mText))
		{
			setText(mText);
		}		
		return eStatus;
	}

	@Override
	public JALSAVIA.HitStatus hitTest(CwsSymView pSymView, GDI.Grpx pGrpx, int nFlags, Geometry.Point devPt, boolean bSelected,
			boolean bSingle, int devGravity, JALSAVIA.HitResult pRes) 
	{
		return super.hitTest(pSymView, pGrpx, nFlags, devPt, bSelected, bSingle, devGravity, pRes);
	} 	
	
	////////////////////////////////////////////////////////
	//// overridable clone-related functions
	
	@Override
	public CwsIcon clone(CwsIconEditProperty.State pState) 
	{
		CwsIconText pNew = new CwsIconText();
		pNew.copy(this, pState);
		return pNew;
	}

	@Override
    public void copy(CwsIcon pSrc, CwsIconEditProperty.State pState) 
	{
		super.copy(pSrc, pState);
		// A source that is not a text icon contributes only the base-class fields.
		if(!pSrc.isKindOf(CwsIcon.ShapeType.Text)) return;
		try
		{
			CwsIconText pSrcText = (CwsIconText)pSrc; 
			// A null state is replaced by a State built with true, and its flags then choose which
			// text fields are copied.
			if(pState == null) pState = new CwsIconEditProperty.State(true);
			if(pState.mIsText)
			{
				mText = pSrcText.mText;
			}
		    if(pState.mIsAlignH)
		    {
		    	mAlignH = pSrcText.mAlignH;
		    }
		    if(pState.mIsAlignV)
		    {
		    	mAlignV = pSrcText.mAlignV;
		    }
		}
		catch(ClassCastException e)
		{
			e.printStackTrace();
		}
    }
    @Override
    public void initContents()
    {
    	mText = null;
        mFont = null;
        // Both alignments default to centered.
        mAlignH = GDI.TextAlign.Center;
        mAlignV = GDI.TextAlign.Center;
    }
    
    public void prepareFont(GDI.Grpx pGrpx, String text)
    {
    	mFont = null;
    	if(Safe.isEmpty(text)) return;
        if(mRect.isEmpty()) return;
    	
        // Text is measured once at size 100 and the size is scaled linearly. For a 200x50
        // rectangle with a 400x80 bound, dx is 0.5 and dy is 0.625. The smaller ratio wins, giving
        // 50.
        float fontSizeTest = 100.0f;
    	Geometry.RectF bound = new Geometry.RectF();
		
		// create-select test font for calculate the bounds
        GDI.Font pFont = new GDI.Font(WarSym.FontFamily, fontSizeTest);
		pFont.apply(pGrpx);
		 
		// calculate text rectangle
		pGrpx.textLayout(text, bound);
		float dx = mRect.width / bound.width;
		float dy = mRect.height / bound.height;
		float fontSize;
		if(dx < dy) fontSize = fontSizeTest * dx; // fix width
		else fontSize = fontSizeTest * dy;  // fix height
		
		// The fitted size is cut by 14 percent, so 50 becomes 43 and the text sits inside the box.
		fontSize *= 0.86;
		
		// The test font is reused only on an exact size match. Otherwise the new font is applied
		// so pGrpx ends with the final font selected.
		if(fontSize == fontSizeTest) mFont = pFont;
		else 
		{
			mFont = new GDI.Font(WarSym.FontFamily, fontSize);
			mFont.apply(pGrpx);
		}
    	
    }

}
