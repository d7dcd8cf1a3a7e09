/*
 * A Runnable that switches LinkDevicesFragment from its linking layout to its no-device layout, so
 * the change can be posted to the UI thread.
 */
package app.ui.fragment;

import android.view.View;

/**
 * Shows the no-device view and leaves the retry button's visibility as it is.
 */
class ShowNoDeviceViewTask implements Runnable{
    final LinkDevicesFragment fragment;

    ShowNoDeviceViewTask(LinkDevicesFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void run() {
        fragment.noDeviceLayout.setVisibility(View.VISIBLE);
        fragment.linkingLayout.setVisibility(View.GONE);
    }
}
