package com.github.dalnebex.retry

import com.jallalor.arch.common.rxjava.retry.RetryConfig

import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.functions.Function

import java.util.concurrent.TimeUnit

import org.reactivestreams.Publisher

/**
 * Use to implement the `Flowable<Throwable>` one by one for [Throwable] and Determine whether
 * to retry, there is no guarantee that each [Throwable] will meet conditions.
 *
 * If so, use a delay interval configured by the user
 */
class FlowableRetryDelay(
        val retryConfigProvider: (Throwable) -> RetryConfig
) : Function<Flowable<Throwable>, Publisher<*>> {

    /**
     * Counts attempts across every error this instance sees and is never reset, so one instance
     * should not be shared between separate subscriptions.
     */
    private var retryCount: Int = 0

    override fun apply(throwableFlowable: Flowable<Throwable>): Publisher<*> =
            throwableFlowable.flatMap { error ->
                val (maxCount: Int, delay: Int, retryAction: () -> Single<Boolean>) = retryConfigProvider(error)
                // Incremented before the check, so maxCount 3 allows three resubscriptions and the
                // fourth error is passed on.
                retryCount++
                if (retryCount <= maxCount) {
                    // When the interval time arrives, re-subscribe
                    retryAction.invoke().flatMapPublisher {
                        if (it) {
                            // Emitting the timer item after delay milliseconds is what triggers
                            // the resubscribe in retryWhen.
                            return@flatMapPublisher Flowable.timer(delay.toLong(),
                                    TimeUnit.MILLISECONDS)
                        } else {
                            // A false answer from retryAction ends retrying with the original
                            // error.
                            return@flatMapPublisher Flowable.error<Any>(error)
                        }
                    }
                } else {
                    Flowable.error(error)
                }
            }
}
