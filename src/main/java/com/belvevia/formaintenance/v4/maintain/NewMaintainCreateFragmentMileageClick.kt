/*
 * Handles taps on the mileage field of the maintenance-scheme form. It opens a kilometer dialog
 * seeded with the current value, and when a result comes back it writes that result to the mileage
 * view. It then copies the mileage and the month interval into the scheme bean and onto every
 * material in the adapter's nested items, projects and materials. The interval is read from the
 * month view's tag, which the month click handler sets, and both handlers use the same write-back
 * steps.
 */
package com.belvevia.formaintenance.v4.maintain

import android.text.TextUtils
import android.view.View

import com.belvevia.formaintenance.dialog.CommonDialogHelper

/**
 * 公里数点击事件.
 */
internal class NewMaintainCreateFragmentMileageClick(private val fragment: NewMaintainCreateFragment): View.OnClickListener {
    /**
     * Opens the mileage dialog seeded with the current text; when tvCircleMileage is null the seed
     * is the string "null", since toString() runs on a null text.
     */
    override fun onClick(v: View?) {
        // A new dialog helper is built on every click, with the fragment's activity as its
        // context.
        CommonDialogHelper.builder()
                .withContext(fragment.activity)
                .build()
                .showKilometerDialog(
                        fragment.tvCircleMileage?.text.toString(),
                        object : CommonDialogHelper.OnWithResultClickListener {
                            // Runs when the dialog returns a value, and every material in the list
                            // is updated on each result.
                            override fun onResult(result: String?) {
                                fragment.tvCircleMileage?.text = result

                                // Read back from the view after assigning, so the value is trimmed
                                // and a null result turns into the string "null", which is not
                                // empty.
                                val mileage = fragment.tvCircleMileage?.text.toString().trim()
                                // The month interval comes from the tag, not the text, because the
                                // text may show a year label such as "5年".
                                val intervals = fragment.tvCircleMileageMonth?.getTag() as String?

                                fragment.mMaintainSchemeBean?.mileage = mileage
                                // Both fields are written even when only the mileage changed, so
                                // the bean always matches both views.
                                fragment.mMaintainSchemeBean?.intervals = intervals

                                // 所有材料的 dcm dci 同步修改
                                fragment.adapter?.getData()?.forEach { itemsBean ->
                                    itemsBean.dis?.forEach { project ->
                                        project.dms?.forEach { materialsBean ->
                                            if (!TextUtils.isEmpty(mileage)) {
                                                // A blank value never overwrites the material's
                                                // existing dcm, so an emptied field keeps each
                                                // material's old mileage.
                                                materialsBean.dcm = mileage
                                            }
                                            // The interval follows the same rule: a null tag or an
                                            // empty string keeps each material's current dci.
                                            if (!TextUtils.isEmpty(intervals)) {
                                                materialsBean.dci = intervals
                                            }
                                        }
                                    }
                                }
                                // Needed because the materials are edited in place and the list
                                // would not redraw otherwise.
                                fragment.adapter?.notifyDataSetChanged()
                            }

                        })
    }
}
