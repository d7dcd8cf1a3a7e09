/*
 * Menu screen with two rows that open deeper settings. Tapping the password row pushes
 * ChangePasswordFragment and tapping the unit row pushes UnitsFragment, both through the
 * activity's showFragment. onResume resets the shared title bar to this screen's title with a back
 * arrow and no right-hand button.
 */
package app.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import viewinject.ViewInject;

import com.belsavex.ichoicespo2.R;
import com.belsavex.ichoicespo2.activity.HomeActivity;

public class AdvancedSettingFragment extends BaseFormFragment
{
    @ViewInject(com.belsavex.ichoicespo2.R.id.rl_advan_password)
    private RelativeLayout  passwordRow;

    @ViewInject(com.belsavex.ichoicespo2.R.id.rl_advan_unit)
    private RelativeLayout  unitRow;

    @Override
    public void onResume()
    {
        super.onResume();
        ((HomeActivity) context).setTitleWithButtons(context.getString(R.string.advanced_setting), true, R.drawable.arrow_back, false, 0);
    }

    @Override
    protected void bindClickListeners()
    {
        passwordRow.setOnClickListener(this);
        unitRow.setOnClickListener(this);
        ((HomeActivity) context).backLayout.setOnClickListener(this);
    }

    @Override
    protected View createView(LayoutInflater inflater)
    {
        rootView = inflater.inflate(R.layout.fra_advanced_setting, null);
        return rootView;
    }

    @Override
    public void onClick(View view)
    {
        // The base handler runs first for every click, including the back control. Any id other
        // than the two rows then returns from the default branch without opening anything.
        super.onClick(view);
        BaseFormFragment frag;
        String tag;

        switch (view.getId())
        {
            default:
                return;

            case R.id.rl_advan_password:
                frag = new ChangePasswordFragment();
                // The tag string is what showFragment receives to identify the pushed fragment.
                tag = "PasswordFragment";
                break;

            case R.id.rl_advan_unit:
                frag = new UnitsFragment();
                tag = "UnitsFragment";
                break;
        }

        ((HomeActivity) this.context).showFragment(frag, tag, true);
    }
}
