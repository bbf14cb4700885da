/*
 * Shows one order's refund records in a pull-to-refresh list. Lazy init sets up the toolbar,
 * adapter, divider and header, then asks the presenter for the records. Each of the three contract
 * callbacks swaps the state layout and ends any running refresh. Tapping a record's images opens
 * the image picker's preview at the tapped position.
 */
package com.belvevia.formaintenance.v4.common.refund

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.adapter.RefundRecordsAdapter
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.repository.service.common.RefundRecordBean
import com.belvevia.formaintenance.v4.common.presenter.RefundRecordListPresenter
import com.lzy.imagepicker.manager.IPicker
import com.lzy.imagepicker.manager.ImagePickerManager
import kotlinx.android.synthetic.main.qd_frag_refund_record_list.*

class RefundRecordListFragment : BaseFragmentV4<RefundRecordListContract.Presenter>(), RefundRecordListContract.View, IPicker {

    override fun createPresenter(): RefundRecordListContract.Presenter? {
        return RefundRecordListPresenter()
    }

    // Must be set before lazy init runs, because both the first load and every refresh dereference
    // it with !!, so a null here throws a NullPointerException.
    var orderNum: String? = null

    override fun initRootView(): Any {
        return R.layout.qd_frag_refund_record_list
    }

    private var recordsAdapter: RefundRecordsAdapter? = null


    @SuppressLint("InflateParams")
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // The loading view stays until one of the record callbacks replaces it with normal, empty
        // or error content.
        this.layoutSmart.showLoadingView()

        this.toolBar?.setTitle("退款记录")
        recordsAdapter = RefundRecordsAdapter()
        val itemDivider = MultiItemDivider(activity, RecyclerView.VERTICAL,
                R.drawable.qd_divider_line3_10)
        itemDivider.dividerMode = 0
        this.recycleView.addItemDecoration(itemDivider)
        recycleView.layoutManager = LinearLayoutManager(activity)
        recycleView.adapter = recordsAdapter
        val view = View.inflate(activity, R.layout.divider_1dp_light, null)
        recordsAdapter?.addHeaderView(view)
        setListener()

        mPresenter?.getRefundRecords(orderNum!!)

    }

    fun setListener() {
        toolBar?.setNavigationOnClickListener {
            this.pop()
        }
        // The adapter's image list is copied into an ArrayList before it goes to the preview,
        // together with the tapped index.
        this.recordsAdapter?.onImagePicker = { list, position -> ImagePickerManager.showPreview(this, ArrayList(list), position, false) }
        this.layoutRefresh.setOnRefreshListener {
            mPresenter?.getRefundRecords(orderNum!!)
        }
        // Load-more is off because the presenter call takes only an order number and no paging
        // argument, so only a refresh reloads the list.
        this.layoutRefresh.setEnableLoadMore(false)
    }

    override fun getRefundRecordsSuccess(data: List<RefundRecordBean>) {
        layoutSmart.showNormal()
        // Ends the refresh animation. The empty and error callbacks end it as well.
        layoutRefresh.finishRefresh()
        recordsAdapter?.setNewData(data)
    }

    override fun getRefundRecordsEmpty() {
        layoutSmart.showEmptyView()
        layoutRefresh.finishRefresh()
    }

    override fun getRefundRecordsError() {
        layoutSmart.showErrorView()
        layoutRefresh.finishRefresh()
    }
}
