/*
 * Carries an optional MessageSettings on top of BaseV1Resp.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp

class MessageSettingsResp : BaseV1Resp() {
    /**
     * Stays null unless it is assigned after construction.
     */
    var messageSettings: MessageSettings? = null
}
