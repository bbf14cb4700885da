package com.jallalor.mds.sdk.remote.model;

/**
 * A message of a remote diagnosis; its id is what IRemoteMessageView.startRemoteAssistance and
 * the presenter's startRemoteAssistance take.
 */
public class RemoteDiagnosisMessageBean {

    /**
     * 0 when the answer carries no id.
     */
    private int id;

    public int getId() {
        return id;
    }
}
