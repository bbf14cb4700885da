/*
 * Stores bytes in a fixed 102400-byte ring buffer shared between threads, with every access under
 * one ReentrantLock. addData copies in at putIndex and getData copies out at getIndex, each
 * wrapping to the start when it passes the end, while totalLen tracks how many bytes are stored.
 * Neither call blocks: a chunk that would overflow is dropped, and a request larger than what is
 * stored returns null.
 */
package com.jallalor.mds.sdk.datatransfer;

import java.util.Arrays;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class TransferDataPool {

    protected final static int DATA_POOL_LEN = 1024 * 100; //数据长度

    private byte mArrayDataPool[] = new byte[DATA_POOL_LEN];  //数据池
    private final Lock lock = new ReentrantLock();
    private final Condition noEmpty = lock.newCondition();
    private final Condition noFull = lock.newCondition();
    private int putIndex = 0; //输入数据下标
    private int getIndex = 0;
    private int totalLen = 0; //缓冲区数据总长度


    /**
     * 添加数据到数据池
     *
     * @param buffer 数据来源
     * @param len    添加数据的长度
     */
    public void addData(byte[] buffer, int pos, int len) throws InterruptedException {
        lock.lock();
        try {
            //数据超出范围舍弃（溢出）
            if (totalLen + len > DATA_POOL_LEN) {
                // The whole chunk is discarded, with no part of it stored and no signal to the
                // caller.
                return;
            }
            //如果数据放入数据池中需要截取必须分开放入数据池
            if (putIndex + len >= DATA_POOL_LEN) {
                // For example, putIndex 102300 and len 200 copy 100 bytes to the end and the next
                // 100 to index 0, leaving putIndex at 100; when the chunk exactly fills the end,
                // the second copy is empty and putIndex becomes 0.
                System.arraycopy(buffer, pos, mArrayDataPool, putIndex, DATA_POOL_LEN - putIndex);
                System.arraycopy(buffer, pos + DATA_POOL_LEN - putIndex, mArrayDataPool, 0, len - (DATA_POOL_LEN - putIndex));
                putIndex = putIndex + len - DATA_POOL_LEN;
            } else {
                System.arraycopy(buffer, pos, mArrayDataPool, putIndex, len);
                putIndex = putIndex + len;
            }
            totalLen += len;      //数据长度增加
        } finally {
            lock.unlock();
        }


    }

    /**
     * 从数据池中取出数据
     *
     * @param len 取出数据的长度
     * @return 从数据池中取出的数据
     */
    public byte[] getData(int len) throws InterruptedException {
        byte[] arrgetData;
        lock.lock();
        try {
            //数据长度不够返回null
            if (totalLen < len) {
                // Nothing is removed when null is returned, so the caller can retry once more data
                // has been added.
                return null;
            }
            //如果数据放入数据池中需要截取必须分开取出
            if (getIndex + len >= DATA_POOL_LEN) {
                arrgetData = new byte[len];
                System.arraycopy(mArrayDataPool, getIndex, arrgetData, 0, DATA_POOL_LEN - getIndex);
                System.arraycopy(mArrayDataPool, 0, arrgetData, DATA_POOL_LEN - getIndex, len - (DATA_POOL_LEN - getIndex));
                getIndex = getIndex + len - DATA_POOL_LEN;
            } else {
                arrgetData = Arrays.copyOfRange(mArrayDataPool, getIndex, getIndex + len);
                getIndex = getIndex + len;
            }
            totalLen -= len;   //数据长度减少
        } finally {
            lock.unlock();
        }
        return arrgetData;

    }

    /**
     * 清空数据池
     */
    public void clear() {
        lock.lock();
        try {
            // The stored bytes stay in the array but can no longer be reached.
            totalLen = 0;    //长度置0
            putIndex = 0;   //写入数据位置置0
            getIndex = 0;  //读出数据位置置0
        } finally {
            lock.unlock();
        }
    }

    public int getLength() {
        lock.lock();
        try {
            return totalLen;
        } finally {
            lock.unlock();
        }

    }


}
