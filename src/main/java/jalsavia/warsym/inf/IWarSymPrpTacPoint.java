/*
 * Declares the property-editing contract for a point tactical symbol. An implementation is bound
 * to its target symbol with setTargetSymbol. Each property can be switched on or off by PropID,
 * and has getter and setter pairs; Colorset and DrawMode have getters only. Getters return a
 * boolean success flag and write the value into a caller-supplied holder from BasicReturn or a
 * nested Return type, so callers should read the holder only after a true result.
 */
package jalsavia.warsym.inf;

import jalsavia.framework.common.BasicReturn;
import jalsavia.warsym.common.CwsColorset;
import jalsavia.warsym.common.CwsDrawMode;
import jalsavia.warsym.common.WarSym;

public interface IWarSymPrpTacPoint {
    // 属性枚举
    public static enum PropID {
        Affiliation,
        Status,
        SymbolSize,
        Colorset,
        DrawMode,
        IsCustomColor,
        LineWidthScale,
        Transparency,
        /**
         * PropCount is a sentinel rather than a property: its ordinal, 8, equals the number of
         * constants declared before it, so it can size arrays indexed by value.
         */
        PropCount;

        /**
         * Initialized per constant from its declaration position, so reordering the constants
         * changes every value and breaks any stored or mirrored index.
         */
        public final int value = ordinal();
        /**
         * Holds int copies of the ordinals as compile-time constants, which can serve as case
         * labels in a switch over an int; the enum's value field cannot. Each number must be kept
         * equal to its constant's position by hand.
         */
        public static final class E {
            public static final int Affiliation = 0;
            public static final int Status = 1;
            public static final int SymbolSize = 2;
            public static final int Colorset = 3;
            public static final int DrawMode = 4;
            public static final int IsCustomColor = 5;
            public static final int LineWidthScale = 6;
            public static final int Transparency = 7;
            public static final int PropCount = 8;
        }
    }

    // 属性名称
    public static class PropName {
        /**
         * These string keys do not match PropID one to one: the custom-colour flag is keyed
         * UseCustomColor, line and fill colours have keys but no PropID, and Colorset and DrawMode
         * have no key.
         */
        public static final String Affiliation = "Affiliation";
        public static final String Status = "Status";
        public static final String SymbolSize = "SymbolSize";
        public static final String UseCustomColor = "UseCustomColor";
        public static final String CustomLineColor = "CustomLineColor";
        public static final String CustomFillColor = "CustomFillColor";
        public static final String LineWidthScale = "LineWidthScale";
        public static final String Transparency = "Transparency";
    }

    // 用于引用传递
    public static final class Return {
        /**
         * Out-parameter for clone; it stays null unless the call fills it.
         */
        public IWarSymPrpTacPoint value = null;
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
    boolean copy(IWarSymPrpTacPoint prp);

    // 禁用/启用属性
    // @propID:属性ID
    // @enable，true表示启用，false表示禁用
    void enableProperty(PropID propID, boolean enable);

    // 判断属性是否有效
    boolean isPropertyEnabled(PropID propID);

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

    // 设置属性:IsCustomColor，type:boolean
    // @customColor,是否使用定制颜色
    boolean setIsCustomColor(boolean customColor);

    // 获取属性:IsCustomColor，type:boolean
    boolean getIsCustomColor(BasicReturn.TypeBool customColor);

    // 设置属性:Transparency，类型:int
    boolean setTransparency(int transparency);

    // 获取属性:Transparency，类型:int
    boolean getTransparency(BasicReturn.TypeInt transparency);

    // 是否有单独的线颜色
    boolean hasLineColor();

    // 是否有单独的填充颜色
    boolean hasFillColor();

    // 设置属性:Line width scale，范围:0.0~
    boolean setLineWidthScale(float scale);

    // 获取属性:Line width scale，范围:0.0~
    boolean getLineWidthScale(BasicReturn.TypeFloat scale);
}
