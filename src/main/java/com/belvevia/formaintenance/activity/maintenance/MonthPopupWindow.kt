package com.belvevia.formaintenance.activity.maintenance

import android.app.Activity

/**
 * 时间周期: 1 to 60 months; the chosen number is what the scheme stores.
 */
class MonthPopupWindow(activity: Activity?) : PeriodPopupWindow(activity, (1..60).map { it.toString() })
