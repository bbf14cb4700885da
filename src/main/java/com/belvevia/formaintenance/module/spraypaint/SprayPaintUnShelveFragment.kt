/*
 * Shows the paged list of spray-paint schemes in the unshelved state. The user can pull to
 * refresh, scroll to load more pages, open a scheme's details, shelve a scheme again or delete it.
 * onViewCreated wires the adapter's click callbacks and load-more footer, then calls onRefresh for
 * the first page. onRefresh and onLoadMore share the page counter: a refresh resets it and each
 * successful load-more advances it. Shelving removes the item locally and posts a
 * SprayPaintShelveEvent on the default EventBus so other subscribers can react.
 */
package com.belvevia.formaintenance.module.spraypaint

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.repository.bean.MetalGetSchemeDetailsResp
import com.belvevia.formaintenance.module.common.repository.bean.MetalGetSchemeListResp
import com.belvevia.formaintenance.module.common.repository.bean.METAL_STATE_SHELVE
import com.belvevia.formaintenance.module.common.repository.bean.METAL_STATE_UNSHELVE
import com.belvevia.formaintenance.module.common.repository.bean.SprayPaintShelveEvent
import com.belvevia.formaintenance.module.common.util.DialogUtils
import com.belvevia.formaintenance.module.personal.tech.ReplaceFragmentV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp
import com.belvevia.formaintenance.v4.base.widget.ClassicsMoreView
import com.belvevia.formaintenance.view.CustomProgress
import com.jallalor.arch.framework.fragment.style
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter
import kotlinx.android.synthetic.main.spraypaint_fragment_unshelve.*
import org.greenrobot.eventbus.EventBus

class SprayPaintUnShelveFragment : ReplaceFragmentV4() {

    lateinit var adapter: SprayPaintAdapter
    /**
     * Last page number loaded successfully. onLoadMore asks for page + 1 and increments this only
     * on success. After a refresh (page 1), two successful loads request pages 2 then 3. A failed
     * request for page 2 leaves this at 1, so the retry asks for page 2 again.
     */
    var page = 1
    var pageSize = 20

    /**
     * Passing null as the parent means the layout root's params are not resolved against
     * container; the annotation silences lint's warning about that.
     */
    @SuppressLint("InflateParams")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.spraypaint_fragment_unshelve, null, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolBar?.setTitle("已下架方案")
        toolBar?.setNavigationOnClickListener { pop() }

        adapter = SprayPaintAdapter(context!!)
        val ectView = ClassicsMoreView(context!!)
        // The footer calls onLoadMore when it becomes visible; clicks on it do nothing.
        adapter.setMore(ectView, object : RecyclerArrayAdapter.OnMoreListener {
            override fun onMoreShow() {
                onLoadMore()
            }

            override fun onMoreClick() {
            }
        })
        // A failed load-more (pauseMore in onLoadMore) shows this error footer; tapping it calls
        // resumeMore to restore the load-more footer so the next page can be requested again.
        adapter.setError(R.layout.view_more_error, object : RecyclerArrayAdapter.OnErrorListener {
            override fun onErrorShow() {
            }

            override fun onErrorClick() {
                adapter.resumeMore()
            }
        })
        // Gives the adapter's paging logic the same page size that the list requests use.
        adapter.eventDelegate.setPageSize(pageSize)
        adapter.onDetailClick = { scheme ->
            val activity = context!!
            CustomProgress.show(activity, "正在获取详情...", false, false, null)
            AppProperty.repository.metalGetSchemeDetails(schemeNumber = scheme.schemeNumber)
                .subscribeLifecycle(bindLifecycle(), object : BaseObserver<MetalGetSchemeDetailsResp>() {
                    override fun onNext(t: MetalGetSchemeDetailsResp) {
                        super.onNext(t)
                        CustomProgress.dismissDialog()
                        // The progress dialog is dismissed before this check, so an unsuccessful
                        // response closes it without opening the detail screen.
                        if (t.isSuccess) {
                            SprayPaintSchemeDetailFragment.create(scheme.schemeNumber, t.data)
                                .apply {
                                    style {
                                        setStyle(R.style.AppThemeV4_Light)
                                    }
                                }
                                .let {
                                    start(it)
                                }
                        }
                    }
                })
        }
        // Asks for confirmation first. Only the confirm button sends the change to
        // METAL_STATE_SHELVE; cancel does nothing.
        adapter.onShelveClick = { scheme ->
            DialogUtils.showTwoOptionsDialog(context,
                "上架方案",
                "确认要上架${scheme.schemeName}吗?",
                getString(R.string.qd_confirm),
                DialogInterface.OnClickListener { d, i ->
                    val activity = context!!
                    CustomProgress.show(activity,
                        "正在上架 ${scheme.schemeName}",
                        false, false, null)
                    AppProperty.repository.metalUpdateState(
                        schemeNumber = scheme.schemeNumber,
                        state = METAL_STATE_SHELVE)
                        .subscribeLifecycle(bindLifecycle(),
                            object : BaseObserver<BaseV1Resp>() {
                                override fun onNext(t: BaseV1Resp) {
                                    super.onNext(t)
                                    CustomProgress.dismissDialog()
                                    showToast("${scheme.schemeName}已上架")
                                    // The state is set before removal and before the event is
                                    // built, so subscribers receive the scheme already marked as
                                    // shelved.
                                    scheme.state = METAL_STATE_SHELVE
                                    adapter.remove(scheme)
                                    // When the last item is removed, the list switches to its
                                    // empty view.
                                    if (adapter.count == 0) {
                                        recycler.showEmpty()
                                    }
                                    val event = SprayPaintShelveEvent(scheme)
                                    EventBus.getDefault().post(event)
                                }
                            })
                }, "取消", null)
        }
        adapter.onDeleteClick = SprayPaintUnShelveFragmentDeleteClick(this)
        recycler.setLayoutManager(LinearLayoutManager(context))
        recycler.setAdapterWithProgress(adapter)
        // Paging is driven by the adapter's footer, so the refresh layout's own load-more is
        // turned off and it handles only pull-to-refresh.
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setOnRefreshListener { onRefresh() }
        // Loads the first page as soon as the view is set up.
        onRefresh()
    }

    /**
     * Always requests page 1, then resets page and replaces the adapter contents. On failure, only
     * the refresh indicator is finished and the current list stays in place.
     */
    fun onRefresh() {
        AppProperty.repository.metalGetSchemeList(
            page = 1, pageSize = pageSize,
            state = METAL_STATE_UNSHELVE)
            .subscribeLifecycle(bindLifecycle(), object :
                BaseObserver<MetalGetSchemeListResp>() {
                override fun onNext(t: MetalGetSchemeListResp) {
                    super.onNext(t)
                    refreshLayout.finishRefresh(true)
                    page = 1
                    adapter.clear()
                    adapter.addAll(t.data)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    refreshLayout.finishRefresh(false)
                }
            })
    }

    fun onLoadMore() {
        AppProperty.repository.metalGetSchemeList(
            page = page + 1, pageSize = pageSize,
            state = METAL_STATE_UNSHELVE)
            .subscribeLifecycle(bindLifecycle(), object :
                BaseObserver<MetalGetSchemeListResp>() {
                override fun onNext(t: MetalGetSchemeListResp) {
                    super.onNext(t)
                    // Advanced only here, after the page arrived, so page always matches the last
                    // page added to the adapter.
                    page++
                    adapter.addAll(t.data)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // Pausing switches the footer to the error view set up in onViewCreated, and
                    // tapping that view resumes loading.
                    adapter.pauseMore()
                }
            })
    }

}
