/*
 * Response holding one page of maintain orders together with paging flags, position and counts.
 * data stays null when absent.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainOrder

class BusinessListOrderResp(
        var data: DataBean? = null
) : BaseV1Resp() {
    /**
     * Flags default to false and numbers to zero, so a missing field looks the same as a real
     * false or zero.
     */
    class DataBean {
        var isHasFirst: Boolean = false
        var isHasLast: Boolean = false
        var isHasNext: Boolean = false
        var isHasPre: Boolean = false
        var list: List<MaintainOrder>? = null
        var pageIndex: Int = 0
        var pageSize: Int = 0
        var startPos: Int = 0
        var totalCount: Int = 0
        var totalPageCount: Int = 0
    }
}
