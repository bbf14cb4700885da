package com.jallalor.mds.sdk.remote.model;

/**
 * A remote-assistance request as the service took it; its id is what
 * RemoteMessageGetPresenter.cancelRemoteAssistance takes.
 */
public class RemoteAssistanceRequestBean {

    /**
     * 0 when the answer carries no id.
     */
    private int id;

    public int getId() {
        return id;
    }
}
