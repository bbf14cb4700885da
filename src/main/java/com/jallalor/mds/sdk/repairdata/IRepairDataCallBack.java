/*
 * Two click callbacks: one passes a letter string and a length, the other passes nothing.
 */
package com.jallalor.mds.sdk.repairdata;

public interface IRepairDataCallBack {
    void onClickShowRepairDataCallback(String firstLetterStr, int length);
    void onClickSubmitRepairDataCallback();
}
