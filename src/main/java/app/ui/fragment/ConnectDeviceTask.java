/*
 * Deferred connect step for the device-linking screen. It is built with a scanner and an address
 * and posted. When it runs, it connects only if the screen still holds its scanners.
 */
package app.ui.fragment;

import app.ble.BleScanner;

/**
 * Posted to connect the scanner to a found device. It is skipped once the fragment's classic scanner field
 * is null.
 */
class ConnectDeviceTask implements Runnable{
    final LinkDeviceFragment fragment;
    final BleScanner scanner;
    /**
     * The address handed to connect().
     */
    final String deviceId;

    ConnectDeviceTask(LinkDeviceFragment fragment, BleScanner scanner, String deviceId){
        this.fragment=fragment;
        this.scanner=scanner;
        this.deviceId=deviceId;
    }

    @Override
    public void run() {
        // the fragment drops its scanners once its view is destroyed
        if (fragment.classicScanner!=null)
            scanner.connect(deviceId);
    }
}
