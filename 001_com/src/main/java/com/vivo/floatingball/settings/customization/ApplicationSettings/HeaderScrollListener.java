/*
 * Fades the fragment's alphabet thumb as the header is pulled, with alpha = 1 - distance /
 * maxDistance. For example, 30 of 120 gives 0.75.
 */
package com.vivo.floatingball.settings.customization.ApplicationSettings;

import com.vivo.common.animation.HoldingLayout;
import com.vivo.floatingball.util.FloatingBallLog;

class HeaderScrollListener implements HoldingLayout.HeaderScrollDistanceListener {

    final ApplicationListFragment fragment;

    HeaderScrollListener(ApplicationListFragment applicationListFragment) {
        this.fragment = applicationListFragment;
    }

    public void onHeaderScrollDistanceChanged(int distance, int maxDistance) {

        // A zero maximum is skipped because the ratio is undefined.
        if (maxDistance != 0) {
            float f = 1.0F - (float) distance / maxDistance;
            // headerScale remembers the last alpha, so identical values cause no setAlpha call or
            // log line.
            if (this.fragment.headerScale != f) {
                FloatingBallLog.debug(ApplicationListFragment.TAG, "onHeaderStateChanged: " +
                        distance + " maxDistance:" + maxDistance + " alpha:" + f);
                this.fragment.alphabetThumb.setAlpha(f);
                this.fragment.headerScale = f;
            }
        }
    }
}
