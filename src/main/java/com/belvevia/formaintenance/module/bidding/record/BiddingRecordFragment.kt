/*
 * Shows repair orders in a pull-to-refresh list with load-more paging, filtered by the selected
 * tab. The tab's index, converted to a string, is the state passed to BiddingRecordPresenter. The
 * presenter answers through onRefresh, onLoadMore or onError. Adapter callbacks and row taps open
 * the details, re-bid and fault-description screens. While the view exists, a subscriber on the
 * default EventBus updates matching rows in place when a BiddingSuccessEvent arrives.
 */
package com.belvevia.formaintenance.module.bidding.record

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.activity.FaultDescribeActivity
import com.belvevia.formaintenance.activity.JoinForMaintenanceActivity
import com.belvevia.formaintenance.module.bidding.details.BiddingDetailsActivity
import com.belvevia.formaintenance.module.common.adapter.BiddingRecordAdapter
import com.belvevia.formaintenance.module.common.base.AppBaseFragment
import com.belvevia.formaintenance.module.common.kt.throttleWithTimeout
import com.belvevia.formaintenance.module.common.transferdata.BiddingSuccessEvent
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.RepairOrder
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.RepairProjectItem
import com.jallalor.easyrecyclerview.EasyRecyclerView
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.jallalor.easyrecyclerview.decoration.DividerGridDecoration
import com.jallalor.framework.widget.select
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BiddingRecordFragment : AppBaseFragment(), IBiddingRecordContract.IView {
    /**
     * Created with the fragment and given this fragment as its view, so the presenter's page
     * counter lasts as long as the fragment instance.
     */
    val presenter: BiddingRecordPresenter = BiddingRecordPresenter(this)

    /**
     * Lazy because context and activity are only non-null once the fragment is attached; its first
     * use is in onViewCreated, where both `!!` checks hold.
     */
    val adapter: BiddingRecordAdapter by lazy {
        BiddingRecordAdapter(context!!, activity!!)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setToolBarConfig(null)
        // Inflated with a null parent and attachToRoot false, so the layout_ attributes on the
        // layout's root are not resolved against the container.
        return inflater.inflate(R.layout.bidding_fragment_record, null, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Paired with the unregister in onDestroyView, so onBiddingSuccess only receives events
        // while this view exists.
        EventBus.getDefault().register(this)

        view.findViewById<EasyRecyclerView>(R.id.rvBiddingRecord).layoutManager = LinearLayoutManager(context!!)
        view.findViewById<EasyRecyclerView>(R.id.rvBiddingRecord).addItemDecoration(
                DividerGridDecoration(
                        resources.getColor(R.color.qd_divider),
                        resources.getDimensionPixelSize(R.dimen.x20),
                        resources.getDimensionPixelSize(R.dimen.x20)
                )
                        .apply { setDrawLastItem(false) }
        )

        // Pull-to-refresh reloads page one for whichever tab is currently selected.
        view.findViewById<EasyRecyclerView>(R.id.rvBiddingRecord).setRefreshListener {
            refresh(view.findViewById<TabLayout>(R.id.tabLayout).selectedTabPosition.toString())
        }

        // When the footer comes into view, the next page is requested for the same tab state;
        // tapping the footer does nothing.
        adapter.setMore(R.layout.view_more, object : RecyclerArrayAdapter.OnMoreListener {
            override fun onMoreShow() {
                presenter.loadMore(view.findViewById<TabLayout>(R.id.tabLayout).selectedTabPosition.toString())
            }

            override fun onMoreClick() {

            }
        })
        adapter.setNoMore(R.layout.view_nomore)
        // Both row-button callbacks hand the tapped RepairOrder straight to the navigation methods
        // below.
        adapter.onBiddingDetails = {
            gotoBiddingDetails(it)
        }
        adapter.onReBidding = {
            gotoReBidding(it)
        }

        // A tap anywhere else on a row opens the fault description of the order at that adapter
        // position.
        adapter.setOnItemClickListener(object : RecyclerArrayAdapter.OnItemClickListener {
            override fun onItemClick(view: RecyclerView?, holder: RecyclerView.ViewHolder?, position: Int, id: Long) {
                val itemData = adapter.getItem(position)
                gotoFaultDescribe(itemData)
            }
        })

        view.findViewById<EasyRecyclerView>(R.id.rvBiddingRecord).adapter = adapter
        // Selecting a different tab shows the progress view and reloads page one with that tab's
        // index; unselect and reselect are ignored.
        view.findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                view.findViewById<EasyRecyclerView>(R.id.rvBiddingRecord).showProgress()
                refresh(tab?.position.toString())
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

        })
        // Initial load: tab 0 is selected, progress is shown, and page one is requested for the
        // selected tab.
        view.findViewById<TabLayout>(R.id.tabLayout).select(0)
        view.findViewById<EasyRecyclerView>(R.id.rvBiddingRecord).showProgress()
        refresh(view.findViewById<TabLayout>(R.id.tabLayout).selectedTabPosition.toString())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * A refresh replaces every row, so an empty list leaves the adapter empty.
     */
    override fun onRefresh(list: List<RepairOrder>) {
        adapter.clear()
        adapter.addAll(list)
    }

    /**
     * Further pages are appended after the existing rows.
     */
    override fun onLoadMore(list: List<RepairOrder>) {
        adapter.addAll(list)
    }

    override fun gotoBiddingDetails(record: RepairOrder) {
        // Null fields get defaults before launch: price becomes 0f, repairs_item becomes "", and
        // maintenance_project becomes an empty list. The trailing false is passed as is.
        BiddingDetailsActivity.start(
                this,
                record.price?.toFloat() ?: 0.toFloat(),
                record.repairs_item ?: "",
                record.maintenance_project
                        ?: arrayListOf<RepairProjectItem>(),
                false
        )
    }

    override fun gotoReBidding(record: RepairOrder) {
        // The order id is sent as a string under the "id" extra, together with the action string;
        // a null id puts a null extra.
        val intent: Intent = Intent()
        intent.setClass(context, JoinForMaintenanceActivity::class.java)
        intent.action = "com.jallalor.maintain.rebidding"
        intent.putExtra("id", record.id?.toString())
        startActivity(intent)
    }

    override fun gotoFaultDescribe(record: RepairOrder) {
        FaultDescribeActivity.gotoFaultDescribe(
                context,
                record.description,
                record.image,
                record.faults,
                record.normal_system
        )
    }

    /**
     * The error view replaces the list only when no rows are loaded; otherwise the rows stay, and
     * the load-more footer is stopped in both cases.
     */
    override fun onError() {
        if (adapter.allData.size == 0) {
            view!!.findViewById<EasyRecyclerView>(R.id.rvBiddingRecord).showError()
        }
        adapter.stopMore()
    }

    fun refresh(state: String) {
        // Tab changes, pull-to-refresh and the initial load all pass through throttleWithTimeout
        // under the same "refresh" tag.
        throttleWithTimeout(tag = "refresh") {
            presenter.refresh(state)
        }
    }

    /**
     * Runs on the main thread and compares the event id with each row id rendered as a string, so
     * an item with id 42 matches event id "42". Every matching row gets the new projects, price
     * and repairs item, and is then redrawn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBiddingSuccess(event: BiddingSuccessEvent) {
        event.id?.let { it ->
            adapter.allData.forEachIndexed { index, item ->
                if (it == item.id?.toString()) {
                    item.maintenance_project = event.projectItems
                    item.price = event.price?.toString()
                    item.repairs_item = event.repairs_item
                    adapter.notifyItemChanged(index)
                }
            }
        }
    }
}
