package com.jallalor.mds.sdk.maintaincase.model;

/**
 * A channel of the case library: its kind and its channel number.
 */
public class ChannelChild {
    private final int type;
    private final String channel;

    /**
     * Both fields are final; make a new ChannelChild to change either.
     */
    public ChannelChild(int type, String channel) {
        this.type = type;
        this.channel = channel;
    }
}
