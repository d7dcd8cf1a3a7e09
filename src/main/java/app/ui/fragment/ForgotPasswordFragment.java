/*
 * Screen that asks for an email address and requests a password reset. A send click checks the
 * address, shows the progress dialog and starts ResetPasswordTask on a new thread. That task sends
 * a result Message to ResetPasswordHandler, which closes the dialog and reacts on the handler's
 * thread. A back click returns to LoginFragment through MainActivity, so the host must be a
 * MainActivity.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import viewinject.ViewInject;

import com.belsavex.ichoicespo2.R;
import com.belsavex.ichoicespo2.activity.BaseActivity;
import com.belsavex.ichoicespo2.activity.MainActivity;

public class ForgotPasswordFragment extends BaseFragment {
	@ViewInject(R.id.title)
	private TextView titleView;

	@ViewInject(R.id.linear_back)
	private LinearLayout backButton;

	@ViewInject(R.id.linear_go)
	private LinearLayout goButton;

	@ViewInject(R.id.btn_send)
	private Button sendButton;

	@ViewInject(R.id.ed_email)
	EditText emailInput;

	private final int codeSuccess = 1;
	private final int codeServerError = 2;
	private final int codeEmailNotExist = 3;
	private final int codeEmailFail = 4;
	private final int codePwdFail = 5;

	/**
	 * Both helpers keep a reference to this fragment: the task reads emailInput, context and
	 * handler from it. The no-argument Handler binds to the Looper of the thread that builds the
	 * fragment.
	 */
	private Runnable sendTask = new ResetPasswordTask(this);
	Handler handler = new ResetPasswordHandler(this);

	/**
	 * Trims the input before checking it. On failure it shows a toast and returns false, so no
	 * request starts.
	 */
	private boolean validateEmail() {
		if (!BaseFragment.isValidEmail(emailInput.getText().toString().trim())) {
			((MainActivity) context).showToast(context
					.getString(R.string.error_of_email));
			return false;
		}

		return true;
	}

	@Override
	protected View createView(LayoutInflater inflater) {
		rootView = inflater.inflate(R.layout.fra_forgotpwd, null);
		return rootView;
	}

	@Override
	protected void setupViews(Bundle savedInstanceState) {
		titleView.setTypeface(BaseActivity.boldFont);
		emailInput.setTypeface(BaseActivity.regularFont);
		sendButton.setTypeface(BaseActivity.boldFont);

		backButton.setOnClickListener(this);
		goButton.setVisibility(View.INVISIBLE);
		sendButton.setOnClickListener(this);
		titleView.setText(getResources().getString(R.string.forgot_password));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_back:
			LoginFragment fragment = new LoginFragment();
			((MainActivity) context).showFragment(fragment, "LoginFragment",
					false);
			break;

		case R.id.btn_send:
			if (validateEmail()) {
				showProgress();
				Thread thread = new Thread(sendTask);
				thread.start();
			}
			break;
		}
	}
}
