/*
 * Holds one metal order and exposes it through the BaseOrder interface, so shared order code can
 * read it through one set of methods. Most overrides return a field directly or read from the
 * nested vehicleInfo. The text getters build display strings, and the numeric prices are converted
 * from the string fields through safeDouble. The integer orderState is translated into the
 * OrderState enum by a fixed code table. All fields are mutable vars, so each getter reflects the
 * values held at the moment it is called.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.module.common.kt.safeDouble
import com.belvevia.formaintenance.module.common.kt.safeValue
import com.belvevia.formaintenance.module.common.kt.toDate
import com.belvevia.formaintenance.module.main.order.base.BaseOrder
import com.belvevia.formaintenance.module.main.order.base.OrderState

/**
 * reason and refundTime are the only nullable fields, and their getters pass them through
 * safeValue.
 */
data class MetalOrder(
        /**
         * 订单id
         */
        var id: String,
        /**
         * 原价
         */
        var originalPrice: String,
        /**
         * 折扣后价格
         */
        var price: String,
        /**
         * 订单号
         */
        var orderNum: String,
        var payType: Int,
        var createTime: Long,
        var orderState: Int,

        var reason: String?,

        var refundState: Int,
        var refundTime: Long?,

        var schemeNumber: String,

        var metalItems: List<MetalItem>,

        var vehicleInfo: MetalVehicleInfo,
        var arriveTime: String,
        var timeOut: Int,
        var tel: String
): BaseOrder {
        override fun id(): String {
                return id
        }

        override fun orderNum(): String {
                return orderNum
        }

        override fun vehicleLogo(): String {
                return vehicleInfo.image
        }

        override fun plate(): String {
                return vehicleInfo.vehicleNum
        }

        override fun vehicleType(): String {
                return vehicleInfo.vehicleType
        }

        override fun vehicleMileageText(): String {
                // The mileage is followed by km with no space, so a mileage of 1200 gives
                // "1200km".
                return "${vehicleInfo.mileage}km"
        }

        override fun appointmentText(): String {
                return "$arriveTime 预约到店"
        }

        override fun createTime(): String {
                return createTime.toDate()
        }

        override fun itemNumText(): String {
                return "${metalItems.size} 个项目"
        }

        /**
         * The discount is the difference of the two string prices after safeDouble; for example,
         * "100" and "80" give 20.0 when both parse.
         */
        override fun discount(): Double {
                return originalPrice.safeDouble() - price.safeDouble()
        }

        override fun price(): Double {
                return price.safeDouble()
        }

        override fun originalPrice(): Double {
                return originalPrice.safeDouble()
        }

        override fun orderState(): OrderState {
                // Only these nine codes map to a named state; any other value, such as 0 or 50,
                // yields UNDEFINED.
                return when (orderState) {
                        10 -> OrderState.WAITING_PAY
                        20 -> OrderState.PAID
                        30 -> OrderState.ACCEPTED_ORDER
                        40 -> OrderState.DONE
                        -12 -> OrderState.CANCEL_BUSINESS
                        -14 -> OrderState.CANCEL_BUSINESS_REFUSE
                        -16 -> OrderState.CANCEL_USER_ACCEPTED
                        -18 -> OrderState.CANCEL_USER_NOT_ACCEPTED
                        -20 -> OrderState.CANCEL_USER_UNPAID
                        else -> OrderState.UNDEFINED
                }
        }

        override fun tel(): String {
                return tel
        }

        override fun reason(): String {
                return reason.safeValue()
        }

        override fun refundTime(): String {
                // A null refundTime skips toDate, and the null is handed to safeValue.
                return refundTime?.toDate().safeValue()
        }

}
