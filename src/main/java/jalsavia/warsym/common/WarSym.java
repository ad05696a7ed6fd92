/*
 * Collects the shared constants of the symbol code: character offsets inside a fixed-length code,
 * enums whose constants carry char or int codes, fixed color, luminance, width and size tables,
 * and line-style parameter classes that turn themselves into comma-separated text. Most enums pair
 * their constants with a nested E class of compile-time constants holding the same codes. Some add
 * an enumerate method that switches on those E constants to turn a raw code back into an enum
 * constant, falling back to a default for unknown input. The only writable static field is
 * FontFamily; the rest of the mutable state lives in instances of the Return holders and the
 * LineType classes.
 */
package jalsavia.warsym.common;

import android.annotation.SuppressLint;

import jalsavia.framework.common.GDI;

/**
 * The String.format calls in the LineType classes pass no Locale, so their decimal mark follows
 * the default locale; this annotation silences Android lint's warning about that.
 */
@SuppressLint("DefaultLocale")
public final class WarSym
{
	/**
	 * Dash and gap have the same length, 3 each, so a dashed state line repeats every 6 of the
	 * same units.
	 */
	public static final float StateDashLength	= 3F;
	public static final float StateDashGap		= 3F;
	/**
	 * Number of characters in a full symbol code; every CodeInx offset falls between 0 and 14, and
	 * the last one, 14, is OrderOfBattle.
	 */
	public static final int CodeLength			= 15;
	// Symbol Code
	public static final class CodeInx
	{
		/**
		 * Zero-based character offsets into a symbol code of CodeLength characters. Only start
		 * positions are stored, and a field's width follows from the next start: if FunctionID
		 * runs up to SymbolModifier, it covers the six characters 4 to 9, and CountryCode covers
		 * 11 to 13 before OrderOfBattle.
		 */
		public static final int CodingScheme	= 0;
		public static final int Affiliation		= 1;
		public static final int BattleDimension	= 2;
		public static final int Status			= 3;
		public static final int FunctionID		= 4;
		public static final int SymbolModifier	= 10;
		public static final int CountryCode		= 11;
		public static final int OrderOfBattle	= 14;

		/**
		 * This second group reuses offsets of the first under other names: Category and Static
		 * equal BattleDimension (2), Dynamic equals Status (3) and Point equals SymbolModifier
		 * (10), so each pair reads the same character; Line (11) and Area (12) fall inside the
		 * span that starts at CountryCode.
		 */
		public static final int Category		= 2;
		public static final int Static			= 2;
		public static final int Dynamic			= 3;
		public static final int Point			= 10;
		public static final int Line			= 11;
		public static final int Area			= 12;
	}
	/**
	 * Each constant carries a one-character code, with Undefined using the NUL character.
	 */
	public enum Style {
		Undefined('\0'),
		FrameFill('F'),
		FrameHollow('H'),
		FrameOptional('O'),
		Unframed('U'),
		Dynamic('D'),
		Static('S');
		public final char value;
		Style(final char val) { this.value = val; }
		/**
		 * Mirrors each constant's code as a compile-time constant, because a Java switch case
		 * label must be a constant expression and the enum's value field is not. Each E entry must
		 * stay equal to the matching constructor argument, or enumerate will map a code to the
		 * wrong constant; the other E classes in this file follow the same rule.
		 */
		public static final class E {
			public static final char Undefined		= (char) 0;
			public static final char FrameFill		= 'F';
			public static final char FrameHollow	= 'H';
			public static final char FrameOptional	= 'O';
			public static final char Unframed		= 'U';
			public static final char Dynamic		= 'D';
			public static final char Static			= 'S';
		}
		/**
		 * Maps a raw code char back to its constant by comparing it with the E entries. NUL and
		 * any unlisted char both return Undefined, and the match is case-sensitive: 'F' gives
		 * FrameFill, while 'f' gives Undefined.
		 */
		public static Style enumerate(final char ch) {
			switch(ch) {
				case E.Undefined:		return (Undefined);
				case E.FrameFill:		return (FrameFill);
				case E.FrameHollow:		return (FrameHollow);
				case E.FrameOptional:	return (FrameOptional);
				case E.Unframed:		return (Unframed);
				case E.Dynamic:			return (Dynamic);
				case E.Static:			return (Static);
			}
			return (Undefined);
		}
	}
	public enum FrameShape {
		/**
		 * Codes run from 0 to 13. Leaf (1 to 3), Square (8 to 10) and Diamond (11 to 13) each come
		 * as a closed form followed by OpenBelow and OpenUp variants; Rectangle, Circle and the
		 * two Para forms stand apart. This enum has no enumerate method.
		 */
		None(0), Leaf(1), LeafOpenBelow(2), LeafOpenUp(3), Rectangle(4), Circle(5), ParaOpenBelow(6), ParaOpenUp(7)
		, Square(8), SquareOpenBelow(9), SquareOpenUp(10), Diamond(11), DiamondOpenBelow(12), DiamondOpenUp(13);
		public final int value;
		FrameShape(final int val) { this.value = val; }
		public static final class E {
			public static final int None			= 0x0000;
			public static final int Leaf			= 0x0001;
			public static final int LeafOpenBelow	= 0x0002;
			public static final int LeafOpenUp		= 0x0003;
			public static final int Rectangle		= 0x0004;
			public static final int Circle			= 0x0005;
			public static final int ParaOpenBelow	= 0x0006;
			public static final int ParaOpenUp		= 0x0007;
			public static final int Square			= 0x0008;
			public static final int SquareOpenBelow	= 0x0009;
			public static final int SquareOpenUp	= 0x000a;
			public static final int Diamond			= 0x000b;
			public static final int DiamondOpenBelow= 0x000c;
			public static final int DiamondOpenUp	= 0x000d;
		}
	}
	public enum Category {
		/**
		 * Int codes 0 to 14, with Undefined at 0.
		 */
		Undefined(0),
		Unit(1),
		Equipment(2),
		Installation(3),
		SIGINT(4),
		StabilityOP(5),
		EmergencyUnit(6),
		EmergencyEquipment(7),
		EmergencyInstallation(8),
		Point(9),
		Line(10),
		Area(11),
		Boundary(12),
		Neuclear(13),
		BioChemistry(14);
		public final int value;
		Category(final int val) { this.value = val; }
		public static final class E {
			public static final int Undefined			= 0;
			public static final int Unit				= 1;
			public static final int Equipment			= 2;
			public static final int Installation		= 3;
			public static final int SIGINT				= 4;
			public static final int StabilityOP			= 5;
			public static final int EmergencyUnit		= 6;
			public static final int EmergencyEquipment	= 7;
			public static final int EmergencyInstallation	= 8;
			public static final int Point				= 9;
			public static final int Line				= 10;
			public static final int Area				= 11;
			public static final int Boundary			= 12;
			public static final int Neuclear			= 13;
			public static final int BioChemistry		= 14;
		}
		/**
		 * Turns a raw int back into a Category. 0 has no case of its own but still reaches the
		 * closing return of Undefined, as do negatives and anything above 14: 9 gives Point, 15
		 * gives Undefined.
		 */
		public static Category enumerate(final int cat) {
			switch(cat) {
				case E.Unit:				return Unit;
				case E.Equipment:			return Equipment;
				case E.Installation:		return Installation;
				case E.SIGINT:				return SIGINT;
				case E.StabilityOP:			return StabilityOP;
				case E.EmergencyUnit:		return EmergencyUnit;
				case E.EmergencyEquipment:	return EmergencyEquipment;
				case E.EmergencyInstallation: return EmergencyInstallation;
				case E.Point:				return Point;
				case E.Line:				return Line;
				case E.Area:				return Area;
				case E.Boundary:			return Boundary;
				case E.Neuclear:			return Neuclear;
				case E.BioChemistry:		return BioChemistry;
			}
			return (Undefined);
		}
	}
	public static final String		EnemyString		= "ENY";
	/**
	 * ReservedCharsNoPercent is ReservedChars with its percent signs removed. NotModifierChars is
	 * ReservedChars without the backslash, the comma and the semicolon, and the semicolon is also
	 * the TokenSep.SymAsmModC separator.
	 */
	public static final String		ReservedChars	= "`~!@#$%%^&*=+[{]}\\|,<>?;'\"";
	public static final String		ReservedCharsNoPercent	= "`~!@#$^&*=+[{]}\\|,<>?;'\"";
	public static final String		NotModifierChars	= "`~!@#$%%^&*=+[{]}|<>?'\"";
	public static final float 		CoordScale		= 100F;
	/**
	 * RealPrecision is 3, the same number of decimals that the LineType toString methods write as
	 * %.3f; those formats do not read this constant, so changing one leaves the other as it is.
	 */
	public static final int			RealPrecision	= 3;
	/**
	 * The path is relative and ends in a slash, so a file name can be appended directly.
	 */
	public static final String		DataPath		= "jalsavia/warsym/data/";
	public static final double		Flatness		= 8.0;

	public enum ModifierAlign {
		/**
		 * Placement slots run from 0 to 12. _count (13) is not a position; it is the number of
		 * real slots, so it can serve as the length of an array indexed by value.
		 */
		Center(0)
		, LeftTop(1)
		, LeftUpper(2)
		, LeftMiddle(3)
		, LeftLower(4)
		, LeftBottom(5)
		, RightTop(6)
		, RightUpper(7)
		, RightMiddle(8)
		, RightLower(9)
		, RightBottom(10)
		, CenterTop(11)
		, CenterBottom(12)
		, _count(13)
		;
		public final int value;
		ModifierAlign(final int val) { this.value = val; }
		public static final class E {
			public static final int Center		= 0;
			public static final int LeftTop		= 1;
			public static final int LeftUpper	= 2;
			public static final int LeftMiddle	= 3;
			public static final int LeftLower	= 4;
			public static final int LeftBottom	= 5;
			public static final int RightTop	= 6;
			public static final int RightUpper	= 7;
			public static final int RightMiddle	= 8;
			public static final int RightLower	= 9;
			public static final int RightBottom	= 10;
			public static final int CenterTop	= 11;
			public static final int CenterBottom= 12;
			public static final int _count		= 13;
		}
	}
	public enum DisplayType {
		AsDisplay(0), AsEditor(1), AsTemplate(2);
		public final int value;
		DisplayType(final int val) { this.value = val; }
		public static final class E {
			public static final int AsDisplay	= 0;
			public static final int AsEditor	= 1;
			public static final int AsTemplate	= 2;
		}
	}
	public static final class Default {
		/**
		 * The image sizes are width and height pairs: symbols (78) and points (140) are square,
		 * while graphics are 300 by 250.
		 */
		public static final float SymbolSize	= 7F;
		public static final float LabelHeight	= 0.29F;
		public static final float DotSize		= 0.35F;
		public static final int	TacSymImgWidth	= 78;
		public static final int	TacSymImgHeight	= 78;
		public static final int	TacPointImgWidth= 140;
		public static final int	TacPointImgHeight=140;
		public static final int	TacGrpxImgWidth	= 300;
		public static final int	TacGrpxImgHeight= 250;
	}
	public static final int MaxPreviewCount		= 8;
	public static final int MaxPatternCount		= 8;
	public static final int EditGravity			= 4;	// 편집 중심 / 끌기 영역 크기
	public static final int EditCtrlSize		= 4;	// 편집 조절 핸들 크기
	public enum ListSortType {
		/**
		 * Codes start at 1, so 0 matches no sort type.
		 */
		ByCode(1), ByHierarchy(2);
		public final int value;
		ListSortType(final int val) { this.value = val; }
		public static final class E {
			public static final int ByCode		= 1;
			public static final int ByHierarchy	= 2;
		}
	}
	///////////////////////////////////////////////////////////
	// font
	public static String FontFamily						= "Arial Unicode MS";
	///////////////////////////////////////////////////////////

	public static final class NormalColor {
		/**
		 * None is the only color here built with all four arguments zero; every other entry starts
		 * with 255.
		 */
		public static final GDI.Color None		= new GDI.Color(0, 0, 0, 0);
		public static final GDI.Color Black	= new GDI.Color(255, 0, 0, 0);
		public static final GDI.Color White	= new GDI.Color(255, 255, 255, 255);
		public static final GDI.Color Red		= new GDI.Color(255, 255, 0, 0);
		public static final GDI.Color Blue	= new GDI.Color(255, 0, 255, 255);
		public static final GDI.Color Green	= new GDI.Color(255, 0, 255, 0);
		public static final GDI.Color Yellow	= new GDI.Color(255, 255, 255, 0);
		public static final GDI.Color Purple	= new GDI.Color(255, 255, 0, 255);
		public static final GDI.Color Brown	= new GDI.Color(255, 128, 98, 16);
	}

	/**
	 * There are three fill palettes with the same eight color names as NormalColor. Black (0, 0,
	 * 0) and Brown (210, 176, 106), after the leading 255, are identical in Light, Medium and
	 * Dark, so only the other six colors change between tiers.
	 */
	public static final class FrameFillColor {
		public static final class Light {
			public static final GDI.Color Black	= new GDI.Color(255, 0, 0, 0) ;
			public static final GDI.Color White	= new GDI.Color(255, 239, 239, 239) ;
			public static final GDI.Color Red		= new GDI.Color(255, 255, 128, 128) ;
			public static final GDI.Color Blue	= new GDI.Color(255, 128, 224, 255) ;
			public static final GDI.Color Green	= new GDI.Color(255, 170, 255, 170) ;
			public static final GDI.Color Yellow	= new GDI.Color(255, 255, 255, 128) ;
			public static final GDI.Color Purple	= new GDI.Color(255, 255, 161, 255) ;
			public static final GDI.Color Brown	= new GDI.Color(255, 210, 176, 106);
		}
		public static final class Medium {
			public static final GDI.Color Black	= new GDI.Color(255, 0, 0, 0) ;
			public static final GDI.Color White	= new GDI.Color(255, 200, 200, 200) ;
			public static final GDI.Color Red		= new GDI.Color(255, 255, 48, 49) ;
			public static final GDI.Color Blue	= new GDI.Color(255, 0, 168, 220) ;
			public static final GDI.Color Green   = new GDI.Color(255, 0, 226, 0) ;
			public static final GDI.Color Yellow  = new GDI.Color(255, 255, 255, 0) ;
			public static final GDI.Color Purple  = new GDI.Color(255, 128, 0, 128);
			public static final GDI.Color Brown	= new GDI.Color(255, 210, 176, 106);
		}
		public static final class Dark {
			public static final GDI.Color Black	= new GDI.Color(255, 0, 0, 0);
			public static final GDI.Color White	= new GDI.Color(255, 128, 128, 128);
			public static final GDI.Color Red		= new GDI.Color(255, 200, 0, 0);
			public static final GDI.Color Blue	= new GDI.Color(255, 0, 107, 140);
			public static final GDI.Color Green	= new GDI.Color(255, 0, 160, 0);
			public static final GDI.Color Yellow	= new GDI.Color(255, 225, 220, 0);
			public static final GDI.Color Purple	= new GDI.Color(255, 80, 0, 80);
			public static final GDI.Color Brown	= new GDI.Color(255, 210, 176, 106);
		}
	}
	public static final class HSLColor {
		/**
		 * The fourth argument of each entry equals the matching Luminance.Light value: Red and
		 * Blue end in 192, Green in 213, Purple in 208, Black and White in 255, and Brown in 50,
		 * which is Brown's value in all three Luminance tables.
		 */
		public static final GDI.Color Black	= new GDI.Color(255, 0, 0, 255);
		public static final GDI.Color White	= new GDI.Color(255, 255, 255, 255);
		public static final GDI.Color Red		= new GDI.Color(255, 0, 255, 192);
		public static final GDI.Color Blue	= new GDI.Color(255, 138, 255, 192);
		public static final GDI.Color Green	= new GDI.Color(255, 85, 255, 213);
		public static final GDI.Color Yellow	= new GDI.Color(255, 42, 255, 192);
		public static final GDI.Color Purple	= new GDI.Color(255, 213, 255, 208);
		public static final GDI.Color Brown	= new GDI.Color(255, 210, 176, 50);
	}
	public static final class StateColor {
		/**
		 * This is a separate five-color set whose values sit near, but not exactly on, the
		 * NormalColor primaries; for example, Red is 254, 0, 3 after the leading 255.
		 */
		public static final GDI.Color Red		= new GDI.Color(255, 254, 0, 3);
		public static final GDI.Color Yellow	= new GDI.Color(255, 255, 255, 0);
		public static final GDI.Color Green	= new GDI.Color(255, 0, 255, 2);
		public static final GDI.Color Blue	= new GDI.Color(255, 2, 175, 241);
		public static final GDI.Color Black	= new GDI.Color(255, 23, 23, 25);
	}
	public enum LuminanceType {
		/**
		 * The first three codes share their names with the Light, Medium and Dark tiers of
		 * FrameFillColor and Luminance.
		 */
		Light(0), Medium(1), Dark(2), Custom(3);
		public final int value;
		LuminanceType(final int val) { this.value = val; }
		public static final class E {
			public static final int Light	= 0;
			public static final int Medium	= 1;
			public static final int Dark	= 2;
			public static final int Custom	= 3;	// for customization
		}
	}
	public static final class Luminance {
		/**
		 * Each tier holds one int per color, from 0 to 255. Black, White and Brown keep the same
		 * value in every tier (255, 255, 50). Yellow is defined as equal to Red in Light and Dark
		 * (192 and 100) but is set to 128 in Medium.
		 */
		public static final class Light {
			public static final int Black	= 255;
			public static final int White	= 255;
			public static final int Red		= 192;
			public static final int Blue	= 192;
			public static final int Green	= 213;
			public static final int Yellow	= Red;
			public static final int Purple	= 208;
			public static final int Brown	= 50;
		}
		public static final class Medium {
			public static final int Black	= 255;
			public static final int White	= 255;
			public static final int Red		= 152;
			public static final int Blue	= 110;
			public static final int Green	= 113;
			public static final int Yellow	= 128;
			public static final int Purple	= 64;
			public static final int Brown	= 50;
		}
		public static final class Dark {
			public static final int Black	= 255;
			public static final int White	= 255;
			public static final int Red		= 100;
			public static final int Blue	= 70;
			public static final int Green	= 80;
			public static final int Yellow	= Red;
			public static final int Purple	= 40;
			public static final int Brown	= 50;
		}
	}
	public static final class ColorInx {
		/**
		 * The eight named colors run from Black at 1 to Brown at 8, with None at 0, so TableSize
		 * is 8 + 1 = 9 slots for a table indexed directly by these values. Aff (-2) and Custom
		 * (-1) are negative and fall outside such a table, so they have to be handled before
		 * indexing.
		 */
		public static final int Aff		=-2;
		public static final int Custom	=-1;
		public static final int None	= 0;
		public static final int Black	= 1;
		public static final int White	= 2;
		public static final int Red		= 3;
		public static final int Blue	= 4;
		public static final int Green	= 5;
		public static final int Yellow	= 6;
		public static final int Purple	= 7;
		public static final int Brown	= 8;
		public static final int TableSize= Brown + 1;
	}
	public enum ApplyState {
		Undefined('\0'), Same('S'), Modified('M'), USOnly('U'), KoreanOnly('K'), Conflict('C');
		public final char value;
		ApplyState(final char val) { this.value = val; }
		public static final class E {
			public static final char Undefined	= (char) 0;
			public static final char Same		= 'S';
			public static final char Modified	= 'M';
			public static final char USOnly		= 'U';
			public static final char KoreanOnly	= 'K';
			public static final char Conflict	= 'C';
		}
		/**
		 * Any unlisted char, like NUL, returns Undefined, and the match is case-sensitive, so 'm'
		 * does not give Modified.
		 */
		public static ApplyState enumerate(final char applyState) {
			switch(applyState) {
				case E.Undefined:	return (Undefined);
				case E.Same:		return (Same);
				case E.Modified:	return (Modified);
				case E.USOnly:		return (USOnly);
				case E.KoreanOnly:	return (KoreanOnly);
				case E.Conflict:	return (Conflict);
			}
			return(Undefined);
		}
	}

	public enum EditAlign
	{
		/**
		 * Codes run from 1 to 10, with no 0.
		 */
		Left(1), Center(2), Right(3), Top(4), Middle(5), Bottom(6), SpreadH(7), SpreadV(8), OriginH(9), OriginV(10);
		public final int value;
		EditAlign(final int val) { this.value = val; }
		public static final class E {
			public static final int Left	=  1
									, Center=  2
									, Right	=  3
									, Top	=  4
									, Middle=  5
									, Bottom=  6
									, SpreadH=  7
									, SpreadV=  8
									, OriginH=  9
									, OriginV= 10;
		}
	}

	public enum EditControlStyle {
		Rectangle(1), Circle(2), Diamond(3);
		public final int value;
		EditControlStyle(final int val) { this.value = val; }
		public static final class E {
			public final static int Rectangle	= 1;
			public final static int Circle		= 2;
			public final static int Diamond		= 3;
		}
	}

	public enum EditOrder {
		Forward(1), Backward(2), ToTop(3), ToBottom(4);
		public final int value;
		EditOrder(final int val) { this.value = val; }
		public static final class E {
			public final static int Forward	 = 1;
			public final static int Backward = 2;
			public final static int ToTop	 = 3;
			public final static int ToBottom = 4;
		}
	}

	public enum EditReflect {
		Horizontal(1), Vertical(2);
		public final int value;
		EditReflect(final int val) { this.value = val; }
		public static final class E {
			public final static int Horizontal	= 1;
			public final static int Vertical	= 2;
		}
	}
	public enum GroupStyle {
		Group(1), Link(2), Merge(3);
		public final int value;
		GroupStyle(final int val) { this.value = val; }
		public static final class E {
			public final static int Group		= 1;
			public final static int Link		= 2;
			public final static int Merge		= 3;
		}
	}

	public enum LabelPositionOnPolygon {
		None(0), Center(1), Top(2), Bottom(3), Left(4), Right(5), Level1(6), Level2(7);
		public final int value;
		LabelPositionOnPolygon(final int val) { this.value = val; }
		public static final class E {
			public static final int None		= 0;
			public static final int Center		= 1;
			public static final int Top			= 2;
			public static final int Bottom		= 3;
			public static final int Left		= 4;
			public static final int Right		= 5;
			public static final int Level1		= 6;
			public static final int Level2		= 7;
		}
	}
	public enum FrameCategory {
		/**
		 * Each constant has a one-letter code and a separate label in its name field. That field
		 * sits beside the name() method every enum inherits, which still returns the identifier:
		 * Air.name() is "Air", while Air.name holds the escaped label. This enum has no enumerate
		 * method.
		 */
		None('\0', "\uc5c6\uc74c")
		, Unknown('Z', "\ubbf8\uc2dd\ubcc4")
		, Space('P', "\uc6b0\uc8fc")
		, Air('A', "\uacf5\uc911")
		, Unit('G', "\ubd80\ub300")
		, Equip('E', "\uc7a5\ube44")
		, Install('I', "\uc2dc\uc124")
		, Surface('S', "\ud574\uc0c1")
		, Subsurface('U', "\ud574\uc911")
		, SOF('F', "\ud2b9\uc791")
		;
		public final char value;
		public final String name;
		FrameCategory(final char val, final String name) { this.value = val; this.name = name; }
		public static final class E {
			public static final char None			= (char) 0;
			public static final char Unknown		= 'Z';
			public static final char Space			= 'P';
			public static final char Air			= 'A';
			public static final char Unit			= 'G';
			public static final char Equip			= 'E';
			public static final char Install		= 'I';
			public static final char Surface		= 'S';
			public static final char Subsurface		= 'U';
			public static final char SOF			= 'F';
		}
		public static class Return {
			/**
			 * This mutable holder starts at None, so a method can store a result in it for the
			 * caller to read after the call.
			 */
			public FrameCategory value = FrameCategory.None;
		}
	}
	public enum ArcType {
		Arc(1), Chord(2), Pie(3);
		public final int value;
		ArcType(final int val) { this.value = val; }
		public static final class E {
			public static final int Arc		= 1;
			public static final int Chord	= 2;
			public static final int Pie		= 3;
		}
		public static final class Return {
			/**
			 * This holder stores a raw int code rather than an ArcType; it starts at 0, which
			 * matches none of the codes 1 to 3.
			 */
			public int	value;
		}
	}
	public enum LabelAttach
	{
		/**
		 * The codes lay out a 3 by 3 grid row by row, with value = row * 3 + column, where Top,
		 * Middle and Bottom are rows 0 to 2 and Left, Center and Right are columns 0 to 2. So
		 * BottomCenter is 2 * 3 + 1 = 7, and Undefined (-1) lies outside the grid. The name
		 * strings repeat the identifiers.
		 */
		Undefined(-1, "Undefined"), TopLeft(0, "TopLeft"), TopCenter(1, "TopCenter"), TopRight(2, "TopRight"),
		MiddleLeft(3, "MiddleLeft"), MiddleCenter(4, "MiddleCenter"), MiddleRight(5, "MiddleRight"),
		BottomLeft(6, "BottomLeft"), BottomCenter(7, "BottomCenter"), BottomRight(8, "BottomRight")
		;
		public final int value;
		public final String name;
		LabelAttach(final int val, final String name) { this.value = val; this.name = name; }
		public static final class E {
			public static final int Undefined		=-1;
			public static final int TopLeft			= 0;
			public static final int TopCenter		= 1;
			public static final int TopRight		= 2;
			public static final int MiddleLeft		= 3;
			public static final int MiddleCenter	= 4;
			public static final int MiddleRight		= 5;
			public static final int BottomLeft		= 6;
			public static final int BottomCenter	= 7;
			public static final int BottomRight		= 8;
		}
	}

	public enum LabelArrowPosition
	{
		Upper(0), Lower(1);
		public final int value;
		LabelArrowPosition(final int val) { this.value = val; }
		public static final class E {
			public static final int Upper	= 0;
			public static final int Lower	= 1;
		}
	}

	public enum LabelArrowType
	{
		None(0), OneWay(1), Alternate(2), TwoWay(3);
		public final int value;
		LabelArrowType(final int val) { this.value = val; }
		public static final class E {
			public static final int None	  = 0;
			public static final int OneWay	  = 1;
			public static final int Alternate = 2;
			public static final int TwoWay	  = 3;
		}
	}

	public enum LabelPositionOnLine {
		AtStart(0), OnLine(1), AtEnd(2);
		public final int value;
		LabelPositionOnLine(final int val) { this.value = val; }
		public static final class E {
			public static final int AtStart	= 0;
			public static final int OnLine	= 1;
			public static final int AtEnd	= 2;
		}
	}
	public enum OpCondDispMode {
		None(0), Center(1), Bottom(2);
		public final int value;
		OpCondDispMode(final int val) { this.value = val; }
		public static final class E {
			public static final int None	= 0;
			public static final int Center	= 1;
			public static final int Bottom	= 2;
		}
		public static class Return {
			/**
			 * The holder starts at null, not None, so a holder that was never set can be told
			 * apart from one set to None.
			 */
			public OpCondDispMode value = null;
		}
		/**
		 * Any code other than 0, 1 or 2 falls back to None, so an out-of-range mode reads the same
		 * as an explicit 0.
		 */
		public static OpCondDispMode enumerate(final int mode) {
			switch(mode) {
				case E.None:	return None;
				case E.Center:	return Center;
				case E.Bottom:	return Bottom;
			}
			return None;
		}
	}
	public enum StateCode {
		/**
		 * Undefined ('*') and None ('-') are distinct codes, and Normal uses 'C'.
		 */
		Present('P'), Anticipated('A'), Normal('C'), Damaged('D'), Destroyed('X'), FullToCapacity('F'), Undefined('*'), None('-');
		public final char value;
		StateCode(final char val) { this.value = val; }
		/**
		 * Any unlisted char returns Undefined, the same constant that '*' maps to, so a bad code
		 * and an explicit '*' can't be told apart afterwards. E is declared below this method,
		 * which Java allows for a static nested class.
		 */
		public static StateCode enumerate(final char stateCode) {
			switch (stateCode) {
				case E.Present:			return Present;
				case E.Anticipated:		return Anticipated;
				case E.Normal:			return Normal;
				case E.Damaged:			return Damaged;
				case E.Destroyed:		return Destroyed;
				case E.FullToCapacity:	return FullToCapacity;
				case E.Undefined:		return Undefined;
				case E.None:			return None;
			}
			return Undefined;
		}
		public static final class E {
			public static final char Present			= 'P';
			public static final char Anticipated		= 'A';
			public static final char Normal				= 'C';
			public static final char Damaged			= 'D';
			public static final char Destroyed			= 'X';
			public static final char FullToCapacity		= 'F';
			public static final char Undefined			= '*';
			public static final char None				= '-';
		}
		public static final class Return {
			/**
			 * The holder starts at null, so an unset holder is distinguishable from one set to any
			 * StateCode.
			 */
			public StateCode value = null;
		}
	}
	public static final class LineWidth
	{
		public static final float Thin	 = 0.02F;
		public static final float Normal = 0.05F;
		public static final float Thick	 = 0.08F;
	}
	public static final class PatternWidth
	{
		public static final float Thin	 = 0.25F;
		public static final float Normal = 0.310F;
		public static final float Thick	 = 0.380F;
	}
	public static final class FontSize
	{
		/**
		 * Four sizes rise in steps of 0.1, from Tiny at 0.25 to Large at 0.55.
		 */
		public static final float Tiny	 = 0.250F;
		public static final float Small	 = 0.350F;
		public static final float Normal = 0.450F;
		public static final float Large	 = 0.550F;
	}
	/**
	 * Each separator is kept both as a String and as a char holding the same character, so the two
	 * forms must be changed together.
	 */
	public static final class TokenSep {
		public static final String	SymAsmMod =(";"); // Symbol Assembly Modifier 받침: ';'
		public static final char	SymAsmModC=(';');
		public static final String	ModAttrCat = (":"); // Modifier Attribute : Category 받침: ':'
		public static final char	ModAttrCatC=(':');
	}
	public static final class LineType {
		public enum Type {
			/**
			 * Each code has a matching subclass of Info below, and that subclass passes the code
			 * to the Info constructor.
			 */
			Straight(0), Zigzag(1), Separated(2), Divided(3), Wave(4);
			public final int value;
			Type(final int val) { this.value = val; }
			public static final class E {
				public static final int Straight  = 0;
				public static final int Zigzag    = 1;
				public static final int Separated = 2;
				public static final int Divided   = 3;
				public static final int Wave	  = 4;
			}
		}
		/**
		 * Base of the line-style parameter classes. The Straight initializer of mType is
		 * overwritten by the constructor, and each subclass passes its own Type, so a newly built
		 * object's mType names its class. mType is public and non-final, so later code can change
		 * it.
		 */
		public static abstract class Info {
			public Type	mType = Type.Straight;
			protected Info(final Type eType) { this.mType = eType; }
		}
		public static class Straight extends Info {

			public Straight() { super(Type.Straight); }

			@Override
			public String toString() {
				// Straight has no parameters, so its string is just the type word; each subclass
				// puts its type word first, followed by its comma-separated fields.
				final String strRet = "Straight"; 
				return strRet;
			}
		}
		public static class Zigzag extends Info {
			/**
			 * All four floats start at 0 and both booleans at false until a caller sets them.
			 */
			public float zzLW	// Width (Left break)
					, zzRW		// Width (Right break)
					, zzLL		// Length (Left break)
					, zzRL;		// Length (Right break)
			public boolean bCenter;
			public boolean bReversed;
			
			public Zigzag() { super(Type.Zigzag); }

			@Override
			public String toString() {
				// For example, widths 0.5 and 0.5, lengths 1 and 2, bCenter true and bReversed
				// false give "Zigzag,0.500,0.500,1.000,2.000,true,false" in a locale that uses a
				// period as its decimal mark. The ternaries produce the same text as formatting
				// the booleans directly.
				String strRet = String.format("Zigzag,%.3f,%.3f,%.3f,%.3f,%s,%s", zzLW, zzRW, zzLL, zzRL, bCenter ? "true" : "false", bReversed  ? "true" : "false"); 
				return strRet;
			}
		}
		public static class Separated extends Info {
			/**
			 * eType is a field separate from the inherited mType. Both start as Separated, but
			 * toString reads neither, and changing one does not change the other.
			 */
			public Type eType  = Type.Separated; 
			public float sepWidth, sepGap;
			public Separated() { super(Type.Separated); }

			@Override
			public String toString() {
				// For example, sepWidth 0.4 and sepGap 0.1 give "Separated,0.400,0.100".
				final String strRet = String.format("Separated,%.3f,%.3f", sepWidth, sepGap);
				return strRet;
			}
		}
		public static class Divided extends Info {
			/**
			 * As in Separated, eType is independent of mType, and neither is read by toString.
			 */
			public Type		eType  = Type.Divided;
			public int		divCount;
			public float	divGap;
			public Divided() { super(Type.Divided); }
			@Override
			public String toString() {
				// divCount prints as a plain integer and divGap with three decimals, so 3 and 0.25
				// give "Divided,3,0.250".
				final String strRet = String.format("Divided,%d,%.3f", divCount, divGap);
				return strRet;
			}
		}
		public static class Wave extends Info {
			/**
			 * Wave carries the same six fields as Zigzag, with the same defaults of 0 and false.
			 */
			public float zzLW	// Width (Left break)
					, zzRW		// Width (Right break)
					, zzLL		// Length (Left break)
					, zzRL;		// Length (Right break)
			public boolean bCenter;
			public boolean bReversed;
			
			public Wave() { super(Type.Wave); }

			@Override
			public String toString() {
				// The format matches Zigzag's field for field, so the two strings differ only in
				// their first token.
				final String strRet = String.format("Wave,%.3f,%.3f,%.3f,%.3f,%s,%s", zzLW, zzRW, zzLL, zzRL, bCenter ? "true" : "false", bReversed  ? "true" : "false"); 
				return strRet;
			}
		}
	}
}
