/*
 * Response body for the case detail call. Besides the result it inherits, it carries the
 * CaseDetail that CaseDetailBasePresenter hands to the view on success.
 */
package com.jallalor.mds.sdk.maintaincase.model.response;

import com.jallalor.mds.sdk.maintaincase.model.CaseDetail;
import com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond;

public class CaseDetailResponseModel extends BaseHttpRespond {

    private CaseDetail postsDetails;

    public CaseDetail getPostsDetails() {
        return postsDetails;
    }

    public void setPostsDetails(CaseDetail postsDetails) {
        this.postsDetails = postsDetails;
    }
}
