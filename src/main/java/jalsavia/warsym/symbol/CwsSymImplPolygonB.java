/*
 * Draws a polygon-type graphic. Each enabled shape fills the point list when there are more than
 * two points, draws an optional pattern line and then strokes the polyline with solid or dashed
 * lines. An optional icon label is placed on top. The icon label (ICO) and its position code (ICP)
 * arrive through addLabel, which keeps only ICP values 1, 6 and 7 and maps every other value to
 * None. draw, makeLabelRegionPath and getBoundingRect all place the icon through getIconPosition,
 * so the drawn icon, its clip region and its bounds agree. Views must be CwsSymViewPolygonB,
 * holding one shape view per shape at the same index.
 */
package jalsavia.warsym.symbol;

import jalsavia.framework.common.BasicReturn;
import jalsavia.framework.common.GDI;
import jalsavia.framework.common.Geometry;
import jalsavia.framework.common.JALSAVIA;
import jalsavia.framework.common.Safe;
import jalsavia.framework.util.CGeometricUtil;
import jalsavia.warsym.common.CwsLabel;
import jalsavia.warsym.common.CwsSymImplTG;
import jalsavia.warsym.common.CwsSymImplTGshape;
import jalsavia.warsym.common.CwsSymImplTGshapeView;
import jalsavia.warsym.common.CwsUtil;
import jalsavia.warsym.common.WarSym;
import jalsavia.warsym.icon.CwsIcon;
import jalsavia.warsym.inf.IWarSymView;

public class CwsSymImplPolygonB extends CwsSymImplTG
{

	public CwsSymImplPolygonB()
	{ 
		mAnchorCount = -1;
		mSymTypeName = "PolygonB";

		mICO = null;
		mICP = WarSym.LabelPositionOnPolygon.None;
	}

	/////////////////////////////////////////////////////////  
	// Label

	CwsLabel mICO; // IconLabel
	/**
	 * After addLabel this holds only None or the values 1, 6 or 7, the only cases that the label
	 * switches act on.
	 */
	WarSym.LabelPositionOnPolygon mICP; // IconLabel. Position
	
	void drawLabels(CwsSymViewPolygonB pView, GDI.Grpx pGrpx, Geometry.Point[] pt)
	{
		if(pt.length <= 0) return;
		
		// Only positions 1, 6 and 7 draw an icon; drawIcon itself also checks that the icon label
		// is configured on both the impl and the view.
		switch(mICP.value)
		{
			case 1:
			case 6:
			case 7:
			{
					Geometry.Point ptICO = new Geometry.Point();
					BasicReturn.TypeFloat rAngle = new BasicReturn.TypeFloat();

					getIconPosition(pt, ptICO, rAngle); 
					drawIcon(pView, pGrpx, ptICO, rAngle.value); 
			}
	   break;
	   
			default:
		}
	}
	void makeLabelRegionPath(CwsSymViewPolygonB pView, GDI.Grpx pGrpx, Geometry.Point[] pt, GDI.Path pRgnPath)
	{
		if(pView == null || pGrpx == null || pt == null || pt.length <= 0) return;
		// A region path is only added when the icon label exists on both the impl and the view and
		// has at least one icon.
		if(mICO == null || pView.mICO == null || mICP == WarSym.LabelPositionOnPolygon.None) return;
		
		if(mICO.mIcon == null) return;
		if(mICO.mIcon.size() == 0) return;
		
		switch(mICP.value)
		{
			case 1:
			case 6:
			case 7:
			{
				Geometry.Point ptICO = new Geometry.Point();
				BasicReturn.TypeFloat rAngle = new BasicReturn.TypeFloat();
  			
				getIconPosition(pt, ptICO, rAngle);
  			
				pView.mICO.makeLabelRegionPath(pView, pGrpx, pRgnPath, ptICO, rAngle.value, false);
			}
			break;
			
			default:
		}
	}
	void drawIcon(CwsSymViewPolygonB pView, GDI.Grpx pGrpx, Geometry.Point pt, float rAngle)
	{
		if(mICO == null || pView.mICO == null || mICP == WarSym.LabelPositionOnPolygon.None) return;
		
		if(mICO.mIcon == null) return;
		int count = mICO.mIcon.size();
		if(count == 0) return;
		

		// The label's own size multiplier scales the view size; for example, 1.5 * 40 = 60 gives a
		// scale of 0.6 on the 100-unit icon basis.
		float rSymbolSize = mICO.mMilSymbolSize * pView.getWorldSymbolSize();
		float scale = rSymbolSize / 100;
		
		// Translate, then scale, then rotate, so the icon turns about its own origin at pt. The
		// saved state is restored afterwards so the caller's transform is left unchanged.
		GDI.Grpx.State grpxSta = pGrpx.save();
		pGrpx.translate(pt.x, pt.y);
		pGrpx.scale(scale, scale);
		pGrpx.rotate(rAngle);
		
		for(int inx = 0; inx < count; inx++)
		{
			CwsIcon pIcon = mICO.mIcon.get(inx);
			pIcon.draw(pView, pGrpx, false, false, inx); // TODO, No XOR. WrapMode AreaIcon
		}
  	
		grpxSta.restore();
	}
	void getIconPosition(Geometry.Point[] pt, Geometry.Point ptRet, BasicReturn.TypeFloat pAngle)
	{
		// Callers pass at least one point; a single point is used as is, with no rotation.
		int N = pt.length;
		if(N == 1)
		{
			if(ptRet != null) ptRet.copy(pt[0]);
			if(pAngle != null) pAngle.value = 0;
			return;
		}
  	
		switch(mICP.value)
		{
			case 1:
			{
				if(ptRet != null)
					{
					ptRet.copy(getCenterPosition(pt, null));
			  	}
					if(pAngle != null)
				{
					pAngle.value = (float) CGeometricUtil.angle(pt[0].x, pt[0].y, pt[N - 1].x, pt[N - 1].y, false, null); // Horizontal
			  	}
			}
			break;
  		  
			case 6:
			{
					if(ptRet != null)
					{
			  	ptRet.x = (int)(0.5f * (pt[0].x + pt[N - 1].x) + 0.5f);
			  	ptRet.y = (int)(0.5f * (pt[0].y + pt[N - 1].y) + 0.5f);
			  	}
					if(pAngle != null)
				{
					pAngle.value = (float) CGeometricUtil.angle(pt[0].x, pt[0].y, pt[N - 1].x, pt[N - 1].y, false, null); // Horizontal
			  	}
			}
			break;
	   
			case 7:
			{
				// With four or more points, the second and second-to-last points are used, so the
				// end points are skipped; with fewer, it behaves like case 6.
				if(N >= 4)
				{
					if(ptRet != null)
					{
						ptRet.x = (int)(0.5f * (pt[1].x + pt[N - 2].x) + 0.5f);
						ptRet.y = (int)(0.5f * (pt[1].y + pt[N - 2].y) + 0.5f);
					}
					if(pAngle != null)
					{
						pAngle.value = (float)CGeometricUtil.angle(pt[1].x, pt[1].y, pt[N - 2].x, pt[N - 2].y, false, null); // Horizontal
					}
				}
				else
				{
					if(ptRet != null)
					{
						ptRet.x = (int)(0.5f * (pt[0].x + pt[N - 1].x) + 0.5f);
						ptRet.y = (int)(0.5f * (pt[0].y + pt[N - 1].y) + 0.5f);
					}
					if(pAngle != null)
					{
						pAngle.value = (float) CGeometricUtil.angle(pt[0].x, pt[0].y, pt[N - 1].x, pt[N - 1].y, false, null); // Horizontal
					}
				}
			}
			break;
			
			default:
		}	
	}
	
	/////////////////////////////////////////////////////////////////////////////////  
	//// implementation Implements

	// IWarSymImpl

	public void resetContents()
	{
		mICO = null;
		mICP = WarSym.LabelPositionOnPolygon.None;
	}

	public void draw(IWarSymView piView, GDI.Grpx pGrpx, Geometry.Point[] pPoints, double mpw)
	{
		// Drawing needs at least two points, and the fill below needs more than two.
		if(piView == null || pGrpx == null || pPoints == null || pPoints.length < 2) return;
  	
		CwsSymViewPolygonB pView;
		try {pView = (CwsSymViewPolygonB)piView;}
		catch (ClassCastException e) {e.printStackTrace(); return;}
  	
		// Symbol

		// Draw Begin
		int countSH = mShapes.size();
		if(countSH <= 0) return;	
		int countSV = pView.mShViews.size();
		// Shapes and shape views are indexed together, so nothing is drawn unless both lists have
		// the same length.
		if(countSH != countSV) return;
  	
		float ss = pView.getWorldSymbolSize();
		float lws = ss * pView.mLineWidthScale;
		GDI.Color.Return clrRet = new GDI.Color.Return();
  		GDI.Color.Return fillPtnClr = new GDI.Color.Return();
			
		GDI.Pen pen = new GDI.Pen();
		GDI.Brush.Solid br = new GDI.Brush.Solid();
			
		//// Draw FillArea
		if(pPoints.length > 2)
		{	
			for(int inxSH = 0; inxSH < countSH; inxSH++)
			{
				CwsSymImplTGshape pSH = mShapes.get(inxSH);
				if(!pSH.mUse) continue;
				CwsSymImplTGshapeView pSV = pView.mShViews.get(inxSH);
					
				// color fill
				if(pSH.getFillColor(pView.mColorset, pView.mDrawMode, clrRet))
				{
					br.setColor(clrRet.value);
					br.apply(pGrpx);
					pGrpx.fillPolygon(pPoints);
				}
				// apply pattern
				if(pSH.mFillPtnBmp != null && pSH.getFillPatternColor(pView.mColorset, pView.mDrawMode, clrRet))
				{
				  CwsUtil.drawPatternFill(pGrpx, pSH.mFillPtnBmp, clrRet.value, pPoints);
				}
			}
		}
  	
		WarSym.StateCode eState = pView.getStatus(); // CwsBase::StaApprov : solid outline
		// This two-entry array is reused for the Anticipated dash and is passed with the valid
		// dash width to getStateDashPattern before each use.
		float[] rStateDash = new float[1 + 1];
		rStateDash[0] = 3; rStateDash[1] = 3;
		GDI.Pen ptnPen = new GDI.Pen();
		GDI.Brush.Solid ptnBrush = new GDI.Brush.Solid();
 			
		//// Draw Line
		for(int inxSH = 0; inxSH < countSH; inxSH++)
		{
			CwsSymImplTGshape pSH = mShapes.get(inxSH);
			if(!pSH.mUse) continue;
			CwsSymImplTGshapeView pSV = pView.mShViews.get(inxSH);
	 			
			// The pattern line is drawn before the plain line of the same shape, so the plain line
			// lies on top.
			if(pSH.mLinePtnIcon != null && pSH.getLinePatternColor(pView.mColorset, pView.mDrawMode, clrRet))
			{
				GDI.Color ptnLineClr = clrRet.value;
				float lw = lws * pSV.mLinePtnWidth;
				float pilws = lws * pSV.mLineWidth;
				
				ptnPen.setLineColor(ptnLineClr); 
				ptnBrush.setColor(ptnLineClr);
				
				// Special Status Line by State
				if(eState == WarSym.StateCode.Anticipated)
				{
					// Anticipated state, draw always dash line
					float dw = CwsUtil.getValidDashLineWidth(pGrpx, lw);
					CwsUtil.getStateDashPattern(dw, rStateDash);
					pView.mPatternLine.draw(pGrpx, lw, pilws, ptnPen, ptnBrush, pSH.mLinePtnIcon, pPoints, false, rStateDash);
					
				}
				else
				{
					pView.mPatternLine.draw(pGrpx, lw, pilws, ptnPen, ptnBrush, pSH.mLinePtnIcon, pPoints, false, null);
				}
			}
	 			
			if(pSH.getLineColor(pView.mColorset, pView.mDrawMode, clrRet))
			{
				float lw = lws * pSV.mLineWidth;
				// A fresh pen for each shape keeps the dash settings of a previous shape from
				// carrying over.
				pen = new GDI.Pen();
				pen.setLineColor(clrRet.value);
				pen.setLineWidth(lw);

				// Dashline for floating/unapproved items. Or Line Dash Option.		
				if(pSV.mDash.size() > 0)
				{
					// Precise Calc
					float dw = CwsUtil.getValidDashLineWidth(pGrpx, lw);
					// The dash pattern is recalculated for the adjusted width dw, and the pen then
					// uses dw as its line width instead of lw.
					pSV.recalcDashPattern(pGrpx, dw, pSH); // lw -> dw here.
						
					pen.setDashOffset(pSV.mDashOffset);
					pen.setDashPattern(pSV.mDash.getBuffer());
					pen.setLineWidth(dw);
				}
					
				else if(eState == WarSym.StateCode.Anticipated)
				{
					// Anticipated state, draw always dash line
					float dw = CwsUtil.getValidDashLineWidth(pGrpx, lw);
					CwsUtil.getStateDashPattern(dw, rStateDash);
					pen.setDashPattern(rStateDash);
					pen.setLineWidth(dw);
				}
				pen.apply(pGrpx);
				pGrpx.drawPolyline(pPoints);
			}
		}
  	
		// Labels are drawn last, over the fill and lines.
		drawLabels(pView, pGrpx, pPoints);
	}

	public boolean createSymbolView(IWarSymView.Return ppNewObj)
	{
		CwsSymViewPolygonB pView = new CwsSymViewPolygonB(this);
		IWarSymView pNewObj = pView;
  	
		ppNewObj.value = pNewObj;
		return true;
	}
	    
	// IWarSymImplPolygon 

	////////////////////////////////////////////////////////////  
	//// Draw/Pick

	public boolean getBoundingRect(IWarSymView piView, GDI.Grpx pGrpx, Geometry.Point[] pPoints, double mpw, Geometry.Rect pRet)
	{
		// The rectangle is zeroed first, so every false return leaves it empty.
		pRet.x = 0;
		pRet.y = 0;
		pRet.width = 0;
		pRet.height = 0;
  	
		if(pPoints == null) return false;
		int count = pPoints.length;
		if(count < 2) return false;
  	
		CwsSymViewPolygonB pView; 
		try {pView = (CwsSymViewPolygonB)piView;}  
		catch (ClassCastException e) {return false;}
		    
		// Symbol
		int r , l = r = pPoints[0].x;
		int b, t = b = pPoints[0].y; 
		for(int inx = 0; inx < count; inx++)
		{	
			if(pPoints[inx].x < l) l = pPoints[inx].x;
			if(pPoints[inx].x > r) r = pPoints[inx].x;
			if(pPoints[inx].y < t) t = pPoints[inx].y;
			if(pPoints[inx].y > b) b = pPoints[inx].y;
		}

		pRet.x = l;
		pRet.y = t;
		pRet.width = r - pRet.x;
		pRet.height = b - pRet.y;
    	
		if(mICO != null && pView.mICO != null)
		{
			GDI.Color labelColor = getLabelColor(pView.mColorset, pView.mDrawMode, 0, null);
			// The label bounds are merged only when a label colour exists and its value is
			// non-zero; the icon is placed exactly as draw places it.
			if(labelColor != null && labelColor.getValue() != 0x00000000)
			{
				Geometry.Rect lbBound = new Geometry.Rect();
				Geometry.Point lbPoint = new Geometry.Point();
				BasicReturn.TypeFloat rAngle = new BasicReturn.TypeFloat();
				getIconPosition(pPoints, lbPoint, rAngle);
			
				pView.mICO.getBoundingRect(pView, pGrpx, lbPoint, rAngle.value, false, lbBound);
				if(!lbBound.isEmpty())
				{
					Geometry.Rect.union(pRet, pRet, lbBound);
				}
			}
		}
    
		float rLineWidth = pView.getWorldSymbolSize() * pView.mLineWidthScale
				* pView.getMaxLineWidth(true);
		// Grown by the widest line in world units, so stroked edges fall inside the bounds.
		pRet.inflate(rLineWidth, rLineWidth);
    	
		// Two points with the same x still succeed when their y values differ.
		if(pRet.width > 0 || pRet.height > 0)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public void simpleDraw(IWarSymView piView, GDI.Grpx pGrpx, Geometry.Point[] pt,
			double mpw, GDI.Color xorColor)
	{
		if(piView == null || pGrpx == null || pt == null || pt.length < 2) return;
  	
		CwsSymViewPolygonB pView;
		try {pView = (CwsSymViewPolygonB)piView;}
		catch(ClassCastException e) { return; }

		float ss = pView.getWorldSymbolSize();
		float lws = ss * pView.mLineWidthScale;
		float lw = lws * pView.getMaxLineWidth(false);
  		
		// The outline uses 0.8 of the widest line width, and the XOR pen lets a repeated draw
		// erase it.
		GDI.Pen pen = new GDI.Pen(new GDI.Color(0, 0, 0, 0), lw * 0.8f); // Slightly Bold
  	
		pen.setXOR(xorColor);
		pen.apply(pGrpx);
		pGrpx.drawPolyline(pt);
  	
		// TODO WWSymToolWarSym const DrawCross.
	}

	////////////////////////////////////////////////////////  
	//// Load

	public boolean addLabel(CwsLabel pLabel, boolean bReload)
	{
		boolean bRet = false;

		// On reload with an existing icon label, the new data is copied into it and false is
		// returned; otherwise the new label is kept and true is returned. Clipping is turned off
		// in both cases.
		if(Safe.equals(pLabel.mName, "ICO")) // Icon
		{
			if(bReload && mICO != null) // IconCopy
			{
				mICO.copy(pLabel);
				bRet = false;
			}
			else
			{
				mICO = pLabel;
				bRet = true;
			}
			mICO.mClip = false;
		}

		else if(Safe.equals(pLabel.mName, "ICP")) // IconPosition
		{
			bRet = false;
			// The position label only sets mICP and is never kept, so this branch returns false;
			// unsupported codes fall back to None.
			mICP = CwsUtil.safeLabelPositionOnPolygon(pLabel.mText);
			switch(mICP.value)
			{
				case 1:
				case 6:
				case 7: break;
				default: mICP = WarSym.LabelPositionOnPolygon.None;
			}
		}
    	
		return bRet;
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////////////
	//// Hit-Test
    
	public JALSAVIA.HitStatus hitTest(IWarSymView piView, GDI.Grpx pGrpx, int nFlags, Geometry.Point testDP,
			Geometry.Point[] pPointsDP, boolean bSelected, boolean bSingle, int devGravity, double mpw,
			JALSAVIA.HitResult pRes)
	{	
		if(pPointsDP == null || pPointsDP.length < 2) return JALSAVIA.HitStatus.None;
		
		CwsSymViewPolygonB pView;
		try {pView = (CwsSymViewPolygonB)piView;}
		catch (ClassCastException e) {e.printStackTrace(); return JALSAVIA.HitStatus.None;}
		
		// Points
		JALSAVIA.HitStatus eRet = hitTestPoints(pView, nFlags, testDP, pPointsDP, devGravity, pRes);
		if(eRet != JALSAVIA.HitStatus.None) return eRet;
		
		Geometry.Rect bound = new Geometry.Rect();
		boolean res = getBoundingRect(piView, pGrpx, pPointsDP, mpw, bound);	
		if(!res) return JALSAVIA.HitStatus.None;
		if(!bound.contains(testDP)) return JALSAVIA.HitStatus.None;
	
		// Line
		boolean bLine = hasLineDraw(pView.mColorset);
		boolean bFill = hasFilling(pView.mColorset);	
		eRet = hitTestPolyline(pView, pGrpx, nFlags, testDP, pPointsDP, bSelected, bSingle, bLine, bFill, false, devGravity, pRes);
		return eRet;
	}
}
