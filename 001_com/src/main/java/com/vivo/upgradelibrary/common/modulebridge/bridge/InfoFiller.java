package com.vivo.upgradelibrary.common.modulebridge.bridge;

import android.content.Context;

import java.util.Map;

public interface InfoFiller {
    void fillDeviceInfo(Context context, Map params);
}
