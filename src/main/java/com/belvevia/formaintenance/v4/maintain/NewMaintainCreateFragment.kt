/*
 * Builds a new maintenance scheme or edits an existing one, using a header form above a recycler
 * list of categories, projects and materials. Once lazy init has found the views, it asks the
 * presenter for the scheme detail and the vehicle lists; the results come back through the View
 * callbacks into mMaintainSchemeBean and mSelectedVehicleData. Vehicle picks and list edits arrive
 * as EventBus events, so the fragment registers in onLazyInitView and unregisters in
 * onDestroyView. Saving is handled by a helper click class that relies on checkForm.
 */
package com.belvevia.formaintenance.v4.maintain

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.dialog.CommonDialogHelper
import com.belvevia.formaintenance.module.common.adapter.NewMaintainSchemeCreateAdapter
import com.belvevia.formaintenance.module.common.repository.bean.SelectedVehicleData
import com.belvevia.formaintenance.module.common.repository.bean.VehicleSelectEvent
import com.belvevia.formaintenance.module.common.vehilce.VehicleSelectFragment
import com.belvevia.formaintenance.util.GuiHelper
import com.belvevia.formaintenance.util.StringUtils
import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.repository.service.goods.MaintainSchemeProjectMaterial
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainSchemeBean
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainSchemeCateBean
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainSchemeProject
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.newEmptyMaintainSchemeProject
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.newEmptyMaintainSchemeProjectMaterial
import com.belvevia.formaintenance.view.CustomProgress
import com.belvevia.formaintenance.widget.SmartLayout
import com.jallalor.arch.common.extension.runOnWorkThread
import com.jallalor.arch.framework.fragment.style
import com.jallalor.arch.ui.widget.CenterToolBar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NewMaintainCreateFragment : BaseFragmentV4<NewMaintainCreateContract.Presenter>(), NewMaintainCreateContract.View {
    /**
     * Called with the scheme number passed to createMaintainSchemeSuccess, just before the
     * fragment pops itself.
     */
    var onMaintainSchemeEditSuccess: ((schemeNumber: String) -> Unit)? = null

    /**
     * 方案编号 如果新建方案则不传入
     */
    var schemeNumber: String? = null

    /**
     * This same list instance is handed to the adapter's constructor in onLazyInitView.
     */
    internal val datas = arrayListOf<MaintainSchemeCateBean>()

    internal var adapter: NewMaintainSchemeCreateAdapter? = null

    override fun createPresenter(): NewMaintainCreateContract.Presenter? = NewMaintainCreatePresenter()

    internal var mMaintainSchemeBeanParams: MaintainSchemeBean? = null


    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflating with a null parent drops the root's XML layout params, which is why
        // InflateParams is suppressed.
        return inflater.inflate(R.layout.qd_new_maintain_scheme_create, null)
    }

    @SuppressLint("InflateParams")
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        EventBus.getDefault().register(this)
        view!!.findViewById<CenterToolBar>(R.id.toolBar)?.title = "创建保养方案"
        // A null scheme number means a new scheme, so the title chosen here replaces the one set
        // just above.
        if (schemeNumber == null) {
            view!!.findViewById<CenterToolBar>(R.id.toolBar)?.title = "新增保养方案"
        } else {
            view!!.findViewById<CenterToolBar>(R.id.toolBar)?.title = "编辑保养方案"
        }
        view!!.findViewById<CenterToolBar>(R.id.toolBar)?.setNavigationOnClickListener {
            pop()
        }
        // The loading view stays until the detail arrives; getSchemeDetailError switches it to the
        // error view.
        view!!.findViewById<SmartLayout>(R.id.layoutSmart).showLoadingView()
        // The header holds every form field looked up below and is added to the adapter as a
        // header view.
        headerView = LayoutInflater.from(activity).inflate(R.layout.qd_item_header_new_maintain_scheme_create, null)
        adapter = NewMaintainSchemeCreateAdapter(datas)
        GuiHelper.builder().initRecycleView(activity, view!!.findViewById<RecyclerView>(R.id.recycleView), adapter)

        adapter?.addHeaderView(headerView)
        edtSchemeName = headerView?.findViewById(R.id.edtSchemeName)
        tvVehicle = headerView?.findViewById(R.id.tvVehicle)
        //圆圈动画相关
        layoutCircleTime = headerView?.findViewById(R.id.layoutCircleTime)
        imgCircleTime = headerView?.findViewById(R.id.imgCircleTime)
        layoutCircleTimeVal = headerView?.findViewById(R.id.layoutCircleTimeVal)
        //公里相关
        tvCircleMileage = headerView?.findViewById(R.id.tvCircleMileage)
        //月份相关
        tvCircleMileageMonth = headerView?.findViewById(R.id.tvCircleMileageMonth)
        tvSchemeCircleSetting = headerView?.findViewById(R.id.tvSchemeCircleSetting)

        // Must run after the header views and adapter are assigned, because setListener uses safe
        // calls that silently skip null views.
        setListener()
        // Both requests start together; their results are handled independently in the success and
        // error callbacks.
        mPresenter?.getSchemeDetail(schemeNumber)
        mPresenter?.getSchemeAllVehicle(schemeNumber)
    }


    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }


    internal var edtSchemeName: EditText? = null

    private var headerView: View? = null

    internal var tvVehicle: TextView? = null

    private var layoutCircleTime: RelativeLayout? = null
    internal var imgCircleTime: ImageView? = null
    internal var layoutCircleTimeVal: LinearLayout? = null

    internal var tvCircleMileage: TextView? = null
    internal var tvCircleMileageMonth: TextView? = null
    private var tvSchemeCircleSetting: TextView? = null


    fun setListener() {

        tvVehicle?.setOnClickListener { gotoVehicleSelect() }
        adapter?.apply {
            onMaterialGoodsAddClick = NewMaintainCreateFragmentAddMaterialClick(this@NewMaintainCreateFragment)
            onReplaceMaterial = NewMaintainCreateFragmentReplaceMaterialClick(this@NewMaintainCreateFragment)
        }
        // Toggles the cycle panel, rotating the arrow to -180 degrees when it opens and back to 0
        // when it closes, over 300 ms.
        layoutCircleTime?.setOnClickListener {
            if (layoutCircleTimeVal?.visibility == View.VISIBLE) {
                layoutCircleTimeVal?.visibility = View.GONE
                imgCircleTime!!.animate().setDuration(300).rotation(0f).start()
            } else {
                layoutCircleTimeVal?.visibility = View.VISIBLE
                imgCircleTime!!.animate().setDuration(300).rotation(-180f).start()
            }
        }
        tvCircleMileage?.setOnClickListener(NewMaintainCreateFragmentMileageClick(this))
        tvCircleMileageMonth?.setOnClickListener(NewMaintainCreateFragmentMonthClick(this))


        // The sync button is hidden here, so its handler runs only if the view is made visible
        // again.
        tvSchemeCircleSetting?.visibility = View.GONE
        tvSchemeCircleSetting?.setOnClickListener {
            // Copies the header cycle into every material. For example, mileage "5000" with no
            // month tag sets each material's dcm to "5000", leaves dci alone, and sets needSync.
            // With no materials, needSync stays false even when a value was entered.
            var needSync = false
            var mileage = tvCircleMileage?.text.toString().trim()
            // The month count is read from the view's tag, not its text, and is cast to String.
            var monthDuration = if (tvCircleMileageMonth?.tag != null) {
                tvCircleMileageMonth?.tag as String
            } else {
                null
            }
            // Unlike the material loop, the scheme bean's fields are overwritten even when the
            // values are empty or null.
            mMaintainSchemeBean?.apply {
                this.mileage = mileage
                this.intervals = monthDuration
            }
            adapter?.data?.forEach {
                it.dis?.forEach { project ->
                    project.dms?.forEach { material ->
                        if (!TextUtils.isEmpty(mileage)) {
                            material.dcm = mileage
                            needSync = true
                        }
                        if (!TextUtils.isEmpty(monthDuration)) {
                            material.dci = monthDuration
                            needSync = true
                        }
                    }
                }
            }
            if (needSync) {
                adapter?.notifyDataSetChanged()
                showToast("已同步到项目中")
                layoutCircleTimeVal?.visibility = View.GONE
                imgCircleTime!!.animate().setDuration(300).rotation(0f).start()
            } else {
                showToast("请输入公里数或月数")
            }
        }


        view!!.findViewById<TextView>(R.id.tvConfirm).setOnClickListener(NewMaintainCreateFragmentSaveSchemeClick(this))
    }


    override fun getSchemeDetailSuccess(maintainSchemeBean: MaintainSchemeBean) {
        // Detail preparation runs on a worker thread through the helper class, not on the
        // callback's thread.
        runOnWorkThread(NewMaintainCreateFragmentPrepareSchemeDetail(this, maintainSchemeBean))
    }

    override fun getSchemeDetailError() {
        showToast("加载失败")
        view!!.findViewById<SmartLayout>(R.id.layoutSmart).showErrorView()
    }

    override fun createMaintainSchemeSuccess(newSchemeNumber: String) {
        CustomProgress.dismissDialog()
        onMaintainSchemeEditSuccess?.invoke(newSchemeNumber)
        pop()
    }

    override fun createMaintainSchemeError(message: String) {
        CustomProgress.dismissDialog()
        showToast(message)
    }

    private var gotoVehicle: Boolean = false
    /**
     * Always caches the vehicle lists, but opens the picker only when gotoVehicleSelect started
     * this request; the initial fetch from onLazyInitView only fills the cache.
     */
    override fun getSchemeAllVehicleSuccess(data: SelectedVehicleData) {
        hideProgress()
        mSelectedVehicleData = data
        mSelectedVehicleData?.let {
            if (gotoVehicle) {
                val fragment = VehicleSelectFragment()
                fragment.checkedIds = it.selfSchemeVehicles
                fragment.disableIds = it.otherSchemeVehicles
                fragment.style(NewMaintainCreateFragmentFetchedVehicleSelectStyle)
                startWithRoot(fragment)
                gotoVehicle = false
            }
        }

    }

    /**
     * The error toast is shown only for a fetch started by a tap; a failed initial fetch is
     * silent.
     */
    override fun getSchemeAllVehicleError(message: String) {
        hideProgress()
        if (gotoVehicle) {
            showToast(message)
        }
    }

    internal var mMaintainSchemeBean: MaintainSchemeBean? = null
    var mSelectedVehicleData: SelectedVehicleData? = null
    internal var vehicleName: String? = null

    /**
     * Uses the cached vehicle lists when present. Otherwise it shows progress, sets gotoVehicle
     * and re-fetches, and getSchemeAllVehicleSuccess opens the picker. The two paths pass
     * different style objects.
     */
    private fun gotoVehicleSelect() {
        mSelectedVehicleData?.apply {
            val fragment = VehicleSelectFragment()
            fragment.checkedIds = this.selfSchemeVehicles
            fragment.disableIds = this.otherSchemeVehicles
            fragment.style(NewMaintainCreateFragmentCachedVehicleSelectStyle)
            startWithRoot(fragment)
            gotoVehicle = false
        } ?: run {
            showProgress("")
            gotoVehicle = true
            mPresenter?.getSchemeAllVehicle(schemeNumber)
        }
    }


    /**
     * Checks in this order: scheme name, at least one selected vehicle, loaded items, then each
     * material. The returns inside the inline forEach lambdas exit checkForm itself, so the first
     * failure stops the whole check.
     */
    internal fun checkForm(): Boolean {
        if (StringUtils.isTextViewEmpty(edtSchemeName, "请输入方案名称")) {
            return false
        }
        if (mSelectedVehicleData?.selfSchemeVehicles.isNullOrEmpty()) {
            showToast("请选择适用车型")
            return false
        }
        // Requires the scheme detail to be loaded; if mMaintainSchemeBean is null, the !! throws
        // here.
        mMaintainSchemeBean!!.run {
            this.items ?: run {
                showToast("默认方案加载失败")
                return false
            }
            // Copies the header cycle into the bean before validating; an empty mileage or a null
            // month tag leaves the existing bean value.
            if (!TextUtils.isEmpty(tvCircleMileage?.text.toString())) {
                this.mileage = tvCircleMileage?.text.toString()
            }
            if (tvCircleMileageMonth?.tag != null) {
                this.intervals = "${tvCircleMileageMonth?.tag}"
            }
            var originFeeExists = false
            var suggestedFeeExists = false
            //没有输入原价和建议价格时提供提示
            this.items!!.forEach { cate ->
                cate.dis?.forEach { project ->
                    project.dms?.forEach { material ->

                        if (!TextUtils.isEmpty(material.mid)) {
                            //配件存在的情况则必须有项目周期
                            if (TextUtils.isEmpty(material.dcm) || TextUtils.isEmpty(material.dci)) {
                                showToast("请完善材料${material.dmn}的保养周期设置")
                                return false
                            }
                            originFeeExists = true
                            // Only categories that contain at least one material with an mid are
                            // marked submittable.
                            cate.canSubmit = true

                        }

                        if (!TextUtils.isEmpty(material.cap)) {
                            if (material.cap!!.toDouble() > 0) {
                                suggestedFeeExists = true
                            }
                        }
                        if (!TextUtils.isEmpty(material.hap)) {
                            if (material.hap!!.toDouble() > 0) {
                                suggestedFeeExists = true
                            }
                        }
                    }

                }

            }
            if (!originFeeExists) {
                showToast("整个项目材料不能为空")
                return false
            }
            // A zero total only warns: the method still returns true, so the save goes ahead.
            if (!suggestedFeeExists) {
                showToast("整个方案金额为0，请输入相关金额")
            }
        }

        return true
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVehicleSelect(data: VehicleSelectEvent) {
        // Clears any sticky copy of this event so it is not delivered again on a later
        // registration.
        EventBus.getDefault().removeStickyEvent(data)
        // When mSelectedVehicleData is null, these id updates do nothing, but the label below is
        // still updated.
        if (mSelectedVehicleData?.selfSchemeVehicles == null) {
            mSelectedVehicleData?.selfSchemeVehicles = arrayListOf()
        }
        mSelectedVehicleData?.selfSchemeVehicles?.clear()
        if (data.getSelectVehiclesIds() != null) {
            mSelectedVehicleData?.selfSchemeVehicles?.addAll(data.getSelectVehiclesIds()!!)
        }
        val vehicles = data.selectVehicles
        if (vehicles?.isNotEmpty() == true) {
            val stringBuffer = StringBuffer()
            // The label lists at most the first 10 names. With 3 vehicles it reads "a b c"; with
            // 12, all ten names are followed by a space, because i never reaches size - 1.
            val length = if (vehicles.size > 10) {
                10
            } else {
                vehicles.size
            }
            for (i in 0 until length) {
                stringBuffer.append(vehicles[i].name)
                if (i != vehicles.size - 1) {
                    stringBuffer.append(" ")
                }
            }
            tvVehicle?.text = stringBuffer.toString()
        } else {
            tvVehicle?.text = "请选择车型"
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMaintainSchemeUpdate(eventTag: EvenTag) {

        // Dispatches on the event's tag string. A project add carries a category id in val, and
        // every category whose min matches that id gets a new empty project.
        if (eventTag.tag == "maintainSchemeProjectAdd") {
            val minId = eventTag.`val`?.toString()
            adapter?.data?.forEach {
                if (it.min == minId) {
                    it.newEmptyMaintainSchemeProject()
                }
            }
            adapter?.notifyDataSetChanged()

        } else if (eventTag.tag == "maintainSchemeProjectMaterialAdd") {
            // val must be a MaintainSchemeProject, or the cast throws; the list extension then
            // adds an empty material for that project.
            val project = eventTag.`val` as MaintainSchemeProject
            adapter?.data?.let {
                it.newEmptyMaintainSchemeProjectMaterial(project)
            }
            adapter?.notifyDataSetChanged()
        } else if (eventTag.tag == "maintainSchemeProjectMaterialMileage") {
            // mileage changes need no handling here
        } else if (eventTag.tag == "maintainSchemeProjectMaterialTime") {
            // time changes need no handling here
        } else if (eventTag.tag == "maintainProjectMaterialDelete") {
            // Deletion only asks for confirmation here; the removal itself happens in the confirm
            // listener, which receives the material and this fragment.
            val material = eventTag.`val` as MaintainSchemeProjectMaterial
            CommonDialogHelper.builder().withContext(activity).withTitleWords("提示").withContentWords("是否删除${material.dmn}")
                    .withLeftWords("取消").withRightWords("确定").withRightClickListener(NewMaintainCreateFragmentConfirmDeleteMaterial(material, this, material)).build().showAuthDialog()
        }
    }



}
