/*
 * Floating-ball toggle tied to the super_resolution_main global setting. The icon mirrors that
 * setting: the constructor calls updateState, and the observer installed by register reposts
 * updateState to mainHandler on each change. A click that passes the 300 ms debounce reads the
 * setting and passes its on or off value to a platform manager through reflection. register must
 * run before unregister, since unregister removes the observer that the latest register created.
 */
package com.vivo.floatingball.function;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.os.SystemClock;
import android.provider.Settings;

import com.vivo.floatingball.R;
import com.vivo.floatingball.util.FloatingBallLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SuperResolutionFunction extends BaseFunction {
    private ContentObserver observer;  //监听器
    private ContentResolver resolver;
    /**
     * elapsedRealtime of the last accepted click; the initial 0 lets the first click through once
     * more than 300 ms have passed since boot.
     */
    private long lastToggleTime = 0L;
    private boolean superResolutionOn = false;


    protected SuperResolutionFunction(Context context, String spec) {
        super(context, spec);
        this.resolver = this.context.getContentResolver();
        updateState();
    }

    private void setSuperResolution(final boolean enable) {
        Class managerClass = null;
        Method getInstance = null;
        Method superResolutionStopState = null;
        try {
            // The manager class is looked up by name at run time; if it is absent, the method logs
            // and returns without changing anything.
            managerClass = Class.forName("com.vivo.framework.superresolution.SuperResolutionManager");
        } catch (ClassNotFoundException e) {
            FloatingBallLog.error("SuperResolutionFunction", "ClassNotFound" + e);
            return;
        }
        if (managerClass != null) {
            try {
                getInstance = managerClass.getMethod("getInstance");
                superResolutionStopState = managerClass.getMethod("setSuperResolutionStopState", int.class, boolean.class);
            } catch (NoSuchMethodException e) {
                FloatingBallLog.error("SuperResolutionFunction", "NoSuchMethod" + e);
                return;
            }
        }
        if (getInstance != null && superResolutionStopState != null) {
            try {
                // getInstance is static, hence the null receiver; the call then passes 5 and the
                // requested flag to setSuperResolutionStopState.
                Object instance = getInstance.invoke((Object) null);
                superResolutionStopState.invoke(instance, 5, enable);
            } catch (IllegalAccessException e) {
                FloatingBallLog.error("SuperResolutionFunction", "IllegalAccess" + e);
            } catch (InvocationTargetException e) {
                FloatingBallLog.error("SuperResolutionFunction", "InvocationTarget" + e);
            }
        }
    }

    // Rejects clicks that come within 300 ms of the last accepted one
    private boolean acceptClick(){
        long now = SystemClock.elapsedRealtime();
        long diff = now - lastToggleTime;
        FloatingBallLog.info("SuperResolutionFunction", "now + " + now + "diff + " + diff);
        // Example: an accepted click at 10000 ms followed by one at 10250 ms gives diff 250, so
        // the second is dropped. lastToggleTime stays 10000, so a click at 10310 ms passes.
        if (diff < 300) {
            return false;
        }
        lastToggleTime = now;
        return true;
    }


    private void switchSuperResolution() {
        // Only a stored 1 counts as on; a missing setting reads as the default 0, and any other
        // value also counts as off.
        superResolutionOn = Settings.Global.getInt(resolver, "super_resolution_main", 0) == 1 ? true : false;
        FloatingBallLog.info("SuperResolutionFunction", "switchSuperResolution, isSuperResolutionOn  = " + superResolutionOn);
        if (superResolutionOn) {
            setSuperResolution(true);
        } else {
            setSuperResolution(false);
        }
    }

    final void updateState() {
        superResolutionOn = Settings.Global.getInt(resolver, "super_resolution_main", 0) == 1 ? true : false;
        FloatingBallLog.info("SuperResolutionFunction", "updateState, isSuperResolutionOn  = " + superResolutionOn);
        FunctionState state = new FunctionState();
        state.icon = superResolutionOn ? resources.getDrawable(R.drawable.ic_super_resolution_on, null) : resources.getDrawable(R.drawable.ic_super_resolution_off, null);
        state.title = this.state.title;
        state.alpha = -1;
        applyState(state);
    }

    @Override
    public void register() {
        super.register();
        observer = new SuperResolutionObserver(this, null);
        // notifyForDescendants is true; each register creates a new observer, replacing the
        // reference that unregister will use.
        resolver.registerContentObserver(Settings.Global.getUriFor("super_resolution_main"),
                true,
                observer);
    }

    @Override
    public void unregister() {
        super.unregister();
        resolver.unregisterContentObserver(observer);
    }

    @Override
    public void triggerAction() {
        if(!acceptClick()){
            return;
        }
        switchSuperResolution();
    }
}
