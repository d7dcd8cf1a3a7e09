/*
 * Shared base for the app's fragments: it tracks the host activity in context, builds and injects
 * the root view once, and shows or dismisses a loading dialog. The lifecycle fixes the order:
 * onCreate sets context, onCreateView calls createView and then ViewInjector.inject, and
 * onActivityCreated then calls setupViews, so subclasses can use injected views there. onResume
 * and onPause report to UsageAgent, and the back row's click is handled here for every subclass.
 */
package app.ui.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import viewinject.ViewInjector;
import analytics.UsageAgent;

import com.belsavex.ichoicespo2.R;

import java.util.regex.Pattern;

public abstract class BaseFragment extends Fragment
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
	public void onPause() {
		super.onPause();
		UsageAgent.onPause(context);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Subclasses rely on context being set from getActivity() here and in onCreate(Bundle).
		context = getActivity();
		UsageAgent.onResume(context);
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
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setMessage(context
				.getString(R.string.loading));
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	protected abstract View createView(LayoutInflater inflater);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {	
		// The view is built and passed to ViewInjector.inject only once per instance. Later calls reuse it.
		if (rootView == null) {
			rootView = createView(inflater);
			ViewInjector.inject(this, rootView);
		}

		// Clearing the old parent detaches the reused view so it can be returned again, because
		// the framework rejects a view that already has a parent.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeAllViews();
		}
		
		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setupViews(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}

	protected abstract void setupViews(Bundle savedInstanceState);

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.linear_back) {
			Thread thread = new Thread(new BackKeyPresser(this));
			thread.start();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
