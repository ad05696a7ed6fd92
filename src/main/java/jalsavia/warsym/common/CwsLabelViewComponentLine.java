package jalsavia.warsym.common;

import jalsavia.framework.common.GDI;
import jalsavia.framework.common.Geometry;
import jalsavia.framework.common.Safe;
import jalsavia.warsym.inf.IWarSymbol;

import java.util.ArrayList;

/**
 * ClsLabel 렌더링을 위한 라인 정보와 loader, 렌더러를 정의하고 있다.
 *
 */
public class CwsLabelViewComponentLine {
	/** Reference to the parent Label View */
	CwsLabelView mLabelView = null;
	/** The size regarding CwsLabelViewComponentLine line size */
	Geometry.SizeF mSize = new Geometry.SizeF();
	/** list of CwsLabelViewComponent for the line */
	CwsLabelViewComponent.Array mComps = new CwsLabelViewComponent.Array();
	
	
	public static class Array extends ArrayList<CwsLabelViewComponentLine> {
		private static final long serialVersionUID = -701841199368992125L;
	}

	public CwsLabelViewComponentLine() {
	}
	
	/** 각 component를 주어진 label view 용으로 복제한 새 라인을 만든다.
	 * @param pDstLabelView - new CwsLabelView to use
	 * @return 복제된 라인
	 */
	public CwsLabelViewComponentLine clone(CwsLabelView pDstLabelView) {
		// Only the components are copied. mSize of the new line stays 0 x 0 until recalcSize is
		// called.
		CwsLabelViewComponentLine pCompLineNew = new CwsLabelViewComponentLine();
		pCompLineNew.mLabelView = pDstLabelView;
		CwsLabelViewComponent pCompSrc = null;
		CwsLabelViewComponent pCompNew = null;
		int count = mComps.size();
		for (int inx = 0; inx < count; inx++) {
			pCompSrc = mComps.get(inx);
			pCompNew = pCompSrc.clone(pDstLabelView);
			pCompLineNew.mComps.add(pCompNew);
		}
		return pCompLineNew;
	}
	
	/** 주어진 text를 parse 해서 CwsLabelViewComponent Array로 변환. <BR>
	 * <code>mComps</code>의 기존 데이터를 지우지 않으므로 필요시 caller에서 지울 것 
	 * @param pSymView - reference to symbol view which is used for method param
	 * @param strLine - 한 라인 text
	 * @param pModifier - to be added modifier instance
	 * @param piSym - to use parent symbol
	 */
	public void parseLabelLine(CwsSymView pSymView, String strLine, CwsModifier pModifier, IWarSymbol piSym) {
		StringBuffer strMod = new StringBuffer();
		String strSeg = null;
		CwsLabelViewComponent pComp = null;
		int iStart = 0;
		int iCur = 0;
		int lineLen = strLine.length();
		char tchCur = 0;
		for (; iCur < lineLen; iCur++) {
			tchCur = strLine.charAt(iCur);
			switch(tchCur) {
			// Special Character
			case '%':
				// 일반 텍스트가 어디까지 인가 조사
				if (iCur > iStart) {
					strSeg = strLine.substring(iStart, iCur);
					pComp = new CwsLabelViewComponent();
					// Components copy mLabelView when created, so it must be set before parsing.
					pComp.mLabelView = this.mLabelView;
					pComp.mType = CwsLabelViewComponent.Type.SimpleText;
					pComp.mText = strSeg;
					mComps.add(pComp);
				}
				// identify the command
				iCur++;
				if (iCur < lineLen) {
					tchCur = strLine.charAt(iCur);
					strMod.setLength(0);
					switch(tchCur) {
					case '%':
						// "%%" : 두 번째 '%'부터 일반 텍스트로 다시 처리
						strMod.setLength(0);
						// The second '%' becomes the start of the next plain text run, and the
						// loop moves past it, so it is never read as a command. "a%%b" gives the
						// text components "a" and "%b".
						iStart = iCur;
						break;
					case 'E':
					case 'I':
					case 'O':
						// 여기까지만 분석해 놓고 실제 component 생성은 안함
						strMod.setLength(0);
						// Starting the text run at the first '%' keeps "%E", "%I" and "%O" in the
						// plain text as they are. No component is made for them.
						iStart = iCur - 1;
						break;
					case 'A':
						// 1st's subtypes (A C D ... M)
						strMod.append(tchCur);
						iStart = iCur + 1;
						if (++iCur < lineLen) {
							tchCur = strLine.charAt(iCur);
							switch(tchCur) {
							case 'A':
							case 'B':
							case 'C':
							case 'D':
							case 'E':
							case 'F':
							case 'G':
							case 'H':
							case 'I':
							case 'J':
							case 'K':
							case 'L':
							case 'O':
								strMod.append(tchCur);
								iStart = iCur + 1;
								break;
							case 'M':
							case 'N':
								strMod.append(tchCur);
								iStart = iCur + 1;
								// get the additional arbitrary 2nd's subtype
								if (++iCur < lineLen) {
									tchCur = strLine.charAt(iCur);
									if (tchCur >= '0' && tchCur <= '7') {
										strMod.append(tchCur);
										iStart = iCur + 1;
										break;
									}
									iCur--;
								}
								break;
							default:
								iStart = iCur;
								// Any other character after 'A' is not part of the ID. It opens
								// the next text run, and stepping back lets the loop read it
								// again, so "%Ax" gives modifier "A" and text "x".
								iCur--;
								break;
							}
						}
						break;
					case 'R':
						strMod.append(tchCur);
						iStart = iCur + 1;
						// R takes only '2' as a suffix. "%R2" gives "R2"; anything else gives "R",
						// and the character is read again by the loop.
						if (++iCur < lineLen) {
							tchCur = strLine.charAt(iCur);
							if (tchCur == '2') {
								strMod.append(tchCur);
								iStart = iCur + 1;
								break;
							}
							iCur--;
						}
						break;
					case 'B':
					case 'H':
					case 'T':
					case 'W':
					case 'X':
						strMod.append(tchCur);
						iStart = iCur + 1;
						// One optional digit 0 to 9 extends the ID, so "%B2" gives "B2". A
						// non-digit is stepped back over and left for the loop.
						if (++iCur < lineLen) {
							tchCur = strLine.charAt(iCur);
							if (tchCur >= '0' && tchCur <= '9') {
								strMod.append(tchCur);
								iStart = iCur + 1;
								break;
							}
							iCur--;
						}
						break;
					default:
						// Any other character after '%' is taken as a one-character modifier ID,
						// so "%G" gives "G".
						strMod.append(tchCur);
						iStart = iCur + 1;
						break;
					}
					if (strMod.length() > 0) {
						pComp = new CwsLabelViewComponent();
						pComp.mLabelView = this.mLabelView;
						pComp.mModID = strMod.toString();
						tchCur = strMod.charAt(0);
						// Only A, B, B1, B2 and B3 are linked as graphic modifiers. Every other
						// ID, including B4 to B9 and the two-letter A IDs, becomes a text
						// modifier.
						if (Safe.equals(pComp.mModID, "A") || Safe.equals(pComp.mModID, "B")
							|| Safe.equals(pComp.mModID, "B1") || Safe.equals(pComp.mModID, "B2") || Safe.equals(pComp.mModID, "B3")) {
							// graphic modifier
							pComp.mType = CwsLabelViewComponent.Type.GrpxMod;
							pComp.linkGraphicModifier(pSymView, pModifier, piSym);
						} else {
							pComp.mType = CwsLabelViewComponent.Type.TextMod;
						}
						mComps.add(pComp);
					}
				} else {
					// the label ends with '%' char  --> regard it plain text
					iStart = iCur - 1;
					strSeg = strLine.substring(iStart, iCur);
					pComp = new CwsLabelViewComponent();
					pComp.mLabelView = this.mLabelView;
					pComp.mType = CwsLabelViewComponent.Type.SimpleText;
					pComp.mText = strSeg;
					mComps.add(pComp);
					iStart = iCur + 1;
				}
				break;
			} //switch()
		} // text token loop

		// 남은 일반 텍스트 처리
		if (iStart < lineLen && iCur > iStart) {
			strSeg = strLine.substring(iStart, iCur);
			pComp = new CwsLabelViewComponent();
			pComp.mLabelView = this.mLabelView;
			pComp.mType = CwsLabelViewComponent.Type.SimpleText;
			pComp.mText = strSeg;
			mComps.add(pComp);
		}
	}
	
	/** 주어진 event modifier 에 대해서, 이 CwsLabelViewComponentLine이 소유하고 있는
	 * component 리스트에 대해서 modifier 데이터를 전달한다.
	 * @param pView
	 * @param pModifier
	 * @param piWarSymbol
	 */
	public void applyModifier(CwsSymView pView, CwsModifier pModifier, IWarSymbol piWarSymbol) {
		int count = this.mComps.size();
		CwsLabelViewComponent pComp = null;
		for (int inx = 0; inx < count; inx++) {
			pComp = this.mComps.get(inx);
			pComp.applyModifier(pView, pModifier, piWarSymbol);
		}
	}

	/** 주어진 A modifier 데이터를 각 component에 전달해서 frame symbol을 연결하도록 한다.
	 * @param strModA - frame type data
	 */
	public void linkFrameSymbol(String strModA) {
		int count = this.mComps.size();
		CwsLabelViewComponent pComp = null;
		for (int inx = 0; inx < count; inx++) {
			pComp = this.mComps.get(inx);
			pComp.linkFrameSymbol(strModA);
		}
	}

	/** component들의 크기를 다시 계산해서 라인의 bounding box 크기를 계산할 수 있도록 한다.
	 * line의 너비는 component들의 너비를 더해서 나오고 라인의 높이는 component 중에서 가장 큰 값을
	 * 선정하도록 한다.
	 * @param pSymView - font 정보 접근을 위해 pSymView를 사용
	 * @param pGrpx - graphic object
	 */
	public void recalcSize(CwsSymView pSymView, GDI.Grpx pGrpx) {
		// Reset before summing, since the loop accumulates. Widths 10 and 20 with heights 8 and 12
		// give 30 x 12; no components give 0 x 0.
		mSize.width = 0;
		mSize.height = 0;
		int count = mComps.size();
		CwsLabelViewComponent pComp = null;
		for (int inx = 0; inx < count; inx++) {
			pComp = this.mComps.get(inx);
			pComp.recalcSize(pSymView, pGrpx);
			mSize.width += pComp.mSize.width;
			if (mSize.height < pComp.mSize.height) {
				mSize.height = pComp.mSize.height;
			}
		}
	}

	/** 이 라인객체의 component들을 하나씩 그려서 하나의 라인을 그려준다.
	 * @param pSymView - caller CwsSymView instance. font info such as FontFamily 접근을 위해 필요
	 * @param pGrpx - graphic object
	 * @param pPen - pen
	 * @param pTxtBrush - brush for text drawing
	 * @param bgColor - background color
	 * @param lineBound - line bounding box for drawing
	 * @param angle - rotation angle
	 * @param bReversed - set <code>true</code> if mirror image is necessary
	 */
	public void draw(CwsSymView pSymView, GDI.Grpx pGrpx, GDI.Pen pPen, GDI.Brush.Solid pTxtBrush, 
		GDI.Color bgColor, Geometry.RectF lineBound, double angle, boolean bReversed) {
		Geometry.PointF compPos = new Geometry.PointF();
		int count = this.mComps.size();
		Geometry.RectF compBound = new Geometry.RectF();
		CwsLabelViewComponent pComp = null;
		if (count <= 0) return;
		compPos.y = lineBound.y;
		GDI.TextAlign textAlign =  this.mLabelView.mTextAlignH;
		// For a mirrored line, values 0 and 2 are swapped to Far and Near. Any other value is
		// kept.
		if (bReversed) {
			// mirror: Near <-> Far
			switch(textAlign.value) {
			case 0:
				textAlign = GDI.TextAlign.Far;
				break;
			case 2:
				textAlign = GDI.TextAlign.Near;
				break;
			default:
				break;
			}
		}
		// With bound x=100, width=80 and line width 50, x starts at 100 for value 0, at 130 for
		// value 2 and at 115 otherwise. A line wider than the bound starts left of it.
		switch(textAlign.value) {
		case 0:
			compPos.x = lineBound.x;
			break;
		case 2:
			compPos.x = lineBound.x + (lineBound.width - this.mSize.width);
			break;
		default:
			compPos.x = lineBound.x + 0.5f*(lineBound.width - this.mSize.width);
			break;
		}
		// Components go left to right in list order, even when mirrored, stepped by their own
		// widths. Each gets the full line height, so mSize must already be current from
		// recalcSize.
		for (int inx = 0; inx < count; inx++) {
			pComp = this.mComps.get(inx);
			compBound.x = compPos.x;
			compBound.y = compPos.y;
			compBound.width = pComp.mSize.width;
			compBound.height = lineBound.height;
			pComp.draw(pSymView, pGrpx, pPen, pTxtBrush, bgColor, compBound, angle, bReversed);
			compPos.x += pComp.mSize.width;
		}
	}

	/** 각각의 component의 modifier ID에 대해서 주어진 modifier의 state를 enable 시킨다.
	 * @param pMod - modifier 
	 */
	public void enableModifierStates(CwsModifier pMod) {
		int count = this.mComps.size();
		CwsLabelViewComponent pCom = null;
		for (int inx = 0; inx < count; inx++) {
			pCom = this.mComps.get(inx);
			// Every component is passed, plain text ones too, and repeated IDs are enabled again.
			pMod.enableState(pCom.mModID, true);
		}
	}

	public void setSymbolSize(float symSize) {
		CwsLabelViewComponent comp;
		int count = this.mComps.size();
		for(int inx=0; inx<count; inx++) {
			comp = this.mComps.get(inx);
			comp.setSymbolSize(symSize);
		}

	}

}
