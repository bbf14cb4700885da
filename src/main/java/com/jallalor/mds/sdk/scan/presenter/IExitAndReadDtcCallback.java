/*
 * Receives the end of a fault-code read: failure, or the collected entries.
 */
package com.jallalor.mds.sdk.scan.presenter;

import android.os.Parcelable;

import java.util.ArrayList;

public interface IExitAndReadDtcCallback {
    void ReadDtcFailed();

    void ReadDtcFinish(ArrayList<? extends Parcelable> data);
}
