/*
 * Runnable that LinkDevicesFragment.onDeviceFound posts to the UI thread. It sets
 * AppConfig.deviceLinked, shows the success image and text, and shows and enables the go button,
 * whose clicks reach the fragment's onClick and open HomeActivity.
 */
package app.ui.fragment;

import android.view.View;

import com.belsavex.ichoicespo2.R;

import app.config.AppConfig;

class ShowDeviceFoundTask implements Runnable{
    final LinkDevicesFragment fragment;

    ShowDeviceFoundTask(LinkDevicesFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void run() {
        fragment.linkImage.setBackgroundResource(R.drawable.connected_yes);
        AppConfig.deviceLinked=true;
        fragment.goLayout.setEnabled(true);
        fragment.goButton.setVisibility(View.VISIBLE);
        fragment.goButton.setBackgroundResource(R.drawable.ok);
        fragment.goLayout.setOnClickListener(fragment);
        fragment.linkImage.setBackgroundResource(R.drawable.connected_yes);
        fragment.linkDetailsText.setText(fragment.context.getString(R.string.link_success));
    }
}
