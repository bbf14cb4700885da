package com.jallalor.framework.mvp

import android.arch.lifecycle.Lifecycle
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.jallalor.framework.lifecycle.LifecyclePublisher
import io.reactivex.subjects.BehaviorSubject

/**
 * Activity base of the old MVP screens. onCreate runs [beforeSetContentView], sets
 * [getContentViewLayout] as content when it is a layout id (a value of 0 or less sets nothing, for
 * screens that set their content themselves), then runs [afterSetContentView]. Lifecycle events are
 * published for [IBaseView.bindToLifecycle].
 */
abstract class BaseActivity : AppCompatActivity(), IBaseView {

    /**
     * Must stay declared above the init block: Kotlin runs initializers in order, and init hands
     * this subject to the publisher.
     */
    private val lifecycleEvents = BehaviorSubject.create<Lifecycle.Event>()

    /** The fragment stack of this screen, for layouts that host one. */
    open val navigation: INavigation? by lazy { NavigationManager(this) }

    init {
        // Registered during construction, before onCreate, so ON_CREATE is published too.
        lifecycle.addObserver(LifecyclePublisher(lifecycleEvents))
    }

    override fun getLifecycleSubject(): BehaviorSubject<Lifecycle.Event> = lifecycleEvents

    abstract fun getContentViewLayout(): Int

    open fun beforeSetContentView() {
    }

    open fun afterSetContentView() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        beforeSetContentView()
        val layout = getContentViewLayout()
        // Layout ids are positive, so 0 or less means no layout.
        if (layout > 0) {
            setContentView(layout)
        }
        afterSetContentView()
    }
}
