/*
 * Shows a paged, pull-to-refresh list of insurance bidding items. A title-bar link opens
 * BiddingRecordActivity at its insurance position, and tapping an item opens
 * LicenseMessageActivity with that item. initData relies on the layout set in initView, and
 * setListener relies on the adapter created in initData. Refresh and load-more both call
 * getBiddingList with the current page. Results come back through getBiddingListSuccess or
 * getBiddingListError, which use the refresh flag to choose between replacing the list and
 * appending to it.
 */
package com.belvevia.formaintenance.module.insurance

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.activity.wash.WashBaseActivity
import com.belvevia.formaintenance.adapter.InsuranceServiceHomeAdapter
import com.belvevia.formaintenance.base.BasePresenter
import com.belvevia.formaintenance.module.bidding.record.BiddingRecordActivity
import com.belvevia.formaintenance.module.common.transferdata.InsuranceQuotedEvent
import com.belvevia.formaintenance.util.GuiHelper
import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.InsuranceServiceBean
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener
import kotlinx.android.synthetic.main.act_insurance_service_home.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class InsuranceServiceHomeActivity : WashBaseActivity<BasePresenter<Any>>(), IInsuranceServiceHomePresenter.InsuranceServiceHomePresenter {

    private lateinit var adapter: InsuranceServiceHomeAdapter
    /**
     * The same list is passed to the adapter and later to setNewData; the success callback changes
     * it in place before notifying the adapter.
     */
    private val data = arrayListOf<InsuranceServiceBean>()
    /**
     * Next page to request, starting at 1; it advances only when a response brings items.
     */
    private var page = 1

    companion object {
        fun launch(activity: Activity?) {
            val intent = Intent(activity, InsuranceServiceHomeActivity::class.java)
            activity!!.startActivity(intent)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(R.layout.act_insurance_service_home)
        tv_title.text = "竞价服务"
        tv_right.text = "参与的竞价"
        tv_right.visibility = View.VISIBLE
    }

    @SuppressLint("InflateParams")
    override fun initData() {
        adapter = InsuranceServiceHomeAdapter(data)
        GuiHelper.builder()
                .initRecycleViewWith10Divider(context, recycleView, adapter)

        val headerView = layoutInflater.inflate(R.layout.divider_10dp_light, null)
        adapter.addHeaderView(headerView)

        // Triggers the first load through the refresh listener's onRefresh.
        layoutRefresh.autoRefresh()
    }

    override fun setListener() {
        layoutRefresh.setEnableAutoLoadMore(true)
        layoutRefresh.setOnMultiPurposeListener(mSimpleMultiPurposeListener)
        adapter.setOnInsuranceItemClickListener(mOnInsuranceItemClickListener)
        tv_right.setOnClickListener {
            BiddingRecordActivity.launch(this, BiddingRecordActivity.POS_INSURANCE)
        }
    }

    private val mOnInsuranceItemClickListener = object : InsuranceServiceHomeAdapter.OnInsuranceItemClickListener {
        override fun onClick(bean: InsuranceServiceBean) {
            LicenseMessageActivity.launch(mBaseActivity, bean)
        }
    }

    private val mSimpleMultiPurposeListener = object : SimpleMultiPurposeListener() {
        override fun onRefresh(refreshLayout: RefreshLayout) {
            super.onRefresh(refreshLayout)
            refresh = true
            // Reset so that the first page is requested again.
            page = 1
            getBiddingList(page.toString())
        }

        override fun onLoadMore(refreshLayout: RefreshLayout) {
            super.onLoadMore(refreshLayout)
            refresh = false
            // Requests the stored page, which already points past the last loaded one: after page
            // 1 returns items, page is 2, so load-more asks for "2".
            getBiddingList(page.toString())
        }
    }

    // true while the list is being reloaded from the first page
    private var refresh = true
    override fun getBiddingListSuccess(data: List<InsuranceServiceBean>?) {
        layoutRefresh.finishRefresh()
        layoutRefresh.finishLoadMore()
        // On refresh the old items are cleared even when the new page is empty, so an empty first
        // page leaves an empty list.
        if (refresh) {
            this.data.clear()
        }
        if (data != null && data.isNotEmpty()) {
            this.page++
            this.data.addAll(data)
            tvEmpty.visibility = View.GONE

            // On load-more, the appended items are shown by notifyDataSetChanged below rather than
            // by setNewData.
            if (refresh) {
                adapter.setNewData(this.data)
            }
        }

        // No-more-data is set only when the whole list is empty; a later page that comes back
        // empty leaves load-more enabled and page unchanged.
        if (this.data.size == 0) {
            tvEmpty.visibility = View.VISIBLE
            layoutRefresh.setNoMoreData(true)
        }
        adapter.notifyDataSetChanged()
    }

    override fun getBiddingListError(error: String?) {
        layoutRefresh.finishRefresh()
        layoutRefresh.finishLoadMore()
        // With nothing loaded, the empty view is shown instead of a toast; otherwise the loaded
        // items stay and the error appears as a toast.
        if (data.size == 0) {
            tvEmpty.visibility = View.VISIBLE
        } else {
            showToast(error)
        }
    }

    /**
     * Each InsuranceQuotedEvent delivered here on the main thread reloads the list from page 1
     * through autoRefresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100, sticky = true)
    fun onEventMainThread(evenTag: InsuranceQuotedEvent?) {
        layoutRefresh.autoRefresh()
    }

    fun reBack(view: View) {
        finish()
    }

    override fun onCreatePresenter(): BasePresenter<Any>? = null
}
