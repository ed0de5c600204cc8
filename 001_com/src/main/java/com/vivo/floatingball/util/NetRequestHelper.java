package com.vivo.floatingball.util;

import java.io.Closeable;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Eagerly created singleton that shares one OkHttpClient with default settings.
 */
public final class NetRequestHelper {
    private static final NetRequestHelper instance = new NetRequestHelper();
    private OkHttpClient client;

    private NetRequestHelper() {
        this.initClient();
    }

    public static NetRequestHelper getInstance() {
        return instance;
    }

    private void initClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        this.client = builder.build();
    }

    /**
     * Null is ignored, and close failures are only printed.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Blocking call, so it is not for the main thread. Returns the body only for HTTP 200; any
     * other code or any exception gives null.
     */
    public String executeSync(Request request) {
        Call call = this.client.newCall(request);
        Response response = null;
        String defaultResult = null;

        try {
            response = call.execute();
            FloatingBallLog.debug("NetWorkUtils", "<netRequestSync> response:" + response.message());

            String responseBody;
            if (response != null && response.code() == 200) {
                responseBody = response.body().string();
            } else {
                responseBody = defaultResult;
            }

            String result = responseBody;
            return result;
        } catch (Exception e) {
            FloatingBallLog.error("NetWorkUtils", "<netRequestSync> exception:" + e.getMessage());
            e.printStackTrace();
        } finally {
            // Runs after the body has been read into the string, so the returned text is complete.
            closeQuietly(response);
        }

        return null;
    }
}
