/*
 * Adds a matchcode string to the BaseImsOldServiceResp fields; it is null until set.
 */
package com.belvevia.formaintenance.model;

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseImsOldServiceResp;

public class PhoneCodeResp extends BaseImsOldServiceResp {


    /**
     * matchcode : 5757
     */

    private String matchcode;

    public String getMatchcode() {
        return matchcode;
    }

    public void setMatchcode(String matchcode) {
        this.matchcode = matchcode;
    }
}
