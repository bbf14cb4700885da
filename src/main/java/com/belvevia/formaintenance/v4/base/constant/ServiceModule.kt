package com.belvevia.formaintenance.v4.base.constant

/**
 * Business module of a bidding or an order, as the server sends it in serviceModule: the first
 * digit is the trade (1 bid, 2 fixed price, 3 sell), the last the business (1 repair, 2 maintain,
 * 3 insurance, 4 car wash, 5 spray paint). [ALL] is the empty filter.
 */
enum class ServiceModule(val value: String, val business: String, val trade: String) {
    /**
     * Example: "2004" is car wash at a fixed price. ALL's empty code is never matched by find, so
     * an empty code counts as unknown.
     */
    ALL("", "全部", ""),
    RepairBid("1001", "维修", "询价"),
    MaintainBid("1002", "保养", "询价"),
    InsuranceBid("1003", "保险", "询价"),
    WashBid("1004", "洗车", "询价"),
    SprayPaintBid("1005", "钣喷", "询价"),
    RepairFixed("2001", "维修", "定价"),
    MaintainFixed("2002", "保养", "定价"),
    InsuranceFixed("2003", "保险", "定价"),
    WashFixed("2004", "洗车", "定价"),
    SprayPaintFixed("2005", "钣喷", "定价"),
    RepairSell("3001", "维修", "商城"),
    MaintainSell("3002", "保养", "商城"),
    InsuranceSell("3003", "保险", "商城"),
    WashSell("3004", "洗车", "商城"),
    SprayPaintSell("3005", "钣喷", "商城");

    companion object {
        /**
         * Exact string match; null or any code not listed gives null.
         */
        private fun find(serviceModule: String?): ServiceModule? =
                values().firstOrNull { it != ALL && it.value == serviceModule }

        /**
         * Both checks are needed. The first digit picks the trade, and find rejects codes not
         * listed, such as "1009".
         */
        @JvmStatic
        fun isBid(serviceModule: String?): Boolean = serviceModule?.startsWith("1") == true && find(serviceModule) != null

        @JvmStatic
        fun isFixed(serviceModule: String?): Boolean = serviceModule?.startsWith("2") == true && find(serviceModule) != null

        @JvmStatic
        fun isSell(serviceModule: String?): Boolean = serviceModule?.startsWith("3") == true && find(serviceModule) != null

        /** The business alone, e.g. "保养"; empty for an unknown code. */
        @JvmStatic
        fun moduleName(serviceModule: String?): String = find(serviceModule)?.business ?: ""

        /** Business and trade, e.g. "保养询价"; empty for an unknown code. */
        @JvmStatic
        fun serviceModuleName(serviceModule: String?): String =
                find(serviceModule)?.let { it.business + it.trade } ?: ""
    }
}
