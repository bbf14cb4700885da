/*
 * Describes one device record: a serial string, a Bluetooth address string, status flags stored as
 * ints and a pairing password. isTargetDevice links the record to the Android Bluetooth stack by
 * checking a found BluetoothDevice against the stored address after passing that address through
 * BluetoothUtils.
 */
package com.jallalor.mds.sdk.httpbean;

import android.bluetooth.BluetoothDevice;

import com.jallalor.mds.sdk.bluetooth.utils.BluetoothUtils;

/**
 * ================================================
 * 描述:vci数据
 * ================================================
 */
public class VciDevice {

    /**
     * 设备序列号
     */
    private String vcisn;
    /**
     * 蓝牙地址
     */
    private String bluetoothadd;
    /**
     * 0未绑定，1已绑定
     */
    private int masterstatus;
    /**
     * 是否默认设备，0否，1是
     */
    private int isdefault;
    /**
     * 是否可以自动连接，0否，1是
     */
    private int isauto;

    /**
     * 配对密码
     */
    private String pairingpwd;


    /**
     * The int flags are not range-checked; values other than 0 or 1 are stored as given.
     */
    public int getMasterstatus() {
        return masterstatus;
    }

    public void setMasterstatus(int masterstatus) {
        this.masterstatus = masterstatus;
    }

    public String getVcisn() {
        return vcisn;
    }

    public void setVcisn(String vcisn) {
        this.vcisn = vcisn;
    }

    public int getIsdefault() {
        return isdefault;
    }

    public void setIsdefault(int isdefault) {
        this.isdefault = isdefault;
    }

    public int getIsauto() {
        return isauto;
    }

    public void setIsauto(int isauto) {
        this.isauto = isauto;
    }

    public String getBluetoothadd() {
        return bluetoothadd;
    }

    public void setBluetoothadd(String bluetoothadd) {
        this.bluetoothadd = bluetoothadd;
    }

    public String getPairingpwd() {
        return pairingpwd;
    }

    public void setPairingpwd(String pairingpwd) {
        this.pairingpwd = pairingpwd;
    }

    /**
     * 机器地址是否匹配
     *
     * @param device 传入搜索设备
     * @return 是否匹配搜索设备
     */
    public boolean isTargetDevice(BluetoothDevice device) {
        // Short-circuits, so a null device or a device with a null address gives false instead of
        // throwing; the stored address is first converted by BluetoothUtils.strToBluetoothAddr,
        // then compared with String.equals, so the match is exact and case-sensitive against the
        // form getAddress returns.
        return device != null && device.getAddress() != null && device.getAddress().equals(
                BluetoothUtils.strToBluetoothAddr(getBluetoothadd()));
    }
}
