package com.vivo.framework.superresolution;

import java.util.ArrayList;
import java.util.List;

/**
 * Test stand-in for the framework's super resolution manager, which SuperResolutionFunction finds
 * by reflection: it keeps each setSuperResolutionStopState call as "reason:value".
 */
public class SuperResolutionManager {
    public static final List<String> calls = new ArrayList<>();
    private static final SuperResolutionManager INSTANCE = new SuperResolutionManager();

    public static SuperResolutionManager getInstance() {
        return INSTANCE;
    }

    public void setSuperResolutionStopState(int reason, boolean value) {
        calls.add(reason + ":" + value);
    }
}
