/*
 * Shows the current user's bidding orders in a paged, pull-to-refresh list that is filtered by
 * order state tabs. Each load goes through getOrderList, taken from OrderPresenter, and passes the
 * selected tab's OrderStateFilter value, the fixedPrice flag and a page number. onRefresh reloads
 * page 1 and replaces the adapter contents, while onMoreShow appends the next page. Adapter
 * callbacks and item clicks open the bidding details, fault description and order completion
 * screens, and a completion result of 1 triggers a reload. Subclasses can override initView and
 * reuse mTabLayout to change which filter is selected.
 */
package com.belvevia.formaintenance.module.main.order.bidding

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.activity.FaultDescribeActivity
import com.belvevia.formaintenance.activity.ServerFinishActivity
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.module.bidding.details.BiddingDetailsActivity
import com.belvevia.formaintenance.module.common.adapter.BiddingOrderAdapter
import com.belvevia.formaintenance.module.common.base.AppBaseFragment
import com.belvevia.formaintenance.module.common.enumdef.OrderStateFilter
import com.belvevia.formaintenance.module.common.repository.IRepository
import com.belvevia.formaintenance.util.GuiHelper
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.RepairOrder
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.RepairProjectItem
import com.jallalor.easyrecyclerview.EasyRecyclerView
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.jallalor.easyrecyclerview.decoration.DividerGridDecoration

// 订单完成确认页的请求码
private const val REQUEST_CODE_FINISH_ORDER = 1

/**
 * 竞价Fragment
 *
 */
open class BiddingOrderFragment : AppBaseFragment(),
    OrderPresenter,
    SwipeRefreshLayout.OnRefreshListener,
    RecyclerArrayAdapter.OnMoreListener {
    /**
     * Uses OrderPresenter's default getter, just as getOrderList below forwards unchanged to
     * OrderPresenter's default implementation.
     */
    override val repository: IRepository
        get() = super<OrderPresenter>.repository
    /**
     * The enum order fixes the tab order, so tab position i always maps to mTabFilters[i].
     */
    private val mTabFilters = OrderStateFilter.values()


    /**
     * Assigned in initView and left open to subclasses; reading it before initView runs throws.
     */
    lateinit var mTabLayout: TabLayout


    /**
     * This is the last page loaded successfully. It is reset to 1 on refresh and advanced only
     * when a load-more request succeeds.
     */
    var page: Int = 1


    /**
     * getToolBarConfig may return null, and the toolbar is then left unchanged.
     */
    init {
        getToolBarConfig()?.let {
            it.setTitle("竞价订单")
        }
        getToolBarConfig()?.let {
            it.setHomeAsUpIndicator(-1)
        }
    }

    /**
     * Sent as is_the_price with every list request. It also sets the fixed-price flag for the
     * details screen, which is false for the default "0".
     */
    var fixedPrice = "0"

    override fun getOrderList(
        guid: String,
        status: Int,
        username: String,
        is_the_price: String,
        state: String,
        success: (List<RepairOrder>) -> Unit,
        error: (String?) -> Unit
    ) {
        super<OrderPresenter>.getOrderList(
            guid,
            status,
            username,
            is_the_price,
            state,
            success,
            error
        )
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With a null parent and attachToRoot false, the root is returned detached and the
        // fragment framework attaches it.
        val view = inflater.inflate(
            R.layout.order_fragment_bidding_order_record,
            null,
            false
        )
        initView(view)
        return view
    }

    private lateinit var mRecyclerView: EasyRecyclerView

    open fun initView(view: View) {
        mRecyclerView = view.findViewById(R.id.recycle_view_bid_record)
        mRecyclerView.layoutManager = LinearLayoutManager(activity)
        GuiHelper.initRefreshLayout(mRecyclerView.swipeToRefresh)
        mRecyclerView.addItemDecoration(
            DividerGridDecoration(
                resources.getColor(
                    R.color
                        .qd_divider
                ),
                resources.getDimensionPixelSize(R.dimen.x20),
                resources.getDimensionPixelSize(R.dimen.x20)
            ).apply {
                setDrawLastItem(false)
            }
        )
        mRecyclerView.setRefreshListener(this)
        // The !! throws if the fragment is not attached. It holds here because initView runs from
        // onCreateView.
        mAdapter = BiddingOrderAdapter(context!!, activity!!)
        mAdapter.setMore(R.layout.view_more, this)
        mAdapter.setNoMore(R.layout.view_nomore)
        // Null fields fall back to 0, an empty description and an empty item list before the
        // details screen opens.
        mAdapter.onBiddingDetails = {
            gotoBiddingDetails(
                it.price?.toFloat() ?: 0f,
                it.repairs_item ?: "",
                it.maintenance_project ?: mutableListOf()
            )
        }
        mAdapter.onMaintainComplete = {
            gotoBidOrderComplete(it)
        }
        mTabLayout = view.findViewById(R.id.tabLayout)
        // The listener is added only after the tabs, so the automatic selection while adding tabs
        // triggers no load; the first load comes from onViewCreated.
        for (index in mTabFilters.indices) {
            mTabLayout.addTab(mTabLayout.newTab().setText(mTabFilters[index].label))
        }
        mTabLayout.addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener{
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                // Shows the progress view while the list for the newly chosen filter loads.
                mRecyclerView.showProgress()
                onRefresh()
            }

        })
        // The progress view stays visible until the first result or error replaces it.
        mRecyclerView.setAdapterWithProgress(mAdapter)
        mAdapter.setOnItemClickListener(RecyclerArrayAdapter.OnItemClickListener { _, _, position, _ ->
            val data = mAdapter.getItem(position)
            gotoFaultDescribe(data)
        })
    }

    // 跳转到竞价详情
    fun gotoBiddingDetails(price: Float, describe: String, items: List<RepairProjectItem>) {
        BiddingDetailsActivity.start(
            this,
            price,
            describe,
            items,
            fixedPrice == "1"
        )
    }


    // 点击订单，跳转到故障描述页
    fun gotoFaultDescribe(data: RepairOrder) {
        FaultDescribeActivity.gotoFaultDescribe(
            context,
            data.description,
            data.image,
            data.faults,
            data.normal_system
        )
    }


    // 点击按钮，跳转到订单完成确认页
    fun gotoBidOrderComplete(data: RepairOrder) {
        // The order number travels as the "order_num" extra, and the result comes back in
        // onActivityResult under REQUEST_CODE_FINISH_ORDER.
        startActivityForResult(
            Intent(context, ServerFinishActivity::class.java).apply {
                putExtra("order_num", data.order_num)
            }, REQUEST_CODE_FINISH_ORDER
        )
    }

    override fun onRefresh() {
        page = 1
        val filter = mTabFilters[mTabLayout.selectedTabPosition]
        val state = filter.value

        // The adapter is cleared only on success, so the clear and the new items arrive together.
        // A failure switches the list to its error view.
        getOrderList(AppProperty.guid, page, AppProperty.userName, fixedPrice, state, success = {
            mAdapter.clear()
            mAdapter.addAll(it)
        }, error = {
            mRecyclerView.showError()
        })
    }


    private lateinit var mAdapter: BiddingOrderAdapter


    override fun onMoreClick() {

    }

    override fun onMoreShow() {
        // For example, with page 2 this requests page 3. page becomes 3 only on success; on error
        // it stays 2, loading pauses, and the next attempt asks for page 3 again.
        val nextPage = page + 1
        val filter = mTabFilters[mTabLayout.selectedTabPosition]
        val state = filter.value
        getOrderList(AppProperty.guid, nextPage, AppProperty.userName, fixedPrice, state, success = {
            page = nextPage
            mAdapter.addAll(it)
        }, error = {
            mAdapter.pauseMore()
        })
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // mTabLayout and the adapter already exist from onCreateView, so the initial refresh can
        // read the selected tab.
        onRefresh()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 1 from the completion screen reloads the list; any other result leaves
        // it as it is.
        if (requestCode == REQUEST_CODE_FINISH_ORDER && resultCode == 1) {
            onRefresh()
        }
    }

}
