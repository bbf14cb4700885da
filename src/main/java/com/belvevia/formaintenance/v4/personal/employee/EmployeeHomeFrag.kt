/*
 * Shows the employee list fetched through the presenter and lets the user add, edit, share or
 * unbind each entry. onLazyInitView builds the toolbar, adapter, header, divider, empty view and
 * bottom sheet, wires the listeners and then asks the presenter for the list. The presenter
 * answers through getEmployeeListSuccess/Error and dettachEmployeeSuccess/Error. businessInfo is
 * filled from repository LiveData and passed to both share paths. The bottom sheet shows a QR code
 * when WeChat is not installed, and hiding it reloads the list. The EventBus registration made in
 * onLazyInitView is paired with the unregister in onDestroyView.
 */
package com.belvevia.formaintenance.v4.personal.employee

import android.annotation.SuppressLint
import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.design.widget.BottomSheetBehavior
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import cn.qqtheme.framework.utils.JBTSharedPreference

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.adapter.EmployeeHomeAdapter
import com.belvevia.formaintenance.dialog.CommonDialogHelper
import com.belvevia.formaintenance.util.CommonUtils
import com.belvevia.formaintenance.util.WeChatSDK
import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.repository.getRepository
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessInfo
import com.belvevia.formaintenance.v4.base.repository.service.employee.EmployeeBean
import com.belvevia.formaintenance.view.CustomProgress
import com.belvevia.formaintenance.view.divider.BaseDecoration

import kotlinx.android.synthetic.main.qd_frag_employee_home.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class EmployeeHomeFrag : BaseFragmentV4<EmployeeContract.Presenter>(), EmployeeContract.View {
    /**
     * Backing list handed to the adapter; it is cleared and refilled on every successful load and
     * searched by staffId after an unbind.
     */
    private val employeeList = ArrayList<EmployeeBean>()
    private var adapter: EmployeeHomeAdapter? = null
    /**
     * Only one of the two header views is inflated, chosen by the "fromClient" preference in
     * onLazyInitView.
     */
    private var headerViewNorml: View? = null
    private var headerViewHJG: View? = null
    private var emptyView: View? = null
    private var errorView: View? = null
    /**
     * Null until onLazyInitView; it drives the sheet that holds the QR code image.
     */
    var bottomSheetBehavior: BottomSheetBehavior<RelativeLayout>? = null
    /**
     * Stays null until the repository LiveData emits a non-null value, so a share tapped before
     * that receives null.
     */
    var businessInfo: BusinessInfo? = null

    override fun createPresenter(): EmployeeContract.Presenter? {
        return EmployeePresenter()
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Passing a null parent means the root's layout params are not resolved against the
        // container, hence the lint suppression.
        return inflater.inflate(R.layout.qd_frag_employee_home, null, false)
    }

    /**
     * The order matters: setListener needs adapter and bottomSheetBehavior already assigned
     * because it reaches them through safe calls that would silently do nothing on null, and the
     * loading view is shown before initData so that a later success or error replaces it.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        EventBus.getDefault().register(this)
        val dividerHeight: Int
        requireView().toolBar?.title = "员工管理"
        requireView().toolBar.inflateMenu(R.menu.v4_menu_employee_home)
        requireView().toolBar.menu.findItem(R.id.menu_item_add)?.apply {
            setOnMenuItemClickListener {
                val employeeEditFrag = EmployeeEditFragment()
                startWithRoot(employeeEditFrag)
                true
            }
        }
        adapter = EmployeeHomeAdapter(employeeList)
        // Reads the stored int with 1001 as the default, so only a stored value of exactly 1002
        // takes the first branch; any other value or a missing key uses the second.
        if (JBTSharedPreference.getCustomAppIntProfile("fromClient", 1001)== 1002) {
            headerViewHJG = View.inflate(activity,R.layout.qd_divider_1_fff,null)
            adapter?.addHeaderView(headerViewHJG)
            dividerHeight = activity!!.resources.getDimensionPixelSize(R.dimen.dp_15)
        }else{
            headerViewNorml = View.inflate(activity,R.layout.qd_divider_1_f7f7,null)
            adapter?.addHeaderView(headerViewNorml)
            dividerHeight = activity!!.resources.getDimensionPixelSize(R.dimen.divider_height)
        }
        // The divider is painted in the page background color with the height chosen above, for
        // example dp_15 in the 1002 branch.
        requireView().rvEmployee.addItemDecoration(BaseDecoration.create(ContextCompat.getColor(activity!!,R.color.qd_page_bg),dividerHeight))
        requireView().rvEmployee.layoutManager = LinearLayoutManager(activity)
        requireView().rvEmployee.adapter = adapter
        // The empty view is attached to the adapter only when a load returns zero rows.
        emptyView = View.inflate(activity, R.layout.layout_empty, null)
        errorView = View.inflate(activity, R.layout.layout_error, null)
        bottomSheetBehavior = BottomSheetBehavior.from(requireView().findViewById<RelativeLayout>(R.id.rqCoder_content_bottom_sheet))
        // The sheet starts hidden and its overlay starts gone, matching the state the callback
        // below expects.
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
        requireView().findViewById<View>(R.id.touch_outside).visibility = View.GONE
        setListener()
        requireView().layoutRefresh.showLoadingView()
        initData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    private fun setListener() {
        requireView().toolBar?.setNavigationOnClickListener { pop() }
        bottomSheetBehavior?.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }

            // Returning to hidden hides the overlay and refetches the list; collapsed, dragging,
            // settling or expanded all show the overlay.
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    requireView().findViewById<View>(R.id.touch_outside).visibility = View.GONE
                    mPresenter?.getEmployeeList()
                } else {
                    requireView().findViewById<View>(R.id.touch_outside).visibility = View.VISIBLE
                }
            }

        })
        // Tapping the overlay hides the sheet, which also triggers the refresh in onStateChanged
        // above.
        requireView().findViewById<View>(R.id.touch_outside).setOnClickListener {
            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
        }

        adapter?.setOnEmployeeItemClickListener(object : EmployeeHomeAdapter.OnEmployeeItemClickListener{

            override fun onItemClick(employeeBean: EmployeeBean) {

            }

            override fun onEditClick(employeeBean: EmployeeBean) {
                val employeeEditFrag = EmployeeEditFragment()
                employeeEditFrag.employeeBean = employeeBean
                startWithRoot(employeeEditFrag)
            }

            // With WeChat installed the link is shared through the SDK. Otherwise a QR bitmap is
            // generated in the same call, shown in the sheet, and revealed by collapsing the
            // sheet.
            override fun onAttachClick(employeeBean: EmployeeBean) {
                if (CommonUtils.isWeixinAvilible(activity)) {
                    WeChatSDK.shareLink(activity, businessInfo, employeeBean = employeeBean)
                } else {
                    requireView().layoutLoading.visibility = View.VISIBLE
                    val bitmap = WeChatSDK.shareLinkRQCoder(activity, businessInfo, employeeBean = employeeBean)
                    requireView().imgRQCoder.setImageBitmap(bitmap)
                    requireView().layoutLoading.visibility = View.INVISIBLE
                    bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
                }
            }

            // Unbinding happens only after the right button of the dialog is confirmed. The
            // progress shown there is dismissed in dettachEmployeeSuccess or dettachEmployeeError.
            override fun onDettachClick(employeeBean: EmployeeBean) {
                CommonDialogHelper.builder()
                        .withContext(activity)
                        .withTitleWords("提示")
                        .withContentWords("确定解除绑定并删除该账号吗？")
                        .withLeftWords("取消")
                        .withRightWords("确定")
                        .withRightClickListener(object : CommonDialogHelper.OnRightClickListener {
                            override fun onRightClick() {
                                CustomProgress.show(
                                        activity, "", false, false,
                                        null
                                )
                                // The whole bean is passed along so the success callback can find
                                // its row by staffId.
                                mPresenter?.dettacehEmployee(employeeBean.staffId.toString(), employeeBean = employeeBean)
                            }
                        })
                        .build()
                        .showAuthDialog()
            }

        })
    }

    /**
     * The list request goes out first. The businessInfo observer is bound to this fragment's
     * lifecycle and ignores null emissions, so the last non-null value is kept.
     */
    private fun initData() {
        mPresenter?.getEmployeeList()
        getRepository().businessInfo().observe(this, Observer<BusinessInfo> {
            it?.let { businessInfo = it }
        })
    }

    /**
     * Replaces the whole list rather than merging. For example, 3 rows followed by a reply with 0
     * rows clears the list and sets the empty view.
     */
    override fun getEmployeeListSuccess(data: List<EmployeeBean>) {
        requireView().layoutRefresh.showNormal()
        employeeList.clear()
        employeeList.addAll(data)
        if (employeeList.size == 0) {
            adapter?.setEmptyView(emptyView)
        }
        adapter?.setNewData(employeeList)
    }

    /**
     * When rows are already shown, for example after a refresh from the bottom sheet, they are
     * kept and only a toast appears; with no rows the full error page replaces the content.
     */
    override fun getEmployeeListError(message: String) {
        if (employeeList.isNotEmpty()) {
            showToast(message)
            requireView().layoutRefresh.showNormal()
        } else {
            requireView().layoutRefresh.showErrorView()
        }
    }

    /**
     * Uses a linear search for the first row with the same staffId. For example, ids [7, 9, 12]
     * and bean id 9 give index 1, which is passed to adapter.remove.
     */
    override fun dettachEmployeeSuccess(employeeBean: EmployeeBean) {
        CustomProgress.dismissDialog()
        var index = 0
        for (i in 0 until employeeList.size) {
            if (employeeList[i].staffId == employeeBean.staffId) {
                index = i
                break
            }
        }
        adapter?.remove(index)
    }

    override fun dettachEmployeeError(message: String) {
        CustomProgress.dismissDialog()
        showToast(message)
    }

    /**
     * Delivered on the main thread; only the "UpdateEmployeeList" tag triggers a refetch and every
     * other tag is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStoreMessageEvent(event: EvenTag) {
        if (event.tag == "UpdateEmployeeList") {
            mPresenter?.getEmployeeList()
        }
    }
}
