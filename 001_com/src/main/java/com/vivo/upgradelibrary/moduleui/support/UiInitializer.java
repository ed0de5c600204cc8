package com.vivo.upgradelibrary.moduleui.support;

/** Set-up of the dialog UI before a dialog is shown; the built-in dialogs need none. */
public final class UiInitializer {
    private UiInitializer() {
    }

    public static void init() {
    }

    public static void prepare() {
    }
}
