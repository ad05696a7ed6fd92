/*
 * Draws a single-anchor symbol from an icon symbol, scaled so that 100 icon units equal the view's
 * world symbol size. The icon symbol in mIconSym is state shared by every drawing, bounds,
 * description and hit-test method. Each of these returns early, false or null while it is unset,
 * so setIconSymbol or the registration loader must run first. simpleDraw and hitTest both work
 * from the rectangle that getBoundingRect computes. The view passed in must be a CwsSymViewPoint.
 */
package jalsavia.warsym.symbol;

import jalsavia.framework.common.GDI;
import jalsavia.framework.common.Geometry;
import jalsavia.framework.common.JALSAVIA;
import jalsavia.framework.common.Safe;
import jalsavia.framework.common.Type;
import jalsavia.warsym.common.CwsModifier;
import jalsavia.warsym.common.CwsSymImpl;
import jalsavia.warsym.icon.CwsIcon;
import jalsavia.warsym.icon.CwsIconModifier;
import jalsavia.warsym.icon.CwsIconSymbol;
import jalsavia.warsym.inf.IWarSymDataAgent;
import jalsavia.warsym.inf.IWarSymImplPoint;
import jalsavia.warsym.inf.IWarSymView;

public class CwsSymImplPoint extends CwsSymImpl implements IWarSymImplPoint
{
	//////////////////////////
	//// Contents

	protected CwsIconSymbol mIconSym = null; // Icon, Modifier

	//////////////////////////////////////////////
	//// Construction/Destruction

	public CwsSymImplPoint()
	{
		mAnchorCount = 1;
		mSymTypeName = "Point";

		mIconSym = null;
	}

	//////////////////////////////////////////////
	//// implementation Implements

	// IWarSymImpl

	public void resetContents() {
		mIconSym = null;
	}

	public boolean loadSymbolRegisterInfo(IWarSymDataAgent piDA) {
		// Registration data is read by a point-specific XML agent that is handed this impl; a
		// failed load is reported as false.
		CwsSymRegAgentPointXml piRA = new CwsSymRegAgentPointXml(); // Point Impl Only
		boolean res = piRA.load(this, piDA);
		if (!res) return false;
		return true;
	}

	public void draw(IWarSymView piView, GDI.Grpx pGrpx, Geometry.Point[] pts,
			double mpw) {
		if (mIconSym == null) return;

		if (piView == null || pGrpx == null || pts == null || pts.length <= 0)
			return;

		CwsSymViewPoint pViewPoint;
		try {
			// The view is cast back to the concrete point view because drawSymbol and mDrawMode
			// live there; a view of another type is skipped after printing the stack trace.
			pViewPoint = (CwsSymViewPoint)piView;
		} catch (ClassCastException  e) {
			e.printStackTrace();
			return;
		}

		float rSymbolSize = piView.getWorldSymbolSize();
		// Icon coordinates are laid out on a 100-unit basis, so a world symbol size of 40 gives a
		// scale of 0.4.
		float scale = rSymbolSize / 100;

		// These flags are set on the shared view and icon objects and stay set after the call
		// returns.
		pViewPoint.mDrawMode.mShowFrame = false;
		mIconSym.mHasWhiteFill = false;

		for (int inxP = 0; inxP < pts.length; inxP++) {
			// Each point gets its own save and restore, so the translate and scale never
			// accumulate from one point to the next.
			GDI.Grpx.State sta = pGrpx.save();
			pGrpx.translate(pts[inxP].x, pts[inxP].y);
			pGrpx.scale(scale, scale);
			pViewPoint.drawSymbol(pGrpx);
			sta.restore();
		}
	}

	public boolean createSymbolView(IWarSymView.Return ppNewObj) {
		// Always returns true; the new view is the concrete type that draw and getBoundingRect
		// cast back to.
		CwsSymViewPoint pView = new CwsSymViewPoint();
		try {
			ppNewObj.value = pView;
			return true;

		} catch (ClassCastException e) {
			return false;
		}
	}

	// IWarSymImplPoint
	public int countPreviewPoints() {
		return 1;
	}

	public Geometry.Point[] getPreviewPoints(int cx, int cy) {
		Geometry.Point[] pRet = Geometry.Point.alloc(1);
		pRet[0].x = cx;
		pRet[0].y = cy;
		return pRet;
	}

	public boolean getBoundingRect(IWarSymView piView, GDI.Grpx pGrpx,
			Geometry.Point[] pPoints, double mpw, Geometry.Rect pRet) {
		// With no points, a newly allocated single point is used as the anchor.
		if (pPoints == null || pPoints.length < 1) {
			// Point
			pPoints = Geometry.Point.alloc(1);
		}
		CwsSymViewPoint pView;
		try {
			pView = (CwsSymViewPoint)piView;
		} catch (ClassCastException e) {
			return false;
		}
		if (mIconSym == null) {
			return false;
		}

		Geometry.RectF rcSymbol = new Geometry.RectF();
		mIconSym.getBoundingRect(rcSymbol, false);

		float rSymSize = piView.getWorldSymbolSize();
		float rScale = rSymSize / 100;

		// With rScale 0.4 and rcSymbol.x -50, this gives -20.5, and the cast truncates toward zero
		// to -20; a width of 100 gives 40.5, which becomes 40.
		pRet.x = pPoints[0].x + (int)(rScale * rcSymbol.x - 0.5f);
		pRet.y = pPoints[0].y + (int)(rScale * rcSymbol.y - 0.5f);
		pRet.width = (int)(rScale * rcSymbol.width + 0.5f);
		pRet.height = (int)(rScale * rcSymbol.height + 0.5f);

		// The rectangle is grown by the world symbol size times the line-width scale times the
		// widest line, so thick outlines stay inside; for example, 40 * 0.05 * 2 gives 4.
		float rLineWidth = pView.getWorldSymbolSize() * pView.mLineWidthScale
				* pView.getMaxLineWidth(true);
		pRet.inflate((int) rLineWidth, (int) rLineWidth);
		return true;
	}

	/////////////////////////////////////////////////////////
	//// Desc.

	public int countDescPoints() {
		if (mIconSym == null) {
			return 0;
		}
		// A description point exists only when the icon's anchor description text has a non-zero
		// length.
		if (Safe.length(mIconSym.mAnchorDesc) == 0) {
			return 0;
		}
		return 1;
	}

	public Geometry.Point[] getDescPoints(int cx, int cy, Type.StringArray pstraDescs) {
		if (pstraDescs != null) {
			// The caller's list is cleared even when no point is returned.
			pstraDescs.clear();
		}
		if (mIconSym == null) {
			return null;
		}

		if (pstraDescs != null) {
			pstraDescs.add(mIconSym.mAnchorDesc);
		}
		Geometry.Point[] pRet = Geometry.Point.alloc(1);
		// The anchor description offset is relative to the icon origin; the +0.5 rounds half-up
		// for non-negative sums, so 10 + 2.6 becomes 13.
		pRet[0].x = (int)(cx + mIconSym.mAnchorDescPt.x + 0.5f);
		pRet[0].y = (int)(cy + mIconSym.mAnchorDescPt.y + 0.5f);
		return pRet;
	}

	/////////////////////////////////////////////////////////
	//// Drawing

	public void simpleDraw(IWarSymView piView, GDI.Grpx pGrpx, Geometry.Point[] pts,
			double mpw, GDI.Color xorColor) {
		if (mIconSym == null) {
			return;
		}
		if (piView == null || pGrpx == null || pts == null || pts.length <= 0) {
			return;
		}

		Geometry.Rect symBound = new Geometry.Rect();
		// Only the bounding rectangle is outlined, not the icon itself; the XOR pen lets a second
		// identical draw erase it.
		getBoundingRect(piView, pGrpx, pts, mpw, symBound);

		GDI.Pen pen = new GDI.Pen(new GDI.Color(255, 0, 0, 0), 2);
		pen.setXOR(xorColor);
		pen.apply(pGrpx);
		pGrpx.drawRect(symBound);
	}

	//// Icon
	//// TODO Improve. Icon Class
	public void setIconSymbol(CwsIconSymbol pIconSym) {
		// IsPoint
		mIconSym = pIconSym;
	}

	public CwsIconSymbol getIconSymbol() {
		return mIconSym;
	}

	public CwsModifier getExampleModifier() {
		// IsPoint
		if (mIconSym == null) {
			return null;
		}
		return mIconSym.mExMod;
	}

	public void enableModifierStates(CwsModifier pMod) {
		// Modifier State Check
		int count = mIconSym.mIcons.size();
		for (int inx = 0; inx < count; inx++) {
			CwsIcon pIcon = mIconSym.mIcons.get(inx);
			if (pIcon.mType == CwsIcon.ShapeType.Modifier) {
				try {
					CwsIconModifier pIconMod = (CwsIconModifier)pIcon;
					pMod.enableState(pIconMod.mText, true);

				} catch (ClassCastException oe) { }
			}
		}
	}

	/////////////////////////////////////////////////////////////////////////////////
	//// Hit-Test

	public JALSAVIA.HitStatus hitTest(IWarSymView piView, GDI.Grpx pGrpx,
			int nFlags, Geometry.Point testDP, Geometry.Point[] pPointsDP, boolean bSelected,
			boolean bSingle, int devGravity, double mpw, JALSAVIA.HitResult pRes) {

		if (pPointsDP == null || pPointsDP.length < 1)
			return JALSAVIA.HitStatus.None;

		// A hit is only ever a Face hit with control index 0, found when the test point falls
		// inside the inflated bounding rectangle.
		Geometry.Rect bound = new Geometry.Rect();

		boolean res = getBoundingRect(piView, pGrpx, pPointsDP, mpw, bound);
		if (!res) {
			return JALSAVIA.HitStatus.None;
		}

		if (bound.contains(testDP)) {
			pRes.mCtrlInx = 0;
			pRes.mStatus = JALSAVIA.HitStatus.Face;
			pRes.mObj = this;
			return JALSAVIA.HitStatus.Face;
		}
		return JALSAVIA.HitStatus.None;
	}
}
