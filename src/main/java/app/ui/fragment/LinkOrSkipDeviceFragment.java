/*
 * Offers a choice between linking a device and skipping that step. Link pushes a
 * LinkDevicesFragment through MainActivity. Skip starts HomeActivity and finishes the current
 * activity. Back swaps in MainActivity's placeholder fragment. The link and back actions cast
 * context to MainActivity, so this fragment must be hosted by one.
 */
package app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsavex.ichoicespo2.R;
import com.belsavex.ichoicespo2.activity.BaseActivity;
import com.belsavex.ichoicespo2.activity.HomeActivity;
import com.belsavex.ichoicespo2.activity.MainActivity;

import viewinject.ViewInject;

public class LinkOrSkipDeviceFragment extends BaseFormFragment {


    @ViewInject(R.id.btn_linkDev)
    private Button linkDeviceButton;
    @ViewInject(R.id.btn_skip)
    private Button skipButton;
    @ViewInject(R.id.linear_back)
    private LinearLayout backLayout;
    @ViewInject(R.id.title)
    private TextView titleText;
    @ViewInject(R.id.linear_go)
    private LinearLayout goLayout;

    @Override
    protected View createView(LayoutInflater layoutInflater) {
        // The inflated view is also kept in the inherited rootView field.
        rootView = layoutInflater.inflate(R.layout.fra_link_devices_skip, null);
        return rootView;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        super.setupViews(savedInstanceState);
        titleText.setTypeface(BaseActivity.boldFont);
        titleText.setText(getResources().getString(R.string.link_devices));
        // This screen has no forward action, so goLayout stays hidden.
        goLayout.setVisibility(View.GONE);
    }

    @Override
    protected void bindClickListeners() {
        linkDeviceButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        skipButton.setOnClickListener(this);
    }

    /**
     * Unlike LinkDeviceFragment, this does not call super.onClick, so clicks are handled only
     * here.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id != R.id.btn_linkDev) {
            if (id != R.id.btn_skip) {
                if (id == R.id.linear_back) {
                    ((MainActivity) context).showFragment(new MainActivity.PlaceholderFragment(), "LinkOrSkipDevFragment", false);
                }
            } else {
                Intent intent = new Intent();
                intent.setClass(context, HomeActivity.class);
                startActivity(intent);
                // Finishing the current activity removes it from the back stack, so Back from
                // HomeActivity does not return to this screen.
                getActivity().finish();
            }
        } else {
            LinkDevicesFragment linkDevicesFragment = new LinkDevicesFragment();
            ((MainActivity) context).showFragment(linkDevicesFragment, "LinkDeviceFragment2", true);
        }
    }
}
