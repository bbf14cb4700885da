/*
 * Extends BaseV4Resp with a non-null list of OrderListData and nullable per-state counts.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

data class GrabOrderListResponse(
    var data: List<OrderListData>,
    val countByState: CountByState?
) : BaseV4Resp()
