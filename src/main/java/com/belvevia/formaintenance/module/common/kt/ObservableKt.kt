/*
 * Provides RxJava subscription helpers that run work on the io scheduler and deliver results on
 * the main thread. It also provides tag-keyed throttling that shares emitterMap. Each throttle
 * call either pushes another event into the stream already stored for its tag, or disposes that
 * stream and stores a new one. A matching block runs when the stream emits. Entries remove
 * themselves afterwards, so the next call with that tag starts over.
 */
package com.belvevia.formaintenance.module.common.kt

import com.belvevia.formaintenance.v4.base.errortransformer.BaseErrorTransformer
import com.jallalor.framework.lifecycle.LifecycleProvider
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Keyed by tag, holds at most one live throttle per tag; entries are removed once their block
 * runs, or for throttleFirst once its window has ended.
 */
val emitterMap = HashMap<String, EmitterWarpper>()


/**
 * Lifecycle binding is applied after observeOn, and BaseErrorTransformer(false) is applied last.
 * Each callback into the given observer is wrapped, so an exception thrown by that observer is
 * printed rather than passed back into the stream.
 */
fun <T : Any?> Observable<T>.simpleSubscribe(lifecycleProvider: LifecycleProvider<*>? = null,observer: Observer<T>) {
    this.compose {
        it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }.let {
        if(lifecycleProvider != null) {
            it.compose(lifecycleProvider.bindToLifecycle())
        }else {
            it
        }
    }.compose(BaseErrorTransformer(false))
     .subscribe(object : Observer<T> {
         override fun onSubscribe(d: Disposable) {
             try {
                 observer.onSubscribe(d)
             }catch (e: Exception){
                 e.printStackTrace()
             }
         }

         override fun onNext(t: T) {
             try {
                 observer.onNext(t)
             }catch (e: Exception){
                 e.printStackTrace()
             }
         }

         override fun onError(e: Throwable) {
             try {
                 observer.onError(e)
             }catch (e: Exception){
                 e.printStackTrace()
             }
         }

         override fun onComplete() {
             try {
                 observer.onComplete()
             }catch (e: Exception){
                 e.printStackTrace()
             }
         }

     })
}

/**
 * Results are ignored and errors are only printed. The returned Disposable is the only way to
 * cancel.
 */
fun <T: Any?> Observable<T>.safeSubscribe(): Disposable {
    return this.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
            subscribe({}, { it.printStackTrace() })
}


/**
 * 避免重复执行
 */
fun throttleWithTimeout(tag: String, timeout: Long = 500, scheduler: Scheduler = AndroidSchedulers.mainThread(), block:(()->Unit)? = null){
    // Runs block once calls for the same tag have stopped for timeout ms. For example, with the
    // default 500 ms, calls at 0, 300 and 600 ms run block once at about 1100 ms.
    val newWarpper = EmitterWarpper(tag, timeout, scheduler)
    var reuse = false
    var warpper = emitterMap[tag]
    // The stored entry is reused only when EmitterWarpper's equality judges it equal to one built
    // from these arguments. Otherwise the old subscription is disposed and a new one replaces it.
    when{
        warpper == null -> Unit
        newWarpper == warpper -> reuse = true
        else ->{
            warpper.disposable?.dispose()
        }
    }
    if(reuse) {
        warpper?.emitter?.onNext(0)
    }else{
        emitterMap[tag] = newWarpper
        warpper = newWarpper
        // The create lambda runs on subscribe, keeps the emitter for later reuse calls and emits
        // the first event at once. On emission, the entry disposes itself and leaves the map
        // before block runs, so a call made from inside block starts a fresh stream.
        warpper.disposable = Observable.create<Int> {
            newWarpper.emitter = it
            it.onNext(0)
        }.throttleWithTimeout(timeout, TimeUnit.MILLISECONDS)
         .observeOn(scheduler)
         .subscribe { newWarpper.disposable?.dispose();emitterMap.remove(newWarpper.tag); block?.invoke() }
    }
}

/**
 * Runs block at once on a new entry. When the entry is reused, further calls go into a
 * throttleFirst stream and are dropped within timeout ms of the last run. With 500 ms, reused
 * calls at 0, 200 and 400 ms run block only at 0.
 */
fun throttleFirst(tag: String, timeout: Long = 500, scheduler: Scheduler = AndroidSchedulers.mainThread(), block:(()->Unit)? = null){
    val newWarpper = EmitterWarpper(tag, timeout, scheduler)
    var reuse = false
    var warpper = emitterMap[tag]
    when{
        warpper == null -> Unit
        newWarpper == warpper -> reuse = true
        else ->{
            warpper.disposable?.dispose()
        }
    }
    if(reuse) {
        warpper?.emitter?.onNext(0)
    }else{
        emitterMap[tag] = newWarpper
        warpper = newWarpper
        warpper.disposable = Observable.create<Int> {
            newWarpper.emitter = it
            it.onNext(0)
        }.throttleFirst(timeout, TimeUnit.MILLISECONDS)
         .observeOn(scheduler)
         .subscribe {
             block?.invoke()
             // After timeout ms the entry is cleared, but only if the map still holds this exact
             // wrapper. A newer entry stored under the tag in the meantime is left alone.
             delay(timeout, scheduler) {
                 if (emitterMap[newWarpper.tag] === newWarpper) {
                     newWarpper.disposable?.dispose();emitterMap.remove(newWarpper.tag)
                 }
             }
         }
    }
}

/**
 * Runs block once on scheduler after timeout ms. No Disposable is returned, so this cannot be
 * cancelled.
 */
fun delay(timeout: Long = 500, scheduler: Scheduler = AndroidSchedulers.mainThread(), block:(()->Unit)? = null){
    Observable.just(timeout)
              .delay(timeout, TimeUnit.MILLISECONDS)
              .observeOn(scheduler)
              .subscribe { block?.invoke() }
}
