/*
 * Shows the fragment's alphabet thumb for header states 0 and 1 and hides it for state 2. Any
 * other state leaves the thumb's visibility unchanged.
 */
package com.vivo.floatingball.settings.customization.ApplicationSettings;

import android.view.View;

import com.vivo.common.animation.HoldingLayout;

class HeaderStateListener implements HoldingLayout.HeaderStateChangedListener {

    final ApplicationListFragment fragment;

    HeaderStateListener(ApplicationListFragment applicationListFragment) {
        this.fragment = applicationListFragment;
    }

    @Override
    public void onHeaderStateChanged(int state) {
        switch (state) {
            case 0:
            case 1:
                this.fragment.alphabetThumb.setVisibility(View.VISIBLE);
                return;
            case 2:
                this.fragment.alphabetThumb.setVisibility(View.GONE);
                return;
        }
    }
}
