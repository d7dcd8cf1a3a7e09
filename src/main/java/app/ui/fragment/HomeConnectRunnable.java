/*
 * Deferred connect for the home screen. The client is read when the task runs, so if it was
 * released in the meantime the task does nothing.
 */
package app.ui.fragment;

/**
 * Connects HomeFragment's client to the found device, as MonitorConnectRunnable does for the monitor.
 */
class HomeConnectRunnable implements Runnable {
    private final HomeFragment fragment;
    private final String address;

    HomeConnectRunnable(HomeFragment fragment, String address) {
        this.fragment = fragment;
        this.address = address;
    }

    @Override
    public void run() {
        if (fragment.bleClient != null) {
            fragment.bleClient.connect(address);
        }
    }
}
