/*
 * Response carrying a nullable PriceLabelType list, so callers must null-check labels before
 * iterating.
 */
package com.belvevia.formaintenance.v4.base.repository.service.vehicle

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

data class GetLableTypeListRes(var labels: List<PriceLabelType>?) : BaseV4Resp()
