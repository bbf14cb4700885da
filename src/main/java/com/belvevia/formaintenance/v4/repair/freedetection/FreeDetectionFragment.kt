/*
 * Shows a paged list of business reservations with pull-to-refresh and load-more, and sends each
 * row's actions to either the detection-code screen or the quote screen. onRefresh reloads page 1
 * and replaces the adapter contents. onLoadMore asks for page + 1 and advances page only after a
 * successful response. The first load waits until the enter animation ends. While the view exists
 * the fragment stays registered on EventBus, and check or quote success events from other screens
 * trigger autoRefresh.
 */
package com.belvevia.formaintenance.v4.repair.freedetection

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.kt.classicsStyle
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.constant.ServiceModule
import com.belvevia.formaintenance.v4.base.constant.ThePrice
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.repository
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessReservation
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessReservationResp
import com.belvevia.formaintenance.v4.bid.order.event.CheckSuccessEvent
import com.belvevia.formaintenance.v4.bid.order.event.QuoteSuccessEvent
import com.belvevia.formaintenance.v4.repair.quote.RepairQuoteFragment
import com.jallalor.arch.common.extension.getColor
import com.jallalor.arch.common.extension.getDimensionPixelSize
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.easyrecyclerview.decoration.DividerDecoration
import kotlinx.android.synthetic.main.v4_repair_fragment_freedetection.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FreeDetectionFragment : BaseFragmentV4<IPresenter>() {

    /**
     * Created in onViewCreated; refresh replaces its items and load-more appends to them.
     */
    lateinit var adapter: FreeDetectionAdapter

    /**
     * Used for every request and also handed to classicsStyle, so refresh and paging share one
     * size.
     */
    var pageSize = 10
    /**
     * Number of the last page loaded successfully. Example: after a refresh and two successful
     * load-mores, page is 3, and the next request asks for 4.
     */
    var page = 1

    override fun createPresenter(): IPresenter? {
        return null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.v4_repair_fragment_freedetection, null, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolBar.setTitle("预约业务")
        toolBar.setNavigationOnClickListener { pop() }

        // The non-null assertion relies on the fragment being attached while its view is created.
        adapter = FreeDetectionAdapter(context!!)

        // 配置刷新以及adapter
        adapter.classicsStyle(refreshLayout, pageSize, ::onRefresh, ::onLoadMore)
        // 配置回调
        adapter.onCheckDone = { checkDone(it) }
        adapter.onQuote = { quote(it) }
        // 其他配置
        val headerFooterColor = getColor(R.color.qd_bg_gray)
        val divider = DividerDecoration(headerFooterColor, getDimensionPixelSize(R.dimen.y20))
        recycler.addItemDecoration(divider)
        recycler.setLayoutManager(LinearLayoutManager(context))
        recycler.setAdapterWithProgress(adapter)

        // Paired with unregister in onDestroyView. onViewCreated runs again whenever the view is
        // recreated, and EventBus rejects registering a subscriber twice.
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        // Loading starts here rather than in onViewCreated, once the enter animation is over.
        onRefresh()
    }

    fun onRefresh() {
        repository.fetchBusinessReservation(page = 1, pageSize = pageSize).subscribeLifecycle(bindLifecycle(),
                object : UiObserver<BusinessReservationResp>() {
                    override fun onNext(t: BusinessReservationResp) {
                        super.onNext(t)
                        refreshLayout.finishRefresh(true)
                        // Page and list are only reset on success, so a failed refresh keeps the
                        // current items and page.
                        page = 1
                        // Clearing before addAll makes a refresh replace the list rather than
                        // append to it.
                        adapter.clear()
                        adapter.addAll(t.data)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        refreshLayout.finishRefresh(false)
                        // Only a failure carrying exactly this message shows the empty view; any
                        // other failure, including one with a null message, shows the error view.
                        if ("没有完善金粉店信息" == e.message) {
                            recycler.showEmpty()
                        } else {
                            recycler.showError()
                        }
                    }
                })
    }

    fun onLoadMore() {
        // Asks for the next page without changing page yet.
        repository.fetchBusinessReservation(page = page + 1, pageSize = pageSize).subscribeLifecycle(bindLifecycle(),
                object : UiObserver<BusinessReservationResp>() {
                    override fun onNext(t: BusinessReservationResp) {
                        super.onNext(t)
                        // Raised only here, so a failed load-more requests the same page again
                        // next time.
                        page += 1
                        adapter.addAll(t.data)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // On failure the adapter's load-more is paused and page stays where it
                        // was.
                        adapter.pauseMore()
                    }
                })
    }

    fun checkDone(data: BusinessReservation) {
        // Passes the row id, plus a callback that refreshes this list once a code is submitted.
        val checkDoneFragment = FreeDetectionDoneFragment()
        checkDoneFragment.reservationId = data.id
        checkDoneFragment.onFreeDetectionDone = { refreshLayout.autoRefresh() }
        startWithRoot(checkDoneFragment)
    }

    fun quote(data: BusinessReservation) {
        // Quoting from the list always uses bid pricing and the RepairBid service mode with no
        // offer id or price; a missing biddingNumber becomes "".
        startWithRoot(RepairQuoteFragment.create(data.biddingNumber ?: "",
                null,
                ThePrice.BID,
                ServiceModule.RepairBid.value,
                null), FreeDetectionFragment::class.java, false)
    }

    /**
     * Delivered on the main thread because the handler touches refreshLayout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQuoteSuccessEvent(event: QuoteSuccessEvent) {
        refreshLayout.autoRefresh()
    }

    /**
     * Posted by FreeDetectionDoneFragment after every successful submit, in addition to the
     * callback set in checkDone.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCheckSuccessEvent(event: CheckSuccessEvent) {
        refreshLayout.autoRefresh()
    }
}
