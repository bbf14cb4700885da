/*
 * Lets the user pick a store's service modes (home delivery, shop service) and, for home delivery,
 * how the visit fee is charged: free, one common price, or a distance-based price. The caller sets
 * selectedData and visitCost before the view is created. onViewCreated runs setListener before
 * initUI, so restoring the state fires the same listeners that keep the three fee boxes mutually
 * exclusive. The confirm menu item runs saveServiceMode, which checks the inputs, builds a
 * VisitCost, joins the chosen mode labels with commas, passes both to onServiceModeChange and pops
 * the fragment.
 */
package com.belvevia.formaintenance.v4.personal.stroe

import android.support.v4.content.ContextCompat
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.kt.getValue
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.VisitCost
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.VisitCostType
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import com.jallalor.arch.common.extension.toast
import com.jallalor.arch.framework.prestenter.IPresenter
import kotlinx.android.synthetic.main.qd_fragment_servermode_v4.view.*

class ServiceModeFragmentV4 : BaseFragmentV4<IPresenter>() {
    // Receives the comma-joined mode labels and the fee rule when the user confirms. If no
    // callback is set, confirming only pops the fragment.
    var onServiceModeChange: ((String, VisitCost?) -> Unit)? = null
    // initUI matches these labels by exact string. Unknown entries are ignored, and null leaves
    // both mode boxes as the layout defines them.
    var selectedData: Array<out String>? = null
    // initUI reads this to restore the fee choice. saveServiceMode overwrites it only when home
    // delivery is checked, so otherwise the earlier value is passed on unchanged.
    var visitCost: VisitCost? = null
    private var visitType: String? = null

    override fun initRootView(): Any = R.layout.qd_fragment_servermode_v4
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().toolBar.setTitle(getString(R.string.store_item9))
        requireView().toolBar.setNavigationOnClickListener {
            pop()
        }
        // Returning true from the listener below marks the menu click as consumed.
        requireView().toolBar.inflateMenu(R.menu.menu_sure)
        requireView().toolBar.menu.findItem(R.id.menu_item_sure)
            .setOnMenuItemClickListener {
                saveServiceMode()
                true
            }
        // initUI disables both mode checkboxes, so these row clicks are the only way to toggle
        // them. The throttle stops a fast double tap from toggling twice.
        requireView().layoutHomeDelivery.setThrottleOnClickListener {
            requireView().cbHomeDelivery.isChecked = !requireView().cbHomeDelivery.isChecked
        }
        requireView().layoutShopService.setThrottleOnClickListener {
            requireView().cbShopService.isChecked = !requireView().cbShopService.isChecked
        }
        setListener()
        initUI()
    }

    // Filled in saveServiceMode with the home delivery label first, then the shop service label,
    // and joined with commas for the callback.
    private val serviceModes = arrayListOf<String>()

    private fun initUI() {
        // The fee section starts hidden. Checking cbHomeDelivery below fires its listener, which
        // makes the section visible again.
        requireView().clCommonFee.visibility = View.GONE
        requireView().cbHomeDelivery.isEnabled = false
        requireView().cbShopService.isEnabled = false
        //传递数据
        selectedData?.forEach {
            if (it == "上门服务") {
                requireView().cbHomeDelivery.isChecked = true
            } else if (it == "到店服务") {
                requireView().cbShopService.isChecked = true
            }
        }

        // Each branch checks the box for the stored type, and the listeners attached earlier clear
        // the others. For example, a DYNAMIC_PRICE cost checks cbDynamicPrice, which unchecks
        // cbFree and cbCommonFee and shows layoutDynamic. An unmatched type leaves the boxes as
        // the layout defines them.
        visitCost?.let {
            if (it.type == VisitCostType.FREE.value) {
                requireView().cbFree.isChecked = true
            } else if (it.type == VisitCostType.COMMON_PRICE.value) {
                requireView().cbFree.isChecked = false
                requireView().cbCommonFee.isChecked = true
                requireView().etCommonPrice.setText(it.price)
            } else if (it.type == VisitCostType.DYNAMIC_PRICE.value) {
                requireView().cbFree.isChecked = false
                requireView().cbCommonFee.isChecked = false
                requireView().cbDynamicPrice.isChecked = true
                requireView().etMinKilometre.setText(it.startKm)
                requireView().etMinPrice.setText(it.startPrice)
                requireView().etUnitPrice.setText(it.everyKm)
            }
        }

    }

    // These listeners make the three fee boxes act like radio buttons. A checked box disables
    // itself, so the user cannot uncheck it directly, and it unchecks the other two. Their
    // listeners then re-enable them and grey out their text.
    private fun setListener() {
        //上门服务费
        requireView().cbHomeDelivery.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                requireView().clCommonFee.visibility = View.VISIBLE
            } else {
                requireView().clCommonFee.visibility = View.GONE
            }
        }
        //免费
        requireView().cbFree.setOnCheckedChangeListener { buttonView, isChecked ->
            requireView().cbFree.isEnabled = !isChecked
            if (isChecked) {
                requireView().cbCommonFee.isChecked = false
                requireView().cbDynamicPrice.isChecked = false
                buttonView.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.qd_text_label
                    )
                )
                // A free fee needs no typed value, so the keyboard is closed.
                hideSoftInput()
            } else {
                buttonView.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.qd_text_label3
                    )
                )
            }
        }
        //通用
        requireView().cbCommonFee.setOnCheckedChangeListener { buttonView, isChecked ->
            requireView().cbCommonFee.isEnabled = !isChecked
            // The common price field can be edited only while this option is selected.
            requireView().etCommonPrice.isEnabled = isChecked
            if (isChecked) {
                requireView().cbFree.isChecked = false
                requireView().cbDynamicPrice.isChecked = false
                showSoftInput(requireView().etCommonPrice)
                buttonView.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.qd_text_label
                    )
                )
                requireView().tvCommonChar.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.qd_text_label
                    )
                )
            } else {
                buttonView.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.qd_text_label3
                    )
                )
                requireView().tvCommonChar.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.qd_text_label3
                    )
                )
            }
        }
        // Tapping the row can only select the common fee. Deselecting it happens when one of the
        // other fee options is chosen.
        requireView().layoutCommonFee.setOnClickListener {
            requireView().cbCommonFee.isChecked = true
        }
        //动态计算
        requireView().cbDynamicPrice.setOnCheckedChangeListener { buttonView, isChecked ->
            requireView().cbDynamicPrice.isEnabled = !isChecked
            if (isChecked) {
                requireView().cbFree.isChecked = false
                requireView().cbCommonFee.isChecked = false
                // layoutDynamic holds the three distance fields and is visible only while this
                // option is checked.
                requireView().layoutDynamic.visibility = View.VISIBLE
                showSoftInput(requireView().etMinKilometre)
                buttonView.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.qd_text_label
                    )
                )
            } else {
                requireView().layoutDynamic.visibility = View.GONE
                buttonView.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.qd_text_label3
                    )
                )
            }
        }
    }

    // If a check fails, a toast is shown and the method returns before any label is added or the
    // callback runs.
    private fun saveServiceMode() {
        if (requireView().cbHomeDelivery.isChecked) {
            // The fee options are checked in the order free, common, dynamic. If none is checked,
            // visitCost keeps its earlier value but home delivery is still recorded.
            if (requireView().cbFree.isChecked) {
                visitCost = VisitCost(
                    type = VisitCostType.FREE.value,
                    price = null,
                    startKm = null,
                    startPrice = null,
                    everyKm = null
                )
            } else if (requireView().cbCommonFee.isChecked) {
                // The price must not be empty. It is stored as the entered text, with no numeric
                // parsing.
                if (TextUtils.isEmpty(requireView().etCommonPrice.getValue())) {
                    showToast("请输入通用上门服务费")
                    return
                }
                visitCost = VisitCost(
                    type = VisitCostType.COMMON_PRICE.value,
                    price = requireView().etCommonPrice.getValue(),
                    startKm = null,
                    startPrice = null,
                    everyKm = null
                )
            } else if (requireView().cbDynamicPrice.isChecked) {
                // All three distance fields must be filled. The first empty one stops the save and
                // shows its own toast.
                if (TextUtils.isEmpty(requireView().etMinKilometre.getValue())) {
                    showToast("请输入起步价公里数")
                    return
                }
                if (TextUtils.isEmpty(requireView().etMinPrice.getValue())) {
                    showToast("请输入起步价")
                    return
                }
                if (TextUtils.isEmpty(requireView().etUnitPrice.getValue())) {
                    showToast("请输入超出里程每公里单价")
                    return
                }
                visitCost = VisitCost(
                    type = VisitCostType.DYNAMIC_PRICE.value,
                    price = null,
                    startKm = requireView().etMinKilometre.getValue(),
                    startPrice = requireView().etMinPrice.getValue(),
                    everyKm = requireView().etUnitPrice.getValue()
                )
            }
            serviceModes.add("上门服务")
        }
        if (requireView().cbShopService.isChecked) {
            serviceModes.add("到店服务")
        }
        // For example, with both modes checked the result is the home delivery label, a comma,
        // then the shop service label. With only shop service checked it is that single label.
        if (serviceModes.size > 0) {
            val sb = StringBuffer()
            serviceModes.forEach {
                if (sb.isNotEmpty()) {
                    sb.append(",").append(it)
                } else {
                    sb.append(it)
                }
            }
            onServiceModeChange?.invoke(sb.toString(), visitCost)
            pop()
        } else {
            // When no mode is selected, the screen stays open.
            toast(R.string.store_selectserver_toast)
        }
    }

    // No presenter is used. The fragment works only with its own views and the callback.
    override fun createPresenter(): IPresenter? = null
}
