/*
 * A paged order list whose request depends on the list kind, the chosen service module, the state
 * tab and the page. The spinner and the tabs change those fields and call onRefresh, which loads
 * page 1, and the adapter's load-more footer calls onLoadMore for the next page; both go through
 * fetch to the presenter, which returns the rows through onRefreshData, onLoadMoreData and
 * onShowUrReadMsg. EventBus events remove a deleted order or reload the list, and registration
 * lives from onViewCreated to onDestroyView.
 */
package com.belvevia.formaintenance.v4.bid.orderlist

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.kt.classicsStyle
import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.constant.OrderFilterState
import com.belvevia.formaintenance.v4.base.constant.OrderRefundFilterState
import com.belvevia.formaintenance.v4.base.constant.ServiceModule
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.CountByState
import com.belvevia.formaintenance.v4.base.widget.ClassicsRefreshLayout
import com.belvevia.formaintenance.v4.base.widget.ServiceModuleSpinner
import com.belvevia.formaintenance.v4.bid.adapter.OrderAdapter
import com.belvevia.formaintenance.v4.bid.order.IOrder
import com.belvevia.formaintenance.v4.bid.order.IOrderListUI
import com.belvevia.formaintenance.v4.bid.order.IOrderOperationContext
import com.belvevia.formaintenance.v4.bid.order.event.OrderDeleteEvent
import com.belvevia.formaintenance.v4.bid.order.event.StatementSuccessEvent
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.flyco.tablayout.listener.TabEntity
import com.jallalor.arch.ui.widget.CenterToolBar
import com.jallalor.easyrecyclerview.EasyRecyclerView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 订单列表: the grab orders (or, with showRefundList, the refund orders) of the chosen service
 * modules. Subclasses configure it in their init: the state, the module names and values (parallel
 * lists, the spinner picks one), the first module, and whether the state filter tabs show.
 */
open class OrderFragment : BaseFragmentV4<IOrderContract.Presenter>(), IOrderContract.View, IOrderOperationContext {

    var state: OrderFilterState = OrderFilterState.All
    var refundState: OrderRefundFilterState = OrderRefundFilterState.All
    var showFilter = true
    var showRefundList = false
    var showSelectOrder = false
    /**
     * Must have the same length and order as serviceModules, because the spinner's position i
     * selects serviceModules[i].
     */
    var serviceModuleNames: ArrayList<String> = arrayListOf("全部")
    var serviceModules: ArrayList<String> = arrayListOf(ServiceModule.ALL.value)
    var serviceModule: String = ServiceModule.ALL.value

    /**
     * The last page loaded successfully; it only moves when a request succeeds.
     */
    var page = 1
    var pageSize = 10

    lateinit var adapter: OrderAdapter

    /** The state filter tabs: grab orders by service state, refund orders by refund state. */
    private val stateNames = arrayListOf("全部", "待服务", "已完成")
    /**
     * Parallel to stateNames. The refund tabs instead use OrderRefundFilterState.values() by
     * position, so that enum's declaration order must match refundStateNames.
     */
    private val states = arrayListOf(OrderFilterState.All, OrderFilterState.WaitService, OrderFilterState.Done)
    private val refundStateNames = arrayListOf("全部", "退款中", "已退款")

    override fun createPresenter(): IOrderContract.Presenter? = OrderPresenter()

    override fun initRootView(): Any? = R.layout.v4_bid_fragment_order

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<CenterToolBar>(R.id.toolBar).apply {
            setTitle(title())
            setNavigationOnClickListener { pop() }
        }
        view.findViewById<ServiceModuleSpinner>(R.id.spinner).apply {
            // Shown when picking an order is enabled or there is more than the single default
            // module to choose from.
            visibility = if (showSelectOrder || serviceModuleNames.size > 1) View.VISIBLE else View.GONE
            setAnchor(view.findViewById(R.id.toolBar))
            attachDataSource(serviceModuleNames)
            // indexOf gives -1 when serviceModule is not among serviceModules; clamping to 0 then
            // selects the first entry.
            setSelectedIndex(serviceModules.indexOf(serviceModule).coerceAtLeast(0))
            addOnItemClickListener { _, _, i, _ ->
                serviceModule = serviceModules[i]
                onRefresh()
            }
        }
        view.findViewById<CommonTabLayout>(R.id.tabLayout).apply {
            visibility = if (showFilter) View.VISIBLE else View.GONE
            setTabData(tabs(null))
            setOnTabSelectListener(object : OnTabSelectListener {
                override fun onTabSelect(position: Int) {
                    if (showRefundList) refundState = OrderRefundFilterState.values()[position]
                    else state = states[position]
                    onRefresh()
                }

                override fun onTabReselect(position: Int) {
                }

                override fun onTabUnSelect(position: Int) {
                }
            })
        }
        adapter = OrderAdapter(requireContext(), this)
        // A pull refresh calls onRefresh(false), so the list's own progress view is not shown over
        // the pull header.
        adapter.classicsStyle(
            view.findViewById<ClassicsRefreshLayout>(R.id.refreshLayout),
            onRefresh = { onRefresh(false) },
            onLoadMore = ::onLoadMore
        )
        view.findViewById<EasyRecyclerView>(R.id.recycler).apply {
            setLayoutManager(LinearLayoutManager(requireContext()))
            setAdapter(this@OrderFragment.adapter)
        }
        // Registered after the adapter exists, because the event handlers read and change it; the
        // matching unregister is in onDestroyView.
        EventBus.getDefault().register(this)
        onRefresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        // Ends the adapter's pending work so no result reaches the destroyed views.
        adapter.compositeDisposable.clear()
    }

    /** The list's title; the lists of their own (to settle, finished) name themselves. */
    protected open fun title(): String = when {
        showRefundList -> "退款订单"
        state == OrderFilterState.WaitService -> "待服务订单"
        state == OrderFilterState.Done || state == OrderFilterState.FinishRecord -> "已完成订单"
        else -> "订单管理"
    }

    /** Tab titles, with the count of each state when the server sent one. */
    private fun tabs(count: CountByState?): ArrayList<CustomTabEntity> {
        val names = if (showRefundList) refundStateNames else stateNames
        // One count per tab name (three): "全部" never shows a count, the waiting tab adds
        // alreadyPay and orderReceived, e.g. 2 and 3 give "待服务(5)", and refund lists show no
        // counts; a count of 0 leaves the plain name.
        val counts = if (showRefundList || count == null) listOf(0, 0, 0)
        else listOf(0, count.alreadyPay + count.orderReceived, count.completedOrder)
        val list = ArrayList<CustomTabEntity>()
        names.forEachIndexed { i, name -> list.add(TabEntity(if (counts[i] > 0) "$name(${counts[i]})" else name, 0, 0)) }
        return list
    }

    fun onRefresh(showProcess: Boolean = true) {
        // Only the first load and filter changes show the full-screen progress; pulls and event
        // reloads pass false.
        if (showProcess) requireView().findViewById<EasyRecyclerView>(R.id.recycler).showProgress()
        fetch(1, object : UiObserver<List<IOrderListUI>>() {
            override fun onNext(t: List<IOrderListUI>) {
                super.onNext(t)
                // Reset only on success, so after a failed refresh the next load-more still
                // continues from the old page.
                page = 1
                view?.findViewById<ClassicsRefreshLayout>(R.id.refreshLayout)?.finishRefresh(true)
                // The rows themselves arrive through onRefreshData; this only switches to the
                // empty view when page 1 has none.
                if (t.isEmpty()) view?.findViewById<EasyRecyclerView>(R.id.recycler)?.showEmpty()
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                view?.findViewById<ClassicsRefreshLayout>(R.id.refreshLayout)?.finishRefresh(false)
                view?.findViewById<EasyRecyclerView>(R.id.recycler)?.showError()
            }
        })
    }

    fun onLoadMore() {
        // Asks for the page after the last successful one; page is advanced only on success, so
        // after a failure the same page is asked for again when loading resumes.
        fetch(page + 1, object : UiObserver<List<IOrderListUI>>() {
            override fun onNext(t: List<IOrderListUI>) {
                super.onNext(t)
                page++
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // Stops the load-more footer so it does not keep requesting after the error.
                adapter.pauseMore()
            }
        })
    }

    private fun fetch(page: Int, observer: UiObserver<List<IOrderListUI>>) {
        // When there is no presenter nothing is requested and the observer is never called.
        mPresenter?.getOrderList(showRefundList, serviceModule, state, refundState, page, pageSize, observer)
    }

    override fun onRefreshData(data: List<IOrderListUI>) {
        adapter.clear()
        adapter.addAll(data)
    }

    override fun onLoadMoreData(data: List<IOrderListUI>) {
        adapter.addAll(data)
    }

    override fun onShowUrReadMsg(countByState: CountByState?) {
        if (showFilter) view?.findViewById<CommonTabLayout>(R.id.tabLayout)?.setTabData(tabs(countByState))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOrderDeleteEvent(event: OrderDeleteEvent) {
        // Only IOrder rows are compared, so other row types are skipped; the first row with the
        // deleted order's number is removed, and nothing happens when none matches.
        val position = adapter.allData.indexOfFirst { it is IOrder && it.orderNum == event.order.orderNum }
        if (position != -1) adapter.remove(position)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStatementSuccessEvent(event: StatementSuccessEvent) {
        onRefresh(false)
    }

    /** An order changed elsewhere (settled, cancelled, refund answered): the list reloads. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOrderUpdate(event: EvenTag) {
        // Only the "orderUpdate" tag reloads; other EvenTag posts are ignored.
        if (event.tag == "orderUpdate") onRefresh(false)
    }
}
