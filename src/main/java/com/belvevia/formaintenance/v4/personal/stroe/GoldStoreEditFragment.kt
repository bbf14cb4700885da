/*
 * Edits a store profile. The form is filled once from the repository's cached business info, and
 * the user changes it through text fields, a time picker, two radio dialogs, separate brand and
 * scope screens, and EventBus events that write results back into the labels. The save menu item
 * checks every field, turns the category, level and repair-mode labels into numeric string codes,
 * and submits them through the repository. Address parts live in four private fields rather than
 * being read back from the address label, because that label only shows them joined. EventBus is
 * registered in onViewCreated and unregistered in onDestroyView, so event handlers run only while
 * requireView() has a view to return.
 */
package com.belvevia.formaintenance.v4.personal.stroe

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import cn.qqtheme.framework.pickers.TimePicker

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.activity.MeBrandKindActivity
import com.belvevia.formaintenance.constant.Event
import com.belvevia.formaintenance.dialog.StoreCategoryDialog
import com.belvevia.formaintenance.dialog.StoreLevelRadioDialog
import com.belvevia.formaintenance.model.StoreMessage
import com.belvevia.formaintenance.model.StoreMessageInfo
import com.belvevia.formaintenance.module.common.kt.safeValue
import com.belvevia.formaintenance.module.common.transferdata.StoreScopeChangeEvent
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.repository
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessInfo
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessInfoResp
import com.belvevia.formaintenance.v4.personal.stroe.scope.StoreScopeFragment
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import com.jallalor.arch.common.extension.toast
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.ui.widget.CenterToolBar

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Deprecated(message = "replace to GoldStoreEditFragmentV4")
class GoldStoreEditFragment : BaseFragmentV4<IPresenter>() {

    /**
     * A snapshot of the repository value taken when the view is created. It is shown once and is
     * not updated by later edits, so read the views, not this field, for the current form
     * contents.
     */
    var shopInfo: BusinessInfo? = null
    /**
     * Kept so the shared radio click listeners can dismiss whichever dialog was created most
     * recently.
     */
    private var storeLevelRadioDialog: StoreLevelRadioDialog? = null
    private var storeCategoryDialog: StoreCategoryDialog? = null
    /**
     * The address parts, filled by showShopInfo or onShopAddressChange. saveShopInfo refuses to
     * submit while any of the four is empty.
     */
    private var province: String = ""
    private var city: String = ""
    private var region: String = ""
    private var address: String = ""
    /**
     * Optional hooks for the caller: the first receives the server's info after a successful save,
     * and the second runs on destroy if the repository still has no info.
     */
    var onShopInfoChange: ((info: BusinessInfo) -> Unit)? = null
    var onShopInfoEmpty:(() -> Unit)? = null

    /**
     * No presenter is used; all data access goes straight through the repository.
     */
    override fun createPresenter(): IPresenter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.qd_fragment_edit_store, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The toolbar title, back navigation and save menu are set before anything else, so the
        // save item exists when its click listener is attached below.
        requireView().findViewById<CenterToolBar>(R.id.toolBar).title = getString(R.string.qd_edit)
        requireView().findViewById<CenterToolBar>(R.id.toolBar).setNavigationOnClickListener { pop() }
        requireView().findViewById<CenterToolBar>(R.id.toolBar).inflateMenu(R.menu.menu_save)

        requireView().findViewById<CenterToolBar>(R.id.toolBar).menu.findItem(R.id.menu_item_save)
            .setOnMenuItemClickListener {
                saveShopInfo()
                return@setOnMenuItemClickListener true
            }
        // If the repository has no cached value, showShopInfo does nothing and the form starts
        // blank.
        shopInfo = repository.businessInfo().value ?: null
        showShopInfo(shopInfo)

        requireView().findViewById<LinearLayout>(R.id.llShopHours).setThrottleOnClickListener {
            onTimePicker()
        }

        requireView().findViewById<LinearLayout>(R.id.llShopAddress).setThrottleOnClickListener(GoldStoreEditFragmentIgnoreShopAddressClick)

        requireView().findViewById<LinearLayout>(R.id.llLevelStr).setThrottleOnClickListener {
            showStoreLevelDialog(R.string.store_level_title, R.string.store_level_1, R.string.store_level_2, R.string.store_level_3)
        }

        requireView().findViewById<LinearLayout>(R.id.llCategory).setThrottleOnClickListener {
            showStoreCategoryDialog(R.string.store_level_title2, R.string.store_category_1, R.string.store_category_2, R.string.store_category_3,  R.string.store_category_4,R.string.store_category_5, R.string.store_category_6,R.string.store_category_7)
        }
        requireView().findViewById<LinearLayout>(R.id.llRepairMode).setThrottleOnClickListener(GoldStoreEditFragmentRepairModeClick(this))

        requireView().findViewById<LinearLayout>(R.id.llBrand).setThrottleOnClickListener {
            val meBrandKindActivity= MeBrandKindActivity()
            // The current brand text is passed along. onStoreMessageEvent writes a new brand into
            // tvBrand when a STORE_BRAND_KIND_CONFIRM event arrives.
            meBrandKindActivity.setBranchFlag("store",requireView().findViewById<TextView>(R.id.tvBrand).text.toString().trim())
            startWithRoot(meBrandKindActivity)
        }
        requireView().findViewById<LinearLayout>(R.id.llScope).setThrottleOnClickListener {
            val fragment = StoreScopeFragment()
            // The scope screen starts from the current label text. A new value comes back through
            // a StoreScopeChangeEvent handled by onStoreScopeChange.
            fragment.scope = requireView().findViewById<TextView>(R.id.tvScope).text.toString()
            startWithRoot(fragment)
        }
        // This pairs with the unregister in onDestroyView. EventBus throws if the same subscriber
        // registers twice, so the two calls must stay balanced if the view is recreated.
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }


    /**
     * A null argument leaves the form untouched. The four address fields are stored through
     * safeValue, while the address label joins the raw properties.
     */
    fun showShopInfo(dataBean: BusinessInfo?) {
        dataBean?.let {
            province = dataBean.province.safeValue()
            city = dataBean.city.safeValue()
            region = dataBean.region.safeValue()
            address = dataBean.address.safeValue()

            requireView().findViewById<EditText>(R.id.etLicenseName)
                .setText(it.company)
            requireView().findViewById<EditText>(R.id.etAbbreviation).setText(it.abbreviation)
            requireView().findViewById<TextView>(R.id.tvShopHours).text = it.shopHours
            requireView().findViewById<EditText>(R.id.etLinkMan).setText(it.linkman)
            requireView().findViewById<EditText>(R.id.etShopPhone).setText(it.tel)
            requireView().findViewById<TextView>(R.id.tvShopAddress).text = dataBean.province + dataBean.city + dataBean.region + dataBean.address
            requireView().findViewById<TextView>(R.id.tvLevelStr).text = it.getlevelString()
            requireView().findViewById<TextView>(R.id.tvCategory).text = it.getCategoryString()
            requireView().findViewById<TextView>(R.id.tvRepairMode).text = it.getRepairModeString()
            requireView().findViewById<TextView>(R.id.tvBrand).text = it.brand
            requireView().findViewById<TextView>(R.id.tvScope).text = it.scope
            // Focus is placed on the license name field so editing starts at the first required
            // field.
            requireView().findViewById<EditText>(R.id.etLicenseName).isFocusable = true
            requireView().findViewById<EditText>(R.id.etLicenseName).isFocusableInTouchMode = true
            requireView().findViewById<EditText>(R.id.etLicenseName).requestFocus()
        }
    }


    /**
     * Presets the range picker from the shop-hours label, which is expected to read "start-end"
     * with each side in hour:minute form. Minutes are snapped to 00 or 30 to match the picker's
     * half-hour steps. For example, "08:45-17:10" becomes 08:30 to 17:00, and an empty label
     * defaults to 09 to 16. Text that does not split into exactly two parts on "-" leaves the
     * picker's own default selection.
     */
    fun onTimePicker(){
            val picker = TimePicker(activity, 0)
            val shopHours =requireView().findViewById<TextView>(R.id.tvShopHours)?.text.toString().trim()
            if (TextUtils.isEmpty(shopHours)) {
                picker.setSelectedItem("09", "00", "16", "00")
            } else {
                val split = shopHours.split("-")
                if (split != null && split.isNotEmpty()) {
                    if (split.size == 2) {
                        var startHour = split[0].split(":")[0]
                        var startMinute = split[0].split(":")[1]
                        var endHour = split[1].split(":")[0]
                        var endMinute = split[1].split(":")[1]
                        // An empty minute part, as in "9:" for example, is treated as 00 before
                        // rounding.
                        if (TextUtils.isEmpty(startMinute)) {
                            startMinute = "00"
                        }
                        if (TextUtils.isEmpty(endMinute)) {
                            endMinute = "00"
                        }
                        // Minutes from 30 to 59 become 30, and 0 to 29 become 00.
                        if (!TextUtils.isEmpty(startMinute)) {
                            if (startMinute.toInt() >= 30) {
                                startMinute = "30"
                            } else {
                                startMinute = "00"
                            }
                        }
                        if (!TextUtils.isEmpty(endMinute)) {
                            if (endMinute.toInt() >= 30) {
                                endMinute = "30"
                            } else {
                                endMinute = "00"
                            }
                        }
                        // After the defaults above only an hour can still be empty; in that case
                        // the whole 09 to 16 default is used instead of a partial preset.
                        if (TextUtils.isEmpty(startHour) || TextUtils.isEmpty(startMinute) || TextUtils.isEmpty(
                                endHour
                            )
                            || TextUtils.isEmpty(endMinute)
                        ) {
                            picker.setSelectedItem("09", "00", "16", "00")
                        } else {
                            picker.setSelectedItem(startHour, startMinute, endHour, endMinute)
                        }
                    }
                }
            }
            // The half-hour mode matches the rounding applied above, so every preset value exists
            // among the picker's options.
            picker.setShowHalfHour(true)
            picker.setTopLineVisible(false)
            picker.setTitleText("开始时间", "结束时间")
            picker.setOnTimePickListener(object : TimePicker.OnTimePickListener {
                override fun onTimePicked(startHour: String, startMinute: String, endHour: String, endMinute: String) {
                    // The result is written back in the same hour:minute-hour:minute form, so
                    // reopening the picker can parse it again and save submits it unchanged.
                    val time = startHour + ":" + startMinute + "-" + endHour + ":" + endMinute
                    requireView().findViewById<TextView>(R.id.tvShopHours).text = time
                }
            })
            picker.show()
    }


    /**
     * Runs on the main thread because it touches views. Only STORE_BRAND_KIND_CONFIRM changes
     * anything; every other event value is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStoreMessageEvent(event: StoreMessage) {
        val messageInfo = event.message
        event.event.let {
            when (it) {
                Event.STORE_BRAND_KIND_CONFIRM -> {
                    requireView().findViewById<TextView>(R.id.tvBrand).text = messageInfo.message
                }
                else -> {}
            }
        }

    }

    /**
     * Replaces the four address fields that saveShopInfo validates and submits, and refreshes the
     * joined label. The values are stored as given, without safeValue.
     */
    fun onShopAddressChange(info: StoreMessageInfo) {
        province = info.province
        city = info.city
        region = info.region
        address = info.address
        requireView().findViewById<TextView>(R.id.tvShopAddress).text = info.province + info.city + info.region + info.address
    }

    /**
     * Builds a new dialog on every call and replaces the stored reference, so onStoreLevelClick
     * dismisses the latest one. activity!! requires the fragment to be attached when a row is
     * tapped.
     */
    fun showStoreLevelDialog(title: Int, storeLevel1: Int, storeLevel2: Int, storeLevel3: Int) {
        val builder = StoreLevelRadioDialog.Builder(context)
        builder.setTitle(title)
        builder.setItems(storeLevel1, storeLevel2, storeLevel3)
        builder.updatePeriodDialogOnClickListener(onStoreLevelClick)
        storeLevelRadioDialog = builder.create()
        storeLevelRadioDialog?.setOwnerActivity(activity!!)
        storeLevelRadioDialog?.setCancelable(false)
        storeLevelRadioDialog?.setCanceledOnTouchOutside(true)
        storeLevelRadioDialog?.show()
    }

    /**
     * Works the same way as showStoreLevelDialog but with seven category rows, handled by
     * onStoreCategoryClick.
     */
    fun showStoreCategoryDialog(title: Int, storeCategory1: Int, storeCategory2: Int, storeCategory3: Int,storeCategory4: Int,storeCategory5: Int,storeCategory6: Int,storeCategory7: Int) {
        val builder = StoreCategoryDialog.Builder(context)
        builder.setTitle(title)
        builder.setItems(storeCategory1, storeCategory2, storeCategory3,storeCategory4,storeCategory5,storeCategory6,storeCategory7)
        builder.updatePeriodDialogOnClickListener(onStoreCategoryClick)
        storeCategoryDialog = builder.create()
        storeCategoryDialog?.setOwnerActivity(activity!!)
        storeCategoryDialog?.setCancelable(false)
        storeCategoryDialog?.setCanceledOnTouchOutside(true)
        storeCategoryDialog?.show()
    }

    /**
     * Reads every field, then checks them in form order and stops at the first failure with its
     * own toast. Only when all checks pass are the labels mapped to codes and submitted.
     */
    private fun saveShopInfo() {
        val etLicenseNameStr = requireView().findViewById<EditText>(R.id.etLicenseName).text.toString()
        val etAbbreviationStr = requireView().findViewById<EditText>(R.id.etAbbreviation).text.toString()
        val tvShopHoursStr = requireView().findViewById<TextView>(R.id.tvShopHours).text.toString()
        val etLinkManStr = requireView().findViewById<EditText>(R.id.etLinkMan).text.toString()
        val etShopPhoneStr = requireView().findViewById<EditText>(R.id.etShopPhone).text.toString()
        val levelStr = requireView().findViewById<TextView>(R.id.tvLevelStr).text.toString()
        val category = requireView().findViewById<TextView>(R.id.tvCategory).text.toString()
        val repairModes = requireView().findViewById<TextView>(R.id.tvRepairMode).text.toString()
        val etBrand = requireView().findViewById<TextView>(R.id.tvBrand).text.toString()
        val etScope = requireView().findViewById<TextView>(R.id.tvScope).text.toString()

        if (etLicenseNameStr.isEmpty()) {
            toast(R.string.store_edit_username_hint)
            return
        }
        if (etAbbreviationStr.isEmpty()) {
            toast(R.string.store_edit_item1_hint)
            return
        }
        if (tvShopHoursStr.isEmpty()) {
            toast(R.string.store_item2_toast)
            return
        }
        if (etLinkManStr.isEmpty()) {
            toast(R.string.store_edit_item3_hint)
            return
        }
        // The phone number must be exactly 11 characters; only length is checked, not content.
        if ("" == etShopPhoneStr || etShopPhoneStr.length != 11) {
            toast(R.string.store_edit_item4_hint)
            return
        }
        // This check uses the private fields, not the address label, so a label showing text still
        // fails if any stored part is empty.
        if (province.isEmpty() || city.isEmpty() || region.isEmpty() || address.isEmpty()) {
            toast(R.string.store_item5_toast)
            return
        }
        if (levelStr.isEmpty()) {
            toast(R.string.store_item6_toast)
            return
        }
        if (category.isEmpty()) {
            toast(R.string.store_item6_toast)
            return
        }
        if (repairModes.isEmpty()) {
            toast(R.string.store_item8_toast)
            return
        }
        if (etBrand.isEmpty()) {
            toast(R.string.store_item9_toast)
            return
        }
        if (etScope.isEmpty()) {
            toast(R.string.store_edit_item_hint)
            return
        }
        // Matches the visible label against the resource strings, so the labels set by
        // onStoreCategoryClick must stay identical to those strings. The codes do not follow row
        // order: for example, category_2 maps to "4" and category_4 to "0". A label that matches
        // none, including when activity is null, falls back to "6", the same code as category_7.
        val categoryCode = if (category == activity?.resources?.getString(R.string.store_category_1)) {
            "1"
        } else if (category == activity?.resources?.getString(R.string.store_category_2)) {
            "4"
        } else if (category == activity?.resources?.getString(R.string.store_category_3)) {
            "2"
        } else if (category == activity?.resources?.getString(R.string.store_category_4)) {
            "0"
        } else if (category == activity?.resources?.getString(R.string.store_category_5)) {
            "7"
        } else if (category == activity?.resources?.getString(R.string.store_category_6)) {
            "3"
        } else if (category == activity?.resources?.getString(R.string.store_category_7)) {
            "6"
        } else {
            "6"
        }


        // Maps the three level labels to "0", "1" and "2" in order; any other label, or a detached
        // fragment, yields "0".
        val level = if (levelStr == activity?.resources?.getString(R.string.store_level_1)) {
            "0"
        } else if (levelStr == activity?.resources?.getString(R.string.store_level_2)) {
            "1"
        } else if (levelStr == activity?.resources?.getString(R.string.store_level_3)) {
            "2"
        } else {
            "0"
        }
        // Derived from substrings of the repair-mode label. If it contains both "上门服务" and "到店服务",
        // or the combined text "上门到店", the code is "0". Only the first gives "1", and only the
        // second gives "2". Text with none of these passes validation but submits an empty string.
        var repairMode = ""
        if (repairModes.contains("上门服务") && repairModes.contains("到店服务")) {
            repairMode = "0"
        } else if (repairModes.contains("上门到店")) {
            repairMode = "0"
        } else if (repairModes.contains("上门服务")) {
            repairMode = "1"
        } else if (repairModes.contains("到店服务")) {
            repairMode = "2"
        }
        // The request is bound to the fragment's lifecycle. On success it shows a toast, pops the
        // fragment and then hands the returned business info to onShopInfoChange, so the callback
        // runs after navigation back has been requested.
        repository.submitShopInfoUpdateAndRefresh(etAbbreviationStr, tvShopHoursStr, etLinkManStr, province, city, region, etShopPhoneStr, address, address, level, etBrand, etLicenseNameStr, categoryCode, repairMode, etScope)
            .subscribeLifecycle(bindLifecycle(), object : UiObserver<BusinessInfoResp>(this) {
                override fun onNext(t: BusinessInfoResp) {
                    super.onNext(t)
                    toast("金粉店资料保存成功")
                    pop()
                    if (onShopInfoChange != null) {
                        onShopInfoChange?.invoke(t.businessInfo!!)
                    }
                }
            })
    }

    /**
     * If the repository still holds no business info when the fragment is destroyed,
     * onShopInfoEmpty lets the caller react, since nothing here was saved.
     */
    override fun onDestroy() {
        super.onDestroy()
        if(repository.businessInfo().value==null){
            if(onShopInfoEmpty!=null){
                onShopInfoEmpty?.invoke()
            }
        }
    }
    /**
     * 店铺等级
     */
    private val onStoreLevelClick = View.OnClickListener {
        // Each radio row id writes the matching level string into tvLevelStr and closes the
        // dialog. saveShopInfo later compares that text against the same resources to choose the
        // level code.
        when (it.id) {
            R.id.radio_linear1 -> {
                storeLevelRadioDialog?.dismiss()
                requireView().findViewById<TextView>(R.id.tvLevelStr)!!.setText(R.string.store_level_1)

            }
            R.id.radio_linear2 -> {
                storeLevelRadioDialog?.dismiss()
                requireView().findViewById<TextView>(R.id.tvLevelStr)!!.setText(R.string.store_level_2)
            }
            R.id.radio_linear3 -> {
                storeLevelRadioDialog?.dismiss()
                requireView().findViewById<TextView>(R.id.tvLevelStr)!!.setText(R.string.store_level_3)
            }
            else -> {
            }
        }
    }

    /**
     * 店铺类别
     */
    private val onStoreCategoryClick = View.OnClickListener {
        // Rows one to seven write the matching category string. saveShopInfo depends on this exact
        // text to derive categoryCode, and other ids are ignored without dismissing the dialog.
        when (it.id) {
            R.id.radio_linear1 -> {
                storeCategoryDialog?.dismiss()
                requireView().findViewById<TextView>(R.id.tvCategory).setText(R.string.store_category_1)
            }
            R.id.radio_linear2 -> {
                storeCategoryDialog?.dismiss()
                requireView().findViewById<TextView>(R.id.tvCategory).setText(R.string.store_category_2)
            }
            R.id.radio_linear3 -> {
                storeCategoryDialog?.dismiss()
                requireView().findViewById<TextView>(R.id.tvCategory).setText(R.string.store_category_3)
            }
            R.id.radio_linear4 -> {
                storeCategoryDialog?.dismiss()
                requireView().findViewById<TextView>(R.id.tvCategory).setText(R.string.store_category_4)
            }
            R.id.radio_linear5 -> {
                storeCategoryDialog?.dismiss()
                requireView().findViewById<TextView>(R.id.tvCategory).setText(R.string.store_category_5)
            }
            R.id.radio_linear6 -> {
                storeCategoryDialog?.dismiss()
                requireView().findViewById<TextView>(R.id.tvCategory).setText(R.string.store_category_6)
            }
            R.id.radio_linear7 -> {
                storeCategoryDialog?.dismiss()
                requireView().findViewById<TextView>(R.id.tvCategory).setText(R.string.store_category_7)
            }
            else -> {
            }
        }
    }

    override fun onBackPressedSupport():Boolean {
        return super.onBackPressedSupport()
    }

    /**
     * Runs on the main thread and simply replaces the scope label, which saveShopInfo then
     * requires to be non-empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStoreScopeChange(event: StoreScopeChangeEvent) {
        requireView().findViewById<TextView>(R.id.tvScope).text = event.storeScope
    }
}
