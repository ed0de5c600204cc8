/*
 * Handles the periodic upgrade alarm. Each broadcast is processed on the worker thread, where the
 * receiver checks region or network permission, then the action, then connectivity, before handing
 * off to AutoUpdateUtils.checkUpdate. Whatever the outcome, the next alarm is scheduled
 * afterwards, so the cycle keeps running after a skipped or failed check.
 */
package com.vivo.floatingball.upgrade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.floatingball.FloatingBallSavedState;
import com.vivo.floatingball.util.FloatingBallLog;
import com.vivo.floatingball.util.MathUtils;
import com.vivo.floatingball.util.NetworkUtils;
import com.vivo.floatingball.util.VersionUtils;
import com.vivo.floatingball.util.WorkerThread;

// 后台定时查询
public class AutoUpdateReceiver extends BroadcastReceiver {


    /**
     * Holds the reason the last check was skipped or failed, and is logged in the finally block.
     */
    private String lastError;
    private final String logTag = "AutoUpdateReceiver";

    public AutoUpdateReceiver() {

    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // onReceive runs on the main thread, so the check and the alarm scheduling are posted to
        // the worker handler.
        WorkerThread.getHandler().post(() -> {
            FloatingBallLog.info(logTag, "Receive AutoUpdate Broadcast");
            boolean netWorkPermission = FloatingBallSavedState.hasAuthNetPermission();
            try {
                // 海外版本强制检查更新， 同时兼容国内版本没有网络权限的场景
                if (VersionUtils.isOverseasRegion() || netWorkPermission) {
                    String action = intent.getAction();
                    if (action != null) {
                        if (action.equals("com.vivoFloatingball.action_upgrade")) {
                            if (NetworkUtils.isNetworkConnected()) {
                                AutoUpdateUtils.getInstance().checkUpdate(context);
                            } else {
                                lastError = "no network connection";
                            }
                        } else {
                            lastError = "not equal com.floatingball.action_upgrade";
                        }
                    } else {
                        lastError = "action is null";
                    }
                } else {
                    lastError = "has not network permission";
                }
            } catch (Exception e) {
                lastError = "exception: " + e;
                // 异常时仍由finally安排下一次检查
            } finally {
                // Reschedules with a delay between 79200000 and 86400000 ms, that is 22 to 24
                // hours, even after an exception, because the alarm is what triggers the next
                // check.
                if (lastError != null) {
                    FloatingBallLog.info(logTag, "CheckUpdate Error >> " + lastError);
                }
                // 确保下一周期闹钟发送成功
                AutoUpdateUtils.getInstance().scheduleUpdateCheckSync(context, MathUtils.randomInRange(79200000L, 86400000L), false);
            }
        });
    }
}
