/*
 * Passes a TechnicianInfoResp through an Rx map unchanged, and on success first publishes its
 * technicianInfo to AppProperty.techInfo for anything that reads that value.
 */
package com.belvevia.formaintenance.module.common.repository

import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.module.common.repository.bean.TechnicianInfoResp
import io.reactivex.functions.Function

internal object RepositoryDelegateKeepTechnicianInfo
    : Function<TechnicianInfoResp, TechnicianInfoResp> by Function({
    if (it.isSuccess) {
        AppProperty.techInfo.value = it.technicianInfo
    }
    // Returned even when unsuccessful, so callers still see the failure.
    it
})
