// Stand-in for the vendor framework's android.multidisplay.MultiDisplayManager (focused display on
// multi-display devices): like a single-display device, the focus stays on the default display, so
// focus listeners are never called.
package android.multidisplay;

import android.view.Display;

public class MultiDisplayManager {
    public interface FocusDisplayListener {
        void onFocusDisplayChanged(int displayId);
    }

    public int getFocusedDisplayId() {
        return Display.DEFAULT_DISPLAY;
    }

    public void registerFocusDisplayListener(FocusDisplayListener listener) {
    }

    public void unregisterFocusDisplayListener(FocusDisplayListener listener) {
    }
}
