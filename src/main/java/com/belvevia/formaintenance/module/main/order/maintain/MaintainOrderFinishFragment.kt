package com.belvevia.formaintenance.module.main.order.maintain

import android.os.Bundle
import android.view.View

import com.belvevia.formaintenance.module.common.enumdef.MaintainOrderStateFilter
import com.belvevia.formaintenance.module.main.order.FinishOrderActivity

/**
 * 订单管理-保养：待完成/已完成（由 actionCode 决定）
 */
class MaintainOrderFinishFragment : MaintainOrderFragment() {

    private var actionCode: Int = FinishOrderActivity.WAITE_FINISH_ORDER

    override fun onGetBundle(bundle: Bundle?) {
        super.onGetBundle(bundle)
        // getInt gives 0 for a missing key, so a bundle without "actionCode" yields 0, not the
        // default. Only a null bundle keeps the default.
        actionCode = bundle?.getInt("actionCode") ?: actionCode
    }

    override fun initView(view: View) {
        super.initView(view)
        toolBarConfig?.apply { show = false }
        // The tabs are hidden; the list keeps one filter, read by onRefresh after the view is made.
        mTabLayout.visibility = View.GONE
        // Any actionCode other than WAITE_FINISH_ORDER lists the finished orders.
        selectedTabPosition = if (actionCode == FinishOrderActivity.WAITE_FINISH_ORDER)
            MaintainOrderStateFilter.ACCEPTED.ordinal
        else
            MaintainOrderStateFilter.FINISH.ordinal
    }
}
