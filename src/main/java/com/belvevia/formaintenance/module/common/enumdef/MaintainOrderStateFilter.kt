/*
 * Filter choices for the maintenance order list, each pairing an integer code from 0 to 4 with a
 * string resource for its label.
 */
package com.belvevia.formaintenance.module.common.enumdef

import android.support.annotation.StringRes

import com.belvevia.formaintenance.R

enum class MaintainOrderStateFilter(val value: Int, @StringRes val label: Int) {
    ALL(0, R.string.order_filter_all),//全部
    WAIT_ACCEPT(1, R.string.order_filter_wait_accept),//待接单
    ACCEPTED(2, R.string.order_filter_accepted),//已接单
    CANCELED(3, R.string.order_filter_canceled),//已取消
    FINISH(4, R.string.order_filter_finish)//已完成

}
