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

/**
 * Lets the user pick between pairing a device now and going straight to the home screen.
 */
public class LinkOrSkipDeviceFragment extends BaseFormFragment {


    @ViewInject(R.id.btn_linkDev)
    private Button btn_linkDev;
    @ViewInject(R.id.btn_skip)
    private Button btn_skip;
    @ViewInject(R.id.linear_back)
    private LinearLayout linear_back;
    @ViewInject(R.id.title)
    private TextView title;
    @ViewInject(R.id.linear_go)
    private LinearLayout linear_go;

    @Override
    protected View createView(LayoutInflater layoutInflater) {
        rootView = layoutInflater.inflate(R.layout.fra_link_devices_skip, null);
        return rootView;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        super.setupViews(savedInstanceState);
        title.setTypeface(BaseActivity.boldFont);
        title.setText(getResources().getString(R.string.link_devices));
        // This screen has no forward action, so linear_go stays hidden.
        linear_go.setVisibility(View.GONE);
    }

    @Override
    protected void bindClickListeners() {
        btn_linkDev.setOnClickListener(this);
        linear_back.setOnClickListener(this);
        btn_skip.setOnClickListener(this);
    }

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
                getActivity().finish();
            }
        } else {
            // Linking opens LinkDevicesFragment under the tag "LinkDeviceFragment2".
            LinkDevicesFragment linkDevicesFragment = new LinkDevicesFragment();
            ((MainActivity) context).showFragment(linkDevicesFragment, "LinkDeviceFragment2", true);
        }
    }
}
