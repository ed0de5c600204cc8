/*
 * Detects two kinds of screen cutout and keeps their geometry in static fields. A notch is read
 * through reflection on FtFeature and FtDeviceInfo; a punch hole is read from FtFeature
 * attributes. initIrregularScreen must run first to fill these fields. The two bounds methods then
 * return a cutout rectangle for a position from 0 to 3. On Android 11 and later they ask the
 * window set through setWindowManager for its cutout, and otherwise compute the rectangle from the
 * stored values.
 */
package com.vivo.floatingball.util;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.FtFeature;
import android.view.DisplayCutout;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.lang.reflect.Method;
import java.util.List;

/**
 * 判断是否为耳机屏
 */
public class IrregularScreenUtils {
    // 耳机屏变量
    private static boolean earPhoneScreen = false;  // 是否为耳机屏
    private static int upRoundRadius = 0; // 耳机屏上方圆角半径
    private static int dnRoundRadius = 0; // 耳机屏下方圆角半径
    private static int earUpWidth = 0;    // 耳机屏耳机区域顶部宽度
    private static int earDnWidth = 0;    // 耳机屏耳机区域底部宽度
    private static int earHeight = 0;     // 耳机屏耳机区域高
    private static Point portraitEarPosition;   // 耳机区域位置(竖屏)

    // 挖孔屏变量
    private static boolean holeScreen = false;   // 是否为挖孔屏
    private static int holeScreenX = -300;// 孔区域x
    private static int holeScreenY = -300;// 孔区域y
    private static int holeRadius = 0;    // 孔圆角半径
    private static int holeWidth = 0;     // 圆角矩形宽或圆直径
    private static int holeHeight = 0;    // 矩形高
    /**
     * Needed only on Android 11 and later. If it was never set, the reflective lookup fails inside
     * its try, is logged, and the computed rectangle is used.
     */
    private static WindowManager windowManager;

    public static void initIrregularScreen(Context context) {
        // The hole check runs after the ear check so that the override below sees both flags.
        initEarPhoneScreen(context);
        initHoleScreen();

        // 挖孔屏且非耳机屏时，earHeight 取自屏幕信息
        if (!earPhoneScreen && holeScreen) {
            // For hole-only screens, getEarHeight returns this bottom offset instead of a notch
            // height. Screens with both features keep the notch value.
            earHeight = ScreenInfo.getInstance(context).getBottomOffset();
        }
    }

    public static void initEarPhoneScreen(Context context) {
        try {
            Class ftFeatureClass = ReflectUtils.loadClass("android.util.FtFeature");
            Class ftDeviceInfoClass = ReflectUtils.loadClass("android.util.FtDeviceInfo");
            int featureEarPhoneMask = (int) ReflectUtils.getStaticField(ftFeatureClass, "FEATURE_EAR_PHONE_MASK");
            // A zero mask leaves earPhoneScreen at its current value, so no geometry is read.
            if (featureEarPhoneMask != 0) {
                earPhoneScreen = (boolean) ReflectUtils.invokeStaticMethod(ftFeatureClass, "isFeatureSupport",
                        new Class[]{int.class}, new Object[]{featureEarPhoneMask});
            }
            // Each getter is reached by reflection, so a missing class, field or method lands in
            // the catch below. Any fields already read by then keep their new values.
            if (earPhoneScreen) {
                upRoundRadius = (int) ReflectUtils.invokeStaticMethod(ftDeviceInfoClass, "getUpRoundRaidus",
                        new Class[]{Context.class}, new Object[]{context});
                dnRoundRadius = (int) ReflectUtils.invokeStaticMethod(ftDeviceInfoClass, "getDnRoundRaidus",
                        new Class[]{Context.class}, new Object[]{context});
                earUpWidth = (int) ReflectUtils.invokeStaticMethod(ftDeviceInfoClass, "getEarUpWidth",
                        new Class[]{Context.class}, new Object[]{context});
                earDnWidth = (int) ReflectUtils.invokeStaticMethod(ftDeviceInfoClass, "getEarDnWidth",
                        new Class[]{Context.class}, new Object[]{context});
                earHeight = (int) ReflectUtils.invokeStaticMethod(ftDeviceInfoClass, "getEarHeight",
                        new Class[]{Context.class}, new Object[]{context});
                portraitEarPosition = (Point) ReflectUtils.invokeStaticMethod(ftDeviceInfoClass, "getPortraitEarPosition",
                        new Class[]{Context.class}, new Object[]{context});
                FloatingBallLog.debug("IrregularScreenUtils", "init: featureEarPhoneMask= "
                        + Integer.toHexString(featureEarPhoneMask)
                        + ", sIsEarPhoneScreen= " + earPhoneScreen
                        + ", sUpRoundRadius= " + upRoundRadius
                        + ", sDnRoundRadius= " + dnRoundRadius
                        + ", sEarUpWidth= " + earUpWidth
                        + ", sEarDnWidth= " + earDnWidth
                        + ", sEarHeight= " + earHeight
                        + ", sPortraitEarPosition= " + portraitEarPosition);
            }
        } catch (Exception e) {
            FloatingBallLog.error("IrregularScreenUtils", "initEarPhoneScreen error! e: " + e);
        }
    }

    public static boolean isEarPhoneScreen() {
        return earPhoneScreen;
    }

    public static boolean isHoleScreen() {
        return holeScreen;
    }

    public static void setWindowManager(WindowManager windowManager) {
        IrregularScreenUtils.windowManager = windowManager;
    }

    /**
     * 获取耳机区域高度
     */
    public static int getEarHeight() {
        return earHeight;
    }

    /**
     * 获取耳机区域，按 position（0~3）由竖屏位置换算到对应方向。
     */
    public static Rect getFringeBounds(Context context, int position) {

        // Reads the current window's insets by reflection and returns the first cutout bounding
        // rectangle as it is, so position is not used on this path. A reflective failure, no
        // cutout, or an empty list falls through to the computed rectangle.
        if (VersionUtils.isAndroid11OrLater()) {
            try {
                Method getCurrentWindowMetricsMethod = windowManager.getClass().getMethod("getCurrentWindowMetrics");
                getCurrentWindowMetricsMethod.setAccessible(true);
                Object windowMetrics = getCurrentWindowMetricsMethod.invoke(windowManager);

                Method getWindowInsetsMethod = windowMetrics.getClass().getMethod("getWindowInsets");
                getWindowInsetsMethod.setAccessible(true);
                WindowInsets windowInsets = (WindowInsets) getWindowInsetsMethod.invoke(windowMetrics);

                if (windowInsets != null) {
                    DisplayCutout cutout = windowInsets.getDisplayCutout();
                    if (cutout != null) {
                        List<Rect> rects = cutout.getBoundingRects();
                        if (rects.size() > 0) {
                            return rects.get(0);
                        }
                    }
                }
            } catch (Exception ex) {
                FloatingBallLog.error("IrregularScreenUtils", "getFringeBounds invoke error " + ex.getMessage());
            }
        }

        // Rotates the stored portrait notch, earUpWidth wide and earHeight tall, into the frame of
        // the given position; positions 1 and 3 swap width and height. Example: shortEdge 1080,
        // longEdge 2400, position (440, 0), width 200, height 80. Position 0 gives (440, 0, 640,
        // 80). Position 1 gives (0, 440, 80, 640), since 1080 - 440 - 200 = 440. Position 2 gives
        // (440, 2320, 640, 2400), and position 3 gives (2320, 440, 2400, 640).
        int shortEdge = ScreenInfo.getInstance(context).getShortEdge();
        int longEdge = ScreenInfo.getInstance(context).getLongEdge();
        Point start = portraitEarPosition;
        Rect rect = new Rect();
        switch (position) {
            case 0:
                Point point2 = new Point(portraitEarPosition.x, portraitEarPosition.y);
                rect.set(point2.x, point2.y, point2.x + earUpWidth, point2.y + earHeight);
                break;
            case 1:
                Point point3 = new Point(portraitEarPosition.y, shortEdge - portraitEarPosition.x - earUpWidth);
                rect.set(point3.x, point3.y, point3.x + earHeight, point3.y + earUpWidth);
                break;
            case 2:
                Point point4 = new Point(shortEdge - portraitEarPosition.x - earUpWidth, longEdge - portraitEarPosition.y - earHeight);
                rect.set(point4.x, point4.y, point4.x + earUpWidth, point4.y + earHeight);
                break;
            case 3:
                Point point5 = new Point(longEdge - portraitEarPosition.y - earHeight, portraitEarPosition.x);
                rect.set(point5.x, point5.y, point5.x + earHeight, point5.y + earUpWidth);
                break;
        }
        // Any position other than 0 to 3 returns the empty all-zero rectangle.
        return rect;
    }

    /**
     * 初始化挖孔屏变量
     */
    public static void initHoleScreen() {
        try {
            // Attributes come back as strings, with "0" used when one is absent. A non-numeric
            // value makes parseInt throw, which is caught and logged, and fields read before it
            // keep their values.
            holeScreen = FtFeature.isFeatureSupport("vivo.hardware.holescreen");
            if (holeScreen) {
                holeScreenX = Integer.parseInt(FtFeature.getFeatureAttribute(
                        "vivo.hardware.holescreen", "hole_x", "0"));
                holeScreenY = Integer.parseInt(FtFeature.getFeatureAttribute(
                        "vivo.hardware.holescreen", "hole_y", "0"));
                holeRadius = Integer.parseInt(FtFeature.getFeatureAttribute(
                        "vivo.hardware.holescreen", "hole_radius", "0"));
                holeWidth = Integer.parseInt(FtFeature.getFeatureAttribute(
                        "vivo.hardware.holescreen", "hole_width", "0"));
                holeHeight = Integer.parseInt(FtFeature.getFeatureAttribute(
                        "vivo.hardware.holescreen", "hole_height", "0"));
                FloatingBallLog.debug("IrregularScreenUtils", "sHoleScreenX= " + holeScreenX + ", sHoleScreenY= " + holeScreenY
                        + ", sHoleRadius= " + holeRadius + ", sHoleWidth= " + holeWidth + ", sHoleHeight= " + holeHeight);
            }
        } catch (Exception e) {
            FloatingBallLog.error("IrregularScreenUtils", "initHoleScreen error! e: " + e);
        }
    }

    /**
     * 获取挖孔屏的孔区域，按 position（0~3）换算到对应方向
     */
    public static Rect getHoleBounds(Context context, int position) {
        // Same Android 11+ cutout lookup as getFringeBounds, returning the first bounding
        // rectangle whatever the position.
        if (VersionUtils.isAndroid11OrLater()) {
            try {
                Method getCurrentWindowMetricsMethod = windowManager.getClass().getMethod("getCurrentWindowMetrics");
                getCurrentWindowMetricsMethod.setAccessible(true);
                Object windowMetrics = getCurrentWindowMetricsMethod.invoke(windowManager);

                Method getWindowInsetsMethod = windowMetrics.getClass().getMethod("getWindowInsets");
                getWindowInsetsMethod.setAccessible(true);
                WindowInsets windowInsets = (WindowInsets) getWindowInsetsMethod.invoke(windowMetrics);

                if (windowInsets != null) {
                    DisplayCutout cutout = windowInsets.getDisplayCutout();
                    if (cutout != null) {
                        List<Rect> rects = cutout.getBoundingRects();
                        if (rects.size() > 0) {
                            return rects.get(0);
                        }
                    }
                }
            } catch (Exception ex) {
                FloatingBallLog.error("IrregularScreenUtils", "getHoleBounds invoke error " + ex.getMessage());
            }
        }

        int shortEdge = ScreenInfo.getInstance(context).getShortEdge();
        int longEdge = ScreenInfo.getInstance(context).getLongEdge();
        Rect rect = new Rect();
        int ballMinWidth = ScreenInfo.getInstance(context).getBallMinWidth();
        // i is the far x edge of the band around the hole. For a hole in the left half (x below
        // shortEdge / 2, integer division) it is holeScreenX + ballMinWidth; otherwise it runs to
        // shortEdge. Example: shortEdge 1080, holeScreenX 100, ballMinWidth 150 gives i = 250.
        // With holeScreenX 900, i is 1080.
        int i = holeScreenX < shortEdge / 2 ? holeScreenX + ballMinWidth : shortEdge;
        // Each case gives a band ballMinWidth deep along the edge that holds the hole. Continuing
        // the example with longEdge 2400, position 0 gives (100, 0, 250, 150) and position 2 gives
        // (830, 2250, 980, 2400).
        switch (position) {
            case 0:
                rect.set(holeScreenX, 0, i, ballMinWidth);// 屏幕上方
                break;
            case 1:
                // With a nonzero radius the left band is ballMinWidth long and starts at shortEdge
                // - i, which is 830 in the example. With radius 0 it spans from 0 to shortEdge -
                // holeScreenX, which is 980.
                if (holeRadius > 0) {
                    int left = shortEdge - i;
                    rect.set(0, left, ballMinWidth, left + ballMinWidth);// 屏幕左侧
                } else {
                    rect.set(0, 0, ballMinWidth, shortEdge - holeScreenX);// 屏幕左侧
                }
                break;
            case 2:
                rect.set(shortEdge - i, longEdge - ballMinWidth, shortEdge - holeScreenX, longEdge);// 屏幕下方
                break;
            case 3:
                // Both branches start at longEdge - ballMinWidth - holeScreenY, which is 2220 when
                // holeScreenY is 30. A nonzero radius limits the band to ballMinWidth from
                // holeScreenX; otherwise it runs down to shortEdge.
                if (holeRadius > 0) {
                    int left = longEdge - ballMinWidth - holeScreenY;
                    rect.set(left, holeScreenX, longEdge, holeScreenX + ballMinWidth);// 屏幕右侧
                } else {
                    int left = longEdge - ballMinWidth - holeScreenY;
                    rect.set(left, holeScreenX, longEdge, shortEdge);// 屏幕右侧
                }
                break;
        }
        return rect;
    }
}
