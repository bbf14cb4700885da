/*
 * Lets a technician edit their profile: on lazy init it fills the form from AppProperty.techInfo,
 * connects pickers and dialogs to the fields, and on the toolbar's save item validates the fields
 * and sends them through PersonalPresenter. Choices made in popups (sex, birth date, service area,
 * grade) are written straight into the form's text views, while brand and repair-kind text arrives
 * as EventBus MessageEvents handled in Getmessage. postTechInfo reads every value back from the
 * text views, so the displayed text is what gets sent; only the birth date keeps separate strings,
 * old_yyyy_mm_dd for the stored value and age_yyyy_mm_dd for a newly picked one. A successful
 * TecherInfoPutResp in onSuccess requests the technician info again, sets RESULT_OK and pops this
 * fragment. EventBus registration in onLazyInitView is paired with unregistration in
 * onDestroyView.
 */
package com.belvevia.formaintenance.module.personal.tech

import android.annotation.SuppressLint
import android.app.Activity
import android.arch.lifecycle.Lifecycle
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.qqtheme.framework.pickers.AddressPicker
import cn.qqtheme.framework.pickers.DatePicker

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.activity.MeBrandKindActivity
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.constant.Event
import com.belvevia.formaintenance.dialog.RadioDialog
import com.belvevia.formaintenance.fragment.TechnicianInfo.ServerKindFragment
import com.belvevia.formaintenance.interfaceclass.IMvpView
import com.belvevia.formaintenance.model.MessageEvent
import com.belvevia.formaintenance.module.common.kt.safeSubscribe
import com.belvevia.formaintenance.module.common.repository.bean.TecherInfoPutResp
import com.belvevia.formaintenance.module.common.repository.bean.TechnicianInfo
import com.belvevia.formaintenance.persenter.PersonalPresenter
import com.belvevia.formaintenance.util.AssetsUtils
import com.belvevia.formaintenance.util.CommonUtils
import com.belvevia.formaintenance.view.CustomProgress
import com.belvevia.formaintenance.view.SelectPicPopupWindow
import com.google.gson.Gson
import com.jallalor.arch.ui.widget.CenterToolBar
import com.jallalor.utils.toast.ToastUtils

import io.reactivex.subjects.BehaviorSubject

import java.util.Calendar

import kotlinx.android.synthetic.main.qd_fragment_edit_tech.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray

/**
 * Acts as its own IMvpView for PersonalPresenter and as the click listener for the form rows and
 * for the grade RadioDialog's options.
 */
class EditTechFragment : ReplaceFragmentV4(), IMvpView, View.OnClickListener {
    private var presenter: PersonalPresenter? = null
    private var menuWindow: SelectPicPopupWindow? = null
    /**
     * Birth date picked in this session as "year-month-day"; InitView resets it to empty so
     * postTechInfo can tell whether a date was picked.
     */
    private var age_yyyy_mm_dd: String? = null
    /**
     * Full stored age value from the technician info, kept only when it has at least four
     * characters; sent unchanged when no new date is picked.
     */
    private var old_yyyy_mm_dd: String? = null

    /**
     * override
     */

    override fun getLifecycleSubject(): BehaviorSubject<Lifecycle.Event> =
        BehaviorSubject.create()

    /**
     * Inflates without a parent, so the layout root's layout params are not resolved against the
     * container; the lint warning for that is suppressed.
     */
    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.qd_fragment_edit_tech, null, false)

    fun initData(savedInstanceState: Bundle?) {}

    /**
     * The presenter is created and attached later in this same call, so by the time the save item
     * can be tapped, postTechInfo has a presenter.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)

        // 注册弹出消息
        EventBus.getDefault().register(this)

        // toolbar
        toolBar?.title = getString(R.string.tech_edit_btn)
        // Back navigation pops without saving, so any edits in the form are discarded.
        toolBar?.setNavigationOnClickListener { pop() }
        toolBar?.inflateMenu(R.menu.menu_save)
        toolBar?.menu?.findItem(R.id.menu_item_save)?.setOnMenuItemClickListener {
            // 上传修改内容
            postTechInfo()
            return@setOnMenuItemClickListener true
        }

        // Reads the current cached value; if it is null, InitView returns at once and the form
        // keeps its layout defaults.
        val dataBean = AppProperty.techInfo.value
        presenter = PersonalPresenter()
        presenter?.attachView(this)
        InitView(dataBean)
        setListener()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // 销毁时释放事件
        EventBus.getDefault().unregister(this)
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Only a TecherInfoPutResp with isSuccess set closes the screen; a failed response or any
     * other type leaves the form open with its edits.
     */
    override fun onSuccess(obj: Any) {
        when (obj) {
            is TecherInfoPutResp -> {
                if (obj.isSuccess) {
                    AppProperty.repository.getTechnicianInfo().safeSubscribe()

                    // RESULT_OK carries no Bundle, so the updated values are not passed back to
                    // the caller directly.
                    setFragmentResult(Activity.RESULT_OK, null)
                    pop()
                }
            }
        }

    }

    override fun onError(errorMsg: String, code: Int) {

    }

    override fun showLoading() {
        // Paired with hideLoading, which dismisses the same CustomProgress dialog.
        CustomProgress.show(context, getString(R.string.str_alert_load_data), true, false, null)
    }

    override fun hideLoading() {
        // 关闭等待
        CustomProgress.dismissDialog()
    }

    /**
     * Delivered on the main thread, so the text views are updated directly; events arrive only
     * between registration in onLazyInitView and unregistration in onDestroyView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Getmessage(event: MessageEvent) {
        when (event.event) {

            // The brand field is overwritten even when the message is empty, which clears it.
            Event.BRAND_KIND_CONFIRM -> {
                // 品牌种类信息
                tech_item_10!!.text = event.message
            }

            // Unlike the brand case, an empty message leaves the current repair-kind text
            // unchanged.
            Event.SERVER_KIND_CONFIRM -> {
                // 维修种类信息
                if (event.message.isNotEmpty()) {
                    tech_item_11!!.text = event.message
                }
            }
            else -> {}
        }
    }

    /**
     * 自定义
     */

    @SuppressLint("SetTextI18n")
    private fun InitView(dataBean: TechnicianInfo?) {
        // Without technician info, both date strings stay null rather than empty, so
        // postTechInfo's empty test on age_yyyy_mm_dd does not pick the stored value.
        dataBean ?: return

        // An exception from any field is printed and leaves the fields after it unfilled.
        try {
            // Reset to empty so postTechInfo's == "" test detects that no date has been picked
            // yet.
            age_yyyy_mm_dd = ""
            old_yyyy_mm_dd = ""
            // The stored age is kept whole, and only its first four characters, the year, go to
            // GetAge. For example "1990-05-01" gives GetAge "1990". A shorter value
            // leaves the age field blank.
            val age = if (dataBean.age.length >= 4) {
                old_yyyy_mm_dd = dataBean.age
                CommonUtils.GetAge(dataBean.age.substring(0, 4))
            } else ""

            tech_item_1!!.setText(dataBean.nickname)
            // Sex and grade are shown as display text; postTechInfo maps that text back with
            // getSexIndex and getGradeIndex, and the popups write display text as well.
            tech_item_2!!.setText(dataBean.getSexString())
            // When no age could be derived, the field keeps its layout text, which postTechInfo
            // then checks for emptiness.
            if (age != "") tech_item_3!!.text = "$age" + "岁"
            tech_item_4!!.setText(dataBean.contact)
            tech_item_5!!.setText(dataBean.email)
            tech_item_6!!.text = dataBean.serviceArea
            tech_item_8!!.setText(dataBean.autograph)
            tech_item_9!!.text = dataBean.getGradeString()
            tech_item_10!!.text = dataBean.brand
            tech_item_11!!.text = dataBean.maintenanceType
            tech_item_12!!.setText(dataBean.repairAge)
            tech_item_13!!.setText(dataBean.specialty)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Only rows 2, 3, 6, 9, 10 and 11 are routed to onClick here; the grade dialog's options reach
     * the same onClick through TechLevelDialogView.
     */
    fun setListener() {
        // 性别
        tech_linear_2!!.setOnClickListener(this)

        // 出生日期
        tech_linear_3!!.setOnClickListener(this)

        // 服务地区
        tech_linear_6!!.setOnClickListener(this)

        // 技师等级
        tech_linear_9!!.setOnClickListener(this)

        // 品牌种类
        tech_linear_10!!.setOnClickListener(this)

        // 维修种类
        tech_linear_11!!.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // Clicks rejected by DelayClick are dropped, including the grade dialog's options, and in
        // that case the dialog stays open.
        if (!DelayClick()) return

        when (v.id) {

            R.id.tech_linear_2 -> {
                // A new popup is built on every click; itemsOnClick dismisses it and writes the
                // chosen sex text.
                menuWindow = SelectPicPopupWindow(context, itemsOnClick, R.string.tech_pop_boy, R.string.tech_pop_girl)
                //显示窗口
                menuWindow!!.showAtLocation(view, Gravity.BOTTOM or Gravity.CENTER, 0, 0) //设置layout在PopupWindow中显示的位置
            }

            R.id.tech_linear_3 ->
                onYearMonthDayPicker(view)

            R.id.tech_linear_6 ->
                showAddressDialog()

            // The five grade strings passed here are the same ones the radio_linear1 to
            // radio_linear5 cases write, in the same order.
            R.id.tech_linear_9 -> {
                /*
                技师等级类型
                 */
                TechLevelDialogView(
                        R.string.tech_grade_title,
                        R.string.tech_grade0,
                        R.string.tech_grade1,
                        R.string.tech_grade2,
                        R.string.tech_grade3,
                        R.string.tech_grade4)
            }

            // The brand and repair-kind screens receive the field's current text, trimmed; in this
            // class those fields change afterwards only through Getmessage.
            R.id.tech_linear_10 -> {
                /*
                维修品牌
                 */
                // 跳转品牌维修 当前有可赋值
                val branchData = MeBrandKindActivity()
                val curBranchList = tech_item_10!!.text.toString()
                branchData.setBranchFlag("tech", curBranchList.trim())
                startWithRoot(branchData)
            }

            R.id.tech_linear_11 -> {
                // 跳转维修种类
                val serverData = ServerKindFragment()
                val curServerList = tech_item_11!!.text.toString()
                serverData.setServerData(curServerList.trim())
                startWithRoot(serverData)

            }
            // Grade dialog options: each one dismisses the dialog and writes the matching grade
            // text, for example radio_linear3 writes tech_grade2.
            R.id.radio_linear1 -> {
                radioDialog!!.dismiss()
                tech_item_9!!.setText(R.string.tech_grade0)
            }
            R.id.radio_linear2 -> {
                radioDialog!!.dismiss()
                tech_item_9!!.setText(R.string.tech_grade1)
            }
            R.id.radio_linear3 -> {
                radioDialog!!.dismiss()
                tech_item_9!!.setText(R.string.tech_grade2)
            }
            R.id.radio_linear4 -> {
                radioDialog!!.dismiss()
                tech_item_9!!.setText(R.string.tech_grade3)
            }
            R.id.radio_linear5 -> {
                radioDialog!!.dismiss()
                tech_item_9!!.setText(R.string.tech_grade4)
            }

            else -> {
            }
        }
    }

    /*--------------------为弹出窗口实现监听类------------*/

    //底部弹出框监听事件
    private val itemsOnClick: View.OnClickListener = View.OnClickListener { v ->
        menuWindow!!.dismiss()
        // A click on any id other than the two buttons below only dismisses the popup.
        when (v.id) {
            R.id.pickPhotoBtn ->          //boy
                tech_item_2!!.setText(R.string.tech_pop_boy)
            R.id.takePhotoBtn ->          //girl
                tech_item_2!!.setText(R.string.tech_pop_girl)
        }
    }

    @SuppressLint("SetTextI18n")
    fun onYearMonthDayPicker(view: View?) {
        val picker = DatePicker(activity, 0)
        // Years run from 50 years before the current year up to the current year, and the picker
        // opens on a fixed default date.
        picker.setRange(currentYear - 50, currentYear)
        picker.setSelectedItem(1980, 12, 12)
        picker.setOnDatePickListener(object : DatePicker.OnYearMonthDayPickListener {
            override fun onDatePicked(year: String, month: String, day: String) {
                // Stored as "year-month-day" and sent on save in place of the stored
                // old_yyyy_mm_dd. The displayed age is still derived from the year alone.
                age_yyyy_mm_dd = "$year-$month-$day"
                tech_item_3!!.text = CommonUtils.GetAge(year) + "岁"
            }
        })
        picker.show()
    }

    /**
     * Read fresh from Calendar on each access rather than cached.
     */
    val currentYear: Int
        get() {
            val calendar = Calendar.getInstance()
            return calendar[Calendar.YEAR]
        }

    private fun showAddressDialog() {
        try {
            val provinces = ArrayList<AddressPicker.Province>()
            // The area.txt asset is read every time the dialog opens; a read failure or a
            // top-level JSON failure lands in the outer catch and shows a toast instead of the
            // picker.
            val json = AssetsUtils.readText(context, "area.txt")

            val jsonArray = JSONArray(json)
            val gson = Gson()
            for (i in 0 until jsonArray.length()) {
                // Each province is parsed on its own, so a malformed entry is skipped and the rest
                // still appear.
                try {
                    val province = gson.fromJson(jsonArray.getString(i), AddressPicker.Province::class.java)
                    provinces.add(province)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

            val picker = AddressPicker(activity, provinces)
            picker.setOnAddressPickListener(object : AddressPicker.OnAddressPickListener {
                override fun onAddressPicked(province: String?, city: String?, county: String?) {
                    val sb = StringBuilder()
                    // Null parts become empty, so the text always has two commas, for example a
                    // missing county gives "P,C,", which postTechInfo splits back into province,
                    // city and county.
                    sb.append(province ?: "").append(",").append(city ?: "").append(",").append(county ?: "")
                    tech_item_6!!.text = sb
                }
            })
            picker.show()
        } catch (e: Exception) {
            ToastUtils.showToast("数据初始化失败")
            e.printStackTrace()
        }

    }

    /**
     * 选择技师级别
     */
    private var radioDialog:RadioDialog?=null
    /**
     * Dialog options report back through this fragment's onClick, where the radio_linear cases set
     * the grade text; radioDialog is kept so those cases can dismiss it.
     */
    fun TechLevelDialogView(title: Int,
                            item1: Int,
                            item2: Int,
                            item3: Int,
                            item4: Int,
                            item5: Int
    ) {
        val builder = RadioDialog.Builder(context)
        builder.setTitle(title)
        builder.setItems(item1, item2, item3, item4, item5)
        builder.updatePeriodDialogOnClickListener(this)
        radioDialog = builder.create()
        // 设置所属 Activity
        radioDialog!!.ownerActivity = activity!!
        // The back key cannot dismiss the dialog, but a touch outside it can.
        radioDialog!!.setCancelable(false)
        radioDialog!!.setCanceledOnTouchOutside(true)
        radioDialog!!.show()
    }

    // 提交数据
    fun postTechInfo() {
        // Every value is read from the views, so whatever is displayed is what gets sent.
        val email = tech_item_5!!.text.toString()
        val phone = tech_item_4!!.text.toString()
        val nickname = tech_item_1!!.text.toString()
        val signature = tech_item_8!!.text.toString()
        val repair = tech_item_12!!.text.toString()
        val speciality = tech_item_13!!.text.toString()

        val sex = tech_item_2!!.text.toString()
        val serviceArea = tech_item_6!!.text.toString()
        val teachGrade = tech_item_9!!.text.toString()
        val brand = tech_item_10!!.text.toString()
        val server = tech_item_11!!.text.toString()
        // Splits the area text written by showAddressDialog and drops trailing empty parts, for
        // example "P,C," gives two entries, and the county then falls back to "" in the call
        // below.
        val serviceAreaArray = serviceArea.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val age = tech_item_3!!.text.toString()
        // Checks run in this order; the first failure shows its toast and returns without sending
        // anything.
        if (nickname == "") {
            ToastUtils.showToast(R.string.tech_edit_nickname_hint)
            return
        }
        if (sex == "") {
            ToastUtils.showToast(R.string.tech_sex_toast)
            return
        }
        // The age check tests the displayed text, not the date strings sent below.
        if (age == "") {
            ToastUtils.showToast(R.string.tech_edit_age_hint)
            return
        }
        // An empty age_yyyy_mm_dd means no date was picked this session, so the stored age is
        // sent instead. If the stored age was shorter than 4 characters, both are
        // empty and an empty value is sent, even though the age field passed the check above.
        val arg_age = if (age_yyyy_mm_dd == "") old_yyyy_mm_dd else age_yyyy_mm_dd
        // The phone must be exactly 11 characters long; its content is not otherwise checked here.
        if ("" == phone || phone.length != 11) {
            ToastUtils.showToast(R.string.toast_set_phoneele)
            return
        }
        if (email == "") {
            ToastUtils.showToast(R.string.toast_email_not_null)
            return
        }
        if (!CommonUtils.isEmail(email)) {
            ToastUtils.showToast(R.string.toast_email_format_not_match)
            return
        }
        if ("" == serviceArea) {
            ToastUtils.showToast(R.string.tech_area_toast)
            return
        }
        if ("" == signature) {
            ToastUtils.showToast(R.string.tech_edit_autograph_hint)
            return
        }
        if ("" == teachGrade) {
            ToastUtils.showToast(R.string.tech_grade_toast)
            return
        }
        if ("" == brand) {
            ToastUtils.showToast(R.string.tech_brand_toast)
            return
        }
        if ("" == server) {
            ToastUtils.showToast(R.string.tech_server_kind_toast)
            return
        }
        if ("" == repair) {
            ToastUtils.showToast(R.string.tech_edit_repair_age_hint)
            return
        }
        if ("" == speciality) {
            ToastUtils.showToast(R.string.tech_edit_specialy_hint)
            return
        }

        // Sex and grade are sent as indexes derived from their display text, and the area as three
        // separate parts, each defaulting to empty.
        presenter!!.TecherInfo_put_presenter(
                AppProperty.guid,
                AppProperty.userName,
                nickname,
                TechnicianInfo.getSexIndex(sex),
                arg_age,
                serviceAreaArray.getOrElse(0) { "" },
                serviceAreaArray.getOrElse(1) { "" },
                serviceAreaArray.getOrElse(2) { "" },
                phone,
                email,
                signature,
                TechnicianInfo.getGradeIndex(teachGrade),
                brand,
                server,
                repair,
                speciality)
    }
}
