/*
 * Callbacks a download task delivers on the main thread: prepare, success with the file path,
 * failure, cancel.
 */
package com.vivo.upgradelibrary.common.upgrademode.download;

/**
 * Listener for download result.
 */

public interface DownloadListener {
    
    void onDownloadFailed(DownloadState state);

    void onDownloadSuccess(String path);

    void onDownloadCancel();

    void prepareDownload();

}
