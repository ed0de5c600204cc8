package com.vivo.upgradelibrary.normal;

import com.vivo.floatingball.R;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;

/** The app's strings behind the dialog's logical string ids. */
public final class StringIdProvider implements ModuleBridge.StringProvider {
    @Override
    public int getStringId(int id) {
        switch (id) {
            case 1:
                return R.string.upgrade_notification_title;
            case 3:
                return R.string.vivo_upgrade_appstore_guide;
            case 5:
                return R.string.vivo_upgrade_version;
            case 6:
                return R.string.vivo_upgrade_size;
            case 10:
                return R.string.vivo_upgrade_download_failed;
            case 11:
                return R.string.vivo_upgrade_update;
            default:
                return R.string.cancel;
        }
    }
}
