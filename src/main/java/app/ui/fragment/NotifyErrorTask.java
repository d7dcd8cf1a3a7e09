package app.ui.fragment;

import app.ble.BleScanner;

/**
 * Posted to connect the scanner to a found device. It is skipped once the fragment's classic scanner field
 * is null.
 */
class NotifyErrorTask implements Runnable{
    final LinkDeviceFragment fragment;
    final BleScanner scanner;
    final String message;

    NotifyErrorTask(LinkDeviceFragment fragment, BleScanner scanner, String message){
        this.fragment=fragment;
        this.scanner=scanner;
        this.message=message;
    }

    @Override
    public void run() {
        // the fragment drops its scanners once its view is destroyed
        if (fragment.classicScanner!=null)
            scanner.connect(message);
    }
}
