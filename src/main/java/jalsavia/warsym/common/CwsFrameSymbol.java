/*
 * Holds one frame symbol: its classification names, its defining rectangle, the frame codes that
 * link to it and the icons that draw it. Each link made by addFrameLink points back to this
 * symbol, so CwsFrameSymbolList, after merging and sorting the links of many symbols, can return
 * the owning symbol for a frame code. Drawing can first fill the lower part of the frame outline
 * to a percentage, then draws the icons in list order over it. The outline is built only from
 * icons flagged as outline.
 */
package jalsavia.warsym.common;

import jalsavia.framework.common.BasicReturn;
import jalsavia.framework.common.GDI;
import jalsavia.framework.common.Geometry;
import jalsavia.framework.common.Safe;
import jalsavia.framework.util.CStrUtil;
import jalsavia.warsym.icon.CwsIcon;
import jalsavia.warsym.icon.CwsIconArc;
import jalsavia.warsym.icon.CwsIconEllipse;
import jalsavia.warsym.icon.CwsIconPath;
import jalsavia.warsym.icon.CwsIconPolyline;
import jalsavia.warsym.icon.CwsIconRectangle;

import java.util.ArrayList;

public class CwsFrameSymbol {
	public String mNCL;						///< 프레임 심볼의 국가별 분류부호(National Classification)
	public String mNLL;						///< 프레임 심볼의 표현각 레벨(NLL : National Label Language)
	
	public Geometry.Rect mBound = new Geometry.Rect();///< 프레임 심볼의 정의부분 사각형
	
	/**
	 * Each link here has mFrmSym set to this symbol; their codes are the keys searched by
	 * getFrameLink and by CwsFrameSymbolList.
	 */
	public CwsFrameLinkInfo.Array mFrmLinks = new CwsFrameLinkInfo.Array();
	/**
	 * Drawn in list order; icons with mIsOutline set also form the outline used to clip the
	 * fill-rate area.
	 */
	public CwsIcon.Array mIcons = new CwsIcon.Array();
	
	public static class Array extends ArrayList<CwsFrameSymbol> { 
		private static final long serialVersionUID = 6912394153704506040L; 
	}
	
	/** @brief 프레임 심볼의 이름(CL, LL)을 설정한다.
		@param[in] strNCL: 국가분류부호(National Classification)
		@param[in] strNLL: 표현각 레벨(NLL : National Label Language)
	*/
	public void setName(String strNCL, String strNLL) {
		mNCL = strNCL;
		mNLL = strNLL;
	}
	
	public void setBoundingRect(int x, int y, int w, int h) {
		mBound.x = x;
		mBound.y = y;
		mBound.width = w;
		mBound.height = h;
	}
	
	public void setBoundingRect(Geometry.Rect pRect) {
		mBound.copy(pRect);
	}
	
	/** @brief 하나의 하부 프레임 코드를 추가한다.
		@param[in] strCD: 프레임 코드
		@param[in] strDesc: 프레임 설명
	*/
	public void addFrameLink(final String strCD, final String strDesc) {
		CwsFrameLinkInfo pInfo = new CwsFrameLinkInfo();
		pInfo.mCode = strCD;
		pInfo.mDesc = strDesc;
		// Back reference that lets a code found in a merged link list lead back to this symbol.
		pInfo.mFrmSym = this;
		
		mFrmLinks.add(pInfo);
	}
	
	public void addIcon(CwsIcon pIcon) {
		mIcons.add(pIcon);
	}
	
	public int getIconCount() {
		return mIcons.size();
	}
	
	/**
	 * Linear scan that returns the first link whose code matches frmCD, or null when none does; a
	 * later link with a duplicate code is never reached.
	 */
	public CwsFrameLinkInfo getFrameLink(final String frmCD) {
		final int count = mFrmLinks.size();
		for(int inx=0; inx<count; inx++) {
			CwsFrameLinkInfo pLink = mFrmLinks.get(inx);
			if(Safe.equals(pLink.mCode, frmCD))
				return pLink;
		}
		
		return null;
	}
	
	/** @brief 프레임심볼을 드로잉한다.
		@param[in] pView: 심볼 뷰어
		@param[in] pGrpx: 그래픽스 객체
	*/
	public void draw(CwsSymView pView, GDI.Grpx pGrpx) {
		CwsDrawMode drawMode = pView.getDrawMode();
		
		// 프레임 채움 퍼센티지 그리기 =================================================================================
		if(drawMode.mIsFillRate) {
			CwsModifier pMod = pView.getModifier();
			BasicReturn.TypeString retStrPower = new BasicReturn.TypeString();
			
			int nPower = 0;
			// A present, non-empty K modifier overrides the draw mode's fill percentage.
			boolean res = pMod.getModifierValue("K", retStrPower);
			if(res && !Safe.isEmpty(retStrPower.value)) {
				nPower = CStrUtil.str2num(nPower, retStrPower.value);
			} else {
				nPower = drawMode.mFillRate;
			}

			int nTp = pView.mColorset.getTransparency();
			
			GDI.Color fillRateColor;
			int nOrgAlpha;
			// A non-zero custom color keeps its own alpha; otherwise the percentage picks a state
			// color at alpha 128, e.g. 60 lies in 50..74 and gives red, while 95 gives green.
			if(drawMode.mFillRateColor.getValue() != 0) {
				fillRateColor = drawMode.mFillRateColor;
				nOrgAlpha = fillRateColor.alpha;
			} else {
				if(nPower < 50) {
					fillRateColor = WarSym.StateColor.Black;
				} else if(nPower < 75) {
					fillRateColor = WarSym.StateColor.Red;
				} else if(nPower < 90) {
					fillRateColor = WarSym.StateColor.Yellow;
				} else {
					fillRateColor = WarSym.StateColor.Green;
				}
				
				nOrgAlpha = fillRateColor.alpha;
				// The state colors are shared objects, so the alpha changed here and below is put
				// back once filling is done.
				fillRateColor.alpha = 128;
			}
			
			// A colorset transparency other than 255 replaces the alpha in both cases.
			if(nTp != 255) 
				fillRateColor.alpha = nTp;
			
			GDI.Path path = new GDI.Path();
			getFrameOutline(path);
			
			Geometry.Rect frmBound = new Geometry.Rect();
			path.getBounds(frmBound);
			
			// The fill grows up from the bottom of the outline bounds: with nPower 60, y 10 and
			// height 40, h is 24, so the rectangle becomes y 26 and height 24; nPower 0 gives
			// height 0.
			float fillRate = (float)nPower / 100f;
			float h = fillRate * frmBound.height;
			frmBound.y = (int)(frmBound.y + frmBound.height - h + 0.5f);
			frmBound.height = (int)(h + 0.5f);
			
			if(!frmBound.isEmpty()) {
				// The clip keeps the rectangle inside the frame's shape; it is set back to null
				// before the icons are drawn.
				pGrpx.setClip(path, false);
				
				GDI.Brush.Solid brFillRate = new GDI.Brush.Solid(fillRateColor);
				brFillRate.apply(pGrpx);
				
				pGrpx.fillRect(frmBound.x, frmBound.y, frmBound.width, frmBound.height);
				pGrpx.setClip(null, false);
			}
			fillRateColor.alpha = nOrgAlpha;
		}
		// ==============================================================================================================
		
		final int count = mIcons.size();
		for(int inx=0; inx<count; inx++) {
			CwsIcon pIcon = mIcons.get(inx);
			pIcon.draw(pView, pGrpx, true, false, inx);
		}
	}
	
	/**
	 * Rebuilds pPath from the outline icons in list order. The first shape is added with connect
	 * false, and every outline icon after it, even one of an unhandled type, is added with connect
	 * true. A path icon (type 7) adds its polyline, rectangle, ellipse and arc sub-shapes the same
	 * way. If an icon is not of the class its type implies, the path is reset and left empty.
	 */
	public void getFrameOutline(GDI.Path pPath) {
		CwsIcon pIcon;
		int countP;
		CwsIconPolyline pIconPoly;
		CwsIconRectangle pIconRect;
		CwsIconEllipse pIconEllipse;
		CwsIconArc pIconArc;
		CwsIconPath pIconPath;

		try {
			pPath.reset();

			final int count = mIcons.size();
			boolean connect = false;
			for(int inx=0; inx<count; inx++) {
				pIcon = mIcons.get(inx);
				if(!pIcon.mIsOutline) continue;

				switch(pIcon.mType.value) {
				case 1: // polyline
					pIconPoly = (CwsIconPolyline)pIcon;
					pPath.addPolyline(pIconPoly.mPoints.getBuffer(), false, connect);
					break;
				case 2: // rectangle
					pIconRect = (CwsIconRectangle)pIcon;
					pPath.addRect(pIconRect.mRect, connect);
					break;
				case 3: // ellipse
					pIconEllipse = (CwsIconEllipse)pIcon;
					pPath.addEllipse(pIconEllipse.mRect, connect);
					break;
				case 4: // arc
					pIconArc = (CwsIconArc)pIcon;
					pPath.addArc(pIconArc.mRect, pIconArc.mStartAngle, pIconArc.mSweepAngle, connect);
					break;
				case 7: // path: 하부 도형들을 이어서 추가
					pIconPath = (CwsIconPath)pIcon;
					countP = pIconPath.mPathShapes.size();
					for(int inxP=0; inxP<countP; inxP++) {
						pIcon = pIconPath.mPathShapes.get(inxP);
						switch(pIcon.mType.value) {
						case 1:
							pIconPoly = (CwsIconPolyline)pIcon;
							pPath.addPolyline(pIconPoly.mPoints.getBuffer(), false, connect);
							break;
						case 2:
							pIconRect = (CwsIconRectangle)pIcon;
							pPath.addRect(pIconRect.mRect, connect);
							break;
						case 3:
							pIconEllipse = (CwsIconEllipse)pIcon;
							pPath.addEllipse(pIconEllipse.mRect, connect);
							break;
						case 4:
							pIconArc = (CwsIconArc)pIcon;
							pPath.addArc(pIconArc.mRect, pIconArc.mStartAngle, pIconArc.mSweepAngle, true);
							break;
						}
						connect = true;
					}
					break;
				}
				connect = true;
			}
		} catch(ClassCastException e) {
			e.printStackTrace();
			pPath.reset();
		}
	}
	
}
