/*
 * Drives the device linking screen by running a classic scanner and an LE scanner side by side and
 * switching views from their callbacks. The scanners are created and started in onResume and
 * stopped in onPause; the device store is opened in onCreate. A found device is saved to the store
 * and the success view is posted to the UI thread. A timeout with nothing found shows the
 * no-device view, whose retry button starts both scanners again.
 */
package app.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsavex.ichoicespo2.R;
import com.belsavex.ichoicespo2.activity.HomeActivity;
import com.belsavex.ichoicespo2.activity.MainActivity;
import com.belsavex.ichoicespo2.entity.Device;

import java.util.HashMap;

import app.ble.BleCallback;
import app.ble.BleScanner;
import app.ble.DeviceType;
import app.device.BleOxDataSource;
import app.device.LeScanner;
import app.dao.DeviceDao;
import app.util2.Logger;
import viewinject.ViewInject;

public class LinkDevicesFragment extends BaseFormFragment implements BleCallback {

    @ViewInject(R.id.linking)
    LinearLayout linkingLayout;
    @ViewInject(R.id.nodecice)
    LinearLayout noDeviceLayout;
    @ViewInject(R.id.linear_back)
    private LinearLayout backLayout;
    @ViewInject(R.id.linear_go)
    LinearLayout goLayout;
    @ViewInject(R.id.btn_retry)
    private Button retryButton;
    @ViewInject(R.id.linear_link2title)
    private LinearLayout titleLayout;
    @ViewInject(R.id.title)
    private TextView titleText;
    @ViewInject(R.id.img_link)
    ImageView linkImage;
    @ViewInject(R.id.txt_link_details)
    TextView linkDetailsText;
    /**
     * Both scanners report back to this fragment as their BleCallback and are replaced with new
     * instances on every onResume.
     */
    private BleScanner classicScanner;
    private BleScanner leScanner;
    private boolean paused=false;
    /**
     * Set once a device is found and never cleared here, so later timeouts, even after a retry, do
     * not show the no-device view.
     */
    private boolean deviceFound=false;
    @ViewInject(R.id.ibtn_go)
    ImageButton goButton;
    /**
     * Opened in onCreate; onDeviceFound saves each found device into it.
     */
    private DeviceDao deviceDao;

    @Override
    public void onConnected(DeviceType scannerType) {
        Log.e("onInitialized", "onInitialized");
    }

    @Override
    public void onParamsReceived(DeviceType scannerType, HashMap<String, Boolean> info) {

    }

    @Override
    public void onError(DeviceType scannerType, String msg) {
        Log.e("onError","onError");
    }

    @Override
    public void onDeviceFound(DeviceType scannerType, String macAddress, String deviceName) {
        Log.e("onFoundDevice", scannerType+"---"+macAddress+"---"+deviceName);
        // Builds a Device keyed by MAC address with the scanner's type name, and picks one of two
        // fixed ServiceUUID strings by whether the scanner type is C208.
        Device device=new Device();
        device.DeviceId=macAddress;
        device.Type=scannerType+"";
        Log.e("dev", scannerType+"--"+macAddress);
        if (scannerType.equals(DeviceType.C208))
            device.ServiceUUID= "ba11f08c5f140b0d1080";
        else
            device.ServiceUUID= "18220203383032435f64654d4d6563696f68430910060102";
        // Set before saving so that onScanTimeout skips the no-device view from now on.
        deviceFound=true;
        deviceDao.save(device);
        // View changes are posted with runOnUiThread because this callback comes from the scanner
        // rather than from a view event.
        getActivity().runOnUiThread(new ShowDeviceFoundTask(this));
    }

    @Override
    public void onScanTimeout(DeviceType scannerType) {
        // the no-device view is only shown while nothing has been found
        if (!deviceFound)
            ((MainActivity)context).runOnUiThread(new ShowNoDeviceViewTask(this));
    }

    @Override
    public void onDisconnected(DeviceType scannerType) {
        Log.e("onDisconnected", "onDisconnected");
    }

    @Override
    public void onRawData(DeviceType scannerType, byte[] data) {

    }

    @Override
    public void onOxDataReceived(DeviceType scannerType, byte[] data) {

    }

    @Override
    public void onNotifyReceived(DeviceType scannerType, final byte[] dataFrame) {
    }

    @Override
    public void onWriteDone(DeviceType scannerType, byte[] data) {

    }

    @Override
    public void onSerialNumberReceived(DeviceType scannerType, byte[] serial) {

    }

    @Override
    public void onAckReceived(DeviceType scannerType, byte[] data) {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Both scanners stop when the fragment leaves the front, so scanning does not continue in
        // the background.
        classicScanner.stop();
        leScanner.stop();
        deviceDao.close();
        Logger.info("12-15", "onpause  关  " + LinkDevicesFragment.class.getSimpleName());
        paused=!paused;
    }

    @Override
    public void onResume() {
        super.onResume();
        titleLayout.setBackgroundResource(R.color.btn_nomal);
        titleText.setText(getActivity().getResources().getString(R.string.link_devices));
        // New scanner instances are made on every resume, and the retry button in onClick uses
        // these same instances.
        classicScanner=new BleOxDataSource(context, this);
        leScanner=new LeScanner(context, this);
        Logger.info("scan", "l 65 " + LinkDevicesFragment.class.getSimpleName());
        classicScanner.scan();
        leScanner.scan();
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fra_link_devices2,null);
    }

    @Override
    protected void bindClickListeners() {
        // Only back and retry are wired here; goLayout gets this listener later from
        // ShowDeviceFoundTask, once a device is found.
        backLayout.setOnClickListener(this);
        retryButton.setOnClickListener(this);
    }
    @Override
    protected void setupViews(Bundle savedInstanceState) {
        super.setupViews(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first for every click, and only then are the ids below handled.
        super.onClick(v);
        switch (v.getId()) {
            // Go opens HomeActivity and finishes the hosting activity, so pressing back does not
            // return to this screen.
            case R.id.linear_go:
                Intent intent = new Intent();
                intent.setClass(context, HomeActivity.class);
                this.startActivity(intent);
                getActivity().finish();
                break;
            // Retry swaps the no-device view for the linking view and restarts the existing
            // scanners without recreating them.
            case R.id.btn_retry:
                noDeviceLayout.setVisibility(View.GONE);
                linkingLayout.setVisibility(View.VISIBLE);
                classicScanner.scan();
                leScanner.scan();
                break;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is only logged.
        if (Activity.RESULT_OK == resultCode) {
            Logger.info("scan", "l 122 " + LinkDevicesFragment.class.getSimpleName());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceDao=new DeviceDao(context);
        deviceDao.open();
    }
@Override
public void onDestroyView() {
    super.onDestroyView();
    // The references are dropped after onPause has stopped the scanners, and onResume creates new
    // ones before they are used again.
    classicScanner=null;
    leScanner=null;
}
}
