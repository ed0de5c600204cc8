/*
 * Passes every click straight to the wrapped listener with the same view; a null wrapped listener
 * fails with a NullPointerException on the first click.
 */
package com.vivo.floatingball.ui;

import android.view.View;

class ForwardingClickHandler implements View.OnClickListener {
    final View.OnClickListener listener;
    final CustomLottieAnimation owner;

    ForwardingClickHandler(CustomLottieAnimation customLottieAnimation, View.OnClickListener listener) {
        this.owner = customLottieAnimation;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        this.listener.onClick(v);
    }
}
