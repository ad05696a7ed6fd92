/*
 * Renders a line symbol along an open polyline of two or more points. It fills the polygon the
 * points enclose and strokes each enabled shape, with optional zigzag or wave geometry, dashes and
 * end caps. It places icons at chosen vertices or at the midpoint, and draws up to five label
 * trios at the start, quarter, half, three-quarter and end positions. addLabel loads the
 * configuration by name into the label, flag, line type and cap fields, which draw,
 * getBoundingRect and hitTest then read. Per-placement state lives in CwsSymViewPolylineA: the
 * segment-length buffers and mPolyLen must be filled before getLabelPositions writes mLabelPt,
 * mLabelAngle and mLabelReversed, which drawSymbols, drawLabels and makeLabelRegionPath read.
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

/**
 * 심볼입력구간형 TG
 * 
 */
public class CwsSymImplPolylineA extends CwsSymImplTG {

	/**
	 * c'tor
	 */
	public CwsSymImplPolylineA() {		
		// -1 sets no fixed anchor count, so the caller decides how many points there are; drawing,
		// bounding and hit testing still return early with fewer than two.
		mAnchorCount = -1; // 무한
		mSymTypeName = "PolylineA";
	}
	
	//====================================================================================================
	//
	// Label members
	//
	//====================================================================================================
	public CwsLabel mVSL = null;		// Start Top Right
	public CwsLabel mVSC = null;		// Start Middle
	public CwsLabel mVSR = null;		// Start Bottom Right
	public CwsLabel mVSML = null;		// Start to Middle Top Center
	public CwsLabel mVSMC = null;		// Start to Middle Middle Center
	public CwsLabel mVSMR = null;		// Start to Middle Bottom Center
	public CwsLabel mVML = null;		// Middle Top Center
	public CwsLabel mVMC = null;		// Middle Middle Center
	public CwsLabel mVMR = null;		// Middle Bottom Center
	public CwsLabel mVEML = null;		// Middle to End Top Center
	public CwsLabel mVEMC = null;		// Middle to End Middle Center
	public CwsLabel mVEMR = null;		// Middle to End Bottom Center
	public CwsLabel mVEL = null;		// End Top Left
	public CwsLabel mVEC = null;		// End Middle
	public CwsLabel mVER = null;		// End Bottom Left
	
	//====================================================================================================
	//
	// Icon members
	//
	//====================================================================================================	
	public CwsLabel mICO = null;
	
	//====================================================================================================
	//
	// Extent Members
	//
	//====================================================================================================
	public boolean mRPT = false;
	/**
	 * Flags set by addLabel from the RPT, ICS, ICE and ICM tags: mRPT puts icons at interior
	 * vertices, mICS at the first point, mICE at the last, and mICM at the half-length label
	 * point.
	 */
	public boolean mICS = false;
	public boolean mICE = false;
	public boolean mICM = false;
	/**
	 * Replaced as a whole by the LNT tag; draw switches on its type value and casts it to Zigzag
	 * or Wave to read their widths and lengths.
	 */
	public WarSym.LineType.Info mLNT = new WarSym.LineType.Straight();
	/**
	 * Cap descriptions parsed from the SAT and EAT tags; getBoundingRect reads their length and
	 * width to widen the box.
	 */
	public CustomLineCap.Info mSType = new CustomLineCap.Info();
	public CustomLineCap.Info mEType = new CustomLineCap.Info();
	
	/**
	 * Built from mSType and mEType in addLabel only when the type is not None, then handed to the
	 * pen in draw; null leaves that line end without a custom cap.
	 */
	private CustomLineCap mSCap = null;
	private CustomLineCap mECap = null;
	
	/**
	 * Draws every icon of the ICO label at the points chosen by the flags and, with mICM, at the
	 * half-length label point; since it reads pView.mLabelPt[2] and its angle, getLabelPositions
	 * must already have run for these points, as it does in draw.
	 */
	public void drawSymbols(CwsSymViewPolylineA pView, GDI.Grpx pGrpx, Geometry.Point[] pt) {
		
		// No ICO label, no icon list or an empty list means there is nothing to draw.
		if( mICO==null ) {
			return;
		}
		if( mICO.mIcon==null )	{
			return;
		}
		int countIcon = mICO.mIcon.size();
		if( countIcon<=0 ) {
			return;
		}
		
		float ss = pView.getWorldSymbolSize(); // symbol bounding size
		// Icon size is the world symbol size times the ICO view's size factor, and icons use a
		// 100-unit frame, so scale = size/100; e.g. ss 20 and factor 1.5 give 30 and a scale of
		// 0.3.
		float iconSize = (pView.mICO!=null) ? 
				ss * pView.mICO.mMilSymbolSize : ss;
		float scale = iconSize/100.0f;
		
		// One transform is reused for every placement; setToIdentity drops the previous
		// translation each time.
		Geometry.Transform tm = new Geometry.Transform();			
		int N = pt.length;

		for( int inxPt=0; inxPt<N; inxPt++ ) {
			// First point only with ICS, last only with ICE, and any other vertex only with RPT;
			// with two points RPT selects nothing.
			if( (mICS==true && inxPt==0) 
					|| (mICE==true && inxPt==(N-1))
					|| (mRPT==true && (inxPt!=0 && inxPt!=(N-1))) ) 
			{
				// Saving the state lets restore undo this translate and scale before the next
				// point, so transforms do not pile up.
				GDI.Grpx.State sta = pGrpx.save();
				
				tm.setToIdentity(); 		
				tm.translate(pt[inxPt].x, pt[inxPt].y);
				tm.scale(scale, scale);
				pGrpx.transform(tm);
				
				for( int inxIcon=0; inxIcon<countIcon; inxIcon++ ) {						
					CwsIcon pIcon = mICO.mIcon.get(inxIcon);			
					pIcon.draw(pView, pGrpx, false, false, inxIcon);
				}
				
				sta.restore();
			}
		}
		
		if( mICM==true ) {
			GDI.Grpx.State sta = pGrpx.save();
			
			tm.setToIdentity(); 		
			// Unlike vertex icons, the middle icon turns with the segment at half length; when the
			// reversed flag is set, 180 degrees are added.
			double ang = pView.mLabelAngle[2];
			if( pView.mLabelReversed[2]==true ) {
				ang += 180.0;
			}
			tm.translate(pView.mLabelPt[2].x, pView.mLabelPt[2].y);
			tm.scale(scale, scale);
			// A zero angle skips rotation and leaves a plain translate and scale.
			if (ang != 0.0) {
				tm.rotate(ang);
			}
			pGrpx.transform(tm);
			
			for( int inxIcon=0; inxIcon<countIcon; inxIcon++ ) {						
				CwsIcon pIcon = mICO.mIcon.get(inxIcon);			
				pIcon.draw(pView, pGrpx, false, false, inxIcon);
			}
			
			sta.restore();
		}
	}
	
	/**
	 * Draws the five label trios at the positions getLabelPositions recomputes from pt and the
	 * view's accumulated-length buffer; a null label color, or one whose value is 0, draws
	 * nothing.
	 */
	public void drawLabels(CwsSymViewPolylineA pView, GDI.Grpx pGrpx, Geometry.Point[] pt) {
		// label color
		GDI.Color labelColor = getLabelColor(pView.mColorset, pView.mDrawMode, 0, null);
		if( labelColor==null )	{
			return; // invalid then return
		}
		if( labelColor.getValue()==0 ) {
			return; // no label color then return
		}
		float ss = pView.getWorldSymbolSize();
		// rGap is half the widest line in world units, which keeps labels clear of the stroke;
		// e.g. ss 20, width scale 1 and max width 2 give 20.
		float rGap = 0.5f * ss * pView.mLineWidthScale * pView.getMaxLineWidth(false);
		float rIconGap = 0.0f;
		// With an icon, half its larger bound side in the 100-unit frame also counts; e.g. a
		// 100x80 bound with ss 20 gives 10, and the gap keeps the larger value, here 20.
		if( mICO!=null ) {
			Geometry.Rect iconBound = new Geometry.Rect();
			boolean res = mICO.getIconBoundingRect(iconBound);
			if( res==true ) {
				rIconGap = 0.5f * ss * 
						Math.max(iconBound.width, iconBound.height) / 100.0f;
				rGap = Math.max(rGap, rIconGap);
			}
		}
		getLabelPositions(pView, pt);
		// Pen width is the whole gap, twice rGap, in the label color.
		GDI.Pen pen = new GDI.Pen(labelColor, 2.0f * rGap);
		GDI.Brush.Solid txtBrush = 
				new GDI.Brush.Solid(pView.mColorset.getContextTextColor(pView.mDrawMode));
		GDI.Color bgColor = new GDI.Color(pView.mColorset.getContextTextBgColor(pView.mDrawMode));
		// Only the start and end trios receive rIconGap, at the endpoints where ICS and ICE icons
		// can sit; the three on-line trios get zero.
		drawLabelTrioV(pView, pGrpx, pen, txtBrush, bgColor, 
				WarSym.LabelPositionOnLine.AtStart, 
				pView.mLabelPt[0], pView.mLabelAngle[0], rGap, 
				pView.mVSL, pView.mVSC, pView.mVSR, pView.mLabelReversed[0], rIconGap,
				true, true, true);
		drawLabelTrioV(pView, pGrpx, pen, txtBrush, bgColor, 
				WarSym.LabelPositionOnLine.OnLine, 
				pView.mLabelPt[1], pView.mLabelAngle[1], rGap, 
				pView.mVSML, pView.mVSMC, pView.mVSMR, pView.mLabelReversed[1], 0.0f,
				true, true, true);
		drawLabelTrioV(pView, pGrpx, pen, txtBrush, bgColor, 
				WarSym.LabelPositionOnLine.OnLine, 
				pView.mLabelPt[2], pView.mLabelAngle[2], rGap, 
				pView.mVML, pView.mVMC, pView.mVMR, pView.mLabelReversed[2], 0.0f,
				true, true, true);
		drawLabelTrioV(pView, pGrpx, pen, txtBrush, bgColor, 
				WarSym.LabelPositionOnLine.OnLine, 
				pView.mLabelPt[3], pView.mLabelAngle[3], rGap, 
				pView.mVEML, pView.mVEMC, pView.mVEMR, pView.mLabelReversed[3], 0.0f,
				true, true, true);
		drawLabelTrioV(pView, pGrpx, pen, txtBrush, bgColor, 
				WarSym.LabelPositionOnLine.AtEnd, 
				pView.mLabelPt[4], pView.mLabelAngle[4], rGap, 
				pView.mVEL, pView.mVEC, pView.mVER, pView.mLabelReversed[4], rIconGap,
				true, true, true);
	}

	//==============================================================================================================
	//
	// Make Label Region Path
	//
	//==============================================================================================================
	public boolean makeLabelRegionPath(CwsSymViewPolylineA pView, GDI.Grpx pGrpx, 
			Geometry.Point[] pt, GDI.Path pRgnPath) 
	{
		// label color
		GDI.Color labelColor = getLabelColor(pView.mColorset, pView.mDrawMode, 0, null);
		// Adds the area of each of the five label trios to pRgnPath; draw sets this path as its
		// clip while it strokes the lines.
		if( labelColor==null ) {
			return false; // invalid then return
		}
		if( labelColor.getValue()==0 ) {
			return false; // no label color then return
		}
		// Same gap calculation as drawLabels, so the regions match where the labels are drawn.
		float ss = pView.getWorldSymbolSize();
		float rGap = 0.5f * ss * pView.mLineWidthScale * pView.getMaxLineWidth(false);
		float rIconGap = 0.0f;
		if( mICO!=null ) {
			Geometry.Rect iconBound = new Geometry.Rect();
			boolean res = mICO.getIconBoundingRect(iconBound);
			if( res==true ) {
				rIconGap = 0.5f * ss * Math.max(iconBound.width, iconBound.height) / 100.0f;
				rGap = Math.max(rGap, rIconGap);
			}
		}			

		// Trios are appended in the same order and with the same gaps as in drawLabels; the result
		// is that of getLabelPositions, which reports true, while a missing label color returns
		// false before anything is added.
		boolean res = getLabelPositions(pView, pt);
		if( res==true ) {
			makeLabelTrioRegionPathV(pView, pGrpx, pRgnPath, WarSym.LabelPositionOnLine.AtStart, 
					pView.mLabelPt[0], pView.mLabelAngle[0], rGap, 
					pView.mVSL, pView.mVSC, pView.mVSR, pView.mLabelReversed[0], rIconGap,
					true, true, true);
			makeLabelTrioRegionPathV(pView, pGrpx, pRgnPath, WarSym.LabelPositionOnLine.OnLine, 
					pView.mLabelPt[1], pView.mLabelAngle[1], rGap, 
					pView.mVSML, pView.mVSMC, pView.mVSMR, pView.mLabelReversed[1], 0.0f,
					true, true, true);
			makeLabelTrioRegionPathV(pView, pGrpx, pRgnPath, WarSym.LabelPositionOnLine.OnLine, 
					pView.mLabelPt[2], pView.mLabelAngle[2], rGap, 
					pView.mVML, pView.mVMC, pView.mVMR, pView.mLabelReversed[2], 0.0f,
					true, true, true);
			makeLabelTrioRegionPathV(pView, pGrpx, pRgnPath, WarSym.LabelPositionOnLine.OnLine, 
					pView.mLabelPt[3], pView.mLabelAngle[3], rGap, 
					pView.mVEML, pView.mVEMC, pView.mVEMR, pView.mLabelReversed[3], 0.0f,
					true, true, true);
			makeLabelTrioRegionPathV(pView, pGrpx, pRgnPath, WarSym.LabelPositionOnLine.AtEnd, 
					pView.mLabelPt[4], pView.mLabelAngle[4], rGap, 
					pView.mVEL, pView.mVEC, pView.mVER, pView.mLabelReversed[4], rIconGap, 
					true, true, true);
		}
		return res;
	}
	
	//==============================================================================================================
	//
	// Get Text Information include position, angle, isReverse
	//
	//==============================================================================================================	
	public boolean getLabelPositions(CwsSymViewPolylineA pView, Geometry.Point[] pt) {
		
		// Needs at least two points, since pt[1] and pt[N-2] are read, and an accumulated-length
		// buffer filled by calcPolylineLength for these same points; slot 0 is the start, slots 1
		// to 3 lie at a quarter, half and three quarters of mPolyLen, and slot 4 is the end.
		int N = pt.length;
		// rounding points x,y = (int)dx.value, y=(int)dy.value
		BasicReturn.TypeDouble retX = new BasicReturn.TypeDouble();
		BasicReturn.TypeDouble retY = new BasicReturn.TypeDouble();
		double[] pSegAccum = pView.mBufAccumLength.getBuffer();
		
		//
		// start point
		//
		int ptSMx, ptSMy;
		double angSM;
		BasicReturn.TypeBool retBool = new BasicReturn.TypeBool();
		boolean bReflectedS, bReflectedM, bReflectedSM, bReflectedEM, bReflectedE;
		
		double angS;
		// The start trio follows the direction of the first segment; the boolean the angle call
		// reports is kept as the reversed flag.
		angS = CGeometricUtil.angle(pt[0].x, pt[0].y, pt[1].x, pt[1].y, true, retBool);
		bReflectedS = retBool.value;
		
		//
		// start-to-middle point
		//
		double tmpLen = 0.25 * pView.mPolyLen;
		int inx;
		for( inx=0; inx<N; inx++ ) {
			if( pSegAccum[inx]>=tmpLen ) {
				break;
			}
		}
		// Stopping at index 0 means the first entry already reaches the target, e.g. a zero-length
		// line; the start point with angle 0 is used instead.
		if( inx<=0 ) {
			ptSMx = pt[0].x;
			ptSMy = pt[0].y;
			angSM = 0.0;
			bReflectedSM = false;
		}
		else {
			// The ratio at which the target falls between the two accumulated lengths picks the
			// point on that segment, and adding 0.5 before the int cast rounds it to whole
			// coordinates.
			double dRatio = CGeometricUtil.divRatio(pSegAccum[inx-1], pSegAccum[inx], tmpLen);
			CGeometricUtil.interPoint( 
					pt[inx-1].x, pt[inx-1].y, pt[inx].x, pt[inx].y, dRatio, retX, retY);
			ptSMx = (int)(retX.value + 0.5);
			ptSMy = (int)(retY.value + 0.5);
			
			// angle
			angSM = CGeometricUtil.angle(
					pt[inx-1].x, pt[inx-1].y, pt[inx].x, pt[inx].y, true, retBool);
			// Angle and reversed flag come from the segment that holds the point, not from the
			// line as a whole.
			bReflectedSM = retBool.value; 
		}
		
		//
		// middle point - first
		//
		--inx;
		if( inx<=0 ) {
			inx = 0;
		}
		tmpLen = 0.50 * pView.mPolyLen;

		for( ; inx<N; inx++ ) {
			if( pSegAccum[inx]>=tmpLen ) {
				break;
			}
		}
		
		double angM;
		int ptMx, ptMy;

		if( inx<=0 ) {
			ptMx = pt[0].x;
			ptMy = pt[0].y;
			angM = 0.0;
			bReflectedM = false;
		}
		else {
			double dRatio = CGeometricUtil.divRatio(pSegAccum[inx-1], pSegAccum[inx], tmpLen);
			CGeometricUtil.interPoint( 
					pt[inx-1].x, pt[inx-1].y, pt[inx].x, pt[inx].y, dRatio, retX, retY);
			ptMx = (int)(retX.value + 0.5);
			ptMy = (int)(retY.value + 0.5);

			// angle
			angM = CGeometricUtil.angle(
					pt[inx-1].x, pt[inx-1].y, pt[inx].x, pt[inx].y, true, retBool);
			bReflectedM = retBool.value; 				
		}
		
		//
		// middle-to-end point
		//
		--inx;
		if( inx<=0 ) {
			inx = 0;
		}
		tmpLen = 0.75 * pView.mPolyLen;

		// This search starts again from index 0 whatever the adjusted index was; with 0, 40 and
		// 100 the target 75 also stops at index 2.
		for( inx=0; inx<N; inx++ ) {
			if( pSegAccum[inx]>=tmpLen ) {
				break;
			}
		}

		double angEM;
		int ptEMx, ptEMy;

		if( inx<=0 ) {
			ptEMx = pt[0].x;
			ptEMy = pt[0].y;
			angEM = 0.0;
			bReflectedEM = false;
		}
		else {
			double dRatio = CGeometricUtil.divRatio(pSegAccum[inx-1], pSegAccum[inx], tmpLen);
			CGeometricUtil.interPoint( 
					pt[inx-1].x, pt[inx-1].y, pt[inx].x, pt[inx].y, dRatio, retX, retY);
			ptEMx = (int)(retX.value + 0.5);
			ptEMy = (int)(retY.value + 0.5);
			
			// angle
			angEM = CGeometricUtil.angle(
					pt[inx-1].x, pt[inx-1].y, pt[inx].x, pt[inx].y, true, retBool);
			bReflectedEM = retBool.value; 							
		}
		
		//
		// last point		
		//
		double angE;
		// The end trio follows the direction of the last segment.
		angE = CGeometricUtil.angle(
				pt[N-2].x, pt[N-2].y, pt[N-1].x, pt[N-1].y, true, retBool);
		bReflectedE = retBool.value;
		
		//
		// Save results
		//
		pView.mLabelPt[0].x = pt[0].x;
		pView.mLabelPt[0].y = pt[0].y;
		pView.mLabelAngle[0] = angS;
		pView.mLabelReversed[0] = bReflectedS; 			
		pView.mLabelPt[1].x = ptSMx;
		pView.mLabelPt[1].y = ptSMy;
		pView.mLabelAngle[1] = angSM;
		pView.mLabelReversed[1] = bReflectedSM;
		pView.mLabelPt[2].x = ptMx;
		pView.mLabelPt[2].y = ptMy;
		pView.mLabelAngle[2] = angM;
		pView.mLabelReversed[2] = bReflectedM;
		pView.mLabelPt[3].x = ptEMx;
		pView.mLabelPt[3].y = ptEMy;
		pView.mLabelAngle[3] = angEM;
		pView.mLabelReversed[3] = bReflectedEM;
		pView.mLabelPt[4].x = pt[N-1].x;
		pView.mLabelPt[4].y = pt[N-1].y;
		pView.mLabelAngle[4] = angE;
		pView.mLabelReversed[4] = bReflectedE;

		return true;
	}
	
	//======================================================================================================
	//
	// draw overrided
	//
	//======================================================================================================
	
	/**
	 * 심볼에 사용된 리소스들을 제거함
	 */
	@Override
	public void resetContents() {

		// Drops all label and icon references and clears the tag flags; the line type and cap info
		// keep their objects but have their types set back to Straight and None.
		mVSL = null;
		mVSC = null;
		mVSR = null;
		mVSML = null;
		mVSMC = null;
		mVSMR = null;
		mVML = null;
		mVMC = null;
		mVMR = null;
		mVEML = null;
		mVEMC = null;
		mVEMR = null;
		mVEL = null;
		mVEC = null;
		mVER = null;
		
		mICO = null;
		
		mRPT = false;
		mICS = false;
		mICE = false;
		mICM = false;
		// Only the type field changes, so mLNT keeps whatever class the last LNT tag gave it.
		mLNT.mType = WarSym.LineType.Type.Straight;
		mSType.mType = CustomLineCap.Type.None;
		mEType.mType = CustomLineCap.Type.None;
		
		// With null caps, draw gives the pen no custom caps until SAT or EAT are loaded again.
		mSCap = null;
		mECap = null;
	}
	
	/**
	 * 화면 그리기
	 */
	@Override
	public void draw(IWarSymView piView, 
			GDI.Grpx pGrpx, Geometry.Point[] pt, double mpw)
	{
		//
		// Check
		//
		if( piView==null ) {
			return;
		}
		if( pGrpx==null ) {
			return;
		}
		if( pt==null ) {
			return;
		}
		// Fewer than two points make no line, and getLabelPositions reads pt[1] and pt[N-2].
		if( pt.length<2) {
			return;
		}
		
		//
		// Cast view
		//
		CwsSymViewPolylineA pView;
		// A view of any other class returns without drawing.
		try {
			pView = (CwsSymViewPolylineA) piView;
		}
		catch( ClassCastException e ) {
			return;
		}
				
		//
		// Check Shapes & Shape Views
		//
		int countSH = mShapes.size();
		// Each shape needs a shape view at the same index; no shapes, or a count mismatch, means
		// nothing is drawn.
		if( countSH<=0 ) {
			return;
		}
		int countSV = pView.mShViews.size();
		if( countSH!=countSV ) {
			return;
		}		
		// lws turns a shape's relative line width into world units: width = ss * line width scale
		// * shape width.
		float ss = pView.getWorldSymbolSize();
		float lws = ss * pView.mLineWidthScale;
		int N = pt.length;
		
		//
		// 작업을 위해 필요한 변수 선언.
		//
		GDI.Color.Return clrRet = new GDI.Color.Return();	
		
		//
		// 폴리라인의 길이와, 세그멘트 길이를 추출한다. 심볼의 엑스텐션 정보를 확인한다.
		//
		Geometry.Point[] pDrawPt;
		// Sizes the view's buffers to N segment lengths and N+1 accumulated lengths and stores the
		// total in mPolyLen; the zigzag builder and getLabelPositions read them.
		double[] pSegLen = pView.mBufSegLenth.setSize(N);
		double[] pSegAccum = pView.mBufAccumLength.setSize(N+1);
		pView.mPolyLen = CGeometricUtil.calcPolylineLength(pt, false, pSegLen, pSegAccum);
				
		//
		// Get Zigzag Points
		//
		pDrawPt = null;
		// Value 1 builds zigzag vertices, and value 4 builds the same zigzag and then smooths it;
		// any other value strokes the input points unchanged.
		switch( mLNT.mType.value ) {
		case 1: // Zigzag
			try {
				WarSym.LineType.Zigzag ltZigzag = (WarSym.LineType.Zigzag) mLNT;
				
				// Zigzag widths and lengths are relative to the symbol size, so they grow and
				// shrink with it.
				float zzLW = ss * ltZigzag.zzLW;
				float zzLL = ss * ltZigzag.zzLL;
				float zzRW = ss * ltZigzag.zzRW;
				float zzRL = ss * ltZigzag.zzRL;
				CwsUtil.getZigzagPoints( 
						pt, pView.mPolyLen, pView.mBufSegLenth.getBuffer(), ltZigzag.bCenter, 
						zzLW, zzLL, zzRW, zzRL, ltZigzag.bReversed, 
						pView.mBufZigZag);
				pDrawPt = pView.mBufZigZag.getBuffer();
				int countDrawPt = pView.mBufZigZag.size();
			}
			catch( ClassCastException e ) {
				// A line type object of an unexpected class leaves pDrawPt null, and the check
				// below then stops drawing.
				break;
			}
			break;
		case 4: // Wave
			try {
				WarSym.LineType.Wave ltWave = (WarSym.LineType.Wave) mLNT;
				float zzLW = ss * ltWave.zzLW;
				float zzLL = ss * ltWave.zzLL;
				float zzRW = ss * ltWave.zzRW;
				float zzRL = ss * ltWave.zzRL;
				CwsUtil.getZigzagPoints( 
						pt, pView.mPolyLen, pView.mBufSegLenth.getBuffer(), ltWave.bCenter, 
						zzLW, zzLL, zzRW, zzRL, ltWave.bReversed, 
						pView.mBufZigZag);
				pDrawPt = pView.mBufZigZag.getBuffer();
				// The zigzag points are turned into a curve and flattened with tolerance 8.0; the
				// flat points are written back into the same buffer and read again.
				GDI.Path ph = new GDI.Path();
				ph.addCurve(pDrawPt, false, false);
				ph.flatten(null, 8.0);
				ph.getPathPoints(pView.mBufZigZag);
				pDrawPt = pView.mBufZigZag.getBuffer();
			}
			catch( ClassCastException e ) {
				break;
			}
			break;
		default:
			pDrawPt = pt;
			break;
		}
		if( pDrawPt==null ) {
			return; // 내부오류
		}		
		
		//
		// Draw fill
		//
		if( N>2 ) {
			for( int inxSH=0; inxSH<countSH; inxSH++ ) {
				CwsSymImplTGshape pSH = mShapes.get(inxSH);
				if( pSH.mUse==false ) {
					continue;
				}
				CwsSymImplTGshapeView pSV = pView.mShViews.get(inxSH);
				boolean res;
				
				//
				// 채움색
				//
				res = pSH.getFillColor(pView.mColorset, pView.mDrawMode, clrRet);
				if( res==true ) {
					GDI.Brush.Solid br = new GDI.Brush.Solid(clrRet.value);
					br.apply(pGrpx);
					pGrpx.fillPolygon(pDrawPt);
				}
				
				//
				// 채움페턴
				//
				if( pSH.mFillPtnBmp!=null ) {
					res = pSH.getFillPatternColor(pView.mColorset, pView.mDrawMode, clrRet); 
					if( res==true ) {
						CwsUtil.drawPatternFill(pGrpx, pSH.mFillPtnBmp, clrRet.value, pDrawPt);
					}
				}
			}// for
		}
		
		//
		// Make text region
		//
		getLabelPositions(pView, pt); // precalculated label position data
		GDI.Path phRgn = new GDI.Path();
		makeLabelRegionPath(pView, pGrpx, pt, phRgn);
		pGrpx.setClip(phRgn, true);
		
		//
		// State
		//
		WarSym.StateCode eState = pView.getStatus(); 
		// A base 3/3 dash for the Anticipated state, rescaled by getStateDashPattern to the dash
		// width before each use; the same array serves pattern lines and strokes.
		float[] rStateDash = new float[2];
		rStateDash[0] = 3.0f;
		rStateDash[1] = 3.0f;
		
		//
		// Draw line, from lower z-order to higher
		//
		GDI.Pen pen = new GDI.Pen();
		GDI.Pen ptnPen = new GDI.Pen();
		GDI.Brush.Solid ptnBrush = new GDI.Brush.Solid();
		for( int inxSH=0; inxSH<countSH; inxSH++ ) {
			CwsSymImplTGshape pSH = mShapes.get(inxSH);
			
			if( pSH.mUse==false ) { // 사용안함 조건이면 스킵
				continue;
			}
			CwsSymImplTGshapeView pSV = pView.mShViews.get(inxSH);
			
			// 선스타일과 크기
			boolean res;
			
			// 선패턴 먼저 그림 
			if( pSH.mLinePtnIcon!=null ) {
				float lw, pilws;
				res = pSH.getLinePatternColor(pView.mColorset, pView.mDrawMode, clrRet);
				if( res==true ) {
					lw = lws * pSV.mLinePtnWidth;
					pilws = lws * pSV.mLineWidth;
					
					ptnPen.setLineColor(clrRet.value);
					ptnBrush.setColor(clrRet.value);
					if( eState==WarSym.StateCode.Anticipated ) { // 가상일 때 처리
						// The dash pattern is scaled to the width getValidDashLineWidth returns,
						// not to the raw line width.
						float dw = CwsUtil.getValidDashLineWidth(pGrpx, lw);
						CwsUtil.getStateDashPattern(dw, rStateDash);
						pView.mPatternLine.draw(pGrpx, lw, pilws, ptnPen, ptnBrush, pSH.mLinePtnIcon, pDrawPt, false, rStateDash);
					}
					else {
						pView.mPatternLine.draw(pGrpx, lw, pilws, ptnPen, ptnBrush, pSH.mLinePtnIcon, pDrawPt, false, null);
					}
				} 
			}
			
			// 선 색상과 굵기를 그림
			res = pSH.getLineColor(pView.mColorset, pView.mDrawMode, clrRet);
			if( res==true ) {
				float lw, dw;

				// 펜 기본 정보 설정
				lw = lws * pSV.mLineWidth;
				pen.setLineWidth(lw);
				pen.setLineColor(clrRet.value);
				
				// 선스타일 설정
				if( pSV.mDash.size()>0 ) { // 사용자 설정
					dw = CwsUtil.getValidDashLineWidth(pGrpx, lw);
					pSV.recalcDashPattern(pGrpx, dw, pSH);
					pen.setDashOffset(pSV.mDashOffset);
					pen.setDashPattern(pSV.mDash.getBuffer());
					pen.setLineWidth(dw);
				}
				else if( eState==WarSym.StateCode.Anticipated ) { // 가상일 때 처리
					dw = CwsUtil.getValidDashLineWidth(pGrpx, lw);
					CwsUtil.getStateDashPattern(dw, rStateDash);
					pen.setDashPattern(rStateDash);
					pen.setLineWidth(dw);
				}
				else {
					// Clearing the dash here stops a dash set for an earlier shape from reaching
					// this one through the shared pen.
					pen.setDashPattern(null);
				}
				// Caps come from SAT and EAT and are the same for every shape.
				pen.setCustomStartCap(mSCap);
				pen.setCustomEndCap(mECap);
				
				// 그리기
				pen.apply(pGrpx);
				pGrpx.drawPolyline(pDrawPt);
			}
		}
		
		//
		// Clear Path
		//
		pGrpx.setClip(null, false);
		
		//
		// Symbol if exist
		//
		if( mICO!=null ) {
			// Icons and labels are drawn after the clip is cleared, so the label region does not
			// cut them.
			drawSymbols(pView, pGrpx, pt);
		}
		
		//
		// Text Labels
		//
		drawLabels(pView, pGrpx, pt);
	}

	
	@Override
	public boolean createSymbolView(
			IWarSymView.Return ppNewObj) 
	{
		// Each call makes a new view tied to this symbol, which holds the buffers and label
		// positions for one placement, and returns it through ppNewObj; it always reports success.
		CwsSymViewPolylineA pView = new CwsSymViewPolylineA(this);
		IWarSymView pNewObj = pView;
		ppNewObj.value = pNewObj;
		return true;
	}

	@Override
	public boolean getBoundingRect(
			IWarSymView piView,
			GDI.Grpx pGrpx,
			Geometry.Point[] pPoints,
			double mpw,
			Geometry.Rect pRet) 
	{
		// Clearing the output first means every early failure returns an empty rectangle.
		pRet.x = 0;
		pRet.y = 0;
		pRet.width = 0;
		pRet.height = 0;
		boolean res;
		
		//
		// Check
		//
		if( pPoints==null )	{
			return false;
		}
		if( pPoints.length<2 ) {
			return false;
		}
		
		//
		// Cast view
		//
		CwsSymViewPolylineA pView;
		try {
			pView = (CwsSymViewPolylineA) piView;
		}
		catch( ClassCastException e ) {
			return false;
		}
		
		//
		// Calc
		//
		int count = pPoints.length;
		int l, r, t, b;
		// Integer minimum and maximum over all points give the bare box; e.g. (0,0) and (100,0)
		// give width 100 and height 0.
		r = l = pPoints[0].x;
		t = b = pPoints[0].y;
		
		for( int inx=1; inx<count; inx++ ) {
			if( pPoints[inx].x<l ) {
				l = pPoints[inx].x;
			}
			if( pPoints[inx].x>r ) {
				r = pPoints[inx].x;
			}
			if( pPoints[inx].y<t ) {
				t = pPoints[inx].y;
			}
			if( pPoints[inx].y>b ) {
				b = pPoints[inx].y;
			}
		}
		pRet.x = l;
		pRet.y = t;
		pRet.width = r - l;
		pRet.height = b - t;
		
		//
		// Calc line width
		//
		float lineWidth = 0.0f;

		// A cap can reach past its end point by 1.414 times its larger side, the diagonal of a
		// square with that side; e.g. length 10 and width 6 give 14.14.
		if( mSType.mType!=CustomLineCap.Type.None ) {
			float inf = 1.414f * Math.max(mSType.mLength, mSType.mWidth); // 1.414 = sqrt(2)
			if( inf>lineWidth ) {
				lineWidth = inf;
			}
		}
		if( mEType.mType!=CustomLineCap.Type.None ) {
			float inf = 1.414f * Math.max(mEType.mLength, mEType.mWidth); // 1.414 = sqrt(2)
			if( inf>lineWidth ) {
				lineWidth = inf;
			}
		}
		
		//
		// Check label
		//
		GDI.Color labelColor = getLabelColor(pView.mColorset, pView.mDrawMode, 0, null);
		// Labels count only when a label color is set, the same test drawLabels uses.
		if( labelColor!=null
				&& labelColor.getValue()!=0 ) 
		{
			Geometry.Rect iconBound = new Geometry.Rect();
			float ss = pView.getWorldSymbolSize();
			float rGap = 0.5f * ss * pView.mLineWidthScale * pView.getMaxLineWidth(false);
			float rIconGap = 0.0f;
			
			if( mICO!=null ) {
				res = mICO.getIconBoundingRect(iconBound);
				if( res==true ) {
					rIconGap = 0.5f * ss * 
							Math.max(iconBound.width, iconBound.height) / 100.0f;
					rGap = Math.max(rGap, rIconGap);
				}
			}
			
			//
			// 폴리라인의 길이와, 세그먼트 길이를 추출한다. 심볼의 엑스텐션 정보를 확인한다.
			//
			
			double[] pSegLen = pView.mBufSegLenth.setSize(count);
			double[] pSegAccum = pView.mBufAccumLength.setSize(count+1);
			pView.mPolyLen = CGeometricUtil.calcPolylineLength(pPoints, false, pSegLen, pSegAccum);
			
			//
			// Text Labels
			//
			getLabelPositions(pView, pPoints);

			// lbBound is reused for all five trios, and each non-empty box is merged into pRet.
			Geometry.Rect lbBound = new Geometry.Rect();
			getLabelTrioBoundingRectV(pView, pGrpx, WarSym.LabelPositionOnLine.AtStart, 
					pView.mLabelPt[0], lbBound, pView.mLabelAngle[0], rGap, 
					pView.mVSL, pView.mVSC, pView.mVSR, pView.mLabelReversed[0], rIconGap,
					true, true, true);
			if( lbBound.isEmpty()==false ) {
				Geometry.Rect.union(pRet, pRet, lbBound);
			}
			getLabelTrioBoundingRectV(pView, pGrpx, WarSym.LabelPositionOnLine.OnLine, 
					pView.mLabelPt[1], lbBound, pView.mLabelAngle[1], rGap, 
					pView.mVSML, pView.mVSMC, pView.mVSMR, pView.mLabelReversed[1], 0.0f,
					true, true, true);
			if( lbBound.isEmpty()==false ) {
				Geometry.Rect.union(pRet, pRet, lbBound);
			}
			getLabelTrioBoundingRectV(pView, pGrpx, WarSym.LabelPositionOnLine.OnLine, 
					pView.mLabelPt[2], lbBound, pView.mLabelAngle[2], rGap, 
					pView.mVML, pView.mVMC, pView.mVMR, pView.mLabelReversed[2], 0.0f,
					true, true, true);
			if( lbBound.isEmpty()==false ) {
				Geometry.Rect.union(pRet, pRet, lbBound);
			}
			getLabelTrioBoundingRectV(pView, pGrpx, WarSym.LabelPositionOnLine.OnLine, 
					pView.mLabelPt[3], lbBound, pView.mLabelAngle[3], rGap, 
					pView.mVEML, pView.mVEMC, pView.mVEMR, pView.mLabelReversed[3], 0.0f,
					true, true, true);
			if( lbBound.isEmpty()==false ) {
				Geometry.Rect.union(pRet, pRet, lbBound);
			}
			getLabelTrioBoundingRectV(pView, pGrpx, WarSym.LabelPositionOnLine.AtEnd, 
					pView.mLabelPt[4], lbBound, pView.mLabelAngle[4], rGap, 
					pView.mVEL, pView.mVEC, pView.mVER, pView.mLabelReversed[4], rIconGap, 
					true, true, true);
			if( lbBound.isEmpty()==false ) {
				Geometry.Rect.union(pRet, pRet, lbBound);
			}
			
			// The icon gap also counts as a margin, since endpoint icons spread around the points.
			if(rIconGap>lineWidth) {
				lineWidth = rIconGap;
			}
		}
		
		// The full line width from getMaxLineWidth(true) is the last candidate; the largest of
		// caps, icon gap and line width inflates the box on both axes.
		float rLineWidth = pView.getWorldSymbolSize() * 
				pView.mLineWidthScale * pView.getMaxLineWidth(true);
		if( rLineWidth>lineWidth ) 	{
			lineWidth = rLineWidth;
		}
		if( lineWidth>0.0f ) {
			pRet.inflate(lineWidth, lineWidth);
		}
			
		//
		// return
		//
		if( (pRet.width>0.0f) || (pRet.height>0.0f) ) {
			return true;
		}
		return false;			
	}
	
	@Override
	public void simpleDraw(IWarSymView piView, 
			GDI.Grpx pGrpx, Geometry.Point[] pt, double mpw, GDI.Color xorColor) 
	{
		//
		// Check
		//
		if( piView==null ) {
			return;
		}
		if( pGrpx==null ) {
			return;
		}
		if( pt==null ) {
			return;
		}
		if( pt.length<2) {
			return;
		}

		//
		// Cast view
		//
		CwsSymViewPolylineA pView;
		try {
			pView = (CwsSymViewPolylineA) piView;
		}
		catch( ClassCastException e ) {
			return;
		}
		
		// Draws a quick XOR outline of the raw points at 80% of the widest line, e.g. lw 20 gives
		// width 16; zigzag, fill, caps, icons and labels are skipped.
		float ss = pView.getWorldSymbolSize();
		float lws = ss * pView.mLineWidthScale;
		float lw = lws * pView.getMaxLineWidth(false);
		
		GDI.Pen pen = new GDI.Pen(
				new GDI.Color(0xff, 0, 0, 0), 0.8f * lw);
		pen.setXOR(xorColor);
		pen.apply(pGrpx);
		
		pGrpx.drawPolyline(pt);
	}

	@Override
	public boolean addLabel(
			CwsLabel pLabel, 
			boolean bReload) 
	{
		// Routes a loaded label by its name: text labels and ICO are stored as fields, and tags
		// set the flags, line type or caps. Only storing pLabel itself returns true; reloading
		// into an existing label copies into it and returns false, as do tags and unknown names.
		boolean bRet;
		
		if( Safe.equals(pLabel.mName, "VSL") ) {
			if( bReload==true && mVSL!=null ) {
				mVSL.copy(pLabel);
				bRet = false;
			}
			else {
				mVSL = pLabel;
				bRet = true;
			}
			// Each slot passes its own attach point and two alignments to replaceDefaults.
			mVSL.replaceDefaults(WarSym.LabelAttach.TopRight, GDI.TextAlign.Near, GDI.TextAlign.Far);
			mVSL.mClip = false;
		}
		else if( Safe.equals(pLabel.mName, "VSC") ) {
			if( bReload==true && mVSC!=null ) {
				mVSC.copy(pLabel);
				bRet = false;
			}
			else {
				mVSC = pLabel;
				bRet = true;
			}
			mVSC.replaceDefaults(WarSym.LabelAttach.MiddleLeft, GDI.TextAlign.Far, GDI.TextAlign.Center);
			mVSC.mClip = false;
		}
		else if( Safe.equals(pLabel.mName, "VSR") ) {
			if( bReload==true && mVSR!=null ) {
				mVSR.copy(pLabel);
				bRet = false;
			}
			else {
				mVSR = pLabel;
				bRet = true;
			}
			mVSR.replaceDefaults(WarSym.LabelAttach.BottomRight, GDI.TextAlign.Near, GDI.TextAlign.Near);
			mVSR.mClip = false;
		}
		else if( Safe.equals(pLabel.mName, "VSML") ) {
			if( bReload==true && mVSML!=null ) {
				mVSML.copy(pLabel);
				bRet = false;
			}
			else {
				mVSML = pLabel;
				bRet = true;
			}
			mVSML.replaceDefaults(WarSym.LabelAttach.TopCenter, GDI.TextAlign.Center, GDI.TextAlign.Far);
			mVSML.mClip = false;
		}
		else if( Safe.equals(pLabel.mName, "VSMC") ) {
			if( bReload==true && mVSMC!=null ) {
				mVSMC.copy(pLabel);
				bRet = false;
			}
			else {
				mVSMC = pLabel;
				bRet = true;
			}
			// Only the three middle-center labels, VSMC, VMC and VEMC, get mClip true; every other
			// label and ICO get false.
			mVSMC.replaceDefaults(WarSym.LabelAttach.MiddleCenter, GDI.TextAlign.Center, GDI.TextAlign.Center);
			mVSMC.mClip = true;
		}
		else if( Safe.equals(pLabel.mName, "VSMR") ) {
			if( bReload==true && mVSMR!=null ) {
				mVSMR.copy(pLabel);
				bRet = false;
			}
			else {
				mVSMR = pLabel;
				bRet = true;
			}
			mVSMR.replaceDefaults(WarSym.LabelAttach.BottomCenter, GDI.TextAlign.Center, GDI.TextAlign.Near);
			mVSMR.mClip = false;
		}
		else if( Safe.equals(pLabel.mName, "VML") ) {
			if( bReload==true && mVML!=null ) {
				mVML.copy(pLabel);
				bRet = false;
			}
			else {
				mVML = pLabel;
				bRet = true;
			}
			mVML.replaceDefaults(WarSym.LabelAttach.TopCenter, GDI.TextAlign.Center, GDI.TextAlign.Far);
			mVML.mClip = false;
		}
		else if( Safe.equals(pLabel.mName, "VMC") ) {
			if( bReload==true && mVMC!=null ) {
				mVMC.copy(pLabel);
				bRet = false;
			}
			else {
				mVMC = pLabel;
				bRet = true;
			}
			mVMC.replaceDefaults(WarSym.LabelAttach.MiddleCenter, GDI.TextAlign.Center, GDI.TextAlign.Center);
			mVMC.mClip = true;
		}
		else if( Safe.equals(pLabel.mName, "VMR") ) {
			if( bReload==true && mVMR!=null ) {
				mVMR.copy(pLabel);
				bRet = false;
			}
			else {
				mVMR = pLabel;
				bRet = true;
			}
			mVMR.replaceDefaults(WarSym.LabelAttach.BottomCenter, GDI.TextAlign.Center, GDI.TextAlign.Near);
			mVMR.mClip = false;
		}
		else if( Safe.equals(pLabel.mName, "VEML") ) {
			if( bReload==true && mVEML!=null ) {
				mVEML.copy(pLabel);
				bRet = false;
			}
			else {
				mVEML = pLabel;
				bRet = true;
			}
			mVEML.replaceDefaults(WarSym.LabelAttach.TopCenter, GDI.TextAlign.Center, GDI.TextAlign.Far);
			mVEML.mClip = false;
		}
		else if( Safe.equals(pLabel.mName, "VEMC") ) {
			if( bReload==true && mVEMC!=null ) {
				mVEMC.copy(pLabel);
				bRet = false;
			}
			else {
				mVEMC = pLabel;
				bRet = true;
			}
			mVEMC.replaceDefaults(WarSym.LabelAttach.MiddleCenter, GDI.TextAlign.Center, GDI.TextAlign.Center);
			mVEMC.mClip = true;
		}
		else if( Safe.equals(pLabel.mName, "VEMR") ) {
			if( bReload==true && mVEMR!=null ) {
				mVEMR.copy(pLabel);
				bRet = false;
			}
			else {
				mVEMR = pLabel;
				bRet = true;
			}
			mVEMR.replaceDefaults(WarSym.LabelAttach.BottomCenter, GDI.TextAlign.Center, GDI.TextAlign.Near);
			mVEMR.mClip = false;
		}
		else if( Safe.equals(pLabel.mName, "VEL") ) {
			if( bReload==true && mVEL!=null ) {
				mVEL.copy(pLabel);
				bRet = false;
			}
			else {
				mVEL = pLabel;
				bRet = true;
			}
			mVEL.replaceDefaults(WarSym.LabelAttach.TopLeft, GDI.TextAlign.Far, GDI.TextAlign.Far);
			mVEL.mClip = false;
		}
		else if( Safe.equals(pLabel.mName, "VEC") ) {
			if( bReload==true && mVEC!=null ) {
				mVEC.copy(pLabel);
				bRet = false;
			}
			else {
				mVEC = pLabel;
				bRet = true;
			}
			mVEC.replaceDefaults(WarSym.LabelAttach.MiddleRight, GDI.TextAlign.Near, GDI.TextAlign.Center);
			mVEC.mClip = false;
		}
		else if( Safe.equals(pLabel.mName, "VER") ) {
			if( bReload==true && mVER!=null ) {
				mVER.copy(pLabel);
				bRet = false;
			}
			else {
				mVER = pLabel;
				bRet = true;
			}
			mVER.replaceDefaults(WarSym.LabelAttach.BottomLeft, GDI.TextAlign.Far, GDI.TextAlign.Near);
			mVER.mClip = false;
		}
		else if( Safe.equals(pLabel.mName, "ICO") ) {
			if( bReload==true && mICO!=null ) {
				mICO.copy(pLabel);
				bRet = false;
			}
			else {
				mICO = pLabel;
				bRet = true;
			}
			mICO.mClip = false;
		}
		//
		// Tag
		//
		else if( Safe.equals(pLabel.mName, "RPT") ) {
			// Tag text "1", or "true" in any case, sets the flag; any other text clears it.
			if( Safe.equals(pLabel.mText, "1")==true
				|| Safe.compareToIgnoreCase(pLabel.mText, "true")==0 )
			{
				mRPT = true;
			}
			else {
				mRPT = false;
			}
			bRet = false;
		}
		else if( Safe.equals(pLabel.mName, "ICS") ) {
			if( Safe.equals(pLabel.mText, "1")==true
				|| Safe.compareToIgnoreCase(pLabel.mText, "true")==0 )
			{
				mICS = true;
			}
			else {
				mICS = false;
			}
			bRet = false;
		}
		else if( Safe.equals(pLabel.mName, "ICE") ) {
			if( Safe.equals(pLabel.mText, "1")==true
				|| Safe.compareToIgnoreCase(pLabel.mText, "true")==0 )
			{
				mICE = true;
			}
			else {
				mICE = false;
			}
			bRet = false;
		}
		else if( Safe.equals(pLabel.mName, "ICM") ) {
			if( Safe.equals(pLabel.mText, "1")==true
					|| Safe.compareToIgnoreCase(pLabel.mText, "true")==0 )
			{
				mICM = true;
			}
			else {
				mICM = false;
			}
			bRet = false;
		}
		else if( Safe.equals(pLabel.mName, "LNT") ) {
			// The parsed line type object replaces mLNT, and draw relies on its class for zigzag
			// and wave.
			mLNT = CwsUtil.safeLineType(pLabel.mText);
			bRet = false;
		}
		else if( Safe.equals(pLabel.mName, "SAT") ) {
			// The cap text is parsed into mSType, and a cap object is built only for a type other
			// than None.
			CwsUtil.safeLineCapType(pLabel.mText, mSType);
			if( mSType.mType!=CustomLineCap.Type.None ) {
				mSCap = new CustomLineCap(mSType);
			}
			bRet = false;
		}
		else if( Safe.equals(pLabel.mName, "EAT") ) {
			CwsUtil.safeLineCapType(pLabel.mText, mEType);
			if( mEType.mType!=CustomLineCap.Type.None ) {
				mECap = new CustomLineCap(mEType);
			}
			bRet = false;
		}
		else {
			// Unknown names are ignored.
			bRet = false;
		}
		
		return bRet;
	}
		
	@Override
	public boolean hasLineColor() {
		// True when any ICO icon reports a line color; otherwise the base class decides.
		if( mICO!=null 
				&& mICO.mIcon!=null ) 
		{
			int count = mICO.mIcon.size();
			for( int inx=0; inx<count; inx++ ) {
				CwsIcon pIcon = mICO.mIcon.get(inx);
				if( pIcon.hasLineColor()==true ) {
					return true;
				}
			}
		}
		return super.hasLineColor();
	}

	@Override
	public boolean hasFillColor() {
		// True when any ICO icon reports a fill color; otherwise the base class decides.
		if( mICO!=null 
				&& mICO.mIcon!=null ) 
		{
			int count = mICO.mIcon.size();
			for( int inx=0; inx<count; inx++ ) {
				CwsIcon pIcon = mICO.mIcon.get(inx);
				if( pIcon.hasFillColor()==true ) {
					return true;
				}
			}	
		}
		return super.hasFillColor();
	}
	
	/**
	 * Hit Test
	 */
	@SuppressWarnings("unused")
	@Override
	public JALSAVIA.HitStatus hitTest(
				IWarSymView piView,
				GDI.Grpx pGrpx, // nullable
				int nFlags,
				Geometry.Point testDP,
				Geometry.Point[] pPointsDP,
				boolean bSelected,
				boolean bSingle,
				int devGravity,
				double mpw,
				JALSAVIA.HitResult pRes) 
	{
		//
		// Check param
		//
		if( pPointsDP==null ) {
			// Fewer than two device points cannot be hit.
			return JALSAVIA.HitStatus.None;
		}
		if( pPointsDP.length<2 ) {
			return JALSAVIA.HitStatus.None;
		}

		//
		// Cast view
		//
		CwsSymViewPolylineA pView;
		try {
			pView = (CwsSymViewPolylineA) piView;
		}
		catch( ClassCastException e ) {
			e.printStackTrace();
			return JALSAVIA.HitStatus.None;
		}
				
		//
		// Check corner points
		//
		JALSAVIA.HitStatus eRet = hitTestPoints(pView, nFlags, testDP, pPointsDP, devGravity, pRes);
		if( eRet!=JALSAVIA.HitStatus.None ) {
			return eRet;
		}
		
		//
		// Check if inside bounding
		//
		Geometry.Rect bound = new Geometry.Rect();
		// The bounding box, with its label, cap and width margins, rejects distant test points
		// before the polyline test; it also recomputes the view's lengths and label positions for
		// these points.
		boolean res = getBoundingRect(piView, pGrpx, pPointsDP, mpw, bound);
		if( res==false ) {
			return JALSAVIA.HitStatus.None;
		}
		if( bound.contains(testDP)==false ) {
			return JALSAVIA.HitStatus.None;
		}
		
		//
		// Check snap line
		//
		boolean bLine = hasLineDraw(pView.mColorset);
		boolean bFill = hasFilling(pView.mColorset);
		eRet = hitTestPolyline(
				pView, pGrpx, nFlags, testDP, pPointsDP, bSelected, bSingle, bLine, bFill, false, devGravity, pRes);
		return eRet;
	}

}
