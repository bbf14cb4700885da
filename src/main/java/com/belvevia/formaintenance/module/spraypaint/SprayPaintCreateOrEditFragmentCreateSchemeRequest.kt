/*
 * Runs the create action of the spray-paint scheme screen. Given the scheme name, number, part
 * rows and chosen vehicle ids, it shows a progress dialog and sends metalAddScheme. On success it
 * shows a toast, broadcasts SprayPaintCreateEvent and pops the fragment. The request is tied to
 * the fragment's lifecycle binding through subscribeLifecycle. The fragment must still have a
 * context when this runs, because the dialog call uses context!!.
 */
package com.belvevia.formaintenance.module.spraypaint

import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.repository.bean.MetalAddSchemeResp
import com.belvevia.formaintenance.module.common.repository.bean.SprayPaintCreateEvent
import com.belvevia.formaintenance.module.common.repository.bean.SprayPart3
import com.belvevia.formaintenance.module.common.repository.bean.toRequestJson
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.view.CustomProgress
import com.jallalor.utils.gson.GsonUtils

import org.greenrobot.eventbus.EventBus

/**
 * Implemented as a four-argument function value, so the fragment can call it like a lambda while
 * this class keeps the fragment reference.
 */
internal class SprayPaintCreateOrEditFragmentCreateSchemeRequest(
    private val fragment: SprayPaintCreateOrEditFragment
) : (String, String, List<SprayPart3>, List<String>) -> Unit {
    /**
     * The argument order is name, number, part rows, vehicle ids. An empty id list is still sent,
     * as the JSON text of an empty array.
     */
    override fun invoke(
        schemeName: String,
        schemeNumber: String,
        part3List: List<SprayPart3>,
        vehicleIds: List<String>
    ) {
        // Shows a dialog the user cannot cancel. It is closed only in onComplete below.
        CustomProgress.show(fragment.context!!, "正在创建方案...", false, false, null)

        // The scheme items and the vehicle ids are sent as JSON strings, not as lists.
        AppProperty.repository.metalAddScheme(
            schemeName = schemeName, schemeNumber = schemeNumber,
            pricingList = part3List.toRequestJson(), vehicleNum = GsonUtils.toJson(vehicleIds)
        ).subscribeLifecycle(
            fragment.bindLifecycle(),
            object : BaseObserver<MetalAddSchemeResp>() {
                override fun onNext(t: MetalAddSchemeResp) {
                    super.onNext(t)

                    // The toast, the event and the pop all run only in onNext, so none of them
                    // happen for a failed request.
                    fragment.showToast("创建方案成功")

                    // Lets SprayPaintCreateEvent subscribers know a scheme was created. It is
                    // posted before this fragment is popped.
                    EventBus.getDefault().post(SprayPaintCreateEvent())

                    fragment.pop()
                }

                // The dialog is dismissed only here. If the stream ends through onError, this
                // override does not run.
                override fun onComplete() {
                    super.onComplete()
                    CustomProgress.dismissDialog()
                }
            }
        )
    }
}
