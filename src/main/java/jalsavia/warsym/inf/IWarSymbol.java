/*
 * Declares the top-level war symbol contract. A symbol is created from a factory and carries a
 * symbol code and an assemble stream. It binds an implementation object by type name and exposes
 * an IWarSymView for display. Drawing, hit testing and bounding-rectangle queries take a GDI.Grpx
 * context and screen-space control points, while the anchor, preview and description point queries
 * support interactive editing. Size, rotation, affiliation, colour set and transparency mirror the
 * view's state; resetViewProperties pushes updates back into the view, and invalidateSymbolImage
 * discards a cached image after such changes.
 */
package jalsavia.warsym.inf;

import jalsavia.framework.common.BasicReturn;
import jalsavia.framework.common.GDI;
import jalsavia.framework.common.Geometry;
import jalsavia.framework.common.JALSAVIA;
import jalsavia.framework.common.Type;
import jalsavia.warsym.common.CwsColorset;
import jalsavia.warsym.common.CwsDrawMode;

import java.util.ArrayList;

/**
 * Several results come back through caller-supplied objects rather than return values: clone fills
 * a Return, getPropInterface fills a TypeObject, getDescPoints fills a StringArray with
 * descriptions, and hitTest fills a HitResult as well as returning a status.
 */
public interface IWarSymbol {
    /**
     * Lets clone deliver the copied symbol through its argument while its return value reports
     * success.
     */
    public static class Return {
        /**
         * Stays null unless a call assigns it.
         */
        public IWarSymbol value = null;
    }

    /**
     * A concrete named list type for IWarSymbol, so code can declare and pass symbol collections
     * without repeating the generic type.
     */
    public static class Array extends ArrayList<IWarSymbol> {
        /**
         * ArrayList is Serializable, so a fixed ID keeps this subclass's serialized form
         * compatible across rebuilds instead of depending on a computed default.
         */
        private static final long serialVersionUID = -6451456470956695389L;
    }

    /**
     * 初始化兵理符型图形
     */
    boolean initialize(IWarSymFactory symbolFactory);

    /**
     * 获取符号工厂
     */
    IWarSymFactory getSymbolFactory();

    /**
     * 兵理符号克隆到目标位置
     *
     * @param target 目标符号
     * @return 是否克隆成功
     */
    boolean clone(IWarSymbol.Return target);

    /**
     * 设置符型图形的枚举符型代码
     */
    void setSymbolCode(String symbolCode);

    /**
     * 获取符型图形的枚举符型代码
     */
    String getSymbolCode();

    /**
     * 符型图形的装配流
     */
    void setAssembleStream(String stream);

    /**
     * 符型图形的装配流
     */
    String getAssembleStream();

    /**
     * 关联兵理符号实现
     */
    boolean attachSymImpl(final String implTypeName, IWarSymImpl impl);

    /**
     * 去除兵理符号实现
     */
    void detachSymImpl();

    /**
     * 获取兵理实现
     */
    IWarSymImpl getSymImpl();

    /**
     * 获取兵理符型图形
     */
    IWarSymView getSymbolView();

    /**
     * 符号更新时需要重置符号viewImpl的属性
     */
    void resetViewProperties();

    /**
     * 绘制符号
     *
     * @param grpx  绘图接口
     * @param pts   经过简化的屏幕坐标
     * @param scale 屏抹坐标到真实尺寸之间的放缩因子
     */
    void draw(GDI.Grpx grpx, Geometry.Point[] pts, double scale);

    /**
     * 绘制符号
     *
     * @param grpx           绘图接口
     * @param pts            符号控制点
     * @param scale          放缩因子
     * @param textAnchorPts  标注符号图控制点
     * @param textForeColor  标注文字颜色
     * @param textFontHeight 标注字体大小
     */
    void draw(GDI.Grpx grpx, Geometry.Point[] pts, double scale,
              Geometry.Point[] textAnchorPts, GDI.Color textForeColor,
              int textFontHeight);

    /**
     * 简单绘制符号
     *
     * @param grpx          绘图接口
     * @param pts           符号控制点
     * @param scale         放缩因子
     * @param textForeColor 标注文字颜色
     */
    void simpleDraw(GDI.Grpx grpx, Geometry.Point[] pts, double scale,
                    GDI.Color textForeColor);

    /**
     * 获取指定点符号的锚点数目
     */
    int countAnchorPoints(int nPtCount, int nEditMode);

    /**
     * 获取预览点个数
     */
    int countPreviewPoints();

    /**
     * 获取所有预览点
     */
    Geometry.Point[] getPreviewPoints(int nPtCount, int nEditMode);

    /**
     * 获取描述点数目
     */
    int countDescPoints();

    /**
     * 获取描述点
     */
    Geometry.Point[] getDescPoints(int nPtIndex, int nEditMode,
                                   Type.StringArray descriptions);

    /**
     * 获取属性项
     */
    boolean getPropInterface(final String propName, BasicReturn.TypeObject propInf);

    /**
     * 设置符号大小的函数；对于点符号，为放缩因子；对于线、面符号，为线宽
     * 即直接调用本函数可完成所有符号的大小设置
     */
    void setSymbolSize(float scale);

    /**
     * 获取符号大小；对于点符号，为放缩因子；对于线、面符号，为线宽
     */
    float getSymbolSize();

    /**
     * 获取符号在二维地理坐标系下的大小
     */
    float getWorldSymbolSize(GDI.Grpx grpx);

    /**
     * 符号是否可以旋转
     */
    boolean isRotatable();

    // 设置符号的角度（顺时针）
    void setSymbolRotate(float rotate);

    // 获取符号的角度（顺时针）
    float getSymbolRotate();

    /**
     * 设置符号身份属性
     */
    void setAffiliation(char affiliation);

    /**
     * 获取符号身份属性
     */
    char getAffiliation();

    /**
     * 设置色带
     */
    void setColorset(CwsColorset value, boolean bModifySymbol);

    /**
     * 获取色彩
     */
    CwsColorset getColorset();

    /**
     * 获取当前配置的模式
     */
    CwsDrawMode getDrawMode();

    /**
     * 是否缓存符号图像
     */
    void cacheSymbolImage(boolean bCache);

    /**
     * 是否缓存符号图像
     */
    boolean isCacheSymbolImage();

    /**
     * 当符号的相应属性（关联的视点实现）变化时，调用此方法使图像无效
     */
    void invalidateSymbolImage();

    /**
     * 符号图像是否真的有效
     */
    boolean isValidSymbolImage();

    /**
     * 符号类型
     */
    String getSymbolTypeName();

    /**
     * 透明度
     */
    void setTransparency(int iTransparency);

    /**
     * 透明度
     */
    int getTransparency();

    /**
     * 目标测试
     */
    JALSAVIA.HitStatus hitTest(GDI.Grpx grpx, int padPixelCount, Geometry.Point testPt,
                      Geometry.Point[] refgPtLst, boolean testFillHit,
                      boolean bTestBordHit, int nEditM, double dextends, JALSAVIA.HitResult result);

    /**
     * 目标测试
     */
    JALSAVIA.HitStatus hitTest(GDI.Grpx grpx, Geometry.Point testPt,
                      Geometry.Point[] refgPtLst, int padPixelCount, double dextends, JALSAVIA.HitResult result);

    /**
     * 求取图元的外界矩形
     */
    boolean getBoundingRect(GDI.Grpx grpx, Geometry.Point[] szPtLst,
                            double dLinePixelWidth, Geometry.Rect prcBound);

    /**
     * 兵理符号是否可以作为节点聚合
     */
    boolean canRegroup();
}
