package com.vivo.floatingball.skin2;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.floatingball.util.FloatingBallLog;

import java.io.File;

public class SkinFileUtils {

    /**
     * False for a null or empty path without touching the file system.
     */
    public static boolean isFileExists(String filePath) {
        return !TextUtils.isEmpty(filePath) && new File(filePath).exists();
    }

    /**
     * Creates the directory on first use; if mkdirs fails it only logs, and the path is returned
     * anyway.
     */
    public static String getSkinDir(Context context) {
        File dir = new File(getCacheDir(context) + File.separator + "skins");
        if (!dir.exists()) {
            boolean isSuccess = dir.mkdirs();
            if (!isSuccess) {
                FloatingBallLog.error("SkinFileUtils", "mkdirs error");
            }
        }
        return dir.getAbsolutePath();
    }

    private static String getCacheDir(Context context) {
        return context.getCacheDir().getAbsolutePath();
    }


    public static void clearSkinCache(Context context) {
        File file = new File(getSkinDir(context));
        // listFiles returns null when the directory cannot be read. Only direct entries are
        // deleted, and each delete result is ignored.
        if (file.exists() && file.isDirectory() && file.listFiles() != null) {
            for (File skin : file.listFiles()) {
                FloatingBallLog.debug("SkinFileUtils", " cleanSkinCache : " + skin.getName());
                skin.delete();
            }
        }
    }

}
