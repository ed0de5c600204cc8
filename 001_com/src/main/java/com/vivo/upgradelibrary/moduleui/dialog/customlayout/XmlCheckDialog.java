/*
 * Shows the upgrade dialog using a layout named through UpgradeModleBuilder, looked up as a
 * "layout" resource, in place of the built-in message layout. createContentView inflates that
 * layout and wraps it in a CheckBoxHelper. bindViews, hideAllViews, bindCheckedListener and
 * applyViewText each run the NormalDialog step first and then pass the same request to the helper.
 * The helper must therefore exist before any of those hooks run.
 */
package com.vivo.upgradelibrary.moduleui.dialog.customlayout;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.moduleui.dialog.normalpad.NormalDialog;
import com.vivo.upgradelibrary.moduleui.support.CheckBoxHelper;
import com.vivo.upgradelibrary.moduleui.support.util.ActivityCounter;

public final class XmlCheckDialog extends NormalDialog {

    /**
     * Created in createContentView, so every other override depends on that method having run
     * first.
     */
    CheckBoxHelper checkBoxHelper;

    private CheckBox checkBox;

    @Override
    public final View createContentView(Activity context) {
        this.dialogView = View.inflate(context, ActivityCounter.getResourceId(context, "layout", UpgradeModleBuilder.getsDialoglayoutXml()), null);
        this.checkBoxHelper = new CheckBoxHelper(this.dialogView, this.checkBox);
        return this.dialogView;
    }

    @Override
    protected final void bindViews() {
        super.bindViews();
        this.checkBoxHelper.bindViews();
    }

    @Override
    protected final void hideAllViews() {
        super.hideAllViews();
        this.checkBoxHelper.hideViews();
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
