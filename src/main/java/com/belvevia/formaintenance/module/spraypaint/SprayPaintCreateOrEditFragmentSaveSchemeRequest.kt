/*
 * Runs the save action of the spray-paint scheme screen. It shows a progress dialog and sends the
 * name, the number, the JSON-encoded part rows and the JSON-encoded vehicle ids to metalAddScheme.
 * On success it shows a toast, pops the fragment and posts SprayPaintCreateEvent. The request
 * lives under the fragment's lifecycle binding. Calling it needs the fragment to be attached,
 * because the dialog call uses context!!.
 */
package com.belvevia.formaintenance.module.spraypaint

import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.module.common.repository.bean.MetalAddSchemeResp
import com.belvevia.formaintenance.module.common.repository.bean.SprayPaintCreateEvent
import com.belvevia.formaintenance.module.common.repository.bean.SprayPart3
import com.belvevia.formaintenance.module.common.repository.bean.toRequestJson
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.view.CustomProgress
import com.jallalor.utils.gson.GsonUtils

import org.greenrobot.eventbus.EventBus

/**
 * It has the same function type and argument order as the create request: name, number, part rows,
 * vehicle ids. Either one can therefore be stored where the fragment expects that callback.
 */
internal class SprayPaintCreateOrEditFragmentSaveSchemeRequest(
    private val fragment: SprayPaintCreateOrEditFragment
) : (String, String, List<SprayPart3>, List<String>) -> Unit {
    override fun invoke(
        schemeName: String,
        schemeNumber: String,
        part3List: List<SprayPart3>,
        vehicleIds: List<String>
    ) {
        // Shows a dialog the user cannot cancel. It is closed only in onComplete below.
        CustomProgress.show(fragment.context!!, "正在保存...", false, false, null)
        // Saving uses the same metalAddScheme call as creating. Only the dialog text and toast
        // text differ.
        AppProperty.repository.metalAddScheme(
            schemeName = schemeName,
            schemeNumber = schemeNumber,
            pricingList = part3List.toRequestJson(),
            vehicleNum = GsonUtils.toJson(vehicleIds)
        ).subscribeLifecycle(
            fragment.bindLifecycle<MetalAddSchemeResp>(),
            object : com.belvevia.formaintenance.module.common.base.BaseObserver<MetalAddSchemeResp>() {
                override fun onNext(t: MetalAddSchemeResp) {
                    super.onNext(t)

                    // The toast, the pop and the event all depend on a success response. None of
                    // them run when the request fails.
                    fragment.showToast("方案保存成功")
                    fragment.pop()
                    // Here the event is posted after pop, while the create path posts it before
                    // pop.
                    EventBus.getDefault().post(SprayPaintCreateEvent())
                }

                // The dialog is dismissed only on completion, not when the stream ends through
                // onError.
                override fun onComplete() {
                    super.onComplete()
                    CustomProgress.dismissDialog()
                }
            }
        )
    }
}
