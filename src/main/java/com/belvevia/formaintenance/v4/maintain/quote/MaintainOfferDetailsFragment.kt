/*
 * Loads and shows the details of one maintenance offer in either bid mode or fixed-price mode,
 * chosen by isBid. On view creation it shows a loading state and sets up the toolbar and project
 * list. Once the enter animation ends, it asks the presenter to fetch the details for offerId. The
 * presenter then calls back either showOfferDetails or showOfferDetailsErorr, and both switch the
 * layout back to its normal state. isBid and offerId must be set before the view is created,
 * because they are read from then on.
 */
package com.belvevia.formaintenance.v4.maintain.quote

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.support.v7.widget.LinearLayoutManager
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.adapter.maintain.MaintainOfferDetailAdapter
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.constant.ThePrice
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.MaintainOfferInfoDto
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.getTotalProjects
import com.jallalor.arch.common.extension.scale
import com.jallalor.arch.common.extension.safeBigDecimal
import com.jallalor.arch.common.extension.strikethroughSpan
import com.jallalor.arch.common.extension.toDate
import com.jallalor.arch.framework.prestenter.create
import kotlinx.android.synthetic.main.v4_repair_fragment_offer_details.*
import java.math.BigDecimal

class MaintainOfferDetailsFragment : BaseFragmentV4<IMaintainOfferDetailsContract.Presenter>(), IMaintainOfferDetailsContract.View {

    override fun createPresenter(): IMaintainOfferDetailsContract.Presenter? =
            create(MaintainOfferDetailsPresenter::class.java, this)

    /**
     * Created in onViewCreated, so showOfferDetails must not run before the view exists, or this
     * lateinit access throws.
     */
    lateinit var adapter: MaintainOfferDetailAdapter

    /**
     * Force-unwrapped when the fetch starts, so it must be non-null by the time the enter
     * animation ends.
     */
    var offerId: String? = null

    /**
     * Selects the toolbar title, the label prefixes, which price rows are visible and the
     * adapter's price mode.
     */
    var isBid: Boolean = false

    override fun initRootView(): Any = R.layout.v4_repair_fragment_offer_details

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The loading view stays up until either presenter callback calls showNormal.
        layoutSmart.showLoadingView()
        toolBar.setTitle(if (isBid) "报价详情" else "抢单详情")
        toolBar.setNavigationOnClickListener { pop() }
        adapter = MaintainOfferDetailAdapter(context!!)
        // The adapter must know the mode before setData, since both modes share the same adapter
        // class.
        adapter.thePrice = if (isBid) ThePrice.BID else ThePrice.FIXED
        recyclerProject.setLayoutManager(LinearLayoutManager(context))
        recyclerProject.adapter = adapter
    }

    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        // The fetch waits for the transition to finish; UiObserver receives the stream events,
        // while the presenter drives the view methods itself.
        mPresenter?.fetchOfferDetails(offerId!!, UiObserver(this))
    }

    @SuppressLint("SetTextI18n")
    override fun showOfferDetails(info: MaintainOfferInfoDto) {
        layoutSmart.showNormal()
        val typeStr = if (isBid) "报价" else "抢单"
        tvItemCount.text = "共计${info.getTotalProjects().size}项"
        labelBid.text = "${typeStr}项目内容"
        // The service fee row is hidden when visitType is null, empty or "0"; any other value
        // shows visitPrice scaled to two places.
        if (info.biddingOfferBase?.visitType.isNullOrEmpty() || "0" == info.biddingOfferBase?.visitType) {
            rlServiceFee.visibility = View.GONE
        } else {
            rlServiceFee.visibility = View.VISIBLE
            tvServiceFee.text = "¥${info.biddingOfferBase?.visitPrice.safeBigDecimal().scale(2)}"
        }

        labelOffer.text = "${typeStr}信息"
        tvOfferId.text = "${typeStr}编号: ${info.biddingOfferBase?.id}"
        tvOfferTime.text = "${typeStr}时间: ${info.biddingOfferBase?.createTime?.toDate()}"

        // Bid mode shows the description, material and hour totals, and the real price against a
        // struck-through original price; fixed mode shows a single price row.
        if (isBid) {
            llDesc.visibility = View.VISIBLE
            rlPriceFixed.visibility = View.GONE
            llProjectPrice.visibility = View.VISIBLE
            tvMaterialTotal.text = "¥${info.biddingOfferBase?.totalMaterial}"
            tvHourTotal.text = "¥${info.biddingOfferBase?.totalHour}"
            // setScale with ROUND_HALF_UP rounds to cents, so 12.345 is shown as ¥12.35.
            tvTotalReal.text = "¥${info.biddingOfferBase?.price?.safeBigDecimal()?.setScale(2, BigDecimal.ROUND_HALF_UP)}"
            tvOrgTotal.text = "原价:  ¥${info.biddingOfferBase?.originalPrice.safeBigDecimal().setScale(2, BigDecimal.ROUND_HALF_UP)}".strikethroughSpan()
            multiEditBidding.text = info.biddingOfferBase?.description
        } else {
            llDesc.visibility = View.GONE
            rlPriceFixed.visibility = View.VISIBLE
            llProjectPrice.visibility = View.GONE
            tvTotalRealFixed.text = "¥${info.biddingOfferBase?.price.safeBigDecimal().setScale(2, BigDecimal.ROUND_HALF_UP)}"
        }
        // Receives the same project list whose size filled the item count above.
        adapter.setData(info.getTotalProjects())
    }

    override fun showOfferDetailsErorr() {
        // Only clears the loading state; no fields are filled, so the list stays as it was.
        layoutSmart.showNormal()
    }
}
