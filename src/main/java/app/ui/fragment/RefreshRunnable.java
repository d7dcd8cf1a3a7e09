package app.ui.fragment;

/**
 * Runs sendUnitsToServer() on whatever thread this is posted to.
 */
class RefreshRunnable implements Runnable {
   private final UnitsFragment fragment;

   RefreshRunnable(UnitsFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void run() {
      fragment.sendUnitsToServer();
   }
}
