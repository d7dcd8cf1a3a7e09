package com.belsavex.ichoicespo2.activity;

import android.widget.Toast;

import com.belsavex.ichoicespo2.R;

import java.util.List;

import permission.PermissionListener;
import permission.Permissions;

class PermissionCallback implements PermissionListener {
    final MainActivity.PlaceholderFragment fragment;

    PermissionCallback(MainActivity.PlaceholderFragment placeholderFragment) {
        this.fragment = placeholderFragment;
    }

    /**
     * Both branches show the same refused-permission toast; only when neverAskAgain is true does it go
     * on to open the app's settings page.
     */
    @Override
    public void onDenied(List<String> denied, boolean neverAskAgain) {
        if (!neverAskAgain) {
            Toast.makeText(this.fragment.getActivity(), this.fragment.getResources().getString(R.string.toast_permission_refused), Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(this.fragment.getActivity(), this.fragment.getResources().getString(R.string.toast_permission_refused), Toast.LENGTH_SHORT).show();
        Permissions.openSettings(this.fragment.getActivity());
    }

    /**
     * When all is true nothing is shown.
     */
    @Override
    public void onGranted(List<String> granted, boolean all) {
        if (!all) {
            Toast.makeText(this.fragment.getActivity(), this.fragment.getResources().getString(R.string.toast_permission_refused), Toast.LENGTH_SHORT).show();
        }
    }
}
