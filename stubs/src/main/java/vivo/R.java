// Stand-in for the vendor framework's resource class vivo.R, as far as the app reads it: the app
// looks drawables up in vivo.R.drawable by reflection; a plain device has none.
package vivo;

public final class R {
    public static final class drawable {
    }
}
