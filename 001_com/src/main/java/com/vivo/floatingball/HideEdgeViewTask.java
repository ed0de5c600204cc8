package com.vivo.floatingball;

import android.view.View;

import com.vivo.floatingball.util.FloatingBallLog;

class HideEdgeViewTask implements Runnable {
	
	final ReverseAnimationStartRunnable animationTask;

    HideEdgeViewTask(ReverseAnimationStartRunnable reverseorderanimationtask) {
        animationTask = reverseorderanimationtask;
    }

    @Override
    public void run() {
        // Runs as the end action of the fade in ReverseAnimationStartRunnable, so the edge view
        // becomes GONE only after its alpha reaches 0.
        animationTask.manager.edgeView.setVisibility(View.GONE);
        FloatingBallLog.debug("FloatingBallManager", "floatingBallReverseOrderAnimationStart mBezierEdgeView is Gone");
    }
}
