package com.vivo.upgradelibrary.common.modulebridge;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.utils.HashUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** Files of the download: the target APK in the app's upgrade folder and its temp file. */
public final class FileManager {
    private static final FileManager INSTANCE = new FileManager();

    public static FileManager getInstance() {
        return INSTANCE;
    }

    /** The upgrade folder, ending with a separator. */
    public String makePathName() {
        File dir = new File(ModuleBridge.getInstance().getContext().getFilesDir(), "upgrade");
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    public boolean exists(String path) {
        return new File(path).exists();
    }

    public void prepareDownloadFile(File file) {
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
    }

    public void deleteFile(String path) {
        File file = new File(path);
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child.getAbsolutePath());
            }
        }
        file.delete();
    }

    public void createFile(File file) throws IOException {
        prepareDownloadFile(file);
        file.createNewFile();
    }

    public File getTargetFile(String filename) {
        return new File(makePathName() + filename);
    }

    /** One temp file per download URL, so a broken download resumes only for the same file. */
    public File getTempFile(String durl) {
        return new File(makePathName() + HashUtils.md5(durl) + ".tmp");
    }

    /** No checksum is required before the download. */
    public boolean isCheckRequired() {
        return false;
    }

    public static void copyFile(File from, File to) throws IOException {
        Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        Logger.debug("FileManager", "copied " + from + " to " + to);
    }
}
