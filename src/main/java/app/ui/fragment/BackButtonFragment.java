/*
 * Shows an empty placeholder View and only registers this fragment as the click listener of the
 * host HomeActivity's back layout; context must be a HomeActivity for the cast to work.
 */
package app.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.belsavex.ichoicespo2.activity.HomeActivity;

/**
 * 绑定后退按钮点击事件的界面
 */
public class BackButtonFragment extends BaseFormFragment {
    @Override
    protected void bindClickListeners() {
        HomeActivity activity = (HomeActivity) context;
        activity.backLayout.setOnClickListener(this);
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        return new View(context);
    }
}
