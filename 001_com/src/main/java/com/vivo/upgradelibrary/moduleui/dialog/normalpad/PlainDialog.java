/*
 * Tablet dialog that keeps NormalPadDialog's content view unchanged; DialogManager picks it for
 * tablets.
 */
package com.vivo.upgradelibrary.moduleui.dialog.normalpad;

import android.app.Activity;
import android.view.View;

public final class PlainDialog extends NormalPadDialog {
    @Override
    public final View createContentView(Activity context) {
        return super.createContentView(context);
    }
}
