/*
 * Base phone dialog for the upgrade UI: it inflates vivo_upgrade_dialog_message, adds a
 * function-guide text view for view id 3, and adapts theme, window width and night mode to the
 * detected system UI. initDialog picks the activity theme and stores BaseUpgradeDialog.shown, lets
 * BaseUpgradeDialog build the dialog, then applies background and dialog style. onHide rebuilds
 * the whole dialog by saving state, dismissing, and running initDialog and updateDialog again
 * while the host activity exists.
 */
package com.vivo.upgradelibrary.moduleui.dialog.normalpad;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.vivo.floatingball.R;
import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.utils.NetworkUtils;
import com.vivo.upgradelibrary.moduleui.dialog.sdkdialog.BaseUpgradeDialog;
import com.vivo.upgradelibrary.moduleui.support.util.ActivityCounter;
import com.vivo.upgradelibrary.upmode.appdialog.VivoUpgradeActivityDialog;
import com.vivo.upgradelibrary.vivostyledialog.widget.CompatDialog;

import java.lang.reflect.Method;

public class NormalDialog extends BaseUpgradeDialog {

    /**
     * Found in bindViews; hidden by hideAllViews and made visible again when id 3 receives text.
     */
    protected TextView funGuideView;

    // setNightMode is looked up reflectively since only some ROM views provide it
    private static void applyNightMode(View view) {
        Logger.info("NormalDialog", "setNightMode mode:0");
        if (view == null) {
            return;
        }
        try {
            Method method = view.getClass().getMethod("setNightMode", Integer.TYPE);
            try {
                // Mode 0 is always passed; lookup and invoke failures are only logged, leaving the
                // view unchanged.
                method.invoke(view, 0);
            } catch (Exception e) {
                Logger.info("NormalDialog", "setNightMode invoke exception:" + e);
            }
        } catch (Exception e) {
            Logger.info("NormalDialog", "setNightMode getMethod exception:" + e);
        }
    }

    @Override
    public View createContentView(Activity context) {
        this.dialogView = View.inflate(context, R.layout.vivo_upgrade_dialog_message, null);
        return this.dialogView;
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        this.funGuideView = (TextView) this.dialogView.findViewById(R.id.vivo_upgrade_v_fun_guide);
    }

    @Override
    protected void hideAllViews() {
        super.hideAllViews();
        BaseUpgradeDialog.setVisibilityValue(this.funGuideView, 8);
    }

    @Override
    protected final void applyButtonStyle(int mode) {
        Window window;
        super.applyButtonStyle(mode);
        // On VOS the window width is a share of the screen width: a 1080 px portrait screen gives
        // round(1080 × 0.81) = 875 px, and a 2400 px landscape screen gives 1200 px. Height stays
        // wrap content (-2). Any null link in the chain skips resizing.
        if (NetworkUtils.isVos()) {
            CompatDialog compatDialog = this.dialog;
            if (compatDialog != null && compatDialog.getDialog() != null && (window = this.dialog.getDialog().getWindow()) != null) {
                Context context = ModuleBridge.getInstance().getContext();
                if (context != null && context.getResources() != null) {
                    Logger.debug("NormalDialog", "showVosView width");
                    int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
                    if (isPortrait(context)) {
                        window.setLayout(Math.round((float) (widthPixels * 0.81)), -2);
                    } else {
                        window.setLayout(Math.round((float) (widthPixels * 0.5)), -2);
                    }
                }
            }
        }
        // Portrait allows 10 description lines and landscape 2; a null context counts as
        // landscape.
        if (this.descMessageView != null) {
            if (isPortrait(ModuleBridge.getInstance().getContext())) {
                this.descMessageView.setMaxLines(10);
            } else {
                this.descMessageView.setMaxLines(2);
            }
        }
    }

    @Override
    protected void applyViewText(Integer viewId, String text) {
        super.applyViewText(viewId, text);
        if (viewId.intValue() == 3) {
            ActivityCounter.applyText(text, this.funGuideView);
            BaseUpgradeDialog.setVisibilityValue(this.funGuideView, 0);
        }
    }

    @Override
    protected void bindClickListener(Integer viewId, View.OnClickListener onClickListener) {
        super.bindClickListener(viewId, onClickListener);
        if (viewId.intValue() == 3) {
            BaseUpgradeDialog.setClickListener(this.funGuideView, onClickListener);
        }
    }

    final void applyBackground(View view) {
        // On API 28 and later, night mode 0 goes to the activity's decor view when the builder
        // reports no night-mode support, or to the download progress bar under OS 11. Separately,
        // when the shared flag is on, the given view's background becomes transparent (0).
        if (Build.VERSION.SDK_INT >= 28) {
            if (!UpgradeModleBuilder.isIsSupportNightMode()) {
                Activity activity = VivoUpgradeActivityDialog.getActivity();
                if (activity != null) {
                    applyNightMode(activity.getWindow().getDecorView());
                }
            } else if (NetworkUtils.isOs11() && this.downloadProgressBar != null) {
                applyNightMode(this.downloadProgressBar);
            }
        }
        if (!BaseUpgradeDialog.shown || view == null) {
            return;
        }
        view.setBackgroundColor(0);
    }

    @Override
    public void initDialog() {
        buildVersionSizeText();
        // Refreshed before anything is built, because applyBackground and applyDialogStyle below
        // read it.
        BaseUpgradeDialog.shown = ActivityCounter.isDialogShown();
        super.initDialog();
        applyBackground(this.dialogView);
        ActivityCounter.applyDialogStyle(BaseUpgradeDialog.shown, this.dialog);
    }

    @Override
    public final void onHide() {
        super.onHide();
        Logger.debug("NormalDialog", "showConfigurationChangedView");
        // State is saved before dismissDialog so it is captured while the old dialog still exists;
        // without the host activity nothing is rebuilt.
        saveDialogInfo();
        dismissDialog();
        if (VivoUpgradeActivityDialog.getActivity() != null) {
            initDialog();
            updateDialog();
        }
    }

    private static boolean isPortrait(Context context) {
        if (context != null && context.getResources() != null) {
            return context.getResources().getConfiguration().orientation == 1;
        }
        return false;
    }

    /**
     * Checks run in the order VOS, OS 11, Monster UI, then the normal style, and only the first
     * match applies; VOS also sets BaseUpgradeDialog.dialogTag. Without the host activity no theme
     * is set.
     */
    static void buildVersionSizeText() {
        Activity activity = VivoUpgradeActivityDialog.getActivity();
        if (activity == null) {
            return;
        }
        if (NetworkUtils.isVos()) {
            BaseUpgradeDialog.dialogTag = "vos";
            activity.setTheme(R.style.vivo_upgrade_vos_2_0);
            Logger.info("NormalDialog", "supportOS  vos");
            return;
        }
        if (NetworkUtils.isOs11()) {
            activity.setTheme(R.style.vivo_upgrade_os_11);
            Logger.info("NormalDialog", "supportOS  os_11");
            return;
        }
        if (NetworkUtils.isMonsterUi()) {
            activity.setTheme(R.style.vivo_upgrade_monsterui);
            Logger.info("NormalDialog", "supportOS  monsterui");
        } else {
            activity.setTheme(R.style.vivo_upgrade_normal);
            Logger.info("NormalDialog", "supportOS  normal");
        }
    }
}
