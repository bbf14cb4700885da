/*
 * Response envelope parsed by startRemoteAssistance: it adds a RemoteAssistanceRespondBean payload
 * to the result code and message passed to the ServiceResponse constructor.
 */
package com.jallalor.mds.sdk.remote.model;

public class RemoteAssistanceRespond extends ServiceResponse {

    private RemoteAssistanceRespondBean data;

    public RemoteAssistanceRespondBean getData() {
        return data;
    }

    public void setData(RemoteAssistanceRespondBean data) {
        this.data = data;
    }

    public RemoteAssistanceRespond(String result, String msg) {
        super(result, msg);
    }

    @Override
    public String toString() {
        return "RemoteAssistanceRequest{" +
                "data='" + data + '\'' +
                '}';
    }
}
