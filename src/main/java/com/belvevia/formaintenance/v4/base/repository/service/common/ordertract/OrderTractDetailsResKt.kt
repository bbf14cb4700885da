/*
 * Extension helpers turn tracking beans into display text: record titles, a repair-item summary
 * and pickup time.
 */
package com.belvevia.formaintenance.v4.base.repository.service.common.ordertract

import com.belvevia.formaintenance.util.TimeUtils
import com.belvevia.formaintenance.v4.base.constant.ServiceModule
import java.util.Calendar

fun TractRecordBean.isAddRecord(): Boolean {
    // Null or any other type counts as a merchant message.
    return this.type == 2
}

fun TractRecordBean.getRecordTittle(): String {
    return if (this.type == 2) "车辆进厂" else "商家留言："
}

fun OrderTractDetailBean.getProjectDesc(): String {
    // A null records list makes the count read "null".
    return "${ServiceModule.moduleName(this.serviceModule.toString())}${this.records?.size}个维修项目"
}

fun OrderTractDetailBean.getCarTimeSafeVal(): String {
    // A null pickup time skips formatting and shows the placeholder.
    return getCarTime?.let {
        TimeUtils.longToTime(it, Calendar.MINUTE)
    } ?: "-- --"
}
