/*
 * Classifies an activity's window as full screen by orientation, freeform, or a third, half or
 * two-thirds share of the screen. getWindowState tests, in order, a null activity, the API 24
 * multi-window flag, freeform mode, and then the ratio of the app's display metrics to the real
 * display size. isFreeformMode reaches platform-internal methods by reflection along a different
 * path for each API level, and invokeHiddenMethod wraps the single-call lookups. The failure paths
 * shown return a full-screen or non-freeform answer instead of throwing.
 */
package com.vivo.upgradelibrary.moduleui.dialog.pad;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import com.vivo.upgradelibrary.common.log.Logger;

import java.lang.reflect.Method;

/**
 * 应用窗口变化判断
 *
 */
public final class MultiWindowHelper {

    /**
     *
     * Activity 状态
     */
    public enum ActivityWindowState {
        LANDSCAPE_ONE_THIRD,
        LANDSCAPE_ONE_SECOND,
        LANDSCAPE_TWO_THIRDS,
        LANDSCAPE_FULL_SCREEN,
        PORTRAIT_ONE_THIRD,
        PORTRAIT_ONE_SECOND,
        PORTRAIT_TWO_THIRDS,
        PORTRAIT_FULL_SCREEN,
        /**
         * Returned when isFreeformMode reports freeform mode.
         */
        PICTURE_MODE;
    }

    /**
     * 获取Activity的窗口状态
     * @return ActivityWindowState
     */
    public static ActivityWindowState getWindowState(Activity paramActivity) {
        // A null activity is reported as portrait full screen.
        if (paramActivity == null) {
            Logger.debug("MultiWindowHelper", "activity == null");
            return ActivityWindowState.PORTRAIT_FULL_SCREEN;
        }

        // Below API 24 this test is skipped, so the freeform and ratio checks run even outside
        // multi-window mode.
        if (Build.VERSION.SDK_INT >= 24 && !paramActivity.isInMultiWindowMode()) {
            if (paramActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                return ActivityWindowState.PORTRAIT_FULL_SCREEN;
            }
            return ActivityWindowState.LANDSCAPE_FULL_SCREEN;
        }

        if (isFreeformMode(paramActivity)) {
            return ActivityWindowState.PICTURE_MODE;
        }

        Rect rect = new Rect();
        WindowManager windowManager = (WindowManager) paramActivity.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            Logger.info("MultiWindowHelper","windowManager == null");
            return ActivityWindowState.PORTRAIT_FULL_SCREEN;
        }
        Display defaultDisplay = windowManager.getDefaultDisplay();
        Point point = new Point();
        if (Build.VERSION.SDK_INT >= 17) {
            // The real size covers the whole display, independent of the app's window.
            defaultDisplay.getRealSize(point);
        }
        rect.set(0, 0, point.x, point.y);
        // max is the display's long edge; the ratios below are percentages of it.
        int max = Math.max(rect.width(), rect.height());
        // 屏幕短边长度
        int appActualWidth = Math.min(rect.width(), rect.height());
        // 应用实际高度
        int appActualHeight = paramActivity.getResources().getDisplayMetrics().heightPixels;
        // 应用绘制宽度
        int appRealWidth = paramActivity.getResources().getDisplayMetrics().widthPixels;
        // 竖屏
        if (appRealWidth == appActualWidth) {
            // The app width equals the display's short edge, so the window counts as portrait and
            // its height share decides. For example, a 1600x2560 display with app metrics 1600x870
            // gives 870/2560*100 ≈ 34, which lies in (20, 40] and yields PORTRAIT_ONE_THIRD.
            float value = ((float) appActualHeight) / max * 100;
            if (value > 20 && value <= 40) {
                return ActivityWindowState.PORTRAIT_ONE_THIRD;
            }
            if (value > 40 && value <= 60) {
                return ActivityWindowState.PORTRAIT_ONE_SECOND;
            }
            // A share of 80 or more, or of 20 or less, falls through to full screen.
            if (value > 60 && value < 80) {
                return ActivityWindowState.PORTRAIT_TWO_THIRDS;
            }
            return ActivityWindowState.PORTRAIT_FULL_SCREEN;
        }

        //横屏
        float value2 = ((float) appRealWidth) / max * 100;
        // Otherwise the window counts as landscape, and the app width's share of the long edge
        // uses the same bands. For example, width 1280 on a 2560 long edge gives 50, which yields
        // LANDSCAPE_ONE_SECOND.
        if (value2 > 20 && value2 <= 40) {
            return ActivityWindowState.LANDSCAPE_ONE_THIRD;
        }
        if (value2 > 40 && value2 <= 60) {
            return ActivityWindowState.LANDSCAPE_ONE_SECOND;
        }
        if (value2 > 60 && value2 < 80) {
            return ActivityWindowState.LANDSCAPE_TWO_THIRDS;
        }
        return ActivityWindowState.LANDSCAPE_FULL_SCREEN;
    }

    private static boolean isFreeformMode(Activity activity) {
        // Stays false unless a reflective call returns a result.
        boolean ret = false;

        // API 30 and above: getWindowControllerCallback is taken from the declared methods of the
        // window's superclass and invoked, and the freeform query found on the returned object's
        // class gives the answer.
        if (Build.VERSION.SDK_INT >= 30){
            Window window = activity.getWindow();
            Method method = null;
            Object obj = null;
            try {
                Class<?> clz = window.getClass();
                if (clz != null && clz.getSuperclass() != null) {
                    for (Method mothod2 : clz.getSuperclass().getDeclaredMethods()) {
                        if (mothod2 != null && "getWindowControllerCallback".equals(mothod2.getName())) {
                            method = mothod2;
                        }
                    }
                }

                if (method != null) {
                    obj = method.invoke(window);
                    if (obj != null) {
                        for (Method mothod2 : obj.getClass().getDeclaredMethods()) {
                            if (mothod2 != null && "isInVivoFreeformMode".equals(mothod2.getName())) {
                                method = mothod2;
                            }
                        }

                        ret = (boolean) method.invoke(obj);
                    }
                } else {
                    Logger.info("MultiWindowHelper","<isWindowModeFreeForm> registerActivityObserver not implement in IActivityManager");
                }

            } catch (Exception e) {
                // Any reflection failure is logged and leaves ret false.
                Logger.debug("MultiWindowHelper","<isWindowModeFreeForm> registerActivityObserver-e = ", e);

            }

        } else if (Build.VERSION.SDK_INT >= 28){
            // API 28 and 29 ask the activity directly through a hidden public method; a null
            // result leaves false.
            Object object = invokeHiddenMethod(activity,"android.app.Activity","isInVivoFreeformMode");
            if (object != null) {
                boolean isInVivoFreeformMode  = (boolean)object;
                ret = isInVivoFreeformMode;
            }
        } else {
            // Below API 28 the window stack id is read, and an id of 2 is treated as freeform.
            Object object1 = invokeHiddenMethod(activity,"android.app.Activity","getWindowStackId");

            if (object1!=null) {
                int activityStackId = (int)object1;
                ret = activityStackId == 2;
            }
        }

        Logger.info("MultiWindowHelper","isWindowModeFreeForm，ret = "+ret);
        return ret;
    }

    /**
     * Finds a public no-argument method by class name and method name (getMethod sees only public
     * members) and invokes it on thisObject. Any exception, including a missing class or method,
     * yields null.
     */
    private static Object invokeHiddenMethod(Object thisObject,String fullClassName,String name) {
        Object object = null;
        try {
            Class<?> clzObject = Class.forName(fullClassName);
            Method method = clzObject.getMethod(name);
            if(method!=null){
                method.setAccessible(true);
                object = method.invoke(thisObject);

            }
        } catch (Exception e) {
            e.getMessage();
        }
        return object;
    }
}
