/*
 * Adapts the inherited error transformer to network responses by wiring its four hook fields to
 * the open methods below. A value implementing IBaseResp that does not report success becomes a
 * ResultCodeException error. The error hook turns timeout, connection, unknown-host, no-route,
 * HTTP and network exceptions into NetworkErrorException, and turns result-code failures flagged
 * as token errors into TokenErrorException. Subclasses change this behaviour by overriding the
 * open methods.
 */
package com.jallalor.arch.net.rxjava.transformer

import com.jallalor.arch.common.rxjava.retry.RetryConfig
import com.jallalor.arch.common.rxjava.transformer.ErrorTransformer
import com.jallalor.arch.net.bean.IBaseResp
import com.jallalor.arch.net.exception.NetworkErrorException
import com.jallalor.arch.net.exception.ResultCodeException
import com.jallalor.arch.net.exception.TokenErrorException

import io.reactivex.Observable

import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import retrofit2.HttpException

open class NetworkErrorTransformer<T>(var showBusinessException: Boolean = true) :
        ErrorTransformer<T>() {

    init {
        // Each lambda calls an open method, so subclass overrides take effect even though the
        // hooks are set in the base constructor.
        globalOnNextInterceptor = { onNextInterceptor(it) }
        globalOnErrorResume = { onErrorResume(it) }
        retryConfigProvider = { onRetry(it) }
        globalDoOnErrorConsumer = { onErrorConsumer(it) }
    }

    open fun onNextInterceptor(data: T): Observable<T> {

        // Values that do not implement IBaseResp pass through unchanged.
        return if (data is IBaseResp) {
            if (data.isSuccess) {
                Observable.just(data)
            } else {
                Observable.error(ResultCodeException(data))
            }
        } else {
            Observable.just(data)
        }
    }

    open fun onErrorResume(throwable: Throwable): Observable<T> {
        return when (throwable) {
            is SocketTimeoutException -> Observable.error(NetworkErrorException())
            is ConnectException -> Observable.error(NetworkErrorException())
            is UnknownHostException -> Observable.error(NetworkErrorException())
            is HttpException -> Observable.error(NetworkErrorException())
            is NetworkErrorException -> Observable.error(NetworkErrorException())
            is NoRouteToHostException -> Observable.error(NetworkErrorException())
            is ResultCodeException -> {
                // A token error is reported as its own exception type, so callers can tell it
                // apart from other business failures.
                if (throwable.data.isTokenError) {
                    Observable.error(TokenErrorException())
                } else {
                    Observable.error(throwable)
                }
            }
            else -> {
                // Any other throwable is passed on unchanged.
                Observable.error<T>(throwable)
            }
        }
    }

    open fun onRetry(throwable: Throwable): RetryConfig {
        // Returns a default RetryConfig for every throwable, whatever its type.
        return RetryConfig()
    }

    /**
     * Does nothing by default.
     */
    open fun onErrorConsumer(throwable: Throwable) {

    }
}
