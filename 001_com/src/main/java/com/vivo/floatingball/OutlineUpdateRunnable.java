/*
 * Repositions the floating ball's expanded views around a fixed point. When run, it asks
 * StateUtils for an edge status from the idle view's expanded outline, the point and the owner's
 * current rotation. Only when that status is positive does it move the function host children, the
 * outline, the shortcuts and the volume panel.
 */
package com.vivo.floatingball;

import android.graphics.RectF;

import com.vivo.floatingball.util.StateUtils;

class OutlineUpdateRunnable implements Runnable {


    /**
     * Supplies the context, views, rotation and managers that run() reads when it executes, not
     * their values at construction.
     */
    final FloatingBallManager owner;
    final float posX;
    final float posY;

    OutlineUpdateRunnable(FloatingBallManager floatingBallManager, float posX, float posY) {
        owner = floatingBallManager;
        this.posX = posX;
        this.posY = posY;
    }

    @Override
    public void run() {
        StateUtils mStateUtils = StateUtils.getInstance(owner.context);
        RectF rectF = owner.animatedIdleView.getExpandedOutline();
        int i = mStateUtils.getEdgeStatus(rectF,posX, posY, owner.currentRotation);
        // Zero or negative edge status means no move, so none of the four views below change.
        if (i <= 0) {
           return;
        }
        owner.funcHostView.moveChildren(this.posX, this.posY, i, owner.currentRotation);
        owner.animatedIdleView.updateOutlinePosition(this.posX, this.posY, i, owner.currentRotation);
        owner.appShortcutsManager.resetPosition();
        owner.volumePanel.updatePosition();
    }

}
