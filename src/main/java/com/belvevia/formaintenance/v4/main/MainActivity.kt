package com.belvevia.formaintenance.v4.main

import android.os.Bundle
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.kt.safeSubscribe
import com.belvevia.formaintenance.util.GuiHelper
import com.belvevia.formaintenance.v4.base.repository.getRepository
import com.jallalor.arch.framework.activity.SkinSupportActivity
import com.jallalor.arch.framework.fragment.style
import com.jallalor.arch.framework.fragment.StyleFragment

/**
 * The main host: a single activity whose root is the tab screen. Inside a host client (see
 * [GuiHelper.isPlat]) the IMS layout [IMSIndexFragment] is used, otherwise [MainFragment].
 * On start the signed-in user's store is fetched, which fills the cached business info the Mine
 * tab shows (store name, manager entries).
 */
class MainActivity : SkinSupportActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on first creation; after recreation the fragment manager restores the root.
        if (savedInstanceState == null) {
            val root: StyleFragment = if (GuiHelper.isPlat()) IMSIndexFragment() else MainFragment()
            // The accent theme is set on the root before it is loaded.
            root.style { setStyle(R.style.AppThemeV4_Accent) }
            loadRootFragment(android.R.id.content, root)
        }
        // Runs on every creation, recreation included.
        getRepository().fetchBusinessInfo().safeSubscribe()
    }
}
