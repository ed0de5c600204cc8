// Stand-in for the vendor device-policy (VGC) factory: hands out the shared policy manager that
// this package carries (VivoDevicePolicyManagerImpl, which sets no policy).
package com.vivo.vgc;

import com.vivo.vgc.dpm.VivoDevicePolicyManager;
import com.vivo.vgc.impl.VivoDevicePolicyManagerImpl;

public class VivoVgcFactory {
    public static VivoDevicePolicyManager getDevicePolicyManager() {
        return VivoDevicePolicyManagerImpl.getInstance();
    }
}
