package com.jallalor.arch.framework.prestenter

import com.jallalor.arch.framework.view.IView

/**
 * Builds a presenter through its no-argument constructor for the given view; the view attaches it
 * itself once created.
 */
fun <P : IPresenter> create(cls: Class<P>, @Suppress("UNUSED_PARAMETER") view: IView): P = cls.newInstance()
