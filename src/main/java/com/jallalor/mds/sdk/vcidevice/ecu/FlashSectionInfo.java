/*
 * Plain holder for one flash section's index and its three 4-byte header fields.
 */
package com.jallalor.mds.sdk.vcidevice.ecu;

public class FlashSectionInfo {
    public int sectionIndex = 0;
    public byte[] wipeTimes = new byte[4];
    public byte[] crc32Data = new byte[4];
    public byte[] fileSizeData = new byte[4];
}
