/*
 * Runs the device-linking screen. Each resume checks location permission, rebuilds a classic
 * scanner and an LE scanner, asks the user to turn Bluetooth on if needed, and then starts both
 * scans. Scanner events arrive through BleCallback. A found C208 is saved and connected at once. A
 * found C208S is connected first and saved only once its serial number arrives. Both paths end by
 * running LinkSuccessTask on the UI thread. Errors, disconnects and teardown are sent to a
 * MessageHandler as MSG_ codes. Scanning stops on pause, and the scanners are closed and dropped
 * on stop.
 */
package app.ui.fragment;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.belsavex.ichoicespo2.R;
import com.belsavex.ichoicespo2.activity.HomeActivity;
import com.belsavex.ichoicespo2.entity.Device;

import java.util.HashMap;

import app.dao.DeviceDao;
import app.util2.Logger;
import viewinject.ViewInject;
import app.ble.BleCallback;
import app.ble.BleScanner;
import app.ble.DeviceType;
import app.device.BleOxDataSource;
import app.device.LeScanner;

public class LinkDeviceFragment extends BaseFormFragment implements BleCallback {

    @ViewInject(R.id.linking)
    LinearLayout linkingLayout;
    @ViewInject(R.id.img_link)
    ImageView linkImage;
    @ViewInject(R.id.nodecice)
    LinearLayout noDeviceLayout;
    @ViewInject(R.id.btn_retry)
    Button retryButton;

    @ViewInject(R.id.txt_link_details)
    TextView linkDetailsText;
    /**
     * Device store that found devices are saved through; it is opened in onCreate.
     */
    private DeviceDao deviceManager;
    /**
     * Holds a BleOxDataSource. It is used to connect C208S devices and is null after onStop or
     * onDestroy.
     */
    BleScanner classicScanner;
    /**
     * Holds a LeScanner. It is used to connect C208 devices and has the same lifetime as
     * classicScanner.
     */
    private BleScanner leScanner;
    private Device device;
    private boolean paused = false;
    private SharedPreferences prefs;
    /**
     * Codes sent to the handler. This class sends MSG_ERROR, MSG_DISCONNECTED and MSG_STOP.
     */
    private final int MSG_INIT = 0;
    private final int MSG_ERROR = 1;
    private final int MSG_DISCONNECTED = 2;
    private final int MSG_CONNECTED = 3;
    private final int MSG_STOP = 4;
    private Handler handler = new MessageHandler(this);

    @Override
    protected View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fra_link_devices, null);
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        super.setupViews(savedInstanceState);

    }

    @Override
    protected void bindClickListeners() {
        ((HomeActivity) context).backLayout.setOnClickListener(this);
        retryButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        // Any other id is handled only by super.onClick above.
        if (id != R.id.btn_retry) {
            if (id == R.id.linear_go) {
                Logger.info("LinkDeviceFragment", "绑定完成点击跳转HomeFragment");
                // Scanners are closed before switching to the home tab, so no scan keeps running
                // behind it.
                releaseScanners();
                ((RadioButton) HomeActivity.tabRadioGroup.findViewById(R.id.rb_home)).setChecked(true);
            }
        } else {
            // Retry shows the linking view again. It restarts only the scanners that exist; after
            // onStop() or onDestroy() both are null, so nothing restarts.
            linkingLayout.setVisibility(View.VISIBLE);
            noDeviceLayout.setVisibility(View.GONE);
            retryButton.setVisibility(View.GONE);
            if (classicScanner != null) {
                classicScanner.reset();
                classicScanner.scan();
            }
            if (leScanner != null) {
                leScanner.reset();
                leScanner.scan();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            Logger.info("scan", "l 122 " + LinkDeviceFragment.class.getSimpleName());
            // Request code 1 is the Bluetooth enable request from checkBluetoothAndScan. If the
            // user declines, nothing restarts.
            if (requestCode == 1) {
                Toast.makeText(context, context.getResources().getString(R.string.toast_ble_open), Toast.LENGTH_SHORT).show();
                // This reuses the scanners built in startScanners; it does nothing if either one
                // has been dropped.
                connectScanners();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 6 is the location request from checkLocationPermission. Only one permission is
        // asked for, so only the first result is checked.
        if (requestCode == 6) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startScanners();
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.toast_ble_refused), Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public void onConnected(DeviceType deviceType) {
        Logger.info("LinkDeviceFragment", "--onInitialized--" + deviceType);
    }

    @Override
    public void onError(DeviceType deviceType, String statusCode) {
        // The error is only forwarded as a code, and handling is left to the handler.
        handler.sendEmptyMessage(MSG_ERROR);
        Logger.info("LinkDeviceFragment", "--onError--" + statusCode);
    }

    @Override
    public void onOxDataReceived(DeviceType deviceType, byte[] bytes) {

    }

    @Override
    public void onDisconnected(DeviceType deviceType) {
        handler.sendEmptyMessage(MSG_DISCONNECTED);
        Logger.info("LinkDeviceFragment", "--onDisconnected--" + deviceType);
    }

    @Override
    public void onParamsReceived(DeviceType deviceType, HashMap<String, Boolean> hashMap) {

    }

    @Override
    public void onDeviceFound(DeviceType deviceType, String deviceid, String name) {
        Logger.info("LinkDeviceFragment", "onFoundDevice:" + deviceType + "  address: " + deviceid);
        // C208 path: clear the stored SN, stop scanning, queue a connect over the LE scanner, then
        // save the device and report success right away.
        if (deviceType.equals(DeviceType.C208) ) {
            device = new Device();
            device.DeviceId = deviceid;
            device.Type = deviceType + "";
            device.ServiceUUID = "ba11f08c5f140b0d1080";
            prefs = getActivity().getSharedPreferences("sn", Context.MODE_PRIVATE);
            // putString with null removes the "SN" key. A C208 has no serial step, so an SN left
            // by an earlier C208S link is cleared.
            prefs.edit().putString("SN", null).commit();
            Log.d("LinkDeviceFragment","清除SN号");
            pauseScanning();
            scheduleConnect(leScanner, deviceid);
            deviceManager.save(device);
            deviceFound = true;
            getActivity().runOnUiThread(new LinkSuccessTask(LinkDeviceFragment.this));
        } else if(deviceType.equals(DeviceType.C208S)){
            device = new Device();
            device.DeviceId = deviceid;
            device.Type = deviceType + "";
            device.ServiceUUID = "18220203383032435f64654d4d6563696f68430910060102";
            // Scans stop as soon as a target is seen, before the connect runs.
            pauseScanning();
            Logger.info("LinkDeviceFragment","C208S设备信息存储成功！");
            scheduleConnect(classicScanner, deviceid);
        }
    }

    @Override
    public void onWriteDone(DeviceType deviceType, byte[] bytes) {

    }

    @Override
    public void onNotifyReceived(DeviceType deviceType, byte[] bytes) {

    }

    @Override
    public void onAckReceived(DeviceType deviceType, byte[] bytes) {

    }

    @Override
    public void onScanTimeout(DeviceType deviceType) {
        // After any device is linked, later timeouts are ignored. Only a C208S timeout brings up
        // the retry view; other types are just logged.
        if (deviceFound)
            return;
        Logger.info("LinkDeviceFragment", "--onScanTimeout--" + deviceType);
        if (deviceType.equals(DeviceType.C208S))
            ((HomeActivity) context).runOnUiThread(new ShowRetryViewTask(LinkDeviceFragment.this));
    }

    @Override
    public void onRawData(DeviceType deviceType, byte[] bytes) {
        for (int i = 0; i < bytes.length; i++) {
            // Bytes are signed, so 0xFF is logged as -1.
            int value = bytes[i];
            Log.d("LinkDeviceFragment",value+"###########");
        }
    }

    @Override
    public void onSerialNumberReceived(DeviceType deviceType, byte[] data) {

        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < data.length; i++) {
            // parseInt of the byte's own string gives back the signed byte value, so each byte
            // becomes one char. For example, 65 becomes 'A'.
            char character = (char) Integer.parseInt(String.valueOf(data[i]));
            buffer.append(character);
        }

        // An empty payload stores nothing, and the link stays unfinished.
        if (buffer.toString().length() != 0) {
            prefs = getActivity().getSharedPreferences("sn", Context.MODE_PRIVATE);
            prefs.edit().putString("SN", buffer.toString()).commit();
            Log.d("LinkDeviceFragment",buffer+"保存SN号成功");
            // Saves the C208S device recorded in onDeviceFound, now that its serial number is
            // stored.
            deviceManager.save(device);
            deviceFound = true;
            getActivity().runOnUiThread(new LinkSuccessTask(LinkDeviceFragment.this));
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceManager = new DeviceDao(context);
        deviceManager.open();
    }

    private void scheduleConnect(BleScanner scanner, String device) {
        // A zero delay still defers ConnectDeviceTask to the handler's queue, so it runs after the
        // current callback returns.
        handler.postDelayed(new ConnectDeviceTask(LinkDeviceFragment.this, scanner, device), 0);
    }

    private void startScanners() {
        // Both scanners are built on every call, even when a device is already found, and the
        // previous ones are closed first. Scanning itself is skipped in that case.
        releaseScanners();
        classicScanner = new BleOxDataSource(context, this);
        leScanner = new LeScanner(context, this);
        Logger.info("scan", "l 65 " + LinkDeviceFragment.class.getSimpleName());
        if (deviceFound) {
            return;
        } else {
            checkBluetoothAndScan();
        }

    }

    private void pauseScanning() {
        if (leScanner != null) {
            leScanner.stop();
        }
        if (classicScanner != null) {
            classicScanner.stop();
        }

    }

    /**
     * Scans start only when both scanners exist, and the LE scan starts first.
     */
    private void connectScanners() {
        if (classicScanner != null) {
            if (leScanner != null) {
                leScanner.scan();
                classicScanner.scan();
            }
        }
    }

    /**
     * A missing adapter is treated like a disabled one: both prompt the user. The method is
     * synchronized on the fragment.
     */
    final synchronized void checkBluetoothAndScan() {
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter defaultAdapter = bluetoothManager.getAdapter();
        if (defaultAdapter == null || !defaultAdapter.isEnabled()) {
            // This action string is BluetoothAdapter.ACTION_REQUEST_ENABLE. The answer comes back
            // to onActivityResult with request code 1.
            startActivityForResult(new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE"), 1);
        } else {
            connectScanners();
        }
    }

    /**
     * Scanners are closed but their references are kept; onStop and onDestroy clear them.
     */
    final void releaseScanners() {
        if (classicScanner != null) {
            classicScanner.close();
        }
        if (leScanner != null) {
            leScanner.close();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.info("LinkDeviceFragment", "onStop");
        releaseScanners();
        classicScanner = null;
        leScanner = null;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Every resume goes through the permission check, which on success rebuilds both scanners.
        checkLocationPermission();
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.info("LinkDeviceFragment", "onPause");
        pauseScanning();
        // onCreate is the only place in this class that opens the store.
        deviceManager.close();
        Logger.info("12-15", "onpause  关  " + LinkDeviceFragment.class.getSimpleName());
        // Flips the flag on each pause: false, then true, then false.
        paused = paused == false;
    }

    /**
     * Only ever set to true here: by a C208 find or by a received C208S serial. It stops later
     * scans and timeout handling.
     */
    boolean deviceFound = false;

    private void checkLocationPermission() {
        // Below API 23, no runtime permission is needed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || android.support.v4.content.ContextCompat.checkSelfPermission(getActivity(),
                "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            startScanners();
        } else {
            requestPermissions(new String[]{
                    "android.permission.ACCESS_COARSE_LOCATION"}, 6);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info("LinkDeviceFragment", "onDestroy");
        // The handler gets MSG_STOP. The scanners are then dropped, so retry and connectScanners
        // do nothing afterwards.
        handler.sendEmptyMessage(MSG_STOP);
        classicScanner = null;
        leScanner = null;
    }
}
