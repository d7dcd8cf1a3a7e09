/*
 * Deferred connect for the monitor screen. It is posted with the address of a found device and
 * later run against whatever data source the screen holds at that moment.
 */
package app.ui.fragment;

/**
 * dataSource is checked when this runs, not when it is created. If it is null by then, the address is
 * dropped.
 */
class MonitorConnectRunnable implements Runnable {
   private final SpO2MonitorFragment fragment;
   private final String address;

   MonitorConnectRunnable(SpO2MonitorFragment fragment, String address) {
      this.fragment = fragment;
      this.address = address;
   }

   @Override
   public void run() {
      if(fragment.dataSource != null) {
         fragment.dataSource.connect(this.address);
      }
   }
}
