package com.jallalor.mds.sdk.otguart;

/**
 * Events of the USB (OTG) link to the VCI: data received, and the dialogs for a lost or newly
 * attached link.
 */
public interface IUsbEventListener {
    void receiverData(byte[] data, int length);

    void showUsbDisconnectDialog();

    /**
     * Called from UsbDevice when the user closes the lost-link dialog.
     */
    void closeUsbDisconnectDialog();

    void showOtgAttachedDialog();
}
