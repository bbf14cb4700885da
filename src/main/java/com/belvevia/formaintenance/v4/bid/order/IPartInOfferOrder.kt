/*
 * Presents a TakePartInOfferData record through the IOrder and IOrderListUI contracts, so an offer
 * the user took part in can be listed and acted on like any other order. Most properties read and
 * write straight through to data, and a null write is stored as an empty string. Fields the record
 * lacks read as null and ignore writes. List text is built from data with size and color spans.
 * The remaining-time countdown is corrected by the clock offset in timeDiff, which the
 * implementing class must store because an interface property has no backing field. Tapping an
 * item yields a BiddingDetailsOrderAction, and the operation hooks fall back to the inherited
 * defaults.
 */
package com.belvevia.formaintenance.v4.bid.order

import android.text.TextUtils
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.kt.safeValue
import com.belvevia.formaintenance.v4.base.constant.OfferState
import com.belvevia.formaintenance.v4.base.constant.OfferStateFilter
import com.belvevia.formaintenance.v4.base.constant.ServiceModule
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.TakePartInOfferData
import com.jallalor.arch.common.extension.absoluteSizeSpan
import com.jallalor.arch.common.extension.foregroundColorSpan
import com.jallalor.arch.common.extension.getColor
import com.jallalor.arch.common.extension.getDimensionPixelSize
import com.jallalor.arch.common.extension.plus
import com.jallalor.arch.common.extension.safeLong

interface IPartInOfferOrder : IOrder, IOrderListUI {

    var data: TakePartInOfferData

    /**
     * Writing null stores an empty string, so reading after a null write gives "" rather than
     * null; the other setters that use ?: "" behave the same way.
     */
    override var orderNum: String?
        get() = data.orderNum
        set(value) {
            data.orderNum = value ?: ""
        }


    override var offerId: String?
        get() = data.offerId
        set(value) {
            data.offerId = value ?: ""
        }

    override var offerStateDescription: String?
        get() = data.offerStateDescription
        set(value) {
            data.offerStateDescription = value ?: ""
        }

    override var serviceModule: String
        get() = data.serviceModule
        set(value) {
            data.serviceModule = value
        }

    override var offerState: String?
        get() = data.offerState
        set(value) {
            data.offerState = value ?: ""
        }

    override var serviceMode: String?
        get() = data.serviceMode
        set(value) {
            data.serviceMode = value ?: ""
        }

    override var price: String?
        get() = data.price
        set(value) {
            data.price = value
        }

    /** Offset between the local clock and the server's time, in milliseconds. */
    var timeDiff: Long?

    override var repairTrack: Boolean
        get() = data.repairTrack
        set(value) {}

    override var tel: String?
        get() = data.contact
        set(value) {
            data.contact = value ?: ""
        }

    override var allowContact: String?
        get() = data.allowContact
        set(value) {
            data.allowContact = value ?: ""
        }


    /**
     * These fields have no counterpart in data, so they always read as null and drop any value
     * written to them.
     */
    override var orderState: String?
        get() = null
        set(value) {}

    override var serviceType: String?
        get() = null
        set(value) {}

    override var gps: String?
        get() = null
        set(value) {}

    override var cancelState: String?
        get() = null
        set(value) {}

    override var biddingState: String?
        get() = null
        set(value) {}

    /**
     * This reads data.orderNumber, which is a different field from data.orderNum behind orderNum.
     */
    override var biddingNumber: String?
        get() = data.orderNumber
        set(value) {
            data.orderNumber = ""
        }


    /**
     * Tapping a list item opens the bidding details for this order.
     */
    override fun itemClick(): IOrderAction {
        return BiddingDetailsOrderAction(this)
    }

    /**
     * Without a plate number, this returns the bare vehicle name with no styling. Otherwise it
     * wraps the plate in 【】 brackets and joins it to the name with a space; both get the same text
     * size but different colors.
     */
    override fun desc1(): CharSequence {
        if (TextUtils.isEmpty(data.vehicleInfoDto.plateNum)) {
            return data.vehicleInfoDto.vehicleName.safeValue()
        }

        val plate = "【".plus(data.vehicleInfoDto.plateNum.safeValue()).plus("】").absoluteSizeSpan(getDimensionPixelSize(R.dimen.qd_text_26)).foregroundColorSpan(getColor(R.color.qd_text_33))

        val name = data.vehicleInfoDto.vehicleName.safeValue().absoluteSizeSpan(getDimensionPixelSize(R.dimen.qd_text_26)).foregroundColorSpan(getColor(R.color.qd_text_99))

        return plate + " " + name

    }

    override fun desc1Icon(): Int? {
        return R.mipmap.v4_ic_plate
    }

    override fun readState(): Int? = 1


    /**
     * Returns the milliseconds left as expireTime minus the estimated server time. For example, a
     * server nowTime of 1000 seen at local time 1500 gives timeDiff 500; at local time 2500 with
     * expireTime 5000, the result is 5000 - 2500 + 500 = 3000. The result goes negative once the
     * offer has expired.
     */
    override fun remainTime(): Long {
        val expireTime = data.expireTime.safeLong()

        // Computed once, so the countdown follows the server's clock
        if (timeDiff == null) {
            timeDiff = System.currentTimeMillis() - data.nowTime.safeLong()
        }
        val td = timeDiff ?: 0L
        return expireTime - System.currentTimeMillis() + td
    }

    /**
     * The countdown is shown only while the offer state equals the WaitingChoice filter value.
     */
    override fun showRemainTime(): Boolean {
        return OfferStateFilter.WaitingChoice.value == data.offerState
    }

    override fun type(): String {
        return ServiceModule.moduleName(serviceModule)
    }

    override fun price(): String? {
        return data.price
    }

    override fun biddingNumber(): CharSequence? {
        return biddingNumber
    }

    override fun title(): String {
        return data.serviceItemBean.title.safeValue()
    }

    override fun allowContact(): Boolean {
        return super.allowContact()
    }

    override fun evaluation(context: IOrderOperationContext) {
        super.evaluation(context)
    }

    override fun refundDetail(context: IOrderOperationContext) {
        super.refundDetail(context)
    }

    override fun cancleOrder(context: IOrderOperationContext) {
        super.cancleOrder(context)
    }

    override fun deleteOrder(context: IOrderOperationContext) {
        super.deleteOrder(context)
    }

    override fun inDoorService(): Boolean {
        return super.inDoorService()
    }

    /**
     * Colors the state text with the OfferState entry whose value matches data.offerState, and
     * falls back to qd_text_33 when no entry matches.
     */
    override fun stateDesc(): CharSequence {
        return data.offerStateDescription.foregroundColorSpan(OfferState.values().find { it.value == data.offerState }?.color
                ?: getColor(R.color.qd_text_33))
    }

    override fun deleteOffer(context: IOrderOperationContext) {
        super.deleteOffer(context)
    }

    override fun repairTract(context: IOrderOperationContext) {
        super.repairTract(context)
    }

    override fun cancelQuote(context: IOrderOperationContext) {
        super.cancelQuote(context)
    }

    override fun statement(context: IOrderOperationContext) {
        super.statement(context)
    }

    override fun contact(context: IOrderOperationContext) {
        super.contact(context)
    }

    override fun navi(context: IOrderOperationContext) {
        super.navi(context)
    }

}
