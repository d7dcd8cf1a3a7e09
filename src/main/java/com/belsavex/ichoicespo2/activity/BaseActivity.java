/*
 * Base for the app's activities. It loads two asset fonts into static fields and applies them to
 * TextView, EditText and Button views as layouts inflate. It also replaces fragments in a given
 * container, shows a toast with a custom layout, and handles back presses. Back with an empty
 * stack, or on the welcome page, needs two presses within 500 ms to finish. The login and
 * reset-password pages instead route back through MainActivity.showFragment.
 */
package com.belsavex.ichoicespo2.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.fragment.BaseFragment;
import app.ui.fragment.LoginFragment;
import app.util2.LogUtils;

import com.belsavex.ichoicespo2.R;

import java.util.List;

import permission.Permissions;

@SuppressLint("NewApi")
public class BaseActivity extends FragmentActivity {
    /**
     * Starts at construction time, not 0, so a back press within 500 ms of the activity being
     * created already finishes it. After that it holds the time of the last press that did not
     * finish.
     */
    private long lastBackTime = System.currentTimeMillis();
    private long currentBackTime = 0;
    /**
     * Static and reassigned by every BaseActivity.onCreate. showToast and HomeActivity read these
     * fonts, so they stay null until some activity has run this onCreate; subclasses must call
     * super.onCreate before using them.
     */
    public static Typeface regularFont;
    public static Typeface boldFont;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Font
        regularFont = Typeface.createFromAsset(getAssets(), "fonts/Decker.ttf");
        boldFont = Typeface.createFromAsset(getAssets(), "fonts/DeckerB.ttf");
    }

    /**
     * 设置自定义字体
     *
     * @param name
     * @param attrs
     * @param view
     * @return
     */
    protected View createCustomView(String name, AttributeSet attrs, View view) {
        // Matches only the exact names TextView, EditText and Button. Any other name, including a
        // fully qualified one, returns the view built by the superclass unchanged. A match
        // discards that view and builds a new one from the same attributes, with the regular font
        // for text and edit fields and the bold font for buttons.
        View localView = null;
        if ("TextView".equals(name)) {
            localView = new TextView(this, attrs);
            ((TextView) localView).setTypeface(regularFont);
        }
        if ("EditText".equals(name)) {
            localView = new EditText(this, attrs);
            ((EditText) localView).setTypeface(regularFont);
        }
        if ("Button".equals(name)) {
            localView = new Button(this, attrs);
            ((Button) localView).setTypeface(boldFont);
        }
        return (localView == null) ? view : localView;
    }

    /**
     * Static and overwritten by each navigateToFragment call, so it holds only the latest
     * transaction.
     */
    private static FragmentTransaction pendingTransaction;


    /**
     * Replaces whatever occupies the container with the fragment under the tag. A fragment that is
     * already added is skipped, and only the two log lines are written. commit() schedules the
     * change instead of running it at once.
     */
    public void navigateToFragment(int container, BaseFragment fragment, String tag, boolean addToBackStack) {
            Log.i("BaseActivity", "toogleFragment:跳转界面: " + tag + "  是否加入回退栈：" + addToBackStack);
            LogUtils.info("跳转界面: " + tag + "  是否加入回退栈：" + addToBackStack);
            // 判断fragment是否满足禁止Fragment重复加入栈的条件
            if (!fragment.isAdded()) {
                pendingTransaction = getSupportFragmentManager().beginTransaction();
                pendingTransaction.replace(container, fragment, tag);
                if (addToBackStack) {
                    // A null back-stack name is enough for a later back press to undo this
                    // replace.
                    pendingTransaction.addToBackStack(null);
                }
                pendingTransaction.commit();
            }

    }


    /**
     * 自定义UI的提示文本
     *
     * @param msg 传入的msg，无数限制长度
     */

    public void showToast(String msg) {
        // Inflates prompt_text, parented to lldlgPromptText when the current layout has that view,
        // and makes it the toast's own view.
        final View toastRoot = getLayoutInflater().inflate(R.layout.prompt_text, (ViewGroup) findViewById(R.id.lldlgPromptText));
        TextView message = (TextView) toastRoot.findViewById(R.id.tvPromptText);
        message.setTypeface(BaseActivity.regularFont);
        final Toast toastStart = new Toast(getApplicationContext());
        toastStart.setDuration(Toast.LENGTH_SHORT);
        toastStart.setView(toastRoot);
        // Pads two spaces on each side, e.g. Hi becomes "  Hi  ".
        message.setText("  " + msg + "  ");
        toastStart.show();
    }


    //处理back键
    @Override
    public void onBackPressed() {
        Log.d("BaseActivity", "onBackPressed: ");
        // With an empty back stack, the first press shows the exit hint and records its time, and
        // a second press less than 500 ms later finishes. E.g. presses at 10000 and 10300 ms
        // differ by 300 and finish; presses at 10000 and 10700 only move lastBackTime to 10700.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            showToast(BaseActivity.this.getString(R.string.exitApplication));
            currentBackTime = System.currentTimeMillis();
            if (currentBackTime - lastBackTime < 500 && lastBackTime != 0) {

                BaseActivity.this.finish();
            } else {
                lastBackTime = currentBackTime;
            }
        } else {
            // Chooses by the last list element's getTag() value. ResetPwdFragment goes back to login,
            // LoginFragment goes to the placeholder, and PlaceholderFragment uses the double-press
            // exit. The first two cast this to MainActivity.
            List<Fragment> supportFragmentList = getSupportFragmentManager().getFragments();
            // The checks use the tag of the last element of the list. Each fallback hands the
            // press to the default handling, which pops the back stack.
            if (supportFragmentList != null) {
                if (supportFragmentList.get(supportFragmentList.size() - 1) != null) {
                    if ("ResetPwdFragment".equals(supportFragmentList.get(supportFragmentList.size() - 1).getTag())) {
                        ((MainActivity) this).showFragment(new LoginFragment(), "LoginFragment", false);
                    } else if ("LoginFragment".equals(supportFragmentList.get(supportFragmentList.size() - 1).getTag())) {
                        ((MainActivity) this).showFragment(new MainActivity.PlaceholderFragment(), "PlaceholderFragment", false);
                    } else if ("PlaceholderFragment".equals(supportFragmentList.get(supportFragmentList.size() - 1).getTag())) {
                        showToast(BaseActivity.this.getString(R.string.exitApplication));
                        currentBackTime = System.currentTimeMillis();
                        if (currentBackTime - lastBackTime < 500 && lastBackTime != 0) {
                            BaseActivity.this.finish();
                        } else {
                            lastBackTime = currentBackTime;
                        }
                    } else {
                        super.onBackPressed();
                    }
                } else {
                    super.onBackPressed();
                }
            } else {
                super.onBackPressed();
            }

        }
    }

    @Override
    public View onCreateView(View parent, String name, Context context,
                             AttributeSet attrs) {
        View view = super.onCreateView(parent, name, context, attrs);
        return createCustomView(name, attrs, view);
    }

    /**
     * Calls no super, so the framework's view and fragment state is never written to outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }



    @Override
    protected void onPause() {
        super.onPause();
        // Reports every pause of every subclass to UsageAgent, so subclasses that override onPause
        // must still call super.
        analytics.UsageAgent.onPause(this);
    }

    // Permission answers reach the pending Permissions request.
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Permissions.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
