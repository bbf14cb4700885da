/*
 * Two callbacks that each receive only an int index from the caller.
 */
package com.jallalor.mds.sdk.repairdata;

public interface IShowFaultCodeQueryCallBack {
    void webQueryCallBack(int index);
    void faultCodeCorrectCallBack(int index);
}
