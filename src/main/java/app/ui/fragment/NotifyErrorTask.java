package app.ui.fragment;

import app.spo2.ble.api.DeviceScanner;

/**
 * Posted to deliver a scanner error later. It is skipped once the fragment's classic scanner field
 * is null.
 */
class NotifyErrorTask implements Runnable{
    final LinkDeviceFragment fragment;
    final DeviceScanner scanner;
    final String message;

    NotifyErrorTask(LinkDeviceFragment fragment, DeviceScanner scanner, String message){
        this.fragment=fragment;
        this.scanner=scanner;
        this.message=message;
    }

    @Override
    public void run() {
        // the fragment drops its scanners once its view is destroyed
        if (fragment.classicScanner!=null)
            scanner.notifyError(message);
    }
}
