/*
 * One paired VCI entry held as a bean: serial number, default flag, Bluetooth address and pairing
 * password, kept in private fields and reached only through plain getters and setters that do no
 * checking.
 */
package com.jallalor.mds.sdk.bluetooth.pojo;

public class BandVci {
    private String vcisn;    //备用蓝牙设备序列号
    /**
     * The list adapter treats only 1 as default, so any other value hides the default label.
     */
    private int isdefault;    //是否为默认蓝牙：1为是，0为否
    private String bluetoothadd;    //备用蓝牙地址 bluetoothaddress
    private String pairingpwd;    //蓝牙配对密码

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
}
