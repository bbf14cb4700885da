package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp
import java.io.Serializable

/**
 * Answer of ims.bid.grab.user.technicianLogin. It is also built locally by
 * AppProperty.initQDdata when a host client passes the session in.
 */
class LoginResp : BaseV1Resp(), Serializable {
    var data: DataBean? = null

    /** Phone number of the account; the phone-change screens write it back here. */
    var telno: String? = null

    /**
     * Must stay Serializable: LoginResp is Serializable, and serializing it throws when data holds
     * a class that is not.
     */
    class DataBean : Serializable {
        var guid: String? = null
        var username: String? = null
        var tel: String? = null
    }
}
