// Stand-in for the vendor framework's android.os.FtBuild: answers like a plain device, which has no
// vendor ROM (version 0).
package android.os;

public class FtBuild {
    public static float getRomVersion() {
        return 0f;
    }
}
