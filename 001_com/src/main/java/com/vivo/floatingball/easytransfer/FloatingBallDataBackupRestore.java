/*
 * Connects the floating ball's backup file to the transfer framework's chunked stream callbacks.
 * onInit stores the mode. Mode 4 first writes a fresh backup through BackupDataManager, then opens
 * that file for onRead to drain chunk by chunk. Mode 5 opens the same file for writing; onWrite
 * fills it, and onRestore asks the manager to apply it unless a write failed. onClose closes the
 * stream that belongs to the stored mode. Because mode, the two streams and writeFailed carry over
 * between calls, onInit has to run before the read, write, restore and close callbacks.
 */
package com.vivo.floatingball.easytransfer;

import android.content.Context;

import com.vivo.easytransfer.chunk.DataBackupRestore;
import com.vivo.easytransfer.chunk.ProgressCallBack;
import com.vivo.floatingball.util.FloatingBallLog;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 通过搬家提供悬浮球数据的备份和恢复
 */
public class FloatingBallDataBackupRestore extends DataBackupRestore {
    private static final String TAG = "FloatingBallDataBackupRestore";

    /**
     * Set by onInit and used again by onRestore when it has to obtain the manager itself.
     */
    private Context context;
    /** 模式 */
    private int mode;
    /** 提供给搬家的备份数据输入流 */
    private InputStream inputStream = null;
    /** 接收恢复数据的输出流 */
    private OutputStream outputStream = null;
    /** 每次读取的长度 */
    private int readLength;
    /** 接收恢复数据时是否写入失败 */
    private boolean writeFailed = false;
    /** 备份数据的管理 */
    private BackupDataManager backupDataManager;

    /**
     * Left empty because all state is set up in onInit rather than at construction.
     */
    public FloatingBallDataBackupRestore() {
    }

    /**
     * 获取数据相关的信息。
     *
     * @param type 数据类型
     * @return 数据相关的信息
     */
    @Override
    public String getInfo(int type) {
        // Only logs the request; every type yields null.
        FloatingBallLog.info(TAG, "getInfo:" + type);
        // 无需实现
        return null;
    }

    /**
     * 备份指定的数据类型。
     * <p>
     * 当完成后，该函数调用 ProgressCallBack.onFinish()。
     *
     * @param progressCallBack 进度回调接口。
     * @return 数据备份成功或失败;
     */
    @Override
    public boolean onBackup(ProgressCallBack progressCallBack) {
        FloatingBallLog.debug(TAG, "onBackup() called with: progressCallBack = [" + progressCallBack + "]");
        // Reports start, one of one item and size, and finish in a single pass, because the real
        // data goes out through onRead in mode 4; the result is true whether or not a callback is
        // given.
        if (progressCallBack != null) {
            progressCallBack.onStart(0);
            progressCallBack.onProgressCount(1, 1);
            progressCallBack.onProgressSize(1, 1);
            progressCallBack.onFinish(0);
        }

        // 无需实现
        return true;
    }

    /**
     * 关闭当前模式下打开的数据流。
     */
    @Override
    public void onClose() {
        FloatingBallLog.info(TAG, "onClose: mode = " + mode);
        super.onClose();
        try {
            // Only the stream that matches the stored mode is closed, so in mode 4 the output
            // stream is left untouched and the reverse. Nulling the field makes a later onRead
            // return -1 and a later onWrite do nothing.
            if (mode == 5 && outputStream != null) {
                // 接收数据的输出流
                outputStream.close();
                outputStream = null;
            } else if (mode == 4 && inputStream != null) {
                // 提供数据的输入流
                inputStream.close();
                inputStream = null;
            }
        } catch (IOException e) {
            // A failed close is only logged, so onClose never throws to the framework.
            e.printStackTrace();
            FloatingBallLog.error(TAG, "onClose: error = " + e.getMessage());
        }
    }

    /**
     * 指定模式初始化。填写数据的备份或恢复所需的一些初始化操作。
     *
     * @param context Context 对象, 由此可以获取应用资源或者操作其他应用数据。
     * @param mode    数据操作模式:
     *                4 (MODE_GET_DATA): 获取要备份的数据
     *                5 (MODE_SET_DATA): 保存要恢复的数据
     * @return 该模式是否支持。如果字段不支持将直接跳过
     */
    @Override
    public boolean onInit(Context context, int mode) {
        FloatingBallLog.debug(TAG, "onInit, mode = " + mode);
        // Both values are stored before the switch, so onClose and onRestore still see them even
        // when the default case rejects the mode.
        this.mode = mode;
        this.context = context;
        switch (mode) {
            // Modes 0 to 3 need no setup but still return true, so they are reported as supported.
            case 0:
            case 1:
            case 2:
            case 3:
                // 无需实现
                break;
            case 4:
                // 获取备份的数据
                // 进行一次自动备份
                backupDataManager = BackupDataManager.getInstance(context);
                // The backup is written synchronously before the file is opened, so the stream
                // reads the data just produced.
                backupDataManager.backupDataToFile();
                try {
                    // 读取自动备份的数据到输入流
                    inputStream = new FileInputStream(backupDataManager.getBackupFile());
                } catch (Exception e) {
                    // The mode still returns true after this failure; inputStream stays null, so
                    // the first onRead returns -1 and no data is provided.
                    FloatingBallLog.error(TAG, "MODE_GET_DATA error, e = " + e);
                    e.printStackTrace();
                }
                FloatingBallLog.info(TAG, "MODE_GET_DATA");
                break;
            case 5:
                // 保存提供的数据
                backupDataManager = BackupDataManager.getInstance(context);
                writeFailed = false;
                // Opening a FileOutputStream this way truncates the existing backup file, so
                // incoming chunks replace its contents instead of being appended.
                try {
                    // 将接收到的悬浮球的备份数据输入到文件
                    outputStream = new FileOutputStream(backupDataManager.getBackupFile());
                } catch (FileNotFoundException e) {
                    FloatingBallLog.error(TAG, "MODE_SET_DATA error, e = " + e);
                    e.printStackTrace();
                    // Unlike mode 4, an open failure here rejects the mode.
                    return false;
                }
                break;
            default:
                return false;
        }

        return true;
    }

    /**
     * 被读取提供的数据
     * <p>
     * 提供的数据为onInit(int)中mode参数为MODE_GET_DATA时准备的数据
     *
     * @param buffer 保存读取的数据
     * @return 如果已经读完, 返回-1
     */
    @Override
    public int onRead(byte[] buffer) {
        FloatingBallLog.info(TAG, "onRead");
        // A null buffer and a missing stream both answer -1, the same value as end of data.
        if (buffer == null) {
            FloatingBallLog.info(TAG, "onRead bytes is null");
            return -1;
        }

        if (inputStream == null) {
            FloatingBallLog.info(TAG, "onRead inputStream is null");
            return -1;
        }

        try {
            // 读取数据
            readLength = inputStream.read(buffer);
        } catch (IOException e) {
            // An I/O error also returns -1, so the caller cannot tell it apart from the normal end
            // of data.
            FloatingBallLog.error(TAG, "onRead: error = " + e.getMessage());
            return -1;
        }

        FloatingBallLog.debug(TAG, "onRead: length = " + readLength);
        return readLength;
    }

    /**
     * onRead(byte[])读取结束后调用。
     *
     * @param flags 结束的状态码
     */
    @Override
    public void onReadFinish(int flags) {
        // 无需实现
        FloatingBallLog.info(TAG, "onReadFinish: code = " + flags);
    }

    /**
     * 指定类型数据恢复。
     * <p>
     * 当完成后，该函数调用 ProgressCallBack.onFinish()。
     *
     * @param callBack 进度回调函数
     * @return 数据恢复成功或失败
     */
    @Override
    public boolean onRestore(ProgressCallBack callBack) {
        FloatingBallLog.debug(TAG, "onRestore() called with: progressCallBack = [" + callBack + "]");
        // Progress is reported as finished before the writeFailed check, so the callback sees a
        // finish even when this method returns false.
        if (callBack != null) {
            callBack.onStart(0);
            callBack.onProgressCount(1, 1);
            callBack.onProgressSize(1, 1);
            callBack.onFinish(0);
        }
        // Covers a restore that arrives without onInit having run mode 5; the stored context is
        // used to get the manager.
        if (backupDataManager == null) {
            backupDataManager = BackupDataManager.getInstance(context);
        }
        // Refuses to apply a file that a failed onWrite left incomplete.
        if (writeFailed) {
            FloatingBallLog.error(TAG, "onRestore: received data is incomplete");
            return false;
        }
        // 调用方法进行恢复数据
        backupDataManager.restoreDataFile();

        return true;
    }

    /**
     * 写提供的数据
     * <p>
     * 提供的数据为onInit(int)中mode参数为MODE_SET_DATA时设置的数据
     *
     * @param bytes 由读取的数据
     * @param off   数据的偏移量
     * @param len   数据长度
     */
    @Override
    public void onWrite(byte[] bytes, int off, int len) {
        FloatingBallLog.info(TAG, "onWrite called with: bytes = [" + bytes + "], off = [" + off + "], len = [" + len + "]");
        if (bytes == null) {
            FloatingBallLog.info(TAG, "onWrite bytes is null");
            return;
        }

        // Once writeFailed is set, every later chunk is dropped, so the file keeps only the bytes
        // written before the failure.
        if (outputStream != null && !writeFailed) {
            try {
                // 将数据写进输出流
                outputStream.write(bytes, off, len);
                // Flushing after each chunk pushes the bytes to the file right away instead of
                // waiting for onClose.
                outputStream.flush();
            } catch (IOException e) {
                // Write errors are logged and later chunks are skipped, so the incomplete file is
                // not restored.
                writeFailed = true;
                FloatingBallLog.error(TAG, "onWrite: error = " + e.getMessage());
            }
        }
    }

    /**
     * onWrite(byte[], int, int)调用之后被调用。
     *
     * @param flags 结束的状态码
     */
    @Override
    public void onWriteFinish(int flags) {
        // 无需实现
        FloatingBallLog.info(TAG, "onWriteFinish: code = " + flags);
    }
}
