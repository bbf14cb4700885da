/*
 * Saves a maintenance scheme once the user confirms. A click checks the form with checkForm and
 * shows a confirmation dialog whose text depends on whether schemeNumber is set. On confirm, a
 * work thread copies mMaintainSchemeBean into mMaintainSchemeBeanParams, strips empty data from
 * the copy, and turns the copy and the selected vehicles into JSON with GsonUtils. The main thread
 * then passes those strings, the scheme number and the entered name to the presenter's
 * getMaintainScheme.
 */
package com.belvevia.formaintenance.v4.maintain

import android.text.TextUtils
import android.view.View

import com.belvevia.formaintenance.dialog.CommonDialogHelper
import com.belvevia.formaintenance.view.CustomProgress
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainSchemeBean
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.filterEmptyData
import com.belvevia.formaintenance.module.common.kt.value
import com.jallalor.arch.common.extension.runOnMainThread
import com.jallalor.arch.common.extension.runOnWorkThread
import com.jallalor.utils.gson.GsonUtils

/**
 * 保存保养方案点击事件.
 */
internal class NewMaintainCreateFragmentSaveSchemeClick(private val fragment: NewMaintainCreateFragment): View.OnClickListener {
    /**
     * The clicked view is not read; all input comes from the fragment's fields.
     */
    override fun onClick(v: View?) {
        // Nothing happens unless checkForm passes; the confirmation dialog is shown only for valid
        // input.
        if (fragment.checkForm()) {
            // A non-empty scheme number means an existing scheme is being edited; otherwise a new
            // one is added.
            val content: String = if (!TextUtils.isEmpty(fragment.schemeNumber)) "是否确定编辑该保养方案" else "是否确定新增该保养方案"
            // A new dialog is built on every valid click. Its right-button listener holds the
            // whole save sequence: show progress, copy and filter on a work thread, then call the
            // presenter on the main thread.
            val dialogHelper = CommonDialogHelper.builder()
                .withContext(fragment.activity)
                .withTitleWords("提示")
                .withContentWords(content)
                .withLeftWords("取消")
                .withRightWords("确定")
                .withRightClickListener(dialogListener@{
                    // The progress dialog is shown on the calling thread before the work thread
                    // starts, so it is up before any JSON work begins.
                    CustomProgress.show(fragment.activity, "", true, false, null)
                    // mMaintainSchemeBean and mSelectedVehicleData?.selfSchemeVehicles are
                    // dereferenced with !!, so both must be non-null when the user confirms, or
                    // this block throws on the work thread.
                    runOnWorkThread {
//                        1.将mMaintainSchemeBeanParams 对象赋值成 mMaintainSchemeBean 对象;
                        fragment.mMaintainSchemeBeanParams = MaintainSchemeBean(
                                fragment.mMaintainSchemeBean!!.mileage,
                                fragment.mMaintainSchemeBean!!.intervals,
                                fragment.mMaintainSchemeBean!!.items,
                                fragment.mMaintainSchemeBean!!.name,
                                fragment.mMaintainSchemeBean!!.number,
                                fragment.mMaintainSchemeBean!!.selfSchemeVehicles,
                                fragment.mMaintainSchemeBean!!.otherSchemeVehicles,
                                fragment.mMaintainSchemeBean!!.createTime,
                                ""
                            )
                        // The filtering runs on the copy, so mMaintainSchemeBean itself stays
                        // unfiltered and can still be edited if saving fails.
                        fragment.mMaintainSchemeBeanParams!!.filterEmptyData()

//                        2. 勾选车辆数据声明.
                        val arrSelfSchemeVehicle: ArrayList<String> = fragment.mSelectedVehicleData?.selfSchemeVehicles!!

                        // Both JSON strings are built on the work thread, and only the finished
                        // strings are passed to the main thread.
                        val strSelfSchemeVehicleJson = GsonUtils.toJson(arrSelfSchemeVehicle)
                        // The filtered copy is serialized, not the bean the user edits. The
                        // presenter receives the scheme number as it stands, which is null or
                        // empty for a new scheme, together with the name text and both JSON
                        // strings.
                        val strDataJson = GsonUtils.toJson(fragment.mMaintainSchemeBeanParams)
                        // The presenter call is made back on the main thread.
                        runOnMainThread {
                            // 3.新增或编辑保养方案
                            fragment.mPresenter?.getMaintainScheme(
                                fragment.schemeNumber,
                                fragment.edtSchemeName!!.value,
                                strSelfSchemeVehicleJson,
                                strDataJson
                            )
                        }
                    }
                }).build()
            // Saving starts only from the right-hand confirm button; cancelling leaves all state
            // untouched.
            dialogHelper.showAuthDialog()
        }
    }
}
