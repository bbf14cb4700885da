/*
 * Manages the single Bluetooth link to a target device: scanning, pairing, opening an RFCOMM
 * socket and handing its streams to a DataTransfer. setAppContext must run first, since it
 * registers the broadcast receiver that drives every later step. startDiscovery scans, and a found
 * device whose address matches mConnectAddr is bonded first if needed and then connected on a
 * worker thread. ACTION_ACL_CONNECTED leads to connectSuccess, which starts the data transfer and
 * posts CONNECT_SUCCESS on EventBus. Failures and scans that end without a match go to
 * discoveryOver, which either schedules a retry after 5 s (auto mode) or shows the device picker.
 * The receiver, the handler and the connect thread all read and change the shared flags and target
 * fields.
 */
package com.jallalor.mds.sdk.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.jallalor.mds.sdk.bluetooth.pojo.BandVci;
import com.jallalor.mds.sdk.bluetooth.utils.BluetoothUtils;
import com.jallalor.mds.sdk.bluetooth.utils.ToastUtils;
import com.jallalor.mds.sdk.bluetooth.view.BluetoothProgressDialog;
import com.jallalor.mds.sdk.bluetooth.view.BluetoothSelectDialog;
import com.jallalor.mds.sdk.common.utils.ActivityController;
import com.jallalor.mds.sdk.datatransfer.DataTransfer;
import com.jallalor.mds.sdk.datatransfer.IDataTransfer;
import com.jallalor.mds.sdk.datatransfer.IReceiveDataListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class BluetoothConnect {

    /**
     * Service UUID used to look up the RFCOMM channel when connectDevice opens the socket.
     */
    private static final UUID MY_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    //蓝牙搜索超时
    private static final int MSG_DISCOVERY_TIME_OUT = 1;
    //开始自动连接
    private static final int MSG_AUTO_CONNECT = 2;
    //发送连接成功通知
    private static final int MSG_CONNECT_SUCCESS = 3;

    //蓝牙搜索的超时时间
    private static final long DISCOVERY_TIME_OUT_TIME = 5000;
    //自动连接延时时间
    private static final long AUTO_CONNECT_DELAYED = 5000;
    private static final String TAG = "BluetoothConnect";
    /**
     * Created on the first getInstance call; getInstance returns the same object on every later
     * call.
     */
    private static BluetoothConnect mInstance;
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothSocket mBluetoothSocket;
    private Thread mConnectThread;
    private IReceiveDataListener receiverDataListener;
    /**
     * Null until setAppContext. It is used to register the receiver and as the context for the
     * failure toast.
     */
    private Activity activity;
    private ArrayList<BandVci> mBandDevices;

    /**
     * Cleared when a new scan starts, then appended once per ACTION_FOUND broadcast. A device
     * reported twice during one scan appears twice.
     */
    private ArrayList<BluetoothDevice> mFoundDevices = new ArrayList<>();

    private IDataTransfer dataTransfer;

    /**
     * 连接标志
     */
    private boolean isFoundConnectDevice = false;
    /**
     * Set only when connectDevice starts a bond. The bond-state branch acts only while it is true
     * and clears it, so each bond result is handled once.
     */
    private boolean isBandAction = false;
    /**
     * Marks a connection that began with a fresh pairing. Its ACL_CONNECTED then reports success
     * after 500 ms instead of at once.
     */
    private boolean isFirstUse = false;
    private boolean isConnected = false;
    /**
     * Gates only autoConnectDelayed. When false, no retry is ever scheduled, whatever
     * isAutoConnect holds.
     */
    private boolean autoConnectEnable = true;
    private boolean isDiscovering = false;

    /**
     * Current target used by the receiver to match broadcasts. The default values are copied into
     * these fields only by setAutoConnect(true), so mConnectAddr stays null until then or until a
     * connect.
     */
    private String mConnectAddr;
    private String mConnectPIN;
    private String mDefaultAddr;
    private String mDefaultPIN;
    private String mConnectSN;
    private String mDefaultSN;
    /**
     * True selects silent retries in discoveryOver. False selects the device picker and the
     * failure toast. Link loss and adapter shutdown set it back to true.
     */
    private boolean isAutoConnect = true;

    private BluetoothConnect() {
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        dataTransfer = new DataTransfer();
    }

    public static BluetoothConnect getInstance() {
        if (mInstance == null) {
            synchronized (BluetoothConnect.class) {
                if (mInstance == null) {
                    mInstance = new BluetoothConnect();
                }
            }
        }
        return mInstance;
    }

    /**
     * 设置应用Context
     *
     * @param paramActivity
     * @return
     */
    public BluetoothConnect setAppContext(Activity paramActivity) {
        // Each call registers the receiver again with the given activity. Without this call, no
        // scan, bond or link broadcast reaches this class.
        this.activity = paramActivity;
        initBluetoothBroadcastReceiver();
        return this;
    }

    /**
     * 获取蓝牙队列
     *
     * @return
     */
    public List<BandVci> getBandDevices() {
        // Null until setBandDevices has been called once. After that, the same list object is
        // returned each time.
        return mBandDevices;
    }

    /**
     * 维护蓝牙队列
     *
     * @param paramList
     * @return
     */
    public BluetoothConnect setBandDevices(List<BandVci> paramList) {
        // The list is created once and then refilled in place, so callers holding the list from
        // getBandDevices see the new contents.
        if (mBandDevices == null)
            mBandDevices = new ArrayList<BandVci>();
        mBandDevices.clear();
        mBandDevices.addAll(paramList);
        return this;
    }

    /**
     * 设置默认连接蓝牙地址
     *
     * @param paramDefaultAddr
     * @return
     */
    public BluetoothConnect setDefaultAddr(String paramDefaultAddr) {
        this.mDefaultAddr = paramDefaultAddr;
        return this;
    }

    public String getDefaultAddr() {
        return mDefaultAddr;
    }

    public String getDefaultSN() {
        return mDefaultSN;
    }

    public BluetoothConnect setDefaultSN(String paramDefaultSN) {
        this.mDefaultSN = paramDefaultSN;
        return this;
    }

    /**
     * 设置连接的蓝牙ADDR
     *
     * @param paramConnectAddr
     * @return
     */
    public BluetoothConnect setConnectAddr(String paramConnectAddr) {
        this.mConnectAddr = paramConnectAddr;
        return this;
    }

    public String getConnectAddr() {
        return mConnectAddr;
    }

    public String getConnectSN() {
        return mConnectSN;
    }

    public BluetoothConnect setDefaultPIN(String paramDefaultPIN) {
        this.mDefaultPIN = paramDefaultPIN;
        return this;
    }


    /**
     * 设置接收数据的监听
     *
     * @param paramReceiverDataListener
     * @return
     */
    public BluetoothConnect setReceiverDataListener(IReceiveDataListener paramReceiverDataListener) {
        this.receiverDataListener = paramReceiverDataListener;
        return this;
    }

    /**
     * 自动连接标志
     *
     * @param paramBoolean
     * @return
     */
    public BluetoothConnect setAutoConnectEnable(boolean paramBoolean) {
        this.autoConnectEnable = paramBoolean;
        return this;
    }

    /**
     * 连接标志设置
     *
     * @param paramAutoConnect
     * @return
     */
    public BluetoothConnect setAutoConnect(boolean paramAutoConnect) {
        this.isAutoConnect = paramAutoConnect;
        // Only true copies the default address, PIN and SN into the current target. False leaves
        // the target as it was.
        if (isAutoConnect) {
            mConnectAddr = mDefaultAddr;
            mConnectPIN = mDefaultPIN;
            mConnectSN = mDefaultSN;
        }
        return this;
    }

    public boolean isAutoConnect() {
        return this.isAutoConnect;
    }

    /**
     * 是否链接成功
     *
     * @return
     */
    public boolean isConnected() {
        return this.isConnected;
    }

    /**
     * 获取搜索设备队列
     *
     * @return
     */
    public List<BluetoothDevice> getFoundDevices() {
        return mFoundDevices;
    }

    /**
     * 连接蓝牙
     *
     * @param paramBluetoothDevice
     */
    public synchronized void connectDevice(BluetoothDevice paramBluetoothDevice, String paramPin, String paramSN) {
        // The target is recorded before bonding so the later pairing-request and bond broadcasts
        // can match this device's address.
        this.mConnectAddr = paramBluetoothDevice.getAddress();
        this.mConnectPIN = paramPin;
        this.mConnectSN = paramSN;
        // An unbonded device is only bonded here; the BOND_BONDED broadcast opens the socket
        // later. A device that is already bonded or bonding connects at once.
        if (paramBluetoothDevice.getBondState() == BluetoothDevice.BOND_NONE) {
            Log.i("VciUpdate", "Start connectDevice()AAA:");
            isBandAction = true;
            isFirstUse = true;
            BluetoothUtils.createBond(paramBluetoothDevice.getClass(), paramBluetoothDevice);
        } else {
            Log.i("VciUpdate", "Start connectDevice()BBB:");
            connectDevice(paramBluetoothDevice);
        }
    }

    /**
     * Runs the blocking connect() on its own thread; a failure ends the attempt like a failed
     * pairing, back on the handler's thread, and success is signalled separately by
     * ACTION_ACL_CONNECTED.
     */
    private synchronized void connectDevice(final BluetoothDevice paramBluetoothDevice) {
        // connect() blocks, so it runs off the caller's thread. mConnectThread is kept so
        // connectSuccess can tell whether the connect is still in progress.
        mConnectThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.i("VciUpdate", "Start connectDevice()==>>mBluetoothSocket:" + mBluetoothSocket);
                    mBluetoothSocket = paramBluetoothDevice.createRfcommSocketToServiceRecord(MY_UUID);
                    mBluetoothSocket.connect();

                    Log.i("VciUpdate", "end connectDevice()==>>mBluetoothSocket:" + mBluetoothSocket);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Failure handling is posted to mConnecthHandler so it runs on the handler's
                    // thread, the same thread as the flag changes done by the receiver.
                    mConnecthHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            connectFailed();
                            // If the target was found in a scan, only the flag is cleared.
                            // Otherwise the attempt ends like a finished scan, in a retry or the
                            // picker.
                            if (isFoundConnectDevice) {
                                isFoundConnectDevice = false;
                            } else
                                discoveryOver();
                        }
                    });
                }
            }
        });
        mConnectThread.start();
    }

    public BluetoothSocket getBluetoothSocket() {
        return this.mBluetoothSocket;
    }

    /**
     * 蓝牙连接成功
     */
    public void connectSuccess() {
        // The link can come up while the socket's connect is still running; the streams are used
        // only once it has returned.
        if (mConnectThread != null && mConnectThread.isAlive()) {
            // This re-check repeats every 500 ms until the connect thread has ended. The streams
            // are then read from the socket that connect() produced.
            mConnecthHandler.sendEmptyMessageDelayed(MSG_CONNECT_SUCCESS, 500);
            return;
        }
        this.isConnected = true;
        Log.i("VciUpdate", "connectSuccess()==>>BBB mBluetoothSocket:" + mBluetoothSocket);
        BluetoothProgressDialog.dismissDialog();

        try {
            // The listener current at this moment is the one DataTransfer delivers incoming bytes
            // to, so setReceiverDataListener must be called before the link comes up.
            dataTransfer.start(mBluetoothSocket.getInputStream(), this.mBluetoothSocket.getOutputStream(), receiverDataListener);
            Message message = new Message();
            message.what = BluetoothEvent.CONNECT_SUCCESS;
            EventBus.getDefault().post(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 连接失败
     */
    public void connectFailed() {
        // In auto mode, failures are silent because discoveryOver retries anyway.
        if (!isAutoConnect)
            ToastUtils.show(activity, "蓝牙连接失败!");
    }

    public void showDisconnectDialog() {
        // Stops the stream transfer but leaves the socket itself open.
        dataTransfer.stop();

        Message message = new Message();
        message.what = BluetoothEvent.DISCONNECT;
        // Posted sticky so a subscriber that registers after the drop still receives DISCONNECT.
        EventBus.getDefault().postSticky(message);
    }

    public void disconnect() {
        // Closes the socket but keeps the reference and leaves DataTransfer running;
        // stopDataTransfer does both of those as well.
        try {
            if (mBluetoothSocket != null) {
                mBluetoothSocket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: in manual mode with mConnectAddr "", a picker that is already open refreshes its
     * found list. A non-empty or null address opens the picker on the current activity instead.
     */
    public void discoveryOver() {
        if (this.isAutoConnect) {
            autoConnectDelayed();
        } else {
            BluetoothProgressDialog.dismissDialog();
            if ("".equals(mConnectAddr)) {
                if (BluetoothSelectDialog.getInstance() != null)
                    BluetoothSelectDialog.getInstance().updateFoundDevices();
            } else
                BluetoothSelectDialog.showSelectDialog(ActivityController.getCurrentActivity());
        }
    }

    public BluetoothConnect startDiscovery() {
        // Dropping any queued retry first keeps repeated calls from stacking several auto-connect
        // scans.
        mConnecthHandler.removeMessages(MSG_AUTO_CONNECT);
        if (isConnected) {
            return this;
        }
        // When the adapter is off, it is only switched on here. The STATE_ON broadcast then calls
        // startDiscovery again to begin the scan.
        if (!mBluetoothAdapter.isEnabled()) {
            mBluetoothAdapter.enable();
            return this;
        }
        // A scan already running is not restarted, and its found list is kept.
        if (!isDiscovering) {
            mFoundDevices.clear();
            isDiscovering = true;
            mBluetoothAdapter.startDiscovery();
        }


        // The timeout cancels the scan after 5 s, which produces DISCOVERY_FINISHED and so reaches
        // discoveryOver. It is posted on every call, even when a scan was already running.
        mConnecthHandler.sendEmptyMessageDelayed(MSG_DISCOVERY_TIME_OUT, DISCOVERY_TIME_OUT_TIME);
        if (!this.isAutoConnect) {
            Message message = new Message();
            message.what = BluetoothEvent.START_CONNECT;
            EventBus.getDefault().post(message);
        }
        return this;
    }

    public BluetoothConnect autoConnectDelayed() {
        // Example: with mDefaultAddr null or "", no retry is ever queued. Each call queues one
        // more message, and startDiscovery removes any that remain.
        if ((!TextUtils.isEmpty(mDefaultAddr)) && autoConnectEnable) {
            mConnecthHandler.sendEmptyMessageDelayed(MSG_AUTO_CONNECT, AUTO_CONNECT_DELAYED);
        }
        return this;
    }

    public void cancelAutoConnect() {
        mConnecthHandler.removeMessages(MSG_AUTO_CONNECT);
    }

    private BroadcastReceiver mBluetoothBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context paramContext, Intent paramIntent) {
            String action = paramIntent.getAction();
            // Null for adapter-level actions. Those branches read only EXTRA_STATE or no extra at
            // all.
            BluetoothDevice localBluetoothDevice = (BluetoothDevice) paramIntent
                    .getParcelableExtra("android.bluetooth.device.extra.DEVICE");
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                mFoundDevices.add(localBluetoothDevice);
                String addr = localBluetoothDevice.getAddress();
                // The scan is cancelled before connecting because a running discovery slows RFCOMM
                // connects. isFoundConnectDevice then keeps the finish event from retrying.
                if (addr.equals(mConnectAddr)) {
                    isFoundConnectDevice = true;
                    mBluetoothAdapter.cancelDiscovery();
                    Log.i("VciUpdate", "connectDevice DDDD");
                    connectDevice(localBluetoothDevice, mConnectPIN, mConnectSN);
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {

                // The scan has ended even during pairing, but then the bond result decides what
                // happens next. isDiscovering guards against finish events from scans not started
                // here.
                if (isDiscovering) {
                    isDiscovering = false;
                    mConnecthHandler.removeMessages(MSG_DISCOVERY_TIME_OUT);
                    // The target was found and is being paired or connected, so no retry or
                    // picker is shown.
                    if (isFoundConnectDevice) {
                        isFoundConnectDevice = false;
                    } else if (!isBandAction)
                        discoveryOver();
                }
            } else if (action.equals(BluetoothDevice.ACTION_PAIRING_REQUEST)
                    && localBluetoothDevice.getAddress().equals(mConnectAddr)) {
                BluetoothUtils.setPairingConfirmation(localBluetoothDevice.getClass(), localBluetoothDevice);
                // Only the device being connected is paired here: aborting the ordered broadcast
                // (priority 1000) stops the system pairing dialog and the PIN is then supplied
                // programmatically. Requests from other devices are left to the system dialog.
                abortBroadcast();
                BluetoothUtils.setPin(localBluetoothDevice.getClass(), localBluetoothDevice, mConnectPIN);
            } else if (action.equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
                int bondState = localBluetoothDevice.getBondState();
                switch (bondState) {
                    case BluetoothDevice.BOND_NONE://绑定蓝牙失败
                        if (isBandAction) {
                            isBandAction = false;
                            connectFailed();
                            BluetoothUtils.canclePairingUserInput(localBluetoothDevice.getClass(), localBluetoothDevice);
                            mConnecthHandler.removeMessages(MSG_DISCOVERY_TIME_OUT);
                            if (isFoundConnectDevice) {
                                isFoundConnectDevice = false;
                            } else
                                discoveryOver();
                        }
                        break;
                    case BluetoothDevice.BOND_BONDING://绑定蓝牙中
                        break;
                    case BluetoothDevice.BOND_BONDED: //绑定蓝牙成功
                        // Bonding succeeded: the RFCOMM socket is opened now, since connectDevice
                        // deferred it.
                        if (isBandAction) {
                            isBandAction = false;
                            Log.i("VciUpdate", "connectDevice CCC");
                            connectDevice(localBluetoothDevice);
                            BluetoothUtils.canclePairingUserInput(localBluetoothDevice.getClass(), localBluetoothDevice);
                        }
                        break;
                }
            } else if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // STATE_ON completes the enable() issued by startDiscovery by starting the scan.
                // TURNING_OFF ends the link, cancels retries and returns to auto mode.
                int blueState = paramIntent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                switch (blueState) {
                    case BluetoothAdapter.STATE_TURNING_ON:
                        break;
                    case BluetoothAdapter.STATE_ON: //打开蓝牙按钮
                        startDiscovery();
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF: //关闭蓝牙按钮
                        mConnecthHandler.removeMessages(MSG_AUTO_CONNECT);
                        if (isConnected) {
                            isConnected = false;
                            showDisconnectDialog();
                        }
                        isAutoConnect = true;
                        break;
                    case BluetoothAdapter.STATE_OFF:
                        break;
                }
            } else if(action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)
                    && localBluetoothDevice.getAddress().equals(mConnectAddr)) {
                // Only the target device's link counts; other devices dropping are ignored.
                Log.i("VciUpdate", "蓝牙连接断开");
                if (isConnected) {
                    isConnected = false;
                    showDisconnectDialog();
                }
                // After any drop of the target's link, the class returns to auto mode and
                // schedules a reconnect scan.
                isAutoConnect = true;
                autoConnectDelayed();
            } else if (action.equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {
                Log.i("VciUpdate", "蓝牙连接成功");
                // Link-up events from other devices are ignored; only the target's address leads
                // to success.
                String addr =localBluetoothDevice.getAddress();
                if (addr.equals(mConnectAddr)) {
                    if (isFirstUse) {
                        isFirstUse = false;
                        mConnecthHandler.sendEmptyMessageDelayed(MSG_CONNECT_SUCCESS, 500);
                    } else {
                        connectSuccess();
                    }
                }
            }
        }
    };

    /**
     * The no-argument Handler uses the looper of the thread that first builds the singleton, so
     * all three messages run there.
     */
    private Handler mConnecthHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_DISCOVERY_TIME_OUT: //蓝牙搜索超时
                    mBluetoothAdapter.cancelDiscovery();
                    break;
                case MSG_AUTO_CONNECT://自动连接蓝牙
                    startDiscovery();
                    break;
                case MSG_CONNECT_SUCCESS://蓝牙连接成功
                    connectSuccess();
                    break;
            }
        }
    };

    private void initBluetoothBroadcastReceiver() {
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction(BluetoothDevice.ACTION_FOUND); //搜索到新设备
        localIntentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED); //绑定蓝牙设备
        localIntentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED); //开始搜索
        localIntentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);//搜索完成
        localIntentFilter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);//蓝牙连接状态变化
        localIntentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        localIntentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);//断开连接
        localIntentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);//连接成功
        localIntentFilter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST); //设置蓝牙配对请求广播

        localIntentFilter.setPriority(1000);
        activity.registerReceiver(mBluetoothBroadcastReceiver, localIntentFilter);
    }

    public void sendMessage(byte[] message , int len) {
        // The bytes go out through the stream that connectSuccess passed to DataTransfer.
        dataTransfer.sendDataToDevice(message, len);
    }

    public IDataTransfer getDataTransfer(){
        return dataTransfer;
    }

    public void stopDataTransfer() {
        // The socket is closed and set to null first. An IOException on close is logged, and the
        // transfer is still stopped.
        try {
            if (mBluetoothSocket != null) {
                mBluetoothSocket.close();
                mBluetoothSocket = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        dataTransfer.stop();
    }
}
