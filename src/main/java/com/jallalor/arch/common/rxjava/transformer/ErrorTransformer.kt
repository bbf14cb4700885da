package com.jallalor.arch.common.rxjava.transformer

import com.github.dalnebex.retry.FlowableRetryDelay
import com.jallalor.arch.common.rxjava.retry.RetryConfig
import io.reactivex.BackpressureStrategy
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

/**
 * Central error handling of a stream. Each item passes [globalOnNextInterceptor] (which may turn
 * it into an error), errors pass [globalOnErrorResume] (which may map them), then
 * [retryConfigProvider] decides whether to resubscribe, and errors that remain go to
 * [globalDoOnErrorConsumer] on their way to the subscriber.
 */
open class ErrorTransformer<T> : ObservableTransformer<T, T> {

    /**
     * flatMap lets the interceptor return an error to fail the stream. If it returns several items
     * or none, the item count changes.
     */
    var globalOnNextInterceptor: (T) -> Observable<T> = { Observable.just(it) }
    var globalOnErrorResume: (Throwable) -> Observable<T> = { Observable.error(it) }
    var retryConfigProvider: (Throwable) -> RetryConfig = { RetryConfig() }
    var globalDoOnErrorConsumer: (Throwable) -> Unit = { }

    /**
     * Order matters. Errors from the interceptor and the mapped errors are what retryWhen sees,
     * and a retry resubscribes upstream from the start. doOnError comes last, so it sees only
     * errors that remain after retrying.
     */
    override fun apply(upstream: Observable<T>): ObservableSource<T> =
            upstream.flatMap { globalOnNextInterceptor(it) }
                    .onErrorResumeNext { error: Throwable -> globalOnErrorResume(error) }
                    .retryWhen { errors ->
                        // One retry counter per subscription.
                        val delay = FlowableRetryDelay(retryConfigProvider)
                        // retryWhen needs an Observable, so the errors are bridged through a
                        // Flowable; BUFFER keeps every error while the retry logic works.
                        Observable.fromPublisher(delay.apply(errors.toFlowable(BackpressureStrategy.BUFFER)))
                    }
                    .doOnError { globalDoOnErrorConsumer(it) }
}
