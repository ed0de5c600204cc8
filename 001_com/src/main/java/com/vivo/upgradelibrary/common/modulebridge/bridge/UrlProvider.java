package com.vivo.upgradelibrary.common.modulebridge.bridge;

import android.content.Context;

public interface UrlProvider {
    String getUpgradeUrl(Context context);
}
