package com.jallalor.mds.sdk.feedback.model;

import com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond;

/**
 * Answer of the FTP information request of the problem feedback (serviceno 501): the FTP account
 * and folders to upload logs to.
 */
public class FtpData extends BaseHttpRespond {
    /**
     * There are no setters. data and the DataBean fields can be filled only by reflection.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The account password is held as a plain String.
         */
        private String ftp_user;
        private String ftp_pwd;
        private String ftp_url;
        private String ftp_root;

        public String getFtp_user() {
            return ftp_user;
        }

        public String getFtp_pwd() {
            return ftp_pwd;
        }

        public String getFtp_url() {
            return ftp_url;
        }

        public String getFtp_root() {
            return ftp_root;
        }
    }
}
