/*
 * Runnable that jumps a ListView to its top row, used after a smooth scroll as the final step.
 */
package com.vivo.floatingball.util;

import android.widget.ListView;

class ScrollToTopRunnable implements Runnable {
    final ListView listView;

    ScrollToTopRunnable(ListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        // setSelection(0) is called after resetting the scroll offset, so the adapter's first row
        // is the one shown.
        listView.scrollTo(0, 0);
        listView.setSelection(0);
    }
}
