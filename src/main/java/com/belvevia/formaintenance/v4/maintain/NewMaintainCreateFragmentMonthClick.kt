/*
 * Handles taps on the maintenance-interval field. It opens a month dialog seeded from the field's
 * tag and stores the picked month count back in that tag. Whole-year values get a year label. It
 * then writes the mileage and the interval into the scheme bean and into every material's dcm and
 * dci. The write-back steps match the mileage click handler, so the bean and all materials carry
 * both current values, whichever field changed last.
 */
package com.belvevia.formaintenance.v4.maintain

import android.text.TextUtils
import android.view.View

import com.belvevia.formaintenance.dialog.CommonDialogHelper

/**
 * 保养月数点击事件.
 */
internal class NewMaintainCreateFragmentMonthClick(private val fragment: NewMaintainCreateFragment): View.OnClickListener {
    /**
     * The dialog is seeded from the tag, not the text, so it gets the raw month count even while
     * the label shows years. A null tag becomes the string "null".
     */
    override fun onClick(v: View?) {
        // A new dialog helper is built on every click, bound to the fragment's activity.
        CommonDialogHelper.builder()
                .withContext(fragment.activity)
                .build()
                .showMaintainTimeDialog(
                        fragment.tvCircleMileageMonth?.tag.toString(),
                        object : CommonDialogHelper.OnWithResultClickListener {
                            // Runs once for each confirmed selection. The tag is set before the
                            // label so that the reads further down see the new value.
                            override fun onResult(result: String?) {

                                // The tag keeps the raw month count, which is what gets copied
                                // into intervals and dci; the text is only for display.
                                fragment.tvCircleMileageMonth?.setTag(result)
                                // 60, 72, 84 and 96 months show as whole years, for example "72"
                                // shows "6年"; any other value, including null, is shown exactly as
                                // returned.
                                when (result) {
                                    "60" -> {
                                        fragment.tvCircleMileageMonth?.text = "5年"
                                    }
                                    "72" -> {
                                        fragment.tvCircleMileageMonth?.text = "6年"
                                    }
                                    "84" -> {
                                        fragment.tvCircleMileageMonth?.text = "7年"
                                    }
                                    "96" -> {
                                        fragment.tvCircleMileageMonth?.text = "8年"
                                    }
                                    else -> fragment.tvCircleMileageMonth?.text = result
                                }

                                // Mileage is re-read from its own view so both fields are written
                                // together, matching the mileage handler.
                                val mileage = fragment.tvCircleMileage?.text.toString().trim()
                                // The cast fails with an exception if the tag was ever set to a
                                // non-String value.
                                val intervals = fragment.tvCircleMileageMonth?.getTag() as String?

                                fragment.mMaintainSchemeBean?.mileage = mileage
                                // intervals holds the raw month string set above, for example "72"
                                // and not "6年".
                                fragment.mMaintainSchemeBean?.intervals = intervals

                                // 所有材料的 dcm dci 同步修改
                                fragment.adapter?.getData()?.forEach { itemsBean ->
                                    itemsBean.dis?.forEach { project ->
                                        project.dms?.forEach { materialsBean ->
                                            if (!TextUtils.isEmpty(mileage)) {
                                                // An empty mileage, such as a cleared field trimmed
                                                // to "", leaves each material's dcm unchanged.
                                                materialsBean.dcm = mileage
                                            }
                                            // A null or empty interval leaves every material's
                                            // current dci unchanged.
                                            if (!TextUtils.isEmpty(intervals)) {
                                                materialsBean.dci = intervals
                                            }
                                        }
                                    }
                                }
                                // Materials are changed in place, so the whole list has to be
                                // redrawn.
                                fragment.adapter?.notifyDataSetChanged()
                            }

                        })
    }
}
