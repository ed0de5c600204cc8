/*
 * Floating-ball function that launches Vtouch. A tap hands VtouchAsyncLauncher to
 * toggleFloatingBall, and that launcher's run moves launchVtouch onto a background thread. A long
 * press only closes the ball. launchVtouch prefers the launcher activity, falls back to a service,
 * and then posts VtouchPostLaunchTask to the main handler.
 */
package com.vivo.floatingball.function;

import android.content.Context;
import android.content.Intent;

import com.vivo.floatingball.util.FloatingBallLog;
import com.vivo.floatingball.util.VTouchUtils;

public class VtouchFunction extends BaseFunction {
    public VtouchFunction(Context context, String packageName) {
        super(context, packageName);
    }

    @Override
    public void triggerAction() {
        super.triggerAction();
        this.toggleFloatingBall(new VtouchAsyncLauncher(this));
    }

    @Override
    public void register() {
        super.register();
    }

    @Override
    public void onLongClick() {
        super.onLongClick();
        closeFloatingBall();
    }

    public void launchVtouch() {
        FloatingBallLog.info("VtouchFunction", "launchVtouch");
        Intent vtouchIntent = VTouchUtils.buildVTouchLauncherIntent("in_screen", "default",
                null, null);
        vtouchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The activity path is used only when launcher support exists and the intent resolves;
        // otherwise the suspension-ball service intent is sent.
        if (VTouchUtils.hasVTouchLauncherSupport() && VTouchUtils.canResolveVTouchIntent(vtouchIntent)) {
            try {
                context.startActivity(vtouchIntent);
            } catch (Exception e) {
                FloatingBallLog.error("VtouchFunction", " start  error : " + e.getMessage());
            }
        } else {
            try {
                Intent intent = new Intent();
                intent.setAction("vivo.intent.action.launcher.suspensionball");
                intent.setPackage("com.vivo.vtouch");
                intent.putExtra("extra_from_app", "com.vivo.floatingball");
                context.startService(intent);
            } catch (Exception e) {
                FloatingBallLog.warn("VtouchFunction", "start smart shot service error : " + e);
            }
        }
        // Posted whatever the outcome, since both start attempts catch and log their exceptions.
        mainHandler.post(new VtouchPostLaunchTask(this));
    }
}
