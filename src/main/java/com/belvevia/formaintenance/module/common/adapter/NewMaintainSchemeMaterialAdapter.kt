/*
 * Binds each maintenance-scheme material row: it shows the item's name, unit prices, count,
 * work-time number, discount summaries and cycle values, and wires the row's controls back to the
 * same MaintainSchemeProjectMaterial. Edits go straight into the item's fields, after which the
 * handler calls notifyItemChanged so convert runs again and redraws the row from the updated item.
 * Price and discount math is delegated to the item extension functions, and the discount dialogs
 * come from CommonDialogHelper. The work-time text watcher is kept in the EditText's tag so a
 * recycled view can drop the previous row's watcher before new text is set.
 */
package com.belvevia.formaintenance.module.common.adapter

import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.util.NumberUtils
import com.belvevia.formaintenance.dialog.CommonDialogHelper
import com.belvevia.formaintenance.v4.base.repository.service.goods.MaintainSchemeProjectMaterial
import com.belvevia.formaintenance.v4.base.repository.service.goods.countMaterialDiscount
import com.belvevia.formaintenance.v4.base.repository.service.goods.countWorkerDiscount
import com.belvevia.formaintenance.v4.base.repository.service.goods.getMaterialUnitPrice
import com.belvevia.formaintenance.v4.base.repository.service.goods.getWorkUnitPrice
import com.belvevia.formaintenance.v4.base.repository.service.goods.setMaterialDiscount
import com.belvevia.formaintenance.v4.base.repository.service.goods.setWorkerDiscount
import com.belvevia.formaintenance.v4.base.widget.CountView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jallalor.arch.common.extension.filterPrice
import com.jallalor.framework.showToast
import java.math.BigDecimal

/**
 * Row layout is fixed by qd_item_new_maintain_create_materal; the list passed in holds the items
 * that the row handlers edit in place.
 */
class NewMaintainSchemeMaterialAdapter(data: List<MaintainSchemeProjectMaterial>) :
    BaseQuickAdapter<MaintainSchemeProjectMaterial, BaseViewHolder>(R.layout.qd_item_new_maintain_create_materal, data) {

    /**
     * Called with the row's item when the material name is tapped; while it is null the tap does
     * nothing.
     */
    var onReplaceMaterial: ((MaintainSchemeProjectMaterial) -> Unit)? = null


    /**
     * Runs on every bind and rebind, so all listeners are set again each time and capture the
     * current item and holder.
     */
    override fun convert(helper: BaseViewHolder, item: MaintainSchemeProjectMaterial) {
        val tv_item_edit_material =
            helper.getView<TextView>(R.id.edtMaterial)
        val tvMaterialPrice =
            helper.getView<TextView>(R.id.edtMaterialPrice)
        val tvWorkPrice =
            helper.getView<TextView>(R.id.edtWorkPrice)
        val edtWorkTimeNum =
            helper.getView<EditText>(R.id.edtWorkTimeNum)
        val cvMaterial: CountView =
            helper.getView(R.id.cvMaterial)
        val tvMaterialDiscount =
            helper.getView<TextView>(R.id.tvLabelMaterialDiscount)
        val tvWorkDiscount =
            helper.getView<TextView>(R.id.tvLabelWorkDiscount)
        val tvLabelMaterialDiscountMoney =
            helper.getView<TextView>(R.id.tvLabelMaterialDiscountMoney)
        val tvLabelWorkDiscountMoney =
            helper.getView<TextView>(R.id.tvLabelWorkDiscountMoney)
        val rlMaterialDiscount =
            helper.getView<RelativeLayout>(R.id.layoutMaterialDiscount)
        val rlWorkDiscount =
            helper.getView<RelativeLayout>(R.id.layoutWorkDiscount)
        val tvItemMaterialPItemPrice =
            helper.getView<TextView>(R.id.edtMaterialDiscountRMB)
        val tvItemMaterialPItemDiscountPrice =
            helper.getView<TextView>(R.id.edtMaterialRealPriceRMB)
        val tvItemWorkTimePrice =
            helper.getView<TextView>(R.id.edtWorkDiscountMoney)
        val tvItemWorkTimePriceValue =
            helper.getView<TextView>(R.id.edtWorkRealPrice)
        val tvCircleTime =
            helper.getView<TextView>(R.id.tvCircleTime)
        val tvCircleMonth =
            helper.getView<TextView>(R.id.tvCircleMonth)

        val tvDelete = helper.getView<TextView>(R.id.tvDelete)
        // Passes a range of 0.00 to 100.00 and a scale of 2 to the filterPrice extension for the
        // work-time field.
        edtWorkTimeNum.filterPrice(
            BigDecimal("0.00"),
            BigDecimal("100.00"),
            2
        )
        // A recycled view still holds the watcher of the item it showed before; removing it before
        // setText below keeps that text change from being written into the old item and its price
        // views.
        val oldWatcher = edtWorkTimeNum.getTag(R.id.edtWorkTimeNum) as? TextWatcher
        oldWatcher?.let { edtWorkTimeNum.removeTextChangedListener(it) }


        tv_item_edit_material.text = item.dmn
        tvMaterialPrice.text = item.getMaterialUnitPrice()
        // A missing count is stored back as 1, so the item and the CountView agree and the
        // non-null assertion on the next line holds.
        if (item.cct == null) {
            item.cct = 1
        }
        cvMaterial.count = item.cct!!
        tvWorkPrice.text = item.getWorkUnitPrice()
        edtWorkTimeNum.setText(item.hct)
        tvItemMaterialPItemDiscountPrice.text = item.cap
        tvItemWorkTimePriceValue.text = item.hap
        // cdt selects the material discount style: "1" shows an amount with the ¥ unit, "2" shows
        // a rate with the 折 unit, and any other value leaves the discount text blank; hdt below
        // does the same for work time.
        if (item.cdt == "1") {
            rlMaterialDiscount.visibility = View.VISIBLE
            tvLabelMaterialDiscountMoney.text = "金额优惠"
            (helper.getView<TextView>(R.id.tvLabelMaterialDiscountRMB)).text = "¥"
            tvItemMaterialPItemPrice.text = item.countMaterialDiscount()
        } else if (item.cdt == "2") {
            rlMaterialDiscount.visibility = View.VISIBLE
            tvLabelMaterialDiscountMoney.text = "折扣优惠"
            (helper.getView<TextView>(R.id.tvLabelMaterialDiscountRMB)).text = "折"
            tvItemMaterialPItemPrice.text = item.countMaterialDiscount()
        } else {
            tvItemMaterialPItemPrice.text = ""
        }
        if (item.hdt == "1") {
            rlWorkDiscount.visibility = View.VISIBLE
            (helper.getView<TextView>(R.id.tvLabelWorkDiscountRMB)).text = "¥"
            tvLabelWorkDiscountMoney.text = "金额优惠"
            tvItemWorkTimePrice.text = item.countWorkerDiscount()

        } else if (item.hdt == "2") {
            rlWorkDiscount.visibility = View.VISIBLE
            (helper.getView<TextView>(R.id.tvLabelWorkDiscountRMB)).text = "折"
            tvLabelWorkDiscountMoney.text = "折扣优惠"
            tvItemWorkTimePrice.text = item.countWorkerDiscount()
        } else {
            tvItemWorkTimePrice.text = ""
        }
        tvCircleTime.text = item.dcm
        // The four listed dci values become year labels, each step of 12 adding one year (60 gives
        // 5年, 96 gives 8年); any other value is shown unchanged.
        when (item.dci) {
            "60" -> {
                tvCircleMonth.text = "5年"
            }

            "72" -> {
                tvCircleMonth.text = "6年"
            }

            "84" -> {
                tvCircleMonth.text = "7年"
            }

            "96" -> {
                tvCircleMonth.text = "8年"
            }

            else -> {
                tvCircleMonth.text = item.dci
            }
        }

        tv_item_edit_material.setOnClickListener {
            onReplaceMaterial?.invoke(item)
        }


        cvMaterial.setOnCountChangeListener(object : CountView.OnCountChangeListener {
            override fun onCountChange(count: Int) {
                try {
                    // A new count clears the material discount (cdt "0", cdd empty) and sets both
                    // cop and cap to the undiscounted total.
                    item.cct = count
                    item.cdt = "0"
                    item.cdd = ""
                    // Total is unit price times count, e.g. unit price "12.5" with count 3 gives
                    // 37.5 before sacleNumber formats it into cop.
                    val countPrice = NumberUtils.multiply(
                        item.getMaterialUnitPrice().toDouble(),
                        cvMaterial.count.toDouble()
                    )
                    item.cop = NumberUtils.sacleNumber(countPrice.toString())
                    item.cap = item.cop
                    notifyItemChanged(helper.adapterPosition)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        })

        //材料优惠
        val onItemMaterialClick = View.OnClickListener {
            // The discount dialog needs a positive total in cop; a blank or non-positive value
            // stops here with a toast.
            if (item.cop.isNullOrBlank() || item.cop!!.toDouble() <= 0) {
                showToast("请先输入材料单价")
                return@OnClickListener
            }
            val p = item.cop!!.toDouble()
            val discountDialog =
                CommonDialogHelper.builder().withContext(mContext).build()
            // Dialog gets the total, whether the current discount is a rate (cdt "2") and the
            // current discount text; its result is applied through setMaterialDiscount and the row
            // is redrawn.
            discountDialog.showMaintainDiscountDialog(
                p,
                item.cdt == "2",
                item.countMaterialDiscount(), object :
                    CommonDialogHelper.OnDiscountSetResult {
                    override fun onSetResult(isMoney: Boolean, discount: String) {
                        item.setMaterialDiscount(isMoney, discount)
                        notifyItemChanged(helper.adapterPosition)
                    }
                })
        }
        // Same handler serves the discount value and its label, so tapping either opens the
        // dialog.
        tvItemMaterialPItemPrice.setOnClickListener(onItemMaterialClick)
        tvMaterialDiscount.setOnClickListener(onItemMaterialClick)

        //工时优惠
        tvWorkDiscount.setOnClickListener {
            // Work-time discount follows the material flow but checks hop and stores the result
            // through setWorkerDiscount.
            if (item.hop.isNullOrBlank() || item.hop!!.toDouble() <= 0) {
                showToast("请输入工时单价")
                return@setOnClickListener
            }
            val p = item.hop!!.toDouble()
            val discountDialog =
                CommonDialogHelper.builder().withContext(mContext).build()
            discountDialog.showMaintainDiscountDialog(
                p,
                item.hdt == "2",
                item.countWorkerDiscount(), object :
                    CommonDialogHelper.OnDiscountSetResult {
                    override fun onSetResult(isMoney: Boolean, discount: String) {
                        item.setWorkerDiscount(isMoney, discount)
                        notifyItemChanged(helper.adapterPosition)
                    }
                })
        }
        // Work-time discount value has its own click handler class, separate from the label's
        // handler above.
        tvItemWorkTimePrice.setOnClickListener(NewMaintainSchemeMaterialAdapterWorkDiscountClick(this, item, helper))

        tvCircleTime.setOnClickListener(NewMaintainSchemeMaterialAdapterKilometerClick(this, item, helper))
        tvCircleMonth.setOnClickListener(NewMaintainSchemeMaterialAdapterMaintainTimeClick(this, item, helper))
        tvDelete.setOnClickListener(NewMaintainSchemeMaterialAdapterDeleteClick(this, helper))

        //移除
        oldWatcher?.let { edtWorkTimeNum.removeTextChangedListener(it) }

        //监听器存入tag，复用时移除
        val newWatcher = NewMaintainSchemeMaterialAdapterWorkNumWatcher(
            item,
            tvItemWorkTimePrice,
            edtWorkTimeNum,
            tvItemWorkTimePriceValue
        )
        // Tag is keyed by the field's own id so the next bind of this view can find and remove
        // this watcher.
        edtWorkTimeNum.setTag(R.id.edtWorkTimeNum, newWatcher)
        edtWorkTimeNum.addTextChangedListener(newWatcher)
    }


}
