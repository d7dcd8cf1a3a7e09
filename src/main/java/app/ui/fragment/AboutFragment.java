/*
 * Shows the app's version on an about screen: createView inflates the layout and finds the version
 * label, then setupViews fills that label with the text from getVersionName. The activity's back
 * control is routed to this fragment's click handling.
 */
package app.ui.fragment;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belsavex.ichoicespo2.activity.HomeActivity;

public class AboutFragment extends BaseFormFragment
{
    private TextView versionText;

    /**
     * Reads versionName for this app's own package. If NameNotFoundException is thrown, the empty
     * string is kept and the label ends up blank. For versionName "2.1" the result is "Version
     * V2.1", with two spaces.
     */
    private String getVersionName()
    {
        String version = "";

        try
        {
            PackageManager      manager = context.getPackageManager();
            PackageInfo         info    = manager.getPackageInfo(context.getPackageName(), 0);
            version = "Version  V" + info.versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        return version;
    }

    @Override
    protected void bindClickListeners()
    {
        ((HomeActivity) context).backLayout.setOnClickListener(this);
    }

    @Override
    protected View createView(LayoutInflater inflater)
    {
        rootView = inflater.inflate(com.belsavex.ichoicespo2.R.layout.about1, null);
        versionText = (TextView) rootView.findViewById(com.belsavex.ichoicespo2.R.id.tv_version);
        return rootView;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState)
    {
        super.setupViews(savedInstanceState);
        // versionText is only assigned in createView, so that method must already have run when
        // this line executes.
        versionText.setText(getVersionName());
    }
}
