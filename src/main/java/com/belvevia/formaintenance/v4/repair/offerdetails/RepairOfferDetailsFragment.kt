/*
 * Shows one repair offer's details in either a bid layout or a fixed-price layout, chosen by
 * isBid. The caller sets offerId and isBid before the view exists. onViewCreated sets the title
 * and builds the list adapter in the matching price mode. onEnterAnimationEnd asks the presenter
 * to fetch the offer, and the presenter calls showOfferDetails back to fill the labels, toggle the
 * sections and hand the item list to the adapter.
 */
package com.belvevia.formaintenance.v4.repair.offerdetails

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.constant.ThePrice
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.RepairOfferInfoDto
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.allTotal
import com.jallalor.arch.common.extension.safeBigDecimal
import com.jallalor.arch.common.extension.scale
import com.jallalor.arch.common.extension.strikethroughSpan
import com.jallalor.arch.common.extension.toDate
import com.jallalor.arch.framework.prestenter.create
import kotlinx.android.synthetic.main.v4_repair_fragment_offer_details.*
import java.math.BigDecimal

/**
 * fragment - 抢单信息
 */
class RepairOfferDetailsFragment : BaseFragmentV4<IRepairOfferDetailsContract.Presenter>(), IRepairOfferDetailsContract.View {
    lateinit var adapter: RepairOfferDetailAdapter
    /**
     * Must be set before the enter animation ends, because the fetch dereferences it with !! and a
     * null value throws.
     */
    var offerId: String? = null
    /**
     * Read both here and in showOfferDetails, so changing it after the view is created leaves the
     * title and adapter mode out of step with the sections shown.
     */
    var isBid: Boolean = false

    override fun createPresenter(): IRepairOfferDetailsContract.Presenter? {
        return create(RepairOfferDetailsPresenter::class.java, this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.v4_repair_fragment_offer_details, null, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolBar.setTitle(if (isBid) "报价详情" else "抢单详情")
        toolBar.setNavigationOnClickListener { pop() }


        // Throws if the fragment is no longer attached to a context.
        adapter = RepairOfferDetailAdapter(context!!)
        adapter.thePrice = if (isBid) ThePrice.BID else ThePrice.FIXED
        recyclerProject.layoutManager = LinearLayoutManager(context)//列表
        recyclerProject.adapter = adapter
    }

    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        // The fetch waits until the transition finishes. UiObserver is handed to the presenter,
        // which wraps it.
        mPresenter?.fetchOfferDetails(this.offerId!!, UiObserver(this))
    }

    override fun showOfferDetails(info: RepairOfferInfoDto) {
        val strOffer = if (isBid) "报价" else "抢单"
        tvItemCount.text = "共计${info.offerItem.size}项"
        labelBid.text = "${strOffer}项目内容"

        // The visit-fee row is hidden when visitType is null, empty or "0". Any other value shows
        // visitPrice scaled to two places.
        if (info.biddingOfferBase.visitType.isNullOrEmpty() || "0" == info.biddingOfferBase.visitType) {
            rlServiceFee.visibility = View.GONE
        } else {
            rlServiceFee.visibility = View.VISIBLE
            tvServiceFee.text = "¥${info.biddingOfferBase.visitPrice.safeBigDecimal().scale(2)}"
        }

        labelOffer.text = "${strOffer}信息"
        tvOfferId.text = "${strOffer}编号: ${info.biddingOfferBase.id}"
        tvOfferTime.text = "${strOffer}时间: ${info.biddingOfferBase.createTime.toDate()}"



        // Bid mode shows the description and the material and labour totals summed over the offer
        // items. Fixed mode shows only the final price.
        if (isBid) {
            llDesc.visibility = View.VISIBLE
            rlPriceFixed.visibility = View.GONE
            llProjectPrice.visibility = View.VISIBLE

            val total = info.offerItem.allTotal()

            tvMaterialTotal.text = "¥${total.materialTotal}"
            tvHourTotal.text = "¥${total.workTotal}"
            // HALF_UP to two places turns 12.345 into 12.35 and 12.344 into 12.34.
            tvTotalReal.text = "¥${info.biddingOfferBase.price.safeBigDecimal().setScale(2, BigDecimal.ROUND_HALF_UP)}"

            // The original price is struck through so it reads as replaced by the real total
            // above.
            tvOrgTotal.text = "原价:  ¥${info.biddingOfferBase.originalPrice.safeBigDecimal().setScale(2, BigDecimal.ROUND_HALF_UP)}".strikethroughSpan()
            multiEditBidding.text = info.biddingOfferBase.description

        } else {
            llDesc.visibility = View.GONE
            rlPriceFixed.visibility = View.VISIBLE
            llProjectPrice.visibility = View.GONE

            tvTotalRealFixed.text = "¥${info.biddingOfferBase.price.safeBigDecimal().setScale(2, BigDecimal.ROUND_HALF_UP)}"
        }


        // The items are passed to the list after the header fields are filled.
        adapter.setData(info.offerItem)
    }
}
