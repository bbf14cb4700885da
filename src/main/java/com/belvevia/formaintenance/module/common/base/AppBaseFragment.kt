package com.belvevia.formaintenance.module.common.base

import android.arch.lifecycle.Lifecycle
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.module.common.repository.IRepository
import com.jallalor.arch.framework.fragment.SkinSupportFragment
import com.jallalor.framework.lifecycle.LifecyclePublisher
import com.jallalor.framework.mvp.BaseActivity
import com.jallalor.framework.mvp.INavigation
import com.jallalor.framework.widget.ToolBarConfig
import io.reactivex.subjects.BehaviorSubject

/**
 * Base of the module fragments: a Fragmentation fragment (so [LightActivity] can host it) whose
 * lifecycle the presenters bind to, with the repository and the host's navigation and toolbar.
 */
abstract class AppBaseFragment : SkinSupportFragment(), IBaseMvpView {

    private val lifecycleEvents = BehaviorSubject.create<Lifecycle.Event>()

    /** The title bar settings of this screen. */
    val toolBarConfig: ToolBarConfig? = ToolBarConfig()
        @JvmName("toolBarConfig") get

    init {
        lifecycle.addObserver(LifecyclePublisher(lifecycleEvents))
    }

    override fun getLifecycleSubject(): BehaviorSubject<Lifecycle.Event> = lifecycleEvents

    open val repository: IRepository
        get() = AppProperty.repository

    fun getToolBarConfig(): ToolBarConfig? = toolBarConfig

    /** The fragment stack of the hosting MVP activity, if any. */
    var navigation: INavigation? = null
        get() = field ?: (activity as? BaseActivity)?.navigation

    /** The arguments a list page hands over before the fragment is shown; subclasses read their keys. */
    open fun onGetBundle(bundle: Bundle?) {
    }

    /** Results the screen forwards from onActivityResult. */
    open fun handleOnActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    fun requireView(): View = view ?: throw IllegalStateException("Fragment $this has no view")
}
