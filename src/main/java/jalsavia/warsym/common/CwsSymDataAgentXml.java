/*
 * Loads war-symbol catalogue data from XML resources opened through the symbol factory, and hands
 * each parsed item back to that factory. initialize stores the factory in mSymFac and then runs
 * four loaders in turn: implementation components, registered symbols, frames and modifier
 * registrations. It stops at the first loader that fails. The other public methods load label
 * icons, modifier code lists, pattern bitmaps and pattern-line icons on demand. The XML loaders
 * share one shape: build a path under the data folder, open it via the factory, parse it with a
 * DOM builder that asks the parser to skip external entities, read the root and its direct
 * children by element name, and turn any failure into false or null.
 */
package jalsavia.warsym.common;

import jalsavia.framework.common.BasicReturn;
import jalsavia.framework.common.CAppContext;
import jalsavia.framework.common.GDI;
import jalsavia.framework.common.Geometry;
import jalsavia.framework.common.Safe;
import jalsavia.framework.common.Type;
import jalsavia.framework.util.CXmlUtil;
import jalsavia.framework.util.PatternLine;
import jalsavia.warsym.icon.CwsIcon;
import jalsavia.warsym.inf.IWarSymDataAgent;
import jalsavia.warsym.inf.IWarSymFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Implements the data-agent interface over XML resources. Its one piece of state, mSymFac, is both
 * the source of resource streams and the receiver of parsed items.
 */
public class CwsSymDataAgentXml implements IWarSymDataAgent
{
	//=========================================================================================
	// definition of attributes
	//=========================================================================================
	public IWarSymFactory mSymFac;				// interface to warsym factory

	//=========================================================================================
	// definition of public methods
	//=========================================================================================

	// constructor
	public CwsSymDataAgentXml()
	{
		// Null until initialize runs. The loaders that test it return false while it is null.
		mSymFac = null;
	}
	// make a DOM factory that does not resolve external entities
	private static DocumentBuilderFactory newDocumentBuilderFactory()
	{
		DocumentBuilderFactory domFac = DocumentBuilderFactory.newInstance();
		// Turning off external general and parameter entities stops the parser from pulling in
		// outside content named in a document's DTD.
		try {
			domFac.setFeature("http://xml.org/sax/features/external-general-entities", false);
			domFac.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		}
		catch (ParserConfigurationException e) {
			// parser does not support these features
		}
		// If the parser rejects a feature, the catch swallows the exception and the factory is
		// returned with its existing settings, so parsing still goes ahead. A rejected first
		// feature also means the second is never attempted.
		return domFac;
	}
	// initialize
	public boolean initialize (CAppContext	appCxt,
							   IWarSymFactory 			symFac,
							   Properties 				props)
	{
		// retish warsym factory
		mSymFac = symFac;

		// load wscom file
		boolean res = loadImplComponents();
		// Each step needs the mSymFac set just above. A failure returns at once, so later files
		// stay unloaded while items from earlier files remain in the factory.
		if (!res) {
			return false;
		}

		// load wssl file
		res = loadRegisteredSymbolList ();
		if (!res) {
			return false;
		}

		// load wsfr file
		res = loadFrames ();
		if (!res) {
			return false;
		}

		// load wsmodreg file
		res = loadModifierRegInfo ();
		if (!res) {
			return false;
		}

		// Reached only when all four files loaded without error.
		return true;
	}
	// load implementation component file
	public boolean loadImplComponents()
	{
		// Without a factory there is neither a stream source nor a place to put the items.
		if (mSymFac == null) {
			return false;
		}

		// get file path
		String strPath = String.format("%ssysdata/JALSAVIA_WarSym.wscom", "jalsavia/warsym/data/");

		// load file
		InputStream is = mSymFac.getResourceAsStream(strPath);
		// A missing resource gives a null stream, which is reported as a plain failure.
		if (is == null) {
			return false;
		}

		// initialize XML parser
		try {
			DocumentBuilderFactory domFac = newDocumentBuilderFactory();
			DocumentBuilder domBld = domFac.newDocumentBuilder();
			// parse reads the whole stream into a DOM tree before any item is handled, so
			// malformed XML fails this call before anything is added.
			Document spXMLDoc = domBld.parse(is);
			Element spDocElement = spXMLDoc.getDocumentElement();
			// normalize merges adjacent text nodes, so whitespace between elements shows up as
			// single #text siblings that the loop skips.
			spDocElement.normalize();
			is.close();

			String nodeName = null;
			CwsImplComInfo pImplComInfo = null;

			// retish item from decode
			for (Node spNode = spDocElement.getFirstChild();
				 spNode != null; spNode = spNode.getNextSibling())
			{
				// determine node name
				nodeName = spNode.getNodeName();

				// retish item
				if ("com".equals(nodeName)) {
					// get 1 item of com
					pImplComInfo = CwsXmlUtil.loadXml_ImplComInfo(spNode);

					// add to factory
					if (pImplComInfo != null) {
						// Entries that CwsXmlUtil cannot build come back null and are dropped
						// without failing the load. Only direct children named com are read; other
						// element names are ignored.
						mSymFac.addImplComponent(pImplComInfo);
					}
				}
				else if ("#comment".equals(nodeName)) {
					// skip
				}
				else if ("#text".equals(nodeName)) {
					// skip
				}
			}
		}
		catch (FactoryConfigurationError e) {
			// A configuration, parse or read error aborts the file and returns false. Components
			// added before the error are not removed.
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
		}
		catch (IllegalArgumentException e) {
			e.printStackTrace();
			return false;
		}
		catch (IOException e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}
	// load registered symbol file
	public boolean loadRegisteredSymbolList ()
	{
		if (mSymFac == null) {
			return false;
		}

		// get file path
		String strPath = String.format("%ssysdata/JALSAVIA_WarSym.wssl", "jalsavia/warsym/data/");

		// load file
		InputStream is = mSymFac.getResourceAsStream(strPath);
		if (is == null) {
			return false;
		}

		// initialize XML parser
		try {
			DocumentBuilderFactory domFac = newDocumentBuilderFactory();
			DocumentBuilder domBld = domFac.newDocumentBuilder();
			Document spXMLDoc = domBld.parse(is);
			Element spDocElement = spXMLDoc.getDocumentElement();
			spDocElement.normalize();
			is.close();

			// retish
			BasicReturn.TypeString retCD = new BasicReturn.TypeString();
			// The holders are reused across wsi items. All eight attributes are required, so an
			// accepted item has every holder freshly overwritten, and a rejected item is never
			// used.
			BasicReturn.TypeString retHL = new BasicReturn.TypeString();
			BasicReturn.TypeString retCL = new BasicReturn.TypeString();
			BasicReturn.TypeString retLL = new BasicReturn.TypeString();
			BasicReturn.TypeString retAS = new BasicReturn.TypeString();
			BasicReturn.TypeString retSS = new BasicReturn.TypeString();
			BasicReturn.TypeInt    retST = new BasicReturn.TypeInt();
			BasicReturn.TypeInt    retSC = new BasicReturn.TypeInt();

			// get root item from decode
			for (Node spNode = spDocElement.getFirstChild();
				 spNode != null; spNode = spNode.getNextSibling())
			{
				// determine node name
				String nodeName = spNode.getNodeName();

				// retish item
				if ("wsi".equals(nodeName)) {
					// retish
					boolean res = CXmlUtil.getAttributeValue(spNode, "cd", retCD);
					// Each lookup runs only while the previous ones succeeded. The first missing
					// or unreadable attribute rejects the item, and the remaining attributes are
					// not read.
					if (res)  res = CXmlUtil.getAttributeValue(spNode, "hl", retHL);
					if (res)  res = CXmlUtil.getAttributeValue(spNode, "ncl", retCL);
					if (res)  res = CXmlUtil.getAttributeValue(spNode, "nll", retLL);
					if (res)  res = CXmlUtil.getAttributeValue(spNode, "as", retAS);
					if (res)  res = CXmlUtil.getAttributeValue(spNode, "ss", retSS);
					if (res)  res = CXmlUtil.getAttributeValue(spNode, "st", retST);
					if (res)  res = CXmlUtil.getAttributeValue(spNode, "sc", retSC);
					if (res) {
						// as and ss pass only their first character to the enum lookups. sc goes
						// whole to Category.enumerate, and st is passed as read.
						mSymFac.addRegisteredItem (retCD.value, retHL.value,
												   retCL.value, retLL.value,
												   WarSym.ApplyState.enumerate(retAS.value.charAt(0)),
												   WarSym.Style.enumerate(retSS.value.charAt(0)),
												   WarSym.Category.enumerate(retSC.value),
												   retST.value);
					}
				}
				else if ("#comment".equals(nodeName)) {
					// skip
				}
				else if ("#text".equals(nodeName)) {
					// skip
				}
			}// end for

			// sort items
			mSymFac.sortItems();
		}
		catch (FactoryConfigurationError e) {
			// An error here returns before sortItems runs, leaving the items already added
			// unsorted.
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
		}
		catch (IllegalArgumentException e) {
			e.printStackTrace();
			return false;
		}
		catch (IOException e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}
	// load frame list file
	public boolean loadFrames ()
	{
		if (mSymFac == null) {
			return false;
		}

		// get file path
		String strPath = String.format("%ssysdata/JALSAVIA_WarSym.wsfr", "jalsavia/warsym/data/");

		// load file
		InputStream is = mSymFac.getResourceAsStream(strPath);
		if (is == null) {
			return false;
		}

		// initialize XML parser
		try {
			DocumentBuilderFactory domFac = newDocumentBuilderFactory();
			DocumentBuilder domBld = domFac.newDocumentBuilder();
			Document spXMLDoc = domBld.parse(is);
			Element spDocElement = spXMLDoc.getDocumentElement();
			spDocElement.normalize();
			is.close();

			// retish
			BasicReturn.TypeString retCD = new BasicReturn.TypeString();
			// retCD and retDesc serve the frlink children; the four float holders carry the frame
			// bounds.
			BasicReturn.TypeString retDesc = new BasicReturn.TypeString();
			BasicReturn.TypeString retNCL = new BasicReturn.TypeString();
			BasicReturn.TypeString retNLL = new BasicReturn.TypeString();
			BasicReturn.TypeFloat retL = new BasicReturn.TypeFloat();
			BasicReturn.TypeFloat retT = new BasicReturn.TypeFloat();
			BasicReturn.TypeFloat retR = new BasicReturn.TypeFloat();
			BasicReturn.TypeFloat retB = new BasicReturn.TypeFloat();

			CwsFrameSymbol pFrmSym;
			Node spNodeFR, spNode=null;
			int nL, nT, nR, nB;
			boolean res;

			// get root item from decode
			for (spNodeFR = spDocElement.getFirstChild();
				 spNodeFR != null; spNodeFR = spNodeFR.getNextSibling())
			{
				// determine node name
				String nodeName = spNodeFR.getNodeName();

				// retish item
				if ("fr".equals(nodeName)) {
					// retish
					res = CXmlUtil.getAttributeValue(spNodeFR, "ncl", retNCL);
					// Names and all four edges are required. A fr element missing any of them is
					// skipped, together with all of its children.
					if (res)  res = CXmlUtil.getAttributeValue(spNodeFR, "nll", retNLL);
					if (res)  res = CXmlUtil.getAttributeValue(spNodeFR, "l", retL);
					if (res)  res = CXmlUtil.getAttributeValue(spNodeFR, "t", retT);
					if (res)  res = CXmlUtil.getAttributeValue(spNodeFR, "r", retR);
					if (res)  res = CXmlUtil.getAttributeValue(spNodeFR, "b", retB);
					if (res) {
						// make pixel coordinate
						nL = (int)(retL.value * 100.0f + 0.5f);
						nT = (int)(retT.value * 100.0f + 0.5f);
						nR = (int)(retR.value * 100.0f + 0.5f);
						nB = (int)(retB.value * 100.0f + 0.5f);

						// make new frame symbol object
						pFrmSym = new CwsFrameSymbol ();
						pFrmSym.setName (retNCL.value, retNLL.value);
						// Width and height come from the rounded edges. For example, l=0.1 and
						// r=0.9 give 10 and 90, so a width of 80.
						pFrmSym.setBoundingRect (nL, nT, nR-nL, nB-nT);

						// get childs
						for (spNode = spNodeFR.getFirstChild();
								spNode != null; spNode = spNode.getNextSibling())
						{
							// determine node type
							nodeName = spNode.getNodeName();
							// Only frlink, sh and path children are used; anything else, including
							// text nodes, falls through.
							if ("frlink".equals(nodeName)) {
								// retish
								res = CXmlUtil.getAttributeValue(spNode, "cd", retCD);
								if (res) {
									// clear before retish
									retDesc.value = null;
									CXmlUtil.getAttributeValue (spNode, "desc", retDesc);
									pFrmSym.addFrameLink (retCD.value, retDesc.value);
								}
							}
							else if ("sh".equals(nodeName)) {
								// get 1 item of icon
								CwsIcon pIcon = CwsXmlUtil.loadXml_IconShape (spNode, false);

								if (pIcon != null) {
									pFrmSym.addIcon (pIcon);
								}
							}
							else if ("path".equals(nodeName)) {
								// get 1 item of icon
								CwsIcon pIcon = CwsXmlUtil.loadXml_IconPath (spNode);

								if (pIcon != null) {
									pFrmSym.addIcon (pIcon);
								}
							}
							else if ("#comment".equals(nodeName)) {
							}
						}

						// add to symbol factory
						if (pFrmSym.getIconCount() > 0) {
							// A frame is kept only if at least one sh or path child produced an
							// icon. Frame links alone do not get it registered.
							mSymFac.addFrameSymbol (pFrmSym);
						}
					}
				}
				else if ("#comment".equals(nodeName)) {
					// skip
				}
				else if ("#text".equals(nodeName)) {
					// skip
				}
			}// end for

			// rehash frame symbols
			mSymFac.rehashFrameSymbols ();
		}
		catch (FactoryConfigurationError e) {
			// An error skips rehashFrameSymbols, leaving the frames already added but not
			// rehashed.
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
		}
		catch (IllegalArgumentException e) {
			e.printStackTrace();
			return false;
		}
		catch (IOException e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}
	// load label icon
	public boolean loadLabelIcon (CwsLabel pLabel)
	{
		// If this label is not icon, return immediately.
		if ((pLabel.mIsIcon == false) || (Safe.isEmpty(pLabel.mText))) {
			// Non-icon labels, and labels whose text Safe.isEmpty reports as empty, have no file
			// to read, so false here means nothing was loaded.
			return false;
		}

		// Make full path
		String strPath = String.format ("%ssymbol/%s",
			"jalsavia/warsym/data/", pLabel.mText);

		// load file
		InputStream is = mSymFac.getResourceAsStream(strPath);
		// The label text serves as the file name under the symbol folder. A missing file gives
		// false without touching the label.
		if (is == null) {
			return false;
		}

		// initialize XML parser
		try {
			DocumentBuilderFactory domFac = newDocumentBuilderFactory();
			DocumentBuilder domBld = domFac.newDocumentBuilder();
			Document spXMLDoc = domBld.parse(is);
			Element spDocElement = spXMLDoc.getDocumentElement();
			spDocElement.normalize();
			is.close();

			// get root item from decode
			for (Node spNode = spDocElement.getFirstChild();
				 spNode != null; spNode = spNode.getNextSibling())
			{
				// determine node name
				String nodeName = spNode.getNodeName();

				// retish item
				CwsIcon pIcon = null;

				// retish item
				if ("sh".equals(nodeName)) {
					// get 1 item of icon
					pIcon = CwsXmlUtil.loadXml_IconShape (spNode, false);
				}
				else if ("path".equals(nodeName)) {
					// get 1 item of icon
					pIcon = CwsXmlUtil.loadXml_IconPath (spNode);
				}
				else if ("#comment".equals(nodeName)) {
					// skip
				}
				else if ("#text".equals(nodeName)) {
					// skip
				}

				// add to label structure
				if (pIcon != null) {
					// pIcon starts null on each pass, so only sh and path elements that parse add
					// an icon. The method still returns true when none do.
					pLabel.addIcon (pIcon);
				}
			}// end for
		}
		catch (FactoryConfigurationError e) {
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
		}
		catch (IllegalArgumentException e) {
			e.printStackTrace();
			return false;
		}
		catch (IOException e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}
	// load modifier-registration file
	public boolean loadModifierRegInfo ()
	{
		if (mSymFac == null) {
			return false;
		}

		// get file path
		String strPath = String.format("%ssysdata/JALSAVIA_WarSym.wsmodreg", "jalsavia/warsym/data/");

		// load file
		InputStream is = mSymFac.getResourceAsStream(strPath);
		if (is == null) {
			return false;
		}

		// initialize XML parser
		try {
			DocumentBuilderFactory domFac = newDocumentBuilderFactory();
			DocumentBuilder domBld = domFac.newDocumentBuilder();
			Document spXMLDoc = domBld.parse(is);
			Element spDocElement = spXMLDoc.getDocumentElement();
			spDocElement.normalize();
			is.close();

			// retish
			BasicReturn.TypeString strMID = new BasicReturn.TypeString();
			BasicReturn.TypeString strNCL = new BasicReturn.TypeString();
			BasicReturn.TypeString strNLL = new BasicReturn.TypeString();
			BasicReturn.TypeInt 	nPO = new BasicReturn.TypeInt();

			// init temp pointers
			CwsModifierRegInfo pModReg;
			CwsGrpxModifierIcon pGrpxModIcon;
			Node spNode, spNodeGMI = null, spNodeIcon = null;
			boolean res;

			// get root item from decode
			for (spNode = spDocElement.getFirstChild();
				 spNode != null; spNode = spNode.getNextSibling())
			{
				// determine node name
				String nodeName = spNode.getNodeName();

				// modifier-registration information item
				if ("modreg".equals(nodeName)) {
					// clear before retish
					strMID.value = null;
					// Optional attributes are reset so a modreg lacking ncl, nll or po gets null,
					// null and 0, rather than the previous item's values.
					strNCL.value = null;
					strNLL.value = null;
					nPO.value = 0;

					pModReg = null;
					res = CXmlUtil.getAttributeValue (spNode, "mid", strMID);
					// Only mid is required; the three optional lookups ignore their own results.
					if (res) {
						// get other information
						CXmlUtil.getAttributeValue (spNode, "ncl", strNCL);
						// note: name of common language is optional
						CXmlUtil.getAttributeValue (spNode, "nll", strNLL);
						// note: name of local language is optional
						CXmlUtil.getAttributeValue (spNode, "po", nPO);
						// note: position is optional
					}
					if (res) {
						// make new object
						pModReg = new CwsModifierRegInfo ();
						pModReg.mMID = strMID.value;
						pModReg.mNCL = strNCL.value;
						pModReg.mNLL = strNLL.value;
						// The position read as an int, 0 when absent, is converted by
						// CwsUtil.safeModifierAlign before storing.
						pModReg.mModAlign = CwsUtil.safeModifierAlign (nPO.value);

						// get modifier-graphical information
						for (spNodeGMI = spNode.getFirstChild();
								spNodeGMI != null; spNodeGMI = spNodeGMI.getNextSibling())
						{
							// determine node type
							nodeName = spNodeGMI.getNodeName();
							if ("gmi".equals(nodeName)) {
								// clear before retish
								strMID.value = null;
								// The strMID holder is reused for each gmi's cd. This does not
								// affect the parent, because the modreg already holds its own
								// reference to the mid string.
								strNCL.value = null;
								strNLL.value = null;

								// get information
								res = CXmlUtil.getAttributeValue (spNodeGMI, "cd", strMID);
								if (res) {
									CXmlUtil.getAttributeValue (spNodeGMI, "ncl", strNCL);
									// note: name of common language is optional
									CXmlUtil.getAttributeValue (spNodeGMI, "nll", strNLL);
									// note: name of local language is optional
								}
								if (res) {
									// make new object
									pGrpxModIcon = new CwsGrpxModifierIcon ();
									pGrpxModIcon.mCD = strMID.value;
									pGrpxModIcon.mNCL = strNCL.value;
									pGrpxModIcon.mNLL = strNLL.value;
									// Each graphic icon inherits the alignment of its parent
									// modreg.
									pGrpxModIcon.mModAlign = pModReg.mModAlign;

									// get other information
									for (spNodeIcon = spNodeGMI.getFirstChild();
										 spNodeIcon != null; spNodeIcon = spNodeIcon.getNextSibling())
									{
										// determine node name
										nodeName = spNodeIcon.getNodeName();

										// retish item
										if ("sh".equals(nodeName)) {
											// get 1 item of icon
											CwsIcon pIcon = CwsXmlUtil.loadXml_IconShape (spNodeIcon, false);

											if (pIcon != null) {
												pGrpxModIcon.addIcon (pIcon);
											}
										}
										else if ("path".equals(nodeName)) {
											CwsIcon pIcon = CwsXmlUtil.loadXml_IconPath (spNodeIcon);

											if (pIcon != null) {
												pGrpxModIcon.addIcon (pIcon);
											}
										}
										else if ("#comment".equals(nodeName)) {
										}
										else if ("#text".equals(nodeName)) {
										}
									}

									// add to modifier-registration information
									if (pGrpxModIcon.mIcons.size() > 0) {
										// A gmi with no parsed sh or path icon is dropped.
										pModReg.addIcon (pGrpxModIcon);
									}
								}
							}
							else if ("#comment".equals(nodeName)) {
							}
							else if ("#text".equals(nodeName)) {
							}
						}
					}
					if (res && (pModReg != null)) {
						// add to factory
						mSymFac.addModifierRegInfo (pModReg);
					}
				}
				else if ("#comment".equals(nodeName)) {
				}
				else if ("#text".equals(nodeName)) {
				}
			}// end for
		}
		catch (FactoryConfigurationError e) {
			// An error aborts the rest of the file; modregs added earlier stay in the factory.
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
		}
		catch (IllegalArgumentException e) {
			e.printStackTrace();
			return false;
		}
		catch (IOException e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}
	// load modifier code list file
	@Override
    public boolean loadModifierCodes (String			field,
									  Type.StringArray 	straCodes,
									  Type.StringArray 	straNames,
									  boolean			bCommon)
	{
		if (mSymFac == null) {
			return false;
		}

		// get file path
		String strPath = String.format("%ssysdata/JALSAVIA_WarSym_%s.wsmcd", "jalsavia/warsym/data/", field);

		// load file
		InputStream is = mSymFac.getResourceAsStream(strPath);
		// field is spliced into the file name just before the .wsmcd extension, so each field has
		// its own code list.
		if (is == null) {
			return false;
		}

		// initialize XML parser
		try {
			DocumentBuilderFactory domFac = newDocumentBuilderFactory();
			DocumentBuilder domBld = domFac.newDocumentBuilder();
			Document spXMLDoc = domBld.parse(is);
			Element spDocElement = spXMLDoc.getDocumentElement();
			spDocElement.normalize();
			is.close();

			// retish
			BasicReturn.TypeString strCD = new BasicReturn.TypeString();
			BasicReturn.TypeString strName = new BasicReturn.TypeString();
			// bCommon selects the common-language name attribute ncl; otherwise the local-language
			// nll is read.
			String cdname = (bCommon) ? "ncl" : "nll";

			Node spNode;
			boolean res;

			// get root item from decode
			for (spNode = spDocElement.getFirstChild();
				 spNode != null; spNode = spNode.getNextSibling())
			{
				// determine node name
				String nodeName = spNode.getNodeName();

				// modifier code item
				if ("mcd".equals(nodeName)) {
					// clear before retish
					strCD.value = null;
					// Both holders are cleared so nothing from the previous mcd can be appended.
					strName.value = null;

					res = CXmlUtil.getAttributeValue (spNode, "cd", strCD);
					if (res) {
						// cd and the chosen name are both required; an item missing either is
						// skipped.
						res = CXmlUtil.getAttributeValue (spNode, cdname, strName);
					}
					if (res) {
						// Codes and names are appended in pairs, so index i in straCodes matches
						// index i in straNames. The arrays are appended to and never cleared here.
						straCodes.add (strCD.value);
						straNames.add (strName.value);
					}
				}
				else if ("#comment".equals(nodeName)) {
				}
				else if ("#text".equals(nodeName)) {
				}
			}// end for
		}
		catch (FactoryConfigurationError e) {
			// A failure partway through the file leaves the pairs already appended in both arrays.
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
		}
		catch (IllegalArgumentException e) {
			e.printStackTrace();
			return false;
		}
		catch (IOException e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}
	// load bitmap file as used pattern-line icon
	@Override
    public boolean loadPatternFile (String strFileName, GDI.Image.Return ppPtnBmp)
	{
		// get full path
		String strPath = String.format ("%spattern/%s", "jalsavia/warsym/data/", strFileName);

		// load file
		InputStream is = mSymFac.getResourceAsStream(strPath);
		// Reads from the pattern folder and relies on mSymFac having been set by initialize.
		if (is == null) {
			return false;
		}

		// read file
		GDI.Image newImg = GDI.Image.fromInputStresm(is);
		if (newImg != null) {
			// The output holder is written only on success, so on false it keeps its earlier
			// value.
			ppPtnBmp.value = newImg;
			return true;
		}

		return false;
	}
	// load pattern line icon in xml file
	@Override
    public PatternLine.Icon loadPatternLineIcon (String strFileName)
	{
		// get full path
		String strPath = String.format ("%spattern/%s", "jalsavia/warsym/data/", strFileName);

		// load file
		InputStream is = mSymFac.getResourceAsStream(strPath);
		if (is == null) {
			return null;
		}

		// initialize XML parser
		try {
			DocumentBuilderFactory domFac = newDocumentBuilderFactory();
			DocumentBuilder domBld = domFac.newDocumentBuilder();
			Document spXMLDoc = domBld.parse(is);
			Element spDocElement = spXMLDoc.getDocumentElement();
			spDocElement.normalize();
			is.close();

			// retish item from decode
			Node spNode = spDocElement;

			// retish
			BasicReturn.TypeInt	retHW = new BasicReturn.TypeInt();
			BasicReturn.TypeInt	retLEN = new BasicReturn.TypeInt();
			BasicReturn.TypeString retPT = new BasicReturn.TypeString();
			// hw, len and pt are read from the root element itself, and all three are required.
			boolean bHW = CXmlUtil.getAttributeValue (spNode, "hw", retHW);
			boolean bLEN = CXmlUtil.getAttributeValue (spNode, "len", retLEN);
			boolean bPT = CXmlUtil.getAttributeValue (spNode, "pt", retPT);

			if (!bHW || !bLEN || !bPT) {
				return null;
			}
			int hw = retHW.value;
			int len = retLEN.value;
			String pt = retPT.value;

			// get vertices
			Geometry.Point pts[] = CwsUtil.pointsfromString(pt, 1.0f);
			if ((pts == null) || (pts.length <= 0)) {
				return null;
			}

			// make icon
			PatternLine.Icon icon = new PatternLine.Icon();
			// setDimension takes len first and hw second.
			icon.setDimension(len, hw);
			icon.setIconPoints(pts);

			// retish item from decode
			int countShape = 0;
			PatternLine.Icon.Shape sh = null;
			// Shapes are the root's direct children, read after the root attributes.
			spNode = spDocElement.getFirstChild();

			// These holders are shared by every sh element. Optional values are used only through
			// their success flags below, so a previous shape's values never leak into the next.
			BasicReturn.TypeInt po = new BasicReturn.TypeInt();
			BasicReturn.TypeInt	pc = new BasicReturn.TypeInt();
			BasicReturn.TypeInt	lw = new BasicReturn.TypeInt();
			BasicReturn.TypeBool dl = new BasicReturn.TypeBool();
			BasicReturn.TypeBool df = new BasicReturn.TypeBool();
			BasicReturn.TypeBool con = new BasicReturn.TypeBool();

			for (; spNode != null; spNode = spNode.getNextSibling())
			{
				// determine node name
				String nodeName = spNode.getNodeName();

				// retish item
				if (Safe.equals(nodeName, "sh")) {
					// load item attributes
					boolean bPO = CXmlUtil.getAttributeValue (spNode, "po", po);
					// po and pc are required; a shape missing either is skipped without failing
					// the icon.
					boolean bPC = CXmlUtil.getAttributeValue (spNode, "pc", pc);

					// If necessary item is valid, add to icon structure
					if (bPO && bPC) {
						// make icon shape
						sh = new PatternLine.Icon.Shape();

						// retish other attribute
						boolean bLW = CXmlUtil.getAttributeValue (spNode, "lw", lw);
						boolean bDL = CXmlUtil.getAttributeValue (spNode, "dl", dl);
						boolean bDF = CXmlUtil.getAttributeValue (spNode, "df", df);
						boolean bCON = CXmlUtil.getAttributeValue (spNode, "con", con);

						// assign available item
						sh.mPointOffset = po.value;
						sh.mPointCount = pc.value;
						// Defaults for absent attributes: line width 1, line drawn, no fill, not
						// connected.
						sh.mLineWidth = (bLW) ? lw.value : 1;
						sh.mLine = (bDL) ? dl.value : true;
						sh.mFill = (bDF) ? df.value : false;
						sh.mConnect = (bCON) ? con.value : false;

						// add to icon
						icon.addShape (sh);

						countShape++;
					}
				}
				else if ("#comment".equals(nodeName)) {
				}
				else if ("#text".equals(nodeName)) {
				}
			}// end for

			// An icon with vertices but no valid shape is discarded, and null is returned.
			if (countShape > 0) {
				return icon;	
			}
		}
		catch (FactoryConfigurationError e) {
			// A parser or read error yields null, the same result as a missing file or a missing
			// root attribute.
			e.printStackTrace();
			return null;
		}
		catch (ParserConfigurationException e) {
			e.printStackTrace();
			return null;
		}
		catch (SAXException e) {
			e.printStackTrace();
			return null;
		}
		catch (IllegalArgumentException e) {
			e.printStackTrace();
			return null;
		}
		catch (IOException e) {
			e.printStackTrace();
			return null;
		}

		return null;
	}
}
