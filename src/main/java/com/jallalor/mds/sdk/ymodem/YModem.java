/*
 * Runs the sending side of a one-file YModem transfer as a state machine fed by the caller.
 * start() reads the whole file into memory and sends block 0. Each answer then passed to
 * onReceiveData is judged against the static CURR_STEP: it either sends the next packet, resends
 * the last one, or ends the transfer with onSuccess or onFailed. Every packet goes through send(),
 * so a resend repeats exactly what was last written. Because CURR_STEP is static, all instances
 * share one step.
 */
package com.jallalor.mds.sdk.ymodem;

import com.jallalor.mds.sdk.common.utils.ImportDataFile;

import java.io.File;
import java.nio.charset.StandardCharsets;

/**
 * Sends one file to a device with YModem. The caller moves the bytes: every packet to send comes
 * through YModemListener.onDataReady, and every answer of the device goes in through
 * onReceiveData. CURR_STEP tells the caller which step runs: 0 hello, 1 file name (block 0),
 * 2 file body (1024-byte blocks), 3 end of transmission, 4 closing empty block 0.
 */
public class YModem {
    public static final int STEP_HELLO = 0;
    public static final int STEP_FILE_NAME = 1;
    public static final int STEP_FILE_BODY = 2;
    public static final int STEP_EOT = 3;
    public static final int STEP_END = 4;

    /** The step of the transfer that runs now. */
    public static volatile int CURR_STEP = STEP_HELLO;

    private static final byte SOH = 0x01;
    private static final byte STX = 0x02;
    private static final byte EOT = 0x04;
    private static final byte ACK = 0x06;
    private static final byte NAK = 0x15;
    private static final byte CAN = 0x18;
    private static final byte CRC_C = 'C';
    private static final byte PAD = 0x1A;
    /**
     * Body blocks carry 1024 data bytes behind STX; block 0 and the closing block carry 128 bytes
     * behind SOH.
     */
    private static final int BLOCK_SIZE = 1024;
    /**
     * resend() allows ten repeats in a row; the eleventh call reports failure instead of sending.
     */
    private static final int MAX_RETRY = 10;

    private final String mFilePath;
    private final String mFileName;
    private final String mMd5;
    private final YModemListener mListener;
    /**
     * The whole file, as read by start(); the body steps index into it through mSent.
     */
    private byte[] mFile;
    /**
     * Counts body blocks from 1; only its low byte goes into a packet.
     */
    private int mBlockNo;
    private int mSent;
    private int mRetry;
    private byte[] mLastPacket;
    /**
     * Set when the ACK of block 0 arrives without the 'C' that follows it, so that a later 'C' on
     * its own can start the body.
     */
    private boolean mNameAcked;

    private YModem(Builder builder) {
        mFilePath = builder.filePath;
        mFileName = builder.fileName;
        mMd5 = builder.md5;
        mListener = builder.listener;
    }

    /** Reads the file and sends the hello and the file-name block. */
    public void start() {
        CURR_STEP = STEP_HELLO;
        // If reading gives null, the transfer stops before anything is sent and CURR_STEP stays at
        // the hello step.
        mFile = ImportDataFile.readFromFileByte(mFilePath, "");
        if (mFile == null) {
            mListener.onFailed("cannot read " + mFilePath);
            return;
        }
        mListener.onDataReady(new byte[]{CRC_C});
        CURR_STEP = STEP_FILE_NAME;
        mRetry = 0;
        mNameAcked = false;
        send(fileNamePacket());
    }

    /** An answer of the device. */
    public void onReceiveData(byte[] data) {
        if (data == null || data.length == 0) {
            return;
        }
        byte first = data[0];
        if (first == CAN) {
            mListener.onFailed("cancelled by the device");
            return;
        }
        switch (CURR_STEP) {
            case STEP_FILE_NAME:
                // The ACK and the 'C' may arrive in one chunk or in two, and both cases lead to
                // startBody. Any other byte, such as NAK, repeats block 0.
                if (first == ACK && data.length > 1 && data[1] == CRC_C) {
                    startBody();
                } else if (first == ACK) {
                    // the 'C' that asks for the body comes next
                    mNameAcked = true;
                } else if (first == CRC_C && mNameAcked) {
                    startBody();
                } else {
                    resend();
                }
                break;
            case STEP_FILE_BODY:
                if (first == ACK) {
                    // Capping at the file length keeps the progress exact on the last, partly
                    // filled block: for a 2500-byte file, mSent goes 1024, 2048, 2500.
                    mSent = Math.min(mSent + BLOCK_SIZE, mFile.length);
                    mListener.onProgress(mSent, mFile.length);
                    mRetry = 0;
                    sendNextBlock();
                } else {
                    resend();
                }
                break;
            case STEP_EOT:
                if (first == ACK) {
                    CURR_STEP = STEP_END;
                    mRetry = 0;
                    // After the EOT is acknowledged, an all-zero block 0 of 133 bytes closes the
                    // session.
                    send(packet(SOH, 0, new byte[128]));
                } else {
                    resend();
                }
                break;
            case STEP_END:
                if (first == ACK) {
                    mListener.onSuccess();
                } else if (first != CRC_C) {
                    resend();
                }
                break;
            default:
                break;
        }
    }

    private void startBody() {
        CURR_STEP = STEP_FILE_BODY;
        mBlockNo = 0;
        mSent = 0;
        mRetry = 0;
        sendNextBlock();
    }

    private void sendNextBlock() {
        // Once every byte is acknowledged, EOT is sent instead of a block, so a resend in that
        // step repeats the EOT.
        if (mSent >= mFile.length) {
            CURR_STEP = STEP_EOT;
            send(new byte[]{EOT});
            return;
        }
        mBlockNo++;
        byte[] block = new byte[BLOCK_SIZE];
        int len = Math.min(BLOCK_SIZE, mFile.length - mSent);
        System.arraycopy(mFile, mSent, block, 0, len);
        // The last block is filled with PAD: for 2500 bytes, block 3 holds 452 file bytes and 572
        // PAD bytes.
        for (int i = len; i < BLOCK_SIZE; i++) {
            block[i] = PAD;
        }
        send(packet(STX, mBlockNo, block));
    }

    private void resend() {
        // Every answer that makes progress resets the count, so the limit applies to each packet,
        // not to the whole transfer.
        if (++mRetry > MAX_RETRY) {
            mListener.onFailed("too many retries in step " + CURR_STEP);
            return;
        }
        if (mLastPacket != null) {
            // mLastPacket is null only before the first send.
            mListener.onDataReady(mLastPacket);
        }
    }

    private void send(byte[] packet) {
        mLastPacket = packet;
        mListener.onDataReady(packet);
    }

    /** Block 0: name, NUL, size in decimal (and the MD5 if given), padded to 128 bytes. */
    private byte[] fileNamePacket() {
        // Without a fileName, the last part of filePath is used.
        String name = (mFileName == null || mFileName.isEmpty()) ? new File(mFilePath).getName() : mFileName;
        StringBuilder info = new StringBuilder().append(mFile.length);
        if (mMd5 != null && !mMd5.isEmpty()) {
            info.append(' ').append(mMd5);
        }
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        byte[] infoBytes = info.toString().getBytes(StandardCharsets.UTF_8);
        byte[] block = new byte[128];
        // The name is cut to 127 bytes so that at least one zero byte follows it; the zeros of the
        // new array supply that NUL and the padding. For "fw.bin" and 2048 bytes, bytes 0-5 hold
        // the name, byte 6 is zero, bytes 7-10 hold "2048", and the rest are zero.
        System.arraycopy(nameBytes, 0, block, 0, Math.min(nameBytes.length, 127));
        int off = Math.min(nameBytes.length, 127) + 1;
        System.arraycopy(infoBytes, 0, block, off, Math.min(infoBytes.length, 128 - off));
        return packet(SOH, 0, block);
    }

    static byte[] packet(byte header, int blockNo, byte[] data) {
        // Five bytes of framing: header, block number and its complement before the data, then the
        // CRC high and low bytes after it. A 128-byte block makes 133 bytes, and a 1024-byte block
        // makes 1029.
        byte[] p = new byte[data.length + 5];
        p[0] = header;
        p[1] = (byte) blockNo;
        // Block 1 gives 0x01 and 0xFE; block 256 wraps to 0x00 and 0xFF.
        p[2] = (byte) ~blockNo;
        System.arraycopy(data, 0, p, 3, data.length);
        int crc = crc16(data);
        p[p.length - 2] = (byte) (crc >> 8);
        p[p.length - 1] = (byte) crc;
        return p;
    }

    /** CRC-16/XMODEM (polynomial 0x1021, start 0). */
    static int crc16(byte[] data) {
        int crc = 0;
        for (byte b : data) {
            // Each byte is shifted into the high half, then eight steps shift left and apply
            // 0x1021 whenever bit 15 was set. The final mask drops the bits shifted past 16.
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return crc & 0xFFFF;
    }

    /**
     * No field is checked at build time, so a null listener fails only when start() first calls
     * it.
     */
    public static class Builder {
        private String filePath;
        private String fileName;
        private String md5;
        private YModemListener listener;

        public Builder filePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public Builder fileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder checkMd5(String md5) {
            this.md5 = md5;
            return this;
        }

        public Builder callback(YModemListener listener) {
            this.listener = listener;
            return this;
        }

        public YModem build() {
            return new YModem(this);
        }
    }
}
