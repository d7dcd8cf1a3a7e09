/*
 * Registers a new account. A sign-up click runs validateInput, which stores the email and password
 * in AppConfig.userProfile.Data, then shows progress and starts registerTask on a new thread.
 * register posts the app credentials and profile fields to the sign-up URL and passes the reply to
 * RegisterResponseHandler. requestProfile posts an access token to the profile URL and hands the
 * message filled by SignUpResponseHandler to resultHandler. The UserDao opened in createView is
 * closed in onPause, and onStop dismisses the progress dialog.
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

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

import app.config.AppConfig;
import app.dao.UserDao;
import app.util2.DateUtils;
import app.util2.HttpHelper;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

public class SignUpFragment extends BaseFormFragment
{
    @ViewInject(com.belsavex.ichoicespo2.R.id.title)
    private TextView  titleText;

    @ViewInject(com.belsavex.ichoicespo2.R.id.linear_back)
    private LinearLayout backLayout;
    @ViewInject(com.belsavex.ichoicespo2.R.id.linear_go)
    private LinearLayout goLayout;

    @ViewInject(com.belsavex.ichoicespo2.R.id.ed_email)
    private EditText    emailInput;
    @ViewInject(com.belsavex.ichoicespo2.R.id.ed_pwd)
    EditText    passwordInput;
    @ViewInject(com.belsavex.ichoicespo2.R.id.ed_pwdagain)
    private EditText    confirmPasswordInput;

    @ViewInject(com.belsavex.ichoicespo2.R.id.btn_signUp)
    private Button      signUpButton;

    UserDao userDao;



    Runnable registerTask = new SignUpRequestTask(this);


    Handler resultHandler  = new SignUpHandler(this);

    /**
     * Sends the values that validateInput stored on the shared profile, not the text fields, so it
     * depends on validateInput having succeeded first.
     */
    final void register() throws JSONException
    {
        List<BasicNameValuePair> data = new LinkedList<BasicNameValuePair>();

        data.add(new BasicNameValuePair("appKey", AppConfig.apiKey));
        data.add(new BasicNameValuePair("appSecret", AppConfig.secretKey));

        data.add(new BasicNameValuePair("email", AppConfig.userProfile.Data.Email));
        data.add(new BasicNameValuePair("password", AppConfig.userProfile.Data.Password));

        // subscribe is forced to 0 and both unit systems to 1 on the shared profile before
        // sending. The account therefore always registers with these values, and the in-memory
        // profile matches what was sent.
        AppConfig.userProfile.Data.subscribe = 0;

        data.add(new BasicNameValuePair("subscribe", AppConfig.userProfile.Data.subscribe + ""));
        data.add(new BasicNameValuePair("gender", AppConfig.userProfile.Data.Gender + ""));
        data.add(new BasicNameValuePair("birthday", AppConfig.userProfile.Data.Birthday));
        data.add(new BasicNameValuePair("height", AppConfig.userProfile.Data.Height + ""));
        AppConfig.userProfile.Data.LengthShowUnitSystem = 1  ;

        data.add(new BasicNameValuePair("lengthShowUnitSystem", AppConfig.userProfile.Data.LengthShowUnitSystem + ""));
        data.add(new BasicNameValuePair("weight", AppConfig.userProfile.Data.Weight + ""));
        AppConfig.userProfile.Data.WeightShowUnitSystem = 1  ;
        data.add(new BasicNameValuePair("weightShowUnitSystem", AppConfig.userProfile.Data.WeightShowUnitSystem + ""));

        // This is the offset from UTC in hours, kept fractional because the division starts from a
        // double. An offset of 19,800,000 ms becomes 19,800 s, then 330 min, then 5.5 h, and is
        // sent as "5.5". A zone 5 hours west gives -5.0.
        double timeDifference = (double) TimeZone.getDefault().getOffset(Calendar.getInstance().getTimeInMillis()) / 1000 / 60 / 60;

        AppConfig.userProfile.Data.TimeDifference = timeDifference  ;

        data.add(new BasicNameValuePair("timeDifference", timeDifference + ""));

        // The device time format comes back as a string and is parsed into the integer TimeSystem,
        // which is what gets sent.
        String timeFormat = DateUtils.getTimeFormat(getActivity());

        AppConfig.userProfile.Data.TimeSystem = Integer.parseInt(timeFormat);

        data.add(new BasicNameValuePair("timeSystem", AppConfig.userProfile.Data.TimeSystem + ""));

        data.add(new BasicNameValuePair("nickName", AppConfig.userProfile.Data.NickName));

        new HttpHelper(context).sendPost(AppConfig.signUpUrl, new RegisterResponseHandler(this), data);
    }

    /**
     * All values are trimmed first, then checks run in order and the first failure shows a toast
     * and returns false. The order is: email empty, email format via isValidEmail, password empty,
     * password length, then confirmation mismatch.
     */
    private boolean validateInput()
    {
        String email     = emailInput.getText().toString().trim();
        String password     = passwordInput.getText().toString().trim();
        String passwordConf = confirmPasswordInput.getText().toString().trim();

        if (TextUtils.isEmpty(email))
        {
            ((MainActivity) context).showToast(context.getString(com.belsavex.ichoicespo2.R.string.email_is_empty));
            return false;
        }

        if (!isValidEmail(email))
        {
            ((MainActivity) context).showToast(context.getString(com.belsavex.ichoicespo2.R.string.error_of_email));
            return false;
        }
        if (TextUtils.isEmpty(password))
        {
            ((MainActivity) context).showToast(getResources().getString(com.belsavex.ichoicespo2.R.string.password_is_empty));
            return false;
        }
        // The trimmed password must be 6 to 20 characters long, so "abc12" with 5 characters fails
        // and a 20-character password passes.
        if (password.length() < 6 || password.length() > 20)
        {
            ((MainActivity) context).showToast(getActivity().getString(com.belsavex.ichoicespo2.R.string.password_for_6_20characters));
            return false;
        }
        if (!password.equals(passwordConf))
        {
            ((MainActivity) context).showToast(getActivity().getString(com.belsavex.ichoicespo2.R.string.pwd_validateFalse));
            return false;
        }
        // The profile is only written after every check passes, so a rejected attempt leaves it
        // unchanged.
        AppConfig.userProfile.Data.Email = email;
        AppConfig.userProfile.Data.Password = password;

        return true;
    }

    /**
     * The message starts empty from Message.obtain and is posted once sendPost returns, carrying
     * whatever SignUpResponseHandler has set on it by then.
     */
    void requestProfile(String accessToken) throws JSONException
    {
        Message              message = Message.obtain();
        List<BasicNameValuePair> data    = new LinkedList<BasicNameValuePair>();

        data.add(new BasicNameValuePair("accessTokenKey", accessToken));

        new HttpHelper(context).sendPost(AppConfig.userProfileUrl, new SignUpResponseHandler(this, accessToken, message), data);
        resultHandler.sendMessage(message);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // This assumes createView has run, since that is where userDao is assigned and opened.
        userDao.close();
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Dismissing here keeps a progress dialog from outliving the fragment once it stops.
        dismissProgress();
    }

    @Override
    protected void bindClickListeners()
    {
        signUpButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        goLayout.setOnClickListener(this);
    }

    @Override
    protected View createView(LayoutInflater inflater)
    {
        userDao = new UserDao(context);
        userDao.open();
        rootView = inflater.inflate(R.layout.fra_signup, null);
        return rootView;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState)
    {
        super.setupViews(savedInstanceState);
        titleText.setTypeface(BaseActivity.boldFont);
        titleText.setText(getResources().getString(R.string.sign_up));
        // The Go control starts hidden, and sign-up is driven by signUpButton instead.
        goLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View view)
    {
        super.onClick(view);

        // Only the sign-up button starts a request; clicks on the other bound views get nothing
        // here beyond the base handler.
        if (view.getId() == R.id.btn_signUp)
        {
            boolean ret = validateInput();
            if (ret)
            {
                showProgress();
                new Thread(registerTask).start();
            }
        }
    }
}
