/*
 * Keeps one TCP link to a configured station and exchanges data with it. A connect call starts a
 * background thread that opens the socket and starts a ReadThread, which decodes each incoming GBK
 * line and broadcasts its bytes through the LocalBroadcastManager. Send methods either write GBK
 * text or build binary frames of a head byte, a length field, a payload and a one-byte additive
 * checksum, all written to the same socket. Each change of connectState is posted as a sticky
 * EventBus Message, and setLocalBroadcastManager must be called before any data arrives.
 */
package com.jallalor.mds.sdk.anche;

import android.content.Intent;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.jallalor.mds.sdk.common.utils.Hex2StrUtils;
import com.jallalor.mds.sdk.model.DataStreamInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.Socket;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AnCheSocket {

        private static final String TAG = "AnCheSocket";

    /**
     * Socket used by every send method; only initSocket sets it, so sends return false until a
     * connect has succeeded.
     */
    private WeakReference<Socket> weakSocket;

        private ReadThread readThread;
        private LocalBroadcastManager mLocalBroadcastManager;

        private static AnCheSocket mInstance = null;

    public String serverAddress = "192.168.1.210";
        public int serverPort = 60100;


        public static final int ANCHE_SOCKET_DISCONNECTED = 1001;
        public static final int ANCHE_SOCKET_CONNECTED = 1002;
        public static final int ANCHE_SOCKET_CONNECT_FAIL = 1003;
        public static final int ANCHE_SOCKET_NOT_SET = 1004;

        /**
         * Holds one of the ANCHE_SOCKET_* codes; it becomes the what field of each posted state
         * Message and stops startConnect and autoConnect from opening a second link.
         */
        private int connectState = ANCHE_SOCKET_DISCONNECTED;
        public static final String ACTION_DATA_STREAM_REQUEST = "DATA_STREAM_REQUEST";

    /**
     * Double-checked locking creates the shared instance on the first call; later calls return it
     * without locking.
     */
    public static AnCheSocket getInstance() {
        if (mInstance == null) {
            synchronized (AnCheSocket.class) {
                if (mInstance == null) {
                    mInstance = new AnCheSocket();
                }
            }
        }
        return mInstance;
    }

    public void setLocalBroadcastManager(LocalBroadcastManager localBroadcastManager) {
        mLocalBroadcastManager = localBroadcastManager;
    }

    /**
     * An empty address or port 0 only reports ANCHE_SOCKET_NOT_SET and leaves the stored target
     * unchanged; an already connected link is left alone. Otherwise the target is stored and the
     * blocking connect runs on a new thread, so this returns before the outcome, which arrives as
     * a state Message.
     */
    public void startConnect(String address, int port) {
        if (TextUtils.isEmpty(address) || port == 0) {
            connectState = ANCHE_SOCKET_NOT_SET;
            sendConnectStateMessage();
            return;
        }
        if (connectState == ANCHE_SOCKET_CONNECTED) {
            return;
        }
        serverAddress = address;
        serverPort = port;
        new InitSocketThread().start();
    }

    /**
     * Connects to the last stored target without checking it, skipping when already connected.
     */
    public void autoConnect() {
        if (connectState == ANCHE_SOCKET_CONNECTED) {
            return;
        }
        new InitSocketThread().start();
    }

        public int getConnectState() {
            return connectState;
        }

        /**
         * Runs initSocket off the caller's thread because the Socket constructor blocks until the
         * connection succeeds or fails.
         */
        private class InitSocketThread extends Thread {
            @Override
            public void run() {
                super.run();
                initSocket();
            }
        }

        /**
         * Reads newline-terminated GBK lines until the socket closes, input shuts down or
         * release() is called; the end of the stream or any exception ends the loop and posts
         * ANCHE_SOCKET_DISCONNECTED.
         */
        private class ReadThread extends Thread {
            private WeakReference<Socket> mWeakSocket;
            /**
             * Cleared by release so the loop stops once the current readLine returns.
             */
            private boolean isStart = true;

            public ReadThread(Socket socket) {
                mWeakSocket = new WeakReference<Socket>(socket);
            }

            /**
             * Clearing the flag and then closing the socket also unblocks a pending readLine,
             * which then throws and ends the loop through the catch below.
             */
            public void release() {
                isStart = false;
                releaseLastSocket(mWeakSocket);
            }

            @Override
            public void run() {
                super.run();
                Socket socket = mWeakSocket.get();
                if (null != socket) {
                    try {
                        InputStream is;
                        is = socket.getInputStream();
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is, "GBK"));

                            while (!socket.isClosed() && !socket.isInputShutdown() && isStart) {
                                String receiveMsg = bufferedReader.readLine();
                                // readLine returns null at end of stream: the station hung up, so
                                // the socket is closed and the link reported disconnected.
                                if (receiveMsg == null) {
                                    release();
                                    connectState = ANCHE_SOCKET_DISCONNECTED;
                                    sendConnectStateMessage();
                                    break;
                                }
                                Log.i(TAG,"receiveMsg:" + receiveMsg);
                                // readLine strips the line terminator and the text is encoded back
                                // to GBK, so each broadcast holds the bytes of one received line
                                // without its newline.
                                sendReceivedData(receiveMsg.getBytes("GBK"), receiveMsg.getBytes("GBK").length);
                            }
                    } catch (Exception e) {
                        // Any read failure, including the one caused by release closing the
                        // socket, is reported as ANCHE_SOCKET_DISCONNECTED.
                        Log.i(TAG, "run: e.getMessage():" + e.getMessage());
                        connectState = ANCHE_SOCKET_DISCONNECTED;
                        sendConnectStateMessage();
                        e.printStackTrace();
                    }
                }
            }
        }


        /**
         * On success the state becomes connected and reading starts on a new ReadThread; on any
         * exception it becomes ANCHE_SOCKET_CONNECT_FAIL. The finally block posts the state in
         * both cases, so one state Message follows each connect attempt.
         */
        private void initSocket() {
            try {
                Socket socket = new Socket(serverAddress, serverPort);
                connectState = ANCHE_SOCKET_CONNECTED;
                weakSocket = new WeakReference<>(socket);
                readThread = new ReadThread(socket);
                readThread.start();
            } catch (Exception e) {
                connectState = ANCHE_SOCKET_CONNECT_FAIL;
                e.printStackTrace();
            } finally {
                sendConnectStateMessage();
            }
        }

        /**
         * Text is sent as GBK bytes, the same encoding ReadThread decodes; returns false if GBK is
         * unsupported.
         */
        private boolean sendMessage(String msg) {
            try {
                return sendMessage(msg.getBytes("GBK"), msg.getBytes("GBK").length);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return false;
            }
        }

    /**
     * Returns true only once write returns; returns false with no socket, on an IOException, or
     * when the socket is closed or its output is shut down, and that last case also posts
     * ANCHE_SOCKET_DISCONNECTED.
     */
    private boolean sendMessage(byte[] msg, int len) {
        if (weakSocket == null || weakSocket.get() == null) {
            return false;
        }
        Socket socket = weakSocket.get();
        try {
            if (!socket.isClosed() && !socket.isOutputShutdown()) {
                OutputStream os = socket.getOutputStream();
                os.write(msg,  0, len);
                return true;
            } else {
                connectState = ANCHE_SOCKET_DISCONNECTED;
                sendConnectStateMessage();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }



    /**
     *
     * 发送开始检测请求
     * @param msg 此处数据需与数据流连路保持一致
     * @return 是否发送成功
     */
    public boolean sendStartCheckMsg(String msg) {
         return sendMessage(msg);
    }

    /**
     *
     * 发送检测应答
     * @param msg 此处数据需与数据流连路保持一致
     * @return 是否发送成功
     */
    public boolean sendCheckResponseMsg(String msg) {
        return sendMessage(msg);
    }

    /**
     *
     * 发送激活应答
     * @param msg 此处数据需与数据流连路保持一致
     * @return 是否发送成功
     */
    public boolean sendActivateMsg(String msg) {
        return sendMessage(msg);
    }

    /**
     *
     * 发送实时数据流检测应答
     * @param msg 此处数据需与数据流连路保持一致
     * @return 是否发送成功
     */
    public boolean sendRealTimeDataStreamMsg(String msg) {
        return sendMessage(msg);
    }

    /**
     * 检测中断
     * @param checkItemId   16 进制的序列号
     * @return boolean
     */
        public boolean sendErrorDataMsg(String checkItemId) {
                byte[] command = new byte[1024*10];
                int commandLen = 3;
                command[0] = AnCheProtocol.SEND_ERROR_DATA_HEAD;
                command[1] = (byte)0x00;
                // The length field counts the whole frame: commandLen 3 plus 3 gives 6 bytes,
                // namely head, two length bytes, two id bytes and the checksum.
                command[2] = (byte)(commandLen + 3);
                // Only the first two converted bytes are used, so checkItemId must yield at least
                // two.
                byte[] checkItemBytes = Hex2StrUtils.hexStringToByte(checkItemId);
                command[3] = checkItemBytes[0];
                command[4] = checkItemBytes[1];
                // The checksum covers bytes 0 to 4 (commandLen + 2 = 5 bytes) and fills the last
                // byte, index 5.
                command[5] = (byte)(getByteArraysCheckSum(command, commandLen + 2) & 0xFF);
        return sendMessage(command, commandLen + 3);
    }

        /**
         * 数据流发送
         * @param dataStreamInfo DataStreamInfo
         * @return boolean
         */
        public boolean sendSingleDataStream(DataStreamInfo dataStreamInfo) {
                byte[] command = new byte[1024*10];
                //waring 计算byte[]长度：记得减掉字符串部分，再加字符串的长度
                byte[] strBytes = dataStreamInfo.getStrValue().getBytes();
                // Header 3 bytes, id 2, string bytes, checksum 1: a strValue encoding to 4 bytes
                // gives commandLen 10, length bytes 0x00 0x0A, the string at indexes 5 to 8 and
                // the checksum at index 9. The whole frame must fit the 10240-byte buffer.
                int commandLen = 3 + 2 + strBytes.length + 1;
                command[0] = AnCheProtocol.SEND_SINGLE_DATA_STREAM_HEAD;
                // The length is big-endian over two bytes.
                command[1] = (byte) ((commandLen >> 8) & 0xFF);
                command[2] = (byte) (commandLen & 0xFF);
                // As in sendErrorDataMsg, getShowNum must convert to at least two bytes.
                byte[] uIdBytes = Hex2StrUtils.hexStringToByte(dataStreamInfo.getShowNum());
                command[3] = uIdBytes[0];
                command[4] = uIdBytes[1];
                for (int i = 0; i < strBytes.length; i++) {
                        command[5 + i] = strBytes[i];
                }
                // The checksum sums every byte before it.
                command[commandLen - 1] = (byte) (getByteArraysCheckSum(command, commandLen - 1) & 0xFF);
                Log.i(TAG,"sendSingleDataStream: " + bytesToHexString(command, commandLen));
        return sendMessage(command, commandLen);
    }
        /**
         * 多组数据流发送 此接口可传单组数据流，也可以传多组数据流
         * @param data List<DataStreamInfo>
         * @return boolean
         */
        public boolean sendDataStreams(List<DataStreamInfo> data) {
                byte[] command = new byte[1024*10];
                command[0] = AnCheProtocol.SEND_MULTI_DATA_STREAM_HEAD;

                // commandLen serves as the write cursor and ends as the frame length; the length
                // field is filled only after all entries are written.
                int commandLen = 3;
                //waring 计算byte[]长度：记得减掉字符串部分，再加字符串的长度
                for (DataStreamInfo dataStreamInfo : data) {
                        // Each entry is two id bytes, one length byte, then the string bytes.
                        byte[] uIdBytes = Hex2StrUtils.hexStringToByte(dataStreamInfo.getShowNum());
                        command[commandLen++] = uIdBytes[0];
                        command[commandLen++] = uIdBytes[1];
                        // getBytes() uses the platform default charset, which decides the byte
                        // count written below.
                        byte[] strBytes = dataStreamInfo.getStrValue().getBytes();
                        // Only the low 8 bits of the string length are kept, so each strValue must
                        // encode to at most 255 bytes for the count to match.
                        command[commandLen++] = (byte) (strBytes.length & 0xFF);
                        for (int i = 0; i < strBytes.length; i++) {
                                command[commandLen++] = strBytes[i];
                        }
                }

                // Reserves the trailing checksum byte: strings "1" and "23" grow commandLen 3 to 7
                // to 12, this makes 13, the length field becomes 0x00 0x0D and the checksum of
                // bytes 0 to 11 lands at index 12. An empty list gives a four-byte frame.
                commandLen += 1;
                command[1] = (byte) ((commandLen >> 8) & 0xFF);
                command[2] = (byte) (commandLen & 0xFF);
                command[commandLen - 1] = (byte) (getByteArraysCheckSum(command, commandLen - 1) & 0xFF);
                Log.i(TAG,"sendDataStreams: " + bytesToHexString(command, commandLen));
                return sendMessage(command, commandLen);
        }

    /**
     * 获取byte数组加和后的和值
     * @param command 数据数组
     * @param commandLen 数据长度
     * @return int
     */
    private int getByteArraysCheckSum(byte[] command, int commandLen) {
        int result = 0;
        for (int i = 0; i < commandLen; i++) {
            result += command[i];
        }
        return result;
    }
        /**
         * 发送文件头信息
         * @param fileName 文件名
         * @param fileLen 文件长度
         * @return byte[]
         */
        private byte[] getSendFileHeadMessage(String fileName, int fileLen) {
                byte[] result = null;
                try {
                        byte[] fileNameBytes = fileName.getBytes();
                        //获取byte[]总长度
                        int byteLen = (1 + 4 + 1 + fileNameBytes.length + 4 + fileLen + 1);
                        //定义存储头message所需要的byte[]长度
                        int headCommandLen = 1 + 4 + 1 + fileNameBytes.length + 4;
                        byte[] head = new byte[headCommandLen];

                        head[0] = AnCheProtocol.SEND_FILE_HEAD;
                        byte[] headLenBytes = Hex2StrUtils.intToByteArray(byteLen);
                        System.arraycopy(headLenBytes, 0, head, 1, headLenBytes.length);
                        // Only the low 8 bits of the name length are stored.
                        head[1 + headLenBytes.length] = (byte) (fileNameBytes.length & 0xFF);
                        System.arraycopy(fileNameBytes, 0, head, 1 + headLenBytes.length + 1, fileNameBytes.length);
                        byte[] fileLenBytes = Hex2StrUtils.intToByteArray(fileLen);
                        System.arraycopy(fileLenBytes, 0, head, 1 + headLenBytes.length + 1 + fileNameBytes.length, fileLenBytes.length);
                        result = head;
                } catch (Exception e) {
                        e.printStackTrace();
                }

                return result;
        }

        /**
         * Returns at once while the upload runs on its own thread. A missing file, a null head or
         * an absent socket ends it without any report; only an IOException is reported, as
         * ANCHE_SOCKET_DISCONNECTED.
         */
        public void sendFileToServer(final File file) {
                Thread fileThread = new Thread(new Runnable() {
                        @Override
                        public void run() {

                                try {
                                        if (file == null || !file.isFile() || !file.exists()) {
                                                Log.e(TAG, "找不到要上传的文件");
                                                return;
                                        }

                                        // file.length() is cast to int, so the length fields are
                                        // right only for files up to Integer.MAX_VALUE bytes.
                                        byte[] headCommand = getSendFileHeadMessage(file.getName(), (int) file.length());
                                        if (headCommand == null) {
                                                return;
                                        }
                                        if (weakSocket == null || weakSocket.get() == null) {
                                                return;
                                        }
                                        Socket socket = weakSocket.get();
                                        if (!socket.isClosed() && !socket.isOutputShutdown()) {
                                                OutputStream os = socket.getOutputStream();
                                                os.write(headCommand);
                                                String hexMsg = Hex2StrUtils.toHexString(headCommand, headCommand.length);
                                                Log.i(TAG,"hexMsg:" + hexMsg);
                                                int len = 0;
                                                // The sum starts with the head bytes and then adds
                                                // each chunk, so the final byte covers the whole
                                                // frame except itself.
                                                int checkSum = getByteArraysCheckSum(headCommand, headCommand.length);
                                                int bSize = 1024;
                                                byte[] bufMsg = new byte[bSize];
                                                FileInputStream fis = new FileInputStream(file);

                                                while((len = fis.read(bufMsg)) != -1) {
                                                        os.write(bufMsg, 0, len);
                                                        hexMsg = Hex2StrUtils.toHexString(bufMsg, len);
                                                        Log.i(TAG,"bufMsg:" + hexMsg);
                                                        checkSum += getByteArraysCheckSum(bufMsg, len);
                                                }
                                                byte[] end = new byte[1];
                                                end[0] = (byte) (checkSum&0xFF);
                                                os.write(end);
                                        }
                                } catch (IOException e) {
                                        connectState = ANCHE_SOCKET_DISCONNECTED;
                                        sendConnectStateMessage();
                                        e.printStackTrace();
                                }
                        }
                });
                fileThread.start();
        }

        /**
         * Closes the socket the reference still points to, unless it is already closed; an
         * IOException from close is only logged.
         */
        private void releaseLastSocket(WeakReference<Socket> mSocket) {
                try {
                        if (null != mSocket) {
                                Socket sk = mSocket.get();
                                if (!sk.isClosed()) {
                                        sk.close();
                                }
                        }
                } catch (IOException e) {
                        e.printStackTrace();
                }
        }


    private void sendReceivedData(byte[] buffer, int dataLen) {
    	Log.i(TAG,"sendReceivedData: dataLen:" + dataLen + ", buffer: " + bytesToHexString(buffer, dataLen));
        sendAnCheBroadcast(buffer);
    }

    /**
     * The payload travels under the "data" extra with action ACTION_DATA_STREAM_REQUEST.
     */
    private void sendAnCheBroadcast(byte[] data) {
        Intent intent = new Intent();
        intent.setAction(ACTION_DATA_STREAM_REQUEST);
        intent.putExtra("data", data);
        // 发送广播
        mLocalBroadcastManager.sendBroadcast(intent);
    }

        /**
         * Posted as sticky, so a subscriber that registers later still gets the latest state.
         */
        private void sendConnectStateMessage() {
                Message msg = new Message();
                msg.what = connectState;
                EventBus.getDefault().postSticky(msg);
        }

    /**
     * Formats at most len bytes as uppercase two-digit hex, each followed by a space: {0x0A, 0xFF}
     * with len 2 gives "0A FF ". Null or empty input gives "".
     */
    private static String bytesToHexString(byte[] src, int len){
        StringBuilder stringBuilder = new StringBuilder("");
        if (src == null || src.length <= 0) {
            return "";
        }
        for (int i = 0; i < src.length; i++) {
            if (i >= len) {
                break;
            }
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v).toUpperCase();
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
            stringBuilder.append(' ');
        }
        return stringBuilder.toString();
    }
}
