/*
 * Renders one war symbol as a preview inside an Android view, then draws debug overlays of its
 * bounding box and a hit-test grid. init must run first: it obtains a map projection through
 * CAppContext and creates an empty symbol from the factory, and the other methods return early
 * while the symbol is null. setSymbolCode hands the new code to a background task that runs
 * prepareSymbol while holding this view's monitor. onDraw is synchronized on the same monitor, so
 * a frame never draws a half-rebuilt symbol, and the task's completion triggers a redraw. The
 * attribute getters and setters copy colors and modifiers between the caller and the symbol's view
 * on the calling thread.
 */
package jalsavia.warsym.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;

import jalsavia.framework.common.BasicReturn;
import jalsavia.framework.common.CAppContext;
import jalsavia.framework.common.Coord;
import jalsavia.framework.common.GDI;
import jalsavia.framework.common.Geometry;
import jalsavia.framework.common.JALSAVIA;
import jalsavia.framework.common.Safe;
import jalsavia.framework.projection.inf.IMapProjection;
import jalsavia.warsym.common.CwsColorset;
import jalsavia.warsym.common.CwsDrawMode;
import jalsavia.warsym.common.CwsModifier;
import jalsavia.warsym.common.WarSym;
import jalsavia.warsym.inf.IWarSymFactory;
import jalsavia.warsym.inf.IWarSymView;
import jalsavia.warsym.inf.IWarSymbol;

/**
 * onDraw and its debug helpers create Grpx, pen and geometry objects on every frame, which this
 * annotation keeps lint from flagging.
 */
@SuppressLint("DrawAllocation")
public class CwsSymPreviewWnd extends View {
	
	public CwsSymPreviewWnd(Context context) {
		super(context);
	}
	
	public CwsSymPreviewWnd(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public CwsSymPreviewWnd(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Returns false if the created object does not implement IMapProjection or the factory cannot
	 * create a symbol. If CAppContext fails to create the projection at all, mMapProj stays null
	 * and init still goes on to create the symbol.
	 */
	public boolean init(IWarSymFactory symFac) {
		
		mSymFac = symFac;
		
		BasicReturn.TypeObject retObj = new BasicReturn.TypeObject();
		boolean bRes = CAppContext.createObject("jalsavia.framework.projection.CMapProjectionNone", "jalsavia.framework.projection.inf.IMapProjection", retObj);
		if (bRes) {
			try {
				mMapProj = (IMapProjection)retObj.value;
				// Neutral settings: centre 0,0 with radius, scale and zoom all 1.
				Coord.Geo gpC = new Coord.Geo(0, 0);
				mMapProj.setCenter(gpC);
				mMapProj.setRadius((float)1.0);
				mMapProj.setMapScale((float)1.0);
				mMapProj.setZoomFactor((float)1.0);
			} catch ( ClassCastException e) {
				e.printStackTrace();
				return false;
			}
		}
		
		IWarSymbol.Return retSym = new IWarSymbol.Return();
		// An empty code gives a blank symbol that later rebuilds reassemble in place, so mSym is
		// assigned only here.
		bRes = mSymFac.createSymbol("", retSym, false, false);
		if (!bRes) {
			mSym = null;
			return false;
		}
		mSym = retSym.value;
		
		return true;
	}
	
	/**
	 * Only the latest request matters. A pending task is cancelled, with interruption if it is
	 * running, before a new one starts, and a cancelled AsyncTask never reaches onPostExecute.
	 */
	public void setSymbolCode(String strCode, boolean bPreserveState) {
		
		if (mSymFac == null) return;
		if (mSym == null) return;
		
		if (mSymPrepareTask != null) {
			mSymPrepareTask.cancel(true);
			mSymPrepareTask = null;
		}
		mSymPrepareTask = new PrepareSymbolTask();
		mSymPrepareTask.mSymCode = strCode;
		mSymPrepareTask.mPreserveState = bPreserveState;
		mSymPrepareTask.execute();
		
		return;
	}
	
	private class PrepareSymbolTask extends AsyncTask<Void, String, Void>{

		public String mSymCode;
		public boolean mPreserveState = false;

		@Override
		protected Void doInBackground(Void... arg0) {
			// Locks the outer view, which is the same monitor that onDraw synchronizes on.
			synchronized (CwsSymPreviewWnd.this) {
				prepareSymbol(mSymCode, mPreserveState);
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void arg) {
			// Runs on the UI thread after the rebuild, scheduling onDraw so it picks up the new
			// mPoints.
			invalidate();
		}
		
	}
	
	/**
	 * Rebuilds mSym from strCode. With bPreserveState true it carries over the old code's unset
	 * fields, plus the symbol size, draw mode and modifiers.
	 */
	public void prepareSymbol(String strCode, boolean bPreserveState) {
		
		if (mSymFac == null) return;
		if (mSym == null) return;
		
		StringBuffer strBuf = new StringBuffer();
		
		CwsDrawMode drawMode = new CwsDrawMode();
		CwsModifier modifier = new CwsModifier(true);
		
		/*
		** 기존 Symbol 코드값을 복원함
		*/
		char tchOldCD = '*';
		char tchOldAff = '*';
		char tchOldSta = '*';
		char tchOld10 = '*'; // 따발유도이면 H
		char tchOld11 = '*'; // 따발유도코드값 - 이지만 rkind에서만 중요함.
		// The old characters at indexes 0, 1, 3, 10 and 11 are read only if the current assembly
		// is at least CodeLength long. Otherwise they stay '*', which the merge below treats as
		// unset.
		String strAsm = mSym.getAssembleStream();
		if (strAsm != null && strAsm.length() >= WarSym.CodeLength) {
			tchOldCD =  strAsm.charAt(0);
			tchOldAff =  strAsm.charAt(1);
			tchOldSta = strAsm.charAt(3);
			tchOld10 = strAsm.charAt(10);
			tchOld11 = strAsm.charAt(11);
		}
		
		/*
		** 전달된 코드값을 참조함
		*/
		char tchNewCD = '*';
		char tchNewAff = '*';
		char tchNewSta = '*';
		char tchNew10 = '*';
		char tchNew11 = '*';
		// A null or short code is replaced by an all-'*' code, so the later charAt and setCharAt
		// calls on the buffer stay in range.
		if (strCode != null && strCode.length() >= WarSym.CodeLength) {
			tchNewCD =  strCode.charAt(0);
			tchNewAff =  strCode.charAt(1);
			tchNewSta = strCode.charAt(3);
			tchNew10 = strCode.charAt(10);
			tchNew11 = strCode.charAt(11);
			strBuf.setLength(0);
			strBuf.append(strCode);
		} else {
			strBuf.append("***************");
		}
		
		/*
		** 속성보존모드인 경우 신규 속성값이 정의되지 않은 속성을 기존 속성값으로 대체함
		*/
		if (bPreserveState && strBuf.length() >= WarSym.CodeLength && tchOldCD != 'W' && tchNewCD != 'W') {
			if (tchNewAff == '*' || tchNewAff == '-') {
				strBuf.setCharAt(1, tchOldAff);
			}
			if (tchNewSta == '*' || tchNewSta == '-') {
				strBuf.setCharAt(3, tchOldSta);
			}
			switch (tchNew10) {
			case 'H':
			case 'M':
			case 'N':
				if (tchNew10 == tchOld10) { // 따발유도 심볼 상호간 - 따발심볼에서는 유도몸체 심볼 로드해 오지 않음
					if (tchNew11 == '*' || tchNew11 == '-') { // 따발 유도가 정의되지 않은 경우 기존 따발 유도 속성 적용.
						strBuf.setCharAt(11, tchOld11);
					}
				}
				break;
			// Indexes 10 and 11 are filled from the old code only when neither code has H, M or N
			// at index 10.
			default:
				switch (tchOld10) {
				case 'H':
				case 'M':
				case 'N':
					break; // 기존 심볼이 따발유도몸체인 경우는 속성을 보존하지 않음
				default:
					if (tchNew10 == '*' || tchNew10 == '-') { // 따발 유도가 정의되지 않은 경우 기존 따발 유도 속성 적용.
						strBuf.setCharAt(10, tchOld10);
					}
					if (tchNew11 == '*' || tchNew11 == '-') { // 따발 유도가 정의되지 않은 경우 기존 따발 유도 속성 적용.
						strBuf.setCharAt(11, tchOld11);
					}
					break;
				}
				break;
			}
		}
		
		// 첫번째 affiliation 값이 지정되어 있지 않는 일반적인경우 F 로 교체
		if (strBuf.charAt(0) != 'W') {
			switch (strBuf.charAt(1)) {
			case '*':
			case '-':
				strBuf.setCharAt(1, 'F');
				break;
			}
		}
		
		/*
		** 기존 Symbol 의 사이즈 값을 참조함
		*/
		float rSymSize = mSym.getSymbolSize();
		
		/*
		** 기존 Symbol 의 속성정보를 복원함
		*/
		boolean bDrawMode = false;
		// Size, draw mode and modifiers are captured before setAssembleStream, because reassembly
		// resets them; they are written back afterwards.
		CwsDrawMode pDrawMode = mSym.getDrawMode();
		if (bPreserveState && pDrawMode != null) {
			drawMode.copy(pDrawMode);
			bDrawMode = true;
		}

		boolean bModifier = false;
		IWarSymView piSymView = mSym.getSymbolView();
		if (piSymView != null) {
			CwsModifier pModifier = piSymView.getModifier();
			if (bPreserveState && pModifier != null) {
				modifier.copy(pModifier, false, false);
				bModifier = true;
			}
		}
		
		// assemble 코드값 변경, 이때 아이디와 사이즈값이 초기화됨
		mSym.setAssembleStream(strBuf.toString());
		// The view is fetched again after reassembly, so the values below go into the view the new
		// code produced.
		piSymView = mSym.getSymbolView();
		
		/*
		** 기존 Symbol 의 사이즈 값을 설정함
		*/
		mSym.cacheSymbolImage(false);
		// A size of zero or less is not restored, so the reassembled default is kept.
		if (bPreserveState && rSymSize > 0) {
			mSym.setSymbolSize(rSymSize);
		}

		if (piSymView != null) {
			pDrawMode = mSym.getDrawMode();
			if (pDrawMode != null) {
				if (strBuf.charAt(0) != 'W') {
					// Status follows index 3 of the code, except that 'W' codes always show as
					// Present. When preserving, the saved draw mode is then copied over this same
					// object.
					pDrawMode.mSymState = WarSym.StateCode.enumerate(strBuf.charAt(3));
				} else {
					pDrawMode.mSymState = WarSym.StateCode.Present;
				}
	
				if (bPreserveState && bDrawMode) {
					pDrawMode.copy(drawMode);
				}
			}
			
			if (bPreserveState && bModifier) {
				CwsModifier pModifier = piSymView.getModifier();
				if (pModifier != null) {
					pModifier.copy(modifier, false, false);
					
					/*
					 * 임의의 코드를 생성하여 생성하는 사용하는 경우,
					 * 적용가능 지역정보를 확인하여
					 * 적합하지 않는 경우 지운다.
					 */
					BasicReturn.TypeString strModA = new BasicReturn.TypeString();
					// Only the first 15 characters of a long enough A value are tested by
					// canApplyToA. If the test rejects them, the whole A value is cleared rather
					// than trimmed.
					boolean resMod = pModifier.getModifierValue("A", strModA);
					if (resMod && Safe.length(strModA.value) >= WarSym.CodeLength) {
						strModA.value = strModA.value.substring(0, 15);
						// 지역 적용성 체크 후 , 적용 가능하면 값 유지 아니면 값 초기화
						resMod = pModifier.canApplyToA(strModA.value, true);
						if (!resMod) {
							pModifier.setModifierValue("A", "");
						}
					}
				}
			}
			
			// These run whether or not modifiers were restored, after every change to the code and
			// modifiers.
			piSymView.linkModifierInfo();
			piSymView.linkFrameSymbol();
		}
		
		// The points are anchored at the view centre. If this runs before layout, getWidth and
		// getHeight are 0, so the points centre on 0,0 until the next rebuild.
		mPoints = mSym.getPreviewPoints(getWidth() / 2, getHeight() / 2);
	}
	
	/**
	 * Copies into the view's existing colorset instead of replacing the object.
	 */
	public void setSymbolAttributes(CwsColorset colorset) {
		if (mSym == null) return;
		
		IWarSymView piSymView = mSym.getSymbolView();
		if (piSymView == null) return;

		CwsColorset pColorset = piSymView.getColorset();
		pColorset.copy(colorset);
	}
	
	/**
	 * After copying, applies the same A-modifier region check as prepareSymbol and then relinks,
	 * all on the calling thread.
	 */
	public void setSymbolAttributes(CwsModifier modifier) {
		if (mSym == null) return;
		
		IWarSymView piSymView = mSym.getSymbolView();
		if (piSymView == null) return;
		
		CwsModifier pSymMod = piSymView.getModifier();
		pSymMod.copy(modifier, false, false);
		
		/*
		 * 임의의 코드를 생성하여 생성하는 사용하는 경우,
		 * 적용가능 지역정보를 확인하여
		 * 적합하지 않는 경우 지운다.
		 */
		BasicReturn.TypeString strModA = new BasicReturn.TypeString();
		boolean resMod = pSymMod.getModifierValue("A", strModA);
		if (resMod && Safe.length(strModA.value) >= WarSym.CodeLength) {
			strModA.value = strModA.value.substring(0, 15);
			// 지역 적용성 체크 후 , 적용 가능하면 값 유지 아니면 값 초기화
			resMod = pSymMod.canApplyToA(strModA.value, true);
			if (!resMod) {
				pSymMod.setModifierValue("A", "");
			}
		}
		
		piSymView.linkModifierInfo();
		piSymView.linkFrameSymbol();
	}
	
	public void getSymbolAttributes(CwsColorset pColorset) {
		if (mSym == null) return;
		
		IWarSymView piSymView = mSym.getSymbolView();
		if (piSymView == null) return;

		CwsColorset pColorsetSym = piSymView.getColorset();
		pColorset.copy(pColorsetSym);
	}
	
	/**
	 * Copies out with both copy flags true, whereas the setters and prepareSymbol copy in with
	 * both flags false.
	 */
	public void getSymbolAttributes(CwsModifier pModifier) {
		if (mSym == null) return;
		
		IWarSymView piSymView = mSym.getSymbolView();
		if (piSymView == null) return;
		
		CwsModifier pSymMod = piSymView.getModifier();
		pModifier.copy(pSymMod, true, true);
		
		return;
	}
	
	/**
	 * Hands out the preview's own symbol object rather than a copy, so changes the caller makes
	 * appear in the next redraw. Fails if the symbol has no implementation.
	 */
	public boolean getPreviewSymbol(IWarSymbol.Return ppiSym) {
		if (mSym == null) return false;
		if (mSym.getSymImpl() == null) return false;
		
		ppiSym.value = mSym;
		
		return true;
	}
	
	/**
	 * The show-frame flag is saved before drawing and restored afterwards, so whatever draw does
	 * to it does not carry over to the next frame.
	 */
	@Override
	public synchronized void onDraw(Canvas canvas) {
		
		if (mSym == null || mPoints == null) return;

		GDI.Grpx pGrpx = new GDI.Grpx(canvas);
		
		boolean bShowFrame = true;
		CwsDrawMode pDrawMode = null;

		IWarSymView piSymView = mSym.getSymbolView();
		if (piSymView != null) {
			pDrawMode = piSymView.getDrawMode();
			bShowFrame = pDrawMode.mShowFrame;
		}
		
		mSym.draw(pGrpx, mPoints, 1.0);
		
		if (pDrawMode != null) {
			pDrawMode.mShowFrame = bShowFrame;
		}

		// debug
		drawBound(pGrpx);
		drawHitTest(pGrpx);
	}
	
	private void drawBound(GDI.Grpx pGrpx) {
		
		if (mSym == null || mPoints == null) return;

		Geometry.Rect bound = new Geometry.Rect();
		boolean res = mSym.getBoundingRect(pGrpx, mPoints, 1.0, bound);
		if (res) {
			GDI.Pen pen = new GDI.Pen();
			pen.setLineWidth((float) 1.0);
			pen.setLineColor(new GDI.Color(128, 0, 0, 255));  // BLUE Transparency
			pen.apply(pGrpx);
			pGrpx.drawRect(bound);
		}

		return;
	}
	
	/**
	 * Samples a grid every 5 pixels between getLeft/getTop and getRight/getBottom, which are
	 * positions in the parent. Each point is hit-tested against mPoints, and a 4 by 4 square
	 * centred on it is drawn red when the status value is 0 and blue otherwise.
	 */
	private void drawHitTest(GDI.Grpx pGrpx) {
		if (mSym == null || mPoints == null) return;
		
		Geometry.Point testDP = new Geometry.Point();
		Geometry.Rect testRC = new Geometry.Rect();
		
		JALSAVIA.HitResult res = new JALSAVIA.HitResult();
		GDI.Pen redPen = new GDI.Pen(new GDI.Color(255, 255, 0, 0), (float)1.0);      // RED Solid
		GDI.Pen bluePen = new GDI.Pen(new GDI.Color(255, 0, 0, 255), (float)1.0);     // BLUE Solid
		
		int l = getLeft();
		int t = getTop();
		int r = getRight();
		int b = getBottom();
		testRC.width = 4;
		testRC.height = 4;
		JALSAVIA.HitStatus sta;
		
		// The y loop includes the bottom edge, while the x loop stops before the right edge.
		for (int y = t; y <= b; y+=5) {
			for (int x = l; x < r; x+=5) {
				testDP.x = x;
				testDP.y = y;
				testRC.x = x - 2;
				testRC.y = y - 2;
				
				sta = mSym.hitTest(pGrpx, testDP, mPoints, 2, 1.0, res);
				
				switch ( sta.value )
				{
				case 0 :
					redPen.apply(pGrpx);
					break;
				default:
					bluePen.apply(pGrpx);
					break;
				}
				
				pGrpx.drawRect(testRC);
			}
		}
	}
	
	IMapProjection mMapProj = null;
	IWarSymFactory mSymFac = null;
	IWarSymbol mSym = null;
	String mSymCode = null;
	/**
	 * Written by the background rebuild and read in onDraw; it is null until the first rebuild
	 * finishes, and while null nothing is drawn.
	 */
	Geometry.Point[] mPoints = null;
	
	/**
	 * At most one rebuild task is tracked, and it is replaced on each setSymbolCode.
	 */
	private PrepareSymbolTask mSymPrepareTask = null;

}
