/*
 * Statistics entry point: each call with a non-null map hands a writer task to AsyncTask's serial
 * executor, so the report runs off the calling thread.
 */
package com.vivo.floatingball.util;

import android.content.Context;
import android.os.AsyncTask;

import com.vivo.common.VivoCollectData;

import java.util.HashMap;

public class StatisticsReporter {

    static Object collectData = null;

    public static void reportCollectData(Context context, String eventId, HashMap params) {
        if (params == null) {
            return;
        }

        if (collectData == null) {
            // Created from the first caller's context, then reused by every later call and read by
            // CollectDataWriter.
            collectData = new VivoCollectData(context);
        }

        AsyncTask.execute(new CollectDataWriter(eventId, params));
    }

    public static void reportSingleEvent(String eventId, HashMap params) {
        if (params == null) {
            return;
        }

        AsyncTask.execute(new SingleEventReporter(params, eventId));
    }
}
