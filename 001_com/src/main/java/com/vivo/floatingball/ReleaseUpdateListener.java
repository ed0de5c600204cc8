package com.vivo.floatingball;

import android.animation.ValueAnimator;
import android.view.WindowManager;

class ReleaseUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final FloatingBallManager floatingBall;
    final float startX;
    final float startY;
    final WindowManager.LayoutParams layoutParams;

    ReleaseUpdateListener(FloatingBallManager f, float startX, float startY, WindowManager.LayoutParams layoutParams) {
        floatingBall = f;
        this.startX = startX;
        this.startY = startY;
        this.layoutParams = layoutParams;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // At f=0 the window sits at the start point, at f=1 on savedX/savedY. For example, startX
        // 100, savedX 300 and f 0.5 give x 200.
        float f = (Float) valueAnimator.getAnimatedValue();
        // The target comes from the static fields on every frame, so changing them mid-animation
        // redirects the move. The int cast truncates.
        int nextX = (int) (startX + (FloatingBallManager.savedX - startX) * f);
        int nextY = (int) (startY + (FloatingBallManager.savedY - startY) * f);
        layoutParams.x = nextX;
        layoutParams.y = nextY;
        // Scale grows from ballScale at f=0 to full size 1.0 at f=1.
        float nextScale = FloatingBallManager.ballScale + (1.0f - FloatingBallManager.ballScale) * f;
        floatingBall.idleView.setScaleX(nextScale);
        floatingBall.idleView.setScaleY(nextScale);
        floatingBall.windowManager.updateViewLayout(floatingBall.idleView, layoutParams);
    }
}
