/*
 * Shows the bidding order screen. launch opens it from another activity, afterSetContentView sets
 * the header title and hides the right-hand header view, and reBack closes it.
 */
package com.belvevia.formaintenance.module.main.order.bidding

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.base.AppBaseActivity

class BiddingOrderActivity : AppBaseActivity() {

    companion object {
        fun launch(activity: Activity?) {
            val intent = Intent(activity, BiddingOrderActivity::class.java)
            // A null activity throws NullPointerException here.
            activity!!.startActivity(intent)
        }
    }

    override fun getContentViewLayout(): Int {
        return R.layout.act_bidding_order
    }

    override fun afterSetContentView() {
        super.afterSetContentView()

        // The !! operators assume the layout contains tv_title and tv_right; if either is missing,
        // this throws.
        findViewById<TextView>(R.id.tv_title)!!.text = "竞价订单"
        findViewById<TextView>(R.id.tv_right)!!.visibility = View.GONE

    }

    fun reBack(view: View) {
        finish()
    }

}
