/*
 * Runs an optional wrapped task, skipping it when null, and then always makes the host's position
 * manager re-sort and lay out its children.
 */
package com.vivo.floatingball.ui;

class HostRunnable implements Runnable
{

    final FloatingBallFuncHostView hostView;
    final Runnable runnable;

    HostRunnable(FloatingBallFuncHostView functionHostView, Runnable runnable1)
    {
        hostView = functionHostView;
        runnable = runnable1;
    }

    @Override
    public void run()
    {
        if (runnable != null)
        {
            runnable.run();
        }
        hostView.positionManager.sortAndLayout();
    }
}
