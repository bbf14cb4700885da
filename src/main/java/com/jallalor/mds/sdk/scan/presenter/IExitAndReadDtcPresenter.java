/*
 * Single entry point that starts reading fault codes.
 */
package com.jallalor.mds.sdk.scan.presenter;

public interface IExitAndReadDtcPresenter {
    void readDtc();
}
