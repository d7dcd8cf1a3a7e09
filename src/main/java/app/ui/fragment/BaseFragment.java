package app.ui.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import a.a.b.a.p;
import b.f.a.a_2;
import b.g.a.g_2;

import com.belsavex.ichoicespo2.R;

import java.util.regex.Pattern;

public abstract class BaseFragment extends p
		implements View.OnClickListener {
	protected ProgressDialog progressDialog;
	public Context context;
	protected View rootView;

	public static boolean isValidEmail(String email) {
		return Pattern
				.compile(
						"^[a-zA-Z\\d_\\-\\.]+@[a-zA-Z\\d_\\-]+(\\.[a-zA-Z\\d_\\-]+)+$")
				.matcher(email).find();
	}

	@Override
	public void B() {
		super.B();
		g_2.a(context);
	}

	@Override
	public void C() {
		super.C();
		// Subclasses rely on context being set from e() here and in c(Bundle).
		context = e();
		g_2.b(context);
	}

	public void dismissProgress() {
		if (progressDialog != null)
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	public void showProgress() {
		progressDialog = new ProgressDialog(e());
		progressDialog.setMessage(context
				.getString(R.string.loading));
		// The back key cancels the dialog, but a touch outside it does not.
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	protected abstract View createView(LayoutInflater inflater);

	@Override
	public View a(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {	
		// The view is built and passed to a_2.a only once per instance. Later calls reuse it.
		if (rootView == null) {
			rootView = createView(inflater);
			a_2.a(this, rootView);
		}

		ViewGroup parent = (ViewGroup) rootView.getParent();
		// A reused view may still sit in its old parent, and it could not be attached again while
		// it does.
		if (parent != null) {
			parent.removeAllViews();
		}
		
		return rootView;
	}

	@Override
	public void a(Activity activity) {
		super.a(activity);
	}

	@Override
	public void b(Bundle savedInstanceState) {
		super.b(savedInstanceState);
		setupViews(savedInstanceState);
	}

	@Override
	public void c(Bundle savedInstanceState) {
		super.c(savedInstanceState);
		context = e();
	}

	protected abstract void setupViews(Bundle savedInstanceState);

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.linear_back) {
			// Key injection blocks and may not run on the main thread.
			Thread thread = new Thread(new BackKeyPresser(this));
			thread.start();
		}
	}

	@Override
	public void x() {
		super.x();
	}
}
