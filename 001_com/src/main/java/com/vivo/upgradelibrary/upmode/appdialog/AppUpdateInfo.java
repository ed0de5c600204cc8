package com.vivo.upgradelibrary.upmode.appdialog;

/**
 * One answer of the upgrade server: stat (200 no update, 210 update, 300 server failed, 302 no
 * network, 303 query failed, 400 busy), the new version, its download and how to offer it.
 */
public class AppUpdateInfo {
    public static String SEPARATOR = ", ";

    public int stat;
    public String msg;
    public String filename;
    public int vercode;
    public String vername;
    public String durl;
    public String patch;
    public PatchProperty patchProperties;
    public long size;
    public long patchSize;
    public int level;
    public int originalLevel;
    public String description;
    public boolean isSlient;
    public boolean isInstallOptimal;
    public boolean appstoreUpdate;
    public boolean isJumpToStore;
    public String thParam;
    public boolean showSilentGuide;
    public boolean needUpdate;
    public boolean willShowDialog;
    public int showAppstoreGuide;

    /** The size of what is downloaded: the patch when there is one, else the whole APK. */
    public long getRealSize() {
        return patchProperties != null ? patchSize : size;
    }

    public AppUpdateInfo newInstance() {
        return new AppUpdateInfo();
    }

    public String getSha256() {
        return null;
    }

    public void setSha256(String sha256) {
    }

    public String getPatchSha256() {
        return null;
    }

    public void setPatchSha256(String patchSha256) {
    }

    public String getProtocolUrl() {
        return "";
    }

    public void setProtocolUrl(String url) {
    }

    public int getProtocolCode() {
        return -1;
    }

    public void setProtocolCode(int code) {
    }

    public String getProtocolTitle() {
        return "";
    }

    public void setProtocolTitle(String title) {
    }

    public String getProtocolContent() {
        return "";
    }

    public void setProtocolContent(String content) {
    }

    /** Parsed form of the patch string "new_old:size:sha:oldsha". */
    public static final class PatchProperty {
        public int newVersionCode;
        public int oldVersionCode;
        public long patchSize;
        public long patchSha256;
        public long oldSha256;
    }
}
