package com.belvevia.formaintenance.module.main.order

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.base.AppBaseFragment
import com.belvevia.formaintenance.module.main.order.bidding.BiddingOrderFragment
import com.belvevia.formaintenance.module.main.order.fixedprice.FixedPriceRecordFragment
import com.belvevia.formaintenance.module.main.order.maintain.MaintainOrderFragment
import com.jallalor.framework.fragment.IFragmentManager
import com.jallalor.framework.fragment.showFragment

class OrderFragment : AppBaseFragment(), IFragmentManager {
    override var currentShowFragment: Fragment? = null//当前的Fragment
    private lateinit var mTabLayout: TabLayout

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?{
        return inflater.inflate(R.layout.order_fragment_order_record, container, false).apply {
            initView(this)
        }
    }


    private fun initView(view: View) {
        toolBarConfig?.show = false
        mTabLayout = view.findViewById(R.id.tabLayout)
        // List order must match the tab titles added below, since the tab position indexes this
        // list.
        val fragments = ArrayList<Fragment>().apply {
            add(BiddingOrderFragment())
            add(FixedPriceRecordFragment())
            add(MaintainOrderFragment().apply {
                // toolBarConfig here refers to this OrderFragment's own toolbar, as the apply
                // block receiver's property resolves to the enclosing scope only if the child
                // lacks one.
                toolBarConfig?.homeAsUpIndicator = -1
            })
        }

        // The listener is added before the tabs so that adding the first tab, which selects it,
        // shows the first fragment.
        mTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {


            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                val currentTabPosition = tab.position
                val targetFragment = fragments[currentTabPosition]

                // Fragments are shown in one container; false is passed through to showFragment
                // unchanged.
                showFragment(childFragmentManager, targetFragment, R.id.fl_order_record_content, false)

            }

        })

        intArrayOf(
            R.string.title_bidding_record,
            R.string.title_fixed_price_record,
            R.string.title_maintain_record
        ).apply {
            forEach {
                mTabLayout.addTab(mTabLayout.newTab().setText(it))
            }
        }
    }



}
