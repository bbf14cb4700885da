/*
 * Acts as a container fragment: it inflates the shared shell layout and, on first lazy
 * initialization, loads an IndexFragment themed with the accent style as the root child of
 * fl_main_content. It needs no presenter.
 */
package com.belvevia.formaintenance.v4.main.index

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.jallalor.arch.framework.fragment.style
import com.jallalor.arch.framework.prestenter.IPresenter

class IndexShellFragment : BaseFragmentV4<IPresenter>() {
    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with a null parent, so the container's layout params are not applied. The
        // layout must contain fl_main_content, which onLazyInitView loads into.
        return inflater.inflate(R.layout.frag_business_shell, null, false);
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // The style is attached before loading, so the child is themed from its first display.
        IndexFragment().style {
            setStyle(R.style.AppThemeV4_Accent)
        }.also {
            loadRootFragment(R.id.fl_main_content, it)
        }
    }

    override fun createPresenter(): IPresenter? = null


}
