/*
 * Turns an ordered point list into a widened arrow outline with an optional decorated head, then
 * fills, strokes, decorates and labels it. makePoints builds left and right edge buffers on the
 * view and merges them into one body buffer. draw, simpleDraw, getBoundingRect and hitTest rebuild
 * that geometry with makePoints before reading the view's mBufBody, mExHead and mBodyStart.
 * addLabel sets the head type, twist flag, icon and the two labels that draw, makeLabelRegionPath
 * and getBoundingRect consume. Computed geometry lives in the CwsSymViewAdvanceA passed to each
 * method, so the buffers must be rebuilt for the current points before they are read.
 */
package jalsavia.warsym.symbol;

import jalsavia.framework.common.BasicReturn;
import jalsavia.framework.common.CustomLineCap;
import jalsavia.framework.common.GDI;
import jalsavia.framework.common.Geometry;
import jalsavia.framework.common.JALSAVIA;
import jalsavia.framework.common.Safe;
import jalsavia.framework.util.CGeometricUtil;
import jalsavia.framework.util.CMathUtil;
import jalsavia.warsym.common.CwsLabel;
import jalsavia.warsym.common.CwsModifier;
import jalsavia.warsym.common.CwsSymImplTG;
import jalsavia.warsym.common.CwsSymImplTGshape;
import jalsavia.warsym.common.CwsSymImplTGshapeView;
import jalsavia.warsym.common.CwsUtil;
import jalsavia.warsym.common.WarSym;
import jalsavia.warsym.icon.CwsIcon;
import jalsavia.warsym.inf.IWarSymView;

/**
 * Holds the symbol-level settings: head type, twist flag, head and tail labels, and icon label.
 * Every coordinate it computes is written into the view object passed to each method rather than
 * kept here.
 */
public class CwsSymImplAdvanceA extends CwsSymImplTG {
	
	
	//--------------------------------------------------------------------------------
	// 定数
	//--------------------------------------------------------------------------------
	
	// 《実体の幅》と《全長》の比
	public static final float BODY_SIZE_RATE = 0.5f;
	
	// 自動設定時の《頭部ツールチップ》長さ
	public static final float AUTO_HEAD_SIZE = 0.4f;
	
	
	
	//--------------------------------------------------------------------------------
	// 型定義
	//--------------------------------------------------------------------------------
	
	// 《頭部ツールチップ》タイプ
	public enum HeadType {
	
		// 型
		Simple('\0'),		// 単純
	    Fire('\1'),			// 発射物
	    Dummy('\2'),		// 点線
	    Double('\3');		// 2本線
		
		// 値
    	public final char value;
		/**
		 * Mirrors each enum value as a compile-time char constant. The switch statements on
		 * mHType.value need constant case labels, and an enum instance field does not qualify, so
		 * keep both lists in step when adding a head type.
		 */
		public static final class E {
		    public static final char Simple = '\0';		// 単純
		    public static final char Fire = '\1';		// 発射物
		    public static final char Dummy = '\2';		// 点線
		    public static final char Double = '\3';		// 2本線
		}
		
		// 変換
		HeadType(char value) {
		  this.value = value;
		}
		
	}
	
	
	//--------------------------------------------------------------------------------
	// メンバ変数
	//--------------------------------------------------------------------------------
	
	// 《頭部ツールチップ》ラベル
	public CwsLabel mLBH;
	
	// 《尾部ラベル》
	public CwsLabel mLBT;
	
	// 《アイコン》
	public CwsLabel mICON;
		
	// 《頭部ツールチップ》タイプ
	public HeadType mHType;
	
	// 《ねじり線》しているか
	public boolean mTwist;
	
	//--------------------------------------------------------------------------------
	// コンストラクタ
	//--------------------------------------------------------------------------------
	// 構築
	public CwsSymImplAdvanceA() {
		mAnchorCount = -1;
		mSymTypeName = "AdvanceA";
		mLBH = null;
		mLBT = null;
		mICON = null;
		mHType = HeadType.Simple;
		mTwist = false;
		

		// Called from the constructor, so the inherited mExMod carries this symbol's code filter
		// from the start.
		enableFixedModifierStates(mExMod);
	}
	
	//--------------------------------------------------------------------------------
	// modifiers
	//--------------------------------------------------------------------------------
	
	// 修飾条件の設定
	void enableFixedModifierStates(CwsModifier pMod) {
		// Empties the type filter and replaces the code filter with exactly the two patterns
		// below; any earlier filters on pMod are discarded.
		pMod.mFilterSymType.setSize(0);
		pMod.mFilterSymCode.clear();
		pMod.mFilterSymCode.add("S*G*U**********");
		pMod.mFilterSymCode.add("S*F************");
	}
	
	//--------------------------------------------------------------------------------
	// non-API
	//--------------------------------------------------------------------------------
	
	// 全ﾎﾟｲﾝﾄの作成
	void makePoints(CwsSymViewAdvanceA pView, Geometry.Point[] pt) {
			
		// The buffers are cleared before the size checks, so a null or under-three-point input
		// leaves the view with empty outlines instead of stale ones from an earlier call.
		pView.mBufL.clear();
		pView.mBufR.clear();
		pView.mBufBody.clear();
		
		if(pt==null) {
			return;
		}
		
		if(pt.length < 3) {
			return;
		}
		
		Geometry.Transform mx;
		Geometry.PointF pt0, pt1, pt2;
		Geometry.PointF[] tmpP, tmpL, tmpR;
		int nSL, nSR, nCL, nCR;
		double a1, a2;
		float bw, bw2, bw2Limit, cross, bwx, bwy;
		double an, an2;
		float hw, ww, ww2, ww3, hl;
		double wl;

		mx = new Geometry.Transform();
		pt0 = new Geometry.PointF(); pt1 = new Geometry.PointF(); pt2 = new Geometry.PointF();
		tmpP = Geometry.PointF.alloc(5); tmpL = Geometry.PointF.alloc(2); tmpR = Geometry.PointF.alloc(2);

		int N = pt.length;
		
		// 全長
		wl = CGeometricUtil.length(pt[0].x, pt[0].y, pt[N-1].x, pt[N-1].y);

		// 角度
		a1 = CGeometricUtil.angle(pt[0].x, pt[0].y, pt[1].x, pt[1].y, false, null);
		an = CGeometricUtil.angle(pt[0].x, pt[0].y, pt[N-1].x, pt[N-1].y, false, null);

		// 横幅
		double th = an - a1;
		// The last point sets the arrow size. wl is the start-to-end distance and th the angle
		// between the first segment and the start-to-end line, so hw is the end point's sideways
		// offset (outer half-width) and hl its projection along the first segment (head length).
		// Example: wl = 10 and th = 30 degrees give hw = 5 and hl ≈ 8.66.
		hw = (float)Math.abs(wl * CMathUtil.sin(th));
		
			// 高さ
		hl = (float)Math.abs(wl * CMathUtil.cos(th));

		// 実体の幅
		bw = hw * BODY_SIZE_RATE;
		// With BODY_SIZE_RATE at 0.5, the body half-width bw is half of hw, and bw2Limit caps the
		// miter extension at three times bw. Continuing the example, bw = 2.5 and bw2Limit = 7.5.
		bw2Limit = 3.0f * bw;
		
		// その他の幅
		ww = hw - bw;
		// ww, ww2 and ww3 are the head-decoration steps. Since ww = hw − bw, the example gives
		// 2.5, 5 and 7.5.
		ww2 = 2.0f * ww;
		ww3 = 3.0f * ww;
		
		
		//------------------------------------------------------------
		// 《頭部ツールチップ》設定
		//------------------------------------------------------------
		
		// 頭部の開始座標
		pt0.copy(pt[0]);
		
		// 回転マトリックス設定
		mx.setToIdentity();
		// In local head coordinates, x runs along the first segment from pt[0] and y runs across
		// it; the matrix maps them to drawing space. Only the non-Simple cases transform mExHead
		// and move pt0, so Simple keeps the body tip at pt[0].
		mx.translate(pt0.x, pt0.y);
		mx.rotate(a1);
		
		// ﾀｲﾌﾟ別
		switch (mHType.value) {
	    case HeadType.E.Simple:
			pView.mExHead[0].x = 0.0f; pView.mExHead[0].y = 0.0f;
	        break;
	    case HeadType.E.Fire:
	    	// 火器線
			pView.mExHead[0].x = ww2; pView.mExHead[0].y = 0.0f;
			pView.mExHead[1].x = ww3; pView.mExHead[1].y = -ww3;
			pView.mExHead[2].x = ww; pView.mExHead[2].y = -ww2;
			pView.mExHead[3].x = ww; pView.mExHead[3].y = ww2;
			pView.mExHead[4].x = ww3; pView.mExHead[4].y = ww3;
			// 勾配線
			pView.mExHead[5].x = ww; pView.mExHead[5].y = 0.0f;
			pView.mExHead[6].x = 0.0f; pView.mExHead[6].y = 0.0f;
			// 回転
			mx.transform(pView.mExHead, 0, pView.mExHead, 0, 7);
			// 実体の開始座標を頭部の先へずらす
			pt0.copy(pView.mExHead[0]);
	        break;
	    case HeadType.E.Dummy:
			// For Dummy, points 1 and 3 are the outer corners (hl, ∓hw), joined by dashed lines to
			// point 2 at pt[0]. The body tip starts ww ahead of pt[0].
			pView.mExHead[0].x = ww; pView.mExHead[0].y = 0.0f;
			pView.mExHead[1].x = hl; pView.mExHead[1].y = -hw;
			pView.mExHead[2].x = 0.0f; pView.mExHead[2].y = 0.0f;
			pView.mExHead[3].x = hl; pView.mExHead[3].y = hw;
			// 回転
			mx.transform(pView.mExHead, 0, pView.mExHead, 0, 4);
			// 実体の開始座標を頭部の先へずらす
			pt0.copy(pView.mExHead[0]);
	        break;
	    case HeadType.E.Double:
			// For Double, a V runs from (hl, −bw) through (hl/2, 0) to (hl, bw). Point 0 maps back
			// onto pt[0], so copying it into pt0 leaves the body tip unmoved.
			pView.mExHead[0].x = 0.0f; pView.mExHead[0].y = 0.0f;
			pView.mExHead[1].x = hl; pView.mExHead[1].y = -bw;
			pView.mExHead[2].x = 0.5f * hl; pView.mExHead[2].y = 0.0f;
			pView.mExHead[3].x = hl; pView.mExHead[3].y = bw;
			mx.transform(pView.mExHead, 0, pView.mExHead, 0, 4);
			// 実体の開始座標を頭部の先へずらす
			pt0.copy(pView.mExHead[0]);
	        break;
	    default:
	    	// Simple
			pView.mExHead[0].x = 0.0f; pView.mExHead[0].y = 0.0f;
	        break;
	    	
		}
		
		// BufLの始点を追加
		pView.mBufL.add(pt0.x, pt0.y);
		
		
		//------------------------------------------------------------
		// 始点側 実体
		//------------------------------------------------------------

		// 回転前の座標を設定
			// 左側２点、右側２点、尖端１点
		tmpP[0].x = hl;		tmpP[0].y = -hw;	tmpP[1].x = hl;		tmpP[1].y = -bw;
		// All five points lie on the line x = hl, measured from the possibly shifted tip pt0, so
		// the head flares out to the half-width hw and steps in to the body half-width bw. Index
		// 4, on the axis, becomes mBodyStart: the anchor of the LBH label and the first vertex of
		// the middle section.
		tmpP[2].x = hl;		tmpP[2].y = hw;	tmpP[3].x = hl;		tmpP[3].y = bw;
		tmpP[4].x = hl;		tmpP[4].y = 0.0f;
				
		// 回転マトリックス設定
		mx.setToIdentity();
		mx.translate(pt0.x, pt0.y);
		mx.rotate(a1);
		mx.transform(tmpP, 0, tmpP, 0, 5);
		
		// 始点頂点
		pView.mBodyStart.copy(tmpP[4]);
				
		// 配列に追加
		pView.mBufL.add(tmpP[0].x, tmpP[0].y);
		// At this point mBufL holds the tip, outer left and inner left, and mBufR holds outer
		// right and inner right. drawIcon reads these buffers by fixed index, so changing what is
		// added here shifts its positions.
		pView.mBufL.add(tmpP[1].x, tmpP[1].y);
		pView.mBufR.add(tmpP[2].x, tmpP[2].y);
		pView.mBufR.add(tmpP[3].x, tmpP[3].y);
		
				
		//------------------------------------------------------------
		// 中間部
		//------------------------------------------------------------

		// 点列
		N = N - 1;
		// N now indexes the last point, which only sets the size and never becomes a body vertex.
		// Each pass offsets vertex pt[inx] using its neighbours, so with three input points the
		// loop runs once, for pt[1].
		for(int inx=1; inx<N; inx++) {
			
			// 前後点と外積を取る用の座標設定
				// 0, 1を始点と第１折れ点に対応させる
			if(inx == 1) {
				// The first body segment is measured from mBodyStart, the end of the head, rather
				// than from pt[0].
				pt0.copy(pView.mBodyStart);
			} else {
				pt0.copy(pt[inx-1]);
			}
			pt1.copy(pt[inx]);
			pt2.copy(pt[inx+1]);
				
			// 外積を取る
				// 交点の有無判別用
			tmpP[0].x = pt1.x - pt0.x; tmpP[0].y = pt1.y - pt0.y;
			tmpP[1].x = pt2.x - pt1.x; tmpP[1].y = pt2.y - pt1.y;
			// The sign of this z component of the cross product tells which way the polyline turns
			// at pt1. Zero means the two segments are collinear, and no miter is built.
			cross = tmpP[0].x*tmpP[1].y - tmpP[1].x*tmpP[0].y;
				
			// 点の作成（全て直線にとして）
			// マナーカットを施す際のため、両側を常に作成
			
				// 線分を作成
					// 前後の直線の角度
			a1 = CGeometricUtil.angle(pt0.x, pt0.y, pt1.x, pt1.y, false, null);
			a2 = CGeometricUtil.angle(pt1.x, pt1.y, pt2.x, pt2.y, false, null);
						
			// 前側
			bwx = (float)(bw * CMathUtil.sin(a1));
			bwy = (float)(bw * CMathUtil.cos(a1));
			// Left and right offsets lie at distance bw perpendicular to the incoming segment
			// (index 0) and the outgoing segment (index 1). By default each side adds both,
			// forming a bevel at the joint.
			tmpL[0].x = pt1.x + bwx; tmpL[0].y = pt1.y - bwy;
			tmpR[0].x = pt1.x - bwx; tmpR[0].y = pt1.y + bwy;
								
			// 後側
			bwx = (float)(bw * CMathUtil.sin(a2));
			bwy = (float)(bw * CMathUtil.cos(a2));
			tmpL[1].x = pt1.x + bwx; tmpL[1].y = pt1.y - bwy;
			tmpR[1].x = pt1.x - bwx; tmpR[1].y = pt1.y + bwy;
			
			// These are the counts of offset points added per side. The final vertex closes the
			// body with only its incoming-segment offsets, ignoring the direction toward the size
			// point.
			nSL = 0; nCL = 2;
			nSR = 0; nCR = 2;
				
			// 最後尾の場合、特に処理なし
			if(inx == (N-1)) {
				// 最後尾なので、エッジを作成。
				nCL = 1;
				nCR = 1;
			}
			// 最後尾以外の場合 マナーカットあり
			else {
				
				// 中線（２線の角度の中線）
					// 0～360度に丸める
				an = 0.5f * (a1 + a2);
				while (an < 0.0) {
					an += 360.0f;
				}
				while (an > 360.0f) {
					an -= 360.0f;
				}
				
				// 反角
				an2 = 0.5f * (a2 - a1);
				// an is the mean direction and an2 is half the turn angle, both wrapped into 0 to
				// 360. When the mean points backwards, e.g. a1 = 350 and a2 = 10, an is 180 while
				// an2 = −170 wraps to 190. cos(an2) is then negative, bw2 becomes about −1.015·bw,
				// and the miter point still lands on the correct side.
				while (an2 < 0.0f) {
					an2 += 360.0f;
				}
				while (an2 > 360.0f) {
					an2 -= 360.0f;
				}

		
				// 外積準拠処理
				if(cross == 0.0f) {
					// 交差するわけではない
					nCL = 1;
					nCR = 1;
				}
				else {
					// 距離（有効な点）
					bw2 = (float)(bw / CMathUtil.cos(an2));
					// bw / cos(an2) is the miter distance, which grows without bound for sharp
					// turns; clamping to ±bw2Limit keeps corners within 3·bw. Example: a 90-degree
					// turn gives an2 = 45 and bw2 ≈ 1.41·bw, while a 160-degree turn would give
					// about 5.76·bw and is cut to 3·bw.
					if(bw2 > bw2Limit) {
						bw2 = bw2Limit;
					}
					if(bw2 < -bw2Limit) {
						bw2 = -bw2Limit;
					}
									
					// 凸側はそのまま（つまり無効点）
					// 凹側は内側を考慮（中点を有効点とする）
					if(cross < 0.0f) {
						// L側
						tmpL[0].x = (float)(pt1.x + bw2 * CMathUtil.sin(an));
						// For a negative cross product, the left side gets a single point on the
						// bisector at distance bw2 instead of its two offsets, while the right
						// side keeps both. A positive cross product does the reverse in the branch
						// below.
						tmpL[0].y = (float)(pt1.y - bw2 * CMathUtil.cos(an));
						// 有効点は 1 個
						nCL = 1;
					}
					else {
						// R側
						tmpR[0].x = (float)(pt1.x - bw2 * CMathUtil.sin(an));
						tmpR[0].y = (float)(pt1.y + bw2 * CMathUtil.cos(an));
						// 有効点は 1 個
						nCR = 1;
					}
				}

			}
			

			
			// 点の追加処理
				// ねじり線の場合、LとRをクロスさせる
			if(mTwist) {
				// Twisting swaps sides only for the middle vertices, while the head points were
				// added unswapped. The outline edges therefore cross between mBodyStart and pt[1],
				// which is the crossing drawIcon looks for.
				pView.mBufL.add(tmpR, nSR, nCR);
				pView.mBufR.add(tmpL, nSL, nCL);
			} else {
				pView.mBufL.add(tmpL, nSL, nCL);
				pView.mBufR.add(tmpR, nSR, nCR);
			}

		}
		
		//------------------------------------------------------------
		// 完成
		//------------------------------------------------------------
			
		// LとRをまとめる（Rは逆順）
		pView.mBufBody.reverseCopy(pView.mBufR);
		// Reversing mBufR and then appending mBufL gives one path from the tail's right end,
		// around the head tip, to the tail's left end. The tail stays open: drawPolyline leaves it
		// unstroked, and fillPolygon closes it with a straight edge.
		pView.mBufBody.addAll(pView.mBufL);
		
	}

	// ラベル部分の描画
	public void drawLabels(CwsSymViewAdvanceA pView, GDI.Grpx pGrpx, Geometry.Point[] pt) {
		
		// Draws the head label at mBodyStart and the tail label at pt[1], so makePoints must
		// already have run for the same points. Both labels share one pen, text brush and
		// background colour. A label is drawn only when the symbol, the view and its show flag all
		// have it, and an absent or zero-valued label colour skips both.
		if(pt==null) {
			return;
		}
		
		if(pt.length < 3) {
			return;
		}
		
		GDI.Color labelColor = getLabelColor(pView.mColorset, pView.mDrawMode, 0, null);
		if (labelColor == null) {
			return;
		}
		if (labelColor.getValue() == 0) {
			return;
		}

		GDI.Pen pen = null;
		GDI.Brush.Solid txtBrush = null;
		GDI.Color bgColor = null;
		bgColor = new GDI.Color(pView.mColorset.getContextTextBgColor(pView.mDrawMode));
		pen = new GDI.Pen(labelColor,
						pView.getMaxLineWidth(false));
		txtBrush = new GDI.Brush.Solid(pView.mColorset.getContextTextColor(pView.mDrawMode));
		BasicReturn.TypeBool retRev = new BasicReturn.TypeBool();
		// The first-segment angle and the retRev flag come from the same call and are passed
		// unchanged to each label.
		double angle = CGeometricUtil.angle(pt[0].x, pt[0].y, pt[1].x, pt[1].y, true, retRev);

		// LBH（mBodyStart基準）
		if (mLBH != null) {
			if (pView.mLBH != null) {
				if (pView.mLBH.mShow) {
					pView.mLBH.drawLabel(pView, pGrpx, pen, txtBrush, bgColor, pView.mBodyStart, angle, retRev.value);
				}
			}
		}
			
		// LBT（第２ポイント基準）
		if (mLBT != null) {
			if (pView.mLBT != null) {
				if (pView.mLBT.mShow) {
					pView.mLBT.drawLabel(pView, pGrpx, pen, txtBrush, bgColor, pt[1], angle, retRev.value);
				}
			}
		}
			
	}

	// ラベル部分のパスの作成
	void makeLabelRegionPath(CwsSymViewAdvanceA pView, GDI.Grpx pGrpx, Geometry.Point[] pt, GDI.Path pRgnPath) {
		
		// Uses the same gating and anchors as drawLabels, but each shown label adds its region to
		// pRgnPath instead of painting. draw passes the accumulated path to setClip before
		// stroking the body.
		if(pt==null) {
			return;
		}
		
		if(pt.length < 3) {
			return;
		}
		
		GDI.Color labelColor = getLabelColor(pView.mColorset, pView.mDrawMode, 0, null);
		if (labelColor == null) {
			return;
		}
		if (labelColor.getValue() == 0) {
			return;
		}

		BasicReturn.TypeBool retRev = new BasicReturn.TypeBool();
		double angle = CGeometricUtil.angle(pt[0].x, pt[0].y, pt[1].x, pt[1].y, true, retRev);

		// LBH（mBodyStart基準）
		if (mLBH != null) {
			if (pView.mLBH != null) {
				if (pView.mLBH.mShow) {
					pView.mLBH.makeLabelRegionPath(pView, pGrpx, pRgnPath, pView.mBodyStart, angle, retRev.value);
				}
			}
		}
			
		// LBT（第２ポイント基準）
		if (mLBT != null) {
			if (pView.mLBT != null) {
				if (pView.mLBT.mShow) {
					pView.mLBT.makeLabelRegionPath(pView, pGrpx, pRgnPath, pt[1], angle, retRev.value);
				}
			}
		}

	}
	
	// ｴｸｽﾄﾗ部分の描画
	void drawExtraHead(CwsSymViewAdvanceA pView, GDI.Grpx pGrpx, GDI.Pen pen) {
		
		// Draws the head decoration from mExHead using the pen draw has just used for the body.
		// Fire and Dummy change that pen's end cap or dash pattern; draw creates a fresh pen per
		// shape, so the change does not reach the next shape. Simple draws nothing.
		Geometry.PointF[] tmpHead = null;
		float[] da;
		
		// ﾀｲﾌﾟ別
		switch (mHType.value) {
	    case HeadType.E.Fire:
		    	// 矢印の描画
					// 形状から４点抜き出し、直線で描画
				tmpHead = new Geometry.PointF[4];
				tmpHead[0] = pView.mExHead[1];
				tmpHead[1] = pView.mExHead[2];
				tmpHead[2] = pView.mExHead[3];
				tmpHead[3] = pView.mExHead[4];
				
						// 描画
				pen.apply(pGrpx);
				pGrpx.drawPolyline(tmpHead);
		    	
					// 矢印部の形状セット
						// 塗り潰し三角
				CustomLineCap arrowCap = new CustomLineCap(CustomLineCap.Type.Triangle_F, 3.0f , 3.0f);
				// The cap is set only after the bracket is drawn, so the bracket ends stay plain.
				// The line from point 5 to point 6 then ends in a filled triangle at pt[0].
				pen.setCustomEndCap(arrowCap);
					
					// 描画
				pen.apply(pGrpx);
				pGrpx.drawLine(pView.mExHead[5].x, pView.mExHead[5].y,
								pView.mExHead[6].x, pView.mExHead[6].y);
				break;
			    	
		    	// 点線の描画
	    case HeadType.E.Dummy:
	    	da = new float[2];
	    	da[0] = pen.getLineWidth();
	    	da[1] = da[0];
	    	// Dash and gap both equal the pen width, e.g. a 2-unit pen gives 2 on and 2 off.
	    	pen.setDashPattern(da);
	    	pen.apply(pGrpx);
	    	
		    pGrpx.drawLine(pView.mExHead[2].x, pView.mExHead[2].y,
                    pView.mExHead[1].x, pView.mExHead[1].y);
	    	
			pGrpx.drawLine(pView.mExHead[2].x, pView.mExHead[2].y,
                            pView.mExHead[3].x, pView.mExHead[3].y);
	        break;
	        
	        // V字の描画
	    case HeadType.E.Double:
	    	// V字点列の作成
	    	tmpHead = new Geometry.PointF[3];
	    	tmpHead[0] = pView.mExHead[1];
	    	tmpHead[1] = pView.mExHead[2];
	    	tmpHead[2] = pView.mExHead[3];
	    	
	    	// There is no pen.apply here: the V uses the pen state draw applied for the body line
	    	// just before this call.
	    	pGrpx.drawPolyline(tmpHead);
	    	break;
		    	
	    default:
	    	break;
		}
	}
	
	// アイコン部分の描画
	void drawIcon(CwsSymViewAdvanceA pView, GDI.Grpx pGrpx, Geometry.Point[] pt) {
		// Relies on makePoints having filled the edge buffers and reads fixed indices. mBufL[2]
		// and mBufR[1] are the inner head corners, and mBufL[3] and mBufR[2] are the offsets at
		// pt[1]. Their midpoints M0 and M1 fix the icon's centre, scale and rotation.
		if(mICON == null) {
			return;
		}
		
		if(!mICON.mIsIcon) {
			return;
		}
		if(mICON.mIcon == null) {
			return;
		}
		
		// ｱｲｺﾝの数分描画
		int count = mICON.mIcon.size();
		if(count <= 0) {
			return;
		}
		
		Geometry.PointF ptL0 = new Geometry.PointF();
		Geometry.PointF ptL1 = new Geometry.PointF();
		Geometry.PointF ptR0 = new Geometry.PointF();
		Geometry.PointF ptR1 = new Geometry.PointF();
		Geometry.PointF ptM0 = new Geometry.PointF();
		Geometry.PointF ptM1 = new Geometry.PointF();
		Geometry.PointF ptC = new Geometry.PointF();

		//---------------------------
		// 基本座標の準備
		//---------------------------
		
		// 本線の座標を利用・変形して左右の四点計算
			// bufの一部参照
		Geometry.PointF[] pBufL = pView.mBufL.getBuffer();
		Geometry.PointF[] pBufR = pView.mBufR.getBuffer();
		
		// 実体の始点側の左右２点ずつ
		ptL0.copy(pBufL[2]);
		ptL1.copy(pBufL[3]);
		ptR0.copy(pBufR[1]);
		ptR1.copy(pBufR[2]);
		
		ptM0.x = 0.5f * (ptL0.x + ptR0.x);
		ptM0.y = 0.5f * (ptL0.y + ptR0.y);
		
		ptM1.x = 0.5f * (ptL1.x + ptR1.x);
		ptM1.y = 0.5f * (ptL1.y + ptR1.y);
		
		// 交わっているならその位置を求める
			// ねじり線の場合のみ
		BasicReturn.TypeDouble retCX = new BasicReturn.TypeDouble();
		BasicReturn.TypeDouble retCY = new BasicReturn.TypeDouble();
		
		// The two edges are tested for an intersection only in twist mode. Without twist, or when
		// no intersection is reported, the icon centre is the midpoint of M0 and M1.
		boolean bCross = mTwist ?
				CGeometricUtil.lineLineIntersection(
						ptL0.x, ptL0.y,
						ptL1.x, ptL1.y,
						ptR0.x, ptR0.y,
						ptR1.x, ptR1.y,
						retCX, retCY) : false;
		
		if(bCross) {
			ptC.x = (float)retCX.value;
			ptC.y = (float)retCY.value;
		}
		else {
			// 交わらない場合は中点を真ん中に配置
			ptC.x = 0.5f * (ptM0.x + ptM1.x);
			ptC.y = 0.5f * (ptM0.y + ptM1.y);
		}
		

		// ｼﾝﾎﾞﾙｻｲｽﾞ（ｽｹｰﾙ変数）
		float rSymbolSize = (float)(0.5 * CGeometricUtil.length(ptM0.x, ptM0.y, ptM1.x, ptM1.y));
		// The scale is half the M0–M1 distance divided by 100; a 40-unit section gives rSymbolSize
		// = 20 and r = 0.2.
		float r = rSymbolSize / 100.0f;
		
		// 回転用
		double angle = CGeometricUtil.angle(ptM0.x, ptM0.y, ptM1.x, ptM1.y, true, null);
		
		
		//---------------------------
		// 設定
		//---------------------------
		
		// Grpx用状態変数保存
		GDI.Grpx.State grpxSta = pGrpx.save();
		
		// 状態変数変更
		pGrpx.translate(ptC.x, ptC.y);
		// Translating first and then scaling and rotating maps each icon's origin to ptC, with its
		// axes scaled by r and turned by angle.
		pGrpx.scale(r, r);
		pGrpx.rotate((float)angle);
		
		boolean oldFillFrame = pView.mDrawMode.mFillFrame;
		// Frame filling is switched off for the icons and restored afterwards, together with the
		// graphics state saved above, so neither leaks into the rest of draw.
		pView.mDrawMode.mFillFrame = false;	
		
		//---------------------------
		// ｱｲｺﾝごと処理
		//---------------------------

		for(int inx=0; inx<count; inx++) {
			
			// ｱｲｺﾝ
			CwsIcon pIcon = mICON.mIcon.get(inx);
			
			// 描画
			pIcon.draw(pView, pGrpx, false, false, inx);
		}
		
		// 状態変数復帰
		pView.mDrawMode.mFillFrame = oldFillFrame;
		grpxSta.restore();
	}

	/**
	 * Returns the label, icon, head and twist settings to their constructor values; the shapes and
	 * the modifier filter are left as they are.
	 */
	@Override
	public void resetContents() {
		mLBT = null;
		mICON = null;
		mLBH = null;
		mHType = HeadType.Simple;
		mTwist = false;
	}

	/**
	 * Renders in a fixed order: body fills and patterns, then line patterns, body lines and head
	 * decoration under the label clip, then icons, and finally labels after the clip is removed.
	 * It returns silently on a null view, context or point array, a view of another class, no
	 * shapes, or a shape and shape-view count mismatch, because shapes and their views are paired
	 * by index.
	 */
	@Override
	public void draw(IWarSymView piView, GDI.Grpx pGrpx, Geometry.Point[] pt, double mpw) {
		
		WarSym.StateCode eState;
		
		if(piView == null) {
			return;
		}
		if(pGrpx == null) {
			return;
		}
		if(pt==null) {
			return;
		}
		if(pt.length < 2) {
			return;
		}
			
		// ＣＯＭビューから抽出
		CwsSymViewAdvanceA pView;
		CwsSymImplTGshape pSH;
		CwsSymImplTGshapeView pSV;
		
		try {
			pView = (CwsSymViewAdvanceA)piView;
		}
		catch(ClassCastException e) {
			return;
		}
		
		
		// シェイプ群の整合性チェック
		int countSH = mShapes.size();
		int countSV = pView.mShViews.size();
		
		if(countSH <= 0) {
			return; 
		}
		if(countSH != countSV) {
			return;
		}

		// ポイント群の作成
			// 実体部を表す点群が作成される
		makePoints(pView, pt);
		Geometry.PointF[] pBodyPts = pView.mBufBody.getBuffer();
		int nBodyPts = pView.mBufBody.size();
		
		// シェイプ単位の繰り返し
		GDI.Color.Return clrRet = new GDI.Color.Return();
		
		// Filling needs more than two outline points; input with fewer than three points leaves
		// the buffers empty, so filling is skipped.
		if(nBodyPts > 2) {
			for(int inxSH=0; inxSH<countSH; inxSH++) {
				pSH = mShapes.get(inxSH);
				if(!pSH.mUse) {
					continue;
				}
				
				pSV = pView.mShViews.get(inxSH);
				
				// 塗りつぶし
				if(pSH.getFillColor(pView.mColorset, pView.mDrawMode, clrRet)) {
					GDI.Brush.Solid br = new GDI.Brush.Solid(clrRet.value);
					br.apply(pGrpx);
					pGrpx.fillPolygon(pBodyPts);
				}
				
				// 模様
				if((pSH.mFillPtnBmp != null)
					&&(pSH.getFillPatternColor(pView.mColorset, pView.mDrawMode, clrRet))
				) {
					CwsUtil.drawPatternFill(pGrpx, pSH.mFillPtnBmp, clrRet.value, pBodyPts);
				}
				
			}
		}
		
		// ラベル領域を除いて図形を描画
			// クリッピングパスの作成
		GDI.Path phRgn = new GDI.Path();
		makeLabelRegionPath(pView, pGrpx, pt, phRgn);
			
			// クリッピングの実行
		pGrpx.setClip(phRgn, true);
		
		// 線描画。
		float ss = pView.getWorldSymbolSize();
		// Line widths scale with the world symbol size. For example, size 100, mLineWidthScale
		// 0.02 and mLineWidth 1.5 give lw = 3.
		float lws = ss * pView.mLineWidthScale;
		float lw;
		float pilws;
		float dw;
		
		// 太さかDashかは状態で決定される
		eState = pView.getStatus();
		
		// 運用状態用の変数
		float[] rStateDash = {3.0f, 3.0f};
		
		// シェイプ単位の繰返描画
			// パターン描画の為のペンとペンブラシ
		GDI.Pen ptnPen = new GDI.Pen();
		GDI.Brush.Solid ptnBrush = new GDI.Brush.Solid();
		// pPointsAsInt is built once and shared by every shape's pattern line.
		Geometry.Point[] pPointsAsInt = pView.getPointsAsInt(pBodyPts, 0);
		
		for(int inxSH=0; inxSH<countSH; inxSH++) {
			
			pSH = mShapes.get(inxSH);
			if(!pSH.mUse) {
				continue;
			}
			pSV = pView.mShViews.get(inxSH);
			
			GDI.Pen pen;
			
			// 模様
			if((pSH.mLinePtnIcon != null)
				&&(pSH.getLinePatternColor(pView.mColorset, pView.mDrawMode, clrRet))
			) {
					
				lw = lws * pSV.mLinePtnWidth;
				
				pilws = lws * pSV.mLineWidth;
				
				ptnPen.setLineColor(clrRet.value);
				ptnBrush.setColor(clrRet.value);
				
					// 運用によって変化
				if(eState == WarSym.StateCode.Anticipated) {
					// In the anticipated state, the pattern line gets the state dash computed for
					// the adjusted width; rStateDash is overwritten on each use.
					dw = CwsUtil.getValidDashLineWidth(pGrpx, lw);
					CwsUtil.getStateDashPattern(dw, rStateDash);
					pView.mPatternLine.draw(pGrpx, lw, pilws, ptnPen, ptnBrush,
														pSH.mLinePtnIcon,
														pPointsAsInt,
														false,
														rStateDash);
				} else {
					pView.mPatternLine.draw(pGrpx, lw, pilws, ptnPen, ptnBrush,
														pSH.mLinePtnIcon,
														pPointsAsInt,
														false,
														null);
				}
			}
		
			// 本線描画
			if(pSH.getLineColor(pView.mColorset, pView.mDrawMode, clrRet)) {
							
				lw = lws * pSV.mLineWidth;
				pen = new GDI.Pen(clrRet.value, lw);
							
				// Dash
					// 都度計算
				if(pSV.mDash.size() > 0) {
					dw = CwsUtil.getValidDashLineWidth(pGrpx, lw);
					pSV.recalcDashPattern(pGrpx, dw, pSH);
											
					pen.setDashOffset(pSV.mDashOffset);
					pen.setDashPattern(pSV.mDash.getBuffer());
					pen.setLineWidth(dw);
				}
				else if(eState == WarSym.StateCode.Anticipated) {
					dw = CwsUtil.getValidDashLineWidth(pGrpx, lw);
					CwsUtil.getStateDashPattern(dw, rStateDash);
					pen.setDashPattern(rStateDash);
					pen.setLineWidth(dw);
				}

				// 描画
				pen.apply(pGrpx);
				pGrpx.drawPolyline(pBodyPts);
				
				// 先端部分の描画
				drawExtraHead(pView, pGrpx, pen);
			}
		}
		
		// アイコン
			// クリッピングの解除は最後に
		if(mICON != null) {
			// Icons are drawn while the label clip is still active.
			drawIcon(pView, pGrpx, pt);
		}
		
		// クリッピング解除
		pGrpx.setClip(null, false);
		
		// ラベル
		drawLabels(pView, pGrpx, pt);
		
		
		return;
	}

	@Override
	public boolean createSymbolView(IWarSymView.Return ppNewObj) {
		CwsSymViewAdvanceA pView;
		
		// Always succeeds, returning a new view tied to this symbol.
		pView = new CwsSymViewAdvanceA(this);
		IWarSymView pNewObj = pView;
		
		ppNewObj.value = pNewObj;
		return true;
	}

	/**
	 * Rebuilds the geometry, takes the min and max over the body outline and head points, rounds
	 * to integers, merges the bounds of shown labels, and grows the result by the widest line.
	 * Returns false for fewer than three points, a view of another class, an empty outline, or a
	 * result with neither width nor height.
	 */
	@Override
	public boolean getBoundingRect(IWarSymView piView, GDI.Grpx pGrpx, Geometry.Point[] pPoints, double mpw, Geometry.Rect pRet) {
		
		if(pPoints==null) {
			return false;
		}
		
		if(pPoints.length < 3) {
			return false;
		}

		float l;
		float r;
		float t;
		float b;
		
		int nBodyPts;
		
		// 初期化
		pRet.x = 0;
		pRet.y = 0;
		pRet.width = 0;
		pRet.height = 0;
			
		// ＣＯＭビューから抽出
		CwsSymViewAdvanceA pView;
		
		try {
			pView = (CwsSymViewAdvanceA)piView;
		}
		catch(ClassCastException e) {
			return false;
		}
		
		// ポイント群の作成
			// 実体部を表す点群が作成される
		makePoints(pView, pPoints);

			// 実体部の範囲
		nBodyPts = pView.mBufBody.size();
		if(nBodyPts <= 0) {
			return false;
		}
		Geometry.PointF[] pBodyPts = pView.mBufBody.getBuffer();
		
		l = r = pBodyPts[0].x;
		t = b = pBodyPts[0].y;
		
		for(int inx = 1; inx<nBodyPts; inx++) {
			if(pBodyPts[inx].x < l) {
				l = pBodyPts[inx].x;
			}
			if(pBodyPts[inx].x > r) {
				r = pBodyPts[inx].x;
			}
			if(pBodyPts[inx].y < t) {
				t = pBodyPts[inx].y;
			}
			if(pBodyPts[inx].y > b) {
				b = pBodyPts[inx].y;
			}
		}
		
		// ｴｸｽﾄﾗ部分について処理
			// 種類別に点数が決まっている
		switch (mHType.value) {
		case HeadType.E.Fire:
				nBodyPts = 6;
				break;
		case HeadType.E.Dummy:
				nBodyPts = 3;
				break;
		case HeadType.E.Double:
				nBodyPts = 3;
				break;
		default:
				nBodyPts = 0;
				break;
		}
		
		for(int inx = 1; inx<=nBodyPts; inx++) {
			if(pView.mExHead[inx].x < l) {
				l = pView.mExHead[inx].x;
			}
			if(pView.mExHead[inx].x > r) {
				r = pView.mExHead[inx].x;
			}
			if(pView.mExHead[inx].y < t) {
				t = pView.mExHead[inx].y;
			}
			if(pView.mExHead[inx].y > b) {
				b = pView.mExHead[inx].y;
			}
		}
		
			// 位置、幅、高さ
		pRet.x = (int)(l - 0.5f);
		pRet.y = (int)(t - 0.5f);
		pRet.width = (int)(r - l + 0.5f);
		pRet.height = (int)(b - t + 0.5f);
		
		
		// ラベル部分のバウンディング矩形
		
		BasicReturn.TypeBool retRev = new BasicReturn.TypeBool();
		double angle = CGeometricUtil.angle(pPoints[0].x, pPoints[0].y, pPoints[1].x, pPoints[1].y, true, retRev);
		
		Geometry.Rect lbBound = new Geometry.Rect();
		
		GDI.Color labelColor = getLabelColor(pView.mColorset, pView.mDrawMode, 0, null);
		if (labelColor != null && labelColor.getValue() != 0) {

			// LBH（mBodyStart基準）
			if (mLBH != null) {
				if (pView.mLBH != null) {
					if (pView.mLBH.mShow) {
						pView.mLBH.getBoundingRect(pView, pGrpx, pView.mBodyStart, angle, retRev.value, lbBound);
					}
				}
			}

			// 矩形をマージ
			if (!lbBound.isEmpty()) {
				Geometry.Rect.union(pRet, pRet, lbBound);
			}
				
			// LBT（第２ポイント基準）
			if (mLBT != null) {
				if (pView.mLBT != null) {
					if (pView.mLBT.mShow) {
						pView.mLBT.getBoundingRect(pView, pGrpx, pPoints[1], angle, retRev.value, lbBound);
					}
				}
			}

			// 矩形をマージ
			if (!lbBound.isEmpty()) {
				Geometry.Rect.union(pRet, pRet, lbBound);
			}
		}
		
		// 太さを反映
		float rLineWidth = pView.getWorldSymbolSize() * pView.mLineWidthScale
								* pView.getMaxLineWidth(true);
		// Grows the rectangle by worldSymbolSize × mLineWidthScale × the widest line width, so
		// thick strokes stay inside it.
		pRet.inflate(rLineWidth, rLineWidth);
		
		if(pRet.width <= 0 && pRet.height <= 0) {
			return false;
		}
		
		return true;
	}

	/**
	 * A fast preview: rebuilds the outline and strokes only the body polyline with an XOR pen at
	 * 80 percent of the widest line, with no fills, head decoration, icons or labels.
	 */
	@Override
	public void simpleDraw(IWarSymView piView, GDI.Grpx pGrpx, Geometry.Point[] pt, double mpw, GDI.Color xorColor) {
		if(piView == null) {
			return;
		}
		if(pGrpx == null) {
			return;
		}
		if(pt==null) {
			return;
		}
		if(pt.length < 2) {
			return;
		}
			
		CwsSymViewAdvanceA pView;
		
		try {
			pView = (CwsSymViewAdvanceA)piView;
		}
		catch(ClassCastException e) {
			return;
		}
		
		// 点群の作成
		makePoints(pView, pt);
		
		float lws;
		float ss;
		float lw;
		GDI.Pen pen;
		
		ss = pView.getWorldSymbolSize();
		lws = ss * pView.mLineWidthScale;
		lw = lws * (pView.getMaxLineWidth(false));
		
		pen = new GDI.Pen(new GDI.Color(0, 0, 0, 0), 0.8f * lw);
		pen.setXOR(xorColor);
		pen.apply(pGrpx);
		
		pGrpx.drawPolyline(pView.mBufBody.getBuffer());
	}

	/**
	 * Dispatches on the label name. LBH, LBT and ICON are stored by reference and return true when
	 * newly adopted; on reload with an existing label, the values are copied into it and false is
	 * returned. HTYPE and TWIST only set mHType or mTwist from the text and return false, as does
	 * any other name.
	 */
	@Override
	public boolean addLabel(CwsLabel pLabel, boolean bReload) {
		boolean bRet = false;
		
		if(Safe.equals(pLabel.mName, "LBH")) {
			if(bReload && mLBH != null) {
				mLBH.copy(pLabel);
				bRet = false;
			}
			else {
				mLBH = pLabel;
				bRet = true;
			}
			// 必要な項目の補完、微調整設定
			mLBH.replaceDefaults(
					WarSym.LabelAttach.MiddleRight,
					GDI.TextAlign.Near,
					GDI.TextAlign.Center);
			// The head label is given middle-right attachment with near and centre alignment, and
			// clipping is switched off; the tail label below uses middle-left attachment instead.
			mLBH.mClip = false;
		}
		else if(Safe.equals(pLabel.mName, "LBT")) {
			// 場合によって清書
			if(bReload && mLBT != null) {
				mLBT.copy(pLabel);
				bRet = false;
			}
			else {
				mLBT = pLabel;
				bRet = true;
			}
			// 必要な項目の補完、微調整設定
			mLBT.replaceDefaults(
					WarSym.LabelAttach.MiddleLeft,
					GDI.TextAlign.Near,
					GDI.TextAlign.Center);
			mLBT.mClip = false;
		}
		else if(Safe.equals(pLabel.mName, "HTYPE")) {
			// 頭部を設定
			if(Safe.equals(pLabel.mText, "1")||
					Safe.compareToIgnoreCase(pLabel.mText, "Fire") == 0) {
				// Accepts either the digit or the name in any letter case, e.g. "1" or "fire". Any
				// other text falls back to Simple.
				mHType = HeadType.Fire;
			}
			else if(Safe.equals(pLabel.mText, "2")||
					Safe.compareToIgnoreCase(pLabel.mText, "Dummy") == 0) {
				mHType = HeadType.Dummy;
			}
			else if(Safe.equals(pLabel.mText, "3")||
					Safe.compareToIgnoreCase(pLabel.mText, "Double") == 0) {
				mHType = HeadType.Double;
			}
			else {
				mHType = HeadType.Simple;
			}
						
			bRet = false;
		}
		else if(Safe.equals(pLabel.mName, "ICON")) {
			// 場合によって清書
			if(bReload && mICON != null) {
				mICON.copy(pLabel);
				bRet = false;
			}
			else {
				mICON = pLabel;
				bRet = true;
			}
			// 必要な項目の補完、微調整設定
			mICON.mClip = false;
		}
		else if(Safe.equals(pLabel.mName, "TWIST")) {
			// 捻じり線を設定
			if(Safe.equals(pLabel.mText, "1")||
					Safe.compareToIgnoreCase(pLabel.mText, "true") == 0) {
				// Only "1", or "true" in any letter case, enables twisting; any other text turns
				// it off.
				mTwist = true;
			} else {
				mTwist = false;
			}
			bRet = false;
		}
		else {
			bRet = false;
		}
		
		return bRet;
	}

	/**
	 * Tests in three stages: control-point handles first, then a bounding-rectangle rejection,
	 * then the body outline polyline. Any outline hit is reported as Face with control index 0,
	 * replacing the status hitTestPolyline returned.
	 */
	@Override
	public JALSAVIA.HitStatus hitTest(
			IWarSymView piView,
			GDI.Grpx pGrpx,
			int nFlags,
			Geometry.Point testDP, 
			Geometry.Point[] pPointsDP,
			boolean bSelected,
			boolean bSingle, 
			int devGravity,
			double mpw,
			JALSAVIA.HitResult pRes) {
		
		if(pPointsDP==null) {
			return JALSAVIA.HitStatus.None;
		}
		if(pPointsDP.length < 3) {
			return JALSAVIA.HitStatus.None;
		}
		
		// ＣＯＭビューから抽出
		CwsSymViewAdvanceA pView;
		
		try {
			pView = (CwsSymViewAdvanceA)piView;
		}
		catch(ClassCastException e) {
			e.printStackTrace();
			return JALSAVIA.HitStatus.None;
		}
		JALSAVIA.HitStatus eRet;

		//--------------------------------------------------------------------------------
		// 先に単独ハンドル処理
		eRet = hitTestPoints(pView, nFlags, testDP, pPointsDP,
    			devGravity,
				pRes);
		if(eRet != JALSAVIA.HitStatus.None) {
			return eRet;
		}

		//--------------------------------------------------------------------------------
		// バウンディングを求め、その中判定でなければ処理を終わる。
		Geometry.Rect bound = new Geometry.Rect();
		boolean res = getBoundingRect(
				piView,
				pGrpx,
				pPointsDP,
				mpw,
				bound);
		if(!res) {
			return JALSAVIA.HitStatus.None;
		}
		if(!bound.contains(testDP)) {
			return JALSAVIA.HitStatus.None;
		}

		//--------------------------------------------------------------------------------
		// バウンディング矩形内なので、各ポイントを付き合わせていく
		
		// ポイント群の作成（bodyパスを利用）
		makePoints(pView, pPointsDP);
		
		Geometry.PointF[] pBodyPts = pView.mBufBody.getBuffer();
		
		boolean bLine = hasLineDraw(pView.mColorset);
		boolean bFill = hasFilling(pView.mColorset);

		// ポリライン抽出
		eRet = hitTestPolyline(
				pView,
				pGrpx,
				nFlags,
				testDP,
				pBodyPts,
				bSelected,
				bSingle,
				bLine,
				bFill,
				false, 
				devGravity,
				pRes);
		if(eRet != JALSAVIA.HitStatus.None) {
			pRes.mCtrlInx = 0;
			pRes.mStatus = JALSAVIA.HitStatus.Face;
			return pRes.mStatus;
		}


		return eRet;
	}
	
}
