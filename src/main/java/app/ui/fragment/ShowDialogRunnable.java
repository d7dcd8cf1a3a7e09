/*
 * Shows an AlertDialogHelper dialog with nothing set, so it gets an empty title and one empty
 * button.
 */
package app.ui.fragment;

class ShowDialogRunnable implements Runnable {
   private final UnitCallback callback;

   ShowDialogRunnable(UnitCallback callback) {
      this.callback = callback;
   }

   @Override
   public void run() {
      new AlertDialogHelper(callback.fragment.getActivity()).build().show();
   }
}
