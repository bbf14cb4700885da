/*
 * Contract for a two-way device link: start binds the streams and listener, sendDataToDevice
 * writes bytes, setStart pauses reception, setYmodemMode switches to unframed reads, and stop ends
 * the transfer.
 */
package com.jallalor.mds.sdk.datatransfer;

import java.io.InputStream;
import java.io.OutputStream;

public interface IDataTransfer {

    /**
     * 发送数据
     */
    boolean sendDataToDevice(byte[] data, int len);

    /**
     * 设置数据接收监听
     */
    void setReceiveDataListener(IReceiveDataListener receiver);

    /**
     * 获取数据接收监听
     */
    IReceiveDataListener getReceiveDataListener();

    /**
     * 开始数据传输，传入输入输出流和数据接收监听
     */
    void start(InputStream inStream, OutputStream outStream, IReceiveDataListener receiver);

    /**
     * 停止数据传输
     */
    void stop();

    /**
     * 设置是否接收数据
     */
    void setStart(boolean isStart);

    /**
     * 设置YMODEM升级模式
     * @param isYmodem  true设置为YMODEM模式
     */
    void setYmodemMode(boolean isYmodem);
}
