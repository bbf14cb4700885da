/*
 * Lets a shop add one more wash type, with prices for up to three car types. onLazyInitView asks
 * the presenter for the current services. echoWashResult works out which wash types are still free
 * and selects the first. The user may switch type, fill in prices and save, and checkForm decides
 * whether a request is sent. addCarwashInfoResult closes the screen on success and notifies the
 * caller through updateAction.
 */
package com.belvevia.formaintenance.activity.wash

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.AppCompatEditText
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.model.WashServiceAddBean
import com.belvevia.formaintenance.persenter.wash.WashServiceAddPresenter
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.view.CustomProgress
import com.google.gson.Gson
import com.jallalor.arch.common.extension.filterPrice
import com.jallalor.arch.framework.fragment.style
import java.math.BigDecimal

/**
 * describe :添加洗车服务 — prices (original and received, per car type) for a wash type the shop
 * does not offer yet. The wash types come from echoWash; a type without prices is not offered.
 */
class WashServiceAddActivity : BaseFragmentV4<WashAddViewV4.Presenter>(), WashAddViewV4.View {

    /**
     * Set through setUpdateAction. It is invoked with an empty string after a successful add and
     * skipped when null.
     */
    private var updateAction: ((String) -> Unit)? = null

    /** Wash types the shop has no prices for, and the one being added. */
    private val freeTypes = ArrayList<Int>()
    private var washType = 0

    private var tvWashType: TextView? = null

    /** (carType, original price field, received price field, name shown in messages) */
    private val rows = ArrayList<PriceRow>()

    /**
     * The texts are read fresh and trimmed on every access, so the checks and the saved bean both
     * see the current field contents.
     */
    private class PriceRow(val carType: Int, val original: AppCompatEditText, val price: AppCompatEditText, val name: String) {
        val originalText get() = original.text.toString().trim()
        val priceText get() = price.text.toString().trim()
    }

    fun setUpdateAction(updateAction: ((String) -> Unit)?) {
        this.updateAction = updateAction
    }

    init {
        style(WashServiceAddActivityLightStyle)
    }

    override fun createPresenter(): WashAddViewV4.Presenter? = WashServiceAddPresenter()

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.act_wash_card_edit, null, false)
        view.findViewById<TextView>(R.id.tv_title).text = "添加洗车服务"
        view.findViewById<TextView>(R.id.tv_right).visibility = View.INVISIBLE
        tvWashType = view.findViewById(R.id.tv_person_normal)
        // rows is cleared first, so a recreated view cannot leave references to old fields behind.
        rows.clear()
        rows.add(PriceRow(1, view.findViewById(R.id.edt_car_normal_original_price), view.findViewById(R.id.edt_car_normal_price), "轿车"))
        rows.add(PriceRow(2, view.findViewById(R.id.edt_suv_normal_original_price), view.findViewById(R.id.edt_suv_normal_price), "SUV"))
        rows.add(PriceRow(3, view.findViewById(R.id.edt_mvp_normal_original_price), view.findViewById(R.id.edt_mvp_normal_price), "MPV"))
        for (row in rows) {
            row.original.filterPrice(BigDecimal("0.01"), BigDecimal("100000"), 2)
            row.price.filterPrice(BigDecimal("0.01"), BigDecimal("100000"), 2)
        }
        view.findViewById<View>(R.id.ivMaintainBack).setOnClickListener { pop() }
        view.findViewById<View>(R.id.btn_save).setOnClickListener { save() }
        view.findViewById<View>(R.id.tv_apply_normal).visibility = View.GONE
        tvWashType?.setOnClickListener { chooseWashType() }
        return view
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // The free wash types are known only once this request answers. Until then, washType stays
        // 0 and save is refused.
        mPresenter?.echoWash()
    }

    override fun echoWashResult(result: Boolean, msg: String?, washServiceBeans: List<WashServiceAddBean>?) {
        if (!result) {
            showToast(msg ?: "")
            return
        }
        // Example: if the shop returns types 1 and 3 with prices and type 2 with an empty list,
        // offered is [1, 3] and freeTypes becomes [2].
        val offered = washServiceBeans.orEmpty().filter { it.carWashInfo.isNotEmpty() }.map { it.washType }
        freeTypes.clear()
        // Filtering the linked map's keys keeps freeTypes in the fixed 1, 2, 3 order, so the
        // lowest free type is selected by default.
        freeTypes.addAll(WASH_TYPE_NAMES.keys.filter { it !in offered })
        if (freeTypes.isEmpty()) {
            showToast("洗车服务已全部添加")
            tvWashType?.text = ""
            washType = 0
        } else {
            selectWashType(freeTypes[0])
        }
    }

    private fun selectWashType(type: Int) {
        washType = type
        tvWashType?.text = WASH_TYPE_NAMES[type]
    }

    private fun chooseWashType() {
        // With one free type there is nothing to switch to, and with none the dialog is not shown.
        if (freeTypes.size < 2) return
        AlertDialog.Builder(context!!)
            .setItems(freeTypes.map { WASH_TYPE_NAMES[it] }.toTypedArray()) { dialog, which ->
                selectWashType(freeTypes[which])
                dialog.dismiss()
            }
            .show()
    }

    /** The refusal shown for the form, or null when it can be sent. */
    private fun checkForm(): String? {
        if (washType == 0) return "洗车服务已全部添加"
        // The checks run in order and the first refusal wins. First, nothing filled in at all.
        // Then, a row with only one of its two prices. Then, a row whose received price is above
        // its original price.
        if (rows.all { it.originalText.isEmpty() && it.priceText.isEmpty() }) return "内容不能为空"
        rows.firstOrNull { it.originalText.isEmpty() != it.priceText.isEmpty() }?.let { return "请完善${it.name}相关价格" }
        // By this point each row has both prices or neither, so checking originalText alone is
        // enough before parsing both.
        rows.firstOrNull { it.originalText.isNotEmpty() && it.originalText.toDouble() < it.priceText.toDouble() }
            ?.let { return "${it.name}相关实收不能大于原价" }
        return null
    }

    private fun save() {
        val refusal = checkForm()
        if (refusal != null) {
            showToast(refusal)
            return
        }
        val bean = WashServiceAddBean()
        bean.washType = washType
        // Only rows with prices are sent. An empty row means that car type is not offered for this
        // wash type.
        for (row in rows.filter { it.originalText.isNotEmpty() }) {
            bean.carWashInfo.add(WashServiceAddBean.CarWashInfoBean().apply {
                carType = row.carType
                originalPrice = row.originalText
                price = row.priceText
            })
        }
        CustomProgress.show(context, "正在提交数据", true, false, null)
        mPresenter?.addCarwashInfo(Gson().toJson(bean))
    }

    override fun addCarwashInfoResult(result: Boolean, msg: String?) {
        // The message is shown on both outcomes. Only success notifies the caller and closes the
        // screen.
        CustomProgress.dismissDialog()
        showToast(msg ?: "")
        if (result) {
            updateAction?.invoke("")
            pop()
        }
    }

    companion object {
        /** The wash types a shop can offer, as the edit screen names them. */
        private val WASH_TYPE_NAMES = linkedMapOf(1 to "人工普洗", 2 to "人工精洗", 3 to "电脑普洗")
    }
}
