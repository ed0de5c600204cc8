// Stand-in for the vendor alphabet-index selector com.vivo.alphaindex.ThumbSelector, as far as the
// app uses it: the listener told which letter (by index) the finger is on.
package com.vivo.alphaindex;

import android.view.View;

public class ThumbSelector {
    public interface OnSlideListener {
        void onSlideStart(View view, int index);

        void onSlide(View view, int index);

        void onSlideEnd(View view);
    }
}
