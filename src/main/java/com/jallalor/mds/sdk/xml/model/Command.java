/*
 * Carries one command entry as text: its ID, the index and buffer offset at which it goes into a
 * transmission buffer, its length there, a reserved field, and the command bytes written as hex.
 * Every value stays a String, and nothing in this class parses or checks them.
 */
package com.jallalor.mds.sdk.xml.model;

//-------------------------------------------------------------------------------------------------
/// <summary>
///     命令类
/// </summary>
//-------------------------------------------------------------------------------------------------
public class Command {
    private String strID;
    private String strIndex; // at what index the command is to be transmitted
    private String strBufferOffset; // bufferoffset in transmission buffer
    private String strReserved;
    private String strLength; // length of the command in transmission buffer
    private String strCommand; // actual command in hex form"A1 00 00 00 0A"

    public String getStrID() {
        return strID;
    }

    public void setStrID(String strID) {
        // Only the ID is trimmed, so " A1 " is stored as "A1". A null is kept as null instead of
        // throwing, and every other setter stores its input unchanged.
        this.strID = strID == null ? strID : strID.trim();
    }

    public String getStrIndex() {
        return strIndex;
    }

    public void setStrIndex(String strIndex) {
        this.strIndex = strIndex;
    }

    public String getStrBufferOffset() {
        return strBufferOffset;
    }

    public void setStrBufferOffset(String strBufferOffset) {
        this.strBufferOffset = strBufferOffset;
    }

    public String getStrReserved() {
        return strReserved;
    }

    public void setStrReserved(String strReserved) {
        this.strReserved = strReserved;
    }

    public String getStrLength() {
        return strLength;
    }

    public void setStrLength(String strLength) {
        this.strLength = strLength;
    }

    public String getStrCommand() {
        return strCommand;
    }

    public void setStrCommand(String strCommand) {
        this.strCommand = strCommand;
    }
}
