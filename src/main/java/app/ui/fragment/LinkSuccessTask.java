/*
 * Runnable that shows the linked state for a LinkDeviceFragment. It sets AppConfig.deviceLinked,
 * gives the HomeActivity behind fragment.context a link title with an ok button, enables that
 * activity's goLayout with the fragment as its click listener, and updates the link image and the
 * success text.
 */
package app.ui.fragment;

import com.belsavex.ichoicespo2.R;
import com.belsavex.ichoicespo2.activity.HomeActivity;

import app.config.AppConfig;

class LinkSuccessTask implements Runnable{
    final LinkDeviceFragment fragment;

    LinkSuccessTask(LinkDeviceFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void run() {
        fragment.linkImage.setBackgroundResource(R.drawable.connected_yes);
        AppConfig.deviceLinked=true;
        ((HomeActivity)fragment.context).setTitleWithButtons(fragment.context.getString(R.string.link_devices), false, 0, true, R.drawable.ok);
        ((HomeActivity)fragment.context).goLayout.setEnabled(true);
        ((HomeActivity)fragment.context).goLayout.setOnClickListener(fragment);
        fragment.linkImage.setBackgroundResource(R.drawable.connected_yes);
        fragment.linkDetailsText.setText(fragment.context.getString(R.string.link_success));
    }
}
