// Stand-in for the data-transfer SDK's progress callback, through which a data chunk reports a
// backup or restore to the transfer host.
package com.vivo.easytransfer.chunk;

public interface ProgressCallBack {
    void onStart(int code);

    void onProgressCount(int done, int total);

    void onProgressSize(long done, long total);

    void onFinish(int code);
}
