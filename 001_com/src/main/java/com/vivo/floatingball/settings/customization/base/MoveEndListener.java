/*
 * Finishes animateItemToGrid. It hides the placeholder at funcGrid's child count before appending
 * the view, because adding first would raise the count and hide the wrong slot. It then zeroes the
 * snapshot's margins so later drags place it by translation alone, detaches the snapshot and calls
 * the subclass cleanup hook.
 */
package com.vivo.floatingball.settings.customization.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.LinearLayout;

class MoveEndListener extends AnimatorListenerAdapter {
    final BaseFuncActivity activity;
    final View view;

    MoveEndListener(BaseFuncActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        activity.dummyGrid.getChildAt(activity.funcGrid.getChildCount()).setVisibility(View.INVISIBLE);
        activity.funcGrid.addView(view);
        activity.dragImage.setVisibility(View.INVISIBLE);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) activity.dragImage.getLayoutParams();
        linearParams.leftMargin = 0;
        linearParams.topMargin = 0;
        activity.removeDragImage();
        activity.onDragCleanup();
    }
}
