package app.ui.fragment;

import android.content.Context;
import android.widget.Toast;

class ToastRunnable implements Runnable {
   private final UnitsFragment fragment;
   private final int resId;

   ToastRunnable(UnitsFragment fragment, int resId) {
      this.fragment = fragment;
      this.resId = resId;
   }

   @Override
   public void run() {
      Context context = fragment.getActivity();
      String text = fragment.getString(this.resId);
      // The toast must be shown on the UI thread, which
      // is why this is a Runnable.
      Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
   }
}
