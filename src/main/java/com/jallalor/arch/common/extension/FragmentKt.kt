package com.jallalor.arch.common.extension

import android.app.Application
import android.support.v4.app.Fragment

/**
 * Gets the Application from the host activity, and throws NullPointerException when the fragment
 * has no activity.
 */
inline val Fragment.applciation: Application
    get() = activity!!.application
