/*
 * Sends fixed command frames to an rwVci device over a Bluetooth socket and reads its replies by
 * polling the input stream at 50 ms intervals. writeCmd sends one request and accepts a reply only
 * if it begins with an expected frame; checkReciverBytes does that prefix test. readVciInfo sends
 * CMMD_READ_VCI and parses the first reply into a BinInfo from a chain of length-prefixed fields.
 * The methods share no state and need no particular call order.
 */
package com.jallalor.mds.sdk.ecu;

import android.bluetooth.BluetoothSocket;

import com.jallalor.mds.sdk.bluetooth.BluetoothConnect;
import com.jallalor.mds.sdk.datatransfer.IDataTransfer;
import com.jallalor.mds.sdk.download.vci.BinInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * rwVci读写指令工具
 */
public class RwVciUitls {
    /**
     * These fixed frames are passed to writeCmd either as the request or as the expected reply,
     * and are compared byte for byte.
     */
    public static final byte CMMD_CHECK_CRC_SUCESS[] = new byte[]{0x00, 0x00, 0x05, 0x00, 0x05};//校验rwVci的bin文件接收成功
    public static final byte CMMD_CHECK_CRC_FAIL[] = new byte[]{0x00, 0x00, 0x05, 0x01, 0x06};//校验rwVci的bin文件接收失败
    public static final byte CMMD_START_UPDATE_VCI[] = new byte[]{(byte) 0xC3, 0x00, 0x05, 0x00, (byte) 0xC8};//开始更新VCI
    public static final byte CMMD_READ_VCI[] = new byte[]{(byte) 0xC4, 0x00, 0x05, 0x00, (byte) 0xc9};//读取rwVci,包括rwvci及sdk软件版本和bin版本
    public static final byte CMMD_RESTART[] = new byte[]{0x05, 0x00, 0x05, 0x00, 0x0A};//重启rwVCI
    public static final byte CMMD_OK[] = new byte[]{0x05, 0x00, 0x06, 0x4F, 0x4B, (byte) 0xA5};//rwVci接收rwVci的传输数据包成功
    public static final byte CMMD_DOWNLOAD_SDK[] = new byte[]{0x05, 0x00, 0x05, 0x03, 0x0D};//rwVci的升级方式：确定升级SDK
    public static final byte CMMD_DOWNLOAD_APP[] = new byte[]{0x05, 0x00, 0x05, 0x04, 0x0E};//rwVci的升级方式：取消升级SDK，即升级APPBIN
    public static final byte CMMD_START_PROGRAM[] = new byte[]{0x05, 0x00, 0x05, 0x02, 0x0C};//开始升级rwVci
    public static final byte CMMD_BLUETOOTH_COMMUNICATION_FORCE[] = new byte[]{0x05, 0x00, 0x05, (byte) 0xD0, (byte) 0xDA};//强制兼容模式
    public static final byte CMMD_WAITE_RESET_FINISH[] = new byte[]{0x05, 0x00, 0x05, (byte) 0xAA, (byte) 0xB4};//等待复位完成
    public static final byte CMMD_YMODEM_WRITE_RESPOND[] = new byte[]{0x43};//ymodem通知开启数据发送功能

    /**
     * writeCmd
     * 发送指令，并在retry次内等待设备返回指定的应答
     *
     * @param socket     蓝牙连接
     * @param requestCMd 发送的指令
     * @param repondCMD  期望的应答
     * @param retry      等待次数，每次50ms
     */
    public static boolean writeCmd(BluetoothSocket socket, byte[] requestCMd, byte[] repondCMD, int retry) {
        InputStream bluetoothStream = null;
        // One read takes at most 128 bytes, and the expected reply must start at index 0 of that
        // read.
        byte[] ReciverData = new byte[128];
        try {
            bluetoothStream = socket.getInputStream();
            OutputStream outputStream = socket.getOutputStream();

            // The request is written only once, so later loop passes only poll for a reply and
            // never resend it.
            outputStream.write(requestCMd, 0, requestCMd.length);

            Arrays.fill(ReciverData, (byte) 0);

            for (int i = 0; i < retry; i++) {
                // Clearing before each read stops bytes left from a longer earlier read from
                // completing a match.
                Arrays.fill(ReciverData, (byte) 0);

                // Checking available() keeps the loop from blocking, so it waits about retry × 50
                // ms at most; for example, retry 20 gives about one second, and retry 0 returns
                // false without reading.
                if (bluetoothStream.available() > 0) {
                    bluetoothStream.read(ReciverData);

                    if (checkReciverBytes(repondCMD, ReciverData)) {
                        return true;
                    }
                }
                Thread.sleep(50);
            }
        } catch (Exception e) {
            // Any exception, including an interrupted sleep, ends the wait and returns false.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * checkReciverBytes
     * 判断收到的数据是否以期望的字节开头
     *
     * @param requestBytes  期望的字节
     * @param respondsBytes 收到的字节
     */
    public static boolean checkReciverBytes(byte[] requestBytes, byte[] respondsBytes) {
        boolean bFind = true;

        // This is a prefix test, so respondsBytes must be at least as long as requestBytes. An
        // empty requestBytes always matches.
        for (int index = 0; index < requestBytes.length; index++) {
            if (requestBytes[index] != respondsBytes[index]) {
                bFind = false;
                break;
            }
        }
        return bFind;
    }

    /**
     * 读取rwVci信息
     *
     * @param socket 蓝牙连接
     * @return 版本信息，出错时为null
     */
    public static BinInfo readVciInfo(BluetoothSocket socket) {
        IDataTransfer dataTransfer = null;
        BinInfo mBinInfo = new BinInfo();
        try {
            dataTransfer = BluetoothConnect.getInstance().getDataTransfer();
            dataTransfer.setStart(false);
            int i = 0;
            byte[] rbBuffer = new byte[128];
            InputStream bluetoothStream = socket.getInputStream();
            OutputStream outputStream = socket.getOutputStream();
            boolean bk = true;//用来判断rwVCI或者车辆一直没有回复读写VCI的消息，超过一定时间（10*50ms）后不再等待
            int writeNum = 0;//等待回复的次数
            // The command is sent once, and the loop then polls up to 10 times at 50 ms intervals.
            outputStream.write(CMMD_READ_VCI, 0, CMMD_READ_VCI.length);
            while (bk) {//防止读写VCI指令回复超时，导致线程一直阻塞，在socket已连接的情况下最多等待10次
                if (!socket.isConnected()) {
                    break;
                }

                Arrays.fill(rbBuffer, (byte) 0);
                // Only the first read that returns data is parsed, and the loop exits after it.
                if (bluetoothStream.available() > 0) {
                    bluetoothStream.read(rbBuffer);
                    i = 0;
                    // This scans for the first 0xC4, which is also the first byte of
                    // CMMD_READ_VCI. If no 0xC4 is present, i ends at 128, the next index throws,
                    // and null is returned.
                    while (i < rbBuffer.length && (rbBuffer[i] & 0xFF) != 0xC4) {
                        i++;
                    }
                    //计算rwVci的硬件版本号
                    byte verlen = rbBuffer[i + 3];
                    byte vercode[] = Arrays.copyOfRange(rbBuffer, i + 4, i + 4 + verlen);
                    String RwVciVerCode = new String(vercode, "ISO-8859-1");//RwVci的硬件版本号
                    mBinInfo.setPCBVer(RwVciVerCode);

                    // This field is parsed only to move the offset forward and is never stored.
                    byte unknowColorLen = rbBuffer[i + 4 + verlen];
                    byte unknowcode[] = Arrays.copyOfRange(rbBuffer, i + 4 + verlen + 1,
                            i + 4 + verlen + 1 + unknowColorLen);
                    String unknowColor = new String(unknowcode, "ISO-8859-1");  //暂时未知，屏幕颜色......

                    //以上处理完PCBVer和unknowColor
                    byte sdkVerlen = rbBuffer[i + 4 + verlen + 1 + unknowColorLen];
                    byte sdkVercode[] = Arrays.copyOfRange(rbBuffer, i + 4 + verlen + 1 + unknowColorLen + 1,
                            i + 4 + verlen + 1 + unknowColorLen + 1 + sdkVerlen);
                    String sdkVercodeStr = new String(sdkVercode, "ISO-8859-1");//bin中包含的SDK版本
                    mBinInfo.setSDKBINVer(sdkVercodeStr);

                    byte binVerlen = rbBuffer[i + 4 + verlen + 1 + unknowColorLen + 1 + sdkVerlen];
                    byte binVercode[] = Arrays.copyOfRange(rbBuffer,
                            i + 4 + verlen + 1 + unknowColorLen + 1 + sdkVerlen + 1,
                            i + 4 + verlen + 1 + unknowColorLen + 1 + sdkVerlen + 1 + binVerlen);
                    String binVercodeStr = new String(binVercode, "ISO-8859-1");//bin中app\bin的版本
                    mBinInfo.setAPPBINVer(binVercodeStr);
                    break;
                }

                // If 10 polls pass with no data, or the socket disconnects, an empty BinInfo is
                // returned instead of null.
                writeNum++;
                if (writeNum >= 10) {
                    break;
                }

                Thread.sleep(50);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (InterruptedException e) {
            e.printStackTrace();
            return null;
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }

        return mBinInfo;
    }
}
