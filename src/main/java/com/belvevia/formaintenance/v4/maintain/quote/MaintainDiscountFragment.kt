/*
 * Lets the user confirm a maintenance quote and apply at most one price cut, either a fixed amount
 * off or a rate off, before the quote is passed on. onViewCreated shows the cost breakdown from
 * quoteDto and works out the allowed input limits. It wires up the two rows, which are mutually
 * exclusive through checkMoney and checkDiscount, and calls calcTotal to refresh the shown total
 * after each toggle or edit. fillDone checks the final amount and the description, writes the
 * discount into quoteDto.offerInfo and hands quoteDto to onOfferInfoFill. The fragment then closes
 * when a quote or requote success event arrives over EventBus.
 */
package com.belvevia.formaintenance.v4.maintain.quote

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.os.Bundle
import android.support.design.widget.BottomSheetBehavior
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.adapter.maintain.OfferMaintainQuoteDetailAdapter
import com.belvevia.formaintenance.module.common.kt.getValue
import com.belvevia.formaintenance.util.NumberUtils
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.constant.ServiceMode
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.params.MaintainPreciseItemDto
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.params.getMaterialTotalPrice
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.params.getOfferOriginalTotalPrice
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.params.getOfferTotalPrice
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.params.getWorkTotalPrice
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.params.tansToCategoryList
import com.belvevia.formaintenance.v4.base.widget.EnabledEditText
import com.belvevia.formaintenance.v4.bid.order.event.QuoteSuccessEvent
import com.belvevia.formaintenance.v4.bid.order.event.RequoteSuccessEvent
import com.belvevia.formaintenance.view.CustomProgress
import com.belvevia.formaintenance.view.MultiEditInputView
import com.jallalor.arch.common.extension.absoluteSizeSpan
import com.jallalor.arch.common.extension.filterPrice
import com.jallalor.arch.common.extension.foregroundColorSpan
import com.jallalor.arch.common.extension.getColor
import com.jallalor.arch.common.extension.getDimensionPixelSize
import com.jallalor.arch.common.extension.hideSoftInput
import com.jallalor.arch.common.extension.safeBigDecimal
import com.jallalor.arch.common.extension.scale
import com.jallalor.arch.common.extension.selectionEnd
import com.jallalor.arch.common.extension.setTextChangedListener
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import com.jallalor.arch.common.extension.showSoftInput
import com.jallalor.arch.common.extension.strikethroughSpan
import com.jallalor.arch.common.extension.styleSpan
import com.jallalor.arch.common.extension.textTrim
import com.jallalor.arch.common.extension.toast
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.ui.widget.CenterToolBar
import com.jallalor.arch.ui.widget.NoPaddingTextView

import java.math.BigDecimal
import java.math.RoundingMode

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 确认报价时的优惠设置页面
 */
class MaintainDiscountFragment : BaseFragmentV4<IPresenter>() {

    companion object {
        /**
         * Sets quoteDto directly on the new instance. A fragment built any other way has a null
         * quoteDto, and onViewCreated then leaves every field and listener unset.
         */
        fun create(quoteDto: MaintainPreciseItemDto): MaintainDiscountFragment {
            return MaintainDiscountFragment().apply { this.quoteDto = quoteDto }
        }
    }

    /**
     * Source of all prices shown here, and the object fillDone writes the discount into. It is
     * changed in place rather than copied.
     */
    var quoteDto: MaintainPreciseItemDto? = null
    /**
     * Compared only in calcTotal, against ServiceMode.HomeDelivery.value, to choose which fees the
     * total's caption lists. Nothing in this class sets it.
     */
    var serviceMode: String? = null
    private lateinit var offerDetailAdapter: OfferMaintainQuoteDetailAdapter

    /**
     * Called once per successful fillDone with the updated quoteDto. The receiver is expected to
     * submit the quote, since the progress dialog stays up until a success event pops this
     * fragment.
     */
    var onOfferInfoFill: ((MaintainPreciseItemDto) -> Unit)? = null

    @SuppressLint("InflateParams")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without a parent, so the root's layout params from XML are not applied. That is
        // why the lint warning is suppressed.
        return inflater.inflate(R.layout.v4_repair_fragment_discount, null, false)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.run {
            setTitle("确认报价")
        }
        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.run {
            setNavigationOnClickListener {
                pop()
            }
        }
        quoteDto?.run {
            requireView().findViewById<NoPaddingTextView>(R.id.tvMaterialTotal)?.text =
                "¥${(this.takeIf { true }?.getMaterialTotalPrice()?.takeIf { true }?.scale(2))}"
            requireView().findViewById<NoPaddingTextView>(R.id.tvHourTotal)?.text =
                "¥${this.takeIf { true }?.getWorkTotalPrice()?.takeIf { true }?.scale(2)}"

            // 上门费为空时按0处理
            val visitPrice = this.offerInfo?.visitPrice ?: "0.00"
            // BigDecimal(String) throws NumberFormatException if the server sends a non-numeric
            // visitPrice.
            val visitFee = BigDecimal(visitPrice).scale(2)
            requireView().findViewById<NoPaddingTextView>(R.id.tvServiceFee)?.text = "¥$visitFee"

            // 取不到原总价时，以上门费作为原总价
            val offerOriginalTotalPrice =
                this.takeIf { true }?.getOfferOriginalTotalPrice() ?: BigDecimal("0.00").add(visitFee)
            // 减免金额最多为原总价减去1分
            val maxDisCountMoney = offerOriginalTotalPrice.subtract(BigDecimal("0.01"))
            // 如果去掉1分后，不足最小金额，则不允许使用优惠
            val canMoneyDiscount =
                maxDisCountMoney.compareTo(BigDecimal("0.01")) >= 0
            // Caps the amount off at the original total minus one cent, with two decimals.
            // Example: a total of 100.00 allows 0.00 to 99.99, so the payable amount can never
            // reach zero.
            requireView().findViewById<EnabledEditText>(R.id.etMoney)?.run {
                filterPrice(
                    BigDecimal("0.00"),
                    maxDisCountMoney,
                    2
                )
            }
            // Edits only recalculate while the amount-off mode is checked, so typing in a disabled
            // field never changes the total.
            requireView().findViewById<EnabledEditText>(R.id.etMoney)?.setTextChangedListener {
                if (requireView().findViewById<CheckBox>(R.id.cbMoney).isChecked) {
                    calcTotal()
                }
            }

            // Computes the smallest rate, on a 0–10 scale, that still leaves one cent. It does
            // this as 1 / (total in cents), rounded to 2 decimals, times 10. Example: total 0.02
            // gives 2.00 cents, then 0.50, then 5.000. Total 100.00 gives 10000.00, then 0.00, so
            // the rate drops below the floor.
            var factor = BigDecimal("1.00").divide(
                offerOriginalTotalPrice.divide(BigDecimal("0.01"), 2, RoundingMode.HALF_UP),
                2,
                RoundingMode.HALF_UP
            )
            factor = factor.multiply(BigDecimal("10.0"))

            var scaleFactor: BigDecimal = factor

            // 最小折扣不低于0.1，超过9.9则不允许打折
            val canDiscount = if (factor.compareTo(BigDecimal("0.1")) < 0) {
                scaleFactor = BigDecimal("0.1")
                true
            } else if (factor.compareTo(BigDecimal("9.9")) > 0) false else {
                scaleFactor = factor
                true
            }

            // Accepts rates from scaleFactor to 9.9 with one decimal. For example, 8.5 means 85%
            // of the original total.
            requireView().findViewById<EnabledEditText>(R.id.etDiscount)?.run {
                filterPrice(
                    scaleFactor,
                    BigDecimal("9.9"),
                    1
                )
            }

            requireView().findViewById<EnabledEditText>(R.id.etDiscount)?.setTextChangedListener {
                if (requireView().findViewById<CheckBox>(R.id.cbDiscount).isChecked) {
                    calcTotal()
                }
            }

            // The row, not the checkbox, toggles the mode, because checkMoney disables the
            // checkbox. A total below 0.02 leaves no amount that still keeps one cent, so the row
            // only shows a toast.
            requireView().findViewById<RelativeLayout>(R.id.rlMoneyDiscount)
                .setOnClickListener {
                    if (!canMoneyDiscount) {
                        toast("已经不能再优惠")
                        return@setOnClickListener
                    }

                    checkMoney(!requireView().findViewById<CheckBox>(R.id.cbMoney).isChecked)
                    calcTotal()
                }
            requireView().findViewById<RelativeLayout>(R.id.rlDiscount)
                .setOnClickListener {
                    if (!canDiscount) {
                        toast("已经不能再打折了")
                        return@setOnClickListener
                    }

                    checkDiscount(!requireView().findViewById<CheckBox>(R.id.cbDiscount).isChecked)
                    calcTotal()
                }

            // Runs before the initial checkMoney/checkDiscount calls. It hides the bottom sheet
            // and its overlay first, so the sheet starts closed.
            initBottomSheet()

            requireView().findViewById<Button>(R.id.btNext)?.setThrottleOnClickListener {
                fillDone()
            }

            // Starts with both modes off and both fields disabled, so the first calcTotal shows
            // the plain original total.
            checkMoney(false)
            checkDiscount(false)
            calcTotal()
        }
    }

    /**
     * Subscribes so the success events can close this fragment. This is paired with the unregister
     * in onDestroyView.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    /**
     * Turns amount-off mode on or off. All child views of the row are enabled only while it is
     * checked, so the input cannot be edited in the off state.
     */
    private fun checkMoney(isCheck: Boolean) {
        requireView().findViewById<RelativeLayout>(R.id.rlMoneyDiscount).run {
            for (i in 0 until childCount) {
                requireView().findViewById<RelativeLayout>(R.id.rlMoneyDiscount)
                    .getChildAt(i).apply {
                        isEnabled = isCheck
                        isClickable = isCheck
                    }
            }
        }
        requireView().findViewById<CheckBox>(R.id.cbMoney)?.run {
            // Kept disabled so a tap on the checkbox itself cannot change it. Only the row's click
            // listener can, and that listener runs the canMoneyDiscount guard.
            isEnabled = false
            isChecked = isCheck
        }

        if (isCheck) {
            // Makes the two modes exclusive. The recursion stops because checkDiscount(false)
            // takes the else branch and never calls back.
            checkDiscount(false)
            requireView().findViewById<EnabledEditText>(R.id.etMoney).run {
                this.requestFocus()
                this.showSoftInput()
                this.selectionEnd()
            }
        } else {
            requireView().findViewById<EnabledEditText>(R.id.etMoney).run {
                this.hideSoftInput()
            }
        }
    }

    /**
     * Mirrors checkMoney for rate mode. Enabling it clears amount-off mode, focuses the rate field
     * and opens the keyboard. Disabling it only hides the keyboard and keeps the typed rate.
     */
    private fun checkDiscount(isCheck: Boolean) {
        println("checkDiscount:$isCheck")
        requireView().findViewById<RelativeLayout>(R.id.rlDiscount).run {
            for (i in 0 until childCount) {
                requireView().findViewById<RelativeLayout>(R.id.rlDiscount)
                    .getChildAt(i).apply {
                        isEnabled = isCheck
                        isClickable = isCheck
                    }
            }
        }
        requireView().findViewById<CheckBox>(R.id.cbDiscount).run {
            isEnabled = false
            isChecked = isCheck
        }
        if (isCheck) {
            checkMoney(false)
            requireView().findViewById<EnabledEditText>(R.id.etDiscount).run {
                this.requestFocus()
                this.showSoftInput()
                this.selectionEnd()
            }
        } else {
            requireView().findViewById<EnabledEditText>(R.id.etDiscount).run {
                this.hideSoftInput()
            }
        }
    }

    /**
     * Recomputes the payable amount from whichever checkbox is checked, testing amount-off first,
     * and shows it next to the struck-through original. It falls back to 0.00 when no original
     * total exists, unlike onViewCreated, which falls back to the visit fee.
     */
    private fun calcTotal() {
        val offerOriginalTotalPrice = quoteDto?.getOfferOriginalTotalPrice() ?: BigDecimal("0.00")
        val result = when {
            requireView().findViewById<CheckBox>(R.id.cbMoney).isChecked -> offerOriginalTotalPrice.subtract(
                requireView().findViewById<EnabledEditText>(R.id.etMoney).textTrim()
                    .safeBigDecimal()
            )
            // Example: total 200.00 with rate 8.5 gives 8.5 / 10 = 0.85, and 200.00 × 0.85 =
            // 170.00. An empty or unparsable rate counts as 10.0, which means no reduction.
            requireView().findViewById<CheckBox>(R.id.cbDiscount).isChecked -> offerOriginalTotalPrice.multiply(
                (requireView().findViewById<EnabledEditText>(R.id.etDiscount).textTrim()
                    .toBigDecimalOrNull() ?: BigDecimal("10.0")).divide(
                        BigDecimal("10.0"),
                        2,
                        RoundingMode.HALF_UP
                    )
            ).setScale(2, RoundingMode.HALF_UP)
            else -> offerOriginalTotalPrice
        }

        // The trailing space separates the payable amount from the greyed-out original that
        // follows.
        val resultStr = SpannableStringBuilder("¥${result.scale(2)} ")
        // 原总价加删除线、灰色
        resultStr.append(
            "¥${offerOriginalTotalPrice.scale(2)}".strikethroughSpan()
                .absoluteSizeSpan(getDimensionPixelSize(R.dimen.qd_text_24))
                .foregroundColorSpan(getColor(R.color.qd_text_99))
                .styleSpan(Typeface.NORMAL)
        )

        requireView().findViewById<NoPaddingTextView>(R.id.tvTotalPrice)?.text = resultStr

        when (serviceMode) {
            ServiceMode.HomeDelivery.value -> {
                requireView().findViewById<NoPaddingTextView>(R.id.tvTotalDesc).text =
                    "含材料费、工时费、上门服务费"
            }
            else -> {
                requireView().findViewById<NoPaddingTextView>(R.id.tvTotalDesc).text =
                    "含材料费、工时费"
            }
        }
    }

    /**
     * Uses the same arithmetic as calcTotal, but first checks whether both fields are empty. In
     * that case discountType stays "0" with value 0.00, even if a box is checked. Amount-off
     * stores type "1" with the amount. Rate stores type "2" with the fraction, for example 0.85
     * for 8.5, not the typed rate.
     */
    private fun fillDone() {
        var offerOriginalTotalPrice = quoteDto?.getOfferOriginalTotalPrice() ?: BigDecimal("0.00")
        var discountValue = BigDecimal("0.00")
        var discountType = "0"
        when {
            TextUtils.isEmpty(requireView().findViewById<EnabledEditText>(R.id.etMoney).getValue())
                    && TextUtils.isEmpty(requireView().findViewById<EnabledEditText>(R.id.etDiscount).getValue()) -> {
            }
            requireView().findViewById<CheckBox>(R.id.cbMoney).isChecked -> {
                // 减免
                discountType = "1"
                discountValue = requireView().findViewById<EnabledEditText>(R.id.etMoney).textTrim()
                    .safeBigDecimal()
                offerOriginalTotalPrice =
                    offerOriginalTotalPrice.subtract(discountValue)
            }
            requireView().findViewById<CheckBox>(R.id.cbDiscount).isChecked -> {
                // 折扣
                discountType = "2"
                discountValue = (requireView().findViewById<EnabledEditText>(R.id.etDiscount).textTrim()
                    .toBigDecimalOrNull() ?: BigDecimal("10.0")).divide(
                        BigDecimal("10.0"),
                        2,
                        RoundingMode.HALF_UP
                    )

                offerOriginalTotalPrice =
                    offerOriginalTotalPrice.multiply(discountValue)
                        .setScale(2, RoundingMode.HALF_UP)
            }
            else -> {
            }
        }
        // Blocks submission when the discounted result is below one cent. This also catches an
        // empty original total, which falls back to 0.00.
        if (offerOriginalTotalPrice.compareTo(BigDecimal("0.01")) < 0) {
            showToast("实收金额最小¥0.01")
            return
        }
        val offerDescription = requireView().findViewById<MultiEditInputView>(R.id.multiEditBidding)
            .getContentText().trim()
        if (offerDescription.isEmpty()) {
            showToast("请输入项目描述")
            return
        }
        // offerInfo is written only after both checks pass, so a rejected attempt leaves quoteDto
        // unchanged.
        quoteDto?.offerInfo?.discountType = discountType.toInt()
        quoteDto?.offerInfo?.discount = discountValue.toString()
        // originalPrice and price come from quoteDto's own total getters, not from the local
        // offerOriginalTotalPrice computed above.
        quoteDto?.offerInfo?.originalPrice =
            NumberUtils.sacleNumber(quoteDto?.getOfferOriginalTotalPrice().toString())
        quoteDto?.offerInfo?.price =
            NumberUtils.sacleNumber(quoteDto?.getOfferTotalPrice().toString())
        quoteDto?.offerInfo?.description = offerDescription

        // The progress dialog is shown without a way to cancel it. The screen stays blocked until
        // a QuoteSuccessEvent or RequoteSuccessEvent pops this fragment.
        onOfferInfoFill?.invoke(quoteDto!!)
        CustomProgress.show(requireContext(), "", false, false, null)
    }

    /**
     * Sets up the sheet that lists the quote's items. The visibility of touch_outside serves as
     * the open flag: VISIBLE means open. Every path that opens or closes the sheet updates the
     * overlay and the arrow together.
     */
    private fun initBottomSheet() {
        val bottomSheetBehavior = BottomSheetBehavior.from(
            requireView().findViewById<RelativeLayout>(
                R.id.ll_content_bottom_sheet
            )
        )
        // 隐藏回调
        bottomSheetBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Covers the sheet being dragged closed. The overlay is hidden and the arrow reset
                // here, so the next tap on rlBottom opens the sheet again instead of closing it.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    requireView().findViewById<ImageView>(R.id.ivArrowBottom).animate().setDuration(
                        300L
                    ).rotation(0f).start()
                    requireView().findViewById<View>(R.id.touch_outside).visibility =
                        View.GONE
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        })
        // 点击弹框以外区域时隐藏
        requireView().findViewById<View>(R.id.touch_outside).setOnClickListener {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
            requireView().findViewById<View>(R.id.touch_outside).visibility =
                View.GONE
        }
        //初始化的时候让其为隐藏
        requireView().findViewById<View>(R.id.touch_outside).visibility = View.GONE
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        // Toggles the sheet between collapsed and hidden. The arrow turns to -180° when the sheet
        // opens and back to 0° when it closes, over 300 ms.
        requireView().findViewById<RelativeLayout>(R.id.rlBottom).setOnClickListener {
            //判断当前是否已展开
            if (requireView().findViewById<View>(R.id.touch_outside).visibility != View.VISIBLE) {
                requireView().findViewById<View>(R.id.touch_outside).visibility =
                    View.VISIBLE
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                requireView().findViewById<ImageView>(R.id.ivArrowBottom).animate().setDuration(
                    300L
                ).rotation(-180f).start()
            } else {
                requireView().findViewById<View>(R.id.touch_outside).visibility =
                    View.GONE
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
                requireView().findViewById<ImageView>(R.id.ivArrowBottom).animate().setDuration(
                    300L
                ).rotation(0f).start()

            }
        }
        quoteDto?.let {
            // The adapter is created only when tansToCategoryList returns a list. If it returns
            // null, offerDetailAdapter stays uninitialized and the list stays empty.
            it.tansToCategoryList()?.let { data ->
                offerDetailAdapter =
                    OfferMaintainQuoteDetailAdapter(data)
                requireView().findViewById<RecyclerView>(R.id.recyclerItemBottom).layoutManager =
                    LinearLayoutManager(context)
                requireView().findViewById<RecyclerView>(R.id.recyclerItemBottom).adapter =
                    offerDetailAdapter
            }
        }
    }

    /**
     * Both success events close this screen on the main thread after the callback's submission
     * finishes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRequoteSuccess(event: RequoteSuccessEvent) {
        pop()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQuoteSuccessEvent(vent: QuoteSuccessEvent) {
        pop()
    }

    override fun createPresenter(): IPresenter? = null
}
