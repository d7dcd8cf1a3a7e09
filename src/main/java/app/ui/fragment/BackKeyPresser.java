/*
 * Injects a back key press and release through Instrumentation. BaseFragment runs it on a separate
 * thread because sendKeyDownUpSync cannot run on the main thread.
 */
package app.ui.fragment;

import android.app.Instrumentation;
import android.view.KeyEvent;

class BackKeyPresser implements Runnable {
    final BaseFragment fragment;

    BackKeyPresser(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Simulates a press of the back key.
        Instrumentation inst = new Instrumentation();
        inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
    }
}
