/*
 * Groups the icons of one modifier graphic and widens their combined bounding rectangle as each
 * icon is added. Drawing shifts the whole group by an offset that CwsUtil derives from the
 * requested alignment, the symbol rectangle and that combined bound, then draws each icon.
 */
package jalsavia.warsym.common;

import jalsavia.framework.common.GDI;
import jalsavia.framework.common.Geometry;
import jalsavia.warsym.icon.CwsIcon;

import java.util.ArrayList;

public class CwsGrpxModifierIcon {
	public String mCD = null;
	public String mNCL = null;
	public String mNLL = null;
	public WarSym.ModifierAlign mModAlign = WarSym.ModifierAlign.Center;
	
	public Geometry.Rect mBound = new Geometry.Rect();
	public CwsIcon.Array mIcons = new CwsIcon.Array();
	
	public static class Array extends ArrayList<CwsGrpxModifierIcon> {
		private static final long serialVersionUID = -2910208733326061977L;
	}
	
	public static class Return {
		public CwsGrpxModifierIcon value = null;
	}
	
	/** @brief 수식아이콘을 추가한다.
		@param[in] pIcon: 수식아이콘심볼
	*/
	public void addIcon(CwsIcon pIcon) {
		Geometry.Rect rcIcon = new Geometry.Rect();
		Geometry.Rect rcUnion = new Geometry.Rect();

		mIcons.add(pIcon);
		pIcon.recalcBoundingRect(rcIcon);

		// A zero-size bound counts as empty, so the first icon's rectangle is taken as is; later
		// icons widen it to the union, e.g. bound 0,0,10,10 with icon 5,-2,10,4 gives 0,-2,15,12.
		if(mBound.width == 0 && mBound.height == 0) {
			mBound.copy(rcIcon);
		} else {
			rcUnion.x = Math.min(mBound.x, rcIcon.x);
			rcUnion.y = Math.min(mBound.y, rcIcon.y);
			rcUnion.width = Math.max(mBound.x + mBound.width, rcIcon.x + rcIcon.width) - rcUnion.x;
			rcUnion.height = Math.max(mBound.y + mBound.height, rcIcon.y + rcIcon.height) - rcUnion.y;
			mBound = rcUnion;
		}
	}
	
	/** @brief 본 수식아이콘을 주어진 그래픽스 객체에 그린다.
		@param[in] pGrpx: 그래픽스 객체
		@param[in] symRect: 심볼의 정의부분 사각형
		@param[in] eAlign: 정렬되는 위치.
		@param[in] pView: 심볼뷰어 객체
	*/
	public void draw(GDI.Grpx pGrpx, final Geometry.Rect symRect, final WarSym.ModifierAlign eAlign, CwsSymView pView) {
		final int count = mIcons.size();
		if(count <= 0)
			return;
		Geometry.Size offset = new Geometry.Size();
		CwsUtil.getModifierAlignOffset(eAlign, symRect, mBound, offset);

		// Saving and restoring the state keeps the translation from affecting later drawing on
		// pGrpx.
		GDI.Grpx.State sta = pGrpx.save();
		pGrpx.translate(offset.width, offset.height);
		for(int inx=0; inx<count; inx++) 
			mIcons.get(inx).draw(pView, pGrpx, false, false, inx);
		sta.restore();
	}
	
	
}
