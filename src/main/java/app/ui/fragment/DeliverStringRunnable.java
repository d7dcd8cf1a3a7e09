package app.ui.fragment;

/**
 * Connects HomeFragment's client to the found device, as CallbackRunnable does for the monitor.
 */
class DeliverStringRunnable implements Runnable {
    private final HomeFragment fragment;
    private final String address;

    DeliverStringRunnable(HomeFragment fragment, String address) {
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
