/*
 * Declares the drawing-side view of a war symbol. A view is initialized from an IWarSymbol, whose
 * code it parses. It then holds the display state: size, rotation, affiliation, status, colour
 * set, line width and font scales, transparency and label visibility. Named properties are fetched
 * through getPropInterface, and their changes are committed with applyProperties. The view can
 * cache a rendered image; invalidateSymbolImage marks that image stale after a property change,
 * and isValidSymbolImage reports whether it is still usable.
 */
package jalsavia.warsym.inf;

import jalsavia.framework.common.BasicReturn;
import jalsavia.framework.common.Type;
import jalsavia.warsym.common.CwsColorset;
import jalsavia.warsym.common.CwsDrawMode;
import jalsavia.warsym.common.CwsModifier;
import jalsavia.warsym.common.WarSym;

/**
 * The meaning of the size value depends on the symbol kind. For a point symbol it is a scale
 * factor, and for line or area symbols it is a line width, so one setSymbolSize call sizes every
 * symbol kind.
 */
public interface IWarSymView {

    /**
     * Out-parameter used by clone, which creates a view for a different target symbol and returns
     * it through this holder.
     */
    public static class Return {
        /**
         * Remains null if clone fails, so check the boolean result before using it.
         */
        public IWarSymView value = null;
    }

    // 获取符号图形类名
    String getSymbolTypeName();

    // 初始化符号(用于解析指定符号代码的组成)
    void initialize(IWarSymbol sym);

    // 设置符号大小scale
    // 设置符号大小的函数；对于点符号，为放缩因子；对于线、面符号，为线宽 即直接调用本函数可完成所有符号的大小设置
    void setSymbolSize(float scale);

    // 获取符号大小scale
    float getSymbolSize();

    // 获取符号在当前世界坐标系下的大小
    float getWorldSymbolSize();

    // 符号是否可以旋转
    boolean isRotatable();

    // 设置符号旋转度角(顺时针)
    void setSymbolRotate(float degree);

    // 获取设置符号旋转度角(顺时针)
    float getSymbolRotate();

    // 设置符号身份属性
    void setAffiliation(char affiliation);

    // 获取符号身份属性
    char getAffiliation();

    // 设置符号状态属性
    void setStatus(WarSym.StateCode status);

    // 获取符号状态属性
    WarSym.StateCode getStatus();

    // 获取指定属性订制接口
    boolean getPropInterface(final String propName, BasicReturn.TypeObject propInf);

    // 应用属性订制的修改
    void applyProperties();

    // 获取绘制模式
    CwsDrawMode getDrawMode();

    // 重新加载符号标注
    void reloadLabels();

    // 枚举所有标注
    void enumLabels(Type.StringArray labels);

    // 设置添加或隐藏标注后，重绘界面
    // @label,标注名,NULL表示所有标注
    // @show,true表示可见,false表示隐藏
    void showLabel(final String label, boolean show);

    // 判断标注是否可见
    boolean isShowLabel(final String label);

    // 从中间中连接IMilSymFrame实现
    boolean linkFrameSymbol();

    // 符号修饰从IMilSymFrame上更新
    void linkModifierInfo();

    // 获取符号修饰
    CwsModifier getModifier();

    // 获取色带
    CwsColorset getColorset();

    // 设置色带
    // @refresh:true刷新符号，false不刷新，仅获取色带
    void setColorset(CwsColorset colorSet, boolean refresh);

    // 克隆符号视点
    boolean clone(Return viewImpl, IWarSymbol target);

    // 设置线宽缩放比例
    void setLineWidthScale(float lineWidthScale);

    // 获取线宽缩放比例
    float getLineWidthScale();

    // 设置字体大小缩放比例
    void setFontSizeScale(float fontSizeScale);

    // 获取字体大小缩放比例
    float getFontSizeScale();

    // 设置是否缓存符号图像
    // @cache:是否缓存
    void cacheSymbolImage(boolean cache);

    // 是否缓存符号图像
    boolean isCacheSymbolImage();

    // 当符号的相应属性变化时，调用此方法使图像无效
    void invalidateSymbolImage();

    // 符号图像是否真的有效
    boolean isValidSymbolImage();

    // 设置透明度
    void setTransparency(int transparency);

    // 获取透明度
    int getTransparency();
}
