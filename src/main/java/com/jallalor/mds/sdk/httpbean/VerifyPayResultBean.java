package com.jallalor.mds.sdk.httpbean;

import com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond;

import java.util.List;

/**
 * Answer of ims.valueAdded.verifyPayResult: the device paid for and its vehicle programs now
 * authorised.
 */
public class VerifyPayResultBean extends BaseHttpRespond {
    /**
     * Gson leaves this null when the answer has no data key; read getResult() before it.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String vciNum;
        /**
         * The vehicle programs authorised for vciNum, as the server lists them.
         */
        private List<String> powers;

        public String getVciNum() {
            return vciNum;
        }

        public List<String> getPowers() {
            return powers;
        }
    }
}
