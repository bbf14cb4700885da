package com.belvevia.formaintenance.v4.base

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jallalor.arch.framework.fragment.MvxFragment
import com.jallalor.arch.framework.prestenter.IPresenter

/**
 * Base of every v4 screen: a Fragmentation fragment with a presenter, a style and a lifecycle
 * subject (all from [MvxFragment]). A screen either overrides onCreateView or names its root in
 * [initRootView], as a layout id or a ready view.
 */
open class BaseFragmentV4<P : IPresenter> : MvxFragment<P>() {

    /**
     * No presenter by default; screens that need one override this.
     */
    override fun createPresenter(): P? = null

    /**
     * The root of the screen: a layout resource id or a View. Null leaves onCreateView to the
     * subclass.
     */
    open fun initRootView(): Any? = null

    /** The fragment's view; only valid between onCreateView and onDestroyView. */
    fun requireView(): View = view ?: throw IllegalStateException("Fragment $this has no view")

    /**
     * Hands the key events of the screen's root view to [listener] (true consumes the event); the
     * root takes focus so that it receives them.
     */
    fun setKeyBackListener(listener: (View, Int, KeyEvent) -> Boolean) {
        // Throws when called before onCreateView or after onDestroyView.
        val root = requireView()
        root.isFocusableInTouchMode = true
        // Without focus the root gets no key events, so the listener would never see Back.
        root.requestFocus()
        root.setOnKeyListener { v, keyCode, event -> listener(v, keyCode, event) }
    }

    /**
     * Closes the screens opened above the [fragmentClass] screen of this stack (and that screen too
     * when [includeTargetFragment]).
     */
    fun finishTop(fragmentClass: Class<*>, includeTargetFragment: Boolean) {
        // With includeTargetFragment false, the fragmentClass screen stays and becomes the top.
        popTo(fragmentClass, includeTargetFragment)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // An Int is inflated as a layout id without attaching, since the fragment manager attaches
        // the view. Any other value, null included, goes to the superclass.
        val root = initRootView()
        return when (root) {
            is Int -> inflater.inflate(root, container, false)
            is View -> root
            else -> super.onCreateView(inflater, container, savedInstanceState)
        }
    }
}
