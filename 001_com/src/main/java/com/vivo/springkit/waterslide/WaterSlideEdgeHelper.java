/*
 * Animates a released floating view so it settles against the left or right edge of its sliding
 * range while its vertical motion decays, and can push it out of a configured vertical band on one
 * edge. startFling or startRollback picks the target edge from the position and xVelocity. x then
 * moves either by a spring-based FlingAnimation, which hands off to a FrictionScroller on crossing
 * the target, or by a short ValueAnimator. Every path writes the shared currentX and currentY and
 * reports them through notifyPositionChanged, and the fling end listeners call notifyAnimEnd once
 * checkEdgeOverScroll finds the motion finished.
 */
package com.vivo.springkit.waterslide;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;

import com.vivo.springkit.animation.FlingAnimation;
import com.vivo.springkit.scroller.FrictionScroller;
import com.vivo.springkit.util.SpringKitLog;
import com.vivo.springkit.spring.SpringAnimator;
import com.vivo.springkit.waterslide.listener.AnimEndListener;
import com.vivo.springkit.waterslide.listener.PositionListener;

// water slide helper that settles the view against the horizontal edges, with an optional rollback on one edge
public class WaterSlideEdgeHelper extends WaterSlideAnimBase {

    /**
     * Set by setEdgeRollback and cleared by the constructor and disableEdgeRollback. While it is
     * false, both rollback helpers do nothing and the y fling does not record pendingVelocity.
     */
    private boolean rollbackEnabled;
    /**
     * Vertical band for the rollback: a view whose y span overlaps it is moved either above it (to
     * rollbackStart - height) or to rollbackEnd, and rollbackMid is its centre, used to pick the
     * nearer side.
     */
    private float rollbackStart, rollbackEnd, rollbackMid;
    /**
     * Used only as the time span for projecting the y landing spot in tryRollbackAfterFling.
     */
    private long rollbackDuration;
    // 0: start (left) edge; 1: end (right) edge
    private int rollbackEdge;
    /**
     * Drives currentY during a rollback; while it runs, startFling does not start the y fling and
     * checkEdgeOverScroll returns true.
     */
    private ValueAnimator rollbackAnimator;
    /**
     * Last y fling velocity, recorded only while rollback is enabled. The constructor and
     * startFling reset it to Float.MAX_VALUE, so a rollback uses only velocity recorded during
     * the current gesture.
     */
    float pendingVelocity;

    /**
     * Fling friction per axis; frictionY is also scaled by yScrollFactor for the y scroller and by
     * rollbackRatio once x has reached its edge.
     */
    private float frictionX, frictionY;
    /**
     * Tuning values assigned in setupAnimators; minEdgeDistance scales with density, and
     * velocityDivisor shrinks the x velocity handed to the scroller when the view is already past
     * an edge.
     */
    private float minEdgeDistance, minSpringVelocity, rollbackRatio, velocityDivisor, springFactor, yScrollFactor;
    private float distanceFactor;
    private float scrollSpan, scrollDamping, animDuration, interpolatorFactor;
    /**
     * Gap to the chosen horizontal edge target, recomputed in startRollback and startFling: a
     * positive value means the view is still short of the target and a negative one means it has
     * gone past it.
     */
    private float edgeDistance;
    /**
     * Start speed of the x fling toward the chosen edge, derived from edgeDistance in
     * startRollback and in the flingTo methods.
     */
    private float springDistance;

    /**
     * initAnimators reads the friction, spring, duration and interpolator fields that
     * setupAnimators assigns, so those must be set before it runs.
     */
    public WaterSlideEdgeHelper(Context context, WindowManager windowManager, int screenOriginWidth,
                                int screenOriginHeight) {
        super(context, windowManager, screenOriginWidth, screenOriginHeight);
        rollbackEnabled = false;
        pendingVelocity = Float.MAX_VALUE;
        initAnimators();
    }

    /**
     * These delegating overrides only call the base class and return this, so calls can be chained
     * on the helper.
     */
    @Override
    @Deprecated
    public WaterSlideAnimBase registerNavigationObserver() {
        super.registerNavigationObserver();
        return this;
    }

    @Override
    @Deprecated
    public WaterSlideAnimBase unregisterNavigationObserver() {
        super.unregisterNavigationObserver();
        return this;
    }

    public WaterSlideEdgeHelper disableEdgeRollback() {
        rollbackEnabled = false;
        return this;
    }

    @Override
    public WaterSlideAnimBase addAnimEndListener(AnimEndListener animEndListener) {
        super.addAnimEndListener(animEndListener);
        return this;
    }

    @Override
    public WaterSlideAnimBase addPositionListener(PositionListener positionListener) {
        super.addPositionListener(positionListener);
        return this;
    }

    @Override
    public WaterSlideAnimBase reset() {
        cancelAnimations();
        return this;
    }

    @Override
    public WaterSlideAnimBase setEdgeThreshold(int edgeThreshold) {
        super.setEdgeThreshold(edgeThreshold);
        return this;
    }

    // edge rollback
    public WaterSlideEdgeHelper setEdgeRollback(float start, float end, long duration, int edge) {
        rollbackEnabled = true;
        rollbackStart = start;
        rollbackEnd = end;
        rollbackMid = (rollbackEnd + rollbackStart) / 2;
        rollbackDuration = duration;
        rollbackEdge = edge;
        return this;
    }

    @Override
    public WaterSlideAnimBase setSlidingRange(float slideMinX, float slideMinY,
                                              float slideMaxX, float slideMaxY) {
        super.setSlidingRange(slideMinX, slideMinY, slideMaxX, slideMaxY);
        return this;
    }

    /**
     * Builds the springs, scrollers and value animators; each value animator rounds its float
     * value to an int pixel before notifying position listeners.
     */
    private void initAnimators() {
        xSpring = new SpringAnimator();
        ySpring = new SpringAnimator();

        // The x scroller reports through OwnerStopUpdateCallback and the y scroller through
        // OwnerPositionCallback; the y scroller's friction is frictionY * yScrollFactor * 0.1, for
        // example 2.6 * 15.5 * 0.1 = 4.03.
        xScroller = new FrictionScroller(context);
        xScroller.setFriction(frictionX);
        xScroller.setSpringConfig(scrollSpan, scrollDamping);
        xCallback = new OwnerStopUpdateCallback(this);
        yScroller = new FrictionScroller(context);
        yScroller.setFriction(frictionY * yScrollFactor * 0.1f);
        yScroller.setSpringConfig(scrollSpan, scrollDamping);
        yCallback = new OwnerPositionCallback(this);

        xAnimator = new ValueAnimator();
        xAnimator.setDuration((long)animDuration).setInterpolator(new DecelerateInterpolator(interpolatorFactor));
        xAnimator.addUpdateListener(
                (ValueAnimator anim) -> {
                    // Adding 0.5 before the int cast rounds positive values, so 12.6 becomes 13.
                    currentX = (int) ((float)anim.getAnimatedValue() + 0.5f);
                    notifyPositionChanged(currentX, currentY, 1);
                }
        );
        xAnimator.addListener(new XAnimatorListener(this));

        yAnimator = new ValueAnimator();
        yAnimator.setDuration((long)animDuration).setInterpolator(new DecelerateInterpolator(interpolatorFactor));
        yAnimator.addUpdateListener(
                (ValueAnimator anim) -> {
                    currentY = (int) ((float)anim.getAnimatedValue() + 0.5f);
                    notifyPositionChanged(currentX, currentY, 1);
                }
        );
        yAnimator.addListener(new YAnimatorListener(this));

        // for edge rollback
        rollbackAnimator = new ValueAnimator();
        // Its value range is set by tryRollbackAfterFling just before each start.
        rollbackAnimator.setDuration(500).setInterpolator(new DecelerateInterpolator(interpolatorFactor));
        rollbackAnimator.addUpdateListener(
                (ValueAnimator anim) -> {
                    currentY = (int) ((float)anim.getAnimatedValue() + 0.5f);
                    notifyPositionChanged(currentX, currentY, 1);
                }
        );
        rollbackAnimator.addListener(new RollbackAnimatorListener(this));
    }

    /**
     * Stops every fling, scroller and value animator, including the rollback one, drops the
     * velocity tracker and clears overscroll and snap state. animating is false while the cancels
     * run and true again at the end.
     */
    public WaterSlideEdgeHelper cancelAnimations() {
        this.animating = false;
        // cancel FlingAnimation
        if (xFling != null && xFling.isRunning()) {
            xFling.cancel();
        }
        if (yFling != null && yFling.isRunning()) {
            yFling.cancel();
        }

        if (xScroller != null && !xScroller.isFinished()) {
            xScroller.abortAnimation();
        }
        if (yScroller != null && !yScroller.isFinished()) {
            yScroller.abortAnimation();
        }
        if (xAnimator != null && xAnimator.isRunning()) {
            xAnimator.cancel();
        }
        if (yAnimator != null && yAnimator.isRunning()) {
            yAnimator.cancel();
        }
        // edge rollback
        if (rollbackAnimator != null && rollbackAnimator.isRunning()) {
            rollbackAnimator.cancel();
        }

        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker.clear();
            velocityTracker = null;
        }

        overScrollX = false;
        overScrollY = false;
        if (this.snapEnabled) {
            snapping = false;
            snapDirection = -1;
        }
        this.animating = true;
        SpringKitLog.verbose("WaterSlideAnimEdgeHelper", "anim cancel!");
        return this;
    }

    /**
     * Straight move of x with the decelerating xAnimator, used when the gap to the edge is too
     * small for a spring fling.
     */
    private void animateXTo(float oldX, float newX) {
        xAnimator.setFloatValues(oldX, newX);
        xAnimator.start();
    }

    @Override
    void setupAnimators() {
        frictionX = 1.7f;
        frictionY = 2.6f;
        if (frictionX <= 0) frictionX = 0.1f;
        if (frictionY <= 0) frictionY = 0.1f;

        flingThreshold = 300.0f;
        maxVelocity = 7500.0f;
        friction = 1000.0f;

        // Gaps above this distance get a spring fling; smaller positive gaps use animateXTo, or a
        // fresh fling in startFling when the release is fast enough.
        minEdgeDistance = 37.0f * density;
        minSpringVelocity = 2400.0f;
        distanceFactor = 8.6f;
        springFactor = 10.0f;
        interpolatorFactor = 1.8f;
        velocityDivisor = 3.3f;
        yScrollFactor = 15.5f;
        rollbackRatio = 8.6f;

        scrollSpan = 186f;
        scrollDamping = 23f;
        animDuration = 280f;

        SpringKitLog.verbose("WaterSlideAnimEdgeHelper", "params > "
                + "mFrictionX: " + frictionX + ", mFrictionY: "
                + frictionY + ", mMinEscapeVelocity: " + flingThreshold + ", mMaxVelocity: " + maxVelocity + ", mMinVelocity: " + friction);
    }

    // settle on the nearest horizontal edge without a fling velocity, then pull y back into range
    @Override
    void startRollback() {
        // The view's left edge is compared with half the free width: slideMaxX 1080 and width 200
        // give (int) 880.5 = 880, and 880 / 2 = 440, so x 500 settles right and x 400 settles
        // left.
        if (currentX > (int) (slideMaxX - width + 0.5f) / 2) {
            edgeDistance = slideMaxX - currentX - width - edgeThreshold;
            if (edgeDistance > minEdgeDistance) {
                // Far from the edge, the gap times springFactor becomes the fling velocity; a gap
                // of 100 gives 1000 toward the right.
                springDistance = edgeDistance * springFactor;
                xSpring.setValue(currentX);
                xFling = new FlingAnimation(xSpring);
                xFling.setMinimumVisibleChange(1f);
                xFling.setFriction(frictionX);
                xFling.setStartVelocity(springDistance);
                xFling.addUpdateListener((anim, value, velocity) -> {
                    currentX = (int) (value + 0.5f);
                    notifyPositionChanged(currentX, currentY, 1);
                    // Once x passes the edge target, the fling is cancelled and the x scroller
                    // settles at the target from the current position and velocity.
                    if (currentX > (int) (slideMaxX - width - edgeThreshold + 0.5f)) {
                        anim.cancel();
                        xScroller.flingX(currentX,
                                (int) (slideMaxX - width - edgeThreshold + 0.5f), (int) velocity);
                        xScroller.start(xCallback);
                    }
                });
                xFling.addEndListener((anim, canceled, value, velocity) -> {
                    // Cancelled flings are skipped, so the hand-off to the scroller does not end
                    // the animation; otherwise the end is reported only when checkEdgeOverScroll
                    // finds nothing else running.
                    if (!canceled) {
                        if (WaterSlideEdgeHelper.this.checkEdgeOverScroll() && animating) {
                            WaterSlideEdgeHelper.this.notifyAnimEnd(false);
                        }
                    }
                });
                xFling.start();
            } else if (edgeDistance != 0) {
                animateXTo(currentX, slideMaxX - width - edgeThreshold + 0.5f);
            }
            // The rollback test runs at once on the current y, while x is still moving.
            tryRollbackAfterAnim(1);
        } else {
            edgeDistance = currentX - edgeThreshold;
            if (edgeDistance > minEdgeDistance) {
                springDistance = edgeDistance * springFactor;
                xSpring.setValue(currentX);
                xFling = new FlingAnimation(xSpring);
                xFling.setMinimumVisibleChange(1f);
                xFling.setFriction(frictionX);
                xFling.setStartVelocity(-springDistance);
                xFling.addUpdateListener((anim, value, velocity) -> {
                    currentX = (int) (value + 0.5f);
                    notifyPositionChanged(currentX, currentY, 1);
                    if (currentX < (int) (slideMinX + edgeThreshold + 0.5f)) {
                        anim.cancel();
                        xScroller.flingX(currentX,
                                (int) (slideMinX + edgeThreshold + 0.5f), (int) velocity);
                        xScroller.start(xCallback);
                    }
                });
                xFling.addEndListener((anim, canceled, value, velocity) -> {
                    if (!canceled) {
                        if (WaterSlideEdgeHelper.this.checkEdgeOverScroll() && animating) {
                            WaterSlideEdgeHelper.this.notifyAnimEnd(false);
                        }
                    }
                });
                xFling.start();
            } else if (edgeDistance != 0) {
                animateXTo(currentX, slideMinX + edgeThreshold + 0.5f);
            }
            tryRollbackAfterAnim(0);
        }
        // A y outside the vertical range is animated back to edgeThreshold inside it, and a y
        // inside the range is left alone. Because this runs after tryRollbackAfterAnim, it can
        // retarget yAnimator.
        if (currentY > (int) (slideMaxY - height + 0.5f)) {
            yAnimator.setFloatValues(currentY, slideMaxY - height - edgeThreshold + 0.5f);
            yAnimator.start();
        } else if (currentY < (int) (slideMinY + 0.5f)) {
            yAnimator.setFloatValues(currentY, slideMinY + edgeThreshold + 0.5f);
            yAnimator.start();
        }
    }

    @Override
    void startFling() {
        // Forgets the y velocity from any earlier gesture, so tryRollbackAfterFling uses yVelocity
        // until this fling records a new one.
        pendingVelocity = Float.MAX_VALUE;
        // fling to start, unless the end edge is the target
        if (!((currentX > (int) (slideMaxX - width + 0.5f) / 2
                && (xVelocity >= 0 || (xVelocity < 0 && Math.abs(xVelocity) < minSpringVelocity)))
                || (currentX <= (int) (slideMaxX - width + 0.5f) / 2 && xVelocity > 0 && Math.abs(xVelocity) > minSpringVelocity))) {
            // The end edge is chosen when the view is past the midpoint and not flung left faster
            // than minSpringVelocity, or when it is on the left half and flung right faster than
            // that. For example, x 300 with midpoint 440 and xVelocity 3000 goes to the end.
            edgeDistance = currentX - edgeThreshold;

            // spring overscroll effect if edge drag is too long
            if (edgeDistance > minEdgeDistance) {
                flingToStart();
            } else if (edgeDistance > 0) { // animate directly if edge drag is short
                // Short gap: a leftward release faster than the friction threshold still springs
                // to the start, and slower releases just slide there.
                if (xVelocity < 0 && Math.abs(xVelocity) > friction) {
                    flingToStart();
                } else {
                    // animate back to origin
                    animateXTo(currentX, slideMinX + edgeThreshold + 0.5f);
                }
            } else if (edgeDistance < 0) { // fling back if too fast
                // Already past the start edge: a fast leftward release goes to the scroller with
                // xVelocity divided by velocityDivisor, so -3300 becomes -1000. If the rollback
                // check starts the rollback animator, the y fling built below is not started.
                if (xVelocity < 0 && Math.abs(xVelocity) > friction) {
                    tryRollbackAfterFling(0);
                    xScroller.flingX(currentX, (int) (slideMinX + edgeThreshold + 0.5f), (int) (xVelocity / velocityDivisor));
                    xScroller.start(xCallback);
                } else {
                    // animate back to origin
                    animateXTo(currentX, slideMinX + edgeThreshold + 0.5f);
                }
            }
        }

        // fling to end
        else {
            // Mirror of the start branch: a positive gap means the view is left of the end target,
            // and a negative one means it is past it.
            edgeDistance = slideMaxX - currentX - width - edgeThreshold;
            // spring overscroll effect if edge drag is too long
            if (edgeDistance > minEdgeDistance) {
                flingToEnd();
            }
            // animate directly if edge drag is short
            else if (edgeDistance > 0) {

                // fling to end again, if new fling velocity is large enough
                if (xVelocity > 0 && Math.abs(xVelocity) > friction) {
                    flingToEnd();
                } else {
                    // animate back to origin
                    animateXTo(currentX, slideMaxX - width - edgeThreshold + 0.5f);
                }
            }
            // fling back if too fast
            else if (edgeDistance < 0) {
                if (xVelocity > 0 && Math.abs(xVelocity) > friction) {
                    tryRollbackAfterFling(1);
                    xScroller.flingX(currentX, (int) (slideMaxX - width - edgeThreshold + 0.5f), (int) (xVelocity / velocityDivisor));
                    xScroller.start(xCallback);
                } else {
                    // animate back to origin
                    animateXTo(currentX, slideMaxX - width - edgeThreshold + 0.5f);
                }
            }
        }
        // The y fling is built from the release velocity. It stops when y leaves the vertical
        // range and hands off to the y scroller, which settles edgeThreshold inside the range.
        ySpring.setValue(currentY);
        yFling = new FlingAnimation(ySpring);
        yFling.setMinimumVisibleChange(1f);
        yFling.setFriction(frictionY);
        yFling.setStartVelocity(yVelocity);
        yFling.addUpdateListener((anim, value, velocity) -> {
            // Keeps the live y velocity so that a rollback decided later, when x reaches its edge,
            // projects from the current speed.
            if (rollbackEnabled) {
                pendingVelocity = velocity;
            }
            currentY = (int) (value + 0.5f);
            notifyPositionChanged(currentX, currentY, 1);
            if (currentY < (int) (slideMinY + 0.5f)) {
                anim.cancel();
                yScroller.flingY(currentY, (int) (slideMinY + edgeThreshold + 0.5f), (int) velocity);
                yScroller.start(yCallback);
            } else if (currentY > (int) (slideMaxY - height + 0.5f)) {
                anim.cancel();
                yScroller.flingY(currentY, (int) (slideMaxY - height - edgeThreshold + 0.5f), (int) velocity);
                yScroller.start(yCallback);
            }
        });
        yFling.addEndListener((anim, canceled, value, velocity) -> {
            if (!canceled) {
                if (WaterSlideEdgeHelper.this.checkEdgeOverScroll() && animating) {
                    WaterSlideEdgeHelper.this.notifyAnimEnd(false);
                }
            }
        });
        // If x is already settling in its scroller, y friction becomes frictionY * rollbackRatio *
        // 0.1, for example 2.6 * 8.6 * 0.1 = 2.236 instead of 2.6.
        if (xScroller != null && !xScroller.isFinished()) {
            yFling.setFriction(frictionY * rollbackRatio * 0.1f);
        }
        // A running rollback owns currentY, so in that case the y fling is built but not started.
        if (!rollbackAnimator.isRunning()) {
            yFling.start();
        }
    }

    /**
     * fling towards the start (min x) edge
     */
    private void flingToStart() {
        // spring overscroll effect if edge drag is too long
        springDistance = edgeDistance * distanceFactor;
        // The start speed is the gap times distanceFactor, averaged with the release speed when
        // the view is flung left faster than that: a gap of 100 gives 860, and xVelocity -2000
        // raises it to (860 + 2000) / 2 = 1430.
        if (xVelocity < 0 && Math.abs(xVelocity) > springDistance) {
            springDistance = (springDistance + Math.abs(xVelocity))/2f;
        }
        xSpring.setValue(currentX);
        xFling = new FlingAnimation(xSpring);
        xFling.setMinimumVisibleChange(1f);
        xFling.setFriction(frictionX);
        xFling.setStartVelocity(-springDistance);
        xFling.addUpdateListener((anim, value, velocity) -> {
            currentX = (int) (value + 0.5f);
            notifyPositionChanged(currentX, currentY, 1);
            // Crossing the start target hands over to the scroller. The y friction is changed as
            // in startFling, and the rollback check may then replace the y fling with the rollback
            // animator.
            if (currentX < (int) (slideMinX + edgeThreshold + 0.5f)) {
                anim.cancel();
                if (yFling != null && yFling.isRunning()) {
                    yFling.setFriction(frictionY * rollbackRatio * 0.1f);
                }
                tryRollbackAfterFling(0);
                xScroller.flingX(currentX,
                        (int) (slideMinX + edgeThreshold + 0.5f), (int) velocity);
                xScroller.start(xCallback);
            }
        });
        xFling.addEndListener((anim, canceled, value, velocity) -> {
            if (!canceled) {
                if (WaterSlideEdgeHelper.this.checkEdgeOverScroll() && animating) {
                    WaterSlideEdgeHelper.this.notifyAnimEnd(false);
                }
            }
        });
        xFling.start();
    }

    /**
     * fling towards the end (max x) edge
     */
    private void flingToEnd() {
        // spring overscroll effect if edge drag is too long
        springDistance = edgeDistance * distanceFactor;
        // Mirror of flingToStart for rightward releases: a gap of 50 gives 430, and xVelocity 1000
        // raises it to (430 + 1000) / 2 = 715.
        if (xVelocity > 0 && Math.abs(xVelocity) > springDistance) {
            springDistance = (springDistance + Math.abs(xVelocity))/2f;
        }
        xSpring.setValue(currentX);
        xFling = new FlingAnimation(xSpring);
        xFling.setMinimumVisibleChange(1f);
        xFling.setFriction(frictionX);
        xFling.setStartVelocity(springDistance);
        xFling.addUpdateListener((anim, value, velocity) -> {
            currentX = (int) (value + 0.5f);
            notifyPositionChanged(currentX, currentY, 1);
            // Same hand-off as in flingToStart, toward the end target and with rollback edge 1.
            if (currentX > slideMaxX - width - edgeThreshold + 0.5f) {
                anim.cancel();
                if (yFling != null && yFling.isRunning()) {
                    yFling.setFriction(frictionY * rollbackRatio * 0.1f);
                }
                tryRollbackAfterFling(1);
                xScroller.flingX(currentX,
                        (int) (slideMaxX - width - edgeThreshold + 0.5f), (int) velocity);
                xScroller.start(xCallback);
            }
        });
        xFling.addEndListener((anim, canceled, value, velocity) -> {
            if (!canceled) {
                if (WaterSlideEdgeHelper.this.checkEdgeOverScroll() && animating) {
                    WaterSlideEdgeHelper.this.notifyAnimEnd(false);
                }
            }
        });
        xFling.start();
    }

    /**
     * Returns true when every fling, scroller and x/y value animator is idle, or while the
     * rollback animator runs; the fling end listeners call notifyAnimEnd(false) only when this is
     * true and animating is set.
     */
    final boolean checkEdgeOverScroll() {
        if ((xFling == null || !xFling.isRunning())
                && (yFling == null || !yFling.isRunning())
                && (xScroller == null || xScroller.isFinished())
                && (yScroller == null || yScroller.isFinished())
                && (xAnimator == null || !xAnimator.isRunning())
                && (yAnimator == null || !yAnimator.isRunning())) {
            return true;
        }
        if (rollbackAnimator != null && rollbackAnimator.isRunning()) {
            return true;
        }
        return false;
    }

    // edge rollback
    private void tryRollbackAfterFling(int edge) {
        // Only on the configured edge. It projects where y will land by decaying the velocity over
        // rollbackDuration, and if the view's y span there overlaps the band, it animates from the
        // current y to above the band for a negative yVelocity, or to rollbackEnd otherwise.
        if (rollbackEnabled && edge == rollbackEdge) {
            // The friction follows the running y fling, which may already carry the adjusted
            // rollbackRatio value.
            float friction = yFling == null ? frictionY : yFling.getFriction();
            // pendingVelocity still holding Float.MAX_VALUE means no y velocity was recorded yet
            float velocity = Float.MAX_VALUE - pendingVelocity < 1.0f ?  yVelocity : pendingVelocity;
            float pos = SlideUtils.getDecayedPosition(currentY, velocity, rollbackDuration, friction);
            float startRollbackY, endRollbackY;
            // Overlap test: with height 200 and band 400..800, a landing y of 300 overlaps (300 <
            // 800 and 500 > 400), but 820 does not.
            if (pos < rollbackEnd && (pos + height > rollbackStart)) {
                if (yVelocity < 0) { // rollback to start
                    startRollbackY = currentY;
                    endRollbackY = rollbackStart - height;
                } else { // rollback to end
                    startRollbackY = currentY;
                    endRollbackY = rollbackEnd;
                }
                rollbackAnimator.setFloatValues(startRollbackY, endRollbackY);
                // The y fling is cancelled so that it and the rollback animator do not both write
                // currentY.
                if (yFling != null && yFling.isRunning()) {
                    yFling.cancel();
                }
                rollbackAnimator.start();
            }
        }
    }

    // edge rollback
    private void tryRollbackAfterAnim(int edge) {
        // Used after a settle without a fling. It tests the current y instead of a projection and
        // picks the side from the view's centre: y 300, height 200 and mid 600 give centre 400, so
        // the view moves to rollbackStart - height = 200.
        if (rollbackEnabled && edge == rollbackEdge) {
            float startRollbackY, endRollbackY;
            if (currentY < rollbackEnd && (currentY + height > rollbackStart)) {
                if (currentY + height / 2f < rollbackMid) { // rollback to start
                    startRollbackY = currentY;
                    endRollbackY = rollbackStart - height;
                } else { // rollback to end
                    startRollbackY = currentY;
                    endRollbackY = rollbackEnd;
                }
                // This reuses yAnimator rather than rollbackAnimator, and startRollback may
                // retarget it afterwards if y is outside the vertical range.
                yAnimator.setFloatValues(startRollbackY, endRollbackY);
                yAnimator.start();
            }

        }
    }
}
