/*
 * Order lifecycle states keyed by integer codes 0 to 10, with UNDEFINED (-1) as the fallback for
 * codes that match nothing.
 */
package com.belvevia.formaintenance.module.common.enumdef

enum class OrderState(val state: Int) {
    UNDEFINED(-1),
    DELETE(0),
    WAITING_PAY(1),
    PAID(2),
    ACCEPTED_ORDER(3),              //接单未预约
    APPOINTMENT_TIMEOUT(4),            //预约超时
    CANCEL_USER_UNPAID(5),          //用户取消(未支付)
    CANCEL_USER_NOT_ACCEPTED(6),    //用户取消(未接单)
    CANCEL_USER_ACCEPTED(7),        //用户取消(已接单)
    CANCEL_BUSINESS_REFUSE(8),      //商家拒绝接单
    CANCEL_BUSINESS(9),             //商家取消接单
    DONE(10);                       //订单完成

    companion object {
        /**
         * Scans the constants in declaration order and returns the first whose state matches, so 4
         * gives APPOINTMENT_TIMEOUT and 42 gives UNDEFINED.
         */
        fun warp(state: Int): OrderState {
            OrderState.values().forEach {
                if (it.state == state) return it
            }
            return UNDEFINED
        }
    }
}
