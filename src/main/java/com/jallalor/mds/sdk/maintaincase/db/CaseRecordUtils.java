/*
 * Single process-wide instance over one CaseRecordManager that keeps the last record per channel.
 * Save first looks up and deletes the existing record for the item's channel, then stores the new
 * item.
 */
package com.jallalor.mds.sdk.maintaincase.db;

/**
 * 只存最后一次记录
 */

public class CaseRecordUtils {

    private static CaseRecordUtils mInstance;
    private CaseRecordManager manager;

    public static CaseRecordUtils getInstance() {
        // The outer check skips the lock once the instance exists. The inner check stops a thread
        // that waited on the lock from creating a second instance.
        if (mInstance == null) {
            synchronized (CaseRecordUtils.class) {
                if (mInstance == null) {
                    mInstance = new CaseRecordUtils();
                }
            }
        }
        return mInstance;
    }

    private CaseRecordUtils() {
        manager = new CaseRecordManager();
    }

    public void save(CaseRecordItem item) {
        CaseRecordItem temp = manager.getLastCaseRecord(item.getChannel());
        if (temp != null) {
            manager.deleteRecordChannel(temp);
        }
        manager.save(item);
    }

    public CaseRecordItem query(String channel) {
        return manager.getLastCaseRecord(channel);
    }

    public void delete(CaseRecordItem item) {
        manager.deleteRecordChannel(item);
    }

    /**
     * Removes only the first record found for the channel, and does nothing when there is none.
     */
    public void delete(String channel) {
        CaseRecordItem item = manager.getLastCaseRecord(channel);
        if (item != null) {
            manager.deleteRecordChannel(item);
        }
    }
}
