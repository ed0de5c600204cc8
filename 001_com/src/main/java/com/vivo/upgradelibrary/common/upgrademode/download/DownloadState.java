/*
 * Read-only result of a download attempt: a code from the list below plus a message.
 * DownloadTask.handleResult branches on the code: 0 succeeds, 2 may retry, 5 cancels, any other
 * fails.
 */
package com.vivo.upgradelibrary.common.upgrademode.download;

public final class DownloadState {

    private int code;
    private String msg;
    //错误码
    //0：SUCCESS
    //1：ERROR_HTTP_ERROR
    //2：ERROR_NETWORK
    //3：ERROR_EXTERNAL_STORAGE
    //4：ERROR_UNKNOWN
    //5：CANCEL_DOWNLOAD
    //23：文件大小错误


    public DownloadState(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    /**
     * Get the code.
     */
    public final int getCode() {
        return this.code;
    }

    /**
     * Get the msg.
     */
    public final String getMsg() {
        return this.msg;
    }

    @Override
    public final String toString() {
        return "DownloadState{" + "code=" + this.code + ", " + "msg='" + this.msg + '\''
                + '}';
    }
}
