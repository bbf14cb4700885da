package com.belvevia.formaintenance.v4.base.repository.service.common.bean

class BusinessInfoResp : BaseBidServiceResp() {
    /**
     * Null until a response fills it in, so callers must check before use.
     */
    var businessInfo: BusinessInfo? = null
}
