package com.belsavex.ichoicespo2.activity;

import android.widget.Toast;

import com.belsavex.ichoicespo2.R;

import java.util.List;

import permission.PermissionListener;
import permission.Permissions;

class PermissionCallback implements PermissionListener {
    final MainActivity.PlaceholderFragment activity;

    PermissionCallback(MainActivity.PlaceholderFragment placeholderFragment) {
        this.activity = placeholderFragment;
    }

    /**
     * Both branches show the same refused-permission toast; only when z is true does it go on to
     * open the app's settings page.
     */
    @Override
    public void onDenied(List<String> list, boolean z) {
        if (!z) {
            // Duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(this.activity.getActivity(), this.activity.getResources().getString(R.string.toast_permission_refused), 0).show();
            return;
        }
        Toast.makeText(this.activity.getActivity(), this.activity.getResources().getString(R.string.toast_permission_refused), 0).show();
        Permissions.openSettings(this.activity.getActivity());
    }

    /**
     * When z is true nothing is shown.
     */
    @Override
    public void onGranted(List<String> list, boolean z) {
        if (!z) {
            Toast.makeText(this.activity.getActivity(), this.activity.getResources().getString(R.string.toast_permission_refused), 0).show();
        }
    }
}
