/*
 * Shows a list of maintenance schemes in one of two modes, STATE_NORMAL or STATE_UNUSE, and
 * applies the presenter's results to that list. onLazyInitView builds the adapter over
 * maintainList, sets up the toolbar for the mode, wires the listeners and then calls initData. The
 * presenter answers through the getMaintainSchemeList success, empty and error callbacks. The
 * refresh flag makes the next successful load replace the list instead of appending to it, and
 * number keeps the scheme last acted on so that the success callbacks can find its row.
 */
package com.belvevia.formaintenance.v4.maintain

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.adapter.MaintainHomeAdapter
import com.belvevia.formaintenance.util.GuiHelper
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.constant.ServiceModule
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainSchemeBean
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.getVehicles
import com.belvevia.formaintenance.dialog.CommonDialogHelper
import com.belvevia.formaintenance.widget.SmartLayout
import com.jallalor.arch.common.extension.runOnMainThread
import com.jallalor.arch.common.extension.runOnWorkThread
import com.jallalor.arch.framework.view.ProgressView

import kotlinx.android.synthetic.main.qd_maintain_home.*

class NewMaintainHomeFragment : BaseFragmentV4<NewMaintainHomeContract.Presenter>(), NewMaintainHomeContract.View {

    // The layout is inflated with no parent, which lint would otherwise warn about.
    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.qd_maintain_home, null, false)
    }

    internal var adapter: MaintainHomeAdapter? = null
    // Set to the scheme's number before an unuse request so that unuseMaintainSchemeSuccess can
    // find the matching row.
    internal var number: String? = null
    internal var maintainList = ArrayList<MaintainSchemeBean>()
    // Called by useMaintainSchemeSuccess with number as text; a fragment that opens this one in
    // unuse mode sets it so its own list reloads.
    var refreshListener: ((String) -> Unit)? = null

    // True from initData until the next successful load has been applied, so that load clears the
    // old rows first.
    internal var refresh = true
    // Must be set before onLazyInitView runs, because it is read there and copied into the
    // adapter.
    var state = STATE_NORMAL

    override fun createPresenter(): NewMaintainHomeContract.Presenter? {
        return NewMaintainHomePresenter()
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        layoutSmart.showLoadingView()

        // The adapter holds the same maintainList instance, so changing the list and then
        // notifying the adapter updates the screen.
        adapter = MaintainHomeAdapter(maintainList)
        adapter?.state = state
        GuiHelper.builder()
                .initRecycleViewWith1DividerWithHeaderDivider(activity, recycleView, adapter)
        // Only normal mode inflates the toolbar menu and shows the create button.
        if (state == STATE_UNUSE) {
            tvCreate.visibility = View.GONE
            toolBar?.setTitle("下架记录")
        } else {
            toolBar?.inflateMenu(R.menu.menu_maintain_home)
            tvCreate.visibility = View.VISIBLE
            toolBar?.setTitle("保养业务")
        }
        // The flag passed to the popup tells it whether this screen is in unuse mode.
        toolBar?.menu?.findItem(R.id.menu_item_right)?.setOnMenuItemClickListener {
            CommonDialogHelper
                    .builder()
                    .build()
                    .showMaintainSettingPop(toolBar!!, activity, state == STATE_UNUSE,
                            View.OnClickListener {
                                when (it.id) {
                                    R.id.tvUnUseRecord -> {
                                        // The new unuse-mode screen gets a listener that reloads
                                        // this screen, so restoring a scheme there refreshes this
                                        // list.
                                        val fragment = NewMaintainHomeFragment().apply {
                                            state = STATE_UNUSE
                                            refreshListener = {
                                                this@NewMaintainHomeFragment.initData()
                                            }
                                        }
                                        startWithRoot(fragment)
                                    }
                                    R.id.tvAddShopDesc -> {
                                        startWithRoot(
                                                ShopDescFragment
                                                        .create(ServiceModule.MaintainSell.value)
                                        )
                                    }
                                    else -> {

                                    }
                                }
                            })
            // Returning true marks the menu click as handled.
            true
        }
        setListener()
        initData()
    }

    private fun setListener() {
        toolBar?.setNavigationOnClickListener { pop() }
        // Pull-to-refresh reloads the list through initData.
        layoutSmart.setOnRefreshListener(SmartLayout.OnRefreshListener {
            kotlin.run {
                initData()
            }
        })
        adapter?.apply {
            // The detail screen reloads this list when an edit there succeeds.
            schemeDetail = {
                val fragment = NewMaintainSchemeDetailFragment()
                        .apply {
                            this.schemeNumber = it.number
                            this.onMaintainSchemeEditSuccess = {
                                this@NewMaintainHomeFragment.initData()
                            }
                        }
                startWithRoot(fragment)
            }
            schemeUnUse = {
                CommonDialogHelper.builder()
                        .withContext(activity)
                        .withTitleWords("下架方案")
                        .withContentWords("要下架该方案吗？")
                        .withLeftWords("取消")
                        .withRightWords("确定")
                        .withRightClickListener(object : CommonDialogHelper.OnRightClickListener {
                            // number is stored before the request so that the success callback
                            // knows which row to remove.
                            override fun onRightClick() {
                                number = it.number
                                mPresenter?.unUseMaintainScheme(it.number!!)
                            }
                        })
                        .build()
                        .showAuthDialog()
            }
            // Edit, delete and use actions are handled by separate classes that hold this
            // fragment.
            schemeEdit = NewMaintainHomeFragmentEditScheme(this@NewMaintainHomeFragment)
            schemeDelete = NewMaintainHomeFragmentDeleteScheme(this@NewMaintainHomeFragment)
            schemeUse = NewMaintainHomeFragmentUseScheme(this@NewMaintainHomeFragment)
        }
        tvCreate.setOnClickListener(NewMaintainHomeFragmentCreateSchemeClick(this))
    }

    internal fun initData() {
        refresh = true
        mPresenter?.getMaintainSchemeList(state)
    }

    override fun progressView(): ProgressView {
        return this
    }

    // Vehicle text is trimmed on a worker thread, and the views are then changed on the main
    // thread. For example, a 150-character getVehicles() result becomes its first 100 characters.
    override fun getMaintainSchemeListSuccess(data: List<MaintainSchemeBean>) {
        runOnWorkThread {
            // Vehicle names are cut to at most 100 characters
            data.forEach {
                it.apply {
                    if (this.getVehicles().length > 100) {
                        vehicleName = this.getVehicles().substring(0, 100)
                    } else {
                        vehicleName = this.getVehicles()
                    }
                }
            }
            runOnMainThread {
                layoutSmart.showNormal()
                hideProgress()

                if (state == STATE_NORMAL) {
                    tvCreate.visibility = View.VISIBLE
                }

                // When refresh is false, the new data is added after the rows already shown.
                if (refresh) {
                    maintainList?.clear()
                }

                maintainList?.addAll(data)

                adapter?.notifyDataSetChanged()

                refresh = false
            }
        }
    }

    // Shows the empty view and stops the refresh spinner.
    override fun getMaintainSchemeListEmpty() {
        layoutSmart.showEmptyView()
        layoutSmart.isRefreshing = false
    }

    override fun getMaintainSchemeListError() {
        layoutSmart.showErrorView()
    }

    // Searches for the first row whose number matches and removes it through the adapter. Nothing
    // is removed when number is null. The empty view is shown if the list has no rows left after
    // that.
    override fun unuseMaintainSchemeSuccess() {
        number?.apply {
            for (i in 0 until maintainList?.size!!) {
                if (maintainList[i].number == number) {
                    adapter?.remove(i)
                    break
                }
            }
        }

        maintainList?.apply {
            if (this.size <= 0) {
                layoutSmart.showEmptyView()
            }
        }
    }

    // Reloads this list and notifies the opener. A null number reaches the listener as the string
    // "null" because of the string template.
    override fun useMaintainSchemeSuccess() {
        layoutSmart.isRefreshing = true
        initData()
        refreshListener?.invoke("${number}")
    }

    // Finds and removes the row the same way as unuseMaintainSchemeSuccess, also keyed on number.
    override fun deleteMaintainSchemeSuccess() {
        number?.apply {
            for (i in 0 until maintainList?.size!!) {
                if (maintainList[i].number == number) {
                    adapter?.remove(i)
                    break
                }
            }
        }

        maintainList?.apply {
            if (this.size <= 0) {
                layoutSmart.showEmptyView()
            }
        }
    }

    // These values are passed to the presenter and the adapter to select which schemes are loaded
    // and shown.
    companion object {
        const val STATE_NORMAL = "1"
        const val STATE_UNUSE = "2"
    }
}
