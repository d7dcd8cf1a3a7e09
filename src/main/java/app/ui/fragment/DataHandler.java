/*
 * Acts on messages sent to the monitor fragment, chosen by their what code. It updates the
 * fragment's title highlight, data source, wave views and hosting activity, on the thread whose
 * Looper was current when the handler was created. Each code expects its own payload: a Bundle
 * holding a "data" byte array, a RealTimeOX, the arg1 and arg2 integers, an Integer, or a String.
 * Codes outside 1 to 8 are ignored.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.belsavex.ichoicespo2.activity.HomeActivity;
import com.belsavex.ichoicespo2.entity.RealTimeOX;

class DataHandler extends Handler {
   private final SpO2MonitorFragment fragment;

   DataHandler(SpO2MonitorFragment fragment) {
      super();
      this.fragment = fragment;
   }

   @Override
   public void handleMessage(Message message) {
      super.handleMessage(message);
      switch(message.what) {
      case 1:
         fragment.setTitleHighlight(false);
         // The data source is stopped only when one is set; otherwise only the highlight is
         // cleared.
         if(fragment.dataSource != null) {
            fragment.dataSource.stop();
            return;
         }
         break;
      case 2:
         fragment.setTitleHighlight(false);
         // Switches to a new HomeFragment through the host activity, so the fragment's context
         // must be a HomeActivity.
         HomeFragment homeFragment = new HomeFragment();
         ((HomeActivity)fragment.context).showFragment(homeFragment, "AlwaysFragment", false);
         return;
      case 4:
         fragment.setTitleHighlight(true);
         byte[] data = ((Bundle)message.obj).getByteArray("data");
         fragment.parseFrame(data);
         fragment.handleFrameStatus(data);
         // falls through to case 3
      case 3:
         fragment.setTitleHighlight(true);
         return;
      case 5:
         fragment.setTitleHighlight(true);
         fragment.showRealTimeOx((RealTimeOX)message.obj);
         return;
      case 6:
         ((HomeActivity)fragment.context).setSignalStatus(message.arg1);
         return;
      case 7:
         fragment.spo2WaveView.refreshData(message.arg1, message.arg2);
         fragment.prWaveView.refreshData(message.arg1, ((Integer)message.obj).intValue());
         return;
      case 8:
         fragment.spo2WaveView.setBeginTime((String)message.obj);
         fragment.prWaveView.setBeginTime((String)message.obj);
         return;
      }

   }
}
