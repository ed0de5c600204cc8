/*
 * Holds one function object per gesture: single tap, double tap, long press, and up, down and
 * horizontal swipe. It runs that object when GestureDispatcher reports the gesture. loadConfig
 * binds all six from FloatingBallConfiguration at once, and each gesture-specific listener
 * callback rebinds only its own gesture; the six other callbacks do nothing. Every setter first
 * unregisters the old function. It then creates and registers a new one only for a spec that is
 * non-empty, not "none" and present in StateUtils' function list for the current mode; otherwise
 * it clears the slot. The two tap gestures also keep the raw spec, so "open_menu" can expand the
 * ball through the dispatcher's FloatingBallManager when no function object is bound.
 */
package com.vivo.floatingball.operation;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.floatingball.FloatingBallApplication;
import com.vivo.floatingball.FloatingBallConfiguration;
import com.vivo.floatingball.FloatingBallManager;
import com.vivo.floatingball.function.BaseFunction;
import com.vivo.floatingball.util.FloatingBallLog;
import com.vivo.floatingball.util.StateUtils;
import com.vivo.floatingball.util.StatisticsReporter;

import java.util.HashMap;

/**
 * 手势功能管理.
 */
public class OperationManager implements FloatingBallConfiguration.FloatingBallListener {
    /**
     * A null slot means the gesture has no function bound; only the two tap slots have a fallback
     * in that case.
     */
    private BaseFunction singleTapFunction = null;
    private BaseFunction doubleTapFunction = null;
    private BaseFunction longTapFunction = null;
    private BaseFunction pressUpFunction = null;
    private BaseFunction pressDownFunction = null;
    private BaseFunction pressHorizontallyFunction = null;
    private final Context context;
    /**
     * These keep the spec as configured, even when it was rejected and the slot was left null,
     * because the tap handlers compare it against "open_menu".
     */
    private String singleTapSpec;
    private String doubleTapSpec;
    /**
     * Back-reference set by GestureDispatcher; it is used only to reach the FloatingBallManager
     * for the open_menu fallback.
     */
    private GestureDispatcher dispatcher = null;

    /**
     * 构造方法.
     */
    public OperationManager(Context context) {
        FloatingBallLog.info("XXOperationManager", "--- OperationManager  ");
        this.context = context;
    }

    /**
     * These settings do not affect which function a gesture runs, so the callbacks are empty.
     */
    @Override
    public void onFloatingBallEnabledChanged(boolean booleanVal) {

    }

    @Override
    public void onEnableIdleToEdgeChanged(boolean switchVal) {

    }

    @Override
    public void onHideInFullScreenChanged(boolean flagVal) {

    }

    @Override
    public void onIdleViewAlphaChanged(float floatVal) {

    }

    @Override
    public void onFunctionOrderChanged(String stringVal) {

    }

    @Override
    public void onSkinChanged(String stringVal) {

    }

    /**
     * Each gesture-specific change callback simply rebinds its own slot through the matching
     * setter.
     */
    @Override
    public void onDoubleTapFunctionChanged(String spec) {
        setDoubleTapFunction(spec);
    }

    /**
     * 加载配置.
     */
    public void loadConfig() {
        // All six slots are rebuilt, each setter releasing its previous function first, so calling
        // this again after releaseAll restores a full set of registered functions.
        setSingleTapFunction(FloatingBallConfiguration.getInstance(context).getSingleTapFunction());
        setDoubleTapFunction(FloatingBallConfiguration.getInstance(context).getDoubleTapFunction());
        setLongTapFunction(FloatingBallConfiguration.getInstance(context).getLongPressFunction());
        setPressHorizontallyFunction(FloatingBallConfiguration.getInstance(context).getHorizontalFunction());
        setPressDownFunction(FloatingBallConfiguration.getInstance(context).getPressDownFunction());
        setPressUpFunction(FloatingBallConfiguration.getInstance(context).getPressUpFunction());
    }
    @Override
    public void onPressedDownFunctionChanged(String spec) {
        setPressDownFunction(spec);
    }

    @Override
    public void onPressedUpFunctionChanged(String spec) {
        setPressUpFunction(spec);
    }

    @Override
    public void onPressedHorizontallyFunctionChanged(String spec) {
        setPressHorizontallyFunction(spec);
    }

    @Override
    public void onLongPressFunctionChanged(String spec) {
        setLongTapFunction(spec);
    }

    @Override
    public void onSingleTapFunctionChanged(String spec) {
        setSingleTapFunction(spec);
    }

    /**
     * 上滑事件.
     * @param dragAreaOperateType 拖动的区域
     */
    public void pressUp(boolean dragAreaOperateType) {
        FloatingBallLog.info("XXOperationManager", "--- pressUp  ");
        // The field is copied to a local so that the null check and the call use the same object.
        BaseFunction functionSpec = this.pressUpFunction;
        if (functionSpec != null) {
            functionSpec.onClick();
            FloatingBallLog.info("XXOperationManager", "--- mPressUpFunction.click()  ");
        }
    }

    /**
     * 设置双击功能.
     *
     * @param spec 功能标识
     */
    public void setDoubleTapFunction(String spec) {
        // The spec is stored before validation, so doubleClick can still see "open_menu" when no
        // function object is built.
        doubleTapSpec = spec;
        // The old function is always unregistered, even when the new spec is the same, so setting
        // an identical spec replaces it with a fresh registered instance.
        releaseFunction(doubleTapFunction);
        FloatingBallLog.info("XXOperationManager", " OperationManager setDoubleTapFunction >> spec = " + spec);

        // For example, "" or "none" leaves the slot null, and so does a spec missing from the
        // current mode's function list.
        if (!TextUtils.isEmpty(spec) && !"none".equals(spec)
                && StateUtils.getInstance(FloatingBallApplication.getInstance()).getFunctionListForMode().contains(spec)) {
            // create may return null; the slot then stays null and nothing is registered.
            doubleTapFunction = BaseFunction.create(context, spec);
            if (doubleTapFunction != null) {
                doubleTapFunction.register();
            }
        } else {
            doubleTapFunction = null;
        }
    }

    /**
     * 设置长按功能.
     *
     * @param spec 功能标识
     */
    public void setLongTapFunction(String spec) {
        FloatingBallLog.info("XXOperationManager", "OperationManager setLongTapFunction >> spec = " + spec);
        // Unlike the tap setters, no raw spec is kept, so a rejected long-press spec simply leaves
        // the gesture without an action.
        releaseFunction(longTapFunction);
        if (!TextUtils.isEmpty(spec) && !"none".equals(spec)
                && StateUtils.getInstance(FloatingBallApplication.getInstance()).getFunctionListForMode().contains(spec)) {
            longTapFunction = BaseFunction.create(context, spec);
            if (longTapFunction != null) {
                longTapFunction.register();
            }
        } else {
            longTapFunction = null;
        }
    }

    /**
     * 设置下滑功能.
     *
     * @param spec 功能标识
     */
    public void setPressDownFunction(String spec) {
        FloatingBallLog.info("XXOperationManager", "OperationManager setPressDownFunction >> spec = " + spec);
        releaseFunction(this.pressDownFunction);
        if ((!TextUtils.isEmpty(spec)) && !"none".equals(spec)
                && StateUtils.getInstance(FloatingBallApplication.getInstance()).getFunctionListForMode().contains(spec)) {
            this.pressDownFunction = BaseFunction.create(context, spec);
            if (this.pressDownFunction != null) {
                this.pressDownFunction.register();
            }
        } else {
            this.pressDownFunction = null;
        }
    }

    /**
     * 设置水平滑动功能.
     *
     * @param spec 功能标识
     */
    public void setPressHorizontallyFunction(String spec) {
        FloatingBallLog.info("XXOperationManager", "OperationManager setPressHorizontallyFunction >> spec = " + spec);
        releaseFunction(this.pressHorizontallyFunction);
        if ((!TextUtils.isEmpty(spec)) && !"none".equals(spec)
                && StateUtils.getInstance(FloatingBallApplication.getInstance()).getFunctionListForMode().contains(spec)) {
            this.pressHorizontallyFunction = BaseFunction.create(context, spec);
            if (this.pressHorizontallyFunction != null) {
                this.pressHorizontallyFunction.register();
            }
        } else {
            this.pressHorizontallyFunction = null;
        }
    }

    /**
     * 设置上滑功能.
     *
     * @param spec 功能标识
     */
    public void setPressUpFunction(String spec) {
        releaseFunction(this.pressUpFunction);
        FloatingBallLog.info("XXOperationManager", "OperationManager setPressUpFunction >> spec = " + spec);
        if ((!TextUtils.isEmpty(spec)) && !"none".equals(spec)
                && StateUtils.getInstance(FloatingBallApplication.getInstance()).getFunctionListForMode().contains(spec)) {
            this.pressUpFunction = BaseFunction.create(context, spec);
            if (this.pressUpFunction != null) {
                this.pressUpFunction.register();
            }
        } else {
            this.pressUpFunction = null;
        }
    }

    /**
     * 设置单击功能.
     *
     * @param spec 功能标识
     */
    public void setSingleTapFunction(String spec) {
        FloatingBallLog.info("XXOperationManager", "OperationManager setSingleTapFunction >> spec = " + spec);
        singleTapSpec = spec;
        releaseFunction(singleTapFunction);
        if ((!TextUtils.isEmpty(spec)) && !"none".equals(spec)
                && StateUtils.getInstance(FloatingBallApplication.getInstance()).getFunctionListForMode().contains(spec)) {
            singleTapFunction = BaseFunction.create(context, spec);
            if (singleTapFunction != null) {
                singleTapFunction.register();
            }
        } else {
            singleTapFunction = null;
        }
    }

    /**
     * Only unregisters and does not clear the field; each setter assigns the slot right after
     * calling this.
     */
    private void releaseFunction(BaseFunction functionSpec) {
        if (functionSpec != null) {
            functionSpec.unregister();
        }
    }

    /**
     * 执行双击对应的功能.
     * @param dragAreaOperateType 拖动区域类型
     */
    public void doubleClick(boolean dragAreaOperateType) {
        // A bound double-tap function runs onDoubleClick rather than onClick, and each run reports
        // the spec under the key "func" through both statistics calls.
        if (this.doubleTapFunction != null) {
            this.doubleTapFunction.onDoubleClick();
            HashMap mHashMap = new HashMap();
            mHashMap.put("func", this.doubleTapSpec);
            StatisticsReporter.reportCollectData(this.context,"109606", mHashMap);
            StatisticsReporter.reportSingleEvent("A347|10004", mHashMap);
        } else {
            FloatingBallLog.info("XXOperationManager", "OperationManager doubleClick >> spec = " + doubleTapSpec);
            FloatingBallLog.info("XXOperationManager", "OperationManager doubleClick >> flag = " + dragAreaOperateType);
            // Example: the spec "open_menu" is missing from the mode's list, so the slot is null
            // and the ball is expanded with the area flag and false instead.
            if ("open_menu".equals(doubleTapSpec)) {
                if (dispatcher != null) {
                    FloatingBallManager manager = dispatcher.getManager();
                    if (manager != null) {
                        manager.expandFloatingBall(dragAreaOperateType, false);
                    }
                }
            }
        }
    }

    /**
     * 执行长按对应的功能.
     * @param dragAreaOperateType 拖动区域类型
     */
    public void longClick(boolean dragAreaOperateType) {
        // Long press and the three swipes ignore the area flag; only the tap fallbacks pass it on
        // to expandFloatingBall.
        FloatingBallLog.info("XXOperationManager", "--- longClick  ");

        BaseFunction functionSpec = this.longTapFunction;

        if (functionSpec != null) {
            functionSpec.onClick();
            FloatingBallLog.info("XXOperationManager", "---   mLongPressFunction.click();  ");
        }
    }

    /**
     * 下滑事件.
     * @param dragAreaOperateType 拖动区域类型
     */
    public void pressDown(boolean dragAreaOperateType) {
        FloatingBallLog.info("XXOperationManager", "--- pressDown  ");

        BaseFunction functionSpec = this.pressDownFunction;

        if (functionSpec != null) {
            functionSpec.onClick();
            FloatingBallLog.info("XXOperationManager", "--- mPressDownFunction.click  ");
        }
    }

    /**
     * 水平滑动事件.
     * @param dragAreaOperateType 拖动区域类型
     */
    public void pressHorizontally(boolean dragAreaOperateType) {
        FloatingBallLog.info("XXOperationManager", "--- pressHorizontally  ");

        BaseFunction functionSpec = this.pressHorizontallyFunction;

        if (functionSpec != null) {
            functionSpec.onClick();
            FloatingBallLog.info("XXOperationManager", "--- mPressHorizontallyFunction.click ");
        }
    }

    /**
     * 释放所有手势功能.
     */
    public void releaseAll() {
        // Unregisters all six functions but leaves the fields pointing at them; the next
        // loadConfig or setter call replaces each one.
        releaseFunction(singleTapFunction);
        releaseFunction(doubleTapFunction);
        releaseFunction(longTapFunction);
        releaseFunction(pressDownFunction);
        releaseFunction(pressUpFunction);
        releaseFunction(pressHorizontallyFunction);
    }

    /**
     * 设置手势事件分发器.
     * @param dispatcher 手势事件分发器
     */
    public void setDispatcher(GestureDispatcher dispatcher) {
        // Called from the GestureDispatcher constructor; without it the open_menu fallbacks do
        // nothing.
        this.dispatcher = dispatcher;
    }

    /**
     * 执行单击对应的功能.
     * @param dragAreaOperateType 拖动区域类型
     */
    public void singleClick(boolean dragAreaOperateType) {
        // A single tap runs onClick and, unlike double tap, reports no statistics.
        if (singleTapFunction != null) {
            singleTapFunction.onClick();
        } else {
            FloatingBallLog.info("XXOperationManager", "OperationManager singleClick >> spec = " + singleTapSpec);
            FloatingBallLog.info("XXOperationManager", "OperationManager singleClick >> flag = " + dragAreaOperateType);
            // Same fallback as doubleClick: "open_menu" with no bound function expands the ball if
            // a manager has been set.
            if ("open_menu".equals(singleTapSpec)) {
                if (dispatcher != null) {
                    FloatingBallManager manager = dispatcher.getManager();
                    FloatingBallLog.info("XXOperationManager", "OperationManager manager >> manager = " + manager);
                    if (manager != null) {
                        manager.expandFloatingBall(dragAreaOperateType, false);
                    }
                }
            }
        }
    }
}
