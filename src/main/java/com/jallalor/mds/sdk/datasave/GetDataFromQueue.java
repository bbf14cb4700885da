/*
 * Lazily created single instance. When it is constructed, it takes a reference to the
 * SaveDataToFile singleton.
 */
package com.jallalor.mds.sdk.datasave;

public class GetDataFromQueue {

    private static GetDataFromQueue getDataFromQueue;
    private String TAG = this.getClass().getSimpleName();
    protected SaveDataToFile mSaveDataToFile = SaveDataToFile.getInstance();

    public static GetDataFromQueue getInstance() {
        if (getDataFromQueue == null) {
            getDataFromQueue = new GetDataFromQueue();
        }
        return getDataFromQueue;
    }
}
