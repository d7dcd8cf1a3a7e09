/*
 * Launch activity. It clears the cache directory, injects views, reports the launch to analytics
 * and shows the welcome page. It also copies the bundled ichoice.db into app storage when absent,
 * warns when Bluetooth LE is missing, and shows a disclaimer while the haslogin preference is
 * false. The nested welcome fragment hides its logo and asks for location permission on Android
 * 6.0 and later. After 2 s it runs ServiceInitRunnable through its handler. Its buttons push login
 * or sign-up onto the back stack through showFragment, which clears the container before each
 * replace.
 */
package com.belsavex.ichoicespo2.activity;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import viewinject.ViewInject;

import app.dao.OxygenDao;
import app.dao.UserDao;
import app.ui.fragment.AlertDialogHelper;
import app.ui.fragment.BaseFormFragment;
import app.ui.fragment.BaseFragment;
import app.ui.fragment.LoginFragment;
import app.ui.fragment.PersonalInfoFragment;
import app.util2.Logger;
import app.util2.PreferenceUtil;

import com.belsavex.ichoicespo2.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import permission.PermissionGroup;
import permission.Permissions;

public class MainActivity extends BaseActivity {
    /**
     * Built only on launches where haslogin is false.
     */
    private AlertDialogHelper disclaimerDialog;//免责声明

    @ViewInject(R.id.container)
    private FrameLayout fragmentContainer;//主fragment容器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_main);
        // Deletes the cache directory's direct entries on every launch.
        clearDirectory(getCacheDir());

        viewinject.ViewInjector.inject(this);
        // Pairs with the onPause report that BaseActivity sends to UsageAgent.
        analytics.UsageAgent.onLaunch(this);

        // Adds the placeholder unless a fragment was restored; BaseActivity saves no fragment state,
        // so a re-creation adds it again.
        if (getSupportFragmentManager().getFragments().isEmpty()) {
            this.navigateToFragment(R.id.container, new PlaceholderFragment(), "PlaceholderFragment", false);
        }
        // Runs on the main thread during onCreate.
        copyDatabaseFromAssets("ichoice.db");
        // 设备不支持蓝牙4.0时提示
        if (!this.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            this.showToast(this.getString(R.string.your_device_not_supprot_bluetooth_4_0));
        }

        // Defaults to false, so a first install always sees the disclaimer.
        boolean hadLogin = (Boolean) PreferenceUtil.get(MainActivity.this, "haslogin", false);
        if (!hadLogin) {
            //显示免责声明
            disclaimerDialog = new AlertDialogHelper(this);
            disclaimerDialog.build();
            disclaimerDialog.reset();
            disclaimerDialog.setTitle(getString(R.string.disclaimer));
            disclaimerDialog.setMessage(getString(R.string.tips11));
            disclaimerDialog.setPositiveButton(getString(R.string.ok), null);
            // Not cancelable, so the dialog closes only through its OK button, which has no
            // listener of its own.
            disclaimerDialog.setCancelable(false);
            disclaimerDialog.show();
            // The flag is set as the dialog is shown, before OK is tapped.
            MyApplication.setDisclaimerAccepted(true);

        }

    }

    /**
     * Copies the asset only when the target is missing or empty, using a 1 MB buffer. An
     * IOException removes the partial copy, so the next launch copies again; it is printed and not
     * rethrown.
     */
    private void copyDatabaseFromAssets(String name) {
        File file = new File(getFilesDir(), name);
        try {
            if (!file.exists() || file.length() <= 0) {
                try (InputStream is = getAssets().open(name);
                     FileOutputStream fos = new FileOutputStream(file)) {
                    byte[] buffer = new byte[1024 * 1024];
                    int count = 0;
                    while ((count = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, count);
                    }
                }
            } else {
                Logger.info("MainActivity", "数据库已经存在，不需要拷贝了");
            }
        } catch (IOException e) {
            file.delete();
            e.printStackTrace();
        }
    }

    /**
     * 显示fragment
     *
     * @param fragment 要显示的fragment
     * @param tag
     * @param isAdd    是否加入回退栈
     */
    public void showFragment(BaseFragment fragment, String tag, boolean isAdd) {
        // Removes leftover views from the container before the replace.
        fragmentContainer.removeAllViews();//防止重叠
        super.navigateToFragment(R.id.container, fragment, tag, isAdd);
        fragmentContainer.setBackgroundColor(Color.WHITE);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        //自定义menu菜单文件
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // Consumes the settings item without any further action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * 删除指定目录下的文件
     * @param dir
     */
    private static void clearDirectory(File dir) {
        // Deletes only the direct entries. A non-empty subdirectory stays, since File.delete fails
        // on it.
        if (dir != null && dir.exists() && dir.isDirectory()) {
            for (File file : dir.listFiles()) {
                file.delete();
            }
        }
    }

    /**
     * 欢迎页，提供登录和注册入口
     */
    public static class PlaceholderFragment extends BaseFormFragment implements View.OnClickListener {

        @ViewInject(R.id.btn_login)
        private Button loginButton;
        @ViewInject(R.id.btn_signUp)
        private Button signUpButton;
        @ViewInject(R.id.image)
        ImageView logoImage;

        UserDao userDao;
        OxygenDao oxygenDao;

        /**
         * Created with the looper of the thread that builds the fragment. ActionCallbackAdapter
         * also posts messages 1 and 2 to it.
         */
        Handler splashHandler = new PlaceholderHandler(this);

        @Override
        public void onPause() {
            super.onPause();
            // The DAO is closed only when it has been set.
            if (userDao != null) {
                userDao.close();
            }
            dismissProgress();
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Drops every pending message and runnable, including the ServiceInitRunnable delayed
            // by 2 s. Leaving the page before then means it never runs.
            splashHandler.removeCallbacksAndMessages(null);
        }

        @Override
        protected void bindClickListeners() {
            // Both buttons share onClick, which tells them apart by view id.
            loginButton.setOnClickListener(this);
            signUpButton.setOnClickListener(this);
        }


        public void requestPermission() {
            // Asks for the location group. The answer reaches PermissionCallback through
            // BaseActivity.onRequestPermissionsResult.
            Permissions permissionRequest = Permissions.with(getActivity());
            permissionRequest.permission(PermissionGroup.LOCATION);
            permissionRequest.request(new PermissionCallback(this));
        }


        @Override
        protected View createView(LayoutInflater inflater) {

            // Inflated with no parent, so any layout parameters on the root in fra_main are not
            // applied.
            rootView = inflater.inflate(R.layout.fra_main, null);
            return rootView;
        }

        @Override
        protected void setupViews(Bundle savedInstanceState) {
            super.setupViews(savedInstanceState);
            // Runtime permissions exist only from Android 6.0 (API 23). Older versions skip the
            // request.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Permissions.isGranted(getActivity(), PermissionGroup.LOCATION)) {
                    requestPermission();
                }
            }

            // Message 3 hides the logo through PlaceholderHandler.
            splashHandler.sendEmptyMessage(3);

            // Starts the service setup 2000 ms later on the handler's thread, unless onDestroy
            // removes it first.
            splashHandler.postDelayed(new ServiceInitRunnable(this), 2000);

        }

        @Override
        public void onClick(View v) {
            // An id other than the two buttons leaves this null, and nothing is shown.
            BaseFormFragment fragment = null;
            switch (v.getId()) {
                case R.id.btn_login:
                    fragment = new LoginFragment();
                    break;

                case R.id.btn_signUp:
                    fragment = new PersonalInfoFragment();
                    break;
            }
            // Pushed with a null tag and added to the back stack, so back returns to this page.
            if (fragment != null) {
                ((MainActivity) getActivity()).showFragment(fragment, null, true);
            }
        }

    }

    private long lastClickTime = 0;
}
