/*
 * One-shot pre-draw hook: before the host's next frame it recomputes child positions, clears the
 * dragging flag and removes itself, then returns true so that frame still draws.
 */
package com.vivo.floatingball.ui;

import android.view.ViewTreeObserver;

class FuncHostPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

        FuncHostPreDrawListener(FloatingBallFuncHostView hostView) {
               this.hostView = hostView;
        }

        public boolean onPreDraw() {
               this.hostView.refreshChildPositions();
               this.hostView.isDragging = false;
               ViewTreeObserver ob = this.hostView.getViewTreeObserver();
               ob.removeOnPreDrawListener(this);
               return true;
        }

        final FloatingBallFuncHostView hostView;
}
