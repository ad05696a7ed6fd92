/*
 * Base for war-symbol implementations. initialize stores the app context and factory and
 * normalizes the standard symbol code, and the class keeps a list of shapes for the symbol. It
 * also provides shared hit tests in device coordinates. hitTestPoints checks control points. The
 * two hitTestPolyline overloads, one for integer points and one for float points, run the same
 * chain from bounding box to handles, vertices, segment bands and interior. On a hit they fill the
 * caller's HitResult with a status, an index and this object. hasLineDraw and hasFilling ask each
 * shape in turn.
 */
package jalsavia.warsym.common;

import jalsavia.framework.common.CAppContext;
import jalsavia.framework.common.GDI;
import jalsavia.framework.common.Geometry;
import jalsavia.framework.common.JALSAVIA;
import jalsavia.framework.util.CGeometricUtil;
import jalsavia.warsym.inf.IWarSymFactory;
import jalsavia.warsym.inf.IWarSymImpl;

public abstract class CwsSymImpl
	implements IWarSymImpl
{
	public	static	final	float	TGEDIT_DESC_FONT_SIZE	= 12;

	/**
	 * Shapes of the symbol, indexed from zero; getTGshapeAt, hasLineDraw and hasFilling all read
	 * this list.
	 */
	public	CwsSymImplTGshape.Array	mShapes	= new CwsSymImplTGshape.Array();

	protected	String				mSymTypeName	= null;
	protected	WarSym.Style		mSymStyle		= WarSym.Style.Undefined;
	/**
	 * Set by initialize through CwsUtil.getStandardSymCode and returned unchanged by
	 * getSymbolCode.
	 */
	protected	String				mStdSymCode		= null;
	protected	CAppContext			mAppCxt			= null;
	protected	IWarSymFactory		mSymFac			= null;
	/**
	 * Returned by countAnchorPoints regardless of its arguments; this class never assigns it, so
	 * it holds Java's default 0 unless other code sets it.
	 */
	protected	int		mAnchorCount;

	/**
	 * A point hits when it lies in the closed square of half-side devGravity around testDP, and
	 * the first hit in array order wins. For example, testDP (100,100) with gravity 5 spans
	 * 95..105 on both axes, so (104,96) hits and (106,100) misses. On a miss pRes is left
	 * untouched.
	 */
	protected JALSAVIA.HitStatus	hitTestPoints(CwsSymView pView, int nFlags, Geometry.Point testDP,
											  Geometry.Point[] pPointsDP,
											  int devGravity, JALSAVIA.HitResult pRes)
	{
		float	l = testDP.x-devGravity;
		float	t = testDP.y-devGravity;
		float	r = testDP.x+devGravity;
		float	b = testDP.y+devGravity;
		int	count = pPointsDP.length;
		for(int inx = 0; inx < count; ++inx)
		{
			float	x = pPointsDP[inx].x;
			float	y = pPointsDP[inx].y;
			if ((x >= l) && (x <= r) &&
				(y >= t) && (y <= b))
			{
				pRes.mCtrlInx	= inx;
				pRes.mStatus	= JALSAVIA.HitStatus.Point;
				pRes.mObj		= this;
				return pRes.mStatus;
			}
		}
		return JALSAVIA.HitStatus.None;
	}

	/**
	 * The first stage that hits sets pRes and returns, so earlier stages take precedence over
	 * later ones. With bLine and bClosed, the array needs at least one point.
	 */
	protected	JALSAVIA.HitStatus	hitTestPolyline(CwsSymView pView, GDI.Grpx pGrpx, int nFlags, Geometry.Point testDP,
												Geometry.Point[] pPointsDP, boolean bSelected,
												boolean bSingle, boolean bLine, boolean bFill, boolean bClosed,
												int devGravity, JALSAVIA.HitResult pRes)
	{
		// lw is the widest line width times the world symbol size and the view's line width scale;
		// it feeds the bounding test and the band width below.
		float	ss = pView.getWorldSymbolSize();
		float	lws = ss*pView.mLineWidthScale;
		float	lw = lws*pView.getMaxLineWidth(true);
		Geometry.Rect	bound	= new Geometry.Rect();
		GDI.Path	pathFace	= new GDI.Path();
		pathFace.addPolyline(pPointsDP, bClosed, false);
		pathFace.getBounds(bound);
		// A thin bound is widened so straight horizontal or vertical lines stay hittable; a
		// vertical line at x=50 of width 0 with gravity 5 gets x=45 and width 10.
		if (bound.width < devGravity)
		{
			bound.x	-= devGravity;
			bound.width	= 2*devGravity;
		}
		if (bound.height < devGravity)
		{
			bound.y		-= devGravity;
			bound.height	= 2*devGravity;
		}
		if (!bound.contains(testDP)) return JALSAVIA.HitStatus.None;
		if (!bSingle)
		{
			// Except for a single selection, the bounding test runs first; any result but None or
			// Face is final, while Face falls through to the finer tests.
			JALSAVIA.HitStatus	eRet = CwsUtil.hitTestBounding(pGrpx, bound, bLine, bFill, lw, bSelected, bSingle, testDP, devGravity, pRes);
			if ((eRet != JALSAVIA.HitStatus.None) && (eRet != JALSAVIA.HitStatus.Face))
			{
				pRes.mObj	= this;
				return pRes.mStatus;
			}
		}
		int	count = pPointsDP.length;
		// Vertex handles are tested only for a single selected symbol, before segments, so a
		// vertex hit reports the vertex index.
		if (bSingle && bSelected)
		{
			Geometry.Point	ptDP = new Geometry.Point();
			for(int inx = 0; inx < count; ++inx)
			{
				ptDP.x	= pPointsDP[inx].x;
				ptDP.y	= pPointsDP[inx].y;
				boolean	res	= CGeometricUtil.isContact(ptDP, testDP, devGravity);
				if (res)
				{
					pRes.mStatus	= JALSAVIA.HitStatus.Point;
					pRes.mCtrlInx	= inx;
					pRes.mObj		= this;
					return pRes.mStatus;
				}
			}
		}
		if (bLine)
		{
			// The band half-width is the larger of half the line width and the gravity, times
			// about √2, rounded. For example, lw 4 with gravity 5 gives (int)(7.07+0.5)=7, and lw
			// 20 gives (int)(14.14+0.5)=14.
			int		lineGravity	= (int) (1.414*Math.max(0.5f*lw, devGravity) + 0.5);
			GDI.Path	pathLine = new GDI.Path();
			boolean	bCtrl = false;
			Geometry.PointF[]	pBuf = Geometry.PointF.alloc(4);
			// Segment inx runs from point inx to inx+1 and reports inx; the closing segment below
			// reports count-1. The buffer and path are reused for each band.
			for (int inx = 0; inx < count-1; ++inx)
			{
				CGeometricUtil.lineWidthPolygon(pPointsDP[inx].x, pPointsDP[inx].y, pPointsDP[inx+1].x, pPointsDP[inx+1].y,
												lineGravity, pBuf);
				pathLine.reset();
				pathLine.addPolygon(pBuf, false);
				if (pathLine.contains(testDP.x, testDP.y))
				{
					pRes.mStatus	= (bSingle && bSelected && bCtrl)? JALSAVIA.HitStatus.Line: JALSAVIA.HitStatus.Face;
					pRes.mCtrlInx	= inx;
					pRes.mObj	= this;
					return pRes.mStatus;
				}
			}
			if (bClosed)
			{
				CGeometricUtil.lineWidthPolygon(pPointsDP[count-1].x, pPointsDP[count-1].y, pPointsDP[0].x, pPointsDP[0].y,
												lineGravity, pBuf);
				pathLine.reset();
				pathLine.addPolygon(pBuf, false);
				if (pathLine.contains(testDP.x, testDP.y))
				{
					pRes.mStatus	= (bSingle && bSelected && bCtrl)? JALSAVIA.HitStatus.Line: JALSAVIA.HitStatus.Face;
					pRes.mCtrlInx	= count-1;
					pRes.mObj		= this;
					return pRes.mStatus;
				}
			}
		}
		// The interior is tested last, so edges and handles win over the face; a face hit reports
		// index 0.
		if (bFill && pathFace.contains(testDP.x, testDP.y))
		{
			pRes.mStatus	= JALSAVIA.HitStatus.Face;
			pRes.mCtrlInx	= 0;
			pRes.mObj	= this;
			return pRes.mStatus;
		}
		return JALSAVIA.HitStatus.None;
	}
	/**
	 * This overload repeats the integer version except at vertices, where each float point is
	 * rounded by adding 0.5 and truncating, so (10.6, 3.4) becomes (11, 3).
	 */
	protected	JALSAVIA.HitStatus	hitTestPolyline(CwsSymView pView, GDI.Grpx pGrpx, int nFlags, Geometry.Point testDP,
												Geometry.PointF[] pPointsDP, boolean bSelected,
												boolean bSingle, boolean bLine, boolean bFill, boolean bClosed,
												int devGravity, JALSAVIA.HitResult pRes)
	{
		float	ss = pView.getWorldSymbolSize();
		float	lws = ss*pView.mLineWidthScale;
		float	lw = lws*pView.getMaxLineWidth(true);
		Geometry.Rect	bound	= new Geometry.Rect();
		GDI.Path	pathFace	= new GDI.Path();
		pathFace.addPolyline(pPointsDP, bClosed, false);
		pathFace.getBounds(bound);
		if (bound.width < devGravity)
		{
			bound.x	-= devGravity;
			bound.width	= 2*devGravity;
		}
		if (bound.height < devGravity)
		{
			bound.y		-= devGravity;
			bound.height	= 2*devGravity;
		}
		if (!bound.contains(testDP)) return JALSAVIA.HitStatus.None;
		if (!bSingle)
		{
			JALSAVIA.HitStatus	eRet = CwsUtil.hitTestBounding(pGrpx, bound, bLine, bFill, lw, bSelected, bSingle, testDP, devGravity, pRes);
			if ((eRet != JALSAVIA.HitStatus.None) && (eRet != JALSAVIA.HitStatus.Face))
			{
				pRes.mObj	= this;
				return pRes.mStatus;
			}
		}
		int	count = pPointsDP.length;
		if (bSingle && bSelected)
		{
			Geometry.Point	ptDP = new Geometry.Point();
			for(int inx = 0; inx < count; ++inx)
			{
				ptDP.x	= (int) (pPointsDP[inx].x+0.5f);
				ptDP.y	= (int) (pPointsDP[inx].y+0.5f);
				boolean	res	= CGeometricUtil.isContact(ptDP, testDP, devGravity);
				if (res)
				{
					pRes.mStatus	= JALSAVIA.HitStatus.Point;
					pRes.mCtrlInx	= inx;
					pRes.mObj		= this;
					return pRes.mStatus;
				}
			}
		}
		if (bLine)
		{
			int		lineGravity	= (int) (1.414*Math.max(0.5f*lw, devGravity) + 0.5);
			GDI.Path	pathLine = new GDI.Path();
			boolean	bCtrl = false;
			Geometry.PointF[]	pBuf = Geometry.PointF.alloc(4);
			for (int inx = 0; inx < count-1; ++inx)
			{
				CGeometricUtil.lineWidthPolygon(pPointsDP[inx].x, pPointsDP[inx].y, pPointsDP[inx+1].x, pPointsDP[inx+1].y,
												lineGravity, pBuf);
				pathLine.reset();
				pathLine.addPolygon(pBuf, false);
				if (pathLine.contains(testDP.x, testDP.y))
				{
					pRes.mStatus	= (bSingle && bSelected && bCtrl)? JALSAVIA.HitStatus.Line: JALSAVIA.HitStatus.Face;
					pRes.mCtrlInx	= inx;
					pRes.mObj	= this;
					return pRes.mStatus;
				}
			}
			if (bClosed)
			{
				CGeometricUtil.lineWidthPolygon(pPointsDP[count-1].x, pPointsDP[count-1].y, pPointsDP[0].x, pPointsDP[0].y,
												lineGravity, pBuf);
				pathLine.reset();
				pathLine.addPolygon(pBuf, false);
				if (pathLine.contains(testDP.x, testDP.y))
				{
					pRes.mStatus	= (bSingle && bSelected && bCtrl)? JALSAVIA.HitStatus.Line: JALSAVIA.HitStatus.Face;
					pRes.mCtrlInx	= count-1;
					pRes.mObj		= this;
					return pRes.mStatus;
				}
			}
		}
		if (bFill && pathFace.contains(testDP.x, testDP.y))
		{
			pRes.mStatus	= JALSAVIA.HitStatus.Face;
			pRes.mCtrlInx	= 0;
			pRes.mObj	= this;
			return pRes.mStatus;
		}
		return JALSAVIA.HitStatus.None;
	}
	/**
	 * Returns true as soon as any shape reports line drawing for the colorset; an empty shape list
	 * gives false.
	 */
	protected	boolean	hasLineDraw(CwsColorset pColorset)
	{
		int	count = mShapes.size();
		for(int inx = 0; inx < count; ++inx)
		{
			CwsSymImplTGshape	pSH = mShapes.get(inx);
			if (pSH.hasLineDraw(pColorset)) return true;
		}
		return false;
	}
	protected	boolean	hasFilling(CwsColorset pColorset)
	{
		int	count = mShapes.size();
		for(int inx = 0; inx < count; ++inx)
		{
			CwsSymImplTGshape	pSH = mShapes.get(inx);
			if (pSH.hasFilling(pColorset)) return true;
		}
		return false;
	}


	//	IWarSymImpl
	public	String	getSymbolTypeName()
	{	return mSymTypeName;	}

	public	boolean		initialize(CAppContext pAppCxt, IWarSymFactory piSymFac, String strStdSymWarSym)
	{
		mAppCxt			= pAppCxt;
		mSymFac			= piSymFac;
		mStdSymCode		= CwsUtil.getStandardSymCode(strStdSymWarSym);
		return true;
	}

	public	String	getSymbolCode()
	{	return mStdSymCode;	}
	public	IWarSymFactory	getWarSymFactory()
	{	return mSymFac;	}

	public	int	getTGshapeCount()
	{
		return mShapes.size();
	}
	/**
	 * Negative or past-the-end indexes yield null instead of throwing.
	 */
	public	CwsSymImplTGshape	getTGshapeAt(int inx)
	{
		if (inx < 0) return null;
		int count = mShapes.size();
		if (inx >= count) return null;
		return mShapes.get(inx);
	}


	public	int		countAnchorPoints(int nFlags, int countPoints)
	{	return mAnchorCount;	}
	
	
	
	
} // CwsSymImpl
