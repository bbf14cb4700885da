/*
 * Wraps a single WashSettingBean under setting on top of BaseV1Resp; getSetting returns null when
 * none was set, so check it before reading.
 */
package com.belvevia.formaintenance.model;

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp;

@SuppressWarnings("unused")
public class WashSettingResp extends BaseV1Resp {


    /**
     * setting : {"supportAppointment":0,"supportJbtcard":0,"queuedState":1,"queued":2}
     */

    private WashSettingBean setting;

    public WashSettingBean getSetting() {
        return setting;
    }

    public void setSetting(WashSettingBean setting) {
        this.setting = setting;
    }

}
