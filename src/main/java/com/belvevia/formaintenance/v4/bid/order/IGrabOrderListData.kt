/*
 * Exposes a mutable OrderListData record through the IOrder and IOrderListUI contracts so one
 * object serves both the order logic and the list row UI. Most properties read and write straight
 * through to data, mapping null writes to defaults, while the bidding and offer properties are
 * fixed at null. The UI methods build styled text from the record: a status line chosen from the
 * refund, cancel and order states, and a vehicle line with an optional plate. A click on the row
 * yields a details action wrapping this object.
 */
package com.belvevia.formaintenance.v4.bid.order

import android.text.TextUtils
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.constant.CancelState
import com.belvevia.formaintenance.v4.base.constant.OrderRefundState
import com.belvevia.formaintenance.v4.base.constant.OrderState
import com.belvevia.formaintenance.v4.base.constant.ServiceModule
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.OrderListData
import com.jallalor.arch.common.extension.absoluteSizeSpan
import com.jallalor.arch.common.extension.foregroundColorSpan
import com.jallalor.arch.common.extension.getColor
import com.jallalor.arch.common.extension.getDimensionPixelSize
import com.jallalor.arch.common.extension.plus
import com.jallalor.arch.common.extension.safeValue

interface IGrabOrderListData : IOrder, IOrderListUI {

    /**
     * Backing record for the forwarded properties; no getter caches, so reassigning it changes
     * every value read afterwards.
     */
    var data: OrderListData

    override var biddingNumber: String?
        get() = data.biddingNumber
        set(value) {
            // Null writes become an empty string; orderNum, orderState, cancelState, price and tel
            // do the same, while gps stores null as given.
            data.biddingNumber = value ?: ""
        }

    override fun biddingNumber(): CharSequence? {
        return biddingNumber
    }

    override var orderNum: String?
        get() = data.orderNum
        set(value) {
            data.orderNum = value ?: ""
        }

    override var allowContact: String?
        get() = data.allowContact
        set(value) {
            data.allowContact
        }

    override var gps: String?
        get() = data.gps
        set(value) {
            data.gps = value
        }

    /**
     * Shares the data.serviceType field with serviceType below, but a null write here stores an
     * empty string where serviceType stores "0".
     */
    override var serviceMode: String?
        get() = data.serviceType
        set(value) {
            data.serviceType = value ?: ""
        }

    override var orderState: String?
        get() = data.orderState
        set(value) {
            data.orderState = value ?: ""
        }

    override var cancelState: String?
        get() = data.cancelState
        set(value) {
            data.cancelState = value ?: ""
        }

    override var price: String?
        get() = data.price
        set(value) {
            data.price = value ?: ""
        }

    override fun price() = data.price

    override var serviceType: String?
        get() = data.serviceType
        set(value) {
            data.serviceType = value ?: "0"
        }

    override var serviceModule: String
        get() = data.serviceModule
        set(value) {
            data.serviceModule = value
        }

    override var tel: String?
        get() = data.tel
        set(value) {
            data.tel = value ?: ""
        }

    /**
     * Always reads null and drops writes, as do offerId, offerState and offerStateDescription.
     */
    override var biddingState: String?
        get() = null
        set(value) {}

    override var offerId: String?
        get() = null
        set(value) {}

    override var offerState: String?
        get() = null
        set(value) {}

    override var offerStateDescription: String?
        get() = null
        set(value) {}

    override var repairTrack: Boolean
        get() = data.repairTrack
        set(value) {}

    override fun showRemainTime(): Boolean {
        return false
    }

    override fun stateDesc(): CharSequence {
        val stateName: String
        val color: Int
        // Refund state wins: any value other than NONE or ERROR shows the matching refund name and
        // color, or empty text in qd_text_33 when no entry matches.
        if (data.refundState != OrderRefundState.NONE.value && data.refundState != OrderRefundState.ERROR.value) {
            val state = OrderRefundState.values().firstOrNull { it.value == data.refundState }
            stateName = state?.stateName ?: ""
            color = state?.color ?: getColor(R.color.qd_text_33)
        } else {
            // With no active refund, an uncancelled order shows its order state; otherwise the
            // cancel state name is shown, always in light gray.
            if (data.cancelState == CancelState.NotCancelled.value) {
                val state = OrderState.values().firstOrNull { it.value == data.orderState }
                stateName = state?.stateName ?: ""
                color = state?.color ?: getColor(R.color.qd_text_33)
            } else {
                val state = CancelState.values().firstOrNull { it.value == data.cancelState }
                stateName = state?.stateName ?: ""
                color = getColor(R.color.qd_state_light_gray)
            }
        }
        return stateName.foregroundColorSpan(color)
    }

    override fun title() = data.title

    override fun type() = ServiceModule.serviceModuleName(serviceModule)

    override fun readState(): Int? {
        return data.readState
    }

    override fun desc1Icon(): Int? {
        return R.mipmap.v4_ic_plate
    }

    override fun desc1(): CharSequence {
        // TextUtils.isEmpty is true for a null or empty plate, and then the vehicle name is
        // returned without any sizing or color.
        return if (TextUtils.isEmpty(data.vehicleInfo?.plateNum)) {
            data.vehicleInfo?.vehicleName.safeValue()
        } else {
            // For plate A123 the text reads 【A123】, a space, then the name; both parts use size
            // qd_text_26, the plate in qd_text_33 and the name in qd_text_99.
            val plate = "【${data.vehicleInfo?.plateNum.safeValue()}】"
                .absoluteSizeSpan(getDimensionPixelSize(R.dimen.qd_text_26))
                .foregroundColorSpan(getColor(R.color.qd_text_33))
            val name = data.vehicleInfo?.vehicleName.safeValue()
                .absoluteSizeSpan(getDimensionPixelSize(R.dimen.qd_text_26))
                .foregroundColorSpan(getColor(R.color.qd_text_99))
            plate + " " + name
        }
    }

    /**
     * Always zero, matching showRemainTime returning false.
     */
    override fun remainTime() = 0L

    override fun itemClick(): IOrderAction {
        // Each call builds a new details action around this object, so it reads whatever data
        // holds at that time.
        return OrderDetailsAction(this)
    }
}
