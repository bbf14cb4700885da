package com.jallalor.mds.sdk.model;

/**
 * A byte buffer handed between the protocol steps.
 */
public class ByteArray {
    private byte[] byteArray;

    /**
     * Returns the stored array itself, not a copy, so changes write through.
     */
    public byte[] getByteArray() {
        return byteArray;
    }
}
