/*
 * Hosts TechnicianInfoFragment as the root inside R.id.tech_content. It passes itself as that
 * fragment's AddingSetFragmentListener, along with a finish callback that pops back to this host
 * when the child reports resultCode 0. Of the listener methods only clearLast does anything,
 * popping the child fragment manager's back stack; editContent and jump_getparam ignore their
 * arguments. The presenter is a plain BasePresenterV4.
 */
package com.belvevia.formaintenance.activity.personal

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.interfaceclass.AddingSetFragmentListener
import com.belvevia.formaintenance.interfaceclass.FragmentFinishCallBack
import com.belvevia.formaintenance.module.personal.tech.TechnicianInfoFragment
import com.belvevia.formaintenance.persenter.BasePresenterV4
import com.belvevia.formaintenance.persenter.BaseViewV4
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.jallalor.arch.framework.fragment.style

@Deprecated("不再使用这种方式管理fragment")
class TechnicianActivity : BaseFragmentV4<BaseViewV4.Presenter>(), AddingSetFragmentListener {

    private var mFragmentManager: FragmentManager? = null

    private var transaction: FragmentTransaction?=null

    /**
     * resultCode 为 0 时返回到本页面
     */
    private val mFragmentFinishCallBack = object : FragmentFinishCallBack {

        override fun onFragmentFinish(requestCode: Int, resultCode: Int, resultBundle: Bundle?) {
            // Any other resultCode leaves the back stack unchanged.
            if (resultCode == 0) {
                    popTo(TechnicianActivity::class.java,true)
            }
        }
    }


    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.activity_technician, null, false)
    }

    fun initData() {

    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // The root is loaded only on a fresh start; after a restore savedInstanceState is
        // non-null, so no second root is added on top of the restored one.
        if (savedInstanceState == null) {

            mFragmentManager = childFragmentManager
            transaction = fragmentManager!!.beginTransaction()
            val fragment = TechnicianInfoFragment().also{
                it.style { R.style.AppThemeV4_Light }
                it.setAddingSetFragmentListener(this)
                it.setFragmentFinishCallBack(mFragmentFinishCallBack)
            }
            loadRootFragment(R.id.tech_content, fragment)
        }
    }

    fun setListener() {}

    override fun createPresenter(): BaseViewV4.Presenter? {
        return BasePresenterV4()
    }

    override fun clearLast() {
        // popBackStack is asynchronous, so the entry is removed when the fragment manager next
        // runs its pending operations, not before this method returns.
        childFragmentManager.popBackStack()

    }

    override fun editContent(showFragment: Int, content: String) {

    }

    override fun jump_getparam(showFragment: Int, bundle: Bundle) {

    }
}
