package com.jallalor.arch.framework.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.SparseArray
import com.jallalor.arch.common.configurator.JBT
import com.jallalor.arch.framework.application.FrameworkApplication
import me.yokeyword.fragmentation.ISupportFragment

/**
 * A plain white activity that shows one fragment as its root, for screens opened outside the main
 * host (login, scan results, the wallet page). The fragment is handed over in memory: the intent
 * carries only its key.
 */
open class WhiteContainerActivity : SkinSupportActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.decorView.setBackgroundColor(Color.WHITE)
        if (savedInstanceState != null) {
            return
        }
        val fragment = takeFragment(intent)
        if (fragment == null) {
            finish()
            return
        }
        loadRootFragment(android.R.id.content, fragment)
    }

    companion object {
        private const val EXTRA_FRAGMENT_KEY = "containerFragmentKey"
        private val pending = SparseArray<ISupportFragment>()
        private var nextKey = 0

        /**
         * Opens [fragment] in a new container. Without a context the top activity is used, or the
         * application context in a new task.
         */
        @JvmStatic
        @JvmOverloads
        fun start(fragment: ISupportFragment, context: Context? = null) {
            start(fragment, context, WhiteContainerActivity::class.java)
        }

        @JvmStatic
        fun start(fragment: ISupportFragment, context: Context?, host: Class<out WhiteContainerActivity>) {
            val from = context ?: FrameworkApplication.getFrameworkApp()?.topActivity ?: JBT.getApplicationContext()
            val key = synchronized(pending) {
                nextKey++
                pending.put(nextKey, fragment)
                nextKey
            }
            val intent = Intent(from, host).putExtra(EXTRA_FRAGMENT_KEY, key)
            if (from !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            from.startActivity(intent)
        }

        private fun takeFragment(intent: Intent?): ISupportFragment? {
            val key = intent?.getIntExtra(EXTRA_FRAGMENT_KEY, -1) ?: -1
            synchronized(pending) {
                val fragment = pending.get(key)
                pending.remove(key)
                return fragment
            }
        }
    }
}
