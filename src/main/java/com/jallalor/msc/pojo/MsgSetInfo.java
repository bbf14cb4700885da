/*
 * Holds the voice setting as the raw stored string, read and written by JPSharedFileUtils;
 * isAcceptVoice turns it into a yes or no.
 */
package com.jallalor.msc.pojo;

/**
 * 消息设置：是否接收语音播报
 */
public class MsgSetInfo {

    /** "1" 接收语音播报，其它值（含 null）不接收 */
    private String acceptVoiceMessage;

    public String getAcceptVoiceMessage() {
        return acceptVoiceMessage;
    }

    public void setAcceptVoiceMessage(String acceptVoiceMessage) {
        this.acceptVoiceMessage = acceptVoiceMessage;
    }

    /**
     * Called on the constant, so a null field gives false without throwing.
     */
    public boolean isAcceptVoice() {
        return "1".equals(acceptVoiceMessage);
    }
}
