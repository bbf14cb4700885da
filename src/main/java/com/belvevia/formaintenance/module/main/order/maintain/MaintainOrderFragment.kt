/*
 * Shows a paged list of maintenance orders for the current user, filtered by order-state tabs,
 * with pull-to-refresh and load-more. Selecting a tab stores its position and restarts at page 1.
 * Both onRefresh and onLoadMore call businessListOrder with the user name, page and the selected
 * filter; the data callbacks then replace or append adapter items. The mPage field is shared: it
 * is advanced before a load-more request and stepped back in showError. Item clicks record
 * mCurrentOrder before opening details, and activity results are forwarded to the presenter's
 * handler.
 */
package com.belvevia.formaintenance.module.main.order.maintain

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.module.common.adapter.MaintainOrdersAdapter
import com.belvevia.formaintenance.module.common.base.AppBaseFragment
import com.belvevia.formaintenance.module.common.enumdef.MaintainOrderStateFilter
import com.belvevia.formaintenance.module.common.kt.classicsStyle
import com.belvevia.formaintenance.module.common.repository.IRepository
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainOrder
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.flyco.tablayout.listener.TabEntity
import com.jallalor.easyrecyclerview.EasyRecyclerView
import com.jallalor.easyrecyclerview.decoration.DividerGridDecoration
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import java.util.ArrayList

open class MaintainOrderFragment : AppBaseFragment(), IMainOrderContract.IPresenter {

    /**
     * Set on every item click just before gotoOrderDetails, so it holds the most recently opened
     * order.
     */
    override var mCurrentOrder: MaintainOrder? = null
    /**
     * Indexes mTabFilters; tabs are built in the same order, so tab i maps to filter i.
     */
    var selectedTabPosition = 0

    lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var mRecyclerView: EasyRecyclerView
    private lateinit var mAdapter: MaintainOrdersAdapter

    lateinit var mTabLayout: CommonTabLayout

    private val mTabFilters: Array<MaintainOrderStateFilter> = MaintainOrderStateFilter.values()

    /**
     * One-based page counter, reset to 1 on every refresh.
     */
    private var mPage = 1
    private var pageSize = 10
    /**
     * Read once when the fragment is constructed; later changes to AppProperty.userName are not
     * seen.
     */
    override val userName: String = AppProperty.userName
    /**
     * The super<> qualifier selects the IMainOrderContract.IPresenter implementation of this
     * getter.
     */
    override val repository: IRepository get() = super<IMainOrderContract.IPresenter>.repository

    override fun handleOnActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super<IMainOrderContract.IPresenter>.handleOnActivityResult(requestCode, resultCode, data)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.order_fragment_maintain_order_record, null, false)
        initView(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Initial load uses selectedTabPosition 0, the first filter.
        onRefresh()
    }

    open fun initView(view: View) {

        toolBarConfig?.apply {
            setTitle("保养订单")
        }
        toolBarConfig?.customView?.visibility = View.GONE

        mRecyclerView = view.findViewById(R.id.recycle_view_maintain_record)
        mRecyclerView.layoutManager = LinearLayoutManager(activity)

        refreshLayout = view.findViewById(R.id.maintainRefreshLayout)

        val greyY250 = resources.getColor(R.color.qd_page_bg)

        mRecyclerView.addItemDecoration(
                DividerGridDecoration(
                        greyY250,
                        resources.getDimensionPixelSize(R.dimen.x20),
                        resources.getDimensionPixelSize(R.dimen.x20)
                )
                        .apply {
                            // No divider space is added along the outer edges, and no divider is
                            // drawn after the last row.
                            setPaddingEdgeSide(false)
                            setDrawLastItem(false)
                        }
        )

        // Throws if the fragment has no context.
        mAdapter = MaintainOrdersAdapter(context!!)
        // Hands the page size and both load callbacks to the refresh layout setup.
        mAdapter.classicsStyle(
                refreshLayout, pageSize,
                onRefresh = this::onRefresh,
                onLoadMore = this::onLoadMore
        )

        mTabLayout = view.findViewById(R.id.tabLayout)
        mTabLayout.setTabData(ArrayList<CustomTabEntity>().apply {
            for (i in mTabFilters.indices) {
                // Each tab label comes from its filter's string resource; a null context gives a
                // null title.
                add(TabEntity(context?.getString(mTabFilters[i].label), 0, 0))
            }
        })
        mTabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Shows progress before reloading, so the previous tab's rows are not left as if
                // current.
                mRecyclerView.showProgress()
                selectedTabPosition = position
                onRefresh()
            }

            override fun onTabReselect(position: Int) {

            }

            override fun onTabUnSelect(position: Int) {

            }
        })

        mRecyclerView.setAdapterWithProgress(mAdapter)
        mAdapter.onOrderClickListener = bindOnOrderClickListener()
        mAdapter.setOnItemClickListener { recyclerView, viewHolder, position, id ->
            val openOrder = mAdapter.getItem(position)
            mCurrentOrder = openOrder
            gotoOrderDetails(openOrder)
        }
    }

    /**
     * Always requests page 1 of the selected filter, e.g. tab 2 gives mTabFilters[2] at page 1.
     */
    fun onRefresh() {
        mPage = 1
        businessListOrder(
                userName,
                mPage,
                mTabFilters[selectedTabPosition]
        )
    }

    fun onLoadMore() {
        // The page is advanced before the request; showError steps it back if the request fails.
        mPage++
        businessListOrder(
                userName,
                mPage,
                mTabFilters[selectedTabPosition]
        )
    }

    /**
     * Appends the next page after the existing rows.
     */
    override fun onLoadMore(data: List<MaintainOrder>) {
        mAdapter.addAll(data)
    }

    override fun onRefresh(data: List<MaintainOrder>) {
        // Clearing first makes a refresh replace the list rather than extend it.
        mAdapter.clear()
        mAdapter.addAll(data)
        refreshLayout.finishRefresh(true)
    }

    /**
     * A failed load-more, e.g. page 3, steps mPage back to 2 so a retry asks for page 3 again, and
     * keeps the rows already shown; only a failed first page shows the error view.
     */
    override fun showError() {
        if (mPage > 1) {
            mPage--
            refreshLayout.finishLoadMore()
            return
        }
        mRecyclerView.showError()
        refreshLayout.finishRefresh(false)
    }

    override fun onDeleteSuccess(oid: String) {
        // Matches ids case-sensitively; only the first match is removed, and nothing happens when
        // indexOfFirst gives -1.
        val index: Int = mAdapter.allData.indexOfFirst { oid.equals(it.id, ignoreCase = false) }
        System.out.println("####onDeleteSuccess:$oid->$index")
        if (index != -1) mAdapter.remove(index)
    }

    override fun updateOrder(data: MaintainOrder?) {
        // A null order is ignored.
        data ?: return
        // Replaces the matching row in place; orders not in the list are not added.
        val index = mAdapter.allData.indexOfFirst { data.id.equals(it.id, ignoreCase = false) }
        if (index != -1) {
            mAdapter.update(data, index)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes the result on so the presenter interface can act on it.
        handleOnActivityResult(requestCode, resultCode, data)
    }


}
