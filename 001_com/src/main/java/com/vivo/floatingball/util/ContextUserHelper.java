package com.vivo.floatingball.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.UserHandle;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ContextUserHelper {
    /**
     * Falls back to 1 when the hidden field cannot be read.
     */
    public static final int BIND_FOREGROUND_SERVICE_WHILE_AWAKE = (Integer)ReflectUtils.getStaticFieldValue("android.content.Context", "BIND_FOREGROUND_SERVICE_WHILE_AWAKE", Integer.TYPE, 1);

    /**
     * Exceptions reach the caller. The object must be a UserHandle, or the cast throws
     * ClassCastException.
     */
    public static void startActivityAsUser(Context context, Intent intent, Object object) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Class contextClass = Class.forName("android.content.Context");
        Method declaredMethod = contextClass.getMethod("startActivityAsUser", Intent.class, UserHandle.class);
        declaredMethod.invoke(context, intent, (UserHandle)object);
    }

    /**
     * Any Throwable yields null. registerReceiver also returns null when no sticky broadcast
     * matches, so null does not by itself mean failure.
     */
    public static Intent registerReceiverAsUser(Context context, BroadcastReceiver receiver, UserHandle user, IntentFilter filter, String broadcastPermission, Handler scheduler) {
        try {
            Class contextClass = Class.forName("android.content.Context");
            Method method = contextClass.getMethod("registerReceiverAsUser", BroadcastReceiver.class, UserHandle.class, IntentFilter.class, String.class, Handler.class);
            Object result = method.invoke(context, receiver, user, filter, broadcastPermission, scheduler);
            return (Intent)result;
        } catch (Throwable e) {
            return null;
        }
    }
}
