package com.belvevia.formaintenance.module.main.order.bidding

import android.os.Bundle
import android.view.View

import com.belvevia.formaintenance.module.main.order.FinishOrderActivity
import com.jallalor.framework.widget.select

class ForRecordFinishStateFragment : BiddingOrderFragment() {

    private var actionCode: Int = FinishOrderActivity.WAITE_FINISH_ORDER

    override fun onGetBundle(bundle: Bundle?) {
        super.onGetBundle(bundle)
        // Throws if no bundle was supplied. A missing key reads as 0.
        actionCode = bundle!!.getInt("actionCode")
    }


    override fun initView(view: View) {
        super.initView(view)
        getToolBarConfig()?.show = false
        // The tab bar is hidden, and the state filter is fixed by the tab selected below.
        mTabLayout.visibility = View.GONE
        // WAITE_FINISH_ORDER selects tab index 2 and any other code selects index 3, through the
        // listener added in super.initView.
        if (actionCode == FinishOrderActivity.WAITE_FINISH_ORDER) {
            mTabLayout.select(2)
        } else {
            mTabLayout.select(3)
        }
    }
}
