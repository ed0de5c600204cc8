// Stand-in for the vendor framework's super-resolution manager, which SuperResolutionFunction and VersionUtils find
// by reflection: a device that has the feature; it keeps the stop state it is given, per reason.
package com.vivo.framework.superresolution;

import java.util.HashMap;
import java.util.Map;

public class SuperResolutionManager {
    private static final SuperResolutionManager INSTANCE = new SuperResolutionManager();

    /** The last stop state given for each reason. */
    public final Map<Integer, Boolean> stopStates = new HashMap<>();

    public static SuperResolutionManager getInstance() {
        return INSTANCE;
    }

    public boolean isDeviceSupportSuperResolution() {
        return true;
    }

    public void setSuperResolutionStopState(int reason, boolean value) {
        stopStates.put(reason, value);
    }
}
