package com.belvevia.formaintenance.model;

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp;

import java.util.List;

/**
 * Describe: 诊断报告列表 (diagnose service, GET …/v1/order). refresh_type is set by the presenter
 * (0 refresh, 1 load more); userName is stamped by the list before the answer is cached.
 */
public class AutoReportDataResp extends BaseV1Resp {

    /**
     * The server never sends this field, so Gson leaves it 0 until the presenter sets 1 for a
     * load-more answer.
     */
    private int refresh_type;
    /**
     * Not sent by the server either. It stays null until the list stamps it.
     */
    private String userName;
    private List<DataBean> data;

    public int getRefresh_type() {
        return refresh_type;
    }

    public void setRefresh_type(int refresh_type) {
        this.refresh_type = refresh_type;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Null when the answer has no data field, because Gson leaves missing fields null. Check
     * isEmpty() before reading the list.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * The server answers "no data" (24001) when there is no report at all.
     */
    public boolean isEmpty() {
        return isEmptyData();
    }

    public static class DataBean {
        /**
         * uuid : report id, opens the H5 report
         * brand : vehicle brand
         * systemCount : systems checked
         * errorCount : systems with faults
         * time : test time
         * payment : "true" / "false"
         */
        private String uuid;
        private String brand;
        /**
         * Both counts arrive as text. Parse them before doing any arithmetic, such as comparing
         * errorCount with systemCount.
         */
        private String systemCount;
        private String errorCount;
        private String time;
        /**
         * This is a string, not a boolean. Compare it with "true" instead of testing it for null.
         */
        private String payment;

        public String getUuid() {
            return uuid;
        }

        public String getBrand() {
            return brand;
        }

        public String getSystemCount() {
            return systemCount;
        }

        public String getErrorCount() {
            return errorCount;
        }

        public String getTime() {
            return time;
        }

        public String getPayment() {
            return payment;
        }
    }
}
