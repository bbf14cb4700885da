/*
 * Exercises the Bluetooth link manager and the pay-per-use presenters against Robolectric's
 * Bluetooth shadows and the Backend rule. The link manager is a process-wide singleton set up
 * through chained setters, so each test clears its static instance first. It is then driven by
 * sending the system broadcasts it listens for (device found, discovery finished, ACL and bond
 * changes, pairing requests) and idling the main looper. Bytes fed into the shadow socket reach
 * the test's received buffer through the listener, and the reading thread and the test share that
 * buffer under a lock. The pay test creates an order, then polls its state while checking the
 * server's query count.
 */
package com.jallalor.mds.sdk.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Handler;

import com.google.gson.JsonObject;
import com.jallalor.mds.sdk.bluetooth.BluetoothConnect;
import com.jallalor.mds.sdk.ecu.ECUWriteThread;
import com.jallalor.mds.sdk.scan.presenter.IPayCreateCallback;
import com.jallalor.mds.sdk.scan.presenter.IPayQueryCallback;
import com.jallalor.mds.sdk.scan.presenter.PayCreatePresenter;
import com.jallalor.mds.sdk.scan.presenter.PayQueryPresenter;
import com.jallalor.mds.sdk.vin.VinUtils;
import com.jallalor.mds.sdk.vin.bean.RspPayCreate;
import com.jallalor.mds.sdk.vin.bean.RspPayQuery;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Connect the VCI over Bluetooth (Robolectric's Bluetooth shadows play the device), then
 * pay-per-use for the diagnosis report, which the stand-in never marks paid.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class ConnectDiagnoseJobTest {

    /**
     * Answers the pay order requests; its store also counts the queries made for each order.
     */
    @Rule
    public Backend backend = new Backend();

    /**
     * Written from the link's reading thread and read by the test, so every access locks on it.
     */
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    /**
     * Set on a successful create; it must be non-null before the query step uses its order number.
     */
    private RspPayCreate order;
    /**
     * Set by a create or query failure, or to timeout; null means neither happened.
     */
    private String payFailure;
    /**
     * Filled only by a successful query; it stays null while the order is unpaid.
     */
    private RspPayQuery paid;

    /** Each test starts with a new link manager, as a new process would. */
    @Before
    public void newBluetoothConnect() {
        // Clearing the static field makes getInstance build a fresh manager, so settings from an
        // earlier test do not carry over.
        ReflectionHelpers.setStaticField(BluetoothConnect.class, "mInstance", null);
    }

    @Test
    public void vciFoundInDiscoveryIsConnectedAndItsDataReachTheListener() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Discovery and connects on the shadow adapter need it enabled.
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice vci = adapter.getRemoteDevice("00:11:22:33:44:55");
        // Already bonded, so no pairing request takes part in this test.
        shadowOf(vci).setBondState(BluetoothDevice.BOND_BONDED);
        // the VCI answers the socket connect three seconds later
        BluetoothSocket socket = vci.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        // blockConnect makes connect() wait until unblockConnect, which the scheduled task calls
        // after three seconds.
        shadowOf(socket).blockConnect();
        AtomicBoolean answered = new AtomicBoolean();
        ScheduledExecutorService vciSide = Executors.newSingleThreadScheduledExecutor();
        vciSide.schedule(() -> {
            answered.set(true);
            shadowOf(socket).unblockConnect();
        }, 3, TimeUnit.SECONDS);
        // shutdown still runs the task already scheduled; it only lets the executor's thread end
        // afterwards.
        vciSide.shutdown();

        // With auto connect off, only the address set here is acted on. The listener copies each
        // read of len bytes into received.
        BluetoothConnect connect = BluetoothConnect.getInstance().setAppContext(activity).setAutoConnect(false)
                .setConnectAddr("00:11:22:33:44:55")
                .setReceiverDataListener((buffer, len) -> {
                    synchronized (received) {
                        received.write(buffer, 0, len);
                    }
                });
        // Starting discovery makes the manager listen for the found broadcast sent next; the
        // device it reports is kept in getFoundDevices.
        connect.startDiscovery();
        activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, vci));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // the main thread went on while the connect waited for the VCI
        assertFalse(answered.get());
        assertEquals(vci, connect.getFoundDevices().get(0));
        activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, vci));
        // isConnected only turns true once the blocked connect returns, about three seconds after
        // scheduling.
        Wait.until(connect::isConnected);
        // a headset dropping its link leaves the VCI's link up
        activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, adapter.getRemoteDevice("66:55:44:33:22:11")));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(connect.isConnected());

        // a VCI packet: type, two length bytes (header included), payload
        byte[] frame = {0x55, 0x00, 0x06, 0x01, 0x02, 0x03};
        // The length bytes 0x00 0x06 give 6, the full frame with its three header bytes. The
        // feeder puts it on the socket's input stream, where the reading thread picks it up.
        shadowOf(connect.getBluetoothSocket()).getInputStreamFeeder().write(frame);
        Wait.until(() -> {
            synchronized (received) {
                return received.size() >= frame.length;
            }
        });
        // Only the first frame.length bytes are compared, since received may hold further bytes.
        assertArrayEquals(frame, Arrays.copyOf(received.toByteArray(), frame.length));
        connect.stopDataTransfer();

        // with the link gone, a firmware write reports the disconnect
        int[] ecuResult = {0};
        // The handler stores msg.what and returns whether it was nonzero; 0 stays the test's
        // not-yet value until the write thread reports.
        ECUWriteThread.getInstance().setAndRunEcuWrite(connect.getBluetoothSocket(), new byte[] {1},
                ECUWriteThread.ECU_WRITE_FILE, 0, new Handler(msg -> (ecuResult[0] = msg.what) != 0));
        Wait.until(() -> ecuResult[0] != 0);
        assertEquals(ECUWriteThread.RESULT_BLUETOOCH_DISCONNET, ecuResult[0]);
    }

    @Test
    public void onlyTheVciBeingPairedIsAnsweredWithItsPin() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice vci = adapter.getRemoteDevice("00:11:22:33:44:66");
        // Unbonded, so connecting needs pairing and a pairing request follows.
        shadowOf(vci).setBondState(BluetoothDevice.BOND_NONE);
        BluetoothDevice other = adapter.getRemoteDevice("66:55:44:33:22:11");

        // connectDevice is given the PIN to answer the VCI's pairing request with.
        BluetoothConnect.getInstance().setAppContext(activity).setAutoConnect(false)
                .connectDevice(vci, "1234", "VCI0001");
        // Pairing requests are sent ordered, as the system sends them. The other device's request
        // comes first, so a receiver that answered every request would set a PIN on it.
        activity.sendOrderedBroadcast(new Intent(BluetoothDevice.ACTION_PAIRING_REQUEST)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, other), null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        activity.sendOrderedBroadcast(new Intent(BluetoothDevice.ACTION_PAIRING_REQUEST)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, vci), null);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // another device's request is left to the system's dialog
        assertNull(shadowOf(other).getPairingConfirmation());
        assertNull(shadowOf(other).getPin());
        // The VCI's request is answered with the PIN as bytes.
        assertArrayEquals("1234".getBytes(), shadowOf(vci).getPin());
    }

    @Test
    public void autoConnectSeeksTheVciAgainWhenItsPairingFails() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice vci = adapter.getRemoteDevice("00:11:22:33:44:77");
        shadowOf(vci).setBondState(BluetoothDevice.BOND_NONE);

        // With auto connect on, the default address and PIN tell the manager which device to seek
        // and how to pair it.
        BluetoothConnect.getInstance().setAppContext(activity).setDefaultAddr("00:11:22:33:44:77")
                .setDefaultPIN("1234").setAutoConnect(true).startDiscovery();
        // found unpaired: the scan is cancelled and ends while pairing, which the VCI refuses
        activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, vci));
        activity.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        // The bond change arrives while the shadow still reports BOND_NONE, so the manager sees
        // the pairing fail.
        activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, vci));
        // idleFor also runs main-looper work posted up to five seconds ahead, so a retry posted
        // with a delay runs as well.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        // Discovery running again is the sign that the retry happened.
        assertTrue(adapter.isDiscovering());
    }

    @Test
    public void autoConnectSeeksTheVciAgainWhenItsSocketFails() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice vci = adapter.getRemoteDevice("00:11:22:33:44:88");
        shadowOf(vci).setBondState(BluetoothDevice.BOND_BONDED);
        // out of range: the serial port socket cannot connect
        vci.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")).close();

        BluetoothConnect.getInstance().setAppContext(activity).setDefaultAddr("00:11:22:33:44:88")
                .setAutoConnect(true).startDiscovery();
        activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, vci));
        activity.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // the connect fails on its own thread; the retry follows
        Wait.until(adapter::isDiscovering);
    }

    @Test
    public void payPerUseOrderIsCreatedAndStaysUnpaid() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Sets up the VIN utilities with the application before the pay presenters send anything.
        VinUtils.init(activity.getApplication());
        new PayCreatePresenter(new IPayCreateCallback() {
            @Override public void onPayCreateStart() { }
            @Override public void onPayCreateSuccess(RspPayCreate result) { order = result; }
            @Override public void onPayCreateFailure(String message) { payFailure = message; }
        }).payCreate("RPT0001", PayCreatePresenter.ALIPAY_MODE);
        Wait.until(() -> order != null || payFailure != null);
        assertNull(payFailure);

        PayQueryPresenter query = new PayQueryPresenter(new IPayQueryCallback() {
            @Override public void onPayQueryStart() { }
            @Override public void onPayQuerySuccess(RspPayQuery result) { paid = result; }
            @Override public void onPayQueryFailure(String message) { payFailure = message; }
            @Override public void onPayQueryTimeOut() { payFailure = "timeout"; }
        });
        // order is non-null here because the create reported no failure.
        query.payQuery(order.getOrderNo());
        // The server raises _queries on this stored entry with each query, so the test can watch
        // the polling through it.
        final JsonObject stored = backend.server.store().find("sdkPayOrders", "orderNo", order.getOrderNo());
        // unpaid: the presenter keeps asking every two seconds
        Wait.until(() -> stored.get("_queries").getAsInt() >= 2);
        // Ends the polling before the checks, so no late callback changes paid or payFailure.
        query.cancelPay();
        // While the order stays unpaid, no success, failure or timeout is reported.
        assertNull(paid);
        assertNull(payFailure);
    }
}
