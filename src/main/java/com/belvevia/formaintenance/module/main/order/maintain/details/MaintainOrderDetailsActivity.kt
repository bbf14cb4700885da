package com.belvevia.formaintenance.module.main.order.maintain.details

import android.os.Bundle
import com.belvevia.formaintenance.app.Params
import com.belvevia.formaintenance.app.consume
import com.jallalor.arch.framework.activity.SkinSupportActivity

/**
 * Hosts MaintainOrderDetailsFragment for an order opened from the maintenance order list, which
 * passes the order as Params "order" and reads the result (RESULT_OK or RESULT_DELETE).
 */
class MaintainOrderDetailsActivity : SkinSupportActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            loadRootFragment(android.R.id.content, MaintainOrderDetailsFragment().apply {
                // With no Params or no "order" entry, the fragment gets a null mCurrentOrder.
                mCurrentOrder = Params.consume()?.getParam("order")
            })
        }
    }
}
