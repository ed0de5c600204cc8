/*
 * Backs up the floating ball's settings to an XML file in the app's data directory and restores
 * them from it. backupDataToFile takes a snapshot of the secure settings through
 * buildCurrentSettings into centerSettings and writes it as the attributes of one
 * floatingCenterSettings element. restoreDataFile parses that element back into restoredSettings
 * and, on success, passes it to applySettings, which posts it to the main thread. The
 * attribute-name fields are shared by the writer and the reader, and the screen-half and order
 * fields supply defaults to both paths and to FloatingBallSettings. getAppsList and
 * filterSpecsList turn app lists into the ';'-separated "package,number" spec strings used for
 * shortcut and function order.
 */
package com.vivo.floatingball.easytransfer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Xml;

import com.vivo.floatingball.settings.customization.ApplicationSettings.AppInfo;
import com.vivo.floatingball.util.CommonUtils;
import com.vivo.floatingball.util.FloatingBallLog;
import com.vivo.floatingball.util.ScreenInfo;
import com.vivo.floatingball.util.StateUtils;
import com.vivo.floatingball.util.ThreadPoolManager;
import com.vivo.floatingball.util.VersionUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * Normally reached through getInstance, but the constructor is public, so another instance with
 * its own fields can still be created.
 */
public class BackupDataManager {
    private static final String TAG = "FloatingBallBackupDataManager";
    /**
     * Bound to the main looper, so restore tasks posted by applySettings run on the main thread
     * whichever thread called restoreDataFile.
     */
    private Handler handler;
    /**
     * volatile, so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile BackupDataManager instance;
    Context context;
    /**
     * The one backup path used by backupDataToFile, restoreDataFile and getBackupFile; each backup
     * truncates and rewrites this file.
     */
    private String backupFilePath = "/data/data/com.vivo.floatingball/flotingball_backup.xml";
    private FloatingBallSettings centerSettings;
    /**
     * Reused across restores: each successful parse overwrites its fields before it is handed to
     * applySettings.
     */
    private FloatingBallSettings restoredSettings;
    /**
     * Default function and shortcut spec strings. They are read in the constructor and again on
     * every filterSpecsList call, and serve as fallbacks there and in buildCurrentSettings.
     */
    private String functionOrder;
    private String shortcutOrder;
    /**
     * Holds half the oriented height and is the default for the 0 and 180 translations;
     * halfScreenHeight holds half the oriented width and is the default for 90 and 270.
     */
    private int halfScreenWidth;
    private int halfScreenHeight;

    /**
     * These names are both written and looked up; renaming one makes existing backup files fall
     * back to the default for that value.
     */
    private String enabledAttr = "floatingBallEnable";
    private String idleViewAlphaAttr = "floatingBallIdleViewAlpha";
    private String hideInFullScreenAttr = "floatingBallHideInFullScreen";
    private String idleToEdgeAttr = "floatingBallIdleToEdge";
    private String singleTapAttr = "floatingBallSingleTapFunction";
    private String doubleTapAttr = "floatingBallDoubleTapFunction";
    private String longPressAttr = "floatingBallLongPressedFunction";
    private String pressHorizontallyAttr = "floatingBallPressedHorizontallyFunction";
    private String pressUpAttr = "floatingBallPressedUpFunction";
    private String pressDownAttr = "floatingBallPressedDownFunction";
    private String translation0Attr = "floatingBallTranslation0";
    private String translation90Attr = "floatingBallTranslation90";
    private String translation180Attr = "floatingBallTranslation180";
    private String translation270Attr = "floatingBallTranslation270";
    private String alongEdge0Attr = "floatingBallAlongEdge0";
    private String alongEdge90Attr = "floatingBallAlongEdge90";
    private String alongEdge180Attr = "floatingBallAlongEdge180";
    private String alongEdge270Attr = "floatingBallAlongEdge270";

    public BackupDataManager(Context context) {
        this.context = context;
        // Both objects are built before the screen and order fields below are set, so their
        // inner-class initializers see 0 and null for the translation and spec defaults; each
        // field is overwritten before buildCurrentSettings or a successful restore hands the
        // object on.
        centerSettings = new FloatingBallSettings();
        restoredSettings = new FloatingBallSettings();
        halfScreenWidth = ScreenInfo.getInstance(this.context).getOrientedHeight() / 2;
        halfScreenHeight = ScreenInfo.getInstance(this.context).getOrientedWidth() / 2;
        functionOrder = StateUtils.getInstance(this.context).getFunctionList();
        shortcutOrder = VersionUtils.getSpecialAppList();
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Reads every backed-up value from secure settings, using defaults equal to
     * FloatingBallSettings' initial values; the spec strings fall back to functionOrder and
     * shortcutOrder as they stand at the time of the call.
     */
    private FloatingBallSettings buildCurrentSettings() {
        FloatingBallSettings settings = new FloatingBallSettings();

        settings.enabled = CommonUtils.SecureSettings.getInt(context, "floating_ball_enabled", 0);
        // The only value read as a float, straight through Settings.Secure, with 0.5 as the
        // default.
        settings.idleViewAlpha = Settings.Secure.getFloat(context.getContentResolver(), "floating_ball_idle_view_alpha", 0.5f);
        settings.hideInFullScreen = CommonUtils.SecureSettings.getInt(context,
                "floating_ball_hide_in_full_screen", 0);
        settings.idleToEdge = CommonUtils.SecureSettings.getInt(context, "floating_ball_idle_to_edge", 1);
        settings.singleTapFunction = CommonUtils.SecureSettings.getString(context, "floating_ball_single_tap_function", "open_menu");
        settings.doubleTapFunction = CommonUtils.SecureSettings.getString(context, "floating_ball_double_tap_function", "none");
        settings.longPressFunction = CommonUtils.SecureSettings.getString(context, "floating_ball_long_pressed_function", "home");
        settings.pressHorizontallyFunction = CommonUtils.SecureSettings.getString(context, "floating_ball_pressed_horizontally_function", "back");
        settings.pressUpFunction = CommonUtils.SecureSettings.getString(context, "floating_ball_pressed_up_function", "none");
        settings.pressDownFunction = CommonUtils.SecureSettings.getString(context, "floating_ball_pressed_down_function", "none");
        settings.translation0 = CommonUtils.SecureSettings.getInt(context, "floating_ball_translation_0", halfScreenWidth);
        settings.translation90 = CommonUtils.SecureSettings.getInt(context, "floating_ball_translation_90", halfScreenHeight);
        settings.translation180 = CommonUtils.SecureSettings.getInt(context, "floating_ball_translation_180", halfScreenWidth);
        settings.translation270 = CommonUtils.SecureSettings.getInt(context, "floating_ball_translation_270", halfScreenHeight);
        settings.alongEdge0 = CommonUtils.SecureSettings.getInt(context, "floating_ball_along_edge_0", 2);
        settings.alongEdge90 = CommonUtils.SecureSettings.getInt(context, "floating_ball_along_edge_90", 0);
        settings.alongEdge180 = CommonUtils.SecureSettings.getInt(context, "floating_ball_along_edge_180", 2);
        settings.alongEdge270 = CommonUtils.SecureSettings.getInt(context, "floating_ball_along_edge_270", 2);
        settings.skinName = CommonUtils.SecureSettings.getString(context, "skinName", "skin_black.skin");
        settings.showFuncSpecs = CommonUtils.SecureSettings.getString(context, "floating_ball_function_order", functionOrder);
        settings.showAppSpecs = CommonUtils.SecureSettings.getString(context, "floating_ball_shortcut_order", shortcutOrder);
        FloatingBallLog.info(TAG, "getFloatingBallSettingsData: result = " + settings.toString());
        return settings;
    }

    /**
     * Takes the snapshot first, then writes it; FileOutputStream truncates any earlier backup, so
     * a completed write leaves only the newest snapshot in the file.
     */
    public void backupDataToFile() {
        File file = null;

        centerSettings = buildCurrentSettings();
        try {
            file = new File(this.backupFilePath);
            // A failure here is only logged and writing still goes ahead; any error opening the
            // stream below is rethrown as a RuntimeException.
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception fileException) {
            FloatingBallLog.error(TAG, "create xml file error, e = " + fileException);
        }

        FileOutputStream outputStream = null;
        try {
            XmlSerializer xmlSerializer = Xml.newSerializer();
            outputStream = new FileOutputStream(file);
            xmlSerializer.setOutput(outputStream, "UTF-8");
            xmlSerializer.startDocument(null, true);
            writeLineSeparator(xmlSerializer);
            xmlSerializer.startTag(null, "floatingSettings");
            // Attributes must directly follow their startTag, so the version attribute is added
            // before the line-break text.
            xmlSerializer.attribute(null, "version", Integer.toString(1));
            writeLineSeparator(xmlSerializer);
            if (centerSettings != null) {
                xmlSerializer.startTag(null, "floatingCenterSettings");
                // Numbers are written with String.valueOf and read back with Integer.parseInt or
                // Float.parseFloat, so their text forms round-trip; an alpha of 0.5 is written as
                // "0.5".
                xmlSerializer.attribute(null, enabledAttr, String.valueOf(centerSettings.enabled));
                xmlSerializer.attribute(null, idleViewAlphaAttr, String.valueOf(centerSettings.idleViewAlpha));
                xmlSerializer.attribute(null, hideInFullScreenAttr, String.valueOf(centerSettings.hideInFullScreen));
                xmlSerializer.attribute(null, idleToEdgeAttr, String.valueOf(centerSettings.idleToEdge));
                xmlSerializer.attribute(null, singleTapAttr, centerSettings.singleTapFunction);
                xmlSerializer.attribute(null, doubleTapAttr, centerSettings.doubleTapFunction);
                xmlSerializer.attribute(null, longPressAttr, centerSettings.longPressFunction);
                xmlSerializer.attribute(null, pressHorizontallyAttr, centerSettings.pressHorizontallyFunction);
                xmlSerializer.attribute(null, pressUpAttr, centerSettings.pressUpFunction);
                xmlSerializer.attribute(null, pressDownAttr, centerSettings.pressDownFunction);
                xmlSerializer.attribute(null, translation0Attr, String.valueOf(centerSettings.translation0));
                xmlSerializer.attribute(null, translation90Attr, String.valueOf(centerSettings.translation90));
                xmlSerializer.attribute(null, translation180Attr, String.valueOf(centerSettings.translation180));
                xmlSerializer.attribute(null, translation270Attr, String.valueOf(centerSettings.translation270));
                xmlSerializer.attribute(null, alongEdge0Attr, String.valueOf(centerSettings.alongEdge0));
                xmlSerializer.attribute(null, alongEdge90Attr, String.valueOf(centerSettings.alongEdge90));
                xmlSerializer.attribute(null, alongEdge180Attr, String.valueOf(centerSettings.alongEdge180));
                xmlSerializer.attribute(null, alongEdge270Attr, String.valueOf(centerSettings.alongEdge270));
                xmlSerializer.attribute(null, "floatingBallSkinName", centerSettings.skinName);
                xmlSerializer.attribute(null, "floatingBallShowFuncSpecs", centerSettings.showFuncSpecs);
                xmlSerializer.attribute(null, "floatingBallShowAppSpecs", centerSettings.showAppSpecs);
                xmlSerializer.endTag(null, "floatingCenterSettings");
                writeLineSeparator(xmlSerializer);
            }
            xmlSerializer.endTag(null, "floatingSettings");
            xmlSerializer.endDocument();
            xmlSerializer.flush();
        } catch (Exception e) {
            // Unlike restoreDataFile, this method does not swallow errors: they reach the caller
            // unchecked after the finally block closes the stream.
            throw new RuntimeException(e);
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                    FloatingBallLog.error(TAG, "prepareDataFile finally error, e = " + e);
                }
            }
        }
    }

    public void scheduleBackup() {
        // Hands a RegulatePositionTask holding this manager to the shared thread pool, so the work
        // runs off the calling thread.
        ThreadPoolManager.getInstance().execute(new RegulatePositionTask(this));
    }

    /**
     * A missing file returns without applying anything. Otherwise restoredSettings is applied only
     * when a settings tag was read and parsing finished without error.
     */
    public void restoreDataFile() {
        FloatingBallLog.debug(TAG, "restoreDataFile");
        File backupFile = new File(this.backupFilePath);
        if (!backupFile.exists()) {
            return;
        }

        FileInputStream inputStream = null;
        boolean restored = false;
        try {
            XmlPullParser xmlParser = Xml.newPullParser();
            inputStream = new FileInputStream(backupFile);
            xmlParser.setInput(inputStream, "UTF-8");
            int eventType = xmlParser.getEventType();
            // Walks every pull event, but only a START_TAG named floatingCenterSettings does any
            // work; if the file held several such tags, the values of the last one win.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // getName returns null for events that are not tags; the constant-first equals
                // below is then simply false.
                String tagName = xmlParser.getName();
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if ("floatingCenterSettings".equals(tagName)) {
                            // Numeric attributes fall back to their defaults when absent or empty,
                            // but a non-numeric value throws and ends the parse in the catch
                            // below.
                            restoredSettings.enabled = getIntAttr(xmlParser, enabledAttr, 0);
                            restoredSettings.idleViewAlpha = getFloatAttr(xmlParser, idleViewAlphaAttr, 0.5f);
                            restoredSettings.hideInFullScreen = getIntAttr(xmlParser, hideInFullScreenAttr, 0);
                            restoredSettings.idleToEdge = getIntAttr(xmlParser, idleToEdgeAttr, 1);
                            // String attributes are taken as they are, so a missing one leaves the
                            // field null rather than at its default.
                            restoredSettings.singleTapFunction = xmlParser.getAttributeValue(null, singleTapAttr);
                            restoredSettings.doubleTapFunction = xmlParser.getAttributeValue(null, doubleTapAttr);
                            restoredSettings.longPressFunction = xmlParser.getAttributeValue(null, longPressAttr);
                            restoredSettings.pressHorizontallyFunction = xmlParser.getAttributeValue(null, pressHorizontallyAttr);
                            restoredSettings.pressUpFunction = xmlParser.getAttributeValue(null, pressUpAttr);
                            restoredSettings.pressDownFunction = xmlParser.getAttributeValue(null, pressDownAttr);
                            restoredSettings.translation0 = getIntAttr(xmlParser, translation0Attr, halfScreenWidth);
                            restoredSettings.translation90 = getIntAttr(xmlParser, translation90Attr, halfScreenHeight);
                            restoredSettings.translation180 = getIntAttr(xmlParser, translation180Attr, halfScreenWidth);
                            restoredSettings.translation270 = getIntAttr(xmlParser, translation270Attr, halfScreenHeight);
                            restoredSettings.alongEdge0 = getIntAttr(xmlParser, alongEdge0Attr, 2);
                            restoredSettings.alongEdge90 = getIntAttr(xmlParser, alongEdge90Attr, 0);
                            restoredSettings.alongEdge180 = getIntAttr(xmlParser, alongEdge180Attr, 2);
                            restoredSettings.alongEdge270 = getIntAttr(xmlParser, alongEdge270Attr, 2);
                            restoredSettings.skinName = xmlParser.getAttributeValue(null, "floatingBallSkinName");
                            restoredSettings.showFuncSpecs = xmlParser.getAttributeValue(null, "floatingBallShowFuncSpecs");
                            restoredSettings.showAppSpecs = xmlParser.getAttributeValue(null, "floatingBallShowAppSpecs");
                            FloatingBallLog.info(TAG, "restoreDataFile,mFloatingSettingsRestore=" + restoredSettings.toString());
                            // Set only once every field has been assigned; an exception anywhere
                            // in the loop clears it again in the catch.
                            restored = true;
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                    default:
                        break;
                }
                eventType = xmlParser.next();
            }
        } catch (Exception e) {
            FloatingBallLog.error(TAG, "restoreDataFile error, e = " + e);
            // restoredSettings may already hold values from a partly read element, but they are
            // not applied.
            restored = false;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    FloatingBallLog.error(TAG, "restoreDataFile finally error, e = " + e);
                }
            }
        }

        // Runs after the finally block, and only when a settings tag was read and no parse or
        // number error occurred.
        if (restored) {
            applySettings(restoredSettings);
        }
    }

    /**
     * The outer check skips the lock once the instance exists; the inner check stops two threads
     * that both saw null from each building an instance. Only the first caller's context is kept.
     */
    public static BackupDataManager getInstance(Context context) {
        if (instance == null) {
            synchronized (BackupDataManager.class) {
                if (instance == null) {
                    instance = new BackupDataManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Creates an empty file at the backup path if none exists; a failed creation only prints a
     * stack trace, and the File is returned anyway.
     */
    public File getBackupFile() {
        File backupFile = new File(this.backupFilePath);
        try {
            if (!backupFile.exists()) {
                backupFile.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return backupFile;
    }

    private void applySettings(FloatingBallSettings settings) {
        // Posting to the main-looper handler means the settings are applied later, on the main
        // thread, and not inside this call.
        handler.post(new RestoreSettingsTask(this, settings));
        FloatingBallLog.info(TAG, "setFloatingBallSettingsData: result = " + settings.toString());
    }

    /**
     * Each element is an AppInfo. Produces "package,999" for a dual app and "package,0" otherwise;
     * [A dual, B not] gives ["A,999", "B,0"]. An empty input yields a one-element list holding
     * "". The result is fixed-size, so add and remove throw.
     */
    public List getAppsList(List appList) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < appList.size(); i++) {
            AppInfo appInfo = (AppInfo) appList.get(i);
            // The number is part of the entry text, and filterSpecsList compares entries as whole
            // strings, so "A,999" and "A,0" are different entries.
            builder.append(appInfo.getPackageName() + "," + (appInfo.isDual() ? 999 : 0));
            if (i != appList.size() - 1) {
                builder.append(";");
            }
        }
        String shortcutSpec = builder.toString();
        // Splitting the joined string gives one entry per app, in the same "package,number" form
        // as the entries of a shortcut spec string.
        List appsList = Arrays.asList(shortcutSpec.split(";"));
        FloatingBallLog.info(TAG, "getAppsList: appList = " + appsList.toString());
        return appsList;
    }

    // Keeps only the specs found in appsList; falls back to the default order when none remain.
    String filterSpecsList(List appsList, String shortcutSpec, boolean fallbackToShortcut) {
        String[] specsArray;
        StringBuilder resultSb = new StringBuilder();
        // A null or empty appsList, or an empty spec, leaves the builder empty, so the fallback
        // below is returned.
        if (appsList == null || appsList.size() <= 0 || TextUtils.isEmpty(shortcutSpec)) {
            resultSb.append("");
        } else {
            specsArray = shortcutSpec.split(";");
            for (int i = 0; i < specsArray.length; i++) {
                // Keeps the order of shortcutSpec, not of appsList, and matches whole entries:
                // with appsList ["A,999","B,0"] and spec "B,0;C,0;A,0", the result is "B,0".
                if (appsList.contains(specsArray[i])) {
                    // A separator is added only before the second and later kept entries, so there
                    // is no leading ';' even when the first spec entries are dropped.
                    if (resultSb.length() > 0) {
                        resultSb.append(";");
                    }
                    resultSb.append(specsArray[i]);
                }
            }
        }

        FloatingBallLog.info(TAG, "filterSpecsList: resultSb = " + resultSb.toString());

        // Both defaults are re-read on every call; that also updates the fields that
        // buildCurrentSettings and newly created FloatingBallSettings objects use as defaults.
        // fallbackToShortcut chooses which of the two is returned when nothing matched.
        functionOrder = StateUtils.getInstance(this.context).getFunctionList();
        shortcutOrder = VersionUtils.getSpecialAppList();
        if (TextUtils.isEmpty(resultSb.toString())) {
            if (fallbackToShortcut) {
                return shortcutOrder;
            } else {
                return functionOrder;
            }
        }

        return resultSb.toString();
    }

    private int getIntAttr(XmlPullParser xmlParser, String attr, int defaultValue) {
        String value = xmlParser.getAttributeValue(null, attr);
        // Absent or empty gives defaultValue; otherwise the text must parse: "540" gives 540,
        // while "abc" throws NumberFormatException, which restoreDataFile treats as a failed
        // restore.
        return TextUtils.isEmpty(value) ? defaultValue : Integer.parseInt(value);
    }

    private float getFloatAttr(XmlPullParser xmlParser, String attr, float defaultValue) {
        String value = xmlParser.getAttributeValue(null, attr);
        // Same rule for floats: "0.75" gives 0.75f, and an empty value gives defaultValue.
        return TextUtils.isEmpty(value) ? defaultValue : Float.parseFloat(value);
    }

    private void writeLineSeparator(XmlSerializer xmlSerializer) {
        // The platform separator is written as text between elements so each element sits on its
        // own line; an IOException only gets logged and writing carries on.
        String lineSeparator = System.getProperty("line.separator");
        try {
            xmlSerializer.text(lineSeparator);
        } catch (IOException e) {
            FloatingBallLog.error(TAG, "changeLine error, e = " + e);
        }
    }

    /**
     * A non-static inner class: each instance reads the manager's screen halves and order strings
     * when it is created, so its defaults follow their values at that moment.
     */
    public class FloatingBallSettings {
        int enabled = 0;
        float idleViewAlpha = 0.5f;
        int hideInFullScreen = 0;
        int idleToEdge = 1;
        String singleTapFunction = "open_menu";
        String doubleTapFunction = "none";
        String longPressFunction = "home";
        String pressHorizontallyFunction = "back";
        String pressUpFunction = "none";
        String pressDownFunction = "none";
        int translation0 = halfScreenWidth;
        int translation90 = halfScreenHeight;
        int translation180 = halfScreenWidth;
        int translation270 = halfScreenHeight;
        int alongEdge0 = 2;
        int alongEdge90 = 0;
        int alongEdge180 = 2;
        int alongEdge270 = 2;
        String skinName = "skin_black.skin";
        String showFuncSpecs = functionOrder;
        String showAppSpecs = shortcutOrder;

        @Override
        public String toString() {
            return "FloatingBallSettings{floatingBallEnable=" + this.enabled
                    + ", floatingBallIdleViewAlpha=" + this.idleViewAlpha
                    + ", floatingBallHideInFullScreen=" + this.hideInFullScreen
                    + ", floatingBallEnableIdleViewToEdge=" + this.idleToEdge
                    + ", floatingBallSingleTapFunction='" + this.singleTapFunction + "'"
                    + ", floatingBallDoubleTapFunction='" + this.doubleTapFunction + "'"
                    + ", floatingBallLongPressFunction='" + this.longPressFunction + "'"
                    + ", floatingBallPressHorizontallyFunction='" + this.pressHorizontallyFunction + "'"
                    + ", floatingBallPressUpFunction='" + this.pressUpFunction + "'"
                    + ", floatingBallPressDownFunction='" + this.pressDownFunction + "'"
                    + ", floatingBallSkinName='" + this.skinName + "'"
                    + ", floatingBallTranslation0=" + this.translation0
                    + ", floatingBallTranslation90=" + this.translation90
                    + ", floatingBallTranslation180=" + this.translation180
                    + ", floatingBallTranslation270=" + this.translation270
                    + ", floatingBallAlongEdge0=" + this.alongEdge0
                    + ", floatingBallAlongEdge90=" + this.alongEdge90
                    + ", floatingBallAlongEdge180=" + this.alongEdge180
                    + ", floatingBallAlongEdge270=" + this.alongEdge270
                    + ", floatingBallShowFuncSpec=" + this.showFuncSpecs
                    + ", floatingBallShowFuncSpec=" + this.showAppSpecs + "}";
        }
    }
}
