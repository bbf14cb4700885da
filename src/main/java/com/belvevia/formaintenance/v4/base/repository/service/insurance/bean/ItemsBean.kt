/*
 * Carries one priced insurance line item as a serializable bean, with companion codes for its type
 * field and a fallback price accessor.
 */
package com.belvevia.formaintenance.v4.base.repository.service.insurance.bean

import android.text.TextUtils

class ItemsBean : java.io.Serializable {
    var biddingId: String? = null

    /**
     * Returns "0.00" when price is null or empty, otherwise price unchanged, so a blank price
     * shows as zero.
     */
    fun getPrice2(): String? {
        return if (TextUtils.isEmpty(price)) {
            "0.00"
        } else price
    }

    var drift: String? = null
    var id = 0
    var insuranceItem: String? = null
    var insuranceItemId = 0
    var isOpen = false
    var price: String? = null
    var property: String? = null
    var type = 0

    companion object {
        /**
         * 交通事故
         */
        val TYPE_TRAFFIC_ACCIDENT = 1

        /**
         * 车船税
         */
        val TYPE_VEHICLE_TAX = 2

        /**
         * 商业险
         */
        val TYPE_COMMERCIAL = 3

        /**
         * 商业险附加险
         */
        val TYPE_COMMERCIAL_ADDITIONAL = 4
    }
}
