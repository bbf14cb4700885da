/*
 * Pairs each refund state code with a Chinese display text; the revoke and refuse entries have
 * negative codes, and the others have positive ones.
 */
package com.belvevia.formaintenance.v4.base.repository.service.common

enum class RefundStatus(val refundState: Int, val refundStateDesc: String) {
    STATUS_REVOKE(-20, "用户已取消"),
    STATUS_REFUSE(-10, "已拒绝退款"),

    STATUS_VERIFY(10, "商家处理剩余时间"),
    STATUS_REFUNDING(20, "已同意退款"),
    STATUS_SUCCESS(30, "退款已到账"),

    STATUS_PLATFORM_REFUNDING(1010, "平台已处理退款"),
    STATUS_PLATFORM_REFUSE(-1020, "平台已拒绝退款");

    /**
     * Plain Int constants separate from the enum entries; PLATFORM_REFUNDING's 10 equals
     * STATUS_VERIFY's code.
     */
    companion object {
        const val PLATFORM_NONE = 0
        const val PLATFORM_REFUNDING = 10
        const val PLATFORM_REFUSE = 20
    }
}
