/*
 * Response type for the certification requests, carrying the review record in data beside the
 * shared BaseHttpRespond fields.
 */
package com.jallalor.mds.sdk.technicianinformation.bean;

import com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond;

public class TechnicianCertificationBean extends BaseHttpRespond {

    private TechnicianCertifiedDto data;

    public TechnicianCertifiedDto getData() {
        return data;
    }

    public void setData(TechnicianCertifiedDto data) {
        this.data = data;
    }

}
