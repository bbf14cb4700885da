/*
 * Shows the fixed-price order screen: it sets its layout, titles the bar and hides the right-hand
 * action; other screens open it through launch.
 */
package com.belvevia.formaintenance.module.main.order.fixedprice

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.base.AppBaseActivity

class FixedPriceRecordActivity : AppBaseActivity() {
    override fun getContentViewLayout(): Int {
        return R.layout.act_fixedprice_record
    }

    override fun afterSetContentView() {
        super.afterSetContentView()

        findViewById<TextView>(R.id.tv_title).text = "定价订单"

        findViewById<TextView>(R.id.tv_right).visibility = View.GONE
    }

    /**
     * The View parameter matches the signature Android requires for a layout-declared click
     * handler.
     */
    fun reback(view: View) {
        this@FixedPriceRecordActivity.finish()
    }

    companion object {

        fun launch(activity: Activity?) {
            val intent = Intent(activity, FixedPriceRecordActivity::class.java)
            // Callers must pass a non-null activity, since !! throws on null before anything
            // starts.
            activity!!.startActivity(intent)
        }
    }
}
