/*
 * Drives a press-and-release spring effect on a view. onTouchDown cancels any running springs,
 * records the view's elevation, then starts a scale-property spring toward 1100 and a Z spring
 * toward 60. onTouchUp retunes those same spring objects and sends them back to 1000 and to the
 * recorded elevation. onTouchDown must have run with a non-null view first, because onTouchUp uses
 * the animations it creates.
 */
package com.vivo.floatingball.util;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.FloatPropertyCompat;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

public class IconDragAnimator {
    private SpringAnimation positionAnimation;
    SpringAnimation elevationAnimation;

    private FloatPropertyCompat scaleProperty = new ScaleProperty(this, "scale");

    private final float pressScale = 1.1f;
    private final float releasePosition=1000;   // 点击松开，位置的最终值
    private float pressPosition=1100;             // 点击按下，位置的最终值
    private final float maxPosition=1000;          // 点击按下时，位置的最大值

    private final float pressStiffness = 900F;
    private final float pressDamping = 0.95F;    // 点击按下，阻尼

    private final float releaseStiffness = 300F;  // 点击松开，刚度
    /**
     * A damping ratio below 1 is underdamped, so the release spring overshoots 1000 and oscillates
     * before settling. The press ratio of 0.95 settles with almost no overshoot.
     */
    private final float releaseDamping = 0.38F;   // 点击松开，阻尼

    private final float elevationPosition = 60;           // 点击按下，z轴提高的值
    /**
     * Captured in onTouchDown so that onTouchUp can return Z to the height the view had before the
     * press.
     */
    float baseElevation = 0;                      // 当前的z轴偏移的值

    private final float elevationStiffness = 900F;
    private final float elevationDamping = 0.95F;      // 点击按下，z轴的阻尼
    private final float elevationReleaseStiffness = 500F;
    private final float elevationReleaseDamping = 0.75F;  // 点击松开，z轴的阻尼

    private static boolean debugEnabled;

    private static final String TAG = "IconJavaDragAnim";

    public void onTouchUp(View view) {
        if (debugEnabled) {
            FloatingBallLog.debug(TAG, "onDraw: touch_up");
        }
        // 弹性动画 阻尼
        positionAnimation.getSpring().setDampingRatio(releaseDamping);
        // Only the existing spring is retuned, so the release carries on from the value and
        // velocity the press animation had reached instead of restarting.
        positionAnimation.getSpring().setStiffness(releaseStiffness);
        // 设置最终位置
        positionAnimation.animateToFinalPosition(releasePosition);

        // 弹性动画 z轴
        elevationAnimation.getSpring().setDampingRatio(elevationReleaseDamping);
        elevationAnimation.getSpring().setStiffness(elevationReleaseStiffness);

        // 设置最终位置：恢复到按下前的z轴高度（有view时 +1）
        if (view == null) {
            elevationAnimation.animateToFinalPosition(baseElevation);
        } else {
            // With a view, the target is one above the recorded elevation, and
            // PositionAnimRunnable is posted on that view 100 ms later.
            elevationAnimation.animateToFinalPosition(baseElevation + 1);

            // 延时PositionAnimRunnable
            view.postDelayed(new PositionAnimRunnable(this), 100L);
        }
    }

    public void onTouchDown(View view) {
        if (debugEnabled) {
            FloatingBallLog.debug(TAG, "onDraw: touch_down");
        }

        // A null view is logged and returns before any state changes, so any earlier animations
        // keep running.
        if (view == null) {
            FloatingBallLog.error(TAG, "View is null !");
            return;
        }

        // 初始化当前的 z轴偏移量
        baseElevation = ViewCompat.getElevation(view);

        // Stops the previous springs before the fields are replaced, so the old and new animations
        // do not both drive the same properties.
        initAnimation();

        // 弹性动画 位置
        positionAnimation = new SpringAnimation(view, scaleProperty);  // 位置动画
        SpringForce positionForce = new SpringForce();
        positionForce.setStiffness(pressStiffness);
        positionForce.setDampingRatio(pressDamping);

        positionForce.setFinalPosition(pressPosition);
        positionAnimation.setSpring(positionForce);
        positionAnimation.start();

        // 始终更新 z轴偏移量
        elevationAnimation = new SpringAnimation(view, DynamicAnimation.Z);
        SpringForce elevationForce = new SpringForce();
        elevationForce.setStiffness(elevationStiffness);
        elevationForce.setDampingRatio(elevationDamping);
        elevationForce.setFinalPosition(elevationPosition);
        elevationAnimation.setSpring(elevationForce);
        elevationAnimation.start();
    }

    private void initAnimation() {
        if (debugEnabled) {
            FloatingBallLog.debug(TAG, "initAnimation ");
        }
        if (positionAnimation != null) {
            positionAnimation.cancel();
        }
        if (elevationAnimation != null) {
            elevationAnimation.cancel();
        }
    }
}
