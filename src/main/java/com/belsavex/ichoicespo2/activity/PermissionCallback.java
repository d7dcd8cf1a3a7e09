package com.belsavex.ichoicespo2.activity;

import android.content.Context;
import android.widget.Toast;

import com.belsavex.ichoicespo2.R;

import java.util.List;

class PermissionCallback implements b.e.a.b_2 {
    final MainActivity.PlaceholderFragment fragment;

    PermissionCallback(MainActivity.PlaceholderFragment placeholderFragment) {
        this.fragment = placeholderFragment;
    }

    /**
     * Both branches show the same refused-permission toast; only when neverAskAgain is true does it go
     * on to call b.e.a.g_2.a with the context.
     */
    @Override
    public void a(List<String> denied, boolean neverAskAgain) {
        if (!neverAskAgain) {
            Toast.makeText(this.fragment.e(), this.fragment.m().getString(R.string.toast_permission_refused), Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(this.fragment.e(), this.fragment.m().getString(R.string.toast_permission_refused), Toast.LENGTH_SHORT).show();
        b.e.a.g_2.a((Context) this.fragment.e());
    }

    /**
     * When all is true nothing is shown.
     */
    @Override
    public void b(List<String> granted, boolean all) {
        if (!all) {
            Toast.makeText(this.fragment.e(), this.fragment.m().getString(R.string.toast_permission_refused), Toast.LENGTH_SHORT).show();
        }
    }
}
