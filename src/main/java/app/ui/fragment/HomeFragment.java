/*
 * Drives the home screen of a pulse-oximeter app: a live SpO2, pulse and PI panel, a date bar with
 * previous, next and today controls plus a month calendar, and a list of stored logs for the
 * chosen day. In onResume it reopens the record store, asks for Bluetooth, picks a BLE client from
 * the stored device type and scans only when a device is bound; BLE callbacks then post messages
 * to uiHandler, which runs on the main looper. After a non-C208 device connects and reports RACP
 * support, onConnected, onRacpResponse and onMeasureData run a count, read and delete exchange:
 * packets flagged as history gather in historyLogs and are saved only when their number matches
 * the count. createView must open recordStore before onResume reopens it, and onPause closes the
 * store and releases the client.
 */
package app.ui.fragment;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import viewinject.ViewInject;

import com.belsavex.ichoicespo2.R;
import com.belsavex.ichoicespo2.activity.HomeActivity;
import com.belsavex.ichoicespo2.activity.MyApplication;
import com.belsavex.ichoicespo2.entity.OxLog;
import com.belsavex.ichoicespo2.view.ListViewCompat;
import com.belsavex.ichoicespo2.view.MessageItem;
import com.solvanor.robotocalendar.RobotoCalendarView;

import app.ble.BleCallback;
import app.ble.BleScanner;
import app.ble.DeviceType;
import app.config.AppConfig;
import app.dao.DeviceDao;
import app.dao.OxygenDao;
import app.device.BleOxDataSource;
import app.device.LeScanner;
import app.ui.list.LogAdapter;
import app.util.ByteUtils;
import app.util2.DateUtils;
import app.util.DebugLog;
import app.util2.BackgroundExecutor;
import app.util2.LogUtils;
import app.util2.Logger;
import app.util2.NumberUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * 主界面
 */
public class HomeFragment extends BaseFormFragment implements RobotoCalendarView.RobotoCalendarListener, BleCallback,
        HomeActivity.TitleListener {

    /**
     * Static, so all instances share it; it is cleared by onPause, by switching to another tab and
     * after the first live packet, which stops onScanTimeout from rescanning and keeps
     * onOxDataReceived from opening the monitor twice.
     */
    public static Boolean isResumed = true;
    private AlertDialogHelper disclaimerDialog;
    @ViewInject(R.id.linlay)
    private LinearLayout spo2Layout;
    @ViewInject(R.id.txt_home_Title)
    private TextView titleView;
    @ViewInject(R.id.rl_home_calendar)
    private RelativeLayout calendarLayout;
    @ViewInject(R.id.robotoCalendarPicker)
    private RobotoCalendarView calendarView;
    @ViewInject(R.id.list_log)
    private ListViewCompat logList;
    @ViewInject(R.id.linear_home_today)
    private LinearLayout todayLayout;
    @ViewInject(R.id.rel_todayTitle)
    private RelativeLayout todayTitleLayout;
    @ViewInject(R.id.txt_home_Date)
    private TextView dateView;
    @ViewInject(R.id.linear_home_bleConnected)
    private LinearLayout bleConnectedLayout;
    @ViewInject(R.id.linear_text)
    private LinearLayout textLayout;
    @ViewInject(R.id.txt_baifen)
    private TextView percentView;
    @ViewInject(R.id.linear_left)
    private LinearLayout leftLayout;
    @ViewInject(R.id.linear_right)
    private LinearLayout rightLayout;
    @ViewInject(R.id.rela_home_date)
    private RelativeLayout dateLayout;
    BleScanner bleClient;
    OxygenDao recordStore;
    /**
     * Filled from getServiceUuids in refreshLatestRecord; only its size is used, to decide whether
     * the cached last values are shown.
     */
    List deviceEntries;
    String deviceId;
    /**
     * All three start true and are reset by resetFlags at the start of each onMeasureData call,
     * then cleared by that packet's flag byte.
     */
    private boolean hasTimestamp = true, hasPi = true, isCalibrated = true;
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private final int baseYear = 2000;
    private String todayDate;
    /**
     * Months relative to the current month; the shown month is always rebuilt as now plus this
     * offset, so it never drifts.
     */
    private int monthOffset;
    private Calendar currentCalendar, selectedDate;
    private DeviceDao deviceManager;
    @ViewInject(R.id.text_sp02)
    TextView spo2TextView;
    @ViewInject(R.id.spo2_xueyang)
    TextView spo2ValueView;
    @ViewInject(R.id.spo2_mailv)
    TextView pulseValueView;
    @ViewInject(R.id.spo2_Pi)
    TextView piView;
    // Handler message codes
    private final int msgError = 1, msgDisconnected = 2, msgConnected = 3, msgRawData = 4, msgOpenMonitor = 5;
    /**
     * Bound to the main looper so BLE callbacks, which post here rather than touching views, get
     * their UI work done on the UI thread.
     */
    Handler uiHandler = new HomeHandler(this, Looper.getMainLooper());
    /**
     * Record count parsed from the reply to the 040100 query; the read reply is accepted only when
     * historyLogs has exactly this many entries.
     */
    private int storedCount;
    /**
     * The RACP command whose reply is awaited; onRacpResponse branches on it, and an empty value
     * matches no branch.
     */
    String racpCommand = "";
    /**
     * Cleared when the count query is sent, then filled by onMeasureData with records whose source
     * bit marks them as history.
     */
    private List<OxLog> historyLogs = new ArrayList<>();
    /**
     * Replaced as a whole by onParamsReceived; onConnected unboxes its "RACP" entry, so a non-C208
     * device must report that key before it connects.
     */
    private HashMap<String, Boolean> featureSupport = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isResumed = true;
        // Opened once per fragment creation; it supplies the bound device id, the device type and
        // the service UUID list used below.
        deviceManager = new DeviceDao(context);
        deviceManager.open();
        // deviceId is read only once here. onResume() connects only when it is not null.
        deviceId = AppConfig.device.DeviceId = deviceManager.getDeviceId();
    }

    @Override
    public void onResume() {

        Log.i("HomeFragment", "onResume: ===================================");
        super.onResume();
        isResumed = true;
        recordStore.ensureOpen();// reopens the database closed in onPause()
        checkBluetooth();
        Logger.debug("HomeFragment", "Type：" + deviceManager.getType() + ":");
        // Only the exact type "C208" selects LeScanner; any other value, null included, selects
        // BleOxDataSource. A new client is built on every resume because onPause discards the old
        // one.
        if ("C208".equals(deviceManager.getType())) {
            bleClient = new LeScanner(context, this);
            if (deviceId == null) {
                Log.d("HomeFragment", "onResume: deviceId=null");
            } else {
                bleClient.scan();//当设备已与设备绑定之后，进入HomeFragment就去连接设备
            }
        } else {
            bleClient = new BleOxDataSource(context, this);
            if (deviceId == null) {
                Log.d("HomeFragment", "onResume: deviceId=null");
            } else {
                bleClient.scan();//当设备已与设备绑定之后，进入HomeFragment就去连接设备
            }
        }

        ((HomeActivity) context).setTitleWithButtons(context.getString(R.string.ichoice_spo2), false, 0, true,
                R.drawable.btn_xianshi_normal_e);
        // Shows the cached last readings, dims the panel, then resets the date bar to today and
        // reloads today's list.
        refreshLatestRecord();
        setSpo2Highlight(false, "onResume");
        showDate(dateFormat.format(new Date()));

        //免责声明弹框
        if (!MyApplication.isDisclaimerAccepted()) {
            disclaimerDialog = new AlertDialogHelper(getActivity());
            disclaimerDialog.build();
            disclaimerDialog.reset();
            disclaimerDialog.setTitle(getString(R.string.disclaimer));
            disclaimerDialog.setMessage(getString(R.string.tips11));
            disclaimerDialog.setNegativeButton(getString(R.string.ok), null);
            disclaimerDialog.setCancelable(false);
            disclaimerDialog.show();
            MyApplication.setDisclaimerAccepted(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i("HomeFragment", "onPause: =======================");
        isResumed = false;
        // bleClient is set to null here, so onDestroy() only releases a client that was created
        // after the last pause.
        if (bleClient != null) {
            bleClient.stop();
            bleClient.close();
            bleClient = null;
        }
        // recordStore is opened in createView, closed here and reopened in onResume().
        recordStore.close();
        Logger.info("HomeFragment", "onpause  关  " + HomeFragment.class.getSimpleName());
        // Debug mode is switched off on every pause.
        AppConfig.debugMode = false;

    }

    @Override
    public void onDestroy() {
        Log.i("HomeFragment", "onDestroy: ****************************");
        isResumed = false;
        if (bleClient != null) {
            bleClient.stop();
            bleClient.close();
        }
        super.onDestroy();
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        super.setupViews(savedInstanceState);
        // Captured once; the calendar checks compare against this string, so it does not move
        // forward while the view stays alive.
        todayDate = dateFormat.format(new Date());
        initCalendar();
        showDate(todayDate);
        // Must exist before any date-bar click, since the arrow and today handlers shift or reset
        // it.
        selectedDate = Calendar.getInstance();
        selectedDate.setTime(new Date());
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        // init data manager
        recordStore = new OxygenDao(context);
        // Opened here, before the first onResume, whose ensureOpen call only has to reopen what
        // onPause closed.
        recordStore.open();// connect database
        rootView = inflater.inflate(R.layout.fra_home, null);
        return rootView;
    }

    @Override
    protected void bindClickListeners() {
        titleView.setOnClickListener(this);
        todayLayout.setOnClickListener(this);
        leftLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
        ((HomeActivity) context).goLayout.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        Log.e("HomeFragment", "onClick");
        super.onClick(v);
        switch (v.getId()) {
            case R.id.txt_home_Title:
                // Opening the calendar hides the today title bar; closing it does not bring that
                // bar back, which only showDate does.
                if (calendarLayout.getVisibility() != View.VISIBLE) {
                    calendarLayout.setVisibility(View.VISIBLE);
                    todayTitleLayout.setVisibility(View.GONE);
                } else {
                    calendarLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.linear_home_today:
                // Moves the selection back to now so later arrow presses count from today.
                selectedDate.setTime(new Date());
                showDate(dateFormat.format(new Date()));
                break;
            case R.id.linear_left:
                // Calendar arithmetic rolls over month and year, so stepping back from the first
                // of a month lands on the last day of the one before.
                selectedDate.add(Calendar.DATE, -1);
                showDate(dateFormat.format(selectedDate.getTime()));
                break;
            case R.id.linear_right:
                // The right arrow is hidden whenever today is shown, so this cannot step past
                // today from the date bar.
                selectedDate.add(Calendar.DATE, 1);
                showDate(dateFormat.format(selectedDate.getTime()));
                break;
            case R.id.linear_go:
                // Opens the live monitor screen under the tag "AlwaysFragment"; onOxDataReceived
                // reaches it by posting msgOpenMonitor instead.
                SpO2MonitorFragment spO2MonitorFragment = new SpO2MonitorFragment();
                ((HomeActivity) context).showFragment(spO2MonitorFragment, "AlwaysFragment", true);
                break;
            default:
                break;
        }
    }

    private synchronized void checkBluetooth() {
        BluetoothManager mBluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter bluetoothAdapter = mBluetoothManager.getAdapter();
        // A null adapter, meaning no Bluetooth hardware, and a disabled one both trigger the
        // enable request with request code 0, which onActivityResult checks.
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(intent, 0);

        }
    }

    private void initCalendar() {
        calendarView.setRobotoCalendarListener(this);
        monthOffset = 0;
        currentCalendar = Calendar.getInstance(Locale.getDefault());
        calendarView.markToday(currentCalendar.getTime());
    }

    private void refreshLatestRecord() {

        // The displayed values come from AppConfig, written by updateFromBle; with no stored
        // entries the views keep whatever they showed before.
        deviceEntries = deviceManager.getServiceUuids();

        if (deviceEntries.size() != 0) {
            String valueSpo2 = AppConfig.lastSpo2Text;
            String valuePulse = AppConfig.lastPulseText;
            spo2TextView.setText(valueSpo2);
            spo2ValueView.setText(valueSpo2);
            pulseValueView.setText(valuePulse);
            spo2TextView.setText(valueSpo2);
        }
    }

    private void updateCalendarMonth() {
        // Rebuilding from now plus monthOffset each time keeps repeated month changes from
        // accumulating error.
        currentCalendar = Calendar.getInstance(Locale.getDefault());
        currentCalendar.add(Calendar.MONTH, monthOffset);
        calendarView.setDate(currentCalendar);
        // Compares the month number only, read from characters 5 to 7 of the yyyy-MM-dd string, so
        // the same month in another year also gets today marked.
        if ((currentCalendar.get(Calendar.MONTH) + 1) == Integer.parseInt(todayDate.substring(5, 7))) {
            calendarView.markToday(currentCalendar.getTime());
        }
    }

    @Override
    public void onDateSelected(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        // Both dates become eight-digit yyyyMMdd numbers, where a later day is always a larger
        // number, so taps on future days are ignored.
        if (Integer.parseInt(simpleDateFormat.format(date)) <= Integer.parseInt(todayDate.replace("-", ""))) {
            calendarView.selectDate(date);
            showDate(dateFormat.format(date));
            selectedDate.setTime(date);
        }
    }

    @Override
    public void onPreviousMonth() {
        monthOffset--;
        updateCalendarMonth();
    }

    @Override
    public void onNextMonth() {
        // Going forward is blocked once the shown month and year equal today's; the empty branch
        // makes that a no-op.
        if ((currentCalendar.get(Calendar.MONTH) + 1) == Integer.parseInt(todayDate.substring(5, 7))
                && (currentCalendar.get(Calendar.YEAR) == Integer.parseInt(todayDate.substring(0, 4)))) {
        } else {
            monthOffset++;
            updateCalendarMonth();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 0) {
            Toast.makeText(context, context.getResources().getString(R.string.toast_ble_open), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onConnected(DeviceType deviceType) {

        // The connected message is posted for every device type before the type check below.
        Message msg = uiHandler.obtainMessage(msgConnected);
        uiHandler.sendMessage(msg);

        // C208 devices take no part in the RACP record exchange.
        if (deviceType == DeviceType.C208) return;

        // Starting with the count query; historyLogs is cleared first so records from an earlier
        // connection do not count toward the expected total.
        if (featureSupport.get("RACP")) {
            racpCommand = "040100";
            historyLogs.clear();
            bleClient.sendCommand("040100");

        }
    }

    @Override
    public void onDisconnected(DeviceType deviceType) {
        uiHandler.sendEmptyMessage(msgDisconnected);
    }

    @Override
    public void onError(DeviceType deviceType, String errorMessage) {
        // The msgError message is delayed by 500 ms.
        uiHandler.sendEmptyMessageDelayed(msgError, 500);
    }

    @Override
    public void onScanTimeout(DeviceType deviceType) {
        // Keeps scanning after each timeout, but only while this screen is active, a client exists
        // and a device is bound.
        if (bleClient != null && deviceId != null && isResumed) {
            bleClient.scan();
        }
    }

    @Override
    public void onDeviceFound(DeviceType deviceType, String deviceId, final String data) {
        Logger.debug("HomeFragment", "onFoundDevice" + deviceType);
        // A matching device id posts HomeConnectRunnable after 2 s. Any other id triggers a
        // reconnect, but only if a device is bound.
        if (deviceId.equals(this.deviceId)) {
            uiHandler.postDelayed(new HomeConnectRunnable(this, deviceId), 2000);
        } else {
            if (bleClient != null && this.deviceId != null) {
                bleClient.scan();
            }
        }
    }

    @Override
    public void onParamsReceived(DeviceType deviceType, HashMap<String, Boolean> features) {
        // Whatever feature keys the device reports replace the previous map.
        featureSupport = features;
    }

    @Override
    public void onRawData(DeviceType deviceType, byte[] data) {
        Log.e("data", bytesToHex(data));
        Message msg = uiHandler.obtainMessage();
        msg.obj = data;
        // The non-short-circuit & reads data[3] for every device type, so any packet must hold at
        // least four bytes; a C208 packet with a nonzero byte 3 is sent on as msgRawData with arg1
        // set to 1.
        if (deviceType == DeviceType.C208 & data[3] != 0) {
            Log.e("onCmdResponse---spo1", Arrays.toString(data));
            msg.what = msgRawData;
            msg.arg1 = 1;
            uiHandler.sendMessage(msg);
            return;
        }
        if (deviceType == DeviceType.C208S) {
        }
    }

    @Override
    public void onRacpResponse(DeviceType deviceType, byte[] data) {
        String hexString = ByteUtils.bytesToHex(data);
        DebugLog.log("HomeFragment", "RACP通道回复: " + hexString);
        // Each reply's first byte is its opcode; a reply with an unexpected opcode is logged and
        // dropped without changing racpCommand.
        if (racpCommand.equals("040100")) {//读取存储记录条数指令回复
            //查询存储记录条数
            String strOpCode = hexString.substring(0, 2);
            if (Integer.parseInt(strOpCode, 16) != 5) {
                DebugLog.log("HomeFragment", "读历史记录条数指令回复异常：OpCode=" + Integer.parseInt(strOpCode, 16));
                return;
            }

            // 3.1. 存储个数
            storedCount = Integer.parseInt(ByteUtils.reverseHexString(hexString.substring(4, 8)), 16);
            DebugLog.log("HomeFragment", "存储数据条数：" + storedCount);
            // With no stored records the exchange ends here and racpCommand stays at the count
            // query.
            if (storedCount == 0) return;
            //发送读历史记录指令
            racpCommand = "010100";
            Message readMsg = uiHandler.obtainMessage(8);
            // Message code 8 goes to the front of the queue, ahead of any UI messages already
            // waiting.
            uiHandler.sendMessageAtFrontOfQueue(readMsg);

        } else if (racpCommand.equals("010100")) {//获取历史记录指令回复
            String strOpCode = hexString.substring(0, 2);
            if (Integer.parseInt(strOpCode, 16) != 6) {
                DebugLog.log("HomeFragment", "获取历史记录指令回复异常：OpCode=" + Integer.parseInt(strOpCode, 16));
                return;
            }

            // Byte 3 is the response code; only 1 counts as success, here and in the delete reply
            // below.
            String strRspCode = hexString.substring(6, 8);
            if (Integer.parseInt(strRspCode, 16) != 1) {
                DebugLog.log("HomeFragment", "获取历史记录失败！" + Integer.parseInt(strRspCode, 16));
                return;
            }

            // A short or long batch is not saved and the delete below is never sent, so the device
            // keeps its records.
            if (historyLogs.size() != storedCount) {
                DebugLog.log(
                        "HomeFragment",
                        "回传数据丢失！正确应回传条数：" + storedCount + " 收到回传数据条数："
                                + historyLogs.size());
                return;
            }

            // Saving runs on a background executor while the delete command is sent at once and
            // today's list reload is queued right after.
            storeHistory(historyLogs);//将历史数据保存到数据库

            DebugLog.log("HomeFragment", "获取历史记录成功！");
            racpCommand = "020100";
            bleClient.sendCommand("020100");
            requestHistory(dateFormat.format(new Date()));
        } else if (racpCommand.equals("020100")) {//删除档CMD
            String strOpCode = hexString.substring(0, 2);
            if (Integer.parseInt(strOpCode, 16) != 6) {
                DebugLog.log("HomeFragment", "删除历史记录指令回复异常：OpCode=" + Integer.parseInt(strOpCode, 16));
                return;
            }

            String strRspCode = hexString.substring(6, 8);
            if (Integer.parseInt(strRspCode, 16) != 1) {
                DebugLog.log("HomeFragment", "删除历史记录失败！" + Integer.parseInt(strRspCode, 16));
                return;
            }

            DebugLog.log("HomeFragment", "删除历史记录成功！");
            // The state stays at the delete command, so a repeated delete reply passes through
            // this branch again.
            racpCommand = "020100";
        }

    }

    @Override
    public void onOxDataReceived(DeviceType deviceType, byte[] data) {
        Log.i("HomeFragment", "onRealTimeResponse: 是否跳转：" + isResumed);
        // Only the first live packet after a resume acts: the client is stopped, disconnected,
        // closed and nulled so onPause and onDestroy skip it, and isResumed is cleared so further
        // packets do nothing.
        if (isResumed) {
            if (bleClient != null) {
                bleClient.stop();
                bleClient.disconnect();
                bleClient.close();
                bleClient = null;
            }
            uiHandler.sendEmptyMessage(msgOpenMonitor);
            isResumed = false;
        }
    }

    @Override
    public void onBatteryLevel(DeviceType deviceType, byte[] bytes) {
    }

    @Override
    public void onNotifyReceived(DeviceType deviceType, byte[] data) {

    }

    @Override
    public void onTitleChanged(String title) {
        Log.i("HomeFragment", "onSelectedChange: type:" + title);
        // Leaving for any other tab clears isResumed, which stops rescans on timeout and the jump
        // to the monitor; "home" leaves it unchanged.
        switch (title) {
            case "home":
                break;
            case "trend":
                isResumed = false;
                break;
            case "log":
                isResumed = false;
                break;
            case "setting":
                isResumed = false;
                break;
            default:
                break;
        }
    }

    //设置血氧，脉率区域为高亮或者暗区
    //highLight：true 高亮,false暗区
    // from：调用来源
    public void setSpo2Highlight(boolean highLight, String from) {
        Logger.info("HomeFragment", "圈亮暗：" + highLight + "==from:" + from);
        if (highLight) {
            Logger.info("HomeFragment", "圈亮。。。。");
            spo2Layout.setBackgroundResource(R.drawable.bg_xueyang_normal);
            spo2ValueView.setTextColor(context.getResources().getColor(R.color.blue_font));
            pulseValueView.setTextColor(context.getResources().getColor(R.color.blue_font));
            piView.setTextColor(context.getResources().getColor(R.color.blue_font));
        } else {
            Logger.info("HomeFragment", "圈暗。。。。");
            spo2Layout.setBackgroundResource(R.drawable.bg_xueyang_none);
            spo2ValueView.setTextColor(Color.GRAY);
            pulseValueView.setTextColor(Color.GRAY);
            piView.setTextColor(Color.GRAY);
        }
    }

    void showDate(String date) {
        Log.i("HomeFragment", "initListLogStuff:接收到跳转点击 ");
        String today = dateFormat.format(new Date());
        // The date must be at least ten characters, as every caller's yyyy-MM-dd string is, for
        // the substring below.
        if (today.equals(date)) titleView.setText(context.getString(R.string.today));
        else titleView.setText(date);
        calendarLayout.setVisibility(View.GONE);
        todayTitleLayout.setVisibility(View.VISIBLE);
        dateView.setText(date.substring(0, 10));

        // Today shows the live panel and hides the right arrow so the user cannot step into the
        // future; other days hide the live panel and show the arrow.
        if (today.equals(date)) {

            refreshLatestRecord();
            bleConnectedLayout.setVisibility(View.VISIBLE);
            textLayout.setVisibility(View.VISIBLE);
            rightLayout.setVisibility(View.GONE);
            dateLayout.setVisibility(View.VISIBLE);
        } else {
            bleConnectedLayout.setVisibility(View.GONE);
            textLayout.setVisibility(View.GONE);
            rightLayout.setVisibility(View.VISIBLE);
            dateLayout.setVisibility(View.GONE);
        }

        //获取历史数据
        requestHistory(date);
    }

    private void requestHistory(String date) {
        // Any pending message with code 7 is dropped before a ListLoader for the new date starts
        // in the background.
        uiHandler.removeMessages(7);
        BackgroundExecutor.execute(new ListLoader(this, date));
    }

    void saveLog(OxLog log) {
        LogUtils.debug("saveData-C208s点测数据：" + log.toString());
        // Inserts with second argument 0, as updateFromBle does for live readings.
        recordStore.insert(log, 0);
    }

    void showRecords(List<MessageItem> records) {
        if (records.size() > 0) {
            // Duplicates are removed in place, so both the header values and the adapter see the
            // cleaned list, and the first remaining record fills the panel.
            removeDuplicates(records);
            spo2TextView.setText(records.get(0).spo2 + "");
            spo2ValueView.setText(records.get(0).spo2 + "");
            pulseValueView.setText(records.get(0).pulse + "");
            String format = new DecimalFormat("0.0").format(records.get(0).pi);
            // Any PI that formats to "0.0", such as 0.04, is shown as "--" rather than as zero.
            if (!"0.0".equals(format)) {
                piView.setText(format);
            } else {
                piView.setText("--");
            }

        } else {//没有数据时
            piView.setText("--");
            spo2TextView.setText("--");
            spo2ValueView.setText("--");
            pulseValueView.setText("--");
        }
        // The adapter also gets recordStore, so the list can reach the database directly.
        logList.setAdapter(new LogAdapter(context, records, recordStore));
    }

    private void storeHistory(final List<OxLog> logs) {
        Logger.debug("HomeFragment", "history:" + logs.toString());
        LogUtils.debug("storeData-设备历史数据：" + logs.toString());
        // The runnable receives the historyLogs list object itself rather than a separate list.
        BackgroundExecutor.execute(new SaveHistoryLogsRunnable(this, logs));

    }

    public void updateFromBle(byte[] data, String dataSource) {
        // A zero byte 3 drops the packet; for C208 that byte is also the SpO2 value, so a zero
        // reading never reaches the clamp.
        if (data[3] == 0) return;
        Logger.info("HomeFragment", Arrays.toString(data));
        int oxygenLevel;
        String hex = bytesToHex(data);
        OxLog oxLog = new OxLog();
        oxLog.MeasureDateTime = dateTimeFormat.format(new Date());
        if ("C208".equals(dataSource)) {
            // C208 packets hold SpO2 in byte 3 and pulse in byte 4; other sources use bytes 1 and
            // 3.
            oxygenLevel = Integer.parseInt(hex.substring(6, 8), 16);
            // SpO2 is clamped to 70 to 100 and pulse to 30 to 250, so 0x41 (65) is stored as 70
            // and a pulse of 0x1C (28) as 30.
            if (oxygenLevel > 100) oxygenLevel = 100;
            if (oxygenLevel < 70) oxygenLevel = 70;
            int pulseRate = Integer.parseInt(hex.substring(8, 10), 16);
            if (pulseRate < 30) pulseRate = 30;
            if (pulseRate > 250) pulseRate = 250;
            oxLog.OxygenLevel = oxygenLevel;
            oxLog.PulseRate = pulseRate;
            // These cached strings are what refreshLatestRecord shows after the next resume.
            AppConfig.lastPulseText = pulseRate + "";
            AppConfig.lastSpo2Text = oxygenLevel + "";
        } else {
            oxygenLevel = Integer.parseInt(hex.substring(2, 4), 16);
            if (oxygenLevel > 100) oxygenLevel = 100;
            if (oxygenLevel < 70) oxygenLevel = 70;
            int pulseRate = Integer.parseInt(hex.substring(6, 8), 16);
            if (pulseRate < 30) pulseRate = 30;
            if (pulseRate > 250) pulseRate = 250;
            oxLog.OxygenLevel = oxygenLevel;
            oxLog.PulseRate = pulseRate;
            AppConfig.lastPulseText = pulseRate + "";
            AppConfig.lastSpo2Text = oxygenLevel + "";
        }
        oxLog.DeviceId = AppConfig.device.DeviceId;
        oxLog.UserId = AppConfig.userProfile.Data.UserId;
        oxLog.uid = UUID.randomUUID().toString();

        LogUtils.debug("updateByBle-C208点测数据：" + oxLog.toString());
        recordStore.insert(oxLog, 0);
        spo2TextView.setText(AppConfig.lastSpo2Text);
        spo2ValueView.setText(AppConfig.lastSpo2Text);
        pulseValueView.setText(AppConfig.lastPulseText);
        percentView.setVisibility(View.VISIBLE);
        // Redraws today's view, which also reloads today's list so the new record appears in it.
        showDate(dateFormat.format(new Date()));
    }


    public static String bytesToHex(byte[] bytes) {
        String hex = "";
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xff keeps negative bytes from sign-extending, so -1 becomes "ff" and
            // 10 is padded to "0a".
            String hexInt = Integer.toHexString(bytes[i] & 0xff);
            if (hexInt.length() == 1) {
                hexInt = '0' + hexInt;
            }
            hex += hexInt.toLowerCase(Locale.getDefault());
        }
        return hex;
    }

    public static List removeDuplicates(List<MessageItem> list) {
        // For each item the inner loop runs from the end down to just after it, removing later
        // items with the same uid; going backward keeps indexes valid, and uids A, B, A, C, B
        // become A, B, C with first occurrences kept in order.
        for (int i = 0; i < list.size() - 1; i++)
            for (int j = list.size() - 1; j > i; j--)
                if (list.get(j).uid.equals(list.get(i).uid)) list.remove(j);
        return list;
    }

    @Override
    public void onMeasureData(DeviceType deviceType, byte[] messageBuffer) {
        // Flags from the previous packet would otherwise carry over, since every packet starts
        // from all supported.
        resetFlags();
        String hex = ByteUtils.bytesToHex(messageBuffer);
        DebugLog.log("HomeFragment", "点测血氧数据:" + hex);

        String statusStr = hex.substring(0, 2);

        String statusBinary = ByteUtils.hexToBinary(statusStr);

        StringBuilder result = new StringBuilder(statusBinary);

        // Reversed so status[n] is counted from the end of the binary string; the same is done for
        // the status and source fields below.
        result = result.reverse();

        char[] status = result.toString().toCharArray();

        // 判断设备、传感器以及标记位
        if (status[1] != '1' || status[2] != '1') {

            DebugLog.log("HomeFragment", "点测数据不支持“测量状态”或“设备与传感器”");

            DebugLog.log("HomeFragment", "异常的点测数据");

            return;

        }

        if (status[0] != '1') {
            hasTimestamp = false;
            DebugLog.log("HomeFragment", "点测数据不支持时间戳！");
        }

        if (status[3] != '1') {
            hasPi = false;
            DebugLog.log("HomeFragment", "不支持PI");
        }

        if (status[4] != '0') {
            isCalibrated = false;
            DebugLog.log("HomeFragment", "未校验时间点测数据");
        }

        // 1.血氧浓度(SFLOAT)
        String spo2 = hex.substring(2, 6);

        spo2 = ByteUtils.reverseHexString(spo2);

        // 2.脉率(SFLOAT)
        String pr = hex.substring(6, 10);

        pr = ByteUtils.reverseHexString(pr);
        // These strings are only checked for null; the numbers below are decoded straight from the
        // buffer bytes.
        if (spo2 == null || pr == null) {
            return;
        }
        // SFLOAT: 12-bit signed mantissa, 4-bit signed exponent in the high nibble
        int bloodOxygen = (int) ((short) ((byte) ((byte) (messageBuffer[2] << 4) >> 4) << 8 | messageBuffer[1] & 0xFF) * Math
                .pow(10, messageBuffer[2] >> 4));

        // Same layout in bytes 3 and 4; 0x48 and 0x00 give 72 times ten to the zero, so 72.
        int pulseRate = (int) ((short) ((byte) ((byte) (messageBuffer[4] << 4) >> 4) << 8 | messageBuffer[3] & 0xFF) * Math
                .pow(10, messageBuffer[4] >> 4));
        DebugLog.log("HomeFragment", "血氧：" + bloodOxygen + " 脉率：" + pulseRate);


        // 3.测量日期,如果存在时间戳
        String measureDate = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        if (hasTimestamp) {
            // Hex characters 10 to 24 are bytes 5 to 11: a two-byte year, then month, day, hour,
            // minute and second one byte each, padded to two digits.
            String dateTag = hex.substring(10, 24);

            String year = String.format(Locale.ENGLISH, "%s",
                    Integer.parseInt(ByteUtils.reverseHexString(dateTag.substring(0, 4)), 16));
            String month = String.format(Locale.ENGLISH, "%02d", Integer.parseInt(dateTag.substring(4, 6), 16));
            String day = String.format(Locale.ENGLISH, "%02d", Integer.parseInt(dateTag.substring(6, 8), 16));
            String hour = String.format(Locale.ENGLISH, "%02d", Integer.parseInt(dateTag.substring(8, 10), 16));
            String minute = String.format(Locale.ENGLISH, "%02d", Integer.parseInt(dateTag.substring(10, 12), 16));
            String second = String.format(Locale.ENGLISH, "%02d", Integer.parseInt(dateTag.substring(12, 14), 16));

            measureDate = String.format(Locale.ENGLISH, "%s-%s-%s %s:%s:%s", year, month, day, hour, minute, second);

            DebugLog.log("HomeFragment", "measureDate：" + measureDate);
        }

        // 4.设备与传感器状态
        int statusStartIndex = hasTimestamp ? 28 : 14;

        String deviceSensorStatus = hex.substring(statusStartIndex, statusStartIndex + 6);

        deviceSensorStatus = ByteUtils.reverseHexString(deviceSensorStatus);

        statusBinary = ByteUtils.hexToBinary(deviceSensorStatus);

        result = new StringBuilder(statusBinary);

        result = result.reverse();

        char[] deviceStatus = result.toString().toCharArray();
        // Irregular signal, weak perfusion and finger-off bits are only logged; the record is
        // still built.
        if (deviceStatus[2] == '1') {
            DebugLog.log("HomeFragment", "信号不规则！");
        }
        if (deviceStatus[5] == '1') {
            DebugLog.log("HomeFragment", "弱灌注！");
        }
        if (deviceStatus[11] == '1') {
            DebugLog.log("HomeFragment", "手指脱落！");
        }
        // 5.PI
        double pi = 0;

        if (hasPi) {

            // PI uses the same mantissa and exponent layout, in bytes 17 and 18 with a timestamp
            // or 10 and 11 without.
            byte intPart = hasTimestamp ? messageBuffer[17] : messageBuffer[10];

            byte fraPart = hasTimestamp ? messageBuffer[18] : messageBuffer[11];

            int intValue = (short) ((byte) ((byte) (fraPart << 4) >> 4) << 8 | intPart & 0xFF);

            // The signed shift makes a high nibble of 0xF into exponent -1, so bytes 0x1E and 0xF0
            // give PI 30 times 0.1, that is 3.0.
            double fraValue = Byte.valueOf(fraPart).intValue() >> 4;

            pi = intValue * Math.pow(10, fraValue);

            DebugLog.log("HomeFragment", "pi:" + new DecimalFormat("0.0").format(pi));

        }

        // 6.a)来源方面
        int sourceStartIndex = hasTimestamp ? 24 : 10;

        String sourceInfo = hex.substring(sourceStartIndex, sourceStartIndex + 4);

        sourceInfo = ByteUtils.reverseHexString(sourceInfo);

        statusBinary = ByteUtils.hexToBinary(sourceInfo);

        result = new StringBuilder(statusBinary);

        result = result.reverse();

        char[] prStatus = result.toString().toCharArray();

        OxLog log = new OxLog();

        log.DeviceId = AppConfig.device.DeviceId;

        log.UserId = AppConfig.userProfile.Data.UserId;

        log.MeasureDateTime = measureDate;

        log.OxygenLevel = bloodOxygen;

        log.PulseRate = pulseRate;

        // Formatting to one decimal and parsing back rounds PI to a single decimal place.
        log.PI = NumberUtils.parseNumber(new DecimalFormat("0.0").format(pi));

        log.uid = UUID.randomUUID().toString();

        // History records wait in historyLogs for the RACP read reply to check and save them; live
        // readings go to the UI thread as message code 6.
        if (prStatus[9] == '1') {
            DebugLog.log("HomeFragment", "数据来自历史记录！" + log.toString());
            historyLogs.add(log);


        } else {

            Message msg = new Message();
            msg.what = 6;
            msg.obj = log;
            uiHandler.sendMessage(msg);

            DebugLog.log("HomeFragment", "数据来自当前点测！" + log.toString());

        }
        Logger.debug("HomeFragment", "-------------------------分隔符---------------------------\\n");
    }

    private void resetFlags() {
        // All features are assumed present until the next packet's flag byte says otherwise.
        hasTimestamp = true;
        hasPi = true;
        isCalibrated = true;
    }
}
