// Stands in for the permission library's permission groups.
package b.e.a;

import android.Manifest;

public final class c_2 {
    // Location, which Bluetooth LE scanning needs.
    public static final String[] d = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
}
