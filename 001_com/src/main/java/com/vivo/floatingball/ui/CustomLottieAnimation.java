/*
 * Builds a pair of Lottie views from the left and right idle-to-edge JSON assets of the current
 * skin, and routes play, alpha and update-listener calls to the view for the ball's side. The side
 * is read from StateUtils at construction and refreshed in update(), which arrives because the
 * object registers itself as a display observer on the host. Position state 1 selects the right
 * view and any other value selects the left. Click and animator listeners are attached to both
 * views.
 */
package com.vivo.floatingball.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.vivo.floatingball.skin.SkinCompatManager;
import com.vivo.floatingball.util.AbstractBallController;
import com.vivo.floatingball.util.FloatingBallLog;
import com.vivo.floatingball.util.StateUtils;

/**
 * 闲置状态-idleToEdge(xx).json
 */
public class CustomLottieAnimation extends AbstractBallController implements EmptyMarker {

    private LottieAnimationView leftAnimation;
    private LottieAnimationView rightAnimation;

    /**
     * Last floating ball position read from the host: 1 means the right-hand view, and anything
     * else means the left.
     */
    private int ballPositionState;

    private Context context;

    /**
     * The initial side is read before registering, so the state is valid before the first update()
     * call.
     */
    public CustomLottieAnimation(Context context, StateUtils stateUtils) {
        this.context = context;
        ballPositionState = stateUtils.getFloatingBallPosition();
        this.host = stateUtils;
        this.host.addDisplayObserver(this);
        initAnimations();
    }

    public void setAnimationAlpha(float alpha) {
        if (ballPositionState == 1) {
            rightAnimation.setAlpha(alpha);
        } else {
            leftAnimation.setAlpha(alpha);
        }
    }

    /**
     * Cancels both views whatever the current side is, because the side may have changed since
     * playback started.
     */
    public void resetAnimations() {
        leftAnimation.cancelAnimation();
        leftAnimation.removeAllUpdateListeners();
        leftAnimation.removeAllAnimatorListeners();
        rightAnimation.cancelAnimation();
        rightAnimation.removeAllUpdateListeners();
        rightAnimation.removeAllAnimatorListeners();
        host.clearDisplayObservers();
    }

    private void initAnimations() {
        leftAnimation = new LottieAnimationView(context);
        rightAnimation = new LottieAnimationView(context);
        // Both JSON files are read through the skin resources' assets; readAssetJson falls back to
        // the context's assets under the same names when the skin lacks them.
        leftAnimation.setAnimationFromJson(SkinCompatManager.getInstance().readAssetJson(
                SkinCompatManager.getInstance().getSkinResources().getAssets(), "idleToEdge_left.json"),
                "idleToEdge_left");
        rightAnimation.setAnimationFromJson(SkinCompatManager.getInstance().readAssetJson(
                SkinCompatManager.getInstance().getSkinResources().getAssets(), "idleToEdge_right.json"),
                "idleToEdge_right");

        // Both views share one playback speed parsed from a skin string, which must hold a float
        // literal or the constructor throws NumberFormatException.
        float speed = Float.parseFloat(SkinCompatManager.getInstance().getSkinString(2131492916));
        leftAnimation.setSpeed(speed);
        rightAnimation.setSpeed(speed);

        // Lottie leaves merge paths off by default, and shapes that use them only render correctly
        // once this is enabled.
        leftAnimation.enableMergePathsForKitKatAndAbove(true);
        rightAnimation.enableMergePathsForKitKatAndAbove(true);
    }

    public LottieAnimationView getLeftAnimation() {
        return leftAnimation;
    }

    public void playAnimation() {
        FloatingBallLog.info("CustomLottieAnimation", "playAnimation -> mBallPostionState:" + ballPositionState);
        if (ballPositionState == 1) {
            rightAnimation.playAnimation();
        } else {
            leftAnimation.playAnimation();
        }
    }

    /**
     * Only the current side's view gets the wrapped listener, so if the side changes later the
     * other view has none.
     */
    public void addUpdateListener(ValueAnimator.AnimatorUpdateListener animatorUpdateListener) {
        if (ballPositionState == 1) {
            rightAnimation.addAnimatorUpdateListener(new RightAnimationUpdateListener(this, animatorUpdateListener));
        } else {
            leftAnimation.addAnimatorUpdateListener(new LeftAnimationUpdateListener(this, animatorUpdateListener));
        }
    }

    public LottieAnimationView getRightAnimation() {
        return rightAnimation;
    }

    /**
     * Unlike update listeners, animator listeners are wrapped and added to both views, so they
     * fire whichever side plays.
     */
    public void addAnimatorListener(Animator.AnimatorListener animatorListener) {
        rightAnimation.addAnimatorListener(new ForwardingAnimatorListener(this, animatorListener));
        leftAnimation.addAnimatorListener(new ForwardingAnimatorAdapter(this, animatorListener));
    }

    public void setClickListener(View.OnClickListener clickListener) {
        rightAnimation.setOnClickListener(new ForwardingClickListener(this, clickListener));
        leftAnimation.setOnClickListener(new ForwardingClickHandler(this, clickListener));
    }

    @Override
    public void update() {
        // Called by the host as a display observer; only the stored side changes, and an animation
        // that is already running is left alone.
        ballPositionState = host.getFloatingBallPosition();
        FloatingBallLog.info("CustomLottieAnimation", "updateFloatingBallPosition -> BallPostionState:" + ballPositionState);
    }

    public LottieAnimationView getCurrentAnimation() {
        if (ballPositionState == 1) {
            return rightAnimation;
        } else {
            return leftAnimation;
        }
    }
}
