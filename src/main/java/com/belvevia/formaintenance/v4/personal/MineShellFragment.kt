/*
 * A shell that shows an empty container and, on lazy init, loads the mine fragment into it with
 * the accent theme applied. It has no presenter.
 */
package com.belvevia.formaintenance.v4.personal

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.main.mine.IMSMineFragment
import com.jallalor.arch.framework.fragment.style
import com.jallalor.arch.framework.prestenter.IPresenter

class MineShellFragment : BaseFragmentV4<IPresenter>() {
    @SuppressLint("InflateParams")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflating with a null parent drops the root's layout params, which is what the lint
        // suppression is for.
        return inflater.inflate(R.layout.frag_business_shell, null, false)
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // The style is set before the fragment is loaded, so it is in place when the child builds
        // its views.
        val fragment = IMSMineFragment().apply { style { setStyle(R.style.AppThemeV4_Accent) } }
        loadRootFragment(R.id.fl_main_content, fragment)
    }

    override fun createPresenter(): IPresenter? = null


}
