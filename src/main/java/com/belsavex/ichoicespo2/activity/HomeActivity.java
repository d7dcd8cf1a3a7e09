/*
 * Main screen with four bottom tabs (home, trend, log, settings), each shown as a new fragment in
 * home_content. onCreate injects views, sizes the sliding line under the tabs, styles the title
 * bar, shows the home tab and starts a background sync. A tab change empties the back stack,
 * rewrites the title bar, notifies the current title listener, swaps the fragment and slides the
 * line. TabAnimationListener then stores the reached index and offset for the next slide. Static
 * fields carry the battery level, the tab group and the BLE session across instances.
 */
package com.belsavex.ichoicespo2.activity;


import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import viewinject.ViewInject;

import app.ui.fragment.BaseFragment;
import app.ui.fragment.HomeFragment;
import app.ui.fragment.RecordLogFragment;
import app.ui.fragment.SettingsFragment;
import app.ui.fragment.SpO2MonitorFragment;
import app.ui.fragment.TrendFragment;
import app.util2.BackgroundExecutor;
import app.util2.LogUtils;
import app.util2.Logger;
import app.ble.BleScanner;
import app.device.BleOxDataSource;

import com.belsavex.ichoicespo2.R;

/**
 * 主界面
 */
public class HomeActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {


    /**
     * Tab positions: 0 home, 1 trend, 2 log, 3 settings. The gap between the previous and current
     * position sets the slide length.
     */
    int previousIndex = 0;//动画的上个位置
	int currentIndex = 0;//动画的当前位置
    /**
     * The x offset where the last slide ended; TabAnimationListener copies it from targetOffset.
     */
    int previousOffset = 0; //动画的初始位置
    int spareOffset = 0;
    int targetOffset = 0; //动画的目标位置

    /**
     * Reset to 100 in onCreate; setElectricStatus treats values under 20 as low.
     */
    public static int batteryLevel;
    private BluetoothAdapter bluetoothAdapter;//蓝牙适配器
    private BroadcastReceiver receiver;

    private int screenWidth;//屏幕的宽度
    public static Boolean initialized = false;
    /**
     * Static so it outlives this activity. onResume reconnects it when it is non-null.
     */
    public static BleOxDataSource activeSession;
    public static boolean enableAnimation = true;

    @ViewInject(R.id.scroll_line)
    public ImageView scrollLine;//滑动条
    /**
     * Static, yet filled by ViewInjector.inject in onCreate. setupScrollLine reads its height, so
     * injection must come first.
     */
    @ViewInject(R.id.main_radio)
    public static RadioGroup tabRadioGroup;//底部rg
    @ViewInject(R.id.home_content)
    private FrameLayout contentContainer;//内容容器
    @ViewInject(R.id.linear_back)
    public LinearLayout backLayout;//顶部恢复布局
    @ViewInject(R.id.linear_go)
    public LinearLayout goLayout;//顶部跳转布局
    @ViewInject(R.id.ibtn_back)
    public ImageButton backButton;//顶部恢复按钮
    @ViewInject(R.id.ibtn_go)
    public ImageButton goButton;//顶部跳转按钮
    @ViewInject(R.id.ico_electric)
    private ImageView electricIcon;//顶部显示电池
    @ViewInject(R.id.ico_signal)
    private ImageView signalIcon;//顶部信号状态
    @ViewInject(R.id.title)
    private TextView titleText;//统一title

    @ViewInject(R.id.realModeLayout)
    private LinearLayout realModeLayout;//实时模式和回放模式（log）
    @ViewInject(R.id.today)
    public TextView todayView;

    /**
     * Replaced by a new instance on every tab change.
     */
    private BaseFragment currentFragment;
    /**
     * The last HomeFragment or SpO2MonitorFragment to attach. It stays null until one does.
     */
    private TitleListener titleListener;
    /**
     * Rebuilt on each tab change. fillAfter keeps the line where the slide ends.
     */
    TranslateAnimation lineAnimation;//滑动动画

    public interface TitleListener {
        public void onTitleChanged(String title);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_home);
        batteryLevel = 100;
        initialized = false;
        // Must come before setupScrollLine and setupTitle, which use the injected views.
        viewinject.ViewInjector.inject(this);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setupScrollLine();
        setupTitle();

        currentFragment = new HomeFragment();
        // Shown before the listener is registered, so the first screen does not pass through
        // onCheckedChanged. The offsets start at 0, which matches the home tab.
        showFragment(currentFragment, "HomeFragment", false);
        // From here on, every tab selection runs onCheckedChanged.
        tabRadioGroup.setOnCheckedChangeListener(this);
        bluetoothAdapter = getBluetoothAdapter();

        // Runs the sync off the main thread.
        BackgroundExecutor.execute(new DataLoadRunnable(this));

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a running Bluetooth discovery; there is none to stop when no adapter was found.
        if (bluetoothAdapter != null && bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }
        // The receiver is unregistered only when it has been set.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Read the static once so the null check and the scan() call use the same session.
        BleScanner currentSession = activeSession;
        if (currentSession != null) {
            currentSession.scan();
        }

    }


    @Override
    protected void onPause() {
        // The superclass call still reports the pause to UsageAgent.
        super.onPause();
    }

    /**
     * 获取蓝牙适配器
     */
    private BluetoothAdapter getBluetoothAdapter() {
        // Reads the adapter from the system BluetoothManager; getAdapter returns null on a device
        // without Bluetooth.
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        return bluetoothManager.getAdapter();
    }

    /**
     * 初始化滑动条
     */
    private void setupScrollLine() {
        //设置滑动条的宽度为屏幕的1/4(根据tab的个数而定)
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;

        // The line is a quarter of the screen wide, one tab's width: on a 1080 px screen it is 270
        // px.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(screenWidth/4,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = tabRadioGroup.getLayoutParams().height-10;
        scrollLine.setLayoutParams(lp);
        Logger.info("HomeActivity", scrollLine.getLeft() + "  " + dm.heightPixels + "  " + scrollLine.getRight() + "  " + scrollLine.getBottom());
    }

    /**
     * 设置公共菜单栏
     */
    private void setupTitle() {
        // Needs boldFont, which BaseActivity.onCreate loaded before this runs. Both top buttons
        // start hidden.
        titleText.setTextColor(Color.WHITE);
        titleText.setText(getResources().getString(R.string.ichoice_spo2));
        titleText.setTextSize(20);
        titleText.setTypeface(BaseActivity.boldFont);
        backButton.setVisibility(View.INVISIBLE);//默认恢复按钮是不显示的
        goButton.setVisibility(View.INVISIBLE);//默认跳转按钮是不显示的
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        // Only these two fragment types become the title listener, so each must implement
        // TitleListener or the cast fails.
        if (fragment instanceof HomeFragment || fragment instanceof SpO2MonitorFragment) {
            titleListener = (TitleListener) fragment;
        }
        super.onAttachFragment(fragment);
    }

    /**
     * 显示指定tab fragment
     *
     * @param fragment
     * @param tag
     * @param isAdd
     */
    public void showFragment(BaseFragment fragment, String tag, boolean isAdd) {
        // Empties the container and sets its background before the replace. Tabs always pass new
        // fragments, so the replace in navigateToFragment is not skipped.
        contentContainer.setBackgroundColor(Color.WHITE);
        contentContainer.removeAllViews();//防止重叠
        super.navigateToFragment(R.id.home_content, fragment, tag, isAdd);
    }




    /**
     * 显示只有回退按钮的标题
     *
     * @param title 标题的文字
     * @param back  回退按钮背景
     */
    public void setTitleWithBack(String title, int back) {
        // Shows only the back button with the given background, and hides the mode switch, the go
        // button and the date view.
        titleText.setText(title);

        backButton.setVisibility(View.VISIBLE);
        backButton.setBackgroundResource(back);
        backLayout.setEnabled(true);

        realModeLayout.setVisibility(View.GONE);

        goButton.setVisibility(View.INVISIBLE);
        goLayout.setEnabled(false);

        todayView.setVisibility(View.GONE);
    }

    /**
     * 设置title的gone 返回键 和  跳转
     */
    public void setTitleWithButtons(String title, boolean backVisible, int back, boolean goVisible, int go) {
        // A hidden button ignores its resource argument. Its layout is disabled so it stops taking
        // taps. A visible button given 0, as the trend and log tabs pass, gets its background
        // cleared.
        titleText.setText(title);
        realModeLayout.setVisibility(View.GONE);
        todayView.setVisibility(View.GONE);
        if (backVisible) {
            backButton.setVisibility(View.VISIBLE);
            backButton.setBackgroundResource(back);
            backLayout.setEnabled(true);
        } else {
            backButton.setVisibility(View.INVISIBLE);
            backLayout.setEnabled(false);
        }
        if (goVisible) {
            goButton.setVisibility(View.VISIBLE);
            goButton.setBackgroundResource(go);
            goLayout.setEnabled(true);
        } else {
            goButton.setVisibility(View.INVISIBLE);
            goLayout.setEnabled(false);
        }
    }

    public void setTitleWithBackAndToday(String title, int back) {
        // Same as setTitleWithBack except that the date view stays visible.
        titleText.setText(title);

        backButton.setVisibility(View.VISIBLE);
        backButton.setBackgroundResource(back);
        backLayout.setEnabled(true);

        realModeLayout.setVisibility(View.GONE);

        goButton.setVisibility(View.INVISIBLE);
        goLayout.setEnabled(false);

        todayView.setVisibility(View.VISIBLE);
    }


    /**
     * 电池管理
     */
    public void setElectricStatus(boolean isConnected) {
        // When connected, the normal icon is set first. A level under 20, e.g. 15, then swaps in
        // the abnormal icon and starts the blink. Disconnected shows the empty icon and also hides
        // the signal icon.
        if (isConnected) {
            electricIcon.setBackgroundResource(R.drawable.ico_electric_normal);
            if (batteryLevel < 20) {
                electricIcon.setBackgroundResource(R.drawable.ico_electric_abnormal);
                startBlink(electricIcon);
            }
        } else {
            electricIcon.setBackgroundResource(R.drawable.ico_electric_none);
            signalIcon.setVisibility(View.GONE);
        }
    }

    /**
     * 信号显示
     *
     * @param state 0：不显示，1：显示，信号弱
     */
    public void setSignalStatus(int state) {

        // Any state other than 0 or 1 leaves the signal icon as it is.
        switch (state) {
            case 0:
                signalIcon.setVisibility(View.GONE);
                break;
            case 1:
                signalIcon.setVisibility(View.VISIBLE);
                signalIcon.setImageResource(R.drawable.ico_signal_abnormal);
                break;
        }
    }


    /**
     * 设置标题为log模式
     *
     * @param title
     * @param back
     */
    public void setTitleForLogMode(String title, int back) {
        // Shows the back button and the real-time/playback switch, hides the go button, and leaves
        // the date view as it was.
        titleText.setText(title);

        backButton.setVisibility(View.VISIBLE);
        backButton.setBackgroundResource(back);
        backLayout.setEnabled(true);

        goButton.setVisibility(View.INVISIBLE);
        goLayout.setEnabled(false);

        realModeLayout.setVisibility(View.VISIBLE);//实时模式，回放模式都显示

    }

    /**
     * 闪动
     *
     * @param iv
     */
    private void startBlink(final ImageView iv) {
        // Fades from 1 to 0 over 500 ms and back, forever.
        Animation blink = new AlphaAnimation(1.0f, 0.0f);
        blink.setDuration(500);
        blink.setInterpolator(new LinearInterpolator());
        blink.setRepeatCount(Animation.INFINITE);
        blink.setRepeatMode(Animation.REVERSE);
        iv.setAnimation(blink);
    }

    //底部tab切换监听器
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        //判断checkedId是否为当前选中的id
        if (-1 == checkedId) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        // popBackStackImmediate runs at once, so each pass drops the count until the new tab
        // starts from an empty stack.
        while (fm.getBackStackEntryCount() != 0) {
            fm.popBackStackImmediate();
        }
        // Logs only if entries remain after the loop.
        if (fm.getBackStackEntryCount() != 0) {
            Log.e("HomeActivity", "onCheckedChanged: fm.getBackStackEntryCount()=" + fm.getBackStackEntryCount() + "fm.getBackStackEntryAt(0)= " + fm.getBackStackEntryAt(0));
        }

        // An id outside these four cases leaves the index and target unchanged, so the slide below
        // repeats the last target.
        switch (checkedId) {
            case R.id.rb_home://测量
                currentIndex = 0;
                targetOffset = 0;
                setTitleWithButtons(getResources().getString(R.string.ichoice_spo2), false, 0, false, 0);
                currentFragment = new HomeFragment();
                if (titleListener != null) {
                    // Sent before the new fragment is shown, so it reaches the title listener that
                    // attached earlier.
                    titleListener.onTitleChanged("home");
                }
                LogUtils.info("点击了Home底部按钮");
                showFragment(currentFragment, "HomeFragment", false);
                break;

            case R.id.rb_log://Log
                Log.e("HomeActivity", "onCheckedChanged: 点击了log");
                currentIndex = 2;
                // The log tab is the third slot: on a 1080 px screen it slides to 540.
                targetOffset = screenWidth / 2;
                setTitleWithButtons(getResources().getString(R.string.log), false, 0, true, 0);
                currentFragment = new RecordLogFragment();
                if (titleListener != null) {
                    titleListener.onTitleChanged("log");
                }
                showFragment(currentFragment, "LogFragment", false);

                break;

            case R.id.rb_setting://设置
                currentIndex = 3;
                // screenWidth / 4 * 3 divides first: 1080 gives 270 * 3 = 810. A width of 1082
                // gives 270 * 3 = 810, not 811.
                targetOffset = screenWidth / 4 * 3;
                setTitleWithButtons(getResources().getString(R.string.setting), false, 0, false, 0);
                if (titleListener != null) {
                    titleListener.onTitleChanged("setting");
                }
                currentFragment = new SettingsFragment();
                LogUtils.info("点击了Setting底部按钮");
                showFragment(currentFragment, "SettingFragment", false);

                break;

            case R.id.rb_trend://趋势
                currentIndex = 1;
                // The trend tab is the second slot, at a quarter of the width: 270 on a 1080 px
                // screen.
                targetOffset = screenWidth / 4;
                setTitleWithButtons(getResources().getString(R.string.trend), false, 0, true, 0);
                currentFragment = new TrendFragment();
                if (titleListener != null) {
                    titleListener.onTitleChanged("trend");
                }
                LogUtils.info("点击了Trend底部按钮");
                showFragment(currentFragment, "TrendFragment", false);
                break;
        }
        //点击底部标签栏，滚动条滚动
        lineAnimation = new TranslateAnimation(previousOffset, targetOffset, 0, 0);
        // Takes 200 ms per tab crossed: home (0) to settings (3) takes 600 ms, and reselecting the
        // same index takes 0 ms.
        lineAnimation.setDuration((Math.abs(currentIndex - previousIndex)) * 200);
        lineAnimation.setFillAfter(true);
        scrollLine.startAnimation(lineAnimation);
        // The listener copies the reached index and offset back when the slide ends.
        lineAnimation.setAnimationListener(new TabAnimationListener(this));

    }

}
