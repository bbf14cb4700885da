/*
 * Response envelope for one page of remote diagnosis entries, parsed by getRemoteDiagnosisMessage;
 * the list stays null until setData is called.
 */
package com.jallalor.mds.sdk.remote.model;

import java.util.List;

public class RemoteDiagnosisMessage extends ServiceResponse {
    //remote diagnosis data list
    private List<RemoteDiagnosisMessageBean> data;

    public List<RemoteDiagnosisMessageBean> getData() {
        return data;
    }

    public void setData(List<RemoteDiagnosisMessageBean> data) {
        this.data = data;
    }

    public RemoteDiagnosisMessage(String result, String msg) {
        super(result, msg);
    }

}
