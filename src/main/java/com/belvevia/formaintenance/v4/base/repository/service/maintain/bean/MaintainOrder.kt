/*
 * Holds one maintenance order as mutable fields that default to null, except itemCount, which
 * defaults to 0. Read-only properties split vehicleInfo on commas on every read and pick one part
 * by its position, from 0 to 9. Four price totals add up the matching field across the details
 * list.
 */
package com.belvevia.formaintenance.v4.base.repository.service.maintain.bean

data class MaintainOrder(
        var id: String? = null,
        var userName: String? = null,
        var orderNum: String? = null,
        var alipyTradeNo: String? = null,
        var businessId: String? = null,
        var itemIds: String? = null,
        var itemCount: Int = 0,
        var price: Float? = null,
        var originalPrice: Float? = null,
        var vehicleInfo: String? = null,
        var arriveTime: String? = null,
        var knotCode: String? = null,
        var createTime: String? = null,
        var customerNo: String? = null,
        var payType: Int? = null,
        var reason: String? = null,
        var schemeNumber: String? = null,
        var businessInfo: String? = null,
        var state: Int? = null,
        var refundState: Int? = null,
        var refundTime: String? = null,
        var details: List<DetailsBean>? = null) {

    val vehicleLogoUrl: String?
        get() = vehicleInfo?.split(",")?.getOrNull(0)

    val plate: String?
        get() = vehicleInfo?.split(",")?.getOrNull(1)

    /**
     * The fallback covers the whole chain, so a null vehicleInfo or one with fewer than three
     * parts gives "0". For example, "a,B1" gives "0".
     */
    val km: String?
        get() = vehicleInfo?.split(",")?.getOrNull(2)?:"0"

    val timeBuying: String?
        get() = vehicleInfo?.split(",")?.getOrNull(3)

    val brand: String?
        get() = vehicleInfo?.split(",")?.getOrNull(4)

    val series: String?
        get() = vehicleInfo?.split(",")?.getOrNull(5)

    val model: String?
        get() = vehicleInfo?.split(",")?.getOrNull(6)

    /**
     * Missing parts become empty strings, so a null vehicleInfo gives "--".
     */
    val vehicleModelInfo: String
        get() = String.format("%s-%s-%s", brand ?: "", series ?: "",
                model ?: "")

    val userPhone: String?
        get() = vehicleInfo?.split(",")?.getOrNull(8)

    val vehicleNum: String?
        get() = vehicleInfo?.split(",")?.getOrNull(9)

    /**
     * Distance comes from index 7, between model at 6 and userPhone at 8.
     */
    val distance: String?
        get() = vehicleInfo?.split(",")?.getOrNull(7)

    //优惠
    val favourable: Float
        get() = originalPrice?.minus(price?:0f)?: 0f

    /**
     * A null price on an entry counts as 0, and a null details list gives 0. For example, entries
     * priced 10 and null sum to 10. The three totals below work the same way.
     */
    val materialOriginalPrice: Float
        get() = details?.fold(0f) { acc, bean -> acc + (bean.materialOriginalPrice ?: 0f) }?: 0f

    val materialPrice: Float
        get() = details?.fold(0f) { acc, bean -> acc + (bean.materialPrice ?: 0f) }?: 0f

    val hourPrice: Float
        get() = details?.fold(0f) { acc, bean -> acc + (bean.hourPrice ?: 0f) }?: 0f

    val hourOriginalPrice: Float
        get() = details?.fold(0f) { acc, bean -> acc + (bean.hourOriginalPrice ?: 0f) }?: 0f

    /**
     * Holds one line item of the order. Its material and hour prices feed the four order totals
     * above.
     */
    data class DetailsBean(
            var materialName: String? = null,
            var totalPrice: Float? = null,
            var materialNum: String? = null,
            var name: String? = null,
            var hourPrice: Float? = null,
            var id: String? = null,
            var hourOriginalPrice: Float? = null,
            var totalOriginalPrice: Float? = null,
            var materialOriginalPrice: Float? = null,
            var materialPrice: Float? = null)
}
