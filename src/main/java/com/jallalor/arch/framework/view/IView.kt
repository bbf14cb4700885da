package com.jallalor.arch.framework.view

import android.app.Activity
import android.arch.lifecycle.LifecycleOwner
import com.jallalor.arch.common.interfacedef.IStartActivityAble
import com.jallalor.arch.framework.lifecycle.AndroidLifecycleProvider
import me.yokeyword.fragmentation.ISupportFragment

/**
 * 基础的View接口
 *
 */
interface IView : IStartActivityAble, LifecycleOwner, ProgressView, AndroidLifecycleProvider {

    /**
     * 获取当前所在的Activity
     */
    fun getActivity(): Activity?

    /**
     * 开启一个新的ROOT Fragment
     */
    fun startWithRoot(fragment: ISupportFragment, targetFragmentClass: Class<*>? = null, includeTargetFragment: Boolean = false)


    /**
     * 显示Toast
     */
    fun showToast(message : String)

}
