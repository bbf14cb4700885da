/*
 * Lets the user enter a detection code for one reservation and submits it together with that
 * reservation's id. On success it calls onFreeDetectionDone first. It then either opens the quote
 * screen, when the response carries data, or shows a toast and returns to FreeDetectionFragment.
 * Last, it posts a CheckSuccessEvent. The opening screen must set reservationId and the callback
 * before starting this fragment.
 */
package com.belvevia.formaintenance.v4.repair.freedetection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.constant.ThePrice
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.repository
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.FinishDetectResp
import com.belvevia.formaintenance.v4.bid.order.IOrder
import com.belvevia.formaintenance.v4.bid.order.event.CheckSuccessEvent
import com.belvevia.formaintenance.v4.bid.order.isBid
import com.belvevia.formaintenance.v4.repair.RepairOrderBiddingData
import com.belvevia.formaintenance.v4.repair.quote.RepairQuoteFragment
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import com.jallalor.arch.common.extension.textTrim
import com.jallalor.arch.common.extension.toast
import com.jallalor.arch.framework.prestenter.IPresenter
import kotlinx.android.synthetic.main.v4_repair_fragment_freedetection_done.*
import org.greenrobot.eventbus.EventBus

class FreeDetectionDoneFragment : BaseFragmentV4<IPresenter>() {
    /**
     * Set by the opening screen before the fragment starts; when it is null, both the request and
     * the callback receive "" instead.
     */
    var reservationId: String? = null
    /**
     * Invoked once per successful submit, before any navigation, with the reservation id.
     */
    var onFreeDetectionDone: ((reservationId: String) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.v4_repair_fragment_freedetection_done, null, false)
    }

    override fun createPresenter(): IPresenter? {
        return null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolBar.setTitle("输入检测编码")
        toolBar.setNavigationOnClickListener { pop() }
        btSubmit.setThrottleOnClickListener { freeDetectionDone() }
    }

    fun freeDetectionDone() {
        val code = etCode.textTrim()
        // An empty code stops here with a toast, and no request is sent.
        if (code.isNullOrEmpty()) {
            toast("请输入检测编码")
            return
        }
        repository.submitFinishDetect(reservationId = reservationId ?: "", reservationCode = code)
                .subscribeLifecycle(bindLifecycle(), object : UiObserver<FinishDetectResp>(this) {
            override fun onNext(t: FinishDetectResp) {
                super.onNext(t)
                // The callback runs before either branch below, so the caller refreshes even when
                // this screen moves on to quoting.
                onFreeDetectionDone?.invoke(reservationId ?: "")
                val data = t.data
                // With data, the flow goes straight to quoting that order, wrapped as
                // RepairOrderBiddingData so gotoQuote can read it through IOrder; without data it
                // ends back on the list.
                if (data != null) {
                    gotoQuote(RepairOrderBiddingData(data))
                } else {
                    toast("提交成功")
                    // Pops back to the list screen, which stays open.
                    popTo(FreeDetectionFragment::class.java, false)
                }
                // 通知预约列表刷新
                EventBus.getDefault().post(CheckSuccessEvent())
            }
        })
    }

    fun gotoQuote(order: IOrder) {
        // isBid picks bid or fixed pricing. A null biddingNumber or serviceMode is passed as "",
        // while offerId and price pass through unchanged.
        val mode = if (order.isBid()) ThePrice.BID else ThePrice.FIXED
        // Uses the same FreeDetectionFragment target and false flag as the popTo call in the
        // no-data branch.
        startWithRoot(RepairQuoteFragment.create(order.biddingNumber ?: "",
                order.offerId, mode, order.serviceMode ?: "", order.price), FreeDetectionFragment::class.java, false)
    }
}
