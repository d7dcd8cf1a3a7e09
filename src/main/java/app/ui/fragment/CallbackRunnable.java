package app.ui.fragment;

/**
 * dataSource is checked when this runs, not when it is created. If it is null by then, the text is
 * dropped.
 */
class CallbackRunnable implements Runnable {
   private final SpO2MonitorFragment fragment;
   private final String text;

   CallbackRunnable(SpO2MonitorFragment fragment, String text) {
      this.fragment = fragment;
      this.text = text;
   }

   @Override
   public void run() {
      if(fragment.dataSource != null) {
         fragment.dataSource.connect(this.text);
      }
   }
}
