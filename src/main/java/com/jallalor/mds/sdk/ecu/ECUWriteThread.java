/*
 * Runs, on a worker thread, a request and reply exchange over a Bluetooth socket that writes a
 * payload into one of several flash sections of the device, then installs it or just verifies it,
 * or sends a reset. A setAndRunEcuWrite overload or sendResetVciCommand configures the single
 * shared instance and starts run(), which loads and checksums the content, sends the first command
 * and polls the input stream. Each reply is parsed by ReceiveDataAnalytical, and each handler
 * sends the next frame. The steps are flash info, stored CRC read, then either a direct check or a
 * wipe count read, erase, and writes of the count, size, content chunks and CRC followed by a
 * check. Progress is kept in mReadStep, mWriteStep, mCurrentSection and sendedLength, and the
 * result is posted to the caller's Handler.
 */
package com.jallalor.mds.sdk.ecu;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.jallalor.mds.sdk.bluetooth.BluetoothConnect;
import com.jallalor.mds.sdk.common.utils.ImportDataFile;
import com.jallalor.mds.sdk.utils.DebugState;
import com.jallalor.mds.sdk.utils.Function;
import com.jallalor.mds.sdk.utils.LogMds;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Every session runs this Runnable on a fresh Thread but keeps all protocol state in the fields of
 * the one shared object, so sessions have to run one at a time.
 */
@SuppressLint("NewApi")
public class ECUWriteThread implements Runnable {

    /**
     * 传递类型
     * 1.文件
     * 2.指令操作
     *
     */
    public static final int ECU_WRITE_EXE = 0;
    /**
     * Selects the run() branch. ECU_WRITE_EXE (0) loads a file, passes it through
     * BinEncryptUtils.encryption and ends with an install command. ECU_WRITE_FILE (1) loads a
     * decrypted, hex-text or in-memory payload and ends once the written CRC is confirmed.
     * ECU_WRITE_COMMAND sends only the reset frame.
     */
    public static final int ECU_WRITE_FILE = 1;
    public static final int ECU_WRITE_COMMAND = 0x02;//指令操作

    /**
     * Message.what for progress messages from showHandlerSendProgress. It lies above every result
     * code below, and returnEcuWriteResult puts those codes in both what and arg1, so a Handler
     * can tell progress from the final result.
     */
    public static final int WRITE_STATE = 10000;

    /**
     * 结果类型
     */
    public static final int RESULT_APP_CC_SUCCESS = 0x00;
    /**
     * Install results follow the status byte at index 3 of a 0xCC reply: 0 gives
     * RESULT_APP_CC_SUCCESS, 1 TOO_LARGE, 2 CRC_ERROR, 3 INVALID, and any other value
     * RESULT_APP_CC_ERROR.
     */
    public static final int RESULT_APP_TOO_LARGE = 0x01;
    public static final int RESULT_APP_CRC_ERROR = 0x02;
    public static final int RESULT_APP_INVALID = 0x03;
    public static final int RESULT_APP_CC_ERROR = 0x10;

    /**
     * Set when a read (0xCA), write (0xC9) or erase (0xC8) reply fails; an unrecognised first byte
     * also ends a session with RESULT_WRITE_FLASH_ERROR, and malformed 0x00 frames or an
     * IOException give RESULT_UNKNOW_DATA_ERROR.
     */
    public static final int RESULT_READ_FLASH_ERROR = 0x04;
    public static final int RESULT_WRITE_FLASH_ERROR = 0x05;
    public static final int RESULT_WIPE_FLASH_ERROR = 0x06;
    public static final int RESULT_UNKNOW_DATA_ERROR = 0x07;

    /**
     * Both codes come from the 0xC1 reply branch, and either one ends the session.
     */
    public static final int RESULT_VCI_CC_SUCCESS = 0x8;
    public static final int RESULT_VCI_CC_FAILED = 0x9;

    /**
     * Session-level outcomes. No source content, a lost socket (which returnEcuWriteResult forces
     * over any result), a 0x00 frame shorter than five bytes, the 0x05 reset reply, and 300 empty
     * polls in a row.
     */
    public static final int RESULT_FILE_NOT_FOUND = 0x0a;
    public static final int RESULT_BLUETOOCH_DISCONNET = 0x0b;
    public static final int RESULT_RECEIVER_DATA_NOT_COMPLETE = 0x0c;
    public static final int RESULT_VCI_RESET_SUCCESS = 0x0d;
    public static final int RESULT_VCI_RESET_FAILED = 0x0e;
    public static final int RESULT_RECEIVER_DATA_TIME_OUT = 0x0f;

    public static final int RESULT_WRITE_FILE_SUCCESS = 0x11;


    public static final int RESULT_CRC_CHECK_SUCCESS = 0x13;
    public static final int RESULT_SUCCESS_PRASE_FILE = 0x12;

    public static final int UPDATE_VCI_APP_DEMO_BIN_START = 0xee;
    public static final int UPDATE_VCI_APP_DEMO_BIN_FINISH = 0xef;

    /**
     * 扇区个数，对应可擦除的块个数
     */
    public static int SECTION_COUNT = 0x08;

    /**
     * These values match the literal stage numbers 0 to 4 that getWriteDataFromFlashSuccess and
     * getWriteDataFromFlashFailed switch on for mWriteStep.
     */
    private final int stepWipeTimes = 0;
    private final int stepWriteTimes = 1;
    private final int stepWriteContent = 2;
    private final int stepWriteCRC = 3;
    private final int stepCheckCRC = 4;

    String TAG = getClass().getSimpleName().toString();

    private int connetTime = 0;
    /**
     * Set by setAndRunEcuWrite. run() takes its streams from it, and the receive loop,
     * showHandlerSendProgress and returnEcuWriteResult each check isConnected() on it.
     */
    private BluetoothSocket mSocket = null;
    /**
     * Source path for EXE and FILE runs. sendResetVciCommand returns at once while it is empty and
     * clears it afterwards, so a reset needs a path left by an earlier setAndRunEcuWrite.
     */
    private String mfilePath = "";
    /**
     * Payload from the byte-array overload. run() reads it only in ECU_WRITE_FILE mode, and only
     * when mfilePath does not name an existing file.
     */
    private byte[] mBytesFile = null;

    private Thread mThread;

    /**
     * Created lazily by getInstance. Because every session reuses this object, mCurrentSection,
     * wipetimes, mfilePath and wipeList carry over from one run to the next unless an overload
     * sets them.
     */
    private static ECUWriteThread mInstance = null;

    /**
     * Length of the payload being written. It is stored in the section's size field and is the
     * divisor of the progress percentage.
     */
    private int mFileLength = 0;
    private byte[] mFileContent;

    private InputStream mInputStream;
    private OutputStream mOutputStream;
    /**
     * Command byte of the last frame written; each sender sets it just before writing.
     */
    private byte mCurrentByte;

    private String mFileContentS = "";
    /**
     * CRC bytes of mFileContent from Crc_32.getCRC32, written raw into the section's CRC field.
     * mFileCRC32Value holds the same bytes as uppercase hex, the form that is compared with the
     * CRC read back from flash.
     */
    private byte[] mFileCRC32Valuebytes = new byte[4];
    private String mFileCRC32Value = "";

    /**
     * Loop condition of run(). A reply handler that reaches an outcome sets ecuWriteResult and
     * clears this flag, and the next loop test ends the session.
     */
    private boolean mIsReceiving = false;
    /**
     * Added to every flash address. Relative to mStartAddress + mCurrentSection * mOneOfSection, a
     * section holds the wipe count at +0, the file size at +4, the CRC at +8 and the content from
     * +12.
     */
    private int mStartAddress = 0;
    private int mOneOfWipeTimesSize = 4;//擦除次数占用的长度
    private int mOneOfFileSize = 4;//文件大小占用的长度
    private int mOneOfCRCSize = 4;//CRC校验值占用的长度

    /**
     * Both values come from the 0xC7 reply in getFlashInfoReceiver. mWipeUnit divides
     * mOneOfSection to give the erase length; a unit of 0x1000 gives 0x400000 / 0x1000 = 0x400.
     */
    private int mFlashSize = 0;//Flash总大小
    private int mWipeUnit = 1;//最小擦除单元

    /**
     * Section stride of 0x400000 bytes (4 MiB), so section 3 starts at mStartAddress + 0xC00000.
     */
    private int mOneOfSection = 0x400000;
    /**
     * Section being checked or written. The overloads that take sesion set it, and
     * findCRC32FromFlash and readWipeTimesFromFlash reset it to 0 when it is out of range.
     */
    private int mCurrentSection = 0x00;//当前工作的分区

    /**
     * Decides what getReadDataFromFlash does with a 0xCA payload. At 0 the payload is compared
     * with the file CRC; at 1 it is kept as the stored wipe count and the erase starts.
     */
    private int mReadStep = 0;//0:对比CRC，1:读取擦除次数
    /**
     * Write stage, advanced by each successful 0xC9 or 0xCB reply: 0 wipe count, 1 size, 2
     * content, 3 CRC, 4 check. A 0xCB reply while it is 0 means the stored CRC already matched and
     * nothing was written.
     */
    private int mWriteStep = 0;
    /**
     * Bytes of mFileContent already sent. It is also the content offset, so the next chunk goes to
     * section base + 12 + sendedLength.
     */
    private int sendedLength = 0;

    private int mFailedTimes = 0;

    /**
     * Gets each section that passes the CRC check, appended and logged in checkCrcSuccess; run()
     * does not clear it.
     */
    private List<Integer> wipeList = new ArrayList<>();

    /**
     * Outcome reported when the loop ends. It stays -1 if no handler set one, for example when
     * findCRC32FromFlash stops on a negative section.
     */
    private int ecuWriteResult = -1;

    private int mEcuWriteType;//0:安装程序，1:更新文件，2：复位VCI

    /**
     * Number of polls in a row that found no bytes. Arriving data resets it, and 300 of them, with
     * a 50 ms sleep after each, end the session after about 15 seconds.
     */
    private int mReceiveEmptyDataCount = 0;
    /**
     * Caller's Handler for progress and result messages; when it is null nothing is posted.
     */
    private Handler mHandler;
    private Message mMessage;

    /**
     * Last progress percentage posted. run() resets it to -1 so the first chunk always posts, and
     * later chunks post only when the whole-number percentage rises.
     */
    private int mTempProgress = -1;

    private ECUWriteThread() {
    }

    /**
     * Appends the new bytes to the shared ByteBuffer and dispatches on its first byte. Each branch
     * either ends the session by setting ecuWriteResult and clearing mIsReceiving, or sends the
     * next command and clears the buffer so the next reply parses from index 0. Only the 0xC7
     * flash-info reply returns 99, which run() counts in nIndex. A call with len 0 and null data
     * re-parses what is already buffered.
     */
    private int ReceiveDataAnalytical(int nIndex, int len, byte[] data) throws IOException {
        if (null != data && len > 0) {
            ByteBuffer.Append(data, len);
        }

        LogMds.i(TAG, "帧头为：" + Integer.toHexString(ByteBuffer.mbData[0] & 0xFF));
        // Java bytes are signed, so 0xCC, 0xCA and the other codes are matched as (byte) casts
        // here and as -52, -54, -55, -53, -56 and -57 further down.
        switch (ByteBuffer.mbData[0]) {
            case 0x00://下位机应答
                LogMds.i(TAG, "首位00");
                // Frames start with a command byte and a big-endian 16-bit total length at bytes
                // 1-2, and end with an additive checksum. 00 00 05 00 05 is a five-byte frame with
                // status 00 whose last byte is the sum 0x05; the failure frame 00 00 05 01 06 sums
                // to 0x06.
                if (ByteBuffer.mnLength >= 5) {
                    if (ByteBuffer.mbData[0] == 0 && ByteBuffer.mbData[1] == 0 && 0x05 == ByteBuffer.mbData[2]
                            && ByteBuffer.mbData[3] == 0 && 0x05 == ByteBuffer.mbData[4]) {
                        LogMds.i(TAG, "下位机返回成功的报文");

                        // Only a reset session ends on this acknowledgement; in the other modes it
                        // is consumed and the loop keeps waiting for the reply that drives the
                        // next step.
                        if (mEcuWriteType == ECU_WRITE_COMMAND) {
                            LogMds.i(TAG, "VCI复位成功");
                            mIsReceiving = false;
                        }
                        // RemoveBefore is called with the frame length 5. If more than one byte is
                        // still buffered, the method calls itself with no new data to parse what
                        // followed in the same read.
                        ByteBuffer.RemoveBefore(0x05);
                        if (ByteBuffer.mnLength > 1) {
                            ReceiveDataAnalytical(nIndex, 0, null);
                        }
                    } else if (ByteBuffer.mbData[0] == 0 && ByteBuffer.mbData[1] == 0 && 0x05 == ByteBuffer.mbData[2]
                            && 0x01 == ByteBuffer.mbData[3] && 0x06 == ByteBuffer.mbData[4]) {
                        LogMds.i(TAG, "》》》下位机返回失败的报文，原因未知");
                        ByteBuffer.clear();
                        mIsReceiving = false;
                        ecuWriteResult = RESULT_UNKNOW_DATA_ERROR;
                    } else {
                        LogMds.i(TAG, "未知报文，待分析");
                        mIsReceiving = false;
                        ecuWriteResult = RESULT_UNKNOW_DATA_ERROR;
                    }
                } else {
                    // A 0x00 frame shorter than five bytes ends the session at once instead of
                    // waiting for the rest in a later read.
                    LogMds.i(TAG, "数据不全，停止接收");
                    mIsReceiving = false;
                    ecuWriteResult = RESULT_RECEIVER_DATA_NOT_COMPLETE;
                }

                break;
            case 0x05:
                LogMds.i(TAG, "首位05");
                // Only the exact six bytes 05 00 06 4F 4B A5 count as success; any other frame
                // starting with 0x05, including one split across reads, is treated as a failure.
                if (ByteBuffer.mnLength >= 6 && 0x05 == ByteBuffer.mbData[0] && ByteBuffer.mbData[1] == 0
                        && 0x06 == ByteBuffer.mbData[2] && 0x4F == ByteBuffer.mbData[3] && 0x4B == ByteBuffer.mbData[4]
                        && (byte) 0xA5 == ByteBuffer.mbData[5]) {
                    LogMds.i(TAG, "重启成功");
                    mIsReceiving = false;
                    ecuWriteResult = RESULT_VCI_RESET_SUCCESS;
                } else {
                    LogMds.i(TAG, "重启失败");
                    mIsReceiving = false;
                    ecuWriteResult = RESULT_VCI_RESET_FAILED;
                }
                break;
            case (byte) 0xcc://应用程序处理结果
                // The status byte at index 3 selects the result. Every branch stops the loop,
                // since the install is the last step of an ECU_WRITE_EXE run.
                if (-52 == ByteBuffer.mbData[0] && ByteBuffer.mbData[3] == 0) {
                    LogMds.i(TAG, "CC 00 装载成功，结束循环");
                    mIsReceiving = false;
                    ecuWriteResult = RESULT_APP_CC_SUCCESS;
                } else if (-52 == ByteBuffer.mbData[0] && 0x01 == ByteBuffer.mbData[3]) {
                    LogMds.i(TAG, "CA 01 应用程序大小超限");
                    mIsReceiving = false;
                    ecuWriteResult = RESULT_APP_TOO_LARGE;
                } else if (-52 == ByteBuffer.mbData[0] && 0x02 == ByteBuffer.mbData[3]) {
                    LogMds.i(TAG, "CA 02 文件完整性校验不通过");
                    mIsReceiving = false;
                    ecuWriteResult = RESULT_APP_CRC_ERROR;
                } else if (-52 == ByteBuffer.mbData[0] && 0x03 == ByteBuffer.mbData[3]) {
                    LogMds.i(TAG, "CA 03 应用程序非法");
                    mIsReceiving = false;
                    ecuWriteResult = RESULT_APP_INVALID;
                } else {
                    mIsReceiving = false;
                    ecuWriteResult = RESULT_APP_CC_ERROR;
                }
                break;
            case (byte) 0xCA://读取Flash中的数据
                LogMds.i(TAG, "CA 接收正确");
                // A read reply is accepted only when the status byte at index 7 is 0.
                if (-54 == ByteBuffer.mbData[0] && ByteBuffer.mbData[7] == 0) {
                    LogMds.i(TAG, "CA 00 接收正确");

                    byte[] buf = new byte[4];
                    Arrays.fill(buf, (byte) 0);

                    // The payload length is the frame length from bytes 1-2 minus 1 + 2 + 4 + 1 +
                    // 1 = 9. A 13-byte reply (00 0D) gives 4, and only 0 to 4 is accepted because
                    // the copy target holds four bytes.
                    int dataLen = (ByteBuffer.mbData[2] & 0xff | ByteBuffer.mbData[1] << 8 & 0xFF00);
                    dataLen -= 1 + 2 + 4 + 1 + 1;//dataLen -= 1+2+addrLen+sizeLen+checkLen;

                    if (dataLen < 0 || dataLen > buf.length) {
                        LogMds.i(TAG, "CA 数据长度错误:" + dataLen);
                        ByteBuffer.clear();
                        mIsReceiving = false;
                        ecuWriteResult = RESULT_READ_FLASH_ERROR;
                        break;
                    }

                    // RemoveBefore(0x08) runs before the copy, and the copy then takes the payload
                    // from index 0 of mbData. A payload shorter than four bytes leaves zeros at
                    // the end of buf, so the hex string still has eight digits.
                    ByteBuffer.RemoveBefore(0x08);

                    if (dataLen > ByteBuffer.mbData.length) {
                        LogMds.i(TAG, "CA 数据长度错误:" + dataLen);
                        ByteBuffer.clear();
                        mIsReceiving = false;
                        ecuWriteResult = RESULT_READ_FLASH_ERROR;
                        break;
                    }

                    System.arraycopy(ByteBuffer.mbData, 0, buf, 0, dataLen);

                    LogMds.i(TAG, "CA 01 接收正确，内容为:" + byte2HexStr(buf));

                    // What the value means depends on mReadStep.
                    getReadDataFromFlash(byte2HexStr(buf));

                } else {
                    LogMds.i(TAG, "CA 01 接收错误，超出帧范围");
                    mIsReceiving = false;
                    ecuWriteResult = RESULT_READ_FLASH_ERROR;
                }
                break;

            case (byte) 0xC8://擦除扇区
                // Erase confirmed, so writing restarts at stage 0 with the incremented wipe count
                // at the section base.
                if (-56 == ByteBuffer.mbData[0] && ByteBuffer.mbData[3] == 0x00) {
                    mWriteStep = 0;
                    LogMds.i(TAG, "C8 接收正确:" + mCurrentSection);
                    int wipeWriteStarAddress = mStartAddress + mCurrentSection * mOneOfSection;
                    startWriteWipeTimes(wipeWriteStarAddress);
                    ByteBuffer.clear();
                } else {
                    mIsReceiving = false;
                    ecuWriteResult = RESULT_WIPE_FLASH_ERROR;
                }
                break;

            case (byte) 0xC9://写入Flash中的数据
                // Status 0 at index 7 advances to the next stage. A status other than 0 or 1
                // matches neither branch, so the buffer is kept and the loop waits.
                if (-55 == ByteBuffer.mbData[0] && ByteBuffer.mbData[7] == 0) {
                    getWriteDataFromFlashSuccess();
                    ByteBuffer.clear();
                    mFailedTimes = 0;
                } else if (-55 == ByteBuffer.mbData[0] && 1 == ByteBuffer.mbData[7]) {
                    getWriteDataFromFlashFailed();
                    mIsReceiving = false;
                    ecuWriteResult = RESULT_WRITE_FLASH_ERROR;
                }
                break;
            case (byte) 0xcb:
                LogMds.i(TAG, "CB 接收正确");
                if (-53 == ByteBuffer.mbData[0] && ByteBuffer.mbData[7] == 0) {
                    LogMds.i(TAG, "CB 校验成功");
                    ByteBuffer.clear();
                    // mWriteStep is 0 when this check was sent right after a matching stored CRC,
                    // and 4 when it follows a fresh write. Both paths reach checkCrcSuccess, the
                    // second one through getWriteDataFromFlashSuccess.
                    if (mWriteStep == 0) {//直接校验CRC
                        checkCrcSuccess();
                    } else {//finishwriteCRC 成功的回复
                        getWriteDataFromFlashSuccess();
                    }
                } else if (-53 == ByteBuffer.mbData[0] && 0x01 == ByteBuffer.mbData[7]) {
                    LogMds.i(TAG, "CB 校验失败");
                    mIsReceiving = false;
                    ecuWriteResult = RESULT_APP_CRC_ERROR;
                }
                break;

            case (byte) 0xC1://VCI复位结果

                if (-52 == ByteBuffer.mbData[0] && 82 == ByteBuffer.mbData[3]) {
                    LogMds.i(TAG, "0xCC 00 装载成功，结束循环");
                    mIsReceiving = false;
                    ecuWriteResult = RESULT_VCI_CC_SUCCESS;
                } else {
                    LogMds.i(TAG, "CA 01 应用程序大小超限");
                    mIsReceiving = false;
                    ecuWriteResult = RESULT_VCI_CC_FAILED;
                }
                break;

            case (byte) 0xC7://读取Flash信息
                // The flash-info reply is accepted when byte 2, the low length byte, is 12.
                // Setting mReadStep to 0 makes the following read reply a CRC comparison. Any
                // other 0xC7 frame leaves the buffer as it is, and the loop waits.
                if (-57 == ByteBuffer.mbData[0] && 12 == ByteBuffer.mbData[2]) {
                    LogMds.i(TAG, "接收正确");

                    getFlashInfoReceiver();
                    ByteBuffer.clear();
                    findCRC32FromFlash();
                    mReadStep = 0;
                    return 99;
                }
                break;

            default:
                LogMds.i(TAG, "其他");
                mIsReceiving = false;
                ecuWriteResult = RESULT_WRITE_FLASH_ERROR;
                break;
        }

        return 0;
    }

    /**
     * Runs once the device confirms the section's CRC. An EXE run then sends the install command
     * at section base + 4, just past the wipe count, and waits for the 0xCC reply; for section 1
     * that is 0x400000 + 4 = 0x400004. A FILE run ends here with RESULT_WRITE_FILE_SUCCESS.
     */
    private void checkCrcSuccess() {
        LogMds.i(TAG, "添加到list中的块" + mCurrentSection);
        wipeList.add(mCurrentSection);
        for (int i = 0; i < wipeList.size(); i++) {
            LogMds.i(TAG, "wipeList中的块" + (wipeList.get(i)) + "");
        }
        if (mEcuWriteType == ECU_WRITE_EXE) {
            int appRunAddress = mStartAddress + mCurrentSection * mOneOfSection + mOneOfWipeTimesSize;
            installAppInVci(appRunAddress);
        } else if (mEcuWriteType == ECU_WRITE_FILE) {
            int appRunAddress = mStartAddress + mCurrentSection * mOneOfSection;
            String writeStartAddress = getStringAddr(appRunAddress);
            LogMds.i(TAG, "数据刷写成功,本次刷写的falsh首地址 address= 0x" + writeStartAddress);
            mIsReceiving = false;
            ecuWriteResult = RESULT_WRITE_FILE_SUCCESS;
        }
    }

    /**
     * Formats an address as eight uppercase hex digits, most significant byte first, so 0x00800000
     * becomes 00800000.
     */
    private String getStringAddr(int address) {
        byte[] buf = new byte[4];
        Arrays.fill(buf, (byte) 0);

        buf[0] = (byte) ((address & 0xFF000000) >> 24);
        buf[1] = (byte) ((address & 0x00FF0000) >> 16);
        buf[2] = (byte) ((address & 0x0000FF00) >> 8);
        buf[3] = (byte) (address & 0x000000FF);

        return byte2HexStr(buf);
    }

    /**
     * Starts checking mCurrentSection by reading the four bytes at base + 4 + 4, the CRC field. A
     * negative section stops the loop with no result and resets the section to 0. A section above
     * SECTION_COUNT - 1 goes to readWipeTimesFromFlash, which sends a read only for sections below
     * 8.
     */
    private void findCRC32FromFlash() {
        LogMds.i(TAG, "当期寻找的块：" + mCurrentSection);
        if (mCurrentSection < 0) {
            mIsReceiving = false;
            mCurrentSection = 0;
            return;
        } else if (mCurrentSection > (SECTION_COUNT - 1)) {
            LogMds.i(TAG, "8个分区都没有正确结果，开始down新的文件到vci，开始读取擦除次数");
            readWipeTimesFromFlash();
            mReadStep = 1;
            return;
        } else {
            int totalFileCustomerDataLen = mOneOfWipeTimesSize + mOneOfFileSize;
            readDataFromFlash(mStartAddress + totalFileCustomerDataLen + mCurrentSection * mOneOfSection, 0x04);
        }
    }

    /**
     * Reads the four-byte wipe count at the section base. For section 8 or above it resets
     * mCurrentSection to 0 and sends nothing, so no reply follows and the loop runs until its
     * empty-poll limit.
     */
    private void readWipeTimesFromFlash() {
        if (mCurrentSection < 8) {//8个分区
            readDataFromFlash(mStartAddress + mCurrentSection * mOneOfSection, 0x04);
        } else {
            mCurrentSection = 0;
            return;
        }
    }

    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * Stored wipe count as the hex string from the last 0xCA read. startWriteWipeTimes parses it
     * in base 16, so the default 1 would be written back as 2.
     */
    String wipetimes = "1";

    /**
     * At step 0, a CRC that differs from the file's sends a wipe-count read and moves to step 1,
     * while an equal one asks the device to check the section at base + 4 without rewriting it. At
     * step 1 the value is kept in wipetimes and the section is erased from its base with length
     * mOneOfSection / mWipeUnit.
     */
    private void getReadDataFromFlash(String dataString) {
        switch (mReadStep) {
            case 0:
                LogMds.i(TAG, "CRC 校验: content:" + dataString + ", mFileCRC32Value:" + mFileCRC32Value);
                // Both strings come from byte2HexStr, so they share case and byte order.
                if (dataString.equals("") || !dataString.equals(mFileCRC32Value)) {
                    LogMds.i(TAG, "CA 01 接收正确，继续对比");
                    ByteBuffer.clear();
                    // The request goes out before mReadStep changes. Its reply is parsed later on
                    // this same thread, so the step is already 1 when it arrives.
                    readWipeTimesFromFlash();
                    mReadStep = 0x01;
                } else {
                    LogMds.i(TAG, "CA 01 接收正确，对比成功");
                    ByteBuffer.clear();
                    int comFileFlashAddress = mStartAddress + mOneOfWipeTimesSize + mCurrentSection * mOneOfSection;
                    ComFileCRC32InVci(comFileFlashAddress);
                }
                break;

            case 0x01://读取擦除次数后擦除该分区
                LogMds.i(TAG, " 擦除 mCurrentSection:" + mCurrentSection + ", 区块大小mOneOfSection:" + mOneOfSection + ", 最小擦除mWipeUnit:" + mWipeUnit);
                LogMds.i(TAG, "历史擦除次数 :" + dataString);
                wipetimes = dataString;
                LogMds.i(TAG, "找到要擦除的块A :" + mCurrentSection);
                ByteBuffer.clear();
                int wipeFlashSectionLength = mOneOfSection / mWipeUnit;
                int wipeFlashSectionAddr = mStartAddress + mCurrentSection * mOneOfSection;
                wipeFlashSection(wipeFlashSectionAddr, wipeFlashSectionLength);
                break;
            default:
                break;
        }
    }

    boolean bstartSend = false;

    /**
     * Writes the previous count plus one, big-endian, to the given address. A stored 0000000A
     * gives 10 + 1 = 11, written as 00 00 00 0B; a stored FFFFFFFF gives 0x100000000, whose low 32
     * bits written here are 00 00 00 00.
     */
    private void startWriteWipeTimes(int address) {
        LogMds.i(TAG, "原始擦除次数:" + wipetimes);
        Long i = Long.parseLong(wipetimes, 16) + 1;
        LogMds.i(TAG, "写入擦除次数:" + i);
        byte[] buf = new byte[4];
        Arrays.fill(buf, (byte) 0);


        buf[0] = (byte) ((i & 0xFF000000) >> 24);
        buf[1] = (byte) ((i & 0x00FF0000) >> 16);
        buf[2] = (byte) ((i & 0x0000FF00) >> 8);
        buf[3] = (byte) (i & 0x000000FF);

        writeDataToFlash(address, buf);
    }

    /**
     * Writes mFileLength big-endian to base + 4; 2500 bytes becomes 00 00 09 C4.
     */
    private void startWriteFileSize(int address) {
        int len = mFileLength;
        LogMds.i(TAG, "写入文件大小:" + mFileLength);
        byte[] buf = new byte[4];
        Arrays.fill(buf, (byte) 0);

        buf[0] = (byte) ((len & 0xFF000000) >> 24);
        buf[1] = (byte) ((len & 0x00FF0000) >> 16);
        buf[2] = (byte) ((len & 0x0000FF00) >> 8);
        buf[3] = (byte) (len & 0x000000FF);

        writeDataToFlash(address, buf);
    }

    /**
     * Sends the next chunk of at most 0x400 bytes and advances sendedLength. A 2500-byte file goes
     * out as 1024, 1024 and 452 bytes at section offsets 12, 1036 and 2060.
     */
    private void startWriteFileContent() {
        int len = mFileLength - sendedLength;

        if ((mFileLength - sendedLength) >= 0x400) {
            len = 0x400;
        } else {
            len = mFileLength - sendedLength;
        }

        byte[] buf = new byte[len];
        Arrays.fill(buf, (byte) 0);

        System.arraycopy(mFileContent, sendedLength, buf, 0, len);
        // 内容位于擦除次数、文件大小、CRC之后
        int writeContentAddress = mStartAddress + mCurrentSection * mOneOfSection + 12 + sendedLength;
        writeDataToFlash(writeContentAddress, buf);

        sendedLength += len;
        LogMds.i(TAG, "写入文件大小:" + mFileLength + "当前写入大小:" + sendedLength);

        // Whole-number percentage: after the first 1024 of 2500 bytes, 1024 * 100 / 2500 = 40, so
        // a message is posted and 40 becomes the threshold.
        int currentProgress = (sendedLength * 100 / mFileLength);

        if (currentProgress > mTempProgress) {
            showHandlerSendProgress("", sendedLength, mFileLength);
            mTempProgress = currentProgress;
        }
    }

    /**
     * Advances the write sequence after each acknowledgement by sending exactly one next frame.
     * Count done sends the size at base + 4, and size done sends the first chunk. Each chunk done
     * sends the next chunk, or the CRC bytes at base + 8 once sendedLength reaches mFileLength.
     * CRC done sends the device check at base + 4, and check done calls checkCrcSuccess. Stage 4
     * is reached through a 0xCB reply, the others through 0xC9.
     */
    private void getWriteDataFromFlashSuccess() {
        LogMds.i(TAG, "getWriteDataFromFlash");
        switch (mWriteStep) {
            case 0://写入擦除次数成功
                LogMds.i(TAG, "getWriteDataFromFlashSuccess 写入擦除次数成功");
                mWriteStep = 1;
                int writeFileSizeAddress = mStartAddress + mCurrentSection * mOneOfSection + 4;
                startWriteFileSize(writeFileSizeAddress);
                break;
            case 1://写入文件大小成功
                int lenght = mFileLength - sendedLength;
                LogMds.i(TAG, "getWriteDataFromFlashSuccess 写入文件大小，成功:" + lenght);
                mWriteStep = 2;
                startWriteFileContent();
                break;

            case 2://写入文件内容
                LogMds.i(TAG, "getWriteDataFromFlashSuccess 写入文件内容,成功  ");
                // Content remains while sendedLength is below mFileLength; the last, shorter chunk
                // makes them equal.
                if ((mFileLength - sendedLength) > 0) {
                    startWriteFileContent();
                } else {
                    mWriteStep = 0x03;
                    LogMds.i(TAG, "getWriteDataFromFlashSuccess 文件写入成功，写入crc ");
                    int writeCrcValueAddress = mStartAddress + mCurrentSection * mOneOfSection + 8;
                    writeDataToFlash(writeCrcValueAddress, mFileCRC32Valuebytes);
                }
                break;

            case 0x03:
                LogMds.i(TAG, "getWriteDataFromFlashSuccess 写入crc成功，校验内容");
                mWriteStep = 0x04;
                int comCRCAddress = mStartAddress + mCurrentSection * mOneOfSection + mOneOfWipeTimesSize;
                ComFileCRC32InVci(comCRCAddress);
                break;

            case 0x04://校验文件完整性
                LogMds.i(TAG, "getWriteDataFromFlashSuccess 校验文件成功");
                mWriteStep = 0;
                checkCrcSuccess();
                break;

            default:
                break;
        }
    }

    /**
     * Only logs which stage failed; the caller then sets RESULT_WRITE_FLASH_ERROR and stops the
     * loop.
     */
    private void getWriteDataFromFlashFailed() {
        LogMds.i(TAG, "getWriteDataFromFlashFailed");
        switch (mWriteStep) {
            case 0:
                LogMds.i(TAG, "getWriteDataFromFlashFailed 写入擦除次数失败");
                break;
            case 1:
                LogMds.i(TAG, "getWriteDataFromFlashFailed 写入文件大小失败");
                break;
            case 2:
                LogMds.i(TAG, "getWriteDataFromFlashFailed 写入文件内容失败");
                break;
            case 3:
                LogMds.i(TAG, "getWriteDataFromFlashFailed 写入CRC失败");
                break;
            case 4:
                LogMds.i(TAG, "getWriteDataFromFlashFailed 校验文件失败");
                break;
        }
    }

    /**
     * Writes the first five bytes of the eight-byte buffer, C3 00 05 00 C8. The last byte equals
     * the additive checksum of the four before it (0xC3 + 0x05 = 0xC8). The 300 ms pause runs on
     * the calling thread.
     */
    private void restartVCI() {
        byte[] buf = new byte[8];
        Arrays.fill(buf, (byte) 0);
        LogMds.d(TAG, "准备发送重启命令");
        buf[0] = (byte) 0xC3;
        buf[1] = 0x00;
        buf[2] = 0x05;
        buf[3] = 0x00;
        buf[4] = (byte) 0xC8;

        try {
            mOutputStream.write(buf, 0, buf.length - 3);
            try {
                Thread.sleep(300L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        LogMds.i(TAG, "发送VCI重启数据后");
    }

    /**
     * Builds a ten-byte frame: C1, length 00 0A, a fixed AA, the characters R, E, S, E, T, and a
     * checksum. The loop adds bytes 0 to 8 into byte 9 in byte arithmetic, so the sum wraps modulo
     * 256.
     */
    private void resetVci() {
        byte[] buf = new byte[10];
        Arrays.fill(buf, (byte) 0);

        buf[0] = (byte) 0xC1; //固定

        buf[1] = (byte) ((buf.length & 0xFF00) >> 8); //高位
        buf[2] = (byte) (buf.length & 0x00FF);        //低位

        buf[3] = (byte) 0xAA;   //固定
        buf[4] = (byte) 'R';    //固定
        buf[5] = (byte) 'E';    //固定
        buf[6] = (byte) 'S';    //固定
        buf[7] = (byte) 'E';    //固定
        buf[8] = (byte) 'T';    //固定

        for (int i = 0; i < buf.length - 1; i++) {  //参与校验的数据
            buf[9] += buf[i];
        }

        mCurrentByte = buf[0];

        try {
            mOutputStream.write(buf, 0, buf.length);
            try {
                Thread.sleep(300L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            LogMds.i(TAG, "发送VCI复位命令后");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 请求Flash信息
    public void getFlashInfoSender() {
        // Five-byte request C7 00 05 00 plus checksum. Byte arithmetic gives (byte) 0xC7 + 0x05 =
        // -57 + 5 = -52, stored as 0xCC. It starts every EXE and FILE session, and the reply is
        // handled in the 0xC7 branch of ReceiveDataAnalytical.
        byte[] buf = new byte[5];
        Arrays.fill(buf, (byte) 0);

        buf[0] = (byte) 0xc7;

        buf[1] = (byte) ((buf.length & 0xFF00) >> 8); //高位
        buf[2] = (byte) (buf.length & 0x00FF);        //低位

        buf[3] = 0x00;      //固定

        for (int i = 0; i < buf.length - 1; i++) {
            buf[4] += buf[i];
        }

        mCurrentByte = buf[0];

        try {
            mOutputStream.write(buf, 0, buf.length);

            try {
                Thread.sleep(200L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getFlashInfoReceiver() {
        // Reads the flash size big-endian from bytes 3-6. Shifts bind tighter than &, and &
        // tighter than |, so each term is shifted and then masked. The mask removes sign
        // extension: a byte 0x80 shifted left by 8 is 0xFFFF8000, and the 0xFF00 mask leaves
        // 0x8000.
        int i = ByteBuffer.mbData[6] & 0xff | ByteBuffer.mbData[5] << 8 & 0xFF00 | ByteBuffer.mbData[4] << 16 & 0xFF0000 | ByteBuffer.mbData[3] << 24 & 0xFF000000;
        LogMds.i(TAG, "Flash总大小:" + i);
        mFlashSize = i;

        // The erase unit is a big-endian 32-bit value in bytes 7 to 10.
        i = ByteBuffer.mbData[10] & 0xff | ByteBuffer.mbData[9] << 8 & 0xFF00 | ByteBuffer.mbData[8] << 16 & 0xFF0000 | ByteBuffer.mbData[7] << 24 & 0xFF000000;
        LogMds.i(TAG, "最小擦除单元:" + i);

        mWipeUnit = i;
    }

    /**
     * 删除指定区域进行该区域的整块数据复位
     *
     * @param nStartSector 需要擦除的Flash块起始地址
     * @param nSize        需要擦除的Flash的数据长度
     */
    public void wipeFlashSection(int nStartSector, int nSize) {
        // Sends the twelve-byte erase frame: C8, length 00 0C, four address bytes, four length
        // bytes and a checksum, then sleeps 20 s. The sleep runs inside ReceiveDataAnalytical on
        // the receive thread, so it does not count toward the 300 empty polls, and the erase reply
        // is read afterwards.
        LogMds.i(TAG, "擦除块:" + nSize);
        byte[] buf = new byte[12];
        Arrays.fill(buf, (byte) 0);

        buf[0] = (byte) 0xC8;

        buf[1] = (byte) ((buf.length & 0xFF00) >> 8); //高位
        buf[2] = (byte) (buf.length & 0x00FF);        //低位

        buf[3] = (byte) ((nStartSector & 0xFF000000) >> 24);
        buf[4] = (byte) ((nStartSector & 0x00FF0000) >> 16);
        buf[5] = (byte) ((nStartSector & 0x0000FF00) >> 8);
        buf[6] = (byte) (nStartSector & 0x000000FF);

        buf[7] = (byte) ((nSize & 0xFF000000) >> 24);
        buf[8] = (byte) ((nSize & 0x00FF0000) >> 16);
        buf[9] = (byte) ((nSize & 0x0000FF00) >> 8);
        buf[10] = (byte) (nSize & 0x000000FF);

        for (int i = 0; i < buf.length - 1; i++) {
            buf[11] += buf[i];
        }

        mCurrentByte = buf[0];

        try {
            mOutputStream.write(buf, 0, buf.length);

            try {
                Thread.sleep(20000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            LogMds.i(TAG, "发送 擦除Flash 后");

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据要求写入指定数据段到指定位置
     *
     * @param nStartSector 需要写入数据的Flash起始地址
     * @param data         需要写入的数据
     */
    public void writeDataToFlash(int nStartSector, byte[] data) {
        // The frame is 7 header bytes (command, length, address), then the data, then a checksum.
        // A 0x400 chunk makes 1032 bytes, so bytes 1-2 are 04 08. This sender does not sleep, and
        // its reply is picked up by the next loop poll.
        byte[] buf = new byte[7 + data.length + 1];
        Arrays.fill(buf, (byte) 0);

        buf[0] = (byte) 0xC9;

        buf[1] = (byte) ((buf.length & 0xFF00) >> 8); //高位
        buf[2] = (byte) (buf.length & 0x00FF);        //低位

        buf[3] = (byte) ((nStartSector & 0xFF000000) >> 24);
        buf[4] = (byte) ((nStartSector & 0x00FF0000) >> 16);
        buf[5] = (byte) ((nStartSector & 0x0000FF00) >> 8);
        buf[6] = (byte) (nStartSector & 0x000000FF);

        System.arraycopy(data, 0, buf, 7, data.length);

        for (int i = 0; i < buf.length - 1; i++) {
            buf[buf.length - 1] += buf[i];
        }

        mCurrentByte = buf[0];

        try {
            mOutputStream.write(buf, 0, buf.length);
            LogMds.i(TAG, "发送 向指定位置写入数据 后");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据要求从指定位置读取指定长度的数据
     *
     * @param nStartSector 需要读取数据的Flash起始地址
     * @param nSize        需要读取的Flash的数据长度
     */
    public void readDataFromFlash(int nStartSector, int nSize) {
        // Twelve-byte read request laid out like the erase frame, address then length. The answer
        // is a 0xCA frame whose payload ReceiveDataAnalytical accepts only up to four bytes.
        byte[] buf = new byte[12];
        Arrays.fill(buf, (byte) 0);

        buf[0] = (byte) 0xCA; //固定

        buf[1] = (byte) ((buf.length & 0xFF00) >> 8); //高位
        buf[2] = (byte) (buf.length & 0x00FF);        //低位

        buf[3] = (byte) ((nStartSector & 0xFF000000) >> 24);
        buf[4] = (byte) ((nStartSector & 0x00FF0000) >> 16);
        buf[5] = (byte) ((nStartSector & 0x0000FF00) >> 8);
        buf[6] = (byte) (nStartSector & 0x000000FF);

        buf[7] = (byte) ((nSize & 0xFF000000) >> 24);
        buf[8] = (byte) ((nSize & 0x00FF0000) >> 16);
        buf[9] = (byte) ((nSize & 0x0000FF00) >> 8);
        buf[10] = (byte) (nSize & 0x000000FF);

        for (int i = 0; i < buf.length - 1; i++) {
            buf[11] += buf[i];
        }

        mCurrentByte = buf[0];

        try {
            mOutputStream.write(buf, 0, buf.length);

            try {
                Thread.sleep(300L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            LogMds.i(TAG, "发送  从指定位置开始读取数据 1:");
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }

    //校验文件完整性
    private void ComFileCRC32InVci(int nStartSector) {
        // Eight-byte check request: CB, length 00 08, address, checksum. Callers pass section base
        // + 4, and the status at index 7 of the 0xCB reply decides the outcome. The 2 s sleep also
        // runs on the receive thread.
        byte[] buf = new byte[8];
        Arrays.fill(buf, (byte) 0);

        buf[0] = (byte) 0xcb;

        buf[1] = (byte) ((buf.length & 0xFF00) >> 8); //高位
        buf[2] = (byte) (buf.length & 0x00FF);        //低位

        buf[3] = (byte) ((nStartSector & 0xFF000000) >> 24);
        buf[4] = (byte) ((nStartSector & 0x00FF0000) >> 16);
        buf[5] = (byte) ((nStartSector & 0x0000FF00) >> 8);
        buf[6] = (byte) (nStartSector & 0x000000FF);

        for (int i = 0; i < buf.length - 1; i++) {
            buf[buf.length - 1] += buf[i];
        }

        mCurrentByte = buf[0];

        try {
            LogMds.i(TAG, "发送  校验文档完整性 0:" + byte2HexStr(buf));
            mOutputStream.write(buf, 0, buf.length);

            try {
                Thread.sleep(2000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            LogMds.i(TAG, "发送  校验文档完整性 1:");

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //安装应用程序
    private void installAppInVci(int nStartSector) {
        // Same eight-byte layout with command CC. The status byte of the 0xCC reply ends the
        // session.
        byte[] buf = new byte[8];
        Arrays.fill(buf, (byte) 0);

        buf[0] = (byte) 0xcc; //固定

        buf[1] = (byte) ((buf.length & 0xFF00) >> 8); //高位
        buf[2] = (byte) (buf.length & 0x00FF);        //低位

        buf[3] = (byte) ((nStartSector & 0xFF000000) >> 24);
        buf[4] = (byte) ((nStartSector & 0x00FF0000) >> 16);
        buf[5] = (byte) ((nStartSector & 0x0000FF00) >> 8);
        buf[6] = (byte) (nStartSector & 0x000000FF);

        for (int i = 0; i < buf.length - 1; i++) {
            buf[buf.length - 1] += buf[i];
        }

        mCurrentByte = buf[0];

        try {
            LogMds.i(TAG, "发送  装载应用程序 前:" + byte2HexStr(buf));
            mOutputStream.write(buf, 0, buf.length);
            try {
                Thread.sleep(300L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            LogMds.i(TAG, "发送   装载应用程序 后:");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * byte转16进制String
     */
    @SuppressLint("DefaultLocale")
    public String byte2HexStr(byte[] b) {
        // Each byte is masked to 0-255 and padded to two digits, so {0x0A, (byte) 0xFF} becomes
        // 0AFF.
        String str = "";
        for (int i = 0; i < b.length; i++) {
            String buf = Integer.toHexString(b[i] & 0xFF);
            if (buf.length() == 1) {
                str += "0" + buf;
            } else {
                str += buf;
            }
        }
        return str.toUpperCase();
    }

    public static ECUWriteThread getInstance() {
        // Double-checked creation of the one shared instance that every session reuses.
        if (mInstance == null) {
            synchronized (ECUWriteThread.class) {
                if (mInstance == null) {
                    mInstance = new ECUWriteThread();
                }
            }
        }
        return mInstance;
    }
    /**
     * Starts a session on a new thread without setting mCurrentSection, so it begins at the
     * section the previous run left, or 0 for the first run. setStart(false) is called on the
     * shared data transfer first, and setStart(true) is called when the session ends.
     */
    public void setAndRunEcuWrite(BluetoothSocket socket, String filePath,int edcwriteType, Handler handler) {
        BluetoothConnect.getInstance().getDataTransfer().setStart(false);
        this.mSocket = socket;
        this.mfilePath = filePath;
        this.mEcuWriteType = edcwriteType;
        mHandler = handler;
        mThread = new Thread(this);
        mThread.start();
    }

    /**
     * Same as above, but sets the starting section first; findCRC32FromFlash stops the session at
     * once on a negative value.
     */
    public void setAndRunEcuWrite(BluetoothSocket socket, String filePath,int edcwriteType, int sesion,Handler handler) {
        BluetoothConnect.getInstance().getDataTransfer().setStart(false);
        this.mCurrentSection = sesion;
        this.mSocket = socket;
        this.mfilePath = filePath;
        this.mEcuWriteType = edcwriteType;
        mHandler = handler;
        mThread = new Thread(this);
        mThread.start();
    }
    /**
     * Sets mBytesFile but leaves mfilePath as it was, so run() uses the array only when that path
     * does not name an existing file.
     */
    public void setAndRunEcuWrite(BluetoothSocket socket, byte[] byte_arr,int edcwriteType, int sesion,Handler handler) {
        BluetoothConnect.getInstance().getDataTransfer().setStart(false);
        this.mCurrentSection = sesion;
        this.mSocket = socket;
        this.mBytesFile = byte_arr;
        this.mEcuWriteType = edcwriteType;
        mHandler = handler;
        mThread = new Thread(this);
        mThread.start();
    }
    /**
     * Runs a reset session and blocks the caller in join() until it ends, up to about 15 s when no
     * reply arrives. It reuses mSocket from the last setAndRunEcuWrite, and no result message is
     * posted for this mode.
     */
    public void sendResetVciCommand() {
        if (TextUtils.isEmpty(mfilePath)) {
            return;
        }
        BluetoothConnect.getInstance().getDataTransfer().setStart(false);
        mEcuWriteType = ECU_WRITE_COMMAND;
        mThread = new Thread(this);
        mThread.start();
        try {
            mThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        mfilePath = "";
    }

    /**
     * Resets the per-session counters, opens the socket streams, loads content and sends the first
     * command for the chosen mode. It then polls until a reply handler, a disconnect or the
     * empty-poll limit stops it, and reports ecuWriteResult. An IOException anywhere reports
     * RESULT_UNKNOW_DATA_ERROR instead.
     */
    @Override
    public void run() {

        mReceiveEmptyDataCount = 0;

        try {

            mIsReceiving = true;
            mWriteStep = 0;
            sendedLength = 0;
            mFileLength = 0;
            ecuWriteResult = -1;
            mTempProgress = -1;


            LogMds.i(TAG, "开始建立连接");

            // Without a connected socket the result is set and mIsReceiving is cleared, but the
            // mode branches below still run.
            if (null != mSocket) {
                if (mSocket.isConnected()) {
                    LogMds.i(TAG, "蓝牙已经连上！");
                    mInputStream = mSocket.getInputStream();
                    mOutputStream = mSocket.getOutputStream();
                } else {
                    LogMds.i(TAG, "蓝牙未连接");
                    mIsReceiving = false;
                    ecuWriteResult = RESULT_BLUETOOCH_DISCONNET;
                }
            } else {
                LogMds.i(TAG, "蓝牙未连接");
                mIsReceiving = false;
                ecuWriteResult = RESULT_BLUETOOCH_DISCONNET;
            }

            // Drops bytes left from any earlier session so the first reply parses from index 0.
            ByteBuffer.clear();
            if(mEcuWriteType == ECU_WRITE_EXE){
                if (new File(mfilePath).exists()) {
                    // fis.available() is taken as the file size. Encryption and the CRC run only
                    // when read() returns that many bytes; otherwise they are skipped and the
                    // flash-info request is still sent.
                    FileInputStream fis = new FileInputStream(mfilePath);
                    mFileLength = fis.available();

                    mFileContent = new byte[mFileLength];
                    Arrays.fill(mFileContent, (byte) 0);

                    if (fis.read(mFileContent) == mFileLength) {
                        mFileLength = mFileContent.length;
                        LogMds.i(TAG, "读取文件成功，长度：" + mFileLength);

                        // 数据加密
                        BinEncryptUtils.encryption(mFileContent, mFileLength);
                        // The CRC is taken after encryption, so the value stored in flash and
                        // compared on later runs is that of the encrypted bytes.
                        mFileCRC32Valuebytes = Crc_32.getCRC32(mFileContent);
                        mFileCRC32Value = byte2HexStr(mFileCRC32Valuebytes);
                        LogMds.i(TAG, "读取文件成功，CRC：" + mFileCRC32Value);

                    }

                    getFlashInfoSender();
                } else {
                    mIsReceiving = false;
                    ecuWriteResult = RESULT_FILE_NOT_FOUND;
                }
            } else if (mEcuWriteType == ECU_WRITE_FILE) {
                if (new File(mfilePath).exists()) {
                    // If decryption gives null, the payload becomes empty and the session ends
                    // with RESULT_UNKNOW_DATA_ERROR before any command is sent, because
                    // getFlashInfoSender runs only while mIsReceiving is true. Without encryption
                    // the file is read as hex text and converted to bytes.
                    if (DebugState.getInstance().isEncrypted()) {//解密文件
                        byte[] decryptFileByte = BinEncryptUtils.decryptTxtFile(mfilePath);//解密的文件内容
                        if (decryptFileByte == null) {
                            decryptFileByte = new byte[0];
                            mIsReceiving = false;
                            ecuWriteResult = RESULT_UNKNOW_DATA_ERROR;
                        }
                        mFileContent = decryptFileByte;
                        mFileLength = decryptFileByte.length;
                    } else {//明文
                        mFileContentS = ImportDataFile.readFromFile(mfilePath, "");
                        mFileContent = Function.hexStringToBytes(mFileContentS);
                        mFileLength = mFileContent.length;
                    }

                    LogMds.i(TAG, "读取文件成功，长度：" + mFileLength);
                    mFileCRC32Valuebytes = Crc_32.getCRC32(mFileContent);
                    mFileCRC32Value = byte2HexStr(mFileCRC32Valuebytes);
                    LogMds.i(TAG, "读取文件成功，CRC：" + mFileCRC32Value);
                    if (mIsReceiving) {
                        getFlashInfoSender();
                    }
                } else if (null != mBytesFile && mBytesFile.length > 0) {
                    mFileContent = mBytesFile;
                    mFileLength = mFileContent.length;
                    LogMds.i(TAG, "读取文件成功，长度：" + mFileLength);
                    mFileCRC32Valuebytes = Crc_32.getCRC32(mFileContent);
                    mFileCRC32Value = byte2HexStr(mFileCRC32Valuebytes);
                    LogMds.i(TAG, "读取文件成功，CRC：" + mFileCRC32Value);
                    getFlashInfoSender();
                } else {
                    mIsReceiving = false;
                    ecuWriteResult = RESULT_FILE_NOT_FOUND;
                }

            } else if (mEcuWriteType == ECU_WRITE_COMMAND && mIsReceiving) {
                resetVci();
            }

            // Each poll reads at most 128 bytes; longer replies arrive over several polls and are
            // joined in ByteBuffer.
            byte[] buffer = new byte[128];
            BluetoothConnect.getInstance().getDataTransfer().setStart(false);
            int nIndex = 0;
            while (mIsReceiving) {
                LogMds.i(TAG, "---mSocket---"+mSocket.isConnected());
                if (!mSocket.isConnected()) {
                    ecuWriteResult = RESULT_BLUETOOCH_DISCONNET;
                    mIsReceiving = false;
                    break;
                }

                Arrays.fill(buffer, (byte) 0);
                // available() does not block, so an empty socket costs one 50 ms sleep per pass
                // instead of stalling the loop.
                int len = mInputStream.available();

                LogMds.i(TAG, "反馈数据的有效长度 mInputStream.available()：" + len);
                if (len > 0) {
                    mReceiveEmptyDataCount = 0;

                    int RecLen = mInputStream.read(buffer);

                    LogMds.i(TAG, "-->反馈数据长度：" + RecLen);

                    // Reply handling and the send of the next command, sleeps included, happen
                    // inside this call on this thread.
                    if (ReceiveDataAnalytical(nIndex, RecLen, buffer) == 99) {
                        nIndex++;
                    }
                } else {
                    mReceiveEmptyDataCount++;

                    if (mReceiveEmptyDataCount >= 300) {
                        /**
                         * 超过15秒，终止程序
                         */
                        ecuWriteResult = RESULT_RECEIVER_DATA_TIME_OUT;
                        mIsReceiving = false;
                        break;
                    }


                    LogMds.i(TAG, "接收不到数据的次数moReceiveEmptyDataCount：" + mReceiveEmptyDataCount);
                    try {
                        Thread.sleep(50L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            // The result is posted, then setStart(true) is called again after the call inside
            // returnEcuWriteResult.
            returnEcuWriteResult(ecuWriteResult);
            BluetoothConnect.getInstance().getDataTransfer().setStart(true);
        } catch (IOException e1) {
            e1.printStackTrace();
            returnEcuWriteResult(RESULT_UNKNOW_DATA_ERROR);
        }
    }

    /**
     * Logs the first 128 file bytes, which copyOfRange zero-pads if the file is shorter, and sends
     * a 0x80-byte read of the section base. After the 300 ms pause it reads what is available
     * straight into ByteBuffer.mbData, logs it and stops the loop.
     */
    private void readCurrentSectionFile() throws IOException {
        Log.e("TAG", "readFileByte - >" + Arrays.toString(Arrays.copyOfRange(mFileContent, 0, 128)));
        readDataFromFlash(mStartAddress + mCurrentSection * mOneOfSection, 0x80);
        byte[] mbData = ByteBuffer.mbData;
        int ecuByteFileSize = mInputStream.available();
        if (ecuByteFileSize > 0) {
            ecuByteFileSize = mInputStream.read(mbData);
        }
        Log.e("TAG", "ecuByteFileSize - >" + ecuByteFileSize);
        Log.e("TAG", "ecuByteFile - >" + Arrays.toString(mbData));
        mIsReceiving = false;
    }



    /**
     * Posts a WRITE_STATE message whose WriteStateBean carries bytes sent and total bytes. If the
     * socket has dropped, the message goes out with what set to RESULT_BLUETOOCH_DISCONNET and the
     * loop is told to stop.
     */
    private void showHandlerSendProgress(String currentTask, int currentProgress, int maxProgress) {
        int result = WRITE_STATE;
        if (!mSocket.isConnected()) {
            result = RESULT_BLUETOOCH_DISCONNET;
            mIsReceiving = false;
        }
        WriteStateBean writeStateBean = new WriteStateBean();
        writeStateBean.setTask(currentTask);
        writeStateBean.setState(currentProgress);
        writeStateBean.setTotal(maxProgress);

        if (null != mHandler) {
            Message message = Message.obtain();
            message.what = result;
            message.obj = writeStateBean;
            mHandler.sendMessage(message);
        }
    }

    /**
     * For ECU_WRITE_COMMAND it only calls setStart(true), keeping the streams and posting nothing.
     * Otherwise it drops the stream references and sends the result in both what and arg1 to the
     * Handler.
     */
    private void returnEcuWriteResult(int result) {
        // A disconnect, or no socket at all, overrides whatever result was reached.
        if (mSocket == null || !mSocket.isConnected()) {
            result = RESULT_BLUETOOCH_DISCONNET;
            mIsReceiving = false;
        }


        BluetoothConnect.getInstance().getDataTransfer().setStart(true);

        if (mEcuWriteType == ECU_WRITE_COMMAND) {
            return;
        }


        mInputStream = null;
        mOutputStream = null;

        if (null != mHandler) {
            Message message = Message.obtain();
            message.what = result;
            message.arg1 = result;
            mHandler.sendMessage(message);
        }
    }
}
