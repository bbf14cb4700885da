/*
 * Holds one order-check result: a service module string, a check code, and order details typed per
 * service, some nullable and some deprecated.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

import com.belvevia.formaintenance.module.common.repository.bean.BusinessOrderDto
import com.belvevia.formaintenance.module.common.repository.bean.MetalOrder
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainOrder

/**
 * Only maintainOrder, carWashOrder and metalOrder are non-null, so every construction must supply
 * them; the deprecated old* fields hold older order types beside them.
 */
data class GrabCheckOrderDetails(
    var serviceModule: String?,
    var biddingOrder: GrabOrderDetailDto?,
    var insuranceOrder: CarInsuranceGrabDetailDto?,
    @Deprecated("")
    var oldMetalOrder: MetalOrder?,
    @Deprecated("")
    var oldMaintainOrder: MaintainOrder?,
    @Deprecated("")
    var oldCarWashOrder: BusinessOrderDto?,
    var checkCode: String?,
    var maintainOrder: MaintainOrderDto,
    var carWashOrder: CarWashOrderDto,
    var metalOrder: SpraypaintOrderDto
)
