/*
 * Lets a screen show and hide a progress indicator with optional title and message.
 */
package com.jallalor.arch.framework.view

/**
 * 网路请求View基类
 */
interface ProgressView {

    fun showProgress(title: CharSequence? = null, message: CharSequence? = null)

    fun hideProgress()
}
