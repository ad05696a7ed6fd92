/*
 * Declares the property-editing contract for a full tactical symbol with a frame and an icon. It
 * follows the same pattern as the point variant: bind a target symbol, enable or disable
 * properties by PropID, and read values through boolean-returning getters that fill
 * caller-supplied holders. It adds frame and icon visibility, rotation, frame filling, fill-rate
 * settings, ClassifyCIV and the operational-condition display mode. FrameCategory, Colorset and
 * DrawMode have getters but no setters here, so this contract exposes them as read-only.
 */
package jalsavia.warsym.inf;

import jalsavia.framework.common.BasicReturn;
import jalsavia.framework.common.GDI;
import jalsavia.warsym.common.CwsColorset;
import jalsavia.warsym.common.CwsDrawMode;
import jalsavia.warsym.common.WarSym;

public interface IWarSymPrpTacSymbol {
    // 属性枚举
    public static enum PropID {
        /**
         * FrameCategory is first, at index 0, so every later constant is one higher than its
         * counterpart in the point property set; for example, Affiliation is 1 here and 0 there.
         */
        FrameCategory,
        Affiliation,
        Status,
        SymbolSize,
        /**
         * The interface pairs this ID with setIsCustomFrameColor, while the name keys for the same
         * flag and its colour are UseCustomColor and CustomColor.
         */
        IsCustomFrameColor,
        Colorset,
        DrawMode,
        ShowIcon,
        ShowFrame,
        Rotate,
        FillFrame,
        ClassifyCIV,
        /**
         * Its accessors are named setOpCondDisplayMode and getOpCondDisplayMode, spelled out in
         * full, unlike this constant.
         */
        OpCondDispMode,
        /**
         * One constant sits alongside three accessor pairs declared below, for IsFillRate,
         * FillRate and FillRateColor; there is no separate PropID for the flag or the colour.
         */
        FillRate,
        LineWidthScale,
        Transparency,
        /**
         * Sentinel, not a property: its ordinal, 16, counts the constants declared before it.
         */
        PropCount;

        /**
         * Computed from declaration order when each constant is created, so it always matches E
         * only if both lists keep the same sequence.
         */
        public final int value = ordinal();
        /**
         * Provides compile-time int constants for switch labels. Each one must equal its enum
         * constant's ordinal, and inserting a property means renumbering every entry after it,
         * including PropCount.
         */
        public static final class E {
            public static final int FrameCategory = 0;
            public static final int Affiliation = 1;
            public static final int Status = 2;
            public static final int SymbolSize = 3;
            public static final int IsCustomFrameColor = 4;
            public static final int Colorset = 5;
            public static final int DrawMode = 6;
            public static final int ShowIcon = 7;
            public static final int ShowFrame = 8;
            public static final int Rotate = 9;
            public static final int FillFrame = 10;
            public static final int ClassifyCIV = 11;
            public static final int OpCondDispMode = 12;
            public static final int FillRate = 13;
            public static final int LineWidthScale = 14;
            public static final int Transparency = 15;
            public static final int PropCount = 16;
        }
    }

    // 属性名称
    public static class PropName {
        /**
         * These keys are the string names used for property lookup. FrameCategory, Colorset and
         * DrawMode have no key here, and the custom-colour flag is stored as UseCustomColor rather
         * than IsCustomFrameColor.
         */
        public static final String Affiliation = "Affiliation";
        public static final String Status = "Status";
        public static final String SymbolSize = "SymbolSize";
        public static final String UseCustomColor = "UseCustomColor";
        /**
         * This is a single colour key, unlike the point variant, which has separate line and fill
         * colour keys.
         */
        public static final String CustomColor = "CustomColor";
        public static final String ShowIcon = "ShowIcon";
        public static final String ShowFrame = "ShowFrame";
        public static final String Rotate = "Rotate";
        public static final String FillFrame = "FillFrame";
        public static final String ClassifyCIV = "ClassifyCIV";
        public static final String OpCondDispMode = "OpCondDispMode";
        public static final String FillRate = "FillRate";
        public static final String LineWidthScale = "LineWidthScale";
        public static final String Transparency = "Transparency";
    }

    // 用于引用传递
    public static class Return {
        /**
         * Holder through which clone hands back the new property object; it is null until filled.
         */
        public IWarSymPrpTacSymbol value = null;
    }

    // 设置目标符号
    // @symbol,目标符号
    void setTargetSymbol(IWarSymbol symbol);

    // 获取目标符号
    // @result,获取到的目标符号
    // @return，true表示成功，false表示失败
    boolean getTargetSymbol(IWarSymbol.Return result);

    // 克隆自身
    // @result,克隆或复制到的属性实现对象
    // @return，true表示成功，false表示失败
    boolean clone(Return result);

    // 从另一个属性实现对象复制
    // @prp,另一个属性实现
    boolean copy(IWarSymPrpTacSymbol prp);

    // 禁用/启用属性
    // @propID:属性ID
    // @enable，true表示启用，false表示禁用
    void enableProperty(PropID propID, boolean enable);

    // 判断属性是否有效
    boolean isPropertyEnabled(PropID propID);

    // 获取属性：FrameCategory，type：WarSym.FrameCategory
    boolean getFrameCategory(WarSym.FrameCategory.Return frameCategory);

    // 设置属性:Affiliation，类型:char
    boolean setAffiliation(char affiliation);

    // 获取属性:Affiliation，类型:char
    boolean getAffiliation(BasicReturn.TypeChar affiliation);

    // 设置属性:Status，类型:WarSym.StateCode
    boolean setStatus(WarSym.StateCode status);

    // 获取属性:Status，类型:WarSym.StateCode
    boolean getStatus(WarSym.StateCode.Return status);

    // 设置属性:SymbolSize，类型:float
    boolean setSymbolSize(float symbolSize);

    // 获取属性:SymbolSize，类型:float
    boolean getSymbolSize(BasicReturn.TypeFloat symbolSize);

    // 获取属性:Colorset，类型:CwsColorset
    boolean getColorset(CwsColorset.Return colorset);

    // 获取属性:DrawMode，类型:CwsDrawMode
    boolean getDrawMode(CwsDrawMode.Return drawMode);

    // 设置属性:IsCustomFrameColor,是否使用定制颜色，type:boolean
    boolean setIsCustomFrameColor(boolean customColor);

    // 获取属性:IsCustomFrameColor,是否使用定制颜色，type:boolean
    boolean getIsCustomFrameColor(BasicReturn.TypeBool customColor);

    // 设置属性:Transparency，类型:int
    boolean setTransparency(int transparency);

    // 获取属性:Transparency，类型:int
    boolean getTransparency(BasicReturn.TypeInt transparency);

    // 设置属性:ShowIcon，类型:boolean
    boolean setShowIcon(boolean value);

    // 获得属性:showIcon，类型:boolean
    boolean getShowIcon(BasicReturn.TypeBool value);

    // 设置属性:ShowFrame，类型:boolean
    boolean setShowFrame(boolean value);

    // 获得属性:showFrame，类型:boolean
    boolean getShowFrame(BasicReturn.TypeBool value);

    // 设置属性:Rotate，类型:float
    boolean setRotate(float value);

    // 获得属性:Rotate，类型:float
    boolean getRotate(BasicReturn.TypeFloat value);

    // 设置属性:FillFrame，类型:boolean
    boolean setFillFrame(boolean value);

    // 获得属性:FillFrame，类型:boolean
    boolean getFillFrame(BasicReturn.TypeBool value);

    // 设置属性:IsFillRate，类型:boolean
    boolean setIsFillRate(boolean value);

    // 获得属性:IsFillRate，类型:boolean
    boolean getIsFillRate(BasicReturn.TypeBool value);

    // 设置属性:FillRate，类型:int
    boolean setFillRate(int value);

    // 获得属性:FillRate，类型:int
    boolean getFillRate(BasicReturn.TypeInt value);

    // 设置属性:FillRateColor，类型:GDI.Color
    boolean setFillRateColor(GDI.Color value);

    // 获得属性:FillRateColor，类型:GDI.Color
    boolean getFillRateColor(GDI.Color.Return value);

    // 设置属性:ClassifyCIV，类型:boolean
    boolean setClassifyCIV(boolean value);

    // 获得属性:ClassifyCIV，类型:boolean
    boolean getClassifyCIV(BasicReturn.TypeBool value);

    // 设置属性:OpCondDisplayMode，类型:WarSym.OpCondDispMode
    boolean setOpCondDisplayMode(WarSym.OpCondDispMode value);

    // 获得属性:OpCondDisplayMode，类型:WarSym.OpCondDispMode
    boolean getOpCondDisplayMode(WarSym.OpCondDispMode.Return value);

    // 设置属性:Line width scale，范围:0.0~
    boolean setLineWidthScale(float scale);

    // 获取属性:Line width scale，范围:0.0~
    boolean getLineWidthScale(BasicReturn.TypeFloat scale);
}
