package com.jallalor.mds.sdk.maintaincase.model.request;

import com.jallalor.mds.sdk.maintaincase.model.RequestBean;

/**
 * Publish a case with its attachments (annex: JSON of the uploaded files).
 */
public class CaseReleaseForRequestModel extends RequestBean {

    private String annex;

    public CaseReleaseForRequestModel() {
        super("ims.repair.publishPosts");
    }

    /**
     * The JSON text of the uploaded files; CaseDetail.getAnnex returns the same string later.
     */
    public void setAnnex(String annex) {
        this.annex = annex;
    }
}
