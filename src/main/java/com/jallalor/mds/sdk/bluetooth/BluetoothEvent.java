/*
 * Integer codes carried in Message.what on EventBus posts, so subscribers can tell connection
 * events apart.
 */
package com.jallalor.mds.sdk.bluetooth;

public class BluetoothEvent {
    /**
     * 蓝牙断开确认
     */
    public static final int DISCONNECT_CONFIRM = 0;
    /**
     * 蓝牙连接成功
     */
    public static final int CONNECT_SUCCESS = 1;
    /**
     * 蓝牙断开
     */
    public static final int DISCONNECT = 2;
    /**
     * 开始蓝牙连接
     */
    public static final int START_CONNECT = 3;
}
