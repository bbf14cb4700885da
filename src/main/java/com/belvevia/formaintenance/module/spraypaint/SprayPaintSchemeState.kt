package com.belvevia.formaintenance.module.spraypaint

import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.module.common.repository.IRepository
import com.belvevia.formaintenance.module.common.repository.bean.BaseJbtResponse
import io.reactivex.Observable

/**
 * Puts a spray-paint scheme on or off the shelf (METAL_STATE_SHELVE / METAL_STATE_UNSHELVE)
 * through ims.metal.grab.updateState; a null guid means the signed-in shop's.
 */
fun IRepository.metalSetSchemeToState(guid: String?, schemeNumber: String, state: Int): Observable<BaseJbtResponse<String>> =
    metalUpdateState(guid = guid ?: AppProperty.guid, schemeNumber = schemeNumber, state = state)
        .map { resp -> BaseJbtResponse<String>().apply { result = resp.result; message = resp.message } }
