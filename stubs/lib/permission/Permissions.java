// Stands in for the permission library's request builder. It asks through Activity.requestPermissions;
// the answer comes back through BaseActivity.onRequestPermissionsResult.
package permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Permissions {
    private static final int REQUEST_CODE = 1025;
    private static Permissions pending;

    private final Activity activity;
    private String[] permissions;
    private PermissionListener callback;

    private Permissions(Activity activity) {
        this.activity = activity;
    }

    public static Permissions with(Activity activity) {
        return new Permissions(activity);
    }

    public Permissions permission(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void request(PermissionListener callback) {
        if (isGranted(activity, permissions)) {
            callback.onGranted(Arrays.asList(permissions), true);
            return;
        }
        this.callback = callback;
        pending = this;
        activity.requestPermissions(permissions, REQUEST_CODE);
    }

    public static boolean isGranted(Context context, String... permissions) {
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    // Opens this app's page in the system settings.
    public static void openSettings(Context context) {
        context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null)));
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Permissions request = pending;
        if (requestCode != REQUEST_CODE || request == null) {
            return;
        }
        pending = null;
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean neverAskAgain = false;
        // A cancelled request answers with empty arrays: everything asked for counts as denied.
        for (int i = 0; i < request.permissions.length; i++) {
            String permission = request.permissions[i];
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else {
                denied.add(permission);
                neverAskAgain |= !request.activity.shouldShowRequestPermissionRationale(permission);
            }
        }
        if (denied.isEmpty()) {
            request.callback.onGranted(granted, true);
            return;
        }
        if (!granted.isEmpty()) {
            request.callback.onGranted(granted, false);
        }
        request.callback.onDenied(denied, neverAskAgain);
    }
}
