/*
 * Shows a paged list of bid orders, filtered by a service module chosen in a toolbar spinner and
 * an offer state chosen in a tab bar. Each filter change calls onRefresh, which asks the presenter
 * for page 1, while onLoadMore asks for page + 1, and the view callbacks replace or append the
 * adapter rows. The filters, thePrice, page and pageSize are fields shared by every request.
 * EventBus is registered in onViewCreated and unregistered in onDestroyView, and its subscribers
 * redraw, remove or leave on events about orders.
 */
package com.belvevia.formaintenance.v4.bid.bidding

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.kt.classicsStyle
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.constant.OfferStateFilter
import com.belvevia.formaintenance.v4.base.constant.ServiceModule
import com.belvevia.formaintenance.v4.base.constant.ThePrice
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.widget.ClassicsRefreshLayout
import com.belvevia.formaintenance.v4.base.widget.ServiceModuleSpinner
import com.belvevia.formaintenance.v4.bid.adapter.OrderAdapter
import com.belvevia.formaintenance.v4.bid.order.IOrder
import com.belvevia.formaintenance.v4.bid.order.IOrderListUI
import com.belvevia.formaintenance.v4.bid.order.IOrderOperationContext
import com.belvevia.formaintenance.v4.bid.order.event.OfferCancelEvent
import com.belvevia.formaintenance.v4.bid.order.event.OfferDeleteEvent
import com.belvevia.formaintenance.v4.bid.order.event.RequoteSuccessEvent
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.flyco.tablayout.listener.TabEntity
import com.jallalor.arch.ui.widget.CenterToolBar
import com.jallalor.easyrecyclerview.EasyRecyclerView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class BiddingFragment : BaseFragmentV4<IBiddingContract.Presenter>(), IBiddingContract.View,
    IOrderOperationContext {

    lateinit var adapter: OrderAdapter

    var offerState: OfferStateFilter = OfferStateFilter.All

    var thePrice: ThePrice = ThePrice.BID

    /**
     * These display labels are parallel by index to serviceModules, because a spinner position
     * indexes both lists, so the two must keep the same order and length.
     */
    var serviceModuleNames: ArrayList<String> =
        arrayListOf("全部", "维修", "车险", "保养")

    var serviceModules: ArrayList<String> = arrayListOf(
        ServiceModule.ALL.value,
        ServiceModule.RepairBid.value,
        ServiceModule.InsuranceBid.value,
        ServiceModule.MaintainBid.value
    )

    var serviceModule: String = serviceModules[0]

    /**
     * Tab positions index this list, so WaitingSure never gets a tab and can't be chosen as a
     * filter here.
     */
    var offerStates: List<OfferStateFilter> = OfferStateFilter.values().filter {
        it != OfferStateFilter.WaitingSure
    }

    override fun createPresenter(): IBiddingContract.Presenter? {
        return BiddingPresenter()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.v4_bid_fragment_bidding, null, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<CenterToolBar>(R.id.toolBar).setNavigationOnClickListener {
            pop()
        }
        requireView().findViewById<ServiceModuleSpinner>(R.id.spinner)
            .setAnchor(requireView().findViewById<CenterToolBar>(R.id.toolBar))
        requireView().findViewById<ServiceModuleSpinner>(R.id.spinner)
            .attachDataSource(serviceModuleNames)
        // The spinner opens on the index of the current serviceModule, which is the first entry
        // (ALL) unless a subclass or caller changed it first.
        requireView().findViewById<ServiceModuleSpinner>(R.id.spinner)
            .setSelectedIndex(serviceModules.indexOf(serviceModule))
        requireView().findViewById<ServiceModuleSpinner>(R.id.spinner)
            .addOnItemClickListener { _, _, position, _ ->
                serviceModule = serviceModules[position]
                onRefresh()
            }
        adapter = OrderAdapter(requireContext(), this)
        // Pull-to-refresh passes false so the recycler's progress view isn't shown on top of the
        // refresh header.
        adapter.classicsStyle(
            requireView().findViewById<ClassicsRefreshLayout>(R.id.refreshLayout),
            onRefresh = {
                onRefresh(false)
            },
            onLoadMore = ::onLoadMore
        )
        requireView().findViewById<EasyRecyclerView>(R.id.recycler).apply {
            layoutManager = LinearLayoutManager(requireContext())
            setAdapter(this@BiddingFragment.adapter)
        }

        // This callback sends an empty string and an observer with no overrides, so any result is
        // handled only by UiObserver's defaults.
        adapter.setBinddingList(true) {
            mPresenter?.fetchPartInObject(
                "",
                object : UiObserver<List<IOrderListUI>>() {
                }
            )
        }

        // One tab per offerStates entry, labelled with its stateName and with both icon ids set to
        // 0.
        val customTabEntities: ArrayList<CustomTabEntity> = ArrayList()
        offerStates.forEach {
            customTabEntities.add(TabEntity(it.stateName, 0, 0))
        }
        requireView().findViewById<CommonTabLayout>(R.id.tabLayout).setTabData(
            customTabEntities
        )
        requireView().findViewById<CommonTabLayout>(R.id.tabLayout)
            .setOnTabSelectListener(object : OnTabSelectListener {
                override fun onTabSelect(position: Int) {
                    offerState = offerStates[position]
                    onRefresh()
                }

                override fun onTabReselect(position: Int) {

                }

                override fun onTabUnSelect(position: Int) {

                }
            })

        // Registration happens each time a view is created and is paired with the unregister in
        // onDestroyView, so events arrive only while the views looked up in the handlers exist.
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        // The first load waits for the enter animation to end.
        onRefresh()
    }

    /**
     * Always requests page 1 with the current filters. page is reset only on success, so after a
     * failed refresh the next load-more continues from the old page number.
     */
    fun onRefresh(showProcess: Boolean = true) {
        if (showProcess) {
            requireView().findViewById<EasyRecyclerView>(R.id.recycler).showProgress()
        }
        mPresenter?.fetchPartInlist(
            serviceModule,
            1,
            pageSize,
            thePrice,
            offerState,
            object : UiObserver<List<IOrderListUI>>() {
                // For example, after two successful load-mores page is 3; a successful refresh
                // sets it to 1, and the next load-more asks for page 2.
                override fun onNext(t: List<IOrderListUI>) {
                    super.onNext(t)
                    requireView().findViewById<ClassicsRefreshLayout>(R.id.refreshLayout)
                        .finishRefresh(true)
                    page = 1
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    requireView().findViewById<ClassicsRefreshLayout>(R.id.refreshLayout)
                        .finishRefresh(false)
                    // an incomplete shop profile shows the empty state instead of an error
                    if (e.message == "没有完善金粉店信息") {
                        requireView().findViewById<EasyRecyclerView>(R.id.recycler).showEmpty()
                    } else {
                        requireView().findViewById<EasyRecyclerView>(R.id.recycler).showError()
                    }
                }
            }
        )
    }

    /**
     * page is the last page loaded successfully, and pageSize (10) is sent with every request.
     */
    var page = 1
    var pageSize = 10

    /**
     * Asks for page + 1 and advances page only when that request succeeds. On error pauseMore
     * stops the footer from loading, and page stays unchanged so a retry requests the same page.
     */
    fun onLoadMore() {
        mPresenter?.fetchPartInlist(
            serviceModule,
            page + 1,
            pageSize,
            thePrice,
            offerState,
            object : UiObserver<List<IOrderListUI>>() {
                override fun onNext(t: List<IOrderListUI>) {
                    super.onNext(t)
                    page++
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    adapter.pauseMore()
                }
            })
    }

    /**
     * Any single item update reloads page 1 of the whole list, without the progress view.
     */
    override fun onUpdateItem(data: IOrderListUI) {
        onRefresh(false)
    }

    /**
     * Refresh results replace all rows, while load-more results are appended.
     */
    override fun onRefreshData(data: List<IOrderListUI>) {
        adapter.clear()
        adapter.addAll(data)
    }

    override fun onLoadMoreData(data: List<IOrderListUI>) {
        adapter.addAll(data)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRequoteSuccess(event: RequoteSuccessEvent) {
        // Only IOrder rows are matched, by biddingNumber. A position of -1 means the order isn't
        // in the list, and then nothing is redrawn.
        val position = adapter.allData.indexOfFirst {
            it is IOrder && it.biddingNumber == event.biddingNumber
        }
        if (position != -1) {
            adapter.notifyItemChanged(position)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOfferCancelEvent(event: OfferCancelEvent) {
        val order = event.order
        // Unlike the other handlers, this one matches rows by orderNum, not biddingNumber.
        val position = adapter.allData.indexOfFirst {
            it is IOrder && it.orderNum == order.orderNum
        }
        if (position != -1) {
            adapter.notifyItemChanged(position)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOfferDeleteEvent(event: OfferDeleteEvent) {
        val order = event.order
        val position = adapter.allData.indexOfFirst {
            // A deleted offer's row is removed instead of redrawn.
            it is IOrder && it.biddingNumber == order.biddingNumber
        }
        if (position != -1) {
            adapter.remove(position)
        }
    }

    /**
     * This subscribes to the same RequoteSuccessEvent as onRequoteSuccess, so both handlers
     * receive each event and a successful requote both redraws the row and pops this fragment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReBindding(event: RequoteSuccessEvent) {
        pop()
    }

}
