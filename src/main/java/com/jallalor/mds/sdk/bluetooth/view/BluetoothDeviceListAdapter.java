/*
 * List adapter that shows one row per stored bound VCI entry and marks each row by whether a
 * device with the same address appears in the found list. The setters copy both lists into the
 * adapter's own lists without notifying, so callers must call notifyDataSetChanged afterwards. For
 * each entry, getView looks up its address among the found devices and picks the icon, the default
 * label and one of three status texts from the result.
 */
package com.jallalor.mds.sdk.bluetooth.view;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallalor.mds.sdk.R;
import com.jallalor.mds.sdk.bluetooth.pojo.BandVci;
import com.jallalor.mds.sdk.bluetooth.utils.BluetoothUtils;

import java.util.ArrayList;
import java.util.List;

public class BluetoothDeviceListAdapter extends BaseAdapter {

    /**
     * Used only to look up status; the rows themselves come from mBandDevice.
     */
    private List<BluetoothDevice> mFoundDevice = new ArrayList<BluetoothDevice>(); //查找到的所有蓝牙设备
    private List<BandVci> mBandDevice = new ArrayList<BandVci>();    //绑定的蓝牙设备
    private LayoutInflater inflater;
    private Context mContext;

    public BluetoothDeviceListAdapter(Context context, List<BandVci> bandDevice, List<BluetoothDevice> foundDevice) {
        inflater = LayoutInflater.from(context);
        setFoundDevice(foundDevice);
        setBandDevice(bandDevice);
        mContext = context;
    }

    /**
     * Copies the contents instead of keeping the caller's list, so later adds or removes on that
     * list do not reach the adapter. A null argument just empties it.
     */
    public void setFoundDevice(List<BluetoothDevice> foundDevice) {
        mFoundDevice.clear();
        if (foundDevice != null) {
            mFoundDevice.addAll(foundDevice);
        }
    }

    public void setBandDevice(List<BandVci> bandDevice) {
        mBandDevice.clear();
        if (bandDevice != null) {
            mBandDevice.addAll(bandDevice);
        }
    }

    /**
     * Only bound entries become rows; a found device with no bound entry is never listed.
     */
    @Override
    public int getCount() {
        return mBandDevice.size();
    }

    @Override
    public BandVci getItem(int position) {
        return mBandDevice.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is. Its views are looked up again on every call and every
        // field is set below, so no value from the previous row remains.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.bluetooth_list, null);
        }

        BandVci vci = mBandDevice.get(position);

        TextView tvDeviceInfo,    //设备序列号
                tvIsDefault,           //是否默认设备
                tvAddressInfo;         //设备地址
        ImageView image_bluetooth;  //蓝牙状态

        tvDeviceInfo = (TextView) convertView.findViewById(R.id.tvBluetoothDeviceInfo);
        tvIsDefault = (TextView) convertView.findViewById(R.id.tvIsBluetoothDeviceDefault);
        tvAddressInfo = (TextView) convertView.findViewById(R.id.tvBluetoothAddressInfo);
        image_bluetooth = (ImageView) convertView.findViewById(R.id.image_bluetooth);
        TextView con_status = (TextView) convertView.findViewById(R.id.con_status);

        tvDeviceInfo.setText(vci.getVcisn());
        tvAddressInfo.setText(vci.getBluetoothadd());
        BluetoothDevice bluetoothDevice = checkBluetoothDeviceWhetherBandVciDevice(vci);
        if (bluetoothDevice != null) {
            image_bluetooth.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bluetooth_usable));
        } else {
            image_bluetooth.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bluetooth_unusable));
        }

        if (vci.getIsdefault() == 1) {
            tvIsDefault.setVisibility(View.VISIBLE);
        } else {
            tvIsDefault.setVisibility(View.GONE);
        }
        // Three states: found and bonded shows the matched text in blue, found but not bonded
        // shows the unmatched text in gray, and not found shows the not-found text in gray.
        if (bluetoothDevice != null) {
            if (bluetoothDevice.getBondState() == BluetoothDevice.BOND_BONDED) {  //已配对
                con_status.setText(mContext.getResources().getString(R.string.bluetooth_matched));
                con_status.setTextColor(mContext.getResources().getColor(R.color.blue));
            } else {    //未配对
                con_status.setText(mContext.getResources().getString(R.string.bluetooth_unmatched));
                con_status.setTextColor(mContext.getResources().getColor(R.color.gray));
            }
        } else {
            con_status.setText(mContext.getResources().getString(R.string.buletooth_not_found));
            con_status.setTextColor(mContext.getResources().getColor(R.color.gray));
        }

        return convertView;
    }

    /**
     * Linear scan that returns the first found device whose address equals the entry's address in
     * colon form. An address that strToBluetoothAddr cannot convert becomes "" and matches
     * nothing, so that row shows as not found.
     */
    private BluetoothDevice checkBluetoothDeviceWhetherBandVciDevice(BandVci band) {
        for (int i = 0; i < mFoundDevice.size(); i++) {
            BluetoothDevice foundDevice = mFoundDevice.get(i);
            String bluetoothAddr = BluetoothUtils.strToBluetoothAddr(band.getBluetoothadd());
            if (foundDevice.getAddress().equals(bluetoothAddr)) {
                return foundDevice;
            }
        }

        return null;
    }

}
