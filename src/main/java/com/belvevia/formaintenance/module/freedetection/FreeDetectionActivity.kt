package com.belvevia.formaintenance.module.freedetection

import android.os.Bundle
import com.belvevia.formaintenance.v4.repair.freedetection.FreeDetectionFragment
import com.jallalor.arch.framework.activity.SkinSupportActivity

/**
 * 免费检测 as a screen of its own: hosts the free detection list.
 */
class FreeDetectionActivity : SkinSupportActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on first creation: after a restore, the fragment manager brings the list back, and
        // adding it again would stack a second copy.
        if (savedInstanceState == null) {
            loadRootFragment(android.R.id.content, FreeDetectionFragment())
        }
    }
}
