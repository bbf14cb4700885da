/*
 * Shows insurance bidding records as a paged list filtered by tab, and sends row actions to other
 * screens. initUi wires the adapter's row callbacks, a header spacer, the refresh and load-more
 * gestures and the tab listener, then starts the first refresh. A refresh or tab switch resets
 * paging and replaces the rows with the first page for the selected tab's state code. Load more
 * asks for the next page and appends it. Every request is bound to the fragment's lifecycle
 * through bindLifecycle.
 */
package com.belvevia.formaintenance.module.bidding.record

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.module.common.adapter.InsturanceOrderAdapter
import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.insurance.InsturanceQuotedDetailFragment
import com.belvevia.formaintenance.module.insurance.InsuranceDocumentFragment
import com.belvevia.formaintenance.module.insurance.InsuranceOfferPriceActivity
import com.belvevia.formaintenance.module.insurance.InsuranceOrderDetailActivity
import com.belvevia.formaintenance.module.insurance.InsturancePolicyFragment
import com.belvevia.formaintenance.persenter.BasePresenterV4
import com.belvevia.formaintenance.persenter.BaseViewV4
import com.belvevia.formaintenance.util.GuiHelper
import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.InsuranceGetBiddingListResp
import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.InsuranceGetQuotedInfoResp
import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.InsuranceServiceBean
import com.belvevia.formaintenance.widget.JbtRefreshLayout
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class InsuranceBiddingRecordFragment : BaseFragmentV4<BaseViewV4.Presenter>() {
    /**
     * Number of the last page loaded; refresh sets it to 1, and loadMore raises it only after its
     * page arrives.
     */
    var page = 1
    var pageSize = 10
    /**
     * Assigned in initUi, which runs from onViewCreated; the list callbacks read it, so they must
     * not run before that.
     */
    lateinit var adapter: InsturanceOrderAdapter
    // Status codes, indexed by the selected tab position
    val states = arrayListOf("20", "21", "23", "22")
    override fun createPresenter(): BaseViewV4.Presenter? = BasePresenterV4()
    @SuppressLint("InflateParams")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with a null parent, so the fragment container plays no part in the layout
        // params of the root view.
        val view = inflater.inflate(R.layout.insurance_bidding_fragment_record, null, false)
        return view
    }

    @SuppressLint("InflateParams")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUi()
    }

    @SuppressLint("InflateParams")
    private fun initUi() {
        // context!! throws if the fragment is not attached; this is safe here only because initUi
        // is called from onViewCreated.
        adapter = InsturanceOrderAdapter(context!!)
        // data.orderNumber!! throws if the tapped row has no order number.
        adapter.viewPolicy = { data ->
            InsturancePolicyFragment().also { it.setActionCode(false, data.orderNumber!!) }.also { startWithRoot(it) }
        }
        adapter.uploadPolicy = { data -> InsuranceDocumentFragment().also { it.orderNumber = data.orderNumber }.also { startWithRoot(it) } }
        // Viewing a bid first fetches the quote info; the detail screen opens only after that
        // request succeeds.
        adapter.viewBid = { data ->
            getQuotedInfo(data)
        }
        // Re-bidding opens the offer-price screen in edit mode.
        adapter.viewReBidPrice = { data -> InsuranceOfferPriceActivity.launch(this,data.orderNumber!!,InsuranceOfferPriceActivity.ACTION_CODE_EDIT) }
        adapter.viewOrderDetail = { data -> InsuranceOrderDetailActivity.launch(this, data.orderNumber) }
        adapter.setIsBidRecord(true)
        val helper = GuiHelper.builder()
        helper.initRecycleViewWith10Divider(activity, requireView().findViewById<RecyclerView>(R.id.recycleView), adapter)
        // A single 10dp divider view is inflated once and used as the list header; onBindView
        // stays empty because the header holds no data.
        val headerView = layoutInflater.inflate(R.layout.divider_10dp_light, null)
        adapter.addHeader(object : RecyclerArrayAdapter.ItemView {
            override fun onCreateView(parent: ViewGroup): View? {
                return headerView
            }

            override fun onBindView(headerView: View) {

            }

        })
        // Pulling down calls refresh(), and pulling up at the end of the list calls loadMore().
        requireView().findViewById<JbtRefreshLayout>(R.id.layoutRefresh).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                refresh()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadMore()
            }

        })

        // Selecting a tab starts autoRefresh, which reaches onRefresh and so refresh(), and that
        // reads the newly selected tab's state. Reselecting the same tab does nothing.
        requireView().findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                requireView().findViewById<JbtRefreshLayout>(R.id.layoutRefresh)
                    .autoRefresh()
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

        })

        // Starts the first load for the tab selected by default.
        requireView().findViewById<JbtRefreshLayout>(R.id.layoutRefresh).autoRefresh()
    }

    fun getQuotedInfo(data: InsuranceServiceBean) {
        // A row with a null order number sends an empty string instead.
        AppProperty.repository.insuranceGetQuotedInfo(orderNumber = data.orderNumber?:"").subscribeLifecycle(bindLifecycle(), object : ObserverWrapper<InsuranceGetQuotedInfoResp>() {
            override fun onNext(t: InsuranceGetQuotedInfoResp) {
                super.onNext(t)
                InsturanceQuotedDetailFragment().also {
                    // The order number from the tapped row is copied into the quote info, and the
                    // quote's offer (its biddingId) handed to the detail screen before it opens.
                    t.quotedInfo.orderNumber = data.orderNumber
                    // biddingId!! throws if the response carries no bidding id.
                    it.setFrgArgs(t.quotedInfo.biddingId!!)
                }.also {
                    startWithRoot(it)
                }
            }

        })

    }

    fun refresh() {
        page = 1
        // Tab positions 0 to 3 map to "20", "21", "23" and "22", so selecting position 2 sends
        // state "23".
        val s = states[requireView().findViewById<TabLayout>(R.id.tabLayout).selectedTabPosition]
        AppProperty.repository.insuranceGetBiddingList(state = s, page = page, pageSize = pageSize)
            .subscribeLifecycle(
            bindLifecycle(),
            object : ObserverWrapper<InsuranceGetBiddingListResp>() {
                override fun onNext(t: InsuranceGetBiddingListResp) {
                    super.onNext(t)
                    requireView().findViewById<JbtRefreshLayout>(R.id.layoutRefresh)
                        .finishRefresh(true)
                    // The old rows are cleared first, so the first page replaces the list instead
                    // of being added to it.
                    adapter.clear()
                    adapter.addAll(t.data)
                }

                override fun onError(e: Throwable) {
                    // On failure only the refresh animation is stopped, and the rows already shown
                    // stay in place.
                    super.onError(e)
                    requireView().findViewById<JbtRefreshLayout>(R.id.layoutRefresh)
                        .finishRefresh(true)
                }
            })
    }

    fun loadMore() {
        val s = states[requireView().findViewById<TabLayout>(R.id.tabLayout).selectedTabPosition]
        // Asks for page+1 without changing page yet; for example, after a refresh page is 1, so
        // this requests page 2.
        AppProperty.repository.insuranceGetBiddingList(state = s, page = page+1, pageSize = pageSize)
            .subscribeLifecycle(
            bindLifecycle(),
            object : BaseObserver<InsuranceGetBiddingListResp>() {
                override fun onNext(t: InsuranceGetBiddingListResp) {
                    super.onNext(t)
                    requireView().findViewById<JbtRefreshLayout>(R.id.layoutRefresh)
                        .finishLoadMore()
                    // Advanced only on success: page 2 arriving sets page to 2, and the next load
                    // more asks for 3.
                    page += 1
                    adapter.addAll(t.data)
                }

                override fun onError(e: Throwable) {
                    // page is left unchanged, so the next load more asks for the same page again.
                    super.onError(e)
                    requireView().findViewById<JbtRefreshLayout>(R.id.layoutRefresh)
                        .finishLoadMore()
                }
            })
    }

    /**
     * Only the "updateInsuranceOrderList" tag triggers a reload, and a null evenTag is ignored
     * through the safe call.
     */
    fun onEventMainThread(evenTag: EvenTag?) {
        if ("updateInsuranceOrderList" == evenTag?.tag) {
            requireView().findViewById<JbtRefreshLayout>(R.id.layoutRefresh).autoRefresh()
        }
    }
}
