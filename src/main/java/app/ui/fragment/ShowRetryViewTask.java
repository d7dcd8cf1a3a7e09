/*
 * A Runnable that puts LinkDeviceFragment into its failed state: the no-device layout and the
 * retry button are shown and the linking layout is gone.
 */
package app.ui.fragment;

import android.view.View;

/**
 * Swaps the linking view for the no-device view and shows the retry button.
 */
class ShowRetryViewTask implements Runnable{
    final LinkDeviceFragment fragment;

    ShowRetryViewTask(LinkDeviceFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void run() {
        fragment.noDeviceLayout.setVisibility(View.VISIBLE);
        fragment.retryButton.setVisibility(View.VISIBLE);
        fragment.linkingLayout.setVisibility(View.GONE);
    }
}
