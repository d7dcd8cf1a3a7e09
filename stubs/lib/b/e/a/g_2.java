// Stands in for the permission library's request builder. It asks through Activity.requestPermissions;
// the answer comes back through BaseActivity.onRequestPermissionsResult.
package b.e.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class g_2 {
    private static final int REQUEST_CODE = 1025;
    private static g_2 pending;

    private final Activity activity;
    private String[] permissions;
    private b_2 callback;

    private g_2(Activity activity) {
        this.activity = activity;
    }

    public static g_2 a(Activity activity) {
        return new g_2(activity);
    }

    public g_2 a(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void a(b_2 callback) {
        if (a(activity, permissions)) {
            callback.b(Arrays.asList(permissions), true);
            return;
        }
        this.callback = callback;
        pending = this;
        activity.requestPermissions(permissions, REQUEST_CODE);
    }

    public static boolean a(Context context, String... permissions) {
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    // Opens this app's page in the system settings.
    public static void a(Context context) {
        context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null)));
    }

    public static void a(int requestCode, String[] permissions, int[] grantResults) {
        g_2 request = pending;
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
            request.callback.b(granted, true);
            return;
        }
        if (!granted.isEmpty()) {
            request.callback.b(granted, false);
        }
        request.callback.a(denied, neverAskAgain);
    }
}
