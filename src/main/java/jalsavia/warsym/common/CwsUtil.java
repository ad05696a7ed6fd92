/*
 * Static helpers for drawing and editing symbols. The nested FrameGuideline classes paint frame
 * outlines in a small coordinate space centred on the origin, roughly ±0.75. They build their
 * geometry into static fields on the first draw and reuse it afterwards. A second group turns
 * stored attribute text or integers (symbol codes, point lists, line caps, line types, dashes,
 * colours, alignment indexes) into framework values with fixed fallbacks, and matching formatters
 * write the same comma and semicolon layouts back out. Line-style drawing builds zigzag, wave,
 * separated and divided strokes as points along the segment, then translates and rotates them onto
 * it; bounding-box editing draws handles, hit-tests a device point, and turns a drag into the sx
 * and sy that offsetBoundingControl applies to the rectangle.
 */
package jalsavia.warsym.common;

import jalsavia.framework.common.BasicReturn;
import jalsavia.framework.common.CAppContext;
import jalsavia.framework.common.CustomLineCap;
import jalsavia.framework.common.GDI;
import jalsavia.framework.common.Geometry;
import jalsavia.framework.common.JALSAVIA;
import jalsavia.framework.common.Safe;
import jalsavia.framework.common.Type;
import jalsavia.framework.util.CGeometricUtil;
import jalsavia.framework.util.CMathUtil;
import jalsavia.framework.util.CStrUtil;
import jalsavia.warsym.inf.IWarSymFactory;

import java.util.StringTokenizer;

public class CwsUtil {
    /**
     * Line-spacing factor for getModifierAlignOffset: side-column rows are stepped by 1.2 times
     * the text height, so a label 10 units high moves 12 units per row.
     */
    protected final static float TEXT_GAP_CALIB = 1.2F;

    /**
     * Horizontal gaps for side modifiers in getModifierAlignOffset. Left-column text ends 14 units
     * left of the reference rectangle, which is why this value is negative, and right-column text
     * starts 2 units right of it.
     */
    protected final static float MOD_LEFT_MARGIN = -14.0F;
    protected final static float MOD_RIGHT_MARGIN = 2.0F;

    /**
     * Outline width and dash lengths used by every FrameGuideline shape except BaseOctagon, which
     * takes them as arguments. The width is in the same small units as the frame coordinates, so
     * 0.05 is about 3% of the 1.5-wide rectangle.
     */
    protected static final float FrameGuide_LineWidth = 0.05F;
    protected static final float FrameGuide_DashGap = 2.0F;
    /**
     * Separator characters for safeLineDash: comma, space, semicolon, tab and vertical bar are all
     * accepted. StringTokenizer skips runs of them, so "0, 4 |2" yields the three tokens 0, 4 and
     * 2.
     */
    protected static final String TOKEN_SEP = ", ;\t|";

    protected final static float MIN_DEVICE_DASH_WIDTH = 2.265F;



    /**
     * Frame outline painters, one nested class per frame shape. Except in BaseOctagon, the draw
     * methods follow one pattern: the outline is black when filled and in the shape's colour when
     * not, and dashes are FrameGuide_DashGap on and FrameGuide_DashGap off when requested. Fills
     * come before the outline so the stroke stays on top. An installation bar is filled before the
     * shape and a black space mark after its outline, and the last pen or brush stays applied to
     * pGrpx.
     */
    public static class FrameGuideline {
        public static class Leaf {
            /**
             * Static, so one flag serves every Leaf instance: the first draw on any instance
             * builds the arc rectangles and angles below, and later draws reuse them unchanged.
             */
            static boolean mFirst = true;

            static Geometry.RectF mArc1 = null;
            static Geometry.RectF mArc2 = null;
            static Geometry.RectF mArc3 = null;
            static Geometry.RectF mArc4 = null;
            static Geometry.RectF mRectInstall = null;
            static float mSA1 = 0;
            static float mWA1 = 0;
            static float mSA2 = 0;
            static float mWA2 = 0;
            static float mSA3 = 0;
            static float mWA3 = 0;
            static float mSA4 = 0;
            static float mWA4 = 0;

            /**
             * Builds one path from four half-circle arcs and fills and/or strokes it; bInstall
             * adds a black bar centred on the top.
             */
            public void draw(GDI.Grpx pGrpx, boolean bDash, boolean bFill, boolean bInstall) {
                if (mFirst) {
                    mArc1 = new Geometry.RectF();
                    mArc2 = new Geometry.RectF();
                    mArc3 = new Geometry.RectF();
                    mArc4 = new Geometry.RectF();
                    mRectInstall = new Geometry.RectF();

                    // Installation bar spans x -0.15..0.15 and y -0.833..-0.683, a 0.30 by 0.15
                    // strip whose lower part reaches below the leaf's top at y = -0.72.
                    mRectInstall.x = -0.15f;
                    mRectInstall.y = -0.833f;
                    mRectInstall.width = 0.15f - mRectInstall.x;
                    mRectInstall.height = -0.683f - mRectInstall.y;

                    // Four 0.72 by 0.72 boxes centred at (-0.36, 0), (0, -0.36), (0.36, 0) and (0,
                    // 0.36); each arc sweeps 180 degrees, and the start angles step by 90 degrees
                    // from one box to the next.
                    mArc1.x = -0.720f;
                    mArc2.x = -0.360f;
                    mArc3.x = 0.000f;
                    mArc4.x = -0.360f;

                    mArc1.y = -0.360f;
                    mArc2.y = -0.720f;
                    mArc3.y = -0.360f;
                    mArc4.y = 0.000f;

                    mArc1.width = 0.720f;
                    mArc2.width = 0.720f;
                    mArc3.width = 0.720f;
                    mArc4.width = 0.720f;

                    mArc1.height = 0.720f;
                    mArc2.height = 0.720f;
                    mArc3.height = 0.720f;
                    mArc4.height = 0.720f;

                    mSA1 = 90.0f;
                    mSA2 = 180.0f;
                    mSA3 = 270.0f;
                    mSA4 = 0.0f;

                    mWA1 = 180.0f;
                    mWA2 = 180.0f;
                    mWA3 = 180.0f;
                    mWA4 = 180.0f;

                    mFirst = false;
                }

                // The constructor width of 1.0 is replaced by FrameGuide_LineWidth below, and the
                // dash array is only attached when bDash is set, so a solid outline keeps the
                // pen's default pattern.
                GDI.Pen pen = new GDI.Pen(WarSym.NormalColor.Black, 1.0f);
                float[] da = new float[2];
                GDI.Brush.Solid br = new GDI.Brush.Solid(WarSym.FrameFillColor.Light.Yellow);
                GDI.Path ph = new GDI.Path();

                // Unfilled frames get a yellow outline; filled frames keep black so the edge shows
                // against the light-yellow fill.
                if (!bFill)
                    pen.setLineColor(WarSym.NormalColor.Yellow);
                pen.setLineWidth(FrameGuide_LineWidth);
                if (bDash) {
                    da[0] = FrameGuide_DashGap;
                    da[1] = FrameGuide_DashGap;
                    pen.setDashPattern(da);
                }

                // Only the first arc is added with the false flag and the other three with true;
                // all four go into the single path that fillPath fills and drawPath strokes.
                ph.addArc(mArc1, mSA1, mWA1, false);
                ph.addArc(mArc2, mSA2, mWA2, true);
                ph.addArc(mArc3, mSA3, mWA3, true);
                ph.addArc(mArc4, mSA4, mWA4, true);

                // Painted first, so the shape fill and outline that follow are drawn over any part
                // of the bar they overlap.
                if (bInstall) {
                    GDI.Brush.Solid brInstall = new GDI.Brush.Solid(WarSym.FrameFillColor.Light.Black);
                    brInstall.apply(pGrpx);
                    pGrpx.fillRect(mRectInstall);
                }
                if (bFill) {
                    br.apply(pGrpx);
                    pGrpx.fillPath(ph);
                }

                pen.apply(pGrpx);
                pGrpx.drawPath(ph);
            }
        }
        /**
         * Leaf variant whose fields are initialised at declaration, so its first-draw block only
         * sets rectangle coordinates. The side arcs stop short of a full half circle, and bSpace
         * adds a black wedge inside the top arc.
         */
        public static class LeafOpenBelow {
            static boolean mFirst = true;

            static Geometry.RectF mArc1 = new Geometry.RectF();
            static Geometry.RectF mArc2 = new Geometry.RectF();
            static Geometry.RectF mArc3 = new Geometry.RectF();
            static Geometry.RectF mArcSpc = new Geometry.RectF();
            static float mSA1 = 90.0f;
            static float mSA2 = 180.0f;
            /**
             * mArc1 runs 90..258, ending 12 degrees before 270, and mArc3 starts at 282, 12
             * degrees after it. Since 282 + 168 = 450, mArc3 ends at 90, the angle where mArc1
             * starts.
             */
            static float mSA3 = 282.0f;
            /**
             * The space wedge spans 210..330 degrees, centred on 270, the middle of mArc2's
             * 180..360 sweep.
             */
            static float mSASpc = 210.0f;
            static float mWA1 = 168.0f;
            static float mWA2 = 180.0f;
            static float mWA3 = 168.0f;
            static float mWASpc = 120.0f;

            public void draw(GDI.Grpx pGrpx, boolean bDash, boolean bFill, boolean bSpace) {
                if (mFirst) {
                    // Sizes are written as right minus left, so mArc1 spans x -0.72..0.164 (width
                    // 0.884) and y -0.357..0.523 (height 0.88). mArc3 is its mirror across x = 0,
                    // and mArc2 and mArcSpc share the top circle x -0.36..0.36, y -0.72..0.
                    mArc1.x = -0.720f;
                    mArc2.x = -0.360f;
                    mArc3.x = -0.164f;
                    mArcSpc.x = -0.360f;

                    mArc1.y = -0.357f;
                    mArc2.y = -0.720f;
                    mArc3.y = -0.357f;
                    mArcSpc.y = -0.720f;

                    mArc1.width = 0.164f - mArc1.x;
                    mArc2.width = 0.360f - mArc2.x;
                    mArc3.width = 0.720f - mArc3.x;
                    mArcSpc.width = 0.360f - mArcSpc.x;

                    mArc1.height = 0.523f - mArc1.y;
                    mArc2.height = 0.000f - mArc2.y;
                    mArc3.height = 0.523f - mArc3.y;
                    mArcSpc.height = 0.000f - mArcSpc.y;

                    mFirst = false;
                }

                GDI.Pen pen = new GDI.Pen(WarSym.NormalColor.Black, 1.0f);
                float[] da = new float[2];
                GDI.Brush.Solid br = new GDI.Brush.Solid(WarSym.FrameFillColor.Light.Yellow);
                GDI.Path ph = new GDI.Path();

                if (!bFill)
                    pen.setLineColor(WarSym.NormalColor.Yellow);
                pen.setLineWidth(FrameGuide_LineWidth);
                if (bDash) {
                    da[0] = FrameGuide_DashGap;
                    da[1] = FrameGuide_DashGap;
                    pen.setDashPattern(da);
                }

                ph.addArc(mArc1, mSA1, mWA1, false);
                ph.addArc(mArc2, mSA2, mWA2, true);
                ph.addArc(mArc3, mSA3, mWA3, true);

                if (bFill) {
                    br.apply(pGrpx);
                    pGrpx.fillPath(ph);
                }

                pen.apply(pGrpx);
                pGrpx.drawPath(ph);

                // Drawn after the outline on its own path made of one 120-degree arc, filled solid
                // black and not stroked.
                if (bSpace) {
                    GDI.Brush.Solid brSpc = new GDI.Brush.Solid(WarSym.NormalColor.Black);
                    GDI.Path phSpc = new GDI.Path();

                    phSpc.addArc(mArcSpc, mSASpc, mWASpc, true);
                    brSpc.apply(pGrpx);
                    pGrpx.fillPath(phSpc);
                }
            }
        }
        /**
         * Mirror of LeafOpenBelow across y = 0: each y bound is negated, so the half circle sits
         * at the bottom, and there is no space mark.
         */
        public static class LeafOpenUp {
            static boolean mFirst = true;

            static Geometry.RectF mArc1 = null;
            static Geometry.RectF mArc2 = null;
            static Geometry.RectF mArc3 = null;
            static float mSA1 = 0;
            static float mWA1 = 0;
            static float mSA2 = 0;
            static float mWA2 = 0;
            static float mSA3 = 0;
            static float mWA3 = 0;

            void draw(GDI.Grpx pGrpx, boolean bDash, boolean bFill) {
                if (mFirst) {
                    mArc1 = new Geometry.RectF();
                    mArc2 = new Geometry.RectF();
                    mArc3 = new Geometry.RectF();

                    mArc1.x = -0.164f;
                    mArc2.x = -0.360f;
                    mArc3.x = -0.720f;

                    mArc1.y = -0.523f;
                    mArc2.y = -0.000f;
                    mArc3.y = -0.523f;

                    mArc1.width = 0.720f - mArc1.x;
                    mArc2.width = 0.360f - mArc2.x;
                    mArc3.width = 0.164f - mArc3.x;

                    mArc1.height = 0.357f - mArc1.y;
                    mArc2.height = 0.720f - mArc2.y;
                    mArc3.height = 0.357f - mArc3.y;

                    // mArc1 sweeps 270..438 (438 is 78 degrees) and mArc3 sweeps 102..270, so the
                    // side arcs again stop 12 degrees short, now on either side of 90 instead of
                    // 270, matching the flipped y range.
                    mSA1 = 270.0f;
                    mSA2 = 0.0f;
                    mSA3 = 102.0f;
                    mWA1 = 168.0f;
                    mWA2 = 180.0f;
                    mWA3 = 168.0f;

                    mFirst = false;
                }

                GDI.Pen pen = new GDI.Pen(WarSym.NormalColor.Black, 1.0f);
                float[] da = new float[2];
                GDI.Brush.Solid br = new GDI.Brush.Solid(WarSym.FrameFillColor.Light.Yellow);
                GDI.Path ph = new GDI.Path();

                if (!bFill)
                    pen.setLineColor(WarSym.NormalColor.Yellow);
                pen.setLineWidth(FrameGuide_LineWidth);
                if (bDash) {
                    da[0] = FrameGuide_DashGap;
                    da[1] = FrameGuide_DashGap;
                    pen.setDashPattern(da);
                }

                ph.addArc(mArc1, mSA1, mWA1, false);
                ph.addArc(mArc2, mSA2, mWA2, true);
                ph.addArc(mArc3, mSA3, mWA3, true);

                if (bFill) {
                    br.apply(pGrpx);
                    pGrpx.fillPath(ph);
                }

                pen.apply(pGrpx);
                pGrpx.drawPath(ph);
            }
        }
        /**
         * A 1.5 by 1.0 rectangle centred on the origin with an optional installation bar; blue
         * outline when unfilled and light-blue fill.
         */
        public static class Rectangle {
            static boolean mFirst = true;

            static Geometry.RectF mRect = null;
            static Geometry.RectF mRectInstall = null;

            void draw(GDI.Grpx pGrpx, boolean bDash, boolean bFill, boolean bInstall) {
                if (mFirst) {
                    mRect = new Geometry.RectF();
                    mRectInstall = new Geometry.RectF();

                    // Bar spans y -0.65..-0.50, so its lower edge sits exactly on the rectangle's
                    // top edge at y = -0.50; it is 0.30 wide like the other installation bars.
                    mRectInstall.x = -0.15f;
                    mRectInstall.y = -0.650f;
                    mRectInstall.width = 0.15f - mRectInstall.x;
                    mRectInstall.height = -0.50f - mRectInstall.y;

                    mRect.x = -0.75f;
                    mRect.y = -0.50f;
                    mRect.width = 0.75f - mRect.x;
                    mRect.height = 0.50f - mRect.y;

                    mFirst = false;
                }

                GDI.Pen pen = new GDI.Pen(WarSym.NormalColor.Black, 1.0f);
                float[] da = new float[2];

                if (!bFill)
                    pen.setLineColor(WarSym.NormalColor.Blue);
                pen.setLineWidth(FrameGuide_LineWidth);
                if (bDash) {
                    da[0] = FrameGuide_DashGap;
                    da[1] = FrameGuide_DashGap;
                    pen.setDashPattern(da);
                }

                pen.setLineWidth(FrameGuide_LineWidth);
                pen.setDashPattern(da);

                if (bInstall) {
                    GDI.Brush.Solid brInstall = new GDI.Brush.Solid(WarSym.FrameFillColor.Light.Black);
                    brInstall.apply(pGrpx);
                    pGrpx.fillRect(mRectInstall);
                }
                if (bFill) {
                    GDI.Brush.Solid br = new GDI.Brush.Solid(WarSym.FrameFillColor.Light.Blue);
                    br.apply(pGrpx);
                    pGrpx.fillRect(mRect);
                }

                pen.apply(pGrpx);
                pGrpx.drawRect(mRect);
            }
        }
        /**
         * Circle of radius 0.6 (box -0.6..0.6 on both axes), filled with NormalColor.Blue, with a
         * blue outline when unfilled.
         */
        public static class Circle {
            static boolean mFirst = true;

            static Geometry.RectF mRect = null;

            void draw(GDI.Grpx pGrpx, boolean bDash, boolean bFill) {
                if (mFirst) {
                    mRect = new Geometry.RectF();

                    mRect.x = -0.60f;
                    mRect.y = -0.60f;
                    mRect.width = 0.60f - mRect.x;
                    mRect.height = 0.60f - mRect.y;

                    mFirst = false;
                }

                GDI.Pen pen = new GDI.Pen(WarSym.NormalColor.Black, 1.0f);
                float[] da = new float[2];
                GDI.Brush.Solid br = new GDI.Brush.Solid(WarSym.NormalColor.Blue);

                if (!bFill)
                    pen.setLineColor(WarSym.NormalColor.Blue);
                pen.setLineWidth(FrameGuide_LineWidth);
                if (bDash) {
                    da[0] = FrameGuide_DashGap;
                    da[1] = FrameGuide_DashGap;
                    pen.setDashPattern(da);
                }

                if (bFill) {
                    br.apply(pGrpx);
                    pGrpx.fillEllipse(mRect);
                }

                pen.apply(pGrpx);
                pGrpx.drawEllipse(mRect);
            }
        }
        /**
         * Dome-topped frame: two vertical side lines joined by the upper half of an ellipse,
         * ending at y = 0.525 at the bottom, with an optional black cap on the dome.
         */
        public static class ParaOpenBelow {
            static boolean mFirst = true;

            static Geometry.RectF mArc = null;
            static Geometry.RectF mSpcArc = null;
            static float mSA = 0;
            static float mWA = 0;
            static float mSpcSA = 0;
            static float mSpcWA = 0;
            static Geometry.PointF[] mLine1 = null;
            static Geometry.PointF[] mLine2 = null;

            void draw(GDI.Grpx pGrpx, boolean bDash, boolean bFill, boolean bSpace) {
                if (mFirst) {
                    mArc = new Geometry.RectF();
                    mSpcArc = new Geometry.RectF();

                    mLine1 = Geometry.PointF.alloc(2);
                    mLine2 = Geometry.PointF.alloc(2);

                    // mLine1 climbs the left side from y 0.525 to 0, reaching (-0.55, 0), where
                    // the arc's 180-degree start lies. mLine2 leaves (0.55, 0), where the arc's
                    // 0-degree end lies, and runs down the right side, so the three pieces meet
                    // end to end.
                    mLine1[0].x = -0.550f;
                    mLine1[0].y = 0.525f;
                    mLine1[1].x = -0.550f;
                    mLine1[1].y = 0.0f;

                    mArc.x = -0.550f;
                    mSpcArc.x = -0.550f;

                    // Ellipse box x -0.55..0.55 and y -0.675..0.674 (height 1.349), centred almost
                    // on y = 0, so the 180..360 sweep reaches y ≈ -0.675 at 270 degrees.
                    mArc.y = -0.675f;
                    mSpcArc.y = -0.675f;

                    mArc.width = 0.550f - mArc.x;
                    mSpcArc.width = 0.550f - mSpcArc.x;

                    mArc.height = 0.674f - mArc.y;
                    mSpcArc.height = 0.674f - mSpcArc.y;

                    mSA = 180.0f;
                    // The space arc spans 235..305 degrees, centred on 270 like the main sweep,
                    // and is filled black after the outline as a cap on the dome.
                    mSpcSA = 235.0f;
                    mWA = 180.0f;
                    mSpcWA = 70.0f;

                    mLine2[0].x = 0.550f;
                    mLine2[0].y = 0.0f;
                    mLine2[1].x = 0.550f;
                    mLine2[1].y = 0.525f;

                    mFirst = false;
                }

                GDI.Pen pen = new GDI.Pen(WarSym.NormalColor.Black, 1.0f);
                float[] da = new float[2];
                GDI.Brush.Solid br = new GDI.Brush.Solid(WarSym.FrameFillColor.Light.Blue);
                GDI.Path ph = new GDI.Path();

                if (!bFill)
                    pen.setLineColor(WarSym.NormalColor.Blue);
                pen.setLineWidth(FrameGuide_LineWidth);
                if (bDash) {
                    da[0] = FrameGuide_DashGap;
                    da[1] = FrameGuide_DashGap;
                    pen.setDashPattern(da);
                }

                // Added as left side, dome, right side so that consecutive pieces share the points
                // (-0.55, 0) and (0.55, 0).
                ph.addPolyline(mLine1, false, false);
                ph.addArc(mArc, mSA, mWA, true);
                ph.addPolyline(mLine2, false, true);

                if (bFill) {
                    br.apply(pGrpx);
                    pGrpx.fillPath(ph);
                }

                pen.apply(pGrpx);
                pGrpx.drawPath(ph);

                if (bSpace) {
                    GDI.Brush.Solid brSpc = new GDI.Brush.Solid(WarSym.NormalColor.Black);
                    GDI.Path phSpc = new GDI.Path();

                    phSpc.addArc(mSpcArc, mSpcSA, mSpcWA, true);
                    brSpc.apply(pGrpx);
                    pGrpx.fillPath(phSpc);
                }
            }
        }
        /**
         * ParaOpenBelow with every point negated: the lines run between y -0.525 and 0, and the
         * arc sweeps 0..180 through y ≈ +0.675, so the path goes right side, lower half-ellipse,
         * left side; there is no space mark.
         */
        public static class ParaOpenUp {
            static boolean mFirst = true;

            static Geometry.RectF mArc = null;
            static float mSA = 0;
            static float mWA = 0;
            static Geometry.PointF[] mLine1 = null;
            static Geometry.PointF[] mLine2 = null;

            void draw(GDI.Grpx pGrpx, boolean bDash, boolean bFill) {
                if (mFirst) {
                    mArc = new Geometry.RectF();
                    mLine1 = Geometry.PointF.alloc(2);
                    mLine2 = Geometry.PointF.alloc(2);

                    mLine1[0].x = 0.550f;
                    mLine1[0].y = -0.525f;
                    mLine1[1].x = 0.550f;
                    mLine1[1].y = 0.000f;

                    mArc.x = -0.550f;
                    mArc.y = -0.674f;
                    mArc.width = 0.550f - mArc.x;
                    mArc.height = 0.675f - mArc.y;

                    mSA = 0.0f;
                    mWA = 180.0f;

                    mLine2[0].x = -0.550f;
                    mLine2[0].y = 0.000f;
                    mLine2[1].x = -0.550f;
                    mLine2[1].y = -0.525f;

                    mFirst = false;
                }

                GDI.Pen pen = new GDI.Pen(WarSym.NormalColor.Black, 1.0f);
                float[] da = new float[2];
                GDI.Brush.Solid br = new GDI.Brush.Solid(WarSym.FrameFillColor.Light.Blue);
                GDI.Path ph = new GDI.Path();

                if (!bFill)
                    pen.setLineColor(WarSym.NormalColor.Blue);
                pen.setLineWidth(FrameGuide_LineWidth);
                if (bDash) {
                    da[0] = FrameGuide_DashGap;
                    da[1] = FrameGuide_DashGap;
                    pen.setDashPattern(da);
                }

                ph.addPolyline(mLine1, false, false);
                ph.addArc(mArc, mSA, mWA, true);
                ph.addPolyline(mLine2, false, true);

                if (bFill) {
                    br.apply(pGrpx);
                    pGrpx.fillPath(ph);
                }

                pen.apply(pGrpx);
                pGrpx.drawPath(ph);
            }
        }
        /**
         * A 1.1 by 1.1 square centred on the origin with an optional installation bar; green
         * outline when unfilled and light-green fill.
         */
        public static class Square {
            static boolean mFirst = true;

            static Geometry.RectF mRect = null;
            static Geometry.RectF mRectInstall = null;

            void draw(GDI.Grpx pGrpx, boolean bDash, boolean bFill, boolean bInstall) {
                if (mFirst) {
                    mRect = new Geometry.RectF();
                    mRectInstall = new Geometry.RectF();

                    // Bar spans y -0.70..-0.55, with its lower edge on the square's top edge at y
                    // = -0.55.
                    mRectInstall.x = -0.15f;
                    mRectInstall.y = -0.700f;
                    mRectInstall.width = 0.15f - mRectInstall.x;
                    mRectInstall.height = -0.55f - mRectInstall.y;

                    mRect.x = -0.55f;
                    mRect.y = -0.55f;
                    mRect.width = 0.55f - mRect.x;
                    mRect.height = 0.55f - mRect.y;

                    mFirst = false;
                }

                GDI.Pen pen = new GDI.Pen(WarSym.NormalColor.Black, 1.0f);
                float[] da = new float[2];
                GDI.Brush.Solid br = new GDI.Brush.Solid(WarSym.FrameFillColor.Light.Green);

                if (!bFill)
                    pen.setLineColor(WarSym.NormalColor.Green);
                pen.setLineWidth(FrameGuide_LineWidth);
                if (bDash) {
                    da[0] = FrameGuide_DashGap;
                    da[1] = FrameGuide_DashGap;
                    pen.setDashPattern(da);
                }

                if (bInstall) {
                    GDI.Brush.Solid brInstall = new GDI.Brush.Solid(WarSym.FrameFillColor.Light.Black);
                    brInstall.apply(pGrpx);
                    pGrpx.fillRect(mRectInstall);
                }

                if (bFill) {
                    br.apply(pGrpx);
                    pGrpx.fillRect(mRect);
                }

                pen.apply(pGrpx);
                pGrpx.drawRect(mRect);
            }
        }
        /**
         * Square frame drawn as a three-sided polyline, open along y = 0.56, with an optional
         * black bar along the top.
         */
        public static class SquareOpenBelow {
            static boolean mFirst = true;

            static Geometry.PointF[] mLine = null;
            static Geometry.RectF mSpcRect = null;

            void draw(GDI.Grpx pGrpx, boolean bDash, boolean bFill, boolean bSpace) {
                if (mFirst) {
                    mLine = Geometry.PointF.alloc(4);
                    mSpcRect = new Geometry.RectF();


                    // Points go up the left side, across the top at y = -0.56 and down the right
                    // side. drawPolyline does not join the last point back to the first, so the
                    // bottom stays unstroked, while the polygon fill covers the whole area.
                    mLine[0].x = -0.550f;
                    mLine[0].y = 0.560f;
                    mLine[1].x = -0.550f;
                    mLine[1].y = -0.560f;
                    mLine[2].x = 0.550f;
                    mLine[2].y = -0.560f;
                    mLine[3].x = 0.550f;
                    mLine[3].y = 0.560f;

                    // Space bar spans y -0.65..-0.55 across the full width, overlapping the top
                    // edge at y = -0.56 by 0.01; it is filled after the outline, so it covers that
                    // edge.
                    mSpcRect.x = -0.550f;
                    mSpcRect.y = -0.650f;
                    mSpcRect.width = 0.550f - mSpcRect.x;
                    mSpcRect.height = -0.550f - mSpcRect.y;

                    mFirst = false;
                }

                GDI.Pen pen = new GDI.Pen(WarSym.NormalColor.Black, 1.0f);
                float[] da = new float[2];
                GDI.Brush.Solid br = new GDI.Brush.Solid(WarSym.FrameFillColor.Light.Green);

                if (!bFill)
                    pen.setLineColor(WarSym.NormalColor.Green);
                pen.setLineWidth(FrameGuide_LineWidth);
                if (bDash) {
                    da[0] = FrameGuide_DashGap;
                    da[1] = FrameGuide_DashGap;
                    pen.setDashPattern(da);
                }

                if (bFill) {
                    br.apply(pGrpx);
                    pGrpx.fillPolygon(mLine);
                }

                pen.apply(pGrpx);
                pGrpx.drawPolyline(mLine);

                if (bSpace) {
                    GDI.Brush.Solid brSpc = new GDI.Brush.Solid(WarSym.NormalColor.Black);
                    brSpc.apply(pGrpx);
                    pGrpx.fillRect(mSpcRect);
                }
            }
        }
        /**
         * SquareOpenBelow with y negated: open along y = -0.56, closed at the bottom, and without
         * a space bar.
         */
        public static class SquareOpenUp {
            static boolean mFirst = true;

            static Geometry.PointF[] mLine = null;

            void draw(GDI.Grpx pGrpx, boolean bDash, boolean bFill) {
                if (mFirst) {
                    mLine = Geometry.PointF.alloc(4);

                    mLine[0].x = -0.550f;
                    mLine[0].y = -0.560f;
                    mLine[1].x = -0.550f;
                    mLine[1].y = 0.560f;
                    mLine[2].x = 0.550f;
                    mLine[2].y = 0.560f;
                    mLine[3].x = 0.550f;
                    mLine[3].y = -0.560f;

                    mFirst = false;
                }

                GDI.Pen pen = new GDI.Pen(WarSym.NormalColor.Black, 1.0f);
                float[] da = new float[2];
                GDI.Brush.Solid br = new GDI.Brush.Solid(WarSym.FrameFillColor.Light.Green);

                if (!bFill)
                    pen.setLineColor(WarSym.NormalColor.Green);
                pen.setLineWidth(FrameGuide_LineWidth);
                if (bDash) {
                    da[0] = FrameGuide_DashGap;
                    da[1] = FrameGuide_DashGap;
                    pen.setDashPattern(da);
                }

                if (bFill) {
                    br.apply(pGrpx);
                    pGrpx.fillPolygon(mLine);
                }

                pen.apply(pGrpx);
                pGrpx.drawPolyline(mLine);
            }
        }
        /**
         * Diamond with vertices 0.72 from the origin on both axes, light-red fill, red outline
         * when unfilled, and an optional installation bar.
         */
        public static class Diamond {
            static boolean mFirst = true;

            static Geometry.PointF[] mLine = null;
            static Geometry.RectF mRectInstall = null;

            void draw(GDI.Grpx pGrpx, boolean bDash, boolean bFill, boolean bInstall) {
                if (mFirst) {
                    mLine = Geometry.PointF.alloc(5);
                    mRectInstall = new Geometry.RectF();

                    // Bar spans y -0.74..-0.59 around the top vertex at y = -0.72 and is 0.30
                    // wide.
                    mRectInstall.x = -0.15f;
                    mRectInstall.y = -0.740f;
                    mRectInstall.width = 0.15f - mRectInstall.x;
                    mRectInstall.height = -0.59f - mRectInstall.y;

                    // Five points with the last repeating the first, so drawPolyline strokes all
                    // four sides without a separate closing call.
                    mLine[0].x = -0.72f;
                    mLine[0].y = 0.0f;
                    mLine[1].x = 0.0f;
                    mLine[1].y = -0.72f;
                    mLine[2].x = 0.72f;
                    mLine[2].y = 0.0f;
                    mLine[3].x = 0.0f;
                    mLine[3].y = 0.72f;
                    mLine[4].x = -0.72f;
                    mLine[4].y = 0.0f;

                    mFirst = false;
                }

                GDI.Pen pen = new GDI.Pen(WarSym.NormalColor.Black, 1.0f);
                float[] da = new float[2];
                GDI.Brush.Solid br = new GDI.Brush.Solid(WarSym.FrameFillColor.Light.Red);

                if (!bFill)
                    pen.setLineColor(WarSym.NormalColor.Red);
                pen.setLineWidth(FrameGuide_LineWidth);
                if (bDash) {
                    da[0] = FrameGuide_DashGap;
                    da[1] = FrameGuide_DashGap;
                    pen.setDashPattern(da);
                }

                if (bInstall) {
                    GDI.Brush.Solid brInstall = new GDI.Brush.Solid(WarSym.FrameFillColor.Light.Black);
                    brInstall.apply(pGrpx);
                    pGrpx.fillRect(mRectInstall);
                }

                if (bFill) {
                    br.apply(pGrpx);
                    pGrpx.fillPolygon(mLine);
                }

                pen.apply(pGrpx);
                pGrpx.drawPolyline(mLine);
            }
        }
        /**
         * Frame with vertical sides from y 0.56 up to -0.25, then two slanted edges meeting at (0,
         * -0.74); the bottom is left unstroked, and bSpace fills the tip black.
         */
        public static class DiamondOpenBelow {
            static boolean mFirst = true;

            static Geometry.PointF[] mLine = null;
            static Geometry.PointF[] mSpcLine = null;

            void draw(GDI.Grpx pGrpx, boolean bDash, boolean bFill, boolean bSpace) {
                if (mFirst) {
                    mLine = Geometry.PointF.alloc(5);
                    mSpcLine = Geometry.PointF.alloc(4);

                    mLine[0].x = -0.550f;
                    mLine[0].y = 0.560f;
                    mLine[1].x = -0.550f;
                    mLine[1].y = -0.250f;
                    mLine[2].x = 0.0f;
                    mLine[2].y = -0.740f;
                    mLine[3].x = 0.550f;
                    mLine[3].y = -0.250f;
                    mLine[4].x = 0.550f;
                    mLine[4].y = 0.560f;

                    // Triangle that fills the tip. The edge from (0, -0.74) to (0.55, -0.25) drops
                    // 0.49 over 0.55, so at y = -0.5, 0.24 below the apex, it is at x = 0.24 *
                    // 0.55 / 0.49 ≈ 0.269. That is why the base corners sit at x = ±0.268.
                    mSpcLine[0].x = 0.0f;
                    mSpcLine[0].y = -0.739f;
                    mSpcLine[1].x = 0.268f;
                    mSpcLine[1].y = -0.5f;
                    mSpcLine[2].x = -0.268f;
                    mSpcLine[2].y = -0.5f;
                    mSpcLine[3].x = 0.0f;
                    mSpcLine[3].y = -0.739f;

                    mFirst = false;
                }

                GDI.Pen pen = new GDI.Pen(WarSym.NormalColor.Black, 1.0f);
                float[] da = new float[2];
                GDI.Brush.Solid br = new GDI.Brush.Solid(WarSym.FrameFillColor.Light.Red);

                if (!bFill)
                    pen.setLineColor(WarSym.NormalColor.Red);
                pen.setLineWidth(FrameGuide_LineWidth);
                if (bDash) {
                    da[0] = FrameGuide_DashGap;
                    da[1] = FrameGuide_DashGap;
                    pen.setDashPattern(da);
                }

                if (bFill) {
                    br.apply(pGrpx);
                    pGrpx.fillPolygon(mLine);
                }

                pen.apply(pGrpx);
                pGrpx.drawPolyline(mLine);

                if (bSpace) {
                    GDI.Brush.Solid brSpc = new GDI.Brush.Solid(WarSym.NormalColor.Black);
                    brSpc.apply(pGrpx);

                    pGrpx.fillPolygon(mSpcLine);
                }
            }
        }
        /**
         * DiamondOpenBelow with every point negated: the tip is at (0, 0.74), the open side lies
         * along y = -0.56, and there is no space mark.
         */
        public static class DiamondOpenUp {
            static boolean mFirst = true;

            static Geometry.PointF[] mLine = null;

            void draw(GDI.Grpx pGrpx, boolean bDash, boolean bFill) {
                if (mFirst) {
                    mLine = Geometry.PointF.alloc(5);

                    mLine[0].x = 0.550f;
                    mLine[0].y = -0.560f;
                    mLine[1].x = 0.550f;
                    mLine[1].y = 0.250f;
                    mLine[2].x = 0.0f;
                    mLine[2].y = 0.740f;
                    mLine[3].x = -0.550f;
                    mLine[3].y = 0.250f;
                    mLine[4].x = -0.550f;
                    mLine[4].y = -0.560f;

                    mFirst = false;
                }

                GDI.Pen pen = new GDI.Pen(WarSym.NormalColor.Black, 1.0f);
                float[] da = new float[2];
                GDI.Brush.Solid br = new GDI.Brush.Solid(WarSym.FrameFillColor.Light.Red);

                if (!bFill)
                    pen.setLineColor(WarSym.NormalColor.Red);
                pen.setLineWidth(FrameGuide_LineWidth);
                if (bDash) {
                    da[0] = FrameGuide_DashGap;
                    da[1] = FrameGuide_DashGap;
                    pen.setDashPattern(da);
                }

                if (bFill) {
                    br.apply(pGrpx);
                    pGrpx.fillPolygon(mLine);
                }

                pen.apply(pGrpx);
                pGrpx.drawPolyline(mLine);
            }
        }
        /**
         * Eight-vertex polygon through (±0.5, 0), (0, ±0.5) and (±a, ±a), drawn with a width, dash
         * and colours chosen by the caller instead of the FrameGuide constants.
         */
        public static class BaseOctagon {
            static boolean mFirst = true;

            static Geometry.PointF[] mLine = null;

            void draw(GDI.Grpx pGrpx, float rLineWidth, boolean bDash, float dashGap, GDI.Color lineColor, GDI.Color fillColor) {
                if (mFirst) {
                    mLine = Geometry.PointF.alloc(9);

                    // The four diagonal vertices use a, which is 0.5 times CMathUtil.cos(45.0),
                    // for both coordinates; the ninth point repeats the first so the ring closes.
                    float a = 0.500f * (float) CMathUtil.cos(45.0);

                    mLine[0].x = 0.5f;
                    mLine[0].y = 0.0f;
                    mLine[1].x = a;
                    mLine[1].y = a;
                    mLine[2].x = 0.0f;
                    mLine[2].y = 0.5f;
                    mLine[3].x = -a;
                    mLine[3].y = a;
                    mLine[4].x = -0.5f;
                    mLine[4].y = 0.0f;
                    mLine[5].x = -a;
                    mLine[5].y = -a;
                    mLine[6].x = 0.0f;
                    mLine[6].y = -0.5f;
                    mLine[7].x = a;
                    mLine[7].y = -a;
                    mLine[8].x = 0.5f;
                    mLine[8].y = 0.0f;

                    mFirst = false;
                }

                // A null fillColor skips the fill, so passing null here gives an outline-only
                // octagon.
                if (fillColor != null) {
                    GDI.Brush.Solid br = new GDI.Brush.Solid(fillColor);


                    br.apply(pGrpx);
                    pGrpx.fillPolygon(mLine);
                }



                // The outline needs both a colour and a positive width; with bDash the pattern is
                // dashGap on and dashGap off, e.g. 0.1 gives {0.1, 0.1}.
                if (lineColor != null && rLineWidth > 0.0f) {
                    float[] da = new float[2];
                    GDI.Pen pen = new GDI.Pen(lineColor, rLineWidth);

                    if (bDash) {
                        da[0] = dashGap;
                        da[1] = dashGap;
                        pen.setDashPattern(da);
                    }

                    pen.apply(pGrpx);
                    pGrpx.drawPolygon(mLine);
                }
            }
        }    // end of inner class "public static class BaseOctagon"
    }


    /*****************************************************************************
     * Program.  Methods : Code String Process
     *****************************************************************************/

    public static String getStandardSymCode(String strCode) {
        // Returns null when Safe.length reports fewer than WarSym.CodeLength characters; otherwise
        // it works on an upper-cased copy, so the checks below compare upper-case letters.
        if (Safe.length(strCode) < WarSym.CodeLength)
            return null;

        StringBuffer strRet = new StringBuffer();

        strRet.setLength(0);
        strRet.append(strCode.toUpperCase());

        // The first character picks which positions become wildcards. For 'E', 'O' and 'S',
        // positions 1, 3 and 10 to 14 become '*', except that 'E' and 'S' keep an 'H' already at
        // position 10. Any other first character returns the upper-cased code unchanged.
        switch (strRet.charAt(0)) {
            case 'E': {
                strRet.setCharAt(1, '*');
                strRet.setCharAt(3, '*');

                if (strRet.charAt(10) != 'H')
                    strRet.setCharAt(10, '*');

                strRet.setCharAt(11, '*');
                strRet.setCharAt(12, '*');
                strRet.setCharAt(13, '*');
                strRet.setCharAt(14, '*');
            }
            break;

            // 'G' codes mask positions 1, 3 and 10 to 13 but put 'X' rather than '*' at position
            // 14.
            case 'G': {
                strRet.setCharAt(1, '*');
                strRet.setCharAt(3, '*');
                strRet.setCharAt(10, '*');
                strRet.setCharAt(11, '*');
                strRet.setCharAt(12, '*');
                strRet.setCharAt(13, '*');
                strRet.setCharAt(14, 'X');
            }
            break;

            case 'I': {
                // 'I' codes keep a '-' already at position 1 or 3, force '-' at 10 and 11, and
                // mask 12 to 14; e.g. an 'I' code with 'F' at 1 and '-' at 3 comes out with '*' at
                // 1 and '-' at 3.
                if (strRet.charAt(1) != '-')
                    strRet.setCharAt(1, '*');
                if (strRet.charAt(3) != '-')
                    strRet.setCharAt(3, '*');
                strRet.setCharAt(10, '-');
                strRet.setCharAt(11, '-');
                strRet.setCharAt(12, '*');
                strRet.setCharAt(13, '*');
                strRet.setCharAt(14, '*');
            }
            break;

            case 'O': {
                strRet.setCharAt(1, '*');
                strRet.setCharAt(3, '*');
                strRet.setCharAt(10, '*');
                strRet.setCharAt(11, '*');
                strRet.setCharAt(12, '*');
                strRet.setCharAt(13, '*');
                strRet.setCharAt(14, '*');
            }
            break;

            case 'S': {
                strRet.setCharAt(1, '*');
                strRet.setCharAt(3, '*');

                if (strRet.charAt(10) != 'H')
                    strRet.setCharAt(10, '*');

                strRet.setCharAt(11, '*');
                strRet.setCharAt(12, '*');
                strRet.setCharAt(13, '*');
                strRet.setCharAt(14, '*');
            }
            break;

            default:
                break;
        }

        return strRet.toString();
    }

    /**
     * File-name form of the standard code, with wildcards turned into '-'; a 'G' code therefore
     * has '-' at positions 1, 3 and 10 to 13 and 'X' at 14.
     */
    public static String getSymbolFilename(String strCode) {
        String strRet = getStandardSymCode(strCode);

        return strRet.replace('*', '-');
    }

    /**
     * Two-character frame key: the code's second character followed by tchBD when tchBD is not the
     * zero char, otherwise by the code's third character. E.g. second character 'F' with tchBD 'G'
     * gives "FG". The result is null for codes shorter than 2, or shorter than 3 when tchBD is
     * zero.
     */
    public static String getFrameCode(String strCode, char tchBD) {
        int codeLen = strCode.length();
        String strRes = null;

        if (codeLen >= 2) {
            if (tchBD != 0)
                strRes = String.format("%c%c", strCode.charAt(1), tchBD);
            else if (codeLen >= 3)
                strRes = String.format("%c%c", strCode.charAt(1), strCode.charAt(2));
        }

        return strRes;
    }

    /**
     * Nested switch from affiliation letter and category to frame shape. 'F' picks among the Para,
     * Circle and Rectangle shapes, 'U' the Leaf family, 'N' the Square family and 'H' the Diamond
     * family. Any other affiliation or category leaves None.
     */
    public static WarSym.FrameShape getFrameShapeType(char tchAff, WarSym.FrameCategory eFrmCat) {
        WarSym.FrameShape eFrame = WarSym.FrameShape.None;

        switch (tchAff) {
            case 'F':
                switch (eFrmCat.value) {
                    case 'A':
                        eFrame = WarSym.FrameShape.ParaOpenBelow;
                        break;  // air
                    case 'E':
                        eFrame = WarSym.FrameShape.Circle;
                        break;  // equipment
                    case 'F':
                        eFrame = WarSym.FrameShape.Rectangle;
                        break;  // sof
                    case 'G':
                        eFrame = WarSym.FrameShape.Rectangle;
                        break;  // unit
                    case 'I':
                        eFrame = WarSym.FrameShape.Rectangle;
                        break;  // installation
                    case 'P':
                        eFrame = WarSym.FrameShape.ParaOpenBelow;
                        break;  // space
                    case 'S':
                        eFrame = WarSym.FrameShape.Circle;
                        break;  // surface
                    case 'U':
                        eFrame = WarSym.FrameShape.ParaOpenUp;
                        break;  // subsurface
                    case 'Z':
                        eFrame = WarSym.FrameShape.Circle;
                        break;  // unknown
                }
                break;

            // For 'U', 'N' and 'H' the pattern repeats: categories 'A' and 'P' take the OpenBelow
            // variant, 'U' the OpenUp variant, and 'E', 'F', 'G', 'I', 'S' and 'Z' the closed
            // shape.
            case 'U':
                switch (eFrmCat.value) {
                    case 'A':
                        eFrame = WarSym.FrameShape.LeafOpenBelow;
                        break;
                    case 'E':
                        eFrame = WarSym.FrameShape.Leaf;
                        break;
                    case 'F':
                        eFrame = WarSym.FrameShape.Leaf;
                        break;
                    case 'G':
                        eFrame = WarSym.FrameShape.Leaf;
                        break;
                    case 'I':
                        eFrame = WarSym.FrameShape.Leaf;
                        break;
                    case 'P':
                        eFrame = WarSym.FrameShape.LeafOpenBelow;
                        break;
                    case 'S':
                        eFrame = WarSym.FrameShape.Leaf;
                        break;
                    case 'U':
                        eFrame = WarSym.FrameShape.LeafOpenUp;
                        break;
                    case 'Z':
                        eFrame = WarSym.FrameShape.Leaf;
                        break;
                }
                break;

            case 'N':
                switch (eFrmCat.value) {
                    case 'A':
                        eFrame = WarSym.FrameShape.SquareOpenBelow;
                        break;
                    case 'E':
                        eFrame = WarSym.FrameShape.Square;
                        break;
                    case 'F':
                        eFrame = WarSym.FrameShape.Square;
                        break;
                    case 'G':
                        eFrame = WarSym.FrameShape.Square;
                        break;
                    case 'I':
                        eFrame = WarSym.FrameShape.Square;
                        break;
                    case 'P':
                        eFrame = WarSym.FrameShape.SquareOpenBelow;
                        break;
                    case 'S':
                        eFrame = WarSym.FrameShape.Square;
                        break;
                    case 'U':
                        eFrame = WarSym.FrameShape.SquareOpenUp;
                        break;
                    case 'Z':
                        eFrame = WarSym.FrameShape.Square;
                        break;
                }
                break;

            case 'H':
                switch (eFrmCat.value) {
                    case 'A':
                        eFrame = WarSym.FrameShape.DiamondOpenBelow;
                        break;
                    case 'E':
                        eFrame = WarSym.FrameShape.Diamond;
                        break;
                    case 'F':
                        eFrame = WarSym.FrameShape.Diamond;
                        break;
                    case 'G':
                        eFrame = WarSym.FrameShape.Diamond;
                        break;
                    case 'I':
                        eFrame = WarSym.FrameShape.Diamond;
                        break;
                    case 'P':
                        eFrame = WarSym.FrameShape.DiamondOpenBelow;
                        break;
                    case 'S':
                        eFrame = WarSym.FrameShape.Diamond;
                        break;
                    case 'U':
                        eFrame = WarSym.FrameShape.DiamondOpenUp;
                        break;
                    case 'Z':
                        eFrame = WarSym.FrameShape.Diamond;
                        break;
                }
                break;
        }

        return eFrame;
    }

    /**
     * Collapses affiliation letters onto the four that getFrameShapeType handles: 'F', 'A', 'D',
     * 'J', 'K' and 'M' give 'F'; 'H' and 'S' give 'H'; 'N' and 'L' give 'N'; 'U', 'G', 'P' and 'W'
     * give 'U'. Anything else gives '*', which getFrameShapeType maps to None.
     */
    public static char getConvertableAffiliation(char tchAff) {
        switch (tchAff) {
            case 'F':
                return 'F';        // F - friend

            case 'A':                                // assumed friend
            case 'D':
            case 'J':
            case 'K':
                return 'F';

            case 'H':                                // hostile
            case 'S':                                // suspected
                return 'H';

            case 'N':
                return 'N';        // N - neutral
            case 'L':
                return 'N';

            case 'U':
                return 'U';        // U - unknown
            case 'G':
                return 'U';
            case 'M':
                return 'F';
            case 'P':
                return 'U';
            case 'W':
                return 'U';
            default:
                return '*';
        }
    }


    /*****************************************************************************
     * Program.  Methods : Argument Conversion
     *****************************************************************************/

    public static Geometry.PointF[] pointsfromString(String strPoints) {
        // Parses "x1,y1,x2,y2,..." into points; null or empty input produces no tokens and returns
        // null. Float.parseFloat trims surrounding whitespace, so "1, 2" parses.
        String[] straTokens = !Safe.isEmpty(strPoints) ? strPoints.split(",") : (String[]) null;
        int i, count = Safe.length(straTokens);
        Geometry.PointF[] pPoints;
        Geometry.PointF.Array aPoints = new Geometry.PointF.Array();

        // Pairs are counted by integer division, so a trailing unpaired value is ignored:
        // "1,2,3,4,5" gives two points, and a single value gives null.
        count /= 2;
        if (count <= 0)
            return null;

        pPoints = aPoints.setSize(count);

        try {
            for (i = 0; i < count; i++) {
                pPoints[i].x = Float.parseFloat(straTokens[2 * i]);
                pPoints[i].y = Float.parseFloat(straTokens[2 * i + 1]);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            pPoints = (Geometry.PointF[]) null;
        }

        return pPoints;
    }

    /**
     * Integer variant: each value is multiplied by fScale before CMathUtil.rtoi converts it, so
     * with fScale 10 the text "0.5,1.25" becomes rtoi(5.0) and rtoi(12.5). Pair counting and the
     * null returns work as in the float version.
     */
    public static Geometry.Point[] pointsfromString(String strPoints, float fScale) {
        String[] straTokens = !Safe.isEmpty(strPoints) ? strPoints.split(",") : (String[]) null;
        int i, count = Safe.length(straTokens);
        Geometry.Point[] pPoints;
        Geometry.Point.Array aPoints = new Geometry.Point.Array();

        count /= 2;
        if (count <= 0)
            return null;

        pPoints = aPoints.setSize(count);

        try {
            for (i = 0; i < count; i++) {
                pPoints[i].x = CMathUtil.rtoi(fScale * Float.parseFloat(straTokens[2 * i]));
                pPoints[i].y = CMathUtil.rtoi(fScale * Float.parseFloat(straTokens[2 * i + 1]));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            pPoints = (Geometry.Point[]) null;
        }

        return pPoints;
    }

    /**
     * Writes the flat "x,y,x,y" layout that pointsfromString reads, formatting each coordinate
     * with CStrUtil.num2str at nResolution; an empty array gives an empty string.
     */
    public static String stringFromPoints(Geometry.PointF[] pPoints, int nResolution) {
        StringBuffer strPoints = new StringBuffer();

        strPoints.setLength(0);

        int inx, count = pPoints.length;
        for (inx = 0; inx < count; inx++) {
            String strX = CStrUtil.num2str(pPoints[inx].x, nResolution, true);
            String strY = CStrUtil.num2str(pPoints[inx].y, nResolution, true);

            if (inx > 0)
                strPoints.append(',');
            strPoints.append(strX);
            strPoints.append(',');
            strPoints.append(strY);
        }

        return strPoints.toString();
    }

    /**
     * Integer counterpart with plain decimal output, e.g. points (1, 2) and (3, 4) give "1,2,3,4".
     */
    public static String stringFromPoints(Geometry.Point[] pPoints) {
        StringBuffer strPoints = new StringBuffer();

        strPoints.setLength(0);

        int count = pPoints.length;
        for (int inx = 0; inx < count; inx++) {
            if (inx > 0)
                strPoints.append(',');
            strPoints.append(pPoints[inx].x);
            strPoints.append(',');
            strPoints.append(pPoints[inx].y);
        }

        return strPoints.toString();
    }


    /**
     * Stored integers 0 to 3 map to arrow types in the order shown; any other value falls back to
     * None.
     */
    public static WarSym.LabelArrowType safeLabelArrowType(int nType) {
        switch (nType) {
            case 0:
                return WarSym.LabelArrowType.None;
            case 1:
                return WarSym.LabelArrowType.OneWay;
            case 2:
                return WarSym.LabelArrowType.Alternate;
            case 3:
                return WarSym.LabelArrowType.TwoWay;
        }
        return WarSym.LabelArrowType.None;
    }

    /**
     * Negative values clamp to Upper and values above 1 to Lower, so 0 gives Upper and e.g. 5
     * gives Lower.
     */
    public static WarSym.LabelArrowPosition safeLabelArrowPosition(int nPos) {
        if (nPos < 0)
            return WarSym.LabelArrowPosition.Upper;
        if (nPos > 1)
            return WarSym.LabelArrowPosition.Lower;

        switch (nPos) {
            case 0:
                return WarSym.LabelArrowPosition.Upper;
            case 1:
                return WarSym.LabelArrowPosition.Lower;
            default:
                break;
        }

        return WarSym.LabelArrowPosition.Lower;
    }

    /**
     * Keeps -1 and -2 as special indexes (setColorByString uses -1 for a custom colour). Other
     * negatives become 1 and high values clamp to 8, so -5 gives 1 and 12 gives 8, while 0 to 8
     * pass through unchanged.
     */
    public static int safeWarSymColorInx(int nColorInx) {
        if (nColorInx == -1)
            return -1;

        if (nColorInx == -2)
            return -2;

        if (nColorInx < 0)
            return 1;            // other negative indices fall back to index 1

        if (nColorInx >= 9)
            return 8;

        return nColorInx;
    }

    /**
     * Negatives clamp to Center and values above 12 to CenterBottom; 0 to 12 run Center, five left
     * positions from top to bottom, five right positions, then CenterTop and CenterBottom.
     */
    public static WarSym.ModifierAlign safeModifierAlign(int intMA) {
        if (intMA < 0)
            return WarSym.ModifierAlign.Center;
        if (intMA > 12)
            return WarSym.ModifierAlign.CenterBottom;

        switch (intMA) {
            case 0:
                return WarSym.ModifierAlign.Center;
            case 1:
                return WarSym.ModifierAlign.LeftTop;
            case 2:
                return WarSym.ModifierAlign.LeftUpper;
            case 3:
                return WarSym.ModifierAlign.LeftMiddle;
            case 4:
                return WarSym.ModifierAlign.LeftLower;
            case 5:
                return WarSym.ModifierAlign.LeftBottom;
            case 6:
                return WarSym.ModifierAlign.RightTop;
            case 7:
                return WarSym.ModifierAlign.RightUpper;
            case 8:
                return WarSym.ModifierAlign.RightMiddle;
            case 9:
                return WarSym.ModifierAlign.RightLower;
            case 10:
                return WarSym.ModifierAlign.RightBottom;
            case 11:
                return WarSym.ModifierAlign.CenterTop;
            case 12:
                return WarSym.ModifierAlign.CenterBottom;
            default:
                break;
        }

        return WarSym.ModifierAlign.Center;
    }

    /**
     * Negatives return Near and values above 2 return Far; 0, 1 and 2 give Near, Center and Far.
     */
    public static GDI.TextAlign safeTextAlign(int intHA) {
        if (intHA < 0)
            return GDI.TextAlign.Near;
        if (intHA > 2)
            return GDI.TextAlign.Far;

        switch (intHA) {
            case -1:
                return GDI.TextAlign.Undefined;
            case 0:
                return GDI.TextAlign.Near;
            case 1:
                return GDI.TextAlign.Center;
            case 2:
                return GDI.TextAlign.Far;
            default:
                break;
        }

        return GDI.TextAlign.Undefined;
    }

    /**
     * Values below 1 clamp to Arc and values above 3 to Pie; 1, 2 and 3 give Arc, Chord and Pie.
     */
    public static WarSym.ArcType safeWarSymIconArcType(int intAT) {
        if (intAT < 1)
            return WarSym.ArcType.Arc;
        if (intAT > 3)
            return WarSym.ArcType.Pie;

        switch (intAT) {
            case 1:
                return WarSym.ArcType.Arc;
            case 2:
                return WarSym.ArcType.Chord;
            case 3:
                return WarSym.ArcType.Pie;
            default:
                break;
        }

        return WarSym.ArcType.Arc;
    }

    /**
     * Negatives give None and values above 13 clamp to DiamondOpenUp; 0 to 13 run from None
     * through the Leaf, Rectangle, Circle, Para, Square and Diamond shapes.
     */
    public static WarSym.FrameShape safeFrameShapeType(int intFrmType) {
        if (intFrmType < 0)
            return WarSym.FrameShape.None;
        if (intFrmType > 13)
            return WarSym.FrameShape.DiamondOpenUp;

        switch (intFrmType) {
            case 0:
                return WarSym.FrameShape.None;
            case 1:
                return WarSym.FrameShape.Leaf;
            case 2:
                return WarSym.FrameShape.LeafOpenBelow;
            case 3:
                return WarSym.FrameShape.LeafOpenUp;
            case 4:
                return WarSym.FrameShape.Rectangle;
            case 5:
                return WarSym.FrameShape.Circle;
            case 6:
                return WarSym.FrameShape.ParaOpenBelow;
            case 7:
                return WarSym.FrameShape.ParaOpenUp;
            case 8:
                return WarSym.FrameShape.Square;
            case 9:
                return WarSym.FrameShape.SquareOpenBelow;
            case 10:
                return WarSym.FrameShape.SquareOpenUp;
            case 11:
                return WarSym.FrameShape.Diamond;
            case 12:
                return WarSym.FrameShape.DiamondOpenBelow;
            case 13:
                return WarSym.FrameShape.DiamondOpenUp;
            default:
                break;
        }

        return WarSym.FrameShape.None;
    }

    /**
     * Accepts the category letters that getFrameShapeType switches on; any other character, lower
     * case included, gives None.
     */
    public static WarSym.FrameCategory safeFrameCategory(char tchFC) {
        switch (tchFC) {
            case 'A':
                return WarSym.FrameCategory.Air;
            case 'E':
                return WarSym.FrameCategory.Equip;
            case 'F':
                return WarSym.FrameCategory.SOF;
            case 'G':
                return WarSym.FrameCategory.Unit;
            case 'I':
                return WarSym.FrameCategory.Install;
            case 'P':
                return WarSym.FrameCategory.Space;
            case 'S':
                return WarSym.FrameCategory.Surface;
            case 'U':
                return WarSym.FrameCategory.Subsurface;
            case 'Z':
                return WarSym.FrameCategory.Unknown;
            default:
                break;
        }

        return WarSym.FrameCategory.None;
    }

    /**
     * 0 to 7 map to positions in order; anything else, negatives included, gives None.
     */
    public static WarSym.LabelPositionOnPolygon safeLabelPositionOnPolygon(int intSLP) {
        switch (intSLP) {
            case 0:
                return WarSym.LabelPositionOnPolygon.None;        // None
            case 1:
                return WarSym.LabelPositionOnPolygon.Center;    // Center
            case 2:
                return WarSym.LabelPositionOnPolygon.Top;        // Top
            case 3:
                return WarSym.LabelPositionOnPolygon.Bottom;    // Bottom
            case 4:
                return WarSym.LabelPositionOnPolygon.Left;        // Left
            case 5:
                return WarSym.LabelPositionOnPolygon.Right;    // Right
            case 6:
                return WarSym.LabelPositionOnPolygon.Level1;    // Level1:
            case 7:
                return WarSym.LabelPositionOnPolygon.Level2;    // Level2:
            default:
                break;
        }

        return WarSym.LabelPositionOnPolygon.None;
    }

    /**
     * Accepts either the digit or the name, compared with Safe.compareToIgnoreCase, so "top" and
     * "2" both give Top; "0", "None" and unrecognised text all leave None.
     */
    public static WarSym.LabelPositionOnPolygon safeLabelPositionOnPolygon(String strSLP) {
        WarSym.LabelPositionOnPolygon eRet = WarSym.LabelPositionOnPolygon.None;

        if ((Safe.compareToIgnoreCase(strSLP, "1") == 0) || (Safe.compareToIgnoreCase(strSLP, "Center") == 0))
            eRet = WarSym.LabelPositionOnPolygon.Center;
        else if ((Safe.compareToIgnoreCase(strSLP, "2") == 0) || (Safe.compareToIgnoreCase(strSLP, "Top") == 0))
            eRet = WarSym.LabelPositionOnPolygon.Top;
        else if ((Safe.compareToIgnoreCase(strSLP, "3") == 0) || (Safe.compareToIgnoreCase(strSLP, "Bottom") == 0))
            eRet = WarSym.LabelPositionOnPolygon.Bottom;
        else if ((Safe.compareToIgnoreCase(strSLP, "4") == 0) || (Safe.compareToIgnoreCase(strSLP, "Left") == 0))
            eRet = WarSym.LabelPositionOnPolygon.Left;
        else if ((Safe.compareToIgnoreCase(strSLP, "5") == 0) || (Safe.compareToIgnoreCase(strSLP, "Right") == 0))
            eRet = WarSym.LabelPositionOnPolygon.Right;
        else if ((Safe.compareToIgnoreCase(strSLP, "6") == 0) || (Safe.compareToIgnoreCase(strSLP, "Level1") == 0))
            eRet = WarSym.LabelPositionOnPolygon.Level1;
        else if ((Safe.compareToIgnoreCase(strSLP, "7") == 0) || (Safe.compareToIgnoreCase(strSLP, "Level2") == 0))
            eRet = WarSym.LabelPositionOnPolygon.Level2;

        return eRet;
    }



    /**
     * Parses "type[,width[,length]]" into pCapInfo in place, e.g. "Arrow_L,0.5" sets Arrow_L,
     * width 0.5 and length 1.0. Empty input resets the type to None with width and length 1.0.
     */
    public static void safeLineCapType(String strType, CustomLineCap.Info pCapInfo) {
        String[] straTokens = !Safe.isEmpty(strType) ? strType.split(",") : (String[]) null;
        int nCount = Safe.length(straTokens);
        String strCapType;

        if (nCount <= 0) {
            pCapInfo.mType = CustomLineCap.Type.None;
            pCapInfo.mWidth = 1.0f;
            pCapInfo.mLength = 1.0f;
            return;
        }

        strCapType = straTokens[0];

        // Width and length are parsed separately, so a bad width still lets a good length through;
        // missing or unparsable values become 1.0.
        try {
            if (nCount > 1)
                pCapInfo.mWidth = Float.parseFloat(straTokens[1]);
            else
                pCapInfo.mWidth = 1.0f;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            pCapInfo.mWidth = 1.0f;
        }

        try {
            if (nCount > 2)
                pCapInfo.mLength = Float.parseFloat(straTokens[2]);
            else
                pCapInfo.mLength = 1.0f;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            pCapInfo.mLength = 1.0f;
        }

        // The type token matches its number by exact equals, or its name ignoring case, for
        // numbers 1 to 35 in the order listed. An unmatched token, including " 1" with a leading
        // space, sets None but keeps the sizes parsed above.
        if (("1".equals(strCapType)) || ("Arrow".equalsIgnoreCase(strCapType)))
            pCapInfo.mType = CustomLineCap.Type.Arrow;
        else if (("2".equals(strCapType)) || ("Arrow_L".equalsIgnoreCase(strCapType)))
            pCapInfo.mType = CustomLineCap.Type.Arrow_L;
        else if (("3".equals(strCapType)) || ("Arrow_R".equalsIgnoreCase(strCapType)))
            pCapInfo.mType = CustomLineCap.Type.Arrow_R;
        else if (("4".equals(strCapType)) || ("Tail".equalsIgnoreCase(strCapType)))
            pCapInfo.mType = CustomLineCap.Type.Tail;
        else if (("5".equals(strCapType)) || ("Tail_L".equalsIgnoreCase(strCapType)))
            pCapInfo.mType = CustomLineCap.Type.Tail_L;
        else if (("6".equals(strCapType)) || ("Tail_R".equalsIgnoreCase(strCapType)))
            pCapInfo.mType = CustomLineCap.Type.Tail_R;
        else if (("7".equals(strCapType)) || ("Tail_F".equalsIgnoreCase(strCapType)))
            pCapInfo.mType = CustomLineCap.Type.Tail_F;
        else if (("8".equals(strCapType)) || ("Tail_LF".equalsIgnoreCase(strCapType)))
            pCapInfo.mType = CustomLineCap.Type.Tail_LF;
        else if (("9".equals(strCapType)) || ("Tail_RF".equalsIgnoreCase(strCapType)))
            pCapInfo.mType = CustomLineCap.Type.Tail_RF;
        else if (("10".equals(strCapType)) || ("Tent_L".equalsIgnoreCase(strCapType)))
            pCapInfo.mType = CustomLineCap.Type.Tent_L;
        else if (("11".equals(strCapType)) || ("Tent_R".equalsIgnoreCase(strCapType)))
            pCapInfo.mType = CustomLineCap.Type.Tent_R;
        else if (("12".equals(strCapType)) || ("Tent_LF".equalsIgnoreCase(strCapType)))
            pCapInfo.mType = CustomLineCap.Type.Tent_LF;
        else if (("13".equals(strCapType)) || ("Tent_RF".equalsIgnoreCase(strCapType)))
            pCapInfo.mType = CustomLineCap.Type.Tent_RF;
        else if (("14".equals(strCapType)) || ("Slash_L".equalsIgnoreCase(strCapType)))
            pCapInfo.mType = CustomLineCap.Type.Slash_L;
        else if (("15".equals(strCapType)) || ("Slash_R".equalsIgnoreCase(strCapType)))
            pCapInfo.mType = CustomLineCap.Type.Slash_R;
        else if (("16".equals(strCapType)) || ("Cross".equalsIgnoreCase(strCapType)))
            pCapInfo.mType = CustomLineCap.Type.Cross;
        else if (("17".equals(strCapType)) || ("Triangle".equalsIgnoreCase(strCapType)))
            pCapInfo.mType = CustomLineCap.Type.Triangle;
        else if (("18".equals(strCapType)) || ("Triangle_F".equalsIgnoreCase(strCapType)))
            pCapInfo.mType = CustomLineCap.Type.Triangle_F;
        else if (("19".equals(strCapType)) || ("Triangle_L".equalsIgnoreCase(strCapType)))
            pCapInfo.mType = CustomLineCap.Type.Triangle_L;
        else if (("20".equals(strCapType)) || ("Triangle_LF".equalsIgnoreCase(strCapType)))
            pCapInfo.mType = CustomLineCap.Type.Triangle_LF;
        else if (("21".equals(strCapType)) || ("Triangle_R".equalsIgnoreCase(strCapType)))
            pCapInfo.mType = CustomLineCap.Type.Triangle_R;
        else if (("22".equals(strCapType)) || ("Triangle_RF".equalsIgnoreCase(strCapType)))
            pCapInfo.mType = CustomLineCap.Type.Triangle_RF;
        else if (("23".equals(strCapType)) || ("Rectangle".equalsIgnoreCase(strCapType)))
            pCapInfo.mType = CustomLineCap.Type.Rectangle;
        else if (("24".equals(strCapType)) || ("Rectangle_F".equalsIgnoreCase(strCapType)))
            pCapInfo.mType = CustomLineCap.Type.Rectangle_F;
        else if (("25".equals(strCapType)) || ("Circle".equalsIgnoreCase(strCapType)))
            pCapInfo.mType = CustomLineCap.Type.Circle;
        else if (("26".equals(strCapType)) || ("Circle_F".equalsIgnoreCase(strCapType)))
            pCapInfo.mType = CustomLineCap.Type.Circle_F;
        else if (("27".equals(strCapType)) || ("Diamond".equalsIgnoreCase(strCapType)))
            pCapInfo.mType = CustomLineCap.Type.Diamond;
        else if (("28".equals(strCapType)) || ("Diamond_F".equalsIgnoreCase(strCapType)))
            pCapInfo.mType = CustomLineCap.Type.Diamond_F;
        else if (("29".equals(strCapType)) || ("Thick".equalsIgnoreCase(strCapType)))
            pCapInfo.mType = CustomLineCap.Type.Thick;
        else if (("30".equals(strCapType)) || ("DoubleArrow".equalsIgnoreCase(strCapType)))
            pCapInfo.mType = CustomLineCap.Type.DoubleArrow;
        else if (("31".equals(strCapType)) || ("DoubleArrow_L".equalsIgnoreCase(strCapType)))
            pCapInfo.mType = CustomLineCap.Type.DoubleArrow_L;
        else if (("32".equals(strCapType)) || ("DoubleArrow_R".equalsIgnoreCase(strCapType)))
            pCapInfo.mType = CustomLineCap.Type.DoubleArrow_R;
        else if (("33".equals(strCapType)) || ("DoubleTail".equalsIgnoreCase(strCapType)))
            pCapInfo.mType = CustomLineCap.Type.DoubleTail;
        else if (("34".equals(strCapType)) || ("DoubleTail_L".equalsIgnoreCase(strCapType)))
            pCapInfo.mType = CustomLineCap.Type.DoubleTail_L;
        else if (("35".equals(strCapType)) || ("DoubleTail_R".equalsIgnoreCase(strCapType)))
            pCapInfo.mType = CustomLineCap.Type.DoubleTail_R;
        else
            pCapInfo.mType = CustomLineCap.Type.None;
    }

    /**
     * Splits on ';' and runs safeLineCapType on each part, appending one Info per part in order.
     * So "Arrow,1,2;Tail" yields Arrow (1, 2) and Tail (1, 1). ret is cleared first and stays
     * empty for empty input.
     */
    public static void safeMultiLineCapType(String strType, CustomLineCap.Info.Array ret) {
        ret.clear();

        String[] straTokens = !Safe.isEmpty(strType) ? strType.split(";") : (String[]) null;
        int nCount = Safe.length(straTokens);

        if (nCount <= 0) {
            return;
        }

        for (int inx = 0; inx < nCount; inx++) {
            CustomLineCap.Info pCapInfo = new CustomLineCap.Info();
            safeLineCapType(straTokens[inx], pCapInfo);
            ret.add(pCapInfo);
        }
    }

    /**
     * Parses "type,param,..." into a new LineType.Info subclass for that type; empty input gives a
     * Straight without reading any parameters.
     */
    public static WarSym.LineType.Info safeLineType(String strType) {
        String[] straTokens = !Safe.isEmpty(strType) ? strType.split(",") : (String[]) null;
        int nCount = Safe.length(straTokens);
        WarSym.LineType.Type lineType;

        if (nCount <= 0) {
            WarSym.LineType.Straight straight = new WarSym.LineType.Straight();
            return straight;
        }

        String strToken = straTokens[0];

        // Type token is a digit 0 to 4 or a name ignoring case; unknown tokens fall back to
        // Straight.
        if (strToken.equals("0") || (Safe.compareToIgnoreCase(strToken, "Straight") == 0))
            lineType = WarSym.LineType.Type.Straight;
        else if (strToken.equals("1") || (Safe.compareToIgnoreCase(strToken, "Zigzag") == 0))
            lineType = WarSym.LineType.Type.Zigzag;
        else if (strToken.equals("2") || (Safe.compareToIgnoreCase(strToken, "Separated") == 0))
            lineType = WarSym.LineType.Type.Separated;
        else if (strToken.equals("3") || (Safe.compareToIgnoreCase(strToken, "Divided") == 0))
            lineType = WarSym.LineType.Type.Divided;
        else if (strToken.equals("4") || (Safe.compareToIgnoreCase(strToken, "Wave") == 0))
            lineType = WarSym.LineType.Type.Wave;
        else
            lineType = WarSym.LineType.Type.Straight;


        switch (lineType.value) {
            case 0: {
                WarSym.LineType.Straight straight = new WarSym.LineType.Straight();
                return straight;
            }
            // Tokens 1 to 6 fill zzLW, zzRW, zzLL, zzRL, bCenter and bReversed in that order,
            // while drawLineType passes them on in the order LW, LL, RW, RL.
            case 1: {
                WarSym.LineType.Zigzag zigZag = new WarSym.LineType.Zigzag();

                // defaults
                zigZag.zzLW = 0.1f;            // Left Height
                zigZag.zzRW = 0.1f;            // Right Height
                zigZag.zzLL = 0.1f;
                zigZag.zzRL = 0.1f;
                zigZag.bCenter = true;
                zigZag.bReversed = false;

                // setting parameters
                if (nCount > 1) try {
                    // A missing token keeps the 0.1 default and an unparsable one is reset to it,
                    // each field on its own.
                    zigZag.zzLW = Float.parseFloat(straTokens[1]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    zigZag.zzLW = 0.1f;
                }
                if (nCount > 2) try {
                    zigZag.zzRW = Float.parseFloat(straTokens[2]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    zigZag.zzRW = 0.1f;
                }
                if (nCount > 3) try {
                    zigZag.zzLL = Float.parseFloat(straTokens[3]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    zigZag.zzLL = 0.1f;
                }
                if (nCount > 4) try {
                    zigZag.zzRL = Float.parseFloat(straTokens[4]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    zigZag.zzRL = 0.1f;
                }

                // optional parameters
                if (nCount > 5) {
                    // A flag is true only for "1" or "true" in any case, so an explicit "0" or
                    // "no" turns the default-true bCenter off.
                    strToken = straTokens[5];
                    zigZag.bCenter = Safe.equals(strToken, "1") || (Safe.compareToIgnoreCase(strToken, "true") == 0);
                }
                if (nCount > 6) {
                    strToken = straTokens[6];
                    zigZag.bReversed = Safe.equals(strToken, "1") || (Safe.compareToIgnoreCase(strToken, "true") == 0);
                }

                return zigZag;
            }
            // Separated line: token 1 is the tick half-length and token 2 the half-gap, both
            // fractions of half the segment length in drawLine_Separated; each defaults to 0.1.
            case 2: {
                WarSym.LineType.Separated sep = new WarSym.LineType.Separated();

                // defaults
                sep.sepWidth = 0.1f;
                sep.sepGap = 0.1f;

                // setting parameters
                if (nCount > 1) try {
                    sep.sepWidth = Float.parseFloat(straTokens[1]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    sep.sepWidth = 0.1f;
                }
                if (nCount > 2) try {
                    sep.sepGap = Float.parseFloat(straTokens[2]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    sep.sepGap = 0.1f;
                }

                return sep;
            }
            // Divided line: token 1 is the piece count, parsed as an integer so "3.0" falls back
            // to the default 3, and token 2 is the gap as a fraction of the segment length,
            // default 0.1.
            case 3: {
                WarSym.LineType.Divided divided = new WarSym.LineType.Divided();

                // defaults
                divided.divCount = 3;
                divided.divGap = 0.1f;

                // setting parameters
                if (nCount > 1) try {
                    divided.divCount = Integer.parseInt(straTokens[1]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    divided.divCount = 3;
                }
                if (nCount > 2) try {
                    divided.divGap = Float.parseFloat(straTokens[2]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    divided.divGap = 0.1f;
                }

                return divided;
            }
            // Wave reads the same six tokens as Zigzag, then rescales them below.
            case 4: {
                WarSym.LineType.Wave wave = new WarSym.LineType.Wave();

                // defaults
                wave.zzLW = 0.1f;        // Left Height
                wave.zzRW = 0.1f;        // Right Height
                wave.zzLL = 0.1f;
                wave.zzRL = 0.1f;
                wave.bCenter = true;
                wave.bReversed = false;

                // setting parameters
                if (nCount > 1) try {
                    wave.zzLW = Float.parseFloat(straTokens[1]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    wave.zzLW = 0.1f;
                }
                if (nCount > 2) try {
                    wave.zzRW = Float.parseFloat(straTokens[2]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    wave.zzRW = 0.1f;
                }
                if (nCount > 3) try {
                    wave.zzLL = Float.parseFloat(straTokens[3]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    wave.zzLL = 0.1f;
                }
                if (nCount > 4) try {
                    wave.zzRL = Float.parseFloat(straTokens[4]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    wave.zzRL = 0.1f;
                }

                // optional parameters
                if (nCount > 5) {
                    strToken = straTokens[5];
                    wave.bCenter = Safe.equals(strToken, "1") || (Safe.compareToIgnoreCase(strToken, "true") == 0);
                }
                if (nCount > 6) {
                    strToken = straTokens[6];
                    wave.bReversed = Safe.equals(strToken, "1") || (Safe.compareToIgnoreCase(strToken, "true") == 0);
                }

                // Applied after parsing, so defaults and explicit values are both scaled: widths
                // grow by 2.5 and step lengths shrink to 0.8. E.g. "Wave,0.2" ends with zzLW 0.5,
                // zzRW 0.25 and both lengths 0.08.
                wave.zzLW *= 2.5f;
                wave.zzRW *= 2.5f;
                wave.zzLL *= 0.8f;
                wave.zzRL *= 0.8f;

                return wave;
            }
        }

        {
            // Reached only when lineType.value matches none of the cases above; returns a plain
            // Straight.
            WarSym.LineType.Straight straight = new WarSym.LineType.Straight();
            return straight;
        }
    }

    /**
     * Named widths Thin, Normal and Thick (any case) give 0.02, 0.05 and 0.08, the middle one
     * equal to FrameGuide_LineWidth; other text is read as a number.
     */
    public static float safeLineWidth(String strLW) {
        float lw = 0;

        if (Safe.compareToIgnoreCase(strLW, "Thin") == 0)
            lw = 0.02f;
        else if (Safe.compareToIgnoreCase(strLW, "Normal") == 0)
            lw = 0.05f;
        else if (Safe.compareToIgnoreCase(strLW, "Thick") == 0)
            lw = 0.08f;
        else
            try {
                // CStrUtil.str2num receives the current value 0 as its first argument; a
                // NumberFormatException leaves the width at 0.
                lw = CStrUtil.str2num(lw, strLW);
            } catch (NumberFormatException e) {
                lw = 0.0f;
            }

        return lw;
    }

    // Note :: safeLineDash()의 전달 인자중 pDashBuf는 함수 내부에서 할당하므로
    //		caller로 부터 전달된 배열을 이용하는 것이 아니다. caller가 필요에 의해서 이 배열
    //		을 관리해야 한다.
    public static void safeLineDash(String strDash, BasicReturn.TypeFloat rOffset, BasicReturn.TypeFloatA pDashBuf) {
        // Splits on any TOKEN_SEP character; the first token is the dash offset and the rest are
        // the on/off lengths, so "0,4,2" gives offset 0 and dash {4, 2}.
        String[] straTokens = (String[]) null;

        if (!Safe.isEmpty(strDash)) {
            StringTokenizer tokens = new StringTokenizer(strDash, CwsUtil.TOKEN_SEP);
            int inx, count = tokens.countTokens();
            if (count > 0) {
                straTokens = new String[count];
                for (inx = 0; inx < count; inx++)
                    straTokens[inx] = tokens.nextToken();
            }
        }

        int nDash = Safe.length(straTokens);

        // Fewer than three tokens (an offset plus at least two lengths) means a solid line: the
        // dash buffer becomes null and rOffset keeps whatever the caller had in it.
        if (nDash < 3) {
            // solid line
            pDashBuf.value = null;
            return;
        }

        // A bad number anywhere resets the offset to 0 and the dash to null, so no partly parsed
        // pattern is returned.
        try {
            rOffset.value = Float.parseFloat(straTokens[0]);
            float[] pDash = new float[nDash - 1];
            for (int inx = 1; inx < nDash; inx++)
                pDash[inx - 1] = Float.parseFloat(straTokens[inx]);

            pDashBuf.value = pDash;
        } catch (NullPointerException e) {
            e.printStackTrace();
            rOffset.value = 0.0f;
            pDashBuf.value = null;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            rOffset.value = 0.0f;
            pDashBuf.value = null;
        }
    }

    /**
     * Formats an offset and dash array as "offset,d1,d2,..." using num2str with 3, and also
     * returns the offset part and the dash part through the optional holders.
     */
    public static String lineDashString(float offset, float[] dash,
                                        BasicReturn.TypeString pstrOffset, BasicReturn.TypeString pstrDash) {
        StringBuffer strDash = new StringBuffer();
        StringBuffer strRet = new StringBuffer();
        String strOffset;

        if (pstrOffset != null) pstrOffset.value = null;
        if (pstrDash != null) pstrDash.value = null;

        // A null or empty dash gives empty strings for both parts and an empty result, which
        // safeLineDash reads back as solid. A one-element dash produces only two tokens, which
        // safeLineDash also treats as solid.
        if (dash != null && dash.length > 0) {
            int inx, count = dash.length;

            strOffset = CStrUtil.num2str(offset, 3, true);

            strDash.setLength(0);
            for (inx = 0; inx < count; inx++) {
                if (inx > 0)
                    strDash.append(',');
                strDash.append(CStrUtil.num2str(dash[inx], 3, true));
            }
        } else {
            strOffset = "";
            strDash.setLength(0);
        }

        if (pstrOffset != null) pstrOffset.value = strOffset;
        if (pstrDash != null) pstrDash.value = strDash.toString();

        strRet.setLength(0);
        // The comma between offset and dashes is added only when dashes exist, so an offset is
        // never followed by a lone comma.
        if (strOffset.length() > 0)
            strRet.append(strOffset);
        if (strDash.length() > 0) {
            strRet.append(',');
            strRet.append(strDash);
        }

        return strRet.toString();
    }

    /**
     * Writes each cap as mType.value, width and length joined by ',', with ';' between caps, the
     * layout safeMultiLineCapType splits; width and length go through num2str with 3.
     */
    public static String lineCapString(CustomLineCap.Info[] pCapInfo) {
        StringBuffer strRes = new StringBuffer();
        int inx, count = pCapInfo.length;

        strRes.setLength(0);
        for (inx = 0; inx < count; inx++) {
            if (inx != 0)
                strRes.append(';');
            strRes.append(pCapInfo[inx].mType.value);
            strRes.append(',');
            strRes.append(CStrUtil.num2str(pCapInfo[inx].mWidth, 3, true));
            strRes.append(',');
            strRes.append(CStrUtil.num2str(pCapInfo[inx].mLength, 3, true));
        }

        return strRes.toString();
    }

    /**
     * Both entries scale with the line width, so doubling rLineWidth doubles dash and gap;
     * rDashPtn must have room for at least two elements.
     */
    public static void getStateDashPattern(float rLineWidth, float[] rDashPtn) {
        rDashPtn[0] = WarSym.StateDashLength * rLineWidth;
        rDashPtn[1] = WarSym.StateDashGap * rLineWidth;
    }

    public static float getValidDashLineWidth(GDI.Grpx pGrpx, float rLineWidth) {
        return rLineWidth;
    }

    /**
     * Returns a fixed localised display name for each category letter, and a separate fallback
     * name for any other value.
     */
    public static String getFrameCategotyName(WarSym.FrameCategory eFrmCat) {
        String strRet;

        switch (eFrmCat.value) {
            case 'A':
                strRet = "공중";
                break;
            case 'E':
                strRet = "장비";
                break;
            case 'F':
                strRet = "특작";
                break;
            case 'G':
                strRet = "부대";
                break;
            case 'I':
                strRet = "시설";
                break;
            case 'P':
                strRet = "우주";
                break;
            case 'S':
                strRet = "수상";
                break;
            case 'U':
                strRet = "수중";
                break;
            case 'Z':
                strRet = "미식별";
                break;
            default:
                strRet = "없음";
                break;
        }

        return strRet;
    }

    /**
     * Returns a new point whose x is copied from ref and whose y depends on the attach value.
     * Values 0 to 2 subtract offset, 6 to 8 add it, and 3 to 5 and unknown values keep ref.y. E.g.
     * ref (10, 20), offset 5 and attach 7 give (10, 25).
     */
    public static Geometry.PointF getAlignedOffsetPosition(WarSym.LabelAttach eAttach, Geometry.PointF ref, float offset) {
        Geometry.PointF ptRet = new Geometry.PointF();

        switch (eAttach.value) {
            case 0:
                ptRet.x = ref.x;
                ptRet.y = ref.y - offset;
                break;

            case 1:
                ptRet.x = ref.x;
                ptRet.y = ref.y - offset;
                break;

            case 2:
                ptRet.x = ref.x;
                ptRet.y = ref.y - offset;
                break;

            case 3:
                ptRet.x = ref.x;
                ptRet.y = ref.y;
                break;

            case 4:
                ptRet.x = ref.x;
                ptRet.y = ref.y;
                break;

            case 5:
                ptRet.x = ref.x;
                ptRet.y = ref.y;
                break;

            case 6:
                ptRet.x = ref.x;
                ptRet.y = ref.y + offset;
                break;

            case 7:
                ptRet.x = ref.x;
                ptRet.y = ref.y + offset;
                break;

            case 8:
                ptRet.x = ref.x;
                ptRet.y = ref.y + offset;
                break;

            default:
                ptRet.x = ref.x;
                ptRet.y = ref.y;
                break;
        }

        return ptRet;
    }


    /*****************************************************************************
     * Program.  Methods : Quarry
     *****************************************************************************/

    public static char assemble_HQ_TF_FD(boolean bHQ, boolean bTF, boolean bFD) {
        // Packs three flags into one character: with HQ, A alone, B with TF, C with FD, D with
        // both. Without HQ, E for TF, F for FD and G for both. No flags gives '-'.
        char tch;

        if (bHQ) {
            if (bTF) {
                tch = bFD ? 'D' : 'B';
            } else {
                tch = bFD ? 'C' : 'A';
            }
        } else {
            if (bTF) {
                tch = bFD ? 'G' : 'E';
            } else {
                tch = bFD ? 'F' : '-';
            }
        }

        return tch;
    }

    /*****************************************************************************
     * Program.  Methods : Draw Help Functions
     *****************************************************************************/
    public static void drawPatternFill(GDI.Grpx pGrpx, GDI.Image pPtnBmp, GDI.Color ptnColor, Geometry.Point[] pPoints) {
        // Fills a polygon with a texture brush built from ptnColor and the pattern image; nothing
        // is drawn without an image or with fewer than three points. The brush stays applied on
        // pGrpx afterwards.
        if (pPtnBmp == null || pPoints == null || pPoints.length < 3) return;

        GDI.Brush.Texture txBrush = new GDI.Brush.Texture(ptnColor, pPtnBmp);

        txBrush.apply(pGrpx);
        pGrpx.fillPolygon(pPoints);
    }

    /**
     * Float-point overload with the same image and three-point checks.
     */
    public static void drawPatternFill(GDI.Grpx pGrpx, GDI.Image pPtnBmp, GDI.Color ptnColor, Geometry.PointF[] pPoints) {
        if (pPtnBmp == null || pPoints == null || pPoints.length < 3) return;

        GDI.Brush.Texture txBrush = new GDI.Brush.Texture(ptnColor, pPtnBmp);

        txBrush.apply(pGrpx);
        pGrpx.fillPolygon(pPoints);
    }

    /**
     * Path overload: only the image is checked, and pPath goes straight to fillPath.
     */
    public static void drawPatternFill(GDI.Grpx pGrpx, GDI.Image pPtnBmp, GDI.Color ptnColor, GDI.Path pPath) {
        if (pPtnBmp == null) return;

        GDI.Brush.Texture txBrush = new GDI.Brush.Texture(ptnColor, pPtnBmp);

        txBrush.apply(pGrpx);
        pGrpx.fillPath(pPath);
    }

    /**
     * Draws text inside bound with the given alignment, first filling bound with bgColor when its
     * alpha is non-zero. Empty text draws nothing. bgColor and pTxtBrush must be non-null because
     * their colours are read.
     */
    public static void drawLabelText(GDI.Grpx pGrpx, String strText, GDI.Font pFont, Geometry.RectF bound, GDI.TextAlign alignH, GDI.TextAlign alignV,
                                     GDI.Brush.Solid pTxtBrush, GDI.Color bgColor) {
        if (Safe.isEmpty(strText)) return;

        GDI.Color txtColorOrg = pTxtBrush.mFillColor;
        int txtAlpha = txtColorOrg.alpha;
        int bgAlpha = bgColor.alpha;

        // transparent text on an opaque background: swap the alpha values
        if (txtAlpha == 0 && bgAlpha != 0) {
            // E.g. text alpha 0 with background alpha 200: the text is drawn at alpha 200 in its
            // own RGB, and the background becomes alpha 0, so no box is filled.
            GDI.Color txtColor = new GDI.Color(bgAlpha, txtColorOrg.red, txtColorOrg.green, txtColorOrg.blue);

            pTxtBrush.setColor(txtColor);
            bgColor = new GDI.Color(txtAlpha, bgColor.red, bgColor.green, bgColor.blue);
        }

        if (bgColor.alpha != 0) {
            GDI.Brush.Solid brEmp = new GDI.Brush.Solid(bgColor);

            brEmp.apply(pGrpx);
            pGrpx.fillRect(bound);
        }

        pTxtBrush.apply(pGrpx);
        pFont.apply(pGrpx);
        pGrpx.drawString(strText, bound.x, bound.y, bound.width, bound.height, alignH, alignV);

        // Puts back the caller's brush colour that setColor changed above; bgColor was replaced
        // only in the local variable.
        if (txtAlpha == 0 && bgAlpha != 0) {
            pTxtBrush.setColor(txtColorOrg);
        }
    }

    /**
     * Dispatches on the line type, and a null pInfo draws a straight line. Zigzag and wave sizes
     * are multiplied by rSymbolSize. Separated and divided values are passed unscaled because
     * those methods treat them as fractions of the segment length.
     */
    public static void drawLineType(GDI.Grpx pGrpx, GDI.Pen pen, float rSymbolSize, WarSym.LineType.Info pInfo, Geometry.Point p1, Geometry.Point p2, Geometry.Point.Array pBuf) {
        WarSym.LineType.Type lineType;

        if (pInfo != null)
            lineType = pInfo.mType;
        else
            lineType = WarSym.LineType.Type.Straight;

        switch (lineType.value) {
            case 2: {
                // The casts rely on pInfo's class matching its mType, as safeLineType builds it.
                WarSym.LineType.Separated sep = (WarSym.LineType.Separated) pInfo;

                CwsUtil.drawLine_Separated(pGrpx, pen, p1, p2, sep.sepWidth, sep.sepGap);
            }
            break;

            case 3: {
                WarSym.LineType.Divided divided = (WarSym.LineType.Divided) pInfo;

                CwsUtil.drawLine_Divided(pGrpx, pen, p1, p2, divided.divCount, divided.divGap, pBuf);
            }
            break;

            case 1: {
                WarSym.LineType.Zigzag zigZag = (WarSym.LineType.Zigzag) pInfo;

                CwsUtil.drawLine_Zigzag(pGrpx, pen, p1, p2, zigZag.bCenter, rSymbolSize * zigZag.zzLW, rSymbolSize * zigZag.zzLL,
                        rSymbolSize * zigZag.zzRW, rSymbolSize * zigZag.zzRL, zigZag.bReversed, pBuf);
            }
            break;

            case 4: {
                WarSym.LineType.Wave wave = (WarSym.LineType.Wave) pInfo;

                CwsUtil.drawLine_Wave(pGrpx, pen, p1, p2, wave.bCenter, rSymbolSize * wave.zzLW, rSymbolSize * wave.zzLL,
                        rSymbolSize * wave.zzRW, rSymbolSize * wave.zzRL, wave.bReversed, pBuf);
            }
            break;

            case 0:
                pen.apply(pGrpx);
                pGrpx.drawLine(p1.x, p1.y, p2.x, p2.y);
                break;
        }
    }



    /**
     * Single-segment entry: copies both endpoints into a two-point group and passes the segment
     * length as both the total and the only segLen entry.
     */
    public static void getZigzagPoints(Geometry.Point p1, Geometry.Point p2, boolean bCenterStart, float zzLW,
                                        float zzLL, float zzRW, float zzRL, boolean bRev, Geometry.Point.Array pBuf) {
        double[] dAcc = new double[1];
        Geometry.Point[] pt = Geometry.Point.alloc(2);

        pt[0].copy(p1);
        pt[1].copy(p2);
        double dLen = (float) CGeometricUtil.length(p1.x, p1.y, p2.x, p2.y);
        dAcc[0] = dLen;

        getZigzagPoints(pt, dLen, dAcc, bCenterStart, zzLW, zzLL, zzRW, zzRL, bRev, pBuf);
    }

    // The input is a group of segments (two or more points), not necessarily a single segment;
    // segLen holds the length of each segment.
    public static void getZigzagPoints(Geometry.Point[] pt, double dTotalLen, double[] segLen,
                                        boolean bCenterStart, float zzLW, float zzLL, float zzRW, float zzRL,
                                        boolean bRev, Geometry.Point.Array pBuf) {

        // Returns early, leaving pBuf as it was, when any size is negative, when both step lengths
        // are zero (the loop below could not advance), or when both swing widths are zero.
        if ((zzLL < 0.0) || (zzLW < 0.0) || (zzRL < 0.0) || (zzRW < 0.0))
            return;

        if ((zzLL == 0.0) && (zzRL == 0.0))
            return;

        if ((zzLW == 0.0) && (zzRW == 0.0))
            return;

        // allocate buffer
        int countBuf = 2 * ((int) (dTotalLen / (zzLL + zzRL) + 0.5) + 2);
        // Buffer size is 2 * (round(total / (zzLL + zzRL)) + 2). For total 100 with both lengths
        // 10, 100 / 20 = 5 gives 14 slots, or 13 without the centre start; pBuf is trimmed to the
        // points actually written at the end.
        Geometry.Point[] pBufPt;

        float sumL = 0f;
        int inxBuf = 0;

        // init
        if (bCenterStart) {
            // Centre start writes a first point at the local origin and places the first swing one
            // left step in, at x = zzLL.
            pBufPt = pBuf.setSize(countBuf);
            pBufPt[inxBuf].x = 0;
            pBufPt[inxBuf].y = 0;
            inxBuf++;
            sumL = zzLL;
        } else {
            // Without a centre start the first swing sits at x = 0, so one fewer slot is reserved.
            countBuf--;
            pBufPt = pBuf.setSize(countBuf);
        }

        // adjust swing param
        if (bRev)
            zzRW = -zzRW;
        else
            zzLW = -zzLW;

        // After the sign swap above, left swings go to -zzLW and right swings to +zzRW in the
        // segment's frame; bRev flips both signs, mirroring the zigzag across the segment.
        Geometry.Transform mx = new Geometry.Transform();

        boolean bLeft = true;
        int inxPt = 0;
        int N = pt.length;
        int inxBufPrev = 0;

        while (inxPt < N - 1) {
            // get length of one segment in the group
            float L = (float) segLen[inxPt];

            // Places swing points at distance sumL along the current segment, alternating left and
            // right and advancing by zzLL or zzRL; coordinates are cut to int. For length 100 with
            // 10-unit steps and a centre start, the swings sit at x = 10, 20, ..., 90.
            while (sumL < L) {
                if (bLeft) {
                    pBufPt[inxBuf].x = (int) (sumL);
                    pBufPt[inxBuf].y = (int) (zzLW);
                    inxBuf++;
                    sumL += zzLL;
                    bLeft = false;
                } else {
                    pBufPt[inxBuf].x = (int) (sumL);
                    pBufPt[inxBuf].y = (int) (zzRW);
                    inxBuf++;
                    sumL += zzRL;
                    bLeft = true;
                }
            }

            // transform only one segment in the group
            if (inxBuf > inxBufPrev) {
                // Moves only the points added for this segment, from inxBufPrev to inxBuf: it
                // translates them to the segment start and rotates them by the segment's angle.
                // The centre-start origin belongs to the first batch, so it lands on pt[0].
                float ang = (float) CGeometricUtil.angle(pt[inxPt].x, pt[inxPt].y, pt[inxPt + 1].x, pt[inxPt + 1].y, false, null);
                mx.setToIdentity();

                mx.translate(pt[inxPt].x, pt[inxPt].y);
                mx.rotate(ang);
                mx.transform(pBufPt, inxBufPrev, pBufPt, inxBufPrev, inxBuf - inxBufPrev);
                inxBufPrev = inxBuf;
            }

            // The overshoot past this segment carries into the next one, so swings keep their
            // spacing across a corner instead of restarting.
            sumL -= L;
            inxPt++;
        }

        // End Point
        pBufPt[inxBuf++].copy(pt[inxPt]);
        // The last input point is appended unmoved as the end of the line, and pBuf shrinks to the
        // count written; in the length-100 example that is 1 + 9 + 1 = 11 points.
        pBuf.setSize(inxBuf);
    }

    /**
     * Builds dash endpoints for a line split into nDiv equal pieces with gaps of sepGap times the
     * segment length. pBuf is emptied first, and it stays empty when nDiv is below 2 or the gaps
     * alone exceed the length.
     */
    public static void getDividedPoints(Geometry.Point p1, Geometry.Point p2, int nDiv, float sepGap, Geometry.Point.Array pBuf) {
        pBuf.setSize(0);

        if (nDiv < 2) return;

        // Piece length as a fraction of the segment: nDiv 3 with sepGap 0.1 gives (1 - 2 * 0.1) /
        // 3 ≈ 0.267, while sepGap 0.6 with nDiv 3 gives a negative length and an empty result.
        float sepLine = (1.0f - (float) (nDiv - 1) * sepGap) / (float) nDiv;

        if (sepLine < 0.0f) return;

        float ang = (float) CGeometricUtil.angle(p1.x, p1.y, p2.x, p2.y, false, null);
        float L = (float) CGeometricUtil.length(p1.x, p1.y, p2.x, p2.y);

        int countBuf = 2 * nDiv;
        int inxDiv, inxBuf = 1;
        Geometry.PointF[] pBufPtf = Geometry.PointF.alloc(countBuf + 1);

        pBufPtf[0].x = 0.0f;
        pBufPtf[0].y = 0.0f;

        // Alternates piece end and gap end along a unit x axis starting at 0. For the 3 and 0.1
        // example the points are 0, 0.267, 0.367, 0.633, 0.733, 1.0 and 1.1, so the third piece
        // ends exactly at x = 1.
        for (inxDiv = 0; inxDiv < nDiv; inxDiv++) {
            pBufPtf[inxBuf].x = pBufPtf[inxBuf - 1].x + sepLine;
            pBufPtf[inxBuf].y = 0.0f;
            inxBuf++;
            pBufPtf[inxBuf].x = pBufPtf[inxBuf - 1].x + sepGap;
            pBufPtf[inxBuf].y = 0.0f;
            inxBuf++;
        }

        Geometry.Transform mx = new Geometry.Transform();

        // Translate, rotate, then scale by the segment length, so x = 1 lands on p2; only the
        // first 2 * nDiv points, the ones drawLine_Divided reads, are transformed.
        mx.translate(p1.x, p1.y);
        mx.rotate(ang);
        mx.scale(L, L);
        mx.transform(pBufPtf, 0, pBufPtf, 0, countBuf);

        Geometry.Point[] pBufPt = pBuf.setSize(pBufPtf.length);
        for (int inx = 0; inx < pBufPtf.length; inx++)
            pBufPt[inx].copy(pBufPtf[inx]);
    }


    /**
     * Computes zigzag points into pBuf via getZigzagPoints and strokes them with pen as one
     * polyline.
     */
    public static void drawLine_Zigzag(GDI.Grpx pGrpx, GDI.Pen pen, Geometry.Point p1, Geometry.Point p2, boolean bCenterStart,
                                       float zzLW, float zzLL, float zzRW, float zzRL, boolean bRev, Geometry.Point.Array pBuf) {
        getZigzagPoints(p1, p2, bCenterStart, zzLW, zzLL, zzRW, zzRL, bRev, pBuf);

        Geometry.Point[] pBufPt = pBuf.getBuffer();

        pen.apply(pGrpx);
        pGrpx.drawPolyline(pBufPt);
    }

    /**
     * Draws a line broken at its middle by a gap, with a perpendicular tick on each side of the
     * gap. The points are built on the local x axis, then translated and rotated onto p1 to p2.
     */
    public static void drawLine_Separated(GDI.Grpx pGrpx, GDI.Pen pen, Geometry.Point p1, Geometry.Point p2, float sepWidth, float sepGap) {
        Geometry.Transform mx = new Geometry.Transform();
        Geometry.PointF[] pt = Geometry.PointF.alloc(8);
        float ang = (float) CGeometricUtil.angle(p1.x, p1.y, p2.x, p2.y, false, null);
        float L = (float) CGeometricUtil.length(p1.x, p1.y, p2.x, p2.y);
        float L2 = 0.5f * L;
        float lw = pen.getLineWidth();

        // Gap and tick half-length are fractions of half the length, raised to at least the pen
        // width: for L 200, sepGap 0.1 gives 10, and with a pen 12 wide it becomes 12.
        sepGap = 0.5f * L * sepGap;
        if (sepGap < lw) sepGap = lw;

        sepWidth = 0.5f * L * sepWidth;
        if (sepWidth < lw) sepWidth = lw;

        // For L 200 and both values 10: a line from 0 to 90, a tick at x 90 from y -10 to 10, a
        // tick at x 110, and a line from 110 to 200.
        pt[0].x = 0.0f;
        pt[0].y = 0.0f;
        pt[1].x = L2 - sepGap;
        pt[1].y = 0.0f;
        pt[2].x = pt[1].x;
        pt[2].y = -sepWidth;
        pt[3].x = pt[1].x;
        pt[3].y = +sepWidth;
        pt[4].x = L2 + sepGap;
        pt[4].y = 0.0f;
        pt[5].x = L;
        pt[5].y = 0.0f;
        pt[6].x = pt[4].x;
        pt[6].y = -sepWidth;
        pt[7].x = pt[4].x;
        pt[7].y = +sepWidth;

        mx.translate(p1.x, p1.y);
        mx.rotate(ang);
        mx.transform(pt, 0, pt, 0, 8);

        pen.apply(pGrpx);
        pGrpx.drawLine(pt[0].x, pt[0].y, pt[1].x, pt[1].y);
        pGrpx.drawLine(pt[2].x, pt[2].y, pt[3].x, pt[3].y);
        pGrpx.drawLine(pt[4].x, pt[4].y, pt[5].x, pt[5].y);
        pGrpx.drawLine(pt[6].x, pt[6].y, pt[7].x, pt[7].y);
    }

    /**
     * Draws one piece per point pair (0,1), (2,3), ... from getDividedPoints, and returns without
     * drawing when that produced nothing.
     */
    public static void drawLine_Divided(GDI.Grpx pGrpx, GDI.Pen pen, Geometry.Point p1, Geometry.Point p2, int divCount, float divGap, Geometry.Point.Array pBuf) {
        getDividedPoints(p1, p2, divCount, divGap, pBuf);

        if (pBuf.size() <= 0)
            return;

        Geometry.Point[] pBufPt = pBuf.getBuffer();
        int inxDiv, inxDiv2;

        pen.apply(pGrpx);
        for (inxDiv = 0; inxDiv < divCount; inxDiv++) {
            inxDiv2 = 2 * inxDiv;
            pGrpx.drawLine(pBufPt[inxDiv2].x, pBufPt[inxDiv2].y, pBufPt[inxDiv2 + 1].x, pBufPt[inxDiv2 + 1].y);
        }
    }

    /**
     * Uses the same points as drawLine_Zigzag but hands them to drawCurve, so the stroke bends
     * smoothly through the swing points.
     */
    public static void drawLine_Wave(GDI.Grpx pGrpx, GDI.Pen pen, Geometry.Point p1, Geometry.Point p2, boolean bCenterStart,
                                     float zzLW, float zzLL, float zzRW, float zzRL, boolean bRev, Geometry.Point.Array pBuf) {
        getZigzagPoints(p1, p2, bCenterStart, zzLW, zzLL, zzRW, zzRL, bRev, pBuf);

        Geometry.Point[] pBufPt = pBuf.getBuffer();

        pen.apply(pGrpx);
        pGrpx.drawCurve(pBufPt);
    }

    /*****************************************************************************
     * Program.  Methods : Draw Bounding Rectangle & Control Point
     *****************************************************************************/
    public static void drawBoundingControls(GDI.Grpx pGrpx, Geometry.Rect bound, boolean mFirst, boolean bSingle) {
        // Draws eight square handles at the corners and edge midpoints of bound; mFirst picks
        // their colour.
        Geometry.Point pf = new Geometry.Point();
        GDI.Color white;
        int x, y, w, w2, h, h2;

        // Colours are built as alpha, red, green, blue, so mFirst gives opaque pale green (204,
        // 255, 204) instead of opaque white.
        if (mFirst)
            white = new GDI.Color(0xFF, 204, 0xFF, 204);
        else
            white = new GDI.Color(0xFF, 0xFF, 0xFF, 0xFF);

        x = bound.x;
        y = bound.y;
        w = bound.width;
        // Half sizes are rounded: a width of 101 gives (int)(50.5 + 0.5) = 51.
        w2 = (int) (0.5f * w + 0.5f);
        h = bound.height;
        h2 = (int) (0.5f * h + 0.5f);

        // Order: left column top, bottom, middle; right column top, bottom, middle; then the top
        // and bottom midpoints.
        pf.x = x;
        pf.y = y;
        drawControl(pGrpx, pf, WarSym.EditControlStyle.Rectangle, white);

        pf.y = y + h;
        drawControl(pGrpx, pf, WarSym.EditControlStyle.Rectangle, white);

        pf.y = y + h2;
        drawControl(pGrpx, pf, WarSym.EditControlStyle.Rectangle, white);

        pf.x = x + w;
        pf.y = y;
        drawControl(pGrpx, pf, WarSym.EditControlStyle.Rectangle, white);

        pf.y = y + h;
        drawControl(pGrpx, pf, WarSym.EditControlStyle.Rectangle, white);

        pf.y = y + h2;
        drawControl(pGrpx, pf, WarSym.EditControlStyle.Rectangle, white);

        pf.x = x + w2;
        pf.y = y;
        drawControl(pGrpx, pf, WarSym.EditControlStyle.Rectangle, white);

        pf.x = x + w2;
        pf.y = y + h;
        drawControl(pGrpx, pf, WarSym.EditControlStyle.Rectangle, white);
    }

    /**
     * Classifies devPt against bound in device space. Outside the grown box it can only hit the
     * rotate handle. Inside, a point on the border band, or anywhere when bFill is set, hits Face,
     * which becomes a resize handle when bSelected. pRes is written only on a hit; a None result
     * leaves it untouched.
     */
    public static JALSAVIA.HitStatus hitTestBounding(GDI.Grpx pGrpx, Geometry.Rect bound, boolean bLine, boolean bFill,
                                          float rLineWidth, boolean bSelected, boolean bSingle,
                                          Geometry.Point devPt, int devGravity, JALSAVIA.HitResult pRes) {
        Geometry.Point ptCenter = new Geometry.Point(), ptRot = new Geometry.Point();
        Geometry.Rect devRCin = new Geometry.Rect(), devRCout = new Geometry.Rect();
        boolean bRes;
        Geometry.PointF[] pf = Geometry.PointF.alloc(6);

        // [0,1]: outer rectangle, [2,3]: inner rectangle, [4,5]: bound itself
        pf[0].x = pf[2].x = pf[4].x = bound.x;
        pf[0].y = pf[2].y = pf[4].y = bound.y;
        pf[1].x = pf[3].x = pf[5].x = bound.x + bound.width;
        pf[1].y = pf[3].y = pf[5].y = bound.y + bound.height;

        // With an outline, the outer box grows and the inner box shrinks by half the line width,
        // so the full thickness of the stroke counts as border.
        if (bLine) {
            float lw = rLineWidth * 0.5f;

            pf[0].x -= lw;
            pf[0].y -= lw;
            pf[1].x += lw;
            pf[1].y += lw;
            pf[2].x += lw;
            pf[2].y += lw;
            pf[3].x -= lw;
            pf[3].y -= lw;
        }

        // A null pGrpx skips the transform, treating bound as already in device units.
        if (pGrpx != null)
        	pGrpx.transformPoints(pf, 0, pf, 0, pf.length);

        devRCout.x = (int) (pf[0].x);
        devRCout.y = (int) (pf[0].y);
        devRCout.setRight((int) (pf[1].x));
        devRCout.setBottom((int) (pf[1].y));
        // devGravity widens the border band on both sides. E.g. bound (0, 0, 100, 50) with line
        // width 4 and gravity 3 gives outer -5..105 by -5..55 and inner 5..95 by 5..45.
        devRCout.inflate(devGravity, devGravity);

        devRCin.x = (int) (pf[2].x);
        devRCin.y = (int) (pf[2].y);
        devRCin.setRight((int) (pf[3].x));
        devRCin.setBottom((int) (pf[3].y));
        devRCin.deflate(devGravity, devGravity);
        ptCenter = devRCin.center();

        JALSAVIA.HitStatus eRet = JALSAVIA.HitStatus.None;
        bRes = devRCout.contains(devPt);

        if (!bRes) {
            // Rotate 판단
            if (bSingle && bSelected) {
                // The rotate handle sits 16 device units above the midpoint of the transformed
                // bound's top edge and is tested within devGravity via isContact.
                ptRot.x = (int) (0.5f * (pf[4].x + pf[5].x));
                ptRot.y = (int) (pf[4].y) - 16;

                if (CGeometricUtil.isContact(ptRot, devPt, devGravity)) {
                    pRes.mStatus = JALSAVIA.HitStatus.Rotate;
                    pRes.mCtrlInx = 0;

                    eRet = pRes.mStatus;
                }
            }
        } else {
            // An unfilled shape ignores points inside the inner box, so a click in its hollow
            // returns None.
            if (bFill || !devRCin.contains(devPt)) {
                pRes.mCtrlInx = 0;
                pRes.mStatus = JALSAVIA.HitStatus.Face;

                // Resize zones: being left of, right of or between the inner box's sides, then
                // above or below it, picks the corner or edge. Edges count only within devGravity
                // of the centre line, so in the example above (50, 2) gives Top while (20, 2)
                // stays Face.
                if (bSelected) {
                    // Resize 판단

                    if (devPt.x < devRCin.x) {
                        if (devPt.y < devRCin.y)
                            pRes.mStatus = JALSAVIA.HitStatus.LeftTop;
                        else if (devPt.y > devRCin.getBottom())
                            pRes.mStatus = JALSAVIA.HitStatus.LeftBottom;
                        else if (devPt.y > ptCenter.y - devGravity && devPt.y < ptCenter.y + devGravity)        // only near the center line
                            pRes.mStatus = JALSAVIA.HitStatus.Left;
                    } else if (devPt.x > devRCin.getRight()) {
                        if (devPt.y < devRCin.y)
                            pRes.mStatus = JALSAVIA.HitStatus.RightTop;
                        else if (devPt.y > devRCin.getBottom())
                            pRes.mStatus = JALSAVIA.HitStatus.RightBottom;
                        else if (devPt.y > ptCenter.y - devGravity && devPt.y < ptCenter.y + devGravity)        // only near the center line
                            pRes.mStatus = JALSAVIA.HitStatus.Right;
                    } else {
                        if (devPt.x > ptCenter.x - devGravity && devPt.x < ptCenter.x + devGravity)        // only near the center line
                        {
                            if (devPt.y < devRCin.y)
                                pRes.mStatus = JALSAVIA.HitStatus.Top;
                            else if (devPt.y > devRCin.getBottom())
                                pRes.mStatus = JALSAVIA.HitStatus.Bottom;
                        }
                    }
                }

                eRet = pRes.mStatus;
            }
        }

        return eRet;
    }

    /**
     * Draws one edit handle centred on pf, with half-width and half-height equal to a 4 by 4 box
     * run through pGrpx.transformPoints. Style 1 is a square, 2 a circle and 3 a diamond 1.5 times
     * larger; other styles draw nothing.
     */
    public static void drawControl(GDI.Grpx pGrpx, Geometry.Point pf, WarSym.EditControlStyle eStyle, GDI.Color color) {
        Geometry.PointF[] psz = Geometry.PointF.alloc(2), pp = Geometry.PointF.alloc(5);
        Geometry.RectF rc = new Geometry.RectF();
        float w, h;

        GDI.Brush.Solid br = new GDI.Brush.Solid(color);
        // Opaque black outline of width 0 drawn around the filled handle.
        GDI.Pen pen = new GDI.Pen(new GDI.Color(0xFF, 0x00, 0x00, 0x00), 0.0f);

        psz[0].x = 0.0f;
        psz[0].y = 0.0f;
        psz[1].x = 4.0f;
        psz[1].y = 4.0f;

        pGrpx.transformPoints(psz, 0, psz, 0, 2);
        w = Math.abs(psz[1].x - psz[0].x);
        h = Math.abs(psz[1].y - psz[0].y);


        switch (eStyle.value) {
            case 1:
                rc.x = pf.x - w;
                rc.y = pf.y - h;
                rc.width = 2.0f * w;
                rc.height = 2.0f * h;

                br.apply(pGrpx);
                pGrpx.fillRect(rc);

                pen.apply(pGrpx);
                pGrpx.drawRect(rc);
                break;
            case 2:
                rc.x = pf.x - w;
                rc.y = pf.y - h;
                rc.width = 2.0f * w;
                rc.height = 2.0f * h;

                br.apply(pGrpx);
                pGrpx.fillEllipse(rc);

                pen.apply(pGrpx);
                pGrpx.drawEllipse(rc);
                break;
            case 3:
                w *= 1.5;
                h *= 1.5;

                pp[0].x = pf.x;
                pp[0].y = pf.y - h;
                pp[1].x = pf.x + w;
                pp[1].y = pf.y;
                pp[2].x = pf.x;
                pp[2].y = pf.y + h;
                pp[3].x = pf.x - w;
                pp[3].y = pf.y;
                // The closing point is the same object as the first point rather than a copy,
                // which closes the diamond polygon.
                pp[4] = pp[0];

                br.apply(pGrpx);
                pGrpx.fillPolygon(pp);

                pen.apply(pGrpx);
                pGrpx.drawPolygon(pp);
                break;
        }
    }

    /**
     * Turns a drag delta into scale factors for bound. E.g. width 100 with dx 20 gives (100 - 20)
     * / 100 = 0.8 for statuses 4, 8 and 9, and 1.2 for 6, 10 and 11. Statuses 3 and 12 set both
     * factors to 1. An axis the status does not name keeps the holder's previous value. A zero
     * width or height divides in float and yields infinity or NaN rather than an exception.
     */
    public static void getDragScale(Geometry.Rect bound, JALSAVIA.HitStatus eStatus, int ctrlInx, float dx, float dy, BasicReturn.TypeFloat sx, BasicReturn.TypeFloat sy) {
        switch (eStatus.value) {
            case 3:
            case 12:
                sx.value = 1.0f;
                sy.value = 1.0f;
                break;
        }

        switch (eStatus.value) {
            case 4:
            case 8:
            case 9:
                sx.value = (bound.width - dx) / bound.width;
                break;

            case 6:
            case 10:
            case 11:
                sx.value = (bound.width + dx) / bound.width;
                break;
        }

        // Height follows the same rule: 5, 8 and 10 use (height - dy) / height, and 7, 9 and 11
        // use (height + dy) / height, so 8 to 11 scale both axes.
        switch (eStatus.value) {
            case 5:
            case 8:
            case 10:
                sy.value = (bound.height - dy) / bound.height;
                break;

            case 7:
            case 9:
            case 11:
                sy.value = (bound.height + dy) / bound.height;
                break;
        }
    }

    /**
     * Applies a move, or a scale from getDragScale, to bound in place. It holds the edge opposite
     * the dragged side fixed and turns a negative size positive by moving the origin.
     */
    public static void offsetBoundingControl(Geometry.Rect bound, JALSAVIA.HitStatus eStatus, int ctrlInx, int dx, int dy, float sx, float sy) {
        float lockX, lockY;

        switch (eStatus.value) {
            case 3:
                // Status 3 moves the whole box by dx, dy without resizing.
                bound.offset(dx, dy);
                break;

            case 4:
                // Right edge held: width 100 at x 10 with sx 0.8 becomes 80 with x = 110 - 80 =
                // 30. The compound assignment cuts the product to int.
                lockX = bound.getRight();
                bound.width *= sx;

                if (bound.width >= 0.0f)
                    bound.x = (int) (lockX - bound.width + 0.5f);
                else {
                    bound.x = (int) (lockX + 0.5f);
                    bound.width = -bound.width;
                    eStatus = JALSAVIA.HitStatus.Right;
                }
                break;

            case 6:
                // Left edge held: x 10, width 100 and sx -0.5 give width -50, then x = -40 and
                // width 50, so the box now lies left of the old left edge.
                bound.width *= sx;

                if (bound.width < 0.0f) {
                    bound.x += bound.width;
                    bound.width = -bound.width;
                    eStatus = JALSAVIA.HitStatus.Left;
                }
                break;

            case 5:
                // Vertical counterparts of 4 and 6: status 5 holds the bottom edge and status 7
                // the top.
                lockY = bound.getBottom();
                bound.height = (int) (bound.height * sy);

                if (bound.height >= 0.0f)
                    bound.y = (int) (lockY - bound.height + 0.5f);
                else {
                    bound.y = (int) (lockY + 0.5f);
                    bound.height = -bound.height;
                    eStatus = JALSAVIA.HitStatus.Bottom;
                }
                break;

            case 7:
                bound.height = (int) (bound.height * sy);

                if (bound.height < 0.0f) {
                    bound.y += bound.height;
                    bound.height = -bound.height;
                    eStatus = JALSAVIA.HitStatus.Top;
                }
                break;

            // Corner drags: 8 holds right and bottom, 9 right and top, 10 left and bottom, 11 left
            // and top. Each axis is scaled and flipped with the same rules as the single-edge
            // cases.
            case 8:
                lockX = bound.getRight();
                lockY = bound.getBottom();
                bound.width = (int) (bound.width * sx);
                bound.height = (int) (bound.height * sy);

                if (bound.width < 0.0f) {
                    if (bound.height < 0.0f)
                        eStatus = JALSAVIA.HitStatus.RightBottom;
                    else
                        eStatus = JALSAVIA.HitStatus.RightTop;
                } else if (bound.height < 0.0f)
                    eStatus = JALSAVIA.HitStatus.LeftBottom;

                if (bound.width >= 0.0f)
                    bound.x = (int) (lockX - bound.width + 0.5f);
                else {
                    bound.x = (int) (lockX + 0.5f);
                    bound.width = -bound.width;
                }

                if (bound.height >= 0.0f)
                    bound.y = (int) (lockY - bound.height + 0.5f);
                else {
                    bound.y = (int) (lockY + 0.5f);
                    bound.height = -bound.height;
                }
                break;

            case 9:
                lockX = bound.getRight();
                bound.width = (int) (bound.width * sx);
                bound.height = (int) (bound.height * sy);

                if (bound.width < 0.0f) {
                    if (bound.height < 0.0f)
                        eStatus = JALSAVIA.HitStatus.RightTop;
                    else
                        eStatus = JALSAVIA.HitStatus.RightBottom;
                } else if (bound.height < 0.0f)
                    eStatus = JALSAVIA.HitStatus.LeftTop;

                if (bound.width >= 0.0f)
                    bound.x = (int) (lockX - bound.width + 0.5f);
                else {
                    bound.x = (int) (lockX + 0.5f);
                    bound.width = -bound.width;
                }

                if (bound.height < 0.0f) {
                    bound.y += bound.height;
                    bound.height = -bound.height;
                }
                break;

            case 10: {
                lockY = bound.getBottom();
                bound.width = (int) (bound.width * sx);
                bound.height = (int) (bound.height * sy);

                if (bound.width < 0.0f) {
                    if (bound.height < 0.0f)
                        eStatus = JALSAVIA.HitStatus.LeftBottom;
                    else
                        eStatus = JALSAVIA.HitStatus.LeftTop;
                } else if (bound.height < 0.0f)
                    eStatus = JALSAVIA.HitStatus.RightBottom;

                if (bound.width < 0.0f) {
                    bound.x += bound.width;
                    bound.width = -bound.width;
                }

                if (bound.height >= 0.0f)
                    bound.y = (int) (lockY - bound.height + 0.5f);
                else {
                    bound.y = (int) (lockY + 0.5f);
                    bound.height = -bound.height;
                }
            }
            break;

            case 11:
                bound.width = (int) (bound.width * sx);
                bound.height = (int) (bound.height * sy);

                if (bound.width < 0.0f) {
                    if (bound.height < 0.0f)
                        eStatus = JALSAVIA.HitStatus.LeftTop;
                    else
                        eStatus = JALSAVIA.HitStatus.LeftBottom;
                } else if (bound.height < 0.0f)
                    eStatus = JALSAVIA.HitStatus.RightTop;

                if (bound.width < 0.0f) {
                    bound.x += bound.width;
                    bound.width = -bound.width;
                }

                if (bound.height < 0.0f) {
                    bound.y += bound.height;
                    bound.height = -bound.height;
                }
                break;
        }
    }


    /*****************************************************************************
     * program .  Util Methods
     *****************************************************************************/
    public static void getModifierAlignOffset(WarSym.ModifierAlign eAlign, Geometry.Rect refRect, Geometry.Rect srRect,
                                              Geometry.Size offset) {
        // Integer wrapper: converts both rectangles to float and computes with the float overload.
        // It rounds by adding 0.5 and truncating, so -3.7 gives -3 and -3.2 gives -2.
        Geometry.RectF refRectF = new Geometry.RectF(refRect.x, refRect.y, refRect.width, refRect.height);
        Geometry.RectF srRectF = new Geometry.RectF(srRect.x, srRect.y, srRect.width, srRect.height);
        Geometry.SizeF offsetF = new Geometry.SizeF(offset.width, offset.height);

        getModifierAlignOffset(eAlign, refRectF, srRectF, offsetF);

        offset.width = (int) (offsetF.width + 0.5f);
        offset.height = (int) (offsetF.height + 0.5f);
    }

    // warsym engine에게 전달된 Modifier code의 config에 따른 align을 구하는 함수
    public static void getModifierAlignOffset(WarSym.ModifierAlign eAlign, Geometry.RectF refRect, Geometry.RectF srRect,
                                              Geometry.SizeF offset) {
        // Computes how far srRect must move to sit at eAlign relative to refRect; every case,
        // default included, overwrites both offset fields, so their incoming values are not used.
        switch (eAlign.value) {
            case 0:     // Center
                offset.width = refRect.x + 0.5f * refRect.width - (srRect.x + 0.5f * srRect.width);
                offset.height = refRect.y + 0.5f * refRect.height - (srRect.y + 0.5f * srRect.height);
                break;            // 중앙

            case 1:
                // Left column: srRect's right edge moves to refRect's left edge plus
                // MOD_LEFT_MARGIN, which is 14 units to its left.
                offset.width = refRect.x - (srRect.x + srRect.width) + CwsUtil.MOD_LEFT_MARGIN;
                // Row heights ignore refRect and step by 1.2 text heights: with srRect.y 0 and
                // height 10, rows 1 to 5 get -30, -18, -6, 6 and 18.
                offset.height = -(srRect.y + 2.5f * srRect.height * CwsUtil.TEXT_GAP_CALIB);
                break;    // 좌측,초

            case 2:
                offset.width = refRect.x - (srRect.x + srRect.width) + CwsUtil.MOD_LEFT_MARGIN;
                offset.height = -(srRect.y + 1.5f * srRect.height * CwsUtil.TEXT_GAP_CALIB);
                break;    // 좌측,상

            case 3:
                offset.width = refRect.x - (srRect.x + srRect.width) + CwsUtil.MOD_LEFT_MARGIN;
                offset.height = -(srRect.y + 0.5f * srRect.height * CwsUtil.TEXT_GAP_CALIB);
                break;    // 좌측,중

            case 4:
                offset.width = refRect.x - (srRect.x + srRect.width) + CwsUtil.MOD_LEFT_MARGIN;
                offset.height = -(srRect.y - 0.5f * srRect.height * CwsUtil.TEXT_GAP_CALIB);
                break;    // 좌측,하

            case 5:
                offset.width = refRect.x - (srRect.x + srRect.width) + CwsUtil.MOD_LEFT_MARGIN;
                offset.height = -(srRect.y - 1.5f * srRect.height * CwsUtil.TEXT_GAP_CALIB);
                break;    // 좌측,말

            case 6:
                // Right column: srRect's left edge moves 2 units right of refRect's right edge,
                // and rows 6 to 10 use the same heights as 1 to 5.
                offset.width = refRect.x + refRect.width - srRect.x + CwsUtil.MOD_RIGHT_MARGIN;
                offset.height = -(srRect.y + 2.5f * srRect.height * CwsUtil.TEXT_GAP_CALIB);
                break;    // 우측,초

            case 7:
                offset.width = refRect.x + refRect.width - srRect.x + CwsUtil.MOD_RIGHT_MARGIN;
                offset.height = -(srRect.y + 1.5f * srRect.height * CwsUtil.TEXT_GAP_CALIB);
                break;    // 우측,상

            case 8:
                offset.width = refRect.x + refRect.width - srRect.x + CwsUtil.MOD_RIGHT_MARGIN;
                offset.height = -(srRect.y + 0.5f * srRect.height * CwsUtil.TEXT_GAP_CALIB);
                break;    // 우측,중

            case 9:
                offset.width = refRect.x + refRect.width - srRect.x + CwsUtil.MOD_RIGHT_MARGIN;
                offset.height = -(srRect.y - 0.5f * srRect.height * CwsUtil.TEXT_GAP_CALIB);
                break;    // 우측,하

            case 10:
                offset.width = refRect.x + refRect.width - srRect.x + CwsUtil.MOD_RIGHT_MARGIN;
                offset.height = -(srRect.y - 1.5f * srRect.height * CwsUtil.TEXT_GAP_CALIB);
                break;    // 우측,말

            case 11:
                // Centred horizontally on refRect, with srRect's bottom on refRect's top.
                offset.width = refRect.x + 0.5f * refRect.width - (srRect.x + 0.5f * srRect.width);
                offset.height = refRect.y - (srRect.y + srRect.height);
                break;    // 중앙,상

            case 12:
                // Centres srRect horizontally on x = 0 and puts its top on refRect's bottom.
                offset.width = -(srRect.x + 0.5f * srRect.width);
                offset.height = refRect.y + refRect.height - srRect.y;
                break;    // 중앙,하

            default:
                offset.width = refRect.x + 0.5f * refRect.width - (srRect.x + 0.5f * srRect.width);
                offset.height = refRect.y + 0.5f * refRect.height - (srRect.y + 0.5f * srRect.height);
                break;
        }
    }


    /**
     * Reads a colour setting into an index and an optional custom colour. Empty text gives index
     * 0. Text starting with '#' gives index -1 plus a colour from CStrUtil.hexstr2decnum. Anything
     * else is read as an index and clamped by safeWarSymColorInx, e.g. "12" gives 8. A
     * NumberFormatException falls back to index 0 with no custom colour.
     */
    public static void setColorByString(String strColor, BasicReturn.TypeInt pInxRet, GDI.Color.Return pCustomRet) {
        try {
            if (Safe.isEmpty(strColor)) {
                pInxRet.value = 0;
                pCustomRet.value = null;
            } else if (strColor.charAt(0) == '#') {
                pInxRet.value = -1;
                pCustomRet.value = new GDI.Color((int) CStrUtil.hexstr2decnum(strColor));
            } else {
                pInxRet.value = 0;
                // str2num receives the just-zeroed index as its first argument before the result
                // is clamped.
                pInxRet.value = safeWarSymColorInx(CStrUtil.str2num(pInxRet.value, strColor));
                pCustomRet.value = null;
            }
        } catch (NumberFormatException e) {
            pInxRet.value = 0;
            pCustomRet.value = null;
        }
    }

    /**
     * Inverse of setColorByString: a non-negative index prints in decimal. A negative one prints
     * the custom colour as '#' plus alpha, red, green and blue in two hex digits each, so opaque
     * red gives "#FFFF0000". A negative index with no colour prints "0".
     */
    public static String getColorString(int inxColor, GDI.Color clrCustom) {
        String strColor;

        if (inxColor < 0) {
            if (clrCustom == null)
                strColor = String.format("%d", 0);
            else
                strColor = String.format("#%02X%02X%02X%02X", clrCustom.alpha, clrCustom.red, clrCustom.green, clrCustom.blue);
        } else
            strColor = String.format("%d", inxColor);

        return strColor;
    }

    // ArcType에 따라서 Path를 만든다.
    public static void makeArcPath(Geometry.Rect arRect, float rStart, float rSweep, WarSym.ArcType eArcType, WarSym.ArcType eArcFillType, GDI.Path linePath, GDI.Path fillPath) {
        // Integer-rectangle overload: works on a float copy and copies it back into arRect
        // afterwards.
        Geometry.RectF arRectF = new Geometry.RectF();

        arRectF.copy(arRect);
        makeArcPath(arRectF, rStart, rSweep, eArcType, eArcFillType, linePath, fillPath);
        arRect.copy(arRectF);
    }
    /**
     * Both paths are reset first, so a zero-sized rectangle or zero sweep leaves them empty. Line
     * and fill shapes are chosen separately, e.g. an Arc outline with a Pie fill. Type 1 adds an
     * open arc, 2 closes the arc into a chord, and 3 adds a pie; other values leave that path
     * empty, and either path may be null.
     */
    public static void makeArcPath(Geometry.RectF arRect, float rStart, float rSweep, WarSym.ArcType eArcType, WarSym.ArcType eArcFillType, GDI.Path linePath, GDI.Path fillPath) {
        if (linePath != null) linePath.reset();
        if (fillPath != null) fillPath.reset();

        if (arRect.width == 0 || arRect.height == 0 || rSweep == 0)
            return;

        if (linePath != null) {
            switch (eArcType.value) {
                case 1:
                    linePath.addArc(arRect, rStart, rSweep, false);
                    break;
                case 2:
                    linePath.addArc(arRect, rStart, rSweep, false);
                    linePath.closePath();
                    break;
                case 3:
                    linePath.addPie(arRect, rStart, rSweep, false);
                    break;
            }
        }

        if (fillPath != null) {
            switch (eArcFillType.value) {
                case 1:
                    fillPath.addArc(arRect, rStart, rSweep, false);
                    break;
                case 2:
                    fillPath.addArc(arRect, rStart, rSweep, false);
                    fillPath.closePath();
                    break;
                case 3:
                    fillPath.addPie(arRect, rStart, rSweep, false);
                    break;
            }
        }
    }

    /**
     * Loads codes and names for one modifier field in the app context's common language and
     * returns "code:name" entries in load order, or null when there are none.
     */
    public static String[] loadCodeList(IWarSymFactory symFac, String strField) {
        Type.StringArray straCode = new Type.StringArray();
        Type.StringArray straName = new Type.StringArray();

        CAppContext appCxt = symFac.getAppContext();
        symFac.loadModifierCodes(strField, straCode, straName, appCxt.mCommonLang);
        int inx, count = straCode.size();
        String strCD;

        if (count <= 0)
            return null;

        String[] strList = new String[count];
        for (inx = 0; inx < count; inx++) {
            strCD = straCode.get(inx);
            strList[inx] = String.format("%s:%s", strCD, straName.get(inx));
        }

        return strList;
    }

    /**
     * Combines two modifier fields into "code1code2:name1/name2" entries, one for every pair where
     * neither code is "-", after one leading empty entry; returns null when either field has no
     * names.
     */
    public static String[] loadCodeList(IWarSymFactory symFac, String strField1, String strField2) {
        Type.StringArray straCodes1 = new Type.StringArray();
        Type.StringArray straCodes2 = new Type.StringArray();
        Type.StringArray straNames1 = new Type.StringArray();
        Type.StringArray straNames2 = new Type.StringArray();

        CAppContext appCxt = symFac.getAppContext();
        symFac.loadModifierCodes(strField1, straCodes1, straNames1, appCxt.mCommonLang);
        symFac.loadModifierCodes(strField2, straCodes2, straNames2, appCxt.mCommonLang);
        int inx1, inx2, count1 = straNames1.size(), count2 = straNames2.size();

        if (count1 > 0 && count2 > 0) {
            // Sized for lists that each contain exactly one "-" code: counts 3 and 4 give 2 * 3 +
            // 1 = 7 slots.
            String[] strList = new String[(count1 - 1) * (count2 - 1) + 1];
            int inxItem = 0;
            String strCode1, strCode2, strName1, strName2;

            // The leading empty string is the entry getCodeListItem returns for an empty code.
            strList[inxItem++] = "";
            for (inx1 = 0; inx1 < count1; inx1++) {
                strCode1 = straCodes1.get(inx1);
                if (Safe.equals(strCode1, "-"))
                    continue; // no code, unknown name

                strName1 = straNames1.get(inx1);
                for (inx2 = 0; inx2 < count2; inx2++) {
                    strCode2 = straCodes2.get(inx2);
                    if (Safe.equals(strCode2, "-"))
                        continue; // no code, unknown name

                    strName2 = straNames2.get(inx2);
                    strList[inxItem++] = String.format("%s%s:%s/%s", strCode1, strCode2, strName1, strName2);
                }
            }

            return strList;
        }

        return null;
    }

    /**
     * Finds an entry by code prefix. An empty cd finds the first empty entry; otherwise it finds
     * the first entry whose first cd-length characters equal cd, so "AB" matches "AB:x/y" and also
     * "ABC:...". Returns -1 when nothing matches; codeList must be non-null.
     */
    public static int getCodeListItem(String[] codeList, String cd) {
        int inx, count = codeList.length;

        if (Safe.isEmpty(cd)) {
            for (inx = 0; inx < count; inx++) {
                String strItem = codeList[inx];

	            if (Safe.isEmpty(strItem)) {
	                return inx;
	            }
	        }
		} else {
	        String itemCd;
	        int lenCd = Safe.length(cd);

	        for (inx = 0; inx < count; inx++) {
	            String strItem = codeList[inx];

	            // Entries shorter than cd are skipped before substring, so it never reads past the
	            // end of an entry.
	            if (Safe.length(strItem) >= lenCd) {
	                itemCd = strItem.substring(0, lenCd);
	                if (Safe.equals(cd, itemCd)) {
	                    return inx;
	                }
	            }
	        }
		}

        return -1;
    }
}
