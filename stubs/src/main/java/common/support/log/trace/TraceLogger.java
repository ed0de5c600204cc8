// Stand-in for the support library's log class common.support.log.trace.TraceLogger: logs through
// android.util.Log.
package common.support.log.trace;

import android.util.Log;

public class TraceLogger {
    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
