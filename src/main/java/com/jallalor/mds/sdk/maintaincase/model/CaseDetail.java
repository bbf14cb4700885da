package com.jallalor.mds.sdk.maintaincase.model;

/**
 * The details of one case of the case library: its id (what CaseDetailBasePresenter.addCollection
 * takes), its author's user id (what addAttentionUser takes) and its attachments (annex: the JSON
 * of AnnexDto it was published with, whose OSS keys AttachmentShowPresenter fetches).
 */
public class CaseDetail {

    /**
     * These are ints, while CaseCollectionRequest and CaseAttentionRequest take Strings; convert
     * them when passing them on.
     */
    private int id;

    private int userId;

    private String annex;

    public int getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public String getAnnex() {
        return annex;
    }
}
