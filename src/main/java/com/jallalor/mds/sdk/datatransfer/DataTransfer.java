/*
 * Moves bytes between the app and a device over a pair of streams. sendDataToDevice writes from
 * the caller's thread, while a background thread launched by start reads and hands each result to
 * the listener. In normal mode the reader frames packets by a 3-byte header whose second and third
 * bytes give the whole packet length; in YMODEM mode it forwards each raw read unframed. That
 * thread checks the flags bRun, isStart and isYmodem on every loop pass, so the mode and pausing
 * can change between packets.
 */
package com.jallalor.mds.sdk.datatransfer;

import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DataTransfer implements Runnable, IDataTransfer {

    protected static final String TAG = "DataTransfer";
    protected InputStream inStream;
    protected OutputStream outStream;
    protected IReceiveDataListener receiverDataListener;
    protected Thread transferThread;
    /**
     * Set to true when run begins and to false by stop or by any read exception, which ends the
     * loop.
     */
    protected boolean bRun = false;
    /**
     * When this is false in normal mode, the loop keeps spinning without reading, which pauses
     * packet delivery.
     */
    protected boolean isStart = true;
    protected boolean isYmodem = false;

    @Override
    public void setYmodemMode(boolean isYmodem) {
        this.isYmodem = isYmodem;
    }

    @Override
    public boolean sendDataToDevice(byte[] datas, int len) {
        try {
            Log.i(TAG, "sendDataToDevice()==>>datas : " + bytesToHexString(datas, len));
            if (outStream == null) {
                return false;
            }
            outStream.write(datas, 0, len);
            return true;
        } catch (IOException e) {
            Log.i(TAG, "sendDataToDevice:" + e.getMessage());
            e.printStackTrace();
            return false;
        }
    }


    @Override
    public void setReceiveDataListener(IReceiveDataListener receiver) {
        this.receiverDataListener = receiver;
    }

    @Override
    public IReceiveDataListener getReceiveDataListener() {
        return this.receiverDataListener;
    }

    @Override
    public void start(InputStream inStream, OutputStream outStream, IReceiveDataListener receiverDataListener) {
        this.inStream = inStream;
        this.outStream = outStream;
        this.receiverDataListener = receiverDataListener;
        isStart = true;
        transferThread = new Thread(this);
        transferThread.start();
    }

    @Override
    public void stop() {
        // Must follow start, since transferThread is otherwise null.
        bRun = false;
        transferThread.interrupt();
        transferThread = null;
        inStream = null;
        outStream = null;
    }

    @Override
    public void setStart(boolean isStart) {
        this.isStart = isStart;
    }

    @Override
    public void run() {
        Looper.prepare();
        // One 10240-byte buffer is reused for every packet, so a listener sees the same array each
        // time and must copy any data it keeps.
        byte buffer[] = new byte[1024 * 10];
        int len = 0;
        bRun = true;
        int mLen = 0;
        while (bRun) {
            if (!isYmodem) {
                if (isStart) {
                    try {
                        len = 0;
                        // 先读取3字节包头，第2、3字节为包长度
                        do {
                            mLen = inStream.read(buffer, len, 3 - len);
                            len += mLen;
                        } while (len < 3);
                        // For example, header bytes 0x01 and 0x2C give 0x012C = 300, a length that
                        // includes the 3 header bytes, so 297 more bytes are read after them.
                        int packetLen = (buffer[1] << 8 & 0xff00) | (buffer[2] & 0xff);
                        // Lengths over the buffer size or shorter than the header are dropped and
                        // the next 3 bytes are read as a new header.
                        if (packetLen > 10240 || packetLen < 3) {
                            Log.i(TAG, "run: 数据错误 : " + bytesToHexString(buffer, len));
                            continue;
                        }
                        do {
                            // Reading continues at offset len, so the buffer ends up holding the
                            // whole packet from index 0, header included, which is what the
                            // listener receives.
                            mLen = inStream.read(buffer, len, packetLen - len);
                            len += mLen;
                        } while (len < packetLen);
                        Log.i(TAG, "run: AAA : " + bytesToHexString(buffer, packetLen));
                        sendReceivedData(buffer, packetLen);
                    } catch (Exception e) {
                        e.printStackTrace();
                        bRun = false;
                        isStart = false;
                        Log.i(TAG, "run: IOException" + e.getMessage());
                    }
                }
            } else {
                try {
                    // Whatever one read returns, up to the full buffer, is forwarded; a result of
                    // 0 or -1 is not.
                    len = inStream.read(buffer);
                    Log.i(TAG, "run: BBB : " + bytesToHexString(buffer, len));
                    if (len > 0) {
                        sendReceivedData(buffer, len);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    bRun = false;
                    isStart = false;
                    Log.i(TAG, "run: IOException" + e.getMessage());
                }
            }
        }
        Log.i(TAG, "run: end Looper.loop()");
        Looper.myLooper().quitSafely();
        Looper.loop();
    }

    protected void sendReceivedData(byte[] buffer, int len) {
        if (receiverDataListener != null) {
            receiverDataListener.receiveData(buffer, len);
        }
    }


    /**
     * For example, {0x0A, 0xFF} with len 2 gives "0A FF " with a trailing space; output stops at
     * the shorter of len and the array length.
     */
    public static String bytesToHexString(byte[] src, int len) {
        StringBuilder stringBuilder = new StringBuilder("");
        if (src == null || src.length <= 0 || len <= 0) {
            return "";
        }
        for (int i = 0; i < src.length && i < len; i++) {
            String temp = Integer.toHexString(src[i] & 0xFF).toUpperCase();
            if (temp.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(temp);
            stringBuilder.append(' ');
        }
        return stringBuilder.toString();
    }
}
