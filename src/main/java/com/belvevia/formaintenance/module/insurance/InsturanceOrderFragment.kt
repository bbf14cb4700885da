/*
 * Shows the insurance order list as a paged, pull-to-refresh list filtered by the selected tab.
 * Each tab position maps through states to the state code sent to insuranceGetBiddingList, and
 * page tracks the last page loaded. Tab selection, the initial load and the
 * "updateInsuranceOrderList" event all go through autoRefresh, which calls refresh() through the
 * refresh listener. Adapter callbacks open the policy, document upload, quote detail or order
 * detail screen for the tapped item.
 */
package com.belvevia.formaintenance.module.insurance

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
import com.belvevia.formaintenance.persenter.BaseViewV4
import com.belvevia.formaintenance.util.GuiHelper
import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.InsuranceGetBiddingListResp
import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.InsuranceGetQuotedInfoResp
import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.InsuranceServiceBean
import com.belvevia.formaintenance.widget.JbtRefreshLayout
import com.jallalor.arch.ui.widget.CenterToolBar
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class InsturanceOrderFragment : BaseFragmentV4<BaseViewV4.Presenter>() {

    /**
     * Number of the last page loaded into the adapter: refresh() sets it to 1, and loadMore()
     * raises it only after a page arrives.
     */
    var page = 1
    var pageSize = 10
    lateinit var adapter: InsturanceOrderAdapter
    /**
     * Indexed by the selected tab position, so tab order must match this order; position 2, for
     * example, sends "32".
     */
    val states: ArrayList<String> = arrayListOf("30", "31", "32", "34")

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is inflated without a parent, so the layout params of the root element are not
        // applied; the lint warning is suppressed above.
        return inflater.inflate(com.belvevia.formaintenance.R.layout.insturance_fragment_order, null, false)
    }

    @SuppressLint("InflateParams")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.view!!.findViewById<CenterToolBar>(R.id.toolBar)?.setTitle("车险订单")
        this.view!!.findViewById<CenterToolBar>(R.id.toolBar)?.setNavigationOnClickListener { pop() }
        adapter = InsturanceOrderAdapter(context!!)
        // orderNumber must be non-null here, or the !! throws when the item is tapped.
        adapter.viewPolicy = {
            val f = InsturancePolicyFragment()
            f.setActionCode(false, it.orderNumber!!)
            start(f)
        }
        adapter.uploadPolicy = {
            val f = InsuranceDocumentFragment()
            f.orderNumber = it.orderNumber
            start(f)
        }
        // Fetches the quote first and opens the detail screen only if the request succeeds.
        adapter.viewBid = {
            getQuotedInfo(it)
        }
        adapter.viewOrderDetail = {
            InsuranceOrderDetailActivity.launch(this, it.orderNumber)
        }
        GuiHelper.builder().initRecycleViewWith10Divider(activity, this.view!!.findViewById<RecyclerView>(R.id.recycleView), adapter)
        // Inflated once and returned each time as the header, which puts a fixed divider above the
        // first order.
        val divider10 = layoutInflater.inflate(com.belvevia.formaintenance.R.layout.divider_10dp_light, null)
        adapter.addHeader(object : RecyclerArrayAdapter.ItemView {
            override fun onCreateView(parent: ViewGroup): View? { return divider10 }
            override fun onBindView(headerView: View) {}
        })

        this.view!!.findViewById<JbtRefreshLayout>(R.id.layoutRefresh).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) = refresh()
            override fun onLoadMore(refreshLayout: RefreshLayout) = loadMore()
        })
        this.view!!.findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {}
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // The new tab is already selected, so the refresh that autoRefresh starts reads
                // its position and loads that tab's state code.
                this@InsturanceOrderFragment.view!!.findViewById<JbtRefreshLayout>(R.id.layoutRefresh).autoRefresh()
            }
        })
        // The first load goes through the same refresh path, which also shows the refresh
        // indicator.
        this.view!!.findViewById<JbtRefreshLayout>(R.id.layoutRefresh).autoRefresh()
    }

    fun refresh() {
        // Reset before the request, so a later loadMore asks for page 2.
        page = 1
        // A tab must be selected, and its position must be below the four entries of states, or
        // this lookup throws.
        val status = states[view!!.findViewById<TabLayout>(R.id.tabLayout).selectedTabPosition]
        AppProperty.repository.insuranceGetBiddingList(state = status, page = page, pageSize = pageSize)
                .subscribeLifecycle(bindLifecycle(), object : BaseObserver<InsuranceGetBiddingListResp>() {
                    override fun onNext(t: InsuranceGetBiddingListResp) {
                        super.onNext(t)
                        view!!.findViewById<JbtRefreshLayout>(R.id.layoutRefresh).finishRefresh(true)
                        // Clearing before adding replaces the list, so switching tabs shows only
                        // the new tab's orders.
                        adapter.clear()
                        adapter.addAll(t.data)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        view!!.findViewById<JbtRefreshLayout>(R.id.layoutRefresh).finishRefresh(true)
                    }
                })
    }

    fun loadMore() {
        val status = states[view!!.findViewById<TabLayout>(R.id.tabLayout).selectedTabPosition]
        // Asks for the next page without changing page yet. For example, with page 1 it requests
        // page 2 and sets page to 2 only on success, so a failed load retries the same page.
        AppProperty.repository.insuranceGetBiddingList(state = status, page = page + 1, pageSize = pageSize)
                .subscribeLifecycle(bindLifecycle(), object : BaseObserver<InsuranceGetBiddingListResp>() {
                    override fun onNext(t: InsuranceGetBiddingListResp) {
                        super.onNext(t)
                        view!!.findViewById<JbtRefreshLayout>(R.id.layoutRefresh).finishLoadMore()
                        page++
                        adapter.addAll(t.data)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        view!!.findViewById<JbtRefreshLayout>(R.id.layoutRefresh).finishLoadMore()

                    }
                })
    }

    fun getQuotedInfo(data: InsuranceServiceBean) {
        // A missing order number is sent as an empty string instead of throwing.
        AppProperty.repository.insuranceGetQuotedInfo(orderNumber = data.orderNumber ?: "")
                .subscribeLifecycle(bindLifecycle(), object : BaseObserver<InsuranceGetQuotedInfoResp>() {
                    override fun onNext(t: InsuranceGetQuotedInfoResp) {
                        super.onNext(t)
                        val f = InsturanceQuotedDetailFragment()
                        t.quotedInfo.orderNumber = data.orderNumber
                        // the details load the quote's offer, whose id is the quote's biddingId
                        f.setFrgArgs(t.quotedInfo.biddingId!!)
                        // A null biddingId throws in the line above, before the fragment opens.
                        start(f)
                    }
                })
    }


    /**
     * Any event whose tag is "updateInsuranceOrderList" reloads the current tab from page 1. A
     * null event does not match because of the safe call.
     */
    fun onEventMainThread(evenTag: EvenTag?) {
        if ("updateInsuranceOrderList" == evenTag?.tag) {
            view!!.findViewById<JbtRefreshLayout>(R.id.layoutRefresh).autoRefresh()
        }
    }

    /**
     * Returns no presenter, because this fragment calls the repository directly.
     */
    override fun createPresenter(): BaseViewV4.Presenter? {
        return null
    }

}
