package com.jallalor.mds.sdk.otguart;

/**
 * The USB (OTG) link to the VCI through its USB-UART cable. No port is opened:
 * checkAndConnectUsbUartDevice() leaves the link closed, isUsbOpened() stays false and
 * diagnosis traffic takes the Bluetooth route. The mode flags
 * (peripheral mode, OTG data channel) are kept as the diagnosis steps set them.
 */
public class UsbDevice {
    /**
     * Eager singleton: one link state for the whole process.
     */
    private static final UsbDevice INSTANCE = new UsbDevice();
    private boolean mUsbOpened;
    private boolean mPeripheral;
    private boolean mOtgData;
    private IUsbEventListener mListener;

    public static UsbDevice getInstance() {
        return INSTANCE;
    }

    public void setUsbEventListener(IUsbEventListener listener) {
        mListener = listener;
    }

    /** Leaves the link closed: the USB-UART cable is not opened. */
    public void checkAndConnectUsbUartDevice() {
        mUsbOpened = false;
    }

    public boolean isUsbOpened() {
        return mUsbOpened;
    }

    public boolean isPeripheral() {
        return mPeripheral;
    }

    public boolean isOtgData() {
        return mOtgData;
    }

    /**
     * Only stored and read back; nothing in this class acts on it.
     */
    public void setOtgData(boolean otgData) {
        mOtgData = otgData;
    }

    /** Sends size bytes of data to the VCI; false when the link is not open. */
    public boolean sendMessage(byte[] data, int size) {
        // mUsbOpened is only ever set false, so this always returns false. size must not exceed
        // data.length.
        return mUsbOpened && data != null && size <= data.length;
    }

    /** The user closed the lost-link dialog: the listener ends the diagnosis. */
    public void closeUsbDisconnectDialog() {
        // With no listener set, the close is dropped.
        if (mListener != null) {
            mListener.closeUsbDisconnectDialog();
        }
    }
}
