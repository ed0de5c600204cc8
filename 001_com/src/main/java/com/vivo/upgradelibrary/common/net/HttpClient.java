package com.vivo.upgradelibrary.common.net;

import android.text.TextUtils;

import com.vivo.floatingball.util.NetRequestHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/** GET requests of the library. */
public final class HttpClient {
    private HttpClient() {
    }

    public static HttpURLConnection openConnection(URL url, String query, int connectTimeout, int readTimeout)
            throws IOException {
        URL target = TextUtils.isEmpty(query) ? url
                : new URL(url.toString() + (url.getQuery() == null ? "?" : "&") + query);
        HttpURLConnection connection = (HttpURLConnection) target.openConnection();
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
        connection.setRequestMethod("GET");
        return connection;
    }

    public static HttpURLConnection openConnection(URL url, Map params, int connectTimeout, int readTimeout)
            throws IOException {
        String query = null;
        if (params != null && !params.isEmpty()) {
            query = new BaseTask() { }.buildQuery(params);
        }
        return openConnection(url, query, connectTimeout, readTimeout);
    }

    public static String readResponse(HttpURLConnection connection) throws IOException {
        InputStream in = null;
        try {
            in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            NetRequestHelper.closeQuietly(in);
        }
    }
}
