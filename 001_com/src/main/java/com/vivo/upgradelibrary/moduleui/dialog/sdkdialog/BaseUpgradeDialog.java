/*
 * Builds and drives an upgrade prompt dialog shown inside the upgrade activity, and leaves
 * subclasses to supply only the content view. initDialog creates and shows the CompatDialog and
 * then looks up the child views. updateDialog takes the pending DialogInfo from ModuleBridge,
 * hides every view, and re-shows only the views whose integer keys appear in its view map, filling
 * in their text and wiring click and check listeners from its listener maps. saveDialogInfo writes
 * the current progress and checkbox state back into that DialogInfo and returns it to
 * ModuleBridge, so a later updateDialog can restore it. Dismiss, back-key, home and destroy
 * handling act by clicking the ok or cancel button, so the listeners bound from DialogInfo decide
 * the outcome.
 */
package com.vivo.upgradelibrary.moduleui.dialog.sdkdialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vivo.floatingball.R;
import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.bean.DialogInfo;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.bridge.INotification;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeInfo;
import com.vivo.upgradelibrary.common.upgrademode.download.DownloadManager;
import com.vivo.upgradelibrary.common.utils.NetworkUtils;
import com.vivo.upgradelibrary.common.utils.RegionUtils;
import com.vivo.upgradelibrary.common.utils.StringUtils;
import com.vivo.upgradelibrary.moduleui.support.util.ActivityCounter;
import com.vivo.upgradelibrary.moduleui.dialog.BaseDialog;
import com.vivo.upgradelibrary.upmode.appdialog.DialogListener;
import com.vivo.upgradelibrary.upmode.appdialog.VivoUpgradeActivityDialog;
import com.vivo.upgradelibrary.vivostyledialog.widget.CompatDialog;

import java.util.Map;

/**
 * 该类完成应用内升级框和弹窗的基本功能
 */
public abstract class BaseUpgradeDialog implements BaseDialog {
    /**
     * UNCHECKED has no initializer, so Java sets it to 0. With CHECKED = 1, these encode the
     * checkbox state that saveDialogInfo stores under key 71 and that resolveValue decodes.
     */
    private static int UNCHECKED;
    private static int CHECKED = 1;
    public static String dialogTag;
    protected static boolean shown;
    private final String logTag = "SdkDialog";
    /**
     * Created by initDialog and null until then. showDialog and dismissDialog do nothing while it
     * is null.
     */
    protected CompatDialog dialog;
    /**
     * Holds the view returned by createContentView, and bindViews reads every child view from it.
     */
    protected View dialogView;
    protected TextView descMessageView;
    protected ProgressBar downloadProgressBar;
    private TextView titleView;
    private TextView versionView;
    private TextView descTitleView;
    private TextView progressTextView;
    private TextView installMessageView;
    private TextView errorMsgView;
    private ViewGroup downloadProgressLayout;
    protected TextView okButton;
    protected TextView cancelButton;
    protected TextView singleButton;
    protected ViewGroup okButtonLayout;
    protected ViewGroup cancelButtonLayout;
    protected ViewGroup singleButtonLayout;
    /**
     * Holds the DialogInfo taken from ModuleBridge by the last updateDialog that found one.
     * saveDialogInfo mutates this same object and hands it back.
     */
    private DialogInfo dialogInfo;
    /**
     * Copied from DialogInfo in updateDialog. It stays false until the first update, so
     * KeyListener swallows the back key until then.
     */
    private boolean cancelable = false;
    private CheckBox noMoreWarningCheckBox = null;
    private DialogListener dialogListener = null;
    /**
     * False only between dismissDialog and the next showDialog. DismissListener reads it to decide
     * whether a dismiss should also close the activity.
     */
    private boolean finishActivityOnDismiss = true;

    public BaseUpgradeDialog() {

    }
    /**
     *
     * 给版本号赋值
     */
    private static String buildVersionSizeText() {
        // Stays empty when there is no upgrade info or update info, so versionView is then given
        // empty text.
        String versionSize = "";
        UpgradeInfo upgradeInfo = ModuleBridge.getInstance().getUpgradeInfo();
        if (upgradeInfo != null && upgradeInfo.getAppupdateInfo() != null) {
            // isOs11 picks full-width colons and a newline between the two parts; otherwise ASCII
            // colons and four spaces are used. For version name 2.1 this gives label, ": V2.1",
            // four spaces, size label, ": " and the formatted size, all on one line; under isOs11
            // the size part moves to a second line.
            boolean isOversea = NetworkUtils.isOs11();
            StringBuilder sb = new StringBuilder();
            sb.append(getStringById(5));
            sb.append(isOversea ? "：V" : ": V");
            sb.append(upgradeInfo.getAppupdateInfo().vername);
            sb.append(isOversea ? "\n" : "    ");
            sb.append(getStringById(6));
            sb.append(isOversea ? "：" : ": ");
            sb.append(RegionUtils.formatSize(upgradeInfo.getAppupdateInfo().getRealSize()));

            versionSize = sb.toString();
        }
        return versionSize;
    }

    private static String buildSizeText() {
        String sizeText = StringUtils.getDownloadSizeText(ModuleBridge.getInstance().getContext());
        // Provider string 7 carries the literal token "+_++_+", which is replaced by the download
        // size text. If the lookup fails, getStringById returns "" and the result is "".
        return getStringById(7).replace("+_++_+", sizeText);
    }
    /**
     *
     * 给dialog内的View赋值
     *
     */
    protected void bindViews() {
        // dialogView is null when createContentView returned null or initDialog returned early.
        // All view fields then stay null, and the setters below skip them through their null
        // checks.
        if (dialogView == null) {
            return;
        }
        titleView = (TextView) dialogView.findViewById(R.id.vivo_upgrade_title);
        versionView = (TextView) dialogView.findViewById(R.id.vivo_upgrade_version);
        descTitleView = (TextView) dialogView.findViewById(R.id.vivo_upgrade_desc_title);
        descMessageView = (TextView) dialogView.findViewById(R.id.vivo_upgrade_desc_message);
        downloadProgressLayout = (ViewGroup) dialogView.findViewById(R.id.vivo_upgrade_download_progress_layout);
        downloadProgressBar = (ProgressBar) dialogView
                .findViewById(R.id.vivo_upgrade_update_dialog_download_progress_bar);
        progressTextView = (TextView) dialogView.findViewById(R.id.vivo_upgrade_progress_text);
        installMessageView = (TextView) dialogView.findViewById(R.id.vivo_upgrade_install_message);
        errorMsgView = (TextView) dialogView.findViewById(R.id.vivo_upgrade_errormsg);
        noMoreWarningCheckBox = (CheckBox) dialogView.findViewById(R.id.vivo_upgrade_no_more_warning);
        okButton = (TextView) dialogView.findViewById(R.id.vivo_upgrade_ok);
        cancelButton = (TextView) dialogView.findViewById(R.id.vivo_upgrade_cancel);
        singleButton = (TextView) dialogView.findViewById(R.id.vivo_upgrade_singlebtn);
        okButtonLayout = (ViewGroup) dialogView.findViewById(R.id.vivo_upgrade_okBtnLayout);
        cancelButtonLayout = (ViewGroup) dialogView.findViewById(R.id.vivo_upgrade_cancelBtnLayout);
        singleButtonLayout = (ViewGroup) dialogView.findViewById(R.id.vivo_upgrade_singleBtnLayout);
        // Lets a long description scroll inside its own TextView.
        if (descMessageView != null) {
            descMessageView.setMovementMethod(ScrollingMovementMethod.getInstance());
        }
        // The host listener is read here, so it stays null until bindViews has run.
        dialogListener = UpgradeModleBuilder.getsDialogListener();
        if (dialogListener != null) {
            dialogListener.initDialog(dialogView);
        }
    }
    /**
     * 预处理dialog中的view,所有view都设置为不可见状态
     */
    protected void hideAllViews() {
        // Runs before each updateDialog applies the view map, so any view the current DialogInfo
        // does not name stays hidden. Null views are ignored by setVisibilityValue.
        setVisibilityValue(titleView, View.GONE);
        setVisibilityValue(versionView, View.GONE);
        setVisibilityValue(descTitleView, View.GONE);
        setVisibilityValue(descMessageView, View.GONE);
        setVisibilityValue(downloadProgressLayout, View.GONE);
        setVisibilityValue(noMoreWarningCheckBox, View.GONE);
        setVisibilityValue(installMessageView, View.GONE);
        setVisibilityValue(errorMsgView, View.GONE);
        setVisibilityValue(okButton, View.GONE);
        setVisibilityValue(singleButton, View.GONE);
        setVisibilityValue(cancelButton, View.GONE);
        setVisibilityValue(okButtonLayout, View.GONE);
        setVisibilityValue(cancelButtonLayout, View.GONE);
        setVisibilityValue(singleButtonLayout, View.GONE);
    }

    /**
     * 初始化dialog
     */
    @Override
    public void initDialog() {
        Logger.info(logTag, "initDialog");
        // The dialog is attached to the upgrade activity. Without that activity nothing is built
        // and dialog stays null.
        VivoUpgradeActivityDialog vivoUpgradeActivityDialog = VivoUpgradeActivityDialog.getActivity();
        if (vivoUpgradeActivityDialog == null) {
            Logger.error(logTag, "activityDialog is null!");
            return;
        }
        dialogView = createContentView(vivoUpgradeActivityDialog);
        dialog = new CompatDialog(vivoUpgradeActivityDialog);
        dialog.setView(dialogView);
        dialog.buildDialog();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new KeyListener());
        dialog.setOnDismissListener(new DismissListener());
        // bindViews runs after show(), so the view fields are only set once the dialog has been
        // built and shown. An updateDialog before initDialog finds them all null.
        dialog.show();
        bindViews();
    }

    /**
     * 更新dialog
     */
    @Override
    public final void updateDialog() {
        Logger.info(logTag, "updateDialog");
        // The pending info is consumed here. Clearing it in ModuleBridge means a second
        // updateDialog without a new setDialogInfo returns early and leaves the views as they are.
        DialogInfo dialogInfo = ModuleBridge.getInstance().getDialogInfo();
        if (dialogInfo != null) {
            ModuleBridge.getInstance().setDialogInfo(null);
        }
        this.dialogInfo = dialogInfo;
        if (this.dialogInfo == null) {
            return;
        }
        cancelable = dialogInfo.isCancelable();
        // 仅 Android 11 及以上且为 OS11 样式时设置是否可取消
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && NetworkUtils.isOs11()) {
            if (dialog != null) {
                Logger.info(logTag, "setCancelable");
                dialog.setCancelable(cancelable);
            }
        }

        Logger.info(logTag, "updateDialog");
        hideAllViews();
        if (this.dialogInfo == null) {
            Logger.info(logTag, "dialogInfo is null");
        } else {
            Map<Integer, Integer> mapViewinfo = this.dialogInfo.getViewInfoMap();
            if (mapViewinfo == null) {
                Logger.info(logTag, "dialogInfo.getViewInfoMap() is null");
            } else {
                // Counts how many of keys 11, 12 and 13 are present, for applyButtonStyle. For
                // example, a map holding 11 and 13 gives 2, which selects the emphasized and
                // non-emphasized drawables.
                int buttonCounter = 0;
                for (Map.Entry<Integer, Integer> entry : mapViewinfo.entrySet()) {
                    // Every entry goes through both appliers, and each applier ignores keys it
                    // does not handle. Keys 7 and 71 both touch the checkbox but set different
                    // properties, label and checked state.
                    applyViewText(entry.getKey(), resolveValue(entry.getKey(), entry.getValue()));
                    applyButtonText(entry.getKey(), resolveValue(entry.getKey(), entry.getValue()));
                    int key = entry.getKey();
                    switch (key) {
                        case 11:
                        case 12:
                        case 13:
                            buttonCounter++;
                            break;

                    }
                }
                // Key 71 is the checkbox state written by saveDialogInfo. Once applied it is
                // dropped, so a later restore re-applies it only if saveDialogInfo writes it
                // again; that happens when key 7 is present.
                mapViewinfo.remove(71);
                applyButtonStyle(buttonCounter);
            }
        }

        if (this.dialogInfo == null) {
            Logger.info(logTag, "dialogInfo is null");
        } else {
            Map<Integer, View.OnClickListener> mapOnclickListener = this.dialogInfo.getViewListenerMap();
            if (mapOnclickListener == null) {
                Logger.info(logTag, "dialogInfo.getViewListenerMap is null");
            } else {
                // Only keys 11, 12 and 13 get a listener; bindClickListener ignores the rest. The
                // checked-change map is read only when this click map is non-null.
                for (Map.Entry<Integer, View.OnClickListener> entry : mapOnclickListener.entrySet()) {
                    Logger.debug(logTag, "mapOnclickListener key :" + entry.getKey());
                    bindClickListener(entry.getKey(), entry.getValue());
                }
                Map<Integer, CompoundButton.OnCheckedChangeListener> mapOnCheckedChangedListener = this.dialogInfo
                        .getCheckedChangeListenerMap();
                if (mapOnCheckedChangedListener == null) {
                    Logger.info(logTag, "dialogInfo.getCheckedChangeListenerMap is null");
                } else {
                    for (Map.Entry<Integer, CompoundButton.OnCheckedChangeListener> entry : mapOnCheckedChangedListener
                            .entrySet()) {
                        Logger.debug(logTag, "mapOnCheckedChangedListener key :" + entry.getKey());
                        bindCheckedListener(entry.getKey(), entry.getValue());
                    }
                }
            }
        }

        // The host listener is told last, so it sees the views after all text, visibility and
        // listeners are in place.
        if (dialogListener != null) {
            dialogListener.updateDialog();
        }
    }

    /**
     * resId is a key passed to the string provider, not an Android resource id. The method returns
     * "" when there is no context or when any exception occurs, such as an unknown id, so callers
     * get text instead of an exception.
     */
    private static String getStringById(int resId) {
        String result = "";
        Context context = ModuleBridge.getInstance().getContext();
        if (context != null) {
            try {
                result = context.getString(ModuleBridge.getInstance().getStringProvider().getStringId(resId));
            } catch (Exception e) {
                Logger.info("SdkDialog", "Exception:" + e, e);
            }
        }
        return result;
    }

    /**
     * 升级过程中，设置进度
     */
    @Override
    public final void updateProgress(int progress) {
        // Updates the views directly without touching DialogInfo. The value reaches DialogInfo
        // only when saveDialogInfo reads the bar.
        if (downloadProgressBar != null) {
            downloadProgressBar.setProgress(progress);
        }
        if (progressTextView != null) {
            // For example, 42 displays as "42%". The value is not clamped here.
            String progressStr = progress + "%";
            progressTextView.setText(progressStr);
        }
    }

    @Override
    public void onRelease() {

    }

    @Override
    public final void onResume() {
        Logger.info(logTag, "onResume");
        // Refreshes the notification through the bridge on resume, and does nothing when no
        // notification bridge is set.
        INotification iNotification = ModuleBridge.getInstance().getNotification();
        if (iNotification == null) {
            Logger.info(logTag, "onResume iNotification==null");
            return;
        }
        iNotification.updateNotification(ModuleBridge.getInstance().getContext());
    }

    /**
     * 显示dialog
     */
    @Override
    public final void showDialog() {
        Logger.info(logTag, "showDialog");
        if (dialog == null || VivoUpgradeActivityDialog.getActivity() == null) {
            // do nothing
        } else {
            // Resetting the flag means any later dismiss that does not come from dismissDialog
            // finishes the activity again.
            finishActivityOnDismiss = true;
            dialog.show();
        }
    }

    /**
     * 隐藏dialog，不结束界面
     */
    @Override
    public final void dismissDialog() {
        Logger.info(logTag, "dismissDialog");
        if (dialog != null) {
            // Set before dismiss() so that DismissListener sees false and leaves the activity
            // open.
            finishActivityOnDismiss = false;
            dialog.dismiss();
        }
    }

    /**
     * 回到桌面时的处理
     */
    @Override
    public final void clickHome() {
        // 有下载任务、通知未显示且通知可用时，点击确认按钮转入后台下载
        Logger.info(logTag, "clickHome");
        INotification iNotification = ModuleBridge.getInstance().getNotification();
        if (iNotification == null) {
            Logger.info(logTag, "iNotification==null");
            return;
        }
        Context context = ModuleBridge.getInstance().getContext();
        boolean areNotificationsEnabled = iNotification.areNotificationsEnabled(context);
        boolean hasDownloadingTask = DownloadManager.getInstance().hasTasks();
        boolean isNotificationShowing = iNotification.isNotificationShowing();
        // All three conditions must hold. For example, with notifications disabled, only a log
        // line is written.
        if (hasDownloadingTask && !isNotificationShowing && areNotificationsEnabled) {
            if (dialogInfo != null) {
                Map<Integer, Integer> mapViewinfo = dialogInfo.getViewInfoMap();
                if (mapViewinfo != null) {
                    // The ok button is clicked only when the text resolved from key 11 equals
                    // provider string 18; otherwise the method returns. When dialogInfo or its map
                    // is null, this check is skipped.
                    Integer leftBtnText = mapViewinfo.get(11);
                    if (leftBtnText == null
                            || !getStringById(leftBtnText).equals(getStringById(18))) {
                        Logger.info(logTag, "leftBtnText is not back download ：" + leftBtnText);
                        return;
                    }
                }
            }
            if (okButton != null) {
                // performClick runs whatever listener was bound for key 11, so the actual behavior
                // comes from DialogInfo.
                okButton.performClick();
            }
        } else {
            Logger.info(logTag, "hasDownloadingTask is " + hasDownloadingTask + "  isNotificationShowing "
                    + isNotificationShowing + " areNotificationsEnabled is " + areNotificationsEnabled);
        }
    }

    /**
     * 返回当前dialog进度和显示信息
     */
    @Override
    public final void saveDialogInfo() {
        if (dialogInfo != null) {
            Map<Integer, Integer> mapViewinfo = dialogInfo.getViewInfoMap();
            if (mapViewinfo != null) {
                // Only keys already in the map are overwritten, so saving never adds a view that
                // was not shown. Progress is stored as an integer, and resolveValue turns it back
                // into a string.
                if (downloadProgressBar != null && mapViewinfo.containsKey(6)) {
                    mapViewinfo.put(6, downloadProgressBar.getProgress());
                }
                if (noMoreWarningCheckBox != null && mapViewinfo.containsKey(7)) {
                    // The checkbox state goes under 71 as CHECKED or UNCHECKED, but only when the
                    // checkbox label key 7 is present. On restore, resolveValue maps it to "true"
                    // or "false".
                    mapViewinfo.put(71, noMoreWarningCheckBox.isChecked() ? CHECKED : UNCHECKED);
                }
            }
        }
        // The current dialogInfo is handed back even when it is null, which clears any pending
        // info in ModuleBridge.
        ModuleBridge.getInstance().setDialogInfo(dialogInfo);
    }

    /**
     * Clicks the given button only while DownloadManager has tasks. When finishActivity is true it
     * always clicks; when false it clicks only if ActivityCounter reports at most one activity.
     * For example, finishActivity false with 2 activities gives no click.
     */
    protected static void handleDestroyClick(TextView button, boolean finishActivity) {
        if (button == null) {
            Logger.info("SdkDialog", "button is null !");
            return;
        }
        int activityNum = ActivityCounter.getActivityCount();
        Logger.info("SdkDialog", "onDestroy activityNum " + activityNum);
        if (DownloadManager.getInstance().hasTasks()) {
            if (button != null) {
                Logger.info("SdkDialog", "onDestroy hasDownloadingTask " + DownloadManager.getInstance().hasTasks());
                if (!finishActivity) {
                    if (activityNum <= 1) {
                        Logger.info("SdkDialog", "onDestroy  mPositiveBtn.performClick()");
                        button.performClick();
                    }
                } else {
                    Logger.info("SdkDialog", "onDestroy mPositiveBtn.performClick() ");
                    button.performClick();
                }
            }
        }

    }

    /**
     * 通过回调来处理onDestroy事件
     */
    @Override
    public void onDestroy(boolean finishActivity) {
        Logger.info("SdkDialog", "onDestroy");
        // Uses the ok button, so destroy behavior is whatever the key 11 listener does.
        handleDestroyClick(okButton, finishActivity);
    }

    /**
     * dialog消失时的处理
     */
    private final class DismissListener implements DialogInterface.OnDismissListener {

        @Override
        public final void onDismiss(final DialogInterface dialogInterface) {
            Logger.info(logTag, "OnDialogDismissListener");
            // This is the dismissDialog path: the activity is still active and is kept open.
            if (VivoUpgradeActivityDialog.isActive() && !finishActivityOnDismiss) {
                Logger.info(logTag, "OnDialogDismissListener no finish activity");
                return;
            }
            if (VivoUpgradeActivityDialog.isActive()) {
                Logger.info(logTag, "OnDialogDismissListener finish activity");
                // cancelButton is non-null whenever the layout contains it, even if hidden, so its
                // bound listener decides what happens. The activity is finished directly only when
                // the layout has no cancel button.
                if (cancelButton != null) {
                    cancelButton.performClick();
                } else {
                    Logger.info(logTag, "OnDialogDismissListener finish");
                    VivoUpgradeActivityDialog vivoUpgradeActivityDialog = VivoUpgradeActivityDialog.getActivity();
                    if (vivoUpgradeActivityDialog != null) {
                        vivoUpgradeActivityDialog.innerFinishActivity();
                    }
                }
            }

        }

    }

    /**
     * 返回键处理，cancelable 为 false 时拦截返回键
     */
    public final class KeyListener implements DialogInterface.OnKeyListener {
        @Override
        public final boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
            // Acts only on the first ACTION_UP of the back key, so one press is handled once.
            // Key-down and repeat events fall through and return false.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                    && event.getRepeatCount() == 0) {
                Logger.info(logTag, "OnKeyBackListener");
                if (!cancelable) {
                    Logger.info(logTag, "mBackKeyUsed is " + cancelable);
                    // Consuming the event keeps the dialog open.
                    return true;
                }
                if (cancelButton != null) {
                    cancelButton.performClick();
                }
            }
            // Returning false after the cancel click lets the dialog's own back handling still
            // receive the event.
            return false;
        }
    }

    /**
     * Turns a view key and its stored value into display text. Values are string-provider ids
     * except in these cases: key 9 and key 2 ignore the value and build their own text, 71 holds a
     * checkbox flag, 6 holds a progress number, 5 with value 5 uses the update description, and 7
     * with value 9 formats the ignore days. For example, (6, 37) gives "37" and (71, 1) gives
     * "true".
     */
    private static String resolveValue(Integer key, Integer value) {
        String content;
        int keyTmp = key;
        switch (keyTmp) {
            case 9:
                content = buildSizeText();
                break;
            case 71:
                // Any value other than CHECKED, including UNCHECKED, gives "false".
                if (value == CHECKED) {
                    content = "true";
                } else {
                    content = "false";
                }
                break;
            case 6:
                content = Integer.toString(value);
                break;
            case 5:
                if (5 == value) {
                    UpgradeInfo upgradeInfo = ModuleBridge.getInstance().getUpgradeInfo();
                    if (upgradeInfo == null || upgradeInfo.getAppupdateInfo() == null) {
                        content = "";
                    } else {
                        content = upgradeInfo.getAppupdateInfo().description;
                    }
                } else {
                    content = getStringById(value);
                }
                break;
            case 7:
                if (9 == value) {
                    content = getFormattedString(Integer.toString(UpgradeModleBuilder.getsIgnoreDays()));
                } else {
                    content = getStringById(value);
                }
                break;
            case 2:
                content = buildVersionSizeText();
                break;
            default:
                content = getStringById(value);
                break;
        }
        // Empty content is only logged. It is still returned and set as the view's text.
        if (TextUtils.isEmpty(content)) {
            Logger.info("SdkDialog", "switchKeyReturnValue content null");
        }
        return content;
    }

    /**
     * For each button key, the text is set and both the button and its wrapping layout are made
     * visible, which undoes hideAllViews for that button.
     */
    protected void applyButtonText(Integer key, String value) {
        switch (key) {
            case 11:
                setTextSafe(okButton, value);
                setVisibilityValue(okButtonLayout, View.VISIBLE);
                setVisibilityValue(okButton, View.VISIBLE);
                break;
            case 12:
                setTextSafe(singleButton, value);
                setVisibilityValue(singleButtonLayout, View.VISIBLE);
                setVisibilityValue(singleButton, View.VISIBLE);
                break;
            case 13:
                setTextSafe(cancelButton, value);
                setVisibilityValue(cancelButtonLayout, View.VISIBLE);
                setVisibilityValue(cancelButton, View.VISIBLE);
                break;
            default:
                break;
        }
    }

    protected void applyViewText(Integer key, String value) {
        Logger.info(logTag, key + "--" + value);
        int keyTmp = key;
        switch (keyTmp) {
            case 1:
                setTextSafe(titleView, value);
                setVisibilityValue(titleView, View.VISIBLE);
                break;
            case 2:
                setTextSafe(versionView, value);
                setVisibilityValue(versionView, View.VISIBLE);
                break;
            case 4:
                setTextSafe(descTitleView, value);
                setVisibilityValue(descTitleView, View.VISIBLE);
                break;
            case 5:
                // The description passes through ActivityCounter.formatText before it is
                // displayed.
                setTextSafe(descMessageView, ActivityCounter.formatText(value).toString());
                setVisibilityValue(descMessageView, View.VISIBLE);
                break;
            case 6:
                ProgressBar progressBar = downloadProgressBar;
                TextView textView = progressTextView;
                if (progressBar == null) {
                    Logger.error(logTag, "ProgressBar " + value + " is null");
                } else if (textView == null) {
                    Logger.error(logTag, "textView " + value + " is null");
                } else {
                    // An empty value leaves progress at 0. resolveValue builds key 6 with
                    // Integer.toString, so the text given here is numeric.
                    int progress = 0;
                    if (!TextUtils.isEmpty(value)) {
                        progress = Integer.parseInt(value);
                    }
                    textView.setText((progress) + "%");
                    progressBar.setProgress(progress);
                }
                // The progress views are made visible even when the bar or the text view is
                // missing.
                setVisibilityValue(downloadProgressLayout, View.VISIBLE);
                setVisibilityValue(progressTextView, View.VISIBLE);
                setVisibilityValue(downloadProgressBar, View.VISIBLE);
                break;
            case 7:
                // Key 7 sets only the checkbox label; its checked state comes from key 71.
                setTextSafe(noMoreWarningCheckBox, value);
                setVisibilityValue(noMoreWarningCheckBox, View.VISIBLE);
                break;
            case 71:
                CheckBox noMoreWarningCheckBoxTmp = noMoreWarningCheckBox;
                if (noMoreWarningCheckBoxTmp == null) {
                    Logger.error(logTag, "CheckBox " + value + " is null");
                } else if (TextUtils.isEmpty(value)) {
                    noMoreWarningCheckBoxTmp.setChecked(false);
                } else {
                    try {
                        // parseBoolean returns true only for "true", ignoring case; any other text
                        // unchecks the box.
                        noMoreWarningCheckBoxTmp.setChecked(Boolean.parseBoolean(value));
                    } catch (Exception e) {
                        Logger.error(logTag, "CheckBox_value" + value);
                    }
                }
                break;
            case 9:
                setTextSafe(installMessageView, value);
                setVisibilityValue(installMessageView, View.VISIBLE);
                break;
            case 10:
                setTextSafe(errorMsgView, value);
                setVisibilityValue(errorMsgView, View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * 根据按钮的数量选用按钮样式
     */
    protected void applyButtonStyle(int buttonCounter) {
        VivoUpgradeActivityDialog vivoUpgradeActivityDialog;
        // Buttons are restyled only when isOs11 is true; otherwise the layout's own backgrounds
        // remain.
        if (NetworkUtils.isOs11()) {
            vivoUpgradeActivityDialog = VivoUpgradeActivityDialog.getActivity();
            if (vivoUpgradeActivityDialog == null) {
                Logger.info(logTag, "vivoUpgradeActivityDialog is null");
                return;
            }
            // When exactly one button is shown, all three buttons get the one-button color.
            // Otherwise ok gets the emphasized drawable and the single and cancel buttons get the
            // non-emphasized one.
            if (1 == buttonCounter) {
                singleButton.setBackgroundColor(vivoUpgradeActivityDialog.getResources()
                        .getColor(R.color.vivo_upgrade_os11_onebtn_color));
                okButton.setBackgroundColor(vivoUpgradeActivityDialog.getResources()
                        .getColor(R.color.vivo_upgrade_os11_onebtn_color));
                cancelButton.setBackgroundColor(vivoUpgradeActivityDialog.getResources()
                    .getColor(R.color.vivo_upgrade_os11_onebtn_color));
            } else {
                okButton.setBackgroundDrawable(
                        vivoUpgradeActivityDialog.getResources().getDrawable(R.drawable.vivo_upgrade_dialog_os11_btnemphasize));
                singleButton.setBackgroundDrawable(
                        vivoUpgradeActivityDialog.getResources().getDrawable(R.drawable.vivo_upgrade_dialog_os11_btnnoemphasize));
                cancelButton.setBackgroundDrawable(
                        vivoUpgradeActivityDialog.getResources().getDrawable(R.drawable.vivo_upgrade_dialog_os11_btnnoemphasize));
            }
        }
    }

    /**
     * Keys 11, 12 and 13 map to the ok, single and cancel buttons, the same mapping that
     * applyButtonText uses.
     */
    protected void bindClickListener(Integer buttonID, View.OnClickListener listener) {
        int key = buttonID;
        switch (key) {
            case 11:
                setClickListener(okButton, listener);
                break;
            case 12:
                setClickListener(singleButton, listener);
                break;
            case 13:
                setClickListener(cancelButton, listener);
                break;
            default:
                break;
        }
    }

    protected void bindCheckedListener(Integer buttonID, CompoundButton.OnCheckedChangeListener listener) {
        // buttonID is unboxed for the comparison. Only key 7, the no-more-warning checkbox, takes
        // a checked listener.
        if (buttonID == 7) {
            CheckBox checkBoxTmp = noMoreWarningCheckBox;
            if (checkBoxTmp == null) {
                Logger.info(logTag, "chackbox is null ");
            } else {
                checkBoxTmp.setOnCheckedChangeListener(listener);
            }
        }
    }

    protected static void setClickListener(View viewSetOnClickListener, View.OnClickListener listener) {
        if (viewSetOnClickListener == null) {
            Logger.info("SdkDialog", "viewSetOnClickListener :view is null");
            return;
        }
        viewSetOnClickListener.setOnClickListener(listener);
    }

    protected static void setTextSafe(TextView textView, String content) {
        if (textView == null) {
            Logger.error("SdkDialog", "textView " + content + " is null");
            return;
        }
        textView.setText(content);
    }

    /**
     * 设置View的可见值
     *
     * @param value
     *            -vivoUpgradeView设置的可见性
     */
    protected static void setVisibilityValue(View view, int value) {
        if (view == null) {
            return;
        }
        // Only GONE and VISIBLE are applied. INVISIBLE or any other value leaves the view
        // unchanged.
        switch (value) {
            case View.GONE:
                view.setVisibility(View.GONE);
                break;
            case View.VISIBLE:
                view.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Works like getStringById for provider id 9, but passes value as a format argument. For
     * example, 7 ignore days gives that string with "7" filled in; any failure gives "".
     */
    private static String getFormattedString(String value) {
        String result = "";
        Context context = ModuleBridge.getInstance().getContext();
        if (context != null) {
            try {
                result = context.getString(
                        ModuleBridge.getInstance().getStringProvider().getStringId(9), value);
            } catch (Exception e) {
                Logger.info("SdkDialog", "Exception:" + e, e);
            }
        }
        return result;
    }


    /**
     * The returned view becomes dialogView. If it is null, bindViews does nothing.
     */
    public abstract View createContentView(Activity activity);

}
