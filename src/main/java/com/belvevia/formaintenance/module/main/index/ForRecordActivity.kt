/*
 * Shows the bidding service screen, with a title and a visible right-hand text that leads to the
 * bidding record list. reBack and tvConfirm take a single View, which is the signature used by
 * android:onClick handlers declared in XML.
 */
package com.belvevia.formaintenance.module.main.index

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.bidding.record.BiddingRecordActivity
import com.belvevia.formaintenance.module.common.base.AppBaseActivity
import com.jallalor.framework.mvp.getContext

class ForRecordActivity :AppBaseActivity(){
    override fun getContentViewLayout(): Int {
       return R.layout.act_forrecord
    }

    override fun afterSetContentView() {
        super.afterSetContentView()
        val tv_title = findViewById<TextView>(R.id.tv_title)
        tv_title.text= "竞价服务"
        val tv_right = findViewById<TextView>(R.id.tv_right)
        tv_right.visibility = View.VISIBLE
        // The right-hand text is made visible here, so it is shown whatever visibility the layout
        // gives it.
        tv_right.text = "参与的竞价"
    }

    fun reBack(view: View){
        finish()
    }


    fun tvConfirm(view: View){
        startActivity(Intent(getContext(),BiddingRecordActivity::class.java))
    }
    companion object {
        /**
         * The parameter is nullable, but the !! in the next line throws when null is passed.
         */
        fun launch(activity: Activity?) {
            val intent = Intent(activity, ForRecordActivity::class.java)
            activity!!.startActivity(intent)
        }
    }
}
