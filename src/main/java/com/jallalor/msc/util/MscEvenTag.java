package com.jallalor.msc.util;

/**
 * 语音播报的 EventBus 事件，tag 为 {@link #SPEECH_END} 表示一次播报结束
 */
public class MscEvenTag {

    public static final String SPEECH_END = "19700101";

    /**
     * Fixed at construction; there is no setter.
     */
    private String tag;

    public MscEvenTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
