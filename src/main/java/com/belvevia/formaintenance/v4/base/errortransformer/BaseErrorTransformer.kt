package com.belvevia.formaintenance.v4.base.errortransformer

import com.belvevia.formaintenance.v4.base.widget.LoginTipDialog
import com.jallalor.arch.net.exception.TokenErrorException
import com.jallalor.arch.net.rxjava.transformer.NetworkErrorTransformer
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The app's error mapping: a failed result code becomes an error carrying the server's message,
 * and an expired guid opens the login prompt.
 */
open class BaseErrorTransformer<T>(showBusinessException: Boolean = true) : NetworkErrorTransformer<T>(showBusinessException) {

    override fun onErrorConsumer(throwable: Throwable) {
        // The base mapping runs first, so the error is reported before the login prompt opens.
        super.onErrorConsumer(throwable)
        if (throwable is TokenErrorException) {
            // The prompt is posted to the main thread because the error may arrive on io. Its
            // result and its errors are ignored.
            AndroidSchedulers.mainThread().scheduleDirect { LoginTipDialog.tipLogin().subscribe({}, {}) }
        }
    }
}
