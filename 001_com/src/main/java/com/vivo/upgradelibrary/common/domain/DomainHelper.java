package com.vivo.upgradelibrary.common.domain;

import android.content.Context;

/** Runtime replacement of a server domain; none is configured, so the default holds. */
public final class DomainHelper {
    public DomainHelper(Context context) {
    }

    public String getDomain(String key, String defaultDomain, String owner) {
        return defaultDomain;
    }
}
