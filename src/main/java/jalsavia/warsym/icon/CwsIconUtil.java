/*
 * Maps shape-type numbers to shape types and to new icon instances of the matching class.
 */
package jalsavia.warsym.icon;

public class CwsIconUtil
{
	CwsIcon createIconShape(CwsIcon.ShapeType st)
	{
		CwsIcon pIcon;
		// Values 1 to 6 each create one shape class; any other value returns null, so callers must
		// check the result.
		switch(st.value)
		{
			case 1 : pIcon = new CwsIconPolyline();    break;
			case 2 : pIcon = new CwsIconRectangle();   break;
			case 3 : pIcon = new CwsIconEllipse();     break;
			case 4 : pIcon = new CwsIconArc();    	   break;
			case 5 : pIcon = new CwsIconText();        break;					
			case 6 : pIcon = new CwsIconModifier();    break;
			default : pIcon = null;  break;
		}
		return pIcon;
	}
	
	CwsIcon.ShapeType safeWarSymIconShapeType(int nType)
	{
		// Negative inputs give Undefined and inputs above 6 are clamped to Modifier, while 0 falls
		// through to the Undefined default.
		if(nType < 0) return CwsIcon.ShapeType.Undefined;
		else if(nType > 6) return CwsIcon.ShapeType.Modifier;
		
		switch(nType)
		{
			case 1 : return CwsIcon.ShapeType.Polyline;
			case 2 : return CwsIcon.ShapeType.Rectangle;
			case 3 : return CwsIcon.ShapeType.Ellipse;
			case 4 : return CwsIcon.ShapeType.Arc;
			case 5 : return CwsIcon.ShapeType.Text;
			case 6 : return CwsIcon.ShapeType.Modifier;
			default : return CwsIcon.ShapeType.Undefined;
		}
	}	
}
