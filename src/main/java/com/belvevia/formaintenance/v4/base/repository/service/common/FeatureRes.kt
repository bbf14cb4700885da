/*
 * Wraps an optional FeatureBean as the data of a BaseV4Resp reply.
 */
package com.belvevia.formaintenance.v4.base.repository.service.common

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

data class FeatureRes(
        val data: FeatureBean?
) : BaseV4Resp()
