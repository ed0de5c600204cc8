// Stand-in for the vendor framework's android.multidisplay.MultiDisplayManager (focused display on
// multi-display devices): like a single-display device, the focus stays on the default display, so
// registered listeners are kept but never called.
package android.multidisplay;

import android.view.Display;

import java.util.ArrayList;
import java.util.List;

public class MultiDisplayManager {
    public interface FocusDisplayListener {
        void onFocusDisplayChanged(int displayId);
    }

    private final List<FocusDisplayListener> listeners = new ArrayList<>();

    public int getFocusedDisplayId() {
        return Display.DEFAULT_DISPLAY;
    }

    public void registerFocusDisplayListener(FocusDisplayListener listener) {
        listeners.add(listener);
    }

    public void unregisterFocusDisplayListener(FocusDisplayListener listener) {
        listeners.remove(listener);
    }
}
