/*
 * Runs BleOxDataSource and LeScanner under Robolectric against C208sDevice and C208Device objects,
 * which advertise, accept connections and send frames. A Listener records every callback as a
 * string, or keeps the raw bytes for data callbacks, so a test can compare the whole event
 * sequence. Time moves only when idle advances the main looper. That is how connection setup,
 * response delays and scan timeouts play out. The tests cover setup and feature parsing, failure
 * paths that must close the GATT connection, frame and RACP delivery, and scanning filtered to one
 * model.
 */
package app.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ble.BleCallback;
import app.ble.DeviceType;
import host.C208Device;
import host.C208sDevice;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class DataSourceTest {

    /**
     * Two addresses, so events from the C208S and the C208 can be told apart.
     */
    private static final String PLX = "00:11:22:33:44:55", C208 = "00:11:22:33:44:66";

    /** Records the events a screen would get, in order. */
    static class Listener implements BleCallback {
        final List<String> events = new ArrayList<>();
        final List<byte[]> data = new ArrayList<>();

        public void onConnected(DeviceType t) { events.add("connected " + t); }
        public void onDisconnected(DeviceType t) { events.add("disconnected " + t); }
        public void onError(DeviceType t, String message) { events.add("error " + t); }
        public void onScanTimeout(DeviceType t) { events.add("retry " + t); }
        public void onDeviceFound(DeviceType t, String address, String name) { events.add("found " + t + " " + address + " " + name); }
        /**
         * A TreeMap sorts the keys, so the string compares the same whatever the HashMap's order.
         */
        public void onParamsReceived(DeviceType t, HashMap<String, Boolean> f) { events.add("features " + new TreeMap<>(f)); }
        /**
         * Records only the first byte of the battery data.
         */
        public void onBatteryLevel(DeviceType t, byte[] d) { events.add("battery " + d[0]); }
        public void onSerialNumberReceived(DeviceType t, byte[] d) { events.add("serial " + new String(d)); }
        /**
         * All data callbacks append to one list, so indices follow arrival order across kinds.
         */
        public void onRawData(DeviceType t, byte[] d) { data.add(d); }
        public void onMeasureData(DeviceType t, byte[] d) { data.add(d); }
        public void onOxDataReceived(DeviceType t, byte[] d) { data.add(d); }
        public void onRacpResponse(DeviceType t, byte[] d) { data.add(d); }
    }

    private final Listener listener = new Listener();

    /**
     * Advances the main looper's clock and runs every task posted with a delay up to that time.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Features: measurement and sensor status, storage, time stamp, no PI; no low-perfusion bit. */
    private C208sDevice connectedC208s(BleOxDataSource source) {
        return connected(new C208sDevice(PLX, 87, "SN0042", 0x0F, 0x0220, 0x0804), source);
    }

    /**
     * Advertises, scans, connects, then gives the setup two simulated seconds to finish.
     */
    private static C208sDevice connected(C208sDevice device, BleOxDataSource source) {
        device.advertise("C208S");
        source.scan();
        source.connect(PLX);
        idle(2);
        return device;
    }

    @Test
    public void c208sSetupEndsInConnectedWithTheFeatureMap() {
        connectedC208s(new BleOxDataSource(RuntimeEnvironment.getApplication(), listener));
        // Battery, serial and features arrive before "connected", which comes last.
        assertEquals(Arrays.asList("found C208S " + PLX + " C208S", "battery 87", "serial SN0042",
                "features {DataSource=true, LPD=false, OnGoning=true, PI=false, RACP=true, SPID=true, SUTU=true}",
                "connected C208S"), listener.events);
    }

    /** No spot-check storage: the status support is still read. No time characteristic: setup goes on. */
    @Test
    public void c208sWithoutStorageOrTimeCharacteristicConnects() {
        C208sDevice device = new C208sDevice(PLX, 87, "SN0042", 0x03, 0x0020, 0x0004);
        device.leaveOut(0x2A2B);
        connected(device, new BleOxDataSource(RuntimeEnvironment.getApplication(), listener));
        assertEquals(Arrays.asList("found C208S " + PLX + " C208S", "battery 87", "serial SN0042",
                "features {DataSource=false, LPD=false, OnGoning=true, PI=false, RACP=false, SPID=true, SUTU=false}",
                "connected C208S"), listener.events);
    }

    @Test
    public void c208sFailedDiscoveryOrSubscriptionReportsAnError() {
        C208sDevice device = new C208sDevice(PLX, 87, "SN0042", 0x0F, 0x0220, 0x0804);
        // A non-zero discovery status ends setup with a single error and closes the GATT
        // connection.
        device.discoveryStatus = 129;
        connected(device, new BleOxDataSource(RuntimeEnvironment.getApplication(), listener));
        assertEquals(Arrays.asList("found C208S " + PLX + " C208S", "error C208S"), listener.events);
        assertTrue(shadowOf(device.gatt).isClosed());

        device.discoveryStatus = 0;
        // Only the last event is checked for the refused subscription.
        device.refusedSubscription = 0x2A5F;
        listener.events.clear();
        connected(device, new BleOxDataSource(RuntimeEnvironment.getApplication(), listener));
        assertEquals("error C208S", listener.events.get(listener.events.size() - 1));
    }

    @Test
    public void c208sFramesAndRacpReachTheListener() {
        BleOxDataSource source = new BleOxDataSource(RuntimeEnvironment.getApplication(), listener);
        C208sDevice device = connectedC208s(source);
        byte[] continuous = device.continuous(97, 72, 1.3, 0, 1 << 11);
        byte[] spotCheck = device.spotCheck(98, 70, 2.5, 0);
        // Both frames reach the listener byte for byte, in the order sent.
        assertArrayEquals(continuous, listener.data.get(0));
        assertArrayEquals(spotCheck, listener.data.get(1));

        device.store(96, 66, 1.0);
        device.store(95, 64, 0.8);
        // The command is a hex string, written as bytes {4, 1, 0}; the reply comes after a second
        // of idling.
        source.sendCommand("040100");
        assertArrayEquals(new byte[]{4, 1, 0}, shadowOf(device.gatt).getLatestWrittenBytes());
        idle(1);
        assertArrayEquals(new byte[]{5, 0, 2, 0}, listener.data.get(2));
    }

    @Test
    public void failedConnectionStateReportsAnError() {
        BleOxDataSource source = new BleOxDataSource(RuntimeEnvironment.getApplication(), listener);
        C208sDevice device = connectedC208s(source);
        // A non-zero status on disconnect is reported as an error rather than a disconnect, and
        // the connection is closed.
        device.disconnect(133);
        assertEquals("error C208S", listener.events.get(listener.events.size() - 1));
        assertTrue(shadowOf(device.gatt).isClosed());
    }

    @Test
    public void c208ScannerReportsOnlyItsModelAndDeliversFrames() {
        // A C208S advertising at the same time, which the C208 scanner must not report.
        new C208sDevice(PLX, 87, "SN0042", 0x0F, 0, 0).advertise("C208S");
        C208Device device = new C208Device(C208);
        LeScanner scanner = new LeScanner(RuntimeEnvironment.getApplication(), listener);
        scanner.scan();
        device.advertise("C208");
        // Ten seconds is long enough for the scan to time out, which is reported as "retry C208"
        // after the one find.
        idle(10);
        assertEquals(Arrays.asList("found C208 " + C208 + " C208", "retry C208"), listener.events);

        scanner.connect(C208);
        idle(1);
        byte[] frame = device.frame(97, 75);
        // Index 2 follows the find and the retry.
        assertEquals("connected C208", listener.events.get(2));
        assertArrayEquals(frame, listener.data.get(0));
    }
}
