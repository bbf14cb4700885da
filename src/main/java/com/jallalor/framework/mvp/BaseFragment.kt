package com.jallalor.framework.mvp

import android.arch.lifecycle.Lifecycle
import android.support.v4.app.Fragment
import com.jallalor.framework.fragment.IKeyEventHandle
import com.jallalor.framework.lifecycle.LifecyclePublisher
import io.reactivex.subjects.BehaviorSubject

/**
 * Fragment base of the old MVP screens: publishes its lifecycle events for
 * [IBaseView.bindToLifecycle] and takes key and back events from its activity.
 */
abstract class BaseFragment : Fragment(), IBaseView, IKeyEventHandle {

    /**
     * Must stay above the init block, which runs in declaration order and uses this subject.
     */
    private val lifecycleEvents = BehaviorSubject.create<Lifecycle.Event>()

    /** The fragment stack of the hosting [BaseActivity] unless one is set here. */
    open var navigation: INavigation? = null
        get() = field ?: (activity as? BaseActivity)?.navigation

    init {
        // Registered during construction, so ON_CREATE is published too.
        lifecycle.addObserver(LifecyclePublisher(lifecycleEvents))
    }

    override fun getLifecycleSubject(): BehaviorSubject<Lifecycle.Event> = lifecycleEvents
}
