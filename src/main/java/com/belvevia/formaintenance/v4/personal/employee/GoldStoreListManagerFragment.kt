/*
 * Shows the stores the user belongs to and lets them switch the active one. onLazyInitView
 * registers with EventBus, builds the toolbar and an adapter over storeList, and then asks the
 * presenter for the list, which answers through getStoreListSuccess or getStoreListError. Tapping
 * an unselected store asks for confirmation, shows a progress dialog and calls switchShop. The
 * presenter then ends that switch with fetchBusinessInfoSuccss or switchShopError. EventBus events
 * either open the join screen for a scanned id or reload the list, and onDestroy reports through
 * onShopInfoEmpty when the repository still holds no business info.
 */
package com.belvevia.formaintenance.v4.personal.employee

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.adapter.GoldStoreManagerAdapter
import com.belvevia.formaintenance.dialog.CommonDialogHelper
import com.belvevia.formaintenance.util.GuiHelper
import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.repository.getRepository
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessInfo
import com.belvevia.formaintenance.v4.base.repository.service.employee.BusiniessInfo
import com.belvevia.formaintenance.v4.personal.stroe.GoldStoreEditFragmentV4
import com.belvevia.formaintenance.view.CustomProgress
import com.belvevia.formaintenance.widget.SmartLayout
import com.jallalor.arch.ui.widget.CenterToolBar
import kotlinx.android.synthetic.main.qd_frag_employee_manager.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GoldStoreListManagerFragment : BaseFragmentV4<GoldStoreListManagerContract.Presenter>(), GoldStoreListManagerContract.View {

    /**
     * This one list instance backs the adapter for the whole lifetime of the fragment;
     * getStoreListSuccess clears and refills it in place rather than replacing it.
     */
    private val storeList by lazy { arrayListOf<BusiniessInfo>() }

    private var adapter: GoldStoreManagerAdapter? = null

    private var footerView: View? = null

    private var item: MenuItem? = null

    /**
     * This must be set before the view initialises. It only has an effect when the repository also
     * holds business info; then a notice header is added to the list.
     */
    var businessEmpty: Boolean = false

    /**
     * onShopInfoChange receives the new BusinessInfo once a switch completes, and onShopInfoEmpty
     * is invoked from onDestroy. Both are optional and are skipped when null.
     */
    var onShopInfoChange: ((BusinessInfo) -> Unit)? = null
    var onShopInfoEmpty: (() -> Unit)? = null


    override fun createPresenter(): GoldStoreListManagerContract.Presenter? {
        return GoldStoreListManagerPresenter()
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.qd_frag_employee_manager, null, false)

        return view
    }

    @SuppressLint("InflateParams")
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // This registration is paired with the unregister in onDestroyView, and the two @Subscribe
        // handlers below only receive events while it is active.
        EventBus.getDefault().register(this)
        // The loading view stays visible until getStoreListSuccess or getStoreListError replaces
        // it.
        refreshLayout.showLoadingView()
        toolBar?.title = "金粉店管理"
        toolBar.inflateMenu(R.menu.menu_add)
        item = toolBar?.menu?.findItem(R.id.menu_item_add)
        toolBar?.setNavigationOnClickListener { pop() }
        item?.setOnMenuItemClickListener {
            startWithRoot(GoldStoreEditFragmentV4().apply { isEdit = "0" })
            true
        }

        // The footer must exist before setListener runs, because the footer is where the click
        // that launches ScanBusinessActivity is attached.
        footerView = layoutInflater.inflate(R.layout.qd_item_footer_store_manager, null, false)
        adapter = GoldStoreManagerAdapter(storeList)
        adapter?.addFooterView(footerView)
        GuiHelper.builder().initRecycleView2(activity, rvEmployee, adapter)
        setListener()
        if (businessEmpty && getRepository().businessInfo().value != null) {
            showNotice()
        }
        // The list request is sent last, so the adapter is already attached when the result
        // arrives.
        mPresenter?.getStoreList()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The check runs at destroy time, so any switch that filled the repository earlier
        // suppresses the callback.
        if (getRepository().businessInfo().value == null) {
            onShopInfoEmpty?.invoke()
        }
    }

    private fun setListener() {
        footerView?.setOnClickListener {
            ScanBusinessActivity.launch(activity)
        }
        adapter?.setOnStoreItemClickListener(object : GoldStoreManagerAdapter.OnStoreItemClickListener {
            override fun onItemClick(data: BusiniessInfo) {
                // Only stores with selected == 0 open the dialog. A tap on a store whose selected
                // value is 1 does nothing.
                if (data.selected == 0) {
                    CommonDialogHelper
                            .builder()
                            .withContext(activity)
                            .withTitleWords("提示")
                            .withContentWords("是否切换到${data.businessName}?")
                            .withLeftWords("取消")
                            .withRightWords("确定")
                            .withRightClickListener(object : CommonDialogHelper.OnRightClickListener {
                                override fun onRightClick() {
                                    // The progress dialog stays up until fetchBusinessInfoSuccss
                                    // or switchShopError dismisses it.
                                    CustomProgress.show(activity, "", false, false, null)
                                    // A literal 1 is passed as isChange. The presenter reloads the
                                    // list and business info only after the switch call succeeds.
                                    mPresenter?.switchShop(data.businessId, 1)
                                }
                            })
                            .build()
                            .showAuthDialog()
                }
            }
        })

    }

    override fun getStoreListSuccess(data: List<BusiniessInfo>?) {
        // A null result only hides the loading view and keeps whatever storeList already holds.
        data.let {
            if (it == null) {
                refreshLayout.showNormal()
            } else {
                refreshLayout.showNormal()
                storeList.clear()
                storeList.addAll(it)
                adapter?.setNewData(storeList)
            }
        }

    }

    override fun getStoreListError(message: String) {
        refreshLayout.showErrorView()
    }

    override fun fetchBusinessInfoSuccss(businessInfo: BusinessInfo) {
        CustomProgress.dismissDialog()
        // The progress dialog is dismissed before the new BusinessInfo is handed to the owner.
        onShopInfoChange?.invoke(businessInfo)
    }

    override fun switchShopError() {
        CustomProgress.dismissDialog()
    }


    @SuppressLint("InflateParams", "SetTextI18n")
    private fun showNotice() {
        val inflater = activity?.layoutInflater
        val header = inflater?.inflate(R.layout.qd_header_view_notice, null)
        // The delete icon removes the header right away instead of waiting for the timed removal
        // below.
        header?.let {
            val imgDelete = it.findViewById<ImageView?>(R.id.imgDelete)
            imgDelete?.setOnClickListener {
                adapter?.removeHeaderView(header)
                adapter?.notifyDataSetChanged()
            }
        }
        header?.let {
            val textView = it.findViewById<TextView?>(R.id.imgNotice)
            // The company name comes from the repository's current business info, which
            // onLazyInitView has already checked is non-null.
            textView?.text = "已被${getRepository().businessInfo().value?.company}解绑，请重新选择金粉店"
        }
        adapter?.addHeaderView(header)
        adapter?.notifyDataSetChanged()
        // Hide the notice header automatically after 5 seconds
        val handler = Handler()
        val runnable = Runnable {
            adapter?.removeHeaderView(header)
            adapter?.notifyDataSetChanged()
        }
        // After 5000 ms the runnable removes the header and refreshes the list.
        handler.postDelayed(runnable, 5000)


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onScanRQCoderResult(eventTag: EvenTag) {
        // For this tag, the scanned value carried in val is turned into a String and used as the
        // businessId of the next screen.
        if ("RQCoderResult" == eventTag.tag) {
            val goldStoreComeInFragment = GoldStoreComeInFragment()
            goldStoreComeInFragment.businessId = eventTag.`val`.toString()
            startWithRoot(goldStoreComeInFragment)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPasswordUpdateResult(eventTag: EvenTag) {
        // Any event tagged "UpdateStore" reloads the list from the server.
        if ("UpdateStore" == eventTag.tag) {
            mPresenter?.getStoreList()
        }
    }


}
