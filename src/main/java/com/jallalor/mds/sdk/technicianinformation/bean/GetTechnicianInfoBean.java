/*
 * Response type holding one TechnicianInfoBean beside the shared BaseHttpRespond fields;
 * technicianInfo stays null until set.
 */
package com.jallalor.mds.sdk.technicianinformation.bean;

import com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond;

public class GetTechnicianInfoBean extends BaseHttpRespond {
    private TechnicianInfoBean technicianInfo;

    public TechnicianInfoBean getTechnicianInfo() {
        return technicianInfo;
    }

    public void setTechnicianInfo(TechnicianInfoBean technicianInfo) {
        this.technicianInfo = technicianInfo;
    }

}
