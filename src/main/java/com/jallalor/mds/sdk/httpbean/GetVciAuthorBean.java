package com.jallalor.mds.sdk.httpbean;

import com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond;

import java.util.List;

/**
 * Answer of the device authorisation query: for each VCI its serial and the vehicle programs it
 * is authorised for.
 */
public class GetVciAuthorBean extends BaseHttpRespond {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * One entry per VCI, pairing its serial with the programs it is authorised for.
         */
        private String vcisn;
        private List<VehicleData> content;

        public String getVcisn() {
            return vcisn;
        }

        public List<VehicleData> getContent() {
            return content;
        }
    }
}
