package com.jallalor.mds.sdk.ecu;

import java.util.zip.CRC32;

/**
 * CRC-32 of an ECU file, as 4 bytes, most significant first.
 */
public class Crc_32 {

    public static byte[] getCRC32(byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data);
        long v = crc.getValue();
        // Big-endian, for example a CRC of 0xCBF43926 gives {0xCB, 0xF4, 0x39, 0x26}.
        return new byte[]{(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v};
    }
}
