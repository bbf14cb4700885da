/*
 * Device record that adds Bluetooth address, pairing password, default and auto flags and a list
 * of permission categories on top of the restriction fields inherited from DeviceRestrictTypeBean;
 * LoginIMSBean holds a list of these.
 */
package com.jallalor.mds.sdk.httpbean;

import java.util.List;

public class DeviceBean extends DeviceRestrictTypeBean{

    /**
     * Separate from blueToothAddress; each has its own getter and setter, and neither setter
     * writes the other field.
     */
    private String bluetoothAdd;
    /**
     * Plain int flag, 0 until set, like isDefault.
     */
    private int isAuto;
    /**
     * 蓝牙地址
     */
    private String blueToothAddress;
    private String pairingPwd;

    private int isDefault;
    /**
     * 权限分类
     */
    private List<String> powers;

    public String getBluetoothAdd() {
        return bluetoothAdd;
    }

    public void setBluetoothAdd(String bluetoothAdd) {
        this.bluetoothAdd = bluetoothAdd;
    }

    public int getIsAuto() {
        return isAuto;
    }

    public void setIsAuto(int isAuto) {
        this.isAuto = isAuto;
    }

    public String getBlueToothAddress() {
        return blueToothAddress;
    }

    public void setBlueToothAddress(String blueToothAddress) {
        this.blueToothAddress = blueToothAddress;
    }

    public String getPairingPwd() {
        return pairingPwd;
    }

    public void setPairingPwd(String pairingPwd) {
        this.pairingPwd = pairingPwd;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    /**
     * Null until set; no empty list is created here.
     */
    public List<String> getPowers() {
        return powers;
    }

    public void setPowers(List<String> powers) {
        this.powers = powers;
    }

}
