/*
 * Supplies four tab pages for a ViewPager of orders grouped by service type. The actionCode given
 * at construction is stored and read in getItem, where it picks which order state some tabs show.
 * When the pager needs a page, it asks getItem for a new fragment by position. Each fragment gets
 * its settings before it is returned, either through onGetBundle or through its filter property.
 */
package com.belvevia.formaintenance.module.common.adapter

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.view.ViewGroup

import com.belvevia.formaintenance.activity.wash.WashOrderListFragment
import com.belvevia.formaintenance.module.main.order.FinishOrderActivity
import com.belvevia.formaintenance.module.main.order.base.OrderStateFilter
import com.belvevia.formaintenance.module.main.order.maintain.MaintainOrderFinishFragment
import com.belvevia.formaintenance.module.spraypaint.SprayPaintOrderFinishFragment
import com.belvevia.formaintenance.v4.repair.waitstatement.RepairWaitStatementOrderFragment

class FinishOrderViewPagerAdapter(fm: FragmentManager, private val mContext: Context, private var actionCode: Int) : FragmentPagerAdapter(fm) {
    /**
     * The titles are in the same order as the positions handled in getItem, and their count sets
     * getCount.
     */
    private val tabs = arrayOf("维修", "保养", "洗车", "钣金")

    override fun getCount(): Int {
        return tabs.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return tabs[position]
    }

    override fun getItem(position: Int): Fragment {
        val bundle = Bundle()
        // This bundle goes to positions 1 and 2 only; position 0 gets a fragment with no
        // arguments.
        bundle.putInt("actionCode", this.actionCode)
        return when (position) {
            0 -> RepairWaitStatementOrderFragment()
            1 -> {
                val mMaintainOrderFinishFragment = MaintainOrderFinishFragment()
                mMaintainOrderFinishFragment.onGetBundle(bundle)
                mMaintainOrderFinishFragment
            }
            2 -> {
                // For example, an actionCode equal to WAITE_FINISH_ORDER gives tab "1", and any
                // other code gives tab "4".
                if (this.actionCode == FinishOrderActivity.WAITE_FINISH_ORDER) bundle.putString("tab", "1")
                else bundle.putString("tab", "4")
                val mWashWaitOrderFinishFragment = WashOrderListFragment()
                mWashWaitOrderFinishFragment.onGetBundle(bundle)
                mWashWaitOrderFinishFragment
            }
            3 -> {
                val mSprayPaintOrderFinishFragment = SprayPaintOrderFinishFragment()
                // An actionCode equal to WAITE_FINISH_ORDER lists ACCEPTED orders; any other code
                // lists FINISH orders.
                if (this.actionCode == FinishOrderActivity.WAITE_FINISH_ORDER) mSprayPaintOrderFinishFragment.filter = OrderStateFilter.ACCEPTED
                else mSprayPaintOrderFinishFragment.filter = OrderStateFilter.FINISH
                mSprayPaintOrderFinishFragment
            }
            else -> {
                // Builds the same fragment as position 3. The pager asks only for positions below
                // getCount(), 0 through 3.
                val mSprayPaintOrderFinishFragment = SprayPaintOrderFinishFragment()
                if (this.actionCode == FinishOrderActivity.WAITE_FINISH_ORDER) mSprayPaintOrderFinishFragment.filter = OrderStateFilter.ACCEPTED
                else mSprayPaintOrderFinishFragment.filter = OrderStateFilter.FINISH
                mSprayPaintOrderFinishFragment
            }
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Passes straight to FragmentPagerAdapter, which reuses a fragment already added for this
        // position before it calls getItem.
        return super.instantiateItem(container, position)
    }
}
