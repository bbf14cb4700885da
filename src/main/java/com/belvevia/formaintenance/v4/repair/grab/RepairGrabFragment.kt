/*
 * Shows the repair quote screen in a fixed-price grab mode. It reuses the parent quote fragment
 * and relabels its next button as submit. It shows the total with a description that depends on
 * the service mode, and moves on to the fixed bidding screen when bidding starts.
 */
package com.belvevia.formaintenance.v4.repair.grab

import android.os.Bundle
import android.view.View
import android.widget.Button
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.constant.ServiceMode
import com.belvevia.formaintenance.v4.base.constant.ThePrice
import com.belvevia.formaintenance.v4.repair.bidding.RepairFixedBiddingFragment
import com.belvevia.formaintenance.v4.repair.quote.RepairQuoteFragment
import com.jallalor.arch.common.extension.scale
import com.jallalor.arch.ui.widget.NoPaddingTextView
import me.yokeyword.fragmentation.ISupportFragment
import java.math.BigDecimal

class RepairGrabFragment : RepairQuoteFragment() {
    companion object {
        /**
         * The apply block runs after construction, so these assignments override the values set in
         * init; price stays null unless one is passed.
         */
        fun create(biddingNumber : String, serviceMode : String, price : String? = null) : RepairGrabFragment {
            return RepairGrabFragment().apply {
                this.biddingNumber = biddingNumber
                thePrice = ThePrice.FIXED
                this.price = price
                this.serviceMode = serviceMode
                title = "立即抢单"
            }
        }
    }

    init {
        title = "立即抢单"
        thePrice = ThePrice.FIXED
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs after the parent's onViewCreated, so the button already exists in the inflated
        // view and getView() is non-null here.
        getView()!!.findViewById<Button>(R.id.btNext).text = "提交"
    }

    override fun showTotal(total: BigDecimal, materialTotal: BigDecimal, workTotal: BigDecimal) {
        getView()!!.findViewById<NoPaddingTextView>(R.id.tvTotalPrice).text = "¥${total.scale(2)}"
        // Home delivery adds the door-to-door service fee to the description; any other mode,
        // including an unset one, gets the shorter text listing only material and labour fees.
        if (serviceMode == ServiceMode.HomeDelivery.value) {
            getView()!!.findViewById<NoPaddingTextView>(R.id.tvTotalDesc).text = "含材料费、工时费、上门服务费"
        } else {
            getView()!!.findViewById<NoPaddingTextView>(R.id.tvTotalDesc).text = "含材料费、工时费"
        }
    }

    override fun gotoBidding() {
        val fragment = RepairFixedBiddingFragment()
        startWithRoot(fragment as ISupportFragment, javaClass, true)
    }
}
