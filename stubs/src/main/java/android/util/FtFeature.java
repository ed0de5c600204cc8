// Stand-in for the vendor framework's android.util.FtFeature: answers like a plain device, which
// supports no vendor feature; attributes come back as the caller's default.
package android.util;

public class FtFeature {
    public static boolean isFeatureSupport(String feature) {
        return false;
    }

    public static String getFeatureAttribute(String feature, String attribute, String defaultValue) {
        return defaultValue;
    }
}
