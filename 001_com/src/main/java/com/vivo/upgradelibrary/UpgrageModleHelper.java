package com.vivo.upgradelibrary;

import android.content.Context;

import com.vivo.upgradelibrary.common.interfaces.IIdentifierInter;
import com.vivo.upgradelibrary.common.interfaces.OnExitApplicationCallback;
import com.vivo.upgradelibrary.common.interfaces.OnUpgradeQueryListener;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.ModuleState;
import com.vivo.upgradelibrary.common.query.mode.AppRequestManager;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeDispatcher;
import com.vivo.upgradelibrary.moduleui.dialog.sdkdialog.DialogManager;
import com.vivo.upgradelibrary.normal.DeviceInfoFiller;
import com.vivo.upgradelibrary.normal.HashArithmetic;
import com.vivo.upgradelibrary.normal.NormalAppUpdateRequest;
import com.vivo.upgradelibrary.normal.NormalUpdateInfo;
import com.vivo.upgradelibrary.normal.StringIdProvider;
import com.vivo.upgradelibrary.normal.UrlPathProvider;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

/** Entry of the upgrade library: set up once, then query, stop and start the upgrade. */
public final class UpgrageModleHelper {
    private static final UpgrageModleHelper INSTANCE = new UpgrageModleHelper();

    public static UpgrageModleHelper getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, IIdentifierInter identifier) {
        ModuleBridge.getInstance().init(context.getApplicationContext(), identifier, new UrlPathProvider(),
                new DeviceInfoFiller(), new NormalUpdateInfo(), new NormalAppUpdateRequest(),
                new DialogManager(), new StringIdProvider(), new HashArithmetic());
        ModuleState.setInitialized(true);
    }

    public void doQueryProgress(UpgradeConfigure configure, OnUpgradeQueryListener listener,
            OnExitApplicationCallback exitCallback) {
        AppRequestManager.getInstance().queryUpgrade(configure, false, listener, exitCallback);
    }

    public void doStopQuery() {
        AppRequestManager.getInstance().cancelQuery();
    }

    /** Offers the queried version to the user: the dialog, then download and install. */
    public void doDownloadProgress(AppUpdateInfo info) {
        UpgradeDispatcher.prepare();
        UpgradeDispatcher.dispatch(info, null, null, false);
    }
}
