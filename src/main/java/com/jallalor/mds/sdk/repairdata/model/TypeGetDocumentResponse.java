/*
 * GetDocumentResponse that also stores a refresh type; it is 0 by default and unset by both
 * constructors, so callers set it with setRefreshType.
 */
package com.jallalor.mds.sdk.repairdata.model;

import java.util.List;

public class TypeGetDocumentResponse extends GetDocumentResponse {
    /**
     * RefreshType gives REFRESH 0 and LOADMORE 1, so the default of 0 reads as REFRESH.
     */
    private int refreshType;
    public TypeGetDocumentResponse(MaintainDocumentResult.GetDocumentResult result) {
        super(result);
    }

    public TypeGetDocumentResponse(MaintainDocumentResult.GetDocumentResult result, List<BaseMaintainDocument> maintainDocuments) {
        super(result, maintainDocuments);
    }

    public int getRefreshType() {
        return refreshType;
    }

    public void setRefreshType(int refreshType) {
        this.refreshType = refreshType;
    }
}
