// Stand-in for the vendor device-policy (VGC) manager interface, with the members the app calls;
// VivoDevicePolicyManagerImpl implements it.
package com.vivo.vgc.dpm;

import android.content.ComponentName;

import java.util.List;

public interface VivoDevicePolicyManager {
    int getCustomType();

    List getRestrictionInfoList(ComponentName admin, int policy, int userHandle);

    int getRestrictionPolicy(ComponentName admin, int policyId, int userId);
}
