/*
 * Acts as the container for the mine tab: it inflates the shared shell layout and, on first lazy
 * initialization, loads an IMSMineFragment as the root child of fl_main_content. It has no
 * presenter.
 */
package com.belvevia.formaintenance.v4.main.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.jallalor.arch.framework.prestenter.IPresenter

class MineShellFragment :BaseFragmentV4<IPresenter>(){
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.frag_business_shell, null, false);
    }
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // No style block is attached here, unlike the index shells.
        IMSMineFragment().also {

            loadRootFragment(R.id.fl_main_content,it)
        }
    }
    override fun createPresenter(): IPresenter? = null
}
