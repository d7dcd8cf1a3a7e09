/*
 * Lets a signed-in user change the password. createView opens a UserDao and inflates the form, and
 * setupViews watches the old-password field so PasswordTextWatcher can enable the activity's Go
 * control. A Go click runs validateInput, then shows progress and starts submitTask on a new
 * thread. PasswordChangeTask reads the old and confirmation fields and posts its outcome to
 * resultHandler, and onPause closes the UserDao.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import viewinject.ViewInject;

import com.belsavex.ichoicespo2.R;
import com.belsavex.ichoicespo2.activity.HomeActivity;

import app.dao.UserDao;
import app.util2.PreferenceUtil;

public class ChangePasswordFragment extends BaseFormFragment
{
    /**
     * oldPasswordInput and confirmPasswordInput are package-private because PasswordChangeTask
     * reads them when it builds its request.
     */
    @ViewInject(com.belsavex.ichoicespo2.R.id.ed_pwd)
    EditText    oldPasswordInput;

    @ViewInject(com.belsavex.ichoicespo2.R.id.ed_newPwd)
    private EditText    newPasswordInput;

    @ViewInject(com.belsavex.ichoicespo2.R.id.ed_pwdagain)
    EditText    confirmPasswordInput;

    UserDao userDao;
    Runnable submitTask = new PasswordChangeTask(this);
    Handler resultHandler = new PasswordChangeHandler(this);

    /**
     * Checks run in a fixed order, and the first failure shows one toast and returns false. When
     * any field is empty, the toast names the new field first, then the confirmation field, and
     * otherwise the old one. For example, an empty new field together with an empty old field
     * still reports the new field.
     */
    private boolean validateInput()
    {
        if (TextUtils.isEmpty(oldPasswordInput.getText().toString().trim()) ||
            TextUtils.isEmpty(newPasswordInput.getText().toString().trim()) ||
            TextUtils.isEmpty(confirmPasswordInput.getText().toString().trim()))
        {
            if (TextUtils.isEmpty(newPasswordInput.getText().toString().trim()))
            {
                ((HomeActivity) this.context).showToast(context.getString(R.string.new_Password));
            }
            else if (TextUtils.isEmpty(confirmPasswordInput.getText().toString().trim()))
            {
                ((HomeActivity) this.context).showToast(context.getString(R.string.new_pwdagain));
            }
            else
            {
                ((HomeActivity) this.context).showToast(context.getString(R.string.password_is_empty));
            }
            return false;
        }

        // The old password must match the value stored under "CURRENT_PWD", and further down the
        // new password must differ from that same stored value.
        if (!PreferenceUtil.isPassword(context, "CURRENT_PWD", oldPasswordInput.getText().toString().trim()))
        {
            ((HomeActivity) this.context).showToast(context.getString(R.string.pwd_not_match));
            return false;
        }

        String newPassword = newPasswordInput.getText().toString().trim();

        if (!newPassword.equals(confirmPasswordInput.getText().toString().trim()))
        {
            ((HomeActivity) this.context).showToast(context.getString(R.string.pwd_validateFalse));
            return false;
        }

        if (PreferenceUtil.isPassword(context, "CURRENT_PWD", newPassword))
        {
            ((HomeActivity) this.context).showToast(context.getString(R.string.same_password));
            return false;
        }

        return true;
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // userDao is only assigned in createView, so it stays null until that method runs.
        if (userDao != null)
        {
            userDao.close();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        ((HomeActivity) context).setTitleWithButtons(context.getString(R.string.password), true, R.drawable.arrow_back, false, 0);
    }

    @Override
    protected void bindClickListeners()
    {
        ((HomeActivity) context).backLayout.setOnClickListener(this);
    }

    @Override
    protected View createView(LayoutInflater inflater)
    {
        userDao = new UserDao(context);
        userDao.open();

        rootView = inflater.inflate(R.layout.fra_password, null);
        return rootView;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState)
    {
        super.setupViews(savedInstanceState);
        oldPasswordInput.addTextChangedListener(new PasswordTextWatcher(this));
    }

    @Override
    public void onClick(View view)
    {
        super.onClick(view);
        // Only the Go control triggers a submit, and PasswordTextWatcher is what attaches this
        // fragment as that control's click listener.
        if (view.getId() == R.id.linear_go && validateInput())
        {
            showProgress();
            new Thread(submitTask).start();
        }
    }
}
