package com.jallalor.arch.net.extension

import com.jallalor.arch.common.rxjava.transformer.ErrorTransformer
import com.jallalor.arch.net.rxjava.transformer.NetworkErrorTransformer
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * 请求拓展方法
 * 被观察者预发方法
 * 结合 [ErrorTransformer] 使用，注意修改过程中的loading状态,大概流畅为 doOnSubscribe -> [ErrorTransformer]  ->subscribe -> doFinally
 */
fun <T : Any> Observable<T>.fetch(
        onSubscribe: (Disposable) -> Unit = { },
        onFinally: () -> Unit = { },
        errorTransformer: ErrorTransformer<T> = NetworkErrorTransformer()
): Observable<T> = this.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe(onSubscribe)
        .doFinally(onFinally)
        .compose(errorTransformer)
        .subscribeOn(AndroidSchedulers.mainThread())
        .observeOn(AndroidSchedulers.mainThread())
