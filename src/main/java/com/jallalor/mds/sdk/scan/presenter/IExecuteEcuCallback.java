/*
 * Receives the outcome of ECU function runs, each keyed by its function code, plus progress,
 * Bluetooth loss and scan results.
 */
package com.jallalor.mds.sdk.scan.presenter;

import com.jallalor.mds.sdk.active.UIShowData;

public interface IExecuteEcuCallback {
    void executeEcuSuccess(int ecuFunEnum, Object object);

    void executeEcuError(int ecuFunEnum, String errorData);

    void executeEcuFailure(int ecuFunEnum);

    void executeEcuProgress(int ecuFunEnum, String message, int index, int count);

    void executeBluetoothDisConnected();

    void chooseCarBrand();

    void scanResult(UIShowData uiShowData, Object object);
}
