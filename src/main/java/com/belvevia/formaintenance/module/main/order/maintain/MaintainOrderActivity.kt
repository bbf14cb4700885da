package com.belvevia.formaintenance.module.main.order.maintain

import android.os.Bundle
import com.jallalor.arch.framework.activity.SkinSupportActivity

/**
 * The maintenance order list ("保养订单") as a screen of its own.
 */
class MaintainOrderActivity : SkinSupportActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On a restore the fragment manager brings the list back itself, so loading it again would
        // add a second copy.
        if (savedInstanceState == null) {
            loadRootFragment(android.R.id.content, MaintainOrderFragment())
        }
    }
}
