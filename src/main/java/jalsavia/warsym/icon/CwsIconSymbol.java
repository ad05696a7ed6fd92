/*
 * Holds the ordered icons that together make one symbol, plus an affiliation character, an extra
 * modifier and an optional description text placed at an anchor point. Adding an icon, or removing
 * one that is in the list, recomputes the cached white-fill flag, which draw then passes to each
 * icon along with its list index. getBoundingRect unions the icons' rectangles and can widen the
 * result to cover an estimated box around the anchor text. The colour queries report whether any
 * icon has a line or fill colour.
 */
package jalsavia.warsym.icon;

import jalsavia.framework.common.GDI;
import jalsavia.framework.common.Geometry;
import jalsavia.framework.common.Safe;
import jalsavia.warsym.common.CwsModifier;
import jalsavia.warsym.common.CwsSymView;
import jalsavia.warsym.common.CwsUtil;

import java.util.ArrayList;

public class CwsIconSymbol
{
	public char                  mAff;
	public CwsIcon.Array         mIcons; 
	public CwsModifier           mExMod;
	/**
	 * True when at least one icon has fill colour index 2; only checkWhiteFills sets it, so
	 * editing mIcons directly leaves it unchanged.
	 */
	public boolean               mHasWhiteFill; // cache-value
	public String                mAnchorDesc; // description-text to anchor position(generally, afm-symbol)
	public Geometry.PointF       mAnchorDescPt; // description-text anchor position
	
	public static class Array extends ArrayList<CwsIconSymbol>
	{
		private static final long serialVersionUID = -3006646246909352334L;
	}
    public static class Return
    {
    	public CwsIconSymbol value;
    	public Return()
    	{
    		value = null;
    	}
    }
    public CwsIconSymbol()
    {
    	mIcons = new CwsIcon.Array();
    	mAff = '*';
    	mHasWhiteFill = false;
    	mAnchorDesc = null;
    	mAnchorDescPt = new Geometry.PointF();
    	mAnchorDescPt.x = 0.0f;
    	mAnchorDescPt.y = 0.0f;
    	mExMod = new CwsModifier(false);
    }
    
    /**
     * Icons are drawn in list order, each given the symbol-wide white-fill flag and its own
     * position in the list.
     */
    public void draw(CwsSymView pSymView, GDI.Grpx pGrpx, boolean bFrame)
    {
    	CwsIcon pData;
    	int count = mIcons.size();
    	for(int inx = 0; inx < count; inx++)
    	{
    		pData = mIcons.get(inx);
    		pData.draw(pSymView, pGrpx, bFrame, mHasWhiteFill, inx);
    	}
    }
    public void setAffiliation(char tchAff)
    {
    	mAff = tchAff;
    }
    public void AddIcon(CwsIcon pIcon) // for editable symbol
    {
    	// The icon's bounds are recalculated before it joins the list, and the white-fill cache is
    	// refreshed afterwards.
    	pIcon.recalcBoundingRect(null);
       	mIcons.add(pIcon);
    	checkWhiteFills();
    }
    public void RemoveIcon(CwsIcon pIcon) // for editable symbol
    {
    	int count = mIcons.size();
    	CwsIcon pCur;
    	for(int inx = 0; inx < count; inx++)
    	{
    		pCur = mIcons.get(inx);
    		// Matches by reference, not equals; only the first occurrence is removed, and an icon
    		// not in the list leaves the symbol and its cache unchanged.
    		if(pCur == pIcon)
    		{
    			mIcons.remove(inx);
    			checkWhiteFills();
    			return;
    		}
    	}
    }
    
    public void deleteContents()
    {
    	// Affiliation, extra modifier and the anchor point are left as they were.
    	mIcons.clear();
     	mHasWhiteFill = false;
     	mAnchorDesc = null;
    }    
    public void getBoundingRect(Geometry.RectF boundRet, boolean bIncludeAnchor)
    {
    	Geometry.RectF rcIcon = new Geometry.RectF(); // recalculated bound
    	Geometry.RectF rcSymbol = new Geometry.RectF(); // bound include all icons 
    	Geometry.RectF rcTmp = new Geometry.RectF(); // prev symbol bound
    	int count = mIcons.size();
    	// With no icons only width and height are zeroed; boundRet keeps whatever x and y the
    	// caller put there, and the anchor text is ignored.
    	if(count > 0)
    	{
    		CwsIcon pIcon;
    		pIcon = mIcons.get(0);
    		pIcon.getBoundingRect(rcSymbol);
    		int inx;
    		for(inx = 1; inx < count; inx++)
    		{
    			pIcon = mIcons.get(inx);
    			pIcon.getBoundingRect(rcIcon);
    			// Union step: left and top take the smaller edge, right and bottom the larger.
    			// Example: (0,0,2,2) with (1,1,3,1) gives x=0, y=0, width=max(2,4)-0=4,
    			// height=max(2,2)-0=2.
    			rcTmp.copy(rcSymbol);
    			
				rcSymbol.x = rcTmp.x < rcIcon.x ? rcTmp.x : rcIcon.x; 
				rcSymbol.y = rcTmp.y < rcIcon.y ? rcTmp.y : rcIcon.y;

				float d1 = rcTmp.x + rcTmp.width,
							d2 = rcIcon.x + rcIcon.width;
				rcSymbol.width = (d1 > d2 ? d1 : d2) - rcSymbol.x;
				d1 = rcTmp.y + rcTmp.height;
				d2 = rcIcon.y + rcIcon.height;
				rcSymbol.height = (d1 > d2 ? d1 : d2) - rcSymbol.y;
    		}
    		
    		if(bIncludeAnchor && !Safe.isEmpty(mAnchorDesc))
    		{
    	    	// The anchor text size is estimated, not measured: 0.25 wide per character and
    	    	// 0.25 high, centred on mAnchorDescPt; 4 characters at (1,1) give a 1 by 0.25 box
    	    	// starting at x=0.5, y=0.875.
    	    	rcIcon.width = 0.25f * mAnchorDesc.length();
    	    	rcIcon.height = 0.25f;
    	    	
    	    	rcIcon.x = mAnchorDescPt.x - 0.5f * rcIcon.width;
    	        rcIcon.y = mAnchorDescPt.y - 0.5f * rcIcon.height;
    	        
    	        rcTmp.copy(rcSymbol);
    	        
				rcSymbol.x = rcTmp.x < rcIcon.x ? rcTmp.x : rcIcon.x; 
				rcSymbol.y = rcTmp.y < rcIcon.y ? rcTmp.y : rcIcon.y;
    	        
				float d1 = rcTmp.x + rcTmp.width,
							d2 = rcIcon.x + rcIcon.width;
				rcSymbol.width = (d1 > d2 ? d1 : d2) - rcSymbol.x;
				d1 = rcTmp.y + rcTmp.height;
				d2 = rcIcon.y + rcIcon.height;
				rcSymbol.height = (d1 > d2 ? d1 : d2) - rcSymbol.y;
    		}		
    		boundRet.copy(rcSymbol);
    	}
    	else
    	{
    		boundRet.width = 0.0f;
    		boundRet.height = 0.0f;
    	}	
    }
    public void setAnchorDescription(String strPt, String strDesc)
    {
    	// An empty description or point string clears the anchor.
    	if(Safe.isEmpty(strDesc) || Safe.isEmpty(strPt))
    	{
    		mAnchorDesc = null;
    		mAnchorDescPt.x = 0.0f;
    		mAnchorDescPt.y = 0.0f;
    		return;
    	}
    	
    	 // test point-string
    	Geometry.PointF pfRet[] = CwsUtil.pointsfromString(strPt);
    	// Only the first parsed point is used; a point string that yields no points leaves the
    	// previous anchor in place.
    	if(pfRet != null && pfRet.length > 0)
    	{
    		mAnchorDesc = strDesc;
    		mAnchorDescPt.copy(pfRet[0]); 
    	}
    }
    
    public void checkWhiteFills()
    {
    	// Reset first so the flag drops when no white icon remains; the scan stops at the first
    	// icon with fill index 2.
    	mHasWhiteFill = false; 
    	
    	int count = mIcons.size();
    	CwsIcon pIcon;
    	for(int inx = 0; inx < count; inx++)
    	{
    		pIcon = mIcons.get(inx);
    		if(pIcon.mInxFillColor == 2) // white
    		{
    			mHasWhiteFill = true;
    			return;
    		}
    	}
    }
    /**
     * An empty symbol returns false here and in hasFillColor.
     */
    public boolean hasLineColor()
    {
    	int count = mIcons.size();
    	CwsIcon pIcon;    	
    	for(int inx = 0; inx < count; inx++)
    	{
    		pIcon = mIcons.get(inx);
    		if(pIcon.hasLineColor()) return true;
    	}
    	return false;
    }
    public boolean hasFillColor()
    {
    	int count = mIcons.size();
    	CwsIcon pIcon;    	
    	for(int inx = 0; inx < count; inx++)
    	{
    		pIcon = mIcons.get(inx);
    		if(pIcon.hasFillColor()) return true;
    	}
    	return false;
    }    
}
