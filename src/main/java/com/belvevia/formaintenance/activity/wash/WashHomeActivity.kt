/*
 * Shows wash cards in a pull-to-refresh list, with a toolbar menu that opens the wash settings or
 * shop description screens and a create button that opens the add-service screen. onLazyInitView
 * builds the views and asks the presenter for the list; the presenter answers through
 * carwashListResult, which fills the datas list that the adapter also holds. onRefresh and the
 * callbacks from the edit and add screens all reload through the same presenter call. The refresh
 * flag links each request to its result, so a reload replaces the list rather than adding to it.
 */
package com.belvevia.formaintenance.activity.wash

import android.app.Activity
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.adapter.wash.WashHomeAdapter
import com.belvevia.formaintenance.dialog.CommonDialogHelper
import com.belvevia.formaintenance.model.WashCardListResp
import com.belvevia.formaintenance.persenter.wash.WashHomePresenterV4
import com.belvevia.formaintenance.util.GuiHelper
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.constant.ServiceModule
import com.belvevia.formaintenance.v4.maintain.ShopDescFragment
import com.belvevia.formaintenance.view.SimplePaddingDecoration
import com.jallalor.arch.ui.widget.CenterToolBar
import com.jallalor.easyrecyclerview.EasyRecyclerView

class WashHomeActivity : BaseFragmentV4<WashHomeViewV4.Presenter>(), WashHomeViewV4.View,
        SwipeRefreshLayout.OnRefreshListener {

    override fun createPresenter(): WashHomeViewV4.Presenter? {
        return WashHomePresenterV4()
    }

    override fun onSupportVisible() {
        getOrCreateFragmentStyle().statusBarColor = resources.getColor(R.color.qd_white)
        getOrCreateFragmentStyle().lightMode = true
        getOrCreateFragmentStyle().style = R.style.AppThemeV4_Light
        super.onSupportVisible()
    }

    override fun initRootView(): Any {
        return R.layout.act_wash_home
    }

    /**
     * initUi must run before setListener, because both look up children of the fragment's view,
     * which exists only once lazy init runs.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        initUi()
        setListener()
    }

    private fun initUi() {
        // view!! throws if this runs before the fragment's view is created.
        view!!.findViewById<CenterToolBar>(R.id.toolBar)?.setTitle("洗车服务")
        view!!.findViewById<CenterToolBar>(R.id.toolBar)?.setNavigationOnClickListener { pop() }
        view!!.findViewById<CenterToolBar>(R.id.toolBar)?.inflateMenu(R.menu.menu_maintain_home)
        view!!.findViewById<CenterToolBar>(R.id.toolBar)?.menu
                ?.findItem(R.id.menu_item_right)?.setOnMenuItemClickListener {
                    val helper = CommonDialogHelper.builder().build()
                    helper.showWashSettingPop(
                            view!!.findViewById<CenterToolBar>(R.id.toolBar)!!,
                            activity,
                            View.OnClickListener { v ->
                                if (v.id == R.id.tvWashSetting) {
                                    WashSettingActivity()
                                    startWithRoot(WashSettingActivity())
                                } else if (v.id == R.id.tvAddShopDesc) {
                                    startWithRoot(ShopDescFragment.create(ServiceModule.WashSell.value))
                                }
                            }
                    )
                    // Returning true marks the menu click as handled.
                    return@setOnMenuItemClickListener true
                }

        mRecyclerView = view!!.findViewById(R.id.rv_cards)
        mRecyclerView?.recyclerView?.isVerticalScrollBarEnabled = false
        layoutRefresh = mRecyclerView?.swipeToRefresh
        layoutRefresh?.isEnabled = true
        GuiHelper.initRefreshLayout(layoutRefresh)
        // The adapter is given the same datas list that carwashListResult clears and fills, so the
        // list changes only show after notifyDataSetChanged.
        mWashHomeAdapter = WashHomeAdapter(activity, datas)
        mRecyclerView?.setAdapterWithProgress(mWashHomeAdapter!!)
        val layoutManager = LinearLayoutManager(activity)
        mRecyclerView?.setLayoutManager(layoutManager)
        layoutRefresh?.setOnRefreshListener(this)
        mRecyclerView?.addItemDecoration(SimplePaddingDecoration())
        mWashHomeAdapter!!.setOnWasherItemClickListener(mOnWasherItemClickListener)
        // First load; refresh starts as true, so this result also goes through the clearing
        // branch.
        mPresenter!!.carwashList()
    }

    private val mOnWasherItemClickListener = object : WashHomeAdapter.OnWasherItemClickListener {
        override fun onEditClick(washCardsBean: WashCardListResp.WashCardsBean) {
            // The trailing lambda reloads the list once the editor calls it back.
            WashCardEditActivity.launch(this@WashHomeActivity, washCardsBean.washType) {
                onRefresh()
            }
        }

        override fun onCreateClick(washCardsBean: WashCardListResp.WashCardsBean) {
            showToast("努力建设中！")
        }

    }

    private fun setListener() {
        view!!.findViewById<View>(R.id.tv_create).setOnClickListener {
            val activity = WashServiceAddActivity()
            // The add screen gets a callback that reloads this list after it updates.
            activity.setUpdateAction {
                onRefresh()
            }
            startWithRoot(activity)
        }
    }

    override fun onRefresh() {
        // Setting the flag makes the next result replace datas instead of appending to it.
        refresh = true
        mPresenter!!.carwashList()
    }

    /**
     * Example: with refresh true and a successful list of 3 cards, datas is cleared, then gets the
     * 3 cards. With refresh true and a failed call, datas is still cleared, so the error view is
     * shown over an empty list.
     */
    override fun carwashListResult(success: Boolean, msg: String, list: List<WashCardListResp.WashCardsBean>?) {
        // The spinner stops whatever the outcome.
        layoutRefresh?.isRefreshing = false
        if (refresh) {
            datas.clear()
            refresh = false
        }
        if (success) {
            // A null and an empty list are treated alike: the empty view is shown and nothing is
            // added.
            if (list == null || list.isEmpty()) {
                mRecyclerView?.showEmpty()
            } else {
                datas.addAll(list)
            }
        } else {
            mRecyclerView?.showError()
        }
        // Called on every path, so a clear without new data also reaches the screen.
        mWashHomeAdapter!!.notifyDataSetChanged()
    }

    private var mWashHomeAdapter: WashHomeAdapter? = null
    private val datas = ArrayList<WashCardListResp.WashCardsBean>()
    /**
     * Starts true so the first result clears before adding.
     */
    private var refresh = true
    internal var layoutRefresh: com.jallalor.easyrecyclerview.swipe.SwipeRefreshLayout? = null
    internal var mRecyclerView: EasyRecyclerView? = null

    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        // Request code 1001 and the card editor's REQUEST_CODE both reload the list, but only when
        // the result is RESULT_OK.
        if (1001 == requestCode && Activity.RESULT_OK == resultCode) {
            onRefresh()
        } else if (WashCardEditActivity.REQUEST_CODE == requestCode && Activity.RESULT_OK == resultCode) {
            onRefresh()
        }
    }

}
