package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp

/**
 * Answer of ims.carInsurance.order.detail (status only; no screen reads its payload).
 */
class GetInsuranceOrderResponse : BaseV1Resp()
