/*
 * Holds one insurance service order as a serializable bean, with its state and type codes kept as
 * companion constants and vehicle details nested inside.
 */
package com.belvevia.formaintenance.v4.base.repository.service.insurance.bean

class InsuranceServiceBean : java.io.Serializable {
    var createTime: Long = 0

    var expireTime: Long? = null
    var orderNumber: String? = null
    var plateNum: String? = null
    /**
     * New instances start at 10, waiting for bids.
     */
    var state: Int = STATE_WAIT_BIDDING

    var stateDes: String? = null
    var tel: String? = null
    var terminationTime: Long? = null
    var title: String? = null
    var type: Int? = null
    var typeDes: String? = null
    var vehicleDetails: VehicleDetails? = null
    var vehicleInfo: String? = null

    /**
     * 判断是否为新车
     */
    fun isNewCar(): Boolean {
        // A null type gives false; only code 20 counts, so renewal (10) also gives false.
        return type != null && type == TYPE_NEW
    }

    /**
     * Code values do not follow the order listed: timeout is 5, and waiting for payment (30) sits
     * below waiting to insure (40).
     */
    companion object {
        /**
         * 取消
         */
        val STATE_CANCEL = 1

        /**
         * 待投标
         */
        val STATE_WAIT_BIDDING = 10

        /**
         * 待确认
         */
        val STATE_WAIT_CONFIRMATION = 20

        /**
         * 待投保
         */
        val STATE_WAIT_INSURE = 40

        /**
         * 待支付
         */
        val STATE_WAIT_PAY = 30

        /**
         * 待商家确认
         */
        val STATE_WAIT_OWNER_CONFIRMATION = 50

        /**
         * 待评价
         */
        val STATE_WAIT_EVALUATION = 60

        /**
         * 投标超时
         */
        val STATE_TIMEOUT = 5

        /**
         * 新车
         */
        val TYPE_NEW = 20

        /**
         * 续保
         */
        val TYPE_RENEWAL = 10
    }

    val brand: String get() {
        // Returns the text before the first hyphen, e.g. "A-B" gives "A"; with no hyphen it
        // returns the whole string, and it returns "" when vehicleInfo is null.
        return vehicleInfo?.split("-")?.getOrNull(0) ?: ""
    }

    class VehicleDetails : java.io.Serializable {
        var brandName: String? = null
        var logo: String? = null
        var modelName: String? = null
        var seriesName: String? = null
        var vehicleNum: String? = null
    }
}
