/*
 * Backs a two-page FragmentPagerAdapter whose pages are a bidding record fragment and an insurance
 * bidding record fragment, each built once when the adapter is constructed and handed out by
 * position.
 */
package com.belvevia.formaintenance.module.common.adapter

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import com.belvevia.formaintenance.module.bidding.record.BiddingRecordFragment
import com.belvevia.formaintenance.module.bidding.record.InsuranceBiddingRecordFragment

class BiddingParentRecordAdapter(fm: FragmentManager, private val mContext: Context?) :
    FragmentPagerAdapter(fm) {


    /**
     * Array order sets page order: index 0 is BiddingRecordFragment and index 1 is
     * InsuranceBiddingRecordFragment.
     */
    private val tabs = arrayOf<Fragment>(
        BiddingRecordFragment(),
        InsuranceBiddingRecordFragment()
    )

    override fun getCount(): Int = tabs.size

    override fun getItem(position: Int): Fragment? {
        // A position outside 0 to 1 throws ArrayIndexOutOfBoundsException.
        return tabs[position]
    }
}
