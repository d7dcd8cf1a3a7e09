/*
 * Routes the link screen's status messages. A failure before any device has turned up brings up
 * the retry view, and a stop message releases the scanners.
 */
package app.ui.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * LinkDeviceFragment's message codes: 1 error and 2 disconnect show the no-device view while no
 * device was found; 4 stop closes the scanners.
 */
class MessageHandler extends Handler {
    private final LinkDeviceFragment fragment;

    MessageHandler(LinkDeviceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Code 3 and any other unlisted code are ignored.
        switch (msg.what) {
            case 1:
            case 2:
                if (!fragment.deviceFound)
                    new ShowRetryViewTask(fragment).run();
                break;
            case 4:
                fragment.releaseScanners();
                break;
        }
    }
}
