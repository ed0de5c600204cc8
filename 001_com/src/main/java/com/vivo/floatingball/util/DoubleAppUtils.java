/*
 * Finds out through reflection whether a cloned-app user exists and what its user id is, then
 * answers whether a package is installed for that user. initDoubleApp fills both static fields in
 * order: the existence flag first, then the id. isPackageInDoubleApp and getDoubleAppUserId only
 * read the cached id. Until fetchDoubleAppUserId has run, that id holds the int default 0.
 */
package com.vivo.floatingball.util;

import android.content.Context;
import android.os.UserHandle;
import android.os.UserManager;

import java.lang.reflect.Method;

public class DoubleAppUtils {
    /*****双分身****/
    /** 双分身的用户Id, 未获取到时为 -10000 */
    private static int doubleAppUserId;
    // 记录是否有双分身用户的标志
    private static boolean isDoubleAppUserExist = false;

    /**
     * 判断是否在“双分身应用”内
     * @param packageName
     * @return is double app
     */
    public static boolean isPackageInDoubleApp(String packageName) {
        // A caller not running as the owner user gets false without any lookup.
        if (UserHandle.myUserId() != UserHandle.USER_OWNER)
            // 子用户空间不属于“双分身应用”
            return false;
        if (!VersionUtils.isNonOwnerUser()) {
            // Uses the cached id, so the answer depends on fetchDoubleAppUserId having run; a
            // failed fetch leaves -10000 for this query.
            return PackageManagerHelper.isPackageAvailable(packageName, doubleAppUserId);
        }
        return false;
    }

    public static void initDoubleApp(Context context) {
        checkDoubleAppUserExist(context);
        fetchDoubleAppUserId(context);
    }

    /**
     * Resets the flag to false first, so any reflection failure leaves false rather than an older
     * result.
     */
    public static boolean checkDoubleAppUserExist(Context context) {
        isDoubleAppUserExist = false;
        try {
            Class<?> clazz = Class.forName("android.os.UserManager");
            Method method = null;
            if (clazz != null) {
                Method[] methodsArrange = clazz.getDeclaredMethods();
                // Matches by name only and stops at the first declared method called
                // sIsDoubleAppUserExist.
                for (Method methodTemp :methodsArrange) {
                    if ("sIsDoubleAppUserExist".equals(methodTemp.getName())) {
                        method = methodTemp;
                        break;
                    }
                }
            }
            if(method != null){
                UserManager userManager = (UserManager)context.getSystemService(Context.USER_SERVICE);
                if (null == userManager) {
                    FloatingBallLog.debug("DoubleAppUtils", "can't get UserManager instance , return FALSE." );
                }
                // The result goes through String.valueOf and then Boolean.valueOf, so only the
                // text "true" (in any letter case) sets the flag; anything else gives false.
                isDoubleAppUserExist = Boolean.valueOf(String.valueOf(method.invoke(userManager)));
            }
        } catch (Exception e){
            FloatingBallLog.debug("DoubleAppUtils", "-isDoubleAppUserExistRef-e = " + e);
        }
        FloatingBallLog.debug("DoubleAppUtils", "isDoubleAppUserExistRef-sIsDoubleAppUserExist = " + isDoubleAppUserExist);
        return isDoubleAppUserExist;
    }

    /**
     * 通过反射，获取 系统存在的双分身应用的 用户空间id。
     * @return 返回一个 正整数值，否则返回-10000，表示不存在
     */
    public static int fetchDoubleAppUserId(Context context) {
        doubleAppUserId = -10000;
        try {
            Class<?> clazz = Class.forName("android.os.UserManager");
            Method method = null;
            if (clazz != null) {
                Method[] methodsArrange = clazz.getDeclaredMethods();
                // There is no break here, so when several declared methods share the name, the
                // last one listed wins.
                for (Method methodTemp : methodsArrange) {
                    if ("getDoubleAppUserId".equals(methodTemp.getName()))
                        method = methodTemp;
                }
            }

            if (method != null) {
                UserManager userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
                if (null == userManager) {
                    FloatingBallLog.debug("DoubleAppUtils", "can't get UserManager instance , return FALSE." );
                }
                // Integer.valueOf throws for non-numeric text; the catch then leaves
                // doubleAppUserId at -10000.
                doubleAppUserId = Integer.valueOf(String.valueOf(method.invoke(userManager)));
            }
        } catch (Exception e){
            FloatingBallLog.debug("DoubleAppUtils", "-getDoubleAppUserIdRef-e = " + e);
        }
        FloatingBallLog.debug("DoubleAppUtils", "getDoubleAppUserIdRef-doubleAppUserId = " + doubleAppUserId);
        return doubleAppUserId;
    }

    /***
     * 直接返回 变量 doubleAppUserId, 由另一方接口负责初始化后，获取的该值才有意义。
     * @return
     */
    public static int getDoubleAppUserId() {
        return doubleAppUserId;
    }
}
