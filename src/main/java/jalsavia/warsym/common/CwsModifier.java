/*
 * Holds the amplifying modifiers of one military symbol as string properties keyed by short IDs
 * such as "B" or "AB", together with a per-ID enabled set and a list of symbol-code filters.
 * Values come in three ways: setCodeModifier derives several modifiers from fixed character
 * positions of a symbol code, setStream parses a code plus name=value pairs, and setModifierValue
 * sets single entries. getModifiedCode and getStream write the values back out as a code and as a
 * stream. The enable_* methods and resetStates pick which IDs a symbol kind may carry, and
 * isEnabled and getModifierValue consult that set. Static tables map each ID to an index that
 * selects its display name and description in English or Korean.
 */
package jalsavia.warsym.common;

import jalsavia.framework.common.BasicReturn;
import jalsavia.framework.common.Buffer;
import jalsavia.framework.common.Safe;
import jalsavia.framework.common.Type;

import java.util.Enumeration;
import java.util.Properties;

public class CwsModifier
{
	public Buffer.TypeInt	mFilterSymType = new Buffer.TypeInt();
	/**
	 * Symbol-code patterns consulted by canApplyToA; an entry counts only if it is exactly
	 * WarSym.CodeLength characters long, and a '*' in it matches any character.
	 */
	public Type.StringArray	mFilterSymCode = new Type.StringArray();
	
	// internally stored modifier values
	protected Properties		mModVal = new Properties();
	// modifiers enabled status
	protected Properties		mModUse = new Properties();
	/**
	 * When true, isEnabled reports every ID as enabled whatever mModUse holds, and
	 * resetStates(CwsModifier) then copies no individual flags.
	 */
	protected boolean			mUseAll = false;
	
	// Modifier names overriding the built-in name tables
	protected Properties		mModNames = null;
	
	
	/**
	 * Starts with no values, no filters and no explicit flags; useAll decides whether every
	 * modifier counts as enabled.
	 */
	public CwsModifier(boolean useAll)
	{
		reset(useAll);
	}
	/**
	 * Clears values and filters but leaves mModNames untouched; the enabled set is emptied and
	 * mUseAll is set to useAll.
	 */
	public	void	reset(boolean useAll)
	{
		mModVal.clear();
		mFilterSymType.setSize(0);
		mFilterSymCode.clear();
		resetStates(useAll);
	}
	/**
	 * With bEnable true every ID still reads as enabled through mUseAll; with false none does
	 * until flags are added. Each enable_* method calls this with false first, so its list
	 * replaces the earlier set rather than extending it.
	 */
	public	void	resetStates(boolean bEnable)
	{
		mUseAll = bEnable;
		// disable all modifiers
		mModUse.clear();
	}
	/**
	 * When the source enables everything, only mUseAll is copied, since its flag table adds
	 * nothing; otherwise its explicit flags are taken over. Stored values are not touched.
	 */
	public void resetStates(CwsModifier pSrcMod)
	{
		mUseAll = pSrcMod.mUseAll;
		mModUse.clear();
		if (!mUseAll)
			mModUse.putAll(pSrcMod.mModUse);
	}
	/**
	 * Schemes 'S' and 'E' branch on the frame category, while 'I' and 'O' use one set each without
	 * reading the category. A scheme or category not listed leaves the current state unchanged,
	 * and a '\0' category enables every modifier. Example: scheme 'E' with category 'F' calls
	 * enable_EU.
	 */
	public void resetStates(char tchCodingScheme, WarSym.FrameCategory eFrmCat)
	{
		switch (tchCodingScheme)
		{
		case 'S':
			switch (eFrmCat.value)
			{
			case 'A':
			case 'E':
			case 'P':
			case 'S':
			case 'U':
			case 'Z':
				enable_E();
				break;
			case 'I':
				enable_I();
				break;
			case 'F':
			case 'G':
				enable_U();
				break;
			case '\0':
				resetStates(true);
				break;
			}
			break;
			
		case 'E':
			switch (eFrmCat.value)
			{
			case 'A':
			case 'E':
			case 'P':
			case 'S':
			case 'U':
			case 'Z':
				enable_EEI();
				break;
			case 'F':
			case 'G':
				enable_EU();
				break;
			case 'I':
				enable_EI();
				break;
			case '\0':
				resetStates(true);
				break;
			}
			break;
			
		case 'I':
			enable_SI();
			break;
			
		case 'O':
			enable_SO();
			break;
		}
	}
	/**
	 * Looks only at values: enabled flags and filters do not count, so an instance with flags but
	 * no values reports empty.
	 */
	public	boolean	isEmpty()
	{
		return mModVal.isEmpty();
	}
	/**
	 * Values are always replaced by the source's; flags with mUseAll, and the filters, are
	 * replaced only when asked. mModNames is not copied here; copyModNames does that.
	 */
	public	void	copy(CwsModifier src, boolean copyState, boolean copyFilter)
	{
		mModVal.clear();
		mModVal.putAll(src.mModVal);
		if (copyState)
		{
			mModUse.clear();
			mModUse.putAll(src.mModUse);
			mUseAll = src.mUseAll;
		}
		if (copyFilter)
		{
			mFilterSymCode.clear();
			mFilterSymType.copy(src.mFilterSymType);
			mFilterSymCode.addAll(src.mFilterSymCode);
		}
	}
	/**
	 * Merges rather than replaces: source values overwrite entries with the same ID, and IDs
	 * present only here are kept. Enabled flags are not touched.
	 */
	void	copyValid(CwsModifier src)
	{
		Enumeration<?>	keys = src.mModVal.propertyNames();
		if (keys==null || !keys.hasMoreElements())
			return;
		
		while (keys.hasMoreElements())
		{
			String	key = (String)keys.nextElement();
			String	val = src.mModVal.getProperty(key);
			mModVal.setProperty(key, val);
		}
	}
	/**
	 * Counts explicit flags only. While mUseAll is true after resetStates(true), this returns 0
	 * even though isEnabled accepts every ID.
	 */
	public	int		countEnabled()
	{
		return mModUse.size();
	}

	/**
	 * Reads characters 10, 11 and 12-13 (counted from 0) according to the scheme letter at
	 * position 0. A code that is not exactly WarSym.CodeLength long changes nothing. Every ID this
	 * method can set is removed or overwritten first, so values left from a previous code do not
	 * survive.
	 */
	public	void	setCodeModifier(String symCode)
	{
		if (Safe.isEmpty(symCode))
			return;
		if (symCode.length() != WarSym.CodeLength)
			return;
		
		char	codingScheme = symCode.charAt(0);
		char	gm1 = symCode.charAt(10);
		char	gm2 = symCode.charAt(11);
		
		// AB: Feint/Dummy
		// AC: Headquarters
		// AG: Auxiliary Eqpt.
		// B: Echelon
		// D: Task Force
		// G: Staff Comments
		// R: Mobility
		// S: Headquarters
		
		String	gms2 = null;
		// A '*' or '-' at position 11 means no value: gms2 stays null and the B, R and AG
		// assignments below are skipped. Any other character becomes a one-character value.
		if ((gm2 != '*')&&(gm2 != '-'))
			gms2 = symCode.substring(11, 12);
		// Positions 12-13 become G for schemes 'G', 'I', 'O' and 'S' unless they read "--" or
		// "**"; for example "US" stores G="US". Any other scheme, including 'E', drops G.
		switch (codingScheme)
		{
		case 'G':
		case 'I':
		case 'O':
		case 'S':
			// G: Staff Comments
			String	strTmp = symCode.substring(12, 14);
			if ("--".equals(strTmp)||"**".equals(strTmp))
				mModVal.remove("G");
			else
				mModVal.setProperty("G", strTmp);
			break;
		default:
			mModVal.remove("G");
			break;
		}
		
		// Removed so that a code lacking these indicators also clears values set by an earlier
		// code or stream.
		mModVal.remove("B");
		mModVal.remove("D");
		mModVal.remove("R");
		mModVal.remove("S");
		mModVal.remove("AB");
		mModVal.remove("AC");
		mModVal.remove("AG");
		// gm1, gm2 : depends on codingScheme
		switch (codingScheme)
		{
		// Scheme 'E' reads only mobility and headquarters: after 'M' position 11 becomes R, and
		// after 'H' AC is set, with AB added when position 11 is 'B'.
		case 'E':
			switch (gm1)
			{
			case 'M':	// Mobility
				if (!Safe.isEmpty(gms2))
					mModVal.setProperty("R", gms2);
				break;
			case 'H':	// Headquarters
				mModVal.setProperty("AC", "1");
				if (gm2 == 'B')
					mModVal.setProperty("AB", "1");
				break;
			}
			break;

		case 'G':
			if (!Safe.isEmpty(gms2))
				mModVal.setProperty("B", gms2);
			break;

		// For 'O' and 'S', position 10 either names a single indicator (M, N, H) or, for '*', '-'
		// and 'A' to 'G', combines echelon B from position 11 with headquarters S, task force D
		// and feint AB flags. Example: 'D' at 10 and 'E' at 11 give B="E", D="1", S="1", AB="1".
		// Any other letter at 10 sets nothing here.
		case 'O':
		case 'S':
			switch (gm1)
			{
			case 'M':	// Mobility
				if (!Safe.isEmpty(gms2))
					mModVal.setProperty("R", gms2);
				break;
			case 'N':	// Auxiliary equipment
				if (!Safe.isEmpty(gms2))
					mModVal.setProperty("AG", gms2);
				break;
			case 'H':	// Headquarters
				mModVal.setProperty("AC", "1");
				if (gm2 == 'B')
					mModVal.setProperty("AB", "1");
				break;
				
			case '*':
			case '-':
				if (!Safe.isEmpty(gms2))
					mModVal.setProperty("B", gms2);
				break;

			case 'A':	// HQ
				if (!Safe.isEmpty(gms2))
					mModVal.setProperty("B", gms2);
				mModVal.setProperty("S", "1");
				break;
			case 'E':	// Task Force
				if (!Safe.isEmpty(gms2))
					mModVal.setProperty("B", gms2);
				mModVal.setProperty("D", "1");
				break;
			case 'F':	// Feint/Dummy
				if (!Safe.isEmpty(gms2))
					mModVal.setProperty("B", gms2);
				mModVal.setProperty("AB", "1");
				break;
				
			case 'B':	// HQ, Task Force
				if (!Safe.isEmpty(gms2))
					mModVal.setProperty("B", gms2);
				mModVal.setProperty("D", "1");
				mModVal.setProperty("S", "1");
				break;
			case 'C':	// HQ, Feint/Dummy
				if (!Safe.isEmpty(gms2))
					mModVal.setProperty("B", gms2);
				mModVal.setProperty("S", "1");
				mModVal.setProperty("AB", "1");
				break;
			case 'D':	// HQ, Task Force, Feint/Dummy
				if (!Safe.isEmpty(gms2))
					mModVal.setProperty("B", gms2);
				mModVal.setProperty("D", "1");
				mModVal.setProperty("S", "1");
				mModVal.setProperty("AB", "1");
				break;
				
			case 'G':	// Task Force, Feint/Dummy
				if (!Safe.isEmpty(gms2))
					mModVal.setProperty("B", gms2);
				mModVal.setProperty("D", "1");
				mModVal.setProperty("AB", "1");
				break;
			}
			break;
		}
	}
	/**
	 * Positions 1 (affiliation) and 3 (status) are overwritten for schemes E, G, I, O and S.
	 * Positions 12-13 come from G, and 10-11 from B, D, R, S, AB and AG in a scheme-specific way.
	 * Scheme 'I' keeps its input 10-11, and any other scheme gets the input back unchanged. Only
	 * the exact value "1" counts as a set flag. Codes longer than WarSym.CodeLength are accepted
	 * with their tail kept; shorter ones give null.
	 */
	public	String	getModifiedCode(String symCode, char tchAff, WarSym.StateCode eState)
	{
		if (Safe.isEmpty(symCode))
			return null;
		if (symCode.length() < WarSym.CodeLength)
			return null;
		
		// Works on a copy of the input, so characters not rewritten below, such as the scheme and
		// battle dimension, pass through unchanged.
		StringBuffer	strRet = new StringBuffer(symCode);
		char	codingScheme = symCode.charAt(0);
		char	battleDim = symCode.charAt(2);
		char	groundUEI = symCode.charAt(4);
		
		// G: Staff Comments
		String	modG = mModVal.getProperty("G");
		// B: Echelon
		String	modB = mModVal.getProperty("B");
		// D: Task Force
		String	modD = mModVal.getProperty("D");
		// R: Mobility
		String	modR = mModVal.getProperty("R");
		// S: HQ
		String	modS = mModVal.getProperty("S");
		// AB: Feint/Dummy
		String	modAB = mModVal.getProperty("AB");
		// AG: Auxiliary Equipment
		String	modAG = mModVal.getProperty("AG");
		
		// 01: Standard Identity
		switch (codingScheme)
		{
		case 'E':
		case 'G':
		case 'I':
		case 'O':
		case 'S':
			// A zero affiliation character means none was given and is written as '-'.
			if (tchAff != 0)
				strRet.setCharAt(1, tchAff);
			else
				strRet.setCharAt(1, '-');
			break;
		}
		
		// 03: Status
		switch (codingScheme)
		{
		case 'E':
		case 'G':
		case 'I':
		case 'O':
		case 'S':
			// eState is dereferenced only for these schemes; its value becomes the status
			// character.
			strRet.setCharAt(3, eState.value);break;
		}
		
		// 12,13: Staff Comments
		switch (codingScheme)
		{
		case 'E':
		case 'G':
		case 'I':
		case 'O':
		case 'S':
			strRet.setCharAt(12, '-');
			strRet.setCharAt(13, '-');
			// G is written only when it is exactly two uppercase ASCII letters; "U1" or a
			// three-letter value leaves "--".
			if (modG!=null && modG.length()==2)
			{
				char	g1 = modG.charAt(0);
				char	g2 = modG.charAt(1);
				if (g1>='A' && g1<='Z' && g2>='A' && g2<='Z')
				{
					strRet.setCharAt(12, g1);
					strRet.setCharAt(13, g2);
				}
			}
		}
		
		// 10,11: Symbol Set Type
		switch (codingScheme)
		{
		case 'E':
			strRet.setCharAt(10, '-');
			strRet.setCharAt(11, '-');
			// An 'H' already at position 10 of the input wins over a stored mobility value;
			// otherwise R's first character follows an 'M'. AB is not written for this scheme.
			if (symCode.charAt(10) == 'H')
			{
				strRet.setCharAt(10, 'H');
				strRet.setCharAt(11, '-');
			}
			else if (!Safe.isEmpty(modR) && modR.length()>=1)
			{
				strRet.setCharAt(10, 'M');
				strRet.setCharAt(11, modR.charAt(0));
			}
			else
			{
				strRet.setCharAt(10, '-');
				strRet.setCharAt(11, '-');
			}
			break;
	
		case 'G':
			strRet.setCharAt(10, '-');
			strRet.setCharAt(11, '-');
			// Only the first character of B is used, so a longer echelon value contributes one
			// letter; position 10 stays '-'.
			if (!Safe.isEmpty(modB))
				strRet.setCharAt(11, modB.charAt(0));
			break;
	
		case 'O':
			strRet.setCharAt(10, '-');
			strRet.setCharAt(11, '-');
			// An input 'H' at position 10 keeps the headquarters form: AB="1" puts 'B' at position
			// 11, and B, S and D are ignored. The break leaves the switch before the combined form
			// below.
			if (symCode.charAt(10) == 'H')
			{
				strRet.setCharAt(10, 'H');
				if ("1".equals(modAB))
					strRet.setCharAt(11, 'B');
				break;
			}
			// CwsUtil.assemble_HQ_TF_FD folds the headquarters, task force and feint flags into
			// the single character at position 10; B then fills position 11.
			strRet.setCharAt(10, CwsUtil.assemble_HQ_TF_FD("1".equals(modS), "1".equals(modD), "1".equals(modAB)));
			if (!Safe.isEmpty(modB))
				strRet.setCharAt(11, modB.charAt(0));
			break;
	
		case 'S':
			strRet.setCharAt(10, '-');
			strRet.setCharAt(11, '-');
			// The first matching case decides, in this order: input 'H' at position 10, a ground
			// unit ('G' at 2, 'U' at 4), a ground installation ('G' at 2, 'I' at 4), mobility R,
			// auxiliary equipment AG, and finally the combined flags without task force. A ground
			// unit therefore never receives R or AG here, even when they are stored.
			if (symCode.charAt(10) == 'H')
			{
				strRet.setCharAt(10, 'H');
				if ("1".equals(modAB))
					strRet.setCharAt(11, 'B');
			}
			else
			if (battleDim=='G' && groundUEI=='U')
			{
				strRet.setCharAt(10, CwsUtil.assemble_HQ_TF_FD("1".equals(modS), "1".equals(modD), "1".equals(modAB)));
				if (!Safe.isEmpty(modB))
					strRet.setCharAt(11, modB.charAt(0));
			}
			else
			if (battleDim=='G' && groundUEI=='I')
			{
				// Ground installations always get 'H' at position 10, whatever the input held
				// there.
				strRet.setCharAt(10, 'H');
				if ("1".equals(modAB))
					strRet.setCharAt(11, 'B');
			}
			else if (!Safe.isEmpty(modR) && modR.length()>=1)
			{
				// R takes precedence over AG when both are stored. With neither, position 10 gets
				// the combined S and AB flags with task force forced off, and position 11 stays
				// '-'.
				strRet.setCharAt(10, 'M');
				strRet.setCharAt(11, modR.charAt(0));
			}
			else if (!Safe.isEmpty(modAG) && modAG.length()>=1)
			{
				strRet.setCharAt(10, 'N');
				strRet.setCharAt(11, modAG.charAt(0));
			}
			else
				strRet.setCharAt(10, CwsUtil.assemble_HQ_TF_FD("1".equals(modS), false, "1".equals(modAB)));
			break;
		}
		
		return strRet.toString();
	}
	
	/**
	 * Returns the first token that has no '=' and is exactly WarSym.CodeLength long, or null. That
	 * code goes to setCodeModifier as soon as it is met, so name=value pairs for B, D, R, S, G,
	 * AB, AC or AG written before it are overwritten or removed, while pairs after it override
	 * what the code yields. Pairs go through setModifierValue, so an empty value removes its ID.
	 * Other stored IDs not named in the stream are kept.
	 */
	public	String	setStream(String strStream)
	{
		if (Safe.isEmpty(strStream))
			return null;

		StringBuffer	strModStream = new StringBuffer(strStream);
		int		count = strModStream.length();
		// Only a stream longer than the code can be in the slash form; a bare code skips the
		// conversion.
		if (count > WarSym.CodeLength)
		{
			char	chSep = strModStream.charAt(WarSym.CodeLength);
			// Every ';' is turned into ':' first so it cannot split a value, and only then '/'
			// into ';'; reversing the two loops would turn every separator into ':'. Example, with
			// CODE filling the first WarSym.CodeLength characters: CODE/T=A;B/H=X becomes
			// CODE;T=A:B;H=X, giving the tokens CODE, T=A:B and H=X.
			if (chSep == '/')
			{
				// '/' separated stream: turn existing ';' into ':' and '/' into ';'
				int	inx = 0;
				for (inx=0; inx<count; inx++)
				{
					if (strModStream.charAt(inx) == ';')
						strModStream.setCharAt(inx, ':');
				}
				for (inx=0; inx<count; inx++)
				{
					if (strModStream.charAt(inx) == '/')
						strModStream.setCharAt(inx, ';');
				}
			}
		}

		String	strMod = strModStream.toString();
		String	straMods[];
		if (!Safe.isEmpty(strMod))
			straMods = strMod.split(";");
		else
			straMods = null;

		String symCode = null;
		count = Safe.length(straMods);
		for (int inx=0; inx<count; inx++)
		{
			strMod = straMods[inx];
			int	nPos = strMod.indexOf('=');
			if (nPos < 0)
			{
				// Only the first such token counts; later bare tokens, and bare tokens of any
				// other length, are skipped.
				if (Safe.isEmpty(symCode)
				 && strMod.length()==WarSym.CodeLength)
				{
					symCode = strMod;
					setCodeModifier(symCode);
				}
				continue;
			}
			
			// The split is at the first '=' and both sides are trimmed, so "T = a=b" stores T as
			// "a=b". An empty name is refused by setModifierValue.
			String	strName = strMod.substring(0, nPos).trim();
			String	strVal = strMod.substring(nPos+1).trim();
			setModifierValue(strName, strVal);
		}

		return symCode;
	}

	/**
	 * Appends ID=value; only for a non-empty value, so absent IDs leave no trace in the stream.
	 */
	protected	void	appendModValue(StringBuffer strBuf, String modID)
	{
		String	modVal = mModVal.getProperty(modID);
		if (!Safe.isEmpty(modVal))
		{
			strBuf.append(modID);
			strBuf.append("=");
			strBuf.append(modVal);
			strBuf.append(";");
		}
	}
	/**
	 * Produces the ';' form that setStream reads: the code, if given, then every stored ID from
	 * the list below in this fixed order, each ending in ';'. IDs not in the list, such as AC, are
	 * left out. Example: code X with B="E" and T="1" gives X;B=E;T=1;.
	 */
	public String	getStream(String symCode)
	{
		StringBuffer	strRes = new StringBuffer();
		strRes.setLength(0);
		if (!Safe.isEmpty(symCode))
		{
			strRes.append(symCode);
			strRes.append(";");
		}
		appendModValue(strRes, "A");	// Symbol Icon
		appendModValue(strRes, "B");	// Echelon
		appendModValue(strRes, "B1");	// Echelon
		appendModValue(strRes, "B2");	// Echelon
		appendModValue(strRes, "B3");	// Echelon
		appendModValue(strRes, "C");	// Quantity
		appendModValue(strRes, "D");	// Task Force
		appendModValue(strRes, "F");	// Reinforced/Reduced
		appendModValue(strRes, "G");	// Staff Comments
		appendModValue(strRes, "H");	// Additional Information
		appendModValue(strRes, "H1");	// Additional Information 1
		appendModValue(strRes, "H2");	// Additional Information 2
		appendModValue(strRes, "J");	// Evaluation Rating
		appendModValue(strRes, "K");	// Combat Effectiveness
		appendModValue(strRes, "L");	// Signature Equipment
		appendModValue(strRes, "M");	// Higher Formation
		appendModValue(strRes, "N");	// Hostile
		appendModValue(strRes, "P");	// IFF/SIF
		appendModValue(strRes, "Q");	// Direction of movement
		appendModValue(strRes, "R");	// Mobility
		appendModValue(strRes, "R2");	// SIGINT Mobility
		appendModValue(strRes, "S");	// Head Quarters
		appendModValue(strRes, "T");	// Unique Designation
		appendModValue(strRes, "T1");	// Unique Designation 1
		appendModValue(strRes, "T2");
		appendModValue(strRes, "V");	// Equipment Type
		appendModValue(strRes, "W");	// Date-Time Group
		appendModValue(strRes, "W1");	// Date-Time Group 1
		appendModValue(strRes, "X");	// Altitude/Depth/Distance
		appendModValue(strRes, "X1");	// Altitude/Depth/Distance 1
		appendModValue(strRes, "X2");	// Distance
		appendModValue(strRes, "X3");	// Distance
		appendModValue(strRes, "Y");	// Location
		appendModValue(strRes, "Z");	// Speed
		appendModValue(strRes, "AA");	// Special C2 HQ
		appendModValue(strRes, "AB");	// Feint/Dummy Indicator
		appendModValue(strRes, "AC");	// Headquarters
		appendModValue(strRes, "AD");	// Platform Type
		appendModValue(strRes, "AE");	// Equipment Teardown Time
		appendModValue(strRes, "AF");	// Common Identifier
		appendModValue(strRes, "AG");	// Auxiliary Equipment Indicator
		appendModValue(strRes, "AH");	// Area of Uncertainty
		appendModValue(strRes, "AI");	// Dead Reckoning Trailer
		appendModValue(strRes, "AJ");	// Speed Leader
		appendModValue(strRes, "AK");	// Pairing Line
		appendModValue(strRes, "AL");	// OpCon
		appendModValue(strRes, "AM");	// Distance
		appendModValue(strRes, "AM1");	// Distance
		appendModValue(strRes, "AM2");	// Distance
		appendModValue(strRes, "AM3");	// Distance
		appendModValue(strRes, "AN");	// Bearing
		appendModValue(strRes, "AN1");	// Bearing
		appendModValue(strRes, "AN2");	// Bearing
		appendModValue(strRes, "AN3");	// Bearing
		appendModValue(strRes, "AN4");	// Bearing
		appendModValue(strRes, "AN5");	// Bearing
		appendModValue(strRes, "AN6");	// Bearing
		appendModValue(strRes, "AN7");	// Bearing
		appendModValue(strRes, "AO");	// Engagement Bar
		return strRes.toString();
	}

	/**
	 * Returns false and changes nothing for an empty ID. An empty or null value removes the ID
	 * instead of storing it. Any ID is accepted, including those without an index in getModIndex.
	 */
	public boolean	setModifierValue(String modID, String newVal)
	{
		if (Safe.isEmpty(modID))
			return false;
	
		if (!Safe.isEmpty(newVal))
			mModVal.setProperty(modID, newVal);
		else
			mModVal.remove(modID);
		
		return true;
	}
	/**
	 * A stored value is returned even when its ID is disabled. An enabled ID without a value
	 * yields "" and true; a disabled ID without a value yields null and false.
	 */
	public boolean	getModifierValue(String modID, BasicReturn.TypeString retVal)
	{
		retVal.value = mModVal.getProperty(modID);
		if (retVal.value==null && isEnabled(modID))
			retVal.value = "";
		return retVal.value != null;
	}

	/**
	 * Takes a CwsModifier, so it is chosen only when the argument's static type is CwsModifier;
	 * equals(Object) keeps the inherited behaviour. Only stored values are compared: flags,
	 * filters and names are ignored.
	 */
	public boolean	equals(CwsModifier mod)
	{
		return mModVal.equals(mod.mModVal);
	}

	/**
	 * An enabled ID is stored as "1" in mModUse and disabling removes it. Neither has a visible
	 * effect while mUseAll is true.
	 */
	public	void	enableState(String modID, boolean bEnable)
	{
		if (Safe.isEmpty(modID))
			return;
		
		if (bEnable)
			mModUse.setProperty(modID, "1");
		else
			mModUse.remove(modID);
	}
	/**
	 * True for every ID while mUseAll is set; otherwise only when the flag is exactly "1".
	 */
	public	boolean	isEnabled(String modID)
	{
		String	strState = mModUse.getProperty(modID);
		return mUseAll || Safe.equals(strState,  "1");
	}

	/**
	 * Each enable_* method replaces the enabled set with a fixed list and turns mUseAll off.
	 * Values are not touched, so a disabled ID keeps any stored value. resetStates picks this set
	 * for scheme 'S' with frame category 'F' or 'G'.
	 */
	public	void	enable_U()
	{
		resetStates(false);
		
		mModUse.setProperty("B", "1");
		mModUse.setProperty("D", "1");
		mModUse.setProperty("F", "1");
		mModUse.setProperty("G", "1");
		mModUse.setProperty("H", "1");
		mModUse.setProperty("J", "1");
		mModUse.setProperty("K", "1");
		mModUse.setProperty("M", "1");
		mModUse.setProperty("P", "1");
		mModUse.setProperty("Q", "1");
		mModUse.setProperty("S", "1");
		mModUse.setProperty("T", "1");
		mModUse.setProperty("W", "1");
		mModUse.setProperty("X", "1");
		mModUse.setProperty("Y", "1");
		mModUse.setProperty("Z", "1");
		mModUse.setProperty("AA", "1");
		mModUse.setProperty("AB", "1");
		mModUse.setProperty("AH", "1");
		mModUse.setProperty("AI", "1");
		mModUse.setProperty("AJ", "1");
		mModUse.setProperty("AK", "1");
		
		mModUse.setProperty("AO", "1");	// Engagement Bar
		
	}
	/**
	 * Chosen by resetStates for scheme 'S' with categories A, E, P, S, U and Z.
	 */
	public	void	enable_E()
	{
		resetStates(false);
		
		mModUse.setProperty("C", "1");
		mModUse.setProperty("G", "1");
		mModUse.setProperty("H", "1");
		mModUse.setProperty("J", "1");
		mModUse.setProperty("L", "1");
		mModUse.setProperty("N", "1");
		mModUse.setProperty("P", "1"); // iff sif
		mModUse.setProperty("Q", "1");
		mModUse.setProperty("R", "1");
		mModUse.setProperty("S", "1");
		mModUse.setProperty("T", "1");
		mModUse.setProperty("V", "1");
		mModUse.setProperty("W", "1");
		mModUse.setProperty("X", "1");
		mModUse.setProperty("Y", "1");
		mModUse.setProperty("Z", "1");
		mModUse.setProperty("AB", "1");
		mModUse.setProperty("AG", "1");
		mModUse.setProperty("AH", "1");
		mModUse.setProperty("AI", "1");
		mModUse.setProperty("AJ", "1");
		mModUse.setProperty("AK", "1");
		mModUse.setProperty("AL", "1"); // OpCon
		
		mModUse.setProperty("AO", "1");	// Engagement Bar
		
	}
	/**
	 * Chosen by resetStates for scheme 'S' with category 'I'.
	 */
	public	void	enable_I()
	{
		resetStates(false);
		
		mModUse.setProperty("G", "1");
		mModUse.setProperty("H", "1");
		mModUse.setProperty("J", "1");
		mModUse.setProperty("K", "1");
		mModUse.setProperty("P", "1");
		mModUse.setProperty("S", "1");
		mModUse.setProperty("T", "1");
		mModUse.setProperty("W", "1");
		mModUse.setProperty("X", "1");
		mModUse.setProperty("Y", "1");
		
		mModUse.setProperty("AB", "1");
		mModUse.setProperty("AO", "1");	// Engagement Bar
		
	}
	/**
	 * Chosen by resetStates for scheme 'I'; the only set that enables R2, AD, AE and AF.
	 */
	public	void	enable_SI()
	{
		resetStates(false);
		
		mModUse.setProperty("F", "1");
		mModUse.setProperty("G", "1");
		mModUse.setProperty("H", "1");
		mModUse.setProperty("J", "1");
		mModUse.setProperty("L", "1");
		mModUse.setProperty("M", "1");
		mModUse.setProperty("R2", "1");
		mModUse.setProperty("T", "1");
		mModUse.setProperty("V", "1");
		mModUse.setProperty("W", "1");
		mModUse.setProperty("Y", "1");
		mModUse.setProperty("AD", "1");
		mModUse.setProperty("AE", "1");
		mModUse.setProperty("AF", "1");
		mModUse.setProperty("AL", "1");
		
	}
	/**
	 * Chosen by resetStates for scheme 'O'. It matches enable_U except that M and AO are absent
	 * and AL is added.
	 */
	public void	enable_SO()
	{
		resetStates(false);
		
		mModUse.setProperty("B", "1");
		mModUse.setProperty("D", "1");
		mModUse.setProperty("F", "1");
		mModUse.setProperty("G", "1");
		mModUse.setProperty("H", "1");
		mModUse.setProperty("J", "1");
		mModUse.setProperty("K", "1");
		mModUse.setProperty("P", "1");
		mModUse.setProperty("Q", "1");
		mModUse.setProperty("S", "1");
		mModUse.setProperty("T", "1");
		mModUse.setProperty("W", "1");
		mModUse.setProperty("X", "1");
		mModUse.setProperty("Y", "1");
		mModUse.setProperty("Z", "1");
		mModUse.setProperty("AA", "1");
		mModUse.setProperty("AB", "1");
		mModUse.setProperty("AH", "1");
		mModUse.setProperty("AI", "1");
		mModUse.setProperty("AJ", "1");
		mModUse.setProperty("AK", "1");
		mModUse.setProperty("AL", "1");
		
	}

	/**
	 * Chosen by resetStates for scheme 'E' with categories F and G.
	 */
	public	void	enable_EU()
	{
		resetStates(false);
		
		mModUse.setProperty("H", "1");
		mModUse.setProperty("J", "1");
		mModUse.setProperty("Q", "1");
		mModUse.setProperty("S", "1");
		mModUse.setProperty("T", "1");
		mModUse.setProperty("W", "1");
		mModUse.setProperty("X", "1");
		mModUse.setProperty("Y", "1");
		mModUse.setProperty("Z", "1");
		mModUse.setProperty("AH", "1");
		mModUse.setProperty("AI", "1");
		mModUse.setProperty("AJ", "1");
		
		mModUse.setProperty("AL", "1");
	}
	/**
	 * Chosen by resetStates for scheme 'E' with categories A, E, P, S, U and Z.
	 */
	public	void	enable_EEI()
	{
		resetStates(false);
		
		mModUse.setProperty("C", "1");
		mModUse.setProperty("H", "1");
		mModUse.setProperty("J", "1");
		mModUse.setProperty("Q", "1");
		mModUse.setProperty("R", "1");
		mModUse.setProperty("S", "1");
		mModUse.setProperty("T", "1");
		mModUse.setProperty("V", "1");
		mModUse.setProperty("W", "1");
		mModUse.setProperty("X", "1");
		mModUse.setProperty("Y", "1");
		mModUse.setProperty("AH", "1");
		mModUse.setProperty("AI", "1");
		mModUse.setProperty("AJ", "1");
		mModUse.setProperty("AL", "1");
		mModUse.setProperty("Z", "1");
	}
	/**
	 * Chosen by resetStates for scheme 'E' with category 'I'.
	 */
	public	void	enable_EI()
	{
		resetStates(false);
		
		mModUse.setProperty("H", "1");
		mModUse.setProperty("J", "1");
		mModUse.setProperty("S", "1");
		mModUse.setProperty("T", "1");
		mModUse.setProperty("W", "1");
		mModUse.setProperty("X", "1");
		mModUse.setProperty("Y", "1");
		mModUse.setProperty("AL", "1");
	}
	
	/**
	 * Uses another instance's values as name overrides, keyed by modifier ID, for getModName. An
	 * empty source clears the overrides; otherwise they are replaced by a copy of its values.
	 */
	void setModNamesByValue(CwsModifier modName)
	{
		if (modName.mModVal==null || modName.mModVal.isEmpty())
			mModNames = null;
		if (!modName.mModVal.isEmpty())
		{
			if (mModNames == null)
				mModNames = new Properties();
			else
				mModNames.clear();
			mModNames.putAll(modName.mModVal);
		}
	}
	/**
	 * An empty or null source list sets this one to null, so getModName falls back to the built-in
	 * tables; otherwise the entries are copied into this instance's own list.
	 */
	public	void	copyModNames(CwsModifier modName)
	{
		if (modName.mModNames==null || modName.mModNames.isEmpty())
		{
			mModNames = null;
			return;
		}

		if (mModNames == null)
			mModNames = new Properties();
		else
			mModNames.clear();
		mModNames.putAll(modName.mModNames);
	}
	/**
	 * A non-empty override wins. Otherwise the built-in table is used: mModNameC (English labels)
	 * when bCommonLang is true, else mModNameL (Korean labels). IDs without an index land in slot
	 * 0, which holds null.
	 */
	public	String	getModName(String modID, boolean bCommonLang)
	{
		String	modName = null;
		if (mModNames != null)
			modName = mModNames.getProperty(modID);
		if (Safe.isEmpty(modName))
		{
			int modInx = getModIndex(modID);
			if (bCommonLang)
				modName = mModNameC[modInx];
			else
				modName = mModNameL[modInx];
		}
		return modName;
	}

	/**
	 * Uses only the built-in descriptions; mModNames overrides do not apply here.
	 */
	public	String	getModDesc(String modID, boolean bCommonLang)
	{
		int modInx = getModIndex(modID);
		if (bCommonLang)
			return mModDescC[modInx];
		else
			return mModDescL[modInx];
	}
	
	/**
	 * True if any filter of length WarSym.CodeLength matches the code at every position, with '*'
	 * matching anything. With no filters the answer is !bMustExist, and a code of another length
	 * is always false. Filters of the wrong length are skipped, so a list holding only such
	 * filters rejects every code. Example: a filter that is '*' everywhere except 'G' at position
	 * 2 accepts any code with 'G' at position 2.
	 */
	public	boolean	canApplyToA(String strSymCode, boolean bMustExist)
	{
		if (Safe.length(strSymCode) != WarSym.CodeLength)
			return false;
		
		int	countCode = mFilterSymCode.size();
		if (countCode <= 0)
		{
			if (bMustExist)
				return false;
			return true;
		}
		
		// '*' in a filter code matches any character
		boolean		bFilter = false;
		// The inner loop stops at the first mismatched position, and the outer loop stops at the
		// first filter that matches completely.
		for (int inxCode=0; inxCode<countCode; inxCode++)
		{
			String	strFilter = mFilterSymCode.get(inxCode);
			int		flen = Safe.length(strFilter);
			if (flen != WarSym.CodeLength)
				continue;
			
			bFilter = true;
			for (int inx=0; inx<flen&&bFilter; inx++)
			{
				char	tchFilter = strFilter.charAt(inx);
				if (tchFilter == '*')
					continue;
				
				char	tchCode = strSymCode.charAt(inx);
				if (tchCode != tchFilter)
				{
					bFilter = false;
					break;
				}
			}
			if (bFilter)
				break;
		}

		// countCode is positive by this point, so the result is bFilter. It is true only if the
		// loop broke on a full match.
		return (bFilter || (countCode<=0&&!bMustExist));
	}

	//////////////////////////////////////////////////////////////////////////////////////
	
	protected static Properties	mModInx = null;
	/**
	 * Maps a modifier ID to its slot, 1 to 57, in the four name and description tables. An unknown
	 * ID such as "AC" or "T2" finds no entry; parseInt rejects the resulting null, the stack trace
	 * is printed and 0 is returned. The map is built on the first call and shared by all
	 * instances.
	 */
	public static int	getModIndex(String modID)
	{
		if (mModInx == null)
		{
			mModInx = new Properties();
			mModInx.setProperty("A", "1");
			mModInx.setProperty("B", "2");
			mModInx.setProperty("B1", "3");
			mModInx.setProperty("B2", "4");
			mModInx.setProperty("B3", "5");
			mModInx.setProperty("C", "6");
			mModInx.setProperty("D", "7");
			mModInx.setProperty("F", "8");
			mModInx.setProperty("G", "9");
			mModInx.setProperty("H", "10");
			mModInx.setProperty("H1", "11");
			mModInx.setProperty("H2", "12");
			mModInx.setProperty("J", "13");
			mModInx.setProperty("K", "14");
			mModInx.setProperty("L", "15");
			mModInx.setProperty("M", "16");
			mModInx.setProperty("N", "17");
			mModInx.setProperty("P", "18");
			mModInx.setProperty("Q", "19");
			mModInx.setProperty("R", "20");
			mModInx.setProperty("R2", "21");
			mModInx.setProperty("S", "22");
			mModInx.setProperty("T", "23");
			mModInx.setProperty("T1", "24");
			mModInx.setProperty("V", "25");
			mModInx.setProperty("W", "26");
			mModInx.setProperty("W1", "27");
			mModInx.setProperty("X", "28");
			mModInx.setProperty("X1", "29");
			mModInx.setProperty("X2", "30");
			mModInx.setProperty("X3", "31");
			mModInx.setProperty("Y", "32");
			mModInx.setProperty("Z", "33");
			mModInx.setProperty("AA", "34");
			mModInx.setProperty("AB", "35");
			mModInx.setProperty("AD", "36");
			mModInx.setProperty("AE", "37");
			mModInx.setProperty("AF", "38");
			mModInx.setProperty("AG", "39");
			mModInx.setProperty("AH", "40");
			mModInx.setProperty("AI", "41");
			mModInx.setProperty("AJ", "42");
			mModInx.setProperty("AK", "43");
			mModInx.setProperty("AL", "44");
			mModInx.setProperty("AM", "45");
			mModInx.setProperty("AM1", "46");
			mModInx.setProperty("AM2", "47");
			mModInx.setProperty("AM3", "48");
			mModInx.setProperty("AN", "49");
			mModInx.setProperty("AN1", "50");
			mModInx.setProperty("AN2", "51");
			mModInx.setProperty("AN3", "52");
			mModInx.setProperty("AN4", "53");
			mModInx.setProperty("AN5", "54");
			mModInx.setProperty("AN6", "55");
			mModInx.setProperty("AN7", "56");
			mModInx.setProperty("AO", "57");
		}
		String	strModInx = mModInx.getProperty(modID);
		try
		{
			return Integer.parseInt(strModInx);
		} catch (NumberFormatException e)
		{
			e.printStackTrace();
		}
		return 0;
	}
	
	/**
	 * Indexed by getModIndex: slot 0 is null for unknown IDs, and entry i names the ID mapped to
	 * i. All four tables share the same 58 slots, so an ID added to one needs an entry at the same
	 * position in the others and in the index map.
	 */
	public static final String	mModNameC[] = new String[]
	{
		null	// unknown modifier
	,	"A: Symbol Icon"
	,	"B: Echelon"
	,	"B1: Echelon"
	,	"B2: Echelon"
	,	"B3: Echelon"
	,	"C: Quantity"
	,	"D: Task Force Indicator"
	,	"F: Reinforced or Reduced"
	,	"G: Staff Comments"
	,	"H: Additional Information"
	,	"H1: Additional Information 1"
	,	"H2: Additional Information 2"
	,	"J: Evaluation Rating"
	,	"K: Combat Effectiveness"	
	,	"L: Signature Equipment"
	,	"M: Higher Formation"
	,	"N: Hostile (Enemy)"
	,	"P: IFF/SIF"
	,	"Q: Direction of Movement Indicator"
	,	"R: Mobility Indicator"
	,	"R2: SIGINT Mobility Indicator"
	,	"S: Headquarter/Offset Indicator"
	,	"T: Unique Designation"
	,	"T1: Unique Designation 1"
	,	"V: Type"
	,	"W: Date-Time Group"
	,	"W1: Date-Time Group 1"
	,	"X: Altitude/Depth/Distance"
	,	"X1: Altitude/Depth/Distance 1"
	,	"X2: Distance"
	,	"X3: Distance"
	,	"Y: Location"
	,	"Z: Speed"
	,	"AA: Special C2 Headquarters"
	,	"AB: Feint/Dummy Indicator"
	,	"AD: Platform Type"
	,	"AE: Equipment Teardown Time"
	,	"AF: Common Identifier"
	,	"AG: Auxiliary Equipment Indicator"
	,	"AH: Area of Uncertainty"
	,	"AI: Dead Reckoning Trailer"
	,	"AJ: Speed Leader"
	,	"AK: Pairing Line"
	,	"AL: Operational Condition"
	,	"AM: Distance (meter)"
	,	"AM1: Distance (meter)"
	,	"AM2: Distance (meter)"
	,	"AM3: Distance (meter)"
	,	"AN: Bearing (degree)"
	,	"AN1: Bearing (degree)"
	,	"AN2: Bearing (degree)"
	,	"AN3: Bearing (degree)"
	,	"AN4: Bearing (degree)"
	,	"AN5: Bearing (degree)"
	,	"AN6: Bearing (degree)"
	,	"AN7: Bearing (degree)"
	,	"AO: Engagement Bar"
	};
	
	/**
	 * Korean counterpart of mModNameC, chosen by getModName when bCommonLang is false; it uses the
	 * same slot order.
	 */
	public static final String	mModNameL[] = new String[]
	{
		null	// unknown modifier
	,	"A: 아이콘 부호코드"
	,	"B: 부대단위(규모) 코드"
	,	"B1: 부대단위(규모) 코드"
	,	"B2: 부대단위(규모) 코드"
	,	"B3: 부대단위(규모) 코드"
	,	"C: 수량"
	,	"D: 기동부대"
	,	"F: 부대증강"
	,	"G: 군/국가 구분 코드"
	,	"H: 활동사항"
	,	"H1: 활동사항 1"
	,	"H2: 활동사항 2"
	,	"J: 평가등급 코드"
	,	"K: 전투력"	
	,	"L: 신호정보장비"
	,	"M: 상급부대"
	,	"N: 적군표시"
	,	"P: IFF/SIF"
	,	"Q: 이동방향 각도(자북 기준 시계방향)"
	,	"R: 기동수단 코드"
	,	"R2: 이동성 코드"
	,	"S: 지휘소/실제위치 표시"
	,	"T: 고유명칭"
	,	"T1: 고유명칭 1"
	,	"V: 장비명/종류"
	,	"W: 활동시각"
	,	"W1: 활동시각 1"
	,	"X: 고도/심도/거리"
	,	"X1: 고도/심도/거리"
	,	"X2: 거리"
	,	"X3: 거리"
	,	"Y: 위치"
	,	"Z: 속도"
	,	"AA: 지휘통제소명"
	,	"AB: 가장/가상 식별부호"
	,	"AD: 기반형태"
	,	"AE: 분해시간"
	,	"AF: 공통명칭"
	,	"AG: 보조장비 코드"
	,	"AH: 불확정 구역 표시"
	,	"AI: 추측선 표시"
	,	"AJ: 속도선 표시"
	,	"AK: 연결선 표시"
	,	"AL: 운용조건 표시"
	,	"AM: 거리 (미터)"
	,	"AM1: 거리 (미터)"
	,	"AM2: 거리 (미터)"
	,	"AM3: 거리 (미터)"
	,	"AN: 각도 (도)"
	,	"AN1: 각도 (도)"
	,	"AN2: 각도 (도)"
	,	"AN3: 각도 (도)"
	,	"AN4: 각도 (도)"
	,	"AN5: 각도 (도)"
	,	"AN6: 각도 (도)"
	,	"AN7: 각도 (도)"
	,	"AO: 교전상태"
	};

	/**
	 * English descriptions returned by getModDesc when bCommonLang is true; same slot order as the
	 * name tables.
	 */
	public static final String	mModDescC[] = new String[]
	{
		null	// unknown modifier
	,	"The innermost part of a symbol that represents a warfighting object."
	,	"A graphic modifier in a unit symbol that identifies command level."
	,	"A graphic modifier in a unit symbol that identifies command level."
	,	"A graphic modifier in a unit symbol that identifies command level."
	,	"A graphic modifier in a unit symbol that identifies command level."
	,	"A text modifier in an equipment symbol that identifies the number of items present."
	,	"A graphic modifier that identifies a unit or SO symbol as a task force."
	,	"A text modifier in a unit symbol that displays reinforced/reduced/reinforced and reduced."
	,	"A text modifier for units, equipment, and installations."
	,	"A text modifier for units, equipment, and installations."
	,	"A text modifier for units, equipment, and installations."
	,	"A text modifier for units, equipment, and installations."
	,	"A text modifier for units, equipment, and installations that consists of a oneletter reliability rating and a one-number credibility rating."
	,	"A text modifier for units and installations that indicates unit effectiveness or installation capability."
	,	"A text modifier for hostile equipment. '!' indicates detectable electronic signatures."
	,	"A text modifier for units that indicates number or title of higher echelon command"
	,	"A text modifier for equipment; letters 'ENY' denote hostile symbols."
	,	"A text modifier displaying IFF/SIF Identification modes and codes."
	,	"A graphic modifier for units and equipment that identifies the direction of movement or intended movement of an object."
	,	"A graphic modifier for equipment that depicts the mobility of an object."
	,	"A text modifier for SIGINT equipment that indicates the mobility of an object."
	,	"A graphic modifier for units, equipment, and installations that identifies a unit as a headquarters or used when placing an object away from its actual location."
	,	"A text modifier for units, equipment, and installations that uniquely identifies a particular symbol or track number. Identifies acquisitions number when used with SIGINT symbology."
	,	"A text modifier for units, equipment, and installations that uniquely identifies a particular symbol or track number. Identifies acquisitions number when used with SIGINT symbology."
	,	"A text modifier for equipment that indicates types of equipment."
	,	"A text modifier for units, equipment, and installations that displays DTG format."
	,	"A text modifier for units, equipment, and installations that displays DTG format."
	,	"A text modifier for units, equipment, and installations, that displays either altitude flight level, depth for submerged objects, or height of equipment or structures on the ground."
	,	"A text modifier for units, equipment, and installations, that displays either altitude flight level, depth for submerged objects, or height of equipment or structures on the ground."
	,	"A text modifier for units, equipment, and installations, that displays either altitude flight level, depth for submerged objects, or height of equipment or structures on the ground."
	,	"A text modifier for units, equipment, and installations, that displays either altitude flight level, depth for submerged objects, or height of equipment or structures on the ground."
	,	"A text modifier for units, equipment, and installations that displays a symbol’s location in degrees, minutes, and seconds (or in UTM or other applicable display format)."
	,	"A text modifier for units and equipment that displays velocity."
	,	"A text modifier for units; indicator is contained inside the frame."
	,	"A graphic modifier for units, equipment, and installations that identifies an offensive or defensive unit intended to draw the enemy’s attention away from the area of the main attack."
	,	"ELNOT or CENOT."
	,	"Equipment teardown time in minutes."
	,	"Common name for equipment."
	,	"A graphic modifier for equipment that indicates the presence of a towed sonar array."
	,	"A graphic modifier for units and equipment that indicates the area where an object is most likely to be, based on the object’s last report and the reporting accuracy of the sensor that detected the object."
	,	"A graphic modifier for units and equipment that identifies where an object should be located at present, given its last reported course and speed."
	,	"A graphic modifier for units and equipment that depicts the speed and direction of movement of an object."
	,	"A graphic modifier for units and equipment that connects two objects and is updated dynamically as the positions of the objects change."
	,	"An optional graphic modifier for equipment or installations that indicates operational condition or capacity."
	,	"A numeric modifier that displays a minimum, maximum, or a specific distance (range, radius, width, length, etc.), in meters."
	,	"A numeric modifier that displays a minimum, maximum, or a specific distance (range, radius, width, length, etc.), in meters."
	,	"A numeric modifier that displays a minimum, maximum, or a specific distance (range, radius, width, length, etc.), in meters."
	,	"A numeric modifier that displays a minimum, maximum, or a specific distance (range, radius, width, length, etc.), in meters."
	,	"A numeric modifier that displays an angle measured from true north to any other line in degrees."
	,	"A numeric modifier that displays an angle measured from true north to any other line in degrees."
	,	"A numeric modifier that displays an angle measured from true north to any other line in degrees."
	,	"A numeric modifier that displays an angle measured from true north to any other line in degrees."
	,	"A numeric modifier that displays an angle measured from true north to any other line in degrees."
	,	"A numeric modifier that displays an angle measured from true north to any other line in degrees."
	,	"A numeric modifier that displays an angle measured from true north to any other line in degrees."
	,	"A numeric modifier that displays an angle measured from true north to any other line in degrees."
	,	"A graphic amplifier placed immediately atop the symbol."
	};
	
	/**
	 * Korean descriptions returned by getModDesc when bCommonLang is false; same slot order as the
	 * name tables.
	 */
	public static final String	mModDescL[] = new String[]
	{
		null	// unknown modifier
	,	"작전활동부호와 함께 도시할 기본군대부호를 지정합니다."
	,	"부대단위를 지정합니다."
	,	"부대단위를 지정합니다."
	,	"부대단위를 지정합니다."
	,	"부대단위를 지정합니다."
	,	"장비에 대한 부호인 경우 장비의 수량을 숫자로 표기합니다."
	,	"부대 또는 안정화 작전 부호에 기동 부대 구분 기호를 표기합니다."
	,	"부대의 증감을 표기합니다."
	,	"부호가 나타내는 객체의 소속 군(육, 해, 공, 해병대) 및 국가를 표기합니다."
	,	"활동상황 등과 같이 객체의 상태 또는 기타 부가적인 설명을 문자열로 입력합니다."
	,	"활동상황 등과 같이 객체의 상태 또는 기타 부가적인 설명을 문자열로 입력합니다."
	,	"활동상황 등과 같이 객체의 상태 또는 기타 부가적인 설명을 문자열로 입력합니다."
	,	"부호가 표현하는 정보에 대한 신뢰성은 등급을 부여합니다."
	,	"부대 및 화기의 전투력 또는 시설의 능력을 0~100의 숫자로 입력합니다."
	,	"신호정보 장비로 탐지 가능한 적 장비에 대하여 '!'로 표현합니다."
	,	"상급 부대 명을 숫자 또는 문자로 입력합니다."
	,	"적 장비임을 표현하기 위하여 ‘적’ 또는 ‘ENY’를 표기합니다."
	,	"피아식별(IFF/SIF) 모드와 식별된 코드를 입력합니다."
	,	"부대, 장비 및 시설에 대한 이동 또는 예상 이동 방향을 도 단위로 입력합니다."
	,	"장비의 이동 수단을 표기합니다."
	,	"신호정보 장비의 이동성을 표기합니다."
	,	"지휘소를 나타내거나 또는 실제 위치로부터 떨어진 객체를 표시하기 위해 깃대를 표시합니다."
	,	"부대, 장비, 시설의 고유 식별자. 부대인 경우에는 부대명을, 시설인 경우에는 시설명을 입력합니다."
	,	"부호의 명칭 또는 고유 식별자를 입력합니다."
	,	"장비명 또는 장비종류를 입력합니다."
	,	"객체의 활동시각을 입력합니다."
	,	"객체의 활동시각을 입력합니다."
	,	"부대, 장비, 시설 등의 고도 또는 수심을 입력합니다."
	,	"부대, 장비, 시설 등의 고도 또는 수심을 입력합니다."
	,	"부대, 장비, 시설 등의 고도 또는 수심을 입력합니다."
	,	"부대, 장비, 시설 등의 고도 또는 수심을 입력합니다."
	,	"부대, 장비 및 시설의 위치를 입력합니다."
	,	"이동 속도 표시가 필요한 부대, 장비 및 시설의 속도를 입력합니다."
	,	"지휘소에 해당하는 부대는 지휘소명을 입력합니다."
	,	"가장/가상 식별부호를 표시합니다."
	,	"신호정보 장비의 플랫폼 형태를 ELNOT 또는 CENOT로 표기합니다."
	,	"신호정보 장비 분해 시간을 분 단위로 입력합니다."
	,	"장비에 대해 일반적으로 사용되는 이름을 입력합니다."
	,	"견인소나와 같은 보조장비가 있는 장비의 경우 이를 입력합니다."
	,	"부대 또는 장비에 대해 객체의 마지막 위치 정보와 센서의 정확도를 고려하여 객체가 있을 것으로 예상되는 영역을 도식으로 표기합니다."
	,	"부대 또는 장비에 대해 마지막으로 수집된 이동경로와 속도를 고려하여 현재 있을 것으로 추측되는 경로 또는 지역을 도식으로 표기합니다."
	,	"부대 또는 장비에 대해 객체의 속력과 이동 방향을 도식으로 표기합니다."
	,	"부대 또는 장비에 대해 두 개의 객체를 선으로 연결합니다."
	,	"장비 또는 시설의 운용 조건이나 수용능력을 표기합니다."
	,	"부호 도시에 적용할 거리를 미터 단위로 입력합니다."
	,	"부호 도시에 적용할 거리를 미터 단위로 입력합니다."
	,	"부호 도시에 적용할 거리를 미터 단위로 입력합니다."
	,	"부호 도시에 적용할 거리를 미터 단위로 입력합니다."
	,	"부호 도시에 적용할 각도/방위각을 도 단위로 입력합니다."
	,	"부호 도시에 적용할 각도/방위각을 도 단위로 입력합니다."
	,	"부호 도시에 적용할 각도/방위각을 도 단위로 입력합니다."
	,	"부호 도시에 적용할 각도/방위각을 도 단위로 입력합니다."
	,	"부호 도시에 적용할 각도/방위각을 도 단위로 입력합니다."
	,	"부호 도시에 적용할 각도/방위각을 도 단위로 입력합니다."
	,	"부호 도시에 적용할 각도/방위각을 도 단위로 입력합니다."
	,	"부호 도시에 적용할 각도/방위각을 도 단위로 입력합니다."
	,	"교전상태 표시 여부를 지정합니다."
	};

}
