/*
 * Forwards the alphabet thumb's selected index to ApplicationListFragment's scrollToLetter when a
 * slide starts and as it moves; the end of a slide does nothing.
 */
package com.vivo.floatingball.settings.customization.ApplicationSettings;

import android.view.View;

import com.vivo.alphaindex.ThumbSelector;

class ThumbSlideListener implements ThumbSelector.OnSlideListener {
    final ApplicationListFragment fragment;

    ThumbSlideListener(ApplicationListFragment f) {
        fragment = f;
    }

    public void onSlide(View view, int x) {
        ApplicationListFragment.callScrollToLetter(fragment, x);
    }

    public void onSlideStart(View view, int x) {
        ApplicationListFragment.callScrollToLetter(fragment, x);
    }

    public void onSlideEnd(View view) {
    }
}
