/*
 * Draws a two-anchor curved arrow. makePoints turns the two anchors into four cubic Bezier control
 * points in the view's mBufPts. draw flattens them into the view's mBufPath and strokes each
 * enabled shape with its pattern line, dash and start/end caps, then places the label and icons
 * along that flattened path. getBoundingRect, hitTest and simpleDraw also call makePoints and read
 * mBufPts right after, so these shared view buffers must be refilled before each read. addLabel
 * sets the labels, cap types and the four curve ratios by label name, and resetContents restores
 * their defaults.
 */
package jalsavia.warsym.symbol;

import jalsavia.framework.common.BasicReturn;
import jalsavia.framework.common.CustomLineCap;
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

public class CwsSymImplArrowE extends CwsSymImplTG {

	/**
	 * Label placed just past the middle of the curve; its region is also used as the stroke clip
	 * in draw.
	 */
	public CwsLabel mLBC = null;
	/**
	 * Icon label whose icons are drawn just before the middle of the curve.
	 */
	public CwsLabel mICON = null;

	/**
	 * Start and end arrow caps; a cap whose mType is None is neither drawn nor counted in the
	 * bounds.
	 */
	public CustomLineCap.Info mSAT = new CustomLineCap.Info();
	public CustomLineCap.Info mEAT = new CustomLineCap.Info();

	/**
	 * Control-point offsets as fractions of the anchor distance L: the S pair sets the control
	 * point near pt[0], the E pair the one near pt[1], with W sideways and L along the axis. For
	 * L=100 the defaults give offsets of 40 along and 20 sideways for both.
	 */
	public float mCSW = -0.2f;
	public float mCSL = 0.4f;
	public float mCEW = 0.2f;
	public float mCEL = 0.4f;

	public CwsSymImplArrowE() {
		mAnchorCount = 2;
		mSymTypeName = "ArrowE";
	}

	/**
	 * The result is written into pView.mBufPts instead of being returned, so callers read
	 * mBufPts.getBuffer() afterwards.
	 */
	public void makePoints(CwsSymViewArrowE pView, Geometry.Point[] pt) {

		// Anything other than exactly two anchors leaves mBufPts as it was.
		if(pt==null || 2!=pt.length) return;

		// Every offset scales with L, so the arrow keeps its shape at any length.
		float		L=(float)CGeometricUtil.length(pt[0].x,pt[0].y,pt[1].x,pt[1].y);
		float		csl_=L*mCSL;
		float		csw_=L*mCSW;
		float		cel_=L*mCEL;
		float		cew_=L*mCEW;

		BasicReturn.TypeBool	revRet=new BasicReturn.TypeBool();
		float		ang=(float)CGeometricUtil.angle(pt[0].x,pt[0].y,pt[1].x,pt[1].y,true,revRet);
		// When revRet comes back false the frame is turned by 180 degrees, and both sideways
		// offsets are negated to cancel the y-axis flip that this turn causes.
		if(!revRet.value) {
			ang+=180;
			while(ang>360) ang-=360;

			csw_=-csw_;
			cew_=-cew_;
		}

		// The local frame has pt[0] at the origin and pt[1] at (-L,0). With L=100 and the default
		// ratios this gives (0,0), (-39,-19), (-59,-19), (-99,0), since the +0.5 casts truncate
		// -39.5 toward zero.
		Geometry.Point[]	pBufPts = pView.mBufPts.setSize(4);

		pBufPts[0].x=0;							pBufPts[0].y=0;
		pBufPts[1].x=(int)(-csl_+0.5f);			pBufPts[1].y=(int)(csw_+0.5f);
		pBufPts[2].x=(int)(cel_-L+0.5f);		pBufPts[2].y=(int)(-cew_+0.5f);
		pBufPts[3].x=(int)(-L+0.5f);			pBufPts[3].y=0;

		// Places the local origin on pt[0] with its axis turned by ang.
		Geometry.Transform	mx=new Geometry.Transform();
		mx.translate(pt[0].x,pt[0].y);
		mx.rotate(ang);

		// Transforms the four points in place, so mBufPts ends up in the same space as pt.
		mx.transform(pBufPts,0,pBufPts,0,4);
	}

	/**
	 * Draws the icons and then the label at the positions from getIconLabelPosition; draw calls it
	 * after clearing the clip, so neither is clipped.
	 */
	void drawLabelIcon(CwsSymViewArrowE	pView, GDI.Grpx	pGrpx)
	{
		if(mLBC==null && mICON==null) return;

		BasicReturn.TypeDouble 	retGap=new BasicReturn.TypeDouble();

		Geometry.PointF				posIcon=new Geometry.PointF();
		BasicReturn.TypeDouble 	angleIcon=new BasicReturn.TypeDouble();

		Geometry.Point				posLBC=new Geometry.Point();
		BasicReturn.TypeDouble 	angleLBC=new BasicReturn.TypeDouble();
		BasicReturn.TypeBool		reversedLBC=new BasicReturn.TypeBool();

		// These defaults remain in effect when getIconLabelPosition skips a branch, for example
		// when the icon's ratio falls outside 0..1.
		retGap.value=0.0f;

		angleIcon.value=0.0f;

		angleLBC.value=0.0f;
		reversedLBC.value=false;

		getIconLabelPosition(pView,pGrpx,retGap,posIcon,angleIcon,posLBC,angleLBC,reversedLBC);

		double			rGap=retGap.value;

		if(mICON!=null && mICON.mIsIcon) {

			int				countIcon=mICON.mIcon.size();
			if(countIcon>0) {

				// Icons are scaled so that 100 icon units match rSymSize. For example, a size of 2
				// and a world symbol size of 50 give a scale of 1.
				float		rSymSize=mICON.mMilSymbolSize*pView.getWorldSymbolSize();
				float		scale=rSymSize/100.0f;

				// The saved state is restored after the loop, so the translate, rotate and scale
				// do not carry over into the label drawing.
				GDI.Grpx.State	grpxSta=pGrpx.save();

				pGrpx.transformPoints(posIcon,posIcon);

				pGrpx.translate(posIcon.x,posIcon.y);
				pGrpx.rotate((float)angleIcon.value);
				pGrpx.scale(scale,scale);

				for(int inxIcon=0;inxIcon<countIcon;inxIcon++) {

					CwsIcon			pIcon=mICON.mIcon.get(inxIcon);
					pIcon.draw(pView,pGrpx,false,false,inxIcon);
				}

				grpxSta.restore();
			}
		}

		// A label is drawn only when both this implementation and the view hold one and the view's
		// label is shown.
		if(mLBC!=null && pView.mLBC!=null && pView.mLBC.mShow) {

			GDI.Color			labelColor=getLabelColor(pView.mColorset,pView.mDrawMode,0,null);

			// A null or zero-valued label color hides the label. makeLabelRegionPath and
			// getBoundingRect apply the same test, so drawing, clip and bounds stay in agreement.
			if(labelColor==null || labelColor.getValue()==0)
				return;

			GDI.Color			bgColor=new GDI.Color(pView.mColorset.getContextTextBgColor(pView.mDrawMode));
			// The outline pen width is the gap rGap, which is based on the widest line.
			GDI.Pen				lbPen=new GDI.Pen(labelColor,(float)rGap);
			GDI.Brush.Solid		lbBrush=new GDI.Brush.Solid(pView.mColorset.getContextTextColor(pView.mDrawMode));

			pView.mLBC.drawLabel(	pView,pGrpx,lbPen,lbBrush,bgColor,
									posLBC,angleLBC.value,reversedLBC.value);
		}
	}

	/**
	 * Adds the label's region to pRgnPath for draw to use as the clip; when the label is hidden,
	 * nothing is added.
	 */
	public void makeLabelRegionPath(	CwsSymViewArrowE	pView,
								GDI.Grpx			pGrpx,
								GDI.Path			pRgnPath)
	{
		if(mLBC==null || pView.mLBC==null)
			return;

		if(!pView.mLBC.mShow)
			return;

		GDI.Color		labelColor=getLabelColor(pView.mColorset,pView.mDrawMode,0,	null);

		if(labelColor==null || labelColor.getValue()==0)
			return;

		BasicReturn.TypeBool	reversedLBC=new BasicReturn.TypeBool();
		BasicReturn.TypeDouble	angleLBC=new BasicReturn.TypeDouble();
		Geometry.Point			posLBC=new Geometry.Point();

		angleLBC.value=0.0f;
		reversedLBC.value=false;

		// Null icon outputs make getIconLabelPosition skip the icon computation.
		getIconLabelPosition(pView,pGrpx,null,null,null,posLBC,angleLBC,reversedLBC);

		pView.mLBC.makeLabelRegionPath(	pView,pGrpx,pRgnPath,
										posLBC,angleLBC.value,reversedLBC.value);
	}

	/**
	 * Finds positions by distance along the flattened mBufPath, which draw must fill first. rGap
	 * is the symbol size times the line-width scale times the widest line width, and it drops to 0
	 * when it exceeds the path length. Any null group of outputs is skipped.
	 */
	void getIconLabelPosition(	CwsSymViewArrowE		pView,
								GDI.Grpx				pGrpx,
								BasicReturn.TypeDouble	retGap,

								Geometry.PointF			retIconPos,
								BasicReturn.TypeDouble	retIconAngle,

								Geometry.Point			retPosLBC,
								BasicReturn.TypeDouble	retAngleLBC,
								BasicReturn.TypeBool	retReversedLBC)
	{

		float				ss=pView.getWorldSymbolSize();

		int					countPt=pView.mBufPath.size();
		Geometry.Point[]	pBufPath=pView.mBufPath.getBuffer();
		double[]			pSegLen=pView.mBufSegLenth.setSize(countPt);
		// One more accumulated entry than points, so pSegAccum[countPt] can hold the total length.
		double[]			pSegAccum=pView.mBufAccumLength.setSize(countPt+1);

		double				polyLen=CGeometricUtil.calcPolylineLength(pBufPath,false,pSegLen,pSegAccum);
		double				rGap=ss*pView.mLineWidthScale*pView.getMaxLineWidth(false);

		if(rGap>polyLen) rGap=0.0f;

		if(retGap!=null) 	retGap.value = rGap;

		int					inxPt;
		double				tmpLen;
		BasicReturn.TypeDouble 	x = new BasicReturn.TypeDouble();
		BasicReturn.TypeDouble 	y = new BasicReturn.TypeDouble();
		BasicReturn.TypeBool	bRev = new BasicReturn.TypeBool();

		if(retIconAngle!=null && retIconPos!=null) {

			if(mICON!=null && mICON.mIsIcon) {

				float	rSymSize=mICON.mMilSymbolSize*pView.getWorldSymbolSize();

				// The icon target lies half of (length minus gap minus icon size) from the start,
				// and the label target at 244 lies half of (length plus gap) from it. With polyLen
				// 200, rGap 10 and rSymSize 40, that gives 75 for the icon and 105 for the label.
				// When the icon and gap are longer than the path, the icon falls back to half the
				// length.
				tmpLen=0.5f*(polyLen-(rGap+rSymSize));

				if(tmpLen<0) tmpLen=0.5f*polyLen;

				// Stops at the first point whose accumulated length reaches tmpLen, so the target
				// lies on the segment ending at inxPt. An index of 0 means the target is at the
				// start, where the first point is used with angle 0.
				for(inxPt=0;inxPt<countPt && pSegAccum[inxPt]<tmpLen;inxPt++);

				if(inxPt<=0) {

					retIconAngle.value = 0.0f;
					retIconPos.copy(pBufPath[0]);
				}
				else {

					double		dRatio=CGeometricUtil.divRatio(pSegAccum[inxPt-1],pSegAccum[inxPt],tmpLen);
					assert(dRatio>=0 && dRatio<=1);

					// An out-of-range ratio leaves the icon outputs at the caller's defaults.
					if(dRatio>=0 && dRatio<=1.0) {

						CGeometricUtil.interPoint(	pBufPath[inxPt-1].x, pBufPath[inxPt-1].y,
													pBufPath[inxPt].x,   pBufPath[inxPt].y,
													dRatio,
													x,
													y);

						// The reversal flag bRev is discarded for the icon; the label keeps its
						// flag in retReversedLBC for drawing.
						retIconAngle.value=CGeometricUtil.angle(pBufPath[inxPt-1].x,pBufPath[inxPt-1].y,
																pBufPath[inxPt].x,pBufPath[inxPt].y,
																true,
																bRev);

						retIconPos.x=(float)x.value;
						retIconPos.y=(float)y.value;
					}
				}
			}
		}

		if(retAngleLBC!=null && retPosLBC!=null && retReversedLBC!=null) {

			if(mLBC!=null && pView.mLBC!=null && pView.mLBC.mShow) {

				tmpLen=0.5f*(polyLen+rGap);

				for(inxPt=0;inxPt<countPt && pSegAccum[inxPt]<tmpLen;inxPt++);

				if(inxPt<=0) {

					retAngleLBC.value = 0.0f;
					retPosLBC.copy(pBufPath[0]);
					retReversedLBC.value = false;
				}
				else {

					double		dRatio=CGeometricUtil.divRatio(pSegAccum[inxPt-1],pSegAccum[inxPt],tmpLen);
					assert(dRatio>=0 && dRatio<=1);

					CGeometricUtil.interPoint(	pBufPath[inxPt-1].x, pBufPath[inxPt-1].y,
												pBufPath[inxPt].x,   pBufPath[inxPt].y,
												dRatio,
												x,
												y);

					retAngleLBC.value=CGeometricUtil.angle(	pBufPath[inxPt-1].x,pBufPath[inxPt-1].y,
															pBufPath[inxPt].x,pBufPath[inxPt].y,
															true,
															retReversedLBC);

					// The label position is truncated to whole units, while the icon position
					// stays a float.
					retPosLBC.x=(int)x.value;
					retPosLBC.y=(int)y.value;
				}
			}
		}
	}

	@Override
	public void resetContents() {

		// Restores the same values as the field initializers, with new cap Info objects.
		mLBC = null;
		mICON = null;

		mSAT = new CustomLineCap.Info();
		mEAT = new CustomLineCap.Info();

		mCSW = -0.2f;
		mCSL = 0.4f;
		mCEW = 0.2f;
		mCEL = 0.4f;
	}

	///   @brief  심볼을 이미지로 출력한다.
	///
	///   @param[in]  piView : IWarSymView
	///   @param[in]  pGrpx : GDI.Grpx
	///   @param[in]  pt : Geometry.Point 2개의 객체 배열
	///   @param[in]  mpw : double
	///
	@Override
	public void draw(IWarSymView piView, GDI.Grpx pGrpx, Geometry.Point[] pt, double mpw) {

		if(piView==null || pGrpx==null || pt==null || 2!=pt.length) return;

		CwsSymViewArrowE _this;

		try {
			_this=(CwsSymViewArrowE)piView;
		}
		catch(ClassCastException	e) {
			return;
		}

		// Shapes and shape views pair up by index, so a count mismatch or no shapes draws nothing.
		int							countSH=mShapes.size();
		int							countSV=_this.mShViews.size();

		if(countSH<=0) return;
		if(countSH!=countSV) return;

		float						ss=_this.getWorldSymbolSize();
		float						lws=ss*_this.mLineWidthScale;

		makePoints(_this,pt);

		Geometry.Point[]			pBuf=_this.mBufPts.getBuffer();

		GDI.Path					ph=new GDI.Path();
		// The four control points form one cubic Bezier, flattened with tolerance 8.0 into
		// mBufPath; this polyline is both stroked and used for label placement.
		ph.addBeziers(pBuf,false,false);
		ph.flatten(null,8.0);
		ph.getPathPoints(_this.mBufPath);

		Geometry.Point[]			pBufPath=_this.mBufPath.getBuffer();

		WarSym.StateCode			eState=_this.getStatus();
		// Starts at {3,3} and is overwritten by getStateDashPattern in the Anticipated state.
		float[]						rStateDash={3.0f,3.0f};

		GDI.Pen						ptnPen=new GDI.Pen();
		GDI.Brush.Solid				ptnBrush=new GDI.Brush.Solid();
		GDI.Color.Return			clrRet=new GDI.Color.Return();

		GDI.Path					phRgn=new GDI.Path();
		// The label region is the clip only while the shapes are stroked, and it is cleared before
		// drawLabelIcon.
		makeLabelRegionPath(_this,pGrpx,phRgn);
		pGrpx.setClip(phRgn,true);

		for(int inxSH=0;inxSH<countSH;inxSH++) {

			CwsSymImplTGshape		pSH=mShapes.get(inxSH);

			if(!pSH.mUse) continue;

			CwsSymImplTGshapeView		pSV=_this.mShViews.get(inxSH);

			// The pattern line is drawn before the main line of the same shape, and only when a
			// pattern icon and its color are both present.
			if(pSH.mLinePtnIcon!=null &&
				pSH.getLinePatternColor(_this.mColorset,_this.mDrawMode,clrRet)) {

				float		lw=lws*pSV.mLinePtnWidth;
				float		pilws=lws*pSV.mLineWidth;
				ptnPen.setLineColor(clrRet.value);
				ptnBrush.setColor(clrRet.value);

				if(eState==WarSym.StateCode.Anticipated) {

					float		dw=CwsUtil.getValidDashLineWidth(pGrpx,lw);
					CwsUtil.getStateDashPattern(dw,rStateDash);

					_this.mPatternLine.draw(pGrpx,lw,pilws,ptnPen,ptnBrush,pSH.mLinePtnIcon,
										pBufPath,false,	rStateDash);
				}
				else {
					_this.mPatternLine.draw(pGrpx,lw,pilws,ptnPen,ptnBrush,pSH.mLinePtnIcon,
										pBufPath,false,	null);
				}
			}

			if(pSH.getLineColor(_this.mColorset,_this.mDrawMode,clrRet)) {

				float			lw=lws*pSV.mLineWidth;
				GDI.Pen			pen=new GDI.Pen(clrRet.value,lw);

				// A shape view's own dash takes precedence over the Anticipated-state dash, and
				// either one replaces the pen width with the dash-valid width.
				if(pSV.mDash.size()>0) {

					float		dw=CwsUtil.getValidDashLineWidth(pGrpx,lw);
					pSV.recalcDashPattern(pGrpx,dw,pSH);

					pen.setDashOffset(pSV.mDashOffset);
					pen.setDashPattern(pSV.mDash.getBuffer());

					pen.setLineWidth(dw);
				}
				else if(eState==WarSym.StateCode.Anticipated)
				{
					float		dw=CwsUtil.getValidDashLineWidth(pGrpx,lw);
					CwsUtil.getStateDashPattern(dw,rStateDash);

					pen.setDashPattern(rStateDash);
					pen.setLineWidth(dw);
				}

				// Caps are built fresh for each pen from mSAT and mEAT.
				if(mSAT.mType!=CustomLineCap.Type.None)
				{
					CustomLineCap	scap=new CustomLineCap(mSAT);
					pen.setCustomStartCap(scap);
				}

				if(mEAT.mType!=CustomLineCap.Type.None) {

					CustomLineCap	ecap=new CustomLineCap(mEAT);
					pen.setCustomEndCap(ecap);
				}

				pen.apply(pGrpx);

				pGrpx.drawPolyline(pBufPath);
			}
		}

		pGrpx.setClip(null,false);

		drawLabelIcon(_this,pGrpx);
	}

	///   @brief   SymbolView 인터페이스 객체를 생성한다.
	///
	///   @param[in]   ppNewObj : IWarSymView.Return
	///
	///   @context
	///
	///   @return   성공하면 TRUE를 반환한다.
	///
	///   @exception   없음
	///
	@Override
	public boolean createSymbolView(IWarSymView.Return	ppNewObj) {
		CwsSymViewArrowE pNewObj=new CwsSymViewArrowE(this);

		ppNewObj.value = pNewObj;
		return true;
	}

	///   @brief   선분을 포장하는 최소의 직사각형을 반환한다. 선분 주위의 여유
	///          공간이 반드시 반영되지는 않는다.
	///
	///   @param[in]   piView : IWarSymView
	///   @param[in]   pGrpx : GDI.Grpx
	///   @param[in]   pPoints : Geometry.Point 2개
	///   @param[out]  pRet : Geometry.Rect 경계 사각형
	///
	@Override
	public boolean getBoundingRect(	IWarSymView	piView,
									GDI.Grpx pGrpx,
									Geometry.Point[] pPoints,double mpw,
									Geometry.Rect pRet)
	{

		// Zeroed first, so every early false return leaves an empty rectangle.
		pRet.x = pRet.y = pRet.width = pRet.height = 0;

		if(pPoints == null || 2!=pPoints.length)
			return false;

		CwsSymViewArrowE _this = null;
		try {
			_this = (CwsSymViewArrowE)(piView);
		}
		catch(ClassCastException	e) {
			return false;
		}

		// The bounds use the four control points; a cubic Bezier lies within the convex hull of
		// its control points, so the box covers the curve.
		makePoints(_this,pPoints);
		Geometry.Point[]		pBufPts=_this.mBufPts.getBuffer();
		int						countBufPts=pBufPts.length;

		if(pBufPts==null || countBufPts<=0) return false;

		float		l,r,t,b;
		l=r=pBufPts[0].x;
		t=b=pBufPts[0].y;

		for(int inx=1;inx<countBufPts;inx++)
		{
			if(pBufPts[inx].x<l) l=pBufPts[inx].x;
			if(pBufPts[inx].x>r) r=pBufPts[inx].x;
			if(pBufPts[inx].y<t) t=pBufPts[inx].y;
			if(pBufPts[inx].y>b) b=pBufPts[inx].y;
		}

		pRet.x=(int)(l-0.5f);
		pRet.y=(int)(t-0.5f);
		pRet.width=(int)((r-l)+0.5f);
		pRet.height=(int)((b-t)+0.5f);

		float		inf=0.0f;

		if(mSAT.mType!=CustomLineCap.Type.None) {
			inf=StrictMath.max(mSAT.mLength,mSAT.mWidth);
		}

		if(mEAT.mType!=CustomLineCap.Type.None) {
			inf=StrictMath.max(inf,StrictMath.max(mEAT.mLength,mEAT.mWidth));
		}

		// Inflates by the largest cap length or width times about √2, so a cap at any angle fits.
		// For example, a length of 10 and a width of 6 give 14.14.
		inf*=1.414f;

		pRet.inflate(inf,inf);

		// Uses the same label target formula as getIconLabelPosition, but measured along the four
		// control points rather than the flattened path.
		if(mLBC!=null && _this.mLBC!=null && _this.mLBC.mShow) {

			GDI.Color	labelColor=getLabelColor(_this.mColorset,_this.mDrawMode,0,null);

			if(labelColor!=null && labelColor.getValue()!=0) {

				Geometry.Rect           lbBound=new Geometry.Rect();
				Geometry.Point			ptC=new Geometry.Point();

				float					ss=_this.getWorldSymbolSize();

				double[]				pSegLen=_this.mBufSegLenth.setSize(countBufPts);
				double[]				pSegAccum=_this.mBufAccumLength.setSize(countBufPts+1);

				double					polyLen;
				polyLen=CGeometricUtil.calcPolylineLength(pBufPts,false,pSegLen,pSegAccum);

				double				rGap=ss*_this.mLineWidthScale*_this.getMaxLineWidth(false);

				if(rGap>polyLen) rGap=0.0f;

				BasicReturn.TypeBool	revRet=new BasicReturn.TypeBool();
				double					ang;

				int		inxPt;
				for(	inxPt=0;
						inxPt<countBufPts && pSegAccum[inxPt]<(0.5*(polyLen+rGap));
						inxPt++);

				if(inxPt<=0) {

					ang=0.0f;
					ptC.copy(pBufPts[0]);
					revRet.value=false;
				}
				else {

					BasicReturn.TypeDouble	xRet=new BasicReturn.TypeDouble();
					BasicReturn.TypeDouble	yRet=new BasicReturn.TypeDouble();
					double					dRatio;

					dRatio=CGeometricUtil.divRatio(pSegAccum[inxPt-1],pSegAccum[inxPt],(0.5*(polyLen+rGap)));
					CGeometricUtil.interPoint(	pBufPts[inxPt-1].x, pBufPts[inxPt-1].y,
												pBufPts[inxPt].x,   pBufPts[inxPt].y,
												dRatio,
												xRet,
												yRet);

					ang=CGeometricUtil.angle(	pBufPts[inxPt-1].x, pBufPts[inxPt-1].y,
												pBufPts[inxPt].x,   pBufPts[inxPt].y,
												true,
												revRet);

					ptC.x=(int)(xRet.value+0.5f);
					ptC.y=(int)(yRet.value+0.5f);
				}

				_this.mLBC.getBoundingRect(	_this,pGrpx,
											ptC,ang,revRet.value,
											lbBound);

				if(!lbBound.isEmpty()) Geometry.Rect.union(pRet,pRet,lbBound);
			}
		}

		// Adds the widest stroke width on all sides so that thick lines stay inside the box.
		float		rLineWidth=_this.getWorldSymbolSize()*_this.mLineWidthScale*_this.getMaxLineWidth(true);

		pRet.inflate(rLineWidth,rLineWidth);

		// Fails only when both the width and the height are zero or negative.
		if(pRet.width<=0 && pRet.height<=0)
			return false;

		return true;
	}

	///   @brief   핸들상태의 심볼을 출력한다.
	///            심볼을 선택상태로 표시하기 위해서 XOR 연산을 사용한다.
	///
	@Override
	public void simpleDraw(		IWarSymView piView,
								GDI.Grpx pGrpx,
								Geometry.Point[] pt,double mpw,
								GDI.Color xorColor)
	{
		if(piView==null || pGrpx==null || pt==null || 2!=pt.length) return;

		CwsSymViewArrowE _this;

		try {
			_this=(CwsSymViewArrowE)piView;
		}
		catch(ClassCastException	e) {
			return;
		}

		float			ss=_this.getWorldSymbolSize();
		float			lws=ss*_this.mLineWidthScale;
		// The XOR outline is 0.8 times the widest line width, and it strokes the control polygon
		// rather than the flattened curve.
		float			lw=lws*_this.getMaxLineWidth(false);

		GDI.Pen			pen;
		makePoints(_this,pt);
		Geometry.Point[]	pBufPts=_this.mBufPts.getBuffer();

		pen=new GDI.Pen(new GDI.Color(0,0,0,0),0.8f*lw);
		pen.setXOR(xorColor);
		pen.apply(pGrpx);

		pGrpx.drawPolyline(pBufPts);
	}

	///   @brief   라벨을 추가하거나 라벨 값으로 속성을 설정한다.
	///
	///   @param[in]   pLabel : CwsLabel
	///   @param[in]   bReload : 기존 라벨에 덮어쓸지 여부
	///
	///   @return   새 라벨 객체를 보관하면 TRUE를 반환한다.
	///
	///   @exception   없음
	///
	@Override
	public boolean addLabel(CwsLabel	pLabel,boolean	bReload) {
		// True only when a new LBC or ICON object is stored. A reload copies into the existing
		// label instead, and unknown names are ignored.
		boolean		bRet=false;

		if(Safe.equals(pLabel.mName,"LBC")) {

			if(bReload && mLBC!=null) {
				mLBC.copy(pLabel);
			}
			else {
				mLBC=pLabel;
				bRet=true;
			}

			// The label is attached MiddleRight and clips the strokes; the icon is attached
			// MiddleLeft and does not clip.
			mLBC.replaceDefaults(WarSym.LabelAttach.MiddleRight,GDI.TextAlign.Center,GDI.TextAlign.Center);
			mLBC.mClip=true;
		}
		else if(Safe.equals(pLabel.mName,"ICON")) {

			if(bReload && mICON!=null) {
				mICON.copy(pLabel);
			}
			else {
				mICON=pLabel;
				bRet=true;
			}

			mICON.replaceDefaults(WarSym.LabelAttach.MiddleLeft,GDI.TextAlign.Center,GDI.TextAlign.Center);
			mICON.mClip=false;
		}
		else if(Safe.equals(pLabel.mName,"SAT")) {

			// SAT and EAT are cap type names parsed from the label text into the cap Info.
			CwsUtil.safeLineCapType(pLabel.mText,mSAT);
		}
		else if(Safe.equals(pLabel.mName,"EAT")) {

			CwsUtil.safeLineCapType(pLabel.mText,mEAT);
		}
		else if(Safe.equals(pLabel.mName,"CSW")) {
			try {
				mCSW=Float.parseFloat(pLabel.mText);
			}catch (NumberFormatException e) {
				e.printStackTrace();
				// Text that cannot be parsed falls back to the field's default ratio; the same
				// applies to the next three ratios.
				mCSW=-0.2f;
			}
		}
		else if(Safe.equals(pLabel.mName,"CSL")) {
			try {
				mCSL=Float.parseFloat(pLabel.mText);
			}catch (NumberFormatException e) {
				e.printStackTrace();
				mCSL=0.4f;
			}
		}
		else if(Safe.equals(pLabel.mName,"CEW")) {
			try {
				mCEW=Float.parseFloat(pLabel.mText);
			}catch (NumberFormatException e) {
				e.printStackTrace();
				mCEW=0.2f;
			}
		}
		else if(Safe.equals(pLabel.mName,"CEL")) {
			try {
				mCEL=Float.parseFloat(pLabel.mText);
			}catch (NumberFormatException e) {
				e.printStackTrace();
				mCEL=0.4f;
			}
		}

		return bRet;
	}

	///   @brief   채우기 색상이 있는 객체인지 여부를 반환한다.
	///
	///   @context
	///
	///   @return   FALSE를 반환한다.
	///
	@Override
	public boolean hasFillColor() { return false; }

	///   @brief   시험점이 객체의 어디에 위치하는지, 객체를 형성하는 점, 선분,
	///          면에 대해서 각각의 정보를 갖는 객체(HitResult)를 채워
	///          반환한다.
	///
	///   @param[in]   piView : IWarSymView
	///   @param[in]   pGrpx : GDI.Grpx
	///   @param[in]   testDP : Geometry.Point
	///   @param[in]   pPointsDP : Geometry.Point[]
	///   @param[in]   bSelected : boolean
	///   @param[in]   bSingle : boolean
	///   @param[in]   devGravity : int
	///   @param[out]  pRes : JALSAVIA.HitResult
	///
	@Override
	public JALSAVIA.HitStatus hitTest(	IWarSymView			piView,
								GDI.Grpx			pGrpx,
								int					nFlags,
								Geometry.Point		testDP,
								Geometry.Point[]	pPointsDP,
								boolean				bSelected,
								boolean				bSingle,
								int					devGravity,double mpw,
								JALSAVIA.HitResult		pRes)
	{

		if(pPointsDP!=null && 2==pPointsDP.length)
		{
			CwsSymViewArrowE		pView;

			try {

				pView=(CwsSymViewArrowE)piView;
			}
			catch(ClassCastException	e) {

				e.printStackTrace();
				return JALSAVIA.HitStatus.None;
			}

			// Anchor handles are tested first, and any hit on them is returned as is.
			JALSAVIA.HitStatus	eRet=hitTestPoints(pView,nFlags,testDP,pPointsDP,devGravity,pRes);
			if(eRet!=JALSAVIA.HitStatus.None) return eRet;

			Geometry.Rect	bound=new Geometry.Rect();
			boolean	res=getBoundingRect(piView,pGrpx,pPointsDP,mpw,bound);
			if(!res) return JALSAVIA.HitStatus.None;

			// The bounding box is a quick reject before the finer polyline test.
			if(!bound.contains(testDP)) return JALSAVIA.HitStatus.None;

			makePoints(pView,pPointsDP);
			Geometry.Point[]	pBufPts=pView.mBufPts.getBuffer();

			// The test runs against the control polygon, and any hit on it is reported as Face
			// with control index 0.
			eRet=hitTestPolyline(	pView,pGrpx,nFlags,testDP,pBufPts,
									bSelected,bSingle,
									true,false,false,
									devGravity,pRes);

			if(eRet!=JALSAVIA.HitStatus.None)
			{
				pRes.mCtrlInx=0;
				pRes.mStatus=JALSAVIA.HitStatus.Face;
				eRet=JALSAVIA.HitStatus.Face;
			}

			return eRet;
		}

		return JALSAVIA.HitStatus.None;
	}
}
