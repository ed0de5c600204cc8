// Stand-in for the vendor framework's log class vivo.util.VLog: logs through android.util.Log.
package vivo.util;

import android.util.Log;

public final class VLog {
    public static int d(String tag, String msg) { return Log.d(tag, msg); }
    public static int e(String tag, String msg) { return Log.e(tag, msg); }
    public static int i(String tag, String msg) { return Log.i(tag, msg); }
    public static int w(String tag, String msg) { return Log.w(tag, msg); }
}
