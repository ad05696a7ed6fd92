/*
 * Builds a tactical-graphic symbol from its XML resource. load picks the symbol file (the "_C"
 * variant first when the app context asks for the common language) and parses it with DOM. It sets
 * the label colour, preview points and anchor description from root attributes, then walks the
 * child elements in document order. Each "tgsh" child becomes a shape through loadShape, and
 * shapes are added in that order. Each "label" child is added, and an icon label also has its icon
 * loaded through the data agent.
 */
package jalsavia.warsym.common;

import jalsavia.framework.common.BasicReturn;
import jalsavia.framework.common.CAppContext;
import jalsavia.framework.common.Geometry;
import jalsavia.framework.common.Safe;
import jalsavia.framework.util.CXmlUtil;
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

public class CwsSymRegAgentTGXml
{
	public CwsSymRegAgentTGXml()
	{
	}
	
	/**
	 * Reads the nine optional style attributes of one shape node and applies them to a new shape.
	 * A shape is always returned, never null.
	 */
	public CwsSymImplTGshape loadShape(Node spNode, IWarSymFactory piSymFac, String strSymFileName)
	{
		BasicReturn.TypeString retStr = new BasicReturn.TypeString();
		CwsSymImplTGshape	pSH = new CwsSymImplTGshape();
		String strLC=null, strLW=null, strLS=null, strFC=null, strLPF=null, strLPC=null, strLPW=null, strFPF=null, strFPC=null;

		// retStr is reused for every attribute, so each value is captured into its own string
		// right after its lookup.
		boolean bLC = CXmlUtil.getAttributeValue(spNode, "lc", retStr);
		if (bLC) strLC = retStr.value;
		boolean bLW = CXmlUtil.getAttributeValue(spNode, "lw", retStr);
		if (bLW) strLW = retStr.value;
		boolean bLS = CXmlUtil.getAttributeValue(spNode, "ls", retStr);
		if (bLS) strLS = retStr.value;
		boolean bFC = CXmlUtil.getAttributeValue(spNode, "fc", retStr);
		if (bFC) strFC = retStr.value;
		boolean bLPF = CXmlUtil.getAttributeValue(spNode, "lpf", retStr);
		if (bLPF) strLPF = retStr.value;
		boolean bLPC = CXmlUtil.getAttributeValue(spNode, "lpc", retStr);
		if (bLPC) strLPC = retStr.value;
		boolean bLPW = CXmlUtil.getAttributeValue(spNode, "lpw", retStr);
		if (bLPW) strLPW = retStr.value;
		boolean bFPF = CXmlUtil.getAttributeValue(spNode, "fpf", retStr);
		if (bFPF) strFPF = retStr.value;
		boolean bFPC = CXmlUtil.getAttributeValue(spNode, "fpc", retStr);
		if (bFPC) strFPC = retStr.value;

		// A missing colour attribute resets the colour to index 0 with no name rather than leaving
		// the shape's default.
		if (bLC) pSH.setLineColor(strLC);
		else pSH.setLineColor(0, null);
		// The width goes through safeLineWidth whether or not "lw" was present, so strLW may be
		// null here.
		pSH.mLineWidth = CwsUtil.safeLineWidth(strLW);
		if (bFC) pSH.setFillColor(strFC);
		else pSH.setFillColor(0, null);
		if (bLS) pSH.setLineStyleByString(strLS);
		if (bLPF) {
			// The pattern file name combines the symbol file name and the attribute value. For
			// example, symbol file "ABC" with lpf "2" gives "PTN_ABC_2.wspi".
			String strFileName = String.format("PTN_%s_%s.wspi", strSymFileName, strLPF);
			pSH.setLinePatternIconFile(piSymFac, strFileName);
		}
		if (bLPC) pSH.setLinePatternColor(strLPC);
		else pSH.setLinePatternColor(0, null);
		// The pattern width is kept only when a non-empty line pattern is named; otherwise it is
		// 0, which the width queries in CwsSymView treat as "no pattern".
		if (bLPF && !Safe.isEmpty(strLPF)) pSH.mLinePtnWidth = CwsUtil.safeLineWidth(strLPW);
		else pSH.mLinePtnWidth = 0;
		if (bFPF) {
			String strFileName = String.format("PTN_%s_%s.png", strSymFileName, strFPF);
			pSH.setFillPatternFile(piSymFac, strFileName);
		}
		if (bFPC) pSH.setFillPatternColor(strFPC);
		else pSH.setFillPatternColor(0, null);
		return pSH;
	}
	
	/**
	 * Returns false if there is no factory, no resource is found or parsing fails. Returns true
	 * once all child nodes have been processed.
	 */
	boolean load(CwsSymImplTG piSymImplTG, IWarSymDataAgent piDA)
	{	
		IWarSymFactory	piSymFac = piSymImplTG.getWarSymFactory();
		if (piSymFac == null)
			return false;
		
		String strSymWarSym = piSymImplTG.getSymbolCode();
		String strFile = CwsUtil.getSymbolFilename(strSymWarSym);
		
		InputStream is = null;
		CAppContext	pAppCxt = piSymFac.getAppContext();
		boolean	bCommonLang = pAppCxt.mCommonLang;
		if (bCommonLang) {
			// 1. load <symbolfile>_C.wssi at first !!!
			String strPath = String.format("%ssymbol/%s_C.wssi", "jalsavia/warsym/data/", strFile);
			is = piSymFac.getResourceAsStream(strPath);
		}
		if (is == null) {
			// load <symbolfile>.wssi.
			String strPath = String.format("%ssymbol/%s.wssi", "jalsavia/warsym/data/", strFile);
			is = piSymFac.getResourceAsStream(strPath);
		}
		if (is == null) return false;
		
		try {
			DocumentBuilderFactory domFac = DocumentBuilderFactory.newInstance();
			DocumentBuilder	domBld = domFac.newDocumentBuilder();
			Document  spXMLDoc = domBld.parse(is);
			Element spDocElement = spXMLDoc.getDocumentElement();
			// normalize merges adjacent text nodes, so the child loop below meets fewer "#text"
			// siblings.
			spDocElement.normalize();
			is.close();

			BasicReturn.TypeInt	retInt = new BasicReturn.TypeInt();			// tc
			BasicReturn.TypeString retStr = new BasicReturn.TypeString();			// pv
			BasicReturn.TypeString retADP = new BasicReturn.TypeString();
			BasicReturn.TypeString retADS = new BasicReturn.TypeString();
			
			// A missing "tc" attribute sets label colour index 0; a present one is passed through
			// safeWarSymColorInx first.
			boolean bRes = CXmlUtil.getAttributeValue(spDocElement, "tc", retInt);
			if (bRes) {
				int nTC = retInt.value;
				piSymImplTG.setLabelColor(CwsUtil.safeWarSymColorInx(nTC));
			}
			else piSymImplTG.setLabelColor(0);
			
			// preview-point
			bRes = CXmlUtil.getAttributeValue(spDocElement, "pv", retStr);
			if (bRes) {
				Geometry.PointF[] pts = CwsUtil.pointsfromString(retStr.value);
				if (pts != null)
					piSymImplTG.setPreviewPoints(pts);
			}

			// anchor-description
			boolean badp = CXmlUtil.getAttributeValue(spDocElement, "adp", retADP);
			boolean bads = CXmlUtil.getAttributeValue(spDocElement, "ads", retADS);
			// The anchor description is set only when both "adp" and "ads" exist. An empty "ads"
			// passes null names along with the points.
			if (badp && bads) {
				String[]  straADS = null;
				if (!Safe.isEmpty(retADS.value))
					straADS = retADS.value.split(",");
				Geometry.PointF[] pts = CwsUtil.pointsfromString(retADP.value);
				piSymImplTG.setAnchorDescription(pts, straADS);
			}

			// process sub-nodes of document-element
			for(Node spNode = spDocElement.getFirstChild(); spNode != null; spNode = spNode.getNextSibling()) {
				String	nodeName = spNode.getNodeName();
				if ("exmod".equals(nodeName)) {
					// example modifiers
					CwsModifier	exMod = new CwsModifier(false);
					CwsXmlUtil.loadXml_ModifierInfo(spNode, exMod);
					piSymImplTG.setExampleModifier(exMod);
				}
				else if ("tgsh".equals(nodeName)) {
					// tactical-graphic shape
					CwsSymImplTGshape pSH = this.loadShape(spNode, piSymFac, strFile);
					if (pSH != null)
						piSymImplTG.addShape(pSH);
				}
				else if ("label".equals(nodeName)) {
					// label and label-icon
					CwsLabel pLabel = CwsXmlUtil.loadXml_Label(spNode);
					if (pLabel != null) {
						bRes = piSymImplTG.addLabel(pLabel, false);
						if (bRes && pLabel.mIsIcon) {
							if (Safe.isEmpty(pLabel.mText))
								pLabel.mText = strFile + ".wsci";
							piDA.loadLabelIcon(pLabel);
						}
					}
				}
				else if ("#comment".equals(nodeName)) {
					// nothing to do
				}
				else if ("#text".equals(nodeName) ) {
					// nothing to do
				}
			}
		}
		catch (FactoryConfigurationError e) {
			// Any parser or I/O failure prints the trace and returns false. Shapes and labels
			// added before the failure stay on piSymImplTG.
			e.printStackTrace();
			return false;
		}
		catch (ParserConfigurationException e) {
			e.printStackTrace();
			return false;
		}
		catch (SAXException e) {
			e.printStackTrace();
			return false;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
}
