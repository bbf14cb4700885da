/*
 * An RxJava Observer base that, when subscribed while isNetworkConnected() reports no connection,
 * passes a NetworkErrorException to its own onError and disposes the subscription.
 */
package com.jallalor.framework.rxjava

import android.content.Context
import com.jallalor.framework.exception.NetworkErrorException
import com.jallalor.framework.util.isNetworkConnected
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * 网络订阅者，当无网络连接的时候，调用onError方法并取消订阅
 */
abstract class NetworkObserver<T>(val context: Context?) : Observer<T> {
    override fun onSubscribe(d: Disposable) {
        if (!isNetworkConnected()) {
            onError(NetworkErrorException())
            d.dispose()
        }
    }
}
