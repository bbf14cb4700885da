package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

/**
 * 参与报价--工单详情对象
 *
 * @property data TakePartInOfferData
 */
data class TakePartInOfferObjectResponse(
    var data: TakePartInOfferData
) : BaseV4Resp()
