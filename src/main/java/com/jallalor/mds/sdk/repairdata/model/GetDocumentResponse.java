/*
 * Copies a MaintainDocumentResult.GetDocumentResult status code and message into ServiceResponse,
 * with an optional document list; TypeGetDocumentResponse extends it with a refresh type.
 */
package com.jallalor.mds.sdk.repairdata.model;

import java.util.List;

/**
 * 返回文档列表数据
 */
public class GetDocumentResponse extends ServiceResponse {
    private List<BaseMaintainDocument> documents;

    /**
     * Reads result.result and result.message directly, so a null result throws
     * NullPointerException; documents stays null.
     */
    public GetDocumentResponse(MaintainDocumentResult.GetDocumentResult result) {
        super(result.result, result.message);
    }

    public GetDocumentResponse(MaintainDocumentResult.GetDocumentResult result,
                               List<BaseMaintainDocument> maintainDocuments) {
        // Runs the status constructor first, as Java requires, then stores the list.
        this(result);
        this.documents = maintainDocuments;
    }

    public List<BaseMaintainDocument> getDocuments() {
        return documents;
    }

    public void setDocuments(List<BaseMaintainDocument> documents) {
        this.documents = documents;
    }
}
