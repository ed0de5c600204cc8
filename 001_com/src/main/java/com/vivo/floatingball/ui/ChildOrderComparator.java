/*
 * Orders function-host child views by the index stored for each in the position manager's map, so
 * a sort follows the recorded slot order; compare only casts and delegates.
 */
package com.vivo.floatingball.ui;

import android.view.View;

import com.vivo.floatingball.util.FloatingBallLog;

import java.util.Comparator;

class ChildOrderComparator implements Comparator {
    final FloatingBallFuncHostView.PositionManager positionManager;

    ChildOrderComparator(FloatingBallFuncHostView.PositionManager positionManager) {
        this.positionManager = positionManager;
    }

    public int compareChildren(View child1, View child2) {
        FloatingBallFuncHostView.ChildPosition childPosition1 = (FloatingBallFuncHostView.ChildPosition) this.positionManager.positions.get(child1);
        FloatingBallFuncHostView.ChildPosition childPosition2 = (FloatingBallFuncHostView.ChildPosition) this.positionManager.positions.get(child2);
        // If either view has no recorded position, the error is logged and 1 is returned, placing
        // child1 after child2.
        if (childPosition1 == null || childPosition2 == null) {
            FloatingBallLog.error("FloatingBallFuncHostView", "compare error");
            return 1;
        }
        // The index difference gives the order; e.g. indexes 2 and 5 give -3, so child1 sorts
        // first.
        return childPosition1.index - childPosition2.index;
    }

    @Override
    public int compare(Object obj, Object obj2) {
        return compareChildren((View) obj, (View) obj2);
    }
}
