/*
 * Login screen. It checks the email and password fields, then runs LoginRequestTask on a new
 * thread, and LoginHandler turns the result into UI on the handler. requestProfile fetches the
 * profile for an access token, and LoginResponseHandler fills in the Message's result code before
 * it is posted. The DAOs are created and userDao is opened in createView, and userDao is closed in
 * onPause. The static isLoggingIn flag is set when a login starts and cleared on pause.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

import app.config.AppConfig;
import app.dao.OxygenDao;
import app.dao.UserDao;
import app.util2.HttpHelper;
import app.util2.PreferenceUtil;

public class LoginFragment extends BaseFormFragment implements View.OnClickListener {

    @ViewInject(R.id.title)
    private TextView titleText;

    @ViewInject(R.id.linear_back)
    private LinearLayout backLayout;

    @ViewInject(R.id.linear_go)
    private LinearLayout goLayout;

    @ViewInject(R.id.btn_login)
    private Button loginButton;

    @ViewInject(R.id.forgotpwd)
    private TextView forgotPasswordText;

    /**
     * Package-private so LoginRequestTask can read the typed credentials and LoginHandler can save
     * the password.
     */
    @ViewInject(R.id.ed_username)
    EditText usernameEdit;

    @ViewInject(R.id.ed_pwd)
    EditText passwordEdit;

    /**
     * LoginResponseHandler and LoginHandler use this to store and reload the profile, so it must
     * be opened in createView before they run.
     */
    UserDao userDao;
    OxygenDao oxygenDao;	

    private final String tag = "LoginFragment";
    private final int successCode = 1;
    private final int failCode = 2;
    private final int wrongPasswordCode = 5;
    /**
     * Static, so it is shared by all instances; it stays true from the login tap until the next
     * onPause.
     */
    public static boolean isLoggingIn = false;

    private Runnable loginRunnable = new LoginRequestTask(this);

    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment, so
     * handleMessage runs there even when the work happens on the login thread.
     */
    Handler handler = new LoginHandler(this);

    /**
     * The same Message goes to LoginResponseHandler, which sets its what code. It is posted once
     * sendPost returns, so LoginHandler sees whatever code the callback has set by then.
     */
    void requestProfile(String token) throws JSONException {
        final Message msg = Message.obtain();
        List<NameValuePair> params =new LinkedList<NameValuePair>();{
            params.add(new BasicNameValuePair("accessTokenKey", token));
        }

        new HttpHelper(context).sendPost(AppConfig.userProfileUrl,
                new LoginResponseHandler(this,token, msg),params);

        handler.sendMessage(msg);
    }

    @Override
    public void onPause() {
        super.onPause();
        userDao.close();
        isLoggingIn = false;
    }

    @Override
    protected void bindClickListeners() {
        backLayout.setOnClickListener(this);
        goLayout.setOnClickListener(this);
        forgotPasswordText.setOnClickListener(this);
        loginButton.setOnClickListener(this);
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        userDao = new UserDao(context);
        oxygenDao = new OxygenDao(context);

        userDao.open();

        rootView = inflater.inflate(R.layout.fra_login, null);
        // Binds the @ViewInject fields to views inside rootView; until this runs they are null.
        viewinject.ViewInjector.inject(this, rootView);
        return rootView;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        super.setupViews(savedInstanceState);
        titleText.setTypeface(BaseActivity.boldFont);
        titleText.setText(getResources().getString(R.string.log_in));
        // Prefills the email with the account that SettingsFragment saves under USER_ACCOUNT on
        // logout, or an empty string if nothing is saved.
        usernameEdit.setText(
                PreferenceUtil.get(context, "USER_ACCOUNT", "").toString());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_back:
                MainActivity.PlaceholderFragment fragment = new MainActivity.PlaceholderFragment();
                ((MainActivity) getActivity()).showFragment(fragment,"PlaceholderFragment",true);
                break;
            case R.id.forgotpwd:
                ForgotPasswordFragment forgotfragment;
                forgotfragment = new ForgotPasswordFragment();
                ((MainActivity)getActivity()).showFragment(forgotfragment, null,true);
                break;
            case R.id.btn_login:
                // The email format is checked first, then a non-blank password. Progress is shown
                // and a fresh Thread is started only when both pass. For example, a valid email
                // with a password of only spaces shows password_is_empty.
                if (BaseFragment.isValidEmail(usernameEdit.getText().toString().trim())) {
                    if (!TextUtils.isEmpty(passwordEdit.getText().toString()
                            .trim())) {
                        isLoggingIn = true;
                        showProgress();
                        Thread thread = new Thread(loginRunnable);
                        thread.start();
                    } else {
                        ((MainActivity) context)
                                .showToast(context.getString(R.string.password_is_empty));
                    }
                } else {
                    ((MainActivity) context).showToast(
                            context.getString(R.string.email_not_exist));
                }
                break;

        }
    }

}
