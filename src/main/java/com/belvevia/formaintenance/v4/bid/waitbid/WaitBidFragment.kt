/*
 * Shows a paginated, refreshable list of orders waiting for a bid, filtered by service module,
 * vehicle brand and a filter group. Changes to the spinner, the brand picker or the filters all
 * call onRefresh, which fetches page 1, while load-more fetches page + 1. Both paths go through
 * fetchBiddingList, which disposes any active request and hands a WaitBidFragmentFetchBiddingPage
 * task to throttleWithTimeout. Results come back through onRefreshData, which replaces the list,
 * or onLoadMoreData, which appends to it. The EventBus registration made in onViewCreated is
 * undone in onDestroyView, and a QuoteSuccessEvent removes the matching order from the adapter.
 */
package com.belvevia.formaintenance.v4.bid.waitbid

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.kt.classicsStyle
import com.belvevia.formaintenance.module.common.vehilce.VehicleSelectFragment
import com.belvevia.formaintenance.module.common.vehilce.VehicleSelectMode
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.constant.ServiceModule
import com.belvevia.formaintenance.v4.base.constant.ThePrice
import com.belvevia.formaintenance.v4.base.widget.ClassicsRefreshLayout
import com.belvevia.formaintenance.v4.base.widget.FilterItemGroup
import com.belvevia.formaintenance.v4.base.widget.ServiceModuleSpinner
import com.belvevia.formaintenance.v4.bid.adapter.OrderAdapter
import com.belvevia.formaintenance.v4.bid.bidding.BiddingFragment
import com.belvevia.formaintenance.v4.bid.order.IOrder
import com.belvevia.formaintenance.v4.bid.order.IOrderListUI
import com.belvevia.formaintenance.v4.bid.order.IOrderOperationContext
import com.belvevia.formaintenance.v4.bid.order.event.QuoteSuccessEvent
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import com.jallalor.arch.common.extension.throttleWithTimeout
import com.jallalor.arch.ui.widget.CenterToolBar
import com.jallalor.easyrecyclerview.EasyRecyclerView
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class WaitBidFragment : BaseFragmentV4<IWaitBidContract.Presenter>(), IWaitBidContract.View,
    IOrderOperationContext {
    /**
     * onLoadMore requests the page after this value, so with page = 1 it fetches page 2.
     */
    var page: Int = 1

    override fun createPresenter(): IWaitBidContract.Presenter? {
        return WaitBidPresenter()
    }

    var pageSize: Int = 10
    /**
     * This list is parallel to serviceModules: spinner label i maps to serviceModules[i], so both
     * lists must keep the same length and order.
     */
    var serviceModuleNames: ArrayList<String> = arrayListOf("全部", "维修", "车险", "保养")
    var serviceModules: ArrayList<String> = arrayListOf(
        ServiceModule.ALL.value,
        ServiceModule.RepairBid.value,
        ServiceModule.InsuranceBid.value,
        ServiceModule.MaintainBid.value
    )
    /**
     * Defaults to the ALL entry at index 0, which is the value the spinner preselects through
     * indexOf.
     */
    var serviceModule = serviceModules[0]
    /**
     * Only BID switches the filter group to its bid style in onViewCreated, and menuRight becomes
     * the title of the toolbar menu item.
     */
    var thePrice = ThePrice.BID
    var menuRight = "已报价"


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.v4_bid_fragment_wait_bid, null, false)
    }

    /**
     * Assigned in onViewCreated. onDestroyView and onQuoteSuccess read it, so they rely on
     * onViewCreated having run first.
     */
    lateinit var adapter: OrderAdapter


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        view.findViewById<CenterToolBar>(R.id.toolBar).apply {
            setNavigationOnClickListener {
                pop()
            }
            inflateMenu(R.menu.v4_menu_bid)
            menu.findItem(R.id.menu_item_bid).apply {
                title = menuRight
                setOnMenuItemClickListener {
                    gotoBidding()
                    true
                }
            }

        }
        view.findViewById<ServiceModuleSpinner>(R.id.spinner).apply {
            setAnchor(view.findViewById(R.id.toolBar))
            attachDataSource(serviceModuleNames)
            // indexOf returns -1 if serviceModule is not one of the values in serviceModules.
            setSelectedIndex(serviceModules.indexOf(serviceModule))
            // The clicked position i picks the module from the parallel serviceModules list before
            // the list reloads.
            addOnItemClickListener { _, _, i, _ ->
                serviceModule = serviceModules[i]
                onRefresh()
            }
        }

        view.findViewById<TextView>(R.id.tvBrand).apply {
            setThrottleOnClickListener {
                gotoVehicleSelect()
            }
        }
        adapter = OrderAdapter(context!!, this)
        // Pull-to-refresh calls onRefresh(false), and reaching the end calls onLoadMore.
        adapter.classicsStyle(
            view.findViewById<ClassicsRefreshLayout>(R.id.refreshLayout),
            onRefresh = { onRefresh(false) },
            onLoadMore = ::onLoadMore
        )
        view.findViewById<EasyRecyclerView>(R.id.recycler).apply {
            setLayoutManager(LinearLayoutManager(this@WaitBidFragment.context))
            setAdapter(this@WaitBidFragment.adapter)
            recyclerView.isNestedScrollingEnabled = false
        }

        view.findViewById<FilterItemGroup>(R.id.filterView).apply {
            setStyle(thePrice == ThePrice.BID)
            onFilterChange = { _, _, _, _, _ ->
                onRefresh()
            }
        }
        // Registered here and unregistered in onDestroyView, so onQuoteSuccess only receives
        // events while the view exists.
        EventBus.getDefault().register(this)
    }

    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        // The first load waits until the enter animation has finished.
        onRefresh()
    }

    var vehicleNum: String? = null

    /**
     * Opens a single-choice brand picker that may be left empty, with the current vehicleNum
     * preselected when it is set. The first selected brand sets the label text and vehicleNum. An
     * empty selection resets the label and clears vehicleNum. Either way the list refreshes.
     */
    fun gotoVehicleSelect() {
        VehicleSelectFragment().apply {
            val list = arrayListOf<String>()
            vehicleNum?.let { list.add(it) }
            checkedIds = list
            singleChoice = true
            allowEmpty = true
            selectMode = VehicleSelectMode.BRAND
            mtittle = "品牌选择"
            onVehicleSelect = {
                it.getOrNull(0)?.let {
                    // view!! assumes the fragment still has its view when the picker reports a
                    // selection.
                    this@WaitBidFragment.view!!.findViewById<TextView>(R.id.tvBrand).text = it.name
                    vehicleNum = it.id
                } ?: kotlin.run {
                    this@WaitBidFragment.view!!.findViewById<TextView>(R.id.tvBrand).text = "请选择品牌"
                    vehicleNum = null
                }
                onRefresh()
            }
        }.run { this@WaitBidFragment.startWithRoot(this) }

    }

    /**
     * fetchBiddingList disposes this before starting a new fetch if it is still active.
     */
    var fetchBiddingListDisposable: Disposable? = null

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        // Clears the subscriptions that the adapter holds in its compositeDisposable.
        adapter.compositeDisposable.clear()
    }

    fun onRefresh(showProcess: Boolean = true) {
        view!!.findViewById<EasyRecyclerView>(R.id.recycler).showProgress()

        // Always requests page 1. On success only the refresh spinner is stopped, and the list
        // itself arrives through onRefreshData.
        fetchBiddingList(1, {
            view!!.findViewById<ClassicsRefreshLayout>(R.id.refreshLayout).finishRefresh(true)
        }, {
            view!!.findViewById<ClassicsRefreshLayout>(R.id.refreshLayout).finishRefresh(false)
            // This exact message shows the empty view, and any other error shows the error view.
            if (it.message == "没有完善金粉店信息") {
                view!!.findViewById<EasyRecyclerView>(R.id.recycler).showEmpty()
            } else {
                view!!.findViewById<EasyRecyclerView>(R.id.recycler).showError()
            }
        })
    }


    fun onLoadMore() {

        // On failure, load-more is paused on the adapter.
        fetchBiddingList(page + 1, onError = {
            adapter.pauseMore()
        })
    }

    fun fetchBiddingList(
        page: Int,
        onSuccess: ((List<IOrderListUI>) -> Unit)? = null,
        onError: ((Throwable) -> Unit)? = null
    ) {
        // cancel a request that is still running before starting a new one
        if (fetchBiddingListDisposable?.isDisposed == false) {
            fetchBiddingListDisposable?.dispose()
        }
        // The task captures the page and both callbacks now, and runs only when
        // throttleWithTimeout invokes it under the key "fetchBiddingList".
        val task = WaitBidFragmentFetchBiddingPage(this, page, onSuccess, onError)
        throttleWithTimeout("fetchBiddingList") { task() }
    }

    override fun onRefreshData(data: List<IOrderListUI>) {
        adapter.apply {
            // A refresh replaces the old items rather than appending, because page 1 starts the
            // list over.
            clear()
            addAll(data)
        }
    }

    override fun onLoadMoreData(data: List<IOrderListUI>) {
        adapter.apply {
            addAll(data)
        }
    }


    override fun gotoBidding() {
        BiddingFragment().apply {
            // Passes the currently selected module so the bidding screen shows the same module.
            serviceModule = this@WaitBidFragment.serviceModule
        }.run { this@WaitBidFragment.startWithRoot(this) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQuoteSuccess(event: QuoteSuccessEvent) {
        // Finds the first item that is an IOrder whose biddingNumber matches the event. For
        // example, with items [A, B, C] where only C matches, index is 2.
        val index =
            adapter.getAllData().indexOfFirst {
                it is IOrder && it.biddingNumber == event.biddingNumber
            }
        adapter.remove(index)
    }

}
