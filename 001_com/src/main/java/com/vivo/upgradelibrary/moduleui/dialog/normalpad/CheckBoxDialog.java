/*
 * Adds checkbox handling to the default NormalDialog layout. createContentView lets NormalDialog
 * inflate its message layout and then wraps the result in a CheckBoxHelper. bindViews,
 * bindCheckedListener and applyViewText run the NormalDialog step and then hand the same view id,
 * as an int, and argument to the helper.
 */
package com.vivo.upgradelibrary.moduleui.dialog.normalpad;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.vivo.upgradelibrary.moduleui.support.CheckBoxHelper;

public final class CheckBoxDialog extends NormalDialog {

    CheckBoxHelper checkBoxHelper;

    protected CheckBox checkBox;

    @Override
    public final View createContentView(Activity context) {
        View view = super.createContentView(context);
        // Must happen here, because each later override dereferences the helper.
        this.checkBoxHelper = new CheckBoxHelper(view, this.checkBox);
        return view;
    }

    @Override
    protected final void bindViews() {
        super.bindViews();
        this.checkBoxHelper.bindViews();
    }

    @Override
    protected final void bindCheckedListener(Integer viewId, CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        super.bindCheckedListener(viewId, onCheckedChangeListener);
        this.checkBoxHelper.bindCheckedListener(viewId.intValue(), onCheckedChangeListener);
    }

    @Override
    protected final void applyViewText(Integer viewId, String text) {
        super.applyViewText(viewId, text);
        this.checkBoxHelper.applyText(viewId.intValue(), text);
    }
}
