/*
 * Turns messages from the home screen's BLE client and loaders into UI updates on the looper it
 * was given. Connection changes toggle the SpO2 highlight. Raw frames and spot-check logs fill the
 * SpO2, pulse and PI views, and record lists go to showRecords. The remaining codes open the
 * monitor screen, send a command or ask for a delete confirmation. All the state it touches
 * belongs to the HomeFragment owner.
 */
package app.ui.fragment;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.util.DebugLog;
import com.belsavex.ichoicespo2.activity.HomeActivity;
import com.belsavex.ichoicespo2.entity.OxLog;
import com.belsavex.ichoicespo2.view.MessageItem;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** 更新数据通知 Handler
 */
class HomeHandler extends Handler {
    final HomeFragment owner;

    HomeHandler(final HomeFragment owner, final Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(final Message msg) {

        super.handleMessage(msg);
        // Message codes: 1 error, 2 disconnected, 3 connected, 4 raw frame, 5 open monitor, 6
        // spot-check log, 7 records, 8 send command, 9 delete prompt.
        switch (msg.what) {

            case 1:
                owner.setSpo2Highlight(false,"mHandler--ERROR");

                // Disconnects only with a client, a device id and a resumed fragment. The
                // highlight is cleared regardless.
                if (owner.bleClient == null || owner.deviceId == null || !HomeFragment.isResumed)
                    return;

                owner.bleClient.disconnect();
                break;

            case 2:

                owner.setSpo2Highlight(false,"mHandler--DISCONNECTED");
                if (owner.bleClient == null || owner.deviceId == null || !HomeFragment.isResumed)
                    return;
                owner.bleClient.disconnect();
                break;

            case 3:
                // Code 3 is the only connection code that turns the highlight on; data codes 4 and
                // 6 also turn it on.
                owner.setSpo2Highlight(true,"mHandler--CONNECTED");
                break;

            // 直接同步当前实时数据
            case 4: {
                byte[] val = (byte[]) msg.obj;
                // Each byte becomes two hex characters, so byte n sits at characters 2n to 2n+2.
                String data = HomeFragment.bytesToHex(val);
                // arg1 selects the frame layout. Each pair of hex characters is one byte parsed
                // base 16, for example "5F" is 95.
                switch (msg.arg1) {

                    case 1:
                        // Layout 1 (C208) reads SpO2 from byte 3 (characters 6 to 8) and pulse
                        // from byte 4 (characters 8 to 10), so the frame needs at least five
                        // bytes. Example: if bytes 3 and 4 are 0x61 and 0x48, SpO2 is 97 and pulse
                        // is 72.
                        owner.spo2TextView.setText(Integer.parseInt(data.substring(6, 8), 16) + "");
                        owner.spo2ValueView.setText(Integer.parseInt(data.substring(6, 8), 16) + "");
                        owner.pulseValueView.setText(Integer.parseInt(data.substring(8, 10), 16) + "");
                        owner.updateFromBle(val,"C208");
                        break;

                    case 2:
                        // Layout 2 (C208S spot check) reads SpO2 from byte 1 and pulse from byte
                        // 3, so the frame needs at least four bytes.
                        owner.spo2TextView.setText(Integer.parseInt(data.substring(2, 4), 16) + "");
                        owner.spo2ValueView.setText(Integer.parseInt(data.substring(2, 4), 16) + "");
                        owner.pulseValueView.setText(Integer.parseInt(data.substring(6, 8), 16) + "");
                        owner.updateFromBle(val,"C208s_point");
                        break;

                    default:
                        break;

                }
                // Runs for every arg1, including unknown ones, which still update the date and
                // highlight.
                owner.showDate(owner.dateFormat.format(new Date()));
                owner.setSpo2Highlight(true,"mHandler--SEND_DATE");
            }
                break;

            // 跳转至血氧仪界面
            case 5: {
                DebugLog.debug("HomeFragment", "接收到跳转指令！");
                SpO2MonitorFragment frag = new SpO2MonitorFragment();
                ((HomeActivity) owner.context).showFragment(frag, "AlwaysFragment", true);
            }
            break;

            case 6:

                OxLog oxLog = (OxLog) msg.obj;
                // Locale.ENGLISH keeps the digits ASCII whatever the device locale.
                owner.spo2TextView.setText(String.format(Locale.ENGLISH, "%d", (int) oxLog.OxygenLevel));
                owner.spo2ValueView.setText(String.format(Locale.ENGLISH, "%d", (int) oxLog.OxygenLevel));
                owner.pulseValueView.setText(String.format(Locale.ENGLISH, "%d", (int) oxLog.PulseRate));
                // DecimalFormat rounds half-even to one decimal: 1.25 gives "1.2", and 0.04 gives
                // "0.0".
                DecimalFormat df = new DecimalFormat("0.0");
                String str = df.format(oxLog.PI);
                // A PI whose one-decimal text is exactly "0.0" is shown as "-.-".
                if(str.equals("0.0"))
                owner.piView.setText("-.-");
                else
                    owner.piView.setText(str);
                // saveLog runs for every code 6 message, so each spot-check reading that reaches
                // this handler is stored.
                owner.saveLog(oxLog);
                owner.showDate(owner.dateFormat.format(new Date()));
                owner.setSpo2Highlight(true,"mHandler--SPOT_CHECK");
                break;

            case 7:

                // Unchecked cast. The sender must put a List<MessageItem> in obj, as ListLoader
                // does.
                List<MessageItem> messageItemList = (List<MessageItem>) msg.obj;
                owner.showRecords(messageItemList);
                break;

            case 8:

                // Sends a fixed command string through the client. Only the C208S client acts on
                // commands; the C208's sendCommand is empty.
                owner.bleClient.sendCommand("010100");
                break;

            // 删除、返回提示
            case 9:
                // The title and button labels are fixed strings, and both button listeners are
                // given this handler.
                new AlertDialog.Builder(owner.context).setTitle("RACP").setMessage("是否删除？")
                        .setPositiveButton("删除", new DeleteClickListener(this))
                        .setNegativeButton("返回", new CancelClickListener(this)).create().show();
                break;
        }
    }
}
