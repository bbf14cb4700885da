/*
 * Reuses the spray-paint order list screen for completed orders, hiding its toolbar and tab bar
 * once the parent layout has been inflated.
 */
package com.belvevia.formaintenance.module.spraypaint

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belvevia.formaintenance.R
import com.flyco.tablayout.CommonTabLayout

/**
 * 订单管理-已完成
 *
 */
class SprayPaintOrderFinishFragment : SprayPaintOrderFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return super.onCreateView(inflater, container, savedInstanceState).apply{
            // Runs on the view the parent returns, so the tab layout lookup depends on the
            // parent's layout.
            initView(this)
        }
    }

    fun initView(view: View?) {
        // If toolBarConfig is null, the toolbar setting is skipped.
        toolBarConfig?.apply { show = false }
        view?.apply{
            this.findViewById<CommonTabLayout>(R.id.tabLayout).visibility = View.GONE
        }
    }
}
