/*
 * Forwards the alphabet thumb's slide index to the activity's scroll-to-letter helper when a slide
 * starts and on each move. The end of a slide does nothing.
 */
package com.vivo.floatingball.settings.customization.ApplicationSettings;

import android.view.View;

import com.vivo.alphaindex.ThumbSelector;

class GridThumbSlideListener implements ThumbSelector.OnSlideListener {

    final ApplicationGridActivity activity;

    GridThumbSlideListener(ApplicationGridActivity applicationGridActivity) {
        activity = applicationGridActivity;
    }

    public void onSlide(View view, int index) {
        ApplicationGridActivity.callScrollToLetter(activity, index);
    }

    public void onSlideEnd(View view) {
    }

    public void onSlideStart(View view, int index) {
        ApplicationGridActivity.callScrollToLetter(activity, index);
    }
}
