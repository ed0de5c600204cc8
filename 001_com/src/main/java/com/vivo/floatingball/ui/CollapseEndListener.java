package com.vivo.floatingball.ui;

/**
 * End of the host's slide toward the far side (CollapseUpdateListener): the same end as
 * ExpandEndListener.
 */
class CollapseEndListener extends ExpandEndListener {
    CollapseEndListener(FloatingBallFuncHostView hostView) {
        super(hostView);
    }
}
