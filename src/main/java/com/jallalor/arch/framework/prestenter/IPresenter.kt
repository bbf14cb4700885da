package com.jallalor.arch.framework.prestenter

import com.jallalor.arch.framework.view.IView

/**
 * Presenter side of the v4 MVP contracts, paired with [IView].
 */
interface IPresenter {

    /** Called once the view exists; the presenter keeps it until [detachView]. */
    fun attachView(view: IView)

    /** Called when the view is destroyed. */
    fun detachView()

    /** Called when the view is first shown (lazy init). */
    fun start()
}
