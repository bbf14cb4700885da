/*
 * Builds a collect or uncollect call whose method the caller passes in; the case id is carried as
 * a string.
 */
package com.jallalor.mds.sdk.maintaincase.model.request;

import com.jallalor.mds.sdk.maintaincase.model.RequestBean;

/**
 * Collect or uncollect a case (ims.repair.collection.add / cancel).
 */
public class CaseCollectionRequest extends RequestBean {

    private String id;

    public CaseCollectionRequest(String method) {
        super(method);
    }

    public void setId(String id) {
        this.id = id;
    }
}
