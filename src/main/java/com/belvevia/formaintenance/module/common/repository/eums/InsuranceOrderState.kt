/*
 * Maps numeric insurance order status codes to description strings, falling back to
 * UNKNOWN_STATE's text for codes no constant carries.
 */
package com.belvevia.formaintenance.module.common.repository.eums

//订单状态处理
enum class InsuranceOrderState(private val state: Int, private val desc: String) {
    CANCEL(1, "订单取消"),
    TIMEOUT(5, "订单超时"),
    WAIT_BID(10, "等待竞价"),
    WAIT_CONFIRM(20, "等待确认"),
    WAIT_PAY(30, "待支付"),
    PAY_SUCCESS(40, "支付成功"),
    BID_SUCCESS(50, "投保完成"),
    WAIT_EVALUATE(60, "待评价"),
    UNKNOWN_STATE(999, "状态码有误");

    /**
     * Scans every constant regardless of the receiver, so any constant can be used to call it: for
     * example, 30 returns WAIT_PAY's description, while 7 matches nothing and reaches the
     * fallback.
     */
    fun state2Desc(state: Int): String {
        for (s in InsuranceOrderState.values()) {
            if (state == s.state) {
                return s.desc
            }
        }
        return UNKNOWN_STATE.desc
    }
}
