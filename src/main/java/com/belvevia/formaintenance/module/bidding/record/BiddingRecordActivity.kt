package com.belvevia.formaintenance.module.bidding.record

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import com.belvevia.formaintenance.R
import com.jallalor.arch.framework.activity.SkinSupportActivity
import me.yokeyword.fragmentation.ISupportFragment

/**
 * 参与竞价记录: the bids on repair orders (POS_REPAIR) and on insurance orders (POS_INSURANCE),
 * one tab each; "pos" picks the tab shown first.
 */
class BiddingRecordActivity : SkinSupportActivity() {

    // After a re-creation the fragment manager has restored both tabs' fragments; those are used.
    private val fragments: Array<ISupportFragment> by lazy {
        arrayOf(findFragment(BiddingRecordFragment::class.java) ?: BiddingRecordFragment(),
                findFragment(InsuranceBiddingRecordFragment::class.java) ?: InsuranceBiddingRecordFragment())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.legacy_act_bidding_record)
        var pos = intent.getIntExtra(KEY_POS, POS_REPAIR).coerceIn(POS_REPAIR, POS_INSURANCE)
        // A re-created screen loads nothing more and selects the tab whose fragment was restored shown.
        if (savedInstanceState == null) loadMultipleRootFragment(R.id.flBiddingRecord, pos, *fragments)
        else pos = fragments.indexOfFirst { !(it as Fragment).isHidden }
        val tabs = findViewById<TabLayout>(R.id.tabBiddingRecord)
        tabs.addTab(tabs.newTab().setText("维修"), pos == POS_REPAIR)
        tabs.addTab(tabs.newTab().setText("保险"), pos == POS_INSURANCE)
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                showHideFragment(fragments[tab.position])
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    companion object {
        const val POS_REPAIR = 0
        const val POS_INSURANCE = 1
        private const val KEY_POS = "pos"

        @JvmStatic
        fun launch(activity: Activity, pos: Int) {
            activity.startActivity(Intent(activity, BiddingRecordActivity::class.java).putExtra(KEY_POS, pos))
        }
    }
}
