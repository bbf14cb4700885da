/*
 * Shows an insurance quote for confirmation and lets the user take either a fixed amount off or a
 * discount rate before submitting. The host passes a QuotedInfo through quotedInfo(), and
 * onViewCreated fills the price breakdown from it, restores any earlier discount, and wires the
 * amount and discount checkbox/EditText pairs so that checking one unchecks the other. Every
 * discount change goes through calcPrice, which writes the type, the value and the resulting price
 * back into that same QuotedInfo and refreshes the shown price. checkForm validates the active
 * discount input, and the submit button hands the fragment and the changed QuotedInfo to
 * SubmitClickListener.
 */
package com.belvevia.formaintenance.module.insurance

import android.annotation.SuppressLint
import android.graphics.Paint
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.kt.filterDecimal
import com.belvevia.formaintenance.module.common.kt.load
import com.belvevia.formaintenance.module.common.kt.strikethroughSpan
import com.belvevia.formaintenance.module.common.kt.drawableRight
import com.belvevia.formaintenance.persenter.BasePresenterV4
import com.belvevia.formaintenance.persenter.BaseViewV4
import com.belvevia.formaintenance.util.GuiHelper
import com.belvevia.formaintenance.util.NumberUtils
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.ItemsBean
import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.QuotedInfo
import com.jallalor.arch.ui.widget.CenterToolBar
import kotlinx.android.synthetic.main.insturance_fragment_discount.*

import java.math.BigDecimal

class InsturanceDiscountFragment : BaseFragmentV4<BaseViewV4.Presenter>() {

    /**
     * Must be set before onViewCreated runs; if it is still null, the whole setup block is skipped
     * and only the toolbar is configured.
     */
    var quotedInfo: QuotedInfo? = null

    fun quotedInfo(quotedInfo: QuotedInfo?) {
        this.quotedInfo = quotedInfo
    }

    override fun createPresenter(): BaseViewV4.Presenter? =
        BasePresenterV4()

    @SuppressLint("InflateParams")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflating with a null parent means the root's layout params from XML are not applied
        // against a container, which is what the InflateParams suppression covers.
        return inflater.inflate(R.layout.insturance_fragment_discount, null, false)
    }

    @SuppressLint("SetTextI18n", "InflateParams")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.apply { setTitle("确认报价") }
        requireView().findViewById<CenterToolBar>(R.id.toolBar).setNavigationOnClickListener {
            pop()
        }

        quotedInfo?.apply {

            // The amount field gets originalPrice as its bound (0.0 when absent), and the discount
            // field gets 10.0, matching the ten-based rate that calcPrice divides by 10.
            etAmount.filterDecimal(0.01, originalPrice ?: 0.0, 2, false)
            etDiscount.filterDecimal(0.01, 10.0, 2, false)

            // insuranceCompany must be non-null here, or the !! throws before the null-safe logo
            // block below is reached.
            tvInsuranceName.text = insuranceCompany!!.name

            insuranceCompany?.apply {
                image?.run {
                    imgInsuranceLogo.load(this)
                }
            }

            // price must be non-null at this point, and it is shown struck through as the
            // pre-discount quote.
            val priceDecimal = BigDecimal(price!!)
            tvPrice.text = "￥" + NumberUtils.sacleNumber(priceDecimal.toString())
            tvPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG

            // These two prices are shown as raw doubles, not through sacleNumber, so a missing
            // item shows as "￥0.0".
            tvTrafficPrice.text = "￥" + (getTrafficAccident()?.price ?: 0.0)
            tvVehicleTax.text = "￥" + (getVehicleTax()?.price ?: 0.0)

            // A null list does not equal size 0, so it takes the else branch: forEach does nothing
            // and the total shows a formatted zero.
            if (getCommercialAndAdditional()?.size == 0) {

                rlBusinessInsurance.visibility = View.GONE
            } else {
                var countPrice = 0.0
                getCommercialAndAdditional()?.forEach {
                    countPrice += it.price.toDouble()
                }
                // BigDecimal(Double) keeps the exact binary value, so a sum of 0.1 becomes a long
                // digit string before sacleNumber formats it.
                tvBusinessInsurance.text = "￥" + NumberUtils.sacleNumber(BigDecimal(countPrice).toString())

                // Clearing first keeps rows from piling up if the view is set up again; only
                // TYPE_COMMERCIAL items get a row here.
                llBusinessList.removeAllViews()
                getCommercialAndAdditional()?.apply {
                    for (item in this) {
                        if (item.type == ItemsBean.TYPE_COMMERCIAL) {
                            val itemView =
                                layoutInflater.inflate(
                                    R.layout.insturance_view_busines_item,
                                    null
                                )
                            itemView.findViewById<TextView>(R.id.tvName).text = item.insuranceItem
                            itemView.findViewById<TextView>(R.id.tvPrice).text = "￥" + item.price
                            llBusinessList.addView(itemView)
                        }
                    }

                }
            }

            // Additional items are listed as text instead, e.g. two items give "A不计免赔 (100元),B不计免赔
            // (50元)"; an empty list hides the view, and a null list leaves its layout default.
            getAdditional()?.let {
                val desc = StringBuilder()
                for (i in 0 until it.size) {
                    desc.append(it[i].insuranceItem)
                    desc.append("不计免赔 (")
                    desc.append(it[i].price)
                    desc.append("元)")

                    if (i != it.size - 1) {
                        desc.append(",")
                    }
                }
                if (!TextUtils.isEmpty(desc.toString())) {
                    tvCommercialAndAdditionalDesc.visibility = View.VISIBLE
                    tvCommercialAndAdditionalDesc.text = desc.toString()
                } else {
                    tvCommercialAndAdditionalDesc.visibility = View.GONE
                }
            }

            tvTotalPrice.text = ("￥" + originalPrice).strikethroughSpan()
            tvNeedPrice.text = "￥" + price


            rlBusinessInsurance.setOnClickListener {

                // Toggles the detail list: when it is expanded, the divider hides and the arrow
                // points up; when it is collapsed, both revert.
                if (requireView().findViewById<LinearLayout>(R.id.llBusinessDetail).visibility == View.GONE) {
                    requireView().findViewById<LinearLayout>(R.id.llBusinessDetail).visibility = View.VISIBLE
                    requireView().findViewById<View>(R.id.viewDivider).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tvBusinessInsurance).drawableRight(R.drawable.ico_arrow_up)
                } else {
                    requireView().findViewById<LinearLayout>(R.id.llBusinessDetail).visibility = View.GONE
                    requireView().findViewById<View>(R.id.viewDivider).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvBusinessInsurance).drawableRight(R.drawable.ico_arrow_down)
                }

            }

            // Restores a saved discount. The checkbox and text are set before any listener below
            // is attached, so nothing fires on its own, and calcPrice must be called explicitly.
            if(discountType == QuotedInfo.DISCOUNT_TYPE_AMOUNT){
                requireView().findViewById<CheckBox>(R.id.cbAmount).isChecked=true
                requireView().findViewById<EditText>(R.id.etAmount).setText(discount?.toString())
                calcPrice(this,QuotedInfo.DISCOUNT_TYPE_AMOUNT,requireView().findViewById<EditText>(R.id.etAmount).text.toString().trim().toDoubleOrNull())
            }else if(discountType == QuotedInfo.DISCOUNT_TYPE_DISCOUNT){
                requireView().findViewById<CheckBox>(R.id.cbDiscount).isChecked=true
                requireView().findViewById<EditText>(R.id.etDiscount).setText(discount?.toString())
                calcPrice(this,QuotedInfo.DISCOUNT_TYPE_DISCOUNT,requireView().findViewById<EditText>(R.id.etDiscount).text.toString().trim().toDoubleOrNull())
            }else{
                // With no saved mode, calcPrice(null, null) clears discountType and discount and
                // resets price to originalPrice.
                calcPrice(this,null,null)
            }

            // Returning false leaves the touch unconsumed, so the layout still handles it;
            // repeated touch events only re-check an already checked box, which fires no change
            // event.
            requireView().findViewById<RelativeLayout>(R.id.layoutDiscountPrice).setOnTouchListener { _, _ ->
                requireView().findViewById<CheckBox>(R.id.cbAmount).isChecked=true
                GuiHelper.showSoftInputFromWindow(requireView().findViewById<EditText>(R.id.etAmount))
                false
            }
            // Focusing a field checks its box, which runs the checked-change listener below and
            // unchecks the other mode.
            requireView().findViewById<EditText>(R.id.etAmount).onFocusChangeListener = View.OnFocusChangeListener { _, hasFoucs ->
                if(hasFoucs){
                    requireView().findViewById<CheckBox>(R.id.cbAmount).isChecked=true
                }
            }

            requireView().findViewById<EditText>(R.id.etDiscount).onFocusChangeListener = View.OnFocusChangeListener { _, hasFoucs ->
                if(hasFoucs){
                    requireView().findViewById<CheckBox>(R.id.cbDiscount).isChecked=true
                }
            }

            requireView().findViewById<RelativeLayout>(R.id.layoutDiscountPercent).setOnTouchListener { _, _ ->
                requireView().findViewById<CheckBox>(R.id.cbDiscount).isChecked=true
                GuiHelper.showSoftInputFromWindow(requireView().findViewById<EditText>(R.id.etDiscount))
                false
            }

            // Checking amount unchecks discount, whose listener then disables etDiscount.
            // Unchecking amount itself has no branch, so etAmount stays enabled.
            requireView().findViewById<CheckBox>(R.id.cbAmount).setOnCheckedChangeListener { _, isChecked ->
                if(isChecked) {
                    requireView().findViewById<CheckBox>(R.id.cbDiscount).isChecked=false
                    requireView().findViewById<EditText>(R.id.etAmount).isEnabled=true
                    requireView().findViewById<EditText>(R.id.etAmount).isFocusable=true
                    showSoftInput(requireView().findViewById<EditText>(R.id.etAmount))
                    // An empty or unparsable field gives a null discount, so calcPrice shows
                    // originalPrice but still records DISCOUNT_TYPE_AMOUNT.
                    calcPrice(this,QuotedInfo.DISCOUNT_TYPE_AMOUNT,requireView().findViewById<EditText>(R.id.etAmount).text.toString().trim().toDoubleOrNull())
                }
            }

            requireView().findViewById<CheckBox>(R.id.cbDiscount).setOnCheckedChangeListener { _, isChecked ->
                if(isChecked) {
                    requireView().findViewById<CheckBox>(R.id.cbAmount).isChecked=false
                    requireView().findViewById<EditText>(R.id.etDiscount).isEnabled=true
                    requireView().findViewById<EditText>(R.id.etDiscount).isFocusable=true
                    showSoftInput(requireView().findViewById<EditText>(R.id.etDiscount))
                    calcPrice(this,QuotedInfo.DISCOUNT_TYPE_DISCOUNT,requireView().findViewById<EditText>(R.id.etDiscount).text.toString().trim().toDoubleOrNull())
                }else{
                    requireView().findViewById<EditText>(R.id.etDiscount).isEnabled=false
                }
            }

            // Inside the anonymous TextWatcher, this refers to the watcher, so this@apply is
            // needed to pass the QuotedInfo. Edits only reprice while their own mode is checked.
            requireView().findViewById<EditText>(R.id.etAmount).addTextChangedListener(object : TextWatcher{
                override fun afterTextChanged(s: Editable) {
                    if(requireView().findViewById<CheckBox>(R.id.cbAmount).isChecked){
                        calcPrice(this@apply,QuotedInfo.DISCOUNT_TYPE_AMOUNT,s.toString().trim().toDoubleOrNull())
                    }

                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                }

            })

            requireView().findViewById<EditText>(R.id.etDiscount).addTextChangedListener(object : TextWatcher{
                override fun afterTextChanged(s: Editable) {
                    if(requireView().findViewById<CheckBox>(R.id.cbDiscount).isChecked){
                        calcPrice(this@apply,QuotedInfo.DISCOUNT_TYPE_DISCOUNT,s.toString().trim().toDoubleOrNull())
                    }
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                }

            })

            requireView().findViewById<EditText>(R.id.tvDesc).setText(description)
            // Writes the trimmed text back to quotedInfo.description on every edit, while the
            // counter shows the untrimmed length out of 250.
            requireView().findViewById<EditText>(R.id.tvDesc).addTextChangedListener(object :TextWatcher{
                override fun afterTextChanged(s: Editable) {
                    description = s.trim().toString()
                    requireView().findViewById<TextView>(R.id.tvDescSize).text = "${s.length}/250"
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                }

            })

            // isNew() picks the label: "confirm quote" for a new quote, "re-quote" otherwise.
            if(isNew())requireView().findViewById<Button>(R.id.btSubmit).text = "确认报价" else requireView().findViewById<Button>(R.id.btSubmit).text = "重新报价"

            // The listener receives the same QuotedInfo instance that calcPrice and the
            // description watcher have been updating.
            requireView().findViewById<Button>(R.id.btSubmit).setOnClickListener(SubmitClickListener(this@InsturanceDiscountFragment,this)
            )
        }

    }

    /**
     * @param discountType 优惠类型：金额或折扣
     */
    @SuppressLint("SetTextI18n")
    fun calcPrice(quotedInfo: QuotedInfo, discountType:Int?,discount:Double?){
        // Stores the mode and value even when the value is null, so the QuotedInfo always reflects
        // the current checkbox choice.
        quotedInfo.discountType = discountType
        quotedInfo.discount = discount

        if(discountType!=null && discount!=null) {
            // Amount mode subtracts: originalPrice 1000 with discount 200 gives 800. Rate mode
            // scales by discount/10: 8.5 gives 1000 × 0.85 = 850.
            if (discountType == QuotedInfo.DISCOUNT_TYPE_AMOUNT) {
                quotedInfo.price = NumberUtils.subtract(quotedInfo.originalPrice ?: 0.0, discount)
            } else {
                quotedInfo.price = NumberUtils.multiply(
                    quotedInfo.originalPrice ?: 0.0,
                    discount / 10
                )
            }
        }else{
            // Missing type or value falls back to the undiscounted price; if originalPrice is also
            // null, the !! below throws.
            quotedInfo.price = quotedInfo.originalPrice
        }

        val priceDecimal = BigDecimal(quotedInfo.price!!)
        requireView().findViewById<TextView>(R.id.tvDiscountPrice).text = "￥" + NumberUtils.sacleNumber(priceDecimal.toString())
    }

    fun checkForm(): Boolean{
        // Only the checked mode is validated. The zero check matches the exact text "0", and an
        // empty field is treated as 0 for the upper-bound comparison.
        if(requireView().findViewById<CheckBox>(R.id.cbAmount).isChecked){
            val amount = requireView().findViewById<EditText>(R.id.etAmount).text.toString().trim()
            if("0"==amount){
                showToast("最低优惠不能为0")
                return false
            }
            val amountOrZero = if(TextUtils.isEmpty(amount)) "0" else amount
            val originalPriceDecimal = BigDecimal(quotedInfo?.originalPrice!!)
            // An amount equal to or above originalPrice would leave nothing to pay; e.g.
            // originalPrice 500 with "500" gives compareTo 0 and is rejected.
            if(BigDecimal(amountOrZero).compareTo(originalPriceDecimal) >= 0){
                showToast("暂不支持0元订单")
                return false
            }
        }

        if(requireView().findViewById<CheckBox>(R.id.cbDiscount).isChecked){
            val discount = requireView().findViewById<EditText>(R.id.etDiscount).text.toString().trim()
            // A rate must be strictly between 0 and 10, but only the exact texts "0" and "10" are
            // caught here; other values rely on the input filter set in onViewCreated.
            if("0"==discount){
                showToast("折扣必须在大于0折")
                return false
            }

            if("10"==discount){
                showToast("折扣必须小于10折")
                return false
            }
        }

        return true
    }

}
