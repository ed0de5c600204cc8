/*
 * Tablet version of the custom-layout dialog: it inflates the layout whose name
 * UpgradeModleBuilder supplies, on top of NormalPadDialog, and wraps it in a CheckBoxHelper. Only
 * hideAllViews is forwarded to the helper, after NormalPadDialog has hidden its own views.
 */
package com.vivo.upgradelibrary.moduleui.dialog.customlayout;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;

import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.moduleui.dialog.normalpad.NormalPadDialog;
import com.vivo.upgradelibrary.moduleui.support.CheckBoxHelper;
import com.vivo.upgradelibrary.moduleui.support.util.ActivityCounter;

public final class XmlTabletDialog extends NormalPadDialog {

    CheckBoxHelper checkBoxHelper;

    private CheckBox checkBox;

    @Override
    public final View createContentView(Activity context) {
        this.dialogView = View.inflate(context, ActivityCounter.getResourceId(context, "layout", UpgradeModleBuilder.getsDialoglayoutXml()), null);
        this.checkBoxHelper = new CheckBoxHelper(this.dialogView, this.checkBox);
        return this.dialogView;
    }

    @Override
    protected final void hideAllViews() {
        super.hideAllViews();
        this.checkBoxHelper.hideViews();
    }
}
