// Stand-in for the R class of the out-of-time-app library (com.iqoo.secure.outoftimeapp), as far as
// the app reads it. The library's resources are merged into the app, so each id is the app's id of
// the same name (0 where the app has none).
package com.iqoo.secure.outoftimeapp;

public final class R {
    public static final class drawable {
        public static final int sand_clock_black = appId("drawable", "sand_clock_black");
        public static final int sand_clock_white = appId("drawable", "sand_clock_white");
    }

    static int appId(String type, String name) {
        try {
            return Class.forName("com.vivo.floatingball.R$" + type).getField(name).getInt(null);
        } catch (ReflectiveOperationException e) {
            return 0;
        }
    }
}
