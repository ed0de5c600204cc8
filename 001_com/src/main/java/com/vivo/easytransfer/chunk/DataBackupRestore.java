/*
 * Extends DataChunkBase with integer codes for modes, info types and encryption filters, plus
 * string keys for the info types. Its backup, restore, read, write, info and lifecycle overrides
 * all return fixed results. Each boolean method returns false, getInfo returns null and onRead
 * returns -1. The void callbacks have empty bodies, so the Context, buffers and callbacks passed
 * in are never touched.
 */
package com.vivo.easytransfer.chunk;

import android.content.Context;

public class DataBackupRestore extends DataChunkBase {
    /**
     * Mode codes are consecutive integers from 0 to 6, so their bits overlap; for example, 3 has
     * the same bits as 1 and 2 together.
     */
    public final static int MODE_GET_INFO = 0;
    public final static int MODE_SET_INFO = 1;
    public final static int MODE_DATA_BACKUP = 2;
    public final static int MODE_DATA_RESTORE = 3;
    public final static int MODE_GET_DATA = 4;
    public final static int MODE_SET_DATA = 5;
    public final static int MODE_CANCEL = 6;

    /**
     * Each TYPE value is a distinct power of two from 0x01 to 0x100, so no two share a bit; 0x010
     * is 16 and 0x020 is 32.
     */
    public final static int TYPE_SDK_VERSION = 0x01;
    public final static int TYPE_BREAK_POINT_INFO = 0x02;
    public final static int TYPE_ENCRYPT_NOT_COUNT = 0x04;
    public final static int TYPE_ENCRYPT_ONLY_COUNT = 0x08;
    public final static int TYPE_DATA_TOTAL_SIZE = 0x010;
    public final static int TYPE_DATA_TOTAL_COUNT = 0x020;
    /*是否已下载完成，无需等待*/
    public final static int TYPE_DOWNLOAD_FINISH = 0x040;
    /*是否需要dataBackupRestore重新下载*/
    public final static int TYPE_NEED_REDOWNLOAD = 0x080;
    /**
     * 读取额外信息
     */
    public final static int TYPE_EXTRA = 0x100;

    /**
     * DATA_ALL is 0x03, which equals ENCRYPT_ONLY (0x01) ORed with ENCRYPT_NOT (0x02).
     */
    public final static int ENCRYPT_ONLY = 0x01;
    public final static int ENCRYPT_NOT = 0x02;
    public final static int DATA_ALL = 0x03;

    /**
     * There are nine keys, one per TYPE constant above and in the same order; for example,
     * KEY_DATA_TOTAL_SIZE sits beside TYPE_DATA_TOTAL_SIZE.
     */
    public final static String KEY_SDK_VERSION = "version";
    public final static String KEY_BREAK_POINT_INFO = "break_point";
    public final static String KEY_ENCRYPT_NOT_COUNT = "encrypt_not_count";
    public final static String KEY_ENCRYPT_ONLY_COUNT = "encrypt_only_count";
    public final static String KEY_DATA_TOTAL_SIZE = "data_total_size";
    public final static String KEY_DATA_TOTAL_COUNT = "data_total_count";
    public final static String KEY_DOWNLOAD_FINISH = "download_finish";
    public final static String KEY_NEED_REDOWNLOAD = "need_redownload";
    public final static String KEY_EXTRA = "extra";

    @Override
    public boolean onInit(Context context, int mode) {
        // Reports failure for every mode, without reading the context.
        return false;
    }

    @Override
    public String getInfo(int type) {
        // Returns null for every type, not an empty string, so callers must handle null.
        return null;
    }

    @Override
    public boolean setInfo(int type, String info) {
        return false;
    }

    @Override
    public boolean onRestore(ProgressCallBack callback) {
        // Reports failure without calling back into the progress callback.
        return false;
    }

    @Override
    public boolean onRestore(ProgressCallBackWithEncrypt callback, int flag) {
        return false;
    }

    @Override
    public void onWriteFinish(int type) {

    }

    @Override
    public int onRead(byte[] buffer) {
        // Returning -1 means no bytes were placed into the buffer, which is left as it was.
        return -1;
    }

    @Override
    public void onWrite(byte[] buffer, int count, int type) {

    }

    @Override
    public void onReadFinish(int type) {

    }

    @Override
    public void onClose() {

    }

    @Override
    public void cancel() {

    }

    @Override
    public boolean onBackup(ProgressCallBack callback) {
        return false;
    }

    @Override
    public boolean onBackup(ProgressCallBackWithEncrypt callBackWithEncrypt, int which) {
        return false;
    }
}
