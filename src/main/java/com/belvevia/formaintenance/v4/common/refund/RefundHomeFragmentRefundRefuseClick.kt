/*
 * Opens the refuse screen in refuse mode. Its updateSuccess callback makes the home fragment
 * reload the detail, which in turn resets which buttons are visible.
 */
package com.belvevia.formaintenance.v4.common.refund

import android.view.View

/**
 * Same flow as the ACTION_CODE_MODIFY handler, but passes ACTION_CODE_REFUSE to the shared refuse
 * screen.
 */
internal class RefundHomeFragmentRefundRefuseClick(private val homeFragment: RefundHomeFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        val fragment = RefundRefuseFragment()
        // orderNum is copied at click time, and a null value is passed on as null.
        fragment.orderNum = homeFragment.orderNum
        fragment.actionCode = RefundRefuseFragment.ACTION_CODE_REFUSE
        // Reload the refund detail once the refusal has been submitted
        fragment.updateSuccess = {
            homeFragment.showProgress("")
            homeFragment.mPresenter?.getRefundDetail(homeFragment.orderNum!!)
        }
        homeFragment.startWithRoot(fragment)
    }

}
