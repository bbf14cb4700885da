/*
 * Opens the refuse screen in modify mode for the home fragment's order. Its updateSuccess callback
 * makes the home fragment show progress and reload the refund detail after a change is submitted.
 */
package com.belvevia.formaintenance.v4.common.refund

import android.view.View

/**
 * Click handler that opens the refuse screen with ACTION_CODE_MODIFY, the same screen that
 * ACTION_CODE_REFUSE opens for refusal.
 */
internal class RefundHomeFragmentRefundChangeClick(private val homeFragment: RefundHomeFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        // A new refuse screen is built on every click. It gets only the order number, the action
        // code and the callback from the home fragment.
        val fragment = RefundRefuseFragment()
        fragment.orderNum = homeFragment.orderNum
        fragment.actionCode = RefundRefuseFragment.ACTION_CODE_MODIFY
        // Reload the refund detail once the change has been submitted
        fragment.updateSuccess = {
            homeFragment.showProgress("")
            homeFragment.mPresenter?.getRefundDetail(homeFragment.orderNum!!)
        }
        // Replaces the stack under a new root, so going back from the refuse screen does not
        // return here.
        homeFragment.startWithRoot(fragment)
    }


}
