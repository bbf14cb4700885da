/*
 * Reassembles length-prefixed frames from the input stream on a worker thread and hands each
 * complete frame to sendReceivedData, or, in Ymodem mode, forwards whatever bytes arrive as they
 * are. Frames carry a 3-byte header whose bytes 1 and 2 give the total frame length, header
 * included, and a frame may be split across any number of reads. The isStart, isYmodem, bRun and
 * inStream members from DataTransfer steer the loop, and any exception during a read stops it.
 */
package com.jallalor.mds.sdk.tpms;

import android.os.Looper;
import android.util.Log;

import com.jallalor.mds.sdk.datatransfer.DataTransfer;

public class TpmsDataTransfer extends DataTransfer {

    /**
     * Size of both working buffers and the cap on a single read in framed mode; it is well above
     * the largest accepted frame of 1024 bytes.
     */
    public static final int mMaxLength = 10240;

    @Override
    public void run() {
        // Total length of the current frame, taken from header bytes 1 and 2; zero while no header
        // is complete.
        int nByteNumber = 0;
        // 帧拼接状态在多次读取之间保留
        int nListCount = 0;
        // Write offset into msgBuffer for the frame body, so it equals nListCount until the header
        // is complete and then grows past 3.
        int transStart = 0;
        byte[] msgBuffer = new byte[mMaxLength];
        byte[] tmpStream = new byte[mMaxLength];

        // Gives this thread a Looper, which is quit and entered once the loop ends.
        Looper.prepare();

        bRun = true;
        while (bRun) {
            if (!isYmodem) {
                if (!isStart) {
                    // Polls again straight away, with no sleep, until reception is started.
                    continue;
                }
                // 接收数据
                try {
                    int byteCount = inStream.available();// 取得长度
                    if (byteCount > 0) {// 输入流中有数据
                        // Caps the read so it fits tmpStream and msgBuffer.
                        if (byteCount > mMaxLength) {
                            byteCount = mMaxLength;
                        }
                        inStream.read(tmpStream, 0, byteCount);
                        int nStart = 0;
                        int nLength = 0;
                        while (nStart < byteCount) {

                            // Header still incomplete: it may have been cut off by the previous
                            // read, so only the missing 3 - nListCount bytes are taken. For
                            // example, a read of 2 bytes stores them and sets nListCount to 2, and
                            // the next read supplies the third.
                            if (nListCount < 3) {
                                // Too few bytes remain to finish the header, so the partial header
                                // is kept and the loop waits for the next read.
                                if (nStart + 3 - nListCount > byteCount) {
                                    nLength = byteCount - nStart;
                                    System.arraycopy(tmpStream, nStart,
                                            msgBuffer, nListCount, nLength);
                                    nStart = byteCount;
                                    nListCount += nLength;
                                    transStart = nListCount;
                                    break;
                                } else {
                                    nLength = 3 - nListCount;
                                    System.arraycopy(tmpStream, nStart,
                                            msgBuffer, nListCount, nLength);
                                    nStart = nStart + nLength;
                                    // Big-endian length from header bytes 1 and 2; the masks stop
                                    // sign extension. For example, 0x00 0x0A gives 10, which is
                                    // the 3 header bytes plus 7 body bytes.
                                    nByteNumber = msgBuffer[1] << 8
                                            & 0xFF00;
                                    nByteNumber += msgBuffer[2] & 0xFF;
                                    // Accepts only lengths from 4 to 1024. On a bad length the
                                    // rest of this read is dropped, and the next read is parsed as
                                    // the start of a new header.
                                    if ((nByteNumber <= 3)
                                            || (nByteNumber > 1024)) {
                                        // 帧长度无效，丢弃本次剩余数据并重新开始
                                        nByteNumber = 0;
                                        nListCount = 0;
                                        transStart = 0;
                                        break;
                                    }
                                    nListCount = 3;
                                    transStart = nListCount;
                                }
                            }
                            // Frame body not yet complete in this read. For example, with a length
                            // of 10 and a 5-byte read: 3 header bytes are taken, then 3 + 10 - 3 =
                            // 10 > 5, so 2 body bytes are copied and transStart becomes 5. A later
                            // 5-byte read gives 0 + 10 - 5 = 5, which is not more than 5, so the
                            // frame completes.
                            if (nStart + nByteNumber - transStart > byteCount) {
                                int nEnd = byteCount - nStart;
                                System.arraycopy(tmpStream, nStart,
                                        msgBuffer, transStart, nEnd);

                                nStart = byteCount;
                                transStart += nEnd;
                                break;
                            } else {

                                // Copies only the bytes this frame still needs; any bytes after it
                                // stay in tmpStream for the next pass of the inner loop.
                                nLength = nByteNumber - transStart;
                                System.arraycopy(tmpStream, nStart,
                                        msgBuffer, transStart, nLength);
                                nStart = nStart + nLength;

                                Log.i("DataTransfer", "run: AAA : " + bytesToHexString(msgBuffer,nByteNumber));

                                // 发送数据到上层
                                sendReceivedData(msgBuffer,
                                        nByteNumber);

                                // Resets the frame state so the next byte is read as the first
                                // byte of a new header.
                                nListCount = 0;
                                transStart = 0;
                                nByteNumber = 0;
                            }

                        }

                    }
                } catch (Exception e) {
                    // Any read failure ends the loop and clears isStart; the thread then stops.
                    e.printStackTrace();
                    bRun = false;
                    isStart = false;
                    Log.i("DataTransfer", "run: IOException" + e.getMessage());
                }

            } else {
                // Ymodem mode does no framing: each read is sent up unchanged, with whatever
                // length it has.
                try {
                    int byteCount = inStream.available();// 取得长度

                    if (byteCount > 0) {// 输入流中有数据
                        inStream.read(tmpStream, 0, byteCount);

                        Log.i("DataTransfer", "run: BBB : " + bytesToHexString(tmpStream,byteCount));
                        // 发送数据到上层
                        sendReceivedData(tmpStream, byteCount);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    bRun = false;
                    isStart = false;
                    Log.i("DataTransfer", "run: IOException" + e.getMessage());
                }
            }
        }
        Log.i("DataTransfer", "run: end Looper.loop()");
        // Quits this thread's Looper before entering it, so the run ends after the loop exits.
        Looper.myLooper().quitSafely();
        Looper.loop();
    }
}
