/*
 * Lists schemes in the METAL_STATE_SHELVE state, loading them page by page from
 * AppProperty.repository into a SprayPaintAdapter inside a refreshable recycler. onViewCreated
 * wires the toolbar, the adapter callbacks and the refresh listener, then calls onRefresh and
 * registers with EventBus. onRefresh reloads page 1 and replaces the list; onLoadMore, triggered
 * by the adapter's more footer, fetches page + 1 and appends it. Row actions open a detail screen,
 * unshelve a scheme after a confirmation dialog, or fetch details before opening the edit screen.
 * Create and shelve events trigger a refresh while the view exists.
 */
package com.belvevia.formaintenance.module.spraypaint

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.repository.bean.BaseJbtResponse
import com.belvevia.formaintenance.module.common.repository.bean.MetalGetSchemeDetailsResp
import com.belvevia.formaintenance.module.common.repository.bean.MetalGetSchemeListResp
import com.belvevia.formaintenance.module.common.repository.bean.METAL_STATE_SHELVE
import com.belvevia.formaintenance.module.common.repository.bean.METAL_STATE_UNSHELVE
import com.belvevia.formaintenance.module.common.repository.bean.SprayPaintCreateEvent
import com.belvevia.formaintenance.module.common.repository.bean.SprayPaintShelveEvent
import com.belvevia.formaintenance.module.common.repository.bean.toVehicleNames
import com.belvevia.formaintenance.module.personal.tech.ReplaceFragmentV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.widget.ClassicsMoreView
import com.belvevia.formaintenance.view.CustomProgress
import com.jallalor.arch.common.extension.runOnMainThread
import com.jallalor.arch.common.extension.runOnWorkThread
import com.jallalor.arch.framework.fragment.style
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter
import kotlinx.android.synthetic.main.spraypaint_fragment_home.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SprayPaintFragment : ReplaceFragmentV4() {
    lateinit var adapter: SprayPaintAdapter
    /**
     * Last page loaded successfully. onRefresh resets it to 1, and onLoadMore increments it only
     * after a successful response, so a failed load retries the same page.
     */
    var page: Int = 1//当前页码
    /**
     * The same value is sent with every list request and handed to the adapter's event delegate.
     */
    var pageSize: Int = 20//每页数据数量
    var needRefresh: Boolean = false

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflated without a parent, which is why the InflateParams lint warning is suppressed;
        // the fragment machinery attaches the returned view.
        return inflater.inflate(R.layout.spraypaint_fragment_home, null, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The loading view stays up until the first onRefresh result, because both its onNext and
        // onError end with showNormal.
        layoutSmart.showLoadingView()
        // tool bar
        toolBar?.apply {
            setTitle("钣金喷漆")
            setNavigationOnClickListener { _ -> pop() }
            inflateMenu(R.menu.menu_maintain_home)
            // Returning true consumes the tap, so nothing else handles it.
            menu?.findItem(R.id.menu_item_right)?.setOnMenuItemClickListener(
                object : MenuItem.OnMenuItemClickListener {
                    override fun onMenuItemClick(item: MenuItem?): Boolean {
                        gotoUnshelve()
                        return true
                    }
                }
            )
        }
        adapter = SprayPaintAdapter(context!!)
        val more = ClassicsMoreView(context!!)
        // When the more footer scrolls into view at the end of the list, the next page is
        // requested.
        adapter.setMore(more, object : RecyclerArrayAdapter.OnMoreListener {
            override fun onMoreShow() {
                onLoadMore()
            }

            override fun onMoreClick() {

            }
        })
        // The error footer appears after pauseMore in onLoadMore's onError. Tapping it calls
        // resumeMore to go back to the more state, so the same page + 1 can be requested again.
        adapter.setError(R.layout.view_more_error, object : RecyclerArrayAdapter.OnErrorListener {
            override fun onErrorShow() {

            }

            override fun onErrorClick() {
                adapter.resumeMore()
            }

        })
        adapter.eventDelegate.setPageSize(pageSize)
        adapter.onDetailClick = { bean ->
            val fragment = SprayPaintDetailFragment.create(bean.schemeNumber ?: "") {
                needRefresh = true
            }
            start(fragment)
        }
        adapter.onUnshelveClick = { bean ->
            AlertDialog.Builder(context!!)
                .setMessage("确定要下架此方案")
                .setPositiveButton("确定") { dialog, _ ->
                    dialog.dismiss()
                    // On success the list reloads from page 1, so the unshelved scheme drops out
                    // of the shelved list. There is no onError override here, so failures get
                    // BaseObserver's default handling.
                    AppProperty.repository.metalSetSchemeToState(null, bean.schemeNumber ?: "", METAL_STATE_UNSHELVE)
                        .subscribeLifecycle(bindLifecycle(), object : BaseObserver<BaseJbtResponse<String>>() {
                            override fun onNext(t: BaseJbtResponse<String>) {
                                super.onNext(t)
                                showToast("下架成功")
                                onRefresh()
                            }
                        })
                }
                .setNegativeButton("取消") { dialog, _ ->
                    dialog.dismiss()
                }
                .show()
        }

        adapter.onEditClick = { bean ->
            getSchemeDetails(bean.schemeNumber!!) {
                start(SprayPaintCreateOrEditFragment.edit(bean.schemeNumber!!, it.data!!).apply {
                    needRefresh = true
                })
            }
        }
        recycler.setLayoutManager(
            LinearLayoutManager(context)
        )
        recycler.setAdapterWithProgress(adapter)
        // The refresh layout's own load-more is turned off; paging goes only through the adapter's
        // more footer.
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setOnRefreshListener {
            onRefresh()
        }

        btCreate.setOnClickListener {
            start(SprayPaintCreateOrEditFragment.create())
        }

        // Runs the first load before registering for events, so an event can only come after that
        // load has started.
        onRefresh()
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    private fun onRefresh() {
        // Always requests page 1, whatever page currently holds.
        AppProperty.repository.metalGetSchemeList(page = 1, pageSize = pageSize, state = METAL_STATE_SHELVE)
            .subscribeLifecycle(bindLifecycle(), object : BaseObserver<MetalGetSchemeListResp>() {
                override fun onNext(t: MetalGetSchemeListResp) {
                    super.onNext(t)

                    refreshLayout.finishRefresh(true)
                    // Resetting page and clearing the adapter before adding makes a refresh
                    // replace the list rather than extend it.
                    page = 1
                    adapter.clear()
                    // Vehicle names are built off the main thread and capped at 100 characters.
                    // For example, a 130-character string keeps its first 100, and a 60-character
                    // string is kept whole.
                    runOnWorkThread {
                        t.data?.forEach {
                            val names = it.toVehicleNames()
                            if (names.length > 100) {
                                it.vehicleNames = names.substring(0, 100)
                            } else {
                                it.vehicleNames = names
                            }

                        }
                        // Adapter and layout updates are posted back to the main thread, since
                        // views must be changed there.
                        runOnMainThread {
                            adapter.addAll(t.data)
                            layoutSmart.showNormal()
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    refreshLayout.finishRefresh(false)
                    layoutSmart.showNormal()
                    // One exact error message shows the empty view; any other error shows the
                    // error view.
                    if ("没有完善金粉店信息" == e.message) {
                        recycler.showEmpty()
                    } else {
                        recycler.showError()
                    }
                }
            })
    }

    private fun onLoadMore() {
        AppProperty.repository.metalGetSchemeList(page = page + 1, pageSize = pageSize, state = METAL_STATE_SHELVE)
            .subscribeLifecycle(bindLifecycle(), object : BaseObserver<MetalGetSchemeListResp>() {
                override fun onNext(t: MetalGetSchemeListResp) {
                    super.onNext(t)
                    // page advances only here, after data arrives.
                    page++
                    runOnWorkThread {
                        t.data?.forEach {
                            // Unlike onRefresh, names are stored at full length here.
                            it.vehicleNames = it.toVehicleNames()
                        }
                        runOnMainThread {
                            adapter.addAll(t.data)
                        }
                    }

                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // Stops further automatic loads and shows the error footer set up in
                    // onViewCreated.
                    adapter.pauseMore()
                }
            })
    }

    fun gotoUnshelve() {
        val fragment = SprayPaintUnShelveFragment()
        // The theme is set on the fragment before start so the unshelve screen opens with it.
        fragment.style {
            style = R.style.AppThemeV4_Light
        }
        start(fragment)
    }

    /**
     * The menu id is handled by routing to gotoUnshelve, but the method always returns the
     * superclass result.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.menu_item_spraypaint_unshelve -> {
                gotoUnshelve()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSprayPaintCreateEvent(event: SprayPaintCreateEvent) {
        needRefresh = true
        // autoRefresh runs the refresh animation and the OnRefreshListener registered in
        // onViewCreated, which calls onRefresh.
        refreshLayout.autoRefresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSprayPaintShelveEvent(event: SprayPaintShelveEvent) {
        needRefresh = true
        // Handled the same way as the create event, because shelving changes which schemes are in
        // the shelved state.
        refreshLayout.autoRefresh()
    }

    fun getSchemeDetails(
        schemeNumber: String,
        onSuccess: ((MetalGetSchemeDetailsResp) -> Unit)? = null
    ) {
        // The progress dialog is shown before the request and dismissed in onNext before onSuccess
        // runs.
        CustomProgress.show(context!!, "正在获取详情...", false, false, null)
        AppProperty.repository.metalGetSchemeDetails(schemeNumber = schemeNumber)
            .subscribeLifecycle(bindLifecycle(), object : BaseObserver<MetalGetSchemeDetailsResp>() {
                override fun onNext(t: MetalGetSchemeDetailsResp) {
                    super.onNext(t)
                    CustomProgress.dismissDialog()
                    onSuccess?.invoke(t)
                }
            })
    }
}
