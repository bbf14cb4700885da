package com.belvevia.formaintenance.module.common.enumdef

import android.support.annotation.StringRes

import com.belvevia.formaintenance.R

/**
 * value is the string filter code sent as the list's state; keep each value unique.
 */
enum class OrderStateFilter(val value: String, @StringRes val label: Int) {
    ALL("0", R.string.order_menu1),//全部
    WAIT_PAY("1", R.string.order_menu2),//待支付
    ACCEPTED("2", R.string.order_menu3),//待接单
    CANCELED("3", R.string.order_menu4),//已取消
    FINISH("4", R.string.order_menu5)//已完成

}
