/*
 * Draws a two-point line symbol whose middle carries a zigzag of evenly spaced, side-alternating
 * vertices, with an optional start cap and an optional text label. makePoints builds the whole
 * polyline in a local frame that starts at the first anchor, then rotates and translates it into
 * place and stores the result in the view's point buffer. draw, simpleDraw, getBoundingRect and
 * hitTest each call makePoints first and then read that buffer, so the buffer holds current points
 * only right after that call. The numeric shape parameters and the label arrive through addLabel,
 * and resetContents restores their defaults.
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

public class CwsSymImplArrowC extends CwsSymImplTG
{
	/**
	 * Label List - LBT, ZMH, ZMT, ZW, ZD, ZN, SAT(custom line cap)
	 */
	public CwsLabel mLBT = null;
	/**
	 * Start cap settings, set from the "SAT" label text. When the type is not None, draw attaches
	 * a cap to the polyline start and getBoundingRect widens the bounds for it.
	 */
	public CustomLineCap.Info mSAT = new CustomLineCap.Info();
	/**
	 * Fraction of the anchor-to-anchor length kept straight next to the first anchor, before the
	 * zigzag.
	 */
	public float mZMH = 0.15F;
	/**
	 * Fraction of the length kept straight at the far end.
	 */
	public float mZMT = 0.2F;
	/**
	 * Zigzag amplitude in line widths. makePoints halves it, and its sign picks which side the
	 * first vertex falls on.
	 */
	public float mZW = -4.0F;
	/**
	 * Spacing between zigzag vertices in line widths. makePoints shrinks it when the zigzag would
	 * not fit.
	 */
	public float mZD = 3.0F;
	/**
	 * makePoints emits mZN + 1 zigzag vertices, and the buffer holds mZN + 5 points in all.
	 */
	public int mZN = 9;

	//----------------------------------------------------------------------
	// Functions
	//----------------------------------------------------------------------

    public CwsSymImplArrowC()
    {
        // Two anchors, matching the pt.length != 2 checks in the drawing and hit methods.
        this.mAnchorCount = 2;

        this.mSymTypeName = "ArrowC";
    }

    public void makePoints(CwsSymViewArrowC  pView, Geometry.Point[] pt)
    {
		// Any count other than exactly two anchors leaves the view buffer untouched.
		if (pt == null || pt.length != 2) return;

        float ss = pView.getWorldSymbolSize();
        // Line width in world units: symbol size times the width scale times the widest line
        // width.
        float lw = ss * pView.mLineWidthScale * pView.getMaxLineWidth(false);
        float L, zmh, zmt, zw, zd, zzl;
        // The body runs once and breaks; the loop only scopes the spacing computation.
        for (;;)
        {
            L = (float)CGeometricUtil.length(pt[0].x, pt[0].y, pt[1].x, pt[1].y);

            zmh = L * mZMH;
            zmt = L * mZMT;

            zw = 0.5F * lw * mZW;
			zd = lw * mZD;

            // Length needed at the requested spacing. Example: L = 100, lw = 1 and defaults give
            // zmh = 15, zmt = 20, zd = 3 and zsum = 65, so nothing shrinks. With L = 40, zsum = 6
            // + 8 + 30 = 44 > 40, so zd becomes (40 - 14) / 10 = 2.6 and the zigzag exactly fills
            // the space between the margins.
            float zsum = zmh + zmt + zd * (mZN + 1);
            zzl = L - (zmh + zmt);
            if (zsum > L)
            {
                zd = zzl / (mZN + 1);
            }
            break;
        }
		BasicReturn.TypeBool retRev = new BasicReturn.TypeBool();
        pView.mAngle = (float)CGeometricUtil.angle(pt[0].x, pt[0].y, pt[1].x, pt[1].y, true, retRev);// true : getDegree
        pView.mRev = retRev.value;
		// When mRev is false the angle is turned by half a turn; the loop below only pulls values
		// above 360 back down.
		float ang = pView.mRev ? pView.mAngle : pView.mAngle + 180;
		while (ang > 360.0F)
		{
			ang -= 360.0F;
		}

        // Holds mZN + 1 zigzag vertices plus the origin, the zigzag start, the far end and the
        // label anchor.
        Geometry.Point[] pBuf = pView.mBufPts.setSize(mZN + 5);

        pBuf[0].x = 0;
        pBuf[0].y = 0;
        // Points run along the negative x axis. The zigzag starts after the head margin plus half
        // of the unused slack, so it sits centred between the margins. In the L = 100 example this
        // is 0.5 * (30 - 65) - 15 = -32.5, rounded to -32, and the vertices then run to -62.
        pBuf[1].x = (int)(0.5F * (zd * (mZN + 1) - zzl) - zmh + 0.5F);
        pBuf[1].y = 0;
        
        int inxBuf = 2;
        for (int inx = 0; inx <= mZN; inx++)
        {
            pBuf[inxBuf].x = (int)(pBuf[1].x - (inx + 1) * zd + 0.5F);
            // Vertices alternate sides because zw flips sign after each one.
            pBuf[inxBuf].y = (int)(-zw + 0.5F);
            zw = -zw;
            inxBuf++;
        }
        // The last zigzag vertex is put back on the axis so the line leaves the zigzag straight.
        pBuf[inxBuf - 1].y = 0;
        // The far end sits L from the origin, which becomes pt[0] after the transform.
        pBuf[inxBuf].x = (int)(-L + 0.5F);
        pBuf[inxBuf].y = 0;
        inxBuf++;
        // label anchor: midpoint of the last segment
        pBuf[inxBuf].x = (int)(0.5F * (pBuf[inxBuf - 1].x + pBuf[inxBuf - 2].x) + 0.5F);
        pBuf[inxBuf].y = 0;
        inxBuf++;

        // Translating then rotating puts the local origin on pt[0] and turns the axis by ang. All
        // mZN + 5 points are transformed in place, including the label anchor.
        Geometry.Transform mx = new Geometry.Transform();
        mx.translate(pt[0].x, pt[0].y);
        mx.rotate(ang);
        mx.transform(pBuf, 0, pBuf, 0, mZN + 5);
    }

    public void resetContents()
    {
		// Restores the same values the field initialisers set and drops the label.
		mLBT = null;
		mZMH = 0.15F;
		mZMT = 0.2F;
		mZW = -4.0F;
		mZD = 3.0F;
		mZN = 9;
		mSAT = new CustomLineCap.Info();
    }

    public void draw(IWarSymView piView, GDI.Grpx pGrpx, Geometry.Point[] pt, double mpw)
    {
		if (piView == null || pGrpx == null|| pt == null || pt.length != 2) return;

		CwsSymViewArrowC pView;
		try
		{
			pView = (CwsSymViewArrowC)piView;
		}
		catch (ClassCastException e)
		{
			return;
		}

		// Shapes and their views pair up by index, so nothing is drawn unless both lists have the
		// same nonzero length.
		int countSH = this.mShapes.size();
		int countSV = pView.mShViews.size();
        if (countSH <= 0) return;
        if (countSH != countSV) return;

        float ss = pView.getWorldSymbolSize();
        float lws = ss * pView.mLineWidthScale;

		// After this call, pBuf index nPts (mZN + 4) is the label anchor, which is left out of the
		// polyline.
		makePoints(pView, pt);
        Geometry.Point[] pBuf = pView.mBufPts.getBuffer();

		int nPts = mZN + 4;

		WarSym.StateCode eState = pView.getStatus();
        float[] rStateDash = {3.0F, 3.0F};
		GDI.Color.Return clrRet = new GDI.Color.Return();

        GDI.Color labelColor = this.getLabelColor(pView.mColorset, pView.mDrawMode, 0, null);
		GDI.Path phRgn = new GDI.Path();
		// The label region clip applies only when a label will be drawn with a nonzero colour; the
		// same test guards the label drawing below.
		if(this.mLBT != null && pView.mLBT != null && pView.mLBT.mShow && labelColor != null && labelColor.getValue() != 0)
		{
			pView.mLBT.makeLabelRegionPath(pView, pGrpx, phRgn, pBuf[nPts], pView.mAngle, pView.mRev);

			pGrpx.setClip(phRgn, true);
		}
		// draw line
		Geometry.Point[] bufPts = new Geometry.Point[nPts];	
		int inx;
		// The array holds the same Point objects as the buffer, cut to the first nPts so the label
		// anchor is excluded.
		for (inx = 0; inx < nPts; inx++)
		{
			bufPts[inx] = pBuf[inx];
		}

        GDI.Pen ptnPen = new GDI.Pen();
        GDI.Brush.Solid ptnBrush  = new GDI.Brush.Solid();
		int inxSH;
        for (inxSH = 0; inxSH < countSH; inxSH++)
        {
			CwsSymImplTGshape pSH = this.mShapes.get(inxSH);
            if(!pSH.mUse) continue;
			CwsSymImplTGshapeView pSV = pView.mShViews.get(inxSH);
			// A shape with a pattern icon and an available pattern colour gets its pattern line
			// drawn before its plain line.
			if (pSH.mLinePtnIcon != null && pSH.getLinePatternColor(pView.mColorset, pView.mDrawMode, clrRet))
			{
				float lw = lws * pSV.mLinePtnWidth;
				float pilws = lws * pSV.mLineWidth;
				ptnPen.setLineColor(clrRet.value);
				ptnBrush.setColor(clrRet.value);

				// Anticipated status draws with the state dash pattern, sized from the usable dash
				// width.
				if (eState == WarSym.StateCode.Anticipated)
				{
                    float dw = CwsUtil.getValidDashLineWidth(pGrpx, lw);
                    CwsUtil.getStateDashPattern(dw, rStateDash);
					
                    pView.mPatternLine.draw(pGrpx, lw, pilws, ptnPen, ptnBrush, pSH.mLinePtnIcon, bufPts, false, rStateDash);
				}
				else
				{
                    pView.mPatternLine.draw(pGrpx, lw, pilws, ptnPen, ptnBrush, pSH.mLinePtnIcon, bufPts, false, null);
				}
			}

			//draw line 	
            if (pSH.getLineColor(pView.mColorset, pView.mDrawMode, clrRet))
            {
                float lw = lws * pSV.mLineWidth;
                GDI.Pen pen = new GDI.Pen(clrRet.value, lw);
				
				// A shape's own dash pattern takes precedence over the anticipated-state dash.
				if (pSV.mDash.size() > 0)
                {
                    float dw = CwsUtil.getValidDashLineWidth(pGrpx, lw);
					pSV.recalcDashPattern(pGrpx, dw, pSH);
					pen.setDashOffset(pSV.mDashOffset);
					pen.setDashPattern(pSV.mDash.getBuffer());
					pen.setLineWidth(dw);
				}
				else
				{
					if (eState == WarSym.StateCode.Anticipated)
					{
                        float dw = CwsUtil.getValidDashLineWidth(pGrpx, lw);
						CwsUtil.getStateDashPattern(dw, rStateDash);
						pen.setDashPattern(rStateDash);
						pen.setLineWidth(dw);
					}
				}

				// A new cap object is built for each shape's pen from the shared cap settings.
				if(mSAT.mType != CustomLineCap.Type.None)
    			{
    				CustomLineCap scap = new CustomLineCap(mSAT);
    				pen.setCustomStartCap(scap);
    			}

				pen.apply(pGrpx);
                pGrpx.drawPolyline(bufPts);
            }
        }
		// The clip is cleared before the label is drawn so the label is not cut by its own region.
		pGrpx.setClip(null, false);

		// Draw Label
		if(this.mLBT != null && pView.mLBT != null && pView.mLBT.mShow && labelColor != null && labelColor.getValue() != 0)
		{
			GDI.Color bgColor = new GDI.Color(pView.mColorset.getContextTextBgColor(pView.mDrawMode));
			GDI.Pen lbPen = new GDI.Pen(labelColor, lws * pView.getMaxLineWidth(false));
			GDI.Brush.Solid lbBrush = new GDI.Brush.Solid(pView.mColorset.getContextTextColor(pView.mDrawMode));
		
			pView.mLBT.drawLabel(pView, pGrpx, lbPen, lbBrush, bgColor, pBuf[nPts], pView.mAngle, pView.mRev);
		}
    }

    public boolean createSymbolView(IWarSymView.Return ppNewObj)
    {
    	// Always succeeds, and the new view is built with this symbol passed to its constructor.
    	CwsSymViewArrowC pView = new CwsSymViewArrowC(this);
		IWarSymView pNewObj = pView;

        ppNewObj.value = pNewObj;
        return true;
    }

     /**
     * @return  true : Success, false : Fail
     */
   public boolean getBoundingRect(IWarSymView piView, GDI.Grpx pGrpx, Geometry.Point[] pPoints, double mpw, Geometry.Rect pRet)
    {
   		// The result is zeroed first so every false return leaves an empty rectangle.
   		pRet.x = 0;
   		pRet.y = 0;
   		pRet.width = 0;
   		pRet.height = 0;

        if (pPoints == null || pPoints.length != 2) return false;

        CwsSymViewArrowC pView;
		try
		{
			pView = (CwsSymViewArrowC)piView;
		}
		catch (ClassCastException e)
		{
			return false;
		}

		this.makePoints(pView, pPoints);
      // size - 1 drops the label anchor, so the loop covers points 0 through mZN + 3.
      int nBuf = pView.mBufPts.size() - 1;
      if (nBuf <= 0) return false;

      Geometry.Point[] pBuf = pView.mBufPts.getBuffer();
      int inx, l, r, t, b;
      l = r = pBuf[0].x;
      t = b = pBuf[0].y;
      for (inx = 1; inx < nBuf; inx++)
      {
          if (pBuf[inx].x < l) l = pBuf[inx].x;
          if (pBuf[inx].x > r) r = pBuf[inx].x;
          if (pBuf[inx].y < t) t = pBuf[inx].y;
          if (pBuf[inx].y > b) b = pBuf[inx].y;
      }
      pRet.x = l;
      pRet.y = t;
      pRet.width = r - l;
      pRet.height = b - t;

		if(mSAT.mType != CustomLineCap.Type.None)
		{
			// A factor of about the square root of two covers the cap's diagonal at any rotation.
			float inf = 1.414f * Math.max(mSAT.mLength, mSAT.mWidth);
			pRet.inflate(inf, inf);
		}

		if(this.mLBT != null && pView.mLBT != null && pView.mLBT.mShow)
		{
			GDI.Color labelColor = this.getLabelColor(pView.mColorset, pView.mDrawMode, 0, null);
			if(labelColor != null && labelColor.getValue() != 0)
			{
				Geometry.Rect lbBound = new Geometry.Rect();
				// The label bounds are taken at the label anchor, index mZN + 4, the same point
				// draw uses.
				pView.mLBT.getBoundingRect(pView, pGrpx, pBuf[mZN + 4], pView.mAngle, pView.mRev, lbBound);
				if(!lbBound.isEmpty()) Geometry.Rect.union(pRet, pRet, lbBound);
			}
		}

        float rLineWidth = pView.getWorldSymbolSize() *  pView.mLineWidthScale * pView.getMaxLineWidth(true);
        // Widening by the line width on every side keeps thick strokes inside the rectangle.
        pRet.inflate(rLineWidth, rLineWidth);

        // Fails only when width and height are both non-positive.
        if(pRet.width <= 0 && pRet.height <= 0) return false;
        return true;
    }

    public void simpleDraw(IWarSymView piView, GDI.Grpx pGrpx, Geometry.Point[] pt, double mpw, GDI.Color xorColor)
    {
		if (piView == null || pGrpx == null|| pt == null || pt.length != 2) return;

		CwsSymViewArrowC pView;
		try
		{
			pView = (CwsSymViewArrowC)piView;
		}
		catch (ClassCastException e)
		{
			return;
		}

        float ss = pView.getWorldSymbolSize();
        float lws = ss * pView.mLineWidthScale;
		float lw = lws * pView.getMaxLineWidth(false);

     	makePoints(pView, pt);

        Geometry.Point[] pBuf = pView.mBufPts.getBuffer();
		int nPts = mZN + 4;
Geometry.Point[] bufPts = new Geometry.Point[nPts];

		int inx;
		for (inx = 0; inx < nPts; inx++)
		{
			bufPts[inx] = pBuf[inx];
		}
      
      // A fully transparent pen set to XOR with xorColor, at 0.8 of the widest line width, gives a
      // quick outline with no patterns, caps or label.
      GDI.Pen pen = new GDI.Pen(new GDI.Color(0, 0, 0, 0), 0.8F * lw);
      pen.setXOR(xorColor);
      pen.apply(pGrpx);
      pGrpx.drawPolyline(bufPts);
    }

    // Applies a label or a numeric parameter by its name
	public boolean addLabel(CwsLabel pLabel, boolean bReload)
    {
		boolean bRet = false;
		// Returns true only when a new LBT label object is adopted. Reloading into an existing
		// label, numeric parameters and SAT all return false.
		if(Safe.equals(pLabel.mName, "LBT"))
		{
			// On reload the existing label object stays in place and takes the new contents.
			if(bReload && this.mLBT != null)
			{
				this.mLBT.copy(pLabel);
			}
			else
			{
				this.mLBT = pLabel;
				bRet = true;
			}
			// Defaults and mClip are applied on both the reload and the adopt path.
			this.mLBT.replaceDefaults(WarSym.LabelAttach.MiddleCenter, GDI.TextAlign.Center, GDI.TextAlign.Center);
			this.mLBT.mClip = true;
		}
		else if(Safe.equals(pLabel.mName, "ZMH"))
		{
			try
			{
				this.mZMH = Float.parseFloat(pLabel.mText);
			}
			catch (NumberFormatException e)
			{
				e.printStackTrace();
				// Unparsable text falls back to the constructor default; the other numeric
				// parameters follow the same pattern.
				this.mZMH = 0.15f;
			}
		}
		else if(Safe.equals(pLabel.mName, "ZMT"))
		{
			try
			{
				this.mZMT = Float.parseFloat(pLabel.mText);
			}
			catch (NumberFormatException e)
			{
				e.printStackTrace();
				this.mZMT = 0.2f;
			}
		}
		else if(Safe.equals(pLabel.mName, "ZW"))
		{
			try
			{
				this.mZW = Float.parseFloat(pLabel.mText);
			}
			catch (NumberFormatException e)
			{
				e.printStackTrace();
				this.mZW = -4.0f;
			}
		}
		else if(Safe.equals(pLabel.mName, "ZD"))
		{
			try
			{
				this.mZD = Float.parseFloat(pLabel.mText);
			}
			catch (NumberFormatException e)
			{
				e.printStackTrace();
				this.mZD = 3.0f;
			}
		}
		else if(Safe.equals(pLabel.mName, "ZN"))
		{
			try
			{
				this.mZN = Integer.parseInt(pLabel.mText);
			}
			catch (NumberFormatException e)
			{
				e.printStackTrace();
				this.mZN = 9;
			}
		}
		else if(Safe.equals(pLabel.mName, "SAT"))
		{
			CwsUtil.safeLineCapType(pLabel.mText, this.mSAT);
		}
		return bRet;
    }

	public boolean hasFillColor()
	{
    	return false;
	}

	public JALSAVIA.HitStatus hitTest(IWarSymView piView, GDI.Grpx pGrpx, int nFlags, Geometry.Point testDP, Geometry.Point[] pPointsDP, boolean bSelected, boolean bSingle, int devGravity, double mpw, JALSAVIA.HitResult pRes)
    {
    	if(pPointsDP == null || pPointsDP.length != 2) return JALSAVIA.HitStatus.None;

		CwsSymViewArrowC pView;
		try
		{
			pView = (CwsSymViewArrowC)piView;
		}
		catch (ClassCastException e)
		{
			e.printStackTrace();
			return JALSAVIA.HitStatus.None;
		}

    	// Anchor handles are tested first, so a hit on them wins over the line body.
    	JALSAVIA.HitStatus eRet = this.hitTestPoints(pView, nFlags, testDP, pPointsDP, devGravity, pRes);
		if(eRet != JALSAVIA.HitStatus.None) return eRet;

		// Query the bounding rectangle first for a quick rejection
		Geometry.Rect bound = new Geometry.Rect();

		// The bounding rectangle includes line width, cap and label, so points outside it are
		// rejected without a polyline test.
		boolean res = this.getBoundingRect(piView, pGrpx, pPointsDP, mpw, bound);
		if(!res) return JALSAVIA.HitStatus.None;
		
		if(!bound.contains(testDP)) return JALSAVIA.HitStatus.None;

        this.makePoints(pView, pPointsDP);

		Geometry.Point[] pBuf = pView.mBufPts.getBuffer();
		// hit check for line
		eRet = this.hitTestPolyline(pView, pGrpx, nFlags, testDP, pBuf, bSelected, bSingle, true, false, false, devGravity, pRes);
		if(eRet != JALSAVIA.HitStatus.None)
		{
			// Any hit on the line is reported as Face with control index 0.
			pRes.mCtrlInx = 0;
			pRes.mStatus = eRet = JALSAVIA.HitStatus.Face;
		}
    	return eRet;
    }
}
