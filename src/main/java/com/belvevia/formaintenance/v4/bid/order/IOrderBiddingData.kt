/*
 * Adapts a BiddingData bean to the IOrder and IOrderListUI contracts for one bidding item in an
 * order list. Most properties read and write straight through to data, while order and offer
 * fields that a bidding lacks read as null and drop writes. The display methods build styled text
 * from the bean, and actions() picks the quote, grab and contact actions from the state, module
 * and contact flag. remainTime() stores a server clock offset in timeDiff on its first call and
 * reuses it afterwards.
 */
package com.belvevia.formaintenance.v4.bid.order

import android.text.TextUtils
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.constant.AllowContact
import com.belvevia.formaintenance.v4.base.constant.BiddingState
import com.belvevia.formaintenance.v4.base.constant.ServiceModule
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.BiddingData
import com.jallalor.arch.common.extension.absoluteSizeSpan
import com.jallalor.arch.common.extension.foregroundColorSpan
import com.jallalor.arch.common.extension.getColor
import com.jallalor.arch.common.extension.getDimensionPixelSize
import com.jallalor.arch.common.extension.plus
import com.jallalor.arch.common.extension.safeLong
import com.jallalor.arch.common.extension.safeValue

interface IOrderBiddingData : IOrder, IOrderListUI {

    var data: BiddingData

    override fun biddingNumber(): CharSequence? {
        return biddingNumber
    }

    override fun desc1Icon(): Int? {
        return R.mipmap.v4_ic_plate
    }

    override fun desc1(): CharSequence {
        // With no plate, the plain vehicle name is shown; otherwise the bracketed plate and the
        // name share the qd_text_26 size but differ in colour (qd_text_33 against qd_text_99),
        // joined by a space.
        return if (TextUtils.isEmpty(data.vehicleInfoDto.plateNum)) {
            data.vehicleInfoDto.vehicleName.safeValue()
        } else {
            val plate = "【".plus(data.vehicleInfoDto.plateNum.safeValue()).plus("】")
                .absoluteSizeSpan(getDimensionPixelSize(R.dimen.qd_text_26))
                .foregroundColorSpan(getColor(R.color.qd_text_33))
            val name = data.vehicleInfoDto.vehicleName.safeValue()
                .absoluteSizeSpan(getDimensionPixelSize(R.dimen.qd_text_26))
                .foregroundColorSpan(getColor(R.color.qd_text_99))
            plate + " " + name
        }
    }

    override fun price(): CharSequence? {
        return price
    }

    override fun itemClick(): IOrderAction {
        return BiddingDetailsOrderAction(this)
    }

    override var biddingState: String?
        get() = data.biddingState
        set(value) {
            // A null is stored as an empty string, so the bean never receives null here; tel,
            // serviceMode and allowContact follow the same rule.
            data.biddingState = value ?: ""
        }

    override fun stateDesc(): CharSequence {
        // The colour comes from the BiddingState entry whose value equals data.biddingState; an
        // unknown state falls back to qd_text_33, and a null stateDescription yields an empty
        // string.
        val color = BiddingState.values()
            .firstOrNull { it.value == data.biddingState }
            ?.color
            ?: getColor(R.color.qd_text_33)

        return data.stateDescription
            ?.foregroundColorSpan(
                color
            )
            ?: ""
    }

    override var price: String?
        get() = data.price
        set(value) {
            data.price = value
        }


    override var tel: String?
        get() = data.contact
        set(value) {
            data.contact = value ?: ""
        }

    override var repairTrack: Boolean
        get() = data.repairTrack
        set(value) {}


    override var biddingNumber: String?
        get() = data.orderNumber
        set(value) {
            data.orderNumber = ""
        }

    override var serviceModule: String
        get() = data.serviceModule
        set(value) {
            data.serviceModule = value
        }

    override var serviceMode: String?
        get() = data.serviceMode
        set(value) {
            data.serviceMode = value ?: ""
        }

    override var allowContact: String?
        get() = data.allowContact
        set(value) {
            data.allowContact = value ?: ""
        }

    override fun actions(): List<IOrderAction> {
        val result = mutableListOf<IOrderAction>()
        val serviceModule = data.serviceModule

        // Actions exist only while the state is Bidding: bid modules get QuoteAction and fixed
        // modules get GrabAction. Any other module gets neither. ContactAction follows only when
        // allowContact equals AllowContact.YES.value, and every other state returns an empty list.
        if (biddingState == BiddingState.Bidding.value) {
            if (ServiceModule.isBid(serviceModule)) {
                result.add(QuoteAction(this))
            } else if (ServiceModule.isFixed(serviceModule)) {
                result.add(GrabAction(this))
            }

            if (allowContact == AllowContact.YES.value) {
                result.add(ContactAction(this))
            }
        }

        return result
    }

    /**
     * The implementer must keep this value between calls, because remainTime() computes the offset
     * only while it is null.
     */
    var timeDiff: Long?

    override fun remainTime(): Long {
        val endTime = data.expireTime.safeLong()
        if (timeDiff == null) {
            // Example: if the device reads 11000 while the server nowTime is 10000, timeDiff is
            // 1000. Later, with the device at 12000 and expireTime at 20000, the result is 20000 -
            // 12000 + 1000 = 9000 ms, counted on the server clock.
            timeDiff = System.currentTimeMillis() - data.nowTime.safeLong()
        }
        // This is not clamped, so it goes negative once expireTime has passed.
        return endTime - System.currentTimeMillis() + (timeDiff ?: 0L)
    }

    override fun showRemainTime(): Boolean {
        // This uses the same Bidding check as actions(), so the countdown and the action buttons
        // appear together.
        return data.biddingState == BiddingState.Bidding.value
    }

    /**
     * From here on, fields that BiddingData does not hold read as null and ignore any value
     * assigned.
     */
    override var orderState: String?
        get() = null
        set(value) {}

    override var orderNum: String?
        get() = null
        set(value) {}

    override var cancelState: String?
        get() = null
        set(value) {}

    override var offerState: String?
        get() = null
        set(value) {}

    override var offerStateDescription: String?
        get() = null
        set(value) {}

    override var gps: String?
        get() = null
        set(value) {}

    override var serviceType: String?
        get() = null
        set(value) {}

    override fun title(): CharSequence {
        return data.serviceItemBean.title.safeValue()
    }

    override fun readState(): Int? {
        // This is always 1, which the list contract treats as already read.
        return 1
    }

    override fun type(): CharSequence {
        // The module name comes from the serviceModule property, which is data.serviceModule.
        return ServiceModule.moduleName(serviceModule)
    }

    override var offerId: String?
        get() = null
        set(value) {}
}
