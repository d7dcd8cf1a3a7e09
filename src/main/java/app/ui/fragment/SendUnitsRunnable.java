/*
 * Wraps UnitsFragment.sendUnitsToServer() in a Runnable so that it can be handed to an executor or
 * a handler.
 */
package app.ui.fragment;

/**
 * Runs sendUnitsToServer() on whatever thread this is posted to.
 */
class SendUnitsRunnable implements Runnable {
   private final UnitsFragment fragment;

   SendUnitsRunnable(UnitsFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void run() {
      fragment.sendUnitsToServer();
   }
}
