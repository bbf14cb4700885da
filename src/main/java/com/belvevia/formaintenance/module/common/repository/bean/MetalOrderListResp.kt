/*
 * Carries orderList of MetalOrder over BaseV1Resp; the list may be null, not only empty.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp

data class MetalOrderListResp(
    var orderList: List<MetalOrder>?
): BaseV1Resp()
