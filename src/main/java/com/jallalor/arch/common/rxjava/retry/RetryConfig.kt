package com.jallalor.arch.common.rxjava.retry

import io.reactivex.Single

/**
 * How an error is retried: at most [maxCount] times, [delay] milliseconds apart, and only when
 * [retryAction] answers true. The default retries nothing.
 */
data class RetryConfig(
        val maxCount: Int = 1,
        val delay: Int = 1000,
        val retryAction: () -> Single<Boolean> = { Single.just(false) }
)
