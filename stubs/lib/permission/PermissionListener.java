// Stands in for the permission library's result callback.
package permission;

import java.util.List;

public interface PermissionListener {
    void onGranted(List<String> granted, boolean all);

    void onDenied(List<String> denied, boolean neverAskAgain);
}
