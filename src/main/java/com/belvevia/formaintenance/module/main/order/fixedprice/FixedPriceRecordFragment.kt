/*
 * Turns the bidding order list into its fixed-price variant by setting fixedPrice to "1" and
 * retitling the toolbar at construction.
 */
package com.belvevia.formaintenance.module.main.order.fixedprice

import com.belvevia.formaintenance.module.main.order.bidding.BiddingOrderFragment

open class FixedPriceRecordFragment : BiddingOrderFragment() {

    init {
        fixedPrice = "1"
        toolBarConfig?.title = "定价订单"
        toolBarConfig?.homeAsUpIndicator = -1
    }

}
