/*
 * Process-wide holder of the active skin: it keeps a Resources built from a skin package file plus
 * that package's name, and answers drawable, color and string lookups from the skin, falling back
 * to the app's own resources by resource name. init must run first, since getInstance returns
 * whatever instance init created. A SkinLoader then fills the state through loadSkinResources,
 * setSkinResources and setSkinPackageName. Lookup methods replace a null package name with the
 * app's package name, which changes what later mapResIdToSkin calls see.
 */
package com.vivo.floatingball.skin;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.provider.Settings;

import com.vivo.floatingball.util.FloatingBallLog;
import com.vivo.floatingball.util.VersionUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

public class SkinCompatManager {

    /**
     * Strategy called by loadSkin with the manager's application context; it returns whether a
     * skin was installed.
     */
    public interface SkinLoader {
        boolean load(Context context, String skinName);
    }

    private static volatile SkinCompatManager instance;
    private final Context context;
    private Resources skinResources;
    private String skinPackageName;
    /**
     * Starts true and is set false only by readAssetJson, when the passed AssetManager cannot open
     * the file.
     */
    private boolean useDefault = true;

    private SkinCompatManager(Application context) {
        this.context = context;
    }

    /**
     * Only the first call builds the instance and runs the cache check; later calls return that
     * instance unchanged and ignore their argument.
     */
    public static SkinCompatManager init(Application context) {
        if (instance == null) {
            instance = new SkinCompatManager(context);
            VersionUtils.cleanSkinCacheIfChanged(context);
        }
        return instance;
    }

    public Resources loadSkinResources(String apkPath) {
        try {
            // The AssetManager is created and pointed at the skin file through reflection, via its
            // addAssetPath method, which takes a path string.
            AssetManager assetManager = AssetManager.class.newInstance();
            Method addAssetPath = assetManager.getClass().getMethod("addAssetPath", String.class);
            addAssetPath.invoke(assetManager, apkPath);
            Resources superRes = context.getResources();
            // Reusing the app's display metrics and configuration makes density and locale
            // qualifiers resolve the same way as for the app's own resources.
            return new Resources(assetManager, superRes.getDisplayMetrics(), superRes.getConfiguration());
        } catch (Exception e) {
            FloatingBallLog.error("SkinCompatManager", "getSkinResources error " + e.getMessage());
            return null;
        }
    }

    public void setSkinPackageName(String skinPackageName) {
        this.skinPackageName = skinPackageName;
    }

    public boolean isUseDefault() {
        return useDefault;
    }

    public static SkinCompatManager getInstance() {
        return instance;
    }

    public Boolean loadSkin(String skinPath, SkinLoader skinLoader) {
        return skinLoader.load(context, skinPath);
    }

    public void setSkinResources(Resources skinResources) {
        this.skinResources = skinResources;
    }

    public Resources getSkinResources() {
        return skinResources;
    }

    public Drawable getSkinDrawable(String resName, String resType) {
        // A missing package name is replaced by the app's own package and stored, so it persists
        // for later calls.
        skinPackageName = skinPackageName == null ? context.getPackageName() : skinPackageName;

        int skinResId = getSkinResources().getIdentifier(resName, resType, skinPackageName);
        // getIdentifier returns 0 when the skin lacks the name; in that case the same name and
        // type are looked up in the app's resources.
        if (skinResId == 0) {
            Drawable drawable = null;
            FloatingBallLog.error("SkinCompatManager", "skin drawable resource miss : " + resName);
            // 不存在 ，则使用大球默认
            try {
                int resId = context.getResources().getIdentifier(resName, resType, context.getPackageName());
                FloatingBallLog.error("SkinCompatManager", "skin drawable trueResIds : " + resId);
                drawable = context.getDrawable(resId);
            } catch (Exception e) {
                FloatingBallLog.error("SkinCompatManager", "get ball state drawable error" + e);
                //重置skin为默认样式
                Settings.Secure.putString(context.getContentResolver(), "skinName", "skin_black.skin");
            }
            return drawable;
        } else {
            return getSkinResources().getDrawable(skinResId, null);
        }
    }

    /**
     * Same lookup as getSkinDrawable but without the try block, so a failing fallback lookup
     * throws to the caller and leaves the setting alone.
     */
    public Drawable getDrawable(String resName, String resType) {
        skinPackageName = skinPackageName == null ? context.getPackageName() : skinPackageName;
        int skinResId = getSkinResources().getIdentifier(resName, resType, skinPackageName);
        if (skinResId == 0) {
            FloatingBallLog.error("SkinCompatManager", "skin drawable resource miss : " + resName);
            // 不存在 ，则使用大球默认
            int resId = context.getResources().getIdentifier(resName, resType, context.getPackageName());
            FloatingBallLog.error("SkinCompatManager", "skin drawable trueResIds : " + resId);
            return context.getDrawable(resId);
        } else {
            // 否则使用皮肤
            return getSkinResources().getDrawable(skinResId, null);
        }
    }


    /**
     * Translates an app resource id to the id with the same entry name and type in the skin
     * package. It returns 0 when no package name is set or when any lookup throws, and
     * getSkinString takes 0 to mean "use the app resource".
     */
    private int mapResIdToSkin(int resId) {
        if (skinPackageName == null) {
            FloatingBallLog.error("SkinCompatManager", "skinPackageName is null ");
            return 0;
        }
        int mappedResId = 0;
        try {
            String resName = context.getResources().getResourceEntryName(resId);
            String type = context.getResources().getResourceTypeName(resId);
            mappedResId = getSkinResources().getIdentifier(resName, type, skinPackageName);
        } catch (Exception ex) {
            // no error handling
        }
        return mappedResId;
    }

    public int getSkinColor(String resName) {
        int trueColor = Color.BLACK;
        skinPackageName = skinPackageName == null ? context.getPackageName() : skinPackageName;

        try {
            // A missing name gives id 0, and getColor(0) throws NotFoundException, which routes
            // into the app fallback below; black remains if that fails too.
            int skinResId = skinResources.getIdentifier(resName, "color", skinPackageName);
            trueColor =  skinResources.getColor(skinResId, null);
        } catch (Resources.NotFoundException e) {
            FloatingBallLog.error("SkinCompatManager", "get " + skinPackageName + " color resources : " + resName + " error ");
            try {
                int  resId = context.getResources().getIdentifier(resName, "color", context.getPackageName());
                trueColor = context.getColor(resId);
            } catch (Exception ex) {
                FloatingBallLog.error("SkinCompatManager", "get floatingball color resources error");
            }
        }
        return trueColor;
    }

    public String getSkinString(int resId) {
        String str = null;
        int skinResId = mapResIdToSkin(resId);
        try {
            // A nonzero mapped id reads the skin string; otherwise the original id is read from
            // the app resources, and a missing string gives null.
            if (skinResId != 0) {
                str = getSkinResources().getString(skinResId);
            } else {
                str = context.getResources().getString(resId);
            }
        } catch (Resources.NotFoundException e) {
            FloatingBallLog.error("SkinCompatManager", "getString error " + e);
        }
        return str;
    }

    /**
     * Lines are joined without newline characters, so the result is the file's content with its
     * line breaks removed.
     */
    public String readAssetJson(AssetManager am, String fileName) {
        BufferedReader bufferedReader = null;
        StringBuilder result = new StringBuilder();
        try {
            InputStream is = am.open(fileName);
            bufferedReader = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                result.append(line);
            }

        } catch (IOException e) {
            FloatingBallLog.error("SkinCompatManager", "getJson error");
            // A failure with the given AssetManager clears useDefault and retries the same file
            // name from the app's own assets; any text appended before the failure stays in
            // result.
            useDefault = false;
            FloatingBallLog.error("SkinCompatManager", " first getJson error : " + e.getMessage());
            try {
                InputStream in = context.getAssets().open(fileName);
                bufferedReader = new BufferedReader(new InputStreamReader(in));

                String line = null;
                while ((line = bufferedReader.readLine()) != null) {
                    result.append(line);
                }

                FloatingBallLog.info("SkinCompatManager", "return default black json resource");
            } catch (IOException ex) {
                FloatingBallLog.error("SkinCompatManager", " second getJson error : " + e.getMessage());
            }
        } finally {
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException e) {
                FloatingBallLog.error("SkinCompatManager", " close BufferedReader error : " + e.getMessage());
            }
        }
        return result.toString();
    }
}
