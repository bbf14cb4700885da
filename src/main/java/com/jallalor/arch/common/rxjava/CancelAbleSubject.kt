/*
 * Delivers at most one result as a Single that cancel can cut short. success emits and completes;
 * cancel ends the stream first, so the Single gives the default item.
 */
package com.jallalor.arch.common.rxjava

import io.reactivex.Single
import io.reactivex.subjects.PublishSubject

/**
 * 支持取消任务的订阅者
 */
class CancelAbleSubject<T> {
    private val resultSubject: PublishSubject<T> = PublishSubject.create()
    private val cancelSubject: PublishSubject<T> = PublishSubject.create()

    fun single(defaultItem: T): Single<T> {
        // Subjects do not replay, so calls made before subscribing are lost.
        return resultSubject.takeUntil(cancelSubject).single(defaultItem)
    }

    fun cancel(data: T) {
        cancelSubject.onNext(data)
    }

    fun success(data: T) {
        resultSubject.onNext(data)
        resultSubject.onComplete()
    }
}
