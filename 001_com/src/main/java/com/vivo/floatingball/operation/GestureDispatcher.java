/*
 * Turns gesture codes into calls on an OperationManager and ties that manager to the configuration
 * listener list. The constructor builds the manager and gives it a back-reference, so it can reach
 * the FloatingBallManager later supplied through setManager. register subscribes the manager to
 * FloatingBallConfiguration and loads the current gesture bindings. unregister unsubscribes it and
 * releases every bound function.
 */
package com.vivo.floatingball.operation;

import android.content.Context;

import com.vivo.floatingball.FloatingBallConfiguration;
import com.vivo.floatingball.FloatingBallManager;
import com.vivo.floatingball.util.FloatingBallLog;

/**
 * 手势分发器.
 */
public class GestureDispatcher {
    private static final String TAG = "b";
    private OperationManager operationManager = null;
    private final Context context;
    private FloatingBallManager manager;


    /**
     * 构造方法.
     *
     * @param context 上下文
     */
    public GestureDispatcher(Context context) {
        this.context = context;
        // The field initializer has already run, so the field is still null here and a manager is
        // always created; setDispatcher lets it call back into getManager for the open_menu case.
        if (this.operationManager == null) {
            this.operationManager = new OperationManager(context);
            this.operationManager.setDispatcher(this);
        }
    }

    /**
     * The manager is fetched on each tap rather than cached, so a manager set after construction
     * is still picked up.
     */
    public void setManager(FloatingBallManager manager) {
        this.manager = manager;
    }

    /**
     * 向配置中心注册配置回调，并加载配置.
     */
    public void register() {
        if (operationManager != null) {
            // The listener is added before the bindings are loaded, so a setting that changes
            // after loading still reaches the manager.
            FloatingBallConfiguration.getInstance(context).addListener(operationManager);
            FloatingBallLog.debug(TAG, "operationManager --> registerConfigChangedListener");
            operationManager.loadConfig();
        }
    }

    /**
     * 取消注册配置中心的配置回调, 并释放所有手势功能.
     */
    public void unregister() {
        if (operationManager != null) {
            FloatingBallConfiguration.getInstance(context).removeListener(operationManager);
            FloatingBallLog.debug(TAG, "operationManager --> unregisterConfigChangedListener");
            // The listener is removed first, so no rebinding callback can arrive after the
            // release. A later register reloads all six bindings through loadConfig.
            operationManager.releaseAll();
        }
    }

    public FloatingBallManager getManager() {
        return this.manager;
    }

    /**
     * 手势分发处理中心.
     * @param operation 接收到的手势
     * @param dragAreaOperateType 拖动区域类型
     */
    public void dispatch(int operation, boolean dragAreaOperateType) {
        // Codes map as 1 single click, 2 double click, 3 long press, 4 fling up, 5 fling down and
        // 6 horizontal fling; for example onGesture(4, true) ends in pressUp(true), and any other
        // code only logs an error.
        switch (operation) {
            case 1:
                FloatingBallLog.debug(TAG, "SINGLE_CLICK");
                this.operationManager.singleClick(dragAreaOperateType);
                break;
            case 2:
                FloatingBallLog.debug(TAG, "DOUBLE_CLICK");
                this.operationManager.doubleClick(dragAreaOperateType);
                break;
            case 3:
                FloatingBallLog.debug(TAG, "LONG_PRESS");
                this.operationManager.longClick(dragAreaOperateType);
                break;
            case 4:
                FloatingBallLog.debug(TAG, "FLING_UP");
                this.operationManager.pressUp(dragAreaOperateType);
                break;
            case 5:
                FloatingBallLog.debug(TAG, "FLING_DOWN");
                this.operationManager.pressDown(dragAreaOperateType);
                break;
            case 6:
                FloatingBallLog.debug(TAG, "FLING_HORIZONTAL");
                this.operationManager.pressHorizontally(dragAreaOperateType);
                break;
            default:
                FloatingBallLog.error(TAG, "gesture error");
                break;
        }
    }
}
