/*
 * Dialog for choosing which bound VCI to connect to. It opens on a hint view, and confirming the
 * hint switches to a list of BluetoothConnect's bound devices, each row marked by whether that
 * device was found. Tapping a row connects to the matching found device with that entry's pairing
 * password and serial. The jump button hands over to delayed auto-connect, and the search button
 * clears the list and starts a fresh discovery. One instance is kept in a static field, and
 * getInstance exposes it so callers can refill the list through updateFoundDevices.
 */
package com.jallalor.mds.sdk.bluetooth.view;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.jallalor.mds.sdk.R;
import com.jallalor.mds.sdk.bluetooth.BluetoothConnect;
import com.jallalor.mds.sdk.bluetooth.pojo.BandVci;
import com.jallalor.mds.sdk.bluetooth.utils.BluetoothUtils;
import com.jallalor.mds.sdk.bluetooth.utils.ScreenUtils;
import com.jallalor.mds.sdk.bluetooth.utils.ToastUtils;

public class BluetoothSelectDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Context context;
    private int layoutResId;
    private BluetoothDeviceListAdapter mBluetoothDeviceListAdapter;
    private BluetoothConnect mBluetoothConnect;
    private static BluetoothSelectDialog mDialog;
    private BandVci mSelectVciDevice;    //选中的VCI
    private BluetoothDevice mSelectBluetoothDevice;    //选中的bluetooth
    private int theme;

    private View mConnectHintView;    //连接提示框
    private View mBandVciListView;    //查找到的蓝牙设备

    public BluetoothSelectDialog(Context context) {
        super(context);
    }

    public BluetoothSelectDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public BluetoothSelectDialog(Context context, int theme, int layoutResId) {
        super(context, theme);
        this.layoutResId = layoutResId;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.setActivityDialogHeightAndWidth(this, context, 0.66, 0.3);
        setCancelable(false);
        getWindow().getAttributes().dimAmount = 0.2f;

        // Must be set before initView, which reads the bound and found device lists from it.
        mBluetoothConnect = BluetoothConnect.getInstance();
        initView();
    }

    private void initView() {
        setContentView(LayoutInflater.from(context).inflate(layoutResId, null));

        findViewById(R.id.jump).setOnClickListener(this);
        findViewById(R.id.search).setOnClickListener(this);
        findViewById(R.id.btnHintConfirm).setOnClickListener(this);

        mConnectHintView = findViewById(R.id.connectHintView);
        mBandVciListView = findViewById(R.id.bandVciListView);
        // Starts with the hint visible and the list hidden; btnHintConfirm swaps the two.
        mBandVciListView.setVisibility(View.GONE);
        mConnectHintView.setVisibility(View.VISIBLE);

        ListView listView = (ListView) findViewById(R.id.bond_list);
        mBluetoothDeviceListAdapter = new BluetoothDeviceListAdapter(context, mBluetoothConnect.getBandDevices(), mBluetoothConnect.getFoundDevices());
        listView.setAdapter(mBluetoothDeviceListAdapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        mSelectVciDevice = mBluetoothDeviceListAdapter.getItem(i);
        // Matches by address in colon form against the found devices, so a bound entry with no
        // found device gives null.
        mSelectBluetoothDevice = BluetoothUtils.matchVciDevice(mBluetoothConnect.getFoundDevices(), mSelectVciDevice.getBluetoothadd());
        if (mSelectBluetoothDevice != null) {
            // Auto-connect is turned off before connecting to the chosen device. The dialog closes
            // right after the call, without waiting for the connection result.
            mBluetoothConnect.setAutoConnect(false).connectDevice(mSelectBluetoothDevice, mSelectVciDevice.getPairingpwd(),mSelectVciDevice.getVcisn());
            closeDialog();
        } else {
            // Shown whenever the selected entry has no found match, using the bluetooth_is_off
            // text.
            ToastUtils.show(context, context.getString(R.string.bluetooth_is_off), Toast.LENGTH_LONG);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.jump) {
            mBluetoothConnect.setAutoConnect(true).autoConnectDelayed();
            closeDialog();
        } else if (view.getId() == R.id.search) {
            // Emptying both adapter lists removes stale rows while discovery runs; they are filled
            // again only through updateFoundDevices.
            mBluetoothDeviceListAdapter.setFoundDevice(null);
            mBluetoothDeviceListAdapter.setBandDevice(null);
            mBluetoothDeviceListAdapter.notifyDataSetChanged();
            mBluetoothConnect.setAutoConnect(false).setConnectAddr("").startDiscovery();
        } else if (view.getId() == R.id.btnHintConfirm) {
            mBandVciListView.setVisibility(View.VISIBLE);
            mConnectHintView.setVisibility(View.GONE);
        }
    }

    public void updateFoundDevices() {
        mBluetoothDeviceListAdapter.setFoundDevice(mBluetoothConnect.getFoundDevices());
        mBluetoothDeviceListAdapter.setBandDevice(mBluetoothConnect.getBandDevices());
        mBluetoothDeviceListAdapter.notifyDataSetChanged();
    }

    public static void showSelectDialog(Activity activity) {
        showSelectDialog(activity, R.style.dialog_style, R.layout.activity_bluetooth_select_dialog);
    }

    public static void showSelectDialog(Activity activity, int theme, int layoutResId) {
        mDialog = new BluetoothSelectDialog(activity, theme, layoutResId);
        mDialog.show();
    }

    /**
     * Only a dialog that is still showing is dismissed and cleared. If it was closed some other
     * way, the static reference stays.
     */
    public static void closeDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /**
     * Returns the open dialog, or null before any show or after closeDialog has cleared it.
     */
    public static BluetoothSelectDialog getInstance() {
        return mDialog;
    }

}
