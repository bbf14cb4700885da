package com.jallalor.arch.framework.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jallalor.arch.common.extension.showToast
import com.jallalor.arch.framework.activity.SkinSupportActivity
import com.jallalor.arch.framework.lifecycle.AndroidLifecycleEvent
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView
import com.jallalor.arch.ui.widget.ClassicProgressDialog
import io.reactivex.subjects.BehaviorSubject
import me.yokeyword.fragmentation.ISupportFragment

/**
 * ## Fragment基类
 * * 引入[IView]实现MVP
 *
 * @see [IView]
 * @see [IPresenter]
 */
abstract class MvxFragment<P : IPresenter> : StyleFragment(), IView {
    override val subject = BehaviorSubject.create<AndroidLifecycleEvent>()

    var mPresenter: P? = null
        protected set
    private var lastClick: Long = 0

    abstract fun createPresenter(): P?

    override fun onViewCreated(
            view: View, savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter is created per view, so it is recreated each time the view is rebuilt, and
        // attached before ON_CREATE is emitted.
        mPresenter = createPresenter()
        mPresenter?.attachView(this)
        nextEvent(AndroidLifecycleEvent.ON_CREATE)
    }

    /**
     * This is where you inflate and return your view.
     *
     *
     * This will be called on every configuration change after [.onViewCreated] was called
     * but before [.onStart].
     */
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * This will be called on every configuration change after [.onCreateView] was called
     * but before [.onResume].
     */
    override fun onStart() {
        super.onStart()
        nextEvent(AndroidLifecycleEvent.ON_START)
    }

    /**
     * If this fragment has a progress or busy indicator being shown, this is where you would
     * disable them.
     *
     *
     * This will be called during configuration changes, so make sure to retain any information
     * necessary to update the view here in the fragment.
     */
    override fun onDestroyView() {
        // ON_DESTROY_VIEW is emitted and the view detached before super, while the view still
        // exists for subscribers.
        nextEvent(AndroidLifecycleEvent.ON_DESTROY_VIEW)
        mPresenter?.detachView()
        super.onDestroyView()
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        nextEvent(AndroidLifecycleEvent.ON_RESUME)
    }

    override fun onSupportInvisible() {
        super.onSupportInvisible()
        // 当前 Fragment 被隐藏时回调
        nextEvent(AndroidLifecycleEvent.ON_PAUSE)
    }

    override fun onStop() {
        super.onStop()
        nextEvent(AndroidLifecycleEvent.ON_STOP)
    }

    /**
     * This will only get called once before the fragment is removed.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter = null
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // start runs on lazy init, after onViewCreated has created the presenter; a null presenter
        // skips it.
        mPresenter?.start()
    }

    /**
     * ### 进度显示
     */
    var progressDialog: Dialog? = null

    override fun showProgress(title: CharSequence?, message: CharSequence?) {
        // Any open dialog is dismissed first so only one is shown; with no context nothing is
        // shown.
        hideProgress()
        context?.also { progressDialog = ClassicProgressDialog.show(it, message, false, false, null) }
    }

    override fun hideProgress() {
        // Dismiss can throw once the window is gone; the error is only printed and the reference
        // is still cleared.
        try {
            progressDialog?.dismiss()
            progressDialog = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun showToast(message: String) {
        context?.showToast(message)
    }

    /**
     * Only works when hosted by a SkinSupportActivity; otherwise the call does nothing. A null
     * target starts normally, else pops to the target first.
     */
    override fun startWithRoot(fragment: ISupportFragment, targetFragmentClass: Class<*>?, includeTargetFragment: Boolean) {
        activity?.also {
            if (it is SkinSupportActivity) {
                if (targetFragmentClass == null) it.start(fragment)
                else it.startWithPopTo(fragment, targetFragmentClass, includeTargetFragment)
            }
        }
    }

    /**
     * ### 防止重复点击
     * 一秒内只能点击一次
     * @see [DelayClick2s]
     */
    fun DelayClick(): Boolean {
        // A single timestamp is shared with DelayClick2s, so a click accepted by either blocks
        // both for their own window.
        if (System.currentTimeMillis() - lastClick <= 1000) return false
        lastClick = System.currentTimeMillis()
        return true
    }

    /**
     * ### 防止重复点击
     * 二秒内只能点击一次
     * @see [DelayClick]
     */
    fun DelayClick2s(): Boolean {
        // Example: a click accepted at 10000 ms makes this return false until 12001 ms.
        if (System.currentTimeMillis() - lastClick <= 2000) return false
        lastClick = System.currentTimeMillis()
        return true
    }
}
