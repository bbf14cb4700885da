/*
 * Asks for one case's details under a fixed method name; the case id is set as a string before
 * sending.
 */
package com.jallalor.mds.sdk.maintaincase.model.request;

import com.jallalor.mds.sdk.maintaincase.model.RequestBean;

/**
 * The details of one case.
 */
public class CaseDetailRequestModel extends RequestBean {

    private String id;

    public CaseDetailRequestModel() {
        super("ims.repair.posts.details");
    }

    public void setId(String id) {
        this.id = id;
    }
}
