/*
 * Lets the user lower a repair quote's total by either a fixed amount or a rate given in tenths
 * (8.5 means 85%), then hands the result back through a callback. The total is materials plus
 * labour from items.allTotal() plus the offer's visit price. The caller sets serviceMode,
 * thePrice, items and offerInfo, normally via create, before the view is built, because
 * onViewCreated reads them once to set bounds and listeners. The two options exclude each other:
 * checkMoney and checkDiscount each clear the other when turned on, and calcTotal redraws the
 * price after every change. The fragment closes itself when a quote or requote success event
 * arrives on the EventBus.
 */
package com.belvevia.formaintenance.v4.repair.discount

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.os.Bundle
import android.support.design.widget.BottomSheetBehavior
import android.support.v7.widget.LinearLayoutManager
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.constant.ServiceMode
import com.belvevia.formaintenance.v4.base.constant.ThePrice
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.RepairOfferItemDto
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.RepairQuoteOfferInfo
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.allTotal
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.buidEmptyVisitCost
import com.belvevia.formaintenance.v4.bid.order.event.QuoteSuccessEvent
import com.belvevia.formaintenance.v4.bid.order.event.RequoteSuccessEvent
import com.belvevia.formaintenance.v4.repair.offerdetails.RepairOfferDetailAdapter
import com.belvevia.formaintenance.view.CustomProgress
import com.belvevia.formaintenance.module.common.kt.getValue
import com.jallalor.arch.common.extension.absoluteSizeSpan
import com.jallalor.arch.common.extension.foregroundColorSpan
import com.jallalor.arch.common.extension.filterPrice
import com.jallalor.arch.common.extension.getColor
import com.jallalor.arch.common.extension.getDimensionPixelSize
import com.jallalor.arch.common.extension.hideSoftInput
import com.jallalor.arch.common.extension.scale
import com.jallalor.arch.common.extension.safeBigDecimal
import com.jallalor.arch.common.extension.selectionEnd
import com.jallalor.arch.common.extension.setTextChangedListener
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import com.jallalor.arch.common.extension.showSoftInput
import com.jallalor.arch.common.extension.strikethroughSpan
import com.jallalor.arch.common.extension.styleSpan
import com.jallalor.arch.common.extension.textTrim
import com.jallalor.arch.common.extension.toast
import com.jallalor.arch.framework.prestenter.IPresenter
import kotlinx.android.synthetic.main.v4_repair_fragment_discount.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.math.BigDecimal
import java.math.RoundingMode

class RepairDiscountFragment : BaseFragmentV4<IPresenter>() {

    lateinit var offerDetailAdapter: RepairOfferDetailAdapter
    var serviceMode: String? = null
    var thePrice: ThePrice = ThePrice.BID

    /**
     * Gets the offer info filled in by fillDone and the items it used. The fragment itself submits
     * nothing.
     */
    var onOfferInfoFill: ((info: RepairQuoteOfferInfo, items: List<RepairOfferItemDto>) -> Unit)? =
        null


    /**
     * Read by onViewCreated, calcTotal and fillDone. Null is treated as an empty list.
     */
    var items: List<RepairOfferItemDto>? = null

    /**
     * Source of visitPrice. When null, onViewCreated returns before any listener, the adapter or
     * the initial price is set up.
     */
    var offerInfo: RepairQuoteOfferInfo? = null

    override fun createPresenter(): IPresenter? {
        return null
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.v4_repair_fragment_discount, null, false)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolBar.setTitle("确认报价")
        toolBar.setNavigationOnClickListener {
            pop()
        }

        // Local copies shadow the fields, so the null check below smart-casts offerInfo for the
        // rest of setup.
        val items = items ?: arrayListOf()
        val offerInfo = offerInfo

        if (offerInfo == null) {
            return
        }
        val allAmout = items.allTotal()

        tvMaterialTotal.text = "¥${allAmout.materialTotal.scale(2)}"
        tvHourTotal.text = "¥${allAmout.workTotal.scale(2)}"
        // Scaled to two decimals before being added, so a visit price of "50" counts as 50.00.
        val servicePrice = BigDecimal(offerInfo.visitPrice ?: "0.00").scale(2)
        tvServiceFee.text = "¥${servicePrice}"

        val originPrice = allAmout.total.add(servicePrice)
        // 最多可优惠的金额，保证实收不低于 0.01
        var maxMinus = originPrice.subtract(BigDecimal("0.01"))
        // The fixed-amount option is offered only when the original price is at least 0.02. A
        // total of 0.01 gives maxMinus 0.00, and tapping the row then only shows a toast.
        var canMoneyDiscount = maxMinus >= BigDecimal("0.01")

        // Gives the amount field the bounds 0.00 to maxMinus and two decimals, so a valid amount
        // leaves at least 0.01 to collect.
        etMoney.filterPrice(BigDecimal("0.00"), maxMinus, 2)
        // Input changes recalculate only while the matching option is checked, so typing into an
        // inactive field leaves the shown price alone.
        etMoney.setTextChangedListener {
            if (cbMoney.isChecked) {
                calcTotal()
            }
        }


        // Smallest rate that keeps the price at or above 0.01, in tenths. For 0.05 it is 1 / 5.00
        // = 0.20, times 10 = 2.0. For 100.00 it is 1 / 10000.00, which rounds to 0.00, so the
        // floor below lifts it to 0.1. A total of 0.00 counts as one cent (no division by zero).
        var maxDiscount = BigDecimal("1.00")
            .divide(
                originPrice.divide(BigDecimal("0.01"), 2, RoundingMode.HALF_UP).max(BigDecimal.ONE),
                2,
                RoundingMode.HALF_UP
            )
            .multiply(BigDecimal("10.0"))
        // A lower rate means a bigger cut, so maxDiscount is the smallest rate allowed. The rate
        // option is switched off only when that smallest rate is above 9.9. For a total of 0.01 it
        // is 1.00 / 1.00 × 10 = 10.0, so the option is disabled.
        var canDiscount = true
        when {
            maxDiscount < BigDecimal("0.1") -> {
                maxDiscount = BigDecimal("0.1")
            }
            maxDiscount > BigDecimal("9.9") -> {
                canDiscount = false
            }
        }

        // The rate field's range runs from the smallest allowed rate up to 9.9, with one decimal.
        etDiscount.filterPrice(
            maxDiscount,
            BigDecimal("9.9"), 1
        )
        etDiscount.setTextChangedListener {
            if (cbDiscount.isChecked) {
                calcTotal()
            }
        }

        // Tapping a row toggles its option. The checkbox itself is disabled, so these rows are the
        // only way to change it.
        rlMoneyDiscount.setOnClickListener {
            if (!canMoneyDiscount) {
                toast("已经不能再优惠")
                return@setOnClickListener
            }
            checkMoney(!cbMoney.isChecked)
            calcTotal()
        }

        rlDiscount.setOnClickListener {
            if (!canDiscount) {
                toast("已经不能再打折了")
                return@setOnClickListener
            }
            checkDiscount(!cbDiscount.isChecked)
            calcTotal()
        }

        // Must run before setData, because initBottomSheet creates the lateinit
        // offerDetailAdapter.
        initBottomSheet()
        offerDetailAdapter.setData(items)

        btNext.setThrottleOnClickListener {
            fillDone()

        }

        // Both options start unchecked, so the first calcTotal shows the original price with
        // nothing taken off.
        checkMoney(false)
        checkDiscount(false)
        calcTotal()
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // Registration here pairs with the unregister in onDestroyView, so the subscriber methods
        // below only run while the view exists.
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    /**
     * Turns the fixed-amount option on or off by enabling or disabling every child of its row.
     * Turning it on calls checkDiscount(false), which turns the rate option off and hides its
     * keyboard. That call only passes false back, so the two methods never recurse endlessly.
     */
    fun checkMoney(isCheck: Boolean) {
        for (i in 0 until rlMoneyDiscount.childCount) {
            rlMoneyDiscount.getChildAt(i).apply {
                isEnabled = isCheck
                isClickable = isCheck
            }
        }
        // Kept disabled so the user cannot tick the box directly. Its checked state is set only
        // from code.
        cbMoney.isEnabled = false
        cbMoney.isChecked = isCheck
        if (isCheck) {
            checkDiscount(false)
            etMoney.requestFocus()
            etMoney.showSoftInput()
            etMoney.selectionEnd()
        } else {
            etMoney.hideSoftInput()
        }
    }

    /**
     * Mirror of checkMoney for the rate option. Turning it on calls checkMoney(false) and moves
     * focus to the rate field.
     */
    fun checkDiscount(isCheck: Boolean) {
        println("checkDiscount:$isCheck")
        for (i in 0 until rlDiscount.childCount) {
            rlDiscount.getChildAt(i).apply {
                isEnabled = isCheck
                isClickable = isCheck
            }
        }
        cbDiscount.isEnabled = false
        cbDiscount.isChecked = isCheck
        if (isCheck) {
            checkMoney(false)
            etDiscount.requestFocus()
            etDiscount.showSoftInput()
            etDiscount.selectionEnd()
        } else {
            etDiscount.hideSoftInput()
        }
    }

    /**
     * Recomputes the original price and the price after the active option. It shows the result
     * followed by the original in a smaller, grey, struck-through span. The computed discount and
     * the subtotals are not displayed here.
     */
    fun calcTotal() {
        val items = items ?: arrayListOf()
        val allAmount = items.allTotal()
        val servicePrice = offerInfo?.visitPrice.safeBigDecimal().scale(2)
        val originPrice = allAmount.total.add(servicePrice)

        val materialTotal = allAmount.materialTotal
        val hourTotal = allAmount.workTotal
        var discount: BigDecimal

        var price = originPrice
        if (cbMoney.isChecked) {
            // Fixed amount: with an original price of 100.00 and an input of 15, the price shown
            // is 85.00.
            discount = etMoney.textTrim().safeBigDecimal()
            price = originPrice.subtract(discount)
        } else if (cbDiscount.isChecked) {
            // An empty or unparsable rate counts as 10.0, which means no reduction. An input of
            // 8.5 becomes a rate of 0.85, so 100.00 becomes 85.00.
            val value = etDiscount.textTrim().toBigDecimalOrNull() ?: "10.0".toBigDecimal()
            val rate = value.divide("10.0".toBigDecimal(), 2, RoundingMode.HALF_UP)
            val result = originPrice.multiply(rate)
            price = result.setScale(2, RoundingMode.HALF_UP)
            discount = originPrice.subtract(price)
        } else {
            discount = "0.00".toBigDecimal()
        }


        val sb = SpannableStringBuilder("¥${price.scale(2)} ")
            .append(
                "¥${
                    originPrice.scale(2)
                }".strikethroughSpan()
                    .absoluteSizeSpan(getDimensionPixelSize(R.dimen.qd_text_24))
                    .foregroundColorSpan(getColor(R.color.qd_text_99)).styleSpan(Typeface.NORMAL)
            )
        tvTotalPrice.text = sb
        // Only home-delivery mode states that the visit fee is included in the total.
        if (serviceMode == ServiceMode.HomeDelivery.value) {
            tvTotalDesc.text = "含材料费、工时费、上门服务费"
        } else {
            tvTotalDesc.text = "含材料费、工时费"
        }
    }


    /**
     * Validates the entered reduction and copies the outcome into offerInfo before invoking
     * onOfferInfoFill. discountType is "0" for none, "1" for an amount and "2" for a rate.
     */
    fun fillDone() {
        val items = items ?: arrayListOf()
        val allAmount = items.allTotal()
        val servicePrice = offerInfo?.visitPrice.safeBigDecimal()
        val originPrice = allAmount.total.add(servicePrice)

        val materialTotal = allAmount.materialTotal
        val hourTotal = allAmount.workTotal


        val type: String
        val discount: BigDecimal
        val price: BigDecimal

        // If both fields are empty, the result is type "0" even when an option is checked.
        if (
            etMoney.getValue().isNullOrEmpty() && etDiscount.getValue().isNullOrEmpty()
        ) {
            type = "0"
            discount = "0.00".toBigDecimal()
            price = originPrice
        } else
            when {
                cbMoney.isChecked -> {
                    discount = etMoney.textTrim().safeBigDecimal()
                    price = originPrice.subtract(discount)
                    type = "1"
                }
                cbDiscount.isChecked -> {
                    val value = etDiscount.textTrim().toBigDecimalOrNull() ?: "10.0".toBigDecimal()
                    // For type "2" the stored discount is the rate, so 8.5 is stored as 0.85. Type
                    // "1" instead stores the amount subtracted.
                    discount = value.divide("10.0".toBigDecimal(), 2, RoundingMode.HALF_UP)
                    val result = originPrice.multiply(discount)
                    price = result.setScale(2, RoundingMode.HALF_UP)
                    type = "2"
                }
                else -> {
                    type = "0"
                    discount = "0.00".toBigDecimal()
                    price = originPrice
                }
            }

        // Blocks submission when the price to collect would be below 0.01. An amount equal to the
        // whole total would give 0.00 here.
        if (price.compareTo(BigDecimal("0.01")) < 0) {
            showToast("实收金额最小¥0.01")
            return
        }

        val description = multiEditBidding.contentText.trim().toString()
        if (description.isEmpty()) {
            showToast("请输入项目描述")
            return
        }

        // Without an offer info, a new one with empty fields is filled in and passed on.
        val offerInfo = offerInfo ?: RepairQuoteOfferInfo("", null, null, buidEmptyVisitCost(), "", "", "", "")
        offerInfo.originalPrice = originPrice.toString()
        offerInfo.discountType = type
        offerInfo.discount = discount.toString()
        offerInfo.price = price.toString()
        offerInfo.description = description

        onOfferInfoFill?.invoke(offerInfo, items)


        // Shows a progress dialog that cannot be cancelled. The fragment pops when a
        // QuoteSuccessEvent or RequoteSuccessEvent arrives.
        CustomProgress.show(context!!, "", false, false, null)
    }


    /**
     * Sets up the item-detail bottom sheet. It starts hidden, and the visibility of touch_outside
     * serves as the open or closed flag that rlBottom toggles.
     */
    fun initBottomSheet() {
        val bottomSheetBehavior = BottomSheetBehavior.from(ll_content_bottom_sheet)
        bottomSheetBehavior.setBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Keeps the arrow and the touch_outside overlay in sync when the sheet is hidden
                // by dragging rather than by a tap.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    ivArrowBottom.animate().setDuration(300).rotation(0f).start()
                    touch_outside.visibility = View.GONE
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        })

        touch_outside.setOnClickListener {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
            touch_outside.visibility = View.GONE
        }
        touch_outside.visibility = View.GONE
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN

        // Opening moves the sheet to its collapsed state, shows touch_outside and turns the arrow
        // by -180°. Closing reverses all three.
        rlBottom.setOnClickListener {
            if (touch_outside.visibility != View.VISIBLE) {
                touch_outside.visibility = View.VISIBLE
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                ivArrowBottom.animate().setDuration(300).rotation(-180f).start()
            } else {
                touch_outside.visibility = View.GONE
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
                ivArrowBottom.animate().setDuration(300).rotation(0f).start()
            }
        }

        offerDetailAdapter = RepairOfferDetailAdapter(context!!)
        // Must be set before the adapter gets its data in onViewCreated.
        offerDetailAdapter.thePrice = thePrice
        recyclerItemBottom.layoutManager = LinearLayoutManager(context)
        recyclerItemBottom.adapter = offerDetailAdapter
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRequoteSuccess(event: RequoteSuccessEvent) {
        pop()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQuoteSuccessEvent(vent: QuoteSuccessEvent) {
        pop()
    }


    /**
     * The factory writes the fields directly on the new instance. onViewCreated reads them only
     * after the fragment is shown.
     */
    companion object {

        /**
         * 初始化
         * @param thePrice 竞价还是重新报价
         * @param serviceMode 送修/上门
         * @param items 更改的 items
         * @param offerInfo 用作参考
         */
        fun create(
            thePrice: ThePrice,
            serviceMode: String,
            items: List<RepairOfferItemDto>,
            offerInfo: RepairQuoteOfferInfo
        ) = RepairDiscountFragment().apply {
            this.serviceMode = serviceMode
            this.thePrice = thePrice
            this.items = items
            this.offerInfo = offerInfo
        }
    }


}
