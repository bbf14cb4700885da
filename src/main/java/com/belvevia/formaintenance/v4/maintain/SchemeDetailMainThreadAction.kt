/*
 * Applies a loaded maintenance scheme to the fragment on the main thread. It switches the layout
 * to its normal state and stores the bean on the fragment, where the material pickers later read
 * mileage and intervals. It then fills the vehicle, mileage, interval and name views, expands the
 * first item and its first project, and appends the items to the fragment's data before refreshing
 * the adapter.
 */
package com.belvevia.formaintenance.v4.maintain

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.kt.safeValue
import com.belvevia.formaintenance.v4.base.repository.service.goods.initMaterialDataCateAndProjectName
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainSchemeBean
import com.belvevia.formaintenance.widget.SmartLayout

internal class SchemeDetailMainThreadAction(
    private val fragment: NewMaintainCreateFragment,
    private val maintainSchemeBean: MaintainSchemeBean,
    private val vehicles: String
) : () -> Unit {

    override fun invoke() {
        // The non-null assertion throws if the fragment's view is already gone when this runs.
        fragment.view!!.findViewById<SmartLayout>(R.id.layoutSmart).showNormal()
        fragment.mMaintainSchemeBean = maintainSchemeBean
        // This text is overwritten by vehicles further down.
        fragment.vehicleName?.also { fragment.tvVehicle?.text = it }
        fragment.tvCircleMileage?.text = safeValue(maintainSchemeBean.mileage)
        // Intervals are stored in months; known values are shown as whole years
        when (maintainSchemeBean.intervals) {
            "60" -> fragment.tvCircleMileageMonth?.text = "5年"
            "72" -> fragment.tvCircleMileageMonth?.text = "6年"
            "84" -> fragment.tvCircleMileageMonth?.text = "7年"
            "96" -> fragment.tvCircleMileageMonth?.text = "8年"
            else -> fragment.tvCircleMileageMonth?.text = safeValue(maintainSchemeBean.intervals)
        }
        // The tag always keeps the raw month count, e.g. "60" while the text shows the year label.
        fragment.tvCircleMileageMonth?.tag = safeValue(maintainSchemeBean.intervals)

        maintainSchemeBean.initMaterialDataCateAndProjectName()

        // Only the first item and its first project are opened, and only when both lists are
        // non-empty.
        maintainSchemeBean.items?.also {
            if (it.isNotEmpty()) {
                it[0].dis?.also { projects ->
                    if (projects.isNotEmpty()) {
                        it[0].openList = true
                        projects[0].isOpenList = true
                    }
                }
            }
        }
        fragment.edtSchemeName?.setText(maintainSchemeBean.name)
        fragment.tvVehicle?.text = vehicles

        maintainSchemeBean.items?.also {
            // Items are appended, so running this twice duplicates the list.
            fragment.datas.addAll(it)
            fragment.adapter?.notifyDataSetChanged()
        }
    }
}
