/*
 * Carries one MetalOrder in orderInfo, in addition to what BaseV1Resp provides.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp

class MetalOrderDetailsResp(
    val orderInfo: MetalOrder
): BaseV1Resp()
