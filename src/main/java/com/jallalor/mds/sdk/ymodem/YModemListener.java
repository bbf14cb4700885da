package com.jallalor.mds.sdk.ymodem;

/**
 * Events of a YModem transfer: a packet to send to the device, progress, the end.
 */
public interface YModemListener {
    /**
     * The packet goes to the device as is; the same array may come again on a resend.
     */
    void onDataReady(byte[] data);

    /**
     * currentSent never exceeds total.
     */
    void onProgress(int currentSent, int total);

    void onSuccess();

    void onFailed(String reason);
}
