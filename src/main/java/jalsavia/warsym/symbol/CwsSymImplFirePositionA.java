/*
 * Draws, bounds, outlines and hit-tests a three-anchor symbol: an arrow shaft ending at the first
 * anchor, with a bracket-shaped bar behind it sized from the other two anchors. makePoints is the
 * shared geometry step. draw, simpleDraw, getBoundingRect and hitTest each call it first, then
 * read the seven points it writes into the view's mBufPts and the four bracket points it places in
 * mBufPoly, so that buffer only holds the result of the latest call. addLabel sets the state used
 * while drawing: the LBA and LBC text labels, the AT arrow cap, and the WL and WW flare factors.
 * resetContents puts them back to their defaults.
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
import jalsavia.warsym.inf.IWarSymView;

public class CwsSymImplFirePositionA extends CwsSymImplTG {
  CwsLabel mLBA;
  CwsLabel mLBC;
  /**
   * Arrow-cap settings taken from the AT label; its mLength and mWidth also widen the bounding
   * rectangle.
   */
  CustomLineCap.Info   mAT;
  /**
   * Flare factors as fractions of the bar length Ls: mWL pushes the bracket tips back by Ls*mWL,
   * and mWW makes their half-spread Ls*(0.5+mWW); both default to 0.2.
   */
  float          mWL;
  float          mWW;
  /**
   * Cap object built from mAT when its type is not None and drawn on the shaft end at the first
   * anchor; while null, the shaft gets a plain end.
   */
  private CustomLineCap mCapAT;

  //---------------------------------------------------------------------------------------------------------
  public CwsSymImplFirePositionA () {
    super();
    mAT = new CustomLineCap.Info();
    mCapAT = null;
    // makePoints, draw and hitTest all reject point arrays whose length differs from this count;
    // pt[0] becomes the arrow tip and the origin of the local frame.
    mAnchorCount = 3;
    mSymTypeName = "FirePositionA";
    mLBA  = null;
    mLBC  = null;
    mAT.mType = CustomLineCap.Type.Arrow;
    mWL   = 0.2f;
    mWW   = 0.2f;
  }

  //---------------------------------------------------------------------------------------------------------
  Geometry.Point[] makePoints (CwsSymViewFirePositionA pView, Geometry.Point[] pt) {
    if (pView == null || pt == null || pt.length != 3)
      return null;
    //------------- orthoPoint
    BasicReturn.TypeDouble xRet = new BasicReturn.TypeDouble();
    BasicReturn.TypeDouble yRet = new BasicReturn.TypeDouble();
    // Derives a helper point (ox2, oy2) from all three anchors; Ls is the distance from pt[1] to
    // it, and La is pt[0]'s distance from the line through pt[1] and that point.
    CGeometricUtil.makeOrthoDivide(pt[0].x, pt[0].y,  pt[1].x, pt[1].y,  pt[2].x, pt[2].y, xRet, yRet);
    double ox2 = xRet.value;
    double oy2 = yRet.value;
    //------------- angle
    double rot;
    // If the helper point equals pt[1], the bar has no direction, so the angle is taken from it
    // toward pt[0]; otherwise the bar direction less 90 degrees gives the shaft direction. The
    // loop below lifts a negative angle into 0 to 360.
    if (pt[1].x == ox2 && pt[1].y == oy2)
           rot = CGeometricUtil.angle(ox2, oy2,  pt[0].x, pt[0].y,  false, null);
      else rot = CGeometricUtil.angle(pt[1].x, pt[1].y,  ox2, oy2,  false, null) - 90.0;
    while (rot < 0.0)
      rot += 360.0;
    //------------- lengths
    float Ls   = (float) CGeometricUtil.length(pt[1].x, pt[1].y, ox2, oy2);
    float Ls2 = Ls*0.5f;
    float La   = (float) Math.abs(CGeometricUtil.pointLineDistance(pt[0].x, pt[0].y,  pt[1].x, pt[1].y, ox2, oy2));
    // Example with La=100, Ls=40 and the 0.2 defaults: Ls2=20, ww=40*0.7=28, wl=100+40*0.2=108.
    float ww = Ls * (0.5f + mWW);
    float wl = La + (Ls * mWL);
    //------------- make symbol in local coordinate;
    Geometry.Point[] pBuf = pView.mBufPts;
    // The tip sits at the origin and the shaft runs along negative x, so the example gives (0,0),
    // (-100,0), (-50,0), (-108,-28), (-100,-20), (-100,20), (-108,28): the tip, the shaft end, the
    // shaft midpoint used by LBA, then a bracket tip, the two bar ends and the other bracket tip.
    pBuf[0].x = 0;  pBuf[0].y = 0;
    pBuf[1].x = (int)(-La               + 0.5f);  pBuf[1].y = 0;
    pBuf[2].x = (int)(-0.5f * La        + 0.5f);  pBuf[2].y = 0;
    pBuf[3].x = (int)(-wl               + 0.5f);  pBuf[3].y = (int)(-ww + 0.5f);
    pBuf[4].x = (int)(-La               + 0.5f);  pBuf[4].y = (int)(-Ls2 + 0.5f);
    pBuf[5].x = (int)(-La               + 0.5f);  pBuf[5].y = (int)(Ls2 + 0.5f);
    pBuf[6].x = (int)(-wl               + 0.5f);  pBuf[6].y = (int)(ww + 0.5f);
    //------------- convert to world coordinate;
    Geometry.Transform mx = new Geometry.Transform();
    // Translate then rotate, so the local origin lands on pt[0] and the shaft turns by rot around
    // it; the buffer is transformed in place.
    mx.translate(pt[0].x, pt[0].y);
    mx.rotate(rot);
    mx.transform(pBuf, 0, pBuf, 0, pBuf.length);
    //-------------- mBufPoly 4개점 setting
    pView.mBufPoly[0] = pBuf[3];
    pView.mBufPoly[1] = pBuf[4];
    pView.mBufPoly[2] = pBuf[5];
    pView.mBufPoly[3] = pBuf[6];

    return pBuf;
  }

  //---------------------------------------------------------------------------------------------------------
  @Override
  public void resetContents() {
    // Mirrors the constructor defaults; of mAT only the type goes back to Arrow, while its other
    // fields are left as they were.
    mLBA  = null;
    mLBC  = null;
    mAT.mType = CustomLineCap.Type.Arrow;
    mCapAT = null;
    mWL   = 0.2f;
    mWW   = 0.2f;
  }

  //---------------------------------------------------------------------------------------------------------
  @Override
  public void draw (IWarSymView piView, GDI.Grpx pGrpx, Geometry.Point[] pt, double mpw) {
    if (piView == null || pGrpx == null || pt == null || pt.length != 3)
      return;

    //-------------------------------------------------------------- getting view
    CwsSymViewFirePositionA pView = null;
    try { pView = (CwsSymViewFirePositionA)piView; }
    catch (ClassCastException ex) { return; }
    // Shapes are paired with shape views by index; no shapes, or a count mismatch, draws nothing.
    int countSH = mShapes.size();
    int countSV = pView.mShViews.size();
    if (countSH <= 0 || countSH != countSV)
      return;
    //-------------------------------------------------------------- ready and attribute
    float ss = pView.getWorldSymbolSize();
    float lws = ss * pView.mLineWidthScale;
    GDI.Color.Return clrRet = new GDI.Color.Return();

    //-------------------------------------------------------------- get points, 4points and region in getBuffPoly
    Geometry.Point[] pBuf = makePoints(pView, pt);
    WarSym.StateCode eState = pView.getStatus();
    float[] rStateDash = { 3.0f, 3.0f };

    //-------------------------------------------------------------- clip out label regions
    int inxSH;
    // Label regions are collected into one path only while the label colour is non-zero, and the
    // clip set from it keeps strokes out of the LBA area at the shaft midpoint and the LBC area at
    // the shaft end.
    GDI.Path phRgn = new GDI.Path();
    GDI.Color labelColor = getLabelColor(pView.mColorset, pView.mDrawMode, 0, null);
    if (labelColor != null && labelColor.getValue() != 0) {
      if (mLBA != null && pView.mLBA != null && pView.mLBA.mShow)
        pView.mLBA.makeLabelRegionPath(pView, pGrpx, phRgn, pBuf[2], 0.0, false);
      if (mLBC != null && pView.mLBC != null && pView.mLBC.mShow)
        pView.mLBC.makeLabelRegionPath(pView, pGrpx, phRgn, pBuf[1], 0.0, false);
      pGrpx.setClip(phRgn, true);
    }
    GDI.Pen pen = new GDI.Pen();

    // draw using the base's getShapes
    for (inxSH = 0; inxSH < countSH; inxSH++) {
      CwsSymImplTGshape pSH = mShapes.get(inxSH);
      if (pSH.mUse) {
        CwsSymImplTGshapeView pSV = pView.mShViews.get(inxSH);
        // A shape whose line colour lookup fails is skipped.
        if (pSH.getLineColor(pView.mColorset, pView.mDrawMode, clrRet)) {
          pen = new GDI.Pen();
          float lw = lws * pSV.mLineWidth;
          pen.setLineWidth(lw);
          pen.setLineColor(clrRet.value);
          // A shape's own dash pattern wins; the Anticipated 3-3 dash applies only to undashed
          // shapes, and either way the width is swapped for the valid dash width from CwsUtil.
          if (pSV.mDash.size() > 0) {
            float dw = CwsUtil.getValidDashLineWidth(pGrpx, lw);
            pSV.recalcDashPattern(pGrpx, dw, pSH);
            pen.setDashOffset(pSV.mDashOffset);
            pen.setDashPattern(pSV.mDash.getBuffer());
            pen.setLineWidth(dw);
          } 
          else if (eState == WarSym.StateCode.Anticipated) {
            float dw = CwsUtil.getValidDashLineWidth(pGrpx, lw);
            CwsUtil.getStateDashPattern(dw, rStateDash);
            pen.setDashPattern(rStateDash);
            pen.setLineWidth(dw);
          }

          // The bracket is stroked with no end cap; the cap is then set so that only the shaft,
          // drawn from pBuf[1] toward pBuf[0], gets the arrowhead at the tip anchor.
          pen.setCustomEndCap(null);
          pen.apply(pGrpx);
          pGrpx.drawPolyline(pView.mBufPoly);
          
          // Arrow edge
          pen.setCustomEndCap(mCapAT);
          pen.apply(pGrpx);
          pGrpx.drawLine(pBuf[1].x,pBuf[1].y,pBuf[0].x,pBuf[0].y);          
        }
      }
    }

    //-------------------------------------------------------------- restore clip and draw labels
    pGrpx.setClip(null, false);
    if (labelColor != null && labelColor.getValue() != 0) {
      // The label pen uses the widest line of the symbol, scaled like the shape strokes.
      GDI.Pen labelPen = new GDI.Pen(labelColor, lws * pView.getMaxLineWidth(false));
      GDI.Color bgColor = new GDI.Color(pView.mColorset.getContextTextBgColor(pView.mDrawMode));
      GDI.Brush.Solid txtBrush = new GDI.Brush.Solid(pView.mColorset.getContextTextColor(pView.mDrawMode));
      if (mLBA != null && pView.mLBA != null && pView.mLBA.mShow)
        pView.mLBA.drawLabel(pView, pGrpx, labelPen, txtBrush, bgColor, pBuf[2], 0.0, false);
      if (mLBC != null && pView.mLBC != null && pView.mLBC.mShow)
        pView.mLBC.drawLabel(pView, pGrpx, labelPen, txtBrush, bgColor, pBuf[1], 0.0, false);
    }
  }

  //---------------------------------------------------------------------------------------------------------
  @Override
  public boolean createSymbolView(IWarSymView.Return ppNewObj) {
    // Binds a new view to this implementation and always reports success.
    CwsSymViewFirePositionA pView = new CwsSymViewFirePositionA(this);
    IWarSymView pNewObj = pView;
    ppNewObj.value = pNewObj;
    return true;
  }

  //---------------------------------------------------------------------------------------------------------
  // return이 true일 때만 의미있는 pRet.
  @Override
  public boolean getBoundingRect (IWarSymView piView, GDI.Grpx pGrpx, Geometry.Point[] pt, double mpw, Geometry.Rect pRet) {
    // pRet is zeroed first, so an early false return leaves an empty rectangle.
    pRet.x = 0;
    pRet.y = 0;
    pRet.width  = 0;
    pRet.height = 0;
    if (pt == null || pt.length != 3)
      return false;

    //-------------------------------------------------------------- getting view
    CwsSymViewFirePositionA pView = null;
    try { pView = (CwsSymViewFirePositionA)piView; }
    catch (ClassCastException ex) { return false; }

    //-------------------------------------------------------------- get points, 4points and region in getBuffPoly
    Geometry.Point[] pBuf = makePoints(pView, pt);
    int l, t, r, b;
    l = r = pBuf[0].x;
    t = b = pBuf[0].y;
    // pBuf[1] lies between the bar ends and pBuf[2] lies on the shaft, so the tip and the four
    // bracket points are enough for the box.
    for (int inx = 3; inx < 7; inx++) {
      if (pBuf[inx].x < l) l = pBuf[inx].x;
      if (pBuf[inx].x > r) r = pBuf[inx].x;
      if (pBuf[inx].y < t) t = pBuf[inx].y;
      if (pBuf[inx].y > b) b = pBuf[inx].y;
    }
    pRet.x      = l;
    pRet.y      = t;
    pRet.width  = r - pRet.x;
    pRet.height = b - pRet.y;
    if (mAT.mType != CustomLineCap.Type.None) {
      // The arrowhead can reach past the tip; 1.414 times its larger dimension covers it at any
      // rotation.
      float inf = 1.414f * Math.max(mAT.mLength, mAT.mWidth);
      pRet.inflate(inf, inf);
    }

    //-------------------------------------------------------------- 실제 표시할 있을 때의 내부요소들 들의 bounding들 만 합한다.
    GDI.Color labelColor = getLabelColor(pView.mColorset, pView.mDrawMode, 0, null);
    if (labelColor != null && labelColor.getValue() != 0) {
      Geometry.Rect lbBound = new Geometry.Rect();
      if (mLBA != null && pView.mLBA != null && pView.mLBA.mShow) {
        pView.mLBA.getBoundingRect(pView, pGrpx, pBuf[2], 0.0, false, lbBound);
        if (!lbBound.isEmpty())
          Geometry.Rect.union(pRet, pRet, lbBound);
      }
      if (mLBC != null && pView.mLBC != null && pView.mLBC.mShow) {
        pView.mLBC.getBoundingRect(pView, pGrpx, pBuf[1], 0.0, false, lbBound);
        if (!lbBound.isEmpty())
          Geometry.Rect.union(pRet, pRet, lbBound);
      }
    }

    //-------------------------------------------------------------- add line width
    float rLineWidth = pView.getWorldSymbolSize() * pView.mLineWidthScale * pView.getMaxLineWidth(true);
    pRet.inflate(rLineWidth, rLineWidth);
    // Fails only when both sides are non-positive, so a flat but non-empty box still counts.
    if (pRet.width <= 0 && pRet.height <= 0)
      return false;
    else
      return true;
  }

  //---------------------------------------------------------------------------------------------------------
  @Override
  public void simpleDraw(IWarSymView piView, GDI.Grpx pGrpx, Geometry.Point[] pt, double mpw, GDI.Color xorColor) {
    // XOR preview of the same geometry, stroked at 80% of the widest line with no dashes, cap,
    // clip or labels.
    if (piView == null || pGrpx == null || pt == null || pt.length != 3)
      return;

    //-------------------------------------------------------------- getting view
    CwsSymViewFirePositionA pView = null;
    try { pView = (CwsSymViewFirePositionA)piView; }
    catch (ClassCastException ex) { return; }

    //-------------------------------------------------------------- ready and attribute
    float ss = pView.getWorldSymbolSize();
    float lws = ss * pView.mLineWidthScale;
    float lw = lws * pView.getMaxLineWidth(false);
    Geometry.Point[] pBuf = makePoints(pView, pt);

    //-------------------------------------------------------------- draw for XOR mode
    GDI.Pen pen = new GDI.Pen(new GDI.Color(0x00, 0, 0, 0), lw * 0.8f);
    pen.setXOR(xorColor);
    pen.apply(pGrpx);
    pGrpx.drawPolyline(pView.mBufPoly);
    pGrpx.drawLine(pBuf[1].x, pBuf[1].y, pBuf[0].x, pBuf[0].y);    
  }

  //---------------------------------------------------------------------------------------------------------
  @Override
  public boolean addLabel(CwsLabel pLabel, boolean bReload) {
    // Only storing a new LBA or LBC reference returns true; a reload copies into the existing
    // label, and every other name returns false.
    boolean bRet = false;
    if (Safe.equals(pLabel.mName, "LBA")) {
      if (bReload && mLBA != null)
             mLBA.copy(pLabel);  // just copy content, do not increase ref-count
        else {mLBA = pLabel;     // take reference
             bRet = true;}
      // Both labels are centred; LBA is marked for clipping, LBC is not.
      mLBA.replaceDefaults(WarSym.LabelAttach.MiddleCenter, GDI.TextAlign.Center, GDI.TextAlign.Center);
      mLBA.mClip      = true;
    } else if (Safe.equals(pLabel.mName, "LBC")) {
      if (bReload && mLBC != null)
             mLBC.copy(pLabel);  // just copy content, do not increase ref-count
        else {mLBC = pLabel;     // take reference
             bRet = true;}
      mLBC.replaceDefaults(WarSym.LabelAttach.MiddleCenter, GDI.TextAlign.Center, GDI.TextAlign.Center);
      mLBC.mClip      = false;
    } else if (Safe.equals(pLabel.mName, "AT")) {
      // The AT text sets the cap type in mAT; a new cap object is made only for a type other than
      // None.
      CwsUtil.safeLineCapType(pLabel.mText, mAT);
      if (mAT.mType != CustomLineCap.Type.None) {
        mCapAT = new CustomLineCap(mAT);
      }
    } else if (Safe.equals(pLabel.mName, "WL")) {
      // Unparseable text falls back to the 0.2 default.
      try { mWL = Float.parseFloat(pLabel.mText); }
      catch (NumberFormatException ex) { ex.printStackTrace(); mWL = 0.2f; }
    } else if (Safe.equals(pLabel.mName, "WW")) {
      try { mWW = Float.parseFloat(pLabel.mText); }
      catch (NumberFormatException ex) { ex.printStackTrace(); mWW = 0.2f; }
    }
    return bRet;
  }

  @Override
  public boolean hasFillColor() {
    // Line-only symbol, so it never reports a fill colour.
    return false;
  }

  //---------------------------------------------------------------------------------------------------------
  @Override
  public JALSAVIA.HitStatus hitTest (IWarSymView piView, GDI.Grpx pGrpx, int nFlags, Geometry.Point testDP, Geometry.Point[] pPointsDP, boolean bSelected, boolean bSingle, int devGravity, double mpw, JALSAVIA.HitResult pRes) {
    // Checks in order: anchor handles, a bounding-box rejection, the shaft, then the bracket; any
    // line hit is reported as Line. It works in device coordinates, so makePoints fills the view
    // buffer with device points.
    if (pPointsDP == null || pPointsDP.length != 3)
      return JALSAVIA.HitStatus.None;

    //-------------------------------------------------------------- getting view
    CwsSymViewFirePositionA pView = null;
    try { pView = (CwsSymViewFirePositionA)piView; }
    catch (ClassCastException ex) { ex.printStackTrace(); return JALSAVIA.HitStatus.None; }

    //-------------------------------------------------------------- handle hit
    JALSAVIA.HitStatus eRet;
    eRet = hitTestPoints(pView, nFlags, testDP, pPointsDP, devGravity, pRes);
    if (eRet != JALSAVIA.HitStatus.None)
      return eRet;  // return값이 Point면 바로 hittest ...

    //-------------------------------------------------------------- outside check
    Geometry.Rect bound = new Geometry.Rect();
    boolean res = getBoundingRect(piView, pGrpx, pPointsDP, mpw, bound);
    if (!res)
      return JALSAVIA.HitStatus.None;
    if (!bound.contains(testDP))
      return JALSAVIA.HitStatus.None;

    //-------------------------------------------------------------- check two symbol line
    Geometry.Point[] pBuf = makePoints(pView, pPointsDP);
    Geometry.PointF[] pPts2 = Geometry.PointF.alloc(2);
    pPts2[0].copy(pBuf[0]);
    pPts2[1].copy(pBuf[1]);  //pBuf[2] 는 anchor가 아니어서
    eRet = hitTestPolyline(pView, pGrpx, nFlags, testDP, pPts2, bSelected, bSingle, true, false, false, devGravity, pRes);
    if (eRet != JALSAVIA.HitStatus.None) {
      pRes.mStatus = JALSAVIA.HitStatus.Line;
      return JALSAVIA.HitStatus.Line;
    }

    //-------------------------------------------------------------- check bar symbol line
    Geometry.PointF[] pPts4 = Geometry.PointF.alloc(4);
    // The four bracket points go in the same order as mBufPoly, so the hit-tested polyline matches
    // the drawn one.
    pPts4[0].copy(pBuf[3]);
    pPts4[1].copy(pBuf[4]);
    pPts4[2].copy(pBuf[5]);
    pPts4[3].copy(pBuf[6]);
    eRet = hitTestPolyline(pView, pGrpx, nFlags, testDP, pPts4, bSelected, bSingle, true, false, false, devGravity, pRes);
    if (eRet != JALSAVIA.HitStatus.None) {
      pRes.mStatus = JALSAVIA.HitStatus.Line;
      return JALSAVIA.HitStatus.Line;
    }

    return JALSAVIA.HitStatus.None;
  }
}
