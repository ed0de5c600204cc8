package com.vivo.floatingball.util;

import java.lang.reflect.InvocationTargetException;

public class UserHandleHelper {
    public static String USER_HANDLE_CLASS = "android.os.UserHandle";
    public static int USER_NULL = ((Integer)ReflectUtils.getStaticFieldValue(USER_HANDLE_CLASS, "USER_NULL", Integer.TYPE, 0)).intValue();

    public static int myUserId() {
        return ((Integer)ReflectUtils.callStaticMethod(USER_HANDLE_CLASS, "myUserId", Integer.TYPE, 0)).intValue();
    }

    /**
     * Reflection exceptions propagate to the caller, unlike getUserId below.
     */
    public static Object newUserHandle(int userId) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        return ReflectUtils.newInstanceByName(USER_HANDLE_CLASS, new Class[]{Integer.TYPE}, new Object[]{userId});
    }

    /**
     * Failure returns 0, which is also the system user's id, so an error cannot be told apart from
     * user 0.
     */
    public static int getUserId(int uid) {
        int result;
        try {
            int userId = (Integer)ReflectUtils.invokeStaticMethod(ReflectUtils.loadClass(USER_HANDLE_CLASS), "getUserId", new Class[]{Integer.TYPE}, new Object[]{uid});
            result = userId;
        } catch (Exception e) {
            result = 0;
            FloatingBallLog.error("UserHandleHelper", "get user id error " + e);
        }

        return result;
    }
}
