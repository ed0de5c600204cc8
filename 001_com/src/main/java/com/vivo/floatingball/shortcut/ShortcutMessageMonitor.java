package com.vivo.floatingball.shortcut;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.UserHandle;
import android.text.TextUtils;

import com.vivo.floatingball.events.EventBus;
import com.vivo.floatingball.events.system.UserChangedEvent;
import com.vivo.floatingball.shortcut.event.MessageNumChangedEvent;
import com.vivo.floatingball.shortcut.loader.ShortcutInfo;
import com.vivo.floatingball.util.DoubleAppUtils;
import com.vivo.floatingball.util.FloatingBallLog;
import com.vivo.floatingball.util.UserHandleHelper;
import com.vivo.floatingball.util.WorkerThread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ShortcutMessageMonitor {
    private static final String TAG = "ShortcutMessageMonitor";
    private static final Uri      DESKTOP_ICON_URI  = Uri.parse("content://com.android.systemui.desktopiconprovider/desktopIcon");
    private static final Uri FAVORITES_URI = Uri.parse("content://com.bbk.launcher2.settings/favorites?notify=true");
    private Context               context;
    private MessageReceiver receiver;
    private ContentObserver        contentObserver;
    private MessageReceiver        dualInstanceReceiver;
    private HashMap                priorityMap           = new HashMap();
    private boolean                dualInstanceRegistered;
    private ArrayList                enabledShortcutKeys   = new ArrayList();
    Runnable                       updateTask;
    Handler                        handler;
    public ShortcutMessageMonitor(Context context) {
        contentObserver = new WatcherObserver(this,WorkerThread.getHandler());
        updateTask = new WatcherRunTask(this);
        this.context = context;
        handler = WorkerThread.getHandler();
        initReceivers();
        scheduleDelayedInit();

    }

    private void registerMessageListeners() {
        FloatingBallLog.info(TAG, "register()");

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM");
        intentFilter.addAction("android.intent.action.BADGE_COUNT_UPDATE");
        intentFilter.addAction("launcher.action.NOTIFICATION_COUNT_UPDATE");
        receiver = new MessageReceiver(UserHandle.myUserId());
        context.registerReceiver(receiver, intentFilter, null, handler);

        try {
            context.getContentResolver().registerContentObserver(DESKTOP_ICON_URI, true, contentObserver);
        } catch (Exception e) {
            FloatingBallLog.error(TAG, "registerContentObserver exception : " + e.getMessage());
        }

        EventBus.getDefault().register(this);
    }

    private void registerDualInstanceReceiver() {
        FloatingBallLog.info(TAG, "registerDualInstanceReceiver()");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM");
        intentFilter.addAction("android.intent.action.BADGE_COUNT_UPDATE");
        intentFilter.addAction("launcher.action.NOTIFICATION_COUNT_UPDATE");
        dualInstanceReceiver = new MessageReceiver(DoubleAppUtils.getDoubleAppUserId());
        context.registerReceiverAsUser(
                dualInstanceReceiver, new UserHandle(DoubleAppUtils.getDoubleAppUserId()), intentFilter, null, handler);
        dualInstanceRegistered = true;
    }
    final void updateShortcutMessages() {
        FloatingBallLog.debug(TAG, "updateShortcutMessagesEnableNum");
        Cursor cursor = null;

        ContentResolver resolver = context.getContentResolver();
        HashMap mShortcutsNum = new HashMap();
        //update message num
        try {
            String[] columns = {
                    "intent",
                    "itemType",
                    "notificationNum"
            };
            String selection = "(itemType=? or itemType=?) and notificationNum> ?";
            String[] selectionArgs = new String[] {"30", "31", "0"};
            cursor = resolver.query(FAVORITES_URI, columns, selection, selectionArgs, null);

            if (cursor != null && cursor.getCount() != 0) {
                int intentIndex = cursor.getColumnIndex("intent");
                int itemTypeIndex = cursor.getColumnIndex("itemType");
                int notificationNumIndex = cursor.getColumnIndex("notificationNum");

                while(cursor.moveToNext()) {
                    ComponentName componentName = ComponentName.unflattenFromString(cursor.getString(intentIndex));
                    if (componentName == null) {
                        continue;
                    }

                    // item type 31 belongs to the dual-instance user
                    int userId = cursor.getInt(itemTypeIndex) == 31 ? DoubleAppUtils.getDoubleAppUserId() : UserHandleHelper.myUserId();
                    int notificationNum = cursor.getInt(notificationNumIndex);
                    mShortcutsNum.put(componentName.getPackageName() + "," + userId, notificationNum);
                }
            }
        } catch (Exception e) {
            FloatingBallLog.warn(TAG, "updateShortcutMessagesEnableNum: " + e.getMessage());
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    FloatingBallLog.error(TAG, "cursor closed failed!");
                }
            }
        }

        enabledShortcutKeys.clear();
        Cursor cursor1 = null;
        //update enabled shortcuts
        try {
            String[] columns = {
                    "uid",
                    "pkg",
                    "isOn"
            };
            cursor1 = resolver.query(DESKTOP_ICON_URI, columns, null, null, null);
            if (cursor1 != null && cursor1.getCount() != 0) {
                int uidIndex = cursor1.getColumnIndex("uid");
                int packageIndex = cursor1.getColumnIndex("pkg");
                int isOnIndex = cursor1.getColumnIndex("isOn");
                while (cursor1.moveToNext()) {
                    String packageName = cursor1.getString(packageIndex);
                    if (packageName == null) {
                        continue;
                    }
                    int userId = UserHandleHelper.getUserId(cursor1.getInt(uidIndex));
                    if (!TextUtils.equals(cursor1.getString(isOnIndex), "false")) {
                        String key = ShortcutInfo.buildKey(packageName, userId);
                        enabledShortcutKeys.add(key);
                    }
                }
            }
        } catch (Exception e) {
            FloatingBallLog.warn(TAG, "updateShortcutMessagesEnabled: " + e.getMessage());
        } finally {
            if (cursor1 != null) {
                try {
                    cursor1.close();
                } catch (Exception e) {
                    FloatingBallLog.error(TAG, "cursor closed failed!");
                }
            }
        }
        if (mShortcutsNum.size() > 0 && enabledShortcutKeys.size() > 0) {
            Iterator iterator = mShortcutsNum.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry next = (Map.Entry)iterator.next();
                if (enabledShortcutKeys.contains(next.getKey())) {
                    EventBus.getDefault().send(new MessageNumChangedEvent((String)next.getKey(), (Integer)next.getValue(), true));
                } else {
                    EventBus.getDefault().send(new MessageNumChangedEvent((String)next.getKey(), (Integer)next.getValue(), false));
                }
            }
        }
    }
    public final void onBusEvent(UserChangedEvent event) {
        if (dualInstanceRegistered || DoubleAppUtils.getDoubleAppUserId() == UserHandle.USER_NULL) {
            return;
        }
            registerDualInstanceReceiver();
    }
    private void initReceivers() {
        registerMessageListeners();
        if (DoubleAppUtils.getDoubleAppUserId() != UserHandle.USER_NULL) {
            registerDualInstanceReceiver();
        }
    }
    protected void scheduleDelayedInit() {
        handler.postDelayed(new WatcherDelayTask(this), 500);
    }
    private void handleIntent(Intent intent, int userId){
        String className = "";
        String action = intent.getAction();
        FloatingBallLog.debug(TAG,"onReceive : action = " + action);
        int priority = -1;
        int notificationNum = 0;
        String packageName = "";

        try {
            if("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM".equals(action)){
                packageName = intent.getStringExtra("packageName");
                className = intent.getStringExtra("className");
                notificationNum = intent.getIntExtra("notificationNum", 0);
                priority = 3;
            } else if ("android.intent.action.BADGE_COUNT_UPDATE".equals(action)) {
                packageName = intent.getStringExtra("badge_count_package_name");
                className = intent.getStringExtra("badge_count_class_name");
                notificationNum = intent.getIntExtra("badge_count", 0);
                priority = 2;
            } else {
                packageName = intent.getStringExtra("package_name");
                className = intent.getStringExtra("class_name");
                notificationNum = intent.getIntExtra("notification_count", 0);
                priority = 1;
                // ignore this broadcast if a higher priority source already reported the package
                if(priorityMap.get(packageName) != null && priority < (int)priorityMap.get(packageName)){
                    FloatingBallLog.info(TAG , "priorityMap = " + priorityMap + "; priority = 1");
                    return;
                }
            }
        } catch (IllegalArgumentException e) {
            FloatingBallLog.error(TAG, "ShortcutMessageChanged error " + e.getMessage());
        }
        boolean forAppRemove = intent.getBooleanExtra("forAppRemove", false);

        if((packageName != null) && (className != null)) {
            packageName = packageName.trim();
            className = className.trim();
            if (packageName.length() != 0 && className.length() != 0) {
                if (notificationNum < 0) {
                    notificationNum = 0;
                }
                FloatingBallLog.debug(TAG , "onReceive: packageName=" + packageName +
                        ",className" + className + ", " + notificationNum + ", userId:" + userId);

                if (!forAppRemove && (priorityMap.get(packageName) == null || (int)priorityMap.get(packageName) < priority)) {
                    priorityMap.put(packageName, priority);
                }
                String key = ShortcutInfo.buildKey(packageName,userId);
                if (!enabledShortcutKeys.isEmpty()) {
                    if (enabledShortcutKeys.contains(key)) {
                        EventBus.getDefault().send(new MessageNumChangedEvent(key, notificationNum, true));
                    } else {
                        EventBus.getDefault().send(new MessageNumChangedEvent(key, notificationNum, false));
                    }
                }
            }
        }
    }
    public void unregister() {
        context.unregisterReceiver(receiver);
        if (dualInstanceRegistered) {
            context.unregisterReceiver(dualInstanceReceiver);
        }
        context.getContentResolver().unregisterContentObserver(contentObserver);
        EventBus.getDefault().unregister(this);
    }
    class MessageReceiver extends BroadcastReceiver {
        public int userId;
        public MessageReceiver(int userId){
            this.userId = userId;
        }
        @Override
        public void onReceive(Context context, Intent intent) {
            handleIntent(intent,this.userId);
        }
    }
}
