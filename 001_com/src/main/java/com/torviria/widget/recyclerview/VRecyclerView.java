// Stand-in for the vendor UI kit's list com.torviria.widget.recyclerview.VRecyclerView: a
// RecyclerView (kept in the app, next to the kit's other widgets, since it needs the recyclerview AAR). The
// app calls its back-to-top method under the kit's short name o(boolean).
package com.torviria.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class VRecyclerView extends RecyclerView {
    public VRecyclerView(Context context) {
        super(context);
    }

    public VRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Back to the first item, smoothly or at once. */
    public void o(boolean smooth) {
        if (smooth) {
            smoothScrollToPosition(0);
        } else {
            scrollToPosition(0);
        }
    }
}
