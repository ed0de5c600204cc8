/*
 * Dispatches the idle ball view's messages on the given looper. The handler, ball manager and
 * controller are all reached through the idle view it was built with. The what value is tested in
 * a nested chain, and values outside 1 to 4 do nothing. A tap that gets through its checks ends in
 * a gesture or guide dialog, a click callback and two statistics reports.
 */
package com.vivo.floatingball.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.vivo.floatingball.events.EnteringIdleStateChangeEvent;
import com.vivo.floatingball.events.EventBus;
import com.vivo.floatingball.nail.NailRemoteManager;
import com.vivo.floatingball.skin2.SkinGuideHelper;
import com.vivo.floatingball.util.FloatingBallLog;
import com.vivo.floatingball.util.FloatingBallUtils;
import com.vivo.floatingball.util.StatisticsReporter;

import java.util.HashMap;

/**
 * Messages 1 and 2 go to idle handling and the idle event. Message 3 is a confirmed single tap;
 * message 4 is the long press (gesture 3), sent by LongPressRunnable. Messages 3 and 4 each drop a
 * pending copy of the other, so only one acts.
 */
class IdleViewHandler extends Handler {
    final FloatingBallIdleView idleView;

    IdleViewHandler(FloatingBallIdleView view, Looper looper) {
        super(looper);
        this.idleView = view;

    }

    @Override
    public void handleMessage(Message message) {
        int i = message.what;
        if (i != 1) {
            if (i != 2) {
                if (i != 3) {
                    if (i == 4) {
                        if (this.idleView.handler.hasMessages(3)) {
                            this.idleView.handler.removeMessages(3);
                        }
                        this.idleView.ballManager.onGesture(3, false);
                    }
                } else {
                    FloatingBallLog.info("FloatingBallIdleView", "SINGLE_TAP onSingleTapConfirmed");
                    if (this.idleView.handler.hasMessages(4)) {
                        this.idleView.handler.removeMessages(4);
                    }
                    // Checked in order: an open nail menu is only closed; otherwise ball state 1
                    // only logs a warning; only in the remaining case does the tap act and report.
                    if (NailRemoteManager.getInstance().isNailMenuOpened()) {
                        NailRemoteManager.getInstance().closeNailMenu();
                    } else if (this.idleView.ballController.getBallState() == 1) {
                        // 小球的状态判断
                        FloatingBallLog.warn("FloatingBallIdleView", " onSingleTapConfirmed BallState BALL_TO_EDGE_DURTING_ANIMATION ");
                    } else {
                        // The guide dialog replaces gesture 1 when the skin guide helper asks for
                        // it, but onBallClicked and the reports below run either way.
                        if (SkinGuideHelper.getInstance().shouldShowGuide()) {
                            SkinGuideHelper.getInstance().showDialog(this.idleView.getContext());
                        } else {
                            this.idleView.ballManager.onGesture(1, false);
                        }

                        this.idleView.onBallClicked();

                        // Both reports share one map: a click flag, the app version, and "full" or
                        // "not_full" from the controller's full-screen state at tap time.
                        HashMap<String, String> map = new HashMap<>();
                        map.put("ball_click", "1");
                        map.put("ver", FloatingBallUtils.getAppVersion(false));
                        map.put("background", this.idleView.ballController.isFullScreenState() ? "full" : "not_full");

                        StatisticsReporter.reportCollectData(this.idleView.getContext(), "109610", map);
                        StatisticsReporter.reportSingleEvent("A347|10023", map);
                    }
                }
            } else {
                // Message 2 only broadcasts the entering-idle event with true; no view state
                // changes here.
                EventBus.getDefault().send(new EnteringIdleStateChangeEvent(true));
            }
        } else {
            this.idleView.handleIdleMessage();
        }
    }
}
