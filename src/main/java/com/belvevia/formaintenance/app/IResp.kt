/*
 * Turns a response's result code into a message, using the application context from JBT, and
 * either toasts it or wraps it in a failing Observable.
 */
package com.belvevia.formaintenance.app

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.IResp
import com.jallalor.arch.common.configurator.JBT
import com.jallalor.utils.toast.ToastUtils

import io.reactivex.Observable

fun IResp.getResultCodeMessage(): String? =
        this.getResultCodeMessage(JBT.getApplicationContext())

fun IResp.toastResultMessage() = ToastUtils.showToast(getResultCodeMessage())

fun <T> IResp.error(message: String? = null): Observable<T> =
        Observable.error<T>(IllegalResultCodeException(message ?: getResultCodeMessage(JBT.getApplicationContext())))
