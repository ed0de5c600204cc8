package com.vivo.upgradelibrary.common.modulebridge;

import android.content.Context;

import com.vivo.upgradelibrary.common.bean.DialogInfo;
import com.vivo.upgradelibrary.common.interfaces.IIdentifierInter;
import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.bridge.DialogBridge;
import com.vivo.upgradelibrary.common.modulebridge.bridge.HashProvider;
import com.vivo.upgradelibrary.common.modulebridge.bridge.INotification;
import com.vivo.upgradelibrary.common.modulebridge.bridge.InfoFiller;
import com.vivo.upgradelibrary.common.modulebridge.bridge.UrlProvider;
import com.vivo.upgradelibrary.common.net.BaseTask;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeInfo;
import com.vivo.upgradelibrary.common.utils.BuildUtil;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import java.util.concurrent.atomic.AtomicBoolean;

/** Holds what the app hands to the upgrade library at initialization, for the library's parts. */
public final class ModuleBridge {
    private static final ModuleBridge INSTANCE = new ModuleBridge();

    /** Logical string ids of the dialog texts to the app's string resources. */
    public interface StringProvider {
        int getStringId(int id);
    }

    /** Receives the library's error codes (30 no network, 34 query failed). */
    public interface Reporter {
        void report(Context context, int code);
    }

    /** Switch of the silent Wi-Fi download. */
    public interface Config {
        boolean isEnabled();
    }

    private Context context;
    private IIdentifierInter identifier;
    private UrlProvider urlProvider;
    private InfoFiller infoFiller;
    private AppUpdateInfo updateInfoFactory;
    private BaseTask task;
    private DialogBridge dialogBridge;
    private StringProvider stringProvider;
    private HashProvider hashProvider;
    private INotification notification;
    private Config config;
    private volatile UpgradeInfo upgradeInfo;
    private volatile DialogInfo dialogInfo;
    private final AtomicBoolean queryState = new AtomicBoolean(false);
    private final Reporter reporter = (ctx, code) -> Logger.info("ModuleBridge", "report " + code);

    public static ModuleBridge getInstance() {
        return INSTANCE;
    }

    public void init(Context context, IIdentifierInter identifier, UrlProvider urlProvider, InfoFiller infoFiller,
            AppUpdateInfo updateInfoFactory, BaseTask task, DialogBridge dialogBridge,
            StringProvider stringProvider, HashProvider hashProvider) {
        this.context = context;
        this.identifier = identifier;
        this.urlProvider = urlProvider;
        this.infoFiller = infoFiller;
        this.updateInfoFactory = updateInfoFactory;
        this.task = task;
        this.dialogBridge = dialogBridge;
        this.stringProvider = stringProvider;
        this.hashProvider = hashProvider;
    }

    public Context getContext() {
        return context;
    }

    public IIdentifierInter getIdentifier() {
        return identifier;
    }

    public String getQueryUrl() {
        return urlProvider == null ? null : urlProvider.getUpgradeUrl(context);
    }

    public InfoFiller getInfoFiller() {
        return infoFiller;
    }

    public AppUpdateInfo newUpdateInfo() {
        return updateInfoFactory == null ? null : updateInfoFactory.newInstance();
    }

    public BaseTask getTask() {
        return task;
    }

    public DialogBridge getDialogBridge() {
        return dialogBridge;
    }

    public StringProvider getStringProvider() {
        return stringProvider;
    }

    public HashProvider getHashProvider() {
        return hashProvider;
    }

    public INotification getNotification() {
        return notification;
    }

    public INotification getNotificationHelper() {
        return notification;
    }

    public Config getConfig() {
        return config;
    }

    public Reporter getReporter() {
        return reporter;
    }

    public AtomicBoolean getQueryState() {
        return queryState;
    }

    public UpgradeInfo getUpgradeInfo() {
        return upgradeInfo;
    }

    public void setUpgradeInfo(UpgradeInfo upgradeInfo) {
        this.upgradeInfo = upgradeInfo;
    }

    public DialogInfo getDialogInfo() {
        return dialogInfo;
    }

    public void setDialogInfo(DialogInfo dialogInfo) {
        this.dialogInfo = dialogInfo;
    }

    public String getDeviceParam() {
        return BuildUtil.getDeviceName();
    }
}
