/*
 * Always targets the delete method fixed in the constructor; only the case id, as a string, varies
 * per call.
 */
package com.jallalor.mds.sdk.maintaincase.model.request;

import com.jallalor.mds.sdk.maintaincase.model.RequestBean;

/**
 * Delete one of the user's own cases.
 */
public class CaseDeleteMyCase extends RequestBean {

    private String id;

    public CaseDeleteMyCase() {
        super("ims.repair.posts.delete");
    }

    public void setId(String id) {
        this.id = id;
    }
}
