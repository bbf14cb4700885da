/*
 * Receives live vehicle speed text, read errors and the end of reading.
 */
package com.jallalor.mds.sdk.scan.presenter;

public interface IReadCarSpeedPresenter {
    void realTimeSpeed(String speed);

    void readSpeedError(String errorMessage);

    void exitReadSpeed();
}
