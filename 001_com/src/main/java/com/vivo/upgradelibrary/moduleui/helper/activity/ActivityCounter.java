package com.vivo.upgradelibrary.moduleui.helper.activity;

/** The same dialog helpers, under the package this dialog imports. */
public final class ActivityCounter extends com.vivo.upgradelibrary.moduleui.support.util.ActivityCounter {
    private ActivityCounter() {
    }
}
