package com.belvevia.formaintenance.model;

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseBidServiceResp;

import java.util.List;

/**
 * Describe: 订单跟踪 (bid service, serviceno 41): the nodes of one order's track.
 */
public class OrderInfoResp extends BaseBidServiceResp {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Returns the same value as getResultCode(), under the snake_case name.
     */
    public String getResult_code() {
        return getResultCode();
    }

    public static class DataBean {
        /**
         * type : node kind, "2"/"3" quoted, "4" chosen, "5" serving, "6" finished
         * time : when the node was reached
         */
        private String type;
        private String time;

        /**
         * This is a string, so compare it with equals. "2" and "3" both mean quoted.
         */
        public String getType() {
            return type;
        }

        public String getTime() {
            return time;
        }
    }
}
