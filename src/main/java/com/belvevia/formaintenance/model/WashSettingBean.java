/*
 * Holds four integer wash settings: supportAppointment, supportJbtcard, queuedState and queued; an
 * int left unset reads as 0, the same as an explicit 0.
 */
package com.belvevia.formaintenance.model;

@SuppressWarnings("unused")
public class WashSettingBean {


    /**
     * supportAppointment : 0
     * supportJbtcard : 0
     * queuedState : 0
     * queued : 0
     */

    private int supportAppointment;
    private int supportJbtcard;
    /**
     * queuedState and queued are separate values; the sample in WashSettingResp shows queuedState
     * 1 alongside queued 2.
     */
    private int queuedState;
    private int queued;

    public int getSupportAppointment() {
        return supportAppointment;
    }

    public void setSupportAppointment(int supportAppointment) {
        this.supportAppointment = supportAppointment;
    }

    public int getSupportJbtcard() {
        return supportJbtcard;
    }

    public void setSupportJbtcard(int supportJbtcard) {
        this.supportJbtcard = supportJbtcard;
    }

    public int getQueuedState() {
        return queuedState;
    }

    public void setQueuedState(int queuedState) {
        this.queuedState = queuedState;
    }

    public int getQueued() {
        return queued;
    }

    public void setQueued(int queued) {
        this.queued = queued;
    }
}
