/*
 * Response carrying an optional maintenance order.
 */
package com.belvevia.formaintenance.v4.base.repository.service.maintain.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp

class MaintainOrderResp (var data: MaintainOrder? = null) : BaseV1Resp() {

    override val isSuccess: Boolean get() {
        // Succeeds only when resultCode equals "10000"; any other code means failure.
        return "10000" == resultCode
    }
}
