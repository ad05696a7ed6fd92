package jalsavia.warsym.inf;

import jalsavia.framework.common.CAppContext;
import jalsavia.framework.common.GDI;
import jalsavia.framework.common.Geometry;
import jalsavia.framework.common.JALSAVIA;
import jalsavia.framework.common.Type;
import jalsavia.warsym.common.CwsSymImplTGshape;

/**
 * 부호에 대한 구현 정보를 담고 있는 구현 부호 객체 인터페이스
 */
public interface IWarSymImpl {
	/**
	 * 스마트 객체를 구별할 수 있는 클래스 이름을 반환한다.
	 * @return 클래스 이름
	 */
	String getSymbolTypeName();
	
	/**
	 * 부호를 초기화한다.
	 * @param appContext 앱 콘텍스트 객체
	 * @param factory 부호 팩토리 객체
	 * @param symCode 부호코드 열
	 * @return true : 성공, false : 실패
	 */
	boolean initialize(final CAppContext appContext, final IWarSymFactory factory, final String symCode);
	
	/**
	 * 부호 객체 내부의 데이터들을 제거하고 초기화한다.
	 */
	void resetContents();
	
	/**
	 * 부호 코드를 반환한다.
	 * @return 부호 코드 열
	 */
	String getSymbolCode();
	
	/**
	 * 부호팩토리 객체를 반환한다.
	 * @return 부호팩토리 객체
	 */
	IWarSymFactory getWarSymFactory();
	
	/**
	 * 구현 정보에서 구성하는 도형 정보의 구성 요소의 수를 반환한다.
	 * @return 도형 구성 요소의 수
	 */
	int getTGshapeCount();
	
	/**
	 * 구현 정보에서 사용되는 도형 정보를 반환한다.
	 * @param index 도형 인덱스
	 * @return 도형 정보 객체, null : 실패
	 */
	CwsSymImplTGshape getTGshapeAt(final int index);
	
	/**
	 * 현재 구현 부호에 대한 등록이 되어있는지 확인한다.
	 * @param dataAgent 데이터 에이전트 객체
	 * @return true : 성공, false : 실패
	 */
	boolean loadSymbolRegisterInfo(IWarSymDataAgent dataAgent);
	
	/**
	 * 부호를 화면에 표시한다.
	 * @param view 부호 뷰 객체
	 * @param g gdi 객체
	 * @param screenPoint 화면 좌표
	 * @param scale 시야 배율
	 */
	void draw(final IWarSymView view, final GDI.Grpx g, final Geometry.Point[] screenPoint, final double scale);
	
	/**
	 * 부호를 간략하게 화면에 표시한다. 
	 * @param view 부호 뷰 객체
	 * @param g gdi 객체
	 * @param screenPoint 화면 좌표
	 * @param scale 시야 배율
	 * @param color 색상 객체
	 */
	void simpleDraw(final IWarSymView view, final GDI.Grpx g, final Geometry.Point[] screenPoint, final double scale, final GDI.Color color);
	
	/**
	 * 부호의 hittest를 수행한다.
	 * 
	 * @param view 부호 뷰 객체
	 * @param g gdi 객체
	 * @param sibling hittest 진입상태시 부호 객체의 앞측에서부터 검색한 일련번호 인덱스. 최초 0 부터 시작.
	 * @param testPoint 좌표
	 * @param screenPoint 화면 좌표
	 * @param fastMode 빠른 hittest모드
	 * @param specifiedViewIndex 특정 화면 뷰 아이템만 hittest하기위한 옵션.
	 * @param linePathWidthScale 선형 도형의 패스를 이용한 hittest시 패스 너비를 조절하기위한 배율.
	 * @param scale 시야 배율
	 * @param hitResult 결과 객체
	 * @return hittest결과(JALSAVIA.HitStatus)
	 */
	JALSAVIA.HitStatus hitTest(final IWarSymView view, final GDI.Grpx g, final int sibling, final Geometry.Point testPoint, final Geometry.Point[] screenPoint,
			final boolean fastMode, final boolean specifiedViewIndex,
			final int linePathWidthScale, final double scale, final JALSAVIA.HitResult hitResult);
	
	/**
	 * 부호뷰 객체를 생성한다.
	 * @param view 부호뷰 객체
	 * @return true : 성공, false : 실패
	 */
	boolean createSymbolView(final IWarSymView.Return view);
	
	/**
	 * 각 뷰의 앵커점의 개수를 반환한다.
	 * @param viewIndex 부호뷰 인덱스
	 * @param anchorIndex 앵커 인덱스
	 * @return 개수
	 */
	int countAnchorPoints(final int viewIndex, final int anchorIndex);
	
	/**
	 * 부호의 미리보기 이미지의 개수를 반환한다.
	 * @return 부호의 미리보기 이미지의 개수
	 */
	int countPreviewPoints();
	
	/**
	 * 부호의 접합점 좌표를 반환한다.
	 * @param viewIndex 부호뷰 인덱스
	 * @param anchorIndex 앵커 인덱스
	 * @return 부호의 접합점 좌표
	 */
	Geometry.Point[] getPreviewPoints(final int viewIndex, final int anchorIndex);
	
	/**
	 * 실제 부호 이미지의 특정 시야배율에서의 경계 사각형 영역을 반환한다.
	 * @param view 부호 뷰 객체
	 * @param g GDI 객체
	 * @param screenPoint 화면 좌표
	 * @param scale 시야배율
	 * @param boundRect 경계사각형이 담길 컨테이너
	 * @return true : 성공, false : 실패
	 */
	boolean getBoundingRect(final IWarSymView view, final GDI.Grpx g, final Geometry.Point[] screenPoint, final double scale,
			final Geometry.Rect boundRect);
	
	/**
	 * 앵커점의 개수를 반환한다.
	 * @return 앵커점의 개수
	 */
	int countDescPoints();
	
	/**
	 * 특정 설명 앵커 점의 좌표를 반환한다.
	 * @param screenPoint 화면 좌표
	 * @param anchorIndex 앵커 인덱스
	 * @param desc 설명이 담길 컨테이너
	 * @return 수식점 좌표
	 */
	Geometry.Point[] getDescPoints(final int screenPoint, final int anchorIndex, final Type.StringArray desc);
	
	/**
	 * Holder for passing an IWarSymImpl back through a parameter, as getImplSymbol does. value
	 * starts null, so check the boolean result before reading it.
	 */
	public static class Return { public IWarSymImpl value = null; }
}
