/*
 * BaseV4Resp response that carries a nullable list of model strings.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

data class VehicleEndRes(val models: List<String>?) : BaseV4Resp()
