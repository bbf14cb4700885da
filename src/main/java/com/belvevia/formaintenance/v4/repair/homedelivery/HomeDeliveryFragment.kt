/*
 * Lets the user choose how a home visit fee is charged (free, a flat common price, or a
 * distance-based dynamic price), shows the route distance on a map, and shows the offer total
 * including that fee. onViewCreated registers with EventBus, sets up the bottom sheet and the list
 * adapter for the current actionCode, then initUI builds a RoutePlantBiz either from the
 * repository's stored coordinates or from a one-shot location lookup. When the route helper
 * reports a distance, bindRoutePlant restores any earlier visitCost into the form. The checkbox
 * and text listeners keep a single fee mode selected and recompute the total through calcTotal.
 * gotoNext validates the chosen mode, writes it into visitCost and hands the result to
 * onHomeDeliveryFill; callers must set actionCode, items or maintainOfferDto, and the end
 * coordinates before the view is created, because onViewCreated and initUI read them.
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
import com.belvevia.formaintenance.util.NumberUtils
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.constant.ThePrice
import com.belvevia.formaintenance.v4.base.constant.VisitType
import com.belvevia.formaintenance.v4.base.repository.getRepository
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.RepairOfferItemDto
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.params.MaintainPreciseItemDto
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.VisitCost
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.VisitCostType
import com.belvevia.formaintenance.v4.bid.order.event.QuoteSuccessEvent
import com.belvevia.formaintenance.v4.bid.order.event.RequoteSuccessEvent
import com.belvevia.formaintenance.v4.repair.offerdetails.RepairOfferDetailAdapter
import com.torvivo.LocationUtils
import com.jallalor.arch.common.extension.filterPrice
import com.jallalor.arch.common.extension.isEmpty
import com.jallalor.arch.common.extension.isPrice
import com.jallalor.arch.common.extension.safeBigDecimal
import com.jallalor.arch.common.extension.safeDouble
import com.jallalor.arch.common.extension.safeDoubleStr
import com.jallalor.arch.common.extension.scale
import com.jallalor.arch.common.extension.selectionEnd
import com.jallalor.arch.common.extension.setTextChangedListener
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import com.jallalor.arch.common.extension.showSoftInput
import com.jallalor.arch.common.extension.textTrim
import com.jallalor.arch.framework.prestenter.IPresenter
import com.belvevia.formaintenance.module.common.kt.getValue
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.allTotal
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.buidEmptyVisitCost
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.params.tansToCategoryList
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.params.getTotalPrice
import kotlinx.android.synthetic.main.v4_repair_fragment_homedelivery2.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.math.BigDecimal

/**
 * createPresenter returns null, so all state and logic for this screen live in the fragment's own
 * fields and view listeners.
 */
class HomeDeliveryFragment : BaseFragmentV4<IPresenter>() {

    /**
     * Stays null until initUI builds it, and on the location path that happens later inside an
     * async callback, so every use goes through a safe call.
     */
    private var mRoutePlantBiz: RoutePlantBiz? = null
    override fun initRootView(): Any = R.layout.v4_repair_fragment_homedelivery2

    /**
     * Chooses the source for the bottom list and the total: REPAIR reads items, while MAINTAIN
     * reads maintainOfferDto.
     */
    enum class ACTION_CODE {
        REPAIR,MAINTAIN
    }
    override fun onPause() {
        mRoutePlantBiz?.onPause()
        super.onPause()
    }

    override fun onResume() {
        mRoutePlantBiz?.onResume()
        super.onResume()
    }

    /**
     * Registration happens in onViewCreated, so unregistering here keeps one registration per view
     * lifetime; EventBus throws if the same subscriber registers twice on a recreated view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mRoutePlantBiz?.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun createPresenter(): IPresenter? = null

    private var bottomSheetBehavior: BottomSheetBehavior<View>? = null

    private lateinit var offerDetailAdapter: RepairOfferDetailAdapter

    private lateinit var maintainOfferDetailAdapter: OfferMaintainQuoteDetailAdapter

    /**
     * The earlier fee choice, replayed into the form once the distance arrives and overwritten by
     * gotoNext; in MAINTAIN mode it is taken from the offer's visitInfo.
     */
    var visitCost: VisitCost ?= null

    var actionCode : ACTION_CODE =  ACTION_CODE.REPAIR
    var items: MutableList<RepairOfferItemDto>? = null
    var maintainOfferDto : MaintainPreciseItemDto?= null
    /**
     * Receives the VisitType value, the fee amount as a string and the filled visitCost; it is
     * only invoked from gotoNext after validation passes.
     */
    var onHomeDeliveryFill: ((visitType:String,amount:String,vistCost: VisitCost?) -> Unit)? =null
    var thePrice: ThePrice = ThePrice.BID
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        super.onViewCreated(view, savedInstanceState)
        toolBar.setTitle("上门服务费")
        toolBar.setNavigationOnClickListener { pop() }
        initBottomSheet()
        when (actionCode) {
            ACTION_CODE.REPAIR -> {
                offerDetailAdapter = RepairOfferDetailAdapter(context!!)
                offerDetailAdapter.thePrice = thePrice
                recyclerItemBottom.layoutManager = LinearLayoutManager(context)
                recyclerItemBottom.adapter = offerDetailAdapter
                offerDetailAdapter.setData(items ?: mutableListOf())
            }
            ACTION_CODE.MAINTAIN -> {
                maintainOfferDto?.let {
                    // visitCost now refers to the same object as offerInfo.visitInfo, so the
                    // writes below and in gotoNext change that object; if visitInfo is null, those
                    // writes are skipped.
                    visitCost = maintainOfferDto?.offerInfo?.visitInfo
                    visitCost?.type = maintainOfferDto?.offerInfo?.visitType
                    visitCost?.price = maintainOfferDto?.offerInfo?.visitPrice
                    maintainOfferDetailAdapter = OfferMaintainQuoteDetailAdapter(maintainOfferDto!!.tansToCategoryList())
                    recyclerItemBottom.layoutManager = LinearLayoutManager(context)
                    recyclerItemBottom.adapter = maintainOfferDetailAdapter
                }
            }
        }
        initUI()
        setListener()

    }

    /**
     * Route end point. initUI builds the route and enables the fee inputs only when both end
     * values are non-null, and shows the error view otherwise.
     */
    var latEnd : Double? = 39.828845
    var lngEnd : Double? = 116.284964

    @SuppressLint("SetTextI18n")
    private fun initUI() {
        if ((latEnd!=null) && (lngEnd!=null)){
            // If no latitude is stored in the repository, a location fix is requested
            // asynchronously; otherwise the stored coordinates are used straight away.
            if (getRepository().gpsLat.isEmpty()){
                var latStart = 0.0
                var lngStart = 0.0
                LocationUtils.builder().latLng{
                    // The location callback can arrive after the fragment is detached or its view
                    // is destroyed, and returning here keeps the code below from reaching a null
                    // activity or view.
                    if (activity == null || view == null) return@latLng
                    latStart = it.lat
                    lngStart = it.lng
                    mRoutePlantBiz = RoutePlantBiz.build().onCreate(activity!!, baiduMapView, latStart, lngStart, latEnd!!, lngEnd!!)
                    // The route helper did not exist when bindRoutePlant ran in initUI, so its
                    // callbacks are wired here instead.
                    bindRoutePlant()
                    // onResume has already passed before this helper existed, so it is resumed by
                    // hand when the fragment is currently resumed.
                    if (isResumed) mRoutePlantBiz?.onResume()
                }.build(activity).startLocation()
            } else {
                mRoutePlantBiz = RoutePlantBiz.build().onCreate(activity!!, baiduMapView, getRepository().gpsLat.safeDouble(), getRepository().gpsLng.safeDouble(), latEnd!!, lngEnd!!)
            }


            // All four fee inputs go through filterPrice with the same bounds, 0.01 and 10000.00,
            // and 2 decimal places.
            etCommonPrice.filterPrice(BigDecimal(0.01.toString()),BigDecimal(10000.00.toString()),2)
            etMinKilometre.filterPrice(BigDecimal(0.01.toString()),BigDecimal(10000.00.toString()),2)
            etMinPrice.filterPrice(BigDecimal(0.01.toString()),BigDecimal(10000.00.toString()),2)
            etUnitPrice.filterPrice(BigDecimal(0.01.toString()),BigDecimal(10000.00.toString()),2)

            // On the stored-coordinates path the helper already exists, so its callbacks are wired
            // now; on the location path it is still null here and this call does nothing.
            bindRoutePlant()

            layoutDynamicTotal.visibility = View.VISIBLE

        } else {
            showToast("车主地址获取失败")
            layoutSmart.showErrorView()
        }
    }

    /**
     * distanceCall replays the saved visitCost type into the matching checkbox and fields;
     * changing isChecked here also fires the checkbox listeners, which clear the other two modes.
     */
    private fun bindRoutePlant() {
        mRoutePlantBiz?.onLocationError = {
            layoutSmart.showErrorView()
        }
        mRoutePlantBiz?.distanceCall = {
            bottomSheetBehavior?.setState(BottomSheetBehavior.STATE_COLLAPSED)
            tvTotalKilometres.setText("${it?.scale(2)}公里")
            visitCost?.let {
                if (it.type == VisitCostType.FREE.value) {
                    cbFree.isChecked = true
                    calcTotal()
                } else if (it.type == VisitCostType.COMMON_PRICE.value) {
                    cbFree.isChecked = false
                    cbCommonFee.isChecked = true
                    // Setting the text fires the etCommonPrice watcher, which also calls calcTotal
                    // because cbCommonFee is already checked.
                    etCommonPrice.setText(it.price)
                    showCommonFreeState(true)
                    calcTotal()
                    etCommonPrice.requestFocus()
                    etCommonPrice.selectionEnd()

                } else if (it.type == VisitCostType.DYNAMIC_PRICE.value) {
                    cbFree.isChecked = false
                    cbCommonFee.isChecked = false
                    cbDynamicPrice.isChecked = true
                    showDynamicFeeState(true)
                    etMinKilometre.setText(it.startKm)
                    etMinPrice.setText(it.startPrice)
                    etUnitPrice.setText(it.everyKm)
                    calcTotal()
                }
                hideSoftInput()
            }
        }
    }

    /**
     * Each text watcher recomputes only while its own mode is checked, so typing in a hidden or
     * disabled field does not change the total.
     */
    private fun setListener() {
        etCommonPrice.setTextChangedListener({
            if (cbCommonFee.isChecked) {
                calcTotal()
            }
        })
        etMinKilometre.setTextChangedListener({
            if (cbDynamicPrice.isChecked) {
                calcTotal()
            }
        })
        etMinPrice.setTextChangedListener({
            if (cbDynamicPrice.isChecked) {
                calcTotal()
            }
        })
        etUnitPrice.setTextChangedListener({
            if (cbDynamicPrice.isChecked) {
                calcTotal()
            }
        })
        // A checked box disables itself, so it cannot be unchecked directly. It is cleared, and
        // gets an enabled state again, only when another mode is checked.
        cbFree.setOnCheckedChangeListener { buttonView, isChecked ->
            cbFree.isEnabled = !isChecked

            if (isChecked) {
                cbCommonFee.isChecked = false
                cbDynamicPrice.isChecked = false
                calcTotal()
                hideSoftInput()
            }
        }
        cbCommonFee.setOnCheckedChangeListener { buttonView, isChecked ->
            cbCommonFee.isEnabled = !isChecked
            showCommonFreeState(isChecked)
            if (isChecked) {
                cbFree.isChecked = false
                cbDynamicPrice.isChecked = false
                calcTotal()
                etCommonPrice.requestFocus()
                etCommonPrice.showSoftInput()
                etCommonPrice.selectionEnd()
            }
        }
        // Unlike the other two modes, checking dynamic pricing does not call calcTotal; the total
        // updates once one of its fields changes.
        cbDynamicPrice.setOnCheckedChangeListener { buttonView, isChecked ->
            cbDynamicPrice.isEnabled = !isChecked
            showDynamicFeeState(isChecked)
            if (isChecked) {
                cbFree.isChecked = false
                cbCommonFee.isChecked = false
                etMinKilometre.requestFocus()
                etMinKilometre.showSoftInput()
                etMinKilometre.selectionEnd()
            }

        }

        // Tapping anywhere on the common-fee row selects that mode, which also matters because the
        // row's other children are disabled while it is unchecked.
        layoutCommonFee.setOnClickListener {
            cbCommonFee.isChecked = true
        }

        btNext.setThrottleOnClickListener{
            gotoNext()
        }
    }

    /**
     * Enables or greys out every direct child of the row except the checkbox, which must stay
     * tappable so the mode can be selected.
     */
    private fun showCommonFreeState(isCheck: Boolean) {
        layoutCommonFee.forEach {
            if (it.id != R.id.cbCommonFee) {
                it.isEnabled = isCheck
                if (it is TextView) {
                    if (isCheck) {
                        it.setTextColor(ContextCompat.getColor(activity!!, R.color.qd_text_label))
                    } else {
                        it.setTextColor(ContextCompat.getColor(activity!!, R.color.qd_text_label3))
                    }
                }
            }
        }

    }

    /**
     * Besides showing or hiding the block, this walks one level into each child ViewGroup, because
     * the dynamic inputs sit inside nested rows.
     */
    private fun showDynamicFeeState(isCheck: Boolean) {
        if (isCheck) {
            layoutDynamic.visibility = View.VISIBLE
        } else {
            layoutDynamic.visibility = View.GONE
        }
        layoutDynamic.forEach {
            if (it is ViewGroup) {
                it.forEach {
                    it.isEnabled = isCheck
                    if (it is TextView) {
                        if (isCheck) {
                            it.setTextColor(ContextCompat.getColor(activity!!, R.color.qd_text_label))
                        } else {
                            it.setTextColor(ContextCompat.getColor(activity!!, R.color.qd_text_label3))
                        }
                    }
                }
            }
        }

    }

    /**
     * Computes the fee for the checked mode. Dynamic fee = start price + max(0, distance − start
     * km) × unit price; for example, distance 12.5, start km 3, start price 10 and unit price 2
     * gives 10 + 9.5 × 2 = 29. The fee is then added to the offer total, so an offer total of 100
     * gives 129.
     */
    @SuppressLint("SetTextI18n")
    private fun calcTotal(){

        var amount = BigDecimal("0.00")
        if (cbFree.isChecked){
            amount = BigDecimal("0.00")
        } else if (cbCommonFee.isChecked) {
            amount = BigDecimal(etCommonPrice.getValue().safeDoubleStr())
        } else if (cbDynamicPrice.isChecked) {

            val minKilo = etMinKilometre.getValue().safeBigDecimal()
            val minPrice = etMinPrice.getValue().safeBigDecimal()
            val unitPrice = etUnitPrice.getValue().safeBigDecimal()
            // Before any distance is known this falls back to zero, so with a positive start km
            // the difference below is negative and the fee is just the start price.
            val realKilo = mRoutePlantBiz?.distance?:BigDecimal("0.00")
            //实际距离-起步公里数
            var minusKilo = realKilo.subtract(minKilo)
            var minusPrice = BigDecimal("0.00")
            // A distance shorter than the start km, such as 2 against 3, gives −1; no per-km
            // charge is added then, so the fee never drops below the start price.
            if (minusKilo >= BigDecimal("0.00")) {
                minusPrice = minusPrice.add(minusKilo.multiply(unitPrice))
            }
            amount = amount.add(minPrice).add(minusPrice)

            edtTotalPrice.setText("${amount.scale(2)}")
        }



        when(actionCode){
            ACTION_CODE.REPAIR -> {
                // A null items list is treated as empty, which makes the total equal to the fee
                // alone.
                val offerTotleMoney = (items ?: mutableListOf()).allTotal().total
                val totalPrice = offerTotleMoney.add(amount)
                tvTotalPrice.setText("${"¥"}${totalPrice}")
                tvTotalDesc.setText("含材料费、工时费、上门服务费")

            }
            ACTION_CODE.MAINTAIN -> {
                // With no maintain offer, the base falls back to zero, so the displayed total is
                // only the fee.
                val offerTotleMoney = maintainOfferDto?.getTotalPrice()?:BigDecimal("0.00")
                val totalPrice = offerTotleMoney!!.add(amount)
                tvTotalPrice.setText("${"¥"}${NumberUtils.sacleNumber(totalPrice.toString())}")
                tvTotalDesc.setText("含材料费、工时费、上门服务费")
            }
        }


    }


    /**
     * The sheet starts hidden with its outside overlay gone. The arrow points down at −180° when
     * the sheet is expanded and returns to 0° when it is collapsed or hidden.
     */
    private fun initBottomSheet() {
        bottomSheetBehavior = BottomSheetBehavior.from<View>(ll_content_bottom_sheet)
        bottomSheetBehavior?.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_EXPANDED -> ivArrowBottom.animate().setDuration(300).rotation(-180f).start()
                    BottomSheetBehavior.STATE_COLLAPSED, BottomSheetBehavior.STATE_HIDDEN -> ivArrowBottom.animate().setDuration(300).rotation(0f).start()
                    else -> {
                    }
                }
            }
        })
        touch_outside.setOnClickListener {
            bottomSheetBehavior?.setState(BottomSheetBehavior.STATE_HIDDEN)
            touch_outside.visibility = View.GONE
        }
        touch_outside.visibility = View.GONE
        bottomSheetBehavior?.setState(BottomSheetBehavior.STATE_HIDDEN)
        // Each tap cycles hidden → collapsed → expanded → collapsed; any other state, such as
        // dragging or settling, is sent to hidden.
        rlBottom.setOnClickListener {

            if (bottomSheetBehavior?.getState() == BottomSheetBehavior.STATE_HIDDEN) {
                bottomSheetBehavior?.setState(BottomSheetBehavior.STATE_COLLAPSED)
                ivArrowBottom.animate().setDuration(300).rotation(0f).start()
            } else if (bottomSheetBehavior?.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                bottomSheetBehavior?.setState(BottomSheetBehavior.STATE_EXPANDED)
                ivArrowBottom.animate().setDuration(300).rotation(-180f).start()
            } else if (bottomSheetBehavior?.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheetBehavior?.setState(BottomSheetBehavior.STATE_COLLAPSED)
                ivArrowBottom.animate().setDuration(300).rotation(0f).start()
            } else {
                bottomSheetBehavior?.setState(BottomSheetBehavior.STATE_HIDDEN)
                ivArrowBottom.animate().setDuration(300).rotation(0f).start()
            }
        }
    }

    /**
     * Validates the selected mode, writes it into visitCost and reports it; if no mode is checked
     * it only shows a toast and the callback is not invoked.
     */
    private fun gotoNext(){
        if (visitCost==null){
            // Creating an empty cost when none came in ensures the safe-call writes below actually
            // land, so the callback never gets a null visitCost.
            visitCost = buidEmptyVisitCost()
        }
        if (cbFree.isChecked){
            visitCost?.type =  VisitCostType.FREE.value
            visitCost?.price = "0.00"
            // The free mode reports the amount "0" to the callback while it stores "0.00" as the
            // cost price.
            onHomeDeliveryFill?.invoke(VisitType.Free.value, "0",visitCost)
        } else if (cbCommonFee.isChecked) {

            val price = etCommonPrice.textTrim()

            // The common fee is accepted only when the trimmed text passes isPrice; otherwise a
            // toast is shown and nothing is sent.
            if (price.isPrice()) {
                visitCost?.type =  VisitCostType.COMMON_PRICE.value
                visitCost?.price = price
                onHomeDeliveryFill?.invoke(VisitType.Common.value, price,visitCost)
            } else {
                showToast("请输入通用上门服务费用")
            }
        } else if (cbDynamicPrice.isChecked) {

            // The fields are checked in order and the method returns at the first empty one, so at
            // most one toast is shown.
            if (etMinKilometre.isEmpty()){
                showToast("请输入起步价公里数")
                return
            }
            if (etMinPrice.isEmpty()){
                showToast("请输入起步价")
                return
            }
            if (etUnitPrice.isEmpty()){
                showToast("请输入计价单位")
                return
            }

            // This repeats calcTotal's formula from the current fields and the current route
            // distance, rather than reading the displayed total.
            var amount = BigDecimal("0.00")
            val minKilo = etMinKilometre.getValue().safeBigDecimal()
            val minPrice = etMinPrice.getValue().safeBigDecimal()
            val unitPrice = etUnitPrice.getValue().safeBigDecimal()
            val realKilo = mRoutePlantBiz?.distance?:BigDecimal("0.00")
            //实际距离-起步公里数
            var minusKilo = realKilo.subtract(minKilo)
            var minusPrice = BigDecimal("0.00")
            if (minusKilo >= BigDecimal("0.00")) {
                minusPrice = minusPrice.add(minusKilo.multiply(unitPrice))
            }
            amount = amount.add(minPrice).add(minusPrice)

            visitCost?.type = VisitCostType.DYNAMIC_PRICE.value
            visitCost?.price = amount.toString()
            // The raw field texts are stored next to the computed price, so bindRoutePlant can put
            // them back into the inputs when this cost is passed in again.
            visitCost?.startKm = etMinKilometre.getValue()
            visitCost?.startPrice = etMinPrice.getValue()
            visitCost?.everyKm = etUnitPrice.getValue()

            onHomeDeliveryFill?.invoke(VisitType.Dynamic.value, amount.toString(),visitCost)
        } else {
            showToast("请选择上门服务费方式")
        }

    }





    /**
     * A requote or quote success closes this screen. ThreadMode.MAIN delivers the event on the
     * main thread, where pop must run.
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
         * Builds the REPAIR variant (actionCode keeps its default) with the offer items, price
         * mode and result callback set before the view is created.
         */
        fun create(
                thePrice: ThePrice,
                items: MutableList<RepairOfferItemDto>,
                onHomeDeliveryFill: ((visitType:String,amount:String, visitCost: VisitCost?) -> Unit)? = null
        ): HomeDeliveryFragment {
            val fragment = HomeDeliveryFragment()
            fragment.items = items
            fragment.thePrice = thePrice
            fragment.onHomeDeliveryFill = onHomeDeliveryFill
            return fragment
        }
        /**
         * Leaves every field at its default, so a caller wanting MAINTAIN mode or other end
         * coordinates must set those fields before the fragment's view is created.
         */
        fun create(
        ): HomeDeliveryFragment {
            return HomeDeliveryFragment()
        }
    }
}
