/*
 * The confirmation dialog is built with the hosting activity. The outcome of refundAgree comes
 * back to the home fragment through its presenter, not through this class.
 */
package com.belvevia.formaintenance.v4.common.refund

import android.view.View
import com.belvevia.formaintenance.dialog.CommonDialogHelper

/**
 * Click handler that asks for confirmation before agreeing to the refund. Nothing is sent unless
 * the right-hand button is tapped.
 */
internal class RefundHomeFragmentRefundAgreeClick(private val homeFragment: RefundHomeFragment) : (View) -> Unit {
    /**
     * The clicked view is unused, and each click builds a new dialog.
     */
    override fun invoke(view: View) {

        CommonDialogHelper.builder().withContext(homeFragment.activity)
                .withContentWords("同意后该订单的支付金额将退还至车主支付宝账户中，确定本次操作吗？")
                .withRightClickListener(object : CommonDialogHelper.OnRightClickListener {
                    override fun onRightClick() {
                        // Shows progress before the request so the screen is busy while agreement
                        // is pending.
                        homeFragment.showProgress("")
                        // The !! throws if the order number was never set on the home fragment.
                        homeFragment.mPresenter?.refundAgree(homeFragment.orderNum!!)
                    }
                })
                .build().showAuthDialog()

    }

}
