package com.vivo.floatingball;

class ExpandedViewHideRunnable implements Runnable {
    final FloatingBallManager manager;

    ExpandedViewHideRunnable(FloatingBallManager floatingballmanager) {
        manager = floatingballmanager;
    }

    @Override
    public void run() {
        // 4 is View.INVISIBLE. The shortcut manager is dismissed only if it exists.
        manager.expandedView.setVisibility(4);
        if (manager.appShortcutsManager != null) {
            manager.appShortcutsManager.fadeOutPanel();
        }
    }
}
