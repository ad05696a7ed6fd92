/*
 * Converts icon shapes, icon paths, labels, label arrows, modifier values and template-shape
 * styles to and from DOM elements, and builds label-definition, enum and template-map objects from
 * XML nodes. Loaders read each attribute into a reusable BasicReturn holder and keep a found-flag
 * per attribute. Optional values are applied only when found, so a missing attribute leaves the
 * new object's own value in place; a missing required attribute makes the loader return null.
 * Nested loaders are chosen by child element name, and most child loops pass over comment and text
 * nodes. Savers build elements on a caller-supplied Document and either return them or append them
 * to a given parent.
 */
package jalsavia.warsym.common;

import jalsavia.framework.common.BasicReturn;
import jalsavia.framework.common.GDI;
import jalsavia.framework.common.Geometry;
import jalsavia.framework.common.Safe;
import jalsavia.framework.util.CStrUtil;
import jalsavia.framework.util.CXmlUtil;
import jalsavia.warsym.icon.CwsIcon;
import jalsavia.warsym.icon.CwsIconArc;
import jalsavia.warsym.icon.CwsIconEllipse;
import jalsavia.warsym.icon.CwsIconModifier;
import jalsavia.warsym.icon.CwsIconPath;
import jalsavia.warsym.icon.CwsIconPolyline;
import jalsavia.warsym.icon.CwsIconRectangle;
import jalsavia.warsym.icon.CwsIconText;

import java.util.Enumeration;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Loaders are static, while savers are package-private instance methods; no saver reads instance
 * state, so any instance can run them.
 */
public class CwsXmlUtil 
{	 
	/**
	 * Builds one shape element from pIcon, choosing the attributes from its numeric shape type,
	 * and returns null for a type outside 1 to 6. When bPSH is set, the element is a path child:
	 * it omits colours and line width, which saveXml_IconPath writes once on the enclosing path.
	 */
	Element  saveXml_IconShape( Document spXMLDoc,
							           CwsIcon pIcon, 
							           int     nRes, 
							           boolean bPSH )
	{ 
		Element  spElemSH = null; 
		//
		if ( bPSH )
			{ spElemSH = spXMLDoc.createElement("psh"); }
		else
			{ spElemSH = spXMLDoc.createElement( "sh" ); }  
		//
		CXmlUtil.setAttribute( spElemSH, "st", pIcon.mType.value );
		//
		if ( pIcon.mIsOutline )
			{ CXmlUtil.setAttribute( spElemSH, "outline", pIcon.mIsOutline ); }
		//
		if ( pIcon.mIsDash )
			{ CXmlUtil.setAttribute( spElemSH, "dash", pIcon.mIsDash ); }
		//
		if ( !bPSH )
		{
			// getColorString combines the palette index and the custom colour into one string; the
			// loader hands that string back to setLineColor or setFillColor.
			String   strTmp = CwsUtil.getColorString( pIcon.mInxLineColor, pIcon.mLineColorCustom );
			CXmlUtil.setAttribute( spElemSH, "lc", strTmp );
			//
			strTmp = CwsUtil.getColorString( pIcon.mInxFillColor, pIcon.mFillColorCustom );
			CXmlUtil.setAttribute( spElemSH, "fc", strTmp );
			//
			CXmlUtil.setAttribute( spElemSH, "lw", pIcon.mLineWidth );
		}
		//
		boolean  bRes = false;

		// Each case casts pIcon to the subclass implied by its type value, so the type value and
		// the runtime class must agree; otherwise the cast throws ClassCastException.
		switch ( pIcon.mType.value )
			{
				case 6 : {  // Modifier.
							 CwsIconModifier  pIconModifier = (CwsIconModifier)pIcon; 
							 //
							 if ( pIconModifier != null )
								{
									 bRes = true; 
					 
									 // Bounds are written as edges: l and t from x and y, r as
									 // x+width and b as y+height, each formatted by num2str with
									 // nRes. For example, x=10 and width=40 give l=10 and r=50,
									 // and the loader rebuilds the width as r-l.
									 String  strTmp = CStrUtil.num2str( pIconModifier.mRect.x, nRes, true );
									 CXmlUtil.setAttribute( spElemSH, "l", strTmp );
									 //
									 strTmp = CStrUtil.num2str( pIconModifier.mRect.y, nRes, true );
									 CXmlUtil.setAttribute( spElemSH, "t", strTmp );
									 //
									 strTmp = CStrUtil.num2str( pIconModifier.mRect.x+pIconModifier.mRect.width, nRes, true );
									 CXmlUtil.setAttribute( spElemSH, "r", strTmp );
									 //
									 strTmp = CStrUtil.num2str( pIconModifier.mRect.y+pIconModifier.mRect.height, nRes, true );
									 CXmlUtil.setAttribute( spElemSH, "b", strTmp );
									 //
									 CXmlUtil.setAttribute( spElemSH, "ha", pIconModifier.mAlignH.value );
									 CXmlUtil.setAttribute( spElemSH, "va", pIconModifier.mAlignV.value );
									 // A modifier keeps its text in "md", while a text shape uses
									 // "tx"; the loader reads the attribute that matches the type.
									 CXmlUtil.setAttribute( spElemSH, "md", pIconModifier.mText ); 
								} 
						  }
						  break;
				case 5 : {  // Text.
							 CwsIconText  pIconText = (CwsIconText)pIcon;
							 //
							 if ( pIconText != null )
								{
									bRes = true; 
					 
									String  strTmp = CStrUtil.num2str( pIconText.mRect.x, nRes, true );
									CXmlUtil.setAttribute( spElemSH, "l", strTmp );
									//
									strTmp = CStrUtil.num2str( pIconText.mRect.y, nRes, true );
									CXmlUtil.setAttribute( spElemSH, "t", strTmp );
									//
									strTmp = CStrUtil.num2str( pIconText.mRect.x+pIconText.mRect.width, nRes, true );
									CXmlUtil.setAttribute( spElemSH, "r", strTmp );
									//
									strTmp = CStrUtil.num2str( pIconText.mRect.y+pIconText.mRect.height, nRes, true );
									CXmlUtil.setAttribute( spElemSH, "b", strTmp );
									//
									CXmlUtil.setAttribute( spElemSH, "ha", pIconText.mAlignH.value );
									CXmlUtil.setAttribute( spElemSH, "va", pIconText.mAlignV.value );
									CXmlUtil.setAttribute( spElemSH, "tx", pIconText.mText ); 
								} 
						  }
						  break;
				case 4 : {  // Arc.
							 CwsIconArc  pIconArc = (CwsIconArc)pIcon;
							 //
							 if ( pIconArc != null )
								{
									 bRes = true; 
					 
									 String  strTmp = CStrUtil.num2str( pIconArc.mRect.x, nRes, true );
									 CXmlUtil.setAttribute( spElemSH, "l", strTmp );
									 //
									 strTmp = CStrUtil.num2str( pIconArc.mRect.y, nRes, true );
									 CXmlUtil.setAttribute( spElemSH, "t", strTmp );
									 //
									 strTmp = CStrUtil.num2str( pIconArc.mRect.x+pIconArc.mRect.width, nRes, true );
									 CXmlUtil.setAttribute( spElemSH, "r", strTmp );
									 //
									 strTmp = CStrUtil.num2str( pIconArc.mRect.y+pIconArc.mRect.height, nRes, true );
									 CXmlUtil.setAttribute( spElemSH, "b", strTmp );
									 //
									 strTmp = CStrUtil.num2str( pIconArc.mStartAngle, nRes, true );
									 CXmlUtil.setAttribute( spElemSH, "sa", strTmp );
									 //									  
									 strTmp = CStrUtil.num2str( pIconArc.mSweepAngle, nRes, true );
									 CXmlUtil.setAttribute( spElemSH, "wa", strTmp );
									 //
									 CXmlUtil.setAttribute( spElemSH, "at", pIconArc.mArcType.value );
									 CXmlUtil.setAttribute( spElemSH, "aft", pIconArc.mArcFillType.value );
								}
						  } 
						  break;
				case 3 : {  // Ellipse.
							 CwsIconEllipse  pIconEllipse = (CwsIconEllipse)pIcon;
							 //
							 if ( pIconEllipse != null )
								{
									 bRes = true; 
					 
									 // Ellipses and rectangles carry only their bounds, plus the
									 // common attributes above.
									 String  strTmp = CStrUtil.num2str( pIconEllipse.mRect.x, nRes, true );
									 CXmlUtil.setAttribute( spElemSH, "l", strTmp );
									 //
									 strTmp = CStrUtil.num2str( pIconEllipse.mRect.y, nRes, true );
									 CXmlUtil.setAttribute( spElemSH, "t", strTmp );
									 //
									 strTmp = CStrUtil.num2str( pIconEllipse.mRect.x+pIconEllipse.mRect.width, nRes, true );
									 CXmlUtil.setAttribute( spElemSH, "r", strTmp );
									 //
									 strTmp = CStrUtil.num2str( pIconEllipse.mRect.y+pIconEllipse.mRect.height, nRes, true );
									 CXmlUtil.setAttribute( spElemSH, "b", strTmp );
								}
						  }
						  break;
				case 2 : {  // Rectangle.
							 CwsIconRectangle  pIconRectangle = (CwsIconRectangle)pIcon;
							 //
							 if ( pIconRectangle != null )
								{
									 bRes = true; 
					 
									 String  strTmp = CStrUtil.num2str( pIconRectangle.mRect.x, nRes, true );
									 CXmlUtil.setAttribute( spElemSH, "l", strTmp );
									 //
									 strTmp = CStrUtil.num2str( pIconRectangle.mRect.y, nRes, true );
									 CXmlUtil.setAttribute( spElemSH, "t", strTmp );
									 //
									 strTmp = CStrUtil.num2str( pIconRectangle.mRect.x+pIconRectangle.mRect.width, nRes, true );
									 CXmlUtil.setAttribute( spElemSH, "r", strTmp );
									 //
									 strTmp = CStrUtil.num2str( pIconRectangle.mRect.y+pIconRectangle.mRect.height, nRes, true );
									 CXmlUtil.setAttribute( spElemSH, "b", strTmp );
								}
						  }
						  break;
				case 1 : {  // Polyline.
							 CwsIconPolyline  pIconPolyline = (CwsIconPolyline)pIcon; 
							 //
							 if ( pIconPolyline != null )
								{
									 bRes = true; 
					  
									 // "pc" holds the point count, and "pt" holds the whole point
									 // list as the text that CwsUtil.stringFromPoints produces.
									 CXmlUtil.setAttribute( spElemSH, "pc", pIconPolyline.mPoints.size() );
									 //									 
									 String  strTmp = CwsUtil.stringFromPoints( pIconPolyline.mPoints.getBuffer() );
									 CXmlUtil.setAttribute( spElemSH, "pt", strTmp );									 
								}
						  }
						  break;
			} 
		//
		return ( bRes ? spElemSH : null );
	}

	/**
	 * Writes a "path" element that carries the colours, line width, outline, dash and merge flag
	 * once, followed by one "psh" child for each shape in mPathShapes. The element is returned,
	 * not appended, so the caller places it in the document.
	 */
	Element  saveXml_IconPath( Document   spXMLDoc,
							   CwsIconPath pIconPath, 
							   int     nRes )
	{  
		Element   spElemPSH = null;
		Element   spElemSH = null; 
		   
		//
		spElemPSH = spXMLDoc.createElement( "path" );
		//
		CXmlUtil.setAttribute( spElemPSH, "st",			   pIconPath.mType.value );
		//
		String   strTmp = CwsUtil.getColorString( pIconPath.mInxLineColor, pIconPath.mLineColorCustom );
		CXmlUtil.setAttribute( spElemPSH, "lc", strTmp );
		//
		strTmp = CwsUtil.getColorString( pIconPath.mInxFillColor, pIconPath.mFillColorCustom );
		CXmlUtil.setAttribute( spElemPSH, "fc", strTmp );
		//
		CXmlUtil.setAttribute( spElemPSH, "lw", pIconPath.mLineWidth );
		//
		if ( pIconPath.mIsOutline )
			{ CXmlUtil.setAttribute( spElemPSH, "outline", pIconPath.mIsOutline ); }
		//
		if ( pIconPath.mIsDash )
			{ CXmlUtil.setAttribute( spElemPSH, "dash", pIconPath.mIsDash ); }
		//              
		CXmlUtil.setAttribute( spElemPSH, "mg", pIconPath.mMerged );		
		// save path shape(s).
		int      count = pIconPath.mPathShapes.size();
		CwsIcon  pIcon;
		//
		for ( int inx = 0; inx<count; inx++ )
			{
				pIcon = pIconPath.mPathShapes.get(inx);
				//
				spElemSH = saveXml_IconShape( spXMLDoc, pIcon, nRes, true );
				// saveXml_IconShape returns null for a type outside 1 to 6; such shapes are
				// dropped, so the path can have fewer children than mPathShapes.
				if ( spElemSH != null )
				   { spElemPSH.appendChild( spElemSH ); }
			}
		//
		return spElemPSH;
	}

	/**
	 * Rebuilds one shape from an "sh" or "psh" node. It first reads every attribute any shape type
	 * might use, then creates the subclass chosen by "st" and applies only the attributes found.
	 * It returns null when "st" is missing or names no known type.
	 */
	public static CwsIcon  loadXml_IconShape( Node spNode,
										      boolean bPSH )
	{
		CwsIcon   pIcon = null;
		//
		BasicReturn.TypeInt  retInt = new BasicReturn.TypeInt();
		BasicReturn.TypeBool  retboolean = new BasicReturn.TypeBool();
		BasicReturn.TypeString  retStr = new BasicReturn.TypeString();
		BasicReturn.TypeDouble  retDouble = new BasicReturn.TypeDouble();
		boolean  bRes;
		//
		bRes = CXmlUtil.getAttributeValue( spNode, "st", retInt );
		if ( !bRes ) return null;
		//
		int      intST = retInt.value;
		//
		boolean  blc, blw, bfc;
		String   strLC, strLW, strFC; 
		float    rLW;
		//
		if ( !bPSH )
		{
			blc = CXmlUtil.getAttributeValue( spNode, "lc", retStr );
			strLC = (blc ? retStr.value : null);
			//
			blw = CXmlUtil.getAttributeValue( spNode, "lw", retStr );
			strLW = (blw ? retStr.value : null);
			//
			bfc = CXmlUtil.getAttributeValue( spNode, "fc", retStr );
			strFC = (bfc ? retStr.value : null); 
			//
			rLW = CwsUtil.safeLineWidth( strLW );
		} 
		else
		{
			blc = false;
			blw = false;
			bfc = false;
			strLC = null;
			strLW = null;
			strFC = null;
			rLW = 0;
		}
		//
		boolean  boutline = CXmlUtil.getAttributeValue( spNode, "outline", retboolean );
		boolean  bOUTLINE = (boutline ? retboolean.value : false );
		//
		boolean  bdash = CXmlUtil.getAttributeValue( spNode, "dash", retboolean );
		boolean  bDASH = (bdash ? retboolean.value : false );
		//
		boolean  bl = CXmlUtil.getAttributeValue( spNode, "l", retDouble );
		double    dL = (bl ? retDouble.value : 0.0);
		//
		boolean  bt = CXmlUtil.getAttributeValue( spNode, "t", retDouble );
		double    dT = (bt ? retDouble.value : 0.0);
		//
		boolean  br = CXmlUtil.getAttributeValue( spNode, "r", retDouble );
		double    dR = (br ? retDouble.value : 0.0);
		//
		boolean  bb = CXmlUtil.getAttributeValue( spNode, "b", retDouble );
		double    dB = (bb ? retDouble.value : 0.0);
		//
		boolean  bsa = CXmlUtil.getAttributeValue( spNode, "sa", retDouble );
		double    dSA = (bsa ? retDouble.value : 0.0);
		//
		boolean  bwa = CXmlUtil.getAttributeValue( spNode, "wa", retDouble );
		double    dWA = (bwa ? retDouble.value : 0.0);
		//
		boolean  bat = CXmlUtil.getAttributeValue( spNode, "at", retInt );
		int      intAT = (bat ? retInt.value : WarSym.ArcType.Arc.value );
		//
		boolean  baft = CXmlUtil.getAttributeValue( spNode, "aft", retInt );
		int      intAFT = (baft ? retInt.value : WarSym.ArcType.Arc.value );
		//
		boolean  bha = CXmlUtil.getAttributeValue( spNode, "ha", retInt );
		int      intHA = (bha ? retInt.value : GDI.TextAlign.Center.value );
		//
		boolean  bva = CXmlUtil.getAttributeValue( spNode, "va", retInt );
		int      intVA = (bva ? retInt.value : GDI.TextAlign.Center.value );
		//
		boolean  btx = CXmlUtil.getAttributeValue( spNode, "tx", retStr );
		String   strTX = (btx ? retStr.value : null );
		//
		boolean  bmd = CXmlUtil.getAttributeValue( spNode, "md", retStr );
		String   strMD = (bmd ? retStr.value : null );
		//
		boolean  bpt = CXmlUtil.getAttributeValue( spNode, "pt", retStr );
		String   strPT = ( bpt ? retStr.value : null );
		//		
		int      rL = (int)(dL * 100 + 0.5);
		int      rT = (int)(dT * 100 + 0.5);
		int      rR = (int)(dR * 100 + 0.5);
		int      rB = (int)(dB * 100 + 0.5);
		// Angles are only narrowed to float. Unlike the edges, they are not scaled.
		float    rSA = (float)dSA;
		float    rWA = (float)dWA;
		//
		switch ( intST )
			{
				case 1 : { // Polyline.
							 CwsIconPolyline  pIconPolyline;
							 //
							 pIcon = pIconPolyline = new CwsIconPolyline(); 
							 // Assigned only when the attribute was present, so a saved file
							 // without "outline" keeps the value the constructor set.
							 if ( boutline )			 
							 	{ pIconPolyline.mIsOutline = bOUTLINE; }	 
							 if ( bdash )			 
							 	{ pIconPolyline.mIsDash = bDASH; }	 
							 //
							 if ( !bPSH )
							 {
								 if ( blc ) pIconPolyline.setLineColor( strLC );
								 if ( blw ) pIconPolyline.setLineWidth( rLW );
								 if ( bfc ) pIconPolyline.setFillColor( strFC );
							 }
							 //
							 if ( bpt )
							 {
								// The point text is parsed with 100.0f, the same factor applied to
								// the l/t/r/b edges above. A null parse result leaves the polyline
								// without loaded points.
								Geometry.Point[] pPoints = CwsUtil.pointsfromString( strPT, 100.0f );
								if ( pPoints != null )
									{ pIconPolyline.setPoints( pPoints ); }
							 }
						 } 
						 break;
				case 2:  { // Rectangle.
							CwsIconRectangle  pIconRectangle;
							//
							pIcon = pIconRectangle = new CwsIconRectangle(); 
							if ( boutline )			 
							 	{ pIconRectangle.mIsOutline = bOUTLINE; }	 
							if ( bdash )			 
							 	{ pIconRectangle.mIsDash = bDASH; }	 
							 	//
							if ( !bPSH )
							{
								if ( blc ) pIconRectangle.setLineColor( strLC );
								if ( blw ) pIconRectangle.setLineWidth( rLW );
								if ( bfc ) pIconRectangle.setFillColor( strFC );
							}
							 	//
							if ( bl && bt && br && bb )
							   { pIconRectangle.setRectangle( rL, rT, rR-rL, rB-rT ); }
						}
						break;
				case 3 : {  // Ellipse.
							 CwsIconEllipse  pIconEllipse; 
							 //
							 pIcon = pIconEllipse = new CwsIconEllipse(); 
							 if ( boutline )			 
							 	{ pIconEllipse.mIsOutline = bOUTLINE; }	 
							 if ( bdash )			 
							 	{ pIconEllipse.mIsDash = bDASH; }	 
							 //
							 if ( !bPSH )
							 {
								 if ( blc ) pIconEllipse.setLineColor( strLC );
								 if ( blw ) pIconEllipse.setLineWidth( rLW );
								 if ( bfc ) pIconEllipse.setFillColor( strFC );
							 }
							 //
							 if ( bl && bt && br && bb )
								{ pIconEllipse.setRectangle( rL, rT, rR-rL, rB-rT ); }
						 }
						 break;
				case 4 : {  // Arc.
							 CwsIconArc  pIconArc; 
							 //
							 pIcon = pIconArc = new CwsIconArc(); 
							 if ( boutline )			 
							 	{ pIconArc.mIsOutline = bOUTLINE; }	 
							 if ( bdash )			 
							 	{ pIconArc.mIsDash = bDASH; }	 
							 //
							 if ( !bPSH )
							 {
								 if ( blc ) pIconArc.setLineColor( strLC );
								 if ( blw ) pIconArc.setLineWidth( rLW );
								 if ( bfc ) pIconArc.setFillColor( strFC );
							 }
							 //
							 if ( bl && bt && br && bb )
								{ pIconArc.setRectangle( rL, rT, rR-rL, rB-rT ); }
								//
							 if ( bsa ) pIconArc.setStartingAngle( rSA );
							 if ( bwa ) pIconArc.setSweepAngle( rWA );
							 // The stored integers are turned back into arc-type values through
							 // safeWarSymIconArcType before the setters get them.
							 if ( bat ) pIconArc.setArcType( CwsUtil.safeWarSymIconArcType( intAT ) );
							 if ( baft ) pIconArc.setArcFillType( CwsUtil.safeWarSymIconArcType( intAFT ) );
						 }
						 break;
				case 5 : {  // Text.
							 CwsIconText  pIconText;
							 //
							 pIcon = pIconText = new CwsIconText(); 
							 if ( boutline )			 
							 	{ pIconText.mIsOutline = bOUTLINE; }	 
							 if ( bdash )			 
							 	{ pIconText.mIsDash = bDASH; }	 							 
							 if ( !bPSH )
							 {
								 if ( blc ) pIconText.setLineColor( strLC );
								 if ( blw ) pIconText.setLineWidth( rLW );
								 if ( bfc ) pIconText.setFillColor( strFC );
							 }
							 //
							 if ( bl && bt && br && bb )
								{ pIconText.setRectangle( rL, rT, rR-rL, rB-rT ); }
								//
							 if ( bha ) pIconText.setHorizontalAlign( CwsUtil.safeTextAlign( intHA ) );
							 if ( bva ) pIconText.setVerticalAlign( CwsUtil.safeTextAlign( intVA ) );
							 //
							 if ( btx )
								 { pIconText.setText( strTX ); }
						 }
						 break;
				case 6 : {  // Modifier.
							 CwsIconModifier  pIconModifier;
							 //
							 pIcon = pIconModifier = new CwsIconModifier(); 
							 if ( boutline )			 
							 	{ pIconModifier.mIsOutline = bOUTLINE; }	 
							 if ( !bPSH )
							 {
								 if ( blc ) pIconModifier.setLineColor( strLC );
								 if ( blw ) pIconModifier.setLineWidth( rLW );
								 if ( bfc ) pIconModifier.setFillColor( strFC );
							 }
							 //
							 if ( bl && bt && br && bb )
								{ pIconModifier.setRectangle( rL, rT, rR-rL, rB-rT ); }
								//
							 if ( bha ) pIconModifier.setHorizontalAlign( CwsUtil.safeTextAlign( intHA ) );
							 if ( bva ) pIconModifier.setVerticalAlign( CwsUtil.safeTextAlign( intVA ) );
							 //
							 if ( bmd )
								 { pIconModifier.setText( strMD ); }
						 }
						 break;
				// An unrecognised type leaves pIcon null, so the bounding-rectangle step below is
				// skipped and the caller gets null.
				default: { pIcon = null; }
						 break;
			}
		//
		if ( pIcon != null )
			{ pIcon.recalcBoundingRect( null ); }
		//
		return pIcon;
	}
	
	/**
	 * Rebuilds a path from a "path" node. It applies the path-level style and merge flag, then
	 * loads each "psh" child through loadXml_IconShape with bPSH set. A path with no child shapes
	 * yields null.
	 */
	public static CwsIcon loadXml_IconPath( Node spNode )
	{
		CwsIcon     pIcon = null;
		CwsIconPath  pIconPath = null;
		//
		BasicReturn.TypeInt  retInt = new BasicReturn.TypeInt();
		BasicReturn.TypeBool  retboolean = new BasicReturn.TypeBool();
		BasicReturn.TypeString  retStr = new BasicReturn.TypeString();
		//
		boolean  blc = CXmlUtil.getAttributeValue( spNode, "lc", retStr );
		String   strLC = (blc ? retStr.value : null);
		//
		boolean  blw = CXmlUtil.getAttributeValue( spNode, "lw", retStr );
		String   strLW = (blw ? retStr.value : null);
		//
		boolean  bfc = CXmlUtil.getAttributeValue( spNode, "fc", retStr );
		String   strFC = (bfc ? retStr.value : null); 
		//
		boolean  boutline = CXmlUtil.getAttributeValue( spNode, "outline", retboolean );
		boolean  bOUTLINE = (boutline ? retboolean.value : false );
		//
		boolean  bdash = CXmlUtil.getAttributeValue( spNode, "dash", retboolean );
		boolean  bDASH = (bdash ? retboolean.value : false );
		//
		boolean  bmg = CXmlUtil.getAttributeValue( spNode, "mg", retInt );
		int         intMG = (bmg ? retInt.value : 0 );
		//
		float  rLW = CwsUtil.safeLineWidth( strLW );
		//
		pIconPath = new CwsIconPath();
		//
		if ( blc ) pIconPath.setLineColor( strLC );
		if ( blw ) pIconPath.setLineWidth( rLW );
		if ( bfc ) pIconPath.setFillColor( strFC );
		//
		if ( boutline )			 
		 	{ pIconPath.mIsOutline = bOUTLINE; }	 
		if ( bdash )			 
		 	{ pIconPath.mIsDash = bDASH; }	 	
		//
		pIconPath.mMerged = ( bmg ? (intMG != 0) : false ); 
		//
		Node spNodeSH;
		//
		spNodeSH = spNode.getFirstChild();
		while ( spNodeSH != null )
		{
			String nodeName = spNodeSH.getNodeName();
			if ( "psh".equals( nodeName ) )
			{
				// bPSH is true here, so the child reads geometry and flags only and takes its
				// style from the path.
				pIcon = loadXml_IconShape( spNodeSH, true );
				pIconPath.addPath( pIcon );
			}
			else if ( "#comment".equals( nodeName ) )
			{
				// a XML comment node.
			}
			else if ( "#text".equals( nodeName ) )
			{
				// a XML text block.
			}
			// next
			spNodeSH = spNodeSH.getNextSibling();
		}
		// check shapes. 
		if ( pIconPath.mPathShapes.size() <= 0 )
			{ pIconPath = null; }
		else pIconPath.recalcBoundingRect( null );
		//
		return pIconPath;
	}

	/**
	 * Builds a label from a "label" node. Name and text are required, the remaining attributes are
	 * optional, and each "arrow" child becomes the label's arrow. It returns null when a required
	 * attribute is missing or setLabelText rejects the text.
	 */
	public static CwsLabel loadXml_Label( Node spNode )
	{
		CwsLabel       pLabel = null;
		CwsLabelArrow  pLabelArrow = null;
		//
		BasicReturn.TypeBool  retboolean = new BasicReturn.TypeBool();
		BasicReturn.TypeString  retStr = new BasicReturn.TypeString();
		BasicReturn.TypeFloat  retFloat = new BasicReturn.TypeFloat();
		//
		boolean   bRes = CXmlUtil.getAttributeValue( spNode, "name", retStr );
		if ( !bRes ) return null;
		//
		String    strName = retStr.value;
		//
		bRes = CXmlUtil.getAttributeValue( spNode, "text", retStr );
		if ( !bRes ) return null;
		//
		String    strText = retStr.value;
		//
		boolean  bIcon = CXmlUtil.getAttributeValue( spNode, "icon", retboolean );
		boolean   bUseIcon = (bIcon ? retboolean.value : false );
		//
		boolean   bts, bss, bat, bha, bva, blc, bfc;
		// These starting values reach the label only when the matching attribute was found,
		// because the assignments below are guarded by bts and bss.
		float     fTS = 0.29f, fSS = 1.0f;
		String    strAT = null, strHA = null, strVA = null;
		String    strLC = null, strFC = null;
		//
		bts = CXmlUtil.getAttributeValue( spNode, "ts", retFloat );
		if ( bts ) fTS = retFloat.value;
		//
		bss = CXmlUtil.getAttributeValue( spNode, "ss", retFloat );
		if ( bss ) fSS = retFloat.value;
		//
		bat = CXmlUtil.getAttributeValue( spNode, "at", retStr );
		if ( bat ) strAT = retStr.value;
		//
		bha = CXmlUtil.getAttributeValue( spNode, "ha", retStr );
		if ( bha ) strHA = retStr.value;
		//		
		bva = CXmlUtil.getAttributeValue( spNode, "va", retStr );
		if ( bva ) strVA = retStr.value;
		//		
		blc = CXmlUtil.getAttributeValue( spNode, "lc", retStr );
		if ( blc ) strLC = retStr.value;
		//
		bfc = CXmlUtil.getAttributeValue( spNode, "fc", retStr );
		if ( bfc ) strFC = retStr.value;		
		//
		pLabel = new CwsLabel();
		//
		pLabel.mName = strName;
		// The attachment and alignments start as Undefined. The current alignment is passed to
		// setTextAlignment as its second argument, so it starts from Undefined rather than from
		// the constructor's value.
		pLabel.mAttach = WarSym.LabelAttach.Undefined;
		pLabel.mTextAlignH = GDI.TextAlign.Undefined;
		pLabel.mTextAlignV = GDI.TextAlign.Undefined;
		//
		bRes = pLabel.setLabelText( strText );
		if ( bRes )
		  {
			  // bUseIcon is already false when "icon" is absent, so this evaluates to the parsed
			  // value when present and to false otherwise.
			  pLabel.mIsIcon = (bIcon ? bUseIcon : false);
			  //
			  if ( bts )
				 { pLabel.mFontSize = fTS; }
			  //
			  if ( bss )
				 { pLabel.mMilSymbolSize = fSS; }
			  //
			  if ( bat )
				 { pLabel.setLabelAttachment( strAT ); }
			  //
			  if ( bha )
				  { pLabel.mTextAlignH = pLabel.setTextAlignment( strHA, pLabel.mTextAlignH ); }
			  if ( bva )
				  { pLabel.mTextAlignV = pLabel.setTextAlignment( strVA, pLabel.mTextAlignV ); }
			  //
			  if ( blc )
				  { pLabel.setLineColor( strLC ); }
			  if ( bfc )
				  { pLabel.setFillColor( strFC ); }
			  //
			  Node spChildNode;
			  // 
			  if ( spNode.hasChildNodes() ) 
			  {
					for ( spChildNode = spNode.getFirstChild(); 
						  spChildNode != null;
						  spChildNode = spChildNode.getNextSibling() )
					{
						String nodeName = spChildNode.getNodeName();
						if ( "arrow".equals( nodeName ) )
						{
							pLabelArrow = loadXml_LabelArrow( spChildNode );
							if ( pLabelArrow != null ) 
								{ pLabel.setLabelArrow( pLabelArrow ); }
						}
						else if ( "#comment".equals( nodeName ) )
						{
							// a XML comment node.
						}
						else if ( "#text".equals( nodeName ) )
						{
							// a XML text block.
						}
					} 
			  // 
			  }
			  //
	 	  }
		else 
		  { pLabel = null; }
		//
		return pLabel;
	}

	/**
	 * Reads a label arrow. "type" and "pos" are required integers, and "text" is optional.
	 */
	public static CwsLabelArrow loadXml_LabelArrow( Node spNode )
	{
		CwsLabelArrow   pLabelArrow = null;
		//		
		BasicReturn.TypeInt  retInt = new BasicReturn.TypeInt();
		BasicReturn.TypeString  retStr = new BasicReturn.TypeString();
		//		
		boolean  bRes = CXmlUtil.getAttributeValue( spNode, "type", retInt );
		if ( !bRes ) return null;
		//		
		int  nType = retInt.value;
		//		
		bRes = CXmlUtil.getAttributeValue( spNode, "pos", retInt );
		if ( !bRes ) return null;
		//
		int  nPos = retInt.value;
		//
		retStr.value = null;
		CXmlUtil.getAttributeValue( spNode, "text", retStr );
		String  strText = retStr.value;
		//
		pLabelArrow = new CwsLabelArrow();
		//
		pLabelArrow.mType = CwsUtil.safeLabelArrowType( nType );
		pLabelArrow.mPos = CwsUtil.safeLabelArrowPosition( nPos );
		pLabelArrow.mText = strText;
		//
		return  pLabelArrow;
	}
	
	/**
	 * Builds implementation info from a node, with "st", "jcls", "typeName" and "previewCount"
	 * required. The optional use-flags are applied only when present, and each "labelDef" child
	 * that loads is added to mLabelDefs.
	 */
	public static CwsImplComInfo  loadXml_ImplComInfo( Node spNode )
	{
		BasicReturn.TypeBool  retboolean = new BasicReturn.TypeBool();
		BasicReturn.TypeInt  retInt = new BasicReturn.TypeInt();
		BasicReturn.TypeString  retStr = new BasicReturn.TypeString();
		//
		Node   spLD = null;
		//
		boolean  resST = CXmlUtil.getAttributeValue( spNode, "st", retInt );
		int      nST = ( resST ? retInt.value : 0 );
		//
		boolean  resCls = CXmlUtil.getAttributeValue( spNode, "jcls", retStr );
		String   strCls = (resCls ? retStr.value : null);
		//
		boolean  resTypeName = CXmlUtil.getAttributeValue( spNode, "typeName", retStr );
		String   strTypeName = (resTypeName ? retStr.value : null);
		//
		boolean  resTmplMap = CXmlUtil.getAttributeValue( spNode, "tmplmap", retStr );
		String   strTmplMap = (resTmplMap ? retStr.value : null);
		//
		boolean  resPreviewCount = CXmlUtil.getAttributeValue( spNode, "previewCount", retInt );
		int         nPreviewCount = (resPreviewCount ? retInt.value : 0);
		//
		boolean  resUseLine = CXmlUtil.getAttributeValue( spNode, "useLine", retboolean );
		boolean     bUseLine = (resUseLine ? retboolean.value : false);
		//
		boolean  resUseLinePtn = CXmlUtil.getAttributeValue( spNode, "useLinePtn", retboolean );
		boolean     bUseLinePtn = (resUseLinePtn ? retboolean.value : false);
		//
		boolean  resUseFill = CXmlUtil.getAttributeValue( spNode, "useFill", retboolean );
		boolean     bUseFill = (resUseFill ? retboolean.value : false);
		//
		boolean  resUseFillPtn = CXmlUtil.getAttributeValue( spNode, "useFillPtn", retboolean );
		boolean     bUseFillPtn = (resUseFillPtn ? retboolean.value : false);
		//
		boolean  resUseFD = CXmlUtil.getAttributeValue( spNode, "useFD", retboolean );
		boolean     bUseFD = (resUseFD ? retboolean.value : false);
		//
		if ( !resST ||
			 !resCls ||
			 !resTypeName ||
			 !resPreviewCount )
			return null;
		//
		CwsImplComInfo   pRet = new CwsImplComInfo();
		CwsTgLabelDef    pLD = null;
		//
		pRet.mSymTypeNo = nST;
		pRet.mCls = strCls;
		pRet.mTypeName = strTypeName;
		// "tmplmap" is optional, so mTmplMapFile can be null.
		pRet.mTmplMapFile = strTmplMap;
		pRet.mPreviewCount = nPreviewCount;
		//
		if ( resUseLine ) 
		    { pRet.mUseLine = bUseLine; }
		//
		if ( resUseLinePtn ) 
		    { pRet.mUseLinePtn = bUseLinePtn; }
		//
		if ( resUseFill ) 
		    { pRet.mUseFill = bUseFill; }
		//
		if ( resUseFillPtn ) 
		    { pRet.mUseFillPtn = bUseFillPtn; }
		//
		if ( resUseFD ) 
		    { pRet.mUseFD = bUseFD; }
		//
		for ( spLD = spNode.getFirstChild(); 
		      spLD != null;
		      spLD = spLD.getNextSibling() )
		{
			String nodeName = spLD.getNodeName();
			if ( "labelDef".equals( nodeName ) )
			{
				pLD = loadXml_LabelDef( spLD );
				if ( pLD != null )
					{ pRet.mLabelDefs.add( pLD ); }
			}
			else if ( "#comment".equals( nodeName ) )
			{
				// a XML comment node.
			}
			else if ( "#text".equals( nodeName ) )
			{
				// a XML text block.
			}
				  
		}  
		 // 		  
		return pRet;
	}

	/**
	 * Builds a label definition from "name", "type" and "desc", all required, and loads a type
	 * definition from the first child element. The first child's name must match the type string;
	 * a type with no child is allowed only for "text" and "icon".
	 */
	public static CwsTgLabelDef loadXml_LabelDef( Node spNode )
	{
		BasicReturn.TypeBool  retboolean = new BasicReturn.TypeBool();
		BasicReturn.TypeString  retStr = new BasicReturn.TypeString();
		//
		Node  spTN = null;
		//
		boolean  resName = CXmlUtil.getAttributeValue( spNode, "name", retStr );
		String   strName = (resName ? retStr.value : null);
		//
		boolean  resType = CXmlUtil.getAttributeValue( spNode, "type", retStr );
		String   strType = (resType ? retStr.value : null);
		//
		boolean  resDesc = CXmlUtil.getAttributeValue( spNode, "desc", retStr );
		String   strDesc = (resDesc ? retStr.value : null);
		//
		boolean  resUseLabelArrow = CXmlUtil.getAttributeValue( spNode, "useLabelArrow", retboolean );
		boolean     bUseLabelArrow = (resUseLabelArrow ? retboolean.value : false);
		//
		boolean  resUseSymbolSize = CXmlUtil.getAttributeValue( spNode, "useSymbolSize", retboolean );
		boolean     bUseSymbolSize = (resUseSymbolSize ? retboolean.value : false);
		//
		if ( !resName || !resType || !resDesc )
			 return null;
		//
		CwsTgLabelDef   pRet = new CwsTgLabelDef();
		CwsTgLabelTypeDef   pTypeDef = null;
		//
		pRet.mName = strName;
		pRet.mDesc = strDesc;
		//
		if ( resUseLabelArrow ) 
			 { pRet.mUseLabelArrow = bUseLabelArrow; }
		if ( resUseSymbolSize ) 
			 { pRet.mUseSymbolSize = bUseSymbolSize; }
		//
		spTN = spNode.getFirstChild();
		if ( spTN != null )
		{
	        String nodeName = spTN.getNodeName();
	        if ( !Safe.equals( nodeName, strType ) )
	        	return null;
			//
			if ( Safe.equals( strType, "lineCap" ) )
				 { pTypeDef = loadXml_LabelTypeLineCap( spTN ); }
			else if ( Safe.equals( strType, "lineType" ) )
				 { pTypeDef = loadXml_LabelTypeLineType( spTN ); }
			else if ( Safe.equals( strType, "boolean" ) )
				 { pTypeDef = loadXml_LabelTypeBool( spTN ); }
			else if ( Safe.equals( strType, "color" ) )
				 { pTypeDef = loadXml_LabelTypeColor( spTN ); }
			else if ( Safe.equals( strType, "enum" ) )
				 { pTypeDef = loadXml_LabelTypeEnum( spTN ); }
			else if ( Safe.equals( strType, "rate" ) )
				 { pTypeDef = loadXml_LabelTypeFloat( spTN ); }
			else if ( Safe.equals( strType, "absLen" ) )
				 { pTypeDef = loadXml_LabelTypeFloat( spTN ); }
			else if ( Safe.equals( strType, "angle" ) )
				 { pTypeDef = loadXml_LabelTypeFloat( spTN ); }
			else if ( Safe.equals( strType, "count" ) )
				 { pTypeDef = loadXml_LabelTypeInt( spTN ); }
			else if ( Safe.equals( strType, "text" ) )
				 { pTypeDef = loadXml_LabelTypeText( spTN ); }
			else if ( Safe.equals( strType, "icon" ) )
				 { pTypeDef = loadXml_LabelTypeIcon( spTN ); }
			//
			if ( pTypeDef != null )
			{ 
				//
				pTypeDef.mTypeName = strType;
				pRet.mTypeDef = pTypeDef;
			}		}
		else
		{
			// With no child node, "text" and "icon" get a freshly constructed type definition, and
			// any other type rejects the whole definition.
			if ( "text".equals( strType ) )
			{
				pTypeDef = new CwsTgLabelTypeText();
				//
				pTypeDef.mTypeName = strType;
				pRet.mTypeDef = pTypeDef;				
			}
			else if ( "icon".equals( strType ) )
			{
				pTypeDef = new CwsTgLabelTypeIcon();
				//
				pTypeDef.mTypeName = strType;
				pRet.mTypeDef = pTypeDef;				
			}
			else return null;
		}
		//
		return pRet;
	}

	/**
	 * Reads a boolean label type; "default", "falseMean" and "trueMean" are all required, and a
	 * missing one returns null.
	 */
	public static CwsTgLabelTypeBool loadXml_LabelTypeBool( Node spNode )
	{
		CwsTgLabelTypeBool   pRet = null;
		//
		BasicReturn.TypeBool  retboolean = new BasicReturn.TypeBool();
		BasicReturn.TypeString  retStr = new BasicReturn.TypeString();
		//
		boolean  resDefault = CXmlUtil.getAttributeValue( spNode, "default", retboolean );
		boolean     bDefault = (resDefault ? retboolean.value : false);
		//
		boolean  resfalseMean = CXmlUtil.getAttributeValue( spNode, "falseMean", retStr );
		String   strfalseMean = (resfalseMean ? retStr.value : null);
		//
		boolean  restrueMean = CXmlUtil.getAttributeValue( spNode, "trueMean", retStr );
		String   strtrueMean = (restrueMean ? retStr.value : null);
		//
		if ( !resDefault ||
			 !resfalseMean ||
			 !restrueMean )
			 return null;
		//
		pRet = new CwsTgLabelTypeBool();
		//
		pRet.mDefault = bDefault;
		pRet.mFalseMean = strfalseMean;
		pRet.mTrueMean = strtrueMean;
		//
		return pRet;
	}

	/**
	 * Reads a colour label type with an optional "default". When it is absent, the new object
	 * keeps whatever defaults its constructor sets.
	 */
	public static CwsTgLabelTypeColor loadXml_LabelTypeColor( Node spNode )
	{
		CwsTgLabelTypeColor   pRet = null;
		//
		BasicReturn.TypeString  retStr = new BasicReturn.TypeString();
		//
		boolean  resColor = CXmlUtil.getAttributeValue( spNode, "default", retStr );
		String   strColor = (resColor ? retStr.value : null);
		//
		pRet = new CwsTgLabelTypeColor();
		//
		if ( resColor )
		{
			BasicReturn.TypeInt  retInx = new BasicReturn.TypeInt();
			GDI.Color.Return  retCol = new GDI.Color.Return();
			//
			CwsUtil.setColorByString( strColor, retInx, retCol );
			//
			pRet.mInxDefault = retInx.value;
			pRet.mCustomDefault = retCol.value;
		}
		//
		return pRet;
	}

	/**
	 * Reads an enum label type with a required integer "default" and one "item" child per choice.
	 */
	public static CwsTgLabelTypeEnum loadXml_LabelTypeEnum( Node spNode )
	{
		CwsTgLabelTypeEnum   pRet = null;
		//
		BasicReturn.TypeInt  retInt = new BasicReturn.TypeInt();
		//
		Node  spEN = null;
		//
		boolean  resDefault = CXmlUtil.getAttributeValue( spNode, "default", retInt );
		int         nDefault = (resDefault ? retInt.value : 0);
		//
		if ( !resDefault )
			 return null;
		//
		pRet = new CwsTgLabelTypeEnum();
		pRet.mEnumItem = new CwsEnumItem.Array();
		//
		pRet.mDefault = nDefault;
		//
		for ( spEN = spNode.getFirstChild(); 
			  spEN != null;
			  spEN = spEN.getNextSibling() )
		{
			String nodeName = spEN.getNodeName();
			// Comment and whitespace text nodes are skipped, but any other element name aborts the
			// whole type with null.
			if ( "#comment".equals( nodeName ) || "#text".equals( nodeName ) )
				continue;
			if ( !"item".equals( nodeName ) )
				return null;
			//
			CwsEnumItem  pItem = loadXml_EnumItem( spEN );
			// An item missing "value" or "desc" is dropped while the rest of the list still loads.
			if ( pItem != null )
			{
			   pRet.mEnumItem.add( pItem );
			}
		}  
		return pRet;
	}

	/**
	 * Reads a float label type; "default", "minValue" and "maxValue" are all required and stored
	 * as given.
	 */
	public static CwsTgLabelTypeFloat loadXml_LabelTypeFloat( Node spNode )
	{
		CwsTgLabelTypeFloat   pRet = null;
		//
		BasicReturn.TypeFloat  retFloat = new BasicReturn.TypeFloat();
		//
		boolean  resDefault = CXmlUtil.getAttributeValue( spNode, "default", retFloat );
		float        rDefault = (resDefault ? retFloat.value : 0);
		//
		boolean  resMinValue = CXmlUtil.getAttributeValue( spNode, "minValue", retFloat );
		float        rMinValue = (resMinValue ? retFloat.value : 0);
		//
		boolean  resMaxValue = CXmlUtil.getAttributeValue( spNode, "maxValue", retFloat );
		float        rMaxValue = (resMaxValue ? retFloat.value : 0);
		//
		if ( !resDefault ||
			 !resMinValue ||
			 !resMaxValue )
			 return null;
		//
		pRet = new CwsTgLabelTypeFloat();
		//
		pRet.mDefault = rDefault;
		pRet.mMinValue = rMinValue;
		pRet.mMaxValue = rMaxValue;
		//
		return pRet;
	}

	public static CwsTgLabelTypeIcon loadXml_LabelTypeIcon( Node spNode )
	{
		CwsTgLabelTypeIcon   pRet = null;
		//
		return pRet;
	}
	
	/**
	 * Reads an int label type with the same three required attributes as the float loader.
	 */
	public static CwsTgLabelTypeInt loadXml_LabelTypeInt( Node spNode )
	{
		CwsTgLabelTypeInt   pRet = null;
		//
		BasicReturn.TypeInt  retInt = new BasicReturn.TypeInt();
		//
		boolean  resDefault = CXmlUtil.getAttributeValue( spNode, "default", retInt );
		int         nDefault = (resDefault ? retInt.value : 0 );
		//
		boolean  resMinValue = CXmlUtil.getAttributeValue( spNode, "minValue", retInt );
		int         nMinValue = (resMinValue ? retInt.value : 0 );
		//
		boolean  resMaxValue = CXmlUtil.getAttributeValue( spNode, "maxValue", retInt );
		int         nMaxValue = (resMaxValue ? retInt.value : 0 );
		//
		if ( !resDefault ||
			 !resMinValue ||
			 !resMaxValue )
			 return null;
		//
		pRet = new CwsTgLabelTypeInt();
		//
		pRet.mDefault = nDefault;
		pRet.mMinValue = nMinValue;
		pRet.mMaxValue = nMaxValue;
		//
		return pRet;
	}

	/**
	 * Reads a line-cap label type: "default" (text) and "useAll" are required, "maxCount" and
	 * "countLabel" are optional, and "item" children supply the choices.
	 */
	public static CwsTgLabelTypeLineCap loadXml_LabelTypeLineCap( Node spNode )
	{
		CwsTgLabelTypeLineCap   pRet = null;
		//
		BasicReturn.TypeBool  retboolean = new BasicReturn.TypeBool();
		BasicReturn.TypeInt  retInt = new BasicReturn.TypeInt();
		BasicReturn.TypeString  retStr = new BasicReturn.TypeString();
		//
		Node  spEN = null;
		//
		boolean  resDefault = CXmlUtil.getAttributeValue( spNode, "default", retStr );
		String   strDefault = (resDefault ? retStr.value : null);
		//
		boolean  resUseAll = CXmlUtil.getAttributeValue( spNode, "useAll", retboolean );
		boolean     bUseAll = (resUseAll ? retboolean.value : false);
		//
		boolean  resMaxCount = CXmlUtil.getAttributeValue( spNode, "maxCount", retInt );
		int         nMaxCount = (resMaxCount ? retInt.value : 0);
		//
		boolean  resCountLabel = CXmlUtil.getAttributeValue( spNode, "countLabel", retStr );
		String       strCountLabel = (resCountLabel ? retStr.value : null);
		//
		if ( !resDefault || !resUseAll )
			 return null;
		//
		pRet = new CwsTgLabelTypeLineCap();
		pRet.mEnumItem = new CwsEnumItem.Array();
		//
		pRet.mDefault = strDefault;
		pRet.mUseAll = bUseAll;
		//
		if ( resMaxCount )
			 { pRet.mMaxCount = nMaxCount; }
		if ( resCountLabel )
			 { pRet.mCountLabel = strCountLabel; }
		//
		for ( spEN = spNode.getFirstChild(); 
			  spEN != null;
			  spEN = spEN.getNextSibling() )
		{
			String nodeName = spEN.getNodeName();
			// Child handling matches the enum loader: non-element nodes are skipped, a foreign
			// element rejects the type, and invalid items are dropped.
			if ( "#comment".equals( nodeName ) || "#text".equals( nodeName ) )
				continue;
			if ( !"item".equals( nodeName ) )
				return null;
			//
			CwsEnumItem  pItem = loadXml_EnumItem( spEN );
			if ( pItem != null )
			{
			   pRet.mEnumItem.add( pItem );
			}
		}  
		// 
		return pRet;
	}

	/**
	 * Reads a line-type label type with a required integer "default", an optional "useAll" and
	 * "item" children.
	 */
	public static CwsTgLabelTypeLineType loadXml_LabelTypeLineType( Node spNode )
	{
		CwsTgLabelTypeLineType   pRet = null;
		//
		BasicReturn.TypeBool  retboolean = new BasicReturn.TypeBool();
		BasicReturn.TypeInt  retInt = new BasicReturn.TypeInt();
		//
		Node  spEN = null;
		//
		boolean  resDefault = CXmlUtil.getAttributeValue( spNode, "default", retInt );
		int         nDefault = (resDefault ? retInt.value : 0);
		//
		boolean  resUseAll = CXmlUtil.getAttributeValue( spNode, "useAll", retboolean );
		boolean     bUseAll = (resUseAll ? retboolean.value : false);
		//
		if ( !resDefault )
			 return null;
		//
		pRet = new CwsTgLabelTypeLineType();
		pRet.mEnumItem = new CwsEnumItem.Array();
		//
		pRet.mDefault = nDefault;
		//
		if ( resUseAll )
			 { pRet.mUseAll = bUseAll; }
		//
		for ( spEN = spNode.getFirstChild(); 
			  spEN != null;
			  spEN = spEN.getNextSibling() )
		{
			String nodeName = spEN.getNodeName();
			if ( "#comment".equals( nodeName ) || "#text".equals( nodeName ) )
				continue;
			if ( !"item".equals( nodeName ) )
				return null;
			//
			CwsEnumItem  pItem = loadXml_EnumItem( spEN );
			if ( pItem != null )
			{
			   pRet.mEnumItem.add( pItem );
			}
		}
		// an explicit item list without "useAll" means only the listed types
		if ( !resUseAll && 
			 pRet.mEnumItem.size() > 0 )
			 { pRet.mUseAll = false; }
		return pRet;
	}

	public static CwsTgLabelTypeText loadXml_LabelTypeText( Node spNode )
	{
		CwsTgLabelTypeText   pRet = null;
		//
		return pRet;
	}

	/**
	 * Reads one enum choice; both the integer "value" and "desc" are required, otherwise the item
	 * is null.
	 */
	public static CwsEnumItem loadXml_EnumItem( Node spNode )
	{
		CwsEnumItem  pItem = null;
		//
		BasicReturn.TypeInt  retInt = new BasicReturn.TypeInt();
		BasicReturn.TypeString  retStr = new BasicReturn.TypeString();
		//
		boolean  resValue = CXmlUtil.getAttributeValue( spNode, "value", retInt );
		int      nValue = (resValue ? retInt.value : 0);
		//
		boolean  resDesc = CXmlUtil.getAttributeValue( spNode, "desc", retStr );
		String   strDesc = (resDesc ? retStr.value : null);
		//
		if ( !resValue ||
			 !resDesc )
			return null;
		//
		pItem = new CwsEnumItem();
		//
		pItem.mValue = nValue;
		pItem.mDesc = strDesc;
		//
		return pItem;
	}

	/**
	 * Builds a template map from "name" and "img", both optional, and one item per "tmpllabel"
	 * child carrying a label name, a rectangle string and a hidable flag.
	 */
	public static CwsTgTemplateMap loadXml_TmplMap( Node spNode )
	{
		CwsTgTemplateMap  pRet = null;
		//
		BasicReturn.TypeString   strName = new BasicReturn.TypeString();
		BasicReturn.TypeString   strImg = new BasicReturn.TypeString();
		BasicReturn.TypeString   strRect = new BasicReturn.TypeString();
		BasicReturn.TypeBool     bHidable = new BasicReturn.TypeBool();
		//
		Node     spLabel = null;
		//
		boolean   resName = CXmlUtil.getAttributeValue( spNode, "name", strName );
		if ( !resName ) strName.value = null;
		//
		boolean   resImg = CXmlUtil.getAttributeValue( spNode, "img", strImg );
		if ( !resImg ) strImg.value = null;
		//
		pRet = new CwsTgTemplateMap();
		//
		pRet.mName = strName.value;
		pRet.mImgFile = strImg.value;
		//
		for ( spLabel = spNode.getFirstChild(); 
			  spLabel != null;
			  spLabel = spLabel.getNextSibling() )
		{
			String nodeName = spLabel.getNodeName();
			// Unlike the other child loops, this one skips nothing: any child that is not a
			// "tmpllabel" element, including a whitespace text node or a comment, makes the whole
			// map null. The children must therefore follow each other with no text between them.
			if ( !"tmpllabel".equals( nodeName ) )
				return null;
			//
			strName.value = null;
			strRect.value = null;
			bHidable.value = false;
			//
			resName = CXmlUtil.getAttributeValue( spLabel, "name", strName );
			if ( !resName ) strName.value = null;
			//
			boolean resRect = CXmlUtil.getAttributeValue( spLabel, "rect", strRect );
			if ( !resRect ) strRect.value = null;
			//
			boolean resHidable = CXmlUtil.getAttributeValue( spLabel, "hidable", bHidable );
			if ( !resHidable ) bHidable.value = false;
			//
			CwsTgTemplateMap.Item  pItem = new CwsTgTemplateMap.Item();
			//
			pItem.mLabelName = strName.value;
			// setRectString parses the rectangle text into the item, and it is given null when
			// "rect" was absent.
			CwsTgTemplateMap.setRectString( pItem, strRect.value );
			pItem.mHidable = bHidable.value;
			//
			pRet.mTmplMap.add( pItem );
		} 
		return pRet;
	}
	
	/**
	 * Resets pMod, then copies every attribute of spNode into it as a name/value pair. No
	 * attribute name is filtered.
	 */
	public static 
	void 
		loadXml_ModifierInfo( org.w3c.dom.Node  spNode,
							  final CwsModifier pMod  )
	{
		// Clearing first means that modifiers absent from this node do not survive from earlier
		// use of pMod.
		pMod.reset( false );
		//
		NamedNodeMap   attrs = spNode.getAttributes();
		int      count = attrs.getLength();
		Node     attr;
		//
		for ( int inx = 0; inx < count; inx++ )
		{
			attr = attrs.item( inx );
			pMod.setModifierValue( attr.getNodeName(), attr.getNodeValue() ); 
		} 
	}
 
	/**
	 * The reverse of loadXml_ModifierInfo: every key returned by mModVal.propertyNames() becomes
	 * an attribute of spElem, holding that key's string value.
	 */
	void 
		saveXml_ModifierInfo( Element spElem, final CwsModifier pMod )
	{
		Enumeration<?>   e = pMod.mModVal.propertyNames();
		Object key;
		String val;
		while ( e.hasMoreElements() )
		{
			key = e.nextElement();
			val = pMod.mModVal.getProperty( (String)key );
			//
			CXmlUtil.setAttribute( spElem, (String)key, val );
		} 
	}
	 
	
	
	/**
	 * Appends a "tgsh" element to spElemParent and writes the line, fill and pattern style of pSH.
	 * An attribute is written only when its string is non-empty.
	 */
	void
		saveXml_TGshape( Document	spXMLDoc,
						 Element     spElemParent,
						 final CwsSymImplTGshape pSH )
	{
		Element spElemTgsh = null; 
		//
		String  strLC = pSH.getLineColor();
		// Widths are formatted with 3 as the num2str argument; the same argument is used for the
		// pattern width and for the label sizes in saveXml_Label.
		String  strLW = CStrUtil.num2str( pSH.mLineWidth, 3, true );
		// The dash offset and dash array are combined into one "ls" string by lineDashString.
		String  strLS = CwsUtil.lineDashString( pSH.mDashOffset, pSH.mDash.getBuffer(), null, null );
		String  strFC = pSH.getFillColor();
		//
		String  strLPF = pSH.mLinePtnFile;
		String  strLPC = pSH.getLinePatternColor();
		String  strLPW = CStrUtil.num2str( pSH.mLinePtnWidth, 3, true );
		String  strFPF = pSH.mFillPtnFile;
		String  strFPC = pSH.getFillPatternColor();
		//
		spElemTgsh = spXMLDoc.createElement( "tgsh" );
		// The element is attached before any attribute is set, so the parent gets a "tgsh" child
		// even when every style string is empty.
		spElemParent.appendChild( spElemTgsh );
	//
		if ( !Safe.isEmpty( strLC ) )
			{ CXmlUtil.setAttribute( spElemTgsh, "lc", strLC ); }
	
		if ( !Safe.isEmpty( strLW ) )
			{ CXmlUtil.setAttribute( spElemTgsh, "lw", strLW ); }
	
		if ( !Safe.isEmpty( strLS ) )
			{ CXmlUtil.setAttribute( spElemTgsh, "ls", strLS ); }
	
		if ( !Safe.isEmpty( strFC ) )
			{ CXmlUtil.setAttribute( spElemTgsh, "fc", strFC ); }
	
		if ( !Safe.isEmpty( strLPF ) )
			{ CXmlUtil.setAttribute( spElemTgsh, "lpf", strLPF ); }
	
		if ( !Safe.isEmpty( strLPC ) )
			{ CXmlUtil.setAttribute( spElemTgsh, "lpc", strLPC ); }
	
		if ( !Safe.isEmpty( strLPW ) )
			{ CXmlUtil.setAttribute( spElemTgsh, "lpw", strLPW ); }
	
		if ( !Safe.isEmpty( strFPF ) )
			{ CXmlUtil.setAttribute( spElemTgsh, "fpf", strFPF ); }
	
		if ( !Safe.isEmpty( strFPC ) )
			{ CXmlUtil.setAttribute( spElemTgsh, "fpc", strFPC ); }
	}
 
	/**
	 * Appends a "label" element with name, text, icon flag, sizes, attachment, alignments and
	 * colours. An "arrow" child is added only for a real arrow.
	 */
	void 
		saveXml_Label( Document   	spXMLDoc,
			     	   Element      spElemParent, 
					   final CwsLabel      	pLabel )
	{
		Element    spElemLabel = null;
		Element    spElemArrow = null; 
		//
		spElemLabel = spXMLDoc.createElement( "label" );
		spElemParent.appendChild( spElemLabel );
		//
		CXmlUtil.setAttribute( spElemLabel, "name", pLabel.mName );
		CXmlUtil.setAttribute( spElemLabel, "text", pLabel.mText );
		CXmlUtil.setAttribute( spElemLabel, "icon", pLabel.mIsIcon );
		//
		CXmlUtil.setAttribute( spElemLabel, "ts", CStrUtil.num2str( pLabel.mFontSize, 3, true ) );
		CXmlUtil.setAttribute( spElemLabel, "ss", CStrUtil.num2str( pLabel.mMilSymbolSize, 3, true ) );
		//
		CXmlUtil.setAttribute( spElemLabel, "at", pLabel.mAttach.value );
		CXmlUtil.setAttribute( spElemLabel, "ha", pLabel.mTextAlignH.value );
		CXmlUtil.setAttribute( spElemLabel, "va", pLabel.mTextAlignV.value );
		//
		CXmlUtil.setAttribute( spElemLabel, "lc", CwsUtil.getColorString( pLabel.mLineColorInx, pLabel.mLineColor ) );
		CXmlUtil.setAttribute( spElemLabel, "fc", CwsUtil.getColorString( pLabel.mFillColorInx, pLabel.mFillColor ) );
		//
		if ( pLabel.mArrow != null )
	   	{
		    // An arrow of type None is not written, so a reload through loadXml_Label attaches no
		    // arrow for it. A written arrow always carries the "type" and "pos" that
		    // loadXml_LabelArrow requires.
		    if ( pLabel.mArrow.mType != WarSym.LabelArrowType.None )
		       {
			       spElemArrow = spXMLDoc.createElement( "arrow" );
			       spElemLabel.appendChild( spElemArrow );
			//
			       CXmlUtil.setAttribute( spElemArrow, "type", pLabel.mArrow.mType.value );
			       CXmlUtil.setAttribute( spElemArrow, "pos", pLabel.mArrow.mPos.value );
			       CXmlUtil.setAttribute( spElemArrow, "text", pLabel.mArrow.mText );
		        } 
		}
	}
}
