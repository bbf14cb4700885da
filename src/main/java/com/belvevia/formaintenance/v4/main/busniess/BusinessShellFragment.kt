/*
 * A container fragment that has no presenter and hosts BusinessFragment. When it is first lazily
 * initialised, it loads BusinessFragment into fl_main_content, styled with the accent V4 theme and
 * an orange status bar.
 */
package com.belvevia.formaintenance.v4.main.busniess

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.jallalor.arch.framework.fragment.style
import com.jallalor.arch.framework.prestenter.IPresenter

class BusinessShellFragment : BaseFragmentV4<IPresenter>() {

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.frag_business_shell,null,false)

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // The style block sets the theme and status bar colour on the child before it is loaded as
        // the root of this container.
        loadRootFragment(R.id.fl_main_content,BusinessFragment().style {
            style = R.style.AppThemeV4_Accent
            statusBarColor = resources.getColor(R.color.qd_companyOrange)
        })
    }


    override fun createPresenter(): IPresenter? = null
}
