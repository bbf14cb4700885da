/*
 * Payload holding the remote code; it starts as an empty string, so getRemoteCode returns non-null
 * until setRemoteCode is given null.
 */
package com.jallalor.mds.sdk.remote.model;

public class RemoteAssistanceRespondBean {
    private String remoteCode = "";

    public String getRemoteCode() {
        return remoteCode;
    }

    public void setRemoteCode(String remoteCode) {
        this.remoteCode = remoteCode;
    }
}
