package com.vivo.floatingball.settings.customization.ApplicationSettings;

import android.view.View;

import com.vivo.alphaindex.ThumbSelector;

/**
 * Both slide start and slide move scroll to the touched letter. Slide end does nothing, so the
 * list stays where the finger stopped.
 */
class ThumbSlideListener implements ThumbSelector.OnSlideListener {

    final ApplicationGridActivity activity;

    ThumbSlideListener(ApplicationGridActivity applicationGridActivity) {
        activity = applicationGridActivity;
    }

    public void onSlide(View view, int index) {
        activity.scrollToLetter(index);
    }

    public void onSlideEnd(View view) {
    }

    public void onSlideStart(View view, int index) {
        activity.scrollToLetter(index);
    }
}
