/*
 * Pairs a data-stream id with a float state; getDataStreamId turns an unset id into an empty
 * string, and state defaults to 0.
 */
package com.jallalor.mds.sdk.model;

public class DataStreamState {
    private String dataStreamId;
    private float state;

    public String getDataStreamId() {
        return dataStreamId == null ? "" : dataStreamId;
    }

    public void setDataStreamId(String dataStreamId) {
        this.dataStreamId = dataStreamId;
    }

    public float getState() {
        return state;
    }

    public void setState(float state) {
        this.state = state;
    }
}
