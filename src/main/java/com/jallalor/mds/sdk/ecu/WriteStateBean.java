package com.jallalor.mds.sdk.ecu;

/**
 * Progress of an ECU write: state, task and total.
 */
public class WriteStateBean {
    /**
     * Setters only. The fields start at 0 or null until set.
     */
    private int state;

    private String task;

    private int total;

    public void setState(int state) {
        this.state = state;
    }

    public void setTask(String task) {
        this.task = task;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
