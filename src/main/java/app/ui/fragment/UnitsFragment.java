/*
 * Settings screen for choosing length units (cm or feet) and weight units (kg or pounds) and
 * sending the choice to the server. The choices live in lengthUnit and weightUnit, which start
 * from AppConfig.userProfile. onResume replays the saved values through onClick to set the
 * checkmarks, and binds the activity's go layout to this fragment so a go click leads to
 * submitUnits. The upload runs on BackgroundExecutor with a token from UserDao, and postResult
 * shows toasts on the UI thread. The host must be a HomeActivity.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.config.AppConfig;
import app.dao.UserDao;
import app.util2.BackgroundExecutor;
import app.util2.HttpHelper;
import app.util2.JsonDateParser;
import viewinject.ViewInject;

import com.belsavex.ichoicespo2.R;
import com.belsavex.ichoicespo2.activity.HomeActivity;
import com.belsavex.ichoicespo2.entity.UserProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

public class UnitsFragment extends BaseFormFragment {
	@ViewInject(R.id.rl_units_cm)
	private RelativeLayout rlUnitsCm;
	@ViewInject(R.id.rl_units_feet)
	private RelativeLayout rlUnitsFeet;
	@ViewInject(R.id.rl_units_kg)
	private RelativeLayout rlUnitsKg;
	@ViewInject(R.id.rl_units_pounds)
	private RelativeLayout rlUnitsPounds;
	@ViewInject(R.id.img_checked_cm)
	private ImageView imgCheckedCm;
	@ViewInject(R.id.img_checked_feet)
	private ImageView imgCheckedFeet;
	@ViewInject(R.id.img_checked_kg)
	private ImageView imgCheckedKg;
	@ViewInject(R.id.img_checked_pounds)
	private ImageView imgCheckedPounds;
	private boolean submitting = false;
	private boolean unitsChanged = false;

	/**
	 * Both fields hold 1 or 2 as set by onClick: 1 for cm or kg, 2 for feet or pounds.
	 */
	int weightUnit;
	int lengthUnit;
	UserDao tokenStore;

	/**
	 * Reads AppConfig.userProfile.Data at construction, so the profile must be loaded before the
	 * fragment is created.
	 */
	public UnitsFragment() {
		UserProfile.InData data = AppConfig.userProfile.Data;
		weightUnit = data.WeightShowUnitSystem;
		lengthUnit = data.LengthShowUnitSystem;
	}

	/**
	 * The dialog is shown before the work is queued, and SendUnitsRunnable receives this fragment.
	 */
	private void submitUnits() {
		showProgress();
		BackgroundExecutor.execute(new SendUnitsRunnable(this));
	}

	private void showSelectedUnits() {
		Log.d("UnitsFragment", "showUnit: "
				+ " VariantUtils.profile.Data.LengthShowUnitSystem ="
				+ AppConfig.userProfile.Data.LengthShowUnitSystem);
		Log.d("UnitsFragment", "showUnit: "
				+ " VariantUtils.profile.Data.WeightShowUnitSystem ="
				+ AppConfig.userProfile.Data.WeightShowUnitSystem);

		// Replaying a click updates both the checkmark and the field: LengthShowUnitSystem 2 runs
		// the feet branch, which shows its check and sets lengthUnit to 2. Values other than 1 or
		// 2 change nothing.
		if (1 == AppConfig.userProfile.Data.LengthShowUnitSystem)
			onClick(rlUnitsCm);
		else if (2 == AppConfig.userProfile.Data.LengthShowUnitSystem)
			onClick(rlUnitsFeet);

		if (1 == AppConfig.userProfile.Data.WeightShowUnitSystem)
			onClick(rlUnitsKg);
		else if (2 == AppConfig.userProfile.Data.WeightShowUnitSystem)
			onClick(rlUnitsPounds);
	}

	final void sendUnitsToServer() {
		String accessToken = tokenStore.getFirstToken();
		// With no stored token, nothing is sent and no result is posted.
		if (JsonDateParser.isEmpty(accessToken)) {
			return;
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("accessTokenKey", accessToken));
		// Locale.ENGLISH keeps the digits ASCII under any device locale, so 2 is sent as "2".
		params.add(new BasicNameValuePair("LengthShowUnitSystem", String
				.format(Locale.ENGLISH, "%d", lengthUnit)));
		params.add(new BasicNameValuePair("WeightShowUnitSystem", String
				.format(Locale.ENGLISH, "%d", weightUnit)));
		params.add(new BasicNameValuePair("TemperatureUnit", "1"));
		HttpHelper httpClient = new HttpHelper(getActivity());
		try {
			httpClient.sendPost(AppConfig.updateUnitSystemUrl, new UnitCallback(
					this), params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Lets code on a worker thread show a string resource as a toast, by running ToastRunnable on
	 * the activity's UI thread.
	 */
	void postResult(int resId) {
		getActivity().runOnUiThread(new ToastRunnable(this, resId));
	}

	@Override
	public void onPause() {
		super.onPause();
		tokenStore.close();
	}

	@Override
	public void onResume() {
		// super.onResume() must run first because it refreshes context, which the HomeActivity casts
		// below use. Showing the saved units here discards any choice that was not submitted.
		super.onResume();
		((HomeActivity) context).setTitleWithButtons(context.getString(R.string.units),
				true, R.drawable.arrow_back, false, 0);
		((HomeActivity)context).goButton.setVisibility(View.VISIBLE);
		((HomeActivity)context).goButton.setBackgroundResource(R.drawable.ok);
		((HomeActivity)context).goLayout.setEnabled(true);
		((HomeActivity)context).goLayout.setOnClickListener(this);
		showSelectedUnits();
	}

	/**
	 * Besides the four unit rows, this binds the activity's back layout too, so its clicks reach
	 * this fragment's onClick.
	 */
	@Override
	protected void bindClickListeners() {
		rlUnitsCm.setOnClickListener(this);
		rlUnitsFeet.setOnClickListener(this);
		rlUnitsKg.setOnClickListener(this);
		rlUnitsPounds.setOnClickListener(this);
		((HomeActivity) context).backLayout.setOnClickListener(this);
	}

	@Override
	protected View createView(LayoutInflater inflater) {
		// The token store is opened before inflating and is closed again in onPause.
		tokenStore = new UserDao(context);
		tokenStore.open();
		rootView = inflater.inflate(R.layout.fra_units, null);
		return rootView;
	}

	@Override
	protected void setupViews(Bundle savedInstanceState) {
		super.setupViews(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		// super handles the back row first, and the switch then handles the unit rows and submit.
		super.onClick(v);
		switch (v.getId()) {
		// Each row shows its own check and hides its partner's, so only one choice per group stays
		// marked.
		case R.id.rl_units_cm:
			imgCheckedCm.setVisibility(View.VISIBLE);
			imgCheckedFeet.setVisibility(View.GONE);
			lengthUnit = 1;
			break;
		case R.id.rl_units_feet:
			imgCheckedCm.setVisibility(View.GONE);
			imgCheckedFeet.setVisibility(View.VISIBLE);
			lengthUnit = 2;
			break;
		case R.id.rl_units_kg:
			imgCheckedKg.setVisibility(View.VISIBLE);
			imgCheckedPounds.setVisibility(View.GONE);
			weightUnit = 1;
			break;
		case R.id.rl_units_pounds:
			imgCheckedKg.setVisibility(View.GONE);
			imgCheckedPounds.setVisibility(View.VISIBLE);
			weightUnit = 2;
			break;
		case R.id.linear_go:
			submitUnits();
			break;
		}
	}
}
