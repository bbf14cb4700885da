/*
 * Drives a repair quote screen: bindData stores the order number, the optional earlier offer id,
 * the pricing mode, the service mode and a fixed price. The fetch methods then fill the shared
 * items list, either from the order's suggested items or from an earlier offer. The view edits
 * that list through addOfferItem and removeOfferItem, and calcTotal re-renders the totals after
 * each change. nextStep validates the list with checkError and, by mode, either opens a follow-up
 * screen or posts the offer straight away. postBiddingOffer sends it and broadcasts a quote or
 * requote event.
 */
package com.belvevia.formaintenance.v4.repair.quote

import android.text.TextUtils
import com.belvevia.formaintenance.module.common.kt.isNullOrEmpty
import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.constant.ServiceMode
import com.belvevia.formaintenance.v4.base.constant.ThePrice
import com.belvevia.formaintenance.v4.base.constant.VisitType
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.BiddingOfferResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GetBiddingDetailsResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GetOfferDetailsResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GetRepairPreciseItemResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.RepairOfferItemDto
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.RepairOfferItemMaterialsDto
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.RepairQuoteOfferInfo
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.UserAddress
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.allTotal
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.VisitCost
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.buidEmptyVisitCost
import com.belvevia.formaintenance.v4.bid.order.event.QuoteSuccessEvent
import com.belvevia.formaintenance.v4.bid.order.event.RequoteSuccessEvent
import com.jallalor.arch.common.extension.toJson
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper
import io.reactivex.Observer
import java.math.BigDecimal
import java.util.ArrayList
import org.greenrobot.eventbus.EventBus
import com.jallalor.arch.common.extension.toChinese

class RepairQuotePresenter : BasePresenterV4<IRepairQuoteContract.View>(), IRepairQuoteContract.Presenter {

    var biddingNumber: String? = null
    var offerId: String? = null
    /**
     * Single list shared with the view. Each fetch method clears or appends to it, addOfferItem
     * and removeOfferItem change it in place, and nextStep and postBiddingOffer pass this same
     * list along.
     */
    val items = mutableListOf<RepairOfferItemDto>()
    /**
     * Filled only by fetchBiddingDetails, so it stays null until that request succeeds; nextStep
     * hands whatever it holds to gotoHomeDelivery.
     */
    var userAddress: UserAddress? = null
    var price: String? = null
    var serviceMode: String? = null
    var thePrice = ThePrice.BID
    /**
     * Set only by fetchLastOfferItem, with its type and price copied from the earlier offer's base
     * record.
     */
    var visitInfo: VisitCost? = null

    /**
     * Must run before the fetch methods, calcTotal or nextStep, since they all read these fields.
     */
    override fun bindData(biddingNumber: String, offerId: String?, thePrice: ThePrice, serviceMode: String, price: String?) {
        this.thePrice = thePrice
        this.biddingNumber = biddingNumber
        this.offerId = offerId
        this.serviceMode = serviceMode
        this.price = price
    }

    override fun fetchBiddingDetails(orderNumber: String, result: ((UserAddress?) -> Unit)?) {
        mModel.fetchBiddingDetails(orderNumber = orderNumber).subscribeLifecycle(bindToLifecycle(),  object :
                ObserverWrapper<GetBiddingDetailsResponse>() {
            override fun onNext(t: GetBiddingDetailsResponse) {
                super.onNext(t)
                // The callback fires only when the response succeeded and carries a details base;
                // the address inside may still be null.
                if (t.isSuccess && t.data != null) {
                    if (t.data!!.repairBidingDetailsBase != null) {
                        userAddress = t.data!!.repairBidingDetailsBase?.repairBase?.userAddress
                        result?.invoke(userAddress)
                    }
                }
            }
            override fun onError(e: Throwable) {
                super.onError(e)
                result?.invoke(null)
            }
        })
    }

    override fun fetchOfferPreciseItem(observer: Observer<GetRepairPreciseItemResponse>?) {
        // Starts a separate address request with no callback, so userAddress is filled whenever
        // that response arrives, independent of the item request below.
        fetchBiddingDetails(biddingNumber.toString(), null)

        mModel.fetchOfferPreciseItem(orderNumber = biddingNumber.orEmpty()).subscribeLifecycle(bindToLifecycle(), object :
                ObserverWrapper<GetRepairPreciseItemResponse>(observer) {

            override fun onNext(t: GetRepairPreciseItemResponse) {
                super.onNext(t)
                var projectName = ""
                // Keeps the last non-empty fault description across all faults. For example,
                // faults holding "A", "" and then "B" give projectName "B", which names the blank
                // row added when no items came back.
                if (t.data?.faults != null) {
                    t.data?.faults?.let { faultList ->
                        for (faultItem in faultList) {
                            faultItem.data.forEach {
                                if (!TextUtils.isEmpty(it.falutcodedescribe)) {
                                    projectName = it.falutcodedescribe
                                }
                            }
                        }
                    }


                    mView?.apply {
                        showDefProjectName(t.data!!.faults!!)
                    }
                }
                // Clearing first keeps a repeated fetch from duplicating rows.
                items.clear()
                t.data?.items?.forEach {
                    // Ids and creation times are removed so the rows are sent as plain item data
                    // when postBiddingOffer serializes the list.
                    it.id = null
                    it.createTime = null
                    it.materials?.forEach { m ->
                        m.hourPrice = m.hourPrice
                        m.hour = m.hour
                        m.materialNum = m.materialNum
                        m.materialPrice = m.materialPrice
                        m.id = null
                        m.offerItemId = null
                    }
                    items.add(it)
                }
                // addOfferItemData already calls calcTotal, so calcTotal runs twice on this path;
                // both runs give the same result.
                if (items.isNullOrEmpty()) {
                    addOfferItemData(projectName)
                }
                mView?.showOfferItem(items)
                calcTotal()
            }

            // On failure, a blank row is added only if the list is still empty, so rows from an
            // earlier load or user edits are kept.
            override fun onError(e: Throwable) {
                super.onError(e)
                if (items.isNullOrEmpty()) {
                    addOfferItemData("")
                }
                mView?.showOfferItem(items)
                calcTotal()
            }
        })
    }

    override fun fetchLastOfferItem(observer: Observer<GetOfferDetailsResponse>?) {
        mModel.fetchOfferDetails(offerId = offerId.orEmpty()).subscribeLifecycle(bindToLifecycle(), object : ObserverWrapper<GetOfferDetailsResponse>(observer) {
            override fun onNext(t: GetOfferDetailsResponse) {
                super.onNext(t)
                items.clear()
                // When the response data or its details base is null, no rows are copied and the
                // blank-row fallback below applies.
                t.data?.repairOfferDetailsBase?.offerItem?.forEach {
                    // Same clearing as for suggested items, so the earlier offer's rows are
                    // submitted without their old ids.
                    it.id = null
                    it.createTime = null
                    it.materials?.forEach { m ->
                        m.id = null
                        m.offerItemId = null
                    }
                    items.add(it)
                }
                if (items.isNullOrEmpty()) {
                    addOfferItemData("")
                }
                // visitInfo is replaced on every successful load, including with null when the
                // earlier offer has no base record.
                visitInfo = t.data?.repairOfferDetailsBase?.biddingOfferBase?.visitInfo
                visitInfo?.type = t.data!!.repairOfferDetailsBase?.biddingOfferBase?.visitType
                visitInfo?.price = t.data!!.repairOfferDetailsBase?.biddingOfferBase?.visitPrice
                mView?.showOfferItem(items)
                calcTotal()
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                if (items.isNullOrEmpty()) {
                    addOfferItemData("")
                }
                mView?.showOfferItem(items)
                calcTotal()
            }
        })
    }

    /**
     * Returns the new row to the view so it can insert it; the row is already appended to items at
     * that point.
     */
    override fun addOfferItem() {
        mView?.addOfferItem(addOfferItemData(""))
    }

    /**
     * Builds one item with the given name and a single material whose fields are empty apart from
     * the fourth constructor argument, "1". It appends the item to items and refreshes totals
     * before returning it.
     */
    fun addOfferItemData(defPrjoectName: String): RepairOfferItemDto {
        val repairOfferItemDto = RepairOfferItemDto(null, "", defPrjoectName, null, ArrayList<RepairOfferItemMaterialsDto>())
        val repairOfferItemMaterialsDto = RepairOfferItemMaterialsDto(null, null, "", "1", "", "", "")
        repairOfferItemDto.materials?.add(repairOfferItemMaterialsDto)
        items.add(repairOfferItemDto)
        calcTotal()
        return repairOfferItemDto
    }

    /**
     * position must be a valid index into items, otherwise removeAt throws before the view is
     * told.
     */
    override fun removeOfferItem(position: Int) {
        items.removeAt(position)
        mView?.removeOfferItem(position)
        calcTotal()
    }

    /**
     * Stops at the first validation message, so nothing is posted or opened while any required
     * field is empty.
     */
    override fun nextStep() {
        val error  = items.checkError(thePrice )
        if (error!=null){
            mView?.showToast(error)
            return
        }
        if (thePrice == ThePrice.BID) {
            // In BID mode home delivery passes the visit cost, or an empty one when none was
            // loaded, plus the address. Other service modes wrap visitInfo in an otherwise blank
            // offer info and go to the discount screen.
            if (serviceMode == ServiceMode.HomeDelivery.value) {
                mView?.apply {
                    gotoHomeDelivery(thePrice, items, visitInfo?:buidEmptyVisitCost(), userAddress)
                }
            } else {
                val visitCostObj = RepairQuoteOfferInfo("",null,null,visitInfo,"","","","")

                mView?.apply {
                    gotoDiscount(thePrice, serviceMode ?: "", items,visitCostObj)
                }
            }
        } else {
            // Outside BID mode the offer is posted directly: home delivery sets a free visit with
            // price "0.00", while other modes leave visit type and price null.
            val visitType: String?
            val visitPrice: String?
            if (serviceMode == ServiceMode.HomeDelivery.value) {
                visitType = VisitType.Free.value
                visitPrice = "0.00"
            } else {
                visitType = null
                visitPrice = null
            }
            // A missing fixed price defaults to "0.00" and fills both price slots of the offer
            // info.
            val price = this.price ?: "0.00"

            val visitCostObj = RepairQuoteOfferInfo(price,visitType,visitPrice,visitInfo,"0","",price,"")

            mView?.postBiddingOffer(visitCostObj, items)
        }
    }

    /**
     * In BID mode the three totals come from summing the items with allTotal. Otherwise the total
     * is just the bound price, for example "120.50", shown as 120.50 with material and work totals
     * of 0.00.
     */
    override fun calcTotal() {
        var total: BigDecimal = BigDecimal("0.00")
        var materialTotal  : BigDecimal = BigDecimal("0.00")
        var workTotal : BigDecimal = BigDecimal("0.00")

        if (thePrice == ThePrice.BID) {
            val all = items.allTotal()
            total = all.total
            materialTotal = all.materialTotal
            workTotal = all.workTotal
            mView?.showTotal(total, materialTotal, workTotal)
        } else {
            total = BigDecimal(price ?: "0.00")

            mView?.showTotal(total, BigDecimal("0.00"), BigDecimal("0.00"))
        }
        // Runs in both modes, so the bottom summary always reflects the current items.
        mView?.showBottomItem(items)
    }

    /**
     * Both offerInfo and items are serialized to JSON strings for the request. The items passed in
     * here can be any list, not only the presenter's field.
     */
    override fun postBiddingOffer(offerInfo: RepairQuoteOfferInfo, items: List<RepairOfferItemDto>, observer: Observer<BiddingOfferResponse>?) {
        mModel.postBiddingOffer(orderNumber = biddingNumber.orEmpty(), offerInfo = offerInfo.toJson(),
                items = items.toJson())
                .subscribeLifecycle(bindToLifecycle(),
                object : ObserverWrapper<BiddingOfferResponse>(observer) {
                    override fun onNext(t: BiddingOfferResponse) {
                        super.onNext(t)
                        // A non-null offerId means an earlier offer was loaded, so success is
                        // broadcast as a requote; otherwise it is a first quote. Either way the
                        // view then returns to bidding.
                        if (offerId != null) {
                            EventBus.getDefault().post(RequoteSuccessEvent(biddingNumber.orEmpty()))
                        } else {
                            EventBus.getDefault().post(QuoteSuccessEvent(biddingNumber.orEmpty()))
                        }
                        mView?.gotoBidding()
                    }
                }
        )
    }
}


/**
 * Returns the message for the first missing field, checking items in order and each item's
 * materials in order, or null when all are filled. Positions in messages are 1-based and passed
 * through toChinese. For example, a second item whose first material has no quantity yields the
 * quantity message for item 2, material 1.
 */
fun List<RepairOfferItemDto>.checkError(
    thePrice: ThePrice,
): String? {
    val repairOfferItems = ArrayList(this)
    // 项目 判空
    if (repairOfferItems.isNullOrEmpty()) {
        return "请添加项目"
    }
    // 依次判断项目字段
    repairOfferItems.forEachIndexed { i, repairOfferItemDto ->
        val index = i + 1  // human readable index
        when {
            // 项目->item 判空
            repairOfferItemDto.item.isNullOrEmpty() -> {
                return "请输入项目${index.toChinese()} 项目名称"
            }

            // 项目->materials 判空
            repairOfferItemDto.materials.isNullOrEmpty() -> {
                return "请添加项目${index.toChinese()} 材料"
            }

            // 项目->材料 字段判空
            else -> {
                // Within a material the checks run name, unit price, quantity, hour price, then
                // hours. Unit price and hour price are required only in BID mode, where calcTotal
                // sums them.
                repairOfferItemDto.materials?.forEachIndexed materialsForEach@{ j, repairOfferItemMaterialsDto ->
                    val mIndex = j + 1 // human readable index for materials
                    when {
                        // 项目->材料->material 名称字段判空
                        repairOfferItemMaterialsDto.material.isNullOrEmpty() -> {
                            return "请输入项目${index.toChinese()} 材料${mIndex.toChinese()} 材料名称"
                        }
                        // 项目->材料->materialPrice 材料单价字段判空
                        thePrice == ThePrice.BID && repairOfferItemMaterialsDto.materialPrice.isNullOrEmpty() -> {
                            return "请输入项目${index.toChinese()} 材料${mIndex.toChinese()} 材料单价"
                        }
                        // 项目->材料->materialNum 材料数量字段判空
                        repairOfferItemMaterialsDto.materialNum.isNullOrEmpty() -> {
                            return "请选择项目${index.toChinese()} 材料${mIndex.toChinese()} 材料数量"
                        }
                        // 项目->材料->hourPrice 工时价格字段判空
                        thePrice == ThePrice.BID && repairOfferItemMaterialsDto.hourPrice.isNullOrEmpty() -> {
                            return "请输入项目${index.toChinese()} 材料${mIndex.toChinese()} 工时价格"
                        }
                        // 项目->材料->hour 工时字段判空
                        repairOfferItemMaterialsDto.hour.isNullOrEmpty() -> {
                            return "请输入项目${index.toChinese()} 材料${mIndex.toChinese()} 工时"
                        }
                    }
                }
            }
        }
    }
    // An empty list never reaches here because the first check returns for it.
    return null
}
