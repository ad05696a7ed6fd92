package jalsavia.warsym.common;

import jalsavia.framework.common.GDI;
import jalsavia.framework.common.Geometry;
import jalsavia.framework.common.Safe;

import java.util.ArrayList;

/** Modifier 등록 데이터 정보
 */
public class CwsModifierRegInfo {
	// Modifier ID
	public String mMID = null;
	// Text Information Name
	public String mNCL = null;
	// Text Information Description
	public String mNLL = null;
	// The resolved alignment
	public WarSym.ModifierAlign mModAlign = WarSym.ModifierAlign.Center;
	
	/**
	 * Created on the first addIcon. It stays null until then, which getModifierIcon treats as
	 * having no icons.
	 */
	private CwsGrpxModifierIcon.Array mModIcons = null;

	public static final class Array extends ArrayList<CwsModifierRegInfo> {
		private static final long serialVersionUID = -8494356237619705920L;
	}

	public CwsModifierRegInfo() {
	}

	/** 주어진 코드에 대한 modifier icon 검색<br>
	 * @param strCD - string code
	 * @return 주어진 코드에 해당하는 modifier icon 정보 리턴. 존재하지 않으면 <code>null</code> 리턴
	 */
	public CwsGrpxModifierIcon getModifierIcon(String strCD) {
		if (mModIcons == null) return null;
		CwsGrpxModifierIcon pData = null;
		int count = this.mModIcons.size();
		// Linear search. With duplicate codes, the first icon added wins.
		for (int inx = 0; inx < count; inx++) {
			pData = this.mModIcons.get(inx);
			if (Safe.equals(pData.mCD, strCD)) {
				return pData;
			}
		}
		return null;
	}
	
	/** Draw the modifier text with the symbol font, aligned to the symbol rectangle
	 * @param pView - DC에 대한 렌더러 객체 reference
	 * @param pGrpx - Graphic 객체
	 * @param symRect - 주어진 Symbol rectangle 이미지. Label/Modifier Alignment에 사용
	 * @param strText - Modifier text
	 * @param szFontHeight - modifier text font 크기
	 * @param fontColor - modifier font color
	 */
	public void drawModiferText(CwsSymView pView, GDI.Grpx pGrpx, Geometry.Rect symRect, String strText, float szFontHeight, GDI.Color fontColor) {
		if (Safe.isEmpty(strText)) return;
		Geometry.Size offset = new Geometry.Size();
		/* Modifier Text Rectangle */
		Geometry.Rect rcTxt = new Geometry.Rect();
		
		GDI.Font pFont = new GDI.Font(WarSym.FontFamily, szFontHeight);
		Geometry.RectF txtBounds = new Geometry.RectF();

		pFont.apply(pGrpx);

		// 한글 한 글자의 높이를 텍스트 높이로 사용
		Geometry.RectF rcHan = new Geometry.RectF();
		// The height of one Hangul character replaces the text's own height, so every modifier
		// text gets the same height whatever characters it holds.
		pGrpx.textLayout("\ud569", rcHan);
		
		pGrpx.textLayout(strText, txtBounds);
		txtBounds.height = rcHan.height;
		rcTxt.copy(txtBounds);

		/* Determine Label Position Coordinates */
		CwsUtil.getModifierAlignOffset(this.mModAlign, symRect, rcTxt, offset);
		rcTxt.x = rcTxt.x + offset.width;
		// Besides the alignment offset, y moves down by one text height, putting the draw point at
		// the bottom of the text box. The cast truncates.
		rcTxt.y = (int)(rcTxt.y + (offset.height + txtBounds.height));
		pFont.apply(pGrpx);
		GDI.Brush.Solid br = new GDI.Brush.Solid(fontColor);
		br.apply(pGrpx);
		pGrpx.drawString(strText, rcTxt.x, rcTxt.y);
	}
	
	/** Modifier icon list에 icon 하나를 추가
	 * @param pIcon - new modifier icon
	 */
	public void addIcon(CwsGrpxModifierIcon pIcon) {
		if (this.mModIcons == null) {
			this.mModIcons = new CwsGrpxModifierIcon.Array();
		}
		this.mModIcons.add(pIcon);
	}

}
