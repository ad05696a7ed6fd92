package jalsavia.warsym.inf;

import jalsavia.framework.common.CAppContext;
import jalsavia.framework.common.GDI;
import jalsavia.framework.common.Type;
import jalsavia.framework.util.PatternLine;
import jalsavia.warsym.common.CwsLabel;

import java.util.Properties;

/**
 * 군 부호의 데이터를 입력받기 위한 인터페이스
 * <p>기본 정보, 도형 정보, 분석 정보, 아이콘 비트맵 정보 등의 모든 부호 정보를 데이터 객체에 공급한다.
 * <p>이 인터페이스를 상속하고 인터페이스의 모든 기능을 구현해야만 부호를 읽을 수 있다.
 */
public interface IWarSymDataAgent {
	/**
	 * 데이터 에이전트를 초기화한다.
	 * @param appContext 앱 컨텍스트 객체
	 * @param factory 부호 객체를 생성하는 팩토리 객체
	 * @param args 추가 설정 정보(인터페이스 구현자가 직접 해석)
	 * @return true : 성공, false : 실패
	 */
	boolean initialize(final CAppContext appContext, final IWarSymFactory factory, final Properties args);
	
	/**
	 * 군 부호를 생성하기 위해 필요한 구현 모듈 정보를 읽는다.
	 * @return true : 성공, false : 실패
	 */
	boolean loadImplComponents();
	
	/**
	 * 현재 등록된 모든 부호의 목록을 읽는다.
	 * @return true : 성공, false : 실패
	 */
	boolean loadRegisteredSymbolList();
	
	/**
	 * 현재 등록된 모든 도곽 부호의 목록을 읽는다.
	 * @return true : 성공, false : 실패
	 */
	boolean loadFrames();
	
	/**
	 * 주어진 라벨에 대한 이미지를 읽는다.
	 * @param label 이미지 정보가 담길 라벨 객체
	 * @return true : 성공, false : 실패
	 */
	boolean loadLabelIcon(final CwsLabel label);
	
	/**
	 * 수정자 그룹 코드 및 그룹 이름 정보를 읽는다.
	 * @return true : 성공, false : 실패
	 */
	boolean loadModifierRegInfo();
	
	/**
	 * 수정자 그룹코드 파일을 읽는다.
	 * @param fileName 파일 이름
	 * @param codeList 읽어들인 수정자 집합의 코드가 담길 컨테이너
	 * @param nameList 읽어들인 수정자 집합의 이름이 담길 컨테이너
	 * @param selectionOnly true이면 그룹으로 선택 가능한 수정자들만 읽어들인다. false이면, 전체를 읽는다.
	 * @return true : 성공, false : 실패
	 */
	boolean loadModifierCodes(final String fileName, final Type.StringArray codeList, final Type.StringArray nameList,
			final boolean selectionOnly);
	
	/**
	 * 패턴 파일을 읽어들인다.
	 * @param fn 패턴 파일 고유 이름
	 * @param image 0번 인덱스에 패턴 이미지가 담길 컨테이너
	 * @return true : 성공, false : 실패
	 */
	boolean loadPatternFile(final String fn, final GDI.Image.Return image);
	
	/**
	 * 패턴 관련 설정 파일을 읽어들인다.
	 * @param fn 패턴 파일 고유 이름
	 * @return PatternLine.Icon객체, null : 실패
	 */
	PatternLine.Icon loadPatternLineIcon(final String fn);
}
