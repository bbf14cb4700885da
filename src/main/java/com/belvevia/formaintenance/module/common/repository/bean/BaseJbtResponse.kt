package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp

/**
 * A v1 reply (result, message) that carries its payload under "data".
 */
open class BaseJbtResponse<T>(var data: T? = null) : BaseV1Resp()
