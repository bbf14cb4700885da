/*
 * The order model that the order list row reads. The default methods build display text from the
 * abstract values, with fixed labels in front of the order number, the discount and the total.
 */
package com.belvevia.formaintenance.module.main.order.base

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.kt.foregroundColorSpan
import com.belvevia.formaintenance.module.common.kt.plus
import com.jallalor.arch.common.configurator.JBT

interface BaseOrder {
    fun id(): String
    fun orderNum(): String
    fun orderNumText(): String = "订单编号:" + orderNum()
    fun orderState(): OrderState
    fun vehicleLogo(): String
    fun plate(): String
    fun vehicleType(): String
    fun vehicleMileageText(): String
    fun appointmentText(): String
    fun itemNumText(): String
    fun originalPrice(): Double
    fun discount(): Double
    /**
     * The Double is appended as is, so a discount of 5 shows as "优惠: ¥5.0".
     */
    fun discountText(): String = "优惠: ¥" + discount()
    fun price(): Double
    fun priceText(): String {
        val context = JBT.getApplicationContext()
        // Only the "合计: " label gets the qd_text_33 colour span. The result is then turned into a
        // plain String, and the price follows as a Double, so 120 gives "合计: ¥120.0".
        return ("合计: ".foregroundColorSpan(context.resources.getColor(R.color.qd_text_33)) + ("¥" + price())).toString()
    }
    fun createTime(): String
    fun tel(): String
    fun reason(): String
    fun refundTime(): String
}
