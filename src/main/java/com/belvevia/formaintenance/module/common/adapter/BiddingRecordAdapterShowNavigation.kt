/*
 * Opens a navigation choice popup for a record's location. Both the Activity and a separate
 * Context are handed to the popup. A null latitude or longitude reaches the popup as the string
 * "null", because toString is called on the nullable Double.
 */
package com.belvevia.formaintenance.module.common.adapter

import android.app.Activity
import android.content.Context
import android.view.Gravity

import com.belvevia.formaintenance.view.SelectNavPopupWindow2

/**
 * Function object taking coordinates and an address; coordinates are passed to the popup as
 * strings and the address is not used.
 */
internal class BiddingRecordAdapterShowNavigation(private val activity: Activity, private val context: Context) : (Double?, Double?, String) -> Unit {
    override fun invoke(latitude: Double?, longitude: Double?, address: String) {
        val popupWindow = SelectNavPopupWindow2(activity, context, latitude.toString(), longitude.toString())
        // Anchored to the activity's decor view so the popup sits at the bottom centre of the
        // whole window.
        popupWindow.showAtLocation(activity.window.decorView, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
    }
}
