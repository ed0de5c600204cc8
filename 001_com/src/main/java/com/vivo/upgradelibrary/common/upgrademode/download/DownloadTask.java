/*
 * Downloads one update package described by an AppUpdateInfo on DownloadManager's worker thread,
 * resuming into a temp file and copying it to the target file at end of stream. The Builder
 * derives url, files and expected size from the info. run() notifies the callback and posts a
 * prepare notice, then doDownload() opens the connection, follows redirects and calls
 * transferData(). Every outcome goes through handleResult(), which retries network errors and
 * otherwise posts a success, failure or cancel runnable to the main-thread handler. cancel() may
 * come from another thread and is seen through a volatile flag.
 */
package com.vivo.upgradelibrary.common.upgrademode.download;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.floatingball.util.NetRequestHelper;
import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.net.BaseTask;
import com.vivo.upgradelibrary.common.net.HttpClient;
import com.vivo.upgradelibrary.common.modulebridge.FileManager;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.ModuleState;
import com.vivo.upgradelibrary.common.upgrademode.callback.DownloadCallback;
import com.vivo.upgradelibrary.common.utils.NetworkUtil;
import com.vivo.upgradelibrary.common.utils.RegionUtils;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public final class DownloadTask extends BaseTask implements Runnable {

    private static final String TAG = "DownloadTask";

    /**
     * Progress granularity divisor: transferData aims for about W progress updates per download,
     * with a 2048-byte floor on the step.
     */
    private static final long W = 800;

    private AppUpdateInfo info;
    /**
     * Package-private so the posted runnables can read the listeners.
     */
    DownloadListener downloadListener;
    ProgressListener progressListener;
    private DownloadCallback callback;

    /**
     * Expected size in bytes, or 0 when unknown; doDownload refuses to start at 0, and success
     * requires the target to match it exactly.
     */
    private long totalSize;
    private File targetFile;
    /**
     * Partial download kept between attempts; its length is the resume offset.
     */
    private File tempFile;
    private String url;

    /**
     * Written by cancel() from another thread and read by the download loop; volatile so the
     * worker sees the change.
     */
    private volatile boolean cancelled;
    /**
     * Network-error retries used so far; it is never reset, so a task gets at most three retries
     * in total.
     */
    private int retryCount;

    /**
     * Bound to the main looper, so every listener callback posted through it runs on the UI
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public final void run() {
        Logger.debug(TAG, "start download " + this.targetFile + " in thread " + Process.myTid());
        // Callback hooks run on the worker thread; onCheck fires only when not overseas and only
        // when FileManager asks for a check.
        if (this.callback != null) {
            this.callback.onStart(false);
            Context context = ModuleBridge.getInstance().getContext();
            if (!RegionUtils.isOverseas()) {
                if (FileManager.getInstance().isCheckRequired()) {
                    this.callback.onCheck();
                }
            }
        }

        // Posted rather than called, so prepareDownload runs on the main thread and may overlap
        // the start of the transfer.
        handler.post(new PrepareDownloadRunnable(this));
        doDownload();
        // Retries happen inside doDownload through handleResult, so onFinish is called once per
        // run, after all attempts.
        if (this.callback != null) {
            this.callback.onFinish();
        }
    }

    @SuppressWarnings("unchecked")
    private void doDownload() {
        // Checked again on each retry, since handleResult re-enters this method.
        if (cancelled) {
            handleResult(new DownloadState(5, "cancel download"));
            return;
        }   //设置下载的优先级
        // Lowers the worker thread's priority so the download competes less with the UI.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        // A zero size comes from missing info or a non-positive real size (see Builder.build);
        // without it progress and completion cannot be computed.
        if (totalSize == 0L) {
            handleResult(new DownloadState(4, "total download is 0"));
            return;
        }
        // Null files, for example from a build without info, count as an unknown error.
        if (tempFile == null || targetFile == null) {
            handleResult(new DownloadState(4, "unknown error"));
            return;
        } else {
            // A target already at the expected size counts as done, so no request is made.
            if (targetFile.exists() && targetFile.length() == totalSize) {
                handleResult(new DownloadState(0, "success"));
                return;
            }
        }

        RegionUtils.reportEvent("00011|165", info);
        FileManager.getInstance().prepareDownloadFile(tempFile);
        // Sets module state 50 here; the success, failure and cancel runnables later set it to 60.
        ModuleState.setState(50);
        long currentBytes = 0;
        HttpURLConnection urlConnection = null;

        try {
            // A directory at the temp path would block opening the file for writing, so it is
            // removed first.
            if (tempFile.isDirectory()) {
                FileManager.getInstance().deleteFile(tempFile.getAbsolutePath());
            }

            // An existing temp file is resumed from its length; for example 3,000,000 bytes
            // present of 10,000,000 reports progress 0.3 before any request.
            if (tempFile.exists()) {
                currentBytes = tempFile.length();
            } else {
                FileManager.getInstance().createFile(tempFile);
            }

            //进度通知上层应用进度
            notifyProgress((float) currentBytes / (float) totalSize);

            //获取携带的参数
            Map<String, String> params = (Map<String, String>) handleData(parseQueryParams(url));
            // 通过URL去除参数
            String realUrl = stripQuery(url);
            Logger.debug(TAG, "download url:" + realUrl);
            URL url = new URL(realUrl);

            // At most four requests: the first plus up to three redirects; a redirect on the
            // fourth response falls out of the loop as too many redirects.
            int redirectionCount = 0;
            while (redirectionCount++ < 4) {
                if (redirectionCount == 1) {
                    // Only the first request goes through HttpClient with the params; requests
                    // after a redirect are opened directly and carry the Range header when
                    // resuming.
                    urlConnection = HttpClient.openConnection(url, params, 45000, 45000);
                } else {
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setConnectTimeout(45000);
                    urlConnection.setReadTimeout(45000);
                    //断点续传，通过Range获取剩余超始位置
                    if (currentBytes > 0) {
                        // With 3000 bytes on disk this sends bytes=3000-, an open-ended range for
                        // the remainder.
                        urlConnection.addRequestProperty("Range", "bytes=" + currentBytes + "-");
                        Logger.debug(TAG, "continue download " + tempFile + " current bytes is " + currentBytes);
                    }
                }

                // Redirects are followed by hand below so each hop can be counted and can get the
                // Range header.
                urlConnection.setInstanceFollowRedirects(false);
                int statusCode = urlConnection.getResponseCode();
                Logger.debug(TAG, "get ResponseCode " + statusCode
                        + " content Length" + urlConnection.getContentLength()
                        + " redirectionCount " + redirectionCount);
                switch (statusCode) {
                    case HttpURLConnection.HTTP_PARTIAL://如果断点续传，访问服务器返回成功为206
                        // 206 means the server honoured the range, so the temp file is appended
                        // to.
                        transferData(urlConnection, true);
                        return;
                    case HttpURLConnection.HTTP_OK:    //从第一个字节开始输出
                        // 200 sends the whole body, so the temp file is truncated and written from
                        // the start.
                        transferData(urlConnection, false);
                        return;
                    case HttpURLConnection.HTTP_MOVED_PERM:    //属于永久重定向
                    case HttpURLConnection.HTTP_MOVED_TEMP:    //属于临时重定向
                    case HttpURLConnection.HTTP_SEE_OTHER:     //重定向
                    case 307//临时重定向，通过Location获取被重定向后的目标地址
                    :
                        String location = urlConnection.getHeaderField("Location");
                        urlConnection.disconnect();
                        // Location is resolved against the current URL, so relative redirects
                        // work; the loop then opens a fresh connection.
                        url = new URL(url, location);   //跳转到需要重定向的目标地址url->location->HttpURLConnection
                        break;
                    case 416:   //HTTP Error Code: 416 Range Not Satisfiable
                        // 表示请求中 Range 指定的范围与当前资源的可用范围不重合
                        Logger.debug(TAG, urlConnection.getResponseMessage() + ", delete temp file.");
                        // The saved range no longer fits the resource, so the partial file is
                        // dropped and a later download starts from zero; code 1 is not retried.
                        tempFile.delete();
                        handleResult(new DownloadState(1, "http range error"));
                        return;
                    default:
                        handleResult(new DownloadState(1, "default http response code"));
                        return;
                }
            }
            // Reached after the fourth response was also a redirect.
            handleResult(new DownloadState(1, "too many redirects"));
        } catch (FileNotFoundException e) {
            // FileNotFoundException and SocketException are subclasses of IOException, so they
            // must be caught before it; a missing file maps to storage code 3.
            Logger.error(TAG, "Exception:" + e);
            handleResult(new DownloadState(3, "Exception:" + e));
        } catch (SocketException e) {
            Logger.error(TAG, "Exception:" + e);
            // Socket failures map to code 2, which handleResult retries.
            handleResult(new DownloadState(2, "Exception:" + e));
        } catch (IOException e) {
            Logger.error(TAG, "Exception:" + e);
            // An IOException whose message mentions ENOSPC, the no-space-left error, is a storage
            // failure (3); any other, including one without a message, is treated as network (2)
            // and retried.
            if (TextUtils.isEmpty(e.getMessage()) || !e.getMessage().contains("ENOSPC")) {
                handleResult(new DownloadState(2, "Exception:" + e));
            } else {
                handleResult(new DownloadState(3, "Exception:" + e));
            }
        } catch (Exception e) {
            Logger.error(TAG, "Exception:" + e);
            // Anything else, such as a runtime exception, is code 4 and is not retried.
            handleResult(new DownloadState(4, "Exception:" + e));
        } finally {
            if (urlConnection != null) {
                // Runs after handleResult returns, so on a retry this connection is disconnected
                // only after the nested attempt has finished.
                urlConnection.disconnect();
            }
        }
    }

    final void cancel() {
        Logger.info(TAG, "cancel download");
        // Only raises the flag and frees the manager slot; the worker notices at its next check
        // and reports code 5 itself, which posts CancelRunnable.
        this.cancelled = true;
        DownloadManager.getInstance().remove(this);
    }

    private void reportFailure(DownloadState downloadState) {
        // Failures are sent to statistics before the failed callback is posted.
        reportStat(downloadState);
        handler.post(new FailedRunnable(this, downloadState));
    }

    /**
     * Get params
     *
     * @param url 下载地址
     * @return 业务参数
     */
    private static Map parseQueryParams(String url) {
        // Returns null for an empty url or one Uri cannot split into parameters; for a repeated
        // name getQueryParameter keeps the first value, so a?k=1&k=2 yields {k=1}.
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        Map<String, String> params = new HashMap<>();

        try {
            Uri uri = Uri.parse(url);
            Iterator<String> it = uri.getQueryParameterNames().iterator();
            while (it.hasNext()) {
                String name = it.next();
                if (!TextUtils.isEmpty(name)) {
                    String value = uri.getQueryParameter(name);
                    params.put(name, value);
                }
            }
        } catch (Exception e) {
            Logger.warn(TAG, "uri parse error", e);
            // getQueryParameterNames throws for non-hierarchical URIs such as mailto: ones, which
            // ends here as null.
            return null;
        }

        return params;
    }

    @Override
    public final Map getParams() {
        // Extends the base request parameters with language, country, time since boot, network
        // type and country code.
        Map<String, String> params = super.getParams();
        params.put("origin", Integer.toString(2));
        params.put("locale", Locale.getDefault().getLanguage());
        params.put("country", Locale.getDefault().getCountry());
        params.put("elapsedtime", Long.toString(SystemClock.elapsedRealtime()));

        Context context = ModuleBridge.getInstance().getContext();
        params.put("nt", String.valueOf(NetworkUtil.getNetworkType(context)));
        params.put("countrycode", RegionUtils.getCountryCode());

        return params;
    }

    @Override
    public final Object handleData(Object data) {
        return null;
    }

    @Override
    protected final Object handleExtra(String key, Object value) {
        return null;
    }

    public interface ProgressListener {
        void onProgressUpdate(float progress);
    }

    private void handleResult(DownloadState downloadState) {
        String path;
        // Runs on the worker thread and decides the outcome by code; code 2 retries in place while
        // retries remain, and every other outcome is posted to the main thread.
        switch (downloadState.getCode()) {
            case 0:
                path = this.targetFile.getAbsolutePath();
                RegionUtils.reportEvent("00013|165", info);
                handler.post(new SuccessRunnable(this, path));
                break;
            case 2:
                Logger.debug(TAG, "download network failed and retrytimes is " + this.retryCount);
                // Retries recurse: with retryCount 2 a network error sets it to 3 and calls
                // doDownload once more; a further network error then reports failure.
                if (this.retryCount < 3) {
                    this.retryCount = this.retryCount + 1;
                    doDownload();
                    break;
                } else {
                    reportFailure(downloadState);
                    break;
                }
            case 5:
                // Cancel is sent to statistics like a failure, but posts CancelRunnable, which
                // leaves DownloadManager alone since cancel() already removed the task.
                reportStat(downloadState);
                handler.post(new CancelRunnable(this));
                break;
            default:
                reportFailure(downloadState);
                break;
        }

    }

    /**
     * Streams the response body into the temp file, appending when append is true, and at end of
     * stream copies it to the target and checks the size; leaving early happens only on cancel,
     * reported as code 5.
     */
    private void transferData(final HttpURLConnection urlConnection, boolean append) throws IOException {

        Logger.debug(TAG, "start transferData " + append);
        InputStream in = null;
        FileOutputStream out = null;
        try {
            in = urlConnection.getInputStream();
            out = new FileOutputStream(this.tempFile, append);
            // This should only be perform before the first write.
            long currentBytes = this.tempFile.length();
            // After a 200 the stream opened without append has truncated the file, so this starts
            // at 0; after a 206 it starts at the resume offset.
            notifyProgress((float) currentBytes / (float) totalSize);
            int numWritten;
            byte buffer[] = new byte[8 * 1024];
            int readCount = 0;
            // The step is totalSize / W bytes with a 2048-byte floor: 8,000,000 gives 10,000,
            // about 800 updates, while 1,000,000 gives 1,250, raised to 2048.
            int nStep = (int) (totalSize / W);
            long step = nStep < 2 * 1024 ? 2 * 1024 : nStep;
            Logger.debug(TAG, "pid: " + Process.myTid() + " writefile start");
            // The flag is checked between reads, so a cancel takes effect once the current read
            // returns.
            while (cancelled != true) {
                if ((numWritten = in.read(buffer)) != -1) {
                    out.write(buffer, 0, numWritten);
                    readCount += numWritten;
                    currentBytes += numWritten;
                    // readCount holds the bytes since the last update; reaching the total also
                    // triggers a final update.
                    if ((readCount >= step || currentBytes >= this.totalSize) && cancelled != true && totalSize != 0L) {
                        readCount = 0;
                        notifyProgress((float) currentBytes / (float) this.totalSize);
                    }
                } else {
                    Logger.debug(TAG, "pid: " + Process.myTid() + " writefile end");
                    // The temp file is copied and then deleted before the size check, so a
                    // mismatch (code 23) leaves no partial file to resume.
                    FileManager.copyFile(tempFile, targetFile);
                    tempFile.delete();
                    if (targetFile.exists()) {
                        // Success needs exactly the expected size; a body longer or shorter than
                        // totalSize gives code 23.
                        if (targetFile.length() == totalSize) {
                            handleResult(new DownloadState(0, "success"));
                        } else {
                            handleResult(new DownloadState(23, "file size is error"));
                        }
                    } else {
                        handleResult(new DownloadState(4, "target file not exist"));
                    }
                    return;
                }
            }

            if (cancelled == true) {
                handleResult(new DownloadState(5, "cancel download"));
            }
        } finally {
            NetRequestHelper.closeQuietly(in);
            NetRequestHelper.closeQuietly(out);
        }
    }

    /**
     * Strip the query params in the download url
     */
    private static String stripQuery(String downloadUrl) {
        String strippedUrl;

        try {
            int protocolSeparator = downloadUrl.indexOf(":");
            int startQuery = downloadUrl.indexOf("?", protocolSeparator);
            if (startQuery > 0) {
                strippedUrl = downloadUrl.substring(0, startQuery);
            } else {
                strippedUrl = downloadUrl;
            }
        } catch (Exception e) {
            strippedUrl = "";
            Logger.warn(TAG, "get no params url parse error", e);
        }

        return strippedUrl;
    }

    private void notifyProgress(float progress) {
        // Progress is posted, so updates reach the listener on the main thread in the order they
        // were sent.
        this.handler.post(new ProgressRunnable(this, progress));
    }

    private void reportStat(DownloadState downloadState) {
        // Skipped without a reporter or without info; otherwise sends code, message and download
        // url as event parameters, along with the version code and level.
        if (ModuleBridge.getInstance().getReporter() == null) {
            return;
        }

        if (this.info == null) {
            return;
        }

        Map<String, String> hashMap = new HashMap<>();
        if (downloadState != null) {
            hashMap.put("d_param1", String.valueOf(downloadState.getCode()));
            hashMap.put("d_param2", downloadState.getMsg());
        }
        hashMap.put("d_param3", this.info.durl);

        RegionUtils.reportEvent("00012|165", String.valueOf(this.info.vercode), String.valueOf(this.info.level), hashMap);
    }


    /**
     * Only Builder creates tasks.
     */
    private DownloadTask() {
    }

    /**
     * Sets fields on the task directly; build() derives url, files and size from the info, and a
     * task built without info later fails in doDownload with code 4.
     */
    public static final class Builder {

        DownloadTask task = new DownloadTask();

        public final Builder setInfo(AppUpdateInfo info) {
            this.task.info = info;
            return this;
        }

        public final Builder setDownloadListener(DownloadListener downloadListener) {
            this.task.downloadListener = downloadListener;
            return this;
        }

        public final Builder setProgressListener(ProgressListener progressListener) {
            this.task.progressListener = progressListener;
            return this;
        }

        public final Builder setCallback(DownloadCallback callback) {
            this.task.callback = callback;
            return this;
        }

        public final DownloadTask build() {
            if (this.task.info != null) {
                this.task.targetFile = FileManager.getInstance().getTargetFile(this.task.info.filename);
                this.task.tempFile = FileManager.getInstance().getTempFile(this.task.info.durl);
                // A non-positive real size is stored as 0, which doDownload rejects.
                this.task.totalSize = this.task.info.getRealSize() > 0 ? this.task.info.getRealSize() : 0;
                this.task.url = this.task.info.durl;
            }

            return this.task;
        }

    }

}
