/*
 * Shown inside HomeActivity. It displays the current user's email, signup date, nickname, photo
 * and device link state, taken from AppConfig.userProfile and the device database, and opens the
 * profile, advanced, help, devices, reminder and about screens. Logout goes through a bottom
 * dialog whose exit button clears the stored token and returns to MainActivity. The info is
 * refreshed on every resume, and the dialog's buttons are bound only when the dialog is built.
 */
package app.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import viewinject.ViewInject;

import com.bumptech.glide.Glide;

import app.config.AppConfig;
import app.dao.DeviceDao;
import app.dao.UserDao;
import app.util2.PreferenceUtil;

import com.belsavex.ichoicespo2.R;
import com.belsavex.ichoicespo2.activity.HomeActivity;
import com.belsavex.ichoicespo2.activity.MainActivity;

public class SettingsFragment extends BaseFormFragment {
	@ViewInject(R.id.rl_setting_profile)
	private RelativeLayout profileLayout;

	@ViewInject(R.id.rl_setting_advancedSetting)
	private RelativeLayout advancedSettingLayout;

	@ViewInject(R.id.rl_setting_help)
	private RelativeLayout helpLayout;

	@ViewInject(R.id.rl_setting_deivces)
	private RelativeLayout devicesLayout;

	@ViewInject(R.id.rl_setting_reminder)
	private RelativeLayout reminderLayout;

	@ViewInject(R.id.rl_setting_about)
	private RelativeLayout aboutLayout;

	@ViewInject(R.id.btn_logOut)
	private Button logoutButton;

	@ViewInject(R.id.btn_exit)
	private Button exitButton;

	/**
	 * cancelButton and exitButton belong to the dialog layout and stay null until showExitDialog
	 * injects them.
	 */
	@ViewInject(R.id.btn_cancel)
	private Button cancelButton;

	@ViewInject(R.id.txt_nickname)
	private TextView nicknameText;

	@ViewInject(R.id.txt_registDate)
	private TextView registDateText;

	@ViewInject(R.id.txt_email)
	private TextView emailText;

	@ViewInject(R.id.img_setting_haveDev)
	private ImageView haveDeviceImage;

	@ViewInject(R.id.img_id)
	private ImageView idImage;
	
	@ViewInject(R.id.device_sn)
	private TextView deviceSnText;
	
	

	private UserDao userDao;
	private DeviceDao deviceDao;
	/**
	 * A new dialog is built on each showExitDialog; the reference is kept so btn_cancel and
	 * btn_exit can dismiss it.
	 */
	private Dialog exitDialog;
	private SharedPreferences prefs;

	Handler handler=new Handler();

	/**
	 * Reads the global AppConfig.userProfile, so that profile must already be set before this
	 * fragment resumes.
	 */
	private void refreshUserInfo() {

		emailText.setText("- " + AppConfig.userProfile.Data.Email);
		registDateText.setText("- joined "+AppConfig.userProfile.Data.SignupDate);
		nicknameText.setText(AppConfig.userProfile.Data.NickName);
		
		// The photo is loaded only when a URL exists; circleforid is shown while it loads and if
		// it fails.
		if (AppConfig.userProfile.Data.Photo200x200!=null) {
			viewinject.InjectLog.debug("图片地址："+AppConfig.userProfile.Data.Photo200x200);
			com.bumptech.glide.DrawableTypeRequest<String> request = Glide.with(this).load(AppConfig.userProfile.Data.Photo200x200);
			request.placeholder(R.drawable.circleforid);
			request.error(R.drawable.circleforid);
			request.into(idImage);
		}
	
		// A device counts as linked when any service UUID is stored, and the result is also copied
		// into the global AppConfig.deviceLinked.
		int serviceUuidsCount = deviceDao.getServiceUuids().size(); 
		
		if (serviceUuidsCount!=0) {
			prefs=getActivity().getSharedPreferences("sn", Context.MODE_PRIVATE);
			// The serial comes from the private "sn" preferences and is null if it was never
			// saved, which leaves the text empty.
			String sn = prefs.getString("SN", null);
			deviceSnText.setText(sn);
			haveDeviceImage.setVisibility(View.VISIBLE);
			AppConfig.deviceLinked=true;
		}else {
			AppConfig.deviceLinked=false;
			haveDeviceImage.setVisibility(View.GONE);
		}
		

	}

	@Override
	public void onPause() {
		super.onPause();
		userDao.close();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshing on every resume means that returning from a sub-screen shows current data.
		refreshUserInfo();
		((HomeActivity) context).setTitleWithButtons(
				context.getString(R.string.setting), false, 0, false, 0);
	}

	@Override
	protected void bindClickListeners() {
		profileLayout.setOnClickListener(this);
		advancedSettingLayout.setOnClickListener(this);
		helpLayout.setOnClickListener(this);
		devicesLayout.setOnClickListener(this);
		reminderLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		logoutButton.setOnClickListener(this);
	}

	public void dismissExitDialog() {
		if (exitDialog != null) {
			exitDialog.dismiss();
		}
	}
	
	public void showExitDialog() {
		exitDialog = new Dialog(context, R.style.exitDialog);
		View view = View.inflate(context, R.layout.dialog_exit, null);
		exitDialog.setContentView(view);
		// Injecting from the dialog's view binds cancelButton and exitButton to this fragment, and
		// onClick then handles their clicks.
		viewinject.ViewInjector.inject(this, view);

		Window dialogWindow = exitDialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		dialogWindow.setWindowAnimations(R.style.dialog_anim_style);
		cancelButton.setOnClickListener(this);
		exitButton.setOnClickListener(this);
		exitDialog.show();
	}

	@Override
	protected View createView(LayoutInflater inflater) {
		// userDao is opened here for clearToken on exit and closed in onPause.
		userDao = new UserDao(context);
		deviceDao=new DeviceDao(context);
		userDao.open();
		rootView = inflater.inflate(R.layout.fra_setting, null);
		return rootView;
	}

	@Override
	protected void setupViews(Bundle savedInstanceState) {
		super.setupViews(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The navigation cases only choose a fragment, tag and activity. The fragment is shown
		// once after the switch and only if one was chosen, so the cancel, logout and exit cases
		// skip it.
		BaseFormFragment fragmentInstance = null;
		HomeActivity activity = null;
		String tag = "";
		switch (v.getId()) {

		case R.id.rl_setting_profile:
			fragmentInstance = new ProfileFragment();
			((HomeActivity) context).setTitleWithButtons(
					context.getString(R.string.personal_setting), true,
					R.drawable.arrow_back, false, 0);
			activity = (HomeActivity) context;
			tag = "ProfileFragment";
			break;

		case R.id.rl_setting_advancedSetting:
			fragmentInstance = new AdvancedSettingFragment();
			activity = (HomeActivity) context;
			tag = "AdvancedSettingFragment";
			break;

		case R.id.rl_setting_help:
			fragmentInstance = new HelpFragment();
			((HomeActivity) context).setTitleWithButtons(
					context.getString(R.string.help), true,
					R.drawable.arrow_back, false, 0);
			activity = (HomeActivity) context;
			tag = "HelpFragment";
			break;

		case R.id.rl_setting_deivces:
			fragmentInstance = new LinkDeviceFragment();
			((HomeActivity) context).setTitleWithButtons(
					context.getString(R.string.link_devices), true,
					R.drawable.arrow_back, false, 0);
			activity = (HomeActivity) context;
			tag = "LinkDeviceFragment";
			break;

		case R.id.rl_setting_reminder:
			// Reminders open BackButtonFragment under the tag ReminderFragment; this case and the
			// advanced settings case leave the title unchanged.
			fragmentInstance = new BackButtonFragment();
			activity = (HomeActivity) context;
			tag = "ReminderFragment";
			break;

		case R.id.rl_setting_about:
			fragmentInstance = new AboutFragment();
			((HomeActivity) context).setTitleWithButtons(
					context.getString(R.string.about), true,
					R.drawable.arrow_back, false, 0);
			activity = (HomeActivity) context;
			tag = "AboutFragment";
			break;

		case R.id.btn_cancel:
			dismissExitDialog();
			break;

		case R.id.btn_logOut:
			// Saves the email under USER_ACCOUNT so LoginFragment can prefill it next time, then
			// asks for confirmation.
			PreferenceUtil.put(context, "USER_ACCOUNT", AppConfig.userProfile.Data.Email);
			showExitDialog();	
			break;

		case R.id.btn_exit:
			// Everything below runs only if clearToken returns true; otherwise the dialog stays
			// open and haslogin is unchanged.
			if (userDao.clearToken("" + AppConfig.userProfile.Data.UserId)) {
				PreferenceUtil.put(context, "haslogin", false);
				dismissExitDialog();
				Intent intent = new Intent();
				intent.setClass(getActivity(), MainActivity.class);
				startActivity(intent);
				getActivity().finish();
			}	
			break;
		default:
			break;
		}

		// activity is set in every case that sets fragmentInstance, so it is non-null here.
		if (fragmentInstance != null) {
			activity.showFragment(fragmentInstance, tag, true);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

}
