/*
 * Reuses the fixed-price record list for order-finishing pages, hiding the title bar and tab strip
 * and preselecting a tab chosen from the actionCode in its arguments.
 */
package com.belvevia.formaintenance.module.main.order.fixedprice

import android.os.Bundle
import android.view.View
import com.belvevia.formaintenance.module.main.order.FinishOrderActivity
import com.jallalor.framework.widget.select

class FixedPriceRecordFinishFragment : FixedPriceRecordFragment() {
    private var actionCode = FinishOrderActivity.WAITE_FINISH_ORDER

    override fun onGetBundle(bundle: Bundle?) {
        super.onGetBundle(bundle)
        // Requires a non-null arguments bundle; a missing actionCode key reads as 0 from getInt.
        actionCode = bundle!!.getInt("actionCode")
    }

    override fun initView(view: View) {
        super.initView(view)
        toolBarConfig?.show = false//隐藏标题栏
        //隐藏当前页面的Tab
        mTabLayout.visibility = View.GONE
        // WAITE_FINISH_ORDER selects tab index 2; any other code, including 0, selects index 3.
        if (actionCode == FinishOrderActivity.WAITE_FINISH_ORDER) {
            mTabLayout.select(2)
        } else {
            mTabLayout.select(3)
        }

    }
}
