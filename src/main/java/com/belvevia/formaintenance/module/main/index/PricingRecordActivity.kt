/*
 * Shows the pricing service screen. It sets the title and hides the right-hand text with GONE, so
 * that view takes no space in the bar. reBack closes the screen, and the companion's launch opens
 * it from another activity.
 */
package com.belvevia.formaintenance.module.main.index

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.base.AppBaseActivity

class PricingRecordActivity :AppBaseActivity(){
    override fun getContentViewLayout(): Int {
        return R.layout.act_priceing_record
    }

    override fun afterSetContentView() {
        super.afterSetContentView()
        val tv_title = findViewById<TextView>(R.id.tv_title)
        tv_title.text = "定价服务"
        val tv_right = findViewById<TextView>(R.id.tv_right)
        tv_right.visibility  = View.GONE
    }

    /**
     * The View parameter matches the android:onClick handler signature; the view itself is not
     * used.
     */
    fun reBack(view: View){
       finish()
    }

    companion object {
        /**
         * The parameter is nullable, but the !! in the next line throws when null is passed.
         */
        fun launch(activity: Activity?) {
            val intent = Intent(activity, PricingRecordActivity::class.java)
            activity!!.startActivity(intent)
        }
    }
}
