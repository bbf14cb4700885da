package com.belvevia.formaintenance.activity.maintenance

import android.app.Activity

/**
 * 里程周期: 500 to 100000 km in steps of 500, shown as "5000公里". getTimeFirst turns a shown
 * name back into the mileage the scheme stores ("5000").
 */
class KmPeriodPopupWindow(activity: Activity?) : PeriodPopupWindow(activity, (500..100000 step 500).map { "$it$UNIT" }) {

    init {
        // Each new window replaces instance, so getInstance returns the one made last.
        instance = this
    }

    // "5000公里" gives "5000"; a name without the suffix comes back unchanged.
    fun getTimeFirst(kmName: String): String = kmName.removeSuffix(UNIT)

    companion object {
        private const val UNIT = "公里"
        private var instance: KmPeriodPopupWindow? = null

        /**
         * The window made last.
         */
        @JvmStatic
        fun getInstance(): KmPeriodPopupWindow = instance!!
    }
}
