package com.belsavex.ichoicespo2.activity;

import android.content.Context;
import android.widget.Toast;

import com.belsavex.ichoicespo2.R;

import java.util.List;

class PermissionCallback implements b.e.a.b_2 {
    final MainActivity.PlaceholderFragment activity;

    PermissionCallback(MainActivity.PlaceholderFragment placeholderFragment) {
        this.activity = placeholderFragment;
    }

    /**
     * Both branches show the same refused-permission toast; only when z is true does it go on to
     * call b.e.a.g_2.a with the context.
     */
    @Override
    public void a(List<String> list, boolean z) {
        if (!z) {
            // Duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(this.activity.getActivity(), this.activity.getResources().getString(R.string.toast_permission_refused), 0).show();
            return;
        }
        Toast.makeText(this.activity.getActivity(), this.activity.getResources().getString(R.string.toast_permission_refused), 0).show();
        b.e.a.g_2.a((Context) this.activity.getActivity());
    }

    /**
     * When z is true nothing is shown.
     */
    @Override
    public void b(List<String> list, boolean z) {
        if (!z) {
            Toast.makeText(this.activity.getActivity(), this.activity.getResources().getString(R.string.toast_permission_refused), 0).show();
        }
    }
}
