/*
 * Shows a paged, pull-to-refresh list of shop banner review records filtered by a status label.
 * The host passes the label through onGetBundle, and onLazyInitView then registers for EventBus
 * events, builds the list and adapter, wires listeners, maps the label to a state code and starts
 * a refresh. Refresh and load-more both ask the presenter for a page of 8 records. The presenter's
 * success or error callback then replaces or appends to the shared dataList and switches between
 * the empty, error and list views.
 */
package com.belvevia.formaintenance.v4.personal.stroe

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.adapter.ShopBannerRecordListAdapter
import com.belvevia.formaintenance.constant.Event
import com.belvevia.formaintenance.module.common.repository.bean.AdvertisementGetCheckListResponse
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.view.CustomProgress
import com.belvevia.formaintenance.view.SimplePaddingDecoration
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.frag_wash_orderlist.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ShopBannerRecordListFragment : BaseFragmentV4<ShopBannerRecordListContract.Presenter>(), ShopBannerRecordListContract.View,OnRefreshListener,OnLoadMoreListener {
    private var contentView: View? = null

    private var status:String?=null
    private var shopBannerRecordListAdapter:ShopBannerRecordListAdapter?=null
    /**
     * Next page to request: it is reset to 1 on refresh and advanced only after a non-null
     * success, so a failed load-more asks for the same page again.
     */
    private var page=1
    private var stateInt=0
    /**
     * True when the pending request came from pull-to-refresh, so its result replaces dataList
     * instead of being appended to it.
     */
    private var refresh=true
    /**
     * Backing list handed to the adapter; it is cleared and refilled in place rather than swapped
     * for a new list.
     */
    private val dataList=ArrayList<AdvertisementGetCheckListResponse.DataBean>()

    /**
     * Must run before onLazyInitView, because initData dereferences status with !! and throws if
     * it was never set.
     */
    fun onGetBundle(bundle: Bundle?) {
        bundle?.let {
            status=it.getString("status")
        }
    }

    override fun createPresenter(): ShopBannerRecordListContract.Presenter? {
        return ShopBannerRecordListPresenter()
    }

    override fun initRootView(): Any =R.layout.frag_wash_orderlist

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // Registered here and unregistered in onDestroyView, so events are handled only while the
        // view exists.
        EventBus.getDefault().register(this)
        initUi()
        setListener()
        initData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    private fun initUi(){
        val linearLayoutManager = LinearLayoutManager(context)
        rvOrders.layoutManager=linearLayoutManager
        rvOrders.addItemDecoration(SimplePaddingDecoration())
        shopBannerRecordListAdapter= ShopBannerRecordListAdapter(dataList)
        val divider = activity!!.layoutInflater.inflate(R.layout.divider_10dp_light, null)
        shopBannerRecordListAdapter!!.addHeaderView(divider)
        rvOrders.adapter=shopBannerRecordListAdapter!!
    }

    fun setListener(){
        refreshLayout.setEnableAutoLoadMore(true)
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)
        shopBannerRecordListAdapter?.setOnItemClickListener(onItemClickListener)
    }
    fun initData(){
        // Each known label picks a state code; any other label leaves stateInt unchanged, which is
        // 0 on first run.
        when("${status!!}"){
            "全部"->{
                stateInt=999
            }
            "审核中"->{
                stateInt=1
            }
            "已通过"->{
                stateInt=3
            }
            "未通过"->{
                stateInt=2
            }

        }
        // autoRefresh triggers onRefresh, which sends the first request.
        refreshLayout.autoRefresh()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        refresh=true
        page=1
        mPresenter?.getAdvertisementCheckList(page.toString(),"8",stateInt.toString())
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        refresh=false
        mPresenter?.getAdvertisementCheckList(page.toString(),"8",stateInt.toString())
    }

    /**
     * Example: a refresh returns 8 items, so dataList holds 8 and page becomes 2; the next
     * load-more requests page 2, appends to reach 16 and sets page to 3. A null list leaves the
     * data and page untouched but still updates the empty state.
     */
    override fun getAdvertisementCheckListSuccess(list: List<AdvertisementGetCheckListResponse.DataBean>?) {
        CustomProgress.dismissDialog()
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        list?.let {
            shopBannerRecordListAdapter!!.loadMoreEnd()
            if(refresh){
                dataList.clear()
                dataList.addAll(it)
                shopBannerRecordListAdapter!!.setNewData(dataList)
            }else{
                dataList.addAll(it)
                shopBannerRecordListAdapter!!.notifyDataSetChanged()
            }
            page++
        }
        if(shopBannerRecordListAdapter!!.data.size==0){
            rvOrders.showEmpty()
        }else{
            rvOrders.showRecycler()
        }
    }

    override fun getAdvertisementCheckListError(message: String) {
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        showToast(message)
        // Shows the empty view when the adapter has nothing; otherwise the error view replaces the
        // list.
        if(shopBannerRecordListAdapter!!.itemCount==0){
            rvOrders.showEmpty()
        }else{
            rvOrders.showError()
        }
    }

    private val onItemClickListener=object :ShopBannerRecordListAdapter.OnItemClickListener{
        override fun onItemClick(bean: AdvertisementGetCheckListResponse.DataBean) {
            val shopBannerRecordDetailsActivity = ShopBannerRecordDetailsActivity()
            shopBannerRecordDetailsActivity.setData(bean)
            startWithRoot(shopBannerRecordDetailsActivity)
        }
    }

    /**
     * Runs on the main thread: FINISH_BANNER_LIST_DETAIL closes the host activity, and
     * REFRESH_BANNER_CANCLE reloads from page 1 through autoRefresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: Event) {
        when (event) {
            Event.FINISH_BANNER_LIST_DETAIL -> {
                activity!!.finish()
            }
            Event.REFRESH_BANNER_CANCLE -> {
                refreshLayout.autoRefresh()
            }
            else -> {}
        }
    }

}
