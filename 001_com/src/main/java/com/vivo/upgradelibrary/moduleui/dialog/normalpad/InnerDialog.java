/*
 * Builds the upgrade dialog as a CompatDialog with its own positive, negative and middle buttons,
 * hiding the layout's button row. initDialog sets the theme and records BaseUpgradeDialog.shown,
 * then builds and shows the dialog, and fetches and styles the three buttons before bindViews
 * runs. Later calls to applyButtonText, bindClickListener and hideAllViews act on those buttons,
 * with view ids 11, 12 and 13 mapping to positive, middle and negative.
 */
package com.vivo.upgradelibrary.moduleui.dialog.normalpad;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;

import com.vivo.floatingball.R;
import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.moduleui.dialog.sdkdialog.BaseUpgradeDialog;
import com.vivo.upgradelibrary.moduleui.support.util.ActivityCounter;
import com.vivo.upgradelibrary.upmode.appdialog.VivoUpgradeActivityDialog;
import com.vivo.upgradelibrary.vivostyledialog.widget.CompatDialog;

public final class InnerDialog extends NormalDialog {

    private Button positiveButton;

    private Button negativeButton;

    private Button middleButton;

    private final String tag = "NormalInnerDialog";

    @Override
    public final void initDialog() {
        buildVersionSizeText();
        // Read before styling, since styleButton and applyDialogStyle both branch on this shared
        // flag.
        BaseUpgradeDialog.shown = ActivityCounter.isDialogShown();
        VivoUpgradeActivityDialog activity = VivoUpgradeActivityDialog.getActivity();
        // Without the host activity there is nothing to inflate into, so the method returns before
        // any dialog or button is created.
        if (activity == null) {
            Logger.error(this.tag, "activityDialog is null!");
            return;
        }
        this.dialogView = createContentView(activity);
        this.dialog = new CompatDialog(VivoUpgradeActivityDialog.getActivity());
        this.dialog.setView(this.dialogView);
        // These labels are overwritten by applyButtonText once the real text arrives.
        this.dialog.setPositiveButton("1");
        this.dialog.setNegativeButton("2");
        this.dialog.setMiddleButton("3");
        this.dialog.buildDialog();
        this.dialog.show();
        ActivityCounter.applyDialogStyle(BaseUpgradeDialog.shown, this.dialog);
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.setOnKeyListener(new BaseUpgradeDialog.KeyListener());
        CompatDialog compatDialog = this.dialog;
        this.positiveButton = compatDialog.getButton(-1);
        this.negativeButton = compatDialog.getButton(-2);
        this.middleButton = compatDialog.getButton(-3);
        styleButton(this.positiveButton);
        styleButton(this.middleButton);
        styleButton(this.negativeButton);
        // The dialog's own buttons replace the layout's button row
        this.dialogView.findViewById(R.id.ly_btn).setVisibility(8);
        // Runs after the button fields are set and the row is hidden, so the bindings see the
        // final view tree.
        bindViews();
        applyBackground(this.dialogView);
    }

    @Override
    protected final void applyButtonText(Integer viewId, String text) {
        // Does not call super, so only ids 11, 12 and 13 have any effect; for example, id 12 sets
        // the middle button's text and makes it visible (0), while any other id returns unchanged.
        int value = viewId.intValue();
        if (value == 11) {
            BaseUpgradeDialog.setTextSafe(this.positiveButton, text);
            BaseUpgradeDialog.setVisibilityValue(this.positiveButton, 0);
        } else if (value == 12) {
            BaseUpgradeDialog.setTextSafe(this.middleButton, text);
            BaseUpgradeDialog.setVisibilityValue(this.middleButton, 0);
        } else {
            if (value != 13) {
                return;
            }
            BaseUpgradeDialog.setTextSafe(this.negativeButton, text);
            BaseUpgradeDialog.setVisibilityValue(this.negativeButton, 0);
        }
    }

    @Override
    protected final void hideAllViews() {
        super.hideAllViews();
        // 8 is View.GONE; each button stays hidden until applyButtonText shows it again.
        BaseUpgradeDialog.setVisibilityValue(this.positiveButton, 8);
        BaseUpgradeDialog.setVisibilityValue(this.negativeButton, 8);
        BaseUpgradeDialog.setVisibilityValue(this.middleButton, 8);
    }

    /**
     * Skips a null button. When the shared flag is off, both the button and its grandparent
     * container get a white background. Text colour, bold face and a 54 dp height are applied only
     * while the host activity exists.
     */
    private static void styleButton(Button button) {
        if (button != null) {
            int height = ActivityCounter.dpToPx(ModuleBridge.getInstance().getContext(), 54.0f);
            if (!BaseUpgradeDialog.shown) {
                ViewParent parent = button.getParent();
                if (parent != null && parent.getParent() != null && (parent.getParent() instanceof ViewGroup)) {
                    ((ViewGroup) parent.getParent()).setBackgroundResource(R.color.vivo_upgrade_white);
                }
                button.setBackgroundResource(R.color.vivo_upgrade_white);
            }
            if (VivoUpgradeActivityDialog.getActivity() != null) {
                button.setTextColor(ActivityCounter.getButtonTextColor());
                button.setTypeface(Typeface.DEFAULT_BOLD);
                button.setHeight(height);
            }
        }
    }

    @Override
    public final void onDestroy(boolean value) {
        Logger.info(this.tag, "onDestroy");
        BaseUpgradeDialog.handleDestroyClick(this.positiveButton, value);
    }

    @Override
    protected final void bindClickListener(Integer viewId, View.OnClickListener onClickListener) {
        // super runs first so NormalDialog can bind id 3; ids 11, 12 and 13 then reach the
        // matching button, and other ids stop here.
        super.bindClickListener(viewId, onClickListener);
        int value = viewId.intValue();
        if (value == 11) {
            BaseUpgradeDialog.setClickListener(this.positiveButton, onClickListener);
        } else if (value == 12) {
            BaseUpgradeDialog.setClickListener(this.middleButton, onClickListener);
        } else {
            if (value != 13) {
                return;
            }
            BaseUpgradeDialog.setClickListener(this.negativeButton, onClickListener);
        }
    }
}
