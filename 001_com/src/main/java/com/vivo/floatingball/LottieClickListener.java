package com.vivo.floatingball;

import android.provider.Settings;
import android.view.View;

import com.vivo.floatingball.util.FloatingBallLog;

class LottieClickListener implements View.OnClickListener {

    final FloatingBallManager floatingBall;

    LottieClickListener(FloatingBallManager f) {
        floatingBall = f;
    }

    @Override
    public void onClick(View view) {
        // The setting is read on every tap, so a change takes effect on the next click.
        String currentState =
                Settings.Secure.getString(floatingBall.context.getContentResolver(), "floating_ball_single_tap_function");
        // The literal comes first, so an unset (null) setting goes to the else branch instead of
        // throwing.
        if ("open_menu".equals(currentState)) {
            FloatingBallLog.info("FloatingBallManager", "has click mLottieAnimationView when animation is going");
            floatingBall.cancelAndRemoveLottieView();
            floatingBall.expandFloatingBall(true, false);
        } else {
            floatingBall.gestureAdapter.onGesture(1, false);
        }
    }
}
