/*
 * Screen with two ways out. Its button goes to a new LoginFragment and its back row goes to
 * ForgotPasswordFragment, and both pass false as showFragment's last argument. Clicks reach
 * onClick through the listeners set in bindClickListeners.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import viewinject.ViewInject;

import com.belsavex.ichoicespo2.R;
import com.belsavex.ichoicespo2.activity.MainActivity;

public class ResetPasswordFragment extends BaseFormFragment {

	@ViewInject(R.id.title)
	private TextView titleText;

	@ViewInject(R.id.linear_back)
	private LinearLayout backLayout;

	@ViewInject(R.id.btn_login)
	private Button loginButton;

	@Override
	protected void bindClickListeners() {
		backLayout.setOnClickListener(this);
		loginButton.setOnClickListener(this);
	}

	@Override
	protected View createView(LayoutInflater inflater) {
		rootView = inflater.inflate(R.layout.fra_resepwd, null);
		return rootView;
	}

	@Override
	protected void setupViews(Bundle savedInstanceState) {
		super.setupViews(savedInstanceState);
		titleText.setText(R.string.reset_password);
		backLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// Any other clicked view falls through to default and does nothing.
		int id = v.getId();
		switch (id) {

		case R.id.btn_login:
			// The new LoginFragment prefills the email from the USER_ACCOUNT preference in its
			// setupViews.
			LoginFragment fragment=new LoginFragment();
			((MainActivity)context).showFragment(fragment,"LoginFragment",false);
				
			break;
			
		case R.id.linear_back:		
			ForgotPasswordFragment forgotfragment = new ForgotPasswordFragment();
			((MainActivity)context).showFragment(forgotfragment,"ForgotFragment",false);
			break;

		default:
			break;
		}
	}

}
