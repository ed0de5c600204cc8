package com.vivo.upgradelibrary.common.modulebridge.bridge;

import android.content.Context;

/** The upgrade library's own download notification. */
public interface INotification {
    enum NOTIFICATIONSTATE { CHECKING, DOWNLOADING, INSTALL }

    NOTIFICATIONSTATE getState();

    boolean isActive();

    void updateNotification(Context context);

    boolean areNotificationsEnabled(Context context);

    boolean isNotificationShowing();

    void clearNotification();
}
