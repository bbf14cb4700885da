/*
 * Acts as a phone variant of the index container: it inflates the shared shell layout and loads an
 * accent-themed IndexFragment into fl_main_content on first lazy initialization. Whenever it
 * becomes visible, it also sets an orange status bar through its fragment style.
 */
package com.belvevia.formaintenance.v4.main.index

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.personal.tech.ReplaceFragmentV4
import com.jallalor.arch.framework.fragment.style

class PhoneImsIndexFragment : ReplaceFragmentV4() {
    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.frag_business_shell, null, false);
    }

    override fun onSupportVisible() {
        // Both values are set before calling super, so they are already in place when the base
        // visibility handling runs.
        getOrCreateFragmentStyle().statusBarColor = resources.getColor(R.color.qd_companyOrange)
        isChangeColorBar = 0
        super.onSupportVisible()
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        IndexFragment().apply {

            changeStatusColor(0)
            style {
                setStyle(R.style.AppThemeV4_Accent)
            }

            // This is qualified with this@PhoneImsIndexFragment because, inside apply, an
            // unqualified call would resolve to the IndexFragment's own loadRootFragment.
            this@PhoneImsIndexFragment.loadRootFragment(R.id.fl_main_content, this)
        }
    }
}
