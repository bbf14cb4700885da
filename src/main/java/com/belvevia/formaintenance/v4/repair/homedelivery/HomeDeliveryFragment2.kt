/*
 * Lets the user choose how the home visit fee is charged (free, a fixed price, or a price based on
 * distance) and shows the job total with that fee added. When the view is created, the fragment
 * fills a bottom-sheet list with the quoted items and sets up a route map from the repository's
 * GPS position to a fixed end point. It also wires the checkboxes and price fields so each
 * relevant change reruns calcTotal. Listeners on the three checkboxes keep them mutually
 * exclusive. The next button works out the fee again and passes a visit type and price string to
 * onHomeDeliveryFill, while quote events from EventBus close the screen.
 */
package com.belvevia.formaintenance.v4.repair.homedelivery

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.design.widget.BottomSheetBehavior
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.forEach
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.adapter.maintain.OfferMaintainQuoteDetailAdapter
import com.belvevia.formaintenance.module.common.kt.getValue
import com.belvevia.formaintenance.util.NumberUtils
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.constant.ThePrice
import com.belvevia.formaintenance.v4.base.constant.VisitType
import com.belvevia.formaintenance.v4.base.repository.getRepository
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.RepairOfferItemDto
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.allTotal
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.params.MaintainPreciseItemDto
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.params.getTotalPrice
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.params.tansToCategoryList
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.VisitCost
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.VisitCostType
import com.belvevia.formaintenance.v4.bid.order.event.QuoteSuccessEvent
import com.belvevia.formaintenance.v4.bid.order.event.RequoteSuccessEvent
import com.belvevia.formaintenance.v4.repair.offerdetails.RepairOfferDetailAdapter
import com.jallalor.arch.common.extension.filterPrice
import com.jallalor.arch.common.extension.isEmpty
import com.jallalor.arch.common.extension.isPrice
import com.jallalor.arch.common.extension.safeBigDecimal
import com.jallalor.arch.common.extension.safeDoubleStr
import com.jallalor.arch.common.extension.scale
import com.jallalor.arch.common.extension.selectionEnd
import com.jallalor.arch.common.extension.setTextChangedListener
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import com.jallalor.arch.common.extension.showSoftInput
import com.jallalor.arch.common.extension.textTrim
import com.jallalor.arch.framework.prestenter.IPresenter
import java.math.BigDecimal
import kotlinx.android.synthetic.main.v4_repair_fragment_homedelivery.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Callers set the public fields (thePrice, items, actionCode, maintainOfferDto,
 * onHomeDeliveryFill) before the view is created, because onViewCreated and calcTotal read them
 * there.
 */
class HomeDeliveryFragment2 : BaseFragmentV4<IPresenter>() {


    /**
     * Passed to the repair detail adapter in onViewCreated; it is only used on the REPAIR path.
     */
    var thePrice: ThePrice = ThePrice.BID

    /**
     * Quoted repair items. A null value is treated as an empty list, both for the bottom-sheet
     * list and for the summed total.
     */
    var items: List<RepairOfferItemDto>? = null

    /**
     * Receives the chosen visit type value and the fee as a string when the user presses next; if
     * it is null, pressing next does nothing after validation.
     */
    var onHomeDeliveryFill: ((visitType: String, visitPrice: String) -> Unit)? = null

    /**
     * Built in initUI and driven by the lifecycle callbacks below; it stays null until then, so
     * calls before initUI fall back to a zero distance.
     */
    private var mRoutePlantBiz: RoutePlantBiz? = null

    /**
     * Source of the maintenance item list and base price when actionCode is MAINTAIN; if it is
     * null, no adapter is attached and the base price is 0.00.
     */
    var maintainOfferDto: MaintainPreciseItemDto? = null

    private lateinit var maintainOfferDetailAdapter: OfferMaintainQuoteDetailAdapter
    private lateinit var offerDetailAdapter: RepairOfferDetailAdapter
    /**
     * Chooses which adapter fills the bottom sheet and which base amount calcTotal adds the fee
     * to.
     */
    var actionCode = ACTION_CODE.REPAIR
    /**
     * Read once in initUI to preselect a fee mode and refill the matching fields.
     */
    private var visitCost: VisitCost? = null

    override fun initRootView(): Any {
        return R.layout.v4_repair_fragment_homedelivery
    }

    enum class ACTION_CODE {
        REPAIR, MAINTAIN
    }

    override fun onPause() {
        mRoutePlantBiz?.onPause()
        super.onPause()
    }

    override fun onResume() {
        mRoutePlantBiz?.onResume()
        super.onResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        mRoutePlantBiz?.onDestroy()

        EventBus.getDefault().unregister(this)
    }

    /**
     * Fixed end coordinates passed to RoutePlantBiz as the route destination; the start comes from
     * the repository's GPS values.
     */
    private var latEnd = 39.828845
    private var lngEnd = 116.284964

    /**
     * Registers with EventBus before anything else, and onDestroyView unregisters, so the
     * subscription lasts only as long as the view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        super.onViewCreated(view, savedInstanceState)

        toolBar.setTitle("上门服务费")
        toolBar.setNavigationOnClickListener {
            pop()
        }

        // Runs before initUI, so mRoutePlantBiz is still null and no checkbox has its listener
        // yet; this first pass only shows the base amount with a zero fee.
        calcTotal()

        initBottomSheet()

        when (actionCode) {
            ACTION_CODE.REPAIR -> {
                // Uses context!!, so this path needs the fragment to be attached.
                offerDetailAdapter = RepairOfferDetailAdapter(context!!)

                offerDetailAdapter.thePrice = thePrice

                recyclerItemBottom.layoutManager = LinearLayoutManager(context)

                recyclerItemBottom.adapter = offerDetailAdapter

                offerDetailAdapter.setData(items ?: arrayListOf())

            }
            ACTION_CODE.MAINTAIN -> {
                // Unlike the REPAIR path, nothing is shown when maintainOfferDto is null, and the
                // lateinit maintain adapter stays unset.
                maintainOfferDto?.let {
                    maintainOfferDetailAdapter = OfferMaintainQuoteDetailAdapter(it.tansToCategoryList())
                    recyclerItemBottom.layoutManager = LinearLayoutManager(context)
                    recyclerItemBottom.adapter = maintainOfferDetailAdapter
                }
            }
        }

        // Must run before setListener, so that setting the checkboxes from visitCost does not fire
        // the listeners.
        initUI()

        setListener()
    }

    @SuppressLint("SetTextI18n")
    private fun initUI() {
        mRoutePlantBiz = RoutePlantBiz.build().onCreate(
            activity!!,
            baiduMapView,
            getRepository().gpsLat.toDouble(),
            getRepository().gpsLng.toDouble(),
            latEnd,
            lngEnd
        )

        // All four price fields get the same bounds of 0.01 and 10000, with 2 as the third
        // argument.
        etCommonPrice.filterPrice(0.01.toBigDecimal(), 10000.0.toBigDecimal(), 2)

        etMinKilometre.filterPrice(0.01.toBigDecimal(), 10000.0.toBigDecimal(), 2)

        etMinPrice.filterPrice(0.01.toBigDecimal(), 10000.0.toBigDecimal(), 2)

        etUnitPrice.filterPrice(0.01.toBigDecimal(), 10000.0.toBigDecimal(), 2)

        // The callback only updates the distance label, and calcTotal reads
        // mRoutePlantBiz.distance directly when it runs.
        mRoutePlantBiz?.distanceCall = { distance ->
            tvTotalKilometres.text = "${distance?.scale(2)}公里"
        }

        layoutDynamicTotal.visibility = View.VISIBLE

        // The branches match on the string value of each VisitCostType; a type that matches none
        // leaves every checkbox as the layout defines it.
        visitCost?.let { visitCost ->
            when (visitCost.type) {
                VisitCostType.FREE.value -> {
                    cbFree.isChecked = true
                }
                VisitCostType.COMMON_PRICE.value -> {
                    //固定费用
                    cbFree.isChecked = false
                    cbCommonFee.isChecked = true
                    etCommonPrice.setText(visitCost.price)
                }
                VisitCostType.DYNAMIC_PRICE.value -> {
                    //动态计费
                    cbFree.isChecked = false
                    cbCommonFee.isChecked = false
                    cbDynamicPrice.isChecked = true

                    etMinKilometre.setText(visitCost.startKm)
                    etMinPrice.setText(visitCost.startPrice)
                    etUnitPrice.setText(visitCost.everyKm)
                }
            }
        }
    }

    /**
     * Each price field recalculates only while its own fee mode is checked, so typing into a field
     * of an inactive mode does not change the total.
     */
    private fun setListener() {
        etCommonPrice.setTextChangedListener {
            if (cbCommonFee.isChecked) {
                calcTotal()
            }
        }
        etMinKilometre.setTextChangedListener {
            if (cbDynamicPrice.isChecked) {
                calcTotal()
            }
        }
        etMinPrice.setTextChangedListener {
            if (cbDynamicPrice.isChecked) {
                calcTotal()
            }
        }
        etUnitPrice.setTextChangedListener {
            if (cbDynamicPrice.isChecked) {
                calcTotal()
            }
        }

        // Each checkbox disables itself once checked, so the user cannot untick it directly. The
        // only way to change mode is to check another box, whose listener unchecks the others and
        // enables them again through their own listeners.
        cbFree.setOnCheckedChangeListener { _, isCheck ->
            cbFree.isEnabled = !isCheck
            if (isCheck) {
                cbCommonFee.isChecked = false
                cbDynamicPrice.isChecked = false
                calcTotal()
                //收起键盘
                hideSoftInput()
            }
        }
        // Enables or greys out the fixed-price row, clears the other modes, recalculates, and then
        // moves focus and the keyboard to the price field.
        cbCommonFee.setOnCheckedChangeListener { _, isCheck ->
            cbCommonFee.isEnabled = !isCheck
            showCommonFreeState(isCheck)
            if (isCheck) {
                cbFree.isChecked = false
                cbDynamicPrice.isChecked = false

                calcTotal()
                //弹出键盘
                etCommonPrice.requestFocus()
                etCommonPrice.showSoftInput()
                etCommonPrice.selectionEnd()
            }
        }
        // This mode does not call calcTotal when checked; the total updates once one of the
        // dynamic fields changes. layoutDynamic is hidden whenever the mode is cleared.
        cbDynamicPrice.setOnCheckedChangeListener { _, isCheck ->

            cbDynamicPrice.isEnabled = !isCheck
            showDynamicFeeState(isCheck)
            if (isCheck) {
                cbFree.isChecked = false
                cbCommonFee.isChecked = false

                layoutDynamic.visibility = View.VISIBLE

                //弹出键盘
                etMinKilometre.requestFocus()
                etMinKilometre.showSoftInput()
                etMinKilometre.selectionEnd()
            } else {
                layoutDynamic.visibility = View.GONE
            }
        }

        // Tapping anywhere on the fixed-price row selects that mode.
        layoutCommonFee.setOnClickListener {
            cbCommonFee.isChecked = true
        }

        btNext.setThrottleOnClickListener {
            gotoNext()
        }
    }

    /**
     * Applies to every child of layoutCommonFee except the checkbox itself, which keeps its own
     * enabled state; text views switch between the two label colours.
     */
    private fun showCommonFreeState(isCheck: Boolean) {
        layoutCommonFee.forEach {
            if (it.id != R.id.cbCommonFee) {
                it.isEnabled = isCheck
                if (it is TextView) {
                    if (isCheck) {
                        it.setTextColor(
                            ContextCompat.getColor(
                                activity!!,
                                R.color.qd_text_label
                            )
                        )
                    } else {
                        it.setTextColor(
                            ContextCompat.getColor(
                                activity!!,
                                R.color.qd_text_label3
                            )
                        )
                    }
                }
            }
        }
    }


    /**
     * Goes one level deeper than showCommonFreeState: only children of nested ViewGroups inside
     * layoutDynamic are changed, and direct non-group children are left untouched.
     */
    private fun showDynamicFeeState(isCheck: Boolean) {
        layoutDynamic.forEach { view ->
            if (view is ViewGroup) {
                view.forEach {
                    it.isEnabled = isCheck
                    if (it is TextView) {
                        if (isCheck) {
                            it.setTextColor(
                                ContextCompat.getColor(
                                    activity!!,
                                    R.color.qd_text_label
                                )
                            )
                        } else {
                            it.setTextColor(
                                ContextCompat.getColor(
                                    activity!!,
                                    R.color.qd_text_label3
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * The fee depends on the mode: free gives 0.00, fixed gives the typed price, dynamic gives
     * start price + max(0, distance − start km) × unit price. With no mode checked the fee stays
     * 0.00. The fee is then added to the base amount for the current actionCode.
     */
    @SuppressLint("SetTextI18n")
    private fun calcTotal() {
        var total = "0.00".toBigDecimal()
        if (cbFree.isChecked) {
            total = "0.00".toBigDecimal()
        } else if (cbCommonFee.isChecked) {
            // safeDoubleStr turns the field text into a number string first, so an empty field
            // does not reach toBigDecimal directly.
            total = etCommonPrice.getValue().safeDoubleStr().toBigDecimal()
        } else if (cbDynamicPrice.isChecked) {
            val etMinKilometre = etMinKilometre.getValue().safeBigDecimal()
            val etMinPrice = etMinPrice.getValue().safeBigDecimal()
            val etUnitPrice = etUnitPrice.getValue().safeBigDecimal()
            // Falls back to 0.00 while the route object is missing; a null distance from the route
            // object gives the same result.
            val distance = mRoutePlantBiz?.distance ?: "0.00".toBigDecimal()
            val sub1 = distance.subtract(etMinKilometre)
            var sub2 = "0.00".toBigDecimal()
            // Example: distance 12.5, start km 5, unit 3, start price 20 gives sub1 7.5, extra
            // 22.5 and a fee of 42.5. With distance 3, sub1 is −2, so there is no extra charge and
            // the fee is 20.
            if (sub1 >= "0.00".toBigDecimal()) {
                sub2 = sub2.add(sub1.multiply(etUnitPrice))
            }
            total = total.add(etMinPrice).add(sub2)

            // Only the dynamic mode writes the fee into edtTotalPrice; the free and fixed modes
            // leave that field unchanged.
            val formatPrice = total.scale(2)
            edtTotalPrice.setText("$formatPrice")
        }

        when (actionCode) {
            ACTION_CODE.REPAIR -> {
                // The repair base is the combined total of all quoted items, and the fee is added
                // without rescaling before it is shown.
                val allAmount = (items ?: arrayListOf()).allTotal().total
                val tatolAllAmount = allAmount.add(total)
                tvTotalPrice.text = "¥" + tatolAllAmount
                tvTotalDesc.text = "含材料费、工时费、上门服务费"
            }
            ACTION_CODE.MAINTAIN -> {
                // The maintenance base comes from the DTO, and NumberUtils.sacleNumber formats the
                // sum before display.
                val maintainAmount = maintainOfferDto?.getTotalPrice() ?: "0.00".toBigDecimal()
                val tatolAllAmount = maintainAmount.add(total)
                tvTotalPrice.text =
                    "¥" + NumberUtils.sacleNumber(tatolAllAmount.toString())
                tvTotalDesc.text = "含材料费、工时费、上门服务费"
            }
        }
    }

    /**
     * The sheet starts hidden with the overlay gone. Taps on rlBottom cycle it hidden → collapsed
     * → expanded → collapsed. A tap in any other state (such as dragging or settling) hides it.
     */
    private fun initBottomSheet() {
        val bottomSheetBehavior = BottomSheetBehavior.from(ll_content_bottom_sheet)
        // The callback keeps the arrow in step with drags as well as taps: it points up (−180°)
        // when expanded and back to 0° when collapsed or hidden.
        bottomSheetBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {

                when (newState) {
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        ivArrowBottom.animate().setDuration(300).rotation(-180f).start()
                    }
                    BottomSheetBehavior.STATE_COLLAPSED, BottomSheetBehavior.STATE_HIDDEN -> {
                        ivArrowBottom.animate().setDuration(300).rotation(0f).start()
                    }
                    else -> {
                        // In intermediate states the tap-catching overlay is removed.
                        touch_outside.visibility = View.GONE
                    }
                }

            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {

            }
        })

        // The overlay catches taps outside the sheet and dismisses it fully; it becomes visible
        // only when the sheet opens from hidden.
        touch_outside.setOnClickListener {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
            touch_outside.visibility = View.GONE
        }

        touch_outside.visibility = View.GONE

        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        rlBottom.setOnClickListener {
            if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_HIDDEN) {
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                ivArrowBottom.animate().setDuration(300).rotation(0f).start()
                touch_outside.visibility = View.VISIBLE
            } else if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED) {
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                ivArrowBottom.animate().setDuration(300).rotation(-180f).start()
            } else if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                ivArrowBottom.animate().setDuration(300).rotation(0f).start()
            } else {
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
                ivArrowBottom.animate().setDuration(300).rotation(0f).start()
                touch_outside.visibility = View.GONE
            }
        }
    }


    /**
     * Validates the selected mode and reports the fee through onHomeDeliveryFill. Each failed
     * check shows a toast and reports nothing.
     */
    private fun gotoNext() {
        if (cbFree.isChecked) {
            // A free visit is always reported with the fixed price string "0".
            onHomeDeliveryFill?.invoke(VisitType.Free.value, "0")
        } else if (cbCommonFee.isChecked) {
            val price = etCommonPrice.textTrim()
            // The trimmed text is passed on exactly as typed once isPrice accepts it, without any
            // rescaling.
            if (price.isPrice()) {
                //上门服务费
                onHomeDeliveryFill?.invoke(VisitType.Common.value, price)
            } else {
                showToast("请输入通用上门服务费用")
            }
        } else if (cbDynamicPrice.isChecked) {
            //计算


            if (etMinKilometre.isEmpty()) {
                showToast("请输入起步价公里数")
                return
            }
            if (etMinPrice.isEmpty()) {
                showToast("请输入起步价")
                return
            }
            if (etUnitPrice.isEmpty()) {
                showToast("请输入计价单位")
                return
            }

            // Repeats the calcTotal formula with the same inputs and route distance, so the
            // reported fee matches the dynamic fee shown on screen.
            var total = "0.00".toBigDecimal()

            val etMinKilometre = etMinKilometre.getValue().safeBigDecimal()
            val etMinPrice = etMinPrice.getValue().safeBigDecimal()
            val etUnitPrice = etUnitPrice.getValue().safeBigDecimal()
            val distance = mRoutePlantBiz?.distance ?: "0.00".toBigDecimal()
            val sub1 = distance.subtract(etMinKilometre)
            var sub2 = "0.00".toBigDecimal()
            if (sub1 >= "0.00".toBigDecimal()) {
                sub2 = sub2.add(sub1.multiply(etUnitPrice))
            }
            total = total.add(etMinPrice).add(sub2)

            // total.toString() is sent without scaling, so the number of decimals follows the
            // BigDecimal arithmetic, for example 20 + 7.5 × 3 gives "42.5".
            onHomeDeliveryFill?.invoke(VisitType.Common.value, total.toString())
        } else {
            showToast("请选择上门服务费方式")
        }
    }


    /**
     * Both quote events simply close this screen on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRequoteSuccess(event: RequoteSuccessEvent) {
        pop()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQuoteSuccessEvent(vent: QuoteSuccessEvent) {
        pop()
    }

    companion object {
        /**
         * Only thePrice, items and the callback are set here; actionCode keeps its REPAIR default.
         */
        fun create(
            thePrice: ThePrice,
            items: List<RepairOfferItemDto>,
            onHomeDeliveryFill: ((visitType: String, visitPrice: String) -> Unit)? = null
        ): HomeDeliveryFragment2 {
            val fragment = HomeDeliveryFragment2()
            fragment.items = items
            fragment.thePrice = thePrice
            fragment.onHomeDeliveryFill = onHomeDeliveryFill
            return fragment
        }

        /**
         * Leaves every field at its default, so the caller must set actionCode, maintainOfferDto
         * and onHomeDeliveryFill before the view is created.
         */
        fun create(): HomeDeliveryFragment2 {
            return HomeDeliveryFragment2()
        }
    }

    /**
     * This fragment works without a presenter; all logic lives in the fragment itself.
     */
    override fun createPresenter(): IPresenter? = null
}
