// Stands in for the permission library's permission groups.
package permission;

import android.Manifest;

public final class PermissionGroup {
    // Location, which Bluetooth LE scanning needs.
    public static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
}
