package com.belvevia.formaintenance.module.maintain

import android.os.Bundle
import com.belvevia.formaintenance.module.maintain.schemelist.MaintainListFragment
import com.jallalor.arch.framework.activity.SkinSupportActivity

/**
 * 保养方案 (route RoutePath.MAINTAIN, "/maintain"): hosts the scheme list, from which the new
 * scheme, details and editors are started inside this activity.
 */
class MaintainActivity : SkinSupportActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on first creation. After a restore the fragment manager already holds the list and
        // any screens started on top of it.
        if (savedInstanceState == null) {
            loadRootFragment(android.R.id.content, MaintainListFragment())
        }
    }
}
