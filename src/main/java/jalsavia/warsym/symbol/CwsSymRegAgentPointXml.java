/*
 * Loads the single icon symbol of a point symbol from an XML resource, choosing the path the same
 * way as the basic loader: the "_C" variant first when mCommonLang is set, then the plain file.
 * The root attributes "adp" and "ads" set the anchor description together. The root's direct
 * children fill the symbol: "exmod" supplies modifier info, while "sh" and "path" add icons. The
 * icon symbol is attached to the CwsSymImplPoint only when it holds at least one icon.
 */
package jalsavia.warsym.symbol;

import jalsavia.framework.common.BasicReturn;
import jalsavia.framework.common.CAppContext;
import jalsavia.framework.util.CXmlUtil;
import jalsavia.warsym.common.CwsUtil;
import jalsavia.warsym.common.CwsXmlUtil;
import jalsavia.warsym.icon.CwsIcon;
import jalsavia.warsym.icon.CwsIconSymbol;
import jalsavia.warsym.inf.IWarSymDataAgent;
import jalsavia.warsym.inf.IWarSymFactory;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class CwsSymRegAgentPointXml
{
	/**
	 * Returns false for a missing factory, a missing resource or a caught error; a parsed document
	 * yields true, even when nothing was attached.
	 */
	boolean load(CwsSymImplPoint piSymImplPoint, IWarSymDataAgent piDA)
	{
		// 전달 받은 인자의 유효성 확인
		IWarSymFactory piSymFac = piSymImplPoint.getWarSymFactory();
		if (piSymFac == null) {
			return false;
		}

        // 심볼 식별자 확보
        String strSymWarSym = piSymImplPoint.getSymbolCode();
        String strFile = CwsUtil.getSymbolFilename(strSymWarSym);
        
        // 파일 리소스 가져오기
        InputStream is = null;
        CAppContext pAppCxt = piSymFac.getAppContext();
        // When the flag is false, only the plain ".wssi" path is looked up.
        boolean bCommonLang = pAppCxt.mCommonLang;
        if (bCommonLang) {
        	String strPath = String.format("%ssymbol/%s_C.wssi", "jalsavia/warsym/data/", strFile);
        	is = piSymFac.getResourceAsStream(strPath); // 우선 C(common) 버전 읽기 시도
        }
		if (is==null) {
			String strPath = String.format("%ssymbol/%s.wssi", "jalsavia/warsym/data/", strFile);
			is = piSymFac.getResourceAsStream(strPath);
		}
		if (is==null) {
			return false;
		}

	    try {
		    // XML 파일 파싱 설정을 위한 팩토리 생성
	    	DocumentBuilderFactory domFac = DocumentBuilderFactory.newInstance();

	    	// 외부 엔티티 참조 차단
	    	try {
	    		// External entities are disabled where the parser supports it; an unsupported
	    		// feature falls back to defaults.
	    		domFac.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    		domFac.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    	}
	    	catch (ParserConfigurationException e) {
	    		// 지원하지 않는 파서는 기본 설정 사용
	    	}

	    	DocumentBuilder domBld = domFac.newDocumentBuilder();
	    	Document spXMLDoc = domBld.parse(is);
		
		    // XML 최상위 요소 - 획득
	        Element spDocElement = spXMLDoc.getDocumentElement();
	        spDocElement.normalize();
		    
	        // 스트림 닫기
			is.close();
			
	        BasicReturn.TypeString retADP = new BasicReturn.TypeString();
	        BasicReturn.TypeString retADS = new BasicReturn.TypeString();
		    // Both attributes are read before either one is used, because the anchor description
		    // takes them as a pair.
		    boolean badp = CXmlUtil.getAttributeValue(spDocElement, "adp", retADP);
		    boolean bads = CXmlUtil.getAttributeValue(spDocElement, "ads", retADS);
		    
		    CwsIconSymbol pIconSym = new CwsIconSymbol();
		    // If only one of "adp" or "ads" is present, neither is applied.
		    if (badp && bads) {	   
		    	pIconSym.setAnchorDescription(retADP.value, retADS.value);
		    }
			
			// One pass over the root's children; "exmod", "sh" and "path" may appear in any order.
			for (Node spNode=spDocElement.getFirstChild(); spNode!=null; spNode=spNode.getNextSibling()) {
	        	String nodeName = spNode.getNodeName();

	        	if ("exmod".equals(nodeName)) {
	    			// Modifier info is written straight into the icon symbol's mExMod.
	    			CwsXmlUtil.loadXml_ModifierInfo(spNode, pIconSym.mExMod);
	    		}
	        	else if ("sh".equals(nodeName)) {
	        		// Uses the same false flag as the basic loader's shape reading.
	        		CwsIcon pIcon = CwsXmlUtil.loadXml_IconShape(spNode, false);
	        		pIconSym.AddIcon(pIcon);
	        	}
	        	else if ("path".equals(nodeName)) {
	        		CwsIcon pIcon = CwsXmlUtil.loadXml_IconPath(spNode);
	        		pIconSym.AddIcon(pIcon);
	        	}
	        	else if ("#comment".equals(nodeName)) {
	        	}
	        }
			
			// A document with only "exmod" and no icons leaves the point symbol's icon symbol
			// unchanged but still returns true.
			if (pIconSym.mIcons.size() > 0)	{
				piSymImplPoint.setIconSymbol(pIconSym);			    
			}
			
			return true;
	    }
	    catch (FactoryConfigurationError e) {
	    	// Each caught failure prints its stack trace and returns false.
	    	e.printStackTrace();
	    	return false;
	    }
	    catch (ParserConfigurationException e) {
	    	e.printStackTrace();
	    	return false;
	    }
	    catch (SAXException e)
	    {
	    	e.printStackTrace();
	    	return false;
	    }
	    catch (IllegalArgumentException e) {
	    	e.printStackTrace();
	    	return false;
	    }
	    catch (IOException e) {
	    	e.printStackTrace();
	    	return false;
	    }
	}

}
