/*
 * Response envelope for a remote assistance request: it adds a RemoteAssistanceRequestBean payload
 * to the result code and message passed to the ServiceResponse constructor.
 */
package com.jallalor.mds.sdk.remote.model;

public class RemoteAssistanceRequest extends ServiceResponse {

    private RemoteAssistanceRequestBean data;

    public RemoteAssistanceRequestBean getData() {
        return data;
    }

    public void setData(RemoteAssistanceRequestBean data) {
        this.data = data;
    }

    public RemoteAssistanceRequest(String result, String msg) {
        super(result, msg);
    }

    @Override
    public String toString() {
        // The payload is printed through its own toString inside quotes, and a null payload prints
        // as null.
        return "RemoteAssistanceRequest{" +
                "data='" + data + '\'' +
                '}';
    }
}
