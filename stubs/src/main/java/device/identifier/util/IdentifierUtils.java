// Stand-in for the vendor device-identifier SDK class IdentifierUtils: a plain device gives none of
// these identifiers, so each comes back empty.
package device.identifier.util;

import android.content.Context;

public class IdentifierUtils {
    public static String getAaid(Context context) { return ""; }
    public static String getGuid(Context context) { return ""; }
    public static String getOaid(Context context) { return ""; }
    public static String getVaid(Context context) { return ""; }
}
