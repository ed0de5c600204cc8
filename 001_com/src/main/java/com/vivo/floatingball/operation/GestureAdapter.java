/*
 * Adapts the idle view's gesture callback to a GestureDispatcher, passing each gesture code and
 * area flag through unchanged.
 */
package com.vivo.floatingball.operation;

import com.vivo.floatingball.ui.FloatingBallIdleView;

/**
 * 手势操作监听分发器.
 */
public class GestureAdapter implements FloatingBallIdleView.GestureOperationListener {
    private GestureDispatcher dispatcher = null;

    /**
     * 构造方法.
     *
     * @param dispatcher 手势分发器
     */
    public GestureAdapter(GestureDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    /**
     * 接受手势，根据手势类型分发手势事件.
     * @param operation 手势类型
     * @param dragAreaOperateType 触发点所处区域
     */
    @Override
    public void onGesture(int operation, boolean dragAreaOperateType) {
        // With no dispatcher the gesture is dropped without any log.
        if (dispatcher != null) {
            dispatcher.dispatch(operation, dragAreaOperateType);
        }
    }
}
