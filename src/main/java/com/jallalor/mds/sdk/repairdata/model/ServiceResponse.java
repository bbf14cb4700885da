package com.jallalor.mds.sdk.repairdata.model;

import com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond;

/**
 * Envelope of the repair-document service's answers: result code and message.
 */
public class ServiceResponse extends BaseHttpRespond {

    public ServiceResponse(String result, String message) {
        // Lets callers build an answer with a chosen result and message.
        setResult(result);
        setMessage(message);
    }
}
