/*
 * Floating-ball speed-up button that starts an external service and shows a spinning icon while
 * that work runs. A click starts the service unless power saving is on or the spinner is already
 * running. SpeedUpStartEvent swaps in the rotating drawable and arms an 8 s fallback.
 * SpeedUpFinishEvent, or the fallback SpeedUpRefreshTask if no finish event arrives, calls
 * finishSpeedUp, which stops the spinner, restores the static icon and closes the ball.
 */
package com.vivo.floatingball.function;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;

import androidx.core.content.ContextCompat;

import com.vivo.floatingball.R;
import com.vivo.floatingball.events.SpeedUpFinishEvent;
import com.vivo.floatingball.events.SpeedUpStartEvent;
import com.vivo.floatingball.events.SuperPowerSavingEvent;
import com.vivo.floatingball.ui.RotatingCircleDrawable;
import com.vivo.floatingball.util.FloatingBallConfig;
import com.vivo.floatingball.util.FloatingBallLog;

public class SpeedUpFunction extends BaseFunction{
    /**
     * A single shared instance, so removeCallbacks in the finish handler cancels the fallback
     * posted by the start handler.
     */
    private Runnable refreshTask = new SpeedUpRefreshTask(this);
    /**
     * Built once from the ic_speed_up bitmap; its running state serves as the busy check in
     * triggerAction.
     */
    private RotatingCircleDrawable rotatingDrawable;

    protected SpeedUpFunction(Context context, String spec) {
        super(context, spec);
        // loadIcon throws IllegalArgumentException for drawable types other than bitmap or vector,
        // which would fail construction.
        Bitmap b = loadIcon(this.context, R.drawable.ic_speed_up);
        rotatingDrawable = new RotatingCircleDrawable(b);
        ready = false;
    }

    final void finishSpeedUp() {
        rotatingDrawable.stop();
        FunctionState state = new FunctionState();
        // If spec has no entry in FUNCTION_ICON_RES_SMALL, the new state's icon is left unset;
        // title and alpha carry over from the current state.
        if (FloatingBallConfig.FUNCTION_ICON_RES_SMALL.get(spec) != null) {
            state.icon = resources.getDrawable(FloatingBallConfig.FUNCTION_ICON_RES_SMALL.get(spec), null);
        }
        state.title = this.state.title;
        state.alpha = this.state.alpha;
        applyState(state);
        closeFloatingBall();
    }

    @Override
    public void triggerAction() {
        super.triggerAction();
        if (this.superPowerSaving) {
            this.showPowerSavingToast();
        } else if (rotatingDrawable.isRunning()) {
            return;
        } else{
            Intent service = new Intent();
            service.setAction("com.android.KILL_BG_APPS_SERVICE");
            service.setPackage("com.vivo.upslide");
            service.putExtra("PKGNAME", "com.vivo.floatingball");
            service.putExtra("INCLUDEWHIITE", false);
            service.putExtra("RESERVE_FOREGOUND_APP", true);
            try {
                // A start failure is only logged; no spinner appears, because the spinner waits
                // for SpeedUpStartEvent.
                context.startService(service);
            } catch (Exception e) {
                FloatingBallLog.warn("SpeedUpFunction", "start speed up service error : " + e);
            }
        }
    }

    public final void onBusEvent(SuperPowerSavingEvent event) {
        superPowerSaving = event.enabled;
    }

    private Bitmap loadIcon(Context context, int resId) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        Bitmap result;

        if(drawable instanceof BitmapDrawable){
            result = ((BitmapDrawable) drawable).getBitmap();
        } else if(drawable instanceof VectorDrawable){
            // Vectors are rasterized at their intrinsic size into an ARGB_8888 bitmap, so
            // RotatingCircleDrawable receives a Bitmap either way.
            result = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        } else {
            throw new IllegalArgumentException("unsupported drawable type");
        }

        return result;
    }

    public final void onBusEvent(SpeedUpStartEvent event) {
        rotatingDrawable.setTint(Color.WHITE);
        rotatingDrawable.start();
        FunctionState state = new FunctionState();
        state.icon = rotatingDrawable;
        state.title = this.state.title;
        state.alpha = this.state.alpha;
        applyState(state);
        // Fallback refresh in case no finish event arrives
        mainHandler.postDelayed(refreshTask, 8000L);
    }

    public final void onBusEvent(SpeedUpFinishEvent event) {
        mainHandler.removeCallbacks(refreshTask);
        finishSpeedUp();
    }
}
