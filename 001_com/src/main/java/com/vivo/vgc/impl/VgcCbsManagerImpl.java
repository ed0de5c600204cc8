// Stand-in for the vendor carrier-customisation (VGC CBS) manager that VgcSdkManager delegates to:
// like VgcSdkManagerImpl, no carrier customisation is set (no carrier SIM, no module to change).
package com.vivo.vgc.impl;

public class VgcCbsManagerImpl {
    public int getSimCardFlag() {
        return 0;
    }

    public boolean isModuleNeedChange(String moduleId) {
        return false;
    }

    public void moduleChangeComplete(String moduleId) {
    }
}
