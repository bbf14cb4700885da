package com.belvevia.formaintenance.v4.base.repository.service.common.bean

import java.io.Serializable

/**
 * The five shop pictures by slot, as sent with the business info.
 */
data class StyleImageParams(
        var storeDisplay: String?,
        var storeDoor: String?,
        var workPosition: String?,
        var storeEnvironment: String?,
        var customerRestArea: String?
) : Serializable
