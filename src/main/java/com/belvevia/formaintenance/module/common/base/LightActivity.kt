package com.belvevia.formaintenance.module.common.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.jallalor.arch.framework.activity.SkinSupportActivity
import me.yokeyword.fragmentation.ISupportFragment

/**
 * Fragment host with the light theme (set in the manifest), for the module screens opened from
 * lists and messages. The fragment is handed over in memory; the intent carries its key.
 */
class LightActivity : SkinSupportActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // remove keeps the map from holding fragments. The default -1 is never a key, because keys
        // start at 1.
        val fragment = synchronized(pending) { pending.remove(intent.getIntExtra(KEY_FRAGMENT, -1)) }
        // After a recreation the fragment manager restores the fragment, so it is not loaded
        // again. After process death the map is empty.
        if (savedInstanceState == null && fragment != null) {
            loadRootFragment(android.R.id.content, fragment)
        } else if (savedInstanceState == null) {
            // With no fragment for this key, such as a key already used, there is nothing to show.
            finish()
        }
    }

    companion object {
        private const val KEY_FRAGMENT = "light_fragment"
        private val pending = HashMap<Int, ISupportFragment>()
        private var lastKey = 0

        @JvmStatic
        fun start(context: Context, fragment: ISupportFragment) {
            // The counter is raised first, so the first key is 1. Being synchronized, two calls at
            // once never share a key.
            val key = synchronized(pending) { pending[++lastKey] = fragment; lastKey }
            context.startActivity(Intent(context, LightActivity::class.java).putExtra(KEY_FRAGMENT, key))
        }
    }
}
