/*
 * Wraps the order tracking detail as the payload of a BaseV4Resp response.
 */
package com.belvevia.formaintenance.v4.base.repository.service.common.ordertract

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

data class OrderTractDetailsRes(
    var data: OrderTractDetailBean?
): BaseV4Resp()
