/*
 * Prompts the user, on the app's current top activity, to complete their store information, and
 * reports the result as a Single. The companion keeps one shared instance, so repeated calls while
 * a prompt is open reuse it. Choosing the first option opens the store-list screen, which calls
 * success or cancel on the subject; choosing the second calls cancel directly.
 */
package com.belvevia.formaintenance.v4.base.widget

import android.app.Dialog
import android.content.DialogInterface

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.util.DialogUtils
import com.belvevia.formaintenance.v4.base.repository.getRepository
import com.belvevia.formaintenance.v4.personal.employee.GoldStoreListManagerFragment
import com.jallalor.arch.common.rxjava.CancelAbleSubject
import com.jallalor.arch.framework.activity.WhiteContainerActivity
import com.jallalor.arch.framework.application.FrameworkApplication
import com.orhanobut.logger.Logger

import io.reactivex.Single

class ShopCompleteDialog {
    val subject = CancelAbleSubject<Boolean>()
    var dialog: Dialog? = null

    fun isShowing() = dialog?.isShowing ?: false

    fun show(): Dialog? {
        // With no top activity, nothing is shown and null is returned.
        val activity = FrameworkApplication.getFrameworkApp()!!.topActivity ?: return null
        var content = activity.getString(R.string.for_techer_null)
        // When business info is present, its company name goes into the message; otherwise a
        // string resource is used.
        if (getRepository().businessInfo().value != null) {
            content = "您已被${getRepository().businessInfo().value?.company}解绑,请到“我的/金粉店资料/金粉店管理”中完善店铺信息或管理金粉店"
        }
        dialog = DialogUtils.showTwoOptionsDialog(
            activity, "提示",
            content,
            "去完善", DialogInterface.OnClickListener { _, _ ->
                gotoStoreInfoEdit()
            },
            "再看看", DialogInterface.OnClickListener { _, _ ->
                subject.cancel(true)
            }
        )
        return dialog
    }

    fun gotoStoreInfoEdit() {
        val fragment = GoldStoreListManagerFragment()
        fragment.onShopInfoChange = { subject.success(true) }
        fragment.onShopInfoEmpty = { subject.cancel(true) }
        fragment.businessEmpty = getRepository().businessInfo().value != null
        WhiteContainerActivity.start(fragment)
    }


    companion object {

        // Shared instance; cleared when its dialog is dismissed
        private var completeDialog: ShopCompleteDialog? = null

        fun tipCompleteInfo(): Single<Boolean> {
            if (completeDialog == null) {
                completeDialog = ShopCompleteDialog()
            }
            Logger.d("tipCompleteInfo:$completeDialog")
            // A new dialog is shown only if none is showing. Its dismiss listener clears the
            // shared instance, so a later call builds a fresh one.
            if (completeDialog?.isShowing() == false) {
                completeDialog?.show()?.setOnDismissListener {
                    completeDialog = null
                }
            }
            // Calls made while the dialog is open get a Single from the same subject.
            return completeDialog!!.subject.single(false)
        }

    }
}
